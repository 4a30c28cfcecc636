/*
 * Base for pluggable chassis status updaters. getStatusAdapter loads the class named in the
 * adapter info and binds it to a chassis view and command context through init. Subclasses then
 * apply status in changeStatus using the stored references.
 */
package com.velsano.ems.platform.client.adapter;

import com.velsano.common.logging.LogFactory;
import com.velsano.common.logging.Logger;
import com.velsano.ems.platform.client.view.CommNEChassis;
import com.velsano.ems.viewWork.command.CommandContext;
import com.velsano.nms.platform.cnet.ObjService;
import com.velsano.nms.util.ServerUtilities;

public abstract class ChassisStatusAdapter {
	
	public static final String StatusAdapter="StatusAdapter";
	protected CommandContext m_commandContext=null;
	protected ObjService m_statusAdapterInfo=null;
	protected CommNEChassis m_boxNEChassis=null;
	protected ObjService shelfView = null;
	public String devIndex = null;
	public abstract void  changeStatus();
	public void init(CommNEChassis boxNEChassis,CommandContext commandContext, ObjService statusAdapterInfo){
		m_commandContext=commandContext;
		m_statusAdapterInfo=statusAdapterInfo;
		m_boxNEChassis=boxNEChassis;
		// The shelf view is captured once here, so a later change to the chassis's shelf view is
		// not seen by the adapter.
		shelfView = boxNEChassis.getShelfView();
	}
	public static ChassisStatusAdapter getStatusAdapter(CommNEChassis boxNEChassis, 
			CommandContext commandContext, ObjService statusAdapterInfo){
		ChassisStatusAdapter result=null;
		try{
			String strClass=statusAdapterInfo.getStringValue("Class");
			// An empty Class value yields null with no error; a failed load or cast is logged and
			// also yields null.
			if(! strClass.equals(""))
			{
				result=(ChassisStatusAdapter)java.lang.Class.forName(strClass).newInstance();
				result.init(boxNEChassis,commandContext, statusAdapterInfo);
				ServerUtilities.debug("Construct BoxNEChassisStatusAdapter ["+result+"] successed...");
			}
		}
		catch(Exception ex)
		{
			Logger logger=LogFactory.getLogger(commandContext.getDeviceType());
			logger.error("Operator Error:"+ex.toString());
			ServerUtilities.debug(ex);
		}
		return result;
	}
	public void clear()
	{
		m_commandContext.clear();
		devIndex = null;
	}
}
