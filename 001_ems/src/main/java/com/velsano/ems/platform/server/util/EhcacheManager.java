/*
 * Keeps device settings that were just written in an Ehcache cache, so reads show them until the
 * device reports the same values. setInfo writes through a Driver; on success, when CachedItems is
 * present, it stores the request under a key and announces it. It then starts a 15-second timer
 * that compares the cached items with fresh device reads. The entry is removed and an event is
 * published when the values match, when the entry is already gone, or when a check throws.
 * getValue lays any in-memory cached items over the device's answer, and getInstance hands out one
 * shared instance.
 */
package com.velsano.ems.platform.server.util;

import com.velsano.ems.platform.util.FrameworkConstants;
import com.velsano.ems.templet.server.driver.Driver;
import com.velsano.nms.platform.cnet.ObjService;
import com.velsano.nms.util.RCEventManager;

import java.awt.Component;
import java.net.URL;
import java.util.Enumeration;
import java.util.Timer;
import java.util.TimerTask;

import net.sf.ehcache.Cache;
import net.sf.ehcache.CacheManager;
import net.sf.ehcache.Element;

public class EhcacheManager implements FrameworkConstants{

	public CacheManager manager = null;
	public Cache usableCache = null;

	public static EhcacheManager THIS;

	
	/**
	 * The anonymous Component's class loader is the one that loaded this class, so ehcache.xml is
	 * found on that class path. The cache "sampleCache1" must be configured there, since every
	 * later method uses usableCache.
	 */
	public EhcacheManager (){
		Component component = new Component() {
            private static final long serialVersionUID = -1436694728283131810L;
        };
		ClassLoader loader = component.getClass().getClassLoader();
		URL url = loader.getResource("com/velsano/ems/platform/server/util/ehcache.xml");
	    manager =new CacheManager(url);
		usableCache = manager.getCache("sampleCache1");
	}
	
	/**
	 * The key is ip-port-config-table-instance, e.g. "host-161-conf-tbl-3". Reads take Instance
	 * from the parameter itself, writes from its first RowSet child, so a write and a later read
	 * meet on one key only when both carry the same instance.
	 */
	public String getCacheKey(ObjService param,boolean isWriteCache){
		String ip = param.getStringValue("IPAddress");
		String port = param.getStringValue("SNMPPort");
		String c = param.getStringValue("ConfigFile");
		String t = param.getStringValue("TableName");
		String i = "";  
		if (!isWriteCache){
			i = param.getStringValue("Instance");
		}else{
			i = param.objectAt("RowSet", 0).getStringValue("Instance");
		}
		String key = ip + "-" + port + "-" + c + "-" + t + "-" + i;
		return key;
	}
	/**
	 * Only a write that carries at least one CachedItems child and returns ErrCode "0" is cached.
	 * Otherwise the driver's result comes back unchanged.
	 */
	public ObjService setInfo(ObjService param){
		Driver driver = Driver.getDriver(param);
		ObjService err = driver.setInfo(param);
		
		if (param.objectSize("CachedItems") < 1){
			return err;
		}
		if (!err.getStringValue("ErrCode").equalsIgnoreCase("0")){
			return err;
		}
		
		saveToCache(param);
		
		return err;	
	}
	
	protected void saveToCache(ObjService param){
		
		String key = getCacheKey(param, true);
		// The whole request is stored, because elementCheck needs its RowSet and CachedItems
		// children.
		Element element = new Element(key, param);
		usableCache.put(element);
		
		String type = "CONFIG_CACHE_ADD";
		broadcastMsg(type, key);
		
		// Each save starts its own Timer thread, so saving the same key again replaces the element
		// but adds another checker.
		startCheckTimerTask(param);
	}

	protected void startCheckTimerTask(final ObjService param) {
		Timer timer = new Timer();
		final long PERIOD = 15000L;
		long DELAY = 0L;
		final String key = getCacheKey(param, true);
		final Timer paramTimer = timer;
		final Cache checkCache = usableCache;
		final ObjService para = param;
		TimerTask task = new TimerTask() {
			public void run() {
				// A run that starts 15 seconds or more late is skipped, so a backlog of fixed-rate
				// runs does not fire back to back.
				if (System.currentTimeMillis()-scheduledExecutionTime()>=PERIOD) return;
				try {
					
					elementCheck(para,key, checkCache);
					
					// The timer stops once the key has left the cache, which elementCheck causes
					// on a match or a missing entry.
					if (!checkCache.isKeyInCache(key)){
						paramTimer.cancel();
					}
				} catch (Exception e) {	
					// A failed check also clears the entry with CONFIG_CACHE_CLEAR. The next run
					// then finds no entry, reports CONFIG_CACHE_TIMEOUT and stops the timer.
					String successChangedMes = "CONFIG_CACHE_CLEAR";
					checkCache.remove(key);
					broadcastMsg(successChangedMes,key);
					
				}
			}
		};
		timer.scheduleAtFixedRate(task, DELAY, PERIOD);
	}
	
	/**
	 * Reads the device again for the cached instance, using param's settings. If every CachedItems
	 * value equals the device's string, the entry is cleared. One mismatch keeps it for the next
	 * run. If no entry is left, CONFIG_CACHE_TIMEOUT is published.
	 */
	public void elementCheck(ObjService param,String key,Cache checkCache){
		if(checkCache.get(key) != null){
			ObjService elementObjService = (ObjService)checkCache.get(key).getObjectValue();
			ObjService elmentRowset = elementObjService.objectAt("RowSet", 0);
			String instance = elmentRowset.getStringValue("Instance");
			ObjService snmpParams = new ObjService();
			snmpParams.setCurrentHashtable(param.getCurrentHashtable());
			snmpParams.setValue("Instance",instance);
			Driver driver = Driver.getDriver(snmpParams);
			ObjService deviceVlaue = driver.getValue(snmpParams);
			ObjService resultRowSet = deviceVlaue.objectAt("RowSet", 0);
			ObjService elmentCachedItems = elementObjService.objectAt("CachedItems", 0);
			boolean flag = true;
			Enumeration e = elmentCachedItems.getCurrentHashtable().keys();
			while(e.hasMoreElements()){
				String ekey = e.nextElement().toString();
				String cacheValue = elmentCachedItems.getStringValue(ekey);
				String deviceValue = resultRowSet.getStringValue(ekey);
				if (!cacheValue.equals(deviceValue)){
					flag = false;   
					fwk.debug("check cache item ["+key+"] ,not clear...");
					break;
				}
			}
			if (flag){
				String successChangedMes = "CONFIG_CACHE_CLEAR";
				checkCache.remove(key);
				broadcastMsg(successChangedMes,key);
			}
			return;
		}
		String expiredMess = "CONFIG_CACHE_TIMEOUT";
		checkCache.remove(key);
		broadcastMsg(expiredMess,key);
	}
	
	public ObjService getValue(ObjService param){
		
		Driver driver = Driver.getDriver(param);
		ObjService deviceValue = driver.getValue(param);
		
		String key = getCacheKey(param, false);
		// Only an entry still in memory is used. On a hit, each cached item overwrites the same
		// field in the device's first RowSet. IsCached is set to "false" only on a miss.
		Element cacheElement = usableCache.isElementInMemory(key) ? usableCache.get(key) : null;
		if (cacheElement != null){
			ObjService cacheValue = (ObjService)cacheElement.getObjectValue();
			ObjService cacheRowSet = cacheValue.objectAt("CachedItems", 0);	
			ObjService deviceRowSet = deviceValue.objectAt("RowSet", 0);
		
			Enumeration e = cacheRowSet.getCurrentHashtable().keys();
			while(e.hasMoreElements()){
				String okey = e.nextElement().toString();
				deviceRowSet.setValue(okey,cacheRowSet.getStringValue(okey));
			}
			return deviceValue;
		}
		deviceValue.setValue("IsCached", "false");
		return deviceValue;
	}
	
	/**
	 * Publishes on topic CONFIG_CACHE_EVENT with the cache key as subtopic, so listeners can tell
	 * which entry changed.
	 */
	public void broadcastMsg(String type, String source){
		ObjService message = new ObjService("notify");
		message.setValue("topic", "CONFIG_CACHE_EVENT");
		message.setValue("subtopic",source);
		message.setValue("type", type);
		message.setValue("source",EhcacheManager.class.getName());
		
		RCEventManager.getInstance().addEvent(message);
	}
	
	public static EhcacheManager getInstance() {
		if (THIS == null) {
			THIS = new EhcacheManager();
		}
		return THIS;
	}
	
}
