/*
 * Handles performance-query messages: only getPerfValue is dispatched, to PerfOperator. Every
 * other outcome is an error object with the codes the other handlers use: 2 for an unknown command
 * or message type, 3 for a missing parameter, 1 for an exception.
 */
package com.velsano.ems.templet.server.command;

import com.velsano.ems.templet.server.snmp.PerfOperator;
import com.velsano.ems.templet.util.DumpUtil;
import com.velsano.nms.platform.cnet.ObjService;
import com.velsano.nms.util.ErrorObjService;
import com.velsano.nms.util.module.RCCommand;
import com.velsano.nms.util.module.RCMessage;

public class PerfCommand implements RCCommand {

    public Object execute(Object oMessageParams, Object processContext_) {
        ObjService osResult = new ErrorObjService();
        osResult.setValue("ErrDesc", "Unknown Command Type");
        osResult.setValue("ErrCode", "2");

        if (!(oMessageParams instanceof RCMessage)) {
            return osResult;
        }

        try {
            RCMessage rcmsg = (RCMessage) oMessageParams;
            String strCommand = rcmsg.getCommandLine();
            ObjService param = (ObjService) rcmsg.getMessage();

            if (param == null) {
                DumpUtil.debug("msgParam getMessage is null");
                osResult.setValue("ErrDesc", "Param is NULL");
                osResult.setValue("ErrCode", "3");

                return osResult;
            }

            // Any other command name returns the default ErrCode 2 object unchanged.
            if (strCommand.equalsIgnoreCase("getPerfValue")) {
                osResult = PerfOperator.getPerfValue(param);
            }

            return osResult;
        } catch (Exception e) {
            DumpUtil.debug(e);
            // The same object is overwritten, because an exception from the call means osResult
            // was never replaced.
            osResult.setValue("ErrCode", "1");
            osResult.setValue("ErrDesc", "OperFailed, errString is [" + e.toString() + "]");
        }

        return osResult;
    }

    public Object undo(Object msgParam_, Object processContext_) {
        return null;
    }
}
