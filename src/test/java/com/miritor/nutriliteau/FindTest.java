package com.miritor.nutriliteau;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.google.gson.Gson;
import com.miritor.nutriliteau.activity.Attention01ToDetailActivity;
import com.miritor.nutriliteau.activity.Attention02ToDetailActivity;
import com.miritor.nutriliteau.activity.Attention05ToDetailActivity;
import com.miritor.nutriliteau.activity.CaptureActivity;
import com.miritor.nutriliteau.activity.CourseActivity;
import com.miritor.nutriliteau.activity.Myactivity;
import com.miritor.nutriliteau.activity.SearchNearbyActivity;
import com.miritor.nutriliteau.activity.SearchUserActivity;
import com.miritor.nutriliteau.activity.SearchUserToDetailActivity;
import com.miritor.nutriliteau.activity.SquareContentUrlActivity;
import com.miritor.nutriliteau.app.App;
import com.miritor.nutriliteau.bean.AttentionBean;
import com.miritor.nutriliteau.bean.SquareBean;
import com.miritor.nutriliteau.service.GPSService;
import com.miritor.nutriliteau.utils.VolleyUtil;
import com.miritor.nutriliteau.view.AttentionFragment;
import com.miritor.nutriliteau.view.HomeActivity;
import com.miritor.nutriliteau.view.NearbyFragment;
import com.miritor.nutriliteau.view.SquareFragment;
import com.zxing.encoding.EncodingHandler;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The Find tab: square, following and nearby feeds, likes from cards, search, scan, nearby people.
 * Native graphics, so that the scanner decodes real pixels (the test JVM needs --add-opens java.base/java.io).
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FindTest extends AppTest {

    /** Sends a request through the app's Volley transport, as the screens that own it do, and waits. */
    static JSONObject send(final String path, Object... kv) {
        HashMap<String, Object> map = new HashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            map.put((String) kv[i], kv[i + 1]);
        }
        final JSONObject[] reply = new JSONObject[1];
        VolleyUtil.requestJSONObjectExt(app(), "http://203.0.113.10:8080/" + path, map, 1, new VolleyUtil.IData() {
            public void success(JSONObject json) {
                reply[0] = json;
            }

            public void fail(String msg) {
                throw new AssertionError(path + ": " + msg);
            }

            public void noData() {
                throw new AssertionError(path);
            }
        });
        waitFor(path, () -> reply[0] != null);
        return reply[0];
    }

    /** A post as the publish screen sends it: with one photo, or text only when photo is null. */
    static void post(User u, String content, String photo) {
        send("v1/publish", "UserId", u.id, "AuthToken", u.token, "Content", content, "ImageUrl", photo == null ? "" : photo);
    }

    static void follows(User fan, User star) {
        send("v1/user/addfollow", "Id", fan.id, "FollowId", star.id, "AuthToken", fan.token);
    }

    /** A place of the test's own, far from other tests' users. */
    static double[] spot() {
        return new double[]{20 + Math.random() * 40, 80 + Math.random() * 40};
    }

    /**
     * Launches the app as the user on a device near the spot: the location service that Home starts
     * sends the device's fix to the server.
     */
    static void locate(User u, double[] spot, double north, double east) {
        signIn(u);
        final double latitude = spot[0] + north;
        PostsTest.locate(latitude, spot[1] + east);
        ServiceController<GPSService> gps = Robolectric.buildService(GPSService.class).create();
        waitFor("the position on the server", () -> info(u.id).getLatitude() == latitude);
        gps.destroy();
    }

    static String unique(String name) {
        return name + newPhone().substring(6);
    }

    static HomeActivity home(User u) {
        signIn(u);
        return open(HomeActivity.class);
    }

    /** A page of Find's pager. */
    static <T extends Fragment> T page(HomeActivity home, Class<T> cls) {
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            for (Fragment c : f.getChildFragmentManager().getFragments()) {
                if (cls.isInstance(c)) {
                    return cls.cast(c);
                }
            }
        }
        throw new AssertionError(cls.getName());
    }

    static <T> T find(Object in, int id) {
        return (T) (in instanceof Activity ? ((Activity) in).findViewById(id)
                : in instanceof Fragment ? ((Fragment) in).getView().findViewById(id) : ((View) in).findViewById(id));
    }

    static String text(Object in, int id) {
        return ((TextView) find(in, id)).getText().toString();
    }

    static void waitCount(final AdapterView<?> v, final int n) {
        waitSettled(n + " rows", () -> v.getAdapter().getCount() >= n);
    }

    /** Pulls to load more and waits until the list has grown. */
    static void loadMore(Fragment f, AdapterView<?> v) {
        int before = v.getAdapter().getCount();
        ((SwipeToLoadLayout) find(f, R.id.swipeToLoadLayout)).setLoadingMore(true);
        waitCount(v, before + 1);
    }

    static void tap(AdapterView<?> v, int position) {
        v.performItemClick(row(v, position), position, position);
    }

    static <T> T item(AdapterView<?> v, int position) {
        return (T) v.getAdapter().getItem(position);
    }

    static int cached(String key) {
        return ((List<?>) ((App) app()).readObject(key)).size();
    }

    static Intent next(Activity a, Class<?> cls) {
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(cls.getName(), next.getComponent().getClassName());
        return next;
    }

    /** Taps a control of Find's search popup. */
    static void popup(HomeActivity home, int id) {
        home.findViewById(R.id.ivSearch).performClick();
        shadowOf(home.getApplication()).getLatestPopupWindow().getContentView().findViewById(id).performClick();
    }

    // J13: banners, recommended users, the articles and the photo grid load; load more brings the next grid
    // page, up to another user's new photo post; each section is cached
    @Test
    public void squareShowsPostsAndLoadsMore() {
        User a = newUser("甲");
        String tag = unique("广场");
        for (int i = 0; i < 11; i++) {
            post(a, tag + i, "banner1.png");
        }
        SquareFragment square = page(home(newUser("乙")), SquareFragment.class);
        AdapterView<?> grid = find(square, R.id.square_grid);
        waitCount(grid, 10);
        assertEquals(View.GONE, ((View) find(square, R.id.pb_attentionD_loading)).getVisibility());
        assertEquals(3, ((ViewPager) ((ViewGroup) find(square, R.id.convenientBanner)).getChildAt(0)).getAdapter().getCount());
        assertTrue(((AdapterView<?>) find(square, R.id.square_listview)).getAdapter().getCount() > 0);
        AdapterView<?> articles = find(square, R.id.swipe_target);
        waitCount(articles, 4);
        assertEquals("新手健身入门", ((SquareBean) item(articles, 1)).getTitleName());
        assertEquals(3, cached("cache_square_read"));
        List<String> names = new ArrayList<>();
        while (!names.contains(tag + 10) || names.size() <= 10) {
            loadMore(square, grid);
            names.clear();
            for (int i = 0; i < grid.getAdapter().getCount(); i++) {
                names.add(((SquareBean) item(grid, i)).getName());
            }
        }
        assertEquals(names.size(), cached("cache_square_night"));
    }

    // J14: the cached article list shows first and opens its page; a banner, a grid cell, a recommended user,
    // the course button (course list, course, video) and the activity button open their screens
    @Test
    public void squareOpensWhatItShows() {
        post(newUser("丙"), "开场", "banner2.png");
        HomeActivity home = home(newUser("丁"));
        SquareFragment square = page(home, SquareFragment.class);
        AdapterView<?> rows = find(square, R.id.swipe_target);
        waitCount(rows, 2);
        tap(rows, 1);
        Activity page = open(SquareContentUrlActivity.class, next(home, SquareContentUrlActivity.class));
        assertEquals(((SquareBean) item(rows, 1)).getContentUrl(),
                shadowOf((android.webkit.WebView) find(page, R.id.swipe_target)).getLastLoadedUrl());

        ViewPager banner = (ViewPager) ((ViewGroup) find(square, R.id.convenientBanner)).getChildAt(0);
        ((View) banner.getAdapter().instantiateItem(banner, 0)).performClick();
        assertEquals(1, ((SquareBean) next(home, SquareContentUrlActivity.class).getSerializableExtra("square")).getContentType());
        AdapterView<?> grid = find(square, R.id.square_grid);
        waitCount(grid, 1);
        tap(grid, 0);
        assertEquals(((SquareBean) item(grid, 0)).getId(), next(home, Attention02ToDetailActivity.class).getStringExtra("id"));
        AdapterView<?> people = find(square, R.id.square_listview);
        tap(people, 0);
        assertEquals(((SquareBean) item(people, 0)).getId(), next(home, SearchUserToDetailActivity.class).getStringExtra("id"));
        ((View) find(square, R.id.square_button_activity)).performClick();
        next(home, Myactivity.class);

        ((View) find(square, R.id.course_button)).performClick();
        Activity courses = open(CourseActivity.class, next(home, CourseActivity.class));
        AdapterView<?> list = find(courses, R.id.swipe_target);
        waitCount(list, 3);
        tap(list, 0);
        Activity course = follow(courses);
        AdapterView<?> videos = find(course, R.id.swipe_target);
        waitCount(videos, 4);
        waitSettled("the course", () -> "徒手全身训练".equals(text(row(videos, 0), R.id.course_head_name)));
        tap(videos, 2);
        assertEquals("深蹲", text(follow(course), R.id.course_video_title));
    }

    // J15: the following feed shows the followed user's posts newest first, by card type; load more brings
    // the older page; a card opens its detail; the feed is cached
    @Test
    public void followingFeedShowsFollowedPosts() throws Exception {
        User a = newUser("戊");
        post(a, "旧帖0", "banner1.png");
        post(a, "旧帖1", "banner1.png");
        Thread.sleep(1100);
        for (int i = 0; i < 9; i++) {
            post(a, "新帖" + i, "banner2.png");
        }
        post(a, "只有文字", null);
        User b = newUser("己");
        follows(b, a);
        HomeActivity home = home(b);
        AttentionFragment feed = page(home, AttentionFragment.class);
        AdapterView<?> cards = find(feed, R.id.swipe_target);
        waitCount(cards, 10);
        assertEquals(10, cards.getAdapter().getCount());
        assertEquals(1, ((AttentionBean) item(cards, 0)).getMessageType());
        assertEquals("只有文字", text(row(cards, 0), R.id.tv_Content));
        assertEquals("戊", text(row(cards, 1), R.id.tv_Nickname));
        loadMore(feed, cards);
        waitCount(cards, 12);
        assertEquals("旧帖0", ((AttentionBean) item(cards, 11)).getQuestionContent());
        assertEquals(12, cached("cache_attention_read"));
        tap(cards, 0);
        assertEquals(((AttentionBean) item(cards, 0)).getId(), next(home, Attention01ToDetailActivity.class).getStringExtra("id"));
        tap(cards, 1);
        assertEquals(((AttentionBean) item(cards, 1)).getId(),
                ((AttentionBean) next(home, Attention02ToDetailActivity.class).getSerializableExtra("data")).getId());
    }

    // J16: the nearby feed shows posts of people near the device, with their distance
    @Test
    public void nearbyFeedShowsPostsOfPeopleNear() {
        double[] spot = spot();
        User a = newUser("庚");
        locate(a, spot, 0.001, 0);
        post(a, "附近的帖子", "banner3.png");
        User b = newUser("辛");
        locate(b, spot, 0, 0);
        AdapterView<?> cards = find(page(home(b), NearbyFragment.class), R.id.swipe_target);
        waitCount(cards, 1);
        View card = row(cards, 0);
        assertEquals("附近的帖子", text(card, R.id.tv_Content));
        assertEquals("111米", text(card, R.id.tv_City));
    }

    // J17: a like from a feed card raises the count shown and on the server; a second like is refused
    @Test
    public void likeFromCardRaisesCount() {
        User a = newUser("壬");
        post(a, "点赞我", "banner1.png");
        User b = newUser("癸");
        follows(b, a);
        AttentionFragment feed = page(home(b), AttentionFragment.class);
        AdapterView<?> cards = find(feed, R.id.swipe_target);
        waitCount(cards, 1);
        View card = row(cards, 0);
        assertEquals("0", text(card, R.id.tv_Support));
        ((View) find(card, R.id.ll_Support)).performClick();
        waitSettled("the like", () -> "1".equals(text(card, R.id.tv_Support)));
        ((View) find(card, R.id.ll_Support)).performClick();
        waitToast("您已经赞过了");
        assertEquals("1", text(card, R.id.tv_Support));
        ((SwipeToLoadLayout) find(feed, R.id.swipeToLoadLayout)).setRefreshing(true);
        waitSettled("the count read back", () -> ((AttentionBean) item(cards, 0)).getSupportNum() == 1);
    }

    // J18: search from Find's popup finds a user by nickname; the result opens the profile
    @Test
    public void searchFindsUserByNickname() {
        User a = newUser(unique("搜索"));
        HomeActivity home = home(newUser("子"));
        popup(home, R.id.tvSearch);
        Activity search = open(SearchUserActivity.class, next(home, SearchUserActivity.class));
        ((EditText) find(search, R.id.search_user_edit)).setText(a.bean.getNickname());
        ((View) find(search, R.id.search_user_button)).performClick();
        AdapterView<?> found = find(search, R.id.swipe_target);
        waitCount(found, 1);
        assertEquals(1, found.getAdapter().getCount());
        assertEquals(a.bean.getNickname(), text(row(found, 0), R.id.my_three_name));
        tap(found, 0);
        assertEquals(a.id, next(search, SearchUserToDetailActivity.class).getStringExtra("id"));
    }

    // J18 checks: an empty name is asked for; a name nobody has empties the list with the server's message
    @Test
    public void searchChecksTheName() {
        newUser(unique("有人"));
        signIn(newUser("丑"));
        SearchUserActivity search = open(SearchUserActivity.class);
        View button = find(search, R.id.search_user_button);
        button.performClick();
        waitToast("请输入昵称");
        ((EditText) find(search, R.id.search_user_edit)).setText("有人");
        button.performClick();
        AdapterView<?> found = find(search, R.id.swipe_target);
        waitCount(found, 1);
        ((EditText) find(search, R.id.search_user_edit)).setText(unique("无此人"));
        button.performClick();
        waitToast("没有找到该用户");
        assertEquals(0, found.getAdapter().getCount());
    }

    static CaptureActivity capture(Intent intent) {
        mediaStore();
        return Robolectric.buildActivity(CaptureActivity.class, intent).setup().get();
    }

    /** Answers Capture's camera intent as the host's camera would: the picture goes where its output Uri points. */
    static void camera(Activity capture, Bitmap picture) throws Exception {
        Intent shot = shadowOf(capture).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shot.getAction());
        Uri out = shot.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        picture.compress(Bitmap.CompressFormat.PNG, 100, png);
        Files.write(new File(out.getPath()).toPath(), png.toByteArray());
        shadowOf(capture).receiveResult(shot, Activity.RESULT_OK, null);
    }

    // J19: Find's scan takes a picture of a QR code of a user id, and Find shows the scanned text
    @Test
    public void scanShowsTheQrText() throws Exception {
        User a = newUser("寅");
        HomeActivity home = home(a);
        popup(home, R.id.tvSweepOnSweep);
        IntentForResult scan = shadowOf(home).getNextStartedActivityForResult();
        CaptureActivity capture = capture(scan.intent);
        camera(capture, EncodingHandler.createQRCode(a.id, 300));
        assertTrue(capture.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(capture).getResultCode());
        shadowOf(home).receiveResult(scan.intent, Activity.RESULT_OK, shadowOf(capture).getResultIntent());
        assertEquals(a.id, lastToast());
    }

    // J19 checks: a picture without a code keeps the scanner open with a message; a cancelled camera closes it
    @Test
    public void scanWithoutCodeOrCancelled() throws Exception {
        signIn(newUser("卯"));
        CaptureActivity capture = capture(new Intent(app(), CaptureActivity.class));
        camera(capture, Bitmap.createBitmap(200, 200, Bitmap.Config.RGB_565));
        assertEquals("未识别到二维码", lastToast());
        assertFalse(capture.isFinishing());
        ((View) find(capture, R.id.capture_take)).performClick();
        shadowOf(capture).receiveResult(shadowOf(capture).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertTrue(capture.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(capture).getResultCode());
    }

    // J20: nearby people lists users near the device, nearest first, with their distance; one opens the profile
    @Test
    public void nearbyPeopleListsNearUsers() {
        double[] spot = spot();
        User c = newUser(unique("较远"));
        locate(c, spot, 0.014395, 0);
        User a = newUser(unique("附近"));
        locate(a, spot, 0.0027, 0);
        User b = newUser("辰");
        locate(b, spot, 0, 0);
        HomeActivity home = home(b);
        popup(home, R.id.tvNearby);
        Activity people = open(SearchNearbyActivity.class, next(home, SearchNearbyActivity.class));
        AdapterView<?> list = find(people, R.id.swipe_target);
        waitCount(list, 2);
        assertEquals(a.bean.getNickname(), text(row(list, 0), R.id.my_three_name));
        assertEquals("0.3千米", text(row(list, 0), R.id.my_three_value));
        assertEquals(c.bean.getNickname(), text(row(list, 1), R.id.my_three_name));
        assertEquals("1.6千米", text(row(list, 1), R.id.my_three_value));
        tap(list, 0);
        assertEquals(a.id, next(people, SearchUserToDetailActivity.class).getStringExtra("id"));
    }

    // J16/J20 without a location (no fix from the device): the nearby feed keeps what it had cached, and
    // nearby people shows the server's message
    @Test
    public void nearbyNeedsAKnownLocation() {
        ArrayList<AttentionBean> cache = new ArrayList<>();
        cache.add(new Gson().fromJson("{MessageType:1,Id:'x',QuestionContent:'缓存的帖子',Time:1}", AttentionBean.class));
        ((App) app()).saveObject(cache, "cache_nearyby_read");
        AdapterView<?> cards = find(page(home(newUser("巳")), NearbyFragment.class), R.id.swipe_target);
        assertEquals("缓存的帖子", ((AttentionBean) item(cards, 0)).getQuestionContent());
        open(SearchNearbyActivity.class);
        waitToast("暂无您的位置信息");
        assertEquals("缓存的帖子", ((AttentionBean) item(cards, 0)).getQuestionContent());
    }

    // J15/J16/J53: a training-day card opens its author's day, from a following card's comment button and
    // from a nearby row
    @Test
    public void trainingCardsOpenTheAuthorsDay() {
        double[] spot = spot();
        User a = newUser("午");
        locate(a, spot, 0, 0);
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        send("v1/publish/addrecord", "UserId", a.id, "StudentId", a.id, "RecordTime", today, "TrainType", 1, "Content", 1);
        String record = send("v1/publish/getlist?uid=" + a.id + "&recordtime=" + today).optJSONArray("Data")
                .optJSONObject(0).optString("RecordId");
        send("v1/publish/sendrecord", "UserId", a.id, "AuthToken", a.token, "data", "[{\"RecordId\":\"" + record + "\"}]");
        User b = newUser("未");
        locate(b, spot, 0, 0);
        follows(b, a);
        HomeActivity home = home(b);
        AdapterView<?> following = find(page(home, AttentionFragment.class), R.id.swipe_target);
        waitCount(following, 1);
        assertEquals(5, ((AttentionBean) item(following, 0)).getMessageType());
        ((View) find(row(following, 0), R.id.ll_AnswerNum)).performClick();
        assertEquals(a.id, next(home, Attention05ToDetailActivity.class).getStringExtra("id"));
        AdapterView<?> nearby = find(page(home, NearbyFragment.class), R.id.swipe_target);
        waitCount(nearby, 1);
        tap(nearby, 0);
        assertEquals(a.id, next(home, Attention05ToDetailActivity.class).getStringExtra("id"));
    }
}
