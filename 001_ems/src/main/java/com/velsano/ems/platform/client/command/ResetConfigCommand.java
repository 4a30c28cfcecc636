/*
 * Asks the user to confirm a reset of a card. If confirmed, it sends an SNMP set built from the
 * context's "ContextConfig" and the card's location, then reports the outcome and writes it to the
 * "Security" log. The reply's "ErrCode" is mapped to a success flag and a message. Declining, or
 * an exception, ends the command without a log entry.
 */
package com.velsano.ems.platform.client.command;

import com.velsano.ems.platform.client.model.MgtObject;
import com.velsano.ems.platform.client.util.CommandManagerUtil;
import com.velsano.ems.templet.client.util.Resource;
import com.velsano.ems.templet.client.util.SnmpUtilities;
import com.velsano.ems.templet.util.DumpUtil;
import com.velsano.ems.templet.util.Utilities;
import com.velsano.ems.viewWork.command.Command;
import com.velsano.ems.viewWork.command.CommandContext;
import com.velsano.ems.viewWork.tools.ObjResource;
import com.velsano.nms.platform.client.LocationParserManager;
import com.velsano.nms.platform.client.LogManager;
import com.velsano.nms.platform.client.Logger;
import com.velsano.nms.platform.client.Poster;
import com.velsano.nms.platform.client.ResourceManager;
import com.velsano.nms.platform.client.view.MainFrame;
import com.velsano.nms.platform.cnet.ObjService;
import com.velsano.nms.util.LocationParser;

public class ResetConfigCommand implements Command {

    /*
     * (non-Javadoc)
     * @see com.velsano.ems.viewWork.command.Command#exec(com.velsano.ems.viewWork.command.CommandContext,
     * java.lang.Object)
     */
    public Object exec(CommandContext context, Object clientData) {
        Logger logger = LogManager.getLogger("Security");
        ObjService log = new ObjService("rcdevicelog");
        // Node parameters come from the command manager's own context, while "ContextConfig" is
        // read from the context passed in.
        CommandContext commandContext = context.getCommandManager().getCommandContext();
        String ipaddress = commandContext.getParams().getStringValue(
                "IPAddress");
        // The log entry's location is the node's IP address followed by "&".
        log.setValue("strLocation", ipaddress + "&");
        log.setValue("iRCNetNodeID", commandContext.getParams()
                .getStringValue("NetNodeID"));

        try {
            MgtObject card = CommandManagerUtil.getClientDataSource(clientData);
            // The card's MIB type is read up front for the row set's card type column.
            String typeInMib = card.getObjectInfo()
                    .getStringValue("TYPE_IN_MIB");
            card.getObjectInfo();
            card.getProfile();
            card.getMgtObjectControler().getParams();
            // 为了获取实例号
            String currentLocation = card.getObjectInfo().getStringValue(
            	"COT_LOCATION");
            LocationParser parser = LocationParserManager.getInstance()
                    .getLocationParser();
            parser.parseLocation(currentLocation);
            // The instance joins the parser's "#" and "$" indexes with a dot; indexes 1 and 3 give
            // "1.3".
            String strInstance = parser.getIndex("#") + "." + parser.getIndex("$");
            // The confirm result drives the rest: 0 proceeds, and any other value returns without
            // sending or logging.
            int iChoice = Poster.confirm(MainFrame.getInstance()
                    .getActivatedWindow(), ResourceManager.getString(
                    commandContext.getCurrentResourceBundle(), "LoopBack.IsReset"));

            if (iChoice == 0) {
            	
            	// A clone of the node parameters is extended with the table name and config file
            	// from ContextConfig.
            	ObjService pollCondition =(ObjService) commandContext.getParams()
                        .clone();
                ObjResource contextResource = (ObjResource) context.get("ContextConfig");
                ObjService contextConfig = Utilities.ObjResource2ObjService(contextResource);
                pollCondition.setValue("TableName", contextConfig
                	.getStringValue("TableName"));
		        pollCondition.setValue("ConfigFile", contextConfig
		            .getStringValue("ConfigFile"));
			   ObjService rowSet = new ObjService("RowSet");
			   rowSet.setValue("Instance", strInstance);
		   	   // The column to set is named by "CommandLogic" and given the "Command" value,
		   	   // alongside the card's MIB type and a row status of "1".
		   	   rowSet.setValue(contextConfig.getStringValue("CommandLogic"),
		               contextConfig.getStringValue("Command")); 
		   	   rowSet.setValue("rcftSlotConfCardType", typeInMib);
		   	   rowSet.setValue("rcftSlotRowStatus", "1");
		   	   pollCondition.addContainedObject(rowSet);
	   	   
	           // The row set is sent as one "setInfo" operation, and the reply's "ErrCode" selects
	           // one of three outcomes.
	           ObjService result = SnmpUtilities.SnmpOperation(pollCondition, "setInfo");
	           String errCode = result.getStringValue("ErrCode");
	           if (errCode.equals("0")) {
	               // Code "0" is logged with success flag "0" and the LoopBack.SentSucceed
	               // message.
	               log.setValue("shSuccessFlag", "0");
	               logger.log(log);
	               Poster.info(MainFrame.getInstance()
	                       .getActivatedWindow(), ResourceManager.
	                       getString(commandContext.getCurrentResourceBundle(),
	                       "LoopBack.SentSucceed"));
	               return null;
	           } else if (errCode.equals("22")) {
	               // Code "22" is logged with flag "1" and the LoopBack.SentTimeout message.
	               log.setValue("shSuccessFlag", "1");
	               logger.log(log);
	               Poster.info(MainFrame.getInstance()
	                       .getActivatedWindow(), ResourceManager.
	                       getString(commandContext.getCurrentResourceBundle(),
	                       "LoopBack.SentTimeout"));
	               return null;
	           } else {
	               // Any other code is logged with flag "2" and the LoopBack.UnknownErr message.
	               log.setValue("shSuccessFlag", "2");
	               logger.log(log);
	               Poster.info(MainFrame.getInstance()
	                       .getActivatedWindow(), ResourceManager.
	                       getString(commandContext.getCurrentResourceBundle(),
	                       "LoopBack.UnknownErr"));
	               return null;
	           }
            } else if (iChoice == 1) {
            	return null;
            }
            // Reached for choices other than 0 and 1, which also send nothing.
            return null;

        }
        catch (Exception e) {
            // Any exception, from resolving the card to the SNMP call, shows SNMP_SAVE_DATA_ERROR
            // and skips the log.
            Poster.info(MainFrame.getInstance().getActivatedWindow(),
                        Utilities.getResource(Resource.RESOURCE,
                                              "SNMP_SAVE_DATA_ERROR"));
            DumpUtil.debug(e);
            return null;
        }
    }

    /*
     * (non-Javadoc)
     * @see com.velsano.ems.viewWork.command.Command#getDescription()
     */
    public String getDescription() {
        return null;

    }

    /*
     * (non-Javadoc)
     * @see com.velsano.ems.viewWork.command.Command#getShortDescription()
     */
    public String getShortDescription() {
        return null;

    }

    /*
     * (non-Javadoc)
     * @see com.velsano.ems.viewWork.command.Command#isUndoable()
     */
    public boolean isUndoable() {
        return true;

    }

    /*
     * (non-Javadoc)
     * @see com.velsano.ems.viewWork.command.Command#undo(com.velsano.ems.viewWork.command.CommandContext)
     */
    public Object undo(CommandContext context) {
        return null;

    }

}
