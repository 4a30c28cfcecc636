/*
 * Passes a config table property value through an optional per-node conversion class. Both methods
 * find the table by CONFIG_TABLE_NAME and the node whose physics name equals key. They then load
 * the class named in its STR_CONVERSION_CLASS property through its no-argument constructor.
 * conToOutDBValue removes single quotes and calls toImportStr, while conToInDBValue calls
 * toExportStr. With no node, no class name, or a class that fails to load or cast, the value comes
 * back unchanged.
 */
package com.velsano.ems.templet.server.preconfig;

import com.velsano.common.logging.LogFactory;
import com.velsano.common.logging.Logger;
import com.velsano.ems.templet.server.util.MibTableQueue;

public class ValueConversion {

	public static String conToOutDBValue(String CONFIG_TABLE_NAME, String key, String PROPERTY_VALUE)
	{
		MibNodeValueFormat mibNodeValueFormat = null;
		
		DBMibTable m_DBMibTable = MibTableQueue.GetInstance().getDBMibTableByCONFIG_TABLE_NAME(CONFIG_TABLE_NAME);		
		DBMibNode m_DBMibNode = m_DBMibTable.getDBMibNodebyPhysics(key);
		if(null==m_DBMibNode)
			return PROPERTY_VALUE;
		
		String STR_CONVERSION_CLASS = m_DBMibNode.getProperty("STR_CONVERSION_CLASS");
		if (STR_CONVERSION_CLASS != null && !STR_CONVERSION_CLASS.equals(""))
		{
			try
			{
				// A new converter is created on every call; load, instantiation or cast errors are
				// only logged.
				Class<?> urlClass = Class.forName(STR_CONVERSION_CLASS);
				Object obj = urlClass.newInstance();
				mibNodeValueFormat = (MibNodeValueFormat) obj;
			}
			catch (Exception e)
			{
				Logger logger = LogFactory.getLogger("CONFIG_TEMPLET");
				logger.error(e);
			}
		}
		
		if(null!=mibNodeValueFormat)
		{
			// Quotes are stripped only in this direction, before toImportStr sees the value.
			PROPERTY_VALUE = PROPERTY_VALUE.replaceAll("'", "");
			PROPERTY_VALUE = mibNodeValueFormat.toImportStr(PROPERTY_VALUE);
		}
		
		return PROPERTY_VALUE;
	}
	
	public static String conToInDBValue(String CONFIG_TABLE_NAME, String key, String PROPERTY_VALUE)
	{
		MibNodeValueFormat mibNodeValueFormat = null;
		
		DBMibTable m_DBMibTable = MibTableQueue.GetInstance().getDBMibTableByCONFIG_TABLE_NAME(CONFIG_TABLE_NAME);		
		DBMibNode m_DBMibNode = m_DBMibTable.getDBMibNodebyPhysics(key);
		if(null==m_DBMibNode)
			return PROPERTY_VALUE;
		String STR_CONVERSION_CLASS = m_DBMibNode.getProperty("STR_CONVERSION_CLASS");
		if (STR_CONVERSION_CLASS != null && !STR_CONVERSION_CLASS.equals(""))
		{
			try
			{
				Class<?> urlClass = Class.forName(STR_CONVERSION_CLASS);
				Object obj = urlClass.newInstance();
				mibNodeValueFormat = (MibNodeValueFormat) obj;
			}
			catch (Exception e)
			{
				Logger logger = LogFactory.getLogger("CONFIG_TEMPLET");
				logger.error(e);
			}
		}
		
		if(null!=mibNodeValueFormat)
		{
			PROPERTY_VALUE = mibNodeValueFormat.toExportStr(PROPERTY_VALUE);
		}
		
		return PROPERTY_VALUE;
	}
}
