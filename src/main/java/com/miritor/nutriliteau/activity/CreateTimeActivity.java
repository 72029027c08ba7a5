/*
 * Lets the user pick a training duration on two wheels and posts it to the server as a record. The
 * user ID, action ID and record time arrive as Intent extras from the previous screen. A btn_times
 * click loads R.array.select_pack into mSelectArray and builds a popup whose two wheels read that
 * array. The popup's confirm button joins both picked entries and writes them onto btnTimes. The
 * finish button parses that text as an integer and sends it with the extras through VolleyUtil,
 * and a "200" reply opens CreateRecordActivity and closes this screen.
 */
package com.miritor.nutriliteau.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.miritor.nutriliteau.R;
import com.miritor.nutriliteau.base.BaseActivity;
import com.miritor.nutriliteau.utils.DialogUtil;
import com.miritor.nutriliteau.utils.JsonUtil;
import com.miritor.nutriliteau.utils.VolleyUtil;
import com.miritor.nutriliteau.widget.MyDialog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.AbstractWheelTextAdapter;

import org.json.JSONObject;

public class CreateTimeActivity extends BaseActivity implements View.OnClickListener{

	private ImageView ivBack;
	private Button btnFinish;
	private String mUserID;
	private Button btnTimes;
	private Button btnCancel;
	private Button btnSelect;
	/**
	 * Comes from the air_action extra; addRecordData parses it to an int and sends it as Content.
	 */
	private String mActionID;
	private String mRecordTime;
	private MyDialog myDialog;

	/**
	 * Set only by the btn_times click, and CityAdapter reads it for its count and labels, so it
	 * must be filled before the popup is built.
	 */
	private String[] mSelectArray;

	private PopupWindow popupWindow;
	/**
	 * Wheel indices saved on confirm; the wheels themselves still open on index 3 whenever the
	 * popup is rebuilt.
	 */
	private int mCurrentSelect = 0;
	private int mCurrentSelect2 = 0;
	private WheelView cities;
	private WheelView cities2;
	/**
	 * One map reused for every request; each call overwrites the same keys instead of building a
	 * new map.
	 */
	private HashMap<String, Object> mParams = new HashMap<String, Object>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_create_time);
		initalWidgets();
		setListen();
	}

	private void initalWidgets() {
		 // userid   mActionID  时间
		Intent intent = getIntent();
		// A missing extra leaves these null; mActionID is later parsed as an int, so it must hold
		// digits.
		mUserID = intent.getStringExtra("record_user_id");
		mActionID = intent.getStringExtra("air_action");
		mRecordTime = intent.getStringExtra("record_time");
		ivBack = (ImageView) findViewById(R.id.include_iv_back);
		btnFinish = (Button) findViewById(R.id.include_send);
		btnTimes = (Button) findViewById(R.id.btn_times);
	}

	private void setListen() {
		ivBack.setOnClickListener(this);
		btnFinish.setOnClickListener(this);
		btnTimes.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.include_iv_back:
			finish();
			break;
		// 完成
		case R.id.include_send:
			// Prefixing "" turns the CharSequence into a String. Only the exact text "00" is
			// refused; any other text goes on to be parsed as a number.
			String time = "" + btnTimes.getText();
			if("00".equals(time)){
				Toast.makeText(this, "时间不可为0", Toast.LENGTH_SHORT).show();
			}else{
				// The dialog is kept in myDialog so each of the three request callbacks can
				// dismiss it.
				myDialog = DialogUtil.createMyDialog(this, myDialog,
						"请稍后...");
				addRecordData(mUserID, mActionID, mRecordTime);
			}
			break;
		// 按钮点击显示pop
		case R.id.btn_times:
			// Loaded before the popup is built because both wheel adapters read mSelectArray
			// directly.
			mSelectArray = getResources().getStringArray(R.array.select_pack);
			// When popupWindow is null this builds a new popup; every dismissal in this class also
			// clears the field, so each opening normally builds a fresh one.
			getpopupWindow();
			popupWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
			break;
		case R.id.btn_cancel:
			popupWindow.dismiss();
			popupWindow = null;
			break;
		case R.id.btn_select:
			popupWindow.dismiss();
			popupWindow = null;
			mCurrentSelect = cities.getCurrentItem();
			mCurrentSelect2 = cities2.getCurrentItem();
			String text = mSelectArray[mCurrentSelect];
			String text2 = mSelectArray[mCurrentSelect2];
			// The two picks are joined as text, so wheels showing "1" and "5" give "15", which
			// addRecordData parses as 15.
			btnTimes.setText(text+text2);
			break;
		}
	}

	private void addRecordData(String id,String actionID,String recordTime) {
		String url = "http://203.0.113.10:8080/v1/publish/addrecord";
		// The logged-in user's ID comes from the UserInfo preferences and defaults to an empty
		// string; the id argument is sent as StudentId.
		String userID = getSharedPreferences("UserInfo", 0).getString("ID", "");
		// Integer.parseInt throws NumberFormatException if the button text is not a plain integer.
		int trainTime = Integer.parseInt("" + btnTimes.getText());
		int aID = Integer.parseInt(actionID);
		mParams.put("UserId", userID);
		mParams.put("StudentId", id);
		mParams.put("RecordTime", recordTime);
		//客户端时间
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        mParams.put("ShowTime", formatter.format(new Date()));
        //秒数
        mParams.put("IndexTime", System.currentTimeMillis()/1000);
		mParams.put("TrainType", 1);
		mParams.put("Content", aID);
		mParams.put("TrainTime", trainTime);
		VolleyUtil.requestJSONObjectExt(this, url, mParams, 1,
				new VolleyUtil.IData() {
					@Override
					public void success(JSONObject json) {
						myDialog.dismiss();
						// Ret and Message are looked up by key in the reply's text form.
						String ret = JsonUtil.getJsonValueByKey(
								json.toString(), "Ret");
						String mess = JsonUtil.getJsonValueByKey(
								json.toString(), "Message");
						// On success the next screen opens with a slide animation and this one
						// finishes, so Back does not return here; Ret values other than 200 and
						// 403 only dismiss the dialog.
						if ("200".equals(ret)) {
							Intent intent = new Intent(CreateTimeActivity.this,CreateRecordActivity.class);
					        startActivity(intent);
							overridePendingTransition(R.anim.translate_in,R.anim.translate_out);
							CreateTimeActivity.this.finish();
							Toast.makeText(CreateTimeActivity.this, mess,
									Toast.LENGTH_SHORT).show();
						}
						if ("403".equals(ret)) {
							Toast.makeText(CreateTimeActivity.this,
									"账号不存在", Toast.LENGTH_SHORT).show();
						}
					}

					@Override
					public void fail(String msg) {
						myDialog.dismiss();
						Toast.makeText(CreateTimeActivity.this, "记录失败",
								Toast.LENGTH_SHORT).show();
					}

					@Override
					public void noData() {
						myDialog.dismiss();
						Toast.makeText(CreateTimeActivity.this, "当前没有数据",
								Toast.LENGTH_SHORT).show();
					}
				});
	}

	// 时间 pop事件
	private void getpopupWindow() {
		// With a popup already present this only dismisses it and builds nothing, so the caller
		// then shows that same instance.
		if (popupWindow != null) {
			popupWindow.dismiss();

		} else {
			initPopuptWindow();

		}
	}

	private void initPopuptWindow() {
		View popupWindow_view = getLayoutInflater().inflate(
				R.layout.view_two_select_layout, null, false);
		// The popup fills the screen and is focusable, so it takes the touches and keys that reach
		// the activity while it is shown.
		popupWindow = new PopupWindow(popupWindow_view, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT, true);
		initalSelect(popupWindow_view);
		popupWindow.setAnimationStyle(R.style.AnimationFade);
		btnCancel = (Button) popupWindow_view.findViewById(R.id.btn_cancel);
		btnSelect = (Button) popupWindow_view.findViewById(R.id.btn_select);
		btnCancel.setOnClickListener(this);
		btnSelect.setOnClickListener(this);
		// A touch that reaches the root view dismisses the popup and clears the field; returning
		// false leaves the event unconsumed.
		popupWindow_view.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (popupWindow != null && popupWindow.isShowing()) {
					popupWindow.dismiss();
					popupWindow = null;
				}
				return false;
			}
		});
	}
	private void initalSelect(View view) {
		cities =(WheelView)view.findViewById(R.id.city);
		cities.setVisibleItems(5);
		cities.setWheelBackground(R.drawable.wheel_bg_holo);
		cities.setWheelForeground(R.drawable.wheel_val_holo);
		
		//设置透明色
				cities.setShadowColor(0x00FFFFFF,0x00FFFFFF,
						   0x00FFFFFF);
		cities.setViewAdapter(new CityAdapter(this));
		// Both wheels open on index 3 each time the popup is built, not on the last confirmed
		// pick.
		cities.setCurrentItem(3);
		
		cities2 =(WheelView)view.findViewById(R.id.cit2);
		cities2.setVisibleItems(5);
		cities2.setWheelBackground(R.drawable.wheel_bg_holo);
		cities2.setWheelForeground(R.drawable.wheel_val_holo);
		//设置透明色
		cities2.setShadowColor(0x00FFFFFF,0x00FFFFFF,
				   0x00FFFFFF);
		cities2.setViewAdapter(new CityAdapter(this));
		cities2.setCurrentItem(3);
	}
		
	// 时间选择adapter
	private class CityAdapter extends AbstractWheelTextAdapter {
		protected CityAdapter(Context context) {
			// Rows are inflated from view_select_item with a text id of 0, and setItemTextResource
			// then points the label at city_name.
			super(context, R.layout.view_select_item, 0);
			setItemTextResource(R.id.city_name);

		}

		@Override
		public View getItem(int index, View cachedView, ViewGroup parent) {
			return super.getItem(index, cachedView, parent);

		}

		@Override
		public int getItemsCount() {
			// Count and labels both come from mSelectArray, so the two wheels always show the same
			// list.
			return mSelectArray.length;
		}

		@Override
		protected CharSequence getItemText(int index) {
			return mSelectArray[index];
		}
	}

}
