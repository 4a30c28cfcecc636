/*
 * Closes the window stored under "Frame" in the command context after the user confirms, using a
 * localized prompt.
 */
package com.velsano.ems.viewWork.command;

import com.velsano.nms.platform.client.Poster;

import java.util.ResourceBundle;

import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JOptionPane;

public class FrameExitCommand implements Command
{

	/**
	 * Loaded when the command is created, so a missing bundle makes the reflective creation in
	 * CommandManager fail and no command runs.
	 */
	public ResourceBundle resBundle= ResourceBundle.getBundle
	("com.velsano.ems.viewWork.resources.Resource");

	public FrameExitCommand(){
	}


	public Object exec(CommandContext context,Object clientData)
	{
		Object frame = context.get("Frame");
		if(frame instanceof JInternalFrame)
		{
			JInternalFrame f = (JInternalFrame)frame;
			try
			{
				if(Poster.confirm(f, resBundle.getString("CloseFrame")) == JOptionPane.YES_OPTION)
				{
					// If setClosed is vetoed or throws, the empty catch skips dispose and myFinal;
					// on success myFinal clears the manager's tables and this context.
					f.setClosed(true);
					f.dispose();
					context.getCommandManager().myFinal();
				}
			}catch(Exception e)
			{}

			f = null;
		}
		else
		if(frame instanceof JFrame)
		{
			JFrame f = (JFrame)frame;
			if(Poster.confirm(f, resBundle.getString("CloseFrame")) == JOptionPane.YES_OPTION)
			{
				f.dispose();
				f = null;
			}
		}
		return null;
	}



	public Object undo(CommandContext context)
	{
		return null;
	}

	public String getShortDescription()
	{
		return null;
	}

	public String getDescription()
	{
		return null;
	}

	public boolean isUndoable()
	{
		return true;
	}
}
