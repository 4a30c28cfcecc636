/*
 * Tracks whether one network node is online from three sources: its initial ping flag, periodic
 * NODE_POLL requests to the NodePoller server function, and NODE_POLL broadcasts that report the
 * node's new state. init must run first, because it stores params and the NetNodeID used to filter
 * broadcasts. startPoll then registers the listener and starts a 15-second timer, and stopPoll
 * undoes both.
 */
package com.velsano.ems.platform.client.util;

import com.velsano.ems.platform.client.MgtObjectController;
import com.velsano.ems.platform.server.util.NodePoller;
import com.velsano.ems.templet.client.util.SnmpUtilities;
import com.velsano.nms.common.service.message.BroadMessage;
import com.velsano.nms.platform.client.ServerManager;
import com.velsano.nms.platform.cnet.ObjService;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 用于处理NE节点的轮询，同步在线状态
 */
public class NEPoller extends Poller {
    
    /**
     * Seeded from ISPINGOK by startPoll and then overwritten by each matching broadcast; online
     * and offline also set it directly.
     */
    protected  boolean isOnline = false;
    /**
     * One timer per poller. Once stopPoll cancels it, java.util.Timer rejects new tasks, so
     * startPoll cannot be repeated on the same instance.
     */
    protected Timer timer = new Timer();
    protected String id = "";
    
    /* (non-Javadoc)
     * @see com.velsano.ems.platform.client.util.Poller#offline()
     */
    public void offline() {
        this.isOnline = false;
    }

    /* (non-Javadoc)
     * @see com.velsano.ems.platform.client.util.Poller#online()
     */
    public void online() {
        this.isOnline = true;
    }
    
    /* (non-Javadoc)
     * @see com.velsano.ems.platform.client.util.Poller#isOnline()
     */
    public boolean isOnline() {
        return this.isOnline;
    }
    
    /* (non-Javadoc)
     * @see com.velsano.ems.platform.client.util.Poller#startPoll()
     */
    public void startPoll() {
        // Only an ISPINGOK value of "1" counts as online; any other value starts the node as
        // offline.
        MgtObjectController controller = ContextManager.getMgtObjectController(this.params);
        ObjService osInfo = controller.getMgtObject().getObjectInfo();
        if(osInfo.getStringValue("ISPINGOK").equals("1")){
            this.isOnline = true;
        }else
            this.isOnline = false;
        ServerManager.getInstance().registerMessageListener("NODE_POLL", this);
        TimerTask task = new TimerTask(){

            public void run() {
                try{
                    // skip executions that have fallen behind by a full period
                    if(System.currentTimeMillis()-this.scheduledExecutionTime()>=15000L)
                        return;
                    SnmpUtilities.claimFunction(SnmpUtilities.CHANNEL_VIEW_OPTION,
                            NodePoller.class.getName(), "NODE_POLL",
                            NEPoller.this.params);
                }catch(Exception e){
                    fwk.debug(e);
                }
            }
            
        };
        // Sends the first request immediately and then every 15000 ms at a fixed rate.
        this.timer.scheduleAtFixedRate(task,0L,15000L);
    }
    
    /* (non-Javadoc)
     * @see com.velsano.ems.platform.client.util.Poller#stopPoll()
     */
    public void stopPoll() {
        ServerManager.getInstance().removeMessageListener("NODE_POLL", this);
        this.timer.cancel();
    }
    
    
    /* (non-Javadoc)
     * @see com.velsano.ems.platform.client.util.Poller#init(com.velsano.nms.platform.cnet.ObjService, com.velsano.nms.platform.cnet.ObjService)
     */
    public void init(ObjService params,ObjService info) {
        this.params = params;
        this.info = info;
        // OnMessage compares this node ID with each broadcast's subtopic.
        this.id = params.getStringValue("NetNodeID");
    }
    

    /* (non-Javadoc)
     * @see com.velsano.nms.common.service.message.MessageListener#OnMessage(com.velsano.nms.common.service.message.BroadMessage)
     */
    public void OnMessage(BroadMessage msg) {
        // Broadcasts for other nodes are ignored. For this node, type "online" marks it online,
        // and any other type, not just "offline", marks it offline.
        ObjService bdy = msg.getOriginalEventObj();
        String subtopic = bdy.getStringValue("subtopic");
        if(!subtopic.equals(this.id))
            return;
        
        String type = bdy.getStringValue("type");
        if(type.equals("online")){
            this.isOnline = true;
        }else
            this.isOnline = false;
    }
}
