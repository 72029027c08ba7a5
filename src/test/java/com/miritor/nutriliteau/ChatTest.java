package com.miritor.nutriliteau;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.miritor.nutriliteau.activity.ActionDetailActivity;
import com.miritor.nutriliteau.activity.AlbumToPlayCardActivity;
import com.miritor.nutriliteau.activity.Attention01ToDetailActivity;
import com.miritor.nutriliteau.activity.ChatActivity;
import com.miritor.nutriliteau.activity.KnowDetailActivity;
import com.miritor.nutriliteau.activity.MyMassageActivity;
import com.miritor.nutriliteau.activity.NoticeDeailActivity;
import com.miritor.nutriliteau.activity.QuizsActivity;
import com.miritor.nutriliteau.activity.SearchUserToDetailActivity;
import com.miritor.nutriliteau.bean.AttentionBean;
import com.miritor.nutriliteau.bean.ListKnowBean;
import com.miritor.nutriliteau.bean.Ret;
import com.miritor.nutriliteau.model.ActionModel;
import com.miritor.nutriliteau.model.KnownModel;
import com.miritor.nutriliteau.photo.util.Bimp;
import com.miritor.nutriliteau.service.SmackConnection;
import com.miritor.nutriliteau.service.SmackService;
import com.miritor.nutriliteau.tools.GoSupport;
import com.miritor.nutriliteau.view.HomeActivity;
import com.miritor.nutriliteau.view.myself.MyKonwActivity;
import com.miritor.nutriliteau.view.myself.MyPraiseActivity;
import com.miritor.nutriliteau.view.myself.MyselfActionActivity;
import com.miritor.nutriliteau.view.myself.MyselfCommentActivity;
import com.miritor.nutriliteau.view.myself.NotificationUrlDetailActivity;
import com.miritor.nutriliteau.view.myself.SecretaryActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import cn.jpush.android.api.JPushInterface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ChatTest extends AppTest {

    private static String tag() {
        return Long.toString(System.nanoTime() % 100000000L, 36);
    }

    /**
     * Logs the user in on the chat server as Home does: the chat account in the default preferences
     * (HomePresenter.iniChatUser), then the bound SmackService is started.
     */
    private static SmackService online(User u, SmackService service) {
        signIn(u);
        PreferenceManager.getDefaultSharedPreferences(app()).edit().putString("xmpp_jid", u.id + "@localhost")
                .putString("xmpp_password", u.id).commit();
        SmackService.sConnectionState = null;
        service.start();
        waitFor("chat login", () -> SmackService.getState() == SmackConnection.ConnectionState.CONNECTED);
        return service;
    }

    /** Logs out of the chat server, as stopping the service on logout does. */
    private static void offline(SmackService service) {
        service.stop();
        waitFor("chat logout", () -> SmackService.sConnectionState == SmackConnection.ConnectionState.DISCONNECTED);
    }

    /** A new chat service, as the host creates one for the next login. */
    private static SmackService newService() {
        return Robolectric.buildService(SmackService.class).create().get();
    }

    /** The activity the given one started, with its controller so that it can be closed. */
    private static ActivityController<? extends Activity> start(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        try {
            return Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class),
                    next).setup();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Every text shown in a view, in order. */
    private static String texts(View v) {
        if (v instanceof TextView) {
            return ((TextView) v).getText() + "|";
        }
        StringBuilder s = new StringBuilder();
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            s.append(texts(((ViewGroup) v).getChildAt(i)));
        }
        return s.toString();
    }

    /** Waits for a row of the list that shows all the words; returns its position. */
    private static int rowWith(final ListView list, final String... words) {
        final int[] at = {-1};
        waitSettled(Arrays.toString(words) + " in a row", new Callable<Boolean>() {
            public Boolean call() {
                for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
                    String shown = texts(row(list, i));
                    boolean all = true;
                    for (String w : words) {
                        all &= shown.contains(w);
                    }
                    if (all) {
                        at[0] = i;
                        return true;
                    }
                }
                return false;
            }
        });
        return at[0];
    }

    private static void click(ListView list, int position) {
        list.performItemClick(row(list, position), position, position);
    }

    /** Taps a row, checks the screen it opens and returns the extra it passes. */
    private static String opens(Activity a, int position, Class<?> screen, String key) {
        click(list(a), position);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return next.getStringExtra(key);
    }

    private static ListView list(Activity a) {
        return (ListView) a.findViewById(R.id.swipe_target);
    }

    /** The conversation on a chat screen: "我:" before my messages, "他:" before the other's. */
    private static List<String> lines(Activity chat) {
        ListView list = (ListView) chat.findViewById(R.id.msg_listView);
        List<String> l = new ArrayList<>();
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            View row = row(list, i);
            if (row.findViewById(R.id.chat_right) != null) {
                boolean mine = row.findViewById(R.id.chat_right).getVisibility() == View.VISIBLE;
                l.add((mine ? "我:" : "他:") + ((TextView) row.findViewById(mine ? R.id.chat_mine_message
                        : R.id.chat_peer_message)).getText());
            }
        }
        return l;
    }

    private static void waitForLines(final Activity chat, final String... expected) {
        waitFor(Arrays.toString(expected), () -> lines(chat).equals(Arrays.asList(expected)));
    }

    private static void say(Activity chat, String words) {
        ((EditText) chat.findViewById(R.id.input)).setText(words);
        chat.findViewById(R.id.send).performClick();
    }

    private static Notification notified(final String text) {
        final NotificationManager nm = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        waitFor("a notification of " + text, () -> !shadowOf(nm).getAllNotifications().isEmpty()
                && text.equals(String.valueOf(shadowOf(nm).getAllNotifications().get(0).extras.get(Notification.EXTRA_TEXT))));
        return shadowOf(nm).getAllNotifications().get(0);
    }

    /** Opens a header row of the message centre and returns the screen it starts. */
    private static Activity header(Activity centre, int row) {
        centre.findViewById(row).performClick();
        return follow(centre);
    }

    // J61, J62, J84, J63: 乙 comments on and likes 甲's post, then writes to 甲 from 甲's profile;
    // 甲 logs in, gets the message (notified, stored, an unread row with 乙's nickname in the message centre)
    // and answers; each conversation shows both messages in order; 乙's comment and like show in 甲's
    // notice lists and open the post. Both users share this one app, each logged in on the chat server
    // through the app's own SmackService while the other is logged out (a send broadcast would reach
    // every connection in the app), so the server holds each message until its receiver logs in.
    @Test
    public void twoUsersChatAndNotices() {
        String t = tag();
        User a = newUser("甲" + t), b = newUser("乙" + t);
        signIn(a);
        Bimp.tempSelectBitmap.clear();
        AlbumToPlayCardActivity compose = open(AlbumToPlayCardActivity.class);
        ((EditText) compose.findViewById(R.id.album_ed)).setText("练腿日" + t);
        compose.findViewById(R.id.include_send).performClick();
        waitToast("发布成功");

        online(b, chatService);
        Activity profile = open(SearchUserToDetailActivity.class,
                new Intent(app(), SearchUserToDetailActivity.class).putExtra("id", a.id));
        ListView posts = list(profile);
        int at = rowWith(posts, "练腿日" + t);
        String card = ((AttentionBean) posts.getAdapter().getItem(at)).getId();
        click(posts, at);
        final Activity post = follow(profile);
        ((EditText) post.findViewById(R.id.et_output)).setText("加油");
        post.findViewById(R.id.tv_send).performClick();
        waitToast("评论成功");
        waitSettled("the post", () -> field(post, "userId") != null);
        post.findViewById(R.id.ll_Support).performClick();
        waitSettled("the like", () -> "1".equals(((TextView) post.findViewById(R.id.tv_Support)).getText().toString()));
        profile.findViewById(R.id.rl_search_private_letter).performClick();
        ActivityController<? extends Activity> chat = start(profile);
        say(chat.get(), "你好");
        waitForLines(chat.get(), "我:你好");
        assertEquals("", ((EditText) chat.get().findViewById(R.id.input)).getText().toString());
        chat.pause().stop().destroy();
        offline(chatService);

        SmackService second = online(a, newService());
        notified("你好");
        Activity centre = open(MyMassageActivity.class);
        ListView rows = (ListView) centre.findViewById(R.id.my_message_list);
        at = rowWith(rows, "乙" + t, "你好");
        assertEquals(View.VISIBLE, row(rows, at).findViewById(R.id.ivUnread).getVisibility());
        click(rows, at);
        chat = start(centre);
        assertEquals(b.id + "@localhost", chat.get().getIntent().getStringExtra("chat_to"));
        waitForLines(chat.get(), "他:你好");
        say(chat.get(), "收到");
        waitForLines(chat.get(), "他:你好", "我:收到");
        chat.pause().stop().destroy();
        assertTrue(View.VISIBLE != row(rows, rowWith(rows, "乙" + t, "收到")).findViewById(R.id.ivUnread).getVisibility());

        Activity comments = header(centre, R.id.rl_comment);
        assertEquals(card, opens(comments, rowWith(list(comments), "乙" + t, "加油", "练腿日" + t),
                Attention01ToDetailActivity.class, "id"));
        Activity likes = header(centre, R.id.rl_zan);
        assertEquals(card, opens(likes, rowWith(list(likes), "乙" + t, "练腿日" + t), Attention01ToDetailActivity.class, "id"));
        offline(second);

        SmackService third = online(b, newService());
        Intent tapped = shadowOf(notified("收到").contentIntent).getSavedIntent();
        assertEquals(a.id + "@localhost", tapped.getStringExtra("chat_to"));
        ChatActivity back = Robolectric.buildActivity(ChatActivity.class, tapped).setup().get();
        waitForLines(back, "我:你好", "他:收到");
        assertEquals("甲" + t, ChatActivity.chatName);
        offline(third);
    }

    // J63: 乙 likes 甲's question and event; 甲's know and event notice lists show them and open the
    // question and the event; @ shows its static list. J62: the red dots follow the push flags, opening
    // a row clears its flag, and back leads Home when it is not showing
    @Test
    public void knowEventAndAtNotices() {
        String t = tag();
        User a = newUser("甲" + t), b = newUser("乙" + t);
        signIn(a);
        QuizsActivity quiz = open(QuizsActivity.class);
        ((EditText) quiz.findViewById(R.id.quiz_title)).setText("深蹲伤膝吗" + t);
        quiz.findViewById(R.id.include_send).performClick();
        waitToast("提问成功");
        long start = System.currentTimeMillis() / 1000 + 86400;
        Ret made = call(new ActionModel().publishAction("夜跑" + t, start, start + 3600, "西湖", "一起跑", a.id, "", a.token));
        assertEquals(200, made.getRet());
        prefs().edit().putString("jpush_new_konw", "1").putString("jpush_new_activity", "1").commit();
        ActivityController<MyMassageActivity> mc = Robolectric.buildActivity(MyMassageActivity.class).setup();
        MyMassageActivity centre = mc.get();
        assertEquals(View.VISIBLE, centre.findViewById(R.id.know_red).getVisibility());
        assertEquals(View.VISIBLE, centre.findViewById(R.id.activity_red).getVisibility());
        assertEquals(View.GONE, centre.findViewById(R.id.comment_red).getVisibility());
        Activity events = header(centre, R.id.rl_to_action);
        assertTrue(events instanceof MyselfActionActivity);
        String event = opens(events, rowWith(list(events), "您的活动审核中", "夜跑" + t), ActionDetailActivity.class, "ActivityId");

        signIn(b);
        assertEquals(200, call(new ActionModel().requestDianZan(event, b.id, b.token)).getRet());
        String question = null;
        for (ListKnowBean.DataEntity k : (List<ListKnowBean.DataEntity>) call(new KnownModel().requestAllKnown(0)).getData()) {
            if (("深蹲伤膝吗" + t).equals(k.getQuestion())) {
                question = k.getQuestionId();
            }
        }
        final String[] liked = new String[1];
        GoSupport.GoKnowQuestionSupport(centre, question, new GoSupport.SupportCallBack() {
            public void supportSuccessNum(String num) {
                liked[0] = num;
            }

            public void supportFailNum() {
                liked[0] = "failed";
            }
        });
        waitFor("the like", () -> liked[0] != null);
        assertEquals("1", liked[0]);

        signIn(a);
        Activity know = header(centre, R.id.rl_know);
        assertTrue(know instanceof MyKonwActivity);
        assertEquals(question, opens(know, rowWith(list(know), "乙" + t, "点赞了这个问题", "深蹲伤膝吗" + t),
                KnowDetailActivity.class, "id"));
        events = header(centre, R.id.rl_to_action);
        assertEquals(event, opens(events, rowWith(list(events), "乙" + t, "赞了这个活动", "夜跑" + t), ActionDetailActivity.class, "ActivityId"));
        mc.pause().resume();
        assertEquals(View.GONE, centre.findViewById(R.id.know_red).getVisibility());
        assertEquals(View.GONE, centre.findViewById(R.id.activity_red).getVisibility());
        ListView calls = (ListView) header(centre, R.id.rl_to_my).findViewById(R.id.my_call_lists);
        assertEquals(5, calls.getAdapter().getCount() - calls.getHeaderViewsCount() - calls.getFooterViewsCount());

        centre.onBackPressed();
        assertEquals(HomeActivity.class.getName(), shadowOf(centre).getNextStartedActivity().getComponent().getClassName());
    }

    /** A JPush notification as the SDK delivers it to the app's receiver. */
    private static void push(String type, String title, String alert, String extra) {
        app().sendBroadcast(new Intent(JPushInterface.ACTION_NOTIFICATION_RECEIVED).setPackage(app().getPackageName())
                .putExtra(JPushInterface.EXTRA_NOTIFICATION_TITLE, title).putExtra(JPushInterface.EXTRA_ALERT, alert)
                .putExtra(JPushInterface.EXTRA_EXTRA, "{\"type\":\"" + type + "\"," + extra + "}"));
        idle();
    }

    // J64 (with J79's cache): pushed notices fill the secretary's list, also while it is open; a notice
    // opens its page with today's date, a reminder its web page, an event its detail; training opens nothing
    @Test
    public void systemNotices() {
        newUser(null);
        push("1", "停馆公告", "周一闭馆", "\"notice_id\":\"n1\"");
        push("2", "喝水提醒", "记得喝水", "\"notice_url\":\"http://203.0.113.10:8080/h5/water\"");
        Activity secretary = header(open(MyMassageActivity.class), R.id.rl_mi);
        assertTrue(secretary instanceof SecretaryActivity);
        assertEquals(2, list(secretary).getAdapter().getCount());
        push("3", "新活动", "夜跑报名", "\"activity_id\":\"act9\"");
        push("4", "训练", "今日训练", "\"train_time\":\"2016-05-01\"");
        assertEquals(4, list(secretary).getAdapter().getCount());
        String today = new SimpleDateFormat("yyyy/MM/dd").format(System.currentTimeMillis());
        String shown = texts(row(list(secretary), 0));
        assertTrue(shown, shown.contains(today) && shown.contains("停馆公告|周一闭馆|"));

        click(list(secretary), 0);
        Activity notice = follow(secretary);
        assertTrue(notice instanceof NoticeDeailActivity);
        assertTrue(texts(notice.getWindow().getDecorView()).contains("停馆公告|" + today + "|周一闭馆|"));
        assertEquals("http://203.0.113.10:8080/h5/water", opens(secretary, 1, NotificationUrlDetailActivity.class, "url"));
        assertEquals("act9", opens(secretary, 2, ActionDetailActivity.class, "ActivityId"));
        click(list(secretary), 3);
        assertEquals(null, shadowOf(secretary).getNextStartedActivity());
    }

    // J61, J63 checks: a chat without a target says so; send is enabled only with text; the emoji keys type
    // and delete; a profile without an id refuses the chat; a new user's notice lists have no data
    @Test
    public void chatChecksAndEmptyLists() {
        newUser(null);
        open(ChatActivity.class);
        assertEquals("当前聊天用户不不存在", lastToast());
        Activity chat = open(ChatActivity.class, new Intent(app(), ChatActivity.class).putExtra("chat_to", "u1@localhost"));
        EditText input = (EditText) chat.findViewById(R.id.input);
        View send = chat.findViewById(R.id.send);
        assertFalse(send.isEnabled());
        chat.findViewById(R.id.face_switch_btn).performClick();
        GridView face = (GridView) chat.findViewById(R.id.face_ll);
        assertEquals(View.VISIBLE, face.getVisibility());
        face.performItemClick(null, 0, 0);
        face.performItemClick(null, 5, 5);
        assertEquals("😀👍", input.getText().toString());
        assertTrue(send.isEnabled());
        face.performItemClick(null, face.getCount() - 1, 0);
        face.performItemClick(null, face.getCount() - 1, 0);
        assertEquals("", input.getText().toString());
        assertFalse(send.isEnabled());
        chat.findViewById(R.id.face_switch_btn).performClick();
        assertEquals(View.GONE, face.getVisibility());

        Activity noOne = open(SearchUserToDetailActivity.class);
        noOne.findViewById(R.id.rl_search_private_letter).performClick();
        assertEquals("当前用户数据错误", lastToast());
        assertEquals(null, shadowOf(noOne).getNextStartedActivity());

        for (Class<? extends Activity> c : Arrays.asList(MyKonwActivity.class, MyselfActionActivity.class,
                MyselfCommentActivity.class, MyPraiseActivity.class)) {
            ShadowToast.reset();
            open(c);
            waitToast("已无数据");
        }
    }
}
