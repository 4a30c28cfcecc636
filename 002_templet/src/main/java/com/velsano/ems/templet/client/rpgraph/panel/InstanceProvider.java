/*
 * Builds display labels for the Instance entries of an ObjService configuration. newInstance
 * chooses the provider class named in that configuration, setSnmpUnitPanel supplies the panel
 * whose resource bundle is used, and init writes each entry's localized text into its Label value.
 */
package com.velsano.ems.templet.client.rpgraph.panel;

import com.velsano.ems.templet.client.panel.SnmpUnitPanel;
import com.velsano.ems.templet.util.NETempletContexts;
import com.velsano.nms.platform.client.ResourceManager;
import com.velsano.nms.platform.cnet.ObjService;

import java.util.ResourceBundle;
import java.util.Vector;

/**
 * 资源ID获取器
 */

public class InstanceProvider
        implements NETempletContexts {

    protected ObjService info;

    protected SnmpUnitPanel panel;

    public InstanceProvider() {
    }

    public static InstanceProvider newInstance(ObjService info) {
        try {
            // An empty Class value selects InstanceProvider itself; the named class needs a public
            // no-argument constructor, and any failure is logged and returns null.
            String clsName = info.getStringValue("Class");
            if (clsName.equals("")) {
                clsName = InstanceProvider.class.getName();
            }
            InstanceProvider p = (InstanceProvider) Class.forName(clsName).newInstance();
            p.setInfo(info);
            return p;
        } catch (Exception e) {
            netLogger.debug(e);
        }
        return null;
    }

    public void init() {
        Vector<ObjService> instances = this.info.getContainedObjSet("Instance");
        // setSnmpUnitPanel must be called before init, since the bundle comes from that panel's
        // command context.
        ResourceBundle b = this.panel.getCommandContext().getCurrentResourceBundle();
        //转化成可读显示
        for (int i = 0; i < instances.size(); i++) {
            ObjService instance = instances.get(i);
            String index = instance.getStringValue("Id");
            String key = instance.getStringValue("RBKey");
            String info = ResourceManager
                    .getString(b, key);
            // "#Id" in the localized text becomes the entry's Id, e.g. "Port #Id" with Id 3
            // becomes "Port 3"; an empty result is replaced by a placeholder.
            info = info.replaceAll("#Id", index);
            if (info.equals("")) {
                info = "RBKey not found...";
            }
            instance.setValue("Label", info);
        }
    }


    public void setInfo(ObjService info) {
        this.info = info;
    }

    public void setSnmpUnitPanel(SnmpUnitPanel panel) {
        this.panel = panel;
    }

    /**
     * 获取实例列表
     *
     * @return 配置中的Instance对象
     */
    public Vector<ObjService> getInstances() {
        return this.info.getContainedObjSet("Instance");
    }


}
