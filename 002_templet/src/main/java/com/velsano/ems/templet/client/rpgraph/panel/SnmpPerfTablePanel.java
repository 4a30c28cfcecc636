/*
 * Extends the generic SNMP table panel so that table selections can be charted and counter columns
 * can be zeroed. Each mouse release on the table rebuilds the selected OIDs and enables the Chart
 * button only when the selection can be charted. Chart turns that selection into a dynamic data
 * source and opens a DynamicChartDialog. Clear saves the last raw rows as a baseline and sets the
 * counter cells to 0. After that, every refresh first saves the current raw rows and then rewrites
 * the counter values in place as differences from that baseline before calling the superclass.
 */
package com.velsano.ems.templet.client.rpgraph.panel;

import com.velsano.ems.templet.client.panel.SnmpTablePanel;
import com.velsano.ems.templet.client.rpgraph.dialog.DynamicChartDialog;
import com.velsano.ems.templet.client.rpgraph.rule.RPConstraintRule;
import com.velsano.ems.templet.client.rpgraph.util.Utility;
import com.velsano.ems.templet.client.util.ColumnItem;
import com.velsano.ems.templet.client.util.ColumnList;
import com.velsano.ems.templet.client.util.Resource;
import com.velsano.ems.templet.util.DumpUtil;
import com.velsano.ems.templet.util.Utilities;
import com.velsano.nms.platform.client.Poster;
import com.velsano.nms.platform.cnet.ObjService;

import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.math.BigInteger;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JDialog;

@SuppressWarnings("all")
public class SnmpPerfTablePanel
    extends SnmpTablePanel {

  //Selected Type constants
  public static final String SELECTED_TYPE_COLUMN = "Column";
  /**
   * getSelectedType returns one of these four values. onChart compares the result with
   * SELECTED_TYPE_NONE, while getSelectedOIDs compares it with the literal "None".
   */
  public static final String SELECTED_TYPE_ROW = "Row";
  public static final String SELECTED_TYPE_CELL = "Cell";
  public static final String SELECTED_TYPE_NONE = "None";

  /**
   * Starts disabled in initButtonBar and is switched on or off only by getSelectedOIDs, which runs
   * after every table mouse release and on every Chart press.
   */
  protected JButton m_chartBtn = new JButton();
  protected JButton m_clearBtn = new JButton();
  protected String panelclass = "";

  /**
   * initTable
   *
   * @return boolean
   */
  public boolean initTable() {
    // Both flags must be on so the user can select a rectangular block of cells, which
    // getSelectedType then classifies by its row and column counts.
    getTableObject().setRowSelectionAllowed(true);
    getTableObject().setColumnSelectionAllowed(true);
    getTableObject().addMouseListener(new MouseAdapter() {
      public void mouseReleased(MouseEvent e) {
        // Recomputes the Chart button state after each click or drag ends; the real work happens
        // in getSelectedOIDs.
        setPerfButtonStatus();
      }
    });
    return super.initTable();
  }

  /**
   * initButtonBar
   *
   * @param isVisiable boolean
   */
  public void initButtonBar(boolean isVisiable) {
    // The superclass must run first because it creates m_buttonPanel, which the two extra buttons
    // are appended to; isVisiable is only passed on.
    super.initButtonBar(isVisiable);
    m_chartBtn.setText(Utilities.getResource(Resource.RESOURCE, "CHART"));
    // Chart stays disabled until a selection passes the checks in getSelectedOIDs, while Clear can
    // be used at once.
    m_chartBtn.setEnabled(false);
    m_buttonPanel.add(m_chartBtn);
    m_chartBtn.addActionListener(this);
    m_clearBtn.setText(Utilities.getResource(Resource.RESOURCE, "CLEAR"));
    m_clearBtn.setEnabled(true);
    m_buttonPanel.add(m_clearBtn);
    m_clearBtn.addActionListener(this);
  }

  /**
   * setPerfButtonStatus
   */
  public void setPerfButtonStatus() {
    // Called for its side effect of setting the Chart button state; the returned object is
    // discarded.
    getSelectedOIDs();
    String strType = getSelectedType();
    if (strType.equalsIgnoreCase("cell")) {

    }
    else if (strType.equalsIgnoreCase("column")) {

    }
    else {
      if (strType.equalsIgnoreCase("row")) {
      }
    }
  }

  /**
   * getSelectedType
   *
   * @return String
   */
  public String getSelectedType() {
    String type = "";

    int iColumnCount = getTableObject().getSelectedColumnCount();
    int iRowCount = getTableObject().getSelectedRowCount();

    // Classifies the selection by its counts: one column with several rows is Column, several
    // columns in one row is Row, and exactly one cell is Cell. Anything else is None, including no
    // selection or a block of 2 columns by 3 rows.
    if ( (iColumnCount == 1) &&
        (iRowCount > 1)) {
      type = SELECTED_TYPE_COLUMN;
    }
    else if ( (iColumnCount > 1) &&
             (iRowCount == 1)) {
      type = SELECTED_TYPE_ROW;
    }
    else if ( (iColumnCount == 1) &&
             (iRowCount == 1)) {
      type = SELECTED_TYPE_CELL;
    }
    else {
      type = SELECTED_TYPE_NONE;
    }

    return type;
  }

  /**
   * getSelectedOIDs
   *
   * @return ObjService
   */
  protected ObjService getSelectedOIDs() {

    ObjService osResult = new ObjService("Result");
    int[] iColumns = getTableObject().getSelectedColumns();
    int[] iRows = getTableObject().getSelectedRows();

    if ( (iColumns == null) || (iRows == null)) {
      return null;
    }

    // Produces one MibNode for each selected column and row pair, ordered column by column, so a
    // selection of 2 columns by 3 rows yields 6 nodes.
    for (int i = 0; i < iColumns.length; i++) {
      ObjService osNode = getNode(iColumns[i]);
      for (int j = 0; j < iRows.length; j++) {
        ObjService osPerfNode = new ObjService("MibNode");
        // The instance suffix is read from the table model at column index m_columnSize and passed
        // through changeInstance before it is appended. For example, column OID 1.2.3 and instance
        // 4 give 1.2.3.4.
        String strInstance = getTableObject().getModel().getValueAt(iRows[j],
            m_columnSize).
            toString();
        String strColumnOID = osNode.getStringValue("OID");
        String strOID = strColumnOID + "." + changeInstance(osNode, strInstance);

        //gen perf label for chart title
        String strPerfLabel = "";
        // The chart title lists each index column's label and that row's cell value, then the
        // node's Label. Only the first ColumnList is consulted, and its item position k is used as
        // the table column index.
        ColumnList list = (ColumnList) getColumList().get(0);
        for (int k = 0; k < list.size(); k++) {
          ColumnItem item = list.getColumn(k);
          if (item.isIndex()) {
            Object value = getTableObject().getValueAt(iRows[j], k);
            String alias = null;
            if (value == null) {
              alias = "";
            }
            else {
              alias = value.toString();
            }
            strPerfLabel += item.getLabel() + " " + alias + " ";
          }
        }
        strPerfLabel += osNode.getStringValue("Label");
        osPerfNode.setValue("PerfLabel", strPerfLabel);

        // Every attribute of the column node is copied first so that OID can then be overwritten
        // with the full instance OID; reversing these steps would leave the bare column OID.
        Enumeration e = osNode.Keys();
        while (e.hasMoreElements()) {
          String key = e.nextElement().toString();
          osPerfNode.setValue(key, osNode.getStringValue(key));
        }
        osPerfNode.setValue("OID", strOID);
        osResult.addContainedObject(osPerfNode);
      }
    }
    System.err.println("start to dump selected result:");
    osResult.dumpData();

    // Charting stays enabled only if every check passes: no node has PerfEnable set to False, the
    // optional constraint rule accepts the selected row, the selection type is not None, and
    // Utility.isSupportType accepts every node's TypeString.
    boolean chartenable = true;
    int count = osResult.objectSize("MibNode");
    for (int i = 0; i < count; i++) {
      ObjService temp = osResult.objectAt("MibNode", i);
      if (temp.getStringValue("PerfEnable").equalsIgnoreCase("False")) {
        chartenable &= false;
      }
      if (chartenable == false) {
        break;
      }
    }

    // The rule class name comes from the first RPConstraintRule child of the first table info. If
    // that class cannot be loaded or instantiated, the exception is logged and the rule is not
    // applied.
    ObjService mibinfo = (ObjService) m_snmpMibTableInfoVector.get(0);
    String rpconstraintrule = null;
    ObjService ruleObjService = mibinfo.objectAt("RPConstraintRule", 0);
    if (ruleObjService != null) {
      rpconstraintrule = ruleObjService.getStringValue("Class");
    }
    if (rpconstraintrule != null && !rpconstraintrule.trim().equals("")) {
      RPConstraintRule constraintRule = null;
      try {
        constraintRule = (RPConstraintRule) Class.forName(rpconstraintrule).
            newInstance();
      }
      catch (Exception e) {
        DumpUtil.debug(e);
      }
      if (constraintRule != null) {
        chartenable &= constraintRule.isValid(getSelectedRow());
      }
    }

    if (this.getSelectedType().equals("None")) {
      chartenable &= false;
    }

    for (int i = 0; i < osResult.objectSize("MibNode"); i++) {
      ObjService temp = osResult.objectAt("MibNode", i);
      String type = temp.getStringValue("TypeString");
      chartenable &= Utility.isSupportType(type);
    }

    // This is the only place the Chart button's enabled state is set, so mouse releases and
    // onChart both go through here.
    m_chartBtn.setEnabled(chartenable);

    return osResult;
  }

  /**
   * changeInstance
   *
   * @param osNode ObjService
   * @param strInstance String
   * @return String
   */
  protected String changeInstance(ObjService osNode, String strInstance) {
    return strInstance;
  }

  /**
   * getNode
   *
   * @param iColumns int
   * @return ObjService
   */
  protected ObjService getNode(int iColumns) {
    // Maps a view column to its MIB node by matching the column header against the MibNode Label
    // in each table info in turn. The first match wins, and null is returned when no table info
    // has that label.
    String strColunmName = getTableObject().getColumnName(iColumns);
    for (int i = 0; i < getTableInfoVector().size(); i++) {

      ObjService osTableInfo = (ObjService) getTableInfoVector().get(i);

      ObjService osNode = Utilities.getChild(osTableInfo, "MibNode", "Label",
                                             strColunmName);
      if (osNode != null) {
        return osNode;
      }
    }

    return null;
  }

  /**
   * actionPerformed
   *
   * @param event ActionEvent
   */
  public void actionPerformed(ActionEvent event) {
    // The superclass handles its own buttons first; the two checks after it then route only this
    // panel's Chart and Clear buttons.
    super.actionPerformed(event);

    Object source = event.getSource();

    if (source == m_chartBtn) {
      onChart();
    }

    if (source == m_clearBtn) {
      onClear();
    }
  }

  /**
   * onChart
   */
  public void onChart() {
    String selectedtype = getSelectedType();
    // A None selection is rejected with an information message before any OIDs are collected.
    if (selectedtype.equals(SELECTED_TYPE_NONE)) {
      Poster.info(this,
                  Utilities.getResource(Resource.RESOURCE,
                                        "PLEASE_SELECT_ROW_TO_VIEWCHART"));
      return;
    }

    // Calling getSelectedOIDs here also re-evaluates the Chart button state.
    ObjService slectedobj = getSelectedOIDs();
    ObjService dsconfig = convertSelectedObj(slectedobj);
    ObjService panelinfo = Utilities.ObjResource2ObjService(m_panelInfo);
    ObjService gconfig = panelinfo.objectAt("RPGraph", 0);
    Window window = Utilities.getWindowForComponent(this);
    DynamicChartDialog dynamicChartDialog = null;
    // The dialog needs its owner as either a JDialog or a Frame. The JDialog cast is tried first,
    // and a ClassCastException falls back to Frame.
    try {
      dynamicChartDialog = new DynamicChartDialog( (JDialog) window);
    }
    catch (ClassCastException ex) {
      dynamicChartDialog = new DynamicChartDialog( (Frame) window);
    }
    // All settings are applied before initDialog, so the dialog is built from the selection type,
    // RPGraph settings, data source, SNMP parameters and command context.
    dynamicChartDialog.setSelectedType(selectedtype);
    dynamicChartDialog.setGraphConfig(gconfig);
    dynamicChartDialog.setDatasourceConfig(dsconfig);
    dynamicChartDialog.setSnmpParams(m_snmpParams);
    dynamicChartDialog.initDialog(m_commandContext);
    dynamicChartDialog.setVisible(true);
  }

  /**
   * convertSelectedObj
   *
   * @param selectedobj ObjService
   * @return ObjService
   */
  protected ObjService convertSelectedObj(ObjService selectedobj) {
    // Builds a Dynamic data source with one OID child per selected MibNode. Each child carries the
    // node's PerfLabel as Name, its full OID as Value and its TypeString as DataType.
    ObjService datasource = new ObjService("DataSource");
    datasource.setValue("Name", "XXX");
    datasource.setValue("Type", "Dynamic");
    int count = selectedobj.objectSize("MibNode");
    for (int i = 0; i < count; i++) {
      ObjService temp = selectedobj.objectAt("MibNode", i);
      ObjService oid = new ObjService("OID");
      oid.setValue("Name", temp.getStringValue("PerfLabel"));
      oid.setValue("Value", temp.getStringValue("OID"));
      oid.setValue("DataType", temp.getStringValue("TypeString"));
      datasource.addContainedObject(oid);
    }
    return datasource;
  }

  /**
   * 保存重置前的所有counter值
   */
  private Vector<Vector> vRetainValues = null;

  /**
   * 保存新的一组数据，参照保存的重置前的所有counter值损去新值
   */
  private Vector<Vector> vNewValues = null;

  /**
   * 是否进行过清零操作
   */
  private boolean isClear = false;

  /**
   * 保存当前数据
   * @return Vector
   */
  private Vector<Vector> retainCurrentValues() {
    // Wraps a clone of the first element of each row of vNewValues, the raw values captured by the
    // last refresh, in a one-element Vector. This keeps the row shape that processOriginalData
    // reads with get(i).get(0). vNewValues must have been set by a refresh before this runs.
    Vector<Vector> vReturn = new Vector();
    for (int i = 0; i < vNewValues.size(); i++) {
      Vector v = vNewValues.get(i);
      ObjService obj = ( (ObjService) v.get(0)).clone();

      Vector<ObjService> vObj = new Vector<ObjService> ();
      vObj.add(obj);

      vReturn.add(vObj);
    }

    return vReturn;
  }

  /**
   * 保存刚刚采集到的数据（未处理前），用于下一次做处理
   * @return Vector
   */
  private Vector<Vector> retainNewValues() {
    Vector<Vector> vReturn = new Vector();

    // Takes the snapshot from m_snmpTableRowVector. refresh calls this before processOriginalData,
    // so the saved values are raw counters rather than differences.
    for (int i = 0; i < m_snmpTableRowVector.size(); i++) {
      Vector v = (Vector) m_snmpTableRowVector.get(i);
      ObjService obj = ( (ObjService) v.get(0)).clone();

      Vector<ObjService> vObj = new Vector<ObjService> ();
      vObj.add(obj);

      vReturn.add(vObj);
    }
    return vReturn;
  }

  /**
   * onClear
   */
  private void onClear() {
    // isClear is never reset in this class, so every later refresh subtracts the baseline.
    // Pressing Clear again only replaces the baseline with the latest raw values.
    isClear = true; //重置
    vRetainValues = retainCurrentValues();

    //去除counter类型的list显示
    int iRows = getTableObject().getRowCount();
    int iColumns = getTableObject().getColumnCount();
    // Only the displayed cells change here: non-empty cells in Counter or Counter64 columns become
    // 0 at once, and the subtraction waits for the next refresh.
    for (int i = 0; i < iColumns; i++) {
      ObjService osNode = getNode(i);
      String strType = osNode.getStringValue("TypeString");
      if (strType.equalsIgnoreCase("Counter") ||
          strType.equalsIgnoreCase("Counter64")) {
        for (int j = 0; j < iRows; j++) {
          if (! (getTableObject().getValueAt(j, i).toString().equalsIgnoreCase(""))) {
            getTableObject().setValueAt("0", j, i);
          }
        }
      }
    }
  }

  /**
   * 得到所有Counter字段信息
   * @return Vector
   */
  private Vector<String> getCounterColumns() {
    // Each entry packs a node's Logic name and its type as Logic:Type; for example, Logic octets
    // with type Counter64 gives octets:Counter64.
    Vector<String> vReturn = new Vector();

    for (int i = 0; i < getTableInfoVector().size(); i++) {
      ObjService osTableInfo = (ObjService) getTableInfoVector().get(i);
      for (int j = 0; j < osTableInfo.objectSize("MibNode"); j++) {
        String strType = osTableInfo.objectAt("MibNode", j).getStringValue(
            "TypeString");
        if (strType.equalsIgnoreCase("Counter") ||
            strType.equalsIgnoreCase("Counter64")) {
          vReturn.add(osTableInfo.objectAt("MibNode", j).getStringValue(
              "Logic") + ":" + strType);
        }
      }
    }
    return vReturn;
  }

  /**
   * 对所有counter类型数据做处理
   */
  private void processOriginalData() {
    Vector<String> vCounterColumns = getCounterColumns();

    // Rewrites the row objects of m_snmpTableRowVector in place. The loop stops at the first row
    // without a saved baseline, so rows beyond the snapshot keep their raw values.
    for (int i = 0; i < m_snmpTableRowVector.size(); i++) {
      Vector v = (Vector) m_snmpTableRowVector.get(i);
      ObjService obj = (ObjService) v.get(0);
      // 比较并设置新值
      if (vRetainValues == null || i >= vRetainValues.size()) {
        break;
      }
      else {
        ObjService objRetain = (ObjService) vRetainValues.get(i).get(0);
        for (int j = 0; j < vCounterColumns.size(); j++) {
          String str = vCounterColumns.elementAt(j);
          // Splits at the first colon, so the Logic part must not itself contain a colon.
          String strLogic = str.substring(0, str.indexOf(":"));
          String strType = str.substring(str.indexOf(":") + 1);
          String strNew = obj.getStringValue(strLogic);
          String strOld = objRetain.getStringValue(strLogic);

          BigInteger bNew = null;
          BigInteger bOld = null;

          // An empty new value stays empty, and a new value without a baseline is measured from 0.
          // A non-numeric value makes the BigInteger constructor throw NumberFormatException.
          if (!strNew.equalsIgnoreCase("") && ! (strOld.equalsIgnoreCase(""))) {
            bNew = new BigInteger(obj.getStringValue(strLogic));
            bOld = new BigInteger(objRetain.getStringValue(strLogic));
          }
          else if (!strNew.equalsIgnoreCase("") && strOld.equalsIgnoreCase("")) {
            bNew = new BigInteger(obj.getStringValue(strLogic));
            bOld = new BigInteger("0");
          }
          else if (strNew.equalsIgnoreCase("") && !strOld.equalsIgnoreCase("")) {
            obj.setValue(strLogic, "");
            continue;
          }
          else if (strNew.equalsIgnoreCase("") && strOld.equalsIgnoreCase("")) {
            obj.setValue(strLogic, "");
            continue;
          }

          BigInteger bSub = bNew.subtract(bOld);

          // A negative difference is treated as a counter wrap and rebuilt from the type's
          // maximum. For example, a Counter with baseline 4294967290 and new value 5 gives 5 +
          // (4294967295 - 4294967290) = 10.
          if (bSub.toString().indexOf("-") == -1) {
            obj.setValue(strLogic, bSub.toString());
          }
          else {
            if (strType.equalsIgnoreCase("Counter")) {
              BigInteger bMax = new BigInteger("4294967295");
              obj.setValue(strLogic, bNew.add(bMax.subtract(bOld)).toString());
            }
            else if (strType.equalsIgnoreCase("Counter64")) {
              BigInteger bMax = new BigInteger("18446744073709551615");
              obj.setValue(strLogic, bNew.add(bMax.subtract(bOld)).toString());
            }
          }
        }
      }
    }
  }

  public void refresh() {
    // Both branches save the rows as they are when refresh is called, before the superclass
    // refresh runs. After a Clear, those rows are also converted to baseline differences in place
    // first.
    if (isClear) {
      vNewValues = retainNewValues();
      processOriginalData();

      super.refresh();
    }
    else {
      vNewValues = retainNewValues();
      super.refresh();
    }
  }

}
