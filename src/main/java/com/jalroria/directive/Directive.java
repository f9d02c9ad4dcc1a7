/*
 * Base for fixed-length serial frames laid out as a begin byte, a directive code, two address
 * bytes, a number byte, len-6 data bytes and a trailing sum byte. Subclasses set len and allocate
 * data; parse fills the fields from a received buffer, check verifies the sum, and toDirective
 * writes the fields back into a frame. equals pairs a 0xb2 reply with the set command it answers,
 * which is how getB2 and getTemConLog find matching entries.
 */
package com.jalroria.directive;

import com.jalroria.MvcProperties;
import com.jalroria.TempretureControllerLog.data.TemConLog;
import com.jalroria.gui.JFrameGuiSuper;
import com.jalroria.util.ToolKit;

import java.io.Serializable;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;

public abstract class Directive implements Serializable {
	static Logger logger = Logger.getLogger(Directive.class);
	public static byte beginCode = (byte) ':';
	protected byte directiveCode = ':';
	protected byte addrH;
	protected byte addrL;
	protected byte no;
	protected byte paritySum;
	protected byte[] data;
	protected int len;
	protected String port;
	protected boolean dummy;
    protected boolean setAll;
	private String user;
    private List<TemConLog> listSetAll;
	@Override
	public int hashCode() {
		// Leaves out directiveCode so that frames which are equal under equals, including a 0xb2
		// reply and its command, hash alike.
		return addrH << 16 | addrL << 8 | no & 0xff;
	}

	@Override
	public boolean equals(Object obj) {
		if (obj instanceof Directive) {
			Directive d = (Directive) obj;
			int thisCode = directiveCode&0xff;
			int dCode = d.directiveCode & 0xff;
			// Address and number must match, and either the codes are the same or one side is 0xb2
			// while the other is in 0xa0-0xab or 0xc0-0xc9; for example, codes 0xa5 and 0xb2
			// match.
			boolean re = addrH == d.addrH && addrL == d.addrL && no == d.no
					&& (thisCode == dCode
					|| (dCode == 0xb2 && ((thisCode>=0xa0&&thisCode<=0xab)||(thisCode>=0xc0&&thisCode<=0xc9))
							|| (thisCode==0xb2&&((dCode>=0xa0&&dCode<=0xab)||(dCode>=0xc0&&dCode<=0xc9)))));
			return re;
		}else if(obj instanceof TemConLog){
			return obj.equals(this);
		}
		return false;
	}

	public String getPort() {
		return port;
	}

	public void setPort(String port) {
		this.port = port;
	}

	public Directive(String port) {
		super();
		this.port = port;
	}

	public Directive() {
		super();
	}

	public abstract Object parse(byte[] buf) throws Exception;
	
	public abstract boolean valid();

	public byte[] getData() {
		return data;
	}

	public boolean check()  {
		// Sums the five header bytes and the len-6 data bytes, and only the low eight bits must
		// equal paritySum; for len 14 that is 13 bytes.
		int sum = (beginCode&0xff) + (directiveCode&0xff) + (addrH&0xff) + (addrL&0xff) + (no&0xff);
		for (int i = 0; i < len - 6; i++) {
			sum += data[i]&0xff;
		}
		if((sum&0xff) == (paritySum&0xff)){
			return true;
		}
		
		
		String s = "校验和错误：" + toString();
		// On a mismatch the error is shown on the shared GUI and logged, so the main frame must
		// exist before check runs.
		JFrameGuiSuper.gui.showStatus(s);	
		JFrameGuiSuper.gui.progressEnd();
		logger.error(s);
		return false;
	}
	
	public String toString(){
		return new StringBuilder().append(Integer.toHexString(beginCode&0xff)).append(" ").append(Integer.toHexString(directiveCode&0xff)).append(" ")
				.append(Integer.toHexString(addrH&0xff)).append(" ").append(Integer.toHexString(addrL&0xff)).append(" ")
				.append(Integer.toHexString(no&0xff)).append(":").append(state).toString();
	}

	public byte[] toDirective() {
		byte[] buf = new byte[len];
		buf[0] = beginCode;
		buf[1] = directiveCode;
		buf[2] = addrH;
		buf[3] = addrL;
		buf[4] = no;
		for (int i = 0; data != null &&i < data.length; i++) {
			buf[5+i] = data[i];
		}
		// The sum covers bytes 0 to len-2 and is stored both in paritySum and in the last byte.
		paritySum = buf[len-1] = ToolKit.getParitySum(buf, len - 1);
		return buf;
	}
	
	public Object toDomainObject(){
		return null;
	}
	
	private byte state;

	public static final int NOTPROCESS = 0;

	public int getStateH() {
		// state packs two four-bit values, the high nibble here and the low one in getStateL; for
		// example, 0x35 gives 3 and 5.
		return (state & 0xf0) >> 4;
	}

	public void setStateH(int state) {
		// Keeps the low nibble and puts the argument in the high one, so state 0x05 with argument
		// 3 becomes 0x35.
		this.state = (byte) (((this.state & 0x0f) | (state << 4)) & 0xff);
	}

	public int getStateL() {
		return state & 0x0f;
	}

	public void setStateL(int state) {
		this.state = (byte) (((this.state & 0xf0) | state) & 0xff);
	}

	public static byte getDirective(int x) {
		return (byte) (x & 0xff);
	}

	public byte getDirectiveCode() {
		return directiveCode;
	}

	public void setDirectiveCode(byte directiveCode) {
		this.directiveCode = directiveCode;
	}

	public byte getAddrH() {
		return addrH;
	}

	public void setAddrH(byte addrH) {
		this.addrH = addrH;
	}

	public byte getAddrL() {
		return addrL;
	}

	public void setAddrL(byte addrL) {
		this.addrL = addrL;
	}

	public byte getNo() {
		return no;
	}

	public void setNo(byte no) {
		this.no = no;
	}

	public byte getParitySum() {
		return paritySum;
	}

	public void setParitySum(byte paritySum) {
		this.paritySum = paritySum;
	}

	public int getLen() {
		return len;
	}

	public void setLen(int len) {
		this.len = len;
	}

	public byte getState() {
		return state;
	}

	public void setState(byte state) {
		this.state = state;
	}

	public void setData(byte[] data) {
		// Copies len-6 bytes into the existing array, so data must already be allocated and the
		// source must hold at least that many bytes.
		for (int i = 0; i < len - 6; i++) {
			this.data[i] = data[i];
		}
	}

	public Directive getB2() {
		// Builds the 0xb2 acknowledgement frame for this address and number, which equals treats
		// as matching this command.
		Directive dirB2 = new Directive14();
		dirB2.setAddrH(addrH);
		dirB2.setAddrL(addrL);
		dirB2.setNo(no);
		dirB2.setDirectiveCode((byte) 0xb2);
		return dirB2;
	}

	public int getTemConAddrCode() {
		return MvcProperties.getIntFromBytes(addrH, addrL);
	}

	public String getName() {
		return null;
	}

	public String getUser() {
		return user;
	}

	public void setUser(String user) {
		this.user = user;
	}


	public List<TemConLog> getListSetAll() {
		return listSetAll;
	}

	public void setListSetAll(List<TemConLog> list) {
		listSetAll = list;
	}
	public void processRealTime(){
	}

	public boolean isDummy() {
		return dummy;
	}

	public void setDummy(boolean dummy) {
		this.dummy = dummy;
	}

	public boolean isSetAll() {
		return setAll;
	}

	public void setSetAll(boolean setAll) {
		this.setAll = setAll;
	}

	public TemConLog getTemConLog(){
        // Returns the first listSetAll entry equal to this directive, or null when the list is
        // unset or nothing matches.
        if(listSetAll!=null){
            for(TemConLog tcl:listSetAll){
                if(tcl.equals(this)){
                    return tcl;
                }
            }
        }
        return null;
	}
}
