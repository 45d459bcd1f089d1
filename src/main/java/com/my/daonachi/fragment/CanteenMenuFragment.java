/*
 * Reuses TemporaryMenuFragment's screen and loading. It overrides only the order status it asks
 * for and the activity opened when a row is tapped.
 */
package com.my.daonachi.fragment;

import com.my.daonachi.activity.CanteenOrderDetailActivity;

/**
 * 功能：食堂（已支付）订单fragment界面，和暂存订单同一界面与加载逻辑，
 * 只是订单状态不同，点击打开订单详情。ButterKnife 使用父类的绑定。
 */
public class CanteenMenuFragment extends TemporaryMenuFragment {

    /**
     * 已支付订单的状态
     */
    @Override
    protected int getStatus() {
        return 2;
    }

    @Override
    protected Class<?> getDetailActivity() {
        return CanteenOrderDetailActivity.class;
    }
}
