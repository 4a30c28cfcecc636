// Stand-in for the NMS platform: only the members the EMS calls.
package com.velsano.nms.snmp.util;

import com.velsano.nms.snmp.SnmpOID;
import com.velsano.nms.snmp.SnmpVar;
import com.velsano.nms.snmp.SnmpVarBind;
import com.velsano.nms.snmp.mibs.MibOperations;
import com.velsano.nms.snmp.mibs.MibProfileLoader;
import java.io.IOException;
import java.net.InetAddress;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;
import org.snmp4j.AbstractTarget;
import org.snmp4j.CommunityTarget;
import org.snmp4j.PDU;
import org.snmp4j.PDUv1;
import org.snmp4j.ScopedPDU;
import org.snmp4j.Snmp;
import org.snmp4j.UserTarget;
import org.snmp4j.event.ResponseEvent;
import org.snmp4j.mp.CounterSupport;
import org.snmp4j.mp.MPv3;
import org.snmp4j.mp.SnmpConstants;
import org.snmp4j.security.AuthMD5;
import org.snmp4j.security.AuthSHA;
import org.snmp4j.security.PrivAES128;
import org.snmp4j.security.PrivDES;
import org.snmp4j.security.SecurityLevel;
import org.snmp4j.security.SecurityModels;
import org.snmp4j.security.SecurityProtocols;
import org.snmp4j.security.USM;
import org.snmp4j.security.UsmUser;
import org.snmp4j.smi.Address;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.OctetString;
import org.snmp4j.smi.UdpAddress;
import org.snmp4j.smi.VariableBinding;
import org.snmp4j.transport.DefaultUdpTransportMapping;

/**
 * An SNMP manager for one agent, done with SNMP4J: GET of an OID list, GETNEXT, table walk and SET over
 * v1 (0), v2c (1) or v3 (3); and the MIB profiles loaded with loadMibs. Error codes after each request:
 * 0 ok, 1-18 the agent's error-status, 22 timeout, 128/129 noSuchObject/noSuchInstance, 44-49 USM reports,
 * 36 unknown host, 38 I/O error.
 */
public class SnmpTarget {
  public static final int MD5_PROTOCOL = 21;
  public static final int SHA1_PROTOCOL = 22;
  public static final int DES_PROTOCOL = 51;
  public static final int AES_PROTOCOL = 52;

  private static Snmp session;
  private static USM usm;
  /** v3 user name -> the credentials it was added to the USM with. */
  private static final java.util.Map<String, String> USERS = new java.util.HashMap<String, String>();

  private String host = "127.0.0.1";
  private int port = 161;
  private int version = 0;
  private String community = "public";
  private int retries = 0;
  private int timeoutSec = 5;
  private String contextName = "";
  private String contextEngineId = "";
  private String userName = "";
  private int securityLevel = SecurityLevel.NOAUTH_NOPRIV;
  private OID authProtocol;
  private String authPassword;
  private OID privProtocol;
  private String privPassword;
  private String[] oidList = new String[0];
  private int maxNumRows = Integer.MAX_VALUE;
  private MibOperations mibOperations = new MibOperations();
  private int errorCode = -1;
  private String errorString = "No error code registered";

  public void setTargetHost(String host) {
    this.host = host;
  }

  public void setTargetPort(int port) {
    this.port = port;
  }

  /** 0 = v1, 1 = v2c, 3 = v3. */
  public void setSnmpVersion(int version) {
    this.version = version;
  }

  public void setCommunity(String community) {
    this.community = community;
  }

  public void setRetries(int retries) {
    this.retries = retries;
  }

  /** Timeout in seconds. */
  public void setTimeout(int seconds) {
    this.timeoutSec = seconds;
  }

  public void setV3Params(String contextName, String contextEngineId, String user) {
    setV3(contextName, contextEngineId, user, SecurityLevel.NOAUTH_NOPRIV, null, null, null, null);
  }

  public void setV3Params(String contextName, String contextEngineId, String user, boolean auth, int authProto,
      String authPassword) {
    setV3(contextName, contextEngineId, user, auth ? SecurityLevel.AUTH_NOPRIV : SecurityLevel.NOAUTH_NOPRIV,
        auth ? authOid(authProto) : null, authPassword, null, null);
  }

  public void setV3Params(String contextName, String contextEngineId, String user, boolean auth, int authProto,
      String authPassword, boolean priv, int privProto, String privPassword) {
    int level = !auth ? SecurityLevel.NOAUTH_NOPRIV : priv ? SecurityLevel.AUTH_PRIV : SecurityLevel.AUTH_NOPRIV;
    setV3(contextName, contextEngineId, user, level, auth ? authOid(authProto) : null, authPassword,
        auth && priv ? (privProto == DES_PROTOCOL ? PrivDES.ID : PrivAES128.ID) : null, privPassword);
  }

  private static OID authOid(int proto) {
    return proto == MD5_PROTOCOL ? AuthMD5.ID : AuthSHA.ID;
  }

  private void setV3(String ctx, String ctxEngine, String user, int level, OID auth, String authPw, OID priv,
      String privPw) {
    contextName = ctx == null ? "" : ctx;
    contextEngineId = ctxEngine == null ? "" : ctxEngine;
    userName = user == null ? "" : user;
    securityLevel = level;
    authProtocol = auth;
    authPassword = authPw;
    privProtocol = priv;
    privPassword = privPw;
  }

  /** Loads one or more MIB profiles (names separated by blanks), from the classpath or disk. */
  public void loadMibs(String profiles) throws Exception {
    for (String name : profiles.trim().split("\\s+")) {
      URL url = new MibProfileLoader(name).getURL(name);
      if (url == null) {
        throw new IOException("MIB profile not found: " + name);
      }
      mibOperations.load(url);
    }
  }

  public MibOperations getMibOperations() {
    return mibOperations;
  }

  public void setObjectIDList(String[] oids) {
    oidList = oids == null ? new String[0] : oids.clone();
  }

  public SnmpOID[] getSnmpOIDList() {
    SnmpOID[] r = new SnmpOID[oidList.length];
    for (int i = 0; i < r.length; i++) {
      r[i] = new SnmpOID(oidList[i]);
    }
    return r;
  }

  public void setMaxNumRows(int rows) {
    maxNumRows = rows;
  }

  public int getErrorCode() {
    return errorCode;
  }

  public String getErrorString() {
    return errorString;
  }

  /** GET; the values in the order of the OIDs, or null on error. */
  public SnmpVar[] snmpGetList(SnmpOID[] oids) {
    PDU resp = request(PDU.GET, toBindings(oids, null));
    if (resp == null) {
      return null;
    }
    SnmpVar[] r = new SnmpVar[resp.size()];
    for (int i = 0; i < r.length; i++) {
      VariableBinding vb = resp.get(i);
      r[i] = SnmpVar.wrap(vb.getVariable());
      if (vb.getVariable().isException() && errorCode == 0) {
        setError(vb.getVariable().getSyntax() == org.snmp4j.smi.Null.noSuchObject.getSyntax() ? 128 : 129,
            vb.getVariable() + " at " + vb.getOid());
      }
    }
    return r;
  }

  /** GETNEXT of the OIDs set with setObjectIDList. */
  public SnmpVarBind[] snmpGetNextVariableBindings() {
    return snmpGetNextVariableBindings(getSnmpOIDList());
  }

  /** GETNEXT; the bindings in the order of the OIDs, or null on error. */
  public SnmpVarBind[] snmpGetNextVariableBindings(SnmpOID[] oids) {
    PDU resp = request(PDU.GETNEXT, toBindings(oids, null));
    return resp == null ? null : toSnmpBinds(resp);
  }

  /**
   * Walks the columns set with setObjectIDList side by side (GETNEXT) until none is left in its subtree or
   * maxNumRows rows are read; one row per request, columns in the order of the OIDs. Null on error.
   */
  public SnmpVarBind[][] snmpGetAllVariableBindings() {
    SnmpOID[] base = getSnmpOIDList();
    List<SnmpVarBind[]> rows = new ArrayList<SnmpVarBind[]>();
    OID[] current = new OID[base.length];
    for (int i = 0; i < base.length; i++) {
      if (base[i].toOID() == null) {
        setError(21, "Invalid OID " + oidList[i]);
        return null;
      }
      current[i] = base[i].toOID();
    }
    while (rows.size() < maxNumRows && base.length > 0) {
      Vector<VariableBinding> req = new Vector<VariableBinding>();
      for (OID o : current) {
        req.add(new VariableBinding(o));
      }
      PDU resp = request(PDU.GETNEXT, req);
      if (resp == null) {
        if (errorCode == SnmpConstants.SNMP_ERROR_NO_SUCH_NAME && version == 0) {
          setError(0, "No error"); // v1: end of the agent's MIB
          break;
        }
        return rows.isEmpty() ? null : rows.toArray(new SnmpVarBind[0][]);
      }
      boolean inTable = false;
      for (int i = 0; i < current.length; i++) {
        VariableBinding vb = resp.get(i);
        if (!vb.getVariable().isException() && vb.getOid().startsWith(base[i].toOID())
            && vb.getOid().size() > base[i].toOID().size() && vb.getOid().compareTo(current[i]) > 0) {
          inTable = true;
        }
        current[i] = vb.getOid();
      }
      if (!inTable) {
        break;
      }
      rows.add(toSnmpBinds(resp));
    }
    return rows.toArray(new SnmpVarBind[0][]);
  }

  /** SET of the bindings in one request; the agent's bindings, or null on error. */
  public SnmpVarBind[] snmpSetVariables(SnmpVarBind[] binds) {
    SnmpOID[] oids = new SnmpOID[binds.length];
    for (int i = 0; i < binds.length; i++) {
      oids[i] = binds[i].getObjectID();
    }
    PDU resp = request(PDU.SET, toBindings(oids, binds));
    return resp == null ? null : toSnmpBinds(resp);
  }

  private Vector<VariableBinding> toBindings(SnmpOID[] oids, SnmpVarBind[] values) {
    Vector<VariableBinding> v = new Vector<VariableBinding>();
    for (int i = 0; oids != null && i < oids.length; i++) {
      if (oids[i] == null || oids[i].toOID() == null) {
        return null;
      }
      if (values == null) {
        v.add(new VariableBinding(oids[i].toOID()));
      } else if (values[i].getVariable() == null) {
        return null;
      } else {
        v.add(new VariableBinding(oids[i].toOID(), values[i].getVariable().toVariable()));
      }
    }
    return v;
  }

  private static SnmpVarBind[] toSnmpBinds(PDU resp) {
    SnmpVarBind[] r = new SnmpVarBind[resp.size()];
    for (int i = 0; i < r.length; i++) {
      VariableBinding vb = resp.get(i);
      r[i] = new SnmpVarBind(new SnmpOID("." + vb.getOid()), SnmpVar.wrap(vb.getVariable()));
    }
    return r;
  }

  private void setError(int code, String text) {
    errorCode = code;
    errorString = text;
  }

  /** Sends one request and returns the response PDU, or null with the error code set. */
  private PDU request(int type, Vector<VariableBinding> binds) {
    if (binds == null) {
      setError(21, "OID or value not specified");
      return null;
    }
    if (binds.isEmpty()) {
      setError(24, "Empty variable bindings");
      return null;
    }
    if (host == null || host.trim().isEmpty()) {
      setError(35, "IP address not specified");
      return null;
    }
    try {
      Address address = new UdpAddress(InetAddress.getByName(host.trim()), port);
      PDU pdu;
      AbstractTarget<Address> target;
      if (version == 3) {
        ScopedPDU spdu = new ScopedPDU();
        spdu.setContextName(new OctetString(contextName));
        if (!contextEngineId.isEmpty()) {
          spdu.setContextEngineID(engineId(contextEngineId));
        }
        pdu = spdu;
        UserTarget<Address> ut = new UserTarget<Address>();
        ut.setSecurityName(new OctetString(userName));
        ut.setSecurityLevel(securityLevel);
        target = ut;
        session();
        String credentials = authProtocol + "/" + authPassword + "/" + privProtocol + "/" + privPassword;
        synchronized (USERS) {
          if (!credentials.equals(USERS.get(userName))) { // new or changed: drop keys localized before
            usm.removeAllUsers(new OctetString(userName));
            usm.addUser(new OctetString(userName), new UsmUser(new OctetString(userName), authProtocol,
                authPassword == null ? null : new OctetString(authPassword), privProtocol,
                privPassword == null ? null : new OctetString(privPassword)));
            USERS.put(userName, credentials);
          }
        }
      } else {
        pdu = version == 0 ? new PDUv1() : new PDU();
        CommunityTarget<Address> ct = new CommunityTarget<Address>();
        ct.setCommunity(new OctetString(community == null ? "" : community));
        target = ct;
      }
      target.setVersion(version == 0 ? SnmpConstants.version1 : version == 3 ? SnmpConstants.version3
          : SnmpConstants.version2c);
      target.setAddress(address);
      target.setRetries(Math.max(0, retries));
      target.setTimeout(Math.max(1, timeoutSec) * 1000L);
      pdu.setType(type);
      pdu.addAll(binds);
      ResponseEvent<Address> ev = session().send(pdu, target);
      PDU resp = ev.getResponse();
      if (resp == null) {
        if (ev.getError() != null) {
          setError(38, ev.getError().toString());
        } else {
          setError(22, "Snmp Request Timed Out.");
        }
        return null;
      }
      if (resp.getType() == PDU.REPORT) {
        setError(reportCode(resp), "Report: " + resp.getVariableBindings());
        return null;
      }
      if (resp.getErrorStatus() != 0) {
        setError(resp.getErrorStatus(), resp.getErrorStatusText() + " (index " + resp.getErrorIndex() + ")");
        return null;
      }
      if (resp.size() != binds.size()) {
        setError(27, "Agent returned " + resp.size() + " bindings for " + binds.size());
        return null;
      }
      setError(0, "No error");
      return resp;
    } catch (UnknownHostException e) {
      setError(36, "Unknown host " + host);
    } catch (IOException | RuntimeException e) {
      setError(38, e.toString());
    }
    return null;
  }

  private static int reportCode(PDU report) {
    OID o = report.size() > 0 ? report.get(0).getOid() : new OID();
    if (o.startsWith(SnmpConstants.usmStatsUnsupportedSecLevels)) return 44;
    if (o.startsWith(SnmpConstants.usmStatsNotInTimeWindows)) return 45;
    if (o.startsWith(SnmpConstants.usmStatsUnknownUserNames)) return 46;
    if (o.startsWith(SnmpConstants.usmStatsUnknownEngineIDs)) return 47;
    if (o.startsWith(SnmpConstants.usmStatsWrongDigests)) return 48;
    if (o.startsWith(SnmpConstants.usmStatsDecryptionErrors)) return 49;
    return 43;
  }

  private static OctetString engineId(String s) {
    String hex = s.startsWith("0x") || s.startsWith("0X") ? s.substring(2) : s;
    if (hex.matches("([0-9a-fA-F]{2}[: ]?)+")) {
      return OctetString.fromHexStringPairs(hex.replaceAll("[: ]", ""));
    }
    return new OctetString(s);
  }

  /** The engine id (hex) discovered for a v3 agent, or null; used by the TimeWindow stand-in. */
  public static String getEngineId(String host, int port) {
    try {
      MPv3 mp = (MPv3) session().getMessageDispatcher().getMessageProcessingModel(MPv3.ID);
      OctetString id = mp.getEngineID(new UdpAddress(InetAddress.getByName(host), port));
      return id == null ? null : id.toHexString();
    } catch (IOException e) {
      return null;
    }
  }

  /** Forgets the engine time (and so the time window) of a v3 engine; used by the TimeWindow stand-in. */
  public static void clearEngineTime(String engineIdHex) {
    try {
      session();
      usm.removeEngineTime(OctetString.fromHexString(engineIdHex));
    } catch (IOException | RuntimeException e) {
      // nothing cached
    }
  }

  /** The one SNMP4J session of the process (UDP, v1/v2c/v3). */
  static synchronized Snmp session() throws IOException {
    if (session == null) {
      SecurityProtocols protocols = SecurityProtocols.getInstance();
      protocols.addDefaultProtocols();
      protocols.addAuthenticationProtocol(new AuthMD5());
      protocols.addAuthenticationProtocol(new AuthSHA());
      protocols.addPrivacyProtocol(new PrivDES());
      usm = new USM(protocols, new OctetString(MPv3.createLocalEngineID()), 0);
      SecurityModels models = new SecurityModels();
      models.addSecurityModel(usm);
      DefaultUdpTransportMapping transport = new DefaultUdpTransportMapping();
      Snmp snmp = new Snmp(transport);
      snmp.getMessageDispatcher().removeMessageProcessingModel(
          snmp.getMessageDispatcher().getMessageProcessingModel(MPv3.ID));
      snmp.getMessageDispatcher().addMessageProcessingModel(
          new MPv3(usm.getLocalEngineID().getValue(), null, protocols, models, CounterSupport.getInstance()));
      transport.listen();
      session = snmp;
    }
    return session;
  }
}
