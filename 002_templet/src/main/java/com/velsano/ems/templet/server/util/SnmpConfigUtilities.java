/*
 * Builds a MibNode description for one entry of a table's configuration by looking the node up in
 * the MIB loaded for an SnmpTarget and merging in the configured properties. getSnmpNode resolves
 * the node name and calls one of two name lookups, both of which end in the MibNode-to-ObjService
 * converter. It then adds the configured children, localized texts and enum labels before
 * appending the node to osResult. A node that cannot be found is reported through ErrCode and
 * ErrDesc on osResult rather than by an exception.
 */
package com.velsano.ems.templet.server.util;

import com.velsano.ems.templet.util.DumpUtil;
import com.velsano.ems.templet.util.Utilities;
import com.velsano.nms.platform.cnet.ObjService;
import com.velsano.nms.snmp.mibs.LeafSyntax;
import com.velsano.nms.snmp.mibs.MibNode;
import com.velsano.nms.snmp.mibs.MibOperations;
import com.velsano.nms.snmp.util.SnmpTarget;

import java.util.Enumeration;
import java.util.ResourceBundle;
import java.util.Vector;

public class SnmpConfigUtilities
{
 
  /**
   * 根据传入的MibNode的配置信息及Mib文件获取MibNode节点信息
   */
  public static void getSnmpNode(SnmpTarget stTarget,ResourceBundle rbResource,ObjService osTableInfo,int iIndex,ObjService osResult)
  {
    ObjService osNode = osTableInfo.objectAt("MibNode",iIndex);   //获取第index个MibNode节点
    ObjService osEnmuLable = osNode.objectAt("EnumLabel",0);
    String strTableType = osTableInfo.getStringValue("Type");          //表的类型
    String strParentName = osTableInfo.getStringValue("MibTableName"); //表的Mib名称
    // The table's MIB name comes from MibTableName and falls back to TableName; it is used only
    // for Table-type lookups.
    if(strParentName.equals(""))
      strParentName = osTableInfo.getStringValue("TableName");
    String strPhysicsName = osNode.getStringValue("Physics");          //物理名称
    String strInstance = "";                                          
     
    // For a List table the physical name carries an instance suffix after its first dot:
    // "portName.1.2" gives the node name "portName" and the instance "1.2". Without a dot the name
    // is used whole and the instance stays empty.
    if(strTableType.equalsIgnoreCase("List"))
    {
      int pos = strPhysicsName.indexOf('.');
      if(pos>=0)
      {
        strInstance = strPhysicsName.substring(pos+1,strPhysicsName.length());
        strPhysicsName = strPhysicsName.substring(0,pos);
      }
    }
    
    String strLogicName = osNode.getStringValue("Logic");              //逻辑名称
    
    // The logical name defaults to the node name after any instance suffix has been stripped, and
    // it is written back into the configuration node.
    if(strLogicName.equals(""))
      osNode.setValue("Logic",strLogicName = strPhysicsName);
    ObjService osReturnMibNode=null;
    // Only a Table-type entry with a known table name is searched among that table's columns;
    // every other case searches the whole MIB by name.
    if(strTableType.equalsIgnoreCase("Table") && !strParentName.equals(""))
    {
      //获取MibFile中MibNode的信息
      osReturnMibNode = getMibNode(stTarget,strPhysicsName,strParentName);
    }
    else
    {
      //获取MibFile中MibNode的信息
      osReturnMibNode = getMibNode(stTarget,strPhysicsName);
    }
      
    
    // A failed lookup sets ErrCode to "1" and appends a message to any ErrDesc already present, so
    // several missing nodes in one request accumulate in one text; nothing is added to osResult.
    if(osReturnMibNode==null)
    {
        osResult.setValue("ErrCode","1");
        String strErrdesc = osResult.getStringValue("ErrDesc");
        strErrdesc = strErrdesc + "Can not found MibNode "+strPhysicsName+" In MibFiles. ";
        osResult.setValue("ErrDesc",strErrdesc);
        return;
    }
    if(strTableType.equalsIgnoreCase("List"))  //表是列表的形式
      osReturnMibNode.setValue("Instance",strInstance); //设置Instance的值，以备使用
    //拷贝存放于MibFile文件中获取到的MibNode配置信息
    Utilities.copyPropreties(osNode,osReturnMibNode);
    //防止当获取对象树后,将配置信息也加上
    ObjService osTempNodeInfo = osNode.clone();
    // As in the simulated path, EnumValue rows are left out of the child copy. They are merged
    // below into the MIB's own EnumValue object, or into a new one when the MIB node is not
    // enumerated.
    if(osTempNodeInfo.objectSize("EnumValue")>0)
      osTempNodeInfo.remove("EnumValue");
    
    Vector vContainedObject = osTempNodeInfo.getAllContainedObject();//get all containedObject
    if (vContainedObject != null)
    {
      for (int i=0; i<vContainedObject.size();i++)
      {
        //表示以objService为key的column hashtable.
       Vector vChildren = (Vector)vContainedObject.get(i);
       for(int k=0;k<vChildren.size();k++)
       {
         ObjService osChild = (ObjService)vChildren.get(k);
         osReturnMibNode.addContainedObject(osChild);
       }
      }
    }
    
    String strDescription = osReturnMibNode.getStringValue("Desc");
    osReturnMibNode.setValue("Label",Utilities.getResource(rbResource,strLogicName));
    osReturnMibNode.setValue("Desc",Utilities.getResource(rbResource,strDescription));
    String strUnit = osReturnMibNode.getStringValue("Unit");
    if(!strUnit.equalsIgnoreCase(""))
    {
      String strUnitLanguage=Utilities.getResource(rbResource,strUnit);
      osReturnMibNode.setValue("Unit",strUnitLanguage);
    }
    if(osNode.rowSize("EnumValue")>0)
    {
      ObjService osEnumValue = osReturnMibNode.objectAt("EnumValue",0);
      if(osEnumValue==null)
      {
        osEnumValue = new ObjService("EnumValue");
        osReturnMibNode.addContainedObject(osEnumValue);
      }
      for(int k=0;k<osNode.rowSize("EnumValue");k++)
      {
        ObjService osTempEnumValue = osNode.objectAt("EnumValue",k);
        osEnumValue.setValue(osTempEnumValue.getStringValue("Value"),osTempEnumValue.getStringValue("Label"));
      }
    }
    //设置多语言的属性值
    if(osReturnMibNode.rowSize("EnumValue")>0)
    {
      ObjService osEnumValue = osReturnMibNode.objectAt("EnumValue",0);
      Enumeration e = osEnumValue.Keys();
      while (e.hasMoreElements())
      {
        String strValue = (String) e.nextElement();//Value
        String strLabel = osEnumValue.getStringValue(strValue);
        // Labels are first remapped through the configured EnumLabel object, if there is one, and
        // then localized; this applies to MIB enum labels and configured ones alike.
        if(osEnmuLable!=null)
        {
          strLabel = osEnmuLable.getStringValue(strLabel);
          osEnumValue.setValue(strValue,strLabel);
        }
        osEnumValue.setValue(strValue,Utilities.getResource(rbResource,strLabel));
      }
    }
    String strCorbaName = osReturnMibNode.getStringValue("Node");
    if(strCorbaName.equals(""))
      osReturnMibNode.setValue("Node",osReturnMibNode.getStringValue("Logic"));
    osResult.addContainedObject(osReturnMibNode);
  }
  
  //从MibFile文件中查MibNode节点信息
  private static ObjService getMibNode(SnmpTarget stTarget,String strNodeName){
    try{
      DumpUtil.debug("--------->>>> getMibNode["+strNodeName+"].");
      MibOperations moOperations = stTarget.getMibOperations();
      MibNode mnNode = moOperations.getMibNode(strNodeName);
      if(mnNode==null)
      {
        DumpUtil.debug("Can not find MibNode, Node name is ["+strNodeName+"].");
        return null;
      }
      return getMibNode(mnNode);
    }catch (Exception e){
      DumpUtil.debug(e);
    }
    return null;
  }
  
  //从MibFile文件中查表tableName下的MibNode节点信息
  private static ObjService getMibNode(SnmpTarget snmp,String nodeName,String tableName){
    try{
      MibOperations moOperations = snmp.getMibOperations();
      MibNode mnTableNode = moOperations.getMibNode(tableName);
      if(mnTableNode==null)
      {
        DumpUtil.debug("Can not find MibNode, Node name is ["+tableName+"].");
        return null;
      }
      MibNode mnEntryNode = mnTableNode.getChild(1);             //Table Entry OID
      Vector childNodeList = mnEntryNode.getAllChildren();      //所有属性节点
      for(int i=0;i<childNodeList.size();i++)
      {
        MibNode mnChildNode = (MibNode)childNodeList.get(i);
        if(mnChildNode.getLabel().equals(nodeName))
        {
          return getMibNode(mnChildNode);
        }
      }
      DumpUtil.debug("Can not find MibNode ["+nodeName+"]" +
          " in the table ["+tableName+"].");
      return null;
    }catch (Exception e){
      DumpUtil.debug(e);
    }
    return null;
  }
  
  /**
   * 根据传入的MibNode节点信息返回一个ObjService对象
   * 包含原有的Mib文件中所有有关MibNode的信息
   */
  private static ObjService  getMibNode(MibNode mnNode) 
  {
    // Converts a MIB node into a flat MibNode ObjService. Access and syntax codes become the
    // labels below: an access code not listed leaves Access unset, and an unlisted type gives
    // TypeString "UNKNOWN". OID, status, bounds, the enum map and the default are copied
    // alongside.
    ObjService osNode = new ObjService("MibNode");
    int iAccess = 0;
    LeafSyntax lsSyntax=null;
    
    iAccess=mnNode.getAccess();                  //get Access
    lsSyntax=mnNode.getSyntax();                 //get Syntax   
    //获取MibNode的访问属性
    if(iAccess==0)
        osNode.setValue("Access","NOACCESS");
    else if(iAccess==43690)
        osNode.setValue("Access","RONLY");
    else if(iAccess==43706)
        osNode.setValue("Access","RWRITE");
    else if(iAccess==43691)  
        osNode.setValue("Access","WONLY");
    else if(iAccess==43708)      
        osNode.setValue("Access","RCREATE");
    else if(iAccess==1)
        osNode.setValue("Access","ACCESSFORNOTIFY");
    //获取MibNode的类型
    byte btType = lsSyntax.getType();
    String strType =null;
    //通过Mib文件中属性类型
    //与程序中定义的界面的属性类型进行反向匹配
    if(btType==2)
      strType ="INTEGER";
    else if(btType==4)
      strType ="STRING";
    else if(btType==6)
      strType ="OBJID";
    else if(btType==5)
      strType ="NULLOBJ";
    else if(btType==64)
      strType ="IPADDRESS";
    else if(btType==3)
      strType ="BITSTRING";
    else if(btType==65)
      strType ="COUNTER";
    else if(btType==66)
      strType ="GAUGE";
    else if(btType==66)
      strType ="UNSIGNED32";
    else if(btType==67)
      strType ="TIMETICKS";
    else if(btType==68)
      strType ="OPAQUE";
    else if(btType==69)
      strType ="NSAP";
    else if(btType==70)
      strType ="COUNTER64";
    else if(btType==71)
      strType ="UINTEGER32";
    else
     strType ="UNKNOWN";
    //设置MibNode的属性
    osNode.setValue("TypeString",strType);                                  //Type
    osNode.setValue("IsIndex",mnNode.isIndex()?"true":"false");   //IsIndex
    osNode.setValue("OID",mnNode.getNumberedOIDString());         //OIDValue
    osNode.setValue("Status",mnNode.getStatus());                 //Status
    osNode.setValue("Syntax",lsSyntax.getEquivname());            //type
    osNode.setValue("SyntaxName",lsSyntax.toString());            //syntax
    osNode.setLongValue("Max",lsSyntax.getMax());
    osNode.setLongValue("Min",lsSyntax.getMin());
    //获取枚举类型的属性
    if(lsSyntax.isEnumerated())                       //get Syntax Enumerated
    {
      // Labels and numeric values are paired by position, with each value written in decimal as
      // the key: labels {"up","down"} with values {1,2} give "1" holding "up" and "2" holding
      // "down".
      String[] strLabels = lsSyntax.getEnumlabels();  //get Syntax Labels
      int[] strValues = lsSyntax.getEnumint();        //get Syntax values
      ObjService osEnumValue = null;
      osEnumValue = new ObjService("EnumValue");
      for(int i=0;i<strLabels.length;i++)
      {
        osEnumValue.setValue(String.valueOf(strValues[i]),strLabels[i]);
      }
      osNode.addContainedObject(osEnumValue);
    }
    //获取MibNode默认值
    String strDefault = mnNode.getDefval();
    if(strDefault==null)
      strDefault="";
    // For an enumerated syntax, a default given as a label becomes its number through a
    // case-insensitive match, so "DOWN" with the pairs above becomes "2"; if no label matches,
    // Default is left unset. A non-enumerated default is stored as written, and an empty default
    // is not stored.
    if(!strDefault.equals("")&&lsSyntax.isEnumerated())//Match the labels and values
    {
      String[] strLabels = lsSyntax.getEnumlabels();  //get Syntax Labels
      int[] strValues = lsSyntax.getEnumint();        //get Syntax values
      for(int i=0;i<strLabels.length;i++)
      {
        if(strDefault.equalsIgnoreCase(strLabels[i]))
        {
          osNode.setValue("Default",""+strValues[i]);
          break;
        }
      }
    }
    else
    {
      if(!strDefault.equals(""))
        osNode.setValue("Default",strDefault);
    }
    //获取父节点的名称
    String strParent = mnNode.getParent();
    // ParentName is set only when the MIB reports a non-empty parent name.
    if(!strParent.equals(""))
    {
      osNode.setValue("ParentName",strParent);
    }
    return  osNode;
  }
}
