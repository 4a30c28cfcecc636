/*
 * Shows one chassis object inside a scrollable scene, wiring the scene to the command manager for
 * selection, clicks and popup menus. initView must run first because it creates scrollPane and the
 * optional toolbar; init then gets a controller for the service, creates and registers a view for
 * the chassis and fills the scene. Resize events on the scroll pane rescale the scene to fit when
 * the toolbar's match mode is on, and clear unregisters the view and drops all references.
 */
package com.velsano.ems.platform.client.panel;

import com.velsano.ems.platform.client.MgtObjectController;
import com.velsano.ems.platform.client.model.MgtObject;
import com.velsano.ems.platform.client.toolbar.ChassisBrowserToolBar;
import com.velsano.ems.platform.client.util.ContextManager;
import com.velsano.ems.platform.client.util.MgtObjectViewFactory;
import com.velsano.ems.platform.client.view.ChassisView;
import com.velsano.ems.platform.client.view.MgtObjectView;
import com.velsano.ems.platform.util.FrameworkConstants;
import com.velsano.ems.viewWork.command.CommandContext;
import com.velsano.nms.platform.cnet.ObjService;
import com.velsano.nms.util.ne.graphic.NEBrowser;
import com.velsano.nms.util.ne.graphic.Scene;
import com.velsano.nms.util.ne.util.CenterLayout;
import com.velsano.nms.util.ne.util.ElementSelector;

import java.awt.BorderLayout;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;

import javax.swing.JScrollPane;

public class ChassisBrowserPanel extends NEBrowser implements FrameworkConstants, ComponentListener {

	private static final long serialVersionUID = 7903034261175727938L;

	/**
	 * Static, so the toolbar setting from the most recent initView is shared by every instance.
	 */
	protected static boolean m_isToolbarVisible = true;

    protected Scene sence = null;

    protected MgtObjectView view = null;

    protected ObjService osParams;

    protected MgtObject chassis;

    protected MgtObjectController controller;
    
    protected JScrollPane scrollPane;

    /**
     * Unregisters the view from the controller before clearing it, so the controller no longer
     * holds a view that is being torn down; each step checks for null, so calling this twice is
     * harmless.
     */
    public void clear() {
        if (controller != null) {
            controller.removeMgtObjectView(view);
        }

        if (view != null) {
            view.clear();
        }

        removeAll();

        osParams = null;
        chassis = null;
        controller = null;
        view = null;
    }

    public MgtObjectView getMgtObjectView() {
        return view;
    }

    /**
     * Any failure, including a view left null by clear, is only passed to the debug logger rather
     * than thrown to the caller.
     */
    public void refresh() {
        try {
            view.refresh();
        } catch (Exception e) {
            fwk.debug(e);
        }
    }

    /**
     * Order matters: the view is initialized and registered with the controller before initScene
     * adds its component to the scene.
     */
    public boolean init(ObjService osParams, MgtObject chassis) {
        this.osParams = osParams;
        this.chassis = chassis;

        controller = ContextManager.getMgtObjectController(osParams);

        view = MgtObjectViewFactory.newInstance(chassis);
        view.init(osParams, chassis);
        controller.addMgtObjectView(view);

        initScene();

        return false;
    }

    protected void initScene() {
        sence = super.getScene();
        sence.setLayout(new CenterLayout());

        sence.add(view.getMgtObjectComponent());

        CommandContext context = ContextManager.getCommandContext(osParams);

        sence.addSelectionListener(context.getCommandManager());
        sence.addClickListener(context.getCommandManager());

        sence.setPopupMenuFactory(context.getCommandManager());

        sence.setupElementSelector(new ElementSelector());
        
        // scrollPane is created in initView, so initView must already have run or this line throws
        // NullPointerException.
        scrollPane.addComponentListener(this);
    }

    /**
     * Builds the scroll pane around the scene and, only when requested, a toolbar in the north
     * slot; componentResized casts that toolbar, so it relies on the toolbar being present.
     */
    protected void initView(boolean isToolbarVisible) {
        m_isToolbarVisible = isToolbarVisible;

        m_Scene.setupElementSelector(new ElementSelector());
        m_Scene.setSelectionMode(40);
        m_Scene.setPopupMenuFactory(this);
        m_Scene.addSelectionListener(this);
        m_Scene.addClickListener(this);

        this.setLayout(new BorderLayout());
        scrollPane = new JScrollPane(m_Scene);
        this.add(scrollPane, BorderLayout.CENTER);

        if (m_isToolbarVisible) {
            m_ToolBar = new ChassisBrowserToolBar(this, true);
            this.add(m_ToolBar, BorderLayout.NORTH);
        }
    }

    public ChassisView getChassisView() {
        return (ChassisView) view;
    }
    
	public JScrollPane getScrollPane() {
		return scrollPane;
	}

	public void setScrollPane(JScrollPane spane) {
		scrollPane = spane;
	}


	public void componentHidden(ComponentEvent e) {
		
	}

	public void componentMoved(ComponentEvent e) {
		
	}

	/**
	 * Acts only while the toolbar's match button is on; with the match state set it fits the scene
	 * to the pane, otherwise the first valid resize turns the match state on so later resizes fit.
	 */
	public void componentResized(ComponentEvent e) {
		if(((ChassisBrowserToolBar)m_ToolBar).getMatchButtonStatus()) {
			if(((ChassisBrowserToolBar)m_ToolBar).getMatchStatus()) {
				double browserWidth = scrollPane.getWidth();
				double browserHeight = scrollPane.getHeight();
				System.out.println("ScrollPane size is (" + browserWidth + "," + browserHeight + ")");
				double chassisViewWidth = ((ChassisView) view).getOriginSize().getWidth();
				double chassisViewHeight = ((ChassisView) view).getOriginSize().getHeight();
				System.out.println("ChassisView size is (" + chassisViewWidth + "," + chassisViewHeight + ")");
				// Pads the view's original size by 60 horizontally and 20 vertically, so the
				// fitted scene keeps a margin inside the pane.
				chassisViewWidth += 60;
				chassisViewHeight += 20;
				double xRate = browserWidth / chassisViewWidth;
				double yRate = browserHeight / chassisViewHeight;
				System.out.println("Scale factor is (" + xRate + "," + yRate + ")");
				// The smaller ratio lets both dimensions fit; a 500x300 pane with a 940x280
				// original size pads to 1000x300, giving rates 0.5 and 1.0 and a scale of 0.5.
				double scaleFactor = xRate < yRate ? xRate : yRate;
				// Never enlarges: when the pane is larger than the padded view, the scene is reset
				// to scale 1.
				if(scaleFactor > 1) {
					sence.scaleScene(1);
				} else {
					System.out.println("scaleScene is " + scaleFactor);
					sence.scaleScene(scaleFactor);
				}
			} else {
				// The listener is registered on scrollPane in initScene, so the source cast holds
				// for that registration.
				JScrollPane s = (JScrollPane)e.getSource();
				if(s.isValid()) {
					((ChassisBrowserToolBar)m_ToolBar).setMatchStatus(true);
				}
			}
		}
	}

	public void componentShown(ComponentEvent e) {
		
	}
    
}
