/*
 * Shows one network card's stored attributes in a read-only form and lets the user edit a few of
 * them: friendly name, description, in-use state and purpose. When one or more cards are selected,
 * setData copies the selection and, for one card, changeData fills the fields and records their
 * original values. A single button switches between a modify mode and a save mode by its own text;
 * in save mode actionPerformed calls onModifyDevice. onModifyDevice checks the input with
 * validateInput, confirms via isContact2Customer when an in-use state is being cleared, rebuilds
 * the card list and passes it to modifyDevice.
 */
package com.velsano.ems.templet.client.panel;

import com.velsano.common.logging.LogFactory;
import com.velsano.common.logging.Logger;
import com.velsano.nms.component.rsmgr.cardmgt.view.CardMgrView;
import com.velsano.nms.platform.client.Poster;
import com.velsano.nms.platform.client.ResourceManager;
import com.velsano.nms.platform.client.SecurityCenter;
import com.velsano.nms.platform.client.SilentDBOperator;
import com.velsano.nms.platform.client.ui.JExtendButton;
import com.velsano.nms.platform.client.ui.JIPTextField;
import com.velsano.nms.platform.client.ui.text.LimitDocument;
import com.velsano.nms.platform.cnet.ObjService;
import com.velsano.nms.util.dbtemplet.view.ManagementView;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Hashtable;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * 板卡基本信息面板
 */
public class CardBaseInfoPanel extends CardAbstractPanel implements ActionListener {

	/**
	 * 语言资源包
	 */
	protected ResourceBundle m_Bundle = ResourceManager.getModuleRB("resource");

	/**
	 * 日志
	 */
	public Logger m_Logger = LogFactory.getLogger("Resource");

	private JPanel jPanel2 = new JPanel();

	private JPanel jPanel3 = new JPanel();

	private JLabel m_labName = new JLabel();

	private JTextField m_txtName = new JTextField();

	private JLabel m_labFriendlyName = new JLabel();

	private JTextField m_txtFriendlyName = new JTextField();

	private JLabel m_labDesc = new JLabel();

	private JTextField m_txtDesc = new JTextField();

	private JLabel m_labType = new JLabel();

	private JTextField m_txtType = new JTextField();

	private JLabel m_labIsRemote = new JLabel();

	private JComboBox m_combIsRemote = new JComboBox();

	private JLabel m_labChassisName = new JLabel();

	private JTextField m_txtChassisName = new JTextField();

	private JLabel m_labDeviceType = new JLabel();

	private JTextField m_txtDeviceType = new JTextField();

	private JLabel m_labIp = new JLabel();

	private JIPTextField m_txtIp = new JIPTextField();

	private JLabel m_labAlarm = new JLabel();

	private JComboBox m_combAlarm = new JComboBox();

	private JLabel m_labComm = new JLabel();

	private JComboBox m_combComm = new JComboBox();

	private JLabel m_labIsUsed = new JLabel();

	private JComboBox m_combIsUsed = new JComboBox();

	private JLabel m_labSoftVer = new JLabel();

	private JTextField m_txtSoftVer = new JTextField();

	private JLabel m_labHardVer = new JLabel();

	private JTextField m_txtHardVer = new JTextField();

	private JLabel m_labFirmVer = new JLabel();

	private JTextField m_txtFirmVer = new JTextField();

	private JLabel m_labCreatTime = new JLabel();

	private JTextField m_txtCreatTime = new JTextField();

	private JLabel m_labSyncTime = new JLabel();

	private JTextField m_txtSyncTime = new JTextField();

	private JLabel m_labPurpose = new JLabel();

	private JComboBox m_combPurpose = new JComboBox();

	/**
	 * Combo index of the purpose shown by the last changeData; validateInput compares it with the
	 * current index to see whether anything changed. It stays -1 until a single card has been
	 * shown.
	 */
	private int originalPurpose = -1;

	/**
	 * Maps each purpose display name to its PURPOSE_ID string, filled by initNEPurposeList.
	 * onModifyDevice uses it to turn the chosen combo text back into an id; if two purposes share
	 * a name, the later row wins.
	 */
	private Hashtable m_hmPurposeName = new Hashtable();

	private GridBagLayout gridBagLayout = new GridBagLayout();

	/**
	 * Acts as both the modify and the save button; actionPerformed and setData tell the mode apart
	 * by comparing its text with the MODIFY and SAVE resource strings.
	 */
	private JExtendButton m_btnSave = new JExtendButton(ResourceManager.getString(m_Bundle, "action.MODIFY"));

	/**
	 * Maps the two in-use display strings to the values "0" and "1" written into CARD_IS_USED.
	 */
	private Hashtable m_hmCardUsed = new Hashtable();

	/**
	 * Trimmed values from the last changeData. Friendly name and description are compared with the
	 * edited text in validateInput; they are not reset by clear.
	 */
	private String originalName = null;

	private String originalFriendlyName = null;

	private String originalDesc = null;

	/**
	 * Index (not value) of the in-use combo after changeData, so 1 means the CARD_IS_USED.0 item
	 * and 2 the CARD_IS_USED.1 item, because index 0 is the blank entry.
	 */
	private int originalIsUsed = -1;

	/**
	 * True while more than one card is selected; set only by setData and read by validateInput to
	 * pick between the single-card and batch checks.
	 */
	private boolean isMultiSelect = false;

	/**
	 * 构造函数
	 */
	public CardBaseInfoPanel(SnmpUnitPanel owner, CardMgrView mainView) {
		// The superclass constructor runs first, so m_btnBack and m_btnNext exist before jbInit
		// lays them out.
		super(owner, mainView);
		try {
			// A failure here is only logged, so the panel can be left with a partly built layout
			// instead of failing the caller.
			jbInit();
		} catch (Exception ex) {
			m_Logger.log(500, ex);
		}
	}

	/**
	 * Shows or hides the back and next buttons together; they stay in the layout either way.
	 */
	public void setNavigatorVisible(boolean visible) {
		m_btnBack.setVisible(visible);
		m_btnNext.setVisible(visible);
	}

	/**
	 * 初始化界面
	 */
	void jbInit() throws Exception {
		// Sets the button's initial modify-mode text and icon; actionPerformed relies on the text
		// to choose what a click does.
		m_btnSave.setText(ResourceManager.getString(m_Bundle, "action.MODIFY"));
		m_btnSave.setIcon(ResourceManager.getIcon("common", "image.MODIFY"));
		m_btnSave.addActionListener(this);
		// 设置参数值
		m_btnSave.setOperationID(18);
		// 设置操作类型
		m_btnSave.setOperationType(2);
		// 初始化按钮权限
		SecurityCenter.getInstance().validate(m_btnSave);

		// 本类方法
		// 对下拉列表、输入框各项赋值、对变量赋使能状态
		initItem();
		// Order matters: initItem must fill the combos before anything selects an index in them,
		// and setViewEnable(false) runs after initEnable so that the four editable fields also
		// start locked.
		initEnable();
		setViewEnable(false);
		// 初始化
		m_combIsRemote.setMinimumSize(new Dimension(100, 20));
		m_combIsRemote.setPreferredSize(new Dimension(100, 20));
		jPanel3.setBorder(BorderFactory.createEtchedBorder());
		jPanel3.setLayout(gridBagLayout);
		jPanel3.setMinimumSize(new Dimension(150, 200));
		jPanel3.setPreferredSize(new Dimension(150, 200));
		jPanel2.setMinimumSize(new Dimension(150, 200));
		jPanel2.setPreferredSize(new Dimension(150, 200));
		m_labDesc.setText(ResourceManager.getString(m_Bundle, "db.CARD.CARD_DESC"));
		jPanel2.setLayout(gridBagLayout);
		jPanel2.setBorder(BorderFactory.createEtchedBorder());
		m_labComm.setText(ResourceManager.getString(m_Bundle, "db.CARD.ISPINGOK"));
		m_labIsUsed.setText(ResourceManager.getString(m_Bundle, "db.CARD.CARD_IS_USED"));
		m_labType.setText(ResourceManager.getString(m_Bundle, "db.CARD_TYPE.CARD_TYPE_DISPLAY_NAME"));
		m_txtSoftVer.setMinimumSize(new Dimension(100, 20));
		m_txtSoftVer.setPreferredSize(new Dimension(100, 20));
		m_labHardVer.setText(ResourceManager.getString(m_Bundle, "db.CARD.HARDWARE_VER"));
		m_labFirmVer.setText(ResourceManager.getString(m_Bundle, "db.CARD.FIRMWARE_VER"));
		m_labAlarm.setText(ResourceManager.getString(m_Bundle, "db.CARD.CARD_STATUS"));
		m_labName.setText(ResourceManager.getString(m_Bundle, "db.CARD.CARD_NAME"));
		m_combComm.setMinimumSize(new Dimension(100, 20));
		m_combComm.setPreferredSize(new Dimension(100, 20));
		m_combIsUsed.setMinimumSize(new Dimension(100, 20));
		m_combIsUsed.setPreferredSize(new Dimension(100, 20));
		m_txtName.setMinimumSize(new Dimension(100, 20));
		m_txtName.setPreferredSize(new Dimension(100, 20));
		// 增加对数据库长度的限制
		LimitDocument doc1 = new LimitDocument(127);
		doc1.addUnacceptedChar(',');
		doc1.addUnacceptedChar('\'');
		// The name field gets this document, which is built with the limit 127 and with comma and
		// single quote registered as unaccepted characters; validateInput repeats the comma check
		// on the trimmed name.
		m_txtName.setDocument(doc1);
		m_labIsRemote.setText(ResourceManager.getString(m_Bundle, "db.CARD.IS_LOCAL"));
		m_combAlarm.setMinimumSize(new Dimension(100, 20));
		m_combAlarm.setPreferredSize(new Dimension(100, 20));
		m_txtDesc.setMinimumSize(new Dimension(100, 20));
		m_txtDesc.setPreferredSize(new Dimension(100, 20));
		// 增加对数据库长度的限制
		LimitDocument doc2 = new LimitDocument(127);
		doc2.addUnacceptedChar(',');
		doc2.addUnacceptedChar('\'');
		// The description gets its own document with the same settings, since a Swing document
		// belongs to one text component.
		m_txtDesc.setDocument(doc2);
		m_txtType.setMinimumSize(new Dimension(100, 20));
		m_txtType.setPreferredSize(new Dimension(100, 20));
		m_labSoftVer.setText(ResourceManager.getString(m_Bundle, "db.CARD.SOFTWARE_VER"));
		m_txtHardVer.setMinimumSize(new Dimension(100, 20));
		m_txtHardVer.setPreferredSize(new Dimension(100, 20));
		m_txtFirmVer.setMinimumSize(new Dimension(100, 20));
		m_txtFirmVer.setPreferredSize(new Dimension(100, 20));
		m_labCreatTime.setText(ResourceManager.getString(m_Bundle, "db.CARD.CREATE_TIME"));
		m_txtCreatTime.setPreferredSize(new Dimension(100, 20));
		m_txtCreatTime.setMinimumSize(new Dimension(100, 20));
		m_labSyncTime.setText(ResourceManager.getString(m_Bundle, "db.CARD.LAST_SYN_TIME"));
		m_txtSyncTime.setPreferredSize(new Dimension(100, 20));
		m_txtSyncTime.setMinimumSize(new Dimension(100, 20));
		m_labPurpose.setText(ResourceManager.getString(m_Bundle, "db.NE_PURPOSE.PURPOSE_NAME"));
		m_combPurpose.setPreferredSize(new Dimension(100, 20));
		m_combPurpose.setMinimumSize(new Dimension(100, 20));
		m_labFriendlyName.setText(ResourceManager.getString(m_Bundle, "db.CARD.FRIENDLY_NAME"));
		m_txtFriendlyName.setMinimumSize(new Dimension(100, 20));
		m_txtFriendlyName.setPreferredSize(new Dimension(100, 20));
		m_labChassisName.setText(ResourceManager.getString(m_Bundle, "db.CHASSIS.CHASSIS_NAME"));
		m_txtChassisName.setMinimumSize(new Dimension(100, 20));
		m_txtChassisName.setPreferredSize(new Dimension(100, 20));
		m_labDeviceType.setText(ResourceManager.getString(m_Bundle, "db.RCNETYPE.NETYPE_DISPLAY_NAME"));
		m_txtDeviceType.setMinimumSize(new Dimension(100, 20));
		m_txtDeviceType.setPreferredSize(new Dimension(100, 20));
		m_labIp.setText(ResourceManager.getString(m_Bundle, "db.RCNETNODE.IPADDRESS"));
		m_txtIp.setPreferredSize(new Dimension(100, 20));
		m_txtIp.setMinimumSize(new Dimension(100, 20));
		// The right-hand panel is a two-column grid: labels in column 0 with no fill, values in
		// column 1 stretched horizontally, one row per attribute from status through sync time.
		jPanel3.add(m_labAlarm, new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(10, 10, 3, 0), 0, 0));
		jPanel3.add(m_combAlarm, new GridBagConstraints(1, 0, 1, 1, 0, 0, GridBagConstraints.WEST,
				GridBagConstraints.HORIZONTAL, new Insets(10, 10, 3, 10), 0, 0));
		jPanel3.add(m_labComm, new GridBagConstraints(0, 1, 1, 1, 0, 0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(0, 10, 3, 0), 0, 0));
		jPanel3.add(m_combComm, new GridBagConstraints(1, 1, 1, 1, 1, 0, GridBagConstraints.WEST,
				GridBagConstraints.HORIZONTAL, new Insets(0, 10, 3, 10), 0, 0));
		jPanel3.add(m_labPurpose, new GridBagConstraints(0, 2, 1, 1, 0, 0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(0, 10, 3, 0), 0, 0));
		jPanel3.add(m_combPurpose, new GridBagConstraints(1, 2, 1, 1, 0, 0, GridBagConstraints.WEST,
				GridBagConstraints.HORIZONTAL, new Insets(0, 10, 3, 10), 0, 0));
		jPanel3.add(m_labIsUsed, new GridBagConstraints(0, 3, 1, 1, 0, 0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(0, 10, 3, 0), 0, 0));
		jPanel3.add(m_combIsUsed, new GridBagConstraints(1, 3, 1, 1, 1, 0, GridBagConstraints.WEST,
				GridBagConstraints.HORIZONTAL, new Insets(0, 10, 3, 10), 0, 0));
		jPanel3.add(m_labSoftVer, new GridBagConstraints(0, 4, 1, 1, 0, 0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(0, 10, 3, 0), 0, 0));
		jPanel3.add(m_txtSoftVer, new GridBagConstraints(1, 4, 1, 1, 1, 0, GridBagConstraints.WEST,
				GridBagConstraints.HORIZONTAL, new Insets(0, 10, 3, 10), 0, 0));
		jPanel3.add(m_labHardVer, new GridBagConstraints(0, 5, 1, 1, 0, 0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(0, 10, 3, 0), 0, 0));
		jPanel3.add(m_txtHardVer, new GridBagConstraints(1, 5, 1, 1, 1, 0, GridBagConstraints.WEST,
				GridBagConstraints.HORIZONTAL, new Insets(0, 10, 3, 10), 0, 0));
		jPanel3.add(m_labFirmVer, new GridBagConstraints(0, 6, 1, 1, 0, 0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(0, 10, 3, 0), 0, 0));
		jPanel3.add(m_txtFirmVer, new GridBagConstraints(1, 6, 1, 1, 1, 0, GridBagConstraints.WEST,
				GridBagConstraints.HORIZONTAL, new Insets(0, 10, 3, 10), 0, 0));
		jPanel3.add(m_labCreatTime, new GridBagConstraints(0, 7, 1, 1, 0, 0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(0, 10, 3, 0), 0, 0));
		jPanel3.add(m_txtCreatTime, new GridBagConstraints(1, 7, 1, 1, 1, 0, GridBagConstraints.WEST,
				GridBagConstraints.HORIZONTAL, new Insets(0, 10, 3, 10), 0, 0));
		jPanel3.add(m_labSyncTime, new GridBagConstraints(0, 8, 1, 1, 0, 0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(0, 10, 3, 0), 0, 0));
		jPanel3.add(m_txtSyncTime, new GridBagConstraints(1, 8, 1, 1, 0, 0, GridBagConstraints.WEST,
				GridBagConstraints.HORIZONTAL, new Insets(0, 10, 3, 10), 0, 0));
		// The left-hand panel uses the same two-column pattern for identity fields; the final IP
		// row has a 10-pixel bottom inset to close the bordered panel.
		jPanel2.add(m_labName, new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(10, 10, 3, 0), 0, 0));
		jPanel2.add(m_txtName, new GridBagConstraints(1, 0, 1, 1, 0, 0, GridBagConstraints.WEST,
				GridBagConstraints.HORIZONTAL, new Insets(10, 10, 3, 10), 0, 0));
		jPanel2.add(m_labFriendlyName, new GridBagConstraints(0, 1, 1, 1, 0, 0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(0, 10, 3, 0), 0, 0));
		jPanel2.add(m_txtFriendlyName, new GridBagConstraints(1, 1, 1, 1, 1, 0, GridBagConstraints.WEST,
				GridBagConstraints.HORIZONTAL, new Insets(0, 10, 3, 10), 0, 0));
		jPanel2.add(m_labDesc, new GridBagConstraints(0, 2, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(0, 10, 3, 0), 0, 0));
		jPanel2.add(m_txtDesc, new GridBagConstraints(1, 2, 1, 1, 1, 0, GridBagConstraints.WEST,
				GridBagConstraints.HORIZONTAL, new Insets(0, 10, 3, 10), 0, 0));
		jPanel2.add(m_labType, new GridBagConstraints(0, 3, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(0, 10, 3, 0), 0, 0));
		jPanel2.add(m_txtType, new GridBagConstraints(1, 3, 1, 1, 1, 0, GridBagConstraints.WEST,
				GridBagConstraints.HORIZONTAL, new Insets(0, 10, 3, 10), 0, 0));
		jPanel2.add(m_labIsRemote, new GridBagConstraints(0, 4, 1, 1, 0, 0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(0, 10, 3, 0), 0, 0));
		jPanel2.add(m_combIsRemote, new GridBagConstraints(1, 4, 1, 1, 1, 0, GridBagConstraints.WEST,
				GridBagConstraints.HORIZONTAL, new Insets(0, 10, 3, 10), 0, 0));
		jPanel2.add(m_labChassisName, new GridBagConstraints(0, 5, 1, 1, 0, 0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(0, 10, 3, 0), 0, 0));
		jPanel2.add(m_txtChassisName, new GridBagConstraints(1, 5, 1, 1, 1, 0, GridBagConstraints.WEST,
				GridBagConstraints.HORIZONTAL, new Insets(0, 10, 3, 10), 0, 0));
		jPanel2.add(m_labDeviceType, new GridBagConstraints(0, 6, 1, 1, 0, 0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(0, 10, 3, 0), 0, 0));
		jPanel2.add(m_txtDeviceType, new GridBagConstraints(1, 6, 1, 1, 1, 0, GridBagConstraints.WEST,
				GridBagConstraints.HORIZONTAL, new Insets(0, 10, 3, 10), 0, 0));
		jPanel2.add(m_labIp, new GridBagConstraints(0, 7, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(0, 10, 10, 0), 0, 0));
		jPanel2.add(m_txtIp, new GridBagConstraints(1, 7, 1, 1, 1, 0, GridBagConstraints.WEST,
				GridBagConstraints.HORIZONTAL, new Insets(0, 10, 10, 10), 0, 0));

		// Stacks the modify/save, back and next buttons vertically in one column to the right of
		// the two field panels.
		JPanel jPanel4 = new JPanel();
		jPanel4.setLayout(new BorderLayout());
		jPanel4.add(m_btnSave, BorderLayout.NORTH);
		jPanel4.add(m_btnBack, BorderLayout.CENTER);
		jPanel4.add(m_btnNext, BorderLayout.SOUTH);
		setLayout(gridBagLayout);
		// The two field panels each span two grid rows and share extra space equally (weight 1),
		// while the button column keeps its preferred size in the top-left of its cell.
		add(jPanel2, new GridBagConstraints(0, 0, 1, 2, 1, 1, GridBagConstraints.CENTER, GridBagConstraints.BOTH,
				new Insets(10, 10, 0, 0), 0, 0));
		add(jPanel3, new GridBagConstraints(1, 0, 1, 2, 1, 1, GridBagConstraints.CENTER, GridBagConstraints.BOTH,
				new Insets(10, 0, 0, 10), 0, 0));
		add(jPanel4, new GridBagConstraints(2, 0, 1, 1, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
				new Insets(10, 10, 3, 10), 0, 0));
	}

	/**
	 * 显示板卡基本信息
	 */
	public void changeData(ObjService cardInfo) {
		// The purpose combo holds a blank item at index 0 followed by the purposes in ascending
		// PURPOSE_ID order, so the index is PURPOSE_ID + 1; for example PURPOSE_ID 2 selects index
		// 3. This mapping holds when the ids run 0, 1, 2 and so on without gaps.
		int combPurposeIndex = 0;
		// An empty PURPOSE_ID selects the blank item, and validateInput then refuses to save a
		// single card until a purpose is chosen.
		if (cardInfo.getStringValue("PURPOSE_ID").equals("")) {
			combPurposeIndex = 0;
		} else {
			combPurposeIndex = cardInfo.getIntValue("PURPOSE_ID") + 1;
		}
		m_combPurpose.setSelectedIndex(combPurposeIndex);
		// Recorded after selection so that validateInput compares two indexes.
		originalPurpose = m_combPurpose.getSelectedIndex();

		m_txtType.setText(cardInfo.getStringValue("CARD_TYPE_DISPLAY_NAME"));

		int iIsRemote = cardInfo.getIntValue("IS_LOCAL");
		// Selection is by display text, not index, so the item order from initItem does not matter
		// here. Any value other than 0 or 1 is shown as 1.
		switch (iIsRemote) {
		case 0:
			m_combIsRemote.setSelectedItem(ResourceManager.getString(m_Bundle, "item.CARD.IS_LOCAL.0"));
			break;
		case 1:
			m_combIsRemote.setSelectedItem(ResourceManager.getString(m_Bundle, "item.CARD.IS_LOCAL.1"));
			break;
		default:
			m_combIsRemote.setSelectedItem(ResourceManager.getString(m_Bundle, "item.CARD.IS_LOCAL.1"));
			break;
		}

		m_txtChassisName.setText(cardInfo.getStringValue("CHASSIS_NAME"));
		m_txtFriendlyName.setText(cardInfo.getStringValue("CARD_NAME"));
		m_txtDeviceType.setText(cardInfo.getStringValue("NETYPE_DISPLAY_NAME"));
		m_txtIp.setText(cardInfo.getStringValue("IPADDRESS"));
		m_txtSyncTime.setText(cardInfo.getStringValue("LAST_SYNC_TIME"));

		// Status values 0 to 5 map to the alarm levels of the same number from the alarm bundle;
		// any other value is shown as level 0.
		int iStatus = cardInfo.getIntValue("CARD_STATUS");
		switch (iStatus) {
		case 0:
			m_combAlarm.setSelectedItem(ResourceManager.getString("alarm", "item.RCALARMLOG.ILEVEL.0"));
			break;
		case 1:
			m_combAlarm.setSelectedItem(ResourceManager.getString("alarm", "item.RCALARMLOG.ILEVEL.1"));
			break;
		case 2:
			m_combAlarm.setSelectedItem(ResourceManager.getString("alarm", "item.RCALARMLOG.ILEVEL.2"));
			break;
		case 3:
			m_combAlarm.setSelectedItem(ResourceManager.getString("alarm", "item.RCALARMLOG.ILEVEL.3"));
			break;
		case 4:
			m_combAlarm.setSelectedItem(ResourceManager.getString("alarm", "item.RCALARMLOG.ILEVEL.4"));
			break;
		case 5:
			m_combAlarm.setSelectedItem(ResourceManager.getString("alarm", "item.RCALARMLOG.ILEVEL.5"));
			break;
		default:
			m_combAlarm.setSelectedItem(ResourceManager.getString("alarm", "item.RCALARMLOG.ILEVEL.0"));
			break;
		}

		// Values other than 0 and 1 are shown as 1.
		int iComm = cardInfo.getIntValue("ISPINGOK");
		switch (iComm) {
		case 0:
			m_combComm.setSelectedItem(ResourceManager.getString(m_Bundle, "item.CARD.ISPINGOK.0"));
			break;
		case 1:
			m_combComm.setSelectedItem(ResourceManager.getString(m_Bundle, "item.CARD.ISPINGOK.1"));
			break;
		default:
			m_combComm.setSelectedItem(ResourceManager.getString(m_Bundle, "item.CARD.ISPINGOK.1"));
			break;
		}

		int cardUsed = cardInfo.getIntValue("CARD_IS_USED");
		// Values other than 0 and 1 are shown as 0, so originalIsUsed then records index 1.
		switch (cardUsed) {
		case 0:
			m_combIsUsed.setSelectedItem(ResourceManager.getString(m_Bundle, "item.CARD.CARD_IS_USED.0"));
			break;
		case 1:
			m_combIsUsed.setSelectedItem(ResourceManager.getString(m_Bundle, "item.CARD.CARD_IS_USED.1"));
			break;
		default:
			m_combIsUsed.setSelectedItem(ResourceManager.getString(m_Bundle, "item.CARD.CARD_IS_USED.0"));
			break;
		}
		originalIsUsed = m_combIsUsed.getSelectedIndex();

		m_txtSoftVer.setText(cardInfo.getStringValue("SOFTWARE_VER"));
		m_txtHardVer.setText(cardInfo.getStringValue("HARDWARE_VER"));
		m_txtFirmVer.setText(cardInfo.getStringValue("FIRMWARE_VER"));
		m_txtCreatTime.setText(cardInfo.getStringValue("CREATE_TIME"));
		// The sync-time field was already filled from LAST_SYNC_TIME above; this later write from
		// LAST_SYN_TIME replaces that text.
		m_txtSyncTime.setText(cardInfo.getStringValue("LAST_SYN_TIME"));

		// The name is trimmed both for display and for the saved original. The friendly-name field
		// above shows the untrimmed text, while validateInput trims the field before comparing, so
		// surrounding spaces alone never count as a change.
		originalName = cardInfo.getStringValue("CARD_FIX_NAME").trim();
		m_txtName.setText(originalName);
		originalFriendlyName = cardInfo.getStringValue("CARD_NAME").trim();
		originalDesc = cardInfo.getStringValue("CARD_DESC").trim();
		m_txtDesc.setText(originalDesc);
	}

	/**
	 * 初始化下拉列表的内容
	 */
	private void initItem() {
		// Every combo starts with an empty item at index 0; clear selects it, and validateInput
		// and onModifyDevice treat index 0 as no choice made.
		m_combComm.addItem("");
		m_combComm.addItem(ResourceManager.getString(m_Bundle, "item.CARD.ISPINGOK.1"));
		m_combComm.addItem(ResourceManager.getString(m_Bundle, "item.CARD.ISPINGOK.0"));
		m_combIsRemote.addItem("");
		m_combIsRemote.addItem(ResourceManager.getString(m_Bundle, "item.CARD.IS_LOCAL.0"));
		m_combIsRemote.addItem(ResourceManager.getString(m_Bundle, "item.CARD.IS_LOCAL.1"));
		m_combAlarm.addItem("");
		m_combAlarm.addItem(ResourceManager.getString("alarm", "item.RCALARMLOG.ILEVEL.0"));
		m_combAlarm.addItem(ResourceManager.getString("alarm", "item.RCALARMLOG.ILEVEL.1"));
		m_combAlarm.addItem(ResourceManager.getString("alarm", "item.RCALARMLOG.ILEVEL.2"));
		m_combAlarm.addItem(ResourceManager.getString("alarm", "item.RCALARMLOG.ILEVEL.3"));
		m_combAlarm.addItem(ResourceManager.getString("alarm", "item.RCALARMLOG.ILEVEL.4"));
		m_combAlarm.addItem(ResourceManager.getString("alarm", "item.RCALARMLOG.ILEVEL.5"));

		m_combIsUsed.addItem("");
		m_combIsUsed.addItem(ResourceManager.getString(m_Bundle, "item.CARD.CARD_IS_USED.0"));
		m_combIsUsed.addItem(ResourceManager.getString(m_Bundle, "item.CARD.CARD_IS_USED.1"));
		// Keys are the same resource strings as the combo items, so getSelectedItem can be looked
		// up directly in onModifyDevice.
		m_hmCardUsed.put(ResourceManager.getString(m_Bundle, "item.CARD.CARD_IS_USED.0"), "0");
		m_hmCardUsed.put(ResourceManager.getString(m_Bundle, "item.CARD.CARD_IS_USED.1"), "1");
		// Loads purposes from the database each time a panel is built; the blank item is still
		// added even if the query fails.
		initNEPurposeList();
	}

	/**
	 * 初始化设备用途
	 */
	private void initNEPurposeList() {
		m_combPurpose.addItem("");
		// The query result holds its rows as a vector at position (0,0) of the returned object;
		// rows are ordered by PURPOSE_ID so combo positions follow id order.
		ObjService result = SilentDBOperator.query("select * from NE_PURPOSE order by PURPOSE_ID " + "ASC");
		Vector v = null;
		try {
			// A result without that shape throws here; the failure is logged and the combo keeps
			// only its blank item.
			v = ((ObjService) result.objectAt(0, 0)).getVectorAt(0);
		} catch (Exception e) {
			m_Logger.log(500, e);
			return;
		}
		if (v == null || v.size() == 0) {
			return;
		}
		// The combo and the name-to-id map are filled together, so each listed name can be turned
		// back into its id.
		for (int i = 0; i < v.size(); i++) {
			ObjService record = (ObjService) v.elementAt(i);
			m_combPurpose.addItem(record.getStringValue("PURPOSE_NAME"));
			m_hmPurposeName.put(record.getStringValue("PURPOSE_NAME"), record.getStringValue("PURPOSE_ID"));
		}
	}

	/**
	 * 初始化控件使用状态
	 */
	private void initEnable() {
		// 下拉列表控件
		m_combPurpose.setEnabled(false);
		// Fields that come only from the device are fixed here and never unlocked. The name field
		// is also never made editable, so CARD_FIX_NAME is written back with the text it was
		// loaded with.
		m_txtType.setEditable(false);
		m_combIsRemote.setEnabled(false);
        m_txtName.setEditable(false);
        m_txtFriendlyName.setEditable(false);
		m_txtChassisName.setEditable(false);
		m_txtDeviceType.setEditable(false);
		m_txtIp.setEditable(false);
		m_combAlarm.setEnabled(false);
		m_combComm.setEnabled(false);
		m_txtSoftVer.setEditable(false);
		m_txtHardVer.setEditable(false);
		m_txtFirmVer.setEditable(false);
		m_txtCreatTime.setEditable(false);
		m_txtSyncTime.setEditable(false);
	}

	/**
	 * Locks or unlocks the four user-editable fields together; the caller turns this on when
	 * entering save mode and off after a successful save.
	 */
	private void setViewEnable(boolean enable) {
		m_txtFriendlyName.setEditable(enable);
		m_txtDesc.setEditable(enable);
		m_combIsUsed.setEnabled(enable);
		m_combPurpose.setEnabled(enable);
	}

	/**
	 * 批量修改时别名和描述不可编辑
	 */
	private void batchModEnable(boolean flag) {
		// Called after setViewEnable(true); with true the friendly name and description stay
		// read-only, because onModifyDevice writes those two fields back only when exactly one
		// card is sent.
		m_txtFriendlyName.setEditable(!flag);
		m_txtDesc.setEditable(!flag);
	}

	/**
	 * 被选中一条设备记录后所调用
	 */
	@Override
	public void setData(ObjService cardInfos) {
		// Each new selection starts in modify mode with all editable fields locked and the display
		// cleared.
		clear();
		isMultiSelect = false;
		m_btnSave.setText(ResourceManager.getString(m_Bundle, "action.MODIFY"));
		m_btnSave.setIcon(ResourceManager.getIcon("common", "image.MODIFY"));
		setViewEnable(false);
		// The selection is cloned, and this field holds the records that onModifyDevice later
		// iterates over.
		m_CARDInfos = (ObjService) cardInfos.clone();
		// No selection disables the button so no save can be started on an empty list.
		if (cardInfos.objectSize("") == 0) {
			clear();
			isMultiSelect = false;
			m_btnSave.setEnabled(false);
			m_btnSave.setText(ResourceManager.getString(m_Bundle, "action.MODIFY"));
			m_btnSave.setIcon(ResourceManager.getIcon("common", "image.MODIFY"));
			setViewEnable(false);
		} else if (cardInfos.objectSize("") > 1) {
			clear();
			isMultiSelect = true;
			m_btnSave.setEnabled(true);
			//修改按钮点击之后，才能点击保存
			if(m_btnSave.getText().equals(ResourceManager.getString(m_Bundle, "action.SAVE"))){
				setViewEnable(true);
				batchModEnable(true);
			}
		} else if (cardInfos.objectSize("") == 1) {
			// Exactly one card: its record is shown and its original values are recorded for
			// change detection.
			changeData((ObjService) cardInfos.objectAt("", 0));
			isMultiSelect = false;
			m_btnSave.setEnabled(true);
			// 修改按钮点击之后，才能点击保存
			if (m_btnSave.getText().equals(ResourceManager.getString(m_Bundle, "action.SAVE"))) {
				setViewEnable(true);
				batchModEnable(false);
			}
		}
	}

	/**
	 * 清空上次留下的信息
	 */
	@Override
	public void clear() {
		// Every combo returns to its blank index 0 and every text field is emptied; the original
		// values recorded by changeData are left as they were.
		m_txtType.setText("");
		m_combIsRemote.setSelectedIndex(0);
		m_txtFriendlyName.setText("");
		m_txtChassisName.setText("");
		m_txtDeviceType.setText("");
		m_txtIp.setText("");
		m_combAlarm.setSelectedIndex(0);
		m_combComm.setSelectedIndex(0);
		m_txtSoftVer.setText("");
		m_txtHardVer.setText("");
		m_txtFirmVer.setText("");
		m_txtCreatTime.setText("");
		m_txtSyncTime.setText("");

		m_txtName.setText("");
		m_txtDesc.setText("");
		m_combIsUsed.setSelectedIndex(0);
		m_combPurpose.setSelectedIndex(0);
	}

	/**
	 * 设备界面的动作事件
	 * 
	 * @param e
	 *            动作事件
	 */
	public void actionPerformed(ActionEvent e) {
		Object source = e.getSource();
		if (source == m_btnSave) {
			// First click (modify mode): unlocks the editable fields and switches the button to
			// save mode without sending anything.
			if (m_btnSave.getText().equals(ResourceManager.getString(m_Bundle, "action.MODIFY"))) {
				ManagementView view = super.getManagementView();
				if (view != null) {
					// 判断区别单选和多选
					boolean bactchEnable = view.getRecordsBySelections().objectSize("") > 1;
					// 对文本属性框的使能进行控制
					setViewEnable(true);
					batchModEnable(bactchEnable);
				} else {
					// Without a management view, the owner, cast to CardBasicUnitPanel, is
					// refreshed synchronously on this thread before editing is allowed.
					CardBasicUnitPanelRefreshTask task = new CardBasicUnitPanelRefreshTask((CardBasicUnitPanel) m_Owner);
					task.run();
					setViewEnable(true);
				}
				m_btnSave.setText(ResourceManager.getString(m_Bundle, "action.SAVE"));
				m_btnSave.setIcon(ResourceManager.getIcon("common", "image.SAVE"));
				return;
			} else {
				// Second click (save mode): only a successful onModifyDevice returns the panel to
				// modify mode; on false the fields stay unlocked so the user can correct them.
				if (onModifyDevice() == true) {
					setViewEnable(false);
					m_btnSave.setText(ResourceManager.getString(m_Bundle, "action.MODIFY"));
					m_btnSave.setIcon(ResourceManager.getIcon("common", "image.MODIFY"));
					return;
				}
			}
		} else if (source == m_btnBack) {
			// Back and next are handled by the main view's navigation, not by this panel.
			m_MainView.m_Main.onBack();
		} else if (source == m_btnNext){
			m_MainView.m_Main.onNext();
		}
	}

	/**
	 * 修改板卡信息
	 * 
	 * @return true：代表修改成功 false：修改失败
	 */
	public boolean onModifyDevice() {
		// 进行合法性验证
		if (validateInput() == false) {
			// Invalid or unchanged input stops here with nothing sent.
			return false;
		}

		// 逐个板卡组装修改数据
		ObjService objTemp = new ObjService("CardInfo");
		// For a CardInfo container the cards are counted and read in the CARD group; otherwise the
		// default group is used. Both the count and the per-card lookup switch in the same way.
		int iCount = m_CARDInfos.objectSize("");
		if (m_CARDInfos.getClsName().equalsIgnoreCase("CardInfo")) {
			iCount = m_CARDInfos.objectSize("CARD");
		}

		// Once the user confirms clearing the in-use state for one linked card, later cards in the
		// same batch are not asked again.
		boolean apply2All = false; // 是否适用于所有
		for (int i = 0; i < iCount; i++) {
			ObjService cardInfo = (ObjService) m_CARDInfos.objectAt("", i);
			if (m_CARDInfos.getClsName().equalsIgnoreCase("CardInfo")) {
				cardInfo = (ObjService) m_CARDInfos.objectAt("CARD", i);
			}
			// 获取用途信息
			if (m_combPurpose.getSelectedIndex() > 0) {
				String strPURPOSE_NAME = (String) m_combPurpose.getSelectedItem();
				String strPURPOSE_ID = (String) m_hmPurposeName.get(strPURPOSE_NAME);
				cardInfo.setValue("PURPOSE_ID", strPURPOSE_ID);
			}
			if (m_combIsUsed.getSelectedIndex() > 0) {
				String strCardUsed = (String) m_combIsUsed.getSelectedItem();
				String iCardUsed = (String) m_hmCardUsed.get(strCardUsed);
				cardInfo.setValue("CARD_IS_USED", iCardUsed);
				// 已关联客户的板卡修改使用状态时需用户确认
				if (isContact2Customer(cardInfo.getStringValue("CARD_ID")) == true && iCardUsed.equals("0")
						&& apply2All == false) {
					int op = Poster.confirm(this, ResourceManager.getString(bundle, "msg.CHANGE_ASSIGNED_STATUS"));
					if (op == 0) {
						apply2All = true;
					} else {
						return false;
					}
				}
			}		
			
			// Text fields are copied only for a single card, since in batch mode those fields are
			// blank and locked.
			if(iCount == 1){
				cardInfo.setValue("CARD_FIX_NAME", m_txtName.getText().trim());
				cardInfo.setValue("CARD_NAME", m_txtFriendlyName.getText().trim());
				cardInfo.setValue("CARD_DESC", m_txtDesc.getText().trim());
			}
			
			// Each card is cloned and renamed to class CARD before it is added, so the container
			// always holds CARD entries, whatever the class of the source records.
			ObjService objCardInfoTemp = (ObjService) cardInfo.clone();
			objCardInfoTemp.setClsName("CARD");
			objTemp.addContainedObject(objCardInfoTemp);
		}// end for
		// The rebuilt container replaces the stored records and is what modifyDevice works on;
		// true is returned once modifyDevice has been called.
		m_CARDInfos = (ObjService) objTemp.clone();
		modifyDevice();
		return true;
	}

	/**
	 * 界面的控件输入信息修改是否合法
	 * 
	 * @return true：情况符合，false：不合法，需要重新输入
	 */
	public boolean validateInput() {
		int iCardUsed = m_combIsUsed.getSelectedIndex();
		// Single-card checks run in this order and stop at the first failure, each showing its own
		// message: name, friendly name, comma in the name, comma in the description, purpose
		// chosen, in-use chosen.
		if (isMultiSelect == false) {
			String strName = m_txtName.getText().trim();
			if (strName.equalsIgnoreCase("")) {
				Poster.info(this, ResourceManager.getString(m_Bundle, "msg.NO_CARD_NAME"));
				return false;
			}
			
			String friendlyName = m_txtFriendlyName.getText().trim();
			if (friendlyName.equalsIgnoreCase("")) {
				Poster.info(this, ResourceManager.getString(m_Bundle, "msg.NO_CARD_FRIENDLYNAME"));
				return false;
			}
			
			if (strName.indexOf(",") != -1) {
				Poster.info(this, ResourceManager.getString(m_Bundle, "msg.DONOT_ALLOW_COMMA"));
				return false;
			}
			String strDesc = m_txtDesc.getText().trim();
			if (strDesc.indexOf(",") != -1) {
				Poster.info(this, ResourceManager.getString(m_Bundle, "msg.DESC_DONOT_ALLOW_COMMA"));
				return false;
			}
			if (m_combPurpose.getSelectedIndex() == 0) {
				Poster.info(this, ResourceManager.getString(m_Bundle, "msg.NO_PURPOSE_NAME"));
				return false;
			}
			if (iCardUsed == 0) {
				Poster.info(this, ResourceManager.getString(m_Bundle, "msg.ENTER_CARD_USED"));
				return false;
			}
			// Returns false without a message when friendly name, description, in-use index and
			// purpose index all match the values recorded by changeData. For example, changing
			// only the purpose from index 2 to 3 passes.
			if (originalFriendlyName.equals(friendlyName) && originalDesc.equals(strDesc)
					&& originalIsUsed == iCardUsed && m_combPurpose.getSelectedIndex() == originalPurpose) {
				return false;
			}
		} else {
			// 多选状态下设备用途和板卡状态都没选时，不发送修改信息
			if (iCardUsed == 0 && m_combPurpose.getSelectedIndex() == 0) {
				return false;
			}
		}
		return true;
	}

	/**
	 * 检查板卡是否已关联客户，是：true，否：false
	 * 
	 * @return boolean
	 */
	public boolean isContact2Customer(String cardID) {
		// Looks up resource rows whose RS_REAL_URL equals the card id; single quotes in the id are
		// doubled so that it stays inside the SQL string literal.
		ObjService result = SilentDBOperator.query("select CUS_ID from rs_mgt where RS_REAL_URL ='"
				+ String.valueOf(cardID).replace("'", "''") + "'");
		try {
			int errCode = result.getIntValue("ErrCode");
			// A non-zero ErrCode, an empty result or no row with a non-zero CUS_ID all give false;
			// any exception while reading the result is logged and also gives false.
			if (errCode == 0) {
				ObjService content = (ObjService) result.objectAt(0, 0);
				int size = content.getIntValue("ResultSize");
				if (size > 0) {
					Vector v = ((ObjService) result.objectAt(0, 0)).getVectorAt(0);
					// Returns true at the first row with a non-zero CUS_ID; a CUS_ID of 0 counts
					// as no customer.
					for (int i = 0; i < v.size(); i++) {
						ObjService record = (ObjService) v.elementAt(i);
						if (record.getIntValue("CUS_ID") != 0) {
							return true; // 是
						}
					}
					return false;
				} else {
					return false;
				}
			} else {
				return false;
			}
		} catch (Exception e) {
			m_Logger.log(500, e);
			return false;
		}
	}

}
