/*
 * Builds a DBTableOperator from an ObjService of MibNode children. Non-index nodes become columns
 * grouped into one DBTable per ParentName; index nodes become index columns of the operator.
 */
package com.velsano.ems.templet.server.preconfig;

import com.velsano.common.logging.LogFactory;
import com.velsano.common.logging.Logger;
import com.velsano.nms.platform.cnet.ObjService;

/**
 * 根据MibNode解析成数据库内部的对象
 * 
 */
public class MibNodeAnalyser {
	private ObjService m_MibNodes = null;
	public DBTableOperator m_DBTableOperator = null;

	public MibNodeAnalyser() {

	}

	public MibNodeAnalyser(ObjService MibNodes) {
		m_MibNodes = MibNodes;
	}

	public void finalize() throws Throwable {

	}

	/**
	 * 创建 DBTableOperator 对象
	 * 
	 * @param MibNodes 数据参数
	 * @return 创建操作销毁类
	 */
	public DBTableOperator CreateDBTableOperator(ObjService MibNodes) {
		m_MibNodes = MibNodes;
		DBTableOperator dBTableOperator = new DBTableOperator();
		try {
			DBTable dBTable =null;
			String strTableName = null;

			for (int i = 0; i < m_MibNodes.objectSize( "MibNode"); i++) {
				ObjService objMibNode = m_MibNodes.objectAt( "MibNode", i);
				// Any IsIndex value other than "true", compared case-insensitively, counts as a
				// non-index column.
				if (!objMibNode.getStringValue( "IsIndex").equalsIgnoreCase("true")) {
					strTableName = objMibNode.getStringValue("ParentName");

					if (!dBTableOperator.isExistDBTableName(strTableName)) {
						dBTable = new DBTable(strTableName);
						dBTableOperator.AddDBTable(dBTable);
					}
					DBTableColumn dBTableColumn = new DBTableColumn(strTableName, objMibNode);
					dBTableOperator.AddColumn(dBTableColumn);

					// Only the first list instance is kept; dBTable is the most recently created
					// table, which may not be this node's table.
					if (dBTableOperator.getListInstance().equalsIgnoreCase("")) {
						dBTableOperator.setListInstance(dBTable.getListInstance());
					}
				} else {
					dBTableOperator.AddIndexColumn(new DBTableColumn(objMibNode));
				}
			}
		} catch (Exception e) {
			// An exception stops the loop, but the operator built so far is still returned.
			Logger logger = LogFactory.getLogger( "NETemplet");
			logger.error(e);
		}
		return dBTableOperator;
	}

}
