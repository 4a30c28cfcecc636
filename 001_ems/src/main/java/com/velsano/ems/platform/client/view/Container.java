/*
 * Graphic element that holds fixed-size arrays of ports and cards and adds each one as a child
 * component. Setting a port or card can first hand it to an ElementLocalizer to place it by index.
 * Resizing keeps the entries that still fit, and placing a card first detaches whatever card was
 * already in that slot.
 */
package com.velsano.ems.platform.client.view;

import com.velsano.nms.util.ne.graphic.Card;
import com.velsano.nms.util.ne.graphic.CardContainer;
import com.velsano.nms.util.ne.graphic.Element;
import com.velsano.nms.util.ne.graphic.Port;
import com.velsano.nms.util.ne.graphic.PortContainer;
import com.velsano.nms.util.ne.util.ElementLocalizer;
import com.velsano.nms.util.ne.util.Utilities;

public class Container extends Element implements CardContainer, PortContainer {
	/**
	 * Null until setPortCount; the port count, get and set methods need it allocated first.
	 */
	protected Port[]             m_Ports = null;
	protected Card[]             m_Cards = null;
	protected ElementLocalizer   m_Localizer = null;

	// constructor
	public Container(String name) {
		super(1);
		super.setName(name);
		super.setSelectable(true);
	}

	public void setElementLocalizer(ElementLocalizer manager) {
		m_Localizer = manager;
	}
	
	public ElementLocalizer getElementLocalizer(){
		return m_Localizer;
	}
	
	// Port Operations
	public void setPortCount(int count) {
		// The first call allocates; later calls copy the first min(old, new) entries into a new
		// array. For example, going from 4 ports to 2 keeps indexes 0 and 1, and going from 2 to 4
		// leaves indexes 2 and 3 null.
		if(m_Ports == null) {
			m_Ports = new Port[count];
		}
		else {
			int i;
			// construct a new array
			Port[] ports    = new Port[count];
			int length      = (count <= this.getPortCount()) ? count : this.getPortCount();
			// copy the data from the old array to the new array
			for(i = 0; i < length; i ++) {
				ports[i] = m_Ports[i];
			}
			// set the new array
			m_Ports = ports;
		}
	}

	public int getPortCount() {
		return m_Ports.length;
	}

	public Port getPortAt(int index) {
		if(index < 0 || index >= getPortCount()) {
			throw new RuntimeException("Port index overflowed ! index is " + index);
		}
		return m_Ports[index];
	}

	public void setPortAt(int index, Port port) {
		if(index < 0 || index >= getPortCount()) {
			throw new RuntimeException("Port index overflowed ! index is " + index);
		}
		m_Ports[index] = port;
		// The localizer positions the element by index before it is added; without one the port is
		// added where it stands.
		if(m_Localizer != null) {
			m_Localizer.localizeElement(index, port);
			this.add(m_Ports[index]);
		}
		else {
			this.add(m_Ports[index]);
		}		
	}

	public Port[] getAllPorts() {
		return m_Ports;
	}
	
	// Card Operations
	public void setSlotCount(int count) {
		if(m_Cards == null) {
			m_Cards = new Card[count];
		}
		else {
			int i;
			// construct a new array
			Card[] cards = new Card[count];
			int length   = (count <= this.getSlotCount()) ? count : this.getSlotCount();
			// copy the data from the old array to the new array
			for(i = 0; i < length; i ++) {
				cards[i] = m_Cards[i];
			}
			// set the new array
			m_Cards = cards;
		}
	}

	public int getSlotCount() {
		return m_Cards.length;
	}
	
	/**
	 * Counts only occupied slots and returns 0 before setSlotCount, whereas getSlotCount needs the
	 * array allocated.
	 */
	public int getCardCount() {
		int count = 0;
		if(m_Cards!=null)
			for(int i=0;i<m_Cards.length;i++)
				if(m_Cards[i]!=null)
					count++;
		return count;
	}

	public Card[] getAllCards() {
		return m_Cards;
	}
	
	public Card getCardAt(int index) {
		if(index < 0 || index >= getSlotCount()) {
			throw new RuntimeException("Card index overflowed ! index is " + index);
		}
		return m_Cards[index];
	}

	public void setCardAt(int index, Card card) {
		if(index < 0 || index >= getSlotCount()) {
			throw new RuntimeException("Card index overflowed ! index is " + index);
		}
		// Detaches and repaints away any card already in the slot, so only one card component
		// exists per index.
		removeCardAt(index);	
		
		m_Cards[index] = card;		
		if(m_Localizer != null) {
			m_Localizer.localizeElement(index, card);
			this.add(m_Cards[index]);
		}
		else {
			this.add(m_Cards[index]);
		}
	}
	
	/**
	 * An empty slot is left alone, with no repaint.
	 */
	public void removeCardAt(int index) {
		Card card = getCardAt(index);
		if (card != null){
			m_Cards[index]=null;			
			this.remove(card);
			this.repaint();
		}			
	}
	
	public void removeAllCards(){
		for (int i=0;i<getSlotCount(); i++){
			removeCardAt(i);
		}
	}

	public void clearAllSelection() {
		Utilities.clearAllSelection(this);
	}
}
