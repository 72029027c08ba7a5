/*
 * Shows each SquareBean as a list row with its name and a remote image that Fresco loads from the
 * server upload folder. The list is held by reference: setList edits it in place, while setList2
 * swaps in a different list object.
 */
package com.miritor.nutriliteau.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.miritor.nutriliteau.R;
import com.miritor.nutriliteau.bean.SquareBean;

import java.util.List;

/**
 * 我的活动
 */
public class Myactivity_listview_Adapter extends BaseAdapter {
	private Context context;
	private List<SquareBean> list;
	private final int screenWidth;

	public Myactivity_listview_Adapter(Context context,
			List<SquareBean> list, int screenWidth) {
		this.context = context;
		this.list = list;
		this.screenWidth = screenWidth;

	}

	/**
	 * 设置数据
	 *
	 * @param list_data
	 * @param value     true追加/false 替换
	 */
	public void setList(List<SquareBean> list_data, boolean value) {
		// With false the existing rows are cleared before appending; a null list_data only skips
		// the append, so false with null empties the list.
		if (!value) {
			list.clear();
		}
		if (list_data != null) {
			list.addAll(list_data);
		}
		notifyDataSetChanged();
	}

	/**
	 * 替换整个列表并刷新
	 * @param newList
	 */
	public void setList2(List<SquareBean> newList) {
		// From here on the adapter reads the new list directly, and later setList calls clear or
		// append to that same object.
		list=newList;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			// Passing the parent with attachToRoot false keeps the layout's own parameters without
			// adding the row to the parent.
			convertView = LayoutInflater.from(context).inflate(R.layout.myactivity_listview_item, parent, false);
			holder = new ViewHolder();
			holder.hom_item_imag = (SimpleDraweeView) convertView.findViewById(R.id.hom_item_imag);
			holder.course_text = (TextView) convertView.findViewById(R.id.myactivity_tv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.course_text.setText(list.get(position).getName());
		// The image path is relative and is joined to the server upload prefix.
		String imgUrl=list.get(position).getImageUrl();
		holder.hom_item_imag.setImageURI(Uri.parse("http://203.0.113.10:8088/upload/"+imgUrl));

		return convertView;
	}

	private class ViewHolder {
		private SimpleDraweeView hom_item_imag;
		private TextView course_text;
	}

}
