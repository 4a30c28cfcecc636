/*
 * Draws a loopback diagram: a background image, localized text labels and the red arcs for one
 * selected loopback type, all read from an ObjService description. init must run first, since it
 * stores the description and loads the image and labels; setLoopbackType then replaces the arc
 * list and repaints, and paintComponent draws image, texts and arcs in that order.
 */
package com.velsano.ems.platform.client.panel;

import com.velsano.nms.platform.client.ResourceManager;
import com.velsano.nms.platform.cnet.ObjService;
import com.velsano.nms.util.ne.util.ResourceLocalizer;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JPanel;

public class LoopbackPanel extends JPanel {


    protected ObjService info;

    protected ResourceBundle rb;

    protected Object context;

    protected Image image;

    protected int width;

    protected int height;

    protected Vector<Text> texts = new Vector<Text>();

    protected Vector<Arc> arcs = new Vector<Arc>();

    public void init(ObjService info, ResourceBundle rb, Object context) {
        this.info = info;
        this.rb = rb;
        this.context = context;
        initLoopbackPane();
    }

    /**
     * Reads the image name from the first Image entry; a description with no Image entry fails
     * here. ImageIcon waits for the image to load, so width and height are known before the first
     * paint.
     */
    protected void initLoopbackPane() {
        String imageName = info.objectAt("Image", 0).getStringValue("Name");
        image = ResourceLocalizer.getImage(imageName);
        ImageIcon icon = new ImageIcon(image);
        width = icon.getIconWidth();
        height = icon.getIconHeight();
        for (int i = 0; i < info.objectSize("Text"); i++) {
            ObjService text = info.objectAt("Text", i);
            Text t = new Text();
            // Each Text entry's value is a key looked up in the bundle, and x and y are the
            // baseline start that drawString uses.
            t.text = ResourceManager.getString(rb, text.getStringValue("Text"));
            t.x = text.getIntValue("x");
            t.y = text.getIntValue("y");

            texts.add(t);
        }

    }

    /**
     * Matches ids case-insensitively; every matching Type adds its arcs, so duplicate ids add
     * their arcs together, and an unknown id leaves the list empty and shows the image and texts
     * only. A null typeId throws on the first entry.
     */
    public void setLoopbackType(String typeId) {
        arcs.clear();
        for (int i = 0; i < info.objectSize("Type"); i++) {
            ObjService loopback = info.objectAt("Type", i);
            if (typeId.equalsIgnoreCase(loopback.getStringValue("id"))) {
                for (int j = 0; j < loopback.objectSize("arc"); j++) {
                    ObjService osArc = loopback.objectAt("arc", j);
                    Arc arc = new Arc();
                    arc.x = osArc.getIntValue("x");
                    arc.y = osArc.getIntValue("y");
                    arc.width = osArc.getIntValue("width");
                    arc.height = osArc.getIntValue("height");
                    arc.startAngle = osArc.getIntValue("startAngle");
                    arc.arcAngle = osArc.getIntValue("arcAngle");

                    arcs.add(arc);
                }
            }
        }
        repaint();
    }

    /**
     * Texts use the graphics' current color, and arcs are drawn last so they sit on top of the
     * image and labels.
     */
    @Override
    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        g.drawImage(image, 0, 0, width, height, this);
        for (int i = 0; i < texts.size(); i++) {
            Text t = texts.get(i);
            g.drawString(t.text, t.x, t.y);
        }
        for (int i = 0; i < arcs.size(); i++) {
            Arc arc = arcs.get(i);
            g.setColor(arc.color);
            // Angles are in degrees, counterclockwise from three o'clock, within the x, y, width,
            // height bounding box.
            g.drawArc(arc.x, arc.y, arc.width, arc.height, arc.startAngle, arc.arcAngle);
        }
    }

    class Text {

        public int x;

        public int y;

        public String text;
    }

    class Arc {

        /**
         * Every arc built in setLoopbackType keeps this default color.
         */
        public Color color = Color.RED;

        public int x;

        public int y;

        public int width;

        public int height;

        public int startAngle;

        public int arcAngle;
    }

}
