/*
 * Static helpers for device setup. existRowData asks the database for a node already stored at a
 * given node, layer and location index. The device lookups map a type through the DEVICE_CONFIG
 * XML file to a per-type XML file and read one value from it, parsing both files again on every
 * call. The SNMP helpers read one row, write one column or read a whole table through
 * SnmpUtilities, using the OPTION map and ConfigFile taken from a CommandContext. DEVICE_CONFIG
 * starts null, and initParameters reads whatever path it holds at call time.
 */
package com.velsano.ems.platform.client.util;

import com.velsano.ems.templet.client.util.SnmpUtilities;
import com.velsano.ems.templet.util.XmlFile;
import com.velsano.ems.viewWork.command.CommandContext;
import com.velsano.nms.platform.client.LogManager;
import com.velsano.nms.platform.client.Logger;
import com.velsano.nms.platform.client.Poster;
import com.velsano.nms.platform.client.SilentDBOperator;
import com.velsano.nms.platform.client.view.MainFrame;
import com.velsano.nms.platform.cnet.ObjService;
import com.velsano.nms.util.ServerUtilities;

import java.awt.Window;
import java.util.Hashtable;

public class TreeUtilities {

    // 日志对象
    protected static Logger m_Logger = LogManager.getLogger("Config");
    
    /** 定义的常量，指向DeviceConfig类型配置文件*/
    public static String DEVICE_CONFIG = null;

    
    /**
     * 判断设备是否在数据库中已经存在
     *
     * @param tableName
     *            String:表
     * @param data
     *            ObjService:数据
     * @return String
     */
    public static String existRowData(String tableName, ObjService data) {

        // 根据条件查询是否存在相应配置信息
        ObjService log = new ObjService("rcsyslog");
        log.setValue("strOperation", "ADD_REMOTE_DATA");

        // The query bundles the columns to return (only NODENAME), the caller's data row and the
        // table name, plus the Condition string built below.
        ObjService condition = new ObjService("");
        ObjService tables = new ObjService("Tables");
        tables.setValue(tableName, "");
        ObjService columns = new ObjService("Columns");
        columns.setValue("NODENAME", "");
        condition.addContainedObject(columns);
        condition.addContainedObject(data);
        condition.addContainedObject(tables);

        // For iRCNetNodeID 7, LAYERINDEX 1 and LOCINDEX 3, the condition becomes "  iRCNetNodeID=7
        // AND LAYERINDEX=1 AND LOCINDEX=3", with values inserted unquoted.
        String cond1 = "  iRCNetNodeID=" + data.getStringValue("iRCNetNodeID");
        cond1 = cond1 + " AND LAYERINDEX=" + data.getStringValue("LAYERINDEX");
        cond1 = cond1 + " AND LOCINDEX=" + data.getStringValue("LOCINDEX");
        condition.setValue("Condition", cond1);

        ObjService dataValue = null;
        if (SilentDBOperator.query(condition) != null) {
            dataValue = SilentDBOperator.query(condition);

            // Flag 0 is logged whenever the query returns a result, even one with no rows, and
            // flag 1 only when it returns null. The method returns NODENAME of the first row, or
            // null.
            log.setValue("shSuccessFlag", "0");
            m_Logger.log(log);
            if (dataValue.objectSize("RowObj") == 0) // 没有查询到数据 返回null
            {
                return null;
            }
            return dataValue.objectAt("RowObj", 0).getStringValue("NODENAME");
        }
        else {
            log.setValue("shSuccessFlag", "1");
            m_Logger.log(log);
            return null;
        }
    }
    
    /**
     * 读取对应设备类型的参数，并返回该参数的配置文件信息
     * 
     * @param type
     *            设备类型
     * @return String
     */
    public static String getDevicePanelClass(String type) {
        String panelClass = "";
        // Returns null when the config cannot be read or the type is unlisted; otherwise it reads
        // Value from the PanelClass entry. The image and default-name lookups below follow the
        // same pattern with NormalNode, DefaultName and ErrorNode.
        ObjService shelfView = initParameters(type);
        if (shelfView == null) {
            return null;
        }
        
        panelClass = shelfView.objectAt("PanelClass", 0).getStringValue("Value");

        return panelClass;
    }

    /*
     * 获取该类型设备的正常图标
     */
    public static String getDeviceNormalImage(String type) {
        String normalImage = "";
        ObjService shelfView = initParameters(type);
        if (shelfView == null) {
            return null;
        }
        
        normalImage = shelfView.objectAt("NormalNode", 0).getStringValue("Value");;
        return normalImage;
    }

    /**
     * 获取该类型设备的默认名称
     * @param type
     * @return
     */
    public static String getDefaultName(String type) {
    	String defaultName = "";
        ObjService shelfView = initParameters(type);
        if (shelfView == null) {
            return null;
        }
        
        defaultName = shelfView.objectAt("DefaultName", 0).getStringValue("Value");;
        return defaultName;
	}
    
    /*
     * 获取该类型设备的错误图标
     */
    public static String getDeviceErrorImage(String type) {
        String errorImage = "";
        ObjService shelfView = initParameters(type);
        if (shelfView == null) {
            return null;
        }
        
        errorImage = shelfView.objectAt("ErrorNode", 0).getStringValue("Value");
        return errorImage;
    }
    
    /**
     * 获取该类型下说需要的默认参数
     * 
     * @param type
     * @return
     */
    public static ObjService initParameters(String type) {

        // The active window is needed only as the parent of the error dialog shown when the config
        // file cannot be parsed.
        Window window = MainFrame.getInstance().getActivatedWindow(); 
        // 1.读取设备参数文件
        ObjService DeviceConfig = XmlFile.getXmlFile(DEVICE_CONFIG);
        if (DeviceConfig == null) {
            Poster.info(window, "Parse DeviceType.xml File " + DEVICE_CONFIG + " Error.");
            return null;
        }
        
        // 2.遍历该文件，获取该类型设备对应的参数信息，获取路径名称
        String shelfView = null;
        ObjService shelfViewObj = null;
        // Types match case-insensitively and the first match wins. Its value is the path of the
        // per-type file, which is parsed and returned, possibly as null. With no match, null is
        // returned.
        for (int i = 0; i < DeviceConfig.objectSize("property"); i++) {
            new ObjService();
            ObjService property = DeviceConfig.objectAt("property", i);
            String typeValue = property.getStringValue("name");
            if (type.equalsIgnoreCase(typeValue)) {
                shelfView = property.getStringValue("value");
                shelfViewObj = XmlFile.getXmlFile(shelfView);
                return shelfViewObj;
            }
        }
        return shelfViewObj;
    
    }

    public static ObjService snmpGetTableRow(CommandContext m_commContext, String tableName,
            String instance) {
        // Parameters start from the context's OPTION map, and then ConfigFile, TableName and
        // Instance are set on top.
        Hashtable option = (Hashtable) m_commContext.get("OPTION");
        String configfile = (String) m_commContext.get("ConfigFile");
        ObjService snmpparam = new ObjService();
        snmpparam.setCurrentHashtable(option);
        snmpparam.setValue("ConfigFile", configfile);
        snmpparam.setValue("TableName", tableName);
        snmpparam.setValue("Instance", instance);
        
        ObjService result = SnmpUtilities.SnmpOperation(snmpparam, "getValue");
        // Error codes other than 0 and 2 are only logged and execution continues. The result is
        // the first RowSet row, or null when none came back.
        if (!(result.getStringValue("ErrCode").equalsIgnoreCase("0"))
                && !(result.getStringValue("ErrCode").equalsIgnoreCase("2"))) {
            ServerUtilities.debug("ErrCode Error : " + result.getStringValue("ErrCode"));
            ServerUtilities.debug("ErrDesc Error : " + result.getStringValue("ErrDesc"));
            
        }
        if (result.objectSize("RowSet") == 0)
            return null;
        ObjService row = result.objectAt("RowSet", 0);
        return row;
            
    }

    public static ObjService snmpSetTableRow(CommandContext m_commContext, String tableName,
            String instance,String logic,String value) {
        Hashtable option = (Hashtable) m_commContext.get("OPTION");
        String configfile = (String) m_commContext.get("ConfigFile");
        ObjService snmpparam = new ObjService();
        // The write goes out as one RowSet child carrying the instance and a single column, named
        // by logic, with its new value. The reply is returned without checking ErrCode.
        ObjService row = new ObjService("RowSet");;
        snmpparam.setCurrentHashtable(option);
        snmpparam.setValue("ConfigFile", configfile);
        snmpparam.setValue("TableName", tableName);
        snmpparam.setValue("Instance", instance);
        row.setValue("Instance", instance);
        row.setValue(logic, value);
        snmpparam.addContainedObject(row);
        
        
        ObjService result = SnmpUtilities.SnmpOperation(snmpparam, "setInfo");
            return result;
    }

    public static ObjService getTableValue(CommandContext m_commContext,String tableName){
        Hashtable option = (Hashtable) m_commContext.get("OPTION");
        String configfile = (String) m_commContext.get("ConfigFile");
        ObjService snmpparam = new ObjService();
        snmpparam.setCurrentHashtable(option);
        snmpparam.setValue("ConfigFile", configfile);
        // Unlike snmpGetTableRow, no Instance is sent, and the Instance, BaseInstance and PageSize
        // keys are removed from the parameter store before the request.
        snmpparam.storeValue.remove("Instance");
        snmpparam.storeValue.remove("BaseInstance");
        snmpparam.storeValue.remove("PageSize");
        snmpparam.setValue("TableName", tableName);
        
        ObjService result = SnmpUtilities.SnmpOperation(snmpparam, "getValue");
        if (!(result.getStringValue("ErrCode").equalsIgnoreCase("0"))
                && !(result.getStringValue("ErrCode").equalsIgnoreCase("2"))) {
            ServerUtilities.debug("ErrCode Error : " + result.getStringValue("ErrCode"));
            ServerUtilities.debug("ErrDesc Error : " + result.getStringValue("ErrDesc"));
            
        }
        // Returns the whole reply with all its RowSet rows, or null when it holds none.
        if (result.objectSize("RowSet") == 0)
            return null;
        return result;
    }
}
