/*
 * Provides the shared base for card panels: it holds the card records being edited, sets up
 * previous/next buttons under a security check, and writes edits back to the database and the
 * topology. modifyDevice walks every card in m_CARDInfos. For each card it calls updateDevice to
 * update the CARD row and the topology entity, then updateSymbol to rename the matching rcsymbol
 * node. When updateDevice returns error code 0 it also publishes card and slot property-changed
 * events. It then shows a result message, logs the operation and refreshes the management table
 * while keeping the selected row; subclasses supply setData and clear.
 */
package com.velsano.ems.templet.client.panel;

import com.velsano.common.logging.LogFactory;
import com.velsano.common.logging.Logger;
import com.velsano.nms.component.rsmgr.cardmgt.view.CardMgrView;
import com.velsano.nms.component.topo.TopoController;
import com.velsano.nms.component.topo.TopoSettings;
import com.velsano.nms.component.topo.model.EntityModel;
import com.velsano.nms.component.topo.model.NetworkNode;
import com.velsano.nms.component.topo.model.SymbolModel;
import com.velsano.nms.component.topo.util.TopoUtilities;
import com.velsano.nms.platform.client.Poster;
import com.velsano.nms.platform.client.ResourceManager;
import com.velsano.nms.platform.client.SecurityCenter;
import com.velsano.nms.platform.client.ServerManager;
import com.velsano.nms.platform.client.SilentDBOperator;
import com.velsano.nms.platform.client.ui.JExtendButton;
import com.velsano.nms.platform.client.util.ClientUtilities;
import com.velsano.nms.platform.cnet.ObjService;
import com.velsano.nms.rsm.event.ResourcesEvent;
import com.velsano.nms.rsm.event.ResourcesEventCenter;
import com.velsano.nms.util.ErrorObjService;
import com.velsano.nms.util.dbtemplet.view.ManagementView;

import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.JPanel;
import javax.swing.ListSelectionModel;

/**
 * 板卡通用面板
 */
public abstract class CardAbstractPanel extends JPanel implements ActionListener {

	/**
	 * Resource bundle that modifyDevice reads its success, error and operation-description texts
	 * from.
	 */
	protected ResourceBundle bundle = ResourceManager.getModuleRB("resource"); // 资源束

	public Logger m_Logger = LogFactory.getLogger("Resource");
	/**
	 * Gives access to the management view; when it is null, getManagementView returns null and
	 * modifyDevice skips the table refresh.
	 */
	public CardMgrView m_MainView = null; // 主对象视图
	public SnmpUnitPanel m_Owner = null;
	/**
	 * The records modifyDevice iterates: when the class name is CardInfo the cards are read from
	 * the "CARD" children, otherwise from the "" children.
	 */
	public ObjService m_CARDInfos = new ObjService(); // 临时板卡对象数据集

	public JExtendButton m_btnBack = new JExtendButton(ResourceManager.getString(
			"common", "action.PREVIOUS_LINE")); // 按钮:上一项
	public JExtendButton m_btnNext = new JExtendButton(ResourceManager.getString(
			"common", "action.NEXT_LINE")); // 按钮:下一项

	public CardAbstractPanel(SnmpUnitPanel owner, CardMgrView mainView) {
		m_MainView = mainView;
		m_Owner = owner;

		m_btnBack.setIcon(ResourceManager.getIcon("common", "image.PREVIOUS"));
		m_btnNext.setIcon(ResourceManager.getIcon("common", "image.NEXT"));
		// Both buttons report to this panel, so a subclass's actionPerformed must tell them apart
		// by event source.
		m_btnBack.addActionListener(this);
		m_btnNext.addActionListener(this);

		// Both buttons get the same operation ID and type, and each is then passed to
		// SecurityCenter validation.
		m_btnBack.setOperationID(18);
		m_btnBack.setOperationType(1);
		SecurityCenter.getInstance().validate(m_btnBack);

		m_btnNext.setOperationID(18);
		m_btnNext.setOperationType(1);
		SecurityCenter.getInstance().validate(m_btnNext);
	}

	/**
	 * 显示指定ID的板卡信息
	 */
	public abstract void setData(ObjService data);

	/**
	 * 清空显示板卡
	 */
	public abstract void clear();

	/**
	 * 获得管理视图
	 */
	public ManagementView getManagementView() {
		// A panel built without a main view has no management view to refresh.
		if (m_MainView != null) {
			return m_MainView.m_Main;
		}
		return null;
	}

	/**
	 * 修改基本属性
	 */
	public void modifyDevice() {
		m_Logger.log(200, m_CARDInfos);

		ErrorObjService errObj = new ErrorObjService();
		int iCount = m_CARDInfos.objectSize("");
		// Example: a CardInfo container holding three CARD children gives iCount 3 and the loop
		// reads objectAt("CARD", 0..2).
		if (m_CARDInfos.getClsName().equalsIgnoreCase("CardInfo")) {
			iCount = m_CARDInfos.objectSize("CARD");
		}
		boolean isSuccessful = false;

		for (int i = 0; i < iCount; i++) {
			ObjService deviceInfo = m_CARDInfos.objectAt("", i);
			if (m_CARDInfos.getClsName().equalsIgnoreCase("CardInfo")) {
				deviceInfo = m_CARDInfos.objectAt("CARD", i);
			}
			// 修改设备的属性，数据更新
			errObj = updateDevice(deviceInfo);
			// 更新符号值
			updateSymbol(deviceInfo);
			// updateDevice sets "0" on a successful database update and "10000" otherwise, so
			// events are published only for cards that were stored.
			if (errObj.getValue("ErrCode").equals("0")) {
				isSuccessful = true;
				ServerManager serverManager = ServerManager.getInstance();
				ResourcesEventCenter RsEventCenter = ResourcesEventCenter
						.getInstance(serverManager.getEventServer(),
								serverManager.getEventPort());
				ResourcesEvent event = new ResourcesEvent("card",
						"propertychanged");
				event.setEntity(deviceInfo);
				RsEventCenter.publishEvent(event);
				
				// The same record is relabelled as slot after the card event is published, so the
				// slot event carries the same fields under the other class name.
				deviceInfo.setClsName("slot");
				ResourcesEvent event_slot = new ResourcesEvent("slot",
						"propertychanged");
				event_slot.setEntity(deviceInfo);
				RsEventCenter.publishEvent(event_slot);
				
			}
			else
				isSuccessful = false;
		}
		// 修改完成后，通知客户匮信息
		if (isSuccessful) {
			// isSuccessful is overwritten for each card, so the message follows the last card
			// processed; with no cards it stays false and the error text is shown.
			Poster.info(this, ResourceManager.getString(bundle,
					"msg.MODIFY_SUCCESS"));
		} else
			Poster.info(this, ResourceManager.getString(bundle,
					"msg.MODIFY_ERROR"));
		ClientUtilities.logSystemOperation("Resource", ResourceManager
				.getString(bundle, "00.desc.CARD_MODIFY"), isSuccessful);
		// 刷新视图
		ManagementView view = getManagementView();
		if (view != null) {
			// The selected row is read before refreshCurrentPage reloads the page, so the same
			// index can be selected again afterwards.
			int index = m_MainView.m_Main.getTable().getSelectedRow();
			view.refreshCurrentPage();

			int rows = m_MainView.m_Main.getTable().getRowCount();
			// Example: with row 4 selected and 10 rows after the refresh, rows 4 to 4 are selected
			// again.
			if (index <= rows) {
				ListSelectionModel model = m_MainView.m_Main.getTable()
						.getSelectionModel();
				model.setSelectionInterval(index, index);
			}
		}
	}

	/**
	 * 更新数据库 update dev sql
	 * @param CardInfo
	 * @return
	 */
	public ErrorObjService updateDevice(ObjService CardInfo) {
		ErrorObjService objReturn = new ErrorObjService();
		ObjService condition = new ObjService("");
		// Carries only the editable columns copied from the card; CARD_ID is not among them and is
		// used only in the condition.
		ObjService record = new ObjService("CARD");

		// 生成数据体
		record.setValue("CARD_FIX_NAME", CardInfo.getStringValue("CARD_FIX_NAME"));
		record.setValue("CARD_NAME", CardInfo.getStringValue("CARD_NAME"));
		record.setValue("CARD_DESC", CardInfo.getStringValue("CARD_DESC"));
		record.setValue("POLL_ENABLED", CardInfo.getStringValue("POLL_ENABLED"));
		record.setValue("POLL_INTERVAL", CardInfo.getStringValue("POLL_INTERVAL"));

		record.setValue("PROJECT", CardInfo.getStringValue("PROJECT"));
		record.setValue("STATION", CardInfo.getStringValue("STATION"));
		record.setValue("ROOM", CardInfo.getStringValue("ROOM"));
		record.setValue("SHELF", CardInfo.getStringValue("SHELF"));
		record.setValue("SERIAL", CardInfo.getStringValue("SERIAL"));
		record.setValue("PROVIDER", CardInfo.getStringValue("PROVIDER"));
		record.setValue("INTEGRATOR", CardInfo.getStringValue("INTEGRATOR"));

		record.setValue("CARD_IS_USED", CardInfo.getStringValue("CARD_IS_USED"));
		record.setValue("PURPOSE_ID", CardInfo.getStringValue("PURPOSE_ID"));

		// 查询条件
		condition.setValue("Condition", " CARD.CARD_ID='"
				+ escapeLiteral(CardInfo.getStringValue("CARD_ID")) + "'");
		// The record is nested under a condition whose WHERE text picks the row by CARD_ID, with
		// quotes doubled, e.g. O'1 becomes CARD.CARD_ID='O''1'.
		condition.addContainedObject(record);

		// 调用DB更新对象
		boolean result = SilentDBOperator.update(condition);
		// On success the same record is pushed into the topology entity model and broadcast, and
		// the result is logged either way under the card's fixed name.
		if (result) {
			// 取的拓扑图的图元模板对象
			EntityModel model = TopoController.getInstance().getModel()
					.getEntityModel();
			// 3-sider card
			model.updateEntity(3, CardInfo.getStringValue("CARD_ID"), record);
			// 广播实体消息
			broadcastEntityMessage(record);
			// 操作记录:成功
			logOperation(CardInfo.getStringValue("CARD_FIX_NAME"), true);
			objReturn.setErrCode("0");
		} else {
			// 操作记录:失败
			logOperation(CardInfo.getStringValue("CARD_FIX_NAME"), false);
			objReturn.setErrCode("10000");
		}
		return objReturn;
	}
	
	/**
	 * 更新拓扑节点符号名称
	 * @param CardInfo
	 * @return
	 */
	public ErrorObjService updateSymbol(ObjService CardInfo) {
		ErrorObjService objReturn = new ErrorObjService();
		// Query description for the rcsymbol table that finds the topology symbol whose RS_URL
		// equals the card ID.
		ObjService tmpObj = new ObjService("rcsymbol");
		ObjService tmpTableObj = new ObjService("Tables");
		tmpTableObj.setValue("rcsymbol", "");
		tmpObj.addContainedObject(tmpTableObj);

		// first we query the correspond node, and then update it
		tmpObj.setValue("Condition", " RS_URL = '"
				+ escapeLiteral(CardInfo.getStringValue("CARD_ID")) + "'");
		ObjService tmpRst = SilentDBOperator.query(tmpObj);
		if (tmpRst != null) {
			int rowCount = tmpRst.getIntValue("ResultSize");
			// No matching symbol means nothing to rename, and an empty result object is returned.
			if (rowCount <= 0) {
				return objReturn;
			}
			// Only the first matching row is used; its symbolid is trimmed before it is used for
			// the model lookup and the update condition.
			ObjService tmpRowObj = tmpRst.objectAt(0, 0);
			String symbolid = tmpRowObj.getStringValue("symbolid").trim();

			// update node DB
			ObjService param = new ObjService("rcsymbol");
			param.setValue("RS_URL", CardInfo.getStringValue("CARD_ID"));
			param.setValue("symbolname", CardInfo.getStringValue("CARD_NAME"));
			param.setValue("symbolid", symbolid);

			// get node symbol
			SymbolModel model = TopoController.getInstance().getModel()
					.getSymbolModel();
			NetworkNode nodeSymbol = model.getNodeSymbol(symbolid);
			// A symbol missing from the topology model is left unchanged in the database as well.
			if (nodeSymbol == null)
				return objReturn;

			// update database
			// update node name
			String symbolname = param.getStringValue("symbolname");
			ObjService nodeObj = new ObjService("rcsymbol");
			nodeObj.addContainedObject(param);
			nodeObj.setValue("Condition", "symbolid='" + escapeLiteral(symbolid) + "'");
			boolean updateSuccess = SilentDBOperator.update(nodeObj);
			// update node in topo view
			if (updateSuccess) {
				// The topology model is changed only after the database update succeeds; a failed
				// update is only logged.
				model.modifyNode(param);
				// set object type when update node attribute
				param.setValue("objecttype", nodeSymbol.getObjectType());
				broadcastSymbolMessage(nodeSymbol.getProperties());
			} else {
				// operation logger
				logOperation(symbolname, false);
			}
		}
		return objReturn;
	}

	/**
	 * 转义SQL字符串常量中的单引号。
	 */
	private static String escapeLiteral(String value) {
		// String.valueOf turns null into the text "null"; apostrophes are doubled, e.g. A'B
		// becomes A''B, so the value stays inside the quoted literal.
		return String.valueOf(value).replace("'", "''");
	}

	/**
	 * 广播资源更新消息。
	 */
	private void broadcastEntityMessage(ObjService data) {
		// Sets the class name on the passed record itself, so the caller's record is relabelled as
		// CARD.
		data.setClsName("CARD");
		ObjService msg = new ObjService("notify");
		msg.setValue("topic", "resource");
		msg.setValue("type", "card");
		msg.setValue("source", "topo");
		msg.setValue("operation", "propertychanged");
		msg.addContainedObject(data);

		// 发送消息
		TopoUtilities.broadcastMessage(msg);
	}
	
	/**
	 * update symbol node broadcast message.
	 */
	private void broadcastSymbolMessage(ObjService data) {
		// if broadcast is enabled, send node modify message
		TopoController topoController = TopoController.getInstance();
		TopoSettings setting = topoController.getSettings();
		// Symbol updates are broadcast only when the topology setting isBroadcastEnable is true.
		if (setting.getBooleanValue("isBroadcastEnable")) {
			ObjService message = new ObjService("notify");
			message.setValue("topic", "topo");
			message.setValue("type", "updatesymbolnode");
			message.setValue("source", "topo");

			// The properties are cloned before the class name is set to rcsymbol, so the rename is
			// made on the copy and not on the node's own properties object.
			ObjService tempData = (ObjService) data.clone();
			tempData.setClsName("rcsymbol");
			message.addContainedObject(tempData);

			TopoUtilities.broadcastMessage(message);
		}
	}

	/**
	 * 记录日志。
	 */
	protected void logOperation(String cardname, boolean result) {
		ObjService obj = new ObjService("rcsyslog");
		String info = ResourceManager.getString("topo",
				"msg.EDIT_CARD_NODE", new String[] { cardname });
		obj.setValue("strOperation", info);
		// The flag is inverted from the boolean: "0" records success and "1" records failure.
		obj.setValue("shSuccessFlag", result ? "0" : "1");
		ClientUtilities.logOperation("Topo", obj);
	}
	
}
