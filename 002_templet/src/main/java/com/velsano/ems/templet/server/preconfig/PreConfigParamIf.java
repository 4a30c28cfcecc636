package com.velsano.ems.templet.server.preconfig;

import com.velsano.nms.platform.cnet.ObjService;

import java.util.Hashtable;

/**
 * 前配置参数接口
 * 
 */
public interface PreConfigParamIf {

	/**
	 * 获取前配置规则Url
	 * 
	 * @param strTableName
	 *            表名称
	 * @param strNeID
	 *            网元ID
	 * @param itfParam
	 *            接口参数
	 * @return 规则Url
	 */
	public abstract String getURL(String strTableName, String strNeID, InterfaceParam itfParam);

	/**
	 * 获取实例串 输出举例： "1 2 3" "pvc=1.2.1 pvc=1.3.1"
	 * 
	 * @param strTableName
	 *            表名称
	 * @param itfParam
	 *            接口参数
	 * @return 返回实例串
	 */
	public abstract String getInstance(String strTableName, InterfaceParam itfParam);

	/**
	 * 获取数据库参数
	 * 
	 * @param strTableName
	 *            表名称
	 * @param Itfparam
	 *            接口参数
	 * @return 返回数据库参数，用于执行操作
	 */
	public abstract ObjService getParameters(String strTableName, InterfaceParam Itfparam);

	/**
	 * 修改返回值，如Result="入库成功，数据前配置成功"， Result="入库成功，数据前配置失败"等
	 * 
	 * @param strResult
	 *            结果字串
	 * @param Itfparam
	 *            接口参数
	 * @return 新的执行结果字符串
	 */
	public abstract String modifyPROPERTY_VALUES(String strResult, InterfaceParam Itfparam);

	/**
	 * 获取用户定义的数据
	 * 
	 * @param paramObjectNms
	 *            用户带进来的数据
	 * @return 
     *       用户传出去的数据
	 */
	public abstract String getCusData(Hashtable paramObjectNms);
}
