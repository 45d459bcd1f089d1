/*
 * Shows the user's collected shops in a pull-to-refresh list, loaded from the collection endpoint
 * through Retrofit. init starts one load at creation and registers a pull handler that sends the
 * same request again. Both callbacks turn a code-200 JSON reply into CollectionBean with Gson and
 * copy its entries into one shared list, which the adapter holds by reference. The first load
 * builds the adapter. The refresh path reuses the adapter when one exists and ends the pull
 * whatever the reply.
 */
package com.my.daonachi.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.my.daonachi.R;
import com.my.daonachi.adapter.GetCollectionShopAdapter;
import com.my.daonachi.bean.CollectionBean;
import com.my.daonachi.config.Constant;
import com.my.daonachi.service.GetCollectionShopService;
import com.my.daonachi.util.CheckCanDoRefreshMethod;
import com.my.daonachi.util.JsonConverterFactory;
import com.my.daonachi.util.SetIntercepter;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class MyCollectionActivity extends MyStatueBarActivity {
    private Context context;
    /**
     * Stays null until a code-200 reply arrives; refreshListViewData tests it to choose between
     * creating an adapter and notifying the existing one.
     */
    private GetCollectionShopAdapter adapter;
    /**
     * The one list handed to the adapter; both loaders clear and refill it in place, so no new
     * list is ever swapped in.
     */
    private List<CollectionBean.DataBean> list ;
    private Gson gson ;
    private int page ;
    private String nextPageUrl ;         //下一页的地址

    @BindView(R.id.home_list)
    ListView homeList ;
    @BindView(R.id.fresh_layout)
    PtrClassicFrameLayout freshLayout ;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_collection);
        ButterKnife.bind(this);
        // Kept so the anonymous Callback classes, where `this` is the callback, can build the
        // adapter and show toasts.
        context = this ;
        // Must run after ButterKnife.bind, since init uses freshLayout and, through the callbacks,
        // homeList.
        init();
    }

    private void init() {
        gson = new Gson() ;
        // Created before the request is sent, because the reply callback writes into it.
        list = new ArrayList<>() ;
        getCollectionData();                        //获取收藏店铺的数据

        freshLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Whether a pull may start is left to the shared helper, given the frame, content
                // and header views.
                return CheckCanDoRefreshMethod.checkContentCanBePulledDown(frame, content, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                refreshListViewData(frame);
            }
        });

    }

    /**
     * 更新listview的数据
     */
    private void refreshListViewData(PtrFrameLayout frame) {
        // The trailing "/" is added because Retrofit rejects a base URL that does not end in a
        // slash.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(Constant.Get_Collection_Shop + "/")
                .addConverterFactory(JsonConverterFactory.create())
                .client(SetIntercepter.getIntercepter())
                .build();

        GetCollectionShopService collection = retrofit.create(GetCollectionShopService.class);

        Call<JSONObject> call = collection.getCollectionShop();

        // The request runs asynchronously; on Android, Retrofit delivers callbacks on the main
        // thread, so the views can be touched here.
        call.enqueue(new Callback<JSONObject>() {
            @Override
            public void onResponse(Call<JSONObject> call, Response<JSONObject> response) {
                if (response.body() != null) {
                    try {
                        // getInt throws JSONException when "code" is missing or not numeric; that
                        // case falls to the catch, and any other code leaves the list as it was.
                        if (response.body().getInt("code") == 200) {
                            // The JSONObject is turned back into a string so that Gson can map it
                            // onto CollectionBean.
                            CollectionBean collectionBean = gson.fromJson(response.body().toString(), CollectionBean.class);
                            // The adapter holds this same list, so it is emptied and refilled here.
                            list.clear();
                            // Copies entries one by one, so an empty data array leaves an empty
                            // list and an empty ListView.
                            for (int i = 0; i < collectionBean.getData().size(); i++) {
                                list.add(collectionBean.getData().get(i));
                            }

                            // the first load may have failed, leaving no adapter yet
                            if (adapter == null) {
                                adapter = new GetCollectionShopAdapter(context, list);
                                homeList.setAdapter(adapter);
                            } else {
                                adapter.notifyDataSetChanged();
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // Every answer ends the pull, also one without the list (logged out, another code).
                frame.refreshComplete();
            }

            @Override
            public void onFailure(Call<JSONObject> call, Throwable t) {
                Toast.makeText(context, "网络问题", Toast.LENGTH_SHORT).show();
                // A network failure also ends the pull; without it the refresh header would keep
                // spinning.
                frame.refreshComplete();
            }
        });
    }

    /**
     * 获取收藏店铺的数据
     */
    private void getCollectionData() {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(Constant.Get_Collection_Shop + "/")
                .addConverterFactory(JsonConverterFactory.create())
                .client(SetIntercepter.getIntercepter())
                .build();

        GetCollectionShopService collection = retrofit.create(GetCollectionShopService.class);

        Call<JSONObject> call = collection.getCollectionShop();

        call.enqueue(new Callback<JSONObject>() {
            @Override
            public void onResponse(Call<JSONObject> call, Response<JSONObject> response) {
                if (response.body() != null) {
                    try {
                        if (response.body().getInt("code") == 200) {
                            CollectionBean collectionBean = gson.fromJson(response.body().toString(), CollectionBean.class);
                            // A pull may have filled the list already; it is refilled, not added to.
                            list.clear();
                            for (int i = 0; i < collectionBean.getData().size(); i++) {
                                list.add(collectionBean.getData().get(i));
                            }

                            // Always builds a fresh adapter over the shared list, replacing any
                            // adapter a quicker pull may have set.
                            adapter = new GetCollectionShopAdapter(context, list);
                            homeList.setAdapter(adapter);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

            }

            @Override
            public void onFailure(Call<JSONObject> call, Throwable t) {
                // Only a toast here, since no pull is in progress to be ended.
                Toast.makeText(context, "网络问题", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
