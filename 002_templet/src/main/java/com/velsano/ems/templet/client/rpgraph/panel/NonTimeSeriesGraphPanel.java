/*
 * A base for charts that are not time series: initGraph runs the GraphPanel setup but prints any
 * exception instead of throwing it, and createDataset starts from one value of 0.0.
 */
package com.velsano.ems.templet.client.rpgraph.panel;

import com.velsano.ems.templet.client.rpgraph.datasource.DataSourceListener;

import org.jfree.data.general.Dataset;
import org.jfree.data.general.DefaultValueDataset;

/**
 * 非时间序列图形绘制面板。
 * 
 */
public abstract class NonTimeSeriesGraphPanel extends GraphPanel implements DataSourceListener {
	public void initGraph() {
		// 初始化数据
		try {
			super.initGraph();
		}catch(Exception e) {
			e.printStackTrace();
		}
	}
	
	public Dataset createDataset(){
		return new DefaultValueDataset(new Double(0.0));
	}
}
