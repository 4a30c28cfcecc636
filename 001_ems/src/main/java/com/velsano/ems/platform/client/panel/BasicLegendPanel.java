/*
 * Base for legend panels that receive their owner and command context in one call and then build
 * their UI.
 */
package com.velsano.ems.platform.client.panel;

import com.velsano.ems.viewWork.command.CommandContext;

import java.util.ResourceBundle;

import javax.swing.JComponent;

import net.infonode.VPanel;

public abstract class BasicLegendPanel extends VPanel {

	protected CommandContext m_commandContext = null;

	protected ResourceBundle resource = null;

	protected JComponent m_parent = null;

	public void BasicLegendPanel() {

	}

	/**
	 * Fills the context, owner and resource bundle before calling the subclass initView, so
	 * initView can use all three; a null context throws before initView runs.
	 */
	public void initParam(JComponent owner, CommandContext commandContext) {
		m_commandContext = commandContext;
		m_parent = owner;
		resource = m_commandContext.getCurrentResourceBundle();
		
		initView();
	}

	public abstract void initView();
}
