/*
 * Small popup window that draws a text inside a one-pixel border and hides itself when clicked.
 * preferredSize measures the text and paint draws it with the same 8-pixel left margin and 4-pixel
 * top offset. showBubble must run pack so the window is sized to that text before it becomes
 * visible.
 */
package com.velsano.ems.templet.client.util;

import com.velsano.ems.templet.util.Utilities;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Window;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.StringTokenizer;

public class Bubble extends Window {

    private String m_strBubbleText;

    private final String StrEnter = "\r\n";

    public void clear() {

    }

    public Bubble(Component comp, String text) {
        super(getFrame(comp));
        m_strBubbleText = text;
        initialize();
    }

    public void initialize() {
        setForeground(Color.BLUE);
        setBackground(Color.WHITE);

        MouseAdapter adapter = new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                Bubble.this.setVisible(false);
            }
        };
        super.addMouseListener(adapter);
    }

    /**
     * Width is the widest line plus 16, and height is the line count times the font height plus 8;
     * for two lines with a 15-pixel font height that gives 38. getGraphics needs a displayable
     * window, and pack makes the window displayable before it asks for the size.
     */
    public Dimension preferredSize() {
        Dimension size;

        Graphics g = getGraphics();
        FontMetrics fm = g.getFontMetrics();
        // Only the two-character CR LF sequence selects the multi-line path, so a text with a lone
        // LF is measured and drawn as one line. The tokenizer treats CR and LF each as a delimiter
        // and skips empty lines.
        if (m_strBubbleText.indexOf(StrEnter) == -1) {
            size = new Dimension(fm.stringWidth(m_strBubbleText) + 16, fm.getHeight() + 8);
            return size;
        }

        StringTokenizer stTokenizer = new StringTokenizer(m_strBubbleText, StrEnter);
        int iMaxWidth = 0;
        int iRowCount = 0;
        while (stTokenizer.hasMoreTokens()) {
            String key = stTokenizer.nextToken();
            int width = fm.stringWidth(key.toString());
            if (width > iMaxWidth) {
                iMaxWidth = width;
            }
            iRowCount++;
        }

        size = new Dimension(iMaxWidth + 16, fm.getHeight() * iRowCount + 8);
        return size;
    }

    public void paint(Graphics g) {
        Dimension size = getSize();

        FontMetrics fm = g.getFontMetrics();

        g.drawRect(0, 0, size.width - 1, size.height - 1);

        int y = fm.getAscent() + 4;
        if (m_strBubbleText.indexOf(StrEnter) == -1) {
            g.drawString(m_strBubbleText, 8, y);
            return;
        }

        StringTokenizer stTokenizer = new StringTokenizer(m_strBubbleText, StrEnter);
        while (stTokenizer.hasMoreTokens()) {
            String strSubText = stTokenizer.nextToken();
            int cy = y;
            g.drawString(strSubText, 8, cy);
            y = cy + fm.getHeight();
        }
    }

    public void showBubble() {
        pack();
        super.setVisible(true);
    }

    static Window getFrame(Component c) {
      try {
    	  return Utilities.getWindowForComponent(c);
      } catch (Exception e) {
    	  return null;
      }
   }
}
