// Stand-in for the NMS platform: only the members the EMS calls.
package com.velsano.nms.alarm;

import com.velsano.nms.platform.client.AlarmCenter;
import com.velsano.nms.platform.cnet.ObjService;
import com.velsano.nms.util.ServerUtilities;
import com.velsano.nms.util.dbOperator;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.util.Properties;
import org.snmp4j.CommandResponder;
import org.snmp4j.CommandResponderEvent;
import org.snmp4j.PDU;
import org.snmp4j.Snmp;
import org.snmp4j.mp.SnmpConstants;
import org.snmp4j.smi.Address;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.UdpAddress;
import org.snmp4j.smi.Variable;
import org.snmp4j.smi.VariableBinding;
import org.snmp4j.transport.DefaultUdpTransportMapping;

/**
 * The host's SNMP trap receiver (v2c) on 127.0.0.1. Each trap of a type named in the settings becomes an
 * alarm {iRCAlarmID, iRCNetNodeID, URL, iLevel, iStatus (2 raised, 0 cleared), strDesc, lTime} reported to
 * the AlarmCenter. Settings: the classpath file alarm.properties, each key overridden by a system property
 * of the same name: trap.port (0 = any free port) and, per trap type,
 * trap.&lt;trap OID&gt;=&lt;iRCAlarmID&gt;,&lt;iLevel&gt;,&lt;status column OID&gt;,&lt;status value that clears&gt;,&lt;description&gt;.
 * The NE is the rcnetnode row of the sender's address (and port, when several share the address); the index
 * of the status variable, &lt;slot&gt;[.&lt;port&gt;], names the card (INDEX_IN_MIB) and its port in the URL.
 */
public class TrapReceiver implements CommandResponder {
  private static final TrapReceiver instance = new TrapReceiver();
  private final Properties settings = new Properties();
  private Snmp snmp;
  private int port = -1;

  private TrapReceiver() {
    try {
      InputStream in = TrapReceiver.class.getResourceAsStream("/alarm.properties");
      if (in != null) {
        settings.load(in);
        in.close();
      }
    } catch (IOException e) {
      ServerUtilities.debug(e);
    }
  }

  public static TrapReceiver getInstance() {
    return instance;
  }

  public String getSetting(String key, String def) {
    return System.getProperty(key, settings.getProperty(key, def));
  }

  /** Starts listening at trap.port, once; a port that cannot be bound is logged. */
  public synchronized void start() {
    if (snmp != null) {
      return;
    }
    try {
      DefaultUdpTransportMapping transport = new DefaultUdpTransportMapping(
          new UdpAddress(InetAddress.getByName("127.0.0.1"), Integer.parseInt(getSetting("trap.port", "16162"))));
      snmp = new Snmp(transport);
      snmp.addCommandResponder(this);
      transport.listen();
      port = transport.getListenAddress().getPort();
      ServerUtilities.debug("trap receiver listening on 127.0.0.1:" + port);
    } catch (Exception e) {
      System.err.println("trap receiver: cannot listen on 127.0.0.1:" + getSetting("trap.port", "16162") + ": " + e);
    }
  }

  /** The UDP port the receiver listens on; -1 when not listening. */
  public int getPort() {
    return port;
  }

  public <A extends Address> void processPdu(CommandResponderEvent<A> e) {
    PDU pdu = e.getPDU();
    if (pdu == null || pdu.getType() != PDU.TRAP || !(e.getPeerAddress() instanceof UdpAddress)) {
      return;
    }
    e.setProcessed(true);
    Variable trapOid = pdu.getVariable(SnmpConstants.snmpTrapOID);
    String type = trapOid == null ? "" : getSetting("trap." + trapOid, "");
    if (type.isEmpty()) {
      return;
    }
    String[] t = type.split(",", 5);
    UdpAddress from = (UdpAddress) e.getPeerAddress();
    try {
      String ne = findNode(from.getInetAddress().getHostAddress(), from.getPort());
      if (ne == null) {
        return;
      }
      ObjService alarm = new ObjService("Alarm");
      alarm.setValue("iRCAlarmID", t[0].trim());
      alarm.setValue("iRCNetNodeID", ne);
      alarm.setValue("URL", "/ne=" + ne);
      alarm.setValue("iLevel", t[1].trim());
      alarm.setValue("iStatus", "2");
      alarm.setValue("strDesc", t[4].trim());
      alarm.setValue("lTime", String.valueOf(System.currentTimeMillis()));
      OID column = t[2].trim().isEmpty() ? null : new OID(t[2].trim());
      for (VariableBinding vb : pdu.getVariableBindings()) {
        OID oid = vb.getOid();
        if (column != null && oid.size() > column.size() && oid.startsWith(column)) {
          String index = new OID(oid.getValue(), column.size(), oid.size() - column.size()).toString();
          alarm.setValue("URL", locate(ne, index.split("\\.")));
          alarm.setValue("strDesc", t[4].trim() + " " + index + ": " + vb.getVariable());
          if (vb.getVariable().toString().equals(t[3].trim())) {
            alarm.setValue("iStatus", "0");
          }
          break;
        }
      }
      AlarmCenter.getInstance().reportAlarm(alarm);
    } catch (Exception ex) {
      ServerUtilities.debug(ex);
    }
  }

  /** The IRCNETNODEID of the NE at that address (the one at that port too, if any); null if none. */
  private static String findNode(String ip, int fromPort) throws Exception {
    ObjService rows = dbOperator.query("select IRCNETNODEID, PORT from rcnetnode where IPADDRESS="
        + dbOperator.quote(ip));
    String ne = null;
    for (int i = 0; i < rows.objectSize("RowObj"); i++) {
      ObjService row = rows.objectAt("RowObj", i);
      if (ne == null || row.getStringValue("PORT").equals(String.valueOf(fromPort))) {
        ne = row.getStringValue("IRCNETNODEID");
      }
    }
    return ne;
  }

  /** The URL of the port, else the card, else the NE named by the index (slot[, port]). */
  private static String locate(String ne, String[] index) throws Exception {
    ObjService cards = dbOperator.query("select CARD_ID from card where IRCNETNODEID=" + dbOperator.quote(ne)
        + " and LAYER=1 and INDEX_IN_MIB=" + dbOperator.quote(index[0]));
    if (cards.objectSize("RowObj") == 0) {
      return "/ne=" + ne;
    }
    String card = cards.objectAt("RowObj", 0).getStringValue("CARD_ID");
    if (index.length > 1) {
      ObjService ports = dbOperator.query("select PORT_ID from port where CARD_ID=" + dbOperator.quote(card)
          + " and INDEX_IN_MIB=" + dbOperator.quote(index[1]));
      if (ports.objectSize("RowObj") > 0) {
        return ports.objectAt("RowObj", 0).getStringValue("PORT_ID");
      }
    }
    return card;
  }
}
