/*
 * Reports a change in a managed-object view: which view fired it, which managed object it
 * concerns, a type from the selection and refresh constants, and string-keyed user data. Listeners
 * get it through MgtObjectViewListener. toString prints every field for debugging.
 */
package com.velsano.ems.platform.client.event;

import com.velsano.ems.platform.client.model.MgtObject;
import com.velsano.ems.platform.client.view.MgtObjectView;
import com.velsano.ems.platform.util.FrameworkConstants;

import java.util.Hashtable;

public class MgtObjectViewEvent
  implements FrameworkConstants
{
  /**
   * Listeners compare these values against getType(). The four selection types separate a change,
   * an addition, a removal and a clearing of the view's selection.
   */
  public static final String SELECTED_CHANGED = "SELECTED_CHANGED";
  public static final String SELECTED_ADDED = "SELECTED_ADDED";
  public static final String SELECTED_REMOVED = "SELECTED_REMOVED";
  public static final String SELECTED_CLEARED = "SELECTED_CLEARED";
  public static final String VIEW_REFRESH = "VIEW_REFRESH";
  /**
   * This class gives no way to set or read parameter; only toString prints it.
   */
  protected Object parameter;
  protected String type;
  protected MgtObject object;
  protected MgtObjectView source;
  protected Hashtable<String, Object> userData = new Hashtable();
  
  public MgtObjectViewEvent(MgtObject object, MgtObjectView source, String type)
  {
    this.object = object;
    this.source = source;
    this.type = type;
  }
  
  public String toString()
  {
    String str = "---------------------- MgtObjectViewEvent ----------------------\r\n";
    str = str + super.toString();
    str = str + "\r\nMgtObject :\r\n";
    str = str + this.object;
    str = str + "\r\nType :\r\n";
    str = str + this.type;
    str = str + "\r\nparameter :\r\n";
    str = str + this.parameter;
    str = str + "\r\nuserData :\r\n";
    str = str + this.userData;
    str = str + "\r\n---------------------- MgtObjectViewEvent ----------------------";
    return str;
  }
  
  public MgtObject getMgtObject()
  {
    return this.object;
  }
  
  public MgtObjectView getMgtObjectView()
  {
    return this.source;
  }
  
  public String getType()
  {
    return this.type;
  }
  
  /**
   * A failed put, caused by a null id or null data, is swallowed with no debug output, unlike the
   * matching method in MgtObjectEvent.
   */
  public void setUserData(String dataId, Object data)
  {
    try
    {
      this.userData.put(dataId, data);
    }
    catch (Exception e) {}
  }
  
  /**
   * Accepts any Object key, but only String keys can match, because setUserData stores String ids.
   */
  public Object getUserData(Object dataId)
  {
    return this.userData.get(dataId);
  }
}
