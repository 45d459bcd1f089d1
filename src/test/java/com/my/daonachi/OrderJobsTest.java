/*
 * Robolectric tests walk a logged-in user through shop menus, the two order confirmation screens,
 * the held and paid order lists, shop evaluations and the Ping++ payment page, using a stub server
 * at server.baseUrl(). Each test starts screens from the Intents that earlier screens launched, so
 * the launch extras themselves get checked. Many tests also read the server directly through call
 * with the app's current Constant.TOKEN, so the UI and the stored order data can be compared.
 * Orders and comments pile up on the server across tests, so counts are read first and compared
 * relatively, and newest-first reads pick out what a test just created.
 */
package com.my.daonachi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TimePicker;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.my.daonachi.activity.CanteenOrderActivity;
import com.my.daonachi.activity.CanteenOrderDetailActivity;
import com.my.daonachi.activity.CanteenOrderDetailEvaluateActivity;
import com.my.daonachi.activity.CanteenOrderTemporaryActivity;
import com.my.daonachi.activity.ConfirmDishesActivity;
import com.my.daonachi.activity.ConfirmDishesTemporaryActivity;
import com.my.daonachi.activity.HomeActivity;
import com.my.daonachi.activity.OnlineOrderTemporaryActivity;
import com.my.daonachi.activity.ShopDetailActivity;
import com.my.daonachi.config.Constant;
import com.my.daonachi.eventbus.PostListDataToPayEvent;
import com.my.daonachi.widget.UltraRefreshListView;
import com.pingplusplus.android.PaymentActivity;
import com.pingplusplus.android.Pingpp;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Base64;

import in.srain.cube.views.ptr.PtrFrameLayout;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/** Issue 6: dishes and cart, confirm order (both variants), orders, evaluation, the payment page handler. */
public class OrderJobsTest extends JobTest {
    /**
     * Shop id the evaluation screen is opened for; both evaluation tests count or read that shop's
     * comments, so the upload and the read-back meet only through this constant.
     */
    private static final int EVALUATED = 9;
    /**
     * Exact toast text that waitForToast matches after a 23:30 arrival time is refused; it must
     * equal the app's text character for character.
     */
    private static final String HOURS_502 = "请选择正确的到店时间（必须在该店的经营时段内）";
    /**
     * Picture bytes written to .png files in the cache dir for the picker; identical bytes under
     * different names still count as separate pictures, since a.png, b.png and c.png together fill
     * three cells.
     */
    private static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8DwHwAFBQIAX8jx0gAAAABJRU5ErkJggg==");

    // ------------------------------------------------------------------ jobs

    @Test
    public void dishesTabCountsTheCartAndSettlesIntoTheConfirmScreen() {
        logIn(PHONE, PASSWORD);
        ShopDetailActivity shop = shopFromHome();
        assertEquals(1, shop.getIntent().getIntExtra("shop_id", 0));
        ListView menu = shop.findViewById(R.id.products_list);
        waitUntil("menu", () -> menu.getAdapter().getCount() > 0);
        // Shop 1's menu has five rows; rows 0 and 3 each carry a category header, so row 3 starts
        // the second category.
        assertEquals(5, menu.getAdapter().getCount());
        assertEquals("招牌热菜", text(row(menu, 0), R.id.item_products_category));
        assertEquals("把子肉", text(row(menu, 0), R.id.item_products_name));
        assertEquals("￥28.00/份", text(row(menu, 0), R.id.item_products_price));
        assertEquals("主食", text(row(menu, 3), R.id.item_products_category));

        // Two taps on row 0 and one on row 3: 2 × 28.00 + 1 × 2.00 = 58.00, and the counter shows
        // units (3), not dishes.
        click(row(menu, 0).findViewById(R.id.item_products_add));
        click(row(menu, 0).findViewById(R.id.item_products_add));
        click(row(menu, 3).findViewById(R.id.item_products_add));
        assertEquals("2", text(row(menu, 0), R.id.item_products_number));
        assertEquals("已选3份", text(shop, R.id.products_number_tv));
        assertEquals("￥58.00", text(shop, R.id.products_total_tv));

        click(shop.findViewById(R.id.products_settle_btn));
        // nextStarted yields the Intent the shop launched, so its extras are checked here without
        // building the confirm screen.
        Intent confirm = nextStarted(shop);
        assertEquals(ConfirmDishesActivity.class.getName(), confirm.getComponent().getClassName());
        assertEquals(1, confirm.getIntExtra("shop_id", 0));
        assertEquals("￥58.00", confirm.getStringExtra("total_price"));
        // The cart reaches the confirm screen as a sticky EventBus event, not as Intent extras; it
        // holds one entry per dish in menu order, with the units in getNumber.
        PostListDataToPayEvent event = EventBus.getDefault().getStickyEvent(PostListDataToPayEvent.class);
        assertEquals(2, event.getProuctData().size());
        assertEquals("把子肉", event.getProuctData().get(0).getGoods());
        assertEquals(2, event.getProuctData().get(0).getNumber());
        assertEquals("米饭", event.getProuctData().get(1).getGoods());
        assertEquals(1, event.getProuctData().get(1).getNumber());
    }

    @Test
    public void confirmOrderHoldsTheOrderWithItsDetails() {
        logIn(PHONE, PASSWORD);
        // settle taps row 0 twice and row 3 once, the same cart as above; the screen is built from
        // that Intent plus the sticky event left by settling.
        ConfirmDishesActivity confirm = start(ConfirmDishesActivity.class, settle(shopFromHome(), 0, 0, 3));
        ListView dishes = confirm.findViewById(R.id.confirm_dishes_list);
        assertEquals(2, dishes.getAdapter().getCount());
        assertEquals("把子肉", text(row(dishes, 0), R.id.item_confirm_order_name));
        assertEquals("2", text(row(dishes, 0), R.id.item_confirm_order_number));
        // The footer counts distinct dishes (2), while the shop's counter counted units (3).
        assertEquals("2个菜", text(confirm, R.id.footer_dishes_number));
        assertEquals("￥58.00", text(confirm, R.id.footer_price));

        fill(confirm, "靠窗的位子");
        click(confirm.findViewById(R.id.confirm_dishes_sex_woman));
        pickTime(confirm, 12, 30);
        // Only the time is fixed; the date is whatever day the dialog starts on, hence the
        // pattern.
        assertTrue(text(confirm, R.id.confirm_dishes_temporary_time_edt).trim().matches("\\d{4}-\\d{2}-\\d{2} 12:30"));
        // This button holds the order without paying; the screen finishes only once the server
        // accepts it, and that is what the wait below relies on.
        click(confirm.findViewById(R.id.confirm_dishes_temporary_order));
        waitUntil("held", confirm::isFinishing);
        assertEquals("暂存订单成功，请尽快到订单页面完成支付", ShadowToast.getTextOfLatestToast());

        // Read back from the server instead of the UI: the newest held order must carry what fill
        // typed, sex 0 from the woman button, and the cart total.
        JsonObject order = newestHeld();
        assertEquals("靠窗的位子", order.get("remark").getAsString());
        assertEquals("张三", order.get("contact").getAsString());
        assertEquals("13900000001", order.get("telphone").getAsString());
        assertEquals("0", order.get("sex").getAsString());
        assertEquals(3, order.get("diner_num").getAsInt());
        assertTrue(order.get("arrive_time").getAsString().endsWith(" 12:30"));
        assertEquals("58.00", order.get("total").getAsString());
        // The order's detail lines keep the cart order, with the quantity as a string.
        JsonArray lines = api("/api/order/detail?order_id=" + order.get("id").getAsInt()).getAsJsonObject("data").getAsJsonArray("order_details");
        assertEquals("把子肉", lines.get(0).getAsJsonObject().get("product_name").getAsString());
        assertEquals("2", lines.get(0).getAsJsonObject().get("product_num").getAsString());
        assertEquals("米饭", lines.get(1).getAsJsonObject().get("product_name").getAsString());
    }

    @Test
    public void bookingConfirmPaysByWechatAndEndsUnpaid() {
        logIn(PHONE, PASSWORD);
        // The position is set before HomeActivity starts, so the nearby-shop list built from it
        // contains shop 1.
        setPosition(LAT, LNG);
        HomeActivity home = start(HomeActivity.class);
        ListView homeList = home.findViewById(R.id.home_list);
        // The home list's header must be attached before the booking entry is tapped.
        waitUntil("home header", () -> homeList.getHeaderViewsCount() > 0);
        click(home.findViewById(R.id.home_online_booking));
        OnlineOrderTemporaryActivity booking = start(OnlineOrderTemporaryActivity.class, nextStarted(home));
        ListView shops = booking.findViewById(R.id.online_order_list);
        waitUntil("nearby shops", () -> shops.getAdapter() != null && shops.getAdapter().getCount() > 0);
        shops.performItemClick(row(shops, 0), 0, 0);
        Intent shopIntent = nextStarted(booking);
        // The isTemporary extra is what makes settling open ConfirmDishesTemporaryActivity, as the
        // next assertion checks.
        assertTrue(shopIntent.getBooleanExtra("isTemporary", false));
        Intent confirmIntent = settle(start(ShopDetailActivity.class, shopIntent), 0);
        assertEquals(ConfirmDishesTemporaryActivity.class.getName(), confirmIntent.getComponent().getClassName());
        ConfirmDishesTemporaryActivity confirm = start(ConfirmDishesTemporaryActivity.class, confirmIntent);
        assertEquals("付款预定", text(confirm, R.id.confirm_dishes_temporary_take_order));

        fill(confirm, "生日聚餐");
        pickTime(confirm, 12, 0);
        click(confirm.findViewById(R.id.confirm_dishes_temporary_take_order));
        // payRow finds the WeChat row in the pay popup that the take-order tap opened.
        click(payRow(confirm, R.id.weixin_pay_btn));
        // Ping++'s PaymentActivity is started for result with its own request code, and the charge
        // travels as a JSON string extra.
        IntentForResult pay = startedForResult(confirm, PaymentActivity.class);
        assertEquals(Pingpp.REQUEST_CODE_PAYMENT, pay.requestCode);
        JsonObject charge = chargeOf(pay);
        assertEquals("wx", charge.get("channel").getAsString());
        PaymentActivity payment = startPayment(pay);
        // For the wx channel the credential is a plain string, and the payment page loads it as
        // its URL.
        assertEquals(charge.getAsJsonObject("credential").get("wx").getAsString(), shadowOf(web(payment)).getLastLoadedUrl());
        // Backing out sets a cancel result; passing it to the confirm screen by hand plays the
        // framework's part, after which the screen toasts pay_result and finishes while the order
        // stays held and unpaid.
        payment.onBackPressed();
        shadowOf(confirm).receiveResult(pay.intent, shadowOf(payment).getResultCode(), shadowOf(payment).getResultIntent());
        assertEquals("cancel", ShadowToast.getTextOfLatestToast());
        assertTrue(confirm.isFinishing());
        JsonObject order = newestHeld();
        // The charge names the held order, so taking the booking path both stores the order and
        // charges it.
        assertEquals(charge.get("order_id").getAsInt(), order.get("id").getAsInt());
        assertEquals("生日聚餐", order.get("remark").getAsString());
    }

    @Test
    public void heldOrderTabOpensTheOrderWhichPaysUnpaidOrCancels() {
        logIn(PHONE, PASSWORD);
        // An unpaid alipay order is created straight on the server, so the held tab has a known
        // newest row without going through the UI.
        JsonObject charge = postOrder("alipay", "held-job");
        String orderNo = charge.get("order_no").getAsString();
        HomeActivity home = start(HomeActivity.class);
        click(home.findViewById(R.id.home_tab_order));
        // Index 1 of the home order pager is the held (unpaid) tab.
        ListView held = list(page(home, 1));
        waitUntil("held orders", () -> held.getAdapter() != null && held.getAdapter().getCount() > 0);
        View row = row(held, 0);
        assertEquals("订单号" + orderNo, text(row, R.id.item_canteen_menu_number));
        assertEquals("彭城老菜馆", text(row, R.id.item_canteen_menu_shop_name));
        // 30.00 comes from the two products that postOrder sends; the list row puts a space after
        // the currency sign, while the detail footer does not.
        assertEquals("￥ 30.00", text(row, R.id.item_canteen_menu_price));
        assertFalse(text(row, R.id.item_canteen_menu_time).isEmpty());
        held.performItemClick(row, 0, 0);
        Intent open = nextStarted(home);
        // A row click passes the order id as "id", which the temporary order screen loads its
        // details from.
        assertEquals(charge.get("order_id").getAsInt(), open.getIntExtra("id", 0));
        CanteenOrderTemporaryActivity order = start(CanteenOrderTemporaryActivity.class, open);
        ListView dishes = order.findViewById(R.id.temporary_menu_list);
        waitUntil("order details", () -> dishes.getAdapter() != null);
        assertEquals(2, dishes.getAdapter().getCount());
        assertEquals("把子肉", text(row(dishes, 0), R.id.item_temporary_menu_detail_name));
        assertEquals("彭城老菜馆", text(order, R.id.shop_name));
        assertEquals("2个菜", text(order, R.id.footer_dishes_number));
        assertEquals("￥30.00", text(order, R.id.footer_price));
        assertEquals("备注:held-job", text(order, R.id.remark));
        assertFalse(text(order, R.id.temporary_menu_time).isEmpty());

        click(order.findViewById(R.id.pay_btn));
        IntentForResult pay = startedForResult(order, PaymentActivity.class);
        // Paying from the held order charges that same order id.
        assertEquals(charge.get("order_id").getAsInt(), chargeOf(pay).get("order_id").getAsInt());
        PaymentActivity payment = startPayment(pay);
        assertEquals(chargeOf(pay).getAsJsonObject("credential").get("alipay").getAsString(), shadowOf(web(payment)).getLastLoadedUrl());
        payment.onBackPressed();
        // Backing out of the payment page reports cancel in pay_result.
        assertEquals("cancel", shadowOf(payment).getResultIntent().getStringExtra("pay_result"));
        click(order.findViewById(R.id.cancel_btn));
        assertTrue(order.isFinishing());
    }

    @Test
    public void paidOrderFromMineLeadsToTheShopsEvaluation() {
        logIn(PHONE, PASSWORD);
        HomeActivity home = start(HomeActivity.class);
        // From the Mine tab, the orders button launches CanteenOrderActivity, whose Intent is then
        // started below.
        click(home.findViewById(R.id.home_tab_mine));
        click(home.findViewById(R.id.mine_order_btn));
        CanteenOrderActivity orders = start(CanteenOrderActivity.class, nextStarted(home));
        // Index 0 of this pager is the paid orders tab; the only paid order is the one the server
        // starts with.
        ListView paid = list(page(orders, 0));
        waitUntil("paid orders", () -> paid.getAdapter() != null && paid.getAdapter().getCount() > 0);
        View row = row(paid, 0);
        assertEquals("彭城老菜馆", text(row, R.id.item_canteen_menu_shop_name));
        assertEquals("订单号202405011030000001", text(row, R.id.item_canteen_menu_number));
        assertEquals("￥ 118.00", text(row, R.id.item_canteen_menu_price));
        paid.performItemClick(row, 0, 0);
        CanteenOrderDetailActivity detail = start(CanteenOrderDetailActivity.class, nextStarted(orders));
        ListView dishes = detail.findViewById(R.id.confirm_dishes_list);
        waitUntil("order details", () -> dishes.getAdapter() != null);
        assertEquals(3, dishes.getAdapter().getCount());
        // Detail rows show quantities as "x" plus the count.
        assertEquals("x2", text(row(dishes, 0), R.id.item_temporary_menu_detail_number));
        assertEquals("3个菜", text(detail, R.id.footer_dishes_number));
        assertEquals("￥118.00", text(detail, R.id.footer_price));
        assertEquals("备注:少放辣", text(detail, R.id.remark_tv));
        // The bottom bar opens the evaluation for the order's shop and finishes the detail screen,
        // so going back does not return to it.
        click(detail.findViewById(R.id.temporary_menu_bottom));
        Intent evaluate = nextStarted(detail);
        assertEquals(CanteenOrderDetailEvaluateActivity.class.getName(), evaluate.getComponent().getClassName());
        assertEquals(1, evaluate.getIntExtra("shop_id", 0));
        assertTrue(detail.isFinishing());
    }

    @Test
    public void evaluationUploadsTextAndPictureThenShowsInTheShop() throws IOException {
        logIn(PHONE, PASSWORD);
        CanteenOrderDetailEvaluateActivity evaluate = openEvaluation();
        // With these permissions granted, tapping the add cell goes straight to the picker;
        // without them it asks for permissions first, as the rules test shows.
        shadowOf(evaluate.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        GridView grid = evaluate.findViewById(R.id.canteen_order_evaluate_gridView);
        pick(evaluate, file("dish.png", PNG));
        // One picture plus the add cell at position 0 makes two cells, and the picture sits at
        // position 1.
        assertEquals(2, grid.getAdapter().getCount());
        assertNotNull(((android.widget.ImageView) grid.getChildAt(1).findViewById(R.id.item_canteen_evaluate_img)).getDrawable());
        // nanoTime keeps the text unique, so the newest comment can be matched even though earlier
        // uploads remain on the server.
        String content = "评价" + System.nanoTime();
        type(evaluate, R.id.content_edt, content);
        click(evaluate.findViewById(R.id.confirm_comment_btn));
        waitUntil("upload", evaluate::isFinishing);
        assertEquals("上传评论成功", ShadowToast.getTextOfLatestToast());
        // After a successful upload the evaluation screen opens CanteenOrderActivity.
        assertEquals(CanteenOrderActivity.class.getName(), nextStarted(evaluate).getComponent().getClassName());

        ShopDetailActivity shop = start(ShopDetailActivity.class, new Intent(context(), ShopDetailActivity.class).putExtra("shop_id", EVALUATED));
        // Index 2 of the shop's pager is the comments tab.
        ListView comments = page(shop, 2).getView().findViewById(R.id.item_evaluate_fragment_list);
        waitUntil("comments", () -> comments.getAdapter() != null && comments.getAdapter().getCount() > 0);
        View newest = row(comments, 0);
        assertEquals(content, text(newest, R.id.item_evaluate_tv));
        // The newest comment's picture grid holds the one uploaded picture.
        assertEquals(1, ((GridView) newest.findViewById(R.id.item_evaluate_gridview)).getAdapter().getCount());
    }

    @Test
    public void paymentPageHandlerLoadsTheCredentialChoosesAFileAndClosesUnpaid() {
        logIn(PHONE, PASSWORD);
        // For qgbc_wap the credential is an object whose url field is loaded, unlike the plain
        // strings of wx and alipay.
        JsonObject charge = postOrder("qgbc_wap", "wap-page");
        CanteenOrderTemporaryActivity order = start(CanteenOrderTemporaryActivity.class,
                new Intent(context(), CanteenOrderTemporaryActivity.class).putExtra("id", charge.get("order_id").getAsInt()).putExtra("shop_id", 1));
        click(order.findViewById(R.id.pay_btn));
        IntentForResult pay = startedForResult(order, PaymentActivity.class);
        PaymentActivity payment = startPayment(pay);
        WebView page = web(payment);
        assertEquals(chargeOf(pay).getAsJsonObject("credential").getAsJsonObject("qgbc_wap").get("url").getAsString(),
                shadowOf(page).getLastLoadedUrl());

        WebChromeClient chrome = shadowOf(page).getWebChromeClient();
        // The anonymous callback can capture only effectively final locals, so the chosen Uris
        // come back through this one-slot array.
        final Uri[][] chosen = new Uri[1][];
        // Returning true means the page's chrome client keeps the callback and answers it later
        // from onActivityResult.
        assertTrue(chrome.onShowFileChooser(page, new ValueCallback<Uri[]>() {
            @Override
            public void onReceiveValue(Uri[] value) {
                chosen[0] = value;
            }
        }, null));
        // The file chooser uses request code 2 and wraps a GET_CONTENT Intent for images in
        // ACTION_CHOOSER.
        IntentForResult chooser = shadowOf(payment).getNextStartedActivityForResult();
        assertEquals(2, chooser.requestCode);
        assertEquals(Intent.ACTION_CHOOSER, chooser.intent.getAction());
        Intent content = chooser.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_GET_CONTENT, content.getAction());
        assertEquals("image/*", content.getType());
        Uri picture = Uri.parse("content://media/external/images/media/7");
        // A RESULT_OK answer's data Uri is handed to the callback as a one-element array.
        shadowOf(payment).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(picture));
        assertEquals(picture, chosen[0][0]);

        // Closing the window destroys the WebView and finishes the page with a cancel result, just
        // as backing out does.
        chrome.onCloseWindow(page);
        assertTrue(shadowOf(page).wasDestroyCalled());
        assertTrue(payment.isFinishing());
        assertEquals("cancel", shadowOf(payment).getResultIntent().getStringExtra("pay_result"));
    }

    // ------------------------------------------------------------------ rules and error paths

    @Test
    public void dishesTabCountsDownToZeroAndNeedsADishToSettle() {
        logIn(PHONE, PASSWORD);
        // Shop 2 is opened directly by Intent; its first and second rows share a category.
        ShopDetailActivity shop = start(ShopDetailActivity.class, new Intent(context(), ShopDetailActivity.class).putExtra("shop_id", 2));
        ListView menu = shop.findViewById(R.id.products_list);
        waitUntil("menu", () -> menu.getAdapter().getCount() > 0);
        // At a count of zero the minus button is INVISIBLE, and row 1's category header is GONE
        // because row 0 already shows that category.
        assertEquals(View.INVISIBLE, row(menu, 0).findViewById(R.id.item_products_subtract).getVisibility());
        assertEquals(View.GONE, row(menu, 1).findViewById(R.id.item_products_category).getVisibility());
        // With an empty cart, settling only toasts; nextStarted may be null, or may be some
        // earlier launch that is not a confirm screen.
        click(shop.findViewById(R.id.products_settle_btn));
        assertEquals("请先选择菜品", ShadowToast.getTextOfLatestToast());
        Intent none = nextStarted(shop);
        assertTrue(none == null || !none.getComponent().getClassName().contains("ConfirmDishes"));

        // Rows 0 and 2 give 96.00; after row 0 goes back to zero 8.00 remains, so row 2 costs 8.00
        // and row 0 costs 88.00.
        click(row(menu, 0).findViewById(R.id.item_products_add));
        click(row(menu, 2).findViewById(R.id.item_products_add));
        assertEquals("￥96.00", text(shop, R.id.products_total_tv));
        click(row(menu, 0).findViewById(R.id.item_products_subtract));
        assertEquals(View.INVISIBLE, row(menu, 0).findViewById(R.id.item_products_subtract).getVisibility());
        assertEquals("已选1份", text(shop, R.id.products_number_tv));
        assertEquals("￥8.00", text(shop, R.id.products_total_tv));
    }

    /** Both confirm screens: empty field, 502, then +/-, a dish taken to 0 and a removed dish change the footer and the order sent. */
    @Test
    public void confirmScreensCheckFieldsHoursAndSendTheEditedDishes() {
        logIn(PHONE, PASSWORD);
        // The same steps run for the plain confirm screen (false) and the booking one (true); the
        // shop's isTemporary extra picks which one settling opens.
        for (boolean booking : new boolean[]{false, true}) {
            // The controller is kept so the shop can be paused and resumed later, which shows
            // whether edits made on the confirm screen reach the cart.
            ActivityController<ShopDetailActivity> shopController = Robolectric.buildActivity(ShopDetailActivity.class,
                    new Intent(context(), ShopDetailActivity.class).putExtra("shop_id", 1).putExtra("isTemporary", booking)).setup();
            ShopDetailActivity shop = shopController.get();
            Intent intent = settle(shop, 0, 0, 1, 3); // 把子肉 x2, 糖醋鲤鱼, 米饭
            Class<? extends Activity> screen = booking ? ConfirmDishesTemporaryActivity.class : ConfirmDishesActivity.class;
            assertEquals(screen.getName(), intent.getComponent().getClassName());
            Activity confirm = start(screen, intent);
            assertEquals("3个菜", text(confirm, R.id.footer_dishes_number));
            // 116.00 = 2 × 28.00 + 58.00 for the fish + 2.00 for rice.
            assertEquals("￥116.00", text(confirm, R.id.footer_price));
            // Held orders persist across tests, so this count is compared before and after instead
            // of against a fixed number.
            int orders = heldTotal();

            // Only the remark is left empty, and that alone is enough for the empty-field toast.
            fill(confirm, "");
            pickTime(confirm, 12, 0);
            click(confirm.findViewById(R.id.confirm_dishes_temporary_order));
            assertEquals("输入信息不能为空", ShadowToast.getTextOfLatestToast());
            type(confirm, R.id.confirm_dishes_remark_edt, "edited " + booking);
            // 23:30 falls outside shop hours; the server refuses it, the screen stays open and no
            // order is added.
            pickTime(confirm, 23, 30);
            click(confirm.findViewById(R.id.confirm_dishes_temporary_order));
            waitForToast(HOURS_502);
            assertFalse(confirm.isFinishing());
            assertEquals(orders, heldTotal());

            ListView dishes = confirm.findViewById(R.id.confirm_dishes_list);
            // One more on row 0: 116.00 + 28.00 = 144.00.
            click(row(dishes, 0).findViewById(R.id.item_confirm_order_add));
            assertEquals("￥144.00", text(confirm, R.id.footer_price));
            // Rice was at 1, so minus takes it to 0 and drops its row: two rows remain at 142.00.
            click(row(dishes, 2).findViewById(R.id.item_confirm_order_subtract));
            assertEquals(2, dishes.getAdapter().getCount());
            // Removing the fish row: 142.00 − 58.00 = 84.00 = 3 × 28.00, with one dish left.
            click(row(dishes, 1).findViewById(R.id.item_confirm_order_remove));
            assertEquals(1, dishes.getAdapter().getCount());
            assertEquals("1个菜", text(confirm, R.id.footer_dishes_number));
            assertEquals("￥84.00", text(confirm, R.id.footer_price));
            // Pausing and resuming the shop makes it redisplay the cart, and idle runs the work
            // that posts; the shop then shows row 0 at 3 and rice and fish gone.
            shopController.pause().resume();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("3", text(row((ListView) shop.findViewById(R.id.products_list), 0), R.id.item_products_number));
            assertEquals("￥84.00", text(shop, R.id.products_total_tv));   // the removed dish is out of the cart

            // A time inside opening hours is picked again before sending.
            pickTime(confirm, 12, 0);
            // The booking screen holds the order directly, while the plain screen takes the alipay
            // path, where the charge amount is in cents (84.00 → 8400).
            if (booking) {
                click(confirm.findViewById(R.id.confirm_dishes_temporary_order));
                waitUntil("held", confirm::isFinishing);
            } else {
                click(confirm.findViewById(R.id.confirm_dishes_temporary_take_order));
                click(payRow(confirm, R.id.zhifubao_pay));
                IntentForResult pay = startedForResult(confirm, PaymentActivity.class);
                assertEquals("alipay", chargeOf(pay).get("channel").getAsString());
                assertEquals(8400, chargeOf(pay).get("amount").getAsInt());
            }
            // Both paths leave a newest held order carrying the edited remark, total 84.00 and one
            // dish in num.
            JsonObject order = newestHeld();
            assertEquals("edited " + booking, order.get("remark").getAsString());
            assertEquals("84.00", order.get("total").getAsString());
            assertEquals("1", order.get("num").getAsString());
        }
    }

    @Test
    public void orderListsRefreshLoadNextPagesAndStayEmptyLoggedOut() {
        // Before logIn, neither order tab sets an adapter on its list.
        HomeActivity loggedOut = start(HomeActivity.class);
        click(loggedOut.findViewById(R.id.home_tab_order));
        assertNull(list(page(loggedOut, 0)).getAdapter());
        assertNull(list(page(loggedOut, 1)).getAdapter());

        logIn(PHONE, PASSWORD);
        // Six orders are more than one page of five, so a next page exists.
        for (int i = 0; i < 6; i++) postOrder("alipay", "page " + i);
        CanteenOrderActivity orders = start(CanteenOrderActivity.class);
        Fragment heldTab = page(orders, 1);
        ListView held = list(heldTab);
        waitUntil("first page", () -> held.getAdapter() != null && held.getAdapter().getCount() == 5);

        String newest = postOrder("alipay", "refresh").get("order_no").getAsString();
        // the pull's release, as ultra-ptr hands it to the list (its PtrHandler)
        ((UltraRefreshListView) held).onRefreshBegin((PtrFrameLayout) heldTab.getView().findViewById(R.id.fresh_layout));
        waitUntil("refreshed", () -> text(row(held, 0), R.id.item_canteen_menu_number).equals("订单号" + newest));

        // setSelection(4) scrolls to the last row of the first page, which triggers the next page;
        // idleFor runs the main looper's delayed work on each poll, and the count settles at 10,
        // or at total if fewer.
        int total = heldTotal();
        held.setSelection(4);
        waitUntil("next page", () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return held.getAdapter().getCount() == Math.min(10, total);
        });
    }

    @Test
    public void heldOrdersKeepTheirRowsAndNextPageWhenALoadFails() {
        logIn(PHONE, PASSWORD);
        for (int i = 0; i < 6; i++) postOrder("alipay", "failed load " + i);
        JsonObject newest = newestHeld();
        String secondPage = api("/api/orders?status=1&page=2").getAsJsonObject("data").getAsJsonArray("data")
                .get(0).getAsJsonObject().get("order_no").getAsString();
        CanteenOrderActivity orders = start(CanteenOrderActivity.class);
        Fragment heldTab = page(orders, 1);
        ListView held = list(heldTab);
        waitUntil("first page", () -> held.getAdapter() != null && held.getAdapter().getCount() == 5);
        // The real token is kept so it can be restored; call also reads Constant.TOKEN, so no api
        // call is made while it is swapped.
        String token = Constant.TOKEN;
        Constant.TOKEN = "Bearer expired";                               // the server no longer knows the login
        ((UltraRefreshListView) held).onRefreshBegin((PtrFrameLayout) heldTab.getView().findViewById(R.id.fresh_layout));
        // The refused refresh ends once its loading dialog closes.
        waitUntil("refresh refused", () -> !ShadowDialog.getLatestDialog().isShowing());
        // The rows survive the failed refresh: row 0 still opens the newest order read before the
        // swap.
        held.performItemClick(row(held, 0), 0, 0);
        assertEquals(newest.get("id").getAsInt(), nextStarted(orders).getIntExtra("id", 0));

        held.setSelection(4);                                            // the next page is refused too
        // Waiting is purely timed here, giving the refused page load a second to run and fail.
        long end = System.currentTimeMillis() + 1000;
        waitUntil("next page refused", () -> System.currentTimeMillis() > end);
        Constant.TOKEN = token;
        // Scrolling up and back to row 4 fires the next-page trigger again, now with the restored
        // token.
        held.setSelection(0);
        held.setSelection(4);
        waitUntil("next page", () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return held.getAdapter().getCount() > 5;
        });
        // Row 5 is the first order of server page 2, which shows the failed load did not advance
        // the page number.
        assertEquals("订单号" + secondPage, text(row(held, 5), R.id.item_canteen_menu_number));
    }

    @Test
    public void evaluationChecksTextPermissionFormatDuplicatesCountAndDeletes() throws IOException {
        logIn(PHONE, PASSWORD);
        CanteenOrderDetailEvaluateActivity evaluate = openEvaluation();
        GridView grid = evaluate.findViewById(R.id.canteen_order_evaluate_gridView);
        // The baseline comment count, so the upload below is checked as exactly one more.
        int comments = api("/api/shop/comments?shop_id=" + EVALUATED).getAsJsonObject("data").get("total").getAsInt();
        click(evaluate.findViewById(R.id.confirm_comment_btn));
        assertEquals("请输入评论内容", ShadowToast.getTextOfLatestToast());

        // Without permissions, tapping the add cell requests them, READ_EXTERNAL_STORAGE first.
        click(grid.getChildAt(0).findViewById(R.id.item_canteen_evaluate_img));
        String[] asked = shadowOf(evaluate).getLastRequestedPermission().requestedPermissions;
        assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE, asked[0]);
        // Answering request code 20000 with -1 (denied) for all three shows a dialog and starts no
        // picker.
        evaluate.onRequestPermissionsResult(20000, asked, new int[]{-1, -1, -1});
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        IntentForResult none = shadowOf(evaluate).peekNextStartedActivityForResult();
        assertTrue(none == null || !Intent.ACTION_PICK.equals(none.intent.getAction()));

        shadowOf(evaluate.getApplication()).grantPermissions(asked);
        // A .txt file is rejected by its format check, and no cell is added.
        pick(evaluate, file("menu.txt", "text".getBytes(StandardCharsets.UTF_8)));
        assertEquals("请选择正确的图片格式上传", ShadowToast.getTextOfLatestToast());
        File a = file("a.png", PNG), b = file("b.png", PNG), c = file("c.png", PNG);
        pick(evaluate, a);
        // Picking the same file twice gives the duplicate toast, so a counts once: a, b and c make
        // three pictures.
        pick(evaluate, a);
        assertEquals("该图片已选择", ShadowToast.getTextOfLatestToast());
        pick(evaluate, b);
        pick(evaluate, c);
        // Three pictures plus the add cell make four cells, the most allowed.
        assertEquals(4, grid.getAdapter().getCount());
        // A fourth picture is refused and the grid stays at four cells.
        pick(evaluate, file("d.png", PNG));
        assertEquals("上传图片数达到最大", ShadowToast.getTextOfLatestToast());
        assertEquals(4, grid.getAdapter().getCount());

        // Deleting cell 3 (picture c) leaves two pictures plus the add cell.
        click(grid.getChildAt(3).findViewById(R.id.item_canteen_evaluate_delete_img));
        assertEquals(3, grid.getAdapter().getCount());
        // idle lets the deletion settle before typing and uploading.
        shadowOf(Looper.getMainLooper()).idle();
        type(evaluate, R.id.content_edt, "两张图");
        click(evaluate.findViewById(R.id.confirm_comment_btn));
        waitUntil("upload", evaluate::isFinishing);
        JsonObject data = api("/api/shop/comments?shop_id=" + EVALUATED).getAsJsonObject("data");
        assertEquals(comments + 1, data.get("total").getAsInt());
        JsonObject posted = data.getAsJsonArray("data").get(0).getAsJsonObject();
        assertEquals("两张图", posted.get("content").getAsString());
        // The server stores exactly the two remaining pictures with the comment.
        assertEquals(2, posted.getAsJsonArray("images").size());
    }

    // ------------------------------------------------------------------ helpers

    /** Home, then the first hot shop (shop 1 at the test position), as a user taps it. */
    private static ShopDetailActivity shopFromHome() {
        setPosition(LAT, LNG);
        HomeActivity home = start(HomeActivity.class);
        ListView shops = home.findViewById(R.id.home_list);
        // Hot shops come after the header rows, so the count must exceed the header count before a
        // shop row exists.
        waitUntil("hot shops", () -> shops.getAdapter() != null && shops.getAdapter().getCount() > shops.getHeaderViewsCount());
        // The first row after the headers is shop 1 at the test position.
        click(row(shops, shops.getHeaderViewsCount()));
        return start(ShopDetailActivity.class, nextStarted(home));
    }

    /** Taps + on the given menu rows, then settle; returns the confirm screen's Intent. */
    private static Intent settle(ShopDetailActivity shop, int... adds) {
        ListView menu = shop.findViewById(R.id.products_list);
        waitUntil("menu", () -> menu.getAdapter().getCount() > 0);
        // Each position is one tap on +, so repeating a position adds more units of that dish.
        for (int position : adds) click(row(menu, position).findViewById(R.id.item_products_add));
        click(shop.findViewById(R.id.products_settle_btn));
        // The settle button's launch may be either confirm screen, depending on the shop's
        // isTemporary extra.
        return nextStarted(shop);
    }

    private static void fill(Activity confirm, String remark) {
        // Contact, phone and diner count 3 are fixed; the tests read them back from the stored
        // order, and only the remark varies.
        type(confirm, R.id.confirm_dishes_edt, "张三");
        type(confirm, R.id.confirm_dishes_mobile_edt, "13900000001");
        type(confirm, R.id.confirm_dishes_person_edt, "3");
        type(confirm, R.id.confirm_dishes_remark_edt, remark);
    }

    /** Opens DateTimeDialog from the arrive time row and confirms the given time of today. */
    @SuppressWarnings("deprecation")
    private static void pickTime(Activity confirm, int hour, int minute) {
        // Tapping the arrive time row opens the dialog, which is then the latest dialog
        // ShadowDialog knows.
        click(confirm.findViewById(R.id.confirm_dishes_temporary_time_container));
        Dialog dialog = ShadowDialog.getLatestDialog();
        TimePicker picker = dialog.findViewById(R.id.widget_time_picker);
        // setCurrentHour and setCurrentMinute are the deprecated setters, hence the annotation.
        picker.setCurrentHour(hour);
        picker.setCurrentMinute(minute);
        click(dialog.findViewById(R.id.widget_date_time_ok));
    }

    /** A pay channel row of the popup this activity shows. */
    private static View payRow(Activity activity, int id) {
        // Popups are windows added to the window manager, not views of the activity, so they are
        // searched there.
        java.util.List<View> views = ((ShadowWindowManagerImpl) Shadow.extract(activity.getWindowManager())).getViews();
        // Newest windows first, so the most recently opened popup wins; the context check skips
        // popups that belong to other activities still alive in the test.
        for (int i = views.size() - 1; i >= 0; i--) {
            View row = views.get(i).findViewById(id);
            if (row != null && row.getContext() == activity) return row;
        }
        throw new AssertionError("no pay popup in " + views);
    }

    private static IntentForResult startedForResult(Activity activity, Class<?> type) {
        // peek does not remove the entry, so the wait can look repeatedly until the expected
        // activity type appears.
        waitUntil(type.getSimpleName(), () -> {
            IntentForResult next = shadowOf(activity).peekNextStartedActivityForResult();
            return next != null && type.getName().equals(next.intent.getComponent().getClassName());
        });
        // getNext then removes the matched entry, so a later call sees the launch after it.
        return shadowOf(activity).getNextStartedActivityForResult();
    }

    private static JsonObject chargeOf(IntentForResult pay) {
        // The charge is stored as a JSON string extra under Ping++'s key, so it is parsed rather
        // than read field by field.
        return JsonParser.parseString(pay.intent.getStringExtra("com.pingplusplus.android.charge")).getAsJsonObject();
    }

    private static PaymentActivity startPayment(IntentForResult pay) {
        // setup runs the lifecycle up to resume, so the page has loaded the credential before the
        // test inspects it.
        return Robolectric.buildActivity(PaymentActivity.class, pay.intent).setup().get();
    }

    private static WebView web(Activity payment) {
        // The payment page's content view is its WebView; the cast fails if that changes.
        return (WebView) shadowOf(payment).getContentView();
    }

    /**
     * The evaluation screen as a paid order's button opens it (paidOrderFromMineLeadsToTheShopsEvaluation checks that Intent), for shop
     * {@value #EVALUATED}: the seed's only paid order is shop 1's, whose seed comments other tests read.
     */
    private static CanteenOrderDetailEvaluateActivity openEvaluation() {
        return start(CanteenOrderDetailEvaluateActivity.class,
                new Intent(context(), CanteenOrderDetailEvaluateActivity.class).putExtra("shop_id", EVALUATED));
    }

    /** Taps the add cell and answers the picker with the file. */
    private static void pick(Activity evaluate, File file) {
        // Cell 0 of the grid is the add cell, whatever pictures follow it.
        GridView grid = evaluate.findViewById(R.id.canteen_order_evaluate_gridView);
        click(grid.getChildAt(0).findViewById(R.id.item_canteen_evaluate_img));
        IntentForResult picker = shadowOf(evaluate).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, picker.intent.getAction());
        // The picker is answered with a file Uri; idle then runs the screen's handling of it
        // before the caller checks the grid.
        shadowOf(evaluate).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static File file(String name, byte[] data) throws IOException {
        // Files.write replaces any earlier file of the same name in the cache dir.
        File file = new File(context().getCacheDir(), name);
        Files.write(file.toPath(), data);
        return file;
    }

    private static Fragment page(Activity activity, int index) {
        // All the pagers used here share this id; the screen owning it decides what each index
        // holds.
        ViewPager pager = activity.findViewById(R.id.shop_FindFragment_pager);
        pager.setCurrentItem(index);
        // Selecting the page and idling lets the pager create that fragment's view before the
        // caller reads it.
        shadowOf(Looper.getMainLooper()).idle();
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(index);
    }

    private static ListView list(Fragment ordersTab) {
        // Both order tabs use the same list id, so one lookup serves the paid and held tabs.
        return ordersTab.getView().findViewById(R.id.fragment_temporary_list);
    }

    /** The row on screen, or the adapter's view for it when it is scrolled off. */
    private static View row(ListView list, int position) {
        // Child indexes count from the first visible row, so the position is offset by it.
        View child = list.getChildAt(position - list.getFirstVisiblePosition());
        // For an off-screen row the adapter builds a new, unattached view; it is fit for reading
        // text, not for checking what is on screen.
        return child != null ? child : list.getAdapter().getView(position, null, list);
    }



    private static JsonObject newestHeld() {
        // status=1 lists held orders, and item 0 of the first page is taken as the newest.
        return api("/api/orders?status=1").getAsJsonObject("data").getAsJsonArray("data").get(0).getAsJsonObject();
    }

    private static int heldTotal() {
        // total counts every held order across pages, not just the rows of the first page.
        return api("/api/orders?status=1").getAsJsonObject("data").get("total").getAsInt();
    }

    /** Sets up an unpaid order of shop 1 (把子肉, 米饭) straight at the server; answers its charge. */
    private static JsonObject postOrder(String channel, String remark) {
        // Products 101 and 104, one each, make the 30.00 order the held list shows; the remark and
        // channel are placed into the JSON text unchanged.
        String body = "{\"shop_id\":1,\"diner_num\":2,\"arrive_time\":\"2030-01-01 12:00\",\"remark\":\"" + remark
                + "\",\"product_num\":\"2\",\"contact\":\"李四\",\"telphone\":\"13900000002\",\"sex\":\"1\",\"channel\":\"" + channel
                + "\",\"products\":[{\"product_id\":\"101\",\"product_num\":\"1\"},{\"product_id\":\"104\",\"product_num\":\"1\"}]}";
        // The data object carries the charge fields the tests read: order_id, order_no, channel
        // and credential.
        return call("/api/order", body).getAsJsonObject("data");
    }

    private static JsonObject api(String path) {
        // A null body makes call send a GET.
        return call(path, null);
    }

    /** The stub server's answer for the logged-in user (POSTs a JSON body when given). */
    private static JsonObject call(String path, String json) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(server.baseUrl() + path).openConnection();
            // The app's token is sent, so the server answers for the user the app logged in.
            connection.setRequestProperty("Authorization", Constant.TOKEN);
            // Setting setDoOutput makes HttpURLConnection send a POST with the body.
            if (json != null) {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(json.getBytes(StandardCharsets.UTF_8));
                }
            }
            // The whole body is read as UTF-8 and parsed as one JSON object.
            return JsonParser.parseString(new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            // Network and HTTP failures become assertion errors, which fail the test instead of
            // forcing checked exceptions onto every caller.
            throw new AssertionError(e);
        }
    }
}
