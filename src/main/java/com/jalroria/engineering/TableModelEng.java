/*
 * Swing table model that shows a list of EngineerInfo records, with column names from
 * EngineerInfo.titles. getValueAt keeps the last requested row's values in objs, so the cells of
 * one row are read from the record only once. setList installs a new list, resets the row cache
 * and recomputes the alternating row colors that RowColorRenderer paints.
 */
package com.jalroria.engineering;

import com.jalroria.engineering.ORM.EngineerInfo;
import com.jalroria.gui.RowColorRenderer;

import java.util.List;

import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;

public class TableModelEng extends AbstractTableModel
{
    private List<EngineerInfo> list;
    private Object[] objs;
    private int columnNum;
    private int oldNum = -1;
    private int oldRow = -1;
    private JTable table;

    public TableModelEng(JTable table)
    {
        this.table = table;
    }

    public int getColumnCount()
    {
        // Also records columnNum, which getValueAt uses to size objs and to notice its first call.
        return columnNum = EngineerInfo.titles.length;
    }

    public int getRowCount()
    {
        return list == null ? 0 : list.size();
    }

    public Object getValueAt(int rowIndex, int columnIndex)
    {
        // oldNum starts at -1 and setList sets it back to -1, so the rows are repainted once on
        // the first cell read after each new list.
        if(oldNum != columnNum)
        {
            oldNum = columnNum;
            RowColorRenderer.paintColorRow(table);
        }
        if(objs==null)
            objs = new Object[columnNum];
        // Refills objs only when the row changes; the order of the six values must match
        // EngineerInfo.titles, since columnIndex indexes objs directly.
        if(oldRow != rowIndex)
        {
            EngineerInfo mp = list.get(rowIndex);
            int i = 0;
            objs[i++] = mp.getEngId();
            objs[i++] = mp.getEngName();
            objs[i++] = mp.getEngAddr();
            objs[i++] = mp.getEngLinkMan();
            objs[i++] = mp.getEngCustId();
            objs[i++] = mp.getT2();
            oldRow = rowIndex;
        }
        return objs[columnIndex];
    }

    public void setList(List<EngineerInfo> list)
    {
        this.list=list;
        oldNum = -1;
        oldRow = -1;
        setColor();
    }
    public String getColumnName(int col)
    {
        return EngineerInfo.titles[col];
    }
    
    /**
     * 重新为表格中的数据行设置颜色
     */
    public void setColor()
    {
        if(list == null)
            return;
        int n = list.size();
        EngineerInfo ht = null; // 当前颜色组的首条记录
        byte color = 0;
        for(int i=0; i<n; i++)
        {
            EngineerInfo tem = list.get(i); // 内存缓冲区的记录
            // Neighbouring records with the same non-null T2 share a color, and any other record
            // flips it between 0 and 1. Example: T2 values A, A, B, null, null give colors 1, 1,
            // 0, 1, 0.
            if(ht != null && tem.getT2() != null && tem.getT2().equals(ht.getT2()))
            {
                tem.setColorOption(color); // 使用同一种颜色
            }           
            else
            {
                color++;
                color %= 2;
                tem.setColorOption(color); // 使用下一种颜色
                ht = tem;
            }
        }
    }

    public List<EngineerInfo> getList()
    {
        return list;
    }
    
}
