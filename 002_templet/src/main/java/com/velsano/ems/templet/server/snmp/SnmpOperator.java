/*
 * Reads and writes tables described by MibTable configuration for one network element, either over
 * SNMP or, for nodes flagged for pre-configuration, through database tables. Each public entry
 * point first loads the MibTable description. It may then wrap the device access in an
 * AccessOperator: execute(false) runs before the access, isAccessTarget decides whether the device
 * is touched, and execute(true) runs after. SnmpGet picks the reader by table Type, Instance and
 * PageSize. Every reader writes ErrCode, ErrDesc, isFinish and RowSet children onto the same
 * description object it received. SnmpSetInfo turns the first RowSet into one SNMP set, and
 * PreConfigGet and PreConfigSet do the matching work against the database.
 */
package com.velsano.ems.templet.server.snmp;

import com.velsano.common.logging.LogFactory;
import com.velsano.common.logging.Logger;
import com.velsano.ems.templet.server.driver.Driver;
import com.velsano.ems.templet.server.filter.Filter;
import com.velsano.ems.templet.server.operator.AccessOperator;
import com.velsano.ems.templet.server.order.VarBindOrder;
import com.velsano.ems.templet.server.preconfig.DBTableOperator;
import com.velsano.ems.templet.server.preconfig.MibNodeAnalyser;
import com.velsano.ems.templet.server.preconfig.PreConfigDataCreater;
import com.velsano.ems.templet.server.preconfig.PreConfigDownload;
import com.velsano.ems.templet.server.preconfig.ValueConversion;
import com.velsano.ems.templet.server.util.PreConfigSupportJudge;
import com.velsano.ems.templet.server.util.PrefixQueue;
import com.velsano.ems.templet.server.util.SnmpTargetHandler;
import com.velsano.ems.templet.server.util.SnmpTargetUtilities;
import com.velsano.ems.templet.util.CheckUtilities;
import com.velsano.ems.templet.util.DumpUtil;
import com.velsano.ems.templet.util.NETempLetError;
import com.velsano.ems.templet.util.NETempletContexts;
import com.velsano.ems.templet.util.TempletContext;
import com.velsano.ems.templet.util.Utilities;
import com.velsano.nms.platform.cnet.ObjService;
import com.velsano.nms.snmp.SnmpOID;
import com.velsano.nms.snmp.SnmpString;
import com.velsano.nms.snmp.SnmpVar;
import com.velsano.nms.snmp.SnmpVarBind;
import com.velsano.nms.snmp.util.SnmpTarget;
import com.velsano.nms.util.ErrorObjService;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import uk.co.westhawk.snmp.stack.TimeWindow;

/**
 * Driver backed by SNMP and the pre-configuration database. The overridden get and set methods all
 * report their outcome through ObjService fields rather than exceptions.
 */
public class SnmpOperator extends Driver implements NETempletContexts {

    public static int SUCCESSED = 0;
    private Vector m_snmpStringVector = new Vector();
    /**
     * Obtained once per instance. Supplies CORBA table lookups, the fallback MibTable lookup in
     * getInfo, and the whole-config-file MibNode search in SnmpSetInfo.
     */
    protected ConfigManager m_configManager = ConfigManager.getInstance();
    /**
     * When non-null, the list reader and the single-row reader send their get through this
     * handler. The page reader, the whole-table walk and the set path always call the SnmpTarget
     * directly.
     */
    protected SnmpTargetHandler targetHandler = null;

    public void setSnmpTargetHandler(SnmpTargetHandler handler) {
        this.targetHandler = handler;
    }

    /**
     * Returns without storing anything; results of this driver are carried in the returned
     * ObjService.
     */
    public void setNumericResult(long result) {
        return;
    }

    public void setStringResult(String result) {
        return;
    }

    /**
     * The CORBA variant of the table description; its ErrCode decides whether getCorbaValue and
     * setCorbaInfo go on.
     */
    @Override
    public ObjService getCorbaInfo(ObjService tableInfo) {
        return m_configManager.getCorbaTable(tableInfo);
    }

    /**
     * Get the CORBA value of the SNMP table according to the command parameters.
     *
     * @param tableInfo
     * @return
     */
    @Override
    public ObjService getCorbaValue(ObjService tableInfo) {
        ObjService result = getCorbaInfo(tableInfo);
        // A non-zero ErrCode means no description was found, so it is returned as is and the
        // device is never contacted.
        if (result.getIntValue("ErrCode") != 0) {
            return result;
        }
        // Get the reader of the SNMP operation.
        AccessOperator operator = AccessOperator.getAccessOperator(tableInfo,
                result, this);
        // Without an operator the device is read directly. Otherwise the pre step runs, the device
        // is read only if isAccessTarget allows it, and the post step runs even when the read was
        // skipped.
        if (operator == null) {
            result = SnmpGet(tableInfo, result);
        } else {
            operator.execute(false, result);
            if (operator.isAccessTarget()) {
                // Reassigned because SnmpGet may hand back a different object, such as a
                // pre-configuration result or a ValueOnly copy. The post step then sees that
                // object.
                result = SnmpGet(tableInfo, result);
            }
            operator.execute(true, result);
        }
        // Applied only on the CORBA path; getValue returns its result without this step.
        OperatorUtilities.changeLogic(result);
        return result;
    }

    /**
     * Get the information of the SNMP table from the configuration file.
     *
     * @param osParams Command parameters.
     * @return
     */
    @Override
    public ObjService getInfo(ObjService osParams) {
        String strNEType = osParams.getStringValue("NEType");
        Logger logger = TempletContext.netLogger;
        if (!strNEType.equals("")) {
            logger = LogFactory.getLogger(strNEType);
        }
        // 根据配置文件的装载方式，来读取MibTable的信息
        ObjService osTableInfo = MibNodeManager.getMibTable(osParams);
        if (osTableInfo == null) {
            osTableInfo = m_configManager.getMibTable(osParams);
        }
        // Marked finished up front; the paging reader sets it back to false when a page may not
        // reach the end of the table.
        osTableInfo.setValue("isFinish", "true");
        return osTableInfo;
    }

    /**
     * Get the value of the SNMP table according to the command parameters.
     *
     * @param osParams Command parameters
     * @return
     */
    @Override
    public ObjService getValue(ObjService osParams) {

        // SNMPv3: clear the cached time window of the target engine
        String vers = osParams.getStringValue("vers");
        // Only SNMPv3 requests reset the cached timeliness data for the target engine, so a stale
        // engine time for this address and port is not reused. An empty or non-numeric SNMPPort
        // makes Integer.valueOf throw here.
        if (vers.equalsIgnoreCase("3")) {
            String ipAddress = osParams.getStringValue("IPAddress");
            String port = osParams.getStringValue("SNMPPort");
            String snmpEngineId = null;

            // With no current TimeWindow the engine ID stays null and nothing is cleared.
            if (TimeWindow.getCurrent() != null) {
                snmpEngineId = TimeWindow.getCurrent().getSnmpEngineId(ipAddress, Integer.valueOf(port).intValue());
            }
            com.velsano.common.logging.Logger logger = LogFactory.getLogger("NETemplet");
            logger.error(" $$$$$$$$$ getValue 's target is " + ipAddress + ":" + port);

            if (snmpEngineId != null) {
                TimeWindow.getCurrent().clearTimeWindow(snmpEngineId);
            }
        }

        String strNEType = osParams.getStringValue("NEType");
        Logger logger = TempletContext.netLogger;
        if (!strNEType.equals("")) {
            logger = LogFactory.getLogger(strNEType);
        }

        // Get the MibTable information object <MibTable>
        ObjService result = getInfo(osParams);

        logger.error(result);

        // Same early exit as the CORBA path: a missing description skips the access operator and
        // the device.
        if (result.getIntValue("ErrCode") != 0) {
            return result;
        }
        // Get the reader of the SNMP operation.
        AccessOperator operator = AccessOperator.getAccessOperator(osParams,
                result, this);

        // Same pre step, optional read and post step sequence as getCorbaValue, but without
        // changeLogic on the result.
        if (operator == null) {
            logger.error("operator---------------------null");
            result = SnmpGet(osParams, result);
        } else {
            operator.execute(false, result);
            if (operator.isAccessTarget()) {
                result = SnmpGet(osParams, result);
            }
            operator.execute(true, result);
        }
        return result;
    }

    /**
     * From invocation to retrieve the SNMP data.
     *
     * @param osCommandParams The SNMP option information from the outside.
     * @param osResult        MibTable
     * @return
     */
    private ObjService SnmpGet(ObjService osCommandParams, ObjService osResult) {
        // The node ID comes from NetNodeID, and IRCNETNODEID is used when NetNodeID is null or
        // empty.
        String strIRCNETNODEID = osCommandParams.getStringValue("NetNodeID");
        if (strIRCNETNODEID == null || strIRCNETNODEID.equals("")) {
            strIRCNETNODEID = osCommandParams.getStringValue("IRCNETNODEID");
        }
        // Only a node that both supports preparation and is a prepare node is served from the
        // database. In that case no SnmpTarget is built at all.
        if (strIRCNETNODEID != null && (!strIRCNETNODEID.equals(""))
                && PreConfigSupportJudge.if_SupportPrepare(strIRCNETNODEID)
                && PreConfigSupportJudge.if_PrepareNode(strIRCNETNODEID)) {
            return PreConfigGet(osCommandParams, osResult);
        } else

            // 表示是否需要重新初始化一下SnmpTarget 对象，这个值在OSResult中，是从配置文件中读取的
        {
            // The ReInitSnmp flag comes from the table description. It is copied into the command
            // parameters so that target creation and initialisation can see it.
            String strReInitSnmp = osResult.getStringValue("ReInitSnmp");
            osCommandParams.setValue("ReInitSnmp", strReInitSnmp);

            // Null when target creation or initialisation threw. The 1004 result is a new object,
            // so the description is not returned.
            SnmpTarget snmpTarget = getSnmpTarget(osCommandParams);
            if (snmpTarget == null) {
                return NETempLetError.buildResult("1004", NETempLetError.getErrorMessage(1004));
            }

            // The read community from the command replaces whatever the target was initialised
            // with.
            snmpTarget.setCommunity(osCommandParams.getStringValue("ReadCommunity"));

            // For both ValueOnly and PageSize the command value wins, and the description value is
            // used only when the command value is empty.
            String strValueOnly = osCommandParams.getStringValue("ValueOnly");
            if (strValueOnly.equals("")) {
                strValueOnly = osResult.getStringValue("ValueOnly");
            }
            String strTableType = osResult.getStringValue("Type");
            String strInstance = osCommandParams.getStringValue("Instance");

            String strPageSize = osCommandParams.getStringValue("PageSize");
            if (strPageSize.equalsIgnoreCase(""))
                strPageSize = osResult.getStringValue("PageSize");

            // Type decides the reader; the comparison ignores case, so "table" and "TABLE" also
            // select the table path.
            if (strTableType.equalsIgnoreCase("Table")) {

                // An Instance given as child objects is expanded by shortInstance into instance
                // strings. Each one is written back into the Instance field and read as one row,
                // and every row is appended to the same osResult.
                if (osCommandParams.objectSize("Instance") > 0) {
                    // 暂时假设不会有学一个Instance对象
                    ObjService osInstances = osCommandParams.objectAt(
                            "Instance", 0);

                    Vector<String> vInstances = OperatorUtilities
                            .shortInstance(osInstances);

                    for (int i = 0; i < vInstances.size(); i++) {
                        String strThisInstance = vInstances.get(i);
                        osCommandParams.setValue("Instance", strThisInstance);
                        SnmpGetTableRow(snmpTarget, osCommandParams, osResult);
                        // ErrCode is compared as the string "0". The first failing row returns at
                        // once, keeping the rows read before it and skipping the templet version
                        // and ValueOnly handling.
                        if (!osResult.getStringValue("ErrCode").equalsIgnoreCase("0"))
                            return osResult;
                    }

                } else if (!strInstance.equals("")) {
                    // A plain Instance string reads exactly one row.
                    SnmpGetTableRow(snmpTarget, osCommandParams, osResult);
                } else {
                    // With no instance, an empty PageSize walks the whole table, and any PageSize
                    // reads one page from BaseInstance. A PageSize that comes only from the
                    // description still selects paging.
                    if (strPageSize.equalsIgnoreCase("")) {
                        SnmpGetTable(snmpTarget, osCommandParams, osResult);
                    } else {
                        SnmpGetTablePage(snmpTarget, osCommandParams, osResult);
                    }
                }
            } else if (strTableType.equalsIgnoreCase("List")) {
                SnmpGetList(snmpTarget, osCommandParams, osResult);
            } else {
                // An unrecognised Type is recorded as 1005, but the version and ValueOnly steps
                // below still run.
                osResult.setValue("isFinish", "true");
                osResult.setValue("ErrCode", "1005");
                osResult.setValue("ErrDesc", "Unkonwn MibTable type ["
                        + strTableType + "].");
            }
            OperatorUtilities.setTempletVersion(osResult);
            // ValueOnly builds a new object with the same class name and the hashtable taken from
            // osResult. Only RowSet children are attached to it, so MibNode definitions are left
            // out.
            if (strValueOnly.equalsIgnoreCase("true")) {
                // 只返回Value值，后台将丢弃Logic等其他参数值
                ObjService osValueResult = new ObjService();
                osValueResult.setClsName(osResult.getClsName());
                osValueResult.setCurrentHashtable(osResult.getCurrentHashtable());
                for (int i = 0; i < osResult.objectSize("RowSet"); i++) {
                    ObjService osTemp = osResult.objectAt("RowSet", i);
                    osValueResult.addContainedObject(osTemp);
                }
                return osValueResult;
            }
            return osResult;
        }
    }

    /**
     * Get the List response data from SnmpAgent.
     *
     * @param snmpTarget      , SnmpTarget object.
     * @param osCommandParams , Web paramters.
     * @param osResult        , MibTable.
     * @return
     */
    private ObjService SnmpGetList(SnmpTarget snmpTarget,
                                   ObjService osCommandParams, ObjService osResult) {
        // 得到MibTable节点的访问权限
        ObjService osMibNodeOIDTable = new ObjService();
        ObjService osMibNodeNameTable = new ObjService();
        Vector vNodeOIDVector = new Vector();
        // Nodes with an empty OID are not queried. For a List, the OID is the node OID plus the
        // node's own Instance, so OID 1.3.6.1.4.1.100.1 with Instance 0 is requested as
        // 1.3.6.1.4.1.100.1.0.
        for (int i = 0; i < osResult.objectSize("MibNode"); i++) {
            ObjService osMibNode = osResult.objectAt("MibNode", i);
            String strOID = osMibNode.getStringValue("OID");
            if (strOID.equals("")) {
                continue;
            } else {
                // 根据规定，List表的Instance为MibNode中的Instance，而不是外部的Instance
                strOID = strOID + "." + osMibNode.getStringValue("Instance");
            }
            String strLogic = osMibNode.getStringValue("Logic");
            osMibNodeNameTable.setValue(strLogic, strOID);
            // Two Logic names on the same OID share one request slot; both map to that OID in the
            // name table and get the same value later.
            String strIsExists = osMibNodeOIDTable.getStringValue(strOID);
            if (!strIsExists.equalsIgnoreCase("true")) {
                osMibNodeOIDTable.setValue(strOID, "true");
                vNodeOIDVector.add(strOID);
            }
        }
        // No readable node means no request is sent, and the result is code 2000.
        if (vNodeOIDVector.size() == 0) {
            DumpUtil.debug("SNMP_NODE_NOT_FOUND");
            osResult.setValue("ErrCode", "2000");
            osResult.setValue("isFinish", "true");
            osResult.setValue("ErrDesc", "SNMP_NODE_NOT_FOUND");
            return osResult;
        } else {
            String[] strOIDs = new String[vNodeOIDVector.size()];
            String[] strLogics = new String[strOIDs.length];
            String strTableType = osResult.getStringValue("Type");
            // Refuses any description whose Type is not List, with code 1005.
            if (!strTableType.equalsIgnoreCase("List")) {
                NETempLetError.setResult(osResult, "1005", NETempLetError.getErrorMessage(1005));
                osResult.setValue("isFinish", "true");
                return osResult;
            }
            for (int i = 0; i < vNodeOIDVector.size(); i++)
                strOIDs[i] = (String) vNodeOIDVector.get(i);
            // The OID strings are loaded into the target and read back as SnmpOID objects for the
            // get.
            snmpTarget.setObjectIDList(strOIDs);
            SnmpOID[] soidOIDS = snmpTarget.getSnmpOIDList();

            SnmpVar[] svValue = null;
            if (targetHandler != null) {
                svValue = targetHandler.snmpGetList(snmpTarget, soidOIDS, osCommandParams, osResult);
            } else {
                svValue = snmpTarget.snmpGetList(soidOIDS);
            }
            // Code -1 is only logged, and the branch below treats it like success.
            if (snmpTarget.getErrorCode() == -1) {
                DumpUtil.debug("SnmpTarget : ErrorMessage is ["
                        + NETempLetError.getErrorMessage(snmpTarget.getErrorCode()) + "].");
            }
            // Code 22 is reported as a timeout. Any other code except 0 and -1 is copied with the
            // target's error string.
            if (snmpTarget.getErrorCode() != 0
                    && snmpTarget.getErrorCode() != -1) {
                if (snmpTarget.getErrorCode() == 22) {
                    NETempLetError.setResult(osResult, "22", NETempLetError.getErrorMessage(22));
                    osResult.setValue("isFinish", "true");
                    osResult.setValue("ErrDesc", "Snmp Request Timed Out.");
                } else {
                    DumpUtil.debug(snmpTarget.getErrorString());
                    osResult.setValue("isFinish", "true");
                    osResult.setValue("ErrCode", "" + snmpTarget.getErrorCode());
                    osResult.setValue("ErrDesc", snmpTarget
                            .getErrorString());
                }
            } else {
                // Values are matched to OIDs by position, so a reply whose length differs from the
                // request is rejected with 1008.
                if (svValue != null && svValue.length != strOIDs.length) {
                    osResult.setValue("isFinish", "true");
                    osResult.setValue("ErrCode", "1008");
                    osResult.setValue("ErrDesc", NETempLetError
                            .getErrorMessage(1008));
                } else if (svValue != null) {
                    // 1、创建SNMPOID和Value的对应表
                    Hashtable htBindTable = new Hashtable();
                    for (int i = 0; i < svValue.length; i++) {
                        htBindTable.put(strOIDs[i], svValue[i]);
                    }
                    // 2、基于MibTable来访问，主要是为了能解析出MibTable中的定义的所有的节点，包括索引节点
                    // 同时是为了能够在下面把这些值通过RowSet按照OID的顺序组装起来。
                    ObjService osTemp = new ObjService("RowSet");
                    // The second pass walks every MibNode in description order, not the unique OID
                    // list, and only nodes with an empty Type produce a column.
                    for (int i = 0; i < osResult.objectSize("MibNode"); i++) {
                        ObjService osNode = osResult.objectAt("MibNode", i);
                        // 只处理没有定义Type的节点
                        if (!osNode.getStringValue("Type").equalsIgnoreCase(""))
                            continue;
                        try {
                            String logicName = osNode.getStringValue("Logic");
                            // 通过OID的对应Value值来取得对应的Value
                            String nodeOID = osMibNodeNameTable
                                    .getStringValue(logicName);
                            SnmpVar value = (SnmpVar) htBindTable.get(nodeOID);

                            // The object returned by readSnmpVar is put straight into the RowSet
                            // hashtable, so it is stored as is rather than through setValue.
                            Hashtable table = osTemp.getCurrentHashtable();
                            table.put(logicName, OperatorUtilities.readSnmpVar(
                                    value, osNode, osCommandParams, osTemp));
                        } catch (Exception e) {
                            osResult.setValue("ErrCode", "1006");
                            osResult.setValue("isFinish", "true");
                            osResult.setValue("ErrDesc", e
                                    .toString());
                            return osResult;
                        }
                    }// End for
                    // One RowSet holds all list values. ErrCode takes the target's code, so a
                    // reply that came with code -1 is reported as -1 even though values were
                    // filled.
                    osResult.addContainedObject(osTemp);
                    osResult.setValue("ErrCode", "" + snmpTarget.getErrorCode());
                    osResult.setValue("isFinish", "true");
                    osResult.setValue("ErrDesc", "Get List Success");
                } else {
                    osResult.setValue("isFinish", "true");
                    osResult.setValue("ErrCode", "" + snmpTarget.getErrorCode());
                    osResult.setValue("ErrDesc", snmpTarget
                            .getErrorString());
                }
            }

            return osResult;
        }

    }

    /**
     * Get the information of one row of the SNMP table.
     *
     * @param snmpTarget
     * @param osParams
     * @param osResult
     * @return
     */
    private ObjService SnmpGetTableRow(SnmpTarget snmpTarget,
                                       ObjService osParams, ObjService osResult) {
        // 得到需要访问的指定的表项的值
        String strInstance = osParams.getStringValue("Instance");

        // Index nodes are collected whatever their access, so a NOACCESS index column is not
        // requested but its value can still be derived from the instance string.
        Vector vIndexNodes = new Vector(); // 保存索引节点
        Vector vAccessNodes = new Vector(); // 保存SNMP的节点
        int iNodeCount = osResult.objectSize("MibNode");
        for (int i = 0; i < iNodeCount; i++) {
            ObjService osNode = osResult.objectAt("MibNode", i);
            String strOID = osNode.getStringValue("OID");
            // 如果是非SNMP节点，比如Server端计算出来的节点，则不获取
            if (strOID.equals("")) {
                continue;
            }
            String access = osNode.getStringValue("Access");
            if (Utilities.isIndexNode(osNode)) {
                vIndexNodes.add(osNode);
            }
            if (!access.equalsIgnoreCase("noaccess")) {
                // 如果有权限访问这个参数则加入到列表中
                vAccessNodes.add(osNode);
            } // End if
        }
        // 判断是否存在可以访问的参数
        if (vAccessNodes.size() == 0) {
            DumpUtil.debug("SNMP_NODE_NOT_FOUND");
            osResult.setValue("ErrCode", "2000");
            osResult.setValue("isFinish", "true");
            osResult.setValue("ErrDesc", "SNMP_NODE_NOT_FOUND");
            return osResult;
        }
        ObjService osAccessNodeOIDTable = new ObjService();
        ObjService osNodeNameTable = new ObjService(); // 逻辑名及相对应的读取OID对应表
        Vector vAccessNodeOIDs = new Vector();
        for (int i = 0; i < vAccessNodes.size(); i++) {
            ObjService osNode = (ObjService) vAccessNodes.get(i);
            String strOID = osNode.getStringValue("OID");
            // Each column OID gets the row instance appended: column 1.3.6.1.4.1.100.2.1.3 with
            // instance "5.1" is requested as 1.3.6.1.4.1.100.2.1.3.5.1.
            strOID = strOID + "." + strInstance;
            String strLogic = osNode.getStringValue("Logic");
            osNodeNameTable.setValue(strLogic, strOID);
            // Keeps each OID once in the request, while the name table still maps every Logic
            // name.
            String strIsExists = osAccessNodeOIDTable.getStringValue(strOID);
            if (!strIsExists.equalsIgnoreCase("true")) {
                // 保证OID的唯一性，不会出现相同的OID
                osAccessNodeOIDTable.setValue(strOID, "true");
                vAccessNodeOIDs.add(strOID);
            }
        }
        // Set before the request, and again at the end, so a single row always reports itself
        // finished.
        osResult.setValue("isFinish", "true");

        String[] strNodeOIDList = new String[vAccessNodeOIDs.size()];
        for (int i = 0; i < vAccessNodeOIDs.size(); i++)
            strNodeOIDList[i] = (String) vAccessNodeOIDs.get(i);
        snmpTarget.setObjectIDList(strNodeOIDList);
        SnmpOID soidSnmpOIDS[] = snmpTarget.getSnmpOIDList();

        SnmpVar svBinds[] = null;
        if (targetHandler != null) {
            svBinds = targetHandler.snmpGetList(snmpTarget, soidSnmpOIDS, osParams, osResult);
        } else {
            svBinds = snmpTarget.snmpGetList(soidSnmpOIDS);
        }
        if (snmpTarget.getErrorCode() == -1) {
            DumpUtil.debug("SnmpTarget : ErrorMessage is ["
                    + NETempLetError.getErrorMessage(snmpTarget.getErrorCode()) + "].");
        }
        // Codes -1 and 0 both count as success here.
        if (snmpTarget.getErrorCode() == -1 || snmpTarget.getErrorCode() == 0) {
            // Positional matching again: a reply whose length differs from the request gives 1008.
            if (svBinds != null && svBinds.length != strNodeOIDList.length) {
                osResult.setValue("ErrCode", "1008");
                osResult.setValue("ErrDesc", NETempLetError.getErrorMessage(1008));
            } else if (svBinds != null) {
                // 得到SNMP的返回结果
                ObjService osRowSet = new ObjService("RowSet");
                // The row carries the instance it was read for, whether it came from the Instance
                // string or from one entry of an Instance list.
                osRowSet.setValue("Instance", strInstance);

                // 得到索引的值，得到有可能用的值，就算Agent不给值，可能Client端会用得到
                OperatorUtilities.calculateTableIndexsValue(vIndexNodes,
                        strInstance, osRowSet, osParams);
                // 处理Agent返回的值
                Hashtable htBindTable = new Hashtable();
                for (int i = 0; i < svBinds.length; i++) {
                    htBindTable.put(strNodeOIDList[i], svBinds[i]);
                }
                // Iterates the accessible nodes, not the unique OIDs, so each Logic name gets its
                // own entry even when OIDs are shared.
                for (int i = 0; i < vAccessNodes.size(); i++) {
                    try {
                        ObjService mibNode = (ObjService) vAccessNodes.get(i);
                        String logicName = mibNode.getStringValue("Logic");
                        String nodeOID = osNodeNameTable
                                .getStringValue(logicName);
                        SnmpVar value = (SnmpVar) htBindTable.get(nodeOID);
                        Hashtable table = osRowSet.getCurrentHashtable();
                        table.put(logicName, OperatorUtilities.readSnmpVar(
                                value, mibNode, osParams, osRowSet));
                    } catch (Exception e) {
                        osResult.setValue("ErrCode", "1006");
                        osResult.setValue("isFinish", "true");
                        osResult.setValue("ErrDesc", e.toString());
                        return osResult;
                    }
                }

                osResult.addContainedObject(osRowSet);
                // Success is always reported as "0" here, even when the target returned -1; the
                // list reader reports the target's code instead.
                osResult.setValue("ErrCode", "0");
                osResult.setValue("ErrDesc", "Get List Success");
            } else {
                // 没有返回任何值
                osResult.setValue("ErrCode", "2");
                osResult.setValue("ErrDesc", "List is null");
            }
        } else {
            // Failures collapse to 22 for a timeout or 1 for anything else. The target's own
            // numeric code is not passed on, only its error string.
            if (snmpTarget.getErrorCode() == 22) {
                osResult.setValue("ErrCode", "22");
                osResult.setValue("ErrDesc", "SnmpRequestTimedOut");
            } else {
                DumpUtil.debug(snmpTarget.getErrorString());
                osResult.setValue("ErrCode", "1");
                osResult.setValue("ErrDesc", snmpTarget
                        .getErrorString());
            }
        }
        osResult.setValue("isFinish", "true");
        return osResult;
    }

    /**
     * Get the information of several rows of the SNMP table.
     *
     * @param snmpTarget
     * @param tableInfo
     * @param result
     * @return
     */
    private ObjService SnmpGetTablePage(SnmpTarget snmpTarget,
                                        ObjService tableInfo, ObjService result) {
        try {
            // Same split as the row reader: index nodes whatever their access, and accessible
            // nodes for the request.
            Vector indexNodeVector = new Vector(); // 保存索引节点
            Vector accessNodeVector = new Vector(); // 保存SNMP的节点
            int mibNodeCount = result.objectSize("MibNode");
            for (int i = 0; i < mibNodeCount; i++) {
                ObjService mibNode = result.objectAt("MibNode", i);
                String strOID = mibNode.getStringValue("OID");
                if (strOID.equals(""))
                    continue;
                String access = mibNode.getStringValue("Access");
                if (Utilities.isIndexNode(mibNode))
                    indexNodeVector.add(mibNode);
                if (!access.equalsIgnoreCase("NOACCESS")) {
                    // 如果有权限访问这个参数则加入到列表中
                    accessNodeVector.add(mibNode);
                }
            } // End for
            // 判断是否存在可以访问的参数
            if (accessNodeVector.size() == 0) {
                DumpUtil.debug("SNMP_NODE_NOT_FOUND");
                result.setValue("ErrCode", "2000");
                result.setValue("isFinish", "true");
                result.setValue("ErrDesc", "SNMP_NODE_NOT_FOUND");
                return result;
            }

            // 得到BASEInstance
            String strBaseInstance = tableInfo.getStringValue("BaseInstance");
            // 得到要访问的页面大小
            String strPageSize = tableInfo.getStringValue("PageSize");
            if (strPageSize.equalsIgnoreCase(""))
                strPageSize = result.getStringValue("PageSize");
            // Empty or non-numeric sizes fall back to 25 rows, so PageSize "abc" reads 25 rows.
            if (strPageSize.equals("") || !CheckUtilities.isNumberString(strPageSize))
                strPageSize = "25";
            int iPageSize = Integer.parseInt(strPageSize);
            // 将节点的访问OID都矢量到nodeOIDVector中
            ObjService mibNodeOIDTable = new ObjService();
            ObjService mibNodeNameTable = new ObjService(); // 逻辑名及相对应的读取OID对应表
            Vector nodeOIDVector = new Vector();
            // Here the bare column OIDs are stored; the instance suffix is added per row inside
            // the loop.
            for (int i = 0; i < accessNodeVector.size(); i++) {
                ObjService mibNode = (ObjService) accessNodeVector.get(i);
                String nodeOID = mibNode.getStringValue("OID");

                String nodeLogicName = mibNode.getStringValue("Logic");
                mibNodeNameTable.setValue(nodeLogicName, nodeOID);
                String isExists = mibNodeOIDTable.getStringValue(nodeOID);
                if (!isExists.equalsIgnoreCase("true")) {
                    mibNodeOIDTable.setValue(nodeOID, "true");
                    nodeOIDVector.add(nodeOID);
                }
            }// End for
            // 初始化OID过滤器
            Filter rowFilter = Filter.getFilter(result);
            if (rowFilter != null)
                rowFilter.init(tableInfo);
            // Stays false if the loop ends by reaching PageSize, which tells the caller more rows
            // may follow BaseInstance.
            result.setValue("isFinish", "false");
            // 切换访问的OID名字
            String[] nodeBaseOIDs = new String[nodeOIDVector.size()]; // 保存基准的OID
            for (int i = 0; i < nodeOIDVector.size(); i++) {
                nodeBaseOIDs[i] = (String) nodeOIDVector.get(i);
            }
            // 建立一个OID与位置的对应表，这对于不知道准确的OID来说是非常有用的。
            Hashtable bindTable = new Hashtable();
            for (int i = 0; i < nodeBaseOIDs.length; i++) {
                bindTable.put(nodeBaseOIDs[i], new Integer(i));
            }
            String[] nodeOIDs = new String[nodeOIDVector.size()];
            // 开始按行访问
            for (int row = 0; row < iPageSize; row++) {

                // 创建访问的OID
                for (int i = 0; i < nodeOIDs.length; i++) {
                    if (strBaseInstance.equals("")) {
                        nodeOIDs[i] = nodeBaseOIDs[i];
                    } else {
                        nodeOIDs[i] = nodeBaseOIDs[i] + "." + strBaseInstance;
                    }
                }// End for

                snmpTarget.setObjectIDList(nodeOIDs);

                // The getnext reply holds one binding per column and describes the row that
                // follows the current instance.
                SnmpVarBind leafNodeBinds[] = snmpTarget.snmpGetNextVariableBindings();
                if (snmpTarget.getErrorCode() == -1) {
                    DumpUtil.debug("SnmpTarget : ErrorMessage is ["
                            + NETempLetError.getErrorMessage(snmpTarget.getErrorCode()) + "].");
                }
                if (snmpTarget.getErrorCode() == 0
                        || snmpTarget.getErrorCode() == -1) {
                    // 判断是否取到最后一个Table
                    if (OperatorUtilities.isFinish(nodeBaseOIDs, leafNodeBinds,
                            nodeOIDs)) {
                        // 结束返回
                        result.setValue("isFinish", "true");
                        return result; // Finish
                    }
                    // 获取SNMP返回Instance值
                    strBaseInstance = OperatorUtilities.getInstance(
                            nodeBaseOIDs, leafNodeBinds);
                    result.setValue("BaseInstance", strBaseInstance);
                    // 把返回的行取得的RowSet加入到已存在的结果中
                    OperatorUtilities.getTableRow(result, indexNodeVector,
                            accessNodeVector, bindTable, mibNodeNameTable,
                            nodeBaseOIDs, leafNodeBinds, rowFilter, tableInfo);
                    // With still no row in the result, for example when the filter rejected
                    // everything so far, code 2 is set but the loop goes on, so later rows may
                    // still be added.
                    if (result.objectSize("RowSet") == 0) {
                        // 没有返回结果，并不是说在后面也一定没有结果
                        result.setValue("ErrCode", "2");
                        result
                                .setValue("ErrDesc",
                                        "Table is Null.");
                    }
                    // 再反回去处理后面的行的值
                } else {
                    DumpUtil.debug(snmpTarget.getErrorString());
                    if (snmpTarget.getErrorCode() == 22) {
                        result.setValue("isFinish", "true");
                        result.setValue("ErrCode", "22");
                        result.setValue("ErrDesc",
                                "SnmpRequestTimedOut");
                    } else {
                        result.setValue("isFinish", "true");
                        result.setValue("ErrCode", "1");
                        result.setValue("ErrDesc", snmpTarget
                                .getErrorString());
                    }
                    break;
                }
            }// 结束for循环
        } catch (Exception e) {
            DumpUtil.debug(e);
            result.setValue("ErrCode", "801");
            result.setValue("ErrDesc", snmpTarget.getErrorString());
        }
        return result;
    }

    /**
     * Retrieve an entire SNMP table.
     *
     * @param snmpTarget
     * @param osParams
     * @param osResult
     * @return
     */
    private ObjService SnmpGetTable(SnmpTarget snmpTarget,
                                    ObjService osParams, ObjService osResult) {
        try {
            // Only readable columns matter for a full walk; index values are left to
            // getTableRowSets.
            Vector vAccessNodes = new Vector(); // 仅需要保存SNMP的节点
            int iNodeCount = osResult.objectSize("MibNode");
            for (int i = 0; i < iNodeCount; i++) {
                ObjService osNode = osResult.objectAt("MibNode", i);
                String strOID = osNode.getStringValue("OID");
                // 如果是非SNMP节点，比如Server端计算出来的节点，则不获取
                if (strOID.equals(""))
                    continue;
                String strAccess = osNode.getStringValue("Access");
                if (!strAccess.equalsIgnoreCase("NOACCESS")) {
                    // 如果有权限访问这个参数才加入到列表中，得到所有需要访问的参数节点
                    vAccessNodes.add(osNode);
                }
            }
            // 判断是否存在可以访问的参数
            if (vAccessNodes.size() == 0) {
                DumpUtil.debug("SNMP_NODE_NOT_FOUND");
                osResult.setValue("ErrCode", "2000");
                osResult.setValue("isFinish", "true");
                osResult.setValue("ErrDesc", "SNMP_NODE_NOT_FOUND");
                return osResult;
            }
            // The whole table comes back from a single call, so the result is finished before the
            // walk starts.
            osResult.setValue("isFinish", "true");
            // A non-empty StartInstance is appended to every column OID, so the walk begins after
            // that row rather than at the start of the table.
            String startInstance = osParams.getStringValue("StartInstance");
            ObjService osNodeOIDTable = new ObjService();
            Vector vNodeOIDVector = new Vector();
            for (int i = 0; i < vAccessNodes.size(); i++) {
                ObjService mibNode = (ObjService) vAccessNodes.elementAt(i);
                String nodeOID = "";
                if (startInstance.equals("")) {
                    nodeOID = mibNode.getStringValue("OID");
                } else {
                    nodeOID = mibNode.getStringValue("OID") + "." + startInstance;
                }
                String isExists = osNodeOIDTable.getStringValue(nodeOID);
                if (!isExists.equalsIgnoreCase("true")) {
                    osNodeOIDTable.setValue(nodeOID, "true");
                    vNodeOIDVector.add(nodeOID);
                }
            }// end for

            String[] strNodeOIDs = new String[vNodeOIDVector.size()];
            for (int i = 0; i < vNodeOIDVector.size(); i++)
                strNodeOIDs[i] = (String) vNodeOIDVector.get(i);
            snmpTarget.setObjectIDList(strNodeOIDs);

            SnmpVarBind binds[][] = null;
            // An empty or non-numeric MaxRow becomes 88888. The target limit is one more than the
            // requested value, for example MaxRow "100" sets 101.
            String maxRow = osParams.getStringValue("MaxRow");
            if (maxRow.equals("") || !CheckUtilities.isNumberString(maxRow))
                maxRow = "88888";
            snmpTarget.setMaxNumRows(Integer.parseInt(maxRow) + 1);
            // Returns a two-dimensional binding array, which is handed unchanged to
            // getTableRowSets.
            binds = snmpTarget.snmpGetAllVariableBindings();
            if (snmpTarget.getErrorCode() == -1) {
                DumpUtil.debug("SnmpTarget : ErrorMessage is ["
                        + NETempLetError.getErrorMessage(snmpTarget.getErrorCode()) + "].");
            }
            // As elsewhere, -1 and 0 both count as success; the rows are built from whatever
            // bindings came back.
            if (snmpTarget.getErrorCode() == 0
                    || snmpTarget.getErrorCode() == -1) {
                // 把取得的所有的vbs表项都保存起来，这个函数已经处理了异常的情况
                OperatorUtilities.getTableRowSets(osParams, osResult, binds);
            } else {
                DumpUtil.debug(snmpTarget.getErrorString());
                // Only the timeout keeps its own code 22; every other error becomes 1 with the
                // target's message.
                if (snmpTarget.getErrorCode() == 22) {
                    osResult.setValue("ErrCode", "22");
                    osResult.setValue("ErrDesc", "SnmpRequestTimedOut");
                } else {
                    osResult.setValue("ErrCode", "1");
                    osResult.setValue("ErrDesc", snmpTarget
                            .getErrorString());
                }
            }
        } catch (Exception e) {
            DumpUtil.debug(e);
            osResult.setValue("ErrCode", "801");
            osResult.setValue("ErrDesc", snmpTarget
                    .getErrorString());
        }
        return osResult;
    }

    /**
     * Set information.
     *
     * @param osSnmpParams
     * @return
     */
    @Override
    public ObjService setInfo(ObjService osSnmpParams) {
        String strNEType = osSnmpParams.getStringValue("NEType");
        Logger logger = TempletContext.netLogger;
        if (!strNEType.equals("")) {
            logger = LogFactory.getLogger(strNEType);
        }

        // Set requests load the same MibTable description as reads and stop early when it is
        // missing.
        ObjService osResult = getInfo(osSnmpParams);
        if (osResult.getIntValue("ErrCode") != 0) {
            return osResult;
        }

        // Get a writer of the SNMP operation.
        AccessOperator operator = AccessOperator.getAccessOperator(osSnmpParams, osResult, this);
        if (operator == null) {
            osResult = SnmpSetInfo(osSnmpParams, osResult);
        } else {
            operator.execute(false, osResult);
            if (operator.isAccessTarget()) {
                osResult = SnmpSetInfo(osSnmpParams, osResult);
            }
            operator.execute(true, osResult);
        }
        logger.debug(osResult);
        return osResult;
    }

    /**
     * Set the Corba information from the SNMPValue in the outside.
     *
     * @param osSnmpParams
     * @return
     */
    @Override
    public ObjService setCorbaInfo(ObjService osSnmpParams) {
        // The CORBA description maps CORBA node names, held in each MibNode's Node field, to SNMP
        // Logic names.
        ObjService osResult = m_configManager.getCorbaTable(osSnmpParams);
        // Get the RowSet for the modification of the parameters of the outside object.
        ObjService corbaRowSet = osSnmpParams.objectAt("RowSet", 0);
        ObjService snmpRowSet = new ObjService("RowSet");
        Hashtable htCorbaRowSet = corbaRowSet.getCurrentHashtable();
        Hashtable htSnmpRowSet = snmpRowSet.getCurrentHashtable();
        // The CORBA RowSet is removed and the translated one is attached below, so SnmpSetInfo and
        // the access operator see Logic keys.
        osSnmpParams.remove("RowSet");

        for (Enumeration e = corbaRowSet.getCurrentHashtable().keys(); e.hasMoreElements(); ) {
            try {
                String corbaName = (String) e.nextElement();
                // Instance is kept under its own name, since it addresses the row rather than a
                // column.
                if (corbaName.equalsIgnoreCase("Instance")) {
                    snmpRowSet.setValue(corbaName, corbaRowSet
                            .getStringValue(corbaName));
                    continue;
                }
                // A name with no matching MibNode is logged. The next line then throws on the null
                // node, and the catch logs and drops that entry.
                ObjService mibNodeInfo = Utilities.getChild(osResult, "MibNode", "Node", corbaName);
                if (mibNodeInfo == null)
                    DumpUtil.debug("Cannot found corba node ["
                            + corbaName + "].");
                String logicName = mibNodeInfo.getStringValue("Logic");
                // 利用SNMPLogic名称来取值
                Object oValue = htCorbaRowSet.get(corbaName);
                htSnmpRowSet.put(logicName, oValue);
            } catch (Exception exception) {
                DumpUtil.debug(exception);
                DumpUtil.debug(osSnmpParams);
            }
        }
        osSnmpParams.addContainedObject(snmpRowSet);
        // Checked only after translation, so the command parameters are already rewritten even
        // when the description lookup failed.
        if (osResult.getIntValue("ErrCode") != 0) {
            return osResult;
        }

        // Get a writer of the SNMP operation
        AccessOperator operator = AccessOperator.getAccessOperator(osSnmpParams, osResult, this);
        if (operator == null) {
            osResult = SnmpSetInfo(osSnmpParams, osResult);
        } else {
            operator.execute(false, osResult);
            if (operator.isAccessTarget()) {
                osResult = SnmpSetInfo(osSnmpParams, osResult);
            }
            operator.execute(true, osResult);
        }
        return osResult;
    }

    /**
     * SNMP editing operation.
     *
     * @param snmpParamObj the parameter object of the SNMP operation <SnmpParam>
     * @param mibTable     Configuration data <MibTable>
     * @return Operation result <ErrorObjService>
     */
    public ObjService SnmpSetInfo(ObjService snmpParamObj, ObjService mibTable) {

        // Node ID resolution matches SnmpGet: NetNodeID first, then IRCNETNODEID.
        String strIRCNETNODEID = snmpParamObj.getStringValue("NetNodeID");
        if (strIRCNETNODEID == null || strIRCNETNODEID.equals("")) {
            strIRCNETNODEID = snmpParamObj.getStringValue("IRCNETNODEID");
        }
        boolean isSupportPrerare = false;
        boolean isPrepareNode = false;
        if (strIRCNETNODEID != null && !strIRCNETNODEID.equals("")) {
            isSupportPrerare = PreConfigSupportJudge.if_SupportPrepare(strIRCNETNODEID);
            isPrepareNode = PreConfigSupportJudge.if_PrepareNode(strIRCNETNODEID);
        }
        // Prepare nodes are written only to the database, with no SNMP set.
        if (isSupportPrerare && isPrepareNode) {
            return PreConfigSet(snmpParamObj, mibTable);
        }


        DumpUtil.debug(snmpParamObj);
        ErrorObjService result = new ErrorObjService();

        String strConfigFile = snmpParamObj.getStringValue("ConfigFile");
        String strTableName = snmpParamObj.getStringValue("TableName");

        // Null when target creation or initialisation threw; reported as 1004.
        SnmpTarget snmpTarget = getSnmpTarget(snmpParamObj);
        if (snmpTarget == null) {
            return NETempLetError.buildResult("1004", NETempLetError.getErrorMessage(1004));
        }
        // Sets use the write community, while reads use ReadCommunity.
        snmpTarget.setCommunity(snmpParamObj.getStringValue("WriteCommunity"));
        // Get the type of the SNMP table.
        String tableType = mibTable.getStringValue("Type");
        // Find the first RowSet in the command parameter.
        ObjService rowSetObject = snmpParamObj.objectAt("RowSet", 0);
        Hashtable rowSetHashtable = rowSetObject.getCurrentHashtable();
        // Find the corresponding MibNode.
        Vector mibNodeVector = new Vector();
        Vector statuNodeVector = new Vector();
        // Every key of the first RowSet except Instance must name a node, either in this table or
        // anywhere in the configuration file.
        for (Enumeration e = rowSetHashtable.keys(); e.hasMoreElements(); ) {
            String strlogic = (String) e.nextElement();
            if (strlogic.equals("Instance"))
                continue;
            DumpUtil.debug("search MibNode [" + strlogic + "] in ["
                    + strTableName + "]");
            ObjService mibNode = OperatorUtilities.findMibNode(mibTable,
                    strlogic);
            if (mibNode == null) {
                DumpUtil.debug("MibNode [" + strlogic
                        + "] not defined in [" + strTableName
                        + "], search all tables...");
                mibNode = m_configManager.getMibNode(strConfigFile, strlogic);
            }
            // An unknown Logic name aborts the whole set with 1003 before anything is sent.
            if (mibNode == null) {
                DumpUtil.debug("MibNode not defined in ConfigFile");
                result.setErrCode("1003");
                result.setErrDesc(strlogic
                        + " not defined in ConfigFile.");
                return result;
            }
            // Nodes without an OID, such as computed columns, are skipped without error.
            if (mibNode.getStringValue("OID").equals(""))
                continue;
            // Nodes marked IsStatus are placed after all ordinary nodes, so their varbinds come
            // last in the request unless VarBindOrder reorders them.
            if (mibNode.getStringValue("IsStatus").equalsIgnoreCase("true"))
                statuNodeVector.add(mibNode);
            else
                mibNodeVector.add(mibNode);
        }
        // When every key was Instance or had no OID, nothing is sent and the result is 2000.
        int size = mibNodeVector.size() + statuNodeVector.size();
        if (size == 0) {
            DumpUtil.debug("SNMP_NODE_NOT_FOUND");
            result.setValue("ErrCode", "2000");
            result.setValue("isFinish", "true");
            result.setValue("ErrDesc",
                    "SNMP_NODE_NOT_FOUND");
            return result;
        }
        String[] nodeOIDs = new String[size];// save OID
        String[] nodeLogicNames = new String[size];// save index

        SnmpVar values[] = new SnmpVar[size];// 保存值
        int count = 0;
        SnmpVarBind resultBinds[] = null;
        try {
            // Fills the three parallel arrays in step, indexed by count, so position i links a
            // Logic name, its OID and its converted value.
            for (int j = 0; j < mibNodeVector.size(); j++) {
                ObjService mibNode = (ObjService) mibNodeVector.get(j);
                String name = mibNode.getStringValue("Logic");
                nodeLogicNames[count] = name;
                Hashtable table = rowSetObject.getCurrentHashtable();
                Object value = table.get(nodeLogicNames[count]);
                values[count] = OperatorUtilities.writeSnmpVar(value, mibNode,
                        snmpParamObj, rowSetObject);
                // A List addresses the node's configured Instance. A Table uses the RowSet
                // Instance, or the part of the Logic name from its first '.' when that Instance is
                // empty.
                if (tableType.equalsIgnoreCase("List")) {
                    // The Instance number of the List table is the instance
                    // number of the MibNode.
                    nodeOIDs[count] = mibNode.getStringValue("OID") + "."
                            + mibNode.getStringValue("Instance");
                } else {
                    // Without an Instance the suffix of the logic name is used.
                    String nodeName = nodeLogicNames[count];
                    String instance = rowSetObject.getStringValue("Instance");
                    if (instance.equalsIgnoreCase("")) {
                        // With logic "ifAdmin.3" and OID 1.3.6.1.4.1.100.7 the result is
                        // 1.3.6.1.4.1.100.7.3. A Logic name with no '.' makes substring(-1) throw,
                        // which ends in 1009.
                        int pos = nodeName.indexOf(".");
                        nodeOIDs[count] = mibNode.getStringValue("OID")
                                + nodeName.substring(pos);
                    } else {
                        nodeOIDs[count] = mibNode.getStringValue("OID") + "."
                                + instance;
                    }
                }
                DumpUtil.debug("logic ["
                        + nodeLogicNames[count] + "], oid ["
                        + nodeOIDs[count] + "], value ["
                        + values[count] + "]");
                count++;
            }
            // Same OID and value building for the status nodes, continuing the same count so they
            // follow the ordinary nodes.
            for (int j = 0; j < statuNodeVector.size(); j++) {
                ObjService mibNode = (ObjService) statuNodeVector.get(j);
                String name = mibNode.getStringValue("Logic");
                nodeLogicNames[count] = name;
                Hashtable table = rowSetObject.getCurrentHashtable();
                Object value = table.get(nodeLogicNames[count]);

                values[count] = OperatorUtilities.writeSnmpVar(value, mibNode,
                        snmpParamObj, rowSetObject);
                if (tableType.equalsIgnoreCase("List")) {
                    // The Instance number of the List table is the instance
                    // number of the MibNode.
                    nodeOIDs[count] = mibNode.getStringValue("OID") + "."
                            + mibNode.getStringValue("Instance");
                } else {
                    // Without an Instance the suffix of the logic name is used.
                    String nodeName = nodeLogicNames[count];
                    String instance = rowSetObject.getStringValue("Instance");
                    if (instance.equalsIgnoreCase("")) {
                        int pos = nodeName.indexOf(".");
                        nodeOIDs[count] = mibNode.getStringValue("OID")
                                + nodeName.substring(pos);
                    } else {
                        nodeOIDs[count] = mibNode.getStringValue("OID") + "."
                                + instance;
                    }
                }
                count++;
            }
        } catch (Exception e1) {
            DumpUtil.debug(e1);
            result.setErrCode("1009");
            result.setErrDesc(e1.toString());
            return result;
        }
        for (int i = 0; i < nodeLogicNames.length; i++) {
            DumpUtil.debug("OID : [" + nodeOIDs[i] + "]  Value : ["
                    + values[i] + "].");
        }
        try {
            // Builds one varbind per node from the parallel arrays, in array order.
            SnmpVarBind[] binds = new SnmpVarBind[nodeOIDs.length];
            for (int i = 0; i < binds.length; i++) {
                SnmpOID oid = new SnmpOID(nodeOIDs[i]);
                SnmpVar var = values[i];
                binds[i] = new SnmpVarBind(oid, var);
            }
            // An optional VarBindOrder chosen from the parameters and description may replace the
            // order of the varbinds.
            VarBindOrder order = VarBindOrder.getVarBindOrder(snmpParamObj, mibTable);
            if (order != null)
                binds = order.order(binds);

            // All bindings go in a single set request; a non-zero error code is only logged here.
            resultBinds = snmpTarget.snmpSetVariables(binds);
            if (snmpTarget.getErrorCode() != 0)
                DumpUtil.debug(snmpTarget.getErrorString());
        } catch (Exception e1) {
            resultBinds = null;
            DumpUtil.debug(e1);
            result.setErrCode("1009");
            result.setErrDesc(e1.toString());
            return result;
        }
        // A non-null reply counts as success. AgentReturn maps each returned OID string to its
        // value string.
        if (resultBinds != null) {
            ObjService agentReturn = new ObjService("AgentReturn");
            for (int i = 0; i < resultBinds.length; i++) {
                agentReturn.setValue(resultBinds[i].getObjectID().toString(),
                        resultBinds[i].getVariable().toString());
            }
            result.addContainedObject(agentReturn);
            DumpUtil.debug("the result return by snmpset");
            for (int i = 0; i < resultBinds.length; i++) {
                DumpUtil.debug("[" + nodeLogicNames[i] + "]  Value : ["
                        + resultBinds[i].getVariable().toString() + "].");
            }
            result.setErrCode("0");
            result.setErrDesc("Set Operation Success");

        } else {
            result.setErrCode(""
                    + snmpTarget.getErrorCode());
            result.setErrDesc(snmpTarget
                    .getErrorString());
        }

        // begin gc
        resultBinds = null;
        nodeLogicNames = null;
        values = null;
        // end gc

        if (result.getErrCode() == 0 && isSupportPrerare) {
            // 同步对应的数据库表
            try {
                PreConfigSet(snmpParamObj, mibTable);
            } catch (Exception e) {
            }
        }

        return result;
    }

    /**
     * Any exception from lookup or initialisation is logged and turned into null. Callers
     * translate that null into error 1004.
     */
    private SnmpTarget getSnmpTarget(ObjService snmpParam) {
        SnmpTarget snmpTarget = null;
        try {
            snmpTarget = SnmpTargetUtilities.getSnmpTarget(snmpParam);
            SnmpTargetUtilities.initSnmpTarget(snmpTarget, snmpParam);
        } catch (Exception e) {
            DumpUtil.debug(e);
            snmpTarget = null;
        }
        return snmpTarget;
    }

    /**
     * Lists go through exactly the same path as value reads.
     */
    @Override
    public ObjService getList(ObjService tableInfo) {
        return getValue(tableInfo);
    }

    private ObjService PreConfigGet(ObjService osCommandParams, ObjService osResult) {

        // The node ID is taken from NetNodeID alone here, without the IRCNETNODEID fallback used
        // by SnmpGet.
        String strInstance = osCommandParams.getStringValue("Instance");
        String strIRCNETNODEID = osCommandParams.getStringValue("NetNodeID");
        String strTableType = osResult.getStringValue("Type");

        String strPageSize = osCommandParams.getStringValue("PageSize");
        if (strPageSize.equalsIgnoreCase(""))
            strPageSize = osResult.getStringValue("PageSize");
        // The filter is initialised once per request and reset before each row is tested below.
        Filter rowFilter = Filter.getFilter(osResult);
        if (rowFilter != null){
            rowFilter.init(osCommandParams);
        }
        String strValueOnly = osCommandParams.getStringValue("ValueOnly");
        if (strValueOnly.equals("")) {
            strValueOnly = osResult.getStringValue("ValueOnly");
        }
        // Both Table and List descriptions are answered from database rows.
        if (strTableType.equalsIgnoreCase("Table")||strTableType.equalsIgnoreCase("List")) {
            MibNodeAnalyser mibNodeAnalyser = new MibNodeAnalyser();

            // The database accessor is derived from the MibTable description.
            DBTableOperator dBTableOperator = mibNodeAnalyser
                    .CreateDBTableOperator(osResult);


            ObjService objDBRowSets = new ObjService();
            if (osCommandParams.objectSize("Instance") > 0) {
                // 暂时假设不会有学一个Instance对象
                ObjService osInstances = osCommandParams.objectAt(
                        "Instance", 0);

                Vector<String> vInstances = OperatorUtilities
                        .shortInstance(osInstances);

                // Each expanded instance is fetched on its own and its rows are appended to one
                // accumulating object.
                for (int i = 0; i < vInstances.size(); i++) {
                    String strThisInstance = vInstances.get(i);
                    objDBRowSets = MergeRowSet(objDBRowSets, dBTableOperator
                            .GetTableRowData(strIRCNETNODEID, strThisInstance));
                }// End for

            } else if (!strInstance.equals("")) {
                objDBRowSets = dBTableOperator.GetTableRowData(strIRCNETNODEID,
                        strInstance);
            } else {
                // Paging passes BaseInstance and PageSize straight to the database layer as
                // strings; no default size of 25 applies on this path.
                if (!strPageSize.equalsIgnoreCase("")) {
                    String baseInstance = osCommandParams.getStringValue("BaseInstance");
                    objDBRowSets = dBTableOperator
                            .GetTablePageData(baseInstance, strPageSize, strIRCNETNODEID);
                } else
                    objDBRowSets = dBTableOperator.GetTableData(strIRCNETNODEID);
            }

            // Converts raw database rows into RowSets keyed by Logic name, using the MibNodes of
            // the description.
            ObjService objResult = FormatDBRowSets(strIRCNETNODEID, osCommandParams,
                    objDBRowSets, osResult);
            ObjService rowSets = new ObjService();
            // Rows are copied aside and then removed, so only rows that pass the filter are added
            // back. With three rows where the filter rejects the second, rows one and three
            // remain.
            rowSets = objResult.clone();
            objResult.remove("RowSet");
			int size=rowSets.objectSize("RowSet");
			for (int i = 0; i < size; i++) {
				ObjService rowSet = rowSets.objectAt("RowSet", i);
				if (rowFilter != null)
				{
					rowFilter.reset();
				}
				if(rowFilter != null && rowFilter.isFilter(osResult, rowSet)){
					DumpUtil.debug("filter one table row ...");
				}
				else
				{
					objResult.addContainedObject(rowSet);
				}
				
			}
            // ValueOnly returns the formatted rows with success status, without the MibTable
            // description.
            if (strValueOnly.equalsIgnoreCase("true")) {
                // 只返回Value值，后台将丢弃Logic等其他参数值
                objResult.setValue("ErrCode","0");
                objResult.setValue("isFinish","true");
                objResult.setValue("ErrDesc",
                        "Get Operation Success");
                return objResult;
            }
	            
            // Otherwise the filtered rows are appended to the description object itself, as the
            // SNMP readers do.
            OperatorUtilities.setTempletVersion(osResult);
            osResult = MergeRowSet(osResult, objResult);
            osResult.setValue("ErrCode","0");
            osResult.setValue("isFinish","true");
            osResult.setValue("ErrDesc",
                    "Get Operation Success");
            return osResult;
        } else {
            // Any other Type is reported as 1005, the same code the SNMP path uses.
            osResult.setValue("isFinish","true");
            osResult.setValue("ErrCode","1005");
            osResult.setValue("ErrDesc","Unkonwn MibTable type ["+ strTableType
                    + "].");
            return osResult;
        }

    }

    private ObjService FormatDBRowSets(
            String IRCNETNODEID,
            ObjService osParams,
            ObjService objDBRowSets,
            ObjService MibNodes) {
        ObjService result = new ObjService();
        try {

            // Index nodes among SNMP-backed columns are used to rebuild index values from each
            // row's Instance.
            Vector vIndexNodes = new Vector(); // 保存索引节点
            int iNodeCount = MibNodes.objectSize("MibNode");
            for (int i = 0; i < iNodeCount; i++) {
                ObjService osNode = MibNodes.objectAt("MibNode", i);
                String strOID = osNode.getStringValue("OID");
                // 如果是非SNMP节点，比如Server端计算出来的节点，则不获取
                if (strOID.equals(""))
                    continue;
                if (Utilities.isIndexNode(osNode)) {
                    vIndexNodes.add(osNode);
                }
            }

            // Each database row becomes one RowSet. It carries the row's Instance and the derived
            // index values before the column values are added.
            for (int i = 0; i < objDBRowSets.objectSize("RowSet"); i++) {
                ObjService objRowSet = objDBRowSets.objectAt("RowSet", i);
                ObjService resultRowSet = new ObjService("RowSet");
                String strInstance = objRowSet.getStringValue("Instance");
                resultRowSet.setValue("Instance", strInstance);
                OperatorUtilities.calculateTableIndexsValue(vIndexNodes,
                        strInstance, resultRowSet, osParams);

                // 从DBRowSets
                for (int j = 0; j < MibNodes.objectSize("MibNode"); j++) {
                    ObjService objMibNode = MibNodes.objectAt("MibNode", j);
                    if((objMibNode.getStringValue("Access").equalsIgnoreCase("NOACCESS"))
                            &&(Utilities.isIndexNode(objMibNode)))
                        continue;
                    String strLogic = objMibNode.getStringValue("Logic");

                    String strPhysicas = objMibNode.getStringValue("Physics");

                    // The database column is the Physics name up to its first '.', so "port.speed"
                    // reads column "port". A name starting with '.' is used whole.
                    int pos = strPhysicas.indexOf(".");
                    if (pos > 0)
                        strPhysicas = strPhysicas.substring(0, pos);

                    // The configuration table name is the node's prefix followed by the node's
                    // ParentName. It tells ValueConversion how to turn the stored value into
                    // output form.
                    String prefix = PrefixQueue.GetInstance().GetPrefix(IRCNETNODEID)
                            .getPrefix();

                    String strValue = objRowSet.getStringValue(strPhysicas);

                    //转换（数据库->输出）
                    String CONFIG_TABLE_NAME = prefix
                            + objMibNode.getStringValue("ParentName");
                    strValue = ValueConversion.conToOutDBValue(
                            CONFIG_TABLE_NAME, strPhysicas, strValue);
                    // Every stored value is wrapped as an SnmpString, so readSnmpVar works from
                    // the node description rather than a typed SNMP value.
                    SnmpVar value = new SnmpString(strValue);
                    resultRowSet.setValue(strLogic, OperatorUtilities.readSnmpVar(value,
                            objMibNode, osParams, resultRowSet));
                }
                result.addContainedObject(resultRowSet);
            }
        } catch (Exception e) {
            Logger logger = LogFactory.getLogger("NETemplet");
            logger.error(e);
        }

        return result;
    }

    /**
     * Appends the RowSet children of the second object to the first and returns the first, so the
     * first argument is changed.
     */
    private ObjService MergeRowSet(ObjService result, ObjService objAddtion) {
        for (int i = 0; i < objAddtion.objectSize("RowSet"); i++) {
            ObjService objRowSet = objAddtion.objectAt("RowSet", i);
            result.addContainedObject(objRowSet);
        }

        return result;
    }

    private ObjService PreConfigSet(ObjService snmpParamObj, ObjService mibTable) {
        ErrorObjService result = new ErrorObjService();

        //收集修改需要的MibNode
        ObjService mibNodes = new ObjService("MibNodes");
        ObjService returnMibNodes = new ObjService("MibNodes");

        String strConfigFile = snmpParamObj.getStringValue("ConfigFile");
        String strTableName = snmpParamObj.getStringValue("TableName");
        String IRCNETNODEID = snmpParamObj.getStringValue("NetNodeID");

        int IndexValueSize = snmpParamObj.objectSize("IndexValue");
        // IndexValue children name index columns by Logic. They are looked up only in this table,
        // without the configuration-file search SnmpSetInfo uses.
        for (int i = 0; i < IndexValueSize; i++) {
            ObjService IndexValueObject = snmpParamObj.objectAt("IndexValue", i);
            String strlogic = IndexValueObject.getStringValue("Logic");
            String value = IndexValueObject.getStringValue("Value");

            ObjService mibNode = null;
            ObjService temMibNode = null;
            for (int j = 0; j < mibTable.objectSize("MibNode"); j++) {
                temMibNode = mibTable.objectAt("MibNode", j);
                if (temMibNode.getStringValue("Logic").equals(strlogic)) {
                    mibNode = temMibNode;
                    break;
                }
            }

            // An unknown index Logic name aborts with 1003 before any database write.
            if (mibNode == null) {
                DumpUtil.debug("MibNode not defined in ConfigFile");
                result.setErrCode("1003");
                result.setErrDesc(strlogic + " not defined in ConfigFile.");
                return result;
            }
            if (mibNode.getStringValue("OID").equals(""))
                continue;

            // The converted value is stored on the description's own MibNode object, so the shared
            // MibTable carries the written values afterwards.
            mibNode.setValue("Value", OperatorUtilities.writeSnmpVar(
                    value, mibNode, snmpParamObj, IndexValueObject)
            );

            mibNodes.addContainedObject(mibNode);
        }

        // Find the first RowSet in the command parameter.
        ObjService rowSetObject = snmpParamObj.objectAt("RowSet", 0);
        Hashtable rowSetHashtable = rowSetObject.getCurrentHashtable();
        Hashtable table = rowSetObject.getCurrentHashtable();
        String Instance = rowSetObject.getStringValue("Instance");

        for (Enumeration e = rowSetHashtable.keys(); e.hasMoreElements(); ) {
            String strlogic = (String) e.nextElement();

            if (strlogic.equals("Instance")) {
                continue;
            }

            ObjService mibNode = null;
            ObjService temMibNode = null;
            for (int j = 0; j < mibTable.objectSize("MibNode"); j++) {
                temMibNode = mibTable.objectAt("MibNode", j);
                if (temMibNode.getStringValue("Logic").equals(strlogic)) {
                    mibNode = temMibNode;
                    break;
                }
            }

            if (mibNode == null) {
                DumpUtil.debug("MibNode not defined in ConfigFile");
                result.setErrCode("1003");
                result.setErrDesc(strlogic + " not defined in ConfigFile.");
                return result;
            }
            if (mibNode.getStringValue("OID").equals(""))
                continue;

            mibNode.setValue("Value", OperatorUtilities.writeSnmpVar(
                    table.get(strlogic), mibNode, snmpParamObj, rowSetObject)
            );
            mibNodes.addContainedObject(mibNode);
            returnMibNodes.addContainedObject(mibNode);
        }

        // Only row values count; a request that carries nothing but index values gets 2000.
        int size = returnMibNodes.objectSize("MibNode");
        if (size == 0) {
            DumpUtil.debug("SNMP_NODE_NOT_FOUND");
            result.setValue("ErrCode", "2000");
            result.setValue("isFinish", "true");
            result.setValue("ErrDesc", "SNMP_NODE_NOT_FOUND");
            return result;
        }

        //****************************调用处理类设置数据库的数据 开始*****************************
        MibNodeAnalyser analyser = new MibNodeAnalyser();
        DBTableOperator dbTableOperator = analyser.CreateDBTableOperator(mibNodes);
        // With no RowSet Instance, the database accessor supplies the instance for a List.
        if (Instance.equals("") || Instance == null) {
            Instance = dbTableOperator.getListInstance();
        }
        boolean setResult = dbTableOperator.SetData(IRCNETNODEID, Instance);

        // A successful write runs the table's creation trigger, when one exists, before success is
        // reported.
        if (setResult) {
            PreConfigDataCreater creater = PreConfigDataCreater.getCreater(mibTable);
            boolean createResult = true;
            if (creater != null) {
                creater.init(snmpParamObj, mibTable);
                createResult = creater.executeTrigger();
            }

            result.setErrCode("0");
            result.setErrDesc("Set Operation Success");

            // The download step runs only for prepare nodes. When this method is reached from
            // SnmpSetInfo after a device set the node is not a prepare node, so no download
            // happens there.
            String strIRCNETNODEID = snmpParamObj.getStringValue("NetNodeID");
            boolean isSupportPrerare = PreConfigSupportJudge.if_SupportPrepare(strIRCNETNODEID);
            if (isSupportPrerare && PreConfigSupportJudge.if_PrepareNode(strIRCNETNODEID)) {
                String URL = dbTableOperator.getURLForPerConfigDownload(IRCNETNODEID, Instance);
                PreConfigDownload.preConfigDownloadToDB(URL, Instance, snmpParamObj, mibTable);
            }
        } else {
            result.setErrCode("10000");
            result.setErrDesc("DataBase Operation(set) Failure");
            return result;
        }
        //****************************调用处理类设置数据库的数据 结束*****************************


        ObjService agentReturn = new ObjService("AgentReturn");
        for (int i = 0; i < returnMibNodes.objectSize("MibNode"); i++) {
            ObjService objMibNode = returnMibNodes.objectAt("MibNode", i);
            agentReturn.setValue(objMibNode.getStringValue("OID"), objMibNode.getStringValue("Value"));
        }
        result.addContainedObject(agentReturn);

        return result;
    }

}
