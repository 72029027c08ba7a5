/*
 * Lets the user edit training data (height, weight, body shape and goal) and send it to the
 * server. onCreate first binds the views and pre-fills them from Intent extras, then wires every
 * clickable view to the single onClick, then loads the body shape images for the user's stored sex
 * from a bundled JSON file. Height and weight are chosen in a bottom popup with one wheel; mFlag
 * tells the popup, its adapter and the Select button which list is in use. Saving needs both a
 * shape and a goal, posts the values with Volley, and on a "200" reply publishes a TrainData event
 * through EventBus and closes the screen.
 */
package com.miritor.nutriliteau.activity;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.miritor.nutriliteau.R;
import com.miritor.nutriliteau.base.BaseActivity;
import com.miritor.nutriliteau.eventbus.TrainData;
import com.miritor.nutriliteau.utils.DialogUtil;
import com.miritor.nutriliteau.utils.GetJson;
import com.miritor.nutriliteau.utils.JsonUtil;
import com.miritor.nutriliteau.utils.VolleyUtil;
import com.miritor.nutriliteau.widget.MyDialog;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.AbstractWheelTextAdapter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TrainDataActivity extends BaseActivity implements View.OnClickListener {

    private View in_train_data_topbar;

    /**
     * Rebuilt every time the wheel opens and set to null after either popup button is pressed, so
     * it only refers to the popup currently shown.
     */
    private PopupWindow popupWindow;

    private Button btnCancel;
    private Button btnSelect;

    /**
     * The same wheel serves both height and weight; which list it shows depends on mFlag when the
     * popup is built.
     */
    private WheelView wheelHeight;

    private ImageView topLeftBackZSZ;

    private TextView tv_fat;
    private TextView tv_muscle;
    private TextView tv_type;
    private ImageView ivFatSelect;
    private ImageView tvMuscleSelect;
    private ImageView tvTypeSelect;

    private Button btnSave;

    private SimpleDraweeView iv_bodily_form6,iv_bodily_form5,iv_bodily_form4,iv_bodily_form3,iv_bodily_form2,iv_bodily_form1;
    private TextView tv_heigh, tv_weight;
    private ImageView iv_select_6,iv_select_5,iv_select_4,iv_select_3,iv_select_2,iv_select_1;

    /**
     * Filled in showData: height index i reads i+160 "cm" (160cm to 239cm), weight index i reads
     * i+25 "kg" (25kg to 249kg).
     */
    String[] strHeight = new String[80];
    String[] strWeight = new String[225];

    private int mCurrentSelect = 0;
    private int mFlag; //判断当前是身高(1)还是体重(2)
    /**
     * Wheel positions restored when the popup reopens; the weight default of 40 maps to "65kg"
     * (40+25), and the height default of 0 maps to "160cm".
     */
    private int lastHeightPosition = 0;
    private int lastWeightPosition = 40;

    String json,height,weight;
    /**
     * Image URLs for the current sex, in file order; entry 0 goes to iv_bodily_form6 and entry 5
     * to iv_bodily_form1.
     */
    private List<String> imageList = new ArrayList<String>();
    /**
     * 0 means no shape chosen; 1 to 6 match iv_bodily_form6 down to iv_bodily_form1, so 1 is the
     * first image in imageList.
     */
    private int mBodyType = 0;
    /**
     * 0 means no goal chosen; 1 is tv_fat, 2 is tv_muscle, 3 is tv_type.
     */
    private int mTarget = 0;
    int type,shape;

    private MyDialog myDialog;
    /**
     * Kept as a field, so each save overwrites the same keys rather than building a new map.
     */
    private HashMap<String, Object> mParams = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_train_data);

        initView();

        // Runs after initView because every listener is set on a view that initView looks up.
        initListener();

        getBodyImage();
    }

    private void initView() {

        // Height and weight arrive as bare numbers; showData adds the unit, and saveBodyData later
        // strips exactly two trailing characters back off.
        height = getIntent().getStringExtra("height");

        weight = getIntent().getStringExtra("weight");

        type = getIntent().getIntExtra("type",0);

        shape = getIntent().getIntExtra("shape",0);

        getIntent().getStringExtra("shape");

        tv_heigh = (TextView) this.findViewById(R.id.tv_heigh);

        tv_weight = (TextView) this.findViewById(R.id.tv_weight);

        iv_bodily_form6 = (SimpleDraweeView) this.findViewById(R.id.iv_bodily_form6);

        iv_bodily_form5 = (SimpleDraweeView) this.findViewById(R.id.iv_bodily_form5);

        iv_bodily_form4 = (SimpleDraweeView) this.findViewById(R.id.iv_bodily_form4);

        iv_bodily_form3 = (SimpleDraweeView) this.findViewById(R.id.iv_bodily_form3);

        iv_bodily_form2 = (SimpleDraweeView) this.findViewById(R.id.iv_bodily_form2);

        iv_bodily_form1 = (SimpleDraweeView) this.findViewById(R.id.iv_bodily_form1);

        iv_select_6 = (ImageView) this.findViewById(R.id.iv_select_form6);
        iv_select_5 = (ImageView) this.findViewById(R.id.iv_select_form5);
        iv_select_4 = (ImageView) this.findViewById(R.id.iv_select_form4);
        iv_select_3 = (ImageView) this.findViewById(R.id.iv_select_form3);
        iv_select_2 = (ImageView) this.findViewById(R.id.iv_select_form2);
        iv_select_1 = (ImageView) this.findViewById(R.id.iv_select_form1);

        in_train_data_topbar = findViewById(R.id.in_train_data_topbar);
        topLeftBackZSZ = (ImageView) in_train_data_topbar.findViewById(R.id.topLeftBackZSZ);

        tv_fat = (TextView) findViewById(R.id.tv_fat);
        tv_muscle = (TextView) findViewById(R.id.tv_muscle);
        tv_type = (TextView) findViewById(R.id.tv_type);
        ivFatSelect = (ImageView) findViewById(R.id.tv_fat_select);
        // tvMuscleSelect holds the view with id tv_type_select and tvTypeSelect the one with id
        // tv_muscle_select, so a muscle goal shows tvTypeSelect and a type goal shows
        // tvMuscleSelect throughout this class.
        tvMuscleSelect = (ImageView) findViewById(R.id.tv_type_select);
        tvTypeSelect = (ImageView) findViewById(R.id.tv_muscle_select);
        btnSave = (Button) findViewById(R.id.save);

        showData();

    }

    private void showData() {

        for (int i = 0; i < strHeight.length; i++) {
            strHeight[i] = i + 160 + "cm";
        }

        for (int i = 0; i < strWeight.length; i++) {
            strWeight[i] = i + 25 + "kg";
        }

        // An empty extra leaves whatever text the layout gives the label.
        if(!"".equals(height)){
            tv_heigh.setText(height+"cm");
        }

        if(!"".equals(weight)){
            tv_weight.setText(weight+"kg");
        }

        // The shape extra follows the mBodyType numbering, so shape 1 marks iv_select_6, the
        // indicator beside the first image; values outside 1 to 6 select nothing and leave
        // mBodyType at 0.
        if(shape != 0){
            if(shape == 1){
                mBodyType = 1;
                iv_select_6.setVisibility(View.VISIBLE);
            }
            if(shape == 2){
                mBodyType = 2;
                iv_select_5.setVisibility(View.VISIBLE);
            }
            if(shape == 3){
                mBodyType = 3;
                iv_select_4.setVisibility(View.VISIBLE);
            }
            if(shape == 4){
                mBodyType = 4;
                iv_select_3.setVisibility(View.VISIBLE);
            }
            if(shape == 5){
                mBodyType = 5;
                iv_select_2.setVisibility(View.VISIBLE);
            }
            if(shape == 6){
                mBodyType = 6;
                iv_select_1.setVisibility(View.VISIBLE);
            }
        }

        // Same goal numbering as the click handler: 1 highlights tv_fat, 2 tv_muscle, 3 tv_type;
        // other values leave mTarget at 0, which blocks saving.
        if(type != 0){
            if(type == 1){
                mTarget = 1;
                tv_fat.setTextColor(0xFFFBB889);
                ivFatSelect.setVisibility(View.VISIBLE);
            }
            if(type == 2){
                mTarget = 2;
                tv_muscle.setTextColor(0xFFFBB889);
                tvMuscleSelect.setVisibility(View.GONE);
                tvTypeSelect.setVisibility(View.VISIBLE);
            }
            if(type == 3){
                mTarget = 3;
                tv_type.setTextColor(0xFFFBB889);
                tvMuscleSelect.setVisibility(View.VISIBLE);
            }
        }
    }

    private void initListener() {
        tv_heigh.setOnClickListener(this);
        tv_weight.setOnClickListener(this);
        topLeftBackZSZ.setOnClickListener(this);

        iv_bodily_form1.setOnClickListener(this);
        iv_bodily_form2.setOnClickListener(this);
        iv_bodily_form3.setOnClickListener(this);
        iv_bodily_form4.setOnClickListener(this);
        iv_bodily_form5.setOnClickListener(this);
        iv_bodily_form6.setOnClickListener(this);

        tv_fat.setOnClickListener(this);
        tv_muscle.setOnClickListener(this);
        tv_type.setOnClickListener(this);

        btnSave.setOnClickListener(this);
    }

    /**
     * 获取bodyimage
     */
    private void getBodyImage(){
        // sharedPreferences comes from BaseActivity; a Sex of 1 selects the entries whose "type"
        // is "1", and any other value, including the default 0, selects type "2".
        int sex = sharedPreferences.getInt("Sex", 0);
        json = GetJson.getJson("map_body_type.json", this);

        try {
            JSONArray jsonArray = new JSONArray(json);

            if (1 == sex) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonActionObject = (JSONObject) jsonArray.get(i);
                    String a = jsonActionObject.getString("type");
                    if ("1".equals(a)) {
                        String url = jsonActionObject.getString("imageurl");
                        // The stored imageurl is a relative name; the fixed server prefix turns it
                        // into a full URL for the drawee views.
                        imageList.add("http://203.0.113.10:8088/upload/" + url);
                    }
                }

            } else {

                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonActionObject = (JSONObject) jsonArray.get(i);
                    String a = jsonActionObject.getString("type");
                    if ("2".equals(a)) {
                        String url = jsonActionObject.getString("imageurl");
                        imageList.add("http://203.0.113.10:8088/upload/" + url);
                    }
                }

            }
        } catch (JSONException e) {
            // A parse error stops the loop, but any URLs already added are still applied to the
            // views below.
            e.printStackTrace();

        }
        // Only the first six URLs are used; with fewer, the remaining shape views get no image.
        for (int i = 0; i < imageList.size(); i++) {
            if (i == 0) {
                iv_bodily_form6.setImageURI(Uri.parse(imageList.get(i)));
            }
            if (i == 1) {
                iv_bodily_form5.setImageURI(Uri.parse(imageList.get(i)));
            }
            if (i == 2) {
                iv_bodily_form4.setImageURI(Uri.parse(imageList.get(i)));
            }
            if (i == 3) {
                iv_bodily_form3.setImageURI(Uri.parse(imageList.get(i)));
            }
            if (i == 4) {
                iv_bodily_form2.setImageURI(Uri.parse(imageList.get(i)));
            }
            if (i == 5) {
                iv_bodily_form1.setImageURI(Uri.parse(imageList.get(i)));
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_heigh:
                // mFlag must be set before getPopupWindow, because initSelect and the wheel
                // adapter read it to choose the list and starting position.
                mFlag = 1;
                getPopupWindow();
                popupWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
                break;
            case R.id.tv_weight:
                mFlag = 2;
                getPopupWindow();
                popupWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
                break;
            case R.id.iv_bodily_form6:
                // Each shape case sets its number and shows only its own indicator, hiding the
                // other five so exactly one is marked.
                mBodyType = 1;
                iv_select_6.setVisibility(View.VISIBLE);
                iv_select_5.setVisibility(View.GONE);
                iv_select_4.setVisibility(View.GONE);
                iv_select_3.setVisibility(View.GONE);
                iv_select_2.setVisibility(View.GONE);
                iv_select_1.setVisibility(View.GONE);
                break;
            case R.id.iv_bodily_form5:
                mBodyType = 2;
                iv_select_6.setVisibility(View.GONE);
                iv_select_5.setVisibility(View.VISIBLE);
                iv_select_4.setVisibility(View.GONE);
                iv_select_3.setVisibility(View.GONE);
                iv_select_2.setVisibility(View.GONE);
                iv_select_1.setVisibility(View.GONE);
                break;
            case R.id.iv_bodily_form4:
                mBodyType = 3;
                iv_select_6.setVisibility(View.GONE);
                iv_select_5.setVisibility(View.GONE);
                iv_select_4.setVisibility(View.VISIBLE);
                iv_select_3.setVisibility(View.GONE);
                iv_select_2.setVisibility(View.GONE);
                iv_select_1.setVisibility(View.GONE);
                break;
            case R.id.iv_bodily_form3:
                mBodyType = 4;
                iv_select_6.setVisibility(View.GONE);
                iv_select_5.setVisibility(View.GONE);
                iv_select_4.setVisibility(View.GONE);
                iv_select_3.setVisibility(View.VISIBLE);
                iv_select_2.setVisibility(View.GONE);
                iv_select_1.setVisibility(View.GONE);
                break;
            case R.id.iv_bodily_form2:
                mBodyType = 5;
                iv_select_6.setVisibility(View.GONE);
                iv_select_5.setVisibility(View.GONE);
                iv_select_4.setVisibility(View.GONE);
                iv_select_3.setVisibility(View.GONE);
                iv_select_2.setVisibility(View.VISIBLE);
                iv_select_1.setVisibility(View.GONE);
                break;
            case R.id.iv_bodily_form1:
                mBodyType = 6;
                iv_select_6.setVisibility(View.GONE);
                iv_select_5.setVisibility(View.GONE);
                iv_select_4.setVisibility(View.GONE);
                iv_select_3.setVisibility(View.GONE);
                iv_select_2.setVisibility(View.GONE);
                iv_select_1.setVisibility(View.VISIBLE);
                break;
            case R.id.tv_fat:
                // Each goal case sets the chosen label to the highlight colour and the other two
                // to the plain colour, and shows one indicator.
                mTarget = 1;
                tv_fat.setTextColor(0xFFFBB889);
                tv_muscle.setTextColor(0xFFC1BFC0);
                tv_type.setTextColor(0xFFC1BFC0);
                ivFatSelect.setVisibility(View.VISIBLE);
                tvMuscleSelect.setVisibility(View.GONE);
                tvTypeSelect.setVisibility(View.GONE);
                break;
            case R.id.tv_type:
                mTarget = 3;
                tv_fat.setTextColor(0xFFC1BFC0);
                tv_muscle.setTextColor(0xFFC1BFC0);
                tv_type.setTextColor(0xFFFBB889);
                ivFatSelect.setVisibility(View.GONE);
                tvMuscleSelect.setVisibility(View.VISIBLE);
                tvTypeSelect.setVisibility(View.GONE);
                break;
            case R.id.tv_muscle:
                mTarget = 2;
                tv_fat.setTextColor(0xFFC1BFC0);
                tv_muscle.setTextColor(0xFFFBB889);
                tv_type.setTextColor(0xFFC1BFC0);
                ivFatSelect.setVisibility(View.GONE);
                tvMuscleSelect.setVisibility(View.GONE);
                tvTypeSelect.setVisibility(View.VISIBLE);
                break;
            case R.id.save:
                // Both choices must be made; height and weight are not checked here because their
                // labels are parsed later in saveBodyData.
                if(mBodyType == 0 || mTarget == 0){
                    Toast.makeText(this, "体形或目标未选择!", Toast.LENGTH_SHORT).show();
                }else {
                    saveBodyData();
                }
                break;
            // Cancel keeps the label and the stored wheel position unchanged.
            case R.id.btn_cancel:
                popupWindow.dismiss();
                popupWindow = null;
                break;
            case R.id.topLeftBackZSZ:
                onBackPressed();
                break;
            case R.id.btn_select:
                popupWindow.dismiss();
                popupWindow = null;
                if (mFlag == 1) {
                    // The chosen index is saved so the next popup for the same field starts there;
                    // for example, index 10 with mFlag 1 sets the label to "170cm".
                    mCurrentSelect = wheelHeight.getCurrentItem();
                    lastHeightPosition = mCurrentSelect;
                    String text = strHeight[mCurrentSelect];
                    tv_heigh.setText(text);
                }
                if (mFlag == 2) {
                    mCurrentSelect = wheelHeight.getCurrentItem();
                    lastWeightPosition = mCurrentSelect;
                    String text = strWeight[mCurrentSelect];
                    tv_weight.setText(text);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 保存bodyData
     */
    private void saveBodyData() {
        // TodayPlay is sent in whole seconds since the epoch, not milliseconds.
        long time = System.currentTimeMillis()/1000;
        String url = "http://203.0.113.10:8080/v1/publish/updatetraininfo";
        // The dialog shown here is dismissed in every callback below.
        myDialog = DialogUtil.createMyDialog(this, myDialog, "保存中...");
        mParams.put("UserId", user_id);
        mParams.put("AuthToken", auth_token);
        mParams.put("Days","2");
        mParams.put("TodayPlay",time);
        // Drops the two-character unit, so "170cm" becomes "170" and then 170; this needs the
        // label to be digits followed by a two-letter unit, or parseInt throws.
        String a = tv_heigh.getText().toString().substring(0,tv_heigh.getText().toString().length()-2);
        String b = tv_weight.getText().toString().substring(0,tv_weight.getText().toString().length()-2);
        int h = Integer.parseInt(a);
        int w = Integer.parseInt(b);
        mParams.put("Height",h);
        mParams.put("Weight",w);
        mParams.put("Type",mTarget);
        mParams.put("Shape",mBodyType);

        VolleyUtil.requestJSONObjectExt(this, url, mParams, 1, new VolleyUtil.IData() {
            @Override
            public void success(JSONObject json) {
                TrainDataActivity.this.myDialog.dismiss();

                // Both values are read from the reply's "Ret" and "Message" keys.
                String ret = JsonUtil.getJsonValueByKey(json.toString(), "Ret");
                String mess = JsonUtil.getJsonValueByKey(json.toString(), "Message");

                // Any other Ret value only closes the progress dialog; the screen stays open with
                // no message.
                if ("200".equals(ret)) {
                    // The event carries the label text with its unit still attached, plus the
                    // numeric goal and shape.
                    TrainData trainData = new TrainData("TrainData");
                    trainData.setHeight(tv_heigh.getText().toString());
                    trainData.setWeight(tv_weight.getText().toString());
                    trainData.setTarget(mTarget);
                    trainData.setShape(mBodyType);
                    EventBus.getDefault().post(trainData);

                    finish();

                    Toast.makeText(TrainDataActivity.this, mess, Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void fail(String msg) {
                // Shows a fixed message; the msg argument is not shown to the user.
                TrainDataActivity.this.myDialog.dismiss();
                Toast.makeText(TrainDataActivity.this, "提问失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void noData() {
                TrainDataActivity.this.myDialog.dismiss();
                Toast.makeText(TrainDataActivity.this, "当前没有数据", Toast.LENGTH_SHORT).show();
            }
        });

    }

    private void getPopupWindow() {
        // Closes any popup still open before a new one is built, so only one is ever on screen.
        if (null != popupWindow) {
            popupWindow.dismiss();

        }
        initPopupWindow();
    }

    private void initPopupWindow() {
        View popupWindow_view = LayoutInflater.from(this).inflate(R.layout.view_select_layout, null);
        // The focusable flag lets the popup take touch and key input while it is shown.
        popupWindow = new PopupWindow(popupWindow_view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        initSelect(popupWindow_view);
        popupWindow.setAnimationStyle(R.style.AnimationFade);
        btnCancel = (Button) popupWindow_view.findViewById(R.id.btn_cancel);
        btnSelect = (Button) popupWindow_view.findViewById(R.id.btn_select);
        btnCancel.setOnClickListener(this);
        // Both buttons send their clicks back to onClick, which handles btn_cancel and btn_select.
        btnSelect.setOnClickListener(this);
    }

    private void initSelect(View view) {
        wheelHeight = (WheelView) view.findViewById(R.id.city);
        wheelHeight.setWheelBackground(R.drawable.wheel_bg_holo);
        wheelHeight.setWheelForeground(R.drawable.wheel_val_holo);
        wheelHeight.setVisibleItems(5);
        wheelHeight.setShadowColor(0xFFFFFF, 0xFFFFFF, 0xFFFFFF);
        wheelHeight.setViewAdapter(new TrainHeightAdapter(this));
        // Any mFlag other than 1 is treated as weight.
        if (mFlag == 1) {
            wheelHeight.setCurrentItem(lastHeightPosition);
        } else {
            wheelHeight.setCurrentItem(lastWeightPosition);
        }
    }

    /**
     * 滚轮Adapter
     */
    private class TrainHeightAdapter extends AbstractWheelTextAdapter {

        /**
         * Rows are inflated from view_select_item and their text is put into its city_name
         * TextView.
         */
        protected TrainHeightAdapter(Context context) {
            super(context, R.layout.view_select_item, 0);
            setItemTextResource(R.id.city_name);
        }

        @Override
        public View getItem(int index, View convertView, ViewGroup parent) {
            return super.getItem(index, convertView, parent);
        }

        @Override
        public int getItemsCount() {
            // The count follows mFlag at the time of the call, so the adapter must not be used
            // across a change of mFlag without rebuilding the wheel.
            int lens;
            if (mFlag == 1)
                lens = strHeight.length;
            else
                lens = strWeight.length;
            return lens;
        }

        @Override
        protected CharSequence getItemText(int index) {
            // Index comes from the wheel and stays within getItemsCount, so it is within the
            // chosen array.
            CharSequence cs;
            if (mFlag == 1)
                cs = strHeight[index];
            else
                cs = strWeight[index];
            return cs;
        }
    }
}
