// Stand-in for the NMS platform: only the members the EMS calls.
package com.velsano.nms.util;

/** Resource URLs: "/ne=<id>" for a device, ".../card=<n>" for a card (ports carry "/port="). */
public class URLUtilities {
  public static boolean isDeviceURL(String url) {
    return url != null && url.startsWith("/ne=") && url.indexOf('/', 1) < 0;
  }

  public static boolean isCardURL(String url) {
    return url != null && url.indexOf("/card=") >= 0 && url.indexOf("/port=") < 0;
  }

  /** The id after "/ne=", up to the next "/" (or "" when the URL names no device). */
  public static String getDeviceID(String url) {
    int i = url == null ? -1 : url.indexOf("/ne=");
    if (i < 0) {
      return "";
    }
    String id = url.substring(i + 4);
    int end = id.indexOf('/');
    return end < 0 ? id : id.substring(0, end);
  }
}
