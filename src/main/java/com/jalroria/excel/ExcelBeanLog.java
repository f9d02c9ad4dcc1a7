/*
 * Declares ExcelBeanLog with no fields or methods.
 */
package com.jalroria.excel;

public class ExcelBeanLog {
}
