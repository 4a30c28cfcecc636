/*
 * Checks that a system-clock entry is a real time and date written as "H:M:S M/D/Y", passing the
 * text through with only surrounding whitespace trimmed. Every failure, from a wrong piece count
 * to a bad number or an out-of-range field, is thrown as an exception. The catch turns each of
 * them into one prompt, stored in m_errDesc and shown unless the panel uses the extended style.
 */
package com.velsano.ems.templet.client.adapter;

import com.velsano.ems.templet.client.util.Resource;
import com.velsano.ems.templet.util.CheckUtilities;
import com.velsano.ems.templet.util.DumpUtil;
import com.velsano.ems.templet.util.Utilities;
import com.velsano.nms.platform.client.Poster;

/**
    检查系统时间格式
*/
public class SystemClockAdapter extends ValueAdapter
{
	/**
	*		HH:MM:SS MM/DD/YYYY or 5:1:1 1/1/1999
	*/
	public boolean isValid(String value){
		String zyh = Utilities.getResource(Resource.RESOURCE, "ZYH");
		String yyh = Utilities.getResource(Resource.RESOURCE, "YYH");
		String douhao = Utilities.getResource(Resource.RESOURCE,"DOUHAO");
		String strLabel = m_mibNodeInfo.getStringValue("Label");

		String fullLabel = zyh + strLabel + yyh;
		String errPrompt = fullLabel + Utilities.getResource(m_resourceBundle, "INVALID_VALUE")+"\r\n"+
			Utilities.getResource(Resource.RESOURCE, "RightClockFormat");


		try{

			String[] subClock = null;
			String[] subTime = null;
			String[] subDate = null;
			String strClock = value.trim();
			int maxday = 0;

			//时间值
			subClock = Utilities.StringSplit(strClock,' ');
			// Splitting "5:1:1 1/1/1999" on the space gives two parts. The first splits on ':'
			// into 5, 1, 1 and the second on '/' into month 1, day 1, year 1999, which passes.
			if(subClock.length != 2) throw new Exception("clock string format error.");

			//hour:min:sec
			subTime = Utilities.StringSplit(subClock[0],':');
			//M/D/Y
			subDate = Utilities.StringSplit(subClock[1],'/');
			if(subTime.length != 3 || subDate.length != 3) throw new Exception("date or time string format error.");

			int hour = Integer.parseInt(subTime[0]);
			int min  = Integer.parseInt(subTime[1]);
			int sec  = Integer.parseInt(subTime[2]);

			int m = Integer.parseInt(subDate[0]);
			int d = Integer.parseInt(subDate[1]);
			int y = Integer.parseInt(subDate[2]);

			if(hour > 23 || hour <0){
				throw new Exception("hour error.");
			}
			if(min > 59 || min < 0){
				throw new Exception("minute error.");
			}
			if(sec > 59 || sec < 0){
				throw new Exception("second error.");
			}

			// Years outside 1900 to 2300 and months outside 1 to 12 are rejected before the
			// switch, so every case below sets a nonzero day limit.
			if(y > 2300 || y < 1900){
				throw new Exception("year error.");
			}
			if(m > 12 || m < 1){
				throw new Exception("month error.");
			}
			switch(m){
				//大月份
				case 1 :
				case 3 :
				case 5 :
				case 7 :
				case 8 :
				case 10 :
				case 12 :
					maxday = 31;
					break;
				case 2 :
					// February allows 29 days only in a year that CheckUtilities.isBigYear
					// accepts, so whether "0:0:0 2/29/2000" passes depends on that check.
					if(CheckUtilities.isBigYear(y)){
						maxday = 29;
					} else {
						maxday = 28;
					}
					break;
				//小月份
				case 4 :
				case 6 :
				case 9 :
				case 11 :
					maxday = 30;
					break;
				default :
					break;
			}
			if(d > maxday || d < 1){
				throw new Exception("day error.");
			}
			return true;
		}catch(Exception e){
			DumpUtil.debug(e);
			m_errDesc = errPrompt;
			if(!this.getSnmpMibNodePanel().isUseExtendSytle())
				Poster.info(m_parent,  errPrompt);
			return false;
		}
	}

	public String getValue(String value)
	{
		return value.trim();
	}

	public String setValue(String value)
	{
		return value.trim();
	}

}
