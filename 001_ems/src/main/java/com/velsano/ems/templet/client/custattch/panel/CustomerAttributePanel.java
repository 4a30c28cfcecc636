/*
 * Swing form for viewing and editing one customer's attributes beside a list of attached
 * resources. Construction lays out the form, loads every rs_customer row into the name combo and
 * into cusinfo keyed by CUS_NAME, then fills the type, level and category choices from
 * CustomerMetaData. Callers fill the form from one table row or from the selected tree nodes,
 * toggle editing with setComponentEnable, and read it back as a RowObj with getCustomerAttributes.
 * Choosing a name in the combo copies that customer's stored row into the other fields. The
 * constructor flag picks a combo or a text field for the name, and both setData methods and
 * getCustomerAttributes follow it.
 */
package com.velsano.ems.templet.client.custattch.panel;

import com.velsano.ems.platform.util.FrameworkConstants;
import com.velsano.ems.templet.client.custattch.treetable.RSCustomerTreeTable;
import com.velsano.ems.templet.client.custattch.treetable.TreeNodeListCellRender;
import com.velsano.nms.component.customer.util.CustomerMetaData;
import com.velsano.nms.platform.client.ResourceManager;
import com.velsano.nms.platform.client.SilentDBOperator;
import com.velsano.nms.platform.client.ui.text.LimitDocument;
import com.velsano.nms.platform.client.view.ControlPaneInterface;
import com.velsano.nms.platform.cnet.ObjService;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.TreeSet;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.tree.DefaultMutableTreeNode;

public class CustomerAttributePanel extends ControlPaneInterface implements
		ActionListener, FrameworkConstants {

	/**
	 * Backs the resource list: single-row setData stores the row's first cell as a String, while
	 * the multi-node setData appends DefaultMutableTreeNode objects.
	 */
	private DefaultListModel resources = new DefaultListModel();

	private JList resourcesList = new JList(resources);

	private JComboBox cus_name = new JComboBox();
	/**
	 * Maps each CUS_NAME to its rs_customer row, filled once in initView; with a duplicate name
	 * the later row wins, while the combo lists the name twice.
	 */
	private Hashtable cusinfo = new Hashtable();

	public Hashtable getCusinfo() {
		return cusinfo;
	}

	public JComboBox getCusNameCombox() {
		return cus_name;
	}

	private JTextField cus_name_text = new JTextField();

	/**
	 * Chosen once in the constructor; it decides which name component is laid out and which one
	 * the setters and getCustomerAttributes use.
	 */
	private boolean isCombox;

	private JComboBox cus_type = new JComboBox();

	private JComboBox cus_category = new JComboBox();

	private JComboBox cus_level = new JComboBox();

	private JTextField cus_circuitid = new JTextField();

	private JTextArea cus_desc = new JTextArea();

	private JTextField cus_phone = new JTextField();

	private JTextField cus_person = new JTextField();

	private JTextField cus_addr = new JTextField();

	/**
	 * 构造函数 初始化实例变量并初始化View
	 * 
	 * @param iscombox
	 *            true : 表示cus_name组件 使用下拉框形式; false :
	 *            表示cus_name组件 使用文本框形式;
	 */
	public CustomerAttributePanel(boolean iscombox) {
		// Must be set before initView, which reads it to choose the name component.
		isCombox = iscombox;
		initView();
		initData();
	}

	/**
	 * 设置该界面的布局
	 */
	private void initView() {
		// Each text component gets its own LimitDocument, with 122 passed for description, name
		// and address, 16 for phone and 20 for contact person, and the single quote registered as
		// an unaccepted character.
		LimitDocument doc1 = new LimitDocument(122);
		doc1.addUnacceptedChar('\'');
		cus_desc.setDocument(doc1);

		LimitDocument doc2 = new LimitDocument(122);
		doc2.addUnacceptedChar('\'');
		cus_name_text.setDocument(doc2);

		LimitDocument doc3 = new LimitDocument(122);
		doc3.addUnacceptedChar('\'');
		cus_addr.setDocument(doc3);

		LimitDocument doc4 = new LimitDocument(16);
		doc4.addUnacceptedChar('\'');
		cus_phone.setDocument(doc4);

		LimitDocument doc5 = new LimitDocument(20);
		doc5.addUnacceptedChar('\'');
		cus_person.setDocument(doc5);

		// 资源列表 label
		JLabel lblrsnames = new JLabel(ResourceManager.getString("EMS_FWK",
				"label.resourcelist"));
		// 客户名称 label
		JLabel cusname = new JLabel(ResourceManager.getString("customer",
				"db.RS_CUSTOMER.CUS_NAME"));
		// 客户类型 label
		JLabel cusType = new JLabel(ResourceManager.getString("customer",
				"db.RS_CUSTOMER.CUS_TYPE"));
		// 客户类别 label
		JLabel cusCategory = new JLabel(ResourceManager.getString("customer",
				"db.RS_CUSTOMER.CUS_CATEGORY"));
		// 客户级别 label
		JLabel cuslevel = new JLabel(ResourceManager.getString("customer",
				"db.RS_CUSTOMER.CUS_LEVEL"));
		// 客户线路保护ID label
		JLabel cusCircuitID = new JLabel(ResourceManager.getString("customer",
				"db.RS_CUSTOMER.CUS_CIRCUITID"));
		// 描述 label
		JLabel cusDescription = new JLabel(ResourceManager.getString("customer",
				"db.RS_CUSTOMER.CUS_DESC"));
		// 联系人 label
		JLabel conMan = new JLabel(ResourceManager.getString("customer",
				"db.RS_CUSTOMER.CUS_PERSON"));
		// 联系电话 label
		JLabel conPhone = new JLabel(ResourceManager.getString("customer",
				"db.RS_CUSTOMER.CUS_PHONE"));
		// 联系地址 label
		JLabel cusAddress = new JLabel(ResourceManager.getString("customer",
				"db.RS_CUSTOMER.CUS_ADDR"));

		// The renderer must cope with both String entries and tree nodes, since the two setData
		// methods put different types in the list.
		resourcesList.setCellRenderer(new TreeNodeListCellRender());
		JScrollPane sprsnames = new JScrollPane(resourcesList);
		sprsnames.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
		JScrollPane spcusdes = new JScrollPane(cus_desc);
		spcusdes.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);

		JPanel resourceInfoPanel = new JPanel(new BorderLayout());
		resourceInfoPanel.setBorder(BorderFactory
				.createTitledBorder(ResourceManager.getString("EMS_FWK",
						"label.resourcelist")));
		resourceInfoPanel.add(sprsnames, BorderLayout.CENTER);

		// 客户资源基本信息
		JPanel cusBaseInfoPanel = new JPanel(new GridBagLayout());
		cusBaseInfoPanel.setBorder(BorderFactory
				.createTitledBorder(ResourceManager.getString("EMS_FWK",
						"title.cus_info")));

		// Labels sit in grid columns 0 and 2 with no fill, and fields in columns 1 and 3 with
		// weightx 1.0, so the extra width goes to the fields.
		cusBaseInfoPanel.add(cusname, new GridBagConstraints(0, 0, 1, 1, 0, 0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(2,
						8, 3, 0), 0, 0));
		// Only one of the two name components is added to the form; the other exists but is never
		// shown.
		if (isCombox) {
			cusBaseInfoPanel.add(cus_name, new GridBagConstraints(1, 0, 3, 1,
					1.0, 0.0, GridBagConstraints.WEST,
					GridBagConstraints.HORIZONTAL, new Insets(2, 10, 3, 8), 0,
					0));
		} else {
			cusBaseInfoPanel.add(cus_name_text, new GridBagConstraints(1, 0, 3,
					1, 1.0, 0.0, GridBagConstraints.WEST,
					GridBagConstraints.HORIZONTAL, new Insets(2, 10, 3, 8), 0,
					0));
		}
		cusBaseInfoPanel.add(cusCategory, new GridBagConstraints(0, 1, 1, 1, 0,
				0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(
						2, 8, 3, 0), 0, 0));
		cusBaseInfoPanel.add(cus_category, new GridBagConstraints(1, 1, 1, 1,
				1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
				new Insets(2, 10, 3, 8), 0, 0));
		cusBaseInfoPanel.add(cusType, new GridBagConstraints(2, 1, 1, 1, 0, 0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(2,
						8, 3, 0), 0, 0));

		cusBaseInfoPanel.add(cus_type, new GridBagConstraints(3, 1, 1, 1, 1.0,
				0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
				new Insets(2, 10, 3, 8), 0, 0));
		cusBaseInfoPanel.add(cuslevel, new GridBagConstraints(0, 2, 1, 1, 0, 0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(2,
						8, 3, 0), 0, 0));
		cusBaseInfoPanel.add(cus_level, new GridBagConstraints(1, 2, 1, 1, 1.0,
				0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
				new Insets(2, 10, 3, 8), 0, 0));

		cusBaseInfoPanel.add(cusCircuitID, new GridBagConstraints(2, 2, 1, 1, 0,
				0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(
						2, 8, 3, 0), 0, 0));

		cusBaseInfoPanel.add(cus_circuitid, new GridBagConstraints(3, 2, 1, 1,
				1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
				new Insets(2, 10, 3, 8), 0, 0));

		cusBaseInfoPanel.add(cusDescription, new GridBagConstraints(0, 3, 1, 1,
				0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(0, 8, 8, 0), 0, 0));
		// The description spans three columns and two rows, and its weighty of 1.0 makes it the
		// only part of the base panel that grows vertically.
		cusBaseInfoPanel.add(spcusdes, new GridBagConstraints(1, 3, 3, 2, 1.0,
				1.0, GridBagConstraints.WEST, GridBagConstraints.BOTH,
				new Insets(0, 10, 8, 8), 0, 0));

		// 联系人信息
		JPanel cusContactPanel = new JPanel(new GridBagLayout());
		cusContactPanel.setBorder(BorderFactory
				.createTitledBorder(ResourceManager.getString("customer",
						"label.CONTACT")));

		cusContactPanel.add(conMan, new GridBagConstraints(0, 0, 1, 1, 0, 0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(8,
						8, 3, 0), 0, 0));
		cusContactPanel.add(cus_person, new GridBagConstraints(1, 0, 1, 1, 1.0,
				0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
				new Insets(8, 10, 3, 0), 0, 0));
		cusContactPanel.add(conPhone, new GridBagConstraints(2, 0, 1, 1, 0, 0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(8,
						10, 3, 0), 0, 0));
		cusContactPanel.add(cus_phone, new GridBagConstraints(3, 0, 1, 1, 1.0,
				0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
				new Insets(8, 10, 3, 8), 0, 0));
		cusContactPanel.add(cusAddress, new GridBagConstraints(0, 1, 1, 1, 0, 0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0,
						8, 8, 0), 0, 0));
		cusContactPanel.add(cus_addr, new GridBagConstraints(1, 1, 3, 1, 1.0,
				0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
				new Insets(0, 10, 8, 8), 0, 0));

		// Editable, so a name that is not in rs_customer can be typed; actionPerformed then finds
		// no row and leaves the other fields alone.
		cus_name.setEditable(true);
		ObjService result = SilentDBOperator
				.query("SELECT * FROM rs_customer");
		// Rows are read only when ErrCode is "0"; on any other code the combo and cusinfo stay
		// empty.
		if (result.getStringValue("ErrCode").equalsIgnoreCase("0")) {
			ObjService rows = result.objectAt("", 0);
			for (int i = 0; i < rows.objectSize("RowObj"); i++) {
				ObjService row = rows.objectAt("RowObj", i);
				cus_name.addItem(row.getStringValue("CUS_NAME"));
				cusinfo.put(row.getStringValue("CUS_NAME"), row);
			}
		}
		// Registered after loading, so the selection made when the first item is added does not
		// run actionPerformed.
		cus_name.addActionListener(this);

		JPanel center = new JPanel(new BorderLayout());
		center.add(cusBaseInfoPanel, BorderLayout.CENTER);
		center.add(cusContactPanel, BorderLayout.SOUTH);
		this.setLayout(new BorderLayout());
		this.add(resourceInfoPanel, BorderLayout.WEST);
		this.add(center, BorderLayout.CENTER);

	}

	/**
	 * Fills the form from the stored row of whichever name is selected or typed in the combo.
	 */
	public void actionPerformed(ActionEvent e) {
		if (e.getSource() == cus_name) {
			if (cus_name.getSelectedIndex() == -1) {
				return;
			}
			// The lookup uses the displayed text, so it matches only names loaded from
			// rs_customer.
			ObjService obj = (ObjService) cusinfo.get(cus_name.getSelectedItem()
					.toString());
			if (obj == null) {
				return;
			}

			cus_name.setSelectedItem(obj.getStringValue("CUS_NAME"));

			// Category is stored as a code: "0" shows the CATEGORY.0 label, and any other value,
			// empty included, shows the CATEGORY.1 label.
			cus_category.setSelectedItem(obj.getStringValue("CUS_CATEGORY")
					.equals("0") ? ResourceManager.getString("customer",
					"item.RS_CUSTOMER.CUS_CATEGORY.0") : ResourceManager
					.getString("customer", "item.RS_CUSTOMER.CUS_CATEGORY.1"));
			// Type and level combos are not editable, so a stored value missing from their lists
			// leaves the current selection unchanged.
			cus_type.setSelectedItem(obj.getStringValue("CUS_TYPE"));
			cus_level.setSelectedItem(obj.getStringValue("CUS_LEVEL"));
			cus_circuitid.setText(obj.getStringValue("CUS_CIRCUITID"));
			cus_desc.setText(obj.getStringValue("CUS_DESC"));
			cus_phone.setText(obj.getStringValue("CUS_PHONE"));
			cus_person.setText(obj.getStringValue("CUS_PERSON"));
			cus_addr.setText(obj.getStringValue("CUS_ADDR"));

		}

	}

	/**
	 * 初始化data数据
	 */
	private void initData() {
		// Each addItem on an empty combo selects its first entry, which the three
		// setSelectedIndex(-1) calls below undo so the form starts blank.
		Vector v = CustomerMetaData.getCusLevels();
		for (int i = 0; i < v.size(); i++) {
			cus_level.addItem(v.get(i));
		}

		v = CustomerMetaData.getCusTypes();
		for (int i = 0; i < v.size(); i++) {
			cus_type.addItem(v.get(i));
		}

		v = CustomerMetaData.getCusCategorys();
		for (int i = 0; i < v.size(); i++) {
			cus_category.addItem(v.get(i));
		}
		cus_category.setSelectedIndex(-1);
		cus_level.setSelectedIndex(-1);
		cus_type.setSelectedIndex(-1);
	}

	/**
	 * 根据表中选中的行设置Panel中组件的显示数据
	 * 
	 * @param rsCustomerTreeTable :
	 *            RSCustomerTreeTable 对象
	 * @param selectedrow : 列表或树的选择节点的索引数
	 */
	public void setData(RSCustomerTreeTable rsCustomerTreeTable, int selectedrow) {
		// Clears the list and the three choices first, so an empty cell leaves a blank selection
		// rather than the previous customer's value.
		resources.removeAllElements();
		cus_category.setSelectedIndex(-1);
		cus_level.setSelectedIndex(-1);
		cus_type.setSelectedIndex(-1);

		// Table columns used: 0 resource, 2 name, 3 category, 4 type, 5 level, 6 circuit id, 7
		// contact person, 8 address, 9 phone, 10 description.
		resources.add(0, rsCustomerTreeTable.getValueAt(selectedrow, 0)
				.toString());

		if (isCombox) {
			cus_name.setSelectedItem(rsCustomerTreeTable.getValueAt(selectedrow,
					2).toString());
		} else {
			cus_name_text.setText(rsCustomerTreeTable.getValueAt(selectedrow, 2)
					.toString());
		}

		// An empty cell passes the Integer -1 to setSelectedItem; since -1 is not in the
		// non-editable list, the cleared selection stays. Unlike the node path, the cell text is
		// selected as is, without the "0"/"1" mapping.
		cus_category
				.setSelectedItem(rsCustomerTreeTable.getValueAt(selectedrow, 3)
						.toString().equals("") ? -1 : rsCustomerTreeTable
						.getValueAt(selectedrow, 3).toString());
		cus_type.setSelectedItem(rsCustomerTreeTable
				.getValueAt(selectedrow, 4).toString().equals("") ? -1
				: rsCustomerTreeTable.getValueAt(selectedrow, 4).toString());
		cus_level.setSelectedItem(rsCustomerTreeTable
				.getValueAt(selectedrow, 5).toString().equals("") ? -1
				: rsCustomerTreeTable.getValueAt(selectedrow, 5).toString());
		cus_circuitid.setText(rsCustomerTreeTable.getValueAt(selectedrow, 6)
				.toString());
		cus_desc.setText(rsCustomerTreeTable.getValueAt(selectedrow, 10)
				.toString());
		cus_phone.setText(rsCustomerTreeTable.getValueAt(selectedrow, 9)
				.toString());
		cus_person.setText(rsCustomerTreeTable.getValueAt(selectedrow, 7)
				.toString());
		cus_addr.setText(rsCustomerTreeTable.getValueAt(selectedrow, 8)
				.toString());

	}

	/**
	 * 根据表中选中的多个树节点设置Panel中组件的显示数据
	 * 
	 * @param rsCustomerTreeTable :
	 *            RSCustomerTreeTable 对象
	 */
	public void setData(RSCustomerTreeTable rsCustomerTreeTable) {
		// Returns with nothing changed when no node is selected.
		TreeSet treenodes = rsCustomerTreeTable.getSelectedTreeNodes();
		if (treenodes.size() == 0) {
			return;
		}
		Iterator it = treenodes.iterator();
		while (it.hasNext()) {
			DefaultMutableTreeNode node = (DefaultMutableTreeNode) it.next();
			resources.addElement(node);
		}
		// Prefers the first selected node that has an attached customer, and otherwise falls back
		// to the first node in the set's order.
		DefaultMutableTreeNode node = rsCustomerTreeTable
				.getFirstAttatchedCustomerTreeNode(treenodes);
		if (node == null)
			node = (DefaultMutableTreeNode) treenodes.first();

		// The node's user object is an Object array whose last element is the customer row.
		Object userobj[] = (Object []) node.getUserObject();
		ObjService obj = (ObjService) userobj[userobj.length - 1];

		if (isCombox) {
			cus_name.setSelectedItem(obj.getStringValue("CUS_NAME"));
		} else {
			cus_name_text.setText(obj.getStringValue("CUS_NAME"));
		}

		cus_category.setSelectedItem(obj.getStringValue("CUS_CATEGORY").equals(
				"0") ? ResourceManager.getString("customer",
				"item.RS_CUSTOMER.CUS_CATEGORY.0") : ResourceManager.getString(
				"customer", "item.RS_CUSTOMER.CUS_CATEGORY.1"));
		cus_type.setSelectedItem(obj.getStringValue("CUS_TYPE"));
		cus_level.setSelectedItem(obj.getStringValue("CUS_LEVEL"));
		cus_circuitid.setText(obj.getStringValue("CUS_CIRCUITID"));
		cus_desc.setText(obj.getStringValue("CUS_DESC"));
		cus_phone.setText(obj.getStringValue("CUS_PHONE"));
		cus_person.setText(obj.getStringValue("CUS_PERSON"));
		cus_addr.setText(obj.getStringValue("CUS_ADDR"));
	}

	/**
	 * 根据参数,使 Panel中的 客户名称描述等组件是否可编辑
	 * 
	 * @param flag :
	 *            boolean 值,为true时 客户名称 客户描述等组件可编辑,否则,为不可编辑
	 */
	public void setComponentEnable(boolean flag) {
		// Combos use setEnabled and text fields use setEditable; both name components are toggled
		// whichever one is shown.
		cus_name.setEnabled(flag);
		cus_name_text.setEditable(flag);
		cus_type.setEnabled(flag);
		cus_category.setEnabled(flag);

		cus_level.setEnabled(flag);
		cus_circuitid.setEditable(flag);
		cus_desc.setEditable(flag);
		cus_phone.setEditable(flag);
		cus_person.setEditable(flag);
		cus_addr.setEditable(flag);
	}

	/**
	 * 返回Panel中组件的数据,即客户名称等数据
	 * 
	 * @return ObjService.对客户的设置
	 */
	public ObjService getCustomerAttributes() {
		// Uses the same column keys as rs_customer, so the result matches the rows loaded in
		// initView.
		ObjService cusatts = new ObjService("RowObj");

		if (isCombox) {
			// The combo may return typed text not in rs_customer, or null when nothing is
			// selected.
			cusatts.setValue("CUS_NAME", cus_name.getSelectedItem());
		} else {
			cusatts.setValue("CUS_NAME", cus_name_text.getText());
		}

		// An empty string stands for no selection, for type and level alike; selected values are
		// trimmed.
		cusatts.setValue("CUS_TYPE", cus_type.getSelectedItem() == null
				|| cus_type.getSelectedIndex() < 0 ? "" : cus_type
				.getSelectedItem().toString().trim());

		// Reverses the display mapping: the CATEGORY.0 label gives "0", any other selection gives
		// "1", and no selection gives "".
		cusatts.setValue("CUS_CATEGORY",
				cus_category.getSelectedItem() == null
						|| cus_category.getSelectedIndex() < 0 ? "" : cus_category
						.getSelectedItem().toString().trim().equals(
								ResourceManager.getString("customer",
										"item.RS_CUSTOMER.CUS_CATEGORY.0")) ? "0"
						: "1");
		cusatts.setValue("CUS_LEVEL", cus_level.getSelectedItem() == null
				|| cus_level.getSelectedIndex() < 0 ? "" : cus_level
				.getSelectedItem().toString().trim());
		// Text field values are stored untrimmed, exactly as typed.
		cusatts.setValue("CUS_CIRCUITID", cus_circuitid.getText());

		cusatts.setValue("CUS_DESC", cus_desc.getText());
		cusatts.setValue("CUS_PHONE", cus_phone.getText());
		cusatts.setValue("CUS_PERSON", cus_person.getText());
		cusatts.setValue("CUS_ADDR", cus_addr.getText());

		return cusatts;

	}

	/**
	 * The ControlPaneInterface hooks below return null or do nothing for this panel.
	 */
	public javax.swing.ImageIcon getIcon() {
		return null;
	}

	public String getLabel() {
		return null;
	}

	public String getTitle() {
		return null;
	}

	public void onActived() {

	}

	public void onDeactived() {

	}

	public void onLoaded() {

	}

	public void onRefreshed() {

	}

	public void onRemoved() {

	}
}
