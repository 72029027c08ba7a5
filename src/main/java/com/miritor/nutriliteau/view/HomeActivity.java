/*
 * Runs the main tabbed screen and passes its decisions to a HomePresenter. Tab changes, the plus
 * button with its fan of three shortcut images, and back presses go to the presenter, which calls
 * back through the HomeView methods here to show or hide fragments, animate, slide the bottom bar
 * and toggle the unread dot. The camera shortcut writes a photo to a file whose Uri is kept in
 * fromFile and survives recreation through the saved state, then passes that path on to a card
 * screen. onCreate starts services, push, chat binding and a message receiver; onDestroy unbinds
 * chat, unregisters the receiver and the presenter from EventBus, cancels the exit timer and stops
 * NetworkStateService.
 */
package com.miritor.nutriliteau.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import cn.jpush.android.api.JPushInterface;

import com.miritor.nutriliteau.R;
import com.miritor.nutriliteau.activity.AlbumActivity;
import com.miritor.nutriliteau.activity.AlbumToPlayCardActivity;
import com.miritor.nutriliteau.app.App;
import com.miritor.nutriliteau.base.BaseActivity;
import com.miritor.nutriliteau.photo.util.Bimp;
import com.miritor.nutriliteau.photo.util.ImageItem;
import com.miritor.nutriliteau.presenter.HomePresenter;
import com.miritor.nutriliteau.service.GPSService;
import com.miritor.nutriliteau.service.NetworkStateService;
import com.miritor.nutriliteau.utils.DpAndPx;
import com.miritor.nutriliteau.utils.FileUtils;
import com.orhanobut.logger.Logger;

import de.greenrobot.event.EventBus;

import java.io.File;

public class HomeActivity extends BaseActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener, HomeView {
    /**
     * Static, so code outside this instance can read it; it is true only between onResume and
     * onPause.
     */
    public static boolean isForeground = false;
    private FragmentManager fragmentManager;
    public RadioGroup rg_group;
    private View home_bg;
    private ImageView hoemPunchcard_image, hoem_quiz_image, hoem_record_image ;
    private HomePresenter presenter;
    private LinearLayout ll_popup;
    private PopupWindow pop = null;
    ImageButton ibJia;
    private ImageView ivRed;
    /**
     * Camera request code of photo() and onActivityResult.
     */
    private static final int TAKE_PICTURE = 0x002;
    /**
     * Uri of the file the camera was told to write; it is saved in onSaveInstanceState because the
     * activity can be recreated while the camera app is in front, and onActivityResult reads its
     * path.
     */
    Uri fromFile;
    File tempFile;

    private App app;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.d("oncreate");
        // Only a recreated activity gets a state bundle; on a fresh start fromFile stays null
        // until photo() sets it.
        if (savedInstanceState != null) {
            fromFile = savedInstanceState.getParcelable("fromFile");
        }
        setContentView(R.layout.activity_main);
        presenter = new HomePresenter(this, getSupportFragmentManager());
        presenter.checkUpData(this);
        presenter.checkJpush(this);
        initView();
        this.fragmentManager = this.getSupportFragmentManager();
        presenter.setTabSelection(0);
        this.startService(new Intent(this, GPSService.class));
        presenter.iniChatUser();
        presenter.bindChatService(this);
        //设置首页是否显示引导页标记位
        app = (App) this.getApplicationContext();
        // Set on the process-wide App instance, so other screens can read it.
        app.IS_HOME_SHOW = true;
        // 注册广播接收器
        presenter.registerMessageReceiver();
        presenter.setAlias();
    }


    private void initView() {
        home_bg = this.findViewById(R.id.home_bg);
        rg_group = (RadioGroup) this.findViewById(R.id.rg_group);
        ibJia = (ImageButton) this.findViewById(R.id.ibJia);
        this.ibJia.setOnClickListener(this);
        ivRed = (ImageView) findViewById(R.id.message_red);
        this.rg_group.setOnCheckedChangeListener(this);
        hoemPunchcard_image = (ImageView) this.findViewById(R.id.image1);
        hoem_quiz_image = (ImageView) this.findViewById(R.id.image2);
        hoem_record_image = (ImageView) this.findViewById(R.id.image3);
        this.home_bg.setOnClickListener(this);
        this.hoemPunchcard_image.setOnClickListener(this);
        this.hoem_quiz_image.setOnClickListener(this);
        this.hoem_record_image.setOnClickListener(this);
    }

    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);
        Logger.d("onAttachFragment");
        // The presenter is only built after super.onCreate, so fragments restored inside
        // super.onCreate attach while it is still null and are skipped here.
        if (presenter != null) {
            presenter.fragmentAttach(fragment);
        }
    }

    @Override
    public void onClick(View v) {
        // Each of the five views given this listener, the plus button, the background and the
        // three images, routes here, and the presenter decides by id.
        presenter.clickPlusButton(this, v.getId());
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores null if photo() was never called; onCreate then reads back null.
        outState.putParcelable("fromFile", fromFile);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case TAKE_PICTURE:
                // Only a successful capture is used; the file at fromFile is added to
                // Bimp.tempSelectBitmap before AlbumToPlayCardActivity opens.
                if (resultCode == Activity.RESULT_OK) {
                    ImageItem takePhoto = new ImageItem();
                    takePhoto.setImagePath(fromFile.getPath());
                    Bimp.tempSelectBitmap.add(takePhoto);
                    Intent intent = new Intent(HomeActivity.this,
                            AlbumToPlayCardActivity.class);
                    startActivity(intent);
                    break;
                }
            default:
                break;
        }
    }

    @Override
    public void initpop() {
        // A new popup is built on every call. The empty BitmapDrawable background is what lets
        // outside touches and back presses dismiss it on older Android releases.
        pop = new PopupWindow(HomeActivity.this);
        View view = getLayoutInflater().inflate(
                R.layout.activity_albumitem_popupwindows, null);
        ll_popup = (LinearLayout) view.findViewById(R.id.ll_popup);
        pop.setWidth(LayoutParams.MATCH_PARENT);
        pop.setHeight(LayoutParams.WRAP_CONTENT);
        pop.setBackgroundDrawable(new BitmapDrawable());
        pop.setFocusable(true);
        pop.setOutsideTouchable(true);
        pop.setContentView(view);

        RelativeLayout parent = (RelativeLayout) view
                .findViewById(R.id.parent);
        Button bt1 = (Button) view
                .findViewById(R.id.item_popupwindows_camera);
        Button bt2 = (Button) view
                .findViewById(R.id.item_popupwindows_Photo);
        Button bt3 = (Button) view
                .findViewById(R.id.item_popupwindows_cancel);
        // All four handlers dismiss the popup and clear the slide-in animation started below; the
        // camera and album ones first launch their screen.
        parent.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                pop.dismiss();
                ll_popup.clearAnimation();
            }
        });
        bt1.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                photo();
                pop.dismiss();
                ll_popup.clearAnimation();
            }
        });
        bt2.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(HomeActivity.this, AlbumActivity.class);
                intent.putExtra("intent_from","intent_from_home");
                startActivity(intent);
                overridePendingTransition(R.anim.activity_translate_in,
                        R.anim.activity_translate_out);
                pop.dismiss();
                ll_popup.clearAnimation();

            }
        });
        bt3.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                pop.dismiss();
                ll_popup.clearAnimation();
            }
        });
        // ll_popup slides in while the popup is shown over the window holding ibJia with
        // FILL_HORIZONTAL gravity and no offset.
        ll_popup.startAnimation(AnimationUtils.loadAnimation(HomeActivity.this,
                R.anim.activity_translate_in));
        pop.showAtLocation(ibJia, Gravity.FILL_HORIZONTAL, 0, 0);
    }

    @SuppressWarnings("deprecation")
    @Override
    public void switchShowFragment(Fragment fragment) {
        // Null is ignored. An already added fragment is only shown, so it keeps its state; a new
        // one is added into tab_content.
        if (fragment != null) {
            FragmentTransaction transaction = this.getSupportFragmentManager().beginTransaction();
            if (fragment.isAdded()) {
                transaction.show(fragment);
            } else {
                transaction.add(R.id.tab_content, fragment);
            }
            transaction.commit();
        }

    }


    @SuppressWarnings("deprecation")
    @Override
    public void hideFragment(Fragment fragment) {
        // Hiding keeps the fragment added, so a later switchShowFragment shows it again instead of
        // adding it a second time.
        if (fragment != null) {
            FragmentTransaction transaction = this.getSupportFragmentManager().beginTransaction();
            transaction.hide(fragment);
            transaction.commit();
        }

    }

    public void photo() {
        Intent openCameraIntent = new Intent(
                MediaStore.ACTION_IMAGE_CAPTURE);
        // 用时间设置 名字
        java.util.Date date = new java.util.Date();
        // Names the file after the current time in milliseconds, e.g. 123456 gives
        // JIAN_MENG_BASE_PATH + "123456.jpeg".
        String str = String.valueOf(date.getTime());
        // 设置 文件的路径 为 tempFile
        tempFile = new File(FileUtils.JIAN_MENG_BASE_PATH + str + ".jpeg");
        // 获取 文件的路径 为 fromFile
        fromFile = Uri.fromFile(tempFile);
        // EXTRA_OUTPUT makes the camera write the full image to that file, so onActivityResult
        // takes the path from fromFile, not from the returned Intent.
        openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, fromFile);

        startActivityForResult(openCameraIntent, TAKE_PICTURE);

    }

    @SuppressLint("NewApi")
    @Override
    public void startAnimation() {
        // Fans the three images out from the plus button: the first up-left by 100dp and 75dp, the
        // second straight up by 125dp, the third up-right by 100dp and 75dp, each spinning once
        // and overshooting; the plus turns 45 degrees and the clickable background appears.
        ibJia.animate().rotation(45);
        home_bg.setVisibility(View.VISIBLE);
        hoemPunchcard_image.animate().rotation(360).translationX(DpAndPx.dip2px(this,-100)).translationY(DpAndPx.dip2px(this,-75)).setInterpolator(new OvershootInterpolator()).start();
        hoem_quiz_image.animate().rotation(360).translationY(DpAndPx.dip2px(this,-125)).setInterpolator(new OvershootInterpolator()).start();
        hoem_record_image.animate().rotation(360).translationX(DpAndPx.dip2px(this,100)).translationY(DpAndPx.dip2px(this,-75)).setInterpolator(new OvershootInterpolator()).start();;
    }

    @SuppressLint("NewApi")
    @Override
    public void stopAnimation() {
        // The plus and the first two images return to rest through ViewPropertyAnimator; the third
        // uses a 300ms ObjectAnimator whose listener, adapter, hides home_bg when it ends, so the
        // background stays until that image is back.
        ibJia.animate().rotation(0);
        hoemPunchcard_image.animate().rotation(0).translationX(0).translationY(0).setInterpolator(new DecelerateInterpolator()).start();
        hoem_quiz_image.animate().rotation(0).translationY(0).setInterpolator(new DecelerateInterpolator()).start();
        // These animators start from the fully open offsets, 100dp and -75dp, not from the image's
        // current position, so closing while still opening jumps to those values first.
        PropertyValuesHolder pvhX = PropertyValuesHolder.ofFloat("translationX", DpAndPx.dip2px(this,100), 0);
        PropertyValuesHolder pvhY = PropertyValuesHolder.ofFloat("translationY", DpAndPx.dip2px(this,-75), 0);
        ObjectAnimator objectAnimator = ObjectAnimator.ofPropertyValuesHolder(hoem_record_image, pvhX, pvhY).setDuration(300);
        objectAnimator.setInterpolator(new DecelerateInterpolator());
        objectAnimator.addListener(adapter);
        objectAnimator.start();
    }



    @SuppressLint("NewApi")
    private AnimatorListenerAdapter adapter = new AnimatorListenerAdapter() {
        @Override
        public void onAnimationEnd(Animator animation) {
            super.onAnimationEnd(animation);
            // Runs once the third image is back at 0,0 and removes the background from layout.
            hoemPunchcard_image.clearAnimation();
            hoem_quiz_image.clearAnimation();
            hoem_record_image.clearAnimation();
            home_bg.setVisibility(View.GONE);
        }
    };

    @Override
    public void showBottomGuide() {
        rg_group.animate().translationY(0);
        ivRed.animate().translationY(0);
    }

    @Override
    public void hidBottomGuide() {
        // The bar and the red dot move together, down by app.dp2px(45) to hide and back to 0 to
        // show, so the dot stays placed over the bar.
        rg_group.animate().translationY(app.dp2px(45));
        ivRed.animate().translationY(app.dp2px(45));
    }

    @Override
    public void onBackPressed() {
        // super is not called, so the activity only closes if the presenter closes it.
        presenter.backPress();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // JPush is told of each resume and pause, and the unread status is checked again on every
        // resume.
        isForeground = true;
        Logger.d("onresume");
        JPushInterface.onResume(this);
        presenter.checkMessageStatus();
    }


    @Override
    protected void onPause() {
        super.onPause();
        isForeground = false;
        JPushInterface.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Logger.d("onDestroy");
        // Releases the chat binding and receiver set up through the presenter in onCreate and
        // cancels the presenter's exit timer.
        presenter.unbindChatService();
        presenter.unRegisterMessageReceiver();
        presenter.cancelExitTimer();
        EventBus.getDefault().unregister(presenter);
        this.stopService(new Intent(this, NetworkStateService.class));
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Fills fragmentManager if this runs before onCreate reaches its assignment; the tab
        // choice itself is made by radioOnChange.
        if (fragmentManager == null) {
            fragmentManager = this.getSupportFragmentManager();
        }
        presenter.radioOnChange(checkedId);
    }

    @Override
    public void showToast(String message) {
        toast(message, 1);
    }

    @Override
    public void showRedBall(boolean isRead) {
        if (ivRed != null) {
            // true shows the dot and false removes it from layout; the null check covers calls
            // before initView.
            ivRed.setVisibility(isRead?View.VISIBLE:View.GONE);
        }
    }
}
