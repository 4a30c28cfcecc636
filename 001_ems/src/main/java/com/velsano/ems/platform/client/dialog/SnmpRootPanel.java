/*
 * Abstract base for content panels. Either initRootPanel overload clones the context, copies its
 * OPTION table, converts the config, reads Height and Width and applies the size. It then calls
 * the subclass's initView and returns that result. Subclasses build their view in initView, handle
 * buttons in actionPerformed and release resources in clear.
 */
package com.velsano.ems.platform.client.dialog;

import com.velsano.common.logging.LogFactory;
import com.velsano.common.logging.Logger;
import com.velsano.ems.platform.client.model.MgtObject;
import com.velsano.ems.templet.client.util.PanelUtilities;
import com.velsano.ems.templet.util.Utilities;
import com.velsano.ems.viewWork.command.CommandContext;
import com.velsano.ems.viewWork.tools.ObjResource;
import com.velsano.nms.platform.cnet.ObjService;
import com.velsano.nms.util.ServerUtilities;

import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Hashtable;
import java.util.ResourceBundle;

import javax.swing.JPanel;

/**
 * 内容面板
 * 所有需要使用内容面板的命令都需要从此类中继承。
 */
public abstract class SnmpRootPanel extends JPanel implements ActionListener{
	protected CommandContext m_commandContext = null;
	protected ObjService m_param = null;
	protected ResourceBundle m_resourceBundle = null;
	public ObjResource m_config = null;
	private int m_iTitleBarHeight = -1;
	/**
	 * Default of 222 pixels, replaced by the config values in initRootPanel.
	 */
	public int m_height = 222;
	public int m_width = 222;
	/**
	 * Stays null until a subclass first sizes itself; GeneralSnmpRootPane uses it as a once-only
	 * flag.
	 */
	protected Insets m_isDialogInsets = null;
	
	/**
	 * Device index taken from INDEX_IN_MIB; only the MgtObject overload sets it.
	 */
	protected String m_devInstance  = null;

	public boolean initRootPanel(CommandContext context,MgtObject object) {
		m_devInstance = object.getObjectInfo().getStringValue("INDEX_IN_MIB");
		m_commandContext = (CommandContext) context.clone();
		m_param = new ObjService();
		m_resourceBundle = m_commandContext.getCurrentResourceBundle();
		Hashtable table = (Hashtable) m_commandContext.get("OPTION");
		// Hashtable.clone is a shallow copy, so adding or removing keys in m_param leaves the
		// context's own table unchanged.
		m_param.setCurrentHashtable((Hashtable) table.clone());
		ObjService shelfView =  object.getProfile();
		// ContainerPanel-对应的配置项
		ObjService rootPanelItems = shelfView.objectAt("RootPane", 0);
		// ObjService 转 ObjResource
		m_config = Utilities.ObjService2ObjResource(rootPanelItems);
		
		// 设置高度
		m_height = m_config.getIntValue("Height");
		
		//设置宽度
		m_width = PanelUtilities.getIntegerWidth(m_commandContext,(ObjService)Utilities.ObjResource2ObjService(m_config),"Width","222");
		// Height comes straight from the config, while Width goes through PanelUtilities with
		// "222" passed as the default; the panel is sized before initView runs.
		setSize(m_width,m_height);

		boolean result = initView();
		return result;
	}
	
	/**
	 * 根据给定的配置项初始化内容面板。
	 */
	public boolean initRootPanel(CommandContext context,ObjService rootItem) {
		
		m_commandContext = (CommandContext) context.clone();
		m_param = new ObjService();
		m_resourceBundle = m_commandContext.getCurrentResourceBundle();
		Hashtable table = (Hashtable) m_commandContext.get("OPTION");
		m_param.setCurrentHashtable((Hashtable) table.clone());
		// ContainerPanel-对应的配置项
		if (rootItem == null)
			return false;
		// Reached only with a non-null rootItem; a null rootItem returns false after the context
		// was already cloned.
		m_config = Utilities.ObjService2ObjResource(rootItem);

		// 设置高度
		m_height = m_config.getIntValue("Height");
		
		//设置宽度
		m_width = PanelUtilities.getIntegerWidth(m_commandContext,(ObjService)Utilities.ObjResource2ObjService(m_config),"Width","222");
	
		setSize(m_width,m_height);

		boolean result = initView();
		return result;
	}
	
	/**
	 * 把面板进行居中显示
	 *
	 */
	protected void setCenterToDeskTop(){
		// Centers on the screen; a 513x395 panel on a 1920x1080 screen goes to (703, 342), with
		// integer division dropping the half pixel.
		int ph = (int) Toolkit.getDefaultToolkit().getScreenSize().getHeight();
		int pw = (int) Toolkit.getDefaultToolkit().getScreenSize().getWidth();
		int h = getHeight();
		int w = getWidth();
		try {
			setLocation((pw - w) / 2, (ph - h) / 2);
		} catch (Exception ex) {
			Logger logger = LogFactory.getLogger(m_commandContext.getDeviceType());
			logger.error("Error: " + ex.toString());
			ServerUtilities.debug(ex);
		}
	}

	/**
	 * Called last in initRootPanel, whose return value is whatever this returns.
	 */
	abstract public boolean initView();
	
	abstract public void clear();

	abstract public void actionPerformed(ActionEvent event);
}
