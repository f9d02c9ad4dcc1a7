/*
 * Privilege value object with a name and a description; equals and hashCode use only the name,
 * which lets User.hasPrivilege probe lists with a name-only instance.
 */
package com.jalroria.user.domObject;

import java.io.Serializable;

public class Privilege implements Serializable {
	private String name;
	private String brief;

	public static String[] titles = { "权限名称", "权限说明" };

	public Privilege(String name, String brief) {
		this.name = name;
		this.brief = brief;
	}

	public String getName() {
		return name;
	}

	public String getBrief() {
		return brief;
	}

	/**
	 * The brief is ignored, so privileges with equal names are equal whatever their descriptions.
	 */
	public boolean equals(Object obj) {
		if (!(obj instanceof Privilege))
			return false;
		String n = ((Privilege) obj).name;
		return name == null ? n == null : name.equals(n);
	}

	public int hashCode() {
		return name == null ? 0 : name.hashCode();
	}

	public String toString() {
		return name;
	}
}
