/*
 * Background task that runs the master panel's refresh operator with the row panel's SNMP
 * parameters and stores the operator's prompt as ErrDesc in the result. It then notifies the
 * master's change listener, if one is set.
 */
package com.velsano.ems.templet.client.panel;

import com.velsano.ems.templet.client.util.ProcessTask;

import javax.swing.event.ChangeEvent;

public class GroupTableRowPanelRefreshTask extends ProcessTask
{
	///
	// structure
	///
	public GroupTableRowPanelRefreshTask( GroupTableRowPanel source )
	{
		this.source = source;
	}
	
	// overwrite ProcessTask
	///
	public void run(){
		GroupTableRowPanel panel = ( GroupTableRowPanel ) source;
		
		panel.master.m_refreshOperator.reset();	// reset before executing again
		result = panel.master.m_refreshOperator.execute( panel.m_snmpParams );
		result.setValue( "ErrDesc", panel.master.m_refreshOperator.getPrompt() );
		
		// post a events to change status!
		if( panel.master.changeListener != null ){
			ChangeEvent e = new ChangeEvent( this );
			panel.master.changeListener.stateChanged( e );
		}
	}
}
