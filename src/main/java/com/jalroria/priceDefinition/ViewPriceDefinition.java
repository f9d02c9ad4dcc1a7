/*
 * Contract between the price-definition model, its view and controller.
 */
package com.jalroria.priceDefinition;

public interface ViewPriceDefinition{
	/*
	 * model变化后刷新表格
	 */
	void processModelChange(Object obj);

	/*
	 * controller注册
	 */
	void addControllerListener(ControllerPriceDefinition cont);
}
