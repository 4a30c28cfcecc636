/*
 * Models a card in the managed-object tree and finds its relatives by scanning every CARD or
 * CHASSIS object the shared controller holds. Cards nest: a child card sits one LAYER deeper and
 * its CARD_ID extends the parent's id plus a dot. A layer-1 card belongs to the chassis whose
 * CHASSIS_ID it shares. toString builds a label from the name, the interpreted location and a
 * local/remote flag, and getDetails wraps that label in HTML with the type and timestamps.
 */
package com.velsano.ems.platform.client.model;

import com.velsano.ems.platform.util.FrameworkConstants;
import com.velsano.ems.platform.util.MgtObjectModelUtil;
import com.velsano.nms.platform.client.ResourceManager;
import com.velsano.nms.platform.client.util.LocationInterpreter;
import com.velsano.nms.platform.cnet.ObjService;

import java.util.Vector;

public class CardMgtObject
  extends MgtObject
  implements FrameworkConstants
{
  public CardMgtObject(ObjService osObjectInfo)
  {
    super(osObjectInfo);
    this.MgtObjectIdKey = "CARD_ID";
    this.strObjectType = "CARD";
  }
  
  /**
   * The type argument is ignored, so only cards are ever returned. Example: a card with LAYER 2
   * and CARD_ID "A.3" collects every LAYER 3 card whose id starts with "A.3.", such as "A.3.1". It
   * does not collect "A.30.1", because the dot is part of the prefix. The controller must already
   * be set through setMgtObjectControler.
   */
  public Vector<MgtObject> getChildrenByType(String strMgtObjectType)
  {
    Vector<MgtObject> objects = this.controler.getMgtObjectByType("CARD");
    
    int this_layer = this.osObjectInfo.getIntValue("LAYER");
    String this_id = this.osObjectInfo.getStringValue("CARD_ID");
    
    Vector<MgtObject> children = new Vector();
    for (int i = 0; i < objects.size(); i++)
    {
      MgtObject object = objects.get(i);
      int layer = object.getObjectInfo().getIntValue("LAYER");
      String id = object.getObjectInfo().getStringValue("CARD_ID");
      if ((layer == this_layer + 1) && (id.startsWith(this_id + "."))) {
        children.add(object);
      }
    }
    return children;
  }
  
  /**
   * A card's only child type is another card.
   */
  public Vector<String> getChildTypes()
  {
    Vector<String> types = new Vector();
    
    types.add("CARD");
    
    return types;
  }
  
  public Vector<String> getParentTypes()
  {
    Vector<String> types = new Vector();
    
    types.add("CHASSIS");
    types.add("CARD");
    types.add("CUSTOMER");
    
    return types;
  }
  
  public Vector<MgtObject> getParentByType(String strMgtObjectType)
  {
    Vector<MgtObject> parent = new Vector();
    // Only first-layer cards sit directly under a chassis. LAYER is compared here as the string
    // "1", unlike the integer comparison used for card parents.
    if ((strMgtObjectType.equals("CHASSIS")) && 
      (getObjectInfo().getStringValue("LAYER").equals("1")))
    {
      String chassisId = getObjectInfo().getStringValue("CHASSIS_ID");
      Vector<MgtObject> chassises = this.controler.getMgtObjectByType("CHASSIS");
      for (int i = 0; i < chassises.size(); i++)
      {
        MgtObject chassis = (MgtObject)chassises.get(i);
        if (chassisId.equals(chassis.getObjectInfo().getStringValue("CHASSIS_ID"))) {
          parent.add(chassis);
        }
      }
    }
    else if (strMgtObjectType.equals("CARD"))
    {
      // Mirrors getChildrenByType. A parent card is one layer up, and its id plus a dot prefixes
      // this card's id. For example, "A.3.1" at layer 3 finds "A.3" at layer 2.
      Vector<MgtObject> objects = this.controler.getMgtObjectByType("CARD");
      
      int this_layer = this.osObjectInfo.getIntValue("LAYER");
      String this_id = this.osObjectInfo.getStringValue("CARD_ID");
      for (int i = 0; i < objects.size(); i++)
      {
        MgtObject object = objects.get(i);
        int layer = object.getObjectInfo().getIntValue("LAYER");
        String id = object.getObjectInfo().getStringValue("CARD_ID");
        if ((layer == this_layer - 1) && (this_id.startsWith(id + "."))) {
          parent.add(object);
        }
      }
    }
    else if (strMgtObjectType.equals("CUSTOMER")) {}
    // Returns an empty vector, never null, when no parent matches or the requested type is neither
    // CHASSIS nor CARD.
    return parent;
  }
  
  /**
   * The label has the form "hostname (location)". COT_LOCATION is first rewritten by
   * LocationInterpreter. When IS_LOCAL is anything but 1, the localized label.remote text is
   * appended.
   */
  public String toString()
  {
    String hostName = this.osObjectInfo.getStringValue("CARD_NAME");
    String cardTypeName = this.osObjectInfo.getStringValue("CARD_TYPE_NAME");
    int isLocal = this.osObjectInfo.getIntValue("IS_LOCAL");
    String location = this.osObjectInfo.getStringValue("COT_LOCATION");
    
    LocationInterpreter preter = new LocationInterpreter();
    location = preter.interpret(location).toString();
    
    String name = "#hostname (#location)";
    name = name.replaceAll("#hostname", hostName);
    name = name.replaceAll("#location", location);
    
    String remote = ResourceManager.getString(moduleRB, "label.remote");
    if (isLocal == 1) {
      return name;
    }
    return name + remote;
  }
  
  public String getMgtObjectId()
  {
    return MgtObjectModelUtil.getMgtObjectNodeId(this);
  }
  
  /**
   * Builds HTML: the bold label, then bold lines for the card type name, CREATE_TIME and
   * LAST_SYN_TIME, each preceded by a line break.
   */
  public String getDetails()
  {
    String str = "<html><b>#info</b><br>#type";
    String line = "<br><b>#info</b>";
    String type = line.replaceAll("#info", getObjectInfo().getStringValue("CARD_TYPE_NAME"));
    type = type.replaceAll("#number", this.osObjectInfo.getStringValue("TYPE_IN_MIB"));
    
    String createTime = line.replaceAll("#info", getObjectInfo().getStringValue("CREATE_TIME"));
    String lastSynTime = line.replaceAll("#info", getObjectInfo().getStringValue("LAST_SYN_TIME"));
    
    str = str.replaceAll("#info", toString());
    str = str.replaceAll("#type", type);
    str = str + createTime + lastSynTime + "</html>";
    return str;
  }
}
