/*
 * Shows the commands available for the selected managed object as a tree and runs one on
 * double-click. On each selection change from the MgtObjectController, it finds the shelf-view
 * bean whose name equals the object's bean name. It takes that bean's popupmenu, or the shelf
 * view's menubar if no bean matches, and rebuilds the tree from its menuitem entries. The
 * controller's currentObject, set from the selection event, is the target passed to the command
 * manager.
 */
package com.velsano.ems.platform.client.tree;

import com.velsano.ems.platform.client.MgtObjectController;
import com.velsano.ems.platform.client.event.MgtObjectViewEvent;
import com.velsano.ems.platform.client.event.MgtObjectViewListener;
import com.velsano.ems.platform.client.model.MgtObject;
import com.velsano.ems.platform.client.util.CommandManagerUtil;
import com.velsano.ems.platform.client.util.ContextManager;
import com.velsano.ems.platform.util.FrameworkConstants;
import com.velsano.ems.viewWork.command.Command;
import com.velsano.ems.viewWork.command.CommandContext;
import com.velsano.ems.viewWork.tools.ObjResource;
import com.velsano.nms.platform.client.SecurityCenter;
import com.velsano.nms.platform.client.ui.JExtendTree;

import java.awt.event.MouseEvent;

import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;

public class CommandTree extends JExtendTree
        implements MgtObjectViewListener, FrameworkConstants {
	private static final long serialVersionUID = 5919912132283630287L;
	protected CommandContext context;
    protected MgtObjectController controller;
    protected MgtObject model;

    public CommandTree(CommandContext context) {
        this.context = context;
        // Registers for view events and builds the first tree at once, so context must be non-null
        // and the controller must already hold an object.
        controller = ContextManager
                .getMgtObjectController(context.getParams());
        controller.addMgtObjectViewListener(this);
        loadTaskTree(controller.getMgtObject());
    }

    /**
     * Leaves context and controller null; setCommandContext alone neither registers a listener nor
     * builds a tree.
     */
    public CommandTree() {
    }

    /**
     * Unregisters from the controller and drops references so the tree no longer reacts to
     * selection changes.
     */
    public void clear() {
        try {
            if (controller != null) {
                controller.removeMgtObjectViewListener(this);
            }
            model = null;
            context = null;
            controller = null;
        } catch (Exception e) {
            fwk.debug(e);
        }
    }

    public void setCommandContext(CommandContext context) {
        this.context = context;
    }

    public void mouseClicked(MouseEvent evt) {
        // 双击鼠标启动相应的Command
        if (evt.getClickCount() == 2) {
            // The source is cast to CommandTree and its selection to CommandTreeNode, so only this
            // tree's own nodes are expected.
            launchCommand((CommandTreeNode) ((CommandTree) evt.getSource())
                    .getSelectedTreeNode());
        }
    }

    protected void launchCommand(CommandTreeNode commandNode) {
        try {
            context.debugError("TaskAction launchCommand.. ");
            ObjResource info = (ObjResource) commandNode
                    .getUserObject();
            // 二级菜单不产生任何操作
            if (info.getStringValue("value").equals("") ||
                    info.getStringValue("value").equalsIgnoreCase("menu")) {
                return;
            }

            // The controller is looked up again from the context params rather than taken from the
            // field. A command runs only when one is found for the item and a selection event has
            // been recorded. The item is stored under ContextConfig first so the command can read
            // it.
            MgtObjectController controller = ContextManager
                    .getMgtObjectController(context.getParams());
            Command cmd = CommandManagerUtil.getCommand(info);
            if (cmd != null && info != null
                    && controller.currentObject != null) {
                context.put("ContextConfig", info);
                context.getCommandManager().execImpl(null, cmd, controller.currentObject,false);
            }
        } catch (Exception e) {
            // Any failure while launching is logged and swallowed, leaving the tree usable.
            fwk.debug(e);
        }
    }

    public void onMgtObjectViewChanged(MgtObjectViewEvent event) {
        // Only SELECTED_CHANGED events rebuild the tree; currentObject is updated before the null
        // check, so a selection with no view still changes the launch target.
        if (!event.getType().equals("SELECTED_CHANGED"))
            return;
        controller.currentObject = event;

        Object item = event.getMgtObjectView();
        if (item == null)
            return;

        // From an MgtObjectTree the object comes from its selected node; from any other view it
        // comes from the event.
        if (item instanceof MgtObjectTree) {
            MgtObjectTree mgtTree = (MgtObjectTree) item;
            model = mgtTree.getSelectedTreeNode()
                    .getMgtObject();
        }
        else {
            model = event.getMgtObject();
        }
        loadTaskTree(model);
    }

    public void loadTaskTree(MgtObject bean) {
        String strElementType = bean.getBeanName();

        ObjResource shelfVeiw = context.getCurrentShelfView();
        // 创建Tree的开始节点
        ObjResource osShelfRoot = new ObjResource();
        osShelfRoot.setValue("name", bean.toString());
        ObjResource taskTree = null;
        // 在ShelfView下面找到有子元素popupmenu
        // 查询TaskXML，直到匹配到相应的类型
        ObjResource bean1 = null;
        for (int i = 0; i < shelfVeiw.objectSize("bean"); i++) {
            bean1 = shelfVeiw.objectAt("bean", i);
            // Bean names are compared ignoring case, and only the first popupmenu of the first
            // matching bean is used.
            if (bean1.getStringValue("name").equalsIgnoreCase(
                    strElementType)) {
                // 匹配到相应的TaskXML信息
                // 在ShelfView下面的相应的bean下，查找popupmenu
                taskTree = bean1.objectAt("popupmenu", 0);
                break;
            }
        }

        // 没有找到相应的bean,则找menu
        if (taskTree == null) {
            taskTree = shelfVeiw.objectAt("menubar", 0);
            fwk.debug("TaskTree : cannot found bean, type is ["
                    + strElementType + "]");
        }
        // 先生成CommandTreeNode
        CommandTreeNode rootNode = new CommandTreeNode(context,
                osShelfRoot);
        getCmdTree(rootNode, taskTree);
        this.setRootNode(rootNode);
        // Security validation runs after the root is set, so it sees the finished tree.
        SecurityCenter.getInstance().validate(this);
    }

    protected void getCmdTree(CommandTreeNode parentNode, ObjResource osCmd) {
        // Recurses into each menuitem whose value is menu, so nesting depth follows the resource;
        // separators are skipped and every other item becomes a leaf.
        for (int i = 0; i < osCmd.objectSize("menuitem"); i++) {
            ObjResource child = osCmd.objectAt("menuitem", i);
            // 如果是分隔符，则不显示
            if (child.getStringValue("value").
                equalsIgnoreCase("separator"))
                continue;
            // 如果是层，则创建新的二级菜单
            if (child.getStringValue("value").
                equalsIgnoreCase("menu")) {
                CommandTreeNode childNode = new CommandTreeNode(context,
                        child);
                getCmdTree(childNode, child);
                parentNode.add(childNode);
            }
            else {
                CommandTreeNode childNode = new CommandTreeNode(context,
                        child);
                parentNode.add(childNode);
            }
        }
    }

    /**
     * 设置根节点
     * @param rootNode
     */
    protected void setRootNode(TreeNode rootNode)
    {
    	// The root is swapped in after the reload, then expendAll opens every level of the new
    	// tree.
    	DefaultTreeModel treeModel = (DefaultTreeModel) this.getModel();
        treeModel.reload();
        treeModel.setRoot(rootNode);
        this.expendAll();
    }
    
  
}
