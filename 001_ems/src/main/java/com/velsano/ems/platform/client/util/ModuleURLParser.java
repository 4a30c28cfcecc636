/*
 * Cuts module URLs, made of slash-separated key=value parts, by plain string search for the slot=
 * and card= markers.
 */
package com.velsano.ems.platform.client.util;

/**
 * 解析模块的URL
 * 
 */
public class ModuleURLParser {

    /** 槽道的关键字 */
    public static final String slot_key = "slot=";

    /** 模块的关键字 */
    public static final String card_key = "card=";

    /** Url里面的分割字符 */
    public static final String split = "/";

    /**
     * 返回槽道的URL
     * 
     * @param strUrl
     *            模块的URL
     * @return 槽道的URL
     */
    public static String getSlotUrl(String strUrl) {
        // Cuts at the first "/" after "slot=", so "ne=1/slot=3/card=5.1.2" gives index 11 and
        // "ne=1/slot=3". With no later "/", substring(0, -1) throws.
        int slot_key_index = strUrl.indexOf(slot_key);
        int slot_index = strUrl.indexOf(split, slot_key_index + 1);
        return strUrl.substring(0, slot_index);
    }

    /**
     * 获得主模块的URL
     * @param strUrl String
     * @return String
     */
    public static String getMasterModuleUrl(String strUrl) {
        // Keeps everything before the second "." after "card=", so "ne=1/slot=3/card=5.1.2"
        // becomes "ne=1/slot=3/card=5.1". With fewer than two such dots, the URL comes back
        // unchanged.
        int index = strUrl.indexOf(card_key);
        index = strUrl.indexOf(".", index);
        if (index != -1)
            index = strUrl.indexOf(".", index + 1);
        if (index == -1)
            return strUrl;
        else
            return strUrl.substring(0, index);
    }

    public static int getModuleLayer(String strUrl) {
        return 0;
    }

    public static int getModuleIndex(String strUrl, int layer) {
        return 0;
    }

}
