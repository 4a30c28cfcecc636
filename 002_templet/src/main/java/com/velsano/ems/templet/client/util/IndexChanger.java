/*
 * Base for plug-in classes that turn an index MIB node and parameters into an index string for a
 * table panel. getInstanceChanger builds the subclass named by the resource's Class value and
 * binds it to the panel through init, and clear drops that panel reference.
 */
package com.velsano.ems.templet.client.util;

import com.velsano.ems.templet.client.panel.SnmpUnitPanel;
import com.velsano.ems.templet.util.DumpUtil;
import com.velsano.ems.viewWork.tools.ObjResource;
import com.velsano.nms.platform.cnet.ObjService;

import java.util.Vector;

public abstract class IndexChanger {

    public static final String IndexChanger = "IndexChanger";

    public SnmpUnitPanel m_tablePanel = null;

    public void clear() {
        m_tablePanel = null;
    }

    public abstract String changeIndex(ObjService indexMibNode, Vector parameters);

    public void init(SnmpUnitPanel tablePanel) {
        m_tablePanel = tablePanel;
    }

    public static IndexChanger getInstanceChanger(SnmpUnitPanel tablePanel, ObjResource indexResource) {
        IndexChanger changer = null;
        String changerClass = "";
        try {
        		changerClass = indexResource.getStringValue("Class");
            // An empty class name, or a class that cannot be loaded, created or cast, gives null,
            // and the error is only logged.
            if (!changerClass.equals("")) {
                DumpUtil.debug("IndexChanger is : [" + changerClass + "]");
                changer = (IndexChanger) Class.forName(changerClass).newInstance();
                changer.init(tablePanel);
            }
        } catch (Exception e) {
            DumpUtil.debug(e);
        }
        return changer;
    }
}
