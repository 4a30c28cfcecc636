// Stand-in for the NMS platform: only the members the EMS calls.
package com.velsano.nms.util.ne.graphic;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ListResourceBundle;
import java.util.ResourceBundle;
import javax.imageio.ImageIO;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;

/**
 * The toolbar of an NEBrowser: select, zoom in/out/reset and save-as-image buttons. Subclasses wire
 * the buttons in initToolBar (called by the constructor) and act on them.
 */
public class BrowserToolBar extends JToolBar {
  protected static final ResourceBundle RESOURCE = new ListResourceBundle() {
    protected Object[][] getContents() {
      return new Object[][] {{"INTERACTIVE", "Select"}, {"SAVE_AS", "Save as image"},
        {"ZOOM_IN", "Zoom in"}, {"ZOOM_OUT", "Zoom out"}, {"ZOOM_RESET", "Original size"}};
    }
  };

  protected NEBrowser m_Browser;
  protected double m_MaxScale = 3.0;
  protected double m_MinScale = 0.2;
  protected double m_ScaleInterval = 0.1;
  protected JToggleButton m_btnSelect = new JToggleButton("Sel", true);
  protected JButton m_btnZoomIn = new JButton("+");
  protected JButton m_btnZoomOut = new JButton("-");
  protected JButton m_btnZoomReset = new JButton("1:1");
  protected JButton m_btnSaveAs = new JButton("Save");

  public BrowserToolBar(NEBrowser owner) {
    m_Browser = owner;
    setFloatable(false);
    initToolBar();
  }

  /** Puts the buttons on the bar. */
  protected void initToolBar() {
    add(m_btnSelect);
    addSeparator();
    add(m_btnZoomIn);
    add(m_btnZoomOut);
    add(m_btnZoomReset);
    addSeparator();
    add(m_btnSaveAs);
  }

  /** Asks for a file and writes the scene into it as a PNG picture. */
  protected void saveSceneAsImageFile(Scene scene) {
    JFileChooser chooser = new JFileChooser();
    chooser.setSelectedFile(new File("chassis.png"));
    if (chooser.showSaveDialog(this) != JFileChooser.APPROVE_OPTION) {
      return;
    }
    File file = chooser.getSelectedFile();
    if (!file.getName().toLowerCase().endsWith(".png")) {
      file = new File(file.getPath() + ".png");
    }
    BufferedImage image = new BufferedImage(Math.max(1, scene.getWidth()),
        Math.max(1, scene.getHeight()), BufferedImage.TYPE_INT_RGB);
    Graphics2D g = image.createGraphics();
    scene.paint(g);
    g.dispose();
    try {
      ImageIO.write(image, "png", file);
    } catch (Exception e) {
      JOptionPane.showMessageDialog(this, String.valueOf(e), "Error", JOptionPane.ERROR_MESSAGE);
    }
  }
}
