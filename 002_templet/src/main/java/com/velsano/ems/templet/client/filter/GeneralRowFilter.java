package com.velsano.ems.templet.client.filter;

import com.velsano.ems.viewWork.tools.ObjResource;
import com.velsano.nms.platform.cnet.ObjService;

import java.util.Vector;

/**
 * Row filter of a table panel, named by the panel's RowFilter element: a row is left out of the list when
 * the value of its node FilterNode is (FilterType "==") or is not (FilterType "&lt;&gt;") FilterValue,
 * as the server's SingleNodeFilter does.
 */
public class GeneralRowFilter extends RowFilter {
  public boolean isFilte(Vector tableRowVector) {
    ObjResource filterInfo = m_panelInfo.objectAt(ROWFILTER, 0);
    String filterNode = filterInfo.getStringValue("FilterNode");
    String filterValue = filterInfo.getStringValue("FilterValue");
    String filterType = filterInfo.getStringValue("FilterType");
    String value = "";
    for (int i = 0; i < tableRowVector.size() && value.equals(""); i++) {
      value = ((ObjService) tableRowVector.get(i)).getStringValue(filterNode);
    }
    if (filterType.equals("==")) {
      return value.equalsIgnoreCase(filterValue);
    }
    if (filterType.equals("<>")) {
      return !value.equalsIgnoreCase(filterValue);
    }
    return false;
  }
}
