/*
 * Holds cards as the contained objects of a ManagedObject, reading or removing one by position and
 * returning null instead of throwing when the index is outside the list.
 */
package com.velsano.ems.viewWork.tools;

public class CardHolder extends ManagedObject{
	public CardHolder(){
		super("CardHolder");
	}
	public CardHolder(String name_){
		super(name_);
	}
	
	public ManagedObject getCard(int index){
		if(index >= 0 && index < m_oObjectSet.size())
			return (ManagedObject)m_oObjectSet.get(index);
		else
			return null;
	}
	
	public ManagedObject removeCard(int index){
		if(index >= 0 && index < m_oObjectSet.size())
			return (ManagedObject)m_oObjectSet.remove(index);
		else
			return null;
	}
}
