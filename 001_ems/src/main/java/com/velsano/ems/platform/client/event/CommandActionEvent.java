/*
 * Carries an action's source object plus a string-keyed table of extra values that callers store
 * with setUserData and read back with getUserData.
 */
package com.velsano.ems.platform.client.event;

import com.velsano.ems.platform.client.model.MgtObject;
import com.velsano.ems.platform.util.FrameworkConstants;
import com.velsano.ems.viewWork.tools.ObjResource;

import java.util.Hashtable;

public class CommandActionEvent
  implements FrameworkConstants
{
  protected Hashtable<String, Object> userData = new Hashtable();
  protected Object source;
  protected ObjResource config;
  protected MgtObject object;
  
  public CommandActionEvent(Object source)
  {
    this.source = source;
  }
  
  public void setContextConfig(ObjResource config) {}
  
  public void setMgtObject(MgtObject object) {}
  
  /**
   * Hashtable rejects a null key or null value with a NullPointerException. That exception is
   * caught and passed to fwk.debug, so the entry is simply not stored. Putting an id that already
   * exists replaces its earlier value.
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
