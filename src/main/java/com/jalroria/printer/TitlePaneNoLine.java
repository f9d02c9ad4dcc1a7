/*
 * Lays out a paginated report and draws it both on a Swing panel for preview and on printer pages.
 * The report has an optional corporation line, a centred title, a date, and per-section header,
 * wrapped content rows, conclusion row and trailing string. draw walks every section from the
 * start on each call, counting pages, but issues drawing calls only while the running page equals
 * the requested one. Page geometry lives in static width, height, top and left fields.
 * set(PageFormat) overwrites them from the printer's imageable area and copies them into wid and
 * pageheight.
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

public class TitlePaneNoLine extends JPanel implements Printable{

	
	public static final int fontSize = 10;
	public static final int titleFontSize = 14;
	public static final int corpFontSize = 8;
	
	/**
	 * These geometry fields are static, so set() changes the page size and margins seen by every
	 * instance.
	 */
	public static int height0 = 841;    //默认A4纸
	public static int width0 = 595;
	public static int height = height0;
	public static int width = width0;
	public static int top = 10;
	public static int left = top;
	/**
	 * This is the distance from the page bottom to the page-number baseline. It is computed once
	 * from top's initial value of 10, giving 5, and does not follow later changes to top.
	 */
	public static int pageCode = top/2;
	
	String title;
	String corp;
	
	/**
	 * Index i of header, conclusion, mDate and endString belongs to section content[i], whose rows
	 * are arrays of cells. mDate and endString fall back to element 0 when shorter than content.
	 */
	String endString[];
	String header[][];
	String content[][][];
	String conclusion[][];
	String mDate[];
	
	int y;
	
    int currPage = 0;
    JTextField jPage;
    /**
     * The field holds a 1-based page number; text that is not numeric makes Integer.parseInt throw
     * inside the listener.
     */
    ActionListener pageListener = new ActionListener() {
        public void actionPerformed(ActionEvent e) {
        	currPage = Integer.parseInt(jPage.getText());
            repaint();
        }
    };
    
    /**
     * The field must be registered before its input can change the previewed page.
     */
    public void register(JTextField f){
    	jPage = f;
    	f.addActionListener(pageListener);
    }
    
	public TitlePaneNoLine(String title,String header[][],String content[][][],String conclusion[][],String mDate){
		this.title = title;
		
		this.header = header;
		this.content = content;
		this.conclusion = conclusion;
		
		// The single date is wrapped so that draw's index fallback picks element 0 for every
		// section.
		this.mDate = new String[]{mDate};
	}
	
	/**
	 * loop is how many consecutive sections share one page. Every loop-th section starts a page
	 * with a fresh title block.
	 */
	public TitlePaneNoLine(String title,String header[][],String content[][][],String conclusion[][],int loop,String mDate){
		this.title = title;
		
		this.header = header;
		this.content = content;
		this.loop = loop;
		this.conclusion = conclusion;
		this.mDate = new String[]{mDate};
	}
	
	public TitlePaneNoLine(String corp,String title,String header[][],String content[][][],String conclusion[][],int loop,String mDate[],String
			endString[]){
		this.corp = corp;
		this.title = title;
		
		this.header = header;
		this.content = content;
		this.loop = loop;
		this.conclusion = conclusion;
		this.mDate = mDate;
		this.endString = endString;
		
	}

    private boolean first = false;
	/**
	 * Converts the 1-based currPage to a 0-based index, using 0 when unset. It then clears the end
	 * flags so a screen repaint does not leave print's stop state set.
	 */
	public void paint(Graphics g) {
		super.paint(g);
		wid = width;
		clearRect();
		draw(g,currPage > 0?currPage - 1:0);
		endEnd = false;
		end = false;
	}
	//画线之间的距离
	private int gap = 2;
	private int wid = width;
	private int pageheight = height;
	
	/**
	 * getGraphics returns null when the panel is not displayable, so nothing is cleared then.
	 */
	public void clearRect(){
		Graphics g = getGraphics();
		if(g == null)
			return;
		g.clearRect(0,0,width+2*left,height+top);
		g.dispose();
	}
	
	/**
	 * Reserves the top margin inside the usable page height.
	 */
	public void setSize(){
		wid = width;
		pageheight = height - top;
	}
	
	int page = 0;
	
	int loop = 1;
	
	Image image;
	
	boolean end = false;
	/**
	 * getHeight is overridden to return pageheight, so the image is one page tall.
	 */
	public Image createImage(){
		wid = width;
		height = getHeight();
		image = createImage(wid,height);
		Graphics g = image.getGraphics();
		draw(g,currPage > 0?currPage - 1:0);
		return image;
	}
	
	/**
	 * num is the 0-based target page. Pages before it are measured only, so y and page advance
	 * exactly as if they were drawn.
	 */
	public void draw(Graphics g,int num){
		page = 0;
		y = 0;
		int y1 = 0;
		int rowWidth = 1;
		FontMetrics fm = null;
		int i = 0;
		first = false;
		out:
		for(i = 0;i < content.length && page < num + 1 ;i++){
			if(header[i] == null || header[i].length <= 0)
				continue;
			// The first section of each group begins the title block. If the target page was
			// already begun when a group starts, the page number is stamped and drawing stops.
			if(i % loop == 0){
				if(pageheight > 0){
					if(first){
		              	g.drawString(page + 1 + "",wid - 50,pageheight - pageCode);
		       			break ;
					}else if(page == num && !first)
						first = true;
				}
				y = top;
				if(corp != null){
				    g.setFont(new Font("楷体",Font.PLAIN,corpFontSize));
					fm = g.getFontMetrics();
					y += fm.getHeight();
					if(page == num)
					g.drawString(corp,(wid - fm.stringWidth(corp))/2,y);
				}
				
			    g.setFont(new Font("楷体",Font.PLAIN,titleFontSize));
				fm = g.getFontMetrics();
				y += fm.getHeight();
				if(page == num)
				g.drawString(title,(wid - fm.stringWidth(title))/2,y);
				
				g.setFont(new Font("楷体",Font.PLAIN,fontSize));
				fm = g.getFontMetrics();
				
				
				if(page == num)
			    if(mDate[mDate.length <= i?0:i].startsWith("-")){
			    	g.drawString(mDate[mDate.length <= i?0:i].substring(1),left,y + fm.getHeight());
			    	
			    }
			    else
			    	g.drawString("报表日期: " + mDate[mDate.length <= i?0:i],wid - 120,y + fm.getHeight());
			    
				y += gap + fm.getHeight();
				if(page == num)
					g.drawLine(left,y,width - left,y);
				y += fm.getHeight() - 3 * gap;
			}
			
			if(loop > 1 && i % loop == 0)
				g.setFont(new Font("楷体",Font.PLAIN,fontSize));
			else
				g.setFont(new Font("楷体",Font.PLAIN,fontSize));
			fm = g.getFontMetrics();
			// Columns start at left and advance by each header's text width, or 15 for a null
			// header.
			int colwid[] = new int[header[i].length];
			int x = left;
			int j = 0,k;
			for( j = 0; j < header[i].length;j++){
				colwid[j] = x;
				x += header[i][j] != null?fm.stringWidth(header[i][j]):15;
			}
			if(x < wid){
				// Leftover width is spread by shifting column j by z*j, using integer division by
				// the header count. Example: wid 595, left 10, six 10-pixel headers gives x 70 and
				// z 87, so columns sit at 10, 107, 204, 301, 398 and 495.
				int z = (int)(float)(wid - x)/j;
				for(j = 0;z > 0 && j < header[i].length;j++)
					colwid[j] = colwid[j] + z*j;
			}
			y += gap;
			//header
			for( j = 0; j < header[i].length;j++){
				if(page == num)
					g.drawString(header[i][j] != null?header[i][j]:"",colwid[j],y);
			
			}
			y += gap;
			// The gap adjustments cancel, so y moves exactly one line below the header baseline.
			y += - 2 * gap + fm.getHeight();
			//content
			rowWidth = 1;
			for(k = 0;k < content[i].length;k++){
				rowWidth = 1;
				for(j = 0;j < content[i][k].length;j ++){
					if(content[i][k][j] != null){
						// A cell may use the space up to the next column minus 5, or the full
						// width in the last column. wn is the number of lines needed, and the text
						// is cut into wn pieces of nn characters. Example: 300 px of text in a 90
						// px column gives wn 4, and 20 characters give nn 5. The tallest cell sets
						// the row height.
						int ww = j + 1 == content[i][k].length?width:colwid[j + 1] - colwid[j] - 5;
						int wr = fm.stringWidth(content[i][k][j]);
						int wn = (int)Math.ceil((double)wr/ww);
						if(wn > rowWidth)
							rowWidth = wn;
						if(page == num){
							int nn = (int)Math.ceil((double)content[i][k][j].length()/wn);
							for(int l = 0;l < wn && l * nn < content[i][k][j].length();l++){
								String ss = content[i][k][j].substring(l * nn,nn * (l + 1) >= content[i][k][j].length()?content[i][k][j].length():(nn * (l + 1)));
								g.drawString(ss,colwid[j],y + l * fm.getHeight());
								
							}
						}
					}
				}
				y += fm.getHeight() * rowWidth;
				// If a row crosses the page bottom, the target page gets its "-n-" number and
				// drawing returns. Otherwise y restarts below the top of the next page, and the
				// walk stops once it passes the target.
				if(isPageEnd(y)){
					if(page == num){
						g.drawString("-" + (1+num) + "-",wid - 50,pageheight - pageCode);
			            return;
					}else{
			         	y = top + fm.getHeight();
				 		if((++page) > num)
				 			break out;
				 		}
				}
			}
		    
			//conclusion
			if(conclusion != null && conclusion[i] != null){
				if(loop > 1 || i % loop == 0){
				    g.setFont(new Font("楷体",Font.PLAIN,fontSize));
				    fm = g.getFontMetrics();
				}
				int ii = i;
				// Conclusion cells reuse the header columns, so a conclusion row must not be
				// longer than its header row.
				for( j = 0; j < conclusion[ii].length;j++){
					if(conclusion[ii][j] != null && page == num)
						g.drawString(conclusion[ii][j],colwid[j],y);
				}
				y += fm.getHeight();
			}
			
			if(page == num){
				Color color = g.getColor();
				g.setColor(Color.BLACK);
				// Draws a black rule one line above the current baseline and restores the caller's
				// colour afterwards.
				g.drawLine(left,y - fm.getHeight() + gap,width - left,y - fm.getHeight() + gap);
				g.setColor(color);
			}
			y -= gap;
			
			//draw end of string
			if(endString != null){
				y += fm.getHeight();
				// The trailing string gets its own overflow check before it is drawn at the first
				// column.
				if(isPageEnd(y)){
					if(page == num){
						g.drawString("-" + (1+num) + "-",wid - 50,pageheight - pageCode);
			            return;
					}else{
			         	y = top + fm.getHeight();
				 		if((++page) > num)
				 			break ;
				 	}
				}
				if(page == num)
				g.drawString(endString[endString.length <= i?0:i],colwid[0],y);
			}
		
			// Ending a group of loop sections always forces a page break.
			if((i + 1) % loop == 0){
                page++;
	         	y = top + fm.getHeight();
			 }
		    y += fm.getHeight() + gap * 2;
		    
			if(isPageEnd(y)){
				if(page == num){
					g.drawString("-" + (1+num) + "-",wid - 100,pageheight - pageCode);
		            return;
				}else{
		         	y = top + fm.getHeight();
			 		if((++page) > num)
			 			break ;
				}
			}
		}
		
		// end is set only when every section was walked, meaning the target page reached the end
		// of the content.
		if(i >= content.length)
			end = true;
	}
    /**
     * The page is full once y comes within top of pageheight.
     */
    private boolean isPageEnd(int y){
    	if(y >= pageheight - top) 
    		return true;
    	return false;
    }
	/**
	 * Counts pages by repeating draw's walk without drawing. It assumes each row is one line plus
	 * gap, ignoring wrapping, and sizes the title block with a double-size font. With loop 1, each
	 * section adds at least one page.
	 */
	public int getPages(Graphics g){
		page = 0;
		y = 0;
		FontMetrics fm = null;
		int i = 0;
		first = false;
		for(i = 0;i < content.length;i++){
			if(header[i] == null || header[i].length <= 0)
				continue;
			if(i % loop == 0){
				if(pageheight > 0){
					if(!first)
						first = true;
				}
				g.setFont(new Font("楷体",Font.PLAIN,fontSize * 2));
				fm = g.getFontMetrics();
				y = top + fm.getHeight();
				
				g.setFont(new Font("楷体",Font.PLAIN,fontSize));
				fm = g.getFontMetrics();
				
				
			    y += gap + fm.getHeight();
		
				y += gap;
			    
				y += fm.getHeight();
			}
			
			if(loop > 1 && i % loop == 0){
				g.setFont(new Font("楷体",Font.PLAIN,fontSize + 2));
				fm = g.getFontMetrics();
			}else{
				g.setFont(new Font("楷体",Font.PLAIN,fontSize));
				fm = g.getFontMetrics();
			}
			int colwid[] = new int[header[i].length];
			int x = left;
			int j = 0,k;
			for( j = 0; j < header[i].length;j++){
				colwid[j] = x;
				x += header[i][j] != null?fm.stringWidth(header[i][j]):15;
			}
			if(x < wid){
				int z = (int)(float)(wid - x)/j;
				for(j = 0;z > 0 && j < header[i].length;j++)
					colwid[j] = colwid[j] + z*j;
			}
			y += gap;
			//header
			for( j = 0; j < header[i].length;j++){
			}
			y += gap;
			y += gap + fm.getHeight();
			//content
			String cell = null;
			for(k = 0;k < content[i].length;k++){
				for(j = 0;j < content[i][k].length;j ++){
					 cell = content[i][k][j];
				}
				y += fm.getHeight() + gap;
				// This test uses y + top > pageheight rather than isPageEnd, so the break points
				// can differ slightly from draw's.
				if(y + top > pageheight){
		         	y = top + fm.getHeight();
			 		page++;
			 		}
				
			}
		    
			//conclusion
			if(conclusion != null && conclusion[i] != null){
				if(loop > 1 || i % loop == 0){
				    g.setFont(new Font("楷体",Font.PLAIN,fontSize));
				    fm = g.getFontMetrics();
				}
				y += gap;
				int ii = i;
				for( j = 0; j < conclusion[ii].length;j++){
					String note = conclusion[ii][j];
				}
			}
			if((i + 1) % loop == 0){
                page++;
		         	y = top + fm.getHeight();
			 }
		    y += fm.getHeight() + gap * 2;
			
		}
		
		if(i == content.length + 1)
			end = true;
		return page;
	}

	/**
	 * These report page geometry rather than the component's laid-out size, and createImage and
	 * getSize rely on that.
	 */
	public int getHeight() {
		return pageheight;
	}

	public int getWidth() {
		return wid;
	}
	
	/**
	 * Builds a single section of 200 rows by 6 columns under headers a to f.
	 */
	public static void main(String arg[]){
		new JTable(new DefaultTableModel());
		String str[][] = new String[200][6];
		for(int i = 0;i < 200;i ++)
			for(int j = 0;j < 6;j++)
				str[i][j] = i + "," + j;
		String header[] = {"a","b","c","d","e","f"};
		TitlePane pane = new TitlePane("公司业绩报表",new String[][]{header},new String[][][]{str},null,null);
		pane.setVisible(true);
	}

	/**
	 * The reported size adds both side margins to the page width.
	 */
	public Dimension getSize() {
		return new Dimension(wid + left * 2,height);
	}
	int oldPageIndex = -1;
	/**
	 * Printing may ask for the same page more than once. The first call that reaches the end sets
	 * endEnd and still returns PAGE_EXISTS, so the last page prints, and the next call returns
	 * NO_SUCH_PAGE.
	 */
	public int print(Graphics g, PageFormat pf, int pageIndex) throws PrinterException {
		System.out.println("Printing page " + pageIndex + "(" + pf.getPaper().getWidth() + "," + pf.getPaper().getHeight() + ")");
		System.out.println(pf.getImageableWidth() + "," + pf.getImageableHeight());
    	set(pf);
    	draw(g,pageIndex);
    	//打印两端会有无法确定的情况
    	if(endEnd && end){
    		 System.out.println("打印结束");
    		 return Printable.NO_SUCH_PAGE;
    	}else if(end)
    		endEnd = true;
		return Printable.PAGE_EXISTS;
	}
    
    /**
     * The default size is kept unless it exceeds the imageable area, in which case it is clamped
     * to that area. The margins come from the paper's imageable origin, and because the fields are
     * static every instance sees the change.
     */
    public void set(PageFormat pf){
    	Paper paper = pf.getPaper();
    	clearRect();
    	if(width0 > pf.getImageableWidth())
    	{
    		width = (int)(paper.getImageableWidth());
    	}else
    		width = width0;
    	
    	if(height0 > pf.getImageableHeight())
    		height = (int)(paper.getImageableHeight());
    	else
    		height = height0;
    	
    	
    	left = (int)paper.getImageableX();
    	top = (int)paper.getImageableY();
    	wid = width;
    	pageheight = height;
    	if(isVisible())
    	repaint();
    }
    /**
     * Set after the first print call that finished all content; together with end it stops
     * printing.
     */
    boolean endEnd = false;
}
