/*
 * Static helpers for the graph module: lenient integer parsing, loading XML settings into an
 * ObjService, sizing table columns to their text, resource lookup with a fallback, and a check for
 * supported numeric value types.
 */
package com.velsano.ems.templet.client.rpgraph.util;

import com.velsano.ems.templet.util.Utilities;
import com.velsano.ems.templet.util.XmlFile;
import com.velsano.ems.templet.util.XmlService;
import com.velsano.nms.platform.cnet.ObjService;

import java.awt.Component;
import java.awt.FontMetrics;
import java.util.ResourceBundle;

import javax.swing.JTable;
import javax.swing.table.TableColumnModel;

public class Utility {

    /**
     * Null or non-numeric text gives 0, so a result of 0 cannot tell an invalid setting from a
     * real zero.
     */
    public static int parseInt(String s) {
        int i = 0;
        try {
            i = Integer.parseInt(s);
        } catch (Exception e) {
            i = 0;
        }
        return i;
    }

    public static ObjService loadConfig(String filepath) {
        ObjService config = null;
        XmlFile file = new XmlFile(filepath);
        // Parses the whole file from its root node, then converts the XML tree into an ObjService.
        XmlService xmlconfig = file.Node2XmlService(file.getRootNode());
        config = XmlService.XmlService2ObjService(xmlconfig);

        return config;
    }

    /**
     * Returns the pixel width of the widest text in the column, header included. Each text is
     * measured with the table font plus 10 pixels of padding, and null cells count as 0.
     */
    public static int getColumnMaxWidth(JTable table, int column) {
        int width = 0;
        int columnExtend = 10;
        table.getTableHeader();
        FontMetrics metrics = table.getFontMetrics(table.getFont());

        width = metrics.stringWidth(table.getColumnName(column)) + columnExtend;
        for (int r = 0; r < table.getRowCount(); r++) {
            int tempwidth = 0;
            Component cellrender = (Component) table.getCellRenderer(r, column);
            Object object = table.getValueAt(r, column);
            if (object != null) {
                object.toString();
                tempwidth = metrics.stringWidth(table.getValueAt(r, column).toString()) + columnExtend;
            } else {
                tempwidth = 0;
            }
            if (width < tempwidth) {
                width = tempwidth;
            }
        }

        return width;
    }

    public static void autoSetColumWidth(JTable table, int panelwidth) {
        TableColumnModel columnmodel = table.getColumnModel();
        int totalwidth = 0;
        for (int i = 0; i < table.getColumnCount(); i++) {
            int columnwidth = getColumnMaxWidth(table, i);
            totalwidth += columnwidth;
            columnmodel.getColumn(i).setPreferredWidth(columnwidth);
        }
        // If the summed preferred widths fit the panel, the columns stretch to fill it; otherwise
        // auto-resize is turned off, so the table keeps them at full width.
        if (panelwidth > totalwidth) {
            table.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
        } else {
            table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        }
    }

    /**
     * Falls back to the key itself when the lookup throws, so a missing entry shows its key
     * instead of failing.
     */
    public static String getResourceString(ResourceBundle resource, String key) {
        String value = null;
        try {
            value = Utilities.getResource(resource, key);
        } catch (Exception e) {
            value = key;
        }

        return value;
    }

    /**
     * Case-insensitive match against counter, integer and gauge type names; any other name is
     * unsupported.
     */
    public static boolean isSupportType(String type) {
        return type.equalsIgnoreCase("Counter") || type.equalsIgnoreCase("Counter64")
                || type.equalsIgnoreCase("Counter32") || type.equalsIgnoreCase("Integer")
                || type.equalsIgnoreCase("Integer32") || type.equalsIgnoreCase("Integer64")
                || type.equalsIgnoreCase("UNSIGNED32") || type.equalsIgnoreCase("UINTEGER32")
                || type.equalsIgnoreCase("Gauge") || type.equalsIgnoreCase("Gauge32");
    }
}
