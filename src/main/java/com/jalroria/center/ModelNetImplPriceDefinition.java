/*
 * Client-side model for pricing time segments. It keeps a local copy of the server's data and
 * refreshes it by exchanging command objects over the shared ClientCenter connection. Each remote
 * call writes a command and reads the reply, trying up to four rounds. A reply of the same command
 * type has its list, start hour and minute and leave times copied into fields; a search reply also
 * supplies three grouped segment lists. Insert, update and delete pass the new list to the
 * registered view and clear list0, so the next getType call reloads the groups. Read methods
 * return these cached fields, so they reflect only the last successful reply.
 */
package com.jalroria.center;

import com.jalroria.excel.ExcelBeanPriceDefinition;
import com.jalroria.gui.JFrameGuiSuper;
import com.jalroria.priceDefinition.ModelPriceDefinition;
import com.jalroria.priceDefinition.ViewPriceDefinition;
import com.jalroria.priceDefinition.data.PriceDefinition;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import javax.swing.JOptionPane;

public class ModelNetImplPriceDefinition implements ModelPriceDefinition{
    private ViewPriceDefinition view;
    private List<PriceDefinition> list;
    private int hour;
    private int minute;
    private String[] ss;
    private ClientCenter client;
    
    /**
     * Three groups of segments, filled only by a search reply. getType tests them in the order 0,
     * 1, 2 and returns the index of the first group that holds a matching segment.
     */
    private List<PriceDefinition> list0; //分时段
    private List<PriceDefinition> list1; //分时段
    private List<PriceDefinition> list2; //分时段

    private static ModelNetImplPriceDefinition modelPriceDefinition;

    /**
     * Lazily creates the single shared instance. The private constructor keeps every caller on
     * this one copy and its cached data.
     */
    public static ModelNetImplPriceDefinition getInstance() {
        if (modelPriceDefinition == null) {
            modelPriceDefinition = new ModelNetImplPriceDefinition();
        }
        return modelPriceDefinition;
    }

    private ModelNetImplPriceDefinition() {
    }

    public void addViewListener(ViewPriceDefinition view) {
        this.view = view;
    }

    public void fireModelChange(Object obj) {
        if (view != null) {
            view.processModelChange(obj);// 刷新数据
        }
    }

    @Override
    public void delete(PriceDefinition cust) throws Exception {
        // The connection is looked up again on each call. When it is lost, a dialog is shown and
        // all cached fields stay as they were.
        client = ClientCenter.getInstance_2();
        if (client == null) {
            JOptionPane.showMessageDialog(null, "...连接中断，无效操作...");
            return;
        }
        CommandDeletePriceDefinition comDelete = new CommandDeletePriceDefinition(cust);
        // Up to four write/read rounds. A reply of any other type is dropped and the command is
        // sent again; after the fourth miss only a status message is shown and the cache is
        // unchanged.
        for (int i = 0; i < 4; i++) {
            client.write(comDelete);            
            Object obj = client.read();
            if (obj instanceof CommandDeletePriceDefinition) {
                comDelete = (CommandDeletePriceDefinition) obj;
                list = comDelete.getlist();
                hour = comDelete.getFromHour();
                minute = comDelete.getFromMinute();
                ss = comDelete.getLeaveTimes();
                // Nulling list0 makes the next getType call run a full search, because only a
                // search reply refreshes the three grouped lists.
                list0 = null;
                fireModelChange(list);// 刷新数据
                return;
            }
        }
        JFrameGuiSuper.gui.showStatus("远程数据删除请求失败");        
    }

    @Override
    public void exportExcel(String excelPath) throws Exception {
        ExcelBeanPriceDefinition eb = new ExcelBeanPriceDefinition();
        // Exports the cached list from the last successful reply; no fetch is made here.
        eb.exportExcel(excelPath, list);
    }

    @Override
    public List<PriceDefinition> get() throws Exception {
        // Passes a null condition to the search, so each call goes to the server instead of
        // returning the cache.
        return this.get(null);
    }

    @Override
    public PriceDefinition get(int index) {
        // Reads the cache only, so it throws if nothing has been fetched yet or the index is out
        // of range.
        return this.list.get(index);
    }

    @Override
    public List<PriceDefinition> get(String cond) throws Exception {
        client = ClientCenter.getInstance_2();
        if (client == null) {
            // With no connection the stale cache is returned without any message, or null if
            // nothing was ever fetched.
            return list;
        }
        CommandSearchPriceDefinition comSearch = new CommandSearchPriceDefinition(cond);
        for (int i = 0; i < 4; i++) {
            client.write(comSearch);
            Object obj = client.read();
            if (obj instanceof CommandSearchPriceDefinition) {
                comSearch = (CommandSearchPriceDefinition) obj;
                list = comSearch.getList();
                hour = comSearch.getFromHour();
                minute = comSearch.getFromMinute();
                ss = comSearch.getLeaveTimes();
                // Only a search reply refreshes all three grouped lists that getType relies on.
                list0=comSearch.getList0();
                list1=comSearch.getList1();
                list2=comSearch.getList2();
                return list;
            }
        }
        JFrameGuiSuper.gui.showStatus("远程数据刷新请求失败");
        return list;
    }

    @Override
    public int getCount() {
        return 0;
    }

    @Override
    public int getIndex(PriceDefinition cust) {
        // Linear search by equals over the cached list, returning -1 when no entry matches. The
        // list must already have been fetched.
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).equals(cust)) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public void insert(PriceDefinition cust) throws Exception {
        client = ClientCenter.getInstance_2();
        if (client == null) {
            JOptionPane.showMessageDialog(null, "...连接中断，无效操作...");
            return;
        }
        CommandInsertPriceDefinition comInsert = new CommandInsertPriceDefinition(cust);
        for (int i = 0; i < 4; i++) {
            client.write(comInsert);            
            Object obj = client.read();
            if (obj instanceof CommandInsertPriceDefinition) {
                comInsert = (CommandInsertPriceDefinition) obj;
                list = comInsert.getList();
                hour = comInsert.getFromHour();
                minute = comInsert.getFromMinute();
                ss = comInsert.getLeaveTimes();
                list0 = null;
                fireModelChange(list);// 刷新数据
                return;
            }
        }
        JFrameGuiSuper.gui.showStatus("远程数据插入请求失败");        
    }

    @Override
    public void updata(PriceDefinition cust, int index) throws Exception {

        client = ClientCenter.getInstance_2();
        if (client == null) {
            JOptionPane.showMessageDialog(null, "...连接中断，无效操作...");
            return;
        }
        CommandUpdatePriceDefinition comUpdate = new CommandUpdatePriceDefinition(cust, index);
        for (int i = 0; i < 4; i++) {
            client.write(comUpdate);            
            Object obj = client.read();
            if (obj instanceof CommandUpdatePriceDefinition) {
                comUpdate = (CommandUpdatePriceDefinition) obj;
                list = comUpdate.getList();
                hour = comUpdate.getFromHour();
                minute = comUpdate.getFromMinute();
                ss = comUpdate.getLeaveTimes();
                list0 = null;
                fireModelChange(list);// 刷新数据
                return;
            }
        }
        JFrameGuiSuper.gui.showStatus("远程数据更改请求失败");
    }

    @Override
    public String[] getLeaveTimes() {

        client = ClientCenter.getInstance_2();
        // With no connection this returns a one-element array holding an empty string instead of
        // the cached leave times.
        if (client == null) {
            return new String[] { "" };
        }
        return this.ss;
    }

    /**
     * Returns the latest segment end as an hhmm integer. It fetches first through get(), which
     * also refreshes every cached field. Segments ending at 12:30 and 18:00 give 1230 and 1800,
     * which sort to 1800. A null list or no segments gives 0.
     */
    public int getLeaveTime() {
        List<Integer> list1 = new ArrayList<Integer>();
        try {
            List<PriceDefinition> list = get();// 取得计费时间段
            if (list == null)
                return 0;
            for (int i = 0; i < list.size(); i++) {
                int s = list.get(i).getToHour() * 100 + list.get(i).getToMinute();// 形如1300，
                list1.add(s);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        Integer[] ss = new Integer[list1.size()];
        for (int i = 0; i < list1.size(); i++) {
            ss[i] = list1.get(i);
        }
        Arrays.sort(ss);
        if (ss.length == 0)
            return 0;
        return ss[ss.length - 1];// 取得最晚离开时间
    }

    @Override
    public int getFromHour() {
        return this.hour;
    }

    @Override
    public int getFromMinute() {
        return this.minute;
    }

    @Override
    public List<PriceDefinition> getTime(int type) throws Exception {
        return null;
    }
    
    //根据时间判别时间段并返回type
    public int getType(Date date) {
        // Encodes the time of day as hhmm on the same scale as the segment bounds, so 13:05
        // becomes 1305.
        int time=date.getHours()*100+date.getMinutes();
        int from,to;
        
        try {
            // A single missing group triggers one full search. If the lists are still null
            // afterwards, the size call throws and the catch returns 3.
            if (list0 == null || list1 == null || list2 == null)
                get();// 取得最新时间段
            for (int i=0;i<list0.size();i++){
                PriceDefinition pf=list0.get(i);
                from=pf.getFromHour()*100+pf.getFromMinute();
                to=pf.getToHour()*100+pf.getToMinute();
                // The start is inclusive and the end exclusive: for 12:00 to 14:00, both 1200 and
                // 1359 match but 1400 does not. A segment whose end is below its start, such as
                // 2200 to 600, matches no time.
                if (from<=time && time<to)
                    return 0;
            }
            for (int i=0;i<list1.size();i++){
                PriceDefinition pf=list1.get(i);
                from=pf.getFromHour()*100+pf.getFromMinute();
                to=pf.getToHour()*100+pf.getToMinute();
                if (from<=time && time<to)
                    return 1;
            }
            for (int i=0;i<list2.size();i++){
                PriceDefinition pf=list2.get(i);
                from=pf.getFromHour()*100+pf.getFromMinute();
                to=pf.getToHour()*100+pf.getToMinute();
                if (from<=time && time<to)
                    return 2;
            }
            
            return 3;//不属于任何时间段
        } catch (Exception e) {
            return 3;
        }
    }
}
