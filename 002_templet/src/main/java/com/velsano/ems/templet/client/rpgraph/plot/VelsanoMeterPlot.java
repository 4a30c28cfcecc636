/*
 * Draws a JFreeChart meter dial and then writes two centred captions over it: a title near the top
 * edge and a device name near the bottom edge of the plot area. Both setters turn null into an
 * empty string and fire a plot change event so that listening charts repaint. Because draw paints
 * the dial before the text, the captions land on top of it, and an empty caption is skipped.
 */
package com.velsano.ems.templet.client.rpgraph.plot;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;

import org.jfree.chart.plot.MeterPlot;
import org.jfree.chart.plot.PlotRenderingInfo;
import org.jfree.chart.plot.PlotState;
import org.jfree.data.general.ValueDataset;

/**
 * The gauge of RPGuageGraphPanel: a MeterPlot that also writes its title above
 * the dial and the device name below it.
 */
public class VelsanoMeterPlot extends MeterPlot {

    private static final Font CAPTION_FONT = new Font("Dialog", Font.BOLD, 12);

    private String deviceName = "";

    private String title = "";

    public VelsanoMeterPlot(ValueDataset dataset) {
        super(dataset);
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName == null ? "" : deviceName;
        notifyListeners(new org.jfree.chart.event.PlotChangeEvent(this));
    }

    public void setTitle(String title) {
        this.title = title == null ? "" : title;
        notifyListeners(new org.jfree.chart.event.PlotChangeEvent(this));
    }

    public void draw(Graphics2D g2, Rectangle2D area, PlotState parentState, PlotRenderingInfo info) {
        // Drawing the dial first keeps it from covering the captions.
        super.draw(g2, area, parentState, info);
        Font oldFont = g2.getFont();
        g2.setFont(CAPTION_FONT);
        g2.setPaint(Color.black);
        FontMetrics fm = g2.getFontMetrics();
        if (title.length() > 0) {
            // The x position centres the text, e.g. a centre of 100 and a text width of 40 give x
            // = 80; a baseline of ascent + 2 below the top keeps the glyphs 2 pixels inside the
            // area.
            g2.drawString(title, (float) (area.getCenterX() - fm.stringWidth(title) / 2.0),
                    (float) (area.getMinY() + fm.getAscent() + 2));
        }
        if (deviceName.length() > 0) {
            // A baseline of descent + 2 above the bottom keeps descenders 2 pixels inside the
            // area.
            g2.drawString(deviceName, (float) (area.getCenterX() - fm.stringWidth(deviceName) / 2.0),
                    (float) (area.getMaxY() - fm.getDescent() - 2));
        }
        // The font is put back so that later painting with this Graphics2D is not affected.
        g2.setFont(oldFont);
    }
}
