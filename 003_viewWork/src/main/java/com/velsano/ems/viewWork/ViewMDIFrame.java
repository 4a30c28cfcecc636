package com.velsano.ems.viewWork;

import com.velsano.ems.viewWork.command.CommandManager;
import com.velsano.nms.platform.client.view.MDIFrame;

import java.util.Hashtable;

import javax.swing.JComponent;
import javax.swing.JMenuBar;

/**
 * Abstract base for MDI view frames. It keeps the same fields and context keys as ViewJFrame.
 */
public abstract class ViewMDIFrame  extends MDIFrame{

	 /**
    *View Frame Title
    */
   public String    TITLE = "NEViewFramework";
   
   /**
    *view xml resource file name
    */
   public String    resource = "";
   
   /**
    * the type of devices of this view
    */
   public String    DeviceType = "";

   /**
    * the options of this view
    */
   public Hashtable option = null;

   /**
    * the manager of view operation
    */
   public CommandManager manager = null;

   /**
    *defult constructor
    */
   public ViewMDIFrame() {
       // Leaves manager null. setCommandManager is required before the component setters.
       super();
   }

   /**
    *create View Frame
    *@param DeviceType not null,the device type.
    *@param option the option of some params,can null.
    *@param resource the path name of this view resource info.
    */
   public ViewMDIFrame(String DeviceType,Hashtable option, String resource) {
       super();

       CommandManager Manager = null;
       Manager = new CommandManager(resource);
       this.manager = Manager;
       Manager.getCommandContext().put("DEVICETYPE", DeviceType);
       Manager.getCommandContext().put("OPTION", option);

       this.TITLE = DeviceType;
       this.DeviceType = DeviceType;
       this.option = option;
       this.resource = resource;
       
       Manager.getCommandContext().put("Frame", this);
       Manager.init();

       // The menu bar is built and stored in the context but is not installed on the frame.
       // setMenuBar below likewise only updates the context.
       JMenuBar menubar = new ViewMenuBar(Manager);
       Manager.getCommandContext().put("MenuBar",menubar);
        
   }

   /**
    *set device type
    *@param String  type of devices
    */
   public void setDeviceType(String type) {
       DeviceType = type;
   }

   /**
    *get device type
    *@return String  the type of this devices
    */
   public String getDeviceType() {
       return DeviceType;
   }

   /**
    *set views's option
    *@param Hashtable the option for some params
    */
   public void setOption(Hashtable option) {
       this.option = option;
   }

   /**
    *get view's option
    *@return Hashtable the option of this view
    */
   public Hashtable getOption() {
       return option;
   }

   /**
    *set view xml resource file name
    *@param String resource file name of view xml
    */
   public void setResource(String resource) {
       this.resource = resource;
   }

   /**
    *get view xml resource file name
    *@return String resource file name of view xml
    */
   public String getResource() {
       return resource;
   }

   /**
    *get manager of view operation
    *@return CommandManager the manager of this view's operation
    */
   public CommandManager getCommandManager() {
       return manager;
   }

   /**
    *set manager of view operation
    *@param CommandManager the manager of this view's operation
    */
   public void setCommandManager(CommandManager Manager) {
       // Registers the current device type, options and frame in the given manager, then runs its
       // init() again.
       manager = Manager;
       manager.getCommandContext().put("DEVICETYPE", DeviceType);
       manager.getCommandContext().put("OPTION", option);

       manager.getCommandContext().put("Frame", this);
       manager.init();
   }


   /**
    *set the menubar of this view
    *@param javax.swing.JMenuBar  menu bar shows in the top
    */
   public void setMenuBar(JMenuBar menuBar)
   {
       // Only the context entry changes. Nothing is added to the frame.
       manager.getCommandContext().put("MenuBar",menuBar);
   }
   /**
    *set the toolbar of this Frame
    *@param toolBar the toolbar component
    */
   public void setToolBar(JComponent toolBar) {
       manager.getCommandContext().put("ToolBar",toolBar);
       this.getContentPane().add("North", toolBar);
   }

   /**
    *set the toolbox of this Frame
    *@param toolbox the toolbox on the left of view
    */
   public void setToolBox(JComponent toolbox){
       this.getContentPane().add("West", toolbox);
   }

   /**
    *the the status bar of this Frame
    *@param statusbar javax.swing.JComponent once this frame opened
    */
   public void setStatusBar(JComponent statusbar) {
       manager.getCommandContext().put("StatusBar",statusbar);
       this.getContentPane().add("South", statusbar);
   }

}
