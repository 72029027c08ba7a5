/*
 * Hosts three feed pages (square, attention, nearby) in a ViewPager under a row of title tabs. A
 * search icon opens a popup menu leading to user search, a capture screen or nearby search.
 * Tapping a title moves the pager, and each page change recolours the titles and shows the
 * matching underline, so the pager alone decides which tab looks selected. Scrolling between pages
 * asks HomeActivity to show its bottom bar, and the capture screen's returned text is shown in a
 * toast.
 */
package com.miritor.nutriliteau.view;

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
public class FindFragment extends BaseFragment implements View.OnClickListener{
    public static final String TAG = FindFragment.class.getSimpleName();
    private View view;
    private TextView find_text1;
    private TextView find_text2;
    private TextView find_text3;
    private ImageView ivSearch;

    private View find_view1;
    private View find_view2;
    private View find_view3;
    private ViewPager find_pager;
    private List<Fragment> fragments;
    private FragmentPagerAdapter adapter;

    // 搜索 popupWindow
    private PopupWindow popupWindow;
    private TextView tvSearch, tvSweepOnSweep, tvNearby;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fragment_find, container, false);
        // Views are looked up first because FindListener and ViewPagerinit use the fields this
        // sets.
        Findinitview(view);
        // The popup is built once per view creation and reused each time the search icon is
        // tapped.
        initPopupWindow();
        FindListener();
        ViewPagerinit(view);
        return view;
    }

    /** 初始化搜索界面 */
    private void initPopupWindow() {
        // The window is made focusable and given an empty bitmap background, which PopupWindow
        // needs to close on an outside touch or Back.
        View popupView = LayoutInflater.from(getActivity()).inflate(R.layout.search_item, null);
        // 创建PopupWindow对象，指定宽度和高度
        popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设置可以获得点击事件
        popupWindow.setFocusable(true);
        // 设置背景
        popupWindow.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
        tvSearch = (TextView) popupView.findViewById(R.id.tvSearch);
        tvSweepOnSweep = (TextView)popupView.findViewById(R.id.tvSweepOnSweep);
        tvNearby = (TextView) popupView.findViewById(R.id.tvNearby);
        // The three menu entries share this fragment's onClick, which dismisses the popup after
        // starting each screen.
        tvSearch.setOnClickListener(this);
        tvSweepOnSweep.setOnClickListener(this);
        tvNearby.setOnClickListener(this);
    }

    private void Findinitview(View view){
        find_text1 = (TextView) view.findViewById(R.id.find_text1);
        find_text2 = (TextView) view.findViewById(R.id.find_text2);
        find_text3 = (TextView) view.findViewById(R.id.find_text3);
        ivSearch = (ImageView) view.findViewById(R.id.ivSearch);

        find_view1 = view.findViewById(R.id.find_view1);
        find_view2 = view.findViewById(R.id.find_view2);
        find_view3 = view.findViewById(R.id.find_view3);
    }

    private void ViewPagerinit(View view){

        // Three pages can have at most two neighbours, so an offscreen limit of 3 keeps every page
        // created and holding its list while the user switches.
        find_pager = (ViewPager) view.findViewById(R.id.find_pager);
        //设置缓存的界面数
        find_pager.setOffscreenPageLimit(3);
        fragments = new ArrayList<Fragment>();
        // The order of this list fixes the page positions: 0 square, 1 attention, 2 nearby. These
        // match find_text1 to find_text3 in onClick and onPageSelected.
        fragments.add(new SquareFragment());
        fragments.add(new AttentionFragment());
        fragments.add(new NearbyFragment());
        // The adapter uses the child fragment manager so the pages belong to this fragment, and it
        // returns the prebuilt instances rather than creating new ones.
        adapter = new FragmentPagerAdapter(getChildFragmentManager()) {

            @Override
            public int getCount() {

                return fragments.size();
            }

            @Override
            public Fragment getItem(int position) {

                return fragments.get(position);
            }
        };
        find_pager.setAdapter(adapter);

        find_pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            // This fires on every scroll step, so the host's bottom bar is shown again many times
            // during one swipe. The cast assumes the host is HomeActivity.
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // 调用HomeActivity的方法，以便控制底部状态栏的显示
                ((HomeActivity)getActivity()).showBottomGuide();
            }

            @Override
            public void onPageSelected(int position) {
                // All titles are reset to grey with hidden underlines first, then only the
                // selected one is highlighted. For example, position 1 turns find_text2 to #fffe00
                // and shows find_view2.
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

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void FindListener(){
        find_text1.setOnClickListener(this);
        find_text2.setOnClickListener(this);
        find_text3.setOnClickListener(this);
        ivSearch.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.find_text1:
                find_pager.setCurrentItem(0, true);
                break;
            case R.id.find_text2:
                find_pager.setCurrentItem(1, true);
                break;
            case R.id.find_text3:
                find_pager.setCurrentItem(2, true);
                break;
            case R.id.ivSearch:
                // 显示
                popupWindow.showAsDropDown(ivSearch, 10, 10);
                break;
            case R.id.tvSearch:
                Intent toSearchActivity = new Intent(getActivity(), SearchUserActivity.class);
                startActivity(toSearchActivity);
                popupWindow.dismiss();
                break;
            case R.id.tvSweepOnSweep:
                Intent toSweepOneSweepActivity = new Intent(getActivity(), CaptureActivity.class);
                // Request code 0 is the only result this fragment asks for, which is why
                // onActivityResult checks just the result code.
                startActivityForResult(toSweepOneSweepActivity,0);
                popupWindow.dismiss();
                break;
            case R.id.tvNearby:
                Intent toSearchNearbyActivity = new Intent(getActivity(), SearchNearbyActivity.class);
                startActivity(toSearchNearbyActivity);
                popupWindow.dismiss();
                break;
            default:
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
        // Any RESULT_OK return has its result extra shown in a long toast.
        if (resultCode == getActivity().RESULT_OK) {
            Bundle extras = data.getExtras();
            String scanResult = extras.getString("result");
            Toast.makeText(getActivity(), scanResult, Toast.LENGTH_LONG).show();
        }
    }
}
