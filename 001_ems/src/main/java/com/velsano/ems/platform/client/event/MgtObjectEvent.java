/*
 * Describes a change to one managed object. It holds the object, a type string taken from the
 * constants below (model, add, modify, remove, alarm, state and correlation changes) and optional
 * string-keyed user data. Listeners receive it through MgtObjectListener.onMgtObjectChanged. The
 * type can be replaced after construction with setType, and toString dumps every field for
 * debugging.
 */
package com.velsano.ems.platform.client.event;

import com.velsano.ems.platform.client.model.MgtObject;
import com.velsano.ems.platform.util.FrameworkConstants;

import java.util.Hashtable;

public class MgtObjectEvent
  implements FrameworkConstants
{
  /**
   * Listeners compare getType() against these values, so the exact string each constant holds is
   * what matters, not the constant's name.
   */
  public static final String MODEL_INITED = "MODEL_INITEDS";
  public static final String MODEL_REFRESHED = "MODEL_REFRESHED";
  public static final String MGT_OBJECT_CLEAR = "MGT_OBJECT_CLEAR";
  public static final String MGT_OBJECT_ADD = "MGT_OBJECT_ADD";
  public static final String MGT_OBJECT_MODIFY = "MGT_OBJECT_MODIFY";
  public static final String MGT_OBJECT_REMOVE = "MGT_OBJECT_REMOVE";
  public static final String ALARM_LEVEL_CHANGED = "ALARM_LEVEL_CHANGED";
  public static final String ALARM_CLEAR_ALL = "ALARM_CLEAR_ALL";
  public static final String USE_STATE_CHANGED = "USE_STATE_CHANGED";
  public static final String ONLINE_STATE_CHANGED = "ONLINE_STATE_CHANGED";
  public static final String ESTABLISH_CORRELATION = "ESTABLISH_CORRELATION";
  public static final String DELETE_CORRELATION = "DELETE_CORRELATION";
  /**
   * Extra values keyed by string. Hashtable is synchronized and refuses null keys and values.
   */
  protected Hashtable<String, Object> userData = new Hashtable();
  protected Object context;
  protected String type;
  protected MgtObject source;
  
  public MgtObjectEvent(MgtObject source, String type)
  {
    this.source = source;
    this.type = type;
  }
  
  public String toString()
  {
    // Builds a multi-line dump framed by dashed banners with CRLF line breaks. super.toString()
    // contributes the default class-name-and-hash identity.
    String str = "---------------------- MgtObjectEvent ----------------------\r\n";
    str = str + super.toString();
    str = str + "\r\nMgtObject :\r\n";
    str = str + this.source;
    str = str + "\r\nType :\r\n";
    str = str + this.type;
    str = str + "\r\nContext :\r\n";
    str = str + this.context;
    str = str + "\r\nuserData :\r\n";
    str = str + this.userData;
    str = str + "\r\n---------------------- MgtObjectEvent ----------------------";
    return str;
  }
  
  public void setType(String type)
  {
    this.type = type;
  }
  
  public String getType()
  {
    return this.type;
  }
  
  public MgtObject getMgtObject()
  {
    return this.source;
  }
  
  /**
   * No setter for context exists in this class, so it stays null unless a subclass or same-package
   * code assigns the protected field.
   */
  public Object getContext()
  {
    return this.context;
  }
  
  /**
   * A null id or null data makes Hashtable throw. The exception goes to fwk.debug and nothing is
   * stored.
   */
  public void setUserData(String dataId, Object data)
  {
    try
    {
      this.userData.put(dataId, data);
    }
    catch (Exception e)
    {
      fwk.debug(e);
    }
  }
  
  public Object getUserData(String dataId)
  {
    return this.userData.get(dataId);
  }
}
