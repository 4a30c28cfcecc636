/*
 * Base class for popup menu builders, with a static factory that picks the builder class named in
 * a configuration record and creates it by reflection.
 */
package com.velsano.ems.viewWork.tools;

import com.velsano.ems.viewWork.command.CommandContext;
import com.velsano.nms.util.ServerUtilities;

import javax.swing.JPopupMenu;


public abstract class PopupMenuAdapter {
  public static final String PopupMenuAdapter = "PopupMenuAdapter";

  protected ObjResource getPopupMenuResource(Object source, ObjResource popupMenu, CommandContext context){
    return popupMenu;
  }

  public abstract JPopupMenu getPopupMenu(Object source, ObjResource popupMenu, CommandContext context);

  /**
   * The class name comes from the PopupMenuAdapter attribute or, if that is empty, from the Class
   * attribute of the first PopupMenuAdapter child; no name, or any reflection failure (logged),
   * yields null.
   */
  public static PopupMenuAdapter getPopupMenuAdapter(ObjResource bean){
    PopupMenuAdapter adapter = null;
    if(bean == null) return adapter;

    String strAdapterClass = bean.getStringValue(PopupMenuAdapter);

    if(strAdapterClass.equals("") && bean.objectSize(PopupMenuAdapter) > 0){
      strAdapterClass = bean.objectAt(PopupMenuAdapter,0).getStringValue("Class");
    }

  if(strAdapterClass.equals("")) return adapter;

    try{
      adapter = (PopupMenuAdapter)Class.forName(strAdapterClass).newInstance();
    }catch(Exception e){
  ServerUtilities.debug(e);
  }

    return adapter;
  }
}
