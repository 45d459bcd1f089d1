/*
 * Drives a profile screen that shows the signed-in user's nickname, invite code, avatar and
 * balance, and sends taps to the wallet, order, settings, notification and invite-code screens.
 * ButterKnife binds the views in onCreateView and init wires the click handlers. onStart then
 * fetches the balance over Retrofit when a token exists, and onResume redraws the login-dependent
 * views from the "login_state" preferences. Sharing is a chain of steps: a device-choice popup
 * sets shareUrl, a platform popup picks a share code, and checkPermission either shares at once
 * through the Umeng ShareAction or asks for storage permissions, with onRequestPermissionsResult
 * resuming the same share. A separate dialog posts an entered invite code through
 * MemberToBottomService.
 */
package com.my.daonachi.fragment;

import android.Manifest;
import android.app.ActionBar;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.text.InputType;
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
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.my.daonachi.R;
import com.my.daonachi.activity.CanteenOrderActivity;
import com.my.daonachi.activity.CodeActivity;
import com.my.daonachi.activity.LoginActivity;
import com.my.daonachi.activity.MyWalletActivity;
import com.my.daonachi.activity.NotificationActivity;
import com.my.daonachi.activity.SettingActivity;
import com.my.daonachi.activity.UserInformationActivity;
import com.my.daonachi.bean.BalanceBean;
import com.my.daonachi.config.Constant;
import com.my.daonachi.service.GetBalanceService;
import com.my.daonachi.service.MemberToBottomService;
import com.my.daonachi.util.JsonConverterFactory;
import com.my.daonachi.util.ProgressBarUtils;
import com.my.daonachi.util.SetIntercepter;
import com.my.daonachi.widget.CircleImageView;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class MineFragment extends Fragment implements View.OnClickListener {
    /**
     * Each share code does two jobs: it selects the platform in checkPermission and it is the
     * runtime-permission request code, so onRequestPermissionsResult can tell which share to
     * resume. The four values must therefore stay distinct.
     */
    public static final int QQSHARE_CODE = 0x01;
    public static final int QQKJ_CODE = 0x02;
    public static final int WEIXIN_CODE = 0x03;
    public static final int WEIXINPYQ_CODE = 0x04;
    @BindView(R.id.mine_head_img)
    CircleImageView mineHeadImg;
    @BindView(R.id.mine_setting_img)
    ImageView mineSettingImg;
    @BindView(R.id.mine_person_img)
    ImageView minePersonImg;
    @BindView(R.id.mine_phone_tv)
    TextView minePhoneTv;
    @BindView(R.id.invited_code)
    TextView invitedCode;
    @BindView(R.id.invited_code_back_img)
    ImageView invitedCodeBackImg;
    @BindView(R.id.mine_code_img)
    ImageView mineCodeImg;
    @BindView(R.id.mine_wallet_img)
    ImageView mineWalletImg;
    @BindView(R.id.mine_price)
    TextView minePrice;
    @BindView(R.id.mine_order_img)
    ImageView mineOrderImg;
    @BindView(R.id.mine_recommend_code_tv)
    TextView mineRecommendCodeTv;
    @BindView(R.id.mine_recommend_person_btn)
    RelativeLayout mineRecommendPersonBtn;
    @BindView(R.id.mine_my_wallet_btn)
    RelativeLayout mineMyWalletBtn;
    @BindView(R.id.mine_order_btn)
    RelativeLayout mineOrderBtn;
    @BindView(R.id.mine_recommend_code_btn)
    RelativeLayout mineRecommendCodeBtn;
    @BindView(R.id.mine_version_tv)
    TextView mineVersionTv;
    @BindView(R.id.mine_share_img)
    ImageView mineShareImg;
    @BindView(R.id.mine_share_btn)
    RelativeLayout mineShareBtn;
    @BindView(R.id.mine_version_img)
    ImageView mineVersionImg;
    @BindView(R.id.mine_price_yuan_tv)
    TextView minePriceYuanTv;
    @BindView(R.id.mine_login_success_container)
    RelativeLayout mineLoginSuccessContainer;
    @BindView(R.id.login_btn)
    TextView loginBtn;
    @BindView(R.id.mine_bottom)
    FrameLayout mineBottom;
    @BindView(R.id.mine_notification_img)
    ImageView mineNotificationImg;
    @BindView(R.id.layout_container)
    LinearLayout layoutContainer;
    private Unbinder unbinder;
    /**
     * The host activity, captured in onCreateView before init runs, because init calls getVersion,
     * which reads the package manager through it. Toasts, dialogs, Glide and intents also use it.
     */
    private Context context;
    private String headimg_url;
    private String name;
    private String code;
    /**
     * Balance text filled by a successful balance reply and passed to MyWalletActivity as the
     * "cash" extra. It stays null until a reply with code 200 arrives.
     */
    private String cash;
    private View view;
    /**
     * Platform popup and its content view. Both are rebuilt on every showPopupWindow call.
     */
    private PopupWindow window;
    private View containerView;
    private View choosePhoneView;
    /**
     * Device-choice popup. onClick dismisses it from its three buttons, so those cases assume it
     * was shown first.
     */
    private PopupWindow chooseWindow;

    /**
     * Set only by the device-choice buttons before the platform popup opens. Every share method
     * builds its UMWeb from it, so a share can only start after one of those buttons was pressed.
     */
    private String shareUrl;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with attachToRoot false because the fragment manager attaches the returned
        // view. Binding must follow inflation and come before init, which sets listeners on the
        // bound views.
        containerView = inflater.inflate(R.layout.fragment_mine, container, false);
        unbinder = ButterKnife.bind(this, containerView);
        context = getActivity();
        init();
        return containerView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Only an empty-string token takes the else branch; any other value, null included,
        // requests the balance. Because this runs on every start, coming back from another screen
        // refreshes the balance.
        if (!"".equals(Constant.TOKEN)) {
            getBalanceData();
        } else {
            minePrice.setText(("0.00"));
            invitedCode.setText("");
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Runs on every resume, so changes to the login state or profile made in LoginActivity or
        // UserInformationActivity appear as soon as the user returns.
        initLoginState();
    }

    //更改登录状态
    private void initLoginState() {
        // Visibility here follows Constant.IS_LOGIN, while the balance request and the invite
        // gates in onClick test Constant.TOKEN; the two are checked independently.
        if (Constant.IS_LOGIN) {
            loginBtn.setVisibility(View.GONE);
            // Missing keys fall back to a placeholder nickname, an empty invite code and an empty
            // avatar URL. Glide then loads the URL with Constant.options.
            SharedPreferences sharedPreferences = context.getSharedPreferences("login_state", Context.MODE_PRIVATE);
            name = sharedPreferences.getString("name", "请设置昵称");
            code = sharedPreferences.getString("code", "");
            headimg_url = sharedPreferences.getString("headimg_url", "");
            minePhoneTv.setText(name);
            invitedCode.setText(code);
            Glide.with(context).load(headimg_url).apply(Constant.options).into(mineHeadImg);
            mineLoginSuccessContainer.setVisibility(View.VISIBLE);
            // Both branches replace the listeners on the login button and the profile container. A
            // view therefore never keeps the other state's handler: the logged-in branch gives the
            // login button a no-op, and the logged-out branch gives the container one.
            mineLoginSuccessContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, UserInformationActivity.class);
                    startActivity(intent);

                }
            });
            loginBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });


        } else {
            mineLoginSuccessContainer.setVisibility(View.GONE);
            mineLoginSuccessContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
            loginBtn.setVisibility(View.VISIBLE);
            // While logged out, tapping the login button opens LoginActivity. onResume then
            // redraws the views when the user comes back.
            loginBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, LoginActivity.class);
                    startActivity(intent);
                }
            });
        }

    }

    /**
     * Wallet, order, both invite rows, settings and notifications all go to this fragment's
     * onClick switch. Only the share row has its own listener, which opens the device-choice popup
     * first.
     */
    private void init() {
        mineMyWalletBtn.setOnClickListener(this);
        mineOrderBtn.setOnClickListener(this);
        mineRecommendCodeBtn.setOnClickListener(this);
        mineRecommendPersonBtn.setOnClickListener(this);
        mineShareBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showChoosePopupWindow();
            }
        });
        mineSettingImg.setOnClickListener(this);
        mineNotificationImg.setOnClickListener(this);
        //初始化版本名
        mineVersionTv.setText(getVersion());
    }

    //请求余额
    private void getBalanceData() {
        // A Retrofit instance is built for each request. "/" is appended because Retrofit rejects
        // a base URL that does not end in a slash. The body is converted to a JSONObject by
        // JsonConverterFactory.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(Constant.Get_Balance + "/")
                .addConverterFactory(JsonConverterFactory.create())
                .client(SetIntercepter.getIntercepter())
                .build();
        GetBalanceService balance = retrofit.create(GetBalanceService.class);
        Call<JSONObject> call = balance.getBalance();
        call.enqueue(new Callback<JSONObject>() {
            @Override
            public void onResponse(Call<JSONObject> call, Response<JSONObject> response) {
                // An answer that comes after the view was destroyed (and unbound) is dropped.
                if (getView() == null) {
                    return;
                }
                // A null body, which Retrofit returns for an unsuccessful HTTP status, leaves the
                // displayed balance unchanged. Only a JSON code of 200 updates the balance.
                if (response.body() != null) {
                    try {
                        if (response.body().getInt("code") == 200) {
                            Gson gson = new Gson();
                            // The JSONObject is turned back into a string and parsed by Gson into
                            // BalanceBean. The balance is stored in cash so the wallet intent can
                            // carry the same text that is shown.
                            BalanceBean balanceBean = gson.fromJson(response.body().toString(), BalanceBean.class);
                            cash = String.valueOf(balanceBean.getData().getBalance());
                            minePrice.setText(cash);
                        }
                    } catch (JSONException e) {
                        // A body with no int "code" field throws here; the exception is only
                        // printed and the balance is left as it was.
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<JSONObject> call, Throwable t) {
                // A transport failure only shows a toast; the balance text keeps whatever it
                // showed before.
                Toast.makeText(context, "网络问题", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void showChoosePopupWindow() {
        // Inflated with a null root because the popup supplies its own size: full width, with
        // height wrapping the content.
        choosePhoneView = LayoutInflater.from(getActivity()).inflate(R.layout.popwindow_choose_phone_share, null);
        chooseWindow = new PopupWindow(choosePhoneView, ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.WRAP_CONTENT);
        TextView chooseAndroid = (TextView) choosePhoneView.findViewById(R.id.android_share);
        TextView chooseiPhone = (TextView) choosePhoneView.findViewById(R.id.iphone_share);
        TextView chooseCancel = (TextView) choosePhoneView.findViewById(R.id.share_phone_cancel);
        chooseAndroid.setOnClickListener(this);
        chooseiPhone.setOnClickListener(this);
        chooseCancel.setOnClickListener(this);
        // Focusable lets the popup receive key events such as back, which dismisses it and fires
        // the dismiss listener below.
        chooseWindow.setFocusable(true);
        // The popup is anchored to the mine_bottom frame, found through the activity, and sits at
        // the bottom, centred horizontally, with no offset.
        chooseWindow.showAtLocation((View) getActivity().findViewById(R.id.mine_bottom), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

        // The activity window drops to 0.7 alpha while the popup shows. The dismiss listener sets
        // it back to 1, so every way of closing the popup restores the screen: a button, back or
        // an outside tap.
        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        lp.alpha = 0.7f;
        getActivity().getWindow().setAttributes(lp);
        chooseWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
                lp.alpha = 1f;
                getActivity().getWindow().setAttributes(lp);
            }
        });
    }

    //显示分享的对话框
    private void showPopupWindow() {
        // Rebuilt on every call. initPopupWindow must run after view is assigned, because it looks
        // up the four share icons inside it.
        view = LayoutInflater.from(getActivity()).inflate(R.layout.popupwindow_share, null);
        window = new PopupWindow(view, ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.WRAP_CONTENT);

        initPopupWindow();
        // Outside touch together with a background drawable lets a tap outside close this popup.
        // The enter and exit animation comes from the app's style resource.
        window.setOutsideTouchable(true);
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        window.setBackgroundDrawable(dw);
        window.setAnimationStyle(R.style.mypopwindow_anim_style);
        // 在底部显示
        window.showAtLocation((View) getActivity().findViewById(R.id.mine_bottom), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        // Same dimming and restoring as the device-choice popup; the alpha is set back to 1 only
        // in onDismiss.
        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        lp.alpha = 0.7f;
        getActivity().getWindow().setAttributes(lp);
        window.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
                lp.alpha = 1f;
                getActivity().getWindow().setAttributes(lp);
            }
        });
    }

    /**
     * Each of the four icons routes to onClick, whose cases call checkPermission with the matching
     * share code.
     */
    private void initPopupWindow() {
        ImageView shareWx = (ImageView) view.findViewById(R.id.share_wx);
        shareWx.setOnClickListener(this);
        ImageView sharePyq = (ImageView) view.findViewById(R.id.share_pyq);
        sharePyq.setOnClickListener(this);
        ImageView shareQQ = (ImageView) view.findViewById(R.id.share_qq);
        shareQQ.setOnClickListener(this);
        ImageView shareQQkj = (ImageView) view.findViewById(R.id.share_qqkj);
        shareQQkj.setOnClickListener(this);
    }

    @Override
    public void onDestroyView() {
        // Unbinding here pairs with the bind in onCreateView. A Retrofit reply arriving later has
        // to check getView before it touches a bound view.
        super.onDestroyView();
        //解除绑定
        unbinder.unbind();
    }

    /**
     * One dispatcher serves three sources: the fragment's bound views, the device-choice popup and
     * the platform popup. Ids it does not know fall to default and do nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mine_notification_img:
                Intent intent = new Intent(context, NotificationActivity.class);
                startActivity(intent);
                break;
            case R.id.mine_setting_img:
                intent = new Intent(context, SettingActivity.class);
                startActivity(intent);
                break;
            case R.id.mine_my_wallet_btn:
                intent = new Intent(context, MyWalletActivity.class);
                // Passes the cached balance text, which is null if no successful balance reply has
                // arrived yet.
                intent.putExtra("cash", cash);
                startActivity(intent);
                break;
            case R.id.mine_order_btn:
                intent = new Intent(context, CanteenOrderActivity.class);
                startActivity(intent);
                break;
            case R.id.mine_recommend_code_btn:
                // A null token and an empty token show the same login toast; only a non-empty
                // token opens CodeActivity.
                if (!(Constant.TOKEN == null)) {
                    if (!"".equals(Constant.TOKEN)) {
                        intent = new Intent(context, CodeActivity.class);
                        startActivity(intent);
                    } else {
                        Toast.makeText(context, "登录后才能查看", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(context, "登录后才能查看", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.mine_recommend_person_btn:
                if (!(Constant.TOKEN == null))
                {
                    if (!"".equals(Constant.TOKEN))
                    {

                        // Only opens the input dialog. memberToBottom checks the token again
                        // before posting.
                        userInvitedCode();

                    }else {
                        Toast.makeText(context, "请登录后再输入", Toast.LENGTH_SHORT).show();
                    }

                }  else {
                    Toast.makeText(context, "请登录后再输入", Toast.LENGTH_SHORT).show();
                }
                break;

            // Each platform icon goes through checkPermission, which either shares at once or asks
            // for storage permission first.
            case R.id.share_qq:
                //分享到qq
                checkPermission(QQSHARE_CODE);
                break;
            case R.id.share_wx:
                //分享到微信
                checkPermission(WEIXIN_CODE);
                break;
            case R.id.share_pyq:
                //分享到微信朋友圈
                checkPermission(WEIXINPYQ_CODE);
                break;
            case R.id.share_qqkj:
                //分享到qq空间
                checkPermission(QQKJ_CODE);
                break;
            case R.id.android_share:
                // shareUrl is set before the choice popup closes and the platform popup opens, so
                // a later share reads this link. The iPhone case differs only in the URL.
                shareUrl = Constant.SHARE_URL;
                chooseWindow.dismiss();
                showPopupWindow();
                break;
            case R.id.iphone_share:
                shareUrl = Constant.SHARE_IOS_URL;
                chooseWindow.dismiss();
                showPopupWindow();
                break;
            case R.id.share_phone_cancel:
                // Cancel only dismisses the popup; its dismiss listener restores the window alpha.
                chooseWindow.dismiss();
                break;
            default:
                break;
        }
    }

    //分享到qq
    private void shareByQQ() {
        UMImage image = new UMImage(getActivity(), R.drawable.huawei_logo);//资源文件
        UMImage thumb = new UMImage(getActivity(), R.drawable.huawei_logo);
        image.setThumb(thumb);
        image.compressStyle = UMImage.CompressStyle.SCALE;
        // The share is a web card built from shareUrl with a title, a drawable thumbnail and a
        // description. ShareAction sends it to QQ and reports the outcome to umShareListener.
        UMWeb web = new UMWeb(shareUrl);
        web.setTitle("到哪吃QQ分享");//标题
        web.setThumb(thumb);
        web.setDescription("到哪吃？就上到哪吃嘛!");//描述
        new ShareAction(getActivity()).setPlatform(SHARE_MEDIA.QQ).withMedia(web).setCallback(umShareListener).share();
    }

    //分享到qq空间
    private void shareByQQKJ() {
        UMImage image = new UMImage(getActivity(), R.drawable.huawei_logo);//资源文件
        UMImage thumb = new UMImage(getActivity(), R.drawable.huawei_logo);
        image.setThumb(thumb);
        image.compressStyle = UMImage.CompressStyle.SCALE;
        // The same card as the QQ share, sent to SHARE_MEDIA.QZONE.
        UMWeb web = new UMWeb(shareUrl);
        web.setTitle("到哪吃QQ分享");//标题
        web.setThumb(thumb);
        web.setDescription("到哪吃？就上到哪吃嘛!");//描述
        new ShareAction(getActivity()).setPlatform(SHARE_MEDIA.QZONE).withMedia(web).setCallback(umShareListener).share();
    }

    //分享到微信,目前不分享图片
    private void shareByWX() {
        //创建微信图片
        UMImage image = new UMImage(getActivity(), R.drawable.huawei_logo);//资源文件
        UMImage thumb = new UMImage(getActivity(), R.drawable.huawei_logo);//缩略图
        // Web card for SHARE_MEDIA.WEIXIN. Only the thumbnail drawable is attached, through the
        // UMWeb.
        UMWeb web = new UMWeb(shareUrl);
        web.setTitle("到哪吃微信分享");//标题
        web.setThumb(thumb);
        web.setDescription("到哪吃？就上到哪吃嘛!");//描述
        new ShareAction(getActivity())
                .setPlatform(SHARE_MEDIA.WEIXIN)
                .withMedia(web)
                .setCallback(umShareListener)
                .share();
    }

    //分享到微信朋友圈,目前不分享图片
    private void shareByWXPyq() {
        UMImage image = new UMImage(getActivity(), R.drawable.huawei_logo);//资源文件
        UMImage thumb = new UMImage(getActivity(), R.drawable.huawei_logo);
        image.setThumb(thumb);
        image.compressStyle = UMImage.CompressStyle.SCALE;
        // Web card for SHARE_MEDIA.WEIXIN_CIRCLE, built the same way as the WeChat share.
        UMWeb web = new UMWeb(shareUrl);
        web.setTitle("到哪吃微信分享");//标题
        web.setThumb(thumb);
        web.setDescription("到哪吃？就上到哪吃嘛!");//描述
        new ShareAction(getActivity())
                .setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                .withMedia(web)
                .setCallback(umShareListener)
                .share();
    }

    //分享结果回调
    private UMShareListener umShareListener = new UMShareListener() {
        // The Umeng SDK calls back here after a share. Start and cancel do nothing, while result
        // and error each show a toast naming the platform.
        @Override
        public void onStart(SHARE_MEDIA platform) {

            //分享开始的回调
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            Log.d("plat", "platform" + platform);
            Toast.makeText(getActivity(), platform + " 分享成功啦", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(getActivity(), platform + " 分享失败啦", Toast.LENGTH_SHORT).show();
            // The throwable is logged only when one is supplied.
            if (t != null) {
                Log.d("throw", "throw:" + t.getMessage());
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
        }
    };

    //跳转到设置界面
    private void openAppDetails(String message) {
        // The message is the parameter followed by a prompt to grant the permission in app info.
        AlertDialog.Builder builder = new AlertDialog.Builder(this.context);
        builder.setMessage(message + "，请到“应用信息 -> 权限”中授予！");
        builder.setPositiveButton("去手动授权", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent();
                // Opens this app's details page in system settings through a "package:" URI for
                // its own package. The flags start it in a new task and keep it out of history and
                // recents.
                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                intent.setData(Uri.parse("package:" + MineFragment.this.context.getPackageName()));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                MineFragment.this.startActivity(intent);
            }
        });
        // Cancel only closes the dialog; the pending share is then dropped.
        builder.setNegativeButton("取消", null);
        builder.show();
    }

    /**
     * Shares at once when both storage permissions are already held. Otherwise it asks for them
     * using the share code as the request code and returns, leaving onRequestPermissionsResult to
     * finish the share. A code outside the four does nothing when the permissions are granted.
     */
    public void checkPermission(int SHARE_CODE) {
        boolean isAllGranted = checkPermissionAllGranted(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE});
        if (isAllGranted) {
            switch (SHARE_CODE) {
                case QQSHARE_CODE:
                    shareByQQ();
                    break;
                case QQKJ_CODE:
                    shareByQQKJ();
                    break;
                case WEIXIN_CODE:
                    shareByWX();
                    break;
                case WEIXINPYQ_CODE:
                    shareByWXPyq();
                    break;
                default:
                    break;
            }
            return;
        }
        // Requesting from the fragment, not the activity, sends the result to this fragment's
        // onRequestPermissionsResult with SHARE_CODE unchanged.
        requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, SHARE_CODE);

    }

    /**
     * Returns false at the first permission that is not granted. An empty array returns true.
     */
    private boolean checkPermissionAllGranted(String[] permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(getActivity(), permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * The QQ code and the other three codes are handled in two blocks with the same grant loop.
     * Any denied result opens the settings dialog instead of sharing, and request codes outside
     * the four are ignored.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == QQSHARE_CODE) {
            boolean isAllGranted = true;
            // 判断是否所有的权限都已经授予了
            for (int grant : grantResults) {
                // The loop stops at the first denied entry; one denial is enough to skip the
                // share.
                if (grant != PackageManager.PERMISSION_GRANTED) {
                    isAllGranted = false;
                    break;
                }
            }
            if (isAllGranted) {
                // 所有的权限都授予了
                shareByQQ();
            } else {
                // 弹出对话框告诉用户需要权限的原因, 并引导用户去应用权限管理中手动打开权限按钮
                openAppDetails("分享需要读写权限");
            }
        }

        // Same check as above, resuming the Qzone, WeChat or Moments share.
        if (requestCode == QQKJ_CODE || requestCode == WEIXIN_CODE || requestCode == WEIXINPYQ_CODE)
        {
            boolean isAllGranted = true;
            // 判断是否所有的权限都已经授予了
            for (int grant : grantResults) {
                if (grant != PackageManager.PERMISSION_GRANTED) {
                    isAllGranted = false;
                    break;
                }
            }
            if (isAllGranted) {
                // 所有的权限都授予了
                if (requestCode == QQKJ_CODE) {
                    shareByQQKJ();
                } else if (requestCode == WEIXIN_CODE) {
                    shareByWX();
                } else {
                    // Given the enclosing condition, only WEIXINPYQ_CODE reaches this branch.
                    shareByWXPyq();
                }
            } else {
                // 弹出对话框告诉用户需要权限的原因, 并引导用户去应用权限管理中手动打开权限按钮
                openAppDetails("分享需要读写权限");
            }
        }

    }

    //得到版本号
    public String getVersion() {
        // Called from init during onCreateView, so context must already be set. It returns this
        // package's versionName, or a string resource if the package lookup fails.
        PackageManager manager = context.getPackageManager();
        try {
            PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
            String version = info.versionName;
            return version;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return context.getString(R.string.can_not_find_version_name);
        }
    }

    /**
     * Holds the last invite code sent from the dialog, after trimming.
     */
    private String inviteCodeStr;

    //输入用户邀请码
    private void userInvitedCode() {

        // The number input type makes the soft keyboard offer digits. The background drawable
        // comes from the app's resources.
        final EditText editText = new EditText(context);
        editText.setInputType(InputType.TYPE_CLASS_NUMBER);
        editText.setBackground(getResources().getDrawable(R.drawable.invited_code_dialog_shape));
        AlertDialog.Builder userCode = new AlertDialog.Builder(context)
                .setTitle("请输入邀请码")
                .setIcon(android.R.drawable.ic_dialog_info)
                .setView(editText)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Input made only of whitespace counts as empty, so "  " shows the empty
                        // toast and nothing is sent. An entry of " 123 " is sent as "123".
                        if (editText.getText().toString().trim().equals("")) {
                            Toast.makeText(context, "输入信息不能为空", Toast.LENGTH_SHORT).show();
                        } else {
                            inviteCodeStr = editText.getText().toString().trim();
                            memberToBottom(inviteCodeStr);
                        }
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
        userCode.show();
    }

    //绑定上下级关系
    private void memberToBottom(String code) {
        if (!(Constant.TOKEN == null)) {
            if (!"".equals(Constant.TOKEN)) {
                // The progress bar shown here is hidden on every callback path: a response, a JSON
                // error and a failure.
                ProgressBarUtils.showProgressBar(context);
                Retrofit retrofit = new Retrofit.Builder()
                        .baseUrl(Constant.Post_To_Bottom + "/")
                        .addConverterFactory(JsonConverterFactory.create())
                        .client(SetIntercepter.getIntercepter())
                        .build();
                MemberToBottomService toBottom = retrofit.create(MemberToBottomService.class);
                // Here code is the trimmed invite code. Inside onResponse, a local int also named
                // code shadows it and holds the server status.
                Call<JSONObject> call = toBottom.memberToBottom(code);
                call.enqueue(new Callback<JSONObject>() {
                    @Override
                    public void onResponse(Call<JSONObject> call, Response<JSONObject> response) {
                        ProgressBarUtils.hideProgressBar();
                        // A null body hides the progress bar but shows no message.
                        if (response.body() != null) {

                            try {
                                int code = response.body().getInt("code");
                                // Status 200 means accepted, 422 means the user has already
                                // accepted an invitation, and any other status is reported as a
                                // wrong code.
                                if (code == 200) {
                                    Log.i("gl", "受邀成功后的返回的Respone" + response.body().toString());
                                    Toast.makeText(context, "受邀成功", Toast.LENGTH_LONG).show();
                                } else if (code == 422) {
                                    Toast.makeText(context, "您已经接受他人邀请", Toast.LENGTH_SHORT).show();
                                } else {
                                    Toast.makeText(context, "受邀失败,请输入正确的邀请码", Toast.LENGTH_SHORT).show();
                                }


                            } catch (JSONException e) {
                                // Reached when the body has no int "code" field; the user sees the
                                // same wrong-code toast.
                                ProgressBarUtils.hideProgressBar();
                                e.printStackTrace();
                                Toast.makeText(context, "受邀失败,请输入正确的邀请码", Toast.LENGTH_SHORT).show();
                            }

                        }

                    }

                    @Override
                    public void onFailure(Call<JSONObject> call, Throwable t) {
                        // A transport failure hides the progress bar and asks the user to check
                        // the network.
                        ProgressBarUtils.hideProgressBar();

                        Toast.makeText(context, "请检查网络", Toast.LENGTH_SHORT).show();
                    }
                });
            } else {
                Toast.makeText(context, "请登录后再输入", Toast.LENGTH_SHORT).show();
            }

        } else {
            Toast.makeText(context, "请登录后再输入", Toast.LENGTH_SHORT).show();
        }
    }
}
