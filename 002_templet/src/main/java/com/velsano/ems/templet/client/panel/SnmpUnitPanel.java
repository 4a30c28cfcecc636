/*
 * Abstract Swing panel base that reads SNMP table metadata and row values for one or more tables
 * and hands them to subclasses to display and edit. A host wires it with setCommandContext,
 * setApiParams, setPanelInfo and setParentComponent, then calls initPanel. initPanel splits the
 * table names, builds index changers, fetches table info through snmpGetInfo, picks a refresh
 * operator and calls the subclass init. refreshPanel either runs that operator or, when none is
 * set, pages through snmpGetValue, which joins the rows of the other tables to each main-table row
 * and calls refresh after every page. destroyPanel releases everything once.
 */
package com.velsano.ems.templet.client.panel;

import com.velsano.ems.templet.client.operator.Operator;
import com.velsano.ems.templet.client.util.IndexChanger;
import com.velsano.ems.templet.client.util.ProcessTaskProvider;
import com.velsano.ems.templet.client.util.Resource;
import com.velsano.ems.templet.client.util.SnmpUtilities;
import com.velsano.ems.templet.client.util.TasksProcesser;
import com.velsano.ems.templet.util.DumpUtil;
import com.velsano.ems.templet.util.NETempletContexts;
import com.velsano.ems.templet.util.TempletContext;
import com.velsano.ems.templet.util.Utilities;
import com.velsano.ems.viewWork.command.CommandContext;
import com.velsano.ems.viewWork.tools.ObjResource;
import com.velsano.nms.platform.client.Poster;
import com.velsano.nms.platform.client.view.WaitingDialog;
import com.velsano.nms.platform.cnet.ObjService;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Window;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.event.ChangeListener;

public abstract class SnmpUnitPanel extends JPanel implements ProcessTaskProvider,NETempletContexts{
	/**
	 * Taken from TempletContext's global serial counter when the panel is built; destroyPanel logs
	 * it.
	 */
	protected Long m_lSnmpUnitPanelID = TempletContext.getGrobalSerialNumber();
	protected ObjService m_snmpParams = null;
	protected ObjService m_result = new ObjService("Result");
	protected boolean m_wait_dlg = false;
	protected ObjResource m_panelInfo = null;
	protected ResourceBundle m_resourceBundle = null;
	protected Vector<String> m_tableNameVector = new Vector<String>();
	protected Vector<ObjService> m_snmpMibTableInfoVector = new Vector<ObjService>();
	/**
	 * One entry per main-table row: the main row at position 0, then the matching row from each
	 * further table in table-name order, or an empty "RowSet" object when none matched.
	 */
	protected Vector<Vector<ObjService>> m_snmpTableRowVector = new Vector<Vector<ObjService>>();
	/**
	 * The changer at position k maps a main row to the instance key in table k+1; tables beyond
	 * the last changer are matched by the main row's unchanged instance.
	 */
	protected Vector<IndexChanger> m_indexChangerVector = new Vector<IndexChanger>();
	protected Vector<SnmpUnitPanel> m_snmpUnitPanels = null;
	protected CommandContext m_commandContext = null;
	protected Component m_parentComponent = null;
	/**
	 * Paging cursor: snmpGetValue sends it with each request and replaces it with the BaseInstance
	 * returned for the first table.
	 */
	protected String m_strBaseInstance = "";
	protected Operator m_refreshOperator = null;
	/**
	 * Set by snmpGetValue when any table reports isFinish or a request fails; ends the paging
	 * loops in refreshPanel.
	 */
	protected boolean m_isGetAllRows = false;
	/**
	 * True shows the modal waiting dialog; false only switches the owner window's cursor.
	 */
	public boolean m_isWaitingDialog = true;
	protected boolean m_bUseExtendStyle = false;
	protected boolean m_isShowResult = true;
	protected boolean m_isReadOnly = false;
	protected WaitingDialog m_wdWaitingDialog = null;
	/**
	 * Makes destroyPanel run its cleanup at most once.
	 */
	private boolean isCleared = false;
	protected  Object contextObject = null;
	protected ChangeListener changeListener = null;
	
	public void setChangeListener(ChangeListener changeListener) {
		this.changeListener = changeListener;
	}
	
	/**
	 * Only "TASK_REFRESH" queues work, a SnmpUnitPanelRefreshTask bound to this panel; every other
	 * type adds nothing to the executer.
	 */
	public void getProcessTasks(TasksProcesser executer, String type) {


		if (type.equals("TASK_REFRESH")) {
			SnmpUnitPanelRefreshTask task = new SnmpUnitPanelRefreshTask(this);
			executer.addTaskProcess(task);
		} else if (type.equals("TASK_SAVE")) {
		}

	}
	
	public void setContextObject(Object context) {
		contextObject = context;
	}
	
	public Object getContextObject() {
		return contextObject;
	}
	
	public Long getSnmpUnitPanelID() {
		return m_lSnmpUnitPanelID;
	}

	public boolean isReadonly() {
		return m_isReadOnly;
	}

	public boolean isShowResult() {
		return m_isShowResult;
	}

	public ObjService getAccessResult() {
		return m_result;
	}

	public void setBaseInstance(String strBaseInstance) {
		m_strBaseInstance = strBaseInstance;
	}

	public Vector getIndexChanger() {
		return m_indexChangerVector;
	}

	public boolean isGetAllRows() {
		return m_isGetAllRows;
	}

	public void setPanelInfo(ObjResource panel_) {
		m_panelInfo = panel_;
	}

	public void setParentComponent(final Component parent_) {
		m_parentComponent = parent_;
	}

	public Component getParentComponent() {
		return m_parentComponent;
	}

	/**
	 * Call setCommandContext first, because this reads m_commandContext and m_resourceBundle. When
	 * the context holds "ContextConfig", its "name" is looked up in the bundle and stored as
	 * GUI_TITLE in the given params object itself.
	 */
	public void setApiParams(ObjService snmpParams_) {
		m_snmpParams = snmpParams_;
		if(m_commandContext.get("ContextConfig")!=null){
			ObjResource ss = (ObjResource) ((ObjResource)m_commandContext.get("ContextConfig")).clone();
			String name = ss.getStringValue("name");
			String title  = Utilities.getResource(m_resourceBundle,name);
			m_snmpParams.setValue("GUI_TITLE", title);
		}
	}

	public void setCommandContext(final CommandContext cmdContext_) {
		m_commandContext = cmdContext_;
		m_resourceBundle = m_commandContext.getCurrentResourceBundle();
	}

	public void setSnmpUnitPanels(final Vector<SnmpUnitPanel> snmpUnitPanels_) {
		m_snmpUnitPanels = snmpUnitPanels_;
	}

	public Vector<SnmpUnitPanel> getSnmpUnitPanels() {
		return m_snmpUnitPanels;
	}

	public ObjService getSnmpParams() {
		return m_snmpParams;
	}

	public ObjResource getPanelInfo() {
		return m_panelInfo;
	}

	public CommandContext getCommandContext() {
		return m_commandContext;
	}

	public Vector<String> getTableNameVector() {
		return m_tableNameVector;
	}

	public Vector<ObjService> getTableInfoVector() {
		return m_snmpMibTableInfoVector;
	}

	public Vector<Vector<ObjService>> getTableRowVector() {
		return m_snmpTableRowVector;
	}
	public abstract void refresh();
	
	public abstract Dimension getPanelSize();

	public abstract boolean isSaveable();

	/**
	 * Without a refresh operator, rows are cleared, the cursor is reset from panel info and pages
	 * are fetched. PageCount n > 0 fetches at most n pages and stops early once all rows are read.
	 * PageCount 3 with rows finished on page two gives two fetches and two refresh calls. Any
	 * failed fetch hides the dialog and returns false, and rows from earlier pages stay. With an
	 * operator, the result is true only for ErrCode "0".
	 */
	public boolean refreshPanel() {
		// Cleared first so a full read from an earlier refresh does not stop this one before its
		// first page.
		m_isGetAllRows = false;
		if (m_refreshOperator == null) {
			showWaitingDialog();
			m_snmpTableRowVector.clear();
			m_strBaseInstance = m_panelInfo.getStringValue("BaseInstance");
			int pageCount = m_panelInfo.getIntValue("PageCount");
			if(pageCount > 0){
				for (int i = 0; i < pageCount;i++) {
					if (!snmpGetValue()) {
						hideWaitingDialog();
						DumpUtil.debug("Can not Get MibInfo");
						return false;
					}
					// Rows accumulate across pages, so each refresh call sees every row read so
					// far, not only the newest page.
					refresh();
					if (m_isGetAllRows) {
						break;
					}
				}
			}else{
				// With no page limit, only an isFinish flag or a failed fetch ends this loop.
				while (!m_isGetAllRows)
					{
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
		} else {
			m_refreshOperator.reset();
			ObjService result = m_refreshOperator.execute(m_snmpParams);
			if (result.getStringValue("ErrCode").equalsIgnoreCase("0")) {
				return true;
			} else {
				return false;
			}
		}
	}


	/**
	 * The dialog is built once for the parent's window and reused by later calls.
	 */
	public void showWaitingDialog() {

		Window ownerWindow = Utilities.getWindowForComponent(m_parentComponent);


		if (m_wdWaitingDialog == null) {
			m_wdWaitingDialog = Utilities.getNewWaitingDialog(ownerWindow);
		}

		if (m_isWaitingDialog) {
			m_wdWaitingDialog.showDialog();
		} else
			ownerWindow.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));


	}

	/**
	 * The branch follows the current m_isWaitingDialog, so keep it unchanged between show and
	 * hide, or the dialog or wait cursor is left in place.
	 */
	public void hideWaitingDialog() {

		Window ownerWindow = Utilities.getWindowForComponent(m_parentComponent);
		if (m_isWaitingDialog) {
			if (m_wdWaitingDialog == null) {

				return;
			}

			m_wdWaitingDialog.hideDialog();
		} else
			ownerWindow.setCursor(Cursor.getDefaultCursor());


	}

	/**
	 * Panels that are not saveable report success without calling save.
	 */
	public boolean savePanel() {
		if (!isSaveable()) {
			return true;
		}
		if (!save()) {
			return false;
		}
		return true;
	}

	/**
	 * Needs setPanelInfo and setApiParams beforehand. ShowResult can only switch result display
	 * off, while IsReadOnly is re-read on every call. Table names are appended to
	 * m_tableNameVector, so a second call adds them again.
	 */
	public boolean initPanel() {
		String tableName = m_panelInfo.getStringValue("TableName");
		String strIsShowResult = m_panelInfo.getStringValue("ShowResult");
		if (strIsShowResult.equalsIgnoreCase("false")) {
			m_isShowResult = false;
		}
		String strIsReadOnly = m_panelInfo.getStringValue("IsReadOnly");
		if (strIsReadOnly.equalsIgnoreCase("true")) {
			m_isReadOnly = true;
		} else {
			m_isReadOnly = false;
		}


		m_snmpParams.setValue("ConfigFile",
			m_panelInfo.getStringValue("ConfigFile"));

		// "A+B" gives tables A and B; the first name is the main table whose rows drive the join
		// in snmpGetValue.
		String[] tableNameList = Utilities.StringSplit(tableName, '+');
		for (int i = 0; i < tableNameList.length; i++) {
			m_tableNameVector.add(tableNameList[i]);
		}

		if (m_panelInfo.objectSize("IndexChanger") > 0) {
			for (int i = 0; i < m_panelInfo.objectSize("IndexChanger"); i++) {
				try {
					ObjResource indexChangerObj = m_panelInfo.objectAt(
						"IndexChanger", i);
					IndexChanger changer = IndexChanger.getInstanceChanger(this,
						indexChangerObj);
					m_indexChangerVector.add(changer);
				} catch (Exception e) {
					DumpUtil.debug(e);
				}

			}

		}

		// On failure init is not called and m_refreshOperator keeps its previous value.
		if (!snmpGetInfo()) {
			DumpUtil.debug("\u89e3\u6790\u670d\u52a1\u5668\u7aef\u914d\u7f6e\u6587\u4ef6["
				+ m_panelInfo.getStringValue("ConfigFile") + "]\u5931\u8d25\uff0c\u8bf7\u68c0\u67e5\u6587\u4ef6\u3002");
			return false;
		}
		m_refreshOperator = getRefreshOperator();
		init();
		repaint();
		return true;

	}

	/**
	 * Precedence: the panel's own RefreshOperator entries, then the main table's when it has
	 * exactly one, then the default from Operator.getRefreshOperator. Reads the first table-info
	 * entry, so snmpGetInfo must have succeeded for at least one table.
	 */
	protected Operator getRefreshOperator() {
		Operator refreshOperator = null;
		if (m_panelInfo.objectSize("RefreshOperator") > 0) {
			refreshOperator = Operator.getOperator(m_commandContext,
				Utilities.ObjResource2ObjService(m_panelInfo),
				"RefreshOperator", this);

		}
		if (refreshOperator == null) {
			ObjService mainTable = (ObjService) m_snmpMibTableInfoVector.get(0);

			if (mainTable.objectSize("RefreshOperator") == 1) {
				refreshOperator = Operator.getOperator(m_commandContext,
					mainTable, "RefreshOperator", this);

			}
		}

		if (refreshOperator == null) {
			refreshOperator = Operator.getRefreshOperator(this);

		}
		return refreshOperator;
	}

	/**
	 * Writes each table-info entry to the debug log and returns true.
	 */
	public boolean export(final String strFileName) {
		DumpUtil.debug("--------> export table data....");
		for (int i = 0; i < m_snmpMibTableInfoVector.size(); i++) {
			DumpUtil.debug(m_snmpMibTableInfoVector.get(i));
		}
		return true;
	}

	/**
	 * destroyView runs first, while subclass fields and shared state are still set; afterwards the
	 * fields are null and the panel is not meant for further use.
	 */
	public void destroyPanel(){
		if(isCleared)return;
		destroyView();
		m_snmpParams = null;
		m_result = null;
		m_panelInfo = null;
		m_resourceBundle = null;
		if(m_tableNameVector!=null){
			m_tableNameVector.clear();
			m_tableNameVector = null;
		}
		if(m_snmpMibTableInfoVector!=null){
			m_snmpMibTableInfoVector.clear();
			m_snmpMibTableInfoVector = null;
		}
		if(m_snmpTableRowVector!=null){
			m_snmpTableRowVector.clear();
			m_snmpTableRowVector = null;
		}
		if(m_indexChangerVector!=null){
			// Each changer's clear is called before the list is dropped.
			for(int i=0;i<m_indexChangerVector.size();i++){
				IndexChanger changer = m_indexChangerVector.get(i);
				if(changer!=null)changer.clear();
			}
			m_indexChangerVector.clear();
			m_indexChangerVector = null;
		}
		if(m_refreshOperator!=null){
			m_refreshOperator.clear();
			m_refreshOperator = null;
		}
		m_snmpUnitPanels = null;
		m_commandContext = null;
		m_parentComponent = null;
		m_wdWaitingDialog = null;
		DumpUtil.debug("Successfully to destroy SnmpUnitPanel ["+m_lSnmpUnitPanelID+"]...");
		isCleared = true;
	}

	/**
	 * One info request per table, each on a clone of the params so TableName is not written into
	 * the shared params. ErrCode "0" and "2" both count as success. On failure the entries already
	 * fetched stay in m_snmpMibTableInfoVector.
	 */
	public boolean snmpGetInfo() {
		m_snmpMibTableInfoVector.clear();
		for (int i = 0; i < m_tableNameVector.size(); i++) {
			ObjService params = m_snmpParams.clone();
			params.setValue("TableName", (String) m_tableNameVector.get(i));
			ObjService result = SnmpUtilities.getTableInfo(params);
			if (!result.getStringValue("ErrCode").equalsIgnoreCase("0") &&!result.getStringValue("ErrCode").equalsIgnoreCase("2")){

				hideWaitingDialog();
				Poster.info(this, result.getStringValue("ErrDesc"));
				params.dumpData();
				result = null;
				return false;
				}

			m_snmpMibTableInfoVector.add(result);
		}

		return true;
	}

	/**
	 * Reads one page of every table, then joins them into rows and appends them to
	 * m_snmpTableRowVector.
	 */
	public synchronized boolean snmpGetValue() {
		Vector tablePage = new Vector();
		// Captured once, so every table in this page is read from the same cursor even though the
		// first result moves m_strBaseInstance.
		String baseInstance = m_strBaseInstance;
		DumpUtil.debug("--------> BaseInstance is [" + m_strBaseInstance
			+ "] <--------");
		for (int i = 0; i < m_tableNameVector.size(); i++) {
			ObjService params = m_snmpParams.clone();
			params.setValue("TableName", (String) m_tableNameVector.get(i));
			params.setValue("BaseInstance", baseInstance);
			params.setValue("ValueOnly", "true");
			params.setValue("PageSize", m_panelInfo.getStringValue("PageSize"));
			params.setValue("Instance", m_panelInfo.getStringValue("Instance"));
			DumpUtil.debug(params);
			ObjService result = SnmpUtilities.SnmpOperation(params, "getValue");
			if (i == 0) {
				// Stored before the error check, so a failed first request still moves the cursor
				// to whatever BaseInstance it returned.
				m_strBaseInstance = result.getStringValue("BaseInstance");
			}
			// ErrCode 22 shows the timeout message, -100 uses ErrDesc as the resource key, and
			// anything else shows the generic read error. Paging stops and no rows from this page
			// are added.
			if (!result.getStringValue("ErrCode").equalsIgnoreCase("0")&& !result.getStringValue("ErrCode").equalsIgnoreCase("2")) {
				m_isGetAllRows = true;
				if (result.getStringValue("ErrCode").equalsIgnoreCase("22")) {
					hideWaitingDialog();
					Window ownerWindow = Utilities.getWindowForComponent(this);
					Poster.info(ownerWindow,Utilities.getResource(Resource.RESOURCE, "SnmpRequestTimedOut"));
				}else if(result.getStringValue("ErrCode").equalsIgnoreCase("-100")){
					hideWaitingDialog();
					Window ownerWindow = Utilities.getWindowForComponent(this);
					Poster.info(ownerWindow,Utilities.getResource(Resource.RESOURCE, result.getStringValue("ErrDesc")));
				}
				else {
					hideWaitingDialog();
					Window ownerWindow = Utilities.getWindowForComponent(this);
					Poster.info(ownerWindow,Utilities.getResource(Resource.RESOURCE, "SNMP_READ_ERROR"));
				}
				DumpUtil.debug("ErrCode Error : " + result.getStringValue("ErrCode"));
				DumpUtil.debug("ErrDesc Error : " + result.getStringValue("ErrDesc"));
				result = null;
				return false;
			}
			if (result.getStringValue("isFinish").equalsIgnoreCase("true")) {
				m_isGetAllRows = true;
			}
			tablePage.add(result);
		}


		// A main row with Instance "3" and no changer for the second table takes that table's row
		// whose Instance is "3". When none matches, an empty RowSet keeps every entry as long as
		// the table count.
		ObjService mainTableInfo = (ObjService) tablePage.get(0);
		for (int i = 0; i < mainTableInfo.objectSize("RowSet"); i++) {
			Vector rowVector = new Vector();
			ObjService mainRow = mainTableInfo.objectAt("RowSet", i);
			String instance = mainRow.getStringValue("Instance");
			rowVector.add(mainRow);
			for (int j = 1; j < tablePage.size(); j++) {
				IndexChanger changer = null;
				if (j - 1 < m_indexChangerVector.size()) {
					changer = (IndexChanger) m_indexChangerVector.get(j - 1);
				}
				String changeInstance = instance;
				ObjService tableInfo = (ObjService) tablePage.get(j);
				if (changer != null) {
					changeInstance = changer.changeIndex(mainRow,tableInfo.getContainedObjSet("RowSet"));
				}
				ObjService row = Utilities.getChild(tableInfo, "RowSet","Instance", changeInstance);
				if (row == null) {
					row = new ObjService("RowSet");
				}
				rowVector.add(row);
			}

			m_snmpTableRowVector.add(rowVector);
		}
		return true;
	}

	/**
	 * Border "title" gives a titled etched border with the localized Name, "line" a plain etched
	 * one, and "none" leaves the border alone. Any other value gives a titled border when Name is
	 * non-empty, else a plain etched one.
	 */
	public void setTitleString(JPanel panel_) {
		String panelTitle = m_panelInfo.getStringValue("Name");
		if(m_panelInfo.getStringValue("Border").equalsIgnoreCase("title")) {
			panel_.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), Utilities.getResource(m_resourceBundle,panelTitle)));
		}else if(m_panelInfo.getStringValue("Border").equalsIgnoreCase("line")) {
				panel_.setBorder(BorderFactory.createEtchedBorder());
		}else if(m_panelInfo.getStringValue("Border").equalsIgnoreCase("none")) {

		}else {
				if(panelTitle.equals(""))
					panel_.setBorder(BorderFactory.createEtchedBorder());
				else
					panel_.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), Utilities.getResource(m_resourceBundle,panelTitle)));
			}
	}
	public abstract void onAdd();

	public abstract void onModify();

	public abstract void onDelete();

	public abstract void onView();
	
	public abstract void onRefresh();
	
	public abstract void onQuery();

	public abstract boolean init();

	public abstract boolean save();

	public abstract boolean checkValue();

	public abstract void defaultValue();

	public abstract void destroyView();

	public void setUseExtendStyle(final boolean bExtendStyle_) {
		m_bUseExtendStyle = bExtendStyle_;
	}

	public boolean isUseExtendStyle() {
		return m_bUseExtendStyle;
	}
}
