/*
 * Collects the column objects of one database table, keyed by physical node name, and turns them
 * into one SQL statement per SetData call. AddColumn stores a column and also takes state from it:
 * a row-status column sets the operation type, and each newly added column overwrites the list
 * instance. SetData uses that operation type to choose an INSERT, a DELETE or an INSERT ... ON
 * DUPLICATE KEY UPDATE. It converts each value with ValueConversion, quotes it with
 * DBTableOperator.escapeSql and runs the statement through newDBOperator. GetColumnByLogic and
 * GetColumnObjService read the same column map for lookups and to build a physical-name-to-value
 * RowSet.
 */
package com.velsano.ems.templet.server.preconfig;

import com.velsano.common.logging.LogFactory;
import com.velsano.common.logging.Logger;
import com.velsano.ems.templet.util.PreConfigUtilities;
import com.velsano.ems.templet.util.newDBOperator;
import com.velsano.nms.platform.cnet.ObjService;

import java.util.Enumeration;
import java.util.Hashtable;

public class DBTable {	
	/**
	 * Column order in the generated SQL follows the Hashtable's enumeration order, not insertion
	 * order. Column names and values still line up because one loop builds both lists.
	 */
	private Hashtable m_Columns = new Hashtable();			//DB列对象，Key=物理节点，Value=DB列对象
	/**
	 * Null or empty means upsert. Otherwise SetData compares it case-sensitively with "INSERT",
	 * "DELETE" and "UPDATE".
	 */
	private String m_OperatorType;							//操作类型
	private String m_TableName;								//表名
	private String m_ListInstance;							//行集类的原始Instance
	public DBTable()
	{
	}

	public void finalize() throws Throwable 
	{

	}
	/**
	 * 创建表
	 */
	public DBTable(String TableName)
	{
		m_TableName = TableName;
	}

	/**
	 * 添加表中的列
	 * @param dbTableColumn	列对象
	 * @return 成功TRUE，失败FALSE
	 */
	public boolean AddColumn(DBTableColumn dbTableColumn)
	{
		String strPhysical = dbTableColumn.getPhysical();
		// A column whose physical name is already present is ignored, so the first one added wins
		// and neither the operation type nor the list instance changes. The method still returns
		// true.
		if (!(m_Columns.containsKey(strPhysical))){
			m_Columns.put(strPhysical, dbTableColumn);
			// Only row-status columns set the operation type; if several are added, the last new
			// one decides.
			if (dbTableColumn.IsRowStatus()){
				SetOperatorType(dbTableColumn.GetOperatorType());
			}
			// Runs for every new column, so the list instance ends up as that of the last new
			// column, "" when its physical string had no dot suffix.
			setListInstance(dbTableColumn.getListInstance());
		}		
		
		
		return true;
	}

	/**
	 * 设置操作类型
	 * @param OperatorType 插入、删除、修改
	 * @return 成功TRUE，失败FALSE
	 */
	private boolean SetOperatorType(String OperatorType)
	{
		m_OperatorType = OperatorType;
		return true;
	}

	/**
	 * 设置表中的数据
	 * @param IRCNETNODEID 节点ID
	 * @param Instance 设备实例
	 * @param strAllTableNames 指定的表名
	 * @param URL URL内容
	 * @return 成功TRUE，失败FALSE
	 */
	public boolean SetData(String IRCNETNODEID, String Instance, String strAllTableNames,String URL)
	{
		String mySql=null;
		//OperatorType未设置则用UPDATE(ON DUPLICATE KEY UPDATE)的形式进行处理
		if (m_OperatorType == null || m_OperatorType.equals("")){
			// The four fixed columns come first: node id, raw instance, the instance as formatted
			// by PreConfigUtilities.FormatInstance, and the URL.
			mySql = "INSERT INTO " + strAllTableNames + " (IRCNETNODEID,INSTANCE,STR_INSTANCE,RS_URL,";
			String valueSql =" VALUES ('" + DBTableOperator.escapeSql(IRCNETNODEID) + "', '" + DBTableOperator.escapeSql(Instance) + "', '" + DBTableOperator.escapeSql(PreConfigUtilities.FormatInstance(Instance)) + "', '" + DBTableOperator.escapeSql(URL)+ "',";
			String updateSql ="";
			//属性值转换为DB值
			for(Enumeration e = m_Columns.elements(); e.hasMoreElements();)
			{
				DBTableColumn dbTableColumn = (DBTableColumn)e.nextElement();
				String physical = dbTableColumn.getPhysical();
				String value = dbTableColumn.getValue(); 
				// Conversion sees the raw text and is keyed by the prefixed table name and the
				// physical column name; escaping is applied to the converted result.
				String dbValue = DBTableOperator.escapeSql(ValueConversion.conToInDBValue(strAllTableNames, physical, value));
				
				// The last element closes both lists with ")" instead of a comma. For columns A=1
				// and B=2 this gives (IRCNETNODEID,INSTANCE,STR_INSTANCE,RS_URL,A,B) VALUES ('n',
				// 'i', 's', 'u', '1', '2') ON DUPLICATE KEY UPDATE A='1',B='2'.
				if (e.hasMoreElements()){
					mySql+=physical + ",";
					valueSql+=" '" + dbValue + "',";
					updateSql+=physical + "='"+dbValue+"',";
				}else{
					mySql+=physical + ")";
					valueSql+=" '" + dbValue + "')";
					updateSql+=physical+ "='"+dbValue+"'";
				}				
			}
			// The update part lists only the model columns, so an existing row keeps its stored
			// STR_INSTANCE and RS_URL.
			mySql+=valueSql+" ON DUPLICATE KEY UPDATE " + updateSql;
			
		}else{
			//INSERT 类型
			if (m_OperatorType.equals("INSERT")){
				mySql = "INSERT INTO " + strAllTableNames + " (IRCNETNODEID,INSTANCE,STR_INSTANCE,RS_URL,";
				String valueSql =" VALUES ('" + DBTableOperator.escapeSql(IRCNETNODEID) + "', '" + DBTableOperator.escapeSql(Instance) + "', '" + DBTableOperator.escapeSql(PreConfigUtilities.FormatInstance(Instance)) + "', '" + DBTableOperator.escapeSql(URL)+ "',";
				for(Enumeration e = m_Columns.elements(); e.hasMoreElements();)
				{
					DBTableColumn dbTableColumn = (DBTableColumn)e.nextElement();
					String physical = dbTableColumn.getPhysical();
					String value = dbTableColumn.getValue();
					String dbValue = DBTableOperator.escapeSql(ValueConversion.conToInDBValue(strAllTableNames, physical, value));
					if (e.hasMoreElements()){
						mySql+=physical + ",";
						valueSql+=" '" + dbValue + "',";
					}else{
						mySql+=physical + ")";
						valueSql+=" '" + dbValue + "')";
					}				
				}
				mySql+=valueSql;
			}else{
				//DELETE 类型
				if (m_OperatorType.equals("DELETE")){
					// A delete is keyed only on node id and raw instance; column values are not
					// used.
					mySql = "DELETE FROM " + strAllTableNames + " WHERE IRCNETNODEID='" + DBTableOperator.escapeSql(IRCNETNODEID) + "' AND INSTANCE='" + DBTableOperator.escapeSql(Instance) + "'";
				}else{
					//UPDATE 类型
					if (m_OperatorType.equals("UPDATE")){
						// UPDATE builds exactly the same upsert as the unset case above.
						mySql = "INSERT INTO " + strAllTableNames + " (IRCNETNODEID,INSTANCE,STR_INSTANCE,RS_URL,";
						String valueSql =" VALUES ('" + DBTableOperator.escapeSql(IRCNETNODEID) + "', '" + DBTableOperator.escapeSql(Instance) + "', '" + DBTableOperator.escapeSql(PreConfigUtilities.FormatInstance(Instance)) + "', '" + DBTableOperator.escapeSql(URL)+ "',";
						String updateSql ="";
						for(Enumeration e = m_Columns.elements(); e.hasMoreElements();)
						{	
							DBTableColumn dbTableColumn = (DBTableColumn)e.nextElement();
							String physical = dbTableColumn.getPhysical();
							String value = dbTableColumn.getValue();
							String dbValue = DBTableOperator.escapeSql(ValueConversion.conToInDBValue(strAllTableNames, physical, value));
							
							if (e.hasMoreElements()){
								mySql+=physical + ",";
								valueSql+=" '" + dbValue + "',";
								updateSql+=physical+ "='"+dbValue+"',";
							}else{
								mySql+=physical + ")";
								valueSql+=" '" + dbValue + "')";
								updateSql+=physical+ "='"+dbValue+"'";
							}
						}
						mySql+=valueSql+" ON DUPLICATE KEY UPDATE " + updateSql;
					}
				}
			}		
		}
		
		//DB构建与执行
		boolean result = false;
		try{
			// A new operator is created per call. Any exception is logged to the "NETemplet"
			// logger and reported as false; otherwise execute's own result is returned.
			newDBOperator dbOperator = new newDBOperator();
			result = dbOperator.execute(mySql);
		}catch (Exception e){
			Logger logger = LogFactory.getLogger("NETemplet");
			logger.error(e);
			return false;
		}
		return result;

	}


	/**
	 * OperatorType访问控制
	 */
	public void setOperatorType(String newVal)
	{
		// Public counterpart of SetOperatorType; calling it after AddColumn replaces the type
		// derived from a row-status column.
		m_OperatorType = newVal;
	}
	/**
	 * ListInstance访问控制
	 */
	public String getListInstance() 
	{
		return m_ListInstance;
	}

	/**
	 * ListInstance访问控制
	 */
	public void setListInstance(String newVal) 
	{
		m_ListInstance = newVal;
	}
	/**
	 * 返回表名
	 */
	public String getTableName()
	{
		return m_TableName;
	}

	/**
	 * 通过逻辑节点获得列对象
	 */
	public DBTableColumn GetColumnByLogic(String Logic)
	{
		// Matches the logical name case-insensitively and returns the first hit in enumeration
		// order, or null when none matches.
		for (Enumeration e = m_Columns.elements() ; e.hasMoreElements() ;) {
			DBTableColumn dBTableColumn = (DBTableColumn)(e.nextElement());
			if (dBTableColumn.getLogic().equalsIgnoreCase(Logic)){
				return dBTableColumn;
			}
		}
		return null;
	}
	/**
	 * 取得字段对应值的键值对对象
	 * @return
	 */
	public ObjService GetColumnObjService(){
		// Values are the raw, unconverted column values; DBTableOperator passes this set into
		// InterfaceParam for URL building.
		ObjService RowSet = new ObjService("RowSet");
		for (Enumeration e = m_Columns.elements() ; e.hasMoreElements() ;) {
			DBTableColumn dBTableColumn = (DBTableColumn)(e.nextElement());
			RowSet.setValue(dBTableColumn.getPhysical(), dBTableColumn.getValue());
		}
		return RowSet;
	}

}
