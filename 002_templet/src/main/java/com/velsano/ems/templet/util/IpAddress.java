/*
 * Wraps one InetAddress resolved from text in the constructor and classifies it. The class A, B
 * and C tests, isBroadcast and isMark read the address bits from hashCode() of the InetAddress,
 * treating it as the 32-bit IPv4 value; the multicast, loopback and all-zero tests call the
 * InetAddress methods directly.
 */
package com.velsano.ems.templet.util;

import java.net.InetAddress;
import java.net.UnknownHostException;

public class IpAddress {
	InetAddress m_address=null;
	/**
	 * getByName may perform a name lookup for a host name and throws UnknownHostException when it
	 * cannot resolve, so construction either fails or stores an address.
	 */
	public IpAddress(String strAddress) throws UnknownHostException{
		m_address=InetAddress.getByName(strAddress);		
	}

	public InetAddress getInetAddress(){
		return m_address;
	}
	/**
	 * classA
	 * @return boolean
	 */	
	public boolean isClassA(){
		
		// Class tests use the leading bits: 0 for A, 10 for B, 110 for C.
		if ((m_address.hashCode() & 0x80000000) == 0) {
			return true;
		}
		else{	
			return false;
		}
	}
	/**
	 * classB
	 * @return boolean
	 */	
	public boolean isClassB(){
		if ((m_address.hashCode() & 0xC0000000) == 0x80000000)
			return true;
		else
			return false;
		
	}
	
	/**
	 * classC
	 * @return boolean
	 */	
	public boolean isClassC(){
		if ((m_address.hashCode()& 0xE0000000)==0xC0000000) 
			return true;
		else
			return false;
		
	}
	/**
	 * classD
	 * @return boolean
	 */	
	public boolean isClassD(){
		return m_address.isMulticastAddress();
	}
	
    /**
     * 不属于A、B、C、D类的地址视为E类
     * @return boolean
     */	
	public boolean isClassE(){
	    if(isClassA())
	    	return false;
	    if(isClassB())
	    	return false;
	    if(isClassC())
	    	return false;
	    if(isClassD())
	    	return false;
	    return true;
	}
	
	/**
	 * Local loopback address
	 * @return boolean
	 */	
	public boolean isLoopback(){
		return m_address.isLoopbackAddress();
	}
	
	/**
	 * 全零地址 0.0.0.0
	 * @return boolean
	 */	
	public boolean isAllZero(){
		return m_address.isAnyLocalAddress();
	}

	/**
	 * 组播
	 * @return boolean
	 */	
	public boolean isMulticast(){
		return m_address.isMulticastAddress();
	}

	/**
	 * 广播
	 * @return boolean
	 */	
	public boolean isBroadcast(){
		// Only all 32 bits set, i.e. the int -1, counts as broadcast.
		return m_address.hashCode()==0xffffffff;
	}

	/**
	 * 掩码
	 * @return boolean
	 */	
	public boolean isMark(){
		// Same contiguous-ones test as CheckUtilities.isMark, but without rejecting zero: an
		// all-zero value has no 1 after its first 0 and returns true.
		String strBinMarkString=Long.toBinaryString((m_address.hashCode() & 0xFFFFFFFFL) | 0x100000000L).substring(1);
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
		    
		    return true;		
	}
	
}
