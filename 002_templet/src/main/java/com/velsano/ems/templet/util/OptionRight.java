/*
 * Reports whether a given source object is read-write or read-only.
 */
package com.velsano.ems.templet.util;

public interface OptionRight {
	static String OPTION_RIGHT_RW = "OPTION_RIGHT_RW";	//可读写
	static String OPTION_RIGHT_RO = "OPTION_RIGHT_RO";	//只读
	
	String getOptionRight(Object oSource);
}
