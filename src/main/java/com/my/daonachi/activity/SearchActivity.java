/*
 * Keyword shop search screen. On creation it starts AMap location updates every 2 s and stops them
 * at the first successful fix, storing latitude and longitude. Until that fix arrives, both stay
 * at the double default of 0.0. The search button posts the keyword with those coordinates to the
 * shop-type endpoint and shows the first page in a list. Pull-to-refresh repeats the keyword
 * search from scratch, and loading more sends the stored query with an incremented page and
 * appends the results. The three requests share shopList, adapter, page, nextPageUrl and
 * searchQuery, so loading more depends on a search having set them first.
 */
package com.my.daonachi.activity;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.githang.statusbar.StatusBarCompat;
import com.google.gson.Gson;
import com.my.daonachi.R;
import com.my.daonachi.adapter.SearchAdapter;
import com.my.daonachi.bean.SearchBean;
import com.my.daonachi.config.Constant;
import com.my.daonachi.service.GetTypeService;
import com.my.daonachi.util.JsonConverterFactory;
import com.my.daonachi.widget.UltraRefreshListView;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * onRefresh and addMore are the list's pull and load-more callbacks, wired up in init.
 */
public class SearchActivity extends CheckPermissionsActivity implements View.OnClickListener, UltraRefreshListView.UltraRefreshListener {
    private Context context;
    @BindView(R.id.search_back)
    ImageView searchBack;
    @BindView(R.id.search_edt)
    EditText searchEdt;
    @BindView(R.id.search_btn)
    TextView searchBtn;
    @BindView(R.id.search_list)
    UltraRefreshListView searchList;
    @BindView(R.id.search_fresh_layout)
    PtrClassicFrameLayout searchFreshLayout;
    /**
     * This is the list the current adapter was built with. addMordListData appends to it in place.
     */
    private List<SearchBean.DataBeanX.DataBean> shopList;
    private Gson gson;
    /**
     * The last searched keyword. Refresh reuses it.
     */
    private String keyword;
    /**
     * Written only by the location listener. Stays 0.0 until the first successful fix.
     */
    private double latitude;
    private double longitude;

    //声明AMapLocationClient类对象
    private AMapLocationClient locationClient = null;
    //声明定位参数
    private AMapLocationClientOption locationOption = null;

    private SearchAdapter adapter;
    /**
     * Starts from current_page of the last first-page response and moves by one for each
     * load-more.
     */
    private int page;
    /**
     * A null or empty value means no further page. It is null before any search, so addMore then
     * just ends the loading indicator.
     */
    private String nextPageUrl;
    // The query of the search on screen; its next pages repeat it.
    private Map<String, String> searchQuery;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        StatusBarCompat.setStatusBarColor(this, Color.parseColor("#0D7EE8"), true);
        context = this;
        // Binding has to come before init, which uses the bound views.
        ButterKnife.bind(this);
        init();
    }

    @Override
    protected void onResume() {
        super.onResume();
        //设置屏幕的显示方向
        if (this.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Without a fix the client is still locating every 2 s; it stops with the screen.
        locationClient.stopLocation();
    }

    private void init() {
        gson = new Gson();
        searchBtn.setOnClickListener(this);
        searchBack.setOnClickListener(this);
        //初始化定位
        locationClient = new AMapLocationClient(getApplicationContext());
        //获取定位参数
        locationOption = getDefaultOption();
        //设置定位参数
        locationClient.setLocationOption(locationOption);
        // 启动定位，定位成功后在回调中调用stopLocation()
        locationClient.startLocation();
        //设置定位回调监听
        locationClient.setLocationListener(locationListener);

        // The layout hands its pull gestures to the list as its PtrHandler. The list reports back
        // through the listener set on the next line.
        searchFreshLayout.setPtrHandler(searchList);
        searchList.setUltraRefreshListener(this);

    }


    /**
     * Continuous high-accuracy updates every 2000 ms with a 30000 ms network timeout. Because
     * once-location is off, updates repeat until stopLocation is called in the listener or in
     * onDestroy.
     */
    private AMapLocationClientOption getDefaultOption() {
        AMapLocationClientOption mOption = new AMapLocationClientOption();
        mOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);//设置定位模式为高精度模式
        mOption.setGpsFirst(false);//设置是否gps优先
        mOption.setHttpTimeOut(30000);//设置网络请求超时时间
        mOption.setInterval(2000);//设置定位间隔
        mOption.setNeedAddress(true);//设置是否返回逆地理地址信息
        mOption.setOnceLocation(false);//设置是否单次定位
        mOption.setOnceLocationLatest(false);//设置是否等待wifi刷新
        // setLocationProtocol is called on the class, so it is a static setting and is not part of
        // mOption.
        AMapLocationClientOption.setLocationProtocol(AMapLocationClientOption.AMapLocationProtocol.HTTP);//设置网络请求的协议
        mOption.setSensorEnable(false);//设置是否使用传感器
        mOption.setWifiScan(true); //设置是否开启wifi扫描
        mOption.setLocationCacheEnable(true); //设置是否使用缓存定位
        return mOption;
    }

    //声明定位回调监听器
    AMapLocationListener locationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation amapLocation) {
            // Only a successful fix is stored. A null result or an error code leaves the previous
            // coordinates and keeps updates running. After the first success, stopLocation freezes
            // the coordinates for the rest of the screen.
            if (amapLocation != null) {
                if (amapLocation.getErrorCode() == AMapLocation.LOCATION_SUCCESS) {
                    amapLocation.getLocationType();//获取当前定位结果来源
                    latitude = amapLocation.getLatitude();//获取纬度
                    longitude = amapLocation.getLongitude();//获取经度
                    locationClient.stopLocation();

                }
            }
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.search_back:
                finish();
                break;
            case R.id.search_btn:
                Log.i("gl", "此时的经纬度" + latitude + "经度" + longitude);
                // The keyword is trimmed before the empty check, so whitespace alone counts as
                // empty.
                if ("".equals(searchEdt.getText().toString().trim())) {
                    Toast.makeText(context, "搜索关键字不能为空", Toast.LENGTH_SHORT).show();
                } else {
                    searchPost();
                }
                break;
            default:
                break;
        }
    }

    private void searchPost() {
        keyword = searchEdt.getText().toString().trim();
        // Retrofit requires a base URL that ends in '/', so one is appended.
        Retrofit retrofit = new Retrofit.Builder().baseUrl(Constant.Get_Type_Shop + "/").addConverterFactory(JsonConverterFactory.create()).build();
        Map<String, String> map = new HashMap<>();
        // The four keys are type "searchbox", keyword, lat and lng. There is no page key, so this
        // asks for the first page.
        map.put("type", "searchbox");
        map.put("keyword", keyword);
        map.put("lat", String.valueOf(latitude));
        map.put("lng", String.valueOf(longitude));
        Log.i("gl", "此时的关键字" + keyword);
        GetTypeService getType = retrofit.create(GetTypeService.class);
        Call<JSONObject> call = getType.getTypeShop(map);
        call.enqueue(new Callback<JSONObject>() {
            @Override
            public void onResponse(Call<JSONObject> call, Response<JSONObject> response) {
                Log.i("gl", "搜索此时返回的respon" + response.toString());
                // Results are shown only for an HTTP success with a non-null body and JSON code
                // 200. Other statuses and codes show no message; a body without a readable code
                // shows "服务器错误".
                if (response.isSuccessful() && response.body() != null) {
                    try {
                        Log.i("gl", "搜索此时返回的内存respone" + response.toString());
                        // With code 200, a null data object or an empty list shows the "no shops"
                        // toast. A null inner list shows nothing.
                        if (200 == response.body().getInt("code")) {
                            SearchBean searchBean = gson.fromJson(response.body().toString(), SearchBean.class);
                            if (searchBean.getData() == null) {
                                Toast.makeText(context, "未搜索到相关店铺", Toast.LENGTH_SHORT).show();
                            } else {
                                if (searchBean.getData().getData() != null) {
                                    if (searchBean.getData().getData().size() == 0) {
                                        Toast.makeText(context, "未搜索到相关店铺", Toast.LENGTH_SHORT).show();
                                    } else {
                                        // These fields change only for a non-empty result. An
                                        // empty search leaves the list on screen and the paging
                                        // state as they were.
                                        shopList = searchBean.getData().getData();
                                        nextPageUrl = searchBean.getData().getNext_page_url();
                                        page = searchBean.getData().getCurrent_page();
                                        // The page-less map is stored, and addMordListData copies
                                        // it for each further page.
                                        searchQuery = map;
                                        // A new adapter replaces the list on screen instead of
                                        // appending to it.
                                        adapter = new SearchAdapter(context, shopList);
                                        searchList.setAdapter(adapter);
                                    }
                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Toast.makeText(context, "服务器错误", Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<JSONObject> call, Throwable t) {
                Toast.makeText(context, "请检查网络", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onRefresh() {
        // A pull-down re-runs the last keyword search and ends the indicator itself.
        refreshListViewData(searchFreshLayout);

    }

    @Override
    public void addMore() {
        // Only whether the next URL is empty is checked. The URL is never requested, because
        // paging goes by page number.
        if (nextPageUrl == null || "".equals(nextPageUrl)) {
            searchList.refreshComplete();
        } else {
            addMordListData();
        }
    }

    /**
     * Re-runs the last keyword search and replaces the adapter, restarting the paging state from
     * the response.
     */
    private void refreshListViewData(final PtrFrameLayout frame) {
        // The query is rebuilt from the stored keyword and coordinates without a page key, so the
        // first page returns and the paging state restarts.
        Retrofit retrofit = new Retrofit.Builder().baseUrl(Constant.Get_Type_Shop + "/").addConverterFactory(JsonConverterFactory.create()).build();
        Map<String, String> map = new HashMap<>();
        map.put("type", "searchbox");
        map.put("keyword", keyword);
        map.put("lat", String.valueOf(latitude));
        map.put("lng", String.valueOf(longitude));
        GetTypeService getType = retrofit.create(GetTypeService.class);
        Call<JSONObject> call = getType.getTypeShop(map);
        call.enqueue(new Callback<JSONObject>() {
            @Override
            public void onResponse(Call<JSONObject> call, Response<JSONObject> response) {
                // Only HTTP 200 changes the list. Other statuses still end the indicator.
                if (response.code() == 200) {
                    if (response.body() != null) {
                        try {
                            // org.json's isNull is true for a missing key or a JSON null, so Gson
                            // is reached only when data is present. An empty list is accepted here
                            // and shows an empty list with no toast.
                            if (200 == response.body().getInt("code") && !response.body().isNull("data")) {
                                SearchBean searchBean = gson.fromJson(response.body().toString(), SearchBean.class);
                                shopList = searchBean.getData().getData();
                                nextPageUrl = searchBean.getData().getNext_page_url();
                                page = searchBean.getData().getCurrent_page();
                                searchQuery = map;
                                adapter = new SearchAdapter(context, shopList);
                                searchList.setAdapter(adapter);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(context, "服务器错误", Toast.LENGTH_SHORT).show();
                        }
                    }
                    searchList.refreshComplete();
                }
                // The indicator ends for every response.
                searchList.refreshComplete();
            }

            @Override
            public void onFailure(Call<JSONObject> call, Throwable t) {
                Toast.makeText(context, "刷新失败请稍后再试", Toast.LENGTH_SHORT).show();
                searchList.refreshComplete();
            }
        });

    }


    /**
     * The page is incremented before the request, so after a first search on page 1 this asks for
     * page 2, with the query of the search on screen. A failed request rolls the counter back.
     */
    private void addMordListData() {
        page++;
        Retrofit retrofit = new Retrofit.Builder().baseUrl(Constant.Get_Type_Shop + "/").addConverterFactory(JsonConverterFactory.create()).build();
        // The stored query is copied so that the page key added here never changes searchQuery
        // itself.
        Map<String, String> map = new HashMap<>(searchQuery);
        map.put("page", String.valueOf(page));
        GetTypeService getType = retrofit.create(GetTypeService.class);
        Call<JSONObject> call = getType.getTypeShop(map);
        call.enqueue(new Callback<JSONObject>() {
            @Override
            public void onResponse(Call<JSONObject> call, Response<JSONObject> response) {
                if (response.isSuccessful() && response.body() != null) {
                    try {
                        if (200 == response.body().getInt("code") && !response.body().isNull("data")) {
                            SearchBean searchBean = gson.fromJson(response.body().toString(), SearchBean.class);
                            // Each new row is appended to shopList, the list the adapter was built
                            // with, and notifyDataSetChanged then shows the added rows.
                            for (int i = 0; i < searchBean.getData().getData().size(); i++) {
                                shopList.add(searchBean.getData().getData().get(i));
                            }
                            adapter.notifyDataSetChanged();
                            // When the server returns no next URL, the next addMore ends without a
                            // request.
                            nextPageUrl = searchBean.getData().getNext_page_url();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Toast.makeText(context, "服务器错误", Toast.LENGTH_SHORT).show();
                    }
                }
                // Loading ends on every response, as onFailure ends it.
                searchList.refreshComplete();
            }

            @Override
            public void onFailure(Call<JSONObject> call, Throwable t) {
                // Only a transport failure rolls the page back. If the request for page 2 fails,
                // page returns to 1 and a retry asks for page 2 again. A response with another
                // code keeps the increment.
                page--;
                Toast.makeText(context, "请检查网络", Toast.LENGTH_SHORT).show();
                searchList.refreshComplete();
            }
        });

    }
}
