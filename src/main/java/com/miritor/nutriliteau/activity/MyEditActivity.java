/*
 * Lets the signed-in user edit their profile: nickname, sex, province and city, description and
 * avatar. On start it loads the current profile from the server and builds a province list and a
 * province-to-cities map from the bundled citys.json asset. It also prepares one wheel picker
 * popup that both the province and city fields reuse, with mFlag recording which field opened it.
 * A new avatar goes from the camera or the gallery through the system crop activity, and is then
 * saved as a JPEG under FileUtils.SDPATH, which sets isChangeImage. Saving uploads that file first
 * when isChangeImage is set and posts the profile update only from onUploadDone; otherwise it
 * posts the update at once.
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
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.miritor.nutriliteau.R;
import com.miritor.nutriliteau.base.BaseActivityZSZ;
import com.miritor.nutriliteau.bean.UpdataUserinfoBean;
import com.miritor.nutriliteau.eventbus.TrainData;
import com.miritor.nutriliteau.photo.util.FileUtils;
import com.miritor.nutriliteau.utils.DialogUtil;
import com.miritor.nutriliteau.utils.GetJson;
import com.miritor.nutriliteau.utils.ImageLoadUtils;
import com.miritor.nutriliteau.utils.JsonUtil;
import com.miritor.nutriliteau.utils.UploadUtil;
import com.miritor.nutriliteau.utils.VolleyUtil;
import com.miritor.nutriliteau.view.MyDialog;
import com.orhanobut.logger.Logger;
import com.squareup.picasso.Picasso;

import de.greenrobot.event.EventBus;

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

import org.json.JSONObject;

/**
 * Implements UploadUtil.OnUploadProcessListener so that toUploadFile can register this activity
 * and get the upload result in onUploadDone.
 */
public class MyEditActivity extends BaseActivityZSZ implements UploadUtil.OnUploadProcessListener {

    /**
     * Request codes for startActivityForResult, matched in onActivityResult; they must stay
     * distinct so crop, camera and gallery results are told apart.
     */
    private static final int CUT_IMAGE = 200;
    private static final int PHOTO_IMAGE = 300;
    private static final int PICK_IMAGE = 100;
    private LinearLayout personalin_popupwindow_zhaoxiang;
    private LinearLayout personalin_popupwindow_xiangce;
    private LinearLayout personalin_popupwindow_quxiao;
    private PopupWindow popupWindow;
    private PopupWindow popupWindow02;


    private ImageView back;
    private Bitmap compressBitmap;
    private MyDialog myDialog;
    private Activity mActivity = this;
    private Button btn_save;

    private EditText etNickname;
    private EditText et_Description;
    private TextView tv_Provice;
    private TextView tv_City;
    private ImageView iv_Sex_male;
    private ImageView iv_Sex_female;
    private ImageView iv_user_head;
    /**
     * 1 for male and 2 for female, as set by the sex icons and by the loaded profile; this is the
     * value getUpdateUser sends.
     */
    private int Sex = 1;

    private File tempFile2;
    private SimpleDateFormat dateFormat;

    private String sdCardPath = Environment.getExternalStorageDirectory().getAbsolutePath();
    private long time = System.currentTimeMillis();
    private String photoTime = (new SimpleDateFormat("yyyyMMdd_HHmmss"))
            .format(new Date(time));
    /**
     * Built once at construction from the timestamp above; cutImage replaces it with getTempFile
     * before cropping, and it is deleted once the cropped image is saved.
     */
    private File tempFile = new File(sdCardPath + "/IMG_" + photoTime + ".jpg");
    /**
     * fromFile is where the camera writes its photo; outPutUri is where the crop activity writes
     * its result.
     */
    private Uri fromFile;
    private Uri outPutUri;
    /**
     * Set when no crop activity could be started; while it is true, an OK crop result without data
     * does not reopen the gallery.
     */
    private boolean flag;
    /**
     * 裁剪后得到的图片
     */
    Bitmap bitmap;
    private Bitmap zoomBitMap;

    private WheelView wheelProvice;
    private TrainHeightAdapter whellAdapter;
    private WheelView cities;
    /**
     * pList keeps province names in file order; cityMap maps each province name to its city names;
     * wheelListData is the list the wheel currently shows and points at one of those lists, not at
     * a copy.
     */
    private List<String> pList = new ArrayList<String>();
    private Map<String, List<String>> cityMap = new HashMap<String, List<String>>();
    private List<String> wheelListData = new ArrayList<String>();

    /**
     * 0 until the picker is first opened, then 1 when it was opened for the province and 2 when it
     * was opened for the city; btn_select reads it to know which field to fill.
     */
    private int mFlag = 0;
    /**
     * Index into pList of the chosen province, used to pick the city list when the city field is
     * tapped.
     */
    private int mProvinceWheelSelected = 0;
    private int mCityWheelSelected = 0;
    private ProgressDialog progressDialog;

    /**
     * Static, so it keeps its value beyond this activity instance; it holds the path after
     * "upload/" from the last successful upload and is sent as null until one succeeds.
     */
    private static String ImageUrl = null;
    private Boolean isChangeImage = false;

    /**
     * Base name of the saved crop; the saved file and the uploaded file are both built as SDPATH +
     * fileName + ".jpeg", so the two must keep the same form.
     */
    private String fileName;
    /**
     * Copied from the loaded profile and sent back unchanged, since the form has no field for it.
     */
    private String fitnessType;

    @Override
    protected int setRootView() {
        return R.layout.activity_register_activity02;
    }

    @Override
    protected void initView() {
        back = (ImageView) findView(R.id.back);
        etNickname = (EditText) findView(R.id.etNickname);
        iv_Sex_male = (ImageView) findView(R.id.iv_sex_male);
        iv_Sex_female = (ImageView) findView(R.id.iv_sex_female);
        et_Description = (EditText) findView(R.id.et_Description);
        tv_Provice = (TextView) findView(R.id.tv_Provice);
        tv_City = (TextView) findView(R.id.tv_City);
        btn_save = (Button) findView(R.id.btn_save);
        // This dialog is dismissed by the profile request callbacks in getUserInfo.
        myDialog = DialogUtil.createMyDialog(mActivity, myDialog, "请稍后");
        iv_user_head = (ImageView) findView(R.id.iv_user_head);
    }

    @Override
    protected void setViewDisplay() {

    }

    @Override
    protected void initListener() {
        back.setOnClickListener(this);
        btn_save.setOnClickListener(this);
        iv_Sex_male.setOnClickListener(this);
        iv_Sex_female.setOnClickListener(this);
        iv_user_head.setOnClickListener(this);
        tv_Provice.setOnClickListener(this);
        tv_City.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // initPopupWindow02 creates wheelProvice and popupWindow02, which the province, city and
        // picker button cases of onClick use, so it must run before any of those taps.
        getUserInfo();
        getCity();
        initPopupWindow02();
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.iv_user_head:
                getpopupWindow();
                popupWindow.showAtLocation(iv_user_head, Gravity.BOTTOM, 0, 0);
                break;
            case R.id.iv_sex_male:
                // The dimmed icon marks the sex that is not selected.
                iv_Sex_female.setAlpha(100);//0-255
                iv_Sex_male.setAlpha(255);
                Sex = 1;
                break;
            case R.id.iv_sex_female:
                iv_Sex_female.setAlpha(255);
                iv_Sex_male.setAlpha(100);
                Sex = 2;
                break;
            case R.id.tv_Provice:  //省份
                mFlag = 1;
                // A fresh adapter is set so that the wheel reads the item count again from the
                // newly assigned list; the wheel position is left where it was.
                wheelListData = pList;
                whellAdapter = new TrainHeightAdapter(this);
                wheelProvice.setViewAdapter(whellAdapter);
                popupWindow02.showAtLocation(v, Gravity.BOTTOM, 0, 0);
                break;
            case R.id.tv_City: //城市
                mFlag = 2;
                // Shows the cities of the province at mProvinceWheelSelected; for example, index 3
                // shows cityMap.get(pList.get(3)), and the wheel starts again at the first city.
                wheelListData = cityMap.get(pList.get(mProvinceWheelSelected));
                whellAdapter = new TrainHeightAdapter(this);
                wheelProvice.setViewAdapter(whellAdapter);
                wheelProvice.setCurrentItem(0);
                popupWindow02.showAtLocation(v, Gravity.BOTTOM, 0, 0);
                break;
            case R.id.btn_save:
                myDialog = DialogUtil.createMyDialog(mActivity, myDialog, "加载中");
                // With a new avatar, the file is uploaded first and getUpdateUser runs only from
                // onUploadDone after a successful upload.
                if (isChangeImage) {
                    toUploadFile(FileUtils.SDPATH + fileName + ".jpeg", "http://203.0.113.10:8088/upload");
                } else {
                    getUpdateUser();
                }
                break;
            case R.id.btn_cancel:
                popupWindow02.dismiss();
                break;
            //修改头像PopupWindow加载的布局
            case R.id.personalin_popupwindow_zhaoxiang:
                popupWindow.dismiss();
                // Clearing the field makes the next avatar tap build a new popup through
                // getpopupWindow.
                popupWindow=null;
                // The camera writes into FileUtils.SDPATH, so it is started only when external
                // storage is mounted.
                if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                    photo();
                } else {
                    Toast.makeText(mActivity, "没有SD卡", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.personalin_popupwindow_xiangce:
                popupWindow.dismiss();
                popupWindow=null;
                ToPickPhoto();
                break;
            case R.id.personalin_popupwindow_quxiao:
                popupWindow.dismiss();
                popupWindow=null;
                break;
            case R.id.btn_select:
                popupWindow02.dismiss();
                if (mFlag == 1) {  //省份
                    // The chosen province also resets the city text to that province's first city
                    // so the two fields stay consistent; for example, picking index 2 shows
                    // cityMap.get(pList.get(2)).get(0).
                    mProvinceWheelSelected = wheelProvice.getCurrentItem();
                    String provice = wheelListData.get(mProvinceWheelSelected);
                    tv_Provice.setText(provice);

                    String text = cityMap.get(provice).get(0);
                    tv_City.setText(text);
                }
                if (mFlag == 2) {  //城市
                    // Choosing a city leaves mProvinceWheelSelected unchanged.
                    int tempCityItem = wheelProvice.getCurrentItem();
                    String city = wheelListData.get(tempCityItem);
                    tv_City.setText(city);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 请求更新信息界面的网络数据
     */
    private void getUserInfo() {
        // Falls back to an empty id when no "ID" is stored.
        String userID = sharedPreferences.getString("ID", "");
        String url = "http://203.0.113.10:8080/v1/user/getinfo?uid=" + userID;

        VolleyUtil.requestJSONObject(mActivity, url, null, 0,
                new VolleyUtil.IData() {
                    @Override
                    public void success(JSONObject json) {
                        try {
                            Logger.e(json.toString());
                            myDialog.dismiss();
                            Gson gson = new Gson();
                            UpdataUserinfoBean bean = gson.fromJson(json.toString(), UpdataUserinfoBean.class);
                            UpdataUserinfoBean.DataEntity data = bean.getData();
                            // The form is filled only when Ret is 200; any other Ret leaves the
                            // fields as the layout set them.
                            if (bean.getRet() == 200) {
                                String image_url = "http://203.0.113.10:8088/upload/" + data.getImageUrl();
                                String name = data.getNickname();
                                fitnessType = data.getFitnessType();
                                etNickname.setText(name);
                                ImageLoadUtils.display(mActivity, image_url, R.drawable.no_img, iv_user_head);

                                // Joining with "" turns any sex value into text, so 1 and "1" both
                                // select male and every other value, null included, selects
                                // female.
                                if ("1".equals("" + data.getSex())) {
                                    iv_Sex_female.setAlpha(100);//0-255
                                    iv_Sex_male.setAlpha(255);
                                    Sex = 1;
                                } else {
                                    iv_Sex_female.setAlpha(255);//0-255
                                    iv_Sex_male.setAlpha(100);
                                    Sex = 2;
                                }
                                tv_Provice.setText(data.getProvice());
                                tv_City.setText(data.getCity());
                                // indexOf gives -1 for a province not in the list, and then
                                // mProvinceWheelSelected keeps its previous value, 0 at first.
                                int pIndex = pList.indexOf(data.getProvice());
                                if (pIndex >= 0) {
                                    mProvinceWheelSelected = pIndex;
                                }

                                // A null or empty description shows a placeholder text in the
                                // field.
                                String desc = data.getDescription() == null ? "" : data.getDescription() + "";
                                if ("".equals(desc) || null == desc) {
                                    et_Description.setText("这家伙很懒，什么也没留下!");
                                } else {
                                    et_Description.setText(desc);
                                }
                            }
                        } catch (Exception e) {
                            // Parsing errors are only printed, and the form keeps whatever was set
                            // before the failure.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void noData() {
                        myDialog.dismiss();
                        Toast.makeText(mActivity, "获取失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void fail(String msg) {
                        myDialog.dismiss();
                        Toast.makeText(mActivity, "当前没有数据", Toast.LENGTH_SHORT).show();
                    }
                });
    }


    /**
     * 读取城市数据
     */
    private void getCity() {
        // The dialog is shown and dismissed within this same synchronous call.
        progressDialog = new ProgressDialog(this);
        progressDialog.show();

        // Expects a top-level "citylist" array whose items hold "p", the province name, and "c",
        // an array of objects whose "n" is a city name; for example
        // {"p":"A","c":[{"n":"X"},{"n":"Y"}]} adds "A" to pList and maps A to [X, Y].
        String citylist = JsonUtil.getJsonValueByKey(GetJson.getJson("citys.json", this), "citylist");
        List<String> citys = JsonUtil.toJsonStrList(citylist);

        for (String string : citys) {
            String p = JsonUtil.getJsonValueByKey(string, "p");
            pList.add(p);

            String c = JsonUtil.getJsonValueByKey(string, "c");
            List<String> cs = JsonUtil.toJsonStrList(c);
            List<String> tempCitys = new ArrayList<String>();
            for (String s : cs) {
                String n = JsonUtil.getJsonValueByKey(s, "n");
                tempCitys.add(n);
            }
            // If a province name appears twice, pList holds it twice and the map keeps only the
            // last city list.
            cityMap.put(p, tempCitys);
        }

        progressDialog.dismiss();
    }

    /**
     * 去相册选择照片
     */
    private void ToPickPhoto() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        // The gallery returns the picked image as a content Uri in the result intent, which
        // onActivityResult sends to cutImage.
        startActivityForResult(intent, PICK_IMAGE);  //100
    }

    /**
     * 拍照
     */
    public void photo() {
        Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The camera writes the full photo to this fixed file, and onActivityResult then crops
        // from fromFile rather than from the result intent.
        tempFile2 = new File(FileUtils.SDPATH + "bianjitemp.jpeg");
        fromFile = Uri.fromFile(tempFile2);
        openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, fromFile);
        startActivityForResult(openCameraIntent, PHOTO_IMAGE);    //300
    }

    /**
     * 得到修改头像的PopupWindow
     */
    private void getpopupWindow() {
        // An existing popup is dismissed and kept for reuse, and a missing one is built; the
        // caller then shows it.
        if (null != popupWindow) {
            popupWindow.dismiss();
        } else {
            initPopupWindow();
        }
    }

    /**
     * 模拟部分底部弹窗控件的初始化
     */
    private void initPopupWindow() {
        //获取自定义布局文件的视图
        View popupWindow_view = getLayoutInflater().inflate(R.layout.penrsonalin_popupwindow_bottom, null, false);
        personalin_popupwindow_zhaoxiang = (LinearLayout) popupWindow_view.findViewById(R.id.personalin_popupwindow_zhaoxiang);
        personalin_popupwindow_xiangce = (LinearLayout) popupWindow_view.findViewById(R.id.personalin_popupwindow_xiangce);
        personalin_popupwindow_quxiao = (LinearLayout) popupWindow_view.findViewById(R.id.personalin_popupwindow_quxiao);
        //添加pop窗口点击事件
        personalin_popupwindow_zhaoxiang.setOnClickListener(this);
        personalin_popupwindow_xiangce.setOnClickListener(this);
        personalin_popupwindow_quxiao.setOnClickListener(this);
        // The popup fills the whole screen and takes focus, and its background drawable lets taps
        // outside it and the back key dismiss it.
        popupWindow = new PopupWindow(popupWindow_view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setAnimationStyle(R.style.AnimationFade);
        //设置点击其他区域的时候，Popupwindow消失
        popupWindow.setOutsideTouchable(true);
        //设置让popupWindow获得焦点
        popupWindow.setFocusable(true);
        //设置背景
        popupWindow.setBackgroundDrawable(new BitmapDrawable());//背景颜色设置完成
        //用于使其他区域不响应事件
        popupWindow_view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Touches that reach the popup's root view, beyond the option rows that handle
                // their own clicks, dismiss and clear the popup; returning true consumes them.
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                    popupWindow = null;
                }
                return true;
            }
        });
    }

    //读取图片回调结果
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The camera result is cropped from the known output file, since the photo was written to
        // EXTRA_OUTPUT.
        if (requestCode == PHOTO_IMAGE && resultCode == Activity.RESULT_OK) {  //PHOTO_IMAGE=300
            if (fromFile != null) {
                cutImage(fromFile);   //裁剪图片
            }
        } else if (requestCode == PICK_IMAGE && resultCode == Activity.RESULT_OK) {  //PICK_IMAGE=100
            if (data != null) {
                Uri uri = data.getData();
                cutImage(uri);
            }
        } else if (requestCode == CUT_IMAGE && resultCode == Activity.RESULT_OK) {//CUT_IMAGE = 200
            // isChangeImage is set for every OK crop result, including one that carries no data.
            isChangeImage = true;
            if (data == null) {
                // An empty crop result reopens the gallery unless the crop fallback already showed
                // an image.
                if (!flag) {
                    selectImage();
                }
            } else {
                //裁剪后的图片
                bitmap = getBitmapFromBigImagByUri(outPutUri);  //将outPutUri转化为Bitmap格式
                //将Bitmap类型的图片，压缩好之后放到内存卡上面
                fileName = String.valueOf(System.currentTimeMillis());
                FileUtils.saveBitmap(bitmap, fileName, 100);
                // The preview loads the saved file itself, so what the user sees is the file that
                // will be uploaded.
                Picasso.with(this)
                        .load("file://" + FileUtils.SDPATH + fileName + ".jpeg")
                        .into(iv_user_head);
                // Once the crop is saved, both the crop output and the camera photo are deleted.
                if ((tempFile != null) && (tempFile.exists())) {
                    tempFile.delete();
                }
                if ((tempFile2 != null) && (tempFile2.exists())) {
                    tempFile2.delete();
                }
            }
        }
    }

    /**
     * 选择图片裁剪
     */
    protected void selectImage() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        startActivityForResult(intent, PICK_IMAGE);
    }
    /**
     * 调用图片剪辑程序
     */
    private void cutImage(Uri uri) {
        // A null Uri is ignored with no feedback.
        if (uri != null) {
            try {
                tempFile = getTempFile();
                outPutUri = Uri.fromFile(tempFile);
                // Uses the platform's implicit crop action; when no app handles it, the catch
                // block shows the uncropped image instead, sets flag, and leaves isChangeImage
                // unchanged, so saving does not upload that image.
                Intent intent = new Intent("com.android.camera.action.CROP");
                intent.setDataAndType(uri, "image/*");
                intent.putExtra("crop", "true");
                //宽
                intent.putExtra("aspectX", 1);
                //高
                intent.putExtra("aspectY", 1);
                //大小
                intent.putExtra("outputX", 400);
                intent.putExtra("outputY", 400);
                // Asks the crop app to write to outPutUri rather than return the bitmap inside the
                // intent.
                intent.putExtra("return-data", false);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, outPutUri);
                intent.putExtra("scale", true);//黑边
                intent.putExtra("noFaceDetection", true); // face detection
                startActivityForResult(intent, CUT_IMAGE);
            } catch (ActivityNotFoundException ex) {
                System.out.println("9");
                bitmap = getBitmapFromBigImagByUri(uri);
                iv_user_head.setImageBitmap(bitmap);
                flag = true;
                if ((tempFile != null) && (tempFile.exists())) {
                    tempFile.delete();
                }
            }
        }
    }

    private File getTempFile() {
        // A fixed path, so each crop overwrites the same file.
        File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/test_crop_image.jpg");
        return file;
    }

    //通过路径获取到bitmap
    private Bitmap getBitmapFromBigImagByUri(Uri uri) {
        // Decodes at full size without sampling and returns null when the Uri cannot be opened or
        // decoded; the stream is closed in finally in every case.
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


    private void getUpdateUser() {
        // Sends the current text of the fields, whether it was loaded or edited.
        String Nickname = etNickname.getText().toString();
        String Description = et_Description.getText().toString();
        String Provice = tv_Provice.getText().toString();
        String City = tv_City.getText().toString();

        HashMap<String, Object> map = new HashMap<String, Object>();
        // The stored id and token, or empty strings when they are missing.
        map.put("Id", sharedPreferences.getString("ID", ""));   //获取服务器给的id
        map.put("AuthToken", sharedPreferences.getString("AuthToken", ""));//获取服务器给的token
        map.put("Nickname", Nickname);
        map.put("Sex", Sex);
        map.put("Provice", Provice);
        map.put("City", City);
        map.put("Description", Description);
        map.put("FitnessType", fitnessType);
        // Null unless an upload has succeeded.
        map.put("ImageUrl", ImageUrl);

        VolleyUtil.requestJSONObject(this, "http://203.0.113.10:8080/v1/user/update", map, 1,
                new VolleyUtil.IData() {
                    @Override
                    public void success(JSONObject json) {
                        Logger.e(json.toString());
                        try {
                            // Ret is read as text and compared with "200"; for any other Ret the
                            // server's Message is shown.
                            String ret = JsonUtil.getJsonValueByKey(json.toString(), "Ret");
                            String message = JsonUtil.getJsonValueByKey(json.toString(), "Message");
                            if ("200".equals(ret)) {
                                myDialog.dismiss();

                                // On success, posts a TrainData event to EventBus subscribers and
                                // opens HomeActivity; this activity is not finished.
                                Intent intent = new Intent(mActivity, HomeActivity.class);
                                TrainData trainData = new TrainData("TrainData");
                                EventBus.getDefault().post(trainData);
                                Toast.makeText(MyEditActivity.this, "编辑成功!", Toast.LENGTH_SHORT).show();
                                startActivity(intent);
                            } else {
                                myDialog.dismiss();
                                Toast.makeText(MyEditActivity.this, message, Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            myDialog.dismiss();
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void noData() {
                        myDialog.dismiss();
                        Toast.makeText(MyEditActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void fail(String msg) {
                        myDialog.dismiss();
                        Toast.makeText(MyEditActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    private void toUploadFile(String picPath, String requestURL) {

        // The image is sent under the form field name "updatefile", and this activity is
        // registered as the listener before the upload starts so the result reaches onUploadDone.
        String fileKey = "updatefile";
        UploadUtil uploadUtil = UploadUtil.getInstance();
        uploadUtil.setOnUploadProcessListener(this);

        uploadUtil.uploadFile(picPath, fileKey, requestURL,
                null);
    }

    @Override
    public void onUploadDone(int responseCode, String message) {
        // Code 1 takes message as the uploaded file's URL and keeps the part after "upload/"; for
        // example ".../upload/abc.jpeg" gives ImageUrl "abc.jpeg", and then the profile update is
        // sent.
        if (responseCode == 1) {
            Logger.e("msg:" + message);
            String[] url = message.split("upload/");
            ImageUrl = url[1];
            try {
                myDialog.dismiss();
                getUpdateUser();
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(this, "提交失败", Toast.LENGTH_SHORT).show();
            }
        }
        // Codes 2 and 3 only dismiss the dialog and show a message; no profile update is sent.
        if (responseCode == 2) {
            myDialog.dismiss();
            Toast.makeText(mActivity, "图片文件不存在", Toast.LENGTH_SHORT).show();
        }
        if (responseCode == 3) {
            myDialog.dismiss();
            Toast.makeText(mActivity, "图片上传失败", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Reads the stream to its end in 1024-byte chunks and decodes it with the given charset; a
     * null stream or an IOException, including an unsupported encoding, returns an empty string.
     * The stream is not closed here.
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
     * 弹出选择器
     */
    private void initPopupWindow02() {
        View popupWindow_view = LayoutInflater.from(this).inflate(R.layout.view_select_layout, null);
        // Built once in initData and reused for both province and city picking; it is only as tall
        // as its content.
        popupWindow02 = new PopupWindow(popupWindow_view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        initSelect(popupWindow_view);
        popupWindow02.setAnimationStyle(R.style.AnimationFade);

        // Both buttons are handled in onClick under btn_cancel and btn_select.
        Button btnCancel = (Button) popupWindow_view.findViewById(R.id.btn_cancel);
        Button btnSelect = (Button) popupWindow_view.findViewById(R.id.btn_select);

        btnCancel.setOnClickListener(this);
        btnSelect.setOnClickListener(this);
    }

    private void initSelect(View view) {
        // A single wheel, with layout id city, shows either provinces or cities depending on
        // wheelListData, with five rows visible.
        wheelProvice = (WheelView) view.findViewById(R.id.city);
        wheelProvice.setWheelBackground(R.drawable.wheel_bg_holo);
        wheelProvice.setWheelForeground(R.drawable.wheel_val_holo);
        wheelProvice.setVisibleItems(5);
        wheelProvice.setShadowColor(0xFFFFFF, 0xFFFFFF, 0xFFFFFF);
        // At this point wheelListData is still the empty initial list, so the wheel has no items
        // until the province or city field is tapped.
        wheelProvice.setViewAdapter(new TrainHeightAdapter(this));
        wheelProvice.setCurrentItem(0);
    }

    // 选择器控件适配器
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
            // A null list, which happens when a province has no entry in cityMap, is shown as zero
            // items.
            return wheelListData != null ? wheelListData.size() : 0;
        }

        @Override
        protected CharSequence getItemText(int index) {
            return wheelListData.get(index);
        }
    }

}
