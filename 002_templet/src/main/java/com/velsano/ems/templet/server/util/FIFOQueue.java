/*
 * Keyed store of at most the given number of objects, held in a Vector. One Hashtable maps each
 * key to its slot index and a reverse Hashtable maps each slot index to its key. Adding a known
 * key replaces the object in that slot. Adding a new key when the count has reached capacity first
 * removes the object at the first index and moves that index forward cyclically, then inserts at
 * the last index. Lookups go by key, or by the first or last index.
 */
package com.velsano.ems.templet.server.util;

import java.util.Hashtable;
import java.util.Vector;

public class FIFOQueue {

	private Vector m_fifoQueue;//队列
	private Hashtable nodeIDHashTable;//从知道的Key获得存储号
	private Hashtable indexHashTable;//返向索引表，从存储号获得key 以便于删除节点使用
	private int m_fifoQueueLength;//最大长度
	private int m_iLastIndex;//加入元素的位置
	private int m_iFirstIndex;//删除元素的位置
	private int m_iObjCount;

	
	
	public FIFOQueue(int QueueLength) {
		super();
		m_fifoQueueLength = QueueLength;
		this.init();
	}

	private void init() {
		m_fifoQueue = new Vector(m_fifoQueueLength);
		m_iFirstIndex = 0;
		m_iLastIndex = 0;
		m_iObjCount = 0;
		nodeIDHashTable = new Hashtable();
		indexHashTable = new Hashtable();
	}

	public boolean AddNewObject(Object Key, Object NewObject) {
		if (nodeIDHashTable.containsKey(Key)) {
			// Slot indexes are stored as autoboxed Integers and read back here through toString.
			int iIndex = Integer.parseInt(nodeIDHashTable.get(Key).toString());
			m_fifoQueue.set(iIndex, NewObject);
			return true;
		}

		if (m_iObjCount == m_fifoQueueLength) {
			int ifirstindex = m_iFirstIndex;
			if (!this.removeOldObject())
				return false;
			// The new object takes the slot that the removed one occupied.
			m_iLastIndex = ifirstindex;
		}
		
		if(this.AddNewObjectToQueue(Key, NewObject, m_iLastIndex))
		{
			m_iLastIndex++;
			// The count stops growing at capacity, so after the first removal the queue stays
			// full.
			if(m_iObjCount<m_fifoQueueLength)
				m_iObjCount++;
			return true;
		}
		else
			return false;
		
	}

	private boolean AddNewObjectToQueue(Object Key, Object NewObject, int location) {
		m_fifoQueue.add( location, NewObject );
		nodeIDHashTable.put(Key, location);
		indexHashTable.put(location, Key);

		return true;
	}

	private boolean removeOldObject() {

		int iOldIndex = m_iFirstIndex;
		Object iOldKey = indexHashTable.get(iOldIndex);
		indexHashTable.remove(Integer.valueOf(iOldIndex));
		nodeIDHashTable.remove(iOldKey);
		
		m_fifoQueue.remove(iOldIndex);
		if (m_iFirstIndex == m_fifoQueueLength - 1)
			m_iFirstIndex = 0;
		else
			m_iFirstIndex++;
		
		return true;
	}

	public Object GetObjectByKey(String Key) {
		Object objIndex = nodeIDHashTable.get(Key);

		if (objIndex != null) {
			int iIndex = Integer.parseInt(objIndex.toString());
			Object objresult = m_fifoQueue.get(iIndex);
			return objresult;
		} else
			return null;
	}

	public Object GetFirstObject() {
		Object objresult = m_fifoQueue.get(m_iFirstIndex);
		return objresult;
	}

	public Object GetLastObject() {
		int iIndex;
		// A last index of 0 wraps to capacity - 1.
		if (m_iLastIndex == 0)
			iIndex = m_fifoQueueLength - 1;
		else
			iIndex = m_iLastIndex - 1;
		Object objresult = m_fifoQueue.get(iIndex);
		return objresult;
	}
}
