/*
 * Shows the current device type's EMS version in an information dialog over the main frame, using
 * a localized "Version" label.
 */
package com.velsano.ems.viewWork.command;

import com.velsano.nms.platform.client.Poster;
import com.velsano.nms.platform.client.view.MainFrame;

import java.util.ResourceBundle;
import java.util.StringTokenizer;

public class VersionCommand implements Command
{
	public VersionCommand(){
	}

	public Object exec(CommandContext context,Object clientData)
	{
		String emsVersion = null;
		emsVersion = context.getCurrentEMSVersion();

		String strVersionLabel = "";
		try
		{
			ResourceBundle resBundle = ResourceBundle.getBundle("com.velsano.ems.viewWork.resources.Resource");
			strVersionLabel = resBundle.getString("Version");
		}
		catch (Exception e)
		{
			// A missing bundle or key falls back to the plain English label.
			strVersionLabel = "Version";
		}

		if (emsVersion == null)
		{
			Poster.info(MainFrame.getInstance(), strVersionLabel + " " + "1.0.0");
		}
		else
		{
			try
			{
				// Keeps the first two dot-separated parts and shows the third as a four-digit
				// build: "2.3.15" becomes "Version 2.3 (Build 0015)", since "00000" plus "15" is
				// padded and its last four characters are kept.
				StringTokenizer tokenizer = new StringTokenizer(emsVersion, ".");
				strVersionLabel = strVersionLabel + " " + tokenizer.nextToken() + "." + tokenizer.nextToken();

				String buildid = "00000" + tokenizer.nextToken();
				String buildidstr = " (Build "+buildid.substring(buildid.length()-4, buildid.length())+")";

				strVersionLabel = strVersionLabel + buildidstr;

	            Poster.info(MainFrame.getInstance(),strVersionLabel);
			}
			catch (Exception e)
			{
				// With fewer than three parts, "1.0.0" is appended to whatever label was built
				// before the failure.
				Poster.info(MainFrame.getInstance(), strVersionLabel + " " + "1.0.0");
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
