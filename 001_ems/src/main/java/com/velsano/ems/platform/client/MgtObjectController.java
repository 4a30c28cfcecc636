/*
 * Base controller for one managed network element: it keeps the element's management objects
 * (shelf, chassis, cards, customers), applies change messages to them, wires up alarm handling,
 * and tells listeners what changed. newInstance builds a subclass by class name and sets params.
 * The subclass then supplies model, profileManager and poller. buildModel turns model into
 * MgtObjects, which addMgtObject indexes three ways (types, objects, table). refreshModel,
 * delDataFromModel and the correlation methods keep those indexes in step with later messages and
 * fire MgtObjectEvents. The listener maps are static, so every controller shares them and each
 * entry records its owning controller.
 */
package com.velsano.ems.platform.client;

import com.velsano.ems.platform.client.adapter.MgtObjectAdapter;
import com.velsano.ems.platform.client.event.MgtObjectEvent;
import com.velsano.ems.platform.client.model.CardMgtObject;
import com.velsano.ems.platform.client.model.ChassisMgtObject;
import com.velsano.ems.platform.client.model.CustomerMgtObject;
import com.velsano.ems.platform.client.model.MgtObject;
import com.velsano.ems.platform.client.model.ShelfMgtObject;
import com.velsano.ems.platform.client.util.ModelUtil;
import com.velsano.ems.platform.util.ExtendableResourceBundle;
import com.velsano.ems.platform.util.FrameworkConstants;
import com.velsano.ems.platform.util.ProfileManager;
import com.velsano.nms.platform.client.NotifyManager;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public abstract class MgtObjectController
		implements FrameworkConstants, com.velsano.nms.platform.client.event.NotifyListener {


	/**
	 * Runs before newInstance sets params, so a subclass constructor cannot rely on params; the
	 * notify registration made here is undone only by clear.
	 */
	protected MgtObjectController() {
		NotifyManager.getInstance().addNotifyListener(this);
	}

	/**
	 * Work goes to the single-thread executor. Once the queue holds 10 tasks, or after clear has
	 * shut the executor down, DiscardPolicy drops the runnable without any error.
	 */
	public void execute(Runnable runnable) {
		executor.execute(runnable);
	}

	/**
	 * Tears the controller down. Listener entries owned by other controllers stay, because the
	 * maps are shared. The table index and resourceBundles are not emptied here.
	 */
	public void clear() {
		executor.shutdownNow();
		NotifyManager.getInstance().removeNotifyListener(this);
		setupAlarmProxy(false);

		// Hashtable key enumerations are not fail-fast, so removing entries while walking them
		// does not throw.
		Enumeration<com.velsano.ems.platform.client.event.MgtObjectViewListener> e = objectViewListeners.keys();
		while (e.hasMoreElements()) {

			com.velsano.ems.platform.client.event.MgtObjectViewListener listener = e.nextElement();
			com.velsano.ems.platform.client.MgtObjectController controler = objectViewListeners.get(listener);

			if (controler == this) {
				objectViewListeners.remove(listener);
			}
		}

		Enumeration<com.velsano.ems.platform.client.event.MgtObjectListener> e1 = objectListeners.keys();
		while (e1.hasMoreElements()) {

			com.velsano.ems.platform.client.event.MgtObjectListener listener = e1.nextElement();
			com.velsano.ems.platform.client.MgtObjectController controler = objectListeners.get(listener);

			if (controler == this) {
				objectListeners.remove(listener);
			}
		}

		// The poller is stopped and then nulled, so startPoller after clear would fail until a
		// subclass sets a new poller.
		shelfViews.clear();
		types.clear();
		objects.clear();
		currentObject = null;
		if (poller != null) {
			poller.stopPoll();
			poller = null;
		}
	}

	/**
	 * true builds the handler policies and filter before registering the proxy with AlarmCenter;
	 * false only unregisters it and keeps the policies already added.
	 */
	public void setupAlarmProxy(boolean flag) {
		if (flag == true) {
			initAlarmHandleProxy();
			com.velsano.nms.platform.client.AlarmCenter center =
					com.velsano.nms.platform.client.AlarmCenter.getInstance();
			center.addAlarmListener(m_AlarmHandleProxy);
		} else {
			com.velsano.nms.platform.client.AlarmCenter center =
					com.velsano.nms.platform.client.AlarmCenter.getInstance();
			center.removeAlarmListener(m_AlarmHandleProxy);
		}
	}

	/**
	 * Reads the element profile chosen by params NEType (lowercased) and configures the proxy in
	 * three steps: the clear-all callback, the node filter, then one policy per listed handler.
	 */
	protected void initAlarmHandleProxy() {
		try {
			com.velsano.ems.viewWork.command.CommandContext context =
					com.velsano.ems.platform.client.util.ContextManager.getCommandContext(params);
			// A missing NEType or profile makes this throw, and the catch below then leaves the
			// proxy with no handlers.
			com.velsano.nms.platform.cnet.ObjService elementShelfView =
					getProfileManager().getModuleProfile(ELEMENT, params.getStringValue("NEType").toLowerCase());

			//--Clear handler
			com.velsano.nms.platform.cnet.ObjService ClearAllHandlerObj =
					elementShelfView.objectAt("ClearAllHandler", 0);
			// Only the first ClearAllHandler entry is used; its Class value names the handler that
			// TrapHander.newInstance builds.
			String strClearAllHandler = ClearAllHandlerObj.getStringValue("Class");
			com.velsano.ems.templet.client.trap.TrapHander clearHandler =
					com.velsano.ems.templet.client.trap.TrapHander.newInstance(context, strClearAllHandler);
			m_AlarmHandleProxy.setCacheClearedCallBack(clearHandler);

			// Runs after the clear callback is set, so that callback is in place even if a later
			// step throws.
			initFilterManager();

			//--AlarmHandler handler
			com.velsano.nms.platform.cnet.ObjService AlarmHandlerObj =
					elementShelfView.objectAt("AlarmHandler", 0);

			int handlerSize = AlarmHandlerObj.objectSize("Handler");
			for (int i = 0; i < handlerSize; i++) {
				//--Alarm handler
				com.velsano.nms.platform.cnet.ObjService handlerObj =
						AlarmHandlerObj.objectAt("Handler", i);
				String alarmHandlerName = handlerObj.getStringValue("Class");

				com.velsano.ems.templet.client.trap.TrapHander trapHandler =
						com.velsano.ems.templet.client.trap.TrapHander.newInstance(context, alarmHandlerName);

				// A handler with a blank AlarmIDList is still instantiated but never added to the
				// proxy, so it never receives alarms.
				String alarmIDListString = handlerObj.getStringValue("AlarmIDList");
				if (!alarmIDListString.trim().equalsIgnoreCase("")) {
					com.velsano.ems.templet.client.trap.TrapMatch trapMatch =
							new com.velsano.ems.templet.client.trap.TrapMatch();
					// The ID list string is parsed into a vector of number strings by
					// ExtendNumberList, and the resulting TrapMatch decides which alarms reach
					// trapHandler.
					trapMatch.init(com.velsano.ems.templet.util.ExtendNumberList.getNumberStringVector(alarmIDListString));

					com.velsano.nms.platform.client.AlarmHandlePolicy policy =
							new com.velsano.nms.platform.client.AlarmHandlePolicy();
					policy.setAlarmMatchPolicy(trapMatch);
					policy.setAlarmHandler(trapHandler);
					m_AlarmHandleProxy.addAlarmHandlePolicy(policy);
				}
			}

		} catch (Exception e) {
			// Any failure stops the setup partway; steps already applied to m_AlarmHandleProxy
			// stay in place.
			fwk.debug(e);
		}
	}

	/**
	 * Adds a pass-enabled filter whose only condition is that an alarm's iRCNetNodeID equals this
	 * controller's NetNodeID parameter.
	 */
	private void initFilterManager() {
		String strNetNodeID = params.getStringValue("NetNodeID");
		com.velsano.nms.platform.client.AlarmMatchPolicy matchPolicy =
				new com.velsano.nms.platform.client.AlarmMatchPolicy();
		matchPolicy.addCondition("iRCNetNodeID", strNetNodeID);
		com.velsano.nms.platform.client.AlarmFilter filter =
				new com.velsano.nms.platform.client.AlarmFilter();
		filter.addMatchPolicy(matchPolicy);
		filter.setPassEnable(true);
		com.velsano.nms.platform.client.AlarmFilterManager manager = m_AlarmHandleProxy.getAlarmFilterManager();

		// The filter is always stored under the fixed key "strUrl", so repeated setup uses the
		// same key each time.
		manager.addAlarmFilter("strUrl", filter);
	}

	public com.velsano.nms.platform.client.AlarmHandleProxy getAlarmHandleProxy() {
		return m_AlarmHandleProxy;
	}

	public com.velsano.nms.platform.cnet.ObjService getModel() {
		return model;
	}

	public com.velsano.ems.platform.client.util.Poller getPoller() {
		return poller;
	}

	/**
	 * Requires a subclass to have assigned poller first; nothing in this class creates one.
	 */
	public void startPoller() {
		poller.startPoll();
	}

	/**
	 * Default hook that returns null for every key; subclasses override it to answer property
	 * queries.
	 */
	public Object getPropertyByKey(String key, Object params) {
		return null;
	}

	/**
	 * Linear scan in insertion order that returns the first object whose attribute id_key equals
	 * id_value. For example, ("CARD_ID", "x") returns the first card whose CARD_ID is "x", or null
	 * if none matches.
	 */
	public MgtObject getMgtObjectById(String id_key, String id_value) {

		for (int i = 0; i < objects.size(); i++) {

			com.velsano.ems.platform.client.model.MgtObject object =
					(com.velsano.ems.platform.client.model.MgtObject) objects.get(i);

			if (object.getObjectInfo().getStringValue(id_key).equals(id_value)) {
				return object;
			}
		}

		return null;
	}

	/**
	 * Hash lookup by getMgtObjectId, unlike the two-argument form, which scans attribute values.
	 */
	public MgtObject getMgtObjectById(String mgtObjectId) {

		fwk.debug(mgtObjectId);
		fwk.debug(table);
		return (com.velsano.ems.platform.client.model.MgtObject) table.get(mgtObjectId);
	}

	/**
	 * Sets the back-reference and indexes the object by type (the bucket is created on first use),
	 * in order, and by id. Adding the same object twice lists it twice in the vectors but only
	 * once in table.
	 */
	public void addMgtObject(MgtObject object) {

		object.setMgtObjectControler(this);

		Vector<MgtObject> objects = types.get(object.getMgtObjectType());

		if (objects == null) {
			objects = new Vector<MgtObject>();
			types.put(object.getMgtObjectType(), objects);
		}

		objects.add(object);
		this.objects.add(object);

		table.put(object.getMgtObjectId(), object);
	}

	/**
	 * Vector.remove drops only the first occurrence. If the type has no bucket yet, an empty one
	 * is created as a side effect.
	 */
	public void removeMgtObject(MgtObject object) {

		Vector<MgtObject> v = types.get(object.getMgtObjectType());

		if (v == null) {
			v = new Vector<MgtObject>();
			types.put(object.getMgtObjectType(), v);
		}

		v.remove(object);
		objects.remove(object);

		table.remove(object.getMgtObjectId());
	}

	/**
	 * Debug aid that prints the shared listener counts every 10 seconds, starting at once; with
	 * dumpAll it also prints every listener key.
	 */
	protected void startDumpListener(final boolean dumpAll) {

		TimerTask task = new TimerTask() {
			public void run() {
				try {
					// scheduleAtFixedRate runs missed executions in a burst after a stall. Any run
					// more than 10 s late is skipped; for example, a run due at t that starts at
					// t+12000 has latency 12000 and returns.
					long latency = System.currentTimeMillis() - scheduledExecutionTime();
					if (latency >= 10000) {
						return;
					}

					if (dumpAll == true) {
						if (objectViewListeners.size() > 0) {
							Enumeration<com.velsano.ems.platform.client.event.MgtObjectViewListener> l =
									objectViewListeners.keys();
							while (l.hasMoreElements()) {
								System.out.println("MgtObjectViewListener : " + l.nextElement());
							}
						}

						if (objectListeners.size() > 0) {
							Enumeration<com.velsano.ems.platform.client.event.MgtObjectListener> l =
									objectListeners.keys();
							while (l.hasMoreElements()) {
								System.out.println("MgtObjectViewListener : " + l.nextElement());
							}
						}
					}

					System.out.println("objectViewListeners size : " + objectViewListeners.size());
					System.out.println("objectListeners size : " + objectListeners.size());

				} catch (Exception e) {
					fwk.debug(e);
				}
			}
		};

		// new Timer(String) runs on a non-daemon thread, and this method keeps no reference to it.
		Timer timer = new Timer("MgtObjectController Timer Task");

		timer.scheduleAtFixedRate(task, 0, 10 * 1000);

	}

	/**
	 * Merges the bean entries of a type profile into the context's current shelf view, at most
	 * once per profile. Vector.contains compares with equals.
	 */
	public void setupCurrentShelfView(com.velsano.nms.platform.cnet.ObjService osProfile) {
		try {

			/***如果没有，加入当前ShelfView列表***/
			if (shelfViews.contains(osProfile) == true) {
				return;
			}

			com.velsano.ems.viewWork.command.CommandContext context =
					com.velsano.ems.platform.client.util.ContextManager.getCommandContext(params);

			com.velsano.ems.viewWork.tools.ObjResource shelfView = context.getCurrentShelfView();
			com.velsano.ems.viewWork.tools.ObjResource res =
					(com.velsano.ems.viewWork.tools.ObjResource)
							com.velsano.ems.templet.util.Utilities.ObjService2ObjResource(osProfile).clone();

			// The profile is recorded before its beans are copied, so if copying throws, the
			// profile is not merged again on a later call.
			shelfViews.add(osProfile);

			for (int j = 0; j < res.objectSize("bean"); j++) {
				shelfView.addContainedObject(res.objectAt("bean", j));
			}
		} catch (Exception e) {
			fwk.debug(e);
		}
	}

	/**
	 * Registers a resource profile with the context's bundle, which must be an
	 * ExtendableResourceBundle; otherwise the cast throws and the catch below swallows it.
	 */
	public void setupCurrentResourceBundle(com.velsano.nms.platform.cnet.ObjService osProfile) {
		try {

			if (resourceBundles.contains(osProfile) == true) {
				return;
			}

			com.velsano.ems.viewWork.command.CommandContext context =
					com.velsano.ems.platform.client.util.ContextManager.getCommandContext(params);

			ExtendableResourceBundle rb =
					(ExtendableResourceBundle) context.getCurrentResourceBundle();

			rb.registModule(osProfile);

		} catch (Exception e) {
			fwk.debug(e);
		}
	}

	/**
	 * Needs a public no-argument constructor on className. Any failure, such as an unknown class
	 * or a class that is not a MgtObjectController, returns null instead of throwing.
	 */
	public static MgtObjectController newInstance(com.velsano.nms.platform.cnet.ObjService params, String className) {

		try {
			MgtObjectController instance = (MgtObjectController) Class.forName(className).newInstance();
			instance.params = params;

			fwk.info("Construct MgtObjectController[#m] successed.".replaceAll("#m", className));

			return instance;
		} catch (Exception e) {
			fwk.debug(e);
		}

		return null;
	}

	public ProfileManager getProfileManager() {
		return profileManager;
	}

	public MgtObject getMgtObject() {
		return mgtObject;
	}

	/**
	 * Returns the live list itself, so callers see later additions and removals.
	 */
	public Vector<MgtObject> getAllMgtObject() {
		return objects;
	}

	/**
	 * An empty bucket is stored, not just returned, so the caller's vector is the same one
	 * addMgtObject fills later for that type.
	 */
	public Vector<MgtObject> getMgtObjectByType(String type) {

		Vector<MgtObject> objects = types.get(type);

		if (objects == null) {
			objects = new Vector<MgtObject>();
			types.put(type, objects);
		}

		return objects;
	}

	public com.velsano.nms.platform.cnet.ObjService getParams() {
		return params;
	}

	/**
	 * Because the map is static, a listener already registered with any controller is ignored here
	 * and stays owned by that controller.
	 */
	public void addMgtObjectViewListener(com.velsano.ems.platform.client.event.MgtObjectViewListener listener) {

		if (objectViewListeners.containsKey(listener)) {
			return;
		}

		objectViewListeners.put(listener, this);

		if (listener.getClass().getName().equalsIgnoreCase("com.velsano.ems.platform.client.tree.MgtObjectTree") == true)
			System.err.println("MgtObjectTree has been added>>>>>>>>>>>>>>>>>>>>>MgtObjectViewListener" + listener.toString());
	}

	/**
	 * Removes the listener whichever controller owns it.
	 */
	public void removeMgtObjectViewListener(com.velsano.ems.platform.client.event.MgtObjectViewListener listener) {

		objectViewListeners.remove(listener);
	}

	public void addMgtObjectListener(com.velsano.ems.platform.client.event.MgtObjectListener listener) {

		if (objectListeners.containsKey(listener)) {
			return;
		}

		objectListeners.put(listener, this);

		if (listener.getClass().getName().equalsIgnoreCase("com.velsano.ems.platform.client.tree.MgtObjectTree") == true)
			System.err.println("MgtObjectTree has been added>>>>>>>>>>>>>>>>>>>>>MgtObjectListener" + listener.toString());
	}

	public void removeMgtObjectListener(com.velsano.ems.platform.client.event.MgtObjectListener listener) {

		objectListeners.remove(listener);
	}

	/**
	 * A view is registered as both listener kinds, so it gets object and view events alike.
	 */
	public void addMgtObjectView(com.velsano.ems.platform.client.view.MgtObjectView view) {
		addMgtObjectViewListener(view);
		addMgtObjectListener(view);
	}

	public void removeMgtObjectView(com.velsano.ems.platform.client.view.MgtObjectView view) {
		removeMgtObjectViewListener(view);
		removeMgtObjectListener(view);
		fwk.debug("MgtObjectViewListener size [" + objectViewListeners.size() + "].");
		fwk.debug("MgtObjectListener size [" + objectListeners.size() + "].");
	}

	/**
	 * Delivers only to listeners owned by this controller. The lock covers just the loop that
	 * starts threads, not the listener calls.
	 */
	public synchronized void fireMgtObjectEvent(com.velsano.ems.platform.client.event.MgtObjectEvent event) {

		fwk.debug(event);
		fwk.debug(this.getClass().getName() + " : MgtObjectListener size [" + objectListeners.size() + "].");
		Enumeration<com.velsano.ems.platform.client.event.MgtObjectListener> e = objectListeners.keys();

		while (e.hasMoreElements()) {

			final com.velsano.ems.platform.client.event.MgtObjectListener listener = e.nextElement();
			com.velsano.ems.platform.client.MgtObjectController controler = objectListeners.get(listener);

			if (controler != this) {
				continue;
			}

			Runnable dispatcher = new Runnable() {
				public void run() {
					try {
						listener.onMgtObjectChanged(event);
					} catch (Exception e) {
						fwk.debug(e);
					}
				}
			};

			// Each listener gets its own new thread rather than the executor, so delivery order
			// across listeners and across successive events is not fixed. Listener exceptions are
			// caught in that thread.
			new Thread(dispatcher).start();
		}
	}

	/**
	 * Same dispatch as fireMgtObjectEvent, for view listeners.
	 */
	public synchronized void fireMgtObjectViewEvent(com.velsano.ems.platform.client.event.MgtObjectViewEvent event) {

		fwk.debug(event);
		fwk.debug(this.getClass().getName() + " : MgtObjectViewListener size [" + objectViewListeners.size() + "].");
		Enumeration<com.velsano.ems.platform.client.event.MgtObjectViewListener> e = objectViewListeners.keys();

		while (e.hasMoreElements()) {

			final com.velsano.ems.platform.client.event.MgtObjectViewListener listener = e.nextElement();

			if (objectViewListeners.get(listener) != this) {
				continue;
			}

			Runnable dispatcher = new Runnable() {
				public void run() {
					try {
						listener.onMgtObjectViewChanged(event);
					} catch (Exception e) {
						fwk.debug(e);
					}
				}
			};

			new Thread(dispatcher).start();
		}
	}


	/**
	 * Subclass hooks; nothing in this class calls them.
	 */
	public abstract boolean initModel();

	public abstract com.velsano.nms.platform.cnet.ObjService syncMgtObject(com.velsano.nms.platform.cnet.ObjService osObject);

	public abstract com.velsano.nms.platform.cnet.ObjService delMgtObject(com.velsano.nms.platform.cnet.ObjService osObject);

	protected abstract void setProfilePath();

	protected abstract String getModelBuilderClass();


	/***refresh the model after receive the modify message.***/
	protected void refreshModel(com.velsano.nms.platform.cnet.ObjService osResult) {

		// Chassis are handled before cards, so a new card whose parent is a new chassis can find
		// that chassis when doAddCards looks up parents.
		if (osResult.objectSize("CHASSIS") > 0) {

			Vector<com.velsano.nms.platform.cnet.ObjService> newChassis =
					new Vector<com.velsano.nms.platform.cnet.ObjService>();

			for (int i = 0; i < osResult.objectSize("CHASSIS"); i++) {

				com.velsano.nms.platform.cnet.ObjService chassis = osResult.objectAt("CHASSIS", i);
				String id = chassis.getStringValue("CHASSIS_ID");

				// Example: a message with chassis "c1" (already known) and "c2" (unknown) updates
				// c1 in place and fires MODIFY, then c2 goes to doAddChassis and fires ADD.
				MgtObject mgt = getMgtObjectById("CHASSIS_ID", id);

				if (mgt == null) {
					newChassis.add(chassis);
				} else {

					// The existing object keeps its identity and receives the incoming attributes.
					// Re-running init then re-resolves its profile and adapter, because the type
					// ID may have changed.
					mgt.getObjectInfo().setCurrentHashtable(chassis.getCurrentHashtable());

					initChassisMgtObject(mgt);
					MgtObjectEvent e = new MgtObjectEvent(mgt, "MGT_OBJECT_MODIFY");
					fireMgtObjectEvent(e);
				}
			}

			doAddChassis(newChassis);
		}

		if (osResult.objectSize("CARD") > 0) {

			Vector<com.velsano.nms.platform.cnet.ObjService> newCards = new Vector<com.velsano.nms.platform.cnet.ObjService>();

			for (int i = 0; i < osResult.objectSize("CARD"); i++) {

				com.velsano.nms.platform.cnet.ObjService card = osResult.objectAt("CARD", i);
				String id = card.getStringValue("CARD_ID");
				MgtObject mgt = getMgtObjectById("CARD_ID", id);

				if (mgt == null) {
					newCards.add(card);
				} else {

					mgt.getObjectInfo().setCurrentHashtable(card.getCurrentHashtable());

					initCardMgtObject(mgt);

					MgtObjectEvent e = new MgtObjectEvent(mgt, "MGT_OBJECT_MODIFY");
					fireMgtObjectEvent(e);
				}
			}
			doAddCards(newCards);
		}

		if (osResult.objectSize("RS_CUSTOMER") > 0) {

			Vector<com.velsano.nms.platform.cnet.ObjService> correlations =
					new Vector<com.velsano.nms.platform.cnet.ObjService>();

			for (int i = 0; i < osResult.objectSize("RS_CUSTOMER"); i++) {
				correlations.add(osResult.objectAt("RS_CUSTOMER", i));
			}

			// Only the topics resource_attach and resource_detach act on customer records; any
			// other topic ignores them.
			if (osResult.getStringValue("topic").equalsIgnoreCase("resource_attach") == true)
				addCorrelation(correlations);
			if (osResult.getStringValue("topic").equalsIgnoreCase("resource_detach") == true)
				delCorrelation(correlations);
		}
	}

	/**
	 * For each customer record, a fresh CustomerMgtObject is built and initialised, but it is
	 * registered only if no customer with that CUS_ID exists. The event carries the fresh object
	 * either way.
	 */
	protected void addCorrelation(Vector<com.velsano.nms.platform.cnet.ObjService> allCorrelations) {

		for (int i = 0; i < allCorrelations.size(); i++) {

			com.velsano.nms.platform.cnet.ObjService cus =
					(com.velsano.nms.platform.cnet.ObjService) allCorrelations.get(i);

			/***is exist customer object***/
			String cus_id = cus.getStringValue("CUS_ID");
			MgtObject customerObject = getMgtObjectById("CUS_ID", cus_id);

			CustomerMgtObject customer = new CustomerMgtObject(cus);
			initCustomerMgtObject(customer);

			if (customerObject == null)
				addMgtObject(customer);

			// The raw record is also appended to model, where doDelCorrelationRecord later looks
			// for it.
			doAddCorrelationRecord(cus);

			/***fire the CUSTOMER added event***/
			MgtObjectEvent event = new MgtObjectEvent(customer, "ESTABLISH_CORRELATION");
			fireMgtObjectEvent(event);
		}
	}

	protected void doAddCorrelationRecord(com.velsano.nms.platform.cnet.ObjService correlation) {
		model.addContainedObject(correlation);
	}

	/**
	 * Mirrors addCorrelation: remove the customer object when allowed, drop the record from model,
	 * then fire DELETE_CORRELATION with a freshly built customer object.
	 */
	protected void delCorrelation(Vector<com.velsano.nms.platform.cnet.ObjService> allCorrelations) {

		for (int i = 0; i < allCorrelations.size(); i++) {

			com.velsano.nms.platform.cnet.ObjService cusObj =
					(com.velsano.nms.platform.cnet.ObjService) allCorrelations.get(i);

			String cus_id = cusObj.getStringValue("CUS_ID");
			MgtObject customerObject = getMgtObjectById("CUS_ID", cus_id);

			// delete the customer
			Vector<MgtObject> cards = customerObject == null ? null : customerObject.getChildrenByType("CARD");
			// The customer is unregistered only when it has exactly one CARD child. With more than
			// one it stays registered, and if it is unknown nothing is removed.
			if (cards != null && cards.size() == 1) {
				removeMgtObject(customerObject);
			}

			doDelCorrelationRecord(cusObj);

			CustomerMgtObject customer = new CustomerMgtObject(cusObj);
			initCustomerMgtObject(customer);

			//fire the CUSTOMER delete event
			MgtObjectEvent event = new MgtObjectEvent(customer, "DELETE_CORRELATION");
			fireMgtObjectEvent(event);
		}
	}


	/**
	 * Removes only the first RS_CUSTOMER entry that matches both CUS_ID and RS_REAL_URL; the same
	 * customer bound to other URLs is kept.
	 */
	protected void doDelCorrelationRecord(com.velsano.nms.platform.cnet.ObjService correlation) {
		String cus_id = correlation.getStringValue("CUS_ID");
		String rs_real_url = correlation.getStringValue("RS_REAL_URL");
		Vector allCustomers = model.getVectorByName("RS_CUSTOMER");
		for (int j = 0; j < allCustomers.size(); j++) {
			com.velsano.nms.platform.cnet.ObjService bind =
					(com.velsano.nms.platform.cnet.ObjService) allCustomers.elementAt(j);
			if (bind.getStringValue("CUS_ID").equals(cus_id) &&
					bind.getStringValue("RS_REAL_URL").equals(rs_real_url)) {
				allCustomers.removeElement(bind);
				break;
			}
		}
	}

	/**
	 * Each new chassis is initialised before it is indexed, so listeners handling MGT_OBJECT_ADD
	 * see its profile and adapter.
	 */
	protected void doAddChassis(Vector<com.velsano.nms.platform.cnet.ObjService> newChassis) {

		for (int i = 0; i < newChassis.size(); i++) {

			ChassisMgtObject chassis = new ChassisMgtObject(newChassis.get(i));

			initChassisMgtObject(chassis);

			addMgtObject(chassis);

			MgtObjectEvent event = new MgtObjectEvent(chassis, "MGT_OBJECT_ADD");

			fireMgtObjectEvent(event);
		}
	}

	/**
	 * Registers new cards one LAYER value at a time. A card whose parent card lies in an
	 * earlier-returned layer therefore finds that parent already registered. Handled cards are
	 * removed from the caller's vector.
	 */
	protected void doAddCards(Vector<com.velsano.nms.platform.cnet.ObjService> newCards) {

		if (newCards.size() == 0) {
			return;
		}

		com.velsano.ems.templet.util.NumberStingSort numberSort = new com.velsano.ems.templet.util.NumberStingSort();

		for (int i = 0; i < newCards.size(); i++) {
			numberSort.add(newCards.get(i).getStringValue("LAYER"));
		}

		// Layer order is whatever NumberStingSort returns for the collected LAYER strings.
		Vector<String> layers = numberSort.getObjects();

		for (int i = 0; i < layers.size(); i++) {

			String layer = (String) layers.get(i);

			// Walking from the end means removing an element does not shift the ones still to be
			// visited.
			for (int j = newCards.size() - 1; j >= 0; j--) {

				com.velsano.nms.platform.cnet.ObjService card = newCards.get(j);

				if (!layer.equals(card.getStringValue("LAYER"))) {
					continue;
				}

				newCards.remove(card);

				CardMgtObject cartMgtObject = new CardMgtObject(card);

				initCardMgtObject(cartMgtObject);

				addMgtObject(cartMgtObject);

				// The parent id is derived from the card's own CARD_ID with ResourceUrlParser.
				// PARENT_LAYER "-1" marks a card that sits directly in a chassis.
				String parentId =
						com.velsano.ems.platform.util.ResourceUrlParser.getParentUrl(
								card.getStringValue("CARD_ID"));

				MgtObject parent;
				if (card.getStringValue("PARENT_LAYER").equals("-1")) {
					parent = (com.velsano.ems.platform.client.model.MgtObject) getMgtObjectById("CHASSIS_ID", parentId);
				} else {
					parent = (com.velsano.ems.platform.client.model.MgtObject) getMgtObjectById("CARD_ID", parentId);
				}

				// A card with no registered parent is still indexed, but no ADD event is fired for
				// it.
				if (parent != null) {
					MgtObjectEvent event = new MgtObjectEvent(cartMgtObject, "MGT_OBJECT_ADD");
					fireMgtObjectEvent(event);
				}
			}
		}
	}


	/*---Delete the obsolete data from the model.---*/
	protected void delDataFromModel(com.velsano.nms.platform.cnet.ObjService osResult) {
		// Collects CHASSIS and CARD records from the message and removes the matching objects,
		// chassis first.
		if (osResult.objectSize("CHASSIS") > 0) {

			Vector<com.velsano.nms.platform.cnet.ObjService> newChassises =
					new Vector<com.velsano.nms.platform.cnet.ObjService>();

			for (int i = 0; i < osResult.objectSize("CHASSIS"); i++) {
				newChassises.add(osResult.objectAt("CHASSIS", i));
			}

			doDelChassises(newChassises);
		}

		if (osResult.objectSize("CARD") > 0) {

			Vector<com.velsano.nms.platform.cnet.ObjService> newCards = new Vector<com.velsano.nms.platform.cnet.ObjService>();

			for (int i = 0; i < osResult.objectSize("CARD"); i++) {
				newCards.add(osResult.objectAt("CARD", i));
			}

			doDelCards(newCards);
		}
	}

	/**
	 * Empties the caller's vector as it goes. Ids with no registered object are skipped without an
	 * event.
	 */
	protected void doDelCards(Vector<com.velsano.nms.platform.cnet.ObjService> delCards) {

		if (delCards.size() == 0) {
			return;
		}

		for (int j = delCards.size() - 1; j >= 0; j--) {

			com.velsano.nms.platform.cnet.ObjService card = (com.velsano.nms.platform.cnet.ObjService) delCards.get(j);

			String cardId = card.getStringValue("CARD_ID");
			delCards.remove(card);
			// The CARD_ID value is used as a table key, so a card is found only if its
			// getMgtObjectId equals that value.
			MgtObject cardMgtObject = (com.velsano.ems.platform.client.model.MgtObject) getMgtObjectById(cardId);

			if (cardMgtObject != null) {
				removeMgtObject(cardMgtObject);

				MgtObjectEvent event = new MgtObjectEvent(cardMgtObject, "MGT_OBJECT_REMOVE");
				fireMgtObjectEvent(event);
			}
		}
	}

	/**
	 * Same pattern as doDelCards, keyed by CHASSIS_ID through the table lookup.
	 */
	protected void doDelChassises(Vector<com.velsano.nms.platform.cnet.ObjService> delChassises) {

		if (delChassises.size() == 0) {
			return;
		}

		for (int j = delChassises.size() - 1; j >= 0; j--) {

			com.velsano.nms.platform.cnet.ObjService chassis = (com.velsano.nms.platform.cnet.ObjService) delChassises.get(j);
			String chassisId = chassis.getStringValue("CHASSIS_ID");
			delChassises.remove(chassis);
			MgtObject chassisMgtObject =
					(com.velsano.ems.platform.client.model.MgtObject) getMgtObjectById(chassisId);

			if (chassisMgtObject != null) {
				removeMgtObject(chassisMgtObject);

				MgtObjectEvent event = new MgtObjectEvent(chassisMgtObject, "MGT_OBJECT_REMOVE");
				fireMgtObjectEvent(event);
			}
		}
	}

	/**
	 * Requires model to be set by the subclass. Registers the shelf, then all chassis, cards and
	 * customers found under it, without firing any events.
	 */
	protected void buildModel() {

		mgtObject = new ShelfMgtObject(model);

		initShelfMgtObject(mgtObject);

		addMgtObject(mgtObject);

		// Children are read from the shelf object's info, which wraps model.
		com.velsano.nms.platform.cnet.ObjService osNode = mgtObject.getObjectInfo();

		for (int i = 0; i < osNode.objectSize("CHASSIS"); i++) {

			com.velsano.nms.platform.cnet.ObjService osChassis = osNode.objectAt("CHASSIS", i);
			ChassisMgtObject chassis = new ChassisMgtObject(osChassis);

			initChassisMgtObject(chassis);

			addMgtObject(chassis);
		}

		for (int i = 0; i < osNode.objectSize("CARD"); i++) {

			com.velsano.nms.platform.cnet.ObjService osCard = osNode.objectAt("CARD", i);
			CardMgtObject card = new CardMgtObject(osCard);

			initCardMgtObject(card);

			addMgtObject(card);
		}


		// Customers are indexed in the order NumberStingSort returns their CUS_ID values. Each id
		// is resolved back to a record with getChild.
		com.velsano.ems.templet.util.NumberStingSort numberSort = new com.velsano.ems.templet.util.NumberStingSort();

		for (int i = 0; i < osNode.objectSize("RS_CUSTOMER"); i++) {
			numberSort.add(osNode.objectAt("RS_CUSTOMER", i).getStringValue("CUS_ID"));
		}

		Vector<String> customers = numberSort.getObjects();

		for (int i = 0; i < customers.size(); i++) {
			String customerId = customers.get(i);

			com.velsano.nms.platform.cnet.ObjService customer =
					com.velsano.ems.templet.util.Utilities.getChild(osNode, "RS_CUSTOMER", "CUS_ID", customerId);

			CustomerMgtObject cMgtObject = new CustomerMgtObject(customer);
			initCustomerMgtObject(cMgtObject);

			addMgtObject(cMgtObject);
		}
	}

	/**
	 * Customers all share one CUSTOMER profile (null subtype) and, unlike chassis and cards, get
	 * no adapter.
	 */
	protected void initCustomerMgtObject(MgtObject customer) {

		com.velsano.nms.platform.cnet.ObjService osProfile =
				profileManager.getModuleProfile("CUSTOMER", null);

		customer.setUserData("Profile", osProfile);

		setupCurrentShelfView(osProfile);

		com.velsano.nms.platform.cnet.ObjService rbProfile =
				profileManager.getResourceProperty("CUSTOMER", null);

		setupCurrentResourceBundle(rbProfile);
	}

	/**
	 * The shelf's profile is the current shelf view itself converted to ObjService, so there is
	 * nothing to merge into it; only the resource bundle and adapter are set up.
	 */
	protected void initShelfMgtObject(MgtObject shelf) {

		com.velsano.ems.viewWork.command.CommandContext context = com.velsano.ems.platform.client.util.ContextManager.getCommandContext(params);
		shelf.setUserData("Profile",
				com.velsano.ems.templet.util.Utilities.ObjResource2ObjService(context.getCurrentShelfView()));
		setupCurrentResourceBundle(shelf.getProfile());

		shelf.setMgtObjectAdapter(com.velsano.ems.platform.client.adapter.MgtObjectAdapter.newInstance(params, shelf));
	}

	/**
	 * The chassis profile is chosen by TYPE_ID_IN_MIB. Unlike cards, there is no fallback when no
	 * profile matches.
	 */
	protected void initChassisMgtObject(MgtObject chassis) {

		com.velsano.nms.platform.cnet.ObjService osChassis = chassis.getObjectInfo();
		String strTypeId = osChassis.getStringValue("TYPE_ID_IN_MIB");

		com.velsano.nms.platform.cnet.ObjService osProfile =
				profileManager.getModuleProfile("CHASSIS", strTypeId);

		chassis.setUserData("Profile", osProfile);
		setupCurrentShelfView(osProfile);

		com.velsano.nms.platform.cnet.ObjService rbProfile =
				profileManager.getResourceProperty(chassis.getMgtObjectType(), strTypeId);
		setupCurrentResourceBundle(rbProfile);

		chassis.setMgtObjectAdapter(MgtObjectAdapter.newInstance(params, chassis));
	}

	/**
	 * 将板卡实体完整采集过来之后，重新赋值到模型之中
	 *
	 * 阻塞获取实体信息，这点需要注意
	 *
	 * @param module 板卡
	 */
	protected void reloadCardInfo(MgtObject module) {
		// Writes CARD_ID into the shared params, and the value stays there after the call. The
		// command blocks until the server answers.
		params.setValue("CARD_ID",module.getObjectInfo().getStringValue("CARD_ID"));
		com.velsano.nms.platform.cnet.ObjService result =
				ModelUtil.launchRCCommand(com.velsano.ems.templet.client.util.SnmpUtilities.CHANNEL_VIEW_OPTION,
						com.velsano.ems.platform.server.util.Synchronizer.class.getName(),
						com.velsano.ems.platform.server.util.Synchronizer.Load_card_info, params);
		// Only the first returned CARD is copied into the module's info; with no CARD the module
		// is left unchanged.
		if (result.objectSize("CARD") > 0) {
			// 从result中构造的动态对象应该是只有一个，否则？
			com.velsano.nms.platform.cnet.ObjService card = result.objectAt("CARD", 0);
			com.velsano.ems.templet.util.Utilities.copyPropreties(card, module.getObjectInfo());
		}
	}


	/**
	 * Cards use TYPE_IN_MIB (not TYPE_ID_IN_MIB as chassis do). An unmatched type falls back to
	 * the unknown_card profile and resource entry.
	 */
	protected void initCardMgtObject(MgtObject module) {

		String unknown_card = "unknown_card";

		com.velsano.nms.platform.cnet.ObjService osModule = module.getObjectInfo();

		String strTypeId = osModule.getStringValue("TYPE_IN_MIB");

		com.velsano.nms.platform.cnet.ObjService shelfView =
				profileManager.getModuleProfile("CARD", strTypeId);

		if (shelfView == null) {
			shelfView = profileManager.getModuleProfile("CARD", unknown_card);
			strTypeId = unknown_card;
		}

		module.setUserData("Profile", shelfView);
		setupCurrentShelfView(shelfView);

		com.velsano.nms.platform.cnet.ObjService rbProfile =
				profileManager.getResourceProperty(module.getMgtObjectType(), strTypeId);
		setupCurrentResourceBundle(rbProfile);

		module.setMgtObjectAdapter(com.velsano.ems.platform.client.adapter.MgtObjectAdapter.newInstance(params, module));
	}


	/**
	 * With one thread and a 10-slot queue, an 11th pending task is dropped. For example, 12 quick
	 * execute calls leave 1 running, 10 queued and 1 discarded.
	 */
	protected RejectedExecutionHandler handler = new ThreadPoolExecutor.DiscardPolicy();
	protected LinkedBlockingQueue<Runnable> quere =
			new LinkedBlockingQueue<Runnable>(10);
	protected ThreadPoolExecutor executor = new ThreadPoolExecutor(1, 1, 60, TimeUnit.SECONDS,
			quere, handler);

	/**
	 * Static: shared by every controller. Each listener maps to the one controller that owns it,
	 * and the fire methods and clear go by that owner.
	 */
	private static Hashtable<com.velsano.ems.platform.client.event.MgtObjectViewListener,
			com.velsano.ems.platform.client.MgtObjectController> objectViewListeners =
			new Hashtable<com.velsano.ems.platform.client.event.MgtObjectViewListener,
					com.velsano.ems.platform.client.MgtObjectController>();

	private static Hashtable<com.velsano.ems.platform.client.event.MgtObjectListener,
			com.velsano.ems.platform.client.MgtObjectController> objectListeners =
			new Hashtable<com.velsano.ems.platform.client.event.MgtObjectListener,
					com.velsano.ems.platform.client.MgtObjectController>();

	/**
	 * Module category passed to getModuleProfile when initAlarmHandleProxy looks up the element
	 * profile.
	 */
	public static String ELEMENT = "ELEMENT";

	/**
	 * Profiles already merged into the current shelf view, which stops setupCurrentShelfView from
	 * merging one twice.
	 */
	protected Vector<com.velsano.nms.platform.cnet.ObjService> shelfViews =
			new Vector<com.velsano.nms.platform.cnet.ObjService>();

	/**
	 * Consulted by setupCurrentResourceBundle to skip profiles it already holds.
	 */
	protected Vector<com.velsano.nms.platform.cnet.ObjService> resourceBundles =
			new Vector<com.velsano.nms.platform.cnet.ObjService>();

	/**
	 * Three indexes over the same objects: by type, in insertion order, and by getMgtObjectId.
	 * addMgtObject and removeMgtObject keep them in step.
	 */
	protected Hashtable<String, Vector<MgtObject>> types =
			new Hashtable<String, Vector<MgtObject>>();
	protected Vector<MgtObject> objects = new Vector<MgtObject>();
	protected Hashtable<String, MgtObject> table = new Hashtable<String, MgtObject>();
	/**
	 * Set by newInstance right after construction and read by almost every setup step.
	 */
	protected com.velsano.nms.platform.cnet.ObjService params;
	/**
	 * Assigned by the subclass; buildModel wraps it and the correlation methods edit its
	 * RS_CUSTOMER records.
	 */
	protected com.velsano.nms.platform.cnet.ObjService model;
	protected MgtObject mgtObject;
	/**
	 * Never assigned in this class; it must be set before any init method or alarm setup runs.
	 */
	protected ProfileManager profileManager;
	protected com.velsano.ems.platform.client.util.Poller poller;

	/**
	 * Only reset by clear within this class.
	 */
	public Object currentObject;

	/**
	 * One proxy per controller, filled by initAlarmHandleProxy and registered through
	 * setupAlarmProxy.
	 */
	protected com.velsano.nms.platform.client.AlarmHandleProxy m_AlarmHandleProxy =
			new com.velsano.nms.platform.client.AlarmHandleProxy();
}
