// Stand-in for the NMS platform: only the members the EMS calls.
package com.velsano.nms.platform.client;

/** An operation guarded by the security centre: an operation ID and a read (1) or write (2) type. */
public interface Operator {
  void setOperationID(int id);

  int getOperationID();

  void setOperationType(int type);

  int getOperationType();
}
