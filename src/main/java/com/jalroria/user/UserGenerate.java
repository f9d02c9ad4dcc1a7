/*
 * Reads this machine's network hardware address and derives from it, with a user name, a
 * six-character password that changes once per day. getMacOnWindow parses ipconfig /all output and
 * passes the result through MachineCode.normalize; main shows that value as the machine code, and
 * valid recomputes the password from it and compares. The no-argument generatePassword asks for a
 * machine code and displays the register code that MachineCode produces from it.
 */
package com.jalroria.user;

import com.jalroria.client.MachineCode;
import com.jalroria.user.domObject.User;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.NetworkInterface;
import java.util.Date;
import java.util.Enumeration;

import javax.swing.JOptionPane;

import org.apache.log4j.Logger;

/**
 * 机器码的取值方法 {@link MachineCode}
 */
public class UserGenerate {
	static Logger logger = Logger.getLogger(UserGenerate.class);

	public static void main(String[] args) {
		String mac = getMacOnWindow();	
		JOptionPane.showMessageDialog(null, "请将以下机器码交给管理员进行注册：\n\t" + mac);	
	}

	/**
	 * 根据输入的机器码生成注册码
	 */
	public static void generatePassword() {
		String machineCode = JOptionPane.showInputDialog("输入机器码");
		MachineCode jiami = MachineCode.getInstance();
		jiami.setMachineCode(machineCode);
		jiami.machineCodeToRegisterCode();
		jiami.macToMachineCode();

		if(jiami.getRegisterCode()!=null){
			String ss="机器码："+machineCode+"\n注册码："+jiami.getRegisterCode();
			logger.error("机器码："+machineCode);
			JOptionPane.showMessageDialog(null, ss);
		}
		else
		 {
			JOptionPane.showMessageDialog(null, "参数错误："+machineCode);
		}
	}

	/**
	 * Formats a byte as two lowercase hex digits, so -1 gives "ff".
	 */
	static String hexByte(byte b) {
		return String.format("%02x", b);
	}

	/**
	 * 验证
	 */
	public static boolean valid(String userName, String password) {
		String mac = getMacOnWindow();
		User user = generatePassword(userName, mac);
		// A null user means no address was found, so validation fails instead of throwing.
		if (user != null && user.getPassword().equals(password)) {
			return true;
		} else
			return false;
	}

	/**
	 * 从 ipconfig /all 的输出中读取本地连接或无线网络连接的物理地址
	 */
	public static String getMacOnWindow() {
		try {
			String mac = null;
			int index = -1;
			Process process = Runtime.getRuntime().exec("ipconfig /all");
			BufferedReader buffer = new BufferedReader(new InputStreamReader(
					process.getInputStream(), "GBK"));
			for (String line = buffer.readLine(); line != null; line = buffer.readLine()) {
				line = new String(line.getBytes("UTF-8"),"UTF-8");				
				// index stays -1 until a heading naming the local or wireless connection appears;
				// only lines after it are searched for the address label.
				if (index >= 0) {
					// The address text starts a fixed number of characters past the label: 36 for
					// the English label, 32 for the Chinese one.
					int pos = 36;
					// 寻找标示字符串[physical address]
					int indexMAC = line.indexOf("Physical Address");
					if (indexMAC < 0) {
						indexMAC = line.indexOf("物理地址");
						if (indexMAC < 0)
							continue;
						pos = 32;
					}

					mac = line.substring(indexMAC + pos);
					break;
				} else {
					System.out.println(line);
					index = line.indexOf("本地连接");
					if (index < 0)
						index = line.indexOf("无线网络连接");
				}
			}
			buffer.close();
			process.waitFor();
			mac = MachineCode.normalize(mac);
			return mac;
		} catch (Exception exception) {
			exception.printStackTrace();
		}
		return null;
	}

	/**
	 * 获取一个网卡ID
	 */
	public static byte[] getMac() {
		try {
			Enumeration<NetworkInterface> el = NetworkInterface
					.getNetworkInterfaces();
			while (el.hasMoreElements()) {
				NetworkInterface inter = el.nextElement();
				byte[] mac = inter.getHardwareAddress();
				// 排除掉环回或回程和虚拟接口
				if (inter.isLoopback() || inter.isVirtual())
					continue;

				if (mac != null)
					return mac;
			}
		} catch (Exception exception) {
			exception.printStackTrace();
		}

		return null;
	}

	/**
	 * 通过网卡机器码和日期生成密码
	 */
	public static User generatePassword(String userName, String mac) {

		if (mac == null || mac.length() < 1)
			return null;

		if (userName == null || userName.equals(""))
			userName = "sampleco";
		// Expects at most six dash-separated hex groups such as 00-1A-2B-3C-4D-5E; a seventh group
		// overflows buf, and non-hex text throws NumberFormatException.
		int buf[] = new int[6];
		String ss[] = mac.split("-");
		for (int i = 0; i < ss.length; i++) {
			buf[i] = Integer.parseInt(ss[i], 16);
		}
		// 交换中间与最后一个字节
		int mid = buf.length / 2;
		int b = buf[mid];
		buf[mid] = buf[buf.length - 1];
		buf[buf.length - 1] = b;
		StringBuilder sb = new StringBuilder();
		Date d = new Date();
		// Whole days since the epoch in UTC, so the password changes at UTC midnight.
		long c, p = (d.getTime() / (3600 * 1000 * 24));
		// For an 8-letter name step is 2, so character i sums name positions 2i and 2i+1, wrapping
		// past the end.
		int step = userName.length() / 6 + 1;
		for (int i = 0; i < 6; i++) {
			c = 0;
			for (int j = i * step; j < i * step + step; j++) {
				c += (int) userName.charAt(j % (userName.length()));
			}
			c = p * i + (buf[i] & 0xff) * (buf[i] & 0xff) + (userName != null
					&& userName.length() > i ? (i + 1) * (c) : (i + 1)
					* (i + 1));
			// k picks lowercase, uppercase or digit; e.g. c=100, i=0 gives k=1 and 'A'+100%26,
			// which is 'W'.
			int k = (int) ((c + i) % 3);
			sb.append((char) (((k == 0 ? 97 : (k == 1 ? 65 : 48)) + c
					% (k == 0 || k == 1 ? 26 : 10))));

		}

		User user = new User();
		user.setName(userName);
		user.setPassword(sb.toString());
		return user;
	}

}
