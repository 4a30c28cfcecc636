/*
 * Lays out a grid of checkboxes, with SamplingMetric rows and instance columns from an
 * InstanceProvider, and charts the checked metric and instance pairs. Each cell holds a copy of
 * its metric whose Instance and Value are extended with the metric's Instance and the column's
 * SubInstance. init builds the grid once and shows it, checkbox events enable the chart button
 * while any box is checked, and the chart button builds a DataSource of the checked cells, each
 * renamed with its instance label. The return button destroys the graph and restores the same
 * grid, so its selections are kept.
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
 * 可选指标图形表格。
 * 
 */
public class MetricSelectablePerfTablePanel extends SnmpUnitPanel implements ActionListener {
	private static final long serialVersionUID = 70699254314200013L;
	
	/**
	 * Ordered by instance, then by metric: with 2 instances and 3 metrics, index 4 is instance 1,
	 * metric 1.
	 */
	protected Vector<MetricPanel> metricPanels = new Vector<MetricPanel>();
	protected JButton chartBtn = new JButton();
	protected JButton closeChartBtn = new JButton();
	protected JPanel selectedPanel = new JPanel(new BorderLayout());
	protected JPanel chartPanel = new JPanel(new BorderLayout());
	/**
	 * Non-null only while a chart is shown.
	 */
	protected SnmpRPGraphPanel graphPanel;
	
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
	
	public void actionPerformed(ActionEvent e) {
		if(e.getSource()==chartBtn) {
			showSelectChart();
		}else if(e.getSource()==closeChartBtn) {
			closeChart();
			showSelectPanel();
		}else if(e.getSource() instanceof JCheckBox) {
			// Rescans all cells on every checkbox event, so the chart button is enabled exactly
			// when any cell is checked.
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
	
	/**
	 * Expects an open chart, since graphPanel is dereferenced; showSelectPanel must follow because
	 * the panel is left empty.
	 */
	public void closeChart(){
		removeAll();
		graphPanel.destroyView();
		graphPanel=null;
	}
	
	public void showSelectPanel(){
		removeAll();
		add(selectedPanel,BorderLayout.CENTER);
		invalidate();
		repaint();
	}
	
	public void showSelectChart(){
		// Cleared so a repeated chart does not stack graphs in chartPanel.
		chartPanel.removeAll();
		ObjService clone = Utilities.ObjResource2ObjService(m_panelInfo);
		ObjService newChart = new ObjService();
		newChart.setCurrentHashtable(clone.getCurrentHashtable());
		// Copies every child group whose first element is not a DataSource; the DataSource is
		// rebuilt below from the checked cells.
		for(int i=0;i<clone.getAllContainedObject().size();i++) {
			if(!clone.objectAt(i, 0).getClsName().equals("DataSource")) {
				newChart.addVector((Vector)(clone.getAllContainedObject().get(i)));
			}
		}
		
		ObjService dataSource = new ObjService("DataSource");
		dataSource.setCurrentHashtable(clone.objectAt("DataSource", 0).getCurrentHashtable());
		for(int i=0;i<metricPanels.size();i++) {
			MetricPanel p = metricPanels.get(i);
			if(p.isSelected()) {
				// The Name is changed on the clone() result, not on the object the cell holds, so
				// later charts start again from the cell's own metric.
				ObjService metric = p.getMetricInfo().clone();
				ObjService instance = p.getInstance();
				dataSource.addContainedObject(metric);
				String label = Utilities.getResource(m_resourceBundle,metric.getStringValue("Name"));
				String inst = instance.getStringValue("Label");
				// The chart name is the resource label plus the instance Label in brackets, e.g.
				// label CPU with instance Label 1 becomes CPU(1).
				metric.setValue("Name", label + "(" + inst + ")");
			}
		}
		newChart.addContainedObject(dataSource);
		
		// The graph reuses this panel's context and parameters but draws the filtered description;
		// initPanel runs after every setter.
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
		invalidate();
		repaint();
	}
	
	/**
	 * Builds a grid with instance labels in row 0 from column 1, metric labels in column 0 from
	 * row 1, and the checkbox for instance i and metric j at gridx i+1, gridy j+1.
	 */
	public void initSelectPanel(){
		ObjService dataSource = Utilities.ObjResource2ObjService(m_panelInfo).objectAt("DataSource",0);
		JPanel p = new JPanel(new GridBagLayout());
		
		for (int i = 0;i < dataSource.objectSize("SamplingMetric");i++) {
			ObjService objOid = dataSource.objectAt("SamplingMetric", i);
			String label = Utilities.getResource(m_resourceBundle,objOid.getStringValue("Name"));
			JLabel l = new JLabel(label);
			GridBagConstraints gridBagConstraints = new GridBagConstraints();
			gridBagConstraints.gridx = 0;
			// Row 0 is left free for the instance headers.
			gridBagConstraints.gridy = i+1;
			gridBagConstraints.gridwidth = 1;
			gridBagConstraints.gridheight = 1;
			gridBagConstraints.weightx = 1.0D;
			gridBagConstraints.weighty = 1.0D;
			gridBagConstraints.anchor = GridBagConstraints.WEST;
			gridBagConstraints.fill = GridBagConstraints.BOTH;
			Insets insets = new Insets(2, 4, 2, 4);
			gridBagConstraints.insets = insets;
			p.add(l, gridBagConstraints);
		}
		
		// The provider is set up from the first InstanceProvider child, then setInfo,
		// setSnmpUnitPanel and init all run before getInstances is read.
		ObjService iProvider = dataSource.objectAt("InstanceProvider", 0);
		InstanceProvider provider = InstanceProvider.newInstance(iProvider);
		provider.setInfo(iProvider);
		provider.setSnmpUnitPanel(this);
		provider.init();
		Vector<ObjService> instances = provider.getInstances();
		for(int i=0;i<instances.size();i++) {
			JLabel l = new JLabel(instances.get(i).getStringValue("Label"));
			GridBagConstraints gridBagConstraints = new GridBagConstraints();
			// Column 0 is left free for the metric labels.
			gridBagConstraints.gridx = i+1;
			gridBagConstraints.gridy = 0;
			gridBagConstraints.gridwidth = 1;
			gridBagConstraints.gridheight = 1;
			gridBagConstraints.weightx = 1.0D;
			gridBagConstraints.weighty = 1.0D;
			gridBagConstraints.anchor = GridBagConstraints.WEST;
			gridBagConstraints.fill = GridBagConstraints.BOTH;
			Insets insets = new Insets(2, 4, 2, 4);
			gridBagConstraints.insets = insets;
			p.add(l, gridBagConstraints);
		}
		
		// Creates one cell per instance and metric pair, so 2 instances and 3 SamplingMetric
		// entries give 6 cells.
		for(int i=0;i<instances.size();i++) {
			ObjService instance = instances.get(i);
			for (int j = 0;j < dataSource.objectSize("SamplingMetric");j++) {
				ObjService metric = dataSource.objectAt("SamplingMetric", j);
				MetricPanel panel = new MetricPanel();
				panel.initMetricPanel(instance,metric);
				panel.addActionListener(this);
				metricPanels.add(panel);
				
				GridBagConstraints gridBagConstraints = new GridBagConstraints();
				gridBagConstraints.gridx = i+1;
				gridBagConstraints.gridy = j+1;
				gridBagConstraints.gridwidth = 1;
				gridBagConstraints.gridheight = 1;
				gridBagConstraints.weightx = 1.0D;
				gridBagConstraints.weighty = 1.0D;
				gridBagConstraints.anchor = GridBagConstraints.WEST;
				gridBagConstraints.fill = GridBagConstraints.BOTH;
				Insets insets = new Insets(2, 4, 2, 4);
				gridBagConstraints.insets = insets;
				p.add(panel, gridBagConstraints);
			}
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
		setBorder(BorderFactory.createEtchedBorder());
		ObjService errorObj = new ObjService("Result");
		try {
			chartBtn.setText(Utilities.getResource(Resource.RESOURCE, "CHART"));
			closeChartBtn.setText(Utilities.getResource(Resource.RESOURCE, "RETURN"));
			chartBtn.addActionListener(this);
			closeChartBtn.addActionListener(this);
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
	 * Holds one checkbox without a label, the metric it charts and its instance; the row and
	 * column headers name the cell.
	 */
	class MetricPanel extends JPanel {
		private static final long serialVersionUID = 749852254032169720L;
		
		JCheckBox checkBox;
		ObjService m_metricInfo;
		ObjService m_instance;
		
		public MetricPanel() {
			
		}
		
		/**
		 * Example: metric Instance 2 and instance SubInstance 5 give 2.5, which is set on the copy
		 * and on each of its OID children, and Value X becomes X.2.5.
		 */
		public void initMetricPanel(ObjService instance,ObjService metricInfo) {
			// The edits below go through m_metricInfo, the clone() result; the same metricInfo is
			// passed to every column of its row.
			this.m_metricInfo = metricInfo.clone();
			this.m_instance = instance;
			checkBox = new JCheckBox();
			setLayout(new BorderLayout());
			add(checkBox,BorderLayout.CENTER);
			String sbi1 = metricInfo.getStringValue("Instance");
			String sbi2 = instance.getStringValue("SubInstance");
			String newInstance = sbi1 + "." + sbi2;
			for(int i=0;i<m_metricInfo.objectSize("OID");i++) {
				ObjService m = m_metricInfo.objectAt("OID", i);
				m.setValue("Instance", newInstance);
			}
			m_metricInfo.setValue("Instance", newInstance);
			m_metricInfo.setValue("Value", m_metricInfo.getStringValue("Value") + "." + newInstance);
		}
		
		public ObjService getInstance(){
			return m_instance;
		}
		
		public boolean isSelected() {
			return checkBox.isSelected();
		}
		
		public ObjService getMetricInfo() {
			return m_metricInfo;
		}
		
		public void setSelected(boolean isSelected) {
			checkBox.setSelected(isSelected);
		}
		
		public void addActionListener(ActionListener l) {
			checkBox.addActionListener(l);
		}
	}
}
