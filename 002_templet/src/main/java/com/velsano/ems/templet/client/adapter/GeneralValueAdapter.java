/*
 * Default value check for a MIB node. It picks one test from the node's SyntaxName first
 * (PortList, Vlanset, IpAddress, MacAddress and their alternates), and only then from its
 * TypeString (numeric types, OBJID, IPADDRESS, string-like types). Because syntax names are tried
 * first, a node with SyntaxName "IpAddress" gets the address check whatever its TypeString.
 * Failures store the reason in m_errDesc and post it through Poster.info to m_parent unless the
 * panel uses extend style. isValidGeneral wraps the same check for callers without an adapter, and
 * getValue and setValue return text unchanged.
 */
package com.velsano.ems.templet.client.adapter;

import com.velsano.ems.templet.client.util.Resource;
import com.velsano.ems.templet.util.CheckUtilities;
import com.velsano.ems.templet.util.DumpUtil;
import com.velsano.ems.templet.util.ExtendNumberList;
import com.velsano.ems.templet.util.IpAddress;
import com.velsano.ems.templet.util.NumberList;
import com.velsano.ems.templet.util.Utilities;
import com.velsano.ems.viewWork.command.CommandContext;
import com.velsano.nms.platform.client.Poster;
import com.velsano.nms.platform.cnet.ObjService;
import com.velsano.nms.snmp.SnmpOID;

import java.awt.Component;
import java.util.Vector;

public class GeneralValueAdapter extends ValueAdapter
{
    /**
     * Builds a throwaway adapter with no current row and runs isValid on it. The caller gets only
     * the boolean, since the error text stays on the discarded instance apart from any popup
     * already shown.
     */
    public static boolean isValidGeneral(CommandContext commandContext, Component parent, ObjService mibNodeInfo,
            String attrValue, Vector RowSetVector, Vector mibNodePanelVector)
    {
        GeneralValueAdapter gva = new GeneralValueAdapter();
        gva.init(parent, commandContext, mibNodeInfo, RowSetVector, mibNodePanelVector, null);
        return gva.isValid(attrValue);
    }

    @Override
	public boolean isValid(String value)
    {
        String strTypeString = m_mibNodeInfo.getStringValue("TypeString");
        String strLogic = m_mibNodeInfo.getStringValue("Logic");
        String strSyntaxName = m_mibNodeInfo.getStringValue("SyntaxName");
        String strLabel = m_mibNodeInfo.getStringValue("Label");
        String strMax = m_mibNodeInfo.getStringValue("Max");
        String strMin = m_mibNodeInfo.getStringValue("Min");
        String strIsMark = m_mibNodeInfo.getStringValue("IsMark");
        m_mibNodeInfo.getStringValue("NullCheck");

        String zyh = Utilities.getResource(Resource.RESOURCE, "ZYH");
        String yyh = Utilities.getResource(Resource.RESOURCE, "YYH");
        String dh = Utilities.getResource(Resource.RESOURCE, "DOUHAO");
        String from = Utilities.getResource(Resource.RESOURCE, "from");
        String to = Utilities.getResource(Resource.RESOURCE, "to");
        Utilities.getResource(Resource.RESOURCE, "length");
        String lengthis = Utilities.getResource(Resource.RESOURCE, "lengthis");

        // label wraps the node's Label between the ZYH and YYH resource strings and prefixes most
        // messages below.
        String label = zyh + strLabel + yyh;
        Utilities.getResource(Resource.RESOURCE, "MAX_VALUE_IS");
        String valueInvalid = Utilities.getResource(Resource.RESOURCE, "ValueInvalid");
        Utilities.getResource(Resource.RESOURCE, "MIN_VALUE_IS");
        String reEnter = Utilities.getResource(Resource.RESOURCE, "PLEASE_RE_ENTER");
        Utilities.getResource(Resource.RESOURCE, "MUST_VALID_IPADDRESS");

        DumpUtil.debug("logic is [" + strLogic + "], syntaxName is [" + strSyntaxName + "], min is [" + strMin
                + "], max is [" + strMax + "]");
        // Null is rejected before trimming, so no branch below sees null.
        if (value == null)
        {
            m_errDesc = label + valueInvalid;
            if (!getSnmpMibNodePanel().isUseExtendSytle())
            {
                Poster.info(m_parent, m_errDesc);
            }
            return false;
        }
        String strValue = value.trim();
        DumpUtil.debug("--------> Check the value : [" + strLogic + "].");
        // Syntax names and type strings are compared case-sensitively, so "portlist" falls through
        // to the type checks.
        if (strSyntaxName.equals("PortList"))
        {
            // Empty port lists are accepted; no NullCheck is applied in this class.
            if (value.trim().equals(""))
            {
                return true;
            }
            try
            {
                int status = NumberList.isNumberListString(strValue);
                // status 1 means the text is not a usable number list
                if (status == 1)
                {
                    // Format errors, and any exception from the list helpers, end in the catch,
                    // which builds a format-help message.
                    throw new Exception("invalid number list format.");
                }
                // Get Max Value and Min Value
                long max = ExtendNumberList.getMaxFromExtendNumberList(strValue);
                long min = ExtendNumberList.getMinFromExtendNumberList(strValue);

                // Check the Max Value and the Min Value.
                if (max <= 26L && min >= 1L)
                {
                    return true;
                }
                m_errDesc = label + Utilities.getResource(Resource.RESOURCE, "PORT_ID_MUST_FROM_1_TO_X");

                if (!getSnmpMibNodePanel().isUseExtendSytle())
                {
                    Poster.info(m_parent, m_errDesc);
                }
                return false;
            }
            catch (Exception e)
            {
                String tip = Utilities.getResource(Resource.RESOURCE, "invalid format.");
                String usePmt = Utilities.getResource(Resource.RESOURCE, "use_following_format");
                String format = Utilities.getResource(Resource.RESOURCE, "number_list_format");
                m_errDesc = label + tip + "\r\n" + usePmt + "\r\n" + format;

                if (!getSnmpMibNodePanel().isUseExtendSytle())
                {
                    Poster.info(m_parent, m_errDesc);
                }
            }
            // Reached only from the catch, so format errors return false after the help text is
            // set.
            return false;
        }
        else if (strSyntaxName.equals("Vlanset"))
        {
            VlansetValueAdapter adapter = new VlansetValueAdapter();

            // The delegate gets the same parent, context, node info, row sets and current row. Its
            // error text is copied back so getErrDesc on this adapter reports it.
            adapter.init(m_parent, m_commandContext, m_mibNodeInfo, m_rowSetVector, m_mibNodePanelVector, m_currentRow);

            boolean result = adapter.isValid(strValue);
            m_errDesc = adapter.getErrDesc();
            return result;
        }
        else if (strSyntaxName.equals("IpAddress") || strSyntaxName.equals("IP_ADDRESS"))
        {
            if (strValue.equals(""))
            {
                m_errDesc = label + " " + Utilities.getResource(Resource.RESOURCE, "NOT_FINISH_OR_INVALID");
                if (!getSnmpMibNodePanel().isUseExtendSytle())
                {
                    Poster.info(m_parent, m_errDesc);
                }
                return false;
            }
            try
            {
                // Text that IpAddress cannot parse throws and returns false without setting
                // m_errDesc or posting anything in this branch; the IPADDRESS branch below also
                // logs the exception.
                IpAddress ip = new IpAddress(strValue);
                // With IsMark "true", only values that ip.isMark() accepts pass; otherwise any
                // address IpAddress parses passes.
                if (strIsMark.equalsIgnoreCase("true"))
                {
                    if (ip.isMark())
                    {
                        return true;
                    }
                    m_errDesc = label + " " + Utilities.getResource(Resource.RESOURCE, "NOT_FINISH_OR_INVALID");

                    if (!getSnmpMibNodePanel().isUseExtendSytle())
                    {
                        Poster.info(m_parent, m_errDesc);
                    }
                    return false;
                }
                return true;
            }
            catch (Exception e)
            {
                return false;
            }
        }
        else if (strSyntaxName.equals("MacAddress") || strSyntaxName.equals("PhysAddress"))
        {
            // MacAddress needs exactly six colon-separated hex pairs in either case, such as
            // "00:1A:2b:3C:4d:5E"; PhysAddress only needs to be non-empty.
            if (strValue.equals("") || (strSyntaxName.equals("MacAddress") && !strValue.matches("[0-9A-Fa-f]{2}(:[0-9A-Fa-f]{2}){5}")))
            {
                m_errDesc = label + " " + Utilities.getResource(Resource.RESOURCE, "NOT_FINISH_OR_INVALID");
                if (!getSnmpMibNodePanel().isUseExtendSytle())
                {
                    Poster.info(m_parent, m_errDesc);
                }
                return false;
            }
            return true;
        }
        else if ((strTypeString.equals("INTEGER")) || (strTypeString.equals("UINTEGER32"))
                || (strTypeString.equals("GAUGE")) || (strTypeString.equals("COUNTER"))
                || (strTypeString.equals("TIMETICKS")) || (strTypeString.equals("COUNTER64")))
        {
            // between compares the trimmed value against the node's Min and Max strings. The hint
            // template's placeholders #@0, #@1 and #@2 receive the label, max and min.
            if (CheckUtilities.between(strMin, strValue, strMax))
            {
                return true;
            }
            m_errDesc = Utilities.getResource(Resource.RESOURCE, "NUMBER_NODE_INVALID_HINT");
            // replaceAll reads its replacement as a regex replacement string, so a '$' or '\' in
            // the label or bounds is interpreted rather than copied.
            m_errDesc = m_errDesc.replaceAll("#@0", strLabel);
            m_errDesc = m_errDesc.replaceAll("#@1", strMax);
            m_errDesc = m_errDesc.replaceAll("#@2", strMin);
            if (!getSnmpMibNodePanel().isUseExtendSytle())
            {
                Poster.info(m_parent, m_errDesc);
            }
            return false;
        }
        else if (strTypeString.equals("OBJID"))
        {

            SnmpOID id = new SnmpOID(strValue);
            // The OID is rejected only when its toString() returns null; exceptions from SnmpOID
            // are not caught here and leave isValid.
            if (id.toString() == null)
            {

                m_errDesc = label + " " + valueInvalid;
                if (!getSnmpMibNodePanel().isUseExtendSytle())
                {
                    Poster.info(m_parent, m_errDesc);
                }
                return false;
            }
            return true;
        }
        else if (strTypeString.equals("IPADDRESS"))
        {
            // The IPADDRESS type applies only when no syntax-name branch matched; empty text is
            // rejected with NOT_FINISH_OR_INVALID.
            if (strValue.equals(""))
            {
                m_errDesc = label + " " + Utilities.getResource(Resource.RESOURCE, "NOT_FINISH_OR_INVALID");
                if (!getSnmpMibNodePanel().isUseExtendSytle())
                {
                    Poster.info(m_parent, m_errDesc);
                }
                return false;
            }
            try
            {
                // Same rules as the IpAddress syntax branch, except that a parse exception is also
                // logged.
                IpAddress ipAddress = new IpAddress(strValue);
                if (strIsMark.equalsIgnoreCase("true"))
                {
                    if (ipAddress.isMark())
                    {
                        return true;
                    }

                    m_errDesc = label + " " + Utilities.getResource(Resource.RESOURCE, "NOT_FINISH_OR_INVALID");
                    if (!getSnmpMibNodePanel().isUseExtendSytle())
                    {
                        Poster.info(m_parent, m_errDesc);
                    }
                    return false;
                }
                return true;
            }
            catch (Exception e)
            {
                DumpUtil.debug(e);
                return false;
            }
        }
        else if (strTypeString.equals("STRING") || strTypeString.equals("BITSTRING") || strTypeString.equals("OPAQUE")
                || strTypeString.equals("NSAP"))
        {
            // Checks the trimmed value's length against Min and Max. When the two are equal the
            // message gives a single length; otherwise it names both bounds as a from..to range.
            if (!CheckUtilities.lengthBetween(strMin, strValue, strMax))
            {
                if (strMin.equalsIgnoreCase(strMax))
                {
                    m_errDesc = label + lengthis + " " + strMax + dh + reEnter;
                    if (!getSnmpMibNodePanel().isUseExtendSytle())
                    {
                        Poster.info(m_parent, m_errDesc);
                    }
                }
                else
                {
                    m_errDesc = label + " " + lengthis + " " + from + " " + strMin + " " + to + " " + strMax + dh
                            + reEnter;
                    if (!getSnmpMibNodePanel().isUseExtendSytle())
                    {
                        Poster.info(m_parent, m_errDesc);
                    }
                }
                return false;
            }
            return true;
        }
        else
        {
            // Unrecognised syntax and type combinations are logged and reported, yet the method
            // returns true, so the value is accepted.
            DumpUtil.debug("label : [" + strLabel + "], logic : [" + strLogic + "], syntaxName : [" + strSyntaxName
                    + "]," + "typeString :[" + strTypeString + "].");
            m_errDesc = "默认的ValueAdapter无法正确的对 “" + strLabel + "” 的值进行检验，请添加自定义的ValueAdapter。";
            if (!getSnmpMibNodePanel().isUseExtendSytle())
            {
                Poster.info(m_parent, m_errDesc);
            }
            return true;
        }
    }

    @Override
	public String getValue(String value)
    {
        return value;
    }

    @Override
	public String setValue(String value)
    {
        return value;
    }
}
