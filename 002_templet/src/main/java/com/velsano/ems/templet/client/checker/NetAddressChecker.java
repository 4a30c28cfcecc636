/*
 * Checks at table level that the address and mask entered in two panels fit together, using
 * CheckUtilities.isValidAddress. The logic names of the two panels come from the Address and Mark
 * attributes of the table's first Checker entry; if either is empty, they are found by scanning
 * the panels for IP address nodes. The current text and labels of the matching panels are then
 * collected and tested. init must have set m_tableInfo and m_parent, which getChecker does for the
 * first Checker entry.
 */
package com.velsano.ems.templet.client.checker;

import com.velsano.ems.templet.client.panel.SnmpMibNodePanel;
import com.velsano.ems.templet.client.util.Resource;
import com.velsano.ems.templet.util.CheckUtilities;
import com.velsano.ems.templet.util.DumpUtil;
import com.velsano.ems.templet.util.Utilities;
import com.velsano.nms.platform.client.Poster;
import com.velsano.nms.platform.cnet.ObjService;

import java.util.Vector;

/**
 * The class NetAddressChecker is a Checker of use to check is
 * AddressIPValue and MarkIPValue match net address and net address mask.
 */
public class NetAddressChecker extends Checker {
    public NetAddressChecker() {
        super();
    }

    public boolean isValid(Vector RowSetVector, Vector MibNodePanelVector) {

        String strAnd = Utilities.getResource(Resource.RESOURCE, "and");
        String strNotSuitable = Utilities.getResource(Resource.RESOURCE,
                "not suitable");

        try {
            String strAddressLogic = "";
            String strMarkLogic = "";

            String strAddressValue = "";
            String strMarkValue = "";

            String strAddressLabel = "";
            String strMarkLabel = "";

            // getChecker only creates this class when the table has at least one Checker entry, so
            // entry 0 exists on that path.
            ObjService checkerObj = m_tableInfo.objectAt("Checker", 0);
            strAddressLogic = checkerObj.getStringValue("Address");
            strMarkLogic = checkerObj.getStringValue("Mark");

            // The scan sets both names, even one already configured; IsMark "true" marks the mask
            // node, and when several nodes qualify the last one in the vector wins.
            if (strAddressLogic.equals("") || strMarkLogic.equals("")) {
                ObjService mibNode = null;
                for (int i = 0; i < MibNodePanelVector.size(); i++) {
                    SnmpMibNodePanel mibNodePanel = (SnmpMibNodePanel) MibNodePanelVector
                            .get(i);
                    mibNode = mibNodePanel.getMibNode();

                    String strSyntaxName = mibNode.getStringValue("SyntaxName");
                    String strIsMark = mibNode.getStringValue("IsMark");

                    if (strSyntaxName.equals("IpAddress")
                            || strSyntaxName.equals("IP_ADDRESS")) {
                        if (strIsMark.equalsIgnoreCase("true")) {
                            strMarkLogic = mibNodePanel.getLogicName();
                        } else {
                            strAddressLogic = mibNodePanel.getLogicName();
                        }
                    }
                }
            }

            // Missing names end up in the catch below, which returns false without any message to
            // the user.
            if (strAddressLogic.equals("") || strMarkLogic.equals("")) {
                throw new Exception("address or mark logic name not found...");
            }

            for (int i = 0; i < MibNodePanelVector.size(); i++) {
                SnmpMibNodePanel mibNodePanel = (SnmpMibNodePanel) MibNodePanelVector
                        .get(i);
                mibNodePanel.getMibNode();

                String strLogic = mibNodePanel.getLogicName();
                String strNodeValue = mibNodePanel.getComponentValue();

                // Names are compared ignoring case; a panel's displayed text and label are picked
                // up for whichever role its name matches.
                if (strLogic.equalsIgnoreCase(strAddressLogic)) {
                    strAddressLabel = mibNodePanel.getLabel();
                    strAddressValue = strNodeValue;
                }

                if (strLogic.equalsIgnoreCase(strMarkLogic)) {
                    strMarkLabel = mibNodePanel.getLabel();
                    strMarkValue = strNodeValue;
                }
            }

            DumpUtil.debug(strAddressLogic + strMarkLogic);

            // If the pair is not accepted, both labels are shown to the user, while m_errDesc is
            // left unchanged.
            if (CheckUtilities.isValidAddress(strAddressValue, strMarkValue)) {
                return true;
            } else {
                Poster.info(m_parent, strAddressLabel + " " + strAnd + " "
                        + strMarkLabel + " " + strNotSuitable);
            }
        } catch (Exception e) {
            DumpUtil.debug(e);
            return false;
        }

        // Reached only after the address and mask were rejected and the message was shown.
        return false;
    }
}
