// Stand-in for the NMS platform: only the members the EMS calls.
package com.velsano.nms.platform.client;

import com.velsano.nms.util.LocationParser;

/** Hands out location parsers (a fresh one per call, so callers never share state). */
public class LocationParserManager {
  private static final LocationParserManager INSTANCE = new LocationParserManager();

  public static LocationParserManager getInstance() {
    return INSTANCE;
  }

  public LocationParser getLocationParser() {
    return new LocationParser();
  }
}
