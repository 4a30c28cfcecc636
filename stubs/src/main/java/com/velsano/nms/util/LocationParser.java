// Stand-in for the NMS platform: only the members the EMS calls.
package com.velsano.nms.util;

import java.util.Hashtable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Parses a module location such as "1<#>3<$>" (chassis 1, slot 3): each value is followed by its
 * marker in angle brackets.
 */
public class LocationParser {
  private static final Pattern PART = Pattern.compile("([^<>]*)<([^<>]+)>");
  private final Hashtable<String, String> indexes = new Hashtable<String, String>();

  public void parseLocation(String location) {
    indexes.clear();
    if (location == null) {
      return;
    }
    Matcher m = PART.matcher(location);
    while (m.find()) {
      indexes.put(m.group(2), m.group(1).trim());
    }
  }

  /** The value before the given marker ("#" chassis, "$" slot), or "" when absent. */
  public String getIndex(String marker) {
    String value = indexes.get(marker);
    return value == null ? "" : value;
  }
}
