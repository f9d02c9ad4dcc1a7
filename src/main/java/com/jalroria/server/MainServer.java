/*
 * Starts the server side of the program and builds its window, modules and network listener. main
 * marks AuthModel as the server and opens the login in mode 2, and a successful login later runs
 * initApplication on a background thread. initApplication loads each module in turn, registering
 * its model under a key in both this class's map and MainRemote.models, and wires that model to
 * its view and controller. Only after every module is loaded does it open the listening socket,
 * whose accept thread hands each connection to its own IOThread. It then starts the ping task and
 * shows the window.
 */
package com.jalroria.server;

import com.jalroria.MvcProperties;
import com.jalroria.TempretureController.ModelDBImplTemCon;
import com.jalroria.View;
import com.jalroria.customer.ControllerCustomerImpl;
import com.jalroria.customer.ModelCustomer;
import com.jalroria.customer.ModelCustomerDBImpl;
import com.jalroria.customer.ViewCustomer;
import com.jalroria.customer.ViewCustomerImpl;
import com.jalroria.engineering.ControllerEngineerImpl;
import com.jalroria.engineering.ModelEngineer;
import com.jalroria.engineering.ModelEngineerDBImpl;
import com.jalroria.engineering.ViewEngineerImpl;
import com.jalroria.gui.JFrameGuiSuper;
import com.jalroria.historyTem.ControllerHistoryTemImpl;
import com.jalroria.historyTem.ModelDBImplHistoryTem;
import com.jalroria.historyTem.ModelHistoryTem;
import com.jalroria.historyTem.ViewHistoryTemp;
import com.jalroria.historyTem.ViewHistoryTempImpl;
import com.jalroria.remoteManagement.MainRemote;
import com.jalroria.remoteManagement.gui.JFrameGuiServer;
import com.jalroria.user.AuthModel;
import com.jalroria.user.ControllerPrivilegeImpl;
import com.jalroria.user.ViewPrivilegeImpl;
import com.jalroria.user.ViewUserImpl;
import com.jalroria.user.db.ModelDBImplPrivilege;
import com.jalroria.user.db.ModelUserDBImpl;
import com.jalroria.user.AuthView;
import com.jalroria.user.gui.JSplashScreen;
import com.jalroria.user.gui.LoginSR4000;
import com.jalroria.user.intf.ModelPrivilege;
import com.jalroria.user.intf.ModelUser;
import com.jalroria.user.intf.ViewPrivilege;
import com.jalroria.wksRegister.ControllerWksRegImpl;
import com.jalroria.wksRegister.ModelWksReg;
import com.jalroria.wksRegister.ModelWksRegDBImpl;
import com.jalroria.wksRegister.ViewWksRegImpl;

import java.net.ServerSocket;
import java.net.Socket;
import java.util.HashMap;
import java.util.Map;

import javax.swing.UIManager;

import org.apache.log4j.Logger;

/**
 * 远程管理服务器:在本地数据库上提供远程管理界面,并在MvcProperties.port上为工作站、中心和远程管理服务
 */
public class MainServer {
	private static Logger logger = Logger.getLogger(MainServer.class);
	/**
	 * Raw map from module key ("Server", "Privilege", "User", ...) to that module's model, filled
	 * only through put.
	 */
	public static Map models = new HashMap();

	public static void main(String[] args) {
		// The server flag must be set before AuthView is built, so that its check validates
		// against the local database and launch picks MainServer instead of MainRemote.
		AuthModel.getInstance().setServer(true);
		new AuthView(AuthModel.getInstance(), 2);
	}

	public static void initApplication() {
		try {
			init();
		} catch (Exception e) {
			logger.error("服务器启动", e);
			e.printStackTrace();
		}
	}

	private static void init() throws Exception {
		// The system look and feel is set before any Swing component of the server is created.
		UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
		JSplashScreen.strDisplay = "服务器建立...";
		// The shared frame is assigned first, and the last two lines of init show it and end its
		// progress.
		JFrameGuiSuper.gui = JFrameGuiServer.getGui();

		JSplashScreen.strDisplay = "加载系统配置信息";
		ModelDBImplTemCon.getInstance().init();
		// The first getInstance reads the Workstation table in its constructor; a read failure is
		// only logged, and the server then starts with no registered workstations.
		ModelServerImpl modelServer = ModelServerImpl.getInstance();
		put("Server", modelServer);
		// Each module has its own try block, so a RuntimeException in one is printed and the next
		// module still loads; checked exceptions are not caught here and abort init.
		try {
			new ViewWorkstationImpl(modelServer);
			new ViewCenterImpl(modelServer);
		} catch (RuntimeException e) {
			e.printStackTrace();
		}

		JSplashScreen.strDisplay = "加载安全管理功能模块";
		try {
			ModelPrivilege modelPrivilege = ModelDBImplPrivilege.getInstance();
			put("Privilege", modelPrivilege);
			ViewPrivilege viewPrivilege = new ViewPrivilegeImpl(modelPrivilege);
			new ControllerPrivilegeImpl(modelPrivilege, viewPrivilege);

			ModelUser modelUser = ModelUserDBImpl.getInstance();
			put("User", modelUser);
			new ViewUserImpl(modelUser);
		} catch (RuntimeException e) {
			e.printStackTrace();
		}

		JSplashScreen.strDisplay = "加载工作站注册管理模块";
		try {
			ModelWksReg model = ModelWksRegDBImpl.getInstance();
			put("WksReg", model);
			View view = new ViewWksRegImpl(model);
			new ControllerWksRegImpl(model, view);
		} catch (RuntimeException e) {
			e.printStackTrace();
		}

		JSplashScreen.strDisplay = "加载客户厂商管理模块";
		try {
			ModelCustomer model = ModelCustomerDBImpl.getInstance();
			put("Customer", model);
			ViewCustomer view = new ViewCustomerImpl(model);
			new ControllerCustomerImpl(model, view);
		} catch (RuntimeException e) {
			e.printStackTrace();
		}

		JSplashScreen.strDisplay = "加载工程管理模块";
		try {
			ModelEngineer model = ModelEngineerDBImpl.getInstance();
			put("Engineer", model);
			View view = new ViewEngineerImpl(model);
			new ControllerEngineerImpl(model, view);
		} catch (RuntimeException e) {
			e.printStackTrace();
		}

		try {
			ModelHistoryTem modelHistoryTem = ModelDBImplHistoryTem.getInstance();
			put("HistoryTem", modelHistoryTem);
			ViewHistoryTemp viewHistoryTem = new ViewHistoryTempImpl("历史温度", modelHistoryTem, false);
			new ControllerHistoryTemImpl(modelHistoryTem, viewHistoryTem);
		} catch (RuntimeException e) {
			e.printStackTrace();
		}

		JSplashScreen.strDisplay = "启动网络服务";
		// If the port cannot be bound, the exception leaves init, initApplication logs it, and the
		// window is never made visible.
		final ServerSocket ss = new ServerSocket(MvcProperties.port);
		Thread accept = new Thread() {
			public void run() {
				// The loop never ends; a failing accept is logged and the next accept is tried.
				// The thread is created from a non-daemon thread, so it keeps the JVM running.
				while (true) {
					try {
						Socket skt = ss.accept();
						new IOThread(skt).start();
					} catch (Exception e) {
						logger.error("accept", e);
					}
				}
			}
		};
		accept.start();
		// The ping task starts only after the accept thread is running.
		modelServer.startPingTask();

		LoginSR4000.progressValue = 100;
		JFrameGuiSuper.gui.setVisible(true);
		JFrameGuiSuper.gui.progressEnd();
	}

	// 同时放入MainRemote.models:RegisterDialog和ViewHistoryTempImpl读它
	private static void put(String key, Object model) {
		models.put(key, model);
		MainRemote.models.put(key, model);
	}
}
