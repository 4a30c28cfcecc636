/*
 * Shared constants for the EMS framework: setting keys, and a logger and module resource bundle
 * that are created once when the interface is initialized. It also holds SQL templates with #NAME
 * placeholders that callers substitute before running, event names for resource and cache changes,
 * and poll intervals. The remaining constants are the column and attribute names used to read
 * card, chassis, customer and network node data. Classes implement this interface to use these
 * names without qualification.
 */
package com.velsano.ems.platform.util;

import com.velsano.common.logging.LogFactory;
import com.velsano.common.logging.Logger;
import com.velsano.nms.platform.client.ResourceManager;

import java.util.ResourceBundle;

public interface FrameworkConstants
{
  /**
   * Used both as the logger name and as the module key for the resource bundle below.
   */
  public static final String G_KEY = "EMS_FWK";
  public static final String Profile = "Profile";
  public static final String RCCMDClass = "RCCMDClass";
  public static final String RCCMDLine = "RCCMDLine";

  /**
   * Created once at interface initialization and shared, as fwk, by every implementing class.
   */
  public static final Logger fwk = LogFactory.getLogger(FrameworkConstants.G_KEY);

  /**
   * Looked up once from ResourceManager when the interface is initialized and then shared by all
   * implementers.
   */
  public static final ResourceBundle moduleRB = ResourceManager.
      getModuleRB(FrameworkConstants.G_KEY);

  /**
   * Each value is the key string itself, not a class name.
   */
  public static final String KEY_SLOT_MGT_PANEL_CLASS = "SLOT_MGT_PANEL_CLASS";
  public static final String KEY_MODULE_SELECT_PANEL_CLASS =
      "MODULE_SELECT_PANEL_CLASS";

  // 加载网元上的所有单板信息(逻辑单板和远端单板)
  public static final String LOAD_NODE_CARDS =
      "SELECT CARD.*,CARD_TYPE.*  FROM CARD,CARD_TYPE WHERE CARD.CARD_TYPE_ID = CARD_TYPE.CARD_TYPE_ID AND CARD.IRCNETNODEID = #IRCNETNODEID AND CARD.NETYPE_ID = CARD_TYPE.NETYPE_ID ";

  //底盘
  public static final String LOAD_NODE_CHASSIS =
      "SELECT CHASSIS.* ,CHASSIS_TYPE.* FROM CHASSIS,CHASSIS_TYPE WHERE CHASSIS.CHASSIS_TYPE_ID = CHASSIS_TYPE.CHASSIS_TYPE_ID AND CHASSIS.IRCNETNODEID = #IRCNETNODEID";

  //资源信息
  public static final String LOAD_RESOURCE_CUSTOMER =
      "SELECT RS_MGT.*, RS_CUSTOMER.* FROM RS_CUSTOMER,RS_MGT WHERE RS_CUSTOMER.CUS_ID = RS_MGT.CUS_ID AND RS_MGT.RS_TYPE = #RS_TYPE AND left( RS_MGT.RS_REAL_URL,LENGTH('#RS_REAL_URL')) = '#RS_REAL_URL'  ORDER BY RS_CUSTOMER.CUS_ID ASC ";

  // 根据单板URL加载该单板的信息(逻辑单板和远端单板)
  public static final String LOAD_CARD_BY_URL =
                      "SELECT CARD.*,CARD_TYPE.*  FROM CARD,CARD_TYPE WHERE CARD.CARD_TYPE_ID = CARD_TYPE.CARD_TYPE_ID AND CARD.CARD_ID = '#CARD_ID' AND CARD.NETYPE_ID = CARD_TYPE.NETYPE_ID ";


  // 资源的增删及状态变化
  public static final String RS_ADD = "RS_ADD";
  /**
   * Each event name's value equals its constant name. Inside MgtObjectModelUtil, int fields named
   * RS_ONLINE and RS_OFFLINE hide these String constants.
   */
  public static final String RS_REMOVE = "RS_REMOVE";
  public static final String RS_ONLINE = "RS_ONLINE";
  public static final String RS_OFFLINE = "RS_OFFLINE";
  public static final String RS_CHANGE_OFFLINE2ONLINE_TYPE = "RS_CHANGE_OFFLINE2ONLINE_TYPE";
  public static final String RS_CHANGE_ONLINE2ONLINE_TYPE = "RS_CHANGE_ONLINE2ONLINE_TYPE";

  // 配置信息缓存事件
  public static final String CONFIG_CACHE_EVENT = "CONFIG_CACHE_EVENT";
  /**
   * Cache event kinds that go with CONFIG_CACHE_EVENT above.
   */
  public static final String CONFIG_CACHE_ADD = "CONFIG_CACHE_ADD";
  public static final String CONFIG_CACHE_TIMEOUT = "CONFIG_CACHE_TIMEOUT";
  public static final String CONFIG_CACHE_CLEAR = "CONFIG_CACHE_CLEAR";

  public static final String NODE_POLL = "NODE_POLL";
  /**
   * The int product 15000 is widened to long; CONTEXT_POLL_INTERVAL below works the same way and
   * gives 10000.
   */
  public static final long NODE_POLL_INTERVAL = 15 * 1000;
  public static final long  CONTEXT_POLL_INTERVAL = 10 * 1000;;

  // 网元实时可以信息包含的参数：PARAM_IPAddress, PARAM_NetNodeID, PARAM_NEType
  public static final String PARAM_NEType = "NEType";
  /**
   * Synchronizer.getNodeInfo reads the node ID from its parameters under this key.
   */
  public static final String PARAM_NetNodeID = "NetNodeID";
  public static final String PARAM_IPAddress = "IPAddress";

//-----------------------另外的一些全局常量定义
///////////////////////下面的被用到，请不要随便改更变量值////////////////////////////////////////////////
   public static final String RS_REAL_URL = "RS_REAL_URL";
   public static final String RS_CUSTOMER = "RS_CUSTOMER";
   public static final String CUS_ID = "CUS_ID";
   /**
    * getMgtObjectNodeId uses CUS_ID as the identifier of customer objects.
    */
   public static final String CUS_NAME = "CUS_NAME";

   /**
    * Also the class name that Synchronizer.loadCardByUrl gives to card rows, and one of the names
    * upperCaseMgtObjectClsName recognizes.
    */
   public static final String CARD = "CARD";
   /**
    * Holds the card URL, which CardMgtObjectUrlSort parses after "/slot=" and getRemoteModule
    * compares through ResourceUrlParser.isChildModule.
    */
   public static final String CARD_ID = "CARD_ID";
   public static final String COT_LOCATION = "COT_LOCATION";//逻辑单板或远端单板的物理slot位置
   /**
    * CARD_ISPINGOK, ISEXISTS and ISPINGOK all hold "ISPINGOK", so they name one attribute.
    */
   public static final String CARD_ISPINGOK = "ISPINGOK";
   public static final String CARD_NAME = "CARD_NAME";
   /**
    * LAYER and LAYERINDEX are the second and third sort keys in CardMgtObjectUrlSort and must
    * parse as long.
    */
   public static final String LAYER = "LAYER";
   public static final String LAYERINDEX = "LAYERINDEX";
   //逻辑单板
   public static final String IS_LOCAL = "IS_LOCAL";
   //单板模块的类型ID, 从 EMS_TEMPLET_MIB TABLE 中来查它的具体类型描述
   public static final String TYPE_ID_IN_MIB = "TYPE_ID_IN_MIB";
   public static final String TYPE_IN_MIB = "TYPE_IN_MIB";


   /**
    * One of the class names that upperCaseMgtObjectClsName normalizes.
    */
   public static final String CHASSIS = "CHASSIS";
   /**
    * Used as the chassis identifier in getMgtObjectNodeId and as the match key in getChassisCards.
    */
   public static final String CHASSIS_ID = "CHASSIS_ID";
   public static final String CHASSIS_NAME = "CHASSIS_NAME";//底盘的名字
   public static final String CHASSIS_TYPE_ID = "CHASSIS_TYPE_ID";//对应底盘的类型ID，从 EMS_TEMPLET_MIB TABLE 中来查它的具体类型
   public static final String CHASSIS_INDEX = "CHASSIS_INDEX";
   /**
    * The constant name differs from its value, which is the column name "TEMPERATURE".
    */
   public static final String CHASSIS_TEMPERATURE = "TEMPERATURE";

   public static final String ISEXISTS = "ISPINGOK";

   /**
    * Lower case, because getNodeInfo uses it as the table name in its Tables object and the table
    * prefix in the WHERE clause.
    */
   public static final String rcnetnode = "rcnetnode";
   public static final String IRCNETNODEID = "IRCNETNODEID";
   public static final String PURPOSE_ID = "PURPOSE_ID";
   public static final String iRCNETypeID = "iRCNETypeID"; //对应 EMS_TEMPLET_MIB TABLE 中的 TYPE_ID
   public static final String FRIENDLY_NAME = "FRIENDLY_NAME";//节点名
   public static final String HOSTNAME = "HOSTNAME";
   /**
    * getMgtObjectNodeId reads shelves with the literal "ipaddress", not this constant.
    */
   public static final String IPADDRESS = "IPADDRESS";
   public static final String SUBNET_MASK = "SUBNET_MASK";
   public static final String ISTATUS = "ISTATUS";
   public static final String ACK_STATUS = "ACK_STATUS";
   public static final String ISPINGOK = "ISPINGOK";
   public static final String READCOM = "READCOM";
   public static final String WRITECOM = "WRITECOM";
   public static final String RETRY = "RETRY";
   public static final String TIMEOUT = "TIMEOUT";
   public static final String PORT = "PORT";
   public static final String VERS = "VERS";
   public static final String V3 = "V3";
   public static final String SOFTWARE_VER = "SOFTWARE_VER";
   public static final String HARDWARE_VER = "HARDWARE_VER";
   public static final String CREATE_TIME = "CREATE_TIME";
   public static final String POLL_ENABLED = "POLL_ENABLED";
   public static final String POLL_INTERVAL = "POLL_INTERVAL";
   public static final String POLL_PROTOCOL = "POLL_PROTOCOL";
   public static final String IDENTIFIER = "IDENTIFIER";
   public static final String IDENTIFIER_VALUE = "IDENTIFIER_VALUE";
   public static final String ASSOCIATED_DEVICE = "ASSOCIATED_DEVICE";
   public static final String IS_PM_RUNNING = "IS_PM_RUNNING";
   public static final String KEEPALIVE_ADMIN = "KEEPALIVE_ADMIN";//是否启用保活，0- 停止， 1- 启动
   public static final String KEEPALIVE_INTERVAL = "KEEPALIVE_INTERVAL";
   public static final String KEEPALIVE_LASTTIME = "KEEPALIVE_LASTTIME";
   public static final String MANAGED_MODE = "MANAGED_MODE";
   public static final String MANAGED_URL = "MANAGED_URL";
   public static final String SERIAL = "SERIAL";
   public static final String PROJECT = "PROJECT";
   public static final String STATION = "STATION";
   public static final String ROOM = "ROOM";
   public static final String SHELF = "SHELF";
   public static final String PROVIDER = "PROVIDER";
   public static final String INTEGRATOR = "INTEGRATOR";
   public static final String SYN_STATUS = "SYN_STATUS";
   public static final String SYN_TIMES = "SYN_TIMES";
   public static final String LAST_SYN_TIME = "LAST_SYN_TIME";


   /**
    * VLAN and uplink attribute names; each value matches its constant name.
    */
   public static final String MGT_VLAN = "MGT_VLAN";
   public static final String USER_VLAN = "USER_VLAN";
   public static final String OUTER_VLAN_ID = "OUTER_VLAN_ID";
   public static final String UPLINK_SW = "UPLINK_SW";
   public static final String UPLINK_PORT = "UPLINK_PORT";
   public static final String UPLINK_CIRCUIT = "UPLINK_CIRCUIT";

}
