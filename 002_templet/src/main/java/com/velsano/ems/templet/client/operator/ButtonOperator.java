/*
 * Base for configurable buttons that also offer a menu item. getButtonOperator instantiates a
 * subclass by reflection from a Class name taken either from a single ButtonOperator child of the
 * node info or from a template resource. It then passes in the parent panel, the command context
 * and the configuration before calling init, so the subclass can build its controls from them.
 * validate can later disable both controls when the security check fails.
 */
package com.velsano.ems.templet.client.operator;

import com.velsano.ems.templet.util.DumpUtil;
import com.velsano.ems.viewWork.command.CommandContext;
import com.velsano.ems.viewWork.tools.ObjResource;
import com.velsano.nms.platform.client.DefaultOperator;
import com.velsano.nms.platform.client.SecurityCenter;
import com.velsano.nms.platform.cnet.ObjService;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JButton;
import javax.swing.JMenuItem;

/**
 * @功能：操作基类
 */
public abstract class ButtonOperator implements ActionListener, MouseListener
{
	public static final String CLASS_NAME = "ButtonOperator";
	protected CommandContext m_commandContext = null;
	protected ObjService m_mibNodeInfo = null;
	protected ObjResource m_buttonInfo = null;
	protected Object m_parent = null;
	protected JButton m_btnCustom = null;
	protected JMenuItem m_menuItem = null;
	/**
	 * Starts true, and nothing in this class changes it.
	 */
	protected boolean isEnableAtRonly = true;
	
	public void setCommandContext(CommandContext commandContext)
	{
		m_commandContext = commandContext;
	}
	
	public boolean isEnableAtRonly()
	{
		return isEnableAtRonly;
	}
	
	/**
	 * Asks SecurityCenter to validate a DefaultOperator with code 20 and operation type 2. On
	 * refusal, whichever controls exist are disabled, and nothing is re-enabled on success. It
	 * only has effect after init has created the controls.
	 */
	public void validate() {
		com.velsano.nms.platform.client.Operator op = new DefaultOperator(20);
		op.setOperationType(2);
		if (!SecurityCenter.getInstance().validate(op)) {
			if (m_btnCustom != null) {
				m_btnCustom.setEnabled(false);
			}
			if (m_menuItem != null) {
				m_menuItem.setEnabled(false);
			}
		}
	}
	
	/**
	 * 设置父面板
	 * 
	 * @param parent
	 *            Panel
	 * 
	 * @return void
	 * 
	 * @其它说明 无
	 */
	public void setParent(Object parent)
	{
		m_parent = parent;
	}
	
	/**
	 * The two overloads fill different fields, so a subclass gets either the node info or the
	 * button resource and the other stays null.
	 */
	public void setBottonInfo(ObjService mibNodeInfo)
	{
		m_mibNodeInfo = mibNodeInfo;
	}
	
	public void setBottonInfo(ObjResource buttonInfo)
	{
		m_buttonInfo = buttonInfo;
	}
	
	/**
	 * 构造Operator
	 * 
	 * @param commandContext
	 *            ，mibNodeInfo，panel
	 * 
	 * @return buttonOperator
	 * 
	 * @throws 无
	 * 
	 * @其它说明 无
	 */
	public static ButtonOperator getButtonOperator(CommandContext commandContext, ObjService mibNodeInfo,
		Object panel)
	{
		ButtonOperator buttonOperator = null;
		try
		{
			String strOperatorClass = "";
			// Zero or several ButtonOperator children both yield null.
			if (1 != mibNodeInfo.objectSize("ButtonOperator"))
			{
				return buttonOperator;
			}
			strOperatorClass = mibNodeInfo.objectAt(
				"ButtonOperator", 0).getStringValue("Class");
			if (strOperatorClass.equalsIgnoreCase(""))
			{
				return buttonOperator;
			}
			DumpUtil.debug("Operator [" + strOperatorClass
				+ "] construct...");
			buttonOperator = (ButtonOperator) Class.forName(
				strOperatorClass).newInstance();
			// init must come last because subclasses read m_parent and the configuration there;
			// AddButtonOperator, for example, casts m_parent in init.
			buttonOperator.setParent(panel);
			buttonOperator.setCommandContext(commandContext);
			buttonOperator.setBottonInfo(mibNodeInfo);
			buttonOperator.init();
		} catch (Exception e)
		{
			// Errors are only logged. A bad class name yields null, while a failing init still
			// returns the constructed operator.
			DumpUtil.debug(e);
		}
		return buttonOperator;
	}
	
	/*
	 * Button参数信息存放在模版中
	 */
	public static ButtonOperator getButtonOperator(CommandContext commandContext, ObjResource buttonInfo,
		Object panel)
	{
		ButtonOperator buttonOperator = null;
		try
		{
			// Here the resource itself holds the Class name, so no child lookup is needed.
			String strOperatorClass = buttonInfo.getStringValue("Class");
			if (strOperatorClass.equalsIgnoreCase(""))
			{
				return buttonOperator;
			}
			DumpUtil.debug("Operator [" + strOperatorClass
				+ "] construct...");
			buttonOperator = (ButtonOperator) Class.forName(
				strOperatorClass).newInstance();
			buttonOperator.setParent(panel);
			buttonOperator.setCommandContext(commandContext);
			buttonOperator.setBottonInfo(buttonInfo);
			buttonOperator.init();
		} catch (Exception e)
		{
			DumpUtil.debug(e);
		}
		return buttonOperator;
	}
	
	/**
	 * 初始化的抽象方法
	 * 
	 * @调用说明 子类需要进行实现
	 * @其它说明 无
	 */
	public abstract void init();
	
	/**
	 * 获取JButton的抽象方法
	 * 
	 * @调用说明 子类需要进行实现
	 * 
	 * @其它说明 无
	 */
	public abstract JButton getButton();
	
	/**
	 * 获取JMenuItem的抽象方法
	 * 
	 * @调用说明 子类需要进行实现
	 * 
	 * @其它说明 无
	 */
	public abstract JMenuItem getMenuItem();  
	
	public abstract void actionPerformed(ActionEvent event);
	/**
	 * Mouse events are ignored by default; subclasses override only the ones they need.
	 */
	public void mouseClicked(MouseEvent mouseevent){}
	public void mouseEntered(MouseEvent mouseevent){}
	public void mouseExited(MouseEvent mouseevent){}
	public void mousePressed(MouseEvent mouseevent){}
	public void mouseReleased(MouseEvent mouseevent){}
}
