/*
 * Builds a device chassis graphic from the first "View" entry of a management object's profile:
 * background image, ports from the groups listed in PortString, lamps and an optional status
 * adapter. initParam stores the object and context, derives the device index from INDEX_IN_MIB,
 * then calls initChassis, which hands that index to the status adapter, and finally registers the
 * chassis as a view listener with the controller. clear reverses this: it unregisters from the
 * controller, clears cards, ports and lamps, and drops references, so it has to come after
 * initParam.
 */
package com.velsano.ems.platform.client.view;

import com.velsano.common.logging.LogFactory;
import com.velsano.common.logging.Logger;
import com.velsano.ems.platform.client.MgtObjectController;
import com.velsano.ems.platform.client.adapter.ChassisStatusAdapter;
import com.velsano.ems.platform.client.model.MgtObject;
import com.velsano.ems.platform.client.util.ContextManager;
import com.velsano.ems.templet.client.util.TasksProcesser;
import com.velsano.ems.templet.util.Utilities;
import com.velsano.ems.viewWork.command.CommandContext;
import com.velsano.nms.platform.client.Poster;
import com.velsano.nms.platform.cnet.ObjService;
import com.velsano.nms.util.ServerUtilities;
import com.velsano.nms.util.ne.util.ResourceLocalizer;

import java.awt.Component;

import javax.swing.UIManager;

public class GeneralNEChassis extends CommNEChassis {
    private static final long serialVersionUID = -2930704875440446839L;
    //设备唯一标示
    protected String m_index = null;

    /**
     * Contributes no tasks; the executer and type are ignored.
     */
    public void getProcessTasks(TasksProcesser executer, String type) {
    }

    public void initParam(CommandContext context, MgtObject object) {
        try {
            m_object = object;
            //命令上下文
            m_commandContext = context;
            //描述信息
            ObjService m_config = object.getProfile();
            //设备描述
            m_chassisInfo = m_config.objectAt("View", 0);

            // Without a View entry setup stops here, so no image, ports or controller registration
            // are set up and m_index stays null.
            if (m_chassisInfo == null) {
                return;
            }

            m_shelfView = m_config;

            // The chassis is stored in the command context with its description object as the key.
            m_commandContext.put(m_chassisInfo, this);

            //国际化
            m_resourceBundle = m_commandContext.getCurrentResourceBundle();

            //添加图片
            setImage(ResourceLocalizer.getImage(Utilities.getResource(m_resourceBundle, m_chassisInfo.getStringValue("Image"))));

            String stance = object.getObjectInfo().getStringValue("INDEX_IN_MIB");
            // Keeps the text after the first dot: "1.3" gives "3", "1.2.7" gives "2.7", and a
            // value with no dot gives the whole string because indexOf returns -1.
            int kk = stance.indexOf(".");
            String phyid = stance.substring(kk + 1, stance.length());
            m_index = phyid;
            //初始化框图
            initChassis();
            MgtObjectController controller = ContextManager.getMgtObjectController(context.getParams());
            controller.addMgtObjectViewListener(this);
        } catch (Exception e) {
            Logger logger = LogFactory.getLogger(m_commandContext.getDeviceType());
            logger.error("Error: " + e.toString());
            Poster.info(Utilities.getWindowForComponent(this), e.toString());
            ServerUtilities.debug(e);
        }

    }

    protected void initChassis() {
        setBackgroundPainted(true);
        setBackground(UIManager.getColor("panel.background"));

        //type：机箱类型
        setType(m_chassisInfo.getIntValue("Type"));

        //端口表
        m_portTable = m_chassisInfo.getStringValue("PortTable");

        //端口组
        String portStr = m_chassisInfo.getStringValue("PortString");
        // Each comma-separated name in PortString is a key in the description; for "Eth,Fx" the
        // ports listed under Eth are created first, then those under Fx.
        String[] portGroup = Utilities.StringSplit(portStr, ',');
        //loop to init port
        for (int j = 0; j < portGroup.length; j++) {

            for (int i = 0; i < m_chassisInfo.objectSize(portGroup[j]); i++) {
                ObjService portInfo = m_chassisInfo.objectAt(portGroup[j], i);
                NEPortObject port = new NEPortObject();
                port.init(m_commandContext, this, portInfo);
                m_portVector.add(port);
            }
        }

        //loop to init lamp
        for (int i = 0; i < m_chassisInfo.objectSize("Lamp"); i++) {
            ObjService lampInfo = m_chassisInfo.objectAt("Lamp", i);
            NELampObject lamp = new NELampObject();
            lamp.init(this, lampInfo);
            m_lamptVector.add(lamp);
        }

        // init the adapter
        if (m_chassisInfo.objectSize("StatusAdapter") > 0) {
            m_statusAdapter = ChassisStatusAdapter.getStatusAdapter(
                    this, this.m_commandContext, m_chassisInfo.objectAt("StatusAdapter", 0));
        }
        // The adapter receives the index derived in initParam, which is why m_index is set before
        // initChassis is called.
        m_statusAdapter.devIndex = m_index;

        repaint();

        String toolTip = m_chassisInfo.getStringValue("ToolTip");
        // An empty ToolTip value leaves the tooltip unset; otherwise the text is resolved through
        // the resource bundle.
        if (!toolTip.equalsIgnoreCase(""))
            setToolTipText(Utilities.getResource(m_commandContext.getCurrentResourceBundle(), toolTip));

    }

    public void clear() {

        // Unregistering first stops controller events from reaching the chassis while its parts
        // are being released.
        MgtObjectController controller = ContextManager.getMgtObjectController(m_commandContext.getParams());
        if (null != controller) {
            controller.removeMgtObjectView(this);
        }

        //清除槽位信息
        if (null != m_slotInfo) {
            Object[] cardObj = m_slotInfo.keySet().toArray();
            if (null != cardObj) {
                int size = cardObj.length;
                for (int i = 0; i < size; i++) {
                    // Only NECardObject keys of the slot map are cleared; other keys are dropped
                    // along with the map.
                    if (cardObj[i] instanceof NECardObject) {
                        NECardObject card = (NECardObject) cardObj[i];
                        card.clear();
                        card = null;
                    }

                }
            }
            m_slotInfo.clear();
            m_slotInfo = null;
        }
        if (null != m_slotVector) {
            for (int i = 0; i < m_slotVector.size(); i++) {
                NECardObject card = (NECardObject) m_slotVector.elementAt(i);
                card.clear();
            }

            m_slotVector.clear();
            m_slotVector = null;
        }
        if (null != m_portVector) {
            for (int i = 0; i < m_portVector.size(); i++) {
                NEPortObject port = (NEPortObject) m_portVector.get(i);

                port.clear();
            }
            m_portVector.clear();
            m_portVector = null;
        }
        if (null != m_lamptVector) {
            for (int i = 0; i < m_lamptVector.size(); i++) {
                NELampObject lamp = (NELampObject) m_lamptVector.get(i);
                lamp.clear();
            }
            m_lamptVector.clear();
            m_lamptVector = null;
        }
        m_chassis = null;
        m_resourceBundle = null;
        m_commandContext = null;
        m_portTable = null;
        m_chassisInfo = null;
        m_shelfView = null;
        m_portCondition = null;
        m_waitingDialog = null;
        chassisObject = null;
        m_Localizer = null;
        // The adapter is cleared before its reference is dropped.
        m_statusAdapter.clear();
        m_statusAdapter = null;
        Component[] containCom = this.getComponents();
        for (int i = 0; i < this.getComponentCount(); i++) {
            this.remove(containCom[i]);
        }
        this.removeAll();
    }


}
