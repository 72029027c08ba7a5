/*
 * Declares an adapter contract that supplies an icon resource for each page index.
 */
package com.miritor.nutriliteau.widget.viewpagerindicator;

public interface IconPagerAdapter {

	int getIconResId(int index);

	int getCount();
}
