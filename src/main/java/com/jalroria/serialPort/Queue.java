/*
 * Reassembles framed messages from an input stream and holds them in a five-slot ring buffer. put
 * reads up to 64 bytes into buf and copies them into the tail slot. It starts a frame at
 * Directive.beginCode and uses ToolKit.getDueLen once five bytes are in to learn the frame length.
 * When a frame is complete it advances tail. Bytes left in buf after a completed frame are kept
 * through posUnprocessed and used by the next put before the stream is read again. get copies out
 * the head slot. Both methods log their state to one file shared by every instance.
 */
package com.jalroria.serialPort;

import com.jalroria.MvcProperties;
import com.jalroria.directive.Directive;
import com.jalroria.util.ToolKit;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class Queue {
	/** 可以放五个命令 */
	private static final int LEN = 5;
	/**
	 * Slot size is 8 bytes per MvcProperties.temConNum plus 6.
	 */
	private static final int BLOCKLEN = 8 * MvcProperties.temConNum + 6;
	/** 队列 */
	private byte[][] buffer;
	private byte[] buf;
	/**
	 * head == tail holds both when empty and when full, so the separate full and empty flags tell
	 * the two apart.
	 */
	private int head = 0, tail = 0;
	private boolean full = false;
	private boolean empty = true;
	private int no;
	private static int count = 0;
	/**
	 * start counts the bytes already copied into the tail slot. dueLen is the expected frame
	 * length, or 0 while it is still unknown. posUnprocessed is the index in buf where leftover
	 * bytes resume, or -1 when there are none.
	 */
	private int start = 0, dueLen = 0, posUnprocessed = -1;
	/**
	 * Byte count returned by the last read into buf. It is still valid when posUnprocessed points
	 * into buf.
	 */
	private int len;
	/**
	 * Static, so all queues share it; only the first constructor to find it null opens the file.
	 */
	private static FileOutputStream fos;

	public Queue() {
		no = count++;
		buffer = new byte[LEN][BLOCKLEN];
		buf = new byte[64];

		try {
			if (fos == null)
				fos = new FileOutputStream("aa.txt");
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 写入数据到队列中。<br/>
	 * 为了保证数据准确，一条数据要完整的在一个队列里。
	 * 
	 * @param is 输入流
	 * @return 数据是否完整地放入队列，false：没有足够的空间放入数据
	 * @throws Exception
	 */
	public synchronized boolean put(InputStream is) throws Exception {
		if (fos != null)
			fos.write(String.format("Queue.put()%d:%d %d %d %d %d %d \r\n", no, start, dueLen, posUnprocessed, len, head, tail).getBytes());

		// Leftover bytes are used first, so frames arrive in stream order.
		if (posUnprocessed >= 0) {
			if (isFull())
				return false;

			start = 0;
			dueLen = 0;
			int i;
			// Skips to the next begin code before the slot is filled.
			for (i = posUnprocessed; i < len; i++) {
				if (buf[i] == Directive.beginCode)
					break;
			}

			for (; i < len; i++) {
				buffer[tail][start++] = buf[i];

				if (dueLen == 0 && start == 5) {
					dueLen = ToolKit.getDueLen(buffer[tail]);

					if (dueLen == 0) {
						start = 0;
						for (; i < len; i++) {
							if (buf[i] == Directive.beginCode)
								break;
						}

						if (i == len)
							break;

						// Backs up one step so that the loop's i++ lands on the begin code, which
						// becomes byte 0 of a fresh frame.
						i--;
					}
				}

				if (dueLen > 0 && start >= dueLen) {
					// Records the frame's last byte; the next call scans from there for the next
					// begin code.
					posUnprocessed = i;

					if (posUnprocessed >= len) {
						posUnprocessed = -1;
					}

					tail++;
					tail %= LEN;

					if (tail == head) {
						full = true;
					}
					empty = false;
					start = 0;
					dueLen = 0;
					return true;
				}
			}
			posUnprocessed = -1;
		}

		// Reads when a frame is partly built or a slot is free.
		if (start > 0 || !isFull()) {
			len = is.read(buf);

			for (int ii = 0; ii < len; ii++) {
				if (fos != null)
					fos.write(String.format("%2x ", buf[ii] & 0xff).getBytes());
			}

			for (int i = 0; i < len; i++) {
				buffer[tail][start++] = buf[i];

				if (dueLen == 0 && start >= 5) {
					dueLen = ToolKit.getDueLen(buffer[tail]);

					if (dueLen == 0) {
						// 长度无效时，从下一个起始码处重新对齐
						int ii;
						// Looks for a later begin code among the bytes already copied. For
						// example, with start = 5 and a begin code at index 3, two bytes shift
						// down, start becomes 2, and the length is computed again once start
						// reaches 5.
						for (ii = 1; ii < start; ii++) {
							if (buffer[tail][ii] == Directive.beginCode)
								break;
						}

						if (ii < start) {
							int kk = 0;
							for (kk = 0; kk < start - ii; kk++)
								buffer[tail][kk] = buffer[tail][ii + kk];

							start = kk;
						} else {
							start = 0;
							for (; i < len; i++) {
								if (buf[i] == Directive.beginCode)
									break;
							}

							// Returns true when buf holds no further begin code, although no frame
							// was queued.
							if (i == len)
								return true;

							i--;
						}
					}
				}

				if (dueLen > 0 && start >= dueLen) {
					tail++;
					tail %= LEN;

					if (tail == head) {
						full = true;
					}
					empty = false;
					start = 0;
					dueLen = 0;

					// Only records a position when bytes remain after the frame.
					if (i < len - 1)
						posUnprocessed = i;

					return true;
				}
			}
			// The stream ran out mid-frame. The partial bytes stay in the tail slot with start and
			// dueLen kept, so the next put carries on with them.
			posUnprocessed = -1;
			return false;
		} else {
			return false;
		}
	}

	public synchronized byte[] get() {
		try {
			if (fos != null)
				fos.write(String.format("Queue.get()%d:%d %d %d %d %d %d \r\n", no, start, dueLen, posUnprocessed, len, head, tail).getBytes());
		} catch (IOException e) {
			e.printStackTrace();
		}
		if (isEmpty()) {
			return null;
		}

		// Cloned because the slot is overwritten once tail wraps round to it.
		byte[] b = buffer[head].clone();
		head++;
		head %= LEN;

		if (head == tail) {
			empty = true;
		}
		full = false;

		try {
			for (int ii = 0; ii < b.length; ii++) {
				if (fos != null)
					fos.write(String.format("%2x ", b[ii] & 0xff).getBytes());
			}
		} catch (IOException e) {
			e.printStackTrace();
		}

		return b;
	}

	public boolean isEmpty() {
		return empty;
	}

	public boolean isFull() {
		return full;
	}

	/**
	 * Offers the same file twelve times. Once the five slots fill, put returns false, and the
	 * later gets return null.
	 */
	public static void main(String[] s) throws Exception {
		String path = "D:\\SR5000温控系统\\DemoTCS\\testData.txt";
		Queue q = new Queue();

		for (int i = 0; i < 12; i++) {
			try {
				FileInputStream fis = new FileInputStream(path);
				q.put(fis);
				fis.close();
			} catch (Exception e) {
				System.out.println(e);
			}
		}

		for (int i = 0; i < 12; i++) {
			System.out.println(i + "---------------");
			System.out.println(q.get());
		}
	}

	public String toString() {
		return "Queue " + no;
	}
}
