// Stand-in for the NMS platform: only the members the EMS calls.
package com.velsano.nms.platform.client.view;

import com.velsano.nms.platform.client.AlarmCenter;
import com.velsano.nms.platform.client.AlarmListener;
import com.velsano.nms.platform.cnet.ObjService;
import java.awt.BorderLayout;
import java.util.Vector;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableModel;

/**
 * The current alarm list of one resource: the raised alarms whose URL starts with the monitored URL; a
 * cleared alarm removes the rows of the same id and URL.
 */
public class URLAlarmMonitor extends JPanel implements AlarmListener {
  private static final String[] COLUMNS = {"iRCAlarmID", "iLevel", "URL", "strDesc"};
  private final DefaultTableModel model = new DefaultTableModel(COLUMNS, 0) {
    public boolean isCellEditable(int row, int column) {
      return false;
    }
  };
  private String url = "";

  public URLAlarmMonitor() {
    super(new BorderLayout());
    add(new JScrollPane(new JTable(model)), BorderLayout.CENTER);
  }

  public void setURL(String url) {
    this.url = url == null ? "" : url;
  }

  /** Starts (true) or stops (false) listening to the AlarmCenter; starting lists its current alarms. */
  public void register2AlarmCenter(boolean flag) {
    AlarmCenter center = AlarmCenter.getInstance();
    if (flag) {
      model.setRowCount(0);
      Vector current = center.getCurrentAlarms();
      for (int i = 0; i < current.size(); i++) {
        alarmReceived(current.get(i));
      }
      center.addAlarmListener(this);
    } else {
      center.removeAlarmListener(this);
    }
  }

  private boolean isMine(ObjService alarm) {
    String alarmUrl = alarm.getStringValue("URL");
    return alarmUrl.equals(url) || alarmUrl.startsWith(url + "/") || alarmUrl.startsWith(url + ",");
  }

  public void alarmReceived(Object alarm) {
    if (!(alarm instanceof ObjService) || !isMine((ObjService) alarm)) {
      return;
    }
    final Vector row = new Vector();
    for (int i = 0; i < COLUMNS.length; i++) {
      row.add(((ObjService) alarm).getStringValue(COLUMNS[i]));
    }
    final boolean raised = ((ObjService) alarm).getStringValue("iStatus").equals("2");
    SwingUtilities.invokeLater(new Runnable() {
      public void run() {
        if (raised) {
          model.addRow(row);
          return;
        }
        for (int i = model.getRowCount() - 1; i >= 0; i--) {
          if (model.getValueAt(i, 0).equals(row.get(0)) && model.getValueAt(i, 2).equals(row.get(2))) {
            model.removeRow(i);
          }
        }
      }
    });
  }

  public void alarmCacheCleared() {
    SwingUtilities.invokeLater(new Runnable() {
      public void run() {
        model.setRowCount(0);
      }
    });
  }
}
