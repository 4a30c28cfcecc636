/*
 * Base for per-port status handlers. getPortStatusAdapter builds one from the class name in the
 * port's StatusAdapter attribute and binds it to the port through init before returning it.
 */
package com.velsano.ems.templet.client.adapter;

import com.velsano.ems.templet.client.view.PortObject;
import com.velsano.ems.templet.util.DumpUtil;
import com.velsano.nms.platform.cnet.ObjService;

abstract public class PortStatusAdapter{
	protected PortObject m_portObject = null;
	
	public PortStatusAdapter(){
	}
	
	public void init(PortObject portObject){
		m_portObject = portObject;
	}

	/**
	 * Returns null when the name is empty or when loading, instantiating or casting fails. The
	 * named class needs a public no-argument constructor.
	 */
	public static PortStatusAdapter getPortStatusAdapter(PortObject portObject){
		PortStatusAdapter adapter = null;

		try{
			String strAdapterName = portObject.getPortInfo().getStringValue("StatusAdapter");
			if(strAdapterName.equalsIgnoreCase("")){
				return adapter;
			}
			adapter = (PortStatusAdapter)Class.forName(strAdapterName).newInstance();
			adapter.init(portObject);
			DumpUtil.debug("Construct ["+ strAdapterName + "] successed.");
		}catch(Exception exception){
			DumpUtil.debug(exception);
		}
		return adapter;
	}

	//修改端口状态
	abstract public boolean changeStatus(ObjService obj);

}//end class PortStatusAdapter
