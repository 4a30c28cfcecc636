/*
 * Abstract base for data-access drivers that answer get-info, get-value, get-list and set-info
 * requests, each taking a row set and returning an ObjService; the Corba variants return null
 * unless a subclass overrides them. getDriver picks the class name in order: the "DriverClass"
 * entry of params, then the name from SnmpOperatorUtilities, then the process-wide default, then
 * SnmpOperator. It builds the driver by reflection and passes the same params to init, so the
 * driver's table info is the request parameters.
 */
package com.velsano.ems.templet.server.driver;

import com.velsano.ems.templet.server.util.SnmpOperatorUtilities;
import com.velsano.ems.templet.util.DumpUtil;
import com.velsano.nms.platform.cnet.ObjService;

public abstract class Driver
{
    protected ObjService m_tableInfo = null;

    public void init(ObjService tableInfo)
    {
        m_tableInfo = tableInfo;
    }

    public abstract ObjService getInfo(ObjService rowSet);

    public abstract ObjService getValue(ObjService rowSet);

    public abstract ObjService getList(ObjService rowSet);

    public abstract ObjService setInfo(ObjService rowSet);

    public ObjService getCorbaInfo(ObjService rowSet)
    {
        return null;
    }

    public ObjService getCorbaValue(ObjService rowSet)
    {
        return null;
    }

    public ObjService setCorbaInfo(ObjService rowSet)
    {
        return null;
    }

    /**
     * Static and shared by every caller; used only when both the parameter and the
     * SnmpOperatorUtilities lookup give an empty name.
     */
    private static String m_strDefaultDriver = null;

    public static Driver getDriver(ObjService params)
    {
        Driver driver = null;
        String strDriverClass = params.getStringValue("DriverClass");
        try
        {
            if (strDriverClass.equals(""))
            {
                strDriverClass = SnmpOperatorUtilities.getInstance().
                                 getSnmpOperator(params);
            }

            //设置默认供应类
            if (strDriverClass.equals(""))
            {
                if (m_strDefaultDriver != null)
                {
                    strDriverClass = m_strDefaultDriver;
                }
                else
                {
                    strDriverClass =
                        "com.velsano.ems.templet.server.snmp.SnmpOperator";
                }
            }

            // Needs a public no-argument constructor; a missing class or one that is not a Driver
            // is caught below, and null is returned.
            driver = (Driver) Class.forName(strDriverClass).newInstance();
            driver.init(params);
        }
        catch (Exception e)
        {
            DumpUtil.debug(e);
        }
        return driver;
    }

    public static void setDefaultDriver(String dd)
    {
        m_strDefaultDriver = dd;
    }

}
