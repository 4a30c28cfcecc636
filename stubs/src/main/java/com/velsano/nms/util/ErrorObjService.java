// Stand-in for the NMS platform: only the members the EMS calls.
package com.velsano.nms.util;

import com.velsano.nms.platform.cnet.ObjService;

/** A result with ErrCode (default "0"), ErrDesc and SubErrCode attributes. */
public class ErrorObjService extends ObjService {
  public ErrorObjService() {
    setValue("ErrCode", "0");
    setValue("ErrDesc", "");
  }

  public int getErrCode() {
    return toInt(getStringValue("ErrCode"));
  }

  public void setErrCode(String code) {
    setValue("ErrCode", code);
  }

  public void setErrCode(int code) {
    setValue("ErrCode", String.valueOf(code));
  }

  public String getErrDesc() {
    return getStringValue("ErrDesc");
  }

  public void setErrDesc(String desc) {
    setValue("ErrDesc", desc == null ? "" : desc);
  }

  public int getSubErrCode() {
    return toInt(getStringValue("SubErrCode"));
  }

  public void setSubErrCode(String code) {
    setValue("SubErrCode", code);
  }

  public void setSubErrCode(int code) {
    setValue("SubErrCode", String.valueOf(code));
  }

  private static int toInt(String s) {
    try {
      return Integer.parseInt(s.trim());
    } catch (NumberFormatException e) {
      return -1;
    }
  }
}
