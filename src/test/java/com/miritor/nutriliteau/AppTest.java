package com.miritor.nutriliteau;

import android.app.Activity;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.miritor.nutriliteau.bean.Ret;
import com.miritor.nutriliteau.bean.UserBean;
import com.miritor.nutriliteau.http.RequestQueueSingleton;
import com.miritor.nutriliteau.model.UserModel;
import com.miritor.nutriliteau.service.SmackService;
import com.miritor.nutriliteau.utils.Md5Utils;
import com.miritor.nutriliteau.view.HomeActivity;
import com.miritor.nutriliteau.view.myself.MyFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicLong;

import de.greenrobot.event.EventBus;

import retrofit.Call;
import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the job tests: the app runs on Robolectric against the backend stand-in (stubs/with-stubs.sh).
 * Network replies arrive on background threads and are delivered on the main looper, so tests wait with
 * {@link #waitFor}, which keeps running the main looper.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    public static final String PASSWORD = "secret123";
    private static final AtomicLong PHONES = new AtomicLong(System.currentTimeMillis() % 10000000L * 10);

    /** A user made through the app's own models, as registration and login leave it. */
    public static class User {
        public String id;
        public String token;
        public String phone;
        public UserBean bean;
    }

    protected SmackService chatService;

    /**
     * The host's media store, as far as the app and the platform use it: the pictures it has scanned (a
     * camera's file output is scanned when it leaves the app, and keeps its own address), listed as albums
     * by folder.
     */
    public static class Media extends ContentProvider {
        public static final List<File> files = new ArrayList<>();

        @Override
        public Bundle call(String method, String path, Bundle extras) {
            files.add(new File(path));
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
            return out;
        }

        @Override
        public Cursor query(Uri uri, String[] columns, String where, String[] args, String order) {
            MatrixCursor c = new MatrixCursor(columns);
            for (File f : files) {
                c.addRow(new Object[]{f.getPath(), f.getParent(), f.getParentFile().getName()});
            }
            return c;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String where, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String where, String[] args) {
            return 0;
        }
    }

    /** Starts the host's media store, empty. */
    protected static void mediaStore() {
        Media.files.clear();
        Robolectric.buildContentProvider(Media.class).create(MediaStore.AUTHORITY);
    }

    /** The host's part for the bound chat service: create it and hand its binder to whoever binds. */
    @Before
    public void hostServices() {
        chatService = Robolectric.buildService(SmackService.class).create().get();
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(app(), SmackService.class), chatService.onBind(null));
    }

    /**
     * A test ends as the app's process would: every request of the app has its reply delivered first (Volley's,
     * and Retrofit's, which run on OkHttp's threads), then the chat service stops, and so does the request queue;
     * the event bus goes with the process, so no screen left open hears the next test's events.
     */
    @After
    public void stopServices() throws Exception {
        waitForRequests();
        chatService.stop();
        Object queue = field(RequestQueueSingleton.class, "instance");
        if (queue != null) {
            ((com.android.volley.RequestQueue) field(queue, "requestQueue")).stop();
            Field instance = RequestQueueSingleton.class.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
    }

    protected static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    protected static SharedPreferences prefs() {
        return app().getSharedPreferences("UserInfo", Context.MODE_PRIVATE);
    }

    /** Runs what is due on the main looper. */
    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds (30 s at most). */
    protected static void waitFor(String what, Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 30000;
        try {
            while (true) {
                idle();
                if (Boolean.TRUE.equals(condition.call())) {
                    return;
                }
                assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
                Thread.sleep(20);
            }
        } catch (RuntimeException | Error e) {
            throw e;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Whether every reply of the app is in: no Volley request of the app is open, no thread runs a Retrofit call,
     * and nothing due is left on the main looper.
     */
    protected static boolean settled() {
        boolean volley = field(RequestQueueSingleton.class, "instance") != null;
        return !(volley && requestsOpen()) && !okHttpCallRunning() && shadowOf(Looper.getMainLooper()).isIdle();
    }

    /** Runs the main looper until every reply of the app is in (see {@link #settled}) and the condition holds. */
    protected static void waitSettled(String what, final Callable<Boolean> condition) {
        waitFor(what, new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return settled() && condition.call();
            }
        });
    }

    /** Runs the main looper until every reply of the app is in. */
    protected static void waitForRequests() {
        waitFor("the app's replies", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return settled();
            }
        });
    }

    /** Runs the steps while the network takes the app's requests and holds them, then drops them all. */
    protected static void failRequestsAfter(Runnable steps) throws IOException {
        String port = System.getProperty("http.proxyPort");
        ServerSocket network = new ServerSocket(0);
        System.setProperty("http.proxyPort", String.valueOf(network.getLocalPort()));
        try {
            steps.run();
            network.close();
            waitForRequests();
        } finally {
            network.close();
            System.setProperty("http.proxyPort", port);
        }
    }

    private static boolean requestsOpen() {
        Set<?> requests = (Set<?>) field(field(RequestQueueSingleton.getInstance(app()), "requestQueue"),
                "mCurrentRequests");
        synchronized (requests) {
            return !requests.isEmpty();
        }
    }

    /** Whether a thread is still running a Retrofit call on OkHttp; its reply is posted when the run ends. */
    private static boolean okHttpCallRunning() {
        for (StackTraceElement[] stack : Thread.getAllStackTraces().values()) {
            for (StackTraceElement frame : stack) {
                if (frame.getClassName().equals("com.squareup.okhttp.Call$AsyncCall")) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Runs a code countdown to its end as the app ends it: its counter (the named field of owner) is set to 0,
     * the counting thread sends its last message, and the control shows its end text and takes taps again.
     */
    protected static void endCountdown(final Object owner, final String counter, final TextView control,
                                       final String end) {
        waitFor("the countdown's end", new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                if (end.equals(control.getText().toString()) && control.isEnabled() && control.isClickable()) {
                    return true;
                }
                Field field = owner.getClass().getDeclaredField(counter);
                field.setAccessible(true);
                field.setInt(owner, 0);
                return false;
            }
        });
    }

    protected static Object field(Object owner, String name) {
        try {
            Field field = (owner instanceof Class ? (Class<?>) owner : owner.getClass()).getDeclaredField(name);
            field.setAccessible(true);
            return field.get(owner instanceof Class ? null : owner);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Enqueues a Retrofit call of the app's models and waits for its body. */
    protected static <T> T call(Call<T> call) {
        final Object[] result = new Object[1];
        call.enqueue(new Callback<T>() {
            @Override
            public void onResponse(Response<T> response, Retrofit retrofit) {
                result[0] = response.body() != null ? response.body() : "no body";
            }

            @Override
            public void onFailure(Throwable t) {
                result[0] = t;
            }
        });
        waitFor("a reply", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return result[0] != null;
            }
        });
        if (result[0] instanceof Throwable) {
            throw new AssertionError("call failed", (Throwable) result[0]);
        }
        return (T) result[0];
    }

    protected static <T extends Activity> T open(Class<T> cls) {
        return open(cls, new Intent(app(), cls));
    }

    protected static <T extends Activity> T open(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** The activity that the given one started last, created as the system would. */
    protected static Activity follow(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull(from.getClass().getSimpleName() + " started nothing", next);
        try {
            return open(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    protected static String lastToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    protected static void waitToast(final String text) {
        waitSettled("toast " + text, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text.equals(lastToast());
            }
        });
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    protected static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    protected static void waitText(final Activity a, final int id, final String text) {
        waitSettled(text, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text.equals(text(a, id));
            }
        });
    }

    /** Row p of a list, as its adapter makes it. */
    protected static View row(AdapterView<?> list, int p) {
        return list.getAdapter().getView(p, null, (ViewGroup) list);
    }

    /** The user as the server has it, through the app's UserModel. */
    protected static UserBean info(String id) {
        return ((Ret<UserBean>) call(new UserModel().requestUserInfo(id))).getData();
    }

    /** The view of Home's Me tab. */
    protected static View meView(HomeActivity home) {
        idle();
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof MyFragment) {
                return f.getView();
            }
        }
        throw new AssertionError("no Me tab");
    }

    /** The content of the popup window shown last. */
    protected static View popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    protected static String newPhone() {
        return "13" + String.format("%09d", PHONES.incrementAndGet() % 1000000000L);
    }

    /** Registers and logs in a new user with the app's UserModel; the login is saved as the app saves it. */
    protected static User newUser(String nickname) {
        User user = new User();
        user.phone = newPhone();
        UserModel model = new UserModel();
        Ret registered = call(model.register(user.phone, PASSWORD, "1234"));
        assertTrue(registered.getMessage(), registered.getRet() == 200);
        Ret<UserBean> login = call(new UserModel().login(user.phone, Md5Utils.encode(PASSWORD)));
        user.bean = login.getData();
        user.id = user.bean.getId();
        user.token = user.bean.getAuthToken();
        if (nickname != null) {
            HashMap<String, Object> map = new HashMap<>();
            map.put("Id", user.id);
            map.put("AuthToken", user.token);
            map.put("Nickname", nickname);
            call(new UserModel().updateUser(map));
            user.bean = ((Ret<UserBean>) call(new UserModel().login(user.phone, Md5Utils.encode(PASSWORD)))).getData();
        }
        signIn(user);
        return user;
    }

    /** Makes the given user the signed-in one, as a login leaves the preferences. */
    protected static void signIn(User user) {
        new UserModel().savLoginStatus(app(), user.bean);
    }
}
