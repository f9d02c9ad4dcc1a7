/*
 * Singleton engineering model for a remote client: each operation wraps its arguments in a
 * CommandInsert/Delete/Update/Get with the logged-in user. It writes the command to the Client
 * singleton and blocks on read for the reply. Any Command object that comes back counts as
 * success, and anything else becomes an exception. Writes do not change the local list; they only
 * mark it dirty through fireModelchange so the view can reload with get.
 */
package com.jalroria.engineering;

import com.jalroria.View;
import com.jalroria.engineering.ORM.EngineerInfo;
import com.jalroria.excel.ExcelEngineering;
import com.jalroria.remoteManagement.Client;
import com.jalroria.server.Command;
import com.jalroria.user.AuthModel;

import java.util.ArrayList;
import java.util.List;

public class ModelEngineerNetImpl implements ModelEngineer
{

    private View view;
    private List<EngineerInfo> list;
    private String lastCond;
    private boolean dirty = true;

    private static ModelEngineer inst = new ModelEngineerNetImpl();

    public static ModelEngineer getInstance()
    {
        return inst;
    }

    private ModelEngineerNetImpl()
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
        CommandDelete com = new CommandDelete(AuthModel.getInstance().getUser(), ei);
        Client.getInstance().write(com);
        // Only the reply's type is checked; any Command counts, not just the one sent.
        Object obj = Client.getInstance().read();
        if (obj instanceof Command)
        {
            fireModelchange(null);
        } else
        {
            throw new Exception("Delete EngineerInfo failed..." + ei);
        }

    }

    public List<EngineerInfo> get() throws Exception
    {
        return get((String) null);
    }

    public List<EngineerInfo> get(String cond) throws Exception
    {
        if (dirty == false && (cond == lastCond || cond != null && cond.equals(lastCond)))
            return list; // 不再访问数据库
        CommandGet com = new CommandGet(AuthModel.getInstance().getUser(), cond);
        Client.getInstance().write(com);
        Object obj = Client.getInstance().read();
        if (obj instanceof Command)
        {
            // Only the list reference is replaced with the server's result; dirty and lastCond are
            // left alone. The early return above therefore applies only after setDirty(false), and
            // only for a null condition, since lastCond stays null.
            list = ((CommandGet) obj).getList();
            return list;
        } else
        {
            throw new Exception("Getting EngineerInfo failed..." + cond);
        }

    }

    /**
     * Searches only the list from the last get and never contacts the server; a null or empty name
     * gives false.
     */
    public boolean validEngineerring(String engName) throws Exception
    {
        if (engName == null || engName.equals(""))
            return false;
        for (int i = 0; i < list.size(); i++)
        {
            if (list.get(i).equals(engName))
            {
                return true;
            }
        }

        return false;
    }

    public EngineerInfo getByIndex(int index)
    {
        if (index < 0 || index >= list.size())
            return null;
        return list.get(index);
    }

    public void insert(EngineerInfo ei) throws Exception
    {
        CommandInsert com = new CommandInsert(AuthModel.getInstance().getUser(), ei);
        Client.getInstance().write(com);
        Object obj = Client.getInstance().read();
        if (obj instanceof Command)
        {
            fireModelchange(null);
        } else
        {
            throw new Exception("Insert EngineerInfo failed..." + ei);
        }
    }

    public void update(EngineerInfo ei) throws Exception
    {
        CommandUpdate com = new CommandUpdate(AuthModel.getInstance().getUser(), ei);
        Client.getInstance().write(com);
        Object obj = Client.getInstance().read();
        if (obj instanceof Command)
        {
            fireModelchange(null);
        } else
        {
            throw new Exception("Update EngineerInfo failed..." + ei);
        }
    }

    protected void fireModelchange(Object obj)
    {
        dirty = true; // 首先修改数据修改标志
        if (view != null)
            view.processModelChange(obj);
    }

    public int get(EngineerInfo ei)
    {
        for (int i = 0; i < list.size(); i++)
        {
            if (list.get(i).equals(ei))
                return i;
        }
        return -1;
    }

    public void setDirty(boolean dirty)
    {
        this.dirty = dirty;
    }

    public int getSize()
    {
        return list.size();
    }

    /**
     * Exports the list fetched by the last get, not a fresh server read.
     */
    public void exportExcel(String excelPath) throws Exception
    {
        ExcelEngineering eb = new ExcelEngineering();
        eb.exportExcel(excelPath, list);

    }

    public static void main(String[] args)
    {

    }

}
