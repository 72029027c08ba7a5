/*
 * Runs the home screen. It switches among four tab fragments, creating each one the first time it
 * is shown, and reuses any that are already attached. It binds the chat service, registers a push
 * message receiver, and sets the push alias through a Handler that retries on one result code. It
 * also shows an unread badge from SharedPreferences, handles exit on a second back press, and
 * routes the plus-button menu. The constructor registers the presenter with EventBus, so the two
 * onEventMainThread methods receive events until the exit branch of backPress unregisters it.
 */
package com.miritor.nutriliteau.presenter;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.miritor.nutriliteau.R;
import com.miritor.nutriliteau.activity.CreateRecordActivity;
import com.miritor.nutriliteau.activity.QuizKindActivity;
import com.miritor.nutriliteau.activity.RecordActivity;
import com.miritor.nutriliteau.app.App;
import com.miritor.nutriliteau.base.ActivityManager;
import com.miritor.nutriliteau.broadcast.MessageReceiver;
import com.miritor.nutriliteau.eventbus.HideBottom;
import com.miritor.nutriliteau.eventbus.MyFragmentEvent;
import com.miritor.nutriliteau.fragmets.TrainFragment;
import com.miritor.nutriliteau.service.SmackService;
import com.miritor.nutriliteau.view.FindFragment;
import com.miritor.nutriliteau.view.HomeView;
import com.miritor.nutriliteau.view.KnowFragment;
import com.miritor.nutriliteau.view.myself.MyFragment;
import com.obsalor.ExampleUtil;
import com.orhanobut.logger.Logger;
import com.umeng.update.UmengUpdateAgent;

import de.greenrobot.event.EventBus;

import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

public class HomePresenter {
    private Context appContext = null;
    private HomeView mView;
    private FragmentManager mFragmentManager;
    //Fragment对象
    private FindFragment mFindFragment;
    private KnowFragment mKnowFragment;
    private TrainFragment mTrainFragment;
    private MyFragment mMyFragment;
    //设置极光推送个人的状态
    private static final int MSG_SET_ALIAS = 1001;
    private static final int MSG_SET_TAGS = 1002;
    //退出应用程序
    private Boolean isExit = false;
    /**
     * Makes sure only one reset task is pending on tExit at a time.
     */
    private Boolean hasTask = false;
    Timer tExit = new Timer();
    //创建通讯服务对象
    private SmackService chatService = null;
    //创建广播接收器对象
    private MessageReceiver mMessageReceiver;
    //记录上一次显示的fragment
    private Fragment lastFragment;
    /**
     * Flipped on each clickPlusButton call to choose between starting and stopping the animation.
     */
    private boolean willShowOther = false;

    public HomePresenter( Context context ,FragmentManager fragmentManager) {
        // Binding, receivers and preferences all use the application context, and unbind and
        // unregister use that same context.
        appContext = context.getApplicationContext();
        // The context passed in must also implement HomeView, or this cast throws
        // ClassCastException.
        mView = (HomeView) context;
        mFragmentManager = fragmentManager;
        EventBus.getDefault().register(this);
    }

    public void iniFragment() {
    }

    //检查更新
    public void checkUpData(Context context) {
        UmengUpdateAgent.setUpdateOnlyWifi(false);
        UmengUpdateAgent.update(context);
    }



    /**
     * 检查推送
     *
     * @param context 上下文
     */
    public void checkJpush(Context context) {
        if (JPushInterface.isPushStopped(context)) {
            Logger.e("启动了推送");
            JPushInterface.resumePush(appContext);
        }
    }


    /**
     * 初始化聊天用户
     */
    public void iniChatUser() {
        SharedPreferences sharedPreferences = appContext.getSharedPreferences("UserInfo", Context.MODE_PRIVATE);
        String id = sharedPreferences.getString("ID", "");
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(appContext);
        // Builds chat credentials from the stored user ID. For example, ID "42" gives jid
        // "42@localhost" and password "42".
        prefs.edit()
                .putString("xmpp_jid", id + "@localhost")
                .putString("xmpp_password", id)
                .apply();
    }

    //绑定服务
    public void bindChatService(Context context) {
        Intent intent = new Intent(context, SmackService.class);
        // BIND_AUTO_CREATE and BIND_DEBUG_UNBIND are separate bit flags, so adding them gives the
        // same value as OR-ing them.
        appContext.bindService(intent, mServiceConnection, Context.BIND_AUTO_CREATE
                + Context.BIND_DEBUG_UNBIND);
    }
    ServiceConnection mServiceConnection = new ServiceConnection() {

        @Override
        public void onServiceDisconnected(ComponentName name) {

        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // chatService stays null until this callback runs. Here the binder is cast to
            // SmackBinder, and the service it returns is started.
            chatService = ((SmackService.SmackBinder) service).getService();
            chatService.start();
        }
    };

    public void unbindChatService() {
        if (mServiceConnection != null) {
            // unbindService throws IllegalArgumentException for a connection that is not bound.
            // Catching it means calling this before binding, or twice, does nothing.
            try {
                appContext.unbindService(mServiceConnection);
            } catch (IllegalArgumentException e) {
                // 服务未绑定时忽略
            }
        }
    }
    // for receive customer msg from jpush server
    public void registerMessageReceiver() {
        mMessageReceiver = new MessageReceiver(null);
        IntentFilter filter = new IntentFilter();
        // Uses the highest priority on a custom action, so this receiver gets that broadcast
        // first.
        filter.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY);
        filter.addAction("com.example.jpushdemo.MESSAGE_RECEIVED_ACTION");
        appContext.registerReceiver(mMessageReceiver, filter);
    }

    public void unRegisterMessageReceiver() {
        // Skipped when registerMessageReceiver has never run.
        if (mMessageReceiver != null) {
            appContext.unregisterReceiver(mMessageReceiver);
        }
    }

    //点击切换fragment
    public void radioOnChange(int checkedId) {
        // Maps radio button ids to tab indexes 0 to 3. Any other id changes nothing.
        if (checkedId == R.id.rb_find) {
            setTabSelection(0);
        } else if (checkedId == R.id.rb_know) {
            setTabSelection(1);
        } else if (checkedId == R.id.rb_practies) {
            setTabSelection(2);
        } else if (checkedId == R.id.rb_me) {
            setTabSelection(3);
        }
    }


    /**
     * One transaction hides every fragment that exists, then shows the chosen one. On the first
     * visit it creates and adds the fragment, and after that it shows the held one. For example,
     * the first call with index 1 adds a new KnowFragment, and later calls with index 1 only show
     * it.
     */
    public void setTabSelection(int index) {
        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        // Hiding runs before the chosen tab is added or shown, so only that tab stays visible
        // after commit.
        hideFragments(transaction);
        switch (index) {
            case 0:
                String findTag = FindFragment.TAG;
                if (mFindFragment == null) {
                    mFindFragment = new FindFragment();
                    transaction.add(R.id.tab_content, mFindFragment);
                } else {
                    transaction.show(mFindFragment);
                }
                break;
            case 1:
                String knowTag = KnowFragment.TAG;
                if (mKnowFragment == null) {
                    mKnowFragment = new KnowFragment();
                    transaction.add(R.id.tab_content, mKnowFragment);
                } else {
                    transaction.show(mKnowFragment);
                }
                break;
            case 2:
                String trainTag = TrainFragment.TAG;
                if (mTrainFragment == null) {
                    mTrainFragment = new TrainFragment();
                    transaction.add(R.id.tab_content, mTrainFragment);
                } else {
                    transaction.show(mTrainFragment);
                }

                break;
            case 3:
                String myTag = MyFragment.TAG;
                if (mMyFragment == null) {
                    mMyFragment = new MyFragment();
                    transaction.add(R.id.tab_content, mMyFragment);
                } else {
                    transaction.show(mMyFragment);
                }
                break;
            default:
                break;
        }
        transaction.commit();
    }

    /**
     * Hides each fragment that exists in the transaction. For the know, train and my fragments, it
     * also passes them to mView.hideFragment first.
     */
    private void hideFragments(FragmentTransaction transaction) {
        if (mFindFragment != null) {
            transaction.hide(mFindFragment);
        }
        if (mKnowFragment != null) {
            mView.hideFragment(mKnowFragment);
            transaction.hide(mKnowFragment);
        }
        if (mTrainFragment != null) {
            mView.hideFragment(mTrainFragment);
            transaction.hide(mTrainFragment);
        }
        if (mMyFragment != null) {
            mView.hideFragment(mMyFragment);
            transaction.hide(mMyFragment);
        }


    }


    /**
     * Runs push alias and tag calls from messages, so retries can be delayed with
     * sendMessageDelayed. msg.obj must match the type expected for msg.what.
     */
    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_SET_ALIAS:
                    JPushInterface.setAliasAndTags(appContext, (String) msg.obj,
                            null, mAliasCallback);
                    break;
                case MSG_SET_TAGS:
                    JPushInterface.setAliasAndTags(appContext, null, (Set<String>) msg.obj,
                            mTagsCallback);
                    break;
                default:
                    break;
            }
        }
    };


    /**
     * On result code 6002 with the network up, it posts the same alias again after 1000 * 60 =
     * 60,000 ms. Without a network it only logs, and any other code is dropped.
     */
    private final TagAliasCallback mAliasCallback = new TagAliasCallback() {
        @Override
        public void gotResult(int code, String alias, Set<String> tags) {
            switch (code) {
                case 6002:
                    if (ExampleUtil.isConnected(appContext)) {
                        mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_SET_ALIAS,
                                        alias),
                                1000 * 60);
                    } else {

                        Logger.d("No network");
                    }
                    break;
            }
        }
    };

    /**
     * Same retry rule as the alias callback, but it posts the tag set again under MSG_SET_TAGS.
     */
    private final TagAliasCallback mTagsCallback = new TagAliasCallback() {

        @Override
        public void gotResult(int code, String alias, Set<String> tags) {
            switch (code) {
                case 6002:
                    if (ExampleUtil.isConnected(appContext)) {
                        mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_SET_TAGS, tags),
                                1000 * 60);
                    } else {

                        Logger.d("No network");
                    }
                    break;
            }
        }

    };

    /**
     * Uses the stored user ID as the alias. It returns early when the ID is empty or fails the
     * validity check, and otherwise sends it to the push service through mHandler.
     */
    public void setAlias() {
        SharedPreferences sharedPreferences = appContext.getSharedPreferences("UserInfo", Context.MODE_PRIVATE);
        String id = sharedPreferences.getString("ID", "");
        String alias = id;
        if (TextUtils.isEmpty(alias)) {
            Logger.e("别名为空");
            return;
        }
        if (!ExampleUtil.isValidTagAndAlias(alias)) {
            Logger.e("标签为空");
            return;
        }
        mHandler.sendMessage(mHandler.obtainMessage(MSG_SET_ALIAS, alias));
    }


    //记录已附加的fragment
    public void fragmentAttach(Fragment fragment) {
        // Only empty fields are filled, so the first attached instance of each type is kept.
        // setTabSelection then shows that instance instead of creating and adding a second one.
        if (fragment != null) {
            if (mFindFragment == null && fragment instanceof FindFragment) {
                mFindFragment = (FindFragment) fragment;
            }
            if (mKnowFragment == null && fragment instanceof KnowFragment) {
                mKnowFragment = (KnowFragment) fragment;
            }

            if (mTrainFragment == null && fragment instanceof TrainFragment) {
                mTrainFragment = (TrainFragment) fragment;
            }
            if (mMyFragment == null && fragment instanceof MyFragment) {
                mMyFragment = (MyFragment) fragment;
            }
        }


    }

    /**
     * EventBus calls this on the main thread because the constructor registered the presenter.
     * "Hide" hides the bottom guide, and any other message shows it.
     */
    public void onEventMainThread(HideBottom event) {
        String msg = event.getMsg();
        if ("Hide".equals(msg)) {
            mView.hidBottomGuide();
        } else {
            mView.showBottomGuide();
        }
    }

    public void onEventMainThread(MyFragmentEvent event) {

        String msg = event.getMsg();
        // "myedit" switches to tab 3, the MyFragment tab.
        if ("myedit".equals(msg)) {
            setTabSelection(3);
        }
    }

    //按两次退出
    public void backPress() {
        // Example: a press at 0 ms shows the toast and schedules a reset for 2000 ms. A press at
        // 1500 ms exits, but a press at 2500 ms shows the toast again.
        if (!isExit) {
            isExit = true;
            mView.showToast("再按一次退出");

            if (!hasTask) {
                hasTask = true;
                tExit.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        isExit = false;
                        hasTask = false;
                    }
                }, 2000);
            }
        } else {
            App app = (App) appContext;
            // Clears the home-shown flag and unregisters from EventBus before closing all
            // activities through ActivityManager.
            App.IS_HOME_SHOW = false;
            EventBus.getDefault().unregister(this);
            ActivityManager.getInstance().exit();
        }
    }

    public void cancelExitTimer() {
        // A cancelled Timer cannot take new tasks, so this belongs where no more back presses will
        // be handled.
        tExit.cancel();
    }

    //检查消息状态
    public void checkMessageStatus() {
        SharedPreferences sharedPreferences = appContext.getSharedPreferences("UserInfo", Context.MODE_PRIVATE);
        String newActivity = sharedPreferences.getString("jpush_new_activity", "0");
        String newKnow = sharedPreferences.getString("jpush_new_konw", "0");
        String newComment = sharedPreferences.getString("jpush_new_comment", "0");
        String newZan = sharedPreferences.getString("jpush_new_zan", "0");
        // The badge shows when any of the four flags is "1". Missing keys default to "0", which
        // hides it.
        if ("1".equals(newKnow) || "1".equals(newActivity) || "1".equals(newComment) || "1".equals(newZan)) {
            mView.showRedBall(true);
        } else {
            mView.showRedBall(false);

        }
    }

    public void clickPlusButton(Context context, int id) {
        // The toggle runs for every id, so the animation alternates between start and stop
        // whichever item is tapped.
        willShowOther=!willShowOther;
        if (willShowOther) {
            mView.startAnimation();
        }else{
            mView.stopAnimation();
        }
        switch (id) {

            case R.id.image3:
                SharedPreferences sharedPreferences =
                        appContext.getSharedPreferences("UserInfo", Context.MODE_PRIVATE);

                // IdentityType 1 opens CreateRecordActivity with the user ID as "user_id", and 2
                // opens RecordActivity. Any other value, including the default 0, opens nothing.
                int type = sharedPreferences.getInt("IdentityType", 0);
                String userId = sharedPreferences.getString("ID", "");
                if (1 == type) {
                    Intent intent1 = new Intent(context, CreateRecordActivity.class);
                    intent1.putExtra("user_id", userId);
                    context.startActivity(intent1);
                }
                if (2 == type) {
                    Intent intent1 = new Intent(context, RecordActivity.class);
                    context.startActivity(intent1);
                }
                break;
            case R.id.image2:
                Intent knowIntent = new Intent(context, QuizKindActivity.class);
                context.startActivity(knowIntent);
                break;
            case R.id.image1:
                mView.initpop();
                break;
        }
    }
}
