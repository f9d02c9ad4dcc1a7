/*
 * Frame that previews an InvoicePane in a scroll pane and sends it to the printer. Each
 * constructor first builds the toolbar and menu with init(). It then creates the pane and hands it
 * the page field, and finally wires the print and close actions through register(). The pane needs
 * jPage and the listeners need the pane, which fixes this order. Printing uses one PrinterJob and
 * PageFormat kept in fields, and init(int, int, int, int) adapts the pane's static sizes and
 * margins to that format.
 */
package com.jalroria.printer;

import com.jalroria.MvcProperties;

import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.print.PageFormat;
import java.awt.print.Paper;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.DefaultTableModel;

public class InvoicePrint extends JFrame{
	
	JScrollPane sPane = new JScrollPane(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS , JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);		
	
	String title;
	String corpName;
	String[] dateString;
	String [][]header;
	String [][][]content;
	String [][]conclude;
	String[] bottomLineString;
	
	JMenuBar bar = new JMenuBar();
	JMenu menu = new JMenu("文件");
	JMenuItem printMenu = new JMenuItem("打印");
	
	JButton jButtonPrint;
	JButton jButtonClose;
	InvoicePane pane;

	/**
	 * Obtained once per frame; print() and the page dialog both reuse it, and pf starts as its
	 * default page.
	 */
	PrinterJob printJob = PrinterJob.getPrinterJob();
	PageFormat pf = printJob.defaultPage();
	JTextField jPage;
	
	/**
	 * Applies a page size to the pane. It sets an A4 paper with the configured margins, lets the
	 * printer validate it and then copies the resulting imageable origin and size back into the
	 * pane's static fields and LogicPage.logicPageLeft.
	 */
	public void init(int width , int height , int left, int top){
		
		pane.left = MvcProperties.A4Left;
		pane.top = MvcProperties.A4Top;
		pane.width = width;
		pane.height = height;
		
		Paper paper = pf.getPaper();
		
		paper.setSize(pane.A4Width, pane.A4Height);
		// Imageable height is the A4 height minus the top margin on both edges.
		paper.setImageableArea(MvcProperties.A4Left, MvcProperties.A4Top, pane.width, pane.A4Height - 2 * pane.top);
		pf.setPaper(paper);
	
		printJob.setPrintable(pane, pf);
		// validatePage may shrink the area to what the printer supports, so the code below reads
		// the returned format, not the requested one.
		pf = printJob.validatePage(pf);
		
		pane.set(pf);
		
		pane.A4ImageableHeight = (int)pf.getImageableHeight();
		pane.A4ImageableWidth = (int)pf.getImageableWidth();
		
		LogicPage.logicPageLeft = pane.left = (int)pf.getImageableX();
		pane.top = (int)pf.getImageableY();
		// For example, with A4Height 842, top 36 and imageable height 770, bottom becomes 36.
		pane.bottom = pane.A4Height - pane.top - pane.A4ImageableHeight;
		
		System.out.println(pf.getImageableWidth()+"--"+pf.getImageableHeight());
		System.out.println("left="+pf.getImageableX()+","+"top="+pf.getImageableY());
	}
		
	public InvoicePrint(String corpName , String title, String[] dateString ,
								String [][]header,String [][][]content,String [][]conclusion,
								int num,String[] endString){
		
		this.corpName = corpName;
		this.title = title;
		this.header = header;
		this.content = content;
		this.conclude = conclusion;
		this.dateString = dateString;
		this.bottomLineString = endString;
		
		// init() must run before the pane is built, because it creates jPage, which pane.register
		// needs.
		init();
		getContentPane().add(sPane);
		
		pane = new InvoicePane(corpName , title , dateString , header , content , conclusion, num,
				endString);
		pane.register(jPage);		
		sPane.getViewport().add(pane,null);	
		this.setSize(1024, 768);
		this.setVisible(true);
		
		// Registered last, since the print listener prints the pane created above.
		register();				
	}
	
	public InvoicePrint(String title , String [][]header,String [][][]content,String [][]conclude , String mDate){
		
		this.title = title;
		this.setTitle(title);
		this.header = header;
		this.content = content;
				
		init();
		getContentPane().add(sPane);
		
		// Only one date is passed, so content must hold a single table or createLogicPage() runs
		// past the date array.
		pane = new InvoicePane(title, header, content, conclude, new String[]{mDate});
		pane.register(jPage);
		sPane.getViewport().add(pane,null);	
		this.setSize(1024, 768);
		this.setVisible(true);
		register();		
	}
	
	public InvoicePrint(String title , String [][]header,String [][][]content,String [][]conclude , int loop , String mDate){
		
		this.title = title;
		this.setTitle(title);
		this.header = header;
		this.content = content;
		init();
		getContentPane().add(sPane);
		// As above, the single date limits content to one table.
		pane = new InvoicePane(title, header, content, conclude, loop, new String[]{mDate});
		pane.register(jPage);
		sPane.getViewport().add(pane,null);		
		this.setSize(1024, 768);
		this.setVisible(true);
		register();	
	}
	
	public void init(){		
		menu.add(printMenu);
		bar.add(menu);
		this.setJMenuBar(bar);
		
		JPanel settingBar = new JPanel();
		settingBar.setLayout(new FlowLayout(FlowLayout.LEADING));
		settingBar.add(new JLabel("显示页面:"));	
		
		jPage = new JTextField(5);
		settingBar.add(jPage);
		jButtonClose = new JButton("关闭");
		jButtonPrint = new JButton("打印");
		settingBar.add(jButtonPrint);
		settingBar.add(jButtonClose);
		
		this.getContentPane().add("North",settingBar);
	}
	
	public static void main(String[] args) {
		new JTable(new DefaultTableModel());
			
		String[][] str = new String[200][6];
		for(int i = 0; i < 200; i++)
			for(int j = 0; j < 6; j++)
				str[i][j] = i +"," +j;
		
		int len = 20;
		str = new String [len][7];
		for(int i = 0; i < len; i++)
			for(int j = 0; j < 7; j++)
				str[i][j] = i +"," +j;
	}
    
    public void register(){
    	jButtonPrint.addActionListener(al);
    	printMenu.addActionListener(al);
    	
    	jButtonClose.addActionListener(new ActionListener(){

			public void actionPerformed(ActionEvent e) {
				setVisible(false);
				dispose();
			}
    		
    	});
    	
    	// Closing the window behaves like the close button: the frame is hidden and disposed.
    	this.addWindowListener(new WindowAdapter(){
    		public void windowClosing(WindowEvent e){
    			setVisible(false);
    			dispose();
    		}
    	});
    }
    
    ActionListener al = new ActionListener(){

		public void actionPerformed(ActionEvent e) {
			print();			
		}
    	
    };
    
   
    
    ActionListener pageSettingl = new ActionListener(){

		public void actionPerformed(ActionEvent e) {
			// pageDialog returns the chosen format, or the original one if cancelled; init(...)
			// then re-applies it to the pane.
			pf = printJob.pageDialog(pf);
			init((int)pf.getWidth(),(int)pf.getHeight(),(int)pf.getImageableX(),(int)pf.getImageableY());
		}
    	
    };
    	
	public void print(){
		
		// Rebinds the pane with the current pf so a format changed through the page dialog is
		// used.
		printJob.setPrintable(pane, pf);
		
		boolean visible = this.isVisible();
		if(visible)
		{										
			// Printing starts only if the user confirms the dialog; a failure is shown in an error
			// box.
			if(printJob.printDialog()){
				try {
					System.out.println("Begin to print...");
					printJob.print();
				} catch (PrinterException e1) {
					System.out.println(e1);
					JOptionPane.showMessageDialog(this, e1.toString(), "打印", JOptionPane.ERROR_MESSAGE);
				}				
			}
		}else{
			
			// Without a visible frame no dialog is shown, and a failure is only written to
			// standard output.
			try {
				System.out.println("Begin to print...");
				printJob.print();
			} catch (PrinterException e1) {
				System.out.println(e1);
			}
		}			
	}
}
