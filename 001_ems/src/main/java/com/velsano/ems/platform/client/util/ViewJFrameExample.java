/*
 * Shows a ViewJFrame for a node with the rcft element type, using the node parameters from
 * NELauncher.getParams, and exits the JVM once the frame is disposed.
 */
package com.velsano.ems.platform.client.util;

import com.velsano.ems.viewWork.ViewJFrame;
import com.velsano.nms.platform.cnet.ObjService;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.SwingUtilities;

/**
 * 视图框架的示例：为 rcft 类型的网元创建一个 ViewJFrame，菜单栏由 element-type XML
 * com/velsano/ems/rcft/client/profile/box/ElementType.xml 所指的 shelfview.xml 生成，File &gt; Exit 关闭窗口。
 * 网元参数与 NELauncher 相同。用法：ViewJFrameExample &lt;IRCNETNODEID&gt;
 */
public class ViewJFrameExample {

	public static void main(String[] args) throws Exception {
		if (args.length != 1) {
			System.err.println("usage: ViewJFrameExample <IRCNETNODEID>");
			System.exit(2);
		}
		final ObjService params = NELauncher.getParams(args[0]);
		if (params == null) {
			System.err.println("no NE with IRCNETNODEID " + args[0]);
			System.exit(1);
		}
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				// The type and XML path are fixed to rcft whatever NEType the node has.
				ViewJFrame frame = new ViewJFrame("rcft", params.getCurrentHashtable(),
						"com/velsano/ems/rcft/client/profile/box/ElementType.xml");
				// TITLE is read through the instance; the node's IP address is appended in
				// parentheses.
				frame.setTitle(frame.TITLE + " (" + params.getStringValue("IPAddress") + ")");
				frame.setSize(480, 320);
				// File > Exit 释放窗口，示例随之结束
				frame.addWindowListener(new WindowAdapter() {
					// windowClosed fires only after the window is disposed, and then ends the
					// process with status 0.
					public void windowClosed(WindowEvent e) {
						System.exit(0);
					}
				});
				frame.setVisible(true);
			}
		});
	}
}
