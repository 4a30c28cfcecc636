/*
 * Abstract base for configuration-driven SNMP dialogs. initDialog copies the command context and
 * its OPTION table, then reads the first Dialog entry of the context config to set the title,
 * height and width. It then hands control to the subclass's initView and returns that result.
 * Subclasses supply the view, the button handling and the open and close hooks, and can centre
 * themselves with setCenterToDeskTop.
 */
package com.velsano.ems.templet.client.dialog;

import com.velsano.ems.templet.client.util.PanelUtilities;
import com.velsano.ems.templet.util.DumpUtil;
import com.velsano.ems.templet.util.Utilities;
import com.velsano.ems.viewWork.command.CommandContext;
import com.velsano.ems.viewWork.tools.ObjResource;
import com.velsano.nms.platform.client.ui.JExtendDialog;
import com.velsano.nms.platform.client.view.MainFrame;
import com.velsano.nms.platform.cnet.ObjService;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.Hashtable;
import java.util.ResourceBundle;

import javax.swing.JComponent;
import javax.swing.JRootPane;
import javax.swing.KeyStroke;


public abstract class SnmpDialog extends JExtendDialog implements ActionListener {

	protected CommandContext m_commandContext = null;
	protected ObjService m_param = null;
	protected ResourceBundle m_resourceBundle = null;
	protected ObjResource m_config = null;
	private int m_iTitleBarHeight = -1;
	protected int m_height=222, m_width=222;
	protected Insets m_isDialogInsets = null;
	
	protected Object m_clientData = null;

	protected ActionListener ok = null;

	/**
	 * With no owner given, the dialog is owned by the frame that the main frame reports as
	 * activated.
	 */
	public SnmpDialog(){
		super(MainFrame.getInstance().getActivatedFrame());
		JRootPane rootPane = getRootPane();
		rootPane.registerKeyboardAction(ok, KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), JComponent.WHEN_IN_FOCUSED_WINDOW);
	}
	public SnmpDialog(Dialog owner) {
		super(owner);
		JRootPane rootPane = getRootPane();
		rootPane.registerKeyboardAction(ok, KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), JComponent.WHEN_IN_FOCUSED_WINDOW);
	} 
	public SnmpDialog(Frame owner) {
		super(owner);
		JRootPane rootPane = getRootPane();
		rootPane.registerKeyboardAction(ok, KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), JComponent.WHEN_IN_FOCUSED_WINDOW);
	}
	public ObjResource getConfig() {
		return m_config;
	}
	
	public void setClientData(Object clientData)
	{
		m_clientData = clientData;
	}

	public boolean initDialog(CommandContext context) {
		// The context is cloned, and so is its OPTION hashtable before it goes into m_param, so
		// changes made by the dialog stay out of the caller's context.
		m_commandContext = (CommandContext) context.clone();
		m_param = new ObjService();
		m_resourceBundle = m_commandContext.getCurrentResourceBundle();
		Hashtable table = (Hashtable) m_commandContext.get("OPTION");
		m_param.setCurrentHashtable((Hashtable)table.clone());
		m_config        = ((ObjResource) m_commandContext.get("ContextConfig")).objectAt("Dialog",0);
		setTitle(Utilities.getResource(m_resourceBundle,
				m_config.getStringValue("Name")));
		m_height        = m_config.getIntValue("Height");
		// The width comes through PanelUtilities from the config's Width value, with "222" passed
		// in alongside it, while the height is read directly as an int.
		m_width         = PanelUtilities.getIntegerWidth(
									m_commandContext,
									Utilities.ObjResource2ObjService(m_config),
									"Width",
									"222");
		this.setSize(m_width, m_height);
		boolean result=initView();
		return result;
	}

	public abstract boolean initView();
	
	public abstract void actionPerformed(ActionEvent e);
	protected abstract void onDialogOpened();
	protected abstract void onDialogClosed();
	
	/**
	 * Centres the dialog using its current size, so it must be called after the size is set to
	 * land in the middle.
	 */
	protected void setCenterToDeskTop() {
        int ph = (int) Toolkit.getDefaultToolkit().getScreenSize().getHeight();
        int pw = (int) Toolkit.getDefaultToolkit().getScreenSize().getWidth();
        int h = getHeight();
        int w = getWidth();
        try {
            setLocation((pw - w) / 2, (ph - h) / 2);
        } catch (Exception ex) {
        	DumpUtil.debug(ex);
        }
    }

}
