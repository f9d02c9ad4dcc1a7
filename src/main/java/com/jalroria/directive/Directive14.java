/*
 * Fourteen-byte frame carrying eight data bytes for the controller settings listed in setTitles.
 * The static tables setTitles, byteLen, defaultValues and inqDirective are parallel, with one row
 * per setting, and mapSetTitles indexes them by title and by title plus Val, Inq or ByteNum. parse
 * decodes a received frame: it routes a 0xb2 acknowledgement to the port's audit and the broker,
 * and otherwise writes each decoded field into the matching PanelTemConfig. valid range-checks
 * outgoing set codes.
 */
package com.jalroria.directive;

import com.jalroria.TempretureController.ModelDBImplTemCon;
import com.jalroria.TempretureControllerLog.data.TemConLog;
import com.jalroria.TempretureControllerLog.gui.PanelTemConfig;
import com.jalroria.client.BrokerServer;
import com.jalroria.gui.JFrameGuiSuper;
import com.jalroria.historyTem.ViewHistoryTempImpl;
import com.jalroria.serialPort.RXTXPort;
import com.jalroria.serialPort.SerialPortPoolManager;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;

public class Directive14 extends Directive {
	static Logger logger = Logger.getLogger(Directive14.class);
	/**
	 * These are row indexes into setTitles: 4 is the 温配值 row and 7 the 权限密码 row.
	 */
	public static final int WENPEIZHI = 4;
	public static final int MIMA = 7;
	/**
	 * Each row holds the title and its set code, then one label or option list per field.
	 */
	public static Object[][] setTitles = new Object[][] {
			{ "输出时长", 0xa0, "小时数(0-9999)", "分钟(0-59)" },
			{ "校准时间", 0xa1, new String[] { "7:周日", "1:周一", "2:周二", "3:周三",
					"4:周四", "5:周五", "6:周六" }, "小时(0-23)", "分钟(0-59)", "年(0-9999)",
					"月(1-12)", "日(1-31)", "秒(0-59)" },
			{ "按键状态", 0xa2, new String[] { "0:解锁", "1:上锁" },
					new String[] { "0:关机", "1:开机", "2:关屏" },
					new String[] { "0:无清键操作标志", "1:清键操作标志" } },
			{ "运行模式", 0xa4, new String[] { "0:联网", "1:单机" } },
			{ "温配值", 0xa5, "温校[-9,9]", "温度上限(≤85)", "温度下限(≥2)", "温控容差[0,10]",
					"<html>防冻温设[4,15]<br>4为防冻关闭</html>", "过热温度[5,85]", "过热容差[0,10]" },
			{ "工作模式", 0xa6,new String[]{"1:定程", "2:非程","3:日程", "4:周程","5:防冻"}},
			{ "非程温度",0xa7,"非程温设"},
			{ "权限密码",0xa9,"密码(0-9999)"} };

	/**
	 * Byte width of each field, per row; a width of 2 holds a value split into hundreds and
	 * remainder, as decoded in getObjectByIndex.
	 */
	public static Integer[][] byteLen = { { 2, 1 }, { 1, 1, 1, 2, 1, 1, 1 },
			{ 1, 1, 1 }, { 1 }, { 1, 1, 1, 1, 1, 1, 1},{1},{1},{2} };

	public static boolean[] setttingMode;
    static{
    	setttingMode = new boolean[8];
    	// Only rows 3 and 7 are flagged; the rest default to false.
    	setttingMode[3] = true;
    	setttingMode[MIMA] = true;
    }
	public static Object[][] defaultValues;
	static {
		defaultValues = new Object[][] { { "0100", "00" }, { 0, "0", "0", "2010", "1", "1", "0"}, { 0, 1, 0 },{1},
				{ -2, 40, 6, 5, 5, 40,6 }, {1},{16} ,{"1234"}};
	}
    public static void correctDefaultValues() {
		Calendar cal = Calendar.getInstance();
		// DAY_OF_WEEK counts Sunday as 1, so Sunday gives 0 and Saturday gives 6.
		defaultValues[1][0] = (cal.get(Calendar.DAY_OF_WEEK)-1) % 7;
		defaultValues[1][1] = cal.get(Calendar.HOUR_OF_DAY);
		defaultValues[1][2] = cal.get(Calendar.MINUTE);
		defaultValues[1][3] = cal.get(Calendar.YEAR);
		defaultValues[1][4] = cal.get(Calendar.MONTH) + 1;
		defaultValues[1][5] = cal.get(Calendar.DATE);
		defaultValues[1][6] = cal.get(Calendar.SECOND);
	}

	public static Object[][] inqDirective;
	static{
		// Query code per row, with 0 where the row has none.
		inqDirective = new Object[][]{ {0xb0}, {0}, {0}, {0xb1},{0xb5},{0},{0xb7},{0xb9} };
	}
	public static Map<String, Object[]> mapSetTitles;
	static {
		mapSetTitles = new HashMap<String, Object[]>();
		for (int i = 0; i < setTitles.length; i++) {
			mapSetTitles.put((String) setTitles[i][0], setTitles[i]);
			mapSetTitles.put((String) setTitles[i][0] + "Val",
					defaultValues[i]);
			mapSetTitles.put((String) setTitles[i][0] + "Inq", inqDirective[i]);
			mapSetTitles.put((String) setTitles[i][0] + "ByteNum", byteLen[i]);
		}
	}

	public static int getByteNum(String name) {
		int sum = 0;
		// An unknown title throws NullPointerException; for example, 校准时间 sums {1,1,1,2,1,1,1} to
		// 8, the full data length.
		Integer[] ii = (Integer[]) mapSetTitles.get(name + "ByteNum");
		for (int i = 0; i < ii.length; i++) {
			sum += ii[i];
		}
		return sum;
	}

	public static int getByteNum(int no) {
		int sum = 0;
		Integer[] ii = byteLen[no];
		for (int i = 0; i < ii.length; i++) {
			sum += ii[i];
		}
		return sum;
	}

	public static void initPanel() {
		for (int i = 0; i < setTitles.length; i++) {
			PanelTemConfig panel = (PanelTemConfig) JFrameGuiSuper.gui
					.getPanel((String) setTitles[i][0]);
			panel.setTemConAddrCodes(ModelDBImplTemCon.getInstance()
					.toTemConString().toArray());
		}
	}

	public String getName() {
		for (Object[] obj : setTitles) {
			// Only set codes appear in setTitles, so reply codes such as 0xb5 give null.
			if (((Integer) obj[1]).intValue() == (directiveCode & 0xff)) {
				return (String) obj[0];
			}
		}
		return null;
	}

	public Directive14() {
		super();
		len = 14;
		data = new byte[len - 6];
	}

	public Directive14(String port) {
		super(port);
		len = 14;
		data = new byte[len - 6];
	}

	@Override
	public Object parse(byte[] buf) throws Exception{
		int i = 0;
		// beginCode is static, so this overwrites the begin byte used by every directive.
		beginCode = buf[i];
		directiveCode = buf[i+1];
		addrH = buf[i+2];
		addrL = buf[i+3];
		no = buf[i+4];
		paritySum = buf[i+len-1];

		int  sum= 0;
		// Bytes 5 to 12 are the data, and byte 13 is the sum read above.
		for (int j = 5; j < len-1; j++) {
			data[j-5] = buf[j];
		}
		System.out.println("Directive14:parse:Received Directive14:"+toString());
		// A bad sum returns null after check has reported it.
		if(!check()){
			return null;
		}
		String title = null;
		switch(directiveCode&0xff){
		case 0xb0:
			title = "输出时长";
			break;
		case 0xb1:
			title = "运行模式";
			break;
		case 0xb2:
			// data[1] indexes TemConLog.results for the status text. The reply also releases the
			// port's waiting audit and lets the broker continue, then returns without touching any
			// panel.
			JFrameGuiSuper.gui.showStatus(this+TemConLog.results[data[1]]);
            RXTXPort port = SerialPortPoolManager.getInstance().get(this.port);
            if(port!=null){
                port.waitAudit.processByRead(this);
            }
			BrokerServer.continueServer(this);
			return this;
		case 0xb3:
		  title = "优先级";
		  break;
		case 0xb5:
		  title = "温配值";
		  break;
		case 0xb7:
        	title = "非程温度";
        	break;
		case 0xb9:
        	title = "权限密码";
        	break;
		case 0xba:
        	title = "强制启动";
        	break;
		case 0xbb:
        	title = "保护电缆";
        	break;
		}
        if(title!=null){
        	JFrameGuiSuper.gui.showStatus(title+"查询"+TemConLog.results[1]);
		}
        PanelTemConfig panel = null;
        // A visible history dialog takes priority over the main window's panel for this title.
        if(ViewHistoryTempImpl.dialog!=null&&ViewHistoryTempImpl.dialog.isVisible()){
            panel = (PanelTemConfig)ViewHistoryTempImpl.dialog.getPanel();
        }else{
            try {
                panel = (PanelTemConfig)JFrameGuiSuper.gui.getPanel(title);
            } catch (Exception e) {
                logger.error("Directive14:parse:", e);
            } 
        }
        if(panel!=null){
            // Field widths come from the panel's own row, not from the reply code.
            Integer[] len = byteLen[panel.getNo()];
            for(int k = 0;k<len.length;k++){
                panel.setByte(k, getObjectByIndex(k, data, len));
            }
        }
        BrokerServer.continueServer(this);
		JFrameGuiSuper.gui.progressEnd();
		return this;
	}
	public static int getObjectByIndex(int j,byte[]data,Integer[]byteLen){
	    int i;
	    int num=0;
	    // Sums the widths of the fields before field j to find its byte offset.
	    for(i=0;j<byteLen.length&&i<j;i++){
	        num +=byteLen[i];
	    }
        if(i<byteLen.length&&byteLen[i] == 2){
            // For example, widths {1,1,1,2,1,1,1} with j 3 give offset 3, and bytes 20 and 10
            // decode to 2010.
            return (data[num]&0xff)*100+(data[num+1]&0xff);
        }else{
            return data[num]&0xff;
        }
	}

	/**
	 * Compares signed bytes, so raw values above 127 read as negative and fail the lower bounds;
	 * codes not listed pass unchecked.
	 */
	public boolean valid() {
		// 输出时长 小时数(0-9999) 分钟(0-59)
		// 按键状态0:解锁 1:上锁 0:关机 1:开机 2:关屏 0:无清键操作标志 1:清键操作标志
		// 温配值 温校 温度上限 温度下限 温控容差 防冻温设 过热温度 过热容差
		switch (directiveCode) {
		case (byte) 0xa0:
			// Hours span two bytes of 0-99 each, matching the hundreds-and-remainder split, and
			// minutes follow in the third byte.
			if (!(data[0] >= 0 && data[0] <= 99 && data[1] >= 0
					&& data[1] <= 99 && data[2] >= 0 && data[2] <= 59)) {
				return false;
			}
			break;
		case (byte) 0xa1:
			if (!(data[1] >= 0 && data[1] <= 23 && data[2] >= 0
					&& data[2] <= 59 && data[3] >= 0 && data[3] <= 99
					&& data[4] >= 0 && data[4] <= 99 && data[5] >= 1
					&& data[5] <= 12 && data[6] >= 1 && data[6] <= 31
					&& data[7] >= 0 && data[7] <= 59)) {
				return false;
			}
			break;
		case (byte) 0xa3:
			if (!((data[0] & 0xff) >= 0 && (data[0] & 0xff) <= 200)) {
				return false;
			}
			break;
		case (byte) 0xa5:
			// data[0]是有符号的数
			if (!(data[0] >= -9 && data[0] <= 9 && data[1] <= 85 && data[2] >= 2
					&& data[3] <= 10 && data[3] >= 0 && data[4] >= 4
					&& data[4] <= 15 && data[5] <= 85 && data[5] >= 5
					&& data[6] >= 0 && data[6] <= 10)) {
				return false;
			}
			break;
		// The password is two bytes of 0-99 each, giving 0-9999.
		case (byte) 0xa9:
			if (!(data[0] >= 0 && data[0] <= 99 && data[1] >= 0
					&& data[1] <= 99)) {
				return false;
			}
			break;
		case (byte) 0xaa:
			if (!((data[1] & 0xff) >= 0 && (data[1] & 0xff) <= 250)) {
				return false;
			}
			break;
		case (byte) 0xab:
			if (!((data[0] & 0xff) >= 1 && (data[0] & 0xff) <= 200
					& (data[1] & 0xff) >= 1 && (data[1] & 0xff) <= 200
					&& data[2] >= 1 && data[2] <= 30)) {
				return false;
			}
			break;
		}
		return true;
	}

	public static int getNo(int dir) {
		// Masking lets a negative byte code match; for example, (byte)0xa5 gives 4, and an unknown
		// code gives -1.
		dir &= 0xff;
		for (int i = 0; i < setTitles.length; i++) {
			if (dir == ((Integer) setTitles[i][1]).intValue()) {
				return i;
			}
		}
		return -1;
	}
}
