/*
 * Robolectric tests that drive the account screens through their widgets: they type into fields,
 * click buttons, wait for toasts, and follow each Intent a screen starts into the next activity.
 * Results are checked in the UI, in the login_state shared preferences and in Constant's static
 * fields, against a server field that answers requests, records sent SMS codes and can be scripted
 * per path. Social log-in is scripted per platform through UMShareAPI and reset after each test.
 * New accounts take phone numbers from a shared counter, so registrations by different tests use
 * different numbers.
 */
package com.my.daonachi;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.my.daonachi.activity.FindPasswordActivity;
import com.my.daonachi.activity.HomeActivity;
import com.my.daonachi.activity.LoginActivity;
import com.my.daonachi.activity.ModifyNameActivity;
import com.my.daonachi.activity.RegisterActivity;
import com.my.daonachi.activity.UserInformationActivity;
import com.my.daonachi.activity.WelcomeActivity;
import com.my.daonachi.config.Constant;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Map;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Account jobs (issue 4), each from the app's start or the screen that leads to it: log in, QQ / WeChat log-in,
 * register, reset password, user information, log out; then their rules and error paths.
 */
public class AccountJobsTest extends JobTest {
    /**
     * Starts at a point taken from the clock, so each run begins somewhere different.
     * incrementAndGet in freshPhone gives each caller its own value, even across threads.
     */
    private static final AtomicInteger lastPhone = new AtomicInteger((int) (System.nanoTime() % 50_000_000));

    @After
    public void forgetSocialAccounts() {
        // Clears the scripted QQ and WeChat accounts and cancellations, so they do not carry into
        // the next test.
        UMShareAPI.reset();
    }

    // ------------------------------------------------------------------ log in

    @Test
    public void logInFromTheStartOpensHomeWhoseMineTabShowsTheUser() {
        LoginActivity login = loginScreen();
        // Starts from the welcome screen rather than opening LoginActivity directly, so the path a
        // user takes on first run is covered.
        type(login, R.id.login_phone_edt, PHONE);
        type(login, R.id.login_password_edt, PASSWORD);
        click(login.findViewById(R.id.login_activity_btn));
        waitForToast("登陆成功");

        SharedPreferences state = loginState();
        assertEquals("1", state.getString("user_id", ""));
        String token = state.getString("token", "");
        // The token is stored with its "Bearer " prefix and copied into Constant.TOKEN. The
        // pattern requires exactly 32 lowercase hex characters after the prefix.
        assertTrue(token, token.matches("Bearer [0-9a-f]{32}"));
        assertEquals(token, Constant.TOKEN);
        // time is stored in seconds. A 60 second tolerance keeps the check independent of how long
        // the test itself takes.
        assertTrue(Math.abs(System.currentTimeMillis() / 1000 - Long.parseLong(state.getString("time", "0"))) < 60);

        // Log-in must start HomeActivity. Its Mine tab then shows the seeded user's name and
        // invite code and hides the login button.
        HomeActivity home = mineTab(follow(login, HomeActivity.class));
        assertEquals("吃货小王", text(home, R.id.mine_phone_tv));
        assertEquals("888888", text(home, R.id.invited_code));
        assertEquals(View.GONE, home.findViewById(R.id.login_btn).getVisibility());
        // the balance comes only with the token SetIntercepter sends
        waitUntil("balance", () -> "128.50".equals(text(home, R.id.mine_price)));
    }

    @Test
    public void logInRefusesEmptyFieldsAndAWrongPasswordClearsBothFields() {
        LoginActivity login = start(LoginActivity.class);
        type(login, R.id.login_phone_edt, PHONE);
        // A password made only of spaces is refused as empty, just like an empty phone below.
        type(login, R.id.login_password_edt, "   ");
        click(login.findViewById(R.id.login_activity_btn));
        assertEquals("输入的信息不能为空", ShadowToast.getTextOfLatestToast());
        type(login, R.id.login_phone_edt, "");
        type(login, R.id.login_password_edt, PASSWORD);
        click(login.findViewById(R.id.login_activity_btn));
        assertEquals("输入的信息不能为空", ShadowToast.getTextOfLatestToast());
        // Both refusals are checked without any wait, and they are the only toasts so far.
        assertEquals(2, ShadowToast.shownToastCount());

        type(login, R.id.login_phone_edt, PHONE);
        type(login, R.id.login_password_edt, "654321");
        click(login.findViewById(R.id.login_activity_btn));
        waitForToast("用户名或者密码错误");
        // A failed log-in clears both fields, starts no screen and stores no token.
        assertEquals("", text(login, R.id.login_phone_edt));
        assertEquals("", text(login, R.id.login_password_edt));
        assertNull(nextStarted(login));
        assertFalse(Constant.IS_LOGIN);
        assertEquals("", loginState().getString("token", ""));
    }

    @Test
    public void logInAnswerWithoutAUserHidesTheSpinnerAndSaysSo() {
        // The next login answer has code 200 but no user in it. The screen must still treat it as
        // a failure and hide its progress dialog.
        server.answerOnce("/api/login", "{\"code\":200,\"message\":\"登录成功\"}");
        LoginActivity login = start(LoginActivity.class);
        type(login, R.id.login_phone_edt, PHONE);
        type(login, R.id.login_password_edt, PASSWORD);
        click(login.findViewById(R.id.login_activity_btn));
        waitForToast("用户名或者密码错误");
        assertFalse("spinner hidden", ShadowDialog.getLatestDialog().isShowing());
        assertNull(nextStarted(login));
    }

    // ------------------------------------------------------------------ QQ / WeChat

    @Test
    public void qqAndWeChatLogInTheLinkedAccount() {
        // QQ is matched by openid. The linked seed account gives user id 1 and its invite code in
        // the stored state.
        UMShareAPI.setAccount(SHARE_MEDIA.QQ, Map.of("openid", "QQOPENID0001", "name", "QQ小王"));
        LoginActivity login = loginScreen();
        click(login.findViewById(R.id.login_qq_btn));
        waitForToast("登陆成功");
        assertEquals("1", Constant.USER_ID);
        assertEquals("888888", loginState().getString("code", ""));
        HomeActivity home = mineTab(follow(login, HomeActivity.class));
        assertEquals("QQ小王", text(home, R.id.mine_phone_tv));

        // The login is reset and earlier toasts are dropped, so the WeChat wait sees only its own
        // toast.
        resetLogin();
        ShadowToast.reset();
        // WeChat goes by the unionid (its openid here is QQ's, which would not be linked to WeChat)
        UMShareAPI.setAccount(SHARE_MEDIA.WEIXIN, Map.of("unionid", "WXUNIONID0001", "openid", "QQOPENID0001", "name", "微信小王"));
        LoginActivity again = start(LoginActivity.class);
        click(again.findViewById(R.id.login_weixin_btn));
        waitForToast("登陆成功");
        assertEquals("1", Constant.USER_ID);
        assertEquals("微信小王", loginState().getString("name", ""));
        follow(again, HomeActivity.class);
    }

    @Test
    public void socialLogInOfAnUnlinkedOrCancelledAccountStaysOnTheLoginScreen() {
        // Both platforms are given accounts with no link on the server.
        UMShareAPI.setAccount(SHARE_MEDIA.QQ, Map.of("openid", "QQOPENID9999", "name", "生人"));
        UMShareAPI.setAccount(SHARE_MEDIA.WEIXIN, Map.of("unionid", "WXUNIONID9999", "name", "生人"));
        LoginActivity login = start(LoginActivity.class);
        click(login.findViewById(R.id.login_qq_btn));
        waitForToast("未绑定账号");
        ShadowToast.reset();
        click(login.findViewById(R.id.login_weixin_btn));
        waitForToast("未绑定账号");
        assertFalse(Constant.IS_LOGIN);

        // A cancelled authorization must also keep the user on the login screen and store no
        // token.
        UMShareAPI.setCancelled(SHARE_MEDIA.QQ);
        click(login.findViewById(R.id.login_qq_btn));
        waitForToast("授权取消");
        UMShareAPI.setCancelled(SHARE_MEDIA.WEIXIN);
        ShadowToast.reset();
        click(login.findViewById(R.id.login_weixin_btn));
        waitForToast("授权取消");
        assertNull(nextStarted(login));
        assertEquals("", loginState().getString("token", ""));
    }

    // ------------------------------------------------------------------ register

    @Test
    public void registerFromTheLoginScreenThenLogInWithTheNewAccount() {
        // A fresh number, so this registration cannot clash with the seeded user or another test.
        String phone = freshPhone();
        LoginActivity login = loginScreen();
        click(login.findViewById(R.id.login_register_btn));
        RegisterActivity register = follow(login, RegisterActivity.class);
        type(register, R.id.register_phone_edt, phone);
        click(register.findViewById(R.id.register_get_verification_code_btn));
        // Polls until the server has recorded a code for this number, then types that code.
        waitUntil("sms code", () -> server.lastSmsCode(phone) != null);
        type(register, R.id.register_verification_code_edt, server.lastSmsCode(phone));
        type(register, R.id.register_password_edt, "abc123");
        type(register, R.id.register_confirm_password_edt, "abc123");
        click(register.findViewById(R.id.register_btn));
        waitForToast("注册成功");
        // A successful registration closes the screen and returns the user to where they came
        // from.
        assertTrue(register.isFinishing());

        logIn(phone, "abc123");
        // New accounts are named 用户 followed by the last four digits. For 13500000042,
        // substring(7) is "0042", so the name is 用户0042.
        assertEquals("用户" + phone.substring(7), loginState().getString("name", ""));
    }

    @Test
    public void registerChecksThePhoneCountsDownAndRefusesDifferentPasswordsAWrongCodeAndATakenNumber() {
        String phone = freshPhone();
        RegisterActivity register = start(RegisterActivity.class);
        TextView getCode = register.findViewById(R.id.register_get_verification_code_btn);
        // Dropping the first digit leaves ten digits. The format check refuses this at once, and
        // no code is sent.
        type(register, R.id.register_phone_edt, phone.substring(1));
        click(getCode);
        assertEquals("请输入正确的手机号格式", ShadowToast.getTextOfLatestToast());

        type(register, R.id.register_phone_edt, phone);
        click(getCode);
        // Once the countdown text appears, one more second of main-looper time should read "(59)
        // 秒", and the button stays unclickable meanwhile.
        waitUntil("countdown", () -> getCode.getText().toString().endsWith(") 秒"));
        idle(Duration.ofSeconds(1));
        assertEquals("(59) 秒", getCode.getText().toString());
        assertFalse(getCode.isClickable());
        String code = server.lastSmsCode(phone);
        assertNotNull(code);

        type(register, R.id.register_verification_code_edt, code);
        type(register, R.id.register_password_edt, "abc123");
        type(register, R.id.register_confirm_password_edt, "abc124");
        click(register.findViewById(R.id.register_btn));
        assertEquals("两次密码输入不一致，请重新输出", ShadowToast.getTextOfLatestToast());
        // Mismatched passwords clear both password fields but keep the code.
        assertEquals("", text(register, R.id.register_password_edt));
        assertEquals("", text(register, R.id.register_confirm_password_edt));

        // Picks a code that is sure to differ from the real one.
        type(register, R.id.register_verification_code_edt, code.equals("000000") ? "111111" : "000000");
        type(register, R.id.register_password_edt, "abc123");
        type(register, R.id.register_confirm_password_edt, "abc123");
        click(register.findViewById(R.id.register_btn));
        waitForToast("验证码错误请重新输入");
        assertEquals("", text(register, R.id.register_verification_code_edt));

        // The seeded phone is already registered. The attempt must be refused and the screen left
        // open.
        type(register, R.id.register_phone_edt, PHONE);
        type(register, R.id.register_verification_code_edt, code);
        click(register.findViewById(R.id.register_btn));
        waitForToast("手机号已被注册");
        assertFalse(register.isFinishing());

        // Running the looper through the rest of the 60 second countdown gives the button back its
        // label and makes it clickable.
        idle(Duration.ofSeconds(60));
        assertEquals("获取", getCode.getText().toString());
        assertTrue(getCode.isClickable());
    }

    // ------------------------------------------------------------------ reset password

    @Test
    public void resetPasswordFromTheLoginScreenThenOnlyTheNewPasswordLogsIn() throws IOException {
        // The account is created with direct HTTP calls, so only the reset flow goes through the
        // UI.
        String phone = newAccount("old111");
        LoginActivity login = loginScreen();
        click(login.findViewById(R.id.login_forget_password));
        FindPasswordActivity find = follow(login, FindPasswordActivity.class);
        // Submitting the empty form is refused at once, without a wait.
        click(find.findViewById(R.id.modify_button));
        assertEquals("输入的信息不能为空", ShadowToast.getTextOfLatestToast());

        type(find, R.id.register_phone_edt, phone);
        click(find.findViewById(R.id.register_get_verification_code_btn));
        waitUntil("sms code", () -> server.lastSmsCode(phone) != null);
        type(find, R.id.register_verification_code_edt, server.lastSmsCode(phone));
        type(find, R.id.register_password_edt, "new222");
        click(find.findViewById(R.id.modify_button));
        waitForToast("重置密码成功");
        assertTrue(find.isFinishing());

        // After the reset, the old password must fail and the new one must log in.
        LoginActivity again = start(LoginActivity.class);
        type(again, R.id.login_phone_edt, phone);
        type(again, R.id.login_password_edt, "old111");
        click(again.findViewById(R.id.login_activity_btn));
        waitForToast("用户名或者密码错误");
        logIn(phone, "new222");
    }

    // ------------------------------------------------------------------ user information, log out

    @Test
    public void userInformationRenamesSetsTheSexTakesAnAlbumPictureAndSavesToTheServer() throws IOException {
        // The album and camera paths need these permissions granted before the screen asks.
        grantStorageAndCamera();
        String phone = newAccount("pw1234");
        logIn(phone, "pw1234");
        UserInformationActivity info = userInformation();
        assertEquals("用户" + phone.substring(7), text(info, R.id.user_information_name_tv));
        waitUntil("avatar", () -> showsDownloadedAvatar(info));
        // the screen also downloads the avatar as a file in the background; it ends before the pick, as it
        // does for a user
        ThreadPoolExecutor background = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        // Polls the shared AsyncTask pool until no task is running or queued.
        waitUntil("avatar file", () -> background.getActiveCount() == 0 && background.getQueue().isEmpty());

        click(info.findViewById(R.id.user_information_name_btn));
        Intent rename = nextStarted(info);
        // Robolectric does not launch started intents. The test builds ModifyNameActivity from the
        // intent and hands its result back to info with receiveResult.
        ModifyNameActivity modify = start(ModifyNameActivity.class, rename);
        // The surrounding spaces must be trimmed from the name shown and saved.
        type(modify, R.id.get_name_edt, " 新名字 ");
        click(modify.findViewById(R.id.confirm_modify_name_btn));
        assertTrue(modify.isFinishing());
        shadowOf(info).receiveResult(rename, shadowOf(modify).getResultCode(), shadowOf(modify).getResultIntent());
        assertEquals("新名字", text(info, R.id.user_information_name_tv));

        click(info.findViewById(R.id.user_information_sex_btn));
        // The sex choices live in the latest PopupWindow shown, found through the application
        // shadow.
        click(popup(R.id.choose_man));
        assertEquals("男", text(info, R.id.user_information_sex_tv));
        click(info.findViewById(R.id.user_information_sex_btn));
        click(popup(R.id.choose_woman));
        assertEquals("女", text(info, R.id.user_information_sex_tv));

        File picture = png("avatar.png", 0);
        pick(info, picture);
        // The shown bitmap must have been decoded from the picked file itself.
        assertEquals(picture.getPath(), shadowOf(shownBitmap(info)).getCreatedFromPath());
        click(info.findViewById(R.id.save_information));
        waitForToast("个人信息更新成功");
        assertTrue(info.isFinishing());
        SharedPreferences state = loginState();
        assertEquals("新名字", state.getString("name", ""));
        assertEquals("女", state.getString("sex", ""));
        // The avatar is fetched again from the stored headimg_url and must match the picked file
        // byte for byte.
        assertArrayEquals(Files.readAllBytes(picture.toPath()), download(state.getString("headimg_url", "")));

        // A newly opened screen must load the saved name, sex and avatar from the stored state.
        UserInformationActivity reopened = userInformation();
        assertEquals("新名字", text(reopened, R.id.user_information_name_tv));
        assertEquals("女", text(reopened, R.id.user_information_sex_tv));
        waitUntil("saved avatar", () -> showsDownloadedAvatar(reopened));

        // then a camera picture: the thumbnail the camera hands back is what a save uploads
        waitUntil("avatar file", () -> background.getActiveCount() == 0 && background.getQueue().isEmpty());
        // Marks external storage as mounted before taking the camera path.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        while (nextStarted(reopened) != null) ;
        click(reopened.findViewById(R.id.user_information_head_img_btn));
        click(popup(R.id.take_photo));
        Intent camera = nextStarted(reopened);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The camera result carries only a 30 by 40 bitmap in the "data" extra, and the uploaded
        // avatar must keep those dimensions.
        shadowOf(reopened).receiveResult(camera, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(30, 40, Bitmap.Config.ARGB_8888)));
        click(reopened.findViewById(R.id.save_information));
        waitUntil("saved", reopened::isFinishing);
        byte[] saved = download(state.getString("headimg_url", ""));
        Bitmap uploaded = BitmapFactory.decodeByteArray(saved, 0, saved.length);
        assertEquals(30, uploaded.getWidth());
        assertEquals(40, uploaded.getHeight());
    }

    @Test
    public void userInformationRefusesABigOrNonPngJpgPictureAndSavingWithoutAPicture() throws IOException {
        grantStorageAndCamera();
        // a saved state without an avatar: nothing to download, so no picture yet
        UserInformationActivity info = start(UserInformationActivity.class);
        // Saving without any picture is refused locally, without a wait.
        click(info.findViewById(R.id.save_information));
        assertEquals("个人信息不能为空", ShadowToast.getTextOfLatestToast());

        // A PNG padded to 3 MiB is refused as too big, and the refused picture does not count when
        // saving.
        pick(info, png("big.png", 3 * 1024 * 1024));
        assertEquals("上传图片过大请重新选择", ShadowToast.getTextOfLatestToast());
        click(info.findViewById(R.id.save_information));
        assertEquals("个人信息不能为空", ShadowToast.getTextOfLatestToast());

        // Refused even though its bytes are a valid PNG, and saving is still refused afterwards.
        pick(info, png("picture.bmp", 0));
        assertEquals("请选取正确的图片", ShadowToast.getTextOfLatestToast());
        click(info.findViewById(R.id.save_information));
        assertEquals("个人信息不能为空", ShadowToast.getTextOfLatestToast());
        assertFalse(info.isFinishing());
    }

    @Test
    public void logOutClearsTheLoginAndTheTabsNoLongerLoadTheUsersData() {
        logIn(PHONE, PASSWORD);
        UserInformationActivity info = userInformation();
        click(info.findViewById(R.id.exit_account));
        SharedPreferences state = loginState();
        // Log-out writes empty strings instead of removing the keys, so the null default must not
        // come back.
        assertEquals("", state.getString("user_id", null));
        assertEquals("", state.getString("token", null));
        assertEquals("", state.getString("code", null));
        assertEquals("", Constant.TOKEN);
        assertEquals("", Constant.USER_ID);
        assertFalse(Constant.IS_LOGIN);
        assertTrue(info.isFinishing());

        // Log-out must start HomeActivity, whose Mine tab again shows the login button instead of
        // the user header.
        HomeActivity home = mineTab(follow(info, HomeActivity.class));
        assertEquals(View.VISIBLE, home.findViewById(R.id.login_btn).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.mine_login_success_container).getVisibility());
        // logged in, the seed user's team tab lists 2 members and the orders tab 1 paid order
        click(home.findViewById(R.id.home_tab_team));
        click(home.findViewById(R.id.home_tab_order));
        for (int i = 0; i < 20; i++) {   // time for any answers to arrive
            idle(Duration.ofMillis(50));
            sleep(50);
        }
        // With no login, neither fragment may list any row. rows adds up the adapter entries
        // across each fragment's whole view tree.
        assertEquals(0, rows(home.getSupportFragmentManager().findFragmentByTag("team").getView()));
        assertEquals(0, rows(home.getSupportFragmentManager().findFragmentByTag("order").getView()));
    }

    // ------------------------------------------------------------------ helpers

    /** A phone number no other test has used. */
    private static String freshPhone() {
        // Example: if the counter returns 42, "135%08d" gives "13500000042", an 11-digit number.
        return String.format("135%08d", lastPhone.incrementAndGet());
    }

    private static SharedPreferences loginState() {
        return context().getSharedPreferences("login_state", Context.MODE_PRIVATE);
    }


    private static void idle(Duration duration) {
        // Runs the main-looper tasks that fall due within the duration and moves Robolectric's
        // clock forward by it.
        shadowOf(Looper.getMainLooper()).idleFor(duration);
    }

    private static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            // Turns an interrupt into a test failure instead of a checked exception.
            throw new AssertionError(e);
        }
    }

    /** Starts the screen the activity started, which must be of the given type. */
    private static <T extends Activity> T follow(Activity from, Class<T> type) {
        Intent intent = nextStarted(from);
        assertNotNull(type.getSimpleName() + " not started", intent);
        // Compares the exact class name, so a screen that opens the wrong activity fails here
        // rather than later.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return start(type, intent);
    }

    /** The app from its start on a first run: the welcome countdown opens the login screen. */
    private static LoginActivity loginScreen() {
        WelcomeActivity welcome = start(WelcomeActivity.class);
        // Four seconds of looper time let the welcome countdown run out.
        idle(Duration.ofSeconds(4));
        return follow(welcome, LoginActivity.class);
    }

    private static HomeActivity mineTab(HomeActivity home) {
        click(home.findViewById(R.id.home_tab_mine));
        return home;
    }

    /** Home, the Mine tab, a tap on its header. */
    private static UserInformationActivity userInformation() {
        // Starts a new HomeActivity each time, so the header shows the user data stored at that
        // moment.
        HomeActivity home = mineTab(start(HomeActivity.class));
        click(home.findViewById(R.id.mine_login_success_container));
        return follow(home, UserInformationActivity.class);
    }

    private static void grantStorageAndCamera() {
        shadowOf((Application) context()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
    }

    private static View popup(int id) {
        // Asks the application shadow for the latest popup shown, and fails clearly if there is
        // none.
        PopupWindow window = shadowOf((Application) context()).getLatestPopupWindow();
        assertNotNull("no popup", window);
        return window.getContentView().findViewById(id);
    }

    /** Chooses "from the album" and gives the file back as the picker's result. */
    private static void pick(UserInformationActivity info, File file) {
        click(info.findViewById(R.id.user_information_head_img_btn));
        click(popup(R.id.choose_from_phone));
        Intent picker = nextStarted(info);
        assertEquals(Intent.ACTION_PICK, picker.getAction());
        // Hands back a file URI as the picked data, then idles the looper so the screen has
        // handled it before the caller checks toasts.
        shadowOf(info).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Bitmap shownBitmap(Activity info) {
        Drawable d = ((ImageView) info.findViewById(R.id.user_information_head_img)).getDrawable();
        // Null when the view holds no drawable or one that is not a BitmapDrawable.
        return d instanceof BitmapDrawable ? ((BitmapDrawable) d).getBitmap() : null;
    }

    /** A picture in the head view that is not the placeholder (nor the error image, also ic_launcher). */
    private static boolean showsDownloadedAvatar(Activity info) {
        Bitmap shown = shownBitmap(info);
        return shown != null && shadowOf(shown).getCreatedFromResId() != R.mipmap.ic_launcher;
    }

    /** A small PNG, padded with zeros to size bytes if that is larger. */
    private static File png(String name, int size) throws IOException {
        // Written to the cache dir, so a repeated name overwrites the earlier file.
        File file = new File(context().getCacheDir(), name);
        Bitmap bitmap = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFF3366CC);
        try (OutputStream out = Files.newOutputStream(file.toPath())) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            // Zeros are appended after the PNG data. With 3 * 1024 * 1024 that adds 3,145,728
            // bytes; 0 writes nothing extra.
            if (size > 0) out.write(new byte[size]);
        }
        return file;
    }

    /** Rows shown by all lists in a view tree. */
    private static int rows(View view) {
        // Counts adapter entries, not laid-out children, so rows scrolled off screen count too,
        // and a list without an adapter adds 0.
        int n = view instanceof AdapterView && ((AdapterView<?>) view).getAdapter() != null ? ((AdapterView<?>) view).getAdapter().getCount() : 0;
        if (view instanceof ViewGroup) {
            // Recurses into every child, so lists nested at any depth are included.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) n += rows(((ViewGroup) view).getChildAt(i));
        }
        return n;
    }

    /** A new account, registered directly with the server (setup, not the job under test). */
    private static String newAccount(String password) throws IOException {
        String phone = freshPhone();
        // Asks for an SMS code first, so the server records one to read back in the next call.
        post("/api/sms/register", "mobile", phone, "ip", "127.0.0.1");
        String answer = post("/api/register", "mobile", phone, "code", server.lastSmsCode(phone), "password", password, "password_confirm", password);
        // Setup fails with the server's own text when the answer does not carry a 200 code.
        assertTrue(answer, answer.contains("\"code\":200"));
        return phone;
    }

    private static String post(String path, String... keyValues) throws IOException {
        StringBuilder form = new StringBuilder();
        for (int i = 0; i < keyValues.length; i += 2) {
            form.append(i == 0 ? "" : "&").append(keyValues[i]).append('=').append(URLEncoder.encode(keyValues[i + 1], "UTF-8"));
        }
        HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + path).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.toString().getBytes(StandardCharsets.UTF_8));
        }
        // HttpURLConnection throws from getInputStream at 400 and up, so the error stream is read
        // there and a refused request still returns its body.
        try (InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    private static byte[] download(String url) throws IOException {
        // Reads the whole body at the given URL, which here is the stored avatar address.
        try (InputStream in = new URL(url).openStream()) {
            return in.readAllBytes();
        }
    }
}
