/*
 * Passes messages and exceptions at debug level to netLogger, inherited from NETempletContexts.
 */
package com.velsano.ems.templet.util;

public class DumpUtil implements NETempletContexts{
    public static void debug(Object e){
    	netLogger.debug(e);
    }
    public static void debug(String e){
    	netLogger.debug(e);
    }

}
