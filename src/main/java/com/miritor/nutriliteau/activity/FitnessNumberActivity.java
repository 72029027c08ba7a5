/*
 * Lets a user pick a weight, a group count and a repetition count through a two-wheel popup, then
 * posts them as a training record. The record also carries the action, body part and record time
 * received in the launching intent. Tapping one of the three rows sets mFlat and shows the shared
 * popup, whose confirm button writes both wheel entries, joined, into the row that mFlat selects.
 * The send button rejects any row that still reads "00". addRecoder then packs the intent extras,
 * stored credentials and the three parsed numbers into mParams and posts them through VolleyUtil.
 */
package com.miritor.nutriliteau.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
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

public class FitnessNumberActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Body-part and action ids from the intent extras, both defaulting to 0 when absent; they are
     * sent as Content and ActionId.
     */
    private int mPark;
    private int mAction;
    /**
     * Sent as StudentId. This is separate from the logged-in user id that addRecoder reads from
     * preferences.
     */
    private String mUserID;
    private String mRecordTime;
    private ImageView ivBack;
    private Button btnFinish;
    private LinearLayout rlWeight;
    private LinearLayout rlGroup;
    private LinearLayout rlNumbers;
    private TextView tvWeight;
    private TextView tvGroup;
    private TextView tvNumber;
    /**
     * Non-null only while a popup is built. Cancel, confirm and outside touches null it, so the
     * next row tap inflates fresh wheels.
     */
    private PopupWindow popupWindow;
    private String[] mSelectArray;
    private WheelView cities;
    private WheelView cities2;
    private Button btnCancel;
    private Button btnSelect;
    /**
     * Wheel indexes captured on confirm. They are not used to seed the wheels, which always
     * restart at item 3.
     */
    private int mCurrentSelect = 0;
    private int mCurrentSelect2 = 0;
    /**
     * Chooses which text view the popup's confirm writes to: 0 weight, 1 group, 2 number.
     */
    private int mFlat = 0;
    private MyDialog myDialog;
    /**
     * A field reused across submits; each send overwrites the same keys rather than starting from
     * an empty map.
     */
    private HashMap<String,Object> mParams = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fitness_number);
        initalWidgets();
        setListen();
    }

    private void initalWidgets(){
        Intent intent = getIntent();
        mPark = intent.getIntExtra("no_air_part",0);
        mAction = intent.getIntExtra("no_air_action",0);
        mUserID = intent.getStringExtra("record_user_id");
        mRecordTime = intent.getStringExtra("record_time");
        ivBack = (ImageView) findViewById(R.id.include_iv_back);
        btnFinish = (Button) findViewById(R.id.include_send);
        rlWeight = (LinearLayout) findViewById(R.id.fitness_weight_layout);
        rlGroup = (LinearLayout) findViewById(R.id.fitness_group_layout);
        rlNumbers = (LinearLayout) findViewById(R.id.fitness_numbers_layout);
        tvWeight = (TextView) findViewById(R.id.fitness_weight_number);
        tvGroup = (TextView) findViewById(R.id.fitness_weight_group);
        tvNumber = (TextView) findViewById(R.id.fitness_numbers);
        // The same string array feeds both wheels and is indexed directly by their current
        // positions.
        mSelectArray = getResources().getStringArray(R.array.select_pack);
    }

    private void setListen(){
        ivBack.setOnClickListener(this);
        btnFinish.setOnClickListener(this);
        rlWeight.setOnClickListener(this);
        rlGroup.setOnClickListener(this);
        rlNumbers.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.fitness_weight_layout:
                // Each row sets mFlat before the popup opens, so the confirm branch knows its
                // target row.
                mFlat = 0;
                getpopupWindow();
                popupWindow.showAtLocation(v, Gravity.BOTTOM,0,0);
                break;
            case R.id.fitness_group_layout:
                mFlat = 1;
                getpopupWindow();
                popupWindow.showAtLocation(v, Gravity.BOTTOM,0,0);
                break;
            case R.id.fitness_numbers_layout:
                mFlat = 2;
                getpopupWindow();
                popupWindow.showAtLocation(v, Gravity.BOTTOM,0,0);
                break;
            case R.id.btn_cancel:
                popupWindow.dismiss();
                popupWindow = null;
                break;
            case R.id.include_iv_back:
                FitnessNumberActivity.this.finish();
                break;
            case R.id.include_send:
                // Appending "" turns the CharSequence into a String, so equals can compare it with
                // the literal.
                String m1 = tvWeight.getText() + "";
                String m2 = tvGroup.getText() + "";
                String m3 = tvNumber.getText() + "";
                // Any row whose text is exactly "00" stops the send with a toast. The checks run
                // in order weight, group, number, so only the first failing row is reported.
                if ("00".equals(m1)){
                    Toast.makeText(FitnessNumberActivity.this,"请选择重量",Toast.LENGTH_SHORT).show();
                    return;
                }
                if ("00".equals(m2)){
                    Toast.makeText(FitnessNumberActivity.this,"请选择组数",Toast.LENGTH_SHORT).show();
                    return;
                }
                if ("00".equals(m3)){
                    Toast.makeText(FitnessNumberActivity.this,"请选择数量",Toast.LENGTH_SHORT).show();
                    return;
                }
                addRecoder();
                break;
            // The popup is dismissed and nulled before the wheels are read. The wheel views stay
            // referenced, so their positions remain readable.
            case R.id.btn_select:
                popupWindow.dismiss();
                popupWindow = null;
                mCurrentSelect = cities.getCurrentItem();
                mCurrentSelect2 = cities2.getCurrentItem();
                // Both entries come from mSelectArray. If the wheels rest on entries "1" and "5",
                // the row shows "15", which addRecoder later parses as 15.
                String say1 = mSelectArray[mCurrentSelect];
                String say2 = mSelectArray[mCurrentSelect2];
                if (mFlat == 0){
                    tvWeight.setText(say1+say2);
                }
                if (mFlat == 1){
                    tvGroup.setText(say1+say2);
                }
                if (mFlat == 2){
                    tvNumber.setText(say1+say2);
                }

                break;
            default:
                break;
        }
    }

    /**
     * Builds the request from the current row texts and stored credentials. The progress dialog is
     * dismissed in every callback branch.
     */
    private void addRecoder(){
        String url = "http://203.0.113.10:8080/v1/publish/addrecord";
        myDialog = DialogUtil.createMyDialog(this,myDialog,"请稍后...");
        SharedPreferences sp = getSharedPreferences("UserInfo", MODE_PRIVATE);
        // Both values default to an empty string when the "UserInfo" preferences lack them.
        String UserId = sp.getString("ID","");
        String AuthToken = sp.getString("AuthToken","");
        mParams.put("UserId", UserId);
        mParams.put("RecordTime",mRecordTime);
        // ShowTime is local wall-clock time to the minute, for example "2024-03-05 14:07" in this
        // pattern.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        Date date = new Date();
        mParams.put("ShowTime",sdf.format(date));
        // Seconds since the epoch: 1,700,000,000,123 ms becomes 1,700,000,000 through integer
        // division.
        mParams.put("IndexTime",System.currentTimeMillis()/1000);
        mParams.put("TrainType",2);
        mParams.put("Content",mPark);
        mParams.put("AuthToken",AuthToken);
        mParams.put("StudentId",mUserID);
        mParams.put("ActionId",mAction);
        // parseInt needs each row text to be a plain integer string, such as one built from two
        // numeric array entries.
        int weight = Integer.parseInt(tvWeight.getText() + "");
        int group = Integer.parseInt(tvGroup.getText() + "");
        int number = Integer.parseInt(tvNumber.getText() + "");
        mParams.put("Weight",weight);
        mParams.put("GroupNum",group);
        mParams.put("Number",number);
        VolleyUtil.requestJSONObjectExt(this, url, mParams, Request.Method.POST, new VolleyUtil.IData() {
            @Override
            public void success(JSONObject jsonObject) {
                myDialog.dismiss();
                String ret = JsonUtil.getJsonValueByKey(jsonObject.toString(), "Ret");
                String mess = JsonUtil.getJsonValueByKey(jsonObject.toString(), "Message");
                // Ret is compared as a string. Only "200" and "403" get a reaction; any other
                // value just closes the progress dialog.
                if ("200".equals(ret)) {
                    // On success the record-creation screen opens with a slide transition, this
                    // screen finishes, and the server's Message is shown.
                    Intent intent = new Intent(FitnessNumberActivity.this,CreateRecordActivity.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.translate_in,R.anim.translate_out);
                    FitnessNumberActivity.this.finish();
                    Toast.makeText(FitnessNumberActivity.this, mess, Toast.LENGTH_SHORT).show();
                }
                if ("403".equals(ret)) {
                    Toast.makeText(FitnessNumberActivity.this, "账号不存在", Toast.LENGTH_SHORT).show();
                }
            }
            @Override
            public void fail(String msg) {
                myDialog.dismiss();
                Toast.makeText(FitnessNumberActivity.this, "记录失败", Toast.LENGTH_SHORT).show();
            }
            @Override
            public void noData() {
                myDialog.dismiss();
                Toast.makeText(FitnessNumberActivity.this, "当前没有数据", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * When a popup object already exists, it is only dismissed and then shown again by the caller.
     * A new one, with wheels reset to item 3, is built only when the field is null.
     */
    private void getpopupWindow(){
        if (popupWindow != null){
            popupWindow.dismiss();
        }else {
            initPopuptWindow();
        }
    }
    private void initPopuptWindow(){
        View popupWindow_view = getLayoutInflater().inflate(R.layout.view_two_select_layout, null, false);
        // Full-screen and focusable, so the root view covers the window and receives any touch
        // outside the wheels and buttons.
        popupWindow = new PopupWindow(popupWindow_view,ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT,true);
        initalSelect(popupWindow_view);
        popupWindow.setAnimationStyle(R.style.AnimationFade);
        btnCancel = (Button) popupWindow_view.findViewById(R.id.btn_cancel);
        btnSelect = (Button) popupWindow_view.findViewById(R.id.btn_select);
        btnCancel.setOnClickListener(this);
        btnSelect.setOnClickListener(this);
        // A touch on the root view dismisses the popup and nulls the field. Returning false leaves
        // the event unconsumed.
        popupWindow_view.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                    popupWindow = null;
                }
                return false;
            }
        });
    }
    private void initalSelect(View popupWindow_view){
        cities = (WheelView) popupWindow_view.findViewById(R.id.city);
        cities.setVisibleItems(5);
        cities.setWheelBackground(R.drawable.wheel_bg_holo);
        cities.setWheelForeground(R.drawable.wheel_val_holo);
        // All three shadow colors have a zero alpha byte, so the wheel draws its shadows fully
        // transparent.
        cities.setShadowColor(0x00ffffff,0x00ffffff,0x00ffffff);
        cities.setViewAdapter(new CityAdapter(this));
        // Both wheels start on index 3 every time the popup is rebuilt.
        cities.setCurrentItem(3);
        cities2 = (WheelView) popupWindow_view.findViewById(R.id.cit2);
        cities2.setVisibleItems(5);
        cities2.setWheelBackground(R.drawable.wheel_bg_holo);
        cities2.setWheelForeground(R.drawable.wheel_val_holo);
        cities2.setShadowColor(0x00ffffff,0x00ffffff,0x00ffffff);
        cities2.setViewAdapter(new CityAdapter(this));
        cities2.setCurrentItem(3);
    }
    /**
     * Feeds mSelectArray into a wheel using the item layout and its city_name text view.
     */
    private class CityAdapter extends AbstractWheelTextAdapter {
        protected CityAdapter(Context context) {
            super(context, R.layout.view_select_item, NO_RESOURCE);
            setItemTextResource(R.id.city_name);
        }
        @Override
        public View getItem(int index, View convertView, ViewGroup parent) {
            return super.getItem(index, convertView, parent);
        }
        @Override
        public int getItemsCount() {
            // The count follows mSelectArray, so the wheel shows exactly the entries of the
            // select_pack array.
            return mSelectArray.length;
        }
        @Override
        protected CharSequence getItemText(int index) {
            return mSelectArray[index];
        }

    }
}
