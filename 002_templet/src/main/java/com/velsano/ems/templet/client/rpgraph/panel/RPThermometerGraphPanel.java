/*
 * Shows one sampled value as a JFreeChart thermometer. createChart builds the plot with a starting
 * value of 0 and keeps it in thermometerplot. updateSampling then replaces the plot's dataset with
 * each sample's CurrentValue, so it must not run before createChart. main shows the panel in a
 * frame and then starts polling through startSimulator.
 */
package com.velsano.ems.templet.client.rpgraph.panel;

import com.velsano.ems.templet.client.rpgraph.datasource.DataSourcePoller;
import com.velsano.nms.platform.cnet.ObjService;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Insets;

import org.jfree.chart.JFreeChart;
import org.jfree.chart.plot.ThermometerPlot;
import org.jfree.data.general.Dataset;
import org.jfree.data.general.DefaultValueDataset;
import org.jfree.ui.ApplicationFrame;
import org.jfree.ui.RefineryUtilities;

public class RPThermometerGraphPanel extends NonTimeSeriesGraphPanel{

	private ObjService config =null;
	ThermometerPlot thermometerplot =null;
	protected DataSourcePoller poller = null;


protected void updateSampling(String name,Object object){
// object must be an ObjService whose CurrentValue parses as a double; a new dataset is built for
// each sample rather than updating the old one.
DefaultValueDataset defaultvaluedataset = new DefaultValueDataset(Double.parseDouble(((com.velsano.nms.platform.cnet.ObjService)object).getStringValue("CurrentValue")));
thermometerplot.setDataset(defaultvaluedataset);

}

/**
 * Registers with the shared DataSourcePoller and calls run() directly, so polling runs on the
 * caller's thread.
 */
private void startSimulator(){

	poller = DataSourcePoller.getInstance();
	poller.addDataSourceListener(this);
	poller.run();

}

	public static void main(String args[]){
		ApplicationFrame mainframe = new ApplicationFrame("ISCOM2008电源温度");
	  RPThermometerGraphPanel mainpanel = new RPThermometerGraphPanel();
		mainframe.getContentPane().add(mainpanel);
		mainframe.pack();
		RefineryUtilities.centerFrameOnScreen(mainframe);
		mainframe.setVisible(true);
		mainpanel.startSimulator();
	}

public JFreeChart createChart(Dataset dataset){
	thermometerplot = new ThermometerPlot(new DefaultValueDataset(new Double(0.0)));
	thermometerplot.setBackgroundPaint(Color.LIGHT_GRAY);
	thermometerplot.setBackgroundAlpha(0.0f);
	thermometerplot.setValuePaint(Color.BLACK);
	thermometerplot.setAxisLocation(1);
	JFreeChart jfreechart = new JFreeChart("",
																					 JFreeChart.DEFAULT_TITLE_FONT,
																					 thermometerplot, false);

	jfreechart.setBackgroundPaint(new GradientPaint(0.0F, 0.0F, Color.white, 1000.0F, 0.0F, Color.DARK_GRAY));
	 thermometerplot.setInsets(new Insets(0, 0, 0, 0));
	thermometerplot.setThermometerStroke(new BasicStroke(1.0F));
	 thermometerplot.setThermometerPaint(Color.BLUE);
	return jfreechart;
}

}
