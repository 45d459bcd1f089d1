/*
 * Password reset by phone: the user enters a phone number, asks for an SMS code, then submits
 * number, code and new password. onCreate binds the views and then init attaches listeners, and
 * onClick dispatches on the clicked view's id to the SMS request or the reset request. Each
 * request builds its own Retrofit client and runs asynchronously, and Retrofit on Android delivers
 * the callbacks on the main thread. A TimeCount countdown keeps the code button unclickable for 60
 * s after the server accepts an SMS request, and onDestroy cancels it.
 */
package com.my.daonachi.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.my.daonachi.R;
import com.my.daonachi.config.Constant;
import com.my.daonachi.service.RegisterService;
import com.my.daonachi.service.SendSmsService;
import com.my.daonachi.util.IpUtils;
import com.my.daonachi.util.JsonConverterFactory;
import com.my.daonachi.util.ProgressBarUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Retrofit;

/**
 * 重置密码
 */
public class FindPasswordActivity extends MyStatueBarActivity implements View.OnClickListener {

    /**
     * A TextView used as the SMS-code button. TimeCount replaces its text with the remaining
     * seconds and restores it at the end.
     */
    @BindView(R.id.register_get_verification_code_btn)
    TextView registerGetVerificationCodeBtn;


    @BindView(R.id.register_phone_edt)
    EditText registerPhoneEdt;
    @BindView(R.id.register_verification_code_edt)
    EditText registerVerificationCodeEdt;

    @BindView(R.id.register_password_edt)
    EditText registerPasswordEdt;
    @BindView(R.id.find_password_delete)
    ImageView findPasswordDelete;
    @BindView(R.id.modify_button)
    Button modifyButton;              //修改密码


    /**
     * Set to this activity in onCreate and used for toasts and the progress bar.
     */
    private Context         context;

    /**
     * The last values read from the inputs, overwritten on each click. The request methods also
     * receive them as parameters.
     */
    private String          mobile;
    private String          verificationCode;
    private String          password;

    /**
     * Null until the first accepted SMS request. Each new countdown cancels the previous one, so
     * at most one runs.
     */
    private TimeCount       timeCount;//验证码

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_password);

        // Must run before init, because init calls methods on the bound fields.
        ButterKnife.bind(this);
        context = this;
        init();

    }

    private void init() {
        // The close icon only finishes the screen and sends nothing.
        findPasswordDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        registerGetVerificationCodeBtn.setOnClickListener(this);
        modifyButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.register_get_verification_code_btn:
                mobile = registerPhoneEdt.getText().toString();
                // Only the length of the untrimmed text is checked, so spaces count and letters
                // are not rejected: "1380013800a" has 11 characters and passes. doMsm then
                // re-reads the field and trims it.
                if (11 != mobile.length()) {
                    Toast.makeText(context, "请输入正确的手机号格式", Toast.LENGTH_SHORT).show();
                } else {
                    doMsm();
                }
                break;
            case R.id.modify_button:
                initReSetPassword();
                break;
        }
    }

    private void initReSetPassword() {
        // Trimmed, so an input of only spaces counts as empty and is rejected below.
        mobile = registerPhoneEdt.getText().toString().trim();
        verificationCode = registerVerificationCodeEdt.getText().toString().trim();
        password = registerPasswordEdt.getText().toString().trim();
        // Checks only for empty input. It does not check the phone length here.
        if("".equals(mobile)||"".equals(verificationCode)||"".equals(password)){
            Toast.makeText(context,"输入的信息不能为空", Toast.LENGTH_SHORT).show();
        }else{
            doReSet(mobile,verificationCode,password);
        }
    }

    private void doReSet(final String mobile, String verificationCode, final String password) {
        ProgressBarUtils.showProgressBar(context);
        // The slash is appended because Retrofit requires a base URL that ends in "/".
        Retrofit retrofit = new Retrofit
                .Builder()
                .baseUrl(Constant.Password_Reset + "/")
                .addConverterFactory(JsonConverterFactory.create())
                .build();
        RegisterService registerService = retrofit.create(RegisterService.class);
        Map<String, String> map = new HashMap<>();
        map.put("mobile", mobile);
        map.put("code", verificationCode);
        map.put("password", password);
        // There is a single password input, so the confirmation field is filled with the same
        // value.
        map.put("password_confirm", password);
        Call<JSONObject> call = registerService.doRegisterPost(map);
        call.enqueue(new retrofit2.Callback<JSONObject>() {
            @Override
            public void onResponse(Call<JSONObject> call, retrofit2.Response<JSONObject> response) {
                // Retrofit gives a null body for non-2xx HTTP responses. That case shows no toast
                // and only reaches the hide call after this block.
                if (response.body() != null) {
                    try {
                        int code = response.body().getInt("code");
                        // Success depends on the JSON "code" being 200, not on the HTTP status
                        // alone.
                        if (200 == code) {
                            ProgressBarUtils.hideProgressBar();
                            Toast.makeText(context, "重置密码成功", Toast.LENGTH_SHORT).show();
                            finish();
                        } else {
                            ProgressBarUtils.hideProgressBar();
                            Toast.makeText(context, "重置密码失败,请稍后再试", Toast.LENGTH_SHORT).show();

                        }
                    } catch (JSONException e) {
                        ProgressBarUtils.hideProgressBar();
                        e.printStackTrace();
                        Toast.makeText(context, "重置密码失败,请稍后再试", Toast.LENGTH_SHORT).show();

                    }
                }
                // Runs on every response path, including the null-body case, which has no other
                // handling.
                ProgressBarUtils.hideProgressBar();
            }

            @Override
            public void onFailure(Call<JSONObject> call, Throwable t) {
                // Transport-level failure such as no connection. The progress bar is hidden here
                // because onResponse will not run.
                ProgressBarUtils.hideProgressBar();
                Toast.makeText(context, "请检查网络", Toast.LENGTH_SHORT).show();

            }
        });
    }

    private void doMsm() {
        mobile = registerPhoneEdt.getText().toString().trim();
        Retrofit retrofit = new Retrofit
                .Builder()
                .baseUrl(Constant.Password_Reset_Send_Sms + "/")
                .addConverterFactory(JsonConverterFactory.create())
                .build();
        SendSmsService sendSmsService = retrofit.create(SendSmsService.class);
        Map map = new HashMap<String, String>();

        map.put("mobile", mobile);
        map.put("ip", IpUtils.getIPAddress(context));
        String ip = IpUtils.getIPAddress(context);
        // The phone number and the device IP from IpUtils are passed as separate arguments to the
        // SMS service.
        Call<JSONObject> call = sendSmsService.sendSms(mobile, ip);
        call.enqueue(new retrofit2.Callback<JSONObject>() {
            @Override
            public void onResponse(Call<JSONObject> call, retrofit2.Response<JSONObject> response) {
                // A null body starts no countdown and shows no toast, so the button stays
                // clickable.
                if (response.body() != null) {
                    try {
                        int code = response.body().getInt("code");
                        if (200 == code ) {
                            // Starts a 60 s countdown ticking every 1000 ms, but only after the
                            // server accepts the SMS request; a countdown already running is replaced.
                            if (timeCount != null) {
                                timeCount.cancel();
                            }
                            // 60000 ms in total, ticking every 1000 ms.
                            timeCount = new TimeCount(60000, 1000);
                            timeCount.start();
                        } else {
                            Toast.makeText(context,"获取验证短信失败", Toast.LENGTH_SHORT).show();
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                        Toast.makeText(context,"获取验证短信失败", Toast.LENGTH_SHORT).show();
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
    protected void onDestroy() {
        // The countdown would otherwise keep ticking on this closed screen's views.
        if (timeCount != null) {
            timeCount.cancel();
        }
        super.onDestroy();
    }

    //倒计时
    class TimeCount extends CountDownTimer {


        /**
         * millisInFuture is the total length and countDownInterval the time between ticks, both in
         * milliseconds.
         */
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // CountDownTimer ticks right after start, so the button is disabled at once. Integer
            // division floors the seconds: 60000 ms shows "(60) 秒" and 59987 ms shows "(59) 秒".
            registerGetVerificationCodeBtn.setClickable(false);   //设置不可点击
            registerGetVerificationCodeBtn.setText("(" + millisUntilFinished / 1000 + ") 秒");  //设置倒计时时间
        }

        @Override
        public void onFinish() {
            // Makes the button clickable again so the user can request a new code.
            registerGetVerificationCodeBtn.setClickable(true);
            registerGetVerificationCodeBtn.setText("获取");
        }
    }
}
