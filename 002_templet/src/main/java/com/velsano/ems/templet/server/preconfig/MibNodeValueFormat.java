/*
 * Converts values between their stored database form and their displayed form.
 */
package com.velsano.ems.templet.server.preconfig;

public interface MibNodeValueFormat {
	public abstract String toImportStr(String str);//数据库值到显示界面的转换	 
	public abstract String toExportStr(String str);//显示界面的值到数据库值的转换

}
