/*
 * A four-page intro pager that leads to login. initalWidgets adds one dot image per page to a row,
 * then attaches the page listener and the adapter. On each page change the listener resets the
 * previously marked dot, marks the new one, and shows the enter button only on the last page.
 * Tapping the enter button opens LoginActivity and finishes this activity. The page count of four
 * appears in three places: the dot loop, getCount and the position == 3 check, and they must stay
 * in step.
 */
package com.miritor.nutriliteau.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.miritor.nutriliteau.R;
import com.miritor.nutriliteau.base.BaseActivity;
import com.miritor.nutriliteau.fragmets.WelcomeFragment;
import com.miritor.nutriliteau.utils.DpAndPx;
import com.miritor.nutriliteau.view.LoginActivity;

public class WelcomeActivity extends BaseActivity implements View.OnClickListener {

	private ImageView ivIn;//进入app按钮
	/**
	 * Index of the dot currently marked. onPageSelected uses it to reset that dot before marking
	 * the new page's dot.
	 */
	private int oldItem = 0;// 小圆点判断上一页
	private LinearLayout linearLayout;
	private ViewPager guidePager;// 引导页
	private GuideAdapter mGuideAdapter;

	
	/**
	 * ViewPager的监听事件
	 */
	private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
		
		@Override
		public void onPageSelected(int position) {
			// 当前页面选择后，设置显示小圆点的图片
			 ((ImageView) linearLayout.getChildAt(oldItem)).setImageResource(R.drawable.shape_home_guide_message_oval_press);
			 ((ImageView) linearLayout.getChildAt(position)).setImageResource(R.drawable.shape_home_guide_message_oval);
			 oldItem = position;
			 // Page 3 is the last of four, and it is the only page that shows the enter button.
			 if (position == 3) {
				 ivIn.setVisibility(View.VISIBLE);
			 }else {
				ivIn.setVisibility(View.GONE);
			}
		}

		@Override
		public void onPageScrolled(int position, float positionOffset,
				int positionOffsetPixels) {
		}

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}
	};
		
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_welcome);
		initalWidgets();
		setListener();
	}
	
	/**
	 * 初始化设置控件
	 */
	private void initalWidgets() {
		// viewPager控件
		guidePager = (ViewPager) findViewById(R.id.guide_activity_vp_viewpager);
		mGuideAdapter = new GuideAdapter(getSupportFragmentManager());
		// 小圆点的的布局
		linearLayout = (LinearLayout) findViewById(R.id.help_bottom_layout);
		ivIn = (ImageView) findViewById(R.id.guide_tv_in);
		// Adds four dots. Dot 0 starts marked, and each later dot gets 16 dp of left padding
		// converted to pixels, so the gaps fall only between dots.
		for (int i = 0; i < 4; i++) {
			// 第一个小圆点设置为选中状态，其它设置为未选中状态
			if (i == 0) {
				ImageView point = new ImageView(this);
				point.setImageResource(R.drawable.shape_home_guide_message_oval);
				linearLayout.addView(point);
			}else{
				ImageView point = new ImageView(this);
				point.setImageResource(R.drawable.shape_home_guide_message_oval_press);
				int left = DpAndPx.dip2px(this, 16.0F);
				point.setPadding(left, 0, 0, 0);
				linearLayout.addView(point);
			}
		}
		// 设置滑动的监听
		guidePager.setOnPageChangeListener(pageChangeListener);
		// 适配
		guidePager.setAdapter(mGuideAdapter);
		setListener();
	}
	
	/**
	 * 设置点击事件的监听
	 */
	private void setListener() {
		ivIn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.guide_tv_in:
				Intent intent = new Intent(WelcomeActivity.this, LoginActivity.class);
				startActivity(intent);
				// Finishing here keeps a back press from login from returning to the intro pages.
				finish();
				break;
		}
	}
	
	/**
	 * 设置ViewPager适配器
	 *
	 */
	private class GuideAdapter extends FragmentStatePagerAdapter {

		public GuideAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			// Each page is a new WelcomeFragment whose "guide_image_flat" argument is its
			// position, 0 to 3. The null default is never reached while getCount returns 4.
			Fragment fragment = new WelcomeFragment();
			Bundle bundle = new Bundle();
			switch (position) {
			case 0:
				bundle.putInt("guide_image_flat", position);
				fragment.setArguments(bundle);
				break;
			case 1:
				bundle.putInt("guide_image_flat", position);
				fragment.setArguments(bundle);
				break;
			case 2:
				bundle.putInt("guide_image_flat", position);
				fragment.setArguments(bundle);
				break;
			case 3:
				bundle.putInt("guide_image_flat", position);
				fragment.setArguments(bundle);
				break;
			default:
				fragment = null;
				break;
			}
			return fragment;
		}

		@Override
		public int getCount() {
			// Must match the four dots and the last-page check in onPageSelected.
			return 4;
		}
	}
}
