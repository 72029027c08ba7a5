/*
 * Hosts the app's main screen, where a bottom radio group switches among four tab fragments in one
 * container and a center button fans out three shortcut images with property animations. On
 * creation it requests an update check, starts GPSService, stores chat credentials in the default
 * preferences and binds SmackService, starting the service once the connection arrives; onDestroy
 * unbinds it. The boolean flat is shared by every shortcut click and by the collapse listener, so
 * each click flips between opening and closing the menu. A camera capture writes to the Uri held
 * in fromFile, which is kept in the saved state until onActivityResult reads it. Back must be
 * pressed twice within two seconds to stop the network-state service and close everything.
 */
package com.miritor.nutriliteau.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.miritor.nutriliteau.R;
import com.miritor.nutriliteau.base.BaseActivity;
import com.miritor.nutriliteau.eventbus.HideBottom;
import com.miritor.nutriliteau.fragmets.FindFragment;
import com.miritor.nutriliteau.fragmets.KnowFragment;
import com.miritor.nutriliteau.fragmets.MyFragment;
import com.miritor.nutriliteau.fragmets.TrainFragment;
import com.miritor.nutriliteau.photo.util.Bimp;
import com.miritor.nutriliteau.photo.util.FileUtils;
import com.miritor.nutriliteau.photo.util.ImageItem;
import com.miritor.nutriliteau.service.GPSService;
import com.miritor.nutriliteau.service.NetworkStateService;
import com.miritor.nutriliteau.service.SmackService;
import com.miritor.nutriliteau.utils.DpAndPx;
import com.umeng.update.UmengUpdateAgent;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Timer;
import java.util.TimerTask;

public class HomeActivity extends BaseActivity implements View.OnClickListener {

	private FragmentManager fragmentManager;
	public RadioGroup rg_group;
	private RadioButton rb_jia;
	private PopupWindow pop = null;
	private LinearLayout ll_popup;
	private ImageView hoemPunchcard_image;
	private ImageView hoem_quiz_image;
	private ImageView hoem_record_image;
	private View parentView;
	private View home_bg;
	/**
	 * True while the shortcut menu is collapsed; every click on the background, the center button
	 * or a shortcut flips it and runs the matching animation.
	 */
	private boolean flat = true;
	/**
	 * Request code shared by photo(), which starts the camera with it, and onActivityResult, which
	 * matches on it.
	 */
	private static final int TAKE_PICTURE = 2;
	
	private FindFragment mFindFragment;
	private KnowFragment mKnowFragment;
	private TrainFragment mTrainFragment;
	private MyFragment mMyFragment;
	private SmackService chatService = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The activity can be recreated while the camera app is in front, so the capture Uri saved
		// in onSaveInstanceState is restored here; otherwise onActivityResult would read a null
		// fromFile.
		if (savedInstanceState != null) {
			fromFile = savedInstanceState.getParcelable("fromFile");
		}
		parentView = getLayoutInflater().inflate(R.layout.activity_main, null);
		setContentView(parentView);
		checkUpData();
		fragmentManager = getSupportFragmentManager();
		init();
		setTabSelection(0);
//		위치서비스시작
		startService(new Intent(HomeActivity.this, GPSService.class));
		
		boolean isLogin = true;
//		测试用，默认登录状态
		if (isLogin) {
			iniChatUser();
//			채팅서비스시작
			bindChatService();
		}
	}

//	요동업데이트소프트웨어
	private void checkUpData() {
		UmengUpdateAgent.setUpdateOnlyWifi(false);
		UmengUpdateAgent.update(this);
	}
	
//	配置채팅사용자이름
	private void iniChatUser() {
		// Builds the chat login from the stored user ID: for an ID of "42" the JID becomes
		// "42@localhost" and the password "42". It is written before bindChatService so the
		// service can read it from the default preferences.
		SharedPreferences preferences = getSharedPreferences("UserInfo",MODE_PRIVATE);// 存取具体实体类里的数据
		String user_id = preferences.getString("ID", "");
		SharedPreferences _sp = PreferenceManager.getDefaultSharedPreferences(this);
		_sp.edit().putString("xmpp_jid", user_id + "@localhost").putString("xmpp_password",user_id).commit();
	}

//	主菜单控件初始化
	private void init() {
//		主转菜单배경
		home_bg = findViewById(R.id.home_bg);
		rg_group = (RadioGroup) findViewById(R.id.rg_group);
		rb_jia = (RadioButton) findViewById(R.id.rb_jia);
		rb_jia.setOnClickListener(this);
		// Maps each bottom radio button to a tab index from 0 to 3 in setTabSelection; other IDs,
		// such as the center rb_jia button, are ignored here.
		rg_group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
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
				});
//		添加动画控件
		hoemPunchcard_image = (ImageView) findViewById(R.id.image1);
		hoem_quiz_image = (ImageView) findViewById(R.id.image2);
		hoem_record_image = (ImageView) findViewById(R.id.image3);
		
		setListen();
	}

//	菜单按钮监听
	private void setListen() {
		home_bg.setOnClickListener(this);
		hoemPunchcard_image.setOnClickListener(this);
		hoem_quiz_image.setOnClickListener(this);
		hoem_record_image.setOnClickListener(this);
	}

//	TAB 切换
	@SuppressLint("CommitTransaction")
	private void setTabSelection(int index) {
//		fragment碎片事务
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		// Every fragment that already exists is hidden first, so at most one tab is visible after
		// commit.
		hideFragments(transaction);
		// Each fragment is created and added only on its first selection; later selections just
		// show the same instance, so tab state survives switching.
		switch (index) {
		case 0:
			if (mFindFragment == null) {
				mFindFragment = new FindFragment();
				transaction.add(R.id.tab_content, mFindFragment);
			} else {
				transaction.show(mFindFragment);
			}
			break;
		case 1:
			if (mKnowFragment == null) {
				mKnowFragment = new KnowFragment();
				transaction.add(R.id.tab_content, mKnowFragment);
			} else {
				transaction.show(mKnowFragment);
			}
			break;
		case 2:
			if (mTrainFragment == null) {
				mTrainFragment = new TrainFragment();
				transaction.add(R.id.tab_content, mTrainFragment);
			} else {
				transaction.show(mTrainFragment);
			}
			break;
		case 3:
			if (mMyFragment == null) {
				mMyFragment = new MyFragment();
				transaction.add(R.id.tab_content, mMyFragment);
			} else {
				transaction.show(mMyFragment);
			}
			break;
		}
		transaction.commit();
	}

//	隐藏所有fragment
	private void hideFragments(FragmentTransaction transaction) {
		if (mFindFragment != null) {
			transaction.hide(mFindFragment);
		}
		if (mKnowFragment != null) {
			transaction.hide(mKnowFragment);
		}
		if (mTrainFragment != null) {
			transaction.hide(mTrainFragment);
		}
		if (mMyFragment != null) {
			transaction.hide(mMyFragment);
		}
	}

	/**
	 * After recreation the fragment manager reattaches the old fragments before any tab is
	 * selected; capturing them here keeps setTabSelection from adding a second copy of a tab that
	 * already exists.
	 */
	@Override
	public void onAttachFragment(Fragment fragment) {
		super.onAttachFragment(fragment);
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

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.home_bg:
			// The background, center button and all three shortcuts share this toggle, so tapping
			// a shortcut also collapses the open menu before its action runs.
			if (flat) {
				flat = false;
				startAnimation();
			} else {
				flat = true;
				stopAnimation();
			}
			break;
		case R.id.rb_jia:
			if (flat) {
				flat = false;
				startAnimation();
			} else {
				flat = true;
				stopAnimation();
			}
			break;
		case R.id.image3:
			if (flat) {
				flat = false;
				startAnimation();
			} else {
				flat = true;
				stopAnimation();
			}
			// IdentityType picks the record screen: 1 opens CreateRecordActivity with the user ID,
			// 2 opens RecordActivity, and any other value, including the default 0 when nothing is
			// stored, opens nothing.
			SharedPreferences preferences = getSharedPreferences("UserInfo",MODE_PRIVATE);// 存取具体实体类里的数据
			int user_IdentityType = preferences.getInt("IdentityType", 0);
			String user_id = preferences.getString("ID", "");
			if (1 == user_IdentityType) {
				Intent intent = new Intent(HomeActivity.this,CreateRecordActivity.class);
				intent.putExtra("user_id", user_id);
				startActivity(intent);
			}else if (2 == user_IdentityType) {
				Intent intent = new Intent(HomeActivity.this,RecordActivity.class);
				startActivity(intent);
			}
			break;
		case R.id.image2:
			if (flat) {
				flat = false;
				startAnimation();
			} else {
				flat = true;
				stopAnimation();
			}
			Intent intent = new Intent(this, QuizKindActivity.class);
			startActivity(intent);
			break;
		case R.id.image1:
			if (flat) {
				flat = false;
				startAnimation();
			} else {
				flat = true;
				stopAnimation();
			}
			initpop();
			break;
		}
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Keeps the camera target Uri across recreation so it can be read back in onCreate.
		outState.putParcelable("fromFile", fromFile);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case TAKE_PICTURE:
			// -1 is Activity.RESULT_OK; on success the photo at fromFile is queued in
			// Bimp.tempSelectBitmap before AlbumToPlayCardActivity opens.
			if (resultCode == -1) {
				ImageItem takePhoto = new ImageItem();
				takePhoto.setImagePath(fromFile.getPath());
				Bimp.tempSelectBitmap.add(takePhoto);
				Intent intent = new Intent(HomeActivity.this,AlbumToPlayCardActivity.class);
				startActivity(intent);
			}
			break;
		}
	}

	
	/*
	 * 选择图片弹窗
	 */
	public void initpop() {
		// A new popup is built on every call. It offers camera, album and cancel, and a tap on the
		// outer layout also closes it. Every path dismisses the popup and clears the slide-in
		// animation on ll_popup.
		pop = new PopupWindow(HomeActivity.this);
		View convertView = getLayoutInflater().inflate(R.layout.activity_albumitem_popupwindows, null);
		ll_popup = (LinearLayout) convertView.findViewById(R.id.ll_popup);
		pop.setWidth(LayoutParams.MATCH_PARENT);
		pop.setHeight(LayoutParams.WRAP_CONTENT);
		BitmapDrawable drawable = new BitmapDrawable();
		// An empty background drawable is set together with focusable and outside-touchable, so on
		// older platforms touches outside the popup dismiss it.
		pop.setBackgroundDrawable(drawable);
		pop.setFocusable(true);
		pop.setOutsideTouchable(true);
		pop.setContentView(convertView);
		RelativeLayout parent = (RelativeLayout) convertView.findViewById(R.id.parent);
		Button bt1 = (Button) convertView.findViewById(R.id.item_popupwindows_camera);
		Button bt2 = (Button) convertView.findViewById(R.id.item_popupwindows_Photo);
		Button bt3 = (Button) convertView.findViewById(R.id.item_popupwindows_cancel);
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
				Intent intent = new Intent(HomeActivity.this,AlbumActivity.class);
				// The extra value intent_from_home lets AlbumActivity know it was opened from this
				// screen.
				intent.putExtra("intent_from", "intent_from_home");
				startActivity(intent);
				overridePendingTransition(R.anim.activity_translate_in,R.anim.activity_translate_out);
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
		ll_popup.startAnimation(AnimationUtils.loadAnimation(this,R.anim.activity_translate_in));
		// Anchored to the center button and stretched across the screen width.
		pop.showAtLocation(rb_jia, Gravity.FILL_HORIZONTAL,0, 0);
	}
	/*
	 * 相机
	 */
	File tempFile;
	Uri fromFile;

	public void photo() {
		Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		String string = String.valueOf(System.currentTimeMillis());
		// The file name is the current time in milliseconds plus .jpeg under FileUtils.SDPATH.
		// Passing its Uri as EXTRA_OUTPUT makes the camera write the full image there, and
		// onActivityResult later reads that path from fromFile.
		tempFile = new File(FileUtils.SDPATH + string + ".jpeg");
		fromFile = Uri.fromFile(tempFile);
		openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, fromFile);
		startActivityForResult(openCameraIntent, TAKE_PICTURE);// 启动相机
	}
	
	@SuppressLint("NewApi")
	private void startAnimation() {
		home_bg.setVisibility(View.VISIBLE);
		hoemPunchcard_image.setVisibility(View.VISIBLE);
		hoem_quiz_image.setVisibility(View.VISIBLE);
		hoem_record_image.setVisibility(View.VISIBLE);
		ObjectAnimator animator1;
		animator1 = new ObjectAnimator();
		// Each image starts at its layout position and moves by a dp offset converted to pixels
		// over 300 ms: punch card 100 left and 75 up, quiz 125 up, record 100 right and 75 up.
		PropertyValuesHolder c2 = PropertyValuesHolder.ofFloat("translationX",0f,DpAndPx.dip2px(this,-100f));
		PropertyValuesHolder c3 = PropertyValuesHolder.ofFloat("translationY",0f,DpAndPx.dip2px(this, -75f));
		ObjectAnimator.ofPropertyValuesHolder(hoemPunchcard_image, c2, c3).setDuration(300).start();
		PropertyValuesHolder q3 = PropertyValuesHolder.ofFloat("translationY",0f,DpAndPx.dip2px(this, -125f));
		ObjectAnimator.ofPropertyValuesHolder(hoem_quiz_image, q3).setDuration(300).start();
		PropertyValuesHolder r2 = PropertyValuesHolder.ofFloat("translationX",0f,DpAndPx.dip2px(this, 100f));
		PropertyValuesHolder r3 = PropertyValuesHolder.ofFloat("translationY",0f,DpAndPx.dip2px(this, -75f));
		ObjectAnimator.ofPropertyValuesHolder(hoem_record_image, r2, r3).setDuration(300).start();
	}
	
	@SuppressLint("NewApi")
	private void stopAnimation() {
		// Plays the same three moves backwards, ending at zero translation.
		PropertyValuesHolder c2 = PropertyValuesHolder.ofFloat("translationX",DpAndPx.dip2px(this, -100f),0f);
		PropertyValuesHolder c3 = PropertyValuesHolder.ofFloat("translationY",DpAndPx.dip2px(this, -75f),0f);
		ObjectAnimator.ofPropertyValuesHolder(hoemPunchcard_image, c2, c3).setDuration(300).start();
		PropertyValuesHolder q3 = PropertyValuesHolder.ofFloat("translationY",DpAndPx.dip2px(this, -125f),0f);
		ObjectAnimator.ofPropertyValuesHolder(hoem_quiz_image, q3).setDuration(300).start();
		PropertyValuesHolder r2 = PropertyValuesHolder.ofFloat("translationX",DpAndPx.dip2px(this, 100f),0f);
		PropertyValuesHolder r3 = PropertyValuesHolder.ofFloat("translationY",DpAndPx.dip2px(this, -75f),0f);
		// Only the record animator carries the listener; all three animations run 300 ms, so its
		// end marks the end of the whole collapse.
		ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(hoem_record_image, r2, r3).setDuration(300);
		animator.addListener(adapter);
		animator.start();
	}

	@SuppressLint("NewApi")
	private AnimatorListenerAdapter adapter = new AnimatorListenerAdapter() {
		@Override
		public void onAnimationEnd(Animator animation) {
			super.onAnimationEnd(animation);
			// If the menu was reopened during the 300 ms collapse, flat is false again and the
			// views must stay visible.
			if (!flat) {
				return;
			}
			hoemPunchcard_image.setVisibility(View.GONE);
			hoem_quiz_image.setVisibility(View.GONE);
			hoem_record_image.setVisibility(View.GONE);
			home_bg.setVisibility(View.GONE);
		}
	};

	/**
	 * 得到压缩图片，怕照片 比较大导致OOM。
	 */
	public Bitmap getBitmapFromBigImagByUri(Uri uri) {
		Bitmap result = null;
		InputStream is1 = null;
		InputStream is2 = null;
		try {
			is1 = this.getContentResolver().openInputStream(uri);
			// Two streams are opened because the bounds-only decode consumes the first one.
			is2 = this.getContentResolver().openInputStream(uri);
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeStream(is1, null, options);
			int picWidth = options.outWidth;
			int picHeight = options.outHeight;

			// The sample factor is the larger of the two integer ratios to 600 px; for 2400x1800
			// that gives max(4, 3) = 4, so the result is about 600x450. Images under 600 px give
			// 0, which BitmapFactory treats as 1, meaning no downsampling.
			int scaleX = picWidth / 600;
			int scaleY = picHeight / 600;
			int scale = 1;
			scale = Math.max(scaleX, scaleY);
			System.out.println(scale + "," + picWidth + "," + picHeight);
			BitmapFactory.Options option = new BitmapFactory.Options();
			option.inSampleSize = scale;
			option.inPurgeable = true;
			option.inJustDecodeBounds = false;
			result = BitmapFactory.decodeStream(is2, null, option);
		} catch (Exception e) {
			// On any failure the error is logged and null is returned; both streams are closed in
			// finally either way.
			Log.e("HomeActivity", "Failed to decode image: " + uri, e);
		} finally {
			if (is1 != null) {
				try {
					is1.close();
				} catch (IOException e) {
				}
			}
			if (is2 != null) {
				try {
					is2.close();
				} catch (IOException e) {
				}
			}
		}
		return result;
	}

	/**
	 * Delivered by EventBus on the main thread. Only the exact message "Hide" hides the bottom
	 * bar; any other message, including null, shows it.
	 */
	public void onEventMainThread(HideBottom hide) {
		String msg = hide.getMsg();
		if ("Hide".equals(msg)) {
			hidBottomGuid();
		} else {
			showBottomGuid();
		}
	}

//	显示底部菜单
	private void showBottomGuid() {
		rg_group.setVisibility(View.VISIBLE);
	}

//	隐藏底部菜单
	private void hidBottomGuid() {
		rg_group.setVisibility(View.GONE);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		 EventBus.getDefault().unregister(this);
		tExit.cancel();
//		解绑聊天服务
		unbindChatService();
	}
	
/**
 * 绑定聊天服务
 */
	private void bindChatService() {
		// BIND_AUTO_CREATE creates SmackService if it is not running; the two flags are separate
		// bits, so adding them equals OR-ing them.
		bindService(new Intent(HomeActivity.this, SmackService.class),mServiceConnection, Context.BIND_AUTO_CREATE+Context.BIND_DEBUG_UNBIND);
	}
	
/**
 * 解绑聊天服务
 */
private void unbindChatService() {
        try {
                // unbindService throws IllegalArgumentException when this connection is not bound,
                // which is caught and logged.
                unbindService(mServiceConnection);
                Log.i("", "[SERVICE] Unbind");
        } catch (IllegalArgumentException e) {
                Log.e("", "Service wasn\'t bound!");
        }
    }
	
//	聊天服务连接，连接后启动服务
	ServiceConnection mServiceConnection = new ServiceConnection() {

	public void onServiceDisconnected(ComponentName name) {
	}

	public void onServiceConnected(ComponentName name, IBinder service) {
		// The binder is cast to SmackService.SmackBinder to reach the service instance, and
		// start() runs once the binding completes.
		chatService = ((SmackService.SmackBinder) service).getService();
		chatService.start();}
	};

	
	/**
	 * 按两次返回键退出程序
	 */
	private Boolean isExit = false;
	private Boolean hasTask = false;
	/**
	 * tExit clears the pending exit two seconds after the first back press; hasTask keeps a second
	 * reset from being scheduled while one is pending.
	 */
	Timer tExit = new Timer();
	TimerTask task = new TimerTask() {
		@Override
		public void run() {
			isExit = false; // 取消退出
			hasTask = true;
		}
	};
	
	@Override
	public void onBackPressed() {
		// The first press only arms the exit and shows a toast; a second press before the timer
		// task resets isExit exits.
		if (isExit == false) {
			isExit = true;
			Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
			if (!hasTask) {
				hasTask = true;
				task = new TimerTask() {
					@Override
					public void run() {
						isExit = false; // 取消退出
						hasTask = false;
					}
				};
				tExit.schedule(task, 2000);
			}
		} else {
			// Exits by stopping NetworkStateService and then calling killAll from BaseActivity.
			stopService(new Intent(HomeActivity.this,NetworkStateService.class));
			killAll();
		}
	}
}
