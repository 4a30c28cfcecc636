/*
 * Port status updaters are created from the class name in the port info's StatusAdapter field,
 * bound to the port by init, and apply status in changeStatus.
 */
package com.velsano.ems.platform.client.adapter;

import com.velsano.common.logging.LogFactory;
import com.velsano.common.logging.Logger;
import com.velsano.ems.platform.client.view.NEPortObject;
import com.velsano.nms.platform.cnet.ObjService;
import com.velsano.nms.util.ServerUtilities;

public abstract class NEPortStatusAdapter {
	public void init(NEPortObject portObject){
		m_portObject=portObject;
	}
	public abstract boolean changeStatus(ObjService statusInfo);
	public static NEPortStatusAdapter getPortStatusAdapter(NEPortObject portObject){
		NEPortStatusAdapter result=null;
		try{
			String strAdapterName=portObject.getPortInfo().getStringValue("StatusAdapter");
			// An empty name gives null without logging; a failed load or cast is logged and gives
			// null.
			if(strAdapterName.equalsIgnoreCase(""))
				return result;
			result=(NEPortStatusAdapter)java.lang.Class.forName(strAdapterName).newInstance();
			result.init(portObject);
			ServerUtilities.debug("Construct ["+strAdapterName+"] successed.");
		}
		catch(Exception ex)
		{
			Logger logger=LogFactory.getLogger("RC951");
			logger.error("Snmp failed: "+ex.toString());
			ServerUtilities.debug(ex);
		}
		return result;
	}
	protected NEPortObject m_portObject=null;
	public void clear(){
		// After clear the adapter no longer refers to its port until init is called again.
		m_portObject=null;
	}
}
