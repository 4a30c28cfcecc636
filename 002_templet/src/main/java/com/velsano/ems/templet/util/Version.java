/*
 * Holds the template version number, which can be read as a string or written to the log as a
 * banner through the netLogger that NETempletContexts supplies.
 */
package com.velsano.ems.templet.util;

/**
*
* Version标题: NE模板版本号信息类
*
*/
public class Version implements NETempletContexts{
	/**
	 * The one value that both the banner and getTempletVersion report, so changing it updates
	 * both.
	 */
	public static final String Version="1.5.1";
	
	/**
	 * <p>标题: printLogo</p>
	 * <p>描述: 以Logo形式输出模板版本号</p>
	 */
	public static void printLogo() {
		  netLogger.debug("#####################################################\r");
		  netLogger.debug("#####################################################\r");
		  netLogger.debug("###                                              ####\r");
		  netLogger.debug("###   Velsano NE Templet Version " + Version + "          ####\r");
		  netLogger.debug("###                                              ####\r");
		  netLogger.debug("#####################################################\r");
		  netLogger.debug("#####################################################\r");		 
	   }
	/**
     * <p>标题: getTempletVersion</p>
     * <p>描述: 获得模板版本号</p>
     * @return 模板版本号
     */
	public static String getTempletVersion() {		 
		 return Version;		
	 }
}
