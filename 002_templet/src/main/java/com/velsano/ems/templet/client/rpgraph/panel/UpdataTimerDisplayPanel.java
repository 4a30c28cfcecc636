/*
 * Shows a countdown label for the next update and, optionally, a checkbox that switches the
 * attached data source between raw and differenced values. Only initDisplayPanel reads
 * displayRelativeChange and updateFontSize, so both must be set before it runs. The data source
 * can be attached at any time.
 */
package com.velsano.ems.templet.client.rpgraph.panel;

import com.velsano.ems.templet.client.rpgraph.datasource.DataSource;
import com.velsano.ems.templet.client.rpgraph.datasource.TimerUpdateListener;
import com.velsano.ems.templet.client.rpgraph.util.Resource;
import com.velsano.ems.templet.client.rpgraph.util.Utility;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class UpdataTimerDisplayPanel extends JPanel implements TimerUpdateListener, ItemListener {

    public static final int TIMER_FONT_SIZE = 20;
    private JLabel remainTimeLabel = new JLabel(" ");
    private JCheckBox difference = new JCheckBox(Utility.getResourceString(Resource.RESOURCE, "DIFFERENTIATE_VALUE"));

    /**
     * Point size applied to the countdown label's font during initDisplayPanel.
     */
    protected float updateFontSize = 10.0f;
    protected DataSource dataSource = null;

    /**
     * When true, the layout gains the checkbox cell; when false, only the label is shown and the
     * checkbox never gets a listener.
     */
    protected boolean displayRelativeChange = true;

    public UpdataTimerDisplayPanel() {
        setBorder(BorderFactory.createEmptyBorder());
    }

    public void initDisplayPanel() {
        if (displayRelativeChange) {
            // One row with two equal cells: the label on the left and the checkbox on the right.
            setLayout(new GridLayout(1, 2));

            JPanel differencePanel = new JPanel();
            differencePanel.setLayout(new BorderLayout());
            differencePanel.add(difference, BorderLayout.CENTER);
            add(remainTimeLabel);

            difference.addItemListener(this);
            add(differencePanel);
        } else {
            setLayout(new FlowLayout());
            add(remainTimeLabel);
        }

        remainTimeLabel.setFont(remainTimeLabel.getFont().deriveFont(updateFontSize));
    }

    public void updateTime(int second) {
        String strText = Utility.getResourceString(Resource.RESOURCE, "REMAIN_UPDATE_TIME");
        // Fills the %1 placeholder of the resource text with the seconds left, for example 15.
        strText = strText.replaceAll("%1", ("" + second));
        remainTimeLabel.setText(strText);
    }

    public float getUpdateFontSize() {
        return this.updateFontSize;
    }

    public void setUpdateFontSize(float updateFontSize) {
        this.updateFontSize = updateFontSize;
    }

    public void itemStateChanged(ItemEvent e) {
        // Copies the checkbox state onto the data source; with no data source attached, a click
        // has no effect.
        if (difference.isSelected()) {
            if (dataSource != null) {
                dataSource.setDifference(true);
            }
        } else {
            if (dataSource != null) {
                dataSource.setDifference(false);
            }
        }
    }

    public DataSource getDataSource() {
        return dataSource;
    }

    public void setDataSource(DataSource dataSource) {
        this.dataSource = dataSource;
    }

    public boolean isDisplayRelativeChange() {
        return displayRelativeChange;
    }

    public void setDisplayRelativeChange(boolean displayRelativeChange) {
        this.displayRelativeChange = displayRelativeChange;
    }

}
