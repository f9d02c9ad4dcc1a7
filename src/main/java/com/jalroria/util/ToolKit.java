/*
 * Handles serial-port directive frames: it checks a frame head and works out the full frame
 * length, then builds the matching directive object from a complete frame. It also supplies the
 * checksum, hex text and title-to-field lookup used around them. getDueLen reads only the first
 * five bytes, so a caller can learn how many bytes to gather before passing the whole frame to
 * getDirectiveFromBuffer.
 */
package com.jalroria.util;

import com.jalroria.MvcProperties;
import com.jalroria.directive.Directive;
import com.jalroria.directive.Directive14;
import com.jalroria.directive.Directive54;
import com.jalroria.directive.Directive70;

/**
 * 串口指令帧工具：帧格式 ':' 指令码 地址高 地址低 序号 数据... 校验和（前面各字节之和的低字节）
 */
public class ToolKit {

	/** 前 n 个字节之和的低字节 */
	public static byte getParitySum(byte[] b, int n) {
		int sum = 0;
		for (int i = 0; i < n; i++) {
			sum += b[i] & 0xFF;
		}
		// Casting keeps only the low 8 bits; e.g. bytes 0xFF and 0x02 sum to 0x101, giving 0x01.
		return (byte) sum;
	}

	/**
	 * 由帧头（前5个字节）得出整帧长度
	 * 
	 * @return 帧长度，0 表示无效，需从下一个起始码处重新对齐
	 */
	public static int getDueLen(byte[] head) {
		if (head[0] != Directive.beginCode)
			return 0;
		int code = head[1] & 0xFF;
		if (code == 0xB4) {
			int no = head[4];
			// head[4] is read as a signed byte, so values 0x80 and above count as invalid, just
			// like zero.
			if (no <= 0)
				return 0;
			// Sequence numbers above temConNum wrap into 1..temConNum; e.g. with temConNum 16, no
			// 17 gives n 1 and a frame length of 1*8+6 = 14.
			int n = no <= MvcProperties.temConNum ? no : (no - 1) % MvcProperties.temConNum + 1;
			return n * 8 + 6;
		}
		if (code >= 0xA0 && code <= 0xBF)
			return 14;
		if (code >= 0xC0 && code <= 0xDF)
			return 54;
		return 0;
	}

	/**
	 * 按指令码解析一帧
	 * 
	 * @return 解析出的指令，指令码未知或解析失败时为 null
	 */
	public static Directive getDirectiveFromBuffer(byte[] buf, String port) throws Exception {
		int code = buf[1] & 0xFF;
		if (code == 0xB4) {
			Directive70 d = new Directive70(port);
			d.parse(buf);
			return d;
		}
		Directive d;
		if (code >= 0xA0 && code <= 0xBF)
			d = new Directive14(port);
		else if (code >= 0xC0 && code <= 0xDF)
			d = new Directive54(port);
		else
			return null;
		// A null from parse means the frame did not parse, and the caller then gets null.
		return d.parse(buf) == null ? null : d;
	}

	/** 每字节两位大写十六进制，无分隔 */
	public static String getHexString(byte[] b) {
		if (b == null)
			return "";
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < b.length; i++) {
			sb.append(String.format("%02X", b[i] & 0xFF));
		}
		return sb.toString();
	}

	/** 查询标题对应的字段名，无对应字段时为 null */
	public static String getCorresponding(String item, String[] titles, String[] fields) {
		for (int i = 0; i < titles.length; i++) {
			if (titles[i].equals(item)) {
				if (i >= fields.length || fields[i] == null || fields[i].length() == 0)
					return null;
				return fields[i];
			}
		}
		return null;
	}
}
