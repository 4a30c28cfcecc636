/*
 * Empty Swing panel type adding nothing to JPanel's own behaviour.
 */
package com.velsano.ems.platform.client.panel;

import javax.swing.JPanel;

public class NotifyPane extends JPanel
{
}
