/*
 * Builds the toolbar for the chassis view and turns its button clicks into changes on the
 * browser's Scene: interactive mode, stepwise zoom, zoom reset, save as image, and fit to window.
 * A match flag records whether the view is in fit-to-window mode. The zoom buttons clear the flag,
 * while the match toggle sets or clears it. The fit computation reads sizes from the browser, so
 * the NEBrowser given must be a ChassisBrowserPanel.
 */
package com.velsano.ems.platform.client.toolbar;

import com.velsano.ems.platform.client.panel.ChassisBrowserPanel;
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
 * 功能描述：
 *  机箱图分析界面上的工具条
 */
public class ChassisBrowserToolBar extends BrowserToolBar implements ActionListener {

	private static final long serialVersionUID = 588934263350799233L;

	/**
	 * Bundle read through Utilities.getResource only for the match button's tooltip; the other
	 * tooltips come from RESOURCE.
	 */
	protected static ResourceBundle resourceBundle = ResourceBundle.getBundle("com.velsano.ems.templet.client.resource.Resource");
	
	/**
	 * Created only in initToolBar1, so the one-argument constructor leaves it null, and
	 * getMatchButtonStatus and setMatchButtonStatus need the two-argument form.
	 */
	protected JToggleButton m_btnMatch;
	/**
	 * 是否窗口匹配模式
	 */
	private boolean match = true;
	
    public ChassisBrowserToolBar(NEBrowser neBrowser) {
        super(neBrowser);
    }

    /**
     * match is set before initToolBar1 runs, so the match toggle is created already selected when
     * isMatch is true.
     */
    public ChassisBrowserToolBar(NEBrowser neBrowser, boolean isMatch){
    	super(neBrowser);
    	this.match = isMatch;
    	initToolBar1();
    }
    protected void initToolBar1(){
    	m_btnMatch = new JToggleButton(ClientUtilities.getIcon("com/velsano/ems/templet/client/images/match.png"),match);
    	m_btnSelect.addActionListener(this);
    	
        m_btnSaveAs.addActionListener(this);
        m_btnZoomIn.addActionListener(this);
        m_btnZoomOut.addActionListener(this);
        m_btnZoomReset.addActionListener(this);
        m_btnMatch.addActionListener(this);
        m_btnSelect.setToolTipText(RESOURCE.getString("INTERACTIVE"));
        m_btnSaveAs.setToolTipText(RESOURCE.getString("SAVE_AS"));
        m_btnZoomIn.setToolTipText(RESOURCE.getString("ZOOM_IN"));
        m_btnZoomOut.setToolTipText(RESOURCE.getString("ZOOM_OUT"));
        m_btnZoomReset.setToolTipText(RESOURCE.getString("ZOOM_RESET"));
        m_btnMatch.setToolTipText(Utilities.getResource(resourceBundle,"ZOOM_TO_WINDOW"));

        add(m_btnSelect);
        addSeparator();
        add(m_btnZoomIn);
        add(m_btnZoomOut);
        add(m_btnMatch);
        add(m_btnZoomReset);
        addSeparator();
        add(m_btnSaveAs);
        addSeparator();
        setRollover(true);
    	
    }
    
    /**
     * Left empty; the buttons are wired and laid out in initToolBar1 instead.
     */
    protected void initToolBar() {
    	
    }
    public void actionPerformed(ActionEvent evt) {
    	Scene scene = m_Browser.getScene();
        Object object = evt.getSource();
        if(object == m_btnSelect) {
            scene.setInteractive(m_btnSelect.isSelected());
        } else if(object == m_btnZoomIn) {
        	// Any manual zoom leaves fit mode by clearing match, though m_btnMatch itself stays
        	// selected.
        	match = false;
            double scale = scene.getCurrentScale();
            // The bound is checked before stepping, so the scale can end one interval past
            // m_MaxScale; for example, with scale 1.0 and interval 0.1 the scene goes to 1.1.
            if(scale <= m_MaxScale) {
                scale += m_ScaleInterval;
                scene.scaleScene(scale);
            }
        } else if(object == m_btnZoomOut) {
        	match = false;
            double scale = scene.getCurrentScale();
            if(scale >= m_MinScale){
                scale -= m_ScaleInterval;
                scene.scaleScene(scale);
            }
        } else if(object == m_btnZoomReset) {
        	match = false;
            scene.scaleScene(1D);
        } else if(object == m_btnSaveAs) {
            saveSceneAsImageFile(scene);
        } else if(object == m_btnMatch){
        	if(m_btnMatch.isSelected()){
        		match = true;
        		// Fit scale: the chassis origin size is padded by 60 wide and 20 high, then the
        		// smaller of the two ratios is used; a 400x600 pane and a 740x380 chassis give
        		// 400/800=0.5 and 600/400=1.5, so 0.5.
        		double browserWidth = ((ChassisBrowserPanel)m_Browser).getScrollPane().getWidth();
				double browserHeight = ((ChassisBrowserPanel)m_Browser).getScrollPane().getHeight();
				double realOriginalWidth = ((ChassisBrowserPanel)m_Browser).getChassisView().getOriginSize().getWidth() ;
				double realOriginalHeight =((ChassisBrowserPanel)m_Browser).getChassisView().getOriginSize().getHeight() ;
				
				double originalWidth = realOriginalWidth + 60;
				double originalHeight = realOriginalHeight + 20;
				double w = browserWidth / originalWidth;
				double h = browserHeight / originalHeight;
				 //取宽缩放比例和高缩放比例的较小的
				double current = w < h ? w : h;
				// Capped at 1 so a chassis smaller than the pane is never enlarged.
				if(current > 1){
					scene.scaleScene(1);
				}else{
					scene.scaleScene(current);
				}
        	}else{
        		match = false;
        	}
        }
    }
    public boolean getMatchButtonStatus(){
    	return this.m_btnMatch.isSelected();
    }
    public void setMatchButtonStatus(boolean selected){
    	this.m_btnMatch.setSelected(selected);
    }
	/**
	 * Returns the flag, which can differ from getMatchButtonStatus after a zoom step clears the
	 * flag but not the button.
	 */
	public boolean getMatchStatus() {
		return match;
	}
	public void setMatchStatus(boolean isMatch) {
		this.match = isMatch;
	}
}
