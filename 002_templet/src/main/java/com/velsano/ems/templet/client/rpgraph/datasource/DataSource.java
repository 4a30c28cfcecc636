/*
 * Builds a set of sampling metrics from an ObjService configuration and passes freshly sampled
 * values on to registered listeners. Each sampled OID is mapped to its metric's name.
 * setResourceBundle and setDataSourceType should be called before setDatasourceConfig, because
 * init reads both when it builds each metric's label. updateSamplingData gives every metric the
 * shared last-value and reference-flag tables, so per-OID state carries over from one poll to the
 * next. reset clears the metric tables and the name, but keeps the listeners, the config, the
 * bundle and the difference flag.
 */
package com.velsano.ems.templet.client.rpgraph.datasource;

import com.velsano.ems.templet.client.rpgraph.util.SamplingMetric;
import com.velsano.ems.templet.client.rpgraph.util.Utility;
import com.velsano.nms.platform.cnet.ObjService;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.Vector;

public class DataSource {
    public static final int STATIC_DATASOURCE = 0;
    public static final int DYNAMIC_DATASOURCE  = 1;
    
    public static final String METRIC_COUNTER = "Counter";
    public static final String METRIC_COUNTER64 = "Counter64";
    public static final String METRIC_GAUGE = "Gauge";
    
    private static final double REGULATE_FACTOR_32 = Math.pow(2, 31);
    private static final double REGULATE_FACTOR_64 = Math.pow(2, 63);

    /**
     * Key is the OID and value is the owning metric's "Name". An OID listed by two metrics keeps
     * only the later name, so the size counts distinct OIDs.
     */
    private Hashtable<String, String> oid2Name;
    /**
     * Seeded with 0 for each OID of a counter metric and passed to every SamplingMetric.getValue
     * call.
     */
    private Hashtable<String, Double> oid2LastValue;

    /**
     * Filled only for OIDs of metrics added with counter set to true, and starts at false.
     */
    private Hashtable<String, Boolean> hasRefValue;
    
    private Vector dsListeners;
    
    protected ObjService datasourceConfig = null;
    
    private int dataSourceType;
    
    private int recordIndex;
    
    private String name;

    private ResourceBundle resourceBundle = null;
    
    private double oldvalue = 0.0d;
    
    /**
     * Handed unchanged to each metric's getValue on every update.
     */
    private boolean difference = false;
    
    /**
     * Insertion order fixes the order of labels and the order in which listeners are notified per
     * metric.
     */
    private Vector<SamplingMetric> metrics;

    public DataSource(){
        this(null);
    }
    public DataSource(String name){
        this(name, STATIC_DATASOURCE);
    }

    public DataSource(String name, int type){
        oid2Name = new Hashtable<String, String>();
        oid2LastValue = new Hashtable<String, Double>();
        hasRefValue = new Hashtable<String, Boolean>();
        dsListeners = new Vector();
        recordIndex = 0;
        metrics = new Vector<SamplingMetric>();
        dataSourceType = type;
        this.name = name;
    }

    /**
     * Seeds a last value of 0 for every OID but adds no hasRefValue entry.
     */
    protected void addSamplingMetric(SamplingMetric metric){
    	metrics.add(metric);
        Vector oids = metric.getSamplingOIDs();
        for(int i = 0; i < oids.size(); i++){
            oid2Name.put((String)oids.get(i), metric.getStringValue("Name"));
            oid2LastValue.put((String)oids.get(i), new Double(0));
        }
    }
    
    /**
     * When counter is false, the OIDs are only mapped to a name, with no last-value or reference
     * entry.
     */
    protected void addSamplingMetric(SamplingMetric metric, boolean counter){
    	metrics.add(metric);
        Vector oids = metric.getSamplingOIDs();
        for(int i = 0; i < oids.size(); i++){
            oid2Name.put((String)oids.get(i), metric.getStringValue("Name"));
        	if (counter)
        	{
	            oid2LastValue.put((String)oids.get(i), new Double(0));
	            hasRefValue.put((String)oids.get(i), new Boolean(false));
        	}
        }
    }

    /**
     * The order follows Hashtable iteration, not insertion order. The length always equals
     * getSamplingCount, which DataSourcePoller relies on when it copies these arrays into one
     * request.
     */
    public String[] getSamplingOIDs() {
        String []oids = null;
        oids = new String[oid2Name.size()];
        Set oidset = oid2Name.keySet();
        Iterator oidit = oidset.iterator();
        String oid = null;
        int index = 0;
        while(oidit.hasNext()){
            oid = (String)oidit.next();
            oids[index++] = oid;
        }
        

        return oids;
    }

    /**
     * Returns one label per metric, not per OID, so the length can differ from getSamplingOIDs.
     */
    public String[] getSamplingOIDNames() {
        String []names = null;
        
        names = new String[metrics.size()];
        
        for(int i = 0; i < names.length; i++){
        	SamplingMetric metric = (SamplingMetric)metrics.get(i);
        	names[i] = metric.getStringValue("Label");
        }
        
        return names;
    }
    
    public int getDataSourceType() {
        return dataSourceType;
    }

    public void setDataSourceType(int dataSourceType) {
        this.dataSourceType = dataSourceType;
    }

    public int getRecordIndex() {
        return recordIndex;
    }

    public void setRecordIndex(int recordIndex) {
        this.recordIndex = recordIndex;
    }
    
    /**
     * Number of distinct OIDs. DataSourcePoller uses it to size its batches.
     */
    public int getSamplingCount(){
        return oid2Name.size();
    }
    
    public void reset(){
        oid2Name.clear();
        oid2LastValue.clear();
        hasRefValue.clear();
        metrics.clear();
        recordIndex = 0;
        dataSourceType = STATIC_DATASOURCE;
        name = null;
    }
    public String getName() {
        return name;
    }

    public void setName(String name){
        this.name = name;
    }
    
    public void registDataSourceListener(DataSourceListener listener){
        dsListeners.add(listener);
    }
    
    /**
     * Metrics are evaluated in list order. A null result skips notification for that metric only.
     * Each listener receives the data together with the metric's "Label".
     */
    public void updateSamplingData(Hashtable<String, String> valueTable){
    	for (int i=0; i<metrics.size(); i++)
    	{
    		SamplingMetric metric = (SamplingMetric)metrics.get(i);
    		String oidname = metric.getStringValue("Label");
    		ObjService data = null;
    		data = metric.getValue(oid2LastValue, valueTable, hasRefValue, difference);
    		if (data != null) {
        		for (Iterator iterator = dsListeners.iterator(); iterator.hasNext(); )
        		{
        			DataSourceListener listener = (DataSourceListener)iterator.next();
        			listener.sendData(data, oidname);
        		}	
    		}
    	}
    }
    
    public ObjService getDatasourceConfig() {
		return datasourceConfig;
	}
	/**
	 * init appends to the existing metrics, so a second call without reset leaves the earlier
	 * metrics in place as well.
	 */
	public void setDatasourceConfig(ObjService datasourceConfig) {
		this.datasourceConfig = datasourceConfig;
		init();
	}
	/**
	 * Reads "OID" children first, then "SamplingMetric" children, and treats both the same way. A
	 * metric counts as a counter when Utility.isSupportType accepts its "DataType".
	 */
	private void init() {
		String dsname = datasourceConfig.getStringValue("Name");
		setName(dsname);

		int oidcounts = datasourceConfig.objectSize("OID");
		
		for (int i = 0; i < oidcounts; i++){
			ObjService oid = datasourceConfig.objectAt("OID", i);
			SamplingMetric metric = newSamplingMetric(oid);
            String dsDataType = metric.getStringValue("DataType");
			addSamplingMetric(metric, Utility.isSupportType(dsDataType));
		}
		
		int metrics = datasourceConfig.objectSize("SamplingMetric");
		for (int i = 0; i < metrics; i++){
			ObjService osMetric = datasourceConfig.objectAt("SamplingMetric", i);
			SamplingMetric metric = newSamplingMetric(osMetric);
            String dsDataType = metric.getStringValue("DataType");
			addSamplingMetric(metric, Utility.isSupportType(dsDataType));
		}
	}
	/**
	 * The label is the metric's "Name". It is translated through the resource bundle only for
	 * STATIC_DATASOURCE, so the type in force at this moment decides.
	 */
	private SamplingMetric newSamplingMetric(ObjService oid) {
		SamplingMetric metric = SamplingMetric.newInstance(oid);
		
		metric.init(oid, resourceBundle);
		String name = metric.getStringValue("Name");
		if (dataSourceType == STATIC_DATASOURCE)
			name = Utility.getResourceString(resourceBundle, name);

		metric.setValue("Label", name);
		
		return metric;
	}
	public ResourceBundle getResourceBundle() {
		return resourceBundle;
	}
	public void setResourceBundle(ResourceBundle resourceBundle) {
		this.resourceBundle = resourceBundle;
	}
	public boolean isDifference() {
		return difference;
	}
	public void setDifference(boolean difference) {
		
		this.difference = difference;
	}
	
}
