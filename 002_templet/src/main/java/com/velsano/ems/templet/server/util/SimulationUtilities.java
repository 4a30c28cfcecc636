/*
 * Builds a display-ready MibNode for one entry of a table's configuration without contacting a
 * device. getSimulativeNode takes the entry at iIndex and copies its properties and child objects
 * into a new MibNode. It folds the entry's EnumValue rows into one value-to-label map and
 * localizes the label, description, unit and enum labels through the resource bundle. The finished
 * node is appended to osResult.
 */
package com.velsano.ems.templet.server.util;

import com.velsano.ems.templet.util.Utilities;
import com.velsano.nms.platform.cnet.ObjService;
import com.velsano.nms.snmp.util.SnmpTarget;

import java.util.Enumeration;
import java.util.ResourceBundle;
import java.util.Vector;

public class SimulationUtilities
{
  
   
  /**
   * 根据传入的MibNode的配置信息获取MibNode节点信息，不需要访问网络设备
   * 该方法用于页面信息可能需要多语言时使用,主要设置使用资源文件设置多语言
   */
  public static void getSimulativeNode(SnmpTarget stTarget,ResourceBundle rbResource,ObjService osTableInfo,int iIndex,ObjService osResult)
  {
    ObjService osNode = osTableInfo.objectAt("MibNode",iIndex);   //获取第index个MibNode节点
    ObjService osEnmuLable = osNode.objectAt("EnumLabel",0);
    String strPhysicsName = osNode.getStringValue("Physics");          //物理名称
    String strLogicName = osNode.getStringValue("Logic");              //逻辑名称
    
    // An empty logical name falls back to the physical name, and the fallback is also written into
    // the configuration node, so the caller's osTableInfo is changed.
    if(strLogicName.equals(""))
    {
      strLogicName = strPhysicsName;
      osNode.setValue("Logic",strPhysicsName);
    }
    
    ObjService osReturnMibNode = new ObjService("MibNode");
    //拷贝MibNode配置信息
    Utilities.copyPropreties(osNode,osReturnMibNode);
    //防止当获取对象树后,将配置信息也加上
    ObjService osTempNodeInfo = osNode.clone();
    // EnumValue rows are dropped from the clone so they are not copied as separate children; they
    // are merged into a single EnumValue object further down.
    if(osTempNodeInfo.objectSize("EnumValue")>0)
      osTempNodeInfo.remove("EnumValue");
    
    Vector vContainedObject = osTempNodeInfo.getAllContainedObject();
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
    
    //设置当前节点的多语言信息
    String strDescription = osReturnMibNode.getStringValue("Desc");
    osReturnMibNode.setValue("Label",Utilities.getResource(rbResource,strLogicName));
    osReturnMibNode.setValue("Desc",Utilities.getResource(rbResource,strDescription));
    String strUnit = osReturnMibNode.getStringValue("Unit");
    if(!strUnit.equalsIgnoreCase(""))
    {
      String strUnitLanguage=Utilities.getResource(rbResource,strUnit);
      osReturnMibNode.setValue("Unit",strUnitLanguage);
    }
    // Each configured row becomes one key of the EnumValue object: rows {Value "1", Label "up"}
    // and {Value "2", Label "down"} give keys "1" and "2" holding "up" and "down".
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
    //设置枚举类型的多语言信息
    if(osReturnMibNode.rowSize("EnumValue")>0)
    {
      ObjService osEnumValue = osReturnMibNode.objectAt("EnumValue",0);
      Enumeration e = osEnumValue.Keys();
      while (e.hasMoreElements())
      {
        String strValue = (String) e.nextElement();//Value
        String strLabel = osEnumValue.getStringValue(strValue);
        // When the node has an EnumLabel object, each label is first replaced by the entry stored
        // under that label there, and the replaced text is then looked up in the resource bundle.
        if(osEnmuLable!=null)
        {
          strLabel = osEnmuLable.getStringValue(strLabel);
          osEnumValue.setValue(strValue,strLabel);
        }
        osEnumValue.setValue(strValue,Utilities.getResource(rbResource,strLabel));
      }
    }
    //设置Corba接口方法名
    String strCorbaName = osReturnMibNode.getStringValue("Node");
    if(strCorbaName.equals(""))
      osReturnMibNode.setValue("Node",osReturnMibNode.getStringValue("Logic"));
    osResult.addContainedObject(osReturnMibNode);
  }
  
  
}
