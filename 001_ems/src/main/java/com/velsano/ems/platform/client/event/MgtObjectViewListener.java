/*
 * Callback interface notified with a MgtObjectViewEvent when a view's selection changes or the
 * view refreshes.
 */
package com.velsano.ems.platform.client.event;

import java.util.EventListener;

public abstract interface MgtObjectViewListener
  extends EventListener
{
  public abstract void onMgtObjectViewChanged(MgtObjectViewEvent event);
}
