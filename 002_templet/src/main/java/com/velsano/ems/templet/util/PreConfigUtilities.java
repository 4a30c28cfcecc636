/*
 * Turns a dotted instance string into a fixed-width key, so comparing keys as text follows the
 * numeric order of their parts.
 */
package com.velsano.ems.templet.util;

public class PreConfigUtilities {
  public PreConfigUtilities() {
  }

  public void finalize()
      throws Throwable {
  }

  /**
   * Left-pads each dot-separated part to 15 characters with zeros and drops the dots; " 1.23 "
   * becomes 000000000000001000000000000023. Parts longer than 15 characters are kept whole.
   */
  public static String FormatInstance(String Instance){
    StringBuffer sb = new StringBuffer();
    String strCharacter = null;
    int index = 0;
    int len = 0;

    Instance = Instance.trim();
    index=Instance.indexOf(".");
    while(index != -1){
      strCharacter = Instance.substring(0, index);
      len = strCharacter.length();
      if(len < 15){
        for(int i = 0; i < 15 - len; i++ ){
          sb.append("0");
        }
      }
      sb.append(strCharacter);
      Instance = Instance.substring(index+1);
      index=Instance.indexOf(".");
    }

    len = Instance.length();
    if(len < 15){
       for(int i = 0; i < 15 - len; i++ ){
         sb.append("0");
       }
     }
     sb.append(Instance);
     return sb.toString();
  }
}
