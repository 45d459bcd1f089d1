/*
 * Shows the notification layout under the shared status bar colour and sets the title bar text; it
 * does nothing else.
 */
package com.my.daonachi.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.my.daonachi.R;
import com.my.daonachi.widget.TitleView;

/**
 * 功能：消息通知（暂无通知服务，只显示空列表提示）
 */
public class NotificationActivity extends MyStatueBarActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification);
        TitleView title = (TitleView) findViewById(R.id.notification_title);
        title.setMyTitle("消息通知");
    }
}
