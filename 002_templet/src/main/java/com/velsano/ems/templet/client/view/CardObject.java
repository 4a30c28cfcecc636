/*
 * Represents one board in the chassis graphic. init takes the card configuration and builds a
 * PortObject for each Port entry and a LampObject for each Lamp entry. refresh stores the latest
 * card condition and pushes it either through the card's CardStatusAdapter or, without an adapter,
 * through one SNMP getValue query per port. clear releases the children and all references once,
 * and finalize calls it.
 */
package com.velsano.ems.templet.client.view;

import com.velsano.ems.templet.client.adapter.CardStatusAdapter;
import com.velsano.ems.templet.client.util.SnmpUtilities;
import com.velsano.ems.templet.util.DumpUtil;
import com.velsano.ems.templet.util.Utilities;
import com.velsano.ems.viewWork.command.CommandContext;
import com.velsano.nms.platform.client.Poster;
import com.velsano.nms.platform.cnet.ObjService;
import com.velsano.nms.util.ne.graphic.Card;
import com.velsano.nms.util.ne.util.ResourceLocalizer;

import java.util.Vector;

import javax.swing.JComponent;

public class CardObject extends Card {
    protected Vector<PortObject> m_portVector = new Vector<PortObject>();
    protected Vector<LampObject> m_lamptVector = new Vector<LampObject>();
    protected ObjService m_cardInfo = null;
    protected ObjService m_cardCondition = null;
    protected CardStatusAdapter m_statusAdapter = null;
    protected CommandContext m_commandContext = null;
    protected JComponent m_component = null;
    protected ObjService m_slotInfo = null;
    /**
     * Guards clear so that a later finalize after an explicit clear does nothing.
     */
    private boolean isCleared = false;

    /**
     * 构造函数.
     */
    public CardObject() {
        super("CardObject");

        DumpUtil.debug("[com.velsano.ems.templet.client.view.CardObject] constructed...");

    }

    @Override
    public void finalize() throws Exception {
        clear();
    }


    // clear方法中清理每个PortObject和LampObject
    public void clear() {
        if(isCleared) {
            return ;
        }
        for (int i = 0; i < m_portVector.size(); i++) {
            PortObject port = m_portVector.get(i);
            port.clear();
        }
        for (int i = 0; i < m_lamptVector.size(); i++) {
            LampObject lamp = m_lamptVector.get(i);
            lamp.clear();
        }
        
        m_portVector.clear();
        m_lamptVector.clear();
        
        // After clear, getPortObjects and getLampObjects return null.
        m_portVector = null;
        m_lamptVector = null;

        m_cardInfo = null;
        m_cardCondition = null;
        m_statusAdapter = null;
        m_commandContext = null;
        m_component = null;
        m_slotInfo = null;
        
        isCleared = true;
    }

    /**
     * 初始化CardObject
     *
     * @param commandContext CommandContext
     * @param component     父类
     * @param cardInfo      板卡信息
     * @param slotInfo      槽道信息
     */
    public void init(CommandContext commandContext, JComponent component, ObjService cardInfo, ObjService slotInfo) {
        try {
            m_component = component;
            m_commandContext = commandContext;

            m_slotInfo = slotInfo;

            // （1）设置卡类型
            setType(cardInfo.getIntValue("Type"));
            String image = cardInfo.getStringValue("Image");
            // （2）设置卡图片
            setImage(ResourceLocalizer.getImage(image));
            // （3）组装端口
            for (int i = 0; i < cardInfo.objectSize("Port"); i++) {
                // Ports are built in configuration order, and each is given the context and this
                // card as its parent.
                ObjService portInfo = cardInfo.objectAt("Port", i);

                PortObject port = new PortObject();

                port.init(m_commandContext, this, portInfo);

                m_portVector.add(port);
            }

            // （4）组装指示灯
            for (int i = 0; i < cardInfo.objectSize("Lamp"); i++) {
                ObjService lampInfo = cardInfo.objectAt("Lamp", i);
                LampObject lamp = new LampObject();
                lamp.init(this, lampInfo);

                m_lamptVector.add(lamp);
            }

            // Stored only after every child was built. If an exception occurs partway, m_cardInfo
            // and the adapter stay unset while the children already added remain, and the error is
            // posted to the card's window.
            m_cardInfo = cardInfo;
            // When no adapter is found, refresh falls back to querying each port itself.
            m_statusAdapter = CardStatusAdapter.getCardStatusAdapter(this);
        } catch (Exception e) {
            Poster.info(Utilities.getWindowForComponent(this), e.toString());

            DumpUtil.debug(cardInfo);
        }
    }

    /**
     * 获取CommandContext.
     *
     * @return com.velsano.ems.viewWork.command.CommandContext
     */
    public CommandContext getCommandContext() {
        return m_commandContext;
    }

    /**
     * 获取CardInfo配置信息
     *
     * @return ObjService
     */
    public ObjService getCardInfo() {
        return m_cardInfo;
    }


    /**
     * 获取端口.
     *
     * @return Vector
     */
    public Vector getPortObjects() {
        return m_portVector;
    }


    /**
     * 获取指示灯.
     *
     * @return Vector
     */
    public Vector getLampObjects() {
        return m_lamptVector;
    }

    /**
     * 用最新值更新板卡状态
     *
     * @param cardValue ObjService
     */
    public void refresh(ObjService cardValue) {
        try {
            m_cardCondition = cardValue;

            // The adapter, when present, takes the whole condition and handles the ports itself.
            if (m_statusAdapter != null) {
                m_statusAdapter.changeStatus(m_cardCondition);
            } else {
                for (int i = 0; i < m_portVector.size(); i++) {
                    PortObject port = m_portVector.get(i);
                    String instance = port.getPortInfo().getStringValue("Instance");

                    // A port without an Instance is refreshed with null. A port with Instance "3"
                    // gets a copy of the card condition with Instance set to "3", sent as an SNMP
                    // getValue.
                    if (instance.equals("")) {
                        port.refresh(null);
                    } else {
                        // Each port works on a clone, so the stored card condition is never
                        // changed by one port's instance.
                        ObjService conditionObj = m_cardCondition.clone();
                        conditionObj.setValue("Instance", instance);

                        ObjService result = SnmpUtilities.SnmpOperation(conditionObj, "getValue");

                        port.refresh(result);
                    }
                }
            }
        } catch (Exception e) {
            // An exception from one port stops the refresh of the ports after it; it is only
            // logged.
            DumpUtil.debug(e);
        }
    }
}
