/*
 * Shows a side panel of collapsible task groups for the currently selected managed object. The
 * constructor registers the pane as a view listener on the controller found from the context
 * parameters, then builds groups for the controller's current object. After that, each
 * SELECTED_CHANGED event rebuilds the groups for the newly selected object. loadTaskTree finds the
 * object's bean entry in the current shelf view and lets the object's adapter filter that entry's
 * popup menu. It then turns the result into a details group, an optional general-task group and
 * one group per submenu. The controller's currentObject field is shared: both the constructor and
 * the listener overwrite it with the latest selection event.
 */
package com.velsano.ems.platform.client.panel;

import com.l2fprod.common.swing.JTaskPane;
import com.l2fprod.common.swing.JTaskPaneGroup;
import com.l2fprod.common.swing.LookAndFeelTweaks;
import com.l2fprod.common.swing.plaf.LookAndFeelAddons;
import com.velsano.ems.platform.client.MgtObjectController;
import com.velsano.ems.platform.client.adapter.MgtObjectAdapter;
import com.velsano.ems.platform.client.event.MgtObjectViewEvent;
import com.velsano.ems.platform.client.event.MgtObjectViewListener;
import com.velsano.ems.platform.client.model.MgtObject;
import com.velsano.ems.platform.client.tree.MgtObjectTree;
import com.velsano.ems.platform.client.util.ContextManager;
import com.velsano.ems.platform.util.FrameworkConstants;
import com.velsano.ems.viewWork.command.CommandContext;
import com.velsano.ems.viewWork.tools.ObjResource;
import com.velsano.nms.platform.client.ResourceManager;

import java.awt.BorderLayout;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.JEditorPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class MgtObjectTaskPane extends JPanel implements FrameworkConstants, MgtObjectViewListener {

	// property
	protected CommandContext context;

	/**
	 * Controller looked up from the context parameters; this pane both listens to it and writes
	 * its currentObject field.
	 */
	protected MgtObjectController controller;

	protected JScrollPane scroll;

	/**
	 * Rebuilt from scratch on every load: its groups are removed and new ones added rather than
	 * updated in place.
	 */
	protected JTaskPane taskPane;

	// 当前对象
	protected MgtObject model;

	public MgtObjectTaskPane(CommandContext context) {
		this.context = context;

		// 注册事件监听器
		controller = ContextManager.getMgtObjectController(context.getParams());
		// Registered before the initial load, so later selection changes in the views reach
		// onMgtObjectViewChanged.
		controller.addMgtObjectViewListener(this);

		// 初始化JTaskPane
		taskPane = new JTaskPane();
		try {
			
			// Picks the addon that matches the current look and feel; any exception is only logged
			// and construction goes on.
			LookAndFeelAddons.setAddon(LookAndFeelAddons
					.getBestMatchAddonClassName());
		} catch (Exception e) {
			fwk.debug(e);
		}

		// 创建JPanel
		this.setLayout(new BorderLayout());
		this.setBorder(null);
		scroll = new JScrollPane(taskPane);
		scroll.setBorder(null);
		this.add(scroll, BorderLayout.CENTER);

		// 增加MgtObject的初始化事件
		MgtObject object = controller.getMgtObject();
		// Seeds currentObject with a selection event that has no source view, so the controller
		// holds a selection before the user picks anything.
		controller.currentObject = makeInitEvent(object);
		loadTaskTree(object);
	}

	/**
	 * 制造初始化事件
	 * 
	 * @param current 当前对象
	 * @return 选中变化事件
	 */
	private MgtObjectViewEvent makeInitEvent(MgtObject current) {
		// A null view marks the event as coming from no tree or view; onMgtObjectViewChanged
		// returns early for such an event.
		MgtObjectViewEvent event = new MgtObjectViewEvent(current, null,
				"SELECTED_CHANGED");

		return event;
	}

	/**
	 * 监听mgtobject视图的选中变化事件
	 */
	public void onMgtObjectViewChanged(MgtObjectViewEvent event) {
		// Other event types are ignored entirely: they neither update currentObject nor reload the
		// groups.
		if (!event.getType().equals("SELECTED_CHANGED")) {
			return;
		}
		// Recorded before the null-source check, so even a sourceless event updates the
		// controller's selection while the panel stays unchanged.
		controller.currentObject = event;

		Object source = event.getMgtObjectView();
		if (source == null) {
			return;
		}

		// For a tree, the object comes from the selected tree node rather than from the event.
		if (source instanceof MgtObjectTree) {
			MgtObjectTree tree = (MgtObjectTree) source;
			model = tree.getSelectedTreeNode().getMgtObject();
		} else {
			model = event.getMgtObject();
		}

		loadTaskTree(model);
	}

	/**
	 * 根据一个MgtObjectController的当前节点，加载任务树 1, details 2，描述文本或者描述Panel
	 * 3，几个General Task 4，几个用户自定义任务
	 * 
	 * @param currentObject
	 */
	protected void loadTaskTree(MgtObject currentObject) {
		fwk.debug("add JTaskPane...");
		
		// The bean name is matched case-insensitively against each shelf-view bean's name. The
		// first match supplies its first popupmenu entry. Without a match taskTree stays null, and
		// unless the adapter returns a menu, only the details group is built.
		String strElementType = currentObject.getBeanName();
		ObjResource shelfVeiw = context.getCurrentShelfView();
		ObjResource taskTree = null;
		for (int i = 0; i < shelfVeiw.objectSize("bean"); i++) {
			ObjResource bean = shelfVeiw.objectAt("bean", i);
			if (bean.getStringValue("name").equalsIgnoreCase(strElementType)) {
				taskTree = bean.objectAt("popupmenu", 0);
				break;
			}
		}
		// 根据adapter过滤
		if (currentObject.getMgtObjectAdapter() != null) {
			// The adapter receives the possibly null menu for the task-pane purpose; whatever it
			// returns replaces taskTree outright.
			taskTree = currentObject.getMgtObjectAdapter().getCommands(
					taskTree, "purpose_taskpane");
		}

		Vector<JTaskPaneGroup> groups = new Vector<JTaskPaneGroup>();
		// details
		JTaskPaneGroup detailsGroup = new JTaskPaneGroup();
		detailsGroup
				.setTitle(ResourceManager.getString(moduleRB, "label.details"));
		String tipText = ResourceManager.getString(moduleRB,
				"label.details.tooltip");
		// An empty tooltip leaves the group without one; otherwise the text found is itself used
		// as the key for a second lookup.
		if (tipText.equals("")) {
		} else {
			detailsGroup.setToolTipText(ResourceManager.getString(moduleRB,
					tipText));
		}
		detailsGroup.setIcon(ResourceManager
				.getIcon(moduleRB, "icon.details"));
		detailsGroup.setScrollOnExpand(true);

		// Starts as an empty HTML editor styled as a multiline label; the adapter's description,
		// when an adapter exists, is used instead of the object's own details.
		JEditorPane detailsText= new JEditorPane("text/html","<html>");
		LookAndFeelTweaks.makeMultilineLabel(detailsText);
		LookAndFeelTweaks.htmlize(detailsText);
		MgtObjectAdapter adapter = currentObject.getMgtObjectAdapter();
		if (adapter != null) {
			detailsText.setText(adapter.getDescription());
		} else {
			detailsText.setText(currentObject.getDetails());
		}

		detailsGroup.add(detailsText);
		groups.add(detailsGroup);

		// general command
		if (taskTree != null) {

			ObjResource generalCommand = new ObjResource();
			generalCommand.setValue("name", "label.general_task");
			generalCommand.setValue("tooltip", "label.general_task.tooltip");
			generalCommand.setValue("icon", "icon.tasks");
			// Each top-level entry whose value is neither menuitem nor menu (case-insensitive) is
			// copied into the general group. Entries with value menu each become their own group,
			// in menu order, and menuitem entries go into neither. Example: values [action, menu,
			// menuitem, action] give a general group with two entries and one user group.
			for (int i = 0; i < taskTree.objectSize("menuitem"); i++) {
				ObjResource cmd = taskTree.objectAt("menuitem", i);
				if (cmd.getStringValue("value").equalsIgnoreCase("menuitem")) {
				} else if (cmd.getStringValue("value").equalsIgnoreCase("menu")) {

				} else {
					generalCommand.addContainedObject(cmd);
				}

				if (cmd.getStringValue("value").equalsIgnoreCase("menu")) {
					JTaskPaneGroup group = getUserTaskGroup(cmd, currentObject);
					groups.add(group);
				}
			}

			// Inserted at index 1, so the order is details, then general tasks, then the user
			// groups appended in the loop; with no plain commands this group is left out.
			if (generalCommand.objectSize("menuitem") > 0) {
				JTaskPaneGroup group = getGeneralTaskGroup(generalCommand,
						currentObject);
				groups.add(1, group);
			}
		}

		// The old groups are replaced while the pane is hidden, and it is shown again once all new
		// groups are added.
		taskPane.setVisible(false);
		taskPane.removeAll();
		for (int i = 0; i < groups.size(); i++) {
			taskPane.add(groups.get(i));
		}
		taskPane.setVisible(true);
		fwk.debug("add JTaskPane end.");
	}

	/**
	 * Resolves the title, tooltip and icon keys through the module bundle. It then adds one
	 * TaskAction per menuitem child, skipping separators and submenus.
	 */
	protected JTaskPaneGroup getGeneralTaskGroup(ObjResource menu,
			MgtObject currentObject) {
		String title = menu.getStringValue("name");
		String tooltip = menu.getStringValue("tooltip");
		String icon = menu.getStringValue("icon");

		JTaskPaneGroup detailsGroup = new JTaskPaneGroup();
		detailsGroup.setTitle(ResourceManager.getString(moduleRB, title));
		String tipText = ResourceManager.getString(moduleRB, tooltip);
		if (tipText.equals("")) {
		} else {
			detailsGroup.setToolTipText(tipText);
		}
		detailsGroup.setIcon(ResourceManager
				.getIcon(moduleRB, icon));
		detailsGroup.setScrollOnExpand(true);

		// The index advances on every path, including skipped separator and menu entries, so each
		// child is visited exactly once.
		for (int i = 0; i < menu.objectSize("menuitem");) {
			ObjResource command = menu.objectAt("menuitem", i);
			if (command.getStringValue("value").equalsIgnoreCase("separator")) {
				i++;
				continue;
			}
			if (command.getStringValue("value").equalsIgnoreCase("menu")) {
				i++;
				continue;
			}
			TaskAction cmd = new TaskAction(context, command);
			detailsGroup.add(cmd);

			// 需要作数据过滤处理。
			if (currentObject.getMgtObjectAdapter() != null) {
				currentObject.getMgtObjectAdapter().setupCommand(cmd, command);
			}
			i++;
		}
		return detailsGroup;
	}

	/**
	 * Same layout as getGeneralTaskGroup, but keys resolve through the context's current resource
	 * bundle, and a non-empty tooltip is looked up a second time with the found text as key.
	 */
	protected JTaskPaneGroup getUserTaskGroup(ObjResource menu,
			MgtObject currentObject) {
		String title = menu.getStringValue("name");
		String tooltip = menu.getStringValue("tooltip");
		String icon = menu.getStringValue("icon");

		JTaskPaneGroup detailsGroup = new JTaskPaneGroup();
		ResourceBundle rb = context.getCurrentResourceBundle();
		detailsGroup.setTitle(ResourceManager.getString(rb, title));
		String tipText = ResourceManager.getString(rb, tooltip);
		if (tipText.equals("")) {
		} else {
			detailsGroup
					.setToolTipText(ResourceManager.getString(rb, tipText));
		}

		detailsGroup.setIcon(ResourceManager.getIcon(rb, icon));

		detailsGroup.setScrollOnExpand(true);

		for (int i = 0; i < menu.objectSize("menuitem");) {
			ObjResource command = menu.objectAt("menuitem", i);
			if (command.getStringValue("value").equalsIgnoreCase("separator")) {
				i++;
				continue;
			}

			if (command.getStringValue("value").equalsIgnoreCase("menu")) {
				i++;
				continue;
			}

			TaskAction cmd = new TaskAction(context, command);
			detailsGroup.add(cmd);

			// 需要作数据过滤处理。
			if (currentObject.getMgtObjectAdapter() != null) {
				// The adapter gets both the built action and its source entry, so it can adjust
				// the action for this particular object.
				currentObject.getMgtObjectAdapter().setupCommand(cmd, command);
			}

			i++;
		}
		return detailsGroup;
	}

}
