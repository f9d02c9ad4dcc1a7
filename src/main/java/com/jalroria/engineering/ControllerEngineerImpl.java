/*
 * Swing controller that connects an engineering view to a ModelEngineer. Insert, delete, update
 * and export each first check the session user's privileges and show a dialog and stop if the
 * check fails. Otherwise they call the model and report the outcome in a status bar. Model
 * exceptions are caught and reported here and never reach the view.
 */
package com.jalroria.engineering;

import com.jalroria.Controller;
import com.jalroria.View;
import com.jalroria.engineering.ORM.EngineerInfo;
import com.jalroria.gui.JFrameGui;
import com.jalroria.gui.JFrameGuiSuper;
import com.jalroria.remoteManagement.gui.JFrameGuiServer;
import com.jalroria.user.AuthSession;

import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.filechooser.FileFilter;
import javax.swing.filechooser.FileNameExtensionFilter;

public class ControllerEngineerImpl implements Controller<EngineerInfo>
{
    private ModelEngineer model;
    private View view;
    public ControllerEngineerImpl(ModelEngineer model, View view)
    {
        this.model = model;
        this.view  = view;
        // Registering with the view in the constructor lets the view call back into the process
        // methods as soon as the controller exists.
        this.view.addControllerListener(this);
    }
    
    @Override
    public void processInsert(EngineerInfo eng)
    {
        // The same privilege string is tested before every operation; how hasPrivilege reads the
        // comma-separated names is decided in User.
        if(!AuthSession.getInstance().getUser().hasPrivilege("ServerView,SuperPrivilege"))
        {
            JOptionPane.showMessageDialog(JFrameGui.getGui(), "无设置权限！");
            return;
        }
        try
        {
            model.insert(eng);
            JFrameGuiServer.getGui().showStatus("插入成功：" + eng);
            
        } catch (Exception e)
        {
            e.printStackTrace();
            JFrameGuiServer.getGui().showStatus("插入失败：" + eng);
        }
    }

    @Override
    public void processDelete(EngineerInfo eng)
    {
        if(!AuthSession.getInstance().getUser().hasPrivilege("ServerView,SuperPrivilege"))
        {
            JOptionPane.showMessageDialog(JFrameGui.getGui(), "无设置权限！");
            return;
        }
        try
        {
            model.delete(eng);
            JFrameGuiServer.getGui().showStatus("删除成功：" + eng);
        } catch (Exception e)
        {
            e.printStackTrace();
            JFrameGuiServer.getGui().showStatus("删除失败：" + eng);
        }
    }

    @Override
    public void processUpdate(EngineerInfo eng)
    {
        if(!AuthSession.getInstance().getUser().hasPrivilege("ServerView,SuperPrivilege"))
        {
            JOptionPane.showMessageDialog(JFrameGui.getGui(), "无设置权限！");
            return;
        }
        try
        {
            model.update(eng);
            JFrameGuiServer.getGui().showStatus("修改成功" +  eng);
            
        } catch (Exception e)
        {
            e.printStackTrace();
            JFrameGuiServer.getGui().showStatus("修改失败" + eng);
        }
    }

    /**
     * 导出成excel
     */
    public void processExport()
    {
        if(!AuthSession.getInstance().getUser().hasPrivilege("ServerView,SuperPrivilege"))
        {
            JOptionPane.showMessageDialog(JFrameGui.getGui(), "无设置权限！");
            return;
        }
        String filename;
        try
        {
            // Cancelling or closing the chooser returns quietly, with no status change and no file
            // written.
            JFileChooser jfc = new JFileChooser();
            FileFilter ff = new FileNameExtensionFilter(".xls","xls");   
            jfc.setFileFilter(ff);
            int result = jfc.showSaveDialog(null);
            if (result != JFileChooser.APPROVE_OPTION)
            {
                return;
            }
            File file = jfc.getSelectedFile();
            filename = file.getAbsolutePath();
            // The extension test ignores case, so "Report.XLS" is kept as is and "report" becomes
            // "report.xls".
            if (!filename.toLowerCase().endsWith(".xls"))
            {
                filename = filename + ".xls";
            }
            // The model writes the rows it currently has cached, so the export holds whatever the
            // last get returned.
            model.exportExcel(filename);
            
        } catch (Exception e1)
        {
            e1.printStackTrace();
            JOptionPane.showMessageDialog(null, "Export failed", "Export failed", JOptionPane.ERROR_MESSAGE);
            JFrameGuiSuper.gui.showStatus("Export failed");
            return;
        }
        // The success message is reached only when no exception occurred, because the catch block
        // returns early.
        JOptionPane.showMessageDialog(null,"导出成功");
        JFrameGuiSuper.gui.showStatus("导出成功");
    }
}
