/*
 * Connects a tab strip to a fragment pager for the shop screen. Each constructor stores the two
 * views and the fragment and title lists: the first binds the views with ButterKnife on the
 * activity, and the second finds them in a given parent view. setAdapter must be called after
 * construction. It fixes the tab mode, adds one tab per title, and then attaches the pager adapter
 * and links the tab strip to the pager.
 */
package com.my.daonachi.view;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.my.daonachi.R;
import com.my.daonachi.adapter.Find_tab_Adapter;

import java.util.List;

/**
 * 描述  商户界面内部ui的处理
 */

public class ShopDetailView {
    /**
     * The adapter receives these lists by reference and is built from the activity's support
     * fragment manager.
     */
    private Find_tab_Adapter fAdapter;
    private List<Fragment> fragmentList;
    private List<String> titleList;
    @BindView(R.id.shop_title_tab)
    TabLayout shopTitleTab;
    @BindView(R.id.shop_FindFragment_pager)
    ViewPager shopFindFragmentPager;
    private FragmentActivity shopDetailActivity;

    /**
     * Binding searches the activity's own view tree, so the activity's layout must already be set.
     */
    public ShopDetailView(FragmentActivity activity, List<Fragment> fragmentList, List<String> titleList) {
        ButterKnife.bind(this, activity);
        this.shopDetailActivity = activity;
        this.fragmentList = fragmentList;
        this.titleList = titleList;
    }

    public ShopDetailView(FragmentActivity activity, View parentView, List<Fragment> fragmentList, List<String> titleList) {
        shopTitleTab = (TabLayout) parentView.findViewById(R.id.shop_title_tab);
        shopFindFragmentPager = (ViewPager) parentView.findViewById(R.id.shop_FindFragment_pager);
        this.shopDetailActivity = activity;
        this.fragmentList = fragmentList;
        this.titleList = titleList;
    }

    public void setAdapter() {
        shopTitleTab.setTabMode(TabLayout.MODE_FIXED);
        addTitle();
        addAdapter();
    }

    private void addAdapter() {
        fAdapter = new Find_tab_Adapter(shopDetailActivity.getSupportFragmentManager(), fragmentList, titleList);
        shopFindFragmentPager.setAdapter(fAdapter);
        shopTitleTab.setupWithViewPager(shopFindFragmentPager);
    }

    private void addTitle() {
        // An empty title list adds no tabs, and each title is logged before its tab is added.
        for (int i = 0; i < titleList.size(); i++) {
            Log.i("gl", titleList.get(i));
            shopTitleTab.addTab(shopTitleTab.newTab().setText(titleList.get(i)));
        }
    }
}
