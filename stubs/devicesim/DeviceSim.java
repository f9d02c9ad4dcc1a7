/*
 * 替身程序（stand-in）：本机没有温控器单元控制箱和电能表，此程序在 socat 伪终端的设备端扮演它们，
 * 供工作站的串口功能在此运行。It is a stand-in for the temperature-controller control boxes and
 * electricity meters that are not on this machine; it answers the workstation's serial frames from its own state.
 *
 * 用法: java devicesim.DeviceSim /tmp/ttyDEV 101:8 102:16 201:meter
 * （单元控制箱地址为十六进制，冒号后为温控器个数，或 meter 表示电能表）
 * 帧: [0]':' [1]指令码 [2]地址高 [3]地址低 [4]序号 [5..len-2]数据 [len-1]前面各字节之和的低字节
 */
package devicesim;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

public class DeviceSim {
	static final int GROUP = 8;
	static Random rnd = new Random();

	/** 一个单元控制箱（或电能表）；下标 0 为整箱参数，1..n 为各温控器 */
	static class Box {
		int n;
		boolean meter;
		byte[][][] params; // [温控器][A 指令码低 4 位][8]
		byte[][][] sched; // [温控器][C 指令码低 3 位][48]
		int[] room, floor, ack, lastCode;
		boolean[] heat;
		boolean whole;
		long last = System.currentTimeMillis();
		long[] energy = new long[3]; // 峰 平 谷，单位 0.01 kWh

		Box(int n, boolean meter) {
			this.n = n;
			this.meter = meter;
			params = new byte[n + 1][16][8];
			sched = new byte[n + 1][8][48];
			room = new int[n + 1];
			floor = new int[n + 1];
			ack = new int[n + 1];
			lastCode = new int[n + 1];
			heat = new boolean[n + 1];
			params[0][4][0] = 0; // 运行模式 联网
			params[0][9] = new byte[] { 12, 34, 0, 0, 0, 0, 0, 0 };
			for (int i = 1; i <= n; i++) {
				params[i][0] = new byte[] { 1, 0, 0, 0, 0, 0, 0, 0 };
				params[i][2] = new byte[] { 0, 1, 0, 0, 0, 0, 0, 0 };
				params[i][5] = new byte[] { -2, 40, 6, 5, 5, 40, 6, 0 };
				params[i][6][0] = 2;
				params[i][7][0] = (byte) (16 + i % 6);
				room[i] = 140 + rnd.nextInt(60);
				floor[i] = room[i];
			}
			energy[1] = 1000000 + rnd.nextInt(100000);
		}

		/** 按流逝的时间推进室温、地温（单位 0.1°C）和电量 */
		void drift() {
			long now = System.currentTimeMillis();
			int ticks = (int) Math.min(60, (now - last) / 2000);
			if (ticks == 0)
				return;
			last += ticks * 2000L;
			int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
			energy[hour >= 8 && hour < 11 || hour >= 18 && hour < 21 ? 0 : (hour >= 23 || hour < 7 ? 2 : 1)] += ticks * (1 + rnd.nextInt(5));
			for (int i = 1; i <= n; i++) {
				for (int t = 0; t < ticks; t++) {
					int set = params[i][7][0] * 10;
					boolean on = params[i][2][1] == 1 || params[i][2][1] == 2;
					if (!on && params[i][6][0] == 5)
						set = params[i][5][4] * 10;
					else if (!on)
						set = 0;
					if (room[i] < set - 5)
						heat[i] = true;
					else if (room[i] > set + 5)
						heat[i] = false;
					room[i] += heat[i] ? rnd.nextInt(4) : (room[i] > 100 ? -rnd.nextInt(3) : rnd.nextInt(2));
					int target = room[i] + (heat[i] ? 40 : 0);
					floor[i] += Integer.signum(target - floor[i]) * Math.min(Math.abs(target - floor[i]), 1 + rnd.nextInt(3));
					room[i] = Math.max(0, Math.min(1270, room[i]));
					floor[i] = Math.max(0, Math.min(1270, floor[i]));
				}
			}
		}
	}

	static Map<Integer, Box> boxes = new HashMap<Integer, Box>();
	static OutputStream out;

	public static void main(String[] args) throws IOException {
		if (args.length < 2) {
			System.out.println("用法: DeviceSim <设备端伪终端> <地址hex>:<温控器数|meter> ...");
			return;
		}
		for (int i = 1; i < args.length; i++) {
			String[] s = args[i].split(":");
			boolean meter = s[1].equalsIgnoreCase("meter");
			boxes.put(Integer.parseInt(s[0], 16), new Box(meter ? 1 : Integer.parseInt(s[1]), meter));
		}
		InputStream in = new FileInputStream(args[0]);
		out = new FileOutputStream(args[0]);
		System.out.println("DeviceSim on " + args[0] + ": " + boxes.size() + " box(es)");
		byte[] f = new byte[54];
		int n = 0, len = 0, b;
		while ((b = in.read()) >= 0) {
			if (n == 0 && b != ':')
				continue;
			f[n++] = (byte) b;
			if (n == 5) {
				int code = f[1] & 0xFF;
				len = code >= 0xA0 && code <= 0xBF ? 14 : (code >= 0xC0 && code <= 0xDF ? 54 : 0);
				if (len == 0)
					n = resync(f, n);
			} else if (n > 5 && n == len) {
				if (sum(f, len - 1) == f[len - 1]) {
					handle(f, len);
					n = 0;
				} else {
					System.out.println("校验和错误: " + hex(f, len));
					n = resync(f, n);
				}
			}
		}
	}

	/** 从下一个 ':' 处重新对齐，返回保留的字节数 */
	static int resync(byte[] f, int n) {
		for (int i = 1; i < n; i++) {
			if (f[i] == ':') {
				System.arraycopy(f, i, f, 0, n - i);
				return n - i;
			}
		}
		return 0;
	}

	static byte sum(byte[] b, int n) {
		int s = 0;
		for (int i = 0; i < n; i++)
			s += b[i] & 0xFF;
		return (byte) s;
	}

	static String hex(byte[] b, int len) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < len; i++)
			sb.append(String.format("%02x ", b[i] & 0xFF));
		return sb.toString().trim();
	}

	static void send(byte[] f, int code, int no, byte[] data) throws IOException {
		byte[] r = new byte[data.length + 6];
		r[0] = ':';
		r[1] = (byte) code;
		r[2] = f[2];
		r[3] = f[3];
		r[4] = (byte) no;
		System.arraycopy(data, 0, r, 5, data.length);
		r[r.length - 1] = sum(r, r.length - 1);
		out.write(r);
		out.flush();
		System.out.println("  -> " + hex(r, r.length));
	}

	static void handle(byte[] f, int len) throws IOException {
		Box box = boxes.get(((f[2] & 0xFF) << 8) | (f[3] & 0xFF));
		int code = f[1] & 0xFF, no = f[4] & 0xFF;
		System.out.println("<- " + hex(f, len));
		if (box == null || no > box.n)
			return; // 不存在的单元控制箱或温控器：不应答
		box.drift();
		if (code >= 0xA0 && code <= 0xAB || code >= 0xC0 && code <= 0xC7) {
			boolean boxLevel = code == 0xA4 || code == 0xA9; // 运行模式、权限密码按整箱设置
			int from = boxLevel ? 0 : (no == 0 ? 1 : no), to = boxLevel ? 0 : (no == 0 ? box.n : no);
			for (int i = from; i <= to; i++) {
				if (code >= 0xC0)
					System.arraycopy(f, 5, box.sched[i][code - 0xC0], 0, 48);
				else
					System.arraycopy(f, 5, box.params[i][code - 0xA0], 0, 8);
				box.ack[i] = 1;
				box.lastCode[i] = code;
			}
			box.whole = no == 0 && !boxLevel;
		} else if (code == 0xB2) {
			if (no == 0 && box.whole) {
				for (int i = 1; i <= box.n; i++)
					send(f, 0xB2, i, new byte[] { (byte) box.lastCode[i], (byte) box.ack[i], 0, 0, 0, 0, 0, 0 });
			} else {
				send(f, 0xB2, no, new byte[] { (byte) box.lastCode[no], (byte) box.ack[no], 0, 0, 0, 0, 0, 0 });
			}
		} else if (code == 0xB4 && !box.meter) {
			int g = f[5] & 0xFF;
			int top = Math.min(box.n, (g + 1) * GROUP);
			if (top <= g * GROUP)
				return;
			byte[] d = new byte[(top - g * GROUP) * 8];
			for (int i = g * GROUP + 1, k = 0; i <= top; i++, k += 8) {
				byte[][] p = box.params[i];
				d[k] = p[7][0];
				d[k + 1] = (byte) (box.room[i] / 10);
				d[k + 2] = (byte) (box.floor[i] / 10);
				d[k + 3] = (byte) ((box.room[i] % 10) << 4 | box.floor[i] % 10);
				d[k + 4] = (byte) (p[6][0] << 4 | p[2][1]);
				d[k + 5] = (byte) ((box.heat[i] ? 1 : 0) << 4 | p[2][0]);
				d[k + 7] = (byte) (box.params[0][4][0] == 0 ? 1 : 0);
			}
			send(f, 0xB4, top, d);
		} else if (code >= 0xB0 && code <= 0xBB) {
			int a = code == 0xB1 ? 4 : code - 0xB0; // 运行模式查询为 B1，其余对应 Ax
			send(f, code, no, box.params[a == 4 || a == 9 ? 0 : no][a]);
		} else if (code == 0xD0 && box.meter) {
			long[] v = { box.energy[0] + box.energy[1] + box.energy[2], box.energy[0], box.energy[1], box.energy[2] };
			byte[] d = new byte[48];
			for (int j = 0; j < 4; j++)
				for (int k = 3; k >= 0; k--) {
					d[j * 4 + k] = (byte) ((v[j] / 10 % 10) << 4 | v[j] % 10);
					v[j] /= 100;
				}
			send(f, 0xD0, no, d);
		} else if (code >= 0xD0 && code <= 0xD7) {
			send(f, code, no, box.sched[no][code - 0xD0]);
		}
	}
}
