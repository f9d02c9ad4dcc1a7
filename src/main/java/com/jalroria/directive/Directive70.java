/*
 * Decodes variable-length status replies carrying one 8-byte record per temperature controller,
 * turns each record into a HistoryTem row, updates the matching controller's on state and stores
 * the row. The header's number byte fixes both the record count and, above
 * MvcProperties.temConNum, which block of controller numbers the records belong to. The single
 * hTem object is refilled and inserted for every record. parse always returns null.
 */
package com.jalroria.directive;

import com.jalroria.MvcProperties;
import com.jalroria.TempretureController.data.TempretureController;
import com.jalroria.historyTem.ModelDBImplHistoryTem;
import com.jalroria.historyTem.data.HistoryTem;
import com.jalroria.serialPort.SerialPortPoolManager;

import java.util.Date;

import org.apache.log4j.Logger;

public class Directive70 extends Directive{
	
	static Logger logger = Logger.getLogger(Directive70.class);
	
	private HistoryTem hTem = new HistoryTem();
	
	public Directive70() {
	}
	
	public Directive70(String port) {
		super(port);
	}
	
	@Override
	public Object parse(byte[] buf) throws Exception{
		int i = 0;
		beginCode = buf[i];
		directiveCode = buf[++i];
		addrH = buf[++i];
		addrL = buf[++i];
		no = buf[++i];
		// no is a signed byte, so values from 0x80 up are rejected as well as zero.
		if(no <= 0) return null;
		// With temConNum 8 and no 11, this gives 3 records and a len of 30, and nn below is 1, so
		// the controllers numbered are 9, 10 and 11.
		if(no >MvcProperties.temConNum)
			len = ((no-1)%MvcProperties.temConNum + 1)*8 + 6;
		else
			len = no * 8 + 6;
		if(buf.length < len) return null;
		data = new byte[len - 6];
		paritySum = buf[len - 1];
		int sum = 0;
		for (int j = 0; j < len-6; j++) {
			data[j] = buf[j+5];
		}
		
		if( ! check()) {
			logger.error("parity error:"+this.toDirective());
			return null;
		}
		
		int temCode = MvcProperties.getIntFromBytes(addrH, addrL);
		Date d = new Date();
		
		int nn = (no-1)/MvcProperties.temConNum;
		for(i=0; i<(no-1)%MvcProperties.temConNum+1; i++){
			hTem.setTemConAddrCode(temCode);
			hTem.setTemConName(i+1+nn*MvcProperties.temConNum);
			hTem.setTemSet(data[i*8]&0xFF);
			int sign = 1;
			if(data[i*8+1] < 0)
				sign = -1;
			// The signed integer byte plus the high nibble of byte 3 as tenths, so -3 with nibble
			// 5 gives -3.5. The floor reading uses the low nibble.
			hTem.setTemRoom(sign * (Math.abs((int)data[i*8+1])+((data[i*8+3]&0xF0)>>4)*0.1f));
			sign = 1;
			if(data[i*8+2] < 0)
				sign = -1;
			hTem.setTemfloor(sign * (Math.abs((int)data[i*8+2])+(data[i*8+3]&0xF)*0.1f));
			if((data[i*8+1]&0x80) != 0)
				hTem.setTemRoom(-Math.abs(hTem.getTemRoom()));
			if((data[i*8+2]&0x80) != 0)
				hTem.setTemfloor(-Math.abs(hTem.getTemfloor()));
			hTem.setData4(data[8*i+4]);
			hTem.setData5(data[8*i+5]);
			hTem.setData6(data[8*i+6]);
			hTem.setData7(data[8*i+7]);
			hTem.setDate(d);
			TempretureController tc = TempretureController.getTemCon(hTem.getTemConAddrCode(), hTem.getTemConName());
			if(tc != null){
				// A controller counts as on when any reading or extra byte is non-zero.
				tc.setState(hTem.getTemRoom() != 0 || hTem.getTemfloor() != 0 || hTem.getData4() != 0 || hTem.getData5() != 0 || hTem.getData6() != 0 || hTem.getData7() != 0);
				// For an outdoor controller a raw room byte of 1 is negated, the floor reading is
				// cleared and the room value becomes the global outdoor temperature.
				if(tc.getSetAddr().equals("室外")){
					if(data[8*i+1] == 1) hTem.setTemRoom(hTem.getTemRoom() * -1);
					hTem.setTemfloor(0f);
					MvcProperties.outDoor = hTem.getTemRoom();
				}
			}
			ModelDBImplHistoryTem.getInstance().insert(hTem);
			SerialPortPoolManager.getInstance().map.get(super.port).waitAudit.processByRead(this);
			
		}
		
		
		return null;
	}
	
	@Override
	public boolean valid() {
		return true;
	}

}
