// Stand-in for the NMS platform: only the members the EMS calls.
package com.velsano.nms.platform.client.view.docking;

import net.infonode.docking.DockingWindow;
import net.infonode.docking.FloatingWindow;
import net.infonode.docking.SplitWindow;
import net.infonode.docking.TabWindow;
import net.infonode.docking.View;
import net.infonode.docking.util.DockingUtil;

/** Adds a view as a tab of the first tab window inside a split or floating window. */
public class DockingWindowUtil {
  public static void addDockingViewToSplitWindow(SplitWindow window, View view) {
    addToFirstTab(window, view);
  }

  public static void addDockingViewToFloatingWindow(FloatingWindow window, View view) {
    addToFirstTab(window, view);
  }

  private static void addToFirstTab(DockingWindow window, View view) {
    TabWindow tab = findTabWindow(window);
    if (tab != null) {
      tab.addTab(view);
    } else if (window.getRootWindow() != null) {
      DockingUtil.addWindow(view, window.getRootWindow());
    }
  }

  private static TabWindow findTabWindow(DockingWindow window) {
    if (window instanceof TabWindow) {
      return (TabWindow) window;
    }
    for (int i = 0; i < window.getChildWindowCount(); i++) {
      TabWindow tab = findTabWindow(window.getChildWindow(i));
      if (tab != null) {
        return tab;
      }
    }
    return null;
  }
}
