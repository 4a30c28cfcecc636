/*
 * Builds a MIB node description for a database-backed table entry and adds it to the result.
 * getDatabaseNode takes the configured MibNode at the given index and starts from the ObjService
 * that getMibNode returns. It passes both to Utilities.copyPropreties, adds the configured child
 * objects, and localizes the label, description, unit and enum labels through the resource bundle.
 * It then appends the node to osResult. getDefaultNodeInfo supplies the base node's fixed fields.
 */
package com.velsano.ems.templet.server.util;

import com.velsano.ems.templet.util.Utilities;
import com.velsano.nms.framework.db.RCDBMetaData;
import com.velsano.nms.framework.db.RCMetaDataFactory;
import com.velsano.nms.platform.cnet.ObjService;
import com.velsano.nms.snmp.util.SnmpTarget;

import java.util.Enumeration;
import java.util.ResourceBundle;
import java.util.Vector;

public class DBConfigUtilities {

    public static void getDatabaseNode(
            SnmpTarget stTarget, ResourceBundle rbResource,
            ObjService osTableInfo, int iIndex, ObjService osResult) {

        ObjService osNode =
                osTableInfo.objectAt("MibNode", iIndex);

        // First EnumLabel child of the configured node; when present, it maps each enum label to
        // another key before translation below.
        ObjService osEnmuLable =
                osNode.objectAt("EnumLabel", 0);

        String strParentName = osNode.getStringValue("Table");
        String strPhysicsName = osNode.getStringValue("Physics");

        String strInstance = "";
        String strTableType = osTableInfo.getStringValue("Type");

        if (strTableType.equalsIgnoreCase("List")) {

            // For List tables the physics name is split at its first dot into name and instance.
            // "abc.7" gives "abc" and "7", and "a.b.c" gives "a" and "b.c"; without a dot the
            // instance stays empty.
            int pos = strPhysicsName.indexOf('.');

            if (pos >= 0) {

                strInstance = strPhysicsName.substring(pos + 1, strPhysicsName.length());
                strPhysicsName = strPhysicsName.substring(0, pos);
            }
        }

        String strLogicName = osNode.getStringValue("Logic");
        // An empty Logic takes the physics name and is also written back into the configured node.
        if (strLogicName.equals("")) {
            strLogicName = strPhysicsName;
            osNode.setValue("Logic", strPhysicsName);
        }

        ObjService osReturnMibNode = null;

        osReturnMibNode = getMibNode(strPhysicsName, strParentName);

        if (osReturnMibNode == null) {

            // ErrCode becomes "1" and the message is appended to any earlier ErrDesc, so errors
            // from several nodes accumulate in one result.
            osResult.setValue("ErrCode", "1");
            String strErrdesc = osResult.getStringValue("ErrDesc");


            strErrdesc += "Can not found MibNode " + strPhysicsName + " In MibFiles. ";
            osResult.setValue("ErrDesc", strErrdesc);

            return;

        }

        if (strTableType.equalsIgnoreCase("List")) {

            // The instance suffix is recorded on the returned node only for List tables.
            osReturnMibNode.setValue("Instance", strInstance);
        }

        Utilities.copyPropreties(osNode, osReturnMibNode);

        ObjService osTempNodeInfo = osNode.clone();

        // EnumValue children are removed from the clone so the loop below adds every other child
        // list; enum pairs are merged one by one further down.
        if (osTempNodeInfo.objectSize("EnumValue") > 0)
            osTempNodeInfo.remove("EnumValue");

        Vector vContainedObject = osTempNodeInfo.getAllContainedObject();

        if (vContainedObject != null) {

            for (int i = 0; i < vContainedObject.size(); i++) {

                // Each element is itself a Vector of ObjService children, all added in order.
                Vector vChildren = (Vector) vContainedObject.get(i);

                for (int k = 0; k < vChildren.size(); k++) {

                    ObjService osChild = (ObjService) vChildren.get(k);
                    osReturnMibNode.addContainedObject(osChild);
                }
            }
        }

        String strDescription = osReturnMibNode.getStringValue("Desc");

        // Label is looked up from the logic name and Desc from the returned node's own
        // description, both through Utilities.getResource. Unit is looked up only when it is
        // non-empty.
        osReturnMibNode.setValue("Label", Utilities.getResource(rbResource, strLogicName));
        osReturnMibNode.setValue("Desc", Utilities.getResource(rbResource, strDescription));

        String strUnit = osReturnMibNode.getStringValue("Unit");
        if (!strUnit.equalsIgnoreCase(""))
            osReturnMibNode.setValue("Unit", Utilities.getResource(rbResource, strUnit));

        if (osNode.rowSize("EnumValue") > 0) {

            ObjService osEnumValue = osReturnMibNode.objectAt("EnumValue", 0);
            if (osEnumValue == null) {
                osEnumValue = new ObjService("EnumValue");
                osReturnMibNode.addContainedObject(osEnumValue);
            }

            // Each configured EnumValue row adds its Value-to-Label pair to the returned node's
            // first EnumValue object, which is created if missing. A repeated Value keeps the last
            // row's label.
            for (int k = 0; k < osNode.rowSize("EnumValue"); k++) {

                ObjService osTempEnumValue = osNode.objectAt("EnumValue", k);
                osEnumValue.setValue(osTempEnumValue.getStringValue("Value"), osTempEnumValue.getStringValue("Label"));
            }
        }

        if (osReturnMibNode.rowSize("EnumValue") > 0) {

            ObjService osEnumValue = osReturnMibNode.objectAt("EnumValue", 0);

            Enumeration e = osEnumValue.Keys();

            while (e.hasMoreElements()) {

                String strValue = (String) e.nextElement();
                String strLabel = osEnumValue.getStringValue(strValue);

                // With an EnumLabel present, a label is mapped twice. For example, value 1 with
                // label x, where EnumLabel maps x to y, ends as the bundle text for y.
                if (osEnmuLable != null) {

                    strLabel = osEnmuLable.getStringValue(strLabel);
                    osEnumValue.setValue(strValue, strLabel);
                }

                osEnumValue.setValue(strValue, Utilities.getResource(rbResource, strLabel));
            }
        }

        String strCorbaName = osReturnMibNode.getStringValue("Node");
        // An empty Node falls back to the returned node's Logic value.
        if (strCorbaName.equals(""))
            osReturnMibNode.setValue("Node", osReturnMibNode.getStringValue("Logic"));


        osResult.addContainedObject(osReturnMibNode);
    }

    // Database metadata is not consulted; every node gets the default info.
    private static ObjService getMibNode(String strNode, String strTable) {

        return getDefaultNodeInfo();
    }

    private static ObjService getMibNode_bak(String strNode, String strTable) {

        RCDBMetaData mdTableMeta =
                RCMetaDataFactory.getMetaDataManager().getMetaData(strTable);

        ObjService osNode = getDefaultNodeInfo();

        if (mdTableMeta == null)
            return osNode;

        String strType = "";

        short sType = mdTableMeta.getColumnType(strNode);
        switch (sType) {

            case java.sql.Types.TINYINT: //-6
            case java.sql.Types.BIGINT: //-5
            case java.sql.Types.INTEGER: //4
            case java.sql.Types.SMALLINT: //5
                strType = "INTEGER";
            case java.sql.Types.LONGVARCHAR: //-1
            case java.sql.Types.CHAR: //1
                strType = "STRING";
                strType = "OBJID";
                strType = "NULLOBJ";
                strType = "IPADDRESS";
                strType = "BITSTRING";
                strType = "COUNTER";
                strType = "GAUGE";
                strType = "UNSIGNED32";
                strType = "TIMETICKS";
                strType = "OPAQUE";
                strType = "NSAP";
                strType = "COUNTER64";
                strType = "UINTEGER32";
                break;
            default:
                strType = "UNKNOWN";
                break;
        }

        return osNode;
    }

    private static ObjService getDefaultNodeInfo() {
        // Each call builds a new node, so callers can change it without affecting others. It has
        // NOACCESS access, empty text fields, and Max and Min of 0.
        String strDefault = "";

        ObjService osNode = new ObjService("MibNode");
        osNode.setValue("Access", "NOACCESS");
        osNode.setValue("TypeString", "");
        osNode.setValue("IsIndex", "");
        osNode.setValue("OID", "");
        osNode.setValue("Status", "");
        osNode.setValue("Syntax", "");
        osNode.setValue("SyntaxName", "");

        osNode.setLongValue("Max", 0);
        osNode.setLongValue("Min", 0);

        return osNode;
    }
}
