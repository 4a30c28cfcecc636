/*
 * Base for holders of a CommandContext that keep it alive in ContextManager by re-announcing it
 * every 10 seconds until breakKeep cancels the timer. Subclasses must set params and context,
 * through buildContext, before calling keepContext.
 */
package com.velsano.ems.platform.client.util;

import com.velsano.ems.platform.util.FrameworkConstants;
import com.velsano.ems.viewWork.command.CommandContext;
import com.velsano.nms.platform.cnet.ObjService;

import java.util.Timer;
import java.util.TimerTask;

public abstract class ContextKeeper implements FrameworkConstants {

    protected ObjService params;

    protected Timer timer = new Timer();

    protected CommandContext context;

    /**
     * 注册上下文，并每10秒刷新一次
     */
    protected void keepContext() {
        ContextManager.keepContext(context);
        java.util.TimerTask task = new TimerTask() {
            public void run() {
                try {
                    // Drops any run that starts 10 seconds or more late, so the runs a fixed-rate
                    // timer catches up on after a stall do not all fire at once.
                    if ((System.currentTimeMillis() - scheduledExecutionTime()) >= 10 * 1000) {
                        return;
                    }
                    ContextManager.keepContext(context);
                } catch (Exception e) {
                    fwk.debug(e);
                }
            }
        };
        // Replaces the timer field, so breakKeep cancels only the timer from the latest
        // keepContext call.
        timer = new Timer("ContextKeeper IRCNETNODEID [" + params.getStringValue("EMSIdentifier")
                + "] Timer Task");
        timer.scheduleAtFixedRate(task, 0, 10 * 1000);
    }//end keepContext

    protected abstract void buildContext(ObjService osParams);

    public CommandContext getContext() {
        return context;
    }//end getContext

    public void breakKeep() {
        timer.cancel();
    }
}//end Context Keeper
