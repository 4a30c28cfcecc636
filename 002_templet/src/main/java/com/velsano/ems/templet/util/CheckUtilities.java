/*
 * Static validators for input text: leap years, IPv4 addresses and masks, MAC addresses, numeric
 * ranges, string lengths and digit-only strings. The string-based checks parse their input and
 * report a parse failure as false instead of throwing, logging most failures through DumpUtil;
 * every range check ends in the inclusive between(long,long,long). Address and mask checks rely on
 * Utilities to split dotted text and pack it into an int.
 */
package com.velsano.ems.templet.util;

import com.velsano.nms.platform.cnet.ObjService;

import java.net.InetAddress;

public class CheckUtilities {
	public CheckUtilities(){
	}
	/**
	 * Both constructors do nothing; every check is static.
	 */
	public CheckUtilities(int min,int max,ObjService existPortList){
	}
	
	public static boolean isBigYear(int year){
		// Divisible by 400 always counts; divisible by 4 counts only when not also divisible by
		// 100.
		return (year%400 == 0) || (year%4 == 0 && year%100 != 0 );
	}
	public static boolean isValidAddress(String strAddress,String strMark){
		boolean flag= false;
		int iAddress=Utilities.ipAddressStringToInt(strAddress);
		int iMark   =Utilities.ipAddressStringToInt(strMark);
		// True when the address sets no bit that the mask leaves clear, i.e. the host part is all
		// zeros; a mask of 1s then 0s with any 1 in the address's low bits gives false.
		if((iAddress & (~iMark)) ==0){
			flag=true;
		}
		return flag;
	}
	

	/**
	 * 判断Ip地址是否有效
	 *
	 * @param ipAddress String
	 * @return boolean
	 
	 */
	public static boolean isIPAddress(String ipAddress){
		try {
			// Resolving first makes anything InetAddress cannot resolve fail through the catch;
			// for a host name this may mean a name lookup.
			InetAddress test = InetAddress.getByName(ipAddress);
			int hash = test.hashCode();
			String ip= test.getHostAddress();
			String[] subIpAddress=Utilities.StringSplit(ipAddress,'.');
			if (subIpAddress.length != 4)
				return false;
			for (int i = 0; i < 4; i++)
				if(!between(0,subIpAddress[i],255))
					return false;
	        //只接受A、B、C类地址和全零地址，其余（D、E类及广播地址）视为无效
	        int intIpAddress = Utilities.ipAddressStringToInt(ipAddress);
	        // The class is read from the top bits of the packed int: top bits 1110 or 1111 fail
	        // all three class tests, and unless the whole value is zero the address is rejected.
	        if (((intIpAddress & 0x80000000) != 0) && //不是A类
             ((intIpAddress & 0xC0000000) != Integer.MIN_VALUE) && //不是B类
             ((intIpAddress & 0xE0000000) != 0xC0000000) && //不是C类
             (intIpAddress != 0)) //不是全零地址
	      {

	            return false;
	        }

			return true;
		}
		catch (Exception e) {
			DumpUtil.debug(e);
			return false;
		}

	}

	/**
	 * 判断掩码是否有效
	 *
	 * @param mark String
	 * @return boolean
	 */
	public static boolean isMark(String mark) {
	    try {
	      String[] subIpAddress = Utilities.StringSplit(mark, '.');
	      if (subIpAddress.length != 4 ) //要有效，必是4个字符段，否则false
	        return false;
	      for (int i = 0; i < 4; i++)
	        if (!between( 0, subIpAddress[i], 255)) //每段必在0～255之间
	          return false;
	      int intMark = Utilities.ipAddressStringToInt(mark);
	      if (intMark == 0x00000000) //掩码不能为0
	       return false;

	      // OR-ing in bit 32 forces a leading 1 so toBinaryString gives 33 digits, and
	      // substring(1) drops it, leaving exactly 32 digits with leading zeros kept; e.g. a mask
	      // with its top 24 bits set gives 24 ones then 8 zeros.
	      String strBinMarkString=Long.toBinaryString((intMark & 0xFFFFFFFFL) | 0x100000000L).substring(1);
	      DumpUtil.debug(strBinMarkString);
	      // Valid only when the ones form one unbroken run from the top: 11110000... passes,
	      // 11001100... fails at the second search.
	      int iPos=strBinMarkString.indexOf("0");
	      if(iPos==-1){//如果全是1，有效
	          return true;
	      }
	      strBinMarkString=strBinMarkString.substring(iPos,strBinMarkString.length());
	      iPos=strBinMarkString.indexOf("1");
	      if (iPos!=-1) //第一个0之后又出现1，是无效的
	      {
	            return false;
	        }
	    }
	    catch (Exception e) {
	    	DumpUtil.debug(e);
	      return false;
	    }
	    return true;
	  }

	/**
	 * 判断某一字符串是否是一个mac地址
	 *
	 * @param str
	 * @return boolean
	 * 
	 */
	public static boolean  isMACAddress(String str) {
        // Null input throws NullPointerException here, outside the try; six two-digit groups with
        // five colons make exactly 17 characters.
        if (str.length() != 17)
            return false;
        int i;
        int j;
        String number[] = Utilities.StringSplit(str,':');
	    if (number.length != 6) {
	       return false;
	    }
	    try {
	       for (i = 0; i < 6; i++) {
	          String numStr="0x"+number[i];
	          // Each part must parse as hexadecimal via Integer.decode of "0x" plus the part; any
	          // bad digit ends in the catch and false.
	          j = (byte) Integer.decode(numStr).intValue();
	       }
	    }
	    catch (Exception e) {
	    	DumpUtil.debug(e);
	       return false;
	    }
	    return true;
	}

	/**
	 * 判断value在[min,max]的整数区间内
	 *
	 * @param min long
	 * @param value String
	 * @param max long
	 * @return boolean
	 * 
	 */
	public static boolean between(long min,String value,long max){
		try {
			// Integer.valueOf means a value outside the int range or a text like "1.5" gives false
			// even when min and max are wider longs.
			int s=Integer.valueOf(value).intValue();
			return between(min,s,max);
		}
		catch (Exception e) {
			return false;
		}
	}

	/**
	 * 宽限界限判断函数
	 *
	 * @param min long
	 * @param value long
	 * @param max long
	 * @return boolean
	 * 
	 */
	public static boolean between(long min,long value,long max) {
		// Both ends are inclusive: between(0,255,255) is true, between(0,256,255) is false.
		if (value >= min && value <= max) {
            return true;
        }
        return  false;
    }
	
	/**
	 * value长度在[min,max]区间内
	 *
	 * @param min String
	 * @param value String
	 * @param max String
	 * @return boolean
	 * 
	 */
	public static boolean lengthBetween(String min,String value,String max) {
	    
	    try{
	        int iMin=Integer.valueOf(min).intValue();
	        int iMax=Integer.valueOf(max).intValue();
	        // A null value throws here and is caught, giving false; length counts UTF-16 chars.
	        int length=value.length();
	        return between(iMin,length,iMax);
	    }
	    catch (Exception e) {
	    	DumpUtil.debug(e);
	        return false;
	    }
	        
	}

	/**
	 * 将三个字符串类型转换成数字来处理区间
	 *
	 * @param min String
	 * @param value String
	 * @param max String
	 * @return boolean
	 * 
	 */
	public static boolean between(String min,String value,String max){
		
        try {
        	// Unlike the String-value overload, all three parse as long, so a value such as
        	// 3000000000 passes when inside the bounds.
        	long lMin=Long.valueOf(min).longValue();
        	long lMax=Long.valueOf(max).longValue();
        	long lntValue=Long.valueOf(value).longValue();
			return between(lMin,lntValue,lMax);
        } 
        catch (Exception e) {
        	DumpUtil.debug(e);
			return false;
		}
    }

	/**
	 * 统计某一特定字符在字符串中出现的次数
	 *
	 * @param str String
	 * @param c char
	 * @return int
	 * 
	 */
	public static int charCount(String str, char c){
		if(str==null || str.length()==0) return 0;
		int count=0;
		for(int i=0; i<str.length(); i++){
			if(str.charAt(i)==c) count++;
		}
		return count;
	}

	/**
	 * 是否是数字字符串
	 *
	 * @param value String
	 */
	public static boolean isNumberString(String value){
		if(value == null || value.length()==0) return false;
		// A sign, decimal point or space fails the string, so "-5" and " 5" give false.
		for(int i=0;i<value.length();i++){
			if(!isNumber(value.charAt(i))){
				return false;
			}
		}
		return true;
	}
	
	/**
	 * 判断是否是数字
	 *
	 * @param c char
	 * @return boolean
	 * 
	 */
	public static boolean isNumber(char c){
		// Only the ASCII characters '0' to '9' count, not other Unicode digits.
		if(c>='0' && c<='9') return true;
		return false;
	}
}
