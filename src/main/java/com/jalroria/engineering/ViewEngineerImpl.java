/*
 * Drives the engineering-records screen by wiring its panel's buttons and table to a model and
 * controller. Each button listener reads the form through JPanelEng, hands the record to the
 * Controller, and then asks the model for the record's row index so the table selection follows
 * the change. Searches and refreshes rebuild the shared cond string, and processModelChange
 * re-queries the model with it to refill the table. The panel is found through the frame's panel
 * registry. Its listeners are registered from field initializers, so they exist before the
 * constructor body runs.
 */
package com.jalroria.engineering;

import com.jalroria.Controller;
import com.jalroria.View;
import com.jalroria.engineering.ORM.EngineerInfo;
import com.jalroria.engineering.gui.JPanelEng;
import com.jalroria.gui.JFrameGuiSuper;
import com.jalroria.remoteManagement.gui.JFrameGuiServer;
import com.jalroria.util.ToolKit;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.JOptionPane;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class ViewEngineerImpl implements View<Controller<EngineerInfo>>
{

    /**
     * Queried on every processModelChange; this view adds itself as one of its listeners.
     */
    private ModelEngineer model;
    private TableModelEng table;
    /**
     * Set by addControllerListener; every edit listener calls it, so it must be set before any
     * button is pressed.
     */
    private Controller<EngineerInfo> con;
    private JPanelEng jPanelEng;
    /**
     * Current search filter, null for "all rows"; kept between calls so a refresh or a model
     * change re-applies the last search.
     */
    private String cond;

    /**
     * als and lsl are instance fields, so their initializers have already run when the body
     * registers them.
     */
    public ViewEngineerImpl(ModelEngineer model)
    {
        this.model = model;
        this.model.addViewListener(this);
        jPanelEng = (JPanelEng) JFrameGuiServer.getGui().getPanel(JPanelEng.name);
        jPanelEng.register(als);
        table = new TableModelEng(jPanelEng.getJTable());
        jPanelEng.register(lsl, table);
    }

    @Override
    public void addControllerListener(Controller con)
    {
        this.con = con;

    }

    /**
     * The argument is ignored; the list is always re-read with the stored cond, and any failure is
     * only printed, leaving the table unchanged.
     */
    @Override
    public void processModelChange(Object obj)
    {
        try
        {
        	List<EngineerInfo> list=model.get(cond);
            table.setList(list);
            jPanelEng.setContent();
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    public static void main(String[] args)
    {



    }

    // ------------------------以下是内部类------------------------

    // 新增
    transient
    ActionListener alInsert = new ActionListener()
    {
    	
        // Does nothing when get() returns null, since it has already shown a validation dialog.
        public void actionPerformed(ActionEvent e)
        {
            EngineerInfo ei = jPanelEng.get();
            if (ei == null)
                return;
            con.processInsert(ei);
            int index = model.get(ei);
            jPanelEng.setSelectedIndex(index);
            index = jPanelEng.getSelectedIndex();
            if (index < 0)
            {
                jPanelEng.setSelectedIndex(index);
            }
        }
    };

    // 删除
    transient
    ActionListener alDelete = new ActionListener()
    {

        // The index is read before deletion because afterwards the model may no longer hold the
        // record.
        public void actionPerformed(ActionEvent e)
        {
            EngineerInfo pro = jPanelEng.get();
            if (pro == null)
                return;
            int index = model.get(pro);
            if(index < 0)
            	return;
            con.processDelete(pro);
            // If the deleted row was the last one, the size now equals its old index, so the
            // previous row is selected; e.g. 5 rows, delete index 4, size 4, select 3.
            if (model.getSize() == index)
            {
                // Deleting the only row gives -1, and no selection is made.
                if (--index < 0)
                {
                    return;
                }
            }
            jPanelEng.setSelectedIndex(index);
            index = jPanelEng.getSelectedIndex();
            if (index < 0)
            {
                jPanelEng.setSelectedIndex(index);
            }
        }
    };

    // 修改
    transient
    ActionListener alUpdate = new ActionListener()
    {
        public void actionPerformed(ActionEvent e)
        {
            EngineerInfo pro = jPanelEng.get();
            if (pro == null)
                return;
            con.processUpdate(pro);
            int index = model.get(pro);
            jPanelEng.setSelectedIndex(index);
            index = jPanelEng.getSelectedIndex();
            if (index < 0)
            {
                jPanelEng.setSelectedIndex(index);
            }
        }
    };

    // 刷新
    transient
    ActionListener alRefresh = new ActionListener()
    {
        // Marks the model dirty before re-querying with the current search condition, so an active
        // search stays applied.
        public void actionPerformed(ActionEvent e)
        {
            model.setDirty(true);
            processModelChange(cond);
        }
    };

    // 导出
    transient
    ActionListener alExport = new ActionListener()
    {
        public void actionPerformed(ActionEvent e)
        {
            if (JOptionPane.showConfirmDialog(JFrameGuiSuper.gui, "确定导出吗？", "导出对话框",
                    JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION)
            {
                // Export is only on ControllerEngineerImpl, so the controller must be of that type
                // or the cast throws.
                ControllerEngineerImpl controller = (ControllerEngineerImpl) con;
                controller.processExport();
            }
        }
    };

    // 搜索
    transient
    ActionListener alSearch = new ActionListener()
    {
        public void actionPerformed(ActionEvent e)
        {
            String value = jPanelEng.getValue();
            // A blank search box clears the filter and shows all rows.
            if (value == null || value.equals(""))
            {
                cond = null;
            } else
            {
                String item = jPanelEng.getItem();
                // Maps the chosen display label to the column name at the same position in
                // DBtitles; if there is no match the search is dropped.
                item = ToolKit.getCorresponding(item, EngineerInfo.titles, EngineerInfo.DBtitles);
                if(item==null)
                	return;
                // 转义单引号
                value = value.replace("'", "''");
                // Mode 0 builds an exact test, e.g. EngName= 'abc'; any other mode builds EngName
                // like '%abc%'. Single quotes have already been doubled, so O'Neil becomes
                // O''Neil.
                if (jPanelEng.getMode() == 0)
                {
                    cond = item + "= '" + value + "'";
                } else
                {
                    cond = item + " like '%" + value + "%'";
                }
            }
            System.out.println("ViewCustomerImpl:" + cond);
            processModelChange(cond);
        }
    };

    // 按顺序注册到面板按钮的listener
    transient
    ActionListener als[] =
    { alInsert, alDelete, alUpdate, alRefresh, alExport, alSearch };

    // 表格选择增加listener
    ListSelectionListener lsl = new ListSelectionListener()
    {

        public void valueChanged(ListSelectionEvent e)
        {
            int index = jPanelEng.getSelectedIndex();
            // A cleared selection gives -1, and the form keeps its contents.
            if (index < 0)
                return;
            // A null here means the table row has no matching model entry.
            EngineerInfo pro = model.getByIndex(index);
            if (pro == null)
            {
                JOptionPane.showMessageDialog(jPanelEng, "无效索引");
                return;
            }
            jPanelEng.set(pro);
        }
    };

}
