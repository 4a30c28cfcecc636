package com.velsano.ems.templet.client.enabler;

import com.velsano.ems.templet.client.panel.SnmpMibNodePanel;
import com.velsano.ems.templet.util.DumpUtil;
import com.velsano.ems.viewWork.command.CommandContext;
import com.velsano.nms.platform.cnet.ObjService;

/**
 * @功能：Enabler基类
 */
public abstract class Enabler {
  /**
   * Key under which the node info holds the Enabler class, either as a child with a Class
   * attribute or as a plain value.
   */
  public static final String Enabler = "Enabler";
  public CommandContext m_commandContext = null;
  public SnmpMibNodePanel m_mibNodePanel = null;
  public ObjService m_mibNodeInfo = null;

  /**
   * 判断Enabler是否使能的抽象方法
   *
   * @param mibNodeInfo 节点信息
   *
   * @return true表示Enble，false表示Disable
   *
   * @异常 无
   *
   * @调用说明 子类需要进行实现
   *
   * @其它说明 无
   */
  public abstract boolean isEnable(ObjService mibNodeInfo);
  
  /**
   * 初始化函数
   * 
   * @param commandContext 命令上下文
   * 
   * @param mibNodeInfo 节点属性信息
   * 
   * @param mibNodePanel 节点界面
   * 
   * @throws 无 
   * 
   * @其它说明 无
   */
  public void init(CommandContext commandContext, ObjService mibNodeInfo, SnmpMibNodePanel mibNodePanel){
    m_commandContext = commandContext;
    m_mibNodeInfo = mibNodeInfo;
    m_mibNodePanel = mibNodePanel;
    return;
  }
  
  /**
   * 根据节点信息构造Enabler
   *
   * @param mibNodeInfo 节点信息
   *        mibNodePanel 节点panel
   *
   * @return 构造出的Enabler，未配置或构造失败时为null
   *
   * @异常 无
   *
   * @其它说明 无
   */
  public static Enabler getEnabler(CommandContext commandContext, ObjService mibNodeInfo, SnmpMibNodePanel mibNodePanel){
    // Returns null when no class is configured or construction fails. Every exception is logged
    // here and never thrown.
    Enabler enabler = null;
    try{
      String mibNodeEnabler = "";
      // A single Enabler child with a Class attribute takes precedence. With zero or several
      // children, or an empty Class, the plain Enabler attribute is used instead.
      if (1 == mibNodeInfo.objectSize(Enabler)){
        mibNodeEnabler = mibNodeInfo.objectAt(Enabler, 0).getStringValue("Class");
      }
      if (mibNodeEnabler.equals("")){
        mibNodeEnabler = mibNodeInfo.getStringValue(Enabler);
      }
      if (!mibNodeEnabler.equals("")){
        // The class needs a public no-argument constructor and must extend Enabler. Otherwise the
        // exception is caught and null is returned.
        enabler = (Enabler)Class.forName(mibNodeEnabler).newInstance();
        DumpUtil.debug("construct Enabler [" + mibNodeEnabler + "] successed ...");
        enabler.init(commandContext, mibNodeInfo, mibNodePanel);
      }
    }
    catch (Exception e) {
      DumpUtil.debug(e);
    }
    return enabler;
  }
}
