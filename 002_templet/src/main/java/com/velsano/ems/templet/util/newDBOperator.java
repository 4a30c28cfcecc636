/*
 * Runs caller-supplied SQL on a connection taken from DBConnectionManager and copies the results
 * into detached shapes: a CachedRowSet, ObjService trees, a Prefix, a single string, Vectors, a
 * success flag or a generated key. Each method gets a connection, creates a plain Statement, runs
 * the SQL, copies what it needs, and then passes the connection, statement and result set to
 * DBConnectionManager's free in a finally block. No state is kept between calls, so the methods
 * can be called in any order. Query errors are caught and logged rather than rethrown, so callers
 * see an empty or default result, false or -1.
 */
package com.velsano.ems.templet.util;

import com.velsano.common.logging.LogFactory;
import com.velsano.common.logging.Logger;
import com.velsano.ems.templet.server.snmp.MibTableOperatorUtilities;
import com.velsano.ems.templet.server.util.Prefix;
import com.velsano.nms.platform.cnet.ObjService;
import com.velsano.nms.util.DBConnectionManager;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Vector;

import javax.sql.rowset.CachedRowSet;
import javax.sql.rowset.RowSetProvider;

/**
 * Has no fields and a constructor that does nothing, so any instance behaves the same as any
 * other.
 */
public final class newDBOperator {
    
    public newDBOperator() {
        
    }
    
    public ResultSet executeQuery(String sql) throws SQLException{
        Connection conn = null;
        ResultSet rs = null;
        Statement st=null;
        try {
            conn = DBConnectionManager.getConnection();
            st =conn.createStatement();
            rs=st.executeQuery(sql);
            // A CachedRowSet copies every row into memory, so the returned object can still be
            // read after the finally block has passed conn, st and rs to free.
            CachedRowSet cached = RowSetProvider.newFactory().createCachedRowSet();
            cached.populate(rs);
            return cached;
            
        } catch (Exception e) {
            Logger logger =LogFactory.getLogger("NETemplet");
            logger.error(e);
        }finally{
                DBConnectionManager.getInstance().free(conn,st,rs);
        }
        // Reached only after a caught exception: rs is null if the query never ran, or it is the
        // result set that was being copied.
        return rs;
    }
    
    /**
     * Builds a "result" ObjService with one "RowSet" child per row, keyed by column name, with
     * each value read as a string. For example, a row NAME='eth0', ALIAS=NULL becomes a RowSet
     * with NAME='eth0' and ALIAS=''.
     */
    public ObjService executeQueryObjService(String sql){
        ObjService result = new ObjService("result");
        Connection conn = null;
        Statement st=null;
        ResultSet rs = null;
        try {
            conn = DBConnectionManager.getConnection();
            st =conn.createStatement();
            rs=st.executeQuery(sql);
            ResultSetMetaData meta = rs.getMetaData();
            while( rs.next() ){
                ObjService RowSet = new ObjService("RowSet");
               for (int i = 1; i <= meta.getColumnCount(); i++){
                    String key = meta.getColumnName(i);
                    String value = rs.getString(i);
                    // SQL NULL is stored as the empty string, so every RowSet has a key for every
                    // selected column.
                    if(value!=null){
                    	RowSet.setValue(key, value);
                    }else{
                    	RowSet.setValue(key, "");
                    }
               }
               result.addContainedObject(RowSet);
            }
            rs.close();
            st.close();
            
        } catch (Exception e) {
            Logger logger =LogFactory.getLogger("NETemplet");
            logger.error(e);
        }finally{
            try {
                // Failures inside free are swallowed here so they cannot replace the result that
                // was already built.
                DBConnectionManager.getInstance().free(conn,st,rs);
            } catch (Exception e) {
            }
        }
        return result;
    }
    
	/**
	 * Walks the rows in the same way as executeQueryObjService, but the container is "Table" and
	 * each row is a "MibNode". Keys pass through MibTableOperatorUtilities.stringConversion, and
	 * NULL columns are left out, so nodes can hold different numbers of keys.
	 */
	public ObjService executeQueryMibNodeObjService(String sql){
        ObjService result = new ObjService("Table");
        Connection conn = null;
        Statement st=null;
        ResultSet rs = null;
        try {
            conn = DBConnectionManager.getConnection();
            st =conn.createStatement();
            rs=st.executeQuery(sql);
            ResultSetMetaData meta = rs.getMetaData();
            while( rs.next() ){
                ObjService MibNode = new ObjService("MibNode");
               for (int i = 1; i <= meta.getColumnCount(); i++){
                    String key = meta.getColumnName(i);
                    String value = rs.getString(i);
                    if(value != null){
                    	MibNode.setValue(MibTableOperatorUtilities.stringConversion(key), value);
                    }
               }
               result.addContainedObject(MibNode);
            }
            rs.close();
            st.close();
            
        } catch (Exception e) {
            Logger logger =LogFactory.getLogger("NETemplet");
            logger.error(e);
        }finally{
        	try {
				DBConnectionManager.getInstance().free(conn,st,rs);
			} catch (Exception e) {
			}
        }
        return result;
    }
    
    /**
     * Reads only the first row and maps fixed column names to option keys, for example READCOM to
     * ReadCommunity and VERS to SNMPVersion. With no rows, the returned "Options" object has no
     * values set.
     */
    public ObjService executeQueryOptionsObjService(String sql){
        ObjService options = new ObjService("Options");
        Connection conn = null;
        Statement st = null;
        ResultSet rs = null;
        try {
            conn = DBConnectionManager.getConnection();
            st =conn.createStatement();
            rs=st.executeQuery(sql);
            rs.getMetaData();
            if(rs.next()){
            	options.setValue("NetNodeID", rs.getString("IRCNETNODEID"));
            	options.setValue("ReadCommunity", rs.getString("READCOM"));
            	options.setValue("WriteCommunity", rs.getString("WRITECOM"));
            	options.setValue("Timeout", rs.getString("TIMEOUT"));
            	options.setValue("SNMPVersion", rs.getString("VERS"));
            	options.setValue("SNMPPort", rs.getString("PORT"));
            	options.setValue("IPAddress", rs.getString("IPADDRESS"));
            	options.setValue("Retry", rs.getString("RETRY"));
            }
            rs.close();
            st.close();
            
        } catch (Exception e) {
            Logger logger =LogFactory.getLogger("NETemplet");
            logger.error(e);
        }finally{
        	try {
				DBConnectionManager.getInstance().free(conn,st,rs);
			} catch (Exception e) {
			}
        }
        return options;

    }
    /**
     * The caller supplies the column names, and only the first row is used. TypeID and prefix are
     * set only when the column value is non-null; otherwise they stay as new Prefix() left them.
     */
    public Prefix executeQueryPrefix(String sql,String typeIDName,String prefixName,String verJudge){
    	Prefix prefix = new Prefix();
        Connection conn = null;
        Statement st=null;
        ResultSet rs = null;
        try {
            conn = DBConnectionManager.getConnection();
            st =conn.createStatement();
            rs=st.executeQuery(sql);
            rs.getMetaData();
            if( rs.next() ){
            	String typeIDvalue = rs.getString(typeIDName);
            	String prefixvalue= rs.getString(prefixName);
            	String verJudgevalue = rs.getString(verJudge);
            	if(typeIDvalue!=null){
            		prefix.setTypeID(typeIDvalue);
            	}
            	if(prefixvalue!=null){
            		prefix.setPrefix(prefixvalue);
            	}
            	if(verJudge!=null){
            		prefix.setVerJudge(verJudgevalue);
            	}
            }
            rs.close();
            st.close(); 
        } catch (Exception e) {
            Logger logger =LogFactory.getLogger("NETemplet");
            logger.error(e);
        }finally{
        	try {
				DBConnectionManager.getInstance().free(conn,st,rs);
			} catch (Exception e) {
			}
        }
        return prefix;
    }
    
	/**
	 * Returns the named column of the first row. It returns an empty string when there is no row,
	 * when the value is NULL, or when the query fails, and callers cannot tell these cases apart.
	 */
	public String executeQueryOneField(String sql,String FieldName){
        String result="";
        Connection conn = null;
        Statement st=null;
        ResultSet rs = null;
        try {
            conn = DBConnectionManager.getConnection();
			st = conn.createStatement();
			rs = st.executeQuery(sql);
			if (rs.next()) {
				String value = rs.getString(FieldName);
				if (value != null) {
					result = value;
				}
			}
            rs.close();
            st.close();
      
        } catch (Exception e) {
            Logger logger =LogFactory.getLogger("NETemplet");
            logger.error(e);
        }finally{
        	try {
				DBConnectionManager.getInstance().free(conn,st,rs);
			} catch (Exception e) {
			}
        }
        return result;
    }
    
    /**
     * Collects the non-null values of the given field from every row of the query.
     * 
     * @param sql
     * @param FieldName
     * @return Vector of the values read
     */
	public Vector executeQueryOneFieldTablesNameVector(String sql,String FieldName){
        Vector result = new Vector();
        Connection conn = null;
        Statement st=null;
        ResultSet rs = null;
        try {
            conn = DBConnectionManager.getConnection();
			st = conn.createStatement();
			rs = st.executeQuery(sql);
			// Values keep the result set order, and duplicates are kept.
			while (rs.next()) {
				String value = rs.getString(FieldName);
				if (value != null) {
						result.add(value);
				}
			}
            rs.close();
            st.close();
      
        } catch (Exception e) {
            Logger logger =LogFactory.getLogger("NETemplet");
            logger.error(e);
        }finally{
        	try {
				DBConnectionManager.getInstance().free(conn,st,rs);
			} catch (Exception e) {
			}
        }
        return result;
    }
    
    
    
	/**
	 * Unlike executeQueryOneFieldTablesNameVector, this adds NULL values as null elements, so the
	 * Vector size equals the row count. Errors go to the default logger instead of "NETemplet".
	 */
	public Vector executeQueryOneFieldVector(String sql,String FieldName){
        Connection conn = null;
        Statement st=null;
        ResultSet rs = null;
        Vector result =new Vector();
        try {
            conn = DBConnectionManager.getConnection();
            st =conn.createStatement();
            rs=st.executeQuery(sql);
            while( rs.next() ) {
            	result.add(rs.getString(FieldName));
            }
            rs.close();
            st.close();
        } catch (Exception e) {
            Logger logger =LogFactory.getDefaultLogger();
            logger.error(e);
        }finally{
        	try {
				DBConnectionManager.getInstance().free(conn,st,rs);
			} catch (Exception e) {
			}
        }
        return result;
    }
    
    
	/**
	 * Each row becomes a "CardInfo" child that holds the four fixed card columns under their own
	 * names. A NULL column is passed to setValue as null, and rows keep the query order.
	 */
	public ObjService executeQueryCardObjService(String sql)
    {
      ObjService CardInfoResult = new ObjService("result");
      
      Connection conn = null;
      Statement st = null;
      ResultSet rs = null;
      try
      {
        conn = DBConnectionManager.getConnection();
        st = conn.createStatement();
        rs = st.executeQuery(sql);
        while (rs.next())
        {
        	ObjService CardInfo = new ObjService("CardInfo");
        	CardInfo.setValue("CARD_ID", rs.getString("CARD_ID"));
        	CardInfo.setValue("CARD_TYPE_ID", rs.getString("CARD_TYPE_ID"));
        	CardInfo.setValue("CARD_NAME", rs.getString("CARD_NAME"));
        	CardInfo.setValue("CARD_TYPE_NAME", rs.getString("CARD_TYPE_NAME"));	
        	CardInfoResult.addContainedObject(CardInfo);
        }
        rs.close();
        st.close();
      }
      catch (Exception e)
      {
        Logger logger = LogFactory.getDefaultLogger();
        logger.error(e);
      }
      finally
      {
        try
        {
          DBConnectionManager.getInstance().free(conn, st, rs);
        }
        catch (Exception freeException)
        {
        }
      }
      return CardInfoResult;
    }
	/**
	 * Returns each row as a Vector of column strings in select order, starting with column 1, and
	 * NULLs stay as null entries. For example, two rows of three columns give a Vector of two
	 * Vectors, each of size three.
	 */
	public Vector executeQueryVector(String sql){
        Vector result =new Vector();
        
        Connection conn = null;
        Statement st=null;
        ResultSet rs = null;
        try {
            conn = DBConnectionManager.getConnection();
            st =conn.createStatement();
            rs=st.executeQuery(sql);
            ResultSetMetaData meta = rs.getMetaData();
            while( rs.next() ){
                Vector RowSet = new Vector();
               for (int i = 1; i <= meta.getColumnCount(); i++){
                    String value = rs.getString(i);
                    RowSet.add(value);
               }
               result.add(RowSet);
            }
            rs.close();
            st.close();
        } catch (Exception e) {
            Logger logger =LogFactory.getDefaultLogger();
            logger.error(e);
        }finally{
        	try {
				DBConnectionManager.getInstance().free(conn,st,rs);
			} catch (Exception e) {
			}
        }
        return result;
    }
    
        /**
         * Runs the SQL through executeUpdate. A true result means only that no exception occurred,
         * not that any row changed.
         */
        public boolean execute(String sql){
        boolean result=false;
        
        Connection conn = null;
        Statement st=null;
        try {
            conn = DBConnectionManager.getConnection();
            st =conn.createStatement();
            st.executeUpdate(sql);
            st.close();
            result=true;
        } catch (Exception e) {
            Logger logger =LogFactory.getLogger("NETemplet");
            logger.error(e);
            result =false;
        }finally{
        	try {
				// Null is passed for the result set because this path never opens one.
				DBConnectionManager.getInstance().free(conn,st,null);
			} catch (Exception e) {
			}
        }
        return result;
    }
        
        /**
         * Runs an update and returns the first generated key, 0 when none, or -1 on failure.
         */
        @SuppressWarnings("finally")
		public int executeAndGetKey(String sql){
            
            Connection conn = null;
            Statement st=null;
            int key=0;
            ResultSet rs=null;
            try {
                conn = DBConnectionManager.getConnection();
                st =conn.createStatement();
                st.executeUpdate(sql,st.RETURN_GENERATED_KEYS);
                rs=st.getGeneratedKeys();
                // Only the first column of the first key row is read, as an int. When the driver
                // returns no key row, key stays 0 even though the update ran.
                if(rs.next()){
                    key=rs.getInt(1);
                }
                st.close();
            } catch (Exception e) {
                Logger logger =LogFactory.getLogger("NETemplet");
                logger.error(e);
                // The value -1 marks a failed update or key read, which is distinct from the 0 for
                // "ran but no key".
                key=-1;
            }finally{
            	try {
    				DBConnectionManager.getInstance().free(conn,st,null);
    			} catch (Exception e) {
    				Logger logger =LogFactory.getLogger("NETemplet");
    				logger.error(e);
    				// This return inside finally overrides the key computed above, so a failure in
    				// free yields -1 even after a successful insert. This is why the finally
    				// warning is suppressed on the method.
    				return -1;
    			}
            }
            return key;
        }

}
