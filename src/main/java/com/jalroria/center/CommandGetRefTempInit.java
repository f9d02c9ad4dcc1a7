/*
 * Reads every row of the refTemp table through a pooled connection into RefTemp objects holding a
 * number plus floor and room low and high temperatures.
 */
package com.jalroria.center;

import com.jalroria.TempretureControllerLog.data.RefTemp;
import com.jy.db.ConnectionPool;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

public class CommandGetRefTempInit extends Command {

	private List<RefTemp> list;
	private boolean dirty;
	public void execute() throws Exception {
		
		
		Connection conn = ConnectionPool.getInstance().getConnection();
		ResultSet rs = null;
		String sql = "select * from refTemp";
		System.out.println(sql);
		Statement stmt = null;
		try {
			stmt = conn.createStatement();
			rs = stmt.executeQuery(sql);
		// The list is created only after the query succeeds, so a failed query leaves getList as
		// before, which is null on a fresh command.
		list = new ArrayList<>();
		while (rs.next()) {
			dirty=false;
			RefTemp data = new RefTemp();
			data.setNo(rs.getInt("no"));
			data.setTemfloorL(rs.getFloat("temfloorL"));
			data.setTemfloorH(rs.getFloat("temfloorH"));
			data.setTemRoomH(rs.getFloat("temRoomH"));
			data.setTemRoomL(rs.getFloat("temRoomL"));
			list.add(data);
		}
		} finally {
			try {
				if (rs != null) rs.close();
				if (stmt != null) stmt.close();
			} finally {
				ConnectionPool.getInstance().releaseConnection(conn);
			}
		}
	}

	public List<RefTemp> getList() {
		return list;
	}

	public boolean getRe(){
		return dirty;
	}
}
