// Stand-in for the NMS platform: only the members the EMS calls.
package com.velsano.nms.platform.client.ui;

import com.velsano.nms.platform.client.Operator;
import javax.swing.JButton;

/**
 * JButton storing an operation ID (0) and type (1) by default.
 */
public class JExtendButton extends JButton implements Operator {
  private int operationID;
  private int operationType = 1;

  public JExtendButton(String text) {
    super(text);
  }

  public JExtendButton(String text, javax.swing.Icon icon) {
    super(text, icon);
  }

  public JExtendButton(javax.swing.Icon icon) {
    super(icon);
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
