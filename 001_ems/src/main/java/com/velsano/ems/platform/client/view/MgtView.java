package com.velsano.ems.platform.client.view;

import java.awt.Component;

import javax.swing.Icon;

import net.infonode.docking.View;

/**
 * 对象化抽象视图
 *
 */
public class MgtView extends View {
    /**
     * Counter shared by all views. Each new view takes the next value, so ids start at 1: the
     * third view created gets 3.
     */
    private static int mgt_id = 0;
    String strId = ""; //view的id
    int id = 0;

    /**
     * <p/>
     * <p/>
     * Description:
     * </p>
     *
     * @param title     视图名称
     * @param icon      图片
     * @param component 组件
     */
    public MgtView(String title, Icon icon, Component component) {
        super(title, icon, component);
        id = ++mgt_id;
    }

    /**
     * <p/>
     * <p/>
     * Description:添加图片
     * </p>
     *
     * @param icon
     */
    public void setIcon(Icon icon) {
        // A null icon leaves the current icon unchanged.
        if (icon != null) {
            this.getViewProperties().setIcon(icon);
        }
    }

    /**
     * <p/>
     * <p/>
     * Description:添加视图的名称
     * </p>
     *
     * @param strTitle
     */
    public void setTitle(String strTitle) {
        this.getViewProperties().setTitle(strTitle);
    }


    /**
     * <p/>
     * Description:设置VIEW的id
     *
     * @param strId
     */
    public void setMgtViewId(String strId) {
        // A string id set by the caller, separate from the numeric id assigned in the constructor.
        this.strId = strId;
    }

    /**
     * <p/>
     * Description:获取view的id
     *
     * @return view的id
     */
    public String getMgtViewId() {
        return this.strId;
    }

    /**
     * <p/>
     * Description:获取view的ID
     *
     * @return view的ID
     */
    public int getId() {
        return this.id;
    }

    /**
     * Empty hook for subclasses that react to closing.
     */
    public void onClosed() {

    }
    
}
