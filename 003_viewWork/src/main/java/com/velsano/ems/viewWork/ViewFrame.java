package com.velsano.ems.viewWork;

import com.velsano.ems.viewWork.command.CommandManager;
import com.velsano.nms.platform.client.view.MDIFrame;

import java.awt.Component;
import java.util.Hashtable;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JToolBar;

/**
 * Frame that builds its own CommandManager from the view resource and shows the generated toolbar
 * at the top. The menu bar is created but is only reachable through the command context under
 * "MenuBar".
 */
public class ViewFrame extends MDIFrame {
    /**
    *View Frame Title
    */
   public String    TITLE = "NEViewFramework";

   /**
    * the manager of view operation
    */
   CommandManager manager = null;

   /**
    *create View Frame
    *@param DeviceType the device type, can null.
    *@param option the option of some params,can null.
    *@param resource the path name of this view resource info.
    */
   public ViewFrame(String DeviceType,Hashtable option, String resource) {
       super();

       CommandManager Manager = null;
       Manager = new CommandManager(resource);
       // Both keys are stored only when their argument is non-null. Without a device type the
       // title keeps its default.
       if(DeviceType != null ){
           Manager.getCommandContext().put("DEVICETYPE", DeviceType);

           this.TITLE = DeviceType;
       }

       if(option != null){
           Manager.getCommandContext().put("OPTION", option);
       }

       // The field is assigned before init() runs, so the frame already holds its manager during
       // initialisation.
       manager = Manager;

       // The frame is registered before init(). Menu bar and toolbar are built after it, and both
       // read the context's current shelf view while being built.
       Manager.getCommandContext().put("Frame", this);
       Manager.init();

       JMenuBar menubar = new ViewMenuBar(Manager);

       Manager.getCommandContext().put("MenuBar",menubar);

       JToolBar tb = new ViewToolBar(Manager);

       Manager.getCommandContext().put("ToolBar",tb);

       setToolBar(tb);

   }

   /**
    *get the manager of view operation
    *@return the manager of view operation
    */
   public CommandManager getCommandManager(){
       return manager;
   }

   protected Component initView() {
       return null;
   }

   /**
    *this method is called when this frame is opened
    */
   public void onFrameOpened() {
       // If maximising fails, the error is printed and the frame stays at its current size.
       try {
           setMaximum(true);
       } catch (Exception iex) {
           System.out.println(iex.toString());
       }
   }

   /**
    *get System Menu of this Frame
    */
   public JMenu[] getSystemMenus() {
       return null;
   }

   /**
    *get System Button of this Frame
    */
   public JButton[] getSystemButtons() {
       return null;
   }

   /**
    *set the toolbar of this Frame
    *@param toolBar the toolbar component
    */
   public void setToolBar(JComponent toolBar) {
       // "North", "West" and "South" are BorderLayout region names.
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
       this.getContentPane().add("South", statusbar);
   }

}
