/*
 * Tests the workstation registration model and view against the database. A 机器码 search through the
 * panel's toolbar must find only the matching row, and updating with a null 注册码 must keep it null.
 * An update too long for its column must throw both from the database model and through the
 * network model served by MainServer. Each test inserts rows whose machine codes start with
 * RTEST900 and deletes all of them in finally.
 */
package com.jalroria.wksRegister;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import com.jalroria.gui.JFrameGuiSuper;
import com.jalroria.remoteManagement.gui.JFrameGuiServer;
import com.jalroria.server.MainServer;
import com.jalroria.server.MainServerTest;
import com.jalroria.user.AuthSession;
import com.jalroria.user.domObject.User;
import com.jalroria.wksRegister.ORM.WksRegInfo;
import com.jalroria.wksRegister.gui.JPanelRegister;

import java.awt.Component;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JTextField;

import org.junit.Test;

/**
 * 工作站注册管理:按注册信息的字段搜索
 */
public class ViewWksRegImplTest {
	@Test
	public void searchesByMachineCode() throws Exception {
		User admin = new User();
		admin.setName("admin");
		admin.setType((short) 2);
		AuthSession.getInstance().setUser(admin);
		JFrameGuiSuper.gui = JFrameGuiServer.getGui();
		ModelWksReg model = ModelWksRegDBImpl.getInstance();
		ViewWksRegImpl view = new ViewWksRegImpl(model);
		WksRegInfo info = new WksRegInfo();
		info.setMac("0a1b2c3d4e5f");
		info.setMachineCode("RTEST9001");
		// The same info object is inserted twice with a changed machine code, giving two rows, of
		// which only the first must match the search.
		model.insert(null, info);
		info.setMachineCode("RTEST9002");
		model.insert(null, info);
		try {
			JPanelRegister panel = (JPanelRegister) JFrameGuiSuper.gui.getPanel(JPanelRegister.name);
			for (Component c : panel.getJToolBar().getComponents()) {
				if (c instanceof JComboBox)
					((JComboBox) c).setSelectedItem("机器码");
				if (c instanceof JTextField)
					((JTextField) c).setText("RTEST9001");
			}
			// Calls the search listener directly with a null event instead of clicking, so the
			// search runs on the test thread.
			view.alSearch.actionPerformed(null);
			List<WksRegInfo> list = ((TableModelWksReg) panel.getJTable().getModel()).getList();
			assertEquals(1, list.size());
			assertEquals("RTEST9001", list.get(0).getMachineCode());

			// editing the registration keeps an empty 注册码 empty
			WksRegInfo found = list.get(0);
			found.setRegisterCode(null);
			model.update(null, found);
			assertNull(model.get("machineCode='RTEST9001'").get(0).getRegisterCode());
		} finally {
			// Iterates a copy so that deleting cannot disturb the list that get returned.
			for (WksRegInfo w : new ArrayList<WksRegInfo>(model.get("machineCode like 'RTEST900%'")))
				model.delete(null, w);
		}
	}

	@Test
	public void failedUpdateReachesTheCaller() throws Exception {
		MainServerTest.startServer();
		ModelWksReg model = ModelWksRegDBImpl.getInstance();
		// Registers the database model under WksReg so the started server has a model to answer
		// calls made through ModelWksRegNetImpl.
		MainServer.models.put("WksReg", model);
		WksRegInfo info = new WksRegInfo();
		info.setMac("0a1b2c3d4e5f");
		info.setMachineCode("RTEST9003");
		model.insert(null, info);
		try {
			WksRegInfo found = model.get("machineCode='RTEST9003'").get(0);
			found.setMode("按节点数计费的试用模式"); // longer than the 10 characters of the column
			for (ModelWksReg m : new ModelWksReg[] { model, ModelWksRegNetImpl.getInstance() }) {
				try {
					m.update(null, found);
					fail("修改失败未报告:" + m);
				} catch (Exception e) {
				}
			}
		} finally {
			for (WksRegInfo w : new ArrayList<WksRegInfo>(model.get("machineCode like 'RTEST900%'")))
				model.delete(null, w);
		}
	}
}
