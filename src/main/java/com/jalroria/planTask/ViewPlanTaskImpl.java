/*
 * Swing view for plan tasks: it fetches the shared panel by this view's name, fills its
 * address-code list, wires seven button listeners and a row-selection listener, then asks the
 * model to init. Model updates come back through processModelChange, which reloads the table model
 * and repaints the panel. Each button first checks the user's plan-task or super privilege.
 * Insert, update and delete go to the controller; reads, run and stop go straight to the model.
 * The cond field carries the current search filter and is reused by refresh and by model-triggered
 * reloads.
 */
package com.jalroria.planTask;

import com.jalroria.TempretureController.ModelDBImplTemCon;
import com.jalroria.center.ModelNetImplTemCon;
import com.jalroria.gui.JFrameGui;
import com.jalroria.gui.JFrameGuiSuper;
import com.jalroria.planTask.data.PlanTask;
import com.jalroria.planTask.gui.PanelPlanTask;
import com.jalroria.user.AuthModel;
import com.jalroria.user.AuthSession;
import com.jalroria.util.ToolKit;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;
import java.util.Timer;

import javax.swing.JOptionPane;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class ViewPlanTaskImpl implements ViewPlanTask {
	private ModelPlanTask model;
	private ControllerPlanTask con;
	private String name="计划任务设置";
	private PanelPlanTask panel;
	private TableModelPlanTask tableModel;
	/**
	 * Current filter passed to model.get; null means no filter.
	 */
	private String cond;
	Timer t;
	/**
	 * Last task picked by the run or stop buttons, shared between those two listeners.
	 */
	private PlanTask pt;

	
	public ViewPlanTaskImpl(ModelPlanTask model){
		this.model=model;
		this.model.addViewListener(this);
		// The panel is looked up by this view's name and cast, so the registered panel must be a
		// PanelPlanTask.
		panel=((PanelPlanTask)JFrameGuiSuper.gui.getPanel(name));
		// User type 3 takes address codes from the network-side source; every other type reads
		// them from the database-side source.
		if(AuthModel.getInstance().getUser().getType()==3)
			panel.setTemConAddrCodes(ModelNetImplTemCon.getInstance().toTemConString().toArray());
		else
			panel.setTemConAddrCodes(ModelDBImplTemCon.getInstance().toTemConString().toArray());
		// Field initializers run before the constructor body, so als and lsl are already built
		// when they are registered here.
		panel.register(als);
		tableModel=new TableModelPlanTask(panel.getTable());
		panel.registerTable(tableModel, lsl);
		panel.setUserName();
		
		// init is called last so any model notification finds the panel and table model already
		// set up.
		model.init();
 
	}
	
	public static void main(String arg[]) {

		
	}
	
	@Override
	public void addControllerListener(ControllerPlanTask con) {
		this.con=con;
	}

	@Override
	public void processModelChange(Object obj) {
		List<PlanTask> list=null;
		// A List payload is shown as is; any other payload, including a filter string from
		// refresh, triggers a fresh query with cond.
		if(obj instanceof List) list=(List<PlanTask>)obj;
		else
		try {
			list=model.get(cond);
		} catch (Exception e) {
			e.printStackTrace();
			JFrameGuiSuper.gui.showStatus(e);
			return;
		}
		tableModel.setList(list);
		panel.setContent();
  
	}

	transient ActionListener alInsert=new ActionListener(){

		@Override
		public void actionPerformed(ActionEvent e) {
            if(!AuthSession.getInstance().getUser().hasPrivilege("PlanTaskPrivilege,SuperPrivilege"))
            {
            	JOptionPane.showMessageDialog(JFrameGui.getGui(), "无设置权限！");
            	return;
            }
			PlanTask pt=panel.get();
			// A null task from the panel means the form could not produce one, so nothing is
			// inserted.
			if(pt==null) return;
            
			System.out.println("ViewPlanTaskImpl.alInsert :"+pt);
			con.processInsert(pt);
			// The new row is located by model index after the controller insert, then selected and
			// started with model.run.
			int index=model.getIndex(pt);
			panel.setSelectedIndex(index);
			try {
				model.run(pt);
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			panel.setContent();
			
		}};

		transient ActionListener alDelete=new ActionListener(){

			@Override
			public void actionPerformed(ActionEvent e) {
	            if(!AuthSession.getInstance().getUser().hasPrivilege("PlanTaskPrivilege,SuperPrivilege"))
	            {
	            	JOptionPane.showMessageDialog(JFrameGui.getGui(), "无设置权限！");
	            	return;
	            }
				int index=panel.getSelectedIndex();
				if(index<0){
					JOptionPane.showMessageDialog(panel, "请指定删除项");
					return;
				}
				PlanTask pt=model.get(index);
				con.processDelete(pt);
 				// Deleting the last row leaves index equal to the new count, so the selection
 				// steps back one, e.g. 3 rows, delete index 2, select 1; if the list is now empty
 				// index becomes -1 and nothing is selected.
 				if(index>=model.getCount()){
					index--;
					if(index<0) return;
				}
				panel.setSelectedIndex(index);
				  
				if(panel.getSelectedIndex()<0) panel.setSelectedIndex(index);
  
			}};

			transient ActionListener alRefresh=new ActionListener(){

				@Override
				public void actionPerformed(ActionEvent e) {
		            if(!AuthSession.getInstance().getUser().hasPrivilege("PlanTaskPrivilege,SuperPrivilege"))
		            {
		            	JOptionPane.showMessageDialog(JFrameGui.getGui(), "无设置权限！");
		            	return;
		            }
					// cond is passed as the payload, so processModelChange re-runs the current
					// filter.
					processModelChange(cond);
   
				}};

				transient ActionListener alUpdate=new ActionListener(){

					@Override
					public void actionPerformed(ActionEvent e) {
			            if(!AuthSession.getInstance().getUser().hasPrivilege("PlanTaskPrivilege,SuperPrivilege"))
			            {
			            	JOptionPane.showMessageDialog(JFrameGui.getGui(), "无设置权限！");
			            	return;
			            }
						PlanTask pt=panel.get();
						con.processUpdate(pt);

						int index=model.getIndex(pt);
						panel.setSelectedIndex(index);
						if(panel.getSelectedIndex()<0) panel.setSelectedIndex(index);

						// The model's stored instance is reread by index; if it holds a timer it
						// is stopped and run again.
						pt=model.get(index);
						if(pt!=null&&pt.getTimer()!=null){
							try{
							   	model.stop(pt);
								model.run(pt);
							}catch(Exception e1){
								JFrameGuiSuper.gui.showStatus(e1);
								
							}
						}
  
					}};

					transient ActionListener alSearch=new ActionListener(){

						@Override
						public void actionPerformed(ActionEvent e) {
				            if(!AuthSession.getInstance().getUser().hasPrivilege("PlanTaskPrivilege,SuperPrivilege"))
				            {
				            	JOptionPane.showMessageDialog(JFrameGui.getGui(), "无设置权限！");
				            	return;
				            }
							String value=panel.getValue();
							// An empty search value clears the filter so the next query returns
							// all rows.
							if(value==null||value.equals("")) cond=null;
							else
							{
								String item=panel.getItem();
								// The chosen column title is mapped to its field name through the
								// parallel titles and fields arrays; an unmapped title aborts the
								// search.
								item=ToolKit.getCorresponding(item,PlanTask.titles,PlanTask.fields);
								
								if(item==null){
									System.out.println("item=null");
									return;
								}
								// quotes are doubled so the value stays inside the SQL literal
								String escaped=value.replace("'","''");
								// Mode 0 builds an exact match; any other mode builds a substring
								// match, e.g. field ptUserName and value ab give ptUserName like
								// '%ab%', since %% prints a single percent sign.
								if(panel.getJComboBoxMode()==0)
									cond=String.format("%s= '%s'",item,escaped);
								else
									cond=String.format("%s like '%%%s%%'",item,escaped);
							}
							 try {
								tableModel.setList(model.get(cond));
								panel.setContent();
							} catch (Exception e1) {
								JFrameGuiSuper.gui.showStatus(e1);
							}
							
							System.out.println("ViewPlanTaskImpl:"+cond);

	 
						}};

						transient ActionListener alRun=new ActionListener(){

							@Override
							public void actionPerformed(ActionEvent e) {
 
					            if(!AuthSession.getInstance().getUser().hasPrivilege("PlanTaskPrivilege,SuperPrivilege"))
					            {
					            	JOptionPane.showMessageDialog(JFrameGui.getGui(), "无设置权限！");
					            	return;
					            }
								int index=panel.getSelectedIndex();
								if(index<0) return;
								pt=model.get(index);
								if(pt==null) return;
								try {
									 model.run(pt);
								} catch (Exception e1) {
									e1.printStackTrace();
								}
								panel.setContent();
  
							}};

							transient ActionListener alStop=new ActionListener(){

								@Override
								public void actionPerformed(ActionEvent e) {
						            if(!AuthSession.getInstance().getUser().hasPrivilege("PlanTaskPrivilege,SuperPrivilege"))
						            {
						            	JOptionPane.showMessageDialog(JFrameGui.getGui(), "无设置权限！");
						            	return;
						            }
										try {
											int index=panel.getSelectedIndex();
											if(index<0) return;
											pt=model.get(index);
											if(pt==null) return;
											 
											model.stop(pt);
										} catch (Exception e1) {
											// Any exception from model.stop is reported to the
											// user as a dialog.
											JOptionPane.showMessageDialog(panel, "该任务并未执行！");
										}
										panel.setContent();
  
								}};

			/**
			 * The listeners reach panel.register in this order: insert, delete, update, refresh,
			 * search, run, stop.
			 */
			transient ActionListener als[]={alInsert,alDelete,alUpdate,alRefresh,alSearch,alRun,alStop};
							transient ListSelectionListener lsl=new ListSelectionListener(){

								@Override
								public void valueChanged(ListSelectionEvent e) {
									int index=panel.getSelectedIndex();
									if(index<0) return;
									PlanTask data=model.get(index);
									if(data==null) return;
									panel.set(data);
  
								}};

}
