package com.velsano.ems.templet.client.view;

import com.velsano.ems.templet.util.DumpUtil;
import com.velsano.ems.viewWork.command.CommandContext;
import com.velsano.nms.util.ne.graphic.NEBrowser;
import com.velsano.nms.util.ne.graphic.Scene;
import com.velsano.nms.util.ne.util.CenterLayout;
import com.velsano.nms.util.ne.util.ElementSelector;

import java.awt.BorderLayout;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;

import javax.swing.JScrollPane;
import javax.swing.JToolBar;

/**
 * NEBrowser
 */
public class BoxNEBrowser
    extends NEBrowser
    implements
        ComponentListener
{
    /**
     * Whether toolbar visiable
     */
    protected static boolean m_isToolbarVisible = true;

    /**
     * Command context
     */
    protected CommandContext m_commandContext = null;

    /**
     * Switcher chassis object
     */
    protected BoxNEChassis m_switcherChassis = null;

    /**
     * Scene
     */
    protected Scene m_scene = null;

    /**
     * Get BoxNEChassis
     * 
     * @return BoxNEChassis
     */
    public BoxNEChassis getBoxNEChassis()
    {
        // Null after clear() has run.
        return m_switcherChassis;
    }

    /**
     * Get current scene
     * 
     * @return Current scene
     */
    public Scene getScene()
    {
        return m_scene;
    }

    /**
     * Construct a switcher browser
     * 
     * @param commandContext
     *            Command context
     */
    public BoxNEBrowser(CommandContext commandContext)
    {
        // Get command context
        m_commandContext = commandContext;
        // Init switcher chassis
        m_switcherChassis = new BoxNEChassis(m_commandContext);
        // Put to command context
        m_commandContext.put("ChassisBrowser", this);
        // Init scene
        initScene();
    }

    /**
     * Init scene view
     * 
     * @param isToolbarVisible
     *            Whether visible for toolbar
     */
    protected void initView(boolean isToolbarVisible)
    {
        // Set toolbar visible
        m_isToolbarVisible = isToolbarVisible;
        // Construct ElementSelector
        m_Scene.setupElementSelector(new ElementSelector());
        // Set selection mode
        m_Scene.setSelectionMode(40);
        // Add popup listener
        m_Scene.setPopupMenuFactory(this);
        // Add selection and click listener
        m_Scene.addSelectionListener(this);
        m_Scene.addClickListener(this);
        // Default use BorderLayout
        this.setLayout(new BorderLayout());
        // The scene is shown through this scroll pane, and componentResized fits the chassis to
        // the pane's size, not the scene's.
        scrollPane = new JScrollPane(m_Scene);
        // Add browser to NEBrowser
        this.add(scrollPane, BorderLayout.CENTER);
        // Add toolbar to NEBrowser
        if (m_isToolbarVisible)
        {
            // Construct toolbar
            m_ToolBar = new BoxNEBrowserToolBar(this);
            // Add toolbar
            this.add(m_ToolBar, BorderLayout.NORTH);
            // Set toolbar to vertical
            setToolBarLocation("West");
        }
    }

    /**
     * Get toolbar
     * 
     * @return Toolbar
     */
    public JToolBar getToolBar()
    {
        // While the flag is true, each call builds a new toolbar and replaces m_ToolBar. The flag
        // is static, so the last initView call decides it for every browser.
        if (m_isToolbarVisible)
        {
            m_ToolBar = new BoxNEBrowserToolBar(this);
        }
        return m_ToolBar;
    }

    /**
     * Init scene for device chassis
     */
    protected void initScene()
    {
        // The chassis is added to the scene that NEBrowser supplies and is laid out by
        // CenterLayout.
        m_scene = super.getScene();
        m_scene.setLayout(new CenterLayout());
        m_scene.add(m_switcherChassis);
        // Regist selection listener and click listener to scene
        m_scene.addSelectionListener(m_commandContext.getCommandManager());
        m_scene.addClickListener(m_commandContext.getCommandManager());
        // Construct popup listener
        m_scene.setPopupMenuFactory(m_commandContext.getCommandManager());
        // Resize events from the scroll pane drive componentResized, which re-fits the chassis
        // while match mode is on.
        scrollPane.addComponentListener(this);
    }

    /**
     * Set only after clear() has run to the end, so calls from both clear() and finalize() do the
     * work once.
     */
    private boolean isCleared = false;

    /**
     * Clear chassis
     */
    public void clear()
    {
        if (isCleared)
            return;
        // An exception is only logged and leaves isCleared false, so a later call, e.g. from
        // finalize, runs the steps again.
        try
        {
            // Remove selection and click listener
            m_scene.removeSelectionListener(m_commandContext.getCommandManager());
            m_scene.removeClickListener(m_commandContext.getCommandManager());
            // Not use popup listener
            m_scene.setPopupMenuFactory(null);
            // Clear chassis
            m_scene.remove(m_switcherChassis);
            // The chassis is detached from the scene before it clears its own ports and lamps.
            m_switcherChassis.clear();
            m_switcherChassis = null;
            m_commandContext = null;
            isCleared = true;
        }
        catch (Exception ec)
        {
            DumpUtil.debug(ec);
        }
    }

    /**
     * Finalize object
     */
    public void finalize()
    {
        // Clear super object
        this.clear();
    }

    public JScrollPane getScrollPane()
    {
        return scrollPane;
    }

    private JScrollPane scrollPane;

    public void componentHidden(ComponentEvent e)
    {
    }

    public void componentMoved(ComponentEvent e)
    {
    }

    /**
     * Fitting happens only while the match button is selected and the toolbar's match flag is set.
     * Zoom in, zoom out and reset clear that flag.
     */
    public void componentResized(ComponentEvent e)
    {
        // 检查有无启用最佳缩放按钮
        if (((BoxNEBrowserToolBar) m_ToolBar).getMatchButtonStatus())
        {
            // 检查是否由于按钮被点而启动最佳缩放
            if (((BoxNEBrowserToolBar) m_ToolBar).getMatchStatus())
            {
                // 当前窗口大小
                double browserWidth = scrollPane.getWidth();
                double browserHeight = scrollPane.getHeight();
                // 设备真实大小
                double realOriginalWidth = m_switcherChassis.getOriginSize().getWidth();
                double realOriginalHeight = m_switcherChassis.getOriginSize().getHeight();
                // 设备表面大小
                double originalWidth = realOriginalWidth + 60;
                // The chassis is padded by 60 across and 20 down before fitting. E.g. a 400x300
                // pane and a 480x300 chassis give 400/540 = 0.741 and 300/320 = 0.9375, so the
                // scene is scaled to 0.741.
                double originalHeight = realOriginalHeight + 20;
                // 最佳缩放比例的分别计算
                double w = browserWidth / originalWidth;
                double h = browserHeight / originalHeight;
                // 减小设备缩放比例，使其能在窗口中正常显示
                double current = w < h ? w : h;
                // 最佳缩放比例不能大于1
                if (current > 1)
                {
                    // Fitting only shrinks. E.g. a 600x400 pane over a 480x300 chassis gives 1.11,
                    // which is capped to 1.0.
                    m_scene.scaleScene(1.0D);
                    return;
                }
                m_scene.scaleScene(current);
            }
            // 滚动面板有效时恢复匹配状态
            else
            {
                // The button is selected but a manual zoom cleared the flag. Once the pane is
                // valid after this resize, match mode is turned back on, so the next resize fits
                // again.
                JScrollPane s = (JScrollPane) e.getSource();
                if (s.isValid())
                {
                    ((BoxNEBrowserToolBar) m_ToolBar).setMatchStatus(true);
                }
            }
        }
    }

    public void componentShown(ComponentEvent e)
    {
    }
}
