/*
 * Parses and builds compact number lists such as "1,3-5,8", where items are separated by commas or
 * blanks and a hyphen joins the two ends of a range. Each parser first folds blanks with zipBlank,
 * turns remaining blanks into commas, wraps the text in commas and splits it, ignoring the first
 * and last pieces. isExtendNumberList checks the syntax, the min and max scans read the extremes,
 * getNumberStringList expands the text into sorted distinct numbers, and the getExtendStringList
 * overloads do the reverse, folding runs of consecutive numbers back into ranges.
 */
package com.velsano.ems.templet.util;

import com.velsano.nms.platform.cnet.ObjService;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;


public class ExtendNumberList {
    /**
     * After trimming, a blank is dropped if it follows a blank, comma or hyphen or precedes a
     * comma or hyphen, so only single blanks between two items remain; e.g. "1 ,  2 - 5   7"
     * becomes "1,2-5 7", which callers turn into "1,2-5,7". Null input throws.
     */
    public static String zipBlank(String comboBlank){
        String strZipped="";

        // Trimming first means the first and last characters are never blanks, so the charAt(i-1)
        // and charAt(i+1) checks below stay inside the string.
        if(comboBlank.startsWith(" ")||comboBlank.endsWith(" ")){
            comboBlank=comboBlank.trim();//必须先处理首尾空格
        }
        int i=0;
        for(i=0;i<comboBlank.length();i++){
            if(comboBlank.charAt(i)!= ' '){ //非空格的有效字符总应统计
                strZipped+=comboBlank.charAt(i);
            }
            else{
                if(! (comboBlank.charAt(i-1)==' '||
                      comboBlank.charAt(i-1)==','||
                      comboBlank.charAt(i+1)==','||
                      comboBlank.charAt(i-1)=='-'||
                      comboBlank.charAt(i+1)=='-')){
                    strZipped+=comboBlank.charAt(i);
                }
            }
        }
        return strZipped;
    }

    public static boolean isExtendNumberList(String numberList) {
        // Wrapping in commas puts every real item between two separators; the first and last
        // pieces of the split are skipped.
        String fullString = "," + zipBlank(numberList).replace(' ', ',') + ",";
        String[] subNumberString = Utilities.StringSplit(fullString, ',');
        for (int i = 0; i < subNumberString.length; i++) {
            if (i == 0 || i == subNumberString.length - 1) {
                continue;
            }
            // A piece that is not all digits must be two digit-only ends joined by one hyphen,
            // with ends that differ as text; "3-7" and "7-3" pass, while "3-3", "3-" and "a" fail.
            if (!CheckUtilities.isNumberString(subNumberString[i].trim())) {
                {
                    String[] list=
                            Utilities.StringSplit(subNumberString[i].trim(), '-');
                    if (list.length != 2) {
                        return false;
                    }

                    if (list[0].trim().equalsIgnoreCase(
                            list[1].trim())) {
                        return false; // 区间两端相同视为错误
                    }

                    if (!CheckUtilities.isNumberString(list[0].trim())) {
                        return false;
                    }


                    if (!CheckUtilities.isNumberString(list[1].trim())) {
                        return false;
                    }

                }


            }
        }
        return true;
    }

    /**
     * Takes both ends of every range and returns the largest value, e.g. "4,9-2,6" gives 9; no
     * syntax check is made here, so an item such as "a" throws NumberFormatException.
     */
    public static long getMaxFromExtendNumberList(String numberList)
    {
        long lMaxValue=Long.MIN_VALUE;
        String fullString = "," + zipBlank(numberList).replace(' ', ',') + ",";
        String[] subNumberString = Utilities.StringSplit(fullString, ',');
        for (int i = 0; i < subNumberString.length; i++) {
            if (i == 0 || i == subNumberString.length - 1) {
                
            } else {
                if (!CheckUtilities.isNumberString(subNumberString[i].trim())) {
                    {
                        String[] list =
                                Utilities.StringSplit(subNumberString[i].trim(), '-');
                        long value=Long.parseLong(list[0].trim());
                        if(value>lMaxValue)
                            lMaxValue=value;
                        value=Long.parseLong(list[1].trim());
                        if(value>lMaxValue)
                            lMaxValue=value;
                    }
                }
                else{
                    long value=Long.parseLong(subNumberString[i].trim());
                    if(value>lMaxValue)
                        lMaxValue=value;
                }
            }
        }
        return lMaxValue;
    }

    /**
     * Mirror of the max scan with the comparison reversed; "4,9-2,6" gives 2.
     */
    public static long getMinFromExtendNumberList(String numberList)
    {
        long lMinValue=Long.MAX_VALUE;
        String fullString = "," + zipBlank(numberList).replace(' ', ',') + ",";
        String[] subNumberString = Utilities.StringSplit(fullString, ',');
        for (int i = 0; i < subNumberString.length; i++) {
            if (i == 0 || i == subNumberString.length - 1) {
                
            } else {
                if (!CheckUtilities.isNumberString(subNumberString[i].trim())) {
                    {
                        String[] list =
                                Utilities.StringSplit(subNumberString[i].trim(), '-');
                        long value=Long.parseLong(list[0].trim());
                        if(value<lMinValue)
                            lMinValue=value;
                        value=Long.parseLong(list[1].trim());
                        if(value<lMinValue)
                            lMinValue=value;
                    }
                }
                else{
                    long value=Long.parseLong(subNumberString[i].trim());
                    if(value<lMinValue)
                        lMinValue=value;
                }
            }
        }
        return lMinValue;
    }


    /**
     * Expects at least one item, in ascending order, and joins runs that step by exactly one; e.g.
     * {"1","2","3","5"} starts with "1", skips "2", appends "-3" because 4 is not next, then ",5",
     * giving "1-3,5".
     */
    public static String getExtendStringList(String[] AscNumberList)
    {
        if(AscNumberList.length==1){
            return AscNumberList[0];
        }
        else{
            String extendStringList=AscNumberList[0];
            for(int i=1;i<AscNumberList.length;i++){
            	if(Integer.parseInt(AscNumberList[i-1].trim())+1==Integer.parseInt(AscNumberList[i].trim())){
            		// Looking one item ahead decides whether the current number closes its run;
            		// the last-index test comes first so i+1 is never read past the end.
            		if(i==AscNumberList.length-1||Integer.parseInt(AscNumberList[i].trim())+1!=Integer.parseInt(AscNumberList[i+1].trim())){
            			extendStringList+="-"+AscNumberList[i];
            		}
            	}
            	else{
                	extendStringList+=","+AscNumberList[i];                    		
            	}            			
            }
            return extendStringList;
        }
    }

    /**
     * With isFormat false the items are first made distinct and sorted numerically; with true they
     * are used in the given order. Empty text gives "", and a single item is returned as is.
     */
    public static String getExtendStringList(String numberListString,boolean isFormat)
    {
    	if(numberListString.length()==0){
            return "";
    	}

      numberListString=zipBlank(numberListString).replace(' ',',');    		
      String[] numberList = Utilities.StringSplit(numberListString, ',');
      if(!isFormat){
        // 未格式化的串先去重，再从小到大排序
      DumpUtil.debug("The number list string is not formated. ["+numberListString+"]");
      ObjService object=new ObjService();
      for(int i=0;i<numberList.length;i++){
        object.setValue(numberList[i].trim(),"1");
      }

      //{Begin}新生成numberlist时需要进行排序:1,20,3,2
      Vector numberVector=new Vector();
      // Each distinct item is a key of this hashtable, whose enumeration order is unspecified,
      // hence the sort that follows.
      Hashtable hashtable=object.getCurrentHashtable();
      Enumeration enumeration=hashtable.keys();
      while(enumeration.hasMoreElements())
      {
          String key=(String)enumeration.nextElement();
          numberVector.add(key);
      }
      numberList=new String[numberVector.size()];
      for(int i=0;i<numberList.length;i++)
      {
          numberList[i]=(String)numberVector.get(i);
      }

      for(int i=0;i<numberList.length-1;i++)
      {
          for(int j=0;j<numberList.length-1;j++)
          {
              // Comparison is numeric, so "20" sorts after "3"; a non-integer item throws
              // NumberFormatException out of the method.
              if(Integer.parseInt(numberList[j])>Integer.parseInt(numberList[j+1]))
              {
                  String temp=numberList[j];
                  numberList[j]=numberList[j+1];
                  numberList[j+1]=temp;
              }
          }
      }
      //{End}

    	}

		String extendNumberListString=null;
		if(numberList.length==1){
			return numberList[0];
		}
		else{
			//把间隔为1的连续数合并成区间，如1-2,1-3,1-4
			//starNumber表示当前连续段中最近的数，firstNumber表示连续段的首数
			//必须从-2开始，这样第一个数不会被误认为与初值连续
			int firstNumber=-2;
			int starNumber=-2;
			// Trace for 1,2,3,5: 1 starts the text, 2 and 3 only advance starNumber, 5 breaks the
			// run so "-3,5" is appended, giving "1-3,5"; for 1,2,3 the last item 3 continues the
			// run and the else-if branch appends "-3", giving "1-3".
			for(int i=0;i<numberList.length;i++)
			{
				if((Integer.parseInt(numberList[i])==(starNumber+1))&&(i!=numberList.length-1)){
					//与前一数连续，更新为最近发现的数，使下次判断总与紧跟其后的数比较
					starNumber=Integer.parseInt(numberList[i]);
				}
				else if ((Integer.parseInt(numberList[i])==starNumber+1)&&(i==numberList.length-1)) {
					extendNumberListString += "-" +
										  Integer.parseInt(numberList[i]);
				}
				else
				{
					//连续段只有首数时，直接加上本数即可
					if(starNumber==firstNumber)
					{
						if(i==0){
							extendNumberListString = "" + Integer.parseInt(numberList[i]);						
						}
						else{
							extendNumberListString += ","+Integer.parseInt(numberList[i]);							
						}
					}
					else{
						extendNumberListString+="-"+starNumber+","+Integer.parseInt(numberList[i]);												
					}
					starNumber = Integer.parseInt(numberList[i]);
					//本数成为新连续段的首数
					firstNumber=starNumber;
				}
			}
				
		}

		return extendNumberListString;
    }


    /**
     * An empty or invalid list makes getNumberStringList return null, the length read throws, and
     * the catch returns the empty vector, so the result is never null.
     */
    public static Vector getNumberStringVector(String extendNumberListString){    	
        Vector    numberStringVector=new Vector();
        try{
            String[] numberStringList=getNumberStringList(extendNumberListString);            
            for(int i=0;i<numberStringList.length;i++){
                numberStringVector.add(numberStringList[i]);
            }            
            return numberStringVector;
        }
        catch(Exception e){
            return numberStringVector;
        }
    }


    public static String[] getNumberStringList(String extendNumberListString){

        // Empty and malformed text both give null rather than an empty array, so callers must
        // check.
        if (extendNumberListString.length() < 1)
        {
            return null;
        }
        else
        {
            if (!isExtendNumberList(extendNumberListString))
            {
                // 如果是错误的扩展表达串，则直接返回空
                return null;
            }
        }

        ObjService allNumberList=new ObjService();
        String[] numberList = null;
        int min = Integer.MIN_VALUE;
        int max = Integer.MAX_VALUE;

        extendNumberListString=zipBlank(extendNumberListString).replace(' ',',');               
        
        String fullString="," + extendNumberListString + ",";	
        String[] subNumberString = Utilities.StringSplit(fullString, ',');
        for(int i=0;i<subNumberString.length;i++)
        {
            if(i==0 || i==subNumberString.length-1){
                
            }
            else{
                //单个数直接记录，否则是用"-"连接的区间
                if(!CheckUtilities.isNumberString(subNumberString[i].trim()))
                {
                    //按"-"拆分出区间两端，并去掉空格
                    String[] list=Utilities.StringSplit(subNumberString[i].trim(), '-');
                    int first=Integer.parseInt(list[0].trim());
                    int second=Integer.parseInt(list[1].trim());
                    if(first>max){
                        max=first;
                    }
                    if(first<min){
                        min=first;
                    }
                    if(second>max){
                        max=second;
                    }
                    if(second<min){
                        min=second;
                    }
                    //无论两端大小顺序如何，都生成区间内的所有数
                    if(first > second)
                    {
                        for(int j=second; j<=first; j++)
                        {
                            // Numbers are stored as keys, so overlapping items collapse: "1-3,2"
                            // yields 1, 2 and 3 once each.
                            allNumberList.setValue(j+"","1");
                        }
                    }
                    else if(first < second)
                    {
                        for(int j=first; j<=second; j++)
                        {
                            allNumberList.setValue(j+"","1");
                        }
                    }
                }
                else
                {
                    // Single items are stored by their trimmed text.
                    allNumberList.setValue(subNumberString[i].trim(),"1");										
                    int number=Integer.parseInt(subNumberString[i].trim());
                    if(number>max)
                        max=number;
                    if(number<min)
                        min=number;
                }
            }
        }	

        //新生成numberlist时需要进行排序:1,20,3,2

        Vector numberVector=new Vector();
        Hashtable hashtable=allNumberList.getCurrentHashtable();
        Enumeration enumeration=hashtable.keys();
        while(enumeration.hasMoreElements())
        {
            String key=(String)enumeration.nextElement();
            numberVector.add(key);
        }
        numberList=new String[numberVector.size()];
        for(int i=0;i<numberList.length;i++)
        {
            numberList[i]=(String)numberVector.get(i);
        }


         // Bubble sort by integer value over the distinct keys; e.g. "5,1-3" ends as
         // {"1","2","3","5"}.
         for(int i=0;i<numberList.length;i++)
        {
            for(int j=0;j<numberList.length-1;j++)
            {
                if(Integer.parseInt(numberList[j])>Integer.parseInt(numberList[j+1]))
                {
                    String temp=numberList[j];
                    numberList[j]=numberList[j+1];
                    numberList[j+1]=temp;
                }
            }
        }

        return numberList;
    }


}
