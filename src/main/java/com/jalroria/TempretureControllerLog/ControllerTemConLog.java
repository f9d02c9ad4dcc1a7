package com.jalroria.TempretureControllerLog;

import java.util.List;

/**
 * 控制器，对接受到的事件进行处理。
 */
public interface ControllerTemConLog {
	/**
	 * 导入excel文件
	 */
	public List<byte[]> processImport();

}
