/*
 * Drives the app's shop screens end to end under Robolectric. Each test sets or withholds the
 * device's position fix, starts a screen, taps its views, waits for the answers and then checks
 * list rows, intent extras, toasts and star images. Screens are chained by passing the intent one
 * screen started to the next start call, so a flow such as home, detail and map runs without a
 * real activity stack. Lists are read through their adapters with header views skipped. Helpers at
 * the end simulate pulls, scrolls and pop-up filter tabs, and idle the main looper after work they
 * trigger.
 */
package com.my.daonachi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Adapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.my.daonachi.activity.HomeActivity;
import com.my.daonachi.activity.MapActivity;
import com.my.daonachi.activity.MyCollectionActivity;
import com.my.daonachi.activity.OnlineOrderActivity;
import com.my.daonachi.activity.OnlineOrderTemporaryActivity;
import com.my.daonachi.activity.SearchActivity;
import com.my.daonachi.activity.ShopDetailActivity;
import com.my.daonachi.widget.ExpandTabView;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Shop jobs of issue 5 (home list and city, search, nearby shops with filter tabs, shop detail, map, my collection),
 * run from the app's own screens against the stub server with the device's position in Xuzhou.
 */
public class ShopJobsTest extends JobTest {

    /**
     * Runs before every test, so each one starts with both location permissions granted. The tests
     * without a position fix differ only in never calling setPosition.
     */
    @Before
    public void grantLocation() {
        // Granting through the shadow application stands in for the system dialog, so no screen is
        // stopped waiting for the user.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    // ------------------------------------------------------------------ jobs

    @Test
    public void homeListsTheCitysShopsNearestFirstWithBannerAndOpensAShop() {
        // The fix is set before the screen starts so that its first location request already has a
        // position.
        setPosition(LAT, LNG);
        HomeActivity home = start(HomeActivity.class);
        ListView list = home.findViewById(R.id.home_list);
        // The shops arrive asynchronously, so the test polls until the list has at least one row
        // beyond its headers.
        waitUntil("home shops", () -> shopCount(list) > 0);
        // Expected nearest first from the fix, with the five shops of the city's first page.
        assertEquals(List.of("彭城老菜馆", "户部山烧烤", "快哉亭面馆", "淮海川菜馆", "汉源西餐厅"), names(list, R.id.shop_name));
        View first = row(list, 0);
        assertEquals("徐州市鼓楼区彭城路18号", text(first, R.id.shop_address));
        assertEquals("人均￥68.00", text(first, R.id.item_shop_list_price));
        // The distance column is formatted in whole metres with an "m" suffix, here for the
        // nearest shop.
        assertEquals("445m", text(first, R.id.item_shop_list_distance));
        // The banner pager holds exactly one page for this city.
        assertEquals(1, ((ViewPager) home.findViewById(R.id.home_view_pager)).getAdapter().getCount());

        // A click on the row view itself, not performItemClick, is what the home list answers to.
        first.performClick();
        Intent detail = nextStarted(home);
        assertEquals(ShopDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The default 0 makes a missing extra fail the check, since shop ids here start at 1.
        assertEquals(1, detail.getIntExtra("shop_id", 0));
    }

    @Test
    public void searchFromTheHomeBarListsMatchingShops() {
        setPosition(LAT, LNG);
        HomeActivity home = start(HomeActivity.class);
        click(home.findViewById(R.id.home_search));
        // The search screen is started from the exact intent the home bar fired, so any extras it
        // carries are kept.
        SearchActivity search = start(SearchActivity.class, nextStarted(home));
        type(search, R.id.search_edt, "烧烤");
        click(search.findViewById(R.id.search_btn));
        ListView list = search.findViewById(R.id.search_list);
        waitUntil("search results", () -> shopCount(list) > 0);
        // Only one shop matches this keyword, so the list holds exactly that row.
        assertEquals(List.of("户部山烧烤"), names(list, R.id.shop_name));
        row(list, 0).performClick();
        // The single result opens as shop 4.
        assertEquals(4, nextStarted(search).getIntExtra("shop_id", 0));
    }

    @Test
    public void nearbyShopsBothScreensOpenAShopInTheirFlow() {
        setPosition(LAT, LNG);
        HomeActivity home = start(HomeActivity.class);
        ListView homeList = home.findViewById(R.id.home_list);
        // The booking and order buttons are only tapped once the list's header is in place.
        waitUntil("home header", () -> homeList.getHeaderViewsCount() > 0);

        click(home.findViewById(R.id.home_online_booking));
        Intent booking = nextStarted(home);
        // The booking screen is told its city through the "city" extra, taken from the home
        // screen's current city.
        assertEquals("徐州", booking.getStringExtra("city"));
        OnlineOrderTemporaryActivity temporary = start(OnlineOrderTemporaryActivity.class, booking);
        ListView list = temporary.findViewById(R.id.online_order_list);
        waitUntil("nearby shops", () -> shopCount(list) > 0);
        // the order is by price per head
        assertEquals(List.of("快哉亭面馆", "回龙窝饺子馆", "户部山烧烤", "淮海川菜馆", "彭城老菜馆"), names(list, R.id.shop_name));
        // Position 1 is passed straight through with no header offset and picks the second row in
        // price order, which opens as shop 7.
        list.performItemClick(row(list, 1), 1, 0);
        Intent opened = nextStarted(temporary);
        assertEquals(7, opened.getIntExtra("shop_id", 0));
        // The temporary booking screen marks the shops it opens with isTemporary set to true.
        assertTrue(opened.getBooleanExtra("isTemporary", false));

        click(home.findViewById(R.id.home_online_order));
        OnlineOrderActivity order = start(OnlineOrderActivity.class, nextStarted(home));
        ListView orderList = order.findViewById(R.id.online_order_list);
        waitUntil("nearby shops", () -> shopCount(orderList) > 0);
        // The first row of the order screen, the cheapest per head, opens as shop 5.
        orderList.performItemClick(row(orderList, 0), 0, 0);
        opened = nextStarted(order);
        assertEquals(5, opened.getIntExtra("shop_id", 0));
        // Unlike the temporary screen, the order screen adds no isTemporary extra at all.
        assertFalse(opened.hasExtra("isTemporary"));
    }

    @Test
    public void shopDetailShowsMerchantAndCommentsAndLeadsToMapAndDialer() {
        ShopDetailActivity detail = openShopFromHome(0);
        TabLayout tabs = detail.findViewById(R.id.shop_title_tab);
        // Tab 1 is the merchant tab, and its fields fill in only after its answer arrives.
        tabs.getTabAt(1).select();
        waitUntil("merchant", () -> "彭城老菜馆".equals(text(detail, R.id.shop_name_tv)));
        assertEquals("徐州市鼓楼区彭城路18号", text(detail, R.id.shop_address_tv));
        assertEquals("10:00~22:00", text(detail, R.id.shop_time_tv));
        assertEquals("0516-83001001", text(detail, R.id.shop_phone_tv));
        assertEquals("满100减20", text(detail, R.id.activity_description));

        click(detail.findViewById(R.id.to_shop_btn));
        Intent map = nextStarted(detail);
        assertEquals(MapActivity.class.getName(), map.getComponent().getClassName());
        // The map coordinates travel as strings, so they are parsed back before being compared
        // within 1e-9.
        assertEquals(34.265, Double.parseDouble(map.getStringExtra("lat")), 1e-9);
        assertEquals(117.188, Double.parseDouble(map.getStringExtra("lng")), 1e-9);
        click(detail.findViewById(R.id.call_shop));
        Intent dial = nextStarted(detail);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The dial intent's data is the shop's phone number behind a tel: scheme.
        assertEquals("tel:0516-83001001", dial.getData().toString());

        // Tab 2 shows the comments, which load separately from the merchant data.
        tabs.getTabAt(2).select();
        ListView comments = detail.findViewById(R.id.item_evaluate_fragment_list);
        // The comments list has no header, so its adapter count is the comment count itself.
        waitUntil("comments", () -> comments.getAdapter() != null && comments.getAdapter().getCount() == 2);
        // Comments are listed newest first.
        View newest = row(comments, 0), oldest = row(comments, 1);
        assertEquals("上菜快，分量足。", text(newest, R.id.item_evaluate_tv));
        assertEquals("把子肉很入味，环境也不错。", text(oldest, R.id.item_evaluate_tv));
        assertEquals("2024-04-20 19:12:00", text(oldest, R.id.item_evaluate_time));
        assertEquals("小李", text(oldest, R.id.item_evaluate_user_name));
        assertEquals("阿强", text(newest, R.id.item_evaluate_user_name));
        // The older comment carries two pictures in its grid and the newer one none.
        assertEquals(2, ((GridView) oldest.findViewById(R.id.item_evaluate_gridview)).getAdapter().getCount());
        assertEquals(0, ((GridView) newest.findViewById(R.id.item_evaluate_gridview)).getAdapter().getCount());
    }

    @Test
    public void mapShowsTheShopFromTheMerchantTab() {
        // Shop 1 is the first row of the home list.
        ShopDetailActivity detail = openShopFromHome(0);
        ((TabLayout) detail.findViewById(R.id.shop_title_tab)).getTabAt(1).select();
        waitUntil("merchant", () -> "彭城老菜馆".equals(text(detail, R.id.shop_name_tv)));
        click(detail.findViewById(R.id.to_shop_btn));
        // The map screen is started from the intent the button fired, so it reads the shop's
        // position from its extras.
        MapActivity map = start(MapActivity.class, nextStarted(detail));
        AMap aMap = ((MapView) map.findViewById(R.id.map_view)).getMap();
        // The camera is centred on the shop, with one marker placed at the same point.
        assertEquals(34.265, aMap.getCameraPosition().target.latitude, 1e-9);
        assertEquals(117.188, aMap.getCameraPosition().target.longitude, 1e-9);
        assertEquals(1, aMap.getMapScreenMarkers().size());
        assertEquals(34.265, aMap.getMapScreenMarkers().get(0).getPosition().latitude, 1e-9);
        assertEquals(117.188, aMap.getMapScreenMarkers().get(0).getPosition().longitude, 1e-9);
    }

    @Test
    public void collectingAShopStarsItAndItShowsOnHome() {
        // Collecting needs a logged-in user, so the test logs in first.
        logIn(PHONE, PASSWORD);
        ShopDetailActivity detail = openShopFromHome(1);   // 户部山烧烤, shop 4
        ImageView star = detail.findViewById(R.id.collection_btn);
        click(star);
        waitForToast("收藏成功");
        // The shadow drawable reports the resource it was made from, which tells whether the star
        // is shown selected.
        assertEquals(R.mipmap.collection_star_selected, shadowOf(star.getDrawable()).getCreatedFromResId());

        // A fresh home screen loads the list again, so the star reflects what the server now
        // holds.
        HomeActivity home = start(HomeActivity.class);
        ListView list = home.findViewById(R.id.home_list);
        waitUntil("home shops", () -> shopCount(list) > 0);
        // Row 1 is the same shop collected above, now starred.
        assertEquals(R.mipmap.collection_star_selected, starOf(row(list, 1)));
    }

    @Test
    public void myCollectionListsCollectedShopsAndARefreshShowsANewOne() {
        logIn(PHONE, PASSWORD);
        setPosition(LAT, LNG);
        HomeActivity home = start(HomeActivity.class);
        ListView homeList = home.findViewById(R.id.home_list);
        // The collection button is in the home header, so the test waits for the header first.
        waitUntil("home header", () -> homeList.getHeaderViewsCount() > 0);
        click(home.findViewById(R.id.home_my_collection));
        MyCollectionActivity collection = start(MyCollectionActivity.class, nextStarted(home));
        // The collection screen reuses the home_list id for its own list.
        ListView list = collection.findViewById(R.id.home_list);
        waitUntil("collected shops", () -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        List<String> before = names(list, R.id.shop_name);
        assertTrue(before.contains("彭城老菜馆"));
        // Shop 12 is not yet collected, which makes its later appearance mean something.
        assertFalse(before.contains("弄堂披萨"));

        // Shop 12 is opened directly by id because it is not in the home list's first page.
        Intent intent = new Intent(context(), ShopDetailActivity.class).putExtra("shop_id", 12);
        ShopDetailActivity detail = start(ShopDetailActivity.class, intent);
        click(detail.findViewById(R.id.collection_btn));
        waitForToast("收藏成功");

        // The count is taken before the pull, so the refresh has to add exactly one row.
        int count = list.getAdapter().getCount();
        pullToRefresh(list);
        waitUntil("refreshed collection", () -> list.getAdapter().getCount() == count + 1);
        assertTrue(names(list, R.id.shop_name).contains("弄堂披萨"));

        row(list, 0).performClick();
        Intent opened = nextStarted(collection);
        assertEquals(ShopDetailActivity.class.getName(), opened.getComponent().getClassName());
        // Row 0 of the collection opens shop 1.
        assertEquals(1, opened.getIntExtra("shop_id", 0));
    }

    // ------------------------------------------------------------------ rules and error paths

    @Test
    public void myCollectionPullLoggedOutEndsTheRefresh() {
        // Nobody is logged in here.
        MyCollectionActivity collection = start(MyCollectionActivity.class);
        ListView list = collection.findViewById(R.id.home_list);
        pullToRefresh(list);
        // The pull-to-refresh frame is the list's parent, and it has to stop refreshing even
        // though no list is loaded.
        waitUntil("refresh ended", () -> !((PtrFrameLayout) list.getParent()).isRefreshing());
    }

    @Test
    public void homeStarsOnlyTheUsersShopsPagesRefreshesAndChangesCity() {
        setPosition(LAT, LNG);
        HomeActivity home = start(HomeActivity.class);
        ListView list = home.findViewById(R.id.home_list);
        // The first page holds five shops.
        waitUntil("home shops", () -> shopCount(list) == 5);
        // With nobody logged in every star is the plain one.
        assertEquals(R.mipmap.collection_star, starOf(row(list, 0)));   // nobody logged in

        click(home.findViewById(R.id.home_search));                      // another list in between
        SearchActivity search = start(SearchActivity.class, nextStarted(home));
        type(search, R.id.search_edt, "馆");
        click(search.findViewById(R.id.search_btn));
        // The search list loads its own five rows between the home list's first and second pages.
        waitUntil("search results", () -> shopCount(search.findViewById(R.id.search_list)) == 5);
        scrollToEnd(list);
        // The home list's second page must still bring exactly one more shop, six in all.
        waitUntil("second page", () -> shopCount(list) == 6);
        assertEquals("云龙湖鱼馆", text(row(list, 5), R.id.shop_name));
        scrollToEnd(list);                                               // next_page_url is empty now
        // Idling inside scrollToEnd has already run any load, so no wait is needed to see the
        // count unchanged.
        assertEquals(6, shopCount(list));

        pullToRefresh(list);
        // A refresh drops the second page and reloads the first, leaving five.
        waitUntil("refreshed first page", () -> shopCount(list) == 5);
        scrollToEnd(list);
        // Paging starts over after the refresh and reaches six again.
        waitUntil("second page after a refresh", () -> shopCount(list) == 6);

        click(home.findViewById(R.id.home_choose_city_tv));
        // The city picker is the latest dialog the shadow has recorded.
        AlertDialog cities = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView cityList = cities.getListView();
        tap(cityList, 1);                                                // 南京
        assertEquals("南京", text(home, R.id.home_choose_city_tv));
        waitUntil("Nanjing shops", () -> names(list, R.id.shop_name).equals(List.of("金陵淮扬菜", "秦淮小吃馆")));
        // After the city changes the list still has one header, not a second one added on top.
        assertEquals(1, list.getHeaderViewsCount());
        click(home.findViewById(R.id.home_online_booking));
        OnlineOrderTemporaryActivity nearby = start(OnlineOrderTemporaryActivity.class, nextStarted(home));
        ListView nearbyList = nearby.findViewById(R.id.online_order_list);
        // The booking screen opened after the change shows the new city's nearby shops, ordered by
        // price per head.
        waitUntil("Nanjing nearby shops", () -> names(nearbyList, R.id.shop_name).equals(List.of("秦淮小吃馆", "老门东火锅馆", "金陵淮扬菜")));

        logIn(PHONE, PASSWORD);
        // A fresh home screen after login fetches the user's collections along with the shops.
        HomeActivity mine = start(HomeActivity.class);
        ListView mineList = mine.findViewById(R.id.home_list);
        waitUntil("home shops", () -> shopCount(mineList) == 5);
        assertEquals(R.mipmap.collection_star_selected, starOf(row(mineList, 0)));   // the demo user's shop 1
        assertEquals(R.mipmap.collection_star, starOf(row(mineList, 2)));            // shop 5, not collected
    }

    @Test
    public void withoutAPositionFixTheShopListsAskForLocation() {
        // No setPosition call here, so the screen gets no fix.
        HomeActivity home = start(HomeActivity.class);
        waitForToast("请打开定位功能");
        // Without a fix the list is never given an adapter.
        assertNull(((ListView) home.findViewById(R.id.home_list)).getAdapter());
        // The toast record is cleared so that the next wait can only pass on a toast from the
        // booking screen.
        ShadowToast.reset();
        OnlineOrderTemporaryActivity nearby = start(OnlineOrderTemporaryActivity.class, bookingInXuzhou());
        waitForToast("请打开定位功能");
        assertNull(((ListView) nearby.findViewById(R.id.online_order_list)).getAdapter());
    }

    @Test
    public void searchChecksTheKeywordSaysWhenNothingMatchesPagesAndRefreshes() {
        setPosition(LAT, LNG);
        SearchActivity search = start(SearchActivity.class);
        // An empty keyword is refused with a toast before any search runs.
        click(search.findViewById(R.id.search_btn));
        waitForToast("搜索关键字不能为空");
        type(search, R.id.search_edt, "不存在的店");
        click(search.findViewById(R.id.search_btn));
        // A keyword with no match gets its own toast instead of an empty list.
        waitForToast("未搜索到相关店铺");

        type(search, R.id.search_edt, "馆");
        click(search.findViewById(R.id.search_btn));
        ListView list = search.findViewById(R.id.search_list);
        waitUntil("first page", () -> shopCount(list) == 5);
        assertEquals("回龙窝饺子馆", text(row(list, 0), R.id.shop_name));   // nearest first
        // The nearest match is 430 m from the fix.
        assertEquals("430m", text(row(list, 0), R.id.item_shop_list_distance));
        scrollToEnd(list);
        // The search's second page adds two rows, five plus two.
        waitUntil("second page", () -> shopCount(list) == 7);
        pullToRefresh(list);
        // As on home, a refresh drops the later pages and paging restarts.
        waitUntil("refreshed first page", () -> shopCount(list) == 5);
        scrollToEnd(list);
        waitUntil("second page after a refresh", () -> shopCount(list) == 7);
    }

    @Test
    public void nearbyFilterTabsReloadAndTitleAndBackClosesAnOpenTab() {
        setPosition(LAT, LNG);
        OnlineOrderTemporaryActivity nearby = start(OnlineOrderTemporaryActivity.class, bookingInXuzhou());
        ListView list = nearby.findViewById(R.id.online_order_list);
        ExpandTabView tabs = nearby.findViewById(R.id.expandtab_view);
        waitUntil("nearby shops", () -> shopCount(list) == 5);
        scrollToEnd(list);
        // The nearby list pages the same way, five rows then seven.
        waitUntil("second page", () -> shopCount(list) == 7);

        // Tab 1 is the type-and-category tab, and openTab returns the pop-up content holding both
        // lists.
        View middle = openTab(tabs, 1);
        tap(middle.findViewById(R.id.widget_middle_types), 2);           // 快餐小吃, type 3
        tap(middle.findViewById(R.id.widget_middle_categories), 0);      // 全部: by type
        waitUntil("type 3", () -> names(list, R.id.shop_name).equals(List.of("回龙窝饺子馆", "快哉亭面馆")));
        assertEquals("快餐小吃", tabs.getTitle(1));
        // Choosing a category closes the pop-up.
        assertFalse(popup().isShowing());

        ListView categories = openTab(tabs, 1).findViewById(R.id.widget_middle_categories);
        tap(categories, 1);                                              // 面食, category 7
        waitUntil("category 7", () -> names(list, R.id.shop_name).equals(List.of("快哉亭面馆")));
        assertEquals("面食", tabs.getTitle(1));

        // Tab 0 is the distance tab.
        tap(openTab(tabs, 0).<ListView>findViewById(R.id.widget_expand_list), 2);   // 3千米
        assertEquals("3千米", tabs.getTitle(0));
        // A new distance reloads from the first page, dropping the second page loaded earlier.
        waitUntil("reloaded list", () -> shopCount(list) == 5);

        // Tab 2 is the sort tab, and position 1 sorts nearest first.
        tap(openTab(tabs, 2).<ListView>findViewById(R.id.widget_expand_list), 1);   // 距离最近
        assertEquals("距离最近", tabs.getTitle(2));
        waitUntil("nearest first", () -> names(list, R.id.shop_name).equals(List.of("回龙窝饺子馆", "彭城老菜馆", "户部山烧烤", "快哉亭面馆", "淮海川菜馆")));
        scrollToEnd(list);
        waitUntil("second page nearest first", () -> shopCount(list) == 7);
        // The second page keeps the nearest-first order.
        assertEquals(List.of("汉源西餐厅", "云龙湖鱼馆"), names(list, R.id.shop_name).subList(5, 7));

        openTab(tabs, 0);
        // With a tab open, the first back press closes the pop-up and leaves the screen running.
        nearby.onBackPressed();
        assertFalse(popup().isShowing());
        assertFalse(nearby.isFinishing());
        nearby.onBackPressed();
        // With no pop-up showing, the next back press finishes the screen.
        assertTrue(nearby.isFinishing());
    }

    @Test
    public void nearbyRowTappedDuringAReloadOpensTheShownShopAndCategoriesKeepToTheCity() {
        setPosition(LAT, LNG);
        OnlineOrderTemporaryActivity nearby = start(OnlineOrderTemporaryActivity.class, bookingInXuzhou());
        ListView list = nearby.findViewById(R.id.online_order_list);
        ExpandTabView tabs = nearby.findViewById(R.id.expandtab_view);
        waitUntil("nearby shops", () -> shopCount(list) == 5);
        ListView sort = openTab(tabs, 2).findViewById(R.id.widget_expand_list);
        // The sort is clicked without idling the looper, so the reload has been requested but its
        // answer is not yet in.
        sort.performItemClick(sort.getAdapter().getView(1, null, sort), 1, 0);   // 距离最近, not answered yet
        list.performItemClick(row(list, 0), 0, 0);
        // The row on screen is still from the old order, so it opens shop 5 rather than the first
        // shop of the new order.
        assertEquals(5, nextStarted(nearby).getIntExtra("shop_id", 0));          // 快哉亭面馆, the row on screen
        waitUntil("nearest first", () -> "回龙窝饺子馆".equals(text(row(list, 0), R.id.shop_name)));

        View middle = openTab(tabs, 1);
        tap(middle.findViewById(R.id.widget_middle_types), 1);           // 西餐
        tap(middle.findViewById(R.id.widget_middle_categories), 1);      // 牛排, category 5, also in Shanghai
        // Only the list's city is shown, so category 5 yields a single row.
        waitUntil("category 5 in Xuzhou", () -> names(list, R.id.shop_name).equals(List.of("汉源西餐厅")));
    }

    @Test
    public void closedNearbyAndSearchScreensStopLocating() {
        // without a position fix both screens keep locating every 2 s until they close
        ActivityController<OnlineOrderTemporaryActivity> nearby = Robolectric.buildActivity(OnlineOrderTemporaryActivity.class, bookingInXuzhou()).setup();
        waitForToast("请打开定位功能");
        // The screen is destroyed while its location retries are still scheduled.
        nearby.pause().stop().destroy();
        // The search screen runs the same lifecycle with no fix, so it is started and closed at
        // once.
        Robolectric.buildActivity(SearchActivity.class).setup().pause().stop().destroy();
        ShadowToast.reset();
        // Advancing five seconds covers two retry intervals of 2 s each.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // No retry ran, so no location toast appeared.
        assertNull(ShadowToast.getTextOfLatestToast());
        // A zero next task time means nothing is left queued on the main looper.
        assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
    }

    @Test
    public void merchantTabWithoutActivityTextSaysSo() {
        // Shop 2 is opened directly by id, since it has no activity text.
        ShopDetailActivity detail = start(ShopDetailActivity.class, new Intent(context(), ShopDetailActivity.class).putExtra("shop_id", 2));
        ((TabLayout) detail.findViewById(R.id.shop_title_tab)).getTabAt(1).select();
        waitUntil("merchant", () -> "云龙湖鱼馆".equals(text(detail, R.id.shop_name_tv)));
        assertEquals("暂无活动", text(detail, R.id.activity_description));
    }

    @Test
    public void homeGetsOneHeaderWhenACityIsChosenBeforeTheFixAndDropsWhatComesAfterItCloses() {
        ActivityController<HomeActivity> unfixed = Robolectric.buildActivity(HomeActivity.class).setup();
        waitForToast("请打开定位功能");
        // The first screen is closed while it is still waiting for a fix, so anything it left
        // running must not touch the second one.
        unfixed.pause().stop().destroy();                                // closed while still locating
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity home = controller.get();
        ListView list = home.findViewById(R.id.home_list);
        click(home.findViewById(R.id.home_choose_city_tv));
        // The city is changed before any fix exists, so the Nanjing list is the first one loaded.
        tap(((AlertDialog) ShadowDialog.getLatestDialog()).getListView(), 1);   // 南京, before the first fix
        waitUntil("Nanjing shops", () -> list.getHeaderViewsCount() == 1);
        // The adapter is kept so the test can tell when the first fix replaces it.
        Adapter beforeFix = list.getAdapter();
        setPosition(LAT, LNG);
        waitUntil("the first fix's list", () -> {
            // Each poll moves the clock 500 ms forward, letting the screen's timed location retry
            // run and see the new fix.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            return list.getAdapter() != beforeFix;
        });
        // The list built from the fix still has one header, not one for each load.
        assertEquals(1, list.getHeaderViewsCount());

        click(home.findViewById(R.id.home_choose_city_tv));
        ListView cities = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // The click is not followed by an idle, so the screen is destroyed with its Xuzhou load
        // still outstanding.
        cities.performItemClick(cities.getAdapter().getView(0, null, cities), 0, 0);   // 徐州, then the screen closes
        controller.pause().stop().destroy();
        long end = System.currentTimeMillis() + 1500;
        // The test has no assertion after this. It fails only if an answer that arrives after the
        // screen closed throws while being handled.
        waitUntil("late answers", () -> System.currentTimeMillis() > end);
    }

    @Test
    public void shopDetailDropsAnswersThatComeAfterItsTabsClose() {
        ShopDetailActivity detail = start(ShopDetailActivity.class, new Intent(context(), ShopDetailActivity.class).putExtra("shop_id", 1));
        ViewPager pager = detail.findViewById(R.id.shop_FindFragment_pager);
        waitUntil("merchant", () -> "彭城老菜馆".equals(text(detail, R.id.shop_name_tv)));
        // Item 2 is the comments tab, and leaving it at once leaves its request without an answer.
        pager.setCurrentItem(2, false);                                  // comments, then back before they arrive
        pager.setCurrentItem(0, false);
        Bundle state = new Bundle();
        // A second instance is run up to its saved state, which fills the bundle that the next
        // instance is rebuilt from.
        Robolectric.buildActivity(ShopDetailActivity.class, detail.getIntent()).setup().pause().saveInstanceState(state).stop().destroy();
        // the screen comes back from its saved state (its tabs ask again) and closes before the answers
        Robolectric.buildActivity(ShopDetailActivity.class, detail.getIntent()).create(state).start().stop().destroy();
        long end = System.currentTimeMillis() + 1500;
        // As with the home test, the wait only lets the late answers arrive after both screens
        // have been destroyed.
        waitUntil("late answers", () -> System.currentTimeMillis() > end);
    }

    // ------------------------------------------------------------------ helpers

    /** Clicks the filter tab's toggle and gives the view its pop-up shows. */
    /** The booking screen as HomeFragment opens it, for the seed data's first city. */
    private static Intent bookingInXuzhou() {
        return new Intent(context(), OnlineOrderTemporaryActivity.class).putExtra("city", "徐州");
    }

    /**
     * Tab index follows the view's child order, so 0 is distance, 1 is type and category, and 2 is
     * sort.
     */
    private static View openTab(ExpandTabView tabs, int index) {
        click(tabs.getChildAt(index));
        // The toggle must open a pop-up, otherwise the content returned would belong to an older
        // one.
        assertTrue(popup().isShowing());
        return popup().getContentView();
    }

    private static PopupWindow popup() {
        // The latest pop-up the application has created, which after openTab is the tab's own.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    private static void tap(ListView list, int position) {
        // The adapter's own item id is passed, so listeners that read the id see a real value.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, list.getAdapter().getItemId(position));
        // Idling runs the work the click posted, such as closing the pop-up or starting a reload.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Scrolls the list to its last row, as a fling to the end does. */
    private static void scrollToEnd(ListView list) {
        // Selecting the last adapter position is how reaching the end of the list is simulated for
        // the list's paging.
        list.setSelection(list.getAdapter().getCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Scrolls the list to its top, then drags its pull-to-refresh frame down and lets go, as a pull does. The frame's scroll
     * animations and its least loading time are set to none: the test clock stands still, so a running animation would
     * re-post itself forever and the frame would stay refreshing (and the list would load no next page).
     */
    private static void pullToRefresh(ListView list) {
        list.setSelection(0);
        shadowOf(Looper.getMainLooper()).idle();
        PtrFrameLayout frame = (PtrFrameLayout) list.getParent();
        // The close and header durations and the least loading time are all set to 0 for the
        // reason given above.
        frame.setDurationToClose(0);
        frame.setDurationToCloseHeader(0);
        frame.setLoadingMinTime(0);
        // All events share this one timestamp, since the test clock does not advance between them.
        long t = SystemClock.uptimeMillis();
        frame.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        // The drag goes from y 10 to 640 in 21 moves of 30 px, far enough past the frame's refresh
        // point to trigger a refresh on release.
        for (int y = 40; y <= 640; y += 30) frame.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, y, 0));
        frame.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 640, 0));
        // The frame must be refreshing right after release, or the pull did not register.
        assertTrue("refreshing", frame.isRefreshing());
    }

    /** Home with the device in Xuzhou, then a tap on the n-th shop of the list, then the screen that tap started. */
    private ShopDetailActivity openShopFromHome(int index) {
        setPosition(LAT, LNG);
        HomeActivity home = start(HomeActivity.class);
        ListView list = home.findViewById(R.id.home_list);
        // Waiting for more than index rows guarantees that the row to be clicked exists.
        waitUntil("home shops", () -> shopCount(list) > index);
        row(list, index).performClick();
        return start(ShopDetailActivity.class, nextStarted(home));
    }

    /** Rows of the list's adapter without its header views. */
    private static int shopCount(ListView list) {
        // A list with no adapter counts as empty. Otherwise, for example, 6 adapter rows with 1
        // banner header give 5 shops.
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount() - list.getHeaderViewsCount();
    }

    /** The row the list's adapter makes for the n-th item after the headers. */
    private static View row(ListView list, int index) {
        Adapter adapter = list.getAdapter();
        // The index is moved past the headers, so index 0 under one header is adapter position 1.
        // A new view is built each call rather than reading the one on screen.
        return adapter.getView(index + list.getHeaderViewsCount(), null, list);
    }

    private static List<String> names(ListView list, int id) {
        List<String> names = new ArrayList<>();
        // Each name comes from a freshly built row, so the list reflects the adapter's current
        // data rather than the visible views.
        for (int i = 0; i < shopCount(list); i++) names.add(text(row(list, i), id));
        return names;
    }



    private static int starOf(View row) {
        // The star's drawable reports the resource it was created from, either the plain or the
        // selected star.
        return shadowOf(((ImageView) row.findViewById(R.id.item_shop_list_background_star)).getDrawable()).getCreatedFromResId();
    }
}
