/*
 * Registration screen. The user enters a phone number and requests an SMS code, then submits
 * phone, code, password and confirmation to a register endpoint through Retrofit. Both requests
 * run asynchronously and report through toasts. A successful registration closes the screen, and a
 * successful SMS request starts a one-minute countdown that locks the code button until it ends.
 * onCreate must bind the views before init attaches the listeners and builds the timer.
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
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * A single onClick serves the three buttons registered in init and picks the action by view id.
 */
public class RegisterActivity extends MyStatueBarActivity implements View.OnClickListener {
    /**
     * Set to this in onCreate. Toasts use it, including those shown from the network callbacks.
     */
    private Context context;
    @BindView(R.id.register_delete_btn)
    ImageView registerDeleteBtn;
    @BindView(R.id.register_get_verification_code_btn)
    TextView registerGetVerificationCodeBtn;
    @BindView(R.id.register_phone_edt)
    EditText registerPhoneEdt;
    @BindView(R.id.register_verification_code_edt)
    EditText registerVerificationCodeEdt;
    @BindView(R.id.register_password_edt)
    EditText registerPasswordEdt;
    @BindView(R.id.register_confirm_password_edt)
    EditText registerConfirmPasswordEdt;
    @BindView(R.id.register_btn)
    Button registerBtn;


    /**
     * These fields hold the input that initRegister reads. mobile is also rewritten by onClick and
     * doMsm.
     */
    private String mobile;
    private String verificationCode;
    private String password;
    private String confirmPassword;
    /**
     * Built once in init. It is started only after the SMS endpoint answers with code 200, and it
     * is cancelled in onDestroy.
     */
    private TimeCount timeCount;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        // Binding has to come before init, because init dereferences the bound views.
        ButterKnife.bind(this);
        context = this;
        init();
    }

    private void init() {
        registerDeleteBtn.setOnClickListener(this);
        registerGetVerificationCodeBtn.setOnClickListener(this);
        registerBtn.setOnClickListener(this);
        // A 60000 ms total with a 1000 ms tick gives one label update per second for one minute.
        timeCount = new TimeCount(60000, 1000);//60s，间隔1s
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.register_get_verification_code_btn:
                mobile = registerPhoneEdt.getText().toString();
                // The length is taken from the untrimmed text, so spaces count. Only exactly 11
                // characters request a code; a 10-character entry gets the format toast.
                if (11 == ((mobile.length())))
                    doMsm();
                else
                    Toast.makeText(context, "请输入正确的手机号格式", Toast.LENGTH_SHORT).show();
                break;
            case R.id.register_delete_btn:
                finish();
                break;
            case R.id.register_btn:
                initRegister();
                break;
            default:
                break;
        }
    }

    private void initRegister() {
        mobile = registerPhoneEdt.getText().toString().trim();
        verificationCode = registerVerificationCodeEdt.getText().toString().trim();
        password = registerPasswordEdt.getText().toString().trim();
        confirmPassword = registerConfirmPasswordEdt.getText().toString().trim();
        // The confirmation is not part of the empty check. An empty confirmation with a filled
        // password fails the equality test below and takes the mismatch branch.
        if ("".equals(mobile) || "".equals(verificationCode) || "".equals(password)) {
            Toast.makeText(context, "输入的信息不能为空", Toast.LENGTH_SHORT).show();
        } else {
            if (password.equals(confirmPassword)) {
                doRegister(mobile, verificationCode, password, confirmPassword);
            } else {
                Toast.makeText(context, "两次密码输入不一致，请重新输出", Toast.LENGTH_SHORT).show();
                // On a mismatch both password fields are cleared and focus goes to the first one,
                // so both must be typed again.
                registerPasswordEdt.setText("");
                registerConfirmPasswordEdt.setText("");
                registerPasswordEdt.requestFocus();
            }
        }
    }

    private void doRegister(String mobile, String code, String password, String password_confirm) {
        // The progress bar is shown before the request is queued. Each callback path hides it
        // again.
        ProgressBarUtils.showProgressBar(context);
        // Retrofit requires a base URL that ends in '/', so one is appended.
        Retrofit retrofit = new Retrofit.Builder().baseUrl(Constant.Register + "/").addConverterFactory(JsonConverterFactory.create()).build();
        RegisterService registerService = retrofit.create(RegisterService.class);

        // The form keys are the names the register endpoint reads. Both password entries are sent.
        Map<String, String> map = new HashMap<>();
        map.put("mobile", mobile);
        map.put("code", code);
        map.put("password", password);
        map.put("password_confirm", password_confirm);
        Call<JSONObject> call = registerService.doRegisterPost(map);
        call.enqueue(new Callback<JSONObject>() {
            @Override
            public void onResponse(Call<JSONObject> call, Response<JSONObject> response) {
                // Retrofit gives a null body for a non-2xx status, and that case skips straight to
                // hiding the bar.
                if (response.body() != null) {
                    try {
                        // The JSON "code" field, not the HTTP status, picks the outcome. 200
                        // closes the screen, 201 clears the code field for re-entry, 422 reports
                        // that the phone is already registered, and anything else shows a generic
                        // failure.
                        int code = response.body().getInt("code");
                        if (code == 200) {
                            ProgressBarUtils.hideProgressBar();
                            Toast.makeText(context, "注册成功", Toast.LENGTH_SHORT).show();
                            finish();
                        } else if (code == 201) {
                            Toast.makeText(context, "验证码错误请重新输入", Toast.LENGTH_SHORT).show();
                            registerVerificationCodeEdt.setText("");
                            registerVerificationCodeEdt.requestFocus();
                        } else if (code == 422) {
                            Toast.makeText(RegisterActivity.this.context, "手机号已被注册", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(context, "注册失败", Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        ProgressBarUtils.hideProgressBar();
                        Toast.makeText(context, "注册失败", Toast.LENGTH_SHORT).show();
                    }
                    ProgressBarUtils.hideProgressBar();
                }
                // This line also runs when the body is null, so the bar never stays up after a
                // response arrives.
                ProgressBarUtils.hideProgressBar();

            }

            @Override
            public void onFailure(Call<JSONObject> call, Throwable t) {
                // A transport failure, with no HTTP response at all, hides the bar and asks the
                // user to check the network.
                ProgressBarUtils.hideProgressBar();
                Toast.makeText(context, "请检查网络", Toast.LENGTH_SHORT).show();
            }
        });
    }


    private void doMsm() {
        // The phone is trimmed here, so the number sent can be shorter than the 11 characters
        // counted in onClick.
        mobile = registerPhoneEdt.getText().toString().trim();
        Retrofit retrofit = new Retrofit.Builder().baseUrl(Constant.Send_Sms + "/").addConverterFactory(JsonConverterFactory.create()).build();
        SendSmsService sendSmsService = retrofit.create(SendSmsService.class);
        Map map = new HashMap<>();
        map.put("mobile", mobile);
        map.put("ip", IpUtils.getIPAddress(context));
        String ip = IpUtils.getIPAddress(context);
        // The phone number and the device IP are passed as separate arguments.
        Call<JSONObject> call = sendSmsService.sendSms(mobile, ip);
        call.enqueue(new Callback<JSONObject>() {
            @Override
            public void onResponse(Call<JSONObject> call, Response<JSONObject> response) {
                if (response.body() != null) {
                    try {
                        // The countdown starts only on JSON code 200. Other codes and an
                        // unreadable code show the same retry message and leave the button
                        // clickable. A null body shows nothing.
                        if (response.body().getInt("code") == 200) {
                            timeCount.start();
                        } else {
                            Toast.makeText(context, "短信获取错误请稍后再试", Toast.LENGTH_SHORT).show();
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                        Toast.makeText(context, "短信获取错误请稍后再试", Toast.LENGTH_SHORT).show();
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
        timeCount.cancel();
        super.onDestroy();
    }

    /**
     * Declared as an inner class so the timer callbacks can reach the activity's code button.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            registerGetVerificationCodeBtn.setClickable(false);
            // Shows whole seconds left. For example, 59400 ms left gives 59400 / 1000 = 59, so the
            // label reads "(59) 秒". The button also stays unclickable while ticks arrive.
            registerGetVerificationCodeBtn.setText("(" + millisUntilFinished / 1000 + ") 秒");
        }

        @Override
        public void onFinish() {
            // Re-enables the button and restores its request label.
            registerGetVerificationCodeBtn.setClickable(true);
            registerGetVerificationCodeBtn.setText("获取");
        }
    }
}
