/*
 * Collects a new activity's name, address, start and end time, optional description and a cover
 * picture, then submits them in two steps: the picture is uploaded first and the returned path is
 * posted with the form fields. The cover comes from a bottom popup offering camera or gallery, and
 * either source is passed to the system crop screen. onActivityResult routes each result by
 * request code until a decoded bitmap is shown. Times are chosen in ChoiceDateActivity under
 * request code 1. The bitmap field links picking to validation and upload, and myDialog stays open
 * from submit until the upload fails or the post answers.
 */
package com.miritor.nutriliteau.activity;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.miritor.nutriliteau.R;
import com.miritor.nutriliteau.base.BaseActivity;
import com.miritor.nutriliteau.photo.util.FileUtils;
import com.miritor.nutriliteau.utils.CustomFormatTimeUtil;
import com.miritor.nutriliteau.utils.DialogUtil;
import com.miritor.nutriliteau.utils.JsonUtil;
import com.miritor.nutriliteau.utils.UploadUtil;
import com.miritor.nutriliteau.utils.UploadUtil.OnUploadProcessListener;
import com.miritor.nutriliteau.utils.VolleyUtil;
import com.miritor.nutriliteau.view.MyDialog;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONObject;

public class AendoutActivity extends BaseActivity implements OnClickListener, OnUploadProcessListener {
    /**
     * Tappable cover area; a click opens the camera and gallery popup.
     */
    RelativeLayout aendou_rl_it;
    Button aendout_btn_submit;
    TextView aendout_tv_addimg;
    TextView aendout_ed_content;
    EditText aendout_ed_addr;
    TextView aendout_tv_starttime;
    TextView aendout_tv_endtime;
    EditText aendout_ed_name;
    ImageView aendout_iv_addimg;
    private SharedPreferences sharedPreferences;
    /**
     * Result code that request 1 (the date picker) must return for its date to be applied; any
     * other code leaves both time fields unchanged.
     */
    public static int RESULT_OK = 5;
    /**
     * Minute-precision format used for the initial times and the date picker extras, so two
     * readings within the same minute give the same text.
     */
    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    /**
     * Cover image shown in the preview and saved for upload; it stays null until a picture is
     * picked, and validate rejects a null cover.
     */
    Bitmap bitmap;
    /**
     * Progress dialog created on submit and dismissed by the upload failure path or by any of the
     * post callbacks.
     */
    private MyDialog myDialog;
    private Uri fromFile;    //使用系统中的相机拍照后的图片Uri
    private Uri outPutUri;   //裁剪以后的图片Uri
    /**
     * Output file of the crop screen, deleted once its bitmap has been shown.
     */
    private File tempFile;
    /**
     * Camera output file, also deleted after the cropped bitmap is shown.
     */
    private File tempFile2;
    /**
     * Each of these request codes selects a branch in onActivityResult, and none equals 1, the
     * code the date picker uses.
     */
    private static final int CUT_IMAGE = 200;
    private static final int PICK_IMAGE = 100;	//从相册选取照片的请求码
    private static final int PHOTO_IMAGE = 300;
    /**
     * Set true when no crop screen could be launched, so an empty crop result does not reopen the
     * gallery; reset to false before each new camera or gallery pick.
     */
    private boolean flag;	//标识系统裁剪是否不可用，default=false

    /**
     * Root view of the screen, kept so the popup can be anchored to its bottom edge.
     */
    private View parentView;
    private PopupWindow pop = null;    //选择照片，拍照弹出框
    private LinearLayout ll_popup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflated by hand rather than by layout id so the same view can serve as the popup anchor
        // in initphoto.
        parentView = getLayoutInflater().inflate(R.layout.activity_aendout, null);
        setContentView(parentView);
        // Same preferences file the login flow fills; requestData reads the user ID and token from
        // it.
        sharedPreferences = getSharedPreferences("UserInfo", Context.MODE_PRIVATE);
        Button btn_send = (Button) findViewById(R.id.include_send);
        // Hides the shared header's send button, since this screen submits through its own button.
        btn_send.setVisibility(View.GONE);
        TextView tv = (TextView) findViewById(R.id.inclued_tv_title);
        tv.setText("发起活动");
        tv.setVisibility(View.VISIBLE);
        ImageView back = (ImageView) findViewById(R.id.include_iv_back);
        back.setOnClickListener(this);
        aendout_tv_addimg = (TextView) findViewById(R.id.aendout_tv_addimg);

        aendout_iv_addimg = (ImageView) findViewById(R.id.aendout_iv_addimg);
        aendout_ed_name = (EditText) findViewById(R.id.aendout_ed_name);
        aendout_ed_addr = (EditText) findViewById(R.id.aendout_ed_addr);
        aendout_tv_starttime = (TextView) findViewById(R.id.aendout_tv_starttime);
        aendout_tv_endtime = (TextView) findViewById(R.id.aendout_tv_endtime);
        aendout_ed_content = (TextView) findViewById(R.id.aendout_ed_content);
        aendout_btn_submit = (Button) findViewById(R.id.aendout_btn_submit);

        aendou_rl_it = (RelativeLayout) findViewById(R.id.aendou_rl_it);
        aendou_rl_it.setOnClickListener(this);
        // Both times start at the current minute, so submitting without changing either one fails
        // validation because start is not before end.
        aendout_tv_starttime.setText(sdf.format(new Date()));
        aendout_tv_endtime.setText(sdf.format(new Date()));
        aendout_tv_starttime.setOnClickListener(this);
        aendout_tv_endtime.setOnClickListener(this);
        aendout_btn_submit.setOnClickListener(this);

    }

    /**
     * Does nothing until a submit has created the dialog.
     */
    public void closemyDialog() {
        if (myDialog != null) {
            myDialog.dismiss();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1 is the date picker; both pickers share it, so the title echoed back tells
        // start from end.
        switch (requestCode) {
            case 1:
                if (resultCode == RESULT_OK) {
                    // Any title other than the start-time title is treated as the end time.
                    if (data.getStringExtra("title").equals("活动开始时间")) {
                        aendout_tv_starttime.setText(data.getStringExtra("date"));
                    } else {
                        aendout_tv_endtime.setText(data.getStringExtra("date"));
                    }
                }
                break;
        }
        // 系统返回的结果码 -1 表示成功（本类的 RESULT_OK 字段另有用途）
        if (requestCode == PHOTO_IMAGE && resultCode == -1) {
            if (fromFile != null) {
                cutImage(fromFile);
            }
        } else if (requestCode == PICK_IMAGE && resultCode == -1) {
            if (data != null) {
                Uri uri = data.getData();
                cutImage(uri);
            }
        } else if (requestCode == CUT_IMAGE && resultCode == -1) {
            // A crop result with no Intent reopens the gallery, unless the crop screen was already
            // found missing.
            if (data == null) {
                if (!flag) {
                    selectImage();
                }
            } else {    //利用Uri解析器从SD卡上获得图片
                // The crop screen wrote to outPutUri because return-data is false, so the image is
                // decoded from that file.
                bitmap = getBitmapFromBigImagByUri(outPutUri);
                aendout_iv_addimg.setImageBitmap(bitmap);
                aendout_tv_addimg.setText("");
                // Both temporary files are removed only after the bitmap has been decoded into
                // memory.
                if (tempFile != null && tempFile.exists()) {
                    tempFile.delete();
                }
                if (tempFile2 != null && tempFile2.exists()) {
                    tempFile2.delete();
                }
            }
        }

    }

    //选择图片
    protected void selectImage() {
        // The pick returns under PICK_IMAGE and is then passed to cutImage.
        Intent intent = new Intent(Intent.ACTION_PICK);   //用户选择图片
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        startActivityForResult(intent, PICK_IMAGE);

    }

    //拍照
    public void photo() {
        Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Fixed file name, so each new photo overwrites the previous one.
        tempFile2 = new File(FileUtils.SDPATH + "temp.jpeg");
        // Kept in a field because the camera result does not carry this Uri back.
        fromFile = Uri.fromFile(tempFile2);
        openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, fromFile);
        startActivityForResult(openCameraIntent, PHOTO_IMAGE);
    }

    //对获得的照片进行裁剪
    private void cutImage(Uri uri) {
        // A null Uri is ignored, leaving the current cover unchanged.
        if (uri != null) {
            try {
                //获得一个创建保存裁剪图案的临时文件
                tempFile = getTempFile();
                outPutUri = Uri.fromFile(tempFile);
                // Asks the system crop screen to crop the picked or captured image.
                Intent intent = new Intent("com.android.camera.action.CROP");
                intent.setDataAndType(uri, "image/*");
                intent.putExtra("crop", "true");
                // 12:5 aspect at 600 by 250 pixels; 600 / 12 = 50 and 250 / 5 = 50, so the output
                // size keeps the same ratio.
                intent.putExtra("aspectX", 12);
                intent.putExtra("aspectY", 5);
                intent.putExtra("outputX", 600);
                intent.putExtra("outputY", 250);
                intent.putExtra("return-data", false);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, outPutUri);
                intent.putExtra("scale", true);
                intent.putExtra("noFaceDetection", true);
                startActivityForResult(intent, CUT_IMAGE);
            } catch (ActivityNotFoundException e) {
                System.out.println("9");
                flag = true;
                bitmap = getBitmapFromBigImagByUri(uri);
                aendout_iv_addimg.setImageBitmap(bitmap);
                aendout_tv_addimg.setText("");
                //删除临时裁剪文件
                if (tempFile != null && tempFile.exists()) {
                    tempFile.delete();
                }
            }
        }
    }


    /**
     * 获取保存裁剪后的图片文件
     */
    private File getTempFile() {
        // Same path on every call, so each crop overwrites the previous one.
        File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/crop_image.jpg");
        return file;
    }

    /**
     * 根据Uri 返回bitmap
     *
     * @param uri
     * @return bitmap
     */
    public Bitmap getBitmapFromBigImagByUri(Uri uri) {
        Bitmap bitmap = null;
        InputStream in = null;
        try {
            in = this.getContentResolver().openInputStream(uri);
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
     * Builds a new bottom popup on each call and wires its four tap targets: the background and
     * cancel only dismiss, while camera and gallery reset flag, start their picker and dismiss.
     */
    public void initphoto() {
        pop = new PopupWindow(this);
        View view = getLayoutInflater().inflate(R.layout.activity_albumitem_popupwindows, null);
        ll_popup = (LinearLayout) view.findViewById(R.id.ll_popup);
        pop.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        pop.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // A non-null background lets the popup react to outside touches and the back key.
        pop.setBackgroundDrawable(new BitmapDrawable());
        pop.setFocusable(true);
        pop.setOutsideTouchable(true);
        pop.setContentView(view);
        // Slides the panel in as the popup appears; each dismiss clears this animation.
        ll_popup.startAnimation(AnimationUtils.loadAnimation(this, R.anim.activity_translate_in));
        pop.showAtLocation(parentView, Gravity.BOTTOM, 0, 0);
        RelativeLayout parent = (RelativeLayout) view.findViewById(R.id.parent);
        Button bt1 = (Button) view.findViewById(R.id.item_popupwindows_camera);
        Button bt2 = (Button) view.findViewById(R.id.item_popupwindows_Photo);
        Button bt3 = (Button) view.findViewById(R.id.item_popupwindows_cancel);
        parent.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                pop.dismiss();
                ll_popup.clearAnimation();
            }
        });
        bt1.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cleared so an empty crop result after this pick may reopen the gallery.
                flag = false;
                photo();
                pop.dismiss();
                ll_popup.clearAnimation();


            }
        });
        bt2.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                flag = false;
                selectImage();
                pop.dismiss();
                ll_popup.clearAnimation();
            }
        });
        bt3.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                pop.dismiss();
                ll_popup.clearAnimation();
            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.aendou_rl_it:
                initphoto();
                break;
            case R.id.aendout_tv_starttime:
                // The start-time picker receives the current minute as its starting value.
                Intent it = new Intent(this, ChoiceDateActivity.class);
                it.putExtra("startDate", sdf.format(new Date()));
                it.putExtra("title", "活动开始时间");
                startActivityForResult(it, 1);
                break;
            case R.id.aendout_tv_endtime:
                // The end-time picker receives both the chosen start text and the current end
                // text; its result comes back under the same code 1.
                Intent ii = new Intent(this, ChoiceDateActivity.class);
                ii.putExtra("upDate", aendout_tv_starttime.getText().toString().trim());
                ii.putExtra("endDate", aendout_tv_endtime.getText().toString().trim());
                ii.putExtra("title", "活动结束时间");
                startActivityForResult(ii, 1);

                break;
            case R.id.aendout_btn_submit:
                if (validate()) {
                    // Shown while uploading; closed by the upload failure path or by the post
                    // callbacks.
                    myDialog = DialogUtil.createMyDialog(this, myDialog, "请稍后...");
                    // Current milliseconds give a fresh name per submit; the upload path is built
                    // as SDPATH plus that name plus .jpeg, so saveBitmap must write the bitmap to
                    // exactly that path.
                    String filename = String.valueOf(System.currentTimeMillis());
                    FileUtils.saveBitmap(bitmap, filename, 100);
                    toUploadFile(FileUtils.SDPATH + filename + ".jpeg", "http://203.0.113.20:8088/upload");

                }
                break;
            case R.id.include_iv_back:
                finish();
                break;
            default:
                break;

        }
    }

    /**
     * Checks in order and reports only the first failure by toast: times must parse with start
     * strictly earlier than end, then name and address must be non-blank, then a cover must be
     * picked; the description is not checked.
     */
    private boolean validate() {
        boolean result = false;
        String ststr = aendout_tv_starttime.getText().toString();
        String etstr = aendout_tv_endtime.getText().toString();
        try {
            // Equal times fail too; for example, both fields still at the initial minute give
            // equal values.
            if (parseTime(ststr) >= parseTime(etstr)) {
                Toast.makeText(this, "活动时间有误", Toast.LENGTH_SHORT).show();
                return result;
            }
        } catch (ParseException e) {
            e.printStackTrace();
            System.out.println("活动时间转换异常");
            Toast.makeText(this, "活动时间格式有误", Toast.LENGTH_SHORT).show();
            return result;
        }
        if ("".equals(aendout_ed_name.getText().toString().trim())) {
            Toast.makeText(this, "活动名称不能为空", Toast.LENGTH_SHORT).show();
        } else if ("".equals(aendout_ed_addr.getText().toString().trim())) {
            Toast.makeText(this, "活动地点不能为空", Toast.LENGTH_SHORT).show();
        } else if (bitmap == null) {
            Toast.makeText(this, "请选择活动封面", Toast.LENGTH_SHORT).show();
        } else {
            result = true;
        }

        return result;
    }

    /**
     * Tries ForLong, then ForLong2 on the same text, and throws only when both fail.
     */
    private long parseTime(String text) throws ParseException {
        try {
            return CustomFormatTimeUtil.ForLong(text);
        } catch (ParseException e) {
            return CustomFormatTimeUtil.ForLong2(text);
        }
    }

    /**
     * Uploads the file under the form field "updatefile"; the result arrives in onUploadDone
     * because this activity is registered as the listener.
     */
    private void toUploadFile(String filepath, String requestURL) {
        String fileKey = "updatefile";
        UploadUtil uploadUtil = UploadUtil.getInstance();
        // The listener is set before each upload so the result comes back to this activity.
        uploadUtil.setOnUploadProcessListener(this);  //设置监听器监听上传状态

        uploadUtil.uploadFile(filepath, fileKey, requestURL, null);
    }

    /**
     * Code 1 means the upload finished and message holds the stored path, code 3 means it failed,
     * and other codes are ignored here.
     */
    @Override
    public void onUploadDone(int responseCode, String message) {
        //上传完成并请求
        if (responseCode == 1) {

            System.out.println("msg:" + message);
            // Keeps the part after "upload/": a message ending in "/upload/abc.jpeg" gives url[1]
            // = "abc.jpeg", which is then sent as ImageUrl.
            String[] url = message.split("upload/");
            long starttime = 0;
            try {
                // Times are parsed again with the same two-format fallback as parseTime; a failure
                // here stops the post and shows a toast.
                starttime = CustomFormatTimeUtil.ForLong(aendout_tv_starttime.getText().toString());
            } catch (ParseException e1) {
                try {
                    starttime = CustomFormatTimeUtil.ForLong2(aendout_tv_starttime.getText().toString());
                } catch (ParseException e) {
                    e.printStackTrace();
                    Toast.makeText(this, "开始时间格式有误", Toast.LENGTH_SHORT).show();
                    return;
                }

            }
            long endtime = 0;
            try {
                endtime = CustomFormatTimeUtil.ForLong(aendout_tv_endtime.getText().toString());
            } catch (ParseException e) {
                try {
                    endtime = CustomFormatTimeUtil.ForLong2(aendout_tv_endtime.getText().toString());
                } catch (ParseException e1) {
                    e1.printStackTrace();
                    Toast.makeText(this, "结束时间格式有误", Toast.LENGTH_SHORT).show();
                    return;
                }

            }

            // The progress dialog stays open until the post's callbacks dismiss it.
            requestData(url[1], starttime, endtime);
        }
        if (responseCode == 3) {
            closemyDialog();
            Toast.makeText(this, "图片上传失败", Toast.LENGTH_SHORT).show();
        }

    }


    /**
     * Builds the post body from the form and the stored login, then sends it; every callback
     * dismisses the progress dialog, and only a Ret of 200 closes the screen.
     */
    public void requestData(String url, long starttime, long endtime) {
        // Stored ID and token fall back to "0" when no user data has been saved.
        String UserId = sharedPreferences.getString("ID", "0");
        String AuthToken = sharedPreferences.getString("AuthToken", "0");

        HashMap<String, Object> map = new HashMap<>();
        map.put("Name", aendout_ed_name.getText().toString().trim());
        // Times are sent as the long values returned by CustomFormatTimeUtil.
        map.put("StartTime", starttime);
        map.put("EndTime", endtime);
        map.put("Address", aendout_ed_addr.getText().toString().trim());
        // Description is sent only when it is non-blank.
        if (!"".equals(aendout_ed_content.getText().toString().trim()))
            map.put("Description", aendout_ed_content.getText().toString().trim());
        map.put("OriginId", UserId);
        map.put("ImageUrl", url);
        map.put("AuthToken", AuthToken);
        System.out.println("url:" + url);
        VolleyUtil.requestJSONObject(this, "http://203.0.113.20:8080/v1/activity", map, 1, new VolleyUtil.IData() {
            @Override
            public void success(JSONObject json) {
                myDialog.dismiss();
                String ret = JsonUtil.getJsonValueByKey(json.toString(), "Ret");
                String message = JsonUtil.getJsonValueByKey(json.toString(), "Message");
                // Any other Ret shows the server's Message and keeps the form open for another
                // attempt.
                if (ret.equals("200")) {
                    Toast.makeText(AendoutActivity.this, "提交审核成功", Toast.LENGTH_SHORT).show();
                    finish();
                } else {
                    Toast.makeText(AendoutActivity.this, message, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void noData() {
                myDialog.dismiss();

            }

            @Override
            public void fail(String msg) {

                myDialog.dismiss();
            }
        });

    }

}
