/*
 * Writes one RefTemp row to the refTemp table over a pooled JDBC connection. When re is true it
 * inserts no plus the four floor and room limits; otherwise it updates those four limits on the
 * row whose no matches. In both branches the connection goes back to the pool in a finally block,
 * so a failing statement still releases it.
 */
package com.jalroria.center;

import com.jalroria.TempretureControllerLog.data.RefTemp;
import com.jy.db.ConnectionPool;

import java.sql.Connection;
import java.sql.PreparedStatement;

public class CommandInsertRefTemp extends Command{
	
	private RefTemp ref;
    private boolean re;
	
	public CommandInsertRefTemp(RefTemp ref,boolean re) {
		this.ref=ref;
		this.re=re;
	}

	public void execute() throws Exception {
		// re chooses between adding a new row and changing an existing one.
		if(re){
			String sql="insert into refTemp(no,temfloorL,temfloorH,temRoomL,temRoomH) VALUES(?,?,?,?,?)";
			Connection conn = ConnectionPool.getInstance().getConnection();
			try {
				PreparedStatement stmt = conn.prepareStatement(sql);
				try {
				// Parameters follow the column list: no first, then the low and high floor limits,
				// then the low and high room limits.
				stmt.setInt(1,ref.getNo());
				stmt.setFloat(2,ref.getTemfloorL());
				stmt.setFloat(3,ref.getTemfloorH());
				stmt.setFloat(4,ref.getTemRoomL());
				stmt.setFloat(5,ref.getTemRoomH());
				stmt.executeUpdate();
				} finally {
					// Closed in its own finally, so the statement is released even when
					// executeUpdate throws.
					stmt.close();
				}
				
			}finally{
				ConnectionPool.getInstance().releaseConnection(conn);
			}
		}else{
			String sql="update refTemp set temfloorL=?,temfloorH=?,temRoomL=?,temRoomH=? where no=?";
			Connection conn = ConnectionPool.getInstance().getConnection();
			try {
				PreparedStatement stmt = conn.prepareStatement(sql);
				stmt.setFloat(1,ref.getTemfloorL());
				stmt.setFloat(2,ref.getTemfloorH());
				stmt.setFloat(3,ref.getTemRoomL());
				stmt.setFloat(4,ref.getTemRoomH());
				// no is bound last because its placeholder sits in the where clause, after the
				// four set columns.
				stmt.setInt(5, ref.getNo());
				stmt.executeUpdate();
				
			}finally{
				ConnectionPool.getInstance().releaseConnection(conn);
			}
			
			
		}
		
	}

}
