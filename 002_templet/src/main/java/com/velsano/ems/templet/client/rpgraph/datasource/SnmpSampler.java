/*
 * Takes OIDs and returns [oid, value] rows, one per requested OID.
 */
package com.velsano.ems.templet.client.rpgraph.datasource;

public interface SnmpSampler {
    String[][] samplingTarget(String[] oids);
}
