/*
 * Shared single model for rows of the TemConLog table, read and written through pooled
 * connections. The last query result is cached in list together with its condition string, and the
 * dirty flag decides whether get must go back to the database; writes set it again. It also queues
 * directives to controllers through RXTXPort.addDirective and tracks batch settings:
 * setConfig(list, panel) queues a directive per row and keeps the panel, setSetAllResult records
 * each reply and refreshes that panel, and once finishedSetAll holds it lets BrokerServer
 * continue.
 */
package com.jalroria.TempretureControllerLog;

import com.jalroria.TempretureControllerLog.data.TemConLog;
import com.jalroria.TempretureControllerLog.gui.PanelTemConfig;
import com.jalroria.TempretureControllerLog.gui.PanelTemConfigDay;
import com.jalroria.client.BrokerServer;
import com.jalroria.directive.Directive;
import com.jalroria.directive.Directive14;
import com.jalroria.directive.Directive54;
import com.jalroria.excel.ExcelBeanToolKit;
import com.jalroria.excel.ExcelDayData;
import com.jalroria.gui.JFrameGuiSuper;
import com.jalroria.serialPort.RXTXPort;
import com.jy.db.ConnectionPool;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;

import org.apache.log4j.Logger;

public class ModelDBImplTemConLog implements ModelTemConLog {
	static Logger logger = Logger.getLogger(ModelDBImplTemConLog.class);
	private ViewTemConLog view;
	Connection conn;
	Statement stmt;
	List<TemConLog> list;
	List<TemConLog> listNew = new ArrayList<TemConLog>();
	private static ConnectionPool connectionPool = null;
	String cond;
	/**
	 * Starts true so the first get always queries the database.
	 */
	boolean dirty = true;
	private boolean newPeriod = true;
	private static ModelDBImplTemConLog modelTemConLog = new ModelDBImplTemConLog();
	public static final String name = "HistoryTem";
	private List<TemConLog> listSetAll;
	private List<TemConLog> listBak;//	批量设置列表的备份

	private static JPanel panel;

	public static ModelDBImplTemConLog getInstance() {
		return modelTemConLog;
	}

	/*
	 * 是为单件模式
	 */
	private ModelDBImplTemConLog() {
		connectionPool = ConnectionPool.getInstance();
	}

	@Override
	public void addViewListener(Object viewcustandlink) {
		view = (ViewTemConLog) viewcustandlink;
	}

	/**
	 * Marks the cache stale before notifying, so a view that re-reads in processModelChange gets
	 * fresh rows.
	 */
	public void fireModelChange(Object obj) {
		dirty = true;
		if (view != null) {
			view.processModelChange(obj);
		}
	}

	@Override
	public void delete(TemConLog item) throws Exception {
		Connection conn = connectionPool.getConnection();
		PreparedStatement stmt = null;
		try {

			// Rows are matched on address code, TemConName and directive name.
			String sql = "delete from TemConLog where TemConAddrCode="
					+ item.getTemConAddrCode()
					+ " and TemConName="
					+ item.getTemConName()
					+ " and directive=?";
			stmt = conn.prepareStatement(sql);
			stmt.setString(1, item.getDirectiveName());
			stmt.executeUpdate();
		} finally {
			try {
				if (stmt != null)
					stmt.close();
			} finally {
				// The connection goes back to the pool even if closing the statement throws.
				connectionPool.releaseConnection(conn);
			}
		}

		fireModelChange("");

	}

	@Override
	public List<TemConLog> get(boolean fetch) throws Exception {
		// Re-reads when asked to or when nothing is cached yet, reusing the last condition.
		dirty = fetch || list == null;
		return get(cond);
	}

	@Override
	synchronized public List<TemConLog> get() throws Exception {
		// A null condition means the whole table.
		return get(null);
	}

	/**
	 * 这个函数可改名为searchTemConLog
	 */
	@Override
	public List<TemConLog> get(String cond, boolean fetch) throws Exception {
		// Passing fetch = false clears the dirty flag, so a call with the cached condition returns
		// the cached list even after a write.
		dirty = fetch;
		return get(cond); // 根据条件查找
	}

	/**
	 * 这个函数可改名为searchTemConLog
	 */
	@Override
	public List<TemConLog> get(String cond) throws Exception {
		// 已经获取了，或不是查找
		if (!dirty && (cond == this.cond || cond != null && cond.equals(this.cond))) {
			// Served from cache when clean and the condition matches: both null, or equal strings.
			return list;
		}

		Connection conn = connectionPool.getConnection();
		ResultSet rs = null;
		Statement stmt = null;
		try {

			stmt = conn.createStatement();
			String sql = "select * from TemConLog ";
			// A null or empty condition gives no where clause.
			if (cond != null && !cond.equals("")) { // 如果是根据条件查找
				sql += " where " + cond;
			}
			// Newest entries come first.
			sql += " order by directiveTime DESC";
			rs = stmt.executeQuery(sql);

		String s = null;
		list = new ArrayList<TemConLog>();
		while (rs.next()) { // 循环得到结果集合并且更新列表
			TemConLog cust = new TemConLog();
			cust.setNo(rs.getInt("no"));
			cust.setTemConAddrCode(rs.getInt("TemConAddrCode"));
			cust.setTemConName(rs.getInt("TemConName"));
			s = rs.getString("Directive");
			byte directive = 0;
			// The directive byte is element 1 of the Directive14 title entry for this name; any
			// exception, such as no entry, falls back to the Directive54 directive found by this
			// class's name.
			try {
				directive = (byte) (((Integer) Directive14.mapSetTitles
						.get(s)[1]).intValue() & 0xFF);
			} catch (Exception e) {
				directive = Directive54.getDirective(Directive54
						.getDirectiveIndex(name));
			}
			cust.setDirectiveName(s);
			cust.setDirective(directive);

			cust.setDirectiveResult(rs.getByte("directiveResult"));
			// directiveTime is stored as text in the default DateFormat date-time format, the same
			// one insert writes with.
			cust.setDirectiveTime(DateFormat.getDateTimeInstance().parse(
					rs.getString("directiveTime")));
			cust.setUser(rs.getString("userName"));
			list.add(cust);
		}
		} finally {
			try {
				if (stmt != null)
					stmt.close();
			} finally {
				connectionPool.releaseConnection(conn);
			}
		}
		// Reached only after a full read; if reading fails, dirty and the saved condition stay
		// unchanged.
		dirty = false;
		this.cond = cond; // 保存条件
		return list;
	}

	@Override
	public int getIndex(TemConLog cust, String cond) {
		try {
			list = get(cond);
		} catch (Exception e) {
			JFrameGuiSuper.gui.showStatus(e);
			return -1;
		}
		int n = list.size();
		for (int i = 0; i < n; i++) {
			if (cust.equals(list.get(i)))
				return i;
		}
		return -1;
	}

	@Override
	public int getCount() {

		// Counts the list from the last get without querying.
		return list.size();
	}

	@Override
	synchronized public void insert(TemConLog cust) throws Exception {
		Connection conn = connectionPool.getConnection();
		PreparedStatement stmt = null;
		try {
		String sql = "insert into temconlog(TemConAddrCode,TemConName,directive,directiveResult,directiveTime,userName)"
				+ " values( ?,?,?,?"
				+ " ,?,?)";
		stmt = conn.prepareStatement(sql);
		stmt.setInt(1, cust.getTemConAddrCode());
		stmt.setInt(2, cust.getTemConName());
		stmt.setString(3, cust.getDirectiveName());
		stmt.setByte(4, cust.getDirectiveResult());
		DateFormat df = DateFormat.getDateTimeInstance();
		stmt.setString(5, df.format(cust.getDirectiveTime()));
		stmt.setString(6, cust.getUser());
			stmt.executeUpdate();
		} finally {
			try {
				if (stmt != null)
					stmt.close();
			} finally {
				connectionPool.releaseConnection(conn);
			}
		}
		// Only marks the cache stale; unlike delete and update, no view is notified.
		dirty = true;

	}

	@Override
	public void update(TemConLog cust) throws Exception {
		Connection conn = connectionPool.getConnection();
		Statement stmt = null;
		try {
		stmt = conn.createStatement();
		// Only the result column of the row with this number changes.
		String sql = "update TemConLog set "
				+ " directiveResult=" + cust.getDirectiveResult()
				+ " where no=" + cust.getNo();

			stmt.executeUpdate(sql);
		} finally {
			try {
				if (stmt != null)
					stmt.close();
			} finally {
				connectionPool.releaseConnection(conn);
			}
		}
		fireModelChange("");

	}

	public static void main(String[] args) throws Exception {
		ModelTemConLog model = new ModelDBImplTemConLog();
		System.out.println(model.get());
		String s = "3ab40101011419166631010300cf";
	}

	@Override
	public void setConfig(int temConAddrCode, Directive dir) throws Exception {
		// An invalid directive stops the call before anything is queued.
		if (!dir.valid())
			throw new Exception("存在数据无效！");
		// The main directive is queued first, then its getB2() companion, to the same address.
		RXTXPort.addDirective(temConAddrCode, dir);
		RXTXPort.addDirective(temConAddrCode, dir.getB2());
	}

	@Override
	public void setConfig(List<TemConLog> list, JPanel panel) throws Exception {
		// Kept as the list of the current batch setting.
		listSetAll = list;
		for (TemConLog tcl:list) {
			if (!tcl.getDir().valid())
				throw new Exception("存在数据无效！");
			// Each directive gets the whole batch list.
			tcl.getDir().setListSetAll(list);
			try {
				Directive dir = tcl.getDir();
				RXTXPort.addDirective(tcl.getTemConAddrCode(), dir);
				// A batch-wide directive sends no second directive.
				if (!dir.isSetAll())
					RXTXPort.addDirective(tcl.getTemConAddrCode(), tcl.getDir().getB2());
			} catch (RuntimeException e) {
				tcl.setDirectiveResult(TemConLog.ERROR);
				logger.error("ModelDBImplTemConLog:setConfig:", e);
			}
		}
		// Stored so setSetAllResult knows which panel to refresh.
		this.panel = panel;
	}

	@Override
	public List<TemConLog> getListBak() {
		System.out.println(new StringBuilder("ModelDBImplTemConlog:getListBak:list").append(listBak).toString());
		return listBak;
	}

	/**
	 * 回置 列表的集合，即备份该集合
	 */
	public void setListBak(List<TemConLog> list) {
		System.out.println(new StringBuilder("ModelDBImplTemConlog:setListBak:list").append(list).toString());
		listBak = list;
	}

	/**
	 * PanelTemConfig设置参数时，要统一设置结果
	 */
	public void setSetAllResult(List<TemConLog> l, Directive d, byte result) {
		// Only the first row for which d.equals returns true gets the result.
		for (TemConLog tcl:l) {
			if (d.equals(tcl)) {
				tcl.setDirectiveResult(result);
				System.out.println(new StringBuilder("ModelDBImplTemConLog:setSetAllResult:result=").append(result).append("------").append(d).toString());
				break;
			}
		}
		listBak = l;
		// The panel saved by setConfig chooses which screen shows the updated list.
		if (panel instanceof PanelTemConfig)
			PanelTemConfig.setContent(l);
		else if (panel instanceof PanelTemConfigDay)
			PanelTemConfigDay.setContent(l);

		if (finishedSetAll(l))
			BrokerServer.continueServer(d);
	}

	/**
	 *判断批量设置完了没
	 */
	public boolean finishedSetAll(List<TemConLog> l) {
		for (TemConLog tcl:l) {
			// A row is still pending when its TemConName is nonzero and its result is negative;
			// rows with TemConName 0 never hold the batch up. For example rows {0, -1} and {3, 0}
			// give true.
			if (tcl.getTemConName() != 0 && tcl.getDirectiveResult() < 0) {
				System.out.println(new StringBuilder("ModelDBImplTemConlog.finishedSetAll(): unfinished tcl=").append(tcl).toString());
				return false;
			}
		}
		return true;
	}

	@Override
	public void inqueryConfig(int temConAddrCode, Directive dir)
			throws Exception {
		// Queries send a single directive, without the getB2() companion.
		RXTXPort.addDirective(temConAddrCode, dir);
	}

	/**
	 * 导入xls文件
	 */
	@Override
	public List<byte[]>  importExcel(String excelPath) throws Exception {

		new ExcelDayData();
		return ExcelDayData.importExcel(excelPath);
	}

	/**
	 * 导出xls文件
	 */
	@Override
	public void exportExcel(String excelPath) throws Exception {
		// Exports the list from the last get, not a fresh query.
		ExcelBeanToolKit.exportExcelTCL(excelPath,list);

	}

}
