/*
 * Lets the user ask to withdraw part of a balance that the caller passes in as the "cash" extra.
 * The confirm button runs initPostData, which validates the amount and account text, converts the
 * amount to fen and then calls cashPost. cashPost posts both values through Retrofit, and a JSON
 * code of 200 opens the home screen. mmoney and zhiFuBaoId are written during validation and read
 * when the call is built, so cashPost must only run after initPostData has filled them. A progress
 * bar is shown before the asynchronous call and hidden in both callbacks.
 */
package com.my.daonachi.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.my.daonachi.R;
import com.my.daonachi.config.Constant;
import com.my.daonachi.service.PostCashService;
import com.my.daonachi.util.JsonConverterFactory;
import com.my.daonachi.util.ProgressBarUtils;
import com.my.daonachi.util.SetIntercepter;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

import java.math.BigDecimal;

public class CashActivity extends MyStatueBarActivity {

    @BindView(R.id.confirm_btn)
    TextView confirmBtn;
    @BindView(R.id.money_edt)
    EditText moneyEdt;
    @BindView(R.id.zhifubao_pay_id)
    EditText zhifubaoPayId;
    private Context context;
    /**
     * Amount in fen (1 yuan = 100), written by initPostData just before cashPost reads it.
     */
    private int mmoney;//需要传的输入金额
    private String zhiFuBaoId;//支付宝帐号
    /**
     * Balance as text from the intent; stays null when the extra is absent.
     */
    private String cash;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cash);
        ButterKnife.bind(this);
        // Kept for the toasts and the progress bar, including those shown from the network
        // callbacks.
        context = this;
        init();
    }

    private void init() {
        if (getIntent() != null) {
            //上一个页面传来的余额
          cash= getIntent().getStringExtra("cash");
            Log.i("gl","此时的cash"+cash);
        }

        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //确认按钮的点击事件
                initPostData();

            }
        });

    }

    /**
     * The checks run in this order: an amount is present (a lone "." is none), it is not above the
     * balance (any amount is when no balance was passed in), an account
     * is present, and the amount is at least 100 fen. The request is sent only when all of them
     * pass. Each failure shows its own toast and stops.
     */
    private void initPostData() {


        // Trimmed text is checked first; a lone "." is turned away here because it is not a
        // number.
        if(!"".equals(moneyEdt.getText().toString().trim()) && !".".equals(moneyEdt.getText().toString().trim())){
            //判断是否大于被提现额
            if(cash == null || Float.valueOf(moneyEdt.getText().toString().trim())>Float.valueOf(cash)){
                Toast.makeText(context,"输入的金额不能大于您的余额",Toast.LENGTH_SHORT).show();
            }else {
                //乘以100 传给后台以分为单位
                // Decimal, not float: 2.35 yuan gives 235 and 12.5 gives 1250. A fraction of a fen is dropped.
                mmoney = new BigDecimal(moneyEdt.getText().toString().trim()).movePointRight(2).intValue();
                zhiFuBaoId = zhifubaoPayId.getText().toString().trim();
                if ("".equals(zhiFuBaoId)) {
                    Toast.makeText(context, "支付宝账号不能为空", Toast.LENGTH_SHORT).show();

                } else {


                    // Example: "0.99" becomes 99 fen and is refused, while "1" becomes 100 fen and
                    // is sent.
                    if ((mmoney == 0) || (mmoney < 100)) {
                        //单位为分，最小提现金额为1元
                        Toast.makeText(context, "提现金额不能小于1.0元", Toast.LENGTH_SHORT).show();
                    } else {
                        Log.i("gl", "支付前的输入金额" + mmoney);
                        cashPost();


                    }

                }

            }
        }else {
            Toast.makeText(context, "输入金额不能为空", Toast.LENGTH_SHORT).show();
        }



    }
                private void cashPost() {
                    ProgressBarUtils.showProgressBar(context);
                    // A new Retrofit instance is built for each request. The "/" is appended
                    // because Retrofit rejects a base URL that does not end in a slash.
                    Retrofit retrofit = new Retrofit.Builder()
                            .baseUrl(Constant.Post_Cash + "/")
                            .addConverterFactory(JsonConverterFactory.create())
                            .client(SetIntercepter.getIntercepter())
                            .build();
                    PostCashService postCash = retrofit.create(PostCashService.class);
                    // Uses the fen amount and account exactly as initPostData stored them.
                    Call<JSONObject> call = postCash.postCash(mmoney, zhiFuBaoId);
                    // On Android, Retrofit delivers these callbacks on the main thread, so showing
                    // toasts and starting an activity here is allowed.
                    call.enqueue(new Callback<JSONObject>() {
                        @Override
                        public void onResponse(Call<JSONObject> call, Response<JSONObject> response) {
                            ProgressBarUtils.hideProgressBar();
                            Log.i("gl", "此时的respone" + response);
                            if (response.body() != null) {
                                Log.i("gl", "此时内部的respone" + response.body().toString());
                                try {
                                    // Success is decided by the "code" field of the JSON body, not
                                    // by the HTTP status. A body without "code" throws
                                    // JSONException, which gets the same failure toast.
                                    if (response.body().getInt("code") == 200) {
                                        Log.i("gl", "此时返回成功的数据" + response.body().toString());
                                        Toast.makeText(context, "提现申请提交成功", Toast.LENGTH_LONG).show();
                                        //跳转到首页
                                        Intent intent= new Intent(CashActivity.this,HomeActivity.class);
                                        startActivity(intent);
                                    } else {

                                        Toast.makeText(context, "提现失败，请检查您的支付宝账号", Toast.LENGTH_SHORT).show();
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    Toast.makeText(context, "提现失败，请检查您的支付宝账号", Toast.LENGTH_SHORT).show();
                                }


                            }

                        }

                        @Override
                        public void onFailure(Call<JSONObject> call, Throwable t) {
                            // Reached when the request cannot complete, for example on a network
                            // error; the progress bar is hidden here as well.
                            Toast.makeText(context, "提现失败，请检查您的支付宝账号和网络情况", Toast.LENGTH_SHORT).show();
                            ProgressBarUtils.hideProgressBar();

                        }
                    });

                }
            }
