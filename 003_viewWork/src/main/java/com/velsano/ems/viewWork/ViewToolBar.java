/*
 * Builds a Swing toolbar from the toolbar section of the command context's current shelf view and
 * routes button clicks to commands. The constructor sets non-floating, non-rollover defaults, then
 * initFromPropertyFile calls buildToolBar, which may override those flags and adds a button or
 * separator for each row the manager's work mode accepts. Each built button has this toolbar as
 * listener and a command registered under it in the CommandManager. actionPerformed looks that
 * command up by event source and runs it through the manager. clear detaches and removes the
 * tracked buttons once, and finalize calls it.
 */
package com.velsano.ems.viewWork;

import com.velsano.ems.viewWork.command.Command;
import com.velsano.ems.viewWork.command.CommandContext;
import com.velsano.ems.viewWork.command.CommandManager;
import com.velsano.ems.viewWork.tools.ObjResource;
import com.velsano.nms.platform.client.Operator;
import com.velsano.nms.platform.client.SecurityCenter;
import com.velsano.nms.platform.client.ui.JExtendButton;
import com.velsano.nms.platform.client.ui.JExtendToggleButton;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.URL;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JToolBar;

/**
 * ToolBar
 */
public class ViewToolBar
    extends JToolBar
    implements ActionListener {

    /**
     * 工具栏按钮
     */
    protected Vector<AbstractButton> m_systemButtons = new Vector<AbstractButton>();

    /**
     * Holds the command registry and work-mode checks; nulled by clear.
     */
    private CommandManager m_commandManager = null;
    private CommandContext m_context = null;

    /**
     * 资源是否已经被回收
     */
    private boolean isCleared = false;
    
    

    /**
     * ToolBar 的构造函数
     * @param conManager CommandManager
     */
    public ViewToolBar(CommandManager conManager) {
        super();

        // These defaults stay in effect when the shelf view has no toolbar row.
        setFloatable(false);
        setRollover(false);
        m_commandManager = conManager;

        m_context = conManager.getCommandContext();
        
        // Must follow the m_context assignment, since building reads the shelf view from it.
        initFromPropertyFile();
    }
    
    /**
     * 回收资源
     */
    public void clear() {
        // clear may run from an explicit call and again from finalize; the flag makes the second
        // call return at once.
        if (isCleared) {
            return;
        }

        for (int i = 0; i < m_systemButtons.size(); i++) {
            AbstractButton menuItem = (AbstractButton) m_systemButtons.get(i);
            menuItem.removeActionListener(this);
            // Buttons already detached are skipped instead of failing.
            if (menuItem.getParent() != null) {
                menuItem.getParent().remove(menuItem);
            }
        }

        // Also removes separators and anything added by insertButtons, which the list does not
        // hold.
        this.removeAll();

        m_systemButtons.clear();
        m_commandManager = null;
        m_context = null;

        isCleared = true;
    }

    /**
     * 回收资源
     *
     * @throws Throwable
     */
    public void finalize() throws Throwable {
        clear();
    }
    
    /**
	 * 根据属性文件信息构建工具栏
	 * @return boolean
	 */
	public boolean initFromPropertyFile() {
		ObjResource  objRoot = m_context.getCurrentShelfView();
		// A null shelf view leaves the default empty toolbar; true is returned either way.
		if (objRoot != null) {
			ViewToolBar toolBar = this;
			buildToolBar(objRoot, toolBar);
		}
		return true;
	}

    /**
	 * 创建工具栏
	 * 
	 * @param objRoot
	 *            ObjResource
	 * @param toolBar
	 *            JToolBar
	 */
	protected void buildToolBar(ObjResource objRoot, JToolBar toolBar) {
		try {
			// objRoot is not used; the shelf view is read again from the context, the same source
			// initFromPropertyFile used.
			ObjResource obj = m_context.getCurrentShelfView();

			// With no toolbar row the constructor defaults stay; otherwise only the first toolbar
			// row is used.
			if (obj.rowSize("toolbar") == 0) {
				return;
			}

			ObjResource objToolBar = obj.objectAt("toolbar", 0);

			String strFloat = objToolBar.getStringValue("Float");
			String strHover = objToolBar.getStringValue("Hover");
			objToolBar.getStringValue("InsertAfter");
			// Floating and rollover are on only when the value is true ignoring case; any other
			// value, empty included, turns them off.
			toolBar.setFloatable(strFloat.equalsIgnoreCase("true"));
			toolBar.setRollover(strHover.equalsIgnoreCase("true"));

			int iRowSize = objToolBar.rowSize("button");

			for (int i = 0; i < iRowSize; i++) {
				ObjResource objToolbarComponent = objToolBar.objectAt(
						"button", i);

				String strWorkModes = objToolbarComponent
						.getStringValue("WorkModes");
				if (m_commandManager.isWorkingAt(strWorkModes)) {

					// The row name picks the kind: button builds a button, Separator adds a gap,
					// and any other name is ignored.
					if (objToolbarComponent.getStringValue("name")
							.equalsIgnoreCase("button")) {
						AbstractButton jb = buildButton(objToolbarComponent);
						toolBar.add(jb);
						// Only XML-built buttons are tracked here for clear.
						m_systemButtons.addElement(jb);
					} else if (objToolbarComponent.getStringValue("name")
							.equalsIgnoreCase("Separator")) {
						toolBar.addSeparator();
					}
				}
			}
			
			SecurityCenter.getInstance().validate((Container) toolBar);
			updateUI();
		} catch (Exception e) {
			m_context.debugError(e);
			// On failure the rows added so far are still validated, but updateUI is skipped.
			SecurityCenter.getInstance().validate((Container) toolBar);
		}
	}
    
    /**
     * 创建按钮
     * @param objToolBar ObjResource
     * @return AbstractButton 创建的按钮
     */
    protected AbstractButton buildButton(ObjResource objToolBar) {
        AbstractButton abstractButton = null;

        String strIcon = objToolBar.getStringValue("Icon");
        String strToolTip = objToolBar.getStringValue("ToolTip");
        String strBooleanBind = objToolBar.getStringValue("BooleanBind");
        objToolBar.getStringValue("Label");
        String strClassName = objToolBar.getStringValue("Class");
        int permission = -1;

        try{
            permission = objToolBar.getIntValue("permission");
        	}
        catch(Exception intE){
        	permission = -1;
        }

        boolean isBoolean = strBooleanBind.equalsIgnoreCase("true");

        Component comp = new Component() {}
            ;

        // Icon paths resolve through the class loader of an anonymous Component subclass declared
        // in this class, which is the loader that loaded this toolbar code.
        ClassLoader cl = comp.getClass().getClassLoader();
        URL urlImage = cl.getResource(strIcon);

        AbstractButton jButton = null;
        JExtendToggleButton jToggleButton = null;

        // When the icon resource is missing, a button with no text or icon is made and BooleanBind
        // is ignored, so no toggle is created.
        if (urlImage == null) {
            jButton = new JExtendButton("");
        }
        else {
            ImageIcon imageIcon = new ImageIcon(urlImage);

            // BooleanBind true gives a toggle button, initially selected when Check is true
            // ignoring case.
            if (isBoolean) {
                String strCheck = objToolBar.getStringValue("Check");
                boolean isCheck = strCheck.equalsIgnoreCase("true");
                jToggleButton = new JExtendToggleButton(imageIcon);
                
                jToggleButton.setSelected(isCheck);
                jButton = jToggleButton;
            }
            else {
                jButton = new JExtendButton(imageIcon);
            }
        }

        // A row without a Class is shown disabled and gets no command, so actionPerformed finds
        // none for it.
        if (strClassName.equals("")) {
            jButton.setEnabled(false);
        }
        else {
            m_commandManager.addToolBarCommand(jButton, strClassName);
        }

        abstractButton = jButton;

        // Tooltip text comes only from the current bundle; if the lookup fails the button has no
        // tooltip, unlike menu items, which fall back to the key.
        try {
        	abstractButton.setToolTipText(m_context.
                                        getCurrentResourceBundle().getString(
                strToolTip));
        }
        catch (Exception ex) {}

        // This toolbar, not the manager, listens to the button and dispatches through
        // actionPerformed.
        abstractButton.addActionListener(this);
        // Permission handling casts to Operator, so both extended button classes must implement
        // it; the type is 2 when operationtype is W in any case, else 1, and a failing lookup
        // keeps 1.
        if(permission!=-1){
        	((Operator)abstractButton).setOperationID(permission);
        	// 1 = read, 2 = write
        	int operationType=1;
        	try{
        		if(objToolBar.getStringValue("operationtype").equalsIgnoreCase("W"))
        			operationType=2;
        	}
        	catch(Exception e){
        		
        	}
        	((Operator)abstractButton).setOperationType(operationType);
        }
        return abstractButton;
    }

    /**
     * 得到工具栏控件JToolBar
     *
     * @return JToolBar 工具栏控件
     */
    public JToolBar getToolBar() {
        return this;
    }

    /**
     * 在工具栏末尾添加一个按钮（或分隔条）
     *
     * @param jButton JButton 插入的按钮（如果jButton为null,则插入一条分割条）
     * @param strClassName String 按钮动作类名
     * @param pos int 未使用
     */
    public void insertButtons(JButton jButton,
                              String strClassName, int pos) {
        // The button gets a command, but this method neither adds this toolbar as its listener nor
        // tracks it in m_systemButtons, so clicks reach actionPerformed only if the caller adds
        // the listener, and clear does not detach it.
        if (jButton != null) {
            add(jButton);
            m_commandManager.addToolBarCommand(jButton, strClassName);

        }else{
            addSeparator();
        }
        updateUI();
    }

    /**
     * 捕捉按钮事件
     *
     * @param e ActionEvent
     */
    public void actionPerformed(ActionEvent e) {
        Object objSrc = e.getSource();

        if (objSrc instanceof AbstractButton) {
            Command cmd = m_commandManager.getToolBarCommand(objSrc);

            // Buttons without a registered command, such as disabled ones lacking a Class, are
            // ignored; otherwise the manager runs the command with this toolbar as source.
            if (cmd != null) {
                m_commandManager.execImpl(this, cmd,
                                          m_commandManager.getCommandContext(),
                                          false);
            }
        }
    }
    
}
