/*
 * Models a chassis, whose children are the first-layer cards recorded under its CHASSIS_ID.
 * Children are gathered from the controller's full card list, passed through MgtObjectUrlSort
 * keyed on CARD_ID and the "/slot=" segment, and returned from that helper. A chassis reports no
 * parent types of its own.
 */
package com.velsano.ems.platform.client.model;

import com.velsano.ems.platform.util.FrameworkConstants;
import com.velsano.ems.platform.util.MgtObjectModelUtil;
import com.velsano.ems.platform.util.MgtObjectUrlSort;
import com.velsano.nms.platform.cnet.ObjService;

import java.util.Vector;

public class ChassisMgtObject
  extends MgtObject
  implements FrameworkConstants
{
  public ChassisMgtObject(ObjService osObjectInfo)
  {
    super(osObjectInfo);
    this.MgtObjectIdKey = "CHASSIS_ID";
    this.strObjectType = "CHASSIS";
  }
  
  /**
   * The label is "name (index)", built from CHASSIS_NAME and CHASSIS_INDEX. The local variable
   * named ipaddress holds the index value.
   */
  public String toString()
  {
    String hostName = this.osObjectInfo.getStringValue("CHASSIS_NAME");
    String ipaddress = this.osObjectInfo.getStringValue("CHASSIS_INDEX");
    String name = "#hostname (#index)";
    name = name.replaceAll("#hostname", hostName);
    name = name.replaceAll("#index", ipaddress);
    return name;
  }
  
  public String getMgtObjectId()
  {
    return MgtObjectModelUtil.getMgtObjectNodeId(this);
  }
  
  /**
   * Both parent queries return null rather than an empty vector, so callers need a null check.
   */
  public Vector<MgtObject> getParentByType(String strMgtObjectType)
  {
    return null;
  }
  
  public Vector<String> getParentTypes()
  {
    return null;
  }
  
  /**
   * The type argument is ignored. A card qualifies when its LAYER is 1 and its CARD_ID begins with
   * this chassis id followed by "/". For example, chassis "X" takes "X/slot=2" but not
   * "XY/slot=2".
   */
  public Vector<MgtObject> getChildrenByType(String strMgtObjectType)
  {
    MgtObjectUrlSort cardSort = new MgtObjectUrlSort("CARD_ID", "/slot=");
    Vector<MgtObject> objects = this.controler.getMgtObjectByType("CARD");
    String this_id = this.osObjectInfo.getStringValue("CHASSIS_ID");
    
    for (int i = 0; i < objects.size(); i++)
    {
      MgtObject object = objects.get(i);
      int layer = object.getObjectInfo().getIntValue("LAYER");
      String id = object.getObjectInfo().getStringValue("CARD_ID");
      if ((layer == 1) && (id.startsWith(this_id + "/"))) {
        cardSort.add(object);
      }
    }
    Vector<MgtObject> children = cardSort.getObjects();
    
    return children;
  }
  
  public Vector<String> getChildTypes()
  {
    Vector<String> types = new Vector();
    
    types.add("CARD");
    
    return types;
  }
}
