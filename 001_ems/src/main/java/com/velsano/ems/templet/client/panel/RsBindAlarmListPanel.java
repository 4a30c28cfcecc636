/*
 * Shows an URLAlarmMonitor filling the panel and filtered by a URL. initPanel sets the URL,
 * registers the monitor with the alarm center and adds it; destroyView unregisters it, so each
 * initPanel call needs a matching destroyView.
 */
package com.velsano.ems.templet.client.panel;

import com.velsano.ems.platform.util.FrameworkConstants;
import com.velsano.nms.platform.client.view.URLAlarmMonitor;

import java.awt.BorderLayout;

import javax.swing.JPanel;

/**
 * <pre>
 * 做为模板内嵌时相对自成界面所显示的告警列表而言，这里只是提示，所以只显示部分内容
 * 后续可采用配置，但这里直接通过URL过滤方式（同模板）
 * <pre>
 */

public class RsBindAlarmListPanel extends JPanel implements FrameworkConstants {

    private static final long serialVersionUID = -7975329394163724774L;
    protected URLAlarmMonitor m_URLAlarmMonitor = new URLAlarmMonitor();
    protected String strUrl = "null";

    /**
     * Only stores the URL; initPanel replaces it, and the monitor sees a URL only through
     * initPanel or setMatchUrl.
     */
    public RsBindAlarmListPanel(String strUrl) {
        this.strUrl = strUrl;
    }

    public RsBindAlarmListPanel() {

    }

    /**
     * Changes the monitor's filter without updating strUrl.
     */
    public void setMatchUrl(String strUrl) {
        this.m_URLAlarmMonitor.setURL(strUrl);
    }

    /**
     * 初始化面板
     * 
     * @return
     */
    public boolean initPanel(String chassisURL) {
        strUrl = chassisURL;
        this.m_URLAlarmMonitor.setURL(strUrl);
        this.m_URLAlarmMonitor.register2AlarmCenter(true);

        setLayout(new BorderLayout());
        add(m_URLAlarmMonitor, BorderLayout.CENTER);

        repaint();// 重绘

        return true;
    }

    /**
     * 摧毁视图
     */
    public void destroyView() {
        m_URLAlarmMonitor.register2AlarmCenter(false);
    }
}
