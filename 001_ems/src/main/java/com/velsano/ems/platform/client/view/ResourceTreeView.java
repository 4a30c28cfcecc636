/*
 * Shows the managed object hierarchy under the first SHELF object as two swappable trees. The
 * physical tree goes shelf → CHASSIS → CARD → every nested child of any type; the customer tree
 * goes shelf → CUSTOMER → CARD. init must run first: it stores the params and object, gets the
 * command context, builds the toolbar and both trees, and registers the view with the controller;
 * clear undoes that registration. Toolbar clicks all go through actionPerformed, which swaps the
 * visible tree, expands or collapses it, runs a node sync command or searches labels. A
 * MODEL_REFRESHED event rebuilds both trees from the controller and leaves them fully expanded.
 */
package com.velsano.ems.platform.client.view;

import com.velsano.ems.platform.client.MgtObjectController;
import com.velsano.ems.platform.client.command.NodeSyncCommand;
import com.velsano.ems.platform.client.event.MgtObjectEvent;
import com.velsano.ems.platform.client.event.MgtObjectViewEvent;
import com.velsano.ems.platform.client.model.MgtObject;
import com.velsano.ems.platform.client.tree.MgtObjectTree;
import com.velsano.ems.platform.client.tree.MgtObjectTreeNode;
import com.velsano.ems.platform.client.tree.ResourceTreeCellRenderer;
import com.velsano.ems.platform.client.util.ContextManager;
import com.velsano.ems.platform.util.FrameworkConstants;
import com.velsano.ems.platform.util.MgtObjectModelUtil;
import com.velsano.ems.templet.client.util.TasksProcesser;
import com.velsano.ems.viewWork.command.CommandContext;
import com.velsano.nms.platform.client.Poster;
import com.velsano.nms.platform.client.ResourceManager;
import com.velsano.nms.platform.client.view.MainFrame;
import com.velsano.nms.platform.cnet.ObjService;
import com.velsano.nms.util.ne.util.ResourceLocalizer;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeCellRenderer;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

public class ResourceTreeView extends MgtView implements MgtObjectView,
		ActionListener, FrameworkConstants {
	private static final long serialVersionUID = 5320702601799155146L;

	/**
	 * Key used with ContextManager to look up the controller and command context; null until init
	 * runs.
	 */
	protected ObjService params;

	protected MgtObject object;

	protected CommandContext context;

	/**
	 * Starts in the scroll pane viewport; customerTree is only attached once its toggle button is
	 * pressed.
	 */
	protected MgtObjectTree physicsTree = new MgtObjectTree();

	protected CustomerTree customerTree = new CustomerTree();

	protected JToolBar toolBar = new JToolBar();

	protected JToggleButton physicsBtn = new JToggleButton();

	protected JToggleButton customerBtn = new JToggleButton();

	protected JButton expendBtn = new JButton();

	protected JButton collapseBtn = new JButton();

	protected JButton refreshBtn = new JButton();

	protected JButton searchBtn = new JButton();

	protected JTextField textField = new JTextField();

	protected JScrollPane scrollPane = new JScrollPane();

	public ResourceTreeView() {
		super(ResourceManager.getString(moduleRB, "label.resource_list"), null,
				new JPanel());
	}

	public void getProcessTasks(TasksProcesser executer, String taskType) {
	}

	public void clear() {
		// Undoes the addMgtObjectView done at the end of init, so params must already be set.
		MgtObjectController controller = ContextManager.getMgtObjectController(params);
		controller.removeMgtObjectView(this);
	}

	public com.velsano.ems.platform.client.model.MgtObject getMgtObject() {
		return object;
	}

	public JComponent getMgtObjectComponent() {
		return this;
	}

	public String getDescription() {
		// Needs init to have set object; otherwise this dereferences null.
		return object.getObjectInfo().getStringValue("CHASSIS_NAME");
	}

	public ObjService getParams() {
		return params;
	}

	/**
	 * The command context is fetched before the trees are built because initPhysicsTree and
	 * initCustomerTree take their click listener and popup factory from it. One renderer instance
	 * is shared by both trees.
	 */
	public boolean init(ObjService params, MgtObject object) {
		this.object = object;
		this.params = params;

		// get CommandContext
		context = ContextManager.getCommandContext(params);

		JPanel panel = new JPanel(new BorderLayout());
		initToolbar();

		MgtObjectController controler = ContextManager
				.getMgtObjectController(params);
		TreeCellRenderer renderer = getTreeCellRender(controler);
		physicsTree.init(params, object);
		physicsTree.setCellRenderer(renderer);
		customerTree.init(params, object);
		customerTree.setCellRenderer(renderer);

		initPhysicsTree();
		initCustomerTree();

		panel.add(toolBar, BorderLayout.NORTH);
		scrollPane.getViewport().add(physicsTree);
		panel.add(scrollPane, BorderLayout.CENTER);
		setComponent(panel);
		controler = ContextManager.getMgtObjectController(params);

		// Registration comes last, so refresh events only arrive once both trees and the context
		// exist.
		controler.addMgtObjectView(this);

		// Returns false on every path, including success.
		return false;
	}

	/**
	 * Reads the TreeCellRenderer/Class profile property of the controller's object. An empty value
	 * gives the default renderer; otherwise the class is built by its no-arg constructor. Any
	 * failure, such as an unknown class or a class that is not a TreeCellRenderer, is logged and
	 * the default is returned. findNext casts the rendered component to ResourceTreeCellRenderer,
	 * so search depends on the configured renderer producing one.
	 */
	protected TreeCellRenderer getTreeCellRender(MgtObjectController controler) {

		try {

			String clsName = MgtObjectModelUtil.getProfilePropretyValue(
					controler.getMgtObject(), "TreeCellRenderer", "Class");
			if (clsName.equals("")) {
				return new ResourceTreeCellRenderer();
			}
			TreeCellRenderer renderer = null;

			renderer = (TreeCellRenderer) Class.forName(clsName).newInstance();
			return renderer;
		} catch (Exception e) {
			fwk.debug(e);
		}
		return new ResourceTreeCellRenderer();

	}

	/**
	 * Every button reports to this view's actionPerformed, which tells them apart by event source.
	 */
	protected void initToolbar() {
		physicsBtn.addActionListener(this);
		customerBtn.addActionListener(this);
		expendBtn.addActionListener(this);
		collapseBtn.addActionListener(this);
		refreshBtn.addActionListener(this);
		searchBtn.addActionListener(this);

		physicsBtn.setIcon(ResourceLocalizer
				.getIcon("com/velsano/ems/platform/image/physics.gif"));
		customerBtn.setIcon(ResourceLocalizer
				.getIcon("com/velsano/ems/platform/image/customer.gif"));
		expendBtn.setIcon(ResourceLocalizer
				.getIcon("com/velsano/ems/platform/image/expend.gif"));
		collapseBtn.setIcon(ResourceLocalizer
				.getIcon("com/velsano/ems/platform/image/collapse.gif"));
		refreshBtn.setIcon(ResourceLocalizer
				.getIcon("com/velsano/ems/platform/image/refresh.gif"));
		searchBtn.setIcon(ResourceLocalizer
				.getIcon("com/velsano/ems/platform/image/find.gif"));

		physicsBtn.setToolTipText(ResourceManager.getString(moduleRB,
				"label.tooltip.physics"));
		customerBtn.setToolTipText(ResourceManager.getString(moduleRB,
				"label.tooltip.customer"));
		expendBtn.setToolTipText(ResourceManager.getString(moduleRB,
				"label.tooltip.expend"));
		collapseBtn.setToolTipText(ResourceManager.getString(moduleRB,
				"label.tooltip.collapse"));
		refreshBtn.setToolTipText(ResourceManager.getString(moduleRB,
				"label.tooltip.refresh"));
		searchBtn.setToolTipText(ResourceManager.getString(moduleRB,
				"label.tooltip.search"));

		toolBar.setFloatable(false);
		toolBar.setRollover(true);
		toolBar.add(physicsBtn);
		toolBar.add(customerBtn);
		toolBar.add(expendBtn);
		toolBar.add(collapseBtn);
		toolBar.add(refreshBtn);
		toolBar.add(textField);
		toolBar.add(searchBtn);
		// Matches init, which puts physicsTree in the viewport first.
		physicsBtn.setSelected(true);
	}

	/**
	 * The two toggle buttons are not grouped, so each branch clears the other one by hand. Only
	 * one tree sits in the viewport at a time. A non-null getParent() marks the tree being shown.
	 */
	public void actionPerformed(ActionEvent e) {
		if (e.getSource() == physicsBtn) {
			physicsBtn.setSelected(true);
			// removeAll detaches the old tree and nulls its parent, which the expand, collapse and
			// search branches rely on.
			scrollPane.getViewport().removeAll();
			scrollPane.getViewport().add(physicsTree);
			customerBtn.setSelected(false);
		}
		if (e.getSource() == customerBtn) {
			customerBtn.setSelected(true);
			scrollPane.getViewport().removeAll();
			scrollPane.getViewport().add(customerTree);
			physicsBtn.setSelected(false);
		}
		if (e.getSource() == expendBtn) {
			if (physicsTree.getParent() != null) {
				physicsTree.expendAll();
			}
			if (customerTree.getParent() != null) {
				customerTree.expendAll();
			}
		}
		if (e.getSource() == collapseBtn) {
			if (physicsTree.getParent() != null) {
				physicsTree.contractAll();
			}
			if (customerTree.getParent() != null) {
				customerTree.contractAll();
			}
		}
		if (e.getSource() == refreshBtn) {
			// The trees are not rebuilt here; that happens in refresh when a MODEL_REFRESHED event
			// arrives.
			NodeSyncCommand command = new NodeSyncCommand();
			command.exec(context, null);
		}
		if (e.getSource() == searchBtn) {
			MgtObjectTree tree = null;
			if (physicsTree.getParent() != null) {
				tree = physicsTree;
			}
			if (customerTree.getParent() != null) {
				tree = customerTree;
			}
			findNext(tree, textField.getText().trim());
		}
	}

	/**
	 * Searches forward in preorder from the node after the selection, or after the root if nothing
	 * is selected, and wraps to the root past the last node. It matches a case-insensitive
	 * substring of each node's rendered label. For nodes root, A, B with A selected, it checks B,
	 * then root, then A last, because the start node is tested before the loop condition ends the
	 * pass. A blank query does nothing; a full pass with no match shows a "no such node" message.
	 */
	protected void findNext(MgtObjectTree tree, String name) {
		if (name.equals("")) {
			return;
		}
		DefaultTreeModel model = (DefaultTreeModel) tree.getModel();
		TreePath path = tree.getSelectionPath();
		DefaultMutableTreeNode selectedNode;
		if (path == null) {
			selectedNode = (DefaultMutableTreeNode) model.getRoot();
		} else {

			selectedNode = (DefaultMutableTreeNode) path.getLastPathComponent();
		}
		DefaultMutableTreeNode nextNode = selectedNode;

		String strNodeLabel = "";
		TreeCellRenderer renderer = tree.getCellRenderer();
		do {
			nextNode = nextNode.getNextNode();
			if (nextNode == null)
				nextNode = (DefaultMutableTreeNode) model.getRoot();

			// The renderer is called only to read the label text: unselected, collapsed, non-leaf,
			// row 1, no focus.
			ResourceTreeCellRenderer label = ((ResourceTreeCellRenderer) renderer
					.getTreeCellRendererComponent(tree, nextNode, false, false,
							false, 1, false));
			strNodeLabel = label.getText().toLowerCase();
			if (strNodeLabel.indexOf(name.toLowerCase()) != -1) {
				if (nextNode != null) {
					TreeNode[] nodes = nextNode.getPath();
					TreePath resultPath = new TreePath(nodes);
					tree.setSelectionPath(resultPath);
					tree.scrollPathToVisible(resultPath);
				}
				return;

			}
		} while (!nextNode.equals(selectedNode));
		Poster.info(MainFrame.getInstance().getActivatedWindow(),
				ResourceManager.getString(moduleRB, "label.no_such_node"));
	}

	/**
	 * Drops each model's root, then rebuilds from the controller's current objects. The status it
	 * returns always carries ErrCode "0".
	 */
	public ObjService refresh() {
		ObjService errObj = new ObjService();

		// physicsTree
		DefaultTreeModel model = (DefaultTreeModel) physicsTree.getModel();
		model.setRoot(null);
		initPhysicsTree();
		// 新加载的树永远都是全部展开的
		physicsTree.expendAll();
		// customerTree
		model = (DefaultTreeModel) customerTree.getModel();
		model.setRoot(null);
		initCustomerTree();
		// 新加载的树永远都是全部展开的
		customerTree.expendAll();
		errObj.setValue("ErrCode", "0");
		errObj.setValue("ErrDesc", "no error");
		return errObj;
	}

	public void onMgtObjectChanged(MgtObjectEvent e) {
		// Other event types are ignored. validate and repaint make the replaced trees show.
		if (e.getType() == "MODEL_REFRESHED") {
			refresh();
			validate();
			repaint();
		}
	}

	public void onMgtObjectViewChanged(MgtObjectViewEvent e) {

	}

	/**
	 * Builds a fresh root from the first object the controller returns for type SHELF, so every
	 * call reflects the current model.
	 */
	public void initCustomerTree() {
		customerTree.setClickListener(context.getCommandManager());
		customerTree.setPopupMenuFactory(context.getCommandManager());

		customerTree.setBorder(BorderFactory.createEmptyBorder(2, 2, 2, 2));

		MgtObjectController controler = ContextManager
				.getMgtObjectController(params);
		MgtObjectTreeNode shelfNode = new MgtObjectTreeNode((MgtObject) controler
				.getMgtObjectByType("SHELF").get(0));
		initCustomerRootNode(shelfNode);
		customerTree.setRoot(shelfNode);
	}

	/**
	 * Only two levels are built: the shelf's CUSTOMER children, each with its own CARD children.
	 * Nothing below the cards is added.
	 */
	public void initCustomerRootNode(MgtObjectTreeNode shelfNode) {
		MgtObject mgtObject = shelfNode.getMgtObject();
		Vector<MgtObject> customers = mgtObject.getChildrenByType("CUSTOMER");
		for (int i = 0; i < customers.size(); i++) {
			MgtObjectTreeNode customer = new MgtObjectTreeNode(customers.get(i));
			shelfNode.add(customer);
			Vector<MgtObject> localCards = customers.get(i).getChildrenByType(
					"CARD");
			for (int j = 0; j < localCards.size(); j++) {
				MgtObjectTreeNode localCard = new MgtObjectTreeNode(localCards
						.get(j));
				customer.add(localCard);
			}
		}
	}

	public void initPhysicsTree() {
		physicsTree.setClickListener(context.getCommandManager());
		physicsTree.setPopupMenuFactory(context.getCommandManager());

		physicsTree.setBorder(BorderFactory.createEmptyBorder(2, 2, 2, 2));

		MgtObjectController controler = ContextManager
				.getMgtObjectController(params);
		MgtObjectTreeNode shelfNode = new MgtObjectTreeNode((MgtObject) controler
				.getMgtObjectByType("SHELF").get(0));
		initPhysicsRootNode(shelfNode);
		physicsTree.setRoot(shelfNode);
	}

	/**
	 * Below each card, initPhysicsModuleNode adds the rest of the subtree, so cards show their
	 * nested modules.
	 */
	protected void initPhysicsRootNode(MgtObjectTreeNode shelfNode) {
		MgtObject mgtObject = shelfNode.getMgtObject();
		Vector<MgtObject> chassises = mgtObject.getChildrenByType("CHASSIS");
		for (int i = 0; i < chassises.size(); i++) {
			MgtObjectTreeNode chassisNode = new MgtObjectTreeNode(chassises
					.get(i));
			shelfNode.add(chassisNode);
			Vector<MgtObject> localCards = chassises.get(i).getChildrenByType(
					"CARD");
			for (int j = 0; j < localCards.size(); j++) {
				MgtObjectTreeNode localCard = new MgtObjectTreeNode(localCards
						.get(j));
				chassisNode.add(localCard);
				initPhysicsModuleNode(localCard);
			}
		}
	}

	/**
	 * Recurses through every child type of the node's object, so the depth is unbounded. Each
	 * child's subtree is finished before the child is attached. Each level has its own catch. An
	 * exception inside a child's recursion still leaves that child added. An exception at this
	 * level skips the remaining types of this node only, and nodes already added stay in the tree.
	 */
	protected void initPhysicsModuleNode(MgtObjectTreeNode treeNode) {
		try {

			Vector<String> types = treeNode.getMgtObject().getChildTypes();

			for (int j = 0; j < types.size(); j++) {
				String type = types.get(j);
				Vector<MgtObject> children = treeNode.getMgtObject()
						.getChildrenByType(type);

				for (int i = 0; i < children.size(); i++) {
					MgtObject child = children.get(i);
					MgtObjectTreeNode module = new MgtObjectTreeNode(child);
					initPhysicsModuleNode(module);
					treeNode.add(module);
				}
			}
		} catch (Exception e) {
			fwk.debug(e);
		}
	}
}
