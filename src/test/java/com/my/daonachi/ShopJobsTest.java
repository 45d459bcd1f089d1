package com.my.daonachi;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.widget.ListView;
import android.widget.TextView;

import com.my.daonachi.activity.HomeActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class ShopJobsTest extends JobTest {

    @Before
    public void grant() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    @Test
    public void home() {
        setPosition(LAT, LNG);
        HomeActivity home = start(HomeActivity.class);
        ListView list = home.findViewById(R.id.home_list);
        waitUntil("shops", () -> list.getAdapter() != null && list.getAdapter().getCount() > 1);
        System.out.println("count " + list.getAdapter().getCount() + " children " + list.getChildCount() + " h " + list.getHeight());
        for (int i = 0; i < list.getChildCount(); i++) {
            android.view.View v = list.getChildAt(i);
            TextView name = v.findViewById(R.id.shop_name);
            System.out.println(i + " " + (name == null ? v : name.getText()));
        }
    }
}
