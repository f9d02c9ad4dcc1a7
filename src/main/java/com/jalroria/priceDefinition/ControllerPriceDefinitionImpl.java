/*
 * Handles insert, update and delete requests for price definitions from the view by forwarding
 * them to the model. Each request first checks that the logged-in user holds SystemSetPrivilege;
 * if not, it shows a no-permission dialog and stops. A model exception is printed, shown in the
 * status bar and ends the request. The success status therefore appears only after the model call
 * returns normally.
 */
package com.jalroria.priceDefinition;

import com.jalroria.gui.JFrameGui;
import com.jalroria.gui.JFrameGuiSuper;
import com.jalroria.priceDefinition.data.PriceDefinition;
import com.jalroria.user.AuthSession;

import javax.swing.JOptionPane;

/**
 * This class is an implementation of Controller.  
 * It interacts with the model and handles events on the view
 */
public class ControllerPriceDefinitionImpl implements ControllerPriceDefinition {
    private ModelPriceDefinition model;
    private ViewPriceDefinition view;

    public ControllerPriceDefinitionImpl(ModelPriceDefinition model, ViewPriceDefinition view) {
        this.model = model;
        this.view = view;
        // Registers itself with the view so the view's requests reach these methods; the view must
        // not be null.
        view.addControllerListener(this);
    }
//删除价格策略
    public void processDelete(PriceDefinition cust) {
        if(!AuthSession.getInstance().getUser().hasPrivilege("SystemSetPrivilege")){
			JOptionPane.showMessageDialog(JFrameGui.getGui(), "无设置权限！");
			return ;
		}
        
        try{
            model.delete(cust);
            
        } catch (Exception e) {
        	e.printStackTrace();
            JFrameGuiSuper.gui.showStatus(e);
            return;
        }
        JFrameGuiSuper.gui.showStatus("deleted " + cust);
    }
    
//插入价格对象，调用model的insert方法
    public void processInsert(PriceDefinition cust) {
    	if(!AuthSession.getInstance().getUser().hasPrivilege("SystemSetPrivilege")){
			JOptionPane.showMessageDialog(JFrameGui.getGui(), "无设置权限！");
			return ;
		}
        
    	try {
            model.insert(cust);
            
        } catch (Exception e) {
        	e.printStackTrace();
            JFrameGuiSuper.gui.showStatus(e);
            return;
        }
        JFrameGuiSuper.gui.showStatus("Inserted " + cust);
    }
//更改价格策略    
    public void processUpdate(PriceDefinition cust, int index) {
    	if(!AuthSession.getInstance().getUser().hasPrivilege("SystemSetPrivilege")){
			JOptionPane.showMessageDialog(JFrameGui.getGui(), "无设置权限！");
			return ;
		}
        
    	try {
            // index is the row in the model's cached list whose old end time the model compares
            // with the new one.
            model.updata(cust, index);
            
        } catch (Exception e) {
        	e.printStackTrace();
            JFrameGuiSuper.gui.showStatus(e);
            return;
        }
    	
        JFrameGuiSuper.gui.showStatus("updated " + cust);
    }
    public static void main(String[] args){
    	
    }
}
