/*
 * Loads the graph module's text bundle once, for the platform locale.
 */
package com.velsano.ems.templet.client.rpgraph.util;

import com.velsano.ems.templet.util.DumpUtil;
import com.velsano.nms.platform.client.ResourceManager;

import java.util.ResourceBundle;

public class Resource {
    public static ResourceBundle RESOURCE = null;
    public static String ResourceFile = "com.velsano.ems.templet.client.rpgraph.resource.Resource";
    static {
        try {
            RESOURCE = ResourceBundle.getBundle(ResourceFile, ResourceManager.getLocale());
        } catch (Exception e) {
            RESOURCE = ResourceBundle.getBundle(ResourceFile);
            DumpUtil.debug(e);
        }
    }

}
