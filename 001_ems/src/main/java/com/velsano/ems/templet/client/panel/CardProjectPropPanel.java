/*
 * Edit panel for seven project properties of one or more cards: serial, provider, integrator,
 * project, station, room and shelf. A single button switches between modify and save modes, and
 * the mode is read from its label text. setData resets the panel to read-only modify mode and
 * records how many cards are held. Pressing modify makes the fields editable, with serial locked
 * when several cards are selected. Pressing save validates the input, writes the field values into
 * the held card records and calls modifyDevice. The original* fields keep a single card's shown
 * values so an unchanged save can be refused.
 */
package com.velsano.ems.templet.client.panel;

import com.velsano.common.logging.LogFactory;
import com.velsano.common.logging.Logger;
import com.velsano.nms.component.rsmgr.cardmgt.view.CardMgrView;
import com.velsano.nms.platform.client.Poster;
import com.velsano.nms.platform.client.ResourceManager;
import com.velsano.nms.platform.client.SecurityCenter;
import com.velsano.nms.platform.client.ui.JExtendButton;
import com.velsano.nms.platform.client.ui.text.LimitDocument;
import com.velsano.nms.platform.cnet.ObjService;
import com.velsano.nms.util.dbtemplet.view.ManagementView;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * <p>
 * 功能实现, 板卡属性编辑界面
 * </p>
 * 
 */
public class CardProjectPropPanel extends CardAbstractPanel implements
		ActionListener
{
	/**
	 * 多语言资源对象
	 */
	protected ResourceBundle m_Bundle;

	/**
	 * 日志操作句柄
	 */
	public Logger m_Logger;

	private JTextField m_txtBuilding = new JTextField();

	private JPanel jPanel3 = new JPanel();

	private JLabel m_labLocal = new JLabel();

	private JPanel jPanel2 = new JPanel();

	private JLabel m_labShelf = new JLabel();

	private JLabel m_labNum = new JLabel();

	private JLabel m_labProject = new JLabel();

	private JTextField m_txtProject = new JTextField();

	private JLabel m_labIntegration = new JLabel();

	private JLabel m_labBuilding = new JLabel();

	private JTextField m_txtNum = new JTextField();

	private JTextField m_txtLocal = new JTextField();

	private JLabel m_labSupply = new JLabel();

	private JTextField m_txtIntegration = new JTextField();

	private JTextField m_txtSupply = new JTextField();

	private JTextField m_txtShelf = new JTextField();

	/**
	 * This one layout instance is set on jPanel2, jPanel3 and the panel itself in jbInit.
	 */
	private GridBagLayout gridBagLayout = new GridBagLayout();

	/**
	 * 保存按钮。
	 */
	private JExtendButton m_btnSave;

	/**
	 * Default Constructor
	 */
	public CardProjectPropPanel(SnmpUnitPanel owner, CardMgrView mainView)
	{
		super(owner, mainView);
		// The bundle and logger must exist before jbInit, which reads labels from m_Bundle and
		// reports failures through m_Logger.
		m_Bundle = ResourceManager.getModuleRB("resource");
		m_Logger = LogFactory.getLogger("Resource");
		m_btnSave = new JExtendButton(ResourceManager.getString(m_Bundle,
				"action.MODIFY"));
		try
		{
			jbInit();
		} catch (Exception e)
		{
			m_Logger.log(500, e);
		}
	}

	/**
	 * m_btnBack and m_btnNext come from CardAbstractPanel; they are stacked under the save button
	 * in jbInit.
	 */
	public void setNavigatorVisible(boolean visible)
	{
		m_btnBack.setVisible(visible);
		m_btnNext.setVisible(visible);
	}

	void jbInit() throws Exception
	{
		m_btnSave.setText(ResourceManager.getString(m_Bundle, "action.MODIFY"));
		m_btnSave.setIcon(ResourceManager.getIcon("common", "image.MODIFY"));
		m_btnSave.addActionListener(this);
		// The operation id and type are set before SecurityCenter validates the button, so
		// validation sees them.
		m_btnSave.setOperationID(18);
		m_btnSave.setOperationType(2);

		SecurityCenter.getInstance().validate(m_btnSave);

		// Fields start read-only until the modify button is pressed.
		setViewEnable(false);

		jPanel3.setLayout(gridBagLayout);
		jPanel3.setBorder(BorderFactory.createEtchedBorder());
		m_txtBuilding.setPreferredSize(new Dimension(80, 20));
		m_txtBuilding.setMinimumSize(new Dimension(80, 20));
		// Each of the seven text fields gets its own LimitDocument of 50 characters that rejects
		// commas and single quotes; the blocks below repeat this set-up.
		LimitDocument document5 = new LimitDocument(50);
		document5.addUnacceptedChar(',');
		document5.addUnacceptedChar('\'');
		m_txtBuilding.setDocument(document5);
		m_labLocal.setText(ResourceManager.getString(m_Bundle, "db.CARD.STATION"));
		jPanel2.setLayout(gridBagLayout);
		jPanel2.setBorder(BorderFactory.createEtchedBorder());
		m_labShelf.setText(ResourceManager.getString(m_Bundle, "db.CARD.SHELF"));
		m_labNum
				.setText(ResourceManager.getString(m_Bundle, "db.CARD.SERIAL"));
		m_labProject.setText(ResourceManager.getString(m_Bundle, "db.CARD.PROJECT"));
		m_txtProject.setMinimumSize(new Dimension(80, 20));
		m_txtProject.setPreferredSize(new Dimension(80, 20));
		LimitDocument document4 = new LimitDocument(50);
		document4.addUnacceptedChar(',');
		document4.addUnacceptedChar('\'');
		m_txtProject.setDocument(document4);
		m_labIntegration.setText(ResourceManager.getString(m_Bundle,
				"db.CARD.INTEGRATOR"));
		m_labBuilding.setText(ResourceManager.getString(m_Bundle,
				"db.CARD.ROOM"));
		m_txtNum.setMinimumSize(new Dimension(80, 20));
		m_txtNum.setPreferredSize(new Dimension(80, 20));
		LimitDocument document3 = new LimitDocument(50);
		document3.addUnacceptedChar(',');
		document3.addUnacceptedChar('\'');
		m_txtNum.setDocument(document3);
		m_txtLocal.setMinimumSize(new Dimension(80, 20));
		m_txtLocal.setPreferredSize(new Dimension(80, 20));
		LimitDocument document2 = new LimitDocument(50);
		document2.addUnacceptedChar(',');
		document2.addUnacceptedChar('\'');
		m_txtLocal.setDocument(document2);
		m_labSupply.setText(ResourceManager.getString(m_Bundle, "db.CARD.PROVIDER"));
		m_txtIntegration.setMinimumSize(new Dimension(80, 20));
		m_txtIntegration.setPreferredSize(new Dimension(80, 20));
		LimitDocument document1 = new LimitDocument(50);
		document1.addUnacceptedChar(',');
		document1.addUnacceptedChar('\'');
		m_txtIntegration.setDocument(document1);
		m_txtSupply.setPreferredSize(new Dimension(80, 20));
		m_txtSupply.setMinimumSize(new Dimension(80, 20));
		LimitDocument document6 = new LimitDocument(50);
		document6.addUnacceptedChar(',');
		document6.addUnacceptedChar('\'');
		m_txtSupply.setDocument(document6);
		m_txtShelf.setPreferredSize(new Dimension(80, 20));
		m_txtShelf.setMinimumSize(new Dimension(80, 20));
		LimitDocument document7 = new LimitDocument(50);
		document7.addUnacceptedChar(',');
		document7.addUnacceptedChar('\'');
		m_txtShelf.setDocument(document7);

		// jPanel3 holds serial, provider and integrator in rows 0 to 2, with label in column 0 and
		// field in column 1.
		jPanel3.add(m_labNum, new GridBagConstraints(0, 0, // 序列号
				1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(10, 10, 20, 0), 0, 0));
		jPanel3.add(m_txtNum, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
				new Insets(10, 10, 20, 10), 0, 0));
		jPanel3.add(m_txtSupply, new GridBagConstraints(1, 1, // 生产厂家
				1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
				new Insets(0, 10, 20, 10), 0, 0));
		jPanel3.add(m_txtIntegration, new GridBagConstraints(1, 2, // 集成者
				1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
				new Insets(0, 10, 20, 10), 0, 0));
		jPanel3.add(m_labSupply, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 10,
						20, 0), 0, 0));
		jPanel3.add(m_labIntegration, new GridBagConstraints(0, 2, 1, 1, 0.0,
				0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(
						0, 10, 20, 0), 0, 0));

		// 占位组件，使两侧面板的行数一致
		JLabel tempLab = new JLabel();
		tempLab.setPreferredSize(new Dimension(80, 20));
		tempLab.setMinimumSize(new Dimension(80, 20));
		jPanel3.add(tempLab, new GridBagConstraints(1, 3, 1, 1, 1.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(
						0, 10, 20, 10), 0, 0));
		jPanel3 .add(new JLabel(""), new GridBagConstraints(0, 3, 1, 1,
				0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(0, 10, 20, 0), 0, 0));
		// jPanel2 holds project, station, room and shelf in rows 0 to 3.
		jPanel2.add(m_labProject, new GridBagConstraints(0, 0, // 工程号
				1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(10, 10, 20, 0), 0, 0));
		jPanel2.add(m_labLocal, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 10,
						20, 0), 0, 0));
		jPanel2.add(m_labBuilding, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 10,
						20, 0), 0, 0));
		jPanel2.add(m_txtProject, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
				new Insets(10, 10, 20, 10), 0, 0));
		jPanel2.add(m_txtLocal, new GridBagConstraints(1, 1, 1, 1, 1.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
				new Insets(0, 10, 20, 10), 0, 0));
		jPanel2.add(m_txtBuilding, new GridBagConstraints(1, 2, 1, 1, 1.0,
				0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
				new Insets(0, 10, 20, 10), 0, 0));
		jPanel2.add(m_txtShelf, new GridBagConstraints(1, 3, 1, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
				new Insets(0, 10, 20, 10), 0, 0));
		jPanel2.add(m_labShelf, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 10,
						20, 0), 0, 0));
		// Save, back and next are stacked vertically in the third column.
		JPanel jPanel4 = new JPanel();
		jPanel4.setLayout(new BorderLayout());
		jPanel4.add(m_btnSave, BorderLayout.NORTH);
		jPanel4.add(m_btnBack, BorderLayout.CENTER);
		jPanel4.add(m_btnNext, BorderLayout.SOUTH);

		setLayout(gridBagLayout);
		// The raw 10 and 1 are GridBagConstraints.CENTER and BOTH; both property panels take
		// weight 1.0 and share the extra space, while the button column takes none.
		add(jPanel2, new GridBagConstraints(0, 0, 1, 2, 1.0, 1.0, 10, 1,
				new Insets(10, 10, 0, 0), 0, 0));
		add(jPanel3, new GridBagConstraints(1, 0, 1, 2, 1.0, 1.0, 10, 1,
				new Insets(10, 0, 0, 10), 0, 0));
		add(jPanel4, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(10, 10, 3, 10), 0, 0));
	}

	/**
	 * True when the last setData held more than one card; validateInput uses it to choose between
	 * the unchanged-value check and the all-blank check.
	 */
	private boolean isMultiSelect = false;
	@Override
	public void setData(ObjService cardInfos)
	{
		// Each call resets the panel to modify mode with the button disabled, so an unfinished
		// edit is dropped when the selection changes.
		clear();
		isMultiSelect = false;
		m_btnSave.setEnabled(false);
		m_btnSave.setText(ResourceManager.getString(m_Bundle, "action.MODIFY"));
		m_btnSave.setIcon(ResourceManager.getIcon("common", "image.MODIFY"));
		setViewEnable(false);
		m_CARDInfos = (ObjService) cardInfos.clone();

		// With no cards the fields stay blank and the button stays disabled.
		if (cardInfos.objectSize("") == 0)
		{
			clear();
			m_btnSave.setText(ResourceManager.getString(m_Bundle,
					"action.MODIFY"));
			m_btnSave.setIcon(ResourceManager.getIcon("common",
					"image.MODIFY"));
			setViewEnable(false);
		}
		else if (cardInfos.objectSize("") > 1)
		{
			clear();
			isMultiSelect = true;
			m_btnSave.setEnabled(true);
			if (m_btnSave.getText().equals(
					ResourceManager.getString(m_Bundle, "action.SAVE")))
			{
				setViewEnable(true);
				batchModEnable(true);
			}
		}
		else if (cardInfos.objectSize("") == 1)
		{
			// With one card its values are shown and recorded in the original* fields.
			changeData(cardInfos.objectAt("", 0));
			isMultiSelect = false;
			m_btnSave.setEnabled(true);
			if (m_btnSave.getText().equals(
					ResourceManager.getString(m_Bundle, "action.SAVE")))
			{
				setViewEnable(true);
				batchModEnable(false);
			}
		}
	}
	/**
	 * Trimmed values last shown for a single card; they are not reset by clear or by a multi-card
	 * setData.
	 */
	private String originalNum;
	private String originalSupply;
	private String originalIntegration;
	private String originalProject;
	private String originalLocal;
	private String originalBuilding;
	private String originalShelf;
	/**
	 * Each value is trimmed before it is both shown and stored, so validateInput compares trimmed
	 * text with trimmed text.
	 */
	private void changeData(ObjService cardInfo)
	{	
		originalNum = cardInfo.getStringValue("SERIAL").trim();
		m_txtNum.setText(originalNum);
		originalSupply = cardInfo.getStringValue("PROVIDER").trim();
		m_txtSupply.setText(originalSupply);
		originalIntegration = cardInfo.getStringValue("INTEGRATOR").trim();
		m_txtIntegration.setText(originalIntegration);
		originalProject = cardInfo.getStringValue("PROJECT").trim();
		m_txtProject.setText(originalProject);
		originalLocal = cardInfo.getStringValue("STATION").trim();
		m_txtLocal.setText(originalLocal);
		originalBuilding = cardInfo.getStringValue("ROOM").trim();
		m_txtBuilding.setText(originalBuilding);
		originalShelf = cardInfo.getStringValue("SHELF").trim();
		m_txtShelf.setText(originalShelf);
	}

	/**
	 * 设置对象属性查看面板组件的可编辑状态.
	 */
	public void setViewEnable(boolean bEnable)
	{
		m_txtNum.setEditable(bEnable);
		m_txtSupply.setEditable(bEnable);
		m_txtIntegration.setEditable(bEnable);
		m_txtProject.setEditable(bEnable);
		m_txtLocal.setEditable(bEnable);
		m_txtBuilding.setEditable(bEnable);
		m_txtShelf.setEditable(bEnable);

	}

	/**
	 * Only the text is emptied; the original* values and the editable state stay as they were.
	 */
	@Override
	public void clear()
	{
		m_txtNum.setText("");
		m_txtSupply.setText("");
		m_txtIntegration.setText("");
		m_txtProject.setText("");
		m_txtLocal.setText("");
		m_txtBuilding.setText("");
		m_txtShelf.setText("");
	}

	/**
	 * 批量修改时，设置不可修改项（序列号）
	 * 
	 */
	private void batchModEnable(boolean flag)
	{
		// In a batch the serial stays read-only, because onModifyDevice never writes SERIAL when
		// more than one card is held.
		m_txtNum.setEditable(!flag);
	}

	/**
	 * Main Button Event Handler
	 * 
	 * @param e
	 *            ActionEvent
	 */
	public void actionPerformed(ActionEvent e)
	{
		// The button's current label decides whether this press starts an edit or saves one.
		Object component = e.getSource();

		if (component == m_btnSave)
		{
			if (m_btnSave.getText().equals(
					ResourceManager.getString(m_Bundle, "action.MODIFY")))
			{
			
				// With a ManagementView, the selection count decides batch mode; for example,
				// three selected records lock the serial field.
				ManagementView mview = super.getManagementView();
				if (mview != null)
				{
					boolean bactchEnable = mview.getRecordsBySelections()
							.objectSize("") > 1;
					setViewEnable(true);
					batchModEnable(bactchEnable);
				}else{
					// Without a ManagementView the card data is reloaded synchronously first;
					// m_Owner must be a CardProjectInfoUnitPanel here or the cast throws.
					CardProjectInfoUnitPanelRefreshTask task = new CardProjectInfoUnitPanelRefreshTask((CardProjectInfoUnitPanel)this.m_Owner);
					task.run();
					setViewEnable(true);
				}
				m_btnSave.setText(ResourceManager.getString(m_Bundle,
						"action.SAVE"));
				m_btnSave.setIcon(ResourceManager.getIcon("common",
						"image.SAVE"));	
			}
			else
			{
				// When onModifyDevice returns false, the panel stays editable in save mode so the
				// user can correct the input.
				if (onModifyDevice())
				{
					setViewEnable(false);
					m_btnSave.setText(ResourceManager.getString(m_Bundle,
							"action.MODIFY"));
					m_btnSave.setIcon(ResourceManager.getIcon("common",
							"image.MODIFY"));
				}
			}
		}
		else if (component == m_btnBack)
		{
			// Navigation is delegated to the main view's m_Main.
			m_MainView.m_Main.onBack();
		}
		else if (component == m_btnNext)
		{
			m_MainView.m_Main.onNext();
		}
	}

	/**
	 * modify Device in data base
	 */
	public boolean onModifyDevice()
	{
		// Validation failure, including an unchanged single card or an all-blank batch, returns
		// false without writing anything.
		if(!validateInput())
			return false;
		
		ObjService objTemp = new ObjService("CardInfo"); // 包含多个CARD的ObjService对象
		int iCount = m_CARDInfos.objectSize("");
		// A container whose class is "CardInfo" keeps its records under the "CARD" class; any
		// other container is read through the "" key.
		if (m_CARDInfos.getClsName().equalsIgnoreCase("CardInfo"))
		{
			iCount = m_CARDInfos.objectSize("CARD");
		}

		for (int i = 0; i < iCount; i++)
		{
			ObjService cardInfo = m_CARDInfos.objectAt("", i);
			if (m_CARDInfos.getClsName().equalsIgnoreCase("CardInfo"))
			{
				cardInfo = m_CARDInfos.objectAt("CARD", i);
			}
			/* 修改 单个更新/批量更新 */
			if (iCount == 1)
			{
				cardInfo.setValue("SERIAL", m_txtNum.getText().trim());
				cardInfo.setValue("PROJECT", m_txtProject.getText().trim());
				cardInfo.setValue("STATION", m_txtLocal.getText().trim());
				cardInfo.setValue("ROOM", m_txtBuilding.getText().trim());
				cardInfo.setValue("SHELF", m_txtShelf.getText().trim());
				cardInfo.setValue("PROVIDER", m_txtSupply.getText().trim());
				cardInfo.setValue("INTEGRATOR", m_txtIntegration.getText().trim());

			}
			else
			{
				if (!m_txtProject.getText().trim().equals(""))
				{
					cardInfo.setValue("PROJECT", m_txtProject.getText().trim());
				}
				if (!m_txtLocal.getText().trim().equals(""))
				{
					cardInfo.setValue("STATION", m_txtLocal.getText().trim());
				}
				if (!m_txtBuilding.getText().trim().equals(""))
				{
					cardInfo.setValue("ROOM", m_txtBuilding.getText().trim());
				}
				if (!m_txtShelf.getText().trim().equals(""))
				{
					cardInfo.setValue("SHELF", m_txtShelf.getText().trim());
				}
				if (!m_txtSupply.getText().trim().equals(""))
				{
					cardInfo.setValue("PROVIDER", m_txtSupply.getText().trim());
				}
				if (!m_txtIntegration.getText().trim().equals(""))
				{
					cardInfo.setValue("INTEGRATOR", m_txtIntegration.getText()
							.trim());
				}
			}

			// Each updated record is cloned under the class name "CARD" into a new "CardInfo"
			// container.
			ObjService objCARDInfoTemp = (ObjService) cardInfo.clone();
			objCARDInfoTemp.setClsName("CARD");
			objTemp.addContainedObject(objCARDInfoTemp);
		}
		// The new container replaces m_CARDInfos, so a later save reads it through the "CARD" path
		// before modifyDevice is called; true is returned once modifyDevice returns.
		m_CARDInfos = (ObjService) objTemp.clone();
		modifyDevice();
		return true;
	}
	
	/**
	 * Fields are checked for commas in a fixed order, and only the first offending field's message
	 * is shown.
	 */
	public boolean validateInput()
	{
		// 各输入项不能包含','
		String num = m_txtNum.getText().trim();
		String supply = m_txtSupply.getText().trim();
		String integration = m_txtIntegration.getText().trim();
		String project = m_txtProject.getText().trim();
		String local = m_txtLocal.getText().trim();
		String building = m_txtBuilding.getText().trim();
		String shelf = m_txtShelf.getText().trim();
		if (num.indexOf(",") != -1)
		{
			Poster.info(this, ResourceManager.getString(m_Bundle,
					"msg.SERIAL_DONOT_ALLOW_COMMA"));
			return false;
		}
		if (supply.indexOf(",") != -1)
		{
			Poster.info(this, ResourceManager.getString(m_Bundle,
					"msg.PROVIDER_DONOT_ALLOW_COMMA"));
			return false;
		}
		if (integration.indexOf(",") != -1)
		{
			Poster.info(this, ResourceManager.getString(m_Bundle,
					"msg.INTEGRATOR_DONOT_ALLOW_COMMA"));
			return false;
		}
		if (project.indexOf(",") != -1)
		{
			Poster.info(this, ResourceManager.getString(m_Bundle,
					"msg.PROJECT_DONOT_ALLOW_COMMA"));
			return false;
		}
		if (local.indexOf(",") != -1)
		{
			Poster.info(this, ResourceManager.getString(m_Bundle,
					"msg.STATION_DONOT_ALLOW_COMMA"));
			return false;
		}
		if (building.indexOf(",") != -1)
		{
			Poster.info(this, ResourceManager.getString(m_Bundle,
					"msg.ROOM_DONOT_ALLOW_COMMA"));
			return false;
		}
		if (shelf.indexOf(",") != -1)
		{
			Poster.info(this, ResourceManager.getString(m_Bundle,
					"msg.SHELF_DONOT_ALLOW_COMMA"));
			return false;
		}
		
		// 批量修改不需要检查数据修改
		// 当输入框中的值和数据不变并且为非批量处理时,不让修改
		if(!isMultiSelect)
		{
			if (num.equals(originalNum)
					&& supply.equals(originalSupply)
					&& integration.equals(originalIntegration)
					&& project.equals(originalProject)
					&& local.equals(originalLocal)
					&& building.equals(originalBuilding)
					&& shelf.equals(originalShelf))
				return false;
		}
		else
		{
			// For a batch, all seven fields blank means nothing would be written, so the save is
			// refused silently.
			if (num.equals("") && supply.equals("") && integration.equals("")
					&& project.equals("") && local.equals("")
					&& building.equals("") && shelf.equals(""))
				return false;
		}
		return true;
	}
}
