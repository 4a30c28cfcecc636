/*
 * Shows the live alarm list for one network element. initMgtView reads NetNodeID from the
 * controller's parameters, points the monitor at that node and registers it with the alarm center.
 * onClosed unregisters it, so the two calls must come in that order.
 */
package com.velsano.ems.platform.client.view;

import com.velsano.ems.platform.client.MgtObjectController;
import com.velsano.ems.platform.client.util.ContextManager;
import com.velsano.ems.platform.util.FrameworkConstants;
import com.velsano.ems.viewWork.command.CommandContext;
import com.velsano.nms.platform.client.ResourceManager;
import com.velsano.nms.platform.client.view.URLAlarmMonitor;
import com.velsano.nms.platform.cnet.ObjService;
import com.velsano.nms.util.ne.graphic.ImageLabel;
import com.velsano.nms.util.ne.util.ResourceLocalizer;

import java.awt.BorderLayout;

import javax.swing.JPanel;

public class CurrentAlarmListView extends MgtView implements FrameworkConstants
{
	private static final long serialVersionUID = 4270553469666053894L;
	
	/**
	 * Static, so every instance shares the same image label.
	 */
	protected static ImageLabel alarmed = new ImageLabel(
			ResourceLocalizer.getImage("com/velsano/ems/platform/image/alarmed.png"));
	protected URLAlarmMonitor m_URLAlarmMonitor = new URLAlarmMonitor();
	
	protected MgtObjectController controller = null;
	
	public CurrentAlarmListView() {
		super(ResourceManager.getString(moduleRB, "label.current_alarm_list"),
				ResourceLocalizer.getIcon("com/velsano/ems/platform/image/alarmed.png"),
				new JPanel()); 
	}
		
	public void initMgtView(CommandContext context) {
		ObjService params = context.getParams();
		controller = ContextManager.getMgtObjectController(params);
		String nodeID = controller.getParams().getStringValue("NetNodeID");
		// For example, a NetNodeID of 12 gives the URL "/ne=12".
		m_URLAlarmMonitor.setURL("/ne="+nodeID);
		m_URLAlarmMonitor.register2AlarmCenter(true);
		setLayout(new BorderLayout());
		add(m_URLAlarmMonitor,BorderLayout.CENTER);
	}
	
	@Override
	public void onClosed() {
		// Unregisters the monitor so it stops receiving alarms once the view is closed.
		m_URLAlarmMonitor.register2AlarmCenter(false);
	}
}
