/*
 * Builds the whole client at startup: it sets the Swing look and feel, prepares the serial ports
 * and main frame, starts the socket server, then creates each subsystem's model, view and
 * controller while updating the splash status text. Each model is stored in the static models map
 * under a string key, which is how ModelServer later finds it for network clients. Each subsystem
 * loads in its own try block, so a RuntimeException in one only prints a stack trace and loading
 * continues. Optional subsystems are gated by bits in MvcProperties.customFunction, and the frame
 * is shown after every block has run.
 */
package com.jalroria.client;

import com.jalroria.ElectricityMeasure.ControllerEMImpl;
import com.jalroria.ElectricityMeasure.ModelElectricityMeasure;
import com.jalroria.ElectricityMeasure.ModelElectricityMeasureDBImpl;
import com.jalroria.ElectricityMeasure.ViewElectricityMeasure;
import com.jalroria.ElectricityMeasure.ViewElectricityMeasureImpl;
import com.jalroria.MvcProperties;
import com.jalroria.TemConSetGroup.ControllerTemConSetGroupImpl;
import com.jalroria.TemConSetGroup.ModelDBImplTemConSetGroup;
import com.jalroria.TemConSetGroup.ModelTemConSetGroup;
import com.jalroria.TemConSetGroup.ViewTemConSetGroup;
import com.jalroria.TemConSetGroup.ViewTemConSetGroupImpl;
import com.jalroria.TempretureController.ControllerTemConImpl;
import com.jalroria.TempretureController.ModelDBImplTemCon;
import com.jalroria.TempretureController.ModelTemCon;
import com.jalroria.TempretureController.ViewTemCon;
import com.jalroria.TempretureController.ViewTemConImpl;
import com.jalroria.TempretureControllerLog.ControllerTemConLogImpl;
import com.jalroria.TempretureControllerLog.ModelDBImplTemConLog;
import com.jalroria.TempretureControllerLog.ModelTemConLog;
import com.jalroria.TempretureControllerLog.ViewTemConLog;
import com.jalroria.TempretureControllerLog.ViewTemConLogImpl;
import com.jalroria.fee.ModelFee;
import com.jalroria.fee.ModelFeeDBImpl;
import com.jalroria.fee.ViewFeeImpl;
import com.jalroria.fee.ViewTimeImpl;
import com.jalroria.gui.JFrameGui;
import com.jalroria.gui.JFrameGuiSuper;
import com.jalroria.historyTem.ControllerHistoryTemImpl;
import com.jalroria.historyTem.ModelDBImplHistoryTem;
import com.jalroria.historyTem.ModelDBImplPayment;
import com.jalroria.historyTem.ModelHistoryTem;
import com.jalroria.historyTem.ModelPayment;
import com.jalroria.historyTem.ViewHistoryTemD8D9Impl2;
import com.jalroria.historyTem.ViewHistoryTemp;
import com.jalroria.historyTem.ViewHistoryTempImpl;
import com.jalroria.planTask.ControllerPlanTaskImpl;
import com.jalroria.planTask.ModelPlanTask;
import com.jalroria.planTask.ModelPlanTaskDBImpl;
import com.jalroria.planTask.ViewPlanTask;
import com.jalroria.planTask.ViewPlanTaskImpl;
import com.jalroria.priceDefinition.ControllerPriceDefinitionImpl;
import com.jalroria.priceDefinition.ModelDBImplPriceDefinition;
import com.jalroria.priceDefinition.ModelPriceDefinition;
import com.jalroria.priceDefinition.ViewPriceDefinition;
import com.jalroria.priceDefinition.ViewPriceDefinitionImpl;
import com.jalroria.serialPort.SerialPortPoolManager;
import com.jalroria.user.ControllerPrivilegeImpl;
import com.jalroria.user.ViewPrivilegeImpl;
import com.jalroria.user.ViewUserImpl;
import com.jalroria.user.db.ModelDBImplPrivilege;
import com.jalroria.user.db.ModelUserDBImpl;
import com.jalroria.user.gui.JSplashScreen;
import com.jalroria.user.gui.LoginSR4000;
import com.jalroria.user.intf.ModelPrivilege;
import com.jalroria.user.intf.ModelUser;
import com.jalroria.user.intf.ViewPrivilege;
import com.jalroria.userOperateLog.ModelDBImplUserOperateLog;
import com.jalroria.userOperateLog.ModelUserOperateLog;
import com.jalroria.userOperateLog.ViewUserOperateLogImpl;

import java.util.HashMap;
import java.util.Map;

import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;
import javax.swing.event.ChangeListener;

public class Main {
	/**
	 * Shared registry of models keyed by fixed strings such as "TempretureController" and
	 * "HistoryTem"; the keys must match the lookups in ModelServer exactly, and a key that was
	 * never put yields null there.
	 */
	public static Map models = new HashMap();

	ViewHistoryTemp viewHistoryTem;

	private transient ChangeListener cl = null;

	/**
	 * Steps run in a fixed order; checked exceptions, such as those setLookAndFeel can throw,
	 * propagate to initApplication, while RuntimeExceptions are caught step by step.
	 */
	private void init() throws Exception {
		UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
		// Each assignment to this static field sets the status text for the step that follows it.
		JSplashScreen.strDisplay = "正在配置端口...";
		try{
			// Creates the serial port pool singleton early; a RuntimeException is printed and
			// startup goes on.
			SerialPortPoolManager.getInstance();
		}catch(RuntimeException e){
			e.printStackTrace();
		}
		
		try{
		// The frame is kept in the static JFrameGuiSuper.gui, which the end of init makes visible.
		JFrameGuiSuper.gui = JFrameGui.getGui();
		}catch(RuntimeException e){
			e.printStackTrace();
		}

		// Wires the network side: the model server gives access to the database pool and the
		// registered models, and the broker wraps it. This runs before any model is put in the
		// map, so a client that connects early can get null from ModelServer's getters.
		ModelServer modelServer = new ModelServer();
		BrokerServer brokerServer = new BrokerServer(modelServer);

		// The reference is kept only to run the constructor, which opens the listening socket and
		// starts accepting on its own thread.
		@SuppressWarnings("unused")
		Server s = new Server(brokerServer);

		JSplashScreen.strDisplay = "加载系统配置信息";
		try{
			{
				ModelTemCon modelTemCon = ModelDBImplTemCon.getInstance();
				// Only this model and the set-group model get init() called here, before they are
				// registered and before views are built on them.
				modelTemCon.init();
				models.put("TempretureController", modelTemCon);
				ViewTemCon viewTemCon = new ViewTemConImpl(modelTemCon);
				// The controller is constructed with the model and view and is not stored by this
				// code.
				new ControllerTemConImpl(modelTemCon, viewTemCon);
			}
		}catch(RuntimeException e){
			e.printStackTrace();
		}

		try{
			{
				ModelTemConSetGroup modelTemCon = ModelDBImplTemConSetGroup.getInstance();
				modelTemCon.init();
				models.put("TemConSetGroup", modelTemCon);
				ViewTemConSetGroup viewTemCon = new ViewTemConSetGroupImpl(modelTemCon);
				new ControllerTemConSetGroupImpl(modelTemCon, viewTemCon);
			}
		}catch(RuntimeException e){
			e.printStackTrace();
		}
		JSplashScreen.strDisplay = "加载TemConLog";
		try{
			ModelTemConLog modelTemConLog = ModelDBImplTemConLog.getInstance();
			models.put("TemConLog", modelTemConLog);
			// The log model is always registered, but its view and controller are built only when
			// the customUserOperateLog bit is set; with that bit set in customFunction the AND is
			// nonzero and the view is created.
			if ((MvcProperties.customFunction & MvcProperties.customUserOperateLog) != 0) {
				ViewTemConLog viewTemCon = new ViewTemConLogImpl(modelTemConLog);
				new ControllerTemConLogImpl(modelTemConLog, viewTemCon);
			}
		}catch(RuntimeException e){
			e.printStackTrace();
		}
		
		// The same customUserOperateLog bit gates the user operation log, which gets a view but no
		// controller here.
		if ((MvcProperties.customFunction & MvcProperties.customUserOperateLog) != 0) {
			JSplashScreen.strDisplay = "加载UserOperatorLog";
			try{
				ModelUserOperateLog modelTemConUOL = ModelDBImplUserOperateLog.getInstance();
				models.put("UserOperateLog", modelTemConUOL);
				new ViewUserOperateLogImpl(modelTemConUOL);
			}catch(RuntimeException e){
				e.printStackTrace();
			}
		}
		JSplashScreen.strDisplay = "加载HistoryTem";
		try{
			// Payment is registered next to history so ModelServer can serve both; neither key
			// depends on a feature bit.
			ModelPayment modelPayment = ModelDBImplPayment.getInstance();
			models.put("Payment", modelPayment);
			ModelHistoryTem modelHistoryTem = ModelDBImplHistoryTem.getInstance();
			models.put("HistoryTem", modelHistoryTem);
			// The live temperature and fault alarm views go into static fields of
			// ViewHistoryTempImpl, both built with the flag true; the chart view below uses false.
			ViewHistoryTempImpl.view = new ViewHistoryTempImpl("实时温度", modelHistoryTem, true);
			ViewHistoryTempImpl.viewError = new ViewHistoryTempImpl("故障报警", modelHistoryTem, true);

			// The history chart view and its controller are created only when the customChart bit
			// is set.
			if ((MvcProperties.customFunction & MvcProperties.customChart) != 0) {
				ViewHistoryTemp viewHistoryTem2 = new ViewHistoryTempImpl("历史温度", modelHistoryTem, false);
				new ControllerHistoryTemImpl(modelHistoryTem, viewHistoryTem2);
			}
			new ViewHistoryTemD8D9Impl2(modelHistoryTem);
			// The live task is started only after the static views above have been assigned.
			ViewHistoryTempImpl.startLiveTask();
		}catch(RuntimeException e){
			e.printStackTrace();
		}
		if ((MvcProperties.customFunction & MvcProperties.customElectricitryMeasure) != 0) {
			JSplashScreen.strDisplay = "加载电能表信息";
			try{
				// One model backs two views, one built with true and one with false, each with its
				// own controller.
				ModelElectricityMeasure modelElectricityMeasure = ModelElectricityMeasureDBImpl.getInstance();
				models.put("ElectricityMeasure", modelElectricityMeasure);
				ViewElectricityMeasure viewElectricityMeasure = new ViewElectricityMeasureImpl(
						modelElectricityMeasure, true);
				new ControllerEMImpl(modelElectricityMeasure, viewElectricityMeasure);
				ViewElectricityMeasure viewElectricityMeasureHistory = new ViewElectricityMeasureImpl(
						modelElectricityMeasure, false);
				new ControllerEMImpl(modelElectricityMeasure, viewElectricityMeasureHistory);
			}catch(RuntimeException e){
				e.printStackTrace();
			}
		}
		JSplashScreen.strDisplay = "加载计划任务设置";
		try{
			ModelPlanTask modelPlanTask = ModelPlanTaskDBImpl.getInstance();
			models.put("PlanTask", modelPlanTask);
			ViewPlanTask viewPlanTask = new ViewPlanTaskImpl(modelPlanTask);
			new ControllerPlanTaskImpl(modelPlanTask, viewPlanTask);
		}catch(RuntimeException e){
			e.printStackTrace();
		}
		// A single customFee bit gates both billing and the price period definition; without it
		// neither Fee nor PriceDefinition is registered, so ModelServer returns null for both.
		if ((MvcProperties.customFunction & MvcProperties.customFee) != 0) {
			JSplashScreen.strDisplay = "加载计费管理";
			try{
				ModelFee modelFee = ModelFeeDBImpl.getInstance();
				models.put("Fee", modelFee);
				new ViewFeeImpl(modelFee);
				new ViewTimeImpl(modelFee);
			}catch(RuntimeException e){
				e.printStackTrace();
			}
			JSplashScreen.strDisplay = "加载峰谷平时间段设置";
			try{
				ModelPriceDefinition modelPriceDefinition = ModelDBImplPriceDefinition.getInstance();
				models.put("PriceDefinition", modelPriceDefinition);
				ViewPriceDefinition viewPriceDefinition = new ViewPriceDefinitionImpl(modelPriceDefinition);
				new ControllerPriceDefinitionImpl(modelPriceDefinition, viewPriceDefinition);
			}catch(RuntimeException e){
				e.printStackTrace();
			}
		}
		JSplashScreen.strDisplay = "加载安全管理功能模块";
		try{
			// Privilege and user models get views but are not put in the models map, so
			// ModelServer has no getter that reaches them.
			ModelPrivilege modelPrivilege = ModelDBImplPrivilege.getInstance();
			ViewPrivilege viewPrivilege = new ViewPrivilegeImpl(modelPrivilege);
			new ControllerPrivilegeImpl(modelPrivilege, viewPrivilege);
			ModelUser modelUser = ModelUserDBImpl.getInstance();
			new ViewUserImpl(modelUser);
		}catch(RuntimeException e){
			e.printStackTrace();
		}
		// After all steps, progress is set to 100, the main frame is shown and its progress
		// display ended; a subsystem that failed with a RuntimeException is simply missing.
		LoginSR4000.progressValue = 100;
		JFrameGuiSuper.gui.setVisible(true);
		JFrameGuiSuper.gui.progressEnd();
	}

	/**
	 * All startup runs inside the constructor, so creating a Main is what starts the application.
	 */
	public Main() throws Exception {
		init();
	}

	/**
	 * 初始化应用程序
	 */
	public static void initApplication() {
		// Each exception is printed and swallowed, so this method returns normally and the steps
		// after the failing one do not run.
		try {
			// 启动应用程序
			new Main();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (UnsupportedLookAndFeelException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
