/*
 * Loads the data for a DeviceProjectInfoUnitPanel. It gets the device from the management object
 * controller by the URL setting, clones its object info, and pairs it with the first rcnetnode row
 * for the same id. It then hands the result, wrapped in a new ObjService, to the panel's project
 * info panel. The change listener is notified afterwards, even when loading failed.
 */
package com.velsano.ems.templet.client.panel;

import com.velsano.ems.platform.client.MgtObjectController;
import com.velsano.ems.platform.client.model.MgtObject;
import com.velsano.ems.platform.client.util.ContextManager;
import com.velsano.ems.platform.util.FrameworkConstants;
import com.velsano.ems.templet.client.util.ProcessTask;
import com.velsano.ems.templet.util.TempletContext;
import com.velsano.ems.templet.util.Utilities;
import com.velsano.nms.platform.client.SilentDBOperator;
import com.velsano.nms.platform.cnet.ObjService;

import java.util.Vector;

import javax.swing.event.ChangeEvent;

public class DeviceProjectInfoUnitPanelRefreshTask extends ProcessTask implements FrameworkConstants {
	public DeviceProjectInfoUnitPanelRefreshTask(DeviceProjectInfoUnitPanel source) {
		this.source = source;
	}
	
	public void run() {
		DeviceProjectInfoUnitPanel panel = (DeviceProjectInfoUnitPanel) source;
		try {
			String url = panel.getPanelInfo().getStringValue("URL");
			MgtObjectController controller = ContextManager.getMgtObjectController(panel.getSnmpParams());
			MgtObject device = controller.getMgtObjectById("IRCNETNODEID", url);
			// Clears the class name on the clone, not on the object the controller returned.
			ObjService deviceInfo = (ObjService)device.getObjectInfo().clone();
			deviceInfo.setClsName("");
			
			ObjService result = query(url);
			// With no matching row, the controller's device info is shown as is.
			if (result != null) 
				Utilities.copyPropreties(result, deviceInfo);
			
			ObjService data = new ObjService();
			data.addContainedObject(deviceInfo);
			panel.infoPanel.setData(data);
		} catch(Exception e1) {
			TempletContext.netLogger.debug(e1);
		}
		
		if (panel.changeListener != null) {
			ChangeEvent changeEvent = new ChangeEvent(this);
			panel.changeListener.stateChanged(changeEvent);
		}
	}
	
	public ObjService query(String id) {
		String sql = "SELECT * FROM rcnetnode WHERE IRCNETNODEID = '#IRCNETNODEID' ";
		// 转义单引号，防止 SQL 注入
		ObjService result = SilentDBOperator.query(sql.replace("#IRCNETNODEID", id.replace("'", "''")));
		// The rows are the children of the first contained object of the result. Only the first
		// row is used, and an empty result gives null.
		Vector<ObjService> rows = result.objectAt(0, 0).getAllChildObjects();
		if (rows.size() > 0)
			return rows.get(0);
		return null;
	}
}
