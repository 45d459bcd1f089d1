/*
 * Runs a home screen: a header with one banner image and three shortcut buttons sits above a
 * pull-to-refresh list of shops for the city shown in the label. onCreateView binds the views,
 * starts AMap location polling and requests the banner. The first successful fix stores the
 * position, stops polling and loads the first page. Pull-to-refresh and setChooseCity reload that
 * page, and addMore appends further pages. Each first-page answer sets shopList, nextPageUrl, page
 * and listQuery together, so paging always repeats the query behind the list on screen; Retrofit
 * callbacks run on the main thread and share these fields.
 */
package com.my.daonachi.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.google.gson.Gson;
import com.my.daonachi.R;
import com.my.daonachi.activity.HomeActivity;
import com.my.daonachi.activity.MyCollectionActivity;
import com.my.daonachi.activity.OnlineOrderActivity;
import com.my.daonachi.activity.OnlineOrderTemporaryActivity;
import com.my.daonachi.activity.SearchActivity;
import com.my.daonachi.adapter.HomeShopAdapter;
import com.my.daonachi.bean.BannerBean;
import com.my.daonachi.bean.CollectionBean;
import com.my.daonachi.bean.HomeHotShopBean;
import com.my.daonachi.config.Constant;
import com.my.daonachi.service.GetAdsService;
import com.my.daonachi.service.GetCollectionShopService;
import com.my.daonachi.service.HomeHotShopService;
import com.my.daonachi.util.JsonConverterFactory;
import com.my.daonachi.util.SetIntercepter;
import com.my.daonachi.widget.MyViewPager;
import com.my.daonachi.widget.UltraRefreshListView;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class HomeFragment extends Fragment implements View.OnClickListener, UltraRefreshListView.UltraRefreshListener {
    private Unbinder unbinder;
    private Context context;
    @BindView(R.id.home_search)
    LinearLayout homeSearch;
    @BindView(R.id.home_choose_city_tv)
    TextView homeChooseCityTv;
    @BindView(R.id.home_list)
    UltraRefreshListView homeList;
    private Gson gson;
    private View homeFragmentView;
    /**
     * Inflated once per view and added to homeList only when a first page arrives, never twice.
     */
    private LinearLayout viewHeader;
    private ImageView onlineOrder;
    private ImageView onlineTemporary;
    private ImageView myCollection;
    private MyViewPager homeViewPager;
    /**
     * Replaced by every first-page answer and appended to in place by later pages.
     */
    private List<HomeHotShopBean.DataBeanX.DataBean> shopList;
    private HomeShopAdapter adapter;
    private String city;
    /**
     * Set to a fresh list when a collection request starts and filled by its answer; passed to
     * each new HomeShopAdapter.
     */
    private List<Integer> collectionIdList;
    @BindView(R.id.fresh_layout)
    PtrClassicFrameLayout freshLayout;
    /**
     * Null or empty means there is no further page; addMore checks this before it sends a request.
     */
    private String nextPageUrl;
    /**
     * The server's current page; the next request asks for page + 1.
     */
    private int page;
    // The query of the list on screen; its next pages repeat it.
    private Map<String, Object> listQuery;
    @BindView(R.id.scan_code_btn)
    ImageView scanCodeBtn;
    /**
     * Both coordinates stay 0 until the first successful fix, so a city change made before that
     * sends 0.0 for each.
     */
    private double latitude;
    private double longitude;
    //声明AMapLocationClient类对象
    private AMapLocationClient locationClient = null;
    //声明AMapLocationClientOption对象
    private AMapLocationClientOption locationOption = null;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        homeFragmentView = inflater.inflate(R.layout.fragment_home, container, false);
        // Inflated against container with attachToRoot false, so its layout attributes apply
        // without it being attached; addHeaderView adds it later.
        viewHeader = (LinearLayout) inflater.inflate(R.layout.activity_home_view_header, container, false);
        context = getActivity();
        // Binding must come before init(), which uses homeChooseCityTv, homeList, freshLayout and
        // scanCodeBtn.
        unbinder = ButterKnife.bind(this, homeFragmentView);

        init();
        initThisData();
        return homeFragmentView;
    }

    private void init() {
        //初始化定位
        locationClient = new AMapLocationClient(context);
        //初始化定位参数
        locationOption = getDefaultOption();
        //设置定位参数
        locationClient.setLocationOption(locationOption);
        // 此方法为每隔固定时间会发起一次定位请求，为了减少电量消耗或网络流量消耗，
        // 注意设置合适的定位时间的间隔（最小间隔支持为2000ms），并且在合适时间调用stopLocation()方法来取消定位请求
        // 在定位结束后，在合适的生命周期调用onDestroy()方法
        // 在单次定位情况下，定位无论成功与否，都无需调用stopLocation()方法移除请求，定位sdk内部会移除
        //启动定位
        locationClient.startLocation();
        //绑定定位监听
        locationClient.setLocationListener(locationListener);
        gson = new Gson();
        // The shortcut buttons are looked up in viewHeader rather than in the bound layout,
        // because the header is a separate view.
        onlineOrder = (ImageView) viewHeader.findViewById(R.id.home_online_order);
        onlineOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, OnlineOrderActivity.class);
                // city is read at click time, so each click passes the city most recently chosen.
                intent.putExtra("city", city);
                startActivity(intent);
            }
        });
        // Takes the label's first text; setChooseCity keeps city and the label in step after that.
        city = homeChooseCityTv.getText().toString().trim();
        onlineTemporary = (ImageView) viewHeader.findViewById(R.id.home_online_booking);
        onlineTemporary.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, OnlineOrderTemporaryActivity.class);
                intent.putExtra("city", city);
                startActivity(intent);
            }
        });
        scanCodeBtn.setOnClickListener(this);
        homeChooseCityTv.setOnClickListener(this);
        homeSearch.setOnClickListener(this);
        myCollection = (ImageView) viewHeader.findViewById(R.id.home_my_collection);
        myCollection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the other two shortcuts, this one passes no city.
                Intent intent = new Intent(context, MyCollectionActivity.class);
                startActivity(intent);
            }
        });
        homeViewPager = (MyViewPager) viewHeader.findViewById(R.id.home_view_pager);
        // homeList serves as the pull handler, and this fragment receives its onRefresh and
        // addMore calls.
        freshLayout.setPtrHandler(homeList);
        homeList.setUltraRefreshListener(this);
    }

    //定位回调方法
    AMapLocationListener locationListener = new AMapLocationListener() {
        // Called with each poll result; a null location is ignored.
        @Override
        public void onLocationChanged(AMapLocation amapLocation) {
            if (amapLocation != null) {
                // 定位错误码
                if (amapLocation.getErrorCode() == AMapLocation.LOCATION_SUCCESS) {
                    amapLocation.getLocationType();
                    // Only a successful fix updates the stored position.
                    latitude = amapLocation.getLatitude();
                    longitude = amapLocation.getLongitude();
                    // Polling stops after the first good fix, so this listener loads the first
                    // page once; later loads come from a pull or a city change.
                    locationClient.stopLocation();
                    Log.i("gl","此时的经纬度是"+latitude+longitude);
                    initListViewData();

                } else {
                    Log.e("AmapError", "location Error, ErrCode:"
                            + amapLocation.getErrorCode() + ", errInfo:"
                            + amapLocation.getErrorInfo());
                    // Polling keeps running after an error, so this toast can repeat at each 2000
                    // ms interval until a fix arrives.
                    Toast.makeText(context, "请打开定位功能", Toast.LENGTH_SHORT).show();
                }
            }
        }
    };

    /**
     * Replaces the whole list for the current label, position and user. It is used by
     * pull-to-refresh and by city change, and restarts the paging state from the response.
     */
    private void refreshListViewData() {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(Constant.Home_Hot_Shop + "/")
                .addConverterFactory(JsonConverterFactory.create())
                .build();
        HomeHotShopService homeHotShopService = retrofit.create(HomeHotShopService.class);
        // Final because the callback stores this same map as listQuery.
        final Map<String, Object> map = new HashMap<>();
        // No request is sent while the city label is empty. shopList is replaced only with an
        // answer, so until then next pages keep to the list on screen.
        if (homeChooseCityTv.getText().toString() == null || "".equals(homeChooseCityTv.getText().toString())) {
            return;
        }
        // user_id is sent only when a user id is set; otherwise the query holds only the city and
        // the position.
        if (Constant.USER_ID != null && !"".equals(Constant.USER_ID)) {
            map.put("user_id", Constant.USER_ID);
        }
        map.put("city_name", homeChooseCityTv.getText().toString());
        map.put("lng", longitude);
        map.put("lat", latitude);
        Call<JSONObject> call = homeHotShopService.getHotShop(map);
        call.enqueue(new Callback<JSONObject>() {
            @Override
            public void onResponse(Call<JSONObject> call, Response<JSONObject> response) {
                // An answer that comes after the view was destroyed (and unbound) is dropped.
                if (getView() == null) {
                    return;
                }
                Log.i("gl", "此时的返回数据" + response.toString());
                // Only an exact 200 status parses the body; the indicator is still ended below
                // either way.
                if (response.code() == 200) {
                    if (response.body() != null) {
                        try {
                            if (200 == response.body().getInt("code")) {
                                HomeHotShopBean homeHotBean = gson.fromJson(response.body().toString(), HomeHotShopBean.class);
                                shopList = homeHotBean.getData().getData();
                                nextPageUrl = homeHotBean.getData().getNext_page_url();
                                page = homeHotBean.getData().getCurrent_page();
                                // The map of this request, not the label's current text, becomes
                                // the query that addMore repeats.
                                listQuery = map;
                                // A new adapter replaces the old list instead of merging into it.
                                adapter = new HomeShopAdapter(context, shopList, collectionIdList);
                                homeList.setAdapter(adapter);
                                // Keeps each refresh from adding another copy of the header.
                                if (homeList.getHeaderViewsCount() == 0) {
                                    Log.i("gl", "此时的header" + homeList.getHeaderViewsCount());
                                    homeList.addHeaderView(viewHeader);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    homeList.refreshComplete();
                }
                // Runs for every status, so the pull indicator ends whenever an answer arrives.
                homeList.refreshComplete();
            }

            @Override
            public void onFailure(Call<JSONObject> call, Throwable t) {
                // homeList is null after unbind, so a failure that arrives late must not touch it.
                if (getView() == null) {
                    return;
                }
                Toast.makeText(context, "刷新失败请稍后再试", Toast.LENGTH_SHORT).show();
                homeList.refreshComplete();
            }
        });


    }

    private void initThisData() {
        // The banner does not depend on location and is requested at once; the shop list waits for
        // the first fix.
        initViewPagerData();

    }

    private void getCollectionData() {
        // The old ids are dropped before the request, and the answer adds ids to this new list.
        collectionIdList = new ArrayList<>();
        // Unlike the shop requests, this one goes through the OkHttp client from SetIntercepter.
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
                    CollectionBean collectionBean;
                    try {
                        int code = response.body().getInt("code");
                        if (code == 200) {
                            collectionBean = gson.fromJson(response.body().toString(), CollectionBean.class);
                            for (int i = 0; i < collectionBean.getData().size(); i++) {
                                // Only each collected shop's id is kept.
                                collectionIdList.add(collectionBean.getData().get(i).getId());
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<JSONObject> call, Throwable t) {
                // A failure also ends the list's refresh indicator.
                Toast.makeText(context, "网络问题", Toast.LENGTH_SHORT).show();
                homeList.refreshComplete();
            }
        });
    }

    private void initListViewData() {
        // Loads the first page after the first location fix. It builds the same query as
        // refreshListViewData but never touches the refresh indicator.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(Constant.Home_Hot_Shop + "/")
                .addConverterFactory(JsonConverterFactory.create())
                .build();
        HomeHotShopService homeHotShopService = retrofit.create(HomeHotShopService.class);
        final Map<String, Object> map = new HashMap<>();
        // An empty city label sends nothing, so the list stays without an adapter.
        if (homeChooseCityTv.getText().toString() == null || "".equals(homeChooseCityTv.getText().toString())) {
            return;
        }
        if (Constant.USER_ID != null && !"".equals(Constant.USER_ID)) {
            map.put("user_id", Constant.USER_ID);
        }
        map.put("city_name", homeChooseCityTv.getText().toString());
        map.put("lng", longitude);
        map.put("lat", latitude);
        Log.i("gl", "此时的产生的首页数据参数" + Constant.USER_ID + homeChooseCityTv.getText().toString() + longitude + latitude);
        Call<JSONObject> call = homeHotShopService.getHotShop(map);
        call.enqueue(new Callback<JSONObject>() {
            @Override
            public void onResponse(Call<JSONObject> call, Response<JSONObject> response) {
                if (getView() == null) {
                    return;
                }
                // isSuccessful accepts any 2xx status; the body's own code must then also be 200.
                if (response.isSuccessful()) {
                    Log.i("gl", "此时的返回数据" + response.toString());
                    if (response.body() != null) {
                        Log.i("gl", "此时的返回数据体是" + response.body().toString());
                        try {
                            if (200 == response.body().getInt("code")) {
                                HomeHotShopBean homeHotBean = gson.fromJson(response.body().toString(), HomeHotShopBean.class);
                                shopList = homeHotBean.getData().getData();
                                nextPageUrl = homeHotBean.getData().getNext_page_url();
                                // page holds the server's current page. addMordListData()
                                // asks for the one after it, so current_page 1 leads to a
                                // request for page 2.
                                page = homeHotBean.getData().getCurrent_page();
                                // Saved together with nextPageUrl, so addMore never pages without
                                // a query.
                                listQuery = map;
                                adapter = new HomeShopAdapter(context, shopList, collectionIdList);
                                homeList.setAdapter(adapter);
                                // A city chosen before the first fix has already added the header.
                                if (homeList.getHeaderViewsCount() == 0) {
                                    homeList.addHeaderView(viewHeader);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }

            }

            @Override
            public void onFailure(Call<JSONObject> call, Throwable t) {
                Toast.makeText(context, "请检查网络", Toast.LENGTH_SHORT).show();
            }
        });
    }


    private void initViewPagerData() {
        // The banner endpoint uses Gson conversion directly, so its body arrives as a BannerBean
        // rather than a JSONObject.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(Constant.Get_Banner + "/")
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        GetAdsService getAdsService = retrofit.create(GetAdsService.class);
        Call<BannerBean> call = getAdsService.getBanner();
        call.enqueue(new Callback<BannerBean>() {
            @Override
            public void onResponse(Call<BannerBean> call, Response<BannerBean> response) {
                if (getView() == null) {
                    return;
                }
                if (response.isSuccessful()) {
                    BannerBean bannerBean = response.body();
                    // A null list shows the local loading image; an empty list leaves the pager
                    // unset.
                    if (bannerBean.getData() != null) {
                        //只取一张图
                        if (bannerBean.getData() != null && bannerBean.getData().size() > 0) {
                            String bannerUrl = bannerBean.getData().get(0).getUrl();
                            // A null or empty URL in the first entry also leaves the pager unset.
                            if (bannerUrl != null && !"".equals(bannerUrl)) {
                                String[] imagesRes = {bannerUrl};
                                // Wrapped in a one-element array because the pager takes an array
                                // of images.
                                homeViewPager.setImageUrl(imagesRes, true);
                            }
                        }
                    } else {
                        homeViewPager.setImageRes(new int[]{R.drawable.loading}, true);
                    }
                }
            }

            @Override
            public void onFailure(Call<BannerBean> call, Throwable t) {
                Toast.makeText(context, "请检查网络", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The view's location client stops polling and is released; a new view starts its own.
        locationClient.onDestroy();
        // The bound fields become null here, which is why the callbacks check getView() before
        // they use them.
        unbinder.unbind();
    }

    @Override
    public void onClick(View v) {
        // The city label and the scan button hand off to the host, which must be a HomeActivity or
        // the cast throws.
        switch (v.getId()) {
            case R.id.home_choose_city_tv:
                ((HomeActivity) getActivity()).chooseCity();
                break;
            case R.id.home_search:
                Intent intent = new Intent(context, SearchActivity.class);
                startActivity(intent);
                break;
            case R.id.scan_code_btn:
                ((HomeActivity) getActivity()).checkPermission();
                break;
            default:
                break;
        }
    }

    public void setChooseCity(String city) {
        // Needs the view to exist, since it writes to the bound label and then reloads the first
        // page for the new city.
        homeChooseCityTv.setText(city);
        this.city = city;
        refreshListViewData();
    }

    @Override
    public void onRefresh() {

        refreshListViewData();

    }

    @Override
    public void addMore() {
        // Example: the first page reports current_page 1 and a next_page_url, so page 2 is
        // requested. Once an answer's next_page_url is null or empty, the next pull only ends the
        // indicator.
        if (nextPageUrl != null && !"".equals(nextPageUrl)) {
            addMordListData();
        } else {
            homeList.refreshComplete();
        }

    }
    private void  getCollectionRefresh(){
        // Works like getCollectionData, but once the ids are in, it reloads the first page so the
        // new adapter receives them.
        collectionIdList = new ArrayList<>();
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
                    CollectionBean collectionBean;
                    try {
                        int code = response.body().getInt("code");
                        if (code == 200) {
                            collectionBean = gson.fromJson(response.body().toString(), CollectionBean.class);
                            for (int i = 0; i < collectionBean.getData().size(); i++) {
                                collectionIdList.add(collectionBean.getData().get(i).getId());
                            }
                            // Reached only on code 200; other codes leave the list on screen as it
                            // is.
                            refreshListViewData();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<JSONObject> call, Throwable t) {
                Toast.makeText(context, "网络问题", Toast.LENGTH_SHORT).show();
                homeList.refreshComplete();
            }
        });
    }
    /**
     * Appends the next page to shopList, the list last given to the adapter. It asks for it with
     * the query of that list (city, position, user) plus the page number.
     */
    private void addMordListData() {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(Constant.Home_Hot_Shop + "/")
                .addConverterFactory(JsonConverterFactory.create())
                .build();
        HomeHotShopService homeHotShopService = retrofit.create(HomeHotShopService.class);
        // Copied so that the page key never enters listQuery. listQuery is non-null here, since
        // addMore needs a nextPageUrl and that is only ever set together with listQuery.
        Map<String, Object> map = new HashMap<>(listQuery);
        map.put("page", page + 1);
        Call<JSONObject> call = homeHotShopService.getHotShop(map);
        call.enqueue(new Callback<JSONObject>() {
            @Override
            public void onResponse(Call<JSONObject> call, Response<JSONObject> response) {
                if (getView() == null) {
                    return;
                }
                // Ends the loading indicator for any answer, before the body is parsed.
                homeList.refreshComplete();
                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        try {
                            if (200 == response.body().getInt("code")) {
                                HomeHotShopBean homeHotBean = gson.fromJson(response.body().toString(), HomeHotShopBean.class);
                                for (int i = 0; i < homeHotBean.getData().getData().size(); i++) {
                                    // Appends into the same shopList object, then tells the
                                    // adapter to redraw.
                                    shopList.add(homeHotBean.getData().getData().get(i));
                                }
                                adapter.notifyDataSetChanged();
                                // Updated after each page, so addMore() stops once the server
                                // reports no next page, and a failed page is asked for again.
                                nextPageUrl = homeHotBean.getData().getNext_page_url();
                                page = homeHotBean.getData().getCurrent_page();
                                homeList.refreshComplete();
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }

            }

            @Override
            public void onFailure(Call<JSONObject> call, Throwable t) {
                // homeList is null after unbind, so a failure that arrives late returns here.
                if (getView() == null) {
                    return;
                }
                Toast.makeText(context, "请检查网络", Toast.LENGTH_SHORT).show();
                homeList.refreshComplete();
            }
        });

    }
    /**
     * 默认的定位参数
     *
     */
    private AMapLocationClientOption getDefaultOption(){
        // Continuous mode: setOnceLocation(false) with a 2000 ms interval keeps polling until the
        // listener calls stopLocation.
        AMapLocationClientOption mOption = new AMapLocationClientOption();
        mOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);//可选，设置定位模式，可选的模式有高精度、仅设备、仅网络。默认为高精度模式
        mOption.setGpsFirst(false);//可选，设置是否gps优先，只在高精度模式下有效。默认关闭
        mOption.setHttpTimeOut(30000);//可选，设置网络请求超时时间。默认为30秒。在仅设备模式下无效
        mOption.setInterval(2000);//可选，设置定位间隔。默认为2秒
        mOption.setNeedAddress(true);//可选，设置是否返回逆地理地址信息。默认是true
        mOption.setOnceLocation(false);//可选，设置是否单次定位。默认是false
        mOption.setOnceLocationLatest(false);//可选，设置是否等待wifi刷新，默认为false.如果设置为true,会自动变为单次定位，持续定位时不要使用
        // This setter is static, so the protocol applies to the whole process rather than to
        // mOption.
        AMapLocationClientOption.setLocationProtocol(AMapLocationClientOption.AMapLocationProtocol.HTTP);//可选， 设置网络请求的协议。可选HTTP或者HTTPS。默认为HTTP
        mOption.setSensorEnable(false);//可选，设置是否使用传感器。默认是false
        mOption.setWifiScan(true); //可选，设置是否开启wifi扫描。默认为true，如果设置为false会同时停止主动刷新，停止以后完全依赖于系统刷新，定位位置可能存在误差
        mOption.setLocationCacheEnable(true); //可选，设置是否使用缓存定位，默认为true
        return mOption;
    }
}
