/*
 * Replays the four-page welcome guide from the settings screen. A ViewPager shows one
 * WelcomeFragment per page, and a row of dots underneath marks the current page. The enter image
 * becomes visible only on the last page. The dot row is built in code with one ImageView per page,
 * and pageChangeListener swaps drawables between the previous page's dot, tracked in oldItem, and
 * the new one. Tapping the enter image opens HomeActivity and closes this screen.
 */
package com.miritor.nutriliteau.view.myself;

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
import com.miritor.nutriliteau.view.HomeActivity;

/**
 * 设置 欢迎页面
 */

public class MySetWelcomeActivity extends BaseActivity implements View.OnClickListener {


    private ViewPager guidePager;         // 滚动
    private LinearLayout linearLayout;    // 底部小圆点
    private GuideAdapter mGuideAdapter;
    private ImageView ivIn;               // 体验一下

    /**
     * Index of the dot currently drawn as selected; it starts at 0 to match the first dot built in
     * initalWidgets.
     */
    private int oldItem = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);

        initalWidgets();
        setListener();
    }

    private void initalWidgets() {

        guidePager = (ViewPager) findViewById(R.id.guide_activity_vp_viewpager);
        mGuideAdapter = new GuideAdapter(getSupportFragmentManager());
        linearLayout = (LinearLayout) findViewById(R.id.help_bottom_layout);
        ivIn = (ImageView) findViewById(R.id.guide_tv_in);

        // Builds one dot per page. The count of 4 must equal getCount, because onPageSelected
        // looks dots up by page index and getChildAt returns null past the end. Dot 0 gets the
        // plain oval to mark the opening page as current, since no page-selected event arrives for
        // the first page. The other dots get the press oval plus a 16dp left padding to space them
        // apart.
        for (int i = 0; i < 4; i++) {

            if (i == 0) {
                ImageView point = new ImageView(this);
                point.setImageResource(R.drawable.shape_home_guide_message_oval);
                linearLayout.addView(point);
            } else {
                ImageView point = new ImageView(this);
                point.setImageResource(R.drawable.shape_home_guide_message_oval_press);
                int x = DpAndPx.dip2px(this, 16);
                point.setPadding(x, 0, 0, 0);
                linearLayout.addView(point);
            }
        }

        guidePager.setOnPageChangeListener(pageChangeListener);
        guidePager.setAdapter(mGuideAdapter);

        setListener();
    }


    /**
     * 监听
     */
    private void setListener() {
        ivIn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the enter image is registered with this listener, so it is the only id handled.
        switch (v.getId()) {
            case R.id.guide_tv_in:
                Intent intent = new Intent(this, HomeActivity.class);
                startActivity(intent);
                finish();
                break;
        }
    }

    /**
     * 滚动的适配器
     */
    private class GuideAdapter extends FragmentStatePagerAdapter {

        public GuideAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Each page is a new WelcomeFragment whose guide_image_flat argument holds its page
            // index from 0 to 3; for example, page 2 gets 2. The null default is not reached while
            // getCount returns 4, because the pager only asks for positions below that count.
            Fragment fragment = new WelcomeFragment();
            Bundle bundle = new Bundle();

            switch (position) {
                case 0:    // 第一页
                    bundle.putInt("guide_image_flat", position);
                    fragment.setArguments(bundle);
                    break;
                case 1:    // 第二页
                    bundle.putInt("guide_image_flat", position);
                    fragment.setArguments(bundle);
                    break;
                case 2:    // 第三页
                    bundle.putInt("guide_image_flat", position);
                    fragment.setArguments(bundle);
                    break;
                case 3:    // 第四页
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
            // The page count must stay in step with the number of dots built in initalWidgets.
            return 4;
        }
    }

    /**
     * 页面监听，用于显示当前为第几张图
     */
    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {

            // Example: moving from page 1 to page 2 resets dot 1 to the press oval, draws dot 2
            // with the plain oval, and stores 2 in oldItem for the next change.
            ImageView point = (ImageView) linearLayout.getChildAt(oldItem);
            point.setImageResource(R.drawable.shape_home_guide_message_oval_press);
            ImageView point1 = (ImageView) linearLayout.getChildAt(position);
            point1.setImageResource(R.drawable.shape_home_guide_message_oval);
            oldItem = position;

            // The enter image appears only on the last page, index 3; swiping back to an earlier
            // page hides it again.
            if (position == 3) {

                ivIn.setVisibility(View.VISIBLE);

            } else {

                ivIn.setVisibility(View.GONE);

            }

        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageScrollStateChanged(int arg0) {

        }

    };
}
