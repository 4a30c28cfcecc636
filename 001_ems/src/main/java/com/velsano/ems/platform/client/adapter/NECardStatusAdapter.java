/*
 * Base for pluggable card status updaters, created from the class name in the card info's
 * StatusAdapter field and bound to that card before changeStatus is called.
 */
package com.velsano.ems.platform.client.adapter;

import com.velsano.common.logging.LogFactory;
import com.velsano.common.logging.Logger;
import com.velsano.ems.platform.client.view.NECardObject;
import com.velsano.nms.platform.cnet.ObjService;
import com.velsano.nms.util.ServerUtilities;

public abstract class NECardStatusAdapter {
	
	protected NECardObject m_cardObject=null;
	public void init(NECardObject cardObject){
		m_cardObject=cardObject;
	}
	public abstract boolean changeStatus(ObjService statusInfo);
	public static NECardStatusAdapter getCardStatusAdapter(NECardObject cardObject){
		NECardStatusAdapter result=null;
		try{
			String strAdapterName=cardObject.getCardInfo().getStringValue("StatusAdapter");
			// An empty name returns null quietly; a load or cast failure is logged and also
			// returns null.
			if(strAdapterName.equalsIgnoreCase(""))
				return result;
			result=(NECardStatusAdapter)java.lang.Class.forName(strAdapterName).newInstance();
			result.init(cardObject);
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
}
