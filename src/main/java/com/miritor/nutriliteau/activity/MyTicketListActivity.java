/*
 * Lists the signed-in user's tickets and opens the detail screen for a tapped row. onCreate binds
 * views and listeners, shows the progress dialog, then requests the list with the user id and
 * token from BaseActivity. On a "200" reply the parsed list becomes arrayList and a fresh
 * CarAdapter is attached; any other Ret shows the server's Message as a toast. arrayList stays
 * null until that first successful reply, but the ListView has no adapter before then, so neither
 * the adapter nor onItemClick can read it early.
 */
package com.miritor.nutriliteau.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.miritor.nutriliteau.R;
import com.miritor.nutriliteau.base.BaseActivity;
import com.miritor.nutriliteau.bean.MyTicketListBean;
import com.miritor.nutriliteau.utils.DialogUtil;
import com.miritor.nutriliteau.utils.ImageLoadUtils;
import com.miritor.nutriliteau.utils.JsonUtil;
import com.miritor.nutriliteau.utils.VolleyUtil;
import com.miritor.nutriliteau.view.MyDialog;
import com.orhanobut.logger.Logger;

import java.util.List;

import org.json.JSONObject;

public class MyTicketListActivity extends BaseActivity implements
		AdapterView.OnItemClickListener, View.OnClickListener {

	private ImageView btnBack;
	private TextView tvTitle;
	private MyDialog myDialog;

	private ListView listView;

	/**
	 * Parsed tickets shared by CarAdapter and onItemClick, both of which index it by list
	 * position.
	 */
	private List<MyTicketListBean.DataEntity> arrayList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myt_tcket_list);
		initalWidget();
		setLisTen();

		myDialog = DialogUtil.createMyDialog(this, myDialog, "请稍后...");
		getData();
	}

	private void initalWidget() {
		btnBack = (ImageView) findViewById(R.id.inclued_back);
		listView = (ListView) findViewById(R.id.swipe_target);
		tvTitle = (TextView) findViewById(R.id.inclued_title);
		tvTitle.setText("我的票券");

	}

	private void setLisTen() {
		btnBack.setOnClickListener(this);
		listView.setOnItemClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.inclued_back:
			finish();
			break;
		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Row positions map directly onto arrayList because the adapter returns one row per
		// element in list order; the ticket id goes under "card_id", the key
		// MyTicketActivityDetail reads.
		Intent intent = new Intent(MyTicketListActivity.this,MyTicketActivityDetail.class);
		intent.putExtra("card_id", arrayList.get(position).getTicketId());
		startActivity(intent);
	}

	/**
	 * 
	 * @function ListView Adapter
	 */
	private class CarAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return arrayList.size();
		}

		@Override
		public Object getItem(int position) {
			return arrayList.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Row ids are just positions; onItemClick ignores the id and uses the position
			// instead.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder vh = null;
			// Rows are recycled: a new row is inflated and its child views cached in a ViewHolder
			// tag only when no convertView is given; otherwise the cached views are reused and
			// overwritten below.
			if (convertView == null) {
				vh = new ViewHolder();
				convertView = getLayoutInflater().inflate(
						R.layout.list_item_my_car, null);
				vh.ivImage = (ImageView) convertView.findViewById(R.id.my_car_iv);
				vh.tvTitle = (TextView) convertView.findViewById(R.id.my_car_title);
				vh.tvTime = (TextView) convertView.findViewById(R.id.my_car_time);
				convertView.setTag(vh);
			} else {
				vh = (ViewHolder) convertView.getTag();
			}
			// Concatenating with "" shows a null title or time as the text "null" rather than
			// throwing.
			vh.tvTitle.setText(""+arrayList.get(position).getTittle());
			vh.tvTime.setText(""+arrayList.get(position).getActivityTime());
			// The image address is the server's file name appended to the upload directory URL,
			// with upload1 passed along as the drawable resource.
			ImageLoadUtils.display(MyTicketListActivity.this, "http://203.0.113.20:8088/upload/" + arrayList.get(position).getImageUrl(), R.drawable.upload1, vh.ivImage);
			return convertView;
		}

		class ViewHolder {
			private ImageView ivImage;
			private TextView tvTitle;
			private TextView tvTime;

		}
	}

	// 获取数据
	private void getData() {
		String userID = user_id;
		String token = auth_token;
		String url = "http://203.0.113.20:8080/v1/person/getmyticketlist?id="
				+ userID + "&token=" + token;
		VolleyUtil.requestJSONObject(this, url, null, 0, new VolleyUtil.IData() {

			@Override
			public void success(JSONObject json) {
				try {
					myDialog.dismiss();
					String ret = JsonUtil.getJsonValueByKey(json.toString(),
							"Ret");
					String mess = JsonUtil.getJsonValueByKey(json.toString(),
							"Message");
					if ("200".equals(ret)) {
						Gson gson = new Gson();
						MyTicketListBean myTicketListBean = gson.fromJson(
								json.toString(), MyTicketListBean.class);
						arrayList = myTicketListBean.getData();
						// Each successful reply builds a new adapter rather than notifying an old
						// one, so the adapter always reads the arrayList just assigned above.
						adapter = new CarAdapter();
						listView.setAdapter(adapter);
						Logger.e(json.toString());
					} else {
						Toast.makeText(MyTicketListActivity.this, mess,
								Toast.LENGTH_SHORT).show();
					}

				} catch (Exception e) {
					e.printStackTrace();
					Toast.makeText(MyTicketListActivity.this, "数据异常",
							Toast.LENGTH_SHORT).show();
				}

			}

			@Override
			public void noData() {
				myDialog.dismiss();
				Toast.makeText(MyTicketListActivity.this, "网络异常",
						Toast.LENGTH_SHORT).show();
			}

			@Override
			public void fail(String msg) {
				myDialog.dismiss();
				Toast.makeText(MyTicketListActivity.this, "网络异常",
						Toast.LENGTH_SHORT).show();
			}
		});

	}

	/**
	 * Declared at the end of the class but only assigned in getData's success callback.
	 */
	private CarAdapter adapter;
}
