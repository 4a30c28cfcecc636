/*
 * Creates a chassis status adapter chosen by configuration. getStatusAdapter loads the class named
 * in the adapter info's "Class" attribute by reflection. init then stores the chassis, command
 * context and adapter info in protected fields for the subclass's changeStatus to use. init must
 * run before changeStatus, since all three fields start null.
 */
package com.velsano.ems.templet.client.adapter;

import com.velsano.ems.templet.client.view.BoxNEChassis;
import com.velsano.ems.templet.util.DumpUtil;
import com.velsano.ems.viewWork.command.CommandContext;
import com.velsano.nms.platform.cnet.ObjService;

public abstract class ChassisStatusAdapter
{
    protected CommandContext m_commandContext = null;

    protected ObjService m_statusAdapterInfo = null;

    protected BoxNEChassis m_boxNEChassis = null;

    public static final String StatusAdapter = "StatusAdapter";

    public abstract void changeStatus();

    /**
     * Empty hook that subclasses may override; getStatusAdapter does not call it.
     */
    public void initChassis(BoxNEChassis boxNEChassis)
    {

    }

    public void init(BoxNEChassis boxNEChassis, CommandContext commandContext, ObjService statusAdapterInfo)
    {
        this.m_commandContext = commandContext;
        this.m_statusAdapterInfo = statusAdapterInfo;
        this.m_boxNEChassis = boxNEChassis;
    }

    /**
     * Instantiates the adapter class named in the "Class" attribute of the adapter info.
     *
     * @param boxNEChassis
     * @param commandContext
     * @param statusAdapterInfo
     * @return the adapter, or null if none is configured or it cannot be created
     */
    public static ChassisStatusAdapter getStatusAdapter(BoxNEChassis boxNEChassis, CommandContext commandContext,
            ObjService statusAdapterInfo)
    {
        ChassisStatusAdapter adapter = null;
        try
        {
            String adapterName = statusAdapterInfo.getStringValue("Class");
            if (!adapterName.equals(""))
            {
                // newInstance needs a public no-argument constructor. A missing class, a failed
                // construction, or a class that is not a ChassisStatusAdapter throws; the catch
                // logs it and null is returned.
                adapter = (ChassisStatusAdapter) Class.forName(adapterName).newInstance();

                adapter.init(boxNEChassis, commandContext, statusAdapterInfo);
                DumpUtil.debug("Construct BoxNEChassisStatusAdapter [" + adapter + "] successed...");
            }
        }
        catch (Exception e)
        {
            DumpUtil.debug(e);
        }
        return adapter;
    }
}
