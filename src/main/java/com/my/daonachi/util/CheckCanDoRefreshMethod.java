/*
 * Delegates to the pull-to-refresh library's default check, which allows a pull only when the
 * content view cannot scroll further up.
 */
package com.my.daonachi.util;

import android.view.View;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

/**
 * 下拉刷新判断：内容已在顶部时才可下拉
 */
public class CheckCanDoRefreshMethod {

    public static boolean checkContentCanBePulledDown(PtrFrameLayout frame, View content, View header) {
        return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
    }
}
