/*
 * Turns SNMP variable bindings into table rows held in ObjService result objects, and supplies the
 * OID checks used while reading them. getTableRowSets handles many rows and getTableRow handles
 * one. For each row they take the instance from the first bind whose OID lies under its column's
 * base OID, decode the index values from that instance through calculateTableIndexsValue and
 * getIndexValue, then read each accessible column through a MibNodeAdapter via readSnmpVar. Within
 * a row this order is fixed: Instance, then indexes, then columns, and the half-built row is
 * handed to each adapter. Outcomes are reported by setting ErrCode and ErrDesc on the passed-in
 * result and appending RowSet children.
 */
package com.velsano.ems.templet.server.snmp;

import com.velsano.ems.templet.server.adapter.MibNodeAdapter;
import com.velsano.ems.templet.server.filter.Filter;
import com.velsano.ems.templet.util.DumpUtil;
import com.velsano.ems.templet.util.Utilities;
import com.velsano.ems.templet.util.Version;
import com.velsano.nms.platform.cnet.ObjService;
import com.velsano.nms.snmp.SnmpString;
import com.velsano.nms.snmp.SnmpVar;
import com.velsano.nms.snmp.SnmpVarBind;
import com.velsano.nms.snmp.mibs.MibProfileLoader;

import java.math.BigInteger;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Has no fields and every method is static, so nothing is kept here between calls.
 */
public class OperatorUtilities {

    /**
     * Returns the keys of osInstance ordered by their values read as longs, ascending; for {a:"3",
     * b:"1", c:"2"} the result is [b, c, a]. osReverse maps each value back to its key, which is
     * why values must be distinct.
     */
    public static Vector<String> shortInstance(ObjService osInstance) {
        Vector<String> vInstances = new Vector<String>();

        Vector<Long> Varray = new Vector<Long>();
        ObjService osReverse = new ObjService();
        try {
            Enumeration e = osInstance.getCurrentHashtable().keys();
            while (e.hasMoreElements()) {
                String key = (String) e.nextElement();

                // A value that is not a number makes Long.valueOf throw, which sends control to
                // the unordered fallback below.
                Long value = Long.valueOf(osInstance.getStringValue(key));
                // A value already in osReverse means two keys share it and the reverse map could
                // not tell them apart, so ordering is given up; {a:"1", b:"1"} takes this path.
                if (!osReverse.getStringValue(value.toString()).equals(""))
                    throw new Exception("");

                Varray.add(value);
                osReverse.setValue(value.toString(), key);
            }

            Object[] oList = Varray.toArray();
            // The boxed Long objects sort in numeric order, so "10" comes after "9", which a plain
            // string sort would reverse.
            Arrays.sort(oList);

            for (int i = 0; i < oList.length; i++) {
                vInstances.add(osReverse.getStringValue(oList[i].toString()));
            }
            return vInstances;
        } catch (Exception exception) {
            DumpUtil.debug("--> short instance unsuccessful, result object order may not right.");

            // The fallback appends the keys in the hashtable's own enumeration order, which is not
            // sorted.
            Enumeration e = osInstance.getCurrentHashtable().keys();
            while (e.hasMoreElements()) {
                String key = (String) e.nextElement();
                vInstances.add(key);
            }
            return vInstances;
        }
    }

    /**
     * Rebuilds every RowSet of result so its columns are keyed by each MibNode's Node name instead
     * of its Logic name; with a MibNode of Logic "portL" and Node "Port", a row {portL: "7"}
     * becomes {Port: "7"}. Only the MibNode columns and, for tables, Instance are carried over.
     */
    public static void changeLogic(ObjService result) {
        if (result.objectSize("RowSet") > 0) {
            Vector rowSets = result.getContainedObjSet("RowSet");
            // Removing all RowSet children first means the result ends up with only the rebuilt
            // rows appended below.
            result.remove("RowSet");
            for (int i = 0; i < rowSets.size(); i++) {
                ObjService snmpRowSet = (ObjService) rowSets.get(i);
                ObjService corbaRowSet = new ObjService("RowSet");
                // Instance is copied only when the result's Type is Table, in any letter case.
                if (result.getStringValue("Type").equalsIgnoreCase("Table")) {
                    corbaRowSet.setValue("Instance", snmpRowSet.getStringValue("Instance"));
                }
                for (int j = 0; j < result.objectSize("MibNode"); j++) {
                    ObjService mibNodeInfo = result.objectAt("MibNode", j);
                    String corbaName = mibNodeInfo.getStringValue("Node");
                    String logicName = mibNodeInfo.getStringValue("Logic");
                    Hashtable snmpHashtable = snmpRowSet.getCurrentHashtable();
                    Hashtable corbaHashtable = corbaRowSet.getCurrentHashtable();
                    // Every Logic name must be present in each row: a missing one yields null, and
                    // java.util.Hashtable.put rejects null values with a NullPointerException.
                    Object value = snmpHashtable.get(logicName);
                    corbaHashtable.put(corbaName, value);
                }
                result.addContainedObject(corbaRowSet);
            }
        }
    }

    /**
     * Returns false while any bind still lies under its own column's base OID, and true once every
     * bind has left its subtree; both arrays null also gives true. leafNodeBinds must have at
     * least as many entries as nodeBaseOIDs, matched by position.
     */
    public static boolean isFinish(String nodeBaseOIDs[], SnmpVarBind[] leafNodeBinds) {
        if (nodeBaseOIDs == null && leafNodeBinds == null)
            return true;

        boolean flag = true;
        for (int i = 0; i < nodeBaseOIDs.length; i++) {
            String strBaseOID = nodeBaseOIDs[i];
            String strFullOID = leafNodeBinds[i].getObjectID().toString();

            // The base plus a dot must be a prefix: for base 1.3.6.1.2.1.2.2.1.2, OID
            // 1.3.6.1.2.1.2.2.1.2.5 is inside, while 1.3.6.1.2.1.2.2.1.20.1 is not, even though it
            // shares the plain text prefix.
            if ((strFullOID.length() > strBaseOID.length())
                    && (strFullOID.substring(0, strBaseOID.length() + 1)
                    .equals(strBaseOID + "."))) {
                flag = false;
                break;
            }
        }
        return flag;
    }

    /**
     * Adds one more stop rule to the two-argument check: if any bind's OID equals, ignoring case,
     * the previous OID at the same position, true is returned even when binds are still inside
     * their subtrees. previousNodeOIDss must be at least as long as nodeBaseOIDs.
     */
    public static boolean isFinish(String[] nodeBaseOIDs, SnmpVarBind[] leafNodeBinds, String[] previousNodeOIDss) {
        // this two condition is for general condition
        // other condition used for loop end is special.
        if (previousNodeOIDss == null)
            return isFinish(nodeBaseOIDs, leafNodeBinds);

        if (nodeBaseOIDs == null && leafNodeBinds == null)
            return true;

        boolean flag = true;
        for (int i = 0; i < nodeBaseOIDs.length; i++) {
            String strBaseOID = nodeBaseOIDs[i];
            String strFullOID = leafNodeBinds[i].getObjectID().toString();

            if ((strFullOID.length() > strBaseOID.length())
                    && (strFullOID.substring(0, strBaseOID.length() + 1)
                    .equals(strBaseOID + "."))) {
                flag = false;
                break;
            }
        }

        // This pass runs after the subtree test and can only turn the result to true, so a
        // repeated OID overrides a bind that is still inside.
        for (int i = 0; i < nodeBaseOIDs.length; i++) {
            String strFullOID = leafNodeBinds[i].getObjectID().toString();
            if (strFullOID.equalsIgnoreCase(previousNodeOIDss[i])) {
                flag = true;
                break;
            }
        }
        return flag;
    }

    /**
     * Returns the OID suffix after the base of the first column whose bind is still inside its
     * subtree; base 1.3.6.1.2.1.2.2.1.2 and bind 1.3.6.1.2.1.2.2.1.2.5 give "5". An empty string
     * means no column matched or both arrays were null.
     */
    public static String getInstance(String nodeBaseOIDs[], SnmpVarBind[] leafNodeBinds) {
        if (nodeBaseOIDs == null && leafNodeBinds == null)
            return "";

        for (int i = 0; i < nodeBaseOIDs.length; i++) {
            String strBaseOID = nodeBaseOIDs[i];
            String strFullOID = leafNodeBinds[i].getObjectID().toString();

            if ((strFullOID.length() > strBaseOID.length())
                    && (strFullOID.substring(0, strBaseOID.length() + 1)
                    .equals(strBaseOID + "."))) {
                String instance = strFullOID.substring(strBaseOID.length() + 1);
                return instance;
            }
        }
        return "";
    }

    /**
     * Builds at most one RowSet from a single row of binds and appends it to result. rowValueList
     * must be ordered like nodeOIDList, bindTable maps each column OID to its position in that
     * row, and mibNodeNameTable maps Logic names to OIDs, as getTableRowSets prepares them.
     * ErrCode 0 is returned both when the row is added and when it is filtered out.
     */
    public static ObjService getTableRow(ObjService result,
                                         Vector indexNodeVector,
                                         Vector accessNodeVector,
                                         Hashtable bindTable,
                                         ObjService mibNodeNameTable,
                                         String[] nodeOIDList,
                                         SnmpVarBind[] rowValueList,
                                         Filter filter,
                                         ObjService option) {
        if (rowValueList == null) {
            result.setValue("ErrCode", "2");
            result.setValue("ErrDesc", "Table is null");
            return result;
        }

        String FilterNode = result.getStringValue("FilterNode");
        String FilterValue = result.getStringValue("FilterValue");
        // A row whose FilterNode column equals FilterValue, ignoring case, is dropped before any
        // decoding, yet still counts as success.
        if (!FilterNode.equals("")) {
            String logicName = FilterNode;
            String nodeOID = mibNodeNameTable.getStringValue(logicName);
            if (!nodeOID.equals("")) {
                Integer pos = (Integer) bindTable.get(nodeOID);
                String value = rowValueList[pos.intValue()].getVariable().toString();
                if (value.equalsIgnoreCase(FilterValue)) {
                    DumpUtil.debug("Logic [" + logicName + "], Value [" + value + "], filter it ...");
                    result.setValue("ErrCode", "0");
                    result.setValue("ErrDesc", "Get Table Success");
                    return result;
                }
            }
        }

        ObjService rowSet = new ObjService("RowSet");
        String instance = null;
        for (int i = 0; i < nodeOIDList.length; i++) {
            String strBaseOID = nodeOIDList[i];
            String strFullOID = rowValueList[i].getObjectID().toString();

            if ((strFullOID.length() > strBaseOID.length())
                    && (strFullOID.substring(0, strBaseOID.length() + 1)
                    .equals(strBaseOID + "."))) {
                instance = strFullOID.substring(strBaseOID.length() + 1);
                rowSet.setValue("Instance", instance);
                break;
            }
        }

        // When no column is inside its subtree there is no row to build, reported as ErrCode 2
        // with nothing appended.
        if (instance == null) {
            result.setValue("ErrCode", "2");
            result.setValue("ErrDesc", "Table row is null");
            return result;
        }

        // Index values are filled in before the columns are read, so each adapter called below
        // already sees Instance and the decoded indexes in rowSet.
        OperatorUtilities.calculateTableIndexsValue(indexNodeVector, instance, rowSet, option);

        for (int j = 0; j < accessNodeVector.size(); j++) {
            try {
                ObjService mibNode = (ObjService) accessNodeVector.get(j);
                String logicName = mibNode.getStringValue("Logic");
                String nodeOID = mibNodeNameTable.getStringValue(logicName);
                // Several Logic names can share one OID, and then they all read the same position
                // of the row.
                Integer pos = (Integer) bindTable.get(nodeOID);
                SnmpVar value = rowValueList[pos.intValue()].getVariable();

                Hashtable table = rowSet.getCurrentHashtable();
                table.put(logicName, OperatorUtilities.readSnmpVar(value, mibNode, option, rowSet));
            } catch (Exception e) {
                // The first column that fails to convert ends the call with ErrCode 1006 and the
                // exception text; the half-built row is not appended.
                result.setValue("ErrCode", "1006");
                result.setValue("ErrDesc", e.toString());
                return result;
            }
        }

        if (filter != null)
            filter.reset();

        // The filter is reset before it judges this row; isFilter returning true keeps the row out
        // of result.
        if ((filter != null) && filter.isFilter(result, rowSet)) {
            DumpUtil.debug("one table row is filtered...");
        } else {
            result.addContainedObject(rowSet);
        }
        result.setValue("ErrCode", "0");
        result.setValue("ErrDesc", "Get Table Success");
        return result;
    }

    /**
     * Decodes the index values carried in instance into rowSet for the index nodes marked
     * NOACCESS, so those columns, which are not read as binds, still appear in the row. Index
     * nodes are handled in order, each consuming sub-ids from the front of the instance.
     */
    public static void calculateTableIndexsValue(Vector indexNodes, String instance, ObjService rowSet, ObjService option) {
        ObjService nodeOIDTable = new ObjService();
        ObjService nativeValue = new ObjService("Native Value");
        Vector calcuIndexs = new Vector();

        // Keeps only the first node for each OID and records its Logic name, so an index column
        // listed twice is decoded once and consumes its sub-ids once.
        for (int i = 0; i < indexNodes.size(); i++) {
            ObjService node = (ObjService) indexNodes.get(i);
            String oid = node.getStringValue("OID");
            String Logic = node.getStringValue("Logic");
            String isExists = nodeOIDTable.getStringValue(oid);
            if (isExists.equalsIgnoreCase("")) {
                nodeOIDTable.setValue(oid, Logic);
                calcuIndexs.add(node);
            }
        }

        // The leading dot matches the form getIndexValue reads and returns; the split list is read
        // from position 1 on, as in getIndexValue.
        String subInstance = "." + instance;

        for (int k = 0; k < calcuIndexs.size(); k++) {
            ObjService indexMibNode = (ObjService) calcuIndexs.get(k);

            String LogicName = indexMibNode.getStringValue("Logic");
            String access = indexMibNode.getStringValue("Access");
            String typeString = indexMibNode.getStringValue("TypeString");
            String syntaxName = indexMibNode.getStringValue("SyntaxName");

            String[] subInstanceList = Utilities.StringSplit(subInstance, '.');
            String indexValue = "";

            // the last index takes the whole rest of the instance unless its
            // first sub-id equals the count of the sub-ids that follow it
            BigInteger firstSubId = new BigInteger(subInstanceList[1]);
            // Example for a last STRING index: rest .3.97.98.99 has first sub-id 3 and 3 sub-ids
            // after it, so getIndexValue reads the length-prefixed value 97.98.99; rest .97.98.99
            // has 97 against 2, so the whole 97.98.99 is taken as is.
            BigInteger remainingSubIds = new BigInteger((subInstanceList.length - 2) + "");
            // For a last integer index both paths agree: .5 gives 5 against 0 and is taken whole,
            // while .0 gives 0 against 0 and getIndexValue also returns 0.
            if (k == calcuIndexs.size() - 1 && firstSubId.compareTo(remainingSubIds) != 0) {
                indexValue = subInstance.substring(1, subInstance.length());
                subInstance = "";
            } else {
                ObjService indexObj = getIndexValue(subInstance, indexMibNode);
                // If getIndexValue fails, indexValue stays empty and subInstance is not advanced,
                // so the next index starts reading at the same sub-ids.
                if (indexObj.getStringValue("ErrCode").equals("0")) {
                    indexValue = indexObj.getStringValue("IndexValue");
                    subInstance = indexObj.getStringValue("SubInstance");
                }
            }

            // Only NOACCESS index values are kept, but the sub-ids of every index are consumed
            // above so that later indexes line up.
            if (access.equalsIgnoreCase("NOACCESS")) {
                if (syntaxName.equalsIgnoreCase("MacAddress")) {
                    String[] subValueList = Utilities.StringSplit(indexValue, '.');
                    indexValue = "";
                    for (int i = 0; i < subValueList.length; i++) {
                        // Each decimal byte becomes two lowercase hex digits: prefixing 00 and
                        // keeping the last two characters pads 0 to 00 and 17 to 11, so
                        // 0.17.34.51.68.255 becomes 00:11:22:33:44:ff.
                        String subMacAddress = "00" + Integer.toHexString(Integer.parseInt(subValueList[i]));
                        subMacAddress = subMacAddress.substring(subMacAddress.length() - 2);
                        if (i != subValueList.length - 1) {
                            indexValue = indexValue + subMacAddress + ":";
                        } else {
                            indexValue = indexValue + subMacAddress;
                        }
                    }
                } else if (typeString.equalsIgnoreCase("STRING")
                        || typeString.equalsIgnoreCase("OBJID")) {
                    String[] subValueList = Utilities.StringSplit(indexValue, '.');
                    if (subValueList.length == 1 && (subValueList[0].compareTo("33") < 0)
                            && (subValueList[0].compareTo("126") > 0)) {
                        indexValue = subValueList[0];
                    } else {
                        indexValue = "";
                        // Each non-empty sub-id becomes the character with that code, so 97.98.99
                        // becomes abc.
                        for (int i = 0; i < subValueList.length; i++) {
                            if (!subValueList[i].equals(""))
                                indexValue = indexValue + ((char) Integer.parseInt(subValueList[i]));
                        }
                    }
                }
                // Stored under the node's Logic name, which is also the name nodeOIDTable holds
                // for its OID, so the lookup below finds it.
                nativeValue.setValue(LogicName, indexValue);
            }
        }

        Hashtable hashtable = rowSet.getCurrentHashtable();
        // This pass walks all index nodes, not only the deduplicated ones, so two nodes on one OID
        // both receive the value decoded for it, each under its own Logic name.
        for (int i = 0; i < indexNodes.size(); i++) {
            ObjService node = (ObjService) indexNodes.get(i);
            String access = node.getStringValue("Access");
            if (access.equalsIgnoreCase("noaccess")) {
                String logic = node.getStringValue("Logic");
                String oid = node.getStringValue("OID");
                String strValue = nativeValue.getStringValue(nodeOIDTable.getStringValue(oid));
                // The adapter name is the node's attribute or, if that is empty, the attribute of
                // its first contained MibNodeAdapter object.
                String adapterClass = node.getStringValue("MibNodeAdapter");

                if (adapterClass.equals("") && node.objectSize("MibNodeAdapter") > 0) {
                    adapterClass = node.objectAt("MibNodeAdapter", 0).getStringValue("MibNodeAdapter");
                }

                // Without an adapter the decoded text is stored as is; with one, it is wrapped in
                // an SnmpString and converted like a read value, and a failure stores the
                // exception text in place of the value.
                if (adapterClass.equals("")) {
                    rowSet.setValue(logic, strValue);
                } else {
                    try {
                        SnmpVar snmpValue = new SnmpString(strValue);
                        Object Value = OperatorUtilities.readSnmpVar(snmpValue, node, option, rowSet);
                        hashtable.put(logic, Value);
                    } catch (Exception e) {
                        hashtable.put(logic, e.toString());
                    }
                }
            }
        }

        // Sub-ids left over after the last index only cause a debug message; the row keeps
        // whatever values were decoded.
        if (!subInstance.equals(""))
            DumpUtil.debug("Calculate table index error, index node value may be not right...");
    }

    /**
     * Builds one RowSet per row of binds and appends them to result, taking the columns from
     * result's MibNode list; tableInfo sets up the row filter and is the option passed to
     * adapters.
     */
    public static ObjService getTableRowSets(ObjService tableInfo, ObjService result, SnmpVarBind[][] rowValueList) {
        if (rowValueList == null) {
            result.setValue("ErrCode", "2");
            result.setValue("ErrDesc", "Table is null");
            return result;
        }

        // Filter.getFilter may return null, and then every row not dropped by FilterNode is kept.
        Filter rowFilter = Filter.getFilter(result);
        if (rowFilter != null)
            rowFilter.init(tableInfo);

        int mibNodeCount = result.objectSize("MibNode");
        Vector indexNodeVector = new Vector();
        Vector accessNodeVector = new Vector();

        for (int i = 0; i < mibNodeCount; i++) {
            ObjService mibNode = result.objectAt("MibNode", i);
            String strOID = mibNode.getStringValue("OID");

            // Nodes without an OID are ignored. A node can land in both lists, but
            // calculateTableIndexsValue writes values only for the NOACCESS ones.
            if (strOID.equals(""))
                continue;

            String access = mibNode.getStringValue("Access");
            if (!access.equalsIgnoreCase("NOACCESS"))
                accessNodeVector.add(mibNode);

            if (Utilities.isIndexNode(mibNode))
                indexNodeVector.add(mibNode);
        }

        // mibNodeNameTable maps each Logic name to its OID, nodeOIDs lists the distinct OIDs in
        // first-seen order, and bindTable maps each OID to its position; each row of rowValueList
        // must hold its binds in that order. Access nodes A and C on OID x and B on OID y give
        // nodeOIDs [x, y], so A and C both read position 0.
        ObjService mibNodeOIDTable = new ObjService();
        ObjService mibNodeNameTable = new ObjService();
        Vector nodeOIDVector = new Vector();

        for (int i = 0; i < accessNodeVector.size(); i++) {
            ObjService mibNode = (ObjService) accessNodeVector.get(i);
            String nodeOID = mibNode.getStringValue("OID");
            String nodeLogicName = mibNode.getStringValue("Logic");

            mibNodeNameTable.setValue(nodeLogicName, nodeOID);

            // The value true marks an OID already listed, so a repeated OID keeps its first
            // position.
            String isExists = mibNodeOIDTable.getStringValue(nodeOID);
            if (!isExists.equalsIgnoreCase("true")) {
                mibNodeOIDTable.setValue(nodeOID, "true");
                nodeOIDVector.add(nodeOID);
            }
        }

        String[] nodeOIDs = new String[nodeOIDVector.size()];
        for (int i = 0; i < nodeOIDVector.size(); i++)
            nodeOIDs[i] = (String) nodeOIDVector.get(i);

        Hashtable bindTable = new Hashtable();
        for (int i = 0; i < nodeOIDs.length; i++) {
            bindTable.put(nodeOIDs[i], new Integer(i));
        }

        String FilterNode = result.getStringValue("FilterNode");
        String FilterValue = result.getStringValue("FilterValue");

        // Failures differ by kind: a FilterNode match skips only that row, a row without an
        // instance ends the loop, and a conversion error ends the call.
        for (int row = 0; row < rowValueList.length; row++) {

            if (!FilterNode.equals("")) {
                String logicName = FilterNode;
                String nodeOID = mibNodeNameTable.getStringValue(logicName);
                if (!nodeOID.equals("")) {
                    Integer pos = (Integer) bindTable.get(nodeOID);
                    String value = rowValueList[row][pos.intValue()].getVariable().toString();
                    if (value.equalsIgnoreCase(FilterValue)) {
                        DumpUtil.debug("Logic [" + logicName + "], Value [" + value + "], filter it ...");
                        continue;
                    }
                }
            }

            ObjService rowSet = new ObjService("RowSet");
            String instance = null;
            for (int i = 0; i < nodeOIDs.length; i++) {
                String strBaseOID = nodeOIDs[i];
                String strFullOID = rowValueList[row][i].getObjectID().toString();

                if ((strFullOID.length() > strBaseOID.length())
                        && (strFullOID.substring(0, strBaseOID.length() + 1)
                        .equals(strBaseOID + "."))) {
                    instance = strFullOID.substring(strBaseOID.length() + 1);
                    rowSet.setValue("Instance", instance);
                    break;
                }
            }

            // Once a row has no column inside its subtree, it and every later row are ignored, and
            // the rows already appended are still reported with ErrCode 0.
            if (instance == null)
                break;

            // tableInfo, not result, is passed as the adapter option here and below.
            OperatorUtilities.calculateTableIndexsValue(indexNodeVector, instance, rowSet, tableInfo);

            for (int j = 0; j < accessNodeVector.size(); j++) {
                try {
                    ObjService mibNode = (ObjService) accessNodeVector.get(j);
                    String logicName = mibNode.getStringValue("Logic");
                    String nodeOID = mibNodeNameTable.getStringValue(logicName);
                    Integer pos = (Integer) bindTable.get(nodeOID);
                    SnmpVarBind bind = rowValueList[row][pos.intValue()];
                    String oid = bind.getObjectID().toString();
                    // A column whose bind is no longer under its own OID is left out of this row
                    // rather than given a value.
                    if (oid.startsWith(nodeOID + ".")) {
                        SnmpVar value = bind.getVariable();
                        Hashtable table = rowSet.getCurrentHashtable();
                        table.put(logicName, OperatorUtilities.readSnmpVar(value, mibNode, tableInfo, rowSet));
                    }
                } catch (Exception e) {
                    // Rows appended before the failing one stay in result alongside ErrCode 1006.
                    result.setValue("ErrCode", "1006");
                    result.setValue("ErrDesc", e.toString());
                    return result;
                }
            }

            if (rowFilter != null)
                rowFilter.reset();

            if ((rowFilter != null) && rowFilter.isFilter(result, rowSet))
                DumpUtil.debug("filter one table row ...");
            else
                result.addContainedObject(rowSet);
        }
        result.setValue("ErrCode", "0");
        result.setValue("ErrDesc", "Get Table Success");

        return result;
    }

    /**
     * Reads one index value off the front of instance, which starts with a dot, and returns a
     * Result object with IndexValue, SubInstance (the rest, again starting with a dot, or empty)
     * and ErrCode 0. The syntax name and type string decide how many sub-ids the index takes. Too
     * few sub-ids or a non-numeric length raise an exception, reported as ErrCode 1 with no
     * values.
     */
    public static ObjService getIndexValue(String instance, ObjService mibNode) {
        String syntaxName = mibNode.getStringValue("SyntaxName");
        mibNode.getStringValue("Label");
        mibNode.getStringValue("Syntax");
        String typeString = mibNode.getStringValue("TypeString");
        ObjService result = new ObjService("Result");

        try {
            String[] subInstanceList = Utilities.StringSplit(instance, '.');

            int indexDotCount = 0;
            String indexValue = null;
            String SubInstance = null;

            // A MacAddress takes six sub-ids: .0.17.34.51.68.85.7 gives IndexValue
            // 0.17.34.51.68.85 and SubInstance .7, cut at 1 + 16, the leading dot plus the value's
            // length.
            if (syntaxName.equalsIgnoreCase("MacAddress")) {
                indexDotCount = 6;
                indexValue = subInstanceList[1] + "." + subInstanceList[2] + "."
                        + subInstanceList[3] + "." + subInstanceList[4] + "."
                        + subInstanceList[5] + "." + subInstanceList[6];
                if (1 + indexValue.length() + 1 < instance.length())
                    SubInstance = instance.substring(1 + indexValue.length(), instance.length());
                else
                    SubInstance = "";

                result.setValue("SubInstance", SubInstance);
                result.setValue("IndexValue", indexValue);

                result.setValue("ErrCode", "0");
                return result;
            }

            // STRING and OBJID indexes are length-prefixed: the first sub-id counts the sub-ids
            // that make up the value.
            if (typeString.equalsIgnoreCase("STRING")
                    || typeString.equalsIgnoreCase("OBJID")) {
                indexDotCount = Integer.parseInt(subInstanceList[1]);
                if (indexDotCount != 0) {
                    int indexValueLength = 0;
                    // Adds one plus the digit count of each value sub-id; for .3.97.98.99.5 that
                    // is 3 + 3 + 3 = 9.
                    for (int i = 0; i < indexDotCount; i++) {
                        indexValueLength = indexValueLength + 1
                                + subInstanceList[1 + i + 1].length();
                    }

                    // start skips the dot, the length sub-id and its following dot, giving 3; end
                    // drops the extra dot counted in the length, giving 11, so the value is
                    // 97.98.99 and SubInstance is .5.
                    int start = 1 + subInstanceList[1].length() + 1;
                    int end = start + indexValueLength - 1;
                    indexValue = instance.substring(start, end);

                    if (1 + subInstanceList[1].length() + indexValueLength < instance.length())
                        SubInstance = instance.substring(1 + subInstanceList[1].length() + indexValue.length() + 1, instance.length());
                    else
                        SubInstance = "";

                } else {
                    // A zero length gives an empty value and keeps everything after the length
                    // sub-id, so .0.5 yields SubInstance .5.
                    indexValue = "";
                    int start = 1 + subInstanceList[1].length();
                    int end = start;
                    if (1 + subInstanceList[1].length() < instance.length())
                        SubInstance = instance.substring(1 + subInstanceList[1].length(), instance.length());
                    else
                        SubInstance = "";
                }
            } else if (typeString.equalsIgnoreCase("BITSTRING")) {
                // BITSTRING has no rule here, so no index is parsed and no SubInstance is
                // computed.
                DumpUtil.debug("Cannot calculate index value, TypeString is ]BITSTRING].");
            } else if (typeString.equalsIgnoreCase("IPADDRESS")) {
                indexDotCount = 4;
                indexValue = subInstanceList[1] + "." + subInstanceList[2] + "."
                        + subInstanceList[3] + "." + subInstanceList[4];
                if (1 + indexValue.length() + 1 < instance.length())
                    SubInstance = instance.substring(1 + indexValue.length(), instance.length());
                else
                    SubInstance = "";
            } else {
                // Any other type takes one sub-id: .5.7 gives 5 and SubInstance .7.
                indexDotCount = 1;
                indexValue = subInstanceList[1];
                if (1 + indexValue.length() + 1 < instance.length())
                    SubInstance = instance.substring(1 + indexValue.length(), instance.length());
                else
                    SubInstance = "";
            }

            result.setValue("SubInstance", SubInstance);
            result.setValue("IndexValue", indexValue);

            result.setValue("ErrCode", "0");
            return result;
        } catch (Exception e) {
            DumpUtil.debug(e);
            result.setValue("ErrCode", "1");
            return result;
        }
    }

    /**
     * Returns the first MibNode in mibTable whose Logic equals nodeLogicName exactly, letter case
     * included, or null when the table is null or has no such node.
     */
    public static ObjService findMibNode(ObjService mibTable, String nodeLogicName) {
        if (mibTable == null)
            return null;
        for (int i = 0; i < mibTable.rowSize("MibNode"); i++) {
            ObjService mibNode = mibTable.objectAt("MibNode", i);
            String logic = mibNode.getStringValue("Logic");
            if (logic.equals(nodeLogicName)) {
                return mibNode;
            }
        }
        return null;
    }

    /**
     * Converts a received value through the adapter chosen for the node and option. The row under
     * construction is set on the adapter first; in this file that row already holds Instance and
     * the decoded indexes when columns are read. A null result is replaced by a message naming the
     * adapter class, so callers storing into a Hashtable never pass it a null value, which it
     * would reject.
     */
    public static Object readSnmpVar(SnmpVar var, ObjService mibnode, ObjService option, ObjService rowSet) {
        MibNodeAdapter adapter = MibNodeAdapter.getMibNodeAdapter(mibnode, option);
        adapter.setRowSet(rowSet);
        Object value = adapter.nativeReadMibData(var, mibnode);
        if (value == null) {
            value = new String(adapter.getClass().toString()
                    + ".nativeReadMibData() return null...");
        }
        return value;
    }

    /**
     * Works in the opposite direction to readSnmpVar, with the same adapter choice and row setup;
     * whatever the adapter returns is passed through unchanged.
     */
    public static SnmpVar writeSnmpVar(Object value, ObjService mibnode, ObjService option, ObjService rowSet) {
        MibNodeAdapter adapter = MibNodeAdapter.getMibNodeAdapter(mibnode, option);
        adapter.setRowSet(rowSet);
        return adapter.nativeWriteMibData(value, mibnode);
    }

    public static void setTempletVersion(ObjService result) {
        result.setValue("TempletVersion", Version.getTempletVersion());
    }

    /**
     * Returns whether MibProfileLoader resolves a URL for the profile name with its last .rmp and
     * everything after it replaced by a slash; mibs/base.rmp is checked as mibs/base/.
     */
    public static boolean isRmpAlter(String mibProfile) {
        boolean isAlter = false;
        String baseMibProfile = null;
        if (mibProfile != null && !mibProfile.equalsIgnoreCase("")) {
            // A non-empty name without .rmp makes lastIndexOf return -1, and substring(0, -1) then
            // throws StringIndexOutOfBoundsException.
            baseMibProfile = mibProfile.substring(0, mibProfile.lastIndexOf(".rmp"));
        }
        MibProfileLoader mibProfileLoader = new MibProfileLoader(baseMibProfile + '/');
        if (mibProfileLoader.getURL(baseMibProfile + '/') != null) {
            isAlter = true;
        } else {
            isAlter = false;
        }
        return isAlter;
    }
}
