/*
 * Builds search result rows by handing the context and list to OnlineOrderAdapter and reusing its
 * getView for each row. It then adds a tap handler that starts ShopDetailActivity with the tapped
 * entry's id under the extra key "shop_id".
 */
package com.my.daonachi.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.my.daonachi.activity.ShopDetailActivity;
import com.my.daonachi.bean.SearchBean;

import java.util.List;

/**
 * 搜索结果的店铺列表，行与附近店铺相同，点击一行打开该店铺。
 */
public class SearchAdapter extends OnlineOrderAdapter {

    /**
     * This is the same list reference given to the parent constructor; it is kept here so a tap
     * can read the shop id by position.
     */
    private List<SearchBean.DataBeanX.DataBean> list;
    private Context context;

    public SearchAdapter(Context context, List<SearchBean.DataBeanX.DataBean> list) {
        super(context, list);
        this.context = context;
        this.list = list;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Row layout and data binding come entirely from the parent; this override only adds click
        // behaviour afterwards.
        convertView = super.getView(position, convertView, parent);
        // 监听器每次绑定都重新设置，复用的行打开的是当前位置的店铺
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, ShopDetailActivity.class);
                // The list is read when the tap happens, not when the row is bound.
                intent.putExtra("shop_id", list.get(position).getId());
                context.startActivity(intent);
            }
        });
        return convertView;
    }
}
