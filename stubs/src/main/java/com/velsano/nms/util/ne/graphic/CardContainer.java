// Stand-in for the NMS platform: only the members the EMS calls.
package com.velsano.nms.util.ne.graphic;

/** An element that holds cards in numbered slots. */
public interface CardContainer {
  int getSlotCount();

  Card getCardAt(int index);

  void setCardAt(int index, Card card);

  void removeCardAt(int index);
}
