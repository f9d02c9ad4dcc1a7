/*
 * User value object holding login fields, two free-text fields, groups, and extra display fields,
 * plus a privilege check made through its groups. equals and hashCode use only the name.
 */
package com.jalroria.user.domObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class User implements Serializable {
	private String name;
	private String password;
	private short type;
	private byte state;
	private String t1;
	private String t2;
	private String hostId;
	private String result;
	/**
	 * PanelUser.get sets this to null, which ModelUserDBImpl reads as keep current memberships.
	 */
	private List<Group> groups = new ArrayList<Group>();
	/**
	 * transient, so it is skipped when the object is serialized and reads back as 0.
	 */
	private transient byte colorOption;

	public static String[] titles = { "用户名", "所属组", "状态", "工程商", "终极用户" };

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public short getType() {
		return type;
	}

	public void setType(short type) {
		this.type = type;
	}

	public byte getState() {
		return state;
	}

	public void setState(byte state) {
		this.state = state;
	}

	public String getT1() {
		return t1;
	}

	public void setT1(String t1) {
		this.t1 = t1;
	}

	public String getT2() {
		return t2;
	}

	public void setT2(String t2) {
		this.t2 = t2;
	}

	public String getHostId() {
		return hostId;
	}

	public void setHostId(String hostId) {
		this.hostId = hostId;
	}

	public String getResult() {
		return result;
	}

	public void setResult(String result) {
		this.result = result;
	}

	public List<Group> getGroups() {
		return groups;
	}

	public void setGroups(List<Group> groups) {
		this.groups = groups;
	}

	public byte getColorOption() {
		return colorOption;
	}

	public void setColorOption(byte colorOption) {
		this.colorOption = colorOption;
	}

	/**
	 * 逗号分隔的权限名，任一权限属于用户的某个组即返回true
	 */
	public boolean hasPrivilege(String privs) {
		// A null name list or null groups means no privilege.
		if (privs == null || groups == null)
			return false;
		// Each comma-separated name is trimmed and looked up by name in every group; e.g. "a, b"
		// is true when any group holds b. Groups with a null list are skipped.
		for (String p : privs.split(",")) {
			Privilege priv = new Privilege(p.trim(), null);
			for (Group g : groups) {
				if (g.getPrivileges() != null && g.getPrivileges().contains(priv))
					return true;
			}
		}
		return false;
	}

	public boolean equals(Object obj) {
		if (!(obj instanceof User))
			return false;
		String n = ((User) obj).name;
		return name == null ? n == null : name.equals(n);
	}

	public int hashCode() {
		return name == null ? 0 : name.hashCode();
	}

	public String toString() {
		return name;
	}
}
