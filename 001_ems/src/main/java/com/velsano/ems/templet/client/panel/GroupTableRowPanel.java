/*
 * Shows one SNMP table row as a form of editable node panels, shared by every panel that names the
 * same table. `initPanel` picks a master: the first `GroupTableRowPanel` in `m_snmpUnitPanels`
 * whose TableName matches case-insensitively, or the panel itself when none matches. Only the
 * master loads table info, builds node panels in `init` and holds the row data; the other panels
 * reuse the master's node panels and lay them out for their own tab. `refreshPanel` and `save` are
 * passed on to the master. `refreshPanel` fetches rows and pushes the first row into the node
 * panels through `setValue`. `save` validates, sends the changed values through one modify
 * operator per table, writes a security log entry and commits the panels.
 */
package com.velsano.ems.templet.client.panel;

import com.velsano.ems.templet.client.checker.Checker;
import com.velsano.ems.templet.client.operator.Operator;
import com.velsano.ems.templet.client.util.ExcelOperator;
import com.velsano.ems.templet.client.util.IndexChanger;
import com.velsano.ems.templet.client.util.PanelUtilities;
import com.velsano.ems.templet.client.util.Resource;
import com.velsano.ems.templet.client.util.SnmpUtilities;
import com.velsano.ems.templet.client.util.TasksProcesser;
import com.velsano.ems.templet.util.DumpUtil;
import com.velsano.ems.templet.util.Utilities;
import com.velsano.ems.viewWork.tools.ObjResource;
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
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

public class GroupTableRowPanel
        extends SnmpUnitPanel
        implements ActionListener {
    private static final long serialVersionUID = -7674552103129605333L;
    /**
     * One Vector per table holding that table's index node panels; only the master fills it, in
     * `init`.
     */
    protected Vector m_indexNodePanel = new Vector();
    /**
     * Flat list of every node panel across all tables, in creation order; non-master panels read
     * the master's list instead of their own.
     */
    protected Vector<SnmpMibNodePanel> m_mibNodePanel = new Vector();
    /**
     * One Vector of node panels per table, where position c matches position c of
     * `m_snmpMibTableInfoVector`; used for change detection, `setValue` and `save`.
     */
    protected Vector m_tableNodePanel = new Vector();
    /**
     * One modify operator per entry of `m_tableNameVector`, indexed the same way as the table info
     * vector.
     */
    protected Vector<Operator> m_modifyOperator = new Vector();
    /**
     * Filled by `initNormalSytle` from the first node panel's preferred size and the column count.
     */
    protected Dimension m_preferredSize = new Dimension();
    /**
     * Optional cross-field validator built from the first table's info; it listens to node value
     * changes and is consulted last in `checkUI`.
     */
    protected Checker m_checker;
    /**
     * Stays null until `initPanel` runs, so any method that reads `master` needs `initPanel` to
     * have run first.
     */
    protected GroupTableRowPanel master;
    protected boolean initialized = false;

    /**
     * Wraps this panel in a refresh or save task for the processor; any other type string adds
     * nothing, and a null type throws.
     */
    public void getProcessTasks(TasksProcesser executer, String type) {
        if (type.equals("TASK_REFRESH")) {
            GroupTableRowPanelRefreshTask task = new GroupTableRowPanelRefreshTask(this);
            executer.addTaskProcess(task);
        } else if (type.equals("TASK_SAVE")) {
            GroupTableRowPanelSaveTask task = new GroupTableRowPanelSaveTask(this);
            executer.addTaskProcess(task);
        }
    }

    public GroupTableRowPanel getMaster() {
        return this.master;
    }

    /**
     * Returns the master's live vector, so callers on any panel of the table see the same node
     * panels.
     */
    public Vector getMibNodePanels() {
        return this.master.m_mibNodePanel;
    }

    /**
     * Identity comparison: true only for the panel that `initPanel` chose as its own master.
     */
    public boolean isMaster() {
        if (this == this.master) {
            return true;
        }
        return false;
    }

    /**
     * Builds a one-row model with a column labelled by each node panel's label, holding its
     * current component value, and writes it under the master's TableName. A write error is only
     * logged: the dialog is hidden and true is returned either way.
     */
    public boolean export(String strFileName) {
        WaitingDialog wdlg = Utilities.getNewWaitingDialog(this);

        wdlg.showDialog();

        DataModel model = new DataModel();
        Vector rowData = new Vector();
        for (int i = 0; i < this.master.m_mibNodePanel.size(); ++i) {
            String strLable = this.master.m_mibNodePanel.get(i)
                    .getLabel();
            DataColumn column = new DataColumn(strLable);
            model.addColumn(column);

            String strValue = this.master.m_mibNodePanel.get(i)
                    .getComponentValue();
            rowData.addElement(strValue);
        }
        model.addRow(rowData);

        ExcelOperator writer = new ExcelOperator();
        try {
            writer.write(model, strFileName,
                    this.master.m_panelInfo.getStringValue("TableName"), this);
        } catch (Exception e) {
            DumpUtil.debug(e);
        }
        wdlg.hideDialog();
        return true;
    }

    /**
     * Only logs a separator line; no action is taken.
     */
    public void actionPerformed(ActionEvent event) {
        DumpUtil.debug("-----------------------------------------------");
    }

    /**
     * An unchanged form passes without validation, so `checkUI` runs only once some table has an
     * edited node.
     */
    public boolean checkValue() {
        if (!isChanged()) {
            return true;
        }
        return checkUI();
    }

    /**
     * Called at the end of a successful `save`; each of the master's node panels handles its own
     * `saveToPanel`.
     */
    public void saveToPanel() {
        int itemCount = this.master.m_mibNodePanel.size();
        for (int i = 0; i < itemCount; ++i) {
            SnmpMibNodePanel snmpMibNodePanel = this.master.m_mibNodePanel.get(i);
            snmpMibNodePanel.saveToPanel();
        }
    }

    /**
     * Read-only nodes and nodes whose default is the empty string keep their current value; every
     * other node is reset to its default.
     */
    public void defaultValue() {
        int itemCount = this.master.m_mibNodePanel.size();
        for (int i = 0; i < itemCount; ++i) {
            SnmpMibNodePanel snmpMibNodePanel = this.master.m_mibNodePanel.get(i);
            if (SnmpMibNodePanel.isReadonlyMibNode(snmpMibNodePanel.getMibNode())) continue;
            String defaultValue = snmpMibNodePanel.getDefaultValue();
            if (defaultValue.equals("")) continue;
            snmpMibNodePanel.setDefaultValue();
        }
    }

    /**
     * Returns true at the first table index with a changed node; with no tables it returns false.
     */
    public boolean isChanged() {
        for (int i = 0; i < this.master.m_tableNodePanel.size(); ++i) {
            if (!isChanged(i)) continue;
            return true;
        }
        return false;
    }

    /**
     * A bad index or a non-Vector entry throws inside the try and yields false rather than
     * propagating.
     */
    public boolean isChanged(int iTableIndex) {
        try {
            Vector tableNodePanel = (Vector) this.master.m_tableNodePanel.get(iTableIndex);
            int itemCount = tableNodePanel.size();
            for (int i = 0; i < itemCount; ++i) {
                SnmpMibNodePanel snmpMibNodePanel = (SnmpMibNodePanel) tableNodePanel.get(i);
                if (!snmpMibNodePanel.isChanged()) continue;
                return true;
            }
            return false;
        } catch (Exception e) {
            DumpUtil.debug(e);
            return false;
        }
    }

    /**
     * Validates each writable node in order and returns false at the first invalid one. Then, if a
     * checker exists, its verdict on the master's rows and node panels decides. Any exception
     * yields false.
     */
    public boolean checkUI() {
        try {
            int itemCount = this.master.m_mibNodePanel.size();
            for (int i = 0; i < itemCount; ++i) {
                SnmpMibNodePanel snmpMibNodePanel = this.master.m_mibNodePanel.get(i);
                ObjService osResult = new ObjService();
                if (snmpMibNodePanel.isReadonlyMibNode()) continue;
                boolean bIsValid = snmpMibNodePanel.checkUI(osResult);
                // Each node's check result is only logged; the boolean from `checkUI` alone
                // decides validity.
                DumpUtil.debug(osResult);
                if (bIsValid) continue;
                return false;
            }
            if (this.m_checker == null) {
                return true;
            }
            return this.m_checker.isValid(this.master.m_snmpTableRowVector, this.master.m_mibNodePanel);
        } catch (Exception e) {
            DumpUtil.debug(e);
        }
        return false;
    }

    public void destroyView() {
    }

    /**
     * Reports the Swing preferred size, which the layout methods shape through the components they
     * add.
     */
    public Dimension getPanelSize() {
        return getPreferredSize();
    }

    public boolean initPanel() {
        // The first panel bound to the same table acts as master; the others share its data.
        int i;
        // Scans the sibling panels in list order and takes the first `GroupTableRowPanel` whose
        // TableName equals this one's, ignoring case.
        for (i = 0; i < this.m_snmpUnitPanels.size(); ++i) {
            SnmpUnitPanel panel = (SnmpUnitPanel) this.m_snmpUnitPanels
                    .get(i);
            if (!(panel instanceof GroupTableRowPanel)) continue;
            GroupTableRowPanel groupPanel = (GroupTableRowPanel) panel;
            if (!groupPanel.getPanelInfo()
                    .getStringValue("TableName")
                    .equalsIgnoreCase(getPanelInfo()
                            .getStringValue("TableName")))
                continue;
            this.master = groupPanel;
            break;
        }

        // With no matching sibling, this panel becomes its own master and will load the table
        // itself.
        if (this.master == null) {
            this.master = this;
        }

        String tableName = this.m_panelInfo.getStringValue("TableName");

        String strIsShowResult = this.m_panelInfo.getStringValue("ShowResult");
        // Only the value "false" (any case) turns result popups off; any other value leaves
        // `m_isShowResult` as it was.
        if (strIsShowResult.equalsIgnoreCase("false")) {
            this.m_isShowResult = false;
        }

        String strIsReadOnly = this.m_panelInfo.getStringValue("IsReadOnly");
        // Unlike ShowResult, this flag is set either way: "true" (any case) makes the panel
        // read-only, and anything else clears it.
        if (strIsReadOnly.equalsIgnoreCase("true"))
            this.m_isReadOnly = true;
        else {
            this.m_isReadOnly = false;
        }

        // Copies ConfigFile into the SNMP parameters, which later travel to the refresh and modify
        // operators.
        this.m_snmpParams.setValue("ConfigFile", this.m_panelInfo
                .getStringValue("ConfigFile"));

        // A combined name such as "A+B" yields two entries, and `initOperator` later creates one
        // modify operator for each.
        String[] tableNameList = Utilities.StringSplit(tableName, '+');
        for (i = 0; i < tableNameList.length; ++i) {
            this.m_tableNameVector.add(tableNameList[i]);
        }

        // Builds one IndexChanger per configured entry; an entry that throws is logged and
        // skipped, and the rest are still added.
        if (this.m_panelInfo.objectSize("IndexChanger") > 0) {
            for (i = 0; i < this.m_panelInfo
                    .objectSize("IndexChanger"); ++i) {
                try {
                    ObjResource indexChangerObj = this.m_panelInfo
                            .objectAt("IndexChanger", i);
                    IndexChanger changer = IndexChanger.getInstanceChanger(this, indexChangerObj);

                    this.m_indexChangerVector.add(changer);
                } catch (Exception e) {
                    DumpUtil.debug(e);
                }
            }
        }

        // Only the master queries table info; a failure aborts `initPanel` with false before any
        // node panels are built. A non-master takes the master's vector reference as it stands at
        // this moment, so the master's `initPanel` must have run first.
        if (isMaster()) {
            if (!snmpGetInfo()) {
                return false;
            }
            this.m_refreshOperator = getRefreshOperator();
        } else {
            this.m_snmpMibTableInfoVector = this.master.m_snmpMibTableInfoVector;
        }

        init();
        repaint();
        return true;
    }

    /**
     * The master builds node panels for every table and wires up the checker and operators; every
     * panel then lays itself out.
     */
    public boolean init() {
        if (isMaster()) {
            this.m_tableNodePanel.clear();

            // Uses the first table's info, so an empty table info vector throws here.
            this.m_checker = Checker.getChecker(this.m_commandContext, (ObjService) this.m_snmpMibTableInfoVector
                    .get(0), this);
            for (int c = 0; c < this.m_snmpMibTableInfoVector.size(); ++c) {
                Vector panelVector = new Vector();
                Vector indexPanelVector = new Vector();

                ObjService snmpMibTableInfo = (ObjService) this.m_snmpMibTableInfoVector.get(c);
                snmpMibTableInfo.getStringValue("Name");
                String tableType = snmpMibTableInfo.getStringValue("Type");

                // A list-type table is only logged; its nodes are still processed like any other.
                if (tableType.equalsIgnoreCase("list")) {
                    DumpUtil.debug("SnmpTableRowPanel cannot display list table...");
                }

                int mibNodeCount = snmpMibTableInfo.objectSize("MibNode");

                ObjService tableInfo = new ObjService("MibTable");
                Utilities.copyPropreties(snmpMibTableInfo, tableInfo);
                for (int i = 0; i < mibNodeCount; ++i) {
                    SnmpMibNodePanel snmpMibNodePanel = null;

                    ObjService mibNode = (ObjService) snmpMibTableInfo
                            .objectAt("MibNode", i);
                    // Three kinds of node get no panel: index nodes of every table after the first
                    // (so the row's index appears once), hidden nodes, and nodes without a GroupID
                    // when the table defines groups. For example, in a grouped table, a node with
                    // an empty GroupID is dropped.
                    if ((SnmpMibNodePanel.isIndexMibNode(mibNode)) && (c != 0)) {
                    }
                    else if (SnmpMibNodePanel.isHide(mibNode)) {
                    }
                    else if ((mibNode.getStringValue("GroupID")
                            .equals(""))
                            && (snmpMibTableInfo.objectSize("Group") != 0)) {
                    }
                    else {
                        snmpMibNodePanel = SnmpMibNodePanel.getSnmpMibNodePanel(mibNode);
                        snmpMibNodePanel.setParentComponent(this);

                        // The properties of the node's group are copied onto the table-level
                        // `tableInfo`, and that same object is handed to every node of this table.
                        String gid = mibNode.getStringValue("GroupID");
                        ObjService group = Utilities.getChild(snmpMibTableInfo, "Group", "GroupID", gid);

                        if (group != null) {
                            Utilities.copyPropreties(group, tableInfo);
                        }

                        snmpMibNodePanel.setTableInfo(tableInfo);

                        // The node receives the list of panels built so far, which does not yet
                        // include itself.
                        snmpMibNodePanel.initSnmpMibNodePanel(this.m_commandContext, mibNode, this.m_mibNodePanel);
                        // Both arguments start as the whole row vector; `setValue` later replaces
                        // the second with the actual first row.
                        snmpMibNodePanel.setRowSet(this.m_snmpTableRowVector, this.m_snmpTableRowVector);
                        if (this.m_isReadOnly) {
                            snmpMibNodePanel.setReadonly(true);
                        }

                        this.m_mibNodePanel.add(snmpMibNodePanel);
                        // Each node reports value changes to the checker, so cross-field rules can
                        // react while editing.
                        if (this.m_checker != null) {
                            snmpMibNodePanel.addNodeValueChangeListener(this.m_checker);
                        }

                        panelVector.add(snmpMibNodePanel);
                        // Index nodes are also kept in the table's panel list, so they take part
                        // in `setValue` and in all-value row sets.
                        if (SnmpMibNodePanel.isIndexMibNode(mibNode)) {
                            indexPanelVector.add(snmpMibNodePanel);
                        }
                    }
                }
                // One entry is added per table even when it is empty, keeping the per-table
                // vectors aligned with the table info positions.
                this.m_indexNodePanel.add(indexPanelVector);
                this.m_tableNodePanel.add(panelVector);
            }

            // The checker gets the complete node list only after every table has been processed.
            if (this.m_checker != null) {
                this.m_checker.setMibNodePanelVector(this.m_mibNodePanel);
            }

            initOperator();
        }

        // Runs on master and non-master alike; every layout path reads the master's node panels.
        initSytle();
        return true;
    }

    /**
     * The group layout is used when either this panel's config or the first table's info defines
     * Group entries; otherwise all nodes go into a single grid.
     */
    public ObjService initSytle() {
        if (this.m_panelInfo.objectSize("Group") > 0) {
            return initGroupStyle();
        }
        if (((ObjService) this.master.m_snmpMibTableInfoVector.get(0))
                .objectSize("Group") > 0) {
            return initGroupStyle();
        }

        return initNormalSytle();
    }

    /**
     * Lays the master's node panels into titled sub-panels, one per group whose TabName matches
     * this panel's TabName, and places each sub-panel by its grid settings. Success sets ErrCode
     * "0"; any exception is logged and sets ErrCode "1".
     */
    public ObjService initGroupStyle() {
        ObjService result = new ObjService("Result");
        try {
            String strTabName = this.m_panelInfo.getStringValue("TabName");
            // Works on an `ObjService` built from the master's panel info; when that info has no
            // groups, the first table's groups are added to it.
            ObjService panelInfo = Utilities.ObjResource2ObjService(this.master.m_panelInfo);

            Vector<ObjService> snmpMibTableInfoVector = this.master.m_snmpMibTableInfoVector;
            Vector<SnmpMibNodePanel> mibNodePanel = this.master.m_mibNodePanel;

            ObjService snmpMibTableInfo = (ObjService) snmpMibTableInfoVector.get(0);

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

            // A synthetic "default" group, labelled from the panel's Name through the resource
            // bundle and placed at grid cell (0,0), collects nodes that belong to no known group.
            ObjService defaultGroup = new ObjService("Group");
            defaultGroup.setValue("GroupID", "default");
            defaultGroup.setValue("Name", panelInfo
                    .getStringValue("Name"));
            defaultGroup.setValue("Label", Utilities.getResource(this.m_resourceBundle, panelInfo.getStringValue("Name")));
            defaultGroup.setValue("gridx", "0");
            defaultGroup.setValue("gridy", "0");
            defaultGroup.setValue("gridwidth", "1");
            defaultGroup.setValue("gridheight", "1");

            Vector groups = panelInfo.getContainedObjSet("Group");

            boolean isAddDefault = false;
            // Any node whose GroupID matches no group (ignoring case) has its mib node rewritten
            // to GroupID "default". This change stays on the node for later layouts on any panel.
            for (int j = 0; j < mibNodePanel.size(); ++j) {
                SnmpMibNodePanel panel = mibNodePanel.get(j);

                ObjService mibNode = panel.getMibNode();

                String strGroupID = mibNode.getStringValue("GroupID");

                boolean isFoundGroupID = false;
                for (int i = 0; i < groups.size(); ++i) {
                    ObjService group = (ObjService) groups.get(i);
                    if (strGroupID.equalsIgnoreCase(group.getStringValue("GroupID"))) {
                        isFoundGroupID = true;
                        break;
                    }
                }

                if (isFoundGroupID) continue;
                mibNode.setValue("GroupID", defaultGroup.getStringValue("GroupID"));

                isAddDefault = true;
            }

            // With three groups plus the default, four slots are built: slot 0 is the default
            // group and slots 1 to 3 map to groups 0 to 2.
            int iPanelCount = groups.size();
            if (isAddDefault) {
                iPanelCount++;
            }

            setLayout(new GridBagLayout());
            for (int i = 0; i < iPanelCount; ++i) {
                ObjService group = null;
                if (isAddDefault) {
                    if (i == 0)
                        group = defaultGroup;
                    else
                        group = (ObjService) groups.get(i - 1);
                } else {
                    group = (ObjService) groups.get(i);
                }

                String strGroupID = group.getStringValue("GroupID");

                // Groups whose TabName differs (ignoring case) from this panel's TabName are
                // skipped, so each panel shows only its own tab's groups.
                if (!strTabName.equalsIgnoreCase(group.getStringValue("TabName"))) continue;
                JPanel gpanel = new JPanel(new GridBagLayout());
                String border = group.getStringValue("Border");
                // An empty Border gives an etched border titled with the group's resource name,
                // "border" gives a plain etched border, and any other value gives none.
                if (border.equals("")) {
                    gpanel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), Utilities.getResource(this.m_resourceBundle, group.getStringValue("Name"))));
                } else if (border.equals("border")) {
                    gpanel.setBorder(BorderFactory.createEtchedBorder());
                }
                int columnCount = group.getIntValue("Column");
                if (columnCount == 0) {
                    columnCount = 1;
                }
                Vector panels = new Vector();
                for (int j = 0; j < mibNodePanel.size(); ++j) {
                    SnmpMibNodePanel panel = mibNodePanel.get(j);
                    ObjService mibNode = panel.getMibNode();

                    if (!mibNode.getStringValue("GroupID").equalsIgnoreCase(strGroupID))
                        continue;
                    panels.add(panel);
                }

                // The sub-panel fills its grid row by row: with two columns, nodes 0 to 4 land at
                // (0,0), (1,0), (0,1), (1,1) and (0,2).
                for (int j = 0; j < panels.size(); ++j) {
                    GridBagConstraints gridBagConstraints = new GridBagConstraints();
                    gridBagConstraints.gridx = (j % columnCount);
                    gridBagConstraints.gridy = (j / columnCount);

                    // Swing keeps one parent per component, so adding a master-owned node panel
                    // here removes it from any container that held it before.
                    gpanel.add((JPanel) panels.get(j), gridBagConstraints);
                }

                // The group's own gridx, gridy, gridwidth and gridheight place its sub-panel in
                // this panel's grid.
                GridBagConstraints gridBagConstraints = new GridBagConstraints();
                gridBagConstraints.gridx = group.getIntValue("gridx");
                gridBagConstraints.gridy = group.getIntValue("gridy");

                gridBagConstraints.gridwidth = group.getIntValue("gridwidth");
                gridBagConstraints.gridheight = group.getIntValue("gridheight");

                // A fixed size is used only when both Width and Height are nonzero; otherwise the
                // sub-panel's preferred size is used, and minimum, preferred and maximum are all
                // set to that one dimension.
                int iWidth = PanelUtilities.getIntegerWidth(this.m_commandContext, group, "Width", "0");
                Dimension dimension = new Dimension(iWidth, group.getIntValue("Height"));
                if ((iWidth == 0) || (group.getIntValue("Height") == 0)) {
                    dimension = gpanel.getPreferredSize();
                }
                DumpUtil.debug("GroupID is [" + strGroupID + "], PreferredWidth is [" + gpanel.getPreferredSize().width + "], PreferredHeight is [" + gpanel.getPreferredSize().height + "].");

                gpanel.setMinimumSize(dimension);
                gpanel.setPreferredSize(dimension);
                gpanel.setMaximumSize(dimension);

                add(gpanel, gridBagConstraints);
            }

            DumpUtil.debug("SnmpListPanel PreferredSize is [" + getPreferredSize() + "].");

            result.setValue("ErrCode", "0");
            result.setValue("ErrDesc", "Init Panel Successed.");
            return result;
        } catch (Exception e) {
            DumpUtil.debug(e);
            result.setValue("ErrCode", "1");
            result.setValue("ErrDesc", "Init Panel UnSuccessed.");
        }
        return result;
    }

    /**
     * Places every master node panel in one grid whose column count comes from the first table's
     * Column setting. Success sets ErrCode "0"; an exception, such as an empty node list at
     * `get(0)`, sets ErrCode "1".
     */
    public ObjService initNormalSytle() {
        ObjService result = new ObjService("Result");
        try {
            Vector<ObjService> snmpMibTableInfoVector = this.master.m_snmpMibTableInfoVector;
            Vector<SnmpMibNodePanel> mibNodePanel = this.master.m_mibNodePanel;

            ObjService snmpMibTableInfo = (ObjService) snmpMibTableInfoVector.get(0);

            int columnCount = snmpMibTableInfo.getIntValue("Column");
            if (columnCount == 0) {
                columnCount = 1;
            }
            int mibNodeCount = mibNodePanel.size();

            SnmpMibNodePanel panel = mibNodePanel.get(0);
            Dimension si = panel.getPreferredSize();
            int iLabelWidth = PanelUtilities.getIntegerWidth(this.m_commandContext, snmpMibTableInfo, "LabelWidth", "200");
            int iValueWidth = PanelUtilities.getIntegerWidth(this.m_commandContext, snmpMibTableInfo, "ValueWidth", "200");

            // This width formula is overwritten on the next line, so the first node panel's width
            // sets the result: a width of 300 with 2 columns gives 600.
            this.m_preferredSize.width = ((iLabelWidth + iValueWidth + snmpMibTableInfo
                    .getIntValue("XInterval") * 3 + 4) * columnCount);
            DumpUtil.debug("--------------m_preferredStylePanelSize.width is : " + this.m_preferredSize.width);

            this.m_preferredSize.width = (si.width * columnCount);
            DumpUtil.debug("--------------m_preferredStylePanelSize.width is : " + this.m_preferredSize.width);

            this.m_preferredSize.height = ((mibNodeCount / columnCount) * (snmpMibTableInfo.getIntValue("Height") + (0 + snmpMibTableInfo.getIntValue("YInterval")) * 2));
            DumpUtil.debug("--------------m_preferredStylePanelSize.width is : " + this.m_preferredSize.height);

            // The row count is rounded up and replaces the earlier height. With 5 nodes, 2 columns
            // and a panel height of 24, the result is (5+1)/2 = 3 rows times 25, giving 75.
            this.m_preferredSize.height = ((mibNodeCount + columnCount - 1) / columnCount * (si.height + 1));
            DumpUtil.debug("--------------m_preferredStylePanelSize.width is : " + this.m_preferredSize.height);

            setLayout(new GridBagLayout());

            // One constraints object is reused because `GridBagLayout` copies the constraints when
            // each component is added.
            GridBagConstraints gridBagConstraints = new GridBagConstraints();
            for (int i = 0; i < mibNodeCount; ++i) {
                SnmpMibNodePanel snmpMibNodePanel = mibNodePanel.get(i);
                gridBagConstraints.gridx = (i % columnCount);
                gridBagConstraints.gridy = (i / columnCount);

                add(snmpMibNodePanel, gridBagConstraints);
            }

            DumpUtil.debug("panel MaximumSize \tis : " + getMaximumSize().toString());
            DumpUtil.debug("panel MinimumSize \tis : " + getMinimumSize().toString());
            DumpUtil.debug("panel PreferredSize \tis : " + getPreferredSize().toString());

            result.setValue("ErrCode", "0");
            result.setValue("ErrDesc", "Init Panel Successed.");
            return result;
        } catch (Exception e) {
            DumpUtil.debug(e);
            result.setValue("ErrCode", "1");
            result.setValue("ErrDesc", "Init Panel UnSuccessed.");
        }
        return result;
    }

    public boolean isSaveable() {
        return true;
    }

    public void onAdd() {
    }

    public void onDelete() {
    }

    public void onModify() {
    }

    public void onQuery() {
    }

    /**
     * The success flag from `refreshPanel` is discarded here.
     */
    public void onRefresh() {
        refreshPanel();
    }

    /**
     * A non-master defers to its master. Without a refresh operator, the master fetches rows page
     * by page itself. With one, it resets and runs the operator with the SNMP parameters, and
     * succeeds only when ErrCode is "0".
     */
    public boolean refreshPanel() {
        if (isMaster()) {
            // The flag is cleared so the paging loops start; they stop only when it becomes true.
            this.m_isGetAllRows = false;
            if (this.m_refreshOperator == null) {
                showWaitingDialog();
                // Rows are cleared so the fetched pages build up from empty.
                this.m_snmpTableRowVector.clear();

                this.m_strBaseInstance = this.m_panelInfo
                        .getStringValue("BaseInstance");

                // A positive PageCount caps the number of fetches: with 3, fetching stops after
                // three pages even if rows remain. Zero or less keeps fetching until all rows are
                // reported, with no cap.
                int pageCount = this.m_panelInfo.getIntValue("PageCount");
                if (pageCount > 0) {
                    for (int i = 0; i < pageCount; ++i) {
                        // A failed fetch hides the dialog and returns false; rows from earlier
                        // pages stay in the row vector.
                        if (!snmpGetValue()) {
                            hideWaitingDialog();
                            DumpUtil.debug("Can not Get MibInfo");
                            return false;
                        }

                        refresh();
                        if (this.m_isGetAllRows) {
                            break;
                        }
                    }
                } else {
                    while (!this.m_isGetAllRows) {
                        if (!snmpGetValue()) {
                            hideWaitingDialog();
                            DumpUtil.debug("Can not Get MibInfo");
                            return false;
                        }
                        refresh();
                    }

                }

                hideWaitingDialog();
                DumpUtil.debug("-------->execute SnmpUnitPanel.snmpGetValue() success, refresh the Panel data...");
                return true;
            }
            this.m_refreshOperator.reset();
            ObjService result = this.m_refreshOperator
                    .execute(this.m_snmpParams);
            if (result.getStringValue("ErrCode").equalsIgnoreCase(
                    "0")) {
                return true;
            }
            return false;
        }
        return this.master.refreshPanel();
    }

    public void onView() {
    }

    /**
     * Pushes values only when the master holds at least one row.
     */
    public void refresh() {
        if (this.master.m_snmpTableRowVector.size() < 1) {
            return;
        }
        this.master.setValue();
    }

    /**
     * Uses the master's first row, a Vector holding one row set per table; entry j feeds the node
     * panels of table j. The result is false if any node rejects its value, or if an exception
     * occurs, for example when the row has more entries than there are tables.
     */
    public boolean setValue() {
        try {
            Vector rowSetVector = (Vector) this.master.m_snmpTableRowVector.get(0);
            boolean bResult = true;

            for (int j = 0; j < rowSetVector.size(); ++j) {
                Vector panelVector = (Vector) this.master.m_tableNodePanel.get(j);

                ObjService rowSet = (ObjService) rowSetVector.get(j);

                for (int i = 0; i < panelVector.size(); ++i) {
                    SnmpMibNodePanel snmpMibNodePanel = (SnmpMibNodePanel) panelVector.get(i);

                    snmpMibNodePanel.setRowSet(this.master.m_snmpTableRowVector, rowSetVector);

                    if (snmpMibNodePanel.setValue(rowSet)) {
                        continue;
                    }
                    bResult = false;
                }

            }

            return bResult;
        } catch (Exception e) {
            DumpUtil.debug(e);
        }
        return false;
    }

    /**
     * Builds a "RowSet" of changed values or, when all values are requested, an "AllRowSet".
     * Without the all-values flag, without SaveAll "true" and with no change in the table, the set
     * is returned empty.
     */
    public ObjService getValue(int iTableIndex, boolean bIsGetAllValue) {
        ObjService rowSet = new ObjService("RowSet");
        if (bIsGetAllValue) {
            rowSet.setClsName("AllRowSet");
        }

        String saveAll = ((ObjService) this.master.m_snmpMibTableInfoVector.get(iTableIndex))
                .getStringValue("SaveAll");
        boolean bIsSaveAll = false;
        if (saveAll.equalsIgnoreCase("true")) {
            bIsSaveAll = true;
        } else {
            bIsSaveAll = false;
        }

        if ((!bIsGetAllValue) && (!bIsSaveAll) && (!isChanged(iTableIndex))) {
            return rowSet;
        }

        Vector tableNodePanel = (Vector) this.master.m_tableNodePanel.get(iTableIndex);

        int itemCount = tableNodePanel.size();
        for (int i = 0; i < itemCount; ++i) {
            SnmpMibNodePanel snmpMibNodePanel = (SnmpMibNodePanel) tableNodePanel.get(i);
            // In all-values mode every node, index and read-only ones included, is copied.
            // Otherwise only writable non-index nodes that changed are copied, or all of them when
            // SaveAll is set. For example, with an index node, a read-only node and one edited
            // node, only the edited node is included.
            if (bIsGetAllValue) {
                getSnmpMibNodePanelValue(snmpMibNodePanel, rowSet);
            } else if ((!snmpMibNodePanel.isIndexNode())
                    && (!snmpMibNodePanel.isReadonlyMibNode())
                    && ((snmpMibNodePanel.isChanged()) || (bIsSaveAll))) {
                getSnmpMibNodePanelValue(snmpMibNodePanel, rowSet);
            }

        }

        return rowSet;
    }

    /**
     * The node's NodeName and NodeValue become one property of the row set, keyed by the node
     * name.
     */
    protected void getSnmpMibNodePanelValue(SnmpMibNodePanel snmpMibNodePanel, ObjService rowSet) {
        ObjService itemObj = snmpMibNodePanel.getValue();

        String nodeName = itemObj.getStringValue("NodeName");
        String nodeValue = itemObj.getStringValue("NodeValue");

        rowSet.setValue(nodeName, nodeValue);
    }

    /**
     * Creates one operator per table name, reading the table info at the same index; the table
     * info vector needs at least as many entries as there are names.
     */
    protected void initOperator() {
        this.m_modifyOperator.clear();
        for (int i = 0; i < this.m_tableNameVector.size(); ++i) {
            ObjService snmpMibTableInfo = (ObjService) this.m_snmpMibTableInfoVector.get(i);

            Operator modifyOperator = Operator.getOperator(this.m_commandContext, snmpMibTableInfo, "ModifyOperator", this);

            this.m_modifyOperator.add(modifyOperator);
        }
    }

    /**
     * Non-masters defer to the master. m_result codes: "2" means nothing changed and "3" means an
     * invalid item (both return true), "1" means failure (returns false) and "0" means success.
     */
    public boolean save() {
        if (!isMaster()) {
            return this.master.save();
        }
        // The security log entry records the device IP followed by "&", the net node id, and
        // "<Label or TableName> : <CONFIG text>"; it is written once on success or operator
        // failure, but not when an exception is thrown.
        Logger logger = LogManager.getLogger("Security");
        ObjService log = new ObjService("rcdevicelog");
        String ipaddress = this.m_snmpParams.getStringValue("IPAddress");
        log.setValue("strLocation", ipaddress + "&");
        log.setValue("iRCNetNodeID", this.m_snmpParams.getStringValue("NetNodeID"));
        String panelName = this.m_panelInfo.getStringValue("Label");
        if (panelName.equalsIgnoreCase("")) {
            panelName = this.m_panelInfo.getStringValue("TableName");
        }
        String config = Utilities.getResource(Resource.RESOURCE, "CONFIG");
        log.setValue("strOperation", panelName + " : " + config);

        ObjService result = new ObjService();
        Operator statusOperator = null;
        try {
            if (!isChanged()) {
                DumpUtil.debug("--------> not found modify table item, return...");
                this.m_result.setValue("ErrCode", "2");
                this.m_result.setValue("ErrDesc", "not found modify item...");
                return true;
            }
            if (!checkUI()) {
                DumpUtil.debug("--------> found inValid table item, return...");
                this.m_result.setValue("ErrCode", "3");
                this.m_result.setValue("ErrDesc", "found invalid item...");
                return true;
            }
            // Predefined cursor 3 is `Cursor.WAIT_CURSOR`; every exit after this point restores
            // the default cursor.
            setCursor(Cursor.getPredefinedCursor(3));
            // Only changed tables are sent; each one gets a changed-values set and a full-values
            // set built from the same node panels.
            for (int i = 0; i < this.m_tableNodePanel.size(); ++i) {
                if (!isChanged(i)) {
                    continue;
                }
                ObjService osRowSet = getValue(i, false);
                ObjService osAllRowSet = getValue(i, true);
                DumpUtil.debug(osRowSet);
                ObjService tableInfo = (ObjService) this.m_snmpMibTableInfoVector.get(i);

                String tableName = tableInfo.getStringValue("Name");
                String modifyRefresh = tableInfo.getStringValue("ModifyRefresh");
                String modifyRefreshDelay = tableInfo.getStringValue("ModifyRefreshDelay");

                // The instance comes from table i's entry in the first row and is attached to the
                // changed set, so the operator targets that row.
                Vector currentRow = (Vector) this.m_snmpTableRowVector.get(0);
                ObjService singleRowSet = (ObjService) currentRow.get(i);
                String instance = singleRowSet.getStringValue("Instance");
                osRowSet.setValue("Instance", instance);

                // A clone is used so that TableName and the contained row sets never end up in the
                // shared SNMP parameters.
                ObjService pollCondition = (ObjService) this.m_snmpParams.clone();

                pollCondition.setValue("TableName", tableName);

                // The row as last read is passed as "OriginalValue", so the operator receives the
                // new changes, the full values and the prior values together.
                ObjService originalValue = (ObjService) singleRowSet.clone();
                originalValue.setClsName("OriginalValue");

                pollCondition.addContainedObject(osRowSet);
                pollCondition.addContainedObject(osAllRowSet);
                pollCondition.addContainedObject(originalValue);

                statusOperator = (Operator) this.m_modifyOperator.get(i);
                result = statusOperator.execute(pollCondition);
                // The first failing table stops the loop; tables sent before it are not rolled
                // back here. The failure is logged, and the prompt is shown only when both result
                // display and the operator allow it.
                if (!result.getStringValue("ErrCode").equalsIgnoreCase("0")) {
                    log.setValue("shSuccessFlag", "1");
                    logger.log(log);
                    setCursor(Cursor.getDefaultCursor());
                    if ((this.m_isShowResult) && (statusOperator.isPromptResult())) {
                        Poster.info(this, statusOperator.getPrompt());
                    }

                    this.m_result.setValue("ErrCode", "1");
                    this.m_result.setValue("ErrDesc", statusOperator.getPrompt());
                    return false;
                }
                // When ModifyRefresh is "true", the code optionally waits ModifyRefreshDelay
                // milliseconds (a non-numeric value throws and reaches the catch) and then reads
                // the row back through SNMP.
                if (modifyRefresh.equalsIgnoreCase("true")) {
                    if (!modifyRefreshDelay.equalsIgnoreCase("")) {
                        DumpUtil.debug("sleep [" + modifyRefreshDelay + "] ms.");
                        Thread.sleep(Integer.parseInt(modifyRefreshDelay));
                    }
                    DumpUtil.debug("----> ModifyRefresh is true, refresh...");

                    pollCondition.setValue("Instance", instance);
                    ObjService tableRowObject = SnmpUtilities.SnmpOperation(pollCondition, "getValue");
                    if (tableRowObject.getStringValue("ErrCode").equalsIgnoreCase("0")) {
                        osRowSet = tableRowObject.objectAt("RowSet", 0);
                    }
                }
            }

            // The earlier `isChanged()` check guarantees that at least one table was sent, so
            // `statusOperator` is set here and its prompt is the last table's.
            log.setValue("shSuccessFlag", "0");
            logger.log(log);
            setCursor(Cursor.getDefaultCursor());
            if (this.m_isShowResult) {
                Poster.info(this, statusOperator.getPrompt());
            }

            this.m_result.setValue("ErrCode", "0");
            this.m_result.setValue("ErrDesc", statusOperator.getPrompt());

            // Runs only after every changed table has succeeded.
            saveToPanel();

            return true;
        } catch (Exception e) {
            setCursor(Cursor.getDefaultCursor());
            DumpUtil.debug(e);
            if (this.m_isShowResult) {
                Poster.info(this, Utilities.getResource(Resource.RESOURCE, "SNMP_SAVE_DATA_ERROR"));
            }

            this.m_result.setValue("ErrCode", "1");
            this.m_result.setValue("ErrDesc", statusOperator != null ? statusOperator.getPrompt()
                    : Utilities.getResource(Resource.RESOURCE, "SNMP_SAVE_DATA_ERROR"));
        }
        return false;
    }
}
