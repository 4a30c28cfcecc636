/*
 * Starts one SNMP device for the whole class and drives EhcacheManager directly. Each test
 * registers a listener for CONFIG_CACHE_EVENT messages that queues each event's "type", sends a
 * SET whose parameters carry a RowSet and a CachedItems object, and then reads back the events and
 * values. In the first test the cached item equals the value that was set, and ADD is followed by
 * CLEAR. In the second the cached item differs from the device's value, so reads show it until its
 * time to live passes and a manual elementCheck drops it. The teardown removes the listener and
 * restores a 600-second time to live, since the second test shortens it.
 */
package com.velsano.ems.platform.server.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.velsano.ems.rcft.DemoNe;
import com.velsano.nms.common.service.message.BroadMessage;
import com.velsano.nms.common.service.message.MessageListener;
import com.velsano.nms.platform.cnet.ObjService;
import com.velsano.nms.platform.client.ServerManager;
import com.velsano.nms.snmp.agent.SnmpDevice;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The config cache of set items (EhcacheManager) against the stand-in device of the demo NE type rcft:
 * a SET carrying CachedItems is cached (CONFIG_CACHE_ADD), reads show the cached items, and the checker clears
 * the item once the device holds it (CONFIG_CACHE_CLEAR) or drops it when it expires (CONFIG_CACHE_TIMEOUT).
 */
public class ConfigCacheTest {
  private static final String SYS_NAME = ".1.3.6.1.2.1.1.5.0";
  private static final String SYS_LOCATION = ".1.3.6.1.2.1.1.6.0";
  private static SnmpDevice device;
  /**
   * Events arrive on another thread, and the queue lets the test wait for them with a timeout.
   */
  private final LinkedBlockingQueue<String> events = new LinkedBlockingQueue<String>();
  private final MessageListener listener = new MessageListener() {
    public void OnMessage(BroadMessage msg) {
      events.add(msg.getOriginalEventObj().getStringValue("type"));
    }
  };

  @BeforeClass
  public static void startDevice() throws Exception {
    device = DemoNe.startDevice();
  }

  @AfterClass
  public static void stopDevice() throws Exception {
    device.stop();
  }

  @After
  public void stopListening() {
    ServerManager.getInstance().removeMessageListener("CONFIG_CACHE_EVENT", listener);
    EhcacheManager.getInstance().usableCache.getCacheConfiguration().setTimeToLiveSeconds(600);
  }

  /**
   * Reads the rcftSystem group from the device's port.
   */
  private static ObjService params() {
    return DemoNe.snmpParams("rcftSystem", device.getPort());
  }

  /**
   * The RowSet is what the device is sent, and CachedItems holds one logic/value pair to cache;
   * the two may name different items, as in the second test.
   */
  private static ObjService setParams(String logic, String value, String cachedLogic, String cachedValue) {
    ObjService p = params();
    p.addContainedObject(DemoNe.rowSet(null, logic, value));
    ObjService cached = new ObjService("CachedItems");
    cached.setValue(cachedLogic, cachedValue);
    p.addContainedObject(cached);
    return p;
  }

  private String nextEvent() throws InterruptedException {
    // Returns null after 5 s, so a missing event fails the following assertEquals instead of
    // hanging the test.
    return events.poll(5, TimeUnit.SECONDS);
  }

  @Test
  public void aSetItemIsCachedUntilTheDeviceHoldsIt() throws Exception {
    ServerManager.getInstance().registerMessageListener("CONFIG_CACHE_EVENT", listener);
    EhcacheManager cache = EhcacheManager.getInstance();
    ObjService r = cache.setInfo(setParams("sysName", "cached-ne", "sysName", "cached-ne"));
    assertEquals(r.toString(), "0", r.getStringValue("ErrCode"));
    // The SET reached the device before the events are checked.
    assertEquals("cached-ne", device.get(SYS_NAME).toString());
    assertEquals("CONFIG_CACHE_ADD", nextEvent());
    assertEquals("CONFIG_CACHE_CLEAR", nextEvent());
    ObjService read = cache.getValue(params());
    // Once the item is cleared, a read reports IsCached "false" and takes the value from the
    // device.
    assertEquals("false", read.getStringValue("IsCached"));
    assertEquals("cached-ne", read.objectAt("RowSet", 0).getStringValue("sysName"));
  }

  @Test
  public void anItemTheDeviceDoesNotHoldIsReadFromTheCacheUntilItTimesOut() throws Exception {
    ServerManager.getInstance().registerMessageListener("CONFIG_CACHE_EVENT", listener);
    EhcacheManager cache = EhcacheManager.getInstance();
    // A 1-second time to live lets the entry expire within the test; stopListening puts it back to
    // 600.
    cache.usableCache.getCacheConfiguration().setTimeToLiveSeconds(1);
    String location = device.get(SYS_LOCATION).toString();
    ObjService set = setParams("sysContact", "noc", "sysLocation", "Pier 4");
    ObjService r = cache.setInfo(set);
    assertEquals(r.toString(), "0", r.getStringValue("ErrCode"));
    assertEquals("CONFIG_CACHE_ADD", nextEvent());

    ObjService read = cache.getValue(params());
    // One row combines sysLocation from the cache with sysContact, which the device holds after
    // the SET.
    assertEquals("Pier 4", read.objectAt("RowSet", 0).getStringValue("sysLocation"));
    assertEquals("noc", read.objectAt("RowSet", 0).getStringValue("sysContact"));
    assertNull(events.poll(300, TimeUnit.MILLISECONDS)); // the device still has its own location

    // 1100 ms is longer than the 1-second time to live, so the entry has expired when it is
    // checked.
    Thread.sleep(1100);
    // The key is derived from the same SET parameters that created the entry, so it finds that
    // entry.
    String key = cache.getCacheKey(set, true);
    cache.elementCheck(set, key, cache.usableCache); // the checker's next round
    assertEquals("CONFIG_CACHE_TIMEOUT", nextEvent());
    assertFalse(cache.usableCache.isKeyInCache(key));
    read = cache.getValue(params());
    // After the timeout, reads fall back to the device's own location captured before the SET.
    assertEquals(location, read.objectAt("RowSet", 0).getStringValue("sysLocation"));
    // The timeout is the only event expected after ADD; a late CLEAR would leave something in the
    // queue.
    assertTrue(events.isEmpty());
  }
}
