/*
 * Base for table-level adapters that post-process a whole MIB table result, with a factory that
 * builds the configured subclass by reflection. The class name comes from a TableAdapter attribute
 * or, failing that, from the Class attribute of the first TableAdapter child.
 */
package com.velsano.ems.templet.server.adapter;

import com.velsano.ems.templet.util.DumpUtil;
import com.velsano.nms.platform.cnet.ObjService;

/**
 * 表适配器,用于处理协议层级的ASN.1编码
 *
 */
public abstract class TableAdapter {
    public static final String TableAdapter = "TableAdapter";

    /**
     * 静态工厂函数
     *
     * @param osMibTable
     * @return Table Adapter
     */
    public static TableAdapter getTableAdapter(ObjService osMibTable, ObjService osResult) {
        TableAdapter taAdapter = null;

        try
        {
            String adapterClass = osMibTable.getStringValue(TableAdapter);

            // 适配元素为层次结构
            if (adapterClass.equals("") && osMibTable.objectSize(TableAdapter) > 0) {
                adapterClass = osMibTable.objectAt(TableAdapter, 0).getStringValue("Class");
            }

            // Unlike the node factory there is no default adapter: with no class configured, or on
            // any construction error, the caller gets null.
            if (!adapterClass.equals("")) {
                taAdapter = (TableAdapter) Class.forName(adapterClass).newInstance();
                DumpUtil.debug("Construct [" + adapterClass + "] successed...");
            }
        } catch (Exception e) {
            DumpUtil.debug(e);
        }

        return taAdapter;
    }

    /**
     * 针对表适配器的特殊处理
     *
     * @param osMibTable
     * @param osResult
     */
    public abstract void execute(ObjService osMibTable, ObjService osResult);
}
