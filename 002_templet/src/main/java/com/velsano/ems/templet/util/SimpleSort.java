/*
 * Keeps elements in ascending order by insertion, using the subclass's compare, and ignores any
 * element that compares equal to one already held.
 */
package com.velsano.ems.templet.util;

import java.util.Vector;

public abstract class SimpleSort
{
	protected Vector m_elementObjects;
	
	public SimpleSort()
	{
		m_elementObjects = new Vector();
	}
	
	/**
	 * Negative when object1 belongs before object2, zero when they count as duplicates.
	 */
	protected abstract long compare( Object object1, Object object2 );
	
	public void add( Object newObject )
	{
		int count = m_elementObjects.size();
		if( count == 0 )
		{
			m_elementObjects.add( newObject );
			return;
		}
		
		// Inserts before the first element that compares greater; if none does, appends at the
		// end.
		for( int i = 0; i < count; i++ )
		{
			Object object = m_elementObjects.get( i );
			long value = compare( newObject, object );
			if( value == 0 )
			{
				return;
			}
			
			if( value < 0 )
			{
				m_elementObjects.add( i, newObject );
				return;
			}
			
			if( i == count - 1 )
			{
				m_elementObjects.add( newObject );
				return;
			}
		}
	}
	
	public void clear()
	{
		m_elementObjects.clear();
	}
	
	/**
	 * Returns the live Vector, not a copy.
	 */
	public Vector getObjects()
	{
		return m_elementObjects;
	}
}
