/*
 * Loads the basic information of one card and hands it to the card basic panel. run takes the
 * card's URL from the panel info and fetches the managed card object, then copies its info. It
 * overlays columns from a join of card, card_type and rcnetype, adds the type, friendly name and
 * IP address of the owning node and the chassis name, and sets the combined record on the panel.
 * An exception stops the loading and is logged at debug level, but the panel's change listener is
 * still notified afterwards.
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
 * 板卡基本信息刷新任务。
 * 从管理对象及数据库中取得板卡、所在设备及机框的信息，再设置到板卡基本信息面板中。
 */
public class CardBasicUnitPanelRefreshTask extends ProcessTask implements FrameworkConstants {
	/**
	 * 构造函数，设置刷新目标为指定的板卡基本信息单元面板，并设置返回值。
	 * 
	 * @param source
	 *            进行刷新的板卡基本信息单元面板
	 */
	public CardBasicUnitPanelRefreshTask(CardBasicUnitPanel source) {
		this.source = source;		
		// The task's result is preset to ErrCode 0, and run does not change it.
		result.setValue("ErrCode", "0");
	}

	public void run() {
		CardBasicUnitPanel panel = (CardBasicUnitPanel) source;
		try {
		    
		    // The panel's URL value is used as the CARD_ID both for the managed-object lookup and
		    // for the SQL query.
		    String URL = panel.getPanelInfo().getStringValue("URL");
		    MgtObjectController  controller = ContextManager.getMgtObjectController(panel.getSnmpParams());
			MgtObject card = controller.getMgtObjectById("CARD_ID", URL);
			ObjService CardInfo = (ObjService) card.getObjectInfo().clone();
			// The class name is cleared on the copy, so the managed object's own info keeps its
			// class name.
			CardInfo.setClsName("");
			
			ObjService resultObj = new ObjService();
			
			ObjService res = query(URL);
			// Columns from the joined row are copied onto the card info; when no row matches, the
			// card keeps the managed object's values.
			if(res != null){
			    Utilities.copyPropreties(res, CardInfo);
			}
		
			ObjService devInfoObj = getDevInfoFromDataBase(CardInfo.getStringValue("IRCNETNODEID"));
			
			
			
			// Only null is checked here; the three device fields are read from the first RowObj
			// child.
			if ( devInfoObj != null ) {
				CardInfo.setValue("iRCNETypeID", devInfoObj.objectAt("RowObj",0).getValue("iRCNETypeID") );
				CardInfo.setValue("FRIENDLY_NAME", devInfoObj.objectAt("RowObj",0).getValue("FRIENDLY_NAME") );
				CardInfo.setValue("IPADDRESS", devInfoObj.objectAt("RowObj",0).getValue("IPADDRESS") );
			}
			
			ObjService chassisInfoObj = getChassisInfoFromDataBase(CardInfo.getStringValue("IRCNETNODEID"), CardInfo.getStringValue("CHASSIS_ID"));
			
			// The chassis name is set only when the query reports a ResultSize other than "0".
			if ( chassisInfoObj != null && 
					!chassisInfoObj.getStringValue("ResultSize").equalsIgnoreCase("0") ) {
				
				CardInfo.setValue("CHASSIS_NAME", chassisInfoObj.objectAt("RowObj", 0).getValue("CHASSIS_NAME") );
			}
			// The card record is added as a child of an otherwise empty ObjService, and that
			// container is what setData receives.
			resultObj.addContainedObject(CardInfo);
			
			// set data to panel
			panel.basicPanel.setData(resultObj);
			
		} catch (Exception e) {
			TempletContext.netLogger.debug(e);
		}

		// Runs after the try/catch, so listeners are told of the change even when loading failed.
		if (panel.changeListener != null) {
			ChangeEvent event = new ChangeEvent(this);
			panel.changeListener.stateChanged(event);
		}
	}
	
	/**
	 *从数据库中得到当前板卡所在的设备信息，以设备类型定义(iRCNETypeID)为例.
	 *@param iRCNetNodeId 当前设备的ID
	 *@return 设备信息
	 */
	 public ObjService getDevInfoFromDataBase(String iRCNetNodeId){
	 		ObjService returnValue = null;
	 		ObjService condition = new ObjService("");
	 		// A query description: the Tables child names the table, the Columns child lists the
	 		// selected columns, and Condition holds the WHERE text.
	 		ObjService tables    = new ObjService("Tables");
	 		
	 		tables.setValue("RCNETNODE", "");
	 		ObjService columns	 = new ObjService("Columns");
	 		
	 		columns.setValue("iRCNETypeID", "");
	 		columns.setValue("FRIENDLY_NAME", "");
	 		columns.setValue("IPADDRESS", "");
	 		
	 		// Example: node ID 12 gives the condition IRCNETNODEID = '12'.
	 		String cond = (new StringBuilder()).append("IRCNETNODEID = '").append(escapeLiteral(iRCNetNodeId)).append("'").toString();
	 		
	 		condition.addContainedObject(tables);
	 		condition.addContainedObject(columns);
	 		condition.setValue("Condition",  cond);
	 		
	 		returnValue = SilentDBOperator.query(condition);
	 		
	 		return returnValue;
	 }
	 
	 /**
	  *根据设备ID得到当前板卡所在的机框信息,机框名称.
	  *@param iRCNetNodeId 当前设备的ID
	  *@return 机框信息
	  */
	 public ObjService getChassisInfoFromDataBase(String iRCNetNodeId){
	 		ObjService returnValue = null;
	 		ObjService condition = new ObjService("");
	 		ObjService tables    = new ObjService("Tables");
	 		
	 		tables.setValue("CHASSIS", "");
	 		ObjService columns	 = new ObjService("Columns");
	 		
	 		columns.setValue("CHASSIS_NAME", "");

	 		// Selects CHASSIS_NAME of the chassis rows whose IRCNETNODEID matches the given node.
	 		String cond = (new StringBuilder()).append("IRCNETNODEID = '").append(escapeLiteral(iRCNetNodeId)).append("'").toString();
	 		
	 		condition.addContainedObject(tables);
	 		condition.addContainedObject(columns);
	 		condition.setValue("Condition",  cond);
	 		
	 		returnValue = SilentDBOperator.query(condition);
	 		
	 		return returnValue;
	 }
	 
	 /**
	  *根据机框ID得到当前板卡所在的机框信息,机框名称.
	  *@param iRCNetNodeId 当前设备的ID
	  *@param CHASSIS_ID 当前设备所在机框ID
	  *@return 机框信息
	  */
	 public ObjService getChassisInfoFromDataBase(String iRCNetNodeId, String CHASSIS_ID){
	 		ObjService returnValue = null;
	 		ObjService condition = new ObjService("");
	 		ObjService tables    = new ObjService("Tables");
	 		
	 		tables.setValue("CHASSIS", "");
	 		ObjService columns	 = new ObjService("Columns");
	 		
	 		columns.setValue("CHASSIS_NAME", "");
	 		
	 		// The WHERE text is built from CHASSIS_ID alone.
	 		String cond = (new StringBuilder()).append("CHASSIS_ID = '").append(escapeLiteral(CHASSIS_ID)).append("'").toString();
	 		
	 		condition.addContainedObject(tables);
	 		condition.addContainedObject(columns);
	 		condition.setValue("Condition",  cond);
	 		
	 		returnValue = SilentDBOperator.query(condition);
	 		
	 		return returnValue;
	 }
	 
	 public ObjService query(String id) {
			// #CARD_ID is a placeholder that is replaced by the escaped card ID before the query
			// is sent.
			String sql = "select * from card, card_type, rcnetype where card.CARD_ID='#CARD_ID' ";
			sql += " and card.CARD_TYPE_ID=card_type.CARD_TYPE_ID";
			sql += " and card.NETYPE_ID=card_type.NETYPE_ID ";
			sql += " and card.NETYPE_ID=rcnetype.iRCNETypeID";
			ObjService result = SilentDBOperator.query(sql.replace("#CARD_ID", escapeLiteral(id)));
			// The joined rows are the children of the first result object; the first child is
			// returned, or null when there are none.
			Vector<ObjService> objs = result.objectAt(0, 0)
					.getAllChildObjects();
			if (objs.size() > 0) {
				return objs.get(0);
			}
			
			return null;
	 }

	 private static String escapeLiteral(String value) {
			// Doubles apostrophes so the value stays inside its quoted literal; null becomes the
			// text "null".
			return String.valueOf(value).replace("'", "''");
	 }
}
