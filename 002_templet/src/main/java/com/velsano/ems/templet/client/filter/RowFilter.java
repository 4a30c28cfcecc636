/*
 * Base for row filters that are built by reflection from a table panel's configuration. getFilter
 * takes the class name from the Class attribute of the first RowFilter child, or else from a plain
 * RowFilter attribute. It instantiates that class with its no-argument constructor and passes it
 * the panel, the command context and the panel info through init.
 */
package com.velsano.ems.templet.client.filter;

import com.velsano.ems.templet.client.panel.SnmpTablePanel;
import com.velsano.ems.templet.util.DumpUtil;
import com.velsano.ems.viewWork.command.CommandContext;
import com.velsano.ems.viewWork.tools.ObjResource;

import java.util.Vector;

/**
 * @功能：行过滤器基类
 */
public abstract class RowFilter {
  public final static String ROWFILTER = "RowFilter";
  protected SnmpTablePanel m_tablePanel = null;
  protected CommandContext m_commandContext = null;
  protected ObjResource m_panelInfo = null;
  
  public void init(SnmpTablePanel tablePanel, CommandContext commandContext, ObjResource panelInfo){
    m_tablePanel = tablePanel;
    m_panelInfo = panelInfo;
    m_commandContext = commandContext;
  }
  
  /**
   * 根据面板信息构造行过滤器
   *
   * @return 构造出的过滤器，未配置或构造失败时为null
   *
   * @其它说明 无
   */
  public static RowFilter getFilter(SnmpTablePanel tablePanel, CommandContext commandContext, ObjResource panelInfo){
    String filterClass = "";
    RowFilter filter = null;
    filterClass = panelInfo.getStringValue(ROWFILTER);
    try{
      // Any positive number of RowFilter children is accepted and the first one wins, unlike
      // Enabler, which requires exactly one.
      if (panelInfo.objectSize(ROWFILTER) != 0){
         filterClass = panelInfo.objectAt(ROWFILTER, 0).getStringValue("Class");
         }     
       if (filterClass.equals("")){
         filterClass = panelInfo.getStringValue(ROWFILTER);
       }
       // With no class configured there is no filter object, and null is returned.
       if (filterClass.equals("")){
         return filter;
       }
       filter = (RowFilter)Class.forName(filterClass).newInstance();
       DumpUtil.debug("Construct RowFilter [" + filterClass + "]...");
       filter.init(tablePanel, commandContext, panelInfo);
    }catch(Exception e){
        // A bad class name or a class that is not a RowFilter yields null. If init fails, the
        // already constructed filter is still returned.
        DumpUtil.debug(e);
    }
    return filter;
  }
  

 
  /**
   * 过滤判断是否要过滤的抽象方法
   *
   * @param tableRowVector 一行数据
   *
   * @调用说明 子类需要进行实现
   *
   * @其它说明 无
   */
  public abstract boolean isFilte(Vector tableRowVector);
}
