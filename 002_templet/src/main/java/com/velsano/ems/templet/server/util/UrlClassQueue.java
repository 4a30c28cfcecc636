/*
 * Looks up the PARA_CREATER_CLASS value stored for a configuration table name in
 * CONFIG_TABLE_MODEL and keeps results in a FIFOQueue built with capacity 100, shared by all
 * callers through the single eagerly created instance. GetUrlClass checks the queue first and only
 * on a miss queries the database, storing the answer under the table name before returning it.
 */
package com.velsano.ems.templet.server.util;

import com.velsano.ems.templet.util.newDBOperator;

public class UrlClassQueue
{
    private static UrlClassQueue Instance = new UrlClassQueue();
    private int FIFOQueueLength = 100;
    private FIFOQueue m_FIFOQueue;


    public void finalize() throws Throwable
    {
    }

    public static UrlClassQueue GetInstance()
    {
        return Instance;
    }

    public String GetUrlClass(String tableName)
    {
        return QueryUrlClass(tableName);
    }

    private String QueryUrlClass(String tableName)
    {
        Object urlClass = m_FIFOQueue.GetObjectByKey(tableName);
        if (urlClass == null)
        {
            String dbUrlClass = getUrlClassFromDB(tableName);
            m_FIFOQueue.AddNewObject(tableName, dbUrlClass);
            return dbUrlClass;
        }
        else
        {
            // Cached entries are turned into text with String.valueOf.
            return String.valueOf(urlClass);
        }
    }

    private UrlClassQueue()
    {
        m_FIFOQueue = new FIFOQueue(FIFOQueueLength);
    }
    
    private String getUrlClassFromDB(String tableName){
    	 // 转义单引号，防止表名破坏SQL语句
    	 String safeTableName = tableName == null ? null : tableName.replace("'", "''");
    	 // A null name stays null and is concatenated into the query as the text null.
    	 String mySql="SELECT PARA_CREATER_CLASS FROM CONFIG_TABLE_MODEL "+
			          "WHERE CONFIG_TABLE_NAME='"+safeTableName+"'";
   	     newDBOperator dbOperator=new newDBOperator();
   	     return dbOperator.executeQueryOneField(mySql,"PARA_CREATER_CLASS");
    }
    
}
