/*
 * Shows one chassis as a workspace view, with the chassis browser above and, when the profile has
 * a "Config" entry, the properties panel below in a vertical split pane. The properties panel's
 * buttons are moved into a right-aligned row under the split. init also titles the view, gives it
 * the chassis id and registers it with the controller found from the context params; onClosed
 * clears the browser and unregisters. refresh updates the browser and then runs the properties
 * panel's refresh tasks. A removal event for the same chassis makes the view take itself out of
 * the workspace.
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
import com.velsano.ems.templet.client.util.RefreshTasksProcesser;
import com.velsano.ems.templet.util.Utilities;
import com.velsano.ems.viewWork.command.CommandContext;
import com.velsano.ems.viewWork.tools.ObjResource;
import com.velsano.nms.platform.client.view.MainFrame;
import com.velsano.nms.platform.cnet.ObjService;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JSplitPane;

public class ChassisBrowserView extends MgtView implements FrameworkConstants, MgtObjectListener {
	protected MgtObject object;
	protected CommandContext context;
	
	protected ChassisBrowserPanel chassisBrowserPanel = new ChassisBrowserPanel();
	
	protected JPanel configPanelContainer = new JPanel(new BorderLayout());
	/**
	 * TRAILING aligns the buttons to the right in a left-to-right layout.
	 */
	protected JPanel configButtonPanel=new JPanel(new FlowLayout(FlowLayout.TRAILING));
	protected PropertiesPanel propertiesPanel = null;	
	protected JSplitPane splitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT);
	protected JPanel viewRootPanel = new JPanel(new BorderLayout());
	
    public ChassisBrowserView(String title, Icon icon, Component component) {
		super(title, icon, component);		
	}
    
    public void init(CommandContext context, MgtObject object){		
		this.object = object;		
		this.context = context;
		chassisBrowserPanel.init(Utilities.ObjResource2ObjService(context.getOption()), object);
		this.setComponent(viewRootPanel);
		
		// A Swing component has only one parent, so setTopComponent below moves the browser panel
		// out of viewRootPanel into the split pane.
		viewRootPanel.add(chassisBrowserPanel, BorderLayout.CENTER);
		splitPane.setOneTouchExpandable(true);
		splitPane.setDividerLocation(220);
		splitPane.setTopComponent(chassisBrowserPanel);
		
		setTitle(object.getObjectInfo().getStringValue("CHASSIS_NAME"));
		setMgtViewId(object.getObjectInfo().getStringValue("CHASSIS_ID"));
		
		// The listener added here is removed in onClosed, which finds the controller from the same
		// context params.
		MgtObjectController controller = 
			ContextManager.getMgtObjectController(context.getParams());
		controller = ContextManager.getMgtObjectController(context.getParams());
		controller.addMgtObjectListener(this);
		

		// Only the first Config entry is used; it receives the chassis instance before the
		// properties panel is set up from it.
		if(object.getProfile().objectSize("Config")>0){
			propertiesPanel = new PropertiesPanel();
			ObjService Config = object.getProfile().objectAt("Config", 0);
			
			ObjResource resConfig = Utilities.ObjService2ObjResource(Config);
			
			CommandManagerUtil.setChassisInstance(object, resConfig);
			
			propertiesPanel.setContextObject(object);
			propertiesPanel.init(context, resConfig);
			
			viewRootPanel.add(this.configPanelContainer, BorderLayout.SOUTH);
			configPanelContainer.add(propertiesPanel,BorderLayout.CENTER);
			// configPanelContainer ends up in the south area holding only this button row, because
			// setBottomComponent below moves the properties panel into the split pane.
			Vector<JButton> buttons=propertiesPanel.getButtions();
			configPanelContainer.add(this.configButtonPanel,BorderLayout.SOUTH);
			for(int i=0;i<buttons.size();i++)
			{
				configButtonPanel.add(buttons.get(i));
			}
		}
		
		if(this.propertiesPanel!=null)
		{
			splitPane.setBottomComponent(propertiesPanel);
		}
		
		
		// Adding to CENTER makes the split pane the centre component in place of the browser panel
		// added earlier.
		viewRootPanel.add(splitPane, BorderLayout.CENTER);
	}
    
	/**
	 * Refresh tasks of type TASK_REFRESH are queued on a processer bound to the main frame's
	 * active window. Processing starts only when at least one task was queued; otherwise the
	 * processer is cleared. Exceptions are logged.
	 */
	public void refresh() {
		try {
			chassisBrowserPanel.refresh();
			
			RefreshTasksProcesser executer = 
				new RefreshTasksProcesser(MainFrame.getInstance().getActivatedWindow());
			propertiesPanel.getProcessTasks(executer, "TASK_REFRESH");
			if(executer.size()>0)
				executer.startProcessing();
			else executer.clear();
		} catch(Exception e) {
			fwk.debug(e);
		}
	}	
	   
	public void onClosed() {
		chassisBrowserPanel.clear();
		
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
	 * Only CHASSIS objects are checked, with the ids compared ignoring case; a match removes this
	 * view from the view manager's workspace.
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
