/*
 * Builds an SNMP settings panel from its config. initView checks read and write permission and
 * creates one ContainerPanel per configured Panel entry, setting one aside in bakPanel when a
 * hidden table is named. jbInit then lays the containers out, alone or as tabs, above a button
 * row. The first selection of each tab triggers one refresh of that page. Save, Restore, Refresh
 * and Export act on the container at m_selectedIndex, with refresh and export run on new threads.
 * changeHidePanel swaps the backup into a tab slot, and clear tears everything down and leaves the
 * fields null.
 */
package com.velsano.ems.platform.client.dialog;

import com.velsano.common.logging.LogFactory;
import com.velsano.common.logging.Logger;
import com.velsano.ems.platform.client.IndexChanger.PanelHideIndex;
import com.velsano.ems.templet.client.operator.ButtonOperator;
import com.velsano.ems.templet.client.panel.ContainerPanel;
import com.velsano.ems.templet.client.panel.SnmpUnitPanel;
import com.velsano.ems.templet.client.util.Resource;
import com.velsano.ems.templet.util.DumpUtil;
import com.velsano.ems.templet.util.TempletContext;
import com.velsano.ems.templet.util.Utilities;
import com.velsano.ems.viewWork.tools.ObjResource;
import com.velsano.nms.platform.client.DefaultOperator;
import com.velsano.nms.platform.client.Operator;
import com.velsano.nms.platform.client.Poster;
import com.velsano.nms.platform.client.SecurityCenter;
import com.velsano.nms.platform.client.view.MainFrame;
import com.velsano.nms.platform.cnet.ObjService;
import com.velsano.nms.util.ServerUtilities;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.util.Calendar;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class GeneralSnmpRootPane extends SnmpRootPanel implements ChangeListener {

	protected JButton m_btnSave = null;

	protected JButton m_btnRefresh = null;

	protected JButton m_btnDefault = null;

	protected JButton m_btnExport = null;

	protected JButton m_btnSelect = null;

	/**
	 * Visible containers in tab order; initView sizes this array to the number of Panel entries,
	 * or one fewer when a HidePanelIndexChanger is configured.
	 */
	public ContainerPanel[] m_containerPanel = null;

	/**
	 * initView sets this true when a container reports read-only, but jbInit resets it to false
	 * before its button checks.
	 */
	protected boolean m_isReadonly = true;

	/**
	 * Table name returned by the configured PanelHideIndex; the Panel entry whose TableName
	 * matches it, ignoring case, becomes bakPanel instead of a tab.
	 */
	protected String hideTable = null;

	protected String[] hideIndex = null;

	protected JTabbedPane m_tablePanel = new JTabbedPane();

	protected boolean m_writePermission = true;

	/**
	 * Container index that Save, Restore, Refresh and Export use; refreshCurrentPage and
	 * initCurrentPageValue copy it from the tab selection, mapping -1 to 0.
	 */
	protected int m_selectedIndex = 0;

	/**
	 * Marks which pages have had their first refresh, keyed by the tab index as a string; for
	 * example, key "2" is set to "true" once the third tab has been shown.
	 */
	protected ObjService m_initedContainerPanel = new ObjService();

	/**
	 * Export path kept after the first approved file chooser; an empty string means no file is
	 * chosen yet.
	 */
	protected String m_strExportFile = "";

	/**
	 * The same Vector is handed to every ContainerPanel created here; clear destroys each
	 * SnmpUnitPanel in it.
	 */
	protected Vector m_snmpUnitPanels = new Vector();

	public Vector getSnmpUnitPanels() {
		return m_snmpUnitPanels;
	}

	public JTabbedPane getTablePanel() {
		return m_tablePanel;
	}

	/**
	 * Within this class only setResult stores a value here and clear resets it.
	 */
	protected Object m_result = null;

	/**
	 * Taken from the ShowResult config value; when true, onSave shows a description from the save
	 * result.
	 */
	public boolean m_isShowResult = false;

	/**
	 * 内容面板初始化。
	 */
	public boolean initView() {
		// Parent window for the message shown when reading is refused.
		Window window = MainFrame.getInstance().getActivatedWindow();
		String rootPaneName = m_config.getStringValue("Name");
		setName(Utilities.getResource(m_resourceBundle, rootPaneName));

		m_btnSave = new JButton(Utilities.getResource(Resource.RESOURCE,
				"SAVE"));
		m_btnRefresh = new JButton(Utilities.getResource(Resource.RESOURCE,
				"REFRESH"));
		m_btnDefault = new JButton(Utilities.getResource(Resource.RESOURCE,
				"RESTORE"));
		m_btnExport = new JButton(Utilities.getResource(Resource.RESOURCE,
				"Export"));
		m_btnSelect = new JButton(Utilities.getResource(Resource.RESOURCE,
		"Select"));
		// Registered before any tab exists, so every later tab change reaches
		// initCurrentPageValue.
		m_tablePanel.addChangeListener(this);

		// 权限
		String strPermission = m_config.getStringValue("Permission");
		// 配置项确认是否显示返回结果
		String strIsShowResult = m_config.getStringValue("ShowResult");
		// Any value other than "true", in any letter case, leaves m_isShowResult false.
		if (strIsShowResult.equalsIgnoreCase("true")) {
			m_isShowResult = true;
		}
		// An empty Permission counts as 0; a non-numeric value makes parseInt throw before the try
		// block, so the exception leaves initView.
		if (strPermission.equals("")) {
			strPermission = "0";
		}
		Operator readoperator = new DefaultOperator(Integer
				.parseInt(strPermission));
		((DefaultOperator) readoperator).setOperationType(1);

		// 权限判断读权限
		if (SecurityCenter.getInstance().validate(readoperator) == false) {
			Poster.info(window, Utilities.getResource(Resource.RESOURCE,
					"permission_error"));
			return false;
		}

		// 权限判断写权限
		Operator operator = new DefaultOperator(20, 2);
		// The write check uses a fixed operator, not the configured Permission. Its outcome is
		// stored in the context as WRITE_OPERATION before any ContainerPanel is created, so each
		// initPanel call can see it.
		m_writePermission = SecurityCenter.getInstance().validate(operator);
		if (m_writePermission) {
			m_commandContext.put("WRITE_OPERATION", "TRUE");
		} else {
			m_commandContext.put("WRITE_OPERATION", "FALSE");
		}
		try {
			// 为按钮添加监听
			m_btnExport.addActionListener(this);
			m_btnSave.addActionListener(this);
			m_btnRefresh.addActionListener(this);
			m_btnDefault.addActionListener(this);
			m_btnSelect.addActionListener(this);

			// The optional HidePanelIndexChanger entry names a class loaded by reflection; a
			// missing or wrong class lands in the catch below and initView returns false.
			ObjResource indexChanger = (ObjResource) m_config.objectAt(
					"HidePanelIndexChanger", 0);
			int i = 0;
			int tabelPanelCount = m_config.objectSize("Panel");
			int length = tabelPanelCount;
			if (indexChanger != null) {
				String className = indexChanger.getStringValue("Class");
				PanelHideIndex indexPanel = (PanelHideIndex) Class.forName(
						className).newInstance();
				hideTable = indexPanel.getHidePanelTableName(m_commandContext);
				// One slot fewer is reserved because one Panel entry is expected to match
				// hideTable and go to bakPanel.
				tabelPanelCount--;
			}

			m_containerPanel = new ContainerPanel[tabelPanelCount];
			// index counts filled slots while i walks every Panel entry. With four entries and the
			// third hidden, the entries fill slots 0, 1 and then 2, because the hidden entry
			// decrements index before the shared increment.
			int index = 0;
			for (i = 0; i < length; i++) {
				ObjResource panelInfo = (ObjResource) m_config.objectAt(
						"Panel", i);
				String name = panelInfo.getStringValue("TableName");
				String palName = panelInfo.getStringValue("Name");
				String setInstance = panelInfo.getStringValue("setInstance");
				String filterInstance = panelInfo
						.getStringValue("setFilterInstance");
				if (filterInstance.equalsIgnoreCase("true")) {
					// FilterInstance is written into the shared context, so it stays set for every
					// panel initialised after this one.
					m_commandContext.put("FilterInstance", m_devInstance);
				}
				if (setInstance.equalsIgnoreCase("true")) {
					// For example, a device instance "3" gives this panel the Instance "3.1".
					panelInfo.setValue("Instance", m_devInstance+".1");
				}
				if (name.equalsIgnoreCase(hideTable)) {// 判断当前表格是否为隐藏表格
					index--;
					bakPanel = new ContainerPanel(this, m_snmpUnitPanels);
					bakPanel.initPanel(m_commandContext, 
							panelInfo);
					// 判断数据单元面板是否只读
					if (bakPanel.isReadonly()) {
						m_isReadonly = true;
					}
				} else {
					m_containerPanel[index] = new ContainerPanel(this,
							m_snmpUnitPanels);
					m_containerPanel[index].initPanel(m_commandContext, 
							panelInfo);
					m_containerPanel[index].setName(palName);

					// 判断数据单元面板是否只读
					{
						if (m_containerPanel[index].isReadonly()) {
							m_isReadonly = true;
						}
					}
				}
				index++;
			}

			// 操作按钮不能使用权，没有写入权限情况下只需按钮无效，允许查看信息
			String operationRight = TempletContext.getOptionRight(
					m_commandContext.getParams(), this);
			// Save is disabled unless the context grants OPTION_RIGHT_RW, while viewing stays
			// possible.
			if (!operationRight
					.equalsIgnoreCase("OPTION_RIGHT_RW")) {
				m_btnSave.setEnabled(false);
			}

			// Runs only after every container exists, because jbInit lays them out.
			jbInit();
		} catch (Exception e) {
			// Any exception while building panels is logged and makes initView report failure.
			Logger logger = LogFactory.getLogger(m_commandContext.getDeviceType());
			logger.error("InitView Error: " + e.toString());
			ServerUtilities.debug(e);
			return false;
		}
		return true;
	}

	/**
	 * Returns true at the first hideIndex entry that, parsed as an integer, equals index.
	 */
	private boolean isHideIndex(int index) {
		boolean flag = false;
		for (int i = 0; i < hideIndex.length; i++) {
			int m_index = Integer.parseInt(hideIndex[i]);
			if (index == m_index) {
				flag = true;
				break;
			}
		}
		return flag;
	}

	public void dumpSize() {
		Insets is = getInsets();
		// For example, a panel 400 pixels wide with 5-pixel left and right insets logs a width of
		// 390.
		int iWidth = getWidth() - is.left - is.right;
		int iHeight = getHeight() - is.top - is.bottom;
		ServerUtilities.debug("Dialog width use [" + iWidth
				+ "], height use [" + iHeight + "].");
	}

	public Object getResult() {
		return m_result;
	}

	public void setResult(Object result) {
		m_result = result;
	}

	/**
	 * 显示/隐藏对话框。在显示对话框之前，需要初始化对话框的大小
	 */
	public void setVisible(boolean flag) {
		if (flag) {
			// The size is computed before showing, so the first display already has the final
			// size.
			initRoorPaneSize();
		}
		super.setVisible(flag);
	}

	/**
	 * 根据 m_width 和 m_height 初始化对话框大小。
	 */
	public void initRoorPaneSize() {
		// m_isDialogInsets also acts as a done flag: once it is set, later calls return at once
		// and keep the current size.
		if (this.m_isDialogInsets != null) {
			return;
		}
		this.m_isDialogInsets = getInsets();
		// Non-zero Height and Width from the config take priority; the insets are added so the
		// content area gets the configured size.
		if (m_height != 0 && m_width != 0) {
			setSize(m_width + m_isDialogInsets.left + m_isDialogInsets.right,
					m_height + m_isDialogInsets.top + m_isDialogInsets.bottom);
			return;
		}
		int extend = 1;
		Dimension dimension = new Dimension();
		// With one container, its panel size gets 11 by 71 pixels added; a zero width or height
		// leaves the size unchanged and skips centering.
		if (m_containerPanel.length == 1) {
			dimension = m_containerPanel[0].getPanelSize();
			if (dimension.width != 0 && dimension.height != 0) {
				dimension.width += 11;
				dimension.height += 71;
				setSize(dimension);
				setCenterToDeskTop();
			}
			return;
		} else {
			Dimension max = new Dimension();
			// With tabs, the largest width and the largest height are taken separately, then 13 by
			// 95 is added; containers of 400x300 and 500x250 give 513x395.
			for (int i = 0; i < m_containerPanel.length; i++) {
				dimension = m_containerPanel[i].getPanelSize();
				if (dimension.height > max.height)
					max.height = dimension.height;
				if (dimension.width > max.width)
					max.width = dimension.width;
			}
			if (max.height != 0 && max.width != 0) {
				max.width += 13;
				max.height += 95;
				setSize(max);
				setCenterToDeskTop();
			}
		}
		return;
	}

	public void jbInit() {
		Window window = MainFrame.getInstance().getActivatedWindow();
		setLayout(new BorderLayout());
		// A single container is placed directly, so m_tablePanel stays empty and its selected
		// index is -1.
		if (m_containerPanel.length == 1) {
			add(m_containerPanel[0], BorderLayout.CENTER);
		} else {
			for (int i = 0; i < m_containerPanel.length; i++) {
				// Each tab title is the container's titleName looked up in the resource bundle.
				String panelName = m_containerPanel[i].titleName();
				m_tablePanel.add(m_containerPanel[i], Utilities.getResource(
						m_resourceBundle, panelName));
			}
			add(m_tablePanel, BorderLayout.CENTER);
		}
		JPanel buttonPanel = new JPanel();
		buttonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));

		// This reset comes after initView's checks, so the Save and Restore conditions below start
		// from false.
		m_isReadonly = false;
		// Each ButtonOperator entry supplies its own button. A null button shows a message naming
		// the configured class, and validate errors are only dumped, so the remaining entries
		// still load.
		for (int i = 0; i < m_config.objectSize("ButtonOperator"); i++) {
			ButtonOperator operator = ButtonOperator.getButtonOperator(
					m_commandContext, m_config
							.objectAt("ButtonOperator", i), this);
			JButton button = operator.getButton();
			if (button != null) {
				buttonPanel.add(button);
			} else {
				Poster.info(window, "init ["
						+ m_config.objectAt("ButtonOperator", i).getStringValue("Class")
						+ "] fault...");
			}
			try {
				operator.validate();
			} catch (Exception e) {
				DumpUtil.debug(e);
			}
		}

		// Export and Refresh appear unless the config says "false"; Save, Restore and Select
		// appear only with an explicit "true".
		if (!m_config.getStringValue("ExportBtn").equalsIgnoreCase("false")) {
			buttonPanel.add(m_btnExport);
		}

		if (m_writePermission) {
			// 配置了保存按钮且非只读时，显示保存按钮
			if (m_config.getStringValue("SaveBtn").equalsIgnoreCase("true")
					&& !m_isReadonly) {
				buttonPanel.add(m_btnSave);
			}
			// 配置了默认按钮且非只读时，显示默认按钮
			if (m_config.getStringValue("DefaultBtn").equalsIgnoreCase("true")
					&& !m_isReadonly) {
				buttonPanel.add(m_btnDefault);
				// Adding m_btnSave again moves it after Restore, because a Swing component
				// occupies only one container position.
				buttonPanel.add(m_btnSave);
			}
		}
		if (!m_config.getStringValue("RefreshBtn").equalsIgnoreCase("false")) {
			buttonPanel.add(m_btnRefresh);
		}
		if (m_config.getStringValue("SelectBtn").equalsIgnoreCase("true")) {
			buttonPanel.add(m_btnSelect);
		}

		add(buttonPanel, BorderLayout.SOUTH);

		getRootPane();

		ActionListener updatePressed = new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				onSave();
			}
		};
	}

	public void refreshCurrentPage() {
		// -1 occurs when no tab exists, as in the single-container layout, so index 0 is used.
		m_selectedIndex = m_tablePanel.getSelectedIndex();
		if (m_selectedIndex == -1) {
			m_selectedIndex = 0;
		}
		// The refresh runs off the event thread and reads m_selectedIndex when it starts, not when
		// the thread was created.
		Thread thread = new Thread() {
			public void run() {
				// 在子线程中刷新，避免界面长时间占用鼠标
				m_containerPanel[m_selectedIndex].refresh();
			}
		};
		thread.start();
	}

	public void initCurrentPageValue() {
		m_selectedIndex = m_tablePanel.getSelectedIndex();
		if (m_selectedIndex == -1) {
			m_selectedIndex = 0;
		}
		// A page is refreshed only the first time it is selected; later selections return here
		// without reloading.
		String inited = m_initedContainerPanel
				.getStringValue("" + m_selectedIndex);
		if (inited.equalsIgnoreCase("true")) {
			return;
		}
		refreshCurrentPage();
		m_initedContainerPanel.setValue("" + m_selectedIndex, "true");
		return;
	}

	private String getExportFileName() {
		// Once a file is approved it is reused, so later exports write to the same path without
		// asking.
		if (!m_strExportFile.equalsIgnoreCase("")) {
			return m_strExportFile;
		}
		Hashtable Option = (Hashtable) m_commandContext.get("OPTION");
		ObjService test = new ObjService();
		test.setCurrentHashtable(Option);
		String strIPAddress = test.getStringValue("IPAddress");

		JFileChooser fileChooser = new JFileChooser();

		Calendar calendar = Calendar.getInstance();
		ServerUtilities.debug(calendar.toString());
		// Calendar.MONTH counts from zero and HOUR uses a 12-hour clock; both values go into the
		// default name, which has the shape ip.title.year.month.day.hour.minute.second.xls.
		String strDate = "" + calendar.get(Calendar.YEAR) + "."
				+ calendar.get(Calendar.MONTH) + "."
				+ calendar.get(Calendar.DAY_OF_MONTH);
		String strTime = "" + calendar.get(Calendar.HOUR) + "."
				+ calendar.get(Calendar.MINUTE) + "."
				+ calendar.get(Calendar.SECOND);
		String strIPaddress = (String) ((Hashtable) m_commandContext.get("OPTION"))
				.get("IPAddress");
		String strTitle = Utilities.getResource(m_resourceBundle, m_config
				.getStringValue("Name"));

		m_strExportFile = strIPaddress + "." + strTitle + "." + strDate + "."
				+ strTime + ".xls";
		File file = new File(m_strExportFile);
		fileChooser.setSelectedFile(file);

		int returnVal = fileChooser.showSaveDialog(this);
		// Cancelling clears the path, and export treats an empty path as "do nothing".
		if (returnVal != JFileChooser.APPROVE_OPTION) {
			m_strExportFile = "";
			return m_strExportFile;
		}
		m_strExportFile = fileChooser.getSelectedFile().getPath();
		ServerUtilities.debug("You chose to save this file: " + m_strExportFile
				+ "");
		return m_strExportFile;
	}

	public void export() {
		// The chosen path is read back from m_strExportFile rather than from the return value.
		getExportFileName();
		if (m_strExportFile.equalsIgnoreCase("")) {
			return;
		}
		int index = m_tablePanel.getSelectedIndex();

		Thread thread = new Thread() {
			public void run() {
				ServerUtilities
						.debug("--------> new a thread to refresh chassis...");
				try {
					// The export thread waits 222 ms first; an interrupt is only logged and the
					// export still runs.
					this.sleep(222);
				} catch (InterruptedException e) {
					Logger logger = LogFactory.getLogger(m_commandContext.getDeviceType());
					logger.error("Error: " + e.toString());
					ServerUtilities.debug(e);
				}
				// Exports the container at m_selectedIndex to m_strExportFile as set above.
				m_containerPanel[m_selectedIndex].export(m_strExportFile);
			}
		};
		thread.start();
	}

	public void onSave() {
		final Window window = MainFrame.getInstance().getActivatedWindow();
		int index = m_tablePanel.getSelectedIndex();
		// Save runs on the calling thread for the container at m_selectedIndex, and its access
		// result is dumped whether or not results are shown.
		boolean bResult = m_containerPanel[m_selectedIndex].save();

		// 执行完操作后，得到返回的结果
		ObjService result = m_containerPanel[m_selectedIndex].getAccessResult();
		result.dumpData();

		// 得到错误描述
		if(m_isShowResult){
			// Result entries are scanned from last to first. On failure, the last entry's ErrDesc
			// is shown. On success, the ErrDesc of the last entry whose ErrCode is "0" is shown.
			// At most one message appears.
			for (int i = (result.objectSize("Result") - 1); i >= 0; i--) {
				ObjService r = (ObjService) result.objectAt("Result", i);
	
				String strErrCode = r.getStringValue("ErrCode");
				String strErrDesc = r.getStringValue("ErrDesc");
				if (!bResult) {
					Poster.info(window, strErrDesc);
					return;
				}
	
				if (strErrCode.equals("0") && bResult == true) {
					Poster.info(window, strErrDesc);
					return;
				}
			}
		}
	}

	public void actionPerformed(ActionEvent event) {
		Object source = event.getSource();
		// 刷新按钮只刷新当前页面
		if (source == this.m_btnSave) {
			onSave();
		}

		else if (source == this.m_btnRefresh) {

			refreshCurrentPage();
		} else if (source == this.m_btnDefault) {
			int index = this.m_tablePanel.getSelectedIndex();
			// Restore calls defaultValue on the container at m_selectedIndex.
			m_containerPanel[m_selectedIndex].defaultValue();
		} else if (source == this.m_btnExport) {
			export();
		}
	}

	public void stateChanged(ChangeEvent event) {
		// Fires on every tab change, so a page loads on its first selection.
		initCurrentPageValue();
	}

	/**
	 * Container set aside in initView for hideTable; changeHidePanel swaps it with a visible tab.
	 */
	ContainerPanel bakPanel = null;

	public void changeHidePanel(String panelName) {
		// The new tab title comes from bakPanel's titleName; if no visible tab matches panelName,
		// nothing changes.
		String bakName = bakPanel.titleName();
		for (int i = 0; i < m_containerPanel.length; i++) {
			String Name = m_containerPanel[i].titleName();
			if (Name.equalsIgnoreCase(panelName)) {
				ContainerPanel temp = m_containerPanel[i];
				m_tablePanel.removeTabAt(i);
				// The incoming panel is refreshed before it is shown, and the displaced panel
				// becomes the new backup, so a call with the new tab's title swaps them back.
				bakPanel.refresh();
				m_containerPanel[i] = bakPanel;
				m_tablePanel.insertTab(Utilities.getResource(
						m_resourceBundle, bakName), null, bakPanel, null, i);
				m_tablePanel.setSelectedIndex(i);
				bakPanel = temp;
				break;
			}
		}
	}
	
	
	/**
     * 清除面板和列表，释放资源
    **/
	public void clear() {
		//清除数据单元面板
		if(m_snmpUnitPanels!=null){
			// Unit panels are destroyed before their containers.
			for (int i = 0; i < m_snmpUnitPanels.size(); i++) {
				SnmpUnitPanel p = (SnmpUnitPanel) m_snmpUnitPanels.get(i);
				p.destroyPanel();
			}
			m_snmpUnitPanels = null;
		}	
		//清除容器面板
		for (int i = 0; i < m_containerPanel.length; i++) {
			m_containerPanel[i].destroyPanel();
		}
		
		
		//移除属性和change监听事件
		PropertyChangeListener[] listens = m_tablePanel.getPropertyChangeListeners();
		for (int i = 0; i < listens.length; i++) {
			m_tablePanel.removePropertyChangeListener(listens[i]);
		}
		m_tablePanel.removeChangeListener(this);
		//移除tab当中的component
		for (int i = m_tablePanel.getComponentCount() - 1; i >= 0; i--) {
			m_tablePanel.remove(i);
		}
		
		//清空obj、   m_commandContext， m_resourceBundle， 
		m_initedContainerPanel.clearValue();
		// The context is emptied before the reference is dropped, so any other holder of this same
		// context object also sees it cleared.
		m_commandContext.clear(); 
		m_commandContext  =null;
		m_resourceBundle =null;
		m_config =null;
		m_devInstance =null;
		hideTable=null;
		hideIndex =null;
		m_strExportFile = null;
		m_result =null;
		bakPanel = null;
		
		//移除事件，然后清空对象. 下次再生成
		m_btnExport.removeActionListener(this);
		m_btnSave.removeActionListener(this);
		m_btnRefresh.removeActionListener(this);
		m_btnDefault.removeActionListener(this);
		m_btnSelect.removeActionListener(this);
		m_btnSave = null;
		m_btnRefresh =null;
		m_btnDefault =null;
		m_btnExport = null;
		m_btnSelect = null;
		m_containerPanel= null;
		m_tablePanel = null ;
		m_initedContainerPanel = null  ;
		m_param.clearValue();
		m_param = null;
		
		//移除panel当中的component
		Component[] containCom = this.getComponents();
		for (int i = 0; i < containCom.length; i++) {
			this.remove(containCom[i]);
		}
	}
	

	public void focusLost(FocusEvent e) {
		Object sourceFocus = e.getSource();
	}
}
