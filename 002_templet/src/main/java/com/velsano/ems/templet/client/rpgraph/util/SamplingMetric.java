/*
 * Base for metrics that name the OIDs they sample and turn raw readings into a value object. init
 * stores the metric settings and then calls initSamplingOIDs, so getSamplingOIDs and getValue
 * depend on init having run. newInstance picks the concrete class from the Class setting.
 */
package com.velsano.ems.templet.client.rpgraph.util;

import com.velsano.ems.templet.util.DumpUtil;
import com.velsano.nms.platform.cnet.ObjService;

import java.util.Hashtable;
import java.util.ResourceBundle;
import java.util.Vector;

public abstract class SamplingMetric {
    private static final double FACTOR_32 = Math.pow(2, 32);
    private static final double FACTOR_64 = Math.pow(2, 64);
    
    protected ObjService osMetric;
    protected ResourceBundle rb;

    protected Vector<String> oids = new Vector<>();
    
    public void init(ObjService osMetric,ResourceBundle rb) {
        this.osMetric=osMetric;
        this.rb=rb;
        initSamplingOIDs();
    }
    
    public void setValue(String key,Object value) {
        this.osMetric.setValue(key,value);
    }
    
    public String getStringValue(String key) {
        return this.osMetric.getStringValue(key);
    }
    
    public Vector<String> getSamplingOIDs() {
        return oids;
    }

    protected abstract void initSamplingOIDs();
    
    public abstract ObjService getValue(Hashtable<String, Double> oid2LastValue,Hashtable<String, String> sourceValue,Hashtable<String, Boolean> hasRefValue,boolean difference);
    
    /**
     * Treats a negative reading as a wrapped unsigned counter: -5 becomes 2^32 - 5 = 4294967291.
     * Magnitudes of 2^32 or more are subtracted from 2^64 instead, and other values pass
     * unchanged.
     */
    public double regulateValue(double updateValue) {
        if (updateValue < 0) {
            updateValue *= -1;
            if (updateValue < FACTOR_32) {
                updateValue = FACTOR_32 - updateValue;
            } else {
                updateValue = FACTOR_64 - updateValue;
            }
        }
        return updateValue;
    }
    
    public static SamplingMetric newInstance(ObjService osTarget) {
        SamplingMetric target=null;
        try {
            String strClass = osTarget.getStringValue("Class");
            // An empty Class setting selects DefaultSamplingMetric; any failure during reflection
            // is logged and null is returned.
            if (strClass.equals("")) {
                return new DefaultSamplingMetric();
            }
            target=(SamplingMetric)(Class.forName(strClass)).newInstance();
        }catch (Exception e) {
            DumpUtil.debug(e);
        }
        
        return target;
    }
}
