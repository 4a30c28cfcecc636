/*
 * Models one table column built from a MIB node ObjService: physical name, logical name, value,
 * write access, index flag and, for status nodes, the current status value plus the lists of
 * values meaning insert or delete. DBTable calls IsRowStatus and GetOperatorType to decide which
 * SQL to build. AnalysePhysical splits a "name.instance" physical string into the column name and
 * the list instance. The constructor taking only a table name and physical name leaves the logical
 * name, value and status fields at their defaults.
 */
package com.velsano.ems.templet.server.preconfig;

import com.velsano.common.logging.LogFactory;
import com.velsano.common.logging.Logger;
import com.velsano.ems.templet.util.ExtendNumberList;
import com.velsano.ems.templet.util.Utilities;
import com.velsano.nms.platform.cnet.ObjService;

public class DBTableColumn
{
	private String m_TableName = null;		//所属表名,构造函数初始化
	private String m_Physical = null;			//物理节点
	private String m_Logic = null;				//逻辑节点
	private String m_Value = null;				//对应的值
	private boolean m_blnWrite = false;			//读写属性
	/**
	 * Empty means the column is not a status column.
	 */
	private String m_RowStatus ="";				//RowStatus节点的值，决定了是插入还是删除
	/**
	 * Comma-separated status values; GetOperatorType tests them with substring matching.
	 */
	private String m_InsertRowValue = "";		//插入的标志位
	private String m_DeleteRowValue = "";		//删除的标志位
	private String m_ListInstance = "";			//行集类节点的原始Instance

	private boolean isIndex = false;			//是否是索引

	public DBTableColumn()
	{
	}

	public void finalize() throws Throwable 
	{

	}

	/**
	 * 构造函数<br>
	 * 调用 {@link #DBTableColumn(String, ObjService)} 构造方法创建对象（TableName 参数取值为空字符串）
	 * @param MibNode 初始化参数
	 */
	public DBTableColumn(ObjService MibNode)
	{
		// With an empty table name, DBTableOperator.AddColumn finds a table only if one was
		// registered under "".
		this("", MibNode);
	}

	/**
	 * 根据MibNode对象构建列对象
	 */
	public DBTableColumn(String TableName, ObjService MibNode)
	{
		m_TableName = TableName;
		// Parsing the physical string first keeps the ".instance" suffix out of m_Physical.
		AnalysePhysical(MibNode.getStringValue("Physics"));
		m_Logic = MibNode.getStringValue("Logic");
		m_Value = MibNode.getStringValue("Value");
		if (Utilities.isIndexNode(MibNode))
		{
			isIndex = true;
		}

		//读写
		if (MibNode.getStringValue("Access").equalsIgnoreCase("RWRITE"))
		{
			m_blnWrite = true;
		}
		else 
		{
			m_blnWrite = false;
		}

		//获取RowStatus中的标志位
		m_InsertRowValue = MibNode.getStringValue("InsertRowValue");
		m_DeleteRowValue = MibNode.getStringValue("DeleteRowValue");

		// Reset here so that only nodes flagged as status nodes report IsRowStatus true.
		m_RowStatus = "";
		if (MibNode.getStringValue("IsStatus").equalsIgnoreCase("true"))
		{
			AnalyseRowStatus(MibNode);
		}
	}

	/**
	 * 根据表名和物理节点构建列对象
	 */
	public DBTableColumn(String TableName, String Physical)
	{
		m_TableName = TableName;
		m_Physical = Physical;
	}
	
	/**
	 * 分析/取得RowStatus
	 */
	private boolean AnalyseRowStatus(ObjService MibNode)
	{
		try
		{
			//取得当前Status
			m_RowStatus = MibNode.getStringValue("Value");

			String syntaxName = MibNode.getStringValue("SyntaxName");

			// The two known syntaxes use fixed lists and ignore whatever insert and delete values
			// the node supplied.
			if (syntaxName.equals("RowStatus"))
			{
				//默认获取规则
				m_InsertRowValue = "4,5";
				m_DeleteRowValue = "6";
			}
			else if (syntaxName.equals("EntryStatus"))
			{
				//默认获取规则
				m_InsertRowValue = "2";
				m_DeleteRowValue = "4";
			}
			else
			{
				//其它
				String insertRowValue = MibNode.getStringValue("InsertRowValue");
				String deleteRowValue = MibNode.getStringValue("DeleteRowValue");

				//如果insertRowValue列表不为空，则进行insertRowValue的列表扩展
				if ((insertRowValue!=null) && !insertRowValue.equals("") && ExtendNumberList.isExtendNumberList(insertRowValue))
				{
					//分解列表
					String[] insertRowValueStr = ExtendNumberList.getNumberStringList(insertRowValue);
					for(int i=0;i<insertRowValueStr.length;i++)
					{
						// The last element gets no trailing comma; parts "1", "2", "3" add
						// "1,2,3".
						if (i==insertRowValueStr.length-1)
						{
							m_InsertRowValue += insertRowValueStr[i];
						}
						else
						{
							m_InsertRowValue += insertRowValueStr[i]+",";
						}
					}
				}

				//如果deleteRowValue列表不为空，则进行deleteRowValue的列表扩展
				if ((deleteRowValue!=null) && !deleteRowValue.equals("") && ExtendNumberList.isExtendNumberList(deleteRowValue))
				{
					//分解列表
					String[] deleteRowValueStr = ExtendNumberList.getNumberStringList(deleteRowValue);
					for(int i=0;i<deleteRowValueStr.length;i++)
					{
						if (i==deleteRowValueStr.length-1)
						{
							m_DeleteRowValue += deleteRowValueStr[i];
						}
						else
						{
							m_DeleteRowValue += deleteRowValueStr[i]+",";
						}
					}
				}
			}
		}
		catch (Exception e)
		{
			// The error is logged and false returned, and fields keep whatever was set before the
			// failure; the constructor ignores this return value.
			Logger logger = LogFactory.getLogger("NETemplet");
			logger.error(e);
			return false;
		}
		return true;
	}

	/**
	 * はRowStatusを持つかどうかを確認
	 */
	public boolean IsRowStatus()
	{
		//NOのケース
		if (m_RowStatus.equalsIgnoreCase(""))
		{
			return false;
		}

		return true;
	}

	public String GetOperatorType()
	{
		//RowStatusのValueはInsertRowValueに存在するときは
		if (m_InsertRowValue.indexOf(m_RowStatus) >= 0)
		{
			return "INSERT";
		}
		else if (m_DeleteRowValue.indexOf(m_RowStatus) >= 0)
		{
			return "DELETE";
		}
		else
		{	
			//其它情况 MODIFY
			return "UPDATE";	
		}

	}

	public String getLogic()
	{
		return m_Logic;
	}

	public String getTableName()
	{
		return m_TableName;
	}

	public String getPhysical()
	{
		return m_Physical;
	}

	public String getValue()
	{
		return m_Value;
	}

	/**
	 * Value访问控制
	 */
	public void setValue(String newVal)
	{
		m_Value = newVal;
	}

	/**
	 * 是否可写<br>
	 * true 可写<br>
	 * false 不可写
	 */
	public boolean isWritenable()
	{
		return m_blnWrite;
	}

	public String getListInstance()
	{
		return m_ListInstance;
	}

	/**
	 * 分析并赋予物理节点值及其对应的原始Instance/物理节点名
	 * 如 Physicas=a.b/M_ListInstance=b/M_Physical=a
	 * @param Physicas 所要分析的物理节点
	 */
	public void AnalysePhysical(String Physicas)
	{
		// Resets both fields before splitting, so calling it again never leaves a stale list
		// instance.
		m_Physical = Physicas;
		m_ListInstance = "";

		int pos = Physicas.indexOf(".");

		//有.
		if (pos>0)
		{
			m_ListInstance = Physicas.substring(pos+1, Physicas.length());
			m_Physical = Physicas.substring(0, pos);
		}
	}

}
