/*
 * Tree node wrapping one menu entry ObjResource; toString shows the bundle text for its name
 * attribute, which the tree and renderer display.
 */
package com.velsano.ems.platform.client.tree;

import com.velsano.ems.viewWork.command.CommandContext;
import com.velsano.ems.viewWork.tools.ObjResource;

import javax.swing.tree.DefaultMutableTreeNode;

public class CommandTreeNode extends DefaultMutableTreeNode
{
    CommandContext context = null;

    public CommandTreeNode(CommandContext cx, ObjResource osCmd)
    {
        super(osCmd);

        this.context = cx;
    }

    public String toString()
    {
        // 取得name属性
        String strName = ((ObjResource) this.getUserObject()).getStringValue("name");
        // Any lookup failure, such as a missing key or null context, falls back to the raw name.
        try
        {
            // 到资源文件中取得相应的名称
            String label = context.getCurrentResourceBundle().getString(strName);
            return label;
        }
        catch (Exception e)
        {
        }
        return strName;
    }

}
