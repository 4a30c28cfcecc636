/*
 * Decides whether a node panel is enabled by comparing one field of a table row with a configured
 * value. isEnable reads the field name (EnablerLogic) and the expected value (EnablerValue) from
 * the first Enabler child of the node info stored by init. It finds the row through the node
 * panel's parent and returns true only when the two strings match, ignoring case.
 */
package com.velsano.ems.templet.client.enabler;

import com.velsano.ems.templet.client.panel.SnmpListPanel;
import com.velsano.ems.templet.client.panel.SnmpTableRowPanel;
import com.velsano.ems.templet.client.panel.SnmpUnitPanel;
import com.velsano.ems.templet.client.panel.TableRowPanel;
import com.velsano.ems.templet.util.DumpUtil;
import com.velsano.nms.platform.cnet.ObjService;

import java.util.Vector;

/**
 * @功能：单值的Enabler 
 */
public class SingleValueEnabler extends Enabler{ 
  
  /**
   * The argument is not consulted; the node info stored by init is used, so init must run first.
   * For example, EnablerValue "on" matches a row value of "ON" in the column named by
   * EnablerLogic, so the panel is enabled.
   */
  public boolean isEnable(ObjService mibNodeInfo){
    try{
      String strEnablerLogic = m_mibNodeInfo.objectAt(Enabler, 0).getStringValue("EnablerLogic");
      String strEnablerValue = m_mibNodeInfo.objectAt(Enabler, 0).getStringValue("EnablerValue");
      Object panel = m_mibNodePanel.getParent();
      if (panel instanceof SnmpListPanel){
        DumpUtil.debug("parent is SnmpListPanel");
        SnmpUnitPanel mibNodeListPanel = (SnmpUnitPanel)m_mibNodePanel.getParent();
        Vector tableRowVector = mibNodeListPanel.getTableRowVector();
        // Only the first entry of the row vector is checked. It must itself be a Vector whose
        // first element is the row ObjService; an empty vector throws and ends in the catch below
        // as false.
        ObjService rowSet = (ObjService)((Vector)tableRowVector.get(0)).get(0);
        String strValue = rowSet.getStringValue(strEnablerLogic);
        DumpUtil.debug("[" + strEnablerLogic + "] Value is [" + strValue + "].");
        if (!strValue.equalsIgnoreCase(strEnablerValue)) return false;
      }
      else if (panel instanceof SnmpTableRowPanel){
        DumpUtil.debug("parent is SnmpTableRowPanel");
        SnmpUnitPanel mibNodeListPanel = (SnmpUnitPanel)m_mibNodePanel.getParent();
        Vector tableRowVector = mibNodeListPanel.getTableRowVector();
        ObjService rowSet = (ObjService)((Vector)tableRowVector.get(0)).get(0);
        String strValue = rowSet.getStringValue(strEnablerLogic);
        DumpUtil.debug("Logic is [" + strEnablerLogic + "], Value is [" + strValue + "].");
        if (!strValue.equalsIgnoreCase(strEnablerValue)) return false;
      }
      else if (panel instanceof TableRowPanel){
        DumpUtil.debug("parent is TableRowPanel");
        TableRowPanel mibNodeListPanel = (TableRowPanel)m_mibNodePanel.getParent();
        // Here the row comes from the table's selected rows rather than from the unit's row
        // vector.
        Vector tableRowVector = mibNodeListPanel.getSelectedRowSet();
        ObjService rowSet = (ObjService)((Vector)tableRowVector.get(0)).get(0);
        String strValue = rowSet.getStringValue(strEnablerLogic);
        DumpUtil.debug("Logic is [" + strEnablerLogic + "], Value is [" + strValue + "].");
        if (!strValue.equalsIgnoreCase(strEnablerValue)) return false;
      }
      else{
        // Any other parent type, or no parent at all, leaves the panel disabled.
        return false;
      }
    }
    catch(Exception e){
      // Any failure, such as a missing Enabler child or a missing row, counts as disabled.
      DumpUtil.debug(e);
      return false;
    }
    return true;
  }

}
