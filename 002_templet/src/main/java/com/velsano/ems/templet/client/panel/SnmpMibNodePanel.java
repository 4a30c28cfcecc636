/*
 * Renders one MIB node of an SNMP configuration form as a Swing row: a label, a value component,
 * and an optional unit label and custom button. Values pass through a ValueAdapter in both
 * directions, and the panel keeps the last committed value so it can tell whether the user changed
 * anything. It validates input, marks the result with a coloured border and a bubble, and notifies
 * listeners. The static getSnmpMibNodePanel picks a concrete subclass from the node description;
 * initSnmpMibNodePanel must run next, because it creates the adapter that setRowSet, setValue and
 * getValue depend on. destroyPanel releases everything once.
 */
package com.velsano.ems.templet.client.panel;

import com.velsano.ems.templet.client.adapter.ValueAdapter;
import com.velsano.ems.templet.client.collecter.TableIndexCollecter;
import com.velsano.ems.templet.client.enabler.Enabler;
import com.velsano.ems.templet.client.event.NodeValueChangeEvent;
import com.velsano.ems.templet.client.event.NodeValueChangeListener;
import com.velsano.ems.templet.client.operator.ButtonOperator;
import com.velsano.ems.templet.client.util.Bubble;
import com.velsano.ems.templet.client.util.PanelUtilities;
import com.velsano.ems.templet.client.util.Resource;
import com.velsano.ems.templet.util.DumpUtil;
import com.velsano.ems.templet.util.TempletContext;
import com.velsano.ems.templet.util.Utilities;
import com.velsano.ems.viewWork.command.CommandContext;
import com.velsano.nms.platform.cnet.ObjService;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.FontMetrics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.util.EventListener;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.Border;
import javax.swing.event.EventListenerList;

/**
 * Subclasses supply the five abstract hooks (setReadonly, setEnumValue, setComponentValue,
 * getComponentValue, addListener); this class decides when each one is called.
 */
public abstract class SnmpMibNodePanel extends JPanel
{
    /**
     * Taken from TempletContext when the instance is created; destroyPanel sets it to null.
     */
    protected Long m_lSnmpMibNodePanelID = TempletContext.getGrobalSerialNumber();
    /**
     * Stays -1 until setSnmpUnitPanelID assigns the owning unit panel's id.
     */
    protected Long m_lSnmpUnitPanelID = new Long(-1);
    /**
     * Created in initSnmpMibNodePanel from the node description, so anything that uses it before
     * init fails; setValue and getValue catch that failure, while setRowSet does not.
     */
    protected ValueAdapter m_valueAdapter = null;
    /**
     * Node description that attributes such as Logic, Label, Access, Unit and ReadOnly are read
     * from; getSnmpMibNodePanel-style checks treat a missing description as "no node".
     */
    protected ObjService m_snmpMibNodeInfo = null;
    protected ObjService m_mibTableInfo = null;
    /**
     * Baseline value: the adapter-converted text stored by setValue, or the component text stored
     * by saveToPanel; isChanged compares the live component text against it.
     */
    protected String m_snmpMibNodeValue = null;

    protected JLabel m_itemLabel = new JLabel();
    protected JLabel m_itemUnitLabel = new JLabel();
    /**
     * Built by the subclass; it must be non-null by the time initSnmpMibNodePanel calls setName on
     * it, and setEnumValue runs just before that point.
     */
    protected JComponent m_itemValueComponent = null;
    /**
     * Read by isChanged; this class never assigns it, so it stays false unless a subclass sets it.
     */
    protected boolean m_isReadonly = false;

    protected Vector m_mibNodePanelVector = null;
    protected Vector m_rowSetVector = null;
    /**
     * getCurrentInstance expects element 0 to be a Vector whose element 0 is an ObjService holding
     * an "Instance" attribute.
     */
    protected Vector m_currentRow = null;
    protected ResourceBundle m_resourceBundle = null;
    protected CommandContext m_commandContext = null;
    protected Object m_parentComponent = null;
    protected JButton m_btnCustom = null;
    protected ButtonOperator btnOperator;
    protected String m_unit = null;
    /**
     * Holds NodeValueChangeListener registrations; fireNodeValueChangeEvent locks on this object
     * while it walks the list.
     */
    protected EventListenerList m_listeners =new EventListenerList();
    /**
     * Captured after the components are built so clearValidStatus and an unchanged check result
     * can restore the original look.
     */
    protected Border m_defaultBorder = null;
    /**
     * Never assigned in this class, so getLastInstance returns "" unless a subclass sets it.
     */
    protected String m_strLastInstance = null;
    protected Bubble m_bbBubble = null;

    public SnmpMibNodePanel()
    {
    }

    /**
     * Guards destroyPanel so that a second call does nothing instead of working on fields that are
     * already null.
     */
    private boolean isCleared = false;

    /**
     * Drops every reference the panel holds and removes its children; afterwards the getters
     * return null and most other methods would fail on the cleared fields.
     */
    public void destroyPanel()
    {
        if(isCleared==true)
        {
            return;
        }
        m_lSnmpMibNodePanelID = null;
        m_lSnmpUnitPanelID = null;
        m_valueAdapter.clear();
        m_valueAdapter = null;
        m_snmpMibNodeInfo = null;
        m_mibTableInfo = null;
        m_snmpMibNodeValue = null;
        m_itemLabel = null;
        m_itemUnitLabel = null;
        m_itemValueComponent = null;
        m_mibNodePanelVector = null;
        m_rowSetVector = null;
        m_currentRow = null;
        m_resourceBundle = null;
        m_commandContext = null;
        m_parentComponent = null;
        m_btnCustom = null;
        m_listeners = null;
        m_defaultBorder = null;
        m_strLastInstance = null;

        // The bubble is a separate window, so it is cleared before its reference is dropped rather
        // than just forgotten.
        if (m_bbBubble != null)
        {
            m_bbBubble.clear();
        }
        m_bbBubble = null;
        removeAll();
        isCleared = true;
        DumpUtil.debug("Successfually to destory SnmpMibNodePanel["+getClass().toString()+"].");
    }

    /**
     *获得节点值信息
     *@return String 节点值信息
     */
    public String getMibNodeValue()
    {
        return m_snmpMibNodeValue;
    }

    /**
     * 返回执行命令所需的上下文
     * 
     * @return CommandContext 命令执行所需的上下文
     */
    public CommandContext getCommandContext()
    {
        return m_commandContext;
    }

    /**
     * 返回自定义按钮
     * 
     * @return JButton 自定义按钮
     */
    public JButton getCustomButton()
    {
    	return this.m_btnCustom;
    }
    
    /**
     * Returns "" instead of null so callers can concatenate or compare without a null check.
     */
    public String getLastInstance()
    {
    	if(m_strLastInstance == null)
    	{
    		return "";
    	}
    	return m_strLastInstance;
    }

    /**
     *获得当前所在Vector(向量)的索引.
     *@return String 当前所在Vector(向量)的索引
     */
    public String getCurrentInstance()
    {
        // A null or empty current row yields "" rather than an exception; otherwise the Instance
        // attribute of the first cell of the first row is returned.
        if (null == m_currentRow)
        {
            return "";
        }
        if (m_currentRow.size() == 0)
        {
            return "";
        }

        // Row layout: m_currentRow holds row Vectors; the first cell of the first row carries the
        // instance suffix shared by the row.
        Vector row = (Vector)m_currentRow.get(0);
        ObjService cell = (ObjService)row.get(0);
        return cell.getStringValue("Instance");
    }

    /**
     *获得节点板容器的Vector(向量)
     *@return Vector 节点板容器Vector向量
     */
    public Vector getMibNodePanelVector()
    {
        return m_mibNodePanelVector;
    }

    /**
     *  获得父组件
     *  @return Object 父组件
     */
    public Object getParentComponent()
    {
        return m_parentComponent;
    }

    /**
     * 返回节点信息
     * 
     * @return ObjService 节点信息
     */
    public ObjService getMibNode()
    {
        return m_snmpMibNodeInfo;
    }

    /**
     * 获取项件值组件
     * 
     * @return 项件值组件
     */
    public JComponent getItemValueComponent()
    {
        return m_itemValueComponent;
    }

    /**
     * 设置表信息
     * 
     * @param mibTableInfo 表信息
     */
    public void setTableInfo(ObjService mibTableInfo)
    {
        m_mibTableInfo = mibTableInfo;
    }

    /**
     *  设置父组件
     *  @param component 父组件
     */
    public void setParentComponent(Object component)
    {
        m_parentComponent = component;
    }
    
    /**
     * 设置表行集,和当前行
     * 
     * @param rowSet=存放多行 currentRow＝当前所在行。
     * 
     */
    public void setRowSet(Vector rowSet, Vector currentRow)
    {
        m_rowSetVector = rowSet;  
        m_currentRow = currentRow;
        // The adapter is initialised again because it may have been set up in initSnmpMibNodePanel
        // with a null row set; this needs init to have created m_valueAdapter, or a
        // NullPointerException escapes here.
        m_valueAdapter.init(this , m_commandContext, m_snmpMibNodeInfo, m_rowSetVector, m_mibNodePanelVector,
            m_currentRow) ;
      
        m_valueAdapter.setCurrentRow(m_currentRow);
    }

    /**
     *  获得行集.
     *  @return Vector 当前行集合
     */
    public Vector getRowSet()
    {
        return m_rowSetVector;
    }

    /**
     *  获得当前行值.
     *  @return Vector 当前行
     */
    public Vector getCurrentRow()
    {
        return m_currentRow;
    }

    /**
     * 设置项件值是否可编辑
     * 
     * @param enabled true:可编辑 false:不可编辑
     */
    public void setValueEnable(boolean enabled)
    {
        m_itemValueComponent.setEnabled(enabled);
    }

    /**
     * 获取项件值是否可编辑
     * 
     * @return boolean true:可编辑 false:不可编辑
     */
    public boolean getValueEnable()
    {
        return m_itemValueComponent.isEnabled();
    }

    /**
     *设置节点值信息
     *@param itemValue Mib节点值信息
     *@return boolean true:设置成功 false:设置失败
     */
    public boolean setValue(ObjService itemValue)
    {
        try
        {
            // The node's Logic name is the key into the row object, so a node whose Logic is
            // "ifIndex" reads itemValue's "ifIndex" attribute and passes that text on to
            // setValue(String).
            String logic = m_snmpMibNodeInfo.getStringValue("Logic");
            String value = itemValue.getStringValue(logic);
            return setValue(value);
        }
        catch (Exception e)
        {
            DumpUtil.debug(e);
            return false;
        }
    }

    /**
     *设置节点板值
     *@param  itemValue 节点板信息,格式为<Start>"<Value><IP_ADDRESS>值</IP_ADDRESS></Value>"<End>
     *@return boolean IsSuccess 设置成功 FALSE 设置失败
     */
    public boolean setValue(String itemValue)
    {
        // Converts the raw value, shows it, records it as the baseline, reapplies the enable rule,
        // and resets the validation marks; any exception is logged and reported as false.
        try
        {
        	DumpUtil.debug("[" + this.getLogicName() + "] value is [" + itemValue + "].");
            // The adapter's display form is what gets stored, so isChanged later compares
            // component text with text of the same form.
            String adapterValue = m_valueAdapter.setValue(itemValue);
            setComponentValue(adapterValue);
            m_snmpMibNodeValue = adapterValue;

            // 节点板是否可用关系处理
            Enabler enabler = Enabler.getEnabler(m_commandContext, m_snmpMibNodeInfo, this);
            // With no Enabler the read-only state is left untouched; with one, read-only is set or
            // cleared to match isEnable on every value load.
            if (null != enabler)
            {
                if (!enabler.isEnable(m_snmpMibNodeInfo))
                {
                    this.setReadonly(true);
                }
                else
                {
                    this.setReadonly(false);
                }
            }
            
            setFocusListener();
            // A freshly loaded value is the new baseline, so any earlier valid or error marking no
            // longer applies.
            clearValidStatus();
            return true;
        }
        catch (Exception e)
        {
            DumpUtil.debug(e);
            return false;
        }
    }

    /**
     *  初始化Snmp Mib节点板
     *@param commandContext 命令执行所需的Context
     *@param snmpMibNodeInfo  Snmp Mib节点信息
     *@param mibNodePanelVector 节点板Vector集合
     *@return boolean INITIALIZER SUCCESS TRUE FAILURE FALSE
     */
    public boolean initSnmpMibNodePanel(CommandContext commandContext, ObjService snmpMibNodeInfo,
            Vector mibNodePanelVector)
    {
        // Logic is read from the argument before anything else; an empty Logic returns true early
        // with no adapter, components or layout, leaving only the command context and resource
        // bundle set.
        String logicName = snmpMibNodeInfo.getStringValue("Logic");
        m_commandContext = commandContext;
        m_resourceBundle = m_commandContext.getCurrentResourceBundle();

        if (logicName.equals(""))
        {
            DumpUtil.debug("Function : SnmpMibNodePanel.initMibNodePanel(), cannot find MibNode Logic name.");
            return true;
        }

        m_mibNodePanelVector = mibNodePanelVector;
        try
        {
            m_snmpMibNodeInfo = (ObjService)snmpMibNodeInfo.clone();
            m_unit = m_snmpMibNodeInfo.getStringValue("Unit");
            String strLabel = m_snmpMibNodeInfo.getStringValue("Label");
            String logic = m_snmpMibNodeInfo.getStringValue("Logic");
            String access = m_snmpMibNodeInfo.getStringValue("Access");
            String editable = m_snmpMibNodeInfo.getStringValue("Editable");
            // The adapter is chosen from the node description and initialised with whatever row
            // set is known now, which may still be null until setRowSet supplies it.
            m_valueAdapter = ValueAdapter.getValueAdapter(m_snmpMibNodeInfo);
            m_valueAdapter.init(this , m_commandContext, m_snmpMibNodeInfo, m_rowSetVector, m_mibNodePanelVector,
            m_currentRow) ;

            // 如果m_mibTableInfo为null，则从snmpMibNodeInfo中获得
            if (m_mibTableInfo == null)
            {
                // When setTableInfo was not called first, layout settings come from the node's
                // first "Table" child instead.
                m_mibTableInfo = m_snmpMibNodeInfo.objectAt("Table", 0);
            }
            String strBorder = m_mibTableInfo.getStringValue("Border");
            // Alignment lookup order: the locale-specific Align value, then the plain Align
            // attribute, then "Center". Example: both empty gives "Center"; a value such as "Top"
            // matches none of the branches below and leaves the label's default alignment.
            String strAlign = PanelUtilities.getLocaleEndStringValue(this.m_commandContext, 
                m_mibTableInfo, "Align", "");
            if (strAlign.equals("") == true)
            {
                strAlign = m_mibTableInfo.getStringValue("Align");  
            }
            
            if (strAlign.equals(""))
            {
                strAlign = "Center";
            }
            // These gaps feed the FlowLayout and are subtracted again in setSnmpMibNodePanelSize
            // when the unit label or button takes room from the value component.
            int xInterval = m_mibTableInfo.getIntValue("XInterval");
            int yInterval = m_mibTableInfo.getIntValue("YInterval");

            this.setLayout(new FlowLayout(FlowLayout.LEFT, xInterval, yInterval));
            
            // Any Border value other than "false", ignoring case, including an empty one, draws
            // the grey frame around the label.
            if (!strBorder.equalsIgnoreCase("false"))
            {
                m_itemLabel.setBorder(BorderFactory.createLineBorder(Color.GRAY));
            }

            m_itemLabel.setText(strLabel);
            if (strAlign.equalsIgnoreCase("LEFT"))
            {
                m_itemLabel.setHorizontalAlignment(JLabel.LEFT);
            }
            else if (strAlign.equalsIgnoreCase("RIGHT"))
            {
                m_itemLabel.setHorizontalAlignment(JLabel.RIGHT);
            }
            else if (strAlign.equalsIgnoreCase("CENTER"))
            {
                m_itemLabel.setHorizontalAlignment(JLabel.CENTER);
            }
            
            // Runs before the value component is named and added, so subclasses can build or fill
            // it (for example with enum choices) here.
            setEnumValue();
            
            String strUnitText = Utilities.getResource(Resource.RESOURCE, "UNIT_TEXT");
            // The "#0" placeholder in the UNIT_TEXT resource is replaced by the Unit attribute; if
            // the resource read "(#0)" and Unit were "ms", the label would show "(ms)".
            strUnitText = strUnitText.replaceFirst("#0", m_unit);
            m_itemUnitLabel.setText(strUnitText);
            
            // Non-numeric sizes throw NumberFormatException, which the outer catch turns into a
            // false result after the label has already been configured.
            int labelWidth = Integer.parseInt(this.getLabelWidth());
            int valueWidth = Integer.parseInt(this.getValueWidth());
            int height = Integer.parseInt(this.getValueHeight());

            m_itemValueComponent.setName(strLabel);

            //Adds all components to this panel.
            this.add(m_itemLabel);
            this.add(m_itemValueComponent);

            // The unit label joins the panel only when Unit is non-empty; setSnmpMibNodePanelSize
            // uses the same test to make room for it.
            if (!m_unit.equalsIgnoreCase(""))
            {
                this.add(m_itemUnitLabel);
            }
            
            btnOperator = ButtonOperator.getButtonOperator(m_commandContext,
            	m_snmpMibNodeInfo,this);          
            // Failures while building or validating the custom button are logged and ignored so
            // the rest of the panel still initialises.
            try
            {
	            if (btnOperator != null)
	            	{
	            	m_btnCustom= btnOperator.getButton();
	           	 	this.add(m_btnCustom);
	           	 	btnOperator.validate();
	            	}
            }
            catch(Exception e)
            {
            	DumpUtil.debug(e);
            }
            // Sizing has to come after every child is added, because it measures the panel's
            // minimum size from its visible children.
            setSnmpMibNodePanelSize(labelWidth, valueWidth, height);
            PanelUtilities.setToolTip(this);
            this.addListener();

            String strIsReadOnly = m_snmpMibNodeInfo.getStringValue("ReadOnly");
            // Three independent triggers make the panel read-only: ReadOnly "true", a read-only
            // Access value, or Editable "false"; none of them ever switches it back to editable
            // here.
            if (strIsReadOnly.equalsIgnoreCase("true"))
            {
                this.setReadonly(true);
            }
            
            // Taken before the later setReadonly calls, so the border saved for restoring is the
            // one present after the ReadOnly check.
            m_defaultBorder = m_itemValueComponent.getBorder();

            // 如果节点是SNMP Access=RONLY,NOACCESS or ACCESSFORNOTIFY
            // 则设成ReadOnly Mode.
            if (isReadonlyMibNode(m_snmpMibNodeInfo))
            {
                this.setReadonly(true);
            }
            if(editable.equalsIgnoreCase("false"))
            {
            	this.setReadonly(true);
            }

            return true;
        }
        catch (Exception e)
        {
            DumpUtil.debug(e);
            return false;
        }
    }

    /**
     * The panel's total width is fixed by the label and the full value width, and the unit label
     * and button are then fitted inside the value width. Example with labelWidth 200, valueWidth
     * 200 and XInterval 5: the measured width is 200+5+200+2*5 = 415 plus insets; a 30-pixel unit
     * label shrinks the value to 165, giving 200+5+165+5+30+10 = 415 again.
     */
    protected void setSnmpMibNodePanelSize(int labelWidth, int valueWidth, int height)
    {
        int xInterval = m_mibTableInfo.getIntValue("XInterval");

        m_itemLabel.setMinimumSize(new Dimension(labelWidth, height));
        m_itemLabel.setMaximumSize(new Dimension(labelWidth, height));
        m_itemLabel.setPreferredSize(new Dimension(labelWidth, height));

        m_itemValueComponent.setMinimumSize(new Dimension(valueWidth, height));
        m_itemValueComponent.setPreferredSize(new Dimension(valueWidth, height));
        
        // The unit label and button are hidden first because FlowLayout leaves invisible
        // components out of getMinimumSize, so the measurement below covers only the label and the
        // full-width value.
        m_itemUnitLabel.setVisible(false);
        if (null != m_btnCustom)
        {
            m_btnCustom.setVisible(false);	
        }

        Dimension dimension = this.getMinimumSize();
        if (!m_unit.equalsIgnoreCase(""))
        {
            Dimension size = m_itemValueComponent.getPreferredSize();
            // Takes the unit label's width plus one gap out of the value width so the row keeps
            // the width measured above.
            int i = size.width - m_itemUnitLabel.getPreferredSize().width - xInterval;
            m_itemValueComponent.setMinimumSize(new Dimension(i, height));
            m_itemValueComponent.setPreferredSize(new Dimension(i, height));
            m_itemUnitLabel.setVisible(true);
        }
        
        if (null != m_btnCustom)
        {
            Dimension btnSize = m_btnCustom.getPreferredSize();
            Dimension valueComponentSize = m_itemValueComponent.getPreferredSize();
            // Works on the already reduced width, so with both a unit and a button the value
            // component loses both widths and two gaps.
            int i = valueComponentSize.width - btnSize.width - xInterval;
            m_itemValueComponent.setMinimumSize(new Dimension(i, height));
            m_itemValueComponent.setPreferredSize(new Dimension(i, height));
            m_btnCustom.setMinimumSize(new Dimension(btnSize.width, height));
            m_btnCustom.setPreferredSize(new Dimension(btnSize.width, height));
            m_btnCustom.setVisible(true);
        }

        // Minimum, maximum and preferred are all pinned to the measured size so the enclosing
        // layout cannot stretch or squeeze the row.
        setMinimumSize(new Dimension(dimension.width, dimension.height));
        setMaximumSize(new Dimension(dimension.width, dimension.height));
        setPreferredSize(new Dimension(dimension.width, dimension.height));
    }

    public void setSnmpMibNodePanelSize(ObjService sizeInfo)
    {
    	// Resizes from another size description using the same defaults as init: 200 for each
    	// width and 23 for the height when the attributes are empty.
    	int labelWidth = Integer.parseInt(this.getLabelWidth(sizeInfo));
        int valueWidth = Integer.parseInt(this.getValueWidth(sizeInfo));
        int height = Integer.parseInt(this.getValueHeight(sizeInfo));
        setSnmpMibNodePanelSize(labelWidth, valueWidth, height);
    }

    /**
     * Returns the adapter-converted component value, or the literal "Error Value." when conversion
     * or reading throws.
     */
    public String getValue2()
    {
        try
        {
            String value = getComponentValue();
            String nodeName = m_snmpMibNodeInfo.getStringValue("Logic");
            String nodeValue = "";
            nodeValue = m_valueAdapter.getValue(value);

            return nodeValue;
        }
        catch (Exception e)
        {
            DumpUtil.debug(e);
            return "Error Value.";
        }
    }

    /**
     *获取项目板中的内容
     * @return ObjService 项目板中的内容
     */
    public ObjService getValue()
    {
        // ErrCode meanings: "2" when there is no node description, "0" on success with NodeValue
        // and NodeName filled, and the initial "1"/"unKnown error" left in place when an exception
        // interrupts the steps below.
        ObjService resultObject = new ObjService("Result Object");
        try
        {
            resultObject.setValue("ErrCode", "1");
            resultObject.setValue("ErrDesc", "unKnown error");

            if (m_snmpMibNodeInfo == null)
            {
                resultObject.setValue("ErrCode", "2");
                resultObject.setValue("ErrDesc", "Item is NULL");
                return resultObject;
            }

            String value = getComponentValue();
            String nodeName = m_snmpMibNodeInfo.getStringValue("Logic");
            String nodeValue = null;
            nodeValue = m_valueAdapter.getValue(value);

            resultObject.setValue("NodeValue", nodeValue);
            resultObject.setValue("NodeName", nodeName);
            resultObject.setValue("ErrCode", "0");
            resultObject.setValue("ErrDesc", "Success");

            return resultObject;
        }
        catch (Exception e)
        {
            DumpUtil.debug(e);
            return resultObject;
        }
    }

    /**
     *取节点板名
     *@return String 节点板名
     */
    public String getLabel()
    {
        if (m_snmpMibNodeInfo == null)
        {
            return null;
        }
        // Delegates to the static getLabel, which returns null when reading the Label attribute
        // throws.
        return getLabel(m_snmpMibNodeInfo);
    }

    /**
     *取节点板名标签
     *@return JLabel 节点板名标签
     */
    public JLabel getLabelObject()
    {
        return m_itemLabel;
    }

    /**
     *取节点名
     *@return String 节点名
     */
    public String getLogicName()
    {
        if (m_snmpMibNodeInfo == null)
        {
            return null;
        }

        return getLogicName(m_snmpMibNodeInfo);
    }

    /**
     *取节点默认值
     *@return String 节点默认值
     */
    public String getDefaultValue()
    {
        if (m_snmpMibNodeInfo == null)
        {
            return null;
        }

        return getDefaultValue(m_snmpMibNodeInfo);
    }

    /**
     *设置节点默认值
     */
    public void setDefaultValue()
    {
        // Shows the node's Default value without updating m_snmpMibNodeValue, so isChanged then
        // reports a change whenever the default differs from the baseline; for example, a null
        // baseline and default "5" gives true.
        try
        {
            String defaultValue = getDefaultValue();
            DumpUtil.debug("defaultValue is [" + defaultValue +"].");
            String adapterValue = m_valueAdapter.setValue(defaultValue);
            setComponentValue(adapterValue);

            // 节点板可用关系处理
            Enabler enabler = Enabler.getEnabler(m_commandContext, m_snmpMibNodeInfo, this);
            if (null != enabler)
            {
                // Unlike setValue, this branch can only make the panel read-only; it never
                // re-enables it.
                if (!enabler.isEnable(m_snmpMibNodeInfo))
                {
                    this.setReadonly(true);
                }
            }

        }
        catch (Exception e)
        {
            DumpUtil.debug(e);
        }
    }

    /**
     *判断节点是否是索引
     *@return boolean TRUE 是 FALSE 不是
     */
    public boolean isIndexNode()
    {
        if (m_snmpMibNodeInfo == null)
        {
            return false;
        }
        return isIndexMibNode(m_snmpMibNodeInfo);
    }

    /**
     *判断值是否合法
     *@return boolean 判断值是否合法
     */
    public boolean isValueValid()
    {
        // Same check as checkUI(); the detailed result object is built and then discarded.
        ObjService osResult = new ObjService();
        boolean bIsValid = checkUI(osResult);
        return bIsValid;
    }

    /**
     *判断UI组件输入内容是否合法
     *@return TRUE:符合 FALSE:不符合
     */
    public boolean checkUI()
    {
        ObjService osResult = new ObjService();
        boolean bIsValid = checkUI(osResult);
        return bIsValid;
    }

    /**
     *判断UI组件输入内容是否合法
     *@return TRUE:符合 FALSE:不符合
     */
    public boolean checkUI(ObjService osResult)
    {
        // 如果值发生改变...
        if (isChanged())
        {
            // 判断数据是否合法
            String nodeValue = this.getComponentValue();

            // The adapter validates the text shown in the component, and its error description is
            // what the error bubble displays.
            boolean bIsValid = m_valueAdapter.isValid(nodeValue);
            if (bIsValid)
            {
                osResult.setValue("ErrCode", "0");
                osResult.setValue("ErrDesc", "");
                osResult.setValue("OldValue", m_snmpMibNodeValue);
                osResult.setValue("NewValue", nodeValue);
                osResult.setValue("isPrompt", "" + this.getValueAdapter().isPromptResult());
                showValidStatus(osResult);
            }
            else
            {
                String strErrDesc = this.getValueAdapter().getErrDesc();
                osResult.setValue("ErrCode", "-1");
                osResult.setValue("ErrDesc", strErrDesc);
                osResult.setValue("NewValue", nodeValue);
                osResult.setValue("OldValue", m_snmpMibNodeValue);
                osResult.setValue("isPrompt", "" + this.getValueAdapter().isPromptResult());
                showValidStatus(osResult);
            }

            return bIsValid;
        }
        else
        {
            osResult.setValue("ErrCode", "1");
            osResult.setValue("ErrDesc", "");
            osResult.setValue("OldValue", m_snmpMibNodeValue);
            
            // "isPrompt" is the adapter's prompt flag turned into text, "true" or "false", through
            // string concatenation.
            osResult.setValue("isPrompt", "" + this.getValueAdapter().isPromptResult());
            showValidStatus(osResult);
            return true; // 未发生改变,认为是合法的.
        }
    }
    
    /**
     * 判断是否发生改变
     * 
     * @return boolean true发生改变  false 未发生改变
     */
    public boolean isChanged()
    {
        // Checks run in order: no node, read-only, AlwaysSave, then text comparison. Example with
        // baseline "10": component "10" gives false and "12" gives true; a null baseline with
        // component "7" gives true through the final equals test.
        if (null == m_snmpMibNodeInfo)
        {
            return false;
        }

        // 节点只读方式下，不取此时的值
        if (isReadonlyMibNode(m_snmpMibNodeInfo) && m_isReadonly)
        {
            return false;
        }
        
        // AlwaysSave "true" forces a save whenever the value component is enabled, whatever its
        // content.
        if(m_snmpMibNodeInfo.getStringValue("AlwaysSave").equalsIgnoreCase("true")
            && this.getValueEnable())
        {
        	return true;
        } 

        // 获取当前值
        String nodeValue = this.getComponentValue();

        // 旧值和新值都为空
        if ((null == m_snmpMibNodeValue) && (null == nodeValue))
        {
            return false;
        }

        // 旧值不为空,新值为空
        if ((null != m_snmpMibNodeValue) && (null == nodeValue))
        {
            return true;
        }

        // 旧值和新值不相等
        if (!nodeValue.equals(m_snmpMibNodeValue))
        {
            return true;
        }

        return false;
    }

    /**
     *当前节点只读?
     *@return boolean TRUE 只读 FALSE 非只读
     */
    public boolean isReadonlyMibNode()
    {
        if (m_snmpMibNodeInfo == null)
        {
            return false;
        }
        return isReadonlyMibNode(m_snmpMibNodeInfo);
    }

    /**
     * 保存当前板中内容到节点中
     */
    public void saveToPanel()
    {
        clearValidStatus();
        // Commits the current component text as the new baseline, so an immediate isChanged
        // returns false unless AlwaysSave applies.
        m_snmpMibNodeValue = this.getComponentValue();
    }

    public int getLength(String label)
    {
        // Measures pixel width with the panel's current font, so the result changes if the font is
        // changed.
        FontMetrics fontMetrics = this.getFontMetrics(this.getFont());
        return fontMetrics.stringWidth(label);
    }

    public String getIndexValue()
    {
        String indexValue = null;
        // Without a dedicated index collector for the node, the index is simply the node's own
        // converted value taken from getValue.
        TableIndexCollecter indexCollecter = TableIndexCollecter.getIndexCollecter(m_snmpMibNodeInfo);
        if (null == indexCollecter)
        {
            ObjService nodeValue = getValue();
            indexValue = nodeValue.getStringValue("NodeValue");
            return indexValue;
        }
        
        indexCollecter.init(this.m_commandContext, m_snmpMibNodeInfo, null);
        indexValue = indexCollecter.getIndex();
        return indexValue;
    }

    /**
     *获取值组件的高度
     *@return 值组件的高度
     */
    public String getValueHeight()
    {
        return getValueHeight(m_mibTableInfo);
    }
    
    public String getValueHeight(ObjService sizeInfo)
    {
    	// Height has no locale lookup, unlike the widths, and falls back to "23" when empty.
    	String strHeight = sizeInfo.getStringValue("Height");
    	if (strHeight.equalsIgnoreCase(""))
        {
    		strHeight = "23";
        }
    	return strHeight;
    }

    /**
     *获取标签组件的长度
     *@return 标签组件的长度
     */
    public String getLabelWidth()
    {
    	return this.getLabelWidth(m_mibTableInfo);
    }
    
    public String getLabelWidth(ObjService sizeInfo)
    {
    	// The width may be set per locale through PanelUtilities and falls back to "200".
    	String strWidth = PanelUtilities.getLocaleEndStringValue(this.m_commandContext, sizeInfo, "LabelWidth", "200");
    	return strWidth;
    }

    /**
     *获取值组件的长度
     *@return 值组件的长度
     */
    public String getValueWidth()
    {
    	return this.getValueWidth(m_mibTableInfo);
    }
    
    public String getValueWidth(ObjService sizeInfo)
    {
    	String strWidth = PanelUtilities.getLocaleEndStringValue(this.m_commandContext, sizeInfo, "ValueWidth", "200");
    	return strWidth;
    }

    /**
     * Called during init and whenever the enable rules change; subclasses decide what read-only
     * looks like.
     */
    public abstract void setReadonly(boolean readonly);

    /**
     *显示节点中的枚举值.
     */
    public abstract void setEnumValue();

    /**
     *显示节点值
     *@param  strValue 节点值信息
     */
    public abstract void setComponentValue(String strValue);

    /**
     *  获得节点板中的字符串信息.
     *  @return 节点板中的字符串信息
     */
    public abstract String getComponentValue();

    /**
     *   添加监听器
     */
    public abstract void addListener();

    /**
     * Returns the raw component text without passing it through the value adapter.
     */
    public String getValueText()
    {
        return getComponentValue();
    }

    /**
     *从节点中取出是否隐含标志,用来判断当前节点是否需要隐含
     *@param  mibNode MIB节点信息
     *@return boolean TRUE ：隐含 FALSE ： 不隐含
     */
    public static boolean isHide(ObjService mibNode)
    {
        try
        {
            // Only "True", ignoring case, hides the node; a failure while reading it is treated as
            // hidden.
            String isHide = mibNode.getStringValue("IsHide");
            if (!isHide.equalsIgnoreCase("True"))
            {
                return false;
            }
            else
            {
                return true;
            }
        }
        catch (Exception e)
        {
            DumpUtil.debug(e);
            return true;
        }
    }

    /**
     *从节点中取出索引标志,用来判断当前节点是否是索引
     *@param mibNode  MIB节点信息
     *@return boolean TRUE：是索引 FALSE:非索引
     */
    public static boolean isIndexMibNode(ObjService mibNode)
    {
        try
        {
            // Same pattern as isHide: any exception while reading IsIndex counts as an index node.
            String isIndex = mibNode.getStringValue("IsIndex");
            if (!isIndex.equalsIgnoreCase("True"))
            {
                return false;
            }
            else
            {
                return true;
            }
        }
        catch (Exception e)
        {
            DumpUtil.debug(e);
            return true;
        }
    }

    /**
     *判断节点信息是否是行状态节点
     *@param mibNode MIB节点信息
     *@return boolean TRUE:是 FALSE:否
     */
    public static boolean isRowStatusMibNode(ObjService mibNode)
    {
        try
        {
            // Same pattern for IsStatus: a read failure counts as a row-status node.
            String IsStatus = mibNode.getStringValue("IsStatus");
            if (!IsStatus.equalsIgnoreCase("True"))
            {
                return false;
            }
            else
            {
                return true;
            }
        }
        catch (Exception e)
        {
            DumpUtil.debug(e);
            return true;
        }
    }

    /**
     *判断节点是否只读
     *@param  mibNode MIB节点信息
     *@return boolean ReadOnly TRUE：OREAD FALSE:OREADWRITE
     */
    public static boolean isReadonlyMibNode(ObjService mibNode)
    {
        try
        {
            // NOACCESS, RONLY and ACCESSFORNOTIFY, ignoring case, are read-only; any other Access
            // value, including empty, is writable, and a read failure counts as read-only.
            String access = mibNode.getStringValue("Access");
            if ((access.equalsIgnoreCase("NOACCESS")) || (access.equalsIgnoreCase("RONLY"))
                    || (access.equalsIgnoreCase("ACCESSFORNOTIFY")))
            {
                return true;
            }
            else
            {
                return false;
            }
        }
        catch (Exception e)
        {
            DumpUtil.debug(e);
            return true;
        }
    }

    /**
     *从节点信息中取得节点名
     *@param  mibNode MIB节点基本信息
     *@return String MIB节点名
     */
    public static String getLogicName(ObjService mibNode)
    {
        if (mibNode == null)
        {
            return null;
        }

        String logicName = null;
        try
        {
            // Returns null when the argument is null or reading Logic throws.
            logicName = mibNode.getStringValue("Logic");
        }
        catch (Exception e)
        {
            DumpUtil.debug(e);
        }

        return logicName;
    }

    /**
     *从MIB节点中取出默认值
     *@param mibNode MIb节点信息
     *@return String 默认值
     */
    public static String getDefaultValue(ObjService mibNode)
    {
        if (mibNode == null)
        {
            return null;
        }

        String defaultValue = null;
        try
        {
            // Returns null when the argument is null or reading Default throws.
            defaultValue = mibNode.getStringValue("Default");
        }
        catch (Exception e)
        {
            DumpUtil.debug(e);
        }

        return defaultValue;
    }

    /**
     *从节点信息中取得节点板名称
     *@param mibNode MIB节点信息
     *@return String 节点板名称
     */
    public static String getLabel(ObjService mibNode)
    {
        if (mibNode == null)
        {
            return null;
        }

        String label = null;
        try
        {
            label = mibNode.getStringValue("Label");
        }
        catch (Exception e)
        {
            DumpUtil.debug(e);
        }

        return label;
    }

    /**
     *根据MIB节点信息获得Snmp Mib节点板
     *@param mibNode MIB 节点基本信息
     *@return SnmpMibNodePanel Snmp Mib节点板
     */
    public static SnmpMibNodePanel getSnmpMibNodePanel(ObjService mibNode)
    {
        // Selection order: an explicit PanelClass, then enum nodes, then SyntaxName, then a plain
        // text field. Example: no PanelClass, no single EnumValue child and SyntaxName "Integer32"
        // gives a NumberNodePanel; any exception, such as an unknown class name, yields null.
        SnmpMibNodePanel snmpMibNodePanel = null;

        try
        {
            String panelClass = mibNode.getStringValue("PanelClass");
            String syntaxName = mibNode.getStringValue("SyntaxName");

            if (!panelClass.equals(""))
            {
                DumpUtil.debug("MibNode " + mibNode.getStringValue("Logic") + " SnmpMibNodePanel Class is : ["
                        + panelClass + "]");
                // Needs a class on the classpath with an accessible no-argument constructor that
                // extends this class; otherwise the exception is logged and null is returned.
                snmpMibNodePanel = (SnmpMibNodePanel)(Class.forName(panelClass).newInstance());
            }
            else
            {
                // 枚举
                if ((mibNode.getStringValue("EnumValue").equalsIgnoreCase("false") == false)
                    && (mibNode.objectSize("EnumValue") == 1))
                {
                    if (isReadonlyMibNode(mibNode))
                    {
                        snmpMibNodePanel = new ReadonlyEnumNodePanel();
                    }
                    else
                    {
                        snmpMibNodePanel = new ComboBoxNodePanel();
                    }

                }
                else
                {
                    if (syntaxName.equals("ConfirmPasswd")) // 密码确认
                    {
                        snmpMibNodePanel = new ConfirmPasswordPanel();
                    }
                    else if (syntaxName.equals("SinglePasswd")) // 单一密码
                    {
                        snmpMibNodePanel = new SPasswordNodePanel();
                    }
                    else if (syntaxName.equals("DoublePasswd")) // 密码和
                                                                // 确认密码
                    {
                        snmpMibNodePanel = new DPasswordNodePanel();
                    }
                    else if (syntaxName.equals("IpAddress") || syntaxName.equals("IP_ADDRESS"))
                    {
                        snmpMibNodePanel = new IPAddressNodePanel();
                    }
                    else if (syntaxName.equals("INTEGER") || syntaxName.equals("Integer32"))
                    {
                        snmpMibNodePanel = new NumberNodePanel();
                    }
                    else if (syntaxName.equals("PhysAddress") || syntaxName.equals("MacAddress"))
                    {
                        snmpMibNodePanel = new MacAddressNodePanel();
                    }
                    else
                    {
                        snmpMibNodePanel = new TextFieldNodePanel();
                    }
                    DumpUtil.debug("Construct ["+snmpMibNodePanel.getClass().getName()+"]...");
                }

            }
        }
        catch (Exception e)
        {
            DumpUtil.debug(e);
        }

        return snmpMibNodePanel;
    }
    
    public ValueAdapter getValueAdapter()
    {
    	return m_valueAdapter;
    }

    protected void setFocusListener()
    {
		// The style is checked both when the listener is added and when focus is lost, so turning
		// the extended style off later stops the validation without removing the listener.
		if (isUseExtendSytle())
		{
			FocusAdapter adapter = new FocusAdapter()
			{
				public void focusGained(FocusEvent e)
				{
				}

				public void focusLost(FocusEvent e)
				{
					if (isUseExtendSytle())
					{
						isValueValid();
					}
				}
			};

			this.getItemValueComponent().addFocusListener(adapter);
		}
	}

	public void setSnmpUnitPanelID(Long id)
    {
		m_lSnmpUnitPanelID = id;
    }
    
	
	/**判断是否启用扩展风格
	 * @return true:启用 false:不启用
	 */
	public boolean isUseExtendSytle()
	{
		// The extended style needs table info and UseExtendStyle "true", ignoring case; before
		// init or with no table info it is off.
		if ((null != m_mibTableInfo) && 
			m_mibTableInfo.getStringValue("UseExtendStyle").equalsIgnoreCase("true"))
		{
			return true;
		}
		return false;
	}
    
    /**
     * 项件值发生变化时的处理方法
     */
    public void itemValueChanged()
    {
        // Only in the extended style does a value change trigger validation and then a
        // NodeValueChangeEvent; otherwise edits pass silently.
        if (this.isUseExtendSytle())
        {
        	isValueValid();
            NodeValueChangeEvent event = new NodeValueChangeEvent(this);
            fireNodeValueChangeEvent(event);
        
        }
    }
    /**
     * 设置取消显示状态
     */
    public void clearValidStatus()
    {
    	// Restores the border captured during init and closes any bubble.
    	this.m_itemValueComponent.setBorder(m_defaultBorder);
        clearBubble();
    }
    
    public void clearBubble()
    {
      
            if (m_bbBubble != null)
            {
                m_bbBubble.dispose();
                m_bbBubble =null;
            }
      
    }
    public void showBubble(String strDesc)
    {
    	// Closes any bubble already shown so that only one is on screen per panel.
    	if (m_bbBubble!=null)
    		clearBubble();
        m_bbBubble = new Bubble(this, strDesc);
        
        // getLocationOnScreen throws when the label is not showing, so this only works once the
        // panel is on screen; the bubble sits 2 pixels right of and 2 pixels below the label's
        // bottom edge.
        Point c = m_itemLabel.getLocationOnScreen();
        Rectangle r = m_itemLabel.getBounds();
        m_bbBubble.setLocation(c.x + 2, c.y + r.height + 2);
        if (m_bbBubble.isShowing() == false)
        {
            m_bbBubble.showBubble();
        }
    
    }

    /**
     * 显示校验结果
     * 
     * @param IsValid  true:合法, false:不合法
     * @param strErrDesc 错误描述
     */
    public void showValidStatus(boolean IsValid, String strErrDesc)
    {

        // Unlike the ObjService overload, this marks the component whether or not the extended
        // style is on.
        if (IsValid == true)
        {
            this.m_itemValueComponent.setBorder(BorderFactory.createLineBorder(TempletContext.VALID_COLOR, 2));
            clearBubble();
        }
        else
        {
            this.m_itemValueComponent.setBorder(BorderFactory.createLineBorder(TempletContext.ERROR_COLOR, 2));
            showBubble(strErrDesc);
        }
    }
    
    /**显示校验结果
     * @param osResult 校验结果
     */
    public void showValidStatus(ObjService osResult)
    {
    	if (this.isUseExtendSytle())
        {
    		// ErrCode "0" draws the valid border, "-1" the error border and bubble, and "1"
    		// restores the default; any other code leaves the display unchanged.
    		String strErrCode = osResult.getStringValue("ErrCode");
    		String strErrDesc = osResult.getStringValue("ErrDesc");
    		String strOldValue = osResult.getStringValue("OldValue");
    		String strNewValue = osResult.getStringValue("NewValue");
    		String strIsPrompt = osResult.getStringValue("isPrompt");
    		if (strErrCode.equalsIgnoreCase("0"))
            {
                this.m_itemValueComponent.setBorder(BorderFactory.createLineBorder(TempletContext.VALID_COLOR, 2));
                clearBubble();
            }
            else if (strErrCode.equalsIgnoreCase("-1"))
            {
                this.m_itemValueComponent.setBorder(BorderFactory.createLineBorder(TempletContext.ERROR_COLOR, 2));
                showBubble(strErrDesc);
            }
    		else if (strErrCode.equalsIgnoreCase("1"))
            {
                this.m_itemValueComponent.setBorder(this.m_defaultBorder);
                clearBubble();
            }
        }
    }
    /**触发NodeValueChangeEvent事件
     * @param event 节点值变化事件
     */
	public void fireNodeValueChangeEvent(NodeValueChangeEvent event)
	{
		synchronized(m_listeners)
		{
			// Each listener runs on its own new thread, so listeners run concurrently, off the
			// Swing event thread and after this method returns; Swing work inside them must be
			// handed back to the event thread.
			EventListener[] listeners = m_listeners.getListeners(NodeValueChangeListener.class);
			for (int i = 0; i < listeners.length; i++)
			{
				final NodeValueChangeListener listener = (NodeValueChangeListener) listeners[i];
				final NodeValueChangeEvent ev = event;
				Runnable run = new Runnable()
				{
					public void run()
					{
						listener.onNotified(ev);
						
					}
				};
				new Thread(run).start();
				
			}
		}
		
	}
	/**注册NodeValueChangeListener监听
	 * @param listener 监听器
	 */
	public void addNodeValueChangeListener(NodeValueChangeListener listener)
	{
		// Listeners are kept in the EventListenerList under NodeValueChangeListener.class, the
		// same key fireNodeValueChangeEvent queries.
		m_listeners.add(NodeValueChangeListener.class,listener);
	}
	
	/**移除NodeValueChangeListener监听
	 * @param listener 监听器
	 */
	public void removeNodeValueChangeListener(NodeValueChangeListener listener)
	{
		 m_listeners.remove(NodeValueChangeListener.class, listener);
	}

}
