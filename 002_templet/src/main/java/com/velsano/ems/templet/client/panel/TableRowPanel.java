/*
 * Builds a Swing form for one row spread over one or more related tables, in add, modify or view
 * mode, and turns the user's input back into result objects. initSnmpTableRowPanel must run first.
 * It takes the rows, the selection and the table definitions from the owning SnmpTablePanel,
 * creates a checker per table, builds an SnmpMibNodePanel for each node it shows, gives the full
 * panel list to every checker, and lays the panels out. The panels are kept in one flat list and
 * also per table, where position j matches table j in m_mibTableInfo and element j of a row.
 * setValue fills the panels from a selected row, getValue and getAllValue gather one ObjService
 * per table, and checkUI validates the panels first and then the checkers.
 */
package com.velsano.ems.templet.client.panel;

import com.velsano.ems.templet.client.checker.Checker;
import com.velsano.ems.templet.client.collecter.TableIndexCollecter;
import com.velsano.ems.templet.client.util.IndexChanger;
import com.velsano.ems.templet.client.util.PanelUtilities;
import com.velsano.ems.templet.client.util.Resource;
import com.velsano.ems.templet.util.DumpUtil;
import com.velsano.ems.templet.util.Utilities;
import com.velsano.ems.viewWork.command.CommandContext;
import com.velsano.ems.viewWork.tools.ObjResource;
import com.velsano.nms.platform.client.Poster;
import com.velsano.nms.platform.cnet.ObjService;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

public class TableRowPanel extends JPanel
{
	/**
	 * Display modes: Add is 1, Modify is 2 and View is 3. The default m_showType of 0 matches none
	 * of them, so no panels are built for any other value.
	 */
	public final static int Add = 1;
	public final static int Modify = Add + 1;
	public final static int View = Modify + 1;

	// 所有的索引，在Add的时候使用
	protected Vector m_indexNodePanel = new Vector();
	// 所有的 MibNodePanel
	protected Vector m_mibNodePanel = new Vector();

	// 表中所有行的记录
	protected Vector m_tableRowSet = new Vector();
	// 用来保存已选择的元素，以便后面的MibNode设定期望值
	protected Vector m_selectedRowSet = new Vector();

	// 每个表对应的所有的 MibNodePanel 的集合
	protected Vector m_tableNodePanel = new Vector();
	// 每个表对应的 MibTable 集合
	protected Vector m_mibTableInfo = null;
	// 记录样式风格面板的大小
	protected Dimension m_preferredSize = new Dimension();

	/**
	 * Taken from the table panel during init; it is passed to the checkers, the node panels and
	 * the index collectors.
	 */
	protected CommandContext m_commandContext = null;
	protected ResourceBundle m_resourceBundle = null;
	// 所在的整个面板
	protected SnmpTablePanel m_tablePanel = null;
	// 面板配置信息
	protected ObjResource m_panelInfo = null;
	// 操作类型
	protected int m_showType = 0;
	// 当前行的索引实例
	protected String m_instance = "";
	// 检查器
	protected Vector<Checker> m_checkers = new Vector<Checker>();

	// 是否是批量修改
	protected boolean m_isBatchModify = false;

	/**
	 * Returns one of Add, Modify or View once initialised, and 0 before that.
	 */
	public int getDisplayType()
	{
		return m_showType;
	}

	/**
	 * Only logs. The panel holds no nodes until initSnmpTableRowPanel is called.
	 */
	public TableRowPanel()
	{
		super();
		DumpUtil.debug("[com.velsano.ems.templet.client.panel.TableRowPanel] constructed...");
	}

	public SnmpTablePanel getSnmpTablePanel()
	{
		return m_tablePanel;
	}

	/**
	 * Returns the live flat list in creation order, which is also the order used for grid layout
	 * and validation.
	 */
	public Vector getMibNodePanels()
	{
		return m_mibNodePanel;
	}

	/**
	 * The reference is replaced by init and again by setValue, so callers should fetch it after
	 * those calls.
	 */
	public Vector getSelectedRowSet()
	{
		return m_selectedRowSet;
	}

	/*****************************************************************************
	 * 作用：对所有非只读且有默认值的 SnmpMibNodePanel 调用它的 setDefaultValue 方法。
	 ****************************************************************************/

	public void defaultValue()
	{
		int itemCount = m_mibNodePanel.size();
		for (int i = 0; i < itemCount; i++)
		{
			SnmpMibNodePanel snmpMibNodePanel = (SnmpMibNodePanel) m_mibNodePanel.get(i);
			if (!(snmpMibNodePanel.isReadonlyMibNode(snmpMibNodePanel.getMibNode())))
			{

				String defaultValue = snmpMibNodePanel.getDefaultValue();
				// An empty string means no default is configured, so only nodes that have a
				// configured default are reset.
				if (!defaultValue.equals(""))
				{
					snmpMibNodePanel.setDefaultValue();
				}
			}
		}
	}

	/**
	 * The batch flag must be set before init, because initForModify reads it to drop nodes whose
	 * BatchModifyDisp is false.
	 */
	public boolean initSnmpTableRowPanelForModify(SnmpTablePanel tablePanel, boolean isBatchModify)
	{
		m_isBatchModify = isBatchModify;
		return initSnmpTableRowPanel(tablePanel, Modify);
	}

	/**
	 * Returns true whatever the mode-specific init returns, and runs the layout even when no
	 * panels were built.
	 */
	public boolean initSnmpTableRowPanel(SnmpTablePanel tablePanel, int type)
	{
		m_tablePanel = tablePanel;
		m_commandContext = m_tablePanel.getCommandContext();
		m_resourceBundle = m_commandContext.getCurrentResourceBundle();
		m_panelInfo = tablePanel.getPanelInfo();

		// 表中所有的行
		m_tableRowSet = tablePanel.getTableRowVector();

		m_selectedRowSet = tablePanel.getSelectedRow();

		m_mibTableInfo = m_tablePanel.getTableInfoVector();
		m_showType = type;
		// getChecker may return null for a table, so m_checkers can be shorter than the table list
		// and its indexes do not line up with table indexes.
		for (int i = 0; i < m_mibTableInfo.size(); i++)
		{
			// 定义 Table 内的 Checker
			Checker checker = Checker.getChecker(m_commandContext, (ObjService) m_mibTableInfo
					.get(i), this);
			if (checker != null)
			{
				m_checkers.add(checker);
			}

		}
		if (m_showType == View)
		{
			initForView();
		}
		else if (m_showType == Modify)
		{
			initForModify();
		}
		else if (m_showType == Add)
		{
			initForAdd();

		}

		// 定义 Checker 中的 snmpNodePanel
		for (int i = 0; i < m_checkers.size(); i++)
		{
			m_checkers.get(i).setMibNodePanelVector(m_mibNodePanel);
		}
		// initSytle reads table 0 outside its try block, so at least one table definition is
		// required.
		initSytle();
		DumpUtil.debug("initSnmpTableRowPanel() successed...");
		return true;
	}

	/*****************************************************************************
	 * 用于设定 Table 中所有的 MibNode 的已选择的 row 的值。
	 * 在修改，修改批量等的时候，选择出来的那一行的 元素的数据 需要赋值到每一个 MibNode 上去，然后用于设定期望值。 表的Row
	 * <ObjService> ，如果有 N 个表，就要有 N 个 元素。
	 ****************************************************************************/
	public boolean setValue(Vector row)
	{
		try
		{
			// The row needs one ObjService per table. With two tables, for example, row must hold
			// exactly two elements, or nothing is changed.
			if (row.size() != m_mibTableInfo.size())
			{
				DumpUtil.debug("RowSet count error, cannot setValue....");
				return false;
			}
			// Replacing the selection matters because getValue in Modify and View mode reads each
			// table's Instance from this vector.
			m_selectedRowSet = row;
			for (int j = 0; j < row.size(); j++)
			{

				Vector panelVector = (Vector) m_tableNodePanel.get(j);
				ObjService rowSet = (ObjService) row.get(j);
				// Only the first (main) table supplies the row's instance.
				if (j == 0)
				{
					m_instance = rowSet.getStringValue("Instance");
				}

				for (int i = 0; i < panelVector.size(); i++)
				{
					SnmpMibNodePanel snmpMibNodePanel = (SnmpMibNodePanel) panelVector.get(i);
					// Each panel gets the current row sets before its value is assigned.
					snmpMibNodePanel.setRowSet(m_tableRowSet, m_selectedRowSet);
					if (!snmpMibNodePanel.setValue(rowSet))
					{
						// Stops at the first panel that rejects its value. Panels filled earlier
						// keep their new values.
						return false;
					}
				}
			}
			return true;
		}
		catch (Exception e)
		{
			DumpUtil.debug(e);
			return false;
		}
	}

	/*****************************************************************************
	 * 作用：获得 Table 的数据， 只获得 Table 中有过改变了的值，从 MibNode 中获得相关数据。
	 ****************************************************************************/
	public Vector getValue()
	{
		// One result per table, in table order. Only changed nodes are included, except in Add
		// mode or for tables marked SaveAll.
		Vector tableRow = new Vector();

		for (int i = 0; i < m_tableNodePanel.size(); i++)
		{
			tableRow.add(getValue(i, false));
		}

		return tableRow;
	}

	/*****************************************************************************
	 * 作用：获得所有的 Table 数据，不管有没有改变，都全部获得，从 MibNode 中获得相关数据
	 ****************************************************************************/
	public Vector getAllValue()
	{
		Vector tableRow = new Vector();
		for (int i = 0; i < m_tableNodePanel.size(); i++)
		{
			tableRow.add(getValue(i, true));
		}
		return tableRow;
	}

	/*****************************************************************************
	 * 将所有改变过的数据保存到 MibNodePanel 上。
	 ****************************************************************************/
	public void saveToPanel()
	{
		try
		{
			// Only changed panels are saved. An exception is logged and ends the loop, so panels
			// after the failing one are not saved.
			int itemCount = m_mibNodePanel.size();
			for (int i = 0; i < itemCount; i++)
			{
				SnmpMibNodePanel snmpMibNodePanel = (SnmpMibNodePanel) m_mibNodePanel.get(i);
				if (snmpMibNodePanel.isChanged())
				{
					snmpMibNodePanel.saveToPanel();
				}
			}
		}
		catch (Exception e)
		{
			DumpUtil.debug(e);
		}

	}

	/**
	 * Builds the result for one table. ErrCode starts at 1 (nothing changed) and becomes 0 when
	 * there is data to return, 3 when no instance is known, or 4 when an added index already
	 * exists. A RowSet or AllRowSet carrying Instance is attached only on codes 0 and 1.
	 */
	protected ObjService getValue(int tableIndex, boolean bIsGetAllValue)
	{
		ObjService snmpMibTableInfo = (ObjService) m_mibTableInfo.get(tableIndex);
		boolean bIsTableSaveAll = false;
		// In Add mode there is no earlier value to compare against, so every non-index node is
		// sent.
		if (m_showType == Add || bIsGetAllValue
				|| snmpMibTableInfo.getStringValue("SaveAll").equalsIgnoreCase("true"))
			bIsTableSaveAll = true;
		Vector tableNodePanel = (Vector) m_tableNodePanel.get(tableIndex);
		Vector indexPanel = (Vector) m_indexNodePanel.get(tableIndex);
		ObjService resultObject = new ObjService("Result Object");

		resultObject.setValue("ErrCode", "1");
		resultObject.setValue("ErrDesc", "Not found changed node ...");
		try
		{
			ObjService rowSet = new ObjService();
			if (bIsGetAllValue)
				rowSet.setClsName("AllRowSet");
			else
				rowSet.setClsName("RowSet");
			int changedCount = 0;
			Vector mibNodeValue = new Vector();
			for (int i = 0; i < tableNodePanel.size(); i++)
			{
				SnmpMibNodePanel snmpMibNodePanel = (SnmpMibNodePanel) tableNodePanel.get(i);
				// 获得那些改变过的数据的数值
				if ((snmpMibNodePanel.isChanged() || bIsTableSaveAll)
						&& (!snmpMibNodePanel.isIndexNode()))
				{
					// Index nodes are never sent as column values, because they are carried in
					// Instance.
					changedCount++;
					ObjService value = snmpMibNodePanel.getValue();
					String nodeName = value.getStringValue("NodeName");
					String nodeValue = value.getStringValue("NodeValue");
					rowSet.setValue(nodeName, nodeValue);
				}
			}

			// changeIndex becomes the row's Instance. For secondary tables in Add mode it can
			// differ from the main m_instance.
			String changeIndex = "";
			// 对于增加判断，要判断 instance 是否相同的
			if (m_showType == Add)
			{
				// Only the first table's index panels build the instance. Later tables derive
				// theirs from m_instance, so table 0 must be processed first, as the loops in
				// getValue() and getAllValue() do.
				if (tableIndex == 0)
				{
					String instance = "";
					int mibNodeCount = indexPanel.size();
					for (int i = 0; i < mibNodeCount; i++)
					{
						ObjService indexNodeValue = new ObjService("IndexValue");
						SnmpMibNodePanel snmpMibNodePanel = (SnmpMibNodePanel) indexPanel.get(i);
						ObjService mibNode = snmpMibNodePanel.getMibNode();

						String subIndex = snmpMibNodePanel.getIndexValue();
						String typeString = mibNode.getStringValue("TypeString");
						String syntaxName = mibNode.getStringValue("SyntaxName");
						String strIsAddLength = mibNode.getStringValue("AddLength");
						indexNodeValue.setValue("Logic", snmpMibNodePanel.getLogicName());
						indexNodeValue.setValue("Value", subIndex);
						String dotInstance = subIndex;
						// A MAC address becomes decimal octets parsed as base 16. For example,
						// "00:1A:FF" gives "0.26.255".
						if (syntaxName.equalsIgnoreCase("MacAddress"))
						{
							dotInstance = "";
							String subValueList[] = Utilities.StringSplit(subIndex, ':');
							for (int j = 0; j < subValueList.length; j++)
							{
								if (j != (subValueList.length - 1))
								{
									int tempValue = Integer.parseInt(subValueList[j], 16);
									dotInstance += "" + tempValue + ".";
								}
								else
								{
									int tempValue = Integer.parseInt(subValueList[j], 16);
									dotInstance += "" + tempValue;
								}
							}
						}

						// For STRING, each character becomes its character code: "ab" gives
						// "97.98". When AddLength is "true", the length is put in front, giving
						// "2.97.98". Any other non-empty value encodes the characters without the
						// length.
						if (!strIsAddLength.equals(""))
						{
							// 设定了 AddLength
							if (typeString.equalsIgnoreCase("STRING"))
							{
								dotInstance = "";
								for (int j = 0; j < subIndex.length(); j++)
								{
									if (j != (subIndex.length() - 1))
									{
										dotInstance += "" + (int) subIndex.charAt(j) + ".";
									}
									else
									{
										dotInstance += "" + (int) subIndex.charAt(j);
									}
								}
								if (strIsAddLength.equals("true"))
									dotInstance = "" + subIndex.length() + "." + dotInstance;
							}
							else if (typeString.equalsIgnoreCase("OBJID"))
							{
								dotInstance = "";
								//去掉前者和后者的.符号
								subIndex = subIndex.trim();
								if (subIndex.startsWith("."))
								{
									subIndex = subIndex.substring(".".length());
								}
								if (subIndex.endsWith("."))
								{
									subIndex = subIndex.substring(0, subIndex.length() - 1);
								}

								dotInstance = subIndex;
								if (strIsAddLength.equals("true"))
								{
									String temp[] = Utilities.StringSplit(dotInstance, '.');
									dotInstance = "" + temp.length + "." + dotInstance;
								}
							}
						}
						indexNodeValue.setValue("IndexValue", dotInstance);
						// Sub-indexes are joined with dots. For example, "5" and "97.98" give
						// "5.97.98".
						if (i != mibNodeCount - 1)
						{
							instance = instance + dotInstance + ".";
						}
						else
						{
							instance += dotInstance;
						}
						// Each index node's logic name, raw value and encoded IndexValue go into
						// the result alongside the RowSet.
						resultObject.addContainedObject(indexNodeValue);
					}
					// Stored in the field so that the calls for the secondary tables, and the
					// duplicate check below, use it.
					m_instance = instance;
					changeIndex = m_instance;
				}
				else
				{
					//IndexChanger
					try
					{
						// The changer gets only the main instance. Table n uses IndexChanger entry
						// n-1 of the panel info. Any exception, including a missing entry, falls
						// back to the main instance.
						ObjService osMainTable = new ObjService("RowSet");
						osMainTable.setValue("Instance", m_instance);
						IndexChanger changer = IndexChanger.getInstanceChanger(m_tablePanel, m_panelInfo
								.objectAt("IndexChanger", (tableIndex - 1)));
						changeIndex = changer.changeIndex(osMainTable, m_tableRowSet);
					}
					catch (Exception e)
					{
						changeIndex = m_instance;
					}
				}

				// Compares the main instance, ignoring case, with this table's Instance in every
				// existing row. A match shows a message and returns code 4 without a RowSet.
				for (int l = 0; l < m_tableRowSet.size(); l++)
				{
					Vector tableVector = (Vector) m_tableRowSet.get(l);
					ObjService tableRow = (ObjService) tableVector.get(tableIndex);
					if (tableRow.getStringValue("Instance").equalsIgnoreCase(m_instance))
					{
						Poster.info(this, Utilities.getResource(Resource.RESOURCE,
								"TABLEINDEX_ALREADY_EXISTS"));
						resultObject.setValue("ErrCode", "4");
						resultObject.setValue("ErrDesc",
								"Table Row Index is exists...");

						return resultObject;
					}
				}
				// 没有需要保存的非索引节点
				if (changedCount == 0)
				{
					// A row made only of index nodes still succeeds, because the index alone
					// creates the row.
					resultObject.setValue("ErrCode", "0");
					resultObject.setValue("ErrDesc", "全部是索引节点");
				}

			}
			else
			{
				// In Modify and View the instance comes from the selected row's element for this
				// table, and it also overwrites m_instance.
				ObjService row = (ObjService) m_selectedRowSet.get(tableIndex);
				changeIndex = row.getStringValue("Instance");
				m_instance = changeIndex;
			}
			// Code 3 returns without a RowSet, so callers cannot act on a row they cannot address.
			if (m_instance.equals(""))
			{
				resultObject.setValue("ErrCode", "3");
				resultObject.setValue("ErrDesc", "Table Row Index not found...");

				return resultObject;
			}
			rowSet.setValue("Instance", changeIndex);
			resultObject.addContainedObject(rowSet);
			// In Modify with nothing changed, ErrCode stays 1, but the RowSet with Instance is
			// still attached.
			if (changedCount != 0)
			{
				resultObject.setValue("ErrCode", "0");
				resultObject.setValue("ErrDesc",
						"返回 [" + changedCount + "] 个节点的数据.");
			}
			DumpUtil.debug(resultObject);
			return resultObject;
		}
		catch (Exception e)
		{
			DumpUtil.debug(e);
			// Returns whatever has been built so far, normally still ErrCode 1.
			return resultObject;
		}
	}

	/**
	 * 作用：检查数据是否正确。
	 */
	public boolean checkUI()
	{
		DumpUtil.debug("------> TableRowPanel.checkUI()...");
		try
		{
			// Node panels are checked first, in flat-list order, stopping at the first invalid
			// one. The table checkers run only if every node passes.
			int itemCount = m_mibNodePanel.size();
			for (int i = 0; i < itemCount; i++)
			{
				SnmpMibNodePanel snmpMibNodePanel = (SnmpMibNodePanel) m_mibNodePanel.get(i);
				boolean bIsValid = false;
				if (snmpMibNodePanel.isUseExtendSytle())
				{
					// The extended-style check fills osResult, which is only logged here. The
					// boolean alone decides the outcome.
					ObjService osResult = new ObjService();
					bIsValid = snmpMibNodePanel.checkUI(osResult);
					DumpUtil.debug(osResult);
				}
				else
				{
					bIsValid = snmpMibNodePanel.checkUI();
				}
				if (!bIsValid)
				{
					return false;
				}
			}
			for (int i = 0; i < m_checkers.size(); i++)
			{
				// Each checker validates against all existing rows and all panels, for example to
				// catch duplicate values across rows.
				if (!m_checkers.get(i).isValid(m_tableRowSet, m_mibNodePanel))
				{
					return false;
				}
			}

			return true;
		}
		catch (Exception e)
		{
			DumpUtil.debug(e);
			return false;
		}

	}

	/**********************************************************************************
	 * 作用 ：判断是否有任何 SnmpMibNodePanel 的数据有过改变，主要用于修改，修改批量等
	 ***********************************************************************************/
	public boolean isChanged()
	{

		try
		{
			// Returns true at the first changed panel. An exception counts as unchanged.
			int itemCount = m_mibNodePanel.size();
			for (int i = 0; i < itemCount; i++)
			{
				SnmpMibNodePanel snmpMibNodePanel = (SnmpMibNodePanel) m_mibNodePanel.get(i);
				if (snmpMibNodePanel.isChanged())
				{
					return true;
				}
			}

			return false;
		}
		catch (Exception e)
		{
			DumpUtil.debug(e);
			return false;
		}
	}

	public Dimension getPanelSize()
	{
		// Returns the layout's minimum size, not m_preferredSize.
		return getMinimumSize();
	}

	/**
	 * 作用：将所有的 MibNodePanel 按 GridBagLayout 添加到面板上，并计算面板的大小。
	 */

	public ObjService initSytle()
	{
		DumpUtil.debug("initSytle start....................................");
		ObjService result = new ObjService("Result");
		// Layout uses only the first table's Column, width, interval and Height settings, even
		// when several tables contribute panels.
		ObjService snmpMibTableInfo = (ObjService) m_mibTableInfo.get(0);

		try
		{
			int panelHeight = 0;
			setBorder(BorderFactory.createEtchedBorder());

			int columnCount = snmpMibTableInfo.getIntValue("Column");

			// A missing or zero Column becomes 1, which also prevents division by zero below.
			if (columnCount == 0)
				columnCount = 1;

			int iLabelWidth = PanelUtilities.getIntegerWidth(m_commandContext, snmpMibTableInfo,
					"LabelWidth", "200");
			int iValueWidth = PanelUtilities.getIntegerWidth(m_commandContext, snmpMibTableInfo,
					"ValueWidth", "200");

			//宽度计算
			m_preferredSize.width = columnCount
					* ((4 + iLabelWidth + iValueWidth + snmpMibTableInfo
							.getIntValue("XInterval")
							* 3));

			DumpUtil.debug("--------------m_preferredStylePanelSize.width is : "
					+ m_preferredSize.width);
			setLayout(new GridBagLayout());
			GridBagConstraints gridBagConstraints = new GridBagConstraints();

			int mibNodeCount = m_mibNodePanel.size();
			// Rows are counted with integer division. For example, 5 nodes in 2 columns count as 2
			// rows; with Height 20 and YInterval 3 that gives 2*(20+(3+2)*2) = 60.
			m_preferredSize.height = (mibNodeCount / columnCount)
					* (snmpMibTableInfo.getIntValue("Height") + (snmpMibTableInfo
							.getIntValue("YInterval") + 2)
							* 2);

			for (int i = 0; i < mibNodeCount; i++)
			{
				SnmpMibNodePanel snmpMibNodePanel = (SnmpMibNodePanel) m_mibNodePanel.get(i);
				// Panels fill the grid left to right, then top to bottom. Node 3 with 2 columns
				// lands at x 1, y 1. Reusing one constraints object works because GridBagLayout
				// keeps its own copy on each add.
				gridBagConstraints.gridx = i % columnCount;
				gridBagConstraints.gridy = i / columnCount;
				add(snmpMibNodePanel, gridBagConstraints);
			}
			result.setValue("ErrCode", "0");
			result.setValue("ErrDesc", "Init Panel Successed.");
			return result;
		}
		catch (Exception e)
		{
			DumpUtil.debug(e);
			result.setValue("ErrCode", "1");
			result.setValue("ErrDesc", "Init Panel UnSuccessed.");
			return result;
		}
	}

	private boolean initForView()
	{
		// Only m_tableNodePanel is cleared. The flat list and the index list are appended to, so
		// init is meant to run once per panel.
		m_tableNodePanel.clear();
		for (int c = 0; c < m_mibTableInfo.size(); c++)
		{
			Vector panelVector = new Vector();
			Vector indexPanelVector = new Vector();
			ObjService snmpMibTableInfo = (ObjService) m_mibTableInfo.get(c);
			snmpMibTableInfo.getStringValue("Name");
			// 判断该表类型，如果是列表的话，则不应该在这里实现。
			String tableType = snmpMibTableInfo.getStringValue("Type");
			// A list-type table stops the build and returns false, leaving the panels of earlier
			// tables in place.
			if (tableType.equalsIgnoreCase("list"))
			{
				DumpUtil.debug("SnmpTableRowPanel cannot init list table...");
				return false;
			}

			int mibNodeCount = snmpMibTableInfo.objectSize("MibNode");

			// 将 Table 定义的有关 属性，如一行有多少个等，传递到 MibTable 当中。
			ObjService tableInfo = new ObjService();
			// tableInfo shares the table definition's hashtable, so the node panels can read
			// table-level attributes.
			tableInfo.setCurrentHashtable(snmpMibTableInfo.getCurrentHashtable());
			tableInfo.setClsName("MibTable");
			for (int i = 0; i < mibNodeCount; i++)
			{
				SnmpMibNodePanel snmpMibNodePanel = null;
				ObjService mibNode = (ObjService) snmpMibTableInfo.objectAt(
						"MibNode", i);

				if (SnmpMibNodePanel.isHide(mibNode))
				{
					continue;
				}

				// 不是索引，或是在第一个表的时候。
				if ((SnmpMibNodePanel.isIndexMibNode(mibNode) && c != 0))
				{
					continue;
				}
				if (mibNode.getStringValue("HideColum").equalsIgnoreCase("true"))
					continue;

				// A clone is made so that removing the button operator does not change the shared
				// node definition.
				ObjService viewMibNode = mibNode.clone();

				if (viewMibNode.objectSize("ButtonOperator") > 0)
				{
					viewMibNode.remove("ButtonOperator");
				}

				snmpMibNodePanel = SnmpMibNodePanel.getSnmpMibNodePanel(viewMibNode);
				snmpMibNodePanel.setParentComponent(this);
				snmpMibNodePanel.setSnmpUnitPanelID(m_tablePanel.getSnmpUnitPanelID());

				// 设置对应的 对应的Table的参数，有很多的可以在 Table 那里去获得相关的数据
				snmpMibNodePanel.setTableInfo(tableInfo);
				snmpMibNodePanel.initSnmpMibNodePanel(m_commandContext, viewMibNode, m_mibNodePanel);
				snmpMibNodePanel.setRowSet(m_tableRowSet, m_selectedRowSet);

				// View mode makes every panel read-only.
				snmpMibNodePanel.setReadonly(true);
				m_mibNodePanel.add(snmpMibNodePanel);
				panelVector.add(snmpMibNodePanel);
				if (SnmpMibNodePanel.isIndexMibNode(mibNode))
				{
					indexPanelVector.add(snmpMibNodePanel);
				}
			}
			m_indexNodePanel.add(indexPanelVector);
			m_tableNodePanel.add(panelVector);
		}
		return true;

	}

	private boolean initForModify()
	{

		m_tableNodePanel.clear();
		for (int c = 0; c < m_mibTableInfo.size(); c++)
		{
			Vector panelVector = new Vector();
			Vector indexPanelVector = new Vector();
			ObjService snmpMibTableInfo = (ObjService) m_mibTableInfo.get(c);
			snmpMibTableInfo.getStringValue("Name");
			// 判断该表类型，如果是列表的话，则不应该在这里实现。
			String tableType = snmpMibTableInfo.getStringValue("Type");
			if (tableType.equalsIgnoreCase("list"))
			{
				DumpUtil.debug("SnmpTableRowPanel cannot display list table...");
				return false;
			}
			int mibNodeCount = snmpMibTableInfo.objectSize("MibNode");

			// 将 Table 定义的有关 属性，如一行有多少个等，传递到 MibTable 当中。
			ObjService tableInfo = new ObjService();
			tableInfo.setCurrentHashtable(snmpMibTableInfo.getCurrentHashtable());
			tableInfo.setClsName("MibTable");

			for (int i = 0; i < mibNodeCount; i++)
			{
				SnmpMibNodePanel snmpMibNodePanel = null;
				ObjService mibNode = (ObjService) snmpMibTableInfo.objectAt(
						"MibNode", i);
				//对于设定为RowStatus节点是不管的
				if (SnmpMibNodePanel.isRowStatusMibNode(mibNode))
				{
					continue;
				}
				// 不是索引，或是在第一个表的时候。
				if ((SnmpMibNodePanel.isIndexMibNode(mibNode) && c != 0))
				{
					continue;
				}
				//只读节点只在是索引或 ModifyDisp 为 show 时显示
				if (SnmpMibNodePanel.isReadonlyMibNode(mibNode) && !SnmpMibNodePanel.isIndexMibNode(mibNode) && 
						!mibNode.getStringValue("ModifyDisp").equalsIgnoreCase("show")){
					continue;
				}

				if ((mibNode.getStringValue("ModifyDisp").equalsIgnoreCase("false")))
				{
					continue;
				}
				if (mibNode.getStringValue("BatchModifyDisp").equalsIgnoreCase("false") && m_isBatchModify)
				{
					continue;
				}

				if (SnmpMibNodePanel.isHide(mibNode))
				{
					continue;
				}
				snmpMibNodePanel = SnmpMibNodePanel.getSnmpMibNodePanel(mibNode);
				snmpMibNodePanel.setSnmpUnitPanelID(m_tablePanel.getSnmpUnitPanelID());
				snmpMibNodePanel.setParentComponent(this);

				// 设置对应的 对应的Table的参数，有很多的可以在 Table 那里去获得相关的数据
				snmpMibNodePanel.setTableInfo(tableInfo);
				//索引直接设定为不可输入
				if (mibNode.getStringValue("IsIndex").equalsIgnoreCase("true"))
				{
					ObjService viewMibNode = mibNode.clone();

					if (viewMibNode.objectSize("ButtonOperator") > 0)
					{
						viewMibNode.remove("ButtonOperator");
					}

					snmpMibNodePanel.initSnmpMibNodePanel(m_commandContext, viewMibNode,
							m_mibNodePanel);
					snmpMibNodePanel.setReadonly(true);
				}
				else
				{
					snmpMibNodePanel.initSnmpMibNodePanel(m_commandContext, mibNode, m_mibNodePanel);
				}
				snmpMibNodePanel.setRowSet(m_tableRowSet, m_selectedRowSet);
				// Registering the checkers as change listeners lets them react while the user
				// edits.
				for (int j = 0; j < m_checkers.size(); j++)
				{
					snmpMibNodePanel.addNodeValueChangeListener(m_checkers.get(j));
				}

				m_mibNodePanel.add(snmpMibNodePanel);
				panelVector.add(snmpMibNodePanel);
				if (SnmpMibNodePanel.isIndexMibNode(mibNode))
				{
					indexPanelVector.add(snmpMibNodePanel);
				}
			}

			m_indexNodePanel.add(indexPanelVector);
			m_tableNodePanel.add(panelVector);
		}

		return true;
	}

	/*
	 * 根据mib 中的配置，构造对应的 SnmpMibNodePanel
	 */
	private boolean initForAdd()
	{
		m_tableNodePanel.clear();
		for (int c = 0; c < m_mibTableInfo.size(); c++)
		{
			Vector panelVector = new Vector();
			Vector indexPanelVector = new Vector();

			ObjService snmpMibTableInfo = (ObjService) m_mibTableInfo.get(c);
			snmpMibTableInfo.getStringValue("Name");

			// 判断该表类型，如果是列表的话，则不应该在这里实现。
			String tableType = snmpMibTableInfo.getStringValue("Type");
			if (tableType.equalsIgnoreCase("list"))
			{
				DumpUtil.debug("SnmpTableRowPanel cannot display list table...");
				return false;
			}

			// 将 Table 定义的有关 属性，如一行有多少个等，传递到 MibTable 当中。
			ObjService tableInfo = new ObjService();
			tableInfo.setCurrentHashtable(snmpMibTableInfo.getCurrentHashtable());
			tableInfo.setClsName("MibTable");

			int mibNodeCount = snmpMibTableInfo.objectSize("MibNode");
			for (int i = 0; i < mibNodeCount; i++)
			{
				SnmpMibNodePanel snmpMibNodePanel = null;
				ObjService mibNode = (ObjService) snmpMibTableInfo.objectAt(
						"MibNode", i);

				// RowStatus 节点不显示
				if ((SnmpMibNodePanel.isRowStatusMibNode(mibNode)))
				{
					continue;
				}

				if ((SnmpMibNodePanel.isIndexMibNode(mibNode) && c != 0))
				{
					continue;
				}
				if ((SnmpMibNodePanel.isReadonlyMibNode(mibNode) && !SnmpMibNodePanel
						.isIndexMibNode(mibNode)))
				{
					continue;
				}
				if ((SnmpMibNodePanel.isHide(mibNode) && !SnmpMibNodePanel.isIndexMibNode(mibNode)))
				{
					continue;
				}
				// AddDisp 为 false 的节点在增加时不显示
				if (mibNode.getStringValue("AddDisp").equalsIgnoreCase("false"))
				{
					continue;
				}
				// 临时设为可写以构造可输入的面板，之后恢复原有的 Access
				String strAccess = mibNode.getStringValue("Access");
				mibNode.setValue("Access", "rwrite");
				snmpMibNodePanel = SnmpMibNodePanel.getSnmpMibNodePanel(mibNode);
				// Restored at once so that the shared definition keeps its Access for later uses.
				mibNode.setValue("Access", strAccess);
				snmpMibNodePanel.setParentComponent(this);
				// 设置对应的 对应的Table的参数，有很多的可以在 Table 那里去获得相关的数据
				snmpMibNodePanel.setTableInfo(tableInfo);

				snmpMibNodePanel.initSnmpMibNodePanel(m_commandContext, mibNode, m_mibNodePanel);
				snmpMibNodePanel.setRowSet(m_tableRowSet, m_selectedRowSet);
				for (int j = 0; j < m_checkers.size(); j++)
				{
					snmpMibNodePanel.addNodeValueChangeListener(m_checkers.get(j));
				}
				if (SnmpMibNodePanel.isIndexMibNode(mibNode))
				{
					// Every index panel is recorded for instance building, even a hidden one that
					// is never added to the form.
					indexPanelVector.add(snmpMibNodePanel);
					TableIndexCollecter indexCollecter = TableIndexCollecter.getIndexCollecter(mibNode);
					if (indexCollecter == null)
					{
						// 如果没有对应的 indexCollecter ，直接进行设定使其可以输入即可
						m_mibNodePanel.add(snmpMibNodePanel);
						// Without a collector, the user types the index directly.
						snmpMibNodePanel.setReadonly(false);
						panelVector.add(snmpMibNodePanel);
					}
					else
					{
						indexCollecter.init(m_commandContext, mibNode, m_tableRowSet);
						if (!SnmpMibNodePanel.isHide(mibNode))
						{
							// A collector supplies the index, so the field is read-only, and it is
							// left off the form when hidden.
							snmpMibNodePanel.setReadonly(true);
							m_mibNodePanel.add(snmpMibNodePanel);
							panelVector.add(snmpMibNodePanel);
						}
						if (indexCollecter.canReadBeforeAdd())
						{
							String indexNodeValue = "";
							indexNodeValue = indexCollecter.getIndex();
							// When the collector can read the index in advance, it fills the panel
							// so that getValue can encode it.
							snmpMibNodePanel.setValue(indexNodeValue);
						}
					}
				}
				else
				{
					m_mibNodePanel.add(snmpMibNodePanel);
					panelVector.add(snmpMibNodePanel);
				}
			}
			m_indexNodePanel.add(indexPanelVector);
			m_tableNodePanel.add(panelVector);
		}
		// Defaults are applied only after every panel exists, and only to writable nodes.
		defaultValue();
		return true;
	}
}
