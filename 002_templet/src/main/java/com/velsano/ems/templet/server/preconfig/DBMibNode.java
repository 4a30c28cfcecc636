/*
 * Holds one MIB node row read from the configuration database. The constructor copies Physics and
 * CONFIG_TABLE_NAME, then init copies the whole row and derives the OID, the index flag, the sync
 * flag and the inside/outside index flags. getProperty reads that copy. toObjService wraps it in a
 * "MibNode" ObjService for SNMP and marks outside index nodes as not accessible.
 */
package com.velsano.ems.templet.server.preconfig;

import com.velsano.nms.platform.cnet.ObjService;

import java.util.Hashtable;

/**
 * <p>Description: 用于表示数据库中配置的MibNode信息,MibNode代表Mib表中一个单独Mib节点</p>
 */

public class DBMibNode
{
    private String m_Physics;
    private Hashtable m_hasProperty = new Hashtable();
    private String m_CONFIG_TABLE_NAME = "";
    
    private boolean m_blnIndex=false;
    private String m_OID="";
    private boolean m_blnInsideIndex = false;
    private boolean m_blnOutsideIndex = false;

    /**
     * Replaced in init by the row's IS_SUPPORT_SYN value.
     */
    private String m_isSupportSyn = "1";  //是否支持同步修改
    
    /**
     * 构造DBMibNode对象
     * @param objRowSet 属性点信息
     */
    public DBMibNode(ObjService objRowSet)
    {
       m_Physics = objRowSet.getStringValue("Physics");
       m_CONFIG_TABLE_NAME = objRowSet.getStringValue("CONFIG_TABLE_NAME");
       init(objRowSet);
    }
    
    /**
     * 初始化DBMibNode对象
     * @param objRowSet 属性点信息
     */
    private void init(ObjService objRowSet)
    {
      // Hashtable.clone is a shallow copy of the row. The OID, IsIndex, IS_SUPPORT_SYN and
      // IndexType keys must be present, or toString on a missing value throws
      // NullPointerException.
      m_hasProperty = (Hashtable)objRowSet.getCurrentHashtable().clone();
      m_OID = m_hasProperty.get("OID").toString();
      if(m_hasProperty.get("IsIndex").toString().equalsIgnoreCase("true"))
      {
         m_blnIndex = true;
      }
      //得到本属性点是否支持同步修改的标识
      m_isSupportSyn = m_hasProperty.get("IS_SUPPORT_SYN").toString();

      // IndexType "1" marks an inside index and "2" an outside one; any other value leaves both
      // flags false.
      if(m_hasProperty.get("IndexType").toString().equalsIgnoreCase("1"))
      {
          m_blnInsideIndex = true;
      }
      if(m_hasProperty.get("IndexType").toString().equalsIgnoreCase("2"))
        {
            m_blnOutsideIndex = true;
        }      
    }

    /**
     * 返回DBMibNode的物理名称
     * @return String
     */
    public String getPhysics()
    {
        return m_Physics;
    }

    /**
     * 取得指定属性的属性值
     * @param PropertyName 属性名
     * @return 属性值,如果不存在则返回空字符串
     */
    public String getProperty(String PropertyName)
    {
        if(m_hasProperty.containsKey(PropertyName))
        {
            String strValue = (String)m_hasProperty.get(PropertyName);
            return strValue;
        }
        else
        {
            return "";
        }
    }

    /**
     * 返回所属表的名称
     * @return String
     */
    public String getCONFIG_TABLE_NAME()
    {
        return m_CONFIG_TABLE_NAME;
    }
    
    /**
     * 是否为索引属性
     * @return boolean
     */
    public boolean isIndex()
    {
        return this.m_blnIndex;       
    }
    
    /**
     *  SNMP标准消息对象的OID
     * @return String
     */
    public String getOID()
    {
        return m_OID;       
    }
    
    /**
     * 取得属性对象的SNMP标准消息对象，用于SNMP交互
     * @return ObjService
     */
    public ObjService toObjService()
    {
        ObjService obj = new ObjService("MibNode");
        obj.setCurrentHashtable(m_hasProperty);
        
        //外部索引设置为不可访问
        if(isIndex() && isOutsideIndex())
        {
            obj.setValue("Access","NOACCESS");
        }
        return obj;
    }
    
    /**
     * 取得是否为内部索引
     * @return
     */
    public boolean isInsideIndex()
    {
        return m_blnInsideIndex;
    }
    
    /**
     * 取得是否为外部索引
     * @return
     */
    public boolean isOutsideIndex()
    {
        return m_blnOutsideIndex;
    }
}
