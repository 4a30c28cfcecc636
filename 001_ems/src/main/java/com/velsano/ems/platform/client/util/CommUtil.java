/*
 * Client-side helpers reached through a lazily created shared instance. They copy ObjService and
 * ObjResource trees and their current hashtables, search shelf-view resource trees, search arrays
 * and convert binary strings, route log messages by NE type, and load objects from XML files. The
 * XML path runs from mergeMutiFileXmlObj through getFullFileNameVector to dealObjofSingleXMLFile.
 * That method decodes a file with getObjFromXml and appends the matching root children, converted
 * to ObjResource, to the caller's result. Colour parsing depends on the two static colour arrays
 * staying in the same order.
 */
package com.velsano.ems.platform.client.util;

import com.velsano.common.logging.LogFactory;
import com.velsano.common.logging.Logger;
import com.velsano.ems.templet.util.Utilities;
import com.velsano.ems.viewWork.command.CommandContext;
import com.velsano.ems.viewWork.tools.ObjResource;
import com.velsano.nms.platform.cnet.ObjService;
import com.velsano.nms.util.ObjXml;
import com.velsano.nms.util.ServerUtilities;

import java.awt.Color;
import java.net.URL;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Stateless apart from the shared instance and the two colour tables, so every method depends only
 * on its arguments and those statics.
 */
public class CommUtil {
	/**
	 * Holds the instance handed out by getInstance; it stays null until the first call.
	 */
	public static CommUtil comm = null;
	/**
	 * Parallel to DEFINEDCOLOR: the name at index i stands for the colour at the same index, so
	 * "Orange" at index 8 gives Color.ORANGE. Adding or reordering entries in one array without
	 * the other breaks reverseStr2Color.
	 */
	public static String[] DEFINEDCOLORSTR = {"Red","Green","Blue","Black","White","Gray",
										"Pink","Cyan","Orange","Magenta","Dark_Gray",
										"Light_Gray","Yellow"};
	/**
	 * Same order and length as DEFINEDCOLORSTR, which reverseStr2Color searches to find the index
	 * it reads here.
	 */
	public static Color[] DEFINEDCOLOR = {Color.RED,Color.GREEN,Color.BLUE,Color.BLACK,
									Color.WHITE,Color.GRAY,Color.PINK,Color.CYAN,
									Color.ORANGE,Color.MAGENTA,Color.DARK_GRAY,
									Color.LIGHT_GRAY,Color.YELLOW};
	
	/**
	 * get Class Instance
	 * @return
	 */
	public static CommUtil getInstance() {
		// Builds the instance on the first call and returns that same object on every later call.
		if(comm == null) {
			comm = new CommUtil();
		}
		return comm;
	}
	
	/**
	 * Returns a new ObjService with the source's class name and a copy of its current hashtable;
	 * contained objects are not copied. The result is null when the source or its current
	 * hashtable is null.
	 */
	public ObjService cloneObjServiceCurrentHashReturnObj(ObjService sourceObj) {
		ObjService result = null;
		if(sourceObj == null) {return result;}
		Hashtable resultTable = cloneObjServiceCurrentHashReturnHash(sourceObj);
		if(resultTable != null) {
			String clsName = sourceObj.getClsName();
			result = new ObjService(clsName);
			result.setCurrentHashtable(resultTable);
		}
		return result;
	}
	
	/**
	 * Deep copy: the top node is built by cloneObjServiceCurrentHashReturnObj, then each contained
	 * child is cloned recursively and added to the copy, which reproduces the whole tree.
	 */
	public ObjService cloneObjService(ObjService sourceObj) {
		if(sourceObj == null) {return null;}
		ObjService result = cloneObjServiceCurrentHashReturnObj(sourceObj);
		Vector vector = sourceObj.getAllContainedObject();
		if(vector != null){
			int vectorSize =vector.size();
			for (int m = 0; m<vectorSize; m++){
		        // getAllContainedObject yields a Vector of Vectors; each inner Vector holds
		        // ObjService children, and all of them are flattened into the copy's contained
		        // objects.
		        Vector childVector = (Vector)vector.get(m);
		        if(childVector != null){
		          int childVectorSize = childVector.size();
		          for (int n = 0; n < childVectorSize; n++){
		        	  ObjService childObjService = (ObjService)childVector.get(n);
		        	  ObjService currClone = cloneObjService(childObjService);
		        	  result.addContainedObject(currClone);
		          }
		        }
			}
		}
		return result;
	}
	/**
	 * 通过转换成ObjService深度克隆ObjResource
	 * @param sourceObj
	 * @return
	 */
	public ObjResource cloneObjResource(ObjResource sourceObj) {
		// Converts to ObjService, deep-clones with cloneObjService and converts back, so the copy
		// has the same structure as the source tree.
		if(sourceObj == null) {return null;}
		return Utilities.ObjService2ObjResource(cloneObjService(Utilities.ObjResource2ObjService(sourceObj)));
	}
	
	/**
	 * Clone Hash 
	 * @param sourceTable
	 */
	public Hashtable cloneHashtable(Hashtable sourceTable) {
		// Copies the table entry by entry; only the table is new, and values are put by reference.
		// Keys must be Strings, because toArray into a String[] throws ArrayStoreException on any
		// other key type.
		Hashtable resultTable = null;
		if(sourceTable != null) {
			String[] keys = (String[])sourceTable.keySet().toArray(new String[0]);
		    resultTable = new Hashtable();
			for(int i=0;i<keys.length;i++) {
				resultTable.put(keys[i],sourceTable.get(keys[i]));
			}
		}
		return resultTable;
	}
	
	public Hashtable cloneObjServiceCurrentHashReturnHash(ObjService sourceObj) {
		// Null source or null current hashtable gives null; otherwise the result is a new table
		// with the same entries.
		if(sourceObj == null) {return null;}
		Hashtable sourceTable = sourceObj.getCurrentHashtable();
		if(sourceTable == null) {return null;}
		Hashtable resultTable = cloneHashtable(sourceTable);
		return resultTable;
	}
	
	/**
	 * Copies every entry of sourceTable into resultTable, overwriting equal keys, and returns
	 * resultTable. It is changed in place, or created when null. A null sourceTable returns
	 * resultTable unchanged, even if that is null.
	 */
	public Hashtable conectHashtable(Hashtable resultTable,Hashtable sourceTable) {
		if(sourceTable == null) {return resultTable;}
		if(resultTable == null) {
			resultTable = new Hashtable();
		}
		String[] keys = (String[])sourceTable.keySet().toArray(new String[0]);
		for(int i=0;i<keys.length;i++) {
			resultTable.put(keys[i],sourceTable.get(keys[i]));
		}
		return resultTable;
	}
	
	/**
	 * Scans only the direct clsLabel children of shelfView. The first child whose attributeLabel
	 * equals attributeValue and whose PopupMenu attribute is "true", in any case, yields its first
	 * "popupmenu" child. Matches without that flag are passed over.
	 */
	public ObjResource findEventObjPopupMenu(ObjResource shelfView,String clsLabel, 
			String attributeLabel, String attributeValue) {
		int beanSize = shelfView.objectSize(clsLabel);
		if(beanSize == 0) return null;
		for(int i=0;i<beanSize;i++){
			ObjResource currObj = shelfView.objectAt(clsLabel, i);
			if(attributeValue.equals(currObj.getStringValue(attributeLabel))){
				if(currObj.getStringValue("PopupMenu").equalsIgnoreCase("true")){
					return currObj.objectAt("popupmenu", 0);
				}
			}
		}
		return null;
	}
	/**
	 * 从shelfView 中递归查找nameLabel = nameValue 的资源
	 * 各层的 clsLabel 必须相同
	 * @param shelfViewObj
	 * @param clsLabel
	 * @param nameLabel
	 * @param nameValue
	 * @return
	 */
	public ObjResource findResource(ObjResource shelfViewObj,String clsLabel,String nameLabel,
			String nameValue) {
		// Depth-first, preorder search. Each non-matching child is searched through its own
		// clsLabel children before its next sibling is checked, so only nested chains of the same
		// class are reached. A null or blank nameValue returns null at once.
		if(nameLabel == null || shelfViewObj == null || clsLabel == null ||
			nameValue == null || nameValue.trim().equals("")){
			return null;
		}
		int count = shelfViewObj.objectSize(clsLabel);
		if(count < 1){return null;}
		for(int i=0;i<count;i++) {
			ObjResource currObj = shelfViewObj.objectAt(clsLabel, i);
			String value = currObj.getStringValue(nameLabel);
			if(nameValue.equals(value)) {
				return currObj;
			}else {
				ObjResource subObj = findResource(currObj,clsLabel,nameLabel,nameValue);
				if(subObj != null) {return subObj;}
			}
		}
		return null;
	}
	//判断字符是否为数字
	public boolean strIfAllNum(String str){
		// True only for one or more ASCII digits. "", "-3", "+3" and " 3" fail; very long digit
		// strings pass even though Integer.parseInt would reject them.
		if(str!=null&&str.matches("^[0-9]+$"))
			return true;
		return false;
		}
	//判断某个整型数量是否存在于一个整型数组中
	public boolean isIntValueExistInIntArry(int iValue,int[] iArry){
		// Linear scan for the first equal element; a null array gives false.
		boolean flag=false;
		if(iArry==null)
			return flag;
		for(int i=0;i<iArry.length;i++){
			if(iValue==iArry[i]){
				flag=true;
				break;
			}
		}
		return flag;
	}
	//判断某个字符串是否存在于一个字符串数组中
	public boolean isStrValueExistInStrArry(String value,String[] valueArry){
			// Exact, case-sensitive match. Elements are compared with element.equals(value), so a
			// null element before a match throws NullPointerException.
			boolean flag = false;
			if(valueArry == null || value == null) {return flag;}
			
			for(int i=0;i<valueArry.length;i++){
				if(valueArry[i].equals(value)){
					flag=true;
					break;
				}
			}
			return flag;
		}
	/**
	 * Same scan as isStrValueExistInStrArry but using equalsIgnoreCase; null elements likewise
	 * throw.
	 */
	public boolean isStrValueExistInStrArryIgnoreCase(String value,String[] valueArry){
		boolean flag = false;
		if(valueArry == null || value == null) {return flag;}
		
		for(int i=0;i<valueArry.length;i++){
			if(valueArry[i].equalsIgnoreCase(value)){
				flag=true;
				break;
			}
		}
		return flag;
	}
	/*将输入字符转换成相应的ASC码值
	 *如输入：0--48
	 *如输入：A--65
	 *如输入：a--97
	 *如输入：!--!
	 */
	public String reverseChar2Asc(char ch){
		// For digits and ASCII letters the arithmetic reduces to the character's own code, e.g.
		// 'A' gives (65-65)+65 = 65 and returns "65". Any other character, including non-ASCII
		// letters, is returned as itself.
		String resultStr; 
		if(ch>='0'&&ch<='9'){
			int iValue=(int)(ch-'0')+(int)'0';
			resultStr=String.valueOf(iValue);
			return resultStr;
		}
		if(ch>='a'&&ch<='z'){
			int iValue=(int)(ch-'a')+(int)'a';
			resultStr=String.valueOf(iValue);
			return resultStr;
		}
		if(ch>='A'&&ch<='Z'){
			int iValue=(int)(ch-'A')+(int)'A';
			resultStr=String.valueOf(iValue);
			return resultStr;
		}
		resultStr=String.valueOf(ch);
		return resultStr;

	}
	/*将二进制串反序
	 *
	 */
	public String reverseBinaryStr(String str){
		// Builds the reversed string by walking the array from the last character down; null is
		// returned unchanged.
		if(str != null){
			char[] chars = str.toCharArray();
			StringBuffer bufferStr = new StringBuffer(chars.length);
			for(int i=chars.length;i>0;i--){
				bufferStr.append(chars[i-1]);
			}
			return bufferStr.toString();
		}
		else{
			return str;
		}
	}

	/*将输入的整型数转换成固定位数的二进制数字
	 *Integer.toBinaryString(2)="10"
	 *input:changeIntChar2Binary(2,8)="00000010"
	 */
	public String changeIntChar2Binary(int iValue,int bitCount){
		// Returns exactly bitCount binary digits. Shorter values are zero-padded on the left, and
		// longer ones keep only the low bits: 300 is "100101100", and with bitCount 8 the result
		// is "00101100". bitCount zero or negative returns the plain form. Negative iValue starts
		// from the 32-digit two's-complement form of toBinaryString.
		String resultStr=Integer.toBinaryString(iValue);
		if(resultStr == null) {
			return resultStr;
		}
		if(bitCount == 0 || bitCount < 0 || bitCount >= Integer.MAX_VALUE ){
			return resultStr;
		}
		if(resultStr.length()<bitCount){
			//补足
			StringBuffer strBuffer = new StringBuffer(bitCount);
			for(int i=0;i<bitCount;i++) {
				strBuffer.append("0");
			}
			// Overwrites the tail of the all-zero buffer with the value: 5 with bitCount 8 gives
			// "101" placed at positions 5 to 8, so "00000101".
			strBuffer.replace(bitCount-resultStr.length(), bitCount, resultStr);
			return strBuffer.toString();
		}
		else if(resultStr.length()>bitCount){
			//截掉前N位
			return resultStr.substring(resultStr.length() - bitCount);
		}

		return resultStr;

	}
	//将字符型数字转换成8位2进制（3-00000011），处理支持范围为0-255
	public String changeStrTo8bitBinary(String str){
		// Values above 255 are not rejected: they are cut to their low 8 bits, so "300" becomes
		// "00101100". Digit strings too large for an int make parseInt throw, which is caught and
		// gives null.
		if(str == null || "NULL".equals(str) || !strIfAllNum(str)){
			return null;
		}
		try{
			int iValue = Integer.parseInt(str);
			return changeIntChar2Binary(iValue,8);
		}
		catch(Exception e){
			
		}
		return null;
	}
	//判断某个字符串是否存在于一个字符串数组里
	//如果存在，返回所在位置，如果没有返回-1
	public int isStrExistsInStrArry(String currStr,String[] strArry) {
		// Returns the index of the first exact match, or -1. Null elements are skipped rather than
		// compared.
		int flag = -1;
		if(strArry == null || currStr == null) {
			return flag;
		}
		if(strArry.length<1){
			return flag;
		}
		for (int i=0;i<strArry.length;i++){
			if(strArry[i] == null){
				continue;
			}
			if (currStr.equals(strArry[i])){
				flag = i;
				break;
			}
		}
		return flag;
	}
	/**
	 * Case-insensitive variant of isStrExistsInStrArry; reverseStr2Color uses it to find colour
	 * names.
	 */
	public int isStrExistsInStrArryIgnoreCase(String currStr,String[] strArry) {
		int flag = -1;
		if(strArry == null || currStr == null) {
			return flag;
		}
		if(strArry.length<1){
			return flag;
		}
		for (int i=0;i<strArry.length;i++){
			if(strArry[i] == null){
				continue;
			}
			if (currStr.equalsIgnoreCase(strArry[i])){
				flag = i;
				break;
			}
		}
		return flag;
	}
	/*
	 * 初始化N位多的字符串
	 * N--长度
	 * ch --字符
	 */
	public StringBuffer initNBitStrBuf(int n,char ch){
		// Returns a buffer of n copies of ch; n of zero or less gives an empty buffer.
		StringBuffer result = new StringBuffer();
		for(int i=0;i<n;i++){
			result.append(ch);
		}
		return result;
	}
	/*
	 * 用字符集去替换字符串里对应长度的字符
	 * strBuf = "00000000";
	 * charStr= "1"
	 * alineLeftOrRight =1 
	 * result="00000001";
	 * alineLeftOrRight =0 
	 * result="10000000";
	 */
	public String repStrChar2StrBuf(StringBuffer strBuf,String charStr,int alineLeftOrRight){
		// Writes charStr into strBuf in place, aligned right when alineLeftOrRight is 1 and left
		// for any other value. Right alignment of "101" into "00000000" writes at 5, 6 and 7,
		// giving "00000101". A charStr longer than the buffer makes setCharAt throw
		// StringIndexOutOfBoundsException.
		for(int i=0;i<charStr.length();i++){
			char currChar = charStr.charAt(i);
			int loc = 0+i;
			if(alineLeftOrRight == 1){
				loc = strBuf.length() - charStr.length() + i;	
			}
			strBuf.setCharAt(loc, currChar);
		}
		return strBuf.toString();
	}
	/*
	 * 输入二进制串,每八位转换成一个byte,返回byte数组
	 */
	public byte[] reverseBinStr2ByteArry(String binStr){
		// Cuts the string into 8-character chunks from the left and parses each as base 2. A final
		// short chunk is read as its own value, not padded: "1111111101" gives bytes -1 (0xFF) and
		// 1. Any character other than 0 or 1 makes parseInt throw NumberFormatException.
		int bloc=0;
		int eloc=0;
		int arrySize = binStr.length() / 8;
		if((binStr.length() % 8) != 0){
			arrySize = arrySize + 1; 
		}	
		byte[] bsArry = new byte[arrySize];
		int count = 0;
		ServerUtilities.debug("SourceBinStr="+binStr+" "+"Length="+binStr.length());
		for(int i=0;i<binStr.toString().length();i++){
			if((i%8) == 0){
				bloc = i;
				//最后一段可能不足八位
				eloc = Math.min(bloc+8, binStr.length());
				String currBinStr = binStr.substring(bloc, eloc);
				byte bValue =(byte)(Integer.parseInt(currBinStr,2));
				ServerUtilities.debug("BinStr="+currBinStr+" "+"Hex="+Integer.toHexString(Integer.parseInt(currBinStr,2)));
				bsArry[count] = bValue;
				count ++;
				// Jumps to the chunk end so the loop's increment lands on the next multiple of 8
				// and each chunk is parsed once.
				i = eloc -1;
			}
		}
		return bsArry;
	}
	/*
	 * 按级别写入对应网元类型的日志
	 */
	public void doLog(Object content,int level,String neLogFileName) {
		// Null content is ignored. A null or blank name selects the "default" logger. Codes 100
		// and 600 both log fatal, 200 debug, 300 info, 400 warn, 500 error, and any other code
		// logs info.
		if(content == null) {return;}
		Logger logger = null;
		if(neLogFileName == null || neLogFileName.trim().equals("")) {
			neLogFileName = "default";
		}
		LogFactory.getInstance();
		logger = LogFactory.getLogger(neLogFileName);
		switch(level) {
		case 100:
			logger.fatal(content);
			break;
		case 200:
			logger.debug(content);
			break;
		case 300:
			logger.info(content);
			break;
		case 400:
			logger.warn(content);
			break;
		case 500:
			logger.error(content);
			break;
		case 600:
			logger.fatal(content);
			break;
		default:
			logger.info(content);
			break;
		
		}
	}
	
	/**
	 * Picks the logger name from obj. A CommandContext supplies the NEType entry of its OPTION
	 * table, a Hashtable its own NEType entry, and a String is used as is. Anything else leaves
	 * the name null, which the three-argument form turns into "default".
	 */
	public void doLog(Object content,int level,Object obj) {
		String neLogFileName = null;
		if(obj instanceof CommandContext) {
			CommandContext context = (CommandContext)obj;
			Hashtable table = (Hashtable)context.get("OPTION");
			if(table != null) {
				neLogFileName = (String)table.get("NEType");
			}
		}
		if(obj instanceof Hashtable) {
			neLogFileName = (String)((Hashtable)obj).get("NEType");
		}else if(obj instanceof String) {
			neLogFileName = new String(obj.toString());
		}
		doLog(content,level,neLogFileName);
	}
	
	/**
	 * Chooses the level from the content itself through getLevel.
	 */
	public void doLog(Object content,Object obj) {
		doLog(content,getLevel(content),obj);
	}
	/*
	 * 获取要打印的级别
	 */
	public int getLevel(Object content) {
		// A Throwable maps to 500 (error); any other content maps to 300 (info).
		int level = 300;
		if(content instanceof Throwable) {
			level = 500;
		}
		return level;
	}
	
	/*
	 *getObjFromXml()--实现对XML文档的遍历装入类  
	 *传入参数：file name--return: Root of ObjXml
	 */	
	 
	 public ObjXml getObjFromXml(String xmlFileName){
		// Resolves the name to a URL through ServerUtilities.getURL and decodes it into a new
		// ObjXml. Any exception, including a missing file or bad XML, is swallowed and gives null.
		ObjXml ObjXmlForConfigXml = null;
		
		try{
			 
			URL userDir = ServerUtilities.getURL(xmlFileName);
			
			ObjXml objxml = new ObjXml();
			objxml.decode(userDir);
			return objxml;			
		}catch(Exception e ){
		}			
		return null;
	}
	 
	 /**
	  * Judge whether all elements of Array is Int Fomat
	  * @param arry
	  * @return
	  */
	 public boolean isAllIntElementInArry(Object[] arry) {
		 // A null array gives false; an empty array gives true because no element fails
		 // isObjectIntFomat.
		 if(arry != null) {
			 for(int i=0;i<arry.length;i++) {
				 if(!isObjectIntFomat(arry[i])) {
					 return false;
				 }
			 }
		 }else {
			 return false;
		 }
		 return true;
	 }
	 
	 /**
	  * 将数字字符串或Integer数组转换成int数组,有非数字元素时返回null
	  * @param arry
	  * @return
	  */
	 public int[] reverseArry2Int(Object[] arry) {
		 // Accepts only all-digit Strings and Integer objects; the first element of any other kind
		 // makes the whole result null. A digit string beyond int range still passes the digit
		 // test and makes parseInt throw NumberFormatException.
		 if(arry == null) {return null;}
		 int[] result = new int[arry.length];
		 for(int i=0;i<arry.length;i++) {
			 if(arry[i] instanceof String && strIfAllNum(arry[i].toString())) {
				 result[i] = Integer.parseInt(arry[i].toString());
				 continue;
			 }
			 if(arry[i] instanceof Integer) {
				 result[i] = ((Integer)arry[i]).intValue();
				 continue;
			 }
			 return null;
		 }
		 return result;
	 }
	 
	 /**
	  * The same acceptance rule as reverseArry2Int: negative Integer objects pass, while "-5" as a
	  * String fails.
	  */
	 public boolean isObjectIntFomat(Object obj) {
		if(obj instanceof String) {
			return strIfAllNum(obj.toString());
		}
		if(obj instanceof Integer) {
			return true;
		}
		return false;
	}
	 //Convert "r,g,b" or a defined color name to a Color
	 public Color reverseStr2Color(String colorStr) {
		 // First tries "r,g,b" with three whole numbers from 0 to 255, so "255,128,0" gives
		 // Color(255,128,0). Otherwise the whole string is matched against DEFINEDCOLORSTR
		 // ignoring case, so "dark_gray" gives Color.DARK_GRAY. Anything else gives null.
		 if(colorStr == null || colorStr.trim().toString().equals("")) {
				return null;
			}
			String[] carry = Utilities.StringSplit(colorStr, ',');
			if(carry != null && carry.length == 3){
				int[] result = CommUtil.getInstance().reverseArry2Int(carry);
				if(result != null && 
						result[0] <= 255 && result[1] <= 255 && result[2] <= 255 
						&& result[0] >= 0 && result[1] >= 0 && result[2] >= 0 ){
					return new Color(result[0],result[1],result[2]);
				}	
			}
			// Reached also for three-part strings with a value out of range or not numeric; such
			// strings never equal a colour name, so they end in null.
			int strLoc = isStrExistsInStrArryIgnoreCase(colorStr,DEFINEDCOLORSTR);
			if(strLoc > -1) {
				return DEFINEDCOLOR[strLoc];
			}
			return null;
	 }
	 
	 /**
	  * 判断值是否匹配以空格分隔的范围串中的任一项
	  * 每项可以是单个数字、闭区间(如1-5)或逗号分隔的列表(如2,4)
	  * @param iValue
	  * @param scopeStr
	  * @return
	  */
	 public boolean isValueMatchScopeStr(int iValue,String scopeStr) {
		 // Tokens are split on single spaces, and the value matches if any token matches: with "3
		 // 10-20 7,9", 15 matches through the range. scopeStr must be non-null, because trim is
		 // called on it first.
		 if(scopeStr.trim().equals("")) {
			 return false;
		 }
		 String[] arry = scopeStr.split(" ");
		 if(arry != null) {
			 for(int i=0;i<arry.length;i++) {
				 if(arry[i] != null) {
					 if(isValueMatch(iValue,arry[i].trim())) {
						 return true;
					 }
				 }
			 }
		 }
		 return false;
	 }
 
	 /**
	  * Tokens are tried in a fixed order: plain number, then hyphen range, then comma list. A
	  * token holding both "-" and "," is treated only as a range, so "1,2-3" never matches.
	  */
	 private boolean isValueMatch(int iValue,String subScopeStr) {
		 if(getInstance().strIfAllNum(subScopeStr)) {
			 if(subScopeStr.equals(String.valueOf(iValue))) {
				 return true;
			 }
		 }else if(subScopeStr.contains("-")) {
			 String[] arry = subScopeStr.split("-");
			 if(arry != null && arry.length > 1 && 
					 getInstance().strIfAllNum(arry[0]) && getInstance().strIfAllNum(arry[1])) {
				 int min = Integer.parseInt(arry[0].trim());
				 int max = Integer.parseInt(arry[1].trim());
				 // Together with the next branch the range is inclusive: "10-20" matches 10
				 // through 20. A reversed range such as "20-10" matches only its two endpoints.
				 if(iValue > min && iValue < max) {
					 return true;
				 }else if(iValue == min || iValue == max) {
					 return true;
				 }
			 }
		 }else if(subScopeStr.contains(",")) {
			 String[] scopeStrs = Utilities.StringSplit(subScopeStr, ',');
				// The list compares decimal strings exactly, so "07,9" does not match 7.
				if(getInstance().isStrValueExistInStrArry(String.valueOf(iValue), scopeStrs)){
					return true;
				}
		 }
		 return false;
	 }
	 
	 //Only for one xml file
	 /**
	  * Get Names from a single xml File
	  * @param fullPath
	  * @param clsName
	  * @param nameLabel
	  * @return
	  */
	 public Vector getFullFileNameVector(String fullPath,String clsName,String nameLabel) {
		 // Loads the clsName objects of one XML file into a scratch ObjResource and collects their
		 // non-blank nameLabel values in file order, keeping duplicates. An unreadable or non-.xml
		 // file gives an empty Vector; a null or blank path gives null.
		 if(fullPath == null){return null;}
		 if(fullPath.trim().equals("")){return null;}
		 ObjResource nameObj = new ObjResource();
		 dealObjofSingleXMLFile(nameObj, fullPath, clsName);
		 Vector vec = new Vector();
		 int size = nameObj.objectSize(clsName);
		 for(int i=0;i<size;i++) {
			 ObjResource currNameObj = nameObj.objectAt(clsName, i);
			 String value = currNameObj.getStringValue(nameLabel);
			 if(!value.trim().equals("")) {
				 vec.addElement(value);
			 }
		 }
		 return vec;
	 };
	 
	 /**
	  * Merge multi xml Value
	  * @param result
	  * @param clsName
	  * @param nameVector
	  */
	 public void mergeMutiFileXmlObj(ObjResource result,String clsName,Vector nameVector) {
		 // Appends the objects of each distinct String path in nameVector to result, loading each
		 // path once. The table only records which paths were already done; entries that are not
		 // Strings are skipped.
		 if(nameVector == null) {return;}
		 Hashtable table = new Hashtable();
		 int fileCount = nameVector.size(); 
		 for(int i=0;i<fileCount;i++) {
			 Object nameObj = nameVector.elementAt(i);
			 if((nameObj instanceof String)) {
				 if(!table.containsKey(nameObj)) {
					dealObjofSingleXMLFile(result, nameObj.toString(), clsName);
					table.put(nameObj, String.valueOf(i));
				 }
			 }
		 }
	 }
	 /**
	  * Reads the file list from the "value" attribute of each "property" entry in the catalog
	  * file, then merges those files. Names not ending in ".xml" are ignored, and a null name
	  * throws NullPointerException.
	  */
	 public void mergeMutiFileXmlObj(ObjResource result,String clsName,String catalogFileName) {
		 if(catalogFileName.endsWith(".xml")) {
	 		Vector nameVector = getFullFileNameVector(catalogFileName,"property",
	 				"value");
	 		if(nameVector != null){
	 			mergeMutiFileXmlObj(result,clsName,nameVector);
	 		}
		 }
	 }
	 
	 /**
	  * Put the clsName objects of fullName into result Obj via getObjFromXml(fullName)
	  * @param result
	  * @param fullName  XML
	  * @param clsName
	  */
	 public void dealObjofSingleXMLFile(ObjResource result,String  fullName, String clsName){
		// Only names ending in ".xml", matched case-sensitively, are read. Each clsName child of
		// the root is converted to ObjResource and appended to result, so repeated calls add to
		// what is already there.
		if(fullName == null || result == null){
		    return;
		}
		if(!fullName.endsWith(".xml")){
			return;
		}
		
	    ObjXml obj = getObjFromXml(fullName);
		if(obj == null) {return;}
		ObjService root = obj.getRootNode();
		if(clsName == null) {return;}
		int size = root.objectSize(clsName);
		
		for (int i=0;i<size;i++){
			ObjService currObj = (ObjService)root.objectAt(clsName, i);
			if(currObj != null){
				
				result.addContainedObject(Utilities.ObjService2ObjResource(currObj));
				
			}
			
		}
    }
	 
	/**
	 * Like the Vector form, but maps each object's keyLabel value to its valueLabel value. A later
	 * equal key overwrites the earlier one, and entries with a blank value are skipped.
	 */
	public Hashtable getFullFileNameVector(String fullPath,String clsName,String keyLabel,String valueLabel) {
		if(fullPath == null){return null;}
		if(fullPath.trim().equals("")){return null;}
		ObjResource nameObj = new ObjResource();
		dealObjofSingleXMLFile(nameObj, fullPath, clsName);
		Hashtable table = new Hashtable();
		int size = nameObj.objectSize(clsName);
		for(int i=0;i<size;i++) {
			ObjResource currNameObj = nameObj.objectAt(clsName, i);
			String value = currNameObj.getStringValue(valueLabel);
			String key = currNameObj.getStringValue(keyLabel);
			if(!value.trim().equals("")) {
				table.put(key,value);
			}
		}
		return table;
	}
	 
	//剥离绘图文件中不需要绘图的对象
	/**
	 * 返回只包含指定类对象的减持对象
	 * @param sehlfViewObj--shelfView ObjResource
	 * @param includeObj -- Labels
	 * @return
	 */
	public ObjResource loseWeight(ObjResource sehlfViewObj,String includeObj) {
		// Returns a new object with the source's class name that holds only the children of the
		// classes named in the comma-separated includeObj, grouped in that order. A null source
		// gives an empty object with no class name.
		ObjResource afterLossObbj = new ObjResource();
		if(sehlfViewObj == null) {
			return afterLossObbj;
		}
		afterLossObbj.setClsName(sehlfViewObj.getClsName());
		String[] ins = Utilities.StringSplit(includeObj, ',');
		for(int i=0;i<ins.length;i++) {
			getObjOnClsName(afterLossObbj,ins[i],sehlfViewObj);
		}
		return afterLossObbj;
	}
	/**
	 * Appends the direct clsName children of the source to resultObj in their original order.
	 */
	public void getObjOnClsName(ObjResource resultObj,String clsName,ObjResource sehlfViewObj) {
		int beanSize = sehlfViewObj.objectSize(clsName);
		for(int i=0; i < beanSize; i++){
			ObjResource beanRes = (ObjResource) sehlfViewObj.objectAt(clsName, i);
			resultObj.addContainedObject(beanRes);
		}
	}
	
	/**
	 * Changes nowObj itself rather than a copy. It removes each key whose value is null or equal
	 * to befObj's value, then stores the number of remaining keys under "count". With now
	 * {a=1,b=2,c=3} and before {a=1,b=5}, a is removed and count is "2". A null befObj throws
	 * inside the try and gives null.
	 */
	public ObjService compareObjServiceCurrHash(ObjService befObj,ObjService nowObj) {
		if(nowObj == null) {return null;}
		try {
			ObjService result = nowObj;
			Hashtable nowHash = nowObj.getCurrentHashtable();
			// Iterating over this key snapshot allows entries to be removed from the live table
			// during the loop.
			String[] key = (String[])(nowHash.keySet().toArray(new String[0]));
			int count = nowHash.size();
			for(int i=0;i<key.length;i++) {
				Object now = nowObj.getValue(key[i]);
				Object bef = befObj.getValue(key[i]);
				
				if(now == null) {
					result.getCurrentHashtable().remove(key[i]);
					count--;
				}
				if(bef != null && bef.equals(now)) {
					result.getCurrentHashtable().remove(key[i]);
					count--;
				}
			}
			// The count excludes the "count" entry itself, because it is taken before that entry
			// is added.
			result.setValue("count", String.valueOf(count));
			return result;
		}catch(Exception e) {
			ServerUtilities.debug(e);
			return null;
		}
	}
	
	/**
	 * Unlike reverseArry2Int, parseInt here accepts signs, so "-5" gives -5. Any null or
	 * unparseable element, and any null or empty array, gives null.
	 */
	public int[] ReverseStrArry2IntArry(String[] str) {
		if(str == null) {return null;}
		if(str.length < 1) {return null;}
		int[] result = new int[str.length];
		try {
			for(int i=0;i<result.length;i++) {
				result[i] = Integer.parseInt(str[i]);
			}
			return result;
		}catch(Exception e) {
			ServerUtilities.debug(e);
			return null;
		}
	}
}
