/*
 * Paints each cell's background from a number held by the data object for its row, used as an
 * index into MvcProperties.colors. getTableCellRendererComponent tests the table's model against a
 * chain of known model classes, takes the object at the row index from that model's list and reads
 * its colour option. paintColorRow installs a new renderer on every column and sets preferred
 * column widths.
 */
package com.jalroria.gui;

import com.jalroria.MvcProperties;
import com.jalroria.TemConSetGroup.TableModelTemConSetGroup;
import com.jalroria.TemConSetGroup.data.TemConSetGroup;
import com.jalroria.TempretureController.TableModelTemCon;
import com.jalroria.TempretureController.data.TempretureController;
import com.jalroria.TempretureControllerLog.TableModelTemConLog;
import com.jalroria.TempretureControllerLog.data.TemConLog;
import com.jalroria.customer.ORM.Customer;
import com.jalroria.customer.TableModelCustomer;
import com.jalroria.engineering.ORM.EngineerInfo;
import com.jalroria.engineering.TableModelEng;
import com.jalroria.fee.TableModelFee;
import com.jalroria.fee.TableModelFeeDetails;
import com.jalroria.fee.data.Fee;
import com.jalroria.fee.data.FeeDetails;
import com.jalroria.historyTem.TableModelHistoryTem;
import com.jalroria.historyTem.data.HistoryTem;
import com.jalroria.planTask.TableModelPlanTask;
import com.jalroria.planTask.data.PlanTask;
import com.jalroria.user.TableModelUser;
import com.jalroria.user.domObject.User;
import com.jalroria.wksRegister.ORM.WksRegInfo;
import com.jalroria.wksRegister.TableModelWksReg;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

/**
 * @desc: RowColorRenderer is a cell renderer that sets the background color
 *        for each entire row using the color option of the row's data object.
 */
public class RowColorRenderer extends DefaultTableCellRenderer {
	
	/**
	 * nColor persists between calls: for a model not in the chain it keeps the value from this
	 * instance's previous cell, and 0 before any cell.
	 */
	private int nColor = 0;
	
  public RowColorRenderer() { 
	  super(); 
  }

  /**
   * Overrides DefaultTableCellRenderer.getTableCellRendererComponent()
   * to set the row's background color.
   */
  public Component getTableCellRendererComponent(JTable table,
                    Object value, boolean isSelected, boolean hasFocus,
                    int row, int column) {
	  // row is passed straight to the model's list, so colours match rows only while view order
	  // and model order are the same.
	  TableModel model = table.getModel();
	  if ( model instanceof TableModelHistoryTem )
	  {
		  // History models of type 1 read a separate colour option; every other type uses the
		  // general one.
		  switch (((TableModelHistoryTem)model).getType())
		  {
		  	case 1:
		  		nColor = ((TableModelHistoryTem)model).getList().get(row).getColorOptionType1();
		  		break;
		  	default:
		  		nColor = ((TableModelHistoryTem)model).getList().get(row).getColorOption();
		  }
	  }
	  else
		  if ( model instanceof TableModelTemConLog )
		  {
		  	nColor = ((TableModelTemConLog)model).getList().get(row).getColorOption();
		  }
		  else
		  if ( model instanceof TableModelTemCon )
		  {
		  	nColor = ((TableModelTemCon)model).getList().get(row).getColorOption();
		  }
		  else
		  if ( model instanceof TableModelFee )
		  {
			  nColor = ((TableModelFee)model).getList().get(row).getColorOption();
		  }
		  else
		  if ( model instanceof TableModelFeeDetails )
		  {
			  nColor = ((TableModelFeeDetails)model).getList().get(row).getColorOption();
		  }
		  else
		  if ( model instanceof TableModelTemConSetGroup )
		  {
			  nColor = ((TableModelTemConSetGroup)model).getList().get(row).getColorOption();
		  }
		  else
		  if ( model instanceof TableModelWksReg )
		  {
			  nColor = ((TableModelWksReg)model).getList().get(row).getColorOption();
		  }
		  else
		  if ( model instanceof TableModelUser )
		  {
			  nColor = ((TableModelUser)model).getList().get(row).getColorOption();
		  }
		  else
		  if ( model instanceof TableModelCustomer )
		  {
			  nColor = ((TableModelCustomer)model).getList().get(row).getColorOption();
		  }
		  else
		  if ( model instanceof TableModelEng )
		  {
			  nColor = ((TableModelEng)model).getList().get(row).getColorOption();
		  }
		  else
			  if ( model instanceof TableModelPlanTask )
			  {
				  nColor = ((TableModelPlanTask)model).getList().get(row).getColorOption();
			  }
	  
	  // nColor must be a valid index into MvcProperties.colors, or an
	  // ArrayIndexOutOfBoundsException is thrown. DefaultTableCellRenderer stores a background set
	  // here as its unselected background, so the row colour shows only on unselected cells;
	  // selected cells get the table's selection colour.
	  setBackground(MvcProperties.colors[nColor]);
	  return super.getTableCellRendererComponent(table, value, isSelected, 
	  												hasFocus, row, column);
  }
  
  /**
   * Each column gets its own renderer instance, so columns never share one nColor value.
   */
  public static void paintColorRow(JTable table)
  {
	  int i;
	  TableColumn tc;
	  TableColumnModel tcm = table.getColumnModel(); 
	  int n = tcm.getColumnCount();
	  for (i=0; i< n; i++)
	  {
		  tc = tcm.getColumn(i);
		  tc.setCellRenderer(new RowColorRenderer());
		  // Widths use n+1.5 shares: n-1 single shares plus 2.5 for the last column. For a table
		  // 900 pixels wide with 5 columns, one share is 900/6.5 ≈ 138.46, so four columns get 138
		  // and the last gets 346. getWidth is 0 before the table has been laid out, which makes
		  // every width 0.
		  int w = table.getWidth();
		  // the last column gets 2.5 shares of the width, the others one share each
		  if ( i == (n-1) )		  
			  tc.setPreferredWidth( (int)( (w/(n+1.5))*2.5) );
		  else
			  tc.setPreferredWidth( (int)( w/(n+1.5) ) );
	  }
  }
}
