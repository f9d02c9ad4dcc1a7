/*
 * Lays out and draws one logical report page, or the part of one that fits on the current physical
 * sheet, onto a Graphics context, and records where drawing stopped so the next piece can
 * continue. The page is drawn in numbered parts: company name, title, date, column header, body
 * rows, totals, bottom line and page number. draw() skips parts below partBegin, starts body rows
 * at pos, and sets partEnd and len when the sheet or page runs out. copyNext() then reads these
 * through getNextPart() and getNextPos() to build the following LogicPage. Several layout fields
 * are static, so every instance shares them.
 */
package com.jalroria.printer;

import com.jalroria.MvcProperties;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;

public class LogicPage {
	
	public static final byte LOGIC_PAGE_END = 0;
	public static final byte LOGIC_PAGE_CONTINUE = 1; 
	
	public static final int fontSize = 10;
	public static final int titleFontSize = 14; 
	public static final int corpFontSize = 8;
	
	/**
	 * The offset between a rule line and the text baseline: y moves down by gap to draw the line,
	 * then back by 2*gap.
	 */
	public static  int gap =2;
	
	private String corpName;
	private String title;
	private String dateString;
	private String[] header;
	private String[][] content;
	private String[] conclude; // 合计信息
	private String bottomLineString; // 合计人信息
	
	/**
	 * Part numbers as draw() uses them: 1 company name, 2 title, 3 date, 4 header, 5 body, 6
	 * totals, 7 bottom line, 8 page number. A part is drawn only when partBegin is at or below its
	 * number, so 0 draws everything.
	 */
	private int partBegin; 		// 该页从哪一部分开始
	/**
	 * Set by draw() to the part that did not fit; -1 means the page finished. getNextPart() maps
	 * it to the next partBegin.
	 */
	private int partEnd = -1;  // 该页在哪一部分结束
	private int pos; 			// 该页的内容从哪一行开始
	private int len; 			// 该页的内容共有多少行（对报表内容）
	private int logicPage ; 		// 逻辑页号
	private int page; 			// 当前实页号
	private int logicPageX;
	private int logicPageY; 		// 该逻辑页在实页中的位置
	/**
	 * These static values are shared by every instance; the constructor and draw() overwrite
	 * logicPageLeft and logicPageWidth.
	 */
	public  static int logicPageWidth = MvcProperties.width;
	public static  int logicPageHeight =  MvcProperties.height;
	public static  int logicPageLeft =  MvcProperties.left;
	public static  int logicPageTop =  MvcProperties.top;
	public static  int physicalPageWidth =  MvcProperties.A4Width;
	public static  int physicalPageHeight =  MvcProperties.A4Height;
	public static  int physicalPageLeft =  MvcProperties.A4Left;
	public static  int physicalPageTop =  10;
	private int y ;		 		
	/**
	 * Height of this piece. It is less than logicPageHeight when a logical page is split across
	 * two physical sheets.
	 */
	private int pageheight = logicPageHeight;
	
	private int wid ;
	private int relativePageNo ; // 相对本实页的逻辑页码
	
	/**
	 * Stores only the report data; position, page and part fields start at zero, so this instance
	 * draws a complete page from the first row at the top of sheet 0.
	 */
	public LogicPage(String corpName, String title, String dateString,
			String[] header, String[][] content, String[] conclude, String bottomLineString) {
		this.logicPageX = InvoicePane.left;
		logicPageLeft = InvoicePane.left;
		this.corpName = corpName;
		this.title = title;
		this.dateString = dateString;
		this.header = header;
		this.content = content;
		this.conclude = conclude;
		this.bottomLineString = bottomLineString;
	}
	
	/**
	 * Draws only when this piece belongs to physical sheet num, so a caller can run every piece
	 * for each sheet.
	 */
	public void draw(Graphics g, int num) {
		if (header == null || header.length <= 0) {
			return ; 
		}
		if (page != num) {
			return;
		}
		// 从上边界起测
		if (logicPageY + pageheight > InvoicePane.A4ImageableHeight + InvoicePane.top) {
			pageheight = physicalPageHeight - logicPageY;  
		}
		else if (partBegin == 0 || pageheight <= 0) {
			pageheight = logicPageHeight ;
		}
		
		logicPageWidth = InvoicePane.A4ImageableWidth;
		logicPageLeft = MvcProperties.left;
		
		// Usable width between equal left and right margins, used to centre text and place the
		// right-hand items.
		wid = logicPageWidth -2* logicPageLeft;
		y = logicPageY;
		y += logicPageTop; 
		// Keeps the first baseline from rising above the printable top margin.
		if (y < InvoicePane.top) {
			y = InvoicePane.top ;
		}
		int y1 = 0;
		int rowWidth = 1;
		FontMetrics fm = null;
		
		// 公司名称
		if (partBegin <= 1 && corpName != null) {
			g.setFont(new Font("楷体", Font.PLAIN, corpFontSize));
			fm = g.getFontMetrics();
			y += fm.getHeight(); // 下一行位置

			// The check runs after y is advanced, so a line is drawn only if its baseline fits on
			// the sheet.
			if (isPhysicalPageEnd(y)) {
				partEnd = 0;
				len = 0;
				return ;
			}
			
			g.drawString(corpName, (wid - fm.stringWidth(corpName)) / 2, y);
		}
		
		//标题
		if (partBegin <= 2 && title != null) {
			g.setFont(new Font("楷体", Font.PLAIN, titleFontSize));
			fm = g.getFontMetrics();
			y += fm.getHeight(); // 下一行位置

			if (isPhysicalPageEnd(y)) {
				partEnd = 1;
				len = 1;
				return ;
			}
			
			
			g.drawString(title, (wid - fm.stringWidth(title)) / 2, y);
		}
		
		// 报表日期
		if (partBegin <= 3 && dateString != null) {
			
			
			g.setFont(new Font("楷体", Font.PLAIN, fontSize));
			fm = g.getFontMetrics();
			y += fm.getHeight(); // 下一行位置
			
			if (isPhysicalPageEnd(y)) {
				partEnd = 2;
				len = 1;
				return ;
			}
			
			// 以"-"开头的日期串左对齐原样输出
			if (dateString.startsWith("-")) {
				g.drawString(dateString.substring(1), logicPageLeft, y);
			}
			else
				g.drawString("报表日期: " + dateString, wid - 120, y);
		}
		
		int[] colwid = (int[]) null;
		int x = 0;
		int j = 0;
		// 表头各列的起始位置
		{
			g.setFont(new Font("楷体", Font.PLAIN, fontSize));
			fm = g.getFontMetrics();
			colwid = new int[header.length];
			x = logicPageLeft;
			 j = 0;
			for ( j = 0; j < header.length; j++) {
				colwid[j] = x;
				x += (header[j] != null) ?  fm.stringWidth(header[j]) : 15 ; 
			}
			if (x < wid) {
				// Here j equals header.length after the loop above.
				int z = (wid - x) / j; 
				for (j = 0; z > 0 && j < header.length; j++) {
					colwid[j] += z *j;
				}
			}
		}
		// 表头
		if (partBegin <= 4 && header != null && header.length > 1) {
			
			// The header is skipped entirely when there is only one column, but the column starts
			// are still computed for the body.
			if (isPhysicalPageEnd(y + fm.getHeight() - 2* gap)) {
				partEnd = 3;
				len = 1;
				return ;
			}
			y+=gap;g.drawLine(logicPageLeft, y
					, logicPageWidth - logicPageLeft, y) ;y-=2*gap;
			y += fm.getHeight();
			for ( j = 0; j < header.length; j++) {
				g.drawString( (header[j] != null) ? header[j] : "" , colwid[j], y);
			}
			y+=gap;Color color = g.getColor();g.setColor(Color.GRAY);g.drawLine(logicPageLeft, y
					, logicPageWidth - logicPageLeft, y) ;g.setColor(color);y-=2*gap;
			rowWidth = 1;
		}
		
		// From here a break falls in the body, which resumes at part 5.
		partEnd = 4;
		len = 1;
		// 表体
		if (partBegin <= 5) {
			
			if ( fm == null) {
				g.setFont(new Font("楷体", Font.PLAIN, fontSize));
				fm = g.getFontMetrics();
			}
			
			y += fm.getHeight();
			for (int k = pos;  k < content.length; k ++) {
				// On a break, len = k is the first undrawn row. getNextPart() returns 5 while rows
				// remain, and getNextPos() hands len on as the next pos.
				if (isPhysicalPageEnd(y) || isLogicPageEnd(y)) {
					partEnd = 5;
					len = k;
					if (isLogicPageEnd(y)) {
						printPageNo(g);
	
					}
					return ;
				}
				
				rowWidth = 1;
				for (j = 0; j < content[k].length; j++) {
					if (content[k][j] != null) {
						// Allowed width is the distance to the next column start less 5; the last
						// column may use the whole page width.
						int ww = (j+1 == content[k].length) ? logicPageWidth : (colwid[j+1] - colwid[j] - 5)   ; // 当前列的最大宽度
						int wr = fm.stringWidth(content[k][j]);	// 内容宽度		
						// The cell is split into wn lines by splitting its characters evenly.
						// Example: 150 px of text in a 60 px column gives wn = 3; 10 characters
						// give nn = 4, drawn as 4 + 4 + 2.
						int wn = (int) Math.ceil(wr / (double) ww); //当前列内容需要多少行
						if (wn > rowWidth) {
							rowWidth = wn;
						}
						int nn = (int) Math.ceil(content[k][j].length() / (double) wn) ;
						for (int l = 0; l < wn && l * nn < content[k][j].length(); l++) {
							String ss = content[k][j].substring(l * nn, (nn * (l + 1) >= content[k][j].length()) ? content[k][j].length()  : nn * (l + 1));
							g.drawString(ss, colwid[j], y + l * fm.getHeight());
						}
					}
				}
				// The row advances by its tallest wrapped cell.
				y += fm.getHeight() * rowWidth;
			}
		}
		
		// 合计
		if (partBegin <= 6 && conclude != null) { 
			
			if ( fm == null) {
				g.setFont(new Font("楷体", Font.PLAIN, fontSize));
				fm = g.getFontMetrics();
			}
			Color color = g.getColor();g.setColor(Color.DARK_GRAY);
			// If the totals do not fit, partEnd 5 with len = content.length makes getNextPart()
			// choose part 6 on the next piece.
			if (isPhysicalPageEnd(y) || isLogicPageEnd(y)) {
				partEnd = 5;
				len = content.length;
				g.setColor(color);
				if (isLogicPageEnd(y)) {
					printPageNo(g);
				}
				return ;
			}
			// The rule is drawn just above the previous baseline, and the totals share the
			// baseline that follows the last row.
			g.drawLine(logicPageLeft, y -fm.getHeight()+ gap, logicPageWidth - logicPageLeft, y-fm.getHeight() + gap);y-=2*gap;
			g.setColor(color);
			for ( j = 0; j < conclude.length; j++) {
				if (conclude[j] != null) {
					g.drawString(conclude[j], colwid[j], y);
				}
			}
			
		}
		
		// 合计信息
		if (partBegin <= 7 && bottomLineString != null) {
			
			if ( fm == null) {
				g.setFont(new Font("楷体", Font.PLAIN, fontSize));
				fm = g.getFontMetrics();
			}
			
			y += fm.getHeight();
			if (isPhysicalPageEnd(y) || isLogicPageEnd(y)) {
				partEnd = 6;
				len = 1;
				if (isLogicPageEnd(y)) {
					printPageNo(g);
				}
				return ;
			}
			
			g.drawString(bottomLineString, colwid[0], y);
		}
		
		// A piece that ends exactly at the sheet bottom is the first half of a split page. If it
		// is shorter than logicPageHeight - logicPageTop/2, the page number is left for the
		// continuation (partEnd 7 leads to part 8). Otherwise partEnd 9 makes the next piece start
		// at part 9.
		if (logicPageY + pageheight == InvoicePane.A4Height) {
			if (pageheight < logicPageHeight - logicPageTop / 2) {
				partEnd = 7;
				len = 1;
				return ;
			}
			else if (pageheight >= logicPageHeight - logicPageTop/2 && pageheight < logicPageHeight) {
				partEnd = 9;
			}
		}
		else {
			partEnd = -1;
		}
		
		if (partBegin <= 8) {
			printPageNo(g);
		}
		
		// A finished page leaves len at 0, so getNextPos() starts the next page at row 0.
		len = 0;
	}
	
	private void printPageNo(Graphics g) {
		// The number is one-based and sits half a top margin above the bottom of this piece.
		g.drawString("—" + ((logicPage + 1)) + "—",  wid - 70 , logicPageY + pageheight - logicPageTop / 2);
	}	
	
	private boolean isLogicPageEnd(int y) {
		// The last logicPageTop pixels of the piece are reserved for the page number.
		if (y >= logicPageY + pageheight - logicPageTop) {	// 逻辑页底
			return true;
		}
		return false;
	}
	
	private boolean isPhysicalPageEnd(int y) {
		boolean end = y >= InvoicePane.top + InvoicePane.A4ImageableHeight;
		return end ;
	}
	
	/**
	 * Returns null only when this piece had full height and getNextPart() gives -1. Otherwise it
	 * builds the continuation piece at getNextY() with the next part and row.
	 */
	public LogicPage copyNext() {
		int p = getNextPart();
		
		if (pageheight >= logicPageHeight && p == -1) {
			return null;
		}
		
		LogicPage lp = new LogicPage(corpName, title, dateString, header, content, conclude, bottomLineString);
		lp.logicPage = (logicPageY + pageheight >= physicalPageHeight) ? logicPage + 1 : logicPage;
		lp.logicPageX = logicPageX;
		lp.logicPageY = getNextY();
		lp.page = logicPageY + pageheight >= physicalPageHeight ? page + 1 : page;
		lp.partBegin = getNextPart(); // 从下一部分开始
		lp.pos = getNextPos(); 
		// A shortened piece is followed by the rest of the same logical page, so the number stays.
		// A full piece starts a new logical page, clipped at the sheet bottom if needed.
		if (pageheight < logicPageHeight) {
			lp.pageheight = logicPageHeight - pageheight;
			lp.logicPage = logicPage;
		}else if ( lp.logicPageY  + logicPageHeight > physicalPageHeight) {
			lp.pageheight = physicalPageHeight - lp.logicPageY ;
			lp.logicPage = logicPage + 1;
		}
		else {
			lp.pageheight = logicPageHeight;
			lp.logicPage = logicPage + 1;
		}
		
		return lp;
	}
	
	/**
	 * Fills the given instance as the next logical page, placed directly below this one. It wraps
	 * to the next sheet when it starts past the printable bottom. Its part and row fields are not
	 * changed.
	 */
	public LogicPage copyNext(LogicPage lp) {
		lp.logicPage = logicPage + 1;
		lp.logicPageX = logicPageX;
		lp.logicPageY = logicPageY + pageheight;
		
		if (lp.logicPageY > InvoicePane.A4ImageableHeight + InvoicePane.top) {
			lp.logicPageY %= physicalPageHeight ;
			lp.page = page + 1 ;
		}else {
			lp.page = page ;
		}
		
		
		if (lp.logicPageY + logicPageHeight > InvoicePane.A4ImageableHeight + InvoicePane.top) {
			lp.pageheight = physicalPageHeight - lp.logicPageY ;
			
		}
		else {
			lp.pageheight = logicPageHeight;
			
		}
		
		lp.relativePageNo = this.relativePageNo + 1;
		return lp;
	}
	
	/**
	 * Returns a piece to the start: first logical page, top of sheet 0, all parts, first row, full
	 * height.
	 */
	public void reset() {
		this.logicPage = 0;
		this.logicPageY = 0;
		this.page = 0;
		this.relativePageNo = 0;
		this.partBegin = 0;
		this.pos = 0;
		this.pageheight = logicPageHeight;
	}
	
	public int getNextPart() {
		switch (partEnd) {
		case 1: return 2;// 标题
		case 2: return 3;// 报表日期
		case 3: return 4;// 续表头
		// Entering the body from a break in the header also clears len, so the body starts at row
		// 0.
		case 4: len = 0;return 5;// 表体
		case 5: 
			if (content.length - len > 0) {
				return 5;
			}else {
				return 6;
			}
		case 6: return 7;// 续表尾	
		case 7: return 8;// 所在逻辑页结束，换页
		
		case 9: return 9;
		
		case 0:default:
			break;
		}
		
		return -1;  		
	}
	
	public int getNextPos() {
		// Only a continuation inside the body resumes mid-table; every other part starts at row 0.
		int part = getNextPart();
		if (part == 5) {
			return len;
		}
		
		return 0;
	}
	
	public int getNextY() {
		// Bottom of this piece; past the printable bottom it wraps modulo the sheet height.
		// Example: 700 + 400 = 1100 with sheet height 842 gives 258 on the next sheet.
		int y = logicPageY + pageheight;
		if (y >= InvoicePane.A4ImageableHeight + InvoicePane.top) {
			y %= (InvoicePane.A4Height) ;
		}
		
		return  y  ;
	}

	public int getPartBegin() {
		return partBegin;
	}

	public void setPartBegin(int partBegin) {
		this.partBegin = partBegin;
	}

	public int getPartEnd() {
		return partEnd;
	}

	public void setPartEnd(int partEnd) {
		this.partEnd = partEnd;
	}

	public int getPos() {
		return pos;
	}

	public void setPos(int pos) {
		this.pos = pos;
	}

	public int getLen() {
		return len;
	}

	public void setLen(int len) {
		this.len = len;
	}

	public int getLogicPage() {
		return logicPage;
	}

	public void setLogicPage(int logicPage) {
		this.logicPage = logicPage;
	}

	public int getPage() {
		return page;
	}

	public void setPage(int page) {
		this.page = page;
	}

	public int getLogicPageX() {
		return logicPageX;
	}

	public void setLogicPageX(int logicPageX) {
		this.logicPageX = logicPageX;
	}

	public int getLogicPageY() {
		return logicPageY;
	}

	public void setLogicPageY(int logicPageY) {
		this.logicPageY = logicPageY;
	}

	@Override
	public String toString() {
		return "(" + logicPageX + "," + logicPageY + "," + logicPage + "," + page + "," + partBegin +"," + partEnd + "," + pos +"," + pageheight + ")";
	}
	
	
}
