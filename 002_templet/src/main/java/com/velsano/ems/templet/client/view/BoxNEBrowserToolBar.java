/*
 * Runs the chassis browser toolbar: select, zoom in, zoom out, fit to window, reset and save-as
 * buttons, all handled by one actionPerformed that picks the button by event source. Two flags
 * work with BoxNEBrowser.componentResized: the fit toggle's selected state, and the match field.
 * Manual zooms clear match, so the next resize only sets it back to true without rescaling.
 * Resizes after that refit the chassis while the toggle stays selected.
 */
package com.velsano.ems.templet.client.view;

import com.velsano.ems.templet.util.Utilities;
import com.velsano.nms.platform.client.util.ClientUtilities;
import com.velsano.nms.util.ne.graphic.BrowserToolBar;
import com.velsano.nms.util.ne.graphic.NEBrowser;
import com.velsano.nms.util.ne.graphic.Scene;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.JToggleButton;

/**
 * NEBrowserToolBar
 */
public class BoxNEBrowserToolBar
    extends BrowserToolBar
    implements
        ActionListener
{
    /**<p>方框面板匹配按钮</p>*/
    protected JToggleButton m_btnMatch;

    /**
     * Loaded once when the class loads; it supplies only the fit button's tooltip.
     */
    protected static ResourceBundle resourceBundle = ResourceBundle.getBundle("com.velsano.ems.templet.client.resource.Resource");
    
    /**
     * True while the scene holds the fit-to-window scale; zoom in, zoom out, reset and turning the
     * fit toggle off set it to false.
     */
    private boolean match=true;

    /**
     * Construct tool bar by bounded scene
     *
     * @param owner Owner be bounded
     */
    public BoxNEBrowserToolBar(NEBrowser owner)
    {
        super(owner);
    } //end constructor BoxNEBrowserToolBar


    /**
     * Init tool bar component
     */
    protected void initToolBar()
    {
        // Match
        m_btnMatch  = new JToggleButton(ClientUtilities.getIcon("com/velsano/ems/templet/client/images/match.png"),true);

        // Add listener
        m_btnSelect.addActionListener(this);
        m_btnSaveAs.addActionListener(this);
        m_btnZoomIn.addActionListener(this);
        m_btnZoomOut.addActionListener(this);
        m_btnZoomReset.addActionListener(this);
        // The fit toggle is built selected, so fitting on resize is on from the start.
        m_btnMatch.addActionListener(this);

        // Add tooltip
        m_btnSelect.setToolTipText(RESOURCE.getString("INTERACTIVE"));
        m_btnSaveAs.setToolTipText(RESOURCE.getString("SAVE_AS"));
        m_btnZoomIn.setToolTipText(RESOURCE.getString("ZOOM_IN"));
        m_btnZoomOut.setToolTipText(RESOURCE.getString("ZOOM_OUT"));
        m_btnZoomReset.setToolTipText(RESOURCE.getString("ZOOM_RESET"));
        m_btnMatch.setToolTipText(Utilities.getResource(resourceBundle,"ZOOM_TO_WINDOW"));

        // Add buttons
        this.add(m_btnSelect);
        this.addSeparator();
        this.add(m_btnZoomIn);
        this.add(m_btnZoomOut);
        this.add(m_btnMatch);
        this.add(m_btnZoomReset);
        this.addSeparator();
        this.add(m_btnSaveAs);
        this.addSeparator();

        setRollover(true);
    } //end method initToolBar


    /**
     * Listen and deal some events
     *
     * @param e Action event
     */
    public void actionPerformed(ActionEvent e)
    {
    	// Get scene
        Scene scene = m_Browser.getScene();
        // Buttons are matched by identity, so each event runs exactly one branch.
        Object source = e.getSource();

        // Interactive
        if (source == m_btnSelect)
        {
            scene.setInteractive(m_btnSelect.isSelected());
        } //end if
        // Zoom in
        else if (source == m_btnZoomIn)
        {
        	match=false;
            double current = scene.getCurrentScale();
            // The bound is tested before the step is added, so a scale at m_MaxScale still grows
            // by one m_ScaleInterval.
            if (current <= m_MaxScale)
            {
                current += m_ScaleInterval;
                scene.scaleScene(current);
            } //end if
        } //end else if
        // Zoom out
        else if (source == m_btnZoomOut)
        {
        	match=false;
            double current = scene.getCurrentScale();
            // The same order applies here, so a scale at m_MinScale still shrinks by one interval.
            if (current >= m_MinScale)
            {
                current -= m_ScaleInterval;
                scene.scaleScene(current);
            } //end if
        } //end else if
        // Reset
        else if (source == m_btnZoomReset)
        {
        	match=false;
            scene.scaleScene(1.0);
        } //end else if
        // Save as
        else if (source == m_btnSaveAs)
        {
            // Save as image
            saveSceneAsImageFile(scene);
        } //end if
        // Match Window
        else if (source == m_btnMatch)
        {
            // This branch runs after the click has flipped the toggle, so selected means fit was
            // just turned on.
            if (m_btnMatch.isSelected())
            {
            	match=true;
            	// 当前窗口大小
                double browserWidth = ((BoxNEBrowser)m_Browser).getScrollPane().getWidth();
                double browserHeight = ((BoxNEBrowser)m_Browser).getScrollPane().getHeight();
                // 设备真实大小
				double realOriginalWidth = ((BoxNEBrowser)m_Browser).getBoxNEChassis().getOriginSize().getWidth();
			    double realOriginalHeight = ((BoxNEBrowser)m_Browser).getBoxNEChassis().getOriginSize().getHeight();
			    // 设备表面大小
			    double originalWidth = realOriginalWidth + 60;
				double originalHeight = realOriginalHeight + 20;
			    // 最佳缩放比例的分别计算
				double w = browserWidth / originalWidth;
				double h = browserHeight / originalHeight;
				// 减小设备缩放比例，使其能在窗口中正常显示
				double current = w<h?w:h;
				// 最佳缩放比例不能大于1
	            if(current > 1){
	            	// The fit never enlarges past natural size; the return skips the scale call
	            	// below.
	            	scene.scaleScene(1.0);
	            	return ;
	            }
                
                scene.scaleScene(current);
            }
            else
            {
            	// With the toggle off, componentResized skips both branches, so the user's zoom
            	// survives resizes.
            	match=false;
            	
            }
        } //end if

    } //end method actionPerformed
    
    /**
     * Read by BoxNEBrowser.componentResized to decide whether resizes should refit at all.
     */
    public boolean getMatchButtonStatus(){
    	return m_btnMatch.isSelected();
    }
    
    public void setMatchButtonStatus(boolean b){
    	m_btnMatch.setSelected(b);
    }
    
    public boolean getMatchStatus(){
		return match;
	}
	
	/**
	 * Called by the browser on a resize when the scroll pane is valid, which turns fitting back on
	 * after a manual zoom.
	 */
	public void setMatchStatus(boolean b){
		match=b;
	}

} //end class BoxNEBrowserToolBar
