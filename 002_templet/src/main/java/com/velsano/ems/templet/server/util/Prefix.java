/*
 * Holds three strings read for a node's type: the EMS type ID, a version prefix and a
 * version-judge class name, each empty until set.
 */
package com.velsano.ems.templet.server.util;

public class Prefix
{
  private String EMS_TYPE_ID="";
  private String PREFIX="";
  private String VERJUDGECLASS="";
  
  //====================================================
  //get
  //====================================================
  public String getTypeID(){
  	return EMS_TYPE_ID;
  }
  public String getPrefix()
  {
    return PREFIX;
  }
  public String getVerJudge()
  {
    return VERJUDGECLASS;
  }
  
  //===============================================
  //set
  //===============================================
  
  public void setTypeID(String typeID){
  	EMS_TYPE_ID=typeID;
  }
  public void setPrefix(String _PREFIX)
  {
    PREFIX = _PREFIX;
  }
  public void setVerJudge(String verJudge)
  {
    VERJUDGECLASS=verJudge;
  }
}
