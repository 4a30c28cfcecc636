package com.velsano.ems.templet.client.checker;

import com.velsano.ems.templet.client.event.NodeValueChangeEvent;
import com.velsano.ems.templet.client.event.NodeValueChangeListener;
import com.velsano.ems.templet.util.DumpUtil;
import com.velsano.ems.viewWork.command.CommandContext;
import com.velsano.nms.platform.cnet.ObjService;

import java.awt.Component;
import java.util.Vector;

/**
 * Validates a whole MIB table rather than a single node. The change listener hook does nothing by
 * default.
 */
public abstract class Checker implements NodeValueChangeListener {
    public static final String CHECHER = "Checker";
    
    protected CommandContext m_commandContext = null;
    protected ObjService m_tableInfo = null;
    protected Component m_parent = null;
    /**
     * Stays null unless a subclass sets it.
     */
    protected Object m_errDesc = null;
    protected Vector m_mibNodePanelVector = null;

    public void init(CommandContext commandContext, ObjService tableInfo,
            Component parent) {
        m_commandContext = commandContext;
        m_tableInfo = tableInfo;
        m_parent = parent;
    }

    public Object getErrDesc() {
        return m_errDesc;
    }

    public void reset() {
    }

    public void clear() {
        m_commandContext = null;
        m_tableInfo = null;
        m_parent = null;
        m_errDesc = null;
        m_mibNodePanelVector = null;
    }

    /**
     * init does not set this vector, so it has to be set separately.
     */
    public void setMibNodePanelVector(Vector mibNodePanelVector) {
        m_mibNodePanelVector = mibNodePanelVector;
    }

    /**
     * static method called by other object to construct spectial Checker object
     * 
     * @param snmpTableInfo
     *            MIB table which use current checker
     * @return Checker The spectial Checker object if construct failed, it is
     *         null. if the table has no checker class, it is null.
     */
    public static Checker getChecker(CommandContext commandContext,
            ObjService snmpTableInfo, Component parent) {
        // Returns null when the table names no checker class or construction fails. Any checker
        // that is returned has already been initialised.
        Checker checker = null;
        try {

            String strCheckerClass = "";
            // Only the Class attribute of the first Checker child is used.
            if (snmpTableInfo.objectSize(CHECHER) > 0) {
                strCheckerClass = snmpTableInfo.objectAt(CHECHER, 0)
                        .getStringValue("Class");
            }

            if (strCheckerClass.equalsIgnoreCase("")) {
                return checker;
            } else {
                DumpUtil.debug("Construct Checker [" + strCheckerClass
                        + "] successed...");
            }

            // The class needs a public no-argument constructor and must extend Checker.
            checker = (Checker) Class.forName(strCheckerClass).newInstance();
            checker.init(commandContext, snmpTableInfo, parent);
        } catch (Exception exception) {
            DumpUtil.debug(exception);
            return checker;
        }
        return checker;
    }

    /**
     * This method is used to check the validity of the MIB table.
     * 
     * @param RowSetVector
     *            vector contain all row result of MIB table.
     * @param MibNodePanelVector
     *            vector contain all interactive panel widgets, each element
     *            is a SnmpMibNodePanel.
     * @return boolean true:Current MIB table is valid. false:Current MIB table
     *         is invalid.
     */
    public abstract boolean isValid(Vector RowSetVector, Vector MibNodePanelVector);

    public void onNotified(NodeValueChangeEvent e) {
    }
}
