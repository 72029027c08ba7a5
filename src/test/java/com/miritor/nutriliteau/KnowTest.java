package com.miritor.nutriliteau;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextSwitcher;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.miritor.nutriliteau.activity.KnowDetailActivity;
import com.miritor.nutriliteau.activity.QuizsActivity;
import com.miritor.nutriliteau.bean.KnowDetailListBean;
import com.miritor.nutriliteau.bean.ListKnowBean;
import com.miritor.nutriliteau.view.HomeActivity;
import com.miritor.nutriliteau.view.KnowFragment;
import com.miritor.nutriliteau.view.myself.MyFragment;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Know: questions and answers (J30-J37), through Home's Know tab and "+" menu. */
public class KnowTest extends AppTest {

    /** A view of the popup window shown last. */
    private static View pop(int id) {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(id);
    }

    /** Clicks the view and returns the toast that follows. */
    private static String toastAfter(View v) {
        final int shown = ShadowToast.shownToastCount();
        v.performClick();
        waitSettled("a toast", () -> ShadowToast.shownToastCount() > shown);
        return lastToast();
    }

    private static Fragment page(FragmentActivity host, Fragment parent, int pager, int position) {
        return (parent == null ? host.getSupportFragmentManager() : parent.getChildFragmentManager())
                .findFragmentByTag("android:switcher:" + pager + ":" + position);
    }

    /** Fills in the ask screen, sets the reward in steps of 5 and sends. */
    private static String send(QuizsActivity quiz, String title, int fives) {
        ((EditText) quiz.findViewById(R.id.quiz_title)).setText(title);
        ((EditText) quiz.findViewById(R.id.quiz_title_values)).setText("怎么练");
        if (fives > 0) {
            quiz.findViewById(R.id.quiz_offer_a_reward_lin).performClick();
            for (int i = 0; i < fives; i++) {
                pop(R.id.quiz_number_add).performClick();
            }
            pop(R.id.quiz_number_select).performClick();
        }
        return toastAfter(quiz.findViewById(R.id.include_send));
    }

    /** Home › "+" › ask › kind: the ask screen. */
    private static QuizsActivity askScreen(int kind) {
        HomeActivity home = open(HomeActivity.class);
        home.findViewById(R.id.image2).performClick();
        Activity kinds = follow(home);
        kinds.findViewById(kind).performClick();
        return (QuizsActivity) follow(kinds);
    }

    /** The ask screen as the shaping (塑形) kind opens it. */
    private static QuizsActivity askScreen() {
        return open(QuizsActivity.class, new Intent(app(), QuizsActivity.class).putExtra("quiz_kind", 3));
    }

    /** Selects a tab of the Home screen: its fragment. */
    private static Fragment tab(HomeActivity home, int button, Class<?> cls) {
        home.findViewById(button).performClick();
        idle();
        Fragment tab = null;
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            tab = cls.isInstance(f) ? f : tab;
        }
        return tab;
    }

    /** Home › Know tab › category button: that page's list once it shows the title (null: once loaded). */
    private static ListView knowList(HomeActivity home, int button, final String title) {
        Fragment know = tab(home, R.id.rb_know, KnowFragment.class);
        know.getView().findViewById(button).performClick();
        idle();
        int item = ((ViewPager) know.getView().findViewById(R.id.vp_know)).getCurrentItem();
        final View page = page(home, know, R.id.vp_know, item).getView();
        final ListView list = (ListView) page.findViewById(R.id.swipe_target);
        final SwipeToLoadLayout swipe = (SwipeToLoadLayout) list.getParent();
        do {
            waitFor("the list", () -> {
                boolean loaded = page.findViewById(R.id.pb_knowC_loading).getVisibility() == View.GONE && !swipe.isRefreshing();
                if (loaded && title != null && row(list, title) < 0) {
                    swipe.setRefreshing(true); // pull down again: a page lists what is older than the second it asks in
                }
                return loaded && (title == null || row(list, title) >= 0);
            });
            waitForRequests(); // a late reply of an earlier pull may still replace the list
        } while (title != null && row(list, title) < 0);
        return list;
    }

    private static int row(ListView list, String title) {
        for (int i = 0; i < list.getCount(); i++) {
            if (((ListKnowBean.DataEntity) list.getItemAtPosition(i)).getQuestion().equals(title)) {
                return i;
            }
        }
        return -1;
    }

    /** Opens the question from its category list, as a user does, once its answers are loaded. */
    private static KnowDetailActivity openQuestion(int button, String title, final int answers) {
        HomeActivity home = open(HomeActivity.class);
        ListView list = knowList(home, button, title);
        int i = row(list, title);
        list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
        final KnowDetailActivity detail = (KnowDetailActivity) follow(home);
        waitSettled("the question and its answers", () -> field(detail, "userId") != null
                && answers(detail).getCount() == answers + 1);
        return detail;
    }

    private static ListView answers(Activity detail) {
        return (ListView) detail.findViewById(R.id.swipe_target);
    }

    /** Answers through the detail screen's answer button: the answer screen after the reply's toast. */
    private static Activity answer(KnowDetailActivity detail, String text) {
        detail.findViewById(R.id.tvPushComment).performClick();
        Activity answer = follow(detail);
        ((EditText) answer.findViewById(R.id.et_advice)).setText(text);
        toastAfter(answer.findViewById(R.id.include_send));
        return answer;
    }

    /** Opens the answer at the given row in the one-by-one pager: that answer's page. */
    private static View answerPage(KnowDetailActivity detail, int row) {
        ListView list = answers(detail);
        list.performItemClick(null, row + 1, 0);
        FragmentActivity pages = (FragmentActivity) follow(detail);
        return page(pages, null, R.id.vPager, row).getView();
    }

    /** Opens the tip popup of the answer's page and steps the amount: the popup's confirm control. */
    private static View tip(View page, int fives) {
        page.findViewById(R.id.tvReward).performClick();
        for (int i = 0; i < fives; i++) {
            pop(R.id.quiz_number_add).performClick();
        }
        return pop(R.id.quiz_number_select);
    }

    private static String shownReward(View page) {
        return ((TextView) ((TextSwitcher) page.findViewById(R.id.tsLikeNum)).getCurrentView()).getText().toString();
    }

    /** Waits for the coins on the Me tab of a new Home screen. */
    private static void meCoins(final String coins) {
        final View view = tab(open(HomeActivity.class), R.id.rb_me, MyFragment.class).getView();
        waitSettled(coins + " coins on the Me tab", () -> coins.equals(text(view, R.id.gold_number)));
    }

    // J33 J34 J35 J36: one asks with a reward, another answers, the asker rewards the answer
    // and picks it as best; both see the coins move on their Me tab; the question shows under its
    // category (J30: with its bounty) with the best answer first
    @Test
    public void askAnswerRewardAndPickBest() {
        User asker = newUser("提问者"), other = newUser("回答者");
        String title = "增肌吃什么" + System.nanoTime();
        signIn(asker);
        assertEquals("提问成功", send(askScreen(R.id.quize_kind_muscel), title, 2));
        signIn(other);
        assertTrue(answer(openQuestion(R.id.btn_muscle, title, 0), "多吃蛋白质").isFinishing());
        assertEquals("回答成功", lastToast());
        signIn(asker);
        final View page = answerPage(openQuestion(R.id.btn_muscle, title, 1), 0);
        assertEquals("多吃蛋白质", text(page, R.id.tvComment));
        tip(page, 1).performClick();
        waitSettled("the reward", () -> "5".equals(shownReward(page)));
        assertEquals("采纳成功", toastAfter(page.findViewById(R.id.tvBest)));
        meCoins("85");
        signIn(other);
        meCoins("115");

        HomeActivity home = open(HomeActivity.class);
        ListView list = knowList(home, R.id.btn_muscle, title);
        View row = list.getAdapter().getView(row(list, title), null, list);
        assertEquals("增肌", text(row, R.id.tv_know_type));
        assertEquals("悬赏10", text(row, R.id.tvReward));
        assertEquals("多吃蛋白质", text(row, R.id.tvAnswerContent));
        KnowDetailActivity detail = openQuestion(R.id.btn_muscle, title, 1);
        assertTrue(((KnowDetailListBean.DataEntity) answers(detail).getItemAtPosition(1)).isBestAnswer);
        assertEquals("10", text(detail, R.id.tv_Reward));
    }

    // J30: a category page lists its own questions newest first, a page at a time; pulling up adds the
    // older ones, pulling down reloads the first page; the all page lists them too
    @Test
    public void browseByCategoryAndLoadMore() throws Exception {
        newUser("塑形者");
        String title = "塑形" + System.nanoTime() + "-";
        assertEquals("提问成功", send(askScreen(), title + 0, 0));
        Thread.sleep(1000); // the time cursor is in seconds: the oldest stays apart from the next page
        for (int i = 1; i <= 10; i++) {
            send(askScreen(), title + i, 0);
        }
        HomeActivity home = open(HomeActivity.class);
        final ListView list = knowList(home, R.id.btn_Plastic, title + 10);
        assertEquals(0, row(list, title + 10));
        assertEquals(10, list.getCount());
        assertEquals("塑身", text(list.getAdapter().getView(9, null, list), R.id.tv_know_type));
        SwipeToLoadLayout swipe = (SwipeToLoadLayout) list.getParent();
        swipe.setLoadingMore(true);
        waitSettled("the older page", () -> row(list, title + 0) == 10);
        swipe.setRefreshing(true);
        waitSettled("the first page again", () -> list.getCount() == 10);
        assertEquals(0, row(knowList(home, R.id.btn_all, title + 10), title + 10));
    }

    // J31 J32: the question screen shows the asker, kind, text, reward and answers; the question and an
    // answer can each be liked once
    @Test
    public void viewQuestionAndLike() {
        newUser("问者");
        String title = "减脂跑多久" + System.nanoTime();
        assertEquals("提问成功", send(askScreen(R.id.quize_kind_fat), title, 1));
        newUser("答者");
        answer(openQuestion(R.id.btn_reduction, title, 0), "每天半小时");
        final KnowDetailActivity detail = openQuestion(R.id.btn_reduction, title, 1);
        assertEquals("问者", text(detail, R.id.tv_Nickname));
        assertEquals("减脂", text(detail, R.id.tv_Type));
        assertEquals(title, text(detail, R.id.tvQuestion));
        assertEquals("怎么练", text(detail, R.id.tvQuestion_desc));
        assertEquals("5", text(detail, R.id.tv_Reward));
        assertEquals("1", text(detail, R.id.tv_AnswerNum));
        detail.findViewById(R.id.ll_Support).performClick();
        waitSettled("the like", () -> "1".equals(text(detail, R.id.tv_Support)));
        assertEquals("您已经赞过了", toastAfter(detail.findViewById(R.id.ll_Support)));
        assertEquals("1", text(detail, R.id.tv_Support));

        ListView list = answers(detail);
        final View row = list.getAdapter().getView(1, null, list);
        assertEquals("每天半小时", text(row, R.id.tv_AnswerContent));
        row.findViewById(R.id.ll_comment_support).performClick();
        waitSettled("the answer's like", () -> "1".equals(text(row, R.id.tv_supportNum)));
    }

    // J35: the tip popup closed with Back opens again at zero, the amount it then sends
    @Test
    public void tipPopupReopensAtZero() {
        newUser("问");
        String title = "打赏" + System.nanoTime();
        assertEquals("提问成功", send(askScreen(), title, 0));
        newUser("答");
        answer(openQuestion(R.id.btn_Plastic, title, 0), "多练");
        View page = answerPage(openQuestion(R.id.btn_Plastic, title, 1), 0);
        tip(page, 2);
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().dismiss(); // Back
        tip(page, 0);
        assertEquals("0", ((TextView) pop(R.id.quiz_number)).getText().toString());
    }

    // J37: only the asker sees delete; deleting closes the question and takes it off its category
    @Test
    public void deleteOwnQuestion() {
        User asker = newUser("删除者");
        String title = "塑形要多久" + System.nanoTime();
        assertEquals("提问成功", send(askScreen(), title, 0));
        newUser("路人");
        KnowDetailActivity detail = openQuestion(R.id.btn_Plastic, title, 0);
        detail.findViewById(R.id.topRightPunctuateZSZ).performClick();
        assertEquals(View.GONE, pop(R.id.tv_delete).getVisibility());
        signIn(asker);
        detail = openQuestion(R.id.btn_Plastic, title, 0);
        detail.findViewById(R.id.topRightPunctuateZSZ).performClick();
        pop(R.id.tv_delete).performClick();
        assertEquals("删除成功", toastAfter(ShadowDialog.getLatestDialog().findViewById(R.id.tv_positive)));
        assertTrue(detail.isFinishing());
        assertEquals(-1, row(knowList(open(HomeActivity.class), R.id.btn_Plastic, null), title));
    }

    // J33-J36 checks: an empty title, a reward above the coins, an empty answer, a zero tip and a second
    // best answer are refused with the code's or the server's message; only the asker may pick the best
    // answer, and the pinned best answer can still be tipped
    @Test
    public void refusedAsksAnswersAndTips() {
        User asker = newUser("严格");
        QuizsActivity quiz = askScreen();
        assertEquals("还未填写标题", send(quiz, "", 0));
        assertEquals("乐豆不足", send(quiz, "太贵了", 21));
        assertFalse(quiz.isFinishing());
        String title = "问" + System.nanoTime();
        assertEquals("提问成功", send(askScreen(), title, 0));
        newUser("答题");
        assertFalse(answer(openQuestion(R.id.btn_Plastic, title, 0), "").isFinishing());
        assertEquals("建议内容不可为空!", lastToast());
        answer(openQuestion(R.id.btn_Plastic, title, 0), "好好练");
        View page = answerPage(openQuestion(R.id.btn_Plastic, title, 1), 0);
        assertEquals(View.INVISIBLE, page.findViewById(R.id.tvBest).getVisibility());
        assertEquals("请选择打赏数量", toastAfter(tip(page, 0)));

        signIn(asker);
        page = answerPage(openQuestion(R.id.btn_Plastic, title, 1), 0);
        assertEquals("采纳成功", toastAfter(page.findViewById(R.id.tvBest)));
        assertEquals("已经采纳过最佳答案", toastAfter(page.findViewById(R.id.tvBest)));
        final View best = answerPage(openQuestion(R.id.btn_Plastic, title, 1), 0);
        assertEquals(View.INVISIBLE, best.findViewById(R.id.tvBest).getVisibility());
        tip(best, 1).performClick();
        waitSettled("the tip on the best answer", () -> "5".equals(shownReward(best)));
    }
}
