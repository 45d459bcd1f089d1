/*
 * Shows one shop's details. onCreate reads shop_id from the arguments, onCreateView inflates and
 * binds the views and wires two click targets, and onActivityCreated starts an asynchronous
 * request for that shop. When a response with code 200 arrives, the callback fills the text views
 * and loads the image. It also stores mobile, lat and lng, which the click handler later puts into
 * the map and dialer intents; until then those three are null.
 */
package com.my.daonachi.fragment;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.my.daonachi.R;
import com.my.daonachi.activity.MapActivity;
import com.my.daonachi.bean.ShopInformationBean;
import com.my.daonachi.config.Constant;
import com.my.daonachi.service.GetShopInformation;
import com.my.daonachi.util.JsonConverterFactory;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/*
 * 商店信息
 * */

public class ShopFragment extends Fragment implements View.OnClickListener {
    private View containerView;
    @BindView(R.id.image)
    ImageView image;
    @BindView(R.id.shop_name_tv)
    TextView shopNameTv;
    @BindView(R.id.shop_address_img)
    ImageView shopAddressImg;
    @BindView(R.id.shop_address_tv)
    TextView shopAddressTv;
    @BindView(R.id.shop_back_right_to)
    ImageView shopBackRightTo;
    @BindView(R.id.to_shop_btn)
    RelativeLayout toShopBtn;
    @BindView(R.id.shop_time_img)
    ImageView shopTimeImg;
    @BindView(R.id.shop_time_tv)
    TextView shopTimeTv;
    @BindView(R.id.shop_phone_img)
    ImageView shopPhoneImg;
    @BindView(R.id.shop_phone_tv)
    TextView shopPhoneTv;
    @BindView(R.id.shop_gift_img)
    ImageView shopGiftImg;
    @BindView(R.id.activity_description)
    TextView activityDescription;
    @BindView(R.id.call_shop)
    RelativeLayout callShop;
    @BindView(R.id.image_container)
    RelativeLayout imageContainer;
    /**
     * Set in onCreateView and used by the request callback for Glide and for the failure toast.
     */
    private Context context;
    /**
     * Stays 0 when the fragment has no arguments; becomes 1 when arguments exist without the
     * shop_id key.
     */
    private int shop_id;
    private Unbinder unbinder;
    private String lat;
    private String lng;
    private String mobile;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        containerView = inflater.inflate(R.layout.fragment_shop, container, false);
        // Binding comes before init because init and initListener read imageContainer, toShopBtn
        // and callShop, which are null until bound.
        unbinder = ButterKnife.bind(this, containerView);
        context = getActivity();
        init();
        return containerView;
    }

    private void init() {
        // Replaces the container's layout params with the fixed size from Constant, overriding
        // whatever the layout file gives.
        imageContainer.setLayoutParams(new LinearLayout.LayoutParams(Constant.IMAGE_WIDTH,Constant.IMAGE_HEIGHT));
        initListener();
    }

    private void initListener() {
        toShopBtn.setOnClickListener(this);
        callShop.setOnClickListener(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the bound fields; a callback that arrives after this is turned away by its getView
        // check.
        unbinder.unbind();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.to_shop_btn:
                Intent intent_map = new Intent(getActivity(), MapActivity.class);
                // lat and lng go out as strings, null if no response has been applied yet.
                intent_map.putExtra("lat", lat);
                intent_map.putExtra("lng", lng);
                startActivity(intent_map);
                break;
            case R.id.call_shop:
                // ACTION_DIAL opens the dialer with the number filled in and does not place the
                // call; mobile comes from the last applied response.
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + mobile));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                break;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle shop = getArguments();
        if (shop != null) {
            shop_id = shop.getInt("shop_id", 1);
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView();
    }

    private void initView() {
        getShopData();
    }

    /**
     * 获取商家数据
     */
    private void getShopData() {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(Constant.Get_Shop_Information+"/")
                .addConverterFactory(JsonConverterFactory.create())
                .build();
        GetShopInformation getinformation = retrofit.create(GetShopInformation.class);
        // enqueue runs the call off the main thread and, on Android, delivers the callback on the
        // main thread, which the view updates below rely on.
        Call<JSONObject> call = getinformation.getShopInformation(shop_id);
        call.enqueue(new Callback<JSONObject>() {
            @Override
            public void onResponse(Call<JSONObject> call, Response<JSONObject> response) {
                // An answer that comes after the view was destroyed (and unbound) is dropped.
                if (getView() == null) {
                    return;
                }
                //请求成功
                try {
                    if (response != null && response.body() != null) {
                        // A missing or non-numeric code throws JSONException, caught below, and
                        // the screen is left unfilled.
                        int code = response.body().getInt("code");
                        if (code == 200) {
                            Gson gson = new Gson();
                            // The JSONObject is turned back into a string so that Gson can map it
                            // onto ShopInformationBean.
                            ShopInformationBean shopInformationBean = gson.fromJson(response.body().toString(), ShopInformationBean.class);
                            //商家名字
                            shopNameTv.setText(shopInformationBean.getData().getName());
                            //商家地址
                            shopAddressTv.setText(shopInformationBean.getData().getAddress());
                            //商家营业时间
                            shopTimeTv.setText(shopInformationBean.getData().getStart_work_time()+"~"+shopInformationBean.getData().getEnd_work_time());
                            //商家手机号
                            mobile = shopInformationBean.getData().getMobile();
                            // Stored as well as shown, since the dial button reads it later.
                            shopPhoneTv.setText(mobile);
                            //商家活动
                            if ("".equals(shopInformationBean.getData().getActivity_description())) {
                                // Only an exactly empty description gets the placeholder; any
                                // other value, including null, goes straight to setText.
                                activityDescription.setText("暂无活动");
                            } else {
                                activityDescription.setText(shopInformationBean.getData().getActivity_description());
                            }
                            lat = shopInformationBean.getData().getLat();
                            lng = shopInformationBean.getData().getLng();
                            //图片显示
                            Glide.with(context).load(shopInformationBean.getData().getImage_url()).into(image);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<JSONObject> call, Throwable t) {
                // There is no retry: a failure only shows a toast, and lat, lng and mobile keep
                // their earlier values.
                Toast.makeText(context, "请检查网络", Toast.LENGTH_SHORT).show();
            }
        });
    }


}
