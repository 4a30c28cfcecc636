/*
 * Keeps a static registry of OptionRight providers keyed by the EMSIdentifier value of a params
 * object, and hands out a rolling serial number shared by the whole process.
 */
package com.velsano.ems.templet.util;

import com.velsano.nms.platform.cnet.ObjService;

import java.util.Hashtable;

public class TempletContext implements NETempletContexts{
	private static Hashtable<String,OptionRight> Providers = new Hashtable<String,OptionRight>();
	private static long SerialNumber = -1L;
	
	/**
	 * Falls back to read-write when no provider is registered for the EMS, or when the lookup or
	 * the provider throws.
	 */
	public static String getOptionRight(ObjService params, Object oSource) {
		try {
			OptionRight Provider = (OptionRight)Providers.get(params.getStringValue(EMSIdentifier));
			if ( Provider == null )
				return OptionRight.OPTION_RIGHT_RW;
			else
				return Provider.getOptionRight(oSource);
		} catch (Exception e) {
			DumpUtil.debug( e );
		}
		
		return OptionRight.OPTION_RIGHT_RW;
	}
	
	public static void clearOptionRightProvider(ObjService params) {
		Providers.remove(params.getStringValue(EMSIdentifier));
	}
	
	public static void setOptionRightProvider(ObjService params, OptionRight Provider) {
		// A params without EMSIdentifier gives a null key, which Hashtable rejects with
		// NullPointerException, as it does a null provider.
		Providers.put(params.getStringValue(EMSIdentifier), Provider);
	}
	
	/**
	 * The first call returns 0; after Long.MAX_VALUE has been returned, the next call returns 0
	 * again.
	 */
	public static Long getGrobalSerialNumber() {
		if ( SerialNumber == Long.MAX_VALUE )
			SerialNumber = -1;
		
		return new Long(++SerialNumber);
	}
}
