/*
 * Forwards a command message to another RCCommand named in its payload. It reads the class name
 * from RCCMDClass, sets it as the message's module and creates the class through its no-argument
 * constructor. The same message and context are passed on, and that command's result is returned
 * unchanged.
 */
package com.velsano.ems.platform.server.util;

import com.velsano.ems.platform.util.FrameworkConstants;
import com.velsano.nms.platform.cnet.ObjService;
import com.velsano.nms.util.ErrorObjService;
import com.velsano.nms.util.module.RCCommand;
import com.velsano.nms.util.module.RCMessage;

public class RCCommandLauncher implements RCCommand, FrameworkConstants {

	public Object execute(Object oMessageParams, Object oContext) {
		ErrorObjService osResult = new ErrorObjService() ;
		osResult.setErrCode("2") ;
		osResult.setErrDesc("Unknown Command Type");			
						
		try{
			RCMessage rcmsg = (RCMessage)oMessageParams ;
			ObjService param = (ObjService) rcmsg.getMessage();
			String strClass = param.getStringValue("RCCMDClass") ;
			rcmsg.setModule(strClass);
			RCCommand rcTarget = (RCCommand) Class.forName(strClass).newInstance() ;
			
			return rcTarget.execute(oMessageParams, oContext) ;
		}
		catch(Exception e){
			// A class that is missing or not an RCCommand, a payload that is not an ObjService, or
			// an exception from the target lands here as ErrCode 1.
			osResult.setErrCode("1") ;
			osResult.setErrDesc("OperFailed, errString is ["+e.toString()+"]");
			fwk.debug(osResult);
		}
		return osResult ;
	}

	public Object undo(Object oParams, Object oContext) {
		return null;
	}
}
