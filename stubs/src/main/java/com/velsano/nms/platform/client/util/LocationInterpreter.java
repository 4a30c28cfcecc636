// Stand-in for the NMS platform: only the members the EMS calls.
package com.velsano.nms.platform.client.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Turns a location such as "1<#>3<$>" into readable text ("shelf 1, slot 3"). */
public class LocationInterpreter {
  private static final Pattern PART = Pattern.compile("([^<>]*)<([^<>]+)>");

  public String interpret(String location) {
    if (location == null) {
      return "";
    }
    StringBuilder text = new StringBuilder();
    Matcher m = PART.matcher(location);
    while (m.find()) {
      if (text.length() > 0) {
        text.append(", ");
      }
      String marker = m.group(2);
      String name = "#".equals(marker) ? "shelf" : "$".equals(marker) ? "slot" : marker;
      text.append(name).append(' ').append(m.group(1).trim());
    }
    return text.length() == 0 ? location : text.toString();
  }
}
