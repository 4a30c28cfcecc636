/*
 * Opens a GeneralSnmpDialog from a MIB-node panel's Select button or menu item. showDialog builds
 * a Dialog resource with a fixed size that contains one table panel entry. It places that resource
 * in the shared command context under "ContextConfig", and then hands the whole context to
 * initDialog.
 */
package com.velsano.ems.templet.client.operator;

import com.velsano.ems.templet.client.dialog.GeneralSnmpDialog;
import com.velsano.ems.templet.client.panel.SnmpMibNodePanel;
import com.velsano.ems.templet.client.util.Resource;
import com.velsano.ems.templet.util.Utilities;
import com.velsano.ems.viewWork.tools.ObjResource;
import com.velsano.nms.platform.client.ui.JExtendMenuItem;

import java.awt.event.ActionEvent;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JMenuItem;

public class MibNodePanelSelectOperator
    extends ButtonOperator {

    /**
     *   Reference of Main Panel
     */
    protected SnmpMibNodePanel m_mibNodePanel = null;
    
    

    public MibNodePanelSelectOperator() {
    }

    /**
     * Both controls lead to showDialog; events from other sources are ignored.
     */
    public void actionPerformed(ActionEvent event) {
        Object source = event.getSource();
        if (source == m_btnCustom) {
            showDialog();
        }else if (source == m_menuItem) {
            showDialog();
        }
    }
    public void showDialog(){
        // The dialog resource asks for a resizable window 440 wide and 498 high.
        GeneralSnmpDialog dialog=new GeneralSnmpDialog();
        ObjResource dlg=new ObjResource("Dialog");
        dlg.setValue("Name","testname");
        dlg.setValue("Height","498");
        dlg.setValue("Width","440");
        dlg.setValue("Resizable","true");
        // The panel entry names SnmpTablePanel as its class and gives the toolbar and button bar
        // as shown. It is the only child added to the dialog resource.
        ObjResource panel=new ObjResource("Panel");
        panel.setValue("Name","testpanel");
        panel.setValue("AddBtn","fals");
        panel.setValue("ModifyBtn","false");
        panel.setValue("DeleteBtn","fals");
        panel.setValue("Toolbar","show");
        panel.setValue("Buttonbar","show");
        panel.setValue("Class", "com.velsano.ems.templet.client.panel.SnmpTablePanel");
        panel.setValue("TableName", "testtablename");
        ObjResource button=new ObjResource("ButtonOperator");
        button.setValue("Class", "");
        dlg.addContainedObject(panel);

        // The configuration has to be in the context before initDialog runs, because the dialog
        // receives the whole context.
        m_commandContext.put("ContextConfig",dlg);
        dialog.initDialog(m_commandContext);
        dialog.setVisible(true);

    }
    public JButton getButton() {
        return m_btnCustom;
    }

    public void init() {

        // The button label comes from the "Select" resource, while the menu item uses fixed text.
        // Both send their events to this object.
        m_btnCustom = new JButton(Utilities.getResource(Resource.RESOURCE,
                "Select"));
        m_btnCustom.addActionListener(this);
        
        m_menuItem = new JExtendMenuItem("test");
        m_menuItem.addActionListener(this);
        
        Vector v=new Vector();
        v.add(null);
        
        // m_parent must be a SnmpMibNodePanel, or this cast throws ClassCastException.
        m_mibNodePanel = (SnmpMibNodePanel) m_parent;
    }

    public JMenuItem getMenuItem() {
        return m_menuItem;
    }

}
