/*
 * Drives the Mine tab, the team tab, the scan button and the WeChat callback activity through
 * Robolectric against the stub server that JobTest starts, with one scenario per test. Each test
 * starts activities, clicks their views and runs the main looper until the app's HTTP answers show
 * up. When the app opens a screen, the test takes the recorded intent from nextStarted and starts
 * that activity itself. Tests that change server state use accounts of their own: fresh ones from
 * register, or CASH_PHONE for withdrawals. The helpers at the end find views in popup windows,
 * answer permission requests, read the team list's rows and post forms straight to the stub
 * server.
 */
package com.my.daonachi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.EncodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.google.zxing.qrcode.QRCodeWriter;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.BarcodeView;
import com.journeyapps.barcodescanner.CaptureActivity;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;
import com.journeyapps.barcodescanner.DefaultDecoderFactory;
import com.journeyapps.barcodescanner.SourceData;
import com.my.daonachi.activity.AboutUsActivity;
import com.my.daonachi.activity.CashActivity;
import com.my.daonachi.activity.CodeActivity;
import com.my.daonachi.activity.HomeActivity;
import com.my.daonachi.activity.LoginActivity;
import com.my.daonachi.activity.MyWalletActivity;
import com.my.daonachi.activity.NotificationActivity;
import com.my.daonachi.activity.SettingActivity;
import com.my.daonachi.config.Constant;
import com.my.daonachi.wxapi.WXEntryActivity;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

/** Issue 7: the Mine tab and what it opens, the team tab, the scan button and the WeChat callback. */
public class MineJobsTest extends JobTest {
    /** Seed user with 5.00 yuan that no other job test uses: the withdrawals here take from it. */
    private static final String CASH_PHONE = "13900000000";
    /**
     * Listed in the order the app asks for them, because answerPermissions compares the requested
     * names with these as ordered lists.
     */
    private static final String[] STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
    /**
     * Picks the eight digits after 136 in the phone numbers that register creates.
     */
    private static final Random random = new Random();

    // ------------------------------------------------------------------ jobs

    /** Logged in, the Mine tab's header (name, invite code, the server's balance) is AccountJobsTest's; the withdrawal below reads the balance too. */
    @Test
    public void mineTabLoggedOutShowsZeroAndOpensLogin() {
        // resetLogin has cleared the login before each test, so this Mine tab is the logged-out
        // one.
        HomeActivity home = mineTab();
        assertEquals("0.00", text(home, R.id.mine_price));
        assertEquals(View.GONE, home.findViewById(R.id.mine_login_success_container).getVisibility());
        assertEquals("1.0", text(home, R.id.mine_version_tv));
        click(home.findViewById(R.id.login_btn));
        // The click starts nothing under Robolectric; the intent is only recorded, and nextStarted
        // reads it back.
        assertEquals(LoginActivity.class.getName(), nextStarted(home).getComponent().getClassName());
    }

    @Test
    public void withdrawalLowersTheBalance() {
        // Uses its own seed user so that taking money out leaves the balances other tests read
        // unchanged.
        logIn(CASH_PHONE, PASSWORD);
        HomeActivity home = mineTab();
        // The header starts at "0.00" and changes only when the balance answer arrives, so a
        // nonzero seed balance is what ends this wait.
        waitUntil("balance", () -> !"0.00".equals(text(home, R.id.mine_price)));
        String balance = text(home, R.id.mine_price);
        click(home.findViewById(R.id.mine_my_wallet_btn));
        // The recorded intent is started as it stands, so whatever extras the Mine tab put on it
        // reach the wallet screen.
        MyWalletActivity wallet = start(MyWalletActivity.class, nextStarted(home));
        assertEquals(balance, text(wallet, R.id.wallet_balance));
        click(wallet.findViewById(R.id.to_cash_btn));
        CashActivity cash = start(CashActivity.class, nextStarted(wallet));
        type(cash, R.id.money_edt, "2.35");                              // a float product gives 234 fen
        type(cash, R.id.zhifubao_pay_id, "pay@example.com");
        click(cash.findViewById(R.id.confirm_btn));
        waitForToast("提现申请提交成功");
        // After a successful request the cash screen opens the home screen; starting it and
        // reopening the Mine tab makes it load the balance again.
        HomeActivity again = start(HomeActivity.class, nextStarted(cash));
        click(again.findViewById(R.id.home_tab_mine));
        // BigDecimal keeps the arithmetic exact and keeps two decimals, so a balance of "5.00"
        // gives "2.65", which is the text the header must reach.
        String lower = new BigDecimal(balance).subtract(new BigDecimal("2.35")).toPlainString();
        waitUntil("lower balance " + lower, () -> lower.equals(text(again, R.id.mine_price)));
    }

    @Test
    public void myQrCodeHoldsTheInviteCode() throws Exception {
        logIn(PHONE, PASSWORD);
        HomeActivity home = mineTab();
        click(home.findViewById(R.id.mine_recommend_code_btn));
        CodeActivity code = start(CodeActivity.class, nextStarted(home));
        ImageView image = code.findViewById(R.id.code_img);
        // The code image is set after the screen starts, so the test waits until the ImageView
        // holds a bitmap.
        waitUntil("QR code", () -> image.getDrawable() instanceof BitmapDrawable);
        Bitmap bitmap = ((BitmapDrawable) image.getDrawable()).getBitmap();
        // Copies the ARGB pixels row by row, with the bitmap width as the stride, so ZXing can
        // read them.
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        // HybridBinarizer turns the luminance into black and white modules before QRCodeReader
        // decodes them.
        BinaryBitmap binary = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels)));
        // "888888" is the invite code of the seed user PHONE, which logIn used above.
        assertEquals("888888", new QRCodeReader().decode(binary).getText());
    }

    @Test
    public void inviterCodePutsTheUserUnderTheInviter() throws Exception {
        // Two new accounts, so neither has an inviter and the inviter's team starts empty.
        JSONObject inviter = register(), invitee = register();
        logIn(invitee.getString("mobile"), PASSWORD);
        enterInviteCode(mineTab(), inviter.getString("invent_code"));
        waitForToast("受邀成功");
        logIn(inviter.getString("mobile"), PASSWORD);
        ListView list = teamTab().findViewById(R.id.fragment_team_list);
        String name = invitee.getString("name");
        // The team list fills from a server answer, so the test waits instead of checking once.
        waitUntil("invitee in the first tier", () -> names(list).contains(name));
    }

    @Test
    public void shareSendsTheChosenLinkAfterStoragePermission() {
        // lastShare is static, so it is cleared to stop a share from an earlier test from passing
        // the checks below.
        ShareAction.lastShare = null;
        HomeActivity home = mineTab();
        click(home.findViewById(R.id.mine_share_btn));
        // The share popups are separate windows, so shown() searches every window; the
        // android_share choice is the one that leads to Constant.SHARE_URL.
        click(shown(R.id.android_share));
        click(shown(R.id.share_qq));
        // The app has only asked for storage access here, so nothing may be shared until the
        // request is answered.
        assertNull("no share before the permission", ShareAction.lastShare);
        answerPermissions(home, true, STORAGE);
        waitForToast("QQ 分享成功啦");
        assertEquals(SHARE_MEDIA.QQ, ShareAction.lastShare.getPlatform());
        assertEquals(Constant.SHARE_URL, ShareAction.lastShare.getWeb().getUrl());
        assertEquals("到哪吃QQ分享", ShareAction.lastShare.getWeb().getTitle());
        assertEquals("到哪吃？就上到哪吃嘛!", ShareAction.lastShare.getWeb().getDescription());
    }

    @Test
    public void settingsRowsShowNoticesAndAboutUs() {
        HomeActivity home = mineTab();
        click(home.findViewById(R.id.mine_setting_img));
        SettingActivity setting = start(SettingActivity.class, nextStarted(home));
        // Each of these four rows only shows a toast, and click() runs the looper, so each toast
        // can be read right after its click.
        click(setting.findViewById(R.id.shop_center_btn));
        assertEquals("招商中心完善中，尽请期待", ShadowToast.getTextOfLatestToast());
        click(setting.findViewById(R.id.customer_service_btn));
        assertEquals("客服完善中，尽请期待", ShadowToast.getTextOfLatestToast());
        click(setting.findViewById(R.id.service_text_btn));
        assertEquals("服务条款完善中，尽请期待", ShadowToast.getTextOfLatestToast());
        click(setting.findViewById(R.id.disclaimer_text_btn));
        assertEquals("免责声明完善中，尽请期待", ShadowToast.getTextOfLatestToast());
        click(setting.findViewById(R.id.about_us_btn));
        AboutUsActivity about = start(AboutUsActivity.class, nextStarted(setting));
        assertEquals("关于我们", text(about, R.id.widget_title_text));
    }

    @Test
    public void notificationIconOpensNotifications() {
        HomeActivity home = mineTab();
        click(home.findViewById(R.id.mine_notification_img));
        NotificationActivity notification = start(NotificationActivity.class, nextStarted(home));
        assertEquals("消息通知", text(notification, R.id.widget_title_text));
    }

    @Test
    public void teamTabShowsTheThreeTiers() throws InterruptedException {
        logIn(PHONE, PASSWORD);
        HomeActivity home = teamTab();
        ListView list = home.findViewById(R.id.fragment_team_list);
        // The order counts: the first tier must show exactly these two names, in the server's
        // order.
        waitUntil("first tier", () -> names(list).equals(List.of("小李", "阿强")));
        waitUntil("avatars from the server", () -> avatarsLoaded(list));
        // the tab asks for the team twice (init and onStart): let the second answer land before switching
        ListAdapter shown = list.getAdapter();
        long end = System.currentTimeMillis() + 1000;
        while (list.getAdapter() == shown && System.currentTimeMillis() < end) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // A replaced adapter builds new rows, so the avatars are awaited again.
        waitUntil("avatars from the server", () -> avatarsLoaded(list));
        // The tier checks run straight after each click with no wait, so all three tiers must
        // already be held from the loaded answer.
        click(home.findViewById(R.id.team_two_btn));
        assertEquals(List.of("美美", "大刘", "小周"), names(list));
        click(home.findViewById(R.id.team_three_btn));
        assertEquals(List.of("阿芳"), names(list));
        click(home.findViewById(R.id.team_one_btn));
        assertEquals(List.of("小李", "阿强"), names(list));
    }

    @Test
    public void scanButtonAsksForTheCameraThenShowsTheScan() throws Exception {
        // No login here: the scan button is used while logged out.
        HomeActivity home = start(HomeActivity.class);
        click(home.findViewById(R.id.scan_code_btn));
        answerPermissions(home, true, Manifest.permission.CAMERA);
        // The scanner is started for a result, so it is read from the for-result list and not from
        // nextStarted.
        Intent scan = shadowOf(home).getNextStartedActivityForResult().intent;
        assertEquals(CaptureActivity.class.getName(), scan.getComponent().getClassName());
        CaptureActivity capture = start(CaptureActivity.class, scan);
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(200, 0));   // the device plays the beep

        // a camera frame (NV21) holding a QR code, decoded and handed to the scanner's view as its decoder thread does
        BitMatrix qr = new QRCodeWriter().encode("到哪吃 888888", BarcodeFormat.QR_CODE, 200, 200,
                Collections.singletonMap(EncodeHintType.CHARACTER_SET, "UTF-8"));
        // An NV21 frame is a full Y plane of 200*200 bytes plus a VU plane of half that size,
        // 60000 bytes in all; 128 leaves the colour plane neutral.
        byte[] frame = new byte[200 * 200 * 3 / 2];
        Arrays.fill(frame, (byte) 128);
        // Only the Y plane is written: i % 200 is the column and i / 200 the row, so i = 201 is
        // module (1, 1); dark modules get 0 and light ones 255.
        for (int i = 0; i < 200 * 200; i++) frame[i] = (byte) (qr.get(i % 200, i / 200) ? 0 : 255);
        // Rotation 0 and a crop over the whole frame, so the decoder sees the full 200x200 image.
        SourceData data = new SourceData(frame, 200, 200, ImageFormat.NV21, 0);
        data.setCropRect(new Rect(0, 0, 200, 200));
        // Decodes with the library's default decoder and no hints, as the scanner would.
        Result decoded = new DefaultDecoderFactory().createDecoder(new HashMap<>()).decode(data.createSource());
        BarcodeView view = ((DecoratedBarcodeView) capture.findViewById(com.google.zxing.client.android.R.id.zxing_barcode_scanner)).getBarcodeView();
        // resultHandler is private; reflection reaches it so the test can post the success message
        // that the decoder thread posts.
        Field results = BarcodeView.class.getDeclaredField("resultHandler");
        results.setAccessible(true);
        ((Handler) results.get(view)).obtainMessage(com.google.zxing.client.android.R.id.zxing_decode_succeeded,
                new BarcodeResult(decoded, data)).sendToTarget();
        // Running the looper handles the posted result; the capture screen then sets its result
        // and finishes.
        shadowOf(Looper.getMainLooper()).idle();                         // the beep, then the result
        assertTrue(capture.isFinishing());
        // Hands the capture screen's result code and intent to the home screen, as the system does
        // when a started-for-result activity finishes.
        shadowOf(home).receiveResult(scan, shadowOf(capture).getResultCode(), shadowOf(capture).getResultIntent());
        // The home screen shows the scanned text as a toast.
        assertEquals("到哪吃 888888", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void wxEntryIsDeclaredAndStarts() {
        // WeChat calls back <package>.wxapi.WXEntryActivity
        String pkg = context().getPackageName();
        // An intent built from the class name alone, as an outside app would address the callback.
        Intent callback = new Intent().setClassName(pkg, pkg + ".wxapi.WXEntryActivity");
        ResolveInfo resolved = context().getPackageManager().resolveActivity(callback, 0);
        assertNotNull("declared in the manifest", resolved);
        // exported must be true, or the manifest would keep other apps from starting the activity.
        assertTrue("other apps may start it", resolved.activityInfo.exported);
        // Runs the full create, start and resume path; the test passes if none of it throws.
        Robolectric.buildActivity(WXEntryActivity.class, callback).setup();
    }

    // ------------------------------------------------------------------ rules and error paths

    @Test
    public void cashChecksStopBadInput() {
        // Carries a balance of "5.00" in the "cash" extra, which the amount checks compare
        // against.
        Intent intent = new Intent(context(), CashActivity.class).putExtra("cash", "5.00");
        CashActivity cash = start(CashActivity.class, intent);
        // Each case is the amount, the payment account and the expected toast: "5.01" is one fen
        // over the balance, "0.999" is still refused under the 1.0 minimum instead of being
        // rounded up, and "." gets the same toast as an empty amount.
        String[][] cases = {
                {"", "", "输入金额不能为空"},
                {"5.01", "pay@example.com", "输入的金额不能大于您的余额"},
                {"2", "", "支付宝账号不能为空"},
                {"0.5", "pay@example.com", "提现金额不能小于1.0元"},
                {"0.999", "pay@example.com", "提现金额不能小于1.0元"},
                {".", "pay@example.com", "输入金额不能为空"},
        };
        for (String[] c : cases) {
            // Clears the last toast so each case is judged only by the toast its own click shows.
            ShadowToast.reset();
            type(cash, R.id.money_edt, c[0]);
            type(cash, R.id.zhifubao_pay_id, c[1]);
            click(cash.findViewById(R.id.confirm_btn));
            assertEquals(c[0] + "/" + c[1], c[2], ShadowToast.getTextOfLatestToast());
        }
        // None of the bad inputs may open a screen.
        assertNull("nothing sent, nothing opened", nextStarted(cash));
        // started without the balance: no amount can be checked against it
        CashActivity noBalance = start(CashActivity.class);
        type(noBalance, R.id.money_edt, "2");
        click(noBalance.findViewById(R.id.confirm_btn));
        assertEquals("输入的金额不能大于您的余额", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void inviteCodeAnswersAndLoggedOutRows() throws Exception {
        // Logged out: both invite rows answer with toasts instead of opening anything.
        HomeActivity out = mineTab();
        click(out.findViewById(R.id.mine_recommend_person_btn));
        assertEquals("请登录后再输入", ShadowToast.getTextOfLatestToast());
        click(out.findViewById(R.id.mine_recommend_code_btn));
        assertEquals("登录后才能查看", ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted(out));

        // A fresh account, so no inviter is set yet.
        JSONObject me = register();
        logIn(me.getString("mobile"), PASSWORD);
        HomeActivity home = mineTab();
        // Spaces alone count as empty input.
        enterInviteCode(home, "   ");
        assertEquals("输入信息不能为空", ShadowToast.getTextOfLatestToast());
        enterInviteCode(home, "999999");
        waitForToast("受邀失败,请输入正确的邀请码");
        // The user's own code is refused with the same toast as an unknown one.
        enterInviteCode(home, me.getString("invent_code"));
        waitForToast("受邀失败,请输入正确的邀请码");
        ShadowToast.reset();
        // Another new account's code is accepted.
        enterInviteCode(home, register().getString("invent_code"));
        waitForToast("受邀成功");
        // Once an inviter is set, a second code, here the seed user's, is refused.
        enterInviteCode(home, "888888");
        waitForToast("您已经接受他人邀请");
    }

    @Test
    public void shareEachPlatformAndPermissionPaths() {
        HomeActivity home = mineTab();
        // without the permission: WeChat and Moments also go on once it is granted
        String[][] platforms = {{"share_wx", "WEIXIN", "到哪吃微信分享"}, {"share_pyq", "WEIXIN_CIRCLE", "到哪吃微信分享"},
                {"share_qqkj", "QZONE", "到哪吃QQ分享"}};
        // Each row is the share view's resource name, the expected platform name and the expected
        // title.
        for (String[] p : platforms) {
            ShareAction.lastShare = null;
            click(home.findViewById(R.id.mine_share_btn));
            // The iphone_share choice leads to Constant.SHARE_IOS_URL, which the checks below
            // expect.
            click(shown(R.id.iphone_share));
            // Looks the id up by its resource name, because the table holds names.
            click(shown(home.getResources().getIdentifier(p[0], "id", home.getPackageName())));
            assertNull(p[1], ShareAction.lastShare);
            answerPermissions(home, true, STORAGE);
            // The success toast starts with the platform's enum name, such as "WEIXIN".
            waitForToast(p[1] + " 分享成功啦");
            assertEquals(p[1], ShareAction.lastShare.getPlatform().name());
            assertEquals(Constant.SHARE_IOS_URL, ShareAction.lastShare.getWeb().getUrl());
            assertEquals(p[2], ShareAction.lastShare.getWeb().getTitle());
            // Takes the permission away again, so the next platform in the loop must ask once
            // more.
            shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(STORAGE);
        }
        // refused: no share, the dialog that leads to the app's settings
        ShareAction.lastShare = null;
        click(home.findViewById(R.id.mine_share_btn));
        click(shown(R.id.android_share));
        click(shown(R.id.share_qq));
        // A refusal leaves nothing shared and opens the dialog whose positive button leads to the
        // app's settings.
        answerPermissions(home, false, STORAGE);
        assertNull(ShareAction.lastShare);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
        // That button starts the system's details screen for the app.
        assertEquals(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, nextStarted(home).getAction());
        // granted already: the share goes at once; cancel closes the link choice
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        click(home.findViewById(R.id.mine_share_btn));
        // Cancel closes the link choice, so shown() can find the next popup's views only after the
        // share button opens it again.
        click(shown(R.id.share_phone_cancel));
        click(home.findViewById(R.id.mine_share_btn));
        click(shown(R.id.android_share));
        click(shown(R.id.share_wx));
        waitForToast("WEIXIN 分享成功啦");
        assertEquals(Constant.SHARE_URL, ShareAction.lastShare.getWeb().getUrl());
    }

    @Test
    public void teamLoggedOutLoadsNothing() {
        // Logged out, so the tier buttons have nothing to load.
        HomeActivity home = teamTab();
        ListView list = home.findViewById(R.id.fragment_team_list);
        click(home.findViewById(R.id.team_two_btn));
        click(home.findViewById(R.id.team_three_btn));
        click(home.findViewById(R.id.team_one_btn));
        // names() returns an empty list when the list has no adapter.
        assertTrue(names(list).isEmpty());
    }

    @Test
    public void teamTiersBeforeALoadShowNothing() {
        logIn(PHONE, PASSWORD);
        // A token the server does not accept, so no tier ever loads.
        Constant.TOKEN = "Bearer expired";                               // the server no longer knows the login
        HomeActivity home = teamTab();
        ListView list = home.findViewById(R.id.fragment_team_list);
        click(home.findViewById(R.id.team_two_btn));
        assertTrue(names(list).isEmpty());
        click(home.findViewById(R.id.team_three_btn));
        assertTrue(names(list).isEmpty());
    }

    @Test
    public void tabsClosedBeforeTheirAnswersDropThem() {
        logIn(PHONE, PASSWORD);
        // The controller is kept so the test can drive the lifecycle by hand below.
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity home = controller.get();
        // Visiting each tab creates its fragment, and each fragment sends its own requests.
        click(home.findViewById(R.id.home_tab_order));
        click(home.findViewById(R.id.home_tab_team));
        click(home.findViewById(R.id.home_tab_mine));
        ListView team = home.findViewById(R.id.fragment_team_list);
        // The team tab's first answer has arrived before the lifecycle steps.
        waitUntil("team", () -> team.getAdapter() != null);
        // the user comes back to the app (the tabs ask again) and closes it before the answers
        controller.pause().stop().start().resume().pause().stop().destroy();
        // waitUntil serves as a timed loop: it runs the looper for 1.5 s so the late answers reach
        // the destroyed screen, and the test passes if nothing throws.
        long end = System.currentTimeMillis() + 1500;
        waitUntil("late answers", () -> System.currentTimeMillis() > end);
    }

    @Test
    public void scanPermissionRefusedCancelledAndGranted() {
        HomeActivity home = start(HomeActivity.class);
        click(home.findViewById(R.id.scan_code_btn));
        // A refusal shows a toast and starts no scanner.
        answerPermissions(home, false, Manifest.permission.CAMERA);
        assertEquals("扫一扫需要相机权限", ShadowToast.getTextOfLatestToast());
        assertNull("no scanner", shadowOf(home).getNextStartedActivityForResult());

        // Granting up front means the next click starts the scanner without a request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        click(home.findViewById(R.id.scan_code_btn));
        Intent scan = shadowOf(home).getNextStartedActivityForResult().intent;
        // A cancelled scan comes back as RESULT_CANCELED with no data and shows the cancel toast.
        shadowOf(home).receiveResult(scan, Activity.RESULT_CANCELED, null);
        assertEquals("已取消扫描", ShadowToast.getTextOfLatestToast());
    }

    // ------------------------------------------------------------------ helpers

    private static HomeActivity mineTab() {
        // Starts a new home screen and switches it to the Mine tab.
        HomeActivity home = start(HomeActivity.class);
        click(home.findViewById(R.id.home_tab_mine));
        return home;
    }

    private static HomeActivity teamTab() {
        // Starts a new home screen and switches it to the team tab.
        HomeActivity home = start(HomeActivity.class);
        click(home.findViewById(R.id.home_tab_team));
        return home;
    }


    /** The names the team list's adapter shows, row by row. */
    private static List<String> names(ListView list) {
        List<String> names = new ArrayList<>();
        // Builds each row through the adapter instead of reading the ListView's children, so rows
        // that are not laid out count too; a null adapter gives an empty list.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            names.add(((TextView) row.findViewById(R.id.item_my_team_name)).getText().toString());
        }
        return names;
    }

    /** Every shown row's avatar is a loaded picture, not the launcher icon Glide shows while loading or on an error. */
    private static boolean avatarsLoaded(ListView list) {
        // Drawables made from one resource share a ConstantState, so an identity check finds the
        // launcher icon.
        Drawable.ConstantState icon = ContextCompat.getDrawable(list.getContext(), R.mipmap.ic_launcher).getConstantState();
        for (int i = 0; i < list.getChildCount(); i++) {
            Drawable avatar = ((ImageView) list.getChildAt(i).findViewById(R.id.item_my_team_head_img)).getDrawable();
            if (avatar == null || avatar.getConstantState() == icon) return false;
        }
        // An empty list counts as not loaded, so the wait goes on until rows exist.
        return list.getChildCount() > 0;
    }

    /** A view with this id in any shown window (the share popups are windows of their own). */
    private static View shown(int id) {
        // Goes through every root view the window manager holds, because popups are not in the
        // activity's view tree.
        WindowManagerGlobal windows = WindowManagerGlobal.getInstance();
        for (String name : windows.getViewRootNames()) {
            View view = windows.getRootView(name).findViewById(id);
            // isShown() skips views that exist in a window but are hidden or gone.
            if (view != null && view.isShown()) return view;
        }
        // The message names the id by its resource entry name, which helps when reading a failure.
        throw new AssertionError("no window shows " + context().getResources().getResourceEntryName(id));
    }

    /** The user answers the permission request the app made last, on the system's permission screen. */
    private static void answerPermissions(Activity activity, boolean grant, String... permissions) {
        // The app's permission request is recorded as an activity started for a result with the
        // request-permissions action.
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals("permission requested", PackageManager.ACTION_REQUEST_PERMISSIONS, request.intent.getAction());
        String[] asked = request.intent.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
        // The requested names must match the expected ones in order and in number.
        assertEquals(List.of(permissions), List.of(asked));
        // Left as zeros, which is PERMISSION_GRANTED; a refusal fills every entry with
        // PERMISSION_DENIED.
        int[] results = new int[asked.length];
        if (grant) {
            // Also grants the permissions to the application, so later permission checks by the
            // app find them.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked);
        } else {
            Arrays.fill(results, PackageManager.PERMISSION_DENIED);
        }
        // Delivers the answer as the permission screen's result, carrying the names and the
        // results.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, asked)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results));
        // Runs the looper so that whatever the app does after the answer happens before the caller
        // checks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the inviter's code dialog from the Mine tab, types the code and confirms. */
    private static void enterInviteCode(HomeActivity home, String code) {
        click(home.findViewById(R.id.mine_recommend_person_btn));
        // The code dialog is the latest dialog once the row has been clicked.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The dialog's input field has no id used here, so the first EditText in its view tree is
        // taken.
        editText(dialog.getWindow().getDecorView()).setText(code);
        click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
    }

    /**
     * Depth-first search through the view tree, returning the first EditText found or null.
     */
    private static EditText editText(View view) {
        if (view instanceof EditText) return (EditText) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                EditText found = editText(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    /** A new account on the stub server (password 123456), made as the register screen makes it; its user JSON. */
    private static JSONObject register() throws Exception {
        // %08d pads the random number, so 42 gives "13600000042".
        String mobile = String.format("136%08d", random.nextInt(100_000_000));
        // Asks the stub server for a registration code, which the server stores per number.
        post("/api/sms/register", "mobile=" + mobile);
        // Reads back the code the stub server made for this number and fills the register form
        // with it.
        String form = "mobile=" + mobile + "&password=" + PASSWORD + "&password_confirm=" + PASSWORD + "&code=" + server.lastSmsCode(mobile);
        JSONObject answer = post("/api/register", form);
        // The full answer goes into the failure message, so a refusal shows its reason.
        assertEquals(answer.toString(), 200, answer.getInt("code"));
        return answer.getJSONObject("data");
    }

    private static JSONObject post(String path, String form) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(server.baseUrl() + path).openConnection();
        // setDoOutput makes the connection send the form as a POST body.
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = connection.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        // Reads the whole answer as UTF-8 JSON; for an error status getInputStream throws, so the
        // test fails there.
        return new JSONObject(new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
    }
}
