/*
 * Declares an indicator contract: it hears page changes from the ViewPager it is bound to, can
 * jump to a page, and can be told to redraw when page data changes.
 */
package com.miritor.nutriliteau.widget.viewpagerindicator;

import android.support.v4.view.ViewPager;

public interface PageIndicator extends ViewPager.OnPageChangeListener {

	public void setViewPager(ViewPager view);

	/**
	 * Binds the indicator to the pager and starts it at the given page index.
	 */
	public void setViewPager(ViewPager view, int initialPosition);

	public void setCurrentItem(int item);

	public void setOnPageChangeListener(
			ViewPager.OnPageChangeListener listener);

	public void notifyDataSetChanged();

}
