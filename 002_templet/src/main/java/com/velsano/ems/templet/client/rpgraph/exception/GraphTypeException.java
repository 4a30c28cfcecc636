package com.velsano.ems.templet.client.rpgraph.exception;

/**
 * 效果类型匹配异常
 */

public class GraphTypeException extends Exception
{
  /**
   * 创建一个<code>GraphTypeException</code>
   */
  public GraphTypeException()
  {
    super();
  }

  /**
   * 创建一个带指定消息的<code>GraphTypeException</code>
   *
   * @param msg 这个异常的消息
   */
  public GraphTypeException(String msg)
  {
    // Thrown by GraphPanel.setGraphConfig when the configuration is null or its Type differs from
    // the panel's graph type, ignoring case.
    super(msg);
  }

  /**
   * 创建一个带指定原因的<code>GraphTypeException</code>
   *
   * @param cause 这个异常的原因
   */
  public GraphTypeException(Throwable cause)
  {
    super(cause);
  }

  /**
   * 创建一个针对指定消息和原因的<code>GraphTypeException</code>
   *
   * @param msg   这个异常的消息
   * @param cause 这个异常的原因
   */
  public GraphTypeException(String msg, Throwable cause)
  {
    super(msg, cause);
  }
}
