/*
 * Draws one page of invoice values at a time, both for the on-screen preview and for printing.
 * Each list entry is one page, and value i of a page is written into the content of the i-th
 * PrintDefinition, which then draws itself. The same PrintDefinition objects are reused for every
 * page. The preview shows the page typed into the registered field, and print renders the page
 * index the printer asks for. Page size and margins sit in static fields that print and the
 * frame's page setup also change.
 */
package com.jalroria.gui;

import com.jalroria.printer.TitlePane;
import com.jy.print.PrintDefinition;

import java.awt.Graphics;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.print.PageFormat;
import java.awt.print.Paper;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.DefaultTableModel;

/**
 * 分页面打印. 每一页由draw()按页号自行绘制.
 */

public class InvoicePrintPanel extends JPanel implements Printable
{
	public static final int fontSize = 8;// 字体大小
	String title;
	List<String[]> list; // 每页各项内容
	List<PrintDefinition> pd; // 各项打印定义

	int y;
	/**
	 * Page number as typed, counted from 1; 0 and 1 both show the first page.
	 */
	int currPage =0;
	JTextField jPage;
    ActionListener pagel=new ActionListener()
    {
		@Override
		public void actionPerformed(ActionEvent e)
		{
			try
			{
				currPage=Integer.parseInt(jPage.getText().trim());
			}
			catch (NumberFormatException ex)
			{
				// Input that is not a number leaves the current page unchanged and skips the
				// repaint.
				return;
			}
			repaint();
		}
    };
    public void register(JTextField f)
    {
    	jPage=f;
    	f.addActionListener(pagel);
    }

	public InvoicePrintPanel(List<String[]> list, List<PrintDefinition> pd)
	{
		this.list = list;
		this.pd = pd;
	}

	private boolean first = false;

	@Override
	public void paint(Graphics g)
	{
		wid = width - 2 * left;
		g.clearRect(0, 0, width + left, pageheight); // 先刷新一下
		// Converts the 1-based page number to a list index, e.g. 3 selects index 2.
		draw(g, currPage>0?currPage-1:0); // 绘制
	}

	// //打印纸大小,单位:点(磅)
	public static int height = 841;
	public static int width = 595;
	// //上边界空间,左边界空间
	public static int top = 36;
	public static int left = 36;
	// //打印纸高度,打印纸宽度,行间距
	private int pageheight = height;
	private int wid = width;
	private int gap = 2;

	public void clearRect() // 清除所有显示
	{
		Graphics g = getGraphics();
		if (g == null)
			return;
		g.clearRect(0, 0, width, height);
		g.dispose();
	}

	public void setSize()
	{
		wid = width;
		// Copies the static page size into this panel's fields after page setup changes it.
		pageheight = height;
	}

	int page = 0;// 用来记录页数
	int loop = 1;
	Image image;

	boolean end = false;

	/**
	 * 产生图片
	 */
	public Image createImage()
	{
		wid = width - 2 * left;
		// Overwrites the static page height with this panel's height, which changes it for every
		// later use.
		height = getHeight();
		image = createImage(wid, height);
		Graphics g = image.getGraphics();
		draw(g,currPage>0?currPage-1:0);
		return image;
	}

	public void draw(Graphics g, int num) // 画出
	{
		// An index past the end clears the display and draws nothing, e.g. page 5 of a 4-page
		// list.
		if(num>= list.size()){clearRect();return;}
		String[] ss = list.get(num);
		for (int i = 0; i < ss.length; i++)
		{
			// A page must not hold more values than there are definitions, or this lookup fails.
			PrintDefinition pd1 = pd.get(i);
			pd1.content = ss[i];
			pd1.draw(g);
		}
	}

	public static void main(String[] args)
	{
		JTable t1 = new JTable(new DefaultTableModel());
		String[][] str = new String[200][6];
		for (int i = 0; i < 200; i++)
		{
			for (int j = 0; j < 6; j++)
			{
				str[i][j] = i + "," + j;
			}
		}
		String[] header =
		{ "a", "b", "c", "d", "e", "f" };

		TitlePane s = new TitlePane("公司业绩报表", new String[][]
		{ header }, new String[][][]
		{ str }, null, null);
		s.setVisible(true);

	}

	@Override
	public int print(Graphics g, PageFormat pf, int pageIndex) throws PrinterException
	{
		Paper paper = pf.getPaper();
		// Stores the printer's margins in the static fields, so the preview drawn afterward uses
		// them too.
		left = (int) pf.getImageableX();
		top = (int) pf.getImageableY();
		pageheight = (int) paper.getHeight();
		wid = (int) paper.getWidth() - 2 * left;

		System.out.println("Printing page " + pageIndex);
		if (pageIndex >= list.size())
		{
			page = 0;
			System.out.println("打印结束");
			// Returns 1 (NO_SUCH_PAGE) once the index reaches the page count, e.g. with 3 pages it
			// prints 0 to 2 and stops at 3.
			return 1;
		}
		draw(g, pageIndex);
		// Returns 0 (PAGE_EXISTS) so the job keeps asking for pages.
		return 0;
	}
}
