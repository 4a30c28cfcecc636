/*
 * Reads the current values of a list of OIDs from one SNMP agent through
 * SnmpUtilities.PerfOperation. Connection settings are held as strings set through setters, and
 * they are copied into a parameter ObjService on every call. The SNMPv3 user and security settings
 * are added only when the version is "3" or "V3", compared without regard to case. The result is a
 * fixed-size array of [oid, value] rows filled from the returned "RowSet". getInstance offers one
 * shared instance, but the public constructor also allows separate instances.
 */
package com.velsano.ems.templet.client.rpgraph.datasource;

import com.velsano.ems.templet.client.util.SnmpUtilities;
import com.velsano.nms.platform.cnet.ObjService;

import java.util.Hashtable;
import java.util.Iterator;

public class SnmpSamplerImpl implements SnmpSampler {
    private String readCommunity = null;
    private String writeCommunity = null;
    private String snmpVersion = null;
    private String timeout = null;
    private String snmpPort = null;
    private String ip = null;
    private String retry = null;
    
    private String snmpUserName = null;
    private String securityLevel = null;
    private String authProcotol = null;
    private String authPassword = null;
    private String privProcotol = null;
    private String privPassword = null;

    /**
     * Only stored and returned here; samplingTarget does not check it.
     */
    private boolean initialized = false;
    
    private static SnmpSamplerImpl sampler = null;
    
    public SnmpSamplerImpl(){}
    
    public static SnmpSamplerImpl getInstance(){
        if(sampler == null ){
        	sampler = new SnmpSamplerImpl();
        }
        
        return sampler;
    }

    /**
     * snmpVersion must be set before this call, because equalsIgnoreCase is called on it.
     */
    public String[][] samplingTarget(String[] oids){
        ObjService osParams = new ObjService();
        osParams.setValue("ReadCommunity",readCommunity );
        osParams.setValue("WriteCommunity",writeCommunity);
        osParams.setValue("SNMPVersion",snmpVersion);
        osParams.setValue("Timeout",timeout);
        osParams.setValue("SNMPPort",snmpPort);
        osParams.setValue("IPAddress",ip);
        osParams.setValue("Retry",retry);
        if (snmpVersion.equalsIgnoreCase("3") || snmpVersion.equalsIgnoreCase("V3")) {
	        osParams.setValue("SnmpUserName",snmpUserName);
	        osParams.setValue("SecurityLevel",securityLevel);
	        osParams.setValue("AuthProcotol",authProcotol);
	        osParams.setValue("AuthPassword",authPassword);
	        osParams.setValue("PrivProcotol",privProcotol);
	        osParams.setValue("PrivPassword",privPassword);
        }
        // Each OID becomes a key with an empty value in the request's "RowSet".
        ObjService osOIDs = new ObjService("RowSet");
        for ( int i = 0;i < oids.length;i++ ){
            osOIDs.setValue(oids[i],"");
        }
        osParams.addContainedObject(osOIDs);
        String[][] results = null;
        // Sized to the request, so rows the agent does not fill stay {null, null}, and
        // DataSourcePoller skips them.
        results = new String[oids.length][2];
        ObjService osResult = SnmpUtilities.PerfOperation(osParams,"");
        // If the result has no "RowSet", every row stays empty.
        ObjService value = osResult.objectAt("RowSet", 0);
        if(value != null){
	        Hashtable values = value.storeValue;
	        int index = 0;
	        // Rows follow the result Hashtable's iteration order, not the order of the requested
	        // OIDs; callers match values by the OID in column 0.
	        for(Iterator iterator = values.keySet().iterator();iterator.hasNext();){
	            String key = (String)iterator.next();
	            String svalue = (String)values.get(key);
	            results[index][0] = key;
	            results[index][1] = svalue;
	            index += 1;
	        }
        }
        return results;
    }

    public String getIp() {
        return ip;
    }
    public void setIp(String ip) {
        this.ip = ip;
    }
    public String getReadCommunity() {
        return readCommunity;
    }
    public void setReadCommunity(String readCommunity) {
        this.readCommunity = readCommunity;
    }
    public String getRetry() {
        return retry;
    }
    public void setRetry(String retry) {
        this.retry = retry;
    }
    public String getSnmpPort() {
        return snmpPort;
    }
    public void setSnmpPort(String snmpPort) {
        this.snmpPort = snmpPort;
    }
    public String getSnmpVersion() {
        return snmpVersion;
    }
    public void setSnmpVersion(String snmpVersion) {
        this.snmpVersion = snmpVersion;
    }
    public String getTimeout() {
        return timeout;
    }
    public void setTimeout(String timeout) {
        this.timeout = timeout;
    }
    public String getWriteCommunity() {
        return writeCommunity;
    }
    public void setWriteCommunity(String writeCommunity) {
        this.writeCommunity = writeCommunity;
    }

    public boolean isInitialized() {
        return initialized;
    }
    public void setInitialized(boolean initialized) {
        this.initialized = initialized;
    }
    public String getSnmpUserName() {
        return snmpUserName;
    }
    public void setSnmpUserName(String userName) {
        this.snmpUserName = userName;
    }

    public String getSecurityLevel() {
        return securityLevel;
    }
    public void setSecurityLevel(String level) {
        this.securityLevel = level;
    }
    public String getAuthProcotol() {
        return authProcotol;
    }
    public void setAuthProcotol(String procotol) {
        this.authProcotol = procotol;
    }
    public String getAuthPassword() {
        return authPassword;
    }
    public void setAuthPassword(String password) {
        this.authPassword = password;
    }
    public String getPrivProcotol() {
        return privProcotol;
    }
    public void setPrivProcotol(String procotol) {
        this.privProcotol = procotol;
    }
    public String getPrivPassword() {
        return privPassword;
    }
    public void setPrivPassword(String password) {
        this.privPassword = password;
    }
}
