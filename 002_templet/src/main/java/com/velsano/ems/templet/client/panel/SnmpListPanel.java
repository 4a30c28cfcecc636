/*
 * Builds a form panel for a single-row SNMP table of type "list", with one SnmpMibNodePanel per
 * visible MIB node, laid out either in a plain grid or in titled group boxes. init must run first:
 * it creates the node panels and an optional Checker, then calls initSytle to place them. After
 * that, setValue and refresh fill the nodes from the first stored row, and getValue gathers the
 * edited values into a RowSet. save and the queued save task pass that RowSet to a ModifyOperator
 * and write an entry to the "Security" log. export writes the labels and current values to a
 * one-row sheet, and destroyView releases everything.
 */
package com.velsano.ems.templet.client.panel;

import com.velsano.ems.templet.client.checker.Checker;
import com.velsano.ems.templet.client.operator.Operator;
import com.velsano.ems.templet.client.util.ExcelOperator;
import com.velsano.ems.templet.client.util.PanelUtilities;
import com.velsano.ems.templet.client.util.ProcessTask;
import com.velsano.ems.templet.client.util.Resource;
import com.velsano.ems.templet.client.util.TasksProcesser;
import com.velsano.ems.templet.util.DumpUtil;
import com.velsano.ems.templet.util.TempletContext;
import com.velsano.ems.templet.util.Utilities;
import com.velsano.nms.platform.client.LogManager;
import com.velsano.nms.platform.client.Logger;
import com.velsano.nms.platform.client.Poster;
import com.velsano.nms.platform.client.view.WaitingDialog;
import com.velsano.nms.platform.cnet.ObjService;
import com.velsano.nms.util.export.DataColumn;
import com.velsano.nms.util.export.DataModel;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.event.ChangeEvent;

public class SnmpListPanel extends SnmpUnitPanel implements ActionListener
{
    private static final long serialVersionUID = 3202280340467398479L;
    /**
     * Visible node panels in table order; hidden nodes are never added, so an index here can
     * differ from the node's MibNode index. Filled by init and shared with the Checker.
     */
    protected Vector<SnmpMibNodePanel> m_mibNodePanelVector = new Vector<SnmpMibNodePanel>(); // element is SnmpMibNodePanel
    /**
     * Only initNormalSytle sets this, and it sets only the width.
     */
    protected Dimension m_preferredStylePanelSize = new Dimension();
    /**
     * Optional cross-field validator from Checker.getChecker; every method tests it for null
     * before use.
     */
    protected Checker m_checker = null;

    public SnmpListPanel()
    {
        super();
    }

    /**
     * Call last. The node vector is set to null here, so any later method that walks the node list
     * can no longer be used on this instance.
     */
    public void destroyView()
    {
        m_preferredStylePanelSize = null;

        for (int i = 0; i < m_mibNodePanelVector.size(); i++)
        {
            SnmpMibNodePanel panel = (SnmpMibNodePanel)m_mibNodePanelVector.get(i);
            panel.destroyPanel();
        }

        m_mibNodePanelVector.clear();
        m_mibNodePanelVector = null;
        if (m_checker != null)
        {
            m_checker.clear();
        }
        m_checker = null;
        removeAll();
    }

    /**
     * Returns the live node vector itself, not a copy, so changes made by the caller affect this
     * panel.
     */
    public Vector getMibNodePanels()
    {
        return m_mibNodePanelVector;
    }

    /**
     * Writes one column per visible node, headed by its label, and a single data row holding each
     * node's display text. The sheet name is the resource text for the panel's "Name", or for its
     * "TableName" when Name is empty. Returns false when the writer throws, and the waiting dialog
     * is hidden in that case too.
     */
    public boolean export(String strFileName_)
    {
        boolean b = false;
        WaitingDialog wdlg = Utilities.getNewWaitingDialog(this);
        wdlg.showDialog();
        DataModel model = new DataModel();
        Vector rowData = new Vector();
        for (int i = 0; i < m_mibNodePanelVector.size(); i++)
        {
            String strLable = ((SnmpMibNodePanel)m_mibNodePanelVector.get(i)).getLabel();
            DataColumn column = new DataColumn(strLable);
            model.addColumn(column);
            String strValue = ((SnmpMibNodePanel)m_mibNodePanelVector.get(i)).getValueText();
            rowData.addElement(strValue);
        }
        model.addRow(rowData);
        ExcelOperator writer = new ExcelOperator();
        String sheetName = null;
        String panelTitle = this.m_panelInfo.getStringValue("Name");
        if (!panelTitle.equals("")) {
            sheetName = Utilities.getResource(this.m_resourceBundle, panelTitle);
        } else {
            sheetName = Utilities.getResource(this.m_resourceBundle, this.m_panelInfo.getStringValue("TableName"));
        }
        try
        {
            b = writer.write(model, strFileName_, sheetName, this);
        }
        catch (Exception e)
        {
            DumpUtil.debug(e);
        }
        wdlg.hideDialog();
        return b;
    }

    public ObjService getIndexsValue(ObjService tableInfo_)
    {
        return null;
    }

    public Dimension getPanelSize()
    {
        return getPreferredSize();
    }

    public void actionPerformed(ActionEvent event)
    {
    }


    /**
     * Needs element 0 of m_snmpMibTableInfoVector. Returns false when that entry is null, when its
     * Type is not "list" (case ignored), or when any step throws. The errorObj codes are set but
     * never returned; the caller sees only the boolean.
     */
    public boolean init()
    {
        ObjService errorObj = new ObjService("Result");
        ObjService snmpMibTableInfo = (ObjService)m_snmpMibTableInfoVector.get(0);
        if (snmpMibTableInfo == null)
        {
            errorObj.setValue("ErrCode", "1");
            errorObj.setValue("ErrDesc", "table info object is null...");
            return false;
        }

        try
        {
            // The checker is created before the type test, so it exists even when the method then
            // returns false.
            m_checker = Checker.getChecker(m_commandContext, snmpMibTableInfo, this);
            String tableType = snmpMibTableInfo.getStringValue("Type");
            if (!(tableType.equalsIgnoreCase("list")))
            {
                errorObj.setValue("ErrCode", "2");
                errorObj.setValue("ErrDesc", "Table Type error.");
                DumpUtil.debug("errorObj");
                return false;
            }

            int mibNodeCount = snmpMibTableInfo.objectSize("MibNode");
            Hashtable hashtable = snmpMibTableInfo.getCurrentHashtable();
            // Every node receives this same "Table" object, built on the table info's current
            // hashtable.
            ObjService snmpTableInfo = new ObjService();
            snmpTableInfo.setCurrentHashtable(hashtable);
            String strClsName = "Table";
            snmpTableInfo.setClsName(strClsName);
            for (int i = 0; i < mibNodeCount; i++)
            {
                SnmpMibNodePanel snmpMibNodePanel = null;
                ObjService nodeObject = snmpMibTableInfo.objectAt("MibNode", i);
                // Hidden nodes get no panel at all, so layout, values, save and export all skip
                // them.
                if (nodeObject.getStringValue("IsHide").equalsIgnoreCase("true")) {
                    continue;
                }
                snmpMibNodePanel = SnmpMibNodePanel.getSnmpMibNodePanel(nodeObject);
                snmpMibNodePanel.setSnmpUnitPanelID(m_lSnmpUnitPanelID);
                snmpMibNodePanel.setTableInfo(snmpTableInfo);
                snmpMibNodePanel.setParentComponent(this);
                // The vector passed in holds only the nodes added so far, because this node is
                // appended after it is initialised.
                snmpMibNodePanel.initSnmpMibNodePanel(m_commandContext, nodeObject, m_mibNodePanelVector);
                if (this.m_isReadOnly)
                {
                    snmpMibNodePanel.setReadonly(true);
                }
                if (m_checker != null) {
                    // Each node reports value changes to the checker. The checker is given the
                    // full vector only after the loop finishes.
                    snmpMibNodePanel.addNodeValueChangeListener(m_checker);
                }
                m_mibNodePanelVector.add(snmpMibNodePanel);
            }

            if (m_checker != null) {
                m_checker.setMibNodePanelVector(m_mibNodePanelVector);
            }
            // Layout runs only after every node exists. init returns true whatever result object
            // initSytle produces.
            initSytle();
            return true;
        }
        catch (Exception e)
        {
            DumpUtil.debug(e);
            errorObj.setValue("ErrCode", "6");
            errorObj.setValue("ErrDesc", "Unknown error.");
            return false;
        }
    }

    /**
     * Group boxes are used when the panel info defines any Group; otherwise the table info is
     * checked for groups. With neither, the nodes go in a plain grid.
     */
    public ObjService initSytle()
    {
        if (this.m_panelInfo.objectSize("Group") > 0) {
            return initGroupStyle();
        }
        ObjService tableInfo = (ObjService)this.m_snmpMibTableInfoVector.get(0);
        if (tableInfo.objectSize("Group") > 0) {
            return initGroupStyle();
        }
        return initNormalSytle();
    }

    /**
     * Places the nodes left to right, wrapping after Column cells; a Column of 0 is treated as 1.
     */
    public ObjService initNormalSytle()
    {
        ObjService result = new ObjService("Result");
        ObjService snmpMibTableInfo = (ObjService)m_snmpMibTableInfoVector.get(0);
        try
        {
            int columnCount = snmpMibTableInfo.getIntValue("Column");
            if (columnCount == 0)
            {
                columnCount = 1;
            }
            int iLabelWidth = PanelUtilities.getIntegerWidth(this.m_commandContext, snmpMibTableInfo, "LabelWidth", "200");
            int iValueWidth = PanelUtilities.getIntegerWidth(this.m_commandContext, snmpMibTableInfo, "ValueWidth", "200");
            // Example: 2 columns, both widths 200 and XInterval 0 give 2 * (4 + 200 + 200 + 0) =
            // 808. XInterval is read as stored here, with no default.
            m_preferredStylePanelSize.width = (columnCount * (4 + iLabelWidth + iValueWidth + 3 * snmpMibTableInfo.getIntValue("XInterval")));
            setLayout(new GridBagLayout());
            GridBagConstraints gridBagConstraints = new GridBagConstraints();
            int mibNodeCount = m_mibNodePanelVector.size();
            for (int i = 0; i < mibNodeCount; i++)
            {
                SnmpMibNodePanel snmpMibNodePanel = (SnmpMibNodePanel)m_mibNodePanelVector.get(i);
                // Row-major placement: with 2 columns, node index 4 goes to gridx 0, gridy 2.
                gridBagConstraints.gridx = (i % columnCount);
                gridBagConstraints.gridy = (i / columnCount);
                add(snmpMibNodePanel, gridBagConstraints);

            }
            result.setValue("ErrCode", "0");
            result.setValue("ErrDesc", "Init Panel Successed.");
            return result;
        }
        catch (Exception e)
        {
            DumpUtil.debug(e);
            result.setValue("ErrCode", "1");
            result.setValue("ErrDesc", "Init Panel UnSuccessed.");
            return result;
        }
    }

    /**
     * Puts each group's nodes in a titled box, stacked one per row, and places each box by the
     * group's own gridx, gridy, gridwidth and gridheight.
     */
    public ObjService initGroupStyle()
    {
        ObjService result = new ObjService("Result");
        try
        {
            ObjService panelInfo = Utilities.ObjResource2ObjService(this.m_panelInfo);

            ObjService snmpMibTableInfo = (ObjService)m_snmpMibTableInfoVector.get(0);
            // Panel-level groups take precedence; the table's groups are used only when the panel
            // defines none.
            if (panelInfo.objectSize("Group") == 0) {
                panelInfo.addVector(snmpMibTableInfo.getContainedObjSet("Group"));
            }
            int iXInterval = snmpMibTableInfo.getIntValue("XInterval");
            if (iXInterval == 0) {
                iXInterval = 4;
            }
            int iYInterval = snmpMibTableInfo.getIntValue("YInterval");
            if (iYInterval == 0) {
                iYInterval = 2;
            }
            // A fallback group titled with the panel's own Name, placed at cell 0,0 with a 1x1
            // span. It is shown only when some node matches no listed group.
            ObjService defaultGroup = new ObjService("Group");
            defaultGroup.setValue("GroupID", "default");
            defaultGroup.setValue("Name", this.m_panelInfo.getStringValue("Name"));
            defaultGroup.setValue("Label", Utilities.getResource(this.m_resourceBundle, this.m_panelInfo.getStringValue("Name")));
            defaultGroup.setValue("gridx", "0");
            defaultGroup.setValue("gridy", "0");
            defaultGroup.setValue("gridwidth", "1");
            defaultGroup.setValue("gridheight", "1");

            Vector groups = panelInfo.getContainedObjSet("Group");

            boolean isAddDefault = false;
            // Any node whose GroupID matches no group (case ignored) has its GroupID rewritten to
            // "default" in its MibNode object. The rewrite is what lets the second pass put it in
            // the fallback box.
            for (int j = 0; j < this.m_mibNodePanelVector.size(); j++)
            {
                SnmpMibNodePanel panel = (SnmpMibNodePanel)this.m_mibNodePanelVector.get(j);
                ObjService mibNode = panel.getMibNode();
                String strGroupID = mibNode.getStringValue("GroupID");
                boolean isFoundGroupID = false;
                for (int i = 0; i < groups.size(); i++)
                {
                    ObjService group = (ObjService)groups.get(i);
                    if (strGroupID.equalsIgnoreCase(group.getStringValue("GroupID")))
                    {
                        isFoundGroupID = true;
                        break;
                    }
                }
                if (!isFoundGroupID)
                {
                    mibNode.setValue("GroupID", defaultGroup.getStringValue("GroupID"));
                    isAddDefault = true;
                }
            }

            // One box per listed group, plus one when the fallback is needed. The fallback takes
            // index 0 and shifts the listed groups by one.
            int iPanelCount = groups.size();
            if (isAddDefault) {
                iPanelCount++;
            }
            setLayout(new GridBagLayout());
            JPanel[] panels = new JPanel[iPanelCount];
            for (int i = 0; i < panels.length; i++)
            {
                panels[i] = new JPanel(new GridBagLayout());
                ObjService group = null;
                if (isAddDefault)
                {
                    if (i == 0) {
                        group = defaultGroup;
                    } else {
                        group = (ObjService)groups.get(i - 1);
                    }
                }
                else {
                    group = (ObjService)groups.get(i);
                }
                int gridy = 0;
                Dimension mibNodeSize = null;
                panels[i].setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), Utilities.getResource(this.m_resourceBundle, group.getStringValue("Name"))));

                String strGroupID = group.getStringValue("GroupID");
                // Nodes keep their vector order inside a box. mibNodeSize is updated for every
                // node, not just matching ones, so it ends as the last node's preferred size.
                for (int j = 0; j < this.m_mibNodePanelVector.size(); j++)
                {
                    SnmpMibNodePanel panel = (SnmpMibNodePanel)this.m_mibNodePanelVector.get(j);
                    mibNodeSize = panel.getPreferredSize();
                    ObjService mibNode = panel.getMibNode();
                    if (mibNode.getStringValue("GroupID").equalsIgnoreCase(strGroupID))
                    {
                        GridBagConstraints gridBagConstraints = new GridBagConstraints();
                        gridBagConstraints.gridx = 0;
                        gridBagConstraints.gridy = gridy;
                        panels[i].add(panel, gridBagConstraints);
                        gridy++;
                    }
                }

                // NullNodePanels adds that many empty spacers below the nodes, each fixed at
                // mibNodeSize. This keeps boxes of equal node count aligned.
                int iNullNodePanels = group.getIntValue("NullNodePanels");
                for (int k = 0; k < iNullNodePanels; k++)
                {
                    GridBagConstraints gridBagConstraints = new GridBagConstraints();
                    gridBagConstraints.gridx = 0;
                    gridBagConstraints.gridy = gridy;
                    JPanel panel = new JPanel();
                    panel.setMinimumSize(mibNodeSize);
                    panel.setPreferredSize(mibNodeSize);
                    panel.setMaximumSize(mibNodeSize);
                    panels[i].add(panel, gridBagConstraints);
                    gridy++;
                }

                GridBagConstraints gridBagConstraints = new GridBagConstraints();
                gridBagConstraints.gridx = group.getIntValue("gridx");
                gridBagConstraints.gridy = group.getIntValue("gridy");
                gridBagConstraints.gridwidth = group.getIntValue("gridwidth");
                gridBagConstraints.gridheight = group.getIntValue("gridheight");

                int iWidth = PanelUtilities.getIntegerWidth(this.m_commandContext, group, "Width", "0");
                Dimension dimension = new Dimension(iWidth, group.getIntValue("Height"));
                // If either Width or Height is 0, the box uses its own preferred size for both.
                // Example: Width 300 with Height 0 still yields the computed preferred size, not
                // 300 wide.
                if ((group.getIntValue("Width") == 0) || (group.getIntValue("Height") == 0)) {
                    dimension = panels[i].getPreferredSize();
                }

                DumpUtil.debug("GroupID is [" + strGroupID + "], PreferredWidth is [" + panels[i].getPreferredSize().width + "], PreferredHeight is [" + panels[i].getPreferredSize().height + "].");

                // Fixing minimum, preferred and maximum to one size makes GridBagLayout show the
                // box at exactly that size.
                panels[i].setMinimumSize(dimension);
                panels[i].setPreferredSize(dimension);
                panels[i].setMaximumSize(dimension);

                add(panels[i], gridBagConstraints);
            }
            DumpUtil.debug("SnmpListPanel PreferredSize is [" + getPreferredSize() + "].");
            result.setValue("ErrCode", "0");
            result.setValue("ErrDesc", "Init Panel Successed.");
            return result;
        }
        catch (Exception e)
        {
            DumpUtil.debug(e);
            result.setValue("ErrCode", "1");
            result.setValue("ErrDesc", "Init Panel UnSuccessed.");
            return result;
        }
    }

    /**
     * Values come from the first element of the first row vector in m_snmpTableRowVector; the
     * argument is not read. Each node extracts its own value from that row.
     */
    public ObjService setValue(ObjService tableObject_)
    {
        ObjService errorObj = new ObjService("Result");
        errorObj.setValue("ErrCode", "1");
        errorObj.setValue("ErrDesc", "Unknown error.");
        Vector rowVector = (Vector)m_snmpTableRowVector.get(0);
        // get(0) throws if the row vector is empty; the exception is outside the try, so it
        // reaches the caller.
        ObjService snmpMibTableInfo = (ObjService)rowVector.get(0);
        if (snmpMibTableInfo == null)
        {
            errorObj.setValue("ErrCode", "2");
            errorObj.setValue("ErrDesc", "table info is null, the panel not init...");
            return errorObj;
        }

        try
        {
            int itemCount = m_mibNodePanelVector.size();
            for (int i = 0; i < itemCount; i++)
            {
                SnmpMibNodePanel snmpMibNodePanel = (SnmpMibNodePanel)m_mibNodePanelVector.get(i);
                // Stops at the first node that fails, so nodes already set keep their new values.
                if (!snmpMibNodePanel.setValue(snmpMibTableInfo))
                {
                    errorObj.setValue("ErrCode", "2");
                    errorObj.setValue("ErrDesc", "set item value return error.");
                    return errorObj;
                }
            }
            errorObj.setValue("ErrCode", "0");
            errorObj.setValue("ErrDesc", "Set ListTablePanel successed...");
            return errorObj;
        }
        catch (Exception e)
        {
            DumpUtil.debug(e);
            return errorObj;
        }
    }

    public void saveToPanel()
    {
        int itemCount = m_mibNodePanelVector.size();
        for (int i = 0; i < itemCount; i++)
        {
            SnmpMibNodePanel snmpMibNodePanel = (SnmpMibNodePanel)m_mibNodePanelVector.get(i);
            snmpMibNodePanel.saveToPanel();
        }
    }

    /**
     * Returns ErrCode "0" with a RowSet keyed by each node's logic name. A node is included only
     * if it is not read-only and is either changed or SaveAll is "true". With nothing to include,
     * ErrCode stays "1" and no RowSet is attached.
     */
    public ObjService getValue()
    {
        ObjService resultObject = new ObjService("Result Object");
        resultObject.setValue("ErrCode", "1");
        resultObject.setValue("ErrDesc", "Not found the changed item...");
        ObjService snmpMibTableInfo = (ObjService)m_snmpMibTableInfoVector.get(0);
        // SaveAll is compared ignoring case, so "TRUE" also sends every writable node.
        String saveAll = snmpMibTableInfo.getStringValue("SaveAll");
        ObjService rowSet = new ObjService("RowSet");
        int itemCount = m_mibNodePanelVector.size();
        int changedCount = 0;
        for (int i = 0; i < itemCount; i++)
        {
            SnmpMibNodePanel snmpMibNodePanel = (SnmpMibNodePanel)m_mibNodePanelVector.get(i);
            if (snmpMibNodePanel == null)
            {
                DumpUtil.debug("item is null, i is : " + i);
                continue;
            }
            else
            {
                if ((!snmpMibNodePanel.isReadonlyMibNode()) && ((snmpMibNodePanel.isChanged()) || (saveAll.equalsIgnoreCase("true"))))
                {
                    String value = snmpMibNodePanel.getValue2();
                    rowSet.setValue(snmpMibNodePanel.getLogicName(), value);
                    changedCount++;
                }
            }
        }
        if (changedCount != 0)
        {
            resultObject.setValue("ErrCode", "0");
            resultObject.setValue("ErrDesc", "There is " + changedCount + " item changed");
            resultObject.addContainedObject(rowSet);
        }
        return resultObject;
    }

    /**
     * Read-only nodes are not validated. The first invalid node ends the check, and only after all
     * nodes pass does the checker test the rows and nodes together.
     */
    public boolean checkUI()
    {
        int itemCount = m_mibNodePanelVector.size();
        for (int i = 0; i < itemCount; i++)
        {
            SnmpMibNodePanel snmpMibNodePanel = (SnmpMibNodePanel)m_mibNodePanelVector.get(i);
            if (!(snmpMibNodePanel.isReadonlyMibNode()))
            {
                ObjService osResult = new ObjService();
                boolean bIsValid = snmpMibNodePanel.checkUI(osResult);
                DumpUtil.debug(osResult);
                if (!bIsValid) {
                    return false;
                }
            }
        }
        if (m_checker != null) {
            return m_checker.isValid(m_snmpTableRowVector, m_mibNodePanelVector);
        }
        return true;
    }

    /**
     * True as soon as any node reports a change, including read-only nodes, unlike getValue.
     */
    public boolean isChanged()
    {
        int itemCount = m_mibNodePanelVector.size();
        for (int i = 0; i < itemCount; i++)
        {
            SnmpMibNodePanel snmpMibNodePanel = (SnmpMibNodePanel)m_mibNodePanelVector.get(i);
            if (snmpMibNodePanel.isChanged()) {
                return true;
            }
        }

        return false;
    }

    public void onAdd()
    {
    }

    public void onModify()
    {
    }

    public void onDelete()
    {
    }

    public void onView()
    {
    }

    public void onRefresh()
    {
        refreshPanel();
    }

    public void onQuery()
    {
    }

    /**
     * Does nothing when no rows are stored; otherwise reloads the nodes from the first row through
     * setValue.
     */
    public void refresh()
    {
    	if (m_snmpTableRowVector.size() < 1) {
    		return ;
    	}
        Vector rowVector = (Vector)m_snmpTableRowVector.get(0);
        ObjService rowSet = (ObjService)rowVector.get(0);
        setValue(rowSet);
    }

    /**
     * Always false for this panel; saving goes through save or the TASK_SAVE task instead.
     */
    public boolean isSaveable()
    {
        return false;
    }

    /**
     * Queues a task that does the same work as save but reports only through the task's result
     * object. It shows no dialogs, changes no cursor, does no refresh and does not call
     * saveToPanel.
     */
    protected void getSaveTask(TasksProcesser executer)
    {
        final SnmpUnitPanel compoment = this;
        ProcessTask task = new ProcessTask() {
            public void run() {
                this.source = SnmpListPanel.this;
                Logger logger = LogManager.getLogger("Security");
                ObjService log = new ObjService("rcdevicelog");

                String ipaddress = SnmpListPanel.this.m_snmpParams.getStringValue("IPAddress");
                log.setValue("strLocation", ipaddress + "&");
                log.setValue("iRCNetNodeID", SnmpListPanel.this.m_snmpParams.getStringValue("NetNodeID"));
                try
                {
                    // An unchanged panel ends the task with ErrCode 100000, and invalid input with
                    // 100001. Neither writes a log entry.
                    if (!(SnmpListPanel.this.isChanged()))
                    {
                        this.result.setValue("ErrCode", "100000");
                        this.result.setValue("ErrDesc", "not found modify item...");
                        return;
                    }

                    if (!SnmpListPanel.this.checkUI())
                    {
                        this.result.setValue("ErrCode", "100001");
                        this.result.setValue("ErrDesc", "found invalid item...");
                        return;
                    }
                    Operator modifyOperator = Operator.getOperator(SnmpListPanel.this.m_commandContext, (ObjService)SnmpListPanel.this.m_snmpMibTableInfoVector.get(0), "ModifyOperator", compoment);

                    String panelName = SnmpListPanel.this.m_panelInfo.getStringValue("Label");
                    if (panelName.equalsIgnoreCase("")) {
                        panelName = SnmpListPanel.this.m_panelInfo.getStringValue("TableName");
                    }

                    String config = Utilities.getResource(Resource.RESOURCE, "CONFIG");
                    log.setValue("strOperation", panelName + " : " + config);

                    ObjService osResult = SnmpListPanel.this.getValue();
                    ObjService pollCondition = SnmpListPanel.this.m_snmpParams.clone();
                    pollCondition.setValue("TableName", (String)SnmpListPanel.this.m_tableNameVector.get(0));
                    // The operator receives a clone of the SNMP parameters with TableName and the
                    // RowSet from getValue added.
                    pollCondition.addContainedObject(osResult.objectAt("RowSet", 0));
                    osResult = modifyOperator.execute(pollCondition);
                    this.result.setValue("isPromptResult", modifyOperator.isPromptResult());
                    String strErrcode = osResult.getStringValue("ErrCode");
                    // Operator code "-100" is passed on unchanged and "22" becomes "1"; any other
                    // non-zero code becomes 100002. Every failure is logged with shSuccessFlag
                    // "1".
                    if (!strErrcode.equals("0"))
                    {
                        if (strErrcode.equals("-100")) {
                            this.result.setValue("ErrCode", "-100");
                        } else if (strErrcode.equals("22")) {
                            this.result.setValue("ErrCode", "1");
                        } else {
                            this.result.setValue("ErrCode", "100002");
                        }
                        log.setValue("shSuccessFlag", "1");
                        logger.log(log);
                        this.result.setValue("ErrDesc", modifyOperator.getPrompt());
                        TempletContext.netLogger.debug("setInfo ErrCode : [" + osResult.getStringValue("ErrCode") + "]");
                        TempletContext.netLogger.debug("setInfo ErrDesc : [" + osResult.getStringValue("ErrDesc") + "]");
                        return;
                    }
                    ObjService tableInfo = (ObjService)SnmpListPanel.this.m_snmpMibTableInfoVector.get(0);
                    // ModifyRefresh is passed on in the result, so whoever runs the task can
                    // decide to refresh.
                    this.result.setValue("ModifyRefresh", tableInfo.getStringValue("ModifyRefresh"));
                    log.setValue("shSuccessFlag", "0");
                    logger.log(log);
                    this.result.setValue("ErrCode", "0");
                    this.result.setValue("ErrDesc", modifyOperator.getPrompt());
                    TempletContext.netLogger.debug("setInfo ErrCode : [" + osResult.getStringValue("ErrCode") + "]");
                    TempletContext.netLogger.debug("setInfo ErrDesc : [" + osResult.getStringValue("ErrDesc") + "]");
                    return;
                }
                catch (Exception e)
                {
                    String info = Utilities.getResource(Resource.RESOURCE, "SNMP_SAVE_DATA_ERROR");
                    log.setValue(info, 2);
                    logger.log(log);
                    this.result.setValue("ErrCode", "100003");
                    this.result.setValue("ErrDesc", info);
                    TempletContext.netLogger.debug(e);
                    // The change listener is notified only when the task throws, not after a
                    // normal success or failure.
                    if (SnmpListPanel.this.changeListener != null)
                    {
                        ChangeEvent e1 = new ChangeEvent(this);
                        SnmpListPanel.this.changeListener.stateChanged(e1);
                    }
                }
            }
        };
        executer.addTaskProcess(task);
    }

    /**
     * Any type other than TASK_REFRESH or TASK_SAVE adds no task.
     */
    public void getProcessTasks(TasksProcesser executer, String type)
    {
        if (type.equals("TASK_REFRESH"))
            super.getProcessTasks(executer, type);
        else if (type.equals("TASK_SAVE"))
            getSaveTask(executer);
    }

    /**
     * Returns true without contacting the device when nothing changed (code 2) or validation fails
     * (code 3). The caller must read m_result to tell these apart from a real save.
     */
    public boolean save()
    {
        if (!isChanged())
        {
            this.m_result.setValue("ErrCode", "2");
            this.m_result.setValue("ErrDesc", "not found modify item...");
            return true;
        }

        if (!checkUI())
        {
            this.m_result.setValue("ErrCode", "3");
            this.m_result.setValue("ErrDesc", "found invalid item...");
            return true;
        }
        Logger logger = LogManager.getLogger("Security");
        ObjService log = new ObjService("rcdevicelog");
        String ipaddress = this.m_snmpParams.getStringValue("IPAddress");
        log.setValue("strLocation", ipaddress + "&");
        log.setValue("iRCNetNodeID", this.m_snmpParams.getStringValue("NetNodeID"));

        // The owner window carries the wait cursor while the operator runs. The cursor is reset
        // after execute and again in the catch block.
        Window ownerWindow = Utilities.getWindowForComponent(this.m_parentComponent);

        try
        {
            Operator modifyOperator = Operator.getOperator(this.m_commandContext, (ObjService)this.m_snmpMibTableInfoVector.get(0), "ModifyOperator", this);

            String panelName = this.m_panelInfo.getStringValue("Label");
            if (panelName.equalsIgnoreCase("")) {
                panelName = this.m_panelInfo.getStringValue("TableName");
            }
            String config = Utilities.getResource(Resource.RESOURCE, "CONFIG");
            log.setValue("strOperation", panelName + " : " + config);

            ObjService result = getValue();
            ObjService pollCondition = this.m_snmpParams.clone();
            pollCondition.setValue("TableName", (String)this.m_tableNameVector.get(0));
            pollCondition.addContainedObject(result.objectAt("RowSet", 0));
            ownerWindow.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            result = modifyOperator.execute(pollCondition);
            // Only the numeric ErrCode is tested here, so any non-zero value counts as failure.
            // Unlike the task, the code is not mapped and m_result always gets "1".
            int iErrcode = result.getIntValue("ErrCode");
            ownerWindow.setCursor(Cursor.getDefaultCursor());

            if (iErrcode != 0)
            {
                log.setValue("shSuccessFlag", "1");
                logger.log(log);
                if ((this.m_isShowResult) && (modifyOperator.isPromptResult())) {
                    Poster.info(this, modifyOperator.getPrompt());
                }
                this.m_result.setValue("ErrCode", "1");
                this.m_result.setValue("ErrDesc", modifyOperator.getPrompt());
                DumpUtil.debug("setInfo ErrCode : [" + result.getStringValue("ErrCode") + "]");
                DumpUtil.debug("setInfo ErrDesc : [" + result.getStringValue("ErrDesc") + "]");
                return false;
            }

            ObjService tableInfo = (ObjService)this.m_snmpMibTableInfoVector.get(0);
            String modifyRefresh = tableInfo.getStringValue("ModifyRefresh");
            // m_isWaitingDialog is cleared while refreshPanel and saveToPanel run, and set back
            // afterwards here or in the catch block.
            this.m_isWaitingDialog = false;
            // The panel is re-read from the device only when the table info's ModifyRefresh is
            // "true" (case ignored).
            if (modifyRefresh.equalsIgnoreCase("true")) {
                refreshPanel();
            }
            this.saveToPanel();
            if ((this.m_isShowResult) && (modifyOperator.isPromptResult())) {
                Poster.info(this, modifyOperator.getPrompt());
            }
            this.m_result.setValue("ErrCode", "0");
            this.m_result.setValue("ErrDesc", modifyOperator.getPrompt());
            this.m_isWaitingDialog = true;
            log.setValue("shSuccessFlag", "0");
            logger.log(log);
            DumpUtil.debug("setInfo ErrCode : [" + result.getStringValue("ErrCode") + "]");
            DumpUtil.debug("setInfo ErrDesc : [" + result.getStringValue("ErrDesc") + "]");

            return true;
        }
        catch (Exception e)
        {
            this.m_isWaitingDialog = true;
            if (this.m_isShowResult) {
                Poster.info(this, Utilities.getResource(Resource.RESOURCE, "SNMP_SAVE_DATA_ERROR"));
            }
            this.m_result.setValue("ErrCode", "1");
            this.m_result.setValue("ErrDesc", Utilities.getResource(Resource.RESOURCE, "SNMP_SAVE_DATA_ERROR"));
            DumpUtil.debug(e);
            ownerWindow.setCursor(Cursor.getDefaultCursor());
        }
        return false;
    }

    /**
     * Applies defaults only to writable nodes whose default text is not empty, so other nodes keep
     * their current values.
     */
    public void defaultValue()
    {
        int itemCount = m_mibNodePanelVector.size();
        for (int i = 0; i < itemCount; i++)
        {
            SnmpMibNodePanel snmpMibNodePanel = (SnmpMibNodePanel)m_mibNodePanelVector.get(i);
            if (!(SnmpMibNodePanel.isReadonlyMibNode(snmpMibNodePanel.getMibNode())))
            {
                String defaultValue = snmpMibNodePanel.getDefaultValue();
                if (!(defaultValue.equals("")))
                    snmpMibNodePanel.setDefaultValue();
            }
        }
    }

    /**
     * An unchanged panel counts as valid without running any node or checker validation.
     */
    public boolean checkValue()
    {
        if (!isChanged()) {
            return true;
        }
        return checkUI();
    }
}
