/*
 * Loads the DtuDll native library when the class initializes and exposes a lazily created single
 * instance whose natives start and stop the DTU listening service. main is a console test driver:
 * it starts the service on port 7528, polls the online DTU count, sends each listed DTU a fixed
 * 14-byte frame, waits for a reply and exits after printing the first reply received.
 */
package com.jalroria.GPRS;

import com.jalroria.directive.Directive;

public class DtuServer {
	private static DtuServer inst;
	static{
		try {
			String Dtu = "DtuDll";
			System.loadLibrary(Dtu);
		} catch (UnsatisfiedLinkError e) {
			e.printStackTrace();
			// Rethrowing makes class initialization fail, so no native call runs without the
			// library.
			throw e;
		}
	}
	public static DtuServer getInstance(){
		if(inst == null){
			inst = new DtuServer();
		}
		return inst;
	}
	public native int DSStartService(short nServerPort);
	public native int DSStopService();
	public static void main(String[] args) {
		DtuServer dtu = DtuServer.getInstance();
		DtuInfo info = new DtuInfo();
		DtuData data = new DtuData();
		int start = dtu.DSStartService((short)7528);
		System.out.println("服务器启动侦听7528端口" + (start != 0? "成功" : "失败") + "...");
		while(true){
			int n;    //DTU在线总数
			if((n = info.DSGetDtuCount()) == 0){
				continue;
			}
			System.out.println("当前有" + n + "个DTU在线");
			for(int i = 0;i < n;i++){
				DtuInfo[] f = info.DSGetDtuArray();
				if(f == null)
					continue;
				else{
					System.out.println(i+"号:"+f[i]);
					
					/*
					 *  根据在线的DTU号主动发送数据，测试
					 */
					
					byte[] buf14 = new byte[14];   //发送的数据
					buf14[0] = Directive.getDirective(58);
					buf14[1] = Directive.getDirective(180);
					buf14[2] = 1;
					buf14[3] = 1;
					buf14[4] = 1;
					buf14[13] = Directive.getDirective(241);
					int send = data.DSSendData(f[i].getPhoneNo(), (short)14, buf14);                 //调用方法，发送数据
					System.out.println("发送数据到"+f[i].getPhoneNo() +
							(send != 0 ? "成功" : "失败"));
					DtuData data1 = data.DSGetNextData((short)4);                   //接收数据Java端
					if(data1.getPhoneNo() != null){                                 //如果电话号码不为空，接收到数据
						System.out.println("接收数据来自：" +                             //打印数据来源
											data1.getDtuId()+","+data1.getPhoneNo());	
						for(int j = 0;j < data1.getData_buf().length;j++){          //打印接收到的数据
							// Each byte widens to int before conversion, so negative bytes print
							// as eight digits, e.g. (byte)0xF1 gives fffffff1, and small values
							// lose zero padding: 0x05 prints 5.
							System.out.print(Integer.toHexString(data1.getData_buf()[j]));
						}
					return;   //结束程序
					}
				}
			}
		}
	}
    public int getPort() {
        return port;
    }
    public void setPort(int port) {
        this.port = port;
    }
    private int port;
	/**
	 * 构造函数，私有，用于单例模式
	 */
    private DtuServer(){}
}
