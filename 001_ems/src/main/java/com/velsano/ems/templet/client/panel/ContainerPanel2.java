/*
 * Builds a tree of Swing panels from an ObjResource configuration and passes refresh, save,
 * export, default and destroy work down through it. A node whose config has a TableName becomes a
 * leaf that wraps one SnmpUnitPanel created by class name. Any other node creates child
 * ContainerPanel2 nodes for its visible Panel entries and lays them out in a GridBagLayout, or in
 * a JTabbedPane when any entry lacks gridx or gridy. Tabbed nodes collect refresh tasks only for
 * the selected tab and refresh other tabs when they are first selected, tracking this per tab
 * index. The expected order of calls is newInstance, then setContextObject, then initPanel, and
 * later viewInited and setChangeListener.
 */
package com.velsano.ems.templet.client.panel;

import com.velsano.ems.templet.client.util.PanelClassChanger;
import com.velsano.ems.templet.client.util.PanelConfigFileProcessor;
import com.velsano.ems.templet.client.util.PanelUtilities;
import com.velsano.ems.templet.client.util.ProcessTask;
import com.velsano.ems.templet.client.util.ProcessTaskProvider;
import com.velsano.ems.templet.client.util.RefreshTasksProcesser;
import com.velsano.ems.templet.client.util.TasksProcesser;
import com.velsano.ems.templet.util.DumpUtil;
import com.velsano.ems.templet.util.NETempletContexts;
import com.velsano.ems.templet.util.Utilities;
import com.velsano.ems.viewWork.command.CommandContext;
import com.velsano.ems.viewWork.tools.ObjResource;
import com.velsano.nms.platform.client.Poster;
import com.velsano.nms.platform.client.view.MainFrame;
import com.velsano.nms.platform.cnet.ObjService;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.util.Hashtable;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * A leaf sets m_snmpPanel and leaves m_childPanels null. A container leaves m_snmpPanel null and
 * fills m_childPanels only when its config has Panel entries.
 */
public class ContainerPanel2 extends JPanel implements ChangeListener, ProcessTaskProvider, NETempletContexts{

	private static final long serialVersionUID = 8420092684372585639L;
	
	protected ObjResource m_config = null;
	protected CommandContext m_commandContext = null;
	protected SnmpUnitPanel m_snmpPanel = null;
	protected ContainerPanel2[] m_childPanels = null;
	protected ResourceBundle m_resourceBundle = null;
	/**
	 * The same Vector is passed from parent to child through newInstance. Each leaf appends its
	 * SnmpUnitPanel to it in initPanel, so it ends up holding every leaf of the tree in creation
	 * order.
	 */
	protected Vector<SnmpUnitPanel> m_snmpUnitPanels = null;
	/**
	 * Collects the access result of each leaf saved through getSnmpUnitPanelResult.
	 * getAccessResult reads from it.
	 */
	protected ObjService m_result = new ObjService("ContainerPanel");
	protected Component m_parentComponent = null;
	protected boolean m_isTabbed = false;
	protected JTabbedPane m_tabbedPanel = null;
	/**
	 * Maps a tab index, written as a decimal string such as "2", to "true" once that tab has been
	 * refreshed. isCurrentTabInited treats any other value as not yet refreshed.
	 */
	protected ObjService m_initedContainerPanel = new ObjService();
	protected Color m_defaultBorderColor =  null;
	/**
	 * Set at the end of destroyPanel so that later calls, including the one from finalize, return
	 * at once.
	 */
	protected boolean isCleared = false;
	/**
	 * Must be set before initPanel to take effect, because initPanel hands it to the leaf and to
	 * each child before they initialise.
	 */
	protected Object contextObject = null;
	/**
	 * Until this is true, stateChanged ignores tab changes. viewInited sets it, and so does any
	 * TASK_REFRESH pass through getProcessTasks.
	 */
	protected boolean isInit = false;
	protected ChangeListener refreshedListener;
	
	/**
	 * An empty ContainerClass gives a plain ContainerPanel2; any other value is loaded by
	 * reflection and must be a ContainerPanel2 subclass with a public no-arg constructor. Any
	 * exception (unknown class, failed cast, failed construction) is logged, and null is returned.
	 */
	public static ContainerPanel2 newInstance(ObjResource info,Component parentComponent,Vector<SnmpUnitPanel> snmpUnitPanels)
	{
		ContainerPanel2 container = null;
		try
		{
			String className = info.getStringValue("ContainerClass");
			if (className.equals(""))
				container = new ContainerPanel2();
			else
				container = (ContainerPanel2) Class.forName(className).newInstance();
			if (container != null)
			{
				container.setParentComponent(parentComponent);
				container.setSnmpUnitPanels(snmpUnitPanels);
			}
		}
		catch (Exception e) { netLogger.debug(e); }
		return container;
	}
	
	public void setParentComponent(Component parentComponent)
	{
		m_parentComponent = parentComponent;
    }

	public void setSnmpUnitPanels(Vector<SnmpUnitPanel> snmpUnitPanels)
	{
		m_snmpUnitPanels = snmpUnitPanels;
	}

	public void viewInited()
	{
		isInit = true;
	}
	
	/**
	 * The field is stored first, then the listener is pushed to the leaf or recursively to every
	 * child. On a container with no children, the loop throws on the null array; that is caught
	 * and logged, and the field stays set.
	 */
	public void setChangeListener(ChangeListener refreshedListener)
	{
		try {
			this.refreshedListener = refreshedListener;
			if (m_snmpPanel != null) m_snmpPanel.setChangeListener(refreshedListener);
			else {
				for (int i = 0; i < m_childPanels.length; i++) {
					ContainerPanel2 tab = (ContainerPanel2) m_childPanels[i];
					tab.setChangeListener(refreshedListener);
				}
			}
		} catch (Exception e) {
			netLogger.debug(e);
		}
	}	
	
	/**
	 * A leaf returns its panel's Name. A tabbed node returns the selected tab's title. Any other
	 * node returns a header followed by the concatenated child names.
	 */
	public String toString()
	{
		if (m_snmpPanel != null) return m_snmpPanel.getPanelInfo().getStringValue("Name");
		else if (m_isTabbed) 
		{
			String tabName = m_tabbedPanel.getTitleAt(getSelectedTabIndex());
			return "ContainerPanel2 tab Title : " + m_tabbedPanel.getTitleAt(getSelectedTabIndex());
		}
		else 
		{
			String s = "ContainerPanel2 :\r\n";
			for (int i = 0; i < m_childPanels.length; i++)
				s += m_childPanels[i].titleName();
			return s;
		}
	}

	/**
	 * A leaf answers for itself and a tabbed node asks only its selected tab. Any other node
	 * returns true when at least one child is saveable. Any exception gives false.
	 */
	public boolean isSaveable() 
	{
		try {
			if (m_snmpPanel != null)
				return m_snmpPanel.isSaveable();
			else if (m_isTabbed)
			{
				int index = getSelectedTabIndex();
				ContainerPanel2 tab = (ContainerPanel2) m_childPanels[index];
				return tab.isSaveable();
			}
			else
			{
				boolean isSaveable = false;
				for (int i = 0; i < m_childPanels.length; i++)
				{
					if (m_childPanels[i].isSaveable()) isSaveable = m_childPanels[i].isSaveable();
				}
				return isSaveable;
			}
		} catch (Exception e) {
			netLogger.debug(e);
		}
		return false;
	}
	
	/**
	 * Called by the tab pane registered in initPanel. A tab that was refreshed before forwards the
	 * event straight away. Otherwise the tab is marked first, its refresh tasks are gathered into
	 * a processor bound to the active window, and the listener call is queued after those tasks.
	 */
	public void stateChanged(ChangeEvent event) 
	{
		if (!isInit)
		{ 
			return;
		}
		if (isCurrentTabInited()) 
		{
			try { if (refreshedListener != null) refreshedListener.stateChanged(event); } catch (Exception e) { netLogger.debug(e); }
		}
		else
		{
			// 当前页尚未刷新过，先刷新再通知监听器
			m_initedContainerPanel.setValue("" + getSelectedTabIndex(), "true");
			// The index is already marked, so a switch back to this tab while this processing runs
			// takes the direct path instead of queueing a second refresh.
			RefreshTasksProcesser executer = new RefreshTasksProcesser(MainFrame.getInstance().getActivatedWindow());
			getProcessTasks(executer, "TASK_REFRESH");
			executer.addTaskProcess(new ChangeEventTask(event));
			executer.startProcessing();
		}
	}
	
	/**
	 * A process task that reports success by setting ErrCode "0" in the inherited result and then
	 * forwards the stored event. Listener exceptions are logged, so the result set just before is
	 * not affected.
	 */
	class ChangeEventTask extends ProcessTask
	{
		ChangeEvent event;
		public ChangeEventTask(ChangeEvent event)
		{
			this.event = event;
		}
		public void run()
		{
			result.setValue("ErrCode", "0");
			try { if (refreshedListener != null) refreshedListener.stateChanged(event); } catch (Exception e) { netLogger.debug(e); }
		}
	}
	
	/**
	 * JTabbedPane reports -1 when no tab is selected. That becomes 0 so callers can still index
	 * m_childPanels and build cache keys. This needs a tabbed node, because m_tabbedPanel is read
	 * directly.
	 */
	protected int getSelectedTabIndex()
	{
		int index = m_tabbedPanel.getSelectedIndex();
		if (index == -1) index = 0;
		return index;
	}
	
	protected boolean isCurrentTabInited()
	{
		int index = getSelectedTabIndex();
		// The key is the index as a string, matching what stateChanged and getProcessTasks store;
		// for example, tab 1 reads key "1".
		String inited = m_initedContainerPanel.getStringValue("" + index);
		if (inited.equalsIgnoreCase("true")) return true;
		else return false;
	}
	
	/**
	 * 相同查询刷新只执行1次
	 */
	public void getProcessTasks(TasksProcesser executer,String type)
	{
    	// The dedupe table is kept in the command context under the executer object itself. The
    	// outermost call creates it and sets addCache, and nested calls on children find and share
    	// it. Within one top-level pass, each leaf query is therefore submitted only once.
    	boolean addCache = false;
		Hashtable<String,Object> addedTask;
		if (m_commandContext.get(executer) == null)
		{
			addedTask = new Hashtable<String,Object>();
			m_commandContext.put(executer, addedTask);
			addCache = true;
		}
		else addedTask = (Hashtable<String,Object>) m_commandContext.get(executer);
		
		// A refresh marks this node initialised and, when tabbed, marks the selected tab as
		// refreshed, so a later stateChanged on that tab only notifies.
		if (type.equals("TASK_REFRESH"))
		{
			// 标记为已初始化
			isInit = true;
			if (m_isTabbed) m_initedContainerPanel.setValue("" + getSelectedTabIndex(), "true");
		}
		// Any type other than TASK_REFRESH or TASK_SAVE gathers nothing; only the cache handling
		// runs.
		if (type.equals("TASK_REFRESH") || type.equals("TASK_SAVE"))
		{
			if (m_snmpPanel == null)
			{
				// Only the selected tab recurses. Other tabs are refreshed later by stateChanged
				// when the user selects them.
				if (m_isTabbed) 
				{
					int index = getSelectedTabIndex();
					ContainerPanel2 tab = (ContainerPanel2) m_childPanels[index];
					tab.getProcessTasks(executer, type);
				}
				else
				{
					for (int i = 0; i < m_childPanels.length; i++) m_childPanels[i].getProcessTasks(executer, type);
				}
			}
			else
			{
				// 相同查询刷新只执行1次
				String strConfigFile = m_snmpPanel.getPanelInfo().getStringValue("ConfigFile");
				String strClass = m_snmpPanel.getPanelInfo().getStringValue("Class");
				String strTableName = m_snmpPanel.getPanelInfo().getStringValue("TableName");
				String instance = m_snmpPanel.getPanelInfo().getStringValue("Instance");
				// For example, ConfigFile "a.xml", Class "X", TableName "T" and Instance "1" give
				// the key "a.xml:X:T:1". A second leaf with the same four values adds no tasks.
				String key = "#ConfigFile:#Class:#TableName:#Instance";
				key = key.replace("#ConfigFile", strConfigFile);
				key = key.replace("#Class",strClass);
				key = key.replace("#TableName",strTableName);
				key = key.replace("#Instance",instance);
				Object o = addedTask.get(key);
				if (o == null) 
				{
					m_snmpPanel.getProcessTasks(executer,type);
					addedTask.put(key, "true");
				}
			}
		}
		// The table is removed only by the call that created it, so it spans the whole top-level
		// pass and a later pass with the same executer starts empty.
		if (addCache) m_commandContext.remove(executer);
    }
	
	/**
	 * 相同查询刷新只执行1次
	 */
	public void getProcessTasks_bak(TasksProcesser executer,String type)
	{
		// Unlike getProcessTasks, this always marks the selected tab index, which requires
		// m_tabbedPanel even on non-tabbed nodes. It dedupes with a table local to this one call.
		if (type.equals("TASK_REFRESH"))
		{
			// 标记为已初始化
			isInit = true;
			m_initedContainerPanel.setValue("" + getSelectedTabIndex(), "true");
		}
		if (type.equals("TASK_REFRESH") || type.equals("TASK_SAVE"))
		{
			if (m_snmpPanel == null)
			{
				Vector<SnmpUnitPanel> panels = null;
				if (m_isTabbed) 
				{
					int index = getSelectedTabIndex();
					ContainerPanel2 tab = (ContainerPanel2) m_childPanels[index];
					panels = tab.getSnmpUnitPanel();
				}
				else panels = getSnmpUnitPanel();
				
				// 相同查询刷新只执行1次
				Hashtable<String,Object> t = new Hashtable<String,Object>();
				// Leaves come from the selected tab's subtree or from this whole subtree. The key
				// has no Instance, so leaves that differ only in Instance share one query.
				for (int i = 0; i < panels.size(); i++) 
				{
					SnmpUnitPanel panel = panels.get(i);
					
					String strConfigFile = panel.getPanelInfo().getStringValue("ConfigFile");
					String strClass = panel.getPanelInfo().getStringValue("Class");
					String strTableName = panel.getPanelInfo().getStringValue("TableName");
					String key = "#ConfigFile:#Class:#TableName";
					key = key.replace("#ConfigFile", strConfigFile);
					key = key.replace("#Class",strClass);
					key = key.replace("#TableName",strTableName);
					Object o = t.get(key);
					if (o == null) 
					{
						panel.getProcessTasks(executer,type);
						t.put(key, new Object());
					}
				}
			}
			else m_snmpPanel.getProcessTasks(executer,type);
		}
	}

	/** 通过跳转界面，设置到对应页上 name 对应 Name值 */
	public void setSelectedTab(String name)
	{
		// With zero or one child, nothing is selected. Otherwise the raw config Name is compared,
		// not the localized tab title, and the first match wins.
		if (m_childPanels.length <= 1) return;
		for (int i = 0; i < m_childPanels.length; i++)
		{
			String panelName = m_childPanels[i].titleName();
			if (name.equals(panelName))
			{
				m_tabbedPanel.setSelectedComponent(m_childPanels[i]);
				break;
			}
		}
	}
	
	public void setContextObject(Object context) 
	{
		contextObject = context;
	}
	
	public void finalize() throws Exception
	{
		// The isCleared guard makes this return at once after an explicit destroyPanel.
		destroyPanel();
	}

	public Vector<SnmpUnitPanel> getSnmpUnitPanel() 
	{
		// A new Vector is built on each call: this leaf alone, or the leaves of all children in
		// depth-first order.
		Vector<SnmpUnitPanel> panels = new Vector<SnmpUnitPanel>();
		if (m_snmpPanel != null) panels.add(m_snmpPanel);
		else {		
			for (int i = 0; i < m_childPanels.length; i++)
				panels.addAll(m_childPanels[i].getSnmpUnitPanel());
		}
		return panels;
	}

	public ContainerPanel2[] getChildren()
	{
		return m_childPanels;
	}

	public void destroyPanel()
	{
		// Teardown runs leaf first, then children. Each child gets its own try, so one failure
		// does not stop the others. isCleared is set only when the outer block finishes, so a
		// failed teardown is tried again on the next call.
		if (isCleared) return;
		try {
			if (m_snmpPanel != null) m_snmpPanel.destroyPanel();
			m_snmpPanel = null;
			
			if (m_childPanels != null)
			{
				for (int i = 0; i < m_childPanels.length; i++)
				{
					try {
						m_childPanels[i].destroyPanel();
					} catch (Exception e) {
						netLogger.debug(e);
					}
				}
			}
			m_childPanels = null;
			
			if (m_tabbedPanel != null) m_tabbedPanel.removeAll();
			m_tabbedPanel = null;
			m_snmpUnitPanels = null;
			m_commandContext = null;
			m_resourceBundle = null;
			m_config = null;
			m_result = null;
			m_parentComponent = null;
			m_initedContainerPanel = null;
    		m_defaultBorderColor = null;
    		isCleared = true;
		} catch (Exception e) {
			netLogger.debug(e);
		}
	}
	
	//处理结果		
	public ObjService getAccessResult() 
	{
		// Everything Utilities.addAllVoffspring gathers from m_result goes into v. Only objects
		// whose class name equals "Result", ignoring case, are copied into the new container, and
		// m_result is left as it was.
		Vector v = new Vector();
		Utilities.addAllVoffspring(m_result,v);
		ObjService result = new ObjService("ContainerPanel Result");
		for (int i = 0; i < v.size(); i++) 
		{
			ObjService r = (ObjService) v.get(i);
			if (r.getClsName().equalsIgnoreCase("Result"))
				result.addContainedObject(r);
		}
		v.clear();
		return result;
	}

	//计算面板的大小		 
	public Dimension getPanelSize() 
	{
		//计算面板的大小
		Dimension size = new Dimension();
		// Starts from the leaf's size, or 0x0 for containers, then adds border room. "title" adds
		// 10x23, "line" adds 6x6 and "none" adds nothing. With no Border set, an empty Name adds
		// 6x6 and any other Name adds 10x23. For example, a 300x200 leaf with Border "title" gives
		// 310x223.
		if (m_snmpPanel != null) size = m_snmpPanel.getPanelSize();
		DumpUtil.debug("before calculate panel size is " + size.toString());
		if (m_config.getStringValue("Border").equalsIgnoreCase("title")) { size.width += 10; size.height += 23; }
		else if (m_config.getStringValue("Border").equalsIgnoreCase("line")) { size.width += 6; size.height += 6; }
		else if (m_config.getStringValue("Border").equalsIgnoreCase("none")) size.height += 0;
		else if (m_config.getStringValue("Name").equals("")) { size.width += 6; size.height += 6; }
		else { size.width += 10; size.height += 23; }
		DumpUtil.debug("after calculate panel size is " + size.toString());
		return size;
	}

	public String titleName() 
	{
		// Returns the raw config Name. setSelectedTab matches on this value, not on the localized
		// title.
		String titleName = m_config.getStringValue("Name");
		return titleName;
	}

	private boolean setPanelLayout(String layout) 
	{
		// Installs a GridBagLayout whatever the argument, and reports success.
		setLayout(new GridBagLayout());
		return true;
	}

	private void setChildPos(ContainerPanel2 cpChild, ObjResource orInfo)
	{
		// In tab mode the child becomes a tab titled with its localized Name. Otherwise the
		// constraints come from a nested GridBagConstraints entry if one exists, or else from the
		// Panel entry itself.
		if (m_isTabbed)
		{
			m_tabbedPanel.add(cpChild, Utilities.getResource(m_resourceBundle, orInfo.getStringValue("Name")));
		}
		else
		{
			if (orInfo.objectSize("GridBagConstraints") > 0)
				orInfo = orInfo.objectAt("GridBagConstraints", 0);
			
			//2. gridx
			//3. gridy
			GridBagConstraints gridBagConstraints = new GridBagConstraints();
			gridBagConstraints.gridx = orInfo.getIntValue("gridx");
			gridBagConstraints.gridy = orInfo.getIntValue("gridy");
			
			//4. fill
			String fill = orInfo.getStringValue("fill");
			// Numeric codes follow the GridBagConstraints constants: "1" gives BOTH, which is also
			// used when fill is empty.
			if (fill.equals(""))
			{
				gridBagConstraints.fill = GridBagConstraints.BOTH;
			}
			else
			{
				gridBagConstraints.fill = Integer.parseInt(fill);
			}
			
			//5. weightx
			//6. weighty
			String weightx = orInfo.getStringValue("weightx");
			String weighty = orInfo.getStringValue("weighty");
					
			// Both weights must be present, or both become 0.0. Values that don't parse as numbers
			// throw out of initPanel.
			if (weightx.equals("") || weighty.equals(""))
			{
				gridBagConstraints.weightx = 0.0;
				gridBagConstraints.weighty = 0.0;
			}
			else{
				gridBagConstraints.weightx = Double.parseDouble(weightx);
				gridBagConstraints.weighty = Double.parseDouble(weighty);
			}
					
			//7. gridwidth
			//8. gridheight
			String gridwidth = orInfo.getStringValue("gridwidth");
			String gridheight = orInfo.getStringValue("gridheight");
			// Paired values (gridwidth/gridheight, ipadx/ipady) and the four insets apply only
			// when every value of the group is present. Otherwise the GridBagConstraints defaults
			// stay.
			if(!gridwidth.equals("")&&!gridheight.equals("")){
				gridBagConstraints.gridwidth = orInfo.getIntValue("gridwidth");
				gridBagConstraints.gridheight = orInfo.getIntValue("gridheight");
			}
			
			//9. anchor
			String anchor = orInfo.getStringValue("anchor");
			if (!anchor.equals(""))
				gridBagConstraints.anchor = Integer.parseInt(anchor);
			
			//10. ipadx
			//11. ipady
			String ipadx = orInfo.getStringValue("ipadx");
			String ipady = orInfo.getStringValue("ipady");
			if(!ipadx.equals("")&&!ipady.equals("")){
				gridBagConstraints.ipadx = Integer.parseInt(ipadx);
				gridBagConstraints.ipady = Integer.parseInt(ipady);
			}
			
			//12. insets.top
			//13. insets.left
			//14. insets.right
			//15. insets.bottom
			String insets_top = orInfo.getStringValue("insets.top");
			String insets_left = orInfo.getStringValue("insets.left");
			String insets_right = orInfo.getStringValue("insets.right");
			String insets_bottom = orInfo.getStringValue("insets.bottom");
			if (!insets_top.equals("") && !insets_left.equals("") && !insets_right.equals("") && !insets_bottom.equals(""))
			{
				gridBagConstraints.insets.top = Integer.parseInt(insets_top);
				gridBagConstraints.insets.left = Integer.parseInt(insets_left);
				gridBagConstraints.insets.right = Integer.parseInt(insets_right);
				gridBagConstraints.insets.bottom = Integer.parseInt(insets_bottom);
			}
			
			add(cpChild, gridBagConstraints);
		}
	}

	private void setTitleString()
	{
		String strPanelTitle = m_config.getStringValue("Label");
		String strBorderType = m_config.getStringValue("Border");
		
		// An empty Border or "none" gives no border. "title" gives an etched titled border using
		// the localized Label, "line" gives a plain etched border, and any other value also gives
		// nothing.
		if (strBorderType.equalsIgnoreCase("") || strBorderType.equalsIgnoreCase("none")) return;
		
		if (m_config.getStringValue("Border").equalsIgnoreCase("title"))
		{
			setBorder(BorderFactory.createTitledBorder( BorderFactory.createEtchedBorder(),Utilities.getResource(m_resourceBundle, strPanelTitle)));
		}
		else if (m_config.getStringValue("Border").equalsIgnoreCase("line"))
		{
			setBorder(BorderFactory.createEtchedBorder());
		}
	}

	public boolean initPanel(CommandContext commandContext, ObjResource config)
	{
		m_config = config;
		m_commandContext = commandContext;
		
		// Assumes the context holds an OPTION Hashtable. The leaf gets a shallow copy, so values
		// it puts into its params do not change the shared table.
		Hashtable table = (Hashtable) m_commandContext.get("OPTION");
		m_resourceBundle = m_commandContext.getCurrentResourceBundle();
		
		ObjService params = new ObjService("Params");
		params.setCurrentHashtable((Hashtable) table.clone());
		params.setValue("WRITE_OPERATION", (String) m_commandContext.get("WRITE_OPERATION"));
		
		int panelCount = m_config.objectSize("Panel");
		String tableName = m_config.getStringValue("TableName");
		String panelClassName = m_config.getStringValue("Class");

		// A non-empty TableName makes this node a leaf. Class is then required, and a missing or
		// failing class posts an error and returns false.
		if (!tableName.equalsIgnoreCase(""))
		{
			if (panelClassName.equals(""))
			{
				Poster.error("Panel class not found...");
				return false;
			}
			
			m_snmpPanel = null;
			try 
			{
				m_snmpPanel = (SnmpUnitPanel) Class.forName(panelClassName).newInstance();
			} catch (Exception e) {
				DumpUtil.debug(e);
				Poster.error("cannot init Panel class...");
				return false;
			}
			
			// Label 取 Name 对应的资源文本
			ObjResource pancelConfig = (ObjResource)m_config.clone();
			
			String Label = Utilities.getResource(m_resourceBundle,pancelConfig.getStringValue("Name"));
			pancelConfig.setValue("Label", Label);
			
			// All setters run before the leaf's initPanel. The leaf is added to the shared vector
			// only after it has initialised.
			m_snmpPanel.setContextObject(contextObject);
			m_snmpPanel.setCommandContext(m_commandContext);
			m_snmpPanel.setApiParams(params);
			m_snmpPanel.setPanelInfo(pancelConfig);
			m_snmpPanel.setParentComponent(m_parentComponent);
			m_snmpPanel.setSnmpUnitPanels(m_snmpUnitPanels);
			m_snmpPanel.initPanel();
			m_snmpPanel.setTitleString(m_snmpPanel);
			m_snmpUnitPanels.add(m_snmpPanel);
			
			setLayout(new BorderLayout());
			
			// Width is read through a locale-aware lookup, while Height is read directly. Only
			// when both are present is the leaf fixed to that exact size.
			String width = PanelUtilities.getLocaleEndStringValue(m_commandContext,Utilities.ObjResource2ObjService(m_config),"Width","");
			String height = m_config.getStringValue("Height");
			if (!height.equals("") && !width.equals(""))
			{
				int iWidth = Integer.parseInt(width);
				int iHeight = Integer.parseInt(height);
				m_snmpPanel.setMaximumSize(new Dimension(iWidth, iHeight));
				m_snmpPanel.setMinimumSize(new Dimension(iWidth, iHeight));
				m_snmpPanel.setPreferredSize( new Dimension(iWidth, iHeight));	
			}
			add(m_snmpPanel, BorderLayout.CENTER);
			// Keeps the look-and-feel's default title colour, taken from a fresh TitledBorder.
			m_defaultBorderColor = (new TitledBorder("")).getTitleColor();
			return true;
		}
		else
		{
			String layout = m_config.getStringValue("GridBagLayout");
			if (!setPanelLayout(layout))
			{
				Poster.error("cannot init set Panel's layout...");
				return false;
			}
			
			int visibleCount = 0;
			ObjResource[] changedPanels = new ObjResource[panelCount];
			
			if (panelCount > 0)
			{
				// A ConfigFileProcessor may replace m_config before any child is read. On failure
				// the exception is logged and the old config stays. The result must still hold at
				// least panelCount Panel entries, since that count was taken earlier.
				String proccessorClassName = m_config.getStringValue("ConfigFileProcessor");
				if (!proccessorClassName.equals("")) 
				{
					try 
					{
						PanelConfigFileProcessor processor = (PanelConfigFileProcessor) Class.forName(proccessorClassName).newInstance();
						m_config = processor.processConfigFile(commandContext, m_config);
					} catch (Exception e) { netLogger.debug(e); }
				}
				for (int i = 0; i < panelCount; i++)
				{
					ObjResource panel = m_config.objectAt("Panel", i);
					String isVisible = panel.getStringValue("IsVisible");
					// Only "false", in any case, hides an entry; empty or other values show it.
					// Hidden entries are stored unchanged, and only visible ones go through a
					// ClassChanger.
					if (!isVisible.equalsIgnoreCase("false"))
					{
						visibleCount++;
						
						String classChangerClassName = panel.getStringValue("ClassChanger");
						if (!classChangerClassName.equals(""))
						{
							try
							{
								PanelClassChanger changer = (PanelClassChanger) Class.forName(classChangerClassName).newInstance();
								panel = changer.processConfigFile(commandContext, panel);
							} catch (Exception e) { netLogger.debug(e); }
						}
					}
					changedPanels[i] = panel;
				}
				
				// The array is sized to the visible count and stays null when the config has no
				// Panel entries.
				m_childPanels = new ContainerPanel2[visibleCount];
			}
			
			// 子面板缺少 gridx 或 gridy 时使用 Tab 页方式
			m_isTabbed = false;
			for(int i = 0; i < panelCount; i++){
				ObjResource panel = m_config.objectAt("Panel", i);	
				String gridx = panel.getStringValue("gridx");
				String gridy = panel.getStringValue("gridy");
				if (gridx.equals("") || gridy.equals(""))
				{
					m_isTabbed = true;
					break;
				}
			}
			
			if (m_isTabbed)
			{
				String width = PanelUtilities.getLocaleEndStringValue(m_commandContext,Utilities.ObjResource2ObjService(m_config),"Width","");
				String height = m_config.getStringValue("Height");
				if (!height.equals("") && !width.equals(""))
				{
					int iWidth = Integer.parseInt(width);
					int iHeight = Integer.parseInt(height);
					setMaximumSize(new Dimension(iWidth, iHeight));
					setMinimumSize(new Dimension(iWidth, iHeight));
					setPreferredSize(new Dimension(iWidth, iHeight));
				}
				
				m_tabbedPanel = new JTabbedPane();
				
				String tabPlacement = m_config.getStringValue("Tab");
				// Placement names are matched ignoring case. Any other value keeps the JTabbedPane
				// default.
				int tabPlacementI = -1;
				if (tabPlacement.equalsIgnoreCase("TOP")) tabPlacementI = JTabbedPane.TOP;
				else if (tabPlacement.equalsIgnoreCase("BOTTOM")) tabPlacementI = JTabbedPane.BOTTOM;
				else if (tabPlacement.equalsIgnoreCase("LEFT")) tabPlacementI = JTabbedPane.LEFT;
				else if (tabPlacement.equalsIgnoreCase("RIGHT")) tabPlacementI = JTabbedPane.RIGHT;
				if (tabPlacementI != -1) m_tabbedPanel.setTabPlacement(tabPlacementI);

				m_tabbedPanel.setMinimumSize(new Dimension(22,22));
				setLayout(new BorderLayout());
				add(m_tabbedPanel, BorderLayout.CENTER);
				
				// Events from early tab changes are ignored by stateChanged until isInit is set.
				m_tabbedPanel.addChangeListener(this);
			}
			
			// currentPos packs visible children into consecutive slots. Each child is positioned
			// only after its own initPanel has run.
			int currentPos = 0;			 
			for (int i = 0; i < panelCount; i++)
			{
				ObjResource panel = changedPanels[i];
				String isVisible = panel.getStringValue("IsVisible");
				if (!isVisible.equalsIgnoreCase("false"))
				{
					m_childPanels[currentPos] = newInstance(panel, m_parentComponent, m_snmpUnitPanels);
					m_childPanels[currentPos].setContextObject(contextObject);
		
					m_childPanels[currentPos].initPanel(m_commandContext, panel);
									
					setChildPos(m_childPanels[currentPos], panel);
					
					currentPos++;
				}
			}
		}
		// Only the container path reaches this line, because the leaf path returns earlier.
		setTitleString();

		return true;
	}

	public void export(String strFilename)
	{
		// Both the leaf and every child receive the same filename.
		if (m_snmpPanel != null)
			m_snmpPanel.export(strFilename);
		if (m_childPanels != null)
		for (int i = 0; i < m_childPanels.length; i++) 
			m_childPanels[i].export(strFilename);
	}
	
	public void defaultValue() 
	{
		// Passed down the same way as export: the leaf first, then each child in order.
		if (m_snmpPanel != null) m_snmpPanel.defaultValue();
		if (m_childPanels != null)
			for (int i = 0; i < m_childPanels.length; i++) m_childPanels[i].defaultValue();
	}

	/**
	 * 返回面板的读写属性。
	 */
	public boolean isReadonly()
	{
		// Constant for every node; neither the leaf nor the children are consulted.
		return false;
	}
	
	protected boolean getSnmpUnitPanelResult(SnmpUnitPanel panel)
	{
		// The leaf's access result is recorded whether the save succeeded or not, and
		// getAccessResult later picks the Result objects out of it.
		boolean bResult = panel.save();
		m_result.addContainedObject(panel.getAccessResult());
		return bResult;
	}
	
}
