/*
 * Robolectric UI tests for another user's profile screen: its data, posts, follow and unfollow,
 * fans and following lists, and block and unblock. Each test creates fresh users and posts through
 * live server requests. It then drives real activities and polls with waitFor/waitSettled until
 * the asynchronous answers reach the views. Asserted counts are read as "follows/fans" text, so a
 * test depends on server state that only it has changed. A tag() suffix keeps each run's names
 * distinct from earlier runs.
 */
package com.miritor.nutriliteau;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.miritor.nutriliteau.activity.Attention01ToDetailActivity;
import com.miritor.nutriliteau.activity.BlackListActivity;
import com.miritor.nutriliteau.activity.ChatActivity;
import com.miritor.nutriliteau.activity.MyAttentionActivity;
import com.miritor.nutriliteau.activity.SearchUserToDetailActivity;
import com.miritor.nutriliteau.bean.AttentionBean;
import com.miritor.nutriliteau.model.PlayCardModel;
import com.miritor.nutriliteau.model.UserModel;
import com.miritor.nutriliteau.utils.VolleyUtil;
import com.miritor.nutriliteau.view.AttentionFragment;
import com.miritor.nutriliteau.view.FindFragment;
import com.miritor.nutriliteau.view.HomeActivity;
import com.miritor.nutriliteau.view.myself.MyFanceActivity;
import com.miritor.nutriliteau.view.myself.MyFragment;
import com.miritor.nutriliteau.view.myself.MySettingActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ProfileTest extends AppTest {

    /**
     * The value below 10^8 prints as at most six base-36 characters; for example 12345678 becomes
     * "7clzi".
     */
    private static String tag() {
        return Long.toString(System.nanoTime() % 100000000L, 36);
    }

    /** Posts a play card as the given user, the request the publish screen sends. */
    private static void publish(User u, String content, String images) {
        // Field names match what the publish screen sends; images is a comma-separated list, or
        // empty for a text-only post.
        HashMap<String, Object> map = new HashMap<>();
        map.put("UserId", u.id);
        map.put("AuthToken", u.token);
        map.put("Content", content);
        map.put("ImageUrl", images);
        // A one-element array lets the anonymous callback hand the reply back to this thread.
        final JSONObject[] reply = new JSONObject[1];
        VolleyUtil.requestJSONObject(app(), "http://203.0.113.10:8080/v1/publish", map, 1, new VolleyUtil.IData() {
            public void success(JSONObject json) {
                reply[0] = json;
            }

            // fail and noData store an empty object so the wait below still ends; optInt then
            // gives 0 and the Ret assertion fails instead of timing out.
            public void fail(String msg) {
                reply[0] = new JSONObject();
            }

            public void noData() {
                reply[0] = new JSONObject();
            }
        });
        waitFor("publish", () -> reply[0] != null);
        assertEquals(200, reply[0].optInt("Ret"));
    }

    /** Waits for a list to show a row whose name text is the given one; returns its position. */
    private static int rowOf(final ListView list, final int nameId, final String name) {
        // Stays -1 until a poll finds the name; each poll keeps the first matching row.
        final int[] at = {-1};
        waitSettled(name + " in the list", new Callable<Boolean>() {
            public Boolean call() {
                // The adapter is re-read on every poll because the list fills asynchronously,
                // possibly over several loads.
                for (int i = 0; i < list.getAdapter().getCount(); i++) {
                    View v = row(list, i).findViewById(nameId);
                    if (v != null && name.equals(((TextView) v).getText().toString())) {
                        at[0] = i;
                        return true;
                    }
                }
                return false;
            }
        });
        return at[0];
    }

    private static SearchUserToDetailActivity profile(String id) {
        // The profile is keyed only by the "id" extra, and loaded() waits for the title so header
        // fields can be read right away.
        return loaded(open(SearchUserToDetailActivity.class,
                new Intent(app(), SearchUserToDetailActivity.class).putExtra("id", id)));
    }

    private static <T extends Activity> T loaded(final T p) {
        // A non-empty title is taken as the sign that the profile request has answered.
        waitSettled("the profile", () -> text(p, R.id.inclued_title).length() > 0);
        return p;
    }

    /** Opens the profile's menu once the is-following/is-blocked answers show in it; returns the entry. */
    private static TextView menu(final Activity p, final int entry, final String shown) {
        // Each poll opens a new popup and reads the entry from the latest popup window, because
        // the text is fixed when the popup is built.
        final TextView[] tv = new TextView[1];
        waitFor("menu entry " + shown, new Callable<Boolean>() {
            public Boolean call() {
                p.findViewById(R.id.rl_search_attention).performClick();
                PopupWindow pw = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
                tv[0] = (TextView) pw.getContentView().findViewById(entry);
                if (shown.equals(tv[0].getText().toString())) {
                    return true;
                }
                // Dismissing the outdated popup leaves only one popup open, so the next poll's
                // latest popup is the one it just opened. On success the popup stays open for the
                // caller to click.
                pw.dismiss();
                return false;
            }
        });
        return tv[0];
    }

    /** Presses an entry on one profile, then on a second one opened before it (whose state is stale). */
    private static SearchUserToDetailActivity pressOnStale(String id, int entry, String shown, String done, String refused) {
        // Both screens load before either press, so the second still shows the pre-press entry and
        // sends the same request to a server that has already applied it.
        SearchUserToDetailActivity p = profile(id), stale = profile(id);
        menu(p, entry, shown).performClick();
        waitToast(done);
        menu(stale, entry, shown).performClick();
        waitToast(refused);
        return p;
    }

    /** "follows/fans" on a profile header. */
    private static String counts(Activity p) {
        // For example "0/1" is no follows and one fan.
        return text(p, R.id.user_detail_acction_number) + "/" + text(p, R.id.user_detail_coach_number);
    }

    /** "follows/fans" on the Me tab of a new Home. */
    private static String meCounts() {
        // A new Home is opened on each call so the Me tab loads current counts rather than showing
        // ones cached from an earlier screen.
        HomeActivity home = open(HomeActivity.class);
        ((RadioButton) home.findViewById(R.id.rb_me)).performClick();
        final View me = fragment(home, MyFragment.class).getView();
        // The title filling in marks the Me tab's user request as answered; the counts are read
        // only after that.
        waitSettled("the Me tab", () -> ((TextView) me.findViewById(R.id.inclued_my_title)).getText().length() > 0);
        return ((TextView) me.findViewById(R.id.my_acction_number)).getText() + "/"
                + ((TextView) me.findViewById(R.id.my_acction_fance)).getText();
    }

    private static <F extends Fragment> F fragment(FragmentActivity a, Class<F> cls) {
        // Idling first applies pending fragment transactions, so fragments added by the click or
        // open are already listed.
        idle();
        // Searches the top-level fragments and one level of their children; deeper nesting is not
        // found and ends in the AssertionError.
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(f)) {
                return cls.cast(f);
            }
            // The fragment list can hold null entries, so a child manager is read only from a
            // present fragment.
            if (f != null) {
                for (Fragment c : f.getChildFragmentManager().getFragments()) {
                    if (cls.isInstance(c)) {
                        return cls.cast(c);
                    }
                }
            }
        }
        throw new AssertionError("no " + cls.getSimpleName());
    }

    // J57, J58, J59, J60: A opens B's profile from the following feed, follows B (counts
    // change on both profiles and Me tabs), sees B under "following" and themself in B's fans, blocks B
    // (B shows in the blacklist) and unblocks B.
    @Test
    public void followFansBlockFromTheFeed() {
        String t = tag();
        // B is created before A, and later steps sign in as B explicitly.
        final User b = newUser("乙" + t), a = newUser("甲" + t);
        publish(a, "练腿日" + t, "");
        HomeActivity home = open(HomeActivity.class);
        // Switches the find tab to the following feed; with no follows yet, A's own new post is
        // expected as the first card.
        fragment(home, FindFragment.class).getView().findViewById(R.id.find_text2).performClick();
        final ListView feed = (ListView) fragment(home, AttentionFragment.class).getView().findViewById(R.id.swipe_target);
        waitSettled("my post in the feed", () -> feed.getAdapter().getCount() > 0);
        AttentionBean card = (AttentionBean) feed.getAdapter().getItem(0);
        assertEquals("练腿日" + t, card.getQuestionContent());
        // B's comment goes straight through the model so B never has to be signed in here.
        call(new PlayCardModel().commentPlayCard(card.getId(), "加油", b.id, b.token, ""));
        feed.performItemClick(row(feed, 0), 0, 0);
        Activity detail = follow(fragment(home, AttentionFragment.class).getActivity());
        assertTrue(detail instanceof Attention01ToDetailActivity);
        final ListView comments = (ListView) detail.findViewById(R.id.swipe_target);
        // The list must hold more than one row before row 1 is taken as B's comment; its avatar
        // opens B's profile.
        waitSettled("B's comment", () -> comments.getAdapter().getCount() > 1);
        row(comments, 1).findViewById(R.id.iv_BaImageurls).performClick();
        Activity pb = loaded(follow(detail));
        assertEquals("乙" + t, text(pb, R.id.inclued_title));
        assertEquals("0/0", counts(pb));

        menu(pb, R.id.tv_bind_acction, "关注").performClick();
        waitToast("关注成功");
        // Waiting for the entry to read "取消关注" confirms the popup reflects the new follow state
        // before any counts are checked.
        menu(pb, R.id.tv_bind_acction, "取消关注");
        assertEquals("0/1", counts(profile(b.id)));
        assertEquals("1/0", counts(profile(a.id)));
        assertEquals("1/0", meCounts());

        profile(a.id).findViewById(R.id.user_detail_my_rl_care).performClick();
        Activity following = follow(profile(a.id));
        ListView list = (ListView) following.findViewById(R.id.swipe_target);
        int at = rowOf(list, R.id.my_three_name, "乙" + t);
        list.performItemClick(row(list, at), at, at);
        // Clicking B's row must start a profile with B's id; only the intent is checked, not the
        // opened screen.
        assertEquals(b.id, shadowOf(following).getNextStartedActivity().getStringExtra("id"));

        pb = profile(b.id);
        pb.findViewById(R.id.user_detail_my_rl_fance).performClick();
        Activity fans = follow(pb);
        assertTrue(fans instanceof MyFanceActivity);
        rowOf((ListView) fans.findViewById(R.id.swipe_target), R.id.my_three_name, "甲" + t);

        menu(pb, R.id.tv_blacklist, "拉黑").performClick();
        waitToast("已加入黑名单");
        // The blacklist is reached through settings and its sub-screen, the path a user takes, and
        // a row click there reopens B's profile.
        Activity settings = open(MySettingActivity.class);
        settings.findViewById(R.id.rlMySetting).performClick();
        Activity setSet = follow(settings);
        setSet.findViewById(R.id.rlBlackPerson).performClick();
        Activity black = follow(setSet);
        list = (ListView) black.findViewById(R.id.swipe_target);
        at = rowOf(list, R.id.my_three_name, "乙" + t);
        list.performItemClick(row(list, at), at, at);
        pb = loaded(follow(black));
        menu(pb, R.id.tv_blacklist, "取消拉黑").performClick();
        waitToast("已移出黑名单");
        // After unblocking, an empty blacklist reports this through a toast rather than a row.
        open(BlackListActivity.class);
        waitToast("暂无数据");

        // Only B's own Me tab can show B's fan count, hence the sign-in as B.
        signIn(b);
        assertEquals("0/1", meCounts());
    }

    // J57: the profile shows the user's data, photo strip and posts (refresh, load more, a row opens
    // the post); the chat entry opens the chat with this user; no bind entry for a non-coach
    @Test
    public void profileShowsDataPhotosAndPosts() {
        String t = tag();
        User b = newUser("乙" + t);
        HashMap<String, Object> map = new HashMap<>();
        map.put("Id", b.id);
        map.put("AuthToken", b.token);
        // The profile is expected to join province and city with a comma, and to show FitnessType
        // codes 1 and 3 as the two labels asserted below.
        map.put("Provice", "浙江");
        map.put("City", "杭州");
        map.put("Description", "爱跑步");
        map.put("FitnessType", "1,3");
        call(new UserModel().updateUser(map));
        // Only this post has images, and both are expected in the photo strip.
        publish(b, "晒图" + t, "p1.jpg,p2.jpg");
        publish(b, "打卡" + t, "");
        newUser("甲" + t);
        final SearchUserToDetailActivity p = profile(b.id);
        assertEquals("乙" + t, text(p, R.id.inclued_title));
        assertEquals("浙江,杭州", text(p, R.id.user_detail_address));
        assertEquals("擅长领域: 减脂 塑身", text(p, R.id.good_at));
        assertEquals("简介:爱跑步", text(p, R.id.user_detail_my_text));
        final AdapterView strip = (AdapterView) p.findViewById(R.id.hlv_search_user_detail);
        waitSettled("the photo strip", () -> strip.getAdapter() != null && strip.getAdapter().getCount() == 2);
        final ListView posts = (ListView) p.findViewById(R.id.swipe_target);
        waitSettled("the posts", () -> posts.getAdapter().getCount() == 3);
        // The third post is published after the list has loaded, so only a refresh can show it.
        publish(b, "加练" + t, "");
        final SwipeToLoadLayout swipe = (SwipeToLoadLayout) p.findViewById(R.id.swipeToLoadLayout);
        swipe.setRefreshing(true);
        waitSettled("the refreshed posts", () -> posts.getAdapter().getCount() == 4 && !swipe.isRefreshing());
        swipe.setLoadingMore(true);
        // With every post already shown, load more must finish without adding rows.
        waitSettled("load more", () -> !swipe.isLoadingMore());
        assertEquals(4, posts.getAdapter().getCount());
        posts.performItemClick(row(posts, 1), 1, 1);
        Intent next = shadowOf(p).getNextStartedActivity();
        assertEquals(Attention01ToDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(((AttentionBean) posts.getAdapter().getItem(1)).getId(), next.getStringExtra("id"));
        // The coach-bind entry shares a parent with the follow entry and stays hidden for a user
        // who is not a coach.
        assertEquals(View.GONE, ((View) menu(p, R.id.tv_bind_acction, "关注").getParent()).findViewById(R.id.tv_bind_coach).getVisibility());
        p.findViewById(R.id.rl_search_private_letter).performClick();
        Activity chat = follow(p);
        assertTrue(chat instanceof ChatActivity);
        // The chat peer is the user id with an "@localhost" suffix, and the name and avatar come
        // from the profile.
        assertEquals(b.id + "@localhost", chat.getIntent().getStringExtra("chat_to"));
        assertEquals("乙" + t, chat.getIntent().getStringExtra("chat_name"));
        assertTrue(chat.getIntent().getStringExtra("chat_img_url").startsWith("http://203.0.113.10:8088/upload/"));
    }

    // J58: follow and unfollow flip the entry and the counts; a profile whose state is stale shows the
    // server's refusal, and following oneself is refused
    @Test
    public void followUnfollowAndRefusals() {
        String t = tag();
        User b = newUser("乙" + t), a = newUser("甲" + t);
        // The stale screen's second follow must show the server's refusal rather than a second
        // success.
        SearchUserToDetailActivity p = pressOnStale(b.id, R.id.tv_bind_acction, "关注", "关注成功", "已经关注过了");
        menu(p, R.id.tv_bind_acction, "取消关注").performClick();
        waitToast("已取消关注");
        // After unfollowing, the entry must read "关注" again and both users' counts must return to
        // 0/0.
        menu(p, R.id.tv_bind_acction, "关注");
        assertEquals("0/0", counts(profile(b.id)));
        assertEquals("0/0", counts(profile(a.id)));
        // A profile of A's own id still offers the follow entry, and pressing it must be refused.
        menu(profile(a.id), R.id.tv_bind_acction, "关注").performClick();
        waitToast("不能关注自己");
    }

    // J59, J60: blocking twice from a stale profile shows "没有数据"; empty following, fans and black
    // lists say so
    @Test
    public void staleBlockAndEmptyLists() {
        String t = tag();
        User b = newUser("乙" + t), a = newUser("甲" + t);
        // A second block from the stale screen shows "没有数据" instead of a dedicated refusal.
        pressOnStale(b.id, R.id.tv_blacklist, "拉黑", "已加入黑名单", "没有数据");
        // Each empty-list screen says so with its own toast text, so each is checked separately.
        open(MyAttentionActivity.class, new Intent(app(), MyAttentionActivity.class).putExtra("id", a.id));
        waitToast("当前无数据");
        open(MyFanceActivity.class, new Intent(app(), MyFanceActivity.class).putExtra("id", b.id));
        waitToast("已无数据");
        // The blacklist opens for the signed-in user, so B signs in to view the list that holds
        // nobody.
        signIn(b);
        open(BlackListActivity.class);
        waitToast("暂无数据");
    }
}
