/*
 * Tests a row against one condition held in the first "Filter" child of the table structure:
 * FilterNode names the row field and FilterValue the value to compare, ignoring case. FilterType
 * "==" accepts matches and "<>" accepts mismatches.
 */
package com.velsano.ems.templet.server.filter;

import com.velsano.nms.platform.cnet.ObjService;

public class SingleNodeFilter extends Filter
{
    public boolean isFilter(ObjService tableInfo, ObjService rowSet)
    {
        ObjService filterInfo = m_tableStruct.objectAt("Filter", 0);
        String FilterNode = filterInfo.getStringValue("FilterNode");
        String FilterValue = filterInfo.getStringValue("FilterValue");
        String filterType = filterInfo.getStringValue("FilterType");
        String value = rowSet.getStringValue(FilterNode);
        // Example: type "<>", FilterValue "up" and a row value "UP" count as equal, so the result
        // is false; any other FilterType also gives false.
        if (filterType.equalsIgnoreCase("==") &&
            value.equalsIgnoreCase(FilterValue))
        {
            return true;
        }
        else if (filterType.equalsIgnoreCase("<>") &&
                 !value.equalsIgnoreCase(FilterValue))
        {
            return true;
        }
        else
        {
            return false;
        }
    }
}
