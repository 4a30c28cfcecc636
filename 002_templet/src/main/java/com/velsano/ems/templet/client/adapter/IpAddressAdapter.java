/*
 * Validates an address entered for a MIB node by parsing it with IpAddress, then rejecting the
 * categories the node's attributes forbid. IsMark "true" demands a value that ip.isMark() accepts.
 * Each of BroadcastCheck, MulticastCheck, LoopbackCheck, AllZeroCheck and ClassACheck through
 * ClassECheck rejects its category when set to "reject" in any case. Every failure, including
 * parse errors, puts the same label plus NOT_FINISH_OR_INVALID text in m_errDesc and posts it
 * unless the panel uses extend style. getValue and setValue return text unchanged.
 */
package com.velsano.ems.templet.client.adapter;

import com.velsano.ems.templet.client.util.Resource;
import com.velsano.ems.templet.util.IpAddress;
import com.velsano.ems.templet.util.Utilities;
import com.velsano.nms.platform.client.Poster;

public class IpAddressAdapter extends ValueAdapter
{

    @Override
	public boolean isValid(String value)
    {
        m_mibNodeInfo.getStringValue("TypeString");
        m_mibNodeInfo.getStringValue("SyntaxName");
        m_mibNodeInfo.getStringValue("Label");
        m_mibNodeInfo.getStringValue("Syntax");
        String tipName = m_mibNodeInfo.getStringValue("Label");
        m_mibNodeInfo.getStringValue("Max");
        m_mibNodeInfo.getStringValue("Min");
        m_mibNodeInfo.getStringValue("Logic");
        String zyh = Utilities.getResource(Resource.RESOURCE, "ZYH");
        String yyh = Utilities.getResource(Resource.RESOURCE, "YYH");
        Utilities.getResource(Resource.RESOURCE, "DOUHAO");
        Utilities.getResource(Resource.RESOURCE, "from");
        Utilities.getResource(Resource.RESOURCE, "to");
        Utilities.getResource(Resource.RESOURCE, "length");
        // label wraps the node's Label between the ZYH and YYH resource strings.
        String label = zyh + tipName + yyh;
        Utilities.getResource(Resource.RESOURCE, "MAX_VALUE_IS");
        String valueInvalid = Utilities.getResource(Resource.RESOURCE, "NOT_FINISH_OR_INVALID");
        Utilities.getResource(Resource.RESOURCE, "MIN_VALUE_IS");
        Utilities.getResource(Resource.RESOURCE, "PLEASE_RE_ENTER");
        Utilities.getResource(Resource.RESOURCE, "MUST_VALID_IPADDRESS");
        // Any flag value other than "reject", including an empty one, leaves that category
        // allowed, so with no flags set every address IpAddress parses passes.
        String strBroadcastCheck = m_mibNodeInfo.getStringValue("BroadcastCheck");
        String strMulticastCheck = m_mibNodeInfo.getStringValue("MulticastCheck");
        String strLoopbackCheck = m_mibNodeInfo.getStringValue("LoopbackCheck");
        String strAllZeroCheck = m_mibNodeInfo.getStringValue("AllZeroCheck");
        String strClassACheck = m_mibNodeInfo.getStringValue("ClassACheck");
        String strClassBCheck = m_mibNodeInfo.getStringValue("ClassBCheck");
        String strClassCCheck = m_mibNodeInfo.getStringValue("ClassCCheck");
        String strClassDCheck = m_mibNodeInfo.getStringValue("ClassDCheck");
        String strClassECheck = m_mibNodeInfo.getStringValue("ClassECheck");
        String strIsMark = m_mibNodeInfo.getStringValue("IsMark");

        try
        {
            // The literal text "null" in any case is treated like a null reference. value is not
            // trimmed here, so surrounding spaces reach IpAddress as entered.
            if (value == null || value.equalsIgnoreCase("null"))
            {
                m_errDesc = label + valueInvalid;
                if (!getSnmpMibNodePanel().isUseExtendSytle())
                {
                    Poster.info(m_parent, m_errDesc);
                }
                return false;
            }
            // A parse exception skips every category check and lands in the catch, which gives the
            // same message as the checks.
            IpAddress ip = new IpAddress(value);

            // The mask check comes first, so with IsMark "true" a non-mask value fails even if no
            // category flag would reject it.
            if (!ip.isMark() && strIsMark.equalsIgnoreCase("true"))
            {
                m_errDesc = label + valueInvalid;
                if (!getSnmpMibNodePanel().isUseExtendSytle())
                {
                    Poster.info(m_parent, m_errDesc);
                }
                return false;
            }

            // Checks stop at the first rejected category. All share one message, so the order only
            // decides which test ends the call, not the text shown. Example: with ClassBCheck set
            // to "reject", a value for which ip.isClassB() reports true returns false, even if
            // broadcast and multicast are allowed.
            if (ip.isBroadcast() && strBroadcastCheck.equalsIgnoreCase("reject"))
            {
                m_errDesc = label + valueInvalid;
                if (!getSnmpMibNodePanel().isUseExtendSytle())
                {
                    Poster.info(m_parent, m_errDesc);
                }
                return false;
            }
            if (ip.isMulticast() && strMulticastCheck.equalsIgnoreCase("reject"))
            {
                m_errDesc = label + valueInvalid;
                if (!getSnmpMibNodePanel().isUseExtendSytle())
                {
                    Poster.info(m_parent, m_errDesc);
                }
                return false;
            }
            if (ip.isLoopback() && strLoopbackCheck.equalsIgnoreCase("reject"))
            {
                m_errDesc = label + valueInvalid;
                if (!getSnmpMibNodePanel().isUseExtendSytle())
                {
                    Poster.info(m_parent, m_errDesc);
                }
                return false;
            }
            // AllZero is tested before the class checks, so an all-zero value rejected here never
            // reaches them.
            if (ip.isAllZero() && strAllZeroCheck.equalsIgnoreCase("reject"))
            {
                m_errDesc = label + valueInvalid;
                if (!getSnmpMibNodePanel().isUseExtendSytle())
                {
                    Poster.info(m_parent, m_errDesc);
                }
                return false;
            }
            // The class flags are independent: rejecting class D alone still lets class A, B, C
            // and E values through.
            if (ip.isClassA() && strClassACheck.equalsIgnoreCase("reject"))
            {
                m_errDesc = label + valueInvalid;
                if (!getSnmpMibNodePanel().isUseExtendSytle())
                {
                    Poster.info(m_parent, m_errDesc);
                }
                return false;
            }
            if (ip.isClassB() && strClassBCheck.equalsIgnoreCase("reject"))
            {
                m_errDesc = label + valueInvalid;
                if (!getSnmpMibNodePanel().isUseExtendSytle())
                {
                    Poster.info(m_parent, m_errDesc);
                }
                return false;
            }
            if (ip.isClassC() && strClassCCheck.equalsIgnoreCase("reject"))
            {
                m_errDesc = label + valueInvalid;
                if (!getSnmpMibNodePanel().isUseExtendSytle())
                {
                    Poster.info(m_parent, m_errDesc);
                }
                return false;
            }
            if (ip.isClassD() && strClassDCheck.equalsIgnoreCase("reject"))
            {
                m_errDesc = label + valueInvalid;
                if (!getSnmpMibNodePanel().isUseExtendSytle())
                {
                    Poster.info(m_parent, m_errDesc);
                }
                return false;
            }
            if (ip.isClassE() && strClassECheck.equalsIgnoreCase("reject"))
            {
                m_errDesc = label + valueInvalid;
                if (!getSnmpMibNodePanel().isUseExtendSytle())
                {
                    Poster.info(m_parent, m_errDesc);
                }
                return false;
            }
        }
        catch (Exception e)
        {
            // Catches any exception thrown in the try, including from the IpAddress constructor
            // and its queries; the result is always false.
            m_errDesc = label + valueInvalid;
            if (!getSnmpMibNodePanel().isUseExtendSytle())
            {
                Poster.info(m_parent, m_errDesc);
            }
            return false;
        }
        // Reached only when parsing succeeded and no enabled rejection matched.
        return true;

    }

    @Override
	public String setValue(String value)
    {
        return value;
    }

    @Override
	public String getValue(String value)
    {
        return value;
    }
}
