package com.velsano.ems.viewWork.command;

import com.velsano.ems.viewWork.EmsConstants;
import com.velsano.ems.viewWork.tools.Resource;

import java.util.Hashtable;
import java.util.ResourceBundle;

/**
 *
 * <p>Title: CustomCommandContext</p>
 *
 * <p>Description: 普通的module使用这个CommmandContext，只支持提供
 * resourceFileName,local，和params</p>
 */
@SuppressWarnings({"unchecked", "unchecked"})
public final class CustomCommandContext extends CommandContext {

    /**
     * initialize
     *
     * @param strResourcesFile String -- property file not include .properties
     * @param strLocale String
     */
    public void initialize(String strResourcesFile,String strLocale){
        // The bundle is stored under the bare PROPERTY key without a device-type prefix. This is
        // the key getCurrentResourceBundle reads here.
        Resource resource = new Resource(strResourcesFile, strLocale);
        this.put(EmsConstants.PROPERTY, resource.getResourceBundle());
    }

    /**
     *
     *
     * @param htParmas Hashtable
     */
    public void setParams(Hashtable htParmas){
        // Supplies the "OPTION" table read by getOption and getParams.
        this.put("OPTION", htParmas);
    }



    /**
     * get property file
     * getCurrentResourceBundle
     * @return ResourceBundle
     */
    public ResourceBundle getCurrentResourceBundle()
    {
        // Reads the unprefixed key from initialize, not the key of the current device type.
        return (ResourceBundle)this.get(EmsConstants.PROPERTY);
    }

    /**
     * keeps the context contents
     */
    @Override
    public void clear(){}

}
