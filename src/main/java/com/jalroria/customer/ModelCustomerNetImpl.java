/*
 * Singleton model with the same operations as the database model, forwarding each one to a server.
 * Every call builds a command tagged with the user from AuthModel, writes it through the shared
 * Client and reads one reply; a reply that is a Command counts as success, anything else raises an
 * exception. The list holds the customers from the last get, and getByIndex, get(Customer),
 * getSize and exportExcel read only that list. Writes notify the registered view, which calls get
 * again; get asks the server every time, whatever the dirty flag says.
 */
package com.jalroria.customer;

import com.jalroria.customer.ORM.Customer;
import com.jalroria.excel.ExcelCustomer;
import com.jalroria.remoteManagement.Client;
import com.jalroria.server.Command;
import com.jalroria.user.AuthModel;

import java.util.ArrayList;
import java.util.List;

public class ModelCustomerNetImpl implements ModelCustomer {
	private ViewCustomer view;
	/**
	 * Starts empty so size-based methods work before the first reply arrives.
	 */
	private List<Customer> list=new ArrayList<Customer>();
	private String cond;
	private boolean dirty=true;
	private static ModelCustomer inst = new ModelCustomerNetImpl();
	public static ModelCustomer getInstance(){
		return inst;
	}
	private ModelCustomerNetImpl(){
		try {
			// If this fetch throws, the stack trace is printed and list stays the empty list.
			list=get();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	public void addViewListener(ViewCustomer view) {
		this.view=view;
	}
	public void delete(Customer ct) throws Exception{
		CommandDelete cmd = new CommandDelete(AuthModel.getInstance().getUser(), ct);
		Client.getInstance().write(cmd);
		// The reply read right after the write is taken as the answer to this command.
		Object obj = Client.getInstance().read();
		// Only the reply's type is checked; its contents are not inspected.
		if (obj instanceof Command)
			fireModelchange(null);
		else
			throw new Exception("Delete Customer failed..."+ct);
	}
	public List<Customer> get() throws Exception {
		return get((String)null);// 强制转换以选中get(String)重载。
	}
	public List<Customer> get(String cond) throws Exception{
		CommandGet cmd=new CommandGet(AuthModel.getInstance().getUser(),cond);
		Client.getInstance().write(cmd);
		Object obj=Client.getInstance().read();
		if (obj instanceof Command){
			// A new list object replaces the cache, so references to the earlier result keep their
			// old contents.
			list=((CommandGet)obj).getList();//获取集合并赋给list。
		}else{
			throw new Exception("Getting Customer failed..."+cond);
		}
		return list;
	}
	public boolean validCustomer(String customer,String customerFinal) throws Exception {
		// An empty name is rejected locally; otherwise the server decides and its answer is
		// returned from the reply.
		if(customer==null || customer.equals("") )
			return false;
		CommandValidCustomer cmd=new CommandValidCustomer(
				AuthModel.getInstance().getUser(), customer,customerFinal);
		Client.getInstance().write(cmd);
		Object obj = Client.getInstance().read();
		if (obj instanceof Command)
			return ((CommandValidCustomer) obj).get();
		else
			throw new Exception("Getting Customer failed..." + cond);
	}
	@Override
	public Customer getByIndex(int index) {
		// Out-of-range indexes give null rather than an exception, which the view's selection
		// listener reports as an invalid index.
		if (index<0 || index>= list.size())
			return null;
		return list.get(index);
	}
	@Override
	public void insert(Customer ct) throws Exception {
		CommandInsert cmd = new CommandInsert(AuthModel.getInstance().getUser(), ct);
		Client.getInstance().write(cmd);
		Object obj = Client.getInstance().read();
		if (obj instanceof Command)
			fireModelchange(null);
		else
			throw new Exception("Insert Customer failed..." + ct);
	}
	@Override
	public void update(Customer ct) throws Exception {
		CommandUpdate cmd = new CommandUpdate(AuthModel.getInstance().getUser(), ct);
		Client.getInstance().write(cmd);
		Object obj=Client.getInstance().read();
		if (obj instanceof Command){
			fireModelchange(null);
		}else
			throw new Exception("Update Customer failed..."+ct);
	}
	protected void fireModelchange(Object object) {
		// The dirty flag is set as in the database model before the view re-reads through get.
		dirty=true;
		if (view!=null)
			view.processModelChange(object);
	}
	@Override
	public int get(Customer ct) {
		for (int i = 0; i < list.size(); i++) {
			if (list.get(i).equals(ct))
				return i;
		}
		return -1;
	}
	//此方法与ModelCustomerDBImpl中的相同
	public void setDirty(boolean dirty){
		this.dirty=dirty;
    }
	public int getSize(){
		return list.size();
    }
	/**
	 * Writes the cached list, the result of the last get.
	 */
	public void exportExcel(String excelPath) throws Exception {
		ExcelCustomer excel=new ExcelCustomer();
		excel.exportExcel(excelPath,list);
	}
	
	public static void main(String[] args) {
	
	}
}
