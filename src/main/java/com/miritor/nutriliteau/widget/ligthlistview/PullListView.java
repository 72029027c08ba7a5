/*
 * Adds a pull-down header and an optional load-more footer to a ListView. Moves at the top of the
 * list grow a header bar held in a wrapper layout. On release past a threshold the list enters the
 * refreshing state and calls onRefresh, and it stays there until stopRefresh; a shorter pull just
 * collapses the header. The footer exists only while load-more is enabled. A click on it, or an
 * upward drag released at the last row, calls onLoadMore, and further loads are blocked until
 * stopLoadMore.
 */
package com.miritor.nutriliteau.widget.ligthlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * 下拉刷新/上拉加载的ListView (LigthListView 与 MsgListView 共用).
 * 在顶部下拉并松开时调用 onRefresh; 打开加载更多后, 点击底部或在底部上拉时调用 onLoadMore.
 */
public class PullListView extends ListView {

    public interface Listener {
        void onRefresh();

        void onLoadMore();
    }

    private Listener mListener;
    private TextView mHeader;
    private TextView mFooter;
    /**
     * 50 dp in pixels (100 px at density 2). It is the release threshold, the header height while
     * refreshing, and the footer's minimum height.
     */
    private int mRefreshHeight;
    private int mTouchSlop;
    private boolean mPullRefresh = true;
    private boolean mPullLoad;
    private boolean mFooterAdded;
    private boolean mRefreshing;
    private boolean mLoading;
    /**
     * mLastY is the raw Y of the previous event; mDragY sums the movement since ACTION_DOWN and is
     * negative for an upward drag.
     */
    private float mLastY;
    private float mDragY;

    public PullListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mRefreshHeight = (int) (50 * getResources().getDisplayMetrics().density);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // 头部放在一个LinearLayout里, 高度为0时才真正不占位置
        LinearLayout headerBox = new LinearLayout(context);
        mHeader = newBar(context, "下拉刷新");
        headerBox.addView(mHeader, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0));
        addHeaderView(headerBox, null, false);
        mFooter = newBar(context, "查看更多");
        mFooter.setMinHeight(mRefreshHeight);
        mFooter.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoadMore();
            }
        });
    }

    public void setXListViewListener(Listener listener) {
        mListener = listener;
    }

    private TextView newBar(Context context, String text) {
        TextView tv = new TextView(context);
        tv.setGravity(Gravity.CENTER);
        tv.setText(text);
        return tv;
    }

    private int getHeaderHeight() {
        return mHeader.getLayoutParams().height;
    }

    private void setHeaderHeight(int height) {
        // The cast holds because the header's parent is the LinearLayout wrapper.
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mHeader.getLayoutParams();
        // Clamped at 0, so pushing back up past the top leaves the header closed rather than
        // negative.
        lp.height = Math.max(height, 0);
        mHeader.setLayoutParams(lp);
    }

    public void setPullRefreshEnable(boolean enable) {
        mPullRefresh = enable;
        if (!enable) {
            setHeaderHeight(0);
        }
    }

    public void setPullLoadEnable(boolean enable) {
        mPullLoad = enable;
        // mFooterAdded keeps the footer from being added twice or removed when it is not there.
        if (enable && !mFooterAdded) {
            addFooterView(mFooter, null, false);
            mFooterAdded = true;
        } else if (!enable && mFooterAdded) {
            removeFooterView(mFooter);
            mFooterAdded = false;
        }
    }

    public void stopRefresh() {
        mRefreshing = false;
        mHeader.setText("下拉刷新");
        setHeaderHeight(0);
    }

    public void stopLoadMore() {
        mLoading = false;
        mFooter.setText("查看更多");
    }

    private void startLoadMore() {
        // mLoading blocks repeat loads until stopLoadMore; nothing happens without a listener or
        // with load-more off.
        if (!mPullLoad || mLoading || mListener == null) {
            return;
        }
        mLoading = true;
        mFooter.setText("正在加载...");
        mListener.onLoadMore();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = ev.getRawY();
                mDragY = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getRawY() - mLastY;
                mLastY = ev.getRawY();
                mDragY += dy;
                int height = getHeaderHeight();
                // The header only grows with refresh enabled, no refresh running, a listener set,
                // and the first row showing, and only if it is already open or the finger moves
                // down.
                if (mPullRefresh && !mRefreshing && mListener != null && getFirstVisiblePosition() == 0
                        && (height > 0 || dy > 0)) {
                    // Grows by half the finger movement; example: a 120 px pull opens the header
                    // 60 px, under a 100 px threshold.
                    height += (int) (dy / 2);
                    setHeaderHeight(height);
                    mHeader.setText(height >= mRefreshHeight ? "松开刷新数据" : "下拉刷新");
                    setSelection(0);
                    // Consuming the move without super stops the list from scrolling while the
                    // header is being pulled.
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A header opened by pulling decides between refresh and collapse; load-more is
                // checked only when no such header is open.
                if (!mRefreshing && getHeaderHeight() > 0) {
                    if (getHeaderHeight() >= mRefreshHeight) {
                        mRefreshing = true;
                        setHeaderHeight(mRefreshHeight);
                        mHeader.setText("正在刷新...");
                        mListener.onRefresh();
                    } else {
                        setHeaderHeight(0);
                    }
                    // 下拉结束, 不当作点击
                    ev.setAction(MotionEvent.ACTION_CANCEL);
                } else if (ev.getAction() == MotionEvent.ACTION_UP && mDragY < -mTouchSlop
                        && getLastVisiblePosition() == getCount() - 1) {
                    startLoadMore();
                }
                break;
        }
        return super.onTouchEvent(ev);
    }
}
