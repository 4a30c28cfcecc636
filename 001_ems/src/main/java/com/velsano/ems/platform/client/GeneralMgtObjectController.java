/*
 * Loads the managed-object model of one network element from the server's ModelBuilder and keeps
 * it current. initModel must run first: it points the profile manager at this element type's
 * profile folders, asks for refreshModel over the view channel, then stores and builds the model,
 * fires MODEL_REFRESHED, calls setupAlarmProxy(true) and starts a poller when the element profile
 * declares one. Later slot syncs and chassis or slot deletes go to the same ModelBuilder class,
 * with this element's NetNodeID stamped on the request. Host notifications enter through onNotify,
 * run on the controller's thread, and dispatch routes them by topic, type and operation to the
 * static event handlers or to the node-sync handler here.
 */
package com.velsano.ems.platform.client;

import com.velsano.ems.platform.client.event.MgtObjectEvent;
import com.velsano.ems.platform.client.model.MgtObject;
import com.velsano.ems.platform.client.util.ModelUtil;
import com.velsano.ems.platform.client.util.Poller;
import com.velsano.ems.platform.server.model.ModelBuilder;
import com.velsano.ems.platform.util.GeneralProfileManager;
import com.velsano.ems.templet.client.util.SnmpUtilities;
import com.velsano.nms.platform.cnet.ObjService;

/**
 * 通用的被管对象控制器：模型由服务端 ModelBuilder 从数据库构建，profile 从
 * com/velsano/ems/&lt;netype&gt;/client/profile/&lt;module&gt; 读取。
 */
public class GeneralMgtObjectController extends MgtObjectController {

	/**
	 * The profile manager is set here because setProfilePath and getElementProfile both use it,
	 * and both run during initModel.
	 */
	public GeneralMgtObjectController() {
		super();
		profileManager = new GeneralProfileManager();
	}

	/**
	 * Returns false without touching model, events, alarms or poller when the refresh fails. On
	 * success the steps run in order: model is assigned, buildModel runs, and only then do
	 * listeners get MODEL_REFRESHED.
	 */
	public boolean initModel() {
		setProfilePath();

		ObjService result = ModelUtil.launchRCCommand(SnmpUtilities.CHANNEL_VIEW_OPTION,
				getModelBuilderClass(), ModelBuilder.refreshModel, params);
		// Only an ErrCode of exactly "0" counts as success; a null reply or any other code is
		// logged and aborts.
		if (result == null || !result.getStringValue("ErrCode").equals("0")) {
			fwk.error("refreshModel failed, NetNodeID [" + params.getStringValue("NetNodeID") + "] : " + result);
			return false;
		}

		model = result;
		buildModel();
		fireMgtObjectEvent(new MgtObjectEvent(mgtObject, MgtObjectEvent.MODEL_REFRESHED));

		setupAlarmProxy(true);

		ObjService element = getElementProfile();
		// Only the first Poller child of the element profile is used; with no Poller child no new
		// poller is made here.
		if (element != null && element.objectSize("Poller") > 0) {
			poller = Poller.newInstance(params, element.objectAt("Poller", 0));
		}
		if (poller != null) {
			startPoller();
		}
		return true;
	}

	/** 服务端同步对象，如 {type=slot, url, Instance}；slot 同步后从数据库重新载入该板卡。 */
	public ObjService syncMgtObject(ObjService osObject) {
		// The caller's object is changed in place: NetNodeID is added before it is sent.
		osObject.setValue("NetNodeID", params.getStringValue("NetNodeID"));
		ObjService result = ModelUtil.launchRCCommand(SnmpUtilities.CHANNEL_VIEW_OPTION,
				getModelBuilderClass(), ModelBuilder.syncSlot, osObject);
		MgtObject card = getMgtObjectById(osObject.getStringValue("url"));
		// The card is reloaded from the database and MGT_OBJECT_MODIFY fired whatever the server's
		// result says; this happens only for type "slot" (any case) and only when url names an
		// object the controller already holds.
		if (osObject.getStringValue("type").equalsIgnoreCase("slot") && card != null) {
			reloadCardInfo(card);
			fireMgtObjectEvent(new MgtObjectEvent(card, MgtObjectEvent.MGT_OBJECT_MODIFY));
		}
		return result;
	}

	/** 服务端删除对象：type 为 slot 或 chassis。 */
	public ObjService delMgtObject(ObjService osObject) {
		osObject.setValue("NetNodeID", params.getStringValue("NetNodeID"));
		// Any type other than "chassis", in any case, is sent as deleteSlot.
		String command = osObject.getStringValue("type").equalsIgnoreCase("chassis")
				? ModelBuilder.deleteChassis : ModelBuilder.deleteSlot;
		return ModelUtil.launchRCCommand(SnmpUtilities.CHANNEL_VIEW_OPTION,
				getModelBuilderClass(), command, osObject);
	}

	/** ELEMENT profile 中以 key 命名的节点的 Class，如 &lt;SLOT_MGT_PANEL_CLASS Class="..."/&gt;。 */
	public Object getPropertyByKey(String key, Object params) {
		// Falls back to the superclass when there is no element profile or it has no child named
		// key; otherwise the Class value of the first such child is returned.
		ObjService element = getElementProfile();
		if (element == null || element.objectSize(key) == 0) {
			return super.getPropertyByKey(key, params);
		}
		return element.objectAt(key, 0).getStringValue("Class");
	}

	protected ObjService getElementProfile() {
		// With NEType "RCFT" this asks for type "rcft" under the element path, which
		// GeneralProfileManager reads as
		// com/velsano/ems/rcft/client/profile/element/rcft/rcft.xml.
		return profileManager.getModuleProfile(ELEMENT, params.getStringValue("NEType").toLowerCase());
	}

	protected void setProfilePath() {
		// NEType is lowercased into the folder name, so NEType "RCFT" gives
		// com/velsano/ems/rcft/client/profile/; each module then gets its own subfolder under that
		// root.
		String root = "com/velsano/ems/#netype/client/profile/"
				.replaceAll("#netype", params.getStringValue("NEType").toLowerCase());
		profileManager.setPath(ELEMENT, root + "element");
		profileManager.setPath("CHASSIS", root + "chassis");
		profileManager.setPath("CARD", root + "card");
		profileManager.setPath("CUSTOMER", root + "customer");
	}

	protected String getModelBuilderClass() {
		return ModelBuilder.class.getName();
	}

	/**
	 * 主机的通知（notify{topic, type, operation}，数据在第一个子节点）交给事件处理器，在控制器的线程中执行。
	 */
	public void onNotify(final ObjService msg) {
		// A null message or one without any column is dropped before anything is queued.
		if (msg == null || msg.columnSize() == 0) {
			return;
		}
		// execute hands the work to the controller's thread; any exception from a handler is
		// logged at debug level and not rethrown.
		execute(new Runnable() {
			public void run() {
				try {
					dispatch(msg);
				} catch (Exception e) {
					fwk.debug(e);
				}
			}
		});
	}

	protected void dispatch(ObjService msg) {
		String topic = msg.getStringValue("topic");
		String type = msg.getStringValue("type");
		String operation = msg.getStringValue("operation");

		// All comparisons ignore case. Attach and detach are handled whatever the type; any topic,
		// type or operation not matched below is ignored.
		if (topic.equalsIgnoreCase("resource_attach") || topic.equalsIgnoreCase("resource_detach")) {
			MgtObjectControllerEventHandler.processCardRsAttachOrDetachEvent(this, msg);
		} else if (topic.equalsIgnoreCase("resource") && type.equalsIgnoreCase("card")) {
			if (operation.equalsIgnoreCase("add")) {
				RsEventHandler.processCardRsAddEvent(this, msg);
			} else if (operation.equalsIgnoreCase("propertychanged")) {
				RsEventHandler.processCardRsPropertychangedEvent(this, msg);
			} else if (operation.equalsIgnoreCase("typechanged")) {
				RsEventHandler.processCardRsTypeChangedEvent(this, msg);
			} else if (operation.equalsIgnoreCase("delete")) {
				RsEventHandler.processCardRsDeleteEvent(this, msg);
			} else if (operation.equalsIgnoreCase("usestatechanged")) {
				MgtObjectControllerEventHandler.processCardUseStatusEvent(this, msg);
			}
		} else if (topic.equalsIgnoreCase("alarmstatus")) {
			if (type.equalsIgnoreCase("netnode")) {
				RsEventHandler.processNodeAlarmStatusEvent(this, msg);
			} else if (type.equalsIgnoreCase("chassis")) {
				RsEventHandler.processChassisAlarmStatusEvent(this, msg);
			} else if (type.equalsIgnoreCase("card")) {
				RsEventHandler.processCardAlarmStatusEvent(this, msg);
			}
		} else if (topic.equalsIgnoreCase("topo") && type.equalsIgnoreCase("synchronize")) {
			processNodeSynchronizeEvent(msg);
		}
	}

	/** 网元记录的同步（如 NodePoller 发现上线/离线）：ISPINGOK 记到网元对象上，树上显示在线/离线图标。 */
	protected void processNodeSynchronizeEvent(ObjService msg) {
		// The node record is the first child of the first column. Records for another NetNodeID,
		// or a call before mgtObject exists, change nothing.
		ObjService node = msg.objectAt(0, 0);
		if (mgtObject == null || !node.getStringValue("IRCNETNODEID").equals(params.getStringValue("NetNodeID"))) {
			return;
		}
		mgtObject.getObjectInfo().setValue("ISPINGOK", node.getStringValue("ISPINGOK"));
		fireMgtObjectEvent(new MgtObjectEvent(mgtObject, MgtObjectEvent.MGT_OBJECT_MODIFY));
	}
}
