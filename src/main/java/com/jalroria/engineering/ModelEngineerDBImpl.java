/*
 * Singleton engineering model that talks to the Engineering table through the shared
 * ConnectionPool. Query results are cached in list, along with the condition that produced them
 * and a dirty flag. The write methods change the table first, then patch the cached list, then
 * call fireModelchange, which marks the cache dirty and notifies the registered view. A statement
 * that throws skips both the list change and the notification. Every method uses this one list, so
 * it is shared state and is not synchronized.
 */
package com.jalroria.engineering;

import com.jalroria.View;
import com.jalroria.engineering.ORM.EngineerInfo;
import com.jalroria.excel.ExcelEngineering;
import com.jy.db.ConnectionPool;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

public class ModelEngineerDBImpl implements ModelEngineer
{

    private View view;
    /**
     * Rows from the last query; insert, delete and update change it in place, and get returns this
     * same object, so callers hold a live view of it.
     */
    private List<EngineerInfo> list;
    /**
     * Condition of the query that filled list, compared by get to decide whether the cache still
     * applies.
     */
    private String lastCond;
    /**
     * Starts true so the first get always hits the database.
     */
    private boolean dirty = true;
    private ConnectionPool cp = ConnectionPool.getInstance();

    /**
     * Created eagerly when the class loads; the private constructor keeps this the only instance.
     */
    private static ModelEngineer inst = new ModelEngineerDBImpl();

    public static ModelEngineer getInstance()
    {
        return inst;
    }

    private ModelEngineerDBImpl()
    {
        list = new ArrayList<EngineerInfo>();
    }

    @Override
    public void addViewListener(View view)
    {
        this.view = view;
    }

    public void delete(EngineerInfo ei) throws Exception
    {
        Connection con = null;
        PreparedStatement stmt = null;
        try
        {
            con = cp.getConnection();
            stmt = con.prepareStatement("delete from Engineering where EngId=?");
            stmt.setString(1, ei.getEngId());
            stmt.executeUpdate();
            // The cached list drops the first element equal to ei by EngineerInfo.equals, and only
            // after the SQL delete succeeded.
            list.remove(ei);
            
        } finally
        {
            // Nested finally ensures the connection goes back to the pool even if closing the
            // statement throws.
            try
            {
                if(stmt != null)
                    stmt.close();
            } finally
            {
                cp.releaseConnection(con);
            }
        }
        fireModelchange(null);
    }

    public List<EngineerInfo> get() throws Exception
    {
        return get((String)null);
    }
    public List<EngineerInfo> get(String cond) throws Exception
    {
        // Cache hit needs a clean cache and the same condition: == covers two nulls and equals
        // covers equal strings. Example: get(null) twice with no write between returns the cached
        // list the second time without a query.
        if(dirty == false && (cond == lastCond ||
          	 cond != null && cond.equals(lastCond)))
             return list; // 不再访问数据库            
        Connection con = null;
        Statement stmt = null;
        ResultSet rs = null;
        try
        {
            con = cp.getConnection();
            stmt = con.createStatement();
            StringBuilder sql = new StringBuilder();
            sql.append("select * from Engineering");
            // An empty condition reads the whole table just like null, but lastCond records ""
            // separately, so get("") after get(null) still queries.
            if(cond != null && !cond.equals(""))
            {
                sql.append(" where ");
                sql.append(cond);
            }
            rs = stmt.executeQuery(sql.toString());
            // The list is cleared in place rather than replaced, so references handed out earlier
            // see the new rows.
            if(list==null)
                list = new ArrayList<EngineerInfo>();
            else
                list.clear();
            while(rs.next())
            {
                EngineerInfo ei = new EngineerInfo();
                ei.setEngId(rs.getString("EngId"));
                ei.setEngName(rs.getString("EngName"));
                ei.setEngAddr(rs.getString("EngAddr"));
                ei.setEngLinkMan(rs.getString("EngLinkMan"));
                ei.setEngCustId(rs.getString("EngCustId"));
                // Column T1 is stored through setT2; insert and update write getT2 back into T1,
                // so the value keeps the same column.
                ei.setT2(rs.getString("T1"));
                list.add(ei);
            }
        } finally
        {
            try
            {
                if(rs != null)
                    rs.close();
                if(stmt != null)
                    stmt.close();
            } finally
            {
                if(con != null)
                    cp.releaseConnection(con);
            }
        }
        // Cache state changes only after a successful read; an exception leaves dirty as it was,
        // so the next call queries again.
        dirty = false;
        lastCond = cond;
        return list;
    }

    /**
     * Checks only the cached rows, matching names without regard to case; it never queries the
     * table. A null or empty name gives false.
     */
    public boolean validEngineerring(String engName) throws Exception
    {
        if(engName == null || engName.equals(""))
            return false;
        for(EngineerInfo e : list)
        {           
            if(e.getEngName().equalsIgnoreCase(engName))
            {
                return true;
            }
        }        
        return false;
    }

    public EngineerInfo getByIndex(int index)
    {
        if(index<0||index>=list.size())
            return null;
        return list.get(index);
    }

    public void insert(EngineerInfo ei) throws Exception
    {
        // If an equal record is already cached the call returns without touching the database and
        // without notifying the view.
        for(int i=0; i<list.size(); i++)
        {
            if(list.get(i).equals(ei))
                return;
        }
        Connection con = null;
        PreparedStatement stmt = null;
        try
        {
            con = cp.getConnection();
            stmt = con.prepareStatement("insert into Engineering(EngId,EngName,EngAddr,EngLinkMan,EngCustId,T1) values(?,?,?,?,?,?)");
            int i=1;
            stmt.setString(i++, ei.getEngId());
            stmt.setString(i++, ei.getEngName());            
            stmt.setString(i++, ei.getEngAddr());
            stmt.setString(i++, ei.getEngLinkMan());            
            stmt.setString(i++, ei.getEngCustId());
            stmt.setString(i++, ei.getT2());
            stmt.executeUpdate();
            list.add(ei);
            System.out.println("ModelEngineerDBImpl:insert:list=" + list);
        } finally
        {
            try
            {
                if(stmt != null)
                    stmt.close();
            } finally
            {
                cp.releaseConnection(con);
            }
        }
        fireModelchange(null);
    }

    public void update(EngineerInfo ei) throws Exception
    {
        Connection con = null;
        PreparedStatement stmt = null;
        try
        {
            con = cp.getConnection();
            StringBuilder sql = new StringBuilder();
            sql.append("update Engineering set ");
            sql.append("EngName=?,EngAddr=?,EngLinkMan=?,EngCustId=?,T1=? ");
            sql.append(" where EngId=?");
            stmt = con.prepareStatement(sql.toString());
            int i=1;
            stmt.setString(i++, ei.getEngName());
            stmt.setString(i++, ei.getEngAddr());
            stmt.setString(i++, ei.getEngLinkMan());
            stmt.setString(i++, ei.getEngCustId());
            stmt.setString(i++, ei.getT2());
            stmt.setString(i++, ei.getEngId());
            stmt.executeUpdate();
            // Copies the new values into each cached element equal to ei, so existing references
            // and row positions stay the same.
            for(int k=0; k < list.size(); k++)
            {
                EngineerInfo e = list.get(k);
                if(ei.equals(e))
                {
                    e.setEngName(ei.getEngName());
                    e.setEngAddr(ei.getEngAddr());
                    e.setEngLinkMan(ei.getEngLinkMan());
                    e.setEngCustId(ei.getEngCustId());
                    e.setT2(ei.getT2());
                }
            }
            
        } finally
        {
            try
            {
                if(stmt != null)
                    stmt.close();
            } finally
            {
                cp.releaseConnection(con);
            }
        }
        fireModelchange(null);
    }
   
    protected void fireModelchange(Object obj)
    {
        // Dirty is set before the view is notified, so a view that reloads inside
        // processModelChange gets a fresh query, not the stale cache.
        dirty = true; // 首先修改数据修改标志
        if(view != null)
            view.processModelChange(obj);
    }

    /**
     * Linear search by equals; returns the cached position or -1 when absent.
     */
    public int get(EngineerInfo ei)
    {
        for(int i=0; i<list.size(); i++)
        {
            if(list.get(i).equals(ei))
                return i;
        }
        return -1;
    }

    /**
     * setDirty(true) forces the next get to query even with an unchanged condition.
     */
    public void setDirty(boolean dirty)
    {
        this.dirty = dirty;
    }
    public int getSize()
    {
        return list.size();
    }
    
    public void exportExcel(String excelPath) throws Exception
    {
        ExcelEngineering eb = new ExcelEngineering();
        eb.exportExcel(excelPath,list);
        
    }

    public static void main(String[] args)
    {
    }
        
}
