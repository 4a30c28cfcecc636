/*
 * Shows the sampling interval used for dynamic charts and lets the user check it against a
 * configured minimum. initPanel reads "MiniInterval" from the panel configuration, builds a row
 * with a label, a text field and a unit label, and fills the field from the shared
 * DataSourcePoller singleton. setInterval checks the typed value against that minimum and writes
 * it back to the same poller. The Close button disposes the hosting window, and the other panel
 * hooks return fixed values or do nothing.
 */
package com.velsano.ems.templet.client.rpgraph.panel;

import com.velsano.ems.templet.client.panel.SnmpUnitPanel;
import com.velsano.ems.templet.client.rpgraph.datasource.DataSourcePoller;
import com.velsano.ems.templet.client.rpgraph.util.Resource;
import com.velsano.ems.templet.client.rpgraph.util.Utility;
import com.velsano.ems.templet.util.Utilities;
import com.velsano.nms.platform.client.Poster;
import com.velsano.nms.platform.cnet.ObjService;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.FontMetrics;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

/**
 * This panel set the default sampling interval for dynamic
 * charts
 */
public class SamplingIntervalPanel extends SnmpUnitPanel implements ActionListener{
	
	// minimal sampling interval
	public static final int MINI_SAMPLING_INTERVAL = 3; 
	
	private JButton m_btnClose = new JButton(Utility.getResourceString(Resource.RESOURCE,
			"CLOSE"));
	private JButton m_btnOk = new JButton(Utility.getResourceString(Resource.RESOURCE,
			"SAVE"));
	
	JTextField interval = new JTextField();
	/**
	 * Lower bound for setInterval. It stays at MINI_SAMPLING_INTERVAL until initPanel replaces it
	 * with the configured value.
	 */
	private int miniInterval = MINI_SAMPLING_INTERVAL;
	public boolean checkValue() {
		return false;
	}

	public void defaultValue() {

	}

	public void destroyView() {

	}

	public Dimension getPanelSize() {
		return new Dimension();
	}

	public boolean init() {
		return false;
	}



	public boolean isSaveable() {
		return false;
	}

	public void onAdd() {

	}

	public void onDelete() {

	}

	public void onModify() {

	}

	public void onQuery() {

	}

	public void onRefresh() {

	}

	public void onView() {

	}

	public void refresh() {

	}

	public boolean save() {
		return true;
	}
	
	public boolean initPanel(){
		
		int height = 20;
		ObjService pconfig = Utilities.ObjResource2ObjService(m_panelInfo);
	    int miniint = Utility.parseInt(pconfig.getStringValue("MiniInterval"));
	    // A configured minimum of 0 or anything below 3 becomes 3, so the bound never drops under
	    // the constant; for example "2" gives 3 and "10" gives 10.
	    if ((miniint == 0) || miniint < MINI_SAMPLING_INTERVAL)
	    	miniInterval = MINI_SAMPLING_INTERVAL;
	    else
	    	miniInterval = miniint;
		setLayout(new BorderLayout());
		JPanel centerpanel = new JPanel();
		JPanel southpanel = new JPanel();
		centerpanel.setLayout(new FlowLayout(FlowLayout.LEFT));
		JLabel label = new JLabel("");
		JLabel unit = new JLabel("");
		
		// The label text includes the effective minimum so the user can see the limit that
		// setInterval enforces.
		String labelname = Utility.getResourceString(Resource.RESOURCE, "SAMPLING_INTERVAL") + 
			"(" + Utility.getResourceString(Resource.RESOURCE, "SAMPLING_INTERVAL_MIN") +
			miniInterval + ")";
		// Measuring with the label's own font lets the preferred width fit the text exactly; the
		// same metrics size the unit label below.
		FontMetrics metrics = label.getFontMetrics(label.getFont());
		label.setPreferredSize(new Dimension(metrics.stringWidth(labelname),
				height));
		label.setText(labelname);
		label.setHorizontalAlignment(SwingConstants.CENTER);
		centerpanel.add(label);
		interval.setPreferredSize(new Dimension(80, height));
		interval.setHorizontalAlignment(SwingConstants.CENTER);
		centerpanel.add(interval);
		String unitname = Utility.getResourceString(Resource.RESOURCE, "SAMPLING_INTERVAL_UNIT");
		unit.setPreferredSize(new Dimension(metrics.stringWidth(unitname),
				height));
		unit.setText(unitname);
		unit.setHorizontalAlignment(SwingConstants.CENTER);
		centerpanel.add(unit);
		
		southpanel.setLayout(new FlowLayout());
		southpanel.add(m_btnOk);
		southpanel.add(m_btnClose);
		m_btnClose.addActionListener(this);
		m_btnOk.addActionListener(this);
		
		add(centerpanel,BorderLayout.CENTER);
		
		// The field starts with the poller's current interval rather than the configured minimum.
		interval.setText("" + DataSourcePoller.getInstance().getSamplingInterval());
		return true;
		
	}
	
	public void actionPerformed(ActionEvent e){
		Object source = e.getSource();
		if(source == m_btnOk){
			
		}
		else if(source == m_btnClose){
			// Disposes whatever window contains this panel, so the panel must already be placed in
			// a window.
			Window w = Utilities.getWindowForComponent(this);
			w.dispose();
		}
	}
	
	public void setInterval(){
		int intervalint = Utility.parseInt(interval.getText());
		// With a minimum of 3, an entry of 2 is rejected with a message and the poller is left
		// unchanged, while 3 is accepted.
		if(intervalint < miniInterval){
			Poster
			.info(m_parentComponent,Utility.getResourceString(Resource.RESOURCE, "POSTER_SAMPLING_INTERVAL_ILLEGAL"));
			return;
		}
		else{
			// The poller is a process-wide singleton, so the new interval affects every caller
			// that reads it.
			DataSourcePoller.getInstance().setSamplingInterval(intervalint);
		}
	}

	@Override
	public synchronized boolean snmpGetValue() {
		return true;
	}
	
    public boolean snmpGetInfo() {
        return true;
    }

	public boolean refreshPanel() {
		return true;
	}
	
}
