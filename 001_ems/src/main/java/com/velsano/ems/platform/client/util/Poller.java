/*
 * Abstract base for node-status pollers that also listen for broadcast messages. newInstance
 * builds the concrete subclass named by the Class entry of info, then calls init with both service
 * maps.
 */
package com.velsano.ems.platform.client.util;

import com.velsano.ems.platform.util.FrameworkConstants;
import com.velsano.nms.common.service.message.MessageListener;
import com.velsano.nms.platform.cnet.ObjService;

/**
 * 轮询适配器
 */
public abstract class Poller implements FrameworkConstants,MessageListener {
    
    protected ObjService params;
    
    protected ObjService info;
    
    public abstract void init(ObjService params,ObjService info);
    
    public abstract void startPoll();
    
    public abstract void stopPoll();
    
    public abstract void offline();
    
    public abstract void online();
    
    public abstract boolean isOnline();
    
    /**
     * Returns null when Class is empty or the class cannot be loaded or instantiated. The named
     * class needs a public no-argument constructor and must extend Poller.
     */
    public static Poller newInstance(ObjService params,ObjService info){
        Poller adapter = null;
        try{
            String adapterName = info.getStringValue("Class");
            if(!adapterName.equals("")){
                adapter = (Poller)Class.forName(adapterName).newInstance();
                adapter.init(params,info);
                fwk.debug("Construct Poller ["+adapter+"] successed...");
            }
        }catch(Exception exception){
            fwk.debug("cannot Construct Poller for node :"+params);
        }
        return adapter;
    }

}
