package com.aldalix.buo.listener;

/**
 * 书架"更多"弹窗的点击回调
 */
public interface OnShujiaMorePopupListener {
    /**
     * 编辑书架
     */
    void clickEditShujia();

    /**
     * 切换显示模式, isGridMode 为切换后的模式: true 封面(三列), false 列表
     */
    void clickChangeMode(boolean isGridMode);
}
