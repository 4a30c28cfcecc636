package com.velsano.ems.platform.client.panel;

import com.velsano.ems.viewWork.command.CommandContext;
import com.velsano.ems.viewWork.command.CommandManager;

import java.util.ResourceBundle;

import javax.swing.JPanel;

/**
 * Base for root panels. initParam clones the context and caches its bundle before calling
 * initView.
 */
public abstract class UnitRootPanel extends JPanel {

	/* 选项所属的命令管理器 */
	protected CommandManager m_commandManager = null;

	/* 视图输入参数 */
	protected CommandContext m_commandContext = null;

	/* 资源绑定器 */
	protected ResourceBundle m_resourceBundle = null;

	/**
	 * 根据上下文初始化参数并加载显示控件。
	 * 
	 * @param command_context
	 *            命令输入参数
	 */
	public void initParam(CommandContext command_context) {

		// store the render configure
		m_commandContext = (CommandContext) command_context.clone();
		// put the resourcebundle to local variable
		m_resourceBundle = m_commandContext.getCurrentResourceBundle();

		// Runs last, so subclasses can rely on both fields being set.
		initView();
	}

	/**
	 * 抽象方法，用于根据上下文加载显示控件。
	 */
	public abstract void initView();

	/**
	 * 抽象方法，刷新面板内容。
	 */
	public abstract void refresh();

}
