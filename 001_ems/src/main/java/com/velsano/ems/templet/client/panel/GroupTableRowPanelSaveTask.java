/*
 * Saves the edited rows of a group table panel to the device. run works on the master panel: it
 * stops with ErrCode 100000 if nothing changed or 100001 if the UI check fails. Otherwise, for
 * each changed table index j, it builds a request from the SNMP parameters plus the changed
 * values, all values and the original row, and runs the j-th modify operator. The first failure
 * ends the run with a mapped error code and a failure log. If every changed table succeeds, a
 * success log is written, ErrCode becomes 0, the panel stores its values and the change listener
 * is notified.
 */
package com.velsano.ems.templet.client.panel;

import com.velsano.ems.templet.client.operator.Operator;
import com.velsano.ems.templet.client.util.ProcessTask;
import com.velsano.ems.templet.client.util.Resource;
import com.velsano.ems.templet.util.TempletContext;
import com.velsano.ems.templet.util.Utilities;
import com.velsano.nms.platform.client.LogManager;
import com.velsano.nms.platform.client.Logger;
import com.velsano.nms.platform.cnet.ObjService;

import java.util.Vector;

import javax.swing.event.ChangeEvent;

public class GroupTableRowPanelSaveTask extends ProcessTask
{
	///
	// structure
	///
	public GroupTableRowPanelSaveTask( GroupTableRowPanel source )
	{
		this.source = source;
	}
	
	///
	// operation
	///
	/*! delay table modificate case */
	public void setModifyDelay(String delay)
	{
		// An empty delay is ignored. Otherwise result keeps the larger value: a stored "500" and a
		// new "2000" give "2000", while a new "100" leaves "500". Both strings must parse as
		// integers.
		if(delay.equals(""))
		{
			return;
		}
		String sleep = result.getStringValue("ModifyRefreshDelay");
		if(sleep.equals(""))
		{
			result.setValue("ModifyRefreshDelay", delay);
		}
		else 
		{
			if(Integer.parseInt(delay) > Integer.parseInt(sleep))
			{
				result.setValue("ModifyRefreshDelay", delay);
			}
		}
	}
		
	// overwrite Task
	///
	public void run(){
		GroupTableRowPanel panel = ( GroupTableRowPanel ) source;
		// Every field used below is read from the master panel, not from the row panel passed to
		// the constructor.
		panel = panel.master;
		Logger logger= LogManager.getLogger("Security");
		ObjService ulog = new ObjService("rcdevicelog");
		String ipaddress = panel.m_snmpParams.getStringValue("IPAddress");
		// The location is the device IP address followed by "&".
		ulog.setValue("strLocation", ipaddress + "&");
		ulog.setValue("iRCNetNodeID",panel.m_snmpParams.getStringValue("NetNodeID"));
		String panelName = panel.m_panelInfo.getStringValue("Label");
		// When Label is empty, TableName is used as the panel name in the log operation.
		if(panelName.equalsIgnoreCase(""))
			panelName = panel.m_panelInfo.getStringValue("TableName");
		String config = Utilities.getResource(Resource.RESOURCE,"CONFIG");
		ulog.setValue("strOperation", panelName+" : "+config);
		ObjService osResult = new ObjService();
		Operator statusOperator = null;
		// Both flags are reset at the start of each run so values from an earlier save do not
		// carry over.
		result.setValue("isPromptResult", "false");
		result.setValue("ModifyRefresh", "false");
		try{
			// step 1. check change of node panel
			if( !panel.isChanged() ){
				TempletContext.netLogger.debug( "--------> not found modify table item, return..." );
				result.setValue( "ErrCode", "100000" );
				result.setValue( "ErrDesc", "not found modify item..." );
				return;
			}
			
			// step 2. check ui set
			if( !panel.checkUI() )
			{
				TempletContext.netLogger.debug( "--------> found inValid table item, return..." );
				result.setValue( "ErrCode", "100001" );
				result.setValue( "ErrDesc", "found invalid item..." );
				return;
			}
			
			// step 3. save to device
			for( int j=0; j<panel.m_tableNodePanel.size(); j++ )
			{
				if( panel.isChanged( j ) )
				{
					ObjService osRowSet = panel.getValue( j, false );
					ObjService osAllRowSet = panel.getValue( j, true );
					TempletContext.netLogger.debug( osRowSet );
					ObjService tableInfo =
						( ObjService ) panel.m_snmpMibTableInfoVector.get( j );
					String tableName = tableInfo.getStringValue( "Name" );
					String modifyRefresh = tableInfo.getStringValue( "ModifyRefresh" );
					String modifyRefreshDelay = tableInfo.getStringValue( "ModifyRefreshDelay" );
					// The stored row always comes from row 0. Its element j is the saved row for
					// table j, whose Instance is copied into the changed values.
					Vector currentRow = ( Vector ) panel.m_snmpTableRowVector.get(0);
					ObjService singleRowSet = ( ObjService ) currentRow.get(j);
					String instance = singleRowSet.getStringValue( "Instance" );
					osRowSet.setValue( "Instance",instance );
					
					ObjService pollCondition = (ObjService)panel.m_snmpParams.clone();
					pollCondition.setValue( "TableName", tableName );
					ObjService originalValue = ( ObjService ) singleRowSet.clone();
					// The original row is cloned and given the class name OriginalValue, so it can
					// be told apart from the two value sets in the request.
					originalValue.setClsName("OriginalValue");
					pollCondition.addContainedObject(osRowSet);
					pollCondition.addContainedObject(osAllRowSet);
					pollCondition.addContainedObject(originalValue);
					statusOperator =
						panel.m_modifyOperator.get( j );
					osResult =
						statusOperator.execute( pollCondition );
					// isPromptResult only changes from false to true, once any operator reports a
					// prompt result.
					if(statusOperator.isPromptResult())
						result.setValue("isPromptResult", statusOperator.isPromptResult());
					
					if( osResult.getStringValue( "ErrCode" ).equalsIgnoreCase( "0" ) )
					{
						if(modifyRefresh.equalsIgnoreCase("true"))
						{
							// Only tables that succeed and ask for a refresh after modify set
							// ModifyRefresh and feed their delay into the maximum.
							result.setValue("ModifyRefresh",tableInfo.getStringValue("ModifyRefresh"));
							setModifyDelay(modifyRefreshDelay);
						}
					}
					else
					{
						// Error code mapping: -100 is kept, 22 becomes 1, and any other value
						// becomes 100002.
						if(osResult.getStringValue( "ErrCode" ).equals("-100"))
						{
							result.setValue( "ErrCode", "-100" );
						}
						else if(osResult.getStringValue( "ErrCode" ).equals("22"))
								result.setValue( "ErrCode", "1");
						else
						{
							result.setValue( "ErrCode", "100002" );
						}
						ulog.setValue("shSuccessFlag","1");
						logger.log(ulog);
						result.setValue( "ErrDesc", statusOperator.getPrompt() );
						return;
					}
				}
			}
			// log save!!!
			ulog.setValue("shSuccessFlag","0");
			logger.log(ulog);
			result.setValue( "ErrCode", "0" );
			// ErrDesc takes the prompt of the last operator that ran.
			result.setValue( "ErrDesc", statusOperator.getPrompt() );
			//Save to Panel.
			panel.saveToPanel();
			
			// post a events to change status!
			if( panel.changeListener != null ){
				ChangeEvent e = new ChangeEvent( this );
				panel.changeListener.stateChanged( e );
			}
		}catch( Exception e ){
			TempletContext.netLogger.debug(e);
			// Any exception maps to ErrCode 100003, with the operator's prompt when an operator
			// had already been picked.
			result.setValue( "ErrCode", "100003" );
			result.setValue( "ErrDesc", statusOperator != null ? statusOperator.getPrompt() : "" );
			return;
		}
	}
}
