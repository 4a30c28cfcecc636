/*
 * Callback interface invoked with a TitleChangedEvent whenever a source's title changes.
 */
package com.velsano.ems.platform.client.event;

import java.util.EventListener;

public abstract interface TitleListener
  extends EventListener
{
  public abstract void onTitleChanged(TitleChangedEvent event);
}
