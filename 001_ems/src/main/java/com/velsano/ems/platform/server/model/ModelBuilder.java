/*
 * Handles remote model commands for a network node. execute takes the command name and parameter
 * from an RCMessage and dispatches to a handler, or returns an error object with a code. Only
 * refreshModel does real work: through loadNetNodeRs it fetches the node record and attaches the
 * node's chassis, card and customer rows read from the database. The protected helpers compare
 * database and device snapshots keyed by slot and return per-slot status codes such as RS_ADD or
 * RS_OFFLINE.
 */
package com.velsano.ems.platform.server.model;

import com.velsano.ems.platform.server.util.Synchronizer;
import com.velsano.ems.platform.util.FrameworkConstants;
import com.velsano.ems.platform.util.MgtObjectModelUtil;
import com.velsano.ems.templet.util.DumpUtil;
import com.velsano.nms.platform.cnet.ObjService;
import com.velsano.nms.util.ErrorObjService;
import com.velsano.nms.util.module.RCCommand;
import com.velsano.nms.util.module.RCMessage;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class ModelBuilder implements RCCommand, FrameworkConstants{

	/**
	 * Command names that execute compares, ignoring case, with the RCMessage command line to
	 * choose a handler.
	 */
	public static String refreshModel 	 = "refreshModel";
	public static String syncSlot 		 = "syncSlot";
	public static String deleteSlot		 = "deleteSlot";
	public static String deleteChassis   = "deleteChassis";
	
	public void processCardResources(ObjService card,ObjService netNodeRs)
	{
		
	}
	
	/**
	 * Builds the node URL prefix from NetNodeID, so "12" gives "/ne=12"; loadNetNodeRs builds the
	 * same form inline.
	 */
	protected String getNetNodeUrl(ObjService neObj) {
		String neUrl = neObj.getStringValue("NetNodeID");
		
		neUrl = "/ne=" + neUrl;
		
        return neUrl;
    }

	/**
	 * Runs three database queries for one node and appends their rows to the node's first RowObj
	 * row, which is returned. NetNodeID must parse as a long, or NumberFormatException ends the
	 * load before any query runs.
	 */
	public ObjService loadNetNodeRs(ObjService neObj) {
		long s,e;
		s=System.currentTimeMillis();
		ObjService osNetNodeInfo = Synchronizer.getNodeInfo(neObj);
		
		// Only row 0 of the RowObj set is used; it becomes the container for every loaded row and
		// the method's result.
		ObjService osNetNodeRs = osNetNodeInfo.objectAt("RowObj", 0);
		
		String neId = neObj.getStringValue("NetNodeID");
		// NetNodeID is a numeric key; it is placed unquoted in the statements below
		Long.parseLong(neId);
		String loadChassisSql = "SELECT CHASSIS.* ,CHASSIS_TYPE.* "
	        					+ "FROM CHASSIS,CHASSIS_TYPE "
	        					+ "WHERE CHASSIS.CHASSIS_TYPE_ID = CHASSIS_TYPE.CHASSIS_TYPE_ID "
	        					+ "AND CHASSIS.IRCNETNODEID = #IRCNETNODEID" ;
	        
		// Since neId passed Long.parseLong, it holds only digits and an optional sign, so the
		// special handling of $ and backslash in a replaceAll replacement never comes into play.
		loadChassisSql = loadChassisSql.replaceAll("#IRCNETNODEID", neId);	
		
		// Cards are joined to their type on both CARD_TYPE_ID and NETYPE_ID, so a card type row
		// must also match the card's NE type to be returned.
		String loadCardSql = "SELECT CARD.*,CARD_TYPE.*  "						
    						+ "FROM CARD,CARD_TYPE "        						
    						+ "WHERE CARD.CARD_TYPE_ID = CARD_TYPE.CARD_TYPE_ID "    
    						+ "AND CARD.IRCNETNODEID = #IRCNETNODEID "    						
    						+ "AND CARD.NETYPE_ID = CARD_TYPE.NETYPE_ID " ;    					
		loadCardSql = loadCardSql.replaceAll("#IRCNETNODEID", neId);		
		
		Vector<ObjService> chassis	= MgtObjectModelUtil.setClsName(MgtObjectModelUtil.select(loadChassisSql), "CHASSIS");
		Vector<ObjService> cards    = MgtObjectModelUtil.setClsName(MgtObjectModelUtil.select(loadCardSql), "CARD");	
		// Customer
		String neUrl = "/ne=" + neId;
		// Customers are found through RS_MGT rows of type 1 whose RS_REAL_URL starts with the node
		// URL. For neId 12 the placeholder becomes '/ne=12' and LENGTH gives 6, so the first six
		// characters are compared.
		String loadCustomerSql = "SELECT RS_MGT.*, RS_CUSTOMER.* "
				+ "FROM RS_CUSTOMER,RS_MGT "
				+ "WHERE RS_CUSTOMER.CUS_ID = RS_MGT.CUS_ID "				
				+ "AND RS_MGT.RS_TYPE = #RS_TYPE "
				+ "AND left( RS_MGT.RS_REAL_URL,LENGTH('#RS_REAL_URL')) = '#RS_REAL_URL' "				
				+ " ORDER BY RS_CUSTOMER.CUS_ID ASC ";
		
		loadCustomerSql = loadCustomerSql.replaceAll("#RS_REAL_URL", neUrl);
		loadCustomerSql = loadCustomerSql.replaceAll("#RS_TYPE", "1");
		
		Vector<ObjService> customer = MgtObjectModelUtil.setClsName(MgtObjectModelUtil.select(loadCustomerSql), "RS_CUSTOMER");
		
		// Vectors are appended in the order chassis, cards, customers, each tagged above with its
		// class name.
		osNetNodeRs.addVector(chassis);
		osNetNodeRs.addVector(cards);
		osNetNodeRs.addVector(customer);
		
		e=System.currentTimeMillis();
		// Elapsed milliseconds for the whole load, node lookup included, are written to standard
		// error.
		System.err.println("load netnode rs use "+(e-s));	
		return osNetNodeRs;
	}

	/**
	 * Collects contained objects of starType whose CARD_ID begins with slotUrl, keyed by CARD_ID,
	 * so a later object with the same CARD_ID replaces an earlier one. Any exception, such as a
	 * missing set, is logged, and whatever was collected so far is returned.
	 */
	protected Hashtable<String, ObjService> getRsStarsWithUrl(ObjService osNetNodeRs, String starType, String slotUrl) {
		Hashtable<String, ObjService> htRsStars = new Hashtable<String, ObjService>();
		
		try {			
			Vector<ObjService> vRsStars = osNetNodeRs.getContainedObjSet(starType);
			
			for (int i = 0; i < vRsStars.size(); i++) {
				
				ObjService osStar = (ObjService) vRsStars.get(i);
				
				String strCardId  = osStar.getStringValue("CARD_ID");
				
				if (strCardId.startsWith(slotUrl) == true) {
					htRsStars.put(strCardId, osStar);
				}
			}

		} catch (Exception e) {
			fwk.debug(e);
		}
		
		return htRsStars;
	}

	/**
	 * Compares device cards (htRsStarNe) with database cards (htRsStarDb), both keyed by slot. It
	 * returns a CARD object that maps each changed slot to a status code and holds the changed
	 * device card as a contained object. A card counts as online when ISPINGOK equals "1",
	 * ignoring case.
	 */
	protected ObjService getCardsStatus(Hashtable<String, ObjService> htRsStarDb, Hashtable<String, ObjService> htRsStarNe) {
		
			ObjService osStarStatus = new ObjService("CARD");
			
			Enumeration<String> e = htRsStarNe.keys();
			
			while (e.hasMoreElements()) {
				String strStarNeSlot = e.nextElement();
				
				ObjService osStar = (ObjService) htRsStarNe.get(strStarNeSlot);
		
				// Using remove instead of get marks the database slot as matched, so the caller's
				// htRsStarDb keeps only slots absent from the device; those leftovers are not
				// reported here.
				ObjService osStarDb = (ObjService) htRsStarDb.remove(strStarNeSlot);
				
				String type_id_in_mib = osStar.getStringValue("TYPE_IN_MIB");				
				osStar.setValue("TYPE_IN_MIB", type_id_in_mib);
				
				// Absent from the database gives RS_ADD. Online to online reports only a type
				// change, and online to offline gives RS_OFFLINE. Offline to online gives the
				// type-change code or RS_ONLINE, and offline to offline adds nothing.
				if (osStarDb == null) {					
					osStarStatus.setValue(strStarNeSlot, "RS_ADD");
					osStarStatus.addContainedObject(osStar);
				} else {			
					
					String type_id_in_mib_old = osStarDb.getStringValue("TYPE_IN_MIB");	
					String card_online_old = osStarDb.getStringValue("ISPINGOK");	
					String card_online_now = osStar.getStringValue("ISPINGOK");					
					
					if (card_online_old.equalsIgnoreCase("1")) {
						if(card_online_now.equalsIgnoreCase("1")) {
							// 旧的是在线, 新的是在线,需要比较type_id_in_mib是否一致
							if(!type_id_in_mib.equalsIgnoreCase(type_id_in_mib_old)){
								osStarStatus.setValue(strStarNeSlot, "RS_CHANGE_ONLINE2ONLINE_TYPE");
								osStarStatus.addContainedObject(osStar);
							}else {
								// 在线 -->在线 无类型变化
							}
						} else { 
							// 旧的是在线, 新的是离线								
							osStarStatus.setValue(strStarNeSlot, "RS_OFFLINE");
							osStarStatus.addContainedObject(osStar);
						}
					} else {
						if(card_online_now.equalsIgnoreCase("1")) {
				
							if(!type_id_in_mib.equalsIgnoreCase(type_id_in_mib_old)){
								osStarStatus.setValue(strStarNeSlot, "RS_CHANGE_OFFLINE2ONLINE_TYPE");
                                osStarStatus.addContainedObject(osStar);
							}else {								
								osStarStatus.setValue(strStarNeSlot, "RS_ONLINE");
								osStarStatus.addContainedObject(osStar);
							}
						} else {
							//离线 -->离线,没有变化
						}
					}
				}
			}
		
		return osStarStatus;
	}
	
	/**
	 * Same comparison for chassis, with three differences: it compares TYPE_ID_IN_MIB, it never
	 * reads the device's ISPINGOK, and it records only slot-to-code values with no contained
	 * objects. A matched chassis stored as online with an unchanged type gets no entry, while one
	 * stored as offline gets RS_ONLINE or the offline-to-online type-change code.
	 */
	protected ObjService getChassisStatus(Hashtable<String, ObjService> htRsStarDb, Hashtable<String, ObjService> htRsStarNe) {
		
		ObjService osStarStatus = new ObjService("CHASSIS");
		Enumeration<String> e = htRsStarNe.keys();
		
		while (e.hasMoreElements()) {
			String strStarNeSlot = e.nextElement();
			
			ObjService osStar = (ObjService) htRsStarNe.get(strStarNeSlot);			
			
			ObjService osStarDb = (ObjService) htRsStarDb.remove(strStarNeSlot);
			if (osStarDb == null) {
				// 当前框在网管库中找不到
				osStarStatus.setValue(strStarNeSlot, "RS_ADD");
			} else { 
				String type_id_in_mib = osStar.getStringValue("TYPE_ID_IN_MIB");	
				String type_id_in_mib_old = osStarDb.getStringValue("TYPE_ID_IN_MIB");	
				String card_online_old = osStarDb.getStringValue("ISPINGOK");					
				
				if (card_online_old.equalsIgnoreCase("1")) {
					if(!type_id_in_mib.equalsIgnoreCase(type_id_in_mib_old)){
						osStarStatus.setValue(strStarNeSlot, "RS_CHANGE_ONLINE2ONLINE_TYPE");
					} 
					
				} else {
					
					if(!type_id_in_mib.equalsIgnoreCase(type_id_in_mib_old)){
						osStarStatus.setValue(strStarNeSlot, "RS_CHANGE_OFFLINE2ONLINE_TYPE");
					} else {
						osStarStatus.setValue(strStarNeSlot,"RS_ONLINE");
					}
				}
			}
		}
		// Slots still left in htRsStarDb exist only in the database. Each is removed, and those
		// stored as online are reported as RS_OFFLINE.
		Enumeration<String> dbcards = htRsStarDb.keys();						
		while (dbcards.hasMoreElements()) {
			
			String strStarDbSlot = dbcards.nextElement();			
			ObjService osStarDb = (ObjService) htRsStarDb.remove(strStarDbSlot);	
			
			String card_online_old = osStarDb.getStringValue("ISPINGOK");				
			if (card_online_old.equalsIgnoreCase("1")) {
				// 当前框在网管库中是在线
				osStarStatus.setValue(strStarDbSlot, "RS_OFFLINE");
			} 
		}
		
		return osStarStatus;
	}
	
	
	/**
	 * The first argument must be an RCMessage whose message is an ObjService. Each failure path
	 * overwrites ErrCode and ErrDesc on the same error object before returning it.
	 */
	public Object  execute(Object oMessageParams,Object oCommandContext) {	
		ObjService osErr = new ErrorObjService();		
		osErr.setValue("ErrDesc", "Unknown Command Type");
		osErr.setValue("ErrCode", "2");
		
		try {

			// A message of another type throws ClassCastException here, which the catch below
			// turns into ErrCode 1.
			RCMessage rcmsg = (RCMessage)oMessageParams;
			
			String sCommand = rcmsg.getCommandLine();
			
			ObjService msgParam = (ObjService)rcmsg.getMessage();
			
			if (msgParam == null) {
				DumpUtil.debug("msgParam getMessage is null");
				osErr.setValue("ErrDesc", "Param is NULL");
				osErr.setValue("ErrCode", "3");
				return osErr;
			}
			
			// Checks run in order and the first match returns. syncNetNode has no command name, so
			// execute never reaches it.
			if (sCommand.equalsIgnoreCase(refreshModel)) {
				return refreshModel(msgParam);	

			}
			
			if (sCommand.equalsIgnoreCase(syncSlot)) {
				return syncSlot(msgParam);	
			}
			
			if (sCommand.equalsIgnoreCase(deleteSlot)) {
				return deleteSlot(msgParam);
			}
			
			if (sCommand.equalsIgnoreCase(deleteChassis)) {
				return deleteChassis(msgParam);
			}				

			// ErrCode 4 replaces the preset 2 when no command name matches.
			osErr.setValue("ErrCode", "4");
			osErr.setValue("ErrDesc", "Unknown command [" + sCommand + ".");
			
			fwk.debug(osErr);
			return osErr;
			
		} catch (Exception e) {				
			
			// Update the return code.
			fwk.debug(e);
			// Any exception from the dispatch or a handler returns ErrCode 1 with the exception
			// text in ErrDesc.
			osErr.setValue("ErrCode", "1");
			osErr.setValue("ErrDesc", "OperFailed, errString is ["
				+ e.toString() + "]");
			
			return osErr;
	
		} 
		
	} //End of execute	
	
	
	/**
	 * Returns ErrCode 5 for every parameter; deleteSlot, deleteChassis and syncNetNode below
	 * answer the same way.
	 */
	public ObjService syncSlot(ObjService osParam) {
		
		ObjService osErr = new ObjService();
		osErr.setValue("ErrDesc", "Unsupported command.");
		osErr.setValue("ErrCode", "5");
		
		return osErr;
	}
	
	public ObjService deleteSlot(ObjService osParam) {
		
		ObjService osErr = new ObjService();
		osErr.setValue("ErrDesc", "Unsupported command.");
		osErr.setValue("ErrCode", "5");
		
		return osErr;
	}	
	
	public ObjService deleteChassis(ObjService osParam) {
		
		ObjService osErr = new ObjService();
		osErr.setValue("ErrDesc", "Unsupported command.");
		osErr.setValue("ErrCode", "5");
		
		return osErr;
	}
	
	public ObjService syncNetNode(ObjService osParam) {
		
		ObjService osErr = new ObjService();
		osErr.setValue("ErrDesc", "Unsupported command.");
		osErr.setValue("ErrCode", "5");
		return osErr;
	}
	
	/**
	 * Returns the loaded node resource object itself with ErrCode 0 added. If loading throws, the
	 * error is logged and osErr is returned with its preset code 5 replaced by 1.
	 */
	public ObjService refreshModel(ObjService osParam) {
		
		ObjService osErr = new ObjService();
		osErr.setValue("ErrDesc", "Unsupported command.");
		osErr.setValue("ErrCode", "5");		
		try
		{
			ObjService osNodeInfo = this.loadNetNodeRs(osParam);
			osNodeInfo.setValue("ErrCode", "0");
			return osNodeInfo;
			
		} 
		catch (Exception e) {
			
			/* Update the return code. */
			fwk.error(e);
			osErr.setValue("ErrCode", "1");
			osErr.setValue("ErrDesc", "OperFailed, errString is ["
					+ e.toString() + "]");
			
			return osErr;
		}
	}

	/**
	 * Returns null for any input.
	 */
	public Object undo(Object oParams, Object oContext) {
		return null;
	}
}
