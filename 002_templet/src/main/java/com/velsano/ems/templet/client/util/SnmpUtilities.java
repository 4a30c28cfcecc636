/*
 * Static helpers that send SNMP get, set, table-info, performance and ping requests to the server
 * as named remote commands and return the server's ObjService reply, which carries ErrCode and
 * ErrDesc. Every request goes through claimFunction, which opens a command channel, invokes the
 * command class and command as the current user, and logs the request, the reply and the elapsed
 * time. The wrappers differ only in the channel option, command class and command name they pass.
 * The CommandContext variants build a "condition" object from the context's OPTION hashtable plus
 * ConfigFile and TableName before sending it.
 */
package com.velsano.ems.templet.client.util;

import com.velsano.common.logging.LogFactory;
import com.velsano.common.logging.Logger;
import com.velsano.ems.templet.util.DumpUtil;
import com.velsano.ems.templet.util.TempletContext;
import com.velsano.ems.templet.util.Utilities;
import com.velsano.ems.viewWork.command.CommandContext;
import com.velsano.ems.viewWork.tools.ObjResource;
import com.velsano.nms.platform.client.ServerManager;
import com.velsano.nms.platform.client.UserManager;
import com.velsano.nms.platform.cnet.ObjService;
import com.velsano.nms.platform.cnet.WFChannel;

import java.util.ResourceBundle;
import java.util.Vector;

/**
 * 称呼功能的封装. 应用于所有的SNMP Get, SET操作的命令.该命令的参数(CommandContext
 * commandContext)
 * 必须包含ConfigFile参数，同时其OPTION也必须包含NE ID属性，且名字为NetNodeID；
 */

public class SnmpUtilities {

	/**
	 * These public static names choose which server-side command class handles a request; the
	 * CHANNEL_* values name the channel option passed to createCommandChannel.
	 */
	public static String CONFIG_COMMAND = "com.velsano.ems.templet.server.command.SnmpCommand";

	public static String PERF_COMMAND = "com.velsano.ems.templet.server.command.PerfCommand";
	public static String ICMP_PING_COMMAND = "com.velsano.nms.modules.tools.ToolsCmd";

	public static String CHANNEL_SNMP_OPTION = "CHANNEL_SNMP_OPTION";
	public static String CHANNEL_PERF_OPTION = "CHANNEL_PERF_OPTION";
	public static String CHANNEL_VIEW_OPTION = "CHANNEL_VIEW_OPTION";

	public SnmpUtilities() {
	}

	/**
	 * Uses the performance channel but the GeneralSnmpCommand class, and passes the caller's
	 * command name through unchanged.
	 */
	public static ObjService GeneralSnmpOperation(ObjService params,
			String command) {
		String commandClass = "com.velsano.ems.templet.server.command.GeneralSnmpCommand";
		return claimFunction(CHANNEL_PERF_OPTION, commandClass, command, params);
	}

	/**
	 * The command argument is not used; the command name sent is always "getPerfValue".
	 */
	public static ObjService PerfOperation(ObjService params, String command) {
		return claimFunction(CHANNEL_PERF_OPTION, PERF_COMMAND, "getPerfValue",
				params);
	}

	/**
	 * Sent over the view channel rather than the SNMP channel, with the fixed command "getInfo".
	 */
	public static ObjService getTableInfo(ObjService params) {
		return claimFunction(CHANNEL_VIEW_OPTION, CONFIG_COMMAND, "getInfo",
				params);
	}

	/**
	 * 执行普通的SNMP操作，如get set getTable 以及ping
	 * 
	 * @param params
	 * @param command
	 * @return
	 */
	public static ObjService SnmpOperation(ObjService params, String command) {
		// Shared path for the CONFIG_COMMAND operations: snmpGetTable, snmpGetValue,
		// snmpGetTableRows and both set methods call it with "getValue" or "setInfo".
		return claimFunction(CHANNEL_SNMP_OPTION, CONFIG_COMMAND, command,
				params);
	}

	/**
	 * @param snmpParams
	 * @return
	 */
	public static ObjService SNMPPingOperation(ObjService snmpParams) {
		ObjService result = null;
		// The ping command expects short keys, so each SNMP parameter is copied under the name it
		// uses, e.g. IPAddress becomes Host and ReadCommunity becomes read.
		ObjService objContent = new ObjService("content");
		objContent.setValue("Host", snmpParams.getStringValue("IPAddress"));
		objContent.setValue("read", snmpParams.getStringValue("ReadCommunity"));
		objContent.setValue("vers", snmpParams.getStringValue("SNMPVersion"));
		objContent.setValue("retry", snmpParams.getStringValue("Retry"));
		objContent.setValue("port", snmpParams.getStringValue("SNMPPort"));
		objContent.setValue("timeout", snmpParams.getStringValue("Timeout"));
		result = claimFunction(CHANNEL_SNMP_OPTION, ICMP_PING_COMMAND,
				"SNMPPPing", objContent);
		// Only ErrCode "1" counts as a failure here; any other code reads Flag from the first
		// contained object, where "1" means the ping succeeded. The outcome is only logged, and
		// the reply is returned unchanged.
		String errCode = result.getStringValue("ErrCode");
		if (errCode.equals("1")) {
			String err = result.getStringValue("ErrDesc");
			DumpUtil.debug("Error:" + err);
		} else {
			ObjService content = result.objectAt(0, 0);
			String flag = content.getStringValue("Flag");
			if (flag.equals("1")) {
				DumpUtil.debug("SNMP Ping success!");
			} else {
				DumpUtil.debug("SNMP Ping Failure!");
			}
		}
		return result;

	}

	/**
	 * 提供一个统一调用远端称呼接口的方法
	 * 
	 * @param strChannel
	 * @param strClass
	 * @param ctrCommand
	 * @param ObjService
	 *            osParams Example: osParams.setCurrentPath("/condition");
	 *            osParams.setValue("ConfigFile", configFile);
	 */
	public static ObjService claimFunction(String strChannel, String strClass,
			String ctrCommand, ObjService osParams) {
		// The start time is taken first so the logged duration covers channel creation as well as
		// the remote call.
		long s = System.currentTimeMillis();

		UserManager userManager = UserManager.getInstance();
		String userName = userManager.getCurrentUser();
		Logger logger = TempletContext.netLogger;
		// A non-empty NEType sends the log to that network element type's logger; otherwise the
		// shared templet logger is used.
		String strNEType = osParams.getStringValue("NEType");
		if (!strNEType.equals("")) {
			logger = LogFactory.getLogger(strNEType);
		}
		String info = "\r\n#################### SnmpUtilities.claimFunction() Request Params ####################";

		info += "\r\n#################### Channel name       : " + strChannel;
		info += "\r\n#################### Command Class name : " + strClass;
		info += "\r\n#################### Command            : " + ctrCommand;
		info += "\r\n#################### Params :";
		info += "\r\n" + osParams.toString() + "\r\n";

		ObjService result = null;
		ServerManager manager = ServerManager.getInstance();

		WFChannel channel = manager.createCommandChannel(strChannel);

		// When no connected channel is available, a reply with ErrCode "1" and a localized
		// description is built locally, so callers check the same keys as for a failure reported
		// by the server.
		if ((channel == null) || !channel.isConnected()) {
			WFChannel.freeChannel(channel);
			result = new ObjService();
			result.setValue("ErrCode", "1");
			String errdesc = Utilities.getResource(Resource.RESOURCE,
					"CHANEL_NOT_CONNECTED");
			result.setValue("ErrDesc", errdesc);

			info += "#################### SnmpUtilities.claimFunction() Answer  Result ####################\r\n";
			info += result.toString();
		} else {
			result = channel.claimFunction(strClass, ctrCommand, userName,
					osParams);
			info += "#################### SnmpUtilities.claimFunction() Answer  Result ####################\r\n";
			info += result.toString();
		}
		// The log entry holds the request, the reply and the elapsed milliseconds, e.g. "[42]ms".
		long e = System.currentTimeMillis();
		info += "\r\n#################### SnmpUtilities.claimFunction() used ["
				+ (e - s) + "]ms.";
		logger.debug(info);
		return result;
	}
	
	/**
	 * @param params
	 *            ObjService
	 * @return ObjService
	 */
	public static ObjService snmpGetTableRows(ObjService params) {
		// Fetches one page of table rows in up to two requests: the single row at BaseInstance,
		// then PageSize-1 rows using BaseInstance and paging. With PageSize 10 and BaseInstance
		// "3", the first request sends Instance "3" with empty paging fields, and the second sends
		// BaseInstance "3", PageSize "9" and an empty Instance. params is modified in place;
		// PageSize is restored on every exit, but BaseInstance and Instance keep whatever the last
		// request set.
		ObjService result = null;
		String configFile = params.getStringValue("ConfigFile");
		String tableName = params.getStringValue("TableName");

		// A PageSize of 0 or 1 means only the single-row request is made.
		int pageSize = params.getIntValue("PageSize");
		String baseInstance = params.getStringValue("BaseInstance");
		params.setValue("BaseInstance", "");
		params.setValue("PageSize", "");
		params.setValue("Instance", baseInstance);

		ObjService singleResultObj = SnmpOperation(params, "getValue");

		// If the first request fails, its reply is returned as is and the paged request is never
		// sent.
		if (!singleResultObj.getStringValue("ErrCode").equalsIgnoreCase("0")) {
			params.setValue("PageSize", "" + pageSize);
			return singleResultObj;
		}

		ObjService resultObj = singleResultObj;
		if (pageSize > 1) {
			params.setValue("BaseInstance", baseInstance);
			params.setValue("PageSize", "" + (pageSize - 1));
			params.setValue("Instance", "");
			
			resultObj = SnmpOperation(params, "getValue");
		}
		params.setValue("PageSize", "" + pageSize);
		if (!resultObj.getStringValue("ErrCode").equalsIgnoreCase("0")) {
			params.setValue("PageSize", "" + pageSize);
			return resultObj;
		}

		// The merged result copies the top-level values, such as ErrCode, from the last reply. It
		// then adds the first RowSet of the single-row reply followed by every RowSet of the paged
		// reply.
		result = new ObjService("Result");
		result.setCurrentHashtable(resultObj.getCurrentHashtable());

		result.addContainedObject(singleResultObj.objectAt("RowSet", 0));
		if (resultObj != singleResultObj) {
			for (int i = 0; i < resultObj.objectSize("RowSet"); i++) {
				result.addContainedObject(resultObj.objectAt("RowSet", i));
			}
		}
		result.setValue("PageSize", "" + pageSize);
		
		return result;
	}

	/**
	 * @param cmdContext
	 *            CommandContext
	 * @param tableName
	 *            String
	 * @return ObjService
	 */
	public static ObjService snmpGetTable(CommandContext cmdContext,
			String tableName) {
		// The condition takes the context's OPTION hashtable itself, unlike the set methods, which
		// use a clone of it; the reply is returned without inspecting ErrCode.
		Vector parameters = new Vector();
		java.util.Hashtable option = (java.util.Hashtable) cmdContext
				.get("OPTION");
		String netNodeID = (String) option.get("NetNodeID");
		String mibConfigFile = (String) cmdContext.get("ConfigFile");
		ResourceBundle bu = cmdContext.getCurrentResourceBundle();
		ObjService conditionObj = new ObjService("condition");
		conditionObj.setCurrentHashtable(option);
		conditionObj.setValue("ConfigFile", mibConfigFile);
		conditionObj.setValue("TableName", tableName);
		ObjService resultObj = SnmpOperation(conditionObj, "getValue");
		String errCode = resultObj.getStringValue("ErrCode");
		String errDesc = resultObj.getStringValue("ErrDesc");
		return resultObj;
	}

	/**
	 * @param cmdContext
	 *            CommandContext
	 * @param tableName
	 *            String
	 * @return ObjService
	 */
	public static ObjService snmpGetInfo(CommandContext cmdContext,
			String tableName) {
		// Builds the same condition as snmpGetTable but sends it through getTableInfo, so it goes
		// over the view channel as "getInfo".
		Vector parameters = new Vector();
		java.util.Hashtable option = (java.util.Hashtable) cmdContext
				.get("OPTION");
		String netNodeID = (String) option.get("NetNodeID");
		String mibConfigFile = (String) cmdContext.get("ConfigFile");
		ResourceBundle bu = cmdContext.getCurrentResourceBundle();
		ObjService conditionObj = new ObjService("condition");
		conditionObj.setCurrentHashtable(option);
		conditionObj.setValue("ConfigFile", mibConfigFile);
		conditionObj.setValue("TableName", tableName);

		ObjService resultObj = getTableInfo(conditionObj);

		String errCode = resultObj.getStringValue("ErrCode");
		String errDesc = resultObj.getStringValue("ErrDesc");

		return resultObj;
	}

	/**
	 * @param cmdContext
	 *            CommandContext
	 * @param tableName
	 *            String
	 * @return ObjService
	 */
	public static ObjService snmpGetValue(CommandContext cmdContext,
			String tableName) {
		// Sends the same request as snmpGetTable(CommandContext, String): "getValue" over the SNMP
		// channel.
		Vector parameters = new Vector();
		java.util.Hashtable option = (java.util.Hashtable) cmdContext
				.get("OPTION");
		String netNodeID = (String) option.get("NetNodeID");
		String mibConfigFile = (String) cmdContext.get("ConfigFile");
		ResourceBundle bu = cmdContext.getCurrentResourceBundle();
		ObjService conditionObj = new ObjService("condition");
		conditionObj.setCurrentHashtable(option);
		conditionObj.setValue("ConfigFile", mibConfigFile);
		conditionObj.setValue("TableName", tableName);

		ObjService resultObj = SnmpOperation(conditionObj, "getValue");

		String errCode = resultObj.getStringValue("ErrCode");
		String errDesc = resultObj.getStringValue("ErrDesc");

		return resultObj;
	}

	/**
	 * @param Option
	 *            ObjService
	 * @param configFile
	 *            String
	 * @param tableName
	 *            String
	 * @return ObjService
	 */
	public static ObjService snmpGetTable(ObjService Option,
			String configFile, String tableName) {
		// ConfigFile and TableName are set on a clone rather than on Option itself. The ErrCode
		// branches have no effect, so the reply is returned unchanged.
		Vector result = new Vector();
		ObjService conditionObj = (ObjService) Option.clone();
		conditionObj.setValue("ConfigFile", configFile);
		conditionObj.setValue("TableName", tableName);
		ObjService resultObj = SnmpOperation(conditionObj, "getValue");
		String errCode = resultObj.getStringValue("ErrCode");
		String errDesc = resultObj.getStringValue("ErrDesc");

		if (errCode.equalsIgnoreCase("2")) {

		} else if (errCode.endsWith("0")) { // 成功
		} else {
		}
		return resultObj;
	}

	/**
	 * 直接通过服务器称呼SetInfo，从而取得返回状态信息及Row的状态
	 * @param mibData
	 *            ObjService
	 * @return ObjService
	 */
	public static ObjService snmpSetTable(ObjService mibData) {
		// Sends mibData unchanged as the condition for "setInfo", so the caller must already have
		// put ConfigFile, TableName and the row objects in it.
		ObjService result = SnmpOperation(mibData, "setInfo");
		return result;
	}

	/**
	 * Builds the condition from a clone of OPTION plus ConfigFile and TableName, and adds
	 * GUI_TITLE as the localized "name" of the context's ContextConfig. If that lookup fails, the
	 * error is printed and the request is sent without a title. The row set is attached as a
	 * contained object, and the request is sent as "setInfo".
	 */
	public static ObjService snmpSetTable(CommandContext cmdContext,
			ObjService rowSet, String tableName) {
		// 调用SNMP的命令setInfo
		ObjService pollCondition = new ObjService("condition");
		pollCondition.setCurrentHashtable((java.util.Hashtable) ((java.util.Hashtable) cmdContext
				.get("OPTION")).clone());
		String mibConfigFile = (String) cmdContext.get("ConfigFile");
		ResourceBundle bu = cmdContext.getCurrentResourceBundle();
		pollCondition.setValue("ConfigFile", mibConfigFile);
		pollCondition.setValue("TableName", tableName);

		try {
			ObjResource contextConfig = (ObjResource) cmdContext
					.get("ContextConfig");
			// 添加自定义配置文件中的gui_title属性. NetVision
			String title = Utilities.getResource(bu, contextConfig
					.getStringValue("name"));
			pollCondition.setValue("GUI_TITLE", title);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		pollCondition.addContainedObject(rowSet);

		ObjService result = SnmpOperation(pollCondition, "setInfo");
		String errCode = result.getStringValue("ErrCode");
		DumpUtil.debug(result);

		return result;
	}

	/**
	 * @param cmdContext
	 * @param rowSet
	 * @param tableName
	 * @return
	 */
	public static ObjService snmpSetTableRowStatus(CommandContext cmdContext,
			ObjService rowSet, String tableName) {
		// 调用SNMP的命令setInfo
		ObjService pollCondition = new ObjService("condition");
		// Builds the same request as snmpSetTable(CommandContext, ObjService, String), and also
		// dumps the outgoing condition to the debug log before sending.
		pollCondition.setCurrentHashtable((java.util.Hashtable) ((java.util.Hashtable) cmdContext
				.get("OPTION")).clone());
		String mibConfigFile = (String) cmdContext.get("ConfigFile");
		ResourceBundle bu = cmdContext.getCurrentResourceBundle();
		pollCondition.setValue("ConfigFile", mibConfigFile);
		pollCondition.setValue("TableName", tableName);

		try {
			ObjResource contextConfig = (ObjResource) cmdContext
					.get("ContextConfig");
			// 添加自定义配置文件中的gui_title属性. NetVision
			String title = Utilities.getResource(bu, contextConfig
					.getStringValue("name"));
			pollCondition.setValue("GUI_TITLE", title);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		pollCondition.addContainedObject(rowSet);

		DumpUtil.debug(pollCondition);
		ObjService result = SnmpOperation(pollCondition, "setInfo");
		String errCode = result.getStringValue("ErrCode");
		DumpUtil.debug(result);
		return result;
	}
}
