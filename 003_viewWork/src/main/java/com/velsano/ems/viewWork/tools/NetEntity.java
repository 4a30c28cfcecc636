/*
 * Represents a network element as a three-level tree: this object's contained list holds shelves,
 * each shelf's list holds CardHolder slots, and each slot holds its cards. Slot and card methods
 * reach into the lower lists directly and return null for out-of-range positions instead of
 * throwing.
 */
package com.velsano.ems.viewWork.tools;

public class NetEntity extends ManagedObject {

	public NetEntity(){
		super("NE");
	}
	public NetEntity(String name_){
		super(name_);
	}
	
	//shelf
	public void addShelf(int index, ManagedObject shelf){
		// Replaces an existing shelf rather than shifting: with three shelves, addShelf(1, s)
		// removes shelf 1 and inserts s there, leaving three; an index equal to the size appends,
		// and anything larger throws.
		if((index < m_oObjectSet.size()) && (m_oObjectSet.get(index) != null))
			m_oObjectSet.remove(index);
		
		m_oObjectSet.add(index, shelf);
	}
	
	public ManagedObject removeShelf(int index){
		return (ManagedObject)m_oObjectSet.remove(index);
	}
	
	public ManagedObject getShelf(int index){
		if((index >= 0) && (index < m_oObjectSet.size()))
			return (ManagedObject)m_oObjectSet.get(index);
		else
			return null;
	}
	
	//slot
	public void addSlot(int shelfIndex, int slotIndex, ManagedObject slot) throws Exception{
		// Only CardHolder slots are accepted; the slot is inserted at slotIndex, shifting later
		// slots up rather than replacing one.
		if(slot instanceof CardHolder){
			if((shelfIndex >= 0) && (shelfIndex < m_oObjectSet.size())){
				ManagedObject mo = getShelf(shelfIndex);
				if(mo != null)
					mo.m_oObjectSet.add(slotIndex, slot);
				else
					throw new Exception("Shelf "+shelfIndex+" is empty.");
			}else
				throw new ArrayIndexOutOfBoundsException();
		}else
			throw new Exception(slot.getClass().getName()+"is not supported.");
	}
	
	public ManagedObject removeSlot(int shelfIndex, int slotIndex){
		if((shelfIndex >= 0)&&(shelfIndex < m_oObjectSet.size())){
			ManagedObject mo = getShelf(shelfIndex);
			if((mo != null)&&((slotIndex >= 0)&&(slotIndex < mo.m_oObjectSet.size())))
				return (ManagedObject)mo.m_oObjectSet.remove(slotIndex);
			else
				return null;
		}else
			return null;
	}
	
	public ManagedObject getSlot(int shelfIndex, int slotIndex){
		if((shelfIndex >= 0)&&(shelfIndex < m_oObjectSet.size())){
			ManagedObject mo = getShelf(shelfIndex);
			if((mo != null)&&((slotIndex >= 0)&&(slotIndex < mo.m_oObjectSet.size())))
				return (ManagedObject)mo.m_oObjectSet.get(slotIndex);
			else
				return null;
		}else
			return null;
	}
	
	//card
	public void addCard(int shelfIndex, int slotIndex, ManagedObject card){
		ManagedObject mo = getSlot(shelfIndex, slotIndex);
		if(mo instanceof CardHolder){
			CardHolder ch = (CardHolder)mo;
			ch.m_oObjectSet.add(card);
		}
	}
	
	public ManagedObject removeCard(int shelfIndex, int slotIndex){
		ManagedObject mo = getSlot(shelfIndex, slotIndex);
		if(mo instanceof CardHolder){
			CardHolder ch = (CardHolder)mo;
			if(ch.m_oObjectSet.size() == 0)
				return null;
			// Only the first card of a slot is removed or read here; further cards added by
			// addCard are reached only through the holder itself.
			return (ManagedObject)ch.m_oObjectSet.remove(0);
		}
		else
			return null;
	}

	public ManagedObject getCard(int shelfIndex, int slotIndex){
		ManagedObject mo = getSlot(shelfIndex, slotIndex);
		if(mo instanceof CardHolder){
			CardHolder ch = (CardHolder)mo;
			if(ch.m_oObjectSet.size() == 0)
				return null;
			return (ManagedObject)ch.m_oObjectSet.get(0);
		}
		else
			return null;
	}
}
