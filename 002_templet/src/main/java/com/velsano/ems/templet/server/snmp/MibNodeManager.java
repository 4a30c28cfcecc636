/*
 * Builds table descriptions from XML table configs and SNMP MIB profile (.rmp) files, keeping
 * parsed configs and built nodes in the shared MibNodeCacheManager singleton. getMibTable and
 * getCorbaTable each load the config (from cache first) and resolve a resource bundle. They find
 * the first <MibTable> whose Name or Table attribute equals the requested TableName, and turn each
 * of its <MibNode> entries into a result node, taken from cache or built by loading an .rmp file
 * through getMibOptions and parseTable. Other children of the table are copied across, and the
 * cloned result may be passed to a TableAdapter when an AgentVersion is given. buildTempTable
 * instead assembles a list from the keys of a supplied RowSet, resolving each key through
 * getMibNode, whose cache keys can match those built by getMibTable.
 */
package com.velsano.ems.templet.server.snmp;

import com.velsano.ems.templet.server.adapter.TableAdapter;
import com.velsano.ems.templet.server.util.ConfigUtilities;
import com.velsano.ems.templet.util.DumpUtil;
import com.velsano.ems.templet.util.NETempLetError;
import com.velsano.ems.templet.util.RBProvider;
import com.velsano.ems.templet.util.Utilities;
import com.velsano.ems.templet.util.XmlService;
import com.velsano.nms.platform.client.ResourceManager;
import com.velsano.nms.platform.cnet.ObjService;
import com.velsano.nms.snmp.mibs.MibNode;
import com.velsano.nms.snmp.mibs.MibOperations;
import com.velsano.nms.snmp.mibs.MibProfileLoader;
import com.velsano.nms.snmp.util.SnmpTarget;

import java.util.Enumeration;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.Vector;

/**
 * <p>
 * Description:获得MibTable
 * </p>
 */
@SuppressWarnings({"unchecked", "Duplicates"})
public class MibNodeManager {
	/**
	 * 获得MibTable
	 *
	 * @param osParams
	 *            ObjService ConfigFile TableName
	 * @return ObjService
	 */
	public static ObjService getMibTable(ObjService osParams) {
		// Both stay null until a matching table is found; a null osReturnResult at the end makes
		// the method return null.
		ObjService osReturnResult = null;
		ObjService osRootNode = null;
		String strConfigFile = osParams.getStringValue("ConfigFile");
		String tableName = osParams.getStringValue("TableName");
		// Only the text "true", in any case, takes the temp-table branch; any other value searches
		// the config's <MibTable> entries.
		String strIsTempTable = osParams.getStringValue("isTempTable"); // 是否是临时表
		// 根据路径读取配置文件
		ObjService cacheOsRootNode = MibNodeCacheManager.getInstance()
				.getConfigFile(strConfigFile);

		// The parsed config is cached under its path, so later calls for any table of the same
		// file skip XML parsing.
		if (cacheOsRootNode != null) {
			osRootNode = cacheOsRootNode;
		} else {
			XmlService xfConfigFile = ConfigUtilities.getXmlFile(strConfigFile);
			if (xfConfigFile == null) {
				DumpUtil.debug("Parse xml file error");
				return null;
			}
			osRootNode = XmlService.XmlService2ObjService(xfConfigFile);
			MibNodeCacheManager.getInstance().addConfigFile(strConfigFile,
					osRootNode);
		}

		// 获取rmp路径
		String strMibProfile = osRootNode.getStringValue("MibProfile");
		// A MibProfile rejected by OperatorUtilities.isRmpAlter ends the call with null before any
		// resource or node work.
		if (!OperatorUtilities.isRmpAlter(strMibProfile))
			return null;
		// 获取资源文件名
		ResourceBundle rbResource = null;
		try {
			// ResourceBundle takes precedence over Resource, and the module bundle is tried before
			// the plain bundle; any exception falls back to the templet client Resource bundle
			// named in the catch.
			String strResourceName = osRootNode.getStringValue("ResourceBundle");
			if (strResourceName.equals(""))
				strResourceName = osRootNode.getStringValue("Resource");
			DumpUtil.debug("Resource is [" + strResourceName + "].");
			rbResource = ResourceManager.getModuleRB(strResourceName);
			if (rbResource == null)
				rbResource = ResourceManager.getResourceBundle(strResourceName);
		} catch (Exception e) {
			String strResourceName = "com.velsano.ems.templet.client.resource.Resource";
			rbResource = ResourceManager.getResourceBundle(strResourceName);
			DumpUtil.debug("Resource not found, use [" + strResourceName + "]");
		}
		//获取资源文件
		if (osRootNode.objectSize("RBProvider") > 0) {
			// Only the first <RBProvider> is used; it may replace the bundle, while a null result
			// or an exception keeps the bundle found above.
			RBProvider provider = RBProvider.newInstance((ObjService) osRootNode
					.objectAt("RBProvider", 0));
			try {
				ResourceBundle newRb = provider.getResourceBundle(rbResource);
				if (newRb != null) {
					rbResource = newRb;
				}
			} catch (Exception e) {
				DumpUtil.debug(e);
			}
		}

		ObjService osResult = new ObjService();
		// 如果是临时表直接解析
		if (!strIsTempTable.equalsIgnoreCase("true")) {
			String strReloadConfig = osRootNode.getStringValue("ReloadConfig");
			// The break after the matching table ends this loop, so only the first <MibTable>
			// whose Name equals TableName is processed.
			for (int i = 0; i < osRootNode.rowSize("MibTable"); i++) {// 遍历配置文件<MibTable>节点
				ObjService osTable = (ObjService) osRootNode.objectAt(
						"MibTable", i);
				String strTableName = osTable.getStringValue("Name");
				// MibTableName, else TableName, names a parent table; when present it prefixes the
				// .rmp file name so same-named nodes of different tables load different files.
				String strParentName = osTable.getStringValue("MibTableName");
				if (strParentName == null || strParentName.equals(""))
					strParentName = osTable.getStringValue("TableName");
				if (strTableName.equals(tableName)) {
					try {
						osResult = new ObjService("Table");
						osResult.setValue("ErrCode", "0"); // 该参数现在表示提示消息
						osResult.setValue("ErrDesc", "");
						osResult.setValue("MibProfile", strMibProfile);
						osResult.setValue("ReloadConfig", strReloadConfig);
						// 遍历<MibTable>中的<MibNode>节点
						for (int j = 0; j < osTable.rowSize("MibNode"); j++) {
							ObjService mibnode = (ObjService) osTable
									.objectAt("MibNode", j);
							String physics = mibnode.getStringValue("Physics");
							String logic = mibnode.getStringValue("Logic");
							//是否隐藏
							String isHide = mibnode.getStringValue("isHide");
							//获取状态
							String isStatus = mibnode.getStringValue("IsStatus");
							String isHideKey = null;
							String isStatusKey = null;
							// A non-empty isHide gives the key part "IsHide=false"; an empty one
							// gives "IsHide=" followed by the value itself. IsStatus is handled
							// the same way.
							if (isHide != null && !isHide.equalsIgnoreCase("")) {
								isHideKey = "IsHide=false";
							} else {
								isHideKey = "IsHide=" + isHide;
							}
							if (isStatus != null && !isStatus.equalsIgnoreCase("")) {
								isStatusKey = "IsStatus=false";
							} else {
								isStatusKey = "IsStatus=" + isStatus;
							}
							// Keeps only the text before the first dot, e.g. Physics "sysUpTime.0"
							// becomes "sysUpTime"; a dot at index 0 leaves the name unchanged.
							int index = physics.indexOf(".");
							if (index > 0) {
								physics = physics.substring(0, physics
										.indexOf("."));
							}
							// 对于同名在同表中的rmp做如此处理
							String rmpFileName = physics;
							// Example: parent "T1" and physics "sysUpTime" give rmpFileName
							// "T1_SAMENAME_sysUpTime".
							if (strParentName != null
									&& !strParentName.equalsIgnoreCase(""))
								rmpFileName = strParentName + "_SAMENAME_"
										+ physics;
							String baseMibProfile = null;
							// Cuts at the last ".rmp", e.g. "mibs/ne.rmp" becomes "mibs/ne", the
							// directory of the per-node .rmp files. A profile without ".rmp" makes
							// substring throw, and the catch below then returns null.
							if (strMibProfile != null
									&& !strMibProfile.equalsIgnoreCase(""))
								baseMibProfile = strMibProfile.substring(0,
										strMibProfile.lastIndexOf(".rmp"));
							String key = strTableName + "_" + logic + "_"
									+ rmpFileName + "_" + isHideKey + "_"
									+ isStatusKey;
							// Prefixing the config path keeps tables of the same name in different
							// config files from sharing cache entries.
							if (strConfigFile != null
									&& !strConfigFile.equalsIgnoreCase(""))
								key = strConfigFile + key;
							// 从缓存中获取MibNode
							ObjService cacheMibNode = MibNodeCacheManager
									.getInstance().getMibNode(key);
							// On a cache hit the header is still written, since parseTable would
							// otherwise have done it; the cached node is then added directly.
							if (cacheMibNode != null) {
								// 如果存在直接构成Table
								parseTableHead(rbResource, osTable, osResult,
										osParams);
								osResult.addContainedObject(cacheMibNode);
							} else {
								SnmpTarget stTarget = null;
								if (baseMibProfile != null) {// 解析Options中Path标签中的值，如果不对就不解析
									// Example: base "mibs/ne" and file "T1_SAMENAME_sysUpTime"
									// give "mibs/ne/T1_SAMENAME_sysUpTime.rmp".
									String path = baseMibProfile + "/"
											+ rmpFileName + ".rmp";
									try {
										stTarget = getMibOptions(path);
									} catch (Exception e) {
										// A failure here skips only this <MibNode>; the loop moves
										// on to the next node of the same table.
										continue;
									}
								}
								// 取得option如果有true向下执行,否则下一循环
								if (stTarget != null) {
									// The count taken before parseTable is the index where a new
									// node lands; only if the count grew is that node cached, so
									// nothing is cached when getNode adds no node.
									int iNodeCount = osResult.objectSize("MibNode");
									parseTable(stTarget, rbResource, osTable, osResult,
											osParams, j);
									// 添加到缓存
									if (osResult.objectSize("MibNode") > iNodeCount)
										MibNodeCacheManager.getInstance().addMibNode(
												key, osResult.objectAt("MibNode", iNodeCount));
								}
							}

						}
						// 添加除MibNode外的<MibTable>其他节点
						Vector vectors = osTable.getAllContainedObject();
						// Runs only when the table holds more than one group of children. Each
						// group is classified by its first element, and every non-MibNode group is
						// appended to the result whole.
						if (vectors.size() > 1) {
							for (int j = 0; j < vectors.size(); j++) {
								Vector v = (Vector) vectors.get(j);
								ObjService row = (ObjService) v.get(0);
								String strClassname = row.getClsName();
								if (!strClassname.equals("MibNode"))
									osResult.addVector(v);
							}
						}
						if (osResult.getAllChildObjects().size() > 0) {
							// The result is cloned before TableName is set to the requested name.
							osReturnResult = osResult.clone();
							osReturnResult.setValue("TableName", tableName);
						}
					} catch (Exception e) {
						DumpUtil.debug(e);
						return null;
					}
					break;
				}
			}
		}
		else {
			// Temporary tables bypass the <MibTable> search; their nodes come from the caller's
			// RowSet.
			osReturnResult = buildTempTable(osParams);
		}
		// 判断当前返回ObjService是否有结果数据
		if (osReturnResult == null
				|| osReturnResult.getAllChildObjects().size() == 0) {
			return null;
		}
		// An empty AgentVersion returns the table without adapter processing; otherwise a
		// TableAdapter chosen from the params and result is executed on it, and its failures are
		// only logged, so the result is still returned.
		String strCurrentVersion = osParams.getStringValue("AgentVersion");
		if (strCurrentVersion.equals(""))
			return osReturnResult;
		try {
			// 实例化adaper类
			TableAdapter taAdapter = TableAdapter.getTableAdapter(osParams,
					osReturnResult);
			if (taAdapter != null)
				taAdapter.execute(osParams, osReturnResult);
		} catch (Exception e) {
			DumpUtil.debug(e);
		}
		return osReturnResult;
	}

	/**
	 * 获得Table对象
	 *
	 * @param osParams
	 *            ObjService ConfigFile TableName
	 * @return ObjService
	 */
	public static ObjService getCorbaTable(ObjService osParams) {
		// Same flow as getMibTable, but the table is matched on its Table attribute instead of
		// Name, there is no temp-table branch, and no TableName is set on the result.
		ObjService osReturnResult = null;
		ObjService osRootNode = null;
		String strConfigFile = osParams.getStringValue("ConfigFile");
		String tableName = osParams.getStringValue("TableName");
		// 获取缓存
		ObjService cacheOsRootNode = MibNodeCacheManager.getInstance()
				.getConfigFile(strConfigFile);
		if (cacheOsRootNode != null) {
			osRootNode = cacheOsRootNode;
		} else {
			// 解析xml
			XmlService xfConfigFile = ConfigUtilities.getXmlFile(strConfigFile);
			if (xfConfigFile == null) {
				DumpUtil.debug("Parse xml file error");
				return null;
			}
			osRootNode = XmlService.XmlService2ObjService(xfConfigFile);
			MibNodeCacheManager.getInstance().addConfigFile(strConfigFile,
					osRootNode);
		}
		// 获取文件中MibProfile
		String strMibProfile = osRootNode.getStringValue("MibProfile");
		// 校验rmp路径
		if (!OperatorUtilities.isRmpAlter(strMibProfile))
			return null;
		// 获取资源
		ResourceBundle rbResource = null;
		try {
			String strResourceName = osRootNode.getStringValue("ResourceBundle");
			if (strResourceName.equals(""))
				strResourceName = osRootNode.getStringValue("Resource");
			DumpUtil.debug("Resource is [" + strResourceName + "].");
			rbResource = ResourceManager.getModuleRB(strResourceName);
			if (rbResource == null)
				rbResource = ResourceManager.getResourceBundle(strResourceName);
		} catch (Exception e) {
			String strResourceName = "com.velsano.ems.templet.client.resource.Resource";
			rbResource = ResourceManager.getResourceBundle(strResourceName);
			DumpUtil.debug("Resource not found, use [" + strResourceName + "]");
		}
		if (osRootNode.objectSize("RBProvider") > 0) {
			RBProvider provider = RBProvider.newInstance((ObjService) osRootNode
					.objectAt("RBProvider", 0));
			try {
				ResourceBundle newRb = provider.getResourceBundle(rbResource);
				if (newRb != null) {
					rbResource = newRb;
				}
			} catch (Exception e) {
				DumpUtil.debug(e);
			}
		}

		ObjService osResult = new ObjService();
		String strReloadConfig = osRootNode.getStringValue("ReloadConfig");
		// 遍历配置文件<MibTable>节点
		int i = 0;
		// i advances only on a mismatch; the matching table is processed once and the break ends
		// the loop, so only the first match counts.
		while (i < osRootNode.rowSize("MibTable")) {
			ObjService osTable = (ObjService) osRootNode.objectAt("MibTable", i);
			String strCorbaName = osTable.getStringValue("Table");
			String strTableName = osTable.getStringValue("Name");
			String strParentName = osTable.getStringValue("MibTableName");
			if (strParentName == null || strParentName.equals(""))
				strParentName = osTable.getStringValue("TableName");
			if (!strCorbaName.equals(tableName)) {
				i++;
				continue;
			}
			try {
				osResult = new ObjService("Table");
				osResult.setValue("ErrCode", "0"); // 该参数现在表示提示消息
				osResult.setValue("ErrDesc", "");
				osResult.setValue("MibProfile", strMibProfile);
				osResult.setValue("ReloadConfig", strReloadConfig);
				for (int j = 0; j < osTable.rowSize("MibNode"); j++) {
					ObjService mibnode = (ObjService) osTable.objectAt(
							"MibNode", j);
					String physics = mibnode.getStringValue("Physics");
					String logic = mibnode.getStringValue("Logic");
					int index = physics.indexOf(".");
					if (index > 0) {
						physics = physics.substring(0, physics.indexOf("."));
					}
					// 对于同名在同表中的rmp做如此处理
					String rmpFileName = physics;
					if (strParentName != null
							&& !strParentName.equalsIgnoreCase(""))
						rmpFileName = strParentName + "_SAMENAME_" + physics;
					String baseMibProfile = null;
					if (strMibProfile != null
							&& !strMibProfile.equalsIgnoreCase(""))
						baseMibProfile = strMibProfile.substring(0,
								strMibProfile.lastIndexOf(".rmp"));
					// This key has no hide/status parts, so a node is cached here under a
					// different key than in getMibTable.
					String key = strTableName + "_" + logic + "_" + rmpFileName;
					if (strConfigFile != null
							&& !strConfigFile.equalsIgnoreCase(""))
						key = strConfigFile + key;
					// 在缓存中获取MibNode
					ObjService cacheMibNode = MibNodeCacheManager.getInstance()
							.getMibNode(key);
					if (cacheMibNode != null) {
						parseTableHead(rbResource, osTable, osResult, osParams);
						osResult.addContainedObject(cacheMibNode);
					} else {
						SnmpTarget stTarget = null;
						if (baseMibProfile != null) {
							String path = baseMibProfile + "/" + rmpFileName
									+ ".rmp";
							try {
								stTarget = getMibOptions(path);
							} catch (Exception e) {
								// This continue moves to the next <MibNode> of the inner loop, not
								// to the next table.
								continue;
							}
						}
						// 取得option如果有true向下执行,否则下一循环
						if (stTarget != null) {
							int iNodeCount = osResult.objectSize("MibNode");
							parseTable(stTarget, rbResource, osTable, osResult, osParams, j);
							// 加允许到内存中
							if (osResult.objectSize("MibNode") > iNodeCount)
								MibNodeCacheManager.getInstance().addMibNode(key,
										osResult.objectAt("MibNode", iNodeCount));
						}
					}
				}
				Vector vectors = osTable.getAllContainedObject();
				if (vectors.size() > 1) {
					for (int j = 0; j < vectors.size(); j++) {
						Vector v = (Vector) vectors.get(j);
						ObjService row = (ObjService) v.get(0);
						String strClassname = row.getClsName();
						if (!strClassname.equals("MibNode"))
							osResult.addVector(v);
					}
				}
				// Only a result with child objects is cloned; otherwise osReturnResult stays null
				// and null is returned below.
				if (osResult.getAllChildObjects().size() > 0)
					osReturnResult = osResult.clone();
			} catch (Exception e) {
				DumpUtil.debug(e);
				return null;
			}
			break;
		}
		// 判断当前返回ObjService是否有结果数据
		if (osReturnResult == null
				|| osReturnResult.getAllChildObjects().size() == 0) {
			return null;
		}
		//判断版本号
		String strCurrentVersion = osParams.getStringValue("AgentVersion");
		if (strCurrentVersion.equals(""))
			return osReturnResult;
		try {
			// 实例化adapter类
			TableAdapter taAdapter = TableAdapter.getTableAdapter(osParams,
					osReturnResult);
			if (taAdapter != null)
				taAdapter.execute(osParams, osReturnResult);
		} catch (Exception e) {
			DumpUtil.debug(e);
		}
		return osReturnResult;
	}

	/**
	 * 获取MIB库文件
	 *
	 * @param strMibProfile
	 *            String
	 * @return SnmpTarget
	 */
	private static SnmpTarget getMibOptions(String strMibProfile) {
		// 验证Options中Path标签中的值是否对
		MibProfileLoader mibProfileLoader = new MibProfileLoader(strMibProfile);
		// A path the MibProfileLoader cannot resolve to a URL returns null without loading, and
		// callers then skip the node.
		if (mibProfileLoader.getURL(strMibProfile) == null)
			return null;
		SnmpTarget stTarget = new SnmpTarget();// 创建管理对象
		// Loading is timed and logged; any load failure is logged and reported as null rather than
		// rethrown.
		try {
			long lStart = System.currentTimeMillis();
			// 装载MIB库
			stTarget.loadMibs(strMibProfile);
			long lEnd = System.currentTimeMillis();
			DumpUtil.debug("--------> load mibs use [" + (lEnd - lStart)
					+ "] ms");
		} catch (Exception e) {
			DumpUtil.debug(e);
			return null;
		}

		return stTarget;
	}

	/**
	 * 解析表格
	 *
	 * @param stTarget
	 *            SnmpTarget
	 * @param osTableInfo
	 *            ObjService
	 * @param osResult
	 *            ObjService
	 */
	private static void parseTable(SnmpTarget stTarget, ResourceBundle rbResource,
								   ObjService osTableInfo, ObjService osResult, ObjService osParams,
								   int num) {
		// The header goes in first, so the result carries the table's properties and Label even if
		// getNode adds no node.
		parseTableHead(rbResource, osTableInfo, osResult, osParams);
		// The clone has MibTableName and TableName blanked for getNode, while the caller's
		// osTableInfo keeps them; num is the current <MibNode> index in the callers (0 for the
		// one-node table built in getMibNode).
		ObjService osNodeTable = osTableInfo.clone();
		osNodeTable.setValue("MibTableName", "");
		osNodeTable.setValue("TableName", "");
		// 设置节点信息
		ConfigUtilities.getNode(stTarget, rbResource, osNodeTable, num, osResult, osParams);
	}

	/**
	 * 解析表头
	 *
	 * @param osTableInfo
	 *            ObjService
	 * @param osResult
	 *            ObjService
	 */
	private static void parseTableHead(ResourceBundle rbResource,
			ObjService osTableInfo, ObjService osResult, ObjService osParams) {
		// 取得表格名
		String strTableName = osTableInfo.getStringValue("Name");
		// Called once per node, so the header is rewritten each time with the same values.
		String strCorbaName = osTableInfo.getStringValue("Table");
		// 设置表头信息
		Utilities.copyPropreties(osTableInfo, osResult);
		// With no Table attribute, Name stands in, e.g. Name "ifTable" with an empty Table gives
		// Table "ifTable".
		if (strCorbaName.equals(""))
			osResult.setValue("Table", strTableName);
		// The Label is the table Name looked up in the resolved bundle through
		// Utilities.getResource.
		String strTableLabel = osTableInfo.getStringValue("Name");
		osResult.setValue("Label", Utilities.getResource(rbResource,
				strTableLabel));
	}

	/**
	 * 构建临时表
	 *
	 * @param osTableInfo
	 *            ObjService
	 * @return 临时表信息
	 */
	public static ObjService buildTempTable(ObjService osTableInfo) {
		//返回列表结果
		ObjService osTempTableInfo = new ObjService("Result");
		//访问机制
		if (osTableInfo.objectSize("AccessOperator") > 0) {
			// AccessOperator entries from the request are carried into the result.
			osTempTableInfo.addVector(osTableInfo
					.getContainedObjSet("AccessOperator"));
		}
		String strConfigFile = osTableInfo.getStringValue("ConfigFile");
		// 表名
		String strTableName = osTableInfo.getStringValue("TableName");
		String strIsTempTable = osTableInfo.getStringValue("isTempTable");
		String strLocale = osTableInfo.getStringValue("Locale");
		if (strLocale.equals(""))
			strLocale = Locale.getDefault().toString();
		osTempTableInfo.setValue("Name", strTableName);
		osTempTableInfo.setValue("isTempTable", strIsTempTable);
		osTempTableInfo.setValue("ConfigFile", strConfigFile);
		osTempTableInfo.setValue("Type", "List");
		//错误码
		osTempTableInfo.setValue("ErrCode", "1003");
		osTempTableInfo.setValue("ErrDesc", NETempLetError
				.getErrorMessage(1003));
		//原始数据
		int iRowSetCount = osTableInfo.objectSize("RowSet");
		// Without a RowSet the result has its header fields but no nodes, and it keeps error 1003.
		if (iRowSetCount == 0) {
			return osTempTableInfo;
		}
		ObjService osRowSet = (ObjService) osTableInfo.objectAt("RowSet", 0);
		// Only the first RowSet is read, and only its keys are used, as node logical names.
		Enumeration e = osRowSet.Keys();
		//遍历
		while (e.hasMoreElements()) {
			String strKey = (String) e.nextElement();
			ObjService osNode = MibNodeManager.getMibNode(osTableInfo, strKey);
			// The first key that resolves to nothing ends the build with 1003, keeping the nodes
			// already added.
			if (osNode == null)
				return osTempTableInfo;
			// Cloned so the Instance and Logic values set below do not change the node held in the
			// cache.
			osNode = osNode.clone();
			String strInstance = "";
			// Example: key "ifDescr.3" gives Instance "3" and Logic "ifDescr.3"; a key without a
			// dot is added with neither value set.
			int iPos = strKey.indexOf('.');
			if (iPos >= 0) {
				strInstance = strKey.substring(iPos + 1, strKey.length());
			}
			if (!strInstance.equalsIgnoreCase("")) {
				osNode.setValue("Instance", strInstance);
				osNode.setValue("Logic", strKey);
			}
			osTempTableInfo.addContainedObject(osNode);
		}
		//错误码
		osTempTableInfo.setValue("ErrCode", "0");
		osTempTableInfo.setValue("ErrDesc", "Build TempTable successed...");
		return osTempTableInfo;
	}

	/**
	 * 获取MibNode的所有对象信息,用于获得构造临时表结构的节点属性
	 *
	 * @param rmpConfigFilePath
	 *            String
	 * @param strNodePhysic
	 *            String
	 * @return MibNode
	 */
	public static MibNode getMibNode(String rmpConfigFilePath, String strNodePhysic) {
		MibNode mibNode = null;
		// A null or empty path or node name returns null before any cache lookup.
		if (rmpConfigFilePath == null || rmpConfigFilePath.equalsIgnoreCase("")
				|| strNodePhysic == null
				|| strNodePhysic.equalsIgnoreCase(""))
			return null;
		// Cached apart from table nodes, keyed by profile path and physical name, e.g.
		// "mibs/ne.rmp_sysUpTime".
		String key = rmpConfigFilePath + "_" + strNodePhysic;
		// 查找缓存中是否存在
		MibNode cacheMibNode = MibNodeCacheManager.getInstance().getRmpMibNode(key);
		if (cacheMibNode != null) {
			mibNode = cacheMibNode;
		} else {
			String baseMibProfile = null;
			// The node's file is the profile without .rmp plus "/<physical name>.rmp", e.g.
			// "mibs/ne/sysUpTime.rmp".
			if (rmpConfigFilePath != null
					&& !rmpConfigFilePath.equalsIgnoreCase(""))
				baseMibProfile = rmpConfigFilePath.substring(0, rmpConfigFilePath
						.lastIndexOf(".rmp"));
			SnmpTarget stTarget = null;

			if (baseMibProfile != null) {
				stTarget = getMibOptions(baseMibProfile + "/" + strNodePhysic
						+ ".rmp");
			}
			if (stTarget != null) {
				// The node is looked up by its physical name in the MIBs just loaded, then stored
				// in the rmp-node cache.
				MibOperations moOperations = stTarget.getMibOperations();
				mibNode = moOperations.getMibNode(strNodePhysic);
				// 加允许到内存中
				MibNodeCacheManager.getInstance().addRmpMibNode(key, mibNode);
			}
		}

		return mibNode;
	}

	/**
	 * 获取MibNode的所有对象信息,用于获得构造临时表结构的节点属性
	 *
	 * @param osParams
	 *            ObjService
	 * @param strNodeLogic
	 *            String
	 * @return ObjService
	 */
	public static ObjService getMibNode(ObjService osParams, String strNodeLogic) {
		// Unlike the table methods, this one makes no isRmpAlter check on the profile.
		ObjService osNode = null;
		ObjService osRootNode = null;
		String strConfigFile = osParams.getStringValue("ConfigFile");
		String tableName = osParams.getStringValue("TableName");
		// 根据路径读取配置文件
		ObjService cacheOsRootNode = MibNodeCacheManager.getInstance()
				.getConfigFile(strConfigFile);
		if (cacheOsRootNode != null) {
			osRootNode = cacheOsRootNode;
		} else {
			XmlService xfConfigFile = ConfigUtilities.getXmlFile(strConfigFile);
			if (xfConfigFile == null) {
				DumpUtil.debug("Parse xml file error");
				return null;
			}
			osRootNode = XmlService.XmlService2ObjService(xfConfigFile);
			MibNodeCacheManager.getInstance().addConfigFile(strConfigFile,
					osRootNode);
		}

		// 获取资源文件名
		ResourceBundle rbResource = null;
		try {
			String strResourceName = osRootNode
					.getStringValue("ResourceBundle");
			if (strResourceName.equals(""))
				strResourceName = osRootNode.getStringValue("Resource");
			DumpUtil.debug("Resource is [" + strResourceName + "].");
			rbResource = ResourceManager.getModuleRB(strResourceName);
			if (rbResource == null)
				rbResource = ResourceManager.getResourceBundle(strResourceName);
		} catch (Exception e) {
			String strResourceName = "com.velsano.ems.templet.client.resource.Resource";
			rbResource = ResourceManager.getResourceBundle(strResourceName);
			DumpUtil.debug("Resource not found, use [" + strResourceName + "]");
		}
		// resource provider
		if (osRootNode.objectSize("RBProvider") > 0) {
			RBProvider provider = RBProvider.newInstance((ObjService) osRootNode
					.objectAt("RBProvider", 0));
			try {
				ResourceBundle newRb = provider.getResourceBundle(rbResource);
				if (newRb != null) {
					rbResource = newRb;
				}
			} catch (Exception e) {
				DumpUtil.debug(e);
			}
		}

		String strMibProfile = osRootNode.getStringValue("MibProfile");
		// With an empty MibProfile, baseMibProfile stays null and no node is loaded.
		String baseMibProfile = null;
		if (strMibProfile != null && !strMibProfile.equalsIgnoreCase(""))
			baseMibProfile = strMibProfile.substring(0, strMibProfile
					.lastIndexOf(".rmp"));
		String strReloadConfig = osRootNode.getStringValue("ReloadConfig");
		ObjService osResult = new ObjService();
		// 遍历配置文件<MibTable>节点
		int logicIndex = strNodeLogic.indexOf(".");
		String nodeLogic = strNodeLogic;
		if (logicIndex > 0) {
			nodeLogic = strNodeLogic.substring(0, logicIndex);
		}
		// Every table is scanned; the break below leaves only the inner node loop, so a later
		// table with the same Logic overwrites osNode and the last match is returned.
		for (int j = 0; j < osRootNode.rowSize("MibTable"); j++) {
			ObjService mibTable = (ObjService) osRootNode
					.objectAt("MibTable", j);
			tableName = mibTable.getStringValue("Name");
			int i = 0;
			while (i < mibTable.rowSize("MibNode")) {
				ObjService mibNode = (ObjService) mibTable.objectAt("MibNode",
						i);
				String logicName = mibNode.getStringValue("Logic");
				if (!logicName.equals(nodeLogic)) {
					i++;
					continue;
				}
				try {
					// A one-node MibTable is built so that parseTable with index 0 handles only
					// this node.
					ObjService osTable = new ObjService("MibTable");
					osTable.setValue("Name", tableName);
					osTable.addContainedObject(mibNode);
					osResult = new ObjService("Table");
					osResult.setValue("ErrCode", "0"); // 该参数现在表示提示消息
					osResult.setValue("ErrDesc", "");
					osResult.setValue("MibProfile", strMibProfile);
					osResult.setValue("ReloadConfig", strReloadConfig);

					String physics = mibNode.getStringValue("Physics");
					String logic = mibNode.getStringValue("Logic");

					// 是否屏蔽
					String isHide = mibNode.getStringValue("isHide");
					// 获取状态
					String isStatus = mibNode.getStringValue("IsStatus");

					String isHideKey = null;
					String isStatusKey = null;
					if (isHide != null && !isHide.equalsIgnoreCase("")) {
						isHideKey = "IsHide=false";
					} else {
						isHideKey = "IsHide=" + isHide;
					}
					if (isStatus != null && !isStatus.equalsIgnoreCase("")) {
						isStatusKey = "IsStatus=false";
					} else {
						isStatusKey = "IsStatus=" + isStatus;
					}
					// 物理名去掉实例部分，取所在rmp文件名
					int index = physics.indexOf(".");
					if (index > 0) {
						physics = physics.substring(0, physics.indexOf("."));
					}
					// Same layout as getMibTable's key, but with the bare physical name instead of
					// rmpFileName, so it equals getMibTable's key for tables without a parent
					// name.
					String key = tableName + "_" + logic + "_" + physics + "_"
							+ isHideKey + "_" + isStatusKey;
					if (strConfigFile != null
							&& !strConfigFile.equalsIgnoreCase(""))
						key = strConfigFile + key;
					// 从缓存中获取MibNode
					ObjService cacheMibNode = MibNodeCacheManager.getInstance()
							.getMibNode(key);
					if (cacheMibNode != null) {
						osNode = cacheMibNode;

					} else {
						SnmpTarget stTarget = null;
						if (baseMibProfile != null) {
							stTarget = getMibOptions(baseMibProfile + "/"
									+ physics + ".rmp");
						}
						// When loading fails, osNode keeps its earlier value, which is null unless
						// an earlier table matched.
						if (stTarget != null) {
							parseTable(stTarget, rbResource, osTable, osResult, osParams, 0);
							osNode = osResult.objectAt("MibNode", 0);
							MibNodeCacheManager.getInstance().addMibNode(key,
									osNode);
						}
					}
				} catch (Exception e) {
					// Any exception discards earlier matches and returns null.
					DumpUtil.debug(e);
					return null;
				}
				break;
			}
		}

		return osNode;
	}
}
