package com.velsano.ems.templet.client.adapter;

import com.velsano.ems.templet.client.view.CardObject;
import com.velsano.ems.templet.util.DumpUtil;
import com.velsano.nms.platform.cnet.ObjService;

/**
 * Base for per-card status adapters. The class is loaded by name, so each subclass needs a public
 * no-argument constructor for newInstance to work.
 */
public abstract class CardStatusAdapter
{
    protected CardObject m_cardObject = null;

    public void init(CardObject cardObject)
    {
        this.m_cardObject = cardObject;
    }

    /**
     * Instantiates the status adapter class named in the card's "StatusAdapter" attribute.
     *
     * @param cardObj
     * @return the adapter, or null if none is configured or it cannot be created
     */
    public static CardStatusAdapter getCardStatusAdapter(CardObject cardObj)
    {
        CardStatusAdapter adapter = null;
        try
        {
            String strAdapterName = cardObj.getCardInfo().getStringValue("StatusAdapter");
            // An empty "StatusAdapter" value means no adapter is configured, and null is returned
            // without trying to load a class.
            if (strAdapterName.equalsIgnoreCase(""))
            {
                return adapter;
            }

            // A missing class, a class that is not a CardStatusAdapter, or a failing constructor
            // all end in the catch below, and null is returned.
            adapter = (CardStatusAdapter) Class.forName(strAdapterName).newInstance();

            // init runs before the adapter is returned, so m_cardObject is already set when
            // changeStatus is first called.
            adapter.init(cardObj);
            DumpUtil.debug("Construct [" + strAdapterName + "] successed.");
            return adapter;
        }
        catch (Exception e)
        {
            DumpUtil.debug(e);
        }
        return adapter;
    }

    public abstract boolean changeStatus(ObjService alarmInfo);

}
