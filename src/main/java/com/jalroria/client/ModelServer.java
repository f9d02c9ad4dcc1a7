/*
 * Gives the network broker access to the database connection pool and to the models that Main
 * registered. Connections come from the ConnectionPool singleton and are handed back through
 * releaseConnection after use. Each getter reads Main.models by a fixed key and casts to the
 * concrete database class before returning it as its interface type, so it returns null when the
 * key is absent and throws ClassCastException when another type is stored under that key.
 */
package com.jalroria.client;

import com.jalroria.ElectricityMeasure.ModelElectricityMeasure;
import com.jalroria.TemConSetGroup.ModelDBImplTemConSetGroup;
import com.jalroria.TemConSetGroup.ModelTemConSetGroup;
import com.jalroria.TempretureController.ModelDBImplTemCon;
import com.jalroria.TempretureController.ModelTemCon;
import com.jalroria.TempretureControllerLog.ModelDBImplTemConLog;
import com.jalroria.TempretureControllerLog.ModelTemConLog;
import com.jalroria.fee.ModelFee;
import com.jalroria.fee.ModelFeeDBImpl;
import com.jalroria.historyTem.ModelDBImplHistoryTem;
import com.jalroria.historyTem.ModelDBImplPayment;
import com.jalroria.historyTem.ModelHistoryTem;
import com.jalroria.historyTem.ModelPayment;
import com.jalroria.outputTime.ModelDBImplOutputTime;
import com.jalroria.outputTime.ModelOutputTime;
import com.jalroria.planTask.ModelPlanTask;
import com.jalroria.planTask.ModelPlanTaskDBImpl;
import com.jalroria.planTaskLog.ModelDBImplPlanTaskLog;
import com.jalroria.planTaskLog.ModelPlanTaskLog;
import com.jalroria.priceDefinition.ModelDBImplPriceDefinition;
import com.jalroria.priceDefinition.ModelPriceDefinition;
import com.jalroria.userOperateLog.ModelDBImplUserOperateLog;
import com.jalroria.userOperateLog.ModelUserOperateLog;
import com.jy.db.ConnectionPool;

import java.sql.Connection;

public class ModelServer {
	private ConnectionPool connectionPool;
	
	{
		// The instance initializer fetches the pool singleton, so every ModelServer works on the
		// same pool.
		connectionPool = ConnectionPool.getInstance();
	}

	/**
	 * 获得链接
	 */
	public Connection connectionDB() throws Exception {
		// Each connection obtained here should be paired with a later releaseConnection call so
		// the pool can reuse it.
		return connectionPool.getConnection();
	}

	/**
	 * 释放连接
	 */
	public void releaseConnection(Connection conn) {
		connectionPool.releaseConnection(conn);
	}

	public ModelTemCon getModelTemCon() {
		// The key must equal the one Main.init uses, and the entry exists only if that init block
		// succeeded.
		ModelTemCon model = (ModelDBImplTemCon) Main.models.get("TempretureController");
		return model;
	}

	public ModelTemConSetGroup getModelTemConSetGroup() {
		ModelTemConSetGroup model = (ModelDBImplTemConSetGroup) Main.models.get("TemConSetGroup");
		return model;
	}

	public ModelOutputTime getModelOutputTime() {
		ModelOutputTime model = (ModelDBImplOutputTime) Main.models.get("OutputTime");
		return model;
	}

	public ModelPlanTask getModelPlanTask() {
		ModelPlanTask model = (ModelPlanTaskDBImpl) Main.models.get("PlanTask");
		return model;
	}

	public ModelPriceDefinition getModelPriceDefinition() {
		ModelPriceDefinition model = (ModelDBImplPriceDefinition) Main.models.get("PriceDefinition");
		return model;
	}

	public ModelUserOperateLog getModelUserOperateLog() {
		ModelUserOperateLog model = (ModelDBImplUserOperateLog) Main.models.get("UserOperateLog");
		return model;
	}

	public ModelTemConLog getModelTemConLog() {
		ModelTemConLog model = (ModelDBImplTemConLog) Main.models.get("TemConLog");
		return model;
	}

	public ModelPlanTaskLog getModelPlanTaskLog() {
		ModelPlanTaskLog model = (ModelDBImplPlanTaskLog) Main.models.get("PlanTaskLog");
		return model;
	}

	public ModelFee getModelFee() {
		ModelFee model = (ModelFeeDBImpl) Main.models.get("Fee");
		return model;
	}

	public ModelHistoryTem getModelHistoryTem() {
		ModelHistoryTem model = (ModelDBImplHistoryTem) Main.models.get("HistoryTem");
		return model;
	}

	public ModelPayment getModelPayment() {
		ModelPayment model = (ModelDBImplPayment) Main.models.get("Payment");
		return model;
	}

	public ModelElectricityMeasure getModelElectricityMeasure() {
		// Unlike the other getters this casts to the interface, so any ModelElectricityMeasure
		// implementation is accepted; the entry exists only when the electricity measure feature
		// bit is set.
		ModelElectricityMeasure model = (ModelElectricityMeasure) Main.models.get("ElectricityMeasure");
		return model;
	}
}
