/*
 * Shared names and values for the templet code: the parameter name that identifies an EMS, display
 * colors for valid and error states, edit status strings with their error codes, SNMP save and get
 * result codes, and one logger.
 */
package com.velsano.ems.templet.util;

import com.velsano.common.logging.LogFactory;
import com.velsano.common.logging.Logger;

import java.awt.Color;

public interface NETempletContexts {
	String EMSIdentifier = "EMSIdentifier"; //EMS唯一标识返回参数名
	String NEType = "NEType";
    Color VALID_COLOR = new Color( 0, 145, 0 );
    Color ERROR_COLOR = new Color( 220, 0, 0 );
    /**
     * Each status string is paired with the code below it: NO_CHANGE with "1", VALID with "0",
     * ERROR with "-1".
     */
    String NO_CHANGE     = "NO_CHANGE";
    String NO_CHANGE_ERR_CODE     = "1";
    String VALID     = "VALID";
    String VALID_ERR_CODE          = "0";
    String ERROR     = "ERROR";
    String ERROR_ERR_CODE          = "-1";
    String LAST_VALUE_CHANGED     = "VALUE_CHANGED";
    /************************SnmpSave********************************/ 
    String SNMP_SAVE_USER_CANCEL         = "-100";	//用户主动取消了编辑
    String SNMP_SAVE_SUCCESS  	         = "0";    	//数据保存成功
    String SNMP_SAVE_TIME_OUT  	         = "22";    //SNMP通信超时
    String SNMP_SAVE_NO_CHANGED          = "100000";//数据没有改变 
    String SNMP_SAVE_INVALID_VALUE  	 = "100001";//不合法的新值
    String SNMP_SAVE_SNMP_UNKNOWN_ERROR  = "100002";//SNMP数据保存未知异常
    String SNMP_SAVE_UNKNOWN_ERROR  	 = "100003";//数据保存未知异常

    /************************SnmpGet********************************/   
    String SNMP_GET_USER_CANCEL    = "-100";	//用户主动取消了编辑
    String SNMP_GET_SUCCESS        = "0";       //数据刷新成功
    String SNMP_GET_TIME_OUT  	   = "22";      //SNMP通信超时
    
    /**
     * Interface fields are static and final, so every implementing class, such as TempletContext,
     * shares this one logger.
     */
    static final Logger netLogger = LogFactory.getLogger("NETemplet"); //自定义日志

}
