/*
 * Opens a box or shelf element window for one node from the command line or from open. The node's
 * parameters come from NELauncher.getParams; the frame is built on the Swing event thread, its
 * system menus and buttons are copied to a menu bar and toolbar, it is added to the main window's
 * desktop, and the device is read once after the event-thread work has finished.
 */
package com.velsano.ems.platform.client.util;

import com.velsano.ems.templet.client.view.BoxNEFrame;
import com.velsano.ems.templet.client.view.ShelfNEFrame;
import com.velsano.nms.platform.client.view.MDIFrame;
import com.velsano.nms.platform.client.view.MainFrame;
import com.velsano.nms.platform.cnet.ObjService;

import javax.swing.JButton;
import javax.swing.JDesktopPane;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;

/**
 * 主机一侧打开盒式网元窗口（templet 的 BoxNEFrame，或 ShelfNEFrame）：参数与 NELauncher 相同，
 * 网元类型的 ElementType 文件是 com/velsano/ems/&lt;netype&gt;/client/profile/box/ElementType.xml。
 * 用法：BoxNELauncher &lt;IRCNETNODEID&gt; [shelf]
 */
public class BoxNELauncher {

	public static void main(String[] args) throws Exception {
		// One argument, or two with the second exactly "shelf"; anything else prints usage and
		// exits with status 2. An unknown node exits with status 1.
		if (args.length < 1 || args.length > 2 || (args.length == 2 && !args[1].equals("shelf"))) {
			System.err.println("usage: BoxNELauncher <IRCNETNODEID> [shelf]");
			System.exit(2);
		}
		ObjService params = NELauncher.getParams(args[0]);
		if (params == null) {
			System.err.println("no NE with IRCNETNODEID " + args[0]);
			System.exit(1);
		}
		open(params, args.length == 2);
	}

	/**
	 * 按网元参数（见 NELauncher.getParams）打开盒式网元窗口（shelf 时为 ShelfNEFrame），
	 * 把它的系统菜单和按钮放在窗口的菜单栏和工具栏上，显示后读一次设备状态。
	 */
	public static MDIFrame open(final ObjService params, final boolean shelf) throws Exception {
		final String elementType = "com/velsano/ems/#netype/client/profile/box/ElementType.xml"
				.replaceAll("#netype", params.getStringValue("NEType").toLowerCase());

		// The one-element array carries the frame out of the anonymous Runnable to the code after
		// invokeAndWait.
		final MDIFrame[] frame = new MDIFrame[1];
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				MainFrame main = MainFrame.getInstance();
				// The main window's content pane is replaced only when it is not already a desktop
				// pane, so a second open call adds its frame beside the first.
				if (!(main.getContentPane() instanceof JDesktopPane)) {
					main.setContentPane(new JDesktopPane());
					main.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
					main.setSize(1200, 800);
				}
				main.setVisible(true);

				JMenu[] menus;
				JButton[] buttons;
				if (shelf) {
					// Both frame kinds get the same steps in the same order: initView, then menus
					// and buttons, then the alarm cache monitor.
					ShelfNEFrame shelfFrame = new ShelfNEFrame(params.getCurrentHashtable(), elementType, true);
					shelfFrame.initView();
					menus = shelfFrame.getSystemMenus();
					buttons = shelfFrame.getSystemButtons();
					shelfFrame.installAlarmCacheMonitor();
					frame[0] = shelfFrame;
				} else {
					BoxNEFrame boxFrame = new BoxNEFrame(params.getCurrentHashtable(), elementType);
					boxFrame.initView();
					menus = boxFrame.getSystemMenus();
					buttons = boxFrame.getSystemButtons();
					boxFrame.installAlarmCacheMonitor();
					frame[0] = boxFrame;
				}
				frame[0].setTitle(params.getStringValue("NEType") + " (" + params.getStringValue("IPAddress") + ")");
				JMenuBar menuBar = new JMenuBar();
				for (JMenu menu : menus) {
					menuBar.add(menu);
				}
				frame[0].setJMenuBar(menuBar);
				JToolBar toolBar = new JToolBar();
				for (JButton button : buttons) {
					toolBar.add(button);
				}
				// The toolbar goes in the North of the frame, above whatever initView placed
				// there.
				frame[0].getContentPane().add(toolBar, "North");

				main.getContentPane().add(frame[0]);
				frame[0].setVisible(true);
			}
		});
		// refresh runs on the calling thread after invokeAndWait has returned, so the frame is
		// already shown when the device is read.
		if (shelf) {
			((ShelfNEFrame) frame[0]).refresh();
		} else {
			((BoxNEFrame) frame[0]).refresh();
		}
		return frame[0];
	}
}
