/*
 * Shows the dishes a diner picked, collects contact, headcount, arrival time and remark, and posts
 * them as a JSON order either to pay at once or to keep for later. The cart arrives as a sticky
 * EventBus event, and the shop id and total arrive as intent extras. updateOrder() rebuilds the
 * shared postList and the footer from shopProducts, and the adapter's +/- and remove callbacks
 * trigger it again. The pay panel's Alipay or WeChat buttons call initCreateOrderData(), which
 * validates the form and calls doPostOrder(). A successful post hands the returned charge to
 * Pingpp, and the payment outcome comes back through onActivityResult(). temporaryMenu() posts the
 * same order with a fixed channel and closes the screen on success.
 */
package com.my.daonachi.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.my.daonachi.R;
import com.my.daonachi.adapter.ConfirmOrderAdapter;
import com.my.daonachi.bean.ChargeBean;
import com.my.daonachi.bean.PostOrderBean;
import com.my.daonachi.bean.ShopProduct;
import com.my.daonachi.config.Constant;
import com.my.daonachi.eventbus.PostListDataToPayEvent;
import com.my.daonachi.interfaces.ShopToDetailListener;
import com.my.daonachi.service.PostOrderService;
import com.my.daonachi.util.JsonConverterFactory;
import com.my.daonachi.util.ProgressBarUtils;
import com.my.daonachi.util.SetIntercepter;
import com.my.daonachi.widget.DateTimeDialog;
import com.my.daonachi.widget.TitleView;
import com.pingplusplus.android.Pingpp;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class ConfirmDishesActivity extends MyStatueBarActivity implements ShopToDetailListener, View.OnClickListener, DateTimeDialog.MyOnDateSetListener {

    @BindView(R.id.confirm_dishes_container_top)
    RelativeLayout confirmDishesContainerTop;
    @BindView(R.id.confirm_dishes_title)
    TitleView confirmDishesTitle;
    @BindView(R.id.confirm_dishes_contect_tv)
    TextView confirmDishesContectTv;
    @BindView(R.id.confirm_dishes_edt)
    EditText confirmDishesEdt;
    @BindView(R.id.confirm_dishes_edt_slider)
    FrameLayout confirmDishesEdtSlider;
    @BindView(R.id.confirm_dishes_mobile_tv)
    TextView confirmDishesMobileTv;
    @BindView(R.id.confirm_dishes_mobile_edt)
    EditText confirmDishesMobileEdt;
    @BindView(R.id.confirm_dishes_mobile_edt_slider)
    FrameLayout confirmDishesMobileEdtSlider;
    @BindView(R.id.confirm_dishes_rg)
    RadioGroup confirmDishesRg;
    @BindView(R.id.confirm_dishes_sex_man)
    RadioButton confirmDishesSexMan;
    @BindView(R.id.confirm_dishes_sex_woman)
    RadioButton confirmDishesSexWoman;
    @BindView(R.id.confirm_dishes_slider)
    FrameLayout confirmDishesSlider;
    @BindView(R.id.confirm_dishes_person_num_tv)
    TextView confirmDishesPersonNumTv;
    @BindView(R.id.confirm_dishes_person_edt)
    EditText confirmDishesPersonEdt;
    @BindView(R.id.confirm_dishes_temporary_time_tv)
    TextView confirmDishesTemporaryTimeTv;
    @BindView(R.id.confirm_dishes_temporary_time_edt)
    TextView confirmDishesTemporaryTimeEdt;
    @BindView(R.id.confirm_dishes_remark_tv)
    TextView confirmDishesRemarkTv;
    @BindView(R.id.confirm_dishes_remark_edt)
    EditText confirmDishesRemarkEdt;
    @BindView(R.id.confirm_dishes_list)
    ListView confirmDishesList;
    @BindView(R.id.confirm_dishes_bottom)
    LinearLayout confirmDishesBottom;
    @BindView(R.id.order_details_container)
    RelativeLayout orderDetailsContainer;
    @BindView(R.id.confirm_dishes_temporary_order)
    TextView confirmDishesTemporaryOrder;
    @BindView(R.id.confirm_dishes_temporary_take_order)
    TextView confirmDishesTemporaryTakeOrder;
    @BindView(R.id.confirm_dishes_temporary_time_container)
    RelativeLayout confirmDishesTemporaryTimeContainer;
    @BindView(R.id.confirm_eat_person_number)
    RelativeLayout confirmEatPersonNumber;
    @BindView(R.id.confirm_eat_person_back)
    ImageView confirmEatPersonBack;
    @BindView(R.id.footer_dishes_number)
    TextView footerDishesNumber;
    @BindView(R.id.footer_price)
    TextView footerPrice;
    /**
     * The cart list, shared by reference with the adapter, so removing from it here also changes
     * what the list view shows.
     */
    private List<ShopProduct> shopProducts;
    private int shop_id;
    /**
     * Passed in as an extra and shown as-is in the footer until the first later updateOrder()
     * replaces it with a computed total.
     */
    private String total_price;
    private ConfirmOrderAdapter adapter;
    private Context context;
    private ImageView closePopBtn;
    private PopupWindow payPopupWindow;
    private View popContentView;
    private RelativeLayout zhifubaoPay, weixinPay;
    /**
     * One bean reused for every post; each submit overwrites all of its fields before serializing.
     */
    private PostOrderBean postOrderBean;
    private List<PostOrderBean.ProductsBean> postList;
    /**
     * sex starts as "1" (the male button) so an untouched radio group still passes validation;
     * product_num counts list entries, not portions.
     */
    private String sex = "1", channel, contact, telphone, arrive_time, remark, product_num;
    /**
     * Keeps its previous value (0 at first) when the headcount field is left blank.
     */
    private int diner_num;
    private Gson gson;
    private DateTimeDialog dateTimeDialog;
    /**
     * HH is already 24-hour, and onDateSet() cuts the trailing two characters that the aa marker
     * adds.
     */
    private SimpleDateFormat mFormatter = new SimpleDateFormat("yyyy-MM-dd HH:mm aa");

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confirm_dishes);
        ButterKnife.bind(this);
        // Registering delivers the sticky cart event synchronously on this main thread, so
        // shopProducts is set before init() calls updateOrder(); ButterKnife must bind first
        // because updateOrder() writes to the footer views.
        EventBus.getDefault().register(this);
        context = this;
        init();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // The pay panel may still be showing when a payment result closes the screen.
        payPopupWindow.dismiss();
    }

    /**
     * Sticky, so the cart posted before this screen opened is still delivered when it registers.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onPostListDataToPayEvent(PostListDataToPayEvent event) {
        if (event != null) {
            shopProducts = event.getProuctData();
            product_num = String.valueOf(shopProducts.size());
        }
    }

    /**
     * shop_id falls back to 1 when the new intent carries no "shop_id" extra.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null) {
            shop_id = intent.getIntExtra("shop_id", 1);
            total_price = intent.getStringExtra("total_price");
        }
    }

    /**
     * The order matters: postList must exist before updateOrder(), and the pay panel must be built
     * before any click can show it.
     */
    private void init() {
        dateTimeDialog = new DateTimeDialog(this, null, this);
        gson = new Gson();
        postOrderBean = new PostOrderBean();
        postList = new ArrayList<>();
        // postList is what every order posts as its products. updateOrder() builds it from
        // shopProducts here and again after each +/- or removal.
        updateOrder();
        if (getIntent() != null) {
            shop_id = getIntent().getIntExtra("shop_id", 1);
            total_price = getIntent().getStringExtra("total_price");
        }
        initPopupWindow();
        adapter = new ConfirmOrderAdapter(this, shopProducts);
        adapter.setShopToDetailListener(this);
        confirmDishesList.setAdapter(adapter);
        confirmDishesTemporaryTakeOrder.setOnClickListener(this);
        confirmDishesTemporaryOrder.setOnClickListener(this);
        // The server receives sex as a string: "1" for the male button and "0" for the female
        // button.
        confirmDishesRg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                switch (checkedId) {
                    case R.id.confirm_dishes_sex_man:
                        sex = "1";
                        break;
                    case R.id.confirm_dishes_sex_woman:
                        sex = "0";
                        break;
                }
            }
        });
        // Runs after updateOrder(), so on first display the price text is the raw total_price
        // extra, without the "￥" prefix.
        footerDishesNumber.setText(product_num + "个菜");
        footerPrice.setText(total_price);
        confirmDishesTemporaryTimeContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The same dialog instance is toggled each time; the picked time comes back
                // through onDateSet().
                dateTimeDialog.hideOrShow();
            }
        });
    }


    @Override
    public void onUpdateDetailList(ShopProduct shopProduct, String num) {
        updateOrder();
    }

    /**
     * Called by the adapter when a dish is deleted; the adapter holds this same list, so
     * notifyDataSetChanged() redraws from it.
     */
    @Override
    public void onRemovePriduct(ShopProduct shopProduct) {
        for (int i = 0; i < shopProducts.size(); i++) {
            // Compares by reference (==), so only the exact instance the adapter passed in is
            // removed, not an equal-looking product.
            if (shopProduct == shopProducts.get(i)) {
                shopProducts.remove(i);
                adapter.notifyDataSetChanged();
                Log.i("gl", "此时删除的位置是：" + i);
            }
        }
        updateOrder();
    }

    /**
     * 加减或删除菜品后：按 shopProducts 重建要提交的 postList，刷新底部的菜数和合计
     */
    private void updateOrder() {
        // Cleared first so repeated calls never duplicate entries. For example, two dishes with
        // quantities 3 and 1 give two beans with product_num "3" and "1", and the footer reads
        // "2个菜".
        postList.clear();
        for (int i = 0; i < shopProducts.size(); i++) {
            PostOrderBean.ProductsBean mproducts = new PostOrderBean.ProductsBean();
            mproducts.setProduct_id(String.valueOf(shopProducts.get(i).getId()));
            mproducts.setProduct_name(shopProducts.get(i).getGoods());
            mproducts.setProduct_unit(shopProducts.get(i).getProduct_unit());
            mproducts.setProduct_price(shopProducts.get(i).getPrice());
            mproducts.setProduct_num(String.valueOf(shopProducts.get(i).getNumber()));
            postList.add(mproducts);
        }
        product_num = String.valueOf(shopProducts.size());
        footerDishesNumber.setText(product_num + "个菜");
        // The total comes from ShopProduct.getTotalPrice() over the current list and replaces the
        // intent's total_price text.
        footerPrice.setText("￥" + ShopProduct.getTotalPrice(shopProducts));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.confirm_dishes_temporary_order:
                temporaryMenu();//暂存订单
                break;
            case R.id.confirm_dishes_temporary_take_order:
                // Anchored to the bottom of the order details container, so the panel slides up
                // over the lower part of the screen.
                payPopupWindow.showAtLocation((View) findViewById(R.id.order_details_container), Gravity.BOTTOM, 0, 0);
                break;
        }
    }

    /**
     * The panel is built once here and reused; each payment button only picks the channel string
     * passed to initCreateOrderData().
     */
    private void initPopupWindow() {
        // 用于PopupWindow的View
        popContentView = LayoutInflater.from(context).inflate(R.layout.popupwindow_confirm_order, null);
        closePopBtn = (ImageView) popContentView.findViewById(R.id.popupWindow_confirm_order_pay);
        zhifubaoPay = (RelativeLayout) popContentView.findViewById(R.id.zhifubao_pay);
        zhifubaoPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                initCreateOrderData("alipay");
            }
        });
        weixinPay = (RelativeLayout) popContentView.findViewById(R.id.weixin_pay_btn);
        weixinPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                initCreateOrderData("wx");
            }
        });
        closePopBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                payPopupWindow.dismiss();
            }
        });
        // Full width, with its height taken from the order_detail_popupWindow_height dimension.
        payPopupWindow = new PopupWindow(popContentView, ViewGroup.LayoutParams.MATCH_PARENT, (int) getResources().getDimension(R.dimen.order_detail_popupWindow_height));
        // 设置动画效果
        payPopupWindow.setAnimationStyle(R.style.popwin_anim_style);
        payPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                //恢复白色
                setWindowToWhite();
            }
        });
    }

    /**
     * Resets the whole window's alpha to 1 so the screen is fully opaque after the panel closes.
     */
    private void setWindowToWhite() {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 1f;
        getWindow().setAttributes(lp);
    }

    /**
     * channel is "alipay" or "wx", the strings Pingpp uses for Alipay and WeChat Pay.
     */
    private void initCreateOrderData(String channel) {
        this.channel = channel;
        // Integer.parseInt throws NumberFormatException for non-numeric text such as "3人"; a blank
        // field is skipped and diner_num keeps its old value.
        if (!"".equals(confirmDishesPersonEdt.getText().toString().trim())) {
            diner_num = Integer.parseInt(confirmDishesPersonEdt.getText().toString().trim());
        }
        arrive_time = confirmDishesTemporaryTimeEdt.getText().toString().trim();
        remark = confirmDishesRemarkEdt.getText().toString().trim();
        product_num = String.valueOf(shopProducts.size());
        contact = confirmDishesEdt.getText().toString().trim();
        telphone = confirmDishesMobileEdt.getText().toString().trim();
        // Every listed field must be non-blank, so the remark is required too; product_num is
        // never empty because it comes from String.valueOf(size).
        if ("".equals(arrive_time) || "".equals(remark) || "".equals(product_num) || "".equals(contact) || "".equals(telphone)
                || "".equals(sex) || "".equals(channel) || shopProducts == null) {
            Toast.makeText(context, "输入信息不能为空", Toast.LENGTH_SHORT).show();
        } else {
            // postList is the list updateOrder() keeps current, so the posted products reflect
            // every +/- and removal made so far.
            postOrderBean.setProducts(postList);
            postOrderBean.setShop_id(shop_id);
            postOrderBean.setDiner_num(diner_num);
            postOrderBean.setArrive_time(arrive_time);
            postOrderBean.setRemark(remark);
            postOrderBean.setProduct_num(product_num);
            postOrderBean.setContact(contact);
            postOrderBean.setTelphone(telphone);
            postOrderBean.setSex(sex);
            postOrderBean.setChannel(channel);
            String productJSon = gson.toJson(postOrderBean);
            RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), productJSon);
            doPostOrder(requestBody);
        }
    }

    /**
     * The progress bar shown here is hidden on every response path, including the failure
     * callback.
     */
    private void doPostOrder(RequestBody requestBody) {
        ProgressBarUtils.showProgressBar(context);
        // Retrofit rejects a base URL that does not end in "/", hence the appended slash; a new
        // client is built for each post.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(Constant.Post_Order + "/")
                .addConverterFactory(JsonConverterFactory.create())
                .client(SetIntercepter.getIntercepter())
                .build();
        PostOrderService post = retrofit.create(PostOrderService.class);
        Call<JSONObject> call = post.uploadjson(requestBody);
        call.enqueue(new Callback<JSONObject>() {
            @Override
            public void onResponse(Call<JSONObject> call, Response<JSONObject> response) {
                Log.i("gl", "此时去人菜品里面的response" + response);
                // A 502 from this endpoint is taken to mean the arrival time is outside the shop's
                // business hours, so no body is parsed.
                if (response.code() == 502) {
                    Toast.makeText(context, "请选择正确的到店时间（必须在该店的经营时段内）", Toast.LENGTH_SHORT).show();
                    ProgressBarUtils.hideProgressBar();
                } else {
                    if (response.body() != null) {
                        Log.i("gl", "此时确认菜品里面的responsebody" + response.body().toString());
                        try {
                            // getInt throws JSONException when "code" is missing or not numeric,
                            // which lands in the "服务器错误" toast.
                            int code = response.body().getInt("code");
                            if (200 == code) {
                                ProgressBarUtils.hideProgressBar();
                                // "data" holds the charge object that Pingpp.createPayment needs;
                                // it starts the payment UI and reports back through
                                // onActivityResult().
                                if (response.body().get("data") != null) {
                                    Pingpp.createPayment(ConfirmDishesActivity.this, response.body().getString("data"));
                                }
                            } else {
                                ProgressBarUtils.hideProgressBar();
                                // optString returns an empty string when the body has no
                                // "message", so the toast can be blank.
                                Toast.makeText(context, response.body().optString("message"), Toast.LENGTH_SHORT).show();
                            }
                            ProgressBarUtils.hideProgressBar();
                        } catch (JSONException e) {
                            e.printStackTrace();
                            ProgressBarUtils.hideProgressBar();
                            Toast.makeText(context, "服务器错误", Toast.LENGTH_SHORT).show();
                        }
                    }
                    ProgressBarUtils.hideProgressBar();
                }
            }

            @Override
            public void onFailure(Call<JSONObject> call, Throwable t) {
                Toast.makeText(context, "网络错误", Toast.LENGTH_SHORT).show();
                ProgressBarUtils.hideProgressBar();
            }
        });
    }

    /**
     * Posts the same order as initCreateOrderData() with the same checks, but without payment:
     * success only saves the order for paying later from the orders page.
     */
    private void temporaryMenu() {
        // A channel is still sent so the body matches the paid flow; "alipay" is used whatever the
        // user would later choose.
        channel = "alipay";
        if (!"".equals(confirmDishesPersonEdt.getText().toString().trim())) {
            diner_num = Integer.parseInt(confirmDishesPersonEdt.getText().toString().trim());
        }
        arrive_time = confirmDishesTemporaryTimeEdt.getText().toString().trim();
        remark = confirmDishesRemarkEdt.getText().toString().trim();
        product_num = String.valueOf(shopProducts.size());
        contact = confirmDishesEdt.getText().toString().trim();
        telphone = confirmDishesMobileEdt.getText().toString().trim();
        if ("".equals(arrive_time) || "".equals(remark) || "".equals(product_num) || "".equals(contact) || "".equals(telphone)
                || "".equals(sex) || "".equals(channel) || shopProducts == null) {
            Toast.makeText(context, "输入信息不能为空", Toast.LENGTH_SHORT).show();
        } else {
            postOrderBean.setProducts(postList);
            postOrderBean.setShop_id(shop_id);
            postOrderBean.setDiner_num(diner_num);
            postOrderBean.setArrive_time(arrive_time);
            postOrderBean.setRemark(remark);
            postOrderBean.setProduct_num(product_num);
            postOrderBean.setContact(contact);
            postOrderBean.setTelphone(telphone);
            postOrderBean.setSex(sex);
            postOrderBean.setChannel(channel);
            String productJSon = gson.toJson(postOrderBean);
            RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), productJSon);
            ProgressBarUtils.showProgressBar(context);
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(Constant.Post_Order + "/")
                    .addConverterFactory(JsonConverterFactory.create())
                    .client(SetIntercepter.getIntercepter())
                    .build();
            PostOrderService post = retrofit.create(PostOrderService.class);
            Call<JSONObject> call = post.uploadjson(requestBody);
            call.enqueue(new Callback<JSONObject>() {
                @Override
                public void onResponse(Call<JSONObject> call, Response<JSONObject> response) {
                    Log.i("gl", "此时去人菜品里面的response" + response.code());
                    if (response.code() == 502) {
                        Toast.makeText(context, "请选择正确的到店时间（必须在该店的经营时段内）", Toast.LENGTH_SHORT).show();
                        ProgressBarUtils.hideProgressBar();
                    } else {
                        if (response.body() != null) {
                            Log.i("gl", "此时确认菜品里面的responsebody" + response.body().toString());
                            try {
                                int code = response.body().getInt("code");
                                if (200 == code) {
                                    // On code 200 the body is parsed into a ChargeBean, then the
                                    // screen closes without starting any payment.
                                    ChargeBean chargeBean = gson.fromJson(response.body().toString(), ChargeBean.class);
                                    ProgressBarUtils.hideProgressBar();
                                    Toast.makeText(context, "暂存订单成功，请尽快到订单页面完成支付", Toast.LENGTH_SHORT).show();
                                    finish();
                                } else {
                                    ProgressBarUtils.hideProgressBar();
                                    Toast.makeText(context, response.body().optString("message"), Toast.LENGTH_SHORT).show();
                                }
                                ProgressBarUtils.hideProgressBar();
                            } catch (JSONException e) {
                                e.printStackTrace();
                                ProgressBarUtils.hideProgressBar();
                                Toast.makeText(context, "服务器错误", Toast.LENGTH_SHORT).show();
                            }
                        }
                        ProgressBarUtils.hideProgressBar();
                    }
                }

                @Override
                public void onFailure(Call<JSONObject> call, Throwable t) {
                    Toast.makeText(context, "网络错误", Toast.LENGTH_SHORT).show();
                    ProgressBarUtils.hideProgressBar();
                }
            });
        }


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {


        // Only the Pingpp payment request is handled, and only when it returns RESULT_OK; other
        // results leave the screen open.
        if (requestCode == Pingpp.REQUEST_CODE_PAYMENT) {
            if (resultCode == Activity.RESULT_OK) {
                // finish() only schedules the close, so the lines after it still run and the
                // pay_result toast is still shown.
                String result = data.getExtras().getString("pay_result");
                finish();

                String errorMsg = data.getExtras().getString("error_msg"); // 错误信息
                String extraMsg = data.getExtras().getString("extra_msg"); // 额外信息
                Log.i("gl","此时支付的错误信息"+errorMsg+"    "+extraMsg);
                Toast.makeText(context, result, Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onDateSet(Date date) {
        // Example: 18:30 formats as "... 18:30 PM" in an English locale; cutting two characters
        // leaves "... 18:30 " with a trailing space, which the trim() in initCreateOrderData()
        // later removes.
        String result =mFormatter.format(date);
        result =result.substring(0, result.length() - 2);
        arrive_time = result;
        // The value is also stored in arrive_time, but both submit paths re-read the text view
        // before posting.
        confirmDishesTemporaryTimeEdt.setText(arrive_time);
    }
}
