package com.velsano.ems.templet.client.rpgraph.panel;

import com.velsano.ems.templet.client.panel.SnmpTablePanel;
import com.velsano.ems.templet.client.rpgraph.dialog.DynamicChartDialog;
import com.velsano.ems.templet.client.rpgraph.rule.RPConstraintRule;
import com.velsano.ems.templet.client.rpgraph.util.Utility;
import com.velsano.ems.templet.client.util.ColumnItem;
import com.velsano.ems.templet.client.util.ColumnList;
import com.velsano.ems.templet.client.util.Resource;
import com.velsano.ems.templet.util.DumpUtil;
import com.velsano.ems.templet.util.Utilities;
import com.velsano.nms.platform.client.Poster;
import com.velsano.nms.platform.cnet.ObjService;

import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.math.BigInteger;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JDialog;

/**
 * 
 * Statistical table panel, with the statistical object table structure
 * 
 */
public class SnmpMetricPerfTablePanel extends SnmpTablePanel {
	private static final long serialVersionUID = -3523200367850966553L;

	/**
	 * Indicates the selected object is a column.
	 */
	public final static String SELECTED_TYPE_COLUMN = "Column";

	/**
	 * Indicates the selected object is a row.
	 */
	public final static String SELECTED_TYPE_ROW = "Row";

	/**
	 * Indicates the selected object is a cell.
	 */
	public final static String SELECTED_TYPE_CELL = "Cell";

	/**
	 * Indicates nothing is selected.
	 */
	public final static String SELECTED_TYPE_NONE = "None";

	/**
	 * Chart button.
	 */
	protected JButton m_chartBtn = new JButton();
	
	/**
	 * Clear button.
	 */
	protected JButton m_clearBtn = new JButton();

	protected String panelclass = "";

	/**
	 * Initialize the metric table.
	 * 
	 * @return initialize result
	 */
	public boolean initTable() {

		// Initialize the grid object, set up multiple selection
		getTableObject().setRowSelectionAllowed(true);
		// Row and column selection must both be allowed so getSelectedType can tell a column, a
		// row and a cell apart.
		getTableObject().setColumnSelectionAllowed(true);
		// The chart button state is recomputed on every mouse release, after the selection has
		// changed.
		getTableObject().addMouseListener(new MouseAdapter() {
			public void mouseReleased(MouseEvent e) {
				setPerfButtonStatus();
			}
		});

		return super.initTable();
	}

	/**
	 * Initialize the buttons and the button’s state.
	 * 
	 * @param isVisiable
	 *            Whether it is visible.
	 */
	public void initButtonBar(boolean isVisiable) {
		
		super.initButtonBar(isVisiable);
		
		m_chartBtn.setText(Utilities.getResource(Resource.RESOURCE, "CHART"));
		m_chartBtn.setEnabled(false);
		m_buttonPanel.add(m_chartBtn);
		m_chartBtn.addActionListener(this);

		m_clearBtn.setText(Utilities.getResource(Resource.RESOURCE, "CLEAR"));
		m_clearBtn.setEnabled(true);
		m_buttonPanel.add(m_clearBtn);
		m_clearBtn.addActionListener(this);
	}

	/**
	 * Buttons to set up statistical behavior.
	 * 
	 */
	public void setPerfButtonStatus() {

		// This is called only to update the chart button; the returned node list is ignored here.
		getSelectedOIDs();
		String strType = getSelectedType();

		if (strType.equalsIgnoreCase(SELECTED_TYPE_CELL)
				|| strType.equalsIgnoreCase(SELECTED_TYPE_COLUMN)){
		}
		else if (strType.equalsIgnoreCase(SELECTED_TYPE_ROW)){
		}
		else{
		}
	}

	/**
	 * Gets the selection type of the table.
	 * 
	 * @return Selection type.
	 */
	public String getSelectedType() {

		String type = "";// get type
		int iColumnCount = getTableObject().getSelectedColumnCount();
		int iRowCount = getTableObject().getSelectedRowCount();
		// One column with several rows is Column, several columns with one row is Row, and one of
		// each is Cell. Anything else, including an empty selection or a block of several rows and
		// columns, is None.
		if ((iColumnCount == 1) && (iRowCount > 1))
			type = SELECTED_TYPE_COLUMN;
		else if ((iColumnCount > 1) && (iRowCount == 1))
			type = SELECTED_TYPE_ROW;
		else if ((iColumnCount == 1) && (iRowCount == 1))
			type = SELECTED_TYPE_CELL;
		else
			type = SELECTED_TYPE_NONE;
		return type;
	}

	/**
	 * Gets the MIBNODE information object selected.
	 * 
	 * @return This object collects the selected MIB node information.
	 */
	protected ObjService getSelectedOIDs() {

		ObjService osResult = new ObjService("Result");

		int[] iColumns = getTableObject().getSelectedColumns();
		int[] iRows = getTableObject().getSelectedRows();

		// A null return leaves the chart button in its previous state.
		if (iColumns == null || iRows == null) {
			return null;
		}
		
		// One MibNode is built per selected cell, so 2 columns and 3 rows give 6 nodes.
		for (int i = 0; i < iColumns.length; i++) {
			ObjService osNode = getNode(iColumns[i]);

			for (int j = 0; j < iRows.length; j++) {
				ObjService osPerfNode = new ObjService("MibNode");

				// Gets the instance.
				String strInstance = getTableObject().getModel().getValueAt(
						iRows[j], m_columnSize).toString();

				// Gets the OID.
				String strColumnOID = osNode.getStringValue("OID");

				// Adjust the concrete OID of the instance.
				String strOID = strColumnOID + "."
						+ changeInstance(osNode, strInstance);

				// Gets the PerfLabel of the dynamic statistics.
				String strPerfLabel = "";
				ColumnList list = (ColumnList) getColumList().get(0);
				for (int k = 0; k < list.size(); k++) {
					ColumnItem item = list.getColumn(k);
					if (item.isIndex()) {
						Object value = getTableObject()
								.getValueAt(iRows[j], k);

						String alias = null;
						if (value == null) {
							alias = "";
						} else {
							alias = value.toString();
						}

						// Each index column adds "label value ", so the PerfLabel reads like "Port
						// 3 ifInOctets" before the column label is appended.
						strPerfLabel = strPerfLabel + item.getLabel() + " "
								+ alias + " ";

					}
				}
				strPerfLabel = strPerfLabel + osNode.getStringValue("Label");
				osPerfNode.setValue("PerfLabel", strPerfLabel);

				// Put all the properties of the column nodes on the observation
				// node.
				Enumeration e = osNode.Keys();
				for (; e.hasMoreElements();) {
					String key = e.nextElement().toString();
					osPerfNode.setValue(key, osNode.getStringValue(key));
				}

				// To replace the OID attribute.
				osPerfNode.setValue("OID", strOID);
				osResult.addContainedObject(osPerfNode);
			}
		}
		System.err.println("start to dump selected result:");
		osResult.dumpData();
		// Every later check only ANDs into this flag, so the chart is enabled only if all checks
		// pass.
		boolean chartenable=true;
		//Determine whether a chart can be displayed based on the selected content.
		int count=osResult.objectSize("MibNode");
		//Whether the selected type of data supports drawing.
		for(int i=0;i<count;i++)
		{
			ObjService temp=osResult.objectAt("MibNode",i);
			if(temp.getStringValue("PerfEnable").equalsIgnoreCase("False"))
			{
				chartenable&=false;
			}
			if(!chartenable)
				break;
		}
		//RPConstraintRule
		ObjService mibinfo=(ObjService)m_snmpMibTableInfoVector.get(0);
		String rpconstraintrule=null;
		ObjService ruleObjService=mibinfo.objectAt("RPConstraintRule",0);
		if (ruleObjService!=null)
		{
			
			rpconstraintrule=ruleObjService.getStringValue("Class");
		}
		
		if(rpconstraintrule!=null && !rpconstraintrule.trim().equals(""))
		{
			//Implementation of RPConstraintRule
			RPConstraintRule constraintRule=null;
			try
			{
				// The rule class is named in the table info. If loading or casting fails, the rule
				// check is skipped rather than disabling the chart.
				constraintRule=(RPConstraintRule)Class.forName(rpconstraintrule).newInstance();
			}
			catch(Exception e)
			{
				DumpUtil.debug(e);
			}
			if(constraintRule!=null)
			{	
				chartenable&=constraintRule.isValid(getSelectedRow());
			}
				
		}
		//Nothing selected: no chart.
		if(getSelectedType().equals(SELECTED_TYPE_NONE))
		{
		    chartenable&=false;	
		}
		
		//Every selected node's data type must support drawing.
		for(int i=0;i<osResult.objectSize("MibNode");i++)
		{
			ObjService temp=osResult.objectAt("MibNode",i);
			String type=temp.getStringValue("TypeString");
			chartenable&=Utility.isSupportType(type);
		}
		m_chartBtn.setEnabled(chartenable);
		return osResult;
	}

	/**
	 * The OID for the instances that is selected through the table adjustment.
	 * 
	 * @param osNode
	 *            MIBNODE object node.
	 * @param strInstance
	 *            The OID instance of the object.
	 * @return The adjusted instance OID.
	 */
	protected String changeInstance(ObjService osNode, String strInstance) {

		return strInstance;
	}

	/**
	 * Gets the object instance of the MIBNODE by the columns selected in the
	 * table.
	 * 
	 * @param iColumns
	 *            Index of column selected in the table.
	 * @return The MIBNODE instance object corresponding to the selected columns
	 *         in the table.
	 */
	protected ObjService getNode(int iColumns) {

		String strColunmName = getTableObject().getColumnName(iColumns);
		for (int i = 0; i < getTableInfoVector().size(); i++) {
			ObjService osTableInfo = (ObjService) getTableInfoVector().get(i);
			ObjService osNode = Utilities.getChild(osTableInfo, "MibNode",
					"Label", strColunmName);
			if (osNode != null)
				return osNode;
		}
		return null;
	}

	/**
	 * Handling of the button-related events.
	 * 
	 * @param event
	 *            Event object.
	 */
	public void actionPerformed(ActionEvent event) {

		super.actionPerformed(event);

		Object source = event.getSource();

		if (source == m_chartBtn)
			onChart();
		if (source == m_clearBtn)
			onClear();
	}

	/**
	 * Processes the event widgets clicked.
	 */
	public void onChart() {

		String selectedtype=getSelectedType();
		if(selectedtype.equals(SELECTED_TYPE_NONE))
		{
			Poster.info(this,Utilities.getResource(Resource.RESOURCE,"PLEASE_SELECT_ROW_TO_VIEWCHART"));
			return;
		}
		// Gets the selected content
		ObjService slectedobj = getSelectedOIDs();
		//convert
		ObjService dsconfig = convertSelectedObj(slectedobj);
		//Get the dynamic statistics of the graphic layout from the resources
		ObjService panelinfo = Utilities.ObjResource2ObjService(m_panelInfo);
		ObjService gconfig = panelinfo.objectAt("RPGraph", 0);
		Window window = Utilities.getWindowForComponent(this);
		DynamicChartDialog dynamicChartDialog;

		// The owning window may be a JDialog or a Frame, and the failed cast selects the Frame
		// constructor.
		try {
			// This panel belongs to the display dynamic chart in JDialog
			dynamicChartDialog = new DynamicChartDialog((JDialog) window);
		} catch (ClassCastException ex) {
			// This panel belongs to the display dynamic chart in JFrame
			dynamicChartDialog = new DynamicChartDialog((Frame) window);
		}
		dynamicChartDialog.setSelectedType(selectedtype);
		dynamicChartDialog.setGraphConfig(gconfig);
		dynamicChartDialog.setDatasourceConfig(dsconfig);
		dynamicChartDialog.setSnmpParams(m_snmpParams);		
		dynamicChartDialog.initDialog(m_commandContext);
		dynamicChartDialog.setVisible(true);
	}
	
	
	/**
	 * Each selected node becomes one OID entry: its PerfLabel as Name, its instance OID as Value,
	 * and its TypeString as DataType.
	 */
	protected ObjService convertSelectedObj(ObjService selectedobj)
	{
		ObjService datasource=new ObjService("DataSource");
		datasource.setValue("Name","XXX");
		datasource.setValue("Type","Dynamic");
		int count=selectedobj.objectSize("MibNode");
		for(int i=0;i<count;i++)
		{
			ObjService temp=selectedobj.objectAt("MibNode",i);
			ObjService oid=new ObjService("OID");
			oid.setValue("Name",temp.getStringValue("PerfLabel"));
			oid.setValue("Value",temp.getStringValue("OID"));
			oid.setValue("DataType",temp.getStringValue("TypeString"));
			datasource.addContainedObject(oid);
		}
		return datasource;
	}
	
	private Vector<Vector> vRetainValues = null;
	
	private Vector<Vector> vNewValues = null;
	
	private boolean isClear = false;
	
	/**
	 * This copies the rows last captured by refresh, so the baseline is the most recent raw data
	 * shown.
	 */
	private Vector<Vector> retainCurrentValues(){
		Vector<Vector> vReturn = new Vector<Vector>();
		for(int i=0; i<vNewValues.size(); i++){
			Vector v = (Vector)vNewValues.get(i);
			ObjService obj = ((ObjService)v.get(0)).clone();
			Vector<ObjService> vObj = new Vector<ObjService>();
			vObj.add(obj);
			vReturn.add(vObj);
		}
		return vReturn;
	}
	
	private Vector<Vector> retainNewValues(){
		Vector<Vector> vReturn = new Vector<Vector>();
		for(int i=0; i<m_snmpTableRowVector.size(); i++){
			Vector v = (Vector)m_snmpTableRowVector.get(i);
			ObjService obj = ((ObjService)v.get(0)).clone();
			Vector<ObjService> vObj = new Vector<ObjService>();
			vObj.add(obj);
			vReturn.add(vObj);
		}
		return vReturn;
	}
	
	/**
	 * Clear records a baseline and shows zero in counter columns. Every later refresh then shows
	 * counts relative to that baseline.
	 */
	private void onClear(){
		isClear = true;
		vRetainValues = retainCurrentValues();
		int iRows = getTableObject().getRowCount();
		int iColumns = getTableObject().getColumnCount();
		for(int i=0; i<iColumns; i++){
			ObjService osNode = getNode(i);
			String strType = osNode.getStringValue("TypeString");
			// Only Counter and Counter64 columns are zeroed; other columns keep their values.
			if(strType.equalsIgnoreCase("Counter") || strType.equalsIgnoreCase("Counter64")){
				for(int j=0; j<iRows; j++){
					getTableObject().setValueAt("0", j, i);
				}
			}
		}
	}
	
	private Vector<String> getCounterColumns(){
		Vector<String> vReturn = new Vector<String>();
		for (int i = 0; i < getTableInfoVector().size(); i++) {
			ObjService osTableInfo = (ObjService) getTableInfoVector().get(i);
			for(int j=0; j<osTableInfo.objectSize("MibNode"); j++){
				String strType = osTableInfo.objectAt("MibNode", j).getStringValue("TypeString");
				if(strType.equalsIgnoreCase("Counter") || strType.equalsIgnoreCase("Counter64")){
					vReturn.add(osTableInfo.objectAt("MibNode", j).getStringValue("Logic") + ":" +  strType);
				}
			}
		}
		return vReturn;
	}
	
	private void processOriginalData(){
		Vector<String> vCounterColumns = getCounterColumns();
		for(int i=0; i<m_snmpTableRowVector.size(); i++){
			Vector v = (Vector)m_snmpTableRowVector.get(i);
			ObjService obj = (ObjService)v.get(0);
			//The initial data collection has not been collected, return.
			if(vRetainValues == null || vRetainValues.size() == 0)
				return;
			//Rows added after the clear have no retained baseline.
			if(i >= vRetainValues.size())
				break;
			ObjService objRetain = (ObjService)((Vector)vRetainValues.get(i)).get(0);
			for(int j=0; j<vCounterColumns.size(); j++){
				String str = (String)vCounterColumns.get(j);
				// Entries have the form "Logic:Type" as built by getCounterColumns, split at the
				// first colon.
				String strLogic = str.substring(0, str.indexOf(":"));
				String strType = str.substring(str.indexOf(":") + 1);
				BigInteger bNew = new BigInteger(obj.getStringValue(strLogic));
				BigInteger bOld = new BigInteger(objRetain.getStringValue(strLogic));
				BigInteger bSub = bNew.subtract(bOld);
				// A non-negative difference is used as is; a negative one is treated as a counter
				// wrap.
				if(bSub.toString().indexOf("-") == -1){
					obj.setValue(strLogic, bSub.toString());
				}else{
					if(strType.equalsIgnoreCase("Counter")){
						BigInteger bMax = new BigInteger("4294967295");
						// For example, old 4294967290 and new 5 give 5 + (4294967295 - 4294967290)
						// = 10.
						obj.setValue(strLogic, bNew.add(bMax.subtract(bOld)).toString());
					}else if(strType.equalsIgnoreCase("Counter64")){
						BigInteger bMax = new BigInteger("18446744073709551615");	
						obj.setValue(strLogic, bNew.add(bMax.subtract(bOld)).toString());	
					}
				}
			}
		}
	}
	
	public void refresh(){
		// isClear stays set once Clear is used, so every later refresh rewrites counters against
		// the baseline.
		if(isClear){
			// The raw values must be cloned before processOriginalData overwrites them, so a later
			// Clear takes its baseline from raw counts rather than differences.
			vNewValues = retainNewValues();
			processOriginalData();
			super.refresh();
		}else{
			vNewValues = retainNewValues();
			super.refresh();
		}
	}
}
