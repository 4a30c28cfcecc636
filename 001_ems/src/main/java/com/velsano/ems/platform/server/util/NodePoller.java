/*
 * Tracks whether network nodes answer SNMP and publishes notices when a node goes online or
 * offline. A NODE_POLL command records the request in nodeTable. The first request for a node
 * loads its stored row and starts a 15-second timer; later requests refresh the parameters and
 * request time. Each timer run pings with the latest parameters and stops once no request has come
 * for over 45 seconds. The row's ISPINGOK field holds the previous state that firePollEvent
 * compares against.
 */
package com.velsano.ems.platform.server.util;

import com.velsano.ems.platform.util.FrameworkConstants;
import com.velsano.nms.platform.cnet.ObjService;
import com.velsano.nms.snmp.util.SnmpTarget;
import com.velsano.nms.util.ErrorObjService;
import com.velsano.nms.util.RCEventManager;
import com.velsano.nms.util.Tools;
import com.velsano.nms.util.module.RCCommand;
import com.velsano.nms.util.module.RCMessage;

import java.util.Hashtable;
import java.util.Timer;
import java.util.TimerTask;

public class NodePoller implements FrameworkConstants, RCCommand {  
	static NodePoller INSTANCE;
	
	public static NodePoller getInstance(){
		if(INSTANCE == null){
			INSTANCE = new NodePoller();
		}
		return INSTANCE;
	}
	
	/**
	 * Returns sub-code "0" after NODE_POLL and "1003" for any other command. It returns ErrCode
	 * "1005" with the exception text for a non-RCMessage, a null payload or a polling failure.
	 * Polling goes through the shared instance.
	 */
	public Object execute(Object params, Object context) {
		try{
			if( !( params instanceof RCMessage ) ){
				throw new Exception("this param is not instanceof RCMessage.");
			}
			RCMessage rcmsg = (RCMessage) params;
			String strCommand = rcmsg.getCommandLine();
			ObjService content	= (ObjService) rcmsg.getMessage();
			if(content == null){
				throw new Exception("msgParam getMessage is null");
			}
			
			if(strCommand.equalsIgnoreCase("NODE_POLL")){
				getInstance().poll(content);
				ErrorObjService err = new ErrorObjService();
				err.setSubErrCode("0");
				return err;
			}else{
				ErrorObjService err = new ErrorObjService();
				err.setSubErrCode("1003");
				return err;
			}	
			
		}catch(Exception e){
			ErrorObjService err = new ErrorObjService();
			err.setErrCode("1005");
			err.setErrDesc(":" + e.toString());
			return err;
		}
	}
	
	/**
	 * Per-node state: the latest request parameters and time, the current ping result, and the
	 * stored node row.
	 */
	class NodeInfo{
		public String id = "";
		public boolean isOnline = false;
		public ObjService params = null;
		public long lastRequestTime = 0;
		public ObjService nodeInfo = null;
	}
	
	/**
	 * Keyed by NetNodeID; an entry is added together with its timer and removed by that timer's
	 * task.
	 */
	protected Hashtable<String, NodeInfo> nodeTable = new Hashtable<String, NodeInfo>();

	public void poll(ObjService params){
		
		String rcnetnodeid = params.getStringValue("NetNodeID");
		if(rcnetnodeid.equals("")){
			return;
		}
			
		NodeInfo info = nodeTable.get(rcnetnodeid);
		if(info == null){
			ObjService osNetNodeInfo = Synchronizer.getNodeInfo(params);
			
			osNetNodeInfo = osNetNodeInfo.objectAt("RowObj", 0);
			
			info = new NodeInfo();
			
			// The starting state comes from the stored ISPINGOK value, where "1" means online.
			if(osNetNodeInfo.getStringValue("ISPINGOK").equals("1")){
				info.isOnline = true;
			}
			
			info.id = rcnetnodeid;
			info.params = params;
			info.lastRequestTime = System.currentTimeMillis();
			info.nodeInfo = osNetNodeInfo;


			nodeTable.put(rcnetnodeid, info);
			startSchedule(info);
		}else{
			// A repeat request only refreshes parameters and time. The status check that follows
			// uses isOnline as last set by the timer.
			info.id = rcnetnodeid;
			info.params = params;
			info.lastRequestTime = System.currentTimeMillis();
			firePollEvent(info);
		}
		
	}
	
	class PollTask extends TimerTask{
		
		NodeInfo info = null;
		Timer timer = null;
		
		public PollTask(Timer timer, NodeInfo info){
			this.info = info;
			this.timer = timer;
		}

		public void run() {
			if (System.currentTimeMillis()-scheduledExecutionTime()>=15000L) return;
			// If the last request is more than 45 seconds old (e.g. a request at 0 s and a run at
			// 46 s), the node is dropped and its timer cancelled. This run still pings once more.
			if((System.currentTimeMillis() - info.lastRequestTime) > (45*1000)){
				nodeTable.remove(info.id);
				timer.cancel();
			}
			
			try{
			String host = info.params.getStringValue("IPAddress");
			String read = info.params.getStringValue("ReadCommunity");
			String vers = info.params.getStringValue("SNMPVersion");
			String retry = info.params.getStringValue("Retry");
			String port = info.params.getStringValue("SNMPPort");
			String timeout = info.params.getStringValue("Timeout");
			SnmpTarget target = new SnmpTarget();
			target.setRetries(Integer.parseInt(retry));
			target.setTimeout(Integer.parseInt(timeout));
			target.setTargetPort(Integer.parseInt(port));
			target.setCommunity(read);
			target.setTargetHost(host);
			// SNMPVersion 1 maps to 0, 2 maps to 1, and any other number to 3.
			if (Integer.parseInt(vers)==1){
				target.setSnmpVersion(0);
			}else if(Integer.parseInt(vers)==2){
				target.setSnmpVersion(1);
			}else{
				target.setSnmpVersion(3);
			}
			info.isOnline = Tools.snmpPing(target);
			firePollEvent(info);
			}catch(Exception e){
				// A parse or ping failure before the result is stored leaves isOnline as it was;
				// it is only logged.
				fwk.debug("NodePoller poll failed, IRCNETNODEID : [" + info.id + "], " + e.toString());
			}
		}
		
	}
	
	/**
	 * Each node gets its own named Timer thread, with the first run at once.
	 */
	public void startSchedule(NodeInfo info){
		Timer timer = new Timer("NodePoller IRCNETNODEID ["+info.id+"] Timer Task");
		PollTask task = new PollTask(timer,info);
		
		(timer).scheduleAtFixedRate(task,0,15 * 1000);
	}
	
	/**
	 * Reads the previous state from ISPINGOK and writes the new one back. Only on a change does it
	 * publish two events: a NODE_POLL notice with the node id and "online" or "offline", and a
	 * topo "synchronize" notice carrying the updated row.
	 */
	public void firePollEvent(NodeInfo info){
		boolean old_online_status = true;
		
		String isok = info.nodeInfo.getStringValue("ISPINGOK");
		if(isok.equals("1")){
			old_online_status = true;
		}else{
			old_online_status = false;
		}
		
		if(info.isOnline){
			info.nodeInfo.setValue("ISPINGOK",  "1");
		}else{
			info.nodeInfo.setValue("ISPINGOK",  "0");
		}
		
		if( old_online_status != info.isOnline ){
			
			fwk.debug("NodePoller online state changed, IRCNETNODEID : [" + info.id +"], isOnline = [" + info.isOnline +"]");
			ObjService notifyMsg = new ObjService("notify"); 
			notifyMsg.setValue("topic", "NODE_POLL");
			notifyMsg.setValue("subtopic", info.id);
			
			if(info.isOnline){
				notifyMsg.setValue("type", "online");
			}else{
				notifyMsg.setValue("type", "offline");
			}  
			notifyMsg.setValue("source",NodePoller.class.getSimpleName());
			RCEventManager.getInstance().addEvent(notifyMsg);
			ObjService message = new ObjService("notify"); 
			message.setValue("topic", "topo");
			message.setValue("type", "synchronize");
			message.addContainedObject(info.nodeInfo);
			RCEventManager.getInstance().addEvent(message);
		}
	}

	public Object undo(Object oParams, Object oContext) {
		return null;
	}

}
