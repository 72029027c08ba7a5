/*
 * Shows the answers to one question as vertically swiped full-screen pages, one fragment per
 * answer from the list passed in the intent, starting at the selected index. initView reads the
 * extras, sets the best-answer flag, attaches the adapter and a zoom-out transition, and jumps to
 * the start page. A popup can also be built and shown at the screen bottom, either as a number
 * picker changed in steps of five or as a kind picker. The popup view, picker text views and
 * counter are shared fields, and the popup is rebuilt after each close.
 */
package com.miritor.nutriliteau.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.miritor.nutriliteau.R;
import com.miritor.nutriliteau.base.BaseActivity;
import com.miritor.nutriliteau.bean.KnowDetailListBean;
import com.miritor.nutriliteau.fragmets.KnowDetailPageFragment;
import com.miritor.nutriliteau.widget.VerticalViewPager;

import java.util.ArrayList;
import java.util.List;

public class KnowDetailPageActivity extends BaseActivity implements View.OnClickListener{

    /**
     * Intent extra keys read in initView: two strings for the question's user id and id, a
     * serializable list of answer entries, and an int index of the page to open first.
     */
    public static final String EXTRA_ARG_QUESTION_USER_ID = "question_user_id";
    public static final String EXTRA_ARG_QUESTION_ID = "question_id";
    public static final String EXTRA_ARG_ANSWER_LIST = "answer_list";
    public static final String EXTRA_ARG_ANSWER_SELECTED = "answer_selected";

    private VerticalViewPager vPager;
    private List<KnowDetailListBean.DataEntity> mList = new ArrayList<>();
    private List<KnowDetailListBean.DataEntity> mArrayDetailList;
    private String questionUserId;
    private String questionId;
    private ImageView topLeftBackZSZ;
    /**
     * Taken from the first answer in the passed list only; stays false when the list is null or
     * empty.
     */
    public  boolean isHaveBestAnswer;
    private int position;
    private PopupWindow popupWindow;
    private Button btnFat;
    private Button btnMoulding;
    private Button btnMuscel;
    private TextView tvSubtract;
    private TextView tvAdd;
    private TextView tvNumber;
    private TextView tvCamcel;
    private TextView tvSelect;

    /**
     * Popup layout selector for initPopuptWindow: 0 inflates the number picker, any other value
     * the kind picker.
     */
    private int mFlat = 1;
    /**
     * Amount shown in the number picker; never goes below 0 and is reset to 0 whenever the popup
     * is closed by cancel or select.
     */
    private int mNumber = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_know_detail_page);

        initView();

        fillData(position);
    }

    private void initView() {
        Intent getIntent = getIntent();
        questionUserId = getIntent.getStringExtra(EXTRA_ARG_QUESTION_USER_ID);
        questionId = getIntent.getStringExtra(EXTRA_ARG_QUESTION_ID);
        // Unchecked cast, so the caller must have put a Serializable list of DataEntity under this
        // key.
        mArrayDetailList = (List<KnowDetailListBean.DataEntity>) getIntent.getSerializableExtra(EXTRA_ARG_ANSWER_LIST);
        if (mArrayDetailList != null && mArrayDetailList.size() > 0) {
            isHaveBestAnswer = mArrayDetailList.get(0).isBestAnswer;
        }
        // A missing key reads as the Bundle default 0, so the first page opens; a negative value
        // is clamped to 0 on the next line.
        int i = getIntent.getExtras().getInt(EXTRA_ARG_ANSWER_SELECTED);
        position = i >= 0 ? i : 0;

        topLeftBackZSZ = (ImageView) findViewById(R.id.in_know_detail_topbar).findViewById(R.id.topLeftBackZSZ);
        topLeftBackZSZ.setOnClickListener(this);


        vPager = (VerticalViewPager) findViewById(R.id.vPager);
        // The adapter is attached before setCurrentItem so the requested index can be checked
        // against getCount.
        vPager.setAdapter(new DetailPageAdapter(getSupportFragmentManager()));
        vPager.setPageTransformer(true, new ZoomOutPageTransformer());
        vPager.setCurrentItem(position);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.topLeftBackZSZ:
                onBackPressed();
                break;
            case R.id.tvReward:
                // Forces the number-picker layout for the reward popup.
                mFlat = 0;
                getpopupWindow(mFlat);
                popupWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
                break;
            case R.id.quiz_number_subtract:
                // Only subtracts when at least 5 remains, so the value never goes negative, e.g. 5
                // becomes 0 and shows "00".
                if(mNumber >= 5){
                    mNumber -= 5;
                    if(mNumber < 10){
                        // Values below 10 are padded to two digits, e.g. 5 shows "05"; larger
                        // values print as is.
                        tvNumber.setText("0"+mNumber);
                    }else{
                        tvNumber.setText(""+mNumber);
                    }
                }
                break;
            case R.id.quiz_number_add:
                // No upper bound: 95 becomes 100 and shows "100".
                mNumber += 5;
                if(mNumber < 10){
                    tvNumber.setText("0"+mNumber);
                }else{
                    tvNumber.setText(""+mNumber);
                }
                break;
            case R.id.quiz_number_cancel:
                popupWindow.dismiss();
                // Dropping the reference makes getpopupWindow inflate a fresh view next time,
                // which also rebinds the picker text views.
                popupWindow = null;
                mNumber = 0;
                break;
            case R.id.quiz_number_select:
                popupWindow.dismiss();
                popupWindow = null;
                mNumber = 0;
                break;

        }
    }

    private void fillData(int index) {
    }

    /**
     * When a window already exists it is only dismissed, not rebuilt, and the caller then shows
     * that same window again; otherwise a new one is built from the flat value.
     */
    private void getpopupWindow(int flat) {
        if (popupWindow != null) {
            popupWindow.dismiss();

        } else {
            initPopuptWindow(flat);
        }
    }

    private void initPopuptWindow(int flat) {
        View view = null;
        if (flat == 0) {
            view = getLayoutInflater().inflate(R.layout.quiz_popupwindow_number, null, false);
            tvSubtract = (TextView) view.findViewById(R.id.quiz_number_subtract);
            tvNumber = (TextView) view.findViewById(R.id.quiz_number);
            tvAdd = (TextView) view.findViewById(R.id.quiz_number_add);
            tvCamcel = (TextView) view.findViewById(R.id.quiz_number_cancel);
            tvSelect = (TextView) view.findViewById(R.id.quiz_number_select);
            tvSubtract.setOnClickListener(this);
            tvNumber.setOnClickListener(this);
            tvAdd.setOnClickListener(this);
            tvCamcel.setOnClickListener(this);
            tvSelect.setOnClickListener(this);

        } else {
            view = getLayoutInflater().inflate(R.layout.quiz_popupwindow_kind, null, false);
            btnFat = (Button) view.findViewById(R.id.quize_fat);
            btnMoulding = (Button) view.findViewById(R.id.quize_moulding);
            btnMuscel = (Button) view.findViewById(R.id.quize_muscel);
            btnFat.setOnClickListener(this);
            btnMoulding.setOnClickListener(this);
            btnMuscel.setOnClickListener(this);
        }
        // Full-screen and focusable, so it takes input until dismissed.
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setAnimationStyle(R.style.AnimationFade);
        // A touch that reaches the root view dismisses and discards the popup; returning false
        // leaves the event unconsumed.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                    popupWindow = null;
                }
                return false;
            }
        });
    }

    class DetailPageAdapter extends FragmentPagerAdapter {

        public DetailPageAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Builds one new fragment per answer, also passing the question's user id and id.
            return KnowDetailPageFragment.newInstance(mArrayDetailList.get(position), questionUserId, questionId);
        }

        @Override
        public int getCount() {
            // A null list yields no pages.
            return mArrayDetailList != null ? mArrayDetailList.size() : 0;
        }
    }

    /**
     * Pages farther than one page away are hidden. Within [-1,1] the scale falls linearly to a
     * floor of 0.85, and alpha maps scale 0.85 to 1 onto 0.5 to 1. For example, position 0.1 gives
     * scale 0.9 and alpha 0.5 + (0.05 / 0.15) * 0.5, about 0.67.
     */
    public class ZoomOutPageTransformer implements ViewPager.PageTransformer {
        private static final float MIN_SCALE = 0.85f;
        private static final float MIN_ALPHA = 0.5f;

        @Override
        public void transformPage(View view, float position) {
            int pageWidth = view.getWidth();
            int pageHeight = view.getHeight();

            if (position < -1) { // [-Infinity,-1)
                // This page is way off-screen to the left.
                view.setAlpha(0);

            } else if (position <= 1) { // [-1,1]
                // Modify the default slide transition to shrink the page as well
                float scaleFactor = Math.max(MIN_SCALE, 1 - Math.abs(position));
                // Each margin is half the size lost to scaling, e.g. height 1000 at scale 0.9
                // gives 50.
                float vertMargin = pageHeight * (1 - scaleFactor) / 2;
                float horzMargin = pageWidth * (1 - scaleFactor) / 2;
                if (position < 0) {
                    // For width 600, height 1000 and scale 0.9: horzMargin 30, vertMargin 50, so
                    // the page shifts 30 - 25 = 5 here and -5 in the other branch.
                    view.setTranslationX(horzMargin - vertMargin / 2);
                } else {
                    view.setTranslationX(-horzMargin + vertMargin / 2);
                }

                // Scale the page down (between MIN_SCALE and 1)
                view.setScaleX(scaleFactor);
                view.setScaleY(scaleFactor);

                // Fade the page relative to its size.
                view.setAlpha(MIN_ALPHA +
                        (scaleFactor - MIN_SCALE) /
                                (1 - MIN_SCALE) * (1 - MIN_ALPHA));

            } else { // (1,+Infinity]
                // This page is way off-screen to the right.
                view.setAlpha(0);
            }
        }
    }
}
