package com.velsano.ems.platform.client.view;

import com.velsano.ems.platform.client.event.MgtObjectListener;
import com.velsano.ems.platform.client.event.MgtObjectViewListener;
import com.velsano.ems.platform.client.model.MgtObject;
import com.velsano.ems.platform.util.FrameworkConstants;
import com.velsano.ems.templet.client.util.ProcessTaskProvider;
import com.velsano.nms.platform.cnet.ObjService;

import javax.swing.JComponent;

/**
 * <B>逻辑对象可视化接口</B>
 * <p>
 * 所有逻辑对象的可视化类通过实现，向框架提供相应对象<br>
 * </P>
 *
 */
public interface MgtObjectView extends MgtObjectListener, MgtObjectViewListener, FrameworkConstants, ProcessTaskProvider {
    /**
     * 得到当前展现的逻辑对象
     *
     * @return MgtObject 逻辑对象
     */
    public MgtObject getMgtObject();

    /**
     * 得到可视化组件初始化参数
     *
     * @return ObjService
     */
    public ObjService getParams();

    /**
     * Description：获取可视化组件
     *
     * @return JComponent 可视化组件
     */
    JComponent getMgtObjectComponent();

    /**
     * Description：初始化可视化组件，设置逻辑对象
     *
     * @param params    初始化数据
     * @param mgtObject 逻辑对象
     * @return boolean 初始化结果
     */
    public boolean init(ObjService params, MgtObject mgtObject);

    /**
     * Description：刷新
     *
     * @return ObjService 刷新结果
     */
    public ObjService refresh();

    /**
     * Description：获取描述
     *
     * @return String 描述
     */
    public String getDescription();

    /**
     * <p/>
     * <p/>
     * Description:清除视图
     * </p>
     */
    public void clear();
}
