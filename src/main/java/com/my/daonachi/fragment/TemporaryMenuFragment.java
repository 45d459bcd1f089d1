/*
 * Shows a list of orders that pages and refreshes on pull, filtered by the status from getStatus.
 * Tapping a row opens getDetailActivity. onStart loads page one when Constant.TOKEN is non-empty
 * and otherwise empties the shown rows; onRefresh loads page one again. addMore fetches the next
 * page while the server still reports a next_page_url and appends it. list, adapter, nextPageUrl
 * and page are shared between these requests, and each outcome of a request ends the loading
 * indicators.
 */
package com.my.daonachi.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.gson.Gson;
import com.my.daonachi.R;
import com.my.daonachi.activity.CanteenOrderTemporaryActivity;
import com.my.daonachi.adapter.CanteenOrderAdapter;
import com.my.daonachi.bean.GetOrderBean;
import com.my.daonachi.config.Constant;
import com.my.daonachi.service.GetOrderService;
import com.my.daonachi.util.JsonConverterFactory;
import com.my.daonachi.util.ProgressBarUtils;
import com.my.daonachi.util.SetIntercepter;
import com.my.daonachi.widget.UltraRefreshListView;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 功能：临时菜单订单fragment界面
 */
public class TemporaryMenuFragment extends Fragment implements UltraRefreshListView.UltraRefreshListener {

    /**
     * Bound in onCreateView and cleared in onDestroyView, so the callbacks check getView before
     * using them.
     */
    @BindView(R.id.fragment_temporary_list)
    UltraRefreshListView fragmentTemporaryList;
    @BindView(R.id.fresh_layout)
    PtrClassicFrameLayout freshLayout;

    private View containerView;
    private Unbinder unbinder;
    private Context context;
    private Gson gson;

    private CanteenOrderAdapter adapter;
    /**
     * A full load replaces this list and next-page loads append to it. The adapter and the click
     * listener both read it, so rows and positions stay in step.
     */
    private List<GetOrderBean.DataBeanX.DataBean> list;
    /**
     * This value is only checked for null or empty to decide whether more pages exist; the next
     * request is built from page, not from this URL.
     */
    private String nextPageUrl;
    /**
     * Holds the server's current_page. A next-page request asks for the page after it, and a
     * successful response sets it, so a failed request is asked for again.
     */
    private int page;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        containerView = inflater.inflate(R.layout.fragment_temporary_menu, container, false);
        unbinder = ButterKnife.bind(this, containerView);
        context = getActivity();
        init();
        return containerView;
    }

    /**
     * @方法： init
     * @描述： 初始化
     */
    private void init() {
        gson = new Gson();
        // The list gets the refresh and load-more callbacks, and it also acts as the PtrHandler of
        // the frame layout, so pull gestures go through it.
        fragmentTemporaryList.setUltraRefreshListener(this);
        freshLayout.setPtrHandler(fragmentTemporaryList);
    }

    @Override
    public void onStart() {
        super.onStart();
        //登陆状态才会获取到token,否则则清空列表数据
        if ("".equals(Constant.TOKEN)) {
            // Before any successful load, adapter and list are both null and there is nothing to
            // clear. After a load, list is the adapter's list, so clearing it and notifying
            // empties the screen.
            if (adapter != null) {
                list.clear();
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }
        } else {
            getListData();
        }
    }

    /**
     * @方法： getListData
     * @描述： 获取列表数据
     */
    private void getListData() {
        // The old adapter and its list keep their rows until a successful response replaces both.
        ProgressBarUtils.showProgressBar(context);
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(Constant.Get_Order + "/")
                .addConverterFactory(JsonConverterFactory.create())
                .client(SetIntercepter.getIntercepter())
                .build();

        GetOrderService getOrderService = retrofit.create(GetOrderService.class);
        // The status comes from getStatus, so a subclass can load other orders through the same
        // code.
        Call<JSONObject> call = getOrderService.getOrder(getStatus());
        call.enqueue(new Callback<JSONObject>() {
            @Override
            public void onResponse(Call<JSONObject> call, Response<JSONObject> response) {
                // An answer that comes after the view was destroyed (and unbound) is dropped.
                if (getView() == null) {
                    return;
                }
                if (response.body() != null) {
                    try {
                        int code = response.body().getInt("code");
                        if (200 == code) {
                            ProgressBarUtils.hideProgressBar();
                            GetOrderBean getOrderBean = gson.fromJson(response.body().toString(), GetOrderBean.class);
                            // The adapter gets a new ArrayList filled row by row, so later appends
                            // go into a list held by this fragment.
                            list = new ArrayList<>();
                            for (int i = 0; i < getOrderBean.getData().getData().size(); i++) {
                                list.add(getOrderBean.getData().getData().get(i));
                            }
                            nextPageUrl = getOrderBean.getData().getNext_page_url();
                            // For example, after the first load this is usually 1, and the next
                            // addMore then asks for page 2.
                            page = getOrderBean.getData().getCurrent_page();
                            adapter = new CanteenOrderAdapter(context, list);
                            fragmentTemporaryList.setAdapter(adapter);
                            // The listener reads list when the row is tapped, so rows appended
                            // later are opened correctly too.
                            fragmentTemporaryList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                    //向临时订单页面传递订单id和店铺id
                                    Intent intent = new Intent(context, getDetailActivity());
                                    intent.putExtra("id", list.get(position).getId());
                                    intent.putExtra("shop_id", Integer.valueOf(list.get(position).getShop_id()));
                                    startActivity(intent);
                                }
                            });
                            fragmentTemporaryList.refreshComplete();
                        } else {
                            ProgressBarUtils.hideProgressBar();
                            fragmentTemporaryList.refreshComplete();
                        }
                    } catch (JSONException e) {
                        ProgressBarUtils.hideProgressBar();
                        fragmentTemporaryList.refreshComplete();

                        e.printStackTrace();
                    }
                }
                // This runs after every branch, also when the body is null, so the spinner and the
                // refresh indicator end in each case.
                ProgressBarUtils.hideProgressBar();
                fragmentTemporaryList.refreshComplete();
            }

            @Override
            public void onFailure(Call<JSONObject> call, Throwable t) {
                // A failure after the view is gone is also ignored, because the list field is null
                // by then.
                if (getView() == null) {
                    return;
                }
                ProgressBarUtils.hideProgressBar();
                fragmentTemporaryList.refreshComplete();
                Toast.makeText(context, "请检查网络", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 订单状态与点击后打开的页面：暂存订单为状态1，CanteenMenuFragment 覆写这两个方法。
     */
    protected int getStatus() {
        // Status 1 is the temporary order list.
        return 1;
    }

    protected Class<?> getDetailActivity() {
        return CanteenOrderTemporaryActivity.class;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onRefresh() {
        // A pull-down reload starts again from page one and replaces all rows.
        getListData();
    }

    @Override
    public void addMore() {
        // With no next_page_url, refreshComplete only ends the loading indicator and adds nothing.
        if (nextPageUrl != null && !"".equals(nextPageUrl)) {
            addMordListData();
        } else {
            fragmentTemporaryList.refreshComplete();
        }
    }

    /**
     * @方法： addMordListData
     * @描述： 获取下一页数据
     */
    private void addMordListData() {
        // After page 1 has loaded, this request asks for page 2; page is then set to the
        // current_page the server returns.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(Constant.Get_Order + "/")
                .addConverterFactory(JsonConverterFactory.create())
                .client(SetIntercepter.getIntercepter())
                .build();

        GetOrderService getOrderService = retrofit.create(GetOrderService.class);
        Call<JSONObject> call = getOrderService.getOrderMord(getStatus(), page + 1);
        call.enqueue(new Callback<JSONObject>() {
            @Override
            public void onResponse(Call<JSONObject> call, Response<JSONObject> response) {
                // An answer that comes after the view was destroyed (and unbound) is dropped.
                if (getView() == null) {
                    return;
                }
                if (response.body() != null) {
                    try {
                        int code = response.body().getInt("code");
                        if (200 == code) {
                            ProgressBarUtils.hideProgressBar();
                            GetOrderBean getOrderBean = gson.fromJson(response.body().toString(), GetOrderBean.class);
                            // Rows are appended to the list the adapter holds, so
                            // notifyDataSetChanged shows them at the end; for example, 10 rows
                            // plus 10 more gives 20.
                            for (int i = 0; i < getOrderBean.getData().getData().size(); i++) {
                                list.add(getOrderBean.getData().getData().get(i));
                            }
                            nextPageUrl = getOrderBean.getData().getNext_page_url();
                            // Only a successful reply moves page forward, so a failed request
                            // leaves the same page to be asked for again.
                            page = getOrderBean.getData().getCurrent_page();
                            adapter.notifyDataSetChanged();
                            fragmentTemporaryList.refreshComplete();
                        } else {
                            fragmentTemporaryList.refreshComplete();
                        }
                    } catch (JSONException e) {
                        fragmentTemporaryList.refreshComplete();
                        e.printStackTrace();
                    }
                }
                // As in getListData, the load-more indicator ends whatever the reply was.
                fragmentTemporaryList.refreshComplete();
            }

            @Override
            public void onFailure(Call<JSONObject> call, Throwable t) {
                if (getView() == null) {
                    return;
                }
                fragmentTemporaryList.refreshComplete();
                Toast.makeText(context, "请检查网络", Toast.LENGTH_SHORT).show();
            }
        });
    }

}
