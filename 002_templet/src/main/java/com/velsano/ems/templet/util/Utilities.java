/*
 * Static helpers for the template layer, most of them over ObjService and ObjResource trees of
 * attribute tables and contained child groups. Tree helpers first flatten a node and all its
 * descendants into a Vector, then scan it. Conversions between the two node types rebuild the tree
 * recursively from a clone. The remaining helpers split strings, pack IPv4 text into an int and
 * back, locate the owning window for dialogs, and draw labels on images, optionally through a
 * rotated frame.
 */
package com.velsano.ems.templet.util;

import com.velsano.ems.viewWork.tools.ObjResource;
import com.velsano.nms.platform.client.Poster;
import com.velsano.nms.platform.client.view.WaitingDialog;
import com.velsano.nms.platform.cnet.ObjService;
import com.velsano.nms.util.ne.util.BufferedImageTool;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.HeadlessException;
import java.awt.Image;
import java.awt.Window;
import java.awt.image.BufferedImage;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.JDialog;
import javax.swing.JOptionPane;

/*
 * 
 * <p>标题: Utilities</p>
 * <p>描述: MT通用方法类</p>
 *
 */
public class Utilities
{


    /**
     * Copies every key of the source into the destination as its string value; matching
     * destination keys are overwritten and keys only in the destination stay untouched.
     */
    public static void copyPropreties(ObjService osSrc, ObjService osDes)
    {
        Enumeration e = osSrc.Keys();
        while (e.hasMoreElements())
        {
            String key = (String) e.nextElement();
            osDes.setValue(key, osSrc.getStringValue(key));
        }
    }

    public static ObjService getObjServiceFromXmlFile(String filename)
    {
        try {
            // The root node goes to XmlService, then to ObjService; any exception in parsing or
            // conversion is logged and the method returns null instead.
            XmlFile xin = new XmlFile(filename);
            XmlService xntemp;
            ObjService ostemp;
            xntemp = xin.Node2XmlService(xin.getRootNode());
            ostemp = XmlService.XmlService2ObjService(xntemp);
            return ostemp;
        }
        catch (Exception e) {
            DumpUtil.debug("Parse XML File " + filename + " Error.");
            DumpUtil.debug(e);
        }
        return null;

    }

    /**
     * Splits on the separator and rejoins all pieces but the last, each followed by the separator,
     * so "dir/sub/file.txt" with '/' gives "dir/sub/", and a name with no separator gives "".
     */
    public static String getFilePatch(String strFullName, char spliter)
    {
        String[] tmp = StringSplit(strFullName, spliter);

        String path = "";
        for (int i = 0; i < tmp.length - 1; i++)
            path = path + tmp[i] + spliter;

        return path;
    }

    /**
     * 调试
     * @param object
     */
    public static void dumpData(ObjService object)
    {
        DumpUtil
                .debug("^^^^^^^^^^^^^^^^^^^^^^^^^^^^^ Utilities.dumpData() ^^^^^^^^^^^^^^^^^^^^^^^^^^^^^");
        DumpUtil
                .debug("############################# Utilities.dumpData() #############################");
        DumpUtil
                .debug("############################# Utilities.dumpData() #############################");
        DumpUtil.debug(object);
        DumpUtil
                .debug("############################# Utilities.dumpData() #############################");
        DumpUtil
                .debug("############################# Utilities.dumpData() #############################");
        DumpUtil
                .debug("VVVVVVVVVVVVVVVVVVVVVVVVVVVVV Utilities.dumpData() VVVVVVVVVVVVVVVVVVVVVVVVVVVVV");
    }

    /**
     * <p>标题: isIndexNode</p>
     * <p>描述: 判断一个节点是否是索引节点</p>
     * @param mibNode
     * @return
     */
    public static boolean isIndexNode(ObjService mibNode)
    {
        try {
            // Only a case-insensitive "True" gives true, but any exception while reading or
            // comparing is logged and also counted as true.
            String isIndex = mibNode.getStringValue("IsIndex");

            if (!isIndex.equalsIgnoreCase("True")) return false;
            return true;
        }
        catch (Exception e) {
            DumpUtil.debug(e);
            return true;
        }
    }

    /**
     * <p>标题: porpetySize</p>
     * <p>描述: 判断一个节点有多少属性</p>
     * @param object
     * @return int
     */
    public static int porpetySize(ObjService object)
    {
        int i = 0;
        Enumeration e = object.getCurrentHashtable().keys();
        while (e.hasMoreElements()) {
            String enumKey = (String) e.nextElement();
            i +=1;
        }
        return i;
    }
    /**
     * <p>标题: isStatusNode</p>
     * </p>描述: 判断一个节点是否是状态节点</p>
     * @param mibNode
     * @return
     */
    public static boolean isStatusNode(ObjService mibNode)
    {
        try {
            // Uses the same rule as isIndexNode: "True" in any case gives true, other text false,
            // and an exception true.
            String IsStatus = mibNode.getStringValue("IsStatus");

            if (!IsStatus.equalsIgnoreCase("True")) return false;
            return true;
        }
        catch (Exception e) {
            DumpUtil.debug(e);
            return true;
        }
    }
    
    /*
	 * 判断一个节点是否隐藏
	 */
	public static boolean isHideNode(ObjService mibNode)
	{
		
		try
		{
			
		// Same rule with the IsHide attribute: an exception while reading it makes the node count
		// as hidden.
		String isHide= mibNode.getStringValue("IsHide");
		
		if(!isHide.equalsIgnoreCase("True"))
		return false;
		
		return true;
		}
		catch(Exception e)
		{
			DumpUtil.debug(e);
			return true;
		}
	}

    /**
     * Break points on a string value to an array value
     * @param  value  The string value to break
     * @param  c      The separator character
     * @return        The array value containing broken value
     */
    public static String[] StringSplit(String value, char c)
    {
        int i;
        Vector tmp;
        String result[];
        tmp = new Vector();
        try {
            String s1 = new String(value);
            // Each pass cuts off the text before the next separator and keeps the rest, so empty
            // pieces are kept: "a,,b" with ',' yields "a", "" and "b", and a trailing separator
            // yields a trailing "".
            for (i = s1.indexOf(c); i != -1; i = s1.indexOf(c)) {
                String s2 = new String(s1.substring(0, i));
                s1 = s1.substring(i + 1);
                tmp.add(s2);
            }

            // The remainder after the last separator is always added, so input with no separator,
            // including "", yields a one-element array.
            tmp.add(s1);
            result = new String[tmp.size()];
            for (int j = 0; j < tmp.size(); j++)
                result[j] = (String) tmp.get(j);

            tmp.removeAllElements();
            return result;
        }
        catch (Exception exception) {
            // A null value makes the String copy throw, which lands here, so the caller gets null
            // rather than an array.
            DumpUtil.debug(exception);
        }
        return null;
    }

   
    public static String getResource(ResourceBundle boundle, String strResourceString,
            String strReplaceHead, String strNoReplaceHead)
    {
    	return "";
    }
    

    /**
     * <p>标题: getResource</p>
     * <p>描述: 取得一个label的国际化的名称</p>
     * @param boundle
     * @param lable
     * @return
     */
    public static String getResource(ResourceBundle boundle, String lable)
    {
        // Starting from the key itself means that a missing key or any other lookup failure
        // returns the label unchanged instead of throwing.
        String lableResource = lable;
        try {
            lableResource = boundle.getString(lable);

        }
        catch (Exception e) {

        }
        return lableResource;
    }

    public static ObjService getChild(ObjService object, String className,
            String attribute, String value)
    {
        // Linear scan of the objects stored under className; the first whose attribute equals
        // value is returned, and null if none matches.
        for (int i = 0; i < object.objectSize(className); i++) {
            if (object.objectAt(className, i).getStringValue(attribute).equals(value))
                return object.objectAt(className, i);
        }

        return null;
    }

    public static void addAllVoffspring(ObjService osResource, Vector allVoffspring)
    {
        // Adds the node before recursing, so the Vector ends up in depth-first pre-order with the
        // starting node at index 0.
        allVoffspring.add(osResource);

        // Get contain objects.
        Vector vector = osResource.getAllContainedObject();

        for (int i = 0; i < vector.size(); i++) {
            // getAllContainedObject is read as a Vector of groups, each itself a Vector of child
            // nodes; every child of every group is visited.
            Vector childVector = (Vector) vector.get(i);

            for (int j = 0; j < childVector.size(); j++) {
                ObjService childObjResource = (ObjService) childVector.get(j);

                addAllVoffspring(childObjResource, allVoffspring);
            }
        }
    }

    public static ObjService getChildInObjService(ObjService osNode, String className,
            String attribute, String value)
    {
        ObjService child = null;
        ObjService node; // temperate varigle
        String name, v; // temperate variable
        Vector voffspring = new Vector();

        // Flattens the whole subtree, including osNode itself, so the root can match as well as
        // any descendant at any depth.
        addAllVoffspring(osNode, voffspring);
        for (int i = 0; i < voffspring.size(); i++) {
            node = (ObjService) voffspring.get(i);
            name = node.getClsName();
            if (name.equals(className)) {
                v = node.getStringValue(attribute);
                if (v.equals(value)) {
                    // There is no break, so when several nodes match, the last one in pre-order
                    // wins.
                    child = node;
                }
            }
        }
        // Only the local list is emptied; the found node is still reachable through the returned
        // reference.
        voffspring.clear();
        return child;
    }
    
    /**
     * <p>标题: addAllVoffspring</p>
     * <p>描述: 为一个节点添加所有子节点</p>
     * @param objResource
     * @param allVoffspring
     */
    public static void addAllVoffspring(ObjResource objResource, Vector allVoffspring)
    {
        // The ObjResource twin of the ObjService version: same pre-order walk with the same
        // Vector-of-groups layout.
        allVoffspring.add(objResource);
        // Get contain objects.
        Vector vector = objResource.getAllContainedObject();
        for (int i = 0; i < vector.size(); i++) {
            Vector childVector = (Vector) vector.get(i);

            for (int j = 0; j < childVector.size(); j++) {
                ObjResource childObjResource = (ObjResource) childVector.get(j);

                addAllVoffspring(childObjResource, allVoffspring);
            }
        }
    }

    /**
     * <p>标题: getChildInObjResource</p>
     * <p>描述: 从对象中查找相应的子节点</p>
     * @param orNode
     * @param className
     * @param attribute
     * @param value
     * @return
     */
    public static ObjResource getChildInObjResource(ObjResource orNode, String className,
            String attribute, String value)
    {
        ObjResource child = null;
        ObjResource node; // temperate varigle
        String name, v; // temperate variable
        Vector voffspring = new Vector();

        // Same search as getChildInObjService; the last matching node in pre-order is returned, or
        // null.
        addAllVoffspring(orNode, voffspring);
        for (int i = 0; i < voffspring.size(); i++) {
            node = (ObjResource) voffspring.get(i);
            name = node.getClsName();
            if (name.equals(className)) {
                v = node.getStringValue(attribute);
                if (v.equals(value)) {
                    child = node;
                }
            }
        }
        voffspring.clear();
        return child;
    }

    /**
     * <p>标题: ipAddressStringToInt</p>
     * <p>描述: 将IP地址字符串转换为IP的整型值</p>
     * @param strIPAddress
     * @return
     */
    public static int ipAddressStringToInt(String strIPAddress)
    {
        int intIPAddress = 0x0000;
        // A null string yields 0.
        if (strIPAddress == null) return intIPAddress;
        DumpUtil.debug("the strIPAddress is : " + strIPAddress);
        String[] subIpAddress = new String[4];
        int i, j, k;
        // Takes the first three dot-separated pieces, and whatever follows the third dot becomes
        // the fourth; a string with fewer than three dots makes indexOf return -1 and substring
        // throw.
        for (i = 0; i < 3; i++) {
            j = strIPAddress.indexOf(".");
            subIpAddress[i] = strIPAddress.substring(0x00, j);

            strIPAddress = strIPAddress.substring(j + 1);
        }
        subIpAddress[3] = strIPAddress;

        if (subIpAddress.length != 4) return intIPAddress;

        for (i = 0; i < 4; i++) {
            String s = subIpAddress[i];

            // Integer.decode accepts "0x" hex and leading-zero octal, so "010" counts as 8, not
            // 10.
            j = Integer.decode(s).intValue();

            int power = 0x0001;
            k = 4 - i - 0x0001;
            while (k > 0) {
                power *= 0x0100;
                k--;
            }
            // Plain int arithmetic, so a first octet of 128 or more wraps into a negative result.
            intIPAddress += j * power;
        }

        return intIPAddress;
    }

    /**
     * <p>标题: intToIPAddressString</p>
     * <p>描述: 将int值转为IP地址</p>
     * @param intIPAddress
     * @return strIpAddress
     */
    public static String intToIPAddressString(int intIPAddress)
    {
        String strIpAddress = "";
        DumpUtil.debug("the strIPAddress is : " + intIPAddress);

        int isub1 = (intIPAddress << 0) >>> 24;
        int isub2 = (intIPAddress << 8) >>> 24;
        int isub3 = (intIPAddress << 16) >>> 24;
        int isub4 = (intIPAddress << 24) >>> 24;

        for (int i = 0; i < 4; i++) {
            int isub = (intIPAddress << 8 * i) >>> 24;
            if (isub < 0) isub += 256;
            strIpAddress += "" + isub;
            if (i != 3) strIpAddress += ".";
        }

        DumpUtil.debug("the strIpAddress is : " + strIpAddress);

        return strIpAddress;
    }

    /**
     * <p>标题: getNewWaitingDialog</p>
     * <p>描述: Get a new WaitingDialog for components</p>
     * @param parentComponent
     * @return WaitingDialog
     */
    public static WaitingDialog getNewWaitingDialog(Component parentComponent)
    {
        WaitingDialog wdlg = null;
        // Resolves the nearest enclosing Frame or Dialog, since the dialog factory has one
        // overload for each parent type.
        Window window = getWindowForComponent(parentComponent);

        if (window instanceof Frame) {
            wdlg = WaitingDialog.newInstance((Frame) window);
        }
        else if (window instanceof Dialog) {
            wdlg = WaitingDialog.newInstance((Dialog) window);
        }
        else
            Poster.info(parentComponent, "Cannot found the parent window.");
        // Null is returned when the resolved window is neither type, after the user is told
        // through Poster.
        return wdlg;
    }

    /**
     * Returns the Frame or Dialog that contains
     * <code>parentComponent</code>.
     *
     * @throws HeadlessException if GraphicsEnvironment.isHeadless()
     * returns true
     * @see java.awt.GraphicsEnvironment#isHeadless
     */
    public static Window getWindowForComponent(Component parentComponent)
            throws HeadlessException
    {
        // With no component, or after walking past the top of the hierarchy, the JOptionPane
        // shared root frame is used.
        if (parentComponent == null) return JOptionPane.getRootFrame();
        if (parentComponent instanceof Frame || parentComponent instanceof Dialog)
            return (Window) parentComponent;
        // Climbs the parent chain until a Frame or Dialog is found.
        return getWindowForComponent(parentComponent.getParent());
    }

    /**
     * <p>标题: getUserConfirm</p>
     * <p>描述: 获得用户的确认</p>
     * @param parentComponent
     * @param objComponent
     * @return int
     */
    public static int getUserConfirm(Component parentComponent, Component objComponent,
            String title)
    {
        JOptionPane confirm = new JOptionPane(objComponent, JOptionPane.QUESTION_MESSAGE,
                JOptionPane.OK_CANCEL_OPTION);

        JDialog dialog = confirm.createDialog(parentComponent, title);
        // The dialog built by createDialog is modal, so this call blocks until the user answers or
        // closes it.
        dialog.setVisible(true);

        Object value = confirm.getValue();
        // Closing the window leaves a non-Integer value, which is reported as CLOSED_OPTION;
        // otherwise OK_OPTION or CANCEL_OPTION is returned.
        if (!(value instanceof Integer)) return JOptionPane.CLOSED_OPTION;
        return ((Integer) value).intValue();
    }

    public static Hashtable uniteHashtableObject(Hashtable mainTable,
            Hashtable table)
    {
        // Builds a new table, so neither input changes; entries from the second table are put last
        // and win on duplicate keys.
        Hashtable all = new Hashtable();

        Enumeration enumeration = mainTable.keys();
        while (enumeration.hasMoreElements()) {
            Object key = enumeration.nextElement();
            all.put(key, mainTable.get(key));
        }

        Enumeration enumeration1 = table.keys();
        while (enumeration1.hasMoreElements()) {
            Object key = enumeration1.nextElement();
            all.put(key, table.get(key));
        }

        return all;
    }
    /**
     * <p>标题: uniteObjService</p>
     * <p>描述: 2个ObjService合并</p>
     * @param mainObject,object
     * @return ObjService 
     */
    public static ObjService uniteObjService(ObjService mainObject,
            ObjService object)
    {
        // The result gets only the merged attribute entries, with object's values winning over
        // mainObject's for shared keys.
        ObjService all = new ObjService();
        Hashtable allHashtable = all.getCurrentHashtable();
        
        Hashtable mainObjectHashtable = mainObject.getCurrentHashtable();
        Hashtable ObjectHashtable = object.getCurrentHashtable();
        
        allHashtable.putAll(uniteHashtableObject( mainObjectHashtable , ObjectHashtable ));
        return all;
    }

    /**
     * <p>标题: ObjService2ObjResource</p>
     * <p>描述: ObjService转为ObjResource </p>
     * @param objService
     * @return
     */
    public static ObjResource ObjService2ObjResource(ObjService objService)
    {
        // Works from a clone and then walks the clone's contained groups, converting each child
        // recursively and adding it to the new resource.
        ObjService cloneobj = (ObjService) objService
                .clone();
        ObjResource objResource = new ObjResource(cloneobj.getClsName(), cloneobj
                .getCurrentHashtable());
        Vector vector = (Vector) cloneobj.getAllContainedObject();
        int vectorSize = vector.size();
        for (int i = 0; i < vectorSize; i++) {
            Vector childVector = (Vector) vector.get(i);
            int childVectorSize = childVector.size();
            for (int j = 0; j < childVectorSize; j++) {
                ObjService childObjService = (ObjService) childVector.get(j);
                ObjResource chilObjResource = ObjService2ObjResource(childObjService);
                objResource.addContainedObject(chilObjResource);
            }
        }
        return objResource;
    }

    /**
     * <p>标题: ObjResource2ObjService</p>
     * <p>描述: ObjResource转为ObjService</p>
     * @param objResource
     * @return
     */
    public static ObjService ObjResource2ObjService(ObjResource objResource)
    {
        // Mirror of ObjService2ObjResource: clones, copies class name and attribute table, then
        // recurses into every contained child.
        ObjResource cloneobj = (ObjResource) objResource
                .clone();
        ObjService objService = new ObjService(cloneobj.getClsName(), cloneobj
                .getCurrentHashtable());
        Vector vector = cloneobj.getAllContainedObject();
        int vectorSize = vector.size();
        for (int i = 0; i < vectorSize; i++) {
            Vector childVector = (Vector) vector.get(i);
            int childVectorSize = childVector.size();
            for (int j = 0; j < childVectorSize; j++) {
                ObjResource childObjResource = (ObjResource) childVector.get(j);
                ObjService childObjService = ObjResource2ObjService(childObjResource);
                objService.addContainedObject(childObjService);
            }
        }

        return objService;
    }

    /**
     * <p>标题: drawString</p>
     * <p>描述: 在图片对象上添加label标示</p>
     * @param image Image 图片对象
     * @param label String 标示内容
     * @param x int label起始位置X轴坐标
     * @param y int label起始位置Y轴坐标
     * @return Image
     */
    public static Image drawString(Image image, String label, int x, int y)
    {
    	// Draws with the image's default font and color at the baseline point (x, y), then
    	// converts back to Image.
    	BufferedImage bufferedImage = BufferedImageTool.toBufferedImage(image);
        
        Graphics g = bufferedImage.getGraphics();
        g.drawString(label, x, y);
        g.dispose();
        
        return BufferedImageTool.toImage(bufferedImage);
    }

    /**
     * <p>标题: drawString</p>
     * <p>描述: 在图片对象上添加label标示</p>
     * @param image Image 图片对象
     * @param label String 标示内容
     * @param font String 字体（如宋体(Dialog)，Arial）
     * @param size int 字体大小
     * @param color String 字体颜色(GRAY、GREEN、RED、WHITE，或十六进制如#0000FF)
     * @param direction String 方向(ROTATE_RIGHT、ROTATE_LEFT)
     * @param x int label起始位置X轴坐标
     * @param y int label起始位置Y轴坐标
     * @return Image
     */
    public static Image drawString(Image image, String label, String font, int size, String color, String direction, int x, int y)
    {
    	try {
	        Font labelFont = new Font(font, Font.PLAIN, size);
	        
	        // Colors other than the four names and "#" hex stay black; "#0000FF" parses to 255 and
	        // gives blue.
	        Color labelColor = Color.BLACK;
	        if (color.equalsIgnoreCase("GRAY"))
	        {
	        	labelColor = Color.GRAY;
	        }
	        else if (color.equalsIgnoreCase("GREEN"))
	        {
	        	labelColor = Color.GREEN;
	        }
	        else if (color.equalsIgnoreCase("RED"))
	        {
	        	labelColor = Color.RED;
	        }
	        else if (color.equalsIgnoreCase("WHITE"))
	        {
	        	labelColor = Color.WHITE;
	        }
	        else if (color.startsWith("#")) {
		        int rgb = Integer.parseInt(color.substring(1), 16);
		        labelColor = new Color(rgb);
	        }
	        
	        BufferedImage bufferedImage = BufferedImageTool.toBufferedImage(image);
	        
	        if (direction.equalsIgnoreCase("ROTATE_RIGHT"))
	        {
		        // For ROTATE_RIGHT the point moves into the rotated image's frame: with width 100,
		        // x 10 and y 20 the label is drawn at (20, 90).
		        int t = x;
		        x = y;
		        y = bufferedImage.getWidth() - t;
	        	// The image is rotated 270 before drawing and 90 afterwards, so the label comes
	        	// out turned while the image gets its original orientation back.
	        	bufferedImage = BufferedImageTool.rotateJ2D(bufferedImage, 270, null);
	        }
	        else if (direction.equalsIgnoreCase("ROTATE_LEFT"))
	        {
		        // For ROTATE_LEFT the roles mirror: new y is old x, and new x is height minus old
		        // y; with height 50, x 10 and y 20 it is drawn at (30, 10).
		        int t = y;
		        y = x;
		        x = bufferedImage.getHeight() - t;
	        	bufferedImage = BufferedImageTool.rotateJ2D(bufferedImage, 90, null);
	        }
	        Graphics g = bufferedImage.getGraphics();
	        g.setFont(labelFont);
	        g.setColor(labelColor);
	        g.drawString(label, x, y);
	        g.dispose();
	        if (direction.equalsIgnoreCase("ROTATE_RIGHT"))
	        {
	        	bufferedImage = BufferedImageTool.rotateJ2D(bufferedImage, 90, null);
	        }
	        else if (direction.equalsIgnoreCase("ROTATE_LEFT"))
	        {
	        	bufferedImage = BufferedImageTool.rotateJ2D(bufferedImage, 270, null);
	        }
	        
	        return BufferedImageTool.toImage(bufferedImage);
        }
        catch (Exception e) {
        	// Any failure, including a bad hex color or a null argument, is printed and the
        	// untouched input image is returned.
        	e.printStackTrace();
        }
        return image;
    }
    
}
