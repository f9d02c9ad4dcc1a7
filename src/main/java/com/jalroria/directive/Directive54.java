/*
 * Decodes 54-byte schedule and meter replies, each a 5-byte header (begin code, directive code,
 * address high and low, number), 48 data bytes and a parity byte, and routes them by directive
 * code. 0xD0 replies become electricity readings from packed BCD values scaled by the controller's
 * power, 0xD8 and 0xD9 replies become 24 history rows each, and other codes are handed to the
 * visible day-schedule panel. The static titles and directives arrays are index-aligned, so a set
 * code maps to the title at the same index. Most paths then notify the port's waitAudit or
 * BrokerServer.
 */
package com.jalroria.directive;

import com.jalroria.ElectricityMeasure.ModelElectricityMeasure;
import com.jalroria.ElectricityMeasure.ModelElectricityMeasureDBImpl;
import com.jalroria.ElectricityMeasure.data.ElectricityMeasure;
import com.jalroria.MvcProperties;
import com.jalroria.TempretureController.ModelDBImplTemCon;
import com.jalroria.TempretureController.data.TempretureController;
import com.jalroria.TempretureControllerLog.gui.PanelTemConfigDay;
import com.jalroria.center.ModelElectricityMeasureNetImpl;
import com.jalroria.center.ModelNetImplHistoryTem;
import com.jalroria.client.BrokerServer;
import com.jalroria.gui.JFrameGui;
import com.jalroria.gui.JFrameGuiSuper;
import com.jalroria.historyTem.ModelDBImplHistoryTem;
import com.jalroria.historyTem.ModelHistoryTem;
import com.jalroria.historyTem.ViewHistoryTempImpl;
import com.jalroria.historyTem.data.HistoryTem;
import com.jalroria.serialPort.RXTXPort;
import com.jalroria.serialPort.SerialPortPoolManager;
import com.jalroria.user.AuthModel;
import com.jalroria.user.AuthSession;
import com.jalroria.user.domObject.User;

import java.text.DateFormat;
import java.util.Date;
import java.util.List;

import org.apache.log4j.Logger;

public class Directive54 extends Directive {
	
	static Logger logger = Logger.getLogger(Directive54.class);
	
	private ElectricityMeasure em = new ElectricityMeasure();
	
	/**
	 * Indices 0 to 7 line up with directives and directiveInqs, while the last entry has no code
	 * and is only found by getDirectiveIndex.
	 */
	public static String[] titles = {"日程设置与查询", "周一", "周二", "周三", "周四", "周五", "周六", "周日", "启动"};
	/**
	 * 日程设置指令码: {(byte)0xC0, (byte)0xC1, (byte)0xC2, (byte)0xC3, (byte)0xC4, (byte)0xC5, (byte)0xC6, (byte)0xC7};
	 */
	public static byte[] directives = {(byte)0xC0, (byte)0xC1, (byte)0xC2, (byte)0xC3, (byte)0xC4, (byte)0xC5, (byte)0xC6, (byte)0xC7};
	
	/**
	 * 日程查询指令码:{(byte)0xD0, (byte)0xD1, (byte)0xD2, (byte)0xD3, (byte)0xD4, (byte)0xD5, (byte)0xD6, (byte)0xD7};
	 */
	public static byte[] directiveInqs = {(byte)0xD0, (byte)0xD1, (byte)0xD2, (byte)0xD3, (byte)0xD4, (byte)0xD5, (byte)0xD6, (byte)0xD7};
	
	/**
	 * 
	 * 初始化所有日程设置(周一至周日面板)可执行下拉菜单
	 */
	public static void initPanel() {
		// Stops one short of titles.length, so panels are filled for the set/query title and the
		// seven days but not for the last title. Each looked-up panel must be a PanelTemConfigDay,
		// or the cast throws.
		for(int i=0; i<Directive54.titles.length-1; i++){
			PanelTemConfigDay panel = (PanelTemConfigDay)JFrameGuiSuper.gui.getPanel(Directive54.titles[i]);
			panel.setTemConAddrCodes(ModelDBImplTemCon.getInstance().toTemConString().toArray());
		}
		
	}
	
	/**
	 * 
	 * @param s	传进的指令为日程解析指令, {"日程设置与查询", "周一", "周二", "周三", "周四", "周五", "周六", "周日", "启动"}
	 * @return	如果为上述指令,返回下标;否则,返回-1
	 */
	public static int getDirectiveIndex(String s){
		for(int i=0; i<Directive54.titles.length; i++){
			if(Directive54.titles[i].equals(s)) return i;
		}
		return -1;
	}
	
	public String getName() {
		// Matches on the set codes only, comparing unsigned, so 0xC1 returns titles[1]. A query
		// code such as 0xD1 gives null.
		for(int i=0; i<Directive54.directives.length; i++){
			if ((Directive54.directives[i]&0xFF) == (directiveCode&0xFF))
				return Directive54.titles[i];
		}
		return null;
	}
	
	public Directive54() {
		// Fixed frame length, which leaves 54 - 6 = 48 data bytes after the 5 header bytes and the
		// parity byte.
		this.len = 54;
		this.data = new byte[len - 6];
	}
	
	public Directive54(String port) {
		super(port);
		this.len = 54;
		this.data = new byte[len - 6];
	}

	@Override
	public Object parse(byte[] buf) throws Exception {
		int i = 0;
		beginCode = buf[i];
		directiveCode = buf[++i];
		addrH = buf[++i];
		addrL = buf[++i];
		no = buf[++i];
		paritySum = buf[len - 1];
		int sum = 0;
		for(int j=0; j<len; j++){
			sum += buf[j]&0xFF;
		}
		
		// Copies buf[5] through buf[52] into data, so buf must hold at least len bytes or this
		// throws.
		for (int j = 5; j < len-1; j++) {
			data[j - 5] = buf[j];
		}
		// check() is defined in the parent and compares the frame against paritySum; a failing
		// frame yields null before any model or GUI is touched.
		if( ! check()) return null;
		switch (directiveCode&0xFF) {
		case 0xD0:
			TempretureController tc = TempretureController.getTC(this.getTemConAddrCode());
			// A controller with a non-zero number breaks out to the panel handling below instead
			// of recording a meter reading.
			if(tc.getTemConName()>0) break;
			DateFormat dfm = DateFormat.getDateTimeInstance();

			ModelElectricityMeasure modelEM = null;
			// User type 3 on a non-remote session writes through the network model; every other
			// case writes through the database model.
			if(AuthModel.getInstance().getUser().getType() == 3 && ! AuthSession.getInstance().isRemote()){
				modelEM = ModelElectricityMeasureNetImpl.getInstance();
			}else{
				modelEM = ModelElectricityMeasureDBImpl.getInstance();
			}
			StringBuilder s = new StringBuilder();
			em.setAddrCode(this.getTemConAddrCode());

			Date d = new Date();
			em.setEmDate(d);
			// Fields 4 to 7 are peak, 12 to 15 low and 8 to 11 normal, each multiplied by the
			// controller's power factor.
			em.setMeasure1(this.getPeak()*tc.getPowers()); //峰
			em.setMeasure2(this.getLow()*tc.getPowers()); //低
			em.setMeasure3(this.getNormal() * tc.getPowers());   //平
			em.setTotal(this.getTotal() *tc.getPowers());
			modelEM.refreshing(em);

			SerialPortPoolManager.getInstance().map.get(this.port).waitAudit.processByRead(this);

			return this;
			
		case 0xD8: 
			DateFormat dtf = DateFormat.getDateTimeInstance();
			ModelHistoryTem model = null;

			if(AuthModel.getInstance().getUser().getType() == 3 && ! AuthSession.getInstance().isRemote()){
				model = ModelNetImplHistoryTem.getInstance();
			}else{
				model = ModelDBImplHistoryTem.getInstance();
			}
			StringBuilder day = new StringBuilder();
			HistoryTem ht = new HistoryTem();
			ht.setTemConAddrCode(MvcProperties.getIntFromBytes(addrH, addrL));
			ht.setTemConName(no&0xFF);
			List<TempretureController> list = TempretureController.map.get(ht.getTemConAddrCode());
			ht.setTemConAddr1(list.get(0).getTemConAddr1());
			ht.setTemConAddr2(list.get(0).getTemConAddr2());
			ht.setTemConAddr3(list.get(0).getTemConAddr3());
			ht.setSetAddr(list.get(0).getSetAddr());
			d = new Date();
			// Rows are dated MvcProperties.day days before now; only the date part of d is used
			// below.
			d.setTime(d.getTime()-MvcProperties.day*24*3600*1000);
			for(int k=0; k<24; k++){
				day.setLength(0);
				// Each 2-byte pair holds a flag in the top bit and the hour in the low 7 bits,
				// then the minute. For example 0x87, 30 gives Data5H 1 and time 7:30:00.
				ht.setData5H((data[2*k]&0x80)>>7);
				day.append(java.text.DateFormat.getDateInstance().format(d));
				day.append(" ");
				day.append(data[2*k]&0x7F);
				day.append(":");
				day.append(data[2*k+1]&0xFF);
				day.append(":00");
				// The same ht object is refilled and inserted 24 times, so the model must take
				// what it needs at each insert.
				ht.setDate(dtf.parse(day.toString()));
				model.insertD8(ht);
			}
			model.fireModelChangeD8D9(model.getD8D9());
			BrokerServer.continueServer(this);
			return this;
		case 0xD9:
			dtf = DateFormat.getDateTimeInstance();
			if(AuthModel.getInstance().getUser().getType() == 3 && ! AuthSession.getInstance().isRemote()){
				model = ModelNetImplHistoryTem.getInstance();
			}else{
				model = ModelDBImplHistoryTem.getInstance();
			}
			day = new StringBuilder();
			ht = new HistoryTem();
			ht.setTemConAddrCode(MvcProperties.getIntFromBytes(addrH, addrL));
			ht.setTemConName(no&0xFF);
			
			list = TempretureController.map.get(ht.getTemConAddrCode());
			ht.setTemConAddr1(list.get(0).getTemConAddr1());
			ht.setTemConAddr2(list.get(0).getTemConAddr2());
			ht.setTemConAddr3(list.get(0).getTemConAddr3());
			ht.setSetAddr(list.get(0).getSetAddr());
			d = new Date();
			day.append(java.text.DateFormat.getDateInstance().format(d));
			// Readings start at midnight or noon, and 24 half-hour steps cover exactly 12 hours
			// from there.
			if(model.getPartofD8D9())
				day.append(" 0:0:0");
			else
				day.append(" 12:0:0");
			d = dtf.parse(day.toString());
			d.setTime(d.getTime()-MvcProperties.day*24*3600*1000);
			for(int k=0; k<24; k++){
				ht.setDate(new Date(d.getTime()));
				// Whole degrees come from the first byte and tenths from the second, so 21 and 5
				// give 21.5.
				float temp = data[2*k]&0xFF;
				temp += (data[2*k+1]&0xFF)/10f;
				ht.setTemRoom(temp);
				model.insertD9(ht);
				d.setTime(d.getTime()+30*60*1000);
			}
			model.fireModelChangeD8D9(model.getD8D9());
			model.continueD8D9();
			BrokerServer.continueServer(this);
			return this;
		default:
			break;
		}
		
		// Without a logged-in user nothing is shown and no continuation is sent.
		User user = AuthSession.getInstance().getUser();
		if(user == null) return null;
		short type = user.getType();
		PanelTemConfigDay panel = null;
		// An open history dialog takes priority over the main window's current panel. A failed
		// lookup is only logged, leaving panel null.
		if(ViewHistoryTempImpl.dialog != null && ViewHistoryTempImpl.dialog.isVisible()){
			panel = (PanelTemConfigDay) ViewHistoryTempImpl.dialog.getPanel();
		}else{
			try{
				panel = (PanelTemConfigDay)JFrameGuiSuper.gui.getPanel(JFrameGui.currName);
			}catch(Exception e){
				Directive54.logger.error(e);
			}
		}
		if(panel != null)
			panel.setByte(data);
		BrokerServer.continueServer(this);

		// Only user type 0 releases the waiting serial request here, and only when the port is in
		// the pool.
		if(type == 0) {
			RXTXPort port = SerialPortPoolManager.getInstance().get(this.port);
			if(port != null)
				port.waitAudit.processByRead(this);
		}
		
		JFrameGuiSuper.gui.progressEnd();
		return this;
	}
	
	@Override
		public boolean valid() {
			return true;
		}
	
	public float getTotal(){
		return getBDCValue(data[0], data[1], data[2], data[3]);
	}

	public float getPeak(){
		return getBDCValue(data[4], data[5], data[6], data[7]);
	}

	public float getLow(){
		return getBDCValue(data[12], data[13], data[14], data[15]);
	}

	public float getNormal(){
		return getBDCValue(data[8], data[9], data[10], data[11]);
	}

	/**
	 * Reads packed BCD, two decimal digits per byte. All but the last byte build the integer part
	 * and the last byte gives two decimals, so 0x16, 0x25, 0x33, 0x69 becomes 1625, then 162533,
	 * then about 162533.69. At least one byte is required.
	 */
	public static float getBDCValue(byte...bs){
		int n = bs.length;
		float sum = 0;
		for(int i=0; i<n-1; i++){
			sum = sum*100 +(((bs[i]&0xf0)>>4)*10 + (bs[i]&0x0f));
		}
		sum = sum + (((bs[n-1]&0xf0)>>4)/10.0f) + (bs[n-1]&0x0f)/100.0f;
		return sum;
	}

	public static void main(String[] s){
		System.out.println(Directive54.getBDCValue((byte)0x16, (byte)0x25, (byte)0x33, (byte)0x69));
		byte b = (byte)0xC6;
		System.out.println((b&0xFF)>=0xC0 && (b&0xFF)<=0xC7);

	}
	public String computeResultStr(){
		// Joins the data bytes as signed decimals separated by commas, so 0xC6 appears as -58.
		// Otherwise an empty string is returned.
		if((data != null && data.length == 48) || (directiveCode & 0xFF)<0xC0 || (directiveCode & 0xFF)>0xc7){
			StringBuffer sb = new StringBuffer();
			for(int i=0; i<data.length; i++){
				sb.append(data[i]);
				if(i<data.length-1)
					sb.append(",");
			}
			return sb.toString();
		}
		return "";
	}
}
