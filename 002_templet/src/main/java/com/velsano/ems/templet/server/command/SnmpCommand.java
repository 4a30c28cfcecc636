/*
 * Routes a command message to the Driver chosen for its parameter object, calling the driver
 * method that matches the command line. Those methods cover get, set and value requests, their
 * Corba forms, and getList. Error codes match the other handlers. Because the whole body sits
 * inside the try, an exception produces a fresh error object with ErrCode 1.
 */
package com.velsano.ems.templet.server.command;

import com.velsano.ems.templet.server.driver.Driver;
import com.velsano.ems.templet.util.DumpUtil;
import com.velsano.nms.platform.cnet.ObjService;
import com.velsano.nms.util.ErrorObjService;
import com.velsano.nms.util.module.RCCommand;
import com.velsano.nms.util.module.RCMessage;

public class SnmpCommand implements RCCommand {

    public Object execute(Object oMessageParams, Object oProcessContext) {
        try {
            ObjService err = new ErrorObjService();
            err.setValue("ErrDesc", "Unknown Command Type");
            err.setValue("ErrCode", "2");

            if (!(oMessageParams instanceof RCMessage)) {
                return err;
            }

            RCMessage rcmsg = (RCMessage) oMessageParams;
            String strCommand = rcmsg.getCommandLine();
            ObjService param = (ObjService) rcmsg.getMessage();

            if (param == null) {
                DumpUtil.debug("msgParam getMessage is null");
                err.setValue("ErrDesc", "Param is NULL");
                err.setValue("ErrCode", "3");

                return err;
            }

            // The driver is obtained before the command name is checked, so even an unrecognised
            // command calls getDriver before getting the ErrCode 2 reply.
            Driver driver = Driver.getDriver(param);
            // The command name is stored on the parameter object before dispatch, so the driver
            // can read from param which command it is serving.
            param.setValue("Command", strCommand);

            // Names are matched ignoring case; the driver's return value replaces the default
            // error object as the reply.
            if (strCommand.equalsIgnoreCase("setInfo")) {
                err = driver.setInfo(param);
            } else if (strCommand.equalsIgnoreCase("getInfo")) {
                err = driver.getInfo(param);
            } else if (strCommand.equalsIgnoreCase("getValue")) {
                err = driver.getValue(param);
            } else if (strCommand.equalsIgnoreCase("getCorbaInfo")) {
                err = driver.getCorbaInfo(param);
            } else if (strCommand.equalsIgnoreCase("getCorbaValue")) {
                err = driver.getCorbaValue(param);
            } else if (strCommand.equalsIgnoreCase("setCorbaInfo")) {
                err = driver.setCorbaInfo(param);
            } // getList 和getValue基本上一致
            else if (strCommand.equalsIgnoreCase("getList")) {
                err = driver.getValue(param);
            }

            return err;
        } catch (Exception e) {
            DumpUtil.debug(e);

            // A new object is built because err is scoped to the try block.
            ErrorObjService err = new ErrorObjService();
            err.setValue("ErrCode", "1");
            err.setValue("ErrDesc", "OperFailed, errString is [" + e.toString() + "]");

            return err;
        }
    }

    public Object undo(Object msgParam_, Object processContext_) {
        return null;
    }
}
