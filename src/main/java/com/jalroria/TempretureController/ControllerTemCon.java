package com.jalroria.TempretureController;

import com.jalroria.TempretureController.data.TempretureController;

import java.util.List;

public interface ControllerTemCon{	
		
		/**
		 * insert an existing Temperature Controller into the DB.
		 * @param cust
		 */
		public void insert(TempretureController cust);
		/**
	     * delete a Temperature Controller from the DB.
		 * @param cust
		 */
		public void delete(TempretureController cust);

		/**
		 * 更新
		 * @param cust
		 */
		public void update(TempretureController cust);

		public void insert(List<TempretureController> list);

		public void delete(List<TempretureController> list);
		
		public void processExport();
		
		public void processImport();
		
}
