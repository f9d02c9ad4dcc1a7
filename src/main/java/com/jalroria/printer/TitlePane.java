/*
 * Lays out a report made of sections, each with a header row, data rows, an optional conclusion
 * row and an optional closing line, and draws it on screen or to a printer page. draw() replays
 * the whole layout from the first section on every call. It tracks a page counter and a y position
 * and only issues drawing calls for rows on the requested page. The preview, createImage and
 * print() all share that one routine. Page size and margins are static fields shared by all
 * instances and set through set(PageFormat).
 */
package com.jalroria.printer;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.print.PageFormat;
import java.awt.print.Paper;
import java.awt.print.Printable;
import java.awt.print.PrinterException;

import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.DefaultTableModel;

public class TitlePane extends JPanel implements Printable {
	public static final int fontSize = 10;
	public static final int titleFontSize = 14;
	public static final int corpFontSize = 8;
	/**
	 * width0/height0 are the requested page size; width/height are the size actually used after
	 * set() clamps them to the printable area.
	 */
	public static int height0=841,width0 = 595,height=height0,width=width0;
	/**
	 * pageCode is computed once from the initial top of 10, giving 5, and places the page number
	 * above the page foot; later changes to top do not change it.
	 */
	public static int top=10,left=10,pageCode = top/2;
	
	String title;
	String corp;
	String[] endString;
	String[][] header;
	String[][][] content;
	String[][] conclusion;
	String[] mDate;
	int y;
	int currPage = 0;
	JTextField jPage;
	/**
	 * Non-numeric input is ignored and the current page is kept; values of 0 or less show the
	 * first page.
	 */
	ActionListener pageListener = new ActionListener() {
        public void actionPerformed(ActionEvent e) {
       		try {
       			currPage = Integer.parseInt(jPage.getText().trim());
       		} catch (NumberFormatException ex) {
       			return;
       		}
       		TitlePane.this.repaint();
        }
    };
	public void register(JTextField f){
		    jPage = f;
		    f.addActionListener(pageListener);
	}
	/**
	 * The single date is wrapped in a one-element array, so every section uses it; loop stays 1,
	 * so each section starts its own page.
	 */
	public TitlePane(String s,String[][] header, String[][][] content, String[][] conclusion,String mDate) {
		title = s;
		this.header = header;
		this.content = content;
		this.conclusion = conclusion;
		this.mDate = new String[]{mDate};
	}
	
	/**
	 * loop is the number of sections per page group and is used as a divisor, so it must not be 0.
	 */
	public TitlePane(String s,String[][] header, String[][][] content, String[][] conclusion,int loop,String mDate) {
		title = s;
		this.header = header;
		this.content = content;
		this.loop = loop;
		this.conclusion = conclusion;
		this.mDate = new String[]{mDate};
	}
	public TitlePane(String corp,String s,String[][] header, String[][][] content, String[][] conclusion,int loop,String[] mDate, String[] endString) {
		this.corp = corp;
		title = s;
		this.header = header;
		this.content = content;
		this.loop = loop;
		this.conclusion = conclusion;
		this.mDate = mDate;
		this.endString = endString;
	}
	private boolean first = false;        //标识目标页的表头是否已绘制
	/**
	 * Converts the 1-based page number to draw's 0-based index, then resets the end flags that
	 * print() uses to detect the last page.
	 */
	public void paint(Graphics g) {
		super.paint(g);
		wid = width;
		clearRect();
		draw(g,currPage>0?(currPage-1):0);
		endEnd = false;        //标识打印是否结束
		end = false;	    //标识页面是否结束
	}
	private int pageheight = height;
	private int wid = width;
	private int gap = 2;
	/**
	 * Returns without erasing when the component has no graphics, as when it is not displayable.
	 */
	public void clearRect(){
		Graphics g = getGraphics();
		if (g == null)
			return;
		g.clearRect(0,0,width+2*left,height+top);
		g.dispose();
	}
	public void setSize(){
		wid = width;
		pageheight = height - top;
	}
	int page = 0, loop = 1;
	Image image;
	boolean end = false;   //标识页面是否结束
	
	public Image createImage(){
		wid =  width;
		height = getHeight();
		image = createImage(wid,height);
		Graphics g = image.getGraphics();
		draw(g,currPage>0?(currPage-1):0);
		return image;
	}
	
	/**
	 * Advances page when rows pass the bottom limit or a loop group ends, and stops once page num
	 * is finished, drawing its number at the bottom right. end is set only when every section has
	 * been walked.
	 */
	public void draw(Graphics g,int num){
		page=0;
		y = 0;
		int y1 = 0,rowWidth = 1;
		FontMetrics fm = null;
		int i = 0;
		first = false;
		outter:
		for (i = 0; i < content.length && page<num+1; i++) {
			// A section with a null or empty header is skipped along with its rows.
			if (header[i] != null && header[i].length > 0) {
				if (i % loop == 0) {
					if (pageheight > 0) {
						// Reaching the next group heading after the target page's heading was
						// drawn means the target page is complete.
						if (first) {
							g.drawString((page + 1 ) + "", wid - 50,pageheight- pageCode );
							break;
						} 
						if (page == num && !first) {
							first = true;
						}
					}
					y = top;
					if (corp != null) {
						g.setFont(new Font("楷体", Font.PLAIN,corpFontSize));
						fm = g.getFontMetrics();
						y += fm.getHeight();
						if (page == num){
							g.drawString(corp, (wid - fm.stringWidth(corp)) / 2, y);
						}
					}
					g.setFont(new Font("楷体", Font.PLAIN, titleFontSize));
					fm = g.getFontMetrics();
					y += fm.getHeight();
					if (page == num){
						g.drawString(title, (wid - fm.stringWidth(title)) / 2, y);
					}
					g.setFont(new Font("楷体", Font.PLAIN, fontSize));
					fm = g.getFontMetrics();
					if (page == num){
						// Uses the date for section i, or entry 0 when mDate is shorter. A leading
						// "-" draws the rest at the left margin; otherwise the text gets the
						// report-date label and sits 120 units left of the page width.
						if(mDate[mDate.length<=i?0:i].startsWith("-")){
							g.drawString(mDate[mDate.length<=i?0:i].substring(1), left, y + fm.getHeight());
						}
						else{
							g.drawString("报表日期: " + mDate[mDate.length<=i?0:i], wid - 120, y + fm.getHeight());
						}
					}
					y += gap + fm.getHeight();    //日期线
					if (page == num){
						g.drawLine(left, y, width - left, y);
					}
					y += fm.getHeight() - 3 * gap;
				}
				if (loop > 1 && i % loop == 0) {
					g.setFont(new Font("楷体", Font.PLAIN, fontSize ));
				} else {
					g.setFont(new Font("楷体", Font.PLAIN, fontSize));
				}
				fm = g.getFontMetrics();
				int[] colwid = new int[header[i].length];
	            int x = left;
	            int j = 0;
	            // Each column starts where the previous header text ended; a null header reserves
	            // 15 units.
	            for(j=0;j<header[i].length;j++){
	            	colwid[j] = x;
	              	x += header[i][j]!=null?fm.stringWidth(header[i][j]):15;
	            }
	            // 剩余宽度平均分配到各列
	            if(x<wid){
	            	// Spare width shifts column j right by z*j: wid 500, headers ending at 200 and
	            	// 6 columns give z 50, so offsets 0, 50, ... 250.
	            	int z = (int)((float)(wid-x)/j);
	            	for(j=0;z>0&&j<header[i].length;j++)
   		        		colwid[j] = colwid[j]+z*j;
	            }
				y += gap;									
				for (j = 0; j < header[i].length; j++) 
					if (page == num) 
						g.drawString(header[i][j]!=null?header[i][j]:"", colwid[j], y);
				y += gap;									
				if (page == num) {
					Color color = g.getColor();
					g.setColor(Color.gray);
					g.drawLine(left, y, width - left, y);
					g.setColor(color);
				}
				y += -2*gap + fm.getHeight();
				for (int k = 0; k < content[i].length; k++) {
					rowWidth = 1;
					for (j = 0; j < content[i][k].length; j++) {
						if (content[i][k][j] != null){
							// 单元格超出列宽时按行数折行
							int ww = j+1==content[i][k].length?width:colwid[j+1]-colwid[j]-5;
							int wr = fm.stringWidth(content[i][k][j]);
							int wn = (int) (Math.ceil((double)wr/ww));
							if(wn>rowWidth)
		            			rowWidth = wn;
							if (page == num){
								int nn = (int) (Math.ceil((double)content[i][k][j].length()/wn));
		            			for(int l=0;l<wn&&l*nn<content[i][k][j].length();l++){
		       		       			String ss = content[i][k][j].substring(l*nn,nn*(l+1)>=content[i][k][j].length()?content[i][k][j].length():nn*(l+1));		
		       		       			g.drawString(ss,colwid[j],y+l*(gap+fm.getHeight()));
		       		       		}
							}
						}
					}
					y += fm.getHeight()*rowWidth;
					// On the target page the number is drawn and drawing stops; otherwise a new
					// page starts below the top margin.
					if (isPageEnd(y)) {
						if (page == num) {
							g.drawString("-" + (1 + num) + "-", wid - 50, pageheight - pageCode);
							return;
						}
						y = top + fm.getHeight();
						page++;
						if(page>num)
							break outter;
					}
				}
				// Non-null conclusion entries are placed at this section's header columns, so they
				// must not go past the header's column count.
				if (conclusion != null && conclusion[i] != null) {
					if (loop > 1 || i % loop == 0) {
						g.setFont(new Font("楷体", Font.PLAIN, fontSize));
						fm = g.getFontMetrics();
					}
					if (page == num) {
						Color color = g.getColor();
						g.setColor(Color.darkGray);
						g.drawLine(left, y - fm.getHeight() + gap , width - left, y  - fm.getHeight() + gap );
						g.setColor(color);
					}
					y -= gap;
					int ii = i;
					for (j = 0; j < conclusion[ii].length; j++) {
						if (conclusion[ii][j] != null){
							if (page == num){
								g.drawString(conclusion[ii][j], colwid[j], y);
							}
						}
					}
				}
				if (endString != null) {
					y += fm.getHeight();
					if (isPageEnd(y)) {
						if (page == num) {
							g.drawString("-" + (1 + num) + "-", wid - 50, pageheight - pageCode);
							return;
						}
						y = top + fm.getHeight();
						page++;
						if(page>num)
							break outter;
					}
					if (page == num)
						g.drawString(endString[endString.length<=i?0:i], colwid[0], y);
				}
				// Ending a loop group always forces a new page.
				if ((i+1) % loop == 0) {
					page++;
					y = top + fm.getHeight();
				}
				y += fm.getHeight() + gap * 2;
				if (isPageEnd(y)) {
					if (page == num) {
						g.drawString("-" + (1 + num) + "-", wid - 100, pageheight - pageCode);
						return;
					}
					y = top + fm.getHeight();
					page++;
					if(page>num)
						break outter;
				}
			}
		}
		if(i>=content.length)
			end = true;
	}

	/**
	 * With pageheight 841 and top 10, rows stop once y reaches 831.
	 */
	private boolean isPageEnd(int y) {
		if (y >= pageheight - top) {
			return true;
		}
		return false;
	}

	/**
	 * Counts pages by replaying the layout with fixed font sizes, one line per row with no
	 * wrapping and no drawing. The graphics is only used for font metrics.
	 */
	public int getPages(Graphics g){                   //返回页数
		page = 0;
		y = 0;
		FontMetrics fm = null;
		int i = 0;
		first = false;
		for (i = 0; i < content.length; i++) {
			if (header[i] != null && header[i].length > 0) {
				if (i % loop == 0) {
					if (pageheight > 0) {
						if (!first) {
							first = true;
						}
					}
					g.setFont(new Font("楷体", Font.PLAIN, 20));
					fm = g.getFontMetrics();
					y = top + fm.getHeight();
					
					g.setFont(new Font("楷体", Font.PLAIN, 10));
					fm = g.getFontMetrics();
					y += gap + fm.getHeight();
					y += gap;
					y += fm.getHeight();
				}
				if (loop > 1 && i % loop == 0) {
					g.setFont(new Font("楷体", Font.PLAIN, 12 ));
					fm = g.getFontMetrics();
				} else {
					g.setFont(new Font("楷体", Font.PLAIN, 10));
					fm = g.getFontMetrics();
				}
				int[] colwid = new int[header[i].length];
				int x = left;
				int j = 0;
				
				for (j = 0; j < header[i].length; j++) {
					colwid[j] = x;
					x += header[i][j]!=null?fm.stringWidth(header[i][j]):15;
				}
				if(x<wid){
					int z = (int)((float)(wid-x)/j);
					for(j=0;z>0&&j<header[i].length;j++)
						colwid[j] = colwid[j]+z*j;
				}
				y += gap;									
				for (j = 0; j < header[i].length; j++) {
					String s = header[i][j];
				}
				y += gap;									
				y += gap + fm.getHeight();					
				for (int k = 0; k < content[i].length; k++) {
					for (j = 0; j < content[i][k].length; j++) {
						String s = content[i][k][j];
					}
					y += fm.getHeight() + gap;
					if (y+top > pageheight) {
						y = top + fm.getHeight();
						page++;
					}
				}
				if (conclusion != null && conclusion[i] != null) {
					if (loop > 1 || i % loop == 0) {
						g.setFont(new Font("楷体", Font.PLAIN, 10));
						fm = g.getFontMetrics();
					}
					y += gap;
					int ii = i;
					for (j = 0; j < conclusion[ii].length; j++) {
						String s = conclusion[ii][j];
					}
				}
				if ((i+1) % loop == 0) {
					page++;
					y = top + fm.getHeight();
				}
				y += fm.getHeight() + gap * 2;
			}
		}
		if(i == content.length + 1)
			end = true;
		return page;
	}
	
	public int getHeight(){
		return pageheight;
	}
	
	public int getWidth(){
		return wid;
	}
	
	public static void main(String[] st){
		JTable tt = new JTable(
				new DefaultTableModel());
		String[][] str = new String[200][6];
		for(int i = 0;i<200;i++)
			for(int j = 0;j<6;j++)
				str[i][j] = i+","+j;
		String[] header = {"a", "b", "c", "d", "e","f"};
		TitlePane s = new TitlePane("公司业绩报表", new String[][]{header},
				new String[][][]{str}, null,null);
		s.setVisible(true);
	}
	
	
	public Dimension getSize(){
		return new Dimension(wid+left*2,height);
	}
	
	int oldPageIndex = -1;

	/**
	 * The first call whose layout reaches the last section sets endEnd and still prints that page.
	 * The next call returns 1, Printable.NO_SUCH_PAGE, which ends the job.
	 */
	public int print(Graphics g, PageFormat pf, int pageIndex)
			throws PrinterException {
		System.out.println("Printing page " + pageIndex+
				"("+pf.getPaper().getWidth()+","+pf.getPaper().getHeight()+")");
		System.out.println(pf.getImageableWidth()+","+pf.getImageableHeight());
		set(pf);
		draw(g,pageIndex);
		if(endEnd&&end){		//表示报表结束
			System.out.println("打印结束");
			return 1;			//表示打印结束
		}
		else if(end){
			endEnd = true;		//表示将要结束打印进程
		}
		return PAGE_EXISTS;
	}

	/**
	 * Uses the requested size unless it exceeds the format's printable area, then takes the
	 * paper's printable size. Margins move to the paper's printable origin.
	 */
	public void set(PageFormat pf){
		Paper paper = pf.getPaper();
		clearRect();
 		if(width0>pf.getImageableWidth())
 			width = (int)paper.getImageableWidth();
 		else
 			width = width0;
 		if(height0>pf.getImageableHeight())
 			height = (int)paper.getImageableHeight();
 		else
 			height = height0;
 		left = (int)paper.getImageableX();
 		top = (int)paper.getImageableY();
 		wid = width;
		pageheight = height;
		if(isVisible())
			repaint();
	}
	
	boolean endEnd = false;         //结束进程标志
}
