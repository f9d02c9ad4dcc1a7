/*
 * Computes fee records from a start date, either for all controllers or for one controller, then
 * copies the fee model's total, size and energy figures after the run.
 */
package com.jalroria.center;

import com.jalroria.fee.ModelFee;
import com.jalroria.fee.data.Fee;

import java.util.Date;
import java.util.List;

public class CommandComputeFee extends Command {


	private List<Fee> list;
	private Date from;
	/**
	 * The -1 default marks the all-controller case. Only the three-argument constructor changes
	 * it, so passing -1 there also selects the all case.
	 */
	private int temConAddrCode=-1;
	
	private int temConName;
	private float total;
	private float size;
	private float energy;
	transient ModelFee modelFee;
	
	public CommandComputeFee(Date from)
	{
		this.from=from;
	}
	
	public CommandComputeFee(int temConAddrCode,int temConName, Date from)
	{
		this.from=from;
		this.temConAddrCode=temConAddrCode;
		this.temConName=temConName;
	}
	public void execute() throws Exception{
		modelFee=model.getModelFee();

		if(temConAddrCode==-1)
		{
			list=modelFee.computeFee(from);
			total=modelFee.getTotal();
			size=modelFee.getSize();
			energy=modelFee.getEnergy();
		}else
		{
			list=modelFee.computeFee(temConAddrCode,temConName,from);
			total=modelFee.getTotal();
			size=modelFee.getSize();
			energy=modelFee.getEnergy();
		}
		
	}
	public List<Fee> getList() {
		return list;
	}
	public float getTotal() {
		return total;
	}

	public float getSize() {
		return size;
	}

	public float getEnergy() {
		return energy;
	}
	
}
