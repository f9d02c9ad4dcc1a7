package com.jalroria.priceDefinition;

import com.jalroria.priceDefinition.data.PriceDefinition;

import java.util.List;

/**
 * 
 * Model holding the price definitions.
 * 
 */
public interface ModelPriceDefinition {
    /**
     * Returns a List of PriceDefinition instances
     */
    public List<PriceDefinition> get() throws Exception;

    /**
     * Inserts a new price definition to the model
     */
    public void insert(PriceDefinition cust) throws Exception;

    /**
     * Deletes the price definition from the data.
     */
    public void delete(PriceDefinition cust) throws Exception;

    /**
     * Updates the item at position index in the list
     */
    public void updata(PriceDefinition cust, int index) throws Exception;

    /**
     * Gets the item at index.
     */
    public PriceDefinition get(int index);

    /**
     * Returns the index of the specified
     * instance.
     */
    public int getIndex(PriceDefinition cust);

    /**
     * Returns the count of items in the list
     */
    public int getCount();

    public void exportExcel(String excelPath) throws Exception;

	public List<PriceDefinition> get(String cond) throws Exception;

	public void addViewListener(ViewPriceDefinition view);

	public int getFromHour();

	public int getFromMinute();

	//获取剩余时间段
	public String[] getLeaveTimes();

	public List<PriceDefinition> getTime(int type) throws Exception;
}
