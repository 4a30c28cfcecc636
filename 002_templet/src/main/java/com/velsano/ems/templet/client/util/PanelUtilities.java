/*
 * Helpers for SNMP table and MIB node panels: resolving locale-specific settings from the command
 * context's OPTION table, turning a row's raw MIB value into a display or sort value, mapping a
 * table row back to its row vector, and building HTML tooltips for node labels. getIntegerWidth
 * builds on getLocaleEndStringValue, which builds on getOption. setToolTip picks one of the two
 * tooltip builders. Both builders read the same show-tooltip flag from the database on every call
 * and return null when it is set to false.
 */
package com.velsano.ems.templet.client.util;

import com.velsano.ems.templet.client.adapter.ValueAdapter;
import com.velsano.ems.templet.client.panel.SnmpMibNodePanel;
import com.velsano.ems.templet.client.panel.SnmpTablePanel;
import com.velsano.ems.templet.util.CheckUtilities;
import com.velsano.ems.templet.util.DumpUtil;
import com.velsano.ems.templet.util.ExtendNumberList;
import com.velsano.ems.templet.util.NumberStingSort;
import com.velsano.ems.templet.util.Utilities;
import com.velsano.ems.viewWork.command.CommandContext;
import com.velsano.nms.platform.client.SilentDBOperator;
import com.velsano.nms.platform.cnet.ObjService;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Properties;
import java.util.Vector;

import javax.swing.table.TableModel;

/**
 * Holds no state; every method is static and works only from its arguments or a database query.
 */
public class PanelUtilities {
	/**
	 * get width value of Check width=Check---Width-Locale---Width a property
	 * value(like "40,100").
	 * 
	 * @param commandContext
	 *            CommandContext object
	 * @param osTableInfo
	 *            table encasement ObjService object or row column defining
	 *            ObjService object encasement table for table column
	 *            width,--column definition for row
	 * @param strValue
	 *            width property 
	 *            Width seperated by comma of every column (like "40,100")
	 * @param strDefault
	 *            width property default value of every column (like "40,100")
	 * @return returning int type of width value
	 */
	public static int getIntegerWidth(CommandContext commandContext,
			ObjService osTableInfo, String strValue, String strDefault) {
		// The resolved string is parsed as a single decimal int, so a NumberFormatException
		// reaches the caller unless the stored or default value is a plain integer.
		return Integer.parseInt(getLocaleEndStringValue(commandContext,
				osTableInfo, strValue, strDefault));
	}

	/**
	 * from osTableView value Locale of line return strValue ad width value
	 * return strDefault
	 * 
	 * @param commandContext
	 *            CommandContext object
	 * @param osTableInfo
	 *            table encasement ObjService object or row column defining
	 *            ObjService object encasement table for table column
	 *            width,--column definition for row
	 * @param strValue
	 *            width property
	 *            width seperated by comma of every column (like "40,100")
	 * @param strDefault
	 *            width property default value of every column (like "40,100")
	 * @return the locale specific value, the plain value or strDefault
	 */
	public static String getLocaleEndStringValue(CommandContext commandContext,
			ObjService osTableInfo, String strValue, String strDefault) {
		// The locale suffix comes from the OPTION settings first, and the JVM default locale is
		// used only when that setting is empty.
		ObjService osOption = getOption(commandContext);
		String strLocale = osOption.getStringValue("Locale");
		if (strLocale.equals("")) {
			strLocale = Locale.getDefault().toString();
		}

		// Lookup goes from most to least specific: with strValue "Width" and locale "en_US" it
		// tries key "Width.en_US", then "Width", then returns strDefault, and an empty string at
		// any step counts as not found.
		String strWidth = osTableInfo.getStringValue(strValue + "." + strLocale);
		if (strWidth.equalsIgnoreCase("")) {
			strWidth = osTableInfo.getStringValue(strValue);
		}
		if (strWidth.equalsIgnoreCase("")) {
			strWidth = strDefault;
		}

		return strWidth;
	}

	/**
	 * return OPTION of ObjService object from CommandContext object
	 * 
	 * @param commandContext
	 *            CommandContext object
	 * @return return OPTION object from ObjService object
	 */
	public static ObjService getOption(CommandContext commandContext) {
		// Each call creates a new ObjService around the context's OPTION hashtable; nothing is
		// cached between calls.
		Hashtable htOption = (Hashtable) commandContext.get("OPTION");
		ObjService osOption = new ObjService();
		osOption.setCurrentHashtable(htOption);
		return osOption;
	}

	/**
	 * get the adapter value
	 * 
	 * @param stpPanel
	 *            SnmpTablePanel object
	 * @param osNode
	 *            MIB node information ObjService object
	 * @param osRowSet
	 *            ObjService object
	 * @param vRow
	 *            Vector object
	 * @return return value by adapter
	 */
	public static Object getNodeAdapterValue(SnmpTablePanel stpPanel,
			ObjService osNode, ObjService osRowSet, Vector vRow) {
		Object oResult = null;

		// The node's Logic attribute names the key under which osRowSet holds this cell's raw
		// value, and OrderType later decides the Java type of the result.
		String strLogic = osNode.getStringValue("Logic");
		String strValue = osRowSet.getStringValue(strLogic);
		String strSortType = osNode.getStringValue("OrderType");

		String strAdapterValue = "";
		// The adapter class name comes from the node's ValueAdapter attribute, or else from the
		// Class of its first ValueAdapter child; any failure reading that child leaves the name
		// empty.
		String strAdapterClass = osNode.getStringValue("ValueAdapter");
		if (strAdapterClass.equals("")) {
			try {
				strAdapterClass = osNode.objectAt("ValueAdapter", 0)
						.getStringValue("Class");
			} catch (Exception e) {
				strAdapterClass = "";
			}
		}
		ValueAdapter valueAdapter = null;
		// A named adapter takes precedence. The EnumValue child is used only when no class is
		// named, at least one EnumValue child exists and the EnumValue attribute is not "false";
		// in every other case ValueAdapter.getValueAdapter is called with the node exactly as in
		// the first branch.
		if (!strAdapterClass.equalsIgnoreCase("")) {
			valueAdapter = ValueAdapter.getValueAdapter(osNode);
			// The adapter receives the panel, its context, the node, the panel's full row vector,
			// an empty vector and the current row, and is switched to table-cell mode before it
			// converts the raw value.
			valueAdapter.init(stpPanel, stpPanel.getCommandContext(), osNode,
					stpPanel.getTableRowVector(), new Vector(), vRow);
			valueAdapter.setForTableCell();
			strAdapterValue = valueAdapter.setValue(strValue);
		} else if ((osNode.objectSize("EnumValue") > 0)
				&& !osNode.getStringValue("EnumValue").equalsIgnoreCase("false")) {
			// Enum mapping looks the raw value up as a key in the first EnumValue child, so a raw
			// "1" becomes whatever text that child stores under "1".
			strAdapterValue = osNode.objectAt("EnumValue", 0).getStringValue(
					strValue);
		} else {
			valueAdapter = ValueAdapter.getValueAdapter(osNode);
			valueAdapter.init(stpPanel, stpPanel.getCommandContext(), osNode,
					stpPanel.getTableRowVector(), new Vector(), vRow);
			valueAdapter.setForTableCell();
			strAdapterValue = valueAdapter.setValue(strValue);
		}

		// OrderType picks the result type: "Integer" gives a Long, "Float" gives a Double, and
		// anything else, including an empty OrderType, keeps the string.
		try {
			if (strSortType.equalsIgnoreCase("String")) {
				oResult = strAdapterValue;
			} else if (strSortType.equalsIgnoreCase("Integer")) {
				Long longValue = Long.valueOf(strAdapterValue);
				oResult = longValue;
			} else if (strSortType.equalsIgnoreCase("Float")) {
				Double doubleValue = Double.valueOf(strAdapterValue);
				oResult = doubleValue;
			} else {
				oResult = strAdapterValue;
			}
		} catch (Exception e) {
			// A value that does not parse, such as "abc" under OrderType "Integer", is logged and
			// replaced by an empty string instead of being thrown.
			DumpUtil.debug(e);
			oResult = "";
		}

		return oResult;
	}

	/**
	 * get row information Vector object for table
	 * 
	 * @param stpPanel
	 *            SnmpTablePanel object
	 * @param row
	 *            row number
	 * @return Vector object,this row information
	 */
	public static Vector getTableRow(SnmpTablePanel stpPanel, int row) {
		// The last model column is read as the row's instance key, and row is used directly as a
		// model index, so it must be a model row and not a view row of a sorted or filtered table.
		TableModel model = stpPanel.getTableObject().getModel();

		String instance = model.getValueAt(row, model.getColumnCount() - 1)
				.toString();

		Vector r = stpPanel.getTableRow(instance);
		return r;
	}

	/**
	 * set the prompt for field
	 * 
	 * @param smnpPanel
	 *            SnmpMibNodePanel object
	 */
	public static void setToolTip(SnmpMibNodePanel smnpPanel) {
		Properties ps = System.getProperties();
		String start_path = (ps.getProperty("user.dir")).toUpperCase();
		// Whether the upper-cased working directory contains a fixed install-path marker decides
		// between the shorter getNormalToolTipString and the debug tooltip. The marker uses
		// backslashes, so it can only match Windows-style paths.
		if (start_path.contains("RAISECOM\\NVIEW\\NNM"))
			smnpPanel.getLabelObject().setToolTipText(
					getNormalToolTipString(smnpPanel.getMibNode()));
		else
			smnpPanel.getLabelObject().setToolTipText(
					getDebugToolTipString(smnpPanel.getMibNode()));
	}

	/**
	 * Get the prompt string of the development debugging information
	 * 
	 * @param mibNode
	 *            MIB node
	 * @return Prompt string
	 */
	public static String getDebugToolTipString(ObjService mibNode) {

		// The tooltip is shown by default. Only a stored VALUE of "false", in any letter case,
		// suppresses it; a failed query or a missing row just prints the stack trace and leaves it
		// on.
		boolean isShowTooltip = true;
		try {

			// This database query runs every time a tooltip is built.
			String sql = "SELECT VALUE FROM RC_PROPERTIES WHERE PROPNAME='NETEMPLET_SHOW_TOOLTIP'";
			ObjService result = SilentDBOperator.query(sql);
			ObjService obj = result.objectAt(0, 0);
			String isShow = obj.objectAt("RowObj", 0).getStringValue("VALUE");
			if (isShow.equalsIgnoreCase("false"))
				isShowTooltip = false;
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		if (!isShowTooltip)
			return null;

		// The tooltip is HTML, so Swing renders each field on its own line at each <br>.
		String toolTipString = "";
		String head = "<html><body>";
		String tail = "</body></html>";
		toolTipString += head;

		// Empty attributes still produce their line, for example "Logic : " with nothing after it;
		// only Unit and Description lines are skipped when empty.
		String label = mibNode.getStringValue("Label");
		String Logic = mibNode.getStringValue("Logic");
		String physics = mibNode.getStringValue("Physics");
		String max = mibNode.getStringValue("Max");
		String min = mibNode.getStringValue("Min");
		String OID = mibNode.getStringValue("OID");
		// 增加显示幻影节点的实例索引值
		OID += "." + mibNode.getStringValue("Instance");
		String defaultVal = mibNode.getStringValue("Default");
		String syntaxName = mibNode.getStringValue("SyntaxName");
		String typeString = mibNode.getStringValue("TypeString");

		String Description = mibNode.getStringValue("Desc");
		// Captions for label, unit, description, value list and range come from the Resource
		// bundle, while OID, Logic, Physics and the other technical captions are fixed English
		// text.
		String labelString = Utilities.getResource(Resource.RESOURCE, "Label")
				+ " : " + label + "<br>";
		String strUnit = mibNode.getStringValue("Unit");
		String unitString = Utilities.getResource(Resource.RESOURCE, "Unit")
				+ " : " + strUnit + "<br>";
		String OIDString = "OID : " + OID + "<br>";
		String LogicString = "Logic : " + Logic + "<br>";
		String physicalString = "Physics : " + physics + "<br>";
		String defaultValString = "defaultValue : " + defaultVal + "<br>";
		String syntaxNameString = "SyntaxName : " + syntaxName + "<br>";
		String typeStringString = "typeString : " + typeString + "<br>";
		String DescriptionString = Utilities.getResource(Resource.RESOURCE,
				"Description")
				+ " : " + Description + "<br>";

		toolTipString += labelString;
		toolTipString += LogicString;
		toolTipString += physicalString;
		toolTipString += defaultValString;
		toolTipString += syntaxNameString;
		toolTipString += typeStringString;
		if (!strUnit.equalsIgnoreCase(""))
			toolTipString += unitString;
		// Only numeric enum keys are listed, so a non-numeric entry in the EnumValue child is left
		// out; keys pass through NumberStingSort and print in the order its getObjects returns.
		if (mibNode.objectSize("EnumValue") != 0) {
			String valuelist = Utilities.getResource(Resource.RESOURCE,
					"valuelist")
					+ " :<br>";

			ObjService enumObject = mibNode.objectAt("EnumValue", 0);
			NumberStingSort list = new NumberStingSort();
			Enumeration e = enumObject.getCurrentHashtable().keys();
			while (e.hasMoreElements()) {
				String enumKey = (String) e.nextElement();
				if (CheckUtilities.isNumberString(enumKey))
					list.add(enumKey);
			}
			Vector enmuValues = list.getObjects();
			for (int i = 0; i < enmuValues.size(); i++) {
				String enumKey = (String) enmuValues.get(i);
				String enumValue = enumObject.getStringValue(enumKey);
				valuelist = valuelist + "\t" + enumKey + " : " + enumValue
						+ "<br>";
			}
			toolTipString += valuelist;
		}
		// Range lines depend on TypeString: STRING shows Max and Min as lengths, the four counter
		// and integer types show them as values, and any other type gets no range lines.
		if (mibNode.getStringValue("TypeString").equalsIgnoreCase("STRING")) {
			String maxString = Utilities.getResource(Resource.RESOURCE, "max")
					+ Utilities.getResource(Resource.RESOURCE, "length") + " : "
					+ max + "<br>";
			String minString = Utilities.getResource(Resource.RESOURCE, "min")
					+ Utilities.getResource(Resource.RESOURCE, "length") + " : "
					+ min + "<br>";
			toolTipString = toolTipString + maxString + minString;
		} else if (mibNode.getStringValue("TypeString").equalsIgnoreCase(
				"COUNTER64")
				|| mibNode.getStringValue("TypeString").equalsIgnoreCase(
						"UINTEGER32")
				|| mibNode.getStringValue("TypeString").equalsIgnoreCase(
						"INTEGER")
				|| mibNode.getStringValue("TypeString").equalsIgnoreCase(
						"COUNTER")) {
			String maxString = Utilities.getResource(Resource.RESOURCE, "max")
					+ Utilities.getResource(Resource.RESOURCE, "value") + " : "
					+ max + "<br>";
			String minString = Utilities.getResource(Resource.RESOURCE, "min")
					+ Utilities.getResource(Resource.RESOURCE, "value") + " : "
					+ min + "<br>";
			toolTipString = toolTipString + maxString + minString;
		}
		toolTipString += OIDString;
		if (!Description.equals("")) {
			toolTipString += DescriptionString;
		}
		toolTipString += tail;
		return toolTipString;
	}

	/**
	 * get standard network management client prompt message string.
	 * 
	 * @param osMibNodeInfo
	 *            MIB node information ObjService object
	 * @return prompt message string
	 */
	public static String getNormalToolTipString(ObjService osMibNodeInfo) {
		// This is the same show-tooltip check as in the debug builder: a stored "false" returns
		// null, and any query failure leaves the tooltip on.
		boolean isShowTooltip = true;
		try {
			String sql = "SELECT VALUE FROM RC_PROPERTIES WHERE PROPNAME='NETEMPLET_SHOW_TOOLTIP'";
			ObjService result = SilentDBOperator.query(sql);
			ObjService obj = result.objectAt(0, 0);
			String isShow = obj.objectAt("RowObj", 0).getStringValue("VALUE");
			if (isShow.equalsIgnoreCase("false"))
				isShowTooltip = false;
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		if (!isShowTooltip)
			return null;

		// ShowRange is read here but is consulted only when the node has no EnumValue child.
		String strRange = osMibNodeInfo.getStringValue("ShowRange");
		String toolTipString = "";
		String head = "<html><body>";
		String tail = "</body></html>";
		toolTipString += head;

		String label = osMibNodeInfo.getStringValue("Label");
		String max = osMibNodeInfo.getStringValue("Max");
		String Min = osMibNodeInfo.getStringValue("Min");
		String OID = osMibNodeInfo.getStringValue("OID");
		// 增加显示幻影节点的实例索引值
		OID += "." + osMibNodeInfo.getStringValue("Instance");
		String Description = osMibNodeInfo.getStringValue("Desc");
		String labelString = Utilities.getResource(Resource.RESOURCE, "Label")
				+ " : " + label + "<br>";
		String strUnit = osMibNodeInfo.getStringValue("Unit");
		String unitString = Utilities.getResource(Resource.RESOURCE, "Unit")
				+ " : " + strUnit + "<br>";
		String DescriptionString = Utilities.getResource(Resource.RESOURCE,
				"Description")
				+ " : " + Description + "<br>";
		String OIDString = "OID : " + OID + "<br>";

		// This tooltip carries only label, unit, value list or range, OID and description, without
		// the Logic, Physics, default, syntax and type lines of the debug tooltip.
		toolTipString += labelString;
		if (!strUnit.equalsIgnoreCase(""))
			toolTipString += unitString;

		if (osMibNodeInfo.objectSize("EnumValue") != 0) {
			String valuelist = Utilities.getResource(Resource.RESOURCE,
					"valuelist")
					+ " :<br>";

			ObjService enumObject = osMibNodeInfo.objectAt("EnumValue", 0);
			NumberStingSort list = new NumberStingSort();
			// Unlike the debug builder, this lists every key of the EnumValue child, numeric or
			// not.
			Enumeration e = enumObject.getCurrentHashtable().keys();
			while (e.hasMoreElements()) {
				String enumKey = (String) e.nextElement();
				list.add(enumKey);
			}
			Vector enmuValues = list.getObjects();
			// EnableList wins over DisableList. A non-empty EnableList shows only its entries and
			// DisableList is ignored; otherwise a non-empty DisableList hides its entries; with
			// both empty, all entries are shown.
			String strEnableValue = osMibNodeInfo.getStringValue("EnableList");
			String strDisableValue = osMibNodeInfo
					.getStringValue("DisableList");
			if (strEnableValue.equals("") && strDisableValue.equals("")) {
				for (int i = 0; i < enmuValues.size(); i++) {
					String enumKey = (String) enmuValues.get(i);
					String enumValue = enumObject.getStringValue(enumKey);
					valuelist = valuelist + "\t" + enumKey + " : " + enumValue
							+ "<br>";
				}
			} else if (!strEnableValue.equals("")) {
				ObjService enableKeys = new ObjService();
				// ExtendNumberList expands the list string into individual keys, and each key is
				// marked "yes" in a scratch ObjService so the loop below can test membership by
				// key.
				String[] strEnableValueList = ExtendNumberList
						.getNumberStringList(strEnableValue);
				for (int i = 0; i < strEnableValueList.length; i++)
					enableKeys.setValue(strEnableValueList[i], "yes");

				// Output order follows enmuValues, not EnableList, and an enabled key that is
				// absent from EnumValue is never printed.
				for (int i = 0; i < enmuValues.size(); i++) {
					String enumKey = (String) enmuValues.get(i);
					String enumValue = enumObject.getStringValue(enumKey);
					String strIsEnable = enableKeys.getStringValue(enumKey);
					if (strIsEnable.equalsIgnoreCase("yes"))
						valuelist = valuelist + "\t" + enumKey + " : "
								+ enumValue + "<br>";
				}
			} else if (!strDisableValue.equalsIgnoreCase("")) {
				ObjService disableValue = new ObjService();
				String[] strDisableValueList = ExtendNumberList
						.getNumberStringList(strDisableValue);
				for (int i = 0; i < strDisableValueList.length; i++)
					disableValue.setValue(strDisableValueList[i], "yes");

				for (int i = 0; i < enmuValues.size(); i++) {
					String enumKey = (String) enmuValues.get(i);
					String enumValue = enumObject.getStringValue(enumKey);
					String strIsEnable = disableValue.getStringValue(enumKey);
					// Here the test is inverted: keys marked "yes" in the disable set are skipped
					// and all others are listed.
					if (!strIsEnable.equalsIgnoreCase("yes"))
						valuelist = valuelist + "\t" + enumKey + " : "
								+ enumValue + "<br>";
				}
			}
			toolTipString += valuelist;
		}
		// 通过 ShowRange 控制是否显示最大、最小值的范围提示信息。
		else if (strRange.equalsIgnoreCase("true")) {
			// Range lines are added only when ShowRange is "true" and there is no value list, with
			// the same STRING versus counter/integer split as the debug tooltip.
			if (osMibNodeInfo.getStringValue("TypeString").equalsIgnoreCase(
					"STRING")) {
				String maxString = Utilities.getResource(Resource.RESOURCE,
						"max")
						+ Utilities.getResource(Resource.RESOURCE, "length")
						+ " : " + max + "<br>";
				String minString = Utilities.getResource(Resource.RESOURCE,
						"min")
						+ Utilities.getResource(Resource.RESOURCE, "length")
						+ " : " + Min + "<br>";
				toolTipString = toolTipString + maxString + minString;
			} else if (osMibNodeInfo.getStringValue("TypeString")
					.equalsIgnoreCase("COUNTER64")
					|| osMibNodeInfo.getStringValue("TypeString")
							.equalsIgnoreCase("UINTEGER32")
					|| osMibNodeInfo.getStringValue("TypeString")
							.equalsIgnoreCase("INTEGER")
					|| osMibNodeInfo.getStringValue("TypeString")
							.equalsIgnoreCase("COUNTER")) {
				String maxString = Utilities.getResource(Resource.RESOURCE,
						"max")
						+ Utilities.getResource(Resource.RESOURCE, "value")
						+ " : " + max + "<br>";
				String minString = Utilities.getResource(Resource.RESOURCE,
						"min")
						+ Utilities.getResource(Resource.RESOURCE, "value")
						+ " : " + Min + "<br>";
				toolTipString = toolTipString + maxString + minString;
			}
		}
		// The OID always appears, the description only when non-empty, and the closing tags finish
		// the HTML.
		toolTipString += OIDString;
		if (!Description.equals("")) {
			toolTipString += DescriptionString;
		}
		toolTipString += tail;
		return toolTipString;
	}

}
