/*
 * Base for per-object adapters that build and refresh a managed object's panel and may adjust its
 * commands. newInstance picks the class from the object's profile entry, or failing that from a
 * static registry keyed by EMS identifier and then object type. It creates the class reflectively
 * and calls init, so params and object are set before any other method runs. The getLine helpers
 * build HTML description lines.
 */
package com.velsano.ems.platform.client.adapter;

import com.velsano.ems.platform.client.model.MgtObject;
import com.velsano.ems.platform.client.view.MgtObjectView;
import com.velsano.ems.platform.util.FrameworkConstants;
import com.velsano.ems.viewWork.tools.ObjResource;
import com.velsano.nms.platform.cnet.ObjService;

import java.util.Hashtable;

public abstract class MgtObjectAdapter implements FrameworkConstants{

    public static final String purpose_popupmenu="purpose_popupmenu";
    public static final String purpose_taskpane="purpose_taskpane";

	protected ObjService params;
	protected MgtObject object;
    /**
     * Registry of adapter class names, keyed by EMS identifier and then object type; it is static,
     * so entries stay until cleared.
     */
    private static Hashtable<String,Hashtable<String,String>> table=new Hashtable<String,Hashtable<String,String>>();
    public static void setDefaultMgtObjectAdapterClass(String emsid,String objectType,String strClass){
    	Hashtable<String,String> m=null;
    	m=(Hashtable)table.get(emsid);
    	if(m==null)
    	{
    		m=new Hashtable<String,String>();
    		table.put(emsid,m);
    	}
    	// A second registration for the same type replaces the first; Hashtable rejects a null key
    	// or class name with NullPointerException.
    	m.put(objectType, strClass);
    }
    public static void clearDefaultMgtObjectAdapterClass(String emsid){
        // Drops every type registered for that EMS identifier.
        table.remove(emsid);
    }
	
    /**
     * 保存面板的参数信息和该面板对应的MgtObject对象。
     * @param params
     * @param object
     */
	public void init(ObjService params, MgtObject object){
		this.params = params;
		this.object = object;
	}

	/**
	 * 子类必须实现，用于初始化面板界面
	 * @param mgtObjectView
	 */
	public abstract boolean initMgtObjectView(MgtObjectView mgtObjectView);
	
	/**
	 * 子类必须实现，用于刷新panle界面
	 * @param mgtObjectView
	 */
	public abstract ObjService refreshMgtObjectView(MgtObjectView mgtObjectView);
	
	/**
	 * 子类必须实现，返回对象状态
	 */
	public abstract Object getMgtObjectStatus();
	
	/**
	 * 子类可重写，默认直接返回传入的命令结构
	 * @param commandsStruct
	 * @param purpose
	 */
	public ObjResource getCommands(ObjResource commandsStruct, String purpose){
		return commandsStruct;
	}

    /**
     * 子类可重写，该方法用于配置命令。默认不做任何处理
     * @param command
     * @param acls
     */
	public void setupCommand(Object command, ObjResource acls){
		
	}

    /**
     * 子类可重写，配置命令集合。默认不做任何处理
     * @param commandSet
     * @param acls
     */
	public void setupCommandSet(Object commandSet, ObjResource acls){
		
	}

    /**
     * 返回面板对应的MgtObject的显示名
     */
	public String getDescription(){
		return object.getDetails();
	}
	public static MgtObjectAdapter newInstance(ObjService params, MgtObject object){
        MgtObjectAdapter result=null;
        try
        {
            String strClass="";
            // The profile's first MgtObjectAdapter entry takes priority over the registry.
            if(object.getProfile().objectSize("MgtObjectAdapter")>0){
            	ObjService info = (ObjService)object.getProfile().objectAt("MgtObjectAdapter", 0);
            	strClass=info.getStringValue("Class");
            }
            
            if(strClass.equals("")){
            	String id = params.getStringValue("EMSIdentifier");
                Hashtable<String,String> m=(Hashtable)table.get(id);
                if(m!=null){
                    String c=(String)m.get(object.getMgtObjectType());
                    if(c!=null)
                        strClass=c;
                }
            }
            // The class needs an accessible no-argument constructor. Any failure, including a
            // wrong type, is caught and only debugged, and null is returned, so callers must
            // handle null.
            if(! strClass.equals(""))
            {
                result=(MgtObjectAdapter)java.lang.Class.forName(strClass).newInstance();
                result.init(params, object);
                fwk.debug("Construct MgtObjectAdapter ["+result+"] successed...");
            }
        }
        catch(Exception ex)
        {
        	fwk.debug("cannot Construct MgtObjectAdapter for ["+object+"].");
        }
        return result;
	}
	
	protected String getLine(String key, String value, boolean bolder){
		String line = "";
		if(bolder){
			line = "<b>#key</b>#value</b><br>";
		}else{
			// For example, key "Name: " and value "eth0" with bolder false give "Name: eth0<br>".
			line = "#key#value<br>";
		}
		// #key is replaced before #value, so a key containing the text #value is substituted too;
		// a null key or value throws NullPointerException.
		line = line.replace("#key", key);
		line = line.replace("#value", value);
		return line;
	}
	
	protected String getLine(String info, boolean bolder){
		String line = "";
		if(bolder){
			line = "<b>#info</b><br>";
		}else{
			line = "#info<br>";
		}
		line = line.replace("#info", info);
		return line;
	}
}
