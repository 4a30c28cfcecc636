// Stand-in for the NMS platform: only the members the EMS calls.
package com.velsano.nms.platform.client;

/** Decides whether an alarm (an ObjService such as {iRCAlarmID, iRCNetNodeID, URL}) matches. */
public interface MatchPolicy {
  boolean isMatched(Object info);
}
