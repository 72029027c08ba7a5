/*
 * Shows a screen titled "@活动" whose back button finishes it, above a LigthListView filled by an
 * adapter with five fixed placeholder rows; no data is loaded or bound.
 */
package com.miritor.nutriliteau.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.miritor.nutriliteau.R;
import com.miritor.nutriliteau.base.BaseActivity;
import com.miritor.nutriliteau.widget.ligthlistview.LigthListView;

public class MyCallActivity extends BaseActivity implements OnClickListener {
    private ImageView ivBack;
    private TextView tvTitle;
    
    private LigthListView listView;
    private MyMessageAdapter messageAdapter;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_call);
		
		initalWidget();
		setListen();
	}
	
	private void initalWidget() {
		ivBack = (ImageView)findViewById(R.id.inclued_back);
		tvTitle = (TextView)findViewById(R.id.inclued_title);
		tvTitle.setText("@活动");
		listView = (LigthListView)findViewById(R.id.my_call_lists);
		messageAdapter = new MyMessageAdapter();
		listView.setAdapter(messageAdapter);
		
	}
	
	private void setListen() {
		ivBack.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.inclued_back:
			finish();
			break;

		default:
			break;
		}
	}
    
    /**
     * Every row inflates list_my_call_item afresh, ignoring convertView, and nothing is written
     * into it; items and IDs are just their positions.
     */
    private class MyMessageAdapter extends BaseAdapter {

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// With a null parent the item root's layout parameters are not taken from the list.
			convertView = getLayoutInflater().from(MyCallActivity.this).inflate(R.layout.list_my_call_item, null);
			return convertView;
		}

		@Override
		public int getCount() {
			// The row count is fixed at five.
			return 5;
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}
    	
    }
}
