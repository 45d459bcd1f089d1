/*
 * Shows one order's details. init reads the order id and shop id from the launching Intent, then
 * getOrderData sends an asynchronous Retrofit request for that order. When the JSON reply carries
 * code 200, Gson turns it into an OrderDetailBean, and the callback fills the dish list adapter,
 * shop name, total, dish count, remark, time and shop image. The bottom button passes shop_id on
 * to CanteenOrderDetailEvaluateActivity and closes this screen.
 */
package com.my.daonachi.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.my.daonachi.R;
import com.my.daonachi.adapter.TemporaryMenuDetailAdapter;
import com.my.daonachi.bean.OrderDetailBean;
import com.my.daonachi.config.Constant;
import com.my.daonachi.service.GetOrderDetailService;
import com.my.daonachi.util.JsonConverterFactory;
import com.my.daonachi.util.SetIntercepter;
import com.my.daonachi.widget.NoScrollListView;
import com.my.daonachi.widget.TitleView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class CanteenOrderDetailActivity extends MyStatueBarActivity {
    @BindView(R.id.confirm_dishes_list)
    NoScrollListView confirmDishesList;
    @BindView(R.id.temporary_menu_bottom)
    Button temporaryMenuBottom;
    @BindView(R.id.temporary_menu_title)
    TitleView temporaryMenuTitle;
    @BindView(R.id.temporary_menu_title_container)
    RelativeLayout temporaryMenuTitleContainer;
    @BindView(R.id.shop_name_tv)
    TextView shopNameTv;
    @BindView(R.id.footer_price)
    TextView footerPrice;
    @BindView(R.id.footer_dishes_number)
    TextView footerDishesNumber;
    @BindView(R.id.remark_tv)
    TextView remarkTv;
    @BindView(R.id.temporary_menu_time_tv)
    TextView temporaryMenuTimeTv;
    @BindView(R.id.temporary_menu_time)
    TextView temporaryMenuTime;
    @BindView(R.id.image)
    ImageView image;

    private TemporaryMenuDetailAdapter adapter;
    private Gson gson;
    /**
     * Order id sent to the detail service; shop_id below is only forwarded to the evaluate screen.
     */
    private int id;
    private int shop_id;
    /**
     * Kept so the anonymous callback can build the adapter, toast and Glide request without an
     * outer-class reference.
     */
    private Context context;
    /**
     * Dish rows of the fetched order, filled by the response callback and handed to the adapter.
     */
    private List<OrderDetailBean.DataBean.OrderDetailsBean> list;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_canteen_order_detail);
        ButterKnife.bind(this);
        context = this;
        init();
    }

    private void init() {
        Intent intent = getIntent();
        // Missing extras fall back to 1; with no Intent at all both ids keep the int default 0.
        if (intent != null) {
            id = intent.getIntExtra("id", 1);
            shop_id = intent.getIntExtra("shop_id",1);
        }
        gson = new Gson();
        getOrderData();
        // This runs after the request is queued, and Retrofit on Android delivers the callback
        // later on the main thread. The callback therefore reads this newer list from the field
        // and fills it.
        list = new ArrayList<>();
        temporaryMenuBottom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CanteenOrderDetailActivity.this, CanteenOrderDetailEvaluateActivity.class);
                intent.putExtra("shop_id",shop_id);
                startActivity(intent);
                // Finishing here means back navigation from the evaluate screen skips this detail
                // screen.
                finish();
            }
        });
    }

    private void getOrderData() {
        list = new ArrayList<>();
        // Retrofit rejects a base URL that does not end in "/", hence the appended slash; the
        // converter makes bodies arrive as JSONObject.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(Constant.Get_Order_Detial + "/")
                .addConverterFactory(JsonConverterFactory.create())
                .client(SetIntercepter.getIntercepter())
                .build();
        GetOrderDetailService getOrderDetailService = retrofit.create(GetOrderDetailService.class);
        Call<JSONObject> call = getOrderDetailService.getOrderDetail(id);

        call.enqueue(new Callback<JSONObject>() {
            @Override
            public void onResponse(Call<JSONObject> call, Response<JSONObject> response) {
                // Retrofit gives a null body for non-2xx HTTP replies, so those are ignored
                // silently and the views keep their layout defaults.
                if (response.body() != null) {
                    try {
                        // getInt throws JSONException if "code" is missing or not numeric; that is
                        // caught below and only logged.
                        int code = response.body().getInt("code");
                        if (200 == code) {
                            // The JSONObject is serialised back to a string so Gson can map it
                            // onto the bean.
                            OrderDetailBean detailBean = gson.fromJson(response.body().toString(), OrderDetailBean.class);
                            // Copies each order_details entry into list; for example, three
                            // details give three list rows.
                            for (int i = 0; i < detailBean.getData().getOrder_details().size(); i++) {
                                list.add(detailBean.getData().getOrder_details().get(i));
                            }
                            adapter = new TemporaryMenuDetailAdapter(context, list);
                            confirmDishesList.setAdapter(adapter);
                            shopNameTv.setText(detailBean.getData().getOrder().getShop_name());
                            footerPrice.setText("￥" + detailBean.getData().getOrder().getTotal());
                            // A num of 3 shows as "3个菜"; the total above gets a "￥" prefix.
                            footerDishesNumber.setText(detailBean.getData().getOrder().getNum() + "个菜");
                            remarkTv.setText("备注:"+detailBean.getData().getOrder().getRemark());
                            temporaryMenuTime.setText(detailBean.getData().getOrder().getUpdated_at());
                            Glide.with(context)
                                    .load(detailBean.getData().getOrder().getShop_image())
                                    .apply(Constant.options)
                                    .into(image);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<JSONObject> call, Throwable t) {
                // Any transport failure only shows a short toast; there is no retry and the views
                // stay empty.
                Toast.makeText(context, "请检查网络", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
