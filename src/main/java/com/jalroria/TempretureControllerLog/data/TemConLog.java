/*
 * One directive sent to a temperature controller: address code, controller name, code byte, data,
 * result, time, user and display name. The Directive constructor copies these from the directive
 * and keeps it for getDir. Static arrays supply column titles for the table models, and results is
 * indexed by the result byte. equals matches either another log or a Directive.
 */
package com.jalroria.TempretureControllerLog.data;

import com.jalroria.MvcProperties;
import com.jalroria.directive.Directive;

import java.io.Serializable;
import java.util.Date;

public class TemConLog implements Serializable {

	public static String[] titlesProcess = { "单元控制箱", "温控器", "状态", "结果" };

	private int no;
	private int temConAddrCode;
	private int temConName;
	private byte directive;
	private byte[] data;
	/**
	 * -1 means no result yet; display code treats any negative value as pending.
	 */
	private byte directiveResult = -1;
	private Date directiveTime;
	private String user;
	private String directiveName;

	private byte colorOption;
	private Directive directiveOld;
	public static String[] titles = { "单元控制箱", "温控器", "小区", "楼号", "房间号",
			"安装位置", "指令名称", "结果", "用户", "时间" };
	public static String[] titlesSearch = { "单元控制箱", "温控器编号", "指令名称", "结果", "用户" };
	public static String[] fields = { "TemConAddrCode", "TemConName",
			"Directive", "DirectiveResult", "userName", "DirectiveTime" };
	/**
	 * Indexed by the FAIL (0) through ERROR (3) constants below.
	 */
	public static String[] results = { "失败", "成功", "超限", "故障" };
	public final static byte ERROR = 3;
	public final static byte OUTOFBOUND = 2;
	public final static byte SUCCESS = 1;
	public final static byte FAIL = 0;

	public TemConLog(Directive dir) {
		// The address code is built from the directive's high and low address bytes.
		this.temConAddrCode = MvcProperties.getIntFromBytes(dir.getAddrH(),
				dir.getAddrL());
		this.temConName = dir.getNo();
		this.data = dir.getData();
		this.directive = dir.getDirectiveCode();
		this.directiveOld = dir;
		this.directiveName = dir.getName();
		this.user = dir.getUser();
	}

	public TemConLog() {

	}

	@Override
	public int hashCode() {
		// << binds tighter than &, and & tighter than |, so this is (code << 8) | (no & 0xFF);
		// e.g. code 0x12 and no 5 give 0x1205.
		return this.temConAddrCode << 8 | this.no & 0xFF;
	}

	@Override
	public boolean equals(Object obj) {
		if (obj instanceof TemConLog) {
			TemConLog other = (TemConLog) obj;
			if (this.no == other.no && this.temConAddrCode == other.temConAddrCode
					&& this.temConName == other.temConName) {
				return true;
			}
			return false;
		} else if (obj instanceof Directive) {
			Directive d = (Directive) obj;
			int directive = getDirective();
			// Masking lets the code compare as 0..255, like getDirective.
			int dir = d.getDirectiveCode() & 0xff;
			boolean re = (temConAddrCode == d.getTemConAddrCode()
					&& temConName == d.getNo() && (directive == dir || ((directive >= 0xa0 && directive <= 0xab) || (directive >= 0xc0 && directive <= 0xcb))
					&& dir == 0xb2));
			return re;
		}
		return false;
	}

	@Override
	public String toString() {
		// E.g. address 18, name 3, code 0xA3 and result 1 give "18-3,a3" followed by the directive
		// name, ":" and results[1].
		return new StringBuilder().append(this.temConAddrCode).append("-")
				.append(this.temConName).append(",")
				.append(Integer.toHexString(this.directive & 0xFF))
				.append(this.directiveName).append(":")
				.append(this.directiveResult >= 0 ? results[this.directiveResult] : "待定").toString();
	}

	public int getNo() {
		return this.no;
	}

	public void setNo(int no) {
		this.no = no;
	}

	public int getTemConAddrCode() {
		return this.temConAddrCode;
	}

	public void setTemConAddrCode(int temConAddrCode) {
		this.temConAddrCode = temConAddrCode;
	}

	public int getTemConName() {
		return this.temConName;
	}

	public void setTemConName(int temConName) {
		this.temConName = temConName;
	}

	public int getDirective() {
		// Masking returns codes above 0x7F as 128..255; e.g. the stored byte -59 (0xC5) gives 197.
		return this.directive & 0xFF;
	}

	public void setDirective(byte directive) {
		this.directive = directive;
	}

	public byte[] getData() {
		return this.data;
	}

	public void setData(byte[] data) {
		this.data = data;
	}

	public byte getDirectiveResult() {
		return this.directiveResult;
	}

	public void setDirectiveResult(byte directiveResult) {
		this.directiveResult = directiveResult;
	}

	public Date getDirectiveTime() {
		return this.directiveTime;
	}

	public void setDirectiveTime(Date directiveTime) {
		this.directiveTime = directiveTime;
	}

	public String getUser() {
		return this.user;
	}

	public void setUser(String user) {
		this.user = user;
	}

	public byte getColorOption() {
		return this.colorOption;
	}

	public void setColorOption(byte colorOption) {
		this.colorOption = colorOption;
	}

	public Directive getDir() {
		return this.directiveOld;
	}

	public String getDirectiveName() {
		return this.directiveName;
	}

	public void setDirectiveName(String directiveName) {
		this.directiveName = directiveName;
	}
}
