/*
 * Draws a temperature-history chart on a Graphics area, with time along x for daysToShow days from
 * beginDate and temperature along y from 0 to 50 degrees. set(left,top,width,height) must run
 * before painting, because it fixes the origin and the pixel scales that dateToX, temToY and
 * temToLen use. paintBackground draws the axes, hour ticks and the address label. paint walks the
 * shared static list, keeps records for the chosen address code and name, and draws a red room
 * line, a blue floor line and cyan bands where getData5H4 is non-zero. The list, dates and colours
 * are static, so every instance shares them.
 */
package com.jalroria.historyTem;

import com.jalroria.MvcProperties;
import com.jalroria.gui.JFrameGuiSuper;
import com.jalroria.historyTem.data.HistoryTem;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.util.Date;
import java.util.List;

public class TemChart {
	//显示的天数
	public static int daysToShow=3;
	
	private int left,top;
	
	/**
	 * Pixel origin of both axes, inset from the left and bottom by margin+offset; set derives it.
	 */
	private int x0,y0;
	private int width,height;
	
	//每个点，与实际数值间的关系
	private double gapX,gapY;
	
	private int temConAddrCode,temConName;
	
	public static Date beginDate;
	public static Date endDate;
	
	private static int margin=5;
	private static int offset=5;
	
	public static List<HistoryTem> list;
	public static Color roomColor=Color.red;
	public static Color floorColor=Color.blue;
	/**
	 * Window length in 10-second units; set replaces it with daysToShow*24*360, e.g. 25920 for 3
	 * days.
	 */
	public int max=3600*24/5;
	private static int len=20;
	public String toString(){
		return x0+","+y0+","+width+","+height+","+beginDate+","+endDate+","+temConAddrCode+","+temConName;
	}
	
	public void set(int temConAddrCode,int temConName){
		this.temConAddrCode=temConAddrCode;
		this.temConName=temConName;
	}
	
	public void set(int left,int top,int width,int height){
		this.left=left;
		this.top=top;
		this.width=width;
		this.height=height;
		//计算原点位置
		this.x0=left+margin+offset;
		// Screen y grows downward, so the origin sits at the bottom: top 0 and height 300 give y0
		// = 290.
		this.y0=top+height-margin-offset;
		
		//设置最大值,50 度
		this.gapY=(height-2*margin-offset)/50.0;
		
		//设置显示范围,显示daysToShow天
		this.gapX=(width-2*margin-offset)*1.0/(daysToShow*24*360);
		// Time is counted in 10-second units (getTime()/10000), and 24*360 of them make one day,
		// so gapX is pixels per unit and max is the last unit shown.
		this.max=daysToShow*24*360;
	}
	
	public void paintBackground(Graphics graphics){
		Graphics2D g=(Graphics2D)graphics;
		FontMetrics fm=g.getFontMetrics();
		g.setColor(Color.black);
        Font f=g.getFont();
        int h=fm.getHeight();
        g.setFont(new Font("Serif",Font.PLAIN,9));
        int k;
        //绘制x轴，时间轴
        g.drawLine(x0-offset,y0,left+width-margin,y0);
        // 180 ten-second units are 30 minutes, so step starts as the pixel spacing of half-hour
        // ticks; i0 grows until ticks are at least 5 pixels apart, then is made even so each tick
        // falls on a whole hour.
        double step=gapX*180;
        int i0=1;
        //寻找最小步长
        while(step*i0<5)i0++;
        //步长以小时计
        if(i0>1&&i0%2!=0)i0++;
        //小时长
        step=i0*step;
        k=0;
        // Each tick position is computed again from x0 rather than added up, so rounding does not
        // drift.
        for(int i=(int)(x0+step);i<left+width-margin;i=(int)(x0+step*(k+1))){
        	k++;
        	g.drawLine(i,y0,i,y0-3);
        	//每4个刻度绘制字符串
        	if(k%4==0){
        		int w=fm.stringWidth(Integer.toString(k/daysToShow));
				// k*i0 half-hours divided by 2 gives hours since the origin, wrapped to the hour
				// of day: with i0=2, tick 4 is labelled 4 and tick 28 is labelled 4 again.
				g.drawString(Integer.toString(k*i0/2%24), i - w/daysToShow, y0 + 8); 
        	}
        }
        //绘制Y轴，温度轴
        g.drawLine(x0, y0+offset, x0, top+margin);
        step=5.0*gapY;
        k=0;
        // One tick every 5 degrees up to the top margin; the label 5 has one digit, so it is moved
        // left less.
        for(int i=(int)(y0-step);i>top+margin;i=(int)(y0-step*(k+1))){
        	g.drawLine(x0,i,x0+3,i);
        	k++;
        	g.drawString(Integer.toString(k*5), k==1?x0-5:x0-9, i+h/2);
        }
        //显示消息
        g.setFont(f);
        // The address code is shown in hex.
        g.drawString(Integer.toHexString(temConAddrCode)+"-"+temConName, left+width-margin-50,y0-height+margin+15);
	}
	
	public void paint(Graphics graphics){
		Graphics2D g=(Graphics2D)graphics;
		//设置有宽度的线粗
		BasicStroke bs=new BasicStroke(MvcProperties.lineThick,BasicStroke.CAP_BUTT,BasicStroke.JOIN_MITER);
		//设置线粗
		g.setStroke(bs);
		// These locals shadow the fields: x0 here is the previous point's x, while dateToX still
		// uses the field origin; -1 means no previous point or no open band.
		int x0=-1,x1,y01=-1,y11,y02=-1,y12,z0=-1,z1=-1,k=0;
		int n=list.size();
		if(n==0){
			JFrameGuiSuper.gui.showStatus("无显示数据");
			return ;
		}
		HistoryTem oldHt=null;
		JFrameGuiSuper.gui.showStatus("记录数目："+n);
		long beginx=beginDate.getTime()/10000;
		for(int i=0;i<n;i++){
			HistoryTem ht=list.get(i);
			// Stops at the first record more than max units after beginDate, so no record after it
			// is examined.
			if((ht.getDate().getTime()/10000-beginx) > max) break;
			//判断数据类别
			if(ht.getTemConAddrCode()==temConAddrCode&&ht.getTemConName()==temConName){
				//仅当有数据时，才显示
				if(ht.getData5H4()!=0){
					//本条是否与上条连续
					boolean notContinue=(oldHt!=null&&Math.abs(ht.getDate().getTime()-oldHt.getDate().getTime())>40*60*1000);
					//如果前面有数据，且是连续的，则显示后面
					if(z0>=0&&!notContinue){
						// A gap of more than 40 minutes between matching records closes the band
						// and clears x0, so no line is drawn across the gap.
						z1=dateToX(ht.getDate());
					}else{
						z0=dateToX(ht.getDate());
						z1=-1;
						if(notContinue) x0=-1;
					}
				}else{
					//如果本条没有数据，那么认为不连续,设置结束点
					if(z0>=0){
						z1=dateToX(ht.getDate());
					}
				}
				// After a reset the first point only records its position; each later point draws
				// the band segment and both lines from the previous point.
				if((long)x0<0){
					x0=dateToX(ht.getDate());
					y02=temToY(ht.getTemRoom());
					y01=temToY(ht.getTemfloor());
				}else{
					x1=dateToX(ht.getDate());
					y12=temToY(ht.getTemRoom());
					y11=temToY(ht.getTemfloor());
					draw(g, z0, z1);
					g.setColor(roomColor);
					drawLine(g,x0,y02,x1,y12);
					g.setColor(floorColor);
					drawLine(g,x0,y01,x1,y11);
					x0=x1;
					y01=y11;
					y02=y12;
				}
				//如果本条没有数据，那么认为不连续
				if(ht.getData5H4()==0){z1=z0=-1;}
				//如果上条的结束点已经设置
				else if(z1>0) z0=z1;
		        oldHt=ht;
			}
		}
	}
	
    public void drawLine(Graphics2D g,int x0,int y0,int x1,int y1){
    	g.drawLine(x0,y0,x1,y1);
    }
	
    /**
     * Fills from 30 degrees down to the axis between the two x positions, given in either order.
     */
    public void draw(Graphics g,int z0,int z1){
    	if(z0<0||z1<0)return ;
    	if(z0>z1){
    		int t=z0;
    		z0=z1;
    		z1=t;
    	}
    	g.setColor(Color.CYAN);
    	g.fillRect(z0, temToY(30), z1-z0, temToLen(30));
    }
	public int dateToX(Date d){
		// A record one hour after beginDate is 360 units, so x = x0 + 360*gapX.
		return d==null?x0:x0+(int)(gapX*(d.getTime()/10000-beginDate.getTime()/10000));
	}
	
	public int temToY(float tem){
		return y0-(int)(tem*gapY);
	}
	
	public int temToLen(float tem){
		return (int)(tem*gapY);
	}
}
