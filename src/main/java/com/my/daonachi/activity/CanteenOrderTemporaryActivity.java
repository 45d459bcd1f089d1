/*
 * Shows a placed order, loaded by its id, and lets the user pay for it or leave. getOrderData
 * fetches the order detail, maps it with Gson into OrderDetailBean and fills the dish list and the
 * summary fields. The pay button, or the payment row in the popup, calls getCharge. getCharge
 * fetches a charge for the same order id and passes its "data" string to Pingpp.createPayment.
 * Both requests are asynchronous, each builds its own Retrofit instance, and their callbacks
 * update views.
 */
package com.my.daonachi.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.my.daonachi.R;
import com.my.daonachi.adapter.TemporaryMenuDetailAdapter;
import com.my.daonachi.bean.OrderDetailBean;
import com.my.daonachi.config.Constant;
import com.my.daonachi.service.GetChargeService;
import com.my.daonachi.service.GetOrderDetailService;
import com.my.daonachi.util.JsonConverterFactory;
import com.my.daonachi.util.ProgressBarUtils;
import com.my.daonachi.util.SetIntercepter;
import com.my.daonachi.widget.NoScrollListView;
import com.my.daonachi.widget.TitleView;
import com.pingplusplus.android.Pingpp;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Serves as the click listener for the cancel and pay buttons, and onClick picks the action by
 * view id.
 */
public class CanteenOrderTemporaryActivity extends MyStatueBarActivity implements View.OnClickListener {
    @BindView(R.id.temporary_menu_title)
    TitleView temporaryMenuTitle;
    @BindView(R.id.temporary_menu_time)
    TextView temporaryMenuTime;
    @BindView(R.id.temporary_menu_time_tv)
    TextView temporaryMenuTimeTv;
    @BindView(R.id.temporary_menu_list)
    NoScrollListView temporaryMenuList;
    @BindView(R.id.cancel_btn)
    TextView cancelBtn;
    @BindView(R.id.pay_btn)
    TextView payBtn;
    @BindView(R.id.textView)
    TextView textView;
    @BindView(R.id.remark)
    TextView remark;
    @BindView(R.id.temporary_menu_bottom)
    LinearLayout temporaryMenuBottom;
    @BindView(R.id.temporary_menu_title_container)
    RelativeLayout temporaryMenuTitleContainer;
    @BindView(R.id.shop_name)
    TextView shopName;
    private TemporaryMenuDetailAdapter adapter;
    @BindView(R.id.footer_dishes_number)
    TextView footerDishesNumber;
    @BindView(R.id.footer_price)
    TextView footerPrice;
    private Context context;
    private PopupWindow payPopupWindow;
    private View popContentView;
    private ImageView closePopBtn;
    /**
     * Order id used both to load the detail and to request the charge. It defaults to 1 when the
     * extra is missing.
     */
    private int id;
    private int shop_id;
    /**
     * Dish rows copied from the order detail and handed to the list adapter.
     */
    private List<OrderDetailBean.DataBean.OrderDetailsBean> list;
    private OrderDetailBean detailBean;
    private Gson gson;
    /**
     * Row in the popup that starts the charge request.
     */
    private RelativeLayout zhifubaoPay;
    private RelativeLayout weixinPay;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_temporary_menu);
        ButterKnife.bind(this);
        context = this;
        init();
    }

    private void init() {
        Intent intent = new Intent();
        if (intent != null){
            // The extras are read from getIntent(), the intent that launched this activity.
            id = getIntent().getIntExtra("id",1);
            shop_id = getIntent().getIntExtra("shop_id",1);
        }
        gson = new Gson();
        //获取订单数据
        getOrderData();
        //初始化当前支付弹窗
        initPopupWindow();
        cancelBtn.setOnClickListener(this);
        payBtn.setOnClickListener(this);
    }

    private void getOrderData() {
        // The list is recreated here, so rows from an earlier load are not kept.
        list = new ArrayList<>();
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(Constant.Get_Order_Detial+"/")
                .addConverterFactory(JsonConverterFactory.create())
                .client(SetIntercepter.getIntercepter())
                .build();
        GetOrderDetailService getOrderDetailService = retrofit.create(GetOrderDetailService.class);
        Call<JSONObject> call = getOrderDetailService.getOrderDetail(id);
        call.enqueue(new Callback<JSONObject>() {
            @Override
            public void onResponse(Call<JSONObject> call, Response<JSONObject> response) {
                // Only a 200 code fills the screen. Any other code, or a null body, leaves it
                // empty with no message.
                if (response.body() != null){
                    try {
                        int code = response.body().getInt("code");
                        if (200 == code){
                            // The body is turned back into a string and parsed by Gson, so
                            // OrderDetailBean's field names must match the JSON keys.
                            detailBean = gson.fromJson(response.body().toString(),OrderDetailBean.class);
                            // Each detail entry is copied in order, and an empty array gives an
                            // empty list.
                            for (int i=0;i<detailBean.getData().getOrder_details().size();i++){
                                list.add(detailBean.getData().getOrder_details().get(i));
                            }
                            adapter = new TemporaryMenuDetailAdapter(context,list);
                            temporaryMenuList.setAdapter(adapter);
                            shopName.setText(detailBean.getData().getOrder().getShop_name());
                            // For example, a total of 25 shows "￥25", and a num of 3 shows "3个菜".
                            footerPrice.setText("￥"+detailBean.getData().getOrder().getTotal());
                            footerDishesNumber.setText(detailBean.getData().getOrder().getNum()+"个菜");
                            remark.setText("备注:"+detailBean.getData().getOrder().getRemark());
                            temporaryMenuTime.setText(detailBean.getData().getOrder().getUpdated_at());
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Toast.makeText(context, "服务器错误", Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<JSONObject> call, Throwable t) {
                Toast.makeText(context,"请检查网络",Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Inflates the payment popup once: full width, with its height taken from a dimension
     * resource. The close icon dismisses the popup, and the payment row calls getCharge.
     */
    private void initPopupWindow() {
        popContentView = LayoutInflater.from(context).inflate(R.layout.popupwindow_confirm_order, null);
        closePopBtn = (ImageView) popContentView.findViewById(R.id.popupWindow_confirm_order_pay);
        zhifubaoPay = (RelativeLayout) popContentView.findViewById(R.id.zhifubao_pay);
        zhifubaoPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getCharge();
            }
        });
        closePopBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                payPopupWindow.dismiss();
            }
        });
        payPopupWindow = new PopupWindow(popContentView,ViewGroup.LayoutParams.MATCH_PARENT, (int) context.getResources().getDimension(R.dimen.order_detail_popupWindow_height));
        payPopupWindow.setAnimationStyle(R.style.popwin_anim_style);
        // Dismissing the popup restores full window opacity through setWindowToWhite.
        payPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setWindowToWhite();
            }
        });
    }
    /**
     * Shows the spinner and requests a charge for this order id. On a 200 code,
     * Pingpp.createPayment receives the "data" string and takes over the payment flow.
     */
    private void getCharge() {
        ProgressBarUtils.showProgressBar(context);
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(Constant.Get_Charge+"/")
                .addConverterFactory(JsonConverterFactory.create())
                .client(SetIntercepter.getIntercepter())
                .build();
        GetChargeService getChargeService = retrofit.create(GetChargeService.class);
        Call<JSONObject> call = getChargeService.getCharge(id);
        call.enqueue(new Callback<JSONObject>() {
            @Override
            public void onResponse(Call<JSONObject> call, Response<JSONObject> response) {
                ProgressBarUtils.hideProgressBar();
                if (response.body() != null){
                    try {
                        int code = response.body().getInt("code");
                        if (200 == code){
                            // JSONObject.get throws when "data" is absent, which lands in the
                            // catch and shows the server error toast.
                            if (null != response.body().get("data")){
                                Pingpp.createPayment(CanteenOrderTemporaryActivity.this, response.body().getString("data"));
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        ProgressBarUtils.hideProgressBar();
                        Toast.makeText(context, "服务器错误", Toast.LENGTH_SHORT).show();
                    }
                }
            }
            @Override
            public void onFailure(Call<JSONObject> call, Throwable t) {
                ProgressBarUtils.hideProgressBar();
                Toast.makeText(context, "请检查网络", Toast.LENGTH_SHORT).show();
            }
        });
    }
    /**
     * Sets the window alpha back to 1, which makes it fully opaque.
     */
    private void setWindowToWhite() {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 1f;
        getWindow().setAttributes(lp);
    }
    @Override
    public void onClick(View v) {
        // Cancel closes this screen. Pay requests the charge directly, without opening the popup.
        switch (v.getId()) {
            case R.id.cancel_btn:
                //点击取消后回到上一页
             finish();
                break;
            case R.id.pay_btn:
            getCharge();
        }
    }
}
