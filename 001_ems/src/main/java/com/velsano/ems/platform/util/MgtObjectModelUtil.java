/*
 * Static helpers for management objects and their ObjService data: an identifying attribute or
 * display status per object kind, values read from an object's profile, and normalized class
 * names. It also builds a per-chassis tree of cards from a flat list and runs plain SQL into row
 * objects. getChassisCards and getRemoteModule build the tree together, moving cards out of the
 * caller's vector and into their parents' contained objects as they go.
 */
package com.velsano.ems.platform.util;

import com.velsano.ems.platform.client.model.CardMgtObject;
import com.velsano.ems.platform.client.model.ChassisMgtObject;
import com.velsano.ems.platform.client.model.CustomerMgtObject;
import com.velsano.ems.platform.client.model.MgtObject;
import com.velsano.ems.platform.client.model.ShelfMgtObject;
import com.velsano.ems.templet.util.Utilities;
import com.velsano.nms.platform.client.ResourceManager;
import com.velsano.nms.platform.client.util.ClientUtilities;
import com.velsano.nms.platform.cnet.ObjService;
import com.velsano.nms.util.DBConnectionManager;

import java.awt.Image;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.Statement;
import java.util.Enumeration;
import java.util.ResourceBundle;
import java.util.Vector;

public class MgtObjectModelUtil implements FrameworkConstants
{
  /**
   * Status codes; getMgtObjectStatus returns only RS_ALARM, RS_NORMAL_ONLINE or RS_NORMAL_OFFLINE.
   * Within this class these ints hide the String RS_ONLINE and RS_OFFLINE from FrameworkConstants.
   */
  public final static int RS_ONLINE = 10;
  public final static int RS_ONLINE_NORMAL = 11;
  public final static int RS_ONLINE_ALARM = 12;

  public final static int RS_OFFLINE = 20;
  public final static int RS_ALARM = 100;
  public final static int RS_NORMAL = 200;
  public final static int RS_NORMAL_ONLINE = 201;
  public final static int RS_NORMAL_OFFLINE = 202;

  /**
   * 获得管理对象节点id.<br>
   * 节点id 为:设备-IP<br>
   * 底盘-底盘ID<br>
   * 单板-单板ID<br>
   * 客户-客户ID<br>
   *
   * @param object MgtObject 被查询的管理对象
   * @return String
   */
  public static String getMgtObjectNodeId(MgtObject object)
  {
    String id = "";
    ObjService info = object.getObjectInfo();

    // Object kinds not listed here get the empty string.
    if (object instanceof ShelfMgtObject)
    {
       id = info.getStringValue("ipaddress");
    }
    else if (object instanceof ChassisMgtObject)
    {
      id = info.getStringValue(CHASSIS_ID);
    }
    else if (object instanceof CardMgtObject)
    {
      id = info.getStringValue(CARD_ID);
    }
    else if (object instanceof CustomerMgtObject)
    {
      id = info.getStringValue(CUS_ID);
    }

    return id;
  }

  /**
   * 对象模型中有部分类名不规范，需要转化成大写
   * @param object ObjService
   */
  public static void upperCaseMgtObjectClsName(ObjService object)
  {
    // Names are compared in upper case, so "card", "Card" and "CARD" all match; other class names
    // keep their case.
    Vector<String> keys = new Vector<String> ();
    keys.add(CARD.toUpperCase());
    keys.add(CHASSIS.toUpperCase());
    keys.add("Customer".toUpperCase());
    keys.add("Device".toUpperCase());
    keys.add("Port".toUpperCase());
    keys.add("Shelf".toUpperCase());

    Vector<ObjService> children = new Vector<ObjService> ();
    Utilities.addAllVoffspring(object, children);

    for (int i = 0; i < children.size(); i++)
    {
      ObjService child = children.get(i);
      if (keys.contains(child.getClsName().toUpperCase()))
      {
        child.setClsName(child.getClsName().toUpperCase());
      }
    }
  }

  /**
   * 得到一个 MgtObject 的管理状态。<br>
   * 有告警时为 RS_ALARM，否则按 ISPINGOK 为 RS_NORMAL_ONLINE 或 RS_NORMAL_OFFLINE<br>
   *
   * @param mgtObject MgtObject
   * @return int
   */
  public static int getMgtObjectStatus(MgtObject mgtObject)
  {
    int retStatus = RS_NORMAL;

    ObjService mgtObj = mgtObject.getObjectInfo();
    String alarmLevel = mgtObject.getAlarmLevel();

    // The default "1" makes objects other than cards, shelves and chassis count as online.
    String isPingOk = "1";

    if ( (mgtObject instanceof CardMgtObject) || (mgtObject instanceof ShelfMgtObject))
    {
      isPingOk = mgtObj.getStringValue(CARD_ISPINGOK);
    }
    else if (mgtObject instanceof ChassisMgtObject)
    {
      isPingOk = mgtObject.getObjectInfo().getStringValue(CARD_ISPINGOK);
    }

    // Any alarm level other than "0" gives RS_ALARM whatever the ping state. For example, level
    // "0" with ISPINGOK "0" gives RS_NORMAL_OFFLINE, which is 202.
    if (alarmLevel.equalsIgnoreCase("0"))
    {
      //正常
      if (isPingOk.equals("1"))
      {
        retStatus = RS_NORMAL_ONLINE;
      }
      else
      {
        retStatus = RS_NORMAL_OFFLINE;
      }
    }
    else
    {
      //有告警的。
      retStatus = RS_ALARM;
    }

    return retStatus;
  }

  /**
   * 获得 Object 在 profile 中 View 节点的 Icon 图片.<br>
   * 无法获得时返回默认图标
   *
   * @param rb ResourceBundle
   * @param object MgtObject
   * @return Image
   */
  public static Image getImage(ResourceBundle rb, MgtObject object)
  {
    try
    {
      // Uses the Icon attribute of the first View child of the profile. An empty value, or any
      // exception while reading it, falls back to the unknown icon.
      String icon = object.getProfile().objectAt("View", 0).getStringValue("Icon");
      if (icon.equals(""))
      {
        return ClientUtilities.getImage("com/velsano/ems/platform/image/unknown_icon.gif");
      }

      return ResourceManager.getImage(rb, icon);
    }
    catch (Exception e)
    {
      fwk.debug("cannot get MgtObject Icon, MgtObject : " + object);
      return ClientUtilities.getImage("com/velsano/ems/platform/image/unknown_icon.gif");
    }
  }

  /**
   * 获得 Object 在它实例化 profile 下特定的 key 值.<br>
   * example- <View key="value">...
   *
   * @param object MgtObject 该对象必须有明确合法的 profile 树
   * @param clsName String
   * @param key String
   * @return String
   */
  public static String getProfilePropretyValue(MgtObject object,
                                               String clsName, String key){
    try{
      // Returns "" when reading the profile throws.
      return object.getProfile().objectAt(clsName, 0).getStringValue(key);
    }catch(Exception e){
      fwk.debug(e);
    return "";
    }
  }

  /**
   * 获得指定底盘上的逻辑单板，远端单板作为子对象挂在其下.<br>
   *
   * @param cards Vector 所有单板
   * @param chassisId String
   * @return Vector
   */
  public static Vector<ObjService> getChassisCards(Vector<ObjService>cards, String chassisId)
  {
    Vector<ObjService> vector = new Vector<ObjService>();
    // Enumerates a copy because cards is changed inside the loop. The copy still holds cards moved
    // under a parent, but one becomes a top-level entry only if it is local and on this chassis.
    Enumeration<ObjService> e = new Vector<ObjService>(cards).elements();
    // 装入逻辑单板
    while (e.hasMoreElements())
    {
      ObjService osCard = e.nextElement();
      String cid = osCard.getStringValue(CHASSIS_ID);
      int isLocal = osCard.getIntValue(IS_LOCAL);

      // Only local cards, with IS_LOCAL equal to 1, become top-level entries; remote ones are
      // nested under them by getRemoteModule.
      if (cid.equals(chassisId)
          && isLocal == 1)
      {
        vector.add(osCard);

        // 获得远端单板
        Vector<ObjService> remoteModule = getRemoteModule(cards, osCard);
        for (int j = 0; j < remoteModule.size(); j++)
        {
          ObjService card = remoteModule.get(j);
          osCard.addContainedObject(card);
          cards.remove(card);
        }
      }
    }

    return vector;
  }

  /**
   * 获得 parentModule 的子模块，并从 cards 中移除.<br>
   *
   * @param cards Vector 所有单板
   * @param parentModule ObjService
   * @return Vector
   */
  public static Vector<ObjService> getRemoteModule(Vector<ObjService> cards,
      ObjService parentModule)
  {
    // Takes the direct children of parentModule, as decided by ResourceUrlParser.isChildModule,
    // out of cards and nests their own children recursively. The returned list therefore holds
    // only the first level, with deeper levels kept as contained objects.
    Vector<ObjService> vector = new Vector<ObjService> ();

    String parentModuleId = parentModule.getStringValue(CARD_ID);
    Enumeration<ObjService> e = new Vector<ObjService>(cards).elements();
    // 查找直接子模块
    while (e.hasMoreElements())
    {
      ObjService module = e.nextElement();
      String moduleId = module.getStringValue(CARD_ID);

      if (ResourceUrlParser.isChildModule(parentModuleId, moduleId))
      {
        // The module is removed before recursing, so the recursive call's copy of cards no longer
        // includes it.
        cards.remove(module);
        vector.add(module);

        // 递归查找子模块的远端单板
        Vector<ObjService> children = getRemoteModule(cards, module);
        for (int i = 0; i < children.size(); i++)
        {
          ObjService card = children.get(i);
          module.addContainedObject(card);
          cards.remove(card);
        }
      }
    }

    return vector;
  }

  /**
   * 为 object 增加指定的类名.<br>
   *
   * @param vector ObjService[]
   * @param clsName String
   * @return ObjService[]
   */
  public static Vector<ObjService> setClsName(Vector<ObjService> vector, String clsName)
  {
    // Changes the given objects in place and returns the same vector, so the call can be chained.
    for (int i = 0; i < vector.size(); i++)
    {
      ObjService obj = vector.get(i);
      obj.setClsName(clsName);
    }

    return vector;
  }

  /**
   * Runs the SQL text as given and returns one "RowObj" per row, with each column stored by name
   * and NULL stored as "". On error it logs a warning and returns the rows read so far, possibly
   * none.
   */
  public static Vector<ObjService> select(String sql)
  {
    Vector<ObjService> rowset = new Vector<ObjService> ();

    Connection conn = null;
    Statement st = null;
    ResultSet rs = null;

    try
    {
      conn = DBConnectionManager.getConnection();
      st = conn.createStatement();

      rs = st.executeQuery(sql);

      // Timing starts after executeQuery, so the logged time covers reading the rows only.
      long start = System.currentTimeMillis();

      // Column names are read once from the metadata rather than for every row.
      Vector<String> columnNames = getResultSetCollumns(rs);
      int j = 0;
      // process results
      while (rs.next())
      {
        ObjService rowObj = new ObjService("RowObj");

        for (int i = 0; i < columnNames.size(); i++)
        {
          String strColumnName = columnNames.get(i);
          // When two columns share a name, lookup by name returns the first matching column.
          String strColumnValue = rs.getString(strColumnName);
          if (strColumnValue == null)
          {
            strColumnValue = "";
          }

          rowObj.setValue(strColumnName, strColumnValue);
        }

        rowset.add(rowObj);
        j++;
      }

      long end = System.currentTimeMillis();
      fwk.debug("sql script [" + sql + "] result count [" + j + "], use [" +
                    (end - start) + "] ms.");

    }
    catch (Exception e)
    {
      fwk.warn(e);
    }
    finally
    {
      DBConnectionManager.getInstance().free(conn, st, rs);
    }

    return rowset;
  }

  /**
   * Returns column names 1 to getColumnCount in order; on a metadata error it logs and returns the
   * names gathered so far.
   */
  protected static Vector<String> getResultSetCollumns(ResultSet rs)
  {
    Vector<String> columnNames = new Vector<String> ();

    try
    {
      ResultSetMetaData metaData = rs.getMetaData();
      for (int i = 1; i <= metaData.getColumnCount(); i++)
      {
        columnNames.add(metaData.getColumnName(i));
      }
    }
    catch (Exception e)
    {
      fwk.debug(e);
    }

    return columnNames;
  }
}
