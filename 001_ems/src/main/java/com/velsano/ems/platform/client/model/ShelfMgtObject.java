/*
 * Models a shelf, identified by IRCNETNODEID, as the top of the tree with no parents. Its children
 * are the chassis on the same node, or all customers. Each child list is drawn from the
 * controller's full list of that type and passed through a sort helper before return. toString
 * labels the shelf by host name and IP address.
 */
package com.velsano.ems.platform.client.model;

import com.velsano.ems.platform.util.FrameworkConstants;
import com.velsano.ems.platform.util.MgtObjNumberIdSort;
import com.velsano.ems.platform.util.MgtObjectModelUtil;
import com.velsano.ems.platform.util.MgtObjectUrlSort;
import com.velsano.nms.platform.cnet.ObjService;

import java.util.Vector;

public class ShelfMgtObject
  extends MgtObject
  implements FrameworkConstants
{
  public ShelfMgtObject(ObjService osObjectInfo)
  {
    super(osObjectInfo);
    this.MgtObjectIdKey = "IRCNETNODEID";
    this.strObjectType = "SHELF";
  }
  
  public String toString()
  {
    String hostName = this.osObjectInfo.getStringValue("HOSTNAME");
    String ipaddress = this.osObjectInfo.getStringValue("IPADDRESS");
    String name = "#hostname (#ipaddress)";
    name = name.replaceAll("#hostname", hostName);
    name = name.replaceAll("#ipaddress", ipaddress);
    return name;
  }
  
  public String getMgtObjectId()
  {
    return MgtObjectModelUtil.getMgtObjectNodeId(this);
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
  
  public Vector<MgtObject> getChildrenByType(String strMgtObjectType)
  {
    Vector<MgtObject> objects = null;
    // A chassis matches when its own IRCNETNODEID attribute equals this shelf's, ignoring case.
    // MgtObjectIdKey is this shelf's key, reused here to read the chassis record. The matches go
    // through MgtObjectUrlSort keyed on CHASSIS_ID and "/shelf=".
    if (strMgtObjectType.equals("CHASSIS"))
    {
      objects = this.controler.getMgtObjectByType("CHASSIS");
      
      MgtObjectUrlSort chassisSort = new MgtObjectUrlSort("CHASSIS_ID", "/shelf=");
      
      String this_id = this.osObjectInfo.getStringValue(this.MgtObjectIdKey);
      for (int i = 0; i < objects.size(); i++)
      {
        MgtObject chassisObject = (MgtObject)objects.elementAt(i);
        String chassisNe_Id = chassisObject.getObjectInfo().getStringValue(this.MgtObjectIdKey);
        if (this_id.equalsIgnoreCase(chassisNe_Id)) {
          chassisSort.add(chassisObject);
        }
      }
      return chassisSort.getObjects();
    }
    // Every customer the controller holds is returned with no filtering by shelf, passed through
    // MgtObjNumberIdSort keyed on CUS_ID.
    if (strMgtObjectType.equals("CUSTOMER"))
    {
      objects = this.controler.getMgtObjectByType("CUSTOMER");
      
      MgtObjNumberIdSort cusSort = new MgtObjNumberIdSort("CUS_ID");
      for (int i = 0; i < objects.size(); i++)
      {
        MgtObject cusObject = (MgtObject)objects.elementAt(i);
        cusSort.add(cusObject);
      }
      return cusSort.getObjects();
    }
    // Any other type gives an empty vector, not null.
    return new Vector();
  }
  
  public Vector<String> getChildTypes()
  {
    Vector<String> types = new Vector();
    
    types.add("CHASSIS");
    types.add("CUSTOMER");
    
    return types;
  }
}
