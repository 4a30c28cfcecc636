/*
 * Base panel for managing one module object: it pairs a module view with a properties panel and a
 * row of buttons, and tracks whether the object is online. init must run first. It stores params
 * and object and builds the view and the properties panel, the latter from the profile's first
 * Config entry. It also builds the button row and registers the panel as an object listener on the
 * controller for params. Object change events then show or hide an offline notice, save runs the
 * properties panel's save tasks, and close disposes the enclosing dialog. clear undoes the
 * registration and drops the references, and subclasses are created by class name through
 * newInstance.
 */
package com.velsano.ems.platform.client.panel;

import com.velsano.ems.platform.client.MgtObjectController;
import com.velsano.ems.platform.client.event.MgtObjectEvent;
import com.velsano.ems.platform.client.event.MgtObjectListener;
import com.velsano.ems.platform.client.model.CardMgtObject;
import com.velsano.ems.platform.client.model.MgtObject;
import com.velsano.ems.platform.client.util.CommandManagerUtil;
import com.velsano.ems.platform.client.util.ContextManager;
import com.velsano.ems.platform.util.FrameworkConstants;
import com.velsano.ems.templet.client.panel.PropertiesPanel;
import com.velsano.ems.templet.client.util.ProcessTaskProvider;
import com.velsano.ems.templet.client.util.SaveTasksProcesser;
import com.velsano.ems.templet.client.util.TasksProcesser;
import com.velsano.ems.templet.util.Utilities;
import com.velsano.ems.viewWork.command.CommandContext;
import com.velsano.ems.viewWork.tools.ObjResource;
import com.velsano.nms.platform.client.ResourceManager;
import com.velsano.nms.platform.client.ui.JExtendDialog;
import com.velsano.nms.platform.client.view.MainFrame;
import com.velsano.nms.platform.cnet.ObjService;
import com.velsano.nms.util.ne.util.ResourceLocalizer;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public abstract class ModuleMgtPanel extends JPanel implements ActionListener,
		FrameworkConstants, MgtObjectListener, ProcessTaskProvider,
		ChangeListener {

	/**
	 * Shared icon for the offline notice, loaded once when the class is initialised.
	 */
	public static final ImageIcon OFFLINE = ResourceLocalizer
			.getIcon("com/velsano/ems/platform/image/offline.png");

	protected JButton closeBtn = new JButton(ResourceManager.getString(
			moduleRB, "button.close"));

	/**
	 * Offline notice; it sits in propPanel only while the loaded card reports that it is not
	 * online.
	 */
	protected NotifyPane nofity = new NotifyPane();

	/**
	 * Stands in for the properties panel's own save button: its text is copied in init, and it is
	 * shown only when the config asks for it.
	 */
	protected JButton saveBtn = new JButton();

	/**
	 * 视图面板
	 */
	protected ModuleViewPanel viewPanel = null;

	/**
	 * 单板的配置操作面板
	 */
	protected PropertiesPanel propertiesPanel = null;

	/**
	 * 当前 传递的对象
	 */
	protected ObjService params = null;

	/**
	 * 当前装载的对象
	 */
	protected MgtObject object = null;

	/**
	 * 用于关闭当前窗口
	 */
	protected Container parent = null;

	/**
	 * 包含 维护板 和 报警栏的面板
	 */
	protected JPanel propPanel = null;

	/**
	 * Must be called before init for the close button to be added; closeContainer closes it only
	 * when it is a JExtendDialog.
	 */
	public void setContainer(Container cont) {
		parent = cont;
	}

	/**
	 * 通知属性面板视图已初始化
	 */
	public void viewInited() {
		// Valid only after init has created the properties panel.
		propertiesPanel.viewInited();
	}

	/**
	 * 返回初始化传递对象
	 * 
	 * @return 传递对象
	 */
	public ObjService getParams() {
		return params;
	}

	public void stateChanged(ChangeEvent e) {
		try {
			// Re-evaluated on each change reported by the properties panel, so the save button
			// follows whether anything is saveable; an error leaves the button as it was.
			saveBtn.setEnabled(propertiesPanel.isSaveable());
		} catch (Exception e1) {
			fwk.debug(e1);
		}
	}

	/**
	 * 释放面板并注销监听器
	 */
	public void clear() {
		try {
			// Removes the children first, then unregisters from the controller so no more offline
			// updates arrive, then releases the view and properties panels. The first failure is
			// logged, and the steps after it are skipped.
			this.removeAll();

			if (params != null) {
				ContextManager.getMgtObjectController(params)
						.removeMgtObjectListener(this);
			}

			if (viewPanel != null) {
				viewPanel.clear();
			}

			if (propertiesPanel != null) {
				propertiesPanel.onClosed();
			}

			// After these assignments the panel cannot be reused; methods that reach
			// propertiesPanel, saveBtn or object need a fresh init on a new instance.
			viewPanel = null;
			propertiesPanel = null;
			object = null;
			saveBtn = null;
			parent = null;

		} catch (Exception e) {
			fwk.debug(e);
		}
	}

	public void getProcessTasks(TasksProcesser executer, String type) {
		// Refresh collects tasks from the view first and then from the properties panel; save asks
		// only the properties panel; any other type adds nothing.
		if (type.equals("TASK_REFRESH")) {
			viewPanel.getProcessTasks(executer, type);
			propertiesPanel.getProcessTasks(executer, type);
		} else if (type.equals("TASK_SAVE")) {
			propertiesPanel.getProcessTasks(executer, type);
		} else {
		}
	}

	public void setSelectedTab(String name) {
		propertiesPanel.setSelectedTab(name);
	}

	public MgtObject getMgtObject() {
		return object;
	}

	public void onMgtObjectChanged(MgtObjectEvent e) {
		MgtObject source = e.getMgtObject();
		setOffline(source);
	}

	/**
	 * 根据在线状态显示或隐藏离线提示
	 * 
	 * @param source
	 */
	protected void setOffline(MgtObject source) {
		// Only card objects with the same id as the loaded object count; events for any other
		// object leave the notice as it is.
		if (source instanceof CardMgtObject) {
			if (source.getMgtObjectId().equals(object.getMgtObjectId())) {
				// 当前对象状态变化了
				String isOnline = source.getObjectInfo().getStringValue("ISPINGOK");

				// ISPINGOK must be exactly 1 to count as online; any other value shows the notice
				// above the properties panel.
				if (!isOnline.equals("1")) {
					// 显示
					propPanel.add(nofity, BorderLayout.NORTH);
					propPanel.repaint();
				} else {
					propPanel.remove(nofity);
				}
			}
		}

	}

	public boolean init(ObjService params, MgtObject object) {
		long s = System.currentTimeMillis();
		this.params = params;
		this.object = object;
		String module_offline = ResourceManager.getString(moduleRB,
				"label.module_offline");
		nofity.setLayout(new FlowLayout(FlowLayout.LEFT));
		nofity.add(new JLabel(module_offline, OFFLINE,
				SwingConstants.LEFT));

		this.setLayout(new BorderLayout());

		JPanel configPanel = new JPanel(new BorderLayout());
		// 1,创建ModuleView
		viewPanel = new ModuleViewPanel();
		viewPanel.init(params, object);

		// 加入到当前的panel中
		try {
			// The layout follows the Direction of the profile's first View entry. HORIZONTAL puts
			// the view on top; VERTICAL, any other value, or a lookup that throws puts it on the
			// left.
			if (object.getProfile().objectAt("View", 0).getStringValue(
					"Direction").equalsIgnoreCase("VERTICAL")) {
				configPanel.add(viewPanel, BorderLayout.WEST);
			} else if (object.getProfile().objectAt("View", 0).getStringValue(
					"Direction").equalsIgnoreCase("HORIZONTAL")) {
				configPanel.add(viewPanel, BorderLayout.NORTH);
			} else {
				configPanel.add(viewPanel, BorderLayout.WEST);
			}
		} catch (Exception e) {
			configPanel.add(viewPanel, BorderLayout.WEST);
			fwk.debug(e);
		}
		long e1 = System.currentTimeMillis();
		fwk.debug("ModuleViewPanel init used [" + (e1 - s) + "]ms.");

		// 2,创建属性栏目
		propertiesPanel = new PropertiesPanel();
		ObjService module = object.getProfile();
		// The profile's first Config entry is converted to an ObjResource and registered as the
		// card instance before the properties panel is initialised with it.
		ObjService Config = module.objectAt("Config", 0);
		ObjResource resConfig = Utilities.ObjService2ObjResource(Config);
		CommandContext context = ContextManager.getCommandContext(params);
		CommandManagerUtil.setCardInstance(object, resConfig);
		propertiesPanel.setContextObject(object);
		propertiesPanel.init(context, resConfig);
		// With this panel as change listener, stateChanged keeps the save button's enabled state
		// in step with the properties.
		propertiesPanel.setChangeListener(this);
		long e2 = System.currentTimeMillis();
		fwk.debug("PropertiesPanel init used [" + (e2 - e1) + "]ms.");

		propPanel = new JPanel(new BorderLayout());
		propPanel.add(propertiesPanel, BorderLayout.CENTER);
		configPanel.add(propPanel, BorderLayout.CENTER);

		// 3,创建底边按钮 所有的按钮
		JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.TRAILING));
		buttonPanel.setBorder(BorderFactory.createEtchedBorder());
		// All the properties panel's buttons are copied into the row. Its own save button is then
		// taken out and replaced by saveBtn, which sends saves through actionPerformed.
		for (int i = 0; i < propertiesPanel.getButtions().size(); i++) {
			buttonPanel.add((Component) propertiesPanel.getButtions().get(i));
		}
		buttonPanel.remove(propertiesPanel.getSaveBtn());
		saveBtn.setText(propertiesPanel.getSaveBtn().getText());
		saveBtn.addActionListener(this);

		// A SaveBtn value of true, in any case, shows the save button; any other value hides it.
		if (propertiesPanel.getConfig().getStringValue("SaveBtn")
				.equalsIgnoreCase("true")) {
			buttonPanel.add(saveBtn);
		}

		closeBtn.addActionListener(this);
		if (parent != null)
			buttonPanel.add(closeBtn);

		this.add(buttonPanel, BorderLayout.SOUTH);
		this.add(configPanel, BorderLayout.CENTER);

		// Applies the initial online state before listening for changes, so the notice matches the
		// object from the start.
		setOffline(object);

		// 注册当前属性监听器
		MgtObjectController controller = ContextManager
				.getMgtObjectController(params);
		// Registered last; clear removes this registration.
		controller.addMgtObjectListener(this);
		long e = System.currentTimeMillis();
		fwk.debug("ModuleMgtPanel init used [" + (e - s) + "]ms.");
		return true;
	}

	public void actionPerformed(ActionEvent e) {
		if (e.getSource() == saveBtn) {
			try {
				SaveTasksProcesser executer = new SaveTasksProcesser(
						MainFrame.getInstance().getActivatedWindow());
				getProcessTasks(executer, "TASK_SAVE");
				// When no save tasks were collected, the executer is cleared instead of started.
				if (executer.size() > 0) {
					executer.startProcessing();
				} else {
					executer.clear();
				}
			} catch (Exception ex) {
				fwk.debug(ex);
			}
		} else if (e.getSource() == closeBtn) {
			closeContainer();
		}
	}

	/**
	 * 关闭当前的窗口
	 */
	protected void closeContainer() {
		try {
			// Only a JExtendDialog parent is closed; its return type is set to 1 before it is
			// disposed.
			if (parent instanceof JExtendDialog) {
				((JExtendDialog) parent).setReturnType(1);
				((JExtendDialog) parent).dispose();
			}
		} catch (Exception e1) {
			fwk.debug(e1);
		}
	}

	/**
	 * 根据类名创建实例，失败时返回null
	 * 
	 * @param strClassName
	 * @return
	 */
	public static ModuleMgtPanel newInstance(String strClassName) {
		try {
			ModuleMgtPanel obj = null;
			// Needs a public no-argument constructor. Any failure, including a class that is not a
			// ModuleMgtPanel, is logged and yields null, so callers must check the result.
			obj = (ModuleMgtPanel) Class.forName(strClassName).newInstance();

			FrameworkConstants.fwk
					.info("Construct ModuleMgtPanel[#m] successed."
							.replaceAll("#m", strClassName));
			return obj;
		} catch (Exception e) {
			fwk.debug(e);
			return null;
		}
	}
}
