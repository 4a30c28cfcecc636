/*
 * Hosts the module panels of one slot: a ModuleSelectPanel across the top and, below it, a
 * container holding the one ModuleMgtPanel currently shown. newInstance reflectively creates the
 * concrete subclass named by the controller's SLOT_MGT_PANEL_CLASS property. init then asks the
 * subclass for the slot's modules, builds and initializes one ModuleMgtPanel per module, and
 * passes the list to the select panel. Scene selection events go through selectionChanged to
 * showModuleMgtPanel and startRefreshTask, and refreshes only start once viewInited has set
 * isInited. clear tears the module panels down and drops every held reference.
 */
package com.velsano.ems.platform.client.panel;

import com.velsano.ems.platform.client.MgtObjectController;
import com.velsano.ems.platform.client.event.TitleChangedEvent;
import com.velsano.ems.platform.client.event.TitleListener;
import com.velsano.ems.platform.client.model.MgtObject;
import com.velsano.ems.platform.client.util.ContextManager;
import com.velsano.ems.platform.util.FrameworkConstants;
import com.velsano.ems.templet.client.util.RefreshTasksProcesser;
import com.velsano.nms.component.topo.graphic.Node;
import com.velsano.nms.platform.client.view.MainFrame;
import com.velsano.nms.platform.cnet.ObjService;

import java.awt.BorderLayout;
import java.awt.Container;
import java.util.Set;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JPanel;

import org.netbeans.api.visual.model.ObjectSceneEvent;
import org.netbeans.api.visual.model.ObjectSceneListener;
import org.netbeans.api.visual.model.ObjectState;

public abstract class SlotMgtPanel extends JPanel implements ObjectSceneListener, FrameworkConstants {

	protected Vector<ModuleMgtPanel> mgtPanels = new Vector<ModuleMgtPanel>();

	protected JPanel container = new JPanel(new BorderLayout());

	protected Container parent = null;

	protected ModuleMgtPanel selectedPanel = null;

	protected ModuleSelectPanel launchPanel = null;

	protected ObjService params = null;

	protected MgtObject mgtObject = null;

	protected TitleListener titleListener = null;

	/**
	 * Stays false until viewInited is called; startRefreshTask returns immediately while it is
	 * false.
	 */
	protected boolean isInited = false;

	public void setContainer(Container container) {
		this.parent = container;
	}

	public void viewInited() {
		this.isInited = true;
	}

	public ModuleMgtPanel getSelectedPanel() {
		return this.selectedPanel;
	}

	public static SlotMgtPanel newInstance(JComponent parent, MgtObject mgtObject) {
		SlotMgtPanel mgtPanel = null;
		try {
			MgtObjectController controller = mgtObject.getMgtObjectControler();
			String strPanelClass = controller.getPropertyByKey("SLOT_MGT_PANEL_CLASS", mgtObject).toString();
			// A missing property, an unknown class, a class that is not a SlotMgtPanel or one
			// without a public no-argument constructor all land in the catch, so callers must
			// expect null.
			mgtPanel = (SlotMgtPanel) Class.forName(strPanelClass).newInstance();
		} catch (Exception e) {
			fwk.debug(e);
		}

		return mgtPanel;

	}

	public boolean init(JComponent parent, MgtObject mgtObject) {
		this.mgtObject = mgtObject;
		this.params = mgtObject.getMgtObjectControler().getParams();
		this.setLayout(new BorderLayout());
		this.setBorder(BorderFactory.createEmptyBorder(2, 2, 1, 1));

		// Debug
		long s = System.currentTimeMillis();

		// The property below is read from the controller that ContextManager returns for these
		// params.
		MgtObjectController controller = ContextManager.getMgtObjectController(this.params);

		String molueleSelectPanelClass = controller.getPropertyByKey("MODULE_SELECT_PANEL_CLASS", mgtObject)
				.toString();

		// 加载模块选择面板
		this.launchPanel = ModuleSelectPanel.newInstance(this, molueleSelectPanelClass);

		// 获取所有模块
		Vector<MgtObject> modules = getSlotModules(controller, mgtObject);

		for (int i = 0; i < modules.size(); i++) {
			MgtObject module = modules.get(i);

			ModuleMgtPanel mgtPanel = ModuleMgtPanel.newInstance(this.getModuleMgtPanelClass(module));

			// this.parent is whatever setContainer stored earlier, so setContainer has to be
			// called before init for module panels to receive a container.
			mgtPanel.setContainer(this.parent);
			mgtPanel.init(this.params, module);

			// mgtPanels keeps the order in which getSlotModules returned the modules.
			this.mgtPanels.add(mgtPanel);
		}

		// 设置管理面板关联
		launchPanel.setModuleMgtPanels(this.mgtPanels);

		launchPanel.init(this.params, this);
		this.add(launchPanel, BorderLayout.NORTH);

		this.add(this.container, BorderLayout.CENTER);

		// Debug
		long e = System.currentTimeMillis();
		// Logs the time init took in milliseconds.
		fwk.debug("SlotMgtPanel init used [" + (e - s) + "]ms.");

		return true;
	}

	public void clear() {
		try {
			this.removeAll();

			// Iterates over an array copy, and each panel is cleared in its own try so one failing
			// panel does not stop the rest from being cleared.
			Object[] panels = this.mgtPanels.toArray();

			for (int i = 0; i < panels.length; i++) {
				try {
					ModuleMgtPanel panel = (ModuleMgtPanel) panels[i];
					panel.clear();
				} catch (Exception e) {
					fwk.debug(e);
				}
			}

			mgtPanels.clear();

			// After these references are dropped, methods that read launchPanel or mgtObject need
			// a fresh init before use.
			this.parent = null;
			this.selectedPanel = null;
			this.launchPanel = null;
			this.params = null;
			this.mgtObject = null;
			this.titleListener = null;
		} catch (Exception e) {
			fwk.debug(e);
		}
	}

	public void setTitleListener(TitleListener titleListener) {
		this.titleListener = titleListener;
	}

	protected abstract String getModuleMgtPanelClass(MgtObject object);

	protected abstract Vector<MgtObject> getSlotModules(MgtObjectController controller, MgtObject mgtObject);

	public ModuleMgtPanel setSelected(String serialNo) {

		// Resolves the serial number to a managed object through the slot object's controller; the
		// select panel then picks and returns the matching module panel.
		MgtObject object = this.mgtObject.getMgtObjectControler().getMgtObjectById(serialNo);

		ModuleMgtPanel mgtPanel = this.launchPanel.setSelected(object);

		return mgtPanel;
	}

	protected void showModuleMgtPanel(ModuleMgtPanel modulePanel) {
		// Old content is removed first; a null module is replaced by an empty JPanel so the
		// previous panel does not stay visible.
		this.container.removeAll();

		this.selectedPanel = modulePanel;

		if (modulePanel != null) {
			container.add(modulePanel, BorderLayout.CENTER);
		} else {
			container.add(new JPanel(), BorderLayout.CENTER);
		}

		if (modulePanel != null) {
			modulePanel.viewInited();

			// The title text is the module object's toString, and it is sent only when a title
			// listener has been set.
			TitleChangedEvent e = new TitleChangedEvent(this, modulePanel.getMgtObject().toString());

			if (titleListener != null) {
				titleListener.onTitleChanged(e);
			}
		}

		// revalidate is needed after children change so the container lays out the new panel
		// before repainting.
		this.container.revalidate();
		this.repaint();
	}

	public void startRefreshTask(ModuleMgtPanel modulePanel) {
		if (!isInited) {
			return;
		}

		try {
			RefreshTasksProcesser executer = new RefreshTasksProcesser(MainFrame.getInstance().getActivatedWindow());
			// The module panel adds its tasks for "TASK_REFRESH"; when it adds none, the processor
			// is cleared instead of started.
			modulePanel.getProcessTasks(executer, "TASK_REFRESH");
			if (executer.size() > 0) {
				executer.startProcessing();
			} else {
				executer.clear();
			}
		} catch (Exception e) {
			fwk.debug(e);
		}
	}

	public void selectionChanged(ObjectSceneEvent event, Set<Object> previousSelection, Set<Object> newSelection) {

		Object[] nodes = newSelection.toArray();

		// Only the first Node in the new selection is acted on; other objects are skipped, and an
		// empty selection leaves the current panel shown.
		for (int i = 0; i < nodes.length; i++) {
			if (nodes[i] instanceof Node) {
				ModuleMgtPanel modulePanel = launchPanel.getModuleMgtPanelByNode((Node) nodes[i]);
				this.showModuleMgtPanel(modulePanel);
				startRefreshTask(modulePanel);

				break;
			}
		}
	}

	/**
	 * The remaining listener callbacks do nothing; only selection changes drive this panel.
	 */
	public void focusChanged(ObjectSceneEvent event, Object previousFocusedObject, Object newFocusedObject) {
	}

	public void highlightingChanged(ObjectSceneEvent event, Set<Object> previousHighlighting, Set<Object> newHighlighting) {
	}

	public void hoverChanged(ObjectSceneEvent event, Object previousHoveredObject, Object newHoveredObject) {
	}

	public void objectAdded(ObjectSceneEvent event, Object addedObject) {
	}

	public void objectRemoved(ObjectSceneEvent event, Object removedObject) {
	}

	public void objectStateChanged(ObjectSceneEvent event, Object changedObject, ObjectState previousState,
			ObjectState newState) {

	}

}
