/*
 * Base for panels that display one managed unit, with initParam as the entry point. It clones the
 * command context, takes its resource bundle, stores the object and derives m_devIndex,
 * m_deviceType and iLevelIndex from the object's info. It then builds the GeneralSnmpRootPane
 * through getProperityPanel and returns whatever the subclass's initView reports, so subclasses
 * can rely on these fields and m_rootPanel being set when initView runs.
 */
package com.velsano.ems.platform.client.panel;

import com.velsano.ems.platform.client.dialog.GeneralSnmpRootPane;
import com.velsano.ems.platform.client.model.MgtObject;
import com.velsano.ems.platform.client.view.CommNEBrowser;
import com.velsano.ems.viewWork.command.CommandContext;
import com.velsano.ems.viewWork.command.CommandManager;

import java.util.ResourceBundle;

import javax.swing.JPanel;

public abstract class RCUnitPanel extends JPanel
{
	/* 选项所属的命令管理器 */
	protected CommandManager m_commandManager = null;

	/* 视图输入参数 */
	protected CommandContext m_commandContext = null;

	/* 资源绑定器 */
	protected ResourceBundle m_resourceBundle = null;

	/* 面板所属的浏览器 */
	protected CommNEBrowser m_browser = null;
	
	public GeneralSnmpRootPane m_rootPanel = null;

	public int m_deviceType = 0;

	public String m_devIndex = "";
	
	public int iLevelIndex = 0;
	protected MgtObject m_object; 
	
	/**
	 * 根据上下文初始化参数并加载显示控件。
	 * 
	 * @param commandContext
	 *            命令输入参数
	 * @param object
	 *            管理对象
	 * @return 是否加载成功
	 */
	public boolean initParam(CommandContext commandContext, MgtObject object)
	{
		// store the render configure
		this.m_commandContext = (CommandContext) commandContext.clone();
		// put the resourcebundle to local variable
		m_resourceBundle = m_commandContext.getCurrentResourceBundle();
		m_object = object;
		
		// A missing INDEX_IN_MIB value would make the indexOf call below throw.
		String phyId = object.getObjectInfo().getStringValue("INDEX_IN_MIB");
		int dotIndex = phyId.indexOf(".");
		// Keeps the text after the first dot: "3.7" gives "7" and "1.2.3" gives "2.3"; with no dot
		// indexOf returns -1, so substring(0) keeps the whole string.
		phyId = phyId.substring(dotIndex+1);
		m_devIndex =phyId;
		
		m_deviceType = object.getObjectInfo().getIntValue("TYPE_IN_MIB");
		
		iLevelIndex = object.getObjectInfo().getIntValue("LAYER");
		
		// 构建属性配置面板。
		getProperityPanel();
		
		// 构建面板控件。
		return initView();
	}

	/**
	 * 抽象方法，用于根据上下文加载显示控件。
	 * 
	 * @return 是否加载成功
	 */
	public abstract boolean initView();

	/**
	 * 构建属性配置面板。
	 */
	public void getProperityPanel()
	{
		// Reads m_commandContext and m_object, so this must run after initParam has set them.
		m_rootPanel = new GeneralSnmpRootPane();
		m_rootPanel.initRootPanel(m_commandContext, m_object);
	}

	/**
	 * 抽象方法，用于刷新面板。
	 */
	public abstract void refreshChaiss();

	/**
	 * 用于设置面板所属的浏览器。
	 * 
	 * @param browser
	 *            面板所属的浏览器。
	 */
	public void setNEBrowser(CommNEBrowser browser)
	{
		m_browser = browser;
	}

	/**
	 * 抽象方法，用于销毁视图面板。
	 */

	public abstract void destoryView();

	public abstract CommNEBrowser getSelfBrowser();

	/**
	 * 返回加载完毕的属性配置面板。
	 * 
	 * @return 配置属性面板。
	 */
	public GeneralSnmpRootPane getPropertyConfigPanel()
	{
		// Returns null until initParam has called getProperityPanel.
		return m_rootPanel;
	}

}
