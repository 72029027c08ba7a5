/*
 * Guides the user through choosing a training type before a record is made: aerobic needs one
 * category, while anaerobic needs a body part and then an action within that part. Each list is
 * read from a bundled JSON file through GetJson into mArraySelectList, which the wheel shows, and
 * into a map from name to id. mFlat records which list is open, so the popup's confirm button
 * writes the pick to the right button. The Next button sends the chosen ids on, aerobic to
 * CreateTimeActivity under AIR_ACTION and anaerobic to FitnessNumberActivity under NO_AIR_PART and
 * NO_AIR_ACTION, passing the user ID and record time through.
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
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.miritor.nutriliteau.R;
import com.miritor.nutriliteau.base.BaseActivity;
import com.miritor.nutriliteau.utils.GetJson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.AbstractWheelTextAdapter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 选择类型
 */
public class FitnessKindActivity extends BaseActivity implements
		View.OnClickListener {

	private ImageView ivBack;
	private Button btnFinish;
	private Button btnAir;
	private Button btnNoAir;
	private Button btnPartKind;
	private Button btnAction;
	private Button btnAirKind;
	private Button btnCancel;
	private Button btnSelect;

	private LinearLayout llKind;
	private LinearLayout llPark;
	private LinearLayout llAction;

	private PopupWindow popupWindow;
	private int mCurrentSelect = 0;

	private String mUserID;
	private String mTime;
	/**
	 * Chooses which branch the Next button checks; it starts false, so the aerobic checks apply
	 * until btn_no_air is tapped.
	 */
	private boolean mAirKind = false;// true 为无氧

	/**
	 * Extra keys read by the screens this one opens; AIR_ACTION carries the id as a String and the
	 * two NO_AIR keys carry ints.
	 */
	public static final String NO_AIR_PART = "no_air_part";
	public static final String NO_AIR_ACTION = "no_air_action";
	public static final String AIR_ACTION = "air_action";
	/**
	 * 0 means the aerobic category list, 1 the body part list and 2 the action list; it is set
	 * when a list is loaded and read on confirm.
	 */
	private int mFlat = 0;
	private WheelView cities;
	/**
	 * Maps from display name to id; a repeated name keeps the id of its last entry, and the maps
	 * are added to but never cleared.
	 */
	private Map<String, Integer> mMapPartSelectArray = new HashMap<String, Integer>();
	private Map<String, Integer> mMapActionSelectArray = new HashMap<String, Integer>();
	private Map<String, Integer> mMapKindSelectArray = new HashMap<String, Integer>();
	/**
	 * One list backs all three popups; it is cleared and refilled before each one, and the wheel
	 * adapter reads it directly.
	 */
	private List<String> mArraySelectList = new ArrayList<String>();

	/**
	 * Full name of the last confirmed pick, kept untruncated so the Next step can look up its id.
	 */
	private String mActionValue;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fitness_kind);
		initalWidgets();
		setListen();
	}

	private void initalWidgets() {
		Intent intent = getIntent();
		mUserID = intent.getStringExtra("record_user_id");
		mTime = intent.getStringExtra("record_time");
		ivBack = (ImageView) findViewById(R.id.include_iv_back);
		btnFinish = (Button) findViewById(R.id.include_send);
		btnFinish.setText("下一步");
		// 有氧无氧按钮
		btnAir = (Button) findViewById(R.id.btn_air);
		btnNoAir = (Button) findViewById(R.id.btn_no_air);
		// 部分分类、动作
		btnPartKind = (Button) findViewById(R.id.btn_part_kinds);
		btnAction = (Button) findViewById(R.id.btn_part_action);
		// 有氧分类
		btnAirKind = (Button) findViewById(R.id.btn_kind);
		llKind = (LinearLayout) findViewById(R.id.ll_kind);
		llPark = (LinearLayout) findViewById(R.id.ll_part);
		llAction = (LinearLayout) findViewById(R.id.ll_action);
	}

	private void setListen() {
		ivBack.setOnClickListener(this);
		btnFinish.setOnClickListener(this);
		// 有氧无氧
		btnAir.setOnClickListener(this);
		btnNoAir.setOnClickListener(this);
		// 部分 动作 分类
		btnPartKind.setOnClickListener(this);
		btnAction.setOnClickListener(this);
		// 有氧分类
		btnAirKind.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.include_iv_back:
			finish();
			break;

		case R.id.btn_air:
			// Switching branch clears the other branch's button texts and swaps which rows are
			// visible.
			mAirKind = false;
			btnPartKind.setText("");
			btnAction.setText("");
			llKind.setVisibility(View.VISIBLE);
			llPark.setVisibility(View.GONE);
			llAction.setVisibility(View.GONE);
			break;
		case R.id.btn_no_air:
			mAirKind = true;
			btnAirKind.setText("");
			llKind.setVisibility(View.GONE);
			llPark.setVisibility(View.VISIBLE);
			llAction.setVisibility(View.VISIBLE);
			break;
		// 有氧运动分类
		case R.id.btn_kind:
			try {
				mFlat = 0;
				// The clear is needed because the same list backs every popup, and stale names
				// would otherwise stay on the wheel.
				if (mArraySelectList.size() != 0) {
					mArraySelectList.clear();
				}
				String json = GetJson.getJson("map_train_air_content.json", this);
				JSONArray jsonArray = new JSONArray(json);
				// Each entry needs a "name" and an "id" string holding an integer; a bad entry
				// throws, and the catch logs it without showing the popup.
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jsonActionObject = (JSONObject) jsonArray.get(i);
					Integer index = Integer.parseInt(jsonActionObject
							.getString("id"));
					String value = jsonActionObject.getString("name");
					mMapKindSelectArray.put(value, index);
					mArraySelectList.add(value);
				}
				// The list must be filled before this call, because the newly built wheel adapter
				// reads it.
				getpopupWindow();
				popupWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		// 部分分类
		case R.id.btn_part_kinds:
			try {
				mFlat = 1;
				if (mArraySelectList.size() != 0) {
					mArraySelectList.clear();
				}
				String json = GetJson
						.getJson("map_train_no_air_content.json", this);
				JSONArray jsonArray = new JSONArray(json);
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jsonActionObject = (JSONObject) jsonArray.get(i);
					Integer index = Integer.parseInt(jsonActionObject
							.getString("id"));
					String value = jsonActionObject.getString("name");
					mMapPartSelectArray.put(value, index);
					mArraySelectList.add(value);
				}
				getpopupWindow();
				popupWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		// 部分动作
		case R.id.btn_part_action:
			try {
				// An action list is only offered once a body part has been chosen.
				if ("".equals(btnPartKind.getText() + "")
						|| btnPartKind.getText() + "" == null) {
					Toast.makeText(this, "请选择部位", 2000).show();
				} else { 
					mFlat = 2;
					if (mArraySelectList.size() != 0) {
						mArraySelectList.clear();
					}
					String json = GetJson.getJson("map_train_action.json", this);
					JSONArray jsonArray = new JSONArray(json);
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject jsonActionObject = (JSONObject) jsonArray.get(i);
						Integer index = Integer.parseInt(jsonActionObject
								.getString("id"));
						String value = jsonActionObject.getString("name");
						// contentid ties an action to the id of its body part.
						String contentid = jsonActionObject.getString("contentid");
						mMapActionSelectArray.put(value, index);
						String part = btnPartKind.getText()+"";
						// For example, if the chosen part's id is 2, only actions whose contentid
						// is "2" are listed, although every action still goes into the name map.
						String part_id = mMapPartSelectArray.get(part)+"";
						if(contentid.equals(part_id)){
							mArraySelectList.add(value);
						}
					}
					getpopupWindow();
					popupWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case R.id.btn_cancel:
			popupWindow.dismiss();
			popupWindow = null;
			break;
		case R.id.btn_select:
			popupWindow.dismiss();
			popupWindow = null;
			mCurrentSelect = cities.getCurrentItem();
			// The index is the wheel's current row in mArraySelectList, the list loaded for this
			// popup.
			mActionValue = mArraySelectList.get(mCurrentSelect);
			if (mFlat == 0) {
				btnAirKind.setText(mActionValue);
			}
			if (mFlat == 1) {
				btnPartKind.setText(mActionValue);
				btnAction.setText("");
				// 更换部位后需重新选择动作
				mActionValue = "";
			}
			if (mFlat == 2) {
				// Names of up to five characters show whole; longer ones are cut to four
				// characters plus "...", so a seven-character name shows its first four and the
				// ellipsis.
				if(mActionValue.length() <= 5){
					btnAction.setTextSize(15);
					btnAction.setText(mActionValue);
				}else{
					String value = mActionValue.substring(0, 4)+"...";
					btnAction.setTextSize(15);
					btnAction.setText(value);
				}
				
			}
			break;

		// 点击下一步按钮
		case R.id.include_send:
			// The two blocks never both run, because they test opposite values of mAirKind.
			if (!mAirKind) {
				String airKindText = btnAirKind.getText() + "";
				if ("".equals(airKindText) || airKindText == null) {
					Toast.makeText(this, "您还没选择类型", 2000).show();
				} else {
					Intent intent = new Intent(this, CreateTimeActivity.class);
					intent.putExtra("record_user_id", mUserID);
					intent.putExtra("record_time", mTime);
					String action = btnAirKind.getText() + "";
					// The id is sent on as a String; a name absent from the map gives the text
					// "null".
					String content_id = mMapKindSelectArray.get(action)+ "";
					intent.putExtra(AIR_ACTION, content_id);
					startActivity(intent);
				}
			}
			if (mAirKind) {
				String pack = btnPartKind.getText() + "";
				// Uses mActionValue rather than the button text, which may hold the shortened
				// form.
				String action = mActionValue;
				if ("".equals(pack) || pack == null) {
					Toast.makeText(this, "您还没选择部位", Toast.LENGTH_SHORT).show();
				} else if ("".equals(action) || action == null) {
					Toast.makeText(this, "您还没选择动作", Toast.LENGTH_SHORT)
							.show();
				} else {
					try {
						// Unboxing throws NullPointerException if a name is absent from its map;
						// the catch logs it and no screen opens.
						int part_id = mMapPartSelectArray.get(pack);
						int action_id = mMapActionSelectArray.get(action);
						Intent intent = new Intent(this,
								FitnessNumberActivity.class);// 跳转到组数界面
						intent.putExtra(NO_AIR_PART, part_id);
						intent.putExtra(NO_AIR_ACTION, action_id);
						intent.putExtra("record_user_id", mUserID);
						intent.putExtra("record_time", mTime);
						startActivity(intent);

					} catch (Exception e) {
						e.printStackTrace();
					}

				}
			}
			break;
		default:
			break;
		}
	}

	private void getpopupWindow() {
		// Any showing popup is dismissed and a new one is always built, so the wheel reflects the
		// list just loaded.
		if (popupWindow != null) {
			popupWindow.dismiss();

		}
		initPopuptWindow();

	}

	private void initPopuptWindow() {
		View popupWindow_view = getLayoutInflater().inflate(
				R.layout.view_select_layout, null, false);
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

	// 动作选择adapter
	private class CityAdapter extends AbstractWheelTextAdapter {
		protected CityAdapter(Context context) {
			super(context, R.layout.view_select_item, 0);
			setItemTextResource(R.id.city_name);
		}

		@Override
		public View getItem(int index, View cachedView, ViewGroup parent) {
			return super.getItem(index, cachedView, parent);
		}

		@Override
		public int getItemsCount() {
			// Reads the shared list, so each popup shows whichever list was loaded last.
			return mArraySelectList.size();
		}

		@Override
		protected CharSequence getItemText(int index) {
			return mArraySelectList.get(index);
		}
	}

	private void initalSelect(View view) {
		cities = (WheelView) view.findViewById(R.id.city);
		cities.setVisibleItems(5);
		cities.setWheelBackground(R.drawable.wheel_bg_holo);
		cities.setWheelForeground(R.drawable.wheel_val_holo);
		// 设置透明色
		cities.setShadowColor(0x00FFFFFF, 0x00FFFFFF,
				0x00FFFFFF);
		cities.setViewAdapter(new CityAdapter(this));
		// Each popup opens on row 3 rather than on the last confirmed pick.
		cities.setCurrentItem(3);
	}

}
