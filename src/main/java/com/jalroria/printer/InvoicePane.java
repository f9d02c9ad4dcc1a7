/*
 * Lays out one or more report tables as A4 pages and renders a chosen page either on screen or to
 * a printer. Each table becomes a LogicPage. compute() runs once before the first draw: it draws
 * every LogicPage and inserts the overflow page that copyNext() returns. draw() then paints every
 * entry whose getPage() equals the requested zero-based index. The on-screen page number comes
 * from a text field passed to register(). The size and margin fields are static, so all panes
 * share them, and the frame's init(...) overwrites them.
 */
package com.jalroria.printer;

import com.jalroria.MvcProperties;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.print.PageFormat;
import java.awt.print.Paper;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.DefaultTableModel;

public class InvoicePane extends JPanel implements Printable {

	private List<LogicPage> logicPages;

	/**
	 * False until compute() has split the tables into pages; recompute() and set() clear it so the
	 * next draw() lays the pages out again.
	 */
	private boolean computeFinished = false;

	public static final int fontSize = 10;

	public static final int titleFontSize = 14;

	public static final int corpFontSize = 8;

	//默认A4纸张的尺寸
	public static int A4Height = MvcProperties.A4Height;
	public static int A4Width = MvcProperties.A4Width;

	/**
	 * Replaced by the validated PageFormat's imageable size in the frame's init(...).
	 */
	public static int A4ImageableHeight = MvcProperties.A4Height;

	public static int A4ImageableWidth = MvcProperties.A4Width;

	//实际打印时的高和宽
	public static int height = 841;
	public static int width = 595;
	public static int top = 10;
	public static int left = 10;
	/**
	 * Half the top margin, 5 with the defaults; it is computed once at class load, so later
	 * changes to top do not change it.
	 */
	public static int pageCode = top / 2;

	/**
	 * With the defaults the imageable height equals the full A4 height, so this starts at -top
	 * (-10) until the frame's init(...) recomputes it.
	 */
	public static int bottom = A4Height - top - A4ImageableHeight;

	String corpName;

	String title;
	String[] dateString;
	String[][] header;
	String[][][] content;
	String[][] conclude;
	String[] bottomLineString;

	int y;

	/**
	 * One-based page number typed by the user; 0 or a negative value shows the first page.
	 */
	int currPage;
	JTextField jPage;
	ActionListener pagel;

	/**
	 * The listener reads jPage, so this must be called before the field fires an action.
	 */
	public void register(JTextField field) {
		jPage = field;

		field.addActionListener(pagel);
	}

	public InvoicePane(String titleText, String[][] header, String[][][] content,
			String[][] conclusion, String[] mDate) {

		this.setSize(A4Width, A4Height);

		currPage = 0;

		// Unparsable text leaves currPage and the display unchanged; otherwise the panel is
		// cleared and repainted at the new page.
		pagel = new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				try {
					currPage = Integer.parseInt(jPage.getText().trim());
				} catch (NumberFormatException ex) {
					return;
				}
				clearRect();
				repaint();
			}
		};

		this.title = titleText;
		this.header = header;
		this.content = content;
		this.conclude = conclusion;
		this.dateString = mDate;

		createLogicPage();

	}

	public InvoicePane(String titleText, String[][] header, String[][][] content,
			String[][] conclusion, int loop, String[] mDate) {

		this.setSize(A4Width, A4Height);
		currPage = 0;
		pagel = new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				try {
					currPage = Integer.parseInt(jPage.getText().trim());
				} catch (NumberFormatException ex) {
					return;
				}
				clearRect();
				repaint();
			}
		};

		this.title = titleText;
		this.header = header;
		this.content = content;
		this.loop = loop;
		this.conclude = conclusion;
		this.dateString = mDate;

		createLogicPage();
	}

	public InvoicePane(String corp, String title, String[] mDate,
			String[][] header, String[][][] content, String[][] conclusion,
			int loop, String[] endString) {

		this.setSize(A4Width, A4Height);
		currPage = 0;
		pagel = new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				try {
					currPage = Integer.parseInt(jPage.getText().trim());
				} catch (NumberFormatException ex) {
					return;
				}
				clearRect();
				repaint();
			}
		};

		this.corpName = corp;
		this.title = title;
		this.header = header;
		this.content = content;
		this.loop = loop;
		this.conclude = conclusion;
		this.dateString = mDate;
		this.bottomLineString = endString;
		createLogicPage();
	}

	private boolean first = false;

	/**
	 * 831 with the defaults (841 - 10); reported by getHeight().
	 */
	private int pageheight = height - top;

	/**
	 * 575 with the defaults (595 minus two 10-pixel margins); paint() and createImage() recompute
	 * it from the current width.
	 */
	private int wid = width - 2 * left, gap = 2;

	int page = 0, loop = 1;

	Image image;

	/**
	 * Set by draw() when no LogicPage had a page beyond the requested one; print() combines it
	 * with endEnd to find the end of the document.
	 */
	boolean end = false;

	int oldPageIndex = -1;

	boolean endEnd = false;

	public void paint(Graphics g) {
		super.paint(g);

		wid = width - 2 * left;

		// Converts the one-based currPage to the zero-based index draw() expects.
		draw(g, currPage > 0 ? currPage - 1 : 0);
	}

	public void clearRect() {
		// getGraphics() returns null while the panel is not displayable, in which case there is
		// nothing to clear.
		Graphics g = this.getGraphics();
		if (g == null)
			return;
		try {
			g.clearRect(0, 0, A4Width, A4Height);
		} finally {
			g.dispose();
		}
	}

	public void setSize() {
		this.wid = width;
		this.pageheight = height - top;

	}

	public Image createImage() {
		wid = width - 2 * left;
		// getHeight() returns pageheight, so the image is wid by pageheight, and the shared static
		// height is overwritten with it.
		height = getHeight();
		image = this.createImage(wid, height);
		Graphics g = image.getGraphics();
		draw(g, currPage > 0 ? currPage - 1 : 0);
		return image;
	}

	public void draw(Graphics g, int num) {

		if (g == null)
			return;

		if (!computeFinished) {
			compute();
		}

		//currPage 用来和当前page进行等号比较时，+1
		int n = logicPages.size();

		int i;
		// The scan stops at the first entry with a later page, so entries are expected in
		// ascending page order; every entry on page num is drawn.
		for (i = 0; i < n; i++) {
			LogicPage logicPage = logicPages.get(i);
			if (logicPage.getPage() == num) {
				/*第一行是用来输出标题，第二行用来输出月份等信息，第三行是表头，然后到内容，如果是跨页的，则每页都有表头 
				 */
				logicPage.draw(g, num);
			} else if (logicPage.getPage() > num) {
				break;
			}
		}

		// i reaches n only when no entry had a page beyond num, meaning num is the last page or
		// past it.
		if (i >= n) {
			end = true;
		}
	}

	/**
	 * Overrides the component's height with the laid-out page height, which createImage() also
	 * uses.
	 */
	public int getHeight() {
		return pageheight;
	}

	public int getWidth() {
		return wid;
	}

	public static void main(String[] args) {

		new JTable(new DefaultTableModel());

		String[][] str = new String[200][6];
		for (int i = 0; i < 200; i++)
			for (int j = 0; j < 6; j++)
				str[i][j] = i + "," + j;

		String[] header = new String[]{"a", "b", "c", "d", "e", "f"};

		TitlePane s = new TitlePane("公司业绩报表", new String[][]{header}, new String[][][]{str}, null,
				null);
		s.setVisible(true);
	}

	public Dimension getSize() {
		return new Dimension(wid + left * 2, height);
	}

	public int print(Graphics g, PageFormat pf, int pageIndex)
			throws PrinterException {
		System.out.println("Printing page " + pageIndex + "("
				+ pf.getPaper().getWidth() + "," + pf.getPaper().getHeight()
				+ ")");
		System.out.println(pf.getImageableWidth() + ","
				+ pf.getImageableHeight());

		// A new job starts at index 0, so the end flag from an earlier job is cleared.
		if (pageIndex == 0) {
			endEnd = false;
		}
		end = false;
		draw(g, pageIndex);

		// end is set on the last page and on every index after it; the first time, PAGE_EXISTS is
		// still returned so the last page prints. With pages 0 to 2, index 2 sets endEnd and
		// prints, and index 3 returns NO_SUCH_PAGE.
		if (endEnd && end) {
			System.out.println("打印结束");
			return Printable.NO_SUCH_PAGE;
		}

		if (end) {
			endEnd = true;
		}

		return Printable.PAGE_EXISTS;
	}

	public void set(PageFormat pf) {
		Paper paper = pf.getPaper();
		clearRect();
		// The width shrinks to the paper's imageable width only when the A4 width exceeds the
		// format's imageable width.
		if (A4Width > pf.getImageableWidth()) {
			width = (int) paper.getImageableWidth();
		} else {
			width = A4Width;
		}
		computeFinished = false;
		if (this.isVisible())
			repaint();
	}

	public void createLogicPage() {
		logicPages = new ArrayList<>();
		// Index i selects matching entries from dateString, header, conclude and bottomLineString,
		// so each needs at least content.length elements; only bottomLineString may be null.
		for (int i = 0; i < content.length; i++) {

			LogicPage logicPage = new LogicPage(corpName, title, dateString[i],
					header[i], content[i], conclude[i],
					bottomLineString == null ? null : bottomLineString[i]);

			logicPages.add(logicPage);

		}

		recompute();
	}

	public void recompute() {
		this.computeFinished = false;
	}

	public void compute() {

		//一个表中的内容可能有多个page 
		//每个page都要有表头、结题等信息

		for (int i = logicPages.size() - 1; i >= 0; i--) {
			LogicPage logicPage = logicPages.get(i);

			if (logicPage.getPartBegin() != 0) {
				logicPages.remove(i);
			}

		}

		Graphics g = this.getGraphics();
		LogicPage previousPage = null;
		LogicPage logicPage;
		for (int i = 0; i < logicPages.size(); i++) {

			logicPage = logicPages.get(i);

			if (previousPage != null) {
				previousPage.copyNext(logicPage);
			}

			// Drawing the page measures it; copyNext() then returns a page holding what did not
			// fit, or null.
			logicPage.draw(g, logicPage.getPage());
			//溢出的内容放入下一个logicPage

			LogicPage pageNext = logicPage.copyNext();

			if (pageNext != null) {

				// The continuation goes right after its source, and the extra increment steps over
				// it; it becomes previousPage, so the following entry is handed to its copyNext.
				logicPages.add(i + 1, pageNext);
				previousPage = pageNext;
				i++;
			} else {
				previousPage = logicPage;
			}
		}

		System.out.println(logicPages);

		computeFinished = true;
	}

}
