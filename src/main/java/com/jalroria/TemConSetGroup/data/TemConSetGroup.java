/*
 * Models a named group of temperature controllers with a free-text description, and identifies,
 * hashes and orders groups by their name alone. The static map, from string keys to lists of
 * TempretureController, is one shared table for all instances. titles and fields are parallel
 * arrays that pair each display heading with the property it shows.
 */
package com.jalroria.TemConSetGroup.data;

import com.jalroria.TempretureController.data.TempretureController;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TemConSetGroup implements Serializable,Comparable<TemConSetGroup>{
	private String groupName;
	private String brief;
	public static Map<String,List<TempretureController>> map = new HashMap<String,List<TempretureController>>();
	public static short FEEHIGH=2;
	public static short FEENORMAL=1;
	public static short FEELOW=0;
	public short colorOption;
	public static String[] titles = new String[]{
		"组名","描述"
	};
	public static String[] fields = new String[]{
		"groupName","brief"
	};
	public String toString(){
		return groupName;
	}
	public int hashCode(){
		return groupName.hashCode();
	}
	/**
	 * Brief and colorOption are ignored here, so two groups with the same name are equal; a null
	 * groupName throws NullPointerException here, in hashCode and in compareTo.
	 */
	public boolean equals(Object o){
		if( o instanceof TemConSetGroup )
			return groupName.equals( ((TemConSetGroup)o).groupName );
		return false;
	}
	
	public String getGroupName() {
		return groupName;
	}
	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}
	public String getBrief() {
		return brief;
	}
	public void setBrief(String brief) {
		this.brief = brief;
	}
	/**
	 * The stored short widens to int on return, while the setter accepts only short values such as
	 * FEELOW, FEENORMAL or FEEHIGH.
	 */
	public int getColorOption() {
		return colorOption;
	}
	public void setColorOption(short colorOption) {
		this.colorOption = colorOption;
	}
	public int compareTo(TemConSetGroup item) {
		return groupName.compareTo(item.groupName);
	}
}
