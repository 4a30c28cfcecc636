/*
 * Runs SNMP SET, GET and GET-NEXT requests against one device and packs the answers into
 * ObjService trees. Each public entry point builds one SnmpTarget from the connection fields in
 * osParams and sets the write or read community on it. It then sends each RowSet entry as its own
 * batch of OIDs through the matching private helper. Every row result is added to one "Result"
 * object, which also gets a single summary ErrCode/ErrDesc pair. Failures come back as codes in
 * that result and are not thrown to the caller.
 */
package com.velsano.ems.templet.server.snmp;

import com.velsano.ems.templet.server.util.SnmpTargetUtilities;
import com.velsano.ems.templet.util.DumpUtil;
import com.velsano.nms.platform.cnet.ObjService;
import com.velsano.nms.snmp.SnmpOID;
import com.velsano.nms.snmp.SnmpVar;
import com.velsano.nms.snmp.SnmpVarBind;
import com.velsano.nms.snmp.util.SnmpTarget;

import java.util.Enumeration;
import java.util.Vector;

/**
 * 
 *                                                                                                                 
 * 原型：GeneralSnmpOperator [] 
 *                                                                                                      
 *   描述：snmp操作类 
 */
public class GeneralSnmpOperator {

    /**
     * snmp同时执行SET
     * 
     * @param osParams
     * @return
     */
    public static ObjService snmpSet(ObjService osParams) {
        // Collects one RowSet per request row plus the summary ErrCode/ErrDesc, so the caller gets
        // a single object whatever happens.
        ObjService osTotalResult = new ObjService("Result");
        SnmpTarget target = null;
        try {
            // 初始化目标
            target = SnmpTargetUtilities.getSnmpTarget(osParams);
            // 设置写团体名
            target.setCommunity(osParams.getStringValue("WriteCommunity"));
        } catch (Exception e) {
            // Code 811 covers any failure while building the target or setting the community, and
            // the method returns before any row is tried.
            osTotalResult.setValue("ErrCode", "811");
            osTotalResult.setValue("ErrDesc", "SNMPPort not found");
            DumpUtil.debug(e);
            return osTotalResult;
        }

        try {
            // The target must already exist and carry its community before this call. Any
            // exception from here on is reported as ErrCode 1.
            SnmpTargetUtilities.initSnmpTarget(target, osParams);
            // 检查oid字段是否存在
            if (osParams.objectSize("RowSet") > 0) {
                for (int i = 0; i < osParams.objectSize("RowSet"); i++) {
                    // All rows share the same target, and each row's keys are the OIDs for one
                    // request.
                    ObjService osResult = snmpSet(target, osParams.objectAt(
                            "RowSet", i));
                    // The row result is added even when it failed, so output rows line up by index
                    // with input rows.
                    osTotalResult.addContainedObject(osResult.objectAt(
                            "RowSet", 0));
                    // The first row always sets the summary. Later rows only overwrite it while it
                    // is still "0", so the first failure sticks. For example, rows answering 0, 2,
                    // 0 give a summary of 2.
                    if (i == 0 || "0".equals(osTotalResult.getStringValue("ErrCode"))) {
                        osTotalResult.setValue("ErrCode", osResult
                                .getStringValue("ErrCode"));
                        osTotalResult.setValue("ErrDesc", osResult
                                .getStringValue("ErrDesc"));
                    }
                }
            } else {
                // Code 3 means the request carried no RowSet entries, so nothing was sent.
                osTotalResult.setValue("ErrCode", "3");
                osTotalResult.setValue("ErrDesc", "oids not found");
            }
        } catch (Exception e) {
            // Rows added before the exception stay in the result, with ErrCode 1 and the exception
            // text beside them.
            osTotalResult.setValue("ErrCode", "1");
            osTotalResult.setValue("ErrDesc", e.toString());
            DumpUtil.debug(e);
        }

        return osTotalResult;
    }

    /**
     * snmp同时执行Get
     * 
     * @param osParams
     * @return
     */
    public static ObjService snmpGet(ObjService osParams) {
        // Same flow as snmpSet, but it sets the read community and calls the GET helper.
        ObjService osTotalResult = new ObjService("Result");
        SnmpTarget target = null;
        try {
            // 初始化目标
            target = SnmpTargetUtilities.getSnmpTarget(osParams);
            // 设置读团体名
            target.setCommunity(osParams.getStringValue("ReadCommunity"));
        } catch (Exception e) {
            osTotalResult.setValue("ErrCode", "811");
            osTotalResult.setValue("ErrDesc", "SNMPPort not found");
            DumpUtil.debug(e);
            return osTotalResult;
        }

        try {
            SnmpTargetUtilities.initSnmpTarget(target, osParams);
            // 检查oid字段是否存在
            if (osParams.objectSize("RowSet") > 0) {
                for (int i = 0; i < osParams.objectSize("RowSet"); i++) {
                    ObjService osResult = snmpGet(target, osParams.objectAt(
                            "RowSet", i));
                    osTotalResult.addContainedObject(osResult.objectAt(
                            "RowSet", 0));
                    if (i == 0 || "0".equals(osTotalResult.getStringValue("ErrCode"))) {
                        osTotalResult.setValue("ErrCode", osResult
                                .getStringValue("ErrCode"));
                        osTotalResult.setValue("ErrDesc", osResult
                                .getStringValue("ErrDesc"));
                    }
                }
            } else {
                osTotalResult.setValue("ErrCode", "3");
                osTotalResult.setValue("ErrDesc", "oids not found");
            }
        } catch (Exception e) {
            osTotalResult.setValue("ErrCode", "1");
            osTotalResult.setValue("ErrDesc", e.toString());
            DumpUtil.debug(e);
        }

        return osTotalResult;
    }

    /**
     * snmp同时执行GetNext
     * 
     * @param osParams
     * @return
     */
    public static ObjService snmpGetNext(ObjService osParams) {
        // Same flow as snmpGet, but each row goes through the GET-NEXT helper.
        ObjService osTotalResult = new ObjService("Result");
        SnmpTarget target = null;
        try {
            // 初始化目标
            target = SnmpTargetUtilities.getSnmpTarget(osParams);
            // 设置读团体名
            target.setCommunity(osParams.getStringValue("ReadCommunity"));
        } catch (Exception e) {
            osTotalResult.setValue("ErrCode", "811");
            osTotalResult.setValue("ErrDesc", "SNMPPort not found");
            DumpUtil.debug(e);
            return osTotalResult;
        }

        try {
            SnmpTargetUtilities.initSnmpTarget(target, osParams);
            // 检查oid字段是否存在
            if (osParams.objectSize("RowSet") > 0) {
                for (int i = 0; i < osParams.objectSize("RowSet"); i++) {
                    ObjService osResult = snmpGetNext(target, osParams
                            .objectAt("RowSet", i));
                    osTotalResult.addContainedObject(osResult.objectAt(
                            "RowSet", 0));
                    if (i == 0 || "0".equals(osTotalResult.getStringValue("ErrCode"))) {
                        osTotalResult.setValue("ErrCode", osResult
                                .getStringValue("ErrCode"));
                        osTotalResult.setValue("ErrDesc", osResult
                                .getStringValue("ErrDesc"));
                    }
                }
            } else {
                osTotalResult.setValue("ErrCode", "3");
                osTotalResult.setValue("ErrDesc", "oids not found");
            }
        } catch (Exception e) {
            osTotalResult.setValue("ErrCode", "1");
            osTotalResult.setValue("ErrDesc", e.toString());
            DumpUtil.debug(e);
        }

        return osTotalResult;
    }

    /**
     * snmp执行set
     * 
     * @param target
     *            连接实例
     * @param osOids
     *            OID列表
     * @return 执行结果
     */
    private static ObjService snmpSet(SnmpTarget target, ObjService osOids) throws Exception {
        // Sets one batch: each key of osOids is an OID and its value is the text to write.
        ObjService osResult = new ObjService("Result");
        ObjService osPerfValue = new ObjService("RowSet");
        // The hashtable order is not fixed, but vOIDs and oids are built in the same pass, so
        // index i refers to the same OID in both arrays and in the results.
        Vector vOIDs = new Vector();
        Enumeration keys = osOids.getCurrentHashtable().keys();
        // 获取OID列表
        while (keys.hasMoreElements()) {
            vOIDs.add(keys.nextElement().toString());
        }
        SnmpOID[] oids = new SnmpOID[vOIDs.size()];
        // 获取OID对象
        for (int i = 0; i < vOIDs.size(); i++) {
            oids[i] = new SnmpOID(vOIDs.get(i).toString());
        }
        // Reads the current values first, only to learn each variable's type, so the text value
        // can be encoded as that same type.
        SnmpVar[] values = target.snmpGetList(oids);
        SnmpVarBind[] binds = new SnmpVarBind[oids.length];
        // The loop stops at once if the read failed. The binds are only filled when the read
        // succeeded.
        for (int i = 0; values != null && target.getErrorCode() == 0 && i < oids.length; i++) // 按设备上当前值的类型写入
            binds[i] = new SnmpVarBind(oids[i], SnmpVar.createVariable(osOids.getStringValue(vOIDs.get(i).toString()), values[i].getType()));
        // The SET is skipped when the read returned nothing or reported an error. The error code
        // from the read is then the one reported below.
        SnmpVarBind[] set = values == null || target.getErrorCode() != 0 ? null : target.snmpSetVariables(binds);
        // Replaces the read values with what the SET returned. If the SET was skipped, every entry
        // becomes null and the RowSet stays empty.
        for (int i = 0; values != null && i < values.length; i++)
            values[i] = set == null ? null : set[i].getVariable();
        // 循环取出结果
        if (values != null) {
            for (int i = 0; i < values.length; i++) {
                SnmpVar var = values[i];
                if (var != null) {
                    osPerfValue.setValue(vOIDs.get(i).toString(), var
                            .toString());
                }
            }
        }
        // Reports the code and text of the last SNMP operation run on the target. For a SET, that
        // is the read or the write.
        osResult.setValue("ErrCode", "" + target.getErrorCode());
        osResult.setValue("ErrDesc", target.getErrorString());
        osResult.addContainedObject(osPerfValue);
        return osResult;
    }

    /**
     * snmp执行get
     * 
     * @param target
     *            连接实例
     * @param osOids
     *            OID列表
     * @return 执行结果
     */
    private static ObjService snmpGet(SnmpTarget target, ObjService osOids) {
        // Reads all OIDs of one row in a single request and maps each answer back to the OID that
        // asked for it.
        ObjService osResult = new ObjService("Result");
        ObjService osPerfValue = new ObjService("RowSet");
        Vector vOIDs = new Vector();
        Enumeration keys = osOids.getCurrentHashtable().keys();
        // 获取OID列表
        while (keys.hasMoreElements()) {
            vOIDs.add(keys.nextElement().toString());
        }
        SnmpOID[] oids = new SnmpOID[vOIDs.size()];
        // 获取OID对象
        for (int i = 0; i < vOIDs.size(); i++) {
            oids[i] = new SnmpOID(vOIDs.get(i).toString());
        }
        // A null array or null entries leave those OIDs out of the RowSet, but ErrCode still gives
        // the target's status.
        SnmpVar[] values = target.snmpGetList(oids);
        // 循环取出结果
        if (values != null) {
            for (int i = 0; i < values.length; i++) {
                SnmpVar var = values[i];
                if (var != null) {
                    osPerfValue.setValue(vOIDs.get(i).toString(), var
                            .toString());
                }
            }
        }
        osResult.setValue("ErrCode", "" + target.getErrorCode());
        osResult.setValue("ErrDesc", target.getErrorString());
        osResult.addContainedObject(osPerfValue);
        return osResult;
    }

    /**
     * snmp执行GetNext
     * 
     * @param target
     *            连接实例
     * @param osOids
     *            OID列表
     * @return 执行结果
     */
    private static ObjService snmpGetNext(SnmpTarget target, ObjService osOids) {
        // Unlike GET, the answers are keyed by the OID the device returned, not the one that was
        // asked for.
        ObjService osResult = new ObjService("Result");
        ObjService osPerfValue = new ObjService("RowSet");
        Vector vOIDs = new Vector();
        Enumeration keys = osOids.getCurrentHashtable().keys();
        // 获取OID列表
        while (keys.hasMoreElements()) {
            vOIDs.add(keys.nextElement().toString());
        }
        SnmpOID[] oids = new SnmpOID[vOIDs.size()];
        // 获取OID对象
        for (int i = 0; i < vOIDs.size(); i++) {
            oids[i] = new SnmpOID(vOIDs.get(i).toString());
        }
        // Each bind carries the OID that follows the requested one, so a request for X yields an
        // entry keyed by X's successor.
        SnmpVarBind[] values = target.snmpGetNextVariableBindings(oids);
        // 循环取出结果
        if (values != null) {
            for (int i = 0; i < values.length; i++) {
                SnmpVarBind var = values[i];
                if (var != null) {
                    String oid = var.getObjectID().toString();
                    String value = var.getVariable().toString();
                    osPerfValue.setValue(oid, value);
                }
            }
        }
        // Status comes from the target after the GET-NEXT, as in the other helpers.
        osResult.setValue("ErrCode", "" + target.getErrorCode());
        osResult.setValue("ErrDesc", target.getErrorString());
        osResult.addContainedObject(osPerfValue);
        return osResult;
    }

    /**
     * 外部测试用
     * 
     * @param argv
     */
    public static void main(String[] argv) {
        // Manual check: builds connection fields, adds two rows, runs a GET and prints the result
        // tree.
        ObjService osParams = new ObjService();
        osParams.setValue("ReadCommunity", "public");
        osParams.setValue("WriteCommunity", "nview");
        osParams.setValue("SNMPVersion", "V2");
        osParams.setValue("Timeout", "2");
        osParams.setValue("SNMPPort", "161");
        osParams.setValue("IPAddress", "192.168.2.222");
        osParams.setValue("Retry", "1");

        ObjService osOIDs = new ObjService("RowSet");
        osOIDs.setValue(".1.3.6.1.2.1.2.2.1.10.7", "");

        // The second row repeats the first OID, so the result should hold two RowSets with the
        // same key.
        ObjService osOIDs1 = new ObjService("RowSet");
        osOIDs1.setValue(".1.3.6.1.2.1.2.2.1.10.7", "");

        osParams.addContainedObject(osOIDs);
        osParams.addContainedObject(osOIDs1);

        ObjService osResult = snmpGet(osParams);
        osResult.dumpData();
    }
}
