/*
 * Base type for table operators, plus factories that build them by reflection. Each operator holds
 * a command context, table info, panel info, a parent component and the first row-status MibNode
 * found by init, along with an error code and description that execute updates and getPrompt
 * reads. getOperator, getdefaultOperator and getRefreshOperator pick a class name from
 * configuration or a built-in default. Each then creates the operator with a no-argument
 * constructor and calls setParent, setCommandContext, setPanelInfo and init in that order.
 */
package com.velsano.ems.templet.client.operator;

import com.velsano.ems.templet.client.panel.SnmpMibNodePanel;
import com.velsano.ems.templet.client.panel.SnmpUnitPanel;
import com.velsano.ems.templet.client.util.Resource;
import com.velsano.ems.templet.util.DumpUtil;
import com.velsano.ems.templet.util.Utilities;
import com.velsano.ems.viewWork.command.CommandContext;
import com.velsano.ems.viewWork.tools.ObjResource;
import com.velsano.nms.platform.client.Poster;
import com.velsano.nms.platform.cnet.ObjService;

import java.awt.Component;
import java.util.Enumeration;
import java.util.Vector;

public abstract class Operator
{
	// operator type
	public static final String AddOperator = "AddOperator";

	/**
	 * These type names double as the child element names that configure an operator in table info
	 * and MibNode data.
	 */
	public static final String ModifyOperator = "ModifyOperator";

	public static final String DeleteOperator = "DeleteOperator";

	public static final String RefreshOperator = "RefreshOperator";
	
	public static final String GetOperator ="GetOperator";

	// update table error code & error desc
	protected String m_strErrCode = "-1";

	/**
	 * These defaults stand until execute stores a reply's values; reset restores them, while clear
	 * leaves them.
	 */
	protected String m_strErrDesc = "NETemplet Exception";

	// 系统上下文,主要从这取得PrivateData等参数
	protected CommandContext m_commandContext = null;

	// Table 中的 RowStatus 节点
	protected ObjService m_rowStatusNode = null;

	// 列表Table
	protected ObjService m_tableInfo = null;

	// SnmpUnitPanel 结构
	protected ObjService m_osPanelInfo = null;

	// Operation 父窗口
	protected Component m_parent = null;

	public boolean isPromptResult()
	{
		return true;
	}

	public String getErrCode()
	{
		return m_strErrCode;
	}

	/**
	 * Drops only the references; the error code and description survive for getPrompt.
	 */
	public void clear()
	{
		m_commandContext = null;
		m_rowStatusNode = null;
		m_tableInfo = null;
		m_osPanelInfo = null;
		m_parent = null;
	}

	public void setTableInfo(ObjService osTableInfo)
	{
		m_tableInfo = osTableInfo;
	}

	public void setPanelInfo(ObjService osPanelInfo)
	{
		m_osPanelInfo = osPanelInfo;
	}

	public void setParent(Component parent)
	{
		m_parent = parent;
	}

	public void setCommandContext(CommandContext context)
	{
		m_commandContext = context;
	}

	public ObjService returnRefreshOperationCondition()
	{
		return null;
	}

	public void reset()
	{
		m_strErrCode = "-1";
		m_strErrDesc = "NETemplet Exception";
	}

	public abstract ObjService execute(ObjService snmpData);

	public abstract String getPrompt();

	/**
	 * Init Operator.
	 * 
	 * @param commandContext
	 *            Platform' c_context
	 * @param tableInfo
	 *            The content is the MibNode.
	 */
	public void init(CommandContext commandContext, ObjService tableInfo,
			Component parent)
	{
		m_commandContext = commandContext;
		m_tableInfo = tableInfo;
		m_parent = parent;
		// Only the first MibNode accepted by isRowStatusMibNode is kept; if none matches, the
		// field keeps its previous value, null for a fresh instance.
		for (int i = 0; i < m_tableInfo.objectSize("MibNode"); i++)
		{
			ObjService mibNode = m_tableInfo.objectAt("MibNode", i);
			if (SnmpMibNodePanel.isRowStatusMibNode(mibNode))
			{
				m_rowStatusNode = mibNode;
				break;
			}
		}
	}

	public static final String SNMPRefreshOperator = "com.velsano.ems.templet.client.operator.RefreshOperator";
	public static final String DBRefreshOperator = "com.velsano.ems.templet.client.operator.db.DBRefreshOperator";
	/**
	 * The xml default is empty, so selecting it makes Class.forName fail below and the factory
	 * returns null.
	 */
	public static final String XMLRefreshOperator = "";

	// The refresh operator class is taken from the panel info, then from the
	// main table, and otherwise derived from the tables' single data source.
	public static Operator getRefreshOperator(SnmpUnitPanel parent)
	{
		String strOperatorClass = "";
		ObjResource osPanelInfo = parent.getPanelInfo();
		if (osPanelInfo.objectSize("RefreshOperator") > 0)
		{
			strOperatorClass = osPanelInfo.objectAt("RefreshOperator", 0)
					.getStringValue("Class");
		}
		// The panel's setting wins; the main table is consulted only when the panel gives no
		// class, and only if it has exactly one RefreshOperator child.
		if (strOperatorClass.equals(""))
		{
			Vector m_snmpMibTableInfoVector = parent.getTableInfoVector();

			// The first table counts as the main table; this runs outside the try, so an empty
			// vector's exception reaches the caller.
			ObjService mainTable = (ObjService) m_snmpMibTableInfoVector.get(0);

			if (mainTable.objectSize("RefreshOperator") == 1)
			{
				strOperatorClass = mainTable
						.objectAt("RefreshOperator", 0)
						.getStringValue("Class");
			}

		}

		if (strOperatorClass.equals(""))
		{
			Vector vDataSource = getTablesDataSource(parent
					.getTableInfoVector());
			// A default is chosen only when all MibNodes of all tables share one source; for
			// example, types "", "snmp" and "SNMP" all collapse to SNMP and select the SNMP
			// refresh operator.
			if (vDataSource.size() == 1)
			{
				String strDataSource = vDataSource.get(0).toString();
				if (strDataSource.equalsIgnoreCase("snmp"))
				{
					strOperatorClass = SNMPRefreshOperator;
				}
				else if (strDataSource.equalsIgnoreCase("db"))
				{
					strOperatorClass = DBRefreshOperator;
				}
				else if (strDataSource.equalsIgnoreCase("xml"))
				{
					strOperatorClass = XMLRefreshOperator;
				}
				else
				{
					Poster.error(parent, "数据源类型不正确，找不到默认的刷新操作员。");
				}
			}
			else
			{
				String info = "数据来源不唯一，NETemplet框架无法正确的读取数据，请编写刷新操作员类。\r\n";
				info += "查找到的数据来源有" + vDataSource;
				// The listed names are the upper-case keys from getTablesDataSource, so these
				// replacements turn them into readable descriptions for the dialog.
				info = info.replaceAll("DB", "数据库表");
				info = info.replaceAll("XML", "XML文件");
				info = info.replaceAll("SNMP", "支持SNMP的设备");
				Poster.error(parent, info);
			}
		}

		try
		{
			// After either error dialog the class name is still empty, so instantiation fails, the
			// exception is logged and null is returned.
			Operator operator = (Operator) Class.forName(strOperatorClass)
					.newInstance();
			operator.setParent(parent);
			operator.setCommandContext(parent.getCommandContext());
			operator.setPanelInfo(Utilities.ObjResource2ObjService(parent
					.getPanelInfo()));
			// Both the panel info and the table info are built from the panel info here, so init
			// searches the panel's MibNodes for the row-status node.
			operator.init(parent.getCommandContext(), Utilities
					.ObjResource2ObjService(parent.getPanelInfo()), parent);

			DumpUtil.debug("RefreshOperator [" + strOperatorClass
					+ "] construct...");
			return operator;
		}
		catch (Exception e)
		{
			DumpUtil.debug(e);
			return null;
		}
	}

	private static Vector getTablesDataSource(Vector vTableInfo)
	{
		Vector vDataSource = new Vector();
		// Its keys serve as a set, so each distinct upper-cased Type is stored once.
		ObjService osDataSource = new ObjService();
		for (int i = 0; i < vTableInfo.size(); i++)
		{
			ObjService osTableInfo = (ObjService) vTableInfo.get(i);
			for (int j = 0; j < osTableInfo.objectSize("MibNode"); j++)
			{
				ObjService osNode = osTableInfo.objectAt("MibNode", j);
				String strType = osNode.getStringValue("Type");
				// A MibNode with no Type counts as SNMP.
				if (strType.equals("")) strType = "snmp";
				strType = strType.toUpperCase();
				osDataSource.setValue(strType, "true");
			}
		}
		Enumeration e = osDataSource.Keys();
		while (e.hasMoreElements())
		{
			vDataSource.add(e.nextElement().toString());
		}
		return vDataSource;
	}

	public static Operator getOperator(CommandContext commandContext,
			ObjService snmpTableInfo, String type, Component parent)
	{
		Operator operator = null;
		try
		{
			String strOperatorClass = "";
			// A table-level child named after the type wins; otherwise the first row-status
			// MibNode supplies the class from an attribute of that name, overridden by the Class
			// of its single child of that name when exactly one exists.
			if (snmpTableInfo.objectSize(type) <= 0)
			{
				for (int i = 0; i < snmpTableInfo.objectSize("MibNode"); i++)
				{
					ObjService mibNode = snmpTableInfo.objectAt("MibNode", i);
					if (SnmpMibNodePanel.isRowStatusMibNode(mibNode))
					{
						strOperatorClass = mibNode.getStringValue(type);

						if (mibNode.objectSize(type) == 1)
						{
							strOperatorClass = mibNode.objectAt(type, 0)
									.getStringValue("Class");
						}
						break;
					}
				}
			}
			else
			{
				strOperatorClass = snmpTableInfo.objectAt(type, 0)
						.getStringValue("Class");
			}
			if (!strOperatorClass.equalsIgnoreCase(""))
			{
				DumpUtil.debug("Operator [" + strOperatorClass + "] construct...");
				operator = (Operator) Class.forName(strOperatorClass)
						.newInstance();
				operator.setParent(parent);
				operator.setCommandContext(commandContext);
				operator.setPanelInfo(snmpTableInfo);
				operator.init(commandContext, snmpTableInfo, parent);
				return operator;
			} // end if
			else
			{
				// With no class name found, the default depends on the table's Type.
				return getdefaultOperator(commandContext, snmpTableInfo, type,
						parent);
			}
		} // end try
		catch (Exception exception)
		{
			// Exceptions are only logged, and null is returned if the lookup or instantiation
			// failed.
			DumpUtil.debug(exception);
		} // end catch
		return operator;
	}

	/**
	 * 未编写特定的Operator类时，根据操作类型构造出默认operator DEFAULT[Table, List Only]
	 * 
	 * @param type
	 *            Operator type.
	 */
	protected static Operator
			getdefaultOperator(CommandContext commandContext,
					ObjService snmpTableInfo, String type, Component parent)
	{
		Operator operator = null;
		try
		{
			String strOperatorClass = "";
			String strTableType = snmpTableInfo.getStringValue("Type");
			// A list table gets the list operator whatever type is asked for; a table gets the
			// general add, modify or delete operator, matched without regard to case.
			if (strTableType.equalsIgnoreCase("list"))
			{
				strOperatorClass = "com.velsano.ems.templet.client.operator.ListTableOperator";
			}
			else if (strTableType.equalsIgnoreCase("table"))
			{
				if (type.equalsIgnoreCase("AddOperator"))
				{
					strOperatorClass = "com.velsano.ems.templet.client.operator.GeneralAddOperator";
				} // end if
				else if (type.equalsIgnoreCase("ModifyOperator"))
				{
					strOperatorClass = "com.velsano.ems.templet.client.operator.GeneralModifyOperator";
				} // end if
				else if (type.equalsIgnoreCase("DeleteOperator"))
				{
					strOperatorClass = "com.velsano.ems.templet.client.operator.GeneralDeleteOperator";
				} // end if
				else
				{
					DumpUtil.debug("cannot found operator type [" + type + "] .");
				}
			} // end else if
			else
			{
				DumpUtil.debug("cannot found table type [" + strTableType
						+ "] .");
			}
			// For any other type or table type the name stays empty, so Class.forName fails and
			// the catch returns null.
			DumpUtil.debug("Operator [" + strOperatorClass + "] construct...");
			operator = (Operator) Class.forName(strOperatorClass).newInstance();
			operator.setParent(parent);
			operator.setCommandContext(commandContext);
			operator.setPanelInfo(snmpTableInfo);
			operator.init(commandContext, snmpTableInfo, parent);
			return operator;
		} // end try
		catch (Exception exception)
		{
			DumpUtil.debug(exception);
		} // end catch
		return operator;
	}

	/**
	 * default operator return prompt.
	 * 
	 * @param strErrCode
	 *            Operation return value.
	 */
	public static String getDefaultPrompt(String strErrCode)
	{
		// Only "0" and "22" have their own messages; for example "22" gives the
		// SnmpRequestTimedOut text, while "-1" or any other code gives SNMP_SAVE_DATA_ERROR.
		if (strErrCode.equalsIgnoreCase("0"))
		{
			return Utilities.getResource(Resource.RESOURCE,
					"SNMP_SAVE_DATA_SUCCESS");
		} // end if
		else if (strErrCode.equalsIgnoreCase("22"))
		{
			return Utilities.getResource(Resource.RESOURCE,
					"SnmpRequestTimedOut");
		} // end if
		else
		{
			return Utilities
					.getResource(Resource.RESOURCE, "SNMP_SAVE_DATA_ERROR");
		} // end else
	}
}
