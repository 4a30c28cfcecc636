/*
 * Shows one customer record as a form of basic and contact fields, and lets the user create that
 * customer or save changes through remote customer commands. setData loads a record into the
 * widgets. The Add button builds a new rs_customer row, creates it on the server, then attaches
 * the new customer to the owner panel's card URL. The Save button diffs the form against the
 * loaded record, sends only the changed fields, and then overwrites the loaded record with the
 * form values so the next diff starts from what was stored. multiUpdate and singleUpdate instead
 * turn the form into comma-separated column='value' text.
 */
package com.velsano.ems.templet.client.panel;

import com.velsano.common.logging.LogFactory;
import com.velsano.ems.platform.util.FrameworkConstants;
import com.velsano.nms.command.customer.CusRsAttachCmd;
import com.velsano.nms.command.customer.CustomerCmd;
import com.velsano.nms.common.service.command.RCCmdFactory;
import com.velsano.nms.component.customer.util.CustomerHelper;
import com.velsano.nms.component.customer.util.CustomerMetaData;
import com.velsano.nms.platform.client.LogManager;
import com.velsano.nms.platform.client.Logger;
import com.velsano.nms.platform.client.Poster;
import com.velsano.nms.platform.client.ResourceManager;
import com.velsano.nms.platform.client.SecurityCenter;
import com.velsano.nms.platform.client.ServerManager;
import com.velsano.nms.platform.client.ui.JExtendButton;
import com.velsano.nms.platform.client.ui.JExtendDialog;
import com.velsano.nms.platform.client.ui.text.LimitDocument;
import com.velsano.nms.platform.client.util.ClientUtilities;
import com.velsano.nms.platform.client.view.ControlPaneInterface;
import com.velsano.nms.platform.cnet.ObjService;
import com.velsano.nms.util.ErrorObjService;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

/**
 * Control pane that holds the form, the Add, Save and Close buttons, and the record being edited.
 * It depends on its dialog for closing and on its owner panel for the card URL and for refreshing
 * after a change.
 */
public class EMSCusPropPanel extends ControlPaneInterface implements ActionListener, FrameworkConstants {
	/**
	 * Record currently shown in the form. It is set by setData(ObjService), used as the baseline
	 * for the Save diff, and rewritten by coverOriginalData after a successful save.
	 */
	protected ObjService m_OriginalData = null;
	/**
	 * Shared by all instances; attachCus writes an rcsyslog entry through it after a successful
	 * attach.
	 */
	protected static Logger m_Logger = LogManager.getLogger("NetUser");
	JExtendButton m_btnAdd = new JExtendButton(ResourceManager.getString(moduleRB, "label.customer.addattache"));
	JExtendButton m_btnSave = new JExtendButton(ResourceManager.getString("customer", "label.SAVE"));
	/**
	 * Work modes accepted by setWorkmode; any other value leaves both buttons as they are.
	 */
	public static final int EDIT = 0;
	public static final int ADD = 10;
	JExtendButton m_btnClose = new JExtendButton(ResourceManager.getString(moduleRB, "button.close"));

	JLabel m_labCustomerType = new JLabel();
	JLabel m_labAddress = new JLabel();
	JLabel m_labNUserName = new JLabel();
	JLabel m_labCircuitID = new JLabel();
	JLabel m_labDescri = new JLabel();
	JLabel m_labContact = new JLabel();
	JLabel m_labTelephone = new JLabel();
	JLabel m_labLevel = new JLabel();
	JLabel m_labCateGory = new JLabel();
	JComboBox m_combCateGory = new JComboBox();
	JComboBox m_combLevel = new JComboBox();
	JTextField m_txtNUserName = new JTextField();
	JComboBox m_combCustomerType = new JComboBox();
	JTextField m_txtCircuitID = new JTextField();
	JTextArea m_txtDescri = new JTextArea();
	JTextField m_txtContact = new JTextField();
	JTextField m_txtTelephone = new JTextField();
	JTextField m_txtAddress = new JTextField();

	JPanel m_pnlRelationAddress = new JPanel();
	JPanel m_pnlBasicInformation = new JPanel();
	JScrollPane m_scrpResConf = new JScrollPane();
	GridBagLayout gridBagLayout1 = new GridBagLayout();
	GridBagLayout gridBagLayout2 = new GridBagLayout();
	GridBagLayout gridBagLayout3 = new GridBagLayout();
	protected boolean b_Mutiple = false;
	/**
	 * Dialog that hosts this panel; the Close button disposes it.
	 */
	JExtendDialog m_Parent = null;
	/**
	 * Supplies the card URL that a new customer is attached to, and is asked to reload that URL
	 * after an add or save succeeds.
	 */
	EMSCusRsAttachPanel m_owner = null; // 窗体的owner

	/**
	 * Stores the dialog and owner before myinit runs, because the listeners and later button
	 * handlers rely on both.
	 */
	public EMSCusPropPanel(JExtendDialog dlg, EMSCusRsAttachPanel panel) {
		super();
		m_Parent = dlg;
		m_owner = panel;
		myinit();
	}

	/**
	 * initView must run first because it fills the combo boxes. initializeByType then calls
	 * setData, which selects index 0 in the level and type combos when no record is loaded, and
	 * JComboBox rejects index 0 on an empty list. The operation ID and type are set on both
	 * buttons before SecurityCenter validates them.
	 */
	protected void myinit() {
		initView();
		initializeByType();
		m_btnSave.addActionListener(this);
		m_btnAdd.addActionListener(this);
		m_btnClose.addActionListener(this);
		m_btnSave.setOperationID(19);
		m_btnAdd.setOperationID(19);
		m_btnSave.setOperationType(2);
		m_btnAdd.setOperationType(2);
		SecurityCenter.getInstance().validate(m_btnSave);
		SecurityCenter.getInstance().validate(m_btnAdd);
	}

	/**
	 * ADD enables only the Add button and EDIT enables only Save, so exactly one of the two
	 * actions is available in either mode.
	 */
	public void setWorkmode(int wm) {
		if (wm == ADD) {

			m_btnAdd.setEnabled(true);
			m_btnSave.setEnabled(false);

		} else if (wm == EDIT) {

			m_btnAdd.setEnabled(false);
			m_btnSave.setEnabled(true);
		}
	}

	/**
	 * After a successful save this returns the record with the form values copied in, not the
	 * values originally passed to setData.
	 */
	public ObjService getNetUserInfo() {
		return m_OriginalData;
	}

	protected void initializeByType() {

		setData();

	}

	/**
	 * Always reports no change, whatever the form holds.
	 */
	boolean isChanged() {
		return false;
	}

	/**
	 * Replaces the baseline record and refreshes every widget from it; passing null clears the
	 * form.
	 */
	public void setData(ObjService data_) {
		m_OriginalData = data_;

		setData();
	}

	/**
	 * Copies each CUS_ column into its widget. CUS_CATEGORY is stored as an int and used directly
	 * as the category combo index, so it must lie within the combo's item count. A blank type or
	 * level selects index 0; otherwise the combo is matched by item.
	 */
	protected void setData() {
		if (m_OriginalData != null) {
			String strName = (String) m_OriginalData.getValue("CUS_NAME");
			int strCategory = m_OriginalData.getIntValue("CUS_CATEGORY");
			String strType = (String) m_OriginalData.getValue("CUS_TYPE");
			String strLevel = (String) m_OriginalData.getValue("CUS_LEVEL");
			String strPhoneNbr = (String) m_OriginalData.getValue("CUS_PHONE");
			String strAddress = (String) m_OriginalData.getValue("CUS_ADDR");
			String strEmail = (String) m_OriginalData.getValue("CUS_PERSON");
			String strDescr = (String) m_OriginalData.getValue("CUS_DESC");
			String strCircuitId = (String) m_OriginalData.getValue("CUS_CIRCUITID");

			m_txtNUserName.setText(strName);
			m_combCateGory.setSelectedIndex(strCategory);
			if (strType.trim().length() == 0)
				m_combCustomerType.setSelectedIndex(0);
			else
				m_combCustomerType.setSelectedItem(strType);

			if (strLevel.trim().length() == 0)
				m_combLevel.setSelectedIndex(0);
			else
				m_combLevel.setSelectedItem(strLevel);
			m_txtTelephone.setText(strPhoneNbr);
			m_txtAddress.setText(strAddress);
			m_txtContact.setText(strEmail);
			m_txtDescri.setText(strDescr);
			m_txtCircuitID.setText(strCircuitId);

		}
		else {
			m_txtNUserName.setText("");
			m_combCateGory.setSelectedItem("");
			m_combCustomerType.setSelectedIndex(0);
			m_combLevel.setSelectedIndex(0);
			m_txtTelephone.setText("");
			m_txtAddress.setText("");
			m_txtContact.setText("");
			m_txtDescri.setText("");
			m_txtCircuitID.setText("");
		}
	}

	/**
	 * Clears the name, phone, address and contact fields and makes them read-only, and disables
	 * Add. Type, level and description stay editable. Type and level are reset to index 0, which
	 * multiUpdate skips, and description is blanked, which multiUpdate also skips while it stays
	 * blank, so only values the user chooses afterwards produce output.
	 */
	public void setMutiUpdateState() {
		m_txtNUserName.setText("");
		m_txtNUserName.setEditable(false);
		m_txtTelephone.setEditable(false);
		m_txtAddress.setEditable(false);
		m_txtContact.setEditable(false);
		m_btnAdd.setEnabled(false);

		m_combCustomerType.setSelectedIndex(0);
		m_combLevel.setSelectedIndex(0);
		m_txtDescri.setText("");
		m_txtTelephone.setText("");
		m_txtAddress.setText("");
		m_txtContact.setText("");
	}

	/**
	 * Restores editability and the Add button but does not refill the fields that
	 * setMutiUpdateState cleared; call setData for that.
	 */
	public void cancelMutiUpdateState() {
		m_txtNUserName.setEditable(true);
		m_txtTelephone.setEditable(true);
		m_txtAddress.setEditable(true);
		m_txtContact.setEditable(true);
		m_btnAdd.setEnabled(true);

	}

	/**
	 * Combo items come from CustomerMetaData in the order given, and setData and getUIData rely on
	 * that order for the category index.
	 */
	void initView() {
		Vector v = CustomerMetaData.getCusLevels();
		for (int i = 0; i < v.size(); i++)
			m_combLevel.addItem(v.get(i));

		v = CustomerMetaData.getCusTypes();
		for (int i = 0; i < v.size(); i++)
			m_combCustomerType.addItem(v.get(i));

		v = CustomerMetaData.getCusCategorys();
		for (int i = 0; i < v.size(); i++)
			m_combCateGory.addItem(v.get(i));
		m_txtDescri.setLineWrap(true);
		m_txtDescri.setWrapStyleWord(true);

		// Each text field gets its own LimitDocument with a length value and the apostrophe
		// rejected. The name, address and description fields use 122, contact uses 16 and
		// telephone uses 20.
		LimitDocument doc1 = new LimitDocument(122);
		doc1.addUnacceptedChar('\'');
		m_txtDescri.setDocument(doc1);

		LimitDocument doc2 = new LimitDocument(122);
		doc2.addUnacceptedChar('\'');
		m_txtNUserName.setDocument(doc2);

		LimitDocument doc3 = new LimitDocument(122);
		doc3.addUnacceptedChar('\'');
		m_txtAddress.setDocument(doc3);

		LimitDocument doc4 = new LimitDocument(16);
		doc4.addUnacceptedChar('\'');
		m_txtContact.setDocument(doc4);

		LimitDocument doc5 = new LimitDocument(20);
		doc5.addUnacceptedChar('\'');
		m_txtTelephone.setDocument(doc5);

		// 基本信息
		m_pnlBasicInformation.setBorder(new TitledBorder(ResourceManager.getString("customer", "label.BASIC_INFO")));
		m_pnlBasicInformation.setLayout(gridBagLayout1);
		m_pnlRelationAddress.setBorder(new TitledBorder(ResourceManager.getString("customer", "label.CONTACT")));
		m_pnlRelationAddress.setLayout(gridBagLayout2);

		// 客户类型
		m_labCustomerType.setText(ResourceManager.getString("customer", "db.RS_CUSTOMER.CUS_TYPE"));

		m_labNUserName.setText(ResourceManager.getString("customer", "db.RS_CUSTOMER.CUS_NAME"));
		// 客户等级
		m_labLevel.setText(ResourceManager.getString("customer", "db.RS_CUSTOMER.CUS_LEVEL"));
		// 电路ID
		m_labCircuitID.setText(ResourceManager.getString("customer", "db.RS_CUSTOMER.CUS_CIRCUITID"));
		// 客户描述
		m_labDescri.setText(ResourceManager.getString("customer", "db.RS_CUSTOMER.CUS_DESC"));
		// 详细地址
		m_labAddress.setText(ResourceManager.getString("customer", "db.RS_CUSTOMER.CUS_ADDR"));
		// 联系人
		m_labContact.setText(ResourceManager.getString("customer", "db.RS_CUSTOMER.CUS_PERSON"));
		// 联系电话
		m_labTelephone.setText(ResourceManager.getString("customer", "db.RS_CUSTOMER.CUS_PHONE"));
		// 客户类别
		m_labCateGory.setText(ResourceManager.getString("customer", "db.RS_CUSTOMER.CUS_CATEGORY"));

		m_btnAdd.setMinimumSize(new Dimension(90, 24));
		m_btnAdd.setPreferredSize(new Dimension(90, 24));
		m_btnAdd.setMargin(new Insets(0, 0, 0, 0));

		m_btnSave.setMinimumSize(new Dimension(90, 24));
		m_btnSave.setPreferredSize(new Dimension(90, 24));
		m_btnSave.setMargin(new Insets(0, 0, 0, 0));

		m_btnClose.setMinimumSize(new Dimension(90, 24));
		m_btnClose.setPreferredSize(new Dimension(90, 24));
		m_btnClose.setMargin(new Insets(0, 0, 0, 0));

		m_combCateGory.setPreferredSize(new Dimension(100, 20));
		m_combCustomerType.setPreferredSize(new Dimension(100, 20));
		m_combLevel.setPreferredSize(new Dimension(100, 20));
		m_txtCircuitID.setPreferredSize(new Dimension(100, 20));

		// The contact panel has two rows: telephone and contact person side by side, then address
		// spanning three columns. Only the text columns take horizontal weight.
		m_pnlRelationAddress.add(m_labTelephone, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(8, 8, 3, 0), 0, 0));
		m_pnlRelationAddress.add(m_txtTelephone, new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.HORIZONTAL, new Insets(8, 10, 3, 0), 0, 0));
		m_pnlRelationAddress.add(m_labContact, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(8, 10, 3, 0), 0, 0));
		m_pnlRelationAddress.add(m_txtContact, new GridBagConstraints(3, 0, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.HORIZONTAL, new Insets(8, 10, 3, 8), 0, 0));
		m_pnlRelationAddress.add(m_labAddress, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(0, 8, 8, 0), 0, 0));
		m_pnlRelationAddress.add(m_txtAddress, new GridBagConstraints(1, 1, 3, 1, 1.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.HORIZONTAL, new Insets(0, 10, 8, 8), 0, 0));

		// The basic panel has row 0 for the name across three columns, row 1 for category and
		// type, row 2 for level and circuit ID, and row 3 for the description. The description's
		// scroll pane spans two rows with weight 1.0 in both directions, so it absorbs any extra
		// space.
		m_pnlBasicInformation.add(m_labNUserName, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(2, 8, 3, 0), 0, 0));
		m_pnlBasicInformation.add(m_txtNUserName, new GridBagConstraints(1, 0, 3, 1, 1.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.HORIZONTAL, new Insets(2, 10, 3, 8), 0, 0));

		m_pnlBasicInformation.add(m_labCateGory, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(2, 8, 3, 0), 0, 0));
		m_pnlBasicInformation.add(m_combCateGory, new GridBagConstraints(1, 1, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.HORIZONTAL, new Insets(2, 10, 3, 8), 0, 0));

		m_pnlBasicInformation.add(m_labCustomerType, new GridBagConstraints(2, 1, 1, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(2, 8, 3, 0), 0, 0));
		m_pnlBasicInformation.add(m_combCustomerType, new GridBagConstraints(3, 1, 1, 1, 1.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(2, 10, 3, 8), 0, 0));

		m_pnlBasicInformation.add(m_labLevel, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(2, 8, 3, 0), 0, 0));
		m_pnlBasicInformation.add(m_combLevel, new GridBagConstraints(1, 2, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.HORIZONTAL, new Insets(2, 10, 3, 8), 0, 0));
		m_pnlBasicInformation.add(m_labCircuitID, new GridBagConstraints(2, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(2, 8, 3, 0), 0, 0));
		m_pnlBasicInformation.add(m_txtCircuitID, new GridBagConstraints(3, 2, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.HORIZONTAL, new Insets(2, 10, 3, 8), 0, 0));

		m_pnlBasicInformation.add(m_labDescri, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(0, 8, 8, 0), 0, 0));
		JScrollPane areaScrollPane = new JScrollPane(m_txtDescri);
		areaScrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
		m_pnlBasicInformation.add(areaScrollPane, new GridBagConstraints(1, 3, 3, 2, 1.0, 1.0, GridBagConstraints.WEST,
				GridBagConstraints.BOTH, new Insets(0, 10, 8, 8), 0, 0));
		this.setLayout(new BorderLayout());

		JPanel backPanel = new JPanel();
		backPanel.setLayout(gridBagLayout3);

		// The buttons stack in column 1, rows 0 to 2, beside the basic panel, which spans the same
		// three rows in column 0. The contact panel sits below it in row 3.
		backPanel.add(m_btnAdd, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST,
				GridBagConstraints.NONE, new Insets(10, 8, 3, 10), 0, 0));
		backPanel.add(m_btnSave, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST,
				GridBagConstraints.NONE, new Insets(0, 8, 3, 10), 0, 0));
		backPanel.add(m_btnClose, new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST,
				GridBagConstraints.NONE, new Insets(0, 8, 3, 10), 0, 0));
		backPanel.add(m_pnlBasicInformation, new GridBagConstraints(0, 0, 1, 3, 1.0, 1.0, GridBagConstraints.CENTER,
				GridBagConstraints.BOTH, new Insets(0, 8, 0, 0), 0, 0));
		backPanel.add(m_pnlRelationAddress, new GridBagConstraints(0, 3, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER,
				GridBagConstraints.BOTH, new Insets(0, 8, 0, 0), 0, 0));

		this.add(backPanel, BorderLayout.CENTER);

	}

	/**
	 * Invoked when an action occurs.
	 */
	public void actionPerformed(ActionEvent e) {
		// Each button is checked separately; Close only disposes the parent dialog and saves
		// nothing.
		Object source = e.getSource();

		if (source == m_btnAdd) {
			onNetUserAdded();
		}
		if (source == m_btnSave) {
			onNetUserModified();
		}
		if (source == m_btnClose) {
			m_Parent.dispose();
		}
	}

	/**
	 * Rejects an empty trimmed name, then builds an rs_customer row from the form. Null combo
	 * selections become empty strings, CUS_PREMISE is fixed to "0", and CUS_CATEGORY holds the
	 * category combo index.
	 */
	protected boolean onNetUserAdded() {
		String username = m_txtNUserName.getText().trim();
		if (username == null || username.equals("")) {
			Poster.info(this, ResourceManager.getString("customer", "msg.NOT_INPUT_CUS_NAME"));
			return false;
		}

		ObjService row = new ObjService("rs_customer");
		row.setValue("CUS_NAME", m_txtNUserName.getText().trim());
		Object cusObj = m_combCustomerType.getSelectedItem();
		String strCusType = "";
		if (cusObj != null) {
			strCusType = cusObj.toString();
		}
		row.setValue("CUS_TYPE", strCusType);
		Object levelObj = m_combLevel.getSelectedItem();
		String strLevel = "";
		if (levelObj != null) {
			strLevel = levelObj.toString();
		}
		row.setValue("CUS_LEVEL", strLevel);
		row.setValue("CUS_PHONE", m_txtTelephone.getText().trim());
		row.setValue("CUS_ADDR", m_txtAddress.getText().trim());
		row.setValue("CUS_PERSON", m_txtContact.getText().trim());
		row.setValue("CUS_DESC", m_txtDescri.getText().trim());
		row.setValue("CUS_PREMISE", "0");
		row.setValue("CUS_CATEGORY", m_combCateGory.getSelectedIndex());
		row.setValue("CUS_CIRCUITID", m_txtCircuitID.getText().trim());
		try {
			ServerManager manager = ServerManager.getInstance();
			RCCmdFactory factory = manager.getCommandFactory();
			CustomerCmd myCmd = (CustomerCmd) factory.getRemoteCmdObject(CustomerCmd.class);
			// Error code 0 means the customer was created. 1005 with sub-code 1 shows the
			// "customer exists" message. Any other code shows the server's description, and an
			// exception is shown to the user; all of these except 0 return false.
			ErrorObjService result = myCmd.createCustomer(row);
			String sArray[] = { username };
			if (result.getErrCode() == 0) {
				String msg = ResourceManager.getString("customer", "msg.ADD_CUSTOMER_LOG", sArray);
				ClientUtilities.logSystemOperation("customer", msg, true);

				// The new CUS_ID is read from the first result object and is needed before the
				// customer can be attached to the owner's card.
				String cus_id = result.objectAt(0, 0).getStringValue("CUS_ID");
				attachCus(cus_id);
				return true;
			} else if (result.getErrCode() == 1005 && result.getSubErrCode() == 1) {

				String msg = ResourceManager.getString("customer", "msg.CUS_EXISTED", sArray);
				Poster.info(this, msg);
				return false;
			} else {
				Poster.error(this, result.getErrDesc());
				return false;
			}
		}
		catch (Exception e) {
			Poster.exception(this, e);
			return false;
		}
	}

	/**
	 * Sends one RS_ITEM pairing the customer ID with the owner's card URL to the attach command. A
	 * non-zero error code is shown to the user, while an exception is only logged to CM_Logger,
	 * and both return false with no system log entry.
	 */
	protected boolean attachCus(String cus_id) {
		try {
			ObjService objPara = new ObjService();

			ObjService objRs = new ObjService("RS_ITEM");
			objRs.setValue("CUS_ID", cus_id);
			objRs.setValue("RS_REAL_URL", m_owner.getCardURL());
			objPara.addContainedObject(objRs);

			ServerManager manager = ServerManager.getInstance();
			RCCmdFactory factory = manager.getCommandFactory();
			CusRsAttachCmd myCmd = (CusRsAttachCmd) factory.getRemoteCmdObject(CusRsAttachCmd.class);
			ErrorObjService result = myCmd.attach(objPara);
			if (result.getErrCode() != 0) {
				Poster.error(this, result.getErrDesc());
				return false;
			}
			// Reloads the owner with the same card URL so it reflects the new attachment.
			if (m_owner != null) {
				m_owner.setResource(m_owner.getCardURL());
			}
		}
		catch (java.lang.Exception e) {
			LogFactory.getLogger("CM_Logger").error(e);
			return false;
		}
		// Reached only after a successful attach; records the operation with success flag "0".
		ObjService log = new ObjService("rcsyslog");
		log.setValue("strOperation", ResourceManager.getString("customer", "msg.ATTACH_CUS_RS_LOG"));
		log.setValue("shSuccessFlag", "0");
		m_Logger.log(log);
		return true;
	}

	/**
	 * Fails with a message when no record is loaded or the trimmed name is empty. Otherwise it
	 * diffs the form against the baseline and sends only changed columns, plus CUS_ID, to
	 * updateCustomer.
	 */
	protected boolean onNetUserModified() {
		if (m_OriginalData != null) {
			ObjService obj = new ObjService();
			obj.addContainedObject(m_OriginalData);

			String newname = m_txtNUserName.getText().trim();
			if (newname == null || newname.equals("")) {
				Poster.info(this, ResourceManager.getString("customer", "msg.NOT_INPUT_CUS_NAME"));
				return false;
			}

			ObjService data = new ObjService();
			String strNames = "";

			// getUIData(true) includes blank type and level values, so clearing either one counts
			// as a change. getChangedData returns null when every form value matches the baseline.
			ObjService temp = getChangedData(obj.objectAt(0, 0), getUIData(true));
			// 已有电路的客户不能把类别改为0
			if (temp != null) {
				// A customer that already has circuits may not have its category changed to index
				// 0; the check runs only when the category is among the changed fields.
				String cusId = obj.objectAt(0, 0).getStringValue("CUS_ID");
				String category = temp.getStringValue("CUS_CATEGORY");
				if (category != null && !category.equals("")) {
					if (category.equals("0") && CustomerHelper.isExistCircuit(cusId)) {
						Poster.info(ResourceManager.getString("customer", "msg.CAN_NOT_MODIFY_CUS_CATEGORY"));
						return false;
					}
				}
				temp.setValue("CUS_ID", cusId);
				data.addContainedObject(temp);
			}
			// The log message uses the name as loaded, before any rename in this save.
			strNames = obj.objectAt(0, 0).getStringValue("CUS_NAME");
			// When nothing changed, no request is sent and the method returns true as if the save
			// had succeeded.
			if (data.getAllChildObjects().size() == 0) {
				return true;
			}

			try {
				ServerManager manager = ServerManager.getInstance();
				RCCmdFactory factory = manager.getCommandFactory();
				CustomerCmd myCmd = (CustomerCmd) factory.getRemoteCmdObject(CustomerCmd.class);
				ErrorObjService result = myCmd.updateCustomer(data);
				if (result.getErrCode() != 0) {
					// Code 1005 with sub-code 1 is reported as a duplicate of the name typed in
					// the form; other non-zero codes show the server's description.
					if (result.getErrCode() == 1005 && result.getSubErrCode() == 1) {

						String msg = ResourceManager.getString("customer", "msg.CUS_EXISTED",
								new String[] { m_txtNUserName.getText().trim() });
						Poster.info(this, msg);
						return false;
					}
					Poster.error(this, result.getErrDesc());
					return false;
				}
				String msg = ResourceManager.getString("customer", "msg.MODIFY_CUSTOMER_LOG", new String[] { strNames });
				ClientUtilities.logSystemOperation("customer", msg, true);
			}
			catch (Exception e) {
				Poster.exception(this, e);
				return false;
			}
			if (m_owner != null) {
				m_owner.setResource(m_owner.getCardURL());
			}

			// A fresh getUIData is needed because getChangedData removed the unchanged keys from
			// the earlier one.
			coverOriginalData(getUIData(true));

			return true;
		}
		else {
			Poster.info(ResourceManager.getString("customer", "msg.NO_SELECTED_CUSTOMER"));
			return false;
		}

	}

	// 用界面数据覆盖原始数据，客户ID除外
	private void coverOriginalData(ObjService UiData) {
		if (UiData != null && m_OriginalData != null) {
			Enumeration keys = m_OriginalData.Keys();
			while (keys.hasMoreElements()) {
				String key = (String) keys.nextElement();
				if (key != null && !"".equals(key) && !"CUS_ID".equals(key)) {
					String uiData = UiData.getStringValue(key);
					if (uiData != null) {
						m_OriginalData.storeValue.remove(key);
						m_OriginalData.setValue(key, uiData);
					}
				}
			}
		}
	}

	/**
	 * Wraps the value in single quotes and doubles any inner quote, so O'Brien becomes 'O''Brien'.
	 */
	private static String sqlLiteral(String value) {
		return "'" + value.replace("'", "''") + "'";
	}

	/**
	 * Emits only what the user set. Type and level are included when their index is above 0, and
	 * phone, address, contact and description when they are non-blank. Each part is appended with
	 * a leading comma, which is stripped at the end. For example, type "Gold" at index 2 and phone
	 * "123" give CUS_TYPE='Gold',CUS_PHONE='123'. With nothing set it returns null.
	 */
	public String multiUpdate() {
		String strCUS_TYPE = null;
		int indexType = this.m_combCustomerType.getSelectedIndex();
		if (indexType > 0) {
			strCUS_TYPE = "CUS_TYPE=" + sqlLiteral(this.m_combCustomerType.getSelectedItem().toString().trim());
		}
		String strCUS_LEVEL = null;
		int indexLevel = this.m_combLevel.getSelectedIndex();
		if (indexLevel > 0) {
			strCUS_LEVEL = "CUS_LEVEL=" + sqlLiteral(this.m_combLevel.getSelectedItem().toString().trim());
		}
		String strCUS_PHONE = null;
		String strCusPhone = this.m_txtTelephone.getText().trim();
		if (strCusPhone.length() > 0) {
			strCUS_PHONE = "CUS_PHONE=" + sqlLiteral(strCusPhone);
		}
		String strCUS_ADDR = null;
		String strCusAddress = this.m_txtAddress.getText().trim();
		if (strCusAddress.length() > 0) {
			strCUS_ADDR = "CUS_ADDR=" + sqlLiteral(strCusAddress);
		}
		String strCUS_PERSON = null;
		String strCusPerson = this.m_txtContact.getText().trim();
		if (strCusPerson.length() > 0) {
			strCUS_PERSON = "CUS_PERSON=" + sqlLiteral(strCusPerson);
		}
		String strCUS_DESC = null;
		String strCusDesc = this.m_txtDescri.getText().trim();
		if (strCusDesc.length() > 0) {
			strCUS_DESC = "CUS_DESC=" + sqlLiteral(strCusDesc);
		}
		String otherStr = "";
		if (strCUS_TYPE != null) {
			otherStr = otherStr + "," + strCUS_TYPE;
		}
		if (strCUS_LEVEL != null) {
			otherStr = otherStr + "," + strCUS_LEVEL;
		}
		if (strCUS_PHONE != null) {
			otherStr = otherStr + "," + strCUS_PHONE;
		}
		if (strCUS_ADDR != null) {
			otherStr = otherStr + "," + strCUS_ADDR;
		}
		if (strCUS_PERSON != null) {
			otherStr = otherStr + "," + strCUS_PERSON;
		}
		if (strCUS_DESC != null) {
			otherStr = otherStr + "," + strCUS_DESC;
		}
		if (otherStr.equalsIgnoreCase("")) {
			return null;
		}
		otherStr = otherStr.substring(1);
		return otherStr;
	}

	/**
	 * Unlike multiUpdate, name, phone, address, contact and description are always included, even
	 * when blank, so blank fields produce ''. Type and level are appended only when their index is
	 * above 0. For example, name "A" with everything else blank gives
	 * CUS_NAME='A',CUS_PHONE='',CUS_ADDR='',CUS_PERSON='',CUS_DESC=''.
	 */
	public String singleUpdate() {
		String strCUS_TYPE = null;
		int indexType = m_combCustomerType.getSelectedIndex();
		if (indexType > 0) {
			strCUS_TYPE = "CUS_TYPE=" + sqlLiteral(m_combCustomerType.getSelectedItem().toString().trim());
		}
		String strCUS_LEVEL = null;
		int indexLevel = this.m_combLevel.getSelectedIndex();
		if (indexLevel > 0) {
			strCUS_LEVEL = "CUS_LEVEL=" + sqlLiteral(this.m_combLevel.getSelectedItem().toString().trim());
		}
		String strCUS_NAME = "CUS_NAME=" + sqlLiteral(m_txtNUserName.getText().trim());
		String strCUS_PHONE = "CUS_PHONE=" + sqlLiteral(m_txtTelephone.getText().trim());
		String strCUS_ADDR = "CUS_ADDR=" + sqlLiteral(m_txtAddress.getText().trim());
		String strCUS_PERSON = "CUS_PERSON=" + sqlLiteral(m_txtContact.getText().trim());
		String strCUS_DESC = "CUS_DESC=" + sqlLiteral(m_txtDescri.getText().trim());
		String otherStr = "";
		otherStr = strCUS_NAME + "," + strCUS_PHONE + "," + strCUS_ADDR + "," + strCUS_PERSON + "," + strCUS_DESC;
		if (strCUS_TYPE != null) {
			otherStr = otherStr + "," + strCUS_TYPE;
		}
		if (strCUS_LEVEL != null) {
			otherStr = otherStr + "," + strCUS_LEVEL;
		}
		return otherStr;

	}

	/**
	 * Removes from objNewData each key whose string value equals the old one, so the argument
	 * itself is modified and returned. For example, with the name unchanged and the phone changed
	 * from 1 to 2, only CUS_PHONE and any other differing keys remain. It returns null when no key
	 * is left.
	 */
	private ObjService getChangedData(ObjService objOldData, ObjService objNewData) {
		Enumeration keys = objNewData.Keys();
		while (keys.hasMoreElements()) {
			String key = (String) keys.nextElement();
			String new_value = objNewData.getStringValue(key);
			String old_value = objOldData.getStringValue(key);

			if (new_value.equals(old_value)) {
				objNewData.storeValue.remove(key);
			}
		}
		keys = objNewData.Keys();
		if (!keys.hasMoreElements()) {
			return null;
		}
		return objNewData;
	}

	/**
	 * Builds an rs_customer object from the form. The category is stored as its combo index. A
	 * blank type or level is included only when isSingle is true. The name is included only when
	 * non-empty, and the circuit ID only when non-empty. Phone, address, contact and description
	 * are always set, trimmed.
	 */
	private ObjService getUIData(boolean isSingle) {
		ObjService obj = new ObjService("rs_customer");
		int strCus_Category = this.m_combCateGory.getSelectedIndex();
		obj.setValue("CUS_CATEGORY", strCus_Category);
		String strCUS_TYPE = this.m_combCustomerType.getSelectedItem().toString().trim();
		if (strCUS_TYPE.trim().length() == 0) {
			if (isSingle) {
				obj.setValue("CUS_TYPE", strCUS_TYPE);
			}
		}
		else {
			obj.setValue("CUS_TYPE", strCUS_TYPE);
		}
		this.m_combLevel.getSelectedIndex();
		String strCUS_LEVEL = this.m_combLevel.getSelectedItem().toString().trim();
		if (strCUS_LEVEL.trim().length() == 0) {
			if (isSingle) {
				obj.setValue("CUS_LEVEL", strCUS_LEVEL);
			}
		}
		else {
			obj.setValue("CUS_LEVEL", strCUS_LEVEL);
		}

		if (isSingle) {
			String strCUS_NAME = m_txtNUserName.getText().trim();
			if (strCUS_NAME.length() > 0) {
				obj.setValue("CUS_NAME", strCUS_NAME);
			}

		}
		String strCUS_PHONE = m_txtTelephone.getText().trim();
		obj.setValue("CUS_PHONE", strCUS_PHONE);
		String strCUS_ADDR = m_txtAddress.getText().trim();
		obj.setValue("CUS_ADDR", strCUS_ADDR);
		String strCUS_PERSON = m_txtContact.getText().trim();
		obj.setValue("CUS_PERSON", strCUS_PERSON);
		String strCUS_DESC = m_txtDescri.getText().trim();
		obj.setValue("CUS_DESC", strCUS_DESC);

		String strCircuitId = m_txtCircuitID.getText().trim();
		if (strCircuitId != null && !"".equals(strCircuitId) && strCircuitId.length() > 0) {
			obj.setValue("CUS_CIRCUITID", strCircuitId);
		}
		return obj;
	}

	/**
	 * The lifecycle hooks below have empty bodies, so activation, loading, refreshing and removal
	 * cause no work in this pane.
	 */
	protected void onDialogOpened() {

	}

	public void onLoaded() {

	}

	public void onRefreshed() {

	}

	public void onRemoved() {
	}

	@Override
	public ImageIcon getIcon() {
		return null;
	}

	/**
	 * The pane embeds itself directly rather than a child panel.
	 */
	public JComponent getPanel() {
		return this;
	}

	/**
	 * The tab title comes from the customer resource bundle; getIcon and getLabel supply null.
	 */
	public String getTitle() {
		return ResourceManager.getString("customer", "title.tab_CUSTOMER_PROP");
	}

	public void onActived() {

	}

	public void onDeactived() {

	}

	public String getLabel() {
		return null;
	}

	/**
	 * Exposes the Add button so callers can change its state, alongside setWorkmode and
	 * setMutiUpdateState.
	 */
	public JButton getBtnAdd() {
		return m_btnAdd;
	}

	/**
	 * Returns the Save button, which triggers onNetUserModified.
	 */
	public JButton getBtnModify() {
		return m_btnSave;
	}
}
