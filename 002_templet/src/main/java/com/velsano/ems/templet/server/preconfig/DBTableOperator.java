/*
 * Holds the DBTables of one data model, plus index columns shared by all of them, and builds the
 * SQL that reads or writes one device's rows across those tables. Reads join every table as
 * tmp_table1, tmp_table2 and so on, linked on INSTANCE and IRCNETNODEID, and filter on the node id
 * in tmp_table1. Writes copy the index columns into each table, get each table's URL from a
 * reflectively created class, and call DBTable.SetData per table. Tables and columns must be
 * registered first with AddDBTable, AddColumn and AddIndexColumn. Each public read or write
 * fetches the table prefix from PrefixQueue, but the cached join strings keep the prefix present
 * when they were first built.
 */
package com.velsano.ems.templet.server.preconfig;

import com.velsano.common.logging.LogFactory;
import com.velsano.common.logging.Logger;
import com.velsano.ems.templet.server.util.PrefixQueue;
import com.velsano.ems.templet.server.util.UrlClassQueue;
import com.velsano.ems.templet.util.PreConfigUtilities;
import com.velsano.ems.templet.util.newDBOperator;
import com.velsano.nms.platform.cnet.ObjService;

import java.util.Enumeration;
import java.util.Hashtable;

public class DBTableOperator 
{
	private Hashtable m_Tables;		//DB数据表对象,Key=TableName,Value=DB表对象
	private Hashtable m_IndexTables;//索引对象，Key=索引节点的物理节点，Value=DB列对象
	private String m_ListInstance = "";
	/**
	 * This field and the two below are built by AnalyseTableColumn on first use and then reused as
	 * they are.
	 */
	private String m_AllTableNames = "";
	private String m_ConditionString = "";
	private String m_AllColumnNames = "";
	private String m_TablePrefix = "";

	public DBTableOperator()
	{
		m_Tables = new Hashtable();
		m_IndexTables = new Hashtable();
	}

	public void finalize() throws Throwable 
	{

	}
	
	/**
	 *根据IRCNETNODEID参数到数据库里面把当前数据的模型下的所有表如表1,表2,..读出来,然后拼成一个大的sql语句去执行。
	 * @param IRCNETNODEID
	 * @return 查询结果的ObjService
	 */
	public ObjService GetTableData(String IRCNETNODEID)
	{
		//取得前缀
		m_TablePrefix = GetTablePrefix(IRCNETNODEID);

		// The condition string is either " " or ends in "AND ", so the node id test follows it
		// directly. For two tables the clause reads tmp_table1.INSTANCE=tmp_table2.INSTANCE AND
		// tmp_table1.IRCNETNODEID=tmp_table2.IRCNETNODEID AND  tmp_table1.IRCNETNODEID= 'n'.
		String mySql = "SELECT " + getAllColumnNames() 
		+ " FROM " + getAllTableNames() 
		+ " WHERE " + getConditionString() 
		+ " tmp_table1.IRCNETNODEID= '" +  escapeSql(IRCNETNODEID) +"'";
		
		//listInstance不为空时只查询对应的一行
		String listInstance = getListInstance();
		
		// When a list instance is set, the statement built above is discarded and only that row is
		// queried.
		if (listInstance!=null&&!listInstance.equals(""))
		{
			return GetTableRowData(IRCNETNODEID, listInstance);
		}
		else
		{		
			newDBOperator dbOperator = new newDBOperator();
			return dbOperator.executeQueryObjService(mySql);
		}
	}
	/**
	 *分页查询：读取STR_INSTANCE大于Instance的记录，最多PageSize条。
	 * @param Instance 起始设备实例
	 * @param PageSize 每页记录数
	 * @param IRCNETNODEID
	 * @return 查询结果的ObjService
	 */
	public ObjService GetTablePageData(String Instance,String PageSize,String IRCNETNODEID)
	{
		//取得前缀
		m_TablePrefix = GetTablePrefix(IRCNETNODEID);
		
		// Rows are ordered by the length of the formatted instance first and then by its text. For
		// a formatted start of length 2, the next page holds longer instances, or equal-length
		// ones that sort after it. A non-numeric PageSize makes parseInt throw before any query
		// runs.
		String Str_Instance = PreConfigUtilities.FormatInstance(Instance);
		int length = Str_Instance.length();
		
		String mySql = "SELECT " + getAllColumnNames() 
		+ " FROM " + getAllTableNames() 
		+ " WHERE " + getConditionString() 
		+ " tmp_table1.IRCNETNODEID= '" +  escapeSql(IRCNETNODEID) 
		+ "' AND ( LENGTH(tmp_table1.STR_INSTANCE) >"+length
		+ " OR ( LENGTH(tmp_table1.STR_INSTANCE)="+length
		+ " AND tmp_table1.STR_INSTANCE>'"+escapeSql(Str_Instance)+"')) ORDER BY LENGTH(tmp_table1.STR_INSTANCE),tmp_table1.STR_INSTANCE"
		+ " LIMIT "+Integer.parseInt(PageSize.trim());
		
		newDBOperator dbOperator = new newDBOperator();
		return dbOperator.executeQueryObjService(mySql);
	}
	/**
	 * 根据IRCNETNODEID参数到数据库里面把当前数据的模型下的所有表如表1,表2,..读出来,然后拼成一个大的sql语句去执行。
	 * 这里只返回一条记录的
	 * @param IRCNETNODEID 
	 * @return 查询结果的ObjService
	 */
	public ObjService GetTableRowData(String IRCNETNODEID, String Instance)
	{
		//取得前缀
		m_TablePrefix = GetTablePrefix(IRCNETNODEID);

		// Matches the raw INSTANCE column, not the formatted STR_INSTANCE.
		String mySql = "SELECT " + getAllColumnNames() 
				+ " FROM " + getAllTableNames() 
				+ " WHERE " + getConditionString() 
				+ " tmp_table1.IRCNETNODEID= '" +  escapeSql(IRCNETNODEID) +"' AND tmp_table1.INSTANCE='" + escapeSql(Instance) +"'";
		
		newDBOperator dbOperator = new newDBOperator();
		return dbOperator.executeQueryObjService(mySql);
	}

	public String getListInstance()
	{
		return m_ListInstance;
	}

	public void setListInstance(String newVal)
	{
		m_ListInstance = newVal;
	}

	/**
	 * 添加表
	 * @param dbTable 表对象
	 * @return 成功TRUE，失败FALSE
	 */
	public boolean AddDBTable(DBTable dbTable)
	{
		String strTableName = dbTable.getTableName();
		// A second table with the same name is rejected and false is returned.
		if (!(m_Tables.containsKey(strTableName))){
			m_Tables.put(strTableName, dbTable);
			return true;
		}
		return false;
	}


	/**
	 * 获取当前设备实例下数据表的url
	 * @param IRCNETNODEID 节点ID
	 * @param Instance 当前设备实例
	 * @return url的最大长度的URL
	 */
	public String getURLForPerConfigDownload(String IRCNETNODEID,String Instance){
		String resultURL = "";
		String URL = "";
		m_TablePrefix = GetTablePrefix(IRCNETNODEID);
		
		DBTable dbTable = null;
		DBTableColumn dbTableIndexColumn = null;
		
		//メインステップ:
		//DBTable中添加索引表中的索引列
		for (Enumeration e = m_Tables.elements(); e.hasMoreElements();)
		{
			dbTable = (DBTable)e.nextElement();
			
			// Repeated calls do not duplicate index columns, because DBTable.AddColumn ignores a
			// physical name it already holds.
			for (Enumeration indexE = m_IndexTables.elements() ; indexE.hasMoreElements();) 
			{
				dbTableIndexColumn = (DBTableColumn)(indexE.nextElement());
				dbTable.AddColumn(dbTableIndexColumn);
			}
			//带前缀的表名
			String tableName = m_TablePrefix + dbTable.getTableName();
			ObjService rowSet = dbTable.GetColumnObjService();
			InterfaceParam interfaceParam = new InterfaceParam(tableName,rowSet);
			URL = GetUrl(tableName, Instance, IRCNETNODEID, interfaceParam);
			
			//取长度最大的URL路径
			if(URL!=null && URL.length()>resultURL.length()){
				resultURL = URL;
			}
		}
		
		return resultURL;
	}
	

	/**
	 * 把当前数据保存到数据库<br>
	 * @param IRCNETNODEID 网管上的节点id
	 * @param Instance 设备Instance
	 * @return 成功TRUE，失败FALSE
	 */
	public boolean SetData(String IRCNETNODEID, String Instance)
	{
		String URL = "";
		m_TablePrefix = GetTablePrefix(IRCNETNODEID);

		//定义tableColumn对象
		DBTable dbTable = null;
		DBTableColumn dbTableIndexColumn = null;
		
		//メインステップ:
		//DBTable中添加索引表中的索引列
		for (Enumeration e = m_Tables.elements(); e.hasMoreElements();)
		{
			dbTable = (DBTable)e.nextElement();
			
			for (Enumeration indexE = m_IndexTables.elements() ; indexE.hasMoreElements();) 
			{
				dbTableIndexColumn = (DBTableColumn)(indexE.nextElement());
				dbTable.AddColumn(dbTableIndexColumn);
			}
			//带前缀的表名
			String tableName = m_TablePrefix + dbTable.getTableName();
			ObjService rowSet = dbTable.GetColumnObjService();
			InterfaceParam interfaceParam = new InterfaceParam(tableName,rowSet);
			URL = GetUrl(tableName, Instance, IRCNETNODEID, interfaceParam);
			
			// Processing stops at the first table that fails. Statements already executed for
			// earlier tables are not undone here.
			if(!dbTable.SetData(IRCNETNODEID,Instance, tableName, URL)){
				return false;
			}
		}
		
		return true;
	}

	/**
	 * Table名一覧文字列取得
	 */
	public String getAllTableNames()
	{
		if (m_AllTableNames.equals(""))
		{
			AnalyseTableColumn();
		}
		return m_AllTableNames;
	}

	/**
	 * Table间連結用のTblCondtion文字列取得
	 */
	public String getConditionString()
	{
		if (m_ConditionString.equals(""))
		{
			AnalyseTableColumn();
		}

		return m_ConditionString;
	}

	/**
	 * Table列対象取得
	 */
	public String getAllColumnNames()
	{
		if (m_AllColumnNames.equals(""))
		{
			AnalyseTableColumn();
		}
		return m_AllColumnNames;
	}

	/**
	 * Aliases are numbered from 1 in key enumeration order, and each table is linked only to the
	 * one before it. Three tables give INSTANCE equalities 1=2 and 2=3, then IRCNETNODEID
	 * equalities 1=2 and 2=3, each followed by "AND ". A single table gives " ".
	 */
	private void AnalyseTableColumn()
	{
		m_AllColumnNames = "*";

		String conditionString = "";
		int count = 1;
		for (Enumeration e = m_Tables.keys() ; e.hasMoreElements() ;) {

			String dbTableName = (String)(e.nextElement());
			// Only the last key goes without a trailing comma in the FROM list.
			if (e.hasMoreElements())
			{
				m_AllTableNames += m_TablePrefix+ dbTableName + " as tmp_table" + count +",";

				if (m_Tables.size() > 1)
				{
					if (count > 1)
					{
						m_ConditionString += "tmp_table" + (count -1)+".INSTANCE=tmp_table" + count + ".INSTANCE AND ";
						conditionString += "tmp_table" + (count -1)+".IRCNETNODEID=tmp_table" + count + ".IRCNETNODEID AND ";
					}
				}
				else
				{
					m_ConditionString = " ";
				}
			}
			else
			{
				m_AllTableNames = m_AllTableNames + m_TablePrefix+ dbTableName + " as tmp_table" + count;

				if (m_Tables.size() > 1)
				{
					if (count > 1)
					{
						m_ConditionString += "tmp_table" + (count -1)+".INSTANCE=tmp_table" + count + ".INSTANCE AND ";
						conditionString += "tmp_table" + (count -1)+".IRCNETNODEID=tmp_table" + count + ".IRCNETNODEID AND ";
					}
				}
				else
				{
					m_ConditionString = " ";
				}
			}
			count++;
		}

		//追加IRCNETNODEID的连接条件
		m_ConditionString +=conditionString;
	}

	/**
	 * 表Table列対象追加
	 * @param dbTableColumn 列对象
	 * @return 成功TRUE，失败FALSE
	 */
	public boolean AddColumn(DBTableColumn dbTableColumn)
	{
		String strTableName = dbTableColumn.getTableName();
		// Columns are routed by their table name; a column for an unregistered table is dropped
		// and false is returned.
		if (m_Tables.containsKey(strTableName))
		{
			DBTable dbTable = (DBTable)(m_Tables.get(strTableName));
			dbTable.AddColumn(dbTableColumn);

			return true;
		}

		return false;
	}

	/**
	 * DBTableインデックス列作成
	 */
	public boolean AddIndexColumn(DBTableColumn dbTableIndexColumn)
	{
		String strIndexName = dbTableIndexColumn.getPhysical();
		// The first index column per physical name is kept; later ones return false.
		if (!(m_IndexTables.containsKey(strIndexName)))
		{
			m_IndexTables.put(strIndexName, dbTableIndexColumn);
			return true;
		}
		return false;
	}

	/**
	 * Value设定
	 */
	public boolean SetPhysicasColumnValue(String Physicas,String Value)
	{
		return false;
	}

	/**
	 * Value取得
	 */
	public String GetPhysicasColumnValue(String Physicas)
	{
		return "";
	}

	/**
	 * Value设定
	 */
	public boolean SetLogicColumnValue(String Value,String Logic)
	{
		DBTableColumn dBTableColumn = null;

		// Only the first table whose column matches the logical name gets the value; matching
		// columns in later tables keep their old values.
		for (Enumeration e = m_Tables.elements() ; e.hasMoreElements() ;) 
		{
			DBTable dbTable = (DBTable)(e.nextElement());

			dBTableColumn = dbTable.GetColumnByLogic(Logic);

			if (dBTableColumn != null)
			{
				dBTableColumn.setValue(Value);
				return true;
			}
		}

		return false;
	}

	/**
	 * 判断当前的表名是否存在于DBTable模型中
	 * @param tableName 表名
	 * @return 成功TRUE，失败FALSE
	 */
	public boolean isExistDBTableName(String tableName)
	{
		return m_Tables.containsKey(tableName);
	}

	/**
	 * 取得数据库表前缀
	 * @param IRCNETNODEID 节点ID
	 * @return 数据库表前缀
	 */
	private String GetTablePrefix(String IRCNETNODEID){
		return PrefixQueue.GetInstance().GetPrefix(IRCNETNODEID).getPrefix();
	}

	/**
	 * 转义SQL字符串字面量中的特殊字符
	 */
	static String escapeSql(String value){
		if (value == null){
			return null;
		}
		// Backslashes are doubled and single quotes become two quotes, so O'Brien\ becomes
		// O''Brien\\. Null is passed back unchanged.
		return value.replace("\\", "\\\\").replace("'", "''");
	}
	
	private String GetUrl(String tableName,String Instance,String IRCNETNODEID,InterfaceParam clsInterfaceParam){
		
		try{
			
			//利用数据库表名，找到URL创建类
			String className = GetUrlClass(tableName);
			
			// The URL class is looked up by the prefixed table name; no class name means no URL.
			if (className == null || className.trim().equals("")){
				return "";
			}
			
			//利用反射，创建URL创建类的对象
			Class urlClass = Class.forName(className);
			// The class needs an accessible no-argument constructor and must implement
			// PreConfigParamIf. Any failure, including a failed cast, is logged and yields "".
			Object obj = urlClass.newInstance();
			
			PreConfigParamIf pcParameters = (PreConfigParamIf)obj;
			
			return pcParameters.getURL(Instance, IRCNETNODEID, clsInterfaceParam);
			
		}catch (Exception e){
			Logger logger = LogFactory.getLogger("NETemplet");
			logger.error(e);
			return "";
		}
	}
	
	
	/**
	 * 取得URL类名
	 * @param tableName 表名
	 * @return 返回URL类名
	 */
	private String GetUrlClass(String tableName){				
	
		return UrlClassQueue.GetInstance().GetUrlClass(tableName);
	}

}
