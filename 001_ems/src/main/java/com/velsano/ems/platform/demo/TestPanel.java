/*
 * Dialog whose centre holds one component that draws an image at its own icon size, then paints
 * red circles and a text label over it. main opens the dialog modally at 320x240; because a modal
 * setVisible blocks, the process exits only after the dialog is closed.
 */
package com.velsano.ems.platform.demo;

import com.velsano.nms.util.ne.util.ResourceLocalizer;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JDialog;

public class TestPanel extends JDialog 
{
	public TestPanel()
	{
		setLayout(new BorderLayout());
		add( new ImageComponent(), "Center");
	}
	
	class ImageComponent extends JComponent{
		Image image = ResourceLocalizer.getImage("1.png");
		int width,height;
		
		public ImageComponent(){			
			ImageIcon imageIcon = new ImageIcon(image);
			width  = imageIcon.getIconWidth();
			height = imageIcon.getIconHeight();
		}
				
		@Override
		protected void paintComponent(Graphics g) {
			super.paintComponent(g);
			g.drawImage(image, 0, 0, width, height, this);
			
			Graphics g2D = g;
			g2D.setColor(Color.RED);
			
			// A 0 to 360 degree sweep in a square box draws a full circle, so this one is 20
			// pixels across with its top-left corner at (20,20).
			g2D.drawArc(20, 20, 20, 20, 0, 360);
			
			g2D.drawArc(100, 100, 100, 100, 0,360);
			
            g2D.drawString("环回测试",20,80);
		}
	}
	
	public static void main(String[] argv) {
		TestPanel testPanel = new TestPanel();
		testPanel.setModal(true);
		
		testPanel.setSize(320,240);
	
		testPanel.setVisible(true);
		System.exit(0);
	}

}
