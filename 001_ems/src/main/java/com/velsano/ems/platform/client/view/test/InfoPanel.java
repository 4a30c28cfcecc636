/*
 * Test panel with an etched border: an image label sits in the center, a title label for power
 * supply no. 1 is above it, and a 5v and 12v normal status line is below.
 */
package com.velsano.ems.platform.client.view.test;

import com.velsano.nms.util.ne.graphic.ImageLabel;
import com.velsano.nms.util.ne.util.ResourceLocalizer;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

public class InfoPanel extends JPanel {

	protected ImageLabel imageLabel;
	protected ImageIcon imageIcon;

	public InfoPanel() {
		// Both images are loaded by file name through ResourceLocalizer; only imageLabel is placed
		// in the panel.
		imageLabel = new ImageLabel(ResourceLocalizer.getImage("dy_01.gif"));
		imageIcon = ResourceLocalizer.getIcon("q_01.gif");

		setBorder(BorderFactory.createEtchedBorder());
		Icon icon = imageIcon;

		JPanel panel = new JPanel();
		panel.add(imageLabel);
		GridBagConstraints c = new GridBagConstraints();

		c.gridx = 1;
		c.gridy = 1;
		c.gridx = 1;
		c.gridy = 2;

		// BorderLayout places the title north, the image panel in the center and the status line
		// south.
		setLayout(new BorderLayout());
		add(new JLabel("1号电源", null, SwingConstants.CENTER), BorderLayout.NORTH);
		add(panel, BorderLayout.CENTER);
		add(new JLabel("5v正常,12v正常", null, SwingConstants.CENTER), BorderLayout.SOUTH);
	}

}
