/*
 * GeneralSnmpDialog variant that wraps its SNMP content in a scroll pane at the centre of the
 * content pane, so content larger than the dialog can be scrolled.
 */
package com.velsano.ems.templet.client.dialog;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;

import javax.swing.JScrollPane;

public class GeneralScrollSnmpDialog
    extends GeneralSnmpDialog
{
    public GeneralScrollSnmpDialog()
    {
        super();
    }

    public GeneralScrollSnmpDialog(Dialog owner)
    {
        super(owner);
    }

    public GeneralScrollSnmpDialog(Frame owner)
    {
        super(owner);
    }

    @Override
    public void addSnmpContentPane(Component comp)
    {
        Container cRootPane = getContentPane();
        JScrollPane scrollPane = new JScrollPane();
        cRootPane.add(scrollPane, BorderLayout.CENTER);
        // The component added to the viewport becomes the scrolled view.
        scrollPane.getViewport().add(comp);
    }
}
