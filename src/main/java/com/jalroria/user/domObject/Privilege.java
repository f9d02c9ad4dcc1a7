package com.jalroria.user.domObject;

import java.io.Serializable;

public class Privilege implements Serializable {
	private String name;
	private String brief;
	private transient byte colorOption;

	public static String[] titles = { "权限名称", "权限说明" };

	public Privilege() {
	}

	public Privilege(String name, String brief) {
		this.name = name;
		this.brief = brief;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getBrief() {
		return brief;
	}

	public void setBrief(String brief) {
		this.brief = brief;
	}

	public byte getColorOption() {
		return colorOption;
	}

	public void setColorOption(byte colorOption) {
		this.colorOption = colorOption;
	}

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
