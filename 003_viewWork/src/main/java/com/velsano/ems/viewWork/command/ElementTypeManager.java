/*
 * Loads element type description files once and caches, per file path, a table for each device
 * type holding its shelf view root node, a resource bundle for the current locale and a version
 * string. initElementType parses the file and each shelf view file it names, and the getters read
 * entries back by type name plus an EmsConstants suffix, returning null after printing the stack
 * trace when anything fails. One shared instance is created on the first getInstance call.
 */
package com.velsano.ems.viewWork.command;

import com.velsano.ems.viewWork.EmsConstants;
import com.velsano.ems.viewWork.tools.ObjResource;
import com.velsano.ems.viewWork.tools.Resource;
import com.velsano.ems.viewWork.tools.XmlResource;

import java.util.Hashtable;
import java.util.ResourceBundle;

/**
 *
 * <p>Title: ElementTypeManager(EMS Version Manager)</p>
 *
 */

public class ElementTypeManager {

    private static ElementTypeManager THIS = null;
    /**
     * Outer key is the element type file path, inner key the type name; each innermost table uses
     * the same name-plus-suffix keys as CommandContext.
     */
    protected Hashtable<String, Hashtable<String,Hashtable>> cache = new Hashtable<String, Hashtable<String,Hashtable>>();

    protected String strLocale = "";

    public static ElementTypeManager getInstance(){
        if(THIS == null){
            THIS = new ElementTypeManager();
        }
        return THIS;
    }

    public void setLocale(String strLocale)
    {
        // Bundles are loaded with the locale in effect when initElementType runs and stay cached,
        // so set the locale first; changing it later does not reload files already cached.
        this.strLocale = strLocale;
    }

    /**
     * initElementType
     *
     * @param strElementTypeFile String   --path of the element type xml
     * @return boolean    --True  initialize successful
     *                    --False initialize failure
     */
    public boolean initElementType(String strElementTypeFile)
    {
        // A path already cached returns true without rereading, even if the file has changed
        // since.
        if(cache.get(strElementTypeFile) != null)
        {
            return true;
        }

            try {
                ObjResource root = this.getObjResourceFromXmlFile(strElementTypeFile);
                Hashtable<String, Hashtable> htElementTypes = new Hashtable<String, Hashtable>();
                for (int i = 0; i < root.rowSize("property"); i++)
                {
                	Hashtable<String, Object> htElementType = new Hashtable<String, Object>();
                    ObjResource orProperty = root.objectAt("property", i);

                    //channal name
                    String strTypeName = (String) orProperty.getStringValue("name");
                    //shelfview xml file
                    String strShelfView = (String) orProperty.getStringValue("value");
                    //resource property file
                    String strResource = (String) orProperty.getStringValue("properties");
                    //agent version identify
                    String strEmsVersion = (String) orProperty.getStringValue("emsversion");

                    //get shelfview Objresource
                    ObjResource shelfView = this.getObjResourceFromXmlFile(
                            strShelfView);
                    // getObjResourceFromXmlFile returns null when the shelf view file cannot be
                    // parsed, and Hashtable rejects null values, so this put throws and
                    // initElementType returns false; a missing version does the same at the
                    // VERSION put.
                    htElementType.put(strTypeName + EmsConstants.SHELFVIEW,shelfView);
                    //get property
                    Resource resource = new Resource(strResource,strLocale);
                    htElementType.put(strTypeName + EmsConstants.PROPERTY,resource.getResourceBundle());

                    //get emsversion
                    htElementType.put(strTypeName + EmsConstants.VERSION,strEmsVersion);

                    //add to cache
                    htElementTypes.put(strTypeName,htElementType);
                }

                // The cache entry is added only after every type loads, so a failure leaves
                // nothing cached for this path and a later call parses it again.
                cache.put(strElementTypeFile, htElementTypes);

            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }

        return true;
    }

    /**
     * get ObjResource from xml file
     *
     * @param strXmlFile
     * @return ObjResource
     */
    protected ObjResource getObjResourceFromXmlFile(String strXmlFile){
        try {
            XmlResource xml = new XmlResource();
            // Errors print a stack trace and yield null rather than propagating to the caller.
            xml.decode(strXmlFile);
            ObjResource root = xml.getRootNode();
            return root;
        }catch(Exception e){
            e.printStackTrace();
        }
        return null;
    }


    /**
     *
     * @param strElementType String
     * @return Hashtable
     */
    protected Hashtable getElementType(String strElementType)
    {
    	Hashtable htElementType = null;
        return htElementType;
    }

    /**
     * 获取机框图的ObjResource,由strElementType获得相应的机框图ObjResource
     *
     * @param strElementType String
     * @return ObjResource
     */
    public ObjResource getShelfView(String strElementType)
    {
        try {
            Hashtable htElementType = getElementType(strElementType);
            return (ObjResource)htElementType.get(strElementType+EmsConstants.SHELFVIEW);
        }catch(Exception e){
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 获取改ElementType的property
     * @param strElementType String
     * @return ResourceBundle
     */
    public ResourceBundle getResourceBundle(String strElementType)
    {
        try {
            Hashtable htElementType = getElementType(strElementType);
            return (ResourceBundle)htElementType.get(strElementType+EmsConstants.PROPERTY);
        }catch(Exception e){
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 获取ElementType所对应的EMS版本
     *
     * @param strElementType String
     * @return String
     */
    public String getEMSVersion(String strElementType)
    {
        try {
            Hashtable htElementType = getElementType(strElementType);
            return (String)htElementType.get(strElementType+EmsConstants.VERSION);
        }catch(Exception e){
            e.printStackTrace();
            return null;
        }
    }

}
