package com.velsano.ems.templet.client.event;

import com.velsano.ems.templet.client.panel.SnmpMibNodePanel;

/**
 * @功能：节点数值变化事件
 */
public class NodeValueChangeEvent {
  /**
   * The panel whose value changed. getNode hands it to listeners as it is.
   */
  SnmpMibNodePanel m_nodepanel = null;

  /**
   * 构造函数。
   * 
   * @param nodepanel
   *          数值发生变化的节点面板
   * 
   * @throws 无
   * 
   * @其它说明 无
   */
  public NodeValueChangeEvent(SnmpMibNodePanel nodepanel) {
    m_nodepanel = nodepanel;
  }

  /**
   * 外部获取节点面板。
   * 
   * @param 无
   * 
   * @throws 无
   * 
   * @return 节点面板
   * 
   * @其它说明 无
   */
  public SnmpMibNodePanel getNode() {
    return m_nodepanel;
  }
}
