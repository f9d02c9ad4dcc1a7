/*
 * Group value object holding a name, a description and a privilege list; equals and hashCode use
 * only the name, so indexOf and contains match groups by name.
 */
package com.jalroria.user.domObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Group implements Serializable {
	private String name;
	private String brief;
	/**
	 * Starts empty; queryGroup replaces it, and PanelGroupPrivilege.get sets it to null to mean
	 * keep stored privileges.
	 */
	private List<Privilege> privileges = new ArrayList<Privilege>();

	/**
	 * Column titles in display order: group name, then description.
	 */
	public static String[] titles = { "组名称", "组说明" };

	public Group(String name, String brief) {
		this.name = name;
		this.brief = brief;
	}

	public String getName() {
		return name;
	}

	public String getBrief() {
		return brief;
	}

	public List<Privilege> getPrivileges() {
		return privileges;
	}

	public void setPrivileges(List<Privilege> privileges) {
		this.privileges = privileges;
	}

	public boolean equals(Object obj) {
		if (!(obj instanceof Group))
			return false;
		String n = ((Group) obj).name;
		return name == null ? n == null : name.equals(n);
	}

	public int hashCode() {
		return name == null ? 0 : name.hashCode();
	}

	public String toString() {
		return name;
	}
}
