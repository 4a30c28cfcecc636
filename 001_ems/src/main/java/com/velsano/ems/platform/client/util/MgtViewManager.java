/*
 * Swing panel that hosts an InfoNode docking RootWindow with a fixed layout. Named function views
 * are placed around a central Workspace, and that layout cannot be closed, dragged, undocked or
 * minimized. Function views are stored by name. Management views are added to the Workspace and
 * kept in a list so they can be found by title or id. The manager listens to every view it holds
 * and drops a management view from the list when it closes. setDefaultLayout reads the tree, quick
 * start and alarm list function views during init, so only views set before init are placed.
 */
package com.velsano.ems.platform.client.util;

import com.velsano.ems.platform.client.view.MgtView;
import com.velsano.ems.platform.client.view.Workspace;
import com.velsano.ems.platform.util.FrameworkConstants;

import java.awt.BorderLayout;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JPanel;

import net.infonode.docking.DockingWindow;
import net.infonode.docking.DockingWindowListener;
import net.infonode.docking.OperationAbortedException;
import net.infonode.docking.RootWindow;
import net.infonode.docking.SplitWindow;
import net.infonode.docking.View;
import net.infonode.docking.properties.RootWindowProperties;
import net.infonode.docking.theme.DockingWindowsTheme;
import net.infonode.docking.theme.ShapedGradientDockingTheme;
import net.infonode.docking.util.DockingUtil;
import net.infonode.docking.util.ViewMap;
import net.infonode.util.Direction;

/**
 * 管理视图窗口，主要用于激活与打开
 * 
 */
public class MgtViewManager extends JPanel implements DockingWindowListener, FrameworkConstants {

    public static final String FW_COMMAND_TREE = "FW_COMMAND_TREE";

    public static final String FW_QUICK_START_VIEW = "QUICK_START_VIEW";

    public static final String FW_MGT_OBJECT_TREE_VIEW = "MGT_OBJECT_TREE_VIEW";

    public static final String CURRENT_ALARM_LIST_VIEW = "CURRENT_ALARM_LIST_VIEW";

    /**
     * Given to the RootWindow as its view serializer; nothing in this class adds views to it.
     */
    private ViewMap viewMap = new ViewMap();

    RootWindow rootWindow;

    Workspace workspace;

    /**
     * Function views keyed by names such as the constants above; each one has this manager added
     * as its listener.
     */
    Hashtable<String, MgtView> functionViews = new Hashtable<String, MgtView>();

    // 打开的所有管理视图
    Vector<MgtView> views = new Vector<MgtView>();

    public MgtViewManager() {
        super();
    }// end constructor

    /**
     * The workspace must exist before setDefaultLayout, which places it in the central split.
     */
    public void init() {
        workspace = new Workspace();
        initRootWindow();
        setDefaultLayout();
    }// end init

    /**
     * The theme is added as a super object under the local properties, so the hidden close,
     * maximize and minimize buttons take precedence. Window bars on all four edges are enabled.
     */
    protected void initRootWindow() {
        setLayout(new BorderLayout());
        RootWindowProperties properties = new RootWindowProperties();
        properties.getTabWindowProperties().getCloseButtonProperties().setVisible(false);
        properties.getTabWindowProperties().getMaximizeButtonProperties().setVisible(false);
        properties.getTabWindowProperties().getMinimizeButtonProperties().setVisible(false);
        DockingWindowsTheme theme = new ShapedGradientDockingTheme();
        properties.addSuperObject(theme.getRootWindowProperties());
        rootWindow = new RootWindow(viewMap, null);
        rootWindow.getRootWindowProperties().addSuperObject(properties);
        rootWindow.getWindowProperties().setCloseEnabled(false);
        rootWindow.getWindowProperties().setDragEnabled(false);
        rootWindow.getWindowProperties().setUndockEnabled(false);
        rootWindow.getWindowProperties().setMinimizeEnabled(false);
        rootWindow.getWindowProperties().setUndockOnDropEnabled(false);
        rootWindow.getWindowBar(Direction.UP).setEnabled(true);
        rootWindow.getWindowBar(Direction.LEFT).setEnabled(true);
        rootWindow.getWindowBar(Direction.RIGHT).setEnabled(true);
        rootWindow.getWindowBar(Direction.DOWN).setEnabled(true);
        
        add(rootWindow, BorderLayout.CENTER);
    }// end initRootWindow

    /**
     * The tree takes the top 70% of a left column over quick start. That column takes 30% of the
     * width beside the workspace. Together they take the top 80% above the alarm list, which also
     * gets a tab on the bottom window bar.
     */
    protected void setDefaultLayout() {
        SplitWindow s = new SplitWindow(false, 0.7f, functionViews
                .get(FW_MGT_OBJECT_TREE_VIEW), functionViews.get(FW_QUICK_START_VIEW));
        SplitWindow m = new SplitWindow(true, 0.3f, s, workspace);
        SplitWindow a = new SplitWindow(false, 0.8f, m, functionViews.get(CURRENT_ALARM_LIST_VIEW));
        DockingUtil.addWindow(a, rootWindow);
        rootWindow.getWindowBar(Direction.DOWN).addTab(functionViews.get(CURRENT_ALARM_LIST_VIEW));
    }

    /**
     * 激活一个视图，窗口有焦点
     */
    public void activeView(MgtView view) {
        // Only restores focus; the view must already be open.
        view.restoreFocus();
    }

    /**
     * Reusing a name replaces the stored view, but the old view keeps this listener.
     */
    public void setFunctionMgtView(String name, MgtView view) {
        functionViews.put(name, view);
        view.addListener(this);
    }

    public MgtView getFunctionMgtView(String name) {
        return functionViews.get(name);
    }

    public Workspace getWorkspace() {
        return workspace;
    }// end getWorkspace

    /**
     * Shows the view in the workspace, listens for its close, and tracks it for lookup.
     */
    public void addMgtView(MgtView view) {
        workspace.addMgtView(view);
        view.addListener(this);
        views.add(view);
    }

    /**
     * Linear search that returns the first view with an equal title, or null.
     */
    public MgtView getViewByTitle(String strTitle) {
        for (int i = 0; i < views.size(); i++) {
            MgtView v = views.get(i);
            if (v.getTitle().equals(strTitle)) {
                return v;
            }//end if
        }//end for
        return null;
    }

    /**
     * Looks up open views by id. MgtObjectCommandManager passes a CHASSIS_ID or CARD_ID here to
     * reuse a view that is already open.
     */
    public MgtView getViewById(String strViewId) {
        for (int i = 0; i < views.size(); i++) {
            MgtView v = views.get(i);
            if (v.getMgtViewId().equals(strViewId)) {
                return v;
            }//end if
        }//end for
        return null;
    }

    /**
     * Of the DockingWindowListener callbacks, only windowClosed does anything; the rest are empty.
     */
    public void windowAdded(final DockingWindow addedToWindow, final DockingWindow addedWindow) {

    }

    /**
     * Removing a window that is not in the list has no effect. The cast requires every closed
     * window reported here to be an MgtView, and function views stay in functionViews.
     */
    public void windowClosed(final DockingWindow window) {
        views.remove(window);
        MgtView view = (MgtView) window;
        view.onClosed();
    }

    public void windowClosing(final DockingWindow window) throws OperationAbortedException {

    }

    public void windowDocked(final DockingWindow window) {
    }

    public void windowDocking(final DockingWindow window) throws OperationAbortedException {

    }

    public void windowHidden(final DockingWindow window) {
    }

    public void windowMaximized(final DockingWindow window) {
    }

    public void windowMaximizing(final DockingWindow window) throws OperationAbortedException {

    }

    public void windowMinimized(final DockingWindow window) {

    }

    public void windowMinimizing(final DockingWindow window) throws OperationAbortedException {
    }

    public void windowRemoved(final DockingWindow removedFromWindow, final DockingWindow removedWindow) {

    }

    public void windowRestored(final DockingWindow window) {

    }

    public void windowRestoring(final DockingWindow window) throws OperationAbortedException {

    }

    public void windowShown(final DockingWindow window) {
    }

    public void windowUndocked(final DockingWindow window) {

    }

    public void windowUndocking(final DockingWindow window) throws OperationAbortedException {
    }

    public void viewFocusChanged(View previouslyFocusedView, View focusedView) {
    }

}// end class
