/*
 * Holds a mutable tree node mirroring a DOM node: a name, a node type using DOM numbering, a
 * Hashtable of string attributes, a Vector of child XmlService objects and a level that XmlFile
 * uses for indentation. XmlFile builds these trees from DOM nodes and turns them back into DOM
 * nodes. The static converters map them to and from ObjService, using the names "#text" and
 * "#comment" to mark text and comment nodes. Text and comment content lives in the attribute table
 * under "nodeValue", and the typed getters and setters store every value as a string and parse it
 * back on read.
 */
package com.velsano.ems.templet.util;

import com.velsano.nms.platform.cnet.ObjService;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class XmlService implements Cloneable {

    /**
     * These values equal the org.w3c.dom.Node constants, which XmlFile relies on when comparing
     * getNodeType with Node.TEXT_NODE and Node.ELEMENT_NODE.
     */
    public static final short ATTRIBUTE_NODE = 2;
    public static final short CDATA_SECTION_NODE = 4;
    public static final short COMMENT_NODE = 8;
    public static final short DOCUMENT_FRAGMENT_NODE = 11;
    public static final short DOCUMENT_NODE = 9;
    public static final short DOCUMENT_TYPE_NODE = 10;
    public static final short ELEMENT_NODE = 1;
    public static final short ENTITY_NODE = 6;
    public static final short ENTITY_REFERENCE_NODE = 5;
    public static final short NOTATION_NODE = 12;
    public static final short PROCESSING_INSTRUCTION_NODE = 7;
    public static final short TEXT_NODE = 3;
    private String m_nodeName = "";
    /**
     * Zero matches no constant; XmlFile.XmlService2Node returns null for such a node.
     */
    private short m_nodeType = 0;
    private Hashtable m_hashtable = new Hashtable();
    private Vector m_vector = new Vector();
    /**
     * Set to 1 (ELEMENT_NODE) by every constructor; XmlFile uses it as the tab depth.
     */
    private int m_nodeLevel;

    public XmlService() {
        m_nodeLevel = ELEMENT_NODE;
    }

    public XmlService(String nodeName) {
        m_nodeName = nodeName;
        m_nodeLevel = ELEMENT_NODE;
    }

    /**
     * 获取所有XmlService子对象
     *
     * @return Vector
     */
    public Vector getCurrentVector() {
        // Returns the live vector, so changes made by the caller alter this node's children.
        return m_vector;
    }

    /**
     * Called only from dumpData; unknown codes, including the default 0, get a fixed error text.
     */
    private String getNodeTypeString(short type) {
        switch (type) {
            case ELEMENT_NODE:
                return "ELEMENT_NODE";
            case ATTRIBUTE_NODE:
                return "ATTRIBUTE_NODE";
            case TEXT_NODE:
                return "TEXT_NODE";
            case CDATA_SECTION_NODE:
                return "CDATA_SECTION_NODE";
            case ENTITY_REFERENCE_NODE:
                return "ENTITY_REFERENCE_NODE";
            case ENTITY_NODE:
                return "ENTITY_NODE";
            case PROCESSING_INSTRUCTION_NODE:
                return "PROCESSING_INSTRUCTION_NODE";
            case COMMENT_NODE:
                return "COMMENT_NODE";
            case DOCUMENT_NODE:
                return "DOCUMENT_NODE";
            case DOCUMENT_TYPE_NODE:
                return "DOCUMENT_TYPE_NODE";
            case DOCUMENT_FRAGMENT_NODE:
                return "DOCUMENT_FRAGMENT_NODE";
            case NOTATION_NODE:
                return "NOTATION_NODE";
            default:
                return "Unknown node type, error";

        }
    }

    /**
     * 根据XmlService对象名字、及属性列表传输数据给XmlService
     *
     * @param nodeName String
     * @param hashtable Hashtable
     */
    public XmlService(String nodeName, Hashtable hashtable) {
        if (nodeName != null) {
            m_nodeName = new String(nodeName);
        }
        if (hashtable != null) {
            // The table is cloned, so later puts into the caller's table do not reach this node.
            m_hashtable = (Hashtable) hashtable.clone();
        }
        m_nodeLevel = ELEMENT_NODE;
    }

    /**
     * 复制一个XmlService对象的数据
     *
     * @param obj a source XmlService's data
     */
    public XmlService(XmlService obj) {
        if (obj.getNodeName() != null) {
            m_nodeName = obj.getNodeName();
        }
        else {
            m_nodeName = new String("");
        }
        if (obj.getNodeType() != 0) {
            m_nodeType = obj.getNodeType();
        }
        else {
            m_nodeType = 0;
        }
        if (obj.getCurrentHashtable() != null) {
            m_hashtable = (Hashtable) obj.getCurrentHashtable().clone();
        }
        else {
            m_hashtable = new Hashtable();
        }
        if (obj.getCurrentVector() != null) {
            // The vector is cloned but the child objects are shared with the source; clone() gives
            // an independent subtree. The level is reset to 1 rather than copied.
            m_vector = (Vector) obj.getCurrentVector().clone();
        }
        else {
            m_vector = new Vector();
        }
        m_nodeLevel = ELEMENT_NODE;
    }

    /**
     * 获得XmlService内部值
     * @return int
     */
    public int getNodeLevel() {
        return m_nodeLevel;
    }

    /**
     * 设置XmlService的内部值
     * @param nodeLevel int
     */
    public void setNodeLevel(int nodeLevel) {
        m_nodeLevel = nodeLevel;
    }

    /**
     *  获取当前xml节点类型
     * @return short
     */
    public short getNodeType() {
        return m_nodeType;
    }

    /**
     * 设置xml节点类型
     * @param nodeType short
     */
    public void setNodeType(short nodeType) {
        m_nodeType = nodeType;
    }

    /**
     * 获取XmlService对象名字
     *
     * @return String
     */
    public String getNodeName() {
        if (m_nodeName != null) {
            return m_nodeName;
        }
        // A null name, as after reset, reads as "XmlService".
        return new String("XmlService");
    }

    /**
     * 设置XmlService对象的名字
     *
     * @param name String
     */
    public void setNodeName(String name) {
        m_nodeName = name;
    }

    /**
     * 获取所有当前XmlService属性列表
     *
     * @return Hashtable
     */
    public Hashtable getCurrentHashtable() {
        // Returns the live table; XmlFile reads attributes straight from it.
        return m_hashtable;
    }

    /**
     * 设置XmlService属性
     *
     * @param hash Hashtable
     */
    public void setCurrentHashtable(Hashtable hash) {
        m_hashtable = hash;
    }

    /**
     * 获取XmlService属性数据
     *
     * @return Enumeration
     */
    public Enumeration Keys() {
        return getCurrentHashtable().keys();
    }

    /**
     * 获取XmlService所有属性值
     *
     * @return Enumeration
     */
    public Enumeration elements() {
        return getCurrentHashtable().elements();
    }

    /**
     * 增加一个XmlService的子对象
     *
     * @param obj a XmlService
     */
    public void addContainedObject(XmlService obj) {
        // Null children are ignored, so callers need no null check.
        if (obj == null) {
            return;
        }
        m_vector.add(obj);
    }

    /**
     * 删除指定的xmlservice对象
     *
     * @param index index
     */
    public void removeContainedObject(int index) {
        // Only indexes at or beyond the size are ignored here.
        if (index < m_vector.size()) {
            m_vector.remove(index);
        }
    }

    /**
     * 返回下级XmlService对象的数目
     *
     * @return int
     */
    public int columnSize() {
        return m_vector.size();
    }

    /**
     * 获得指定XmlService
     *
     * @param obj int
     * @return XmlService
     */
    public XmlService objectAt(int obj) {
        // An index at or past the end gives null.
        if (obj >= m_vector.size()) {
            return null;
        }
        return (XmlService) m_vector.elementAt(obj);
    }

    /**
     * 获取所有的XmlService的子对象，用户可以通过columnSize来确定个数
     *
     * @return Vector
     */
    public Vector getAllContainedObject() {
        return m_vector;
    }

    /**
     * 获取指定XmlService对象的节点值
     *
     * @param key 节点名字
     * @return 节点值
     */
    public Object getValue(String key) {
        Object value = null;
        // The table can be null only after setCurrentHashtable(null).
        if (m_hashtable == null) { // 该XmlService没有个属性
            return value;
        }
        value = m_hashtable.get(key);
        return value;
    }

    /**
     * 获取指定XmlService对象的节点值
     *
     * @param key 节点名字
     * @return String 节点值
     */
    public String getStringValue(String key) {
        Object dt = getValue(key);
        // Missing keys read as an empty string; the numeric getters read them as zero.
        if (dt == null) {
            return "";
        }
        else {
            return dt.toString();
        }
    }

    /**
     * 获取指定XmlService对象的节点值
     *
     * @param key 节点名字
     * @return int 节点值
     */
    public int getIntValue(String key) {
        Object dt = getValue(key);
        if (dt == null) {
            return 0;
        }
        else {
            // Example: a stored "42" gives 42, while "4.2" throws NumberFormatException because
            // Integer.parseInt accepts only integer text.
            return Integer.parseInt(dt.toString());
        }
    }

    /**
     * 获取指定XmlService对象的节点值
     *
     * @param key 节点名字
     * @return long 节点值
     */
    public long getLongValue(String key) {
        Object dt = getValue(key);
        if (dt == null) {
            return 0;
        }
        else {
            return Long.parseLong(dt.toString());
        }
    }

    /**
     * 获取指定XmlService对象的节点值
     *
     * @param key 节点名字
     * @return double 节点值
     */
    public double getDoubleValue(String key) {
        Object dt = getValue(key);
        if (dt == null) {
            return 0.0;
        }
        else {
            return Double.parseDouble(dt.toString());
        }
    }

    /**
     * 设置指定XmlService对象的节点名字及值
     *
     * @param key 要设置的节点名
     * @param value 要设置的值
     */
    public void setValue(String key, Object value) {
        // A null table is recreated on first write.
        if (m_hashtable == null) { // 第一次设置该XmlService的属性
            m_hashtable = new Hashtable();
        }
        try {
            // Values are stored as toString results; a null value throws inside the try and is
            // skipped, leaving any earlier value for the key unchanged.
            m_hashtable.put(key, value.toString());
        }
        catch (Exception ex) {}
    }

    /**
     * 设置指定XmlService对象的节点名字及值
     *
     * @param key 要设置的节点名
     * @param value 要设置的值
     */
    public void setIntValue(String key, int value) {
        // The typed setters convert to text first, so all table values are strings.
        setValue(key, String.valueOf(value));
    }

    /**
     * 设置指定XmlService对象的节点名字及值
     *
     * @param key 要设置的节点名
     * @param value 要设置的值
     */
    public void setLongValue(String key, long value) {
        setValue(key, String.valueOf(value));

    }

    /**
     * 设置指定XmlService对象的节点名字及值
     *
     * @param key 要设置的节点名
     * @param value 要设置的值
     */
    public void setDoubleValue(String key, double value) {
        setValue(key, String.valueOf(value));
    }

    /**
     * 清除所有的属性名字和值
     */
    public void clearValue() {
        m_hashtable.clear();
    }

    /**
     * 简单打印函数
     *
     * @param hash Hashtable
     */
    public void dumpHash(Hashtable hash) {
        // Values are cast to String, which holds for entries stored by setValue.
        Enumeration en = hash.keys();
        while (en.hasMoreElements()) {
            String key = (String) en.nextElement();
            DumpUtil.debug("[" + key + "] = [" +
                                (String) hash.get(key) + "]");
        }
    }

    /**
     * 递归打印xml的内部数据，每一条XmlService对象调用一次
     */
    public void dumpData() {
        DumpUtil.debug(
            "<---------------------------- XmlService dump ---------------------------->");
        DumpUtil.debug("Node type = " + this.getNodeTypeString(m_nodeType));
        DumpUtil.debug("Node name = [" + m_nodeName.toString() + "]");
        DumpUtil.debug("--> Attributes list :");
        dumpHash(m_hashtable);
        DumpUtil.debug("--> Child node list :");
        XmlService chileNode;
        // Recurses depth first, so each child's block is printed between the parent's start and
        // end banners.
        for (int i = 0; i < m_vector.size(); i++) {
            chileNode = (XmlService) m_vector.get(i);
            chileNode.dumpData();
        }
        DumpUtil.debug(
            "--------------------------> XmlService dump end <--------------------------");
    }

    /**
     * 克隆方法，返回XmlService的一个副本
     *
     * @return Object
     */
    @Override
    public Object clone() {
        String nodeName = null;
        Hashtable hashtable = null;
        Vector vector = null;

        // The name and table are copied, then each child is cloned recursively, so the copy shares
        // no XmlService nodes with the original; unlike the copy constructor, the level is kept.
        if (m_nodeName != null) {
            nodeName = new String(m_nodeName);
        }
        if (m_hashtable != null) {
            hashtable = (Hashtable) m_hashtable.clone();
        }
        if (m_vector != null) {
            vector = (Vector) m_vector.clone();
        }
        XmlService newobj = new XmlService(nodeName, hashtable);
        newobj.setNodeType(m_nodeType);
        newobj.setNodeLevel(m_nodeLevel);
        Object obj = null;
        if (vector != null) {
            for (int i = 0; i < vector.size(); i++) {
                XmlService t = (XmlService) vector.get(i);
                newobj.addContainedObject( (XmlService) t.clone());
            }
        }

        return newobj;
    }

    public static XmlService ObjService2XmlService(ObjService obj) {
        // Works on a clone so the input ObjService is not modified.
        ObjService cloneobj = obj.clone();
        XmlService newobj = new XmlService(cloneobj.getClsName(),
                                           cloneobj.getCurrentHashtable());
        newobj.setNodeType(ELEMENT_NODE);
        // "#text" and "#comment" are the DOM node names that Node2XmlService copies, so a tree
        // round-tripped through ObjService keeps its text and comment nodes.
        if (cloneobj.getClsName().equals("#text")) {
            newobj.setNodeType(TEXT_NODE);
        }
        if (cloneobj.getClsName().equals("#comment")) {
            newobj.setNodeType(COMMENT_NODE);
        }
        // 获取当前电子格式的所有子对象
        Vector vector = cloneobj.getAllContainedObject();
        // 将数组变为线性数据
        int vectorSize = vector.size();

        // ObjService children arrive as a vector of vectors and are flattened in order: all of
        // group 0, then group 1, and so on.
        for (int i = 0; i < vectorSize; i++) {
            Vector childVector = (Vector) vector.get(i);
            int childVectorSize = childVector.size();
            for (int j = 0; j < childVectorSize; j++) {
                ObjService child = (ObjService) childVector.get(j);
                XmlService pchild = ObjService2XmlService(child);
                // The child's type is set again using the same name rule the recursive call
                // already applied.
                pchild.setNodeType(ELEMENT_NODE);
                if (child.getClsName().equals("#text")) {
                    pchild.setNodeType(TEXT_NODE);
                }
                if (child.getClsName().equals("#comment")) {
                    pchild.setNodeType(COMMENT_NODE);
                }
                newobj.addContainedObject(pchild);

            }
        }
        return newobj;

    }

    public static ObjService XmlService2ObjService(XmlService obj) {
        // Clones first so the ObjService is built from a private copy; only name, attributes and
        // children carry over, not node type or level.
        XmlService cloneXmlObj = (XmlService) obj.clone();
        ObjService newobj = new ObjService(cloneXmlObj.getNodeName(),
                                           cloneXmlObj.getCurrentHashtable());
        Vector vector = cloneXmlObj.getCurrentVector();
        int vectorSize = vector.size();
        for (int i = 0; i < vectorSize; i++) {
            XmlService child = (XmlService) vector.get(i);
            ObjService pchild = XmlService2ObjService(child);
            newobj.addContainedObject(pchild);

        }
        return newobj;
    }

    /**
     * 删除指定名字的所有XmlService子对象
     * @param clsName deleted object name
     */
    public void remove(String clsName) {
        for (int i = 0; i < m_vector.size(); i++) {
            XmlService childObj = (XmlService) m_vector.elementAt(i);
            String childName = childObj.getNodeName();
            if (childName.equals(clsName)) {
                m_vector.remove(childObj);
                // After a removal, i steps back so the child that shifted into slot i is checked;
                // for example children a, b, b, c with "b" leave a, c.
                i--;
            }
        }
    }

    /**
     * 删除指定位置的XmlService子对象
     * @param index deleted index
     */
    public void remove(int index) {
        // Indexes at or past the end are ignored.
        if (index >= m_vector.size()) {
            return;
        }
        m_vector.remove(index);
    }

    /**
     * clear the current all data
     */
    public void reset() {
        m_hashtable.clear();
        // The level is left unchanged; the null name then reads as "XmlService" through
        // getNodeName.
        m_nodeName = null;
        m_nodeType = 0;
        m_vector.clear();
    }
}
