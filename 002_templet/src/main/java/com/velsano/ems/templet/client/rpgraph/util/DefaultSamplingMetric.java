/*
 * Reads one sampled value per call and returns it either raw or as the change since the previous
 * reading, correcting for counter wraparound.
 */
package com.velsano.ems.templet.client.rpgraph.util;

import com.velsano.nms.platform.cnet.ObjService;

import java.util.Hashtable;

public class DefaultSamplingMetric extends SamplingMetric {

    protected void initSamplingOIDs() {
        // Only one OID is used, taken from the metric's Value setting.
        oids.add(osMetric.getStringValue("Value"));
    }

    public ObjService getValue(Hashtable<String, Double> oid2LastValue, Hashtable<String, String> sourceValue,
            Hashtable<String, Boolean> hasRefValue, boolean difference) {
        String oid = oids.get(0);
        String value = sourceValue.get(oid);
        try {
            // A missing or non-numeric reading yields null, and nothing is updated.
            new Double(value);
        } catch (Exception e) {
            return null;
        }

        double updateValue = 0;

        double newValue = 0;
        if (difference) {
            // Difference mode requires the caller to have seeded both tables for this OID. The new
            // raw reading is stored before the first-reading check.
            double oldValue = regulateValue((oid2LastValue.get(oid)).doubleValue());
            oid2LastValue.remove(oid);
            oid2LastValue.put(oid, new Double(value));

            boolean hasref = (hasRefValue.get(oid)).booleanValue();

            // The first reading only marks a reference point and returns null.
            if (!hasref) {
                hasRefValue.remove(oid);
                hasRefValue.put(oid, new Boolean(true));
                return null;
            }

            newValue = regulateValue(Double.parseDouble(value));
            double diff = newValue - oldValue;

            double max32bit = Math.pow(2, 32);
            double max64bit = Math.pow(2, 64);

            // A drop is taken as a counter wrap. Old 4294967290 and new 10 give -4294967280, and
            // adding 2^32 gives 16; if the result is still negative, the next step brings the
            // total added to 2^64.
            if (diff < 0) {
                diff += max32bit;
            }

            if (diff < 0) {
                diff += max64bit - max32bit;
            }

            if (diff >= 0) {
                updateValue = diff;
            }
        } else {
            updateValue = Double.parseDouble(value);
            updateValue = regulateValue(updateValue);

            newValue = updateValue;
        }
        ObjService data = new ObjService("MetricValue");
        data.setValue("CurrentValue", "" + updateValue);

        data.setValue("LastMetricValue", "" + newValue);

        return data;
    }

}
