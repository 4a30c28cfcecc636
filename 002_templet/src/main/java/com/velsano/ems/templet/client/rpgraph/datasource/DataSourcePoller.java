/*
 * A process-wide singleton that drives periodic SNMP sampling of registered DataSource objects.
 * run starts a daemon Timer that ticks once per second. updateTimer counts down from
 * samplingInterval, runs sampling when the count reaches zero, and reports the seconds left to
 * TimerUpdateListeners. sampling groups the data sources into batches by OID count. samplingData
 * asks the SnmpSampler for all OIDs of a batch in one call and gives each data source only its own
 * values. setSnmpSampler must be called before the first sampling tick; otherwise samplingData
 * fails and the exception is only logged.
 */
package com.velsano.ems.templet.client.rpgraph.datasource;

import com.velsano.ems.templet.util.DumpUtil;
import com.velsano.nms.platform.cnet.ObjService;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

public class DataSourcePoller {
    public static final String TASK_NAME  = "SAMPLING_TASK";
    
    private Vector listeners = null;
    
    /**
     * Maps a data source name to a Vector of listeners. A listener is added once for each name it
     * reports, and duplicates are not filtered.
     */
    private Hashtable ds2Listener = null;
    
    /**
     * Holds one TimerTask per name; registering the same name again replaces the task.
     */
    private Hashtable dsTimeTaskMap = null;
    
    private Timer syncTimer = null;
    
    private static DataSourcePoller poller = null;

    /**
     * In seconds, because updateTimer runs once per 1000 ms tick.
     */
    private int samplingInterval = 5;

    private int currentSecond = samplingInterval;
    
    /**
     * Prevents a new sampling pass from starting while the previous one is still running.
     */
    private boolean lastFinished;
    
    private SnmpSampler snmpSampler = null;
    
    private ArrayList datasources = new ArrayList();
    
    private Vector timerUpdateListeners = new Vector();
    
    /**
     * OID limit per SNMP request. setSamplingInterval resets it to 10 times the interval, for
     * example 5 s gives 50.
     */
    private int maxCountPerSampling = 50;
    
    private boolean busy = false;
    private DataSourcePoller(){
        ds2Listener = new Hashtable();
        dsTimeTaskMap = new Hashtable();
        lastFinished = true;
    }
    
    public static DataSourcePoller getInstance(){
        if(poller == null){
            poller = new DataSourcePoller();
        }
        
        return poller;
    }
    
    /**
     * Every name returned by the listener must be non-null, because toString is called on it.
     */
    public void addDataSourceListener(DataSourceListener listener){
        if(ds2Listener == null){
        	ds2Listener = new Hashtable();
        }

        String[] names = listener.getDataSourceNames();
        for(int i = 0; i < names.length; i++){
            if(ds2Listener.containsKey(names[i].toString())){
                Vector templisteners = (Vector)ds2Listener.get(names[i]);
                templisteners.addElement(listener);
            }
            else{
                Vector templisteners = new Vector();
                templisteners.addElement(listener);
                ds2Listener.put(names[i], templisteners);
            }
            
            dsTimeTaskMap.put(names[i], createTimerTask(names[i]));
        }
    }
    
    /**
     * The name must already be registered through addDataSourceListener; otherwise the lookup
     * returns null and iterating over it throws.
     */
    public void notifiyListeners(String dsname, Object object){
        Vector templisteners = (Vector)ds2Listener.get(dsname);
        Iterator iterator = templisteners.iterator();
        DataSourceListener listener = null;
        while( iterator.hasNext() ){
            listener = (DataSourceListener)iterator.next();
            listener.sendData(object, dsname);
        }        
    }
    
    	
    /**
     * Each call creates a new Timer, because a cancelled Timer cannot be scheduled again. The
     * first tick comes after 1 s.
     */
    public void run(){
        syncTimer = new Timer(true);
        syncTimer.scheduleAtFixedRate(createTimerUpdateTask(), 1000, 1000);
        busy = true;
    }
    
    /**
     * The name is copied into a final local so the anonymous task can capture it.
     */
    private TimerTask createTimerTask(String dsname){
    	final String temp = dsname;
        TimerTask task = new TimerTask(){
            public void run(){
                samplingDataSourceValue(temp);
            }
        };
        
        return task;
    }
    
    private TimerTask createSamplingTimerTask(){
        TimerTask task = new TimerTask(){
            public void run(){
                sampling();
            }
        };
        
        return task;
    }
    
    private TimerTask createTimerUpdateTask(){
        TimerTask task = new TimerTask(){
            public void run(){
                updateTimer();
            }
        };
        
        return task;
    }
    
    /**
     * With an interval of 5, the ticks report 4, 3, 2, 1, 0. The next tick samples, resets the
     * count to 5 and reports 4, so sampling runs every 5 ticks. Sampling runs on the timer thread,
     * so a slow pass delays later ticks.
     */
    private void updateTimer(){
        if(currentSecond == 0){
            sampling();
            currentSecond = samplingInterval;
        }
        
        currentSecond--;
        TimerUpdateListener litener = null;
        // Iterates over a copy, so a listener can remove itself during updateTime without a
        // ConcurrentModificationException.
        Iterator iterator = new ArrayList(timerUpdateListeners).iterator();
        while(iterator.hasNext()){
            litener = (TimerUpdateListener)iterator.next();
            litener.updateTime(currentSecond);
        }
    }
    
    private void samplingDataSourceValue(String dsname){
        // Sends a random value in [0, 100), not a sampled one.
        double cpu1 = 100 * Math.random();
        notifiyListeners(dsname, new Double(cpu1));
    }
 
    protected ObjService getTableRow(String dsname){
        return null;
    }

    public void stopPoller(){
        if(syncTimer != null){
            syncTimer.cancel();
            busy = false;
        }
    }
    
    /**
     * Cancels the task but leaves its entry in the map.
     */
    public void stopSamplingTask(String dsname){
        if(dsTimeTaskMap.containsKey(dsname)){
            TimerTask task = (TimerTask)dsTimeTaskMap.get(dsname);
            task.cancel();
        }
    }
    
    public void addDataSource(DataSource ds){
        datasources.add(ds);
    }
    
    /**
     * Removing the last data source stops the timer. addDataSource does not start it again.
     */
    public void removeDataSource(DataSource ds){
    	synchronized (datasources) {
			datasources.remove(ds);
		}
    	
        if(datasources.size() == 0)
            stopPoller();
    }
    
    public void addTimerUpdateListener(TimerUpdateListener listener){
        timerUpdateListeners.add(listener);
    }

    public void removeTimerUpdateListener(TimerUpdateListener listener){
    	synchronized (timerUpdateListeners) {
    		timerUpdateListeners.remove(listener);
		}
    }
    
    private void sampling(){
        if(!lastFinished)
            return;
        
        lastFinished = false;
        DataSource tempds = null;
        ArrayList dses = null;
        // nextpointer is the 1-based position of the next data source not yet batched.
        int nextpointer = 1;
        int total = 0;
        
        // Sample the data sources in batches of at most maxCountPerSampling OIDs
        while(nextpointer <= datasources.size()){
        	total = 0;
        	dses = new ArrayList();
        	for(int i = nextpointer - 1; i < datasources.size(); i++) {
	        	tempds = (DataSource)datasources.get(i);
	        	total = total + tempds.getSamplingCount();
	        	// With counts 30, 30, 10 and a limit of 50, the batches are [30] and [30, 10]. A
	        	// single source over the limit still forms its own batch, because the batch is
	        	// empty when it is checked.
	        	if(total > maxCountPerSampling && !dses.isEmpty()){
	        		break;
	        	}
	        	else {
	        		dses.add(tempds);
	        		nextpointer++;
	        	}
        	}
        	
        	samplingData(dses.toArray());
        }

        lastFinished = true;
    }
    
    /**
     * Converts the Object[] from toArray so the DataSource[] overload is chosen.
     */
    private void samplingData(Object []objects){
        DataSource[] dses = new DataSource[objects.length];
        for(int i = 0; i < objects.length; i++){
            dses[i] = (DataSource)objects[i];
        }
        
        samplingData(dses);
    }
    
    /**
     * Any exception abandons the rest of this batch and is only logged. Batches already sent are
     * not affected.
     */
    private void samplingData(DataSource[] dses){
        try{
            int count = 0;
            int pointer = 0;
            for(int i = 0; i < dses.length; i++){
                count += dses[i].getSamplingCount();
            }
            
            String []oids = new String[count];
            String []temp;
            
            for(int i = 0; i < dses.length; i++){
                temp = dses[i].getSamplingOIDs();
                System.arraycopy(temp, 0, oids, pointer, dses[i].getSamplingCount());
                pointer += dses[i].getSamplingCount();
            }
            // The result must have at least oids.length rows, each of the form [oid, value].
            String[][] values = snmpSampler.samplingTarget(oids);
            Hashtable<String, String> valuetable = new Hashtable<String, String>();
            for(int i = 0; i < oids.length; i++){
                String []bind = values[i];
                String oid = bind[0];
                // Rows left empty by the sampler have a null OID and are skipped.
                if(oid != null){
                	String value = bind[1];
                	  valuetable.put(oid, value);
                }
              
            }
            
            Hashtable<String, String> thisvaluetable = null;
            // Each source gets a table limited to its own OIDs, so values from other sources in
            // the batch are not passed on.
            for(int i = 0; i < dses.length; i++){
                String[] thisOids = dses[i].getSamplingOIDs();
                thisvaluetable = new Hashtable<String, String>();
                for(int j = 0; j < thisOids.length;j++)
                	thisvaluetable.put(thisOids[j],valuetable.get(thisOids[j]) );
                dses[i].updateSamplingData(thisvaluetable);
            }
        }
        catch(Exception e){
            DumpUtil.debug(e);
        }
    }

    public int getSamplingInterval() {
        return samplingInterval;
    }
    
    /**
     * Restarts the timer even if it was stopped, and overwrites any value set earlier through
     * setMaxCountPerSampling.
     */
    public void setSamplingInterval(int samplingInterval) {
        this.samplingInterval = samplingInterval;
        maxCountPerSampling = 10 * samplingInterval;
        stopPoller();
        run();
    }

    public SnmpSampler getSnmpSampler() {
        return snmpSampler;
    }

    public void setSnmpSampler(SnmpSampler snmpSampler) {
        this.snmpSampler = snmpSampler;
    }
    public int getMaxCountPerSampling() {
        return maxCountPerSampling;
    }
    public void setMaxCountPerSampling(int maxCountPerSampling) {
        this.maxCountPerSampling = maxCountPerSampling;
    }

    public boolean isBusy() {
    	return busy;
    }
    public void setBusy(boolean busy) {
    	this.busy = busy;
    }
}
