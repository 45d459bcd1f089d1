/*
 * Builds a two-tab screen pairing a CanteenMenuFragment and a TemporaryMenuFragment with their
 * titles, then gives both lists to ShopDetailView and calls its setAdapter.
 */
package com.my.daonachi.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;

import butterknife.ButterKnife;

import com.my.daonachi.R;
import com.my.daonachi.fragment.CanteenMenuFragment;
import com.my.daonachi.fragment.TemporaryMenuFragment;
import com.my.daonachi.view.ShopDetailView;

import java.util.ArrayList;
import java.util.List;

public class CanteenOrderActivity extends MyStatueBarActivity {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_detail);
        ButterKnife.bind(this);
        init();
    }

    private void init() {
        List<String> title_list = new ArrayList<>();
        title_list.add("食堂订单");
        title_list.add("暂存订单");

        Fragment canteen_order_fragment = new CanteenMenuFragment();
        Fragment temporary_fragment = new TemporaryMenuFragment();
        // Both lists are filled in the same order, so index 0 pairs the first title with the
        // canteen fragment and index 1 pairs the second title with the temporary fragment.
        List<Fragment> fragment_list = new ArrayList<>();

        fragment_list.add(canteen_order_fragment);
        fragment_list.add(temporary_fragment);

        ShopDetailView shopDetailView = new ShopDetailView(this, fragment_list, title_list);
        shopDetailView.setAdapter();
    }
}
