/*
 * Modal dialog that adds a row to the SNMP table shown by an SnmpTablePanel. init copies the
 * panel's SNMP parameters, table descriptions, add operators and context, builds a TableRowPanel
 * from the table panel and shows the dialog, which blocks until it closes. On save, each value
 * from the row panel is paired by position with a table description and an add operator.
 * Successful adds are read back by SNMP, and the table panel is then refreshed or given the new
 * rows. A "Security" log entry records whether the add succeeded. Enter saves, except while Close
 * has focus, and Escape cancels.
 */
package com.velsano.ems.templet.client.dialog;

import com.velsano.ems.templet.client.operator.Operator;
import com.velsano.ems.templet.client.panel.SnmpTablePanel;
import com.velsano.ems.templet.client.panel.TableRowPanel;
import com.velsano.ems.templet.client.util.Resource;
import com.velsano.ems.templet.client.util.SnmpUtilities;
import com.velsano.ems.templet.util.DumpUtil;
import com.velsano.ems.templet.util.Utilities;
import com.velsano.ems.viewWork.command.CommandContext;
import com.velsano.ems.viewWork.tools.ObjResource;
import com.velsano.nms.platform.client.LogManager;
import com.velsano.nms.platform.client.Logger;
import com.velsano.nms.platform.client.Poster;
import com.velsano.nms.platform.client.ui.JExtendDialog;
import com.velsano.nms.platform.cnet.ObjService;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.KeyStroke;

public class AddTableRowDialog
    extends JExtendDialog
    implements ActionListener, FocusListener
{
    protected JButton m_btnClose = new JButton();
    protected JButton m_btnSave = new JButton();
    protected JButton m_btnDefault = new JButton(Utilities.getResource(
        Resource.RESOURCE, "RESTORE"));

    protected TableRowPanel m_tabelRowPanel = new TableRowPanel();
    protected ResourceBundle m_resourceBundle = null;
    protected CommandContext m_commandContext = null;
    protected ObjResource m_panelInfo = null;
    protected SnmpTablePanel m_tablePanel = null;
    protected ObjService m_snmpParams = null;
    protected Vector m_indexCollectorVector = new Vector();

    /**
     * Table descriptions from the panel; entry i supplies the "Name" for the i-th value returned
     * by the row panel.
     */
    protected Vector m_mibTableInfo = null;
    /**
     * Add operators indexed like m_mibTableInfo; the one used last in onSave also decides whether
     * a success prompt is shown.
     */
    protected Vector m_addOperator = null;
    protected Vector m_tableRowSets = null;

    /**
     * If init throws, the error is logged and reported, and the dialog is left only partly set up.
     */
    public AddTableRowDialog(Dialog parent, SnmpTablePanel tablePanel) {
        super(parent);
        try {
            m_tablePanel = tablePanel;
            init();

        }
        catch (Exception e) {
            DumpUtil.debug(e);
            Poster.info(parent, "constuct AddTableRowDialog fault. father is Dialog");
        }
    }

    public AddTableRowDialog(Frame parent, SnmpTablePanel tablePanel) {
        super(parent);
        try {
            m_tablePanel = tablePanel;
            init();

        }
        catch (Exception e) {
            DumpUtil.debug(e);
            Poster.info(parent, "constuct AddTableRowDialog fault. father is Frame");
        }
    }

    /**
     * The fields must be copied before jbInit, because it reads m_panelInfo and m_tablePanel.
     * Centering must come after jbInit, because it uses the size that jbInit sets. Since the
     * dialog is modal, setVisible(true) blocks, so the constructor does not return until the
     * dialog is closed.
     */
    public void init() {
        m_panelInfo = m_tablePanel.getPanelInfo();
        m_snmpParams = m_tablePanel.getSnmpParams();
        m_mibTableInfo = m_tablePanel.getTableInfoVector();
        m_tableRowSets = m_tablePanel.getTableRowVector();
        m_commandContext = m_tablePanel.getCommandContext();
        m_resourceBundle = m_commandContext.getCurrentResourceBundle();
        m_addOperator = m_tablePanel.getAddOperator();
        m_btnClose.addActionListener(this);
        m_btnClose.addFocusListener(this);
        m_btnDefault.addActionListener(this);
        m_btnSave.addActionListener(this);
        jbInit();
        setModal(true);
        setResizable(true);
        setTitle(Utilities.getResource(Resource.RESOURCE, "ADD_NEW_TABEL_ROW"));
        setCenterToDeskTop();
        setVisible(true);
    }

    /**
     * Exceptions from any button handler are only logged here.
     */
    public void actionPerformed(ActionEvent e) {
        try {
            Object source = e.getSource();
            if (source == m_btnClose) {
                onCancel();
            }
            else if (source == m_btnSave) {
                onSave();
            }
            else if (source == m_btnDefault) {
                m_tabelRowPanel.defaultValue();
            }
        }
        catch (Exception ep) {
            DumpUtil.debug(ep);
        }
    }

    /**
     * The log record is built first. Its location is the IP address followed by "&", and its
     * operation is the panel label, or the table name when the label is empty, followed by the
     * localized "ADD" text.
     */
    protected void onSave() {

        Logger logger = LogManager.getLogger("Security");
        ObjService log = new ObjService("rcdevicelog");
        String ipaddress = m_snmpParams.getStringValue("IPAddress");
        log.setValue("strLocation", ipaddress + "&");
        log.setValue("iRCNetNodeID", m_snmpParams.getStringValue("NetNodeID"));
        String panelName = m_panelInfo.getStringValue("Label");
        if (panelName.equalsIgnoreCase("")) {
            panelName = m_panelInfo.getStringValue("TableName");
        }
        String add = Utilities.getResource(Resource.RESOURCE, "ADD");
        log.setValue("strOperation", panelName + " : " + add);

        ObjService result = new ObjService();
        Operator statusOperator = null;
        try {
            // An unchanged panel or a failed UI check returns at once, and no log entry is
            // written.
            if (!m_tabelRowPanel.isChanged()) {
                return;
            }

            if (!m_tabelRowPanel.checkUI()) {
                return;
            }

            setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            ObjService pollCondition = null;
            String instance = null;

            String tableName = null;
            Vector modifyRowValue = m_tabelRowPanel.getValue();
            Vector row = new Vector();
            DumpUtil.debug("---------> modifyRowValue.size() is " + modifyRowValue.size());
            for (int i = 0; i < modifyRowValue.size(); i++) {
                ObjService tableRowResult = (ObjService) modifyRowValue.get(i);
                ObjService rowSet = new ObjService();
                // Operators and table descriptions are fetched by the same index as the row panel
                // values, so all three vectors must be in the same order.
                statusOperator = (Operator) m_addOperator.get(i);
                tableName = ( (ObjService) m_mibTableInfo.get(i)).getStringValue("Name");

                // ErrCode 0 sends the row through the operator and reads it back. ErrCode 1 takes
                // the row set as returned, with no SNMP call. ErrCode 4 stops quietly with nothing
                // logged. Any other code throws into the catch, which shows the save error.
                if (tableRowResult.getIntValue("ErrCode") == 0) {
                    rowSet = tableRowResult.objectAt("RowSet", 0);
                    // The request is built from a clone of the SNMP parameters plus the table
                    // name, the index values if any, and the row set.
                    pollCondition = m_snmpParams.clone();
                    pollCondition.setValue("TableName", tableName);
                    Vector vIndexValue = tableRowResult.getContainedObjSet("IndexValue");
                    if (vIndexValue != null) {
                        pollCondition.addVector(vIndexValue);
                    }
                    pollCondition.addContainedObject(rowSet);
                    result = statusOperator.execute(pollCondition);

                    // Any ErrCode other than "0" shows the operator's prompt, logs failure flag
                    // "1" and returns. Adds already done for earlier tables stay in place, and the
                    // table panel is not updated.
                    if (!result.getStringValue("ErrCode").equalsIgnoreCase("0")) {
                        setCursor(Cursor.getDefaultCursor());
                        Poster.info(this, statusOperator.getPrompt());
                        log.setValue("shSuccessFlag", "1");
                        logger.log(log);
                        return;
                    }
                    instance = rowSet.getStringValue("Instance");
                    // The row is read back by its "Instance", so the panel shows the values the
                    // device now holds.
                    pollCondition.setValue("Instance", instance);
                    ObjService tableRowObject = SnmpUtilities.SnmpOperation(
                        pollCondition, "getValue");
                    if (tableRowObject.getStringValue("ErrCode").equalsIgnoreCase("0")) {
                        ObjService tableRowSet = tableRowObject.objectAt("RowSet", 0);
                        // Each index value is written into the read-back row under its Logic name,
                        // so the added row shows its index columns. For example, Logic "portNo"
                        // with Value "3" sets portNo to "3".
                        for (int j = 0; j < tableRowResult.objectSize("IndexValue"); j++) {
                            ObjService indexValue = tableRowResult.objectAt("IndexValue", j);
                            tableRowSet.setValue(indexValue.getStringValue("Logic"),
                                                 indexValue.getStringValue("Value"));
                        }
                        row.add(tableRowSet);
                    }
                    else {
                        //错误情况的处理
                        DumpUtil.debug("添加行后，读取当前行失败。");
                    }
                }
                else if (tableRowResult.getIntValue("ErrCode") == 1) {
                    rowSet = tableRowResult.objectAt("RowSet", 0);
                    row.add(rowSet);
                }
                else if (tableRowResult.getIntValue("ErrCode") == 4) {
                    setCursor(Cursor.getDefaultCursor());
                    return;
                }
                else {
                    throw new Exception("table row panel return error...");
                }
            }

            setCursor(Cursor.getDefaultCursor());

            ObjService mainTableInfo = (ObjService) m_tablePanel.getTableInfoVector().get(0);
            // When "AddRefresh" on the first table description is "true" (any case), the whole
            // panel is reloaded; otherwise the collected rows are appended.
            if (mainTableInfo.getStringValue("AddRefresh").equalsIgnoreCase("true")) {
                m_tablePanel.refreshPanel();
            }
            else {
                m_tablePanel.addRow(row);
            }

            // Flag "0" records success; the entry is written only after every table was handled.
            log.setValue("shSuccessFlag", "0");
            logger.log(log);
            if (statusOperator.isPromptResult()) {
                Poster.info(this, statusOperator.getPrompt());
            }
			
			// Runs only after a full success, after the table panel was updated.
			m_tabelRowPanel.saveToPanel();
        }
        catch (Exception e) {
            setCursor(Cursor.getDefaultCursor());
            DumpUtil.debug(e);
            Poster.info(this, Utilities.getResource(Resource.RESOURCE, "SNMP_SAVE_DATA_ERROR"));
        }
    }

    protected void jbInit() {
        m_btnClose.setText(Utilities.getResource(Resource.RESOURCE, "CLOSE"));
        m_btnSave.setText(Utilities.getResource(Resource.RESOURCE, "SET"));
        Container contentpane = getContentPane();
        contentpane.setLayout(new BorderLayout());

        JPanel btnPanel = new JPanel(new FlowLayout());
        btnPanel.setBorder(BorderFactory.createEtchedBorder());
        // The restore-defaults button appears only when the panel info has "DefaultBtn" set to
        // "true".
        if (m_panelInfo.getStringValue("DefaultBtn").equalsIgnoreCase("true")) {
            btnPanel.add(m_btnDefault);
        }
        btnPanel.add(m_btnSave);
        btnPanel.add(m_btnClose);

        contentpane.add(btnPanel, BorderLayout.SOUTH);
        contentpane.add(m_tabelRowPanel, BorderLayout.CENTER);
        m_tabelRowPanel.initSnmpTableRowPanel(m_tablePanel, 1);
        Dimension size = m_tabelRowPanel.getPanelSize();
        // Pads the row panel's size for the borders and the button strip; for example, a 400x300
        // panel gives a 422x388 dialog.
        setSize(size.width + 22, size.height + 88);

        JRootPane rootPane = this.getRootPane();
        ActionListener processOK = new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                onSave();
            }
        };

        // Enter saves from anywhere in the window; focusGained and focusLost rebind it while Close
        // has focus.
        rootPane.registerKeyboardAction(processOK, KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0),
                                        JComponent.WHEN_IN_FOCUSED_WINDOW);

        ActionListener processCancel = new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Escape sets return type 1 before closing.
                setReturnType(1);
                onCancel();
            }
        };

        rootPane.registerKeyboardAction(processCancel, KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0),
                                        JComponent.WHEN_IN_FOCUSED_WINDOW);

    }

    /**
     * Registering Enter again on the root pane replaces the save binding, so Enter cancels while
     * Close has focus.
     */
    public void focusGained(FocusEvent e) {
        Object Source = e.getSource();
        if (Source == m_btnClose) {
            JRootPane rootPane = this.getRootPane();
            ActionListener processCancel = new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    setReturnType(1);
                    onCancel();
                }
            };

            rootPane.registerKeyboardAction(processCancel, KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0),
                                            JComponent.WHEN_IN_FOCUSED_WINDOW);
        }

    }

    /**
     * Leaving Close restores Enter to save.
     */
    public void focusLost(FocusEvent e) {
        Object Source = e.getSource();
        if (Source == m_btnClose) {

            ActionListener processOK = new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    onSave();
                }
            };
            JRootPane rootPane = this.getRootPane();
            rootPane.registerKeyboardAction(processOK, KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0),
                                            JComponent.WHEN_IN_FOCUSED_WINDOW);

        }
    }

    /**
     * Drops references held by the dialog; the handlers read these fields, so the dialog must not
     * be used after this call.
     */
    public void releaseDialog() {
        m_btnClose = null;
        m_btnSave = null;
        m_tabelRowPanel = null;
        m_snmpParams = null;
        m_tablePanel = null;
        m_tableRowSets = null;
        m_indexCollectorVector = null;
        m_resourceBundle = null;
    }

    /**
     * Centers using the current size, so it must run after setSize. For example, a 1920x1080
     * screen and a 422x388 dialog give the location (749, 346).
     */
    private void setCenterToDeskTop() {
        int ph = (int) Toolkit.getDefaultToolkit().getScreenSize().getHeight();
        int pw = (int) Toolkit.getDefaultToolkit().getScreenSize().getWidth();
        int h = this.getHeight();
        int w = this.getWidth();
        try {
            this.setLocation( (pw - w) / 2, (ph - h) / 2);
        }
        catch (Exception ex) {
            DumpUtil.debug(ex);
        }
    }

}
