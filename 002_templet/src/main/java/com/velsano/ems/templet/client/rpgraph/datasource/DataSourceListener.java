/*
 * Receives sampled data and reports which data source names it wants.
 */
package com.velsano.ems.templet.client.rpgraph.datasource;

public interface DataSourceListener {
	public void sendData(Object data);
	public void sendData(Object data, String oidname);
    public String[] getDataSourceNames();
}
