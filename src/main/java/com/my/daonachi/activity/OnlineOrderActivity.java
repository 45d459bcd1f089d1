/*
 * Reuses the parent screen as it is and changes only the value that isTemporary reports.
 */
package com.my.daonachi.activity;

/**
 * 功能：在线点菜的附近店铺，和在线预订（OnlineOrderTemporaryActivity）同一界面，
 * 只是点开的店铺不走暂存流程。ButterKnife 找不到本类的绑定时用父类的绑定。
 */
public class OnlineOrderActivity extends OnlineOrderTemporaryActivity {

    @Override
    protected boolean isTemporary() {
        return false;
    }
}
