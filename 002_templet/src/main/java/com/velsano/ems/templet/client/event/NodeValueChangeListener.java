package com.velsano.ems.templet.client.event;

import java.util.EventListener;

/**
 * Implemented by anything that must react when a node panel's value changes.
 */
public interface NodeValueChangeListener extends EventListener {
  /**
   * 监听接受到节点数值变化通知。
   * 
   * @param event
   *          节点数值变化事件
   * 
   * @throws 无
   * 
   * @其它说明 无
   */
  void onNotified(NodeValueChangeEvent event);
}
