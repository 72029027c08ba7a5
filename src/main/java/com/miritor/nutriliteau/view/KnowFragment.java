/*
 * Hosts a row of four type buttons over a ViewPager of child list pages and keeps the two in step.
 * A button click moves the pager, and every page selection, by click or swipe, restyles the
 * buttons. lastSelected holds the highlighted button, so only the old and the new button change
 * background.
 */
package com.miritor.nutriliteau.view;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.miritor.nutriliteau.R;
import com.miritor.nutriliteau.adapter.KnowChildAdapter;

/**
 * 知道页面 ，
 */
public class KnowFragment extends Fragment implements View.OnClickListener, ViewPager.OnPageChangeListener {
    public static final String TAG = KnowFragment.class.getSimpleName();
    /**
     * The know types, 0 to 3. Pages 0 and 1 show their own type; page 2 shows KNOW_TYPE_SUXIN and
     * page 3 KNOW_TYPE_ZENJI (KnowChildAdapter).
     */
    public static final int KNOW_TYPE_ALL = 0;
    public static final int KNOW_TYPE_JIANZHI = 1; // 減脂
    public static final int KNOW_TYPE_ZENJI = 2;//增肌
    public static final int KNOW_TYPE_SUXIN = 3; //塑形
    private View view;
    private Button btn_all, btn_reduction, btn_plastic, btn_muscle;
    private ViewPager viewPager;
    Button lastSelected;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_know, container, false);
        initView(view);
        return view;

    }

    private void initView(View view) {
        btn_all = (Button) view.findViewById(R.id.btn_all);
        btn_all.setOnClickListener(this);
        btn_reduction = (Button) view.findViewById(R.id.btn_reduction);
        btn_reduction.setOnClickListener(this);
        btn_plastic = (Button) view.findViewById(R.id.btn_Plastic);
        btn_plastic.setOnClickListener(this);
        btn_muscle = (Button) view.findViewById(R.id.btn_muscle);
        btn_muscle.setOnClickListener(this);

        // btn_all starts highlighted and as lastSelected, matching page 0, which the pager shows
        // first.
        btn_all.setBackgroundResource(R.drawable.entirely);
        lastSelected = btn_all;
        viewPager = (ViewPager) view.findViewById(R.id.vp_know);
        viewPager.setAdapter(new KnowChildAdapter(getChildFragmentManager()));
        // With pages 0 to 3, a limit of 3 keeps every other page alive around any current page, so
        // child fragment views are not torn down while paging.
        viewPager.setOffscreenPageLimit(3);
        viewPager.addOnPageChangeListener(this);


    }

    @Override
    public void onClick(View v) {
        // Ids outside the switch leave index 0, the all page; btn_Plastic maps to page 2 and
        // btn_muscle to page 3.
        int index = 0;
        switch (v.getId()) {
            case R.id.btn_muscle:
                index = 3;
                break;
            case R.id.btn_all:
                index = 0;
                break;
            case R.id.btn_reduction:
                index = 1;
                break;
            case R.id.btn_Plastic:
                index = 2;
                break;
        }
        // The buttons are not restyled here; setCurrentItem fires onPageSelected, which restyles,
        // so a click and a swipe share one path.
        viewPager.setCurrentItem(index);
    }

    private void changeTypeBtnTheme(final Button current) {
        current.setBackgroundResource(R.drawable.entirely);
        lastSelected.setBackgroundResource(R.drawable.ductility);
        lastSelected = current;
    }


    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        Button current = null;
        // Mirrors onClick: positions 1, 2 and 3 map to btn_reduction, btn_plastic and btn_muscle,
        // while 0 and any other position fall back to btn_all, so current is never null here.
        if (position == 1) {
            current = btn_reduction;
        } else if (position == 2) {
            current = btn_plastic;
        } else if (position == 3) {
            current = btn_muscle;
        } else {
            current = btn_all;
        }
        if (current != null) {
            changeTypeBtnTheme(current);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
