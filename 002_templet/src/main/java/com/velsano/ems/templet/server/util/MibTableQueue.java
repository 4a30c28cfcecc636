/*
 * Shared cache of DBMibTable objects keyed by configuration table name, held in a FIFOQueue of
 * capacity 100; a miss builds the table and stores it.
 */
package com.velsano.ems.templet.server.util;

import com.velsano.ems.templet.server.preconfig.DBMibTable;

public class MibTableQueue {
	
	/**
	 * Created eagerly when the class loads; the public constructor still lets other code make
	 * instances, each with its own separate queue.
	 */
	private static MibTableQueue Instance = new MibTableQueue();

	private FIFOQueue m_MibTableQueue;
	private int MibTableQueueLength = 100;
	@Override
	public void finalize() throws Throwable {
	}
	public static MibTableQueue GetInstance()
	{
		return Instance;
	}
	public MibTableQueue()
	{
		m_MibTableQueue = new FIFOQueue(MibTableQueueLength);
	}
	public DBMibTable getDBMibTableByCONFIG_TABLE_NAME(String CONFIG_TABLE_NAME)
	{
		Object obj = m_MibTableQueue.GetObjectByKey(CONFIG_TABLE_NAME);
		DBMibTable dBMibTable;
		if(obj != null)
			dBMibTable = (DBMibTable)obj;
		else
		{
			dBMibTable = new DBMibTable(CONFIG_TABLE_NAME);
			m_MibTableQueue.AddNewObject(CONFIG_TABLE_NAME, dBMibTable);
		}
		return dBMibTable;
	}
	public DBMibTable getDBMibTableByNETYPE_ID(String NETYPE_ID, String PhysicsTableName)
	{
		
		return null;
	}
	public DBMibTable getDBMibTableByEMS_TYPE_ID(String EMS_TYPE_ID, String PhysicsTableName)
	{
		return null;		
	}

}
