/*
 * Shows one text view from fragment_order_dishes. ButterKnife binds it when the view is created
 * and unbinds it when the view is destroyed, and init fills it with fixed text.
 */
package com.my.daonachi.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.my.daonachi.R;

/*
* 商家类别
* */

public class ShopDetailOrderDishesFragment extends Fragment {
    private View containerView;
    @BindView(R.id.fragment_order_dishes_tv)
    TextView textView;
    private Unbinder unbinder;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        containerView = inflater.inflate(R.layout.fragment_order_dishes,container,false);
        // Binding must come before init, since textView is null until then.
        unbinder = ButterKnife.bind(this,containerView);
        init();
        return containerView;
    }

    private void init() {
        textView.setText("测试");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Runs once per created view; the unbinder throws if unbind is called again.
        unbinder.unbind();
    }
   

}
