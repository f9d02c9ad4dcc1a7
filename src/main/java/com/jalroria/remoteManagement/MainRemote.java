/*
 * Starts the remote-management client. It sets the system look and feel, obtains the main frame,
 * and then builds each feature module in turn, putting its model in a shared map and creating the
 * views and controllers that take it. Each module is set up in its own try block that catches
 * RuntimeException, so a module that fails to load prints a stack trace and the rest still start.
 * Checked exceptions, such as those from setting the look and feel, escape init and the
 * constructor. Once the stages finish, the progress value is set to 100 and the window is shown.
 */
package com.jalroria.remoteManagement;

import com.jalroria.ElectricityMeasure.ControllerEMImpl;
import com.jalroria.ElectricityMeasure.ModelElectricityMeasure;
import com.jalroria.ElectricityMeasure.ModelElectricityMeasureDBImpl;
import com.jalroria.ElectricityMeasure.ViewElectricityMeasure;
import com.jalroria.ElectricityMeasure.ViewElectricityMeasureImpl;
import com.jalroria.View;
import com.jalroria.client.Main;
import com.jalroria.customer.ControllerCustomerImpl;
import com.jalroria.customer.ModelCustomer;
import com.jalroria.customer.ModelCustomerNetImpl;
import com.jalroria.customer.ViewCustomer;
import com.jalroria.customer.ViewCustomerImpl;
import com.jalroria.engineering.ControllerEngineerImpl;
import com.jalroria.engineering.ModelEngineer;
import com.jalroria.engineering.ModelEngineerNetImpl;
import com.jalroria.engineering.ViewEngineerImpl;
import com.jalroria.gui.JFrameGuiSuper;
import com.jalroria.historyTem.ControllerHistoryTemImpl;
import com.jalroria.historyTem.ModelHistoryTem;
import com.jalroria.historyTem.ViewHistoryTemp;
import com.jalroria.historyTem.ViewHistoryTempImpl;
import com.jalroria.remoteManagement.gui.JFrameGuiServer;
import com.jalroria.server.ModelServer;
import com.jalroria.server.ViewCenterImpl;
import com.jalroria.server.ViewWorkstationImpl;
import com.jalroria.user.ControllerPrivilegeImpl;
import com.jalroria.user.ModelPrivilegeNetImpl;
import com.jalroria.user.ModelUserNetImpl;
import com.jalroria.user.ViewPrivilegeImpl;
import com.jalroria.user.ViewUserImpl;
import com.jalroria.user.gui.JSplashScreen;
import com.jalroria.user.gui.LoginSR4000;
import com.jalroria.user.intf.ModelPrivilege;
import com.jalroria.user.intf.ModelUser;
import com.jalroria.user.intf.ViewPrivilege;
import com.jalroria.wksRegister.ControllerWksRegImpl;
import com.jalroria.wksRegister.ModelWksReg;
import com.jalroria.wksRegister.ModelWksRegNetImpl;
import com.jalroria.wksRegister.ViewWksRegImpl;

import java.util.HashMap;
import java.util.Map;

import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;
import javax.swing.event.ChangeListener;

public class MainRemote {
	/**
	 * Raw map from module name ("Server", "Privilege", "User", "WksReg", "Customer", "Engineer",
	 * "HistoryTem") to that module's model; it is filled during init.
	 */
	public static Map models = new HashMap();
	public static JFrameGuiSuper gui;
	private transient ChangeListener cl = null;

	public static void main(String[] argv) {
		try {
			new MainRemote();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Most stages first write a status string to JSplashScreen.strDisplay and then create their
	 * parts. The views and controllers are not kept here; only the models go into the map.
	 */
	private void init() throws Exception {
		UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
		JSplashScreen.strDisplay = "远程管理服务建立...";
		
		try {
			gui = JFrameGuiServer.getGui();
		} catch (RuntimeException e) {
			e.printStackTrace();
		}

		JSplashScreen.strDisplay = "加载系统配置信息";
		try {

			// Both server views are built on the same model instance that goes into the map.
			ModelServer modelServer = ModelServerNetImpl.getInstance();
			models.put("Server", modelServer);
			new ViewWorkstationImpl(modelServer);
			new ViewCenterImpl(modelServer);
		} catch (RuntimeException e) {
			e.printStackTrace();
		}

		JSplashScreen.strDisplay = "加载安全管理功能模块";
		try {
			ModelPrivilege modelPrivilege = ModelPrivilegeNetImpl.getInstance();
			models.put("Privilege", modelPrivilege);
			ViewPrivilege viewPrivilege = new ViewPrivilegeImpl(modelPrivilege);
			new ControllerPrivilegeImpl(modelPrivilege, viewPrivilege);

			ModelUser modelUser = ModelUserNetImpl.getInstance();
			models.put("User", modelUser);
			new ViewUserImpl(modelUser);
		} catch (RuntimeException e) {
			e.printStackTrace();
		}

		JSplashScreen.strDisplay = "加载工作站注册管理模块";
		try {
			ModelWksReg model = ModelWksRegNetImpl.getInstance();
			models.put("WksReg", model);
			View view = new ViewWksRegImpl(model);
			new ControllerWksRegImpl(model, view);
		} catch (RuntimeException e) {
			e.printStackTrace();
		}

		JSplashScreen.strDisplay = "加载客户厂商管理模块";
		try {
			ModelCustomer model = ModelCustomerNetImpl
					.getInstance();
			models.put("Customer", model);
			ViewCustomer view = new ViewCustomerImpl(model);
			new ControllerCustomerImpl(model, view);
		} catch (RuntimeException e) {
			e.printStackTrace();
		}

		JSplashScreen.strDisplay = "加载工程管理模块";
		try {
			ModelEngineer model = ModelEngineerNetImpl.getInstance();
			models.put("Engineer", model);
			View view = new ViewEngineerImpl(model);
			new ControllerEngineerImpl(model, view);
		} catch (RuntimeException e) {
			e.printStackTrace();
		}

		// This stage sets no new status text, so the previous message stays while it loads.
		try {
			ModelHistoryTem modelHistoryTem = ModelHistoryTemMgrNetImpl
					.getInstance();
			models.put("HistoryTem", modelHistoryTem);
			ViewHistoryTemp viewHistoryTem = new ViewHistoryTempImpl("历史温度",
					modelHistoryTem, false);
			new ControllerHistoryTemImpl(modelHistoryTem, viewHistoryTem);
		} catch (RuntimeException e) {
			e.printStackTrace();
		}

		JSplashScreen.strDisplay = "加载电能表数据管理模块";
		try {
			ModelElectricityMeasure modelElectricityMeasure = ModelElectricityMeasureDBImpl
					.getInstance();
			// This model goes into Main.models, not into this class's models, so a lookup for
			// "ElectricityMeasure" must use Main.models.
			Main.models.put("ElectricityMeasure", modelElectricityMeasure);
			ViewElectricityMeasure viewElectricityMeasureHistory = new ViewElectricityMeasureImpl(
					modelElectricityMeasure, false);
			new ControllerEMImpl(modelElectricityMeasure,
					viewElectricityMeasureHistory);
		} catch (RuntimeException e) {
			e.printStackTrace();
		}

		// These steps run whether or not any stage threw a RuntimeException, since each such
		// failure was caught above.
		LoginSR4000.progressValue = 100;
		JFrameGuiSuper.gui.setVisible(true);
		JFrameGuiSuper.gui.progressEnd();
	}

	/**
	 * All startup work runs inside the constructor, so creating an instance starts the
	 * application.
	 */
	public MainRemote() throws Exception {
		init();
	}

	/**
	 * Starts the application like main, but catches the checked exceptions that
	 * UIManager.setLookAndFeel can throw one by one; every branch only prints the stack trace.
	 */
	public static void initApplication() {
		try {
			new MainRemote();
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
