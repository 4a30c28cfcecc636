/*
 * Turns an ObjService of SNMP settings, read by keys such as IPAddress, SNMPPort and SNMPVersion,
 * into an SnmpTarget. getSnmpTarget creates the target with host, port and protocol version;
 * initSnmpTarget then sets retries, timeout and, for version 3 only, the user-security parameters
 * on a target it is given. Both methods log and swallow every exception, so bad settings yield a
 * null target or a partly configured one rather than an error.
 */
package com.velsano.ems.templet.server.util;

import com.velsano.ems.templet.util.DumpUtil;
import com.velsano.nms.platform.cnet.ObjService;
import com.velsano.nms.snmp.util.SnmpTarget;

public class SnmpTargetUtilities {
	
	/**
	 * 根据ObjService对象构建SnmpTarget对象
	 *
	 */	
	public static  SnmpTarget getSnmpTarget(ObjService snmpParam){		
		try {
		    // Version codes used below: 0 for V1, 1 for V2c, 3 for V3; a version text that matches
		    // none of the tests keeps 1.
		    int version = 1; //default v2c
		    String ip             = snmpParam.getStringValue("IPAddress");
		    // A non-numeric port, or a null SNMPVersion value when it is tested below, ends in the
		    // catch and a null return, so callers must check the result.
		    int port              = Integer.parseInt(snmpParam.getStringValue("SNMPPort"));
		    String strVersion     = snmpParam.getStringValue("SNMPVersion");
		    
		    // The three tests match disjoint spellings, so their order does not matter; case is
		    // ignored, e.g. "v2C" gives 1.
		    if(strVersion.equalsIgnoreCase("V3") || strVersion.equalsIgnoreCase("3"))
		    {
		    	version = 3;
		    }	
		    if(strVersion.equalsIgnoreCase("V2") || strVersion.equalsIgnoreCase("V2c") || strVersion.equalsIgnoreCase("2"))
		    {
		    	version = 1;
		    }
		    
		    if(strVersion.equalsIgnoreCase("V1") || strVersion.equalsIgnoreCase("1"))
		    {
		    	version = 0;
		    }
		    
		    SnmpTarget target = new SnmpTarget();
		    target.setSnmpVersion(version);
		    target.setTargetHost(ip);
		    target.setTargetPort(port);

		    return target;
		} catch (Exception e) {
			DumpUtil.debug(e);
			return null;
		}
	}
	
	/**
	 * With a null target the first call throws, the catch logs it and the method returns with
	 * nothing changed, so passing a failed getSnmpTarget result is silently ignored; exceptions
	 * from the body are logged, not propagated.
	 */
	public static void initSnmpTarget(SnmpTarget target, ObjService snmpParam) throws Exception{
		try{
		    // Retries is set before Timeout is parsed, so a bad Timeout keeps the new retries but
		    // skips the timeout and all V3 settings.
		    target.setRetries(Integer.parseInt(snmpParam.getStringValue("Retry")));
		    target.setTimeout(Integer.parseInt(snmpParam.getStringValue("Timeout")));
		    String strVersion        = snmpParam.getStringValue("SNMPVersion");
		    
		    if(strVersion.equalsIgnoreCase("V3") || strVersion.equalsIgnoreCase("3")){
		        String strContextName	 = snmpParam.getStringValue("ContextName");
		        String strContextEngineId   = snmpParam.getStringValue("ContextEngineId");
		        String strSnmpUserName   = snmpParam.getStringValue("SnmpUserName");
		        String strSecurityLevel  = snmpParam.getStringValue("SecurityLevel");
		        String strAuthProcotol   = snmpParam.getStringValue("AuthProcotol");
		        String strAuthPassword   = snmpParam.getStringValue("AuthPassword");
		        String strPrivProcotol   = snmpParam.getStringValue("PrivProcotol");
		        String strPrivPassword   = snmpParam.getStringValue("PrivPassword");
		        
		        // Level strings must match exactly apart from case, comma included and no spaces;
		        // any other level leaves the V3 parameters unset.
		        if(strSecurityLevel.equalsIgnoreCase("Auth,Priv")){
		            // Any auth protocol other than MD5 is treated as SHA1 and any privacy protocol
		            // other than DES as AES; e.g. "SHA" with "AES128" gives SHA1 plus AES.
		            if(strAuthProcotol.equalsIgnoreCase("MD5")){
		                if(strPrivProcotol.equalsIgnoreCase("DES")){
		                    target.setV3Params(strContextName,strContextEngineId,strSnmpUserName, 
		                                       true,SnmpTarget.MD5_PROTOCOL,strAuthPassword,
		                                       true,SnmpTarget.DES_PROTOCOL,strPrivPassword);
		                }else{
		                    target.setV3Params(strContextName,strContextEngineId,strSnmpUserName, 
		                                       true,SnmpTarget.MD5_PROTOCOL,strAuthPassword,
		                                       true,SnmpTarget.AES_PROTOCOL,strPrivPassword);
		                }
		             }
		             else{
		                if(strPrivProcotol.equalsIgnoreCase("DES")){
		                    target.setV3Params(strContextName,strContextEngineId,strSnmpUserName, 
		                                       true,SnmpTarget.SHA1_PROTOCOL,strAuthPassword,
		                                       true,SnmpTarget.DES_PROTOCOL,strPrivPassword);
		                }else{
		                    target.setV3Params(strContextName,strContextEngineId,strSnmpUserName, 
		                                       true,SnmpTarget.SHA1_PROTOCOL,strAuthPassword,
		                                       true,SnmpTarget.AES_PROTOCOL,strPrivPassword);
		                }
		            }
		        }
		        else if(strSecurityLevel.equalsIgnoreCase("Auth,noPriv")){
		            if(strAuthProcotol.equalsIgnoreCase("MD5"))
		                target.setV3Params(strContextName,strContextEngineId,strSnmpUserName, 
		                                   true,SnmpTarget.MD5_PROTOCOL,strAuthPassword);
		            else
		                target.setV3Params(strContextName,strContextEngineId,strSnmpUserName, 
		                                   true,SnmpTarget.SHA1_PROTOCOL,strAuthPassword);
		         }
		         else if(strSecurityLevel.equalsIgnoreCase("noAuth,noPriv")){
		                // Without authentication or privacy only the context name, context engine
		                // id and user name are passed.
		                target.setV3Params(strContextName,strContextEngineId,strSnmpUserName);
		         }
		     }
		}catch(Exception e){
			DumpUtil.debug(e);
		}
	}

}
