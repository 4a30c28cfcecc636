/*
 * Converts SNMP MIB node definitions into ObjService records, then uses those records to turn an
 * SNMP table read (rows of SnmpVarBind) into "RowSet" objects whose index columns are decoded from
 * each row's instance suffix. getMibNode builds each per-node record. getTableRowSets expects a
 * result already holding such "MibNode" children, plus optional FilterNode/FilterValue keys, and
 * calls calculateTableIndexsValue once per row. The other static methods read table and node
 * descriptions from the database or from the cached MibTableQueue for one network element id,
 * delete a prefixed table's rows, and log failures to the "NETemplet" logger. The class has no
 * fields, and each database method creates its own newDBOperator.
 */
package com.velsano.ems.templet.server.snmp;

import com.velsano.common.logging.LogFactory;
import com.velsano.common.logging.Logger;
import com.velsano.ems.templet.server.preconfig.DBMibNode;
import com.velsano.ems.templet.server.preconfig.DBMibTable;
import com.velsano.ems.templet.server.util.MibTableQueue;
import com.velsano.ems.templet.server.util.NEVerQueue;
import com.velsano.ems.templet.server.util.Prefix;
import com.velsano.ems.templet.server.util.PrefixQueue;
import com.velsano.ems.templet.util.DumpUtil;
import com.velsano.ems.templet.util.Utilities;
import com.velsano.ems.templet.util.newDBOperator;
import com.velsano.nms.platform.cnet.ObjService;
import com.velsano.nms.snmp.SnmpVar;
import com.velsano.nms.snmp.SnmpVarBind;
import com.velsano.nms.snmp.mibs.LeafSyntax;
import com.velsano.nms.snmp.mibs.MibNode;

import java.util.Hashtable;
import java.util.Vector;

/**
 * SNMP模板编写操作工具类
 */
public class MibTableOperatorUtilities {
	
	public MibTableOperatorUtilities() {
		
	}
	
	/**
	 * 将MibNode转换为ObjService模型
	 * 
	 * @param mnNode MibNode
	 * @return ObjService Object
	 */
	public static ObjService getMibNode(MibNode mnNode) {
		// The record is named "MibNode", which is the child name getTableRowSets counts and
		// iterates.
		ObjService osNode = new ObjService("MibNode");
		int iAccess = 0;
		LeafSyntax lsSyntax = null;
		
		iAccess = mnNode.getAccess();
		// lsSyntax is dereferenced below without a null check, so a node whose getSyntax() returns
		// null throws NullPointerException.
		lsSyntax = mnNode.getSyntax();
		// 索引结点及访问值为0的结点视为不可访问
		if(mnNode.isIndex() || iAccess == 0) {
			osNode.setValue("Access","NOACCESS");
		}
		else {
			// An access code other than the five listed leaves "Access" unset on the record.
			if(iAccess == 43690) {
				osNode.setValue("Access","RONLY");
			}
			else if(iAccess == 43706) {
				osNode.setValue("Access","RWRITE");
			}
			else if(iAccess == 43691) {
				osNode.setValue("Access","WONLY");
			}
			else if(iAccess == 43708) {
				osNode.setValue("Access","RCREATE");
			}
			else if(iAccess == 1) {
				osNode.setValue("Access","ACCESSFORNOTIFY");
			}
		}
		// The byte type code is mapped to a name stored as "TypeString"; any code not listed
		// becomes "UNKNOWN". calculateTableIndexsValue reads this name to decide how to decode
		// STRING and OBJID index values.
		byte btType = lsSyntax.getType();
		String strType = null;
		
		if(btType == 2) {
			strType = "INTEGER";
		}
		else if(btType == 4) {
			strType = "STRING";
		}
		else if(btType == 6) {
			strType = "OBJID";
		}
		else if(btType == 5) {
			strType = "NULLOBJ";
		}
		else if(btType == 64) {
			strType = "IPADDRESS";
		}
		else if(btType == 3) {
			strType = "BITSTRING";
		}
		else if(btType == 65) {
			strType = "COUNTER";
		}
		else if(btType == 66) {
			strType = "GAUGE";
		}
		else if(btType == 66) {
			strType = "UNSIGNED32";
		}
		else if(btType == 67) {
			strType = "TIMETICKS";
		}
		else if(btType == 68) {
			strType = "OPAQUE";
		}
		else if(btType == 69) {
			strType = "NSAP";
		}
		else if(btType == 70) {
			strType = "COUNTER64";
		}
		else if(btType == 71) {
			strType = "UINTEGER32";
		}
		else
			strType = "UNKNOWN";
		
		osNode.setValue("TypeString", strType);
		osNode.setValue("Logic",mnNode.getLabel());
		// Logic and Physics both take the label; Physics is the name getTableRowSets uses as the
		// column key in each RowSet and that getTableInfo filters on.
		osNode.setValue("Physics",mnNode.getLabel());
		osNode.setValue("IsIndex",(mnNode.isIndex() ? "true" : "false"));
		osNode.setValue("OID",mnNode.getNumberedOIDString());
		osNode.setValue("Status", mnNode.getStatus());
		osNode.setValue("Syntax", lsSyntax.getEquivname());
		osNode.setValue("SyntaxName", lsSyntax.toString());
		osNode.setLongValue("Max",lsSyntax.getMax());
		osNode.setLongValue("Min",lsSyntax.getMin());
		
		// The "EnumValue" child maps each numeric value, as text, to its label, pairing the two
		// arrays by position, so they are assumed to be the same length.
		if(lsSyntax.isEnumerated()) {
			String[] strLabels = lsSyntax.getEnumlabels();
			int[] strValues = lsSyntax.getEnumint();
			ObjService osEnumValue = new ObjService("EnumValue");
			
			for(int i = 0;i < strLabels.length;i++) {
				osEnumValue.setValue(String.valueOf(strValues[i]),strLabels[i]);
			}
			
			osNode.addContainedObject(osEnumValue);
		}
		
		String strDefault = mnNode.getDefval();
		if(strDefault == null){
			strDefault = "";
		}
		
		// An enumerated default is stored as its number: with labels {up, down}, ints {1, 2} and
		// default "UP", the case-insensitive match gives Default "1". A default that matches no
		// label leaves Default unset.
		if(!strDefault.equals("")) {
			// 枚举类型的缺省值转换为对应的数值
			if(lsSyntax.isEnumerated()){
				String[] strLabels = lsSyntax.getEnumlabels();
				int[] strValues = lsSyntax.getEnumint();
				
				for(int i = 0;i < strLabels.length;i++){
					if(strDefault.equalsIgnoreCase(strLabels[i])){
						osNode.setValue("Default", "" + strValues[i]);
						break;
					}
				}
			}
			else
				osNode.setValue("Default",strDefault);
		}
		
		String strParent = mnNode.getParent();
		// getParent() is assumed non-null; an empty parent leaves ParentName unset.
		if(!strParent.equals(""))
			osNode.setValue("ParentName", strParent);
		
		return osNode;
    }
	
	/**
	 * 获取Table的行值集
	 * 
	 * @param result 包含MibNode结点的ObjService Object
	 * @param rowValueList Table的每行值集 
	 * @return ObjService Object
	 */
	public static ObjService getTableRowSets(ObjService result,SnmpVarBind[][] rowValueList){
		// A null table gives ErrCode "2" and no RowSet children.
		if(rowValueList == null){
			result.setValue("ErrCode","2");
			result.setValue("ErrDesc","Table is null");
			
			return result;
		}
		
		/* 索引结点Vector */
		int mibNodeCount = result.objectSize("MibNode");
		Vector indexNodeVector = new Vector();
		Vector accessNodeVector = new Vector();
		
		for(int i = 0;i < mibNodeCount;i++){
			ObjService mibNode = result.objectAt("MibNode",i);
			
			String strOID = mibNode.getStringValue("OID");
			
			// Nodes with an empty OID are ignored. An index node that is not NOACCESS lands in
			// both vectors.
			if(!strOID.equals("")){
				String access = mibNode.getStringValue("Access");
				
				//获取索引结点
				if(Utilities.isIndexNode(mibNode))
					indexNodeVector.add(mibNode);
				//获取可访问的结点
				if(!access.equalsIgnoreCase("NOACCESS")){
					accessNodeVector.add(mibNode);
				}
			}
		}
		
		/* OID = true 代表需要访问该结点 */
		ObjService mibNodeOIDTable = new ObjService();
		//key=Physics Name,value=OID
		ObjService mibNodeNameTable = new ObjService();
		Vector nodeOIDVector = new Vector();
		
		for(int i = 0;i < accessNodeVector.size();i++){
			ObjService mibNode = (ObjService)accessNodeVector.get(i);
			String nodeOID = mibNode.getStringValue("OID");
			String nodePhysicsName = mibNode.getStringValue("Physics");
			
			// If two nodes share a Physics name, the later node's OID wins.
			mibNodeNameTable.setValue(nodePhysicsName, nodeOID);
			String isExists = mibNodeOIDTable.getStringValue(nodeOID);
			
			// Each distinct OID is kept once, in first-seen order, and that order is the column
			// position in every row. For accessible nodes with OIDs x and y, bindTable becomes
			// {x:0, y:1}, so row[r][0] must be the binding for x.
			if(!isExists.equalsIgnoreCase("true")){
				mibNodeOIDTable.setValue(nodeOID,"true");
				nodeOIDVector.add(nodeOID);
			}
		}
		
		String[] nodeOIDs = new String[nodeOIDVector.size()];
		
		for(int i = 0;i < nodeOIDVector.size();i++) {
			nodeOIDs[i] = (String)nodeOIDVector.get(i);
		}
		
		/* key=OID, value=该结点在行值集中的位置 */
		Hashtable bindTable = new Hashtable();
		
		for(int i = 0;i < nodeOIDs.length;i++) {
			bindTable.put(nodeOIDs[i], new Integer(i));
		}
		
		String FilterNode =result.getStringValue("FilterNode");
		String FilterValue =result.getStringValue("FilterValue");
		
		
		// When FilterNode names an accessible node, any row whose value in that column equals
		// FilterValue, ignoring case, is dropped. An unknown FilterNode filters nothing.
		for(int row = 0;row < rowValueList.length;row++) {
			//过滤为true时，表明不需要该行值集，直接跳过
			if(!FilterNode.equals("")) {
				String physicsName = FilterNode;
				String nodeOID = mibNodeNameTable.getStringValue(physicsName);
				if(!nodeOID.equals("")){
					Integer pos = (Integer) bindTable.get(nodeOID);
					String value = rowValueList[row][pos.intValue()].getVariable().toString();
					if(value.equalsIgnoreCase(FilterValue)){
						DumpUtil.debug("Physics [" + physicsName + "], Value [" + value + "], filter it ...");
						continue;
					}
				}
			}
			
			ObjService rowSet = new ObjService("RowSet");
			
			//计算出Instance
			String fullNodeOID = rowValueList[row][rowValueList[row].length - 1].getObjectID().toString();
			String baseOID = nodeOIDs[nodeOIDs.length - 1];
			String instance = fullNodeOID.substring(baseOID.length() + 1, fullNodeOID.length());
			
			rowSet.setValue("Instance", instance);
			
			//用于计算出索引结点的值及进行处理非数字结点，
			//如String，MacAddress等，结果存放于rowset中
			calculateTableIndexsValue(indexNodeVector,instance,rowSet);
			
			for(int j = 0;j < accessNodeVector.size();j++) {
				try {
					ObjService mibNode = (ObjService)accessNodeVector.get(j);
					String physicsName = mibNode.getStringValue("Physics");
					String nodeOID = mibNodeNameTable.getStringValue(physicsName);
					
					Integer pos = (Integer) bindTable.get(nodeOID);
					SnmpVarBind bind = rowValueList[row][pos.intValue()];
					String oid = bind.getObjectID().toString();
					// A binding whose OID is not under this column's OID is not stored, so that
					// column is simply absent from the row.
					if(oid.startsWith(nodeOID)) {
						SnmpVar value = bind.getVariable();
						
						Hashtable table = rowSet.getCurrentHashtable();
						// Values go straight into the row's hashtable under the Physics name and
						// overwrite any index value that calculateTableIndexsValue wrote under the
						// same name.
						table.put(physicsName,value.toString());
					}
				} catch(Exception e) {
					result.setValue("ErrCode","1006");
					result.setValue("ErrDesc",e.toString());
					
					return result;
				}
			}
			
			result.addContainedObject(rowSet);
		}
		
		// Success is reported only after every row has been processed or filtered out.
		result.setValue("ErrCode","0");
		result.setValue("ErrDesc","Get Table Success");
		
		return result;
	}
	
	/**
	 * Decodes the instance into values for the NOACCESS index columns. It consumes the dotted
	 * instance left to right, one distinct index node at a time, then writes the decoded values
	 * into rowSet. An empty index list or a blank instance leaves rowSet untouched.
	 */
	public static void calculateTableIndexsValue(Vector indexNodes,String instance,ObjService rowSet) {
		/* 表结构中的索引结点，可能存在重复 */
		if(indexNodes.size() < 1)
			return;
		if(instance == null || instance.trim().equals(""))
			return;
		
		ObjService nodeOIDTable = new ObjService();
		ObjService nativeValue = new ObjService("Native Value");
		Vector calcuIndexs = new Vector();
		
		for(int i = 0;i < indexNodes.size();i++) {
			ObjService node = (ObjService)indexNodes.get(i);
			
			String oid = node.getStringValue("OID");
			String physics = node.getStringValue("Physics");
			
			String isExists = nodeOIDTable.getStringValue(oid);
			// nodeOIDTable maps each OID to the Physics name of the first node carrying it; later
			// duplicates are skipped when decoding.
			if(isExists.equalsIgnoreCase("")) {
				nodeOIDTable.setValue(oid, physics);
				calcuIndexs.add(node);
			}
		}
		
		/* instance前加首字符"." */
		String subInstance = "." + instance;
		
		
		/* 遍历所有索引 calcuIndexs为不重复的索引结点集合 */
		for(int k = 0;k < calcuIndexs.size();k++) {
			ObjService indexMibNode = (ObjService)calcuIndexs.get(k);
			
			String physicsName = indexMibNode.getStringValue("Physics");
			String access = indexMibNode.getStringValue("Access");
			String typeString = indexMibNode.getStringValue("TypeString");
			String syntaxName = indexMibNode.getStringValue("SyntaxName");
			
			// The code reads element 1 as the first sub-identifier, so it relies on the leading
			// dot producing an empty element 0.
			String[] subInstanceList = Utilities.StringSplit(subInstance,'.');
			String indexValue = "";
			
			/* 处理最后一个索引号 */
			if((k == calcuIndexs.size() - 1)
					&& Integer.parseInt(subInstanceList[1]) != subInstanceList.length - 2) {
				indexValue = subInstance.substring(1,subInstance.length());
				subInstance = "";
			}
			else {
				/* 计算出索引结点的相应的值 */
				ObjService indexObj = OperatorUtilities.getIndexValue(subInstance, indexMibNode);
				
				// On a non-"0" ErrCode, indexValue stays "" and subInstance is not advanced, so
				// the next index reads from the same position.
				if(indexObj.getStringValue("ErrCode").equals("0")) {
					indexValue = indexObj.getStringValue("IndexValue");
					subInstance = indexObj.getStringValue("SubInstance");
				}
			}
			
			// Only NOACCESS indexes are decoded and recorded; accessible index columns get their
			// values from the row bindings.
			if(access.equalsIgnoreCase("NOACCESS")) {
				/* 需要对特殊节点进行处理 */
				if(syntaxName.equalsIgnoreCase("MacAddress")) {
					String[] subValueList = Utilities.StringSplit(indexValue,'.');
					
					indexValue = "";
					// Each decimal sub-identifier becomes two lower-case hex digits joined by ':'.
					// For example, "0.26.43" gives "00:1a:2b", since 26 becomes "001a" and then
					// keeps its last two characters.
					for(int i = 0;i < subValueList.length;i++) {
						String subMacAddress = "00"
							+ Integer.toHexString(Integer.parseInt(subValueList[i]));
						subMacAddress = subMacAddress.substring(subMacAddress.length() - 2);
						
						if(i != subValueList.length -1)
							indexValue += subMacAddress + ":";
						else
							indexValue += subMacAddress;
					}
				}
				else if(typeString.equalsIgnoreCase("STRING") || typeString.equalsIgnoreCase("OBJID")) {
					String[] subValueList = Utilities.StringSplit(indexValue,'.');
					indexValue ="";
					
					// Each non-empty sub-identifier becomes one character, so "97.98" gives "ab".
					for(int i = 0;i < subValueList.length;i++) {
						if(!subValueList[i].equals(""))
							indexValue += (char)Integer.parseInt(subValueList[i]);
					}
				}
				
				nativeValue.setValue(physicsName, indexValue);
			}
		}
		
		rowSet.getCurrentHashtable();
		
		// All index nodes, duplicates included, are written. A duplicate finds its value through
		// OID, then the first node's Physics name, then nativeValue, so it receives the value
		// decoded for the first node with that OID.
		for(int i = 0;i < indexNodes.size();i++) {
			ObjService node = (ObjService)indexNodes.get(i);
			
			String access = node.getStringValue("Access");
			
			if(access.equalsIgnoreCase("noaccess")) {
				String physics = node.getStringValue("Physics");
				String oid = node.getStringValue("OID");
				String strValue = nativeValue.getStringValue(nodeOIDTable.getStringValue(oid));
				
				rowSet.setValue(physics, strValue);
			}
		}
		
		// Leftover instance text means the index nodes did not consume it all. This is only
		// logged, and the values already written stay.
		if(!subInstance.equals("")) {
			
			DumpUtil.debug("Calculate table index error, index node value may be not right...");
		}
		
		return ;
	}
	
	/**
	 * 字符串转换辅助函数
	 * 
	 * @param sourceStr 原始字符串
	 * @return 转换后字符串
	 */
	public static String stringConversion(String sourceStr){
		String targetStr = "";
		
		// The matches are exact and case-sensitive; any other name is returned unchanged.
		if(sourceStr.equals("PHYSICS")){
			targetStr = "Physics";
		}
		else if(sourceStr.equals("ACCESS")){
			targetStr = "Access";
		}
		else if(sourceStr.equals("ISINDEX")){
			targetStr = "IsIndex";
		}
		else if(sourceStr.equals("ISTABLE")){
			targetStr = "IsTable";
		}
		else if(sourceStr.equals("SYNTAX")){
			targetStr = "Syntax";
		}
		else if(sourceStr.equals("PARENTNAME")){
			targetStr = "ParentName";
		}
		else if(sourceStr.equals("TYPESTRING")){
			targetStr = "TypeString";
		}
		else if(sourceStr.equals("SYNTAXNAME")){
			targetStr = "SyntaxName";
		}
		else if(sourceStr.equals("INDEXTYPE")){
			targetStr = "IndexType";
		}
		else{
			targetStr = sourceStr;
		}
		
		return targetStr;
	}
	/**
	 * 删除表数据
	 * 
	 * @param tableName 表名
	 * @param IRCNETNODEID  网元ID值
	 * @return true = 操作成功，false = 操作失败
	 */
	public static boolean deletePreConfigData(String tableName,String IRCNETNODEID){
		boolean result = false;
		// The table name is the element's prefix followed by tableName. IRCNETNODEID is
		// concatenated unquoted, so it is expected to be numeric text.
		Prefix tablePrefix = PrefixQueue.GetInstance().GetPrefix(IRCNETNODEID);
		String mySql = "DELETE FROM " + tablePrefix.getPrefix() + tableName + " WHERE IRCNETNODEID=" + IRCNETNODEID;
		
		try{
			newDBOperator dbOperator = new newDBOperator();
			result = dbOperator.execute(mySql);
		}
		catch(Exception e){
			Logger logger = LogFactory.getLogger("NETemplet");
			logger.error(e);
			return false;
		}
		
		return result;
	}
	/*
	* 从数据库获得tableName下的表结点数据,包括表索引结点
	    @param tableName    the table name
	    @param tableColumn  需要获取的结点名,为空时获取全部非表结点
	    @param IRCNETNODEID 网元ID
	    @return 查询结果,出错时为null
	*/
	public static ObjService getTableInfo(String tableName,Vector tableColumn,String IRCNETNODEID){
		ObjService result = null;
		Prefix tablePrefix = PrefixQueue.GetInstance().GetPrefix(IRCNETNODEID);
		String mySql = "";
		// With columns [a, b], the query ends "AND (MIB_TABLE_NAME='t' AND (IsIndex='true' OR
		// Physics='a' OR Physics='b'))", so index nodes always come back along with the requested
		// ones. With no columns, every node with IsTable='false' in the table is returned.
		if(tableColumn != null && tableColumn.size() != 0){
			mySql =  "SELECT * FROM CONFIG_MIBNODE_MODEL WHERE EMS_TYPE_ID="+tablePrefix.getTypeID()+
				" AND (MIB_TABLE_NAME='" + tableName + "' AND (IsIndex='true' OR ";
			String mibNodeName = null;
			for(int i = 0;i < tableColumn.size();i++){
				mibNodeName = (String)tableColumn.get(i);
				if(i == (tableColumn.size() - 1)){
					mySql += " Physics='" + mibNodeName + "'))";
				}
				else{
					mySql += " Physics='" + mibNodeName + "' OR";
				}
			}
		}
		else{
			mySql = "SELECT * FROM CONFIG_MIBNODE_MODEL WHERE EMS_TYPE_ID="+tablePrefix.getTypeID()+
					" AND IsTable='false' AND MIB_TABLE_NAME='" + tableName + "'";
		}
		
		try{
			newDBOperator dbOperator = new newDBOperator();
			result = dbOperator.executeQueryMibNodeObjService(mySql);
		}
		catch(Exception e){
			Logger logger = LogFactory.getLogger("NETemplet");
			logger.error(e);
		}
		return result;
	}
	
	/*
	* 从缓存的表结构获得tableName下的表结点数据,包括表索引结点
		@param tableName    the table name
		@param tableColumn  需要获取的结点名,为空时获取全部结点
		@param IRCNETNODEID 网元ID
		@return 名为"Table"的ObjService Object,包含各结点的ObjService
	*/
	public static ObjService getTableInfo2(String tableName,Vector tableColumn,String IRCNETNODEID){
		ObjService result = new ObjService("Table");	// 用于返回结果
		String neVer = NEVerQueue.GetInstance().GetNEVer(IRCNETNODEID);
		Prefix tablePrefix = PrefixQueue.GetInstance().GetPrefix(IRCNETNODEID);
		// The cache is keyed by prefix plus tableName; the table is expected to be cached, and
		// each requested Physics name to exist in it.
		DBMibTable m_DBMibTable = MibTableQueue.GetInstance().getDBMibTableByCONFIG_TABLE_NAME(tablePrefix.getPrefix()+tableName);
		
		/*获取tableName表的表结构中的对象结点信息*/
		if(tableColumn !=null && tableColumn.size() !=0){
			String mibNodeName = null;
			// Index nodes are added first, then the requested columns in the given order, so an
			// index column named in tableColumn appears twice.
			Vector indexsVector = m_DBMibTable.getvetIndexMibNodes();
			for(int i = 0;i < indexsVector.size();i++){
				DBMibNode mibnode = (DBMibNode)indexsVector.get(i);
				result.addContainedObject(mibnode.toObjService());
			}
			
			for(int i = 0;i < tableColumn.size();i++){
				mibNodeName = (String)tableColumn.get(i);
				DBMibNode mibnode	 = m_DBMibTable.getDBMibNodebyPhysics(mibNodeName);
				result.addContainedObject(mibnode.toObjService());
			}
		}
		//没有入参列表，则认定为需全部表结点数据
		else{
			// With no column list, the node list comes from the version recorded for this element.
			Vector mibNodesVector = m_DBMibTable.getvetMibNodes(neVer);
			for(int i = 0;i < mibNodesVector.size();i++){
				DBMibNode mibnode	 = (DBMibNode)mibNodesVector.get(i);
				result.addContainedObject(mibnode.toObjService());
			}
		}
		return result;
		

	}
	/*
	* 获得网元的属性值集 
		@param IRCNETNODEID 网元ID
		@return 查询结果,出错时为null
	*/
	public static ObjService getOptions(String IRCNETNODEID){
		ObjService Options = null;
		
		// This reads the element's own rcnetnode row; null is returned if the query throws.
		String mySql = "SELECT * FROM rcnetnode WHERE IRCNETNODEID=" + IRCNETNODEID;
		
		
		try{			
			newDBOperator dbOperator = new newDBOperator();
			Options = dbOperator.executeQueryOptionsObjService(mySql);
		}
		catch(Exception e){
			Logger logger = LogFactory.getLogger("NETemplet");
			logger.error(e);
		}
		
		return Options;
	}

	/*
	* 获得与网元IRCNETNODEID相关的所有数据表名
		@param IRCNETNODEID 网元ID
		@return 表名Vector
	*/
	
	public static Vector getTablsName(String IRCNETNODEID){
		Vector tablesName = new Vector();
		// The shared condition ties rcnetnode, rcnetype and card to the one element in each of the
		// three selects.
		String condation = " AND rcnetnode.iRCNETypeID=rcnetype.iRCNETypeID AND card.IRCNETNODEID=rcnetnode.IRCNETNODEID AND rcnetnode.IRCNETNODEID="+IRCNETNODEID;
		
		// The union gathers table names from the element model, the card models and the port
		// models of the element's cards; UNION drops duplicate names.
		String mySql =	"SELECT MIB_TABLE_NAME FROM rcnetnode,rcnetype,card,CONFIGNE_MODEL_DETAIL,CONFIG_TABLE_MODEL WHERE CONFIGNE_MODEL_DETAIL.CONFIG_TABLE_NAME=CONFIG_TABLE_MODEL.CONFIG_TABLE_NAME AND rcnetype.CONFIGNE_MODEL_ID=CONFIGNE_MODEL_DETAIL.CONFIGNE_MODEL_ID"+condation+
				" UNION SELECT MIB_TABLE_NAME FROM rcnetnode,rcnetype,card,CONFIGCARD_MODEL,CONFIG_TABLE_MODEL WHERE CONFIGCARD_MODEL.CONFIG_TABLE_NAME=CONFIG_TABLE_MODEL.CONFIG_TABLE_NAME AND rcnetype.iRCNETypeID=CONFIGCARD_MODEL.NETYPE_ID AND card.CARD_TYPE_ID=CONFIGCARD_MODEL.CARD_TYPE_ID" +condation+
				" UNION SELECT MIB_TABLE_NAME FROM rcnetnode,rcnetype,card,CONFIGPORT_MODEL,CONFIG_TABLE_MODEL WHERE CONFIGPORT_MODEL.CONFIG_TABLE_NAME=CONFIG_TABLE_MODEL.CONFIG_TABLE_NAME AND rcnetype.iRCNETypeID=CONFIGPORT_MODEL.NETYPE_ID AND card.CARD_TYPE_ID=CONFIGPORT_MODEL.CARD_TYPE_ID" +condation;
		
		try{
			newDBOperator dbOperator = new newDBOperator();
			tablesName = dbOperator.executeQueryOneFieldTablesNameVector(mySql, "MIB_TABLE_NAME");
		}
		catch(Exception e){
			Logger logger = LogFactory.getLogger("NETemplet");
			logger.error(e);
		}
		
		return tablesName;
	}
}
