/*
 * Starts one network element window from a node id: getParams reads the node's rcnetnode and
 * rcnetype row into an Options object, and open shows the main window with a fresh desktop, builds
 * a GeneralContextKeeper on the Swing event thread and maximises its frame. BoxNELauncher and
 * ViewJFrameExample reuse getParams.
 */
package com.velsano.ems.platform.client.util;

import com.velsano.nms.platform.client.SilentDBOperator;
import com.velsano.nms.platform.client.view.MainFrame;
import com.velsano.nms.platform.cnet.ObjService;

import java.util.Vector;

import javax.swing.JDesktopPane;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;

/**
 * 主机一侧的启动：读出网元的参数，显示 NMS 主窗口，把参数交给 EMS 打开网元的管理窗口。
 * 用法：NELauncher &lt;IRCNETNODEID&gt;
 */
public class NELauncher {

	public static void main(String[] args) throws Exception {
		// Exactly one argument is accepted; status 2 on usage, 1 when open returns null.
		if (args.length != 1) {
			System.err.println("usage: NELauncher <IRCNETNODEID>");
			System.exit(2);
		}
		if (open(args[0]) == null) {
			System.exit(1);
		}
	}

	/** 打开网元 neId 的管理窗口，返回它的上下文保持器；没有该网元或建立失败时返回 null。 */
	public static GeneralContextKeeper open(String neId) throws Exception {
		final ObjService params = getParams(neId);
		if (params == null) {
			System.err.println("no NE with IRCNETNODEID " + neId);
			return null;
		}

		final GeneralContextKeeper keeper = new GeneralContextKeeper();
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				MainFrame main = MainFrame.getInstance();
				// Every call puts a new desktop pane into the main window, replacing any frames
				// from an earlier call.
				JDesktopPane desktop = new JDesktopPane();
				main.setContentPane(desktop);
				main.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
				main.setSize(1200, 800);
				main.setVisible(true);

				keeper.buildContext(params);
				if (keeper.getFrame() == null) {
					return;
				}
				desktop.add(keeper.getFrame());
				keeper.getFrame().setVisible(true);
				// A refused maximise is ignored and leaves the frame at its own size.
				try {
					keeper.getFrame().setMaximum(true);
				} catch (Exception e) {
				}
			}
		});
		// Null both for an unknown node and for a keeper whose build failed.
		return keeper.getFrame() == null ? null : keeper;
	}

	/** 网元的 rcnetnode(⋈rcnetype) 记录转成 EMS 读取的参数。 */
	public static ObjService getParams(String neId) {
		String sql = "select * from rcnetnode, rcnetype where rcnetnode.IRCNETNODEID='#IRCNETNODEID'"
				+ " and rcnetnode.iRCNETypeID=rcnetype.iRCNETypeID";
		// Each single quote in neId is doubled so the id stays inside the quoted SQL literal; the
		// query fails, or yields no row, as a null result.
		ObjService result = SilentDBOperator.query(sql.replace("#IRCNETNODEID", neId.replace("'", "''")));
		if (result == null || !result.getStringValue("ErrCode").equals("0") || result.columnSize() == 0) {
			return null;
		}
		// Rows are the children of the first column's first object; only the first row is used.
		Vector rows = result.objectAt(0, 0).getAllChildObjects();
		if (rows.size() == 0) {
			return null;
		}
		ObjService row = (ObjService) rows.get(0);

		ObjService params = new ObjService("Options");
		params.setValue("EMSIdentifier", row.getStringValue("IRCNETNODEID"));
		params.setValue("NetNodeID", row.getStringValue("IRCNETNODEID"));
		// NEType is the display name; callers lowercase it into profile paths, so "RCFT" selects
		// com/velsano/ems/rcft/client/profile/.
		params.setValue("NEType", row.getStringValue("NETYPE_DISPLAY_NAME"));
		params.setValue("IPAddress", row.getStringValue("IPADDRESS"));
		params.setValue("SNMPPort", row.getStringValue("PORT"));
		params.setValue("ReadCommunity", row.getStringValue("READCOM"));
		params.setValue("WriteCommunity", row.getStringValue("WRITECOM"));
		params.setValue("SNMPVersion", row.getStringValue("VERS"));
		params.setValue("Timeout", row.getStringValue("TIMEOUT"));
		params.setValue("Retry", row.getStringValue("RETRY"));
		return params;
	}
}
