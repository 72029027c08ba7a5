package com.miritor.nutriliteau;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.miritor.nutriliteau.activity.AdviceActivity;
import com.miritor.nutriliteau.activity.AlbumToPlayCardActivity;
import com.miritor.nutriliteau.activity.Attention01ToDetailActivity;
import com.miritor.nutriliteau.activity.Attention02ToDetailActivity;
import com.miritor.nutriliteau.activity.MyCardActivity;
import com.miritor.nutriliteau.activity.MyPublishActivity;
import com.miritor.nutriliteau.activity.SearchUserToDetailActivity;
import com.miritor.nutriliteau.bean.MyTicketDetailBean;
import com.miritor.nutriliteau.bean.Ret;
import com.miritor.nutriliteau.bean.UserBean;
import com.miritor.nutriliteau.model.MyTicketModel;
import com.miritor.nutriliteau.model.UserModel;
import com.miritor.nutriliteau.photo.util.Bimp;
import com.miritor.nutriliteau.photo.util.ImageItem;
import com.miritor.nutriliteau.view.BeginActivity;
import com.miritor.nutriliteau.view.HomeActivity;
import com.miritor.nutriliteau.view.MyEditActivity;
import com.miritor.nutriliteau.view.myself.AboutActivity;
import com.miritor.nutriliteau.view.myself.MySetWelcomeActivity;
import com.miritor.nutriliteau.view.myself.MyTicketDetailActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.time.Duration;
import java.util.Collections;
import java.util.HashMap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The Me tab's own screens: profile edit, QR card, my posts, tickets and the settings entries. */
public class MeTest extends AppTest {

    private static String tag() {
        return Long.toString(System.nanoTime() % 100000000L, 36);
    }

    /** Home's Me tab of a new Home, once the user has loaded; returns Home. */
    private static HomeActivity me() {
        HomeActivity home = open(HomeActivity.class);
        home.findViewById(R.id.rb_me).performClick();
        final View me = meView(home);
        waitSettled("the Me tab", () -> text(me, R.id.inclued_my_title).length() > 0);
        return home;
    }

    /** Presses a control of the Me tab and opens what it starts. */
    private static Activity fromMe(int id) {
        HomeActivity home = me();
        meView(home).findViewById(id).performClick();
        return follow(home);
    }

    /** Presses a row of Me › settings (or of its "设置" page) and opens what it starts. */
    private static Activity setting(int id, boolean inner) {
        Activity s = fromMe(R.id.inclued_setting);
        if (inner) {
            s.findViewById(R.id.rlMySetting).performClick();
            s = follow(s);
        }
        s.findViewById(id).performClick();
        return follow(s);
    }

    /** Taps the item with the given text in the dialog on show (the app's support AlertDialogs). */
    private static void choose(String item) {
        ListView list = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (item.equals(list.getAdapter().getItem(i).toString())) {
                list.performItemClick(null, i, i);
                return;
            }
        }
        throw new AssertionError("no item " + item);
    }

    /** A JPEG of one colour, as a camera or gallery app leaves it. */
    private static File picture(String name, int color) throws Exception {
        File f = new File(Environment.getExternalStorageDirectory(), name);
        f.getParentFile().mkdirs();
        Bitmap b = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        b.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return f;
    }

    /** The host's part for the gallery and crop apps: answers the album pick with the picture, and the crop
     * with the given file copied where the app asked for its output (null: the crop app wrote nothing). */
    private static void pickAndCrop(Activity a, File picked, File cropped) throws Exception {
        a.findViewById(R.id.iv_user_head).performClick();
        choose("相册");
        Intent pick = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        Intent crop = shadowOf(a).getNextStartedActivity();
        assertEquals(Uri.fromFile(picked), crop.getData());
        File out = new File(((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        out.delete();
        if (cropped != null) {
            java.nio.file.Files.copy(cropped.toPath(), out.toPath());
        }
        shadowOf(a).receiveResult(crop, Activity.RESULT_OK, new Intent());
    }

    private static MyEditActivity edit(final String nickname) {
        final MyEditActivity edit = (MyEditActivity) setting(R.id.rlMyEdit, false);
        waitSettled("the loaded profile", () -> nickname.equals(text(edit, R.id.etNickname)));
        return edit;
    }

    /** The text a QR code on the view holds (the view shows the code alone, so it is read as a pure code). */
    private static String qr(ImageView v) throws Exception {
        Bitmap b = ((BitmapDrawable) v.getDrawable()).getBitmap();
        int w = b.getWidth(), h = b.getHeight();
        int[] px = new int[w * h];
        b.getPixels(px, 0, w, 0, 0, w, h);
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, px))),
                Collections.singletonMap(DecodeHintType.PURE_BARCODE, Boolean.TRUE)).getText();
    }

    private static boolean shows(ImageView v, int drawable) {
        return v.getDrawable().getConstantState() == app().getDrawable(drawable).getConstantState();
    }

    /** Publishes a post through the app's publish screen, with a photo from the album when one is given. */
    private static void publish(String content, File photo) {
        if (photo != null) {
            ImageItem item = new ImageItem();
            item.setImagePath(photo.getPath());
            Bimp.tempSelectBitmap.add(item);
        }
        Activity a = open(AlbumToPlayCardActivity.class);
        ((EditText) a.findViewById(R.id.album_ed)).setText(content);
        ShadowToast.reset();
        a.findViewById(R.id.include_send).performClick();
        waitToast("发布成功");
    }

    // J66: nickname, sex, area, intro and an album avatar edited from Me › settings show on
    // the Me tab and the profile after a relaunch (the splash logs in with the stored login)
    @Test
    public void editedProfileShowsAfterRelaunch() throws Exception {
        String t = tag();
        User u = newUser("新人" + t);
        MyEditActivity edit = edit("新人" + t);
        assertEquals("这家伙很懒，什么也没留下!", text(edit, R.id.et_Description));
        ((EditText) edit.findViewById(R.id.etNickname)).setText("达人" + t);
        ((EditText) edit.findViewById(R.id.et_Description)).setText("每天跑五公里");
        edit.findViewById(R.id.iv_sex_female).performClick();
        edit.findViewById(R.id.tv_Provice).performClick();
        choose("浙江省");
        edit.findViewById(R.id.tv_City).performClick();
        choose("杭州市");
        File avatar = picture("red.jpg", Color.RED);
        pickAndCrop(edit, avatar, avatar);
        edit.findViewById(R.id.btn_save).performClick();
        waitToast("编辑成功!");
        assertEquals(HomeActivity.class.getName(), shadowOf(edit).getNextStartedActivity().getComponent().getClassName());

        final Activity splash = Robolectric.buildActivity(BeginActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        waitFor("the login", () -> shadowOf(splash).peekNextStartedActivity() != null);
        HomeActivity home = (HomeActivity) follow(splash);
        home.findViewById(R.id.rb_me).performClick();
        final View me = meView(home);
        waitSettled("the Me tab", () -> text(me, R.id.inclued_my_title).length() > 0);
        assertEquals("达人" + t, text(me, R.id.inclued_my_title));
        assertEquals("浙江省,杭州市", text(me, R.id.tvProvice));
        assertEquals("每天跑五公里", text(me, R.id.my_text));
        assertTrue(shows((ImageView) me.findViewById(R.id.ivSexFemale), R.drawable.female));
        final ImageView head = (ImageView) me.findViewById(R.id.inMyHeadPortrait);
        waitFor("the avatar", () -> { // Picasso's dispatcher hands out its results after a delay
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            return Color.red(((BitmapDrawable) head.getDrawable()).getBitmap().getPixel(5, 5)) > 200;
        });

        String image = info(u.id).getImageUrl();
        try (InputStream in = new URL("http://203.0.113.10:8088/upload/" + image).openStream()) {
            assertEquals(0xFF, in.read());
        }
        final SearchUserToDetailActivity p = open(SearchUserToDetailActivity.class,
                new Intent(app(), SearchUserToDetailActivity.class).putExtra("id", u.id));
        waitSettled("the profile", () -> text(p, R.id.inclued_title).length() > 0);
        assertEquals("达人" + t, text(p, R.id.inclued_title));
        assertEquals("浙江省,杭州市", text(p, R.id.user_detail_address));
        assertEquals("简介:每天跑五公里", text(p, R.id.user_detail_my_text));
        assertTrue(shows((ImageView) p.findViewById(R.id.iuser_detail_vSexFemale), R.drawable.female));
        p.findViewById(R.id.rl_search_private_letter).performClick(); // the chat entry carries the avatar the profile shows
        assertEquals("http://203.0.113.10:8088/upload/" + image, shadowOf(p).getNextStartedActivity().getStringExtra("chat_img_url"));
    }

    // J66 checks: city before province, camera without an SD card, a crop app that wrote no picture, no
    // crop app; a saved profile keeps the loaded sex when no sex icon is tapped
    @Test
    public void editChecks() throws Exception {
        String t = tag();
        User u = newUser("她" + t);
        HashMap<String, Object> map = new HashMap<>();
        map.put("Id", u.id);
        map.put("AuthToken", u.token);
        map.put("Sex", 2);
        call(new UserModel().updateUser(map));
        MyEditActivity edit = edit("她" + t);
        edit.findViewById(R.id.tv_City).performClick();
        waitToast("请先选择省份");
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        ShadowBitmapFactory.setAllowInvalidImageData(false);
        edit.findViewById(R.id.iv_user_head).performClick();
        choose("相机");
        waitToast("没有SD卡");
        pickAndCrop(edit, picture("blue.jpg", Color.BLUE), null);
        waitToast("图片错误，请重试");
        edit.findViewById(R.id.iv_user_head).performClick();
        choose("相册");
        Intent pick = shadowOf(edit).getNextStartedActivity();
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        shadowOf(edit).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture("green.jpg", Color.GREEN))));
        waitToast("图片异常,请重试");

        ((EditText) edit.findViewById(R.id.etNickname)).setText("她们" + t);
        edit.findViewById(R.id.btn_save).performClick();
        waitToast("编辑成功!");
        UserBean saved = info(u.id);
        assertEquals("她们" + t, saved.getNickname());
        assertEquals(2, saved.getSex());
        assertEquals("", saved.getImageUrl());
    }

    // J67: Me › settings › my card shows the user and a QR code of the user id
    @Test
    public void cardQrHoldsUserId() throws Exception {
        String t = tag();
        User u = newUser("卡" + t);
        final Activity card = setting(R.id.rlMyCard, false);
        assertTrue(card instanceof MyCardActivity);
        waitSettled("the card", () -> text(card, R.id.my_car_name).length() > 0);
        assertEquals("卡" + t, text(card, R.id.my_car_name));
        assertEquals(u.id, qr((ImageView) card.findViewById(R.id.my_card_code)));
    }

    // J68: Me › my posts says when there are none, lists what the user published, a row opens the post
    // by its type, and deleting a post from it refreshes the list (DeleteEvent)
    @Test
    public void myPostsListOpenAndDelete() throws Exception {
        String t = tag();
        newUser("发" + t);
        open(MyPublishActivity.class);
        waitToast("暂无数据");
        publish("文字" + t, null);
        publish("晒图" + t, picture("photo.jpg", Color.YELLOW));
        final Activity mine = fromMe(R.id.btnPublish);
        assertTrue(mine instanceof MyPublishActivity);
        final ListView list = (ListView) mine.findViewById(R.id.swipe_target);
        waitSettled("my posts", () -> list.getAdapter().getCount() == 2);
        list.performItemClick(null, 0, 0);
        final Activity text = follow(mine);
        assertTrue(text instanceof Attention02ToDetailActivity);
        list.performItemClick(null, 1, 1);
        final Activity post = follow(mine);
        assertTrue(post instanceof Attention01ToDetailActivity);
        delete(post);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(Dialog.BUTTON_POSITIVE).performClick();
        waitSettled("the refreshed list", () -> list.getAdapter().getCount() == 1);
        assertEquals("删除成功", lastToast());
        // the last one deleted: the refresh finds none and the list empties
        delete(text);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_positive).performClick();
        waitSettled("the emptied list", () -> list.getAdapter().getCount() == 0);
    }

    /** Taps delete in the shown post's menu, as its author. */
    private static void delete(final Activity post) {
        final PopupWindow[] menu = new PopupWindow[1];
        waitFor("the delete entry", () -> {
            post.findViewById(R.id.topRightPunctuateZSZ).performClick();
            menu[0] = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            return menu[0] != null && menu[0].getContentView().findViewById(R.id.tv_delete).getVisibility() == View.VISIBLE;
        });
        menu[0].getContentView().findViewById(R.id.tv_delete).performClick();
    }

    // J69: Me › tickets lists the welcome ticket; its detail shows it with a QR code of its passcode
    @Test
    public void ticketWithQr() throws Exception {
        User u = newUser("票" + tag());
        final Activity tickets = fromMe(R.id.btnCar);
        final ListView list = (ListView) tickets.findViewById(R.id.swipe_target);
        waitSettled("my tickets", () -> list.getAdapter().getCount() == 1);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("新用户体验券", text(row, R.id.my_car_title));
        assertEquals("长期有效", text(row, R.id.my_car_time));
        list.performItemClick(row, 0, 0);
        final Activity ticket = follow(tickets);
        assertTrue(ticket instanceof MyTicketDetailActivity);
        waitSettled("the ticket", () -> text(ticket, R.id.inclued_title).equals("新用户体验券"));
        assertEquals("免费体验一次团课", text(ticket, R.id.title));
        assertTrue(text(ticket, R.id.car_nomber).matches("No\\.\\d{5}"));
        assertEquals("任意门店", text(ticket, R.id.car_address));
        assertEquals("凭此券可免费体验一次团课，到店出示二维码即可使用。", text(ticket, R.id.car_desc).trim());
        MyTicketModel model = new MyTicketModel();
        model.setType(new TypeToken<Ret<MyTicketDetailBean>>() {
        }.getType());
        String passcode = ((Ret<MyTicketDetailBean>) call(model.getTicketDetailData(u.id, u.token, "welcome1"))).getData().getPasscode();
        assertEquals(passcode, qr((ImageView) ticket.findViewById(R.id.code_car1)));
    }

    // J75: feedback is refused when empty; a text is sent, stored, and the screen closes
    @Test
    public void feedback() {
        newUser("言" + tag());
        Activity advice = setting(R.id.rlMySuggest, true);
        assertTrue(advice instanceof AdviceActivity);
        advice.findViewById(R.id.include_send).performClick();
        waitToast("建议内容不可为空!");
        assertTrue(!advice.isFinishing());
        ((EditText) advice.findViewById(R.id.et_advice)).setText("希望增加夜间模式");
        advice.findViewById(R.id.include_send).performClick();
        waitToast("感谢您的反馈");
        assertTrue(advice.isFinishing());
    }

    // J74 welcome pages (4 pages, the enter control shows on the last), J76 clear cache, J77 update check
    // (the stand-in has no update: nothing shows), J78 About
    @Test
    public void settingsEntries() {
        newUser("设" + tag());
        Activity welcome = setting(R.id.rlWelcom, true);
        assertTrue(welcome instanceof MySetWelcomeActivity);
        ViewPager pager = (ViewPager) welcome.findViewById(R.id.guide_activity_vp_viewpager);
        assertEquals(4, pager.getAdapter().getCount());
        assertEquals(4, ((LinearLayout) welcome.findViewById(R.id.help_bottom_layout)).getChildCount());
        pager.setCurrentItem(3);
        assertEquals(View.VISIBLE, welcome.findViewById(R.id.guide_tv_in).getVisibility());

        Activity set = setting(R.id.rlMySetting, false);
        set.findViewById(R.id.rlMyClean).performClick();
        waitToast("清理成功");
        set.findViewById(R.id.tvMyUpdata).performClick();
        idle();
        assertEquals("清理成功", lastToast());
        assertNull(shadowOf(set).getNextStartedActivity());
        set.findViewById(R.id.rlMyAbout).performClick();
        Activity about = follow(set);
        assertTrue(about instanceof AboutActivity);
        assertEquals("关于", text(about, R.id.inclued_title));
    }
}
