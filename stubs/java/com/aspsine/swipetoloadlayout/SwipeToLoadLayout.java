// Stand-in for the SwipeToLoadLayout library (not served by any registry): a FrameLayout around its
// scrolling child (id swipe_target, else the first child). Pulling the child down at its top starts a
// refresh, pulling it up at its bottom starts a load-more; setRefreshing/setLoadingMore do the same
// from code. A spinner shows while either runs.
package com.aspsine.swipetoloadlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * Shows its own ProgressBar at the top or bottom while a refresh or load-more runs, unlike the
 * library, which takes the refresh header and the load-more footer from the layout's children with
 * ids swipe_refresh_header and swipe_load_more_footer.
 */
public class SwipeToLoadLayout extends FrameLayout {
    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private boolean refreshEnabled = true;
    private boolean loadMoreEnabled = true;
    private boolean refreshing;
    private boolean loadingMore;
    private View target;
    private ProgressBar progress;
    private float downY;
    private final int slop;
    private final int threshold;

    public SwipeToLoadLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        slop = ViewConfiguration.get(context).getScaledTouchSlop();
        threshold = (int) (64 * getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        int id = getResources().getIdentifier("swipe_target", "id", getContext().getPackageName());
        target = id != 0 && findViewById(id) != null ? findViewById(id) : getChildAt(0);
        progress = new ProgressBar(getContext());
        progress.setVisibility(GONE);
        addView(progress, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
    }

    public void setRefreshEnabled(boolean enabled) {
        refreshEnabled = enabled;
    }

    public void setLoadMoreEnabled(boolean enabled) {
        loadMoreEnabled = enabled;
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    public boolean isLoadingMore() {
        return loadingMore;
    }

    public void setRefreshing(boolean on) {
        if (on == refreshing || on && (!refreshEnabled || loadingMore)) {
            return;
        }
        refreshing = on;
        showProgress(on, Gravity.TOP);
        if (on) {
            post(new Runnable() {
                @Override
                public void run() {
                    if (refreshing && refreshListener != null) {
                        refreshListener.onRefresh();
                    }
                }
            });
        }
    }

    public void setLoadingMore(boolean on) {
        if (on == loadingMore || on && (!loadMoreEnabled || refreshing)) {
            return;
        }
        loadingMore = on;
        showProgress(on, Gravity.BOTTOM);
        if (on) {
            post(new Runnable() {
                @Override
                public void run() {
                    if (loadingMore && loadMoreListener != null) {
                        loadMoreListener.onLoadMore();
                    }
                }
            });
        }
    }

    private void showProgress(boolean on, int gravity) {
        if (progress != null) {
            ((LayoutParams) progress.getLayoutParams()).gravity = Gravity.CENTER_HORIZONTAL | gravity;
            progress.setVisibility(on ? VISIBLE : GONE);
            progress.requestLayout();
        }
    }

    /** 1 for a pull down that may refresh, -1 for a pull up that may load more, 0 otherwise. */
    private int pull(float dy) {
        if (target == null || refreshing || loadingMore) {
            return 0;
        }
        if (dy > slop && refreshEnabled && !target.canScrollVertically(-1)) {
            return 1;
        }
        if (dy < -slop && loadMoreEnabled && !target.canScrollVertically(1)) {
            return -1;
        }
        return 0;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
        }
        return ev.getActionMasked() == MotionEvent.ACTION_MOVE && pull(ev.getY() - downY) != 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        float dy = ev.getY() - downY;
        int direction = pull(dy);
        switch (ev.getActionMasked()) {
        case MotionEvent.ACTION_DOWN:
            downY = ev.getY();
            break;
        case MotionEvent.ACTION_MOVE:
            if (target != null) {
                target.setTranslationY(direction == 0 ? 0 : dy / 2);
            }
            break;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            if (target != null) {
                target.setTranslationY(0);
            }
            if (ev.getActionMasked() == MotionEvent.ACTION_UP && Math.abs(dy) > threshold) {
                if (direction > 0) {
                    setRefreshing(true);
                } else if (direction < 0) {
                    setLoadingMore(true);
                }
            }
            break;
        }
        return true;
    }
}
