/*
 * Holds one row of values for a configuration table and splits it into index values and
 * interface-field values using the table's MIB metadata. The table name selects a DBMibTable from
 * MibTableQueue. The row arrives either as a RowSet or as a string whose values are matched by
 * position against PROPERTY_FIELDS. Each load clears and refills the same vectors, so index
 * columns and index values stay paired entry by entry.
 */
package com.velsano.ems.templet.server.preconfig;

import com.velsano.ems.templet.server.util.MibTableQueue;
import com.velsano.ems.templet.util.DumpUtil;
import com.velsano.nms.platform.cnet.ObjService;

import java.util.Hashtable;
import java.util.Vector;

public class InterfaceParam {
	/**
	 * Copy of the current RowSet's hashtable; it is replaced on every load.
	 */
	private Hashtable m_hasValues = new Hashtable(); // 保存所有实际的值；

	private Vector m_vetIndexColumns = new Vector(); // 索引字段向量；
	/**
	 * Parallel to m_vetIndexColumns: entry i is the value of column i, or "" if the row lacks that
	 * column.
	 */
	private Vector m_vetIndexValues = new Vector(); // 索引字段值向量；
	private String m_CONFIG_TABLE_NAME = ""; // 表名
	private int m_RowID = 0;
	private String m_CusData = "";

	private DBMibTable m_DBMibTable; // MibTable的对象
	/**
	 * One value per field listed in INTERFACE_FIELDS, in that list's order.
	 */
	private Vector m_vetInterfaceValues = new Vector(); // InterfaceFields字段的值；
	private String m_RowSetName = ""; // 主要是添加接口操作的时候，需要设置的，以后对应接口名字；

	/**
	 * Free-form extra parameters; loading or clearing row data never touches them.
	 */
	private Hashtable m_param = new Hashtable();
	
	public Hashtable getParam()
	{
		return m_param;
	}
	public void setParam(String name,Object o)
	{
		this.m_param.put(name, o);
	}
	/**
	 * Returns the live vector, which later setValues calls clear and refill in place.
	 */
	public Vector getvetIndexColumns() {
		// 获取
		return m_vetIndexColumns;
	}

	/**
	 * 方法说明：参数为表名；构造函数
	 * @param CONFIG_TABLE_NAME
	 */
	public InterfaceParam(String CONFIG_TABLE_NAME) {
		init(CONFIG_TABLE_NAME);
	}

	/**
	 * 方法说明：直接传表名和RowSet进来；给其他模块调用的构造函数；
	 * @param CONFIG_TABLE_NAME
	 * @param objRowset
	 */
	public InterfaceParam(String CONFIG_TABLE_NAME, ObjService objRowset) {
		// init must run first because AnalysisRowSet reads m_DBMibTable.
		init(CONFIG_TABLE_NAME);
		AnalysisRowSet(objRowset);
	}

	/**
	 * 方法说明：直接传表名和接口名字，属性，值进来
	 * @param CONFIG_TABLE_NAME 表名
	 * @param NAME 接口名字
	 * @param PROPERTY_VALUES 属性，值
	 */
	public InterfaceParam(String CONFIG_TABLE_NAME, String NAME,
			String PROPERTY_VALUES) {
		init(CONFIG_TABLE_NAME);
		setRowSetName(NAME);
		AnalysisRowSet(TranslateValuesToRowSet(PROPERTY_VALUES));
	}

	/**
	 * 方法说明：初始化；将参数CONFIG_TABLE_NAME保存；
	 * @param CONFIG_TABLE_NAME
	 */
	private void init(String CONFIG_TABLE_NAME) {
		m_CONFIG_TABLE_NAME = CONFIG_TABLE_NAME;

		// The analysis methods dereference this result, so the table must be registered in
		// MibTableQueue under this name.
		m_DBMibTable = MibTableQueue.GetInstance().getDBMibTableByCONFIG_TABLE_NAME(
				CONFIG_TABLE_NAME);
	}

	/**
	 * 方法说明：清空数据的函数；
	 */
	private void ClearData() {
		m_hasValues.clear();
		m_vetIndexColumns.clear();
		m_vetIndexValues.clear();
		m_vetInterfaceValues.clear();
	}

	/**
	 * 方法说明：默认的方式传进来的是字符串，现在将字符串转化成为一个字段值对应的RowSet；
	 * @param PROPERTY_VALUES 字符串
	 * @return
	 */
	private ObjService TranslateValuesToRowSet(String PROPERTY_VALUES) {
		// 分开属性和值 ;
		String PROPERTY_FIELDS = m_DBMibTable
				.getProperty("PROPERTY_FIELDS");
		String[] Fields = PROPERTY_FIELDS.split(",");
		// Only the text after the last "]," holds values: with PROPERTY_FIELDS "A,B" and input
		// "[x],1,2", lastIndexOf gives 2, the substring from 4 is "1,2", so A=1 and B=2.
		int iCount = PROPERTY_VALUES.lastIndexOf("],");
		String strVALUES = PROPERTY_VALUES.substring(iCount + 2,
				PROPERTY_VALUES.length());
		String[] Values = strVALUES.split(",");
		ObjService objRowset = new ObjService("RowSet");

		// On a count mismatch an empty RowSet is returned, so every field later reads as "".
		// String.split drops trailing empty strings, so "1," counts as one value.
		if (Fields.length != Values.length) {
			String error = "The property number not equal with value number";
			DumpUtil.debug(error);
			System.out.println(error);
			return objRowset;
		}
		for (int i = 0; i < Fields.length; i++) {
			objRowset.setValue(Fields[i], Values[i]);
		}
		return objRowset;
	}

	public String getValue(String ColumnName) {
		if (m_hasValues.containsKey(ColumnName)) {
			String strValue = m_hasValues.get(ColumnName).toString();
			// Removes every single quote in the value, not only surrounding ones; a missing column
			// gives "".
			return strValue.replace("'", ""); // 去掉值中的单引号；
		} else {
			return "";
		}
	}

	/**
	 * 方法说明：获取实际的索引；
	 * @return
	 */
	public Vector getvetIndexValues() {
		return m_vetIndexValues;
	}

	/**
	 * 方法说明：获取表名；
	 * @return
	 */
	public String getCONFIG_TABLE_NAME() {
		return m_CONFIG_TABLE_NAME;
	}

	/**
	 * 方法说明：解析外部传入的RowSet，将所有数据加入向量；
	 * @param objRowSet
	 * @return
	 */
	private boolean AnalysisRowSet(ObjService objRowSet) {

		ClearData();
		// Cloned so that later changes to the caller's RowSet do not alter the stored values.
		m_hasValues = (Hashtable) (objRowSet.getCurrentHashtable().clone());

		// 获取INTERFACE_FIELDS的内容；
		String strINTERFACE_FIELDS = m_DBMibTable
				.getProperty("INTERFACE_FIELDS");

		// Commas on both ends make indexOf match whole names only: "ID" matches ",ID,X," but not
		// ",IFID,".
		String strCompareINTERFACE_FIELDS = "," + strINTERFACE_FIELDS + ",";
		Vector vetMibNodes = m_DBMibTable.getvetIndexMibNodes(); // 所有索引MIB列；【可能存在多个表】

		// 和索引列取交集；
		for (int i = 0; i < vetMibNodes.size(); i++) {
			DBMibNode dbMibNode = (DBMibNode) (vetMibNodes.get(i));
			String tmpPhysics = dbMibNode.getPhysics(); // 取物理列，用于和所有字段做比较

			int iCount = strCompareINTERFACE_FIELDS
					.indexOf("," + tmpPhysics + ",");

			if (iCount >= 0) {
				// Index columns follow the order of the table's index MIB nodes, not the order in
				// INTERFACE_FIELDS.
				m_vetIndexColumns.add(tmpPhysics);
				String value = getValue(tmpPhysics);
				m_vetIndexValues.add(value);
			}
		}

		// 获取interface实际的数据；
		if (!strINTERFACE_FIELDS.trim().equals("")) {
			String[] array = strINTERFACE_FIELDS.split(",");
			int iCount = array.length;

			if (iCount > 0) {
				for (int i = 0; i < iCount; i++) {
					String strField = array[i];
					String value = getValue(strField);
					m_vetInterfaceValues.add(value);
				}
			}
		}
		return true;
	}

	public DBMibTable getDBMibTable() {
		return m_DBMibTable;
	}

	/**
	 * 设置实际的值数据；RowSet类型
	 * 
	 * @return
	 */
	public boolean setValues(ObjService objRowSet) {
		// Clears and rebuilds the index and interface vectors; the row name and m_param are kept.
		AnalysisRowSet(objRowSet);

		return true;
	}

	/**
	 * 设置实际的值数据；String类型
	 * 
	 * @return
	 */
	public boolean setValues(String NAME, String PROPERTY_VALUES) {
		// The name is set before parsing so that it stays paired with this row's values.
		this.setRowSetName(NAME);
		AnalysisRowSet(TranslateValuesToRowSet(PROPERTY_VALUES));

		return true;
	}

	public Vector getvetInterfaceValues() {
		return m_vetInterfaceValues;
	}


	public String getRowSetName() {
		return m_RowSetName;
	}

	public void setRowSetName(String newVal) {
		m_RowSetName = newVal;
	}

	/**
	 * @return int
	 */
	public int getRowID() {
		return m_RowID;
	}

	/**
	 * Sets the m_RowID.
	 * @param rowID The m_RowID to set
	 */
	public void setRowID(int rowID) {
		m_RowID = rowID;
	}

	/**
	 * @return String
	 */
	public String getCusData() {
		return m_CusData;
	}

	/**
	 * Sets the m_CusData.
	 * @param cusData The m_CusData to set
	 */
	public void setCusData(String cusData) {
		this.m_CusData = cusData;
	}

}
