/*
 * Hosts an InfoNode root docking window as this view's content, docks each added MgtView into
 * whichever tab, split or floating window is focused, and records it in viewMap, statusMap and
 * views. DockingViewListener keeps that state in step. On close it drops the view from viewMap and
 * views, and on a container close it closes each child. It also keeps focusList, a
 * most-recent-first history of focused MgtViews, so focus returns to the latest remaining view
 * after a close. Tab mouse listeners give focus on a left press and toggle maximize of the whole
 * workspace on a double click.
 */
package com.velsano.ems.platform.client.view;

import com.velsano.ems.platform.util.FrameworkConstants;
import com.velsano.nms.platform.client.view.docking.DockingWindowUtil;

import java.awt.Component;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import net.infonode.docking.DockingWindow;
import net.infonode.docking.DockingWindowAdapter;
import net.infonode.docking.FloatingWindow;
import net.infonode.docking.OperationAbortedException;
import net.infonode.docking.RootWindow;
import net.infonode.docking.SplitWindow;
import net.infonode.docking.TabWindow;
import net.infonode.docking.View;
import net.infonode.docking.WindowBar;
import net.infonode.docking.action.CloseWithAbortWindowAction;
import net.infonode.docking.action.MaximizeWithAbortWindowAction;
import net.infonode.docking.action.NullWindowAction;
import net.infonode.docking.action.RestoreFocusWindowAction;
import net.infonode.docking.action.RestoreParentWithAbortWindowAction;
import net.infonode.docking.action.RestoreWithAbortWindowAction;
import net.infonode.docking.action.StateDependentWindowAction;
import net.infonode.docking.properties.RootWindowProperties;
import net.infonode.docking.theme.DockingWindowsTheme;
import net.infonode.docking.theme.ShapedGradientDockingTheme;
import net.infonode.docking.util.DockingUtil;
import net.infonode.docking.util.ViewMap;
import net.infonode.gui.mouse.MouseButtonListener;

public class Workspace extends MgtView implements FrameworkConstants {
	private static final long serialVersionUID = 1L;
	/**
	 * Created once in the constructor; every MgtView is docked somewhere beneath it.
	 */
	private RootWindow root; // 根窗口
	private ViewMap viewMap = new ViewMap();
	/**
	 * Keyed by the integer getId of each view added through addMgtView, always set to true there.
	 */
	private HashMap<java.lang.Integer, Boolean> statusMap = new HashMap<java.lang.Integer, Boolean>();
	/**
	 * Kept in insertion order; the getViewBy lookups scan it and windowClosed removes from it.
	 */
	Vector<MgtView> views = new Vector<MgtView>();
	DockingViewListener listener = new DockingViewListener();
	/**
	 * Head is the most recently focused MgtView; a view may appear more than once if other views
	 * were focused in between.
	 */
	LinkedList<MgtView> focusList = new LinkedList<MgtView>();  //处理鼠标点击模拟焦点 

	public Workspace() {
		super("VELSANO NView EMS Framework Workspace", null, new JPanel());

		RootWindowProperties properties = new RootWindowProperties();
		// Disable the maximize and minimize buttons for the tab windows
		properties.getTabWindowProperties().getMaximizeButtonProperties().setVisible(false);
		properties.getTabWindowProperties().getMinimizeButtonProperties().setVisible(false);

		// The DockingWindowsTheme is the "overall" theme that decides what style
		// the dockable windows will be drawn in.
		DockingWindowsTheme theme = new ShapedGradientDockingTheme();

		// The superObject of the root properties object is the root properties
		// object of the DockingWindowTheme object
		properties.addSuperObject(theme.getRootWindowProperties());

		root = DockingUtil.createRootWindow(viewMap, true);
		// Lookup chain is root properties, then the local properties, then the theme, so the
		// hidden tab maximize and minimize buttons take precedence over the theme.
		root.getRootWindowProperties().addSuperObject(properties);
		setComponent(root);
		// 去掉初始view
		View v = new View(null, null, null);
		DockingUtil.addWindow(v, root);
		v.close();
		// These settings apply to the Workspace view itself, so the user cannot close, drag,
		// undock or minimize it.
		getWindowProperties().setCloseEnabled(false);
		getWindowProperties().setDragEnabled(false);
		getWindowProperties().setUndockEnabled(false);
		getWindowProperties().setMinimizeEnabled(false);
		getWindowProperties().setUndockOnDropEnabled(false);
		getViewProperties().setAlwaysShowTitle(false);
		// Registered before TabMouseListener, which consumes every tab mouse event it receives.
		root.addTabMouseButtonListener(new DockingViewMouseListener());
		root.addTabMouseButtonListener(new TabMouseListener());
		root.addListener(listener);
	}

	/**
	 * Target falls back from focused view, to last focused child, to root's top window, to root
	 * itself, so focusedView is never null below.
	 */
	public void addMgtView(MgtView mgtView) {
		try {
			Component focusedView = root.getFocusedView();
			if (focusedView == null) {
				focusedView = root.getLastFocusedChildWindow();
			}
			if (focusedView == null) {
				focusedView = root.getWindow();
			}
			if (focusedView == null) {
				focusedView = root;
			}

			// Null means root is not yet inside a displayed window, so the view goes straight into
			// root.
			Window parent = SwingUtilities.windowForComponent(root);
			if (parent == null) {
				DockingUtil.addWindow(mgtView, root);
			} else if (parent.isActive()) {
				// Refocuses the workspace before docking, when the main window is active.
				restoreFocus();
				if (focusedView instanceof View) {
					View view = (View) focusedView;
					// Assumes a View's parent is a TabWindow; a ClassCastException is caught below
					// and the view is then never registered.
					TabWindow tabWindow = (TabWindow) view.getWindowParent();
					tabWindow.addTab(mgtView);
				} else if (focusedView instanceof TabWindow) {
					TabWindow tabWindow = (TabWindow) focusedView;
					tabWindow.addTab(mgtView);
				} else if (focusedView instanceof SplitWindow) {
					DockingWindowUtil.addDockingViewToSplitWindow((SplitWindow) focusedView, mgtView);
				} else {
					DockingUtil.addWindow(mgtView, root);
				}
			} else {
				if (focusedView instanceof View) {
					View view = (View) focusedView;
					TabWindow tabWindow = (TabWindow) view.getWindowParent();
					tabWindow.addTab(mgtView);
				} else if (focusedView instanceof TabWindow) {
					TabWindow tabWindow = (TabWindow) focusedView;
					tabWindow.addTab(mgtView);
				} else if (focusedView instanceof SplitWindow) {
					DockingWindowUtil.addDockingViewToSplitWindow((SplitWindow) focusedView, mgtView);
				} else if (focusedView instanceof FloatingWindow) {
					// Only this inactive-window branch handles FloatingWindow; in the active
					// branch a floating window falls through to root.
					DockingWindowUtil.addDockingViewToFloatingWindow((FloatingWindow) focusedView, mgtView);
				} else {
					DockingUtil.addWindow(mgtView, root);
				}
			}
			// Registration happens only after docking succeeds, since any exception skips these
			// lines.
			viewMap.addView(mgtView.getId(), mgtView);
			statusMap.put(mgtView.getId(), true);
			views.add(mgtView);
			mgtView.restoreFocus();
			mgtView.makeVisible();

		} catch (Exception e) {
			fwk.debug(e);
		}
	}

	/**
	 * Uses the abortable close, so a listener can veto it with OperationAbortedException;
	 * bookkeeping is done in windowClosed.
	 */
	public void removeMgtView(MgtView dvView) {
		CloseWithAbortWindowAction.INSTANCE.perform(dvView);
	}

	/**
	 * Returns the first match in insertion order, or null when none matches.
	 */
	public MgtView getViewByTitle(String strTitle) {
		for (int i = 0; i < views.size(); i++) {
			MgtView v = views.get(i);
			if (v.getTitle().equals(strTitle)) {
				return v;
			}
		}
		return null;
	}

	/**
	 * Compares getMgtViewId, a string, not the integer getId used as the viewMap key.
	 */
	public MgtView getViewById(String strViewId) {
		for (int i = 0; i < views.size(); i++) {
			MgtView v = views.get(i);
			if (v.getMgtViewId().equals(strViewId)) {
				return v;
			}
		}
		return null;
	}

	class DockingViewListener extends DockingWindowAdapter {
		public synchronized void windowClosed(DockingWindow window) {
			if (!(window instanceof MgtView)) {
				return;
			}
			viewMap.removeView(((MgtView) window).getId());
			views.remove(window);
			// Closing the last view while the workspace is maximized restores it.
			if ((views.size() == 0) && isMaximized()) {
				restore();
			}
			// remove(Object) drops only the first occurrence, so it loops. Example: [B, A, B] with
			// B closed becomes [A], and A regains focus.
			while(focusList.contains(window)){
				focusList.remove(window);
			}
			if(focusList.size() > 0 ){
				focusList.getFirst().restoreFocus();
			}
		}

		public void windowClosing(DockingWindow window) throws OperationAbortedException {
			if (window instanceof View) {
				return;
			}
			// Children are copied first because closing one changes the container's child count
			// and indices.
			Vector<DockingWindow> windows = new Vector<DockingWindow>();
			for (int i = 0; i < window.getChildWindowCount(); i++) {
				windows.add(window.getChildWindow(i));
			}
			for (int i = 0; i < windows.size(); i++) {
				try {
					windows.get(i).close();
				} catch (Exception e) {
					// A failing child close is logged, and the loop goes on to the rest.
					fwk.debug(e);
				}
			}
		}

		public void windowRestored(DockingWindow window) {
			// Any docking window restored also takes the workspace out of maximized state.
			if (isMaximized()) {
				restore();
			}
		}
		/** 
		* 处理view间点击焦点的转换 
		*/
		public void viewFocusChanged(View previouslyFocusedView, View focusedView) {
			// Pushes only when the new focus differs from the head, so A, B, A gives [A, B, A] but
			// A, A gives [A].
			if(!(focusedView instanceof MgtView)){
				return;
			}
			if(focusList.size() == 0){
				focusList.addFirst((MgtView) focusedView);
				return;
			}else{
				if(focusList.getFirst()!= focusedView ){
					focusList.addFirst((MgtView) focusedView);
				}else {
					return;
				}
			}
		}
	}

	class TabMouseListener implements MouseButtonListener {
		public void mouseButtonEvent(MouseEvent event) {
			// Consumes every tab mouse event.
			event.consume();
		}

	}

	class DockingViewMouseListener implements MouseButtonListener {
		public void mouseButtonEvent(MouseEvent event) {
			DockingWindow window = (DockingWindow) event.getSource();
			// Only an unshifted left press on a showing window moves focus to it.
			if (event.getID() == MouseEvent.MOUSE_PRESSED && event.getButton() == MouseEvent.BUTTON1 && !event.isShiftDown() && window.isShowing()) {
				RestoreFocusWindowAction.INSTANCE.perform(window);
			} else if (event.getID() == MouseEvent.MOUSE_CLICKED && event.getButton() == MouseEvent.BUTTON1 && event.getClickCount() == 2) {
				// Double click on a window sitting in a window bar restores it when the root
				// property allows it.
				if ((window.getWindowParent() instanceof WindowBar) && root.getRootWindowProperties().getDoubleClickRestoresWindow()) {
					RestoreWithAbortWindowAction.INSTANCE.perform(window);
				} else {
					Window mainWindow = SwingUtilities.windowForComponent(root);
					Window containWindow = SwingUtilities.windowForComponent((JPanel) event.getSource());
					// 不同window 不执行maximize操作
					if (mainWindow == containWindow) {
						// Toggles maximize of the whole workspace only when the tab lies in the
						// main window.
						if (isMaximized()) {
							restore();
						} else {
							maximize();
						}
					}
					// 不扩展当前window
					new StateDependentWindowAction(MaximizeWithAbortWindowAction.INSTANCE, NullWindowAction.INSTANCE,
							RestoreParentWithAbortWindowAction.INSTANCE).perform(window);
				}
			}
		}

	}


}
