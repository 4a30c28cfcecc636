/*
 * Builds the application's model objects from the current shelf view and keeps them in a table by
 * name. register must run first: it stores the CommandManager, adds this object as an event
 * dispatcher, takes the command context from it and then calls init, which needs both. Each model
 * row names a class to instantiate by reflection and an optional flag deciding whether the new
 * object joins the manager as a listener.
 */
package com.velsano.ems.viewWork.tools;

import com.velsano.ems.viewWork.command.CommandContext;
import com.velsano.ems.viewWork.command.CommandManager;
import com.velsano.ems.viewWork.command.EventDispatcher;

import java.util.Enumeration;
import java.util.EventObject;
import java.util.Hashtable;

/**
 * This class used to manager application-specific model
 */

public class ModelManager implements EventDispatcher {
    CommandManager manager = null;
    CommandContext context = null;
    /**
     * With capacity 20 and load factor 0.4 the threshold is 8, so the table rehashes when a ninth
     * model is added.
     */
    Hashtable modelTable = new Hashtable(20, (float) 0.4);

    public ModelManager() {
    }

    public String getName() {
        return "ModelManager";
    }

    public void finalize() throws Exception {
        myFinal();
    }

    public void myFinal() throws Exception {
        modelTable.clear();
        manager = null;
        context = null;
        modelTable = null;
    }

    /**
     * used to register ModelManager
     *
     * @param manager_ CommandManager
     */
    public void register(CommandManager manager_) {
        manager = manager_;
        manager.addEventDispatcher(this);
        context = manager.getCommandContext();
        init();
    }

    public void unregister() {
        manager.removeEventDispatcher(this);
    }

    /**
     * used to dispatch event
     *
     * @param event EventObject
     * @return Object
     */
    public Object dispatch(EventObject event) {
        return null;
    }

    /**
     * init model manager
     */
    public void init() {
        Hashtable temp = new Hashtable(20, (float) 0.5);
        Hashtable init = new Hashtable(20, (float) 0.5);

        try {
            ObjResource objRoot = context.getCurrentShelfView();

            int modelNum = objRoot.rowSize("model");
            for (int i = 0; i < modelNum; i++) {
                ObjResource model = objRoot.objectAt("model", i);

                // Each row gives name, value (the class name) and init; a repeated name overwrites
                // the earlier row's entries.
                temp.put(model.getStringValue("name"), model.getStringValue(
                        "value"));
                init.put(model.getStringValue("name"), model.getStringValue(
                        "init"));
            }
        } catch (Exception e) {
            // A failure while reading rows ends the scan, but models collected so far are still
            // built below.
            context.debugError(e);
        }

        try {
            Enumeration enumeration = temp.keys();
            while (enumeration.hasMoreElements()) {
                String key = (String) enumeration.nextElement();
                try {
                    Class cls = Class.forName((String) temp.get(key));
                    ManagedObject mo = (ManagedObject) cls.newInstance();
                    String initFlag = (String) init.get(key);

                    // Any flag other than a missing one or "false" in any letter case, such as
                    // "true" or "yes", registers the model with the manager.
                    if (initFlag != null &&
                        !initFlag.equalsIgnoreCase("false"))
                        mo.init(manager);

                    addModel(key, mo);
                } catch (Exception ex) {
                    // A class that fails to load, instantiate or cast is logged and skipped, so
                    // the other models are still built.
                    context.debugError(ex);
                }
            }
        } catch (Exception e) {
            context.debugError(e);
        }

        init.clear();
        temp.clear();
    }

    public void addModel(String name, ManagedObject mo) {
        modelTable.put(name, mo);
    }

    public ManagedObject getModel(String name) {
        return (ManagedObject) modelTable.get(name);
    }
}
