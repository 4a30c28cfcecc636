/*
 * Abstract base for row filters chosen per table. getFilter takes the class name from the table's
 * "Filter" string, or, when that is empty, from the "Class" field of the first "Filter" child
 * object. It creates the class by reflection and hands it the table description through
 * setTableStruct, but does not call init. An empty name gives no filter (null).
 */
package com.velsano.ems.templet.server.filter;

import com.velsano.ems.templet.util.DumpUtil;
import com.velsano.nms.platform.cnet.ObjService;

public abstract class Filter
{
    protected ObjService m_tableInfo = null;
    protected ObjService m_tableStruct = null;

    public void init(ObjService tableInfo)
    {
        m_tableInfo = tableInfo;
    }

    public void setTableStruct(ObjService tableStruct)
    {
        m_tableStruct = tableStruct;
    }

    public void reset()
    {
    }

    public abstract boolean isFilter(ObjService tableInfo, ObjService rowSet);

    public static Filter getFilter(ObjService tableInfo)
    {
        Filter tableRowFilter = null;
        String filterClass = tableInfo.getStringValue("Filter");
        try
        {
            if (filterClass.equals("") && tableInfo.objectSize("Filter") > 0)
            {
                filterClass = tableInfo.objectAt("Filter", 0).getStringValue(
                    "Class");
            }
            if (filterClass.equals(""))
            {
                tableRowFilter = null;
            }
            else
            {
                tableRowFilter = (Filter) Class.forName(filterClass).
                              newInstance();
                tableRowFilter.setTableStruct(tableInfo);
            }
        }
        catch (Exception e)
        {
            // A class that cannot be loaded, built or cast leaves tableRowFilter null.
            DumpUtil.debug(e);
        }
        return tableRowFilter;
    }

}
