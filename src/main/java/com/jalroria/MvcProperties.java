/*
 * Holds the program's settings as public static fields and fills them from the properties file
 * named by fileName when the class loads. It can write them back on request. The static
 * initializer calls load(), which maps each name in KEYS to the public static field of the same
 * name by reflection and converts the text with setValue. store() does the reverse with getValue
 * and also writes any other entries kept in the shared props object, such as the per-table column
 * choices managed by loadColumn and storeColumn. Alongside this sit helpers for number formatting,
 * 16-bit byte packing, day boundaries, a position-list reader, and database backup and restore
 * through external client tools built from url, user and password.
 */
package com.jalroria;

import java.awt.Color;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Properties;

import javax.swing.ImageIcon;

import org.apache.log4j.Logger;

import com.jalroria.gui.ItemColumnState;

/**
 * 系统参数：启动时从 res/mvc.properties 读取，缺省项取默认值；store() 写回。
 */
public class MvcProperties {

	/**
	 * Shared logger; toLog and write also send their messages here, always at error level.
	 */
	static Logger logger = Logger.getLogger(MvcProperties.class);

	/** 参数文件（工作目录下） */
	public static String fileName = "res/mvc.properties";

	/**
	 * Holds both the loaded file entries and the column.* entries. load() replaces it only after a
	 * successful read, so with a missing or unreadable file it starts empty and store() then
	 * writes the KEYS values plus any column entries added since.
	 */
	private static Properties props = new Properties();

	/** 要保存的参数，键即字段名 */
	private static final String[] KEYS = { "host", "hostName", "port", "iconPath", "imagePath", "imageSplash",
			"colors", "user", "password", "url", "dbDriverName", "top", "left", "width", "height", "fees",
			"CommunicationMethod", "listeningPort", "customFunction", "pathMySQL", "lock", "btSpeed", "dataBits",
			"stopBit", "parity", "temConNum", "TemConMaxNum", "powerDefault", "position", "refreshLapse",
			"checkLapse", "netRefreshLapse", "lapseMonitor", "lapseElectricityMeasure", "timeElectricityMeasure",
			"timePerCheck", "timePerDirective", "lineThick" };

	// 界面
	public static String host = "温控系统";
	public static String hostName = "localhost";
	public static int port = 8600;
	public static String iconPath = "images/icon.png";
	public static String imagePath = "images/login.jpg";
	public static String imageSplash = "images/splash.jpg";
	/**
	 * In the file these are written as comma-separated six-digit hex RGB, e.g. FFFFFF,EEEEEE;
	 * alpha is not kept.
	 */
	public static Color[] colors = { Color.WHITE, new Color(0xEEEEEE) };

	// 数据库
	public static String user = "temcon";
	public static String password = "temcon";
	public static String url = "jdbc:mariadb://localhost:3306/temcon";
	public static String dbDriverName = "org.mariadb.jdbc.Driver";
	public static String pathMySQL = "";

	// 打印
	public static int top = 36;
	public static int left = 36;
	public static int width = 523;
	public static int height = 770;

	/** 电价：0 谷，1 平，2 峰 */
	public static float[] fees = { 1f, 1f, 1f };

	/** 0 串口，1 GPRS */
	public static int CommunicationMethod = 0;
	/**
	 * Read with Short.parseShort, so a file value above 32767, such as 40000, fails in load(), is
	 * logged and leaves 7528 in place.
	 */
	public static short listeningPort = 7528;

	/**
	 * Bit set of the custom* flags below; the default 15 is 1|2|4|8, so all four features are on.
	 */
	public static int customFunction = 15;
	public static final int customElectricitryMeasure = 1;
	public static final int customUserOperateLog = 2;
	public static final int customFee = 4;
	public static final int customChart = 8;

	/** 1 使用软件锁 */
	public static int lock = 1;

	// 串口
	public static int btSpeed = 9600;
	public static int dataBits = 8;
	public static int stopBit = 1;
	public static int parity = 0;

	/** 每个0xB4数据块的温控器数 */
	public static int temConNum = 8;
	public static int TemConMaxNum = 48;
	/**
	 * PanelTemCon shows this as the initial power value in its form.
	 */
	public static short powerDefault = 1;
	/** 安装位置列表文件 */
	public static String position = "res/position.txt";

	// 时间间隔（毫秒）
	public static int refreshLapse = 10000;
	public static int checkLapse = 60000;
	public static long netRefreshLapse = 30000;
	public static long lapseMonitor = 30000;
	public static long lapseElectricityMeasure = 60000;
	public static String timeElectricityMeasure = "00:00:00";
	public static long timePerCheck = 500;
	public static long timePerDirective = 3000;

	public static float lineThick = 1f;

	public static final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

	/**
	 * Page size and margins in the same units as top/left/width/height: the defaults agree, since
	 * 595 - 2*36 = 523 and 842 - 2*36 = 770.
	 */
	public static final int A4Width = 595;
	public static final int A4Height = 842;
	public static final int A4Left = 36;
	public static final int A4Top = 36;

	/** 室外温度 */
	public static float outDoor;
	/** D8/D9 查询的前推天数 */
	public static int day = 0;

	/**
	 * Filled by the static initializer after load(), from fixed paths under images/ relative to
	 * the working directory.
	 */
	public static ImageIcon imageIconRefresh;
	public static ImageIcon imageIconSearch;
	public static ImageIcon imageIconExport;
	public static ImageIcon imageIconDelete;
	public static ImageIcon imageIconUpdate;
	public static ImageIcon imageIconInsert;
	public static ImageIcon imageIconImport;
	public static ImageIcon imageIconSetting;
	public static ImageIcon imageIconSet;
	public static ImageIcon imageIconInquery;
	public static ImageIcon imageIconHSKZQ;
	public static ImageIcon imageIconCompute;

	/**
	 * Fallback for loadContents; handed out as a clone so callers cannot change the shared array.
	 */
	private static final String[] DEFAULT_CONTENTS = { "室外", "客厅", "卧室", "书房", "厨房", "卫生间" };

	static {
		// Settings are loaded before the icons are built, so every later use of this class sees
		// the file values.
		load();
		imageIconRefresh = icon("refresh");
		imageIconSearch = icon("search");
		imageIconExport = icon("export");
		imageIconDelete = icon("delete");
		imageIconUpdate = icon("update");
		imageIconInsert = icon("insert");
		imageIconImport = icon("import");
		imageIconSetting = icon("setting");
		imageIconSet = icon("set");
		imageIconInquery = icon("inquery");
		imageIconHSKZQ = icon("hskzq");
		imageIconCompute = icon("compute");
	}

	/**
	 * ImageIcon does not throw for a missing file, so an absent image gives an empty icon rather
	 * than an error.
	 */
	private static ImageIcon icon(String name) {
		return new ImageIcon("images/" + name + ".png");
	}

	/** 从参数文件读取，缺少的参数保持默认值 */
	static synchronized void load() {
		// Relative path, resolved against the working directory.
		File f = new File(fileName);
		if (!f.exists()) {
			logger.info(fileName + " 不存在，使用默认参数");
			return;
		}
		// Reads into a fresh Properties so a failed read leaves props and every field at its
		// previous value.
		Properties p = new Properties();
		try {
			InputStream in = new FileInputStream(f);
			try {
				// Reading through a UTF-8 Reader lets the Chinese values appear as plain text;
				// Properties.load on a bare stream would assume ISO-8859-1.
				p.load(new InputStreamReader(in, "UTF-8"));
			} finally {
				in.close();
			}
		} catch (Exception e) {
			logger.error("读取" + fileName + "失败", e);
			return;
		}
		props = p;
		// Only names in KEYS are applied. A missing key keeps its default, and a value that fails
		// to parse is logged and also keeps its default, so one bad entry does not stop the rest.
		for (int i = 0; i < KEYS.length; i++) {
			String v = p.getProperty(KEYS[i]);
			if (v == null)
				continue;
			try {
				// getField finds public fields only and needs an exact, case-sensitive match, e.g.
				// CommunicationMethod.
				setValue(MvcProperties.class.getField(KEYS[i]), v.trim());
			} catch (Exception e) {
				logger.error("参数" + KEYS[i] + "=" + v + "无效，使用默认值");
			}
		}
	}

	/**
	 * Dispatches on the field's declared type; any type not listed here is left unchanged without
	 * error. For arrays the length follows the file, so fees=0.5,1,1.2,2 gives four prices even
	 * though the default has three.
	 */
	private static void setValue(Field f, String v) throws Exception {
		Class<?> t = f.getType();
		if (t == String.class)
			f.set(null, v);
		else if (t == int.class)
			f.setInt(null, Integer.parseInt(v));
		else if (t == short.class)
			f.setShort(null, Short.parseShort(v));
		else if (t == long.class)
			f.setLong(null, Long.parseLong(v));
		else if (t == float.class)
			f.setFloat(null, Float.parseFloat(v));
		else if (t == float[].class) {
			// An empty value splits into a single empty item, which fails to parse, so the field
			// keeps its default.
			String[] s = v.split(",");
			float[] a = new float[s.length];
			for (int i = 0; i < s.length; i++)
				a[i] = Float.parseFloat(s[i].trim());
			f.set(null, a);
		} else if (t == Color[].class) {
			String[] s = v.split(",");
			Color[] a = new Color[s.length];
			for (int i = 0; i < s.length; i++)
				a[i] = new Color(Integer.parseInt(s[i].trim(), 16));
			f.set(null, a);
		}
	}

	/**
	 * Produces the text that setValue reads back: arrays joined with commas, colours as hex, other
	 * values via toString, and null as empty. For example, fees {1,1,1} is written as 1.0,1.0,1.0.
	 */
	private static String getValue(Field f) throws Exception {
		Object o = f.get(null);
		StringBuilder sb = new StringBuilder();
		if (o instanceof float[]) {
			float[] a = (float[]) o;
			for (int i = 0; i < a.length; i++)
				sb.append(i == 0 ? "" : ",").append(a[i]);
		} else if (o instanceof Color[]) {
			Color[] a = (Color[]) o;
			for (int i = 0; i < a.length; i++)
				sb.append(i == 0 ? "" : ",").append(String.format("%06X", a[i].getRGB() & 0xFFFFFF));
		} else
			sb.append(o == null ? "" : o.toString());
		return sb.toString();
	}

	/** 保存全部参数（含列设置）到参数文件 */
	public static synchronized void store() {
		// Copies every KEYS field into props first, so the file shows current values; other
		// entries already in props are written unchanged.
		try {
			for (int i = 0; i < KEYS.length; i++)
				props.setProperty(KEYS[i], getValue(MvcProperties.class.getField(KEYS[i])));
			File f = new File(fileName);
			// getParentFile is null when fileName has no directory part.
			if (f.getParentFile() != null)
				f.getParentFile().mkdirs();
			// Written as UTF-8 to match load().
			Writer w = new OutputStreamWriter(new FileOutputStream(f), "UTF-8");
			try {
				props.store(w, "MvcProperties");
			} finally {
				w.close();
			}
		} catch (Exception e) {
			// Failures are only logged; callers get no signal that saving failed.
			logger.error("保存" + fileName + "失败", e);
		}
	}

	/** 按保存的选择设置列的显示（不可改的列总是显示） */
	public static synchronized void loadColumn(String key, ItemColumnState[] ics) {
		// The entry column.<key> holds one true/false per column, in order.
		String v = props.getProperty("column." + key);
		if (v != null) {
			String[] s = v.split(",");
			// Applied only when the count matches, so once a table gains or loses a column the
			// saved choice is ignored. Columns that cannot be changed (isEnabled false) are forced
			// visible, and any text other than true reads as hidden.
			if (s.length == ics.length) {
				for (int i = 0; i < ics.length; i++)
					ics[i].setVisible(!ics[i].isEnabled() || Boolean.valueOf(s[i].trim()).booleanValue());
			}
		}
		// Runs whether or not a saved choice was applied.
		ItemColumnState.setNos(ics);
	}

	/** 保存列的显示选择 */
	public static void storeColumn(String key, ItemColumnState[] ics) {
		// For example, three columns with the middle one hidden give column.<key>=true,false,true.
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < ics.length; i++)
			sb.append(i == 0 ? "" : ",").append(ics[i].isVisible());
		// Only the props update is locked here; store() takes the same class lock itself, so
		// updating and writing are two separate locked steps.
		synchronized (MvcProperties.class) {
			props.setProperty("column." + key, sb.toString());
		}
		store();
	}

	/** 读取文件中的非空行；文件不存在或为空时返回默认列表 */
	public static String[] loadContents(String file) throws Exception {
		// Lines are read as UTF-8, trimmed, and blank ones dropped. A missing or all-blank file
		// gives a copy of DEFAULT_CONTENTS, while a read error is passed to the caller.
		File f = new File(file);
		if (!f.exists())
			return DEFAULT_CONTENTS.clone();
		List<String> list = new ArrayList<String>();
		BufferedReader br = new BufferedReader(new InputStreamReader(new FileInputStream(f), "UTF-8"));
		try {
			String line;
			while ((line = br.readLine()) != null) {
				line = line.trim();
				if (line.length() > 0)
					list.add(line);
			}
		} finally {
			br.close();
		}
		if (list.isEmpty())
			return DEFAULT_CONTENTS.clone();
		return list.toArray(new String[list.size()]);
	}

	/**
	 * Two decimals, e.g. 3.456f gives 3.46.
	 */
	public static String toStr(float v) {
		return toStr(v, 2);
	}

	public static String toStr(float v, int n) {
		return String.format("%." + n + "f", v);
	}

	/** 补零到 w 位，如 toStr(56,4)="0056" */
	public static String toStr(int v, int w) {
		// A value longer than w is not cut: toStr(12345, 4) gives 12345.
		return String.format("%0" + w + "d", v);
	}

	/**
	 * Bits 8–15 of v, e.g. 0x1234 gives 0x12; higher bits are dropped by the cast.
	 */
	public static byte getHiBYTE(int v) {
		return (byte) (v >> 8);
	}

	/**
	 * Low 8 bits, e.g. 0x1234 gives 0x34.
	 */
	public static byte getLowBYTE(int v) {
		return (byte) v;
	}

	public static int getIntFromBytes(byte h, byte l) {
		// Masking with 0xFF stops sign extension, so bytes 0x12 and 0xF4 give 0x12F4 = 4852 rather
		// than a negative number.
		return ((h & 0xFF) << 8) | (l & 0xFF);
	}

	/**
	 * Midnight at the start of d's day, in the default time zone.
	 */
	public static Date getCurrentDayBegin(Date d) {
		Calendar c = Calendar.getInstance();
		c.setTime(d);
		c.set(Calendar.HOUR_OF_DAY, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		return c.getTime();
	}

	public static Date getNextDayBegin(Date d) {
		Calendar c = Calendar.getInstance();
		c.setTime(getCurrentDayBegin(d));
		// Truncates first and then adds a calendar day, so the result is the next local midnight.
		c.add(Calendar.DAY_OF_MONTH, 1);
		return c.getTime();
	}

	public static String getOutDoor() {
		// One decimal, e.g. outDoor 12 gives 室外温度:12.0℃.
		return "室外温度:" + toStr(outDoor, 1) + "℃";
	}

	public static void toLog(String msg) {
		logger.error(msg);
	}

	public static void write(int addr, String msg) {
		// The address is printed in lowercase hex without padding, e.g. 26 gives 1a, directly
		// followed by msg.
		logger.error(Integer.toHexString(addr) + msg);
	}

	/** 用 path 目录下的 mysqldump 把数据库备份到 backup/<库名>.sql */
	public static void backupDB(String path) throws Exception {
		// The dump goes to backup/<database>.sql under the working directory. The command is the
		// connection arguments from command(), then -r with that path, then the database name
		// last.
		String[] d = parseUrl();
		File file = new File("backup", d[2] + ".sql");
		// The parent is never null here, because the path always starts with backup.
		file.getParentFile().mkdirs();
		List<String> cmd = command(path, "mysqldump", d);
		cmd.add("-r");
		cmd.add(file.getPath());
		cmd.add(d[2]);
		run(new ProcessBuilder(cmd));
	}

	/** 用 path 目录下的 mysql 从 backup/<库名>.sql 恢复数据库 */
	public static void restoreDB(String path) throws Exception {
		// Checks that the dump exists before starting the client, then feeds the file to its
		// standard input.
		String[] d = parseUrl();
		File file = new File("backup", d[2] + ".sql");
		if (!file.exists())
			throw new Exception("备份文件" + file.getPath() + "不存在");
		List<String> cmd = command(path, "mysql", d);
		cmd.add(d[2]);
		ProcessBuilder pb = new ProcessBuilder(cmd);
		pb.redirectInput(file);
		run(pb);
	}

	/** 从 url 取出 {主机, 端口, 库名} */
	private static String[] parseUrl() {
		// Example: //dbhost:3307/temcon?a=1 gives dbhost:3307/temcon once the query is cut, then
		// {dbhost, 3307, temcon}; without a colon the port is 3306. The url needs a / after
		// host[:port], otherwise indexOf gives -1 and substring throws.
		String s = url.substring(url.indexOf("//") + 2);
		int q = s.indexOf('?');
		if (q >= 0)
			s = s.substring(0, q);
		int slash = s.indexOf('/');
		String hp = s.substring(0, slash);
		String db = s.substring(slash + 1);
		int colon = hp.indexOf(':');
		if (colon < 0)
			return new String[] { hp, "3306", db };
		return new String[] { hp.substring(0, colon), hp.substring(colon + 1), db };
	}

	private static List<String> command(String path, String tool, String[] d) {
		List<String> cmd = new ArrayList<String>();
		// A blank path runs the tool by name through the system PATH; otherwise the tool is taken
		// from that directory.
		cmd.add(path == null || path.trim().length() == 0 ? tool : new File(path.trim(), tool).getPath());
		// TCP is forced so that the -h host and -P port from url are used.
		cmd.add("--protocol=TCP");
		cmd.add("-h" + d[0]);
		cmd.add("-P" + d[1]);
		cmd.add("-u" + user);
		// The password argument is added only when it is non-empty.
		if (password != null && password.length() > 0)
			cmd.add("-p" + password);
		return cmd;
	}

	private static void run(ProcessBuilder pb) throws Exception {
		// stderr is merged into stdout and drained completely before waitFor, so the child cannot
		// stall on a full pipe. A non-zero exit code puts the collected output into the exception;
		// otherwise the output is logged.
		pb.redirectErrorStream(true);
		Process p = pb.start();
		BufferedReader br = new BufferedReader(new InputStreamReader(p.getInputStream()));
		StringBuilder out = new StringBuilder();
		String line;
		while ((line = br.readLine()) != null)
			out.append(line).append('\n');
		br.close();
		int rc = p.waitFor();
		if (rc != 0)
			throw new Exception(pb.command().get(0) + " 退出码 " + rc + ": " + out.toString().trim());
		if (out.length() > 0)
			logger.info(out.toString().trim());
	}
}
