/*
 * Shows nearby shops in a pull-to-refresh list that the user filters through three drop-down tabs:
 * nearby, restaurant type and sort. onCreate builds the tabs and starts an AMap location client.
 * The first successful fix stores latitude and longitude, stops the client and loads the list with
 * sort entry 1. Each load builds a query map of type "neibor", the coordinates, city_name and one
 * filter, and sends it through Retrofit. A usable answer replaces shopList, nextPageUrl, page,
 * listQuery and the adapter together; loading more copies listQuery, adds a page number and
 * appends to shopList, so it depends on an earlier successful load. isTemporary is the protected
 * hook that decides whether the shop detail intent carries the isTemporary extra.
 */
package com.my.daonachi.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.google.gson.Gson;
import com.my.daonachi.R;
import com.my.daonachi.adapter.OnlineOrderAdapter;
import com.my.daonachi.bean.TypeShopBean;
import com.my.daonachi.config.Constant;
import com.my.daonachi.service.GetShopByTypeId;
import com.my.daonachi.util.JsonConverterFactory;
import com.my.daonachi.widget.ExpandTabView;
import com.my.daonachi.widget.UltraRefreshListView;
import com.my.daonachi.widget.ViewCityDistance;
import com.my.daonachi.widget.ViewMiddle;
import com.my.daonachi.widget.ViewRight;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Once registered in initListView, the list calls back onRefresh and addMore through the
 * UltraRefreshListener interface.
 */
public class OnlineOrderTemporaryActivity extends MyStatueBarActivity implements UltraRefreshListView.UltraRefreshListener {

    @BindView(R.id.online_order_list)
    UltraRefreshListView onlineOrderList;

    /**
     * The activity itself, kept so the anonymous callbacks can build toasts, adapters and intents.
     */
    private Context context;
    /**
     * Read from the "city" intent extra and left null if that extra is absent; it is handed to the
     * left tab and sent as city_name in every query.
     */
    private String city;
    private Gson gson;
    private OnlineOrderAdapter adapter;
    private List<TypeShopBean.DataBeanX.DataBean> shopList;
    /**
     * Only checked for null or empty to decide whether another page exists; the next request is
     * built from listQuery and page, not from this URL.
     */
    private String nextPageUrl;
    //当前页
    private int page;
    // The query of the list on screen; its next pages repeat it.
    private Map<String, String> listQuery;
    private ExpandTabView expandTabView;
    private ViewCityDistance viewLeft;
    private ViewMiddle viewMiddle;
    private ViewRight viewRight;
    /**
     * Tab panels in the same order as their titles, so index 0 is the left tab, 1 the middle and 2
     * the right; getPositon relies on this order.
     */
    private ArrayList<View> mViewArray = new ArrayList<View>();

    /**
     * Stays 0.0 until the first successful fix, so a tab chosen before then sends "0.0" as lat and
     * lng.
     */
    private double latitude;

    private double longitude;

    private AMapLocationClient locationClient = null;

    private AMapLocationClientOption locationOption = null;

    /**
     * Pull-to-refresh frame; initListView makes the list itself its handler.
     */
    PtrClassicFrameLayout ptr;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_online_order);
        ButterKnife.bind(this);
        context=this;
        // initView must run before initValue and initListener, because both use the tab views it
        // creates; the location client is started last, in initListView.
        initView();
        initValue();
        initListener();
        initListView();
    }


    /**
     * Receives a fix every 2 s (see getDefaultOption) until one succeeds. A null location is
     * ignored, and each failed fix shows a toast and then waits for the next one.
     */
    AMapLocationListener locationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation location) {
            if (location != null) {
                if (location.getErrorCode() == AMapLocation.LOCATION_SUCCESS) {
//定位成功回调信息，设置相关消息
                    int locationType = location.getLocationType();//获取当前定位结果来源，如网络定位结果
                    latitude = location.getLatitude();
                    longitude = location.getLongitude();
                    // Stopping here makes the first good fix the only one that triggers a load;
                    // every later load reuses these coordinates.
                    locationClient.stopLocation();
                    // "1" selects the first sort entry, the same default that pull-to-refresh
                    // uses.
                    initListViewByOrder("1");

                } else {
                    Toast.makeText(context, "请打开定位功能", Toast.LENGTH_SHORT).show();
                }
            }
        }


    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Without a fix the client is still locating every 2 s; it stops with the screen.
        locationClient.stopLocation();
    }

    private void initListView() {
        locationClient = new AMapLocationClient(getApplicationContext());
        locationOption = getDefaultOption();
        locationClient.setLocationOption(locationOption);
        locationClient.startLocation();
        locationClient.setLocationListener(locationListener);
        // Registering this activity makes the list call onRefresh and addMore, and the frame below
        // hands its pull events to the list.
        onlineOrderList.setUltraRefreshListener(this);
        ptr = (PtrClassicFrameLayout) findViewById(R.id.ptr) ;
        ptr.setPtrHandler(onlineOrderList);
    }

    private void initView() {
        if(getIntent()!=null){
            city=getIntent().getStringExtra("city");
        }
        gson = new Gson();
        expandTabView = (ExpandTabView) findViewById(R.id.expandtab_view);
        viewLeft = new ViewCityDistance(this,city);
        viewMiddle = new ViewMiddle(this);
        viewRight = new ViewRight(this);

    }

    private void initValue() {
//添加页头
        mViewArray.add(viewLeft);
        mViewArray.add(viewMiddle);
        mViewArray.add(viewRight);
        // Titles are matched to mViewArray by index, so both lists must keep the same order and
        // length.
        ArrayList<String> mTextArray = new ArrayList<String>();
        mTextArray.add("附近");
        mTextArray.add("餐厅类型");
        mTextArray.add("排序");

        expandTabView.setValue(mTextArray, mViewArray);
    }

    private void initListener() {

        viewLeft.setOnSelectListener(new ViewCityDistance.OnSelectListener() {

            @Override
            public void getValue(String area, String showText) {
                // When an area is present it becomes the left tab's title, otherwise showText
                // does; either way the list reloads with sort entry 1 and no area is sent.
                if(area!=null){

                    onRefresh(viewLeft, area,0);
                }else{
                    onRefresh(viewLeft, showText,0);
                }
            }
        });

        viewMiddle.setOnSelectListener(new ViewMiddle.OnSelectListener() {

            @Override
            public void getValue(String showText, int position) {
                Log.i("gl","此时中间的position"+position);
                onRefresh(viewMiddle, showText,position);
            }

            @Override
            public void getValue(String showText, int position, boolean isByCategory_id) {
                Log.i("gl","此时中间的position"+position);
                //此时是根据类型查询
                if(isByCategory_id){

                    onRefresh(viewMiddle, showText,position,isByCategory_id);
                }

            }
        });


        viewRight.setOnSelectListener(new ViewRight.OnSelectListener() {


            @Override
            public void getValue(String sortValue, String showText, int position) {
                Log.i("gl","此时右边的position"+position);
                onRefresh(viewRight, showText,position);
            }
        });

    }

    /**
     * Closes the open panel, retitles the tab that fired and reloads. The left tab always sorts by
     * entry 1, the middle tab sends type_id as position plus one, and the right tab sorts by entry
     * position plus one. For example, middle position 2 sends type_id "3", and right position 0
     * sends orderby from the first array element.
     */
    private void onRefresh(View view, String showText,int selectPosition) {
        expandTabView.onPressBack();
        int position = getPositon(view);
        // The title is set only when it differs, and a view missing from mViewArray gives -1 and
        // leaves every title alone.
        if (position >= 0 && !expandTabView.getTitle(position).equals(showText)) {
            expandTabView.setTitle(showText, position);
        }
        if(view==viewLeft){
            initListViewByOrder("1");
        }else if(view==viewMiddle){
            Log.i("gl","此时的position是多少"+selectPosition);
            initListViewByTypeId(String.valueOf(selectPosition+1));
        }else if(view==viewRight){
            initListViewByOrder(String.valueOf(selectPosition+1));
        }



    }

    /**
     * Same as the other overload, except the position is passed on unchanged. The middle tab sends
     * category_id equal to the position, so position 4 sends "4", where the other overload would
     * have sent type_id "5".
     */
    private void onRefresh(View view, String showText,int selectPosition,boolean isByCategory_id) {
        expandTabView.onPressBack();
        int position = getPositon(view);
        if (position >= 0 && !expandTabView.getTitle(position).equals(showText)) {
            expandTabView.setTitle(showText, position);
        }
        if(view==viewLeft){
            initListViewByOrder("1");
        }else if(view==viewMiddle){
            //只有根据类型才可以判断该类型的内容
            if(isByCategory_id){
                initListViewByCategory_id(String.valueOf(selectPosition));            }


        }else if(view==viewRight){
            initListViewByOrder(String.valueOf(selectPosition));
        }


    }


    private void initListViewByTypeId(String typeId) {
        // shopList is replaced only with the answer, so until then item clicks and next pages keep
        // to the list on screen.
        // A Retrofit base URL has to end in "/", hence the appended slash.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(Constant.Get_Type_Shop + "/")
                .addConverterFactory(JsonConverterFactory.create())
                .build();
        // Built fresh for each call; after a successful answer it is kept as listQuery, so next
        // pages repeat exactly this filter.
        Map<String, String> map = new HashMap<>();
        map.put("type", "neibor");
        map.put("type_id", typeId);
        map.put("lat", String.valueOf(latitude));
        map.put("lng", String.valueOf(longitude));
        map.put("city_name", city);
        GetShopByTypeId getShopByTypeId = retrofit.create(GetShopByTypeId.class);
        Call<JSONObject> call = getShopByTypeId.getShopByTypeID(map);
        call.enqueue(new retrofit2.Callback<JSONObject>() {
            @Override
            public void onResponse(Call<JSONObject> call, Response<JSONObject> response) {
                // The refresh indicator is stopped before anything else, so it stops on every
                // answer, good or not.
                onlineOrderList.refreshComplete();
                // Only HTTP 200 with a body is used; any other status leaves the list as it was
                // and shows no message.
                if (response.code() == 200) {
                    Log.i("gl","!!!!!!!!!!!!!!!!!"+response.toString());
                    if (response.body() != null) {
                        try {
                            Log.i("gl","2222222222222222222222"+response.body().toString());
                            // org.json's get throws JSONException when "data" or "from" is
                            // missing, which lands in the catch and shows the server error toast.
                            JSONObject data = ((JSONObject) response.body().get("data"));
                            if (data != null && data.get("from") != null) {
                                // The whole body is parsed again with Gson into TypeShopBean; the
                                // JSONObject served only for the checks above.
                                TypeShopBean typeShopBean = gson.fromJson(response.body().toString(), TypeShopBean.class);
                                if (typeShopBean.getData() != null) {
                                    shopList = typeShopBean.getData().getData();
                                    nextPageUrl = typeShopBean.getData().getNext_page_url();
                                    page = typeShopBean.getData().getCurrent_page();
                                    listQuery = map;
                                    adapter = new OnlineOrderAdapter(context, shopList);
                                    onlineOrderList.setAdapter(adapter);
                                    // The click listener reads the field shopList at click time,
                                    // so it follows whichever load answered last.
                                    onlineOrderList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                        @Override
                                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                            Intent intent = new Intent(context, ShopDetailActivity.class);
                                            // position indexes shopList directly, and the detail
                                            // screen receives the shop id and, when booking,
                                            // isTemporary = true.
                                            intent.putExtra("shop_id", shopList.get(position).getId());
                                            if (isTemporary()) intent.putExtra("isTemporary", true);

                                            startActivity(intent);

                                        }
                                    });
                                }

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(context, "服务器错误", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<JSONObject> call, Throwable t) {
                onlineOrderList.refreshComplete();
                Toast.makeText(context, "请检查网络", Toast.LENGTH_SHORT).show();

            }
        });


    }


    /**
     * Differs from initListViewByTypeId only in the filter key, which is category_id instead of
     * type_id.
     */
    private void initListViewByCategory_id(String categoryId) {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(Constant.Get_Type_Shop + "/")
                .addConverterFactory(JsonConverterFactory.create())
                .build();
        Map<String, String> map = new HashMap<>();
        map.put("type", "neibor");
        map.put("category_id", categoryId);
        map.put("lat", String.valueOf(latitude));
        map.put("lng", String.valueOf(longitude));
        map.put("city_name", city);

        GetShopByTypeId getShopByTypeId = retrofit.create(GetShopByTypeId.class);
        Call<JSONObject> call = getShopByTypeId.getShopByTypeID(map);
        call.enqueue(new retrofit2.Callback<JSONObject>() {
            @Override
            public void onResponse(Call<JSONObject> call, Response<JSONObject> response) {
                onlineOrderList.refreshComplete();
                if (response.code() == 200) {
                    Log.i("gl","!!!!!!!!!!!!!!!!!"+response.toString());
                    if (response.body() != null) {
                        try {
                            Log.i("gl","2222222222222222222222"+response.body().toString());
                            JSONObject data = ((JSONObject) response.body().get("data"));
                            if (data != null && data.get("from") != null) {
                                TypeShopBean typeShopBean = gson.fromJson(response.body().toString(), TypeShopBean.class);
                                if (typeShopBean.getData() != null) {
                                    shopList = typeShopBean.getData().getData();
                                    nextPageUrl = typeShopBean.getData().getNext_page_url();
                                    page = typeShopBean.getData().getCurrent_page();
                                    listQuery = map;
                                    adapter = new OnlineOrderAdapter(context, shopList);
                                    onlineOrderList.setAdapter(adapter);
                                    onlineOrderList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                        @Override
                                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                            Intent intent = new Intent(context, ShopDetailActivity.class);
                                            intent.putExtra("shop_id", shopList.get(position).getId());
                                            if (isTemporary()) intent.putExtra("isTemporary", true);

                                            startActivity(intent);

                                        }
                                    });
                                }

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(context, "服务器错误", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<JSONObject> call, Throwable t) {
                onlineOrderList.refreshComplete();
                Toast.makeText(context, "请检查网络", Toast.LENGTH_SHORT).show();

            }
        });


    }

    /**
     * Takes a one-based sort position as a string, which is parsed and lowered by one to index the
     * array, so "1" reads element 0 and "3" reads element 2.
     */
    private void initListViewByOrder(String postion) {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(Constant.Get_Type_Shop + "/")
                .addConverterFactory(JsonConverterFactory.create())
                .build();
        Map<String, String> map = new HashMap<>();
        map.put("type", "neibor");
        // 排序 entry n (from 1) sends the n-th value of widget_sort_orderby
        map.put("orderby", getResources().getStringArray(R.array.widget_sort_orderby)[Integer.parseInt(postion) - 1]);
        map.put("lat", String.valueOf(latitude));
        map.put("lng", String.valueOf(longitude));
        map.put("city_name", city);
        GetShopByTypeId getShopByTypeId = retrofit.create(GetShopByTypeId.class);
        Call<JSONObject> call = getShopByTypeId.getShopByTypeID(map);
        call.enqueue(new retrofit2.Callback<JSONObject>() {
            @Override
            public void onResponse(Call<JSONObject> call, Response<JSONObject> response) {
                onlineOrderList.refreshComplete();
                if (response.code() == 200) {
                    if (response.body() != null) {
                        try {
                            // Unlike the type and category loaders, only "data" is checked, and a
                            // JSONException is only logged, with no toast.
                            if (response.body().get("data") != null) {
                                TypeShopBean typeShopBean = gson.fromJson(response.body().toString(), TypeShopBean.class);
                                if (typeShopBean.getData() != null) {
                                    shopList = typeShopBean.getData().getData();
                                    nextPageUrl = typeShopBean.getData().getNext_page_url();
                                    page = typeShopBean.getData().getCurrent_page();
                                    listQuery = map;
                                    adapter = new OnlineOrderAdapter(context, shopList);
                                    onlineOrderList.setAdapter(adapter);
                                    onlineOrderList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                        @Override
                                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                            Intent intent = new Intent(context, ShopDetailActivity.class);
                                            intent.putExtra("shop_id", shopList.get(position).getId());
                                            if (isTemporary()) intent.putExtra("isTemporary", true);

                                            startActivity(intent);

                                        }
                                    });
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
                onlineOrderList.refreshComplete();
                Toast.makeText(context, "请检查网络", Toast.LENGTH_SHORT).show();

            }
        });
    }

    /**
     * 预订流程(true)才带 isTemporary；OnlineOrderActivity 覆写为 false（点菜流程）。
     */
    protected boolean isTemporary() {
        return true;
    }

    /**
     * Searches mViewArray by identity (==) rather than equals, and returns -1 for any view not
     * added in initValue.
     */
    private int getPositon(View tView) {
        for (int i = 0; i < mViewArray.size(); i++) {
            if (mViewArray.get(i) == tView) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public void onBackPressed() {
        // The screen finishes only when onPressBack returns false; a true result means the tab
        // widget took the back press, and the screen stays open.
        if (!expandTabView.onPressBack()) {
            finish();
        }
    }

    @Override
    public void onRefresh() {
        initListViewByOrder("1");
    }

    @Override
    public void addMore() {
        // A missing or empty next_page_url ends paging: the indicator is stopped and no request is
        // sent.
        if (nextPageUrl == null || "".equals(nextPageUrl)) {
            onlineOrderList.refreshComplete();
        } else {
            addMordListData();
        }
    }

    private void addMordListData() {
        // The page number is raised before the request, and lowered again when it fails. After a
        // load with current_page 1, this asks for page 2 of the list on screen.
        page++;
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(Constant.Get_Type_Shop + "/")
                .addConverterFactory(JsonConverterFactory.create())
                .build();
        // Copies listQuery so the page key does not leak into the stored query. listQuery is null
        // until a load has succeeded, so this path depends on an earlier successful load.
        Map<String, String> map = new HashMap<>(listQuery);
        map.put("page", String.valueOf(page));
        GetShopByTypeId getShopByTypeId = retrofit.create(GetShopByTypeId.class);
        Call<JSONObject> call = getShopByTypeId.getShopByTypeID(map);
        call.enqueue(new retrofit2.Callback<JSONObject>() {
            @Override
            public void onResponse(Call<JSONObject> call, Response<JSONObject> response) {
                onlineOrderList.refreshComplete();
                // Two checks apply: an HTTP 2xx status and a "code" field of 200 in the body.
                // getInt throws JSONException when "code" is missing, and that is only logged.
                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        try {
                            if (200 == response.body().getInt("code")) {
                                // TODO: 封装model数据
                                TypeShopBean typeShopBean = gson.fromJson(response.body().toString(), TypeShopBean.class);
                                if (typeShopBean.getData() != null) {
                                    // Each shop on the new page is appended to shopList in order,
                                    // and then the adapter is told to redraw. nextPageUrl is
                                    // updated so the next addMore knows whether to continue.
                                    for (int i = 0; i < typeShopBean.getData().getData().size(); i++) {
                                        shopList.add(typeShopBean.getData().getData().get(i));
                                    }
                                    adapter.notifyDataSetChanged();
                                    nextPageUrl = typeShopBean.getData().getNext_page_url();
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
                page--;
                Toast.makeText(context, "请检查网络", Toast.LENGTH_SHORT).show();
                onlineOrderList.refreshComplete();

            }
        });
    }

    /**
     * Requests continuous high-accuracy updates every 2000 ms, with a 30000 ms network timeout and
     * a reverse-geocoded address. Because this is not a one-shot request, the listener's
     * stopLocation call is what ends it.
     */
    private AMapLocationClientOption getDefaultOption() {
        AMapLocationClientOption mOption = new AMapLocationClientOption();
        mOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);//可选，设置定位模式，可选的模式有高精度、仅设备、仅网络
        mOption.setGpsFirst(false);//可选，设置是否gps优先
        mOption.setHttpTimeOut(30000);//可选，设置网络请求超时时间
        mOption.setInterval(2000);//可选，设置定位间隔
        mOption.setNeedAddress(true);//可选，设置是否返回逆地理地址信息
        mOption.setOnceLocation(false);//可选，设置是否单次定位
        mOption.setOnceLocationLatest(false);//可选，设置是否等待wifi刷新
        // setLocationProtocol is a static setter called on the class, so it is not part of
        // mOption.
        AMapLocationClientOption.setLocationProtocol(AMapLocationClientOption.AMapLocationProtocol.HTTP);//可选， 设置网络请求的协议
        mOption.setSensorEnable(false);//可选，设置是否使用传感器
        mOption.setWifiScan(true); //可选，设置是否开启wifi扫描
        mOption.setLocationCacheEnable(true); //可选，设置是否使用缓存定位
        return mOption;
    }


}
