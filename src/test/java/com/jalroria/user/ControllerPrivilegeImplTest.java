/*
 * Logs admin into the session, makes sure a server GUI exists, then drives ControllerPrivilegeImpl
 * over ModelDBImplPrivilege to insert, update and delete the privilege utest_priv. Each step is
 * checked both in the model's list and in the row count of the PanelPrivilege table.
 * SuperPrivilege must remain afterwards.
 */
package com.jalroria.user;

import static com.jalroria.TempretureController.ViewTemConImplTest.all;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.jalroria.gui.JFrameGuiSuper;
import com.jalroria.remoteManagement.gui.JFrameGuiServer;
import com.jalroria.user.db.ModelDBImplPrivilege;
import com.jalroria.user.db.ModelUserDBImpl;
import com.jalroria.user.domObject.Privilege;
import com.jalroria.user.domObject.User;
import com.jalroria.user.gui.PanelPrivilege;
import com.jalroria.user.intf.ModelPrivilege;

import javax.swing.JTable;

import org.junit.Test;

/**
 * 权限管理：面板的视图与控制器经本地数据库新增、修改、删除权限定义
 */
public class ControllerPrivilegeImplTest {

	@Test
	public void insertUpdateDeleteThroughControllerAndView() throws Exception {
		User admin = new User();
		admin.setName("admin");
		admin.setPassword("admin");
		admin.setType((short) 2);
		ModelUserDBImpl.getInstance().check(admin);
		AuthSession.getInstance().setUser(admin);
		// A GUI already built earlier in the same JVM is reused.
		if (JFrameGuiSuper.gui == null)
			JFrameGuiSuper.gui = JFrameGuiServer.getGui();
		ModelPrivilege model = ModelDBImplPrivilege.getInstance();
		ControllerPrivilegeImpl con = new ControllerPrivilegeImpl(model, new ViewPrivilegeImpl(model));
		JTable table = all((PanelPrivilege) JFrameGuiSuper.gui.getPanel(PanelPrivilege.name), JTable.class).get(0);
		// The starting count makes the assertions hold however many privileges already exist.
		int rows = table.getRowCount();

		con.processInsert(new Privilege("utest_priv", "说明1"));
		assertEquals(rows + 1, table.getRowCount());
		con.processUpdate(new Privilege("utest_priv", "说明2"));
		// A Privilege with a null brief serves as the lookup key by name.
		int i = model.getIndex(new Privilege("utest_priv", null));
		assertEquals("说明2", model.get(null).get(i).getBrief());
		con.processDelete(new Privilege("utest_priv", null));
		assertFalse(model.get(null).contains(new Privilege("utest_priv", null)));
		assertEquals(rows, table.getRowCount());
		assertTrue(model.get(null).contains(new Privilege("SuperPrivilege", null)));
	}
}
