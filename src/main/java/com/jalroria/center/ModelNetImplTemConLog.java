/*
 * Client-side model for terminal log records and for pushing configuration directives to
 * terminals. Searches and inserts go over the shared ClientCenter connection in up to four
 * write/read rounds. A reply of the matching command type replaces the cached list. Configuration
 * is validated on the calling thread and then sent on background threads. setSetAllResult receives
 * a batch result and passes it to whichever configuration panel the last batch call stored.
 */
package com.jalroria.center;

import com.jalroria.TempretureControllerLog.ModelTemConLog;
import com.jalroria.TempretureControllerLog.ViewTemConLog;
import com.jalroria.TempretureControllerLog.data.TemConLog;
import com.jalroria.TempretureControllerLog.gui.PanelTemConfig;
import com.jalroria.TempretureControllerLog.gui.PanelTemConfigDay;
import com.jalroria.directive.Directive;
import com.jalroria.excel.ExcelBeanToolKit;
import com.jalroria.excel.ExcelDayData;
import com.jalroria.gui.JFrameGuiSuper;
import com.jalroria.user.AuthSession;
import com.jalroria.user.domObject.User;

import java.util.List;

import javax.swing.JOptionPane;
import javax.swing.JPanel;

public class ModelNetImplTemConLog implements ModelTemConLog{

    private List<TemConLog> list;// 存储TemConLog类的对象
    private ViewTemConLog view;
    boolean dirty = true;
    /**
     * Stored condition that get(boolean) queries with.
     */
    String cond;//查询条件
    private ClientCenter client;
    private static ModelNetImplTemConLog modelTemConLog;
    
    public static ModelNetImplTemConLog getInstance() {
        if (modelTemConLog == null) {
        	modelTemConLog = new ModelNetImplTemConLog();
        }
        return modelTemConLog;
    }
    
    private ModelNetImplTemConLog() {
    }
    
    @Override
    public void addViewListener(Object view) {
        // The argument is cast, so any object that is not a ViewTemConLog throws
        // ClassCastException here.
        this.view = (ViewTemConLog) view;
    }

    public void fireModelChange(Object obj) {
        if (view != null) {
            view.processModelChange(obj);// 刷新数据
        }
    }

    @Override
    public void delete(TemConLog cust) throws Exception {}

    @Override
    public List<TemConLog> get() throws Exception {
        // Returns the cache once any reply has filled it, and only queries the server when it is
        // still null.
        if (list!=null){
            return list;
        }
        return get(null);
    }

    @Override
    public List<TemConLog> get(boolean fetch) throws Exception {
        // Records whether a fetch was requested or nothing is cached yet, then always queries with
        // the stored cond.
        dirty = fetch || (list == null);
        return get(cond);
    }

    @Override
    //向服务器发送查询命令并取回结果
    public List<TemConLog> get(String cond) throws Exception {
        
        
        client = ClientCenter.getInstance_2();
        // A missing connection shows a dialog and returns the cache unchanged, which may be null.
        if (client == null) {
            JOptionPane.showMessageDialog(null, "...连接中断，无效操作...");
            return list;
        }
        
        CommandSearchTemConLog comSearch = new CommandSearchTemConLog(cond);
        // Up to four write/read rounds. A reply of another type is dropped and the search is
        // resent.
        for (int i = 0; i < 4;i++) {
            client.write(comSearch);
            Object obj = client.read();            
            if (obj instanceof CommandSearchTemConLog) {
                comSearch = (CommandSearchTemConLog) obj;
                list = comSearch.getList();
                return list;
            }
        }
        JFrameGuiSuper.gui.showStatus("远程数据更新失败");
        
        return list;
    }
    
    @Override
    public List<TemConLog> get(String cond, boolean fetch) throws Exception {
        dirty = fetch;
        return get(cond);
    }
    
    
    @Override
    public int getCount() {
        return 0;
    }

    @Override
    public int getIndex(TemConLog cust, String cond) {
        return 0;
    }

    @Override
    public void insert(TemConLog cust) throws Exception {
        client = ClientCenter.getInstance_2();
        if (client == null) {
            JOptionPane.showMessageDialog(null, "...连接中断，无效操作...");
            return;
        }
        CommandInsertTemConLog comInsert = new CommandInsertTemConLog(cust);
        for (int i = 0; i < 4; i++) {
            client.write(comInsert);            
            Object obj = client.read();
            if (obj instanceof CommandInsertTemConLog) {
                comInsert = (CommandInsertTemConLog) obj;
                list = comInsert.getList();
                // The view is notified with null rather than with the new list.
                fireModelChange(null);// 刷新数据，在界面上显示
                return;
            }
        }
        JFrameGuiSuper.gui.showStatus("远程数据插入请求失败");        
    }

    @Override
    public void update(TemConLog cust) throws Exception {}

    /**
     * Read once at construction, so it keeps the user that was in the session at that moment.
     */
    User user=AuthSession.getInstance().getUser();
    
    private List<TemConLog> listSetAll;

    /**
     * Static, so the panel from the latest batch call decides where setSetAllResult sends its
     * results.
     */
    private static JPanel panel; //用于判定配置界面的类型，进行显示处理
    @Override
    public void setConfig(int temConAddrCode, Directive dir) throws Exception {
        // An invalid directive throws before any thread starts. A valid one is sent on a new
        // thread and this method returns at once.
        if (!dir.valid())
            throw new Exception("存在数据无效！");

        (new SetDirThread(temConAddrCode, dir)).start();
    }
    
    @Override
    public void inqueryConfig(int temConAddrCode, Directive dir)throws Exception {
        (new InqueryDirThread(temConAddrCode, dir)).start();
    }

    @Override
    public List<byte[]> importExcel(String excelPath) throws Exception {
        new ExcelDayData();
        return ExcelDayData.importExcel(excelPath);
    }

    public void setConfig(String mac, List<TemConLog> list) throws Exception {
        
    }

    @Override
    public void setConfig(List<TemConLog> list, JPanel panel) throws Exception {
        System.out.println("ModelNetImplTemConLog.setConfig():list=" + list);
        this.listSetAll = list;
        // Every entry is checked before the thread starts, and the first invalid one throws so
        // nothing is sent, although listSetAll has already been replaced. Each directive is also
        // given the whole batch list.
        for (TemConLog tcl : list) {
            if (!tcl.getDir().valid())
                throw new Exception("存在数据无效！");
            tcl.getDir().setListSetAll(list);
        }
        (new SetDirAllThread(list)).start();
        
        ModelNetImplTemConLog.panel = panel;
    }
    
    public void setSetAllResult(List<TemConLog> l) {
        System.out.println("ModelNetImplTemConLog:setSetAllResult:l=" + l);
        this.listSetAll = l;

        // The panel's type selects which static setContent is filled; any other panel, or null,
        // gets nothing.
        if (panel instanceof PanelTemConfig)
            PanelTemConfig.setContent(l);
        else if (panel instanceof PanelTemConfigDay)
            PanelTemConfigDay.setContent(l);
    }

    @Override
    public List<TemConLog> getListBak() {
        return null;
    }
    
    public static void main(String[] args) {
        
    }

    @Override
    public void exportExcel(String excelPath) throws Exception {
        // Writes the cached log list left by the last successful search or insert.
        ExcelBeanToolKit.exportExcelTCL(excelPath,list);
    }
}
