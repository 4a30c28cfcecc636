/*
 * Draws data-source samples as a vertical XY bar chart on top of the TimeSeriesGraphPanel base,
 * with a main method that runs it standalone against a DataSourcePoller.
 */
package com.velsano.ems.templet.client.rpgraph.panel;

import com.velsano.ems.templet.client.rpgraph.datasource.DataSourcePoller;
import com.velsano.nms.platform.cnet.ObjService;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.data.general.Dataset;
import org.jfree.data.xy.IntervalXYDataset;
import org.jfree.ui.ApplicationFrame;
import org.jfree.ui.RefineryUtilities;

/**
 * <p>Description: bar graph for businessplatform</p>
 */

public class RPBarGraphPanel extends TimeSeriesGraphPanel {

  static Class secondClass;

  
	/**
	 * The dataset must be an IntervalXYDataset; the x axis is a date axis and the legend is on.
	 */
	public JFreeChart createChart(Dataset dataset){
	      JFreeChart jfreechart = ChartFactory.createXYBarChart("", "", true, 
  	           "", (IntervalXYDataset)dataset, PlotOrientation.VERTICAL, true, false, false);     
	      return jfreechart;	         
	}
	
	private void simulate(){
  		poller = DataSourcePoller.getInstance();
  		poller.addDataSourceListener(this);
  		poller.run();  		
  	}  
	
	/**
	 * Configures bar type and graph settings before initGraph, then starts polling and shows the
	 * frame.
	 */
	public static void main(String args[]) throws Exception{
		
		ApplicationFrame mainframe = new ApplicationFrame("test");
		RPBarGraphPanel panel = new RPBarGraphPanel();
		panel.setGraphType("Bar");
		ObjService config = panel.getRPGraphObj();
		panel.setGraphConfig(config);		
		panel.initGraph();
		panel.simulate();
		mainframe.getContentPane().add(panel);
		mainframe.pack();
		RefineryUtilities.centerFrameOnScreen(mainframe);
		mainframe.setVisible(true);
	}
  
}
