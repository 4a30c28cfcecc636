/*
 * Models a customer, whose cards are linked through RS_CUSTOMER binding records in the
 * controller's model rather than by id prefix. Each binding whose CUS_ID matches carries a card
 * URL. That URL is resolved to a card object by CARD_ID, and the cards found go through
 * CardMgtObjectUrlSort before being returned. Like a chassis, a customer reports no parents.
 */
package com.velsano.ems.platform.client.model;

import com.velsano.ems.platform.util.CardMgtObjectUrlSort;
import com.velsano.ems.platform.util.FrameworkConstants;
import com.velsano.ems.platform.util.MgtObjectModelUtil;
import com.velsano.nms.platform.cnet.ObjService;

import java.util.Vector;

public class CustomerMgtObject
  extends MgtObject
  implements FrameworkConstants
{
  public CustomerMgtObject(ObjService osObjectInfo)
  {
    super(osObjectInfo);
    this.MgtObjectIdKey = "CUS_ID";
    this.strObjectType = "CUSTOMER";
  }
  
  /**
   * Shows only the name when CUS_LEVEL is blank after trimming, otherwise "name (level)".
   */
  public String toString()
  {
    String hostName = this.osObjectInfo.getStringValue("CUS_NAME");
    
    String CUS_LEVEL = this.osObjectInfo.getStringValue("CUS_LEVEL").trim();
    
    String name = "#hostname";
    if (!CUS_LEVEL.equalsIgnoreCase("")) {
      name = "#hostname (#level)";
    }
    name = name.replaceAll("#hostname", hostName);
    if (!CUS_LEVEL.equalsIgnoreCase("")) {
      name = name.replaceAll("#level", CUS_LEVEL);
    }
    return name;
  }
  
  public String getMgtObjectId()
  {
    return MgtObjectModelUtil.getMgtObjectNodeId(this);
  }
  
  /**
   * The type argument is ignored. Bindings whose URL matches no card the controller holds are
   * skipped, so the result can be shorter than the number of bindings.
   */
  public Vector<MgtObject> getChildrenByType(String strMgtObjectType)
  {
    CardMgtObjectUrlSort cardSort = new CardMgtObjectUrlSort();
    ObjService model = this.controler.getModel();
    String customerId = getObjectInfo().getStringValue("CUS_ID");
    // Walks the binding records by index, because the model exposes each record set as a count
    // plus positional access.
    for (int j = 0; j < model.objectSize("RS_CUSTOMER"); j++)
    {
      ObjService bind = model.objectAt("RS_CUSTOMER", j);
      if (bind.getStringValue("CUS_ID").equals(customerId))
      {
        String url = bind.getStringValue("RS_REAL_URL");
        MgtObject object = this.controler.getMgtObjectById("CARD_ID", url);
        if (object != null) {
          cardSort.add(object);
        }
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
  
  /**
   * Both parent queries return null rather than an empty vector.
   */
  public Vector<MgtObject> getParentByType(String strMgtObjectType)
  {
    return null;
  }
  
  public Vector<String> getParentTypes()
  {
    return null;
  }
}
