/*
 * Defines the per-node conversion contract between SNMP values and client data, plus factories
 * that pick an adapter class from a MIB node description. A node names its adapter either in a
 * plain MibNodeAdapter attribute or in a MibNodeAdapter child element whose Class attribute holds
 * the class name. An empty name selects GeneralMibNodeAdapter. Callers go through
 * nativeReadMibData and nativeWriteMibData, which forward to the abstract string-based methods
 * subclasses implement.
 */
package com.velsano.ems.templet.server.adapter;

import com.velsano.ems.templet.util.DumpUtil;
import com.velsano.nms.platform.cnet.ObjService;
import com.velsano.nms.snmp.SnmpVar;
import com.velsano.nms.snmp.util.SnmpTarget;

import java.util.ResourceBundle;

/**
 * 协议结点级别适配器,用于处理结点级别ASN.1编码
 *
 */
public abstract class MibNodeAdapter {
    /**
     * Serves both as the attribute name and as the child element name that hold adapter
     * configuration.
     */
    public static final String MibNodeAdapter = "MibNodeAdapter"; //$NON-NLS-1$

    /**
     * Set only by setOption; the one-argument factory never calls it, so this stays null for
     * adapters built that way.
     */
    protected ObjService m_option = null;
    protected ObjService m_rowSet = null;

    public void setOption(ObjService option) {
        m_option = option;
    }

    /**
     * Returns the first MibNodeAdapter child, where extra adapter settings live, or the node
     * itself when there is no such child.
     */
    public ObjService getAdapterInfo(ObjService mibnode) {
        if (mibnode.objectSize(MibNodeAdapter) > 0) {
            return mibnode.objectAt(MibNodeAdapter, 0);
        }
        return mibnode;
    }

    public void setRowSet(ObjService rowSet) {
        m_rowSet = rowSet;
    }

    /**
     * 静态工厂函数
     */
    public static MibNodeAdapter getMibNodeAdapter(ObjService mibnode) {
        MibNodeAdapter mibNodeAdapter = null;

        try
        {
            String adapterClass = mibnode.getStringValue(MibNodeAdapter);

            // 适配元素为层次结构
            if (adapterClass.equals("") //$NON-NLS-1$
                    && mibnode.objectSize(MibNodeAdapter) > 0)
            {
                // Only the first child is consulted; any further MibNodeAdapter children are
                // ignored.
                adapterClass = mibnode.objectAt(MibNodeAdapter, 0).getStringValue(
                        "Class"); //$NON-NLS-1$
            }

            if (adapterClass.equals("")) //$NON-NLS-1$
            {
                mibNodeAdapter = new GeneralMibNodeAdapter();
                return mibNodeAdapter;
            }

            // The class must be a MibNodeAdapter subclass with a public no-argument constructor.
            // Any failure, including an unknown class name, is logged, and the method then returns
            // null rather than the general adapter.
            mibNodeAdapter = (MibNodeAdapter) Class.forName(adapterClass).newInstance();
            DumpUtil.debug("Construct [" + adapterClass + "] successed..."); //$NON-NLS-1$ //$NON-NLS-2$
        } catch (Exception e) {
            DumpUtil.debug(e);
        }
        return mibNodeAdapter;
    }

    /**
     * 静态工厂函数
     */
    public static MibNodeAdapter getMibNodeAdapter(ObjService mibnode, ObjService option) {
        // Same selection as the one-argument factory, but the option is handed to the adapter on
        // both the default and the reflective path. If construction fails, null is returned and no
        // option is set.
        MibNodeAdapter mibNodeAdapter = null;

        try
        {
            String adapterClass = mibnode.getStringValue(MibNodeAdapter);

            // 适配元素为层次结构
            if (adapterClass.equals("") //$NON-NLS-1$
                    && mibnode.objectSize(MibNodeAdapter) > 0)
            {
                adapterClass = mibnode.objectAt(MibNodeAdapter, 0).getStringValue(
                        "Class"); //$NON-NLS-1$
            }

            if (adapterClass.equals("")) //$NON-NLS-1$
            {
                mibNodeAdapter = new GeneralMibNodeAdapter();
                mibNodeAdapter.setOption(option);
                return mibNodeAdapter;
            }

            mibNodeAdapter = (MibNodeAdapter) Class.forName(adapterClass).newInstance();
            DumpUtil.debug("Construct [" + adapterClass + "] successed..."); //$NON-NLS-1$ //$NON-NLS-2$

            mibNodeAdapter.setOption(option);
        } catch (Exception e) {
            DumpUtil.debug(e);
        }
        return mibNodeAdapter;
    }

    /**
     * 得到MibNode的一些额外的信息
     */
    public void getMibNodeInfo(SnmpTarget stTarget, ResourceBundle rbResource,
            ObjService osTableInfo, ObjService osMibNode, ObjService osResult,
            ObjService osParams)
    {
    }

    /**
     * 读设备的数据,转换为客户格式
     *
     * @param var
     *            设备返回的数据
     * @param mibnode
     *            MibNode信息
     * @return 转换后的数据
     */
    public abstract String readMibData(SnmpVar var, ObjService mibnode);

    /**
     * 读设备的数据,转换为客户格式,调用readMibData
     *
     * @param var
     *            设备返回的数据
     * @param mibnode
     *            MibNode信息
     * @return 转换后的数据
     */
    public Object nativeReadMibData(SnmpVar var, ObjService mibnode) {
        // Subclasses may override this to return a non-string object; here the result is the
        // string from readMibData.
        return (Object) readMibData(var, mibnode);
    }

    public abstract SnmpVar writeMibData(String value, ObjService mibnode);

    /**
     * 写设备的数据,转换为设备格式
     *
     * @param value
     *            用户数据
     * @param mibnode
     *            MibNode信息
     * @return 设备格式数据
     */
    public SnmpVar nativeWriteMibData(Object value, ObjService mibnode) {
        // A value that is not a String fails this cast with ClassCastException before any
        // conversion runs.
        return writeMibData((String) value, mibnode);
    }
}
