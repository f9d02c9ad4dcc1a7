/*
 * Client-side model for measurement-and-control terminals. It keeps a cached list of the server's
 * records and a running total of their sizes. Insert, update and delete send a command carrying
 * the logged-in user, and search sends its condition, each over the shared ClientCenter connection
 * in up to four write/read rounds. A reply of the matching type replaces the cache and recomputes
 * totalSize, and the three changing calls then notify the registered view. get() serves the cache
 * once it is filled, while get(cond) always asks the server. Excel import sends every row through
 * insert, and drop-down address lists are built from the cache as distinct hex strings.
 */
package com.jalroria.center;

import com.jalroria.TempretureController.ModelTemCon;
import com.jalroria.TempretureController.ViewTemCon;
import com.jalroria.TempretureController.data.TempretureController;
import com.jalroria.excel.ExcelBeanTemCon;
import com.jalroria.gui.JFrameGuiSuper;
import com.jalroria.user.AuthSession;
import com.jalroria.user.domObject.User;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JOptionPane;

import org.apache.log4j.Logger;

/**
 * 测控终端设备模型的实现
 *
 */
public class ModelNetImplTemCon implements ModelTemCon{
	
    static Logger logger=Logger.getLogger(ModelNetImplTemCon.class);
    
    private ViewTemCon view;
    private List<TempretureController> list;
    private ClientCenter client;
    private List<String> listTemCon;// 存储测控终端地址，用于填充测控终端下拉框
    private static ModelNetImplTemCon modelTemCon;
    private float totalSize; //列表中各测控终端 size 的总和
    
    /**
     * Lazily creates the single shared instance, so every screen works on the same cache and
     * total.
     */
    public static ModelNetImplTemCon getInstance() {
        if (modelTemCon == null) {
        	modelTemCon = new ModelNetImplTemCon();
        }
        return modelTemCon;
    }
    
    private ModelNetImplTemCon() {
    }
    
    public void init() {
    }
    
    public void addViewListener(ViewTemCon view) {
        this.view = view;
    }
    
    public void fireModelChange(Object obj) {
        if (view != null) {
            view.processModelChange(obj);// 刷新数据
        }
    }
    
    /**
     * Read once when the singleton is built, so every later command carries this user even if the
     * session's user changes afterwards.
     */
    User user = AuthSession.getInstance().getUser();
    
    @Override
    public void delete(TempretureController cust) throws Exception {
        client = ClientCenter.getInstance_2();
        if (client == null) {
            JOptionPane.showMessageDialog(null, "...连接中断，无效操作...");
            return;
        }
        CommandDeleteTemCon comDelete = new CommandDeleteTemCon(cust, user);
        // Up to four write/read rounds. A reply of another type is dropped and the command is
        // resent, and after four misses only a status message is shown.
        for (int i = 0; i < 4; i++) {
            client.write(comDelete);            
            Object obj = client.read();
            if (obj instanceof CommandDeleteTemCon) {
                comDelete = (CommandDeleteTemCon) obj;
                list = comDelete.getList();
                // The total is rebuilt from zero after each reply so that it matches the new list;
                // sizes 1.5 and 2 give 3.5.
                totalSize = 0;
                for (int k = 0; k < list.size(); k++)
                    totalSize += list.get(k).getSize();
                fireModelChange(list);// 刷新数据
                return;
            }
        }
        JFrameGuiSuper.gui.showStatus("远程数据删除请求失败");        
    }
    
    @Override
    public void exportExcel(String excelPath) throws Exception {
        ExcelBeanTemCon eb = new ExcelBeanTemCon();
        eb.exportExcel(excelPath, list);
        // Logs the export only after the file has been written, so an export exception skips the
        // log entry.
        ModelNetImplUserOperateLog.getInstance().insert((byte)3,1);
    }
    
    @Override
    public List<TempretureController> get() throws Exception {
        // Once any reply has filled the cache it is returned without contacting the server;
        // get(cond) is the way to refresh.
        if (list!=null){
        	return list;
        }
        return get(null);
    }
    
    @Override
    public List<TempretureController> get(boolean fetch) throws Exception {
        return null;
    }
    
    @Override
    public List<TempretureController> get(String cond) throws Exception {
        client = ClientCenter.getInstance_2();
        if (client == null) {
            // With no connection the cache is returned unchanged and no dialog is shown, so
            // callers may get null.
            return list;
        }
        CommandSearchTemCon comSearch = new CommandSearchTemCon(cond);
        for (int i = 0; i < 4; i++) {
            client.write(comSearch);
            Object obj = client.read();
            if (obj instanceof CommandSearchTemCon) {
                comSearch = (CommandSearchTemCon) obj;
                list = comSearch.getList();
                totalSize = 0;
                for (int k = 0; k < list.size(); k++)
                    totalSize += list.get(k).getSize();
                return list;
            }
        }
        JFrameGuiSuper.gui.showStatus("远程数据更新请求失败");
        return list;
    }
    
    @Override
    public int getCount() {
        return 0;
    }
    
    @Override
    public int getIndex(TempretureController cust, String cond) {        
        try {
            // Fetches again with the condition before searching, which replaces the shared cache.
            // A failed fetch is shown as a status message and the old cache is searched.
            list = this.get(cond);
        } catch (Exception e) {
            JFrameGuiSuper.gui.showStatus(e);
        }
        if (list == null)
            return -1;
        int n = list.size();
        for (int i = 0; i < n; i++) {
            if (cust.equals(list.get(i)))
                return i;
        }
        return -1;
    }
    
    @Override
    public List<TempretureController> importExcel(String excelPath) throws Exception {
        new ExcelBeanTemCon();
        List<TempretureController> ll = ExcelBeanTemCon.importExcel(excelPath);
        if(ll==null){
            return null;
        }
        // Each row gets its own server round trip and view notification. An exception ends the
        // loop, so later rows are not sent and the final notification and log entry are skipped.
        for(int i=0;i<ll.size();i++){
            this.insert(ll.get(i));
        }
        // One final notification with the list left by the last insert.
        fireModelChange(list);
        ModelNetImplUserOperateLog.getInstance().insert((byte)3,1);
        return ll;
    }
    
    @Override
    public void insert(TempretureController cust) throws Exception {
        client = ClientCenter.getInstance_2();
        if (client == null) {
            JOptionPane.showMessageDialog(null, "...连接中断，无效操作...");
            return;
        }
        CommandInsertTemCon comInsert = new CommandInsertTemCon(cust, user);
        for (int i = 0; i < 4; i++) {
            client.write(comInsert);            
            Object obj = client.read();
            if (obj instanceof CommandInsertTemCon) {
                comInsert = (CommandInsertTemCon) obj;
                list = comInsert.getList();
                totalSize = 0;
                for (int k = 0; k < list.size(); k++)
                    totalSize += list.get(k).getSize();
                fireModelChange(list);// 刷新数据
                return;
            }
        }
        JFrameGuiSuper.gui.showStatus("远程数据插入请求失败");        
    }
    
    public void restore() {
    }
    
    public List<String> toTemConString() {
        // Once built, the address list is reused without fetching again; toTemConStringInit
        // rebuilds it.
        if (listTemCon!=null) // 对于界面中的既有测控终端进行分类，用于修改固定测控终端时填充下拉框。
        	return listTemCon; // 如果单独打开本界面时，用于填充下拉框的测控终端
        try {
            this.get();
        } catch (Exception e) {
            logger.error(e);
            // A fetch failure gives null while an empty cache gives an empty list, so callers must
            // handle both cases.
            return null;
        }
                
        if(this.list==null){
            return new ArrayList<String>();
        }
        
        int n=this.list.size();
        listTemCon=new ArrayList<String>();
        for (int i=0;i<n;i++){
            // Address code in lowercase hex, so 26 becomes "1a". The contains check keeps only the
            // first occurrence and preserves list order.
            String s=Integer.toHexString(this.list.get(i).getTemConAddrCode()) ; // 测控单元地址码
            if (!listTemCon.contains(s))   
                listTemCon.add(s); // 将不重复的地址码添加在列表中
        }
        
        return listTemCon;
    }
    
    // 对于界面中的既有测控终端进行分类，用于修改固定测控终端时填充下拉框。
    public List<String> toTemConStringInit(){ 
        // 如果单独打开本界面时，用于填充下拉框的测控终端
        try {
            // Always queries the server, then rebuilds and caches the list that toTemConString
            // later returns.
            this.get(null);
        } catch (Exception e) {
            logger.error(e);
            return null;
        }
                
        if(this.list==null){
            return new ArrayList<String>();
        }
        int n=this.list.size();
        listTemCon=new ArrayList<String>();
        for (int i=0;i<n;i++){
            String s=Integer.toHexString(this.list.get(i).getTemConAddrCode()) ; // 测控单元地址码
            if (!listTemCon.contains(s)) // 将不重复的地址码添加在列表中
                listTemCon.add(s);
        }
        return listTemCon;
    }
    
    @Override
    public void update(TempretureController cust) throws Exception {
        client = ClientCenter.getInstance_2();
        if (client == null) {
            JOptionPane.showMessageDialog(null, "...连接中断，无效操作...");
            return;
        }
        CommandUpdateTemCon comUpdate = new CommandUpdateTemCon(cust, user);
        for (int i = 0; i < 4; i++) {
            client.write(comUpdate);            
            Object obj = client.read();
            if (obj instanceof CommandUpdateTemCon) {
                comUpdate = (CommandUpdateTemCon) obj;
                list = comUpdate.getList();
                totalSize = 0;
                for (int k = 0; k < list.size(); k++)
                    totalSize += list.get(k).getSize();
                fireModelChange(list);// 刷新数据
                return;
            }
        }
        JFrameGuiSuper.gui.showStatus("远程数据更改请求失败");        
    }
    
    public static void main(String[] args) {
    }
    
    public void createMap(){
        
    }

    /**
     * Sum of getSize over the list from the last successful reply, and 0 before any reply.
     */
    public float getTotalSize() {
        return this.totalSize;
    }
}
