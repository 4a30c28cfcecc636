/*
 * Builds a CommandManager from view/ElementType.xml, fills its context with DEVICETYPE and an
 * OPTION table before calling init, and wraps it in a ViewMenuBar. Clicking the Help menu's first
 * item is expected to run RecordingCommand, whose queue hands the context back to the test. The
 * second item is expected to report the version through Poster. The test captures that report by
 * setting Poster.answerer and clears it again in finally.
 */
package com.velsano.ems.viewWork;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.velsano.ems.viewWork.command.CommandContext;
import com.velsano.ems.viewWork.command.CommandManager;
import com.velsano.ems.viewWork.tools.ObjResource;
import com.velsano.nms.platform.client.Poster;
import java.util.Hashtable;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import org.junit.Test;

/** A menu bar built from the element-type and shelf-view XML runs the command its item names; Version. */
public class ViewMenuBarTest {
  @Test
  public void menuItemRunsItsCommandWithItsConfig() throws Exception {
    CommandManager manager = new CommandManager("view/ElementType.xml");
    Hashtable option = new Hashtable();
    option.put("IPAddress", "127.0.0.1");
    manager.getCommandContext().put("DEVICETYPE", "DEMO");
    manager.getCommandContext().put("OPTION", option);
    manager.init();

    ViewMenuBar menuBar = new ViewMenuBar(manager);
    assertEquals("File(F)", menuBar.getMenu(0).getText());
    JMenu help = menuBar.getMenu(1);
    assertEquals("Help", help.getText());
    JMenuItem record = help.getItem(0);
    assertEquals("Record the call", record.getText());

    record.doClick();
    // The timeout allows the command to run on another thread; a null result after 10 seconds
    // means it never ran.
    CommandContext context = RecordingCommand.RUNS.poll(10, TimeUnit.SECONDS);
    assertNotNull("the command did not run", context);
    ObjResource config = (ObjResource) context.get("ContextConfig");
    assertEquals("sysGroup", config.getStringValue("TableName"));
    // The expected address is the one put into the OPTION table above.
    assertEquals("127.0.0.1", context.getParams().getStringValue("IPAddress"));

    // Version shows the view's emsversion (1.0.3) from the element-type XML
    final BlockingQueue<String> shown = new LinkedBlockingQueue<String>();
    Poster.answerer = (kind, message) -> {
      shown.add(kind + ": " + message);
      return 0;
    };
    try {
      help.getItem(1).doClick();
      // The expected text shows the emsversion 1.0.3 split into 1.0 and a build number padded to
      // four digits, 0003.
      assertEquals("info: EMSVersion 1.0 (Build 0003)", shown.poll(10, TimeUnit.SECONDS));
    } finally {
      Poster.answerer = null;
    }
  }
}
