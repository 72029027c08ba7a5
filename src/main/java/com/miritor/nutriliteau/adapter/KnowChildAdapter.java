/*
 * Supplies four ViewPager pages, each a KnowChildFragment created for a knowledge type worked out
 * from the page index.
 */
package com.miritor.nutriliteau.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.miritor.nutriliteau.view.KnowChildFragment;
import com.miritor.nutriliteau.view.KnowFragment;

/**
 * 知识长廊viewpager adpater
 */
public class KnowChildAdapter extends FragmentPagerAdapter{
    public KnowChildAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        // 第三页与第四页的类型互换
        //减脂 1
        // 增肌 2
        //塑形 3
        int typeTmp;
        // Pages 0 and 1 pass their index through unchanged as the type. Pages 2 and 3 take their
        // type from the KnowFragment constants.
        if (position == 2){
            typeTmp = KnowFragment.KNOW_TYPE_SUXIN;
        } else if (position == 3){
            typeTmp = KnowFragment.KNOW_TYPE_ZENJI;
        }else {
            typeTmp = position;
        }

        // A new fragment is created per call, and FragmentPagerAdapter calls this only for pages
        // that do not already have a fragment in the manager.
        return KnowChildFragment.newInstance(typeTmp);
    }

    @Override
    public int getCount() {
        return 4;
    }
}
