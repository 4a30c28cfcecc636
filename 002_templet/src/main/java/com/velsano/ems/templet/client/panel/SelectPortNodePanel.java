/*
 * Shows a port number as a combo box of labels and converts between the selected label and the
 * port value string. setEnumValue fills both the box and the two-way table m_enumValue, which
 * setComponentValue and getComponentValue read in opposite directions, so it must run before
 * either. Once addListener is called, choosing an item runs the node's MibNodeEnabler on the
 * sibling panels and, in extended style, itemValueChanged.
 */
package com.velsano.ems.templet.client.panel;

import com.velsano.ems.templet.client.util.MibNodeEnabler;
import com.velsano.ems.templet.client.util.Resource;
import com.velsano.ems.templet.util.Utilities;
import com.velsano.nms.platform.cnet.ObjService;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComboBox;

public class SelectPortNodePanel extends SnmpMibNodePanel
	implements ActionListener
{
	/**
	 * Holds both directions in one table: value string to label and label to value string.
	 */
	protected ObjService m_enumValue = new ObjService();

	public SelectPortNodePanel()
	{
		m_itemValueComponent = new JComboBox();
	}
	
	public void addListener()
	{
		((JComboBox)m_itemValueComponent).addActionListener( this );
	}
	
    /**
     * The Min value means no port is selected and gets the not-selected label; Min+1 to Max become
     * "Port N" entries. For example, Min 0 and Max 3 give four items, and "2" maps to the Port 2
     * label and back. If Max is not above Min, only the not-selected item is added.
     */
    public void setEnumValue()
    {
		int iMin = m_snmpMibNodeInfo.getIntValue("Min");
		int iMax = m_snmpMibNodeInfo.getIntValue("Max");
		String strMinLabel = Utilities.getResource(Resource.RESOURCE,"PortNotSelected");
		String strPortLabel = Utilities.getResource(Resource.RESOURCE,"Port");
		
		((JComboBox)m_itemValueComponent).addItem(strMinLabel);
        m_enumValue.setValue(""+iMin,strMinLabel);
        m_enumValue.setValue(strMinLabel,""+iMin);
        for(int i=iMin+1;i<=iMax;i++)
        {
			String strLabel = strPortLabel+" "+i;
    		((JComboBox)m_itemValueComponent).addItem(strLabel);
            m_enumValue.setValue(""+i,strLabel);
            m_enumValue.setValue(strLabel,""+i);
		}
	}

	public void setComponentValue(String nodeValue)
	{
        ((JComboBox)m_itemValueComponent).setSelectedItem( m_enumValue.getStringValue(nodeValue) );
	}
	
	public String getComponentValue()
	{
		String selectValue = (String)((JComboBox)m_itemValueComponent).getSelectedItem();
		return (String)m_enumValue.getStringValue(selectValue);
	}
   
   	public void setReadonly(boolean isReadonly)
	{
		((JComboBox)m_itemValueComponent).setEnabled(!isReadonly);
		m_isReadonly = isReadonly;
	}
   
    /**
     * Only selections in this panel's own combo box start the enabler and the extended-style
     * update.
     */
    public void actionPerformed(ActionEvent event)
	{
		Object source = event.getSource();
		if( source == m_itemValueComponent )
		{
			MibNodeEnabler enabler = MibNodeEnabler.getMibNodeEnabler(this,m_snmpMibNodeInfo);
			if( enabler != null )
			{
			    enabler.execute(m_mibNodePanelVector,getComponentValue());
			}
			if( isUseExtendSytle() )
			{
			    itemValueChanged();
			}
		}
	}
}
