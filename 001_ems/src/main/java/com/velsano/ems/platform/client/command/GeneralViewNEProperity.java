/*
 * Shows a network element's or shelf's properties in a dialog built from the first Config child of
 * the object's profile. The PropertiesPanel is initialised from that Config, its own buttons and a
 * Close button go in a trailing row, refresh tasks start when the dialog opens, and onClosed runs
 * once setVisible returns.
 */
package com.velsano.ems.platform.client.command;

import com.velsano.ems.platform.client.model.MgtObject;
import com.velsano.ems.platform.client.util.CommandManagerUtil;
import com.velsano.ems.platform.util.FrameworkConstants;
import com.velsano.ems.templet.client.panel.PropertiesPanel;
import com.velsano.ems.templet.client.util.RefreshTasksProcesser;
import com.velsano.ems.templet.util.Utilities;
import com.velsano.ems.viewWork.command.CommandContext;
import com.velsano.ems.viewWork.tools.ObjResource;
import com.velsano.nms.platform.client.ResourceManager;
import com.velsano.nms.platform.client.ui.JExtendDialog;
import com.velsano.nms.platform.client.view.MainFrame;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JPanel;

/**
 * 网元属性：网元 profile 的 Config 放在 PropertiesPanel 中显示（对话框打开时刷新）。
 */
public class GeneralViewNEProperity extends ViewNEProperity implements FrameworkConstants {

	public Object exec(CommandContext context, Object clientData) {
		try {
			MgtObject object = CommandManagerUtil.getClientDataSource(clientData);
			// Nothing is shown without a selected object or without a Config child in its profile.
			if (object == null || object.getProfile().objectSize("Config") == 0) {
				return null;
			}
			// m_type is 1 only for SHELF objects and 0 for every other type; m_Index keeps the
			// object id.
			m_type = object.getMgtObjectType().equals("SHELF") ? 1 : 0;
			m_Index = object.getMgtObjectId();

			ObjResource config = Utilities.ObjService2ObjResource(object.getProfile().objectAt("Config", 0));
			final PropertiesPanel panel = new PropertiesPanel();
			panel.setContextObject(object);
			if (!panel.init(context, config)) {
				return null;
			}

			// The panel's TASK_REFRESH tasks are gathered when the dialog opens; they are
			// processed only when at least one was found, otherwise the executer is cleared.
			final JExtendDialog dialog = new JExtendDialog(MainFrame.getInstance()) {
				protected void onDialogOpened() {
					RefreshTasksProcesser executer = new RefreshTasksProcesser(this);
					panel.getProcessTasks(executer, "TASK_REFRESH");
					if (executer.size() > 0) {
						executer.startProcessing();
					} else {
						executer.clear();
					}
				}
			};
			JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.TRAILING));
			// The panel's own buttons keep their order and come before Close.
			for (int i = 0; i < panel.getButtions().size(); i++) {
				buttonPanel.add(panel.getButtions().get(i));
			}
			JButton closeBtn = new JButton(ResourceManager.getString(moduleRB, "btn.CLOSE"));
			closeBtn.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					dialog.dispose();
				}
			});
			buttonPanel.add(closeBtn);
			dialog.getContentPane().add(panel, BorderLayout.CENTER);
			dialog.getContentPane().add(buttonPanel, BorderLayout.SOUTH);
			dialog.setTitle(ResourceManager.getString(context.getCurrentResourceBundle(), config.getStringValue("Name"))
					+ " - " + object);
			// A Width or Height that is not positive falls back to 640 or 480, so a Config with
			// Width 800 and no positive Height gives an 800 by 480 dialog.
			dialog.setSize(config.getIntValue("Width") > 0 ? config.getIntValue("Width") : 640,
					config.getIntValue("Height") > 0 ? config.getIntValue("Height") : 480);
			dialog.setLocationRelativeTo(MainFrame.getInstance());
			dialog.setVisible(true);
			// Runs after setVisible(true) returns and before any exception handling, so the
			// panel's close step follows the display call.
			panel.onClosed();
		} catch (Exception e) {
			fwk.debug(e);
		}
		return null;
	}
}
