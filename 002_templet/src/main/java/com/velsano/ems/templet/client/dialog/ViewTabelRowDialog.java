/*
 * Read-only modal dialog that shows one row of an SNMP table panel at a time in a table-row panel.
 * It starts at the first selected row and steps through the table model with Previous and Next.
 * setStatus keeps the current index inside the model's rows, enables or disables the two buttons,
 * and loads and resizes the view after each step.
 */
package com.velsano.ems.templet.client.dialog;

import com.velsano.ems.templet.client.panel.SnmpTablePanel;
import com.velsano.ems.templet.client.panel.TableRowPanel;
import com.velsano.ems.templet.client.util.PanelUtilities;
import com.velsano.ems.templet.client.util.Resource;
import com.velsano.ems.templet.util.DumpUtil;
import com.velsano.ems.templet.util.Utilities;
import com.velsano.ems.viewWork.command.CommandContext;
import com.velsano.ems.viewWork.tools.ObjResource;
import com.velsano.nms.platform.client.Poster;
import com.velsano.nms.platform.client.ui.JExtendDialog;
import com.velsano.nms.platform.cnet.ObjService;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.KeyStroke;

public class ViewTabelRowDialog extends JExtendDialog implements ActionListener {
	protected JButton m_btnClose = new JButton();
	protected JButton m_btnNext = new JButton();
	protected JButton m_btnPrevious = new JButton();
	protected JButton m_btnRefresh = new JButton();

	protected Vector m_mibTableInfo = null;
	protected Vector m_selectedRows = null;

	protected TableRowPanel m_tabelRowPanel = new TableRowPanel();

	protected ObjService m_snmpParams = null;
	protected ObjResource m_panelInfo = null;
	protected CommandContext m_commandContext = null;

	protected SnmpTablePanel m_tablePanel = null;
	protected int m_iCurrentViewIndex = 0;

	/**
	 * Opening happens inside the constructor because init shows the modal dialog; a setup failure
	 * is dumped and reported to the user against the parent.
	 */
	public ViewTabelRowDialog(Dialog parent, SnmpTablePanel tablePanel) {
		super(parent);

		try {
			m_tablePanel = tablePanel;
			init();
		} catch (Exception e) {
			DumpUtil.debug(e);
			Poster.info(parent,
					"constuct ViewTabelRowDialog fault. father is Dialog");
		}
	}

	public ViewTabelRowDialog(Frame parent, SnmpTablePanel tablePanel) {
		super(parent);

		try {
			m_tablePanel = tablePanel;
			init();
		} catch (Exception e) {
			DumpUtil.debug(e);
			Poster.info(parent,
					"constuct ViewTabelRowDialog fault. father is Frame");
		}
	}

	/**
	 * Unlike the modify dialog, the selected-row vector is kept as returned by the table panel,
	 * not copied.
	 */
	public void init() {
		m_commandContext = m_tablePanel.getCommandContext();
		m_snmpParams = m_tablePanel.getSnmpParams();
		m_panelInfo = m_tablePanel.getPanelInfo();
		m_mibTableInfo = m_tablePanel.getTableInfoVector();
		m_selectedRows = m_tablePanel.getSelectedRow();

		m_btnClose.addActionListener(this);
		m_btnNext.addActionListener(this);
		m_btnPrevious.addActionListener(this);
		m_btnRefresh.addActionListener(this);
		jbInit();
		setModal(true);
		setResizable(true);
		setTitle(Utilities.getResource(Resource.RESOURCE, "VIEW_TABEL_ROW"));
		setCenterToDeskTop();
		setVisible(true);
	}

	/**
	 * Refresh is wired here and closes the dialog just as Close does.
	 */
	public void actionPerformed(ActionEvent event) {
		try {
			Object oSource = event.getSource();

			if (oSource == m_btnClose) {
				onCancel();
			} else if (oSource == m_btnRefresh) {
				onCancel();
			} else if (oSource == m_btnNext) {
				onNext();
			} else if (oSource == m_btnPrevious) {
				onPrevious();
			}
		} catch (Exception e) {
			DumpUtil.debug(e);
		}
	}

	/**
	 * Clamps the index to 0..rowCount-1 and sets the buttons to match. For example, with 5 rows,
	 * Next from index 4 goes to 5, is pulled back to 4 and leaves Next disabled. With 0 rows, the
	 * index ends at 0 and both buttons are disabled.
	 */
	public void setStatus() {
		if (m_iCurrentViewIndex >= m_tablePanel.getTableModel().getRowCount() - 1) {
			m_btnNext.setEnabled(false);
			m_iCurrentViewIndex = m_tablePanel.getTableModel().getRowCount() - 1;
		} else {
			m_btnNext.setEnabled(true);
		}

		if (m_iCurrentViewIndex <= 0) {
			m_btnPrevious.setEnabled(false);
			m_iCurrentViewIndex = 0;
		} else {
			m_btnPrevious.setEnabled(true);
		}

		m_tabelRowPanel.setValue(PanelUtilities.getTableRow(m_tablePanel, m_iCurrentViewIndex));
		setSize();
	}

	/**
	 * Moves forward without a bounds check; setStatus does the clamping.
	 */
	public void onNext() {
		++m_iCurrentViewIndex;

		setStatus();
	}

	public void onPrevious() {
		--m_iCurrentViewIndex;

		setStatus();
	}

	/**
	 * Drops the references to the Close button, the table info, the selected rows and the row
	 * panel.
	 */
	public void releaseDialog() {
		m_btnClose = null;
		m_mibTableInfo = null;
		m_selectedRows = null;
		m_tabelRowPanel = null;
	}

	/**
	 * The dialog is 22 pixels wider and 88 pixels taller than the row panel, and it is resized on
	 * every step because rows can differ in size.
	 */
	public void setSize() {
		Dimension d = m_tabelRowPanel.getPanelSize();

		this.setSize(d.width + 22, d.height + 88);
	}

	public void jbInit() {
		m_btnClose.setText(Utilities.getResource(Resource.RESOURCE, "CLOSE"));
		m_btnRefresh.setText(Utilities.getResource(Resource.RESOURCE, "REFRESH"));
		m_btnNext.setText(Utilities.getResource(Resource.RESOURCE, "NEXT"));
		m_btnPrevious.setText(Utilities.getResource(Resource.RESOURCE, "PREVIOUS"));

		Container contentpane = getContentPane();

		contentpane.setLayout(new BorderLayout());

		JPanel btnPanel = new JPanel(new FlowLayout());

		btnPanel.add(m_btnPrevious);
		btnPanel.add(m_btnNext);
		btnPanel.add(m_btnClose);
		btnPanel.setBorder(BorderFactory.createEtchedBorder());
		contentpane.add(btnPanel, BorderLayout.SOUTH);
		contentpane.add(m_tabelRowPanel, BorderLayout.CENTER);
		m_tabelRowPanel.initSnmpTableRowPanel(m_tablePanel, 3);
		// The starting position is the first selected row number, which is parsed from its string
		// form, so it must be an integer.
		m_iCurrentViewIndex = Integer.parseInt(m_tablePanel.getSelectedRowNo().get(0).toString());

		setStatus();

		JRootPane rootPane = getRootPane();
		// Enter triggers the focused navigation or close button
		ActionListener processOK = new ActionListener() {
			public void actionPerformed(ActionEvent e) {

				if (m_btnClose.isFocusOwner()) {
					onCancel();
				} else if (m_btnNext.isFocusOwner()) {
					onNext();
				} else if (m_btnPrevious.isFocusOwner()) {
					onPrevious();
				}
			}
		};

		rootPane.registerKeyboardAction(processOK, KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), JComponent.WHEN_IN_FOCUSED_WINDOW);
	}

	/**
	 * Example: on a 1920x1080 screen, a 422x388 dialog is placed at (749, 346).
	 */
	private void setCenterToDeskTop() {
		int ph = (int) Toolkit.getDefaultToolkit().getScreenSize().getHeight();
		int pw = (int) Toolkit.getDefaultToolkit().getScreenSize().getWidth();
		int h = getHeight();
		int w = getWidth();
		try {
			setLocation((pw - w) / 2, (ph - h) / 2);
		} catch (Exception e) {
			DumpUtil.debug(e);
		}
	}
}
