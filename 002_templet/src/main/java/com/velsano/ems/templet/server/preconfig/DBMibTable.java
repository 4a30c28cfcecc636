/*
 * Loads a configuration table's description and its MIB nodes from the database when constructed.
 * Init first reads the CONFIG_TABLE_MODEL row into m_hasProperty. It then reads the
 * CONFIG_MIBNODE_MODEL rows, joined with ems_type and ordered by ORDER_NO, and wraps each row in a
 * DBMibNode. Nodes keep load order in m_vetMibNodes. Both the index list and the physics map store
 * positions in that vector, so any change to its order or contents breaks those lookups.
 * getConfigData fetches a network element's data rows, and getvetMibNodes(version) filters nodes
 * through a version judge class.
 */
package com.velsano.ems.templet.server.preconfig;

import com.velsano.common.logging.LogFactory;
import com.velsano.common.logging.Logger;
import com.velsano.ems.templet.util.newDBOperator;
import com.velsano.nms.platform.cnet.ObjService;

import java.util.Hashtable;
import java.util.Vector;

/**
 * <p>Description: 用于表示表结构</p>
 */

public class DBMibTable
{
    private String m_CONFIG_TABLE_NAME = "";
    private Hashtable m_hasProperty = new Hashtable();
    private Vector m_vetMibNodes = new Vector();
    /**
     * Holds Integer positions into m_vetMibNodes, not the nodes themselves.
     */
    private Vector m_vetIndexMibNodes = new Vector();
    /**
     * Maps physical name to position; a repeated name keeps the position of the last node loaded.
     */
    private Hashtable m_hasRelations = new Hashtable();
    
    /**
     * 构造方法,初始化对象
     * @param CONFIG_TABLE_NAME 属性表名称
     */
    public DBMibTable(String CONFIG_TABLE_NAME)
    {
        m_CONFIG_TABLE_NAME = CONFIG_TABLE_NAME;
        Init();
    }
    
    /**
     * 构造方法,根据EMS类型和表的物理名称查找属性表
     * @param EMS_TYPE_ID EMS类型ID
     * @param Physics_Table_Name 表的物理名称
     */
    public DBMibTable(String EMS_TYPE_ID, String Physics_Table_Name)
    {
        // The table name is resolved before Init, and Init's queries use the resolved name.
        m_CONFIG_TABLE_NAME = getCONFIGNE_TABLE_NAME(EMS_TYPE_ID, Physics_Table_Name);
        Init();
    }
    
    /**
     * 转义SQL字符串常量中的单引号
     * @param value String
     * @return String
     */
    private static String escapeSql(String value)
    {
        // Doubles single quotes so a value can sit inside a '...' SQL literal, so a'b becomes
        // a''b; null passes through unchanged.
        return value == null ? null : value.replace("'", "''");
    }
    
    /**
     * 取得CONFIG_TABLE_NAME
     * @param String EMS_TYPE_ID
     * @param String Physics_Table_Name
     * @return String
     */
    private static String getCONFIGNE_TABLE_NAME(String EMS_TYPE_ID, String Physics_Table_Name)
    {
        String strCONFIG_TABLE_NAME = "";
        String mySql = "SELECT CONFIG_TABLE_NAME FROM CONFIG_TABLE_MODEL "+
                       "WHERE EMS_TYPE_ID='"+ escapeSql(EMS_TYPE_ID) + "' and MIB_TABLE_NAME='" + escapeSql(Physics_Table_Name) + "'";
        try
        {
            newDBOperator dbOperator = new newDBOperator();
            // On any exception the error is logged and the empty initial name is returned.
            strCONFIG_TABLE_NAME = dbOperator.executeQueryOneField(mySql, "CONFIG_TABLE_NAME");
        }
        catch (Exception e)
        {
             Logger logger = LogFactory.getLogger("NETemplet");
             logger.error(e);
        }
        return strCONFIG_TABLE_NAME;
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
     * 返回当前表下的所有属性点信息的动态数组,含版本过滤信息
     * @param version String
     * @return Vector
     */
    public Vector getvetMibNodes(String version)
    {
    	Vector mibNodes = new Vector();
        for(int i = 0;i < m_vetMibNodes.size();i++)
        {
        	DBMibNode mibnode = ((DBMibNode)m_vetMibNodes.get(i));
        	//属性点对应的软件版本信息
            String softwareVer = mibnode.getProperty("SOFTWARE_VER");
            //ENU获取版本对照转换类的路径名称
            String VER_JUDGE_CLASS = mibnode.getProperty("VER_JUDGE_CLASS");
				
            MibNodeVersionJudge mibNodeVersionJudge = null;
            // A missing or empty judge class falls back to DefaultMibNodeVerJudge, so the check
            // below always passes. A judge is created for each node.
            if ( VER_JUDGE_CLASS == null || VER_JUDGE_CLASS.equals("") ) {
                VER_JUDGE_CLASS = "com.velsano.ems.templet.server.preconfig.DefaultMibNodeVerJudge";
            }
            if ( VER_JUDGE_CLASS != null && ! VER_JUDGE_CLASS.equals(""))
            {
                try
                {
                    //ENU创建版本对照转换类的实例
                	Class urlClass = Class.forName(VER_JUDGE_CLASS);
                    Object obj = urlClass.newInstance();
                    mibNodeVersionJudge = (MibNodeVersionJudge)obj;
                }
                catch (Exception e)
                {
                     // If the judge cannot be created, it stays null and the node is kept without
                     // a version check.
                     Logger logger = LogFactory.getLogger("NETemplet");
                     logger.error(e);
                }
            } 
            
            if(mibNodeVersionJudge != null)
            {
            	// Arguments are the requested version first, then the node's SOFTWARE_VER.
            	if(mibNodeVersionJudge.verJudge(version, softwareVer))
                {
                	mibNodes.add(mibnode);
                }
            }
            else
            {
            	mibNodes.add(mibnode);
            }
            
        }
        return mibNodes;

    }
    
    /**
     * 返回当前表下的所有属性点信息动态数组
     * @return Vector
     */
    public Vector getvetMibNodes()
    {
        // Returns the internal vector itself; changing it shifts the positions used by the index
        // list and the physics map.
        return m_vetMibNodes;
    }
    
    /**
     * 取得Mib表的静态数据
     * @param URL String
     * @return ObjService
     */
    protected ObjService getConfigData(String URL)
    {
        String strIRCNETNODEID = getNetNodeIDfromURL(URL);
        
        newDBOperator  dbOperator = new newDBOperator();
        // Matches rows whose RS_URL is exactly /ne=<id>, or is the URL or a path below it. For URL
        // "/ne=12/slot=3" this accepts "/ne=12", "/ne=12/slot=3" and "/ne=12/slot=3/port=1", but
        // not "/ne=12/slot=30", because appending '/' to RS_URL makes the LIKE prefix stop at a
        // path boundary.
        String strsql = "select * from " + getCONFIG_TABLE_NAME() + " where(RS_URL='/ne="+ escapeSql(strIRCNETNODEID) +"'"+" or concat(RS_URL,'/') like '" + escapeSql(URL) + "/%')";
        // With no NE id in the URL, no IRCNETNODEID condition is added.
        if(!strIRCNETNODEID.equalsIgnoreCase(""))
        {
            strsql+=" and IRCNETNODEID='"+escapeSql(strIRCNETNODEID)+"'";
        }
        ObjService objResult = dbOperator.executeQueryObjService(strsql);
        return objResult;
    }
        
    /**
     * Appending "/" gives a trailing id a terminator. For "/ne=12/slot=3" the text after "/ne=" is
     * "12/slot=3/", the first "/" is at 2, and the result is "12". For "/ne=/x" the index is 0 and
     * the result is "". A URL without "/ne=" also gives "".
     */
    private String getNetNodeIDfromURL(String URL)
    {
        String strURL = URL + "/";
        int iNE = strURL.indexOf("/ne=");
        if(iNE >= 0)
        {
            strURL = strURL.substring(iNE+4,strURL.length());
            int iEnd = strURL.indexOf("/");
            if(iEnd > 0)
            {
                return strURL.substring(0,iEnd);                
            }
            else
            {
                return "";
            }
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
     * 初始化对象，包括表信息和属性点信息
     */
    private void Init()
    {
        //初始化表信息
        InitMibTable();
        //初始化属性点信息
        InitMibNodes();
    }
    
    /**
     * 初始化表信息
     * @return boolean
     */
    private boolean InitMibTable()
    {
        newDBOperator  dbOperator = new newDBOperator();
        String strsql = "select * from CONFIG_TABLE_MODEL where CONFIG_TABLE_NAME='" + escapeSql(getCONFIG_TABLE_NAME()) + "'";
        ObjService objResult = dbOperator.executeQueryObjService(strsql);
        m_hasProperty.clear();
        //--取出表的静态数据
        int iRowSet = objResult.objectSize("RowSet");
        if(iRowSet > 0)
        {
            ObjService objRow = objResult.objectAt("RowSet",0);
            m_hasProperty = objRow.getCurrentHashtable();
            return true;
        }
        else
        {
            return false;
        }
    }
    
    /**
     * 初始化属性点信息
     * @return boolean
     */
    private boolean InitMibNodes()
    {
        newDBOperator  dbOperator = new newDBOperator();
        String strsql = "SELECT cmm.*,ems_type.VER_JUDGE_CLASS FROM CONFIG_MIBNODE_MODEL cmm,ems_type WHERE ems_type.EMS_TYPE_ID=cmm.EMS_TYPE_ID AND cmm.CONFIG_TABLE_NAME='" + escapeSql(getCONFIG_TABLE_NAME()) + "' order by cmm.ORDER_NO";
        ObjService objResult = dbOperator.executeQueryMibNodeObjService(strsql);
        m_vetMibNodes.clear();
        //--取出表的静态数据
        int iRowSet = objResult.objectSize("MibNode");
        // Each node's position is the vector size right after its add, and both the index list and
        // the physics map record that position.
        for(int i=0;i<iRowSet;i++)
        {
            ObjService objRow = objResult.objectAt("MibNode",i);
            DBMibNode dbMibNode = new DBMibNode(objRow);
            m_vetMibNodes.add(dbMibNode);
            int iIndex = m_vetMibNodes.size() - 1;
            if(dbMibNode.isIndex())
            {
                m_vetIndexMibNodes.add(iIndex);
            }
            m_hasRelations.put(dbMibNode.getPhysics(), iIndex); // PUT 结果应该为空
        }
        return true;
    }
    
    /**
     * 实现属性值覆盖功能,只针对已存在的允许的属性
     * @param PropertyName 属性名
     * @param Value 属性值
     * @return boolean 新值已修改，返回true，否则false
     */     
    public boolean setProperty(String PropertyName, String Value)
    {
        // Only keys already loaded can change. The comparison ignores case, so replacing "ON" with
        // "on" returns false and keeps "ON".
        if(m_hasProperty.containsKey(PropertyName))
        {
            String OldValue = getProperty(PropertyName);
            if(!OldValue.equalsIgnoreCase(Value))
            {
                m_hasProperty.remove(PropertyName);
                m_hasProperty.put(PropertyName, Value);
                return true;
            }
            else
            {
                return false;
            }
        }
        else
        {
            return false;
        }
    }
    
    /**
     * 返回静态属性列表 
     * @return Hashtable
     */
    public Hashtable gethasProperty()
    {
        // Returns the live table, so changes made through setProperty are visible to holders of
        // this reference.
        return m_hasProperty;
    }
    
    /**
     * 返回所有属性点组成的索引属性列表
     * @return Vector
     */
    public Vector getvetIndexMibNodes()
    {
        Vector vetReturn = new Vector();
        for(int i = 0;i < m_vetIndexMibNodes.size();i++)
        {
            // Converts the stored Integer back into a position in m_vetMibNodes.
            int iIndex = Integer.parseInt(m_vetIndexMibNodes.get(i).toString());
            vetReturn.add( (DBMibNode)m_vetMibNodes.get(iIndex) );
        }
        return vetReturn;
    }
    
    /**
     * 取得指定物理名称的属性点
     * @param Physics 物理名称
     * @return DBMibNode
     */
    public DBMibNode getDBMibNodebyPhysics(String Physics)
    {
        // Returns null for a physical name not loaded in InitMibNodes.
        Object objIndex = m_hasRelations.get(Physics);
        if(objIndex != null)
        {
            int iIndex = Integer.parseInt(objIndex.toString());
            DBMibNode dBMibNode = (DBMibNode)m_vetMibNodes.get(iIndex);
            return dBMibNode;
        }
        else
        {
            return null;
        }
    }
    
}
