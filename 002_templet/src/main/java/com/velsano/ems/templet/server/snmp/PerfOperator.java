/*
 * Reads SNMP performance values from one device. The public method builds and initialises an
 * SnmpTarget from the parameter object, then issues one GET for each contained RowSet, whose keys
 * are the OIDs to read. Each call returns a single RowSet mapping OIDs to value strings, and these
 * are gathered under one Result. The overall ErrCode/ErrDesc follow the first non-zero error met.
 */
package com.velsano.ems.templet.server.snmp;

import com.velsano.ems.templet.server.util.SnmpTargetUtilities;
import com.velsano.ems.templet.util.DumpUtil;
import com.velsano.nms.platform.cnet.ObjService;
import com.velsano.nms.snmp.SnmpCounter64;
import com.velsano.nms.snmp.SnmpOID;
import com.velsano.nms.snmp.SnmpTimeticks;
import com.velsano.nms.snmp.SnmpVar;
import com.velsano.nms.snmp.util.SnmpTarget;

import java.util.Enumeration;
import java.util.Vector;

public class PerfOperator {
	public static ObjService getPerfValue(ObjService osParams){
		ObjService osTotalResult = new ObjService("Result");
		try{
			SnmpTarget target = SnmpTargetUtilities.getSnmpTarget(osParams);
			target.setCommunity(osParams.getStringValue("ReadCommunity"));
			SnmpTargetUtilities.initSnmpTarget(target,osParams);
			// With no RowSet children, no request is made and code 3 is returned.
			if(osParams.objectSize("RowSet") > 0)
				for(int i = 0; i < osParams.objectSize("RowSet"); i++){
					ObjService osResult = getPerfValue(target,osParams.objectAt("RowSet",i));
					osTotalResult.addContainedObject(osResult.objectAt("RowSet",0));
					// The code is copied from the first row, then only while the total is still
					// "0", so the first failure sticks: row codes 0, 5, 0 give 5.
					if(i == 0 || "0".equals(osTotalResult.getStringValue("ErrCode"))){
						osTotalResult.setValue("ErrCode",osResult.getStringValue("ErrCode"));
						osTotalResult.setValue("ErrDesc",osResult.getStringValue("ErrDesc"));
					}
				}
			else{
				osTotalResult.setValue("ErrCode","3");
				osTotalResult.setValue("ErrDesc","oids not found");
			}
		}catch(Exception e){
			osTotalResult.setValue("ErrCode","1");
			osTotalResult.setValue("ErrDesc",e.toString());
			DumpUtil.debug(e);
		}
		return osTotalResult;
	}
	
	private static ObjService getPerfValue(SnmpTarget target,ObjService osOids){
		ObjService osResult = new ObjService("Result");
		ObjService osPerfValue = new ObjService("RowSet");
		Vector vOIDs = new Vector();
		// The OIDs come from the row's own keys and their values are ignored; the vector fixes one
		// order so each response slot maps back to its OID by index.
		for(Enumeration keys = osOids.getCurrentHashtable().keys(); keys.hasMoreElements();)
			vOIDs.add(keys.nextElement().toString());

		SnmpOID[] oids = new SnmpOID[vOIDs.size()];
		for(int i = 0; i < vOIDs.size(); i++)
			oids[i] = new SnmpOID(vOIDs.get(i).toString());

		SnmpVar[] values = target.snmpGetList(oids);
		if(values != null)
			for(int i = 0; i < values.length; i++){
				SnmpVar var = values[i];
				// A null slot leaves that OID out of the result. Timeticks are written as their
				// long count and Counter64 as a BigInteger, so values wider than a signed long
				// print in full.
				if(var != null)
					if(var instanceof SnmpTimeticks)
						osPerfValue.setValue(vOIDs.get(i).toString(),""+((SnmpTimeticks)var).longValue());
					else if(var instanceof SnmpCounter64)
						osPerfValue.setValue(vOIDs.get(i).toString(),""+((SnmpCounter64)var).toBigInteger());
					else
						osPerfValue.setValue(vOIDs.get(i).toString(),var.toString());
			}

		// The error code and text are read from the target after the request, so they describe
		// this GET.
		osResult.setValue("ErrCode",""+target.getErrorCode());
		osResult.setValue("ErrDesc",target.getErrorString());
		osResult.addContainedObject(osPerfValue);
		return osResult;
	}
	
	public static void main(String[] args)
	{
		ObjService osParams = new ObjService();
		osParams.setValue("ReadCommunity","public");
		osParams.setValue("WriteCommunity","nview");
		osParams.setValue("SNMPVersion","V2");
		osParams.setValue("Timeout","2");
		osParams.setValue("SNMPPort","161");
		osParams.setValue("IPAddress","192.168.2.222");
		osParams.setValue("Retry","1");		
		ObjService osOIDs = new ObjService("RowSet");
		osOIDs.setValue(".1.3.6.1.2.1.2.2.1.10.7","");
		ObjService osOIDs1 = new ObjService("RowSet");
		osOIDs1.setValue(".1.3.6.1.2.1.2.2.1.10.7","");
		osParams.addContainedObject(osOIDs);
		osParams.addContainedObject(osOIDs1);
		ObjService osResult = PerfOperator.getPerfValue(osParams);
		osResult.dumpData();
	}	
}
