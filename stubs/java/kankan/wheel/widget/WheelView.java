// Stand-in for the android-wheel library (kankan.wheel, not served by any registry): a vertical wheel
// picker. It shows the adapter's items with the current one in the middle; dragging or flinging scrolls
// them and the wheel settles on the item nearest the middle. Background, middle-row foreground and the
// top/bottom shadow gradient can be set, as the modified fork the app used allowed.
package kankan.wheel.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

import kankan.wheel.widget.adapters.AbstractWheelTextAdapter;

/**
 * Scrolls and draws the adapter's items but tells no one when the current item changes or a scroll
 * starts or ends, unlike the android-wheel WheelView, which reports these to listeners added with
 * addChangingListener and addScrollingListener, and reports item taps to listeners added with
 * addClickingListener.
 */
public class WheelView extends View {
    private AbstractWheelTextAdapter adapter;
    private int visibleItems = 5;
    private int itemHeight;
    private int current;
    /** Pixels the items are moved past the current one (positive: towards later items). */
    private int offset;
    private final Scroller scroller;
    private final GestureDetector gestures;
    private final List<View> itemViews = new ArrayList<View>();
    private Drawable foreground;
    private GradientDrawable topShadow;
    private GradientDrawable bottomShadow;

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
        gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                scroller.forceFinished(true);
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                moveTo(position() + (int) dy);
                invalidate();
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float vx, float vy) {
                scroller.fling(0, position(), 0, (int) -vy, 0, 0, 0, (count() - 1) * itemHeight);
                invalidate();
                return true;
            }
        });
    }

    public void setVisibleItems(int count) {
        visibleItems = count;
        requestLayout();
    }

    public void setViewAdapter(AbstractWheelTextAdapter adapter) {
        this.adapter = adapter;
        itemViews.clear();
        current = 0;
        offset = 0;
        requestLayout();
        invalidate();
    }

    public int getCurrentItem() {
        return current;
    }

    /** An index outside the adapter's items is ignored. */
    public void setCurrentItem(int index) {
        // The stub has no cyclic mode, so it never wraps an out-of-range index, unlike the
        // library's WheelView, which wraps such an index into range when setCyclic(true) is set
        // and ignores it only when the wheel is not cyclic.
        if (index < 0 || index >= count()) {
            return;
        }
        scroller.forceFinished(true);
        current = index;
        offset = 0;
        invalidate();
    }

    public void setWheelBackground(int resource) {
        setBackgroundResource(resource);
    }

    public void setWheelForeground(int resource) {
        foreground = getResources().getDrawable(resource, getContext().getTheme());
        invalidate();
    }

    public void setShadowColor(int start, int middle, int end) {
        int[] colors = new int[] {start, middle, end};
        topShadow = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors);
        bottomShadow = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, colors);
        invalidate();
    }

    private int count() {
        return adapter == null ? 0 : adapter.getItemsCount();
    }

    private int position() {
        return current * itemHeight + offset;
    }

    private void moveTo(int y) {
        y = Math.max(0, Math.min(y, (count() - 1) * itemHeight));
        if (itemHeight > 0) {
            current = Math.round((float) y / itemHeight);
            offset = y - current * itemHeight;
        }
    }

    /** Scrolls the rest of the way to the item nearest the middle. */
    private void settle() {
        if (offset != 0) {
            scroller.startScroll(0, position(), 0, -offset);
        }
        invalidate();
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            moveTo(scroller.getCurrY());
            if (scroller.isFinished()) {
                settle();
            } else {
                invalidate();
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (count() == 0) {
            return false;
        }
        boolean flung = gestures.onTouchEvent(event);
        int action = event.getActionMasked();
        if (!flung && (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)) {
            settle();
        }
        return true;
    }

    private View itemView(int slot, int index) {
        View view = adapter.getItem(index, slot < itemViews.size() ? itemViews.get(slot) : null, null);
        if (view.getLayoutParams() == null) {
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        if (slot < itemViews.size()) {
            itemViews.set(slot, view);
        } else {
            itemViews.add(view);
        }
        return view;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = 0;
        itemHeight = (int) (40 * getResources().getDisplayMetrics().density);
        if (count() > 0) {
            View first = itemView(0, 0);
            first.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            width = first.getMeasuredWidth();
            itemHeight = Math.max(first.getMeasuredHeight(), 1);
        }
        setMeasuredDimension(resolveSize(width, widthMeasureSpec),
                resolveSize(itemHeight * visibleItems, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        int middleTop = getHeight() / 2 - itemHeight / 2;
        int first = Math.max(0, current - visibleItems / 2 - 1);
        int last = Math.min(count() - 1, current + visibleItems / 2 + 1);
        for (int i = first; i <= last; i++) {
            View view = itemView(i - first, i);
            view.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(itemHeight, MeasureSpec.EXACTLY));
            view.layout(0, 0, width, itemHeight);
            canvas.save();
            canvas.translate(0, middleTop + (i - current) * itemHeight - offset);
            view.draw(canvas);
            canvas.restore();
        }
        if (topShadow != null) {
            topShadow.setBounds(0, 0, width, middleTop);
            topShadow.draw(canvas);
            bottomShadow.setBounds(0, middleTop + itemHeight, width, getHeight());
            bottomShadow.draw(canvas);
        }
        if (foreground != null) {
            foreground.setBounds(0, middleTop, width, middleTop + itemHeight);
            foreground.draw(canvas);
        }
    }
}
