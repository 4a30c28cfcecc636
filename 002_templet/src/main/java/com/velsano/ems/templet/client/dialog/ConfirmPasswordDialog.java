/*
 * Modal dialog that asks the user to enter a MIB node's value a second time. It builds a new
 * SnmpMibNodePanel from the node of the given panel. On OK it stores that new panel's value, which
 * the caller reads through getConfirmString. Both constructors call init, which shows the dialog
 * and blocks until it closes, so the string can be read once construction returns. The dialog
 * itself does not compare the new value with the first panel's value.
 */
package com.velsano.ems.templet.client.dialog;

import com.velsano.ems.templet.client.panel.SnmpMibNodePanel;
import com.velsano.ems.templet.client.util.Resource;
import com.velsano.ems.templet.util.DumpUtil;
import com.velsano.ems.templet.util.Utilities;
import com.velsano.ems.viewWork.command.CommandContext;
import com.velsano.nms.platform.client.Poster;
import com.velsano.nms.platform.client.ui.JExtendDialog;
import com.velsano.nms.platform.cnet.ObjService;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JPanel;

public class ConfirmPasswordDialog
    extends JExtendDialog
    implements ActionListener
{
    protected JButton m_btnOK = new JButton();
    protected JButton m_btnCancel = new JButton();
    protected String m_strTitle = "";
    protected SnmpMibNodePanel m_mibNodePanel = null;
    protected SnmpMibNodePanel m_confirmNodePanel = null;
    protected CommandContext m_commandContext = null;
    /**
     * Stays null unless OK was pressed, so a null here means the user cancelled.
     */
    protected String m_strConfirm = null;

    /**
     * Exceptions from init are logged and reported; the dialog may then be only partly built.
     */
    public ConfirmPasswordDialog(Frame parent, CommandContext commandContext, SnmpMibNodePanel mibNodePanel)
    {
        super(parent);
        try
        {
            m_mibNodePanel = mibNodePanel;
            m_commandContext = commandContext;
            init();
        }
        catch (Exception e)
        {
            DumpUtil.debug(e);
            Poster.info(parent, "constuct ConfirmPasswordDialog fault. father is Dialog");
        }
    }

    public ConfirmPasswordDialog(Dialog parent, CommandContext commandContext, SnmpMibNodePanel mibNodePanel)
    {
        super(parent);
        try
        {
            m_mibNodePanel = mibNodePanel;
            m_commandContext = commandContext;
            init();
        }
        catch (Exception e)
        {
            DumpUtil.debug(e);
            Poster.info(parent, "constuct ConfirmPasswordDialog fault. father is Dialog");
        }
    }

    /**
     * Returns the value typed on OK, or null if the dialog closed any other way.
     */
    public String getConfirmString()
    {
        return m_strConfirm;
    }

    /**
     * The listeners and layout are set up before setVisible(true), because the modal dialog blocks
     * at that call until it is closed.
     */
    public void init()
    {
        m_btnOK.addActionListener(this);
        m_btnCancel.addActionListener(this);
        jbInit();
        setModal(true);
        setResizable(true);
        setTitle(Utilities.getResource(Resource.RESOURCE, "confirm"));
        setCenterToDeskTop();
        setVisible(true);
    }

    protected void jbInit()
    {
        m_btnOK.setText(Utilities.getResource(Resource.RESOURCE, "OK"));
        m_btnCancel.setText(Utilities.getResource(Resource.RESOURCE, "CANCEL"));

        Container contentpane = getContentPane();
        contentpane.setLayout(new BorderLayout());

        JPanel btnPanel = new JPanel(new FlowLayout());
        btnPanel.setBorder(BorderFactory.createEtchedBorder());
        btnPanel.add(m_btnOK);
        btnPanel.add(m_btnCancel);

        contentpane.add(btnPanel, BorderLayout.SOUTH);

        // Alignment 1 is FlowLayout.CENTER, so the confirm panel is centered horizontally.
        JPanel nodesPanel = new JPanel(new FlowLayout(1));
        contentpane.add(nodesPanel, BorderLayout.CENTER);

        ObjService mibNode = m_mibNodePanel.getMibNode();
        // Builds a fresh panel from the same node, so the same kind of input control is used. The
        // original panel's contents are not copied.
        m_confirmNodePanel = SnmpMibNodePanel.getSnmpMibNodePanel(mibNode);
        m_confirmNodePanel.initSnmpMibNodePanel(m_commandContext, mibNode, null);
        nodesPanel.add(m_confirmNodePanel);

        // Adds a margin for the borders and the button strip to the panel's minimum size; for
        // example, 200x40 becomes 220x121.
        Dimension size = m_confirmNodePanel.getMinimumSize();
        size.width += 20;
        size.height += 81;
        setSize(size);

    }

    protected void onOK()
    {
    }

    public void actionPerformed(ActionEvent event)
    {
        try
        {
            Object source = event.getSource();
            if (source == m_btnOK)
            {
                // The value is read before onCancel closes the dialog; OK and Cancel close it the
                // same way and differ only in this assignment.
                m_strConfirm = m_confirmNodePanel.getComponentValue();
                onCancel();
            }
            else if (source == m_btnCancel)
            {
                onCancel();
            }
        }
        catch (Exception e)
        {
            DumpUtil.debug(e);
        }
    }

    /**
     * Centers on the screen using the size set in jbInit, so it must run after jbInit.
     */
    private void setCenterToDeskTop()
    {
        int ph = (int) Toolkit.getDefaultToolkit().getScreenSize().getHeight();
        int pw = (int) Toolkit.getDefaultToolkit().getScreenSize().getWidth();
        int h = this.getHeight();
        int w = this.getWidth();
        try
        {
            this.setLocation( (pw - w) / 2, (ph - h) / 2);
        }
        catch (Exception ex)
        {
            DumpUtil.debug(ex);
        }
    }

}
