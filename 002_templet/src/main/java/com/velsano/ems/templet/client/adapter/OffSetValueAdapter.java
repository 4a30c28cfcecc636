/*
 * Shifts an integer MIB value by a per-node offset and range-checks the entered number. getOffset
 * reads the node's Offset attribute, getValue adds it and setValue subtracts it, so a value
 * round-trips. For example, with Offset 1, getValue("5") gives "6" and setValue("6") gives "5".
 */
package com.velsano.ems.templet.client.adapter;

import com.velsano.ems.templet.client.util.Resource;
import com.velsano.ems.templet.util.CheckUtilities;
import com.velsano.ems.templet.util.DumpUtil;
import com.velsano.ems.templet.util.Utilities;
import com.velsano.nms.platform.client.Poster;
import com.velsano.nms.platform.cnet.ObjService;

/**
    数值的验证与数值的转换
*/
public class OffSetValueAdapter extends ValueAdapter
{
	public long getOffset(ObjService mibNode)
	{
		//偏移
		String strLabel = mibNode.getStringValue("Offset");
		// The default of zero means a missing or non-numeric Offset leaves values unchanged; the
		// parse failure is only logged.
		long lOffset = 0L;
		try{
			lOffset = Long.parseLong(strLabel);
		}catch(Exception e){
			DumpUtil.debug(e);
		}
		return lOffset;
	}//end func getOffset.
	
	public String getValue(String value)
	{
		// The value must be integer text; otherwise Integer.parseInt throws out of this method. An
		// int plus a long offset yields a long.
		return "" + (Integer.parseInt(value) + getOffset(m_mibNodeInfo));
	}

	public String setValue(String value){
		return "" + (Integer.parseInt(value) - getOffset(m_mibNodeInfo));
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

		String zyh = Utilities.getResource(Resource.RESOURCE, "ZYH");
		String yyh = Utilities.getResource(Resource.RESOURCE, "YYH");
		String douhao = Utilities.getResource(Resource.RESOURCE,"DOUHAO");
		String from = Utilities.getResource(Resource.RESOURCE,"from");
		String to = Utilities.getResource(Resource.RESOURCE,"to");
		String length = Utilities.getResource(Resource.RESOURCE,"length");

		String fullLabel = zyh + strLabel + yyh;
		String maxValueIs = Utilities.getResource(Resource.RESOURCE, "MAX_VALUE_IS");
		String minValueIs = Utilities.getResource(Resource.RESOURCE, "MIN_VALUE_IS");
		String reEnter = Utilities.getResource(Resource.RESOURCE, "PLEASE_RE_ENTER");

		// Min and Max are compared with the trimmed text as entered, not with an offset-shifted
		// number.
		value = value.trim();
		if(CheckUtilities.between(strMin,value,strMax)){
			return true;
		} else {
			m_errDesc = fullLabel + maxValueIs + strMax + minValueIs + strMin + douhao + reEnter;
			if (!this.getSnmpMibNodePanel().isUseExtendSytle())
				Poster.info(m_parent, m_errDesc );
			return false;
		}
	}
}
