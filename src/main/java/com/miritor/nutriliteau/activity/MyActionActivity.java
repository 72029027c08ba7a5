/*
 * Hosts two pages of the user's actions: page 0 builds a fragment for published actions and page 1
 * one for joined actions. Both get the inherited user_id and auth_token fields. Tapping a title
 * switches pages. The page-change listener recolours the two titles so the selected one is
 * highlighted.
 */
package com.miritor.nutriliteau.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.miritor.nutriliteau.R;
import com.miritor.nutriliteau.base.BaseActivity;
import com.miritor.nutriliteau.fragmets.MineActionFragment;

public class MyActionActivity extends BaseActivity implements View.OnClickListener, ViewPager.OnPageChangeListener{

    /**
     * Type codes passed to MineActionFragment to choose which list it loads.
     */
    private final int TYPE_PUBLISH = 1;
    private final int TYPE_JOIN = 2;
    private ImageView topLeftBackZSZ;
    private TextView tvMyPublish;
    private TextView tvMyAdd;
    private ViewPager viewpager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_action);

        initalWidget();
        setListen();
    }

    private void initalWidget() {
        topLeftBackZSZ = (ImageView) findViewById(R.id.topLeftBackZSZ);
        tvMyPublish = (TextView) findViewById(R.id.topTitleZSZ);
        tvMyAdd = (TextView) findViewById(R.id.top);
        viewpager = (ViewPager) findViewById(R.id.action_vp);
        viewpager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Falls back to 0 for other positions, which getCount of 2 never requests.
                int type = 0;
                if(position == 0){
                    type = TYPE_PUBLISH;
                }else if(position == 1){
                    type = TYPE_JOIN;
                }
                return MineActionFragment.newInstance(user_id,auth_token,type);
            }

            @Override
            public int getCount() {
                return 2;
            }
        });
        // Keeps the title colours in sync after both swipes and title taps.
        viewpager.addOnPageChangeListener(this);
    }

    private void setListen() {
        topLeftBackZSZ.setOnClickListener(this);
        tvMyPublish.setOnClickListener(this);
        tvMyAdd.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.topLeftBackZSZ:
                onBackPressed();
                break;
            case R.id.topTitleZSZ:
                // Smooth scroll; onPageSelected then updates the colours.
                viewpager.setCurrentItem(0,true);
                break;
            case R.id.top:
                viewpager.setCurrentItem(1,true);
                break;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // The selected title turns gold (0xffE9A920) and the other white; ViewPager does not call
        // this for the initial page, so page 0's starting colours come from the layout.
        if(position == 0){
            tvMyPublish.setTextColor(0xffE9A920);
            tvMyAdd.setTextColor(0xffffffff);
        }else if(position == 1){
            tvMyPublish.setTextColor(0xffffffff);
            tvMyAdd.setTextColor(0xffE9A920);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
