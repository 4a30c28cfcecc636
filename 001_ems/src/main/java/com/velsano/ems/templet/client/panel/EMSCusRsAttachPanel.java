/*
 * Shows the customers attached to one or more resources and lets the user attach or detach
 * customers, add a new customer, or edit one selected customer. Every constructor runs myinit.
 * myinit builds an embedded ManagementView customer table with a column of buttons and sends every
 * button's clicks to actionPerformed. setResource and setResources look up the customer IDs for a
 * resource URL, push them into the table as a query condition, and keep the resource list in
 * relatedResources. Attach and detach send one item for each customer and resource pair to the
 * remote CusRsAttachCmd, then call setResources again to reload the table. onContextChanged
 * follows the table selection to enable or disable the detach and edit buttons.
 */
package com.velsano.ems.templet.client.panel;

import com.velsano.common.logging.LogFactory;
import com.velsano.ems.platform.util.FrameworkConstants;
import com.velsano.nms.command.customer.CusRsAttachCmd;
import com.velsano.nms.common.service.command.RCCmdFactory;
import com.velsano.nms.platform.client.LogManager;
import com.velsano.nms.platform.client.Logger;
import com.velsano.nms.platform.client.Poster;
import com.velsano.nms.platform.client.ResourceManager;
import com.velsano.nms.platform.client.SecurityCenter;
import com.velsano.nms.platform.client.ServerManager;
import com.velsano.nms.platform.client.SilentDBOperator;
import com.velsano.nms.platform.client.ui.JExtendButton;
import com.velsano.nms.platform.client.ui.JExtendDialog;
import com.velsano.nms.platform.client.view.ControlPaneInterface;
import com.velsano.nms.platform.client.view.MainFrame;
import com.velsano.nms.platform.cnet.ObjService;
import com.velsano.nms.util.ErrorObjService;
import com.velsano.nms.util.dbtemplet.event.ContextEvent;
import com.velsano.nms.util.dbtemplet.event.ContextListener;
import com.velsano.nms.util.dbtemplet.view.ManagementView;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.ListSelectionModel;

public class EMSCusRsAttachPanel extends ControlPaneInterface 
	implements ActionListener,ContextListener,FrameworkConstants
{
	///
	// attribute	
	///
	protected int			m_iType = 5;	//! panel type
	protected ObjService	m_OattachedData = null;	//! data of attached
	protected ObjService	m_OSelecteData = null;
	protected static Logger m_Logger = LogManager.getLogger("CM_Logger");
	JExtendButton		m_btnAttached = new JExtendButton(ResourceManager.getString("customer", "action.ATTACH"));
	JExtendButton 		m_btnDetached  = new JExtendButton(ResourceManager.getString("customer", "action.DETACH"));
	/**
	 * Resource URLs last given to setResources. Attach and detach pair every selected customer
	 * with each entry here.
	 */
	Vector<String>		relatedResources = new Vector<String>();
	/**
	 * Assigned only by the three-argument constructor, so it stays null when the one-argument form
	 * is used.
	 */
	protected ManagementView m_parentMainView = null;
	/**
	 * Created by initView during construction, so setResources and the button handlers can use it
	 * once the constructor returns.
	 */
	protected ManagementView m_MainView = null;
	private JPanel	m_buttonPanel = new JPanel();
	JExtendButton   m_btnPropView = new JExtendButton(ResourceManager.getString(moduleRB,"label.customer.addattache"), ResourceManager.getIcon("customer", "image.OPEN_PROP_PANEL"));	//! property panel
	JExtendButton   m_btnEditProperty = new JExtendButton(ResourceManager.getString(moduleRB, "label.customer.editcus"), ResourceManager.getIcon("customer", "image.OPEN_PROP_PANEL"));	//! edit panel
	/**
	 * Set only by setResource and returned by getCardURL. It stays null when the caller used
	 * setResources directly.
	 */
	String thisURL = null;	//! URL of the resource shown by this panel
	
	///
	// structure
	///
	public EMSCusRsAttachPanel( int type , ObjService data)
	{
		m_iType = type;
		// myinit builds the view first, then wires listeners and security on the buttons that
		// initView has already placed.
		myinit();
	}
	
	public EMSCusRsAttachPanel( ManagementView pMainView,int type , ObjService data)
	{
		m_parentMainView = pMainView;
		m_iType = type;
		myinit();
	}
	
	
	public EMSCusRsAttachPanel( int type ){
		// Delegates with a null parent view and null data.
		this(null, type, null);
	}
	
	///
	// operation
	///
	/*! init panel */
	protected void myinit(){
		// initView must run before the button setup below, because it creates m_MainView and lays
		// out the four buttons.
		initView();
		initResConfList();
		
		m_btnAttached.setIcon(ResourceManager.getIcon("customer", "image.ATTACH"));
		m_btnDetached.setIcon(ResourceManager.getIcon("customer", "image.DETACH"));
		m_btnDetached.addActionListener(this);
		m_btnAttached.addActionListener(this);
		m_btnPropView.addActionListener(this);	
		m_btnEditProperty.addActionListener(this);
		// add operation ID!
		m_btnDetached.setOperationID(19);
		m_btnAttached.setOperationID(19);
		m_btnPropView.setOperationID(19);	
		m_btnEditProperty.setOperationID(19);
		// add operation Type! 
		m_btnDetached.setOperationType(2);
		m_btnAttached.setOperationType(2);
		m_btnPropView.setOperationType(2);	
		m_btnEditProperty.setOperationType(2);
		SecurityCenter.getInstance().validate(m_btnDetached);
		SecurityCenter.getInstance().validate(m_btnAttached);
		SecurityCenter.getInstance().validate(m_btnPropView);
		SecurityCenter.getInstance().validate(m_btnEditProperty);
		
	}
	
	/*! get data of net user */
	public ObjService getNetUserInfo(){
		return null;
	}
	
	/*! get panel type  */
	public int getType(){
		return m_iType;
	}
	
	/* 
	 * set the resource path;
	 **/
	public void setResource(String rsURL)  
	{	
		// The single URL is wrapped in a one-element vector so setResources handles both entry
		// points the same way.
		thisURL = rsURL;
		Vector<String> v = new Vector<String>();
		v.add(rsURL);
		setResources(v);
	}
	
	/*!
	 * set the current resource path;
	 */
	public void setResources( Vector<String> rs)
	{
		// For an empty list, the table is filtered to CUS_ID IN(-1) and both attach and detach are
		// disabled.
		if (rs.size() >0){
			// Only the last URL is queried. For ["a", "b"] the table lists the customers of "b",
			// while relatedResources still keeps both URLs.
			String rsURL = rs.get(rs.size() - 1);
			// Single quotes are doubled, so a URL x'y becomes the SQL literal 'x''y'.
			String sql = "SELECT CUS_ID FROM RS_MGT WHERE RS_MGT.RS_REAL_URL='"
					+ String.valueOf(rsURL).replace("'", "''") + "'";
			ObjService result = SilentDBOperator.query(sql);
			// The matching rows are the children of the first object in the query result.
			Vector<ObjService> rows = result.objectAt(0, 0)
					.getAllChildObjects();
			String condition = "";
			// IDs are joined with commas and the trailing comma is cut. Rows 3 and 7 build "3,7,"
			// then "3,7", giving CUS_ID IN(3,7).
			if (rows.size() > 0) {
				for (ObjService obj : rows) {
					condition += obj.getStringValue("CUS_ID") + ",";
				}
				condition = condition.substring(0, condition.length() - 1);
				m_MainView.setQueryConditions("CUS_ID IN(" + condition + ")",
						false, true);
			} else {
				// With no matching rows, the same IN(-1) condition is used as for an empty
				// resource list.
				m_MainView.setQueryConditions("CUS_ID IN(-1)", false, true);
			}
			// Attach is enabled whenever at least one resource is set. Detach is left as
			// onContextChanged last set it.
			m_btnAttached.setEnabled(true);
		} else {
			m_MainView.setQueryConditions("CUS_ID IN(-1)", false, true);
			m_btnAttached.setEnabled(false);
			m_btnDetached.setEnabled(false);
		}
		// The list is replaced only after the query. A caller that passes relatedResources itself
		// would see it emptied by clear before addAll runs.
		relatedResources.clear();
		relatedResources.addAll(rs);
	}
	
	/*
	 * get all customer name including those who attach with the interface;
	 **/
	protected ObjService getRsRelatedCustomerInfo(String rsURL){
		// Returns the first contained object of the reply, or null when ErrCode is not the string
		// "0" or when any exception is thrown. Exceptions are logged to CM_Logger.
		try {
			ServerManager manager = ServerManager.getInstance();
			RCCmdFactory factory = manager.getCommandFactory();
			CusRsAttachCmd myCmd = (CusRsAttachCmd) factory.getRemoteCmdObject(CusRsAttachCmd.class);
			ObjService objPara = new ObjService("");
			objPara.setValue("RS_REAL_URL", rsURL);
			ErrorObjService objCusInfo = myCmd.getRsRelatedCustomerInfo(objPara);
			if (!objCusInfo.getValue("ErrCode").equals("0")){
				return null;
			}
			else
				return objCusInfo.objectAt(0, 0);
		} catch (Exception e) {
			LogFactory.getLogger("CM_Logger").error(e);
			return null;
		}
	}
	
	/*! get status  */
	boolean isChanged(){
		return false;
	}
	
	/**
	 * 初始化面板
	 * */
	void initView(){
		//creat Main view;
		m_MainView = new ManagementView();
		// Customer_UI.xml defines the table, with this panel given as its owner. The display flags
		// below are set before initView(false) builds the view.
		m_MainView.init("com/velsano/nms/component/customer/profile/Customer_UI.xml", this);
		m_MainView.setLaunchType("MainView_Mode");
		m_MainView.setQueryPanelVisible(false);
		m_MainView.setToolBarVisible(false);
		m_MainView.setHintVisible(false);
		m_MainView.setPaginationVisible(false);
		m_MainView.setPopupMenuVisible(false); 
		m_MainView.setMainMenuVisible(false);
		m_MainView.setSortByDB(false);
		m_MainView.initView(false);	
		// Multiple-interval selection lets detach act on several customers in one call.
		m_MainView.getTable().setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		m_MainView.addContextListener(this);
		//add control view in the right;
		m_buttonPanel.setLayout(new GridBagLayout());	
		GridBagConstraints gbc  = new GridBagConstraints();
		// Buttons stack in grid rows 0 to 3. The first has a 10-pixel top inset and the rest 5,
		// all filling horizontally.
		gbc.insets = new Insets(10, 10, 0, 10);
		gbc.fill = GridBagConstraints.HORIZONTAL;
		m_buttonPanel.add(this.m_btnAttached, gbc);
		gbc.gridy = 1;
		gbc.insets = new Insets(5, 10, 0, 10);
		m_buttonPanel.add(this.m_btnDetached, gbc);
		gbc.gridy = 2;
		gbc.insets = new Insets(5, 10, 0, 10);
		m_buttonPanel.add(m_btnPropView, gbc);
		gbc.gridy = 3;
		gbc.insets = new Insets(5, 10, 0, 10);
		m_buttonPanel.add(m_btnEditProperty, gbc);
		JPanel eastPanel = new JPanel(new BorderLayout());
		// Placing the button panel NORTH inside a BorderLayout keeps the buttons at the top
		// instead of stretching them down the east side.
		eastPanel.add(m_buttonPanel, BorderLayout.NORTH);	
		
		//add these two panel;
		this.setLayout(new BorderLayout());				
		this.add(m_MainView, BorderLayout.CENTER);
		this.add(eastPanel, BorderLayout.EAST);
	}
	
	/* handle the action of the pressed button;
	 */
	public void actionPerformed(ActionEvent e){
		// Matches the source by identity against the four buttons. Any other source is ignored.
		Object source = e.getSource();
		if (source == m_btnAttached){
			onAttatched();
			return ;
		}
		if (source == m_btnDetached){
			onDetatched( );
			return ;
		}
		if (source == m_btnPropView)
		{
			onPropView();
			return ;
		}
		if (source == m_btnEditProperty)
		{
			onEditCustomer();
			return ;
		}
	}
	
	/**
	 * enable the buttons according to the number of selected rows;
	 * */	
	public void onContextChanged(ContextEvent event)
	{
		//According to different situation,enable the buttons to right status;
		ObjService cusInfos = event.getParam();
		// The selected-row count comes from the event parameter's children. Zero disables detach
		// and edit, one enables both, and two or more enable only detach, since editing works on a
		// single record.
		Vector v = cusInfos.getAllChildObjects();
		int size = v.size();
		if (size == 0)
		{
			m_btnDetached.setEnabled(false);
			m_btnEditProperty.setEnabled(false);
		}
		else if (size == 1)
		{
			m_btnDetached.setEnabled(true);
			m_btnEditProperty.setEnabled(true);
		}
		else
		{
			m_btnDetached.setEnabled(true);
			m_btnEditProperty.setEnabled(false);
		}
	}
	
	/*
	 * operation of attach resource to customer
	 * */
	protected boolean onAttatched(){
		// Without a resource, an info message is shown and nothing is sent.
		if (relatedResources.size() == 0) {
			Poster.info(this, ResourceManager.getString("customer",
					"msg.NO_SELECTED_RESOURCE"));
			return false;
		}
		// A second ManagementView on the same UI file, in Selection_Mode, is shown in a dialog so
		// the user can pick the customers to attach.
		ManagementView m_Main = new ManagementView();
		m_Main.init("com/velsano/nms/component/customer/profile/Customer_UI.xml", this);
		m_Main.setLaunchType("Selection_Mode");
		m_Main.setHintVisible(false);
		m_Main.setToolBarVisible(false);
		m_Main.initView();
		JExtendDialog dlg = (JExtendDialog) m_Main.showInDialog(true);

		// Only a return type of 0 goes on to attach. Any other value returns false.
		if (dlg.getReturnType() == 0){
			
			ObjService selectedRecords = m_Main.getRecordsBySelections();
			Vector rsV = selectedRecords.getAllChildObjects();
			if (rsV.size() == 0)
				return false;
			try {
				ObjService objPara = new ObjService();
				// Builds the cross product: 2 selected customers and 3 resources give 6 RS_ITEM
				// children, each holding one CUS_ID and one RS_REAL_URL.
				for (int i = 0; i < rsV.size(); i++) {
					for (String RsRealURL : relatedResources) {
						ObjService objRs = new ObjService("RS_ITEM");
						objRs.setValue("CUS_ID", ((ObjService) rsV.get(i))
								.getStringValue("CUS_ID"));
						objRs.setValue("RS_REAL_URL", RsRealURL);
						objPara.addContainedObject(objRs);
					}
				}
				ServerManager manager = ServerManager.getInstance();
				RCCmdFactory factory = manager.getCommandFactory();
				CusRsAttachCmd myCmd = (CusRsAttachCmd) factory.getRemoteCmdObject(CusRsAttachCmd.class);
				ErrorObjService result = myCmd.attach(objPara);
				// A nonzero error code shows ErrDesc and returns false before the log record is
				// written.
				if (result.getErrCode() != 0) {
					Poster.error(this, result.getErrDesc());
					return false;
				} 
				else if (m_MainView != null)
				{
					// The selected row is saved before the reload and selected again afterwards,
					// so the same row position stays highlighted.
					int row = m_MainView.getTable().getSelectedRow();
					// A copy is passed because setResources clears relatedResources before adding
					// the argument. Passing the field itself would leave the list empty.
					setResources(new Vector<String>(relatedResources));
					m_MainView.getTable().getSelectionModel().setSelectionInterval(row, row);
				}
				
			} catch (Exception e) {
				// An exception is only logged. Execution then continues to the log record and
				// returns true.
				LogFactory.getLogger("CM_Logger").error(e);
			}
			// An rcsyslog record with shSuccessFlag "0" is written after a successful attach, and
			// also after a caught exception.
			ObjService log = new ObjService("rcsyslog");
			log.setValue("strOperation", 
					ResourceManager.getString("customer", "msg.ATTACH_CUS_RS_LOG"));
			log.setValue("shSuccessFlag", "0");
			m_Logger.log(log);
			return true;
		}
		else
			return false;
	}
	
	/*
	 * operation of detach resource from customer
	 * */
	protected boolean onDetatched( ){
		// Stops with an info message when no customer row is selected in the table.
		if (m_MainView.getRecordsBySelections().objVecs.size() == 0)
		{
			Poster.info(this, ResourceManager.getString("customer", "msg.NO_SELECTED_CUSTOMER"));
			return false;
		}
		try
			{
				ServerManager manager = ServerManager.getInstance();
				RCCmdFactory factory = manager.getCommandFactory();
				CusRsAttachCmd myCmd = (CusRsAttachCmd) factory.getRemoteCmdObject(CusRsAttachCmd.class);
				ObjService objPara = new ObjService("");
				ObjService selectedRecords = m_MainView.getRecordsBySelections();
				Vector rsV = selectedRecords.getAllChildObjects();
				// Same customer-by-resource cross product as in onAttatched, sent through detach.
				for (int i = 0; i < rsV.size(); i++) {
					for (String RsRealURL : relatedResources) {
						ObjService objRsItem = new ObjService("RS_ITEM");
						objRsItem.setValue("CUS_ID", ((ObjService) rsV.get(i))
								.getStringValue("CUS_ID"));
						objRsItem.setValue("RS_REAL_URL", RsRealURL);
						objPara.addContainedObject(objRsItem);
					}
				}
				ErrorObjService result = myCmd.detach(objPara);
				// On a nonzero error code the message is shown but the method still writes the log
				// record below.
				if (result.getErrCode() != 0){
					Poster.error(this, result.getErrDesc());
				}
				else if (m_MainView != null)
				{
					int row = m_MainView.getTable().getSelectedRow();
					setResources(new Vector<String>(relatedResources));
					m_MainView.getTable().getSelectionModel().setSelectionInterval(row, row);
				}
			}
		catch(Exception e)
		{
			LogFactory.getLogger("CM_Logger").error(e);
		}
		ObjService log = new ObjService("rcsyslog");
		log.setValue("strOperation",ResourceManager.getString("customer", "msg.DETACH_CUS_RS_LOG"));
		log.setValue("shSuccessFlag","0");
		m_Logger.log(log);
		
		// Returns false on every path, including after a successful detach.
		return false;
	}
	
	
	/*! init resource configure file */
	protected void initResConfList(){
		
	}
	
	protected void onDialogOpened(){
	}
	
	public void onLoaded(){
	}
	public void onRefreshed(){
		
	}
	public void onRemoved(){
		
	}

	@Override
	public ImageIcon getIcon() {
		return null;
	}
	
	public JComponent getPanel() {
		return this; 
	}

	public String getTitle() {
		return "";
	}

	public void onActived() {
		
	}

	public void onDeactived() {
		
	}

	public String getLabel() {
		return null;
	}
	
	/**
     * open the customer property panel in add mode;
     * */
	public void onPropView() {
		// Opens a modal 600×300 dialog holding an EMSCusPropPanel in work mode 10. setVisible
		// blocks until the dialog closes.
		JExtendDialog dlg = new JExtendDialog(MainFrame.getInstance());	
		EMSCusPropPanel m_CusPropertyPanel = new EMSCusPropPanel(dlg, this);
		m_CusPropertyPanel.setWorkmode(10);
		Container c = dlg.getContentPane();
		c.setLayout(new BorderLayout());
		c.add(m_CusPropertyPanel);
		dlg.setTitle(ResourceManager.getString(moduleRB,"label.customer.addattache"));
		dlg.setModal(true);
		dlg.setSize(new Dimension(600, 300));
		dlg.setVisible(true);
	}

	/**
     * post the selected record to EMSCusPropPanel
     * iff only one piece of data was selected;
     * */
	public void onEditCustomer() {
		// The selection size decides the case. Zero shows a message, one opens the editor, and two
		// or more do nothing.
		int size = m_MainView.getRecordsBySelections().objVecs.size();
		if (size == 0)
		{
			Poster.info(this, ResourceManager.getString("customer", "msg.NO_SELECTED_CUSTOMER"));
			return ;
		}
		if (size == 1){
			ObjService data = m_MainView.getRecordsBySelections();
			//here by the method setData() post the record to the EMSCusPropPanel
			JExtendDialog dlg = new JExtendDialog(MainFrame.getInstance());	
			EMSCusPropPanel m_CusPropertyPanel = new EMSCusPropPanel(dlg, this);
			// The first selected record is handed over through setData, then work mode 0 is set,
			// before the modal dialog opens.
			m_CusPropertyPanel.setData(data.objectAt(0, 0));
			m_CusPropertyPanel.setWorkmode(0);
			Container c = dlg.getContentPane();
			c.setLayout(new BorderLayout());
			c.add(m_CusPropertyPanel);
			dlg.setTitle(ResourceManager.getString(moduleRB,"label.customer.editcus"));
			dlg.setModal(true);
			dlg.setSize(new Dimension(600, 300));
			dlg.setVisible(true);
		}
	}
	public String getCardURL(){
		return thisURL;
	}
}
