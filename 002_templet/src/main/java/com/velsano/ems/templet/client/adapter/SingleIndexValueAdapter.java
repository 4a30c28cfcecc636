/*
 * Accepts an index value only if it lies within the node's Min and Max and no existing row already
 * uses it, passing the text through unchanged in both directions. The uniqueness scan reads
 * m_rowSetVector, so the rows must be set before isValid is called.
 */
package com.velsano.ems.templet.client.adapter;

import com.velsano.ems.templet.client.util.Resource;
import com.velsano.ems.templet.util.CheckUtilities;
import com.velsano.ems.templet.util.DumpUtil;
import com.velsano.ems.templet.util.Utilities;
import com.velsano.nms.platform.client.Poster;
import com.velsano.nms.platform.cnet.ObjService;

import java.util.Vector;

/**
    全局唯一的数值的验证与转换
*/
public class SingleIndexValueAdapter extends ValueAdapter
{
	public String getValue(String value)
	{
		return value;
	}
	
	public String setValue(String value){
		return value;
	}

	public boolean isValid(String value)
	{
		try{
			DumpUtil.debug("--------> SingleIndexValueAdapter.isValid()...");
			String strMax = m_mibNodeInfo.getStringValue("Max");
			String strMin = m_mibNodeInfo.getStringValue("Min");
			String strLogic = m_mibNodeInfo.getStringValue("Logic");
			String strLabel = m_mibNodeInfo.getStringValue("Label");
			String zyh = Utilities.getResource(Resource.RESOURCE, "ZYH");
			String yyh = Utilities.getResource(Resource.RESOURCE, "YYH");
			String douhao = Utilities.getResource(Resource.RESOURCE,"DOUHAO");
			String fullLabel = zyh + strLabel + yyh;
			String maxValueIs = Utilities.getResource(Resource.RESOURCE, "MAX_VALUE_IS");
			String minValueIs = Utilities.getResource(Resource.RESOURCE, "MIN_VALUE_IS");
			String reEnter = Utilities.getResource(Resource.RESOURCE, "PLEASE_RE_ENTER");

			//先判断是否在Max和Min中间
			if(!CheckUtilities.between(strMin,value,strMax)){
				m_errDesc = fullLabel + minValueIs + strMin + maxValueIs + strMax + douhao + reEnter;
				if (!this.getSnmpMibNodePanel().isUseExtendSytle())	
					Poster.info(m_parent, m_errDesc);
				return false;
			}

			//再判断有逻辑索引是否存在。
			String allexists = Utilities.getResource(Resource.RESOURCE, "ALREADY_EXISTS");
			// Each row is a Vector whose first element is an ObjService, and the column named by
			// the node's Logic attribute is compared case-insensitively. So value "3" is rejected
			// if any row's Logic column reads "3".
			for (int i=0; i<m_rowSetVector.size(); i++)
			{
				Vector row =(Vector) m_rowSetVector.get(i);
			    ObjService rowSet =  (ObjService)row.get(0);
			    if(!rowSet.getStringValue(strLogic).equalsIgnoreCase(value)){
			    	continue;
			    }

			    String strMsg = fullLabel + " " + value + " " + allexists + reEnter;
				Poster.info(m_parent,strMsg);
			   	m_errDesc = strMsg;
				if (!this.getSnmpMibNodePanel().isUseExtendSytle())	
					Poster.info(m_parent, m_errDesc);
				return false;
			}
			return true;
		}catch(Exception exception){
			// Any exception returns false after only a debug log, so m_errDesc keeps whatever it
			// held before.
			DumpUtil.debug(exception);
			return false;
		}
	}
}
