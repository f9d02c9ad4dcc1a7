/*
 * Holds one engineering record: five named string fields plus t2, together with a transient
 * display flag. Two parallel static arrays pair each on-screen label with the column name at the
 * same index. Identity is the engId alone.
 */
package com.jalroria.engineering.ORM;

import java.io.Serializable;

public class EngineerInfo implements Serializable
{
    private String engId;
    private String engName;
    private String engAddr;
    private String engLinkMan;
    private String engCustId;
    private String t2;
    /**
     * transient, so it is not serialized and comes back as 0 after deserialization.
     */
    private transient byte colorOption;

	public byte getColorOption() {
		return colorOption;
	}

	public void setColorOption(byte colorOption) {
		this.colorOption = colorOption;
	}
	/**
	 * Must stay the same length and order as DBtitles; ToolKit.getCorresponding is handed both
	 * arrays to turn a search label into a column.
	 */
	public static String []titles= new String[]
            {"工程编号","工程名称","工程地址","工程负责人","施工方","终极用户"};
    public static String []DBtitles= new String[]
    		{"EngId","EngName","EngAddr","EngLinkMan","EngCustId","T1"};
    /**
     * Hashes and compares on engId only, so records with the same id are equal whatever their
     * other fields hold; engId must be non-null.
     */
    @Override
    public int hashCode()
    {
        return engId.hashCode();
    }

    @Override
    public boolean equals(Object obj)
    {
        if (obj instanceof EngineerInfo)
        {
            return engId.equals(((EngineerInfo) obj).engId);
        }
        // An EngineerInfo also equals a String holding its id.
        if (obj instanceof String)
        {
            return engId.equals(obj);
        }
        return false;
    }

    public String getEngId()
    {
        return engId;
    }

    public void setEngId(String engId)
    {
        this.engId = engId;
    }

    public String getEngName()
    {
        return engName;
    }

    public void setEngName(String engName)
    {
        this.engName = engName;
    }

    public String getEngAddr()
    {
        return engAddr;
    }

    public void setEngAddr(String engAddr)
    {
        this.engAddr = engAddr;
    }

    public String getEngLinkMan()
    {
        return engLinkMan;
    }

    public void setEngLinkMan(String engLinkMan)
    {
        this.engLinkMan = engLinkMan;
    }

    public String getEngCustId()
    {
        return engCustId;
    }

    public void setEngCustId(String engCustId)
    {
        this.engCustId = engCustId;
    }

    @Override
    public String toString()
    {
        // Joins the five named fields with commas and ends with a comma; t2 is not included.
        StringBuilder sb = new StringBuilder();
        sb.append(engId);
        sb.append(",");
        sb.append(engName);
        sb.append(",");
        sb.append(engAddr);
        sb.append(",");
        sb.append(engLinkMan);
        sb.append(",");
        sb.append(engCustId);
        sb.append(",");
    	return sb.toString();
    }

	public String getT2() {
		return t2;
	}

	public void setT2(String t2) {
		this.t2 = t2;
	}
}
