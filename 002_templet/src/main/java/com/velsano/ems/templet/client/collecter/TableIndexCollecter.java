/*
 * Creates index-collector objects for the index columns of an SNMP table description by
 * reflection. getAllTableIndexCollecter walks each "MibNode" child of the table and keeps those
 * that SnmpMibNodePanel.isIndexMibNode accepts. For each of them, getIndexCollecter instantiates
 * the class named by the node's "IndexCollecter" value. Subclasses then receive the context, node
 * and row set through init and supply getIndex and canReadBeforeAdd.
 */
package com.velsano.ems.templet.client.collecter;

import com.velsano.ems.templet.client.panel.SnmpMibNodePanel;
import com.velsano.ems.templet.util.DumpUtil;
import com.velsano.ems.viewWork.command.CommandContext;
import com.velsano.nms.platform.cnet.ObjService;

import java.util.Vector;

public abstract class TableIndexCollecter
{
    public static final String IndexCollecter = "IndexCollecter";
    protected Vector m_rowSetVector = new Vector();
    protected CommandContext m_ommandContext = null;
    protected ObjService m_mibNodeInfo = null;

    public TableIndexCollecter()
    {
    }

    public void init(CommandContext commandContext, ObjService mibNodeInfo, Vector rowSetVector)
    {
        m_ommandContext = commandContext;
        m_mibNodeInfo = mibNodeInfo;
        m_rowSetVector = rowSetVector;
    }

    public static Vector getAllTableIndexCollecter(ObjService snmpTableInfo)
    {
        Vector indexCollecterVector = new Vector();

        for (int i = 0; i < snmpTableInfo.objectSize("MibNode"); i++)
        {
            ObjService mibNode = snmpTableInfo.objectAt("MibNode", i);
            if (SnmpMibNodePanel.isIndexMibNode(mibNode))
            {
                // A null from getIndexCollecter is added too, so the result has one entry per
                // index node and entries may be null.
                indexCollecterVector.add(getIndexCollecter(mibNode));
            }
        }
        return indexCollecterVector;
    }

    public static TableIndexCollecter getIndexCollecter(ObjService snmpMibNode)
    {
        TableIndexCollecter indexCollecter = null;
        try
        {
            String tableIndexCollecter = snmpMibNode.getStringValue(IndexCollecter);
            // An empty class name means the node has no collector, so the method returns null
            // without logging anything.
            if (!tableIndexCollecter.equals(""))
            {
                // The named class needs a public no-argument constructor and must extend this
                // class. If it is not found, cannot be built or fails the cast, the exception is
                // caught and logged, and null is returned.
                indexCollecter = (TableIndexCollecter)Class.forName(tableIndexCollecter).newInstance();
                DumpUtil.debug("MibNode " + snmpMibNode.getStringValue("Logic") + ", Construct [" +
                               tableIndexCollecter + "] successed...");
            }
        }
        catch (Exception exception)
        {
            DumpUtil.debug(exception);
        }
        return indexCollecter;
    }

    public abstract String getIndex();

    public abstract boolean canReadBeforeAdd();
}
