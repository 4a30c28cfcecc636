/*
 * Text-field node panel whose field gets a PatternDocument built from a pattern that matches only
 * characters 0x00 to 0x7f.
 */
package com.velsano.ems.templet.client.panel;

import com.velsano.ems.templet.client.util.PatternDocument;

import javax.swing.JTextField;

public class ASCIITextFieldPanel extends TextFieldNodePanel
{

    private static final long serialVersionUID = -8614029493232513486L;

    public ASCIITextFieldPanel()
    {
        m_itemValueComponent = new JTextField();
        ((JTextField) m_itemValueComponent).setDocument(new PatternDocument("[\\x00-\\x7f]*"));
    }
}
