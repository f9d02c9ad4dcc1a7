/*
 * Shows a report in a scrollable window with a menu and a toolbar, and prints it through one
 * PrinterJob. Each constructor sets up the print and page-setup listeners, stores the report data
 * and builds the menu and toolbar with init(). It then creates the TitlePane that draws the
 * report, links it to the page field, shows the window and wires the controls with register().
 * Page setup passes the chosen paper through init(width, height, left, top), which updates the
 * static TitlePane size fields, the shared PageFormat and the job's printable.
 */
package com.jalroria.printer;

import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.print.PageFormat;
import java.awt.print.Paper;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;

import javax.print.PrintService;
import javax.print.attribute.HashPrintRequestAttributeSet;
import javax.print.attribute.PrintRequestAttributeSet;
import javax.print.attribute.PrintServiceAttributeSet;
import javax.print.attribute.standard.Media;
import javax.print.attribute.standard.MediaSizeName;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

/**
 * 用于显示和打印一个表格的窗口.
 * 
 */

public class SReportPanel extends JFrame {

	/**
	 * The vertical scrollbar is always shown; the horizontal one appears only when the report is
	 * wider than the view.
	 */
	JScrollPane sPane = new JScrollPane(
			JScrollPane.VERTICAL_SCROLLBAR_ALWAYS,
			JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);

	String title;
	String corporation;
	String[][] header;
	String[][][] content;

	JMenuBar bar = new JMenuBar();
	JMenu menu = new JMenu("文件");
	JMenuItem pageSetting = new JMenuItem("页面设置");
	JMenuItem printMenu = new JMenuItem("打印");
	JButton jButtonPrint;
	JButton jButtonClose;
	TitlePane pane;

	PrinterJob printJob = PrinterJob.getPrinterJob();

	PageFormat pf;
	JTextField jPage;

	/**
	 * Rebuilt empty before every print, so no request attributes carry over between jobs.
	 */
	PrintRequestAttributeSet praSet;

	ActionListener printListener;
	ActionListener pageSettingListener;

	/**
	 * Copies the chosen paper size and margins into the static TitlePane fields, which every
	 * TitlePane shares. It then rebuilds the PageFormat and hands it to the pane and the print
	 * job.
	 */
	public void init(int width, int height, int left, int top) {
		// apply the page's attributes set by user

		TitlePane.left = left;
		TitlePane.top = top;
		TitlePane.width0 = width;
		TitlePane.height0 = height;
		TitlePane.width = width;
		TitlePane.height = height;

		Paper paper = pf.getPaper();
		paper.setSize(width, height);
		// Margins are symmetric: left and top are taken off both sides. Example: width 595 with
		// left 72 gives an imageable width of 451.
		paper.setImageableArea(left, top, width - 2 * left , height - 2 * top);
		pf.setPaper(paper);

		// validate the page format
		pf = printJob.validatePage(pf);

		pane.set(pf); // update the pages' size
		// setPrintable requires pane to be a Printable; it prints with the validated format.
		printJob.setPrintable(pane, pf); // make a print instance
                                                   
		System.out.println(pf.getImageableWidth() + "--"
				+ pf.getImageableHeight());
		System.out.println("left=" + left + "," + "top=" + top);
	}

	/*
	 * 构造方法.
	 */
	public SReportPanel(String corporation, String title, String[][] header,
			String[][][] content, String[][] conclusion, int num, String[] mDate,
			String[] endString) {

		PrintService ps = printJob.getPrintService();
		if (ps != null) ps.getDefaultAttributeValue(Media.class);

		pf = printJob.defaultPage();
		praSet = new HashPrintRequestAttributeSet();

		printListener = new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				print();
			}
		};

		// Opens the page dialog on the current format; the returned format's size and margins are
		// passed back through init().
		pageSettingListener = new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				// get page's attributes from dialog
				pf = printJob.pageDialog(pf);
				init((int) pf.getWidth(), (int) pf.getHeight(),
						(int) pf.getImageableX(), (int) pf.getImageableY());
			}
		};

		this.corporation = corporation;
		this.title = title;
		this.setTitle(title);

		this.header = header;
		this.content = content;
		// init() must run before pane.register(jPage), because jPage is created there; register()
		// below also needs the buttons it creates.
		init();

		this.getContentPane().add(sPane);

		pane = new TitlePane(corporation, title, header, content, conclusion, num, mDate,
				endString);

		pane.register(jPage);
		sPane.getViewport().add(pane, null);
		this.setSize(1024, 750);
		this.setVisible(true);

		register();

	}

	/**
	 * Same setup as above, without a company name; the TitlePane takes a single date string.
	 */
	public SReportPanel(String title, String[][] header, String[][][] content,
			String[][] conclusion, String mDate) {

		PrintService ps = printJob.getPrintService();
		if (ps != null) ps.getDefaultAttributeValue(Media.class);

		pf = printJob.defaultPage();
		praSet = new HashPrintRequestAttributeSet();

		printListener = new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				print();
			}
		};

		pageSettingListener = new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				// get page's attributes from dialog
				pf = printJob.pageDialog(pf);
				init((int) pf.getWidth(), (int) pf.getHeight(),
						(int) pf.getImageableX(), (int) pf.getImageableY());

			}
		};

		this.title = title;
		this.setTitle(title);

		this.header = header;
		this.content = content;
		init();

		this.getContentPane().add(sPane);

		pane = new TitlePane(title, header, content, conclusion, mDate);

		pane.register(jPage);
		sPane.getViewport().add(pane, null);
		this.setSize(1024, 768);
		this.setVisible(true);

		register();

	}

	/**
	 * Same setup again, with a loop count passed on to the TitlePane.
	 */
	public SReportPanel(String title, String[][] header, String[][][] content,
			String[][] conclusion, int loop, String mDate) {

		PrintService ps = printJob.getPrintService();
		if (ps != null) ps.getDefaultAttributeValue(Media.class);

		pf = printJob.defaultPage();
		praSet = new HashPrintRequestAttributeSet();

		printListener = new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				print();
			}
		};

		pageSettingListener = new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				// get page's attributes from dialog
				pf = printJob.pageDialog(pf);
				init((int) pf.getWidth(), (int) pf.getHeight(),
						(int) pf.getImageableX(), (int) pf.getImageableY());

			}
		};

		this.title = title;
		this.setTitle(title);

		this.header = header;
		this.content = content;
		init();

		this.getContentPane().add(sPane);

		pane = new TitlePane(title, header, content, conclusion, loop, mDate);

		pane.register(jPage);
		sPane.getViewport().add(pane, null);
		this.setSize(1024, 768);
		this.setVisible(true);

		register();

	}

	
	
	/**
	 * Builds a separate menu bar and toolbar for each window. It creates jPage and both buttons,
	 * so it must run before register().
	 */
	public void init() {

		// 使用menubar,使每制作的报表都有自己的菜单

		menu.add(pageSetting);
		menu.add(printMenu);

		bar.add(menu);
		setJMenuBar(bar);

		JPanel settingBar = new JPanel();
		settingBar.setLayout(new FlowLayout(FlowLayout.LEADING));

		settingBar.add(new JLabel("显示页面:"));
		// Text field for the page to display, handed to the TitlePane through register(jPage).
		jPage = new JTextField(5);
		settingBar.add(jPage);

		jButtonClose = new JButton("关闭");
		jButtonPrint = new JButton("打印");

		settingBar.add(jButtonPrint);
		settingBar.add(jButtonClose);

		getContentPane().add("North", settingBar);
	}

	/**
	 * Only queries the default print service for its attributes and default media name.
	 */
	public static void main(String args[]) {
		PrinterJob pj = PrinterJob.getPrinterJob();
		PrintService ps = pj.getPrintService();
		ps.getAttributes();
		PrintServiceAttributeSet pas = ps.getAttributes();
		pas.get(MediaSizeName.class);
		MediaSizeName msn = (MediaSizeName) ps
				.getDefaultAttributeValue(Media.class);
		ps.getSupportedAttributeCategories();
	}

	/**
	 * Print button and print menu item share one listener; the close button and the window's close
	 * box both hide and dispose the frame.
	 */
	public void register() {
		jButtonPrint.addActionListener(printListener);
		printMenu.addActionListener(printListener);

		pageSetting.addActionListener(pageSettingListener);

		jButtonClose.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				setVisible(false);
				dispose();
			}
		});

		// 关闭窗口时释放资源.
		this.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				setVisible(false);
				dispose();
			}
		});
	}

	/**
	 * Reinstalls the pane with the current PageFormat and new empty attributes before every print.
	 */
	public void print() {

		PrintService ps = printJob.getPrintService();
		if (ps != null) ps.getDefaultAttributeValue(Media.class);

		praSet = new HashPrintRequestAttributeSet();

		// set the attrs to a new pageForm
		printJob.setPrintable(pane, pf);

		boolean visible = this.isVisible();

		// A visible window asks the user first through the print dialog, and nothing is printed if
		// it is cancelled. A hidden window prints at once with the job's current settings. Both
		// paths report a PrinterException in a message dialog.
		if (visible) {
			if (printJob.printDialog()) {
				try {

					System.out.println("Begin to print...");
					printJob.print(praSet);
				} catch (PrinterException e1) {
					System.out.println(e1);
					JOptionPane.showMessageDialog(this, "打印失败: " + e1.getMessage());
				}
			}
		} else {

			try {
				System.out.println("Begin to print...");
				printJob.print(praSet);
			} catch (PrinterException e1) {
				System.out.println(e1);
				JOptionPane.showMessageDialog(this, "打印失败: " + e1.getMessage());
			}

		}
	}

}
