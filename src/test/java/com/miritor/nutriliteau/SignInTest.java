package com.miritor.nutriliteau;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.miritor.nutriliteau.activity.RegisterActivity03;
import com.miritor.nutriliteau.activity.RegisterActivity04;
import com.miritor.nutriliteau.app.App;
import com.miritor.nutriliteau.bean.NotificationBean;
import com.miritor.nutriliteau.bean.RecommendUserBean;
import com.miritor.nutriliteau.bean.UserBean;
import com.miritor.nutriliteau.model.UserModel;
import com.miritor.nutriliteau.utils.Md5Utils;
import com.miritor.nutriliteau.view.BeginActivity;
import com.miritor.nutriliteau.view.ForgetPasswordActivity;
import com.miritor.nutriliteau.view.HomeActivity;
import com.miritor.nutriliteau.view.LoginActivity;
import com.miritor.nutriliteau.view.RegisterActivity;
import com.miritor.nutriliteau.view.RegisterActivity02;
import com.miritor.nutriliteau.view.myself.MySettingActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.awt.image.BufferedImage;
import java.io.File;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Map;
import java.util.TreeMap;

import javax.imageio.ImageIO;

import cn.jpush.android.api.JPushInterface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Sign-in and registration. Fresco decodes pictures for real: native graphics. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(instrumentedPackages = "com.facebook.imagepipeline.memory", shadows = SignInTest.ShadowMemoryChunk.class)
public class SignInTest extends AppTest {

    /** The host's part for Fresco's native memory (libmemchunk, which a JVM cannot load): Java arrays. */
    @Implements(className = "com.facebook.imagepipeline.memory.NativeMemoryChunk", isInAndroidSdk = false)
    public static class ShadowMemoryChunk {
        private static final TreeMap<Long, byte[]> MEMORY = new TreeMap<>();
        private static long next = 1 << 20;

        @Implementation
        protected static void __staticInitializer__() {
        }

        private static byte[] block(long address) {
            return MEMORY.floorEntry(address).getValue();
        }

        private static int offset(long address) {
            return (int) (address - MEMORY.floorKey(address));
        }

        @Implementation
        protected static synchronized long nativeAllocate(int size) {
            MEMORY.put(next, new byte[size]);
            next += size + 8;
            return next - size - 8;
        }

        @Implementation
        protected static synchronized void nativeFree(long address) {
            MEMORY.remove(address);
        }

        @Implementation
        protected static synchronized void nativeCopyToByteArray(long from, byte[] to, int at, int count) {
            System.arraycopy(block(from), offset(from), to, at, count);
        }

        @Implementation
        protected static synchronized void nativeCopyFromByteArray(long to, byte[] from, int at, int count) {
            System.arraycopy(from, at, block(to), offset(to), count);
        }

        @Implementation
        protected static synchronized void nativeMemcpy(long to, long from, int count) {
            System.arraycopy(block(from), offset(from), block(to), offset(to), count);
        }

        @Implementation
        protected static synchronized byte nativeReadByte(long address) {
            return block(address)[offset(address)];
        }
    }

    private static void type(Activity screen, int id, String text) {
        ((TextView) screen.findViewById(id)).setText(text);
    }

    private static void click(Activity screen, int id) {
        screen.findViewById(id).performClick();
    }

    /** A finger's tap on the control, which a control that takes no clicks ignores. */
    private static void tap(Activity screen, int id) {
        View control = screen.findViewById(id);
        long now = SystemClock.uptimeMillis();
        control.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        control.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
        idle();
    }

    /** Taps an item of the list dialog on screen; its text. */
    private static String choose(int item) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        String text = String.valueOf(dialog.getListView().getAdapter().getItem(item));
        shadowOf(dialog.getListView()).performItemClick(item);
        return text;
    }

    /** Waits until the app starts a screen, which must be of the given class; its intent (taken). */
    private static Intent next(Class<?> cls) {
        waitSettled("a next screen", () -> shadowOf(App.getApp()).peekNextStartedActivity() != null);
        Intent intent = shadowOf(App.getApp()).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private static <T extends Activity> T go(Class<T> cls) {
        return open(cls, next(cls));
    }

    private static void nothingStarted() {
        assertNull(shadowOf(App.getApp()).peekNextStartedActivity());
    }

    /** J1: starts the app and lets the splash animation end; it must open the given screen. */
    private static void relaunch(Class<?> to) {
        Robolectric.buildActivity(BeginActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        next(to);
    }

    /**
     * The host's part for the camera, album or crop app: answers the screen's last request with
     * a picture written where the request asks (the album: a picture of its own), or nothing.
     */
    private static void answer(Activity screen, boolean picture) throws Exception {
        Intent request = shadowOf(screen).getNextStartedActivityForResult().intent;
        shadowOf(screen).getNextStartedActivity();
        Uri out = request.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        File file = out != null ? new File(out.getPath()) : new File(app().getCacheDir(), "album.jpg");
        if (picture) {
            file.getParentFile().mkdirs();
            ImageIO.write(new BufferedImage(900, 600, BufferedImage.TYPE_INT_RGB), "jpg", file);
        }
        shadowOf(screen).receiveResult(request, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
    }

    /**
     * J6 ends at step 3, which uploads the avatar from the path it is given once the preview has
     * saved the picked picture there (900x600 scaled to 800 wide; the default avatar is smaller).
     */
    private static Activity toStep3(Activity step2) {
        click(step2, R.id.btn_save);
        Activity step3 = go(RegisterActivity03.class);
        final String avatar = step3.getIntent().getStringExtra("ImagePath");
        final BitmapFactory.Options size = new BitmapFactory.Options();
        size.inJustDecodeBounds = true;
        waitFor("the saved avatar", () -> BitmapFactory.decodeFile(avatar, size) == null && size.outWidth == 800);
        return step3;
    }

    // J5, J6, J7, J8, J10, J3, J1, as a new user: register 13800000001 with a
    // code, finish steps 2-4 to Home, relaunch to Home, log out, log in with phone and password,
    // relaunch to Home
    @Test
    public void registerFinishProfileLogOutLogInRelaunch() throws Exception {
        newUser("推荐的人");
        LoginActivity login = open(LoginActivity.class);
        click(login, R.id.tvRegister);
        Activity step1 = go(RegisterActivity.class);
        type(step1, R.id.etPhone, "13800000001");
        click(step1, R.id.tvSMS);
        waitToast("验证码已发送");
        assertTrue(text(step1, R.id.tvSMS).startsWith("重发("));
        endCountdown(field(step1, "presenter"), "time", (TextView) step1.findViewById(R.id.tvSMS), "重新获取");
        type(step1, R.id.etCode, "6688");
        type(step1, R.id.etPassword, PASSWORD);
        click(step1, R.id.btnRegister);
        Activity step2 = go(RegisterActivity02.class);
        assertTrue(step1.isFinishing());
        String id = prefs().getString("ID", "");

        click(step2, R.id.iv_user_head);
        choose(1);
        answer(step2, true);
        answer(step2, true);
        type(step2, R.id.etNickname, "新朋友");
        type(step2, R.id.et_Description, "每天跑步");
        click(step2, R.id.iv_sex_female);
        click(step2, R.id.tv_Provice);
        String province = choose(1);
        click(step2, R.id.tv_City);
        String city = choose(0);
        assertEquals(city, text(step2, R.id.tv_City));

        Activity step3 = toStep3(step2);
        click(step3, R.id.btn_muscle);
        click(step3, R.id.btn_save);
        Activity step4 = go(RegisterActivity04.class);
        UserBean me = info(id);
        assertEquals("新朋友", me.getNickname());
        assertEquals("每天跑步", me.getDescription());
        assertEquals(2, me.getSex());
        assertEquals(province + city, me.getProvice() + me.getCity());
        assertEquals("2", me.getFitnessType());
        assertTrue(new URL("http://203.0.113.20:8088/upload/" + me.getImageUrl()).openConnection().getContentLength() > 0);

        final GridView grid = (GridView) step4.findViewById(R.id.gv_attention);
        waitSettled("recommended users", () -> grid.getCount() > 0);
        int others = 0, other = 0;
        for (int i = 0; i < grid.getCount(); i++) {
            if (!id.equals(((RecommendUserBean.DataEntity) grid.getItemAtPosition(i)).getId())) {
                others++;
                other = i;
            }
        }
        shadowOf(grid).performItemClick(other); // all start picked: this one is left out
        click(step4, R.id.btn_save);
        next(HomeActivity.class);
        assertEquals(others - 1, info(id).getFollowNum());
        relaunch(HomeActivity.class);
        assertEquals(id, prefs().getString("ID", ""));

        ArrayList<NotificationBean> notices = new ArrayList<>();
        for (String type : new String[]{"3", "3", "1"}) {
            NotificationBean notice = new NotificationBean();
            notice.setType(type);
            notices.add(notice);
        }
        App.getApp().saveObject(notices, "cache_notification");
        App.getApp().saveObject("广场", "cache_square_read");
        Activity settings = open(MySettingActivity.class);
        click(settings, R.id.login_out);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        login = go(LoginActivity.class);
        waitSettled("the login data cleared", () -> prefs().getString("AuthToken", "x").isEmpty());
        assertEquals("", prefs().getString("ID", "x") + prefs().getString("Password", "x"));
        assertTrue(JPushInterface.isPushStopped(app()));
        assertNull(App.getApp().readObject("cache_square_read"));
        notices = (ArrayList<NotificationBean>) App.getApp().readObject("cache_notification");
        assertEquals(1, notices.size());
        assertEquals("1", notices.get(0).getType());

        type(login, R.id.etName, "13800000001");
        type(login, R.id.etPassword, PASSWORD);
        click(login, R.id.btnLogin);
        next(HomeActivity.class);
        assertEquals(id, prefs().getString("ID", ""));
        relaunch(HomeActivity.class);
    }

    // J1: a stored login that the server refuses (password, or third-party token) shows its
    // message and opens Login
    @Test
    public void relaunchWithRefusedLoginOpensLogin() {
        newUser(null);
        prefs().edit().putString("Password", Md5Utils.encode("old password")).commit();
        relaunch(LoginActivity.class);
        assertEquals("用户名或密码错误", lastToast());
        prefs().edit().putBoolean("IS_THREE", true).putString("platform_id", "qq_standin")
                .putString("platform_name", "qq").putString("platform_token", "stale").commit();
        relaunch(LoginActivity.class);
        assertEquals("授权已失效，请重新登录", lastToast());
    }

    // J4 and J1's third-party path: the first QQ sign-in goes on to the profile step, pre-filled,
    // and through steps 2-4 to Home with the user's own nickname; a relaunch logs in by token, and
    // the next sign-in logs in to Home
    @Test
    public void qqSignInRegistersThenLogsIn() {
        LoginActivity login = open(LoginActivity.class);
        click(login, R.id.ivQQ);
        Activity step2 = go(RegisterActivity02.class);
        assertEquals("QQ用户", text(step2, R.id.etNickname));
        assertEquals("qq_standin", prefs().getString("platform_id", ""));
        type(step2, R.id.etNickname, "企鹅跑者");
        click(step2, R.id.btn_save);
        Activity step3 = go(RegisterActivity03.class);
        click(step3, R.id.btn_muscle);
        click(step3, R.id.btn_save);
        click(go(RegisterActivity04.class), R.id.btn_save);
        HomeActivity home = go(HomeActivity.class);
        home.findViewById(R.id.rb_me).performClick();
        final View me = meView(home);
        waitSettled("the Me tab", () -> "企鹅跑者".equals(text(me, R.id.inclued_my_title)));
        relaunch(HomeActivity.class);
        login = open(LoginActivity.class);
        click(login, R.id.ivQQ);
        next(HomeActivity.class);
        assertTrue(prefs().getBoolean("IS_THREE", false));
        assertEquals(View.INVISIBLE, login.findViewById(R.id.pb_login).getVisibility());
        relaunch(HomeActivity.class);
    }

    // J3: an empty field, a malformed number and a wrong password each show the code's message
    @Test
    public void loginRefusesBadInput() {
        User user = newUser(null);
        LoginActivity login = open(LoginActivity.class);
        type(login, R.id.etName, user.phone);
        click(login, R.id.btnLogin);
        assertEquals("请输入账号密码", lastToast());
        type(login, R.id.etName, "1380000");
        type(login, R.id.etPassword, PASSWORD);
        click(login, R.id.btnLogin);
        assertEquals("请输入正确的手机号码", lastToast());
        type(login, R.id.etName, user.phone);
        type(login, R.id.etPassword, "wrong");
        click(login, R.id.btnLogin);
        waitToast("用户名或密码错误");
        nothingStarted();
    }

    // J9: a code and a new password reset it, after a tap without the code was refused; the new
    // password logs in
    @Test
    public void resetForgottenPassword() {
        User user = newUser(null);
        LoginActivity login = open(LoginActivity.class);
        click(login, R.id.tvForgetPassword);
        Activity forget = go(ForgetPasswordActivity.class);
        type(forget, R.id.etPhone, user.phone);
        click(forget, R.id.tvSMS);
        waitToast("验证码已发送");
        endCountdown(field(forget, "presenter"), "time", (TextView) forget.findViewById(R.id.tvSMS), "重新获取");
        type(forget, R.id.etPassword, "newpass456");
        tap(forget, R.id.btn_reset);
        assertEquals("信息不能为空", lastToast());
        type(forget, R.id.etCode, "1234");
        tap(forget, R.id.btn_reset);
        waitToast("密码重置成功");
        assertTrue(forget.isFinishing());
        assertEquals(200, call(new UserModel().login(user.phone, Md5Utils.encode("newpass456"))).getRet());
    }

    // J5, J9: a code needs a phone number, the form needs every field, a taken number is refused;
    // a reset the server refuses shows the server's message and stays open
    @Test
    public void registerAndResetRefuseBadInput() {
        User user = newUser(null);
        Activity register = open(RegisterActivity.class);
        type(register, R.id.etPhone, "12345");
        click(register, R.id.tvSMS);
        assertEquals("请输入手机号", lastToast());
        type(register, R.id.etPhone, user.phone);
        type(register, R.id.etPassword, PASSWORD);
        click(register, R.id.btnRegister);
        assertEquals("信息不能为空", lastToast());
        type(register, R.id.etCode, "1234");
        click(register, R.id.btnRegister);
        waitToast("该手机号已注册");
        assertTrue(register.findViewById(R.id.btnRegister).isEnabled());
        nothingStarted();

        Activity forget = open(ForgetPasswordActivity.class);
        type(forget, R.id.etPhone, "19999999999");
        type(forget, R.id.etCode, "1234");
        type(forget, R.id.etPassword, PASSWORD);
        final View reset = forget.findViewById(R.id.btn_reset);
        reset.performClick();
        waitToast("该手机号未注册");
        assertFalse(forget.isFinishing());
    }

    // J6: city before province, no SD card for the camera, a camera picture through the crop to
    // the saved avatar, a crop that wrote nothing, no crop app
    @Test
    public void profileStepAvatarFromCameraAndChecks() throws Exception {
        Activity step2 = open(RegisterActivity02.class);
        click(step2, R.id.tv_City);
        assertEquals("请先选择省份", lastToast());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        click(step2, R.id.iv_user_head);
        choose(0);
        assertEquals("没有SD卡", lastToast());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        mediaStore();
        click(step2, R.id.iv_user_head);
        choose(0);
        answer(step2, true);
        answer(step2, true);
        toStep3(step2);

        click(step2, R.id.iv_user_head);
        choose(0);
        answer(step2, true);
        answer(step2, false);
        assertEquals("图片错误，请重试", lastToast());
        click(step2, R.id.iv_user_head);
        choose(0);
        shadowOf(App.getApp()).checkActivities(true);
        answer(step2, true);
        assertEquals("图片异常,请重试", lastToast());
    }

    // J7: an update the server refuses shows its message, closes the progress and stays; an avatar
    // that is missing is not uploaded, the rest is sent anyway
    @Test
    public void goalStepShowsRefusal() {
        newUser(null);
        prefs().edit().putString("AuthToken", "stale").commit();
        Activity step3 = open(RegisterActivity03.class, new Intent(app(), RegisterActivity03.class)
                .putExtra("Nickname", "新朋友").putExtra("ImagePath", "/nowhere.jpeg"));
        click(step3, R.id.btn_save);
        waitToast("登录已失效，请重新登录");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        nothingStarted();
    }
}
