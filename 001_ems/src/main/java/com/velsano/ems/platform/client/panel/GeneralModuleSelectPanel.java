/*
 * Lays out one node per module panel in a row and maps each node to its panel so a selected node
 * can be turned back into its panel.
 */
package com.velsano.ems.platform.client.panel;

import com.velsano.nms.component.topo.graphic.Node;

import java.awt.Point;

/**
 * 通用的模块选择面板：槽位中每个模块一个节点（单板图标和名称），自左向右排列；选中节点即显示该模块的管理面板。
 */
public class GeneralModuleSelectPanel extends ModuleSelectPanel {

	private static final long serialVersionUID = 1L;

	public void initTopoView() {
		for (int i = 0; i < mgtPanels.size(); i++) {
			ModuleMgtPanel panel = mgtPanels.get(i);
			Node node = new Node();
			node.setLabel(panel.getMgtObject().toString());
			node.setIcon("com/velsano/ems/platform/image/card.png");
			// Nodes are 160 pixels apart starting at x 16, so the third module (i = 2) sits at
			// (336, 8).
			getView().addNode(node, new Point(16 + 160 * i, 8));
			nodeList.add(node);
			nodeTable.put(node, panel);
		}
	}
}
