/*
 * Runs the temperature-controller operation log screen and two families of controller settings
 * panels, all of which use this object's Swing handlers. The log side keeps a query condition in
 * cond. The search handlers build it and processModelChange reuses it, so model results flow
 * through TableModelTemConLog into PanelTemConLog. The settings side finds the active panel
 * through JFrameGuiSuper.currName and turns its input into Directive14 or Directive54 objects,
 * addressed by a high and low address byte plus a controller number. Each directive is wrapped in
 * a TemConLog, and the batch goes to model.setConfig, or a single query goes to
 * model.inqueryConfig. Listener fields are initialized before the constructor body runs, which is
 * what lets the constructor, registerConfig and registerConfigDay hand them to the panels.
 */
package com.jalroria.TempretureControllerLog;

import com.jalroria.MvcProperties;
import com.jalroria.TemConSetGroup.ModelDBImplTemConSetGroup;
import com.jalroria.TemConSetGroup.data.TemConSetGroup;
import com.jalroria.TempretureController.ControllerTemConImpl;
import com.jalroria.TempretureController.ModelDBImplTemCon;
import com.jalroria.TempretureController.ModelTemCon;
import com.jalroria.TempretureController.ViewTemCon;
import com.jalroria.TempretureController.ViewTemConImpl;
import com.jalroria.TempretureController.data.TempretureController;
import com.jalroria.TempretureControllerLog.data.TemConLog;
import com.jalroria.TempretureControllerLog.gui.PanelTemConLog;
import com.jalroria.TempretureControllerLog.gui.PanelTemConfig;
import com.jalroria.TempretureControllerLog.gui.PanelTemConfigDay;
import com.jalroria.center.ModelNetImplTemCon;
import com.jalroria.center.ModelNetImplTemConSetGroup;
import com.jalroria.directive.Directive;
import com.jalroria.directive.Directive14;
import com.jalroria.directive.Directive54;
import com.jalroria.gui.ColumnSelectionDialog;
import com.jalroria.gui.JFrameGui;
import com.jalroria.gui.JFrameGuiSuper;
import com.jalroria.user.AuthSession;
import com.jalroria.util.ToolKit;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.filechooser.FileFilter;
import javax.swing.filechooser.FileNameExtensionFilter;

import org.apache.log4j.Logger;

/**
 * 温控器操作日志视图，以及温控器设置面板和日程设置面板的事件处理
 */
public class ViewTemConLogImpl implements ViewTemConLog {
    static Logger logger = Logger.getLogger(ViewTemConLogImpl.class);

    /**
     * Log model. The constructor registers this view as its listener, and every table reload,
     * export and settings batch goes through it.
     */
    private ModelTemConLog model;
    /**
     * Set only through addControllerListener. alImport calls its processImport, so it has to be
     * set before an import is triggered from a schedule panel.
     */
    private ControllerTemConLog con;

    /**
     * Condition text last built by alSearch or alSearch3. processModelChange passes it again, so
     * Refresh and column changes keep the last filter. It is null when no value or no matching
     * field was given.
     */
    private String cond;

    PanelTemConLog panel;

    /**
     * Key under which the log panel is looked up in the GUI.
     */
    String name = "温控器操作日志";
    private TableModelTemConLog tableModel;

    /**
     * Field initializers run before this body, so als, lslTemCon and the settings listener arrays
     * already exist when they are registered here. registerConfig and registerConfigDay leave
     * JFrameGuiSuper.currName pointing at the last settings panel they set up.
     */
    public ViewTemConLogImpl(ModelTemConLog model) {
        this.model = model;
        this.model.addViewListener(this);

        panel = (PanelTemConLog) JFrameGuiSuper.gui
                .getPanel(name);
        panel.register(als);

        // The table model wraps both the log model and the panel's table. registerTable then binds
        // it together with the row-selection listener.
        tableModel = new TableModelTemConLog(model, panel.getTable());
        panel.registerTable(tableModel, lslTemCon);

        // Directive14 panels are registered before the schedule panels. Each pass rewrites
        // currName while filling its panels, so the schedule pass decides its final value.
        registerConfig(); 
        registerConfigDay();
    }

    public void addControllerListener(ControllerTemConLog con) {
        this.con = con;
    }

    /**
     * 按当前条件重新读取日志并刷新表格，obj 未使用。
     */
    public void processModelChange(Object obj) {
        // Reloads with the second argument true, regardless of obj. On failure the stack trace is
        // printed and the method returns before setContent, so the panel keeps its previous rows.
        List<TemConLog> list = null;
        try {
            // 总是刷新数据
            list = model.get(cond, true);
            tableModel.setList(list);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }

        panel.setContent();

    }

    /**
     * Standalone start that builds the temperature controller view and controller over the DB
     * model singleton, not this log view.
     */
    public static void main(String[] args) throws Exception {
        ModelTemCon model = ModelDBImplTemCon.getInstance();

        ViewTemCon view = new ViewTemConImpl(model);
        new ControllerTemConImpl(model, view);
    }

    transient ActionListener alSearch = new ActionListener() {
        public void actionPerformed(ActionEvent e) {
            // Each log handler starts with the LogPrivilege check and returns after a message when
            // it fails, before touching cond or the table.
            if (!(AuthSession.getInstance().getUser().hasPrivilege("LogPrivilege"))) {
                JOptionPane.showMessageDialog(JFrameGui.getGui(),
                        "无设置权限！");
                return;
            }
            // cond is cleared before any check. A rejected hex address below therefore leaves cond
            // null even though the table is not reloaded, and a later Refresh shows unfiltered
            // rows.
            cond = null;
            String value = panel.getValue();
            if (value == null || value.equals("")) {
                cond = null;
            } else {
                String item = panel.getItem();
                // Translates the selected column title into a field name through the parallel
                // TemConLog.titlesSearch and TemConLog.fields. A null result means no field
                // matched, and the search then runs without a condition.
                item = ToolKit.getCorresponding(item,
                        TemConLog.titlesSearch, TemConLog.fields);
                if (item == null) {
                    cond = null;
                } else {
                    // Addresses are typed in hexadecimal but matched as decimal text: "1A" becomes
                    // 26, giving temConAddrCode='26' in exact mode. A value that is not valid hex
                    // is logged and the handler returns without reloading.
                    if (item.equalsIgnoreCase("temConAddrCode")) {
                        try {
                            int v = Integer.parseInt(value, 16);
                            value = Integer.toString(v);
                        } catch (Exception ex) {
                            logger.error("ViewTemConLogImpl:alSearch", ex);
                            return;
                        }
                    }
                    // 转义单引号，避免破坏查询条件
                    value = value.replace("'", "''");
                    // Mode 0 is an exact match. Any other mode wraps the value in % wildcards, so
                    // "abc" gives field like '%abc%'.
                    if (panel.getMode() == 0) {
                        cond = item + "='" + value + "'";
                    } else {
                        cond = item + " like '%" + value + "%'";
                    }
                }
            }

            System.out.println("ViewTemConLogImpl:alSearch:" + cond);

            try {
                // Uses the one-argument get, unlike processModelChange. A failure goes to the
                // status bar and the old rows stay in the table.
                tableModel.setList(model.get(cond));
                panel.setContent();
            } catch (Exception e1) {
                JFrameGuiSuper.gui.showStatus(e1);
            }
        }
    };

    transient ListSelectionListener lslTemCon = new ListSelectionListener() {
        public void valueChanged(ListSelectionEvent e) {
            int index = panel.getSelectedIndex();
            // A negative index means no row is selected, which ends the handler before the model
            // list is read.
            if (index < 0) {
                return;
            }
            TemConLog pri = null;
            List<TemConLog> list = null;
            try {
                // 获得当前选择的列表，再根据用户选择的序号选择的内容。
                list = model.get();
                pri = list.get(index);
            } catch (Exception e1) {
            }
        }

    };

    transient ActionListener alRefresh = new ActionListener() {

        public void actionPerformed(ActionEvent e) {
            if (!(AuthSession.getInstance().getUser().hasPrivilege("LogPrivilege")))
            {
                JOptionPane.showMessageDialog(JFrameGui.getGui(),
                        "无设置权限！");
                return;
            }
            JFrameGuiSuper.gui.showStatus("数据更新");
            // Passes null because processModelChange ignores its argument. The reload uses the
            // current cond, so the previous search stays applied.
            processModelChange(null);
        }

    };

    transient ActionListener alSearch3 = new ActionListener() {

        public void actionPerformed(ActionEvent e) {

            if (!(AuthSession.getInstance().getUser().hasPrivilege("LogPrivilege")))
            {
                JOptionPane.showMessageDialog(JFrameGui.getGui(),
                        "无设置权限！");
                return;
            }
            System.out.println("ViewHistoryTem:alSearch3=");

            // Both dates are formatted to the second and bounded inclusively. The resulting cond
            // replaces any text condition from alSearch rather than combining with it.
            Date startDate = panel.getDateStart();
            Date endDate = panel.getDateEnd();
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            cond = "directiveTime >='" + sdf.format(startDate) + "' and "
                    + "DirectiveTime<='" + sdf.format(endDate) + "'";
            System.out.println("ViewHistoryTem:cond=" + cond);

            try {
                tableModel.setList(model.get(cond));
                panel.setContent();
            } catch (Exception e1) {
                JFrameGuiSuper.gui.showStatus(e1);
            }
        }

    };

    /**
     * 导出数据
     */
    transient ActionListener alExport = new ActionListener() {

        public void actionPerformed(ActionEvent e) {
            if (!(AuthSession.getInstance().getUser().hasPrivilege("LogPrivilege")))
            {
                JOptionPane.showMessageDialog(JFrameGui.getGui(),
                        "无导出权限！");
                return;
            }
            try {

                JFileChooser jfc = new JFileChooser();

                // The filter only limits what the dialog lists; the chosen name is still checked
                // for the extension below.
                FileFilter ff = new FileNameExtensionFilter(".xls", "xls");
                jfc.setFileFilter(ff);
                // show the save dialog
                int result = jfc.showSaveDialog(null);
                if (result != JFileChooser.APPROVE_OPTION)
                    return;

                File file = jfc.getSelectedFile();

                // Adds .xls only when it is missing, checked case-insensitively: "report" becomes
                // "report.xls" and "Report.XLS" is kept. Cancelling the dialog returns earlier,
                // before anything is written.
                String path = file.getAbsolutePath();
                model.exportExcel(path.toLowerCase().endsWith(".xls") ? path
                        : path + ".xls");
            } catch (Exception ex) {
                // Any failure, including one from exportExcel, ends with an error dialog and a
                // status text. The success message below is reached only when no exception
                // occurred.
                ex.printStackTrace();
                JOptionPane.showMessageDialog(null, "Export failed", null, JOptionPane.ERROR_MESSAGE);
                JFrameGuiSuper.gui.showStatus("Export failed");
                return;
            }
            JOptionPane.showMessageDialog(null, "导出成功");
            JFrameGuiSuper.gui.showStatus("导出成功");

        }

    };

    transient ActionListener alColumnSetting = new ActionListener() {

        @Override
        public void actionPerformed(ActionEvent e) {
            if (!(AuthSession.getInstance().getUser().hasPrivilege("LogPrivilege")))
            {
                JOptionPane.showMessageDialog(JFrameGui.getGui(),
                		"无设置权限！");
                return;
            }

            // 用户自定义的列表
            new ColumnSelectionDialog("温度器日志列设置",
                    TableModelTemConLog.ics, tableModel);

            // After the dialog constructor returns, the column set in TableModelTemConLog.ics is
            // stored under the key temConLog, and the table is reloaded with the current cond.
            MvcProperties.storeColumn("temConLog", TableModelTemConLog.ics);
            processModelChange(null);
        }

    };

    /**
     * PanelTemConLog.register receives the listeners in this array order, so reordering it changes
     * which listener each position gets.
     */
    transient ActionListener[] als = new ActionListener[] { alRefresh,
            alExport, alColumnSetting, alSearch, alSearch3 };

    // 如下为温控器实时信息设置面板的代码
    // ///////////////////////////////////////////////////////////////////////////////////////

    // 更新按钮，绑定当前设置的温控器，即将温控器的信息反映到面板上来。
    transient ActionListener alRefreshConfig = new ActionListener() {
        // This listener is registered on both the Directive14 panels and the schedule panels,
        // which is why both panel types are handled below.
        public void actionPerformed(ActionEvent e) {
            String namePanel = JFrameGuiSuper.currName;
            JPanel p = JFrameGuiSuper.gui.getPanel(namePanel);
            // currTC is the controller selected elsewhere in the GUI. When it is null, the address
            // is read from whichever panel is active.
            TempretureController tc = TempretureController.currTC;

            int addr = 0;
            if (tc == null) {
                if (p instanceof PanelTemConfig) {
                    addr = ((PanelTemConfig) p).getTemConAddrCode();
                } else if (p instanceof PanelTemConfigDay) {
                    addr = ((PanelTemConfigDay) p).getTemConAddrCode();
                }
            }
            // With no selected controller and a panel of neither type, addr stays 0 and key 0 is
            // looked up. A null list only skips setting the count.
            List<TempretureController> l = TempretureController.map
                    .get((tc == null ? addr : tc.getTemConAddrCode()));
            if (p instanceof PanelTemConfig) {
                PanelTemConfig panel = (PanelTemConfig) p;
                // Only the panel titled Directive14.setTitles[1][0] gets its byte fields reset to
                // defaultValues[1]. correctDefaultValues runs first so those values are corrected
                // before being copied.
                if (namePanel.equals(Directive14.setTitles[1][0])) {
                    // 先重置一下默认值
                    Directive14.correctDefaultValues();

                    for (int k = 0; k < Directive14.defaultValues[1].length; k++) {
                        panel.setByte(k, Directive14.defaultValues[1][k]);
                    }
                }
                if (tc != null) {
                    panel.setTemConAddrCode(tc.getTemConAddrCode());
                    panel.setJTextFieldDetail(tc.toString());
                    panel.setJTextFieldTemConNo(tc.getTemConName());
                }
                if (l != null) {
                    panel.setJTextFieldTemConCount(l.size());
                }
            } else if (p instanceof PanelTemConfigDay) {
                PanelTemConfigDay panel = (PanelTemConfigDay) p;

                if (tc != null) {
                    panel.setTemConAddrCode(tc.getTemConAddrCode());
                    panel.setJTextFieldDetail(tc.toString());
                    panel.setJTextFieldTemConNo(tc.getTemConName());
                }
                if (l != null) {
                    panel.setJTextFieldTemConCount(l.size());
                }
            }

        }
    };

    // 提交设置，即将输入的设置数据，提交给相应的设备，提交后的直接结果反映到面板中，并且记录到日志中。
    transient ActionListener alSetConfig = new ActionListener() {
        public void actionPerformed(ActionEvent e) {
            // Every settings handler that sends or edits data requires TCSetPrivilege. Inquiries
            // require TCInquiryPrivilege instead.
            if (!(AuthSession.getInstance().getUser().hasPrivilege("TCSetPrivilege"))) {
                JOptionPane.showMessageDialog(JFrameGui.getGui(), "无设置权限！");
                return;
            }
            String namePanel = JFrameGuiSuper.currName;
            PanelTemConfig panel = (PanelTemConfig) JFrameGuiSuper.gui
                    .getPanel(namePanel);

            List<TemConLog> listTCL = new ArrayList<TemConLog>();
            int temConAddrCode = panel.getTemConAddrCode();
            // Address 0 means no control box was chosen, and the handler stops with a status
            // message.
            if (temConAddrCode == 0) {
                JFrameGuiSuper.gui.showStatus("请指定单元控制箱号！");
                return;
            }
            List<TempretureController> tcl = TempretureController
                    .getTemCon(temConAddrCode);
            boolean usable = false;
            // The assignment inside the condition makes usable true at the first controller whose
            // isState is true and ends the scan there. The box is rejected only when no controller
            // is usable.
            for (int i = 0; i < tcl.size(); i++) {
                if (usable = tcl.get(i).isState()) {
                    break;
                }
            }
            if (tcl == null || tcl.size() == 0 || (!usable)) {
                JOptionPane.showMessageDialog(null, Integer
                        .toHexString(temConAddrCode)
                        + "　单元控制箱不可用或不存在!");
                return;
            }
            // Keeps only the low 8 bits of the panel's number; for example 0x105 gives 5.
            byte temConNo = (byte) (panel.getJTextFieldTemConNo() & 0x00ff);

            List<Integer> l = new ArrayList<Integer>();
            if (temConNo == 0) {
                // 温控器号为0表示对该控制箱的全部温控器设置，需先确认
                if (JOptionPane.showConfirmDialog(JFrameGuiSuper.gui, "对单元控制箱"
                        + Integer.toHexString(temConAddrCode) + "的全部温控器设置吗?") != JOptionPane.OK_OPTION)
                    return;
                // Numbers 1 through the list size are queued without checking isState. For four
                // controllers the message therefore reads 4 controllers and 4 usable.
                int all = tcl.size();
                for (int i = 1; i <= all; i++) {
                    l.add(new Integer(i));
                }

                JOptionPane.showMessageDialog(JFrameGuiSuper.gui, "温控器: "
                        + tcl.size() + ", 可用:" + l.size());
            } else {
                // In setting mode neither existence nor state is checked, and number 0 is sent
                // once. Otherwise the number must lie in 1..size and the controller at index
                // temConNo - 1 must be usable.
                boolean settingMode = Directive14.setttingMode[panel.getNo()];
                // 设置模式看输入是否存在,而其它则看可用不可用
                if (!settingMode) {
                    if ((temConNo > tcl.size())
                            || (!tcl.get(temConNo - 1).isState())) {
                        JOptionPane.showMessageDialog(JFrameGuiSuper.gui,
                                "温控器不可用或不存在：" + temConNo);
                        return;
                    }
                }
                l.add(new Integer(settingMode ? 0 : (int) temConNo));
            }

            for (int k = 0; k < l.size(); k++) {
                // A fresh 8-byte array is built for each directive. Only the first
                // getByteNum(panel.getNo()) bytes come from the panel; the rest stay zero.
                byte data[] = new byte[8];

                Object objs[] = Directive14.mapSetTitles.get(namePanel);

                int nn = Directive14.getByteNum(panel.getNo());

                for (int i = 0; i < nn; i++) {
                    data[i] = panel.getByte(i);
                }

                Directive dir = new Directive14();
                dir.setAddrH(MvcProperties.getHiBYTE(temConAddrCode));
                dir.setAddrL(MvcProperties.getLowBYTE(temConAddrCode));
                dir.setNo(l.get(k).byteValue());
                // objs[1] holds the directive code for this panel's title as an Integer, and only
                // its low byte is sent.
                dir.setDirectiveCode((byte) (((Integer) objs[1]).intValue() & 0x00ff));
                dir.setData(data);
                dir.setUser(AuthSession.getInstance().getUser().getName());

                // Each directive becomes a TemConLog, and this list is what both setConfig and the
                // progress view receive.
                listTCL.add(new TemConLog(dir));
            }

            try {
                // On failure the message is shown, the batch is logged, and no progress view
                // appears.
                model.setConfig(listTCL, panel);

            } catch (Exception e1) {
                JOptionPane.showMessageDialog(panel, e1.getMessage());
                logger.error("Config Setting:" + listTCL, e1);
                return;
            }

            // Progress and content are shown only after setConfig returns normally.
            TableModelSetAll tableModelSetAll = new TableModelSetAll();

            PanelTemConfig.displayProgress(tableModelSetAll);

            PanelTemConfig.setContent(listTCL);

        }
    };

    // 查询设置，向相应的设备发出查询指令，并将指令反映到面板中。
    transient ActionListener alInqueryConfig = new ActionListener() {
        // Needs a single controller number. Unlike alSetConfig, 0 is rejected instead of meaning
        // every controller.
        public void actionPerformed(ActionEvent e) {
            if (!(AuthSession.getInstance().getUser()
                    .hasPrivilege("TCInquiryPrivilege"))) {
                JOptionPane.showMessageDialog(JFrameGui.getGui(), "无查询权限！");
                return;
            }

            String namePanel = JFrameGuiSuper.currName;
            PanelTemConfig panel = (PanelTemConfig) JFrameGuiSuper.gui
                    .getPanel(namePanel);

            int temConAddrCode = panel.getTemConAddrCode();
            if (temConAddrCode == 0) {
                JFrameGuiSuper.gui.showStatus("请指定单元控制箱号！");
                return;
            }
            List<TempretureController> tcl = TempretureController
                    .getTemCon(temConAddrCode);
            boolean usable = false;
            for (int i = 0; i < tcl.size(); i++) {
                if (usable = tcl.get(i).isState()) {
                    break;
                }
            }
            if (tcl == null || tcl.size() == 0 || (!usable)) {
                JOptionPane.showMessageDialog(null, Integer
                        .toHexString(temConAddrCode)
                        + "　单元控制箱不可用或不存在!");
                return;
            }
            byte temConNo = (byte) (panel.getJTextFieldTemConNo() & 0x00ff);
            if (temConNo == 0) {
                JOptionPane.showMessageDialog(null, "请指定温控器号");
                return;
            }
            if ((temConNo > tcl.size()) || (!tcl.get(temConNo - 1).isState())) {
                JOptionPane.showMessageDialog(JFrameGuiSuper.gui,
                        "温控器不可用或不存在：" + temConNo);
                return;
            }

            Object objs[] = Directive14.mapSetTitles.get(namePanel);
            Directive dir = new Directive14();
            dir.setAddrH(MvcProperties.getHiBYTE(temConAddrCode));
            dir.setAddrL(MvcProperties.getLowBYTE(temConAddrCode));
            dir.setNo(temConNo);

            // The inquiry code comes from the panel itself, not from mapSetTitles.
            dir.setDirectiveCode(panel.getInqDirective());

            try {
                model.inqueryConfig(temConAddrCode, dir);
            } catch (Exception e1) {
                e1.printStackTrace();
                JOptionPane.showMessageDialog(panel, e1.getMessage());
                return;
            }

            // 参数的结果存在data里面，于是得到的数值，需要根据定义来返回给用户
            panel.setDirective(dir.toString());
        }
    };

    /**
     * Sends one setting to every address listed in the panel's address list, after a confirmation.
     */
    transient ActionListener alHSKZQ = new ActionListener() {
        public void actionPerformed(ActionEvent e) {
            if (!(AuthSession.getInstance().getUser().hasPrivilege("TCSetPrivilege"))) {
                JOptionPane.showMessageDialog(JFrameGui.getGui(), "无设置权限！");
                return;
            }

            if (JOptionPane.showConfirmDialog(JFrameGuiSuper.gui, "设置所有单元控制箱吗?") != JOptionPane.OK_OPTION)
                return;

            String namePanel = JFrameGuiSuper.currName;
            PanelTemConfig panel = (PanelTemConfig) JFrameGuiSuper.gui
                    .getPanel(namePanel);

            List<TemConLog> listTCL = new ArrayList<TemConLog>();

            // 单元控制箱地址的数目
            int count = panel.getTemConCount();

            // 所有指令共用同一份设置数据
            byte data[] = new byte[8];
            Object objs[] = Directive14.mapSetTitles.get(namePanel);
            int nn = Directive14.getByteNum(panel.getNo());
            for (int ii = 0; ii < nn; ii++) {
                data[ii] = panel.getByte(ii);
            }

            for (int i = 0; i < count; i++) {
                Object obj = panel.getTemConAddrAt(i);
                // List entries are hex strings: "1a" parses to 26, which is the key used in
                // TempretureController.map.
                int temConAddrCode = Integer.parseInt((String) obj, 16);
                System.out.println("ViewTemConLogImpl:alHSKZQ:" + count + "," + i
                        + "," + obj);
                List<TempretureController> ll = TempretureController.map
                        .get(temConAddrCode);
                if (ll != null) {
                    // In setting mode, one non-dummy directive with number 0 is queued per box.
                    // Otherwise each controller gets a dummy directive with its own number,
                    // preceded by one setAll directive with number 0. A box of three controllers
                    // yields four entries, and isState is not checked.
                    int n = 1;
                    boolean settingMode = Directive14.setttingMode[panel
                            .getNo()];

                    if (!settingMode) {
                        n = ll.size();
                    }
                    for (int j = 0; j < n; j++) {
                        TempretureController tc = ll.get(j);
                        // The setAll head is added only on the first controller and only outside
                        // setting mode. It carries the box address, number 0 and the shared data.
                        if ((j == 0) && (!settingMode)) {
                            Directive dir = new Directive14();
                            dir.setAddrH(MvcProperties
                                    .getHiBYTE(tc.getTemConAddrCode()));
                            dir.setAddrL(MvcProperties
                                    .getLowBYTE(tc.getTemConAddrCode()));

                            dir.setDirectiveCode((byte) (((Integer) objs[1])
                                    .intValue() & 0x00ff));

                            dir.setData(data);
                            dir.setUser(AuthSession.getInstance().getUser().getName());
                            dir.setNo((byte) 0);
                            dir.setSetAll(true);

                            listTCL.add(new TemConLog(dir));
                        }

                        Directive dir = new Directive14();

                        dir.setAddrH(MvcProperties.getHiBYTE(tc
                                .getTemConAddrCode()));
                        dir.setAddrL(MvcProperties.getLowBYTE(tc
                                .getTemConAddrCode()));

                        dir
                                .setDirectiveCode((byte) (((Integer) objs[1])
                                        .intValue() & 0x00ff));

                        dir.setData(data);
                        dir.setUser(AuthSession.getInstance().getUser().getName());
                        dir.setNo(settingMode ? (byte) 0 : (byte) tc
                                .getTemConName());
                        if (!settingMode) {
                            // Per-controller entries that follow a setAll head are flagged as
                            // dummy.
                            dir.setDummy(true);
                        }
                        listTCL.add(new TemConLog(dir));

                    }
                } else {
                    // Addresses missing from the map are recorded through MvcProperties.write and
                    // skipped.
                    MvcProperties.write(temConAddrCode, " not exist");
                }
            }

            // Unlike alSetConfig, progress and content are shown before setConfig runs, so they
            // appear even when setConfig throws.
            TableModelSetAll tableModelSetAll = new TableModelSetAll();
            PanelTemConfig.displayProgress(tableModelSetAll);

            PanelTemConfig.setContent(listTCL);

            try {
                model.setConfig(listTCL, panel);

            } catch (Exception e1) {
                JOptionPane.showMessageDialog(panel, e1.getMessage());
                logger.error("Exception when Config All:" + listTCL, e1);
                return;
            }

        }
    };

    transient ActionListener alHSKZQGroup = new ActionListener() {
        public void actionPerformed(ActionEvent e) {
            if (!(AuthSession.getInstance().getUser().hasPrivilege("TCSetPrivilege"))) {
                JOptionPane.showMessageDialog(JFrameGui.getGui(), "无设置权限！");
                return;
            }

            String namePanel = JFrameGuiSuper.currName;
            PanelTemConfig panel = (PanelTemConfig) JFrameGuiSuper.gui
                    .getPanel(namePanel);

            List<TemConLog> listTCL = new ArrayList<TemConLog>();
            // Without a selected group the handler ends silently, before asking for confirmation.
            TemConSetGroup group = panel.getSelectedItem();
            if (group == null) {
                return;
            }
            if (JOptionPane.showConfirmDialog(JFrameGuiSuper.gui, "设置组"
                    + group.getGroupName() + "单元控制箱吗?") != JOptionPane.OK_OPTION)
                return;

            int count = 0;
            List<TempretureController> listTC = TemConSetGroup.map.get(group
                    .getGroupName());
            // count is assigned inside the condition. A group missing from TemConSetGroup.map or
            // with no members is reported and ends the handler.
            if (listTC == null || ((count = listTC.size()) == 0)) {
                JOptionPane.showMessageDialog(panel, "组中无内容");
                return;
            }
            System.out.println("ViewTemConLogImpl:alHSKZQGroup:" + group + ":"
                    + count);

            // Each member gets its own directive with its own address and number, with no setAll
            // head, no dummy flag and no isState check. The panel bytes are read again for every
            // member.
            for (int j = 0; j < count; j++) {
                TempretureController tc = listTC.get(j);

                Directive dir = new Directive14();

                dir.setAddrH(MvcProperties.getHiBYTE(tc.getTemConAddrCode()));
                dir.setAddrL(MvcProperties.getLowBYTE(tc.getTemConAddrCode()));

                byte data[] = new byte[8];
                Object objs[] = Directive14.mapSetTitles.get(namePanel);
                dir.setDirectiveCode((byte) (((Integer) objs[1]).intValue() & 0x00ff));
                int nn = Directive14.getByteNum(panel.getNo());

                for (int ii = 0; ii < nn; ii++) {
                    data[ii] = panel.getByte(ii);
                }

                dir.setData(data);
                dir.setUser(AuthSession.getInstance().getUser().getName());

                dir.setNo((byte) tc.getTemConName());

                listTCL.add(new TemConLog(dir));

            }

            TableModelSetAll tableModelSetAll = new TableModelSetAll();
            PanelTemConfig.displayProgress(tableModelSetAll);

            PanelTemConfig.setContent(listTCL);

            try {
                model.setConfig(listTCL, panel);

            } catch (Exception e1) {

                JOptionPane.showMessageDialog(panel, e1.getMessage());
                logger.error("Exception when Config All:" + listTCL, e1);
                return;
            }

        }
    };

    // 事件监听
    transient ItemListener il = new ItemListener() {
        // Runs both on selection changes and from registerConfig with a null event. It therefore
        // reads nothing from e and finds its panel through currName.
        public void itemStateChanged(ItemEvent e) {
            String namePanel = JFrameGuiSuper.currName;
            PanelTemConfig panel = null;

            // Ignores a current panel that is not a PanelTemConfig, such as a schedule panel.
            if (!(JFrameGuiSuper.gui.getPanel(namePanel) instanceof PanelTemConfig)) {
                return;
            }

            panel = (PanelTemConfig) JFrameGuiSuper.gui.getPanel(namePanel);
            int temConAddrCode = panel.getTemConAddrCode();
            List<TempretureController> tcl = TempretureController
                    .getTemCon(temConAddrCode);
            // An unknown address clears the detail and sets the count to 0. Otherwise the first
            // controller's text and the list size are shown.
            if (tcl == null || tcl.size() == 0) {
                panel.setJTextFieldDetail("");
                panel.setJTextFieldTemConCount(0);
            } else {
                panel.setJTextFieldDetail(tcl.get(0).toString());
                panel.setJTextFieldTemConCount(tcl.size());
            }
        }
    };

    /**
     * 设置面板的按钮监听：设置、查询、更新、全部设置、按组设置
     */
    private transient ActionListener alsConfig[] = new ActionListener[] {
            alSetConfig, alInqueryConfig, alRefreshConfig, alHSKZQ,
            alHSKZQGroup };

    // 注册
    public void registerConfig() {
        // Defaults are corrected once before any panel is registered.
        Directive14.correctDefaultValues();

        List<TemConSetGroup> listGroup = null;
        try {
            // User type 3 reads groups through the network model; any other type reads them
            // through the DB model. A failure is only logged, which leaves listGroup null so no
            // group items are set.
            if(AuthSession.getInstance().getUser().getType() == 3 ){
                listGroup = ModelNetImplTemConSetGroup.getInstance().get();
            }else{
                listGroup = ModelDBImplTemConSetGroup.getInstance().get();
            }
       } catch (Exception e) {
            logger.error("形成温控器设置面板时，", e);
       }

        for (int i = 0; i < Directive14.setTitles.length; i++) {
            // Titles whose panel is not in the GUI return null and are skipped.
            PanelTemConfig panel = (PanelTemConfig) JFrameGuiSuper.gui
                    .getPanel(Directive14.setTitles[i][0].toString());
            if (panel != null) {
                panel.register(alsConfig, il);
              	// The address list follows the same user-type rule as the groups: network model
              	// for type 3, DB model otherwise.
              	if(AuthSession.getInstance().getUser().getType() == 3 ){
            	   panel.setTemConAddrCodes(ModelNetImplTemCon.getInstance()
                        .toTemConString().toArray());
              	}else{
            		   panel.setTemConAddrCodes(ModelDBImplTemCon.getInstance()
                               .toTemConString().toArray());
            	}

                // il finds its panel through currName, so currName must point at this panel before
                // the call. After the loop it holds the last registered title.
                JFrameGuiSuper.currName = (String) Directive14.setTitles[i][0];
                il.itemStateChanged(null);

                if (listGroup != null) {
                    panel.setItems(listGroup.toArray());
                }
            }
        }

    }

    // 如下是日程的设置
    // ///////////////////////////////////////////////////////////////////////////////////////////////

    transient ActionListener alRefreshConfigDay = new ActionListener() {

        public void actionPerformed(ActionEvent e) {

            TempretureController tc = TempretureController.currTC;
            if (tc == null) {
                JFrameGuiSuper.gui.showStatus("请先在温控器布署中选择！");
                return;
            }

            String namePanel = JFrameGuiSuper.currName;
            PanelTemConfigDay panel = (PanelTemConfigDay) JFrameGuiSuper.gui
                    .getPanel(namePanel);

            panel.setTemConAddrCode(tc.getTemConAddrCode());
            panel.setJTextFieldDetail(tc.toString());
            panel.setJTextFieldTemConCount(tc.getTemConName());
            panel.setJTextFieldTemConNo(tc.getTemConName());

        }
    };

    // 提交设置，即将输入的设置数据，提交给相应的设备，提交后的直接结果反映到面板中，并且记录到日志中。
    transient ActionListener alSetConfigDay = new ActionListener() {
        // Mirrors alSetConfig but builds Directive54 objects with the whole byte array from
        // panel.getByte() and has no setting mode.
        public void actionPerformed(ActionEvent e) {
            if (!(AuthSession.getInstance().getUser().hasPrivilege("TCSetPrivilege"))) {
                JOptionPane.showMessageDialog(JFrameGui.getGui(), "无设置权限！");
                return;
            }

            String namePanel = JFrameGuiSuper.currName;
            PanelTemConfigDay panel = (PanelTemConfigDay) JFrameGuiSuper.gui
                    .getPanel(namePanel);

            List<TemConLog> listTCL = new ArrayList<TemConLog>();
            int temConAddrCode = panel.getTemConAddrCode();
            if (temConAddrCode == 0) {
                JFrameGuiSuper.gui.showStatus("请指定单元控制箱号！");
                return;
            }
            List<TempretureController> tcl = TempretureController
                    .getTemCon(temConAddrCode);

            boolean usable = false;
            for (int i = 0; i < tcl.size(); i++) {
                if (usable = tcl.get(i).isState()) {
                    break;
                }
            }

            if (tcl == null || tcl.size() == 0 || (!usable)) {
                JOptionPane.showMessageDialog(null, Integer
                        .toHexString(temConAddrCode)
                        + "　单元控制箱不可用或不存在!");
                return;
            }
            byte temConNo = (byte) (panel.getJTextFieldTemConNo() & 0x00ff);

            List<Integer> l = new ArrayList<Integer>();
            if (temConNo == 0) {
                // 温控器号为0表示对该控制箱的全部可用温控器设置，需先确认
                if (JOptionPane.showConfirmDialog(JFrameGuiSuper.gui, "对单元控制箱"
                        + Integer.toHexString(temConAddrCode) + "的全部温控器设置吗?") != JOptionPane.OK_OPTION)
                    return;
                int all = tcl.size();

                // Only usable controllers are queued. With states true, false, true, true the list
                // is 1, 3, 4, and the message reads 4 controllers and 3 usable.
                for (int i = 1; i <= all; i++) {
                    if (tcl.get(i - 1).isState()) {
                        l.add(new Integer(i));
                    }
                }

                JOptionPane.showMessageDialog(JFrameGuiSuper.gui, "温控器: "
                        + tcl.size() + ", 可用:" + l.size());
            } else {
                // A single number must lie in 1..size and its controller at index temConNo - 1
                // must be usable.
                if ((temConNo > tcl.size()) || (!tcl.get(temConNo - 1).isState())) {
                    JOptionPane.showMessageDialog(JFrameGuiSuper.gui,
                            "温控器不可用或不存在：" + temConNo);
                    return;
                }
                l.add(new Integer(temConNo));
            }

            for (int k = 0; k < l.size(); k++) {
                // getByte is called again for each directive in the batch.
                byte data[] = panel.getByte();
                Directive dir = new Directive54();
                dir.setAddrH(MvcProperties.getHiBYTE(temConAddrCode));
                dir.setAddrL(MvcProperties.getLowBYTE(temConAddrCode));
                dir.setNo((byte) l.get(k).intValue());
                // The code is looked up by panel title through getDirectiveIndex into
                // Directive54.directives.
                dir.setDirectiveCode(Directive54.directives[Directive54
                        .getDirectiveIndex(namePanel)]);
                dir.setUser(AuthSession.getInstance().getUser().getName());
                dir.setData(data);

                listTCL.add(new TemConLog(dir));
            }

            try {
                // Progress and content are shown only after setConfig returns normally.
                model.setConfig(listTCL, panel);

            } catch (Exception e1) {
                JOptionPane.showMessageDialog(panel, e1.getMessage());
                logger.error("Config All:" + listTCL, e1);
                return;
            }
System.out.println("ViewTemConLogImpl:alSetConfigDay:listTCL=" + listTCL);
            TableModelSetAll tableModelSetAll = new TableModelSetAll();
            PanelTemConfigDay.displayProgress(tableModelSetAll);

            PanelTemConfigDay.setContent(listTCL);

        }
    };

    // 查询日程设置，向相应的设备发出查询指令，并将指令反映到面板中。
    transient ActionListener alInqueryConfigDay = new ActionListener() {
        // Unlike alInqueryConfig, the box's controller list is not consulted. Only the address and
        // the number must be nonzero.
        public void actionPerformed(ActionEvent e) {
            if (!(AuthSession.getInstance().getUser()
                    .hasPrivilege("TCInquiryPrivilege"))) {
                JOptionPane.showMessageDialog(JFrameGui.getGui(), "无设置权限！");
                return;
            }

            String namePanel = JFrameGuiSuper.currName;
            PanelTemConfigDay panel = (PanelTemConfigDay) JFrameGuiSuper.gui
                    .getPanel(namePanel);

            int temConAddrCode = panel.getTemConAddrCode();
            if (temConAddrCode == 0) {
                JFrameGuiSuper.gui.showStatus("请指定单元控制箱号！");
                return;
            }

            byte temConNo = (byte) (panel.getJTextFieldTemConNo() & 0x00ff);
            if (temConNo == 0) {
                JOptionPane.showMessageDialog(null, "请指定温控器号");
                return;
            }

            Directive dir = new Directive54();
            dir.setAddrH(MvcProperties.getHiBYTE(temConAddrCode));
            dir.setAddrL(MvcProperties.getLowBYTE(temConAddrCode));
            dir.setNo(temConNo);

            // directiveInqs is indexed the same way as directives, so each schedule panel pairs a
            // set code with an inquiry code.
            dir
                    .setDirectiveCode(Directive54.directiveInqs[Directive54
                            .getDirectiveIndex(namePanel)]);
            dir.setUser(AuthSession.getInstance().getUser().getName());
            // The query carries a zeroed 48-byte data array.
            byte d[] = new byte[48];
            dir.setData(d);

            try {
                model.inqueryConfig(temConAddrCode, dir);
            } catch (Exception e1) {
                e1.printStackTrace();
                JOptionPane.showMessageDialog(panel, e1.getMessage());
                return;
            }

            // 参数的结果存在data里面，于是得到的数值，需要根据定义来返回给用户
            panel.setDirective(dir.toString());
        }
    };

    /**
     * Clipboard for alCopy and alPaste. One instance serves every schedule panel, so data copied
     * on one panel can be pasted on another. It stays null until the first copy.
     */
    private byte[] data;

    private int temConAddrCode;

    private int temConNo;

    /**
     * 复制
     */
    transient ActionListener alCopy = new ActionListener() {

        public void actionPerformed(ActionEvent e) {
            if (!(AuthSession.getInstance().getUser().hasPrivilege("TCSetPrivilege"))) {
                JOptionPane.showMessageDialog(JFrameGui.getGui(), "无设置权限！");
                return;
            }
            String namePanel = JFrameGuiSuper.currName;
            PanelTemConfigDay panel = (PanelTemConfigDay) JFrameGuiSuper.gui
                    .getPanel(namePanel);
            // Keeps the array returned by getByte together with the address and number. alPaste
            // restores all three.
            data = panel.getByte();
            temConAddrCode = panel.getTemConAddrCode();
            temConNo = panel.getJTextFieldTemConNo();
            JFrameGuiSuper.gui.showStatus(namePanel + "数据复制完毕");
        }
    };

    /**
     * 粘贴
     */
    transient ActionListener alPaste = new ActionListener() {

        public void actionPerformed(ActionEvent e) {
            if (!(AuthSession.getInstance().getUser()
                    .hasPrivilege("TCSetPrivilege"))) {
                JOptionPane.showMessageDialog(JFrameGui.getGui(), "无设置权限！");
                return;
            }
            // A paste before any copy only sets the status text.
            if (data == null) {
                JFrameGuiSuper.gui.showStatus("无粘贴数据！");
                return;
            }

            String namePanel = JFrameGuiSuper.currName;
            PanelTemConfigDay panel = (PanelTemConfigDay) JFrameGuiSuper.gui
                    .getPanel(namePanel);
            // Writes the bytes first, then the address and number that were copied with them.
            panel.setByte(data);

            panel.setTemConAddrCode(temConAddrCode);
            panel.setJTextFieldTemConNo(temConNo);

            JFrameGuiSuper.gui.showStatus("数据粘贴完毕");
        }
    };

    /**
     * 导入
     */
    transient ActionListener alImport = new ActionListener() {

        public void actionPerformed(ActionEvent e) {
            if (!(AuthSession.getInstance().getUser().hasPrivilege("TCSetPrivilege"))) {
                JOptionPane.showMessageDialog(JFrameGui.getGui(), "无设置权限！");
                return;
            }
            // The Yes/No dialog is compared with OK_OPTION. In JOptionPane, YES_OPTION and
            // OK_OPTION are both 0, so Yes passes.
            if (JOptionPane.showConfirmDialog(JFrameGuiSuper.gui, "确定导入吗？",
                    "导入对话框", JOptionPane.YES_NO_OPTION) != JOptionPane.OK_OPTION)
                return;

            // A null list from processImport ends the handler without touching any panel.
            List<byte[]> ll = con.processImport();
            if (ll == null)
                return;
            String namePanel = JFrameGuiSuper.currName;

            // On the panel titled 日程设置与查询, only the first imported array is applied.
            if (namePanel.equals("日程设置与查询")) {
                PanelTemConfigDay panel = (PanelTemConfigDay) JFrameGuiSuper.gui
                        .getPanel(namePanel);
                panel.setByte(ll.get(0));
            } else {
                // On a panel accepted by checkState, array i fills the panel titled
                // Directive54.titles[i + 1], so three arrays fill titles 1, 2 and 3. The done
                // status appears even when no panel was filled.
                if (checkState(namePanel)) {
                    for (int i = 0; i < ll.size(); i++) {
                        PanelTemConfigDay panel = (PanelTemConfigDay) JFrameGuiSuper.gui
                                .getPanel(Directive54.titles[i + 1]);
                        panel.setByte(ll.get(i));
                    }
                }
            }
            JFrameGuiSuper.gui.showStatus("数据导入完毕");

        }
    };

    /**
     * Returns true for titles at index 1 through length - 2, which excludes the first and last.
     * With five titles, indices 1, 2 and 3 match.
     */
    public boolean checkState(String name) {
        for (int i = 1; i < Directive54.titles.length - 1; i++) {
            if (name.equals(Directive54.titles[i])) {
                return true;
            }
        }
        return false;
    }

    /**
     * Schedule version of alHSKZQ. It sends Directive54 data to every listed address, but only to
     * usable controllers.
     */
    transient ActionListener alHSKZQDay = new ActionListener() {
        public void actionPerformed(ActionEvent e) {
            if (!(AuthSession.getInstance().getUser().hasPrivilege("TCSetPrivilege"))) {
                JOptionPane.showMessageDialog(JFrameGui.getGui(), "无设置权限！");
                return;
            }

            if (JOptionPane.showConfirmDialog(JFrameGuiSuper.gui, "设置所有单元控制箱吗?") != JOptionPane.OK_OPTION)
                return;

            String namePanel = JFrameGuiSuper.currName;
            PanelTemConfigDay panel = (PanelTemConfigDay) JFrameGuiSuper.gui
                    .getPanel(namePanel);

            List<TemConLog> listTCL = new ArrayList<TemConLog>();

            int count = panel.getTemConCount();

            for (int i = 0; i < count; i++) {
                Object obj = panel.getTemConAddrAt(i);
                int temConAddrCode = Integer.parseInt((String) obj, 16);
                System.out.println("ViewTemConLogImpl:alHSKZQDay:" + count + ","
                        + i + "," + obj);
                List<TempretureController> ll = TempretureController.map
                        .get(temConAddrCode);
                if (ll == null) {
                    MvcProperties.write(temConAddrCode, " not exist");
                    continue;
                }

                int n = ll.size();
                // The bytes are read once per box, and all directives for that box share them.
                byte data[] = panel.getByte();
                // Guarantees one setAll head per box, placed just before the first usable
                // controller. States false, true, true give setAll, dummy 2, dummy 3, while a box
                // with no usable controller adds nothing.
                boolean setAllQueued = false;

                for (int j = 0; j < n; j++) {
                    TempretureController tc = ll.get(j);
                    // Inactive controllers are shown in the status bar and skipped.
                    if (!tc.isState()) {
                        JFrameGuiSuper.gui.showStatus(tc);
                        continue;
                    }

                    if (!setAllQueued) {
                        setAllQueued = true;
                        Directive dir = new Directive54();
                        dir.setAddrH(MvcProperties.getHiBYTE(tc
                                .getTemConAddrCode()));
                        dir.setAddrL(MvcProperties.getLowBYTE(tc
                                .getTemConAddrCode()));
                        dir.setNo((byte) 0);

                        dir
                                .setDirectiveCode(Directive54.directives[Directive54
                                        .getDirectiveIndex(namePanel)]);
                        dir.setData(data);
                        dir.setUser(AuthSession.getInstance().getUser().getName());
                        dir.setSetAll(true);

                        listTCL.add(new TemConLog(dir));
                    }

                    Directive dir = new Directive54();

                    dir.setAddrH(MvcProperties.getHiBYTE(tc
                            .getTemConAddrCode()));
                    dir.setAddrL(MvcProperties.getLowBYTE(tc
                            .getTemConAddrCode()));
                    dir.setNo((byte) tc.getTemConName());

                    dir
                            .setDirectiveCode(Directive54.directives[Directive54
                                    .getDirectiveIndex(namePanel)]);
                    dir.setData(data);
                    dir.setUser(AuthSession.getInstance().getUser().getName());
                    dir.setDummy(true);
                    listTCL.add(new TemConLog(dir));
                }
            }

            // Here setConfig runs before the progress view, unlike in alHSKZQ.
            try {
                model.setConfig(listTCL, panel);

            } catch (Exception e1) {
                JOptionPane.showMessageDialog(panel, e1.getMessage());
                logger.error("Config All:" + listTCL, e1);
                return;
            }
System.out.println("ViewTemConLogImpl:alHSKZQDay:listSetAll=" + listTCL);
            TableModelSetAll tableModelSetAll = new TableModelSetAll();
            PanelTemConfigDay.displayProgress(tableModelSetAll);

            PanelTemConfigDay.setContent(listTCL);

        }
    };

    /**
     * Sends the schedule panel's data to each member of the selected group, after a confirmation.
     */
    transient ActionListener alHSKZQDayGroup = new ActionListener() {
        public void actionPerformed(ActionEvent e) {
            if (!(AuthSession.getInstance().getUser().hasPrivilege("TCSetPrivilege"))) {
                JOptionPane.showMessageDialog(JFrameGui.getGui(), "无设置权限！");
                return;
            }

            String namePanel = JFrameGuiSuper.currName;
            PanelTemConfigDay panel = (PanelTemConfigDay) JFrameGuiSuper.gui
                    .getPanel(namePanel);

            List<TemConLog> listTCL = new ArrayList<TemConLog>();

            TemConSetGroup group = panel.getSelectedItem();
            if (group == null) {
                return;
            }
            if (JOptionPane.showConfirmDialog(JFrameGuiSuper.gui, "设置组"
                    + group.getGroupName() + "单元控制箱吗?") != JOptionPane.OK_OPTION)
                return;

            int count = 0;
            List<TempretureController> listTC = TemConSetGroup.map.get(group
                    .getGroupName());
            if (listTC == null || ((count = listTC.size()) == 0)) {
                JOptionPane.showMessageDialog(panel, "组中无内容");
                return;
            }
            System.out.println("ViewTemConLogImpl:alHSKZQDayGroup:" + group
                    + ":" + count);

            for (int j = 0; j < count; j++) {
                TempretureController tc = listTC.get(j);

                // Inactive members are skipped, unlike in the Directive14 group handler.
                if (!tc.isState()) {
                    JFrameGuiSuper.gui.showStatus(tc);
                    continue;
                }

                // The panel bytes are read again for every member.
                byte data[] = panel.getByte();

                Directive dir = new Directive54();

                dir.setAddrH(MvcProperties.getHiBYTE(tc.getTemConAddrCode()));
                dir.setAddrL(MvcProperties.getLowBYTE(tc.getTemConAddrCode()));

                dir.setNo((byte) tc.getTemConName());

                dir
                        .setDirectiveCode(Directive54.directives[Directive54
                                .getDirectiveIndex(namePanel)]);
                dir.setData(data);
                dir.setUser(AuthSession.getInstance().getUser().getName());

                listTCL.add(new TemConLog(dir));

            }
            try {
                model.setConfig(listTCL, panel);

            } catch (Exception e1) {
                JOptionPane.showMessageDialog(panel, e1.getMessage());
                logger.error("Config All:" + listTCL, e1);
                return;
            }
System.out.println("ViewTemConLogImpl:alHSKZQDayGroup:listSetAll=" + listTCL);

            TableModelSetAll tableModelSetAll = new TableModelSetAll();
            PanelTemConfigDay.displayProgress(tableModelSetAll);

            PanelTemConfigDay.setContent(listTCL);

        }
    };

    /**
     * Reuses alRefreshConfig from the Directive14 side. PanelTemConfigDay.register receives the
     * listeners in this array order.
     */
    private transient ActionListener alsConfigDay[] = new ActionListener[] {
            alSetConfigDay, alInqueryConfigDay, alRefreshConfig, alCopy,
            alPaste, alHSKZQDay, alImport, alHSKZQDayGroup };

    // 事件监听
    transient ItemListener ilDay = new ItemListener() {
        // Like il, it runs on selection changes and from registerConfigDay with a null event, and
        // it locates its panel through currName.
        public void itemStateChanged(ItemEvent e) {
            String namePanel = JFrameGuiSuper.currName;
            PanelTemConfigDay panel = null;

            if (!(JFrameGuiSuper.gui.getPanel(namePanel) instanceof PanelTemConfigDay)) {
                return;
            }

            panel = (PanelTemConfigDay) JFrameGuiSuper.gui.getPanel(namePanel);
            int temConAddrCode = panel.getTemConAddrCode();
            List<TempretureController> tcl = TempretureController
                    .getTemCon(temConAddrCode);
            // An unknown address shows its hex form followed by 不存在 (26 shows as 1a), and the
            // count field is left as it was. A known address also resets the number field to 1.
            if (tcl == null || tcl.size() == 0) {
                panel
                        .setJTextFieldDetail(Integer.toHexString(temConAddrCode)
                                + "不存在");
            } else {
                panel.setJTextFieldDetail(tcl.get(0).toString());
                panel.setJTextFieldTemConCount(tcl.size());
                panel.setJTextFieldTemConNo(1);
            }
        }
    };

    /**
     * 注册
     */
    public void registerConfigDay() {
        // Uses the same group and address rules as registerConfig but skips correctDefaultValues.
        // It walks every Directive54 title, including the first and last ones that checkState
        // excludes.
        List<TemConSetGroup> listGroup = null;
        try {
            if(AuthSession.getInstance().getUser().getType() == 3 ){
                listGroup = ModelNetImplTemConSetGroup.getInstance().get();
            }else{
                listGroup = ModelDBImplTemConSetGroup.getInstance().get();
            }
       } catch (Exception e) {
            logger.error("形成温控器设置面板时，", e);
       }

        for (int i = 0; i < Directive54.titles.length; i++) {
            PanelTemConfigDay panel = (PanelTemConfigDay) JFrameGuiSuper.gui
                    .getPanel(Directive54.titles[i]);
            if (panel != null) {

                panel.register(alsConfigDay, ilDay);
              	if(AuthSession.getInstance().getUser().getType() == 3 ){
            	  	panel.setTemConAddrCodes(ModelNetImplTemCon.getInstance()
                        .toTemConString().toArray());
              	}else{
            		   panel.setTemConAddrCodes(ModelDBImplTemCon.getInstance()
                               .toTemConString().toArray());
            	}
         
                // currName must name this panel before ilDay runs. After the loop it holds the
                // last title registered.
                JFrameGuiSuper.currName = Directive54.titles[i];
                ilDay.itemStateChanged(null);

                if (listGroup != null) {
                    panel.setItems(listGroup.toArray());
                }
            }
        }
    }

}
