/*
 * Shows the rows of one or more SNMP MIB tables side by side in a paged Swing table, with a paging
 * toolbar, a button bar and a right-click menu for add, modify, delete and view. init builds the
 * columns from each table's MibNode entries, then the button operators, toolbar, button bar, index
 * collectors, per-table operators and row filter, and finally fills the first page. Each stored
 * row in m_snmpTableRowVector is a Vector of ObjService parts, one per table in m_tableNameVector
 * order, and its first part carries the row's Instance. The table model mirrors only the current
 * page and keeps that Instance in an invisible last column at index m_columnSize. Rows arrive
 * through addRow and ModifyRow, refresh rebuilds the visible page, and selection changes map view
 * rows back to stored rows for the dialogs and for the delete path.
 */
package com.velsano.ems.templet.client.panel;

import com.velsano.ems.templet.client.collecter.TableIndexCollecter;
import com.velsano.ems.templet.client.dialog.AddTableRowDialog;
import com.velsano.ems.templet.client.dialog.ModifyTableRowDialog;
import com.velsano.ems.templet.client.dialog.ViewTabelRowDialog;
import com.velsano.ems.templet.client.filter.RowFilter;
import com.velsano.ems.templet.client.operator.ButtonOperator;
import com.velsano.ems.templet.client.operator.Operator;
import com.velsano.ems.templet.client.util.ColumnItem;
import com.velsano.ems.templet.client.util.ColumnList;
import com.velsano.ems.templet.client.util.ExcelOperator;
import com.velsano.ems.templet.client.util.JDataTable;
import com.velsano.ems.templet.client.util.JExtendNumberDocument;
import com.velsano.ems.templet.client.util.PanelUtilities;
import com.velsano.ems.templet.client.util.Resource;
import com.velsano.ems.templet.util.CheckUtilities;
import com.velsano.ems.templet.util.DumpUtil;
import com.velsano.ems.templet.util.TempletContext;
import com.velsano.ems.templet.util.Utilities;
import com.velsano.ems.viewWork.tools.ObjResource;
import com.velsano.nms.platform.client.LogManager;
import com.velsano.nms.platform.client.Logger;
import com.velsano.nms.platform.client.Poster;
import com.velsano.nms.platform.client.ui.JExtendMenuItem;
import com.velsano.nms.platform.client.ui.MappedTableModel;
import com.velsano.nms.platform.client.util.ClientUtilities;
import com.velsano.nms.platform.client.view.WaitingDialog;
import com.velsano.nms.platform.cnet.ObjService;
import com.velsano.nms.util.ServerUtilities;
import com.velsano.nms.util.export.DataColumn;
import com.velsano.nms.util.export.DataModel;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.JTableHeader;

/**
 * 对在SNMP模式下工作的表格数据类界面进行抽象的类
 */
public class SnmpTablePanel extends SnmpUnitPanel implements ActionListener, ListSelectionListener
{
    /**
     * Page size used when every row goes on one page, either because the "all" entry is chosen or
     * because the toolbar is hidden; with 1000000 rows per page, the page count stays 1 for any
     * realistic table.
     */
    private final int m_allRecords = 1000000; // 全部记录

    // 组件
    // 按钮面板
    protected JButton m_btnFirst = new JButton( ClientUtilities.getIcon( "com/velsano/ems/templet/client/images/first.gif" ) );
    /**
     * The four navigation buttons are enabled and disabled only by refreshToolBar, from the
     * current page index and the page count.
     */
    protected JButton m_btnPrevious = new JButton( ClientUtilities.getIcon( "com/velsano/ems/templet/client/images/back.gif" ) );
    protected JButton m_btnNext = new JButton( ClientUtilities.getIcon( "com/velsano/ems/templet/client/images/next.gif" ) );
    protected JButton m_btnLast = new JButton( ClientUtilities.getIcon( "com/velsano/ems/templet/client/images/last.gif" ) );
    protected JButton m_btnRefresh = new JButton( ClientUtilities.getIcon( "com/velsano/ems/templet/client/images/refresh.gif" ) );
    // 查询按钮
    protected JButton m_btnQuery = new JButton();
    // 新增按钮
    protected JButton m_btnAdd = new JButton();
    // 删除按钮
    protected JButton m_btnDelete = new JButton();
    // 修改
    protected JButton m_btnModify = new JButton();
    // 查看
    protected JButton m_btnView = new JButton();
    // 每页行数
    protected JComboBox m_combPageSize = new JComboBox();
    /**
     * Holds the 1-based page number; initToolBar gives it a JExtendNumberDocument whose maximum
     * value and length refreshToolBar keeps in step with the page count.
     */
    protected JTextField m_txtCurrentPage = new JTextField( "1" );
    /**
     * Shows the page count computed in refreshToolBar; init makes it non-editable.
     */
    protected JTextField m_txtTotlePageCount = new JTextField( "1" );
    // 数据
    // 数据表格面板
    protected JScrollPane m_tablePanel = new JScrollPane();
    /**
     * The model is read from the table when the object is constructed, and initTable sets the same
     * model on the table again before adding columns.
     */
    protected JDataTable m_extendTable = new JDataTable();
    protected MappedTableModel m_tableModel = (MappedTableModel)m_extendTable.getModel();
    // 列索引集合
    protected Vector m_columnListVector = new Vector();
    // 列名与列索引的映射对象
    protected ObjService m_columnName2Index = new ObjService();
    // 列的数量
    protected int m_columnSize = 0;
    // 判断此表格类是否是制式表:即表格是否有状态列
    protected boolean m_noRowStatus = true;
    // 判断表是否没有索引列
    protected boolean m_noInstance = true;
    // 索引收集器的集合
    protected Vector m_indexCollector = new Vector();
    // 当前选中的行集合
    protected Vector m_selectedRows = new Vector();
    // 请选择行的所在行的序列
    protected Vector m_selectedRowsNo = new Vector();
    // 新增操作
    protected Vector m_addOperator = new Vector();
    // 修改操作
    protected Vector m_modifyOperator = new Vector();
    // 删除操作
    protected Vector m_deleteOperator = new Vector();
    
    /**
     * ButtonOperator objects built from the panel's "ButtonOperator" entries; their buttons lead
     * the button bar and their menu items appear in the popup menu.
     */
    protected Vector m_buttonOperator = new Vector();
    // 行状态列MibNode
    protected ObjService m_rowStatusNode = null;
    // 当前页索引
    protected int m_currentPageIndex = 1;
    // 当前页数量
    protected int m_currentPageSize = m_allRecords;
    // 页总数
    protected int m_pageCount = 1;
    // 最大的列的宽度
    protected int m_maxColumnWidth = 0;
    // 显示所有的行
    protected boolean m_displayAllRow = false;
    // 默认不显示toolbar
    protected boolean m_isToolBarVisible = false;
    // 默认不显示button
    protected boolean m_isShowButtonBar = false;
    // 数据条操作面板
    protected JToolBar m_toolBar = new JToolBar();
    // 按钮操作面板
    protected JPanel m_buttonPanel = null;
    /**
     * Created by initFilter; stays null until then, and while it is null no row is filtered.
     */
    protected RowFilter m_rowFilter = null;
    // 被过滤的行
    protected Vector m_vFiltedRows = new Vector();
    /**
     * Set from the panel's "Toolbar" attribute in init and passed to initToolBar, which copies it
     * into m_isToolBarVisible.
     */
    private boolean isShowToolBar = false;

    // 判断该行是否被过滤
    public boolean isFilte( Vector row )
    {
        // Without a filter every row is kept, so addRow and refresh_ move nothing into
        // m_vFiltedRows.
        if ( m_rowFilter == null ) {
            return false;
        }
        return m_rowFilter.isFilte( row );
    }
    
    /**
     * Returns the live list of ColumnList objects, one per MIB table, in the same order as the
     * parts of each stored row.
     */
    public Vector getColumList()
    {
    	return m_columnListVector;
    }
    

    /**
     * Rows rejected by the filter, either on arrival in addRow or when refresh_ moves them out of
     * the row store.
     */
    public Vector getFiltedRows()
    {
        return m_vFiltedRows;
    }

    /**
     * Entries are view row indexes stored as strings, parallel to getSelectedRow; onDelete parses
     * them back to ints.
     */
    public Vector getSelectedRowNo() {
        return m_selectedRowsNo;
    }
    

    /**
     * Needs m_commandContext and m_panelInfo to be set, which is why init calls it only after the
     * table and the operators are built.
     */
    public void initFilter()
    {
        m_rowFilter = RowFilter.getFilter( this, m_commandContext, m_panelInfo );
    }

    public boolean isShowToolbar()
    {
        return isShowToolBar;
    }

    //     获取数据
    public MappedTableModel getTableModel()
    {
        return m_tableModel;
    }

    // 获取当前页数量
    public int getCurrentPageSize()
    {
        // Uses the same rule as onPageSize but leaves the page index alone. A hidden toolbar or
        // the "all" entry yields m_allRecords; otherwise the combo text is parsed, for example
        // "50" gives 50.
        String selectPageSize = (String)m_combPageSize.getSelectedItem();
        if ( m_isToolBarVisible && !selectPageSize.equals( Utilities.getResource( Resource.RESOURCE, "PAGE_SIZE_ALL" )  ) )
        {
            m_currentPageSize = Integer.valueOf( selectPageSize ).intValue();
        } else
        {
            m_displayAllRow = true;
            m_currentPageSize = m_allRecords;
        }

        return m_currentPageSize;
    }

    // 获取当前索引
    public int getCurrentPageIndex()
    {
        return m_currentPageIndex;
    }

    // 重置索引
    public void resetPageIndex()
    {
        m_currentPageIndex = 1;
    }

    // 获取页码
    public int getPageCount()
    {
        return m_pageCount;
    }

    
    /**
     * Adding needs a writable table, a row status column to create the row with, and an index
     * column to address it; initTable decides all three flags.
     */
    public boolean canAdd()
    {
    	
        if ( m_isReadOnly )
        {
            return false;
        }

        if ( m_noRowStatus )
        {
            return false;
        }

        if ( m_noInstance )
        {
            return false;
        }

        return true;
    }

    /**
     * Only the read-only flag matters here; rows of tables without a status or index column may
     * still be modified.
     */
    public boolean canModify()
    {
        if ( m_isReadOnly )
        {
            return false;
        }

        return true;
    }

    /**
     * Deleting goes through the row status column, so there must be one and its MIB node must not
     * be read-only.
     */
    public boolean canDelete()
    {
        if ( m_noRowStatus )
        {
            return false;
        }
        
        if (SnmpMibNodePanel.isReadonlyMibNode(this.m_rowStatusNode))
        {
        	return false;
        }

        return true;
    }

    /**
     * Called from the page-size combo and once from init. It recomputes the page size, returns to
     * page 1 so the index cannot point past the new last page, then rebuilds the visible rows and
     * the page count.
     */
    protected void onPageSize()
    {
        String selectPageSize = (String)m_combPageSize.getSelectedItem();
        DumpUtil.debug( "selectPageSize is " + selectPageSize );
        DumpUtil.debug( "m_isToolBarVisible is " + m_isToolBarVisible );
        if ( m_isToolBarVisible && !selectPageSize.equals( Utilities.getResource(Resource.RESOURCE,"PAGE_SIZE_ALL")) )
        {
            m_currentPageSize = Integer.valueOf( selectPageSize ).intValue();
        } else
        {
            m_displayAllRow = true;
            m_currentPageSize = m_allRecords;
        }

        m_currentPageIndex = 1;
        // 刷新界面布局
        refresh();

        refreshToolBar();

    }

    /**
     * Tells whether stored row i falls on the current page. For example, with 130 rows, 50 per
     * page and page 3, start is 100 and end is clamped from 150 to 130, so rows 100 to 129 are
     * shown.
     */
    private boolean needDispaly( int i )
    {
        int startRow = ( m_currentPageIndex - 1 ) * m_currentPageSize;
        int endRow = m_currentPageIndex * m_currentPageSize;
        if ( endRow > m_snmpTableRowVector.size() )
        {
            // 最后一页
            endRow = m_snmpTableRowVector.size();
        }
        DumpUtil.debug( "i is : " + i + ", start row is " + startRow + ", end row is " + endRow );
        if ( i >= startRow && i < endRow )
        {
            return true;
        }

        return false;
    }

    /**
     * Converts one stored row into a model row. Each table's visible columns are read from that
     * table's own ObjService part and turned into display values by
     * PanelUtilities.getNodeAdapterValue, and the first part's Instance goes into the invisible
     * last slot at m_columnSize.
     */
    private void addRowToTable( Vector row )
    {
        try
        {
            // m runs across all tables' columns, so the cells land in the same order in which
            // initTable added the columns to the model.
            Object[] rowObject = new Object[m_columnSize + 1];
            // 添加一行
            int m = 0;
            // Relies on m_columnListVector, m_tableNameVector and each row's parts being the same
            // length and in the same table order.
            for ( int i = 0; i < m_tableNameVector.size(); i++ )
            {
                ColumnList columnList = (ColumnList)m_columnListVector.get( i );
                int columnCount = columnList.size();
                ObjService rowSet = (ObjService)row.get( i );
                for ( int j = 0; j < columnCount; j++ )
                {
                    ObjService mibNode = columnList.getColumn( j ).getMibNode();
                    // Passing the whole row lets the adapter use values from the other tables'
                    // parts as well.
                    rowObject[ m ] = PanelUtilities.getNodeAdapterValue(this, mibNode, rowSet, row );
                    m++;
                }
            }
            // 设置行的索引
            rowObject[m_columnSize] = ( (ObjService)row.get( 0 ) ).getStringValue( "Instance" );
            // 添加
            m_tableModel.addRow( rowObject );
            // 刷新表格
            refreshTable();
            // 刷新ToolBar面板
            refreshToolBar();
        } catch ( Exception e )
        {
            DumpUtil.debug( e );
        }
    }

    /**
     * Each element of vRows must itself be a row Vector; every row goes through addRow, so
     * filtering and page checks apply to each one.
     */
    public void addMultiRow(Vector vRows)
    {
    	int rowSetCount = vRows.size();
    	for (int i=0; i<rowSetCount; i++)
    	{
    		Vector rowSet = (Vector)vRows.get(i);
    		addRow(rowSet);
    	}
    }

    /**
     * 暴露给外界让编写者添加的方法
     *
     * @param vRow
     */
    public void addRow( Vector vRow )
    {
        // Errors are only written to the debug log, so a malformed row is dropped without telling
        // the user.
        try
        {
            // An empty row has no Instance part and is ignored.
            if ( vRow.size() == 0 )
            {
                return;
            }

            // Filtered rows never enter the row store and so never count toward the page count.
            if(isFilte(vRow))
            {
                m_vFiltedRows.add(vRow);
                return;
            }

            // After the append, the page is rebuilt only when the new row's position lands on the
            // current page. For example, with 50 per page on page 1, the 50th row (index 49)
            // triggers refresh, while the 51st only changes the page count to 2.
            m_snmpTableRowVector.add( vRow );
            // 如果在该页面把数据加到列表里
            if ( needDispaly( m_snmpTableRowVector.size() - 1 ) )
            {
            	refresh ();
            }

            refreshToolBar();
        } catch ( Exception e )
        {
            DumpUtil.debug( e );
        }
    }

    /**
     * Applies an update that comes as a row Vector with the same table order as the stored rows.
     * The stored row with the same Instance is updated in place, so other references to that
     * Vector, such as the selection lists, see the new values; then the matching visible model row
     * is redrawn.
     */
    public void ModifyRow( Vector rowSet )
    {
        int rowCount = m_snmpTableRowVector.size();
        int modifyRow = 0;
        int iSelectRowNo = -1;
        Vector modifiedVector = null;
        // Only the first part's Instance identifies the row, and it is compared with exact case
        // against the stored rows.
        ObjService rowColumn = (ObjService)rowSet.get( 0 );

        String instance = rowColumn.getStringValue( "Instance" );
        // If no Instance matches, the loop ends with modifiedVector holding the last stored row.
        for ( modifyRow = 0; modifyRow < rowCount; modifyRow++ )
        {
            modifiedVector = ( Vector )m_snmpTableRowVector.get( modifyRow );
            ObjService rowObject = ( ObjService )modifiedVector.get( 0 );
            if ( instance.equals( rowObject.getStringValue( "Instance" ) ) )
            {
                break;
            }
        }
        // Every key present in the incoming part is copied into the stored part; keys missing from
        // the update keep their old values.
        for ( int i = 0; i < modifiedVector.size(); i++ )
        {
            ObjService modifiedObj = ( ObjService )modifiedVector.get( i );
            rowColumn = ( ObjService )rowSet.get( i );
            // getCurrentHashtable is read only for its keys; each value is fetched again through
            // getStringValue.
            Hashtable hashtable = rowColumn.getCurrentHashtable();
            Enumeration enumeration = hashtable.keys();
            while ( enumeration.hasMoreElements() )
            {
                String key = ( String )enumeration.nextElement();
                String value = rowColumn.getStringValue( key );
                modifiedObj.setValue( key, value );
            }
        }

        // The visible row is found through the invisible Instance column, compared ignoring case;
        // iSelectRowNo stays -1 when the row is not on the current page.
        for ( int i = 0; i < m_tableModel.getRowCount(); i++ )
        {
            String selected = ( String )m_tableModel.getValueAt( i, m_columnSize );
            if ( selected.equalsIgnoreCase( instance ) )
            {
                iSelectRowNo = i;
                break;
            }
        }
        // j walks the model columns in the same order addRowToTable uses, so each recomputed value
        // lands in its own column.
        int j = 0;
        for ( int l = 0; l < m_columnListVector.size(); l++ )
        {
            ColumnList columnList = ( ColumnList )m_columnListVector.get( l );
            ObjService modifiedObj = ( ObjService )modifiedVector.get( l );
            for ( int m = 0; m < columnList.size(); m++ )
            {
                ObjService mibNode = columnList.getColumn( m ).getMibNode();
                m_tableModel.setValueAt( PanelUtilities.getNodeAdapterValue( this, mibNode, modifiedObj, rowSet ), iSelectRowNo, j );
                j++;
            }
        }
    }

    // 导出数据
    public boolean export( String strFileName_ )
    {
        // Builds an export model from what the table model holds, that is the current page only,
        // and hands it to ExcelOperator. The result is false when the write throws.
        boolean b = false;
        WaitingDialog wdlg = Utilities.getNewWaitingDialog( this );
        wdlg.showDialog();
        DataModel model = new DataModel();
        // Headers are taken from every model column except the last one, the invisible Instance
        // column.
        for ( int i = 0; i < m_tableModel.getColumnCount() - 1; i++ )
        {
            DataColumn column = new DataColumn( m_tableModel.getColumnName( i ) );
            model.addColumn( column );
        }
        // Each row copies the model cells in column order, from index 0 up to the last column.
        for ( int i = 0; i < m_tableModel.getRowCount(); i++ )
        {
            Vector rowData = new Vector();
            for ( int j = 0; j < m_tableModel.getColumnCount(); j++ )
            {
                rowData.addElement( m_tableModel.getValueAt( i, j ) );
            }
            model.addRow( rowData );
        }
        ExcelOperator writer = new ExcelOperator();
        String sheetName = null;
        // The sheet is named by the localized panel Name, or by the localized TableName when Name
        // is empty.
        String panelTitle = m_panelInfo.getStringValue( "Name" );
        if ( !panelTitle.equals( "" ) )
        {
            sheetName = Utilities.getResource( m_resourceBundle, panelTitle );
        } else
        {
            sheetName = Utilities.getResource( m_resourceBundle, m_panelInfo.getStringValue( "TableName" ) );
        }
        try
        {
            // Write errors are only logged; the waiting dialog is still hidden and false is
            // returned.
            b = writer.write( model, strFileName_, sheetName, this );
        } catch ( Exception e )
        {
            DumpUtil.debug( e );
        }
        // 关闭等待窗口
        wdlg.hideDialog();

        return b;
    }

    /**
     * Builds one index collector per MIB table, indexed in the same order as
     * m_snmpMibTableInfoVector; clearing first keeps repeated calls from piling up collectors.
     */
    public void initIndexCollecter()
    {
        m_indexCollector.clear();
        for ( int i = 0; i < m_tableNameVector.size(); i++ )
        {
            ObjService snmpMibTableInfo = ( ObjService )m_snmpMibTableInfoVector.get( i );
            m_indexCollector.add( TableIndexCollecter.getAllTableIndexCollecter( snmpMibTableInfo ) );
        }
    }

    /**
     * Each operator is reset before the list is handed out, so the caller starts from a clean
     * state; the live list is returned, not a copy.
     */
    public Vector getAddOperator()
    {
        for ( int i = 0; i < m_addOperator.size(); i++ )
        {
            Operator operator = ( Operator )m_addOperator.get( i );
            operator.reset();
        }
        return m_addOperator;
    }

    public Vector getModifyOperator()
    {
        for ( int i = 0; i < m_modifyOperator.size(); i++ )
        {
            Operator operator = ( Operator )m_modifyOperator.get( i );
            operator.reset();
        }
        return m_modifyOperator;
    }

    public Vector getDeleteOperator()
    {
        for ( int i = 0; i < m_deleteOperator.size(); i++ )
        {
            Operator operator = ( Operator )m_deleteOperator.get( i );
            operator.reset();
        }
        return m_deleteOperator;
    }

    public Vector getSelectedRow()
    {
        return m_selectedRows;
    }

    public Vector getSnmpTableRow()
    {
        return m_snmpTableRowVector;
    }

    /**
     * Creates the add, modify and delete operators for each table. Position i in each list belongs
     * to table i, and onDelete depends on that when it pairs m_deleteOperator.get(i) with the row
     * part at i.
     */
    protected void initOperator()
    {
        m_addOperator.clear();
        m_modifyOperator.clear();
        m_deleteOperator.clear();
        for ( int i = 0; i < m_tableNameVector.size(); i++ )
        {
            ObjService snmpMibTableInfo = ( ObjService )m_snmpMibTableInfoVector.get( i );
            Operator addOperator = Operator.getOperator( m_commandContext, snmpMibTableInfo, "AddOperator", this );
            m_addOperator.add( addOperator );
            Operator modifyOperator = Operator.getOperator( m_commandContext, snmpMibTableInfo, "ModifyOperator", this );
            m_modifyOperator.add( modifyOperator );
            Operator deleteOperator = Operator.getOperator( m_commandContext, snmpMibTableInfo, "DeleteOperator", this );
            m_deleteOperator.add( deleteOperator );
        }
    }

    /**
     * One ButtonOperator per "ButtonOperator" entry in the panel info, in file order.
     */
    public void initButtonOperator()
    {
        m_buttonOperator.clear();

        for (int i=0; i<m_panelInfo.objectSize("ButtonOperator"); i++)
        {
            ButtonOperator operator = ButtonOperator.getButtonOperator(m_commandContext,
                                                                       m_panelInfo.objectAt("ButtonOperator", i),
                                                                       this);
            m_buttonOperator.add( operator );

            // A failed validate is only logged; the operator is kept, and its button and menu item
            // are still shown.
            try
            {
                operator.validate();
            }
            catch (Exception e)
            {
                DumpUtil.debug( e );
            }
        }
    }

    /**
     * Sets up the whole panel; the order below matters because later steps read state that earlier
     * ones fill.
     */
    public boolean init()
    {
        // On each resize of the scroll pane, the viewport is sized to match and the column widths
        // are recomputed for the new width.
        ComponentAdapter adapter =
            new ComponentAdapter()
        {
            public void componentResized( ComponentEvent event )
            {
                if ( event.getSource() == m_tablePanel )
                {
                    m_tablePanel.getViewport().setSize( event.getComponent().getSize() );
                    setColumnWidth( event.getComponent().getSize().width );
                }
            }
        };
        m_tablePanel.addComponentListener( adapter );
        setLayout( new BorderLayout() );

        // The panel attributes "Toolbar" and "Buttonbar" must be "show", ignoring case, for the
        // bars to be added to the layout.
        if (((String) m_panelInfo.getStringValue("Toolbar")).equalsIgnoreCase("show"))
        {
            isShowToolBar = true;
        }
        
        if (((String)m_panelInfo.getStringValue("Buttonbar")).equalsIgnoreCase("show"))
        {
            m_isShowButtonBar = true;
        }

        // An optional PageSize entry supplies exactly four choices, read from One to Four; without
        // it initToolBar falls back to 25, 50, 100 and 200.
        Vector pageSizeVector = null;
        if (m_panelInfo.objectSize("PageSize") != 0)
        {
	        ObjResource pageSize = m_panelInfo.objectAt("PageSize", 0);
	        pageSizeVector = new Vector();
	        pageSizeVector.add(pageSize.getStringValue("One"));
	        pageSizeVector.add(pageSize.getStringValue("Two"));
	        pageSizeVector.add(pageSize.getStringValue("Three"));
	        pageSizeVector.add(pageSize.getStringValue("Four"));
        }
        
        // Must run before the bars and operators: it fills the column lists, the row-status node
        // and the read-only, status and index flags that refreshButtonPanel, canAdd and the popup
        // menu read.
        initTable();
        
        // Must come before initButtonBar, which places the buttons of these operators at the front
        // of the bar.
        initButtonOperator();
        
        // m_currentPageSize still holds m_allRecords at this point, so the refreshToolBar call
        // inside never divides by zero.
        initToolBar(pageSizeVector, isShowToolBar);
        
        initButtonBar(m_isShowButtonBar);
        // 初始化索引收集器
        initIndexCollecter();
        // 初始化操作类
        initOperator();
        
        // The filter is created after the table is built and before the first refresh, so
        // filtering applies to the first page.
        initFilter();

        // Height is read as given, while Width goes through PanelUtilities.getLocaleEndStringValue
        // with an empty default; a minimum size is set only when both are non-empty, and both must
        // parse as integers.
        String height = m_panelInfo.getStringValue("Height");
        String width = PanelUtilities.getLocaleEndStringValue(m_commandContext,Utilities.ObjResource2ObjService(m_panelInfo),
                                                              "Width", "");

        // A non-numeric Height or Width makes Integer.parseInt throw, and init has no handler for
        // it.
        if (!height.equalsIgnoreCase("") && !width.equalsIgnoreCase("") )
        {
            Dimension minSize = new Dimension();
            minSize.height = Integer.parseInt(height);
            minSize.width = Integer.parseInt(width);
            setMinimumSize(minSize);
        }
        // Reads the default combo choice and sets the page size and index before the page is
        // drawn.
        onPageSize();
        refresh();
        // Listeners are attached only here, after initToolBar has filled and selected the combo,
        // so building the combo does not fire onPageSize early.
        m_btnQuery.addActionListener( this );
        m_btnAdd.addActionListener( this );
        m_btnDelete.addActionListener( this );
        m_btnModify.addActionListener( this );
        m_btnView.addActionListener( this );
        m_btnFirst.addActionListener( this );
        m_btnPrevious.addActionListener( this );
        m_btnNext.addActionListener( this );
        m_btnLast.addActionListener( this );
        m_btnRefresh.addActionListener( this );
        m_txtTotlePageCount.setEditable( false );
        m_combPageSize.addActionListener( this );
        return true;
    }

     public ObjService getColumnName2Index()
    {
        return m_columnName2Index;
    }

    // 初始化表格及模型
    public boolean initTable()
    {
        // Builds the model columns from every MibNode of every table and sets the panel flags. Any
        // index column clears m_noInstance, any writable non-index column or writable status
        // column clears m_isReadOnly, and a status column clears m_noRowStatus and becomes
        // m_rowStatusNode.
        Vector columNames = new Vector( 1 );

        // 获取 表格及表索引集合
        m_maxColumnWidth = ( ( ObjService )m_snmpMibTableInfoVector.get( 0 ) ).getIntValue( "MaxColWidth" );
        // 添加表格
        add( m_tablePanel, BorderLayout.CENTER );
        // 装配
        m_extendTable.setModel( m_tableModel );
        
        // 允许多行选择
        m_extendTable.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        
        m_tablePanel.setHorizontalScrollBarPolicy( JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED );
        m_tablePanel.setVerticalScrollBarPolicy( JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED );
        m_tablePanel.setWheelScrollingEnabled( true );
        m_extendTable.setAutoResizeMode( JTable.AUTO_RESIZE_OFF );
        m_tablePanel.getViewport().add( m_extendTable );
        // Reset so that only the columns counted in this pass make up m_columnSize.
        m_columnSize = 0;
        int iCurrentColumnIndex = 0;
        //通过表格和表索引装配表格
        for ( int j = 0; j < m_tableNameVector.size(); j++ )
        {
            // ColumnList for table j holds only the columns actually shown, so m_columnSize ends
            // as the number of visible data columns.
            ObjService snmpTableInfo = ( ObjService )m_snmpMibTableInfoVector.get( j );
            ColumnList columnList = new ColumnList();
            // 节点集合
            int columnSize = snmpTableInfo.objectSize( "MibNode" );
        	for ( int i = 0; i < columnSize; i++ )
            {
                ObjService mibNode = snmpTableInfo.objectAt( "MibNode", i );
                // 列项
                ColumnItem column = new ColumnItem();
                column.setInfo( mibNode );
                column.setTableInfo( snmpTableInfo );
                String columnName = column.getLabel();

                // The flags are set before the visibility checks, so hidden columns still count
                // toward whether the table has an index, a status column or writable columns.
                if ( column.isIndex() )
                {
                    m_noInstance = false;
                }
                
                // Starts from whatever m_isReadOnly held before and can only switch it off.
                if (!column.isIndex() && !column.isReadonly())
                {
                    m_isReadOnly = false;
                }
                // With more than one status column, m_rowStatusNode ends as the last one seen.
                if ( column.isStatus() )
                {
                    m_noRowStatus = false;
                    m_rowStatusNode = mibNode;
                    
                    if (!column.isReadonly())
                    {
                        m_isReadOnly = false;
                    }
                    // A hidden status column still serves add and delete through m_rowStatusNode,
                    // but gets no table column.
                    if ( column.isHide() )
                    {
                        continue;
                    }
                }

                // A column is shown only when both the hide and hide-column flags are off.
                if ( !column.isHide() && !column.isHideColum() )
                {
                    // 索引列只在第一个表中显示
                    if ( column.isIndex() && j != 0 )
                    {

                        continue;
                    }
                    // Adding the model column, the ColumnList entry and the name mapping together
                    // keeps model index, ColumnList position and iCurrentColumnIndex in step.
                    m_tableModel.addColumn( columnName );
                    columnList.addColumn( mibNode );
                    String strTooltip = getToolTipString( mibNode );
                    if ( strTooltip != null && !strTooltip.equalsIgnoreCase( "" ) )
                    {
                        m_extendTable.setColumnHeaderToolTip( m_extendTable.getColumnCount() - 1, strTooltip );
                    }
                    // 根据逻辑名设置索引
                    m_columnName2Index.setValue( column.getLogicName(), "" + iCurrentColumnIndex );
                    // The mapping works both ways; for example a logical name X shown as column 2
                    // is stored as X to "2" and "2" to X.
                    m_columnName2Index.setValue( "" + iCurrentColumnIndex, column.getLogicName() );
                    iCurrentColumnIndex++;
                }
            }
            // Each table's column list is stored even when empty, so m_columnListVector always has
            // one entry per table.
            m_columnSize += columnList.size();
            m_columnListVector.add( columnList );
        }
        // The Instance column is added last, so its model index equals m_columnSize;
        // addRowToTable, ModifyRow and valueChanged read it there.
        m_tableModel.addColumn( "Instance" );

        // The Instance column is made invisible but stays in the model for matching rows.
        columNames.add( "Instance" );
        m_extendTable.setInvisibleColumns( columNames );

        MouseAdapter adapter =
            new MouseAdapter()
        {
            public void mouseClicked( MouseEvent event )
            {
                // Only the right mouse button opens the menu, and only when the button bar is
                // enabled; the menu is built fresh on each click so it reflects the current flags.
                if ( event.getButton() == MouseEvent.BUTTON3 )
                {
                    if (!m_isShowButtonBar)
                    {
                        return;
                    }
                    JPopupMenu popupMenu = setupPopupMenu();
                    if ( popupMenu != null )
                    {
                        popupMenu.show( event.getComponent(), event.getX(), event.getY() );
                    }
                }
            }
        };
        m_extendTable.addMouseListener( adapter );

        // Selecting rows rebuilds m_selectedRows and m_selectedRowsNo through valueChanged.
        m_extendTable.getSelectionModel().addListSelectionListener( this );
        // Button states depend on the flags set by the column loop above, so this has to run after
        // it.
        refreshButtonPanel();

        return true;
    }

    /**
     * In debug mode the debug tooltip is shown for every node; otherwise a node whose ToolTip is
     * "false", ignoring case, gets none and initTable sets no header tooltip.
     */
    public String getToolTipString( ObjService mibNode )
    {
        if ( ServerUtilities.debug() )
        {
            return PanelUtilities.getDebugToolTipString( mibNode );
        } else
        {
            if ( mibNode.getStringValue( "ToolTip" ).equalsIgnoreCase( "false" ) )
            {
                return null;
            }
            return PanelUtilities.getNormalToolTipString( mibNode );
        }
    }

    // 初始化 数据操作 ToolBar
    public void initToolBar( Vector pageSize, boolean isVisiable )
    {
        // m_isToolBarVisible decides page sizing: when it is false, getCurrentPageSize and
        // onPageSize always use m_allRecords.
        m_isToolBarVisible = isVisiable;
        m_toolBar.setLayout( new FlowLayout( FlowLayout.CENTER, 0, 0 ) );

        JLabel pageSizeLabel = new JLabel( Utilities.getResource(Resource.RESOURCE,"PAGE_SIZE") );
        JLabel totalPageLabel = new JLabel( Utilities.getResource(Resource.RESOURCE,"TOTAL_PAGE") );
        JLabel pageIndexLabel = new JLabel( Utilities.getResource(Resource.RESOURCE,"PAGE_INDEX") );
        m_toolBar.addSeparator();
        m_toolBar.add( totalPageLabel );
        m_toolBar.addSeparator();
        m_toolBar.add( m_txtTotlePageCount );
        m_toolBar.addSeparator();
        m_toolBar.add( pageSizeLabel );
        m_toolBar.addSeparator();
        m_toolBar.add( m_combPageSize );
        m_toolBar.addSeparator();
        m_toolBar.add( pageIndexLabel );
        m_toolBar.addSeparator();
        // The current-page field only accepts numbers through this document; refreshToolBar later
        // adjusts its maximum value and length.
        JExtendNumberDocument document = new JExtendNumberDocument( 1, 1, 1, true );
        m_txtCurrentPage.setDocument( document );
        m_toolBar.add( m_txtCurrentPage );
        m_toolBar.addSeparator();
        // 刷新按钮
        m_toolBar.add( m_btnRefresh );
        m_toolBar.addSeparator();
        m_toolBar.add( m_btnFirst );
        m_toolBar.add( m_btnPrevious );
        m_toolBar.add( m_btnNext );
        m_toolBar.add( m_btnLast );
        m_toolBar.addSeparator();
        m_txtTotlePageCount.setPreferredSize( new Dimension( 40, 20 ) );
        m_txtCurrentPage.setPreferredSize( new Dimension( 40, 20 ) );
        m_combPageSize.setPreferredSize( new Dimension( 60, 20 ) );
        // The given list is used as is; only a null list is replaced by the defaults.
        Vector v = pageSize;
        if ( pageSize == null )
        {
            v = new Vector();
            v.add( "25" );
            v.add( "50" );
            v.add( "100" );
            v.add( "200" );
        }

        for ( int i = 0; i < v.size(); i++ )
        {
            m_combPageSize.addItem( ( String )v.get( i ) );
        }
        // The localized "all" entry always comes last; getCurrentPageSize and onPageSize detect it
        // by comparing with the same resource text.
        m_combPageSize.addItem(Utilities.getResource(Resource.RESOURCE,"PAGE_SIZE_ALL"));
        // Index 1 picks the second choice, for example 50 with the default list; a configured list
        // must therefore have at least two entries.
        m_combPageSize.setSelectedIndex(1);
        m_txtTotlePageCount.setMaximumSize( new Dimension( 50, 20 ) );
        m_txtCurrentPage.setMaximumSize( new Dimension( 50, 20 ) );
        m_combPageSize.setMaximumSize( new Dimension( 60, 20 ) );
        m_txtCurrentPage.setMinimumSize( new Dimension( 50, 20 ) );
        // 不能随着父容器的移动而移动
        m_toolBar.setFloatable( false );
        m_toolBar.putClientProperty( "JToolBar.isRollover", Boolean.TRUE );
        m_toolBar.setBorder( BorderFactory.createEtchedBorder() );
        // The toolbar is built even when it is not shown, so refreshToolBar can still update its
        // fields.
        if ( isVisiable )
        {
            add( m_toolBar, BorderLayout.NORTH );
        }
        // Initial page count and navigation button states.
        refreshToolBar();
    }

    /**
     * Builds the bottom bar: custom operator buttons first, then add, modify, delete and view
     * unless the panel attribute for that button is "hide".
     */
    public void initButtonBar( boolean isVisiable )
    {
        m_buttonPanel = new JPanel();
        
        // Needs initButtonOperator to have run, or the bar has no custom buttons.
        for (int i=0; i<m_buttonOperator.size(); i++)
        {
            ButtonOperator operator = (ButtonOperator) m_buttonOperator.get(i);
            m_buttonPanel.add(operator.getButton());
        }
        if ( !m_panelInfo.getStringValue( "AddBtn" ).equalsIgnoreCase( "hide" ) )
        {
            m_buttonPanel.add( m_btnAdd );
        }

        if ( !m_panelInfo.getStringValue( "ModifyBtn" ).equalsIgnoreCase( "hide" ) )
        {
            m_buttonPanel.add( m_btnModify );
        }

        if ( !m_panelInfo.getStringValue( "DeleteBtn" ).equalsIgnoreCase( "hide" ) )
        {
            m_buttonPanel.add( m_btnDelete );
        }
        if ( !m_panelInfo.getStringValue( "ViewBtn" ).equalsIgnoreCase( "hide" ) )
        {
            m_buttonPanel.add( m_btnView );
        }
        m_btnAdd.setText(Utilities.getResource(Resource.RESOURCE,"ADD"));
        m_btnModify.setText(Utilities.getResource(Resource.RESOURCE,"MODIFY"));
        m_btnDelete.setText(Utilities.getResource(Resource.RESOURCE,"DELETE"));
        m_btnQuery.setText(Utilities.getResource(Resource.RESOURCE,"QUERY"));
        // Anything other than OPTION_RIGHT_RW from TempletContext turns off all three editing
        // buttons, on top of the states set by refreshButtonPanel.
        if (!TempletContext.getOptionRight(m_snmpParams,this).equalsIgnoreCase("OPTION_RIGHT_RW"))
        {
            m_btnAdd.setEnabled(false);
            m_btnModify.setEnabled(false);
            m_btnDelete.setEnabled(false);
        }
        // The query button is never enabled, and it is never added to the bar either.
        m_btnQuery.setEnabled( false );
        m_btnView.setText(Utilities.getResource(Resource.RESOURCE,"VIEW"));
        m_buttonPanel.setBorder( BorderFactory.createEtchedBorder() );
        // Like the toolbar, the panel is built even when hidden; the popup menu is then also
        // blocked by the mouse handler.
        if ( isVisiable )
        {
            add( m_buttonPanel, BorderLayout.SOUTH );
        }
    }

    /**
     * 创建当前列表的操作按钮集合
     *
     * @return JPopupMenu 弹出菜单类
     */
    public JPopupMenu setupPopupMenu()
    {
        // Tracks whether View is the first item, so that no separator is placed at the top of the
        // menu.
        boolean showViewBtn = false;

        JPopupMenu PopupMenu = new JPopupMenu();
        JExtendMenuItem menuItem = new JExtendMenuItem(Utilities.getResource(Resource.RESOURCE,"VIEW"));
        menuItem.addActionListener( new ActionListener()
        {
            public void actionPerformed( ActionEvent e )
            {
                onView();
            }
        } );
        // Each item is created even when hidden, so the enable rules below run in every case.
        if ( !m_panelInfo.getStringValue( "ViewBtn" ).equalsIgnoreCase( "hide" ) )
        {
            showViewBtn = true;
            PopupMenu.add( menuItem );

        }

        // A separator goes before each operator item unless that item is the very first in the
        // menu, that is index 0 with View hidden.
        for (int i=0; i<m_buttonOperator.size(); i++)
        {
            ButtonOperator operator = (ButtonOperator)m_buttonOperator.get(i);
            // For example, with View shown and two operators, the menu reads View, separator,
            // operator 1, separator, operator 2.
            if (showViewBtn || i != 0)
            {
                PopupMenu.addSeparator();
            }
            PopupMenu.add(operator.getMenuItem());
        }
      
        JExtendMenuItem addMenuItem = new JExtendMenuItem(Utilities.getResource(Resource.RESOURCE,"ADD"));
        addMenuItem.addActionListener( new ActionListener()
        {
            public void actionPerformed( ActionEvent e )
            {
                onAdd();
            }
        } );
        // Add, Modify and Delete each get a leading separator when shown.
        if ( !m_panelInfo.getStringValue( "AddBtn" ).equalsIgnoreCase( "hide" ) )
        {
            PopupMenu.addSeparator();
            PopupMenu.add( addMenuItem );

        }

        JExtendMenuItem modifyMenuItem = new JExtendMenuItem(Utilities.getResource(Resource.RESOURCE,"MODIFY"));
        modifyMenuItem.addActionListener( new ActionListener()
        {
            public void actionPerformed( ActionEvent e )
            {
                onModify();
            }
        } );

        if ( !m_panelInfo.getStringValue( "ModifyBtn" ).equalsIgnoreCase( "hide" ) )
        {
            PopupMenu.addSeparator();
            PopupMenu.add( modifyMenuItem );
        }

        JExtendMenuItem deleteMenuItem = new JExtendMenuItem(Utilities.getResource(Resource.RESOURCE,"DELETE"));
        deleteMenuItem.addActionListener( new ActionListener()
        {
            public void actionPerformed( ActionEvent e )
            {
                onDelete();
            }
        } );

        if ( !m_panelInfo.getStringValue( "DeleteBtn" ).equalsIgnoreCase( "hide" ) )
        {
            PopupMenu.addSeparator();
            PopupMenu.add( deleteMenuItem );
        }

       
        // The disabling checks only ever turn items off, so one failing condition is enough; they
        // follow the same rules as refreshButtonPanel, and here "disable" also counts.
        if ( m_isReadOnly )
        {
            modifyMenuItem.setEnabled( false );
            deleteMenuItem.setEnabled( false );
            addMenuItem.setEnabled( false );
        }

        if ( m_noRowStatus )
        {
        	
            deleteMenuItem.setEnabled( false );
            addMenuItem.setEnabled( false );
        }

        if ( m_noInstance )
        {
            addMenuItem.setEnabled( false );
        }
        
        // The null check is needed because m_rowStatusNode is only set when a status column was
        // found.
        if (m_rowStatusNode != null && SnmpMibNodePanel.isReadonlyMibNode(m_rowStatusNode) )
        {
        	deleteMenuItem.setEnabled(false);
        }

        // "false" and "disable" in the panel attribute both disable the item while it stays
        // visible.
        if ( m_panelInfo.getStringValue( "ModifyBtn" ).equalsIgnoreCase( "false" ) || 
        	 m_panelInfo.getStringValue( "ModifyBtn" ).equalsIgnoreCase( "disable" ))
        {
            modifyMenuItem.setEnabled( false );
        }

        if ( m_panelInfo.getStringValue( "AddBtn" ).equalsIgnoreCase( "false" ) || 
           	 m_panelInfo.getStringValue( "AddBtn" ).equalsIgnoreCase( "disable" ))
        {
            addMenuItem.setEnabled( false );
        }

        if ( m_panelInfo.getStringValue( "DeleteBtn" ).equalsIgnoreCase( "false" )|| 
         	 m_panelInfo.getStringValue( "DeleteBtn" ).equalsIgnoreCase( "disable" ))
        {
            deleteMenuItem.setEnabled( false );
        }
        // WRITE_OPERATION must be "true", ignoring case, or all three editing items are disabled.
        String permission = m_snmpParams.getStringValue("WRITE_OPERATION");
        if(!permission.equalsIgnoreCase("true"))
        {
            modifyMenuItem.setEnabled(false);
            deleteMenuItem.setEnabled(false);
            addMenuItem.setEnabled(false);
        }
        // Also requires OPTION_RIGHT_RW, matching the rule initButtonBar applies to the buttons.
        if (!TempletContext.getOptionRight(m_snmpParams,this).equalsIgnoreCase("OPTION_RIGHT_RW"))
        {
            addMenuItem.setEnabled(false);
            modifyMenuItem.setEnabled(false);
            deleteMenuItem.setEnabled(false);

        }
        return PopupMenu;
    }

    /**
     * One listener serves every button and the page-size combo; it dispatches on the event source,
     * and any exception in a handler is only logged.
     */
    public void actionPerformed( ActionEvent event )
    {
        try
        {
            Object source = event.getSource();
            // Each handler is reached only when the source matches its component exactly, so other
            // sources do nothing.
            if ( source == m_btnQuery )
            {
                onQuery();
            } else
            {
                if ( source == m_btnAdd )
                {
                    onAdd();
                } else
                {
                    if ( source == m_btnDelete )
                    {
                        onDelete();
                    } else
                    {
                        if ( source == m_btnModify )
                        {
                            onModify();
                        } else
                        {
                            if ( source == m_btnView )
                            {
                                onView();
                            } else
                            {
                                if ( source == m_btnFirst )
                                {
                                    onFirst();
                                } else
                                {
                                    if ( source == m_btnPrevious )
                                    {
                                        onPrevious();
                                    } else
                                    {
                                        if ( source == m_btnNext )
                                        {
                                            onNext();
                                        } else
                                        {
                                            if ( source == m_btnLast )
                                            {
                                                onLast();
                                            } else
                                            {
                                                if ( source == m_btnRefresh )
                                                {
                                                    onUIRefresh();
                                                } else
                                                {
                                                    if ( source == m_combPageSize )
                                                    {
                                                        onPageSize();
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } catch ( Exception e )
        {
            DumpUtil.debug( e );
        }
    }

    /**
     * UI刷新，指定刷新到某一页
     */
    protected void onUIRefresh()
    {
        // Jumps to the page typed in the current-page field; text that does not parse becomes 0
        // and is ignored.
        String s = m_txtCurrentPage.getText();
        int i = 0;
        try
        {
            i = Integer.valueOf( s ).intValue();
        } catch ( Exception e )
        {
            i = 0;
        }
        // Only pages 1 to m_pageCount are accepted, so with 0 pages nothing happens.
        if ( i > 0 && i <= m_pageCount )
        {
            m_currentPageIndex = i;
            refresh();
        }
    }

    /**
     * Each navigation handler sets the index, shows it in the field and rebuilds the page; the
     * button states then follow from refreshToolBar, which addRowToTable calls for each row it
     * inserts.
     */
    protected void onLast()
    {
        m_currentPageIndex = m_pageCount;
        m_txtCurrentPage.setText( "" + m_currentPageIndex );
        refresh();
    }

    /**
     * Bounds rely on refreshToolBar disabling Next on the last page.
     */
    protected void onNext()
    {
        m_currentPageIndex++;
        m_txtCurrentPage.setText( "" + m_currentPageIndex );
        refresh();

    }

    /**
     * Bounds rely on refreshToolBar disabling Previous on page 1.
     */
    protected void onPrevious()
    {
        m_currentPageIndex--;
        m_txtCurrentPage.setText( "" + m_currentPageIndex );
        refresh();
    }

    /**
     * Always returns to the first page.
     */
    protected void onFirst()
    {
        m_currentPageIndex = 1;
        m_txtCurrentPage.setText( "" + m_currentPageIndex );
        refresh();
    }

    /**
     * 刷新按钮面板，主要考虑表的读写属性、是否有状态列、是否有实例索引
     */
    public void refreshButtonPanel()
    {
        // 如果是只读
        if ( m_isReadOnly )
        {
            // The read-only flag comes from initTable: it is cleared when any non-index column or
            // the status column is writable.
            DumpUtil.debug( "--------> the mib table is readonly" );
            m_btnModify.setEnabled( false );
            m_btnDelete.setEnabled( false );
            m_btnAdd.setEnabled( false );
        }

        // Without a status column, rows cannot be created or removed, so add and delete are turned
        // off.
        if ( m_noRowStatus )
        {
            DumpUtil.debug( "--------> the mib table is no row status" );
            m_btnDelete.setEnabled( false );
            m_btnAdd.setEnabled( false );
        }

        if ( m_noInstance )
        {
            DumpUtil.debug( "--------> the mib table is no instance" );
            m_btnAdd.setEnabled( false );
        }
        
        // A read-only status node blocks deletion, matching canDelete.
        if (m_rowStatusNode != null && SnmpMibNodePanel.isReadonlyMibNode(m_rowStatusNode) )
        {
        	m_btnDelete.setEnabled(false);
        }
        // Here only the value "false" disables a button, while setupPopupMenu also accepts
        // "disable".
        if ( m_panelInfo.getStringValue( "ModifyBtn" ).equalsIgnoreCase( "false" ) )
        {
            m_btnModify.setEnabled( false );
        }

        if ( m_panelInfo.getStringValue( "AddBtn" ).equalsIgnoreCase( "false" ) )
        {
            m_btnAdd.setEnabled( false );
        }

        if ( m_panelInfo.getStringValue( "DeleteBtn" ).equalsIgnoreCase( "false" ) )
        {
            m_btnDelete.setEnabled( false );
        }
        // Editing buttons need WRITE_OPERATION to be "true"; initButtonBar later adds the
        // option-right check.
        String permission = m_snmpParams.getStringValue("WRITE_OPERATION");
        if(!permission.equalsIgnoreCase("true"))
        {
            m_btnModify.setEnabled(false);
            m_btnDelete.setEnabled(false);
            m_btnAdd.setEnabled(false);
        }

    }

    /**
     * 刷新表格
     */
    public void refreshTable()
    {
    }

    /**
     * 刷新布局
     */
    public void refreshToolBar()
    {

        // Page count is the number of stored rows divided by the page size, rounded up. For
        // example, 130 rows at 50 per page leaves 30 over, so 2 + 1 = 3 pages, while 100 rows
        // gives exactly 2.
        int yushu = m_snmpTableRowVector.size() % m_currentPageSize;
        if ( yushu == 0 )
        {
            m_pageCount = m_snmpTableRowVector.size() / m_currentPageSize;
        } else
        {
            m_pageCount = m_snmpTableRowVector.size() / m_currentPageSize + 1;
        }
        m_txtTotlePageCount.setText( "" + m_pageCount );

        // Limits the page field to the page count and its digit count, for example a maximum of 12
        // and a length of 2.
        JExtendNumberDocument document = ( JExtendNumberDocument )m_txtCurrentPage.getDocument();
        document.setMaxValue( m_pageCount );
        document.setMaxLength( ( "" + m_pageCount ).length() );
        m_txtCurrentPage.setText( "" + m_currentPageIndex );
        // With no rows there are 0 pages and all navigation is turned off.
        if ( m_pageCount == 0 )
        {
            m_btnFirst.setEnabled( false );
            m_btnPrevious.setEnabled( false );
            m_btnNext.setEnabled( false );
            m_btnLast.setEnabled( false );
            return;
        }
        // 第一页
        if ( m_currentPageIndex == 1 )
        {
            m_btnFirst.setEnabled( false );
            m_btnPrevious.setEnabled( false );
        } else
        {
            m_btnFirst.setEnabled( true );
            m_btnPrevious.setEnabled( true );
        }

        // On the last page Next and Last are turned off.
        if ( m_currentPageIndex == m_pageCount )
        {
            m_btnNext.setEnabled( false );
            m_btnLast.setEnabled( false );
        } else
        {
            // With a single page the current page is both first and last, so the branch above has
            // already handled it.
            if ( m_pageCount == 1 )
            {
                // do nothing
            } else
            {
                m_btnNext.setEnabled( true );
                m_btnLast.setEnabled( true );
            }
        }
    }

    /**
     * Pixel width of label in the given component's font, used by setColumnWidth for headers and
     * cell text.
     */
    private int getLength( Component cComponent, String label )
    {
        FontMetrics fontMetrics = getFontMetrics( cComponent.getFont() );
        return fontMetrics.stringWidth( label );
    }

    /**
     * The add dialog is opened only when canAdd allows it, owned by the window that holds
     * m_parentComponent.
     */
    public void onAdd()
    {
        // The check is repeated here because the menu or button may be reached in other ways, for
        // example through a call from outside.
        if ( !canAdd() )
        {
            return;
        }

        AddTableRowDialog addDialog = null;
        // Any window that is not a Frame is treated as a Dialog owner.
        Window window = Utilities.getWindowForComponent( m_parentComponent );
        if ( window instanceof java.awt.Frame )
        {
            addDialog = new AddTableRowDialog( ( Frame )window, this );
        } else
        {
            addDialog = new AddTableRowDialog( ( Dialog )window, this );
        }
        addDialog.releaseDialog();
        addDialog.dispose();
    }

    public JTable getTableObject()
    {
        return m_extendTable;
    }

    /**
     * Modifying needs at least one selected row; the selection lists filled by valueChanged are
     * what the dialog works on.
     */
    public void onModify()
    {
        try
        {
            if ( !canModify() )
            {
                return;
            }
            // Without a selection the user gets a prompt instead of the dialog.
            if ( m_selectedRows.size() < 1 )
            {
            	Poster.info(this,Utilities.getResource(Resource.RESOURCE,"PLEASE_SELECT_ROW_TO_MODIFY"));
                return;
            }

            ModifyTableRowDialog modifyDialog = null;
            Window window = Utilities.getWindowForComponent( m_parentComponent );
            if ( window instanceof java.awt.Frame )
            {
                modifyDialog = new ModifyTableRowDialog( ( Frame )window, this );
            } else
            {
                modifyDialog = new ModifyTableRowDialog( ( Dialog )window, this );
            }

            modifyDialog.releaseDialog();
            modifyDialog.dispose();
        } catch ( Exception e )
        {

        }
    }

    /**
     * Deletes the selected rows through each table's delete operator and records the outcome in
     * the "Security" log. The log record is built first from the device address, net node ID and
     * panel Label, or TableName when Label is empty, but it is written only when the delete loop
     * runs to the end.
     */
    public void onDelete()
    {
        // Early returns, such as a failed check, no selection or a cancelled prompt, leave without
        // writing the log.
        Logger logger = LogManager.getLogger("Security");
        ObjService log = new ObjService("rcdevicelog");
        String ipaddress = m_snmpParams.getStringValue("IPAddress");
        log.setValue("strLocation", ipaddress+"&");
        log.setValue("iRCNetNodeID", m_snmpParams.getStringValue("NetNodeID"));
        String panelName = m_panelInfo.getStringValue("Label");
        if(panelName.equalsIgnoreCase(""))
        {
        	panelName = m_panelInfo.getStringValue("TableName");
        }
        String delete = Utilities.getResource(Resource.RESOURCE,"DELETE");
        log.setValue("strOperation", panelName+" : "+delete);
        Window ownerWindow = Utilities.getWindowForComponent( m_parentComponent );
        Operator operator = null;
        ObjService result = null;
        ObjService failResult = null;
        try
        {
            // 检查
            if ( !canDelete() )
            {
                return;
            }
            // At least one row must be selected before deleting.
            if ( m_selectedRows.size() < 1 )
            {
                Poster.info( this,Utilities.getResource(Resource.RESOURCE,"PLEASE_SELECT_ROW_TO_DELETE") );
                return;
            }

            // "#0" in the prompt is replaced by the number of selected rows, for example 3; any
            // answer other than 0 cancels.
            String strPrompt = Utilities.getResource(Resource.RESOURCE,"CONFIRM_DELETE_ROW_NEW");
            strPrompt = strPrompt.replaceFirst("#0",""+m_selectedRows.size());
            if ( Poster.confirm( this, strPrompt ) != 0 )
            {
                return;
            }

            // The wait cursor is set on the owner window and restored after the loop, or in the
            // catch block when an exception is thrown.
            ownerWindow.setCursor( Cursor.getPredefinedCursor( Cursor.WAIT_CURSOR ) );
            // Removing model rows can change the table selection, which rebuilds m_selectedRows
            // and m_selectedRowsNo through valueChanged; working on clones keeps the loop's view
            // of the selection stable.
            Vector selectRows = ( Vector )m_selectedRows.clone();
            Vector selectRowsNo = ( Vector )m_selectedRowsNo.clone();

            // Walks the selection from last to first so that removing a higher view index does not
            // shift the lower ones still to be removed. For example, rows 2 and 5 are removed as 5
            // and then 2.
            for ( int j = selectRows.size() - 1; j >= 0; j-- )
            {
                Vector selectRow = (Vector) selectRows.get(j);
                int selectRowNO = Integer.parseInt( (String) selectRowsNo.get(j) );

                // For one row, each table's part is deleted in table order, stopping at the first
                // table whose ErrCode is not "0".
                for ( int i = 0; i < m_snmpMibTableInfoVector.size(); i++ )
                {
                    String strTableName = ( ( ObjService )m_snmpMibTableInfoVector.get( i ) ).getStringValue( "Name" );
                    operator = ( Operator )m_deleteOperator.get( i );

                    // 设定操作条件
                    Vector row = ( Vector )selectRows.get( j );
                    ObjService unitRow = ( ObjService )row.get( i );
                    // 根据表名和索引名获得索引值
                    String instance = unitRow.getStringValue( "Instance" );
                    // 获得节点值
                    ObjService rowSet = new ObjService( "RowSet" );
                    // The delete request holds only the Instance, in a RowSet attached to a clone
                    // of the SNMP parameters with this table's name.
                    rowSet.setValue( "Instance", instance );

                    // Cloning keeps TableName and the RowSet out of the shared m_snmpParams.
                    ObjService pollCondition = ( ( ObjService )m_snmpParams ).clone();
                    pollCondition.setValue( "TableName", strTableName );
                    pollCondition.addContainedObject( rowSet );

                    // 执行
                    result = operator.execute( pollCondition );
                    // failResult keeps the latest failure; later successes do not clear it.
                    if ( !result.getStringValue( "ErrCode" ).equalsIgnoreCase( "0" ) )
                    {
                        // 表删除出错
                        failResult = result;
                        break;
                    }
                }

                // The row is removed locally only when the last operator that ran succeeded; a
                // failed row stays in the store and in the model.
                if ( result.getStringValue( "ErrCode" ).equalsIgnoreCase( "0" ) )
                {
                    // 删除成功
                    m_snmpTableRowVector.remove( selectRow );
                    
                    // The view index is checked against the current model size before removing the
                    // model row.
                    if (selectRowNO < m_tableModel.getRowCount())
                    {
                        m_tableModel.removeRow( selectRowNO );
                    }

                }
            }
            // The reported outcome is the latest failure if there was one, otherwise the last
            // result.
            if ( failResult != null )
            {
                result = failResult;
            }
            // shSuccessFlag is "0" for success and "1" for failure, based on that outcome's
            // ErrCode.
            String strFlag = "1";

            int iErrcode = result.getIntValue("ErrCode");

            if( iErrcode != 0)
            {
                strFlag = "1";
            }
            else
            {
                strFlag = "0";
            }

            DumpUtil.debug( "setInfo ErrCode : [" + result.getStringValue( "ErrCode" ) + "]" );
            DumpUtil.debug( "setInfo ErrDesc : [" + result.getStringValue( "ErrDesc" ) + "]" );

            ownerWindow.setCursor( Cursor.getDefaultCursor() );

            // When the operator asks for a result prompt, a failure shows the default text for its
            // ErrCode and a success shows the operator's own prompt.
            if ( operator.isPromptResult() )
            {
                Poster.info( this, failResult != null ? Operator.getDefaultPrompt( failResult.getStringValue( "ErrCode" ) ) : operator.getPrompt() );
            }
            // The log is written only on this path; after an exception no entry is logged.
            log.setValue("shSuccessFlag", strFlag);
            logger.log(log);
        } catch ( Exception e )
        {
            // 恢复光标
            ownerWindow.setCursor( Cursor.getDefaultCursor() );
            // Any exception restores the cursor, is logged for debugging and shows the generic
            // save-error prompt.
            DumpUtil.debug( e );
            Poster.info(this, Utilities.getResource(Resource.RESOURCE,"SNMP_SAVE_DATA_ERROR"));
        }
    }

    /**
     * Viewing does nothing with an empty table and prompts when no row is selected.
     */
    public void onView()
    {
        try
        {
            // With no rows at all, there is nothing to show and no prompt.
            if ( m_snmpTableRowVector.size() < 1 )
            {
                return;
            }
            if ( m_selectedRows.size() < 1 )
            {
                Poster.info( this,Utilities.getResource(Resource.RESOURCE,"please select row.") );
                return;
            }

            ViewTabelRowDialog tabelRowViewDialog = null;
            Window window = Utilities.getWindowForComponent( m_parentComponent );
            if ( window instanceof Frame )
            {
                tabelRowViewDialog = new ViewTabelRowDialog( ( Frame )window, this );
            } else
            {
                tabelRowViewDialog = new ViewTabelRowDialog( ( Dialog )window, this );
            }

            tabelRowViewDialog.releaseDialog();
            tabelRowViewDialog.dispose();
        } catch ( Exception e )
        {
            DumpUtil.debug( e );
        }
    }

    /**
     * Linear search of the row store by Instance, exact case; rows moved to m_vFiltedRows are not
     * searched.
     */
    public Vector getTableRow( String instance )
    {
        Vector row = new Vector();
        for ( int i = 0; i < m_snmpTableRowVector.size(); i++ )
        {
            Vector current = ( Vector )m_snmpTableRowVector.get( i );
            ObjService o = ( ObjService )current.get( 0 );

            if ( o.getStringValue( "Instance" ).equals( instance ) )
            {
                return current;
            }
        }

        // A missing Instance returns a new empty Vector, never null.
        return row;
    }

    /**
     * Rebuilds both selection lists on every selection change of the table.
     */
    public void valueChanged( ListSelectionEvent event )
    {
        Object source = event.getSource();

        // Only events from the table's own selection model are handled.
        if ( source == m_extendTable.getSelectionModel() )
        {
            m_selectedRows.clear();
            m_selectedRowsNo.clear();
            // 获得被选中的行
            int[] selectRows = m_extendTable.getSelectedRows();

            // The search starts at the first stored row of the current page, since earlier rows
            // cannot be on screen.
            int startRow = ( m_currentPageIndex - 1 ) * m_currentPageSize;

            for ( int i = 0; i < selectRows.length; i++ )
            {
                // 获得该行的所有索引
                String selected = ( String )m_tableModel.getValueAt( selectRows[i], m_columnSize );
                // For each selected view row, its invisible Instance is matched ignoring case
                // against the stored rows' first part, and the first match is taken.
                for ( int j = startRow; j < m_snmpTableRowVector.size(); j++ )
                {
                    Vector unitRow = ( Vector )m_snmpTableRowVector.get( j );
                    ObjService mainRow = ( ObjService )unitRow.get( 0 );
                    // 比较其中的一项就行了
                    String instance = mainRow.getStringValue( "Instance" );
                    if ( instance.equalsIgnoreCase( selected ) )
                    {
                        m_selectedRows.add( unitRow );
                        m_selectedRowsNo.add( String.valueOf( selectRows[i] ) );
                        break;
                    }
                }

            }
        }
    }

    /**
     * Returns the preferred size as the panel size.
     */
    public Dimension getPanelSize()
    {
        Dimension size = getPreferredSize();

        return size;
    }

    /**
     * 动态设置列表界面的宽度
     *
     * @param panelWidth int
     */
    public synchronized void setColumnWidth( int panelWidth )
    {
        // Defaults: a 500 px cap per column, 6 px padding for cell text and 22 px for header
        // labels.
        int imaxColumnWidth = 500;
        int iValueExtend = 6;
        int iLabelExtend = 22;
        // A numeric MaxColuWidth in the panel info replaces the 500 px cap.
        String maxColumnWidth = m_panelInfo.getStringValue( "MaxColuWidth" );
        if ( !maxColumnWidth.equals( "" ) && CheckUtilities.isNumberString( maxColumnWidth ) )
        {
            imaxColumnWidth = m_panelInfo.getIntValue( "MaxColuWidth" );
        }

        // 每列宽度
        int[] columWidth = new int[m_columnSize];
        JTableHeader jthHeader = getTableObject().getTableHeader();
        int m = 0;
        // 初始值为列表头的宽度
        for ( int i = 0; i < m_columnListVector.size(); i++ )
        {
            ColumnList columnList = ( ColumnList )m_columnListVector.get( i );
            for ( int j = 0; j < columnList.size(); j++ )
            {

                // Each column starts at its header label width plus 22 px, for example an 80 px
                // label gives 102.
                columWidth[m] = getLength( jthHeader, columnList.getColumn( j ).getLabel() ) + iLabelExtend;

                m++;
            }
        }

        int startRow = ( m_currentPageIndex - 1 ) * m_currentPageSize;
        int endRow = m_currentPageIndex * m_currentPageSize;
        if ( endRow > m_snmpTableRowVector.size() )
        {
            // 最后一页
            endRow = m_snmpTableRowVector.size();
        }

        int iColumnCount = m_extendTable.getColumnCount();
        int iRowCount = m_extendTable.getRowCount();
        DumpUtil.debug( "------> row count is [" + iRowCount + "] column count is [" + iColumnCount + "]" );
        // 遍历表格的列项取得最大更新物理长度
        for ( int k = 0; k < iColumnCount; k++ )
        {
            // Each cell's text width plus 6 px is measured with that cell's renderer font; a wider
            // cell raises the column, for example 150 px text makes it 156.
            for ( int j = 0; j < iRowCount; j++ )
            {
                Component crCellRenderer = ( Component )getTableObject().getCellRenderer( j, k );
                if ( crCellRenderer != null )
                {
                    String strCellValue = "";
                    Object oCellValue = m_extendTable.getValueAt( j, k );
                    if ( oCellValue != null )
                    {
                        strCellValue = oCellValue.toString();
                    } else
                    {
                        DumpUtil.debug( "------> null value at row [" + j + "] column [" + k + "]" );
                    }

                    // A null cell counts as the empty string, so it only adds the 6 px padding.
                    int width = getLength( crCellRenderer, strCellValue ) + iValueExtend;

                    if ( width > columWidth[k] )
                    {
                        columWidth[k] = width;
                    }
                }
            }
            // The cap is applied after the widest cell is found, so long values are cut to the
            // limit.
            if ( columWidth[k] > imaxColumnWidth )
            {
                columWidth[k] = imaxColumnWidth;
            }
        }

        // The total includes the vertical scroll bar when it is showing, so the comparison below
        // uses the width the columns really need.
        int totalColumWidth = 0;
        for ( int i = 0; i < columWidth.length; i++ )
        {
            totalColumWidth += columWidth[i];
        }
        // A vertical scroll bar that exists but is not showing adds nothing to the total.
        JScrollBar jsbVerticalScrollBar = m_tablePanel.getVerticalScrollBar();
        if ( jsbVerticalScrollBar != null )
        {
            if ( jsbVerticalScrollBar.isShowing() )
            {
                totalColumWidth += jsbVerticalScrollBar.getWidth();
            }
        }

        // 按照每列最大长度重设每列宽度
        m_extendTable.setColumnsWidth( columWidth );

        // When the panel is wider than all columns, the table stretches them to fill the space;
        // otherwise resizing is off and the horizontal scroll bar takes over.
        if ( panelWidth > totalColumWidth )
        {
            m_extendTable.setAutoResizeMode( JTable.AUTO_RESIZE_ALL_COLUMNS );
        } else
        {
            m_extendTable.setAutoResizeMode( JTable.AUTO_RESIZE_OFF );
        }
    }

    /**
     * Delegates to refreshPanel.
     */
    public void onRefresh()
    {
        refreshPanel();
    }

    /**
     * Kept empty; the query button is never enabled.
     */
    public void onQuery()
    {
    }

    /**
     * Public entry that rebuilds the current page.
     */
    public void refresh()
    {
        refresh_();
    }

    /**
     * Clears the model, moves filtered rows from the store into m_vFiltedRows, then adds the
     * stored rows of the current page one by one and fits the column widths to the viewport.
     */
    private void refresh_()
    {
        DumpUtil.debug( "SnmpTablePanel.refresh() start..." );
        // 清除界面内容
        m_tableModel.setRowCount( 0 );

        // The filtered list is cleared first and then refilled with the rows removed in this pass.
        m_vFiltedRows.clear();
        for (int i=0; i<m_snmpTableRowVector.size(); i++)
        {
            Vector row = (Vector)m_snmpTableRowVector.get(i);
            if (isFilte(row))
            {
                // remove shifts later rows down by one, so i is decremented to check the row that
                // moved into this slot.
                m_vFiltedRows.add(m_snmpTableRowVector.remove(i));
                i--;
            }
        }

        // 设置起止行索引
        int startRow = ( m_currentPageIndex - 1 ) * m_currentPageSize;
        // Page bounds are computed after filtering, so they refer to the reduced store; the end is
        // clamped to the last row, as in needDispaly.
        int endRow = m_currentPageIndex * m_currentPageSize;
        if ( endRow > m_snmpTableRowVector.size() )
        {
            endRow = m_snmpTableRowVector.size();
        }
        // 遍历添加
        for ( int k = startRow; k < endRow; k++ )
        {
            // Each insert also calls refreshTable and refreshToolBar, which keeps the page count
            // and navigation buttons current.
            Vector rowSetVector = ( Vector )m_snmpTableRowVector.get( k );
            addRowToTable( rowSetVector );
        }
        // 设置列表界面的列宽
        setColumnWidth( m_tablePanel.getViewport().getSize().width );
        DumpUtil.debug( "SnmpTablePanel.refresh() end..." );
    }

    /**
     * The table is never saved as a whole; edits go through the row dialogs and operators.
     */
    public boolean isSaveable()
    {
        return false;
    }

    /**
     * Writes ErrCode "2" and its description into m_result but still returns true.
     */
    public boolean save()
    {
        m_result.setValue( "ErrCode", "2" );
        m_result.setValue( "ErrDesc", "not found modify item..." );
        return true;
    }

    /**
     * Accepts any value, since nothing is edited in place on this panel.
     */
    public boolean checkValue()
    {
        return true;
    }

    /**
     * Releases the panel's shared state: column lists, filtered and selected rows, collectors,
     * operators, the name mapping, the status node and the row store. Any exception is only
     * logged.
     */
    public void destroyView()
    {
        try
        {
            m_columnListVector.clear();
            m_vFiltedRows.clear();
            m_indexCollector.clear();
            m_selectedRows.clear();
            m_selectedRowsNo.clear();
            m_addOperator.clear();
            m_modifyOperator.clear();
            m_deleteOperator.clear();
            m_buttonOperator.clear();
            m_columnName2Index.reset();
            // The status node exists only for tables with a status column.
            if (m_rowStatusNode != null)
            {
                m_rowStatusNode.reset();
            }
            m_snmpTableRowVector.clear();
        } catch ( Exception e )
        {
            DumpUtil.debug( e );
        }
    }

    /**
     * No default values are applied to a table panel.
     */
    public void defaultValue()
    {
    }
}
