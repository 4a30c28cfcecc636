/*
 * Loads an XML document from a class-path resource into a DOM held in m_document, then reads and
 * edits it by element ID and writes it back to a file. Loading runs from a resource name through
 * decode() to getURL, which resolves it with a class loader, and then to decode(URL), which parses
 * the stream. The lookup, edit and save methods all dereference m_document, so they need a prior
 * successful load. Lookups use Document.getElementById, which only finds elements whose ID
 * attributes are declared as IDs, for example by a DTD. Nodes are returned as ObjResource trees
 * built by Node2Obj, and edits stay in memory until redirect writes the document out.
 */
package com.velsano.ems.viewWork.tools;

import java.awt.Component;
import java.io.File;
import java.net.URL;
import java.net.URLConnection;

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
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/*-----------------------------------------------------------------------------------
 Reads information from an XML file into memory and gives access to its nodes.
 -----------------------------------------------------------------------------------*/
public class XmlResource
{
    protected boolean m_bFirst = true;

    /**
     * Resource name that decode() resolves through getURL, and also the default output path for
     * redirect when it is given null.
     */
    protected String m_strTarget = null;

    /**
     * file handle
     */
    protected Document m_document = null;

    /**
     * Last non-null URL given to decode(URL); it is set before parsing, so it is kept even when
     * parsing fails.
     */
    protected URL m_url = null;

    /*
     * Construction class for XmlResource
     */
    public XmlResource()
    {

    }

    /**
     * (non-Javadoc)
     * 
     * @see java.lang.Object#finalize()
     */
    public void finalize() throws Exception
    {
        m_document = null;
        m_url = null;
    }

    /*
     * Construction class for XmlResource
     */
    public XmlResource(String filename)
    {
        // Loading starts right away, so a usable object depends on this resource being found and
        // parsed.
        m_strTarget = filename;
        try
        {
            // getURL throws a RuntimeException for a missing resource, which decode() does not
            // catch; it is printed here and m_document stays null.
            decode();
        } catch (Exception e)
        {
            System.out.println(e);
        }
    }

    public Document getDoc()
    {
        return m_document;
    }

    /*
     * load new specified file and decode it into memory
     */
    public Object decode(String filename)
    {
        // The name replaces m_strTarget, so a later redirect(null) writes to it; unlike the
        // constructor, a missing resource propagates as a RuntimeException.
        m_strTarget = filename;
        return decode();
    }

    /*
     * load new specified file and decode it into memory
     */
    public Object decode(URL url)
    {
        DocumentBuilder builder = null;

        if (url != null)
        {
            m_url = url;

            DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();

            /*
             ** begin the configuration of the DocumentBuilder
             */
            f.setNamespaceAware(true);
            // Comments are dropped and CDATA sections are merged into adjacent text, so a document
            // that is written back out loses both.
            f.setIgnoringComments(true);
            f.setIgnoringElementContentWhitespace(true);
            f.setCoalescing(true);

            /*
             ** configuration end
             */

            try
            {
                // external general entities are not resolved
                f.setFeature("http://xml.org/sax/features/external-general-entities", false);

                // The document is replaced only when parsing succeeds; on any failure the
                // previously loaded m_document is left in place.
                URLConnection connection = url.openConnection();
                connection.connect();

                builder = f.newDocumentBuilder();
                m_document = builder.parse(connection.getInputStream());
            } catch (Exception e)
            {
                // Failures are only printed, so callers cannot tell them apart from success
                // through the return value.
                System.out.println("Fail to decode the file : " + url.toString() + " , the exception is : " + e.toString());
                return null;
            }
        } else
        {
            // Concatenating the null url prints the text "null" here.
            System.out.println("Fail to decode the file : " + url + " the URL is null");
        }

        // Every path returns null; callers check getDoc() to see whether a document was loaded.
        return null;
    }

    public URL getURL(String file)
    {
        // the resource is looked up through the class loader of an anonymous Component
        Component c = new Component()
        {
        };
        // The anonymous subclass is loaded by this class's loader, so names resolve from the
        // class-path root without a leading slash.
        ClassLoader urlLoader = c.getClass().getClassLoader();
        URL fileLocation = urlLoader.getResource(file);

        if (fileLocation == null)
        {
            throw new RuntimeException("Cannot find resource " + file);

        }

        return fileLocation;

    }

    /**
     * get information from the file into memory
     * 
     */
    public Object decode()
    {
        String fileName = m_strTarget;

        if (fileName != null)
        {

            // A null target does nothing, and the null result of decode(URL) is discarded.
            decode(getURL(fileName));
        }

        return null;
    }

    /**
     * get the number of a node's child. The node located by the name id.
     */
    public int getChildNum(String nameID)
    {
        Node locateElement = null;

        // All child nodes are counted, including text and other non-element nodes, not only child
        // elements.
        locateElement = m_document.getElementById(nameID);

        if (locateElement == null)
        {

            // An unknown ID gives 0, the same result as an element with no children.
            return 0;
        }

        //get children of this element
        NodeList list = locateElement.getChildNodes();

        return list.getLength();
    }

    public ObjResource getRootNode()
    {
        // Converts the whole document into one ObjResource tree, starting at the root element.
        return Node2Obj(m_document.getDocumentElement());
    }

    /**
     * translate a node, its attributes and its element children to an
     * ObjResource.
     */
    public synchronized ObjResource Node2Obj(Node n)
    {
        /**
         * translate a node to an ObjResource
         */
        ObjResource obj = new ObjResource(n.getNodeName());

        /**
         * get attribute of the node
         */
        NamedNodeMap attributes = n.getAttributes();

        /**
         * if the node has attribute, save it to the ObjResource
         */
        if (attributes != null)
        {

            int attributeCount = attributes.getLength();

            for (int i = 0; i < attributeCount; i++)
            {
                Attr attr = (Attr) attributes.item(i);
                // Each attribute is stored as a name/value string pair under its qualified name.
                obj.setValue(attr.getNodeName(), attr.getNodeValue());

            }
        }

        /**
         * if the node has element children, translate them to ObjResources and save them
         */
        if (n.hasChildNodes())
        {
            NodeList list = n.getChildNodes();

            int childNum = list.getLength();

            for (int i = 0; i < childNum; i++)
            {
                Node returnNode = list.item(i);

                int nodeType = returnNode.getNodeType();

                // Only element children are recursed into, so text content between tags does not
                // appear in the ObjResource tree.
                if (nodeType == Node.ELEMENT_NODE)
                {
                    ObjResource os = null;

                    os = Node2Obj(returnNode);

                    if (os == null)
                    {
                        return obj;
                    }

                    obj.addContainedObject(os);
                }
            }

            return obj;

        }
        /**
         * else it has no child
         */
        else
        {

            return obj;
        }

    }

    public ObjResource getNode(String nameID)
    {

        Node locateElement = null;

        locateElement = m_document.getElementById(nameID);

        if (locateElement == null)
        {
            return null;
        }

        return Node2Obj(locateElement);

    }

    public boolean removeNode(String nameID)
    {

        Node locateElement = null;

        Node parent = null;

        locateElement = m_document.getElementById(nameID);

        if (locateElement == null)
        {
            return false;
        }

        parent = locateElement.getParentNode();

        // Removes the element together with its whole subtree; an unknown ID returns false and
        // leaves the document unchanged.
        parent.removeChild((Element) locateElement);

        return true;

    }

    public boolean insertNode(String nameID, ObjResource obj)
    {
        String nodeName = obj.getClsName();

        // The element is created before the ID check and is simply discarded when the ID is not
        // found.
        Element newElement = m_document.createElement(nodeName);

        Node localElement = null;

        localElement = m_document.getElementById(nameID);

        if (localElement == null)
        {
            return false;
        }

        java.util.Enumeration names = obj.Keys();

        while (names.hasMoreElements())
        {

            String name = (String) names.nextElement();

            // Every key of obj becomes an attribute. The cast requires each stored value to be a
            // String. Only attributes are written, not obj's contained objects.
            newElement.setAttribute(name, (String) obj.storeValue.get(name));

        }

        // The new element is added as the last child of the located element.
        localElement.appendChild(newElement);

        return true;

    }

    public ObjResource getParentNode(String nameID)
    {

        Node locateElement = null;

        locateElement = m_document.getElementById(nameID);

        if (locateElement == null)
        {

            return null;

        }

        // For the root element the parent is the Document node, which Node2Obj turns into an
        // ObjResource named "#document" with no attributes.
        Node parent = locateElement.getParentNode();

        return Node2Obj(parent);

    }

    public int updateNode(String nameID, ObjResource obj)
    {

        Element localElement = null;

        localElement = m_document.getElementById(nameID);

        if (localElement == null)
        {

            // -1 means the ID was not found, and 0 means the update was applied.
            return -1;

        }

        NamedNodeMap map = localElement.getAttributes();

        // Only attributes that already exist on the element are updated. For example, with
        // name="a" on the element and name="b", title="t" in obj, name becomes "b" and title is
        // not added. Overwriting an existing attribute keeps the map length unchanged.
        for (int i = 0; i < map.getLength(); i++)
        {

            Attr attr = (Attr) map.item(i);

            String value = null;

            value = (String) obj.storeValue.get(attr.getName());

            if (value != null)
            {

                localElement.setAttribute(attr.getName(), value);

            }

        }

        return 0;

    }

    public boolean hasNode(String nameID)
    {

        Element locateElement = null;

        locateElement = m_document.getElementById(nameID);

        if (locateElement == null)
        {
            return false;
        }

        return true;

    }

    public ObjResource firstChild(String nameID)
    {

        Node locateElement = null;

        locateElement = m_document.getElementById(nameID);

        if (locateElement == null)
        {
            return null;
        }

        // The first child may be a text node, in which case Node2Obj returns an ObjResource named
        // "#text" with no attributes and no children.
        Node nextBrother = locateElement.getFirstChild();

        if (nextBrother == null)
        {
            return null;
        }

        return Node2Obj(nextBrother);

    }

    public ObjResource lastChild(String nameID)
    {

        Node locateElement = null;

        locateElement = m_document.getElementById(nameID);

        if (locateElement == null)
        {
            return null;
        }

        // As in firstChild, this can be a text node rather than an element.
        Node nextBrother = locateElement.getLastChild();

        if (nextBrother == null)
        {
            return null;
        }

        return Node2Obj(nextBrother);

    }

    public ObjResource previousSibling(String nameID)
    {

        Node locateElement = null;

        locateElement = m_document.getElementById(nameID);

        if (locateElement == null)
        {
            return null;
        }

        // Siblings include text nodes, so the element next to this one may not be the node
        // returned.
        Node nextBrother = locateElement.getPreviousSibling();

        if (nextBrother == null)
        {
            return null;
        }

        return Node2Obj(nextBrother);

    }

    public ObjResource nextSibling(String nameID)
    {

        Node locateElement = null;

        locateElement = m_document.getElementById(nameID);

        if (locateElement == null)
        {
            return null;
        }

        // Returns the following DOM sibling, which may be a text node as described above.
        Node nextBrother = locateElement.getNextSibling();

        if (nextBrother == null)
        {

            return null;

        }

        return Node2Obj(nextBrother);

    }

    public void redirect(String xmlfile)
    {
        if (xmlfile == null)
        {
            // m_strTarget is a class-path resource name, but here it is used as a file path
            // relative to the working directory.
            xmlfile = m_strTarget;
        }

        try
        {
            TransformerFactory tfactory = TransformerFactory.newInstance();

            Transformer transformer = tfactory.newTransformer();

            DOMSource source = new DOMSource(m_document);

            StreamResult result = new StreamResult(new File(xmlfile));

            transformer.setOutputProperty(OutputKeys.ENCODING, "GB2312");
            // Copies the loaded DOCTYPE's system identifier into the output, so the written file
            // refers to the same DTD as the loaded one.
            if (m_document.getDoctype() != null && m_document.getDoctype().getSystemId() != null)
            {
                transformer.setOutputProperty(OutputKeys.DOCTYPE_SYSTEM, m_document.getDoctype().getSystemId());
            }
            transformer.setOutputProperty(OutputKeys.INDENT, "yes");

            transformer.transform(source, result);
        } catch (TransformerConfigurationException e)
        {
            // Errors are only printed, so a failed write leaves no sign other than console output,
            // and the file may be missing or partly written.
            System.out.println(e);
        } catch (TransformerException e)
        {
            System.out.println(e);
        }
    }
}
