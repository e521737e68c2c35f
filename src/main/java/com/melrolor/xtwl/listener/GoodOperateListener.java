package com.melrolor.xtwl.listener;

import com.melrolor.xtwl.model.GoodBean;

/**
 * @ClassName: GoodOperateListener
 * @Description: 具体货品操作 接口
 */
public interface GoodOperateListener {
    /**
     * Receives the tapped goods item and its position in the list.
     */
    void onClick(GoodBean goodBean, int position);
}
