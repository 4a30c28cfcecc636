/*
 * Standard EventObject that carries a new title string to TitleListener implementations, together
 * with the source whose title changed.
 */
package com.velsano.ems.platform.client.event;

import java.util.EventObject;

public class TitleChangedEvent
  extends EventObject
{
  String title = "";
  
  public TitleChangedEvent(Object source, String title)
  {
    super(source);
    this.title = title;
  }
  
  public String getTitleString()
  {
    return this.title;
  }
}
