/*
 * Shows the static about-us layout under the shared status bar colour and sets the title bar text;
 * it has no other behaviour.
 */
package com.my.daonachi.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.my.daonachi.R;
import com.my.daonachi.widget.TitleView;

/**
 * 功能：关于我们
 */
public class AboutUsActivity extends MyStatueBarActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
        TitleView title = (TitleView) findViewById(R.id.about_us_title);
        title.setMyTitle("关于我们");
    }
}
