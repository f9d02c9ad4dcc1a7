/*
 * Shows a tabular report in a scrollable preview window and prints it. Each constructor builds the
 * widgets in init() and wraps the report data in a TitlePaneNoLine. That pane is both the preview
 * component and the Printable handed to the printer job. Buttons and menu items are wired last, in
 * register(). Page setup passes the chosen paper size and margins through init(int,int,int,int),
 * which stores them in TitlePaneNoLine's static fields and rebinds the pane to the job.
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
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

public class SReportPrintNoLine extends JFrame{
	JScrollPane sPane = new JScrollPane(22, 30);
	String title;
	String corporation;
	
	String[][] header;
	String[][][] content;
	JMenuBar bar = new JMenuBar();
	JMenu menu = new JMenu("文件");
	JMenuItem pageSetting = new JMenuItem("页面设置");
	JMenuItem printMenu = new JMenuItem("打印");
	JButton jButtonPrint, jButtonClose;
	TitlePaneNoLine pane;
	PrinterJob printJob = PrinterJob.getPrinterJob();
	PageFormat pf;
	JTextField jPage;
	
    /**
     * Margins are applied on both sides, so width 595 with left 10 gives an imageable width of
     * 575. validatePage may shrink the area to what the printer supports, so the validated format
     * is the one given to the pane and the job.
     */
    public void init(int width,int height,int left,int top){
    	TitlePaneNoLine.left = left;
    	TitlePaneNoLine.top = top;
    	TitlePaneNoLine.width0 = width;
    	TitlePaneNoLine.height0 = height;
    	TitlePaneNoLine.width = width;
    	TitlePaneNoLine.height = height;
		Paper paper = pf.getPaper(); 
 		paper.setSize(width,height);
 		paper.setImageableArea(left,top,width-2*left,height-2*top);
 		pf.setPaper(paper);
		pf = printJob.validatePage(pf);
		pane.set(pf);
		printJob.setPrintable(pane,pf);
		System.out.println(pf.getImageableWidth()+"--"+pf.getImageableHeight());
		System.out.println("left="+left+","+"top="+top);
    }
	/**
	 * Order matters here: init() creates jPage and the buttons, so it must run before
	 * pane.register(jPage) and register().
	 */
	public SReportPrintNoLine(String corporation,String title, String[][] header, String[][][] content,String[][] conclusion,int num,String[] mDate,String[] endString) {
		PrintService ps = printJob.getPrintService();
		if(ps != null) ps.getDefaultAttributeValue(Media.class);
		pf = printJob.defaultPage();
		praSet = new HashPrintRequestAttributeSet();
		
		this.corporation = corporation;
		this.title = title;
		setTitle(title);
		this.header = header;
		this.content = content;
		init();
		getContentPane().add(sPane);
		pane = new TitlePaneNoLine(corporation, title, header,content, conclusion,num,mDate,endString);
		pane.register(jPage);
		sPane.getViewport().add(pane, null);
		setSize(1024, 750);
		setVisible(true);
		register();
	}
	
	/**
	 * Same setup without a corporation line, passing a single date string.
	 */
	public SReportPrintNoLine(String title, String[][] header, String[][][] content,String[][] conclusion,String mDate) {
		PrintService ps = printJob.getPrintService();
		if(ps != null) ps.getDefaultAttributeValue(Media.class);
		pf = printJob.defaultPage();
		praSet = new HashPrintRequestAttributeSet();
		
		this.title = title;
		setTitle(title);
		this.header = header;
		this.content = content;
		init();
		getContentPane().add(sPane);
		pane = new TitlePaneNoLine(title, header,content, conclusion,mDate);
		pane.register(jPage);
		sPane.getViewport().add(pane, null);
		setSize(1024, 768);
		setVisible(true);
		register();
	}
	
	public SReportPrintNoLine(String title, String[][] header, String[][][] content,String[][] conclusion,int loop,String mDate) {
		PrintService ps = printJob.getPrintService();
		if(ps != null) ps.getDefaultAttributeValue(Media.class);
		pf = printJob.defaultPage();
		praSet = new HashPrintRequestAttributeSet();
		
		this.title = title;
		setTitle(title);
		this.header = header;
		this.content = content;
		init();
		getContentPane().add(sPane);
		pane = new TitlePaneNoLine(title, header,content, conclusion,loop,mDate);
		pane.register(jPage);
		sPane.getViewport().add(pane, null);
		setSize(1024, 768);
		setVisible(true);
		register();
	}
	
	/**
	 * Only builds widgets; listeners are attached later in register(), once the pane exists.
	 */
	public void init() {
		menu.add(pageSetting);
		menu.add(printMenu);
		bar.add(menu);
		setJMenuBar(bar);
		JPanel settingBar = new JPanel();
		settingBar.setLayout(new FlowLayout(FlowLayout.LEADING));
		settingBar.add(new JLabel("显示页面:"));
		jPage = new JTextField(5);
		settingBar.add(jPage);
		jButtonClose = new JButton("关闭");
		jButtonPrint = new JButton("打印");
		settingBar.add(jButtonPrint);
		settingBar.add(jButtonClose);
		getContentPane().add("North", settingBar);
	}

	/**
	 * Queries the default print service for its attributes, default media and supported
	 * categories, without opening a window.
	 */
	public static void main(String[] st){
		PrinterJob pj = PrinterJob.getPrinterJob();
		PrintService ps  = pj.getPrintService();
		ps.getAttributes();
		PrintServiceAttributeSet pras = ps.getAttributes();
		pras.get(MediaSizeName.class);
		MediaSizeName msn = (MediaSizeName)ps.getDefaultAttributeValue(Media.class);
		ps.getSupportedAttributeCategories();
	}
	
	ActionListener printListener,pageSettingListener;
	/**
	 * The print button and the print menu item share one listener. Page setup takes the dialog's
	 * result, which is the same format back if the user cancels. It then reapplies that format
	 * through init with its size and imageable origin truncated to int.
	 */
	public void register() {
		jButtonPrint.addActionListener(printListener = new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				print();
			}
		});
		printMenu.addActionListener(printListener);
		
		pageSetting.addActionListener(pageSettingListener = new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				pf = printJob.pageDialog(pf);
				init((int)pf.getWidth(),(int)pf.getHeight(),(int)pf.getImageableX(),(int)pf.getImageableY());
			}
		});
		
		jButtonClose.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				setVisible(false);
				dispose();
			}
		});
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				setVisible(false);
				dispose();
			}
		});
	}
	PrintRequestAttributeSet praSet;
	/**
	 * Rebinds the pane with the current format before every print so page setup changes apply. A
	 * visible frame shows the print dialog and prints only on confirmation, while a hidden one
	 * prints directly. A PrinterException is logged and shown in a message box instead of being
	 * thrown.
	 */
	public void print(){
		PrintService ps = printJob.getPrintService();
		if(ps != null) ps.getDefaultAttributeValue(Media.class);
		praSet = new HashPrintRequestAttributeSet();
		
		printJob.setPrintable(pane,pf);
		boolean visible = isVisible();
		if(visible){
			if(printJob.printDialog()){
				try{
					System.out.println("Begin to print...");
					printJob.print(praSet);
				}catch(PrinterException e1){
					System.out.println(e1);
					javax.swing.JOptionPane.showMessageDialog(this, e1.toString());
				}
			}
		}
		else{
			try{
				System.out.println("Begin to print...");
        		printJob.print(praSet);
			}catch(PrinterException e1){
				System.out.println(e1);            	
				javax.swing.JOptionPane.showMessageDialog(this, e1.toString());
			}			
		}
	}
}
