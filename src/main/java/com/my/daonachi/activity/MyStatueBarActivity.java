/*
 * Base activity that colours the status bar from the screens_status_bar colour resource straight
 * after the superclass onCreate, so every subclass that calls super.onCreate first gets the same
 * colour.
 */
package com.my.daonachi.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;

import com.githang.statusbar.StatusBarCompat;
import com.my.daonachi.R;

/**
 * 功能：统一设置状态栏颜色的基类
 */
public class MyStatueBarActivity extends AppCompatActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarCompat.setStatusBarColor(this, ContextCompat.getColor(this, R.color.screens_status_bar));
    }
}
