// Stand-in for the NMS platform: only the members the EMS calls.
package com.velsano.nms.platform.client;

/** The logged-in user: system property "ems.user", default "admin". */
public class UserManager {
  private static final UserManager instance = new UserManager();

  public static UserManager getInstance() {
    return instance;
  }

  public String getCurrentUser() {
    return System.getProperty("ems.user", "admin");
  }
}
