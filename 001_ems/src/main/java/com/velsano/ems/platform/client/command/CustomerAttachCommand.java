/*
 * Opens the customer-attach dialog for the selected card or network element; the command does
 * nothing else and cannot be undone.
 */
package com.velsano.ems.platform.client.command;

import com.velsano.ems.platform.client.model.MgtObject;
import com.velsano.ems.platform.client.util.CommandManagerUtil;
import com.velsano.ems.platform.util.FrameworkConstants;
import com.velsano.ems.templet.client.custattch.dialog.RSCustomerAttachDialog;
import com.velsano.ems.viewWork.command.Command;
import com.velsano.ems.viewWork.command.CommandContext;
import com.velsano.nms.platform.client.view.MainFrame;

/**
 * 资源的客户：板卡（CARD_ID）或网元（"/ne="+IRCNETNODEID）及其端口的客户关联对话框。
 */
public class CustomerAttachCommand implements Command, FrameworkConstants {

	public Object exec(CommandContext context, Object clientData) {
		// Any exception is logged at debug level, and the command returns null in every case.
		try {
			MgtObject object = CommandManagerUtil.getClientDataSource(clientData);
			if (object == null) {
				return null;
			}
			// A card is addressed by its CARD_ID; any other type by its node id, so IRCNETNODEID
			// 12 gives "/ne=12".
			String url = object.getMgtObjectType().equals("CARD")
					? object.getObjectInfo().getStringValue("CARD_ID")
					: "/ne=" + object.getObjectInfo().getStringValue("IRCNETNODEID");
			RSCustomerAttachDialog dialog = new RSCustomerAttachDialog(MainFrame.getInstance(), url);
			dialog.setLocationRelativeTo(MainFrame.getInstance());
			dialog.setVisible(true);
		} catch (Exception e) {
			fwk.debug(e);
		}
		return null;
	}

	public Object undo(CommandContext context) {
		return null;
	}

	public String getShortDescription() {
		return null;
	}

	public String getDescription() {
		return null;
	}

	/**
	 * No undo exists, so undo is a no-op returning null.
	 */
	public boolean isUndoable() {
		return false;
	}
}
