/*
 * Runs one registration step: it collects a nickname, sex, description, province, city and avatar,
 * then passes them to RegisterActivity03. onCreate reads optional third-party values from the
 * intent, and initView puts them in the fields and loads the avatar through Picasso into a Target
 * that hands the bitmap to FileUtils.saveBitmap under fileName. The avatar can be replaced from
 * the camera or gallery, routed through the system crop activity; onActivityResult decodes the
 * crop output and saves it under the same fileName. Province and city share one wheel popup whose
 * adapter reads wheelListData, which is swapped between pList and a cityMap entry, with mFlag
 * recording which is showing.
 */
package com.miritor.nutriliteau.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.miritor.nutriliteau.R;
import com.miritor.nutriliteau.base.BaseActivity;
import com.miritor.nutriliteau.photo.util.FileUtils;
import com.miritor.nutriliteau.utils.GetJson;
import com.miritor.nutriliteau.utils.JsonUtil;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.AbstractWheelTextAdapter;

/**
 * 注册需要把照片保存到本地
 */
public class RegisterActivity02 extends BaseActivity implements View.OnClickListener {
    private Activity mActivity = this;
    private EditText etNickname;
    private ImageView iv_Sex_male;
    private ImageView iv_Sex_female;
    /**
     * 1 means male and 2 means female; the default of 1 matches the male icon being drawn fully
     * opaque in initView.
     */
    private int Sex = 1;// 性别
    private EditText et_Description;
    private TextView tv_Provice;
    private TextView tv_City;
    private Button btn_save;
    private ImageView iv_user_head;
    private PopupWindow popupWindow;
    private PopupWindow popupWindow02;
    /**
     * Rows of the avatar popup, bound in initPopupWindow; each routes its click back to onClick.
     */
    private LinearLayout personalin_popupwindow_zhaoxiang, personalin_popupwindow_xiangce, personalin_popupwindow_quxiao;

    // 从第三方获取头像昵称简介省（市）
    public static final String BUNDLE_ARG_THIRD_IMG_URL = "third_img_url";
    /**
     * Extra keys read once in onCreate; a missing or empty value leaves the layout's default text
     * or image in place.
     */
    public static final String BUNDLE_ARG_THIRD_NICK_NAME = "third_nick_name";
    public static final String BUNDLE_ARG_THIRD_DESCRIPTION = "third_description";
    public static final String BUNDLE_ARG_THIRD_PROVINCE = "third_province";
    public static final String BUNDLE_ARG_THIRD_CITY = "third_city";

    /**
     * Set once in initView from the current millis. The Picasso target, the crop result and the
     * ImagePath extra all use this same name, so whichever bitmap was saved last is the one the
     * next screen is pointed at.
     */
    private String fileName;
    /**
     * Request codes that tell onActivityResult which of the three started activities (gallery,
     * crop, camera) is returning.
     */
    private static final int PICK_IMAGE = 100;
    private static final int CUT_IMAGE = 200;
    private static final int PHOTO_IMAGE = 300;
    /**
     * Crop destination, set in cutImage and decoded when the CUT_IMAGE result arrives.
     */
    private Uri outPutUri;
    Bitmap bitmap;
    /**
     * Becomes true once cutImage has fallen back to decoding the picked image directly because no
     * crop activity exists.
     */
    private boolean flag;


    private String thirdImgUrl;
    private String thirdNickName;
    private String thirdDescription;
    private String thirdProvince;
    private String thirdCity;

    /**
     * The next three fields are computed once, when the activity is constructed, so tempFile
     * starts as a timestamped IMG_yyyyMMdd_HHmmss.jpg path; cutImage later replaces it with
     * getTempFile().
     */
    private String sdCardPath = Environment.getExternalStorageDirectory().getAbsolutePath();
    private long time = System.currentTimeMillis();
    private String photoTime = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date(time));
    private File tempFile = new File(sdCardPath + "/IMG_" + photoTime + ".jpg");
    private SimpleDateFormat dateFormat;
    /**
     * Camera output file and its Uri, set in photo() and read in onActivityResult and on cleanup.
     */
    private File tempFile2;
    private Uri fromFile;
    private Bitmap compressBitmap;
    private Bitmap zoomBitMap;
    // 进度条对话框
    private ProgressDialog progressDialog;
    // 城市列表
    private List<String> pList = new ArrayList<String>();
    /**
     * Maps each province name to its city names, filled by getCity; pList keeps province order, so
     * a wheel index into pList gives the key for this map.
     */
    private Map<String, List<String>> cityMap = new HashMap<String, List<String>>();
    private WheelView wheelProvice;
    private WheelView cities;
    /**
     * Rebuilt every time the wheel's data source changes, so the wheel asks for the new item
     * count.
     */
    private TrainHeightAdapter whellAdapter;
    // 介于滚轮和弹出框默认对象是一个 因此标记区分
    private int mFlag = 1;
    /**
     * Index into pList of the last confirmed province; it stays 0 until a province is confirmed,
     * so opening City first lists the first province's cities.
     */
    private int mProvinceWheelSelected = 0;
    /**
     * The list the wheel adapter reads. It is reassigned to point at pList or at a cityMap value,
     * not filled with copies.
     */
    private List<String> wheelListData = new ArrayList<>();

    /**
     * Intent extras must be read before initView, which fills the fields from them;
     * initPopupWindow02 must finish before any province or city click, since those branches use
     * wheelProvice and popupWindow02.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_activity02);
        Intent intent = getIntent();
        thirdImgUrl = intent.getStringExtra(BUNDLE_ARG_THIRD_IMG_URL);
        thirdNickName = intent.getStringExtra(BUNDLE_ARG_THIRD_NICK_NAME);
        thirdDescription = intent.getStringExtra(BUNDLE_ARG_THIRD_DESCRIPTION);
        thirdProvince = intent.getStringExtra(BUNDLE_ARG_THIRD_PROVINCE);
        thirdCity = intent.getStringExtra(BUNDLE_ARG_THIRD_CITY);

        initView();
        initListener();
        initPopupWindow02();
    }


    /**
     * getCity runs synchronously here, so pList and cityMap are already full when this method
     * returns.
     */
    protected void initView() {
        etNickname = (EditText) findViewById(R.id.etNickname);
        iv_Sex_male = (ImageView) findViewById(R.id.iv_sex_male);
        iv_Sex_female = (ImageView) findViewById(R.id.iv_sex_female);
        et_Description = (EditText) findViewById(R.id.et_Description);
        tv_Provice = (TextView) findViewById(R.id.tv_Provice);
        tv_City = (TextView) findViewById(R.id.tv_City);
        btn_save = (Button) findViewById(R.id.btn_save);
        findViewById(R.id.back).setOnClickListener(this);
        iv_user_head = (ImageView) findViewById(R.id.iv_user_head);
        getCity();// 加载城市列表
        // Alpha 100 against 255 marks the unselected and selected sex icons; onClick flips them
        // the same way.
        iv_Sex_female.setAlpha(100);
        iv_Sex_male.setAlpha(255);

        // 获取本地头像路径
        fileName = String.valueOf(System.currentTimeMillis());
        // 设置第三方获取数据
        if (!TextUtils.isEmpty(thirdImgUrl)) {
            // With no third-party URL the bundled default head is loaded instead, so the same
            // target still receives a bitmap and passes it to saveBitmap.
            Picasso.with(this).load(thirdImgUrl).into(imgLoadCallBack);
        } else {
            Picasso.with(this).load(R.drawable.garyhead_portrait).into(imgLoadCallBack);
        }
        if (!TextUtils.isEmpty(thirdNickName)) {
            etNickname.setText(thirdNickName);
        }
        if (!TextUtils.isEmpty(thirdDescription)) {
            et_Description.setText(thirdDescription);
        }
        if (!TextUtils.isEmpty(thirdProvince)) {
            tv_Provice.setText(thirdProvince);
        }
        if (!TextUtils.isEmpty(thirdCity)) {
            tv_City.setText(thirdCity);
        }
    }

    protected void initListener() {
        btn_save.setOnClickListener(this);
        iv_Sex_male.setOnClickListener(this);
        iv_Sex_female.setOnClickListener(this);
        iv_user_head.setOnClickListener(this);
        tv_Provice.setOnClickListener(this);
        tv_City.setOnClickListener(this);
    }

    /**
     * A single listener serves this activity's views and the buttons in both popups, dispatching
     * by view id.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                backToSomePage();
                break;
            case R.id.iv_user_head:
                getpopupWindow();
                popupWindow.showAtLocation(iv_user_head, Gravity.BOTTOM, 0, 0);
                break;
            case R.id.iv_sex_male: // male
                iv_Sex_female.setAlpha(100);
                iv_Sex_male.setAlpha(255);
                Sex = 1;
                break;
            case R.id.iv_sex_female: // female
                iv_Sex_female.setAlpha(255);
                iv_Sex_male.setAlpha(100);
                Sex = 2;
                break;
            // Shows the whole province list; the wheel keeps whatever position it last had.
            case R.id.tv_Provice:
                mFlag = 1;
                wheelListData = pList;
                whellAdapter = new TrainHeightAdapter(this);
                wheelProvice.setViewAdapter(whellAdapter);
                popupWindow02.showAtLocation(v, Gravity.BOTTOM, 0, 0);
                break;
            // Uses the last confirmed province to pick the city list, then resets the wheel to the
            // first city.
            case R.id.tv_City:
                mFlag = 2;
                wheelListData = cityMap.get(pList.get(mProvinceWheelSelected));
                whellAdapter= new TrainHeightAdapter(this);
                wheelProvice.setViewAdapter(whellAdapter);
                wheelProvice.setCurrentItem(0);
                popupWindow02.showAtLocation(v, Gravity.BOTTOM, 0, 0);
                break;
            case R.id.btn_save:
                getUpdateUser();
                break;
            case R.id.btn_cancel:
                popupWindow02.dismiss();
                break;
            case R.id.personalin_popupwindow_zhaoxiang:// 拍照
                popupWindow.dismiss();
                // Nulling the popup after dismissing it lets the next avatar tap build a fresh one
                // in getpopupWindow.
                popupWindow = null;
                if (Environment.getExternalStorageState().equals(
                        Environment.MEDIA_MOUNTED)) {
                    //拍照的逻辑
                    photo();
                } else {
                    Toast.makeText(this, "没有SD卡", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.personalin_popupwindow_xiangce:// 相册
                popupWindow.dismiss();
                popupWindow = null;
                ToPickPhoto();
                break;
            case R.id.personalin_popupwindow_quxiao:// 取消
                popupWindow.dismiss();
                popupWindow = null;
                break;
            // mFlag decides whether the wheel's current position means a province or a city.
            // Confirming a province stores its index for the later City list, and the city label
            // is overwritten in the same step.
            case R.id.btn_select:
                popupWindow02.dismiss();
                if (mFlag == 1) {
                    mProvinceWheelSelected = wheelProvice.getCurrentItem();
                    String provice = wheelListData.get(mProvinceWheelSelected);
                    tv_Provice.setText(provice);
                    String text = wheelListData.get(mProvinceWheelSelected);
                    tv_City.setText(text);
                }
                if (mFlag == 2) {
                    // The position is taken from the city list currently held in wheelListData.
                    int tempCityItem = wheelProvice.getCurrentItem();
                    String city = wheelListData.get(tempCityItem);
                    tv_City.setText(city);
                }
                break;
        }
    }

    /**
     * Picasso callback kept in a field for the activity's lifetime. A failed load leaves the
     * avatar view unchanged and saves nothing.
     */
    private Target imgLoadCallBack = new Target() {
        @Override
        public void onPrepareLoad(Drawable placeHolderDrawable) {

        }

        @Override
        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
            iv_user_head.setImageBitmap(bitmap);
            // fileName is set in initView before any load starts, so this check only skips saving
            // if that name is empty.
            if (!TextUtils.isEmpty(fileName)) {
                FileUtils.saveBitmap(bitmap, fileName, 100);
            }
        }

        @Override
        public void onBitmapFailed(Drawable errorDrawable) {

        }
    };

    @Override
    public void onBackPressed() {
        backToSomePage();
    }

    /**
     * The back button and the system back key both start HomeActivity and finish this screen.
     */
    private void backToSomePage() {
        Intent intent = new Intent(this, HomeActivity.class);
        startActivity(intent);
        finish();
    }


    // 获取城市列表
    private void getCity() {
        // The dialog is shown and dismissed within this one synchronous call on the UI thread.
        progressDialog =  new ProgressDialog(this);
        progressDialog.show();
        // Expects citys.json shaped as a citylist array of objects, each with a province name
        // under p and a c array of objects holding a city name under n. A repeated province name
        // appears twice in pList, while cityMap keeps only the later city list.
        String json = GetJson.getJson("citys.json", this);
        String citylist = JsonUtil.getJsonValueByKey(json, "citylist");
        // 拿到各个省份的Json字符串
        List<String> citys = JsonUtil.toJsonStrList(citylist);
        for (String string : citys) {
            String p = JsonUtil.getJsonValueByKey(string, "p");
            pList.add(p);
            String c = JsonUtil.getJsonValueByKey(string, "c");
            List<String> cs = JsonUtil.toJsonStrList(c);
            List<String> tempCitys = new ArrayList<>();
            for (String s : cs) {
                String n = JsonUtil.getJsonValueByKey(s, "n");
                tempCitys.add(n);
            }
            cityMap.put(p, tempCitys);
        }
        progressDialog.dismiss();
    }

    /**
     * Opens the gallery; the chosen image comes back under PICK_IMAGE and is sent to cutImage.
     */
    private void ToPickPhoto() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        startActivityForResult(intent, PICK_IMAGE);
    }

    /**
     * The camera writes the full-size photo to tempFile2 via EXTRA_OUTPUT; fromFile is kept
     * because onActivityResult crops from it rather than from the returned intent.
     */
    public void photo() {
        Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        tempFile2 = new File(FileUtils.SDPATH + "zhucetemp.jpeg");
        fromFile = Uri.fromFile(tempFile2);
        openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, fromFile);
        startActivityForResult(openCameraIntent, PHOTO_IMAGE);

    }

    // 初始化pupupwindow
    private void getpopupWindow() {
        // Builds the popup only when none exists; an existing one is dismissed here instead.
        if (popupWindow != null) {
            popupWindow.dismiss();
            return;
        } else {
            initPopupWindow();
        }
    }

    /**
     * Full-screen focusable popup. The background drawable is set so outside touches can close it,
     * and any touch on the root view dismisses it and nulls the field.
     */
    private void initPopupWindow() {
        View popupWindow_view = getLayoutInflater().inflate(
                R.layout.penrsonalin_popupwindow_bottom, null, false);
        personalin_popupwindow_zhaoxiang = (LinearLayout) popupWindow_view
                .findViewById(R.id.personalin_popupwindow_zhaoxiang);
        personalin_popupwindow_xiangce = (LinearLayout) popupWindow_view
                .findViewById(R.id.personalin_popupwindow_xiangce);
        personalin_popupwindow_quxiao = (LinearLayout) popupWindow_view
                .findViewById(R.id.personalin_popupwindow_quxiao);
        // 为按钮设置点击事件
        personalin_popupwindow_zhaoxiang.setOnClickListener(this);
        personalin_popupwindow_xiangce.setOnClickListener(this);
        personalin_popupwindow_quxiao.setOnClickListener(this);
        popupWindow = new PopupWindow(popupWindow_view,
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT, true);
        // 设置动画效果
        popupWindow.setAnimationStyle(R.style.AnimationFade);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow_view.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                // 这里如果触摸的区域为popupwindow，就让它消失
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                    popupWindow = null;
                }
                // Returning true consumes the touch, so it goes no further once the popup is
                // closed.
                return true;
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 拍照，不需要判断是否有SD卡了，因为如果应用App能弹出拍照功能，就说明一定有
        if (PHOTO_IMAGE == requestCode && resultCode == RESULT_OK) {
            if (fromFile != null) {
                // 启动裁切页面
                cutImage(fromFile);
            }
        } else if (PICK_IMAGE == requestCode && resultCode == RESULT_OK) {
            if (data != null) {
                // 相册
                Uri uri = data.getData();
                cutImage(uri);
            }
        } else if (CUT_IMAGE == requestCode && resultCode == RESULT_OK) {
            // With return-data false the cropper writes to outPutUri and may return no Intent. If
            // no Intent comes back and no crop file was written, the gallery is opened again,
            // unless the direct-decode fallback in cutImage has set flag.
            if (data == null && !(tempFile != null && tempFile.exists())) {
                if (!flag) {
                    selectImage();
                }
            } else {
                // 获取新的图片保存到本地
                bitmap = getBitmapFromBigImagByUri(outPutUri);
                // 加载本地图
                iv_user_head.setImageBitmap(bitmap);
                FileUtils.saveBitmap(bitmap, fileName, 100);
                iv_user_head.setImageBitmap(bitmap);
                // Both temporary images are removed once the cropped bitmap is in memory and has
                // been passed to saveBitmap.
                if (tempFile != null && tempFile.exists()) {
                    tempFile.delete();
                }
                if (tempFile2 != null && tempFile2.exists()) {
                    tempFile2.delete();
                }
            }
        }
    }

    // 选择时候调用
    protected void selectImage() {
        // Same gallery request as ToPickPhoto, used to retry when the crop returned nothing.
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");

        startActivityForResult(intent, PICK_IMAGE);
    }

    /**
     * A null Uri does nothing. Otherwise this asks the system crop activity for a square 1:1 crop
     * scaled to 400x400 pixels. return-data false makes the result go to the outPutUri file
     * instead of the result intent.
     */
    private void cutImage(Uri uri) {
        // 照片的原始资源地址
        if (uri != null) {
            try {
                // 使用系统中自带的图片剪切功能
                Intent intent = new Intent("com.android.camera.action.CROP");
                intent.setDataAndType(uri, "image/*");
                // 设置裁剪
                intent.putExtra("crop", "true");
                // aspectX aspectY 是宽高的比例
                intent.putExtra("aspectX", 1);
                intent.putExtra("aspectY", 1);
                // outputX outputY 是裁剪图片宽高
                intent.putExtra("outputX", 400);
                intent.putExtra("outputY", 400);
                intent.putExtra("return-data", false);
                // 创建一个新文件，将剪切好的图片输出到这个文件
                tempFile = getTempFile();
                outPutUri = Uri.fromFile(tempFile);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, outPutUri);
                intent.putExtra("scale", true);// 设置是否缩放
                intent.putExtra("noFaceDetection", true); // no face detection
                startActivityForResult(intent, CUT_IMAGE);
            } catch (ActivityNotFoundException anfe) {
                System.out.println("9");
                // 获取新的图片
                bitmap = getBitmapFromBigImagByUri(uri);
                iv_user_head.setImageBitmap(bitmap);
                flag = true;
                if (tempFile != null && tempFile.exists()) {
                    tempFile.delete();
                }
            }
        }
    }

    /**
     * 得到临时文件名
     */
    private File getTempFile() {
        // Always the same name, so each crop overwrites the previous crop file.
        File file = new File(Environment.getExternalStorageDirectory()
                .getAbsolutePath(), "test_crop_image.jpg");
        return file;
    }

    // 获取bitmap
    private Bitmap getBitmapFromBigImagByUri(Uri uri) {
        Bitmap bitmap = null;
        InputStream in = null;
        try {
            in = getContentResolver().openInputStream(uri);
            bitmap = BitmapFactory.decodeStream(in);

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return bitmap;
    }

    /**
     * 获取更新的个人信息
     */
    private void getUpdateUser() {
        // Fields are sent as typed, with no validation. Empty text is passed as an empty string,
        // and Sex is sent as the int 1 or 2.
        String Nickname = etNickname.getText().toString();
        String Description = et_Description.getText().toString();
        String Provice = tv_Provice.getText().toString();
        String City = tv_City.getText().toString();
        Intent toRegister03 = new Intent(this, RegisterActivity03.class);
        toRegister03.putExtra("Nickname", Nickname);
        toRegister03.putExtra("Description", Description);
        toRegister03.putExtra("Provice", Provice);
        toRegister03.putExtra("City", City);
        toRegister03.putExtra("Sex", Sex);
        // The path is built from fileName, not from a file this method checks, so it relies on a
        // bitmap having been saved under that name.
        toRegister03.putExtra("ImagePath", FileUtils.SDPATH + fileName + ".jpeg");
        startActivity(toRegister03);
    }


    /**
     * Reads the stream to its end in 1024-byte chunks, then decodes all bytes with the given
     * charset name. A null stream or an IOException returns an empty string, because result is
     * only assigned after the loop completes.
     */
    private String changeInputStream(InputStream inputStream, String encode) {
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        byte[] data = new byte[1024];
        int len = 0;
        String result = "";
        if (inputStream != null) {
            try {
                while ((len = inputStream.read(data)) != -1) {
                    outputStream.write(data, 0, len);
                }
                result = new String(outputStream.toByteArray(), encode);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return result;
    }


    /**
     * One wheel popup, full width and content height, serves both province and city; its Cancel
     * and Select buttons route to onClick.
     */
    private void initPopupWindow02() {
        // 引用popupwindow布局
        View popupWindow_view = LayoutInflater.from(this).inflate(R.layout.view_select_layout, null);
        popupWindow02 = new PopupWindow(popupWindow_view, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // 初始化滚轮
        initSelect(popupWindow_view);
        // 设置动画效果
        popupWindow02.setAnimationStyle(R.style.AnimationFade);
        Button btnCancel = (Button) popupWindow_view.findViewById(R.id.btn_cancel);
        Button btnSelect = (Button) popupWindow_view.findViewById(R.id.btn_select);
        btnCancel.setOnClickListener(this);
        btnSelect.setOnClickListener(this);

    }

    /**
     * wheelListData is still empty here, so the wheel shows no items until a province or city
     * click swaps in data and a new adapter.
     */
    private void initSelect(View view) {
        wheelProvice = (WheelView) view.findViewById(R.id.city);
        // 背景
        wheelProvice.setWheelBackground(R.drawable.wheel_bg_holo);
        // 窗子前景 边框颜色
        wheelProvice.setWheelForeground(R.drawable.wheel_val_holo);
        // 显示多少
        wheelProvice.setVisibleItems(5);
        //设置没有阴影
        wheelProvice.setShadowColor(0xFFFFFF, 0xFFFFFF, 0xFFFFFF);
        whellAdapter = new TrainHeightAdapter(this);
        wheelProvice.setViewAdapter(whellAdapter);
        wheelProvice.setCurrentItem(0);
    }

    /**
     * Reads the outer wheelListData at call time, so pointing that field at another list and
     * setting a new adapter changes what the wheel shows; a null list counts as zero items.
     */
    private class TrainHeightAdapter extends AbstractWheelTextAdapter {

        protected TrainHeightAdapter(Context context) {
            super(context, R.layout.view_select_item, NO_RESOURCE);
            setItemTextResource(R.id.city_name);
        }

        @Override
        public View getItem(int index, View cachedView, ViewGroup parent) {
            return super.getItem(index, cachedView, parent);
        }

        @Override
        public int getItemsCount() {
            return wheelListData == null? 0 : wheelListData.size();
        }

        @Override
        protected CharSequence getItemText(int index) {
            // The wheel only asks for indexes below getItemsCount, so the index is within the
            // current list.
            return wheelListData.get(index);
        }
    }
}
