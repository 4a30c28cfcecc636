/*
 * Abstract topology scene that shows the module panels of a frame as selectable nodes and maps
 * each node to its ModuleMgtPanel. The constructor installs a select interactor and turns off the
 * scroll bars. init then stores params and listener, derives the command context, sets the border
 * and background, and calls the subclass's initTopoView to build the nodes. After that, both the
 * outer listener and this scene receive selection-change events, and setSelected lets callers
 * select the node for a given managed object. The scene's own scene-listener and component
 * callbacks are empty hooks for subclasses.
 */
package com.velsano.ems.platform.client.panel;

import com.velsano.ems.platform.client.model.MgtObject;
import com.velsano.ems.platform.client.util.ContextManager;
import com.velsano.ems.platform.util.FrameworkConstants;
import com.velsano.ems.viewWork.command.CommandContext;
import com.velsano.nms.component.topo.graphic.Background;
import com.velsano.nms.component.topo.graphic.Node;
import com.velsano.nms.component.topo.graphic.Scene;
import com.velsano.nms.platform.cnet.ObjService;
import com.velsano.nms.util.ne.util.ResourceLocalizer;
import com.velsano.nms.util.visualgraph.action.interactor.SelectInteractor;

import java.awt.Image;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Set;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JScrollPane;

import org.netbeans.api.visual.model.ObjectSceneEvent;
import org.netbeans.api.visual.model.ObjectSceneEventType;
import org.netbeans.api.visual.model.ObjectSceneListener;
import org.netbeans.api.visual.model.ObjectState;

public abstract class ModuleSelectPanel extends Scene implements
		FrameworkConstants, ObjectSceneListener, ComponentListener {

	/**
	 * 此类完成：
	 * 当前框架下属的EP 初始状态下，根据EP列表创建对应的图形元素
	 * 若连接状态变化，最好能够叠加相应的闪色显示
	 */

	protected static final Image BACK_GROND = ResourceLocalizer
	.getImage("com/velsano/ems/platform/image/back_gray.gif");

	/**
	 * 可见的节点列表
	 */
	protected Vector<Node> nodeList = new Vector<Node>();

	/**
	 * 节点列表
	 */
	protected Hashtable<Node, ModuleMgtPanel> nodeTable = new Hashtable<Node, ModuleMgtPanel>();
	/**
	 * 上次的选中对象
	 */
	protected Vector<Node> lastSelected = new Vector<Node>();
	
	
	/**
	 * 管理面板
	 */
	protected Vector<ModuleMgtPanel> mgtPanels;

	protected ObjService params;

	protected  CommandContext context;
	
	/**
	 * Outer listener, registered in init next to this scene for selection changes only.
	 */
	protected ObjectSceneListener listener;

	public void setModuleMgtPanels(Vector<ModuleMgtPanel> mgtPanels) {
		this.mgtPanels = mgtPanels;

	}

	/**
	 * Entries come from whatever code fills nodeTable; a node without an entry gives null.
	 */
	public ModuleMgtPanel getModuleMgtPanelByNode(Node node) {
		return nodeTable.get(node);
	}

	/**
	 * 选择指定对象对应的EP，若存在，则返回对应的EP信息，否则返回空 强制选择该EP，即使节点不可选，但此时可能不允许显示EP信息
	 * 
	 * @param object 要选择的管理对象
	 */
	public ModuleMgtPanel setSelected(MgtObject object) {
		ModuleMgtPanel result = null;
		Node selected = null;
		try {
			// Scans the table for the panel whose object id equals the given object's. Hashtable
			// order is unspecified, so with duplicate ids any one of them may win. Example: with
			// panels for ids A and B, asking for B selects B's node and returns B's panel.
			Enumeration<Node> e = nodeTable.keys();
			while (e.hasMoreElements()) {
				Node node = (Node) e.nextElement();
				ModuleMgtPanel v = (ModuleMgtPanel) nodeTable.get(node);
				if (object.getMgtObjectId().equals(v.getMgtObject().getMgtObjectId())) {
					result = v;
					selected = node;
					break;
				}
			}
			
			if(result != null && selected != null){
				// Selection changes only when the node is not already selected; then all others
				// are deselected and this node alone is selected.
				if (!this.getView().isSelected(selected)) {
					try {
						getView().deSelectAll(true);
						getView().setSelected(selected, true, true);
					} catch (Exception e1) {
						fwk.debug(e1);
					}
				}
			}
			return result;
		} catch (Exception e) {
			fwk.debug(e);
		}
		// Reached only after an exception in the search; returns whatever match was found before
		// the failure, otherwise null.
		return result;
	}

	public static ModuleSelectPanel newInstance(JComponent parent,
			String strClass) {
		ModuleSelectPanel panel = null;
		try {
			// Needs a public no-argument constructor; on any failure, including a class of another
			// type, the error is logged and null is returned.
			panel = (ModuleSelectPanel) Class.forName(strClass)
					.newInstance();
		} catch (Exception e1) {
			fwk.debug(e1);
		}
		return panel;
	}

	public ModuleSelectPanel() {
		// Pushed onto the view's interactor stack at construction, before init builds any nodes.
		SelectInteractor selectInteractor = new SelectInteractor();
		this.getView().pushInteractor(selectInteractor);

		// Both scroll bars are turned off; componentResized is where subclasses can reposition
		// nodes to fit the visible area.
		setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_NEVER);
	}

	public boolean init(ObjService params, ObjectSceneListener listener) {

		this.params = params;
		this.listener = listener;
		this.context = ContextManager.getCommandContext(params);
		// 1, 设定当前框架的Border属性
		this.setBorder(BorderFactory.createEtchedBorder());
		this.getView().setBackground(new Background(getView(), BACK_GROND));

		// 2, 初始化拓扑图
		initTopoView();

		// Repaints after initTopoView so the nodes the subclass added are drawn.
		this.repaint();

		this.addComponentListener(this);
		// The outer listener is added before this scene, and both receive only selection changes,
		// not focus, hover or other scene events.
		this.getView()
				.addObjectSceneListener(
						listener,
						new ObjectSceneEventType[] { ObjectSceneEventType.OBJECT_SELECTION_CHANGED });
		this.getView().addObjectSceneListener(
				this,
				new ObjectSceneEventType[] { ObjectSceneEventType.OBJECT_SELECTION_CHANGED });
		return true;
	}

	/**
	 * 一次性初始化元素
	 */
	public abstract void initTopoView();

	/**
	 * Empty hook; subclasses may override it to react to node selection.
	 */
	public void selectionChanged(ObjectSceneEvent event,
			Set<Object> previousSelection, Set<Object> newSelection) {
	}

	public void focusChanged(ObjectSceneEvent event, Object previousFocusedObject,
			Object newFocusedObject) {
	}

	public void highlightingChanged(ObjectSceneEvent event,
			Set<Object> previousHighlighting, Set<Object> newHighlighting) {
	}

	public void hoverChanged(ObjectSceneEvent event, Object previousHoveredObject,
			Object newHoveredObject) {
	}

	public void objectAdded(ObjectSceneEvent event, Object addedObject) {
	}

	public void objectRemoved(ObjectSceneEvent event, Object removedObject) {
	}

	public void objectStateChanged(ObjectSceneEvent event, Object changedObject,
			ObjectState previousState, ObjectState newState) {
	}

	public void componentHidden(ComponentEvent arg0) {

	}

	public void componentMoved(ComponentEvent arg0) {

	}

	/**
	 * 子类可在此对所有子节点或子树的位置进行重新调整
	 * 
	 * @param arg0 ComponentEvent
	 */
	public void componentResized(ComponentEvent arg0) {
		
	}

	public void componentShown(ComponentEvent arg0) {

	}

}
