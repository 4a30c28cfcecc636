/*
 * Runs Configure Module with a fresh DemoNe per test. The task opens a SlotManagementView for slot
 * 2, whose selected GeneralModuleMgtPanel holds a CardView and an SnmpTableRowPanel filled from
 * the device. Views and fields fill in asynchronously, so every step first waits on a condition
 * with DemoNe.await. Clicks and selection changes run on the event thread through invokeAndWait.
 * openNe installs the answerer that answers each box with 0 and records it, and closeNe removes
 * it.
 */
package com.velsano.ems.platform.client.command;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.velsano.ems.platform.client.panel.GeneralModuleMgtPanel;
import com.velsano.ems.platform.client.panel.ModuleMgtPanel;
import com.velsano.ems.platform.client.view.CardView;
import com.velsano.ems.platform.client.view.SlotManagementView;
import com.velsano.ems.rcft.DemoNe;
import com.velsano.ems.templet.client.panel.SnmpTableRowPanel;
import com.velsano.nms.platform.client.Poster;
import java.awt.Component;
import java.awt.Container;
import java.util.Vector;
import java.util.concurrent.Callable;
import javax.swing.JComboBox;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * "Configure Module" on a card opens its slot's management view: the card picture and the card's properties read
 * from its row of the device's slot table (instance shelf.slot); Save writes a changed value, Refresh reads it again.
 */
public class ModuleConfigCommandTest {
  /**
   * Both address the device row with instance 1.2, the card whose panel is opened; the test writes
   * and reads them directly.
   */
  private static final String SLOT_CONF_CARD_TYPE_2 = ".1.3.6.1.4.1.55555.1.2.1.1.2.1.2";
  private static final String SLOT_CARD_DESCR_2 = ".1.3.6.1.4.1.55555.1.2.1.1.5.1.2";
  /**
   * A Vector is synchronized, so the answerer can add from another thread while the test's await
   * polls it.
   */
  private final Vector<String> messages = new Vector<String>();
  private DemoNe ne;

  @Before
  public void openNe() throws Exception {
    Poster.answerer = (kind, message) -> {
      messages.add(kind + ": " + message);
      return 0;
    };
    ne = new DemoNe();
  }

  @After
  public void closeNe() throws Exception {
    Poster.answerer = null;
    ne.close();
  }

  @Test
  public void theCardsPropertiesAreReadSavedAndRefreshed() throws Exception {
    // Index 3 is expected to be the E1 card; the id assertion on the panel's object confirms it is
    // the card of slot 2.
    ne.runTask(3, "Configure Module");

    DemoNe.await("the slot view", new Callable<Boolean>() {
      public Boolean call() {
        return ne.views.getViewById("/ne=1/shelf=1/slot=2") instanceof SlotManagementView;
      }
    });
    SlotManagementView view = (SlotManagementView) ne.views.getViewById("/ne=1/shelf=1/slot=2");
    DemoNe.await("the card's panel", new Callable<Boolean>() {
      public Boolean call() {
        return view.getSlotMgtPanel().getSelectedPanel() != null;
      }
    });
    // final so the anonymous Callables below can read it.
    final ModuleMgtPanel module = view.getSlotMgtPanel().getSelectedPanel();
    assertTrue(module instanceof GeneralModuleMgtPanel);
    assertEquals("/ne=1/shelf=1/slot=2/card=1.2", module.getMgtObject().getMgtObjectId());
    DemoNe.await("the view's title", new Callable<Boolean>() {
      public Boolean call() {
        return module.getMgtObject().toString().equals(view.getTitle());
      }
    });

    // text joins the contents of every text field with '|', so contains finds a value in any field
    // of the row.
    final SnmpTableRowPanel properties = DemoNe.find(module, SnmpTableRowPanel.class);
    DemoNe.await("the card's row", new Callable<Boolean>() {
      public Boolean call() {
        return text(properties).contains("E1 card, 4 ports");
      }
    });
    CardView card = DemoNe.find(module, CardView.class);
    DemoNe.await("the card's run lamp", new Callable<Boolean>() {
      public Boolean call() {
        return card.getLampObjects().get(0).getLampObject().getStatus() == 18;
      }
    });

    // change the configured card type and save: the device gets the new value
    final JComboBox<?> confType = comboWith(properties, "E1 card");
    SwingUtilities.invokeAndWait(new Runnable() {
      public void run() {
        for (int i = 0; i < confType.getItemCount(); i++) {
          if (String.valueOf(confType.getItemAt(i)).equals("Ethernet card")) {
            confType.setSelectedIndex(i);
          }
        }
        DemoNe.button(module, "Save").doClick();
      }
    });
    // The save reports its result only by a message box, so the first recorded message marks its
    // end.
    DemoNe.await("the save's result", new Callable<Boolean>() {
      public Boolean call() {
        return !messages.isEmpty();
      }
    });
    assertEquals("[info: Saved.]", messages.toString());
    // The test expects "Ethernet card" to reach the device as 3.
    assertEquals("3", String.valueOf(ne.device.get(SLOT_CONF_CARD_TYPE_2)));

    // Refresh reads the device again
    ne.device.set(SLOT_CARD_DESCR_2, "STRING", "E1 card, rev B");
    SwingUtilities.invokeAndWait(new Runnable() {
      public void run() {
        DemoNe.button(module, "Refresh").doClick();
      }
    });
    DemoNe.await("the refreshed row", new Callable<Boolean>() {
      public Boolean call() {
        return text(properties).contains("E1 card, rev B");
      }
    });
  }

  private static String text(Container container) {
    StringBuilder text = new StringBuilder();
    for (Component child : container.getComponents()) {
      if (child instanceof JTextComponent) {
        text.append(((JTextComponent) child).getText()).append('|');
      } else if (child instanceof Container) {
        text.append(text((Container) child));
      }
    }
    return text.toString();
  }

  /**
   * Depth first; returns the first combo whose selected item's text equals the given text, or null
   * when none matches.
   */
  private static JComboBox<?> comboWith(Container container, String selected) {
    for (Component child : container.getComponents()) {
      if (child instanceof JComboBox && selected.equals(String.valueOf(((JComboBox<?>) child).getSelectedItem()))) {
        return (JComboBox<?>) child;
      }
      if (child instanceof Container) {
        JComboBox<?> found = comboWith((Container) child, selected);
        if (found != null) {
          return found;
        }
      }
    }
    return null;
  }
}
