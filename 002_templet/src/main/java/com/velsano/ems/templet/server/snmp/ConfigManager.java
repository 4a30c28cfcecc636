/*
 * Turns XML configuration files that describe MIB tables into table and node descriptions for
 * callers. Each public entry point first calls isSplitRmp. When OperatorUtilities.isRmpAlter
 * accepts the file's MibProfile, the request goes to MibNodeManager. Otherwise it takes the older
 * path, built on parseConfigFile and the per-file cache m_htResource. That path parses every
 * MibTable using a ResourceBundle for labels and an SnmpTarget loaded from the MibProfile. Parsed
 * XML root nodes are kept in MibNodeCacheManager, and loaded SnmpTargets for profiles that
 * isRmpAlter rejects are kept in mibOptions.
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
import com.velsano.nms.snmp.util.SnmpTarget;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.Vector;

public class ConfigManager {

    /**
     * Eagerly created single instance; because the constructor is private, getInstance is the only
     * way to reach it.
     */
    private static ConfigManager m_cmConfigManager = new ConfigManager();

    /**
     * Maps a config file name to the Hashtable built by parseConfigFile. Each value holds one
     * ObjService per table name plus String entries under ReloadConfig and DriverClass, so code
     * that scans the values checks instanceof ObjService.
     */
    private Hashtable m_htResource = new Hashtable();

    /**
     * SnmpTarget per MibProfile name, filled only for profiles that isRmpAlter rejects; clear does
     * not empty it.
     */
    private Hashtable<String, SnmpTarget> mibOptions = new Hashtable<String, SnmpTarget>();

    private ConfigManager() {
    }

    public static ConfigManager getInstance() {
        return m_cmConfigManager;
    }

    /**
     * For the MibNodeManager path, builds a fresh Hashtable mapping each MibTable Name in the root
     * node to the table from MibNodeManager. Tables that come back null are skipped. Returns null
     * if the XML cannot be read or no table resolves, so an empty file and a failure look the same
     * to the caller.
     */
    public Hashtable getMib(String strConfigFile) {
        if (!isSplitRmp(strConfigFile)) {
            return getMibOld(strConfigFile);
        }

        Hashtable htConfig = new Hashtable();

        ObjService osRootNode = null;

        // isSplitRmp has just stored the root node here when it returned true, so this lookup
        // normally hits; the parse branch covers a cache without the entry.
        ObjService cacheOsRootNode = MibNodeCacheManager.getInstance().getConfigFile(strConfigFile);
        if (cacheOsRootNode != null) {
            osRootNode = cacheOsRootNode;
        }
        else {
            XmlService xfConfigFile = ConfigUtilities.getXmlFile(strConfigFile);
            if (xfConfigFile == null) {
                DumpUtil.debug("Parse xml file error");
                return null;
            }
            osRootNode = XmlService.XmlService2ObjService(xfConfigFile);
            MibNodeCacheManager.getInstance().addConfigFile(strConfigFile, osRootNode);
        }

        if (osRootNode != null) {
            for (int i = 0; i < osRootNode.rowSize("MibTable"); i++) {
                ObjService osTable = osRootNode.objectAt("MibTable", i);
                String strTableName = osTable.getStringValue("Name");

                ObjService osParams = new ObjService();
                osParams.setValue("ConfigFile", strConfigFile);
                osParams.setValue("TableName", strTableName);
                osParams.setValue("isTempTable", false);

                ObjService mibTable = MibNodeManager.getMibTable(osParams);
                if (mibTable != null) {
                    htConfig.put(strTableName, mibTable);
                }

            }
            if (htConfig.size() == 0) {
                DumpUtil.debug("Parse ConfigFile " + strConfigFile + " Error");
                return null;
            }
            return htConfig;
        }
        return null;
    }

    /**
     * Returns the cached Hashtable, or parses the file; parseConfigFile stores its own result in
     * m_htResource, so no put is needed here. Unlike getMibTableOld, this path ignores
     * ReloadConfig.
     */
    private Hashtable getMibOld(String strConfigFile) {

        Hashtable htConfig = null;
        htConfig = (Hashtable) m_htResource.get(strConfigFile);

        if (htConfig == null) {

            htConfig = parseConfigFile(strConfigFile, new ObjService());
            if (htConfig == null) {
                DumpUtil.debug("Parse ConfigFile " + strConfigFile + " Error");
                return null;
            }
        }
        return htConfig;
    }

    public ObjService getMibTable(ObjService osParams) {
        String strConfigFile = osParams.getStringValue("ConfigFile");
        if (!isSplitRmp(strConfigFile)) {
            return getMibTableOld(osParams);
        }
        return MibNodeManager.getMibTable(osParams);
    }

    /**
     * Errors come back as an ObjService carrying ErrCode/ErrDesc: 1000 for an empty file name,
     * 1001 when parsing fails, 1002 for an unknown table name. On success the caller gets a clone
     * of the cached table, passed through a TableAdapter when AgentVersion is set.
     */
    private ObjService getMibTableOld(ObjService osParams) {
        Hashtable htConfig = null;

        String strConfigFile = osParams.getStringValue("ConfigFile");
        String strTableName = osParams.getStringValue("TableName");
        String strIsTempTable = osParams.getStringValue("isTempTable");

        DumpUtil.debug("-- ConfigFile ----> " + strConfigFile);
        DumpUtil.debug("-- TableName -----> " + strTableName);

        if (strConfigFile.equalsIgnoreCase("")) {
            ObjService osResult = new ObjService();
            osResult.setValue("ErrCode", "1000");
            osResult.setValue("ErrDesc", NETempLetError
                    .getErrorMessage(1000));
            return osResult;
        }

        htConfig = (Hashtable) m_htResource.get(strConfigFile);
        if (htConfig == null) {
            htConfig = parseConfigFile(strConfigFile, osParams);
            if (htConfig == null) {
                DumpUtil.debug("Parse ConfigFile " + strConfigFile + " Error");
                ObjService osResult = new ObjService("Error");
                osResult.setValue("ErrCode", "1001");
                osResult.setValue("ErrDesc", NETempLetError
                        .getErrorMessage(1001));
                return osResult;
            }
        }
        else {
            // A cached file whose ReloadConfig is "true" is parsed again on every call, so edits
            // to the XML take effect without calling clear.
            String strReloadConfig = (String) htConfig.get("ReloadConfig");
            if (strReloadConfig.equalsIgnoreCase("true")) {
                htConfig = parseConfigFile(strConfigFile, osParams);
            }
        }

        ObjService osResult = new ObjService();

        // A temp table is built from the RowSet in osParams rather than taken from the cache, and
        // it still goes through the clone and adapter steps below.
        if (strIsTempTable.equalsIgnoreCase("true")) {
            osResult = buildTempTableOld(osParams);
        }
        else if ((osResult = (ObjService) htConfig.get(strTableName)) == null) {

            osResult = new ObjService("Error");
            osResult.setValue("ErrCode", "1002");
            osResult.setValue("ErrDesc", NETempLetError
                    .getErrorMessage(1002));
            return osResult;
        }

        ObjService osReturnResult = null;

        // The adapter and the caller receive the clone, not the ObjService held in m_htResource.
        osReturnResult = osResult.clone();

        String strCurrentVersion = osParams.getStringValue("AgentVersion");
        // With no AgentVersion there is nothing to adapt to, so the clone is returned as is.
        if (strCurrentVersion.equals("")) {
            return osReturnResult;
        }
        // Adapter failures are only logged; the caller then gets the clone in whatever state the
        // adapter left it.
        try {
            TableAdapter taAdapter = TableAdapter.getTableAdapter(osParams, osReturnResult);
            if (taAdapter != null) {
                taAdapter.execute(osParams, osReturnResult);
            }
        }
        catch (Exception e) {
            DumpUtil.debug(e);
        }

        return osReturnResult;
    }

    public ObjService getCorbaTable(ObjService osParams) {
        String strConfigFile = osParams.getStringValue("ConfigFile");
        if (!isSplitRmp(strConfigFile)) {
            return getCorbaTableOld(osParams);
        }
        return MibNodeManager.getCorbaTable(osParams);
    }

    /**
     * Unlike getMibTableOld, this matches the requested name against each table's "Table" value,
     * case-insensitively, rather than against the Hashtable key. parseTable sets Table to the
     * table Name when the XML gives none, so by default both agree. If several tables match, the
     * one found first in Hashtable enumeration order wins. This path builds no temp table and runs
     * no adapter.
     */
    private ObjService getCorbaTableOld(ObjService osParams) {

        Hashtable htConfig = null;

        String strConfigFile = osParams.getStringValue("ConfigFile");
        String strTableName = osParams.getStringValue("TableName");
        DumpUtil.debug("-------ConfigFile-------> " + strConfigFile);
        DumpUtil.debug("-------TableName -------> " + strTableName);
        DumpUtil.debug("-------Locale    -------> " + strTableName);

        if (strConfigFile.equalsIgnoreCase("")) {
            ObjService osResult = new ObjService();
            osResult.setValue("ErrCode", "1000");
            osResult.setValue("ErrDesc", NETempLetError
                    .getErrorMessage(1000));
            return osResult;
        }

        htConfig = (Hashtable) m_htResource.get(strConfigFile);
        if (htConfig == null) {
            htConfig = parseConfigFile(strConfigFile, osParams);
            if (htConfig == null) {
                DumpUtil.debug("Parse ConfigFile " + strConfigFile + " Error");
                ObjService osResult = new ObjService("Error");
                osResult.setValue("ErrCode", "1001");
                osResult.setValue("ErrDesc", NETempLetError
                        .getErrorMessage(1001));
                return osResult;
            }
        }
        else {
            String strReloadConfig = (String) htConfig.get("ReloadConfig");
            if (strReloadConfig.equalsIgnoreCase("true")) {
                htConfig = parseConfigFile(strConfigFile, osParams);
            }
        }

        ObjService strResult = null;
        java.util.Enumeration e = htConfig.keys();

        while (e.hasMoreElements()) {

            String strName = (String) e.nextElement();

            Object oTemp = htConfig.get(strName);
            // Skips the ReloadConfig and DriverClass String entries stored beside the tables.
            if (!(oTemp instanceof ObjService)) {
                continue;
            }
            ObjService osTempInfo = (ObjService) oTemp;
            String strCorbaName = osTempInfo.getStringValue("Table");
            if (strCorbaName.equalsIgnoreCase(strTableName)) {
                strResult = osTempInfo;
                break;
            }
        }

        if (strResult == null) {

            strResult = new ObjService("Error");
            strResult.setValue("ErrCode", "1002");
            strResult.setValue("ErrDesc", NETempLetError
                    .getErrorMessage(1002));
            return strResult;
        }
        return strResult.clone();

    }

    public ObjService buildTempTable(ObjService osTableInfo) {
        String strConfigFile = osTableInfo.getStringValue("ConfigFile");
        if (!isSplitRmp(strConfigFile)) {
            return buildTempTableOld(osTableInfo);
        }
        return MibNodeManager.buildTempTable(osTableInfo);
    }

    /**
     * Builds a "List" table named "Result" from the keys of the first RowSet, resolving each key
     * through getMibNode. ErrCode starts at 1003 and becomes 0 only after every key resolves. An
     * unknown key returns early with 1003 and the nodes added so far. Example: key "ifDescr.3"
     * resolves node "ifDescr", and its clone gets Instance "3" and Logic "ifDescr.3".
     */
    private ObjService buildTempTableOld(ObjService osTableInfo) {
        ObjService osTempTableInfo = new ObjService("Result");

        // Carries the caller's AccessOperator children over into the result.
        if (osTableInfo.objectSize("AccessOperator") > 0) {
            osTempTableInfo.addVector(osTableInfo
                    .getContainedObjSet("AccessOperator"));
        }

        String strConfigFile = osTableInfo.getStringValue("ConfigFile");
        String strTableName = osTableInfo.getStringValue("TableName");
        String strIsTempTable = osTableInfo.getStringValue("isTempTable");
        String strLocale = osTableInfo.getStringValue("Locale");
        if (strLocale.equals("")) {
            strLocale = Locale.getDefault().toString();
        }

        osTempTableInfo.setValue("Name", strTableName);
        osTempTableInfo.setValue("isTempTable", strIsTempTable);
        osTempTableInfo.setValue("ConfigFile", strConfigFile);
        osTempTableInfo.setValue("Type", "List");

        osTempTableInfo.setValue("ErrCode", "1003");
        osTempTableInfo.setValue("ErrDesc", NETempLetError
                .getErrorMessage(1003));

        // Without a RowSet the result keeps ErrCode 1003 and contains no nodes.
        int iRowSetCount = osTableInfo.objectSize("RowSet");
        if (iRowSetCount == 0) {
            return osTempTableInfo;
        }

        ObjService osRowSet = osTableInfo.objectAt("RowSet", 0);

        java.util.Enumeration e = osRowSet.Keys();
        while (e.hasMoreElements()) {

            String strKey = (String) e.nextElement();

            ObjService osNode = getMibNode(strConfigFile, strKey);

            if (osNode == null) {
                return osTempTableInfo;
            }

            // Instance and Logic are set on the clone, not on the node held in the cache.
            osNode = osNode.clone();

            String strInstance = "";
            // Only the first dot splits, so "a.b.c" gives instance "b.c". A key with no dot leaves
            // the node's own Logic unchanged.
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
        osTempTableInfo.setValue("ErrCode", "0");
        osTempTableInfo.setValue("ErrDesc",
                "Build TempTable successed...");
        return osTempTableInfo;
    }

    /**
     * The MibNodeManager path needs the file name wrapped in a parameter ObjService.
     */
    public ObjService getMibNode(String strConfigFile, String strNodeLogic) {
        if (!isSplitRmp(strConfigFile)) {
            return getMibNodeOld(strConfigFile, strNodeLogic);
        }
        ObjService osParams = new ObjService();
        osParams.setValue("ConfigFile", strConfigFile);
        return MibNodeManager.getMibNode(osParams, strNodeLogic);
    }

    /**
     * Compares base names: the part before the first dot is taken from both the requested logic
     * and each node's Logic. So "ifDescr.3" matches a node whose Logic is "ifDescr" or
     * "ifDescr.1". Every table's MibNode rows are scanned, and the first match is returned as the
     * cached object itself. The method returns null on parse failure or when nothing matches;
     * exceptions are logged and also yield null.
     */
    private ObjService getMibNodeOld(String strConfigFile, String strNodeLogic) {

        try {
            Hashtable htConfig = null;

            htConfig = (Hashtable) m_htResource.get(strConfigFile);
            if (htConfig == null) {
                htConfig = parseConfigFile(strConfigFile, new ObjService());
                if (htConfig == null) {
                    DumpUtil.debug("Parse ConfigFile " + strConfigFile + " Error");
                    return null;
                }
            }

            String strNode = strNodeLogic;
            int iPos = strNodeLogic.indexOf('.');
            if (iPos >= 0) {
                strNode = strNodeLogic.substring(0, iPos);
            }

            java.util.Enumeration e = htConfig.keys();
            while (e.hasMoreElements()) {

                String strTableName = (String) e.nextElement();

                Object oElementValue = htConfig.get(strTableName);

                if (!(oElementValue instanceof ObjService)) {
                    continue;
                }
                ObjService osTable = (ObjService) oElementValue;

                for (int i = 0; i < osTable.objectSize("MibNode"); i++) {

                    ObjService osNode = osTable.objectAt("MibNode", i);
                    String strLogic = osNode.getStringValue("Logic");
                    iPos = strLogic.indexOf('.');
                    if (iPos >= 0) {
                        strLogic = strLogic.substring(0, iPos);
                    }
                    if (strLogic.equals(strNode)) {
                        return osNode;
                    }
                }
            }
        }
        catch (Exception e) {
            DumpUtil.debug(e);
        }
        return null;
    }

    /**
     * Reads the XML and resolves a ResourceBundle, an optional RBProvider and the SnmpTarget for
     * the MibProfile. It then runs parseTable on every MibTable and stores the result in
     * m_htResource, replacing any earlier entry for the file. It returns null without caching
     * anything if no SnmpTarget can be had or any table throws, so the next call tries again.
     */
    public Hashtable parseConfigFile(String strConfigFile, ObjService osParams) {
        XmlService xfConfigFile = ConfigUtilities.getXmlFile(strConfigFile);
        if (xfConfigFile == null) {
            DumpUtil.debug("Parse xml file error");
            return null;
        }
        ObjService osRootNode = XmlService.XmlService2ObjService(xfConfigFile);

        ResourceBundle rbResource = null;

        String strResourceName = null;
        try {
            // The ResourceBundle attribute takes precedence over Resource. The module bundle is
            // tried before the generic lookup.
            strResourceName = osRootNode.getStringValue("ResourceBundle");
            if (strResourceName.equals("")) {
                strResourceName = osRootNode.getStringValue("Resource");
            }
            DumpUtil.debug("Resource is [" + strResourceName + "].");
            rbResource = ResourceManager.getModuleRB(strResourceName);
            if (rbResource == null) {
                rbResource = ResourceManager.getResourceBundle(strResourceName);
            }
        }
        catch (Exception e) {
            strResourceName = "com.velsano.ems.templet.client.resource.Resource";
            rbResource = ResourceManager.getResourceBundle(strResourceName);
            DumpUtil.debug("Resource not found, use [" + strResourceName + "]");
        }

        // Only the first RBProvider child is used. The provider receives the current bundle and
        // may replace it; if it returns null or throws, the current bundle is kept.
        if (osRootNode.objectSize("RBProvider") > 0) {
            RBProvider provider = RBProvider.newInstance(osRootNode.objectAt("RBProvider", 0));
            try {
                ResourceBundle newRb = provider.getResourceBundle(rbResource);
                if (newRb != null) {
                    rbResource = newRb;
                }
            }
            catch (Exception e) {
                DumpUtil.debug(e);
            }
        }

        SnmpTarget stTarget = null;
        String strMibProfile = osRootNode.getStringValue("MibProfile");
        if (strMibProfile.equals("")) {
            DumpUtil.debug("------> MibProfile not defined in config file ...");
        }
        else {
            stTarget = getMibOptions(strMibProfile);
        }
        // A missing MibProfile or a failed MIB load aborts the whole file.
        if (stTarget == null) {
            return null;
        }

        Hashtable htConfig = new Hashtable(100);

        String strReloadConfig = osRootNode
                .getStringValue("ReloadConfig");

        osRootNode.getStringValue("DriverClass");

        for (int i = 0; i < osRootNode.rowSize("MibTable"); i++) {

            // Each table result starts with ErrCode 0 and carries the profile and reload flag;
            // parseTable then copies the table's own attributes over these.
            ObjService osResult = new ObjService("Table");
            osResult.setValue("ErrCode", "0");
            osResult.setValue("ErrDesc", "");
            osResult.setValue("MibProfile", strMibProfile);
            osResult.setValue("ReloadConfig", strReloadConfig);

            ObjService osTable = osRootNode.objectAt("MibTable", i);
            try {
                parseTable(stTarget, rbResource, osTable, osResult, osParams);
            }
            catch (Exception e) {
                DumpUtil.debug(e);
                // One failing table discards the whole file, including tables already parsed.
                return null;
            }

            String strTableName=osTable.getStringValue("Name");
            // If two tables share a Name, the later one replaces the earlier.
            htConfig.put(strTableName, osResult);

        }
        // These keys share the table-name key space, so a MibTable named ReloadConfig or
        // DriverClass is replaced by these strings.
        htConfig.put("ReloadConfig", osRootNode
                .getStringValue("ReloadConfig"));
        htConfig.put("DriverClass", osRootNode
                .getStringValue("DriverClass"));

        // The file is cached only after every table has parsed.
        m_htResource.put(strConfigFile, htConfig);
        
        rbResource = null;
        DumpUtil.debug("---->> parse config file [" + strConfigFile + "] successed.");
        return htConfig;
    }

    /**
     * Profiles that isRmpAlter accepts get a newly loaded SnmpTarget on every call and are never
     * cached. Other profiles are loaded once and reused from mibOptions. A failed load is logged,
     * returns null and is not cached, so the next call retries.
     */
    public SnmpTarget getMibOptions(String strMibProfile) {
        if (!OperatorUtilities.isRmpAlter(strMibProfile)) {
            SnmpTarget stTarget = mibOptions.get(strMibProfile);
            if (stTarget != null) {
                return stTarget;
            }

            stTarget = new SnmpTarget();
            try {
                long lStart = System.currentTimeMillis();
                stTarget.loadMibs(strMibProfile);
                long lEnd = System.currentTimeMillis();
                DumpUtil.debug("--------> load mibs use [" + (lEnd - lStart) + "] ms");
                mibOptions.put(strMibProfile, stTarget);
                return stTarget;
            }
            catch (Exception e) {
                DumpUtil.debug(e);
            }
        }
        else {
            SnmpTarget stTarget = new SnmpTarget();
            try {
                long lStart = System.currentTimeMillis();
                stTarget.loadMibs(strMibProfile);
                long lEnd = System.currentTimeMillis();
                DumpUtil.debug("--------> load mibs use [" + (lEnd - lStart) + "] ms");
                return stTarget;
            }
            catch (Exception e) {
                DumpUtil.debug(e);
            }
        }
        return null;
    }

    /**
     * Copies the table's attributes into osResult and defaults Table to the Name. It sets Label
     * from the bundle, keyed by Name, and builds every MibNode through ConfigUtilities.getNode. It
     * then appends the table's other child groups unchanged.
     */
    private void parseTable(SnmpTarget stTarget, ResourceBundle rbResource, ObjService osTableInfo,
            ObjService osResult, ObjService osParams) {

        String strTableName = osTableInfo.getStringValue("Name");
        String strCorbaName = osTableInfo.getStringValue("Table");

        Utilities.copyPropreties(osTableInfo, osResult);

        if (strCorbaName.equals("")) osResult.setValue("Table", strTableName);

        String strTableLabel = osTableInfo.getStringValue("Name");
        osResult.setValue("Label", Utilities
                .getResource(rbResource, strTableLabel));

        for (int j = 0; j < osTableInfo.objectSize("MibNode"); j++) {
            ConfigUtilities.getNode(stTarget, rbResource, osTableInfo, j, osResult,osParams);
        }
        java.util.Vector vectors = osTableInfo.getAllContainedObject();
        // Groups are appended only when there is more than one; a single group is never appended,
        // even if it is not MibNode.
        if (vectors.size() > 1) {
            for (int i = 0; i < vectors.size(); i++) {
                java.util.Vector v = (java.util.Vector) vectors.get(i);
                // Each group is a Vector of same-class children, so its first element's class name
                // names the whole group.
                ObjService row = (ObjService) v.get(0);
                String strClassname = row.getClsName();
                if (!strClassname.equals("MibNode")) osResult.addVector(v);
            }
        }

    }

    /**
     * Empties only the parsed-table cache; loaded SnmpTargets in mibOptions and root nodes in
     * MibNodeCacheManager remain.
     */
    public void clear() {
        m_htResource.clear();
    }

    /**
     * Returns false for a null or empty name, an unreadable file or a null root node. Otherwise it
     * returns isRmpAlter on the file's MibProfile. Because every public method calls this first,
     * each call also leaves the file's root node cached in MibNodeCacheManager, whichever path is
     * then taken.
     */
    private boolean isSplitRmp(String strConfigFile) {

        if (strConfigFile == null || strConfigFile.equalsIgnoreCase("")) {
            return false;
        }

        ObjService osRootNode = null;

        ObjService cacheOsRootNode = MibNodeCacheManager.getInstance().getConfigFile(strConfigFile);
        if (cacheOsRootNode != null) {
            osRootNode = cacheOsRootNode;
        }
        else {
            XmlService xfConfigFile = ConfigUtilities.getXmlFile(strConfigFile);
            if (xfConfigFile == null) {
                DumpUtil.debug("Parse xml file error");
                return false;
            }
            osRootNode = XmlService.XmlService2ObjService(xfConfigFile);
            MibNodeCacheManager.getInstance().addConfigFile(strConfigFile, osRootNode);
        }

        if (osRootNode == null) {
            return false;
        }

        String strMibProfile = osRootNode.getStringValue("MibProfile");

        return OperatorUtilities.isRmpAlter(strMibProfile);
    }
}
