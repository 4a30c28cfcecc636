/*
 * Validates MAC-address text for a MIB node and passes the value through unchanged in both
 * directions. isValid first requires six colon-separated hex pairs. It then rejects three special
 * forms only when the node's attribute for that form reads "reject": a leading "01:00:5E"
 * (BroadcastCheck), all zeros (All00Check) and all FF (AllFFCheck). isValid_bak applies the same
 * special-form rules without the format check and builds its label from a resource template.
 * Failures set m_errDesc and show a Poster.info message unless the panel uses the extended style.
 */
package com.velsano.ems.templet.client.adapter;

import com.velsano.ems.templet.client.util.Resource;
import com.velsano.ems.templet.util.Utilities;
import com.velsano.nms.platform.client.Poster;

/**
Mac地址的验证与数值的转换

*/
public class MacAddressAdapter extends ValueAdapter{
	/**
	 * Both directions return the argument itself, so the stored text is exactly the entered text.
	 */
	public String setValue(String value){
		return value;
	}

	public String getValue(String value){
		return value;
	}
	
	public boolean isValid_bak(String value) {
		String strTypeString = m_mibNodeInfo.getStringValue("TypeString");
		String strSyntaxName = m_mibNodeInfo.getStringValue("SyntaxName");
		String strASNName = m_mibNodeInfo.getStringValue("Label");
		String strSyntax = m_mibNodeInfo.getStringValue("Syntax");
		String strLabel = m_mibNodeInfo.getStringValue("Label");
		String strMax = m_mibNodeInfo.getStringValue("Max");
		String strMin = m_mibNodeInfo.getStringValue("Min");
		String strLogic = m_mibNodeInfo.getStringValue("Logic");

		String zyh = Utilities.getResource(Resource.RESOURCE, "ZYH");
		String yyh = Utilities.getResource(Resource.RESOURCE, "YYH");
		String douhao = Utilities.getResource(Resource.RESOURCE, "DOUHAO");
		String from = Utilities.getResource(Resource.RESOURCE,"from");
		String to = Utilities.getResource(Resource.RESOURCE,"to");
		String length = Utilities.getResource(Resource.RESOURCE,"length");

		// The label comes from the NODE_FULL_LABEL template, with each "#0" in it replaced by the
		// node label.
		String fullLabel = Utilities.getResource(Resource.RESOURCE, "NODE_FULL_LABEL");
		fullLabel = fullLabel.replaceAll("#0",strLabel);		
		String maxValueIs = Utilities.getResource(Resource.RESOURCE, "MAX_VALUE_IS");		
		String ValueInvalid = Utilities.getResource(Resource.RESOURCE, "ValueInvalid");

		String minValueIs = Utilities.getResource(Resource.RESOURCE, "MIN_VALUE_IS");
		String reEnter = Utilities.getResource(Resource.RESOURCE, "PLEASE_RE_ENTER");
		String MUST_VALID_IPADDRESS = Utilities.getResource(Resource.RESOURCE, "MUST_VALID_IPADDRESS");

		String strAll00Check = m_mibNodeInfo.getStringValue("All00Check");
		String strAllFFCheck = m_mibNodeInfo.getStringValue("AllFFCheck");
		String strBroadcastCheck = m_mibNodeInfo.getStringValue("BroadcastCheck");
		String strIsMark = m_mibNodeInfo.getStringValue("IsMark");
		try
		{
			// Only null, empty and the literal "null" are screened here; the branches below
			// compare exact strings, so text of any other shape reaches the final return true.
			if(value == null || value.equals("") || value.equalsIgnoreCase("null")){
				m_errDesc = fullLabel + ValueInvalid;
				if (!this.getSnmpMibNodePanel().isUseExtendSytle())
					Poster.info(m_parent, m_errDesc );
				return false;
			} else if((value.toUpperCase().startsWith("01:00:5E")) &&  (strBroadcastCheck.equalsIgnoreCase("reject")) ){
				m_errDesc = fullLabel + ValueInvalid;
				if (!this.getSnmpMibNodePanel().isUseExtendSytle())
					Poster.info(m_parent, m_errDesc );
				return false;
			} else if(value.equalsIgnoreCase("00:00:00:00:00:00") &&  (strAll00Check.equalsIgnoreCase("reject"))) {
				m_errDesc = fullLabel + ValueInvalid;
				if (!this.getSnmpMibNodePanel().isUseExtendSytle())
					Poster.info(m_parent, m_errDesc);
				return false;				
			} else if(value.equalsIgnoreCase("FF:FF:FF:FF:FF:FF") &&  (strAllFFCheck.equalsIgnoreCase("reject"))) {
				m_errDesc = fullLabel + ValueInvalid;
				if (!this.getSnmpMibNodePanel().isUseExtendSytle())
					Poster.info(m_parent, m_errDesc);
				return false;				
			}else {
				return true;
			}



		}
		catch(Exception e)
		{
			m_errDesc = fullLabel + ValueInvalid;
			if (!this.getSnmpMibNodePanel().isUseExtendSytle())			
				Poster.info(m_parent, m_errDesc );
			return false;
		}
    }
    
	/* (non-Javadoc)
	 * @see com.velsano.ems.templet.client.adapter.ValueAdapter#isValid(java.lang.String)
	 */
	public boolean isValid(String value) {
		String strTypeString = m_mibNodeInfo.getStringValue("TypeString");
		String strSyntaxName = m_mibNodeInfo.getStringValue("SyntaxName");
		String strASNName = m_mibNodeInfo.getStringValue("Label");
		String strSyntax = m_mibNodeInfo.getStringValue("Syntax");
		String strLabel = m_mibNodeInfo.getStringValue("Label");
		String strMax = m_mibNodeInfo.getStringValue("Max");
		String strMin = m_mibNodeInfo.getStringValue("Min");
		String strLogic = m_mibNodeInfo.getStringValue("Logic");

		String zyh = Utilities.getResource(Resource.RESOURCE, "ZYH");
		String yyh = Utilities.getResource(Resource.RESOURCE, "YYH");
		String douhao = Utilities.getResource(Resource.RESOURCE, "DOUHAO");
		String from = Utilities.getResource(Resource.RESOURCE,"from");
		String to = Utilities.getResource(Resource.RESOURCE,"to");
		String length = Utilities.getResource(Resource.RESOURCE,"length");

		String fullLabel = zyh + strLabel + yyh;
		String maxValueIs = Utilities.getResource(Resource.RESOURCE, "MAX_VALUE_IS");		
		String ValueInvalid = Utilities.getResource(Resource.RESOURCE, "ValueInvalid");

		String minValueIs = Utilities.getResource(Resource.RESOURCE, "MIN_VALUE_IS");
		String reEnter = Utilities.getResource(Resource.RESOURCE, "PLEASE_RE_ENTER");
		String MUST_VALID_IPADDRESS = Utilities.getResource(Resource.RESOURCE, "MUST_VALID_IPADDRESS");

		String strAll00Check = m_mibNodeInfo.getStringValue("All00Check");
		String strAllFFCheck = m_mibNodeInfo.getStringValue("AllFFCheck");
		String strBroadcastCheck = m_mibNodeInfo.getStringValue("BroadcastCheck");
		String strIsMark = m_mibNodeInfo.getStringValue("IsMark");
		try
		{	
			// The pattern needs exactly six two-digit hex pairs joined by colons, so
			// "00:1a:2B:3c:4D:5e" passes, while "001A2B3C4D5E" and "0:1A:2B:3C:4D:5E" fail. The
			// null test short-circuits before matches is called.
			if(value == null || value.equals("") || value.equalsIgnoreCase("null") || !value.matches("[0-9A-Fa-f]{2}(:[0-9A-Fa-f]{2}){5}")){
				m_errDesc = fullLabel + ValueInvalid;
				if (!this.getSnmpMibNodePanel().isUseExtendSytle())
					Poster.info(m_parent, m_errDesc );
				return false;
			} else if((value.toUpperCase().startsWith("01:00:5E")) &&  (strBroadcastCheck.equalsIgnoreCase("reject")) ){
				m_errDesc = fullLabel + ValueInvalid;
				if (!this.getSnmpMibNodePanel().isUseExtendSytle())
					Poster.info(m_parent, m_errDesc );
				return false;
			} else if(value.equalsIgnoreCase("00:00:00:00:00:00") &&  (strAll00Check.equalsIgnoreCase("reject"))) {
				m_errDesc = fullLabel + ValueInvalid;
				if (!this.getSnmpMibNodePanel().isUseExtendSytle())
					Poster.info(m_parent, m_errDesc);
				return false;				
			} else if(value.equalsIgnoreCase("FF:FF:FF:FF:FF:FF") &&  (strAllFFCheck.equalsIgnoreCase("reject"))) {
				m_errDesc = fullLabel + ValueInvalid;
				if (!this.getSnmpMibNodePanel().isUseExtendSytle())
					Poster.info(m_parent, m_errDesc);
				return false;				
			}else {
				return true;
			}
				
		}
		catch(Exception e)
		{
			// Any exception in the checks ends here with the same invalid-value message.
			m_errDesc = fullLabel + ValueInvalid;
			if (!this.getSnmpMibNodePanel().isUseExtendSytle())			
				Poster.info(m_parent, m_errDesc );
			return false;
		}
	}

}
