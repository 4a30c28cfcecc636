/*
 * Copies SNMP MIB tables from a network element into the local pre-configuration database. For
 * each table name listed for a node, a sync reads the column descriptors and walks the chosen OIDs
 * over SNMP. Only when that succeeds does it delete the node's existing rows for the table and
 * write each returned row through a DBTableOperator built by MibNodeAnalyser. Column descriptors
 * and fetched RowSets travel together in one Result object, which the write step searches to map
 * each row's physical names back to OIDs. Results carry ErrCode/ErrDesc strings, with 0 meaning
 * success.
 */
package com.velsano.ems.templet.server.snmp;

import com.velsano.common.logging.LogFactory;
import com.velsano.common.logging.Logger;
import com.velsano.ems.templet.server.preconfig.DBTableOperator;
import com.velsano.ems.templet.server.preconfig.MibNodeAnalyser;
import com.velsano.ems.templet.server.util.SnmpTargetUtilities;
import com.velsano.ems.templet.util.CheckUtilities;
import com.velsano.ems.templet.util.DumpUtil;
import com.velsano.ems.templet.util.NETempletContexts;
import com.velsano.nms.platform.cnet.ObjService;
import com.velsano.nms.snmp.SnmpVarBind;
import com.velsano.nms.snmp.mibs.MibNode;
import com.velsano.nms.snmp.mibs.MibOperations;
import com.velsano.nms.snmp.util.SnmpTarget;
import com.velsano.nms.util.ErrorObjService;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class SnmpMibTableOperator implements NETempletContexts
{
	/**
	 * Success code compared against the integer ErrCode of fetch and write results.
	 */
	public static int SUCCESSED = 0;
	
	protected ConfigManager m_configManager = ConfigManager.getInstance();
	
	/**
	 * RMP file name handed to the config manager to get MIB options; it is empty when the
	 * no-argument constructor is used.
	 */
	private String M_RMP = "";
	
	public SnmpMibTableOperator(){
	}

	public SnmpMibTableOperator(String RMPFile){
		M_RMP = RMPFile;
	}

	/**
	 * 功能:根据NE中已经选择的TABLE信息将网元信息同本系统同步
	 * 参数:IRC中网元的ID
	 * @return
	 */
	public boolean SyncNE(String IRCNETNODEID){
		// Every table is tried even after one fails; the result is false if any fails and true for
		// an empty table list.
		boolean result = true;
		String tablename = "";
		Vector tablesName = MibTableOperatorUtilities.getTablsName(IRCNETNODEID);
		for(int i=0;i<tablesName.size();i++){
			tablename = (String)tablesName.get(i);
			if(!SyncMibTable(IRCNETNODEID,tablename,null))
				result = false;
		}
		return result;
	}

	/**
	 * 功能:根据NE中已经选择的TABLE信息将网元信息同本系统同步
	 * 参数:options
	 * @return
	 */
	public boolean SyncNE(ObjService options){
		boolean result = true;
		String tablename = "";
		// The node ID is taken from the options' NetNodeID entry, and the same options are reused
		// for every table's SNMP session.
		String IRCNETNODEID = options.getStringValue("NetNodeID");
		Vector tablesName = MibTableOperatorUtilities.getTablsName(IRCNETNODEID);
		for(int i=0;i<tablesName.size();i++){
			tablename = (String)tablesName.get(i);
			if(!SyncMibTable(IRCNETNODEID,tablename,null,options))
				result = false;
		}
		return result;
	}

	/**
	 * 功能：同步表内容
	 * 参数：网元ID 
	 *      表名
	 *      表需要同步的列
	 * @param IRCNETNODEID
	 * @param tableName
	 * @param tableColumn
	 * @return boolean
	 */
	public boolean SyncMibTable(String IRCNETNODEID, String tableName,Vector tableColumn)
	{
		// The SNMP options are looked up from the node ID before delegating.
		ObjService options = MibTableOperatorUtilities.getOptions(IRCNETNODEID);
		return SyncMibTable(IRCNETNODEID,tableName,tableColumn,options);
	}
		
	public boolean SyncMibTable(String IRCNETNODEID, String tableName,Vector tableColumn,ObjService options)
	{
		ObjService result = getValue(IRCNETNODEID,options,tableName,tableColumn);
		// The fetch must succeed before anything is deleted, so an SNMP error leaves the stored
		// rows untouched.
		if(result.getIntValue("ErrCode") != SUCCESSED)
			return false;
		//清空本系统数据库中该表原有内容，准备填入新的内容
		if(!MibTableOperatorUtilities.deletePreConfigData(tableName,IRCNETNODEID))
			return false;
		//将SNMP得到的信息设置到本系统的数据库中
		return setSnmpInfo(IRCNETNODEID,result);
	}

	/**
	 * 获取SNMP信息
	 * @param IRCNETNODEID
	 * @param tableName 表名
	 * @param tableColumn 表需要同步的列
	 * @param options   snmp Options
	 * @return
	 */
	private ObjService getValue(String IRCNETNODEID, ObjService options, String tableName,Vector tableColumn)
	{
		ObjService result = new ObjService("Result");
		SnmpTarget snmpTarget = getSnmpTarget(options);//获取SNMP界面句柄
		// A target that failed to build or initialise yields code 10001 without any request.
		if(snmpTarget == null){
			result.setValue("ErrCode","10001");
			result.setValue("ErrDesc","Can Not Create SnmpTarget By Options.");
			return result;
		}
		snmpTarget.setCommunity(options.getStringValue("ReadCommunity"));
		
		// An empty or non-numeric MaxRow falls back to 88888, and the row limit is set one above
		// it, so MaxRow "100" gives 101.
		String maxRow = options.getStringValue("MaxRow");
		if(maxRow.equals("") || !CheckUtilities.isNumberString(maxRow))
			maxRow = "88888";
		snmpTarget.setMaxNumRows(Integer.parseInt(maxRow)+1);
		result = getSnmpTableValue2(IRCNETNODEID,snmpTarget,tableName,tableColumn);
		
		return result;
	}
	
	/**
	 * Builds the descriptors and the OID list from the compiled MIB rather than the stored table
	 * info, then walks and maps errors the same way getSnmpTableValue2 does.
	 */
	private ObjService getSnmpTableValue(SnmpTarget snmpTarget,String tableName,Vector tableColumn)
	{
		ObjService result = new ObjService("Result");//存放所有信息
		SnmpTarget sTarget = m_configManager.getMibOptions(M_RMP);//获取MIB编译器句柄
		MibOperations moOperations = sTarget.getMibOperations();
		
		ObjService osNodeOIDTable = new ObjService();//存放OID是否已存在的HASH表
		Vector vNodeOIDVector = new Vector();
		String mibNodeName = null;
		MibNode mibNode  = null;
		String nodeOID = "";
		String isExists = null;
		int access;
		
		// With no columns named, every non-table child of the table node is described; children
		// with access 0 are described but not requested.
		if(tableColumn == null || tableColumn.size()==0){
			mibNode = moOperations.getMibNode(tableName);//获取MIB节点信息
			Vector mibNodes = mibNode.getAllChildren();//获取表中所有信息
			for(int i = 0; i < mibNodes.size() ; i++)
			{
				mibNode = (MibNode)mibNodes.get(i);
				if(mibNode.isTable())
					continue;
				result.addContainedObject(MibTableOperatorUtilities.getMibNode(mibNode));
				access = mibNode.getAccess();
				if(access == 0)
					continue;
				nodeOID = mibNode.getNumberedOIDString();
				// The descriptor object doubles as a set, so an OID met twice is requested once
				// while the vector keeps first-seen order.
				isExists = osNodeOIDTable.getStringValue(nodeOID);
				if(!isExists.equalsIgnoreCase("true"))//不存在则存入HASH中
				{
					osNodeOIDTable.setValue(nodeOID,"true");
					vNodeOIDVector.add(nodeOID);
				}
			}
		}else{
			// Index columns are described first; named columns that are an index or have access 0
			// are described but not requested.
			addTableIndex(moOperations,tableName,result);
			for(int i=0;i<tableColumn.size();i++){
				mibNodeName = (String)tableColumn.get(i);
				mibNode = moOperations.getMibNode(mibNodeName);
				result.addContainedObject(MibTableOperatorUtilities.getMibNode(mibNode));
				if(mibNode.getAccess() == 0 ||
				   mibNode.isIndex())		//不读取索引
					continue;
				nodeOID = mibNode.getNumberedOIDString();
				isExists = osNodeOIDTable.getStringValue(nodeOID);
				if(!isExists.equalsIgnoreCase("true"))
				{
					osNodeOIDTable.setValue(nodeOID,"true");
					vNodeOIDVector.add(nodeOID);
				}
			}
		}
		
		String[] strNodeOIDs = new String[vNodeOIDVector.size()];
		for(int i = 0 ; i < vNodeOIDVector.size() ; i++)
			strNodeOIDs[i] = (String)vNodeOIDVector.get(i);
		
		snmpTarget.setObjectIDList(strNodeOIDs);
		SnmpVarBind [][] binds = (SnmpVarBind [][])null;
		
		binds = snmpTarget.snmpGetAllVariableBindings();//获取该表所有信息
		// Codes 0 and -1 are both treated as success. Code 22 maps to code 22
		// "SnmpRequestTimedOut" and any other to code 1 with the target's text; in both error
		// cases no rows are added.
		if(snmpTarget.getErrorCode() != 0 && snmpTarget.getErrorCode() != -1) 
		{
			Logger logger = LogFactory.getLogger("NETemplet");
			logger.error(snmpTarget.getErrorString());
			
			if(snmpTarget.getErrorCode() == 22)
			{
				result.setValue("ErrCode","22");
				result.setValue("ErrDesc","SnmpRequestTimedOut");
			}
			else
			{
				result.setValue("ErrCode","1");
				result.setValue("ErrDesc",snmpTarget.getErrorString());
			}
		}
		else 
		{
			// On success, the bindings become RowSet children of the same result that already
			// holds the MibNode descriptors.
			MibTableOperatorUtilities.getTableRowSets(result,binds);
		}
		
		return result;
	}

	/**
	 * 功能：将OID设备信息以表的形式写入result 以便将此表格写入数据库
	 * 参数：表名
	 * @param snmpTarget
	 * @param tableName
	 * @param tableColumn
	 * @return
	 */
	private ObjService getSnmpTableValue2(String IRCNETNODEID, SnmpTarget snmpTarget,String tableName,Vector tableColumn)
	{
		// Descriptors come from the stored table info for this node, each carrying Access, OID and
		// other fields, and all are copied into the result for the later write step.
		ObjService result = new ObjService("Result");//存放所有信息
		
		ObjService osNodeOIDTable = new ObjService();//存放OID是否已存在的HASH表
		Vector vNodeOIDVector = new Vector();
		ObjService mibNode  = null;
		String nodeOID = "";
		String isExists = null;
		String access = "";
		
		ObjService osTableInfo = MibTableOperatorUtilities.getTableInfo(tableName,tableColumn,IRCNETNODEID);
		for(int i=0;i<osTableInfo.objectSize("MibNode");i++){
			mibNode = osTableInfo.objectAt("MibNode",i);
			result.addContainedObject(mibNode);
			access = mibNode.getStringValue("Access");
			// NOACCESS columns stay described but are not requested.
			if(access.equalsIgnoreCase("NOACCESS"))
				continue;
			nodeOID = mibNode.getStringValue("OID");
			// Two descriptors sharing an OID yield one requested OID.
			isExists = osNodeOIDTable.getStringValue(nodeOID);
			if(!isExists.equalsIgnoreCase("true"))//不存在则存入HASH中
			{
				osNodeOIDTable.setValue(nodeOID,"true");
				vNodeOIDVector.add(nodeOID);
			}
		}
		
		String[] strNodeOIDs = new String[vNodeOIDVector.size()];
		for(int i = 0 ; i < vNodeOIDVector.size() ; i++)
			strNodeOIDs[i] = (String)vNodeOIDVector.get(i);
		
		// The walk uses the row limit set earlier in getValue.
		snmpTarget.setObjectIDList(strNodeOIDs);
		SnmpVarBind [][] binds = (SnmpVarBind [][])null;
		
		binds = snmpTarget.snmpGetAllVariableBindings();//从snmp中获取该表所有信息
		// On error the result holds descriptors but no RowSet, so the caller's ErrCode check stops
		// the sync before any delete.
		if(snmpTarget.getErrorCode() != 0 && snmpTarget.getErrorCode() != -1) 
		{
			Logger logger = LogFactory.getLogger("NETemplet");
			logger.error(snmpTarget.getErrorString());
			
			if(snmpTarget.getErrorCode() == 22)
			{
				result.setValue("ErrCode","22");
				result.setValue("ErrDesc","SnmpRequestTimedOut");
			}
			else
			{
				result.setValue("ErrCode","1");
				result.setValue("ErrDesc",snmpTarget.getErrorString());
			}
		}
		else 
		{
			MibTableOperatorUtilities.getTableRowSets(result,binds);
		}
		
		return result;
	}

	private void addTableIndex(MibOperations moOperations,String tableName,ObjService result){
		// Only index children of the table node are added, so the named-column path always carries
		// index descriptors.
		MibNode mibNode = moOperations.getMibNode(tableName);//获取MIB节点信息
		Vector mibNodes = mibNode.getAllChildren();
		for(int i=0;i<mibNodes.size();i++){
			mibNode = (MibNode)mibNodes.get(i);
			if(mibNode.isIndex())
				result.addContainedObject(MibTableOperatorUtilities.getMibNode(mibNode));
		}
	}
	/**
	 * 初始化snMpTarget
	 * @param snmpParam
	 * @return
	 */
	
	private SnmpTarget getSnmpTarget(ObjService snmpParam)
	{

		SnmpTarget snmpTarget = null;
		try {
			// Any exception while building or initialising is logged and turned into null, which
			// getValue reports as 10001.
			snmpTarget = SnmpTargetUtilities.getSnmpTarget(snmpParam);
            SnmpTargetUtilities.initSnmpTarget(snmpTarget,snmpParam);
		} catch (Exception e) {
			 DumpUtil.debug(e);
			 snmpTarget = null;
		}

		return snmpTarget;
	}
	
	//将SNMP中获得的信息填入数据库
	private boolean setSnmpInfo(String IRCNETNODEID, ObjService result)
	{ 
		
		ObjService setResult = null;

		// Rows are written in order, and the first failed row stops the loop; rows written before
		// it remain.
		for(int i=0;i<result.objectSize("RowSet");i++)
		{
			ObjService RowSet = result.objectAt("RowSet",i);//每次获取的是MIB TABLE的一行数据
			setResult = setSnmpTableInfoToDB(IRCNETNODEID, RowSet,result);
			if(setResult.getIntValue("ErrCode") != SUCCESSED)
				return false;
		}
		return true;
	}

	/**
	 * 
	 * @param IRCNETNODEID 
	 * @param RowSet Mib表取得的数据
	 * @param mibTable 对应的snmp表
	 * @return
	 */
	private ObjService setSnmpTableInfoToDB(String IRCNETNODEID, 
											ObjService RowSet,
											ObjService mibTable)
	{
		ErrorObjService result = new ErrorObjService();
		ObjService mibNodes = new ObjService("MibNodes");

		// Both names refer to the same row hashtable; its keys are physical column names plus
		// Instance.
		Hashtable rowSetHashtable = RowSet.getCurrentHashtable();
		Hashtable table = RowSet.getCurrentHashtable();
		
		String Instance = RowSet.getStringValue("Instance");
		
		for(Enumeration e = rowSetHashtable.keys(); e.hasMoreElements();)
		{
			String strPhysics = (String)e.nextElement();
			
			if(strPhysics.equals("Instance"))//跳过Instance
				continue;
			
			ObjService mibNode = null;
			ObjService temMibNode = null;

			// Linear search of the result's descriptors for the first whose Physics matches; an
			// unmatched column aborts the whole row with code 1003.
			for(int j=0;j<mibTable.objectSize("MibNode");j++){

				temMibNode = mibTable.objectAt("MibNode",j);
				if(temMibNode.getStringValue("Physics").equals(strPhysics)){
					mibNode = temMibNode;
					break;
				}
			}
			if(mibNode == null)
			{
				DumpUtil.debug("MibNode not defined in MibProfile");
				
				result.setErrCode("1003");
				result.setErrDesc(strPhysics + " not defined in MibProfile.");
				
				return result;
			}
			
			// Columns whose descriptor has an empty OID are dropped from the write; the others get
			// the fetched value set as Value.
			if(!mibNode.getStringValue("OID").equals("")){
				mibNode.setValue("Value",table.get(strPhysics).toString());
				mibNodes.addContainedObject(mibNode);
			}
				
		}

		int size = mibNodes.objectSize("MibNode");
		// A row with no writable columns returns 2000 with isFinish set, which setSnmpInfo counts
		// as a failure.
		if(size == 0){
			DumpUtil.debug("SNMP_NODE_NOT_FOUND");
			result.setValue("ErrCode","2000");
			result.setValue("isFinish","true");
			result.setValue("ErrDesc","SNMP_NODE_NOT_FOUND");
			return result;
		}
		
		MibNodeAnalyser mibNodeAnalyser = new MibNodeAnalyser();
		DBTableOperator dbTableOperator = mibNodeAnalyser.CreateDBTableOperator(mibNodes);
			
		// An empty Instance is replaced by the DB operator's list instance.
		if(Instance.equals("") || Instance == null)
			Instance = dbTableOperator.getListInstance();

		// The write outcome maps to code 0 on success and 10000 on failure.
		boolean setResult = dbTableOperator.SetData(IRCNETNODEID, Instance);

		if(setResult)
		{
			result.setErrCode("0");
			result.setErrDesc("Set Operation Success");
			return result;
		}
		result.setErrCode("10000");
		result.setErrDesc("DataBase Operation(set) Failure");
		
		return result;
	}
}
