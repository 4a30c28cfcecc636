/*
 * Turns SNMP failures into self-maintenance process-error alarms and passes them to the shared
 * alarm manager, reached through a lazily created synchronized singleton.
 */
package com.velsano.ems.templet.server.snmp;

import com.velsano.nms.alarm.error.SelfMaintenanceAlarmFactory;
import com.velsano.nms.alarm.error.SelfMaintenanceAlarmManager;
import com.velsano.nms.platform.cnet.ObjService;

public class SNMPErrorNotify  
{
    private  static SNMPErrorNotify instance = null;

    private static SelfMaintenanceAlarmManager errorManager = null;

    /**
     * Each construction reassigns the static manager field from the manager's own getInstance.
     */
    public SNMPErrorNotify() 
    {
    	errorManager = SelfMaintenanceAlarmManager.getInstance();
    }
    
    public static synchronized  SNMPErrorNotify  getInstance( )
    {
        if( instance == null )
        {
            instance = new  SNMPErrorNotify();
        }
        return ( instance );
    }

    public void addSNMPErrorAlarm(ObjService alarm){
    	try{
    		// Any exception from the manager is printed and swallowed, so callers never see a
    		// failed add.
    		errorManager.addAlarm(alarm);
    	}catch( Exception e ){
    		e.printStackTrace();
    	}
    }
	
    public ObjService createSNMPErrorAlarm(String desc){
    	// The factory takes location first, then description; this form passes an empty location.
    	ObjService errorAlarm = SelfMaintenanceAlarmFactory.CreateProcessErrorAlarm("",desc);
    	return errorAlarm;
    }

    public ObjService createSNMPErrorAlarm(String desc,String location){
    	ObjService errorAlarm = SelfMaintenanceAlarmFactory.CreateProcessErrorAlarm(location,desc);
    	return errorAlarm;
    }

    public void sendSNMPErrorAlarm(ObjService result, ObjService Params)
	{
		String ipAddress = Params.getStringValue("IPAddress");
		String errCode = "ErrCode="+result.getStringValue("ErrCode");
		String errDesc = "ErrDesc:"+result.getStringValue("ErrDesc");
		// For ErrCode 22 and ErrDesc "SnmpRequestTimedOut", the text reads "<ip> ErrCode=22
		// ErrDesc:SnmpRequestTimedOut".
		String desc = ipAddress + " " +errCode+ " " + errDesc;
		
		System.out.println(errDesc.length());
		
		ObjService errorAlarm = createSNMPErrorAlarm(desc);
		addSNMPErrorAlarm(errorAlarm);
	}	
}
