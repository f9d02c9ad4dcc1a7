/*
 * Drives the electricity-measure screens in one of two modes chosen at construction: a live mode
 * that fills the current-readings panel and keeps it refreshed by a background timer, and a
 * history mode that queries stored records. Button listeners turn the panel's search fields into a
 * text condition kept in cond, which is passed to the model and whose results go to the shared
 * table model. In live mode the timer also saves a snapshot once a day at a configured time and
 * checks the machine licence. The model, timer, next save time and live instance are static, so
 * the most recently built live view is the one the timer updates.
 */
package com.jalroria.ElectricityMeasure;

import com.jalroria.ElectricityMeasure.data.ElectricityMeasure;
import com.jalroria.ElectricityMeasure.gui.PanelEMHistory;
import com.jalroria.ElectricityMeasure.gui.PanelElectricityMeasure;
import com.jalroria.MvcProperties;
import com.jalroria.center.ModelNetImplPriceDefinition;
import com.jalroria.client.MachineCode;
import com.jalroria.gui.JFrameGuiSuper;
import com.jalroria.historyTem.data.HistoryTem;
import com.jalroria.priceDefinition.ModelDBImplPriceDefinition;
import com.jalroria.user.AuthModel;
import com.jalroria.util.ToolKit;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import javax.swing.JOptionPane;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.apache.log4j.Logger;

public class ViewElectricityMeasureImpl implements ViewElectricityMeasure {
  private static Logger logger = Logger.getLogger(ViewElectricityMeasure.class);
  private static ModelElectricityMeasure model;
  private ControllerElectricityMeasure con;
  /**
   * Query text built by the search listeners; null means no filter, and history searches can
   * extend it with " and ".
   */
  private String cond;
  private PanelElectricityMeasure panel;
  private PanelEMHistory panelHistory;
  String name = PanelElectricityMeasure.name;
  TableModelElectricityMeasure tableModel;
  private boolean live;
  /**
   * Epoch milliseconds of the next daily save; it is set to today at
   * MvcProperties.timeElectricityMeasure and moved forward one day after each save.
   */
  private static long dateToSave;
  private static Timer timer;
  /**
   * Last live instance, read by the static timer task to reach its table model and panel.
   */
  private static ViewElectricityMeasureImpl view;
  /**
   * 构造器 用来初始化
   *
   * @param model
   * @param live
   */
  public ViewElectricityMeasureImpl(ModelElectricityMeasure model,boolean live) {
    
    // The model is static, so this assignment replaces it for every instance, including the
    // running timer task.
    this.live=live;
    this.model = model;
    this.model.addViewListener(this,live);
    if(live==true){
      view=this;
      this.name = PanelElectricityMeasure.name;
      panel = (PanelElectricityMeasure) JFrameGuiSuper.gui.getPanel(
          PanelElectricityMeasure.name);
      panel.register(als);
      tableModel = new TableModelElectricityMeasure(panel.getTable());
      panel.registerTable(tableModel, null);
      SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd");
      String dStr=sdf.format(new Date());
      try {
        // Joins today's date with the configured time and parses it with the default locale's
        // date-time format; if parsing fails, dateToSave stays unchanged and the first timer run
        // may save at once.
        this.dateToSave=DateFormat.getDateTimeInstance().parse(dStr+" "+MvcProperties.timeElectricityMeasure).getTime();
      } catch (ParseException e) {
        e.printStackTrace();
      }
      // The timer is started before the first load so a view built later replaces any earlier
      // timer rather than running alongside it.
      this.startLiveTask();
      processModelChange(null);
    }else{
      this.name = PanelEMHistory.name;
      this.panelHistory = (PanelEMHistory)JFrameGuiSuper.gui.getPanel(PanelEMHistory.name);
      // The history panel may not exist, in which case no listeners or table are wired.
      if(this.panelHistory!=null){
        panelHistory.register(alsHistory);
        tableModel = new TableModelElectricityMeasure(panelHistory.getTable());
        panelHistory.registerTable(tableModel, null);
      }
    }    
  }
  /**
   * add the controller listener
   */
  public void addControllerListener(final ControllerElectricityMeasure con) {
    // Must be called before either export button is used, since both export listeners call con.
    this.con = con;
  }
  /**
   * the notify from the model notify the view to update
   */
  public void processModelChange(Object obj) {
    // Single-record notifications are ignored; only lists or a null refresh change the table.
    if (obj instanceof ElectricityMeasure) {
      return;
    }
    // A list passed in, such as search results, is shown as is instead of being replaced by the
    // latest readings.
    if (obj instanceof java.util.List) { // search 不能和Refresh混一起
      tableModel.setList((List<ElectricityMeasure>) obj);
    } else {
      List<ElectricityMeasure> list = null;
      try {
        list = model.getListNew();
        tableModel.setList(list);
      } catch (Exception e) {

        e.printStackTrace();
        // On a load failure the old rows stay and the panel is not redrawn.
        return;
      }
    }
    panel.setContent();
  }
  
  public void processModelChangeHistory(Object obj) {   
    if (obj instanceof ElectricityMeasure) {
      return;
    }
    
    if (obj instanceof java.util.List) { // search 不能和Refresh混一起
      tableModel.setList((List<ElectricityMeasure>) obj);
    } else {
      List<ElectricityMeasure> list = null;
      try {
        // Re-runs the current cond, so a null argument repeats the last history search rather than
        // clearing it.
        list = model.get(cond);
        tableModel.setList(list);
        
      } catch (Exception e) {
        e.printStackTrace();
        return;
      }
    }
    panelHistory.setContent();
  }
  /**
   * Only set and printed; the timer's state is held by the timer field.
   */
  private static boolean startLiveTask=false;
  public static void endLiveTask(){
    if(ViewElectricityMeasureImpl.timer!=null)
      ViewElectricityMeasureImpl.timer.cancel();
  }
  public static void startLiveTask() {
    System.out.println("ViewHistoryTemImpl:startLiveTask:"+startLiveTask);
    ViewElectricityMeasureImpl.startLiveTask=true;
    // Cancelling first keeps at most one timer, since a cancelled java.util.Timer cannot be
    // rescheduled.
    endLiveTask();
    ViewElectricityMeasureImpl.timer= new Timer();
    ViewElectricityMeasureImpl.timer.schedule(new TimerTask() {
      public void run() {
        try {
          Date date=new Date();
          view.tableModel.setList(model.getListNew());
          view.panel.setContent();
          String title="当前时段:";
          // User type 3 takes the time-period index from the network price definition, others from
          // the local database; the index selects the label in HistoryTem.timeDef.
          if(AuthModel.getInstance().getUser().getType()==3)
            JFrameGuiSuper.gui.showStatusPeriod(title+HistoryTem.timeDef[ModelNetImplPriceDefinition.getInstance().getType(new Date())]);
          else{
          JFrameGuiSuper.gui.showStatusPeriod(title+HistoryTem.timeDef[ModelDBImplPriceDefinition.getInstance().getType(new Date())]);
          // The daily save and licence check run only in the non-type-3 branch.
          if(date.getTime()>=dateToSave){ // 每天到设定时间存入
            model.insert();
            // Adds 86,400,000 ms, so a save due at 08:00 today next fires on the first run at or
            // after 08:00 tomorrow, and runs missed while the program was down cause one save, not
            // several.
            dateToSave+=24*60*60*1000;
            MachineCode mc=MachineCode.getInstance();
            if(mc.isValidDate()&&mc.checkNode()){
              mc=null;
            }else{
              JOptionPane.showMessageDialog(null,"请与示例公司系统管理员联系，本系统退出！");
              MachineCode.delete();
              System.exit(-1);
            }
            
          }
          }
        } catch (Exception ex) {
          // Exceptions are caught so one failed run does not stop later scheduled runs.
          ViewElectricityMeasureImpl.logger.error(ex);
          System.out.println("ViewElectricityMeasuerImpl:" + ex);
        }
      }
    }, new Date(),MvcProperties.lapseElectricityMeasure);
  }
  
  public static void main(String[] args) throws Exception {
    
  }
  /** handle the search event */
  transient ActionListener alSearch = new ActionListener() {
    public void actionPerformed(ActionEvent e) {
      // 应该先验证
      String value = panel.getValue();
      if (value == null || value.equals("")) {
        cond = null;
      }else{
        // Maps the displayed search title to its field name by position in the two arrays; an
        // unmatched title stops the search.
        String item=panel.getItem();
        item=ToolKit.getCorresponding(item, ElectricityMeasure.titlesSearch,
                             ElectricityMeasure.fields);
        if (item == null) {
          return;
        }
        if(item.equals("addrcode")){
          try {
            // Address codes are typed in hex and stored in decimal, for example "1A" becomes "26".
            value=Integer.toString(Integer.parseInt(value, 16));
          } catch (NumberFormatException ex) {
            JOptionPane.showMessageDialog(JFrameGuiSuper.gui, "地址格式错误");
            return;
          }
        }
        // 转义单引号
        value = value.replace("'", "''");
        // Mode 0 is an exact match; other modes search for the value anywhere in the field.
        if(panel.getJComboBoxMode()==0)
          cond = item + "= '" + value + "'";
        else
          cond = item + " like '%" + value + "%'";
      }
      System.out.println("ViewElectricityMeasureImpl:"+cond);
      try {
        // With no condition, processModelChange gets null and reloads the latest readings instead
        // of searching.
        processModelChange(cond==null?null:model.get(cond));
      } catch (Exception ex) {
        JFrameGuiSuper.gui.showStatus(ex);
      }
    }
  };
  transient ActionListener alRefresh = new ActionListener() {
    public void actionPerformed(ActionEvent e) {
      // Both branches show the latest readings, which drops any search results on screen.
      if(live==false)
        processModelChange(null);
      else{
        tableModel.setList(model.getListNew());
        panel.setContent();
      }
     
    }
  };
  /** handle the export event */
  transient ActionListener alExport = new ActionListener() {
    public void actionPerformed(ActionEvent e) {
      String str = "确定导出吗？";
      int ret = JOptionPane.showConfirmDialog(JFrameGuiSuper.gui, str, "导出对话框",
                                              JOptionPane.YES_NO_OPTION);
      if (ret == JOptionPane.YES_OPTION) {
        con.processExport();
      }
    }
  };
  /**
   * Handed to the live panel's register in this order.
   */
  transient ActionListener[] als = {alRefresh,alExport, alSearch};
  /**
   * handle the trem select event
   */
  transient ListSelectionListener lslElectricityMeasure = new ListSelectionListener() {
    public void valueChanged(ListSelectionEvent e) {
      // A negative index means no row is selected.
      int index = panel.getSelectedIndex();
      if (index < 0) {
        return;
      }
      ElectricityMeasure pri = null;
      try {
        // The selected row is looked up in model.get() by the table index; the record found is not
        // used further here.
        java.util.List<ElectricityMeasure> list = model.get();
        pri = list.get(index);
      } catch (Exception e1) {
        return;
      }
    }
  };
  
 
  transient ActionListener alRefreshHistory = new ActionListener() {
    public void actionPerformed(ActionEvent e) {
      processModelChangeHistory(null);
    }
  };
  
  transient ActionListener alExportHistory = new ActionListener() {
    public void actionPerformed(ActionEvent e) {
      String str = "确定导出吗？";
      int ret = JOptionPane.showConfirmDialog(JFrameGuiSuper.gui, str, "导出对话框",
                                              JOptionPane.YES_NO_OPTION);
      if (ret == JOptionPane.YES_OPTION) {
        con.processExportHistory();
      }
    }
  };
  transient ActionListener alSearchHistory = new ActionListener() {
    public void actionPerformed(ActionEvent e) {
      String value=panelHistory.getValue();
      // Stays null when the search box is empty or the title has no field, so no new clause is
      // added.
      String tempCond=null;
      if(value==null||value.equals("")){
        // An empty box queries without a new filter, so the user must confirm before a possibly
        // large result.
        int ret = JOptionPane.showConfirmDialog(JFrameGuiSuper.gui,
                                                "数据量可能过大，继续吗？");
        if (ret != JOptionPane.YES_OPTION) {
          return;
        }
        
      }else{
        String item=panelHistory.getItem();
        item=ToolKit.getCorresponding(item, ElectricityMeasure.titlesSearch,
                             ElectricityMeasure.fields);
        if (item != null) {
          if(item.equals("addrcode")){
            try {
              value=Integer.toString(Integer.parseInt(value, 16));
            } catch (NumberFormatException ex) {
              JOptionPane.showMessageDialog(JFrameGuiSuper.gui, "地址格式错误");
              return;
            }
          }
          // 转义单引号
          value = value.replace("'", "''");
          if(panelHistory.getMode()==0)
            tempCond = item + "='" + value + "'";
          else
            tempCond = item + " like '%" + value + "%'";
        }
      }
      
      if(panelHistory.doesCondition()==true){
        // In combine mode a new clause is added with " and ", for example cond "emDate>='a'" plus
        // tempCond "addrcode='26'" becomes "emDate>='a' and addrcode='26'"; with no new clause the
        // old cond is kept.
        cond=(tempCond==null||tempCond.equals(""))?cond:(cond==null?tempCond:cond+" and "+tempCond);
      }else{
        // Without combine mode the new clause replaces cond, and a null tempCond clears all
        // filters.
        cond=tempCond;
      }
      processModelChangeHistory(null);
    }
  };
  //查询时间
  transient ActionListener alSearch3History=new ActionListener(){
    public void actionPerformed(ActionEvent e){
      // Date-range search applies only to the history view.
      if(live==true) return ;
      Date startDate=panelHistory.getDateStart();
      Date endDate=panelHistory.getDateEnd();
      DateFormat df=DateFormat.getDateInstance();
      // Both ends are inclusive, compared as text formatted by MvcProperties.sdf.
      String tempCond="emDate >='"+MvcProperties.sdf.format(startDate)+"' and emDate<='"+MvcProperties.sdf.format(endDate)+"'";
      if(panelHistory.doesCondition()==true){
        cond=(tempCond==null||tempCond.equals(""))?cond:(cond==null?tempCond:cond+" and "+tempCond);
      }else{
        cond=tempCond;
      }
      processModelChangeHistory(null);
    }
  };
  /**
   * Handed to the history panel's register in this order.
   */
  transient ActionListener[] alsHistory = {alRefreshHistory, alExportHistory, alSearchHistory,alSearch3History};
}
