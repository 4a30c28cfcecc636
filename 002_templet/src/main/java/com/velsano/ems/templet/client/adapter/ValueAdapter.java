package com.velsano.ems.templet.client.adapter;

import com.velsano.ems.templet.client.panel.SnmpMibNodePanel;
import com.velsano.ems.templet.client.panel.SnmpUnitPanel;
import com.velsano.ems.templet.client.panel.TableRowPanel;
import com.velsano.ems.templet.util.DumpUtil;
import com.velsano.ems.viewWork.command.CommandContext;
import com.velsano.ems.viewWork.tools.ObjResource;
import com.velsano.nms.platform.cnet.ObjService;

import java.awt.Component;
import java.util.ResourceBundle;
import java.util.Vector;

/**
 * The abstract class ValueAdapter joins interactive panel widget and MIB
 * node, When you need enter value, ValudeAdapter can convert value display in
 * interactive panel widget to value need to set in agent and convert value
 * return from agent to value display in interactive panel widget. Each
 * interactive panel widget matching a MIB node in MIB table, and it has one
 * ValueAdapter object
 */
public abstract class ValueAdapter {
    /**
     * Key read both as a plain string attribute of the MIB node and as the name of its child
     * objects in getValueAdapter.
     */
    public static final String ValueAdapter = "ValueAdapter";
    
    protected Component m_parent = null;
    protected CommandContext m_commandContext = null;
    protected ResourceBundle m_resourceBundle = null;

    protected ObjService m_mibNodeInfo = null;
    protected Vector m_rowSetVector = null;
    protected Vector m_mibNodePanelVector = null;
    protected Vector m_currentRow = null;
    protected String m_value = null;
    protected boolean m_bIsForTableCell = false;

    /**
     * getErrDesc returns this text until an isValid call replaces it, and returns null after
     * clear().
     */
    protected String m_errDesc = "No Error.";

    /**
     * The cast assumes the parent given to init is a SnmpMibNodePanel; any other component throws
     * ClassCastException.
     */
    public SnmpMibNodePanel getSnmpMibNodePanel() {
        return (SnmpMibNodePanel) m_parent;
    }

    public void clear() {
        m_parent = null;
        m_commandContext = null;
        m_resourceBundle = null;

        m_mibNodeInfo = null;
        m_rowSetVector = null;
        m_mibNodePanelVector = null;
        m_currentRow = null;
        m_value = null;

        m_errDesc = null;

    }

    /**
     * set the value adapter for a single mib node component in a table cell
     */
    public void setForTableCell() {
        m_bIsForTableCell = true;
    }

    /**
     * Returns the first unit panel whose TableName matches ignoring case, or null if none matches.
     * The node panel's parent is either a table row, whose table panel is searched, or a unit
     * panel itself; any other parent fails on the cast.
     */
    public SnmpUnitPanel getSnmpUnitPanel(String tableName) {
        SnmpUnitPanel panel = null;
        SnmpMibNodePanel mibNodePanel = getSnmpMibNodePanel();
        Object component = mibNodePanel.getParentComponent();
        SnmpUnitPanel snmpUnitPanel = null;
        if (component instanceof TableRowPanel) {
            TableRowPanel tableRowPanel = (TableRowPanel) component;
            snmpUnitPanel = tableRowPanel.getSnmpTablePanel();
        } else {
            snmpUnitPanel = (SnmpUnitPanel) component;
        }

        Vector unitPanels = snmpUnitPanel.getSnmpUnitPanels();
        for (int i = 0; i < unitPanels.size(); i++) {
            ObjResource obj = ((SnmpUnitPanel) unitPanels.get(i))
                    .getPanelInfo();
            String strTableName = obj.getStringValue("TableName");
            if (strTableName.equalsIgnoreCase(tableName)) {
                panel = (SnmpUnitPanel) unitPanels.get(i);
                break;
            }
        }

        return panel;
    }

    /**
     * Returns null when the node panel does not sit directly inside a table row.
     */
    public TableRowPanel getTableRowPanel() {
        SnmpUnitPanel panel = null;
        SnmpMibNodePanel mibNodePanel = getSnmpMibNodePanel();
        Object component = mibNodePanel.getParentComponent();
        SnmpUnitPanel snmpUnitPanel = null;
        if (component instanceof TableRowPanel) {
            return (TableRowPanel) component;
        }
        return null;
    }

    public void setCurrentRow(Vector currentRow) {
        m_currentRow = currentRow;
    }

    /**
     * commandContext must not be null, because the resource bundle is read from it here.
     */
    public void init(Component parent, CommandContext commandContext,
            ObjService mibNodeInfo, Vector rowSetVector,
            Vector mibNodePanelVector, Vector currentRow) {
        m_rowSetVector = rowSetVector;
        m_mibNodeInfo = mibNodeInfo;
        m_mibNodePanelVector = mibNodePanelVector;
        m_currentRow = currentRow;
        m_commandContext = commandContext;
        m_resourceBundle = m_commandContext.getCurrentResourceBundle();
        m_parent = parent;
    }

    /**
     * static method called by other object to construct spectial
     * ValueAdapter object
     * 
     * @param mibNode
     *            MIB node mibNode use current value adapter
     * @return ValueAdapter object The spectial ValueAdapter object if
     *         construct failed, it is null.
     */
    public static ValueAdapter getValueAdapter(ObjService mibNode) {
        ValueAdapter valueAdapter = null;
        try {
            // Lookup order: the node's own ValueAdapter attribute first, then the Class attribute
            // of its first ValueAdapter child.
            String adapterClass = mibNode.getStringValue(ValueAdapter);
            if (adapterClass.equals("")
                    && mibNode.objectSize(ValueAdapter) > 0) {
                adapterClass = mibNode.objectAt(ValueAdapter, 0)
                        .getStringValue("Class");
            }
            // With no class named, the node gets a GeneralValueAdapter.
            if (adapterClass.equals("")) {
                valueAdapter = new GeneralValueAdapter();
            } else {
                // The named class needs a public no-argument constructor and must extend
                // ValueAdapter. If loading, construction or the cast fails, the error is logged
                // and null is returned.
                valueAdapter = (ValueAdapter) Class.forName(adapterClass)
                        .newInstance();
            }
        } catch (Exception exception) {
            DumpUtil.debug(exception);
            return valueAdapter;
        }
        return valueAdapter;
    }

    /**
     * Subclass of ValueAdapter must complete this method, This method is used
     * to convert the value in MIB node to value displayed in interactive panel
     * widget.
     * 
     * @param value
     *            value need to convert
     * @return String The value after conver.
     */
    public abstract String getValue(String value);

    /**
     * This method is used to check the validity of the value enter by user. If
     * the value is invalid, this method should handle this error, and the
     * description information of error can be read by method getErrDesc().
     * Reloaded the method, when you need a extendent validity check.
     * 
     * @param value
     *            value current enter in interactive panel widget.
     * @return boolean true:value is valid. false:value is invalid.
     */
    public abstract boolean isValid(String value);

    /**
     * This method is should reloaded, when there is other operation to value.
     * 
     * @param value
     *            value enter by user.
     * @return value that can be used to set agent.
     */
    public abstract String setValue(String value);

    /**
     * Returns true by default; subclasses may override it.
     */
    public boolean isPromptResult() {
        return true;
    }

    public String getErrDesc() {
        return m_errDesc;
    }

}
