-- EMS database: schema and seed data (MariaDB/MySQL). Loaded by .ci/db-setup into database "ems".
-- Only the tables and columns the code's SQL and row readers name. The server runs with
-- lower_case_table_names=1, since the code spells table names in both cases (rcnetnode/RCNETNODE).
-- Re-running this file resets the data.

SET NAMES utf8mb4;
SET FOREIGN_KEY_CHECKS = 0;

DROP TABLE IF EXISTS rcnetype, rcnetnode, chassis_type, chassis, card_type, card, port,
  rs_customer, rs_mgt, ne_purpose, rcsymbol, rcsyslog, rcdevicelog, rc_properties,
  netemplate_snmpoperator_adapter, ems_type, config_table_model, config_mibnode_model,
  configne_model_detail, configcard_model, configport_model, config_download, rcft_rcftVlanEntry;

-- ---------------------------------------------------------------- NE types and nodes
CREATE TABLE rcnetype (
  iRCNETypeID         INT NOT NULL PRIMARY KEY,
  NETYPE_DISPLAY_NAME VARCHAR(64),
  IS_PRE_CFG          VARCHAR(4) DEFAULT '1',   -- '2': the type supports pre-configuration
  EMS_TYPE_ID         INT,
  CONFIGNE_MODEL_ID   INT
);

CREATE TABLE rcnetnode (
  IRCNETNODEID   INT NOT NULL PRIMARY KEY,
  iRCNETypeID    INT NOT NULL,
  FRIENDLY_NAME  VARCHAR(64),
  HOSTNAME       VARCHAR(64),
  IPADDRESS      VARCHAR(64),
  READCOM        VARCHAR(64),
  WRITECOM       VARCHAR(64),
  TIMEOUT        INT,
  RETRY          INT,
  PORT           INT,
  VERS           VARCHAR(8),                    -- 1 = v1, 2 = v2c, 3 = v3
  ISPINGOK       INT DEFAULT 0,
  PRE_CFG_STATUS VARCHAR(4) DEFAULT '0',        -- '1': a pre-configured (virtual) node
  SOFTWARE_VER   VARCHAR(32),
  SERIAL         VARCHAR(64),                   -- project info (NE properties)
  PROVIDER       VARCHAR(64),
  INTEGRATOR     VARCHAR(64),
  PROJECT        VARCHAR(64),
  STATION        VARCHAR(64),
  ROOM           VARCHAR(64)
);

-- ---------------------------------------------------------------- chassis, cards, ports
CREATE TABLE chassis_type (
  CHASSIS_TYPE_ID INT NOT NULL PRIMARY KEY,
  TYPE_ID_IN_MIB  INT
);

CREATE TABLE chassis (
  CHASSIS_ID      VARCHAR(255) NOT NULL PRIMARY KEY,  -- /ne=<id>/shelf=<n>
  CHASSIS_TYPE_ID INT,
  IRCNETNODEID    INT,
  CHASSIS_NAME    VARCHAR(64),
  CHASSIS_INDEX   INT,
  ISPINGOK        INT DEFAULT 0,
  TEMPERATURE     VARCHAR(16),
  SERIAL          VARCHAR(64),                -- project info (chassis properties)
  PROVIDER        VARCHAR(64),
  INTEGRATOR      VARCHAR(64),
  PROJECT         VARCHAR(64),
  STATION         VARCHAR(64),
  ROOM            VARCHAR(64),
  SHELF           VARCHAR(64)
);

CREATE TABLE card_type (
  CARD_TYPE_ID           INT NOT NULL,
  NETYPE_ID              INT NOT NULL,
  CARD_TYPE_NAME         VARCHAR(64),
  CARD_TYPE_DISPLAY_NAME VARCHAR(64),
  TYPE_IN_MIB            INT,
  PRIMARY KEY (CARD_TYPE_ID, NETYPE_ID)
);

CREATE TABLE card (
  CARD_ID       VARCHAR(255) NOT NULL PRIMARY KEY,    -- /ne=<id>/shelf=<n>/slot=<n>/card=<layer>.<index>[...]
  CARD_TYPE_ID  INT,
  NETYPE_ID     INT,
  IRCNETNODEID  INT,
  CHASSIS_ID    VARCHAR(255),
  LAYER         INT,
  PARENT_LAYER  INT,                                  -- -1: sits in a chassis slot
  LAYERINDEX    INT,                                  -- the slot number on layer 1
  IS_LOCAL      INT,
  COT_LOCATION  VARCHAR(64),                          -- <chassis index><#><slot><$>
  CARD_NAME     VARCHAR(64),
  CARD_FIX_NAME VARCHAR(64),
  CARD_DESC     VARCHAR(255),
  INDEX_IN_MIB  INT,
  POLL_ENABLED  INT,
  POLL_INTERVAL INT,
  PROJECT       VARCHAR(64),
  STATION       VARCHAR(64),
  ROOM          VARCHAR(64),
  SHELF         VARCHAR(64),
  SERIAL        VARCHAR(64),
  PROVIDER      VARCHAR(64),
  INTEGRATOR    VARCHAR(64),
  CARD_IS_USED  INT DEFAULT 0,
  PURPOSE_ID    INT DEFAULT 0,
  CARD_STATUS   INT DEFAULT 0,
  ISPINGOK      INT DEFAULT 0,
  SOFTWARE_VER  VARCHAR(32),
  HARDWARE_VER  VARCHAR(32),
  FIRMWARE_VER  VARCHAR(32),
  CREATE_TIME   DATETIME,
  LAST_SYN_TIME DATETIME
);

CREATE TABLE port (
  PORT_ID      VARCHAR(255) NOT NULL PRIMARY KEY,     -- <card id>/port=<n>
  PORT_NAME    VARCHAR(64),
  INDEX_IN_MIB INT,
  CARD_ID      VARCHAR(255),
  IRCNETNODEID INT
);

CREATE TABLE ne_purpose (
  PURPOSE_ID   INT NOT NULL PRIMARY KEY,
  PURPOSE_NAME VARCHAR(64)
);

-- ---------------------------------------------------------------- customers
CREATE TABLE rs_customer (
  CUS_ID        INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
  CUS_NAME      VARCHAR(64) NOT NULL,
  CUS_CATEGORY  INT DEFAULT 0,
  CUS_TYPE      VARCHAR(64),
  CUS_LEVEL     VARCHAR(64),
  CUS_CIRCUITID VARCHAR(64),
  CUS_PERSON    VARCHAR(64),
  CUS_ADDR      VARCHAR(255),
  CUS_PHONE     VARCHAR(64),
  CUS_DESC      VARCHAR(255),
  CUS_PREMISE   VARCHAR(16)
);

CREATE TABLE rs_mgt (
  CUS_ID       INT NOT NULL,
  RS_TYPE      INT DEFAULT 1,
  RS_REAL_URL  VARCHAR(255) NOT NULL,                 -- card id, port id or /ne=<id>
  RS_NETNODEID INT,
  KEY (RS_REAL_URL),
  KEY (RS_NETNODEID)
);

-- ---------------------------------------------------------------- topology symbols, logs, properties
CREATE TABLE rcsymbol (
  symbolid     INT NOT NULL PRIMARY KEY,
  symbolname   VARCHAR(64),
  symboldesc   VARCHAR(255),
  isContainer  INT DEFAULT 0,
  fieldname    VARCHAR(64),                           -- the NE type, e.g. rcft
  iRCNetNodeID INT,
  RS_URL       VARCHAR(255)
);

CREATE TABLE rcsyslog (
  LOG_ID        INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
  strOperation  VARCHAR(255),
  shSuccessFlag INT
);

CREATE TABLE rcdevicelog (
  LOG_ID        INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
  iRCNetNodeID  INT,
  strLocation   VARCHAR(255),
  strOperation  VARCHAR(255),
  shSuccessFlag INT
);

CREATE TABLE rc_properties (
  PROPNAME VARCHAR(64) NOT NULL PRIMARY KEY,
  VALUE    VARCHAR(255)
);

CREATE TABLE netemplate_snmpoperator_adapter (
  ADAPTER  VARCHAR(255) NOT NULL,                     -- an RCCommand class returning a driver class name
  ORDER_ID INT
);

-- ---------------------------------------------------------------- pre-configuration models
CREATE TABLE ems_type (
  EMS_TYPE_ID     INT NOT NULL PRIMARY KEY,
  PREFIX          VARCHAR(32),                        -- prefix of the <PREFIX><MibTable> data tables
  VER_JUDGE_CLASS VARCHAR(255)
);

CREATE TABLE config_table_model (
  CONFIG_TABLE_NAME  VARCHAR(128) NOT NULL PRIMARY KEY,  -- PREFIX + MIB table name
  EMS_TYPE_ID        INT,
  MIB_TABLE_NAME     VARCHAR(128),
  PARA_CREATER_CLASS VARCHAR(255),
  PROPERTY_FIELDS    VARCHAR(255),
  INTERFACE_FIELDS   VARCHAR(255)
);

CREATE TABLE config_mibnode_model (
  CONFIG_TABLE_NAME    VARCHAR(128) NOT NULL,
  EMS_TYPE_ID          INT,
  MIB_TABLE_NAME       VARCHAR(128),
  ORDER_NO             INT,
  OID                  VARCHAR(255),
  PHYSICS              VARCHAR(128),
  ACCESS               VARCHAR(16),
  ISINDEX              VARCHAR(8),                     -- 'true' / 'false'
  ISTABLE              VARCHAR(8),                     -- 'true' / 'false'
  SYNTAX               VARCHAR(64),
  SYNTAXNAME           VARCHAR(64),
  TYPESTRING           VARCHAR(64),
  PARENTNAME           VARCHAR(128),
  INDEXTYPE            VARCHAR(4),                     -- 1 inside, 2 outside
  IS_SUPPORT_SYN       VARCHAR(4) DEFAULT '1',
  SOFTWARE_VER         VARCHAR(32),
  STR_CONVERSION_CLASS VARCHAR(255)
);

CREATE TABLE configne_model_detail (
  CONFIGNE_MODEL_ID INT NOT NULL,
  CONFIG_TABLE_NAME VARCHAR(128) NOT NULL
);

CREATE TABLE configcard_model (
  NETYPE_ID         INT NOT NULL,
  CARD_TYPE_ID      INT NOT NULL,
  CONFIG_TABLE_NAME VARCHAR(128) NOT NULL
);

CREATE TABLE configport_model (
  NETYPE_ID         INT NOT NULL,
  CARD_TYPE_ID      INT NOT NULL,
  CONFIG_TABLE_NAME VARCHAR(128) NOT NULL
);

CREATE TABLE config_download (
  DOWNLOAD_ID  INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
  TIMESTAMP    VARCHAR(32),
  IRCNETNODEID INT,
  GUI_TITLE    VARCHAR(255),
  SNMP_PDU     TEXT,
  STATUS       INT DEFAULT 0,
  INSTANCE     VARCHAR(255),
  RS_URL       VARCHAR(255),
  STR_INSTANCE VARCHAR(255)
);

-- A pre-configuration data table (CONFIG_TABLE_NAME = PREFIX + the MIB parent of the columns): one row per
-- NE and instance, a column per Physics. Read back by column name, hence "Instance".
CREATE TABLE rcft_rcftVlanEntry (
  IRCNETNODEID      INT NOT NULL,
  Instance          VARCHAR(255) NOT NULL,
  STR_INSTANCE      VARCHAR(255),
  RS_URL            VARCHAR(255),
  rcftVlanId        VARCHAR(16),
  rcftVlanName      VARCHAR(64),
  rcftVlanPorts     VARCHAR(64),
  rcftVlanPriority  VARCHAR(16),
  rcftVlanRowStatus VARCHAR(16),
  UNIQUE KEY (IRCNETNODEID, Instance)
);

SET FOREIGN_KEY_CHECKS = 1;

-- ================================================================ seed data
-- One NE of the demo type rcft at 127.0.0.1:16100 (the stand-in SNMP device), v2c, public/private.
INSERT INTO ems_type VALUES (1, 'rcft_', 'com.velsano.ems.templet.server.preconfig.DefaultMibNodeVerJudge');
INSERT INTO rcnetype VALUES (1, 'rcft', '1', 1, 1);
INSERT INTO rcnetnode VALUES (1, 1, 'rcft-demo', 'rcft-demo', '127.0.0.1', 'public', 'private', 2, 1, 16100, '2', 1, '0', '1.0.0',
  'NE-0001', 'Velsano', 'Velsano Services', 'Demo', 'Harbour', 'Room 1');

INSERT INTO chassis_type VALUES (1, 1);
INSERT INTO chassis VALUES ('/ne=1/shelf=1', 1, 1, 'Shelf 1', 1, 1, '35',
  'SH-0001', 'Velsano', 'Velsano Services', 'Demo', 'Harbour', 'Room 1', 'Rack A');

-- Card types of rcft: TYPE_IN_MIB 1 = control card, 2 = E1 card, 3 = Ethernet card.
INSERT INTO card_type VALUES (1, 1, 'rcft_mc',  'Control card',  1);
INSERT INTO card_type VALUES (2, 1, 'rcft_e1',  'E1 card',       2);
INSERT INTO card_type VALUES (3, 1, 'rcft_eth', 'Ethernet card', 3);

INSERT INTO card (CARD_ID, CARD_TYPE_ID, NETYPE_ID, IRCNETNODEID, CHASSIS_ID, LAYER, PARENT_LAYER, LAYERINDEX,
  IS_LOCAL, COT_LOCATION, CARD_NAME, CARD_FIX_NAME, CARD_DESC, INDEX_IN_MIB, POLL_ENABLED, POLL_INTERVAL,
  PROJECT, STATION, ROOM, SHELF, SERIAL, PROVIDER, INTEGRATOR, CARD_IS_USED, PURPOSE_ID, CARD_STATUS, ISPINGOK,
  SOFTWARE_VER, HARDWARE_VER, FIRMWARE_VER, CREATE_TIME, LAST_SYN_TIME) VALUES
 ('/ne=1/shelf=1/slot=1/card=1.1', 1, 1, 1, '/ne=1/shelf=1', 1, -1, 1, 1, '1<#>1<$>', 'MC-1', 'MC-1', 'Control card',
  1, 1, 60, 'Demo', 'Lab', 'Room 1', 'Rack A', 'SN-0001', 'Velsano', 'Velsano', 0, 0, 0, 1,
  '1.0.0', 'A', '1.0', '2024-01-01 00:00:00', '2024-01-01 00:00:00'),
 ('/ne=1/shelf=1/slot=2/card=1.2', 2, 1, 1, '/ne=1/shelf=1', 1, -1, 2, 1, '1<#>2<$>', 'E1-2', 'E1-2', 'E1 card',
  2, 1, 60, 'Demo', 'Lab', 'Room 1', 'Rack A', 'SN-0002', 'Velsano', 'Velsano', 1, 1, 0, 1,
  '1.0.0', 'A', '1.0', '2024-01-01 00:00:00', '2024-01-01 00:00:00'),
 ('/ne=1/shelf=1/slot=3/card=1.3', 3, 1, 1, '/ne=1/shelf=1', 1, -1, 3, 1, '1<#>3<$>', 'ETH-3', 'ETH-3', 'Ethernet card',
  3, 1, 60, 'Demo', 'Lab', 'Room 1', 'Rack A', 'SN-0003', 'Velsano', 'Velsano', 0, 0, 0, 1,
  '1.0.0', 'A', '1.0', '2024-01-01 00:00:00', '2024-01-01 00:00:00');

INSERT INTO port VALUES
 ('/ne=1/shelf=1/slot=2/card=1.2/port=1', 'E1-1', 1, '/ne=1/shelf=1/slot=2/card=1.2', 1),
 ('/ne=1/shelf=1/slot=2/card=1.2/port=2', 'E1-2', 2, '/ne=1/shelf=1/slot=2/card=1.2', 1),
 ('/ne=1/shelf=1/slot=2/card=1.2/port=3', 'E1-3', 3, '/ne=1/shelf=1/slot=2/card=1.2', 1),
 ('/ne=1/shelf=1/slot=2/card=1.2/port=4', 'E1-4', 4, '/ne=1/shelf=1/slot=2/card=1.2', 1),
 ('/ne=1/shelf=1/slot=3/card=1.3/port=1', 'ETH-1', 1, '/ne=1/shelf=1/slot=3/card=1.3', 1),
 ('/ne=1/shelf=1/slot=3/card=1.3/port=2', 'ETH-2', 2, '/ne=1/shelf=1/slot=3/card=1.3', 1);

INSERT INTO ne_purpose VALUES (0, 'Unassigned'), (1, 'Access'), (2, 'Transport');

INSERT INTO rs_customer (CUS_ID, CUS_NAME, CUS_CATEGORY, CUS_TYPE, CUS_LEVEL, CUS_CIRCUITID, CUS_PERSON,
  CUS_ADDR, CUS_PHONE, CUS_DESC, CUS_PREMISE) VALUES
 (1, 'Harbour Bank', 1, '', '', 'E1-0001', 'J. Smith', '1 Harbour Road', '555-0100', 'Leased E1 line', '0');
INSERT INTO rs_mgt VALUES (1, 1, '/ne=1/shelf=1/slot=2/card=1.2', 1);

INSERT INTO rcsymbol VALUES (1, 'rcft-demo', 'rcft demo NE', 0, 'rcft', 1, '/ne=1');
INSERT INTO rc_properties VALUES ('NETEMPLET_SHOW_TOOLTIP', 'true');

-- Pre-configuration: type 2 is rcft with pre-configuration (IS_PRE_CFG '2'); NE 2 is a pre-configured NE
-- (PRE_CFG_STATUS '1', no device): its rcftVlanTable is read from and written to rcft_rcftVlanEntry, and each
-- write is recorded in config_download.
INSERT INTO rcnetype VALUES (2, 'rcft', '2', 1, 1);
INSERT INTO rcnetnode VALUES (2, 2, 'rcft-pre', 'rcft-pre', '127.0.0.2', 'public', 'private', 2, 1, 16100, '2', 0, '1', '1.0.0',
  'NE-0002', 'Velsano', 'Velsano Services', 'Demo', 'Harbour', 'Room 1');
INSERT INTO config_table_model VALUES ('rcft_rcftVlanEntry', 1, 'rcftVlanEntry', '', '', '');
INSERT INTO config_mibnode_model VALUES
 ('rcft_rcftVlanEntry', 1, 'rcftVlanEntry', 1, '.1.3.6.1.4.1.55555.1.5.1.1.1', 'rcftVlanId', 'NOACCESS', 'true', 'false',
  'INTEGER', 'INTEGER', 'INTEGER', 'rcftVlanEntry', '1', '1', '1.0.0', ''),
 ('rcft_rcftVlanEntry', 1, 'rcftVlanEntry', 2, '.1.3.6.1.4.1.55555.1.5.1.1.2', 'rcftVlanName', 'RCREATE', 'false', 'false',
  'OCTET STRING', 'DisplayString', 'STRING', 'rcftVlanEntry', '', '1', '1.0.0', ''),
 ('rcft_rcftVlanEntry', 1, 'rcftVlanEntry', 3, '.1.3.6.1.4.1.55555.1.5.1.1.3', 'rcftVlanPorts', 'RCREATE', 'false', 'false',
  'OCTET STRING', 'DisplayString', 'STRING', 'rcftVlanEntry', '', '1', '1.0.0', ''),
 ('rcft_rcftVlanEntry', 1, 'rcftVlanEntry', 4, '.1.3.6.1.4.1.55555.1.5.1.1.4', 'rcftVlanPriority', 'RCREATE', 'false', 'false',
  'INTEGER', 'INTEGER', 'INTEGER', 'rcftVlanEntry', '', '1', '1.0.0', ''),
 ('rcft_rcftVlanEntry', 1, 'rcftVlanEntry', 5, '.1.3.6.1.4.1.55555.1.5.1.1.5', 'rcftVlanRowStatus', 'RCREATE', 'false', 'false',
  'INTEGER', 'RowStatus', 'INTEGER', 'rcftVlanEntry', '', '1', '1.0.0', '');
INSERT INTO rcft_rcftVlanEntry VALUES (2, '100', '000000000000100', '', '100', 'office', '3.1', '0', '1');
