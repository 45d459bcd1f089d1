/*
 * Handles sign-in either by phone and password or through QQ or WeChat authorisation, and opens
 * HomeActivity on success. onClick routes each tap. The password path trims and checks both fields
 * in initLogin, then doLoginPost sends them with Retrofit. The social path asks UMShareAPI for the
 * platform user info, and its listener passes an id and the shared name field to doSocialiteLogin.
 * On success, both network callbacks write the token and user id into the static Constant fields,
 * persist them through SaveLoginState and finish this screen; a progress bar is shown before each
 * request and hidden on every response and failure branch.
 */
package com.my.daonachi.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.my.daonachi.R;
import com.my.daonachi.bean.SocialiteLoginBean;
import com.my.daonachi.bean.UserInformationBean;
import com.my.daonachi.config.Constant;
import com.my.daonachi.service.LoginService;
import com.my.daonachi.service.SocialLoginService;
import com.my.daonachi.util.ProgressBarUtils;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareConfig;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/*
 *登录页面逻辑处理
 */

public class LoginActivity extends MyStatueBarActivity implements View.OnClickListener {

    @BindView(R.id.login_phone_edt)
    EditText loginPhoneEdt;//手机号
    @BindView(R.id.login_password_edt)
    EditText loginPasswordEdt;//登录密码
    @BindView(R.id.login_activity_btn)
    Button loginActivityBtn;//登录按钮
    @BindView(R.id.login_register_btn)
    TextView loginRegisterBtn;//注册
    @BindView(R.id.login_forget_password)
    TextView loginForgetPassword;//忘记密码
    @BindView(R.id.qq_image)
    ImageView qqImage;//qq图标
    @BindView(R.id.login_qq_btn)
    RelativeLayout loginQqBtn;//qq登录
    @BindView(R.id.weixin_image)
    ImageView weixinImage;//微信了登录图标
    @BindView(R.id.login_weixin_btn)
    RelativeLayout loginWeixinBtn;//微信登录
    @BindView(R.id.login_activity_delete_img)
    ImageView loginActivityDeleteImg;//关闭

    /**
     * Set to this activity in onCreate; the Retrofit callbacks use it for toasts, the progress bar
     * and SharedPreferences.
     */
    private Context context;
    /**
     * Hold the trimmed values from the last press of the login button.
     */
    private String mobile, password;//手机号、密码
    private UMShareAPI mShareAPI;//第三方登录对象
    /**
     * Written by whichever auth listener completes and read afterwards by doSocialiteLogin and its
     * callback, so the listener must set it before calling doSocialiteLogin; it is null when the
     * platform map has no "name" entry.
     */
    private String name;//联合登录的姓名
    /**
     * Filled from the social login response and saved with the login state.
     */
    private String code;//邀请码
    private String sex;//性别

    /**
     * The layout must be set before ButterKnife.bind looks views up in it, and bind must run
     * before init attaches listeners to the bound fields.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        ButterKnife.bind(this);
        context = this;
        init();

    }

    /**
     * Registers this activity as the click listener for the six clickable views and configures the
     * UMShareAPI instance used by qqLogin and weiXinLogin.
     */
    private void init() {
        loginRegisterBtn.setOnClickListener(this);
        loginForgetPassword.setOnClickListener(this);
        loginActivityDeleteImg.setOnClickListener(this);
        loginActivityBtn.setOnClickListener(this);
        loginQqBtn.setOnClickListener(this);
        loginWeixinBtn.setOnClickListener(this);

        //初始化第三方对象
        mShareAPI = UMShareAPI.get(this);
        // This config is applied before any getPlatformInfo call, since those only happen after a
        // button tap.
        UMShareConfig config = new UMShareConfig();
        config.isNeedAuthOnGetUserInfo(true);
        UMShareAPI.get(this).setShareConfig(config);
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id; only the six views registered in init reach this method, so the
        // icon images never do.
        switch (v.getId()) {
            case R.id.login_activity_delete_img:
                // The close icon ends the screen without logging in.
                finish();
                break;
            case R.id.login_activity_btn://登录
                initLogin();
                break;
            case R.id.login_register_btn://注册
                Intent intent = new Intent(LoginActivity.this, RegisterActivity.class);
                startActivity(intent);
                break;
            case R.id.login_forget_password://忘记密码
                Intent forget = new Intent(LoginActivity.this, FindPasswordActivity.class);
                startActivity(forget);
                break;
            case R.id.login_qq_btn://qq登录
                qqLogin();
                break;
            case R.id.login_weixin_btn://微信登录
                weiXinLogin();
                break;
        }
    }

    /**
     * 第三方qq登录
     */

    private void qqLogin() {
        // Asynchronous: the outcome arrives later in umAuthListener.
        mShareAPI.getPlatformInfo(this, SHARE_MEDIA.QQ, umAuthListener);

    }

    /**
     * QQ callbacks; data is the user info map that UMShareAPI delivers on completion.
     */
    private UMAuthListener umAuthListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {

        }

        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            /**
             * 获取用户授权信息
             */
            String open_id = data.get("openid");
            name = data.get("name");
            // QQ identifies the user by the "openid" key; if it is absent the flow stops silently,
            // with no toast and no request.
            if (open_id != null) {
                doSocialiteLogin("qq", open_id);//第三方登录接口的调用
            }
        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            // Errors and cancels only show a toast; no request is sent.
            Toast.makeText(getApplicationContext(), "授权失败", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            Toast.makeText(getApplicationContext(), "授权取消", Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * 微信登录
     */
    private void weiXinLogin() {
        // Same flow as qqLogin, but with the WeChat listener.
        mShareAPI.getPlatformInfo(this, SHARE_MEDIA.WEIXIN, umWeiXinListener);
    }

    private UMAuthListener umWeiXinListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
        }

        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            /**
             * 获取用户授权信息
             */

            String open_id = data.get("unionid");
            name = data.get("name");
            // WeChat's id is read from "unionid", not "openid", and is sent with type "wechat"; a
            // missing value ends the flow without feedback.
            if (open_id != null) {
                doSocialiteLogin("wechat", open_id);//第三方登录接口的调用
            }
        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            Toast.makeText(getApplicationContext(), "授权失败", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            Toast.makeText(getApplicationContext(), "授权取消", Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * 登录向服务器发送数据
     */
    private void initLogin() {
        // Because of trim, input of only spaces counts as empty: "  " becomes "" and shows the
        // empty-field toast instead of sending a request.
        mobile = loginPhoneEdt.getText().toString().trim();
        password = loginPasswordEdt.getText().toString().trim();
        if (!"".equals(mobile) && !"".equals(password)) {
            doLoginPost(mobile, password);
        } else {
            Toast.makeText(context, "输入的信息不能为空", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 向服务器发送数据的方法
     *
     * @param mobile
     * @param password
     */
    private void doLoginPost(String mobile, String password) {
        // Shown before the request; each branch of both callbacks hides it again.
        ProgressBarUtils.showProgressBar(context);
        // Retrofit requires a base URL that ends in "/", hence the appended slash; a new Retrofit
        // instance is built on every login attempt.
        final Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(Constant.Login + "/")
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        LoginService loginService = retrofit.create(LoginService.class);
        Map<String, String> map = new HashMap<String, String>();
        // Sent under the keys "mobile" and "password"; how they are encoded depends on
        // LoginService.
        map.put("mobile", mobile);
        map.put("password", password);
        final Call<UserInformationBean> call = loginService.doLoginPost(map);
        // enqueue runs the call off the main thread, and on Android Retrofit delivers these
        // callbacks on the main thread, so views and toasts can be touched directly.
        call.enqueue(new Callback<UserInformationBean>() {
            @Override
            public void onResponse(Call<UserInformationBean> call, Response<UserInformationBean> response) {

                // isSuccessful is true for any 2xx code; success also needs a non-null body and a
                // non-null user, otherwise the wrong-credentials toast is shown.
                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        UserInformationBean userInformationBean = response.body();

                        if (userInformationBean.getToken() != null) {
                            // Joins type and access token with a space, e.g. "Bearer" and "abc"
                            // give "Bearer abc"; if the response has no token, Constant.TOKEN
                            // keeps its earlier value.
                            Constant.TOKEN = userInformationBean.getToken().getToken_type() + " " + userInformationBean.getToken().getAccess_token();
                        }
                        if (userInformationBean.getUser() != null) {
                            ProgressBarUtils.hideProgressBar();
                            // The id is stored as a string, e.g. an id of 42 becomes "42".
                            Constant.USER_ID = String.valueOf(userInformationBean.getUser().getId());
                            //保存在本地文件中
                            SaveLoginState(Constant.USER_ID, Constant.TOKEN, userInformationBean.getUser().getAvatar(), userInformationBean.getUser().getName(),
                                    userInformationBean.getUser().getSex(), userInformationBean.getUser().getMobile(), userInformationBean.getUser().getInvent_code());
                            Toast.makeText(context, "登陆成功", Toast.LENGTH_SHORT).show();
                            Intent intent = new Intent(LoginActivity.this, HomeActivity.class);
                            startActivity(intent);
                            // finish removes the login screen, so going back from HomeActivity
                            // does not return here.
                            finish();
                        } else {
                            ProgressBarUtils.hideProgressBar();
                            // This branch leaves both fields filled, unlike the empty-body and
                            // non-2xx branches below, which clear them and refocus the phone
                            // field.
                            Toast.makeText(context, "用户名或者密码错误", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        ProgressBarUtils.hideProgressBar();
                        loginPhoneEdt.setText("");
                        loginPasswordEdt.setText("");
                        loginPhoneEdt.requestFocus();
                        Toast.makeText(context, "用户名或者密码错误", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    ProgressBarUtils.hideProgressBar();
                    loginPhoneEdt.setText("");
                    loginPasswordEdt.setText("");
                    loginPhoneEdt.requestFocus();
                    Toast.makeText(context, "用户名或者密码错误", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<UserInformationBean> call, Throwable t) {
                ProgressBarUtils.hideProgressBar();
                // Network and conversion errors land here; the message is only logged.
                Log.i("gl", "此时的错误" + t.getMessage());
                Toast.makeText(context, "请检查网络", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 三方登录向服务器发送数据
     *
     * @param type
     * @param open_id
     */
    private void doSocialiteLogin(String type, String open_id) {
        // Shown here and hidden first thing in onResponse and in onFailure.
        ProgressBarUtils.showProgressBar(context);
        final Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(Constant.Socialite_Login + "/")
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        SocialLoginService loginService = retrofit.create(SocialLoginService.class);
        Map<String, String> map = new HashMap<String, String>();
        // type is "qq" or "wechat", depending on the listener; name may be null if the platform
        // gave none.
        map.put("type", type);
        map.put("open_id", open_id);
        map.put("name", name);
        Call<SocialiteLoginBean> call = loginService.doLoginPost(map);
        Log.i("gl", "此时的name" + name);
        call.enqueue(new Callback<SocialiteLoginBean>() {
            @Override
            public void onResponse(Call<SocialiteLoginBean> call, Response<SocialiteLoginBean> response) {
                // Hiding at the top covers every response branch; the later hide calls repeat it.
                ProgressBarUtils.hideProgressBar();

                // Only exactly 200 counts as success; e.g. a 201 or a 500 falls through to the
                // server-error toast.
                if (response.code() == 200) {
                    if (response.body() != null) {
                        SocialiteLoginBean socialiteLoginBean = response.body();
                        if (socialiteLoginBean != null && null != socialiteLoginBean.getData()) {
                            // A body that has data but no token is treated as an account that is
                            // not yet bound.
                            if (socialiteLoginBean.getData().getToken() != null) {
                                Constant.TOKEN = socialiteLoginBean.getData().getToken().getToken_type() + " " + socialiteLoginBean.getData().getToken().getAccess_token();
                                // With a token but no member, nothing further happens:
                                // Constant.TOKEN is already updated, but no state is saved and the
                                // screen stays open.
                                if (socialiteLoginBean.getData().getMember() != null) {
                                    ProgressBarUtils.hideProgressBar();
                                    Constant.USER_ID = String.valueOf(socialiteLoginBean.getData().getMember().getId());
                                    Log.i("gl", "此时的USER_ID" + Constant.USER_ID);
                                    sex = socialiteLoginBean.getData().getMember().getSex();
                                    code = socialiteLoginBean.getData().getMember().getInvent_code();
                                    // The saved name is the one from the platform profile rather
                                    // than from the server, and mobile is passed as an empty
                                    // string.
                                    String headimg_url = socialiteLoginBean.getData().getMember().getAvatar();

                                    //保存在本地文件中
                                    SaveLoginState(Constant.USER_ID, Constant.TOKEN, headimg_url, name, sex, "", code);


                                    Log.i("gl", "此时的姓名" + name + "此时的性别" + sex);

                                    Toast.makeText(context, "登陆成功", Toast.LENGTH_SHORT).show();
                                    Intent intent = new Intent(LoginActivity.this, HomeActivity.class);
                                    Constant.IS_LOGIN = true;
                                    startActivity(intent);
                                    finish();
                                }
                            } else {
                                ProgressBarUtils.hideProgressBar();
                                Toast.makeText(context, "未绑定账号", Toast.LENGTH_SHORT).show();
                            }
                        }
                    } else {
                        ProgressBarUtils.hideProgressBar();
                        Toast.makeText(context, "未绑定账号", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    ProgressBarUtils.hideProgressBar();
                    Toast.makeText(context, "服务器错误", Toast.LENGTH_SHORT).show();

                }
            }

            @Override
            public void onFailure(Call<SocialiteLoginBean> call, Throwable t) {
                ProgressBarUtils.hideProgressBar();
                Toast.makeText(context, "请检查网络", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 保存登录状态
     */
    private void SaveLoginState(String user_id, String token, String headimg_url, String name,
                                String sex, String mobile, String code) {
        // Writes to the private "login_state" preferences file; user_id and token are read from
        // Constant.USER_ID and Constant.TOKEN, which both callers set just before the call, and
        // mobile is not stored.
        SharedPreferences mySharedPreferences = context.getSharedPreferences(
                "login_state", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = mySharedPreferences.edit();
        editor.putString("user_id", Constant.USER_ID);
        editor.putString("token", Constant.TOKEN);
        // Login time in whole seconds as a string, e.g. 1500000123456 ms is saved as "1500000123".
        editor.putString("time", (System.currentTimeMillis() / 1000) + "");
        editor.putString("headimg_url", headimg_url);
        editor.putString("name", name);
        editor.putString("sex", sex);
        editor.putString("code", code);
        Constant.IS_LOGIN = true;
        // commit writes synchronously before returning, so the values are on disk before the
        // caller starts HomeActivity.
        editor.commit();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards every activity result to UMShareAPI so that QQ and WeChat authorisation can
        // complete and reach the listeners above.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }
}
