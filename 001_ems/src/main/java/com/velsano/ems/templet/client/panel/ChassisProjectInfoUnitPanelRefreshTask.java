/*
 * Loads one chassis's project properties for ChassisProjectInfoUnitPanel. The chassis ID is taken
 * from the panel info's "URL" value. The in-memory MgtObject's info is cloned and its class name
 * cleared, and that chassis's database row is copied over it. The result is wrapped in a new
 * ObjService and passed to infoPanel.setData, and listeners are notified afterwards.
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

public class ChassisProjectInfoUnitPanelRefreshTask extends ProcessTask
		implements FrameworkConstants {

	public ChassisProjectInfoUnitPanelRefreshTask(ChassisProjectInfoUnitPanel source) {
		this.source = source;
	}

	public void run() {
		ChassisProjectInfoUnitPanel panel = (ChassisProjectInfoUnitPanel) source;
		ObjService obj = null;

		// Any exception in this block is only logged at debug level, so setData is skipped and the
		// panel keeps its earlier data.
		try {
			// 机箱ID
			String chassisId = panel.getPanelInfo().getStringValue(
					"URL");
			// 获取该取所对应的配置信息
			MgtObjectController objController = ContextManager
					.getMgtObjectController(panel.getSnmpParams());

			//得到当前所选机箱的MgtObject
			MgtObject rack = objController.getMgtObjectById("CHASSIS_ID", chassisId);
			ObjService chassis_info = (ObjService) rack.getObjectInfo().clone();
			// This is cleared before the database values are copied in, so the copy runs after it
			// and can still change the class name.
			chassis_info.setClsName("");
			
			//从数据库查当前选中机箱的MgtObject对应的属性信息
			ObjService objInfo = query(chassisId);
			if (objInfo != null) {
				Utilities.copyPropreties(objInfo, chassis_info);//刷新得到当前MgtObject在数据库中对应的属性的值
			}
			
			obj = new ObjService();
			obj.addContainedObject(chassis_info);
			panel.infoPanel.setData(obj);
		} catch (Exception ex) {
			TempletContext.netLogger.debug(ex);
		}
		// This sits outside the try, so listeners hear of the refresh even when loading failed.
		if (panel.changeListener != null) {
			ChangeEvent e = new ChangeEvent(this);
			panel.changeListener.stateChanged(e);
		}
	}
	
	/**
	 * Returns the first child row of the result, or null when the result holds no rows.
	 */
	public ObjService query(String chassisID) {
		// Single quotes in the ID are doubled before substitution; for example, A'B becomes
		// CHASSIS_ID = 'A''B'.
		String sql = "SELECT * FROM chassis WHERE CHASSIS_ID = '#CHASSIS_ID' ";
		// 单引号转义，防止SQL注入
		ObjService rtObj = SilentDBOperator.query(sql.replace("#CHASSIS_ID", chassisID.replace("'", "''")));

		Vector rtContains = rtObj.objectAt(0, 0).getAllChildObjects();
		if (rtContains.size() > 0)
			return (ObjService) rtContains.get(0);
		return null;
	}

}
