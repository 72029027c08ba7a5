/*
 * Shows the device's images in a grid, grouped by album, with a slide-up album list for switching
 * between albums. The user's picks go into the shared Bimp.tempSelectBitmap list, which is capped
 * at eight. onCreate registers a receiver that redraws the grid, then init loads the buckets and
 * binds the views, and initListener handles grid toggles. init must run before isShowOkBt, because
 * it assigns okButton and preview. The finish and preview buttons retarget the launching intent,
 * extras included, to the next activity.
 */
package com.miritor.nutriliteau.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.animation.FastOutLinearInInterpolator;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.miritor.nutriliteau.R;
import com.miritor.nutriliteau.adapter.AlbumBucketAdapter;
import com.miritor.nutriliteau.adapter.AlbumGridViewAdapter;
import com.miritor.nutriliteau.base.BaseActivity;
import com.miritor.nutriliteau.photo.util.AlbumHelper;
import com.miritor.nutriliteau.photo.util.Bimp;
import com.miritor.nutriliteau.photo.util.ImageBucket;
import com.miritor.nutriliteau.photo.util.ImageItem;
import com.miritor.nutriliteau.utils.DpAndPx;

import java.util.ArrayList;
import java.util.List;

/**
 * Lets the user pick images from the device albums.
 */
public class AlbumActivity extends BaseActivity implements AdapterView.OnItemClickListener {
	/**
	 * Intent extra key. When its value equals INTENT_FROM_HOME, pressing back clears the shared
	 * selection before closing.
	 */
	public static final String EXTRA_ARG_FROM = "intent_from";
	public static final String INTENT_FROM_HOME = "intent_from_home";
	private String intentFrom;

	private GridView gridView;
	private TextView tv;
	private Button backBt;

	private AlbumGridViewAdapter gridImageAdapter;

	private Button okButton, preview;
	private Intent intent;

	private TextView tvBucketName;
	private Context mContext;
	private ArrayList<ImageItem> dataList = new ArrayList<ImageItem>();
	/**
	 * When any album was found, index 0 holds a combined bucket of every image, followed by the
	 * helper's buckets in their returned order.
	 */
	public List<ImageBucket> buckets = new ArrayList<ImageBucket>();
	private ListView lvBucket;
	private AlbumBucketAdapter bucketAdapter;
	private ImageView ivHover;
	private boolean isBucketShow;
	/**
	 * Index of the bucket last flagged as selected, so its flag can be cleared on the next pick.
	 * It starts at 0, the combined bucket.
	 */
	private int lastBucketPosition = 0;

	private String strFinish;

	/**
	 * 400dp converted to pixels. This is the downward offset that keeps the bucket list off screen
	 * while it is hidden.
	 */
	private int transY;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.plugin_camera_album);
		transY = DpAndPx.dip2px(this, 400);
		strFinish = getResources().getString(R.string.finish);
		mContext = this;
		IntentFilter intentFilter = new IntentFilter(
				"data.broadcast.action");
		// This is paired with the unregister call in onDestroy. Any broadcast with this action
		// makes the grid re-read its data and selection.
		registerReceiver(broadcastReceiver, intentFilter);
		init();
		initListener();
		isShowOkBt();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mContext.unregisterReceiver(broadcastReceiver);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The old bucket's flag is cleared before position is overwritten, so at most one bucket
		// row shows as selected.
		buckets.get(lastBucketPosition).selected = false;
		ImageBucket bucket = buckets.get(position);
		lastBucketPosition = position;
		bucket.selected = true;
		hideBucketView();
		bucketAdapter.notifyDataSetChanged();
		// dataList is the same list object the grid adapter was given, so it is refilled in place
		// rather than replaced.
		dataList.clear();
		dataList.addAll(bucket.imageList);
		gridImageAdapter.notifyDataSetChanged();
		tvBucketName.setText(bucket.bucketName);
	}
	
	private void showBucketView() {
		// isBucketShow lets the bucket-name toggle know which way to animate.
		isBucketShow = true;
		ivHover.setVisibility(View.VISIBLE);
		ivHover.animate().alpha(1).setDuration(300).setStartDelay(100).start();
		lvBucket.animate().translationY(0)
				.setInterpolator(new DecelerateInterpolator(1)).setStartDelay(100)
				.start();
	}
	
	private void hideBucketView(){
		isBucketShow = false;
		// The overlay is hidden at once, so its fade-out runs on a gone view. The list slides down
		// by transY until it is out of view.
		ivHover.setVisibility(View.GONE);
		ivHover.animate().alpha(0).setDuration(300).start();
		lvBucket.animate().translationY(transY)
				.setInterpolator(new FastOutLinearInInterpolator()).start();
	}

	private class ShowBucketListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			if (isBucketShow) {
				hideBucketView();
			} else {
				showBucketView();
			}
		}
	}

	/** 返回按钮监听 */
	private class BackListener implements View.OnClickListener {// 返回按钮监听
		public void onClick(View v) {
			// Only a screen opened from home discards the picks on back. From any other caller,
			// the selection survives for that caller.
			if(!TextUtils.isEmpty(intentFrom) && intentFrom.equals(INTENT_FROM_HOME)) {
				Bimp.tempSelectBitmap.clear();
			}
			finish();
		}
	}

	BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
		public void onReceive(Context context, Intent intent) {
			gridImageAdapter.notifyDataSetChanged();
		}
	};

	private void finish2PlayCardActivity() {
		// Reuses the launching intent, so its extras, including the origin flag, travel on to the
		// next screen.
		intent.setClass(mContext, AlbumToPlayCardActivity.class);
		startActivity(intent);
		finish();
		overridePendingTransition(R.anim.activity_translate_in,
				R.anim.activity_translate_out);
	}

	/** init data and view. */
	private void init() {
		final AlbumHelper helper = new AlbumHelper();
		helper.init(getApplicationContext());
        // Combines every bucket's images into a leading bucket. For example, albums of 3 and 5
        // images give an all-images bucket of 8 at index 0.
        List<ImageBucket> temp = helper.getImagesBucketList(false);
        if(temp != null && temp.size()>0) {
        	ImageBucket ib = new ImageBucket();
        	ib.bucketName = "所有图片";
        	ib.imageList = new ArrayList<ImageItem>();
        	for(ImageBucket i : temp) {
        		if(i.imageList != null && i.imageList.size()>0) ib.imageList.addAll(i.imageList);
        	}
        	buckets.add(ib);
        	buckets.addAll(temp);
        }
        // With no albums, dataList stays empty and the grid shows its empty view, tv.
        if(buckets != null && buckets.size()>0) dataList.addAll(buckets.get(0).imageList);
		        
		backBt = (Button) findViewById(R.id.back);
		backBt.setOnClickListener(new BackListener());
		preview = (Button) findViewById(R.id.preview);
		preview.setOnClickListener(new PreviewListener());
		
		tvBucketName = (TextView) findViewById(R.id.tvBucketName);
		tvBucketName.setOnClickListener(new ShowBucketListener());
		intent = getIntent();
		intentFrom = intent.getStringExtra(AlbumActivity.EXTRA_ARG_FROM);

		gridView = (GridView) findViewById(R.id.myGrid);
		gridImageAdapter = new AlbumGridViewAdapter(this, dataList,
				Bimp.tempSelectBitmap);

		gridView.setAdapter(gridImageAdapter);

		ivHover = (ImageView)findViewById(R.id.ivHover);
		// The overlay starts fully transparent so the first showBucketView can fade it in.
		ivHover.animate().alpha(0).start();
		ivHover.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				hideBucketView();
			}
		});
		lvBucket = (ListView)findViewById(R.id.lvBucket);
		bucketAdapter = new AlbumBucketAdapter(this, buckets);
		lvBucket.setAdapter(bucketAdapter);
		// The list starts pushed down by transY, off screen, until the bucket name is tapped.
		lvBucket.setTranslationY(transY);
		lvBucket.setOnItemClickListener(this);
		
		tv = (TextView) findViewById(R.id.myText);
		gridView.setEmptyView(tv);
		okButton = (Button) findViewById(R.id.ok_button);
		// Shows the count out of the cap. For example, three picks give the finish label followed
		// by (3/8).
		okButton.setText(strFinish + "(" + Bimp.tempSelectBitmap.size()
				+ "/8)");
	}

	/** listen to intereaction. */
	private void initListener() {
		gridImageAdapter
				.setOnItemClickListener(new AlbumGridViewAdapter.OnItemClickListener() {

					@Override
					public void onItemClick(final ToggleButton toggleButton,
							int position, boolean isChecked, Button chooseBt) {
						// At the cap every tap is undone first. If the tapped image was already
						// picked, it is removed and the count drops from 8 to 7. If it was a new
						// image, the count stays at 8 and a toast reports the limit.
						if (Bimp.tempSelectBitmap.size() >= 8) {
							toggleButton.setChecked(false);
							chooseBt.setVisibility(View.GONE);
							if (!removeOneData(dataList.get(position))) {
								Toast.makeText(AlbumActivity.this,
										R.string.only_choose_num,
										Toast.LENGTH_SHORT).show();
							}
							return;
						}

						// The same ImageItem object is added or removed, so the grid and the
						// shared list compare by that object.
						if (isChecked) {
							chooseBt.setVisibility(View.VISIBLE);
							Bimp.tempSelectBitmap.add(dataList.get(position));
						} else {
							Bimp.tempSelectBitmap.remove(dataList
									.get(position));
							chooseBt.setVisibility(View.GONE);
						}
						okButton.setText(strFinish + "("
								+ Bimp.tempSelectBitmap.size() + "/8)");
						isShowOkBt();
					}
				});
		okButton.setOnClickListener(new AlbumSendListener());
	}

	private class AlbumSendListener implements View.OnClickListener {

		public void onClick(View v) {
			finish2PlayCardActivity();
		}

	}

	/** Related to gridImageAdapter, remove one item. */
	private boolean removeOneData(ImageItem imageItem) {
		// Returns true only when the item was in the selection and was removed. The label is then
		// refreshed to the new count.
		if (Bimp.tempSelectBitmap.contains(imageItem)) {
			Bimp.tempSelectBitmap.remove(imageItem);
			okButton.setText(strFinish + "(" + Bimp.tempSelectBitmap.size()
					+ "/8)");
			return true;
		}
		return false;
	}

	/**
	 * With at least one pick, both buttons look pressed with white text and finish becomes
	 * clickable. With none, they turn grey and finish stops responding. Preview stays clickable,
	 * but its listener ignores an empty selection.
	 */
	public void isShowOkBt() {
		if (Bimp.tempSelectBitmap.size() > 0) {
			okButton.setText(strFinish + "(" + Bimp.tempSelectBitmap.size()
					+ "/8)");
			preview.setPressed(true);
			okButton.setPressed(true);
			okButton.setClickable(true);
			okButton.setTextColor(Color.WHITE);
			preview.setTextColor(Color.WHITE);
		} else {
			okButton.setText(strFinish + "(" + Bimp.tempSelectBitmap.size()
					+ "/8)");
			preview.setPressed(false);
			okButton.setPressed(false);
			okButton.setClickable(false);
			okButton.setTextColor(Color.parseColor("#E1E0DE"));
			preview.setTextColor(Color.parseColor("#E1E0DE"));
		}
	}

	@Override
	protected void onRestart() {
		// The shared selection can change while another screen is in front, so the button state is
		// rebuilt on return.
		isShowOkBt();
		super.onRestart();
	}

	private class PreviewListener implements View.OnClickListener {
		public void onClick(View v) {
			// 判断是否选择图片
			if (Bimp.tempSelectBitmap.size() > 0) {
				// Opens the gallery only when something is selected, passing along the same intent
				// and its extras.
				intent.setClass(AlbumActivity.this, AlbumGalleryActivity.class);
				startActivity(intent);
			}
		}

	}

}
