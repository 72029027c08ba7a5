package com.miritor.nutriliteau;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.miritor.nutriliteau.activity.CreateRecordActivity;
import com.miritor.nutriliteau.activity.MyAuthCoachActivity;
import com.miritor.nutriliteau.activity.MyAuthSettingCoachActivity;
import com.miritor.nutriliteau.activity.MyAuthSettingCoachActivity02;
import com.miritor.nutriliteau.activity.SearchUserToDetailActivity;
import com.miritor.nutriliteau.activity.TrainRecordDetail;
import com.miritor.nutriliteau.bean.AttentionBean;
import com.miritor.nutriliteau.bean.Ret;
import com.miritor.nutriliteau.bean.UserBean;
import com.miritor.nutriliteau.fragmets.TrainFragment;
import com.miritor.nutriliteau.model.UserModel;
import com.miritor.nutriliteau.utils.Md5Utils;
import com.miritor.nutriliteau.view.AttentionFragment;
import com.miritor.nutriliteau.view.HomeActivity;
import com.miritor.nutriliteau.view.myself.MySettingActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import kankan.wheel.widget.WheelView;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Training jobs J48-J56 through the Train tab, the record screens, the feed, profiles and certification. */
public class TrainTest extends AppTest {

    /** Home with the Train tab shown; returns the tab's root view. */
    private static View trainTab(HomeActivity home) {
        click(home, R.id.rb_practies);
        idle();
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof TrainFragment) {
                return f.getView();
            }
        }
        throw new AssertionError("no Train tab");
    }

    /** Opens the wheel popup with the control, turns its wheels to the items and confirms. */
    private static void pick(Object screen, int control, int... items) {
        click(screen, control);
        View pop = popup();
        ((WheelView) pop.findViewById(R.id.city)).setCurrentItem(items[0]);
        if (items.length > 1) {
            ((WheelView) pop.findViewById(R.id.cit2)).setCurrentItem(items[1]);
        }
        click(pop, R.id.btn_select);
    }

    /** The activity the given one started last, as a controller (for a screen the test comes back to). */
    private static <T extends Activity> ActivityController<T> start(Activity from, Class<T> cls) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(cls, next).setup();
    }

    /** The entry screen, once saved, starts the record screen: singleTask, so the host brings the waiting one back. */
    private static void backTo(ActivityController<CreateRecordActivity> rec, Activity entry) {
        waitSettled("the entry saved", () -> entry.isFinishing());
        assertEquals(CreateRecordActivity.class.getName(),
                shadowOf(entry).getNextStartedActivity().getComponent().getClassName());
        rec.pause().resume();
    }

    /** One aerobic entry of the kind (wheel item) and minutes (tens and ones wheels). */
    private static void aerobic(ActivityController<CreateRecordActivity> rec, int kind, int tens, int ones) {
        ((View) field(rec.get(), "btnNewRecord")).performClick(); // not a listed entry's button of the same id
        Activity fk = follow(rec.get());
        click(fk, R.id.btn_air);
        pick(fk, R.id.btn_kind, kind);
        click(fk, R.id.include_send);
        Activity time = follow(fk);
        pick(time, R.id.btn_times, tens, ones);
        click(time, R.id.include_send);
        backTo(rec, time);
    }

    /** One anaerobic entry: part and action (wheel items), then weight, groups and reps (two wheels each). */
    private static void anaerobic(ActivityController<CreateRecordActivity> rec, int part, int action, int[] numbers) {
        ((View) field(rec.get(), "btnNewRecord")).performClick();
        Activity fk = follow(rec.get());
        click(fk, R.id.btn_no_air);
        pick(fk, R.id.btn_part_kinds, part);
        pick(fk, R.id.btn_part_action, action);
        click(fk, R.id.include_send);
        Activity num = follow(fk);
        pick(num, R.id.fitness_weight_layout, numbers[0], numbers[1]);
        pick(num, R.id.fitness_group_layout, numbers[2], numbers[3]);
        pick(num, R.id.fitness_numbers_layout, numbers[4], numbers[5]);
        click(num, R.id.include_send);
        backTo(rec, num);
    }

    /** Publishes the day once the record screen lists its entries. */
    private static void publish(ActivityController<CreateRecordActivity> rec, int entries) {
        waitRows((ListView) find(rec.get(), R.id.my_record_lists), entries);
        click(rec.get(), R.id.include_send);
        waitToast("发布成功");
    }

    private static SwipeToLoadLayout pull(Object screen) {
        return (SwipeToLoadLayout) find(screen, R.id.swipeToLoadLayout);
    }

    /** A new student's Home after "+" › record: one aerobic entry (跑步, 30 min) today, published. */
    private static HomeActivity publishToday(String nickname) {
        newUser(nickname);
        HomeActivity home = open(HomeActivity.class);
        click(home, R.id.image3);
        ActivityController<CreateRecordActivity> rec = start(home, CreateRecordActivity.class);
        aerobic(rec, 0, 3, 0);
        publish(rec, 1);
        return home;
    }

    /** The followed feed of the Find tab, pulled down once its first card is a training day. */
    private static ListView feed(HomeActivity home) {
        Fragment find = home.getSupportFragmentManager().getFragments().get(0);
        for (Fragment f : find.getChildFragmentManager().getFragments()) {
            if (f instanceof AttentionFragment) {
                pull(f.getView()).setRefreshing(true);
                ListView list = list(f.getView());
                waitSettled("a training card", () -> list.getAdapter().getCount() > 0
                        && ((AttentionBean) list.getAdapter().getItem(0)).getMessageType() == 5);
                return list;
            }
        }
        throw new AssertionError("no followed feed");
    }

    /** A picture file, as an album holds one. */
    private static File picture(String path) throws IOException {
        File file = new File(path);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    /** Adds a photo through the camera/album menu: the album app answers with a picture file. */
    private static void photo(Activity apply, int box) throws IOException {
        click(apply, box);
        click(popup(), R.id.item_popupwindows_Photo);
        Intent asked = shadowOf(apply).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, asked.getAction());
        File file = picture(app().getCacheDir() + "/album" + box + ".jpg");
        shadowOf(apply).receiveResult(asked, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
    }

    /** A new user who applies for coach certification from Settings (J56), then logs in again. */
    private static User becomeCoach(String nickname) throws IOException {
        User coach = newUser(nickname);
        Activity settings = open(MySettingActivity.class);
        click(settings, R.id.rlAuthCoach);
        Activity auth = follow(settings);
        click(auth, R.id.tvApplyCoach);
        Activity phone = follow(auth);
        type(phone, R.id.my_phone_number, coach.phone);
        click(phone, R.id.my_btn_time);
        endCountdown(phone, "secondsLeft", (TextView) phone.findViewById(R.id.my_btn_time), "获取");
        type(phone, R.id.mes_code, "6688");
        click(phone, R.id.btnRegisterCoach);
        waitSettled("step 2", () -> shadowOf(phone).peekNextStartedActivity() != null);
        Activity apply = follow(phone);
        photo(apply, R.id.auth_ll1);
        photo(apply, R.id.auth_ll2);
        photo(apply, R.id.auth_ll3);
        click(apply, R.id.auth_btn1);
        click(apply, R.id.auth_btn3);
        click(apply, R.id.auth_btn_submit);
        waitSettled("submitted", apply::isFinishing);
        assertEquals("提交审核成功", lastToast());
        Ret<UserBean> login = call(new UserModel().login(coach.phone, Md5Utils.encode(PASSWORD)));
        coach.bean = login.getData();
        signIn(coach);
        return coach;
    }

    /** The signed-in user's profile of another user, loaded. */
    private static Activity profile(User of) {
        Activity profile = open(SearchUserToDetailActivity.class,
                new Intent(app(), SearchUserToDetailActivity.class).putExtra("id", of.id));
        waitSettled("the profile", () -> !"".equals(text(profile, R.id.inclued_title)));
        return profile;
    }

    /** The bind control of the profile's follow/bind/block menu, as the menu shows it now. */
    private static TextView bindControl(Activity profile) {
        click(profile, R.id.rl_search_attention);
        return (TextView) popup().findViewById(R.id.tv_bind_coach);
    }

    /** A new student who binds the coach from the coach's profile (J54); the coach is signed in after. */
    private static User boundStudent(String nickname, User coach) {
        User student = newUser(nickname);
        bindControl(profile(coach)).performClick();
        waitToast("绑定成功");
        signIn(coach);
        return student;
    }

    /** Me tab › coaches/students of the user, with one row (the other one's nickname), which is opened. */
    private static ListView people(User user, int name, String nickname) {
        signIn(user);
        HomeActivity home = open(HomeActivity.class);
        click(home, R.id.rb_me);
        idle();
        click(home, R.id.my_rl_techer);
        Activity people = follow(home);
        ListView list = list(people);
        waitRows(list, 1);
        View row = row(list, 0);
        assertEquals(nickname, text(row, name));
        list.performItemClick(row, 0, 0);
        return list;
    }

    private static View find(Object screen, int id) {
        return screen instanceof Activity ? ((Activity) screen).findViewById(id) : ((View) screen).findViewById(id);
    }

    private static void click(Object screen, int id) {
        find(screen, id).performClick();
    }

    private static void type(Object screen, int id, String text) {
        ((EditText) find(screen, id)).setText(text);
    }

    private static ListView list(Object screen) {
        return (ListView) find(screen, R.id.swipe_target);
    }

    private static void waitRows(ListView list, int rows) {
        waitSettled(rows + " rows", () -> list.getAdapter() != null && list.getAdapter().getCount() == rows);
    }

    private static String text(Object screen, int id) {
        return ((TextView) find(screen, id)).getText().toString();
    }

    private static void waitText(Object root, int id, String text) {
        waitSettled(text, () -> text.equals(text(root, id)));
    }

    // J48: the student edits body data; the Train tab shows it
    @Test
    public void bodyDataShowsOnTrainTab() {
        newUser("体测学员");
        HomeActivity home = open(HomeActivity.class);
        View tab = trainTab(home);
        waitText(tab, R.id.tvHeight, "0cm");
        click(tab, R.id.tvEditData);
        Activity edit = follow(home);
        click(edit, R.id.save);
        assertEquals("体形或目标未选择!", lastToast());
        pick(edit, R.id.tv_heigh, 15);
        pick(edit, R.id.tv_weight, 45);
        click(edit, R.id.iv_bodily_form5);
        click(edit, R.id.tv_muscle);
        click(edit, R.id.save);
        waitText(tab, R.id.tvHeight, "175cm");
        assertEquals("70kg", text(tab, R.id.tvWeight));
        assertEquals("均匀苗条", text(tab, R.id.tvShape));
        assertEquals("增肌", text(tab, R.id.tvType));
        assertEquals("保存成功", lastToast());
    }

    // J48: leaving Home while the Train tab still loads, and the loads then fail, shows nothing and does not crash
    @Test
    public void leaveWhileTrainTabLoadFails() throws IOException {
        newUser("离开学员");
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        waitForRequests();
        failRequestsAfter(() -> {
            trainTab(home.get());
            home.pause().stop().destroy();
        });
    }

    // J51 and J49: the student records an aerobic and an anaerobic entry for a day picked in the calendar,
    // publishes them, and the day shows in the Train tab's records with both entries
    @Test
    public void studentRecordsADayAndItShowsInRecords() {
        newUser("记录学员");
        HomeActivity home = open(HomeActivity.class);
        click(home, R.id.image3);
        ActivityController<CreateRecordActivity> rec = start(home, CreateRecordActivity.class);
        click(rec.get(), R.id.include_send);
        assertEquals("没有可发布的记录", lastToast());

        click(rec.get(), R.id.btn_data);
        Activity cal = follow(rec.get());
        Calendar day = Calendar.getInstance();
        day.add(Calendar.MONTH, -1);
        day.set(Calendar.DAY_OF_MONTH, 1);
        int cell = day.get(Calendar.DAY_OF_WEEK) + 13; // the 15th's cell; a row of weekdays is above
        day.set(Calendar.DAY_OF_MONTH, 15);
        while (!new SimpleDateFormat("yyyy年MM月").format(day.getTime()).equals(text(cal, R.id.calendarCenter))) {
            click(cal, R.id.calendarRight);
        }
        View grid = find(cal, R.id.calendar);
        float w = grid.getWidth() / 7f, h = grid.getHeight() / 7f;
        grid.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, (cell % 7 + 0.5f) * w, (cell / 7 + 1.5f) * h, 0));
        click(cal, R.id.include_send);
        rec.pause().resume();
        String date = new SimpleDateFormat("yyyy-MM-dd").format(day.getTime());
        assertEquals(date, text(rec.get(), R.id.btn_create_time));
        aerobic(rec, 0, 3, 0);
        anaerobic(rec, 0, 0, new int[]{6, 0, 0, 4, 1, 2});
        publish(rec, 2);

        View tab = trainTab(home);
        ListView days = list(tab);
        waitRows(days, 2);
        View row = row(days, 1);
        assertEquals(date, text(row, R.id.tv_RecordTime));
        assertEquals("共2条记录", text(row, R.id.tvRecordNum));
        days.performItemClick(row, 1, 1);
        Activity detail = follow(home);
        ListView list = list(detail);
        waitRows(list, 3);
        assertEquals("类型：跑步", text(row(list, 1), R.id.tv_air_action_type));
        assertEquals("重量：60kg", text(row(list, 2), R.id.tv_noair_Weight));
    }

    // J53: a training-day card of the feed, and its row on the user's profile, open that user's day
    @Test
    public void feedCardOpensTheDay() {
        HomeActivity home = publishToday("动态学员");
        ListView feed = feed(home);
        View card = row(feed, 0);
        assertEquals("有氧-跑步-30分钟", text(card, R.id.tv_Train_record));
        feed.performItemClick(card, 0, 0);
        Activity day = follow(home);
        ListView list = list(day);
        waitRows(list, 2);
        assertEquals("共 1条记录", text(day, R.id.tv_train_num));
        assertEquals("时间：30min", text(row(list, 1), R.id.tv_air_time));

        Activity profile = open(SearchUserToDetailActivity.class,
                new Intent(app(), SearchUserToDetailActivity.class).putExtra("id", prefs().getString("ID", "")));
        ListView posts = list(profile);
        waitRows(posts, 2);
        posts.performItemClick(row(posts, 1), 1, 1);
        list = list(follow(profile));
        waitRows(list, 2);
        assertEquals("时间：30min", text(row(list, 1), R.id.tv_air_time));
    }

    // J52, J26: the record post from the card: like, comment, delete the comment, report and the owner's delete
    @Test
    public void recordPostLikeCommentReportDelete() {
        HomeActivity home = publishToday("打卡学员");
        ListView feed = feed(home);
        click(row(feed, 0), R.id.tv_Content);
        Activity post = follow(home);
        waitText(post, R.id.attention6_kind, "有氧-跑步-30分钟");
        click(post, R.id.ll_Support);
        waitText(post, R.id.tv_Support, "1");
        click(post, R.id.tv_send);
        assertEquals("输入不能为空", lastToast());
        type(post, R.id.et_output, "坚持住");
        click(post, R.id.tv_send);
        ListView comments = list(post);
        waitRows(comments, 2);
        assertEquals("打卡评论成功", lastToast());
        assertEquals("1", text(post, R.id.tv_AnswerNum));
        comments.performItemClick(row(comments, 1), 1, 1);
        click(popup(), R.id.ll_delete);
        waitToast("删除成功"); // the comment deleted on the server (J26)
        assertEquals(1, comments.getAdapter().getCount());

        click(post, R.id.topRightPunctuateZSZ);
        click(popup(), R.id.tv_report);
        idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitToast("举报成功，我们会尽快处理");
        click(post, R.id.topRightPunctuateZSZ);
        click(popup(), R.id.tv_delete);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_positive).performClick();
        waitSettled("deleted", post::isFinishing);
        assertEquals("删除成功", lastToast());
        View tab = trainTab(home);
        waitSettled("the records", () -> find(tab, R.id.pb_attentionD_loading).getVisibility() == View.GONE);
        assertEquals(1, list(tab).getAdapter().getCount());
    }

    // J56: the checks of both steps; an applicant is granted at once and logs in as a coach, whose entry shows it
    @Test
    public void coachCertification() throws IOException {
        newUser("申请人");
        Activity phone = open(MyAuthSettingCoachActivity.class);
        type(phone, R.id.my_phone_number, "12345678901");
        click(phone, R.id.btnRegisterCoach);
        assertEquals("请输入正确的手机号", lastToast());
        type(phone, R.id.my_phone_number, "13912345678");
        click(phone, R.id.btnRegisterCoach);
        assertEquals("验证码不能为空", lastToast());
        Activity apply = open(MyAuthSettingCoachActivity02.class, new Intent(app(), MyAuthSettingCoachActivity02.class)
                .putExtra("phone", "13912345678").putExtra("yzm", "6688"));
        String[] missing = {"请添加个人身份证(正面)", "请添加个人身份证(反面)", "请添加教练证件"};
        int[] boxes = {R.id.auth_ll1, R.id.auth_ll2, R.id.auth_ll3};
        for (int i = 0; i < 3; i++) {
            click(apply, R.id.auth_btn_submit);
            assertEquals(missing[i], lastToast());
            photo(apply, boxes[i]);
        }
        click(apply, R.id.auth_btn_submit);
        assertEquals("请选择上传领域", lastToast());

        becomeCoach("认证教练");
        assertEquals(2, prefs().getInt("IdentityType", 0));
        assertEquals("1,3", prefs().getString("FitnessType", ""));
        assertEquals("您已是教练", text(open(MyAuthCoachActivity.class), R.id.tvApplyCoach));
    }

    // J56: a mobile number whose second digit is 9 is taken
    @Test
    public void phoneStartingNineteen() {
        newUser("申请人");
        Activity phone = open(MyAuthSettingCoachActivity.class);
        type(phone, R.id.my_phone_number, "19912345678");
        click(phone, R.id.btnRegisterCoach);
        assertEquals("验证码不能为空", lastToast());
    }

    // J54: a student binds a coach from the coach's profile and unbinds; no bind control between students
    @Test
    public void bindAndUnbindCoach() throws IOException {
        User coach = becomeCoach("绑定教练");
        User student = newUser("绑定学员");
        Activity profile = profile(coach);
        TextView bind = bindControl(profile);
        assertEquals("绑定", bind.getText().toString());
        bind.performClick();
        waitToast("绑定成功");
        Activity again = profile(coach);
        waitFor("the bound label", () -> "取消绑定".equals(bindControl(again).getText().toString()));
        bindControl(again).performClick();
        waitToast("已解除绑定");
        newUser("另一学员");
        assertEquals(View.GONE, bindControl(profile(student)).getVisibility());
    }

    // J55: the student's coaches and the coach's students (no repeat on pulling up), from the Me tab
    @Test
    public void myCoachesAndMyStudents() throws IOException {
        User coach = becomeCoach("我的教练");
        User student = boundStudent("我的学员", coach);
        ListView students = people(coach, R.id.tv_Nickname, "我的学员");
        SwipeToLoadLayout pull = pull((View) students.getParent());
        waitForRequests();
        pull.setRefreshing(true);
        waitSettled("refreshed", () -> !pull.isRefreshing());
        pull.setLoadingMore(true);
        waitToast("当前无数据");
        assertEquals(1, students.getAdapter().getCount());
        people(student, R.id.my_three_name, "我的教练");
        assertEquals(coach.id, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getStringExtra("id"));
    }

    // J50: the coach's Train tab lists the coach and the student, finds the student by name, opens the
    // student's training and records a day for them
    @Test
    public void coachSeesSearchesAndRecordsForStudent() throws IOException {
        User coach = becomeCoach("训练教练");
        boundStudent("被训学员", coach);
        HomeActivity home = open(HomeActivity.class);
        View tab = trainTab(home);
        ListView list = list(tab);
        waitRows(list, 3);
        assertEquals("训练教练", text(row(list, 1), R.id.tv_Nickname));
        assertEquals("被训学员", text(row(list, 2), R.id.tv_Nickname));
        type(tab, R.id.train_teacher_search, "被训");
        waitRows(list, 2);
        list.performItemClick(row(list, 1), 1, 1);
        Activity trainee = follow(home);
        waitText(trainee, R.id.inclued_title, "被训学员");
        click(trainee, R.id.inclued_next);
        ActivityController<CreateRecordActivity> rec = start(trainee, CreateRecordActivity.class);
        aerobic(rec, 1, 4, 5);
        publish(rec, 1);
        pull(trainee).setRefreshing(true);
        ListView days = list(trainee);
        waitRows(days, 2);
        assertEquals("记录1  :有氧-快走", text(row(days, 1), R.id.tv_Train_Record_Content));
        pull(tab).setRefreshing(true);
        waitSettled("the whole list again", () -> list.getAdapter().getCount() != 2);
        assertEquals(3, list.getAdapter().getCount());
    }

    // J51 (coach): "+" opens the contacts; with none the coach is told so; a student row records an
    // anaerobic entry for that student
    @Test
    public void coachRecordsForAContact() throws IOException {
        User coach = becomeCoach("通讯录教练");
        HomeActivity home = open(HomeActivity.class);
        click(home, R.id.image3);
        follow(home);
        waitToast("当前没有联系人");
        User student = boundStudent("通讯录学员", coach);
        click(home, R.id.image3);
        Activity contacts = follow(home);
        ListView list = list(contacts);
        waitRows(list, 2);
        View row = row(list, 1);
        assertEquals("通讯录学员", text(row, R.id.record_name));
        list.performItemClick(row, 1, 1);
        ActivityController<CreateRecordActivity> rec = start(contacts, CreateRecordActivity.class);
        anaerobic(rec, 1, 0, new int[]{2, 0, 0, 3, 1, 0});
        publish(rec, 1);
        Activity day = open(TrainRecordDetail.class, new Intent(app(), TrainRecordDetail.class)
                .putExtra("id", student.id).putExtra("record_time", text(rec.get(), R.id.btn_create_time)));
        ListView entries = list(day);
        waitRows(entries, 2);
        assertEquals("类型：背部", text(row(entries, 1), R.id.tv_noair_action_type));
    }

    // J51 checks: leaving the calendar without a day keeps the date; type, part, action, time and the
    // three numbers must be chosen
    @Test
    public void recordScreensCheckTheirInputs() {
        User me = newUser("检查学员");
        ActivityController<CreateRecordActivity> rec = Robolectric.buildActivity(CreateRecordActivity.class,
                new Intent(app(), CreateRecordActivity.class).putExtra("user_id", me.id)).setup();
        String today = text(rec.get(), R.id.btn_create_time);
        click(rec.get(), R.id.btn_data);
        click(follow(rec.get()), R.id.include_send);
        rec.pause().resume();
        assertEquals(today, text(rec.get(), R.id.btn_create_time));

        click(rec.get(), R.id.btn_create_record);
        Activity fk = follow(rec.get());
        click(fk, R.id.include_send);
        assertEquals("您还没选择类型", lastToast());
        click(fk, R.id.btn_no_air);
        click(fk, R.id.btn_part_action);
        assertEquals("请选择部位", lastToast());
        click(fk, R.id.include_send);
        assertEquals("您还没选择部位", lastToast());
        pick(fk, R.id.btn_part_kinds, 4);
        click(fk, R.id.include_send);
        assertEquals("您还没选择动作", lastToast());
        pick(fk, R.id.btn_part_action, 1);
        click(fk, R.id.include_send);
        Activity num = follow(fk);
        String[] checks = {"请选择重量", "请选择组数", "请选择数量"};
        int[] boxes = {R.id.fitness_weight_layout, R.id.fitness_group_layout, R.id.fitness_numbers_layout};
        for (int i = 0; i < 3; i++) {
            click(num, R.id.include_send);
            assertEquals(checks[i], lastToast());
            pick(num, boxes[i], 1, 0);
        }
        click(fk, R.id.btn_air);
        pick(fk, R.id.btn_kind, 2);
        click(fk, R.id.include_send);
        Activity time = follow(fk);
        click(time, R.id.include_send);
        assertEquals("时间不可为0", lastToast());
    }
}
