/*
 * Splash screen that loads the saved login state into Constant and, after a three-second countdown
 * or a tap on the counter, opens either the login screen or the home screen. It opens the login
 * screen when no login time was ever stored or the stored time is more than seven days old in
 * seconds, and the home screen otherwise.
 */
package com.my.daonachi.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.my.daonachi.R;
import com.my.daonachi.config.Constant;

public class WelcomeActivity extends MyStatueBarActivity {
    @BindView(R.id.welcome_time)
    TextView welcomeTime;

    private TimeCount timeCount;
    private String time;
    /**
     * In seconds, not milliseconds: 7 × 24 × 3600 = 604800, compared against currentTime, which is
     * also in seconds.
     */
    private long durationTime=604800;//7天
    private long startTime;
    private long endTime;
    private long currentTime;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        ButterKnife.bind(this);
        init();
    }
    //初始化
    private void init() {
        initLoginState();//初始化登录状态
        initToMainActivity();//跳转主界面
    }

    private void initLoginState() {
        /**
         * 取出本地存储用户登录信息
         */
        SharedPreferences sharedPreferences = getSharedPreferences("login_state", MODE_PRIVATE);
        // The session counts as logged in only when both user_id and token are non-empty.
        Constant.USER_ID= sharedPreferences.getString("user_id", "");
        Constant.TOKEN = sharedPreferences.getString("token", "");
        if ("".equals(Constant.USER_ID) || "".equals(Constant.TOKEN)) {
            Constant.IS_LOGIN=false;
        } else {
            Constant.IS_LOGIN=true;// 改为已经登录的标志
        }
        // "1" is the default that marks no stored login time; a stored value that is not a number
        // makes Long.valueOf throw.
        time= sharedPreferences.getString("time", "1");
        //获取最后一次登录的时间
        startTime=Long.valueOf(time);
        // Example: a stored time of 1000 gives endTime 605800, so any currentTime above 605800
        // leads to the login screen.
        endTime=startTime+durationTime;
        currentTime=System.currentTimeMillis()/1000;//当前时间

        welcomeTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               // Skipping cancels the timer and runs onFinish at once, so the next screen opens
               // only once.
               timeCount.cancel();
               timeCount.onFinish();
            }
        });

    }
    // 跳转首页

    private void initToMainActivity() {
        // Counts down 3000 ms, ticking about every 1000 ms.
        timeCount = new TimeCount(3000, 1000);
        timeCount.start();
    }

    @Override
    protected void onDestroy() {
        // Back during the countdown closes this screen; the timer must not open the next one.
        timeCount.cancel();
        super.onDestroy();
    }
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        //计时过程
        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division truncates: 2999 ms remaining shows as 2.
            welcomeTime.setText(" "+millisUntilFinished / 1000 + " 秒(跳过)");
        }

        //计时完毕的方法
        @Override
        public void onFinish() {
            Intent intent;
            //跳转首页和登录
            if( "1".equals(time)){//没登录过的携带标识
                intent =new Intent(WelcomeActivity.this,LoginActivity.class);
            }
            else if ( currentTime>endTime){
                intent =new Intent(WelcomeActivity.this,LoginActivity.class);
            }
            else {
                intent =new Intent(WelcomeActivity.this,HomeActivity.class);
            }
            //跳转界面
            startActivity(intent);
            finish();
        }
    }
}
