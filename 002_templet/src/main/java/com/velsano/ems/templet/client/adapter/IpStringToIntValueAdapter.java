/*
 * Converts an IP-address field between dotted text and the integer text held for the node, and
 * checks what the user typed. getValue turns dotted text into the decimal result of
 * Utilities.ipAddressStringToInt, and setValue reverses it through Utilities.intToIPAddressString.
 * isValid picks a mask check or an address check from the node's IsMark attribute. Every rejection
 * stores the same message in m_errDesc and shows it in a Poster.info popup only when the panel's
 * isUseExtendSytle is false.
 */
package com.velsano.ems.templet.client.adapter;

import com.velsano.ems.templet.client.util.Resource;
import com.velsano.ems.templet.util.CheckUtilities;
import com.velsano.ems.templet.util.Utilities;
import com.velsano.nms.platform.client.Poster;

public class IpStringToIntValueAdapter extends ValueAdapter
{
	public String getValue(String value)
	{
		return ""+ Utilities.ipAddressStringToInt(value);
	}

	public String setValue(String value){
		// Input must be decimal integer text; anything else makes Integer.parseInt throw a
		// NumberFormatException out of this method.
		return Utilities.intToIPAddressString(Integer.parseInt(value));
	}

	public boolean isValid(String value)
	{
		String strTypeString = m_mibNodeInfo.getStringValue("TypeString");
		String strSyntaxName = m_mibNodeInfo.getStringValue("SyntaxName");
		String strASNName = m_mibNodeInfo.getStringValue("Label");
		String strSyntax = m_mibNodeInfo.getStringValue("Syntax");
		String strLabel = m_mibNodeInfo.getStringValue("Label");
		String strMax = m_mibNodeInfo.getStringValue("Max");
		String strMin = m_mibNodeInfo.getStringValue("Min");
		String strLogic = m_mibNodeInfo.getStringValue("Logic");
		String isMark = m_mibNodeInfo.getStringValue("IsMark");

		String zyh = Utilities.getResource(Resource.RESOURCE,"ZYH");
		String yyh = Utilities.getResource(Resource.RESOURCE,"YYH");
		String douhao = Utilities.getResource(Resource.RESOURCE,"DOUHAO");
		String fullLabel = zyh + strLabel + yyh;
		String maxValueIs = Utilities.getResource(Resource.RESOURCE, "MAX_VALUE_IS");
		String minValueIs = Utilities.getResource(Resource.RESOURCE, "MIN_VALUE_IS");
		String reEnter = Utilities.getResource(Resource.RESOURCE, "PLEASE_RE_ENTER");
		// The empty test runs on the untrimmed value and before the try, so a null value throws
		// out of the method, while a string of spaces passes on to the format check below.
		if(value.equals(""))
		{
			m_errDesc = fullLabel +  Utilities.getResource(Resource.RESOURCE, "MUST_VALID_IPADDRESS");
			if (!this.getSnmpMibNodePanel().isUseExtendSytle())
				Poster.info(m_parent, m_errDesc );
			return false;
		}

		try
		{
			// IsMark read as "true" in any case selects the mask check, and any other text selects
			// the address check; if IsMark is null, the call throws into the catch, which rejects
			// the value.
			if(isMark.equalsIgnoreCase("true"))
			{
				if(CheckUtilities.isMark(value.trim()))
				{
					return true;
				}
				else
				{
					m_errDesc = fullLabel +  Utilities.getResource(Resource.RESOURCE, "MUST_VALID_IPADDRESS");
					if (!this.getSnmpMibNodePanel().isUseExtendSytle())
						Poster.info(m_parent, m_errDesc );
					return false;
				}
			}
			else
			{
				if(CheckUtilities.isIPAddress(value.trim()))
				{
					return true;
				}
				else
				{
					m_errDesc = fullLabel +  Utilities.getResource(Resource.RESOURCE, "MUST_VALID_IPADDRESS");
					if (!this.getSnmpMibNodePanel().isUseExtendSytle())
						Poster.info(m_parent, m_errDesc );
					return false;
				}
			}
		}
		catch(Exception e)
		{
			m_errDesc = fullLabel +  Utilities.getResource(Resource.RESOURCE, "MUST_VALID_IPADDRESS");
			if (!this.getSnmpMibNodePanel().isUseExtendSytle())
				Poster.info(m_parent, m_errDesc );
			return false;
		}
	}
}
