/*
 * Hosts three tab pages in a ViewPager, each a child fragment, with three tab labels whose colour
 * and indicator view follow the selected page. Tapping a label moves the pager, and tapping the
 * search icon opens a drop-down popup with three actions that start other screens. The scan action
 * is started for a result, which is shown as a toast. One click listener serves the tab labels,
 * the icon and the popup items. onCreateView builds things in a fixed order: view fields first,
 * then the popup, then listeners, then the pager.
 */
package com.miritor.nutriliteau.fragmets;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.miritor.nutriliteau.R;
import com.miritor.nutriliteau.activity.CaptureActivity;
import com.miritor.nutriliteau.activity.SearchNearbyActivity;
import com.miritor.nutriliteau.activity.SearchUserActivity;
import com.miritor.nutriliteau.base.BaseFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 发现Fragment
 */
public class FindFragment extends BaseFragment implements View.OnClickListener {
	private ViewPager find_pager;
	private List<Fragment> fragments;
	private TextView find_text1, find_text2, find_text3,tvSearch,tvSweepOnSweep,tvNearby;
	private View find_view1, find_view2, find_view3,view;
	private ImageView ivSearch;
	private PopupWindow popupWindow;
	private FragmentPagerAdapter adapter;
	public FindFragment() {
		// Required empty public constructor
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_find, container, false);
		Findinitview(view);
		initPopupWindow();
		FindListener();
		ViewPagerinit(view);
		return view;
	}

	/**
	 * The popup's item views get this fragment as their click listener here, so their taps are
	 * routed to onClick alongside the tabs.
	 */
	private void initPopupWindow(){
		//组装popupwindow
		View popupView = LayoutInflater.from(getActivity()).inflate(R.layout.search_item,null);
		popupWindow = new PopupWindow(popupView, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
		// Focusable so the popup takes key and touch focus. A background drawable is set, even one
		// with no bitmap, because on older platform versions PopupWindow only dismisses on an
		// outside touch or back press when it has a background.
		popupWindow.setFocusable(true);
		popupWindow.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
		tvSearch = (TextView)popupView.findViewById(R.id.tvSearch);
		tvSweepOnSweep = (TextView)popupView.findViewById(R.id.tvSweepOnSweep);
		tvNearby = (TextView)popupView.findViewById(R.id.tvNearby);
		tvSearch.setOnClickListener(this);
		tvSweepOnSweep.setOnClickListener(this);
		tvNearby.setOnClickListener(this);
	}
	private void Findinitview(View view) {
		find_text1 = (TextView) view.findViewById(R.id.find_text1);
		find_text2 = (TextView) view.findViewById(R.id.find_text2);
		find_text3 = (TextView) view.findViewById(R.id.find_text3);
		ivSearch = (ImageView)view.findViewById(R.id.ivSearch);
		find_view1 = view.findViewById(R.id.find_view1);
		find_view2 = view.findViewById(R.id.find_view2);
		find_view3 = view.findViewById(R.id.find_view3);
	}

	private void ViewPagerinit(View view) {
		find_pager = (ViewPager) view.findViewById(R.id.find_pager);
		// A limit of 3 covers both neighbours of any of the three pages, so no page is destroyed
		// while swiping.
		find_pager.setOffscreenPageLimit(3);
		fragments = new ArrayList<Fragment>();
		fragments.add(new SquareFragment());
		fragments.add(new AttentionFragment());
		fragments.add(new NearbyFragment());
		// Uses the child fragment manager because the pages are nested in this fragment; getItem
		// returns the instances created above by index.
		adapter = new FragmentPagerAdapter(getChildFragmentManager()) {

			@Override
			public int getCount() {
				return fragments.size();
			}

			@Override
			public Fragment getItem(int arg0) {
				return fragments.get(arg0);
			}
		};
		find_pager.setAdapter(adapter);
		find_pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrollStateChanged(int arg0) {
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageSelected(int position) {
				// All three tabs are first reset to grey with hidden indicators, then the selected
				// tab is coloured and its indicator shown. This only runs when the selection
				// changes, so the first page's styling before any change is not set here.
				CommentsreSetViewState();
				switch (position) {
				case 0:
					find_text1.setTextColor(Color.parseColor("#fffe00"));
					find_view1.setVisibility(View.VISIBLE);
					break;
				case 1:
					find_text2.setTextColor(Color.parseColor("#fffe00"));
					find_view2.setVisibility(View.VISIBLE);
					break;
				case 2:
					find_text3.setTextColor(Color.parseColor("#fffe00"));
					find_view3.setVisibility(View.VISIBLE);
					break;
				default:
					break;
				}
			}

			private void CommentsreSetViewState() {
				find_text1.setTextColor(Color.parseColor("#cccccc"));
				find_text2.setTextColor(Color.parseColor("#cccccc"));
				find_text3.setTextColor(Color.parseColor("#cccccc"));
				find_view1.setVisibility(View.GONE);
				find_view2.setVisibility(View.GONE);
				find_view3.setVisibility(View.GONE);
			}
		});

	}

	private void FindListener() {
		find_text1.setOnClickListener(this);
		find_text2.setOnClickListener(this);
		find_text3.setOnClickListener(this);
		ivSearch.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.find_text1:
			// Smoothly scrolls to the page, and onPageSelected then updates the tab styling.
			find_pager.setCurrentItem(0, true);
			break;
		case R.id.find_text2:
			find_pager.setCurrentItem(1, true);
			break;
		case R.id.find_text3:
			find_pager.setCurrentItem(2, true);
			break;
			case R.id.ivSearch:
				// Shows the popup below the search icon, offset 10 px to the right and down.
				popupWindow.showAsDropDown(ivSearch,10,10);
				break;
			case R.id.tvSearch:
				Intent toSearchActivity = new Intent(getActivity(), SearchUserActivity.class);
				startActivity(toSearchActivity);
				// Each popup action dismisses the popup after starting its screen.
				popupWindow.dismiss();
				break;
			case R.id.tvSweepOnSweep:
				//扫一扫功能,跳转到扫一扫界面
				Intent toSweepOneSweepActivity = new Intent(getActivity(), CaptureActivity.class);
				// Started for a result with request code 0, which onActivityResult reads.
				startActivityForResult(toSweepOneSweepActivity,0);
				popupWindow.dismiss();
				break;
			case R.id.tvNearby:
				Intent toSearchNearbyActivity = new Intent(getActivity(), SearchNearbyActivity.class);
				startActivity(toSearchNearbyActivity);
				popupWindow.dismiss();
				break;
		}
	}

	@Override
	public View initViews() {
		return null;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any result with RESULT_OK is handled, whatever its request code, and its result extra is
		// shown in a long toast.
		if (getActivity().RESULT_OK == resultCode) {
			String scanResult = data.getExtras().getString("result");
			Toast.makeText(getActivity(), scanResult, Toast.LENGTH_LONG).show();
		}
	}

}
