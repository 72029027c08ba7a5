/*
 * Shows address titles with their descriptions, reading from two parallel lists indexed by row
 * position. The title list alone sets the row count and the item returned by getItem.
 */
package com.miritor.nutriliteau.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.miritor.nutriliteau.R;

import java.util.ArrayList;

/**
 * 
 *<pre> 地址列表 </pre>
 */
public class GPSAddressAdapter extends BaseAdapter{

	private Context mContext;
	private ArrayList<String> mAddressTitle;
	private ArrayList<String> mAddressDesc;

	/**
	 * Both lists are kept by reference, and the description list must have at least as many
	 * entries as the title list.
	 */
	public GPSAddressAdapter(Context context,ArrayList<String> mAddressTitle,ArrayList<String> mAddressDesc){
		mContext=context;
		this.mAddressTitle=mAddressTitle;
		this.mAddressDesc=mAddressDesc;
	}
	
	@Override
	public View getView(int position, View contail, ViewGroup arg2) {
		ViewHolder vh;
		if(contail==null){
			vh = new ViewHolder();
			contail = LayoutInflater.from(mContext).inflate(R.layout.list_gps_item,null);
			vh.tvTitle=(TextView)contail.findViewById(R.id.address);
			vh.tvDesc=(TextView)contail.findViewById(R.id.address_desc);
			contail.setTag(vh);
		}else {
			vh=(ViewHolder)contail.getTag();
		}

		vh.tvTitle.setText(mAddressTitle.get(position));
		// The description comes from the same index as the title, so the two lists must stay
		// aligned entry by entry.
		vh.tvDesc.setText(mAddressDesc.get(position));

		return contail;
	}

	@Override
	public int getCount() {
		return mAddressTitle.size();
	}

	@Override
	public Object getItem(int position) {
		// Only the title is returned as the row's item, and the description is not part of it.
		return mAddressTitle.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	private class ViewHolder {
		private TextView tvTitle;
		private TextView tvDesc;
	}

}
