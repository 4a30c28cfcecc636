/*
 * Keeps process-wide, in-memory caches of looked-up MIB node data, config file trees and MibNode
 * objects, each under its own ehcache cache. One instance is created lazily through getInstance.
 * Its constructor sizes the three caches from an XML config file if present, or from built-in
 * defaults. Each get/add pair works on one named cache: get returns null on a miss, and add keeps
 * the first value stored under a key.
 */
package com.velsano.ems.templet.server.snmp;

import com.velsano.ems.templet.server.util.ConfigUtilities;
import com.velsano.ems.templet.util.XmlService;
import com.velsano.nms.platform.cnet.ObjService;
import com.velsano.nms.snmp.mibs.MibNode;

import net.sf.ehcache.Cache;
import net.sf.ehcache.CacheManager;
import net.sf.ehcache.Element;

public class MibNodeCacheManager {

	/**
	 * Set once by getInstance and shared by all callers afterwards.
	 */
	private static MibNodeCacheManager m_MibNodeCacheManager = null;
	private CacheManager m_CacheManager = null;
	
	private MibNodeCacheManager()
	{
		// CacheManager.create returns ehcache's shared manager, so the caches added below are
		// registered on it.
		m_CacheManager = CacheManager.create();
		
		// These defaults are each cache's maximum number of elements in memory, used when the
		// config file is missing or has no entry for that cache.
		int mibNodeCacheNum = 2000;
		int configFileCacheNum = 5;
		int rmpMibNodeCacheNum = 2000;
		
		XmlService xfConfigFile = ConfigUtilities.getXmlFile("com/velsano/ems/templet/server/profile/CacheConfigFile.xml");
		if(xfConfigFile != null)
		{
			ObjService configFileNode = XmlService.XmlService2ObjService(xfConfigFile);
			ObjService mibNodeCache = configFileNode.objectAt("MibNodeCache", 0);
			// Each Cache entry overrides one size by its Name. Unknown names are ignored.
			for(int i = 0; i < mibNodeCache.rowSize("Cache"); i++)
			{
				ObjService cacheObj = mibNodeCache.objectAt("Cache", i);
				String name = cacheObj.getStringValue("Name");
				String num = cacheObj.getStringValue("Num");
				
				// A non-numeric Num throws NumberFormatException out of the constructor, so
				// getInstance fails.
				if("MibNode".equals(name))
					mibNodeCacheNum = Integer.valueOf(num);
				else if("ConfigFile".equals(name))
					configFileCacheNum = Integer.valueOf(num);
				else if("RmpMibNode".equals(name))
					rmpMibNodeCacheNum = Integer.valueOf(num);
			}
		}
		// Elements are eternal with no disk overflow, so they leave only when the in-memory limit
		// forces eviction.
		Cache mibNodeCache = new Cache("MibNode", mibNodeCacheNum, false, true, 0, 0);
		Cache configFilecache = new Cache("ConfigFile", configFileCacheNum, false, true, 0, 0);
		Cache rmpMibNodecache = new Cache("RmpMibNode", rmpMibNodeCacheNum, false, true, 0, 0);
		m_CacheManager.addCache(mibNodeCache);
		m_CacheManager.addCache(configFilecache);
		m_CacheManager.addCache(rmpMibNodecache);
		

	}
	
	/**
	 * Synchronized, so concurrent first calls cannot build two instances.
	 */
	public synchronized static MibNodeCacheManager getInstance()
	{
		if(m_MibNodeCacheManager==null)
			m_MibNodeCacheManager = new MibNodeCacheManager();
		
		return m_MibNodeCacheManager;
	}
	
	public ObjService getMibNode(String key)
	{
		ObjService mibNode = null;
		
		Cache cache = m_CacheManager.getCache("MibNode");
		// A miss, or an evicted entry, yields null.
		Element element = cache.get(key);
		if(element != null)
			mibNode = (ObjService) element.getObjectValue();
		
		return mibNode;
	}
	
	public void addMibNode(String key, ObjService mibNode)
	{
		Cache cache = m_CacheManager.getCache("MibNode");
		// An existing key is left as it is, so a later add with a different value is ignored until
		// that entry is evicted.
		if(!cache.isElementInMemory(key))
		{
			Element element = new Element(key, mibNode);
			cache.put(element);
		}

	}
	
	public ObjService getConfigFile(String key)
	{
		ObjService configFile = null;
		
		Cache cache = m_CacheManager.getCache("ConfigFile");
		Element element = cache.get(key);
		if(element != null)
			configFile = (ObjService) element.getObjectValue();
		
		return configFile;
	}
	
	public void addConfigFile(String key, ObjService configFile)
	{
		Cache cache = m_CacheManager.getCache("ConfigFile");
		// Same first-wins rule as addMibNode.
		if(!cache.isElementInMemory(key))
		{
			Element element = new Element(key, configFile);
			cache.put(element);
		}

	}
	
	public MibNode getRmpMibNode(String key)
	{
		MibNode mibNode = null;
		
		Cache cache = m_CacheManager.getCache("RmpMibNode");
		Element element = cache.get(key);
		if(element != null)
			mibNode = (MibNode) element.getObjectValue();
		
		return mibNode;
	}
	
	public void addRmpMibNode(String key, MibNode mibNode)
	{
		Cache cache = m_CacheManager.getCache("RmpMibNode");
		// Same first-wins rule for the MibNode objects.
		if(!cache.isElementInMemory(key))
		{
			Element element = new Element(key, mibNode);
			cache.put(element);
		}

	}

}
