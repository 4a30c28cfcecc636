package com.velsano.ems.templet.client.util;

import com.velsano.ems.templet.util.DumpUtil;
import com.velsano.ems.templet.util.Utilities;
import com.velsano.ems.viewWork.command.CommandContext;
import com.velsano.ems.viewWork.tools.ObjResource;
import com.velsano.nms.platform.cnet.ObjService;

import java.awt.Component;

/**
 * Base for pluggable redirectors. Instances are built by reflection from the "Class" value of the
 * first "Redirector" child in the parent definition.
 */
public abstract class Redirector {
	/**
	 * This constant is also the child key that getRedirector looks up.
	 */
	public static final String Redirector = "Redirector";

	/**
	 * CommandContext object of one input parameter
	 */
	protected CommandContext m_ccContext = null;

	/**
	 * Component object
	 */
	protected Component m_cParent = null;

	/**
	 * ObjResource object to be redirected
	 */
	protected Object m_oParentInfo = null;

	/**
	 * Object of one input parameter containing error description
	 */
	protected Object m_oErrDesc = null;

	/**
	 * remove all fields
	 */
	public void clear() {
		// reset() does nothing here, while clear() drops every reference including the error
		// description.
		m_ccContext = null;
		m_cParent = null;
		m_oParentInfo = null;
		m_oErrDesc = null;
	}

	public Object getErrDesc() {
		return m_oErrDesc;
	}

	/**
	 * redirect by table node information and resource information
	 * 
	 * @param oParentInfo
	 * @param osRedirect
	 * @return
	 */
	public abstract boolean redirect(Object oParentInfo, ObjService osRedirect);

	/**
	 * initialize CommandContext,ObjResource information to be redirected and
	 * initialize Component object of parent
	 * 
	 * @param ccContext
	 *            CommandContext object
	 * @param oParentInfo
	 *            ObjResource object to be redirected
	 * @param cParent
	 *            Component object
	 */
	public void init(CommandContext ccContext, Object oParentInfo,
			Component cParent) {
		m_ccContext = ccContext;
		m_oParentInfo = oParentInfo;
		m_cParent = cParent;
	}

	public void reset() {

	}

	/**
	 * creating Redirector instance by input CommandContext object and
	 * ObjResource object to be redirected and returning
	 * 
	 * @param ccContext
	 *            CommandContext object
	 * @param oParentInfo
	 *            ObjResource object to be redirected
	 * @param cParent
	 *            Component object
	 * @return Redirector instance
	 */
	public static Redirector getRedirector(CommandContext ccContext,
			Object oParentInfo, Component cParent) {
		// Returns null when oParentInfo is null or neither ObjService nor ObjResource, or names no
		// class. It also returns null when the class cannot be loaded, cast or built. Failures
		// only reach the debug log. The class needs a public no-arg constructor for newInstance.
		Redirector redirector = null;
		if (oParentInfo == null) {
			return redirector;
		}

		if (!(oParentInfo instanceof ObjService)
				&& !(oParentInfo instanceof ObjResource)) {
			return redirector;
		}

		ObjService osDefine = null;
		if (oParentInfo instanceof ObjResource) {
			osDefine = Utilities
					.ObjResource2ObjService((ObjResource) oParentInfo);
		} else {
			osDefine = (ObjService) oParentInfo;
		}

		try {
			String strRedirectorClass = "";
			if (osDefine.objectSize(Redirector) > 0) {
				strRedirectorClass = osDefine
						.objectAt(Redirector, 0).getStringValue("Class");
			}
			if (strRedirectorClass.equalsIgnoreCase("")) {
				return redirector;
			}

			// Logged before construction, so the message appears even when construction then
			// fails.
			DumpUtil.debug("Construct Redirector ["+strRedirectorClass+"] successed...");
			redirector = (Redirector) Class.forName(strRedirectorClass)
					.newInstance();
			// init gets the original oParentInfo, not the converted ObjService.
			redirector.init(ccContext, oParentInfo, cParent);
		} catch (Exception ex) {
			DumpUtil.debug(ex);
		}
		return redirector;
	}

}
