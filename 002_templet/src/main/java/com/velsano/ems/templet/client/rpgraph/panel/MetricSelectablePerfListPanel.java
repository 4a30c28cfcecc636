/*
 * Lets the user tick metrics listed in the panel description's DataSource, then draws a chart of
 * only the ticked metrics. The panel swaps between a selection view and a chart view in its
 * BorderLayout center. init builds the check-box grid through initSelectPanel and shows it, and
 * the chart button stays disabled until at least one box is ticked. showSelectChart builds a copy
 * of the description whose DataSource holds only the ticked metrics and hands it to a new
 * SnmpRPGraphPanel. The return button disposes that graph and restores the selection view, so
 * graphPanel is non-null only while a chart is open.
 */
package com.velsano.ems.templet.client.rpgraph.panel;

import com.velsano.ems.templet.client.panel.SnmpUnitPanel;
import com.velsano.ems.templet.client.util.Resource;
import com.velsano.ems.templet.util.DumpUtil;
import com.velsano.ems.templet.util.Utilities;
import com.velsano.nms.platform.cnet.ObjService;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * 可选指标图形。
 * 
 */
public class MetricSelectablePerfListPanel extends SnmpUnitPanel implements ActionListener {
	private static final long serialVersionUID = 70699254314200013L;
	
	/**
	 * One entry per OID child, then per SamplingMetric child, of the DataSource. This order sets
	 * both the grid positions and the order in which metrics are added to the chart's DataSource.
	 */
	Vector<MetricPanel> metricPanels = new Vector<MetricPanel>();
	JButton chartBtn = new JButton();
	JButton closeChartBtn = new JButton();
	JPanel selectedPanel = new JPanel(new BorderLayout());
	JPanel chartPanel = new JPanel(new BorderLayout());
	/**
	 * Created by showSelectChart and cleared by closeChart, so destroyView must check it for null.
	 */
	SnmpRPGraphPanel graphPanel;
	
	@Override
	public boolean checkValue() {
		return false;
	}

	@Override
	public void defaultValue() {
	}

	@Override
	public void destroyView() {
		if(graphPanel!=null) {
			graphPanel.destroyView();
		}
	}

	@Override
	public Dimension getPanelSize() {
		return getPreferredSize();
	}

	@Override
	public boolean isSaveable() {
		return false;
	}

	@Override
	public void onAdd() {
	}

	@Override
	public void onDelete() {
	}

	@Override
	public void onModify() {
	}

	@Override
	public void onQuery() {
	}

	@Override
	public void onRefresh() {
	}

	@Override
	public void onView() {
	}

	@Override
	public void refresh() {
	}

	@Override
	public boolean save() {
		return false;
	}
	
	/**
	 * Any check-box click rescans every metric, so unticking the last ticked box disables the
	 * chart button again.
	 */
	public void actionPerformed(ActionEvent e) {
		if(e.getSource()==chartBtn) {
			showSelectChart();
		}else if(e.getSource()==closeChartBtn) {
			// closeChart expects an open graph, which holds here because closeChartBtn is only
			// placed inside chartPanel.
			closeChart();
			showSelectPanel();
		}else if(e.getSource() instanceof JCheckBox) {
			boolean t = false;
			for(int i=0;i<metricPanels.size();i++) {
				if(metricPanels.get(i).isSelected()) {
					t = true;
					break;
				}
			}
			chartBtn.setEnabled(t);
		}
	}
	
	public void closeChart(){
		removeAll();
		graphPanel.destroyView();
		graphPanel=null;
	}
	
	public void showSelectPanel(){
		removeAll();
		add(selectedPanel,BorderLayout.CENTER);
		revalidate();
		repaint();
	}
	
	public void showSelectChart(){
		// Clearing first keeps a graph and button row from an earlier chart from staying in
		// chartPanel.
		chartPanel.removeAll();
		ObjService clone = Utilities.ObjResource2ObjService(m_panelInfo);
		ObjService newChart = new ObjService();
		newChart.setCurrentHashtable(clone.getCurrentHashtable());
		// Copies every contained vector except the DataSource one, judged by the class of its
		// first entry; the DataSource is rebuilt below.
		for(int i=0;i<clone.getAllContainedObject().size();i++) {
			if(!clone.objectAt(i, 0).getClsName().equals("DataSource")) {
				newChart.addVector((Vector)(clone.getAllContainedObject().get(i)));
			}
		}
		
		ObjService dataSource = new ObjService("DataSource");
		// The new DataSource keeps the original's attributes, such as Column, but gets only the
		// ticked metrics' objects as children.
		dataSource.setCurrentHashtable(clone.objectAt("DataSource", 0).getCurrentHashtable());
		for(int i=0;i<metricPanels.size();i++) {
			MetricPanel p = metricPanels.get(i);
			if(p.isSelected()) {
				dataSource.addContainedObject(p.getMetricInfo());
			}
		}
		newChart.addContainedObject(dataSource);
		m_panelInfo.dumpData();
		
		Utilities.ObjService2ObjResource(newChart).dumpData();
		
		// The graph shares this panel's context, command context, SNMP parameters, parent and unit
		// panels; initPanel runs only after all setters.
		graphPanel = new SnmpRPGraphPanel();
		graphPanel.setContextObject(contextObject);
		graphPanel.setCommandContext(m_commandContext);
		graphPanel.setApiParams(getSnmpParams());
		graphPanel.setPanelInfo(Utilities.ObjService2ObjResource(newChart));
		graphPanel.setParentComponent(m_parentComponent);
		graphPanel.setSnmpUnitPanels(m_snmpUnitPanels);
		graphPanel.initPanel();
		
		chartPanel.add(graphPanel,BorderLayout.CENTER);
		JPanel b = new JPanel(new FlowLayout(FlowLayout.CENTER));
		b.add(closeChartBtn);
		chartPanel.add(b,BorderLayout.SOUTH);
		
		removeAll();
		add(chartPanel,BorderLayout.CENTER);
		revalidate();
		repaint();
	}
	
	public void initSelectPanel(){
		ObjService dataSource = Utilities.ObjResource2ObjService(m_panelInfo).objectAt("DataSource",0);
		for(int i=0;i<dataSource.objectSize("OID");i++) {
			ObjService objOid = dataSource.objectAt("OID", i);
			MetricPanel panel = new MetricPanel();
			panel.initMetricPanel(objOid);
			panel.addActionListener(this);
			metricPanels.add(panel);
		}
		for(int i=0;i<dataSource.objectSize("SamplingMetric");i++) {
			ObjService objOid = dataSource.objectAt("SamplingMetric", i);
			MetricPanel panel = new MetricPanel();
			panel.initMetricPanel(objOid);
			panel.addActionListener(this);
			metricPanels.add(panel);
		}
		JPanel p = new JPanel(new GridBagLayout());
		
		// With no check boxes the loop below adds nothing, leaving an empty grid above the
		// disabled chart button.
		int mibNodeCount = metricPanels.size();
		int columnCount = dataSource.getIntValue("Column");
		// A missing or zero Column attribute means one column, which also keeps the modulo and
		// division below from dividing by zero.
		if(columnCount==0) {
			columnCount = 1;
		}
		for (int i = 0;i < mibNodeCount;i++) {
			MetricPanel metricPanel = metricPanels.get(i);
			GridBagConstraints gridBagConstraints = new GridBagConstraints();
			// Fills row by row: with Column 2, metric index 4 lands at gridx 0, gridy 2.
			gridBagConstraints.gridx = i%columnCount;
			gridBagConstraints.gridy = i/columnCount;
			gridBagConstraints.gridwidth = 1;
			gridBagConstraints.gridheight = 1;
			gridBagConstraints.weightx = 1.0D;
			gridBagConstraints.weighty = 1.0D;
			gridBagConstraints.anchor = GridBagConstraints.WEST;
			gridBagConstraints.fill = GridBagConstraints.BOTH;
			Insets insets = new Insets(2, 4, 2, 4);
			gridBagConstraints.insets = insets;
			p.add(metricPanel, gridBagConstraints);
		}
		JScrollPane sp = new JScrollPane(p);
		selectedPanel.add(sp,BorderLayout.CENTER);
		
		JPanel b = new JPanel(new FlowLayout(FlowLayout.CENTER));
		b.add(chartBtn);
		selectedPanel.add(b,BorderLayout.SOUTH);
		
		JPanel l = new JPanel(new FlowLayout(FlowLayout.LEFT));
		JLabel label = new JLabel(Utilities.getResource(Resource.RESOURCE, "SELECT_METRIC"));
		l.add(label);
		selectedPanel.add(l,BorderLayout.NORTH);
		
		b.setBorder(BorderFactory.createEtchedBorder());
		l.setBorder(BorderFactory.createEtchedBorder());
	}
	
	@Override
	public boolean init() {
		setLayout(new BorderLayout());
		ObjService errorObj = new ObjService("Result");
		try {
			chartBtn.setText(Utilities.getResource(Resource.RESOURCE, "CHART"));
			closeChartBtn.setText(Utilities.getResource(Resource.RESOURCE, "RETURN"));
			chartBtn.addActionListener(this);
			closeChartBtn.addActionListener(this);
			// No box is ticked at start, so charting is not possible yet.
			chartBtn.setEnabled(false);
			initSelectPanel();
			showSelectPanel();
			return true;
		} catch (Exception e) {
			DumpUtil.debug(e);
			errorObj.setValue("ErrCode", "6");
			errorObj.setValue("ErrDesc", "Unknown error.");
			return false;
		}
	}
	
	/**
	 * Wraps one metric's check box together with its description object. initMetricPanel must run
	 * before the other methods, because checkBox is created there. The box label is looked up in
	 * m_resourceBundle by the metric's Name value.
	 */
	class MetricPanel extends JPanel {
		JCheckBox checkBox;
		ObjService metricInfo;
		
		public MetricPanel() {
			
		}
		
		public void initMetricPanel(ObjService metricInfo) {
			this.metricInfo = metricInfo;
			String label = Utilities.getResource(m_resourceBundle,metricInfo.getStringValue("Name"));
			checkBox = new JCheckBox(label);
			setLayout(new GridBagLayout());
			
			GridBagConstraints gridBagConstraints = new GridBagConstraints();
			gridBagConstraints.gridx = 0;
			gridBagConstraints.gridy = 0;
			gridBagConstraints.gridwidth = 1;
			gridBagConstraints.gridheight = 1;
			gridBagConstraints.weightx = 1.0D;
			gridBagConstraints.weighty = 1.0D;
			gridBagConstraints.anchor = GridBagConstraints.WEST;
			gridBagConstraints.fill = GridBagConstraints.BOTH;
			Insets insets = new Insets(0, 0, 0, 0);
			gridBagConstraints.insets = insets;
			add(checkBox, gridBagConstraints);
		}
		
		public boolean isSelected() {
			return checkBox.isSelected();
		}
		
		public ObjService getMetricInfo() {
			return metricInfo;
		}
		
		public void setSelected(boolean isSelected) {
			checkBox.setSelected(isSelected);
		}
		
		public void addActionListener(ActionListener l) {
			checkBox.addActionListener(l);
		}
	}
}
