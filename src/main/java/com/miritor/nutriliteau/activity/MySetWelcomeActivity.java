/*
 * Four-page guide built from WelcomeFragment pages, with a row of dot indicators below it.
 * initalWidgets builds the dots and wires the pager, and the page-change listener moves the
 * highlighted dot using oldItem and shows the enter button only on the last page. Tapping that
 * button opens HomeActivity and closes this screen.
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

/**
 * 欢迎页面
 */
public class MySetWelcomeActivity extends BaseActivity implements View.OnClickListener {
    private ImageView ivIn;
    private ViewPager guidePager;
    private GuideAdapter mGuideAdapter;
    private LinearLayout linearLayout;
    /**
     * Index of the dot now drawn as selected; starts at 0 to match the first dot built in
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
        // Builds one dot per page, so the count must match getCount's 4: dot 0 uses the plain oval
        // that marks the current page, the rest use the pressed oval with 16 dp of left padding to
        // space them.
        for (int i = 0; i < 4; i++) {
            if (i == 0) {
                ImageView imageView = new ImageView(this);
                imageView.setImageResource(R.drawable.shape_home_guide_message_oval);
                linearLayout.addView(imageView);
            } else {
                ImageView imageView = new ImageView(this);
                imageView.setImageResource(R.drawable.shape_home_guide_message_oval_press);
                int padding = DpAndPx.dip2px(this, 16f);
                imageView.setPadding(padding, 0, 0, 0);
                linearLayout.addView(imageView);
            }
        }
        // onPageSelected reads dots by the pager index, so the dot row and the adapter must agree
        // on the number of pages.
        guidePager.setOnPageChangeListener(pageChangeListener);
        guidePager.setAdapter(mGuideAdapter);
        setListener();

    }

    private void setListener() {
        ivIn.setOnClickListener(this);
    }




    /**
     * Pages are created on demand; each WelcomeFragment receives its page index under
     * "guide_image_flat".
     */
    private class GuideAdapter extends FragmentStatePagerAdapter {
        public GuideAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Cases 0 to 3 all store the same position value, so the switch only separates those
            // four pages from any other index, which returns null.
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
            return 4;
        }
    }

    /**
     * 页面改变
     */
    private android.support.v4.view.ViewPager.OnPageChangeListener pageChangeListener = new android.support.v4.view.ViewPager.OnPageChangeListener() {

        @Override
        public void onPageScrollStateChanged(int arg0) {

        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int pastper) {

        }

        // Swaps the images: the previous dot goes back to the pressed oval and the new one gets
        // the plain oval, e.g. moving from page 0 to 1 restyles child 0, then child 1, and stores
        // 1 in oldItem.
        @Override
        public void onPageSelected(int selectPos) {
            ((ImageView) linearLayout.getChildAt(oldItem)).setImageResource(R.drawable.shape_home_guide_message_oval_press);
            ((ImageView) linearLayout.getChildAt(selectPos)).setImageResource(R.drawable.shape_home_guide_message_oval);
            oldItem = selectPos;
            // Only the last page, index 3, shows the enter button; every other page hides it.
            if (selectPos == 3) {
                ivIn.setVisibility(View.VISIBLE);
            } else {
                ivIn.setVisibility(View.GONE);
            }
        }

    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.guide_tv_in:
                // Starts the home screen and finishes the guide so back does not return to it.
                Intent intent = new Intent(this, HomeActivity.class);
                startActivity(intent);
                finish();
                break;
        }
    }
}
