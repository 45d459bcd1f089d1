/*
 * Carries the chosen dishes from ProductsFragment.settle to the confirmation page. The list
 * reference is kept as given, so both sides share the same ShopProduct objects.
 */
package com.my.daonachi.eventbus;

import com.my.daonachi.bean.ShopProduct;

import java.util.List;

/**
 * 点菜页结算时以 sticky 方式发送，把购物车里的菜品交给确认订单页面
 */
public class PostListDataToPayEvent {

    private List<ShopProduct> prouctData;

    public PostListDataToPayEvent(List<ShopProduct> prouctData) {
        this.prouctData = prouctData;
    }

    public List<ShopProduct> getProuctData() {
        return prouctData;
    }
}
