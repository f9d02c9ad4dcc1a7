/*
 * Shows a scrollable preview of paged invoice data and prints it through an InvoicePrintPanel. The
 * constructor first narrows the default page's printable area by TitlePane's margins, then builds
 * a File menu whose Page Setup and Print items share one PrinterJob and one PageFormat. The panel
 * is created late in the constructor, but the listeners only read it when a menu item fires. A
 * page-number field above the preview is handed to the panel, which uses it to choose the page
 * shown.
 */
package com.jalroria.gui;

import com.jalroria.printer.TitlePane;
import com.jy.print.PrintDefinition;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.print.PageFormat;
import java.awt.print.Paper;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.util.List;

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
import javax.swing.ScrollPaneConstants;
import javax.swing.table.DefaultTableModel;

public class InvoicePrintGui extends JFrame
{

	JScrollPane sPane = new JScrollPane(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS,
			ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);

	List<String[]> list;
	List<PrintDefinition> pd;
	JMenuBar bar = new JMenuBar();
	JMenu menu = new JMenu("文件");
	JMenuItem pageSetting = new JMenuItem("页面设置");
	JMenuItem printMenu = new JMenuItem("打印");
	InvoicePrintPanel pane;
	PrinterJob printJob = PrinterJob.getPrinterJob();
	/**
	 * Default page of this job; the constructor narrows its margins, and Page Setup replaces it.
	 */
	PageFormat pf = printJob.defaultPage();
	ActionListener al;

	public InvoicePrintGui(String title, List<String[]> list, List<PrintDefinition> pd)
	{
		Paper paper = pf.getPaper();
		// Leaves equal margins on both sides, e.g. a 595-point-wide sheet with left 36 keeps 523
		// points of printable width.
		paper.setImageableArea(TitlePane.left, TitlePane.top,
				paper.getWidth() - 2 * TitlePane.left,
				paper.getHeight() - 2 * TitlePane.top);
		pf.setPaper(paper);
		// The printer may not accept the requested area, so the adjusted format is stored.
		pf = printJob.validatePage(pf);

		addWindowListener(new WindowAdapter()
		{
			public void windowClosing(WindowEvent e)
			{
				setVisible(false);
				dispose();
			}
		});

		// Shared by the Print item: it binds the panel and current format to the job just before
		// the dialog, so a format changed in Page Setup is used.
		al = new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				printJob.setPrintable(pane, pf);
				if (printJob.printDialog())// 框中按确认键后返回true反之为false
				{

					try// 由于打印进程可能发生错误或中断，故捕获异常
					{
						System.out.println("Begin to print...");
						// Sends the job to the printer only after the user confirms the print
						// dialog.
						printJob.print();
					} catch (PrinterException e1)
					{
						System.out.println(e1);
						JOptionPane.showMessageDialog(InvoicePrintGui.this, e1.toString(), "打印",
								JOptionPane.ERROR_MESSAGE);
					}
				}
			}
		};

		// Shows the page dialog, keeps the validated result, stores its size in TitlePane's static
		// fields, then resets the panel's size fields and redraws the preview.
		pageSettingl = new ActionListener()
		{

			@Override
			public void actionPerformed(ActionEvent e)
			{
				pf = printJob.pageDialog(pf);
				pf = printJob.validatePage(pf);
				pane.clearRect();
				TitlePane.width = (int) pf.getWidth();
				TitlePane.height = (int) pf.getHeight();
				pane.setSize();
				pane.repaint();
			}

		};

		setTitle(title);
		this.list = list;
		this.pd = pd;

		pageSetting.addActionListener(pageSettingl);
		menu.add(pageSetting);
		printMenu.addActionListener(al);
		menu.add(printMenu);
		bar.add(menu);
		setJMenuBar(bar);

		JPanel settingBar = new JPanel();
		settingBar.setLayout(new FlowLayout(FlowLayout.LEADING));
		settingBar.add(new JLabel("显示页面:"));
		// The panel's listener reads this field when Enter is pressed, so it must be registered
		// before use.
		JTextField jPage = new JTextField(5);
		settingBar.add(jPage);
		getContentPane().add(BorderLayout.NORTH, settingBar);
		getContentPane().add(sPane);
		// Created after both listeners are built; they dereference it only when a menu item fires.
		pane = new InvoicePrintPanel(list, pd);
		pane.register(jPage);
		sPane.getViewport().add(pane, null);
		setSize(1024, 768);
		setVisible(true);
	}

	ActionListener pageSettingl;

	/**
	 * Fills a 200 by 6 grid and then a 20 by 7 grid with "row,column" text, e.g. cell 3,5 holds
	 * "3,5", and opens no window.
	 */
	public static void main(String args[])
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
		 int len=20;
		str = new String[len][7];
		for (int i = 0; i < len; i++)
		{
			for (int j = 0; j < 7; j++)
			{
				str[i][j] = i + "," + j;
			}
		}
	}
}
