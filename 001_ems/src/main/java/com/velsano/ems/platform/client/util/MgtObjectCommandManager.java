/*
 * Command manager for managed-object trees and views that turns UI events into controller
 * notifications, opened views and popup menus. Selection changes and tree clicks become
 * SELECTED_CHANGED MgtObjectViewEvents. These go to the MgtObjectController that ContextManager
 * finds from the command context's option resource. The last clicked tree node is remembered, so
 * clicking it again fires no new event, and its user object travels with later events as
 * "lastSelected". Before each command runs, execImpl writes card instance data into the context's
 * "ContextConfig" resource.
 */
package com.velsano.ems.platform.client.util;

import com.velsano.ems.platform.client.MgtObjectController;
import com.velsano.ems.platform.client.command.ModuleConfigCommand;
import com.velsano.ems.platform.client.event.MgtObjectViewEvent;
import com.velsano.ems.platform.client.model.CardMgtObject;
import com.velsano.ems.platform.client.model.ChassisMgtObject;
import com.velsano.ems.platform.client.tree.MgtObjectTree;
import com.velsano.ems.platform.client.tree.MgtObjectTreeNode;
import com.velsano.ems.platform.client.view.CardView;
import com.velsano.ems.platform.client.view.ChassisBrowserView;
import com.velsano.ems.platform.client.view.MgtObjectView;
import com.velsano.ems.platform.client.view.MgtView;
import com.velsano.ems.platform.util.FrameworkConstants;
import com.velsano.ems.templet.util.Utilities;
import com.velsano.ems.viewWork.command.Command;
import com.velsano.ems.viewWork.command.CommandContext;
import com.velsano.ems.viewWork.command.CommandManager;
import com.velsano.ems.viewWork.tools.ObjResource;
import com.velsano.nms.platform.cnet.ObjService;
import com.velsano.nms.util.ne.event.ClickEvent;
import com.velsano.nms.util.ne.event.PopupEvent;
import com.velsano.nms.util.ne.event.SelectionEvent;
import com.velsano.nms.util.ne.graphic.Card;
import com.velsano.nms.util.ne.graphic.Element;

import java.util.Hashtable;

import javax.swing.JPopupMenu;

/**
 * 管理对象命令管理器
 * 
 */
public class MgtObjectCommandManager extends CommandManager implements FrameworkConstants {
    /**
     * Builds popup menus for this manager; the constructor registers this manager with it.
     */
    protected PopupMenuManager popupMenuManager;

    /**
     * Holds at most one entry, the last clicked tree node, under the MgtObjectTreeNode class name;
     * only doMgtObjectTreeClicked writes it.
     */
    protected Hashtable<String, MgtObjectTreeNode> lastSelected = new Hashtable<String, MgtObjectTreeNode>();

    public MgtObjectCommandManager(String elementType) {
        super(elementType);
        popupMenuManager = new PopupMenuManager();
        popupMenuManager.register(this);
    }// end constructor

    /**
     * Only sources that are MgtObjectViews produce an event; exceptions are logged.
     */
    public void onSelectionChanged(SelectionEvent event) {
        System.err.println("onSelectionChanged..." );
        try {
            if (event.getSource() instanceof MgtObjectView) {
                MgtObjectView view = (MgtObjectView) event.getSource();
                fireMgtObjectViewEvent(view);
            }
        } catch (Exception e) {
           fwk.debug(e);
        }
    }// end onSelectionChanged

    /**
     * Turns the option resource into an ObjService so that its EMSIdentifier finds the matching
     * context and controller.
     */
    protected void fireMgtObjectViewEvent(MgtObjectView view) {
        MgtObjectViewEvent event = new MgtObjectViewEvent(view.getMgtObject(), view,
                "SELECTED_CHANGED");
        MgtObjectTreeNode last = lastSelected.get(MgtObjectTreeNode.class.getName());
        System.err.println(lastSelected);
        // Present only after a tree node has been clicked at least once.
        if (last != null) {
            event.setUserData("lastSelected", last.getUserObject());
        }
        MgtObjectController controler = ContextManager.getMgtObjectController(Utilities
                .ObjResource2ObjService(getCommandContext().getOption()));
        controler.fireMgtObjectViewEvent(event);
    }// end fireMgtObjectViewEvent

    /**
     * The event source must be an MgtObjectTree, since it is cast without a check. Nodes are
     * compared by identity.
     */
    public void doMgtObjectTreeClicked(ClickEvent e) {
        Object source = e.getSource();
        MgtViewManager viewManager = ModelUtil.getMgtViewManager(getCommandContext());
        MgtObjectTree tree = (MgtObjectTree) source;
        MgtObjectTreeNode treeNode = tree.getSelectedTreeNode();
        MgtObjectTreeNode last = lastSelected.get(MgtObjectTreeNode.class.getName());
        // Fires before lastSelected is updated, so the event's "lastSelected" is the previously
        // clicked node, not the current one.
        if (treeNode != last) {
            fireMgtObjectViewEvent(tree);
        }
        lastSelected.put(MgtObjectTreeNode.class.getName(), treeNode);

        // Only click type 1 opens or focuses a view. Other types only update the selection.
        if (e.getType() == 1) {
            // 打开配置窗口
            if (treeNode.getMgtObject() instanceof ChassisMgtObject) {
                // Open views are matched by CHASSIS_ID against their view id. A new browser is
                // initialised and refreshed before it is added, so it shows data when it appears.
                MgtView view = viewManager.getViewById(treeNode.getMgtObject().getObjectInfo()
                        .getStringValue("CHASSIS_ID"));
                if (view == null) {
                    ChassisBrowserView browser = new ChassisBrowserView("", null, null);
                    browser.init(getCommandContext(), treeNode.getMgtObject());
                    browser.refresh();
                    viewManager.addMgtView(browser);
                } else {
                    viewManager.activeView(view);
                }// end if
            } else if (treeNode.getMgtObject() instanceof CardMgtObject) {
                // An unmatched card is opened by running ModuleConfigCommand on it rather than by
                // building a view here.
                MgtView view = viewManager.getViewById(treeNode.getMgtObject().getObjectInfo()
                        .getStringValue("CARD_ID"));
                if (view == null) {
                    ModuleConfigCommand command = new ModuleConfigCommand();
                    command.exec(getCommandContext(), treeNode.getMgtObject());
                } else {
                    viewManager.activeView(view);
                }//end if
            }// end if
        }// end if
    }// end doMgtObjectTreeClicked

    /**
     * Tree clicks go to doMgtObjectTreeClicked. The checks after that return early for a CardView
     * or Card with no parameter, an Element whose type is 0 or less, and any source that is not a
     * Card.
     */
    public void onClicked(ClickEvent event) {
        System.out.println("onClicked...");
        Object source = event.getSource();
        try {
            if (source instanceof MgtObjectTree) {
                doMgtObjectTreeClicked(event);
            }
            if (source instanceof CardView) {
                CardView card = (CardView) source;
                ObjService cardobject = (ObjService) card.getParamter();
                if (cardobject == null) {
                    return;
                }
            }//end if
            
            if (source instanceof Element) {
                Element element = (Element) source;
                int type = element.getType();
                if (type <= 0) {
                    return;
                }//end if
            }//end if
            
            if (!(source instanceof Card)) {
                return;
            }//end if
            Card card = (Card) source;
            ObjService cardobject = (ObjService) card.getParamter();
            if (cardobject == null) {
                return;
            }//end if
        } catch (Exception e) {
            getCommandContext().debugError(e);
        }
    }//end onClicked

    /**
     * m_isEnable comes from CommandManager. When it is false, no menu is built and null is
     * returned.
     */
    public JPopupMenu setupPopupMenu(PopupEvent e) {
        if (!m_isEnable) {
            return null;
        }
        System.out.println("setupPopupMenu...");
        return (JPopupMenu) popupMenuManager.dispatch(e);
    }// end setupPopupMenu

    /**
     * Writes the instance data first so that the command runs against the updated ContextConfig.
     */
    public void execImpl(Object parent, Command command, Object clientData,
            boolean interative) {
        setInstance(getCommandContext(), clientData);
        super.execImpl(parent, command, clientData, interative);
    }// end execImpl

    /**
     * Reads the config from the manager's own command context under "ContextConfig".
     */
    protected void setInstance(CommandContext context, Object clientData) {
        ObjResource config = (ObjResource) getCommandContext().get("ContextConfig");
        CommandManagerUtil.setInstance(getCommandContext(), clientData, config);
    }// end setInstance
}
