/*
 * Loads a native library picked by AuthModel's getDll value, exiting the process if it cannot be
 * linked, and exposes a lazily created single instance whose isPassed reports whether the native
 * lockConnected call returns 0.
 */
package com.jalroria.detection;

import com.jalroria.user.AuthModel;

public class LockDetection {
	private static LockDetection inst = null;
	static{
		try {
			String Sense3 = "sense3";
			// Values 0 and 1 share one library name, and any other value keeps the default name.
			switch (AuthModel.getInstance().getDll()) {
	            case 0:
	            case 1:
	                Sense3 = "lockdll_4w";
	                break;
	            case 2:
	            	Sense3 = "lockdll_4s";
	            	break;
	            case 3:
	            	Sense3 = "lockdll_4m";
	            	break;
			}
			System.loadLibrary(Sense3);
		} catch (UnsatisfiedLinkError e) {
			e.printStackTrace();
			System.exit(-1);
		}
	}
	public native short lockConnected();

	public static LockDetection getInstance() {
		if(inst == null){
			inst = new LockDetection(); 
		}
		return inst;
	}
	private LockDetection(){
	}
	public boolean isPassed(){
		if(lockConnected() == 0){
			return true;
		}
		return false;
	}

	public static void main(String[] args) {
		LockDetection ld = getInstance();
		System.out.println(ld.isPassed());
	}
}
