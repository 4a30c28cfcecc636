/*
 * Loads, builds, reshapes and writes one DOM document held in m_document. The document comes
 * either from a classpath resource parsed by decode, or from an XmlService tree that
 * XmlService2Node converts into a fresh document from createDocument, which setRootNode then
 * installs. Node2XmlService and XmlService2Node convert between DOM nodes and XmlService trees,
 * keeping only elements, attributes, text and comments. optimizeXmlFormat sends the document
 * through both conversions to insert newline and tab indentation. Parser flags must be set before
 * decode or createDocument, since each builds its own factory from the current fields, and
 * redirect serialises whatever m_document holds to a file.
 */
package com.velsano.ems.templet.util;

import com.velsano.nms.platform.cnet.ObjService;

import java.awt.Component;
import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Attr;
import org.w3c.dom.Comment;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;

public class XmlFile {
    private boolean m_bOptimizeXmlFormat = false;
    /**
     * Name given to the constructor; redirect falls back to it when called with a null target.
     */
    private String m_strFilename = null;
    private boolean m_bIgnoringComments = false;
    private boolean m_bIgnoringElementContentWhitespace = false;
    /**
     * Comment text placed before the root element during optimization; the empty default means no
     * comment is added.
     */
    private String m_copyRightInfo = "";
    private Document m_document = null;
    /**
     * Last non-null URL passed to decode, stored even if parsing then fails.
     */
    private URL m_urlFilename = null;

    public XmlFile() {
    }

    /**
     * The name is looked up on the classpath, not the file system; a failed lookup or parse leaves
     * m_document null and is only logged.
     */
    public XmlFile(String filename) {
        m_strFilename = filename;
        m_document = null;
        m_urlFilename = null;
        try {
            this.decode(m_strFilename);
        } catch (Exception ex) {
            DumpUtil.debug(ex);
        }

    }

    /**
     * XmlService转换为XML Document
     *
     * @param xmlDoc XmlService
     */
    public XmlFile(XmlService xmlDoc) {
        m_strFilename = null;
        m_document = null;
        m_urlFilename = null;
        try {
            // The document must exist before conversion because XmlService2Node creates every node
            // through m_document.
            createDocument();
            Node rotNode = XmlService2Node(xmlDoc);
            setRootNode(rotNode);
        } catch (Exception ex) {
            DumpUtil.debug(ex);
        }
    }

    /**
     * 设置版权信息
     *
     * @param strCopyRight 版权
     */
    public void setCopyRight(String strCopyRight) {
        m_copyRightInfo = strCopyRight;
    }

    /**
     * 设置是否优化xml文件格式(tab键、回车键)
     *
     * @param b true:设置，false：不设置
     */
    private void setOptimizeXmlFormat(boolean b) {
        m_bOptimizeXmlFormat = b;
    }

    /**
     * 设置文件是否忽略注释
     *
     * @param b true: 忽略，false: 不忽略
     */
    public void setIgnoringComments(boolean b) {
        m_bIgnoringComments = b;
    }

    /**
     * 获得文本中是否忽略注释
     *
     * @return BOOL
     */
    public boolean getIgnoringComments() {
        return m_bIgnoringComments;
    }

    /**
     * 设置是否忽略value中的空格
     *
     * @param b boolean
     */
    public void setIgnoringElementContentWhitespace(boolean b) {
        m_bIgnoringElementContentWhitespace = b;
    }

    /**
     * 获得是否忽略value中的空格
     *
     * @return boolean
     */
    public boolean setIgnoringElementContentWhitespace() {
        return m_bIgnoringElementContentWhitespace;
    }

    /**
     * 获得文件的URL，该文件位于工程中的任何位置即可
     *
     * @param resource String
     * @return URL
     */
    public URL getURL(String resource) {
        // The anonymous subclass exists only to reach a class loader; getResource then resolves
        // names such as "conf/a.xml" against the classpath roots rather than the working
        // directory, and a missing resource is logged and returned as null.
        Component c = new Component() {};
        Class cc = c.getClass();
        ClassLoader classLoader = cc.getClassLoader();

        URL url = classLoader.getResource(resource);
        if (url == null) {
            DumpUtil.debug("Cannot find resource [" + resource + "].");

        }
        return url;
    }

    /**
     * 加载指定的XML文件
     *
     * @param fileuri XML文件名
     * @return Document
     */
    public Document decode(String fileuri) {
        URL url = getURL(fileuri);
        return decode(url);

    }

    /**
     * 加载指定的XML文件
     *
     * @param uri URL
     * @return Document
     */
    public Document decode(URL uri) {
        // A null URL, as from a failed getURL lookup, returns null without touching m_document or
        // the stored URL.
        if (uri != null) {
            m_urlFilename = uri;
        } else {
            DumpUtil.debug("Fail to decode the file : " + uri + " the URL is null");
            return null;
        }
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        // Namespace awareness and coalescing are fixed; coalescing merges CDATA sections into the
        // surrounding text, so Node2XmlService sees character data only as TEXT_NODE.
        factory.setNamespaceAware(true);
        factory.setIgnoringComments(m_bIgnoringComments);
        factory.setIgnoringElementContentWhitespace(
            m_bIgnoringElementContentWhitespace);
        factory.setCoalescing(true);
        try {
            DocumentBuilder builder = factory.newDocumentBuilder();
            URLConnection con = uri.openConnection();
            con.connect();
            // On success the parsed tree replaces any earlier document; on failure the previous
            // m_document is kept and null is returned.
            m_document = builder.parse(con.getInputStream());
            DumpUtil.debug("parse xml file [" + uri + "].");

            return m_document;
        } catch (Exception exp) {
            DumpUtil.debug("Fail to decode the file : " + uri.toString() +
                                " , the exception is : " + exp.toString());
            return null;
        }
    }

    /**
     * 创建指定的XML文档
     */
    public void createDocument() {
        // Uses the same parser settings as decode, so the flags must be set first; on failure
        // m_document keeps its old value.
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        factory.setNamespaceAware(true);
        factory.setIgnoringComments(m_bIgnoringComments);
        factory.setIgnoringElementContentWhitespace(
            m_bIgnoringElementContentWhitespace);
        factory.setCoalescing(true);
        try {
            DocumentBuilder builder = factory.newDocumentBuilder();
            m_document = builder.newDocument();
        } catch (Exception exp) {
            DumpUtil.debug("Fail to create the file...");
        }
    }

    /**
     * 取当前document
     *
     * @return Document
     */
    public Document getDocument() {
        if (m_document == null) {
            return null;
        } else {
            return m_document;
        }
    }

    /**
     * 取Node格式的document数据
     *
     * @return Node
     */
    public Node getRootNode() {
        if (m_document == null) {
            return null;
        } else {
            return m_document.getDocumentElement();
        }
    }

    /**
     * 设置xml文件的内容
     *
     * @param rotNode Xml文件根节点
     */
    public void setRootNode(Node rotNode) {
        // Requires m_document to be non-null, so createDocument or a successful decode must come
        // first. Only the first element child is removed; comments or other nodes before or after
        // it stay in place.
        if (m_document.hasChildNodes()) {
            // 去掉原来的根节点
            Node child = m_document.getFirstChild();
            do {
                short type = child.getNodeType();
                if (type == Node.ELEMENT_NODE) {
                    m_document.removeChild(child);
                    break;
                }
                child = child.getNextSibling();
            } while (child != null);
        }
        if (m_bOptimizeXmlFormat) {
            if (!m_copyRightInfo.equals("")) {
                Comment copyRight = m_document.createComment(m_copyRightInfo);
                m_document.appendChild(copyRight);
            }
        }
        m_document.appendChild(rotNode);
    }

    /**
     * XmlService对象的数据转为Node对象的数据
     *
     * @param xmlobj XmlService
     * @return Node
     */
    public Node XmlService2Node(XmlService xmlobj) {
        // Recursively builds nodes owned by m_document; null input or any type other than element,
        // text or comment gives null.
        Node retNode = null;
        String nodeValue = null;
        if (xmlobj == null) {
            return retNode;
        }
        int nodeType = xmlobj.getNodeType();
        switch (nodeType) {
            case Node.ELEMENT_NODE: {
                String nodeName = xmlobj.getNodeName();
                Element element = m_document.createElement(nodeName);
                // 设置属性
                Hashtable ht = xmlobj.getCurrentHashtable();
                Enumeration ennum = ht.keys();
                while (ennum.hasMoreElements()) {
                    String key = (String) ennum.nextElement();
                    element.setAttribute(key, (String) ht.get(key));
                } // while enumHt

                // 设置子节点
                Node chileNode;
                Vector vector = xmlobj.getCurrentVector();
                int size = vector.size();
                for (int i = 0; i < size; i++) {
                    XmlService chileObj = (XmlService) vector.get(i);
                    // Each child's level is one more than its parent's and is written into the
                    // input tree itself; it drives the tab counts below.
                    chileObj.setNodeLevel(xmlobj.getNodeLevel() + 1);
                    if (m_bOptimizeXmlFormat) { // 美化文件格式
                        // 如果子节点不是文本节点，就在子节点前添加换行符和skip
                        if (chileObj.getNodeType() != Node.TEXT_NODE) {
                            // Example: under the root (level 1) each non-text child is preceded by
                            // "\n\t", and under a level-2 element by "\n\t\t". Text children get
                            // no padding, so their content is not altered.
                            String skipCode = "\n";
                            for (int j = 0; j < xmlobj.getNodeLevel(); j++) {
                                skipCode += "\t";
                            }
                            Text skipStr = m_document.createTextNode(skipCode);
                            element.appendChild(skipStr);
                        }
                    }
                    chileNode = XmlService2Node(chileObj);
                    element.appendChild(chileNode);
                    if (m_bOptimizeXmlFormat) { // 美化文件格式
                        // 如果是最后一个子节点，在文本节点结束前，要根据当前节点层次，加入相应个数的skip
                        // 如果是文本节点，不加skipcode
                        if ( (chileObj.getNodeType() != Node.TEXT_NODE) &&
                            (i == size - 1)) {
                            // After the last child, when it is not text, a newline plus level
                            // minus one tabs puts the closing tag under its opening tag: "\n" for
                            // the root, "\n\t" for a level-2 element.
                            String skipCode = "\n";
                            for (int j = 0; j < xmlobj.getNodeLevel() - 1; j++) {
                                skipCode += "\t";
                            }
                            Text skipStr = m_document.createTextNode(skipCode);
                            element.appendChild(skipStr);
                        } // if i = size-1
                    } // if m_bOptimizeXmlFormat
                } // for i
                retNode = element;
                break;
            } // case element

            case Node.TEXT_NODE: {
                // Text and comment content is read from the "nodeValue" entry that Node2XmlService
                // writes; a missing entry gives an empty string.
                nodeValue = xmlobj.getStringValue("nodeValue");
                Text text = m_document.createTextNode(nodeValue);
                retNode = text;
                break;
            } // case text
            case Node.COMMENT_NODE: {
                nodeValue = xmlobj.getStringValue("nodeValue");
                Comment comm = m_document.createComment(nodeValue);
                retNode = comm;
                break;
            } // case Comment
            default: {
                break;
            }
        } // switch
        return retNode;
    }

    /**
     * 将Node对象的数据转换为XmlService对象的数据
     *
     * @param node Node
     * @return XmlService
     */
    public XmlService Node2XmlService(Node node) {
        // 创建XmlService对象
        XmlService xmlobj = new XmlService(node.getNodeName());
        // The DOM type is copied so XmlService2Node can rebuild the same kind of node; DOM names
        // such as "#text" and "#comment" also carry over as node names.
        xmlobj.setNodeType(node.getNodeType());

        // 处理属性
        NamedNodeMap attrs = node.getAttributes();
        // Only elements have an attribute map; text and comment nodes return null here.
        if (attrs != null) {
            int attrCount = attrs.getLength();
            for (int i = 0; i < attrCount; i++) {
                Attr attr = (Attr) attrs.item(i);
                xmlobj.setValue(attr.getNodeName(), attr.getNodeValue());
            } // for attr
        } // if attrs != null

        // 处理子节点，包括ELEMENT_NODE Node.TEXT_NODE Node.COMMENT_NODE
        if (node.hasChildNodes()) {
            NodeList nodeList = node.getChildNodes();
            int listSize = nodeList.getLength();
            for (int i = 0; i < listSize; i++) {
                // 对每个子节点做处理
                Node childNode = nodeList.item(i);
                short type = childNode.getNodeType();
                switch (type) {
                    case Node.ELEMENT_NODE: {
                        XmlService childObj = null;
                        // 将子节点转换为XmlService对象
                        childObj = Node2XmlService(childNode);
                        if (childObj == null) {
                            return xmlobj;
                        }
                        // 将转换后的XmlService对象加入主XmlService对象的子对象中
                        xmlobj.addContainedObject(childObj);
                        break;
                    }
                    case Node.TEXT_NODE: {
                        String nodeValue = childNode.getNodeValue();
                        int strlength = nodeValue.length();
                        // Skips leading carriage returns, line feeds, spaces and tabs. When index
                        // reaches the end, the node is whitespace only and is dropped, as with
                        // "\n\t" indentation; a node like "\n a" is kept whole, whitespace
                        // included.
                        int index = 0;
                        for (index = 0; index < strlength; index++) {
                            int c = nodeValue.charAt(index);
                            if (c == 13 || c == 10 || c == 32 || c == 9) {
                                continue;
                            }
                            else {
                                break;
                            }
                        }
                        if (index == strlength) {
                            break;
                        }

                        XmlService childObj = new XmlService(childNode.
                            getNodeName());
                        childObj.setNodeType(childNode.getNodeType());
                        childObj.setValue("nodeValue", nodeValue);
                        xmlobj.addContainedObject(childObj);
                        break;
                    }
                    case Node.COMMENT_NODE: {
                        // Comments are stored like text under "nodeValue" but without the
                        // whitespace filter.
                        XmlService childObj = new XmlService(childNode.
                            getNodeName());
                        childObj.setNodeType(childNode.getNodeType());
                        childObj.setValue("nodeValue", childNode.getNodeValue());
                        xmlobj.addContainedObject(childObj);
                        break;
                    }
                    default: {
                        break;
                    }
                } // switch
            } // for child node
        } // if hasChildNodes
        return xmlobj;
    }

    /**
     * 优化DOM格式，即将每个子节点独一行，并加入适当的skip
     */
    public void optimizeXmlFormat() {
        // 设置优化格式的nodeLevel
        setOptimizeXmlFormat(true);
        // The current root is converted to XmlService and back with the flag on, which drops old
        // whitespace-only text and inserts fresh indentation. The root level is set to
        // Node.ELEMENT_NODE, which is 1, so the root's children get one tab.
        XmlService xmlobj = Node2XmlService(getRootNode());
        xmlobj.setNodeLevel(Node.ELEMENT_NODE);
        Node tempNode = XmlService2Node(xmlobj);
        setRootNode(tempNode);
        setOptimizeXmlFormat(false);
    }

    /**
     * 重定向Xml文档
     *
     * @param strFilename 目标文档的名字
     * @return boolean: true 写文件成功
     *         false：写文件失败
     */
    public boolean redirect(String strFilename) {
        if (strFilename == null) {
            // A null target falls back to the name passed to the constructor.
            strFilename = m_strFilename;
        }
        try {
            TransformerFactory transformerFactory = TransformerFactory.
                newInstance();
            Transformer transformer = transformerFactory.newTransformer();
            DOMSource source = new DOMSource(m_document);
            StreamResult result = new StreamResult(new File(strFilename));
            // Output is always encoded as GB2312 with the transformer's indentation turned on; the
            // encoding is also written into the XML declaration.
            transformer.setOutputProperty(OutputKeys.ENCODING, "GB2312");
            transformer.setOutputProperty(OutputKeys.INDENT, "yes");
            transformer.transform(source, result);
            // The stream is closed only when the result exposes one.
            if (result != null && result.getOutputStream() != null) {
                result.getOutputStream().close();
            }
            return true;

        } catch (TransformerConfigurationException tce) {
            DumpUtil.debug(tce);
            return false;
        } catch (TransformerException te) {
            DumpUtil.debug(te);
            return false;
        } catch (IOException e) {
            DumpUtil.debug(e);
            return false;
        }
    }

    /**
     * 重定向Xml文档
     *
     * @param strFilename  目标文档的名字
     * @param strEncodeing 输出编码
     * @return boolean: true 写文件成功
     *         false：写文件失败
     */
    public boolean redirect(String strFilename, String strEncodeing) {
        if (strFilename == null) {
            strFilename = m_strFilename;
        }
        try {
            TransformerFactory transformerFactory = TransformerFactory.
                newInstance();
            Transformer transformer = transformerFactory.newTransformer();
            DOMSource source = new DOMSource(m_document);
            StreamResult result = new StreamResult(new File(strFilename));
            // Same steps as the single-argument form, but the caller chooses the encoding and no
            // stream is closed afterwards.
            transformer.setOutputProperty(OutputKeys.ENCODING, strEncodeing);
            transformer.setOutputProperty(OutputKeys.INDENT, "yes");
            transformer.transform(source, result);
            return true;
        } catch (TransformerConfigurationException tce) {
            DumpUtil.debug(tce);
            return false;
        } catch (TransformerException te) {
            DumpUtil.debug(te);
            return false;
        }
    }

    /**
     *
     * @param Xmlname String
     * @return ObjService
     */
    public static ObjService getXmlFile(String Xmlname) {
        try {
            // The constructor swallows load errors, so a missing or bad file shows up as a
            // NullPointerException from Node2XmlService(null); it is caught here and the method
            // returns null.
            XmlFile xmlDocument = new XmlFile(Xmlname);
            XmlService xmlobj = xmlDocument.Node2XmlService(xmlDocument.
                getRootNode());
            ObjService pObjService = XmlService.XmlService2ObjService(xmlobj);
            return pObjService;
        } catch (Exception e) {
            DumpUtil.debug("Parse XML File " + Xmlname + " Error.");
            return null;
        }

    }

    /**
     *
     * @param xmlDocument ObjService
     * @param Xmlname String
     * @return boolean
     */
    public static boolean redirect(ObjService xmlDocument, String Xmlname) {

        return false;

    }

    /**
     * 程序入口
     *
     * @param args String[]
     */
    public static void main(String[] args) {
        // Builds a two-level ObjService tree, converts it, indents it and writes it with GB2312
        // encoding to a fixed path.
        ObjService test = new ObjService("test");
        test.setValue("kkk", "aasdfadsfas");
        test.setValue("dddd", "adasd");
        ObjService c = new ObjService("Child");
        c.setValue("c", "1");
        test.addContainedObject(c);
        XmlService t = XmlService.ObjService2XmlService(test);
        XmlFile xt = new XmlFile(t);
        xt.optimizeXmlFormat();
        xt.redirect("c:\\3.xml");

    }

}
