/*
 * Base for pluggable actions attached to a MIB node. getMibNodeEnabler reads a class name from the
 * node description, creates the class by reflection and calls init. init stores the panel, the
 * node info and the panel's command context for subclasses to use in execute.
 */
package com.velsano.ems.templet.client.util;

import com.velsano.ems.templet.client.panel.SnmpMibNodePanel;
import com.velsano.ems.templet.util.DumpUtil;
import com.velsano.ems.viewWork.command.CommandContext;
import com.velsano.nms.platform.cnet.ObjService;

import java.util.Vector;

public abstract class MibNodeEnabler {
    public static final String MibNodeEnabler = "MibNodeEnabler";
    public SnmpMibNodePanel m_snmpMibNodePanel = null;
    public ObjService m_mibNodeInfo = null;
    public CommandContext m_commandContext = null;

    /**
     * @param list
     * @param instance
     */
    public abstract void execute(Vector<ObjService> list, String instance);

    /**
	 * @param snmpMibNodePanel
	 * @param mibNodeInfo
	 */
	public void init(SnmpMibNodePanel snmpMibNodePanel, ObjService mibNodeInfo) {
        m_mibNodeInfo = mibNodeInfo;
        m_snmpMibNodePanel = snmpMibNodePanel;
        // The panel must be non-null, because the command context is read from it.
        m_commandContext = m_snmpMibNodePanel.getCommandContext();
    }

    public static MibNodeEnabler getMibNodeEnabler(SnmpMibNodePanel snmpMibNodePanel, ObjService mibNodeInfo) {
        MibNodeEnabler mibNodeEnabler = null;
        try {
            String mibNodeEnablerName = "";
            // A "Class" attribute on the first child object named MibNodeEnabler takes precedence;
            // the node's own MibNodeEnabler string value is used only when that gives an empty
            // name.
            if (mibNodeInfo.objectSize(MibNodeEnabler) > 0) {
                mibNodeEnablerName = mibNodeInfo.objectAt(MibNodeEnabler, 0).getStringValue("Class");
            }
            if (mibNodeEnablerName.equals("")) {
                mibNodeEnablerName = mibNodeInfo.getStringValue(MibNodeEnabler);
            }
            if (!mibNodeEnablerName.equals("")) {
                // The named class must extend MibNodeEnabler and have an accessible no-argument
                // constructor; otherwise the exception goes to DumpUtil.debug and the method
                // returns null, as it also does when no name is configured.
                mibNodeEnabler = (MibNodeEnabler) Class.forName(mibNodeEnablerName).newInstance();
                mibNodeEnabler.init(snmpMibNodePanel, mibNodeInfo);
                DumpUtil.debug("construct " + MibNodeEnabler + " [" + mibNodeEnablerName + "] successed...");
            }

            return mibNodeEnabler;
        } catch (Exception e) {
            DumpUtil.debug(e);
        }
        return mibNodeEnabler;

    }
}
