/*
 * Turns the latest raw sample for the metric's first OID into a MetricValue object holding
 * CurrentValue and LastMetricValue. With useInc it reports the counter increase since the previous
 * sample; otherwise both fields hold the regulated sample itself.
 */
package com.velsano.ems.platform.demo;

import com.velsano.ems.templet.client.rpgraph.util.SamplingMetric;
import com.velsano.nms.platform.cnet.ObjService;

import java.util.Hashtable;

public class TestSamplingMetric extends SamplingMetric {

	protected void initSamplingOIDs() {
	}	
	
	public ObjService getValue(Hashtable<String, Double> oidStore ,Hashtable<String, String> tempStore,Hashtable<String, Boolean> flagStore,boolean useInc)
	{
		String oid=(String)oids.get(0);		
		String tmp=(String)tempStore.get(oid);
		double lastValue=0;
		double curValue=0;
		// skip samples that are not numeric
		try{
		new Double(tmp);
		}
		catch(Exception e)
		{
			return null;
		}
		if(useInc){		
		double oldValue=regulateValue(((Double)oidStore.get(oid)).doubleValue());	
		oidStore.remove(oid);
		oidStore.put(oid,new Double(tmp));
		// When useInc is set, oidStore and flagStore must already hold an entry for this OID, or
		// unboxing the lookup throws. The first sample only stores the reference value, sets the
		// flag and returns null.
		boolean hasref=((Boolean)flagStore.get(oid)).booleanValue();
		if(!hasref)
		{
			flagStore.remove(oid);
			flagStore.put(oid,new Boolean(true));
			return null;
		}
		lastValue=regulateValue(Double.parseDouble(tmp));						
		double pow2_32=Math.pow(2.0d,32.0d);
		double pow2_64=Math.pow(2.0d,64.0d);	
		// a negative difference means the counter wrapped around
		double span0=lastValue-oldValue;	
		// Example: a regulated old value of 4294967290 and a new value of 5 give -4294967285, and
		// adding 2^32 gives 11. A difference still negative after adding 2^64 in total yields 0.
		if(span0<0) span0+=pow2_32;
		if(span0<0) span0+=(pow2_64-pow2_32);
		if(span0>=0)		
			curValue=span0;	
		else
			curValue=0;
		}		
		else
		{
			curValue=Double.parseDouble(tmp);
			curValue=regulateValue(curValue);
			lastValue=curValue;		
		}
		
		ObjService data=new ObjService("MetricValue");
		data.setValue("CurrentValue",curValue+"");
		data.setValue("LastMetricValue",lastValue+"");
		
		return data;
	}

}
