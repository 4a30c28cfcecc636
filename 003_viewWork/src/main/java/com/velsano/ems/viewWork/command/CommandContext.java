/*
 * Holds, in one shared Hashtable, the objects that commands read while they run: the
 * CommandManager, the decoded element type XML, and for each device type named in it a view XML,
 * its root shelf view node, a resource bundle and a version string. The constructors store the
 * manager and call init, which fills the per-type entries under keys made of the type name plus an
 * EmsConstants suffix. The "Current" getters build the same keys from the "DEVICETYPE" entry, so
 * callers must put that entry before using them.
 */
package com.velsano.ems.viewWork.command;

import com.velsano.ems.viewWork.EmsConstants;
import com.velsano.ems.viewWork.tools.ObjResource;
import com.velsano.ems.viewWork.tools.XmlResource;
import com.velsano.nms.platform.client.ResourceManager;
import com.velsano.nms.platform.cnet.ObjService;
import com.velsano.nms.util.ServerUtilities;

import java.util.Hashtable;
import java.util.ResourceBundle;

/**
 *
 *	<p>Title: Command Context</p>
 *
 *	<p>Description: Maintain all objects needed by command.</p>
 *
 */

public class CommandContext extends Hashtable
{
	protected String m_strElementType = null;
	protected XmlResource m_xrResource = null;

	protected String m_strNodeID = null;

	protected ObjResource m_orShelfView = null;


	protected CommandContext()
	{

	}

	/**
	 *	constuctor
	 *	put elementtype and CommandManager into context table
	 */
	public CommandContext(CommandManager manager, String strElementType, String locale)
	{
		debugInfo(EmsConstants.VIEWWORKSVERSION);
		// Hashtable rejects null values, so a null manager makes this put throw a
		// NullPointerException and the constructor fails.
		this.put("CommandManager", manager);
		m_strElementType = strElementType;
		init();

	}


	/**
	 *	constuctor
	 *	put elementtype and CommandManager into context table
	 */
	public CommandContext(CommandManager manager, String strElementType)
	{
		debugInfo(EmsConstants.VIEWWORKSVERSION);
		this.put("CommandManager", manager);
		m_strElementType = strElementType;
		init();

	}


	/**
	 * get option objresource
	 */
	public ObjResource getOption()
	{
	        ObjResource option = new ObjResource();
	        // Wraps the table stored under "OPTION" in a new ObjResource on each call; with no
	        // "OPTION" entry the cast passes null to setCurrentHashtable.
	        option.setCurrentHashtable((Hashtable)this.get("OPTION"));
	        return option;
	}

	/**
	 * get params objservice
	 */
	public ObjService getParams()
	{
	        ObjService option = new ObjService();
	        option.setCurrentHashtable((Hashtable)this.get("OPTION"));
	        return option;
	}




	/**
	 *	Get command manager from context
	 *
	 * 	@return  CommandManager
	 */
	public CommandManager getCommandManager()
	{
		return ((CommandManager)this.get("CommandManager"));
	}

	public void clear()
	{
		// Empties every key, including the "CommandManager" entry, so getCommandManager returns
		// null afterwards; m_strNodeID is left as it was.
		super.clear();
		m_strElementType = null;

		try
		{
			// If init never ran or clear was already called, m_xrResource is null, the exception
			// is swallowed and m_orShelfView is not reset.
			this.m_xrResource.finalize();
			this.m_xrResource = null;
			this.m_orShelfView = null;
		}
		catch(Exception e)
		{}
	}

	/**
	 *	maintain all objects about element type in context object
	 *
	 * 	@return
	 */
	public void init()
	{
		m_xrResource = new XmlResource();
		// Decodes the element type string given to the constructor; its root holds one "property"
		// row per device type.
		m_xrResource.decode(this.m_strElementType);
		this.put("ResourceXml", m_xrResource);

		try
		{
			ObjResource obj = m_xrResource.getRootNode();

			// Any exception in an iteration, such as a missing bundle or a null version that
			// Hashtable.put rejects, ends the whole loop; types already handled keep their entries
			// and later ones get none.
			for (int i = 0; i < obj.rowSize("property"); i++)
			{
				ObjResource property = obj.objectAt("property", i);

				//get elementname
				String name = (String) property.getStringValue("name");

				//get shelfview xml
				String value = m_xrResource.getNode(name).getStringValue("value");
				debugInfo(value);

				//create view objresource
				XmlResource xmlResource = new XmlResource();
				xmlResource.decode(value);
				// For a type named X the entries are X plus the VIEWXML, SHELFVIEW, PROPERTY and
				// VERSION suffixes, which the getters below rebuild to read them back.
				this.put(name + EmsConstants.VIEWXML, xmlResource);

				ObjResource shelfView = xmlResource.getRootNode();
				this.put(name + EmsConstants.SHELFVIEW, shelfView);

				//get property
				String rsModule = (String) property.getStringValue("properties");
				ResourceBundle boundle = ResourceManager.getModuleRB(rsModule);
				// Looks in the platform's module bundles first and falls back to the standard
				// ResourceBundle lookup, which throws MissingResourceException when the name is
				// unknown.
				if (boundle == null)
	            {
					boundle = ResourceBundle.getBundle(rsModule);
	            }
				this.put(name + EmsConstants.PROPERTY, boundle);

				//get emsversion
				String version = (String) property.getStringValue("emsversion");
				this.put(name + EmsConstants.VERSION, version);
				debugInfo(version);
			}

		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}


	public String getCurrentNode()
    {
		return m_strNodeID;
    }

	public void setCurrentNode(String nodeid)
    {
		m_strNodeID = nodeid;
    }

	public String getDeviceType()
	{
		return (String)this.get("DEVICETYPE");
	}

	public XmlResource getViewXml(String type)
	{
	    return (XmlResource)this.get(type + EmsConstants.VIEWXML);
	}

	public XmlResource getCurrentViewXml()
	{
		debugError(getDeviceType() + EmsConstants.VIEWXML);
	    // When no "DEVICETYPE" entry exists, the concatenation yields "null" plus the suffix, so
	    // the lookup normally returns null.
	    return (XmlResource)this.get(getDeviceType() + EmsConstants.VIEWXML);
	}

    public XmlResource getShelfView(String type)
    {
        return (XmlResource)this.get(type + EmsConstants.SHELFVIEW);
    }

    public ObjResource getCurrentShelfView()
    {
		debugError(getDeviceType() + EmsConstants.SHELFVIEW);
        return (ObjResource)this.get(getDeviceType() + EmsConstants.SHELFVIEW);
    }

	public String getEMSVersion(String type)
	{
	    return (String)this.get(type + EmsConstants.VERSION);
	}

	public String getCurrentEMSVersion()
	{
		Object str = null;

		str = this.get(getDeviceType() + EmsConstants.VERSION);
		if (str != null)
		{
			return (String)str;
		}
		else
		{
			return null;
		}
	}

	public ResourceBundle getResourceBundle(String type)
	{
	    return (ResourceBundle)this.get(type + EmsConstants.PROPERTY);
	}

	public ResourceBundle getCurrentResourceBundle()
	{
	    return (ResourceBundle)this.get(getDeviceType() + EmsConstants.PROPERTY);
	}

	/**
	 *	debug operation
	 *
	 */
	public void debugError(String s)
	{
		ServerUtilities.debug("EMS__Exception:" + s);
	}

	/**
	 * debug operation
	 *
	 */
	public void debugError(Exception e)
	{
		ServerUtilities.debug(e);
	}

	/**
	 *	debug operation
	 *
	 */
	public void debugInfo(String s)
	{
		ServerUtilities.debug("EMS__Information:" + s);
	}

}
