package com.velsano.ems.platform.client.panel;

/**
 * 通用的模块管理面板：单板图、单板 profile 中 Config 的属性面板、保存与刷新，全部由 ModuleMgtPanel 完成。
 */
public class GeneralModuleMgtPanel extends ModuleMgtPanel {

	private static final long serialVersionUID = 1L;
}
