/*
 * Models a named node that carries a keyed property table, an ordered list of contained objects
 * that may themselves be ManagedObjects, and a list of property-change listeners. Lookups and
 * removals by name compare getName for ManagedObject children and toString for anything else,
 * stopping at the first match. init registers a CommandManager as a listener, and
 * firePropertyChangedEvent then hands each event to it on a separate thread. Subclasses work on
 * the protected contained list directly to impose their own index rules.
 */
package com.velsano.ems.viewWork.tools;

import com.velsano.ems.viewWork.command.CommandManager;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.PrintStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class ManagedObject implements Cloneable {
	protected Vector listeners = new Vector();
	protected String m_strName = "ManagedObject";
	protected Hashtable m_oProperty = new Hashtable();
	protected Vector m_oObjectSet = new Vector();

	public ManagedObject() {
	}

	/**
	 * Empties the three collections before dropping them, so afterwards getters such as
	 * getProperties return null.
	 */
	public void finalize() throws Exception {
		m_oProperty.clear();
		m_oObjectSet.clear();
		listeners.clear();

		m_oProperty = null;
		m_oObjectSet = null;
		listeners = null;
	}

	public ManagedObject(String name) {
		m_strName = name;
	}

	public void setName(String name) {
		m_strName = name;
	}

	public String getName() {
		return (m_strName);
	}

	// add myself into CommandManager
	public void init(CommandManager manager) {
		this.addPropertyChangeListener(manager);
	}

	public void addPropertyChangeListener(PropertyChangeListener listener) {
		this.listeners.add(listener);
	}

	public void removePropertyChangeListener(PropertyChangeListener listener) {
		this.listeners.remove(listener);
	}

	public void setProperty(Object name, Object value) {
		m_oProperty.put(name, value);
	}

	public void removeProperty(Object name) {
		m_oProperty.remove(name);
	}

	public Object getProperty(Object key) {
		return m_oProperty.get(key);
	}

	/**
	 * Expects the stored value to be a decimal String: a missing key makes parseInt throw
	 * NumberFormatException, and a non-String value throws ClassCastException.
	 */
	public int getIntProperty(Object key) {
		return Integer.parseInt((String) m_oProperty.get(key));
	}

	public String getStringProperty(Object key) {
		return (String) m_oProperty.get(key);
	}

	public Hashtable getProperties() {
		return m_oProperty;
	}

	public void addObject(Object object) {
		m_oObjectSet.addElement(object);
	}

	public Vector getContainedObjectSet() {
		return m_oObjectSet;
	}

	public int getContainedObjectCount() {
		return m_oObjectSet.size();
	}

	public Object getContainedObjectAt(int i) {
		return m_oObjectSet.elementAt(i);
	}

	/**
	 * Scans in list order and returns the first element whose name equals the argument, so with
	 * duplicate names only the earliest is found; returns null when nothing matches.
	 */
	public Object getContainedObject(String name) {
		Object object = null;
		for (int i = 0; i < m_oObjectSet.size(); i++) {
			object = m_oObjectSet.elementAt(i);
			String objectName = "";
			if (object instanceof ManagedObject)
				objectName = ((ManagedObject) object).getName();
			else
				objectName = object.toString();

			if (objectName.equals(name))
				return object;
		}
		return null;
	}

	public void removeObjectAt(int i) {
		m_oObjectSet.removeElementAt(i);
	}

	/**
	 * Removes only the first element with a matching name and returns at once, leaving later
	 * duplicates in place.
	 */
	public void removeObjectByName(String name) {
		Object object = null;
		for (int i = 0; i < m_oObjectSet.size(); i++) {
			object = m_oObjectSet.elementAt(i);

			String objectName = "";
			if (object instanceof ManagedObject)
				objectName = ((ManagedObject) object).getName();
			else
				objectName = object.toString();

			if (objectName.equals(name)) {
				m_oObjectSet.removeElementAt(i);
				return;
			}
		}
	}

	public boolean removeObject(Object object) {
		return this.m_oObjectSet.remove(object);
	}

	public void removeAllObjects() {
		m_oObjectSet.removeAllElements();
	}

	public Object clone() {
		return null;
	}

	public void dumpHash(Hashtable hsh_) {
		Enumeration e = hsh_.keys();
		while (e.hasMoreElements()) {
			String kkey = (String) e.nextElement();
			System.out.println("key: " + kkey + " Value: "
					+ (String) hsh_.get(kkey));
		}
	}

	/**
	 * Writes to System.out whatever stream is passed, and recurses into each contained object,
	 * which must be a ManagedObject or the cast throws ClassCastException.
	 */
	public void dump(java.io.PrintStream out) {
		System.out
				.println("**************************** ManagedObject Dump ****************************");
		System.out.println("Name = " + m_strName);
		System.out.println("Follow is property : ");
		dumpHash(m_oProperty);
		System.out.println("Follow is subObject : ");
		for (int i = 0; i < m_oObjectSet.size(); i++) {
			ManagedObject sub = (ManagedObject) m_oObjectSet.get(i);
			sub.dump(System.out);
		}
		System.out
				.println("**************************** ManagedObject Dump  End **********************");
	}

	/**
	 * Starts one new thread per listener, so this returns before listeners run and the order in
	 * which they see the event is not fixed.
	 */
	public void firePropertyChangedEvent(final PropertyChangeEvent event) {
		for (int i = 0; i < listeners.size(); i++) {
			final PropertyChangeListener listener = (PropertyChangeListener) listeners
					.elementAt(i);

			final Runnable run = new Runnable() {
				public void run() {
					listener.propertyChange(event);
				}
			};

			(new Thread(run)).start();
		}
	}

	public String toString() {
		return m_strName;
	}
}
