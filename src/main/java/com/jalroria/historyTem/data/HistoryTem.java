/*
 * Holds one temperature-controller reading: an address code, a controller number, floor, room and
 * set temperatures, four packed status words and a timestamp. Only the address code and number
 * decide equals and hashCode, and they are the first two sort keys, so two readings of one
 * controller taken at different times are equal but sort by date. Each status word is read as two
 * 4-bit halves of its low byte. The static titles, fields and desc tables give the column
 * headings, property names and value labels used to show them. Transient fields hold address text,
 * power and display state; they are not serialized and are filled again by
 * copy(TempretureController) or clone(HistoryTem).
 */
package com.jalroria.historyTem.data;

import com.jalroria.TempretureController.data.TempretureController;

import java.io.Serializable;
import java.util.Date;

public class HistoryTem implements Comparable<HistoryTem>,Serializable {
	/**
	 * Transient, so after deserialization these address strings are null until
	 * copy(TempretureController) or clone(HistoryTem) fills them again.
	 */
	private transient String TemConAddr1;
	private transient String TemConAddr2;
	private transient String TemConAddr3;
	private transient String SetAddr;
	
	/**
	 * Together with TemConName this is the whole identity used by equals, hashCode and compareTo.
	 */
	private int TemConAddrCode;
	private int TemConName;
	private transient int Powers;
	 
	 private float Temfloor;
	 private float TemRoom;
	private float TemSet;
	 
	  /**
	   * Packed status words; the getters below split each low byte into two nibbles, and changed()
	   * looks only at the upper nibble of data5.
	   */
	  private int data4;
	  private int data5;
	  private int data6;
	  private int data7;
	  
    private Date date;
    
    /**
     * Display state that is not serialized and that neither clone method copies.
     */
    private transient byte colorOption; 
    private transient byte colorOptionType1; 
    private transient byte count;

	  public byte getColorOption() {
		return colorOption;
	}
	public void setColorOption(byte colorOption) {
		this.colorOption = colorOption;
	}
	@Override
	public String toString() {
		return TemConAddr1 + "-" + TemConAddr2 + "-" + TemConAddr3 + "-" + SetAddr + "-" + TemConAddrCode + "-"
				+ TemConName + ":" + Temfloor + "," + TemRoom + "," + date + "," + getData5H4();
	}
	public static void main(String[] args) {
	}
	// 表格显示标题
	public static transient String  titles[]={"单元控制箱","温控器编号","小区号","楼号","房间号","安装位置","设定温度","室温"
		  ,"地温","工作方式","机器状态","工作状态","键状态","探头状态"
		  ,"键操作","网络","缴费","时间"
	};
	  
	  public static String timeDef[]={"谷","平","峰","空"};
	 // 状态描述，按列号和取值索引
	 public static transient String desc[][] = new String[17][];
	    static {
	        desc[9] = new String[]{null, "定程", "非程","日程","周程","防冻"};
	        desc[10] = new String[]{"关机", "开机","关屏","关屏"};
	        desc[11] = new String[]{"未启", "启动","过热"};
	        desc[12] = new String[]{"键开放", "键锁定", "调试","复位"};
	        desc[13] = new String[]{"正常", "内探头短","内探头开","外探头短","过热保护"};
	        desc[14] = new String[]{"键无操作", "一般操作","后台设定","一般操作且后台设定"};
	        desc[15] = new String[]{"单机", "联网"};
	    }
	  // 表格显示的变量
	   public static transient  String fields[]={
		  "TemConAddr","TemConName"
		  ,"TemConAddr1","TemConAddr2","TemConAddr3","SetAddr"
		  ,"Temperature0","Temperature1"
		  ,"Temperature2"
		  ,"data4","date4"
		  ,"data5"
		  ,"date5","data6","date6"
		  ,"data7","date7",
		  "B4Time"
	};
	   
		  
	   public static transient String  titlesSearch[]={"单元控制箱","温控器编号","设定温度","室温","地温"};
	//搜索项目，相对于fields
		  public static transient String fieldsSearch[]={
		  "TemConAddr","TemConName"
		  ,"Temperature0","Temperature1"
		  ,"Temperature2"
			 };
	public static String[] getTitles() {
		return titles;
	}
	public static void setTitles(String[] titles) {
		HistoryTem.titles = titles;
	}
	public static String[] getFields() {
		return fields;
	}
	public static void setFields(String[] fields) {
		HistoryTem.fields = fields;
	}
	public  String getTemConAddr1() {
		return TemConAddr1;
	}
	public  void setTemConAddr1(String temConAddr1) {
		TemConAddr1 = temConAddr1;
	}
	public  String getTemConAddr2() {
		return TemConAddr2;
	}
	public  void setTemConAddr2(String temConAddr2) {
		TemConAddr2 = temConAddr2;
	}
	public  String getTemConAddr3() {
		return TemConAddr3;
	}
	public  void setTemConAddr3(String temConAddr3) {
		TemConAddr3 = temConAddr3;
	}
	public  String getSetAddr() {
		return SetAddr;
	}
	public  void setSetAddr(String setAddr) {
		SetAddr = setAddr;
	}
	public  int getTemConAddrCode() {
		return TemConAddrCode;
	}
	public  void setTemConAddrCode(int temConAddrCode) {
		TemConAddrCode = temConAddrCode;
	}
	public  int getTemConName() {
		return TemConName;
	}
	public  void setTemConName(int temConName) {
		TemConName = temConName;
	}
	public  int getPowers() {
		return Powers;
	}
	public  void setPowers(int powers) {
		Powers = powers;
	}
	
	
	public float getTemfloor() {
		return Temfloor;
	}
	public void setTemfloor(float temfloor) {
		Temfloor = temfloor;
	}
	public float getTemRoom() {
		return TemRoom;
	}
	public void setTemRoom(float temRoom) {
		TemRoom = temRoom;
	}
	
	// H4: high nibble of the low byte, L4: low nibble
	public int getData4H4(){
		  // Example: data4 = 0x5A gives 5 here and 10 from getData4L4; the mask drops any bits
		  // above the low byte.
		  return  (data4&0xf0)>>4;
	}
	public int getData4L4(){
		  return data4&0x0f;
	}
	
	public int getData5H4(){
		  return  (data5&0xf0)>>4;
	}
	public int getData5L4(){
		  return data5&0x0f;
	}
	public int getData6H4(){
		  return  (data6&0xf0)>>4;
	}
	public int getData6L4(){
		  return data6&0x0f;
	}
	
	
	public int getData7H4(){
		  return  (data7&0xf0)>>4;
	}
	public int getData7L4(){
		  return data7&0x0f;
	}
	public float getTemSet() {
		return TemSet;
	}
	public void setTemSet(float temSet) {
		TemSet = temSet;
	}
	
	public void setData4(int data4) {
		this.data4 = data4;
	}
	public void setData5(int data5) {
		this.data5 = data5;
	}
	public void setData6(int data6) {
		this.data6 = data6;
	}
	
	 
	public Date getDate() {
		return date;
	}
	public void setDate(Date date) {
		this.date = date;
	}
	public void setData7(int data7) {
		this.data7 = data7;
	}
	public int getData4() {
		return data4;
	}
	public int getData5() {
		return data5;
	}
	// keeps the low nibble of data5 and puts u above it
	public void setData5H(int u) {
		// Example: data5 = 0x37 and u = 9 give 0x97; the 0x0f mask clears the old upper bits
		// before u is shifted in.
		this.data5 = (this.data5 & 0x0f) | u<<4 ;
	}
	public int getData6() {
		return data6;
	}
	public int getData7() {
		return data7;
	}
    @Override
    public boolean equals(Object o){
    	if(o instanceof HistoryTem) {
    		HistoryTem item = (HistoryTem)o;
    		if( TemConAddrCode == item.TemConAddrCode
    				&& TemConName == item.TemConName
    				){
    			return true;
    		}else{
    			return false;
    		}
    	}else {
    		return false;
    	}
    }
    @Override
    public int hashCode(){
    	// Uses the same two fields as equals, so equal readings hash alike; address code 2 and
    	// number 3 give 13.
    	return TemConAddrCode*5 + TemConName;
    }  
    /**
     * Returns false for a different controller; for the same one, returns true only when data5's
     * upper nibble differs, e.g. 0x3A against 0x4A is true and 0x3A against 0x3B is false.
     */
    public boolean changed(HistoryTem item){
    	if(!equals(item))return false;
    	else return (data5&0xF0) != (item.data5&0xF0);
    }
    /**
     * Copies the readings and the timestamp only, leaving identity and the transient address
     * fields unchanged; the same Date object is shared, not duplicated.
     */
    public void copy(HistoryTem item){
    	this.data4 = item.data4;
    	this.data5 = item.data5;
    	this.data6 = item.data6;
    	this.data7 = item.data7;
    	this.Temfloor = item.Temfloor;
    	this.TemRoom = item.TemRoom;
    	this.TemSet = item.TemSet;
    	this.date  = item.date;
    }
    /**
     * Fills only the transient address and power fields from the controller; readings and identity
     * stay unchanged.
     */
    public void copy(TempretureController tc){
    		this.TemConAddr1 = tc.getTemConAddr1();
    		this.TemConAddr2 = tc.getTemConAddr2();
    		this.TemConAddr3 = tc.getTemConAddr3();
    		Powers = tc.getPowers() ;
    		SetAddr = tc.getSetAddr();
    	
    }
	@Override
	public HistoryTem clone() {
		// Copies every field except the three transient display bytes, which start at zero in the
		// new object.
		HistoryTem ht =  new HistoryTem();
		ht.Powers = Powers;
    	ht.data4 = data4;
    	ht.data5 = data5;
    	ht.data6 = data6;
    	ht.data7 = data7;
    	ht.Temfloor = Temfloor;
    	ht.TemRoom = TemRoom;
    	ht.TemSet = TemSet;
    	ht.date  = date;
    	ht.SetAddr = SetAddr;
    	ht.TemConAddr1 = TemConAddr1;
    	ht.TemConAddr2 = TemConAddr2;
    	ht.TemConAddr3 = TemConAddr3;
    	ht.TemConAddrCode = TemConAddrCode;
    	ht.TemConName = TemConName;
		return ht;
	}
	/**
	 * Overwrites this object with the same fields clone() copies and returns this, so calls can be
	 * chained.
	 */
	public HistoryTem clone(HistoryTem ht) {
		Powers = ht.Powers;
    	data4 = ht.data4;
    	data5 = ht.data5;
    	data6 = ht.data6;
    	data7 = ht.data7;
    	Temfloor = ht.Temfloor;
    	TemRoom = ht.TemRoom;
    	TemSet = ht.TemSet;
    	date  = ht.date;
    	SetAddr = ht.SetAddr;
    	TemConAddr1 = ht.TemConAddr1;
    	TemConAddr2 = ht.TemConAddr2;
    	TemConAddr3 = ht.TemConAddr3;
    	TemConAddrCode = ht.TemConAddrCode;
    	TemConName = ht.TemConName;
		return this;
	}
	public void reset() {
		// Sets every number to -1 as an unset mark and every reference to null.
		Powers = -1;
        data4 = -1;
    	data5 = -1;
    	data6 = -1;
    	data7 = -1;
    	Temfloor = -1;
    	TemRoom = -1;
    	TemSet = -1;
    	date  = null;
    	SetAddr = null;
    	TemConAddr1 = null;
    	TemConAddr2 = null;
    	TemConAddr3 = null;
    	TemConAddrCode = -1;
    	TemConName = -1;
		
	}
	@Override
	public int compareTo(HistoryTem ht) {
		// Sorts by address code, then controller number, then time ascending; once the first two
		// keys match, date must be non-null on both sides.
		if(TemConAddrCode != ht.TemConAddrCode){
			return TemConAddrCode -  ht.TemConAddrCode;
		}else if(TemConName != ht.TemConName){
			return TemConName -  ht.TemConName;
		}else{
			return Long.compare(date.getTime(), ht.date.getTime());
		}
	}
	public byte getCount() {
		return count;
	}
	public void setCount(byte count) {
		// Caps the value at 3, so 7 is stored as 3; values below 3, negatives included, are kept
		// as given.
		this.count = (count>=3?3:count);
	}
	public byte getColorOptionType1() {
		return colorOptionType1;
	}
	public void setColorOptionType1(byte colorOptionType1) {
		this.colorOptionType1 = colorOptionType1;
	}
	public static String getStateDesc(int i, int u) {
		// Example: (10, 1) returns the 开机 label, (10, 5) falls past that row and returns 无效值10,
		// and (20, 0) returns 无效项20.
		if(i >=0 && i < desc.length){
			if(u >=0 && u < desc[i].length) return desc[i][u];
			else return "无效值"+i;
		}else return "无效项"+i;
	}
}
