/*
 * Builds the order screen by inflating the shop-detail layout and setting its title. It then hands
 * two child fragments and their two tab labels to ShopDetailView and calls its setAdapter.
 * Everything happens once in onCreateView, and onDestroyView adds nothing beyond the default.
 */
package com.my.daonachi.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.my.daonachi.R;
import com.my.daonachi.view.ShopDetailView;
import com.my.daonachi.widget.TitleView;

import java.util.ArrayList;
import java.util.List;

/*
* 我的订单
* */

public class OrderFragment extends Fragment {
    private View orderFragmentView;
    private Context context;
    private TitleView title;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Reuses R.layout.activity_shop_detail, so temporary_menu_title must exist in that layout;
        // otherwise the lookup in init yields null and setMyTitle throws.
        orderFragmentView = inflater.inflate(R.layout.activity_shop_detail,container,false);
        context = getActivity();
        init();
        return orderFragmentView;
    }

    private void init() {
        /**头部*/
        title = (TitleView) orderFragmentView.findViewById(R.id.temporary_menu_title);
        title.setMyTitle("我的订单");

        /**fragment中的fragment切换每屏的列表*/
        List<String> title_list = new ArrayList<>();
        title_list.add("食堂订单");
        title_list.add("暂存订单");
        //根据title_list的数量添加fragment
        Fragment CanteenMenufragment = new CanteenMenuFragment();
        Fragment temporarymenufragment = new TemporaryMenuFragment();
        List<Fragment> fragment_list = new ArrayList<>();
        // Fragments are added in the same order as their labels, so index 0 pairs the canteen
        // label with CanteenMenuFragment and index 1 pairs the other label with
        // TemporaryMenuFragment.
        fragment_list.add(CanteenMenufragment);
        fragment_list.add(temporarymenufragment);
        /**fragment列表*/
        ShopDetailView shopDetailView = new ShopDetailView(getActivity(), orderFragmentView, fragment_list, title_list);
        //设置适配器
        shopDetailView.setAdapter();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }


}
