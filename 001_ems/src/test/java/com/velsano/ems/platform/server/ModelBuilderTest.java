/*
 * Runs ModelBuilder.refreshModel through launchRCCommand with the parameters from
 * CardInfoReloadTest. It checks the returned NE: its address, port and read community, one
 * chassis, three cards keyed by id with their TYPE_IN_MIB, and one customer attached to the E1
 * card. A second test sends syncSlot the same way and expects ErrCode "5".
 */
package com.velsano.ems.platform.server;

import static org.junit.Assert.assertEquals;

import com.velsano.ems.platform.client.util.ModelUtil;
import com.velsano.ems.platform.server.model.ModelBuilder;
import com.velsano.ems.templet.client.util.SnmpUtilities;
import com.velsano.nms.platform.cnet.ObjService;
import java.util.TreeMap;
import org.junit.Test;

/** The model of NE 1: ModelBuilder "refreshModel", launched as the controller's initModel does, returns the seeded NE. */
public class ModelBuilderTest {

  @Test
  public void refreshModelReturnsTheNeWithChassisCardsAndCustomers() {
    ObjService result = ModelUtil.launchRCCommand(SnmpUtilities.CHANNEL_VIEW_OPTION,
        ModelBuilder.class.getName(), ModelBuilder.refreshModel, CardInfoReloadTest.params());

    // The whole reply is the failure message, so a failed build shows the server's answer.
    assertEquals(result.toString(), "0", result.getStringValue("ErrCode"));
    assertEquals("1", result.getStringValue("IRCNETNODEID"));
    assertEquals("127.0.0.1", result.getStringValue("IPADDRESS"));
    assertEquals("16100", result.getStringValue("PORT"));
    assertEquals("public", result.getStringValue("READCOM"));

    assertEquals(1, result.objectSize("CHASSIS"));
    ObjService chassis = result.objectAt("CHASSIS", 0);
    assertEquals("/ne=1/shelf=1", chassis.getStringValue("CHASSIS_ID"));
    assertEquals("1", chassis.getStringValue("TYPE_ID_IN_MIB"));

    // A TreeMap sorts by card id, so the order of the returned rows does not matter; its toString
    // gives "{id=type, ...}", for example "/ne=1/shelf=1/slot=2/card=1.2=2".
    TreeMap<String, String> cards = new TreeMap<String, String>();
    for (int i = 0; i < result.objectSize("CARD"); i++) {
      ObjService card = result.objectAt("CARD", i);
      cards.put(card.getStringValue("CARD_ID"), card.getStringValue("TYPE_IN_MIB"));
    }
    assertEquals("{/ne=1/shelf=1/slot=1/card=1.1=1, /ne=1/shelf=1/slot=2/card=1.2=2, "
        + "/ne=1/shelf=1/slot=3/card=1.3=3}", cards.toString());

    assertEquals(1, result.objectSize("RS_CUSTOMER"));
    ObjService customer = result.objectAt("RS_CUSTOMER", 0);
    assertEquals("Harbour Bank", customer.getStringValue("CUS_NAME"));
    assertEquals(CardInfoReloadTest.E1_CARD, customer.getStringValue("RS_REAL_URL"));
  }

  @Test
  public void otherCommandsAreUnsupported() {
    // syncSlot is a ModelBuilder constant, but this command path still refuses it.
    ObjService result = ModelUtil.launchRCCommand(SnmpUtilities.CHANNEL_VIEW_OPTION,
        ModelBuilder.class.getName(), ModelBuilder.syncSlot, CardInfoReloadTest.params());

    assertEquals("5", result.getStringValue("ErrCode"));
  }
}
