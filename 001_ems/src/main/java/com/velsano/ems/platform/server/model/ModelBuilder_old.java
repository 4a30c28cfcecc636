/*
 * Answers remote commands that load the equipment model of one network node from the database. It
 * reads chassis rows joined with their types, card rows joined with their types, and customer
 * resource rows whose real URL starts with the node's "ne=" prefix. execute checks the message and
 * dispatches by command name. refreshModel returns the three flat row sets. buildModel first looks
 * up the node through Synchronizer, then nests cards under chassis under a copy of the node row.
 */
package com.velsano.ems.platform.server.model;

import com.velsano.ems.platform.server.util.Synchronizer;
import com.velsano.ems.platform.util.FrameworkConstants;
import com.velsano.ems.platform.util.MgtObjectModelUtil;
import com.velsano.ems.platform.util.ResourceUrlSort;
import com.velsano.ems.templet.util.DumpUtil;
import com.velsano.nms.platform.cnet.ObjService;
import com.velsano.nms.util.ErrorObjService;
import com.velsano.nms.util.module.RCCommand;
import com.velsano.nms.util.module.RCMessage;

import java.util.Vector;

public class ModelBuilder_old implements RCCommand,FrameworkConstants {
    /**
     * Command names that execute compares against, ignoring case.
     */
    public static String refreshModel = "refreshModel";
    public static String syncSlot = "syncSlot";

    /**
     * Expects an RCMessage whose payload is an ObjService; arg1 is not read. It returns ErrCode 3
     * for a null payload, 4 for an unrecognised command, and 1 when any step throws, including a
     * failed cast or a null command line. The preset code 2 is overwritten on every path before
     * err is returned.
     */
    public Object execute(Object oMessageParams, Object arg1) {
        ObjService err = new ErrorObjService() ;

        err.setValue("ErrDesc","Unknown Command Type");
        err.setValue("ErrCode","2");

        try{
            RCMessage rcmsg = (RCMessage) oMessageParams;
            String strCommand = rcmsg.getCommandLine();

            ObjService param = (ObjService) rcmsg.getMessage();

            if (param==null){
                DumpUtil.debug("msgParam getMessage is null");

                err.setValue("ErrDesc","Param is NULL");
                err.setValue("ErrCode","3");
                return err;
            }


            if (strCommand.equalsIgnoreCase(refreshModel)) {
                return refreshModel(param);
            }else if (strCommand.equalsIgnoreCase(syncSlot)){
                return refreshSlots(param);
            }

            err.setValue("ErrCode","4");
            err.setValue("ErrDesc","Unknown command ["+strCommand+".");
            fwk.debug(err);

        }
        catch(Exception e){
            fwk.debug(e);
            err.setValue("ErrCode","1");
            err.setValue("ErrDesc","OperFailed, errString is ["+e.toString()+"]");
        }
        return err;
    }

    public ObjService refreshSlots(ObjService param){
        ObjService err = new ObjService();
        err.setValue("ErrDesc","Unsupported command.");
        err.setValue("ErrCode","5");
        return err;
    }
    /**
     * On success the result holds three vectors in the order chassis, cards, customers, each
     * tagged with its class name, plus ErrCode "0". Any exception is logged and answered with
     * ErrCode 1 and the exception text.
     */
    public ObjService refreshModel(ObjService param){
        ObjService err = new ObjService();
        err.setValue("ErrDesc","Unsupported command.");
        err.setValue("ErrCode","5");
        try{
            String neId = param.getStringValue("NetNodeID");
            // NetNodeID must be an optional minus sign followed by decimal digits, e.g. "42" or
            // "-7". Null, empty or any other text is rejected before it is substituted into the
            // SQL.
            if (neId == null || !neId.matches("-?\\d+")) {
                throw new IllegalArgumentException("Invalid NetNodeID");
            }
            String loadChassisSql = "SELECT CHASSIS.* ,CHASSIS_TYPE.* FROM CHASSIS,CHASSIS_TYPE WHERE CHASSIS.CHASSIS_TYPE_ID = CHASSIS_TYPE.CHASSIS_TYPE_ID AND CHASSIS.IRCNETNODEID = #IRCNETNODEID";
            // replaceAll treats "$" and backslash in its replacement specially, but neId has
            // already been limited to digits and a minus sign.
            loadChassisSql = loadChassisSql.replaceAll("#IRCNETNODEID",neId);
            String loadCardSql = "SELECT CARD.*,CARD_TYPE.*  FROM CARD,CARD_TYPE WHERE CARD.CARD_TYPE_ID = CARD_TYPE.CARD_TYPE_ID AND CARD.IRCNETNODEID = #IRCNETNODEID AND CARD.NETYPE_ID = CARD_TYPE.NETYPE_ID ";
            loadCardSql = loadCardSql.replaceAll("#IRCNETNODEID",neId);

            Vector<ObjService> chassis = MgtObjectModelUtil.setClsName(MgtObjectModelUtil.select(loadChassisSql),"CHASSIS");
            Vector<ObjService> cards =  MgtObjectModelUtil.setClsName(MgtObjectModelUtil.select(loadCardSql),"CARD");

            String neUrl = "ne="+neId;
            // For id 12 the URL prefix is "ne=12", so the query compares the first LENGTH('ne=12')
            // = 5 characters of each RS_REAL_URL with it. RS_TYPE is fixed to 1.
            String loadCustomerSql ="SELECT RS_MGT.*, RS_CUSTOMER.* FROM RS_CUSTOMER,RS_MGT WHERE RS_CUSTOMER.CUS_ID = RS_MGT.CUS_ID AND RS_MGT.RS_TYPE = #RS_TYPE AND left( RS_MGT.RS_REAL_URL,LENGTH('#RS_REAL_URL')) = '#RS_REAL_URL'  ORDER BY RS_CUSTOMER.CUS_ID ASC ";
            loadCustomerSql = loadCustomerSql.replaceAll("#RS_REAL_URL",neUrl);
            loadCustomerSql = loadCustomerSql.replaceAll("#RS_TYPE","1");
            Vector<ObjService> customer = MgtObjectModelUtil.setClsName(MgtObjectModelUtil.select(loadCustomerSql),"RS_CUSTOMER");

            // The order of the addVector calls fixes the order in which the caller finds the three
            // sets.
            ObjService result = new ObjService();
            result.addVector(chassis);
            result.addVector(cards);
            result.addVector(customer);
            result.setValue("ErrCode","0");
            return result;
        }
        catch(Exception e){
            fwk.error(e);
            err.setValue("ErrCode","1");
            err.setValue("ErrDesc","OperFailed, errString is ["+e.toString()+"]");
            return err;
        }
    }

    /**
     * Resolves the node through Synchronizer.getNodeInfo and takes its id from IRCNETNODEID of the
     * first RowObj. It then loads customers, chassis and cards with the same queries as
     * refreshModel. The three-argument overload builds the tree, and the customer vector is
     * appended last. Any exception is logged and answered with null rather than an error object.
     */
    public ObjService buildModel(ObjService params){
        try {
            ObjService osNode = Synchronizer.getNodeInfo(params);
            ObjService osNodeInfo = osNode.objectAt("RowObj",0);
            String neId = osNodeInfo.getStringValue("IRCNETNODEID");

            String neUrl = "ne="+neId;
            String loadCustomerSql ="SELECT RS_MGT.*, RS_CUSTOMER.* FROM RS_CUSTOMER,RS_MGT WHERE RS_CUSTOMER.CUS_ID = RS_MGT.CUS_ID AND RS_MGT.RS_TYPE = #RS_TYPE AND left( RS_MGT.RS_REAL_URL,LENGTH('#RS_REAL_URL')) = '#RS_REAL_URL'  ORDER BY RS_CUSTOMER.CUS_ID ASC ";
            loadCustomerSql = loadCustomerSql.replaceAll("#RS_REAL_URL",neUrl);
            loadCustomerSql = loadCustomerSql.replaceAll("#RS_TYPE","1");
            Vector<ObjService> customer = MgtObjectModelUtil.setClsName(MgtObjectModelUtil.select(loadCustomerSql),"RS_CUSTOMER");
            String loadChassisSql = "SELECT CHASSIS.* ,CHASSIS_TYPE.* FROM CHASSIS,CHASSIS_TYPE WHERE CHASSIS.CHASSIS_TYPE_ID = CHASSIS_TYPE.CHASSIS_TYPE_ID AND CHASSIS.IRCNETNODEID = #IRCNETNODEID";
            loadChassisSql = loadChassisSql.replaceAll("#IRCNETNODEID",neId);
            String loadCardSql = "SELECT CARD.*,CARD_TYPE.*  FROM CARD,CARD_TYPE WHERE CARD.CARD_TYPE_ID = CARD_TYPE.CARD_TYPE_ID AND CARD.IRCNETNODEID = #IRCNETNODEID AND CARD.NETYPE_ID = CARD_TYPE.NETYPE_ID ";
            loadCardSql = loadCardSql.replaceAll("#IRCNETNODEID",neId);

            Vector<ObjService> chassis = MgtObjectModelUtil.setClsName(MgtObjectModelUtil.select(loadChassisSql),"CHASSIS");
            Vector<ObjService> cards =  MgtObjectModelUtil.setClsName(MgtObjectModelUtil.select(loadCardSql),"CARD");

            ObjService osResult = buildModel(osNode, chassis, cards);
            osResult.addVector(customer);
            return osResult;
        }catch (Exception e){
            fwk.error(e);
            return null;
        }
    }
    
    /**
     * Builds a tree: a clone of the node's first RowObj, reclassed as rcnetnode, contains the
     * chassis in the order ResourceUrlSort gives by CHASSIS_ID, and each chassis contains its own
     * cards ordered by CARD_ID.
     */
    public ObjService buildModel(ObjService osNode, Vector<ObjService> osChassis,Vector<ObjService> cards) {

        ObjService osNodeInfo = (ObjService)osNode.objectAt("RowObj", 0).clone() ;
        osNodeInfo.setClsName("rcnetnode");
        ResourceUrlSort chassisSort = new ResourceUrlSort("CHASSIS_ID", "/shelf="); 
        for(int i=0;i<osChassis.size();i++){
            chassisSort.add(osChassis.get(i));
        }
        Vector<ObjService> sortedChassis = chassisSort.getObjects();

        for (int i = 0; i < sortedChassis.size(); i++) {
            ObjService chassis = (ObjService) sortedChassis.get(i) ;
            String strChassisId = chassis.getStringValue("CHASSIS_ID");
            osNodeInfo.addContainedObject(chassis);
            fwk.debug(" card list size "+cards.size());
            Vector<ObjService> chassisCards = MgtObjectModelUtil.getChassisCards(cards,strChassisId);
            ResourceUrlSort cardSort = new ResourceUrlSort("CARD_ID", "/slot="); 
            for(int j=0;j<chassisCards.size();j++){
                ObjService card = chassisCards.get(j);
                // Each matched card is removed from the caller's cards vector, so the argument is
                // changed in place and later chassis search a shorter list.
                cards.remove(card);
                cardSort.add(card);
            }
            Vector<ObjService> sortedCard = cardSort.getObjects();
            for(int j=0;j<sortedCard.size();j++){
                chassis.addContainedObject(sortedCard.get(j));
            }
            // The count logged is of the cards matched for this chassis, taken before sorting.
            fwk.debug("Chassis Id--> "+ strChassisId+" children " + chassisCards.size());            
        }
        
        

        return osNodeInfo;
    }
    
    

    /**
     * No undo action; always null.
     */
    public Object undo(Object oParams, Object oContext) {
        return null;
    }
}
