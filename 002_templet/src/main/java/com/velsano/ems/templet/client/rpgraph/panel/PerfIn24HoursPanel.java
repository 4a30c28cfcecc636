/*
 * Shows a 24-hour history of SNMP performance counters as a time-series chart, with one check box
 * per configured target that toggles that target's line. initPanel builds the check boxes and an
 * empty chart from the panel description; refresh later polls up to 96 row instances per target
 * over SNMP, turns the samples into fifteen-minute points ending at the current time, and swaps
 * the new series into the chart. Three maps share one key, the resource-resolved display name of
 * each target: m_hts holds every built series, m_htc the selection state and m_htl the
 * configuration name used to find each target's MIB node. Check-box events edit the displayed
 * collection m_tsc from those maps.
 */
package com.velsano.ems.templet.client.rpgraph.panel;

import com.velsano.ems.templet.client.panel.SnmpUnitPanel;
import com.velsano.ems.templet.client.rpgraph.util.Utility;
import com.velsano.ems.templet.client.util.SnmpUtilities;
import com.velsano.ems.templet.util.DumpUtil;
import com.velsano.ems.templet.util.Utilities;
import com.velsano.nms.platform.cnet.ObjService;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JPanel;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.DateAxis;
import org.jfree.chart.plot.XYPlot;
import org.jfree.data.time.Second;
import org.jfree.data.time.TimeSeries;
import org.jfree.data.time.TimeSeriesCollection;
import org.jfree.data.xy.XYDataset;
import org.jfree.ui.RectangleInsets;

/**
 *	<p>对SNMP采集基值的面板数据进行24小时查询</p>
 */

public class PerfIn24HoursPanel extends SnmpUnitPanel implements ItemListener{

	/**	产生的图形数据 */
	private TimeSeriesCollection m_tsc = null;
	/** 图形数据集合 */
	private Hashtable<String, TimeSeries> m_hts = null;
	/** 图形多选框组集合 */
	private Hashtable<String, Boolean> m_htc = null;
	/** 数据采集对象的逻辑名称集合 */
	private Hashtable<String, String> m_htl = null;
	/** 面板相关信息 */
	private ObjService panelInfo = null;
	/** MIB表相关信息 */
	private ObjService tableInfo = null;

	/**
	 * 创建一个图形面板
	 * 
	 */
	public PerfIn24HoursPanel(){
		// Only the border is set here; the maps, check boxes and chart are built by initPanel,
		// which has to run before refresh or any check-box event.
		setBorder(BorderFactory.createEtchedBorder());
	}
	
	/**
	 * 该函数负责在面板中的填充所有的数据源,每个数据源都对应这一条CheckBox
	 * 选择CheckBox中的条目会影响图形显示
	 * 
	 * @return 是否初始化成功
	 */
	public boolean initPanel(){

		// New maps on each call, all keyed by the display name that also becomes each check box's
		// text and each series key.
		m_hts = new Hashtable<String, TimeSeries>();
		m_htc = new Hashtable<String, Boolean>();
		m_htl = new Hashtable<String, String>();				
		
		setLayout(new BorderLayout());		
		
		panelInfo = Utilities.ObjResource2ObjService(m_panelInfo);
		/** 获得节点所在的表的相关信息 */
		tableInfo = getMibTable(panelInfo.getStringValue("TableName"));

		// The first RPGraph child supplies the chart title, horizontal label, background colour
		// and crosshair colour read in createChart.
		ObjService objGpConfig = panelInfo.objectAt("RPGraph",0);
		
		JPanel panel = new JPanel();
		GridBagLayout gridbaglayout = new GridBagLayout();
		panel.setLayout(gridbaglayout);
		GridBagConstraints gridbagconstraints = new GridBagConstraints();
		gridbagconstraints.fill = GridBagConstraints.BOTH;
		
			// getCheckBox has to run before createEmptyDataset, because it fills m_htc, which
			// createEmptyDataset reads for every target.
			JCheckBox checkboxs[] = getCheckBox(panelInfo);
			int n = checkboxs.length;
			// Check boxes go four to a row: with 10 targets nr is 2 and m is 2, so boxes 0 to 7
			// fill rows 0 and 1 and boxes 8 and 9 sit at columns 0 and 1 of row 2.
			int nr = n/4;int m = n%4;
			for(int x = 0; x < nr; x++) {
				for(int y = 0; y < 4; y++){
					buildConstraints(gridbagconstraints,y,x,1,1,1D, 1D, new Insets(1,1,1,1));					
					gridbaglayout.setConstraints(checkboxs[x*4+y], gridbagconstraints);
					panel.add(checkboxs[x*4+y]);
					checkboxs[x*4+y].addItemListener(this);
				}
			}

			for(int i = n-m; i < n; i++){
				buildConstraints(gridbagconstraints,i-nr*4,nr,1,1,1D, 1D, new Insets(1,1,1,1));
				gridbaglayout.setConstraints(checkboxs[i], gridbagconstraints);
				panel.add(checkboxs[i]);
				checkboxs[i].addItemListener(this);
			}
			
		/** 构造一个空图形 */	
		m_tsc = createEmptyDataset(getTarget(panelInfo), m_snmpParams, tableInfo);
			
		XYDataset xydataset = (XYDataset)m_tsc;
			
		JFreeChart jfreechart = createChart(xydataset, objGpConfig);
			
		// Options: no properties menu, save and print entries, no zoom menu, tooltips on.
		ChartPanel chartpanel = new ChartPanel(jfreechart, false, true, true, false, true);
		chartpanel.setPreferredSize(new Dimension(500, 400));
		chartpanel.setMouseZoomable(true, false);
			
		add(chartpanel, BorderLayout.CENTER);
		add(panel, BorderLayout.SOUTH);
			
		return true;
	}

	/** 
	 * 设置图形面板中的复选框组的属性
	 */
	private void buildConstraints(GridBagConstraints gbc, int gx, int gy, int gw, int gh, double wx, double wy, Insets insets) {
		// GridBagLayout.setConstraints stores a copy, so the one constraints object can be reused
		// for every box without later edits reaching earlier ones.
		gbc.gridx = gx;
		gbc.gridy = gy;
		gbc.gridwidth = gw;
		gbc.gridheight = gh;
		gbc.weightx = wx;
		gbc.weighty = wy;
		gbc.insets = insets;		
	}

	/**
	 * 获得要监控的数据采集对象
	 * @param panelinfo 面板相关数据
	 * @return 采集对象的Hashtable<源逻辑名称，数据集合>
	 */
	private Hashtable<String, String[]> getTarget(ObjService panelinfo){
		
		// Maps each display name to 96 instance suffixes, one per fifteen-minute sample, which is
		// 24 hours; m_htl gets display name to configuration name as a side effect.
		Hashtable<String, String[]> hashtable = new Hashtable<String, String[]>();
		try{			
			String tablename = panelinfo.getStringValue("TableName");
			String rowindex = panelinfo.getStringValue("OwnInstance");
			
			ObjService _objservice = new ObjService();
			_objservice.setCurrentHashtable((Hashtable)((Hashtable)m_commandContext.get("OPTION")).clone());
			_objservice.setValue("ConfigFile", m_panelInfo.getStringValue("ConfigFile"));
			_objservice.setValue("TableName", tablename);
			_objservice.setValue("ValueOnly", true);			
									
			ObjService objDsConfig = panelinfo.objectAt("DataSource",0);
						
			for(int i = 0; i < objDsConfig.objectSize("Target"); i++){
				
				ObjService objr = objDsConfig.objectAt("Target", i);
				String sName = objr.getStringValue("Name");
				
				m_htl.put(Utility.getResourceString(m_resourceBundle,sName), sName);
					
				// With OwnInstance "5" the suffixes are "5.1" to "5.96"; with none they are "1" to
				// "96".
				if(rowindex != null && !rowindex.equals("")){
					String s[] = new String[96];
					for(int j = 1; j <= 96; j++)
						s[j-1] = rowindex + "." + j;
					hashtable.put(Utility.getResourceString(m_resourceBundle,sName), s);					
				}
				else{
					String s[] = new String[96];
					for(int j = 1; j <= 96; j++)
						s[j-1] = j + "";
					hashtable.put(Utility.getResourceString(m_resourceBundle,sName), s);
				}
                 
			}

		}catch(Exception ex){
			// On any failure the caller gets null instead of a partial table.
			ex.printStackTrace();
			return null;
		}
		return hashtable;
	}	

	/**
	 * 获得多选框控件集合
	 * @param objService 面板信息
	 * @return 多选框控件集合
	 */
	private JCheckBox[] getCheckBox(ObjService objService){
		
		// A selection state is recorded in m_htc under the same display name used as the box
		// label.
		ObjService objDsConfig = objService.objectAt("DataSource",0);
		int i = objDsConfig.objectSize("Target");		
		JCheckBox jcb[] = new JCheckBox[i];
		
		for(int j = 0; j < i; j++){
			ObjService objr = objDsConfig.objectAt("Target", j);			
			String sName = objr.getStringValue("Name");
			String sVisible = objr.getStringValue("DefaultVisible");
			sVisible = sVisible.toLowerCase();
			JCheckBox checkbox = new JCheckBox(Utility.getResourceString(m_resourceBundle,sName));
			// DefaultVisible is compared in lower case, so "TRUE" selects the box; any value other
			// than true or false leaves it unselected.
			if(!sVisible.equals("true")&&!sVisible.equals("false")){
				checkbox.setSelected(false);
				m_htc.put(Utility.getResourceString(m_resourceBundle,sName), new Boolean(false));
			}
			else{
				checkbox.setSelected(new Boolean(sVisible));
				m_htc.put(Utility.getResourceString(m_resourceBundle,sName), new Boolean(sVisible));
			}
			jcb[j] = checkbox;
		}
		return jcb;
	}

  /**
   * 进行快速的数据采集
   * @param objService             SNMP参数
   * @param v   要采集的节点和行地址
   * @param count 采集次数
   * @return 采集到的数据，是一个ObjService的数组
   */
	private Vector<ObjService> quickSamplingTarget(ObjService objService, Vector<String[]> v, int count) {
		// Pass i reads the i-th OID of every target in one request, so the result holds at most
		// count samples in pass order and stops at the first failed, empty or incomplete pass.
		super.showWaitingDialog();
		Vector<ObjService> vAllValues = new Vector<ObjService>();
		for (int i = 0; i < count; i++) {
			ObjService objParam = new ObjService();
			objParam.setValue("ReadCommunity", objService.getStringValue("ReadCommunity"));
			objParam.setValue("WriteCommunity", objService.getStringValue("WriteCommunity"));
			objParam.setValue("SNMPVersion", objService.getStringValue("SNMPVersion"));
			objParam.setValue("Timeout", objService.getStringValue("Timeout"));
			objParam.setValue("SNMPPort", objService.getStringValue("SNMPPort"));
			objParam.setValue("IPAddress", objService.getStringValue("IPAddress"));
			objParam.setValue("Retry", objService.getStringValue("Retry"));
			// The SNMPv3 user and security settings are copied only when the version reads "3" or
			// "V3", ignoring case.
			if (objService.getStringValue("SNMPVersion").equalsIgnoreCase("3")
					|| objService.getStringValue("SNMPVersion").equalsIgnoreCase("V3")) {

				objParam.setValue("SnmpUserName", objService.getStringValue("SnmpUserName"));
				objParam.setValue("SecurityLevel", objService.getStringValue("SecurityLevel"));
				objParam.setValue("AuthProcotol", objService.getStringValue("AuthProcotol"));
				objParam.setValue("AuthPassword", objService.getStringValue("AuthPassword"));
				objParam.setValue("PrivProcotol", objService.getStringValue("PrivProcotol"));
				objParam.setValue("PrivPassword", objService.getStringValue("PrivPassword"));
			}

			// Each OID goes in as a key with an empty value; the reply's row carries the read
			// values under the same keys.
			ObjService objRowset = new ObjService("RowSet");
			for (int j = 0; j < v.size(); j++) {
				String[] s = v.get(j);
		    	objRowset.setValue(s[i], "");
			}    
			
			objParam.addContainedObject(objRowset);
			ObjService _objResultSet = SnmpUtilities.PerfOperation(objParam, "");
			// Error code -100 ends sampling at once; any code other than -100 or 0 also ends it at
			// the final else.
			if (_objResultSet.getStringValue("ErrCode").equalsIgnoreCase("-100")) {
        super.hideWaitingDialog();
				break;
      } 
			else if (_objResultSet.getStringValue("ErrCode").equalsIgnoreCase("0")) {
				if (_objResultSet.objectSize("RowSet") <= 0) {

					break;

				}
				else {
          ObjService objElement = _objResultSet.objectAt("RowSet", 0);
          boolean bValid = true;
          
          Hashtable ht = objElement.storeValue;
          Iterator itor = ht.keySet().iterator();
          String key = "";
          String value = "";
          
          while (itor.hasNext()) {
          	key = (String) itor.next();
          	value = (String) ht.get(key);
          	// One empty or "NULL" value discards the whole pass and stops, so every kept sample
          	// has a value for every requested OID.
          	if (value.equals("") || value.equalsIgnoreCase("NULL")) {
          		bValid = false;
          		break;
          	}
          }
          
          if (!bValid) {
          	break;
          }
          vAllValues.add(objElement);
        }
			}
			else {
        break;
      }
		}
		// The waiting dialog is hidden on every way out of the loop.
		super.hideWaitingDialog();
		return vAllValues;
	}

	/**
	 * 构造一个空的数据集
	 * @return 空数据集
	 */
	private TimeSeriesCollection createEmptyDataset(Hashtable<String, String[]> hashtable,
			ObjService objs, ObjService objc) {

		// Registers an empty series per target in m_hts and shows only those whose m_htc entry is
		// true; each key must already be in m_htc.
		TimeSeriesCollection timeseriescollection = new TimeSeriesCollection();
		Enumeration enumeration = hashtable.keys();

		while (enumeration.hasMoreElements()) {
			String s = (String) enumeration.nextElement();

			TimeSeries timeseries = new TimeSeries(s, classForName("org.jfree.data.time.Second"));
			
			m_hts.put(s, timeseries);
			if(m_htc.get(s).booleanValue())
				timeseriescollection.addSeries(timeseries);
		}	
		
		timeseriescollection.setDomainIsPointsInTime(true);

		return timeseriescollection;
	}

	/**
	 * 产生数据集
	 * @param hashtable 测量点逻辑名称的集合
	 * @param objs SNMP参数
	 * @param objc MIB表的查询结果
	 * @return 图形数据集
	 */
	private TimeSeriesCollection createDataset(Hashtable<String, String[]> hashtable,
			ObjService objs, ObjService objc) {

		TimeSeriesCollection timeseriescollection = new TimeSeriesCollection();
		Enumeration enumeration = hashtable.keys();
		
		// Builds, per target, the OID of its MIB node followed by each instance suffix, e.g. OID X
		// with suffix "5.3" becomes "X.5.3".
		Vector<String[]> v_oid = new Vector<String[]>();
		int size = 0;
		while (enumeration.hasMoreElements()) {
			String s = (String) enumeration.nextElement();
			String s1[] = (String[]) hashtable.get(s);
			size = s1.length;
			String sOid = getNode(m_htl.get(s),objc).getStringValue("OID");
			String _s[] = new String[size];
			for(int i = 0; i < size; i++)
				_s[i] = sOid + "." + s1[i];
			v_oid.add(_s);
		}

		// size is the suffix count of the last target, 96 as getTarget builds them.
		Vector<ObjService> v_value = quickSamplingTarget(objs,v_oid,size);
		
		enumeration = hashtable.keys();
		while (enumeration.hasMoreElements()) {
			String s = (String) enumeration.nextElement();
			
			String s1[] = (String[]) hashtable.get(s);
			
			String sOid = getNode(m_htl.get(s),objc).getStringValue("OID");
			// Sample k is plotted k times fifteen minutes before now: with 3 samples, i = 0 puts
			// sample 2 at now minus 30 minutes and i = 2 puts sample 0 at now.
			long l = System.currentTimeMillis();
			
			TimeSeries timeseries = new TimeSeries(s, classForName("org.jfree.data.time.Second"));
						
			// 每个采样点间隔15分钟
			for (int i = 0; i < v_value.size(); i++)
				try {
					// A value that is missing or not numeric only drops that point; the rest of
					// the series is still built.
					timeseries.add(new Second(new Date(l - (v_value.size()-1 - i)*15*60*1000)),
						Double.parseDouble(((ObjService)v_value.get(v_value.size()-1 - i)).getStringValue(sOid + "." + s1[v_value.size()-1 - i])));
				} catch (Exception exception1) {
					exception1.printStackTrace();				
				}
			
			// Replaces the target's entry in m_hts; refresh reads the new series from there.
			m_hts.put(s, timeseries);
			if(m_htc.get(s).booleanValue())
				timeseriescollection.addSeries(timeseries);
		}	
		
		timeseriescollection.setDomainIsPointsInTime(true);

		return timeseriescollection;
	}
	
	/**
	 * 根据配置文件产生图形
	 * @param xydataset 图形数据
	 * @param objGpConfig 面板相关数据
	 * @return 图形
	 */
	private JFreeChart createChart(XYDataset xydataset,ObjService objGpConfig) {
		// Name and HorizonLable are resource keys; Background and CrossHair each need a Color
		// child with Red, Green and Blue integers.
		String sTitle = objGpConfig.getStringValue("Name");
		String sHorLable = objGpConfig.getStringValue("HorizonLable");

		ObjService objBg = objGpConfig.objectAt("Background",0).objectAt("Color",0);
		ObjService objCh = objGpConfig.objectAt("CrossHair",0).objectAt("Color",0);

		JFreeChart jfreechart = ChartFactory.createTimeSeriesChart(
				Utility.getResourceString(m_resourceBundle,sTitle),
				Utility.getResourceString(m_resourceBundle,sHorLable), "", xydataset, true,
				true, false);

		jfreechart.setBackgroundPaint(new Color(objBg.getIntValue("Red"),
						objBg.getIntValue("Green"), objBg.getIntValue("Blue")));

		XYPlot xyplot = (XYPlot) jfreechart.getPlot();

		xyplot.setBackgroundPaint(Color.lightGray);
		xyplot.setDomainGridlinePaint(Color.white);
		xyplot.setRangeGridlinePaint(Color.white);


		xyplot.setRangeCrosshairPaint(new Color(objCh.getIntValue("Red"), objCh
				.getIntValue("Green"), objCh.getIntValue("Blue")));
		xyplot.setAxisOffset(new org.jfree.ui.Spacer(org.jfree.ui.Spacer.ABSOLUTE, 5D, 5D, 5D, 5D));
		xyplot.setDomainCrosshairVisible(true);
		xyplot.setRangeCrosshairVisible(true);

		DateAxis dateaxis = (DateAxis) xyplot.getDomainAxis();
		// "hh" is the 12-hour clock, so times an AM/PM half-day apart print the same label.
		dateaxis.setDateFormatOverride(new SimpleDateFormat("hh:mm"));
		return jfreechart;
	}


	/**
	 * 获得相关MIB表的信息
	 * @param sTableName 表名
	 * @return 相关的表信息
	 */
	private ObjService getMibTable(String sTableName) {

		// Asks SnmpUtilities for the MIB table description of the named table using a copy of the
		// command context OPTION table, so the shared options are not changed.
		ObjService objective = new ObjService();
		objective.setCurrentHashtable((Hashtable) ((Hashtable) m_commandContext.get("OPTION")).clone());
		objective.setValue("ConfigFile", m_panelInfo.getStringValue("ConfigFile"));
		objective.setValue("TableName", sTableName);

		ObjService objr = SnmpUtilities.getTableInfo(objective);

		return objr;
	}

	/**
   * 获得一个采集节点的属性信息
   * @param  sLogicName 采集节点的逻辑名称
   * @param  table      该采集节点所在的列表的相关信息
   * @return 采集节点的相关信息
   */
	private ObjService getNode(String sLogicName, ObjService table) {
		// Returns the table's MibNode whose Logic equals the given name, or null; createDataset
		// reads its OID directly, so every target name needs a matching node.
		ObjService objTo = Utilities.getChild(table, "MibNode", "Logic",sLogicName);
		if (objTo != null)
			return objTo;
		return null;
	}

	/**
	 * 根据字符串产生对应的Class
	 * @param s 类
	 * @return Class实例
	 */
	private Class classForName(String s) {
		// Prints the trace and returns null when the class cannot be loaded.
		Class tempclass = null;
		try {
			tempclass = Class.forName(s);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return tempclass;
	}

	/**
	 * 当多选框发生变化时调用的方法
	 */
	public void itemStateChanged(ItemEvent itemevent) {
		// The box label is the shared key, so unchecking removes the displayed series by that name
		// and checking re-adds the stored series from m_hts.
		JCheckBox jcb = (JCheckBox)itemevent.getItem();
    String sName = jcb.getText();
    
    m_htc.put(sName, jcb.isSelected());
    if(!jcb.isSelected()){
			TimeSeries timeseries = m_tsc.getSeries(sName);
			m_tsc.removeSeries(timeseries);
    }
    else{
			TimeSeries timeseries = m_hts.get(sName);
			m_tsc.addSeries(timeseries);
    }
	}

	  /**
	   * These return fixed results without SNMP access; data for this panel is only fetched
	   * through refresh.
	   */
	  public synchronized boolean snmpGetValue() {
	    return true;
	  }

	  public boolean snmpGetInfo() {
	    return true;
	  }

	  public void onAdd() {
	  }

	  public void onModify() {
	  }

	  public void onDelete() {
	  }

	  public void onView() {
	  }

	  public void onRefresh() {
	  }

	  public void onQuery() {
	  }

	  public boolean init() {
	    return false;
	  }
	  
		public boolean refreshPanel() {
			refresh();	    
			return true;
		}

	  public void refresh() {
			// Each step is guarded separately so a failure clearing one collection does not stop
			// the reload.
			try{m_tsc.removeAllSeries(); }catch(Exception ex){DumpUtil.debug(ex);}
			try{ m_hts.clear();}catch(Exception ex){DumpUtil.debug(ex);}

			// The returned collection is not kept; createDataset refills m_hts, and the loop below
			// adds the series the user currently has checked, so selections survive a refresh.
			createDataset(getTarget(panelInfo), m_snmpParams, tableInfo);
			Iterator itor = m_htc.keySet().iterator();
			
			String key = "";
			Boolean booleanValue;
			
			while (itor.hasNext()) {

				key = (String) itor.next();
				booleanValue = (Boolean) m_htc.get(key);
			
				if(booleanValue.booleanValue())
					m_tsc.addSeries(m_hts.get(key));
			}			
	  }
	  
	  public Dimension getPanelSize() {
	    return new Dimension();
	  }

	  public boolean isSaveable() {
	    return false;
	  }

	  public void defaultValue() {
	  }

	  public boolean save() {
	    return false;
	  }

	  public boolean checkValue() {
	    return false;
	  }
	  
	  public void destroyView() {
	    // Each collection is cleared in its own try so one failure does not skip the rest.
	    try {
	    	m_tsc.removeAllSeries();
	    } catch (Exception ex) {
	      ex.printStackTrace();
	    }
	    try {
	      m_hts.clear();
	    } catch (Exception ex) {
	      ex.printStackTrace();
	    }
	    try {
	      m_htc.clear();
	    } catch (Exception ex) {
	      ex.printStackTrace();
	    }
	    try {
	      m_htl.clear();
	    } catch (Exception ex) {
	      ex.printStackTrace();
	    }
	    // With the fields null, initPanel must run again before refresh or a check-box event.
	    m_tsc = null;
	    m_hts = null;
	    m_htc = null;
	    m_htl = null;
	  }
}
