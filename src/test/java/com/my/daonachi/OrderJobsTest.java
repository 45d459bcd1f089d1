package com.my.daonachi;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TimePicker;

import com.my.daonachi.activity.ConfirmDishesActivity;
import com.my.daonachi.activity.HomeActivity;
import com.my.daonachi.activity.ShopDetailActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class OrderJobsTest extends JobTest {

    static View row(ListView list, int position) {
        ListAdapter a = list.getAdapter();
        int first = list.getFirstVisiblePosition();
        View v = list.getChildAt(position - first);
        System.out.println("row " + position + " child=" + (v != null) + " children=" + list.getChildCount());
        return v != null ? v : a.getView(position, null, list);
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void explore() {
        logIn(PHONE, PASSWORD);
        setPosition(LAT, LNG);
        HomeActivity home = start(HomeActivity.class);
        ListView homeList = home.findViewById(R.id.home_list);
        waitUntil("shops", () -> homeList.getAdapter() != null && homeList.getAdapter().getCount() > homeList.getHeaderViewsCount());
        System.out.println("home count " + homeList.getAdapter().getCount() + " headers " + homeList.getHeaderViewsCount());
        click(row(homeList, homeList.getHeaderViewsCount()));
        Intent shopIntent = nextStarted(home);
        System.out.println(shopIntent + " " + shopIntent.getExtras());
        ShopDetailActivity shop = start(ShopDetailActivity.class, shopIntent);
        ListView products = shop.findViewById(R.id.products_list);
        waitUntil("menu", () -> products.getAdapter().getCount() > 0);
        click(row(products, 0).findViewById(R.id.item_products_add));
        click(row(products, 0).findViewById(R.id.item_products_add));
        click(row(products, 3).findViewById(R.id.item_products_add));
        System.out.println(text(shop, R.id.products_number_tv) + " " + text(shop, R.id.products_total_tv));
        click(shop.findViewById(R.id.products_settle_btn));
        Intent confirmIntent = nextStarted(shop);
        System.out.println(confirmIntent + " " + confirmIntent.getExtras());
        ConfirmDishesActivity confirm = start(ConfirmDishesActivity.class, confirmIntent);
        System.out.println(text(confirm, R.id.footer_dishes_number) + " " + text(confirm, R.id.footer_price));
        type(confirm, R.id.confirm_dishes_edt, "张三");
        type(confirm, R.id.confirm_dishes_mobile_edt, "13900000001");
        type(confirm, R.id.confirm_dishes_person_edt, "3");
        type(confirm, R.id.confirm_dishes_remark_edt, "不要香菜");
        click(confirm.findViewById(R.id.confirm_dishes_temporary_time_container));
        Dialog d = ShadowDialog.getLatestDialog();
        TimePicker tp = d.findViewById(R.id.widget_time_picker);
        tp.setCurrentHour(12);
        tp.setCurrentMinute(30);
        click(d.findViewById(R.id.widget_date_time_ok));
        System.out.println("time=" + text(confirm, R.id.confirm_dishes_temporary_time_edt));
        click(confirm.findViewById(R.id.confirm_dishes_temporary_order));
        waitUntil("held", confirm::isFinishing);
        System.out.println("toast " + ShadowToast.getTextOfLatestToast());
    }
}
