/*
 * Shows one chassis as a workspace view. init fills a ChassisBrowserPanel from the context
 * options, titles the view with the chassis name, gives it the chassis id and registers it as a
 * listener on the controller found from the context params. When the profile has a "Config" entry,
 * a properties panel for that configuration is added below the browser. A removal event for the
 * same chassis makes the view take itself out of the workspace, and onClosed clears the panel and
 * unregisters.
 */
package com.velsano.ems.platform.client.view;

import com.velsano.ems.platform.client.MgtObjectController;
import com.velsano.ems.platform.client.event.MgtObjectEvent;
import com.velsano.ems.platform.client.event.MgtObjectListener;
import com.velsano.ems.platform.client.model.MgtObject;
import com.velsano.ems.platform.client.panel.ChassisBrowserPanel;
import com.velsano.ems.platform.client.util.CommandManagerUtil;
import com.velsano.ems.platform.client.util.ContextManager;
import com.velsano.ems.platform.client.util.MgtViewManager;
import com.velsano.ems.platform.client.util.ModelUtil;
import com.velsano.ems.platform.util.FrameworkConstants;
import com.velsano.ems.templet.client.panel.PropertiesPanel;
import com.velsano.ems.templet.util.Utilities;
import com.velsano.ems.viewWork.command.CommandContext;
import com.velsano.ems.viewWork.tools.ObjResource;
import com.velsano.nms.platform.cnet.ObjService;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.Icon;
import javax.swing.JPanel;
import javax.swing.JSplitPane;

public class ChassisBrowser extends MgtView implements FrameworkConstants, MgtObjectListener {
	protected MgtObject object;
	protected CommandContext context;
	
	protected ChassisBrowserPanel browserPanel = new ChassisBrowserPanel();
	protected PropertiesPanel propertiesPanel = null;	
	protected JSplitPane splitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT, false);
	protected JPanel panel = new JPanel(new BorderLayout());
	
    public ChassisBrowser(String title, Icon icon, Component component) {
		super(title, icon, component);		
	}
    
    /**
     * The context is kept because onClosed and doChassisRemove look up the controller and view
     * manager from it again.
     */
    public void init(CommandContext context, MgtObject object){		
		this.object = object;		
		this.context = context;
		browserPanel.init(Utilities.ObjResource2ObjService(context.getOption()), object);
		this.setComponent(panel);
		
		panel.add(browserPanel, BorderLayout.CENTER);
		
		
		setTitle(object.getObjectInfo().getStringValue("CHASSIS_NAME"));
		setMgtViewId(object.getObjectInfo().getStringValue("CHASSIS_ID"));
		
		// The listener added here is removed in onClosed, which finds the controller from the same
		// context params.
		MgtObjectController controller = ContextManager.getMgtObjectController(context.getParams());
		controller = ContextManager.getMgtObjectController(context.getParams());
		controller.addMgtObjectListener(this);
		

		// Only the first Config entry is used. It is converted to an ObjResource and given the
		// chassis instance before the properties panel is set up from it.
		if(object.getProfile().objectSize("Config")>0){
			propertiesPanel = new PropertiesPanel();
			ObjService Config = object.getProfile().objectAt("Config", 0);
			
			ObjResource resConfig = Utilities.ObjService2ObjResource(Config);
			
			CommandManagerUtil.setChassisInstance(object, resConfig);
			
			propertiesPanel.setContextObject(object);
			propertiesPanel.init(context, resConfig);
			
			panel.add(propertiesPanel, BorderLayout.SOUTH);
		}
		
		splitPane.setDividerLocation(0.2);
		splitPane.setDividerLocation(500);
	}
    
	/**
	 * Only the browser panel is refreshed.
	 */
	public void refresh(){
		browserPanel.refresh();
	}	
	   
	public void onClosed() {
		browserPanel.clear();
		
		MgtObjectController controller = ContextManager.getMgtObjectController(context.getParams());
		controller = ContextManager.getMgtObjectController(context.getParams());
		controller.removeMgtObjectListener(this);
	}

	/**
	 * Event types other than MGT_OBJECT_REMOVE are ignored.
	 */
	public void onMgtObjectChanged(MgtObjectEvent e) {
		if (e.getType() == "MGT_OBJECT_REMOVE") {
			doChassisRemove(e.getMgtObject());
			this.validate();
			repaint();
		}
	}
	
	/**
	 * Only CHASSIS objects are checked, and the ids are compared ignoring case, so "ch-1" matches
	 * "CH-1". A match removes this view from the view manager's workspace.
	 */
	protected void doChassisRemove(MgtObject chassisObject) {
		if (chassisObject.getMgtObjectType().equals("CHASSIS")) {
			String myId = this.object.getObjectInfo().getStringValue("CHASSIS_ID");
			String deletedId = chassisObject.getObjectInfo().getStringValue("CHASSIS_ID");
			if (myId.equalsIgnoreCase(deletedId)) {
				MgtViewManager viewMgr = ModelUtil.getMgtViewManager(context);
				viewMgr.getWorkspace().removeMgtView(this);
			}
		}
	}
}
