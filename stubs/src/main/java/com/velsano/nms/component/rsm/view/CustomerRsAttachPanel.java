// Stand-in for the NMS platform: only the members the EMS calls.
package com.velsano.nms.component.rsm.view;

import com.velsano.nms.command.customer.CusRsAttachCmd;
import com.velsano.nms.platform.client.Poster;
import com.velsano.nms.platform.client.ResourceManager;
import com.velsano.nms.platform.client.ServerManager;
import com.velsano.nms.platform.cnet.ObjService;
import com.velsano.nms.util.ErrorObjService;
import com.velsano.nms.util.dbtemplet.view.ManagementView;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.ListSelectionModel;

/**
 * The customers bound to one resource (rs_mgt.RS_REAL_URL), with Attach (pick customers) and
 * Detach (the selected rows) through CusRsAttachCmd.
 */
public class CustomerRsAttachPanel extends JPanel implements ActionListener {
  private static final String PROFILE = "com/velsano/nms/component/customer/profile/Customer_UI.xml";
  private final int type;
  private final ManagementView view = new ManagementView();
  private final JButton attach = new JButton(ResourceManager.getString("customer", "action.ATTACH"));
  private final JButton detach = new JButton(ResourceManager.getString("customer", "action.DETACH"));
  private String url;

  public CustomerRsAttachPanel(int type) {
    this.type = type;
    view.init(PROFILE, this);
    view.setLaunchType("MainView_Mode");
    view.setQueryPanelVisible(false);
    view.setToolBarVisible(false);
    view.setPaginationVisible(false);
    view.setMainMenuVisible(false);
    view.setSortByDB(false);
    view.initView(false);
    view.getTable().setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
    attach.addActionListener(this);
    detach.addActionListener(this);
    attach.setEnabled(false);
    detach.setEnabled(false);
    JPanel buttons = new JPanel(new GridLayout(0, 1, 0, 5));
    buttons.add(attach);
    buttons.add(detach);
    JPanel east = new JPanel(new BorderLayout());
    east.add(buttons, BorderLayout.NORTH);
    setLayout(new BorderLayout());
    add(view, BorderLayout.CENTER);
    add(east, BorderLayout.EAST);
  }

  public int getType() {
    return type;
  }

  /** Shows the customers bound to the resource URL. */
  public void setResource(String url) {
    this.url = url;
    view.setQueryConditions("CUS_ID IN (SELECT CUS_ID FROM rs_mgt WHERE RS_REAL_URL='"
        + String.valueOf(url).replace("'", "''") + "')", false, true);
    attach.setEnabled(url != null);
    detach.setEnabled(url != null);
  }

  public void actionPerformed(ActionEvent e) {
    if (url == null) {
      return;
    }
    ObjService customers;
    boolean isAttach = e.getSource() == attach;
    if (isAttach) {
      ManagementView picker = new ManagementView();
      picker.init(PROFILE, this);
      picker.setLaunchType("Selection_Mode");
      picker.setHintVisible(false);
      picker.setToolBarVisible(false);
      picker.initView();
      if (picker.showInDialog(true).getReturnType() != 0) {
        return;
      }
      customers = picker.getRecordsBySelections();
    } else {
      customers = view.getRecordsBySelections();
    }
    ObjService items = new ObjService("");
    for (Object row : customers.getAllChildObjects()) {
      ObjService item = new ObjService("RS_ITEM");
      item.setValue("CUS_ID", ((ObjService) row).getStringValue("CUS_ID"));
      item.setValue("RS_REAL_URL", url);
      items.addContainedObject(item);
    }
    if (items.columnSize() == 0) {
      return;
    }
    try {
      CusRsAttachCmd cmd = (CusRsAttachCmd) ServerManager.getInstance().getCommandFactory()
          .getRemoteCmdObject(CusRsAttachCmd.class);
      ErrorObjService result = isAttach ? cmd.attach(items) : cmd.detach(items);
      if (result.getErrCode() != 0) {
        Poster.error(this, result.getErrDesc());
      }
    } catch (Exception ex) {
      Poster.error(this, ex.toString());
    }
    setResource(url);
  }
}
