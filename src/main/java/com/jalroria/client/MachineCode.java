/*
 * Manages a per-machine registration record stored as a serialized copy of this class in
 * res/reg.dat, and checks it once when the class loads. When the file exists and there is no user
 * or the user type is 0 or 1, the static block loads the record, counts a use, saves it, then ends
 * the program if the MAC, use limit or expiry check fails. macToMachineCode turns the MAC into a
 * 14-character machine code, machineCodeToRegisterCode packs that code with date, mode, use count
 * and node count into a 30-hex-digit register code, and registerCodeParse unpacks such a code back
 * into the fields and saves them. The getters trim, pad and length-check fields before handing
 * them out.
 */
package com.jalroria.client;

import com.jalroria.client.gui.RegisterWks;
import com.jalroria.historyTem.ModelDBImplHistoryTem;
import com.jalroria.user.AuthSession;
import com.jalroria.user.UserGenerate;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.JOptionPane;

public class MachineCode implements Serializable
{

	/**
	 * Relative to the working directory; isFirst tests the same path through its own literal.
	 */
	private static String path = "res/reg.dat";

	private String mac;// 网卡物理地址
	private String machineCode;// 机器码
	private String date;// 有效日期
	private String mode;// 模式
	private String nodeNumber;// 点数
	private String useNumber;// 使用次数

	// 注册码
	private String registerCode;

	/**
	 * Bumped by the static block before each store.
	 */
	private int useNumberAlready;// 已经使用次数

	/**
	 * Created before the static block runs, so the block always has an instance to load into.
	 */
	private static transient MachineCode inst = new MachineCode();

	static
	{
		// Runs once, when the class is first used, so the checks happen before any caller can
		// reach getInstance.
		if (!isFirst()
				&& (AuthSession.getInstance().getUser() == null
						|| AuthSession.getInstance().getUser().getType() == 0 || AuthSession
						.getInstance().getUser().getType() == 1))
		{
			try
			{
				inst.load();
				inst.useNumberAlready++;
				// Saving before the checks means the incremented count is written even when a
				// check then ends the program.
				inst.store();
				if (!inst.isValidRegisterCode())
				{
					JOptionPane.showMessageDialog(null, "机器码匹配!");
					// Each failed check removes the registration file before exiting, so on the
					// next start isFirst returns true.
					delete();
					System.exit(-2);
				}
				// useNumber is a decimal string here, so a stored "005" allows a count of up to 5.
				if (Integer.parseInt(inst.useNumber) < inst.useNumberAlready)
				{
					JOptionPane.showMessageDialog(null, "使用次数超出：" + inst.useNumber);
					delete();
					System.exit(-1);
				}
				if (!inst.isValidDate())
				{
					JOptionPane.showMessageDialog(null, "使用时间已经超期！");
					delete();
					System.exit(-1);
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
				JOptionPane.showMessageDialog(null, "读注册信息错误：" + e);
				System.exit(-1);
			}
		}

	}

	public static MachineCode getInstance()
	{
		return inst;
	}

	private MachineCode()
	{
	}

	/**
	 * 删除注册文件
	 */
	public static void delete()
	{
		File file = new File(path);
		file.delete();
	}

	public String toString()
	{
		StringBuilder sb = new StringBuilder();
		sb.append(" machineCode");
		sb.append(machineCode);
		sb.append(" mac:");
		sb.append(mac);
		sb.append(" registerCode");
		sb.append(registerCode);
		sb.append(" date");
		sb.append(date);
		sb.append(" mode");
		sb.append(mode);
		sb.append(" nodeNumber");
		sb.append(nodeNumber);
		sb.append(" useNumber");
		sb.append(useNumber);
		return sb.toString();
	}

	public String getMac()
	{
		// A register code alone is enough: parsing it fills mac and the other fields and writes
		// the file.
		if (mac == null && registerCode != null)
		{// 当数据为空时，尝试自动从注册码中获取，
			registerCodeParse();
		}
		mac = mac != null ? mac.trim() : null;
		if (mac == null || mac.length() != 12)
		{
			JOptionPane.showMessageDialog(null, "MAC不正确");
			throw new RuntimeException("MAC不正确");
		}
		return mac;
	}

	public void setMac(String mac)
	{
		int n = mac.length();
		// Accepts either bare 12-digit form or 17-character form with one separator between each
		// pair.
		if (n != 12 && n != 17)
		{
			throw new RuntimeException("机器信息不正确！");
		}
		this.mac = normalize(mac);
	}

	public String getMachineCode()
	{
		machineCode = machineCode != null ? machineCode.trim() : null;
		if (machineCode == null || machineCode.length() != 14)
		{
			JOptionPane.showMessageDialog(null, "机器码不正确");
			throw new RuntimeException("机器码不正确");
		}
		return machineCode;
	}

	public void setMachineCode(String machineCode)
	{
		this.machineCode = machineCode;
	}

	public String getDate()
	{
		date = date != null ? date.trim() : null;
		if (date == null || date.length() != 6)
		{
			JOptionPane.showMessageDialog(null, "有效日期不正确");
			throw new RuntimeException("有效日期不正确");
		}
		return date;
	}

	public void setDate(String date)
	{
		this.date = date;
	}

	public String getMode()
	{
		mode = mode != null ? mode.trim() : null;
		if (mode == null || mode.length() != 1)
		{
			JOptionPane.showMessageDialog(null, "点数不正确");
			throw new RuntimeException("点数不正确");
		}
		return mode;
	}

	public void setMode(String mode)
	{
		this.mode = mode;
	}

	public String getNodeNumber()
	{
		nodeNumber = nodeNumber != null ? nodeNumber.trim() : null;
		while (nodeNumber != null && nodeNumber.length() < 4)
			nodeNumber = 0 + nodeNumber;// 必须为四位，补0,
		if (nodeNumber == null || nodeNumber.length() != 4)
		{
			JOptionPane.showMessageDialog(null, "点数不正确");
			throw new RuntimeException("点数不正确");
		}
		return nodeNumber;
	}

	public void setNodeNumber(String nodeNumber)
	{
		this.nodeNumber = nodeNumber;
	}

	public String getUseNumber()
	{
		useNumber = useNumber != null ? useNumber.trim() : null;
		// Same left padding as getNodeNumber, to three digits: "7" becomes "007".
		while (useNumber != null && useNumber.length() < 3)
			useNumber = 0 + useNumber;// 必须为三位，补0
		if (useNumber == null || useNumber.length() != 3)
		{
			JOptionPane.showMessageDialog(null, "使用次数不正确" + useNumber);
			throw new RuntimeException("使用次数不正确");
		}
		return useNumber;
	}

	public void setUseNumber(String useNumber)
	{
		this.useNumber = useNumber;
	}

	public String getRegisterCode()
	{
		registerCode = registerCode != null ? registerCode.trim() : null;
		if (registerCode == null || registerCode.length() != 30)
		{
			JOptionPane.showMessageDialog(null, "注册码不正确");
			throw new RuntimeException("注册码不正确");
		}
		return registerCode;
	}

	public void setRegisterCode(String registerCode)
	{
		this.registerCode = registerCode;
	}

	public static String normalize(String mac)
	{
		// Each delete removes the separator now at that index, since every earlier delete shifted
		// the rest left by one; "xx-xx-xx-xx-xx-xx" ends as twelve characters.
		if (mac.length() == 17)
		{
			StringBuilder sb = new StringBuilder(mac);
			sb.delete(2, 3);
			sb.delete(4, 5);
			sb.delete(6, 7);
			sb.delete(8, 9);
			sb.delete(10, 11);
			return sb.toString();
		}
		return mac;
	}

	/**
	 * mac地址翻译成机器码
	 * 
	 */
	public void macToMachineCode()
	{
		int[] mac1 = new int[12];
		char[] mac2 =
		{ 'M', '3', 'R', 'U', '5', 'S', 'E', 'K', 'X', 'W', '7', 'Q', 'V', 'Y', '8', 'N' };
		char[] mac3 = new char[14];

		for (int i = 0; i < 12; i++)
		{
			// Requires mac to hold 12 hex digits; each digit 0 to 15 picks one character from the
			// 16-entry table.
			mac1[i] = Integer.parseInt(mac.substring(i, i + 1), 16);
			mac3[i] = mac2[mac1[i]];
		}
		Date d = new Date();
		// Whole days since the epoch; with l = 20000 the first character is (20006 % 26) = 12 →
		// 'M' and the last is 20000 % 26 = 6 → 'G'.
		long l = d.getTime() / 1000 / 3600 / 24;
		StringBuilder num = new StringBuilder();
		num.append((char) ((l + 6) % 26 + 'A'));// 第一位当前时间加6对26取模
		for (int i = 0; i < 12; i++)
		{// 第二位到第七位为mac地址的单数位
			if (i % 2 == 1)
				num.append(mac3[i]);
		}

		for (int i = 0; i < 12; i++)
		{// 第8位到第13位为mac地址的偶数位
			if (i % 2 == 0)
				num.append(mac3[i]);
		}
		// One leading letter, six odd-position and six even-position characters plus this letter
		// give the 14 characters getMachineCode demands.
		num.append((char) (l % 26 + 'A'));// 当前时间对26取模

		machineCode = num.toString();
	}

	/**
	 * 机器码转换成注册码
	 * 
	 */
	public void machineCodeToRegisterCode()
	{

		char[] mac3 =
		{ 'M', '3', 'R', 'U', '5', 'S', 'E', 'K', 'X', 'W', '7', 'Q', 'V', 'Y', '8', 'N' };
		int[] mac4 = new int[12];
		char[] mac5 = new char[12];
		int[] mac6 = new int[12];
		int[] zhucema1 = new int[30];
		char[] zhucema2 = new char[30];

		// Characters 1 to 12 are mapped back to their table index, so mac4 holds the odd-position
		// MAC digits followed by the even-position ones.
		for (int i = 1; i < 13; i++)
		{
			char c = machineCode.charAt(i);
			for (int j = 0; j < 16; j++)
			{
				if (mac3[j] == c)
				{
					mac4[i - 1] = j;
					break;
				}
			}
		}
		mac6[0] = 12;
		// Interleaves the two halves so that mac6 holds the MAC digits with each adjacent pair
		// swapped; registerCodeParse swaps them back.
		for (int i = 0; i < 12; i++)
		{
			if (i % 2 == 0)
			{
				mac6[i] = mac4[i / 2];
			}
			else
			{
				mac6[i] = mac4[(i + 1) / 2 + 5];
			}
		}
		for (int i = 0; i < 12; i++)
		{
			mac5[i] = Integer.toHexString(mac6[i]).charAt(0);
		}

		Date d = new Date();
		long l = d.getTime() / 1000 / 3600 / 24;

		zhucema1[0] = (char) ((l + 6) % 26 + 'A');// 第一位当前时间加6对26取模
		for (int i = 1; i < 13; i++)
		{
			// Places the 12 digits at even slots 2 to 24; the odd slots between carry the date,
			// the use count and the node count.
			zhucema1[i * 2] = mac6[i - 1];// 隔一个放一个
		}
		for (int i = 0; i < 6; i++)
		{// 隔一个插个数
			// date must be six digit characters, one per odd slot 1 to 11.
			zhucema1[i * 2 + 1] = Integer.parseInt(date.substring(i, i + 1), 16);
		}
		zhucema1[28] = Integer.parseInt(mode, 16);// 选项倒数第二位加入
		// Random keys 1 to 14 sit at slots 13 and 29 and are left unmasked, so a reader can undo
		// the XOR with them.
		zhucema1[13] = (int) (Math.random() * 14) + 1;
		zhucema1[29] = (int) (Math.random() * 14) + 1;
		for (int i = 0; i < 3; i++)
		{
			zhucema1[15 + i * 2] = Integer.parseInt(useNumber.substring(i, i + 1), 16);
		}
		for (int i = 0; i < 4; i++)
		{
			zhucema1[21 + i * 2] = Integer.parseInt(nodeNumber.substring(i, i + 1), 16);
		}
		// Slots 0 to 12 are masked with the key in slot 13, slots 14 to 28 with the key in slot
		// 29.
		for (int i = 0; i < 13; i++)
		{
			zhucema1[i] ^= zhucema1[13];
		}
		for (int i = 14; i < 29; i++)
		{
			zhucema1[i] ^= zhucema1[29];
		}

		for (int i = 0; i < 30; i++)
		{
			// Each slot becomes the first character of its hex form, giving the 30 characters
			// getRegisterCode checks for.
			zhucema2[i] = Integer.toHexString(zhucema1[i]).charAt(0);
		}
		StringBuilder num = new StringBuilder();
		for (int i = 0; i < 30; i++)
		{
			num.append(zhucema2[i]);
		}

		registerCode = num.toString();

	}

	/**
	 * 解析注册码
	 * 
	 */
	public void registerCodeParse()
	{
		StringBuilder sb = new StringBuilder();

		int[] register3 = new int[30];
		String[] register4 = new String[30];

		// Every character must be a hex digit, otherwise parseInt throws NumberFormatException.
		for (int i = 0; i < 30; i++)
		{
			register3[i] = Integer.parseInt(registerCode.substring(i, i + 1), 16);
		}

		// XOR with the same unmasked keys restores the values written by
		// machineCodeToRegisterCode.
		for (int i = 0; i < 13; i++)
		{
			register3[i] = register3[i] ^ register3[13];
		}
		for (int i = 14; i < 29; i++)
		{
			register3[i] = register3[i] ^ register3[29];
		}

		for (int i = 0; i < 30; i++)
		{
			register4[i] = Integer.toHexString(register3[i]);
		}

		sb.delete(0, sb.length());
		// Collects the values from even slots 2 to 24, twelve in all, in order.
		sb.append(register4[2]);
		for (int i = 2; i < 13; i++)
		{
			sb.append(register4[i * 2]);
		}

		// Swapping each pair undoes the pair swap applied when encoding, restoring the original
		// MAC digit order.
		for (int i = 0; i < 6; i++)
		{
			char c0 = sb.charAt(2 * i);
			char c1 = sb.charAt(2 * i + 1);
			sb.setCharAt(2 * i, c1);
			sb.setCharAt(2 * i + 1, c0);
		}

		mac = sb.toString();

		// Odd slots 1 to 11 give the six date digits, 15 to 19 the use count, 21 to 27 the node
		// count and slot 28 the mode.
		date = register4[1];
		for (int i = 1; i < 6; i++)
		{
			date = date + register4[i * 2 + 1];
		}
		mode = register4[28];

		sb.delete(0, sb.length());
		sb.append(register4[15]);
		for (int i = 1; i < 3; i++)
		{
			sb.append(register4[i * 2 + 15]);
		}
		useNumber = sb.toString();

		sb.delete(0, sb.length());
		sb.append(register4[21]);
		for (int i = 1; i < 4; i++)
		{
			sb.append(register4[i * 2 + 21]);
		}
		nodeNumber = sb.toString();

		try
		{
			// A failed save is only printed; the parsed fields stay in memory.
			this.store();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * 当前mac地址分析的注册码是否有效
	 * 
	 * @return <code>true</code> 机器匹配
	 */
	public boolean isValidRegisterCode()
	{
		// Both sides are upper-cased and the local MAC is stripped of separators, so case and
		// format differences do not cause a mismatch.
		if (mac == null || !mac.toUpperCase().equals(normalize(UserGenerate.getMacOnWindow().toUpperCase())))
		{
			return false;
		}
		return true;
	}

	/**
	 * 载机器注册码信息
	 * 
	 * @throws Exception
	 */
	public void load() throws Exception
	{
		File file = new File(path);
		FileInputStream fis = new FileInputStream(file);
		ObjectInputStream ois = new ObjectInputStream(fis);
		// If the file holds some other object, nothing is copied and the fields keep their
		// previous values.
		Object obj = ois.readObject();
		if (obj instanceof MachineCode)
		{
			MachineCode mcr = (MachineCode) obj;
			copy(mcr);
		}
		ois.close();
	}

	/**
	 * 保存机器注册码信息
	 */
	public void store() throws Exception
	{
		// Overwrites the whole file with the current state of this object.
		FileOutputStream fos = new FileOutputStream(path);
		ObjectOutputStream oos = new ObjectOutputStream(fos);
		oos.writeObject(this);
		oos.close();
	}

	/**
	 * 获取注册信息
	 */
	public void getRCFromServer()
	{
		new RegisterWks();
	}

	/**
	 * 是否第一次注册
	 * 
	 * @return <code>true</code>第一次
	 */
	public static boolean isFirst()
	{
		File file = new File("res/reg.dat");
		return !file.exists();
	}

	public void copy(MachineCode machineCode)
	{
		// Copies only the seven string fields; useNumberAlready is not among them.
		this.date = machineCode.date;
		this.mac = machineCode.mac;
		this.machineCode = machineCode.machineCode;
		this.mode = machineCode.mode;
		this.nodeNumber = machineCode.nodeNumber;
		this.useNumber = machineCode.useNumber;
		this.registerCode = machineCode.registerCode;
	}

	public boolean checkNode()
	{
		// Compares the node count reported by the history model with the registered limit, parsed
		// as decimal.
		int nodeNumberLive = ModelDBImplHistoryTem.getInstance().getNodeNumber();
		int nodeNumberInt = Integer.parseInt(nodeNumber);
		if (nodeNumberLive > nodeNumberInt)
		{
			JOptionPane.showMessageDialog(null, "点数超界：" + nodeNumber);
			return false;
		}
		return true;
	}

	public boolean isValidDate()
	{
		// Expects two-digit year, month and day; the code stays valid only while the current time
		// is before midnight at the start of that day.
		SimpleDateFormat sdf = new SimpleDateFormat("yyMMdd");
		Date dateExpire = null;
		try
		{
			dateExpire = sdf.parse(date);
		}
		catch (ParseException e)
		{
			e.printStackTrace();
			JOptionPane.showMessageDialog(null, "非法日期" + date);
			return false;
		}
		return new Date().before(dateExpire);
	}

	public static void main(String[] args)
	{
		MachineCode jiami = new MachineCode();
		System.out.println(jiami.getMachineCode());
	}
}
