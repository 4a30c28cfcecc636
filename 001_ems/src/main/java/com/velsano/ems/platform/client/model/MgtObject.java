/*
 * Base class for the managed-object tree nodes. It wraps an ObjService attribute record, a type
 * string and id key set by each subclass constructor, an alarm level, a per-alarm counter,
 * string-keyed user data and a controller. Subclasses query that controller to find parents and
 * children, so it must be set through setMgtObjectControler before any navigation call. Subclasses
 * supply navigation and the id. clone rebuilds a copy reflectively through the subclass's public
 * constructor.
 */
package com.velsano.ems.platform.client.model;

import com.velsano.ems.platform.client.MgtObjectController;
import com.velsano.ems.platform.client.adapter.MgtObjectAdapter;
import com.velsano.ems.platform.client.util.ModelUtil;
import com.velsano.ems.platform.util.FrameworkConstants;
import com.velsano.nms.platform.cnet.ObjService;

import java.lang.reflect.Constructor;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public abstract class MgtObject
{
  public static final String CUSTOMER = "CUSTOMER";
  public static final String DEVICE = "DEVICE";
  public static final String SHELF = "SHELF";
  public static final String CHASSIS = "CHASSIS";
  public static final String CARD = "CARD";
  public static final String SUBCARD = "SUBCARD";
  public static final String PORT = "PORT";
  /**
   * Per-object values keyed by string. Hashtable throws on a null key or null value.
   */
  protected Hashtable<String, Object> userDatas = new Hashtable<String, Object>();
  protected String strObjectType = "";
  protected ObjService osObjectInfo = null;
  /**
   * Kept as a string with a default of "0". It is set from outside and is not derived from
   * alarmTable.
   */
  protected String alarm_level = "0";
  protected MgtObjectController controler = null;
  /**
   * Attribute key that names this object's id. Each subclass constructor replaces the placeholder.
   */
  protected String MgtObjectIdKey = "undefined";
  /**
   * Maps an alarm id to how many raise reports are still outstanding. An entry is removed once its
   * count drops to zero or below.
   */
  protected Hashtable<String, Integer> alarmTable = new Hashtable<String, Integer>();
  protected MgtObjectAdapter adapter = null;
  
  public MgtObject(ObjService osObjectInfo)
  {
    this.osObjectInfo = osObjectInfo;
  }
  
  public MgtObjectAdapter getMgtObjectAdapter()
  {
    return this.adapter;
  }
  
  public void setMgtObjectAdapter(MgtObjectAdapter adapter)
  {
    this.adapter = adapter;
  }
  
  /**
   * iStatus "2" increments the count for the alarm id, "1" or "0" decrements it, and any other
   * status leaves the table unchanged. Example: two raises of alarm 7 followed by one clear leave
   * a count of 1, and a second clear removes the entry. A clear for an id not in the table
   * computes -1 and stores nothing.
   */
  public void handleAlarm(ObjService alarm)
  {
    String iRCAlarmID = alarm.getStringValue("iRCAlarmID");
    String alarmUrl = alarm.getStringValue("URL");
    String alarmLevel = alarm.getStringValue("iLevel");
    String strStatus = alarm.getStringValue("iStatus");
    
    System.err.println(iRCAlarmID + "." + strStatus);
    
    Integer count = (Integer)this.alarmTable.get(iRCAlarmID);
    if (count == null) {
      count = Integer.valueOf(0);
    }
    if (strStatus.equals("2"))
    {
      count = Integer.valueOf(count.intValue() + 1);
      this.alarmTable.put(iRCAlarmID, count);
    }
    else if ((strStatus.equals("1")) || 
      (strStatus.equals("0")))
    {
      count = Integer.valueOf(count.intValue() - 1);
      if (count.intValue() <= 0) {
        this.alarmTable.remove(iRCAlarmID);
      } else {
        this.alarmTable.put(iRCAlarmID, count);
      }
    }
  }
  
  /**
   * Sums the outstanding counts of all alarm ids, so an alarm raised twice and not cleared counts
   * twice. Each value is parsed back from its string form, and any value that fails to parse is
   * skipped.
   */
  public int getAlarmCount()
  {
    int count = 0;
    
    for (Enumeration e = this.alarmTable.keys(); e.hasMoreElements();)
    {
      String thisCount = this.alarmTable.get(e.nextElement()).toString();
      
      int iThisCount = 0;
      try
      {
        iThisCount = Integer.parseInt(thisCount);
        count += iThisCount;
      }
      catch (Exception ee) {}
    }
    return count;
  }
  
  public String getAlarmLevel()
  {
    return this.alarm_level;
  }
  
  public void setAlarmLevel(String alarm_level)
  {
    this.alarm_level = alarm_level;
  }
  
  public String getMgtObjectType()
  {
    return this.strObjectType;
  }
  
  public void addChild(MgtObject mgtObject) {}
  
  public abstract Vector<MgtObject> getChildrenByType(String strMgtObjectType);
  
  public abstract Vector<String> getChildTypes();
  
  /**
   * By default the detail text is the plain label. CardMgtObject overrides this with HTML.
   */
  public String getDetails()
  {
    return toString();
  }
  
  public abstract Vector<MgtObject> getParentByType(String strMgtObjectType);
  
  public abstract Vector<String> getParentTypes();
  
  public ObjService getObjectInfo()
  {
    return this.osObjectInfo;
  }
  
  public void setObjectInfo(ObjService osObjectInfo)
  {
    this.osObjectInfo = osObjectInfo;
  }
  
  public Object getUserData(String strKey)
  {
    return this.userDatas.get(strKey);
  }
  
  /**
   * Reads the "type" attribute of the first View entry in the profile. Any exception is logged and
   * an empty string is returned.
   */
  public String getBeanName()
  {
    try
    {
      return getProfile().objectAt("View", 0).getStringValue("type");
    }
    catch (Exception e)
    {
      FrameworkConstants.fwk.debug(e);
    }
    return "";
  }
  
  public ObjService getProfile()
  {
    return ModelUtil.getMgtObjectProfile(this);
  }
  
  public void setUserData(String strKey, Object userData)
  {
    this.userDatas.put(strKey, userData);
  }
  
  public void removeUserData(String strKey)
  {
    this.userDatas.remove(strKey);
  }
  
  public MgtObjectController getMgtObjectControler()
  {
    return this.controler;
  }
  
  public void setMgtObjectControler(MgtObjectController controler)
  {
    this.controler = controler;
  }
  
  /**
   * Uses the first public constructor; each subclass shown declares exactly one, taking an
   * ObjService. It calls that constructor with a cloned record, then copies the type, the alarm
   * level and a shallow copy of the user data. The controller, adapter and alarm counts are not
   * copied, so the controller and adapter stay null until set again, and the id key comes from the
   * constructor. Any reflection failure is logged and null is returned.
   */
  public Object clone()
  {
    try
    {
      String className = getClass().getName();
      Class objectClass = Class.forName(className);
      Constructor[] constructor = objectClass.getConstructors();
      MgtObject object = (MgtObject)constructor[0].newInstance(new Object[] { this.osObjectInfo.clone() });
      object.strObjectType = this.strObjectType;
      object.osObjectInfo = this.osObjectInfo.clone();
      object.alarm_level = this.alarm_level;
      object.userDatas = new Hashtable<String, Object>(this.userDatas);
      return object;
    }
    catch (Exception e)
    {
      FrameworkConstants.fwk.debug(e);
    }
    return null;
  }
  
  public abstract String getMgtObjectId();
}
