// Stand-in for the NMS platform: only the members the EMS calls.
package com.velsano.nms.platform.client;

import java.awt.Component;
import java.awt.Container;

/**
 * Permission check of the host. The stand-in user may do every operation: an Operator is allowed,
 * and a container's operator items stay enabled.
 */
public class SecurityCenter {
  private static final SecurityCenter instance = new SecurityCenter();

  public static SecurityCenter getInstance() {
    return instance;
  }

  public boolean validate(Object target) {
    if (target instanceof Container && !(target instanceof Operator)) {
      for (Component c : ((Container) target).getComponents()) {
        validate(c);
      }
    }
    return true;
  }
}
