/*
 * Builds a password editor for one node, with a password field and a confirmation field on two
 * rows, each row with its own label. initSnmpMibNodePanel reads layout attributes from the table
 * description, sizes and arranges the components, and sets up the value adapter. checkUI requires
 * both fields to hold the same text and only then asks the adapter whether the value is valid.
 * setComponentValue fills both fields with the same text, so a freshly loaded value passes that
 * comparison until the user edits one of the fields.
 */
package com.velsano.ems.templet.client.panel;

import com.velsano.ems.templet.client.adapter.ValueAdapter;
import com.velsano.ems.templet.client.util.PanelUtilities;
import com.velsano.ems.templet.client.util.Resource;
import com.velsano.ems.templet.util.DumpUtil;
import com.velsano.ems.templet.util.Utilities;
import com.velsano.ems.viewWork.command.CommandContext;
import com.velsano.nms.platform.client.Poster;
import com.velsano.nms.platform.cnet.ObjService;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.SwingConstants;

public class DPasswordNodePanel extends SnmpMibNodePanel {
    /**
     * The user types the password again into this second field. checkUI compares it with the main
     * field, and it is not part of the inherited value component.
     */
    JPasswordField m_surePasswd = new JPasswordField();
    JLabel m_surePasswdLabel = new JLabel();

    //
    // Constructor
    //
    public DPasswordNodePanel() {
        DumpUtil.debug("Construct [DPasswordNodePanel].");
        // The main field occupies the inherited value component slot, so the casts in this class
        // treat that slot as a JPasswordField.
        m_itemValueComponent = new JPasswordField();
    }

    /**
     * Returns true on success and also when the node has no Logic name, in which case nothing is
     * built. Returns false only when an exception is thrown while building, after logging it.
     */
    public boolean initSnmpMibNodePanel(CommandContext commandContext, ObjService snmpMibNodeInfo,
        Vector mibNodePanelVector) {
        m_commandContext = commandContext;
        m_resourceBundle = m_commandContext.getCurrentResourceBundle();
        String logicName = snmpMibNodeInfo.getStringValue("Logic");
        if (logicName.equals("")) {
            //
            // There is no logic name in the node data.
            //
            DumpUtil.debug("Function : SnmpMibNodePanel.initMibNodePanel(), cannot find MibNode Logic name.");
            // Returning true here reports success even though no components, adapter or listeners
            // were set up.
            return true;
        }
        m_mibNodePanelVector = mibNodePanelVector;

        // Clone the object.
        try {
            m_snmpMibNodeInfo = snmpMibNodeInfo.clone();
            String label = m_snmpMibNodeInfo.getStringValue("Label");
            String unit = m_snmpMibNodeInfo.getStringValue("Unit");
            String logic = m_snmpMibNodeInfo.getStringValue("Logic");
            String resourceID = m_snmpMibNodeInfo.getStringValue("Access");

            // Setting the value adapter
            m_valueAdapter = ValueAdapter.getValueAdapter(m_snmpMibNodeInfo);
            // The adapter receives the inherited row set and current row as they stand when this
            // method runs.
            m_valueAdapter.init(this, m_commandContext, m_snmpMibNodeInfo, m_rowSetVector, m_mibNodePanelVector, m_currentRow);

            // A table description supplied beforehand takes precedence; otherwise the first
            // "Table" child of the node is used. If no description can be obtained, the attribute
            // reads below throw and the method returns false.
            if (m_mibTableInfo == null) {
                // There is no Table "parent" info, try to get from the mibNode
                ObjService mibTable = m_snmpMibNodeInfo.objectAt("Table", 0);
                m_mibTableInfo = mibTable;
            }

            // Attribute "Border" : the border outer the label and the remark indicator
            String border = m_mibTableInfo.getStringValue("Border");

            // Attribute "Align" : the value alignment of the node label
            String align = m_mibTableInfo.getStringValue("Align");

            // Attributes "XInterval" and "YInterval" : the gaps between the components
            int xInterval = m_mibTableInfo.getIntValue("XInterval");
            int yInterval = m_mibTableInfo.getIntValue("YInterval");

            // Attribute "LabelWidth" : the label's width
            int iLabelWidth = PanelUtilities.getIntegerWidth(m_commandContext, m_mibTableInfo, "LabelWidth", "200");
            // Attribute "ValueWidth" : the component's width
            int iValueWidth = PanelUtilities.getIntegerWidth(m_commandContext, m_mibTableInfo, "ValueWidth", "200");

            // Attribute "Height"
            int height = m_mibTableInfo.getIntValue("Height");

            // The outer panel adds no gaps of its own, so all spacing comes from the XInterval and
            // YInterval gaps of the two row panels.
            setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));
            //
            // Adding border if the Border attribute is not FALSE.
            //
            if (border.equalsIgnoreCase("false") != true) {
                m_itemLabel.setBorder(BorderFactory.createEtchedBorder());
                m_surePasswdLabel.setBorder(BorderFactory.createEtchedBorder());
            }

            m_itemLabel.setText(label);
            Utilities.getResource(Resource.RESOURCE, "confirm");
            // The confirmation label is the "confirm" resource text, a space, then the node label.
            // checkUI quotes this text in its mismatch message.
            m_surePasswdLabel.setText(Utilities.getResource(Resource.RESOURCE, "confirm") + " " + label);

            // Both labels always get the same alignment. Values other than LEFT, RIGHT or CENTER
            // leave the labels' default alignment in place.
            if (align.equalsIgnoreCase("LEFT") == true) {
                m_itemLabel.setHorizontalAlignment(SwingConstants.LEFT);
                m_surePasswdLabel.setHorizontalAlignment(SwingConstants.LEFT);
            } else {
                if (align.equalsIgnoreCase("RIGHT") == true) {
                    m_surePasswdLabel.setHorizontalAlignment(SwingConstants.RIGHT);
                    m_itemLabel.setHorizontalAlignment(SwingConstants.RIGHT);
                } else {
                    if (align.equalsIgnoreCase("CENTER") == true) {
                        m_surePasswdLabel.setHorizontalAlignment(SwingConstants.CENTER);
                        m_itemLabel.setHorizontalAlignment(SwingConstants.CENTER);
                    }
                }
            }

            setEnumValue();

            // For a read-only node only the main field becomes non-editable; see setReadonly.
            if ((isReadonlyMibNode(m_snmpMibNodeInfo) == true)) {
                setReadonly(true);
            }

            // Minimum, maximum and preferred sizes are set equal, which fixes each label at
            // LabelWidth by Height and each field at ValueWidth by Height regardless of content.
            m_itemLabel.setMinimumSize(new Dimension(iLabelWidth, height));
            m_itemLabel.setMaximumSize(new Dimension(iLabelWidth, height));
            m_itemLabel.setPreferredSize(new Dimension(iLabelWidth, height));

            m_itemValueComponent.setMinimumSize(new Dimension(iValueWidth, height));
            m_itemValueComponent.setMaximumSize(new Dimension(iValueWidth, height));
            m_itemValueComponent.setPreferredSize(new Dimension(iValueWidth, height));

            m_surePasswdLabel.setMinimumSize(new Dimension(iLabelWidth, height));
            m_surePasswdLabel.setMaximumSize(new Dimension(iLabelWidth, height));
            m_surePasswdLabel.setPreferredSize(new Dimension(iLabelWidth, height));

            m_surePasswd.setMinimumSize(new Dimension(iValueWidth, height));
            m_surePasswd.setMaximumSize(new Dimension(iValueWidth, height));
            m_surePasswd.setPreferredSize(new Dimension(iValueWidth, height));
            JPanel pwdPanel = new JPanel();
            pwdPanel.setLayout(new FlowLayout(FlowLayout.LEFT, xInterval, yInterval));
            pwdPanel.add(m_itemLabel);
            pwdPanel.add((JPasswordField)m_itemValueComponent);
            JPanel conformPanel = new JPanel();
            conformPanel.setLayout(new FlowLayout(FlowLayout.LEFT, xInterval, yInterval));
            conformPanel.add(m_surePasswdLabel);
            conformPanel.add(m_surePasswd);

            add(pwdPanel);
            add(conformPanel);
            getMinimumSize();
            // Width allows one label, one field and three horizontal gaps; height allows two rows
            // and four vertical gaps. For example, widths 200 and 200 with XInterval 5, and Height
            // 20 with YInterval 5, give a size of 415 by 60.
            setMinimumSize(new Dimension(iLabelWidth + iValueWidth + xInterval * 3, height * 2 + yInterval * 4));
            setMaximumSize(new Dimension(iLabelWidth + iValueWidth + xInterval * 3, height * 2 + yInterval * 4));

            // Add Listener to the component.
            addListener();
            return true;
        } catch (Exception e) {
            DumpUtil.debug(e);
        }
        return false;
    }

    /**
     * Returns true without checking when there is no node data or the panel is read-only.
     * Otherwise the two fields must match exactly. On a mismatch the user sees a message naming
     * both labels and false is returned; only matching text reaches the value adapter's check.
     */
    public boolean checkUI(ObjService osResult) {
        if (m_snmpMibNodeInfo == null) {
            return true;
        }

        // If the Readonly, do not invalid the value.
        if (m_isReadonly == true) {
            DumpUtil.debug("--------> [" + getLogicName() + "] : readOnly node, Valid...");
            return true;
        } else {
            String nodeValue = getComponentValue();
            // getPassword returns a char array, and String.valueOf turns it into text.
            // getComponentValue converts the main field the same way, so the two strings compare
            // directly.
            String surePwd = String.valueOf(m_surePasswd.getPassword());
            if (nodeValue.equals(surePwd) == false) {
                String label = getLabel();
                Poster.info(this, "'" + label + "' " + "and" + " '" + m_surePasswdLabel.getText() + "' must be the same value, please try again.");
                return false;
            }
            return m_valueAdapter.isValid(nodeValue);
        }
    }

    /**
     * Does nothing, so neither field gets a listener from this panel.
     */
    public void addListener() {
    }

    /**
     * Does nothing for this panel.
     */
    public void setEnumValue() {
    }

    /**
     * Both fields get the same text, so a loaded value satisfies checkUI's match rule.
     */
    public void setComponentValue(String nodeValue) {
        ((JPasswordField)m_itemValueComponent).setText(nodeValue);
        m_surePasswd.setText(nodeValue);
    }

    public String getComponentValue() {
        return String.valueOf(((JPasswordField)m_itemValueComponent).getPassword());
    }

    /**
     * Only the main field's editability changes and the confirmation field keeps its state.
     * m_isReadonly then makes checkUI skip the comparison.
     */
    public void setReadonly(boolean isReadonly) {
        ((JPasswordField)m_itemValueComponent).setEditable(! isReadonly);
        m_isReadonly = isReadonly;
    }
}
