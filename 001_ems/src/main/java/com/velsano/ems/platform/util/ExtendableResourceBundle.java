/*
 * Merges several resource bundles into one. registModule takes the basename of a module's Resource
 * entry for the current vendor (or the "default" one), loads that bundle for the current locale
 * and records its keys. Lookups then ask each loaded bundle in turn. clear empties both tables so
 * that modules can be registered again.
 */
package com.velsano.ems.platform.util;

import com.velsano.nms.platform.client.ResourceManager;
import com.velsano.nms.platform.cnet.ObjService;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.ResourceBundle;

/**
 * 支持多厂商资源文件加载的国际化类。
 */
public class ExtendableResourceBundle extends ResourceBundle
    implements FrameworkConstants
{
  /**
   * Maps each loaded bundle to its basename; registModule checks the basename values to avoid
   * loading one twice. Hashtable order decides which bundle answers a key that several bundles
   * define.
   */
  protected Hashtable<ResourceBundle, String> rbs = new Hashtable<ResourceBundle, String> ();
  /**
   * Holds the union of all loaded keys for getKeys; the stored value "t" is a placeholder.
   */
  protected Hashtable<String, Object> t = new Hashtable<String, Object> ();

  /**
   * 返回该对象包含的资源名
   * @return Enumeration<String>
   */
  public Enumeration<String> getKeys()
  {
    return t.keys();
  }

  /**
   * 根据资源名得到资源值
   * @param key String
   * @return Object
   */
  protected Object handleGetObject(String key)
  {
    Object value = null;

    // A bundle missing the key throws MissingResourceException, which is swallowed, and the first
    // non-null value ends the loop. Returning null makes ResourceBundle.getObject report the key
    // as missing.
    Enumeration<ResourceBundle> e = rbs.keys();
    while (e.hasMoreElements())
    {
      ResourceBundle b = e.nextElement();
      try
      {
        value = b.getObject(key);
      } catch (Exception _ignore)
      {
        ;
      }

      if (value != null)
      {
        break;
      }
    }

    return value;
  }

  /**
   * 装入资源文件
   * @param module ObjService
   */
  public void registModule(ObjService module)
  {
    String defaultRs = "", rs = "";

    for (int i = 0; i < module.objectSize("Resource"); i++)
    {
      ObjService r = module.objectAt("Resource", i);

      // When several entries match the vendor, or several are marked default, the last one read
      // wins.
      if ( ResourceManager.getVendor().equals(r.getStringValue("vendor")))
      {
        rs = r.getStringValue("basename");
      }

      if (r.getStringValue("vendor").equalsIgnoreCase("default"))
      {
        defaultRs = r.getStringValue("basename");
      }
    }

    // With no vendor entry the default basename is used; with neither, rs stays empty.
    if (rs.equals(""))
    {
      rs = defaultRs;
    }

    // A basename that is already loaded is skipped, so registering the same module twice loads its
    // bundle only once.
    if (rbs.containsValue(rs))
    {
      return;
    }

    try
    {
      ResourceBundle rb = ResourceBundle.getBundle(rs,
                                                   ResourceManager.getLocale());
      rbs.put(rb, rs);

      Enumeration<String> e = rb.getKeys();
      while (e.hasMoreElements())
      {
        t.put( (String) e.nextElement(), "t");
      }

    } catch (Exception e)
    {
      String info = "vender is [#v],locale is [#l].";
      info = info.replaceAll("#v", ResourceManager.getVendor().toString());
      info = info.replaceAll("#l", ResourceManager.getLocale().toString());

      fwk.debug(this.getClass().getName());
      fwk.debug(info);
      fwk.debug(module);
      fwk.debug(e);
    }
  }

  /**
   * 清除
   */
  public void clear()
  {
    rbs.clear();
    t.clear();
  }

  /**
   * Loads one bundle directly and one through ResourceBundle.getBundle by this class's own name,
   * then prints both.
   */
  public static void main(String[] argv)
  {
    System.out.println("");

    ResourceBundle rb1 = ResourceBundle.getBundle("velsano/rc002/resource");
    ExtendableResourceBundle rb = (ExtendableResourceBundle)
        ResourceBundle.getBundle(
        "com.velsano.ems.platform.util.ExtendableResourceBundle");

    System.out.println(rb);
    System.out.println(rb1);
  }
}
