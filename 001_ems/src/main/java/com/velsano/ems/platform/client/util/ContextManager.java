/*
 * Process-wide registry of CommandContexts keyed by each context's "EMSIdentifier" parameter, with
 * two separate lifetimes. register and unRegister keep a reference count per identifier and hold
 * the first registered context. When the count reaches zero, the context and its controller are
 * cleared. keepContext records heartbeats in a map on a singleton instance, and a timer task per
 * identifier clears and forgets a context once no heartbeat has arrived for more than 60 seconds.
 * Lookups check the counted table first, then the heartbeat map.
 */
package com.velsano.ems.platform.client.util;

import com.velsano.ems.platform.client.MgtObjectController;
import com.velsano.ems.platform.util.FrameworkConstants;
import com.velsano.ems.viewWork.command.CommandContext;
import com.velsano.nms.platform.cnet.ObjService;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Timer;
import java.util.TimerTask;

public class ContextManager implements FrameworkConstants {
    /**
     * Key under which a context stores its MgtObjectController. Wherever MgtObjectController is
     * passed as an argument in this class, it means this string, not the class of the same name.
     */
    public static String MgtObjectController = "MgtObjectController";

    /**
     * Contexts held by reference count, keyed by EMSIdentifier; each entry stays until the
     * matching count in contextCounter reaches zero.
     */
    protected static Hashtable<String, CommandContext> contextTable = new Hashtable<String, CommandContext>();

    protected static Hashtable<String, Integer> contextCounter = new Hashtable<String, Integer>();

    /**
     * Singleton that owns the heartbeat map, so the static methods can reach that instance state.
     */
    private static ContextManager THIS = new ContextManager();

    /**
     * The first registration of an identifier stores its context. Later ones only raise the count
     * and keep the first context: registering A and then B under one identifier gives a count of
     * 2, and the table still holds A.
     */
    public static void register(CommandContext context) {
        String strId = getParams(context).getStringValue("EMSIdentifier");
        Integer count = contextCounter.get(strId);
        if (count != null) {
            Integer previousCount = count;
            count = new Integer(count.intValue() + 1);
            contextCounter.put(strId, count);
        } else {
            contextCounter.put(strId, new Integer(1));
            contextTable.put(strId, context);
        }
    }// end register

    /**
     * Lowers the count for the context's identifier and ignores identifiers that were never
     * registered. A count of 2 becomes 1 and is stored. A count of 1 becomes 0, both entries are
     * removed, and the controller and context are cleared. Exceptions are logged.
     */
    public static void unRegister(CommandContext context) {
        if (context == null) {
            return;
        }
        try {
            String strId = getParams(context).getStringValue("EMSIdentifier");
            Integer count = contextCounter.get(strId);
            if (count == null) {
                return;
            }
            Integer previousCount = count;
            count = new Integer(count.intValue() - 1);
            if (count.equals(new Integer(0))) {
                contextCounter.remove(strId);
                contextTable.remove(strId);
                MgtObjectController controller = (MgtObjectController) context
                        .get(MgtObjectController);
                controller.clear();
                context.clear();
            } else {
                contextCounter.put(strId, count);
            }
        } catch (Exception e) {
            fwk.debug(e);
        }
    }

    public static CommandContext getCommandContext(ObjService osParams) {
        return getCommandContextById(osParams.getStringValue("EMSIdentifier"));
    }

    /**
     * Falls back to the heartbeat map only when the reference-counted table has no entry for the
     * identifier.
     */
    public static CommandContext getCommandContextById(String strEmsId) {
        CommandContext context = contextTable.get(strEmsId);
        if (context == null) {
            ContextInfo info = THIS.contexts.get(strEmsId);
            if (info != null) {
                context = info.context;
            }//end if
        }//end if
        return context;
    }// end getCommandContextById

    public static ObjService getParams(CommandContext context) {
        return context.getParams();
    }// end getParams

    /**
     * Any exception, including a null context for an unknown identifier, is logged and gives null.
     */
    public static MgtObjectController getMgtObjectController(ObjService osParams) {
        try {
            CommandContext context = getCommandContext(osParams);
            Object controller = context.get(MgtObjectController);
            return ((MgtObjectController) controller);
        } catch (Exception e) {
            fwk.debug(e);
            return null;
        }
    }// end getMgtObjectController

    /**
     * Heartbeat records keyed by the same identifier but kept apart from contextTable; entries are
     * added by keepContext1 and removed by PollTask.
     */
    protected Hashtable<String, ContextInfo> contexts = new Hashtable<String, ContextInfo>();

    class ContextInfo {
        public String id;

        public CommandContext context;

        /**
         * Time in milliseconds since the epoch, set on creation and on every keepContext1 call for
         * this identifier.
         */
        public long lastKeepTime = 0;

    }// end class

    /**
     * Watches one ContextInfo on its own timer and expires it when its heartbeats stop.
     */
    class PollTask extends java.util.TimerTask implements FrameworkConstants {

        ContextInfo info;

        Timer timer;

        public PollTask(Timer timer, ContextInfo info) {
            this.info = info;
            this.timer = timer;
        }

        public void run() {
            // Skips runs that start 10 seconds or more late, as ContextKeeper's task does.
            if ((System.currentTimeMillis() - scheduledExecutionTime()) >= 10 * 1000) {
                return;
            }
            // Logs every tracked identifier on each run: with two entries, that is a size line
            // plus two lines.
            String s = "contexts size is " + contexts.size() + "\r\n";
            java.util.Enumeration e = contexts.keys();
            while (e.hasMoreElements()) {
                String n = e.nextElement().toString();
                s += "iRCNetNodeId : " + n + " = " + contexts.get(n) + "\r\n";
            }//end while
            fwk.debug(s);
            try {
                // With a 10-second period and a 60-second limit, a context last kept 61 seconds
                // ago is cleared at the next run. Cancelling the timer stops this task. Removing
                // the entry lets a later keepContext start a fresh schedule.
                if ((System.currentTimeMillis() - info.lastKeepTime) > 60 * 1000) {
                    timer.cancel();
                    contexts.remove(info.id);
                    MgtObjectController controller = (MgtObjectController) info.context
                            .get(ContextManager.MgtObjectController);
                    controller.clear();
                    info.context.clear();
                }// end if
            } catch (Exception e1) {
                fwk.debug(e1);
            }//end try catch
        }// end run
    }// end PollTask

    public static void keepContext(CommandContext context) {
        THIS.keepContext1(context);
    }// end keepContext

    /**
     * A new identifier gets a ContextInfo and a polling timer. A known identifier only has its
     * timestamp refreshed, and the first context stored for it is kept.
     */
    protected void keepContext1(CommandContext context) {
        String rcnetnodeid = context.getParams().getStringValue("EMSIdentifier");
        ContextInfo info = contexts.get(rcnetnodeid);
        if (info != null) {
            info.lastKeepTime = System.currentTimeMillis();
        } else {
            info = new ContextInfo();
            info.id = rcnetnodeid;
            info.context = context;
            info.lastKeepTime = System.currentTimeMillis();
            contexts.put(rcnetnodeid, info);
            startSchedule(info);
        }
    }// end keepContext1

    protected void startSchedule(ContextInfo info) {
        // Starts one timer thread per identifier, named after it. The first check runs at once and
        // then every 10 seconds.
        Timer timer = new Timer("ContextManager IRCNETNODEID [" + info.id + "] Timer Task");
        PollTask task = new ContextManager.PollTask(timer, info);
        timer.scheduleAtFixedRate(task, 0, 10 * 1000);
    }

}// end class
