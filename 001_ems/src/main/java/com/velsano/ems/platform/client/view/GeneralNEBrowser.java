/*
 * Sets up a chassis browser for one management object: it reads the object's MIB type and layer,
 * builds and initializes a chassis graphic, registers itself in the command context and builds the
 * scene; finalize detaches listeners and releases the scene, chassis and context.
 */
package com.velsano.ems.platform.client.view;

import com.velsano.ems.platform.client.model.MgtObject;
import com.velsano.ems.viewWork.command.CommandContext;

import java.awt.Component;

public class GeneralNEBrowser extends CommNEBrowser {

	public void initParam(CommandContext context, MgtObject object) {
		m_type = object.getObjectInfo().getIntValue("TYPE_IN_MIB");
		m_layer = object.getObjectInfo().getIntValue("LAYER");

		m_object = object;
		// 命令上下文
		m_commandContext = context;
		// 设备
		m_switcherChassis = new GeneralNEChassis();
		m_switcherChassis.initParam(context, object);

		m_commandContext.put("ChassisBrowser", this);
		// 框图
		initScene();
	}

	public void finalize() {

		// Listeners are removed before the scene is cleared and set to null, since the scene
		// reference is needed to detach them.
		m_Scene.removeSelectionListener(m_commandContext.getCommandManager());
		m_Scene.removeClickListener(m_commandContext.getCommandManager());
		m_Scene.setPopupMenuFactory(null);
		m_Scene.removeClickListener(this);
		
		if(selfContext!=null){
			selfContext.clear() ;
			selfContext = null ;
		}
		
		m_Scene.removeAll();
		m_switcherChassis.clear();
		m_commandContext.clear();

		m_switcherChassis.removeAll();

		m_switcherChassis = null;
		m_Scene = null;

		Component[] containCom = this.getComponents();
		for (int i = 0; i < this.getComponentCount(); i++) {
			this.remove(containCom[i]);
		}
		this.removeAll();
	}
	
	 
}
