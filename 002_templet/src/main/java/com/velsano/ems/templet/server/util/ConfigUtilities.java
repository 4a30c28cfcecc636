/*
 * Loads XML files into XmlService objects and fills one MIB node description into a result object.
 * getNode picks a filler by the node's Type value, then hands the node to the MibNodeAdapter
 * chosen for it.
 */
package com.velsano.ems.templet.server.util;

import com.velsano.ems.templet.server.adapter.MibNodeAdapter;
import com.velsano.ems.templet.util.DumpUtil;
import com.velsano.ems.templet.util.XmlFile;
import com.velsano.ems.templet.util.XmlService;
import com.velsano.nms.platform.cnet.ObjService;
import com.velsano.nms.snmp.util.SnmpTarget;

import java.util.ResourceBundle;

public class ConfigUtilities {

    public static XmlService getXmlFile(String xmlFileName) {

        try {

            XmlFile xmlFile = new XmlFile(xmlFileName);
            XmlService xmlService = xmlFile.Node2XmlService(xmlFile.getRootNode());

            return xmlService;
        } catch (Exception e) {

            // A parse failure is only dumped as a debug message and null is returned, so callers
            // must check for null.
            DumpUtil.debug("Parse XML File " + xmlFileName + " Error.");

            return null;
        }
    }

    public static void getNode(
            SnmpTarget stTarget, ResourceBundle rbResource,
            ObjService osTableInfo, int iIndex, ObjService osResult, ObjService osParams) {

        try {

            ObjService osNode =
                    osTableInfo.objectAt("MibNode", iIndex);

            String strNodeType = osNode.getStringValue("Type");


            // Type matching ignores case and accepts empty or snmp, sim or simulative, and db or
            // database. Any other value runs no filler but still reaches the adapter.
            if (strNodeType.equalsIgnoreCase("") ||
                    strNodeType.equalsIgnoreCase("snmp")) {

                SnmpConfigUtilities.getSnmpNode(stTarget, rbResource, osTableInfo, iIndex, osResult);

            } else if (strNodeType.equalsIgnoreCase("simulative") ||
                    strNodeType.equalsIgnoreCase("sim")) {

                SimulationUtilities.getSimulativeNode(stTarget, rbResource, osTableInfo, iIndex, osResult);

            } else if (strNodeType.equalsIgnoreCase("database") ||
                    strNodeType.equalsIgnoreCase("db")) {

                DBConfigUtilities.getDatabaseNode(stTarget, rbResource, osTableInfo, iIndex, osResult);
            }

            MibNodeAdapter adapter = MibNodeAdapter.getMibNodeAdapter(osNode, osResult);
            adapter.getMibNodeInfo(stTarget, rbResource, osTableInfo, osNode, osResult, osParams);

        } catch (Exception e) {

            // Any exception is only dumped for debugging, which leaves osResult as far as it got
            // and gives the caller no signal.
            DumpUtil.debug(e);
        }
    }
}
