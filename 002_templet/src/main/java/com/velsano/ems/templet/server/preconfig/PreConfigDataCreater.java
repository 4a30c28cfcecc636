package com.velsano.ems.templet.server.preconfig;

import com.velsano.ems.templet.util.DumpUtil;
import com.velsano.ems.templet.util.newDBOperator;
import com.velsano.nms.platform.cnet.ObjService;

import java.util.Vector;

/**
 * 预定义表的数据构造器
 * 
 */
public abstract class PreConfigDataCreater {

	/** 表对象 */
	protected ObjService m_tableInfo = null;
	/** 传递参数信息 */
	protected ObjService m_param = null;
	/**
	 * 由表的对象 TableInfo进行创建数据构造器 如果有子类则会调用子类的构造内容
	 * 
	 * @param tableInfo 表对象
	 * @return 数据生产工厂类
	 */
	public static final PreConfigDataCreater getCreater(ObjService tableInfo) {
		// The class name comes from the "Creater" attribute, or else from the first Creater
		// child's Class. It needs a public no-arg constructor. Any failure returns null.
		PreConfigDataCreater creater = null;
		String createrClass = tableInfo.getStringValue("Creater");
		try {
			if (createrClass.equals("") && tableInfo.objectSize( "Creater") > 0)
				createrClass = tableInfo.objectAt( "Creater", 0).getStringValue("Class");

			if (createrClass.equals(""))
				createrClass = null;
			else
				creater = (PreConfigDataCreater) Class.forName(createrClass).newInstance();
		} catch (Exception e) {
			DumpUtil.debug(e);
		}
		return creater;
	}

	/**
	 * 初始化，传入表的对象 TableInfo和传递下来的参数
	 * 
	 * @param param 参数信息
	 * @param mibTable 表对象
	 */
	public void init(ObjService param, ObjService mibTable) {
		// The parameters are cloned, while the table info is kept by reference.
		m_param = param.clone();
		m_tableInfo = mibTable;
	}

	/**
	 * 表数据的构造器的执行过程
	 * 
	 * @return 执行是否正常
	 */
	public boolean executeTrigger() {
		// Steps run in a fixed order: fetch source data, decode it, build SQL, execute it.
		ObjService sourceData = getSourceData();
		Vector<String> sqlVector = createSql(decode(sourceData));
		return executeSql(sqlVector);
	}

	/**
	 * 表数据的构造器执行构造方法
	 * 
	 * @return 构造好的属性列表
	 */
	protected abstract ObjService getSourceData();

	/**
	 * 表构造器根据数据解析构造器
	 * 
	 * @param sourceData 数据
	 * @return 解析数据
	 */
	protected abstract ObjService decode(ObjService sourceData);

	/**
	 * 表数据的生成构造器
	 * 
	 * @param sourceData 数据源对象
	 * @return 构造SQL的列表
	 */
	protected abstract Vector<String> createSql(ObjService sourceData);

	/**
	 * 对数据的执行构造
	 * 
	 * @param sqls SQL串
	 * @return 是否执行正常
	 */
	protected boolean executeSql(Vector<String> sqls) {
		// A null list counts as success. Every statement runs even after one fails, and the result
		// is false if any failed.
		boolean result = true;
		if (sqls != null) {
			newDBOperator dbOperator = new newDBOperator();
			for (int i = 0; i < sqls.size(); i++) {
				if (!dbOperator.execute(sqls.get(i)))
					result = false;
			}
		}
		return result;
	}

}
