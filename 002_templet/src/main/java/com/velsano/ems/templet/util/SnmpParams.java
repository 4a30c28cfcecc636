/*
 * Holds SNMP connection and table settings as values in one Hashtable keyed by the public name
 * constants. The Hashtable constructor copies only the ten connection and config keys from the
 * caller's table, so NetNodeID and NEType must be set through their setters. Getters cast the
 * stored values to String and return null for keys that were never set.
 */
package com.velsano.ems.templet.util;

import java.util.Hashtable;

public class SnmpParams
{

  public static final String IPAddress     = "IPAddress";
  public static final String SNMPPort      = "SNMPPort";
  public static final String Retry         = "Retry";
  public static final String Timeout       = "Timeout";
  public static final String SNMPVersion   = "SNMPVersion";
  public static final String WriteCommunity  = "WriteCommunity";
  public static final String ReadCommunity   = "ReadCommunity";
  public static final String NetNodeID     = "NetNodeID";
  public static final String NEType        = "NEType";
  public static final String DriverClass   = "DriverClass";
  public static final String ConfigFile    = "ConfigFile";
  public static final String TableName     = "TableName";


  /**
   * Backs every accessor; getSnmpParams returns this same table, so changes made through it show
   * up in the getters.
   */
  Hashtable m_params = new Hashtable();

  public SnmpParams()
    {
    }
    
	/**
	 * Hashtable rejects null values, so passing null to this or any other setter throws
	 * NullPointerException.
	 */
	public void setNEType(String strNEType){
		m_params.put(NEType, strNEType );
	}
	
	public String getNEType(){
		return (String)m_params.get(NEType);
	}
	
	public void setNetNodeID(String netNodeID){
		m_params.put(NetNodeID, netNodeID );
	}
	
	public String getNetNodeID(){
		return (String)m_params.get(NetNodeID);
	}
	
	public Hashtable getSnmpParams(){
		return m_params;
	}

    /**
     * Skips absent keys, since Hashtable.put would throw on a null value.
     */
    private void copyParam(Hashtable params, String key){
        Object value = params.get(key);
        if (value != null) {
          m_params.put(key, value);
        }
    }

    /**
     * A null params makes the first copy throw; the exception is logged and whatever keys were
     * already copied stay, here none.
     */
    public SnmpParams(Hashtable params){
        try{
          copyParam( params, IPAddress );
          copyParam( params, SNMPPort );
          copyParam( params, Retry );
          copyParam( params, Timeout );
          copyParam( params, SNMPVersion );
          copyParam( params, WriteCommunity );
          copyParam( params, ReadCommunity );
          copyParam( params, DriverClass );
          copyParam( params, ConfigFile );
          copyParam( params, TableName );
    }catch ( Exception e ) {
      DumpUtil.debug(e);
      }
    }

  public String getConfigFile()
  {
    // A non-String value put in through getSnmpParams makes this and the other getters throw
    // ClassCastException.
    return (String)m_params.get(ConfigFile);
  }

  public String getDriverClass()
  {
    return (String)m_params.get(DriverClass);
  }

  
  public String getIPAddress()
  {
    return (String)m_params.get(IPAddress);
  }

  public String getReadCommunity()
  {
    return (String)m_params.get(ReadCommunity);
  }

  public String getRetry()
  {
    return (String)m_params.get(Retry);
  }

  public String getSNMPPort()
  {
    return (String)m_params.get(SNMPPort);
  }

  public String getSNMPVersion()
  {
    return (String)m_params.get(SNMPVersion);
  }

  public String getTableName()
  {
    return (String)m_params.get(TableName);
  }

  public String getTimeout()
  {
    return (String)m_params.get(Timeout);
}

  public String getWriteCommunity()
  {
    return (String)m_params.get(WriteCommunity);
  }

  public void setConfigFile(String strConfigFile)
  {
    m_params.put(ConfigFile, strConfigFile);
  }

  public void setDriverClass(String strDriverClass)
  {
    m_params.put(DriverClass, strDriverClass);
  }

  public void setIPAddress(String strIPAddress)
  {
    m_params.put(IPAddress, strIPAddress);
  }

  public void setReadCommunity(String strReadCommunity)
  {
    m_params.put(ReadCommunity, strReadCommunity);
  }

  public void setRetry(String strRetry)
  {
    m_params.put(Retry, strRetry);
  }

  public void setSNMPPort(String strSNMPPort)
  {
    m_params.put(SNMPPort, strSNMPPort);
  }

  public void setSNMPVersion(String strSNMPVersion)
  {
    m_params.put(SNMPVersion, strSNMPVersion);
  }

  public void setTableName(String strTableName)
  {
    m_params.put(TableName, strTableName);
  }

  public void setTimeout(String strTimeout)
  {
    m_params.put(Timeout, strTimeout);
  }

  public void setWriteCommunity(String strWriteCommunity)
  {
    m_params.put(WriteCommunity, strWriteCommunity);
  }

}
