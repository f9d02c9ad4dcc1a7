package com.jalroria.priceDefinition;

import com.jalroria.priceDefinition.data.PriceDefinition;

/**
 * 
 * Controller of the price definition MVC component.
 * It handles the requests coming from the view.
 */
public interface ControllerPriceDefinition {
    /**
     * Adds a price definition to the model
     */
    public void processInsert(PriceDefinition cust);

    /**
     * Delete this price definition from
     * the model
     */
    public void processDelete(PriceDefinition cust);

    /**
     * Modify the price definition
     */
    public void processUpdate(PriceDefinition cust, int index);
}
