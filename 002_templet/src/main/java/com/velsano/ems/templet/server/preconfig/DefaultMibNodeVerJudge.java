/*
 * Decides version matches by left-padding each dot-separated segment with zeros to a fixed width
 * and comparing the joined strings lexically; the device version passes when it is at least the
 * node version.
 */
package com.velsano.ems.templet.server.preconfig;

/**
 * 默认的mibNode版本匹配的策略
 */
public class DefaultMibNodeVerJudge implements MibNodeVersionJudge {

	/**
	 * Pad width per segment; a segment longer than this is appended without padding.
	 */
	private int length = 20;
	/**
	 * 默认版本匹配处理，设备版本大于等于MibNode版本时返回true
	 * @param neVer 设备版本
	 * @param mibnodeVer 配置项版本
	 */
	public boolean verJudge(String neVer, String mibnodeVer) {
		String[] neVerArray = neVer.split("\\.");
		String[] mibnodeVerArray = mibnodeVer.split("\\.");
		
		//String[] 版本转换成String进行比较
		String NEVer = verArrayFormat(neVerArray);
		String MibNodeVer = verArrayFormat(mibnodeVerArray);
		
		// Padding makes numeric order match string order: in "1.10" against "1.9", segment "10"
		// gets 18 zeros and "9" gets 19, so the result is true.
		if (NEVer.compareTo(MibNodeVer) >= 0){
			return true;
		}
		
		return false;
	}

	/**
	 * 把版本号 String[] 转换成String，补零的方式使其每段同样的长度，然后组装成版本号(String)对象 
	 * @param strArray 版本号各段
	 * @return 组装后的版本号
	 */
	private String verArrayFormat(String[] strArray){
		StringBuffer strBuffer = new StringBuffer();
		
		for (int i=0;i<strArray.length;i++){
			String never = strArray[i].trim();
			for(int j=0;j<length-never.length();j++){
				strBuffer.append(0);
			}
			strBuffer.append(never);
		}
		
		return strBuffer.toString();
	}
}
