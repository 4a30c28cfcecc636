/*
 * Checks that entered text is a number list whose smallest and largest numbers lie within an
 * inclusive MinNumber..MaxNumber range. The bounds come from the node's first "ValueAdapter" child
 * when one exists, and from the node itself otherwise. A failed check stores the reason in
 * m_errDesc and posts it with Poster.info unless the panel uses extend style. getValue and
 * setValue return the text unchanged.
 */
package com.velsano.ems.templet.client.adapter;

import com.velsano.ems.templet.client.util.Resource;
import com.velsano.ems.templet.util.NumberList;
import com.velsano.ems.templet.util.Utilities;
import com.velsano.nms.platform.client.Poster;
import com.velsano.nms.platform.cnet.ObjService;

public class CustomNumberListValueAdapter extends ValueAdapter
{
    @Override
	public String getValue(String value)
    {
        String strValue = value;
        return strValue;
    }

    @Override
	public boolean isValid(String value)
    {
        // value must be non-null; because it is trimmed, blank input counts as empty.
        String strValue = value.trim();
        String strNullCheck = m_mibNodeInfo.getStringValue("NullCheck");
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
        String dh = Utilities.getResource(Resource.RESOURCE, "DOUHAO");
        String label = zyh + tipName + yyh;
        String maxValueIs = Utilities.getResource(Resource.RESOURCE, "MAX_VALUE_IS");
        String minValueIs = Utilities.getResource(Resource.RESOURCE, "MIN_VALUE_IS");
        String reEnter = Utilities.getResource(Resource.RESOURCE, "PLEASE_RE_ENTER");
        int maxValue = m_mibNodeInfo.getIntValue("MaxNumber");
        int minValue = m_mibNodeInfo.getIntValue("MinNumber");

        // When a child exists, both of its bounds replace the node's bounds.
        if (m_mibNodeInfo.objectSize("ValueAdapter") > 0)
        {
            ObjService adapterObj = m_mibNodeInfo.objectAt("ValueAdapter", 0);
            maxValue = adapterObj.getIntValue("MaxNumber");
            minValue = adapterObj.getIntValue("MinNumber");
        }
        // Empty text fails only when NullCheck is "true" in any case; otherwise the next check
        // accepts it without parsing.
        if (strNullCheck.equalsIgnoreCase("true"))
        {
            if (strValue.equals(""))
            {
                return false;
            }
        }

        if (strValue.equals(""))
        {
            return true;
        }
        try
        {
            int status = NumberList.isNumberListString(strValue);
            // status 1 means the text is not a usable number list
            if (status == 1)
            {
                // Throwing sends a bad format to the catch below, which also handles any exception
                // NumberList raises and builds a format-help message instead of a range message.
                throw new Exception("invalid number list format.");
            }
            // Get Max Value and Min Value
            int max = NumberList.getMaxNumber(strValue);
            int min = NumberList.getMinNumber(strValue);

            // Check the Max Value and the Min Value.
            if (max <= maxValue && min >= minValue)
            {
                return true;
            }
            m_errDesc = label + maxValueIs + maxValue + minValueIs + minValue + dh + reEnter;

            // In extend style m_errDesc is still set; only the popup is skipped.
            if(!getSnmpMibNodePanel().isUseExtendSytle())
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

            if(!getSnmpMibNodePanel().isUseExtendSytle())
            {
            	Poster.info(m_parent, m_errDesc);
            }
        }
        return false;
    }

    @Override
	public String setValue(String value)
    {
        return value;
    }

}
