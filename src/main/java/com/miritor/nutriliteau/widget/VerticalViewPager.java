/*
 * Turns the base ViewPager into a vertically paging one. Touch coordinates are mapped from
 * vertical to horizontal before the base pager handles them. Every page transform is wrapped so
 * that the pager's own horizontal page placement is cancelled and redone along Y.
 */
package com.miritor.nutriliteau.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 竖直翻页的ViewPager: 触摸的X/Y互换, 页面用平移放到竖直方向。
 * setPageTransformer 传入的变换照常生效, 它沿翻页方向的平移移到竖直方向。
 */
public class VerticalViewPager extends ViewPager {

    public VerticalViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A null transformer still installs the wrapper, so pages are laid out vertically even
        // when no caller sets a transformer.
        setPageTransformer(true, null);
        setOverScrollMode(OVER_SCROLL_NEVER);
    }

    @Override
    public void setPageTransformer(boolean reverseDrawingOrder, final PageTransformer transformer) {
        super.setPageTransformer(reverseDrawingOrder, new PageTransformer() {
            @Override
            public void transformPage(View page, float position) {
                // X is cleared first so that whatever X the caller's transformer sets can be read
                // back as its shift along the paging direction.
                page.setTranslationX(0);
                if (transformer != null) {
                    transformer.transformPage(page, position);
                }
                float along = page.getTranslationX();
                // Cancels the base pager's horizontal placement; a page at position 1 sits one
                // width to the right, so it is moved back one width.
                page.setTranslationX(-position * page.getWidth());
                // Example: position 1 in an 800 px tall pager puts the page 800 px down, plus the
                // caller's shift.
                page.setTranslationY(position * page.getHeight() + along);
            }
        });
    }

    private MotionEvent swapXY(MotionEvent ev) {
        float width = getWidth();
        float height = getHeight();
        // Example: on a 600 wide, 800 tall view, a touch at y=400 becomes x=300.
        float newX = ev.getY() / height * width;
        float newY = ev.getX() / width * height;
        ev.setLocation(newX, newY);
        return ev;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean intercepted = super.onInterceptTouchEvent(swapXY(ev));
        // Swapping again is the inverse mapping, so the event gets its original coordinates back
        // after interception.
        swapXY(ev);
        return intercepted;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return super.onTouchEvent(swapXY(ev));
    }
}
