/*
 * Lists one user's training records for a chosen date and publishes those that are not yet public.
 * onResume fetches the records for the date chosen in CalendarActivity, or for the date on btnTime
 * if none was chosen. getRecoderData then fills mMyRecoderList for the adapter and rebuilds
 * jsonArray2 from the raw entries whose IsVisual is 0. The send button posts jsonArray2 through
 * publicRecord and empties it when the server answers "200". The create button opens
 * FitnessKindActivity with the user ID and the shown date.
 */
package com.miritor.nutriliteau.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.miritor.nutriliteau.R;
import com.miritor.nutriliteau.base.BaseActivity;
import com.miritor.nutriliteau.bean.RecoderBean;
import com.miritor.nutriliteau.utils.DialogUtil;
import com.miritor.nutriliteau.utils.JsonUtil;
import com.miritor.nutriliteau.utils.VolleyUtil;
import com.miritor.nutriliteau.widget.MyDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CreateRecordActivity extends BaseActivity implements View.OnClickListener {

    // 需要查询的用户ID发送过来的key值
    public static final String RECORD_USER_ID = "record_user_id";

    // 需要添加本地记录的时间发送过来的key值
    public static final String RECORD_TIME = "record_time";

    // 返回按钮
    private ImageView ivBack;

    // 提交按钮
    private Button btnFinish;
    /**
     * Read from the "user_id" intent extra; used for every record query and forwarded to
     * FitnessKindActivity.
     */
    private String mUserID;
    private MyDialog myDialog;

    private Button btnData, btnNewRecord, btnTime;

    private ListView listView;
    /**
     * Backing data for MyMessageAdapter; each successful fetch assigns a new list to it, and a
     * "201" response clears it.
     */
    private List<RecoderBean> mMyRecoderList = new ArrayList<RecoderBean>();
    private List<RecoderBean> mNoPublicRecordList = new ArrayList<RecoderBean>();
    private MyMessageAdapter messageAdapter;
    private String mNowTime;
    private RecoderBean mRecoderBean;

    // 声明JSONArray 对象
    private JSONArray jsonArray2 = new JSONArray();
    /**
     * One map is reused across publishes; each call overwrites the same three keys.
     */
    private HashMap<String, Object> mParams = new HashMap<String, Object>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 初始化布局文件
        setContentView(R.layout.activity_create_record);
        initalWidgets();
        setListen();

        // 加载动画对象
        myDialog = DialogUtil.createMyDialog(this, myDialog, "请稍后...");
    }

    private void initalWidgets() {
        mUserID = getIntent().getStringExtra("user_id");
        ivBack = (ImageView) findViewById(R.id.include_iv_back);
        btnFinish = (Button) findViewById(R.id.include_send);
        btnData = (Button) findViewById(R.id.btn_data);
        btnNewRecord = (Button) findViewById(R.id.btn_create_record);
        btnTime = (Button) findViewById(R.id.btn_create_time);
        listView = (ListView) findViewById(R.id.my_record_lists);
        // 获取当前系统的时间
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");// 设置日期格式
        // Today's date in yyyy-MM-dd form becomes the initial button text, so the first onResume
        // request queries today.
        mNowTime = df.format(new Date());
        // 设置当前显示的是今天的时间
        btnTime.setText(mNowTime);
    }

    private void setListen() {
        btnData.setOnClickListener(this);
        ivBack.setOnClickListener(this);
        btnTime.setOnClickListener(this);
        btnFinish.setOnClickListener(this);
        btnNewRecord.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_data: // 跳转点击日期跳转到日历界面
                Intent intent = new Intent(CreateRecordActivity.this, CalendarActivity.class);
                startActivity(intent);
                break;
            case R.id.btn_create_record:
                Intent intent4 = new Intent(CreateRecordActivity.this, FitnessKindActivity.class);
                intent4.putExtra(RECORD_USER_ID, mUserID);
                // The date currently on the button goes out with the user ID, so a new record is
                // created for the date being viewed.
                String time = "" + btnTime.getText();// 获取控件时间
                intent4.putExtra(RECORD_TIME, time);
                startActivity(intent4);
                break;
            case R.id.include_iv_back:
                finish();
                break;
            case R.id.include_send:
                // Publishing only happens when at least one unpublished record was collected by
                // the last fetch.
                if (jsonArray2.length() == 0) {
                    Toast.makeText(CreateRecordActivity.this, "没有可发布的记录", Toast.LENGTH_SHORT).show();
                } else {
                    publicRecord();//  开始发布
                }
                break;
            default:
                break;
        }
    }

    /**
     * 接收传过来的日期值,并显示
     */
    @Override
    protected void onResume() {
        super.onResume();
        // A date chosen in the calendar screen is read from CalendarActivity's static holder. If
        // it is non-empty it is shown and queried, then reset to "" so a later resume without a
        // new choice falls back to the button's date.
        String time = CalendarActivity.getData();
        getIntent();
        if (!"".equals(time) && (time != null)) {
            btnTime.setText(time);
            getRecoderData(time, mUserID);
            CalendarActivity.setData("");// 防止下次传值为空,清空本次数据
        } else {
            // 默认按照显示的日期来请求数据
            getRecoderData("" + btnTime.getText(), mUserID);
        }
    }

    /**
     * 获取指定日期的记录
     *
     * @param time
     * @param userID
     */
    private void getRecoderData(String time, String userID) {
        // The query carries only the user ID and the date string, with no token.
        String url = "http://203.0.113.20:8080/v1/publish/getlist?uid=" + userID + "&recordtime=" + time;
        VolleyUtil.requestJSONObjectExt(this, url, null, 0, new VolleyUtil.IData() {
            @Override
            public void success(JSONObject json) {
                try {
                    myDialog.dismiss();
                    String ret = JsonUtil.getJsonValueByKey(json.toString(), "Ret");
                    String mess = JsonUtil.getJsonValueByKey(json.toString(), "Message");
                    String data = JsonUtil.getJsonValueByKey(json.toString(), "Data");
                    if ("200".equals(ret)) {
                        Gson gson = new Gson();
                        // The "Data" array is used twice: raw, to collect unpublished entries for
                        // publishing, and through JsonUtil, to build the beans shown in the list.
                        JSONArray jsonArray1 = new JSONArray(data);
                        // 将需要发送给服务器的json 先存储到 jsonArray2中
                        jsonArray2 = new JSONArray();
                        for (int i = 0; i < jsonArray1.length(); i++) {
                            JSONObject jsonObject = (JSONObject) jsonArray1.get(i);
                            // IsVisual is read as text and parsed. For records with IsVisual 0, 1,
                            // 0, two JSON objects are queued in jsonArray2.
                            int isVisual = Integer.parseInt("" + jsonObject.get("IsVisual"));
                            if (isVisual == 0) {
                                jsonArray2.put(jsonObject);
                            }
                        }
                        // 解析服务器返回成功所有数据
                        mMyRecoderList = JsonUtil.toObjectList(data, RecoderBean.class);
                        // The adapter is created and attached on the first successful fetch; later
                        // fetches only notify it, because it reads mMyRecoderList directly.
                        if (messageAdapter == null) {
                            messageAdapter = new MyMessageAdapter();
                            listView.setAdapter(messageAdapter);
                        } else {
                            messageAdapter.notifyDataSetChanged();
                        }
                    }
                    // "201" means the date has no records: the list is emptied and refreshed, but
                    // only once an adapter exists.
                    if ("201".equals(ret)) {// 如果201没有数据,就更新列表adapter,没有数据可加载了
                        if (messageAdapter != null) {
                            mMyRecoderList.clear();
                            messageAdapter.notifyDataSetChanged();
                        }
                    }
                } catch (Exception e) {
                    e.getMessage();
                    e.printStackTrace();
                }
            }

            @Override
            public void fail(String msg) {
                myDialog.dismiss();
                Toast.makeText(CreateRecordActivity.this, "获取失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void noData() {
                myDialog.dismiss();
                Toast.makeText(CreateRecordActivity.this, "当前没有数据", Toast.LENGTH_SHORT).show();
            }
        });

    }


    private void publicRecord() {
        // Credentials come from the "UserInfo" preferences and default to "" when absent.
        SharedPreferences sharedPreferences = getSharedPreferences("UserInfo", Context.MODE_PRIVATE);
        String UserId = sharedPreferences.getString("ID", "");
        String AuthToken = sharedPreferences.getString("AuthToken", "");
        jsonArray2.toString();
        String url = "http://203.0.113.20:8080/v1/publish/sendrecord";
        mParams.put("UserId", UserId);
        mParams.put("AuthToken", AuthToken);
        // The pending records are sent as the JSON text of the array under "data".
        mParams.put("data", jsonArray2.toString());
        VolleyUtil.requestJSONObjectExt(CreateRecordActivity.this, url, mParams, 1, new VolleyUtil.IData() {
            @SuppressLint("NewApi")
            @Override
            public void success(JSONObject json) {
                myDialog.dismiss();
                String ret = JsonUtil.getJsonValueByKey(json.toString(), "Ret");
                String mess = JsonUtil.getJsonValueByKey(json.toString(), "Message");
                if ("200".equals(ret)) {
                    // Entries are removed one at a time until the array is empty; JSONArray.remove
                    // needs API 19, which the NewApi suppression covers.
                    while (jsonArray2.length() > 0) {
                        jsonArray2.remove(0);
                    }
                    Toast.makeText(CreateRecordActivity.this, mess, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void fail(String msg) {
                myDialog.dismiss();
                Toast.makeText(CreateRecordActivity.this, "提问失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void noData() {
                myDialog.dismiss();
                Toast.makeText(CreateRecordActivity.this, "当前没有数据", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private class MyMessageAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // Row count follows mMyRecoderList, so replacing or clearing that list changes the
            // rows on the next notify.
            return mMyRecoderList.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position itself rather than the bean.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View contail, ViewGroup parent) {
            ViewHolder vh = null;
            View view = null;
            // A new row is inflated and its holder stored as the tag; a recycled row reuses the
            // holder from its tag.
            if (contail == null) {
                vh = new ViewHolder();
                // listview子项布局文件
                getLayoutInflater();
                view = LayoutInflater.from(CreateRecordActivity.this).inflate(R.layout.list_create_recoder_time, null);
                vh.btnRecoder = (Button) view.findViewById(R.id.btn_create_record);
                view.setTag(vh);
            } else {
                view = contail;
                vh = (ViewHolder) view.getTag();
            }

            // Train type 1 and 2 map to the two labels; any other value leaves the label empty.
            String trainType = "";
            if (1 == mMyRecoderList.get(position).getTrainType()) {
                trainType = "有氧";
            }
            if (2 == mMyRecoderList.get(position).getTrainType()) {
                trainType = "无氧";
            }

            // Takes the part after the first space of ShowTime, so ShowTime must contain a space
            // or the index throws.
            String show = mMyRecoderList.get(position).getShowTime().split(" ")[1];

            // Row numbers start at 1, e.g. position 1 with type 2 shows "记录2-无氧-" followed by the
            // time part.
            vh.btnRecoder.setText("记录" + (position + 1) + "-" + trainType + "-" + show);

            return view;

        }

        /**
         * listview子项布局文件的控件
         */
        private class ViewHolder {
            private Button btnRecoder;
        }
    }

}
