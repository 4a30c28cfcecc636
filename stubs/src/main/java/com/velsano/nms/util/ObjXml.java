// Stand-in for the NMS platform: only the members the EMS calls.
package com.velsano.nms.util;

import com.velsano.nms.platform.cnet.ObjService;
import java.io.InputStream;
import java.net.URL;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/** Reads an XML document into an ObjService tree: element -> clsName, attributes -> values, elements -> children. */
public class ObjXml {
  private ObjService root;

  public void decode(URL url) throws Exception {
    DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
    f.setExpandEntityReferences(false);
    f.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
    DocumentBuilder b = f.newDocumentBuilder();
    try (InputStream in = url.openStream()) {
      root = toObjService(b.parse(in).getDocumentElement());
    }
  }

  /** The root element, or null before a successful decode. */
  public ObjService getRootNode() {
    return root;
  }

  private static ObjService toObjService(Element e) {
    ObjService os = new ObjService(e.getTagName());
    NamedNodeMap attrs = e.getAttributes();
    for (int i = 0; i < attrs.getLength(); i++) {
      Node a = attrs.item(i);
      os.setValue(a.getNodeName(), a.getNodeValue());
    }
    NodeList kids = e.getChildNodes();
    for (int i = 0; i < kids.getLength(); i++) {
      Node k = kids.item(i);
      if (k instanceof Element) {
        os.addContainedObject(toObjService((Element) k));
      } else if (k.getNodeType() == Node.TEXT_NODE || k.getNodeType() == Node.CDATA_SECTION_NODE) {
        String text = k.getNodeValue();
        if (text != null && !text.trim().isEmpty()) {
          ObjService t = new ObjService("#text");
          t.setValue("nodeValue", text.trim());
          os.addContainedObject(t);
        }
      }
    }
    return os;
  }
}
