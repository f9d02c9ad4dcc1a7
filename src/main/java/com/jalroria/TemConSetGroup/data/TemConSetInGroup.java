/*
 * Records one temperature controller's membership in a named group, addressed by a box address
 * code plus a controller number, and copies that membership onto the matching
 * TempretureController. setTemConAddrCode pushes the current groupName onto the controller and
 * remove clears it. setGroupName must therefore run before setTemConAddrCode, or the controller
 * receives the previous or null name.
 */
package com.jalroria.TemConSetGroup.data;

import com.jalroria.TempretureController.data.TempretureController;

import java.io.Serializable;

public class TemConSetInGroup implements Serializable{
	private int temConAddrCode;
	private int temConName;
	private String groupName;
	private int colorOption=0;
	public static String[] titles = new String[]{
		"组名","单元控制箱","温控器"
	};
	/**
	 * Headings follow the same column order as titles: group, box address, controller.
	 */
	public static String[] titlesExcel = new String[]{
		"GroupName","TemConAddrCode","TemConName"
	};
	
	public String toString(){
		return groupName+":"+temConAddrCode+"-"+temConName;
	}
	public int hashCode(){
		// The hash multiplies the name hash by both codes, so a zero address or controller number
		// always gives 0, and groupName must be non-null.
		return groupName.hashCode()*temConAddrCode*temConName;
	}
	public int getTemConAddrCode() {
		return temConAddrCode;
	}
	public void setTemConAddrCode(int temConAddrCode,int temConName) {
		this.temConAddrCode = temConAddrCode;
		this.temConName = temConName;
		// 尝试和温控组建立联系
		TempretureController tc = TempretureController.getTemCon(temConAddrCode, temConName);
		if( tc != null ){
			tc.setGroupName(groupName);
		}
	}
	public int getTemConName() {
		return temConName;
	}
	
	public int getColorOption() {
		return colorOption;
	}
	public void setColorOption(int colorOption) {
		this.colorOption = colorOption;
	}
	public String getGroupName() {
		return groupName;
	}
	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}
	/**
	 * Only the controller's group name is cleared; this object's fields keep their values.
	 */
	public void remove(){
		TempretureController tc = TempretureController.getTemCon(temConAddrCode, temConName);
		if( tc != null ){
			tc.setGroupName( null );
		}
	}
}
