package com.melrolor.xtwl.listener;

import com.melrolor.xtwl.model.GoodBean;

/**
 * @ClassName: GoodOperateListener
 * @Description: 具体货品操作 接口
 */
public interface GoodOperateListener {
    /**
     * Receives the goods item whose operate button was tapped and the adapter's fromWhich value.
     */
    void onClick(GoodBean goodBean, int fromWhich);
}
