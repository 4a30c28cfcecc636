/*
 * Public static strings (not final, so any code may reassign them): dot-prefixed keys and a
 * version text.
 */
package com.velsano.ems.viewWork;

public class EmsConstants {
	public static String SHELFVIEW="."+"SHELFVIEW";
	public static String VIEWXML="."+"VIEWXML";
	public static String PROPERTY="."+"PROPERTY";
	public static String VERSION="."+"VERSION";
	public static String VIEWWORKSVERSION="VIEWWORKS VERSION IS 2.0.1."+"@@@@@@@";

}
