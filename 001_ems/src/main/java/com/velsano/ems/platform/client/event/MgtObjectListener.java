/*
 * Callback interface that receives each MgtObjectEvent describing a change to a managed object.
 */
package com.velsano.ems.platform.client.event;

import java.util.EventListener;

public abstract interface MgtObjectListener
  extends EventListener
{
  public abstract void onMgtObjectChanged(MgtObjectEvent event);
}
