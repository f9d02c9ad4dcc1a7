/*
 * Holds one user operation log record (number, time, incident text, user, numeric result, comment
 * and a display colour option) and the static tables that label it. The byte constants are indexes
 * into userOperates, which gives the label for an operation. titles and fields are parallel arrays
 * that pair a display heading with a field key, and the log panel uses titles for its search item
 * list. Records are Serializable and compare equal by number alone.
 */
package com.jalroria.userOperateLog.data;

import java.io.Serializable;
import java.util.Date;

public class UserOperateLog implements Serializable
{
	private static final long serialVersionUID = 764763246307389684L;
	/**
	 * Each constant is the index of its label in userOperates, from 0 to 16. A new constant needs
	 * a label at the same index, or the lookup throws ArrayIndexOutOfBoundsException.
	 */
	public final static byte TemControolerAdd    = 0;
	public final static byte TemControolerDelete = 1;
	public final static byte TemControolerUpdate = 2;
	public final static byte TemControolerImport = 3;
	public final static byte TemControolerExport = 4;
	public final static byte TemHistoryExport    = 5;
	public final static byte TemRealExport       = 6;
	public final static byte TemConLogExport     = 7;
	public final static byte UserOperateLogExport = 8;
	public final static byte DataUpload = 9;
	public final static byte DataBackup = 10;
	public final static byte DataRestore = 11;
	public final static byte Close = 12;
	public final static byte PlanTaskLogExport = 13;
	public final static byte FeeDataExport = 14;
	public final static byte TemConSetGroup = 15;
	public final static byte WorkstateRegister = 16;
	
	
    /**
     * Seventeen labels in the same order as the constants, so userOperates[TemRealExport] is the
     * entry at index 6.
     */
    public static String[] userOperates ={"加入单元控制箱","删除单元控制箱","修改单元控制箱","导入单元控制箱",
    	"导出单元控制箱","导出历史记录","导出实时温度","导出温控器日志", "导出用户操作日志","数据上传",
    	"数据备份", "数据恢复","关闭","计划任务日志导出","计费数据导出","温控器组变动","工作站注册信息导出"};
	
	/**
	 * 设置属性的中文名和英文名
	 */
	public static String []titles = {"编号", "时间", "事件", "结果", "用户" ,
		"备注"};
	/**
	 * Must keep the same length and order as titles, because titles[2] and fields[2] both describe
	 * the incident.
	 */
	public static String []fields = {"uolNo","uolNotesTime","uolIncident","uolResult",
			"uolUserName","uolComment"};
	
	private int    no;
	private Date   time;
	private String incident;
	private String userName;
	private int    result;
	private String comment;
	/**
	 * Starts at 0 and takes no part in equals or toString.
	 */
	private int colorOption = 0;
	 public int getColorOption() {
			return colorOption;
		}

		public void setColorOption(int colorOption) {
			this.colorOption = colorOption;
		}
	
	@Override
	public boolean equals(Object o){
		// Only no is compared, so two records with the same number but a different time or user
		// are equal. A null argument fails instanceof and returns false.
		if(o instanceof UserOperateLog)
		{
			if(this.no==((UserOperateLog)o).no)
				return true;
			else
				return false;
		}
		return false;
			
	}
	
	@Override
	public int hashCode()
	{
		return no;
	}
	
	@Override
	public String toString()
	{
		// Builds no:time,incident,result,userName, with a trailing comma. comment and colorOption
		// are left out, and a null time or name prints as null.
		StringBuilder sb = new StringBuilder();
		sb.append(no);
		sb.append(":");
		sb.append(time);
		sb.append(",");
		sb.append(incident);
		sb.append(",");
		sb.append(result);
		sb.append(",");
		sb.append(userName);
		sb.append(",");
		return sb.toString();	
	}
	
	public static void main(String[] args)
	{

	}
	
	// =======================getters and setters========================= 
	   /**
     * @return the no
     */
    public int getNo() {
        return no;
    }

    /**
     * @param no the no to set
     */
    public void setNo(int no) {
        this.no = no;
    }

	/**
     * @return the time
     */
    public Date getTime() {
        return time;
    }

    /**
     * @param time the time to set
     */
    public void setTime(Date time) {
        this.time = time;
    }

    /**
     * @return the incident
     */
    public String getIncident() {
        return incident;
    }

    /**
     * @param incident the incident to set
     */
    public void setIncident(String incident) {
        this.incident = incident;
    }

    /**
     * @return the userName
     */
    public String getUserName() {
        return userName;
    }

    /**
     * @param userName the userName to set
     */
    public void setUserName(String userName) {
        this.userName = userName;
    }

    /**
     * @return the result
     */
    public int getResult() {
        return result;
    }

    /**
     * @param result the result to set
     */
    public void setResult(int result) {
        this.result = result;
    }

    /**
     * @return the comment
     */
    public String getComment() {
        return comment;
    }

    /**
     * @param comment the comment to set
     */
    public void setComment(String comment) {
        this.comment = comment;
    }
    
}
