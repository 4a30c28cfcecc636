/*
 * Opens a modal dialog that edits the rows selected in an SNMP table panel, either one row or
 * several at once. On save, it applies the edited values to each selected row once per table the
 * panel describes. For each pair it sends one operator request carrying the new values, every
 * value and the original row. The results are pushed back into the table panel, and a security log
 * record states whether the save succeeded. When several rows are selected, a small instance list
 * above the editor lets the user load any one of them into the editor.
 */
package com.velsano.ems.templet.client.dialog;

import com.velsano.ems.templet.client.operator.Operator;
import com.velsano.ems.templet.client.panel.InstancePanel;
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
import java.awt.event.KeyEvent;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.KeyStroke;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;


public class ModifyTableRowDialog extends JExtendDialog implements ActionListener, ListSelectionListener {
    protected JButton     m_btnSave       = new JButton();
    protected JButton     m_btnClose      = new JButton();
    protected JButton     m_btnDefault    = new JButton(Utilities.getResource(Resource.RESOURCE, "RESTORE"));
    protected TableRowPanel m_tabelRowPanel = new TableRowPanel();

    protected InstancePanel m_ipInstancePanel = null;

    protected CommandContext m_commandContext = null;

    protected ResourceBundle m_resourceBundle = null;
    protected SnmpTablePanel m_tablePanel     = null;
    protected ObjService        m_snmpParams     = null;
    protected ObjResource        m_panelInfo     = null;
    protected Vector            m_mibTableInfo   = null;
    protected Vector            m_selectedRows   = null;
    protected Vector            m_selectedRowsNO = null;
    protected Vector            m_tableRowSets   = null;
    protected Vector            m_operators      = null;

    /**
     * Opening the dialog happens inside the constructor, so on return the user has already closed
     * it; any exception during setup is only dumped.
     */
    public ModifyTableRowDialog(Dialog parent, SnmpTablePanel tablePanel) {
        super(parent);

        try {
            m_tablePanel = tablePanel;
            init();
        } catch (Exception e) {
            DumpUtil.debug(e);
        }
    }

    public ModifyTableRowDialog(Frame parent, SnmpTablePanel tablePanel) {
        super(parent);

        try {
            m_tablePanel = tablePanel;
            init();
        } catch (Exception e) {
            DumpUtil.debug(e);
        }
    }

    /**
     * Both selected-row vectors are copied with Vector.clone, a shallow copy, so later selection
     * changes in the table panel do not alter which rows this dialog saves. The contained row
     * objects are still shared. Because the dialog is made modal before setVisible(true), this
     * call blocks until the dialog is closed.
     */
    public void init() {
        m_commandContext = m_tablePanel.getCommandContext();
        m_snmpParams   = m_tablePanel.getSnmpParams();
        m_panelInfo = m_tablePanel.getPanelInfo();
        m_mibTableInfo    = m_tablePanel.getTableInfoVector();
        m_selectedRows = (Vector)m_tablePanel.getSelectedRow().clone();
        m_selectedRowsNO = (Vector)m_tablePanel.getSelectedRowNo().clone();
        m_tableRowSets = m_tablePanel.getTableRowVector();
        m_operators= m_tablePanel.getModifyOperator();
        m_resourceBundle  = m_commandContext.getCurrentResourceBundle();

        m_btnDefault.addActionListener(this);
        m_btnSave.addActionListener(this);
        m_btnClose.addActionListener(this);
        jbInit();
        setModal(true);
        setResizable(true);

        // More than one selected row switches the title to batch mode; jbInit uses the same test
        // to add the instance list.
        if(m_selectedRows.size()>1)
            setTitle(Utilities.getResource(Resource.RESOURCE,"BATCH_MODIFY"));
        else
            setTitle(Utilities.getResource(Resource.RESOURCE,"MODIFY_TABEL_ROW"));

        setCenterToDeskTop();
        setVisible(true);
    }

    public void actionPerformed(ActionEvent event) {
        try {
            Object oSource = event.getSource();

            if(oSource == m_btnClose) {
                onCancel();
            } else if(oSource == m_btnSave) {
                onSave();
            } else if(oSource == m_btnDefault) {
                onDefault();
            }
        }
        catch(Exception e)
        {
            DumpUtil.debug(e);
        }
    }

    /**
     * Resets the editor fields through the row panel; the button is only on screen when the panel
     * info's DefaultBtn is "true".
     */
    public void onDefault(){
        m_tabelRowPanel.defaultValue();
    }
    
    /**
     * Saves the edit to every selected row; if the row panel reports no change or invalid input,
     * it returns before any request is sent or any log record is written.
     */
    protected void onSave() {
        Logger logger = LogManager.getLogger("Security");
        ObjService logInfo = new ObjService("rcdevicelog");

        String ipaddress = m_snmpParams.getStringValue("IPAddress");
        // The log location is the device IP address followed by "&".
        logInfo.setValue("strLocation", ipaddress+"&");
        logInfo.setValue("iRCNetNodeID", m_snmpParams.getStringValue("NetNodeID"));
        String panelName = m_panelInfo.getStringValue("Label");
        // A blank Label falls back to the table name, so the logged operation reads "<label or
        // table name> : <CONFIG text>".
        if ( panelName.equalsIgnoreCase("")){
            panelName = m_panelInfo.getStringValue("TableName");
        }
        String config =Utilities.getResource(Resource.RESOURCE, "CONFIG");
        logInfo.setValue("strOperation", panelName +" : " + config);
        ObjService result     = new ObjService();
        Operator   operator = null;

        try {
            if(!m_tabelRowPanel.isChanged()) {
                DumpUtil.debug("--------> not found modify table item, return...");

                return;
            }
            if(!m_tabelRowPanel.checkUI()) {
            	DumpUtil.debug("--------> found inValid table item, return...");
                return;
            }
            setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            
            // The index i below walks parallel vectors: modified values, all values, MIB table
            // info, the selected row's parts and the modify operators must all line up per table.
            Vector modifyRowValue = m_tabelRowPanel.getValue();
            Vector allRowValue = m_tabelRowPanel.getAllValue();
            ObjService tableRowResult = null,alltableRowResult = null, rowSet = null,allRowSet=null,tableInfo = null;
            String tableName = null,modifyRefresh = null;
 
    		// Example: 3 selected rows over 2 tables runs the inner loop 6 times, and ModifyRow
    		// receives 3 vectors of 2 row sets each.
    		for (int k=0;k<m_selectedRows.size();k++){
    			Vector v = new Vector();
    			Vector selectedRow = (Vector)m_selectedRows.get(k);
    			for(int i = 0; i < modifyRowValue.size(); i++) {
	                tableRowResult = (ObjService)modifyRowValue.get(i);
	                alltableRowResult = (ObjService)allRowValue.get(i);
	                rowSet = new ObjService();
	                tableInfo   = (ObjService)m_mibTableInfo.get(i);
	                tableName = tableInfo.getStringValue("Name");
	                modifyRefresh= tableInfo.getStringValue("ModifyRefresh");
	
	                // ErrCode 0 from the row panel means this table has values to write; 1 keeps
	                // the selected row's existing part unchanged; anything else aborts the whole
	                // save.
	                if(tableRowResult.getIntValue("ErrCode") == 0) {
	                    // The RowSet is cloned so that setting Instance and any refresh below
	                    // leave the row panel's own object untouched.
	                    rowSet = tableRowResult.objectAt("RowSet", 0).clone();
	                    allRowSet = alltableRowResult.objectAt("AllRowSet", 0);
	                    ObjService singleRowSet = (ObjService)selectedRow.get(i);
	                    // The untouched selected row is attached under the class name
	                    // OriginalValue so the operator receives the old values next to the new
	                    // ones.
	                    ObjService originalValue = singleRowSet.clone();
	                    originalValue.setClsName("OriginalValue");
	                    String instance = singleRowSet.getStringValue("Instance");
	                    rowSet.setValue("Instance", instance);
	
	                    // The request starts from a clone of the shared SNMP parameters so
	                    // TableName and the contained objects do not build up on m_snmpParams
	                    // across iterations.
	                    ObjService pollCondition = m_snmpParams.clone();
	                    pollCondition.setValue("TableName", tableName);
	                    pollCondition.addContainedObject(rowSet);
	                    pollCondition.addContainedObject(allRowSet);
	                    pollCondition.addContainedObject(originalValue);
	                    operator             = (Operator)m_operators.get(i);
	
	                    pollCondition.dumpData();
	                    result = operator.execute(pollCondition);
	
	                    // On the first failed request the save stops and the log is written with
	                    // shSuccessFlag "1". ModifyRow has already been called for the rows
	                    // finished in earlier outer iterations, so those remain updated in the
	                    // table panel.
	                    if(!result.getStringValue("ErrCode").equalsIgnoreCase("0")) {
	                        setCursor(Cursor.getDefaultCursor());
	                        logInfo.setValue("shSuccessFlag", "1");
	                        logger.log(logInfo);
	                        if( operator.isPromptResult() ) {
	                            Poster.info(this, operator.getPrompt());
	                        }
	                        return;
	                    } 
	                    	// When the table's ModifyRefresh is "true", the row is read back from
	                    	// the device by Instance. The fresh RowSet replaces the edited one
	                    	// only if that read returns ErrCode "0"; otherwise the edited values
	                    	// are shown.
	                    	if (modifyRefresh.equalsIgnoreCase("true"))
	            			{
	                        DumpUtil.debug("----> ModifyRefresh is true, refresh...");
	
	                        pollCondition.setValue("Instance", instance);
	
	                        ObjService tableRowObject = SnmpUtilities.SnmpOperation(pollCondition, "getValue");
	
	                        if(tableRowObject.getStringValue("ErrCode").equalsIgnoreCase("0")) {
	                            rowSet = tableRowObject.objectAt("RowSet", 0);
	                        }
	            			}
	                    
	                    v.add(rowSet);
	                } else if(tableRowResult.getIntValue("ErrCode") == 1) {
	                	v.add(selectedRow.get(i));
	                	
	                } else {
	                    DumpUtil.debug(tableRowResult);
	                    throw new Exception("table row panel return error...");
	                }
	            }
	            // One call per selected row, with that row's per-table row sets in table order.
	            m_tablePanel.ModifyRow(v);
    		}
            
            // Reaching here means every request succeeded, so the log is written with
            // shSuccessFlag "0".
            logInfo.setValue("shSuccessFlag", "0");
            logger.log(logInfo);
            setCursor(Cursor.getDefaultCursor());
            m_tabelRowPanel.saveToPanel();

            // The prompt comes from the operator that was used last, that of the final table
            // processed.
            if( operator.isPromptResult() ) {
                Poster.info(this, operator.getPrompt());
            }
        } catch(Exception e) {
            DumpUtil.debug(e);
            setCursor(Cursor.getDefaultCursor());
            m_btnSave.setEnabled(false);
            Poster.info(this, Utilities.getResource(Resource.RESOURCE, "SNMP_SAVE_DATA_ERROR"));
        }
    }

    /**
     * Only registered in batch mode, so m_ipInstancePanel is set whenever this runs; picking a row
     * in the instance list loads that row into the editor.
     */
    public void valueChanged(ListSelectionEvent e) {
        if(e.getSource() == m_ipInstancePanel.getTableObject().getSelectionModel()) {
            Vector rowValue = m_ipInstancePanel.getSelectedRow();
            m_tabelRowPanel.setValue(rowValue);
        }
    }

    /**
     * Builds the layout; the editor starts out showing the first selected row even in batch mode.
     */
    protected void jbInit() {
        m_btnSave.setText(Utilities.getResource(Resource.RESOURCE, "SET"));
        m_btnClose.setText(Utilities.getResource(Resource.RESOURCE, "CLOSE"));

        Container dataPane = getContentPane();

        dataPane.setLayout(new BorderLayout());

        JPanel btnPanel = new JPanel(new FlowLayout());
        
        btnPanel.setBorder(BorderFactory.createEtchedBorder());
        
        if(m_panelInfo.getStringValue("DefaultBtn").equalsIgnoreCase("true"))
        	btnPanel.add(m_btnDefault);
        
        btnPanel.add(m_btnSave);
        btnPanel.add(m_btnClose);
        dataPane.add(btnPanel, BorderLayout.SOUTH);
        dataPane.add(m_tabelRowPanel, BorderLayout.CENTER);
        boolean isBatchModify = false;

        if(m_selectedRows.size()>1)
        	isBatchModify = true;
        
        m_tabelRowPanel.initSnmpTableRowPanelForModify(m_tablePanel,isBatchModify);
        m_tabelRowPanel.setValue((Vector)m_selectedRows.get(0));

        Dimension d = m_tabelRowPanel.getPanelSize();

        if(m_selectedRows.size()>1){
        
        	m_ipInstancePanel = new InstancePanel(m_tablePanel);

            dataPane.add(m_ipInstancePanel, BorderLayout.NORTH);
            m_ipInstancePanel.setMaximumSize(new Dimension(100, 100));
            m_ipInstancePanel.setMinimumSize(new Dimension(100, 100));
            m_ipInstancePanel.setPreferredSize(new Dimension(100, 100));
            m_ipInstancePanel.getTableObject().getSelectionModel().
                                                addListSelectionListener(this);
            // Batch mode adds 110 pixels of height for the 100-pixel instance list; for example, a
            // 400x300 editor gives 422x391 for one row and 422x501 for several.
            setSize(d.width + 22, d.height + 68 + 23 + 110);
        }
        else setSize(d.width + 22, d.height + 68 + 23);

        JRootPane rootPane = getRootPane();
        // Enter triggers the focused button, saving by default
        ActionListener processOK = new ActionListener() {
            public void actionPerformed(ActionEvent e) {

                    if( m_btnClose.isFocusOwner() ) {
                        onCancel();
                    } else if( m_btnSave.isFocusOwner() ) {
                        onSave();
                    } else if( m_btnDefault.isFocusOwner() ) {
                        onDefault();
                    } else {
                        onSave();
                    }
            }
        };

        rootPane.registerKeyboardAction(processOK, KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0),
                                        JComponent.WHEN_IN_FOCUSED_WINDOW);
    }

    /**
     * Drops the references to the buttons, the editor, the table panel and the shared data.
     */
    public void releaseDialog() {
        m_btnSave      = null;
        m_btnClose     = null;
        m_tabelRowPanel = null;

        m_snmpParams = null;
        m_tablePanel = null;
        m_mibTableInfo   = null;
        m_selectedRows = null;
        m_tableRowSets = null;
        m_operators   = null;
        m_resourceBundle  = null;
    }

    /**
     * Example: on a 1920x1080 screen, a 422x391 dialog is placed at (749, 344), because integer
     * division drops the half pixel.
     */
    private void setCenterToDeskTop() {
        int ph = (int) Toolkit.getDefaultToolkit().getScreenSize().getHeight();
        int pw = (int) Toolkit.getDefaultToolkit().getScreenSize().getWidth();
        int h = getHeight();
        int w = getWidth();
        try {
            setLocation((pw - w) / 2, (ph - h) / 2);
        } catch (Exception ex) {
            DumpUtil.debug(ex);
        }
    }
    
}
