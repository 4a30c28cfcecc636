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

/** The current alarm list of one resource: the alarms whose URL starts with the monitored URL. */
public class URLAlarmMonitor extends JPanel implements AlarmListener {
  private static final String[] COLUMNS = {"iRCAlarmID", "iRCAlarmLevel", "URL", "strDesc"};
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
    SwingUtilities.invokeLater(new Runnable() {
      public void run() {
        model.addRow(row);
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
