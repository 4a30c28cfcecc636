/*
 * Checks a user-entered list of VLAN numbers for one MIB node; getValue and setValue pass the text
 * through unchanged, so isValid does all the work. It reads node settings from m_mibNodeInfo and
 * the owning panel from m_parent, so init must run before isValid. On failure the message is
 * stored in m_errDesc for getErrDesc and, unless the panel uses its extended style, also shown at
 * once with Poster.info.
 */
package com.velsano.ems.templet.client.adapter;

import com.velsano.ems.templet.client.util.Resource;
import com.velsano.ems.templet.util.DumpUtil;
import com.velsano.ems.templet.util.NumberList;
import com.velsano.ems.templet.util.Utilities;
import com.velsano.nms.platform.client.Poster;

public class VlansetValueAdapter extends ValueAdapter {
    public VlansetValueAdapter() {
    }

    public String getValue(String value) {
        return value;
    }

    public boolean isValid(String value) {
        value = value.trim();
        String strNullCheck = m_mibNodeInfo.getStringValue("NullCheck");
        m_mibNodeInfo.getStringValue("TypeString");
        m_mibNodeInfo.getStringValue("SyntaxName");
        m_mibNodeInfo.getStringValue("Label");
        m_mibNodeInfo.getStringValue("Syntax");
        String label = m_mibNodeInfo.getStringValue("Label");
        m_mibNodeInfo.getStringValue("Max");
        m_mibNodeInfo.getStringValue("Min");
        m_mibNodeInfo.getStringValue("Logic");

        String zyh = Utilities.getResource(Resource.RESOURCE, "ZYH");
        String yyh = Utilities.getResource(Resource.RESOURCE, "YYH");
        Utilities.getResource(Resource.RESOURCE, "DOUHAO");

        // The label wrapped in the ZYH and YYH resource strings is put in front of every error
        // message this method builds.
        String fullLabel = zyh + label + yyh;

        Utilities.getResource(Resource.RESOURCE,
                "MAX_VALUE_IS");
        Utilities.getResource(Resource.RESOURCE,
                "MIN_VALUE_IS");
        Utilities.getResource(Resource.RESOURCE,
                "PLEASE_RE_ENTER");

        // When NullCheck is "true", an empty entry is rejected without a message, so m_errDesc
        // keeps whatever it held before.
        if (strNullCheck.equalsIgnoreCase("true") && value.equals("")) {
            return false;
        }

        // Otherwise an empty entry is accepted and no range check is done.
        if (value.equals("")) {
            return true;
        }

        try {
            int i = NumberList.isNumberListString(value);
            // A result of 1 from isNumberListString is turned into an exception so that the catch
            // below reports a format error.
            if (i == 1) {
                throw new Exception("invalid number list format.");
            }

            int imax = NumberList.getMaxNumber(value);
            int imin = NumberList.getMinNumber(value);

            DumpUtil.debug("the max number is [" + imax
                    + "], the min number is [" + imin + "].");

            // Both ends must fall within 1 to 4094, so a list whose maximum is 4095 or whose
            // minimum is 0 is rejected with the VLAN range message.
            if (imax > 4094 || imin < 1) {
                m_errDesc = fullLabel
                        + Utilities.getResource(Resource.RESOURCE,
                                "VLAN_ID_MUST_FROM_1_TO_4094");

                // In extended style no popup appears; the caller has to read the message through
                // getErrDesc.
                if (!(getSnmpMibNodePanel().isUseExtendSytle())) {
                    Poster.info(m_parent, m_errDesc);
                }
                return false;
            }

            return true;
        } catch (Exception e) {
            // This catch handles the exception thrown above and any exception raised by the
            // NumberList calls, and builds a message with the expected number list format.
            String strInvalidFormat = Utilities.getResource(Resource.RESOURCE,
                    "invalid format.");
            String strUseFormatPmt = Utilities.getResource(Resource.RESOURCE,
                    "use_following_format");
            String strFormat = Utilities.getResource(Resource.RESOURCE,
                    "number_list_format");

            m_errDesc = fullLabel + strInvalidFormat + "\r\n" + strUseFormatPmt
                    + "\r\n" + strFormat;

            if (!(this.getSnmpMibNodePanel().isUseExtendSytle())) {
                Poster.info(m_parent, m_errDesc);
            }
            return false;
        }
    }

    public String setValue(String value) {
        return value;
    }
}
