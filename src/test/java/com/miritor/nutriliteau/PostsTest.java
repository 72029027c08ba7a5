/*
 * Robolectric tests that drive the compose, album, post detail and profile screens against the
 * backend through the helpers inherited from AppTest. The static helpers here stand in for the
 * host: camera(), locate() and picture() supply a photo, a position and image files. The other
 * helpers read rows, tap list items and answer dialogs. The state shared by screens and tests is
 * the static Bimp.tempSelectBitmap selection, which is cleared before each test. Each newUser() or
 * signIn() call changes who acts next, while screens opened earlier stay open and keep working.
 */
package com.miritor.nutriliteau;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.miritor.nutriliteau.activity.AlbumActivity;
import com.miritor.nutriliteau.activity.AlbumToPlayCardActivity;
import com.miritor.nutriliteau.activity.Attention01ToDetailActivity;
import com.miritor.nutriliteau.activity.SearchUserToDetailActivity;
import com.miritor.nutriliteau.bean.SquareBean;
import com.miritor.nutriliteau.eventbus.DeleteEvent;
import com.miritor.nutriliteau.photo.util.Bimp;
import com.miritor.nutriliteau.photo.util.ImageItem;
import com.miritor.nutriliteau.service.GPSService;
import com.miritor.nutriliteau.utils.FileUtils;
import com.miritor.nutriliteau.view.HomeActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;

import de.greenrobot.event.EventBus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Posts: publish, read, comment, like, delete, report, view photos (J21-J29). */
public class PostsTest extends AppTest {

    /** Receives the DeleteEvent that screens like My posts are told. */
    public static class Deleted {
        /**
         * Holds the last DeleteEvent received; it stays null until one arrives.
         */
        DeleteEvent event;

        /**
         * greenrobot EventBus 2 finds handlers by the public method name onEvent and its parameter
         * type, so both must stay as written.
         */
        public void onEvent(DeleteEvent e) {
            event = e;
        }
    }

    /**
     * Runs before every test. Bimp.tempSelectBitmap is static, so without this, photos picked in
     * an earlier test would appear in this test's compose screens.
     */
    @Before
    public void media() {
        Bimp.tempSelectBitmap.clear();
        mediaStore();
    }

    /** A picture file, as a camera or the gallery leaves it. */
    static File picture(File file) throws Exception {
        file.getParentFile().mkdirs();
        BufferedImage img = new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB);
        int[] pixels = new int[40 * 30];
        // Every pixel gets the hash of the file name, so files with different names usually hold
        // different colours, while the same name always gives the same picture.
        Arrays.fill(pixels, file.getName().hashCode());
        img.setRGB(0, 0, 40, 30, pixels, 0, 40);
        // The desktop ImageIO encoder writes a real JPEG to disk, which the app then decodes.
        ImageIO.write(img, "jpg", file);
        return file;
    }

    static File photo(String name) throws Exception {
        // Files go under the app's cache directory, which is why the album lists them in a bucket
        // named "cache".
        return picture(new File(app().getCacheDir(), name));
    }

    /** The host's camera: writes a picture where the intent says and answers RESULT_OK. */
    static void camera(Activity from) throws Exception {
        // This removes the recorded request; r is null and the next line throws if the screen
        // started nothing for a result.
        ShadowActivity.IntentForResult r = shadowOf(from).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, r.intent.getAction());
        // The app chooses where the photo goes through EXTRA_OUTPUT, and the picture is written at
        // that path so the file exists when the app handles the result.
        Uri out = r.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        picture(new File(out.getPath()));
        // The empty data intent is what a camera that wrote to EXTRA_OUTPUT returns.
        shadowOf(from).receiveResult(r.intent, Activity.RESULT_OK, new Intent());
    }

    /** The device's position, as the host's location service reports it. */
    static void locate(double lat, double lon) {
        LocationManager lm = (LocationManager) app().getSystemService(Context.LOCATION_SERVICE);
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(lat);
        l.setLongitude(lon);
        l.setTime(System.currentTimeMillis());
        // The GPS provider is enabled before the fix is simulated; setTime above stamps the fix
        // with the current time.
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(lm).simulateLocation(l);
    }

    static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets the work posted by the button's listener run before the caller asserts.
        idle();
    }

    /** Taps item p of a list, scrolled into view. */
    static void click(AdapterView<?> list, int p) {
        // setSelection scrolls row p into view, and the 50 ms idle lets layout create its child
        // view.
        list.setSelection(p);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        // Child views are counted from the first visible row. For example, with row 3 first
        // visible and p = 5, child 2 is tapped.
        list.performItemClick(list.getChildAt(p - list.getFirstVisiblePosition()), p, p);
        idle();
    }

    static String text(View v) {
        // Throws ClassCastException if the view is not a TextView.
        return ((TextView) v).getText().toString();
    }

    /** Row p of a list as the list draws it. */
    static View row(Activity a, int p) {
        ListView list = (ListView) a.findViewById(R.id.swipe_target);
        // Builds a fresh view through the adapter with no convertView, so it reflects the
        // adapter's data even for rows that are not on screen.
        return list.getAdapter().getView(p, null, list);
    }

    static int rows(Activity a) {
        // Position 0 of these lists is not a post or comment. Callers count posts and comments
        // from 1, so rows equals their number plus one.
        return ((ListView) a.findViewById(R.id.swipe_target)).getCount();
    }

    /** Publishes a post as the signed-in user on the compose screen, with the photos picked. */
    static void publish(String content, File... photos) {
        for (File f : photos) {
            ImageItem item = new ImageItem();
            // Photos are put into the shared selection the way the album would put them, before
            // the compose screen opens.
            item.setImagePath(f.getPath());
            Bimp.tempSelectBitmap.add(item);
        }
        AlbumToPlayCardActivity compose = open(AlbumToPlayCardActivity.class);
        ((EditText) compose.findViewById(R.id.album_ed)).setText(content);
        compose.findViewById(R.id.include_send).performClick();
        // A successful send closes the compose screen, so finishing is the signal that it was
        // published.
        waitSettled("published", compose::isFinishing);
    }

    static Activity profile(User user) {
        return open(SearchUserToDetailActivity.class, new Intent(app(), SearchUserToDetailActivity.class).putExtra("id", user.id));
    }

    /** Opens the author's newest post from the author's profile, once its comments have loaded. */
    static Activity openPost(User author, int comments) {
        Activity profile = profile(author);
        // More than one row means at least one post is listed; row 1 is the newest.
        waitSettled("the author's posts", () -> rows(profile) > 1);
        click((ListView) profile.findViewById(R.id.swipe_target), 1);
        Activity post = follow(profile);
        // Waits for the exact comment count plus the first row, and for the screen's userId field,
        // so later sends and deletes act on loaded data. For example, comments = 4 waits for 5
        // rows.
        waitSettled("comments", () -> rows(post) == comments + 1 && field(post, "userId") != null);
        return post;
    }

    static void send(Activity post, String comment) {
        ((EditText) post.findViewById(R.id.et_output)).setText(comment);
        // Does not wait; callers wait on a toast or a row count.
        post.findViewById(R.id.tv_send).performClick();
    }

    /** Taps comment row p and then the given entry (ll_comment, ll_delete) of its popup, if shown. */
    static View tapComment(Activity post, int p, int entry) {
        click((ListView) post.findViewById(R.id.swipe_target), p);
        View item = popup().findViewById(entry);
        // A hidden entry is returned unclicked, so callers can assert it was hidden, as when a
        // user taps their own comment.
        if (item.getVisibility() == View.VISIBLE) {
            item.performClick();
        }
        return item;
    }

    /** Opens the post's top-right menu and returns its entry. */
    static View menu(Activity post, int entry) {
        post.findViewById(R.id.topRightPunctuateZSZ).performClick();
        return popup().findViewById(entry);
    }

    // J21: a post with a camera photo and an album photo, a tag and a place; the square shows it
    @Test
    public void publishPostWithPhotosTagAndPlace() throws Exception {
        newUser("作者");
        // Set before GPSService is created, so the service has a fix to report;
        // buildService(...).create() runs only its onCreate.
        locate(39.9035, 116.3980);
        HomeActivity home = open(HomeActivity.class);
        Robolectric.buildService(GPSService.class).create();
        home.findViewById(R.id.ibJia).performClick();
        home.findViewById(R.id.image1).performClick();
        popup().findViewById(R.id.item_popupwindows_camera).performClick();
        // camera() answers the capture request, and home then starts the compose screen that
        // follow() opens.
        camera(home);
        Activity first = follow(home);
        GridView photos = (GridView) first.findViewById(R.id.noScrollgridview);
        // The grid shows one cell more than the photos picked, here 1 + 1, until the cap of 8 is
        // reached, as composeChecksAndDraft shows.
        assertEquals(2, photos.getCount());
        // The album then lists two pictures: the camera photo and this one.
        Media.files.add(photo("a.jpg"));
        click(photos, 1);
        popup().findViewById(R.id.item_popupwindows_Photo).performClick();
        Activity album = follow(first);
        GridView grid = (GridView) album.findViewById(R.id.myGrid);
        assertEquals(2, grid.getCount());
        // The bucket-name view is found through the preview button's parent, which holds both.
        View bucket = ((View) album.findViewById(R.id.preview).getParent()).findViewById(R.id.tvBucketName);
        bucket.performClick();
        // Row 2 of the bucket list is the cache folder, which holds only a.jpg, so the grid drops
        // to one cell.
        click((ListView) album.findViewById(R.id.lvBucket), 2);
        assertEquals("cache", text(bucket));
        assertEquals(1, grid.getCount());
        grid.getAdapter().getView(0, null, grid).findViewById(R.id.album_grid_toggle).performClick();
        // The count 2 of 8 covers the camera photo plus this toggle.
        assertEquals("完成(2/8)", text(album, R.id.ok_button));
        album.findViewById(R.id.ok_button).performClick();
        // the album goes back to the post screen that opened it, not to a second one above it
        int back = Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP;
        // Only the two flags are compared, so other flags on the intent do not matter.
        assertEquals(back, shadowOf(album).peekNextStartedActivity().getFlags() & back);
        Activity compose = follow(album);
        photos = (GridView) compose.findViewById(R.id.noScrollgridview);
        assertEquals(3, photos.getCount());
        click(photos, 1);
        // Cell 1 opens the gallery at the second of the two photos.
        assertEquals("2/2", text(follow(compose), R.id.gallery_position));

        compose.findViewById(R.id.album_tv_label).performClick();
        click((GridView) popup().findViewById(R.id.label_gv), 1);
        assertEquals("跑步", text(compose, R.id.album_tv_label));
        compose.findViewById(R.id.album_tv_display_position).performClick();
        // peek leaves the request recorded, so it can be answered with whatever the places screen
        // set as its result.
        Intent pick = shadowOf(compose).peekNextStartedActivityForResult().intent;
        Activity places = follow(compose);
        ListView list = (ListView) places.findViewById(R.id.address_list);
        // More than two rows means the place results have arrived; row 1 is then picked.
        waitSettled("places", () -> list.getCount() > 2);
        click(list, 1);
        shadowOf(compose).receiveResult(pick, shadowOf(places).getResultCode(), shadowOf(places).getResultIntent());
        assertEquals("天安门广场", text(compose, R.id.album_tv_display_position));
        ((EditText) compose.findViewById(R.id.album_ed)).setText("今天练腿");
        compose.findViewById(R.id.include_send).performClick();
        waitSettled("published", compose::isFinishing);
        assertEquals("发布成功", lastToast());
        // A successful publish empties the shared selection.
        assertEquals(0, Bimp.tempSelectBitmap.size());

        GridView square = (GridView) home.findViewById(R.id.square_grid);
        View swipe = square;
        // Walks up the parents to the pull-to-refresh layout; this throws at the root if there is
        // none.
        while (!(swipe instanceof SwipeToLoadLayout)) {
            swipe = (View) swipe.getParent();
        }
        ((SwipeToLoadLayout) swipe).setRefreshing(true);
        // A one-element array, because the lambda cannot assign a local; the last matching cell
        // wins.
        int[] cell = {-1};
        waitSettled("the post in the square", () -> {
            for (int i = 0; i < square.getCount(); i++) {
                if ("今天练腿".equals(((SquareBean) square.getItemAtPosition(i)).getName())) {
                    cell[0] = i;
                }
            }
            return cell[0] >= 0;
        });
        click(square, cell[0]);
        Activity post = follow(home);
        waitSettled("the post", () -> "今天练腿".equals(text(post, R.id.tv_Content)));
        // The two photos become two banner pages.
        assertEquals(2, ((ViewPager) post.findViewById(R.id.vpBanner)).getAdapter().getCount());
    }

    // J22, J24: a second user opens a photo post from the author's profile, comments, and replies to the author
    @Test
    public void readCommentAndReply() throws Exception {
        User author = newUser("作者");
        publish("两张照片", photo("b.jpg"), photo("c.jpg"));
        Activity post = openPost(author, 0);
        assertEquals("两张照片", text(post, R.id.tv_Content));
        assertEquals(2, ((ViewPager) post.findViewById(R.id.vpBanner)).getAdapter().getCount());
        // The author comments first, so the second user later sees one comment.
        send(post, "谢谢关注");
        waitToast("评论成功");
        newUser("粉丝");
        Activity seen = openPost(author, 1);
        send(seen, "加油");
        // Three rows are the first row plus two comments; the newest comment is row 1.
        waitSettled("two comments", () -> rows(seen) == 3);
        assertEquals("", text(seen, R.id.et_output));
        assertEquals("加油", text(row(seen, 1).findViewById(R.id.tv_AnswerContent)));
        // The reply entry is hidden on the user's own comment.
        assertEquals(View.GONE, tapComment(seen, 1, R.id.ll_comment).getVisibility());
        // Row 2 is the author's comment. Choosing reply on it makes the next send go out as "@作者"
        // followed by the text.
        tapComment(seen, 2, R.id.ll_comment);
        send(seen, "不客气");
        waitSettled("the reply", () -> rows(seen) == 4);
        assertEquals("@作者不客气", text(row(seen, 1).findViewById(R.id.tv_AnswerContent)));
        // The reply target does not carry over, so this send is a plain comment.
        send(seen, "再来");
        waitSettled("a plain comment", () -> rows(seen) == 5);
        assertEquals("再来", text(row(seen, 1).findViewById(R.id.tv_AnswerContent)));
        // Four comments in all, as counted on the post screen opened again.
        assertEquals("4", text(openPost(author, 4), R.id.tv_AnswerNum));
    }

    // J23, J25: likes on a post and on a comment are counted once and kept
    @Test
    public void likePostAndComment() throws Exception {
        User author = newUser("作者");
        publish("求赞", photo("d.jpg"));
        send(openPost(author, 0), "第一条");
        newUser("粉丝");
        Activity post = openPost(author, 1);
        post.findViewById(R.id.ll_Support).performClick();
        waitSettled("post like", () -> "1".equals(text(post, R.id.tv_Support)));
        // The second tap must not raise the count, which the reopened post confirms below.
        post.findViewById(R.id.ll_Support).performClick();
        View row = row(post, 1);
        row.findViewById(R.id.ll_comment_support).performClick();
        waitSettled("comment like", () -> "1".equals(text(row.findViewById(R.id.tv_supportNum))));
        row.findViewById(R.id.ll_comment_support).performClick();
        waitToast("您已经赞过了");
        Activity again = openPost(author, 1);
        assertEquals("1", text(again, R.id.tv_Support));
        assertEquals("1", text(row(again, 1).findViewById(R.id.tv_supportNum)));
    }

    // J26, J27: the author deletes a comment and then the post; neither comes back
    @Test
    public void deleteCommentAndPost() throws Exception {
        User author = newUser("作者");
        publish("要删的", photo("e.jpg"));
        User fan = newUser("粉丝");
        // The second user's screen stays open after the author deletes the post, and is used to
        // comment on the deleted post.
        Activity open = openPost(author, 0);
        // Switches the signed-in user; screens opened before keep running.
        signIn(author);
        Activity post = openPost(author, 0);
        send(post, "写错了");
        waitSettled("comment", () -> rows(post) == 2);
        tapComment(post, 1, R.id.ll_delete);
        waitToast("删除成功");
        assertEquals(1, rows(post));
        assertEquals("0", text(post, R.id.tv_AnswerNum));
        Activity again = openPost(author, 0);
        assertEquals("0", text(again, R.id.tv_AnswerNum));

        Deleted subscriber = new Deleted();
        // The default EventBus is process-wide, so the subscriber is removed again after the
        // delete to keep it out of later tests.
        EventBus.getDefault().register(subscriber);
        menu(again, R.id.tv_delete).performClick();
        // This delete dialog is a custom layout with its own tv_positive button, not a support
        // AlertDialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_positive).performClick();
        waitSettled("closed", again::isFinishing);
        EventBus.getDefault().unregister(subscriber);
        assertEquals("删除成功", lastToast());
        assertEquals("删除成功", subscriber.event.getMsg());
        signIn(fan);
        send(open, "还在吗");
        // Commenting from a screen opened before the deletion is refused.
        waitToast("该玩卡已删除");
        Activity profile = profile(author);
        waitSettled("profile", () -> profile.findViewById(R.id.pb_attentionD_loading).getVisibility() == View.GONE);
        // Only the first row remains, so no posts are listed.
        assertEquals(1, rows(profile));
    }

    // J22: a comment goes to the post of its own screen, also after another post's screen opened
    @Test
    public void commentGoesToPostOfItsScreen() {
        User author = newUser("作者");
        publish("第一篇");
        publish("第二篇");
        // openPost opens the newest post, "第二篇", on this screen.
        Activity first = openPost(author, 0);
        Activity profile = profile(author);
        waitSettled("both posts", () -> rows(profile) > 2);
        // Row 2 is the older post, "第一篇"; its screen opens above the first one.
        click((ListView) profile.findViewById(R.id.swipe_target), 2);
        follow(profile);
        send(first, "评论");
        waitToast("评论成功");
        // The comment sent from the first screen must land on the newest post, so that post now
        // has one comment.
        openPost(author, 1);
    }

    // J22, J24, J26, J27 on a text post: the owner deletes another user's comment and the post
    @Test
    public void textPostCommentsAndDelete() {
        User author = newUser("作者");
        publish("只有文字");
        newUser("粉丝");
        Activity post = openPost(author, 0);
        assertTrue(post instanceof Attention01ToDetailActivity);
        // Text made only of spaces is refused with a toast and nothing is sent.
        send(post, "  ");
        assertEquals("输入不能为空", lastToast());
        send(post, "沙发");
        waitToast("评论成功");
        // A user who is not the author sees the delete entry hidden.
        assertEquals(View.GONE, menu(post, R.id.tv_delete).getVisibility());
        signIn(author);
        Activity own = openPost(author, 1);
        assertEquals("1", text(own, R.id.tv_AnswerNum));
        tapComment(own, 1, R.id.ll_delete);
        waitToast("删除成功");
        assertEquals("0", text(own, R.id.tv_AnswerNum));
        Activity again = openPost(author, 0);
        menu(again, R.id.tv_delete).performClick();
        confirm();
        waitSettled("closed", again::isFinishing);
        assertEquals("删除成功", lastToast());
    }

    // J28: report a post from its menu and a user from the profile
    @Test
    public void reportPostAndUser() throws Exception {
        User author = newUser("作者");
        publish("举报我", photo("f.jpg"));
        newUser("路人");
        menu(openPost(author, 0), R.id.tv_report).performClick();
        confirm();
        waitToast("举报成功，我们会尽快处理");
        ShadowToast.reset();
        profile(author).findViewById(R.id.more).performClick();
        popup().findViewById(R.id.tv_report).performClick();
        confirm();
        waitToast("举报成功，我们会尽快处理");
    }

    // J29: the profile's photo strip opens the photos full screen; one is saved from the upload server
    @Test
    public void viewAndSavePhotos() throws Exception {
        User author = newUser("作者");
        publish("相册", photo("g.jpg"), photo("h.jpg"));
        newUser("访客");
        Activity profile = profile(author);
        AdapterView<?> strip = (AdapterView<?>) profile.findViewById(R.id.hlv_search_user_detail);
        waitSettled("photos", () -> strip.getAdapter() != null);
        assertEquals(2, strip.getAdapter().getCount());
        click(strip, 1);
        Activity viewer = follow(profile);
        assertEquals(2, ((ViewPager) viewer.findViewById(R.id.vp_pick_image)).getAdapter().getCount());
        viewer.findViewById(R.id.topRightSendZSZ).performClick();
        waitSettled("saved", () -> String.valueOf(lastToast()).startsWith("保存在"));
        File[] saved = new File(FileUtils.getInst().getSystemPhotoPath()).listFiles();
        assertEquals(1, saved.length);
        assertTrue(saved[0].length() > 0);
    }

    // J21 checks: the 8-photo cap, deleting in the preview, empty text, the draft kept and dropped
    @Test
    public void composeChecksAndDraft() throws Exception {
        newUser("作者");
        // Nine pictures, one more than the cap of 8.
        for (int i = 0; i < 9; i++) {
            Media.files.add(photo("p" + i + ".jpg"));
        }
        Activity album = open(AlbumActivity.class);
        GridView grid = (GridView) album.findViewById(R.id.myGrid);
        for (int i = 0; i < 9; i++) {
            grid.getAdapter().getView(i, null, grid).findViewById(R.id.album_grid_toggle).performClick();
        }
        // The ninth toggle is refused with this toast, and the count stays at 8.
        assertEquals("最多只能选择8张图片", lastToast());
        assertEquals("完成(8/8)", text(album, R.id.ok_button));
        album.findViewById(R.id.preview).performClick();
        Activity preview = follow(album);
        preview.findViewById(R.id.gallery_del).performClick();
        // Deleting in the preview leaves seven photos, shown from position 1.
        assertEquals("1/7", text(preview, R.id.gallery_position));
        album.findViewById(R.id.ok_button).performClick();
        Activity compose = follow(album);
        // Seven photos plus the add cell give 8 cells.
        assertEquals(8, ((GridView) compose.findViewById(R.id.noScrollgridview)).getCount());
        compose.findViewById(R.id.include_send).performClick();
        // Sending with photos but no text is refused.
        assertEquals("内容不能为空", lastToast());
        ((EditText) compose.findViewById(R.id.album_ed)).setText("草稿");
        compose.findViewById(R.id.album_tv_label).performClick();
        click((GridView) popup().findViewById(R.id.label_gv), 2);
        // Opening compose again without sending restores the text and label, which are kept in the
        // preferences under "talk" and "labelId".
        Activity again = open(AlbumToPlayCardActivity.class);
        assertEquals("草稿", text(again, R.id.album_ed));
        assertEquals("减脂", text(again, R.id.album_tv_label));
        again.onBackPressed();
        // Confirming on back drops the draft: the selection is emptied and both preference keys
        // are removed.
        confirm();
        assertTrue(again.isFinishing());
        assertEquals(0, Bimp.tempSelectBitmap.size());
        assertTrue(!prefs().contains("talk") && !prefs().contains("labelId"));
    }
}
