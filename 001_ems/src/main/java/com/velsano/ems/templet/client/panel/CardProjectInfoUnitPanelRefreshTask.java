/*
 * Builds the card summary shown by a CardProjectInfoUnitPanel by merging data from several sources
 * into one record. It looks up the card's management object by the panel's URL and clones its
 * info. It then overlays the card's project properties from the card table, and adds device type,
 * friendly name, IP address and chassis name found by the card's node id. The merged record goes
 * into a new container that is handed to the panel's info panel. Any exception is logged at debug
 * level, and the panel's change listener, if set, is notified whether or not the refresh
 * succeeded.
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

/** 
 * <p>
 * 功能实现, 初始化 板卡概述 根据<code>CardProjectInfoUnitPanel</code>的
 * </p>
 * 
 */
public class CardProjectInfoUnitPanelRefreshTask extends ProcessTask implements
		FrameworkConstants
{
	/**
	 * The panel is kept in the inherited source field and cast back to CardProjectInfoUnitPanel in
	 * run().
	 */
	public CardProjectInfoUnitPanelRefreshTask(CardProjectInfoUnitPanel source)
	{
		this.source = source;
	}

	public void run()
	{
		// All lookups below run synchronously on the thread that calls run().
		CardProjectInfoUnitPanel panel = (CardProjectInfoUnitPanel) source;
		try
		{
			// 获取板卡信息
			String url = panel.getPanelInfo().getStringValue("URL");
			MgtObjectController controller = ContextManager
					.getMgtObjectController(panel.getSnmpParams());
			MgtObject card = controller.getMgtObjectById("CARD_ID", url);

			// Works on a clone, so the class-name reset and merged values go to the copy rather
			// than to the object the controller returned.
			ObjService cardInfo = (ObjService) card.getObjectInfo().clone();
			cardInfo.setClsName("");
			ObjService data = new ObjService();

			ObjService result = query(url); // 从数据库取板卡工程属性信息
			if (result != null)
			{
				// When the card table has no row, query returns null and the record keeps only the
				// controller's values.
				Utilities.copyPropreties(result, cardInfo);
			}

			ObjService temp = getDevInfoFromDataBase(cardInfo
					.getStringValue("IRCNETNODEID"));
			if (temp != null)
			{
				// Only the first row under "RowObj" is read; no row count is checked before it is
				// read.
				cardInfo.setValue("iRCNETypeID",temp.objectAt("RowObj", 0).getValue("iRCNETypeID"));
				cardInfo.setValue("FRIENDLY_NAME",temp.objectAt("RowObj", 0).getValue("FRIENDLY_NAME"));
				cardInfo.setValue("IPADDRESS",temp.objectAt("RowObj", 0).getValue("IPADDRESS"));
			}

			ObjService chassisTemp = getChassisInfoFromDataBase(cardInfo
					.getStringValue("IRCNETNODEID"));
			// A "ResultSize" of "0" means the node has no chassis row, so CHASSIS_NAME is left
			// unset.
			if (chassisTemp != null
					&& !chassisTemp.getStringValue("ResultSize")
					.equalsIgnoreCase("0"))
			{
				cardInfo.setValue("CHASSIS_NAME",chassisTemp.objectAt("RowObj", 0).getValue("CHASSIS_NAME"));
			}

			data.addContainedObject(cardInfo);
			panel.infoPanel.setData(data);
		} catch (Exception exception)
		{
			TempletContext.netLogger.debug(exception);
		}
		// This sits outside the try, so the listener is told even when the refresh failed; the
		// event source is this task.
		if (panel.changeListener != null)
		{
			ChangeEvent e = new ChangeEvent(CardProjectInfoUnitPanelRefreshTask.this);
			panel.changeListener.stateChanged(e);
		}
	}

	/**
	 * 从数据库取设备的型号名称等
	 * 
	 * @param iRCNetNodeId
	 * @return ObjService
	 */
	public ObjService getDevInfoFromDataBase(String iRCNetNodeId)
	{
		// Describes the query as an ObjService: table names are keys of the "Tables" child, wanted
		// columns are keys of the "Columns" child, and the where clause goes in "Condition". run()
		// then reads the returned rows under "RowObj".
		ObjService returnValue = null;
		ObjService queryService = new ObjService("");
		ObjService tables = new ObjService("Tables");
		tables.setValue("RCNETNODE", "");
		ObjService columns = new ObjService("Columns");
		columns.setValue("iRCNETypeID", "");
		columns.setValue("FRIENDLY_NAME", "");
		columns.setValue("IPADDRESS", "");
		String condition = "IRCNETNODEID = " + iRCNetNodeId;
		queryService.addContainedObject(tables);
		queryService.addContainedObject(columns);
		queryService.setValue("Condition", condition);
		returnValue = SilentDBOperator.query(queryService);
		return returnValue;
	}
	
	/**
	 * Same query shape as getDevInfoFromDataBase, but against the CHASSIS table for CHASSIS_NAME
	 * only.
	 */
	public ObjService getChassisInfoFromDataBase(String iRCNetNodeId)
	{
		ObjService returnValue = null;
		ObjService queryService = new ObjService("");
		ObjService tables = new ObjService("Tables");
		tables.setValue("CHASSIS", "");
		ObjService columns = new ObjService("Columns");
		columns.setValue("CHASSIS_NAME", "");
		String condition = "IRCNETNODEID = " + iRCNetNodeId;
		queryService.addContainedObject(tables);
		queryService.addContainedObject(columns);
		queryService.setValue("Condition", condition);
		returnValue = SilentDBOperator.query(queryService);
		return returnValue;
	}
	
	/**
	 * Substitutes the id into the #CARD_ID placeholder and returns the first child of the result's
	 * first object, or null when it has none. For example, an id of O'B is sent as CARD_ID =
	 * 'O''B'.
	 */
	public ObjService query(String id)
	{
		String sql = "SELECT * FROM card WHERE CARD_ID = '#CARD_ID' ";
		// 转义单引号，避免拼接出错误的SQL
		ObjService rs = SilentDBOperator.query(sql.replace("#CARD_ID",id.replace("'", "''")));
		Vector<ObjService> vRet = rs.objectAt(0, 0).getAllChildObjects();
		if (vRet.size() > 0)
		{
			return (ObjService) vRet.get(0);
		}
		return null;
	}
}
