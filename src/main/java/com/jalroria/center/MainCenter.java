/*
 * Starts the control-center desktop client by building its main window and then wiring each
 * feature module. Each module gets its model singleton, a view bound to that model and, where
 * present, a controller tying the two together. Every module is built inside its own
 * RuntimeException guard, so one failing module is printed and skipped while the rest still load.
 * Optional modules are switched on by bits in MvcProperties.customFunction. Progress is shown
 * through the static splash text, and the frame is shown only after all modules have been
 * attempted.
 */
package com.jalroria.center;

import com.jalroria.ElectricityMeasure.ControllerEMImpl;
import com.jalroria.ElectricityMeasure.ModelElectricityMeasure;
import com.jalroria.ElectricityMeasure.ViewElectricityMeasure;
import com.jalroria.ElectricityMeasure.ViewElectricityMeasureImpl;
import com.jalroria.MvcProperties;
import com.jalroria.TemConSetGroup.ControllerTemConSetGroupImpl;
import com.jalroria.TemConSetGroup.ModelTemConSetGroup;
import com.jalroria.TemConSetGroup.ViewTemConSetGroup;
import com.jalroria.TemConSetGroup.ViewTemConSetGroupImpl;
import com.jalroria.TempretureController.ControllerTemConImpl;
import com.jalroria.TempretureController.ModelTemCon;
import com.jalroria.TempretureController.ViewTemCon;
import com.jalroria.TempretureController.ViewTemConImpl;
import com.jalroria.TempretureControllerLog.ControllerTemConLogImpl;
import com.jalroria.TempretureControllerLog.ModelTemConLog;
import com.jalroria.TempretureControllerLog.ViewTemConLog;
import com.jalroria.TempretureControllerLog.ViewTemConLogImpl;
import com.jalroria.center.gui.JFrameGuiCenter;
import com.jalroria.client.Main;
import com.jalroria.fee.ModelFee;
import com.jalroria.fee.ModelFeeNetImpl;
import com.jalroria.fee.ViewFeeImpl;
import com.jalroria.fee.ViewTimeImpl;
import com.jalroria.gui.JFrameGuiSuper;
import com.jalroria.historyTem.ControllerHistoryTemImpl;
import com.jalroria.historyTem.ModelHistoryTem;
import com.jalroria.historyTem.ViewHistoryTemD8D9Impl2;
import com.jalroria.historyTem.ViewHistoryTemp;
import com.jalroria.historyTem.ViewHistoryTempImpl;
import com.jalroria.planTask.ControllerPlanTaskImpl;
import com.jalroria.planTask.ModelPlanTask;
import com.jalroria.planTask.ViewPlanTask;
import com.jalroria.planTask.ViewPlanTaskImpl;
import com.jalroria.priceDefinition.ControllerPriceDefinitionImpl;
import com.jalroria.priceDefinition.ModelPriceDefinition;
import com.jalroria.priceDefinition.ViewPriceDefinition;
import com.jalroria.priceDefinition.ViewPriceDefinitionImpl;
import com.jalroria.user.gui.JSplashScreen;
import com.jalroria.user.gui.LoginSR4000;
import com.jalroria.userOperateLog.ModelUserOperateLog;
import com.jalroria.userOperateLog.ViewUserOperateLogImpl;

import java.util.HashMap;
import java.util.Map;

import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;

public class MainCenter {
	public static Map<String,Object> models=new HashMap<String,Object>();
	ViewHistoryTemp viewHistoryTem;
	private static MainCenter main;
	
	/**
	 * Returns the static main field; the private constructor shown here does not assign it.
	 */
	public static MainCenter getInstance(){
		return main;
	}
	
	/**
	 * Steps run strictly in order. The frame is stored first because the last three lines use
	 * JFrameGuiSuper.gui. The live history views are created before startLiveTask runs.
	 */
	public void init() throws Exception{
		// Exceptions from UIManager.setLookAndFeel are checked, not runtime, so they leave init
		// before any window is built and are caught by initApplication.
		UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
		
		JSplashScreen.strDisplay="控制指挥中心建立...";
		
		try {
			// The shared frame goes into a static field that later lines, and the status calls in
			// the models, read through JFrameGuiSuper.gui.
			JFrameGuiSuper.gui=JFrameGuiCenter.getGui();
		}catch(RuntimeException e){
			e.printStackTrace();
		}

		
		try {
			ModelWk model = ModelWk.getInstance();
			new ViewWk(model);
		}catch(RuntimeException e){
			e.printStackTrace();
		}
		

		JSplashScreen.strDisplay="加载系统配置信息";
		
		try {
			ModelTemCon modelTemCon=ModelNetImplTemCon.getInstance();
			ViewTemCon viewTemCon=new ViewTemConImpl(modelTemCon);
			new ControllerTemConImpl(modelTemCon,viewTemCon);
		}catch(RuntimeException e){
			e.printStackTrace();
		}
		
		try {
			ModelTemConSetGroup modelTemCon=ModelNetImplTemConSetGroup.getInstance();
			// This is the only module whose model has init called before its view is constructed.
			modelTemCon.init();
			ViewTemConSetGroup viewTemCon=new ViewTemConSetGroupImpl(modelTemCon);
			new ControllerTemConSetGroupImpl(modelTemCon,viewTemCon);
		}catch(RuntimeException e){
			e.printStackTrace();
		}
		JSplashScreen.strDisplay="加载TemConLog";
		
		try {
			ModelTemConLog modelTemCon=ModelNetImplTemConLog.getInstance();
			// Bit test on the feature mask: with customFunction 0b0110 and a flag of 0b0100, the
			// AND is 0b0100, which is nonzero, so the module loads. Here the model is fetched
			// every time, but its view and controller depend on the user-operate-log bit.
			if((MvcProperties.customFunction&MvcProperties.customUserOperateLog)!=0){
				ViewTemConLog viewTemCon=new ViewTemConLogImpl(modelTemCon);
				new ControllerTemConLogImpl(modelTemCon,viewTemCon);
			}
		}catch(RuntimeException e){
			e.printStackTrace();
		}
		if((MvcProperties.customFunction&MvcProperties.customUserOperateLog)!=0){
			JSplashScreen.strDisplay="加载UserOperatorLog";
			
			try {
				ModelUserOperateLog modelTemCon=ModelNetImplUserOperateLog.getInstance();

				new ViewUserOperateLogImpl(modelTemCon);
			}catch(RuntimeException e){
				e.printStackTrace();
			}
		}
		JSplashScreen.strDisplay="加载HistoryTem";
		
		try {
			// Called only to create the payment model singleton; the return value is discarded.
			ModelNetImplPayment.getInstance();
			ModelHistoryTem modelHistoryTem=ModelNetImplHistoryTem.getInstance();
			// The two views built with true are stored in static fields of ViewHistoryTempImpl and
			// are always created. The third view, built with false, is created only when the chart
			// bit is set.
			ViewHistoryTempImpl.view=new ViewHistoryTempImpl("实时温度",modelHistoryTem,true);
			ViewHistoryTempImpl.viewError=new ViewHistoryTempImpl("故障报警",modelHistoryTem,true);
			if((MvcProperties.customFunction&MvcProperties.customChart)!=0){
				ViewHistoryTemp viewHistoryTem=new ViewHistoryTempImpl("历史温度",modelHistoryTem,false);
				new ControllerHistoryTemImpl(modelHistoryTem,viewHistoryTem);
			}
			
			new ViewHistoryTemD8D9Impl2(modelHistoryTem);
			// Started after both static live views exist.
			ViewHistoryTempImpl.startLiveTask();
		}catch(RuntimeException e){
			e.printStackTrace();
		}
		if((MvcProperties.customFunction&MvcProperties.customElectricitryMeasure)!=0){
			JSplashScreen.strDisplay="加载电能表信息";
			
			try{
				ModelElectricityMeasure modelElectricityMeasure=ModelElectricityMeasureNetImpl.getInstance();
				// Registers the model under its name in Main.models, not in this class's models
				// map.
				Main.models.put(ModelElectricityMeasureNetImpl.name,modelElectricityMeasure);
				ViewElectricityMeasure viewElectricityMeasure=new ViewElectricityMeasureImpl(modelElectricityMeasure,true);
				new ControllerEMImpl(modelElectricityMeasure,viewElectricityMeasure);
			}catch(RuntimeException e){
				e.printStackTrace();
			}
		}
		JSplashScreen.strDisplay="加载计划任务设置";
		
		try {
			// Built with new rather than a getInstance call, unlike the other models.
			ModelPlanTask modelPlanTask=new ModelNetImplPlanTask();
			ViewPlanTask viewPlanTask=new ViewPlanTaskImpl(modelPlanTask);
			new ControllerPlanTaskImpl(modelPlanTask,viewPlanTask);
		}catch(RuntimeException e){
			e.printStackTrace();
		}
		if((MvcProperties.customFunction&MvcProperties.customFee)!=0){
			JSplashScreen.strDisplay="加载计费管理";
			
			try {
				ModelFee modelFee=ModelFeeNetImpl.getInstance();
				new ViewFeeImpl(modelFee);
				new ViewTimeImpl(modelFee);
			}catch(RuntimeException e){
				e.printStackTrace();
			}
			JSplashScreen.strDisplay="加载峰谷平时间段设置";
			
			try{
				ModelPriceDefinition modelPriceDefinition=ModelNetImplPriceDefinition.getInstance();
				ViewPriceDefinition viewPriceDefinition=new ViewPriceDefinitionImpl(modelPriceDefinition);
				new ControllerPriceDefinitionImpl(modelPriceDefinition,viewPriceDefinition);
			}catch(RuntimeException e){
				e.printStackTrace();
			}
		}
		// Completion steps: the progress value is set to 100, then the frame is shown and its
		// progress display ended.
		LoginSR4000.progressValue=100;
		JFrameGuiSuper.gui.setVisible(true);
		JFrameGuiSuper.gui.progressEnd();
	}
	/**
	 * Private, and it runs the whole of init, so each call to initApplication builds every module
	 * again.
	 */
	private MainCenter() throws Exception{
		init();
	}
	
	@SuppressWarnings("static-access")
	public static void initApplication(){
		try {
			new MainCenter();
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
