/*
 * Single-unit panel that places a device browser above the inherited root panel and loads the
 * first page right away. initView builds and sizes the browser from the inherited command context
 * and object, lays out both components and reports success; destoryView tears them down and clears
 * the shared context.
 */
package com.velsano.ems.platform.client.panel;

import com.velsano.common.logging.LogFactory;
import com.velsano.common.logging.Logger;
import com.velsano.ems.platform.client.view.CommNEBrowser;
import com.velsano.ems.platform.client.view.GeneralNEBrowser;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.beans.PropertyChangeListener;

public class GeneralRCUnitPanel extends RCUnitPanel {
		
	@Override
	public boolean initView(){
		try {			
			m_browser = new GeneralNEBrowser();					
			// Needs m_commandContext and m_object to be set by the parent class before initView
			// runs.
			m_browser.initParam(m_commandContext, m_object);
			
			// Preferred and minimum size are set to the same 730x220, so BorderLayout keeps the
			// browser from shrinking below that.
			m_browser.setPreferredSize(new Dimension(730,220));
			m_browser.setMinimumSize(new Dimension(730,220));
			m_browser.setVisible(true);
			
			super.setLayout(new BorderLayout());
			super.add(m_browser,BorderLayout.CENTER);
			super.add(m_rootPanel,BorderLayout.SOUTH);
			super.setVisible(true);
			// 单个面板时没有页签，页签切换不会触发首次读取
			m_rootPanel.initCurrentPageValue();
			
			return true;
		} catch (Exception exc) {
			Logger logger = LogFactory.getLogger(m_commandContext.getDeviceType());
			logger.error(exc);
		} 
		return false;

	}



	@Override
	public void refreshChaiss() {
		m_browser.refreshChaiss();		
	}


	@Override
	public void destoryView() {
		// Removes every property change listener from the root panel before dropping it, so
		// outside listeners no longer reach it; any Throwable is printed and the remaining steps
		// are skipped.
		try {
			m_rootPanel.clear();
			PropertyChangeListener[] listens = m_rootPanel.getPropertyChangeListeners();
			for(int j=0; j<listens.length; j++) {
				m_rootPanel.removePropertyChangeListener(listens[j]);
			}
			m_rootPanel.removeAll();
			m_browser.finalize();
			m_browser.removeAll(); 
			this.remove(m_browser);
			m_devIndex = null;
			m_browser = null;
			m_rootPanel = null;
			// The context is cleared before the reference is dropped, because other holders of the
			// same context see the cleared state.
			m_commandContext.clear();
			m_commandContext = null;
			m_resourceBundle = null;
			m_commandManager = null;
			this.removeAll();
		} catch (Throwable e) {			
			e.printStackTrace();
		}	
	}


	@Override
	public CommNEBrowser getSelfBrowser() {
		return m_browser;
	}
	


}
