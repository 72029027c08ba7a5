/*
 * Shows the shared selected-image list Bimp.tempSelectBitmap as swipeable full-screen pages,
 * starting at the index passed in the "ID" extra. The pager adapter reads that static list
 * directly for its page count and image paths, so any change to the list shows up on the next
 * rebuild. The delete button removes the current entry from the list and broadcasts
 * "data.broadcast.action". It then rebuilds every page and refreshes the position label, or closes
 * the screen once the list is empty.
 */
package com.miritor.nutriliteau.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.miritor.nutriliteau.R;
import com.miritor.nutriliteau.base.BaseActivity;
import com.miritor.nutriliteau.photo.util.Bimp;

/**
 * 预览已选图片 (Bimp.tempSelectBitmap), 从第"ID"张开始; 删除一张时从选中列表移除,
 * 并发送"data.broadcast.action"让相册页刷新选中状态
 */
public class AlbumGalleryActivity extends BaseActivity implements View.OnClickListener {

	private ViewPager pager;
	private TextView tvPosition;
	private GalleryAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_album_gallery);

		Button back = (Button) findViewById(R.id.gallery_back);
		Button del = (Button) findViewById(R.id.gallery_del);
		tvPosition = (TextView) findViewById(R.id.gallery_position);
		pager = (ViewPager) findViewById(R.id.gallery_pager);
		back.setOnClickListener(this);
		del.setOnClickListener(this);

		adapter = new GalleryAdapter();
		pager.setAdapter(adapter);
		pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				showPosition();
			}
		});
		// A missing extra defaults to 0, and an out-of-range value is ignored, leaving the pager
		// on page 0; for example "ID" 5 with 3 selected images.
		int id = getIntent().getIntExtra("ID", 0);
		if (id < Bimp.tempSelectBitmap.size()) {
			pager.setCurrentItem(id);
		}
		// Needed for the first label, because the page-change listener only reports later page
		// changes, and starting on page 0 reports none.
		showPosition();
	}

	private void showPosition() {
		// The label is 1-based: current item 0 of 3 images shows "1/3".
		tvPosition.setText((pager.getCurrentItem() + 1) + "/" + Bimp.tempSelectBitmap.size());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.gallery_back:
			finish();
			break;
		case R.id.gallery_del:
			// The size check keeps remove() from being called on an empty list; the current item
			// index is the entry to drop because the pages follow the list order.
			if (Bimp.tempSelectBitmap.size() > 0) {
				Bimp.tempSelectBitmap.remove(pager.getCurrentItem());
				sendBroadcast(new Intent("data.broadcast.action"));
			}
			if (Bimp.tempSelectBitmap.size() == 0) {
				finish();
			} else {
				// Together with getItemPosition returning POSITION_NONE, this makes every page be
				// re-instantiated, so pages after the removed one show their shifted images.
				adapter.notifyDataSetChanged();
				showPosition();
			}
			break;
		}
	}

	private class GalleryAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return Bimp.tempSelectBitmap.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			SimpleDraweeView image = new SimpleDraweeView(AlbumGalleryActivity.this);
			image.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER);
			image.setImageURI(Uri.parse("file://" + Bimp.tempSelectBitmap.get(position).getImagePath()));
			container.addView(image, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			return image;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public int getItemPosition(Object object) {
			// 删除后重建所有页
			return POSITION_NONE;
		}
	}
}
