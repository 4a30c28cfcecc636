/*
 * Routes property-change events to commands configured in the current shelf view. register stores
 * the command manager, adds this object as an event dispatcher and caches the manager's command
 * context. dispatch then uses the source class name and property name to look up a command class
 * name in the view's "model" and "propertyChangedEvent" rows. It creates that class by reflection
 * and hands the instance to the manager's execImpl. register must run before dispatch or
 * unregister, because manager and context start out null.
 */
package com.velsano.ems.viewWork.tools;

import com.velsano.ems.viewWork.command.Command;
import com.velsano.ems.viewWork.command.CommandContext;
import com.velsano.ems.viewWork.command.CommandManager;
import com.velsano.ems.viewWork.command.EventDispatcher;

import java.beans.PropertyChangeEvent;
import java.util.EventObject;
import java.util.Hashtable;

public class PropertyManager implements EventDispatcher {
    private CommandManager manager = null;
    private Hashtable propertyCommands = new Hashtable(20, 0.2f);
    private CommandContext context = null;

    public PropertyManager() {
    }

    public String getName() {
        return "PropertyManager";
    }

    public void finalize() throws Exception {
        myFinal();
    }

    public void myFinal() throws Exception {
        propertyCommands.clear();
        context = null;
        manager = null;
    }

    public void register(CommandManager commandManager) {
        manager = commandManager;
        commandManager.addEventDispatcher(this);
        context = manager.getCommandContext();

    }

    public void unregister() {
        manager.removeEventDispatcher(this);
    }

    /**
     * Only PropertyChangeEvent is handled; other events are ignored, and the result is null in
     * every case.
     */
    public Object dispatch(EventObject event) {
        if (event instanceof PropertyChangeEvent) {
            PropertyChangeEvent e = (PropertyChangeEvent) event;
            context.debugError(e.getSource().getClass().getName() + e.getPropertyName());
            // A new command instance is built for each event, because getPropertyCommand resolves
            // and instantiates the class on every call.
            Command cmd = getPropertyCommand(e.getSource().getClass().getName(), e.getPropertyName());
            if (cmd != null) {
                manager.execImpl(null, cmd, e, false);
            }
        }

        return null;
    }

    /**
     * Scans every model whose "value" equals clsname and, inside each, every propertyChangedEvent
     * whose "name" equals eventtype. The loops do not break, so the last match wins. Returns null
     * when nothing matches or the class cannot be loaded or created.
     */
    public Command getPropertyCommand(String clsname, String eventtype) {
        Command cmd = null;
        String cmdName = null;
        try {
            ObjResource objRoot = context.getCurrentShelfView();
            int modelNum = objRoot.rowSize("model");
            for (int i = 0; i < modelNum; i++) {
                ObjResource model = objRoot.objectAt("model", i);
                if (model.getStringValue("value").equals(clsname)) {
                    int propertyNum = model.rowSize("propertyChangedEvent");
                    for (int j = 0; j < propertyNum; j++) {
                        ObjResource p = model.objectAt("propertyChangedEvent", j);
                        if (p.getStringValue("name").equals(eventtype)) {
                            cmdName = p.getStringValue("value");
                        }
                    }
                }
            }
        } catch (Exception e) {
            // An exception during the scan is logged, and any command name found before it is
            // still used below.
            context.debugError(e);
        }
        try {
            if (cmdName != null) {
                // The class needs a public no-argument constructor for newInstance, and must
                // implement Command or the cast fails and null is returned.
                Class cls = Class.forName(cmdName);
                cmd = (Command) cls.newInstance();
            }
        } catch (Exception e) {
            context.debugError(e);
        }
        return cmd;
    }

}
