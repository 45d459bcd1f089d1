/*
 * Lets the user review the dishes picked in the cart, fill in contact, phone, diner count, arrival
 * time and a remark, and then either submit the order and pay through Ping++ or save it unpaid.
 * The dish list arrives as a sticky EventBus event, and the shop id and total price come from
 * intent extras. When the adapter changes the cart it calls back into this activity, which
 * rebuilds postList and the footer through updateOrder(). Both submit paths copy the form into the
 * shared postOrderBean, post it as JSON with Retrofit and branch on the server's code field. A
 * paid order ends in onActivityResult().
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
import com.my.daonachi.widget.NoScrollListView;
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

/**
 * Listens for the adapter's quantity and removal callbacks, handles the two bottom buttons, and
 * receives the date picked in DateTimeDialog.
 */
public class ConfirmDishesTemporaryActivity extends MyStatueBarActivity implements ShopToDetailListener ,View.OnClickListener,DateTimeDialog.MyOnDateSetListener{

    @BindView(R.id.footer_price)
    TextView footerPrice;
    @BindView(R.id.footer_dishes_number)
    TextView footerDishesNumber;
    @BindView(R.id.order_details_container)
    RelativeLayout orderDetailsContainer;
    @BindView(R.id.confirm_dishes_list)
    NoScrollListView confirmDishesList;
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
    @BindView(R.id.confirm_dishes_temporary_time_container)
    RelativeLayout confirmDishesTemporaryTimeContainer;
    @BindView(R.id.confirm_dishes_person_num_tv)
    TextView confirmDishesPersonNumTv;
    @BindView(R.id.confirm_dishes_person_edt)
    EditText confirmDishesPersonEdt;
    @BindView(R.id.confirm_dishes_slider)
    FrameLayout confirmDishesSlider;
    @BindView(R.id.confirm_dishes_remark_tv)
    TextView confirmDishesRemarkTv;
    @BindView(R.id.confirm_dishes_remark_edt)
    EditText confirmDishesRemarkEdt;
    @BindView(R.id.confirm_dishes_bottom)
    LinearLayout confirmDishesBottom;
    @BindView(R.id.confirm_eat_person_back)
    ImageView confirmEatPersonBack;
    @BindView(R.id.confirm_dishes_title)
    TitleView confirmDishesTitle;
    @BindView(R.id.confirm_dishes_temporary_order)
    TextView confirmDishesTemporaryOrder;
    @BindView(R.id.confirm_dishes_temporary_take_order)
    TextView confirmDishesTemporaryTakeOrder;
    @BindView(R.id.confirm_dishes_container_top)
    RelativeLayout confirmDishesContainerTop;
    @BindView(R.id.confirm_eat_person_number)
    RelativeLayout confirmEatPersonNumber;
    @BindView(R.id.confirm_dishes_temporary_time_tv)
    TextView confirmDishesTemporaryTimeTv;
    @BindView(R.id.confirm_dishes_temporary_time_edt)
    TextView confirmDishesTemporaryTimeEdt;


    /**
     * The trailing aa adds an AM/PM marker that onDateSet() cuts off again, leaving the date and
     * the 24-hour time.
     */
    private SimpleDateFormat mFormatter = new SimpleDateFormat("yyyy-MM-dd HH:mm aa");
    /**
     * Handed to the adapter in init(); onRemovePriduct() removes entries here and then notifies
     * the adapter.
     */
    private  List<ShopProduct> shopProducts ;//接收购物车传过来的数据。

    /**
     * Taken from the "shop_id" extra, falling back to 1 when the extra is absent.
     */
    private int shop_id;//餐馆id
    /**
     * Shown in the footer only once, at the end of init().
     */
    private String total_price; //总价
    private Context context;


    private ConfirmOrderAdapter adapter;

    private View popContentView;
    private PopupWindow payPopupWindow; //用于弹出下方的popupWindow窗口
    private RelativeLayout zhifubaoPay; //支付宝支付
    private RelativeLayout weixinPay;
    private ImageView closePopBtn; //关闭下方的popupWindow
    private Gson gson;
    /**
     * One request object reused by both submit paths; every field is set again before each send,
     * and its product list is postList itself.
     */
    private PostOrderBean postOrderBean;

    // 当代餐 传参数字段
    private String arrive_time ;//到店时间
    /**
     * Keeps 0, or the last parsed value, when the diner field is left empty, because the parse is
     * skipped then.
     */
    private int diner_num;  //就餐人数
    private String remark;//备注信息
    private String product_num;//商品数量
    private String contact;//联系人
    private String telphone ;//联系方式
    /**
     * Starts as "1", matching whichever radio button the layout checks first; the listener in
     * init() changes it.
     */
    private String sex = "1";//性别  1是男，0是女
    private String channel;// 支付的类型 传alipay或wx
    /**
     * Wire-format copy of shopProducts; only updateOrder() rebuilds it.
     */
    private List<PostOrderBean.ProductsBean> postList;

    private DateTimeDialog dateTimeDialog;   //时间的dialog


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confirm_dishes);
        ButterKnife.bind(this);
        //注册
        EventBus.getDefault().register(this);
        context = this;
        // init() must run after register(). On the main thread register() delivers the sticky
        // PostListDataToPayEvent at once, so shopProducts is already filled when updateOrder() and
        // the adapter read it.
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
     * Sticky, so the cart posted before this activity existed still arrives. product_num counts
     * distinct dishes, not quantity: dishes with quantities 3 and 1 give "2".
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onPostListDataToPayEvent(PostListDataToPayEvent event){
        if(event!=null){
            shopProducts = event.getProuctData();
            product_num = String.valueOf(shopProducts.size()); //商品数量
        }
    }


    @Override
    protected void onNewIntent(Intent intent) {
        // Stores the new id and price for later requests only; the footer and dish list are not
        // redrawn here.
        super.onNewIntent(intent);
        if(intent!=null){
            shop_id = intent.getIntExtra("shop_id",1); //餐馆的id
            total_price = intent.getStringExtra("total_price");  //总价
        }
    }

    private void init() {
        confirmDishesTemporaryTakeOrder.setText("付款预定");
        // Passing this as the listener sends the picked date to onDateSet().
        dateTimeDialog = new DateTimeDialog(this,null,this);
        gson = new Gson();
        postOrderBean = new PostOrderBean();
        postList = new ArrayList<>();
        // Both order requests send postList. updateOrder() builds it from the cart here and again
        // after each +/- or removal.
        updateOrder();
        //获取从购物车传过来的数据。
        if(getIntent()!=null) {
            shop_id = getIntent().getIntExtra("shop_id", 1); //餐馆的id
            total_price = getIntent().getStringExtra("total_price");  //总价
        }
        // Must run before any click can reach onClick(), which shows payPopupWindow, and before
        // onDestroy(), which dismisses it.
        initPopupWindow();
        adapter = new ConfirmOrderAdapter(context, shopProducts);
        adapter.setShopToDetailListener(this);
        confirmDishesList.setAdapter(adapter);
        confirmDishesTemporaryTakeOrder.setOnClickListener(this);
        confirmDishesTemporaryOrder.setOnClickListener(this);
        // A checked id other than the two buttons leaves sex unchanged.
        confirmDishesRg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                switch (checkedId){
                    case R.id.confirm_dishes_sex_man: //先生
                        sex = "1";
                        break;
                    case R.id.confirm_dishes_sex_woman:  //女士
                        sex = "0";
                        break;
                }
            }
        });
        //脚部布局的初始化
        footerDishesNumber.setText(product_num+"个菜");
        // Replaces the computed "￥" total that updateOrder() just wrote with the caller's
        // total_price string; the next cart change writes the computed value again.
        footerPrice.setText(total_price);

        confirmDishesTemporaryTimeContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The chosen time comes back through onDateSet(), which fills the arrival-time
                // field.
                dateTimeDialog.hideOrShow();
            }
        });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.confirm_dishes_temporary_take_order: //支付预定
                // Opens the channel picker at the bottom of the screen; the order is only sent
                // once a channel is tapped.
                payPopupWindow.showAtLocation((View) findViewById(R.id.order_details_container),Gravity.BOTTOM, 0, 0);
                break;
            case R.id.confirm_dishes_temporary_order: //暂存菜单
                temporaryMenu();
                break;
        }
    }


    @Override
    public void onUpdateDetailList(ShopProduct shopProduct, String num) {//减少或增加商品的数量
        // The adapter has already changed the ShopProduct's number, so rebuilding postList picks
        // up the new quantity.
        updateOrder();
    }

    @Override
    public void onRemovePriduct(ShopProduct shopProduct) {//删除商品后回调
        for(int i=0;i<shopProducts.size();i++){
            // Matches by reference, so only the exact object the adapter reported is removed, not
            // an equal copy.
            if(shopProduct==shopProducts.get(i)){
                shopProducts.remove(i);
                adapter.notifyDataSetChanged();
                Log.i("gl","此时删除的位置是："+i);
            }
        }
        updateOrder();
    }

    /**
     * 加减或删除菜品后：按 shopProducts 重建要提交的 postList，刷新底部的菜数和合计
     */
    private void updateOrder() {
        // Cleared first so repeated calls don't pile up entries: a 2-dish cart that loses one dish
        // leaves postList with 1 entry, not 3.
        postList.clear();
        for (int i = 0; i < shopProducts.size(); i++) {
            PostOrderBean.ProductsBean product = new PostOrderBean.ProductsBean();
            product.setProduct_id(String.valueOf(shopProducts.get(i).getId()));
            product.setProduct_name(shopProducts.get(i).getGoods());
            product.setProduct_unit(shopProducts.get(i).getProduct_unit());
            product.setProduct_price(shopProducts.get(i).getPrice());
            // Quantity goes out as a string, like the id.
            product.setProduct_num(String.valueOf(shopProducts.get(i).getNumber()));
            postList.add(product);
        }
        product_num = String.valueOf(shopProducts.size());
        footerDishesNumber.setText(product_num + "个菜");
        // Unlike the footer set in init(), this total is computed from the current list, so edits
        // show at once.
        footerPrice.setText("￥" + ShopProduct.getTotalPrice(shopProducts));
    }


    /**
     * 初始化底部弹出来的pop窗体
     *
     */
    private void initPopupWindow() {
        popContentView = LayoutInflater.from(context).inflate(R.layout.popupwindow_confirm_order, null);
        closePopBtn = (ImageView) popContentView.findViewById(R.id.popupWindow_confirm_order_pay);
        zhifubaoPay = (RelativeLayout) popContentView.findViewById(R.id.zhifubao_pay);//支付宝
        //支付宝支付
        zhifubaoPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initCreateOrderData("alipay");
            }
        });
        weixinPay = (RelativeLayout) popContentView.findViewById(R.id.weixin_pay_btn); //微信
        //微信支付
        weixinPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initCreateOrderData("wx");
            }
        });
        closePopBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                payPopupWindow.dismiss();
            }
        });
        // Full width, with a fixed height taken from the dimension resource.
        payPopupWindow = new PopupWindow(popContentView, ViewGroup.LayoutParams.MATCH_PARENT,
                (int) getResources().getDimension(R.dimen.order_detail_popupWindow_height));
        payPopupWindow.setAnimationStyle(R.style.popwin_anim_style);
        // Runs on every dismissal, from the close button or from onDestroy(), and sets the window
        // back to full opacity.
        payPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // popupWindow关闭时
                setWindowToWhite();
            }
        });
    }
    private void setWindowToWhite() { //设置背部的状态
        // 设置背后的大布局回到以前的样子
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 1f;   //白的
        getWindow().setAttributes(lp);
    }

    //点击pop中的编辑状态后赋值,并将数据传到服务端
    private void initCreateOrderData(String whatPay) {
        this.channel=whatPay;//支付的渠道选择
        // The count is parsed only when the field has text.
        if(!"".equals(confirmDishesPersonEdt.getText().toString().trim())){diner_num =  Integer.parseInt(confirmDishesPersonEdt.getText().toString().trim() ) ; }  //就餐人数
        // trim() also drops the trailing space that onDateSet() leaves after cutting the AM/PM
        // marker.
        arrive_time = confirmDishesTemporaryTimeEdt.getText().toString().trim();  //定餐时间
        remark = confirmDishesRemarkEdt.getText().toString().trim();  //备注信息
        product_num = String.valueOf(shopProducts.size());
        contact =confirmDishesEdt.getText().toString().trim();//发送的联系人
        telphone = confirmDishesMobileEdt.getText().toString().trim();//联系人的号码

        // Every text field, the remark included, must be non-empty or nothing is sent; the diner
        // count is not checked here.
        if("".equals(arrive_time) || "".equals(remark) || "".equals(product_num) || "".equals(contact) || "".equals(telphone) || "".equals(sex) || "".equals(channel) || shopProducts==null){
            Toast.makeText(context,"输入信息不能为空",Toast.LENGTH_SHORT).show();
        }else{
            // Sends the list that updateOrder() last built, so it matches the dishes on screen.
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
            String productJSon= gson.toJson(postOrderBean);
            // Serialised with Gson and sent as a raw UTF-8 JSON body.
            RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), productJSon);
            //将数据传到服务端
            doPostOrder(body);
        }
    }

    //初始化retrofit请求数据
    private void doPostOrder(RequestBody body) {
        // The spinner opens before the request, and every branch of both callbacks hides it again.
        ProgressBarUtils.showProgressBar(context);
        // A new Retrofit instance is built for each submit; the base URL is Constant.Post_Order
        // with a "/" appended.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(Constant.Post_Order+"/")
                .addConverterFactory(JsonConverterFactory.create())
                .client(SetIntercepter.getIntercepter())
                .build();
        PostOrderService post = retrofit.create(PostOrderService.class);
        //网络请求
        Call<JSONObject> call =post.uploadjson(body);
        call.enqueue(new Callback<JSONObject>() {
            @Override
            public void onResponse(Call<JSONObject> call, Response<JSONObject> response) {
                Log.i("gl","此时去人菜品里面的response"+response);
                // The toast reads HTTP 502 as an arrival time outside the shop's opening hours, so
                // it is answered before the body is read.
                if(response.code() == 502){
                    Toast.makeText(context, "请选择正确的到店时间（必须在该店的经营时段内）", Toast.LENGTH_SHORT).show();
                    ProgressBarUtils.hideProgressBar();
                }else {
                    if(response.body()!=null) {
                        Log.i("gl", "此时确认菜品里面的responsebody" + response.body().toString());
                        try {
                            // A missing or non-numeric "code" throws JSONException and ends in the
                            // "服务器错误" toast.
                            int code = response.body().getInt("code");
                            if (200 == code) {//正常
                                ProgressBarUtils.hideProgressBar();
                                if (response.body().get("data") != null) {
                                    // The "data" string is handed to Pingpp.createPayment, which
                                    // opens the payment screen; its result returns through
                                    // onActivityResult() with Pingpp.REQUEST_CODE_PAYMENT.
                                    Pingpp.createPayment(ConfirmDishesTemporaryActivity.this, response.body().getString("data"));
                                }
                            } else {
                                ProgressBarUtils.hideProgressBar();
                                // optString gives "" when the server sends no "message", so the
                                // toast can be blank.
                                Toast.makeText(context, response.body().optString("message"), Toast.LENGTH_SHORT).show();
                            }
                            ProgressBarUtils.hideProgressBar();
                        } catch (JSONException e) {
                            e.printStackTrace();
                            ProgressBarUtils.hideProgressBar();
                            Toast.makeText(context, "服务器错误", Toast.LENGTH_SHORT).show();
                        }
                    }
                    // A null body lands here with no toast at all, only the spinner closed.
                    ProgressBarUtils.hideProgressBar();
                }
            }

            @Override
            public void onFailure(Call<JSONObject> call, Throwable t) { //网络错误
                // Covers transport failures only; HTTP errors other than 502 arrive in
                // onResponse().
                Toast.makeText(context, "网络错误", Toast.LENGTH_SHORT).show();
                ProgressBarUtils.hideProgressBar();
            }
        });
    }

    private void temporaryMenu() {//暂存菜单
        // Saving unpaid still sends a channel, because the empty check below requires one and no
        // picker is shown on this path.
        channel="alipay";
        if(!"".equals(confirmDishesPersonEdt.getText().toString().trim())){diner_num =  Integer.parseInt(confirmDishesPersonEdt.getText().toString().trim() ) ; }  //就餐人数
        arrive_time = confirmDishesTemporaryTimeEdt.getText().toString().trim();  //定餐时间
        remark = confirmDishesRemarkEdt.getText().toString().trim();  //备注信息
        product_num = String.valueOf(shopProducts.size());
        contact =confirmDishesEdt.getText().toString().trim();//发送的联系人
        telphone = confirmDishesMobileEdt.getText().toString().trim();//联系人的号码
        // Same rule as initCreateOrderData(): every text field, the remark included, must be
        // non-empty.
        if("".equals(arrive_time) || "".equals(remark) || "".equals(product_num) || "".equals(contact) || "".equals(telphone) || "".equals(sex) || "".equals(channel) || shopProducts==null){
            Toast.makeText(context,"输入信息不能为空",Toast.LENGTH_SHORT).show();
        }else{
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
            String productJSon= gson.toJson(postOrderBean);
            RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), productJSon);
            // From here on it repeats doPostOrder(), except for what a success does.
            ProgressBarUtils.showProgressBar(context);
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(Constant.Post_Order+"/")
                    .addConverterFactory(JsonConverterFactory.create())
                    .client(SetIntercepter.getIntercepter())
                    .build();
            PostOrderService post = retrofit.create(PostOrderService.class);
            //网络请求
            Call<JSONObject> call =post.uploadjson(body);
            call.enqueue(new Callback<JSONObject>() {
                @Override
                public void onResponse(Call<JSONObject> call, Response<JSONObject> response) {
                    Log.i("gl","此时去人菜品里面的response"+response.code());
                    // The toast reads HTTP 502 as an arrival time outside the shop's opening
                    // hours.
                    if(response.code() == 502){
                        Toast.makeText(context, "请选择正确的到店时间（必须在该店的经营时段内）", Toast.LENGTH_SHORT).show();
                        ProgressBarUtils.hideProgressBar();
                    }else {
                        if(response.body()!=null) {
                            Log.i("gl", "此时确认菜品里面的responsebody" + response.body().toString());
                            try {
                                int code = response.body().getInt("code");
                                if (200 == code) {//正常
                                    ChargeBean chargeBean = gson.fromJson(response.body().toString(), ChargeBean.class);
                                    ProgressBarUtils.hideProgressBar();
                                    // On success the order is only stored; the toast sends the
                                    // user to the orders page to pay.
                                    Toast.makeText(context,"暂存订单成功，请尽快到订单页面完成支付",Toast.LENGTH_SHORT).show();
                                    // Leaves the screen at once, since nothing more is done here.
                                    finish();
                                } else {
                                    ProgressBarUtils.hideProgressBar();
                                    // optString gives "" when no "message" is sent.
                                    Toast.makeText(context, response.body().optString("message"), Toast.LENGTH_SHORT).show();
                                }
                                ProgressBarUtils.hideProgressBar();
                            } catch (JSONException e) {
                                e.printStackTrace();
                                ProgressBarUtils.hideProgressBar();
                                Toast.makeText(context, "服务器错误", Toast.LENGTH_SHORT).show();
                            }
                        }
                        // A null body only closes the spinner.
                        ProgressBarUtils.hideProgressBar();
                    }
                }

                @Override
                public void onFailure(Call<JSONObject> call, Throwable t) { //网络错误
                    // Covers transport failures only.
                    Toast.makeText(context, "网络错误", Toast.LENGTH_SHORT).show();
                    ProgressBarUtils.hideProgressBar();
                }
            });
        }
    }

    //支付回去的信息
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        //支付页面返回处理
        if (requestCode == Pingpp.REQUEST_CODE_PAYMENT) {
            // Only RESULT_OK is handled; any other result code leaves the screen open with no
            // message.
            if (resultCode == Activity.RESULT_OK) {
                // pay_result is the SDK's outcome string and is shown in the toast below.
                String result = data.getExtras().getString("pay_result");
                // finish() only schedules the close, so the extras after it are still read and the
                // toast still shows.
                finish();
                String errorMsg = data.getExtras().getString("error_msg"); // 错误信息
                String extraMsg = data.getExtras().getString("extra_msg"); // 额外信息
                // Both messages go only to the log.
                Log.i("gl", "此时支付的错误信息" + errorMsg + "    " + extraMsg);
                Toast.makeText(ConfirmDishesTemporaryActivity.this,result,Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onDateSet(Date date) {
        // With a two-character marker the formatted text ends in a space and the marker, e.g.
        // "YYYY-MM-DD 14:30 PM".
        String timess = mFormatter.format(date);
        timess = timess + "";
        // Dropping the last two characters leaves "YYYY-MM-DD 14:30 " with a trailing space, which
        // the submit paths trim.
        arrive_time =timess.substring(0, timess.length() - 2);
        // The submit paths read the time back from this field, not from arrive_time.
        confirmDishesTemporaryTimeEdt.setText(arrive_time);
    }
}
