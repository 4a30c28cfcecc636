/*
 * Draws a single value on a meter dial with normal, warning and critical bands taken from the
 * graph configuration. createChart builds the plot through configPlot, which resolves title and
 * device name via the resource bundle; updateSampling then swaps in each new reading from a
 * data-source listener callback. A main method shows the dial in a frame driven by a
 * DataSourcePoller.
 */
package com.velsano.ems.templet.client.rpgraph.panel;

import com.velsano.ems.templet.client.rpgraph.datasource.DataSourcePoller;
import com.velsano.ems.templet.client.rpgraph.plot.VelsanoMeterPlot;
import com.velsano.ems.templet.client.rpgraph.util.Utility;
import com.velsano.nms.platform.cnet.ObjService;

import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Insets;

import org.jfree.chart.JFreeChart;
import org.jfree.data.Range;
import org.jfree.data.general.Dataset;
import org.jfree.data.general.DefaultValueDataset;
import org.jfree.data.general.ValueDataset;
import org.jfree.ui.ApplicationFrame;
import org.jfree.ui.RefineryUtilities;

/**
 * <p>Description: Guage Panel for businessplatform</p>
 */

public class RPGuageGraphPanel extends NonTimeSeriesGraphPanel{
  
	/** 绘制的图形仪表盘 */
	private VelsanoMeterPlot meterplot=null;
	/** 数据源 */
	protected DataSourcePoller poller=null;

	/**
	 * 构造一个仪表面板
	 */
	public RPGuageGraphPanel(){}

	/**
	 * 构造一个仪表面板并且初始化该面板
	 * @param configfile 图形配置文件
	 */
	public RPGuageGraphPanel(String configfile){
		// The config file and type are set before initGraph, which reads them.
		setGraphConfigFile(configfile);
		setGraphType("Guage");		
		initGraph();
	}
	
	/**
	 * 构造一个仪表盘
	 */
	public JFreeChart createChart(Dataset dataset){
		// configPlot replaces meterplot with a new plot on a zero-valued dataset, so the chart
		// wraps that configured plot and the passed dataset is not shown; readings arrive later
		// via updateSampling.
		meterplot = new VelsanoMeterPlot((ValueDataset)dataset);
		configPlot(graphConfig);
		JFreeChart jfreechart = new JFreeChart("",JFreeChart.DEFAULT_TITLE_FONT, meterplot, false);
		jfreechart.setBackgroundPaint(new GradientPaint(0.0F, 0.0F, Color.white, 1000F, 0.0F, Color.blue));
		return jfreechart;
	}
	
	/**
	 * 根据数据源信息配置仪表盘
	 * @param graph 数据源
	 */
	protected void configPlot(ObjService graph){
		meterplot = new VelsanoMeterPlot(new DefaultValueDataset(0));
		// Index 0, 1 and 2 select the normal, warning and critical band; each range child needs
		// Start and End.
		setRange(0,meterplot,graph.objectAt("NormalRange",0));
		setRange(1,meterplot,graph.objectAt("WarningRange",0));
		setRange(2,meterplot,graph.objectAt("CriticalRange",0));		
		String devicename = graph.getStringValue("DeviceName");
		String title = graph.getStringValue("Name");
		devicename = Utility.getResourceString(resourceBundle,devicename);
		title = Utility.getResourceString(resourceBundle,title);
		meterplot.setDeviceName(devicename);		
		meterplot.setTitle(title);
		meterplot.setDialOutlinePaint(Color.BLUE);
		meterplot.setForegroundAlpha(0.9F);
		meterplot.setBackgroundAlpha(0.9F);
		meterplot.setNeedlePaint(Color.BLACK);
		meterplot.setValuePaint(Color.WHITE);
		meterplot.setInsets(new Insets(2,2,2,2));
		meterplot.setUnits("");		
	}

	protected void updateSampling(String key,Object data){	
		// The key is not used; CurrentValue must parse as a double, and a new one-value dataset
		// replaces the old each time.
		DefaultValueDataset _dataset = new DefaultValueDataset(Double.parseDouble(((ObjService)data).getStringValue("CurrentValue")));
		meterplot.setDataset(_dataset);		
	}

	private void startSimulator(){
  		poller = DataSourcePoller.getInstance();
  		poller.addDataSourceListener(this);
  		poller.run();  		
  	}
	
	private void setBackground(VelsanoMeterPlot plot,ObjService range){
		Color c = getColor(range);
		plot.setBackgroundPaint(c);
	}
	
	private void setNeedleColor(VelsanoMeterPlot plot,ObjService range){
		Color c = getColor(range);
		plot.setNeedlePaint(c);
	}
	
	private void setRange(int range,VelsanoMeterPlot plot,ObjService o){
		Range r = getRange(o);
		// Any index other than 0 to 2 leaves the plot unchanged.
		switch(range){
			case 0:plot.setNormalRange(r);break;
			case 1:plot.setWarningRange(r);break;
			case 2:plot.setCriticalRange(r);break;
			default:break;
		}
	}

	private Range getRange(ObjService range){
		int s = Utility.parseInt(range.getStringValue("Start"));
		int e = Utility.parseInt(range.getStringValue("End"));
		// Range rejects a Start greater than End.
		return new Range(s,e);
	}
	
	public static void main(String args[]){
		ApplicationFrame mainframe = new ApplicationFrame("ISCOM2008电源温度");
		
		RPGuageGraphPanel mainpanel = new RPGuageGraphPanel();
		mainframe.setContentPane(mainpanel);
		mainframe.pack();
		RefineryUtilities.centerFrameOnScreen(mainframe);
		mainframe.setVisible(true);

		// Polling starts only after the frame is visible.
		mainpanel.startSimulator();
	}
}
