/*
 * Hosts a slot management panel for one card object inside a managed view. init builds and
 * initializes the panel, sets the view id to the slot URL derived from the object's CARD_ID, and
 * registers for object events. onClosed reverses the registration and clears the panel. The
 * panel's title changes become this view's title. A matching removal event makes the view take
 * itself out of the workspace.
 */
package com.velsano.ems.platform.client.view;

import com.velsano.ems.platform.client.MgtObjectController;
import com.velsano.ems.platform.client.event.MgtObjectEvent;
import com.velsano.ems.platform.client.event.MgtObjectListener;
import com.velsano.ems.platform.client.event.TitleChangedEvent;
import com.velsano.ems.platform.client.event.TitleListener;
import com.velsano.ems.platform.client.model.MgtObject;
import com.velsano.ems.platform.client.panel.ModuleMgtPanel;
import com.velsano.ems.platform.client.panel.SlotMgtPanel;
import com.velsano.ems.platform.client.util.ContextManager;
import com.velsano.ems.platform.client.util.MgtViewManager;
import com.velsano.ems.platform.client.util.ModelUtil;
import com.velsano.ems.platform.util.FrameworkConstants;
import com.velsano.ems.platform.util.MgtObjectModelUtil;
import com.velsano.ems.platform.util.ResourceUrlParser;
import com.velsano.ems.viewWork.command.CommandContext;

public class SlotManagementView extends MgtView implements TitleListener,
		FrameworkConstants, MgtObjectListener {
	private static final long serialVersionUID = 7885105275288604742L;

	protected SlotMgtPanel slt = null;

	protected MgtObject m_object = null;

	protected CommandContext m_context;

	protected java.awt.Container parent;

	/**
	 * Must be called before init, which passes this container on to the panel.
	 */
	public void setContainer(java.awt.Container c) {
		parent = c;

	}

	public MgtObject getMgtObject() {
		return m_object;
	}

	public SlotManagementView(String title) {
		super(title, null, null);

	}

	public SlotMgtPanel getSlotMgtPanel() {
		return slt;
	}

	public void init(CommandContext context, MgtObject object) {

		m_object = object;
		m_context = context;
		// The panel is created, then given its title listener and container before its own init
		// runs.
		slt = SlotMgtPanel.newInstance(this, object);

		String strUrl = object.getObjectInfo().getStringValue("CARD_ID");

		slt.setTitleListener(this);
		slt.setContainer(parent);
		slt.init(this, object);
		setComponent(slt);

		String slotUrl = ResourceUrlParser.getSlotUrl(strUrl);
		// The id comes from the slot part of the card's URL, not from the full card id.
		setMgtViewId(slotUrl);

		// 把自己注册到ObjectListener
		MgtObjectController controller = ContextManager
				.getMgtObjectController(context.getParams());
		controller = ContextManager.getMgtObjectController(context.getParams());
		controller.addMgtObjectListener(this);
	}

	@Override
	public void onClosed() {
		// remove this from ObjectListener
		MgtObjectController controller = ContextManager
				.getMgtObjectController(m_context.getParams());
		controller = ContextManager
				.getMgtObjectController(m_context.getParams());
		// Mirrors the listener registration in init, so init must have run for m_context and slt
		// to be non-null.
		controller.removeMgtObjectListener(this);

		slt.clear();

	}

	public ModuleMgtPanel setSelected(String url) {
		return slt.setSelected(url);
	}

	public void onTitleChanged(TitleChangedEvent e) {

		setTitle(e.getTitleString());
	}

	/**
	 * Reacts only to MGT_OBJECT_REMOVE events, and only when the removed object's type string ends
	 * with this view's object type.
	 */
	public void onMgtObjectChanged(MgtObjectEvent e) {
		if (e.getType() == "MGT_OBJECT_REMOVE") {

			if (e.getMgtObject().getMgtObjectType().endsWith(
					m_object.getMgtObjectType())) {
				doViewTabRemove(e.getMgtObject());
				validate();
				repaint();
			}
		}
	}

	protected void doViewTabRemove(MgtObject mgtObject) {
		String myId = MgtObjectModelUtil.getMgtObjectNodeId(m_object);
		String deletedId = MgtObjectModelUtil.getMgtObjectNodeId(mgtObject);

		// Matches in either direction: myId "ab" with deletedId "a", or myId "a" with deletedId
		// "ab", both close the view. Unrelated ids leave it open.
		if (myId.startsWith(deletedId) || deletedId.startsWith(myId)) {
			MgtViewManager viewMgr = ModelUtil
					.getMgtViewManager(m_context);
			viewMgr.getWorkspace().removeMgtView(this);
		}
	}
}
