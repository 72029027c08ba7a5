/*
 * Robolectric tests that drive HomeActivity against a running backend and a local chat server:
 * login into Home, the tab bar, the "+" fan, the Me tab summary, start-up services and receivers,
 * the double back press, the location service, and events between screens. Most tests build Home
 * through home(), or assign the home controller directly, before they call shown(), tab() or
 * meTab(), because those helpers read the controller. The static post() helper changes backend
 * state over the same Volley path the screens use, so later UI checks can see it. Started
 * activities are consumed in order from the activity's shadow, so each check sees the next intent.
 */
package com.miritor.nutriliteau;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.miritor.nutriliteau.activity.CreateRecordActivity;
import com.miritor.nutriliteau.activity.MyActionActivity;
import com.miritor.nutriliteau.activity.MyAttentionActivity;
import com.miritor.nutriliteau.activity.MyMassageActivity;
import com.miritor.nutriliteau.activity.MyPublishActivity;
import com.miritor.nutriliteau.activity.MyTeacherActivity;
import com.miritor.nutriliteau.activity.MyStuentActivity;
import com.miritor.nutriliteau.activity.QuizKindActivity;
import com.miritor.nutriliteau.activity.RecordActivity;
import com.miritor.nutriliteau.activity.TrainDataActivity;
import com.miritor.nutriliteau.app.App;
import com.miritor.nutriliteau.bean.Ret;
import com.miritor.nutriliteau.bean.UserBean;
import com.miritor.nutriliteau.fragmets.TrainFragment;
import com.miritor.nutriliteau.model.UserModel;
import com.miritor.nutriliteau.activity.AlbumActivity;
import com.miritor.nutriliteau.service.GPSService;
import com.miritor.nutriliteau.service.NetworkStateService;
import com.miritor.nutriliteau.service.SmackConnection;
import com.miritor.nutriliteau.service.SmackService;
import com.miritor.nutriliteau.utils.Md5Utils;
import com.miritor.nutriliteau.utils.VolleyUtil;
import com.miritor.nutriliteau.view.FindFragment;
import com.miritor.nutriliteau.view.HomeActivity;
import com.miritor.nutriliteau.view.KnowFragment;
import com.miritor.nutriliteau.view.LoginActivity;
import com.miritor.nutriliteau.view.MyEditActivity;
import com.miritor.nutriliteau.view.myself.MyFanceActivity;
import com.miritor.nutriliteau.view.myself.MyFragment;
import com.miritor.nutriliteau.view.myself.MySettingActivity;
import com.miritor.nutriliteau.view.myself.MyTicketListActivity;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.chat.ChatManager;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smack.tcp.XMPPTCPConnectionConfiguration;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.HashMap;

import cn.jpush.android.api.JPushInterface;
import de.greenrobot.event.EventBus;

import static android.view.View.GONE;
import static android.view.View.VISIBLE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HomeTest extends AppTest {

    /**
     * Shared by shown(), tab() and meTab(); reassigning it points those helpers at a new Home, and
     * startUpWork uses it to pause, resume and destroy that Home.
     */
    private ActivityController<HomeActivity> home;

    private HomeActivity home() {
        // setup() runs Home through create, start and resume, so its start-up work runs before the
        // test looks; each call replaces the previous controller.
        home = Robolectric.buildActivity(HomeActivity.class).setup();
        return home.get();
    }

    private static ShadowApplication host() {
        // The application shadow records started and stopped services, registered receivers, sent
        // broadcasts and popup windows.
        return shadowOf(RuntimeEnvironment.getApplication());
    }

    /** The tab fragment Home shows now. */
    private Fragment shown() {
        // Null entries are skipped; a fragment counts as shown when it is added and not hidden,
        // and null is returned if no fragment qualifies.
        Fragment found = null;
        for (Fragment f : home.get().getSupportFragmentManager().getFragments()) {
            if (f != null && f.isAdded() && !f.isHidden()) {
                // A second visible fragment fails here, because found is already set when it is
                // reached.
                assertEquals("one tab shows", null, found);
                found = f;
            }
        }
        return found;
    }

    /** Presses a tab and returns what Home shows then. */
    private Fragment tab(int id) {
        home.get().findViewById(id).performClick();
        // The tab switch is read only after idle(), so a switch that the click posts is in place
        // before shown() looks.
        idle();
        return shown();
    }

    private MyFragment meTab() {
        return (MyFragment) tab(R.id.rb_me);
    }

    private static String text(Fragment tab, int id) {
        return ((TextView) tab.getView().findViewById(id)).getText().toString();
    }

    private static void waitForText(final Fragment tab, final int id, final String text) {
        // Polls until the TextView shows exactly this text, because the tabs fill their texts
        // after asynchronous requests.
        waitSettled(text, () -> text.equals(text(tab, id)));
    }

    private static void assertStarted(Class<?> cls, Activity from) {
        // getNextStartedActivity removes the intent it returns, so successive calls check starts
        // in order; with nothing started it returns null and this line throws.
        assertEquals(cls.getName(), shadowOf(from).getNextStartedActivity().getComponent().getClassName());
    }

    private static void settle() {
        // Advances the main looper's clock by one second, running delayed work such as the
        // animations that hide the "+" background or move the tab bar.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** A POST through the app's Volley helper, as the screens that do it send it. */
    private static void post(String path, Object... keysAndValues) {
        // Arguments are key/value pairs; an odd count throws on the last key, and a non-String key
        // throws ClassCastException.
        HashMap<String, Object> map = new HashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        // A one-slot array lets the anonymous callback store a result, since it can only capture
        // effectively final locals.
        final String[] ret = new String[1];
        VolleyUtil.requestJSONObject(app(), "http://203.0.113.10:8080/" + path, map, 1, new VolleyUtil.IData() {
            public void success(JSONObject json) {
                // Each callback leaves a distinct value, so the assertion below names what went
                // wrong; for example, a reply whose Ret is "200" passes, while noData leaves "no
                // data" and fails.
                ret[0] = json.optString("Ret");
            }

            public void noData() {
                ret[0] = "no data";
            }

            public void fail(String message) {
                ret[0] = message;
            }
        });
        waitFor(path, () -> ret[0] != null);
        assertEquals(path, "200", ret[0]);
    }

    // J11: logged in from the login screen, Home opens on Find and the chat account
    // comes online; each tab shows its content; the "+" fan opens post, ask and record, and the background closes it
    @Test
    public void loginOpensHomeTabsAndPlusMenu() {
        User u = newUser("小明");
        // Clears the stored preferences, so the login screen starts without a stored signed-in
        // user.
        prefs().edit().clear().commit();
        LoginActivity login = open(LoginActivity.class);
        ((EditText) login.findViewById(R.id.etName)).setText(u.phone);
        ((EditText) login.findViewById(R.id.etPassword)).setText(PASSWORD);
        login.findViewById(R.id.btnLogin).performClick();
        // peekNextStartedActivity leaves the intent in place, so the next line can still take it.
        waitFor("login", () -> shadowOf(login).peekNextStartedActivity() != null);
        // Home is built from the intent the login screen started, so whatever that intent carries
        // reaches Home as it would on a device.
        home = Robolectric.buildActivity(HomeActivity.class, shadowOf(login).getNextStartedActivity()).setup();
        HomeActivity h = home.get();
        assertTrue(shown() instanceof FindFragment);
        assertEquals(3, ((ViewPager) h.findViewById(R.id.find_pager)).getAdapter().getCount());
        // The chat account is logged in asynchronously after Home starts, hence the wait.
        waitFor("chat login", () -> SmackService.getState() == SmackConnection.ConnectionState.CONNECTED);

        assertTrue(tab(R.id.rb_know) instanceof KnowFragment);
        assertTrue(tab(R.id.rb_practies) instanceof TrainFragment);
        waitForText(meTab(), R.id.inclued_my_title, "小明");
        assertTrue(tab(R.id.rb_find) instanceof FindFragment);

        h.findViewById(R.id.ibJia).performClick();
        assertEquals(VISIBLE, h.findViewById(R.id.home_bg).getVisibility());
        h.findViewById(R.id.image2).performClick();
        assertEquals(QuizKindActivity.class, follow(h).getClass());
        // The background hides after a delay, so it is checked only after the clock has moved one
        // second.
        settle();
        assertEquals(GONE, h.findViewById(R.id.home_bg).getVisibility());
        h.findViewById(R.id.ibJia).performClick();
        h.findViewById(R.id.image3).performClick();
        assertEquals(CreateRecordActivity.class, follow(h).getClass());
        h.findViewById(R.id.ibJia).performClick();
        h.findViewById(R.id.image1).performClick();
        PopupWindow photos = host().getLatestPopupWindow();
        assertTrue(photos.isShowing());
        photos.getContentView().findViewById(R.id.item_popupwindows_Photo).performClick();
        assertEquals(AlbumActivity.class, follow(h).getClass());
        // Choosing a photo source dismisses the popup before the album screen opens.
        assertFalse(photos.isShowing());
        h.findViewById(R.id.ibJia).performClick();
        // Tapping the background closes the fan without opening anything; assertNull also proves
        // that every earlier start was consumed by follow.
        h.findViewById(R.id.home_bg).performClick();
        settle();
        assertEquals(GONE, h.findViewById(R.id.home_bg).getVisibility());
        assertNull(shadowOf(h).getNextStartedActivity());
    }

    // J65: the Me tab shows the user's summary from the backend, pull to refresh reloads it, its entries open
    // their screens; a user the backend does not know leaves the texts empty and the refresh ends
    @Test
    public void meTabShowsMySummary() {
        User b = newUser("阿强");
        User c = newUser("阿华");
        User a = newUser("阿美");
        // a follows b and c and b follows a, so the Me tab should show 2 followed and 1 fan.
        post("v1/user/update", "Id", a.id, "AuthToken", a.token, "Provice", "广东", "City", "深圳");
        post("v1/user/addfollow", "Id", a.id, "AuthToken", a.token, "FollowId", b.id);
        post("v1/user/addfollow", "Id", a.id, "AuthToken", a.token, "FollowId", c.id);
        post("v1/user/addfollow", "Id", b.id, "AuthToken", b.token, "FollowId", a.id);
        home();
        MyFragment me = meTab();
        waitForText(me, R.id.inclued_my_title, "阿美");
        assertEquals("100", text(me, R.id.gold_number));
        assertEquals("广东,深圳", text(me, R.id.tvProvice));
        assertEquals("这家伙很懒，什么也没留下!", text(me, R.id.my_text));
        assertEquals("2", text(me, R.id.my_acction_number));
        assertEquals("1", text(me, R.id.my_acction_fance));
        assertEquals("0", text(me, R.id.my_coach_number));
        assertEquals("私教", text(me, R.id.my_coach));
        assertEquals(GONE, me.getView().findViewById(R.id.rl_progress).getVisibility());

        // The description is changed only on the server; seeing it after the pull-to-refresh
        // proves the refresh reloads from the backend.
        post("v1/user/update", "Id", a.id, "AuthToken", a.token, "Description", "每天跑步");
        ((SwipeToLoadLayout) me.getView().findViewById(R.id.swipeToLoadLayout)).setRefreshing(true);
        waitForText(me, R.id.my_text, "每天跑步");

        Activity h = home.get();
        Object[][] entries = {{R.id.btnMyMessage, MyMassageActivity.class}, {R.id.btnPublish, MyPublishActivity.class},
                {R.id.btnAction, MyActionActivity.class}, {R.id.btnCar, MyTicketListActivity.class},
                {R.id.inclued_setting, MySettingActivity.class}, {R.id.my_rl_care, MyAttentionActivity.class},
                {R.id.my_rl_fance, MyFanceActivity.class}, {R.id.my_rl_techer, MyTeacherActivity.class}};
        for (Object[] e : entries) {
            me.getView().findViewById((Integer) e[0]).performClick();
            // Peeked before assertStarted consumes it, so its extras can still be read.
            Intent next = shadowOf(h).peekNextStartedActivity();
            assertStarted((Class<?>) e[1], h);
            // Only entries whose intent carries an id must carry the signed-in user's id.
            if (next.hasExtra("id")) {
                assertEquals(a.id, next.getStringExtra("id"));
            }
        }

        // An ID the backend has no user for; the Home built next reads it from the preferences.
        prefs().edit().putString("ID", "u-nobody").commit();
        // Replacing the controller makes meTab() act on the new Home rather than on the one above.
        home = Robolectric.buildActivity(HomeActivity.class).setup();
        MyFragment stranger = meTab();
        SwipeToLoadLayout swipe = (SwipeToLoadLayout) stranger.getView().findViewById(R.id.swipeToLoadLayout);
        swipe.setRefreshing(true);
        waitSettled("refresh ends", () -> !swipe.isRefreshing());
        // After the failed load, the loading dialog must be closed as well as the refresh.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("", text(stranger, R.id.inclued_my_title));
        assertEquals("0", text(stranger, R.id.gold_number));
    }

    // J11/J65 by role: a certified coach's "+" record opens the coach's record screen, and the Me tab counts
    // students and shows the coach's level bar
    @Test
    public void coachRecordAndLevel() {
        User u = newUser("李教练");
        post("v1/person/authtrainernew", "UserId", u.id, "AuthToken", u.token, "PersonImage1", "a.jpg",
                "PersonImage2", "b.jpg", "TrainerImage", "c.jpg", "Phone", u.phone, "FitnessType", "1");
        // Logs in again through the user model so that u.bean holds the user as the backend stores
        // it after certification, before signIn uses it.
        u.bean = ((Ret<UserBean>) call(new UserModel().login(u.phone, Md5Utils.encode(PASSWORD)))).getData();
        signIn(u);
        HomeActivity h = home();
        h.findViewById(R.id.ibJia).performClick();
        h.findViewById(R.id.image3).performClick();
        // A plain user's "+" record opens CreateRecordActivity, as in the login test; a certified
        // coach gets RecordActivity instead.
        assertStarted(RecordActivity.class, h);
        MyFragment me = meTab();
        waitForText(me, R.id.my_coach_lever, "lv: 1");
        assertEquals("学员", text(me, R.id.my_coach));
        // A coach with no students shows an empty level bar: "0/100" at "lv: 1".
        assertEquals("0/100", text(me, R.id.my_lever_number));
        assertEquals(VISIBLE, me.getView().findViewById(R.id.rl_progress).getVisibility());
        assertEquals(VISIBLE, me.getView().findViewById(R.id.my_vip).getVisibility());
        me.getView().findViewById(R.id.my_rl_techer).performClick();
        assertStarted(MyStuentActivity.class, h);
    }

    // J81 (with J86's chat broadcast): Home resumes push, logs the chat account in as <id>@localhost, starts the
    // location service and registers the custom-message receiver; a chat message from another user lights the
    // Me tab's unread dot; a custom push message while Home is in front reaches that receiver and its flags light
    // the red dot on resume; leaving Home unregisters the receiver and its presenter's events and stops the
    // network-state service
    @Test
    public void startUpWork() throws Exception {
        User b = newUser("小红");
        User a = newUser("小刚");
        // Push is stopped first, so the assertion after Home starts proves that Home resumed it.
        JPushInterface.stopPush(app());
        // The flag is static and shared across tests, so it is reset before the unread check.
        App.NEW_MESSAGE = false;
        SmackService.sConnectionState = null; // an earlier test's connection may not have closed yet
        HomeActivity h = home();
        assertFalse(JPushInterface.isPushStopped(app()));
        assertTrue(App.IS_HOME_SHOW);
        // The first service Home starts must be the location service.
        assertEquals(GPSService.class.getName(), host().getNextStartedService().getComponent().getClassName());
        assertEquals(a.id + "@localhost", PreferenceManager.getDefaultSharedPreferences(app()).getString("xmpp_jid", ""));
        // The action the custom-message receiver listens for; the same Intent is reused for the
        // registration checks at the start and the end.
        Intent custom = new Intent("com.example.jpushdemo.MESSAGE_RECEIVED_ACTION");
        assertTrue(host().hasReceiverForIntent(custom));
        assertEquals(GONE, h.findViewById(R.id.message_red).getVisibility());

        MyFragment me = meTab();
        waitFor("chat login", () -> SmackService.getState() == SmackConnection.ConnectionState.CONNECTED);
        // A second client logs in as user b over an unencrypted connection to the local chat
        // server, to send a to-user message.
        XMPPTCPConnection other = new XMPPTCPConnection(XMPPTCPConnectionConfiguration.builder()
                .setUsernameAndPassword(b.id, b.id).setServiceName("localhost").setHost("127.0.0.1").setPort(5222)
                .setSecurityMode(ConnectionConfiguration.SecurityMode.disabled).build());
        other.connect();
        other.login();
        ChatManager.getInstanceFor(other).createChat(a.id + "@localhost", null).sendMessage("你好");
        // The message arrives asynchronously over the chat connection, so the test waits for the
        // dot.
        waitSettled("unread dot", () -> me.getView().findViewById(R.id.ivUnread).getVisibility() == VISIBLE);
        other.disconnect();
        assertTrue(App.NEW_MESSAGE);
        // Opening the messages screen must clear both the dot and the static flag.
        me.getView().findViewById(R.id.btnMyMessage).performClick();
        assertEquals(GONE, me.getView().findViewById(R.id.ivUnread).getVisibility());
        assertFalse(App.NEW_MESSAGE);

        // The push broadcast is limited to the app's package and carries a JSON extra with a
        // comment flag.
        app().sendBroadcast(new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED).setPackage(app().getPackageName())
                .putExtra(JPushInterface.EXTRA_MESSAGE, "新评论").putExtra(JPushInterface.EXTRA_EXTRA, "{\"comment\":\"1\"}"));
        idle();
        // Home's receiver must pass the push on as the custom action broadcast.
        assertTrue(host().getBroadcastIntents().stream().anyMatch(i -> custom.getAction().equals(i.getAction())));
        // The red dot is applied on resume, so a pause and resume is needed before it shows.
        home.pause().resume();
        assertEquals(VISIBLE, h.findViewById(R.id.message_red).getVisibility());

        home.pause().stop().destroy();
        assertFalse(host().hasReceiverForIntent(custom));
        // field() reads Home's presenter reflectively, to check that it left the event bus.
        assertFalse(EventBus.getDefault().isRegistered(field(h, "presenter")));
        // The first service stopped after Home is destroyed must be the network-state service.
        assertEquals(NetworkStateService.class.getName(), host().getNextStoppedService().getComponent().getClassName());
    }

    // J12: the first back press warns and a second within 2 s exits; once the 2 s have passed, a press warns again
    @Test
    public void twoBackPressesExit() throws Exception {
        newUser(null);
        HomeActivity h = home();
        // The first press only warns; the 2.3 s sleep outlasts the 2 s window, so the second press
        // warns again, giving two toasts, instead of exiting.
        h.onBackPressed();
        assertEquals("再按一次退出", lastToast());
        Thread.sleep(2300);
        h.onBackPressed();
        assertEquals(2, ShadowToast.shownToastCount());
        assertFalse(h.isFinishing());
        // This press comes within 2 s of the one before it, so Home finishes and clears its shown
        // flag.
        h.onBackPressed();
        assertTrue(h.isFinishing());
        assertFalse(App.IS_HOME_SHOW);
    }

    // J85: the location service Home starts keeps the latest fix under wei_du/jin_du (read by the address screen)
    // and sends it to the server as the user's position
    @Test
    public void locationServiceKeepsLatestFix() {
        final User user = newUser(null);
        home();
        // The start intent Home issued is reused, so the service is built with the same intent
        // Home sent.
        Intent start = host().getNextStartedService();
        LocationManager lm = (LocationManager) app().getSystemService(Context.LOCATION_SERVICE);
        // An enabled GPS provider with a last known fix is set up before the service starts, so it
        // has a fix to read at once.
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix(22.54, 114.06));
        Robolectric.buildService(GPSService.class, start).create().startCommand(0, 1);
        idle();
        // The fix is stored as strings, so 22.54 reads back as "22.54".
        assertEquals("22.54", prefs().getString("wei_du", ""));
        assertEquals("114.06", prefs().getString("jin_du", ""));
        waitFor("the first fix on the server", () -> onServer(user, 22.54, 114.06));
        // A later update from the provider must overwrite both the stored values and the server
        // position.
        shadowOf(lm).simulateLocation(fix(23.13, 113.26));
        idle();
        assertEquals("23.13", prefs().getString("wei_du", ""));
        waitFor("the next fix on the server", () -> onServer(user, 23.13, 113.26));
    }

    /**
     * Exact == on doubles: true only when the server returns the very values that were sent.
     */
    private static boolean onServer(User user, double lat, double lng) {
        UserBean me = info(user.id);
        return me.getLatitude() == lat && me.getLongitude() == lng;
    }

    private static Location fix(double lat, double lng) {
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(lat);
        l.setLongitude(lng);
        l.setTime(System.currentTimeMillis());
        return l;
    }

    // J86: a list scrolling in a tab hides the tab bar and shows it when it stops (HideBottom); saving body data
    // (TrainData) reloads the Me tab; saving the profile (MyFragmentEvent "myedit") brings Home to the Me tab
    @Test
    public void eventsBetweenScreens() {
        User u = newUser("大卫");
        HomeActivity h = home();
        // The Know tab's first child fragment is its list's scroll listener, so the test calls it
        // directly instead of scrolling.
        Fragment child = tab(R.id.rb_know).getChildFragmentManager().getFragments().get(0);
        AbsListView list = (AbsListView) child.getView().findViewById(R.id.swipe_target);
        AbsListView.OnScrollListener scroll = (AbsListView.OnScrollListener) child;
        // Going from idle to touch scroll hides the bar; after the settle its positive
        // translationY means it has moved down.
        scroll.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        scroll.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL);
        settle();
        assertTrue(h.findViewById(R.id.rg_group).getTranslationY() > 0);
        // Returning to idle brings the bar back to a translation of 0.
        scroll.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        settle();
        assertEquals(0f, h.findViewById(R.id.rg_group).getTranslationY(), 0.01);

        MyFragment me = meTab();
        waitForText(me, R.id.inclued_my_title, "大卫");
        Fragment train = tab(R.id.rb_practies);
        // The nickname is changed only on the server, so seeing it on the Me tab proves that
        // saving body data reloaded that tab.
        post("v1/user/update", "Id", u.id, "AuthToken", u.token, "Nickname", "大卫二");
        train.getView().findViewById(R.id.tvEditData).performClick();
        Activity data = follow(h);
        assertEquals(TrainDataActivity.class, data.getClass());
        // A body form and a fat option are picked before saving.
        data.findViewById(R.id.iv_bodily_form1).performClick();
        data.findViewById(R.id.tv_fat).performClick();
        data.findViewById(R.id.save).performClick();
        waitForText(me, R.id.inclued_my_title, "大卫二");

        // Switching to Find first makes the return to the Me tab after the profile save
        // observable.
        tab(R.id.rb_find);
        MyEditActivity edit = open(MyEditActivity.class);
        // Saving is attempted only after the edit screen has loaded the current profile.
        waitSettled("profile", () -> "大卫二".equals(((EditText) edit.findViewById(R.id.etNickname)).getText().toString()));
        edit.findViewById(R.id.btn_save).performClick();
        waitToast("编辑成功!");
        // After the save, Home has switched to the Me tab and the edit screen has started
        // HomeActivity.
        assertTrue(shown() instanceof MyFragment);
        assertStarted(HomeActivity.class, edit);
    }
}
