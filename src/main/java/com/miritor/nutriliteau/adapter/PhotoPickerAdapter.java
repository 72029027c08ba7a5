/*
 * Feeds a pager with one PhotoPickerFragment per image path, each built with the same requested
 * width and height. FragmentStatePagerAdapter saves and drops fragment state page by page.
 */
package com.miritor.nutriliteau.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.PagerAdapter;

import com.miritor.nutriliteau.fragmets.PhotoPickerFragment;

import java.util.ArrayList;

/**
 * 大图浏览适配器
 */
public class PhotoPickerAdapter extends FragmentStatePagerAdapter {
	private ArrayList<String> paths;
	private int reqWidth;
	private int reqHeight;

	public PhotoPickerAdapter(FragmentManager fm, ArrayList<String> paths,
			int reqWidth, int reqHeight){
		super(fm);
		this.paths=paths;
		this.reqWidth=reqWidth;
		this.reqHeight=reqHeight;
	}

	@Override
	public int getItemPosition(Object object) {
		// Returning POSITION_NONE makes the pager treat every page as changed on
		// notifyDataSetChanged, so all fragments are rebuilt from the current paths.
		return PagerAdapter.POSITION_NONE;
	}

	@Override
	public Fragment getItem(int position) {
		return PhotoPickerFragment.newInstance(paths.get(position), reqWidth, reqHeight);
	}

	@Override
	public int getCount() {
		return paths.size();
	}
}
