/*
 * Static string helpers for hierarchical resource URLs built from labelled segments such as
 * "/ne=", "/shelf=", "/slot=" and "/card=", with an optional "#" suffix. Methods find a label,
 * then read or replace the id that follows it up to the next "/" or "#". Others cut a URL after a
 * given level or derive a parent card URL from the dot-separated parts of a card id. No state is
 * kept, and every method works only on the strings passed in. Several methods return "" when the
 * requested label is absent.
 */
package com.velsano.ems.platform.util;

import java.util.StringTokenizer;
import java.util.Vector;

/**
 * 该类是资源模块树形的url解析器
 */
public class ResourceUrlParser {
	/**
	 * Every label starts with "/", so lookups match slash-separated segments such as
	 * "/ne=1/shelf=1/slot=2".
	 */
	public static final String split = "/";
	public static final String ne = "/ne=";
	public static final String com = "/com=";
	public static final String shelf = "/shelf=";
	public static final String slot = "/slot=";
	public static final String card = "/card=";

	
	/**
	 * True only when destUrl extends sourceUrl by a remainder that, after dropping one leading "."
	 * and any "#" part, holds exactly one "."; for example, a remainder of "shelf=1.slot=2" gives
	 * true, "shelf=1" gives false, and identical URLs give false.
	 */
	public static boolean isChildModule(String sourceUrl, String destUrl) {
		if ( ! destUrl.startsWith(sourceUrl) ) {
			return false;
		}
				
		String subString = destUrl.substring(sourceUrl.length());

		if( subString.startsWith(".") ) {
			subString = subString.substring(1);
		}
		
		// 去除所有的属性,得到模块的URL
		int index = subString.indexOf("#");
		if ( index != -1 ) {
			subString = subString.substring(0, index);
		}
		index = subString.indexOf(".");
		if ( index == -1 ) {
			return false;
		}
		
		index = subString.indexOf(".", index + 1);
		if ( index != -1 ) {
			return false;
		}
		return true;
	}
		/** 获取标签值如/card=  */
	public static String getIdByLabel(String strUrl , String label) {
		// Takes the first match of the label and returns the text after it, stopping at the next
		// "/" or "#"; for example, "/ne=1/card=3#x" with "/card=" gives "3".
		int index = strUrl.indexOf(label);
		if ( index == -1 ) return "";
		String sub = strUrl.substring(index + label.length());
		index = sub.indexOf(split);
		if (index != -1)
			sub = sub.substring(0 , index);
		index = sub.indexOf("#");
		if (index != -1)
			sub = sub.substring(0 , index);
		return sub;
	}
	/** 获取id连接的字符串如/card=urlid=编号*/
	public static String replaceIdByLabel(String strUrl , String label , String newId) {
		// Keeps everything up to and including the label, writes newId, then keeps the rest from
		// the next "/" or, failing that, from "#"; for example, "/ne=1/card=3/port=2" with newId
		// "9" gives "/ne=1/card=9/port=2", and a missing label gives "".
		int index = strUrl.indexOf(label);
		if ( index == -1 ) return "";
		String sub1 = strUrl.substring(0 , index + label.length());
		String sub2 = "";

		String sub = strUrl.substring(index + label.length());
		index = sub.indexOf(split);
		if (index != -1)
			sub2 = sub.substring(index);
		else {
			index = sub.indexOf("#");
			if (index != -1)
				sub2 = sub.substring(index);
		}

		String retStr = sub1 + newId + sub2;
		return retStr;
	}
	/** 
	 *获取slot节点的url.如:/ne=.com=1.shelf=1.slot=1
	 * @param strUrl arcobjid
	 * @return
	 */
	public static String getSlotUrl(String strUrl) {
		// The search for "/" starts one character past the label so that the label's own leading
		// slash is skipped; for example, "/ne=1/slot=2/card=3" gives "/ne=1/slot=2", and a URL
		// ending at the slot segment is returned whole.
		int slot_key_index = strUrl.indexOf(slot);
		if ( slot_key_index == -1 ) return "";
		int slot_index = strUrl.indexOf(split, slot_key_index + 1);
		if ( slot_index == -1 ) return strUrl; 
		return strUrl.substring(0, slot_index);
	}
	/** 
	 *获取card节点的url
	 * @param strUrl arcobjid
	 * @return
	 */	
	public static String getCardUrl(String strUrl) {
		int card_key_index = strUrl.indexOf(card);
		if ( card_key_index == -1 ) return "";
		int card_index = strUrl.indexOf(split, card_key_index + 1);
		if ( card_index == -1 ) return strUrl; 
		return strUrl.substring(0, card_index);
	}

	/** 
	 *获取shelf节点的url.如:/ne=.com=1.shelf=1
	 * @param strUrl arcobjid
	 * @return
	 */
	public static String getShelfUrl(String strUrl) {
		int shelf_key_index = strUrl.indexOf(shelf);
		if ( shelf_key_index == -1 ) return "";
		int shelf_index = strUrl.indexOf(split, shelf_key_index + 1);
		if ( shelf_index == -1 ) return strUrl; 
		return strUrl.substring(0, shelf_index);
	}
	/**
	 * Keeps the text up to the second "." found after the card label; for example,
	 * "/ne=1/card=3.1.2" gives "/ne=1/card=3.1", and fewer dots return the input unchanged.
	 */
	public static String getMasterModuleUrl(String strUrl) {
		int index = strUrl.indexOf(card);
		index = strUrl.indexOf(".", index);		// 根据智能类卡的命名规则，因此只需要找到卡LAPD后的两个"."即可
		index = strUrl.indexOf(".", index+1);
		if ( index == -1 ) return strUrl;
		return strUrl.substring(0, index);
	}
	/**
	 * 获取父节点
	 * @param strCardUrl
	 * @return
	 */
	public static String getParentUrl(String strCardUrl) {
		// A card id with at most two dot-separated parts yields the prefix before the slot label;
		// otherwise the last two parts are dropped from the card id.
		String cardId = getIdByLabel(strCardUrl, card);
		StringTokenizer tokenizer = new StringTokenizer(cardId, ".");
		Vector<String> tks = new Vector<String>();
		while (tokenizer.hasMoreTokens()) {
			tks.add(tokenizer.nextToken());
		}
		int tkCount = tks.size();
		if (tkCount <= 2) {			//说明是本堆模块
			return strCardUrl.substring(0, strCardUrl.indexOf(slot));
		}
		String parentUrl = strCardUrl.substring(0, strCardUrl.indexOf(card)) + card; 
		int l = 0;
		for (int i = 0 ; i < tkCount - 2 ; i++) {
			l += tks.get(i).length();
		}
		l = l + tkCount - 3;
		parentUrl = strCardUrl.substring(0, parentUrl.length() + l);
		return parentUrl;
	}

	
	/**
	 * 始终返回0
	 * @param strUrl
	 * @return
	 */
	public static int getModuleLayer1(String strUrl)  {
		return 0;
	}
	/**
	 * 始终返回0
	 * @param strUrl
	 * @return
	 */
	public static int getModuleIndex1(String strUrl , int layer)  {
		return 0;
	}
}
