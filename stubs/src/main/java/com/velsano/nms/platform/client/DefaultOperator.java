// Stand-in for the NMS platform: only the members the EMS calls.
package com.velsano.nms.platform.client;

/** A plain Operator: an operation ID and a read (1) or write (2) type. */
public class DefaultOperator implements Operator {
  private int operationID;
  private int operationType = 1;

  public DefaultOperator(int id) {
    operationID = id;
  }

  public DefaultOperator(int id, int type) {
    operationID = id;
    operationType = type;
  }

  public void setOperationID(int id) {
    operationID = id;
  }

  public int getOperationID() {
    return operationID;
  }

  public void setOperationType(int type) {
    operationType = type;
  }

  public int getOperationType() {
    return operationType;
  }
}
