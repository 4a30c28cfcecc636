/*
 * Shows one row of one or more SNMP MIB tables as a form of per-node editor panels. It lays them
 * out by group or in a grid, fills them from the current row, checks edits, and writes changed
 * values back through one modify operator per table. The write happens either at once in save() or
 * as a queued task from getSaveTask(). init() must run first: it builds a flat panel list plus one
 * panel list per table, then calls the layout and operator setup. Later calls rely on table i
 * lining up with m_tableNodePanel i, m_modifyOperator i and element i of the first row vector.
 */
package com.velsano.ems.templet.client.panel;

import com.velsano.ems.templet.client.checker.Checker;
import com.velsano.ems.templet.client.operator.Operator;
import com.velsano.ems.templet.client.util.ExcelOperator;
import com.velsano.ems.templet.client.util.PanelUtilities;
import com.velsano.ems.templet.client.util.ProcessTask;
import com.velsano.ems.templet.client.util.Resource;
import com.velsano.ems.templet.client.util.SnmpUtilities;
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
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.event.ChangeEvent;

public class SnmpTableRowPanel extends SnmpUnitPanel implements ActionListener {

	private static final long serialVersionUID = 8756670066816648130L;
	
	/**
	 * Gets one entry per table from init(), holding that table's index-node panels; index nodes
	 * are skipped for every table after the first, so only entry 0 can be non-empty.
	 */
	protected Vector m_indexNodePanel = new Vector();
	
	/**
	 * Holds every visible node panel of every table in creation order. Layout, export, defaults,
	 * validation and saveToPanel all iterate this flat list.
	 */
	protected Vector m_mibNodePanel = new Vector();
	
	/**
	 * Entry i belongs to m_snmpMibTableInfoVector entry i and is matched with m_modifyOperator i
	 * and the first row's element i when saving.
	 */
	protected Vector m_tableNodePanel = new Vector();//per table: Vector of SnmpMibNodePanel
	
	/**
	 * Holds one Operator per table, built by initOperator() from each table's "ModifyOperator"
	 * setting; save code picks an operator by table index.
	 */
	protected Vector m_modifyOperator = new Vector();
	
	/**
	 * Filled by initNormalSytle() from the grid's column count and the first node panel's
	 * preferred size.
	 */
	protected Dimension 	m_preferredSize = new Dimension();
	
	/**
	 * Optional cross-field validator chosen from the first table's info; when null, only each
	 * node's own check applies.
	 */
	protected Checker m_checker = null;

	/**
	 * Default Construct Method.
	 */
	public SnmpTableRowPanel() {
		super();
	}
	
	public Vector getMibNodePanels() {
		return m_mibNodePanel;
	}
	
	/* (non-Javadoc)
	 * @see com.velsano.ems.templet.client.panel.SnmpUnitPanel#export(java.lang.String)
	 */
	@Override
	public boolean export(String strFileName) {
	    // Returns false when the writer reports failure or throws; exceptions are logged and
	    // swallowed, so the waiting dialog is still hidden afterwards.
	    boolean b = false;

	    //显示等待框
	    WaitingDialog wdlg = Utilities.getNewWaitingDialog(this);
	    wdlg.showDialog();
	    
		DataModel model = new DataModel();
		Vector rowData = new Vector();
		// Builds a one-row sheet: each node panel adds a column titled by its label and one cell
		// holding its display text, in m_mibNodePanel order.
		for (int i = 0; i < m_mibNodePanel.size(); i++) {
			String strLable = ((SnmpMibNodePanel)m_mibNodePanel.get(i)).getLabel();
			DataColumn column = new DataColumn(strLable); 
		    model.addColumn(column);
		    String strValue = ((SnmpMibNodePanel)m_mibNodePanel.get(i)).getValueText();
		    rowData.addElement(strValue);
		}
	    model.addRow(rowData);
	    ExcelOperator writer = new ExcelOperator();
	    String sheetName = null;
		String panelTitle = m_panelInfo.getStringValue("Name");
		// An empty panel "Name" falls back to the table name, so the sheet always gets a
		// resource-mapped title.
		if (!panelTitle.equals("")) {
			sheetName = Utilities.getResource(m_resourceBundle, panelTitle);
		} else {
			sheetName = Utilities.getResource(m_resourceBundle, m_panelInfo.getStringValue("TableName"));
		}	    

	    try {
	        b = writer.write(model, strFileName,sheetName,this);
	    } catch (Exception e) {
	        DumpUtil.debug(e);
	    }

	    wdlg.hideDialog();

	    return b;
	}

	/* (non-Javadoc)
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	public void actionPerformed(ActionEvent e) {
	}

	/*
	 * @see com.velsano.ems.templet.client.panel.SnmpUnitPanel#checkValue()
	 */
	public boolean checkValue() {
		// An untouched panel passes without running any checks, so values the user never edited
		// cannot block the caller.
		if (!this.isChanged()) {
			return true;
		}

		return checkUI();
	}
	
	/**
	 * Called after a successful save so every node panel can record its current value.
	 */
	public void saveToPanel() {
		int itemCount = m_mibNodePanel.size();
		for (int i = 0; i < itemCount; i++) {
			SnmpMibNodePanel snmpMibNodePanel = (SnmpMibNodePanel) m_mibNodePanel.get(i);
			snmpMibNodePanel.saveToPanel();
		}
	}
	
	/* (non-Javadoc)
	 * @see com.velsano.ems.templet.client.panel.SnmpUnitPanel#defaultValue()
	 */
	public void defaultValue() {
		// Read-only nodes are skipped, and a node whose default is empty is left alone, so an
		// empty default never clears a field.
		int itemCount = m_mibNodePanel.size();
		for (int i = 0; i < itemCount; i++) {
			SnmpMibNodePanel snmpMibNodePanel = (SnmpMibNodePanel) m_mibNodePanel.get(i);
			if (!SnmpMibNodePanel.isReadonlyMibNode(snmpMibNodePanel.getMibNode())) {
				String defaultValue = snmpMibNodePanel.getDefaultValue();
				if (!defaultValue.equals("")) {
					snmpMibNodePanel.setDefaultValue();
				}
			}
		}
	}
	
	public boolean isChanged() {
		// Stops at the first table with an edit; with no tables built it returns false.
		int itemCount = m_tableNodePanel.size();
		for (int i = 0; i < itemCount; i++) {
			if (isChanged(i))
				return true;
		}

		return false;
	}
	
	public boolean isChanged(int iTableIndex) {
		// A bad table index or an unexpected element throws inside the try; it is logged and the
		// table counts as unchanged.
		try {
			Vector tableNodePanel = (Vector) m_tableNodePanel.get(iTableIndex);
			int itemCount = tableNodePanel.size();
			for (int i = 0; i < itemCount; i++) {
				SnmpMibNodePanel snmpMibNodePanel = (SnmpMibNodePanel) tableNodePanel.get(i);
				if (snmpMibNodePanel.isChanged())
					return true;
			}

			return false;
		} catch (Exception e) {
			DumpUtil.debug(e);
			return false;
		}
	}

	public boolean checkUI() {
		try {
			
			// Each node checks itself first and writes details into osResult, which is logged; the
			// first invalid node ends the check.
			int itemCount = m_mibNodePanel.size();
			for (int i = 0; i < itemCount; i++) {
				SnmpMibNodePanel snmpMibNodePanel = (SnmpMibNodePanel) m_mibNodePanel.get(i);
				ObjService osResult = new ObjService();

				boolean bIsValid = snmpMibNodePanel.checkUI(osResult);
				DumpUtil.debug(osResult);
				if (!bIsValid)
					return false;
			}

			// Cross-field checks run only after every node passed its own check, and get both the
			// row data and all node panels.
			if (m_checker != null) {
				return m_checker.isValid(m_snmpTableRowVector, m_mibNodePanel);
			}

			return true;
		} catch (Exception e) {
			DumpUtil.debug(e);
			return false;
		}
	}

	public void destroyView() {
	}

	public Dimension getPanelSize() {
	    return getPreferredSize();
	}	

	public boolean init() {
		// The checker is taken from the first table only and is then attached as a change listener
		// to every node panel of every table.
		m_tableNodePanel.clear();
		
		m_checker = Checker.getChecker(m_commandContext, m_snmpMibTableInfoVector.get(0), this);
		// Each table contributes its visible nodes to the flat list and to its own per-table list;
		// a "list" table is only logged and is still processed.
		for (int c = 0; c < m_snmpMibTableInfoVector.size(); c++) {
			Vector panelVector = new Vector();
			Vector indexPanelVector = new Vector();
			ObjService snmpMibTableInfo = (ObjService) m_snmpMibTableInfoVector.get(c);
			String tableType = snmpMibTableInfo.getStringValue("Type");
			
			if (tableType.equalsIgnoreCase("list")) {
				TempletContext.netLogger.debug("SnmpTableRowPanel cannot display list table...");
			}
	
			int mibNodeCount = snmpMibTableInfo.objectSize("MibNode");
	
	        // One "MibTable" object built on this table's current hashtable is shared by every
	        // node panel of the table.
	        ObjService tableInfo = new ObjService();
	        tableInfo.setCurrentHashtable(snmpMibTableInfo.getCurrentHashtable());
	        tableInfo.setClsName("MibTable");		
			for (int i = 0; i < mibNodeCount; i++) {
				SnmpMibNodePanel snmpMibNodePanel = null;
	
				ObjService mibNode = snmpMibTableInfo.objectAt("MibNode", i);
	
				// index nodes are only shown for the first table
				if (SnmpMibNodePanel.isIndexMibNode(mibNode) && (c > 0)) {
				    // Later tables share the first table's index, so repeating their index nodes
				    // would show duplicate fields.
				    continue;
				}
	
				if (SnmpMibNodePanel.isHide(mibNode)) {
	    			continue;
	    		}
	
				snmpMibNodePanel = SnmpMibNodePanel.getSnmpMibNodePanel(mibNode);
				snmpMibNodePanel.setParentComponent(this);
				snmpMibNodePanel.setTableInfo(tableInfo);
				// m_mibNodePanel is passed before this panel is added, so at this point it holds
				// only the panels created earlier.
				snmpMibNodePanel.initSnmpMibNodePanel(m_commandContext, mibNode, m_mibNodePanel);
				// Starts with the whole row vector as both row sets; setValue() later replaces the
				// second with the first row.
				snmpMibNodePanel.setRowSet(m_snmpTableRowVector, m_snmpTableRowVector);
				if (m_isReadOnly ) {
					snmpMibNodePanel .setReadonly(true);
				} 
				m_mibNodePanel.add(snmpMibNodePanel);
				if (m_checker != null) {
					snmpMibNodePanel.addNodeValueChangeListener(m_checker);
				}
				
				panelVector.add(snmpMibNodePanel);
				
				// Index panels stay in the flat and per-table lists as well; this extra list only
				// marks them.
				if (SnmpMibNodePanel.isIndexMibNode(mibNode)) {
				    indexPanelVector.add(snmpMibNodePanel);
				}
				
			}
			
			// An entry is added for every table, even an empty one, so per-table indexes stay
			// aligned with the table info vector.
			m_indexNodePanel.add(indexPanelVector);
			m_tableNodePanel.add(panelVector);
		}

		// The checker receives the complete panel list only after every table has been built.
		if (m_checker != null) {
			m_checker.setMibNodePanelVector(m_mibNodePanel);
		}		
		
		// Layout must come after the panels exist, because both layout styles place the panels
		// from m_mibNodePanel.
		initSytle();
		initOperator();
		return true;
	}
	
	public ObjService initSytle() {
		// Group layout is used when either the panel info or the first table's info defines
		// groups; otherwise nodes go into a plain grid.
		if (m_panelInfo.objectSize("Group") > 0) {
			return initGroupStyle();
		} else if (((ObjService) m_snmpMibTableInfoVector.get(0)).objectSize("Group") > 0) {
			return initGroupStyle();
		} else {
			return initNormalSytle();
		}
	}

	public ObjService initGroupStyle() {
		ObjService result = new ObjService("Result");
		try {
			// Works on a converted copy of the panel info; when the panel defines no groups, the
			// first table's groups are copied in.
			ObjService panelInfo = Utilities.ObjResource2ObjService(m_panelInfo);
			ObjService snmpMibTableInfo = (ObjService) m_snmpMibTableInfoVector.get(0);
			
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
	        
			// Synthetic group "default", titled with the panel name and placed at grid cell (0,0),
			// catches nodes whose GroupID matches no group.
			ObjService defaultGroup = new ObjService("Group");
			defaultGroup.setValue("GroupID", "default");
			defaultGroup.setValue("Name", m_panelInfo.getStringValue("Name"));
			defaultGroup.setValue("Label", Utilities.getResource(m_resourceBundle, m_panelInfo.getStringValue("Name")));
			defaultGroup.setValue("gridx", "0");//pos_x
			defaultGroup.setValue("gridy", "0");//pos_y
			defaultGroup.setValue("gridwidth", "1");
			defaultGroup.setValue("gridheight", "1");				
			
			Vector groups = panelInfo.getContainedObjSet("Group");
			boolean isAddDefault = false;
			 // Matching ignores case. A node whose GroupID is not found gets "default" written
			 // into its own MIB node object; for example, groups "A" and "B" with a node in "c"
			 // rewrite that node to "default" and make three group panels.
			 for (int j = 0; j < m_mibNodePanel.size(); j++) {
	    		SnmpMibNodePanel panel = (SnmpMibNodePanel) m_mibNodePanel.get(j);
	    		ObjService mibNode = panel.getMibNode();
	    		String strGroupID = mibNode.getStringValue("GroupID");
	    		
	    		boolean isFoundGroupID = false;
	    		for (int i = 0; i < groups.size(); i++) {
					ObjService group = (ObjService) groups.get(i);
					if (strGroupID.equalsIgnoreCase(group.getStringValue("GroupID"))) {
						isFoundGroupID = true;
						break;
					}
	    		}
	    		
				if (!isFoundGroupID) {
					mibNode.setValue("GroupID", defaultGroup.getStringValue("GroupID"));
					isAddDefault = true;
				}			
			 }			
			int iPanelCount = groups.size();
			if (isAddDefault) iPanelCount++;
			
	    	this.setLayout(new GridBagLayout());
			
	    	JPanel[] panels = new JPanel[iPanelCount];
	    	for (int i = 0; i < panels.length; i++) {
	    		panels[i] = new JPanel(new GridBagLayout());
	            
	        	ObjService group = null;
	        	// When the default group is needed it takes slot 0 and shifts every defined group
	        	// up by one, so groups.get(i - 1) is used.
	        	if (isAddDefault) {
	         		if (i == 0) {
	        			group = defaultGroup;
	        		} else {
	        			group = (ObjService) groups.get(i - 1);
	        		}
	        	} else {
	        		group = (ObjService) groups.get(i);
	        	}
	            	
	            int gridy = 0;
	            Dimension mibNodeSize = null;
	            
	    		panels[i].setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(),
	    							Utilities.getResource(m_resourceBundle, group.getStringValue("Name"))));
	    		String strGroupID = group.getStringValue("GroupID");
	    		// Matching nodes are stacked one per row in column 0, in flat-list order;
	    		// mibNodeSize ends up as the preferred size of the last panel in the whole list.
	    		for (int j = 0; j < m_mibNodePanel.size(); j++) {
	    			SnmpMibNodePanel panel = (SnmpMibNodePanel) m_mibNodePanel.get(j);
	    			mibNodeSize = panel.getPreferredSize();
	    			
	    			ObjService mibNode = panel.getMibNode();
	    			if (mibNode.getStringValue("GroupID").equalsIgnoreCase(strGroupID)) {
		                GridBagConstraints gridBagConstraints = new GridBagConstraints();
		                gridBagConstraints.gridx = 0;
		                gridBagConstraints.gridy = gridy;
		                panels[i].add(panel, gridBagConstraints);	
		                gridy++;
	    			}
	    		}
	
	    		// "NullNodePanels" adds blank spacer rows sized like that last node panel; for
	    		// example, 2 adds two empty rows under the group's nodes.
	    		int iNullNodePanels = group.getIntValue("NullNodePanels");
	    		for (int k = 0; k < iNullNodePanels; k++) {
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
	            // The group's own gridx, gridy, gridwidth and gridheight place its bordered panel
	            // in this panel's outer GridBag.
	            gridBagConstraints.gridx = group.getIntValue("gridx");
	            gridBagConstraints.gridy = group.getIntValue("gridy");
	            gridBagConstraints.gridwidth = group.getIntValue("gridwidth");
	            gridBagConstraints.gridheight = group.getIntValue("gridheight");
	
	            int iWidth = PanelUtilities.getIntegerWidth(m_commandContext , group, "Width", "0");
	            Dimension dimension = new Dimension(iWidth, group.getIntValue("Height"));
	            // A fixed size applies only when both Width and Height are non-zero; otherwise the
	            // group keeps its natural preferred size.
	            if (iWidth == 0 || group.getIntValue("Height") == 0) {
	            	dimension = panels[i].getPreferredSize();
	            }
	            
	            TempletContext.netLogger.debug("GroupID is [" + strGroupID + "]" 
	            		+ ", PreferredWidth is [" + panels[i].getPreferredSize().width + "]" 
	            		+ ", PreferredHeight is [" + panels[i].getPreferredSize().height + "].");
	            
				// Pinning minimum, preferred and maximum to the same size keeps GridBagLayout from
				// stretching or shrinking the group.
				panels[i].setMinimumSize(dimension);
				panels[i].setPreferredSize(dimension);
				panels[i].setMaximumSize(dimension);		
	            add(panels[i], gridBagConstraints);
	    	}
	    	

			result.setValue("ErrCode", "0");
			result.setValue("ErrDesc", "Init Panel Successed.");
	        
	        return result;
		} catch (Exception e) {
			TempletContext.netLogger.debug(e);
			result.setValue("ErrCode", "1");
			result.setValue("ErrDesc", "Init Panel UnSuccessed.");
			return result;
		}
	}	
	
	public ObjService initNormalSytle() {
		ObjService result = new ObjService("Result");
		ObjService snmpMibTableInfo = (ObjService) m_snmpMibTableInfoVector.get(0);
		try {
			int columnCount = snmpMibTableInfo.getIntValue("Column");
			// A missing or zero "Column" setting means a single column.
			if (columnCount == 0 ){
				columnCount = 1;
			}
			
			int mibNodeCount = m_mibNodePanel.size();
			// The first node panel's preferred size stands for all cells; with no node panels this
			// get throws and the result carries ErrCode "1".
			SnmpMibNodePanel panel = (SnmpMibNodePanel) m_mibNodePanel.get(0);
			Dimension si =  panel.getPreferredSize();
			int iLabelWidth = PanelUtilities.getIntegerWidth(m_commandContext , snmpMibTableInfo, "LabelWidth", "200");
			int iValueWidth = PanelUtilities.getIntegerWidth(m_commandContext , snmpMibTableInfo, "ValueWidth", "200");
			m_preferredSize.width = columnCount * (4 + iLabelWidth + iValueWidth + snmpMibTableInfo.getIntValue("XInterval") * 3 );
			m_preferredSize.width = columnCount * si.width ;
			m_preferredSize.height = (mibNodeCount / columnCount) * (snmpMibTableInfo.getIntValue("Height") + snmpMibTableInfo.getIntValue("YInterval") * 2  + 0);
			// Rows are rounded up: 5 nodes in 2 columns give (5 + 2 - 1) / 2 = 3 rows, each
			// si.height + 1 tall.
			m_preferredSize.height = ((mibNodeCount + columnCount -1 ) / columnCount ) * (si.height + 1 );
			
			this.setLayout(new GridBagLayout());
			
			// One constraints object is reused, which works because GridBagLayout stores its own
			// copy on each add.
			GridBagConstraints gridBagConstraints = new GridBagConstraints();
			for (int i = 0; i < mibNodeCount; i++) {
				SnmpMibNodePanel snmpMibNodePanel = (SnmpMibNodePanel)m_mibNodePanel.get(i);	
    			// Node i fills the grid row by row; with 2 columns, node 3 lands at column 1, row
    			// 1.
    			gridBagConstraints.gridx = i % columnCount;
    			gridBagConstraints.gridy = i / columnCount;
    			this.add(snmpMibNodePanel , gridBagConstraints);
			}

			DumpUtil.debug("panel MaximumSize \tis : " + this.getMaximumSize().toString());
			DumpUtil.debug("panel MinimumSize \tis : " + this.getMinimumSize().toString());
			DumpUtil.debug("panel PreferredSize \tis : " + this.getPreferredSize().toString());

			result.setValue("ErrCode", "0");
			result.setValue("ErrDesc", "Init Panel Successed.");

			return result;
		} catch (Exception e) {
			TempletContext.netLogger.debug(e);
			result.setValue("ErrCode", "1");
			result.setValue("ErrDesc", "Init Panel UnSuccessed.");

			return result;
		}
	}

	/*
	 * @see com.velsano.ems.templet.client.panel.UIPanel#isSaveable()
	 */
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

	public void onRefresh() {
		refreshPanel();
	}

	public void onView() {
	}



	public void refresh() {
		// With no row loaded nothing is shown; otherwise setValue() fills the panels from the
		// first row.
		if (m_snmpTableRowVector.size() < 1) {
			return;
		}

		Vector rowVector = (Vector) m_snmpTableRowVector.get(0);

		setValue();

		return;
	}

	public boolean setValue() {
		try {
			// Element j of the first row is the row set for table j; the loop follows the row-set
			// count, and a row set with no matching table throws and returns false.
			Vector rowSetVector = (Vector) m_snmpTableRowVector.get(0);
			boolean bResult = true;
			
            for (int j = 0; j < rowSetVector.size(); j++) {
    			Vector panelVector = (Vector) m_tableNodePanel.get(j);            	
            	ObjService rowSet = (ObjService) rowSetVector.get(j);
    			for (int i = 0; i < panelVector.size(); i++) {
    				SnmpMibNodePanel snmpMibNodePanel = (SnmpMibNodePanel) panelVector.get(i);
    				// Each panel is pointed at the current row before taking its value, and one
    				// panel's failure is recorded without stopping the others.
    				snmpMibNodePanel.setRowSet(m_snmpTableRowVector, rowSetVector);
					if (!snmpMibNodePanel.setValue(rowSet))
						bResult = false;
    			}
            }
            
			return bResult;
		} catch (Exception e) {
			DumpUtil.debug(e);
			return false;
		}
	}

	public ObjService getValue(int iTableIndex, boolean bIsGetAllValue) {
		// Two modes: "AllRowSet" carries every node, including index and read-only ones, and
		// "RowSet" carries only values that may be written back.
		ObjService rowSet = new ObjService("RowSet");
		
		if (bIsGetAllValue) {
			rowSet.setClsName("AllRowSet");
		}

		String saveAll = ((ObjService) m_snmpMibTableInfoVector.get(iTableIndex)).getStringValue("SaveAll");
		boolean bIsSaveAll = false;
		if (saveAll.equalsIgnoreCase("true")) {
			bIsSaveAll = true;
		} else {
			bIsSaveAll = false;
		}
		
		// In changed-only mode an unchanged table without SaveAll="true" yields an empty row set.
		if (!bIsGetAllValue && !bIsSaveAll && !isChanged(iTableIndex)) {
			return rowSet;
		}

		Vector tableNodePanel = (Vector) m_tableNodePanel.get(iTableIndex);
		int itemCount = tableNodePanel.size();
		for (int i = 0; i < itemCount; i++) {
			SnmpMibNodePanel snmpMibNodePanel = (SnmpMibNodePanel) tableNodePanel.get(i);
			
			if (bIsGetAllValue) {
				getSnmpMibNodePanelValue(snmpMibNodePanel, rowSet);
			} else {
				// Index and read-only nodes are never sent as changes; other nodes go in when
				// edited, or all of them when SaveAll is set.
				if (!snmpMibNodePanel.isIndexNode() && !snmpMibNodePanel.isReadonlyMibNode()) {
					if (snmpMibNodePanel.isChanged() || bIsSaveAll) {
						getSnmpMibNodePanelValue(snmpMibNodePanel, rowSet);
					}
				}
			}
		}

		return rowSet;
	}

	/**
	 * @param snmpMibNodePanel
	 * @param rowSet
	 */
	protected void getSnmpMibNodePanelValue(SnmpMibNodePanel snmpMibNodePanel, ObjService rowSet) {
		// Values are keyed by each node's logic name and taken from getValue2().
		rowSet.setValue(snmpMibNodePanel.getLogicName(), snmpMibNodePanel.getValue2());
	}	
	
	protected void initOperator() {
		m_modifyOperator.clear();
		
		// The loop counts table names but reads the table info vector, so both vectors must have
		// the same length.
		for (int i = 0; i < m_tableNameVector.size(); i++) {
			ObjService snmpMibTableInfo = (ObjService) m_snmpMibTableInfoVector.get(i);
			Operator modifyOperator = Operator.getOperator(m_commandContext, snmpMibTableInfo, "ModifyOperator", this);
			m_modifyOperator.add(modifyOperator);
		}
	}	
	
	public void getProcessTasks(TasksProcesser executer, String type) {
		// Refresh is left to the superclass and save builds this panel's own task; any other type
		// adds nothing.
		if (type.equals("TASK_REFRESH")) {
			super.getProcessTasks(executer, type);
		}
		else if (type.equals("TASK_SAVE")) {
			getSaveTask(executer);
		}

		return;
	}
	
	protected void getSaveTask(TasksProcesser executer) {
		ProcessTask task = new ProcessTask() {
            
            // keeps the largest refresh delay of all modified tables
            public void setModifyDelay(String delay) {
                // Keeps the largest delay among the refreshing tables: with "500" stored, "300" is
                // ignored and "800" replaces it. A non-numeric value throws NumberFormatException.
                if(delay.equals("")) {
                    return;
                }
                String sleep = result.getStringValue("ModifyRefreshDelay");
                if(sleep.equals("")) {
                	result.setValue("ModifyRefreshDelay",delay);
                	return;
                }
                if(Integer.parseInt(delay) > Integer.parseInt(sleep)){
                	result.setValue("ModifyRefreshDelay",delay );
                }
            }

			// Background form of save(): outcomes go into the task's result instead of m_result,
			// and nothing here shows a message box or sleeps.
			public void run() {
				source = SnmpTableRowPanel.this;
				Logger logger = LogManager.getLogger("Security");
				ObjService log = new ObjService("rcdevicelog");
				String ipaddress = m_snmpParams.getStringValue("IPAddress");
				log.setValue("strLocation", ipaddress + "&");
				log.setValue("iRCNetNodeID", m_snmpParams.getStringValue("NetNodeID"));
				String panelName = m_panelInfo.getStringValue("Label");
				if (panelName.equalsIgnoreCase("")) {
				    panelName = m_panelInfo.getStringValue("TableName");
				}
				String config = Utilities.getResource(Resource.RESOURCE, "CONFIG");
				log.setValue("strOperation", panelName + " : " + config);
	            ObjService osResult = new ObjService();
	            Operator statusOperator = null;
	            // Both flags start as "false" and are only switched on by tables that ask for
	            // them.
	            result.setValue("isPromptResult", "false");
	            result.setValue("ModifyRefresh", "false");
				try {
					// Codes 100000 (nothing changed) and 100001 (invalid input) return before
					// anything is sent and before any security log entry is written.
					if (!isChanged()) {
						TempletContext.netLogger.debug("--------> not found modify table item, return...");
						result.setValue("ErrCode", "100000");
			            result.setValue("ErrDesc", "not found modify item...");
						return;
					} 

					if (!checkUI()) {
						TempletContext.netLogger.debug("--------> found inValid table item, return...");
						result.setValue("ErrCode", "100001");
						result.setValue("ErrDesc", "found invalid item...");
						return;
					}
					
					for (int i = 0; i < m_tableNodePanel.size(); i++) {
					
						if (isChanged(i)) {
							// Each changed table sends three objects under a copy of the SNMP
							// parameters: the changed values stamped with the row's Instance, all
							// values, and a copy of the row as loaded, renamed "OriginalValue".
							ObjService osRowSet = getValue(i, false);
							ObjService osAllRowSet = getValue(i, true);
	                        
							TempletContext.netLogger.debug(osRowSet);
	                        
							ObjService tableInfo = (ObjService) m_snmpMibTableInfoVector.get(i);
		                    String tableName = tableInfo.getStringValue("Name");
		
		                    String modifyRefresh = tableInfo.getStringValue("ModifyRefresh");
		                    String modifyRefreshDelay = tableInfo.getStringValue("ModifyRefreshDelay");
	                        
		                    Vector currentRow = (Vector) m_snmpTableRowVector.get(0);
	                        ObjService singleRowSet = (ObjService) currentRow.get(i);
	                        String instance = singleRowSet.getStringValue("Instance");
	                        
	                        
	                        osRowSet.setValue("Instance", instance);
					    
	                        //----------  set poll condition ----------
	                        ObjService pollCondition = (ObjService) m_snmpParams.clone();
		                    pollCondition.setValue("TableName", tableName);
		                    
							ObjService originalValue = (ObjService)singleRowSet.clone();
							originalValue.setClsName("OriginalValue");
						    
		                    pollCondition.addContainedObject(osRowSet);
		                    pollCondition.addContainedObject(osAllRowSet);
		                    pollCondition.addContainedObject(originalValue);
	                        //---------- // set poll condition ----------
		                    
		                    
		                    //----------- execute modify operator----------
		                    statusOperator = (Operator) m_modifyOperator.get(i);		                    
		                    osResult = statusOperator.execute(pollCondition);
		                    // The prompt flag is raised once any executed operator asks for it and
		                    // is never lowered again.
		                    if (statusOperator.isPromptResult()) {
		                    	result.setValue("isPromptResult", statusOperator.isPromptResult());
		                    }
		                    // The first failing table stops the loop: "-100" is passed through,
		                    // "22" becomes "1", any other code becomes "100002"; tables sent
		                    // before it are not rolled back.
		                    if (!osResult.getStringValue("ErrCode").equalsIgnoreCase("0")) {
		                    	if(osResult.getStringValue("ErrCode").equals("-100")){
		                    		result.setValue("ErrCode", "-100");
		                    	}else if(osResult.getStringValue("ErrCode").equals("22")){
		                    		result.setValue("ErrCode", "1");
		                    	}
		                    	else{
				                    result.setValue("ErrCode", "100002");
		                    	}
                                log.setValue("shSuccessFlag", "1");
                                logger.log(log);
	                            result.setValue("ErrDesc", statusOperator.getPrompt());
		                            
	                            return;
	                        }
	                     	//----------// execute modify operator----------
	
		                    //----------IsNeedRefresh-----------------------
		                    if (modifyRefresh.equalsIgnoreCase("true")) {
		                    	result.setValue("ModifyRefresh", tableInfo.getStringValue("ModifyRefresh"));
		                    	setModifyDelay(modifyRefreshDelay);
	                        }
		                    //----------// IsNeedRefresh-----------------------
	                    }	            	
					}
					
					// The success entry is logged only after every changed table went through.
					log.setValue("shSuccessFlag", "0");
	                logger.log(log);
					result.setValue("ErrCode", "0");
	                // isChanged() was true, so at least one operator ran, and the description is
	                // the last operator's prompt.
	                result.setValue("ErrDesc", statusOperator.getPrompt());
	                
	                saveToPanel();
	                
	                // The change listener is told only after the panels have stored their saved
	                // values.
	                if (changeListener != null) {
	                	ChangeEvent e = new ChangeEvent(this);
	                	changeListener.stateChanged(e);
	                }
	                
					return;				
				} catch (Exception e) {
					TempletContext.netLogger.debug(e);
					// Exceptions, including a bad delay number, end with code 100003 and the last
					// operator's prompt, if any operator ran.
					result.setValue("ErrCode", "100003");
					result.setValue("ErrDesc", statusOperator != null ? statusOperator.getPrompt() : "");
				}            

				return;
			}
		};
		
		executer.addTaskProcess(task);
		
		return;
	}
	
	/**
	 * Runs the save on the calling thread. Outcomes go to m_result: "2" for nothing changed and
	 * "3" for invalid input both return true without sending; "1" with false for a failure; "0"
	 * with true for success.
	 */
	public boolean save() {
	    Logger logger = LogManager.getLogger("Security");
	    
        ObjService log = new ObjService("rcdevicelog");
        String ipaddress = m_snmpParams.getStringValue("IPAddress");
        log.setValue("strLocation", ipaddress + "&");
        log.setValue("iRCNetNodeID", m_snmpParams.getStringValue("NetNodeID"));
        
		String panelName = m_panelInfo.getStringValue("Label");
		if (panelName.equalsIgnoreCase("")) {
		    panelName = m_panelInfo.getStringValue("TableName");
		}
		
		String config = Utilities.getResource(Resource.RESOURCE, "CONFIG");
        log.setValue("strOperation", panelName + " : " + config);
        
		ObjService result = new ObjService();
        Operator statusOperator = null;
        
		try {
			if (!isChanged()) {
				TempletContext.netLogger.debug("--------> not found modify table item, return...");
				m_result.setValue("ErrCode", "2");
				m_result.setValue("ErrDesc", "not found modify item...");
				return true;
			} 

			if (!checkUI()) {
				TempletContext.netLogger.debug("--------> found inValid table item, return...");
				m_result.setValue("ErrCode", "3");
				m_result.setValue("ErrDesc", "found invalid item...");
				return true;
			}
			
			// The wait cursor is restored on every later exit path, including failures and
			// exceptions.
			setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			for (int i = 0; i < m_tableNodePanel.size(); i++) {
			
				if (isChanged(i)) {
					ObjService osRowSet = getValue(i, false);
					ObjService osAllRowSet = getValue(i, true);
					
					TempletContext.netLogger.debug(osRowSet);
					
					ObjService tableInfo = (ObjService) m_snmpMibTableInfoVector.get(i);					
                    String tableName = tableInfo.getStringValue("Name");

                    String modifyRefresh = tableInfo.getStringValue("ModifyRefresh");
                    String modifyRefreshDelay = tableInfo.getStringValue("ModifyRefreshDelay");
                    
                    Vector currentRow = (Vector) m_snmpTableRowVector.get(0);
                    ObjService singleRowSet = (ObjService) currentRow.get(i);
                    String instance = singleRowSet.getStringValue("Instance");
                    
                    osRowSet.setValue("Instance", instance);
                                    
                    //==========  set poll condition ==========
                    ObjService pollCondition = (ObjService) m_snmpParams.clone();
                    pollCondition.setValue("TableName", tableName);
					
					ObjService originalValue = (ObjService)singleRowSet.clone();
					originalValue.setClsName("OriginalValue");
				    
                    pollCondition.addContainedObject(osRowSet);
                    pollCondition.addContainedObject(osAllRowSet);
                    pollCondition.addContainedObject(originalValue);
                    //==========// set poll condition ==========
                    
                    
                    //=========== execute modify operator==========
                    statusOperator = (Operator) m_modifyOperator.get(i);
                    result = statusOperator.execute(pollCondition);
                    // The first failing table stops the save and logs failure; a prompt appears
                    // only when results are shown and the operator asks for one.
                    if (!result.getStringValue("ErrCode").equalsIgnoreCase("0")) {
                        log.setValue("shSuccessFlag", "1");
                        logger.log(log);
                        
                        setCursor(Cursor.getDefaultCursor());	    
                        if (m_isShowResult) {
                        	if(statusOperator.isPromptResult()){
                                Poster.info(this, statusOperator.getPrompt());
                        	}
                        }
                        
                        m_result.setValue("ErrCode", "1");
                        m_result.setValue("ErrDesc", statusOperator.getPrompt());
                        
                        return false;
                    }
                    //==========// execute modify operator==========

                    //==========// IsNeedRefresh-----------------------
                    if (modifyRefresh.equalsIgnoreCase("true")) {
                    	// The delay is a millisecond count slept on the calling thread before the
                    	// row is read back with an SNMP "getValue"; a non-numeric value throws and
                    	// ends in the generic error path.
                    	if(!modifyRefreshDelay.equalsIgnoreCase("")){
                            DumpUtil.debug("sleep [" + modifyRefreshDelay + "] ms.");
                            Thread.sleep(Integer.parseInt(modifyRefreshDelay));
                        }
                        DumpUtil.debug("----> ModifyRefresh is true, refresh...");
                        //---------- get Value ----------
                        pollCondition.setValue("Instance", instance);
                        ObjService tableRowObject = SnmpUtilities.SnmpOperation(pollCondition,"getValue");				    
                        if (tableRowObject.getStringValue("ErrCode").equalsIgnoreCase("0")) {
                            osRowSet = (ObjService)tableRowObject.objectAt("RowSet", 0);
                        }
                    }
                    //==========// IsNeedRefresh-----------------------
					
				}
			}
			
            log.setValue("shSuccessFlag", "0");
            logger.log(log);
            
            setCursor(Cursor.getDefaultCursor());	    
            // On success the last operator's prompt is shown whenever results are shown, whatever
            // that operator's prompt flag says.
            if (m_isShowResult) {
                Poster.info(this, statusOperator.getPrompt());
            }
            m_result.setValue("ErrCode", "0");
            m_result.setValue("ErrDesc", statusOperator.getPrompt());
            
            saveToPanel();
            
			return true;				
		} catch (Exception e) {
		    
			// Any exception restores the cursor, shows the generic save error when results are
			// shown, and reports "1" with the last operator's prompt.
			setCursor(Cursor.getDefaultCursor());
			DumpUtil.debug(e);

            if (m_isShowResult) {
                Poster.info(this, Utilities.getResource(Resource.RESOURCE, "SNMP_SAVE_DATA_ERROR"));
            }
            m_result.setValue("ErrCode", "1");
            m_result.setValue("ErrDesc", statusOperator != null ? statusOperator.getPrompt() : "");
            return false;
		}
	}	
}
