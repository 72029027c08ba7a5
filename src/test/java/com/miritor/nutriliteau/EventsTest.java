/*
 * Walks users through the app's event screens under Robolectric: each test signs users in, opens
 * activities, clicks views and list rows, and asserts on toasts, texts, dialogs, popups and
 * started intents. Events are set up either through the publish screen or directly with
 * ActionModel calls, whose return codes are asserted. The journey helpers reach a screen the way a
 * user would, and the view helpers find, click and inspect views. The Callable helpers visible and
 * count are handed to waitSettled as conditions, so asynchronous loads are waited for rather than
 * assumed finished.
 */
package com.miritor.nutriliteau;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.TimePicker;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.miritor.nutriliteau.activity.ActionDetailActivity;
import com.miritor.nutriliteau.activity.MyActionActivity;
import com.miritor.nutriliteau.activity.Myactivity;
import com.miritor.nutriliteau.activity.PublishActionActivity;
import com.miritor.nutriliteau.model.ActionModel;
import com.miritor.nutriliteau.view.HomeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Events (J38-J47) through the square's activity button and the Me tab, against the backend stand-in. */
public class EventsTest extends AppTest {

    // A publishes from the square's event list (J38, J45); B finds it (J38), views it (J39), likes it
    // (J40), leaves a message (J41) and enrols (J43), as do five others; A opens it from "mine" (J47), sees the six
    // enrolled and dials B (J44), sees the message and deletes it (J42); B finds it under "mine" as joined (J47).
    @Test
    public void publishFindLikeMessageEnrolThenOrganiserAnswers() throws Exception {
        // Two users are needed because the organiser and the enroller see different menus, buttons
        // and lists, and both names appear on screens checked below.
        User a = newUser("组织者"), b = newUser("报名者");
        // Suffixing the user id keeps the event name unique, so clickRow, which matches on a
        // substring, picks this run's event and no other.
        String name = "晨跑" + a.id;
        Activity pub = follow(click(events(a), R.id.sendoutactivity_btn));
        // The cover, name, address and both times are all set before submitting, because
        // publishChecks shows that each missing one stops the submit with a toast.
        cover(pub);
        fill(pub, name, "人民公园");
        times(pub, 10, 12);
        click(pub, R.id.aendout_btn_submit);
        waitToast("提交成功，等待审核");
        assertTrue(pub.isFinishing());

        Activity detail = follow(clickRow(events(b), name));
        waitText(detail, R.id.ac_name, "活动名称： " + name);
        // The creator line is expected to start with a newline, so the assertion includes it.
        assertEquals("\n发起人： 组织者", text(detail, R.id.ac_create));
        assertEquals("活动地点： 人民公园", text(detail, R.id.ac_addr));
        click(detail, R.id.ac_zan_support);
        // The like count is rendered after a newline; one like moves it from nothing to 1.
        waitText(detail, R.id.ac_zan_support, "\n1");

        Activity message = follow(click(detail, R.id.ac_btn_mes));
        ((EditText) message.findViewById(R.id.ac_ly_ed)).setText("我会准时到");
        click(message, R.id.include_send);
        waitToast("留言成功");
        assertTrue(message.isFinishing());

        Activity apply = follow(click(detail, R.id.ac_btn_apply));
        ((EditText) apply.findViewById(R.id.app_phone)).setText(b.phone);
        click(apply, R.id.app_yzm);
        waitToast("验证码已发送");
        // The code button's countdown, kept in the field named countdown, is brought to the point
        // where the button reads 获取验证码 again before the code is typed.
        endCountdown(apply, "countdown", (TextView) apply.findViewById(R.id.app_yzm), "获取验证码");
        ((EditText) apply.findViewById(R.id.app_pwd)).setText("4321");
        click(apply, R.id.app_submit);
        waitToast("报名成功");
        assertTrue(apply.isFinishing());
        // Five more enrolments go straight through the model, each expected to return 200; with
        // B's they give the six checked on the organiser's detail.
        for (int i = 0; i < 5; i++) {
            User other = newUser("同伴" + i);
            assertEquals(200, call(new ActionModel().enrollAction(id(detail), other.id, "4321", other.phone, other.token)).getRet());
        }

        // The organiser's own events are on the tab with id topTitleZSZ, which is fragment page 0.
        detail = follow(clickRow(mineList(mine(a, R.id.topTitleZSZ), 0), name));
        waitText(detail, R.id.ac_enroll, "报名：6人");
        // The enrolment strip only becomes visible once the enrolments have loaded, so clicking it
        // earlier would find nothing to open.
        waitSettled("the enrolment strip", visible(detail, R.id.ac_more_rl));
        Activity enrolled = follow(click(detail, R.id.ac_more_rl));
        ListView rows = (ListView) enrolled.findViewById(R.id.swipe_target);
        waitSettled("the enrolment", count(rows, 6));
        // Rows are searched by name rather than by position, so the order the enrolments come back
        // in does not matter; the loop stops at the first row showing B's name.
        View row = null;
        for (int i = 0; row == null; i++) {
            View r = rows.getAdapter().getView(i, null, rows);
            row = "报名者".equals(((TextView) r.findViewById(R.id.enroll_name)).getText().toString()) ? r : null;
        }
        // The phone button opens a dialog, and its 呼叫 button must start an ACTION_DIAL intent
        // whose data is tel: followed by B's phone.
        row.findViewById(R.id.enroll_phone).performClick();
        button(ShadowDialog.getLatestDialog(), "呼叫").performClick();
        Intent dial = shadowOf(enrolled).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:" + b.phone, dial.getDataString());

        ListView comments = (ListView) detail.findViewById(R.id.swipe_target);
        // Two rows means the header at position 0 plus B's single message at position 1.
        waitSettled("the message", count(comments, 2));
        row = comments.getAdapter().getView(1, null, comments);
        assertEquals("我会准时到", ((TextView) row.findViewById(R.id.act_my_comment)).getText().toString());
        // The organiser tapping B's message gets a popup in which the reply option is visible and
        // a delete option is present.
        comments.performItemClick(row, 1, 1);
        assertEquals(View.VISIBLE, shownPopup().findViewById(R.id.pop_comment).getVisibility());
        shownPopup().findViewById(R.id.pop__del).performClick();
        waitToast("删除成功");
        // Only the header row remains after the delete.
        assertEquals(1, comments.getAdapter().getCount());
        // The model's comment list request for this event now returns 201 instead of 200.
        assertEquals(201, call(new ActionModel().requestActionCommentList(id(detail), System.currentTimeMillis())).getRet());

        // On B's side the tab with id top is used and page 1 lists the events B joined; opening
        // the row must reach the detail screen.
        assertTrue(follow(clickRow(mineList(mine(b, R.id.top), 1), name)) instanceof ActionDetailActivity);
        // the events list logs its request without the token
        assertTrue(ShadowLog.getLogs().stream().noneMatch(l -> l.msg.contains(b.token)));
    }

    // J45 checks: an end before the start, then each missing field in the code's order; nothing is sent
    @Test
    public void publishChecks() throws Exception {
        // The publish screen is opened directly, with no events list in between, since nothing is
        // meant to be sent.
        signIn(newUser("组织者"));
        Activity pub = open(PublishActionActivity.class);
        // With no times chosen at all, the time check fails first and gives the same toast as
        // reversed times.
        click(pub, R.id.aendout_btn_submit);
        assertEquals("活动时间有误", lastToast());
        // An end at 10 and a start at 12 on the same day is an end before the start.
        times(pub, 12, 10);
        click(pub, R.id.aendout_btn_submit);
        assertEquals("活动时间有误", lastToast());
        times(pub, 10, 12);
        click(pub, R.id.aendout_btn_submit);
        assertEquals("活动名称不能为空", lastToast());
        // The name is filled but the address is empty, so the address check is next to fail.
        fill(pub, "夜跑", "");
        click(pub, R.id.aendout_btn_submit);
        assertEquals("活动地点不能为空", lastToast());
        fill(pub, "夜跑", "江边");
        click(pub, R.id.aendout_btn_submit);
        assertEquals("请选择活动封面", lastToast());
        // The screen stays open, which is how this test shows that no submit went through.
        assertFalse(pub.isFinishing());
    }

    // J39-J42: no messages yet, a second like, an empty message; a reply to the organiser's message, which
    // the replier may not delete while he may delete his own reply
    @Test
    public void likeTwiceAndReplyToAMessage() {
        User a = newUser("组织者"), b = newUser("路人");
        // The event is created through the model, skipping the publish screen.
        String name = event(a);
        Activity detail = detail(a, name);
        // The organiser posts a message through the model with an empty reply target, giving B a
        // message at position 1.
        assertEquals(200, call(new ActionModel().requestReplyComment(id(detail), a.token, a.id, "欢迎参加", "")).getRet());

        detail = detail(b, name);
        click(detail, R.id.ac_zan_support);
        waitText(detail, R.id.ac_zan_support, "\n1");
        // A second like by the same user is refused with a toast and the count stays at 1.
        click(detail, R.id.ac_zan_support);
        waitToast("您已经赞过了");
        assertEquals("\n1", text(detail, R.id.ac_zan_support));
        Activity message = follow(click(detail, R.id.ac_btn_mes));
        // Sending with the text left empty is refused before any request.
        click(message, R.id.include_send);
        assertEquals("留言不能为空", lastToast());

        ListView comments = (ListView) detail.findViewById(R.id.swipe_target);
        waitSettled("the message", count(comments, 2));
        // B is not the author of the organiser's message, so the delete option is hidden in the
        // popup.
        comments.performItemClick(null, 1, 1);
        assertEquals(View.GONE, shownPopup().findViewById(R.id.pop__del).getVisibility());
        shownPopup().findViewById(R.id.pop_comment).performClick();
        // The reply option starts a message screen from the detail, and its ToUser extra must
        // carry the organiser's id.
        Activity reply = follow(detail);
        assertEquals(a.id, reply.getIntent().getStringExtra("ToUser"));
        ((EditText) reply.findViewById(R.id.ac_ly_ed)).setText("好的");
        click(reply, R.id.include_send);
        waitToast("留言成功");
        ((SwipeToLoadLayout) detail.findViewById(R.id.swipeToLoadLayout)).setRefreshing(true);
        waitSettled("the reply", count(comments, 3));
        // The reply is expected at position 1, directly under the header, ahead of the organiser's
        // message.
        View row = comments.getAdapter().getView(1, null, comments);
        // A reply is shown prefixed with @ and the addressee's name.
        assertEquals("@组织者好的", ((TextView) row.findViewById(R.id.act_my_comment)).getText().toString());
        // On the replier's own reply the roles swap: reply hidden, delete visible.
        comments.performItemClick(row, 1, 1);
        assertEquals(View.GONE, shownPopup().findViewById(R.id.pop_comment).getVisibility());
        assertEquals(View.VISIBLE, shownPopup().findViewById(R.id.pop__del).getVisibility());
    }

    // J39/J42: tapping the event's header (row 0) is no message, so no reply/delete menu opens
    @Test
    public void tapHeaderOpensNoMenu() {
        User a = newUser("组织者");
        Activity detail = detail(a, event(a));
        // With no messages yet, the load is expected to toast that there are no more messages.
        waitToast("没有更多留言");
        ListView comments = (ListView) detail.findViewById(R.id.swipe_target);
        // Position 0 is the event's header; the test passes whether no popup was ever created or
        // the latest one is not showing.
        comments.performItemClick(comments.getAdapter().getView(0, null, comments), 0, 0);
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(pop == null || !pop.isShowing());
    }

    // J43 checks and J44 for others: a bad phone, an empty code, a second enrolment; no phone buttons for others
    @Test
    public void enrolChecks() {
        User a = newUser("组织者"), b = newUser("报名者");
        String name = event(a);
        Activity detail = detail(b, name);
        Activity apply = follow(click(detail, R.id.ac_btn_apply));
        EditText phone = (EditText) apply.findViewById(R.id.app_phone), code = (EditText) apply.findViewById(R.id.app_pwd);
        // A ten-digit number is refused both when asking for a code and when submitting.
        phone.setText("1234567890");
        click(apply, R.id.app_yzm);
        assertEquals("请输入正确的手机号", lastToast());
        click(apply, R.id.app_submit);
        assertEquals("请输入正确的手机号", lastToast());
        phone.setText(b.phone);
        click(apply, R.id.app_submit);
        assertEquals("验证码不能为空", lastToast());
        // Here the code is submitted without first asking for one, and enrolment still succeeds.
        code.setText("1111");
        click(apply, R.id.app_submit);
        waitToast("报名成功");

        // Enrolling again with the same phone gives the already-enrolled toast and the screen
        // stays open.
        apply = follow(click(detail, R.id.ac_btn_apply));
        ((EditText) apply.findViewById(R.id.app_phone)).setText(b.phone);
        ((EditText) apply.findViewById(R.id.app_pwd)).setText("1111");
        click(apply, R.id.app_submit);
        waitToast("您已报名该活动");
        assertFalse(apply.isFinishing());

        // The detail is reopened so it reflects the completed enrolment and shows the strip.
        detail = detail(b, name);
        waitSettled("the enrolment strip", visible(detail, R.id.ac_more_rl));
        Activity enrolled = follow(click(detail, R.id.ac_more_rl));
        ListView rows = (ListView) enrolled.findViewById(R.id.swipe_target);
        waitSettled("the enrolment", count(rows, 1));
        // B is not the organiser, so the phone button is hidden on B's own row.
        assertEquals(View.GONE, rows.getAdapter().getView(0, null, rows).findViewById(R.id.enroll_phone).getVisibility());
    }

    // J46: the organiser's menu reads "删除" and removes the event after the confirmation; others see "举报"
    // (and, J39, "没有更多留言" while there are no messages, also when pulling up for more)
    @Test
    public void organiserDeletesEvent() {
        User a = newUser("组织者"), b = newUser("路人");
        String name = event(a);
        Activity detail = detail(b, name);
        waitToast("没有更多留言");
        final SwipeToLoadLayout swipe = (SwipeToLoadLayout) detail.findViewById(R.id.swipeToLoadLayout);
        // Pulling up for more messages on an event with none must end by itself, which the wait
        // checks.
        swipe.setLoadingMore(true);
        waitSettled("the load-more's end", () -> !swipe.isLoadingMore());
        // For someone other than the organiser, the three-dot menu offers 举报.
        click(detail, R.id.include_sandian);
        assertEquals("举报", ((TextView) shownPopup().findViewById(R.id.tv_report)).getText().toString());

        // The organiser's list is opened and checked for one event before the delete, and kept so
        // it can be refreshed afterwards.
        ListView mine = mineList(mine(a, R.id.topTitleZSZ), 0);
        waitSettled("my event", count(mine, 1));
        detail = detail(a, name);
        click(detail, R.id.include_sandian);
        TextView menu = (TextView) shownPopup().findViewById(R.id.tv_report);
        assertEquals("删除", menu.getText().toString());
        menu.performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        // The delete only happens after the confirmation dialog's positive button.
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitToast("删除成功");
        // Afterwards the model's detail request for the event answers with the deleted message.
        assertEquals("该活动已删除", call(new ActionModel().requestActionDetail(id(detail))).getMessage());
        // my events, refreshed, no longer list it
        ((SwipeToLoadLayout) mine.getParent()).setRefreshing(true);
        waitSettled("my events refreshed", count(mine, 0));
    }

    // J47: leaving my events while their load still runs, and then fails, shows nothing and does not crash
    @Test
    public void leaveMyEventsWhileLoadFails() throws IOException {
        newUser("离开者");
        // The activity is created, paused, stopped and destroyed in one chain inside
        // failRequestsAfter; the test passes if no exception reaches it.
        failRequestsAfter(() -> Robolectric.buildActivity(MyActionActivity.class).setup().pause().stop().destroy());
    }

    // ---------------------------------------------------------------- the user's steps

    /** Home -> Find -> square -> "all events" (J38). */
    private static Activity events(User u) {
        // Signing in first means home opens as this user; idling lets home settle before the
        // square's button is clicked.
        signIn(u);
        Activity home = open(HomeActivity.class);
        idle();
        return follow(click(home, R.id.square_button_activity));
    }

    /** Home -> Me -> my events, on the given tab (J47). */
    private static Activity mine(User u, int tab) {
        signIn(u);
        Activity home = open(HomeActivity.class);
        click(home, R.id.rb_me);
        // One second of main-looper time lets the Me tab finish switching before btnAction is
        // clicked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // click returns the activity it clicked on, so the tab click runs on the my-events screen
        // and that screen is returned.
        return click(follow(click(home, R.id.btnAction)), tab);
    }

    /**
     * The page index picks a fragment by its position in the fragment manager, so it relies on
     * that order and on the fragment having a view.
     */
    private static ListView mineList(Activity mine, int page) {
        return (ListView) ((FragmentActivity) mine).getSupportFragmentManager().getFragments().get(page).getView()
                .findViewById(R.id.swipe_target);
    }

    /** An approved event of the user's, made with the app's model; returns its name. */
    private static String event(User u) {
        String name = "约跑" + u.id;
        // The start is one day ahead in seconds; for a current time of 1,700,000,000 s it gives
        // 1,700,086,400, and the end 3600 seconds later is 1,700,090,000.
        long start = System.currentTimeMillis() / 1000 + 86400;
        assertEquals(200, call(new ActionModel().publishAction(name, start, start + 3600, "体育场", "", u.id, "", u.token))
                .getRet());
        return name;
    }

    /** The event's detail, opened from the event list, once it has loaded. */
    private static Activity detail(User u, String name) {
        signIn(u);
        // The event list is opened directly, and the wait on the name line ensures the detail has
        // loaded before callers read views or the ActivityId extra.
        Activity detail = follow(clickRow(open(Myactivity.class), name));
        waitText(detail, R.id.ac_name, "活动名称： " + name);
        return detail;
    }

    private static String id(Activity detail) {
        // The event's id travels in the detail's intent as ActivityId; the model calls in the
        // tests use it.
        return detail.getIntent().getStringExtra("ActivityId");
    }

    /** The cover from the album: the host answers the pick and then the crop, with a picture where the code expects it. */
    private static void cover(Activity pub) throws Exception {
        // The cover area opens a popup whose Photo option asks the host for a picture with
        // ACTION_PICK.
        click(pub, R.id.aendou_rl_it);
        shownPopup().findViewById(R.id.item_popupwindows_Photo).performClick();
        ShadowActivity host = shadowOf(pub);
        Intent pick = host.getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // The pick is answered with a real JPEG in the cache directory, after which the screen
        // asks for a crop.
        host.receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(picture(new File(pub.getCacheDir(), "album.jpg")))));
        Intent crop = host.getNextStartedActivityForResult().intent;
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        // The crop's output file is written at the EXTRA_OUTPUT path before the crop is answered,
        // so the picture exists where the screen reads it.
        picture(new File(((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
        host.receiveResult(crop, Activity.RESULT_OK, new Intent());
    }

    /**
     * The description is always the same text; only the name and address vary between calls.
     */
    private static void fill(Activity pub, String name, String address) {
        ((EditText) pub.findViewById(R.id.aendout_ed_name)).setText(name);
        ((EditText) pub.findViewById(R.id.aendout_ed_addr)).setText(address);
        ((EditText) pub.findViewById(R.id.aendout_ed_content)).setText("一起跑五公里");
    }

    /** Start and end tomorrow at the given hours. */
    private static void times(Activity pub, int startHour, int endHour) {
        // Both times fall on the same next day, so only the hours decide whether the end comes
        // after the start.
        pickTime(pub, R.id.aendout_tv_starttime, startHour);
        pickTime(pub, R.id.aendout_tv_endtime, endHour);
    }

    /** Choosing a date flips the dialog to its time picker; then OK. */
    private static void pickTime(Activity pub, int field, int hour) {
        // Calendar.add rolls over month and year ends, so tomorrow is correct on the last day of a
        // month.
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DATE, 1);
        click(pub, field);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((DatePicker) dialog.findViewById(R.id.datePicker)).updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH),
                day.get(Calendar.DATE));
        // After the date is set, one second of looper time lets the dialog switch to its time
        // picker, which must then be visible.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        TimePicker time = (TimePicker) dialog.findViewById(R.id.timePicker);
        assertEquals(View.VISIBLE, time.getVisibility());
        // Minutes are set to 0 so a time is exactly the given hour; OK then applies it and idling
        // lets the screen update.
        time.setCurrentHour(hour);
        time.setCurrentMinute(0);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    // ---------------------------------------------------------------- small helpers

    private static File picture(File f) throws Exception {
        // Parent directories are created first because the crop output path may not exist yet.
        f.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(f);
        // A 600x250 bitmap is compressed to JPEG at quality 90 so the file is a readable image;
        // the same file is returned for chaining.
        Bitmap.createBitmap(600, 250, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        return f;
    }

    /**
     * Failing with the activity's name and the view id makes a missing view easy to find;
     * returning the activity lets calls chain into follow.
     */
    private static Activity click(Activity a, int id) {
        View v = a.findViewById(id);
        assertNotNull(a.getClass().getSimpleName() + " has no view " + id, v);
        v.performClick();
        return a;
    }

    private static Activity clickRow(Activity a, String name) {
        // Every list clicked here uses the id swipe_target.
        return clickRow((ListView) a.findViewById(R.id.swipe_target), name);
    }

    /** Waits for a row showing the name, clicks it and returns the list's activity. */
    private static Activity clickRow(final ListView list, final String name) {
        // A one-element array lets the anonymous condition hand back the matching position.
        final int[] at = {-1};
        waitSettled("a row " + name, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Rows are built fresh from the adapter on each poll, so a row that arrives later
                // is still found; the first match wins.
                for (int i = 0; i < list.getAdapter().getCount(); i++) {
                    if (contains(list.getAdapter().getView(i, null, list), name)) {
                        at[0] = i;
                        return true;
                    }
                }
                return false;
            }
        });
        // The row's position is passed as both position and id.
        list.performItemClick(list.getAdapter().getView(at[0], null, list), at[0], at[0]);
        return (Activity) list.getContext();
    }

    /**
     * Searches depth first for any TextView, which includes EditText and Button, whose text
     * contains the given substring.
     */
    private static boolean contains(View v, String text) {
        if (v instanceof TextView) {
            return ((TextView) v).getText().toString().contains(text);
        }
        // A view that is neither a TextView nor a ViewGroup simply yields false.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            if (contains(((ViewGroup) v).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    /**
     * The latest popup must be showing; with no popup at all, the call on null throws.
     */
    private static View shownPopup() {
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(pop.isShowing());
        return pop.getContentView();
    }

    /**
     * The first view whose text matches the label is returned; with no match, get(0) on the empty
     * list throws.
     */
    private static View button(Dialog dialog, String label) {
        ArrayList<View> found = new ArrayList<>();
        dialog.getWindow().getDecorView().findViewsWithText(found, label, View.FIND_VIEWS_WITH_TEXT);
        return found.get(0);
    }

    /**
     * The condition reads the view's visibility again on every call, so it follows the screen as
     * it changes.
     */
    private static Callable<Boolean> visible(final Activity a, final int id) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return a.findViewById(id).getVisibility() == View.VISIBLE;
            }
        };
    }

    /**
     * The count is read from the adapter on every call, so waiting on it follows loads and
     * deletes.
     */
    private static Callable<Boolean> count(final ListView list, final int n) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter().getCount() == n;
            }
        };
    }
}
