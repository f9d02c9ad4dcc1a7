/*
 * Serializable holder for four float temperature bounds (floor high and low, room high and low)
 * plus a number no. titles and field are parallel static arrays: field[i] names the property
 * labeled by titles[i], ordered floor low, floor high, room low, room high. toString prints the
 * same order as "no:floorL,floorH,roomL,roomH".
 */
package com.jalroria.TempretureControllerLog.data;

import java.io.Serializable;

public class RefTemp implements Serializable {
	private float temfloorH;
	private float temfloorL;
	private float temRoomH;
	private float temRoomL;
	private int no;
	public static String[] titles = { "地温下限", "地温上限", "室温下限", "室温上限" };
	public static String[] field = { "temfloorL", "temfloorH", "temRoomL",
			"temRoomH" };

	@Override
	public String toString() {
		StringBuffer bf = new StringBuffer();
		bf.append(no);
		bf.append(":");
		bf.append(temfloorL);
		bf.append(",");
		bf.append(temfloorH);
		bf.append(",");
		bf.append(temRoomL);
		bf.append(",");
		bf.append(temRoomH);
		return bf.toString();
	}

	public float getTemfloorH() {
		return temfloorH;
	}

	public void setTemfloorH(float temfloorH) {
		this.temfloorH = temfloorH;
	}

	public float getTemfloorL() {
		return temfloorL;
	}

	public void setTemfloorL(float temfloorL) {
		this.temfloorL = temfloorL;
	}

	public float getTemRoomH() {
		return temRoomH;
	}

	public void setTemRoomH(float temRoomH) {
		this.temRoomH = temRoomH;
	}

	public float getTemRoomL() {
		return temRoomL;
	}

	public void setTemRoomL(float temRoomL) {
		this.temRoomL = temRoomL;
	}

	public int getNo() {
		return no;
	}

	public void setNo(int no) {
		this.no = no;
	}
}
