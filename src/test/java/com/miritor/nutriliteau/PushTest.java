package com.miritor.nutriliteau;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.miritor.nutriliteau.activity.ActionDetailActivity;
import com.miritor.nutriliteau.activity.MyMassageActivity;
import com.miritor.nutriliteau.activity.Myactivity;
import com.miritor.nutriliteau.activity.NoticeDeailActivity;
import com.miritor.nutriliteau.activity.TrainRecordDetail;
import com.miritor.nutriliteau.app.App;
import com.miritor.nutriliteau.bean.MyselfActionBean;
import com.miritor.nutriliteau.bean.NotificationBean;
import com.miritor.nutriliteau.bean.Ret;
import com.miritor.nutriliteau.broadcast.MessageReceiver;
import com.miritor.nutriliteau.eventbus.NotificationEvent;
import com.miritor.nutriliteau.model.ActionModel;
import com.miritor.nutriliteau.model.MyselfActionModel;
import com.miritor.nutriliteau.model.SecretaryModel;
import com.miritor.nutriliteau.view.HomeActivity;
import com.miritor.nutriliteau.view.myself.MyFragment;
import com.miritor.nutriliteau.view.myself.NotificationUrlDetailActivity;
import com.miritor.nutriliteau.view.myself.SecretaryActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import cn.jpush.android.api.JPushInterface;
import de.greenrobot.event.EventBus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Push (J79, J80). A push arrives as the JPush SDK's broadcast to com.obsalor.MyReceiver: the SDK's action, the
 * app's package as category, the custom fields as JSON under EXTRA_EXTRA.
 */
public class PushTest extends AppTest {

    private static final String FORWARD = "com.example.jpushdemo.MESSAGE_RECEIVED_ACTION";
    private final List<NotificationEvent> events = new ArrayList<>();

    public void onEvent(NotificationEvent event) {
        events.add(event);
    }

    private static ShadowApplication host() {
        return shadowOf((Application) app());
    }

    private static Intent push(String action, String extra) {
        Intent i = new Intent(action).addCategory(app().getPackageName());
        return extra == null ? i : i.putExtra(JPushInterface.EXTRA_EXTRA, extra);
    }

    /** A notification of the given type as the SDK hands it over, with one custom field. */
    private static Intent notice(String action, String type, String key, String value) {
        return push(action, "{\"type\":\"" + type + "\",\"" + key + "\":\"" + value + "\"}")
                .putExtra(JPushInterface.EXTRA_NOTIFICATION_ID, 7)
                .putExtra(JPushInterface.EXTRA_NOTIFICATION_TITLE, "通知" + type)
                .putExtra(JPushInterface.EXTRA_ALERT, "内容" + type);
    }

    private static void deliver(Intent i) {
        app().sendBroadcast(i);
        idle();
    }

    /** The user taps the notification: the screen MyReceiver starts, created as the system would. */
    private static Activity tap(String type, String key, String value) throws Exception {
        deliver(notice(JPushInterface.ACTION_NOTIFICATION_OPENED, type, key, value));
        Intent next = host().getNextStartedActivity();
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP, next.getFlags());
        return open(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next);
    }

    private static List<Intent> forwarded() {
        List<Intent> l = new ArrayList<>();
        for (Intent i : host().getBroadcastIntents()) {
            if (FORWARD.equals(i.getAction())) {
                l.add(i);
            }
        }
        return l;
    }

    private static boolean dot(Activity a, int id) {
        return a.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /** An event of the user's, published with the app's model; its id as the user's activity notices give it. */
    private static String event(User u) {
        long start = System.currentTimeMillis() / 1000 + 86400;
        assertEquals(200, call(new ActionModel().publishAction("夜跑" + u.id, start, start + 3600, "体育场", "", u.id, "", u.token))
                .getRet());
        Ret<List<MyselfActionBean.DataEntity>> mine = call(new MyselfActionModel().getMyKnowData(u.id, 0, u.token));
        return mine.getData().get(0).getActivityId();
    }

    /** A published training day of the user's today, as the record screens send it; returns the day. */
    private static String trainingDay(User u) {
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        FindTest.send("v1/publish/addrecord", "UserId", u.id, "StudentId", u.id, "RecordTime", today, "TrainType", 1,
                "Content", 1, "TrainTime", 30);
        String record = FindTest.send("v1/publish/getlist?uid=" + u.id + "&recordtime=" + today).optJSONArray("Data")
                .optJSONObject(0).optString("RecordId");
        FindTest.send("v1/publish/sendrecord", "UserId", u.id, "AuthToken", u.token, "data",
                "[{\"RecordId\":\"" + record + "\"}]");
        return today;
    }

    // J79: each notification type is stored for the system notices (J64) and announced by NotificationEvent;
    // a custom message while Home is in front reaches the message receiver (without extras when it has no custom
    // fields) and its flags light the red dots
    @Test
    public void receivePushes() {
        newUser("推送");
        EventBus.getDefault().register(this);
        String[][] kinds = {{"1", "notice_id", "n1"}, {"2", "notice_url", "http://example.com/n/2"},
                {"3", "activity_id", "act9"}, {"4", "train_time", "2024-03-07"}};
        for (String[] k : kinds) {
            deliver(notice(JPushInterface.ACTION_NOTIFICATION_RECEIVED, k[0], k[1], k[2]));
        }
        EventBus.getDefault().unregister(this);
        assertEquals(4, events.size());
        List<NotificationBean> stored = new SecretaryModel().getNotificationData();
        assertEquals(4, stored.size());
        String today = new SimpleDateFormat("yyyy/MM/dd").format(new Date());
        for (int i = 0; i < 4; i++) {
            NotificationBean b = stored.get(i);
            assertEquals(kinds[i][0] + "通知" + kinds[i][0] + "内容" + kinds[i][0] + kinds[i][2] + today,
                    b.getType() + b.getTitle() + b.getDetail() + b.getID() + b.getTime());
        }

        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        deliver(push(JPushInterface.ACTION_MESSAGE_RECEIVED, null).putExtra(JPushInterface.EXTRA_MESSAGE, "你好"));
        assertNull(forwarded().get(0).getStringExtra("extras"));
        deliver(push(JPushInterface.ACTION_MESSAGE_RECEIVED, "{\"know\":\"1\",\"activity\":\"1\",\"comment\":\"0\"}")
                .putExtra(JPushInterface.EXTRA_MESSAGE, "有新回答"));
        Intent fw = forwarded().get(1);
        assertEquals("有新回答", fw.getStringExtra("message"));
        assertEquals("{\"know\":\"1\",\"activity\":\"1\",\"comment\":\"0\"}", fw.getStringExtra("extras"));
        assertTrue(host().getReceiversForIntent(fw).get(0) instanceof MessageReceiver);
        home.get().findViewById(R.id.rb_me).performClick();
        idle();
        for (Fragment f : home.get().getSupportFragmentManager().getFragments()) {
            if (f instanceof MyFragment) {
                f.getView().findViewById(R.id.btnMyMessage).performClick();
            }
        }
        home.pause();
        Activity messages = follow(home.get());
        assertTrue(messages instanceof MyMassageActivity);
        assertTrue(dot(messages, R.id.know_red) && dot(messages, R.id.activity_red) && !dot(messages, R.id.comment_red));

        // Home is not in front: the message is not forwarded, but its flags are kept
        deliver(push(JPushInterface.ACTION_MESSAGE_RECEIVED, "{\"zan\":\"1\"}"));
        assertEquals(2, forwarded().size());
        home.resume();
        assertTrue(home.get().findViewById(R.id.message_red).getVisibility() == View.VISIBLE);
        assertEquals("1", prefs().getString("jpush_new_zan", ""));
    }

    // J80: a tapped notification opens its screen by type; with Home showing, back closes it
    @Test
    public void openTappedNotifications() throws Exception {
        User u = newUser("点开");
        String act = event(u);
        String day = trainingDay(u);
        Robolectric.buildActivity(HomeActivity.class).setup();

        Activity notice = tap("1", "notice_id", "n1");
        assertTrue(notice instanceof NoticeDeailActivity);
        assertEquals("通知1", text(notice, R.id.notification_title));
        assertEquals("内容1", text(notice, R.id.notification_desc));
        assertEquals(new SimpleDateFormat("yyyy/MM/dd").format(new Date()), text(notice, R.id.notification_time));

        Activity url = tap("2", "notice_url", "http://example.com/n/2");
        assertEquals("http://example.com/n/2", shadowOf((android.webkit.WebView) url.findViewById(R.id.swipe_target))
                .getLastLoadedUrl());

        final Activity detail = tap("3", "activity_id", act);
        assertTrue(detail instanceof ActionDetailActivity);
        waitSettled("the event", () -> text(detail, R.id.ac_name).contains("夜跑" + u.id));

        final Activity train = tap("4", "train_time", day);
        assertTrue(train instanceof TrainRecordDetail);
        assertEquals(u.id, train.getIntent().getStringExtra("id"));
        waitSettled("the day", () -> "共 1条记录".equals(text(train, R.id.tv_train_num)));

        notice.onBackPressed();
        url.findViewById(R.id.include_iv_back).performClick();
        detail.findViewById(R.id.include_iv_back).performClick();
        train.findViewById(R.id.topLeftBackZSZ).performClick();
        for (Activity a : new Activity[]{notice, url, detail, train}) {
            assertTrue(a.isFinishing());
        }
    }

    // J80 back paths: once Home has been left, back from a notice or link opens the system notices and from an
    // event the event list; a type without a screen opens nothing
    @Test
    public void backPathsAndOddPushes() throws Exception {
        String act = event(newUser("返回"));
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.onBackPressed();
        home.onBackPressed();
        assertTrue(!App.IS_HOME_SHOW && home.isFinishing());

        Activity notice = tap("1", "notice_id", "n1");
        notice.findViewById(R.id.inclued_back).performClick();
        assertTrue(follow(notice) instanceof SecretaryActivity);
        Activity url = tap("2", "notice_url", "http://example.com/n/2");
        url.onBackPressed();
        assertTrue(follow(url) instanceof SecretaryActivity);
        Activity detail = tap("3", "activity_id", act);
        detail.onBackPressed();
        assertTrue(follow(detail) instanceof Myactivity);

        deliver(notice(JPushInterface.ACTION_NOTIFICATION_OPENED, "9", "notice_id", "n9"));
        assertNull(host().getNextStartedActivity());
    }

    // J80 back once Home has been left: a notice or link closes as the secretary screen opens, so back from
    // there does not lead to it again
    @Test
    public void backClosesNoticeAndLink() throws Exception {
        newUser("关闭");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.onBackPressed();
        home.onBackPressed();
        Activity notice = tap("1", "notice_id", "n1");
        notice.onBackPressed();
        assertTrue(notice.isFinishing());
        Activity url = tap("2", "notice_url", "http://example.com/n/2");
        url.findViewById(R.id.include_iv_back).performClick();
        assertTrue(url.isFinishing());
    }
}
