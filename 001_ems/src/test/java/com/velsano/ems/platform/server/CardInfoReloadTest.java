/*
 * Sends Synchronizer commands through ModelUtil.launchRCCommand on the view option channel with NE
 * 1's parameters and checks the ObjService that comes back. A known card id gives ErrCode "0" and
 * exactly one CARD row with the seeded fields. An unknown id gives ErrCode "0" and no rows, and an
 * unknown command name gives ErrCode "4".
 */
package com.velsano.ems.platform.server;

import static org.junit.Assert.assertEquals;

import com.velsano.ems.platform.client.util.ModelUtil;
import com.velsano.ems.platform.server.util.Synchronizer;
import com.velsano.ems.templet.client.util.SnmpUtilities;
import com.velsano.nms.platform.cnet.ObjService;
import org.junit.Test;

/**
 * The client's card reload (as MgtObjectController.reloadCardInfo) goes through the command
 * channel to RCCommandLauncher, which runs Synchronizer "Load_card_info" against the seeded DB.
 */
public class CardInfoReloadTest {
  static final String E1_CARD = "/ne=1/shelf=1/slot=2/card=1.2";

  /**
   * Builds a new object on each call, so a test can add CARD_ID without affecting another;
   * ModelBuilderTest reuses these parameters.
   */
  static ObjService params() {
    ObjService params = new ObjService();
    params.setValue("NetNodeID", "1");
    params.setValue("NEType", "rcft");
    params.setValue("IPAddress", "127.0.0.1");
    return params;
  }

  @Test
  public void loadCardInfoReturnsTheCardRow() {
    ObjService params = params();
    params.setValue("CARD_ID", E1_CARD);
    ObjService result = ModelUtil.launchRCCommand(SnmpUtilities.CHANNEL_VIEW_OPTION,
        Synchronizer.class.getName(), Synchronizer.Load_card_info, params);

    // The whole reply is the failure message, so a wrong ErrCode shows what the server returned.
    assertEquals(result.toString(), "0", result.getStringValue("ErrCode"));
    assertEquals(1, result.objectSize("CARD"));
    ObjService card = result.objectAt("CARD", 0);
    assertEquals(E1_CARD, card.getStringValue("CARD_ID"));
    assertEquals("E1-2", card.getStringValue("CARD_NAME"));
    assertEquals("/ne=1/shelf=1", card.getStringValue("CHASSIS_ID"));
    assertEquals("1<#>2<$>", card.getStringValue("COT_LOCATION"));
    assertEquals("2", card.getStringValue("TYPE_IN_MIB"));
    assertEquals("rcft_e1", card.getStringValue("CARD_TYPE_NAME"));
  }

  @Test
  public void anUnknownCardGivesNoRow() {
    ObjService params = params();
    // Slot 9 is not seeded; the lookup still succeeds and returns no CARD row rather than an
    // error.
    params.setValue("CARD_ID", "/ne=1/shelf=1/slot=9/card=1.9");
    ObjService result = ModelUtil.launchRCCommand(SnmpUtilities.CHANNEL_VIEW_OPTION,
        Synchronizer.class.getName(), Synchronizer.Load_card_info, params);

    assertEquals("0", result.getStringValue("ErrCode"));
    assertEquals(0, result.objectSize("CARD"));
  }

  @Test
  public void anUnknownCommandIsRefused() {
    ObjService params = params();
    params.setValue("CARD_ID", E1_CARD);
    // "Load_everything" is not a Synchronizer command name, so the launcher refuses it.
    ObjService result = ModelUtil.launchRCCommand(SnmpUtilities.CHANNEL_VIEW_OPTION,
        Synchronizer.class.getName(), "Load_everything", params);

    assertEquals("4", result.getStringValue("ErrCode"));
  }
}
