// Stand-in for the NMS platform: only the members the EMS calls.
package com.velsano.nms.snmp.agent;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.TreeMap;
import org.snmp4j.CommandResponder;
import org.snmp4j.CommandResponderEvent;
import org.snmp4j.CommunityTarget;
import org.snmp4j.PDU;
import org.snmp4j.Snmp;
import org.snmp4j.mp.SnmpConstants;
import org.snmp4j.mp.StatusInformation;
import org.snmp4j.smi.Counter32;
import org.snmp4j.smi.Counter64;
import org.snmp4j.smi.Gauge32;
import org.snmp4j.smi.Integer32;
import org.snmp4j.smi.IpAddress;
import org.snmp4j.smi.Null;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.OctetString;
import org.snmp4j.smi.TimeTicks;
import org.snmp4j.smi.UdpAddress;
import org.snmp4j.smi.Variable;
import org.snmp4j.smi.VariableBinding;
import org.snmp4j.transport.DefaultUdpTransportMapping;

/**
 * A stand-in SNMP device (v1/v2c agent on 127.0.0.1, done with SNMP4J). It holds OID -> value, seeded from a
 * data file, and answers GET, GETNEXT, GETBULK and SET: what is set is what is read back. A SET of a
 * RowStatus column creates (createAndGo 4 -> active, createAndWait 5 -> notInService) or destroys (6) the row;
 * of an EntryStatus column, createRequest 2 -> underCreation, invalid 4 destroys. Reads need the read or the
 * write community, SETs the write community; other communities are not answered.
 *
 * <p>Seed file, one item a line ('#' starts a comment):
 * <pre>
 *   OID TYPE VALUE [+RATE]   TYPE: INTEGER STRING HEX OID IPADDRESS COUNTER GAUGE TIMETICKS COUNTER64;
 *                            STRING takes the rest of the line; +RATE makes a COUNTER, COUNTER64 or
 *                            TIMETICKS grow by RATE per second (a SET starts it again from the value set)
 *   ROWSTATUS column-OID     the column is a RowStatus
 *   ENTRYSTATUS column-OID   the column is an EntryStatus
 * </pre>
 *
 * <p>Start: {@code java -cp <stubs classes + snmp4j> com.velsano.nms.snmp.agent.SnmpDevice [port [seed-file]]}.
 * The port is taken from the argument, else the system property {@code snmp.device.port}, else
 * {@code port} in {@code snmpdevice.properties} (working directory), else 16100; the same goes for
 * {@code snmp.device.read} / {@code read} ("public"), {@code snmp.device.write} / {@code write} ("private")
 * and {@code snmp.device.seed} / {@code seed} (default: the rcft demo NE, resource
 * com/velsano/nms/snmp/agent/rcft-device.txt). On standard input it takes
 * {@code trap <port> <trap-OID> [OID ...]} (a v2c trap to 127.0.0.1 carrying the current values of the OIDs),
 * {@code set <OID> <TYPE> <VALUE>} (a change on the device itself), {@code get <OID>}, {@code quit}.
 */
public class SnmpDevice implements CommandResponder {
  public static final String DEFAULT_SEED = "com/velsano/nms/snmp/agent/rcft-device.txt";

  private final TreeMap<OID, Variable> values = new TreeMap<OID, Variable>();
  /** OID -> {rate per second, time the value was set in ms}. */
  private final Map<OID, long[]> rates = new HashMap<OID, long[]>();
  private final Set<OID> rowStatusColumns = new HashSet<OID>();
  private final Set<OID> entryStatusColumns = new HashSet<OID>();
  private final int requestedPort;
  private final String readCommunity;
  private final String writeCommunity;
  private final long startTime = System.currentTimeMillis();
  private DefaultUdpTransportMapping transport;
  private Snmp snmp;
  private org.snmp4j.security.UsmUser v3User;

  /** A device on 127.0.0.1:port (0 = any free port). */
  public SnmpDevice(int port, String readCommunity, String writeCommunity) {
    this.requestedPort = port;
    this.readCommunity = readCommunity;
    this.writeCommunity = writeCommunity;
  }

  /** Adds the values and status columns of a seed file. */
  public synchronized void load(InputStream in) throws IOException {
    BufferedReader r = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
    String line;
    int no = 0;
    while ((line = r.readLine()) != null) {
      no++;
      line = line.trim();
      if (line.isEmpty() || line.startsWith("#")) {
        continue;
      }
      String[] p = line.split("\\s+", 3);
      try {
        if (p[0].equalsIgnoreCase("ROWSTATUS")) {
          rowStatusColumns.add(oid(p[1]));
        } else if (p[0].equalsIgnoreCase("ENTRYSTATUS")) {
          entryStatusColumns.add(oid(p[1]));
        } else {
          String value = p.length > 2 ? p[2] : "";
          long rate = 0;
          String type = p[1].toUpperCase();
          if (!type.equals("STRING") && value.matches(".*\\s\\+\\d+$")) {
            rate = Long.parseLong(value.substring(value.lastIndexOf('+') + 1));
            value = value.substring(0, value.lastIndexOf('+')).trim();
          }
          put(oid(p[0]), parse(type, value));
          if (rate > 0) {
            rates.put(oid(p[0]), new long[] {rate, System.currentTimeMillis()});
          }
        }
      } catch (RuntimeException e) {
        throw new IOException("Seed line " + no + ": " + line + ": " + e, e);
      }
    }
  }

  /** Also answers SNMPv3 for this user (read and write); auth "MD5"/"SHA" or null, priv "DES"/"AES" or null. */
  public void setV3User(String user, String auth, String authPassword, String priv, String privPassword) {
    OID a = auth == null ? null : auth.equalsIgnoreCase("MD5") ? org.snmp4j.security.AuthMD5.ID
        : org.snmp4j.security.AuthSHA.ID;
    OID p = a == null || priv == null ? null : priv.equalsIgnoreCase("DES") ? org.snmp4j.security.PrivDES.ID
        : org.snmp4j.security.PrivAES128.ID;
    v3User = new org.snmp4j.security.UsmUser(new OctetString(user), a, a == null ? null : new OctetString(authPassword),
        p, p == null ? null : new OctetString(privPassword));
  }

  /** Binds 127.0.0.1 and starts answering. */
  public synchronized void start() throws IOException {
    transport = new DefaultUdpTransportMapping(new UdpAddress(InetAddress.getByName("127.0.0.1"), requestedPort));
    snmp = new Snmp(transport);
    if (v3User != null) {
      org.snmp4j.security.SecurityProtocols protocols = org.snmp4j.security.SecurityProtocols.getInstance();
      protocols.addDefaultProtocols();
      protocols.addAuthenticationProtocol(new org.snmp4j.security.AuthMD5());
      protocols.addAuthenticationProtocol(new org.snmp4j.security.AuthSHA());
      protocols.addPrivacyProtocol(new org.snmp4j.security.PrivDES());
      byte[] engineId = org.snmp4j.mp.MPv3.createLocalEngineID(new OctetString("rcft-" + System.nanoTime()));
      org.snmp4j.security.USM usm = new org.snmp4j.security.USM(protocols, new OctetString(engineId), 0);
      usm.addUser(v3User.getSecurityName(), v3User);
      org.snmp4j.security.SecurityModels models = new org.snmp4j.security.SecurityModels();
      models.addSecurityModel(usm);
      snmp.getMessageDispatcher().removeMessageProcessingModel(
          snmp.getMessageDispatcher().getMessageProcessingModel(org.snmp4j.mp.MPv3.ID));
      snmp.getMessageDispatcher().addMessageProcessingModel(new org.snmp4j.mp.MPv3(engineId, null, protocols,
          models, org.snmp4j.mp.CounterSupport.getInstance()));
    }
    snmp.addCommandResponder(this);
    transport.listen();
  }

  public synchronized void stop() throws IOException {
    if (snmp != null) {
      snmp.close();
      snmp = null;
    }
  }

  /** The UDP port the device listens on. */
  public int getPort() {
    return transport.getListenAddress().getPort();
  }

  /** The current value of an OID, or null. */
  public synchronized Variable get(String oid) {
    return read(oid(oid));
  }

  /** Changes a value on the device itself (not through SNMP). */
  public synchronized void set(String oid, String type, String value) {
    OID o = oid(oid);
    put(o, parse(type.toUpperCase(), value));
    if (rates.containsKey(o)) {
      rates.get(o)[1] = System.currentTimeMillis();
    }
  }

  /** Sends a v2c trap to 127.0.0.1:port carrying sysUpTime, snmpTrapOID and the current values of the OIDs. */
  public void sendTrap(int port, String trapOid, String... oids) throws IOException {
    PDU pdu = new PDU();
    pdu.setType(PDU.TRAP);
    pdu.add(new VariableBinding(SnmpConstants.sysUpTime,
        new TimeTicks((System.currentTimeMillis() - startTime) / 10)));
    pdu.add(new VariableBinding(SnmpConstants.snmpTrapOID, oid(trapOid)));
    synchronized (this) {
      for (String o : oids) {
        Variable v = read(oid(o));
        pdu.add(new VariableBinding(oid(o), v == null ? Null.noSuchInstance : v));
      }
    }
    CommunityTarget<UdpAddress> target = new CommunityTarget<UdpAddress>();
    target.setCommunity(new OctetString(readCommunity));
    target.setVersion(SnmpConstants.version2c);
    target.setAddress(new UdpAddress(InetAddress.getByName("127.0.0.1"), port));
    snmp.send(pdu, target);
  }

  private static OID oid(String s) {
    s = s.trim();
    return new OID(s.startsWith(".") ? s.substring(1) : s);
  }

  private static OID parent(OID o) {
    return new OID(o.getValue(), 0, o.size() - 1);
  }

  private static Variable parse(String type, String v) {
    switch (type) {
      case "INTEGER": return new Integer32(Integer.parseInt(v.trim()));
      case "STRING": return new OctetString(v);
      case "HEX": return v.trim().isEmpty() ? new OctetString() : OctetString.fromHexString(v.trim().replace(' ', ':'));
      case "OID": return oid(v);
      case "IPADDRESS": return new IpAddress(v.trim());
      case "COUNTER": return new Counter32(Long.parseLong(v.trim()));
      case "GAUGE": case "UNSIGNED32": return new Gauge32(Long.parseLong(v.trim()));
      case "TIMETICKS": return new TimeTicks(Long.parseLong(v.trim()));
      case "COUNTER64": return new Counter64(Long.parseUnsignedLong(v.trim()));
      default: throw new IllegalArgumentException("unknown type " + type);
    }
  }

  private void put(OID o, Variable v) {
    values.put(o, v);
  }

  /** The value with its growth since it was set. */
  private Variable read(OID o) {
    Variable v = values.get(o);
    long[] rate = rates.get(o);
    if (v == null || rate == null) {
      return v;
    }
    long add = rate[0] * (System.currentTimeMillis() - rate[1]) / 1000;
    if (v instanceof Counter64) {
      return new Counter64(((Counter64) v).getValue() + add);
    }
    if (v instanceof Counter32) {
      return new Counter32((((Counter32) v).getValue() + add) & 0xFFFFFFFFL);
    }
    if (v instanceof TimeTicks) {
      return new TimeTicks((((TimeTicks) v).getValue() + add) & 0xFFFFFFFFL);
    }
    return v;
  }

  @Override
  public <A extends org.snmp4j.smi.Address> void processPdu(CommandResponderEvent<A> e) {
    PDU req = e.getPDU();
    if (req == null || req.getType() == PDU.TRAP || req.getType() == PDU.RESPONSE
        || req.getType() == PDU.REPORT || req.getType() == PDU.V1TRAP) {
      return;
    }
    String community = new String(e.getSecurityName(), StandardCharsets.ISO_8859_1);
    boolean v3 = e.getMessageProcessingModel() == org.snmp4j.mp.MPv3.ID;
    boolean canWrite = v3 ? v3User != null : community.equals(writeCommunity);
    if (!canWrite && (v3 || !community.equals(readCommunity))) {
      return; // authentication failure: no answer
    }
    boolean v1 = e.getMessageProcessingModel() == 0;
    PDU resp = (PDU) req.clone();
    resp.setType(PDU.RESPONSE);
    resp.setErrorStatus(0);
    resp.setErrorIndex(0);
    synchronized (this) {
      switch (req.getType()) {
        case PDU.GET:
          get(req, resp, v1);
          break;
        case PDU.GETNEXT:
          getNext(req, resp, v1);
          break;
        case PDU.GETBULK:
          getBulk(req, resp);
          break;
        case PDU.SET:
          if (!canWrite) {
            error(resp, v1 ? PDU.noSuchName : PDU.noAccess, 1, req);
          } else {
            set(req, resp, v1);
          }
          break;
        default:
          error(resp, PDU.genErr, 0, req);
      }
    }
    try {
      e.getMessageDispatcher().returnResponsePdu(e.getMessageProcessingModel(), e.getSecurityModel(),
          e.getSecurityName(), e.getSecurityLevel(), resp, e.getMaxSizeResponsePDU(), e.getStateReference(),
          new StatusInformation());
      e.setProcessed(true);
    } catch (Exception ex) {
      System.err.println("SnmpDevice: cannot answer: " + ex);
    }
  }

  /** Clears the bindings but keeps the request id (PDU.clear() resets it). */
  private static void clear(PDU resp) {
    org.snmp4j.smi.Integer32 id = resp.getRequestID();
    resp.clear();
    resp.setRequestID(id);
  }

  private static void error(PDU resp, int status, int index, PDU req) {
    clear(resp);
    resp.addAll(req.getVariableBindings());
    resp.setErrorStatus(status);
    resp.setErrorIndex(index);
  }

  private void get(PDU req, PDU resp, boolean v1) {
    for (int i = 0; i < req.size(); i++) {
      OID o = req.get(i).getOid();
      Variable v = read(o);
      if (v == null || v1 && v instanceof Counter64) {
        if (v1) {
          error(resp, PDU.noSuchName, i + 1, req);
          return;
        }
        OID column = o.size() > 1 ? parent(o) : o;
        OID next = values.higherKey(column);
        v = next != null && next.startsWith(column) ? Null.noSuchInstance : Null.noSuchObject;
      }
      resp.get(i).setVariable(v);
    }
  }

  private void getNext(PDU req, PDU resp, boolean v1) {
    for (int i = 0; i < req.size(); i++) {
      OID next = values.higherKey(req.get(i).getOid());
      while (v1 && next != null && values.get(next) instanceof Counter64) {
        next = values.higherKey(next); // v1 has no Counter64 (RFC 3584)
      }
      if (next == null) {
        if (v1) {
          error(resp, PDU.noSuchName, i + 1, req);
          return;
        }
        resp.get(i).setVariable(Null.endOfMibView);
      } else {
        resp.set(i, new VariableBinding(next, read(next)));
      }
    }
  }

  private void getBulk(PDU req, PDU resp) {
    clear(resp);
    int nonRep = Math.max(0, Math.min(req.getNonRepeaters(), req.size()));
    int maxRep = Math.max(0, req.getMaxRepetitions());
    for (int i = 0; i < nonRep; i++) {
      OID next = values.higherKey(req.get(i).getOid());
      resp.add(next == null ? new VariableBinding(req.get(i).getOid(), Null.endOfMibView)
          : new VariableBinding(next, read(next)));
    }
    OID[] cur = new OID[req.size() - nonRep];
    for (int i = 0; i < cur.length; i++) {
      cur[i] = req.get(nonRep + i).getOid();
    }
    for (int r = 0; r < maxRep && cur.length > 0 && resp.size() < 1000; r++) {
      boolean any = false;
      for (int i = 0; i < cur.length; i++) {
        OID next = cur[i] == null ? null : values.higherKey(cur[i]);
        if (next == null) {
          resp.add(new VariableBinding(cur[i] == null ? req.get(nonRep + i).getOid() : cur[i], Null.endOfMibView));
          cur[i] = null;
        } else {
          resp.add(new VariableBinding(next, read(next)));
          cur[i] = next;
          any = true;
        }
      }
      if (!any) {
        break;
      }
    }
  }

  /** The status column (RowStatus or EntryStatus) o belongs to, or null. */
  private OID statusColumnOf(OID o) {
    for (OID c : rowStatusColumns) {
      if (o.size() > c.size() && o.startsWith(c)) {
        return c;
      }
    }
    for (OID c : entryStatusColumns) {
      if (o.size() > c.size() && o.startsWith(c)) {
        return c;
      }
    }
    return null;
  }

  /** The status OID of the row o (a column instance) belongs to, or null if o is in no status table. */
  private OID rowStatusOid(OID o) {
    for (Set<OID> cols : java.util.Arrays.asList(rowStatusColumns, entryStatusColumns)) {
      for (OID c : cols) {
        OID entry = parent(c);
        if (o.size() > c.size() && o.startsWith(entry)) {
          OID instance = new OID(o.getValue(), entry.size() + 1, o.size() - entry.size() - 1);
          OID status = new OID(c);
          status.append(instance);
          return status;
        }
      }
    }
    return null;
  }

  private void set(PDU req, PDU resp, boolean v1) {
    // pass 1: status columns -> row creations and deletions
    Map<OID, Integer> rowOps = new LinkedHashMap<OID, Integer>(); // status OID -> value to store (0 = destroy)
    for (int i = 0; i < req.size(); i++) {
      VariableBinding vb = req.get(i);
      OID col = statusColumnOf(vb.getOid());
      if (col == null) {
        continue;
      }
      if (!(vb.getVariable() instanceof Integer32)) {
        error(resp, v1 ? PDU.badValue : PDU.wrongType, i + 1, req);
        return;
      }
      int v = ((Integer32) vb.getVariable()).getValue();
      boolean exists = values.containsKey(vb.getOid());
      int store;
      if (rowStatusColumns.contains(col)) {
        if (v == 4 || v == 5) {
          store = v == 4 ? 1 : 2;
        } else if (v == 6) {
          store = 0;
        } else if (v == 1 || v == 2) {
          store = v;
        } else {
          error(resp, v1 ? PDU.badValue : PDU.wrongValue, i + 1, req);
          return;
        }
        if ((v == 4 || v == 5) == exists && v != 6) {
          error(resp, v1 ? PDU.badValue : PDU.inconsistentValue, i + 1, req);
          return;
        }
      } else {
        if (v == 2) {
          store = 3;
        } else if (v == 4) {
          store = 0;
        } else if (v == 1 || v == 3) {
          store = v;
        } else {
          error(resp, v1 ? PDU.badValue : PDU.wrongValue, i + 1, req);
          return;
        }
        if ((v == 2) == exists && v != 4) {
          error(resp, v1 ? PDU.badValue : PDU.inconsistentValue, i + 1, req);
          return;
        }
      }
      rowOps.put(vb.getOid(), store);
    }
    // pass 2: the other values
    List<VariableBinding> plain = new ArrayList<VariableBinding>();
    for (int i = 0; i < req.size(); i++) {
      VariableBinding vb = req.get(i);
      if (statusColumnOf(vb.getOid()) != null) {
        continue;
      }
      Variable old = values.get(vb.getOid());
      if (old != null) {
        if (old.getSyntax() != vb.getVariable().getSyntax()) {
          error(resp, v1 ? PDU.badValue : PDU.wrongType, i + 1, req);
          return;
        }
      } else {
        OID status = rowStatusOid(vb.getOid());
        Integer op = status == null ? null : rowOps.get(status);
        boolean rowThere = status != null && (op != null ? op != 0 : values.containsKey(status));
        if (!rowThere) {
          error(resp, v1 ? PDU.noSuchName : status == null ? PDU.notWritable : PDU.noCreation, i + 1, req);
          return;
        }
        if (vb.getVariable().isException() || vb.getVariable() instanceof Null) {
          error(resp, v1 ? PDU.badValue : PDU.wrongType, i + 1, req);
          return;
        }
      }
      plain.add(vb);
    }
    // apply: deletions first, then values, then status values
    for (Map.Entry<OID, Integer> op : rowOps.entrySet()) {
      if (op.getValue() == 0) {
        deleteRow(op.getKey());
      }
    }
    for (VariableBinding vb : plain) {
      values.put(vb.getOid(), vb.getVariable());
      if (rates.containsKey(vb.getOid())) {
        rates.get(vb.getOid())[1] = System.currentTimeMillis();
      }
    }
    for (Map.Entry<OID, Integer> op : rowOps.entrySet()) {
      if (op.getValue() != 0) {
        values.put(op.getKey(), new Integer32(op.getValue()));
      }
    }
  }

  /** Removes every column instance of the row whose status OID is given. */
  private void deleteRow(OID statusOid) {
    OID col = statusColumnOf(statusOid);
    OID entry = parent(col);
    OID instance = new OID(statusOid.getValue(), col.size(), statusOid.size() - col.size());
    Iterator<Map.Entry<OID, Variable>> it = values.tailMap(entry, false).entrySet().iterator();
    while (it.hasNext()) {
      OID k = it.next().getKey();
      if (!k.startsWith(entry)) {
        break;
      }
      if (k.size() == entry.size() + 1 + instance.size()
          && new OID(k.getValue(), entry.size() + 1, instance.size()).equals(instance)) {
        it.remove();
        rates.remove(k);
      }
    }
  }

  /** Setting: system property snmp.device.NAME, else NAME in ./snmpdevice.properties, else the default. */
  static String setting(Properties file, String name, String def) {
    String v = System.getProperty("snmp.device." + name);
    if (v == null || v.isEmpty()) {
      v = file.getProperty(name);
    }
    return v == null || v.trim().isEmpty() ? def : v.trim();
  }

  public static void main(String[] args) throws Exception {
    Properties file = new Properties();
    File f = new File("snmpdevice.properties");
    if (f.exists()) {
      try (InputStream in = new FileInputStream(f)) {
        file.load(in);
      }
    }
    int port = Integer.parseInt(args.length > 0 ? args[0] : setting(file, "port", "16100"));
    String seed = args.length > 1 ? args[1] : setting(file, "seed", DEFAULT_SEED);
    SnmpDevice device = new SnmpDevice(port, setting(file, "read", "public"), setting(file, "write", "private"));
    if (!setting(file, "v3user", "").isEmpty()) {
      device.setV3User(setting(file, "v3user", ""), setting(file, "v3auth", null), setting(file, "v3authpass", ""),
          setting(file, "v3priv", null), setting(file, "v3privpass", ""));
    }
    try (InputStream in = openSeed(seed)) {
      device.load(in);
    }
    device.start();
    System.out.println("SNMP device on 127.0.0.1:" + device.getPort() + " (" + seed + "); commands: "
        + "trap <port> <trap-OID> [OID ...] | set <OID> <TYPE> <VALUE> | get <OID> | quit");
    BufferedReader console = new BufferedReader(new InputStreamReader(System.in));
    String line;
    while ((line = console.readLine()) != null) {
      String[] p = line.trim().split("\\s+");
      try {
        if (p[0].equals("quit")) {
          break;
        } else if (p[0].equals("trap") && p.length >= 3) {
          String[] oids = new String[p.length - 3];
          System.arraycopy(p, 3, oids, 0, oids.length);
          device.sendTrap(Integer.parseInt(p[1]), p[2], oids);
          System.out.println("trap sent");
        } else if (p[0].equals("set") && p.length >= 3) {
          String[] q = line.trim().split("\\s+", 4);
          device.set(q[1], q[2], q.length > 3 ? q[3] : "");
          System.out.println(q[1] + " = " + device.get(q[1]));
        } else if (p[0].equals("get") && p.length == 2) {
          System.out.println(p[1] + " = " + device.get(p[1]));
        } else if (!p[0].isEmpty()) {
          System.out.println("?");
        }
      } catch (RuntimeException ex) {
        System.out.println("error: " + ex);
      }
    }
    if (line == null) {
      Thread.currentThread().join(); // no console: run until killed
    }
    device.stop();
  }

  /** A seed file on disk or, failing that, a classpath resource. */
  public static InputStream openSeed(String seed) throws IOException {
    File f = new File(seed);
    if (f.exists()) {
      return new FileInputStream(f);
    }
    InputStream in = SnmpDevice.class.getClassLoader().getResourceAsStream(seed);
    if (in == null) {
      throw new IOException("Seed file not found: " + seed);
    }
    return in;
  }
}
