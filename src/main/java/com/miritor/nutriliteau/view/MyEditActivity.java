/*
 * Profile editing screen. The presenter loads the user's current info and the local city list,
 * fills the fields through the MyEditView callbacks, and runs the province and city pickers and
 * sex selection. An avatar comes from the camera or gallery, is cropped to 400 by 400 by a crop
 * activity, and is compressed by the presenter into path. On save, a picked image is uploaded
 * first, and the upload callback posts to the handler, which calls save only on success. This way
 * ImageUrl holds the server file name before updateUser runs; without a new image, save runs at
 * once.
 */
package com.miritor.nutriliteau.view;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.miritor.nutriliteau.R;
import com.miritor.nutriliteau.base.BaseActivity;
import com.miritor.nutriliteau.presenter.MyEditPresenter;
import com.miritor.nutriliteau.utils.DialogUtil;
import com.miritor.nutriliteau.utils.FileUtils;
import com.miritor.nutriliteau.utils.UploadUtil;
import com.miritor.nutriliteau.widget.MyDialog;
import com.orhanobut.logger.Logger;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public class MyEditActivity extends BaseActivity implements MyEditView, View.OnClickListener, UploadUtil.OnUploadProcessListener {

    private EditText etNickname, et_Description;
    private ImageView iv_Sex_male, iv_Sex_female;
    private TextView tv_Provice, tv_City;
    private Button btn_save;
    private MyDialog myDialog;
    private MyEditPresenter presenter;
    // Uri
    private Uri uriFromCamera, uriFromCut;
    /**
     * Request codes that let onActivityResult tell gallery, crop and camera results apart.
     */
    private static final int PICK_IMAGE = 100;
    private static final int CUT_IMAGE = 200;
    private static final int PHOTO_IMAGE = 300;
    private SimpleDraweeView iv_user_head;
    /**
     * Camera output file, kept so it can be deleted once the cropped copy has been compressed.
     */
    private File fileFromCamera;
    private String sdCardPath = Environment.getExternalStorageDirectory().getAbsolutePath();
    private long time = System.currentTimeMillis();
    private String photoTime = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date(time));
    /**
     * Initial crop target named from the activity's creation time. cutImage replaces it with
     * getTempFile before any crop starts, so CUT_IMAGE results always refer to that fixed file.
     */
    private File tempFile = new File(sdCardPath + "/IMG_" + photoTime + ".jpg");

    /**
     * path holds the compressed local avatar waiting for upload, and empty means none was picked.
     * ImageUrl holds the server-side file name sent with updateUser and stays null until an upload
     * succeeds.
     */
    private String path, ImageUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_activity02);
        initView();
        presenter = new MyEditPresenter(this);
        // Both loads start after initView because their callbacks write into the views bound
        // there.
        presenter.requestUserInfo(this);
        presenter.parseCityFromLocal(this);
    }

    protected void initView() {
        etNickname = (EditText) findViewById(R.id.etNickname);
        iv_Sex_male = (ImageView) findViewById(R.id.iv_sex_male);
        iv_Sex_female = (ImageView) findViewById(R.id.iv_sex_female);
        et_Description = (EditText) findViewById(R.id.et_Description);
        tv_Provice = (TextView) findViewById(R.id.tv_Provice);
        tv_City = (TextView) findViewById(R.id.tv_City);
        btn_save = (Button) findViewById(R.id.btn_save);
        myDialog = DialogUtil.createMyDialog(this, myDialog, "加载中");
        iv_user_head = (SimpleDraweeView) findViewById(R.id.iv_user_head);

        findViewById(R.id.back).setOnClickListener(this);
        btn_save.setOnClickListener(this);
        iv_Sex_male.setOnClickListener(this);
        iv_Sex_female.setOnClickListener(this);
        iv_user_head.setOnClickListener(this);
        tv_Provice.setOnClickListener(this);
        tv_City.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                //退出
                finish();
                break;
            case R.id.iv_user_head:
                //弹出选择框
                final String[] items = new String[]{"相机", "相册"};
                new AlertDialog.Builder(this).setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == 0) {
                            // The camera writes its picture to external storage, so it is offered
                            // only when storage is mounted; the gallery path has no such check.
                            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                                takePhotoByCamera();
                            } else {
                                toast("没有SD卡", Toast.LENGTH_SHORT);
                            }
                        } else if (which == 1) {
                            takePhotoByGallery();
                        }
                    }
                }).show();
                break;
            // The chosen sex icon is shown at full opacity and the other is dimmed to 0.4; the
            // presenter is given 1 for male and 2 for female.
            case R.id.iv_sex_male:
                //男
                updateFemale(0.4f);
                updateMale(1.0f);
                presenter.setSex(1);
                break;
            case R.id.iv_sex_female:
                //女
                updateFemale(1.0f);
                updateMale(0.4f);
                presenter.setSex(2);
                break;
            case R.id.tv_Provice:
                //选择省
                presenter.chooseProvince();
                break;
            case R.id.tv_City:
                //选择市
                presenter.chooseCity();
                break;
            case R.id.btn_save:
                // With a new avatar, the upload runs first and save waits for the handler's
                // success message; otherwise the profile is saved directly.
                if (!TextUtils.isEmpty(path)) {
                    //先上传图片
                    toUploadFile(path, "http://203.0.113.1:8088/upload");
                }else{
                    save();
                }
                break;

        }
    }

    /**
     * Reads the current field texts and sends them with user_id, auth_token and ImageUrl.
     */
    private void save() {
        //保存
        String nickName = etNickname.getText().toString();
        String description = et_Description.getText().toString();
        String province = tv_Provice.getText().toString();
        String city = tv_City.getText().toString();
        presenter.updateUser(user_id, auth_token, nickName, description, province, city, ImageUrl);
    }

    /**
     * Created with the no-argument constructor while the activity is constructed, so it runs on
     * the main thread. onUploadDone posts here so that save, the dialog and the toasts run there;
     * message codes match the upload response codes.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    // 获取到图片在服务器中的地址
                    save();
                    break;
                case 2:
                    // 空文件
                    myDialog.dismiss();
                    toast("图片文件不存在", Toast.LENGTH_SHORT);
                    break;
                case 3:
                    // 上传过程异常
                    myDialog.dismiss();
                    toast("图片上传失败", Toast.LENGTH_SHORT);
                    break;
            }
        }
    };

    /**
     * 从图库中获取照片
     */
    private void takePhotoByGallery() {
        // ACTION_PICK over the external images collection; the chosen image's URI comes back as
        // the result intent's data.
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        startActivityForResult(intent, PICK_IMAGE);
    }

    /**
     * 从相机获取照片
     */
    public void takePhotoByCamera() {
        //现在准备照相
        Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The fixed file name means each shot overwrites the last. Because EXTRA_OUTPUT is set,
        // the result branch crops uriFromCamera rather than reading the returned intent.
        fileFromCamera = new File(FileUtils.JIAN_MENG_BASE_PATH + "zhucetemp.jpeg");
        uriFromCamera = Uri.fromFile(fileFromCamera);
        openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, uriFromCamera);
        startActivityForResult(openCameraIntent, PHOTO_IMAGE);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every branch requires RESULT_OK, so a cancelled camera, gallery or crop leaves path and
        // the files as they were.
        if (requestCode == PHOTO_IMAGE && resultCode == Activity.RESULT_OK) {
            //调系统的照相
            if (uriFromCamera != null) {
                cutImage(uriFromCamera);
            }
        } else if (requestCode == PICK_IMAGE && resultCode == Activity.RESULT_OK) {
            //从相册返回
            if (data != null) {
                Uri uri = data.getData();
                cutImage(uri);// 对图片进行剪切
            }
        } else if (requestCode == CUT_IMAGE && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                //压缩剪切后的图片，保存
                String tempPath = tempFile.getAbsolutePath();

                // path is replaced by the presenter's compressed copy. The crop file and the
                // camera file are then deleted, leaving only that copy for upload.
                path = presenter.compressAndSaveBitmapByPath(tempPath);
                if (tempFile != null && tempFile.exists()) {
                    tempFile.delete();
                }
                if (fileFromCamera != null && fileFromCamera.exists()) {
                    fileFromCamera.delete();
                }
            }
        }
    }

    //裁剪图片
    private void cutImage(Uri uri) {
        // A null URI, such as a gallery result without data, starts no crop.
        if (uri == null) {
            return;
        }
        try {
            tempFile = getTempFile();
            uriFromCut = Uri.fromFile(tempFile);
            // Devices with no activity for this crop action throw ActivityNotFoundException, which
            // is handled below by a toast and removal of the temp file.
            Intent intent = new Intent("com.android.camera.action.CROP");
            intent.setDataAndType(uri, "image/*");
            // 下面这个crop=true是设置在开启的Intent中设置显示的VIEW可裁剪
            intent.putExtra("crop", "true");
            // aspectX aspectY 是宽高的比例
            intent.putExtra("aspectX", 1);
            intent.putExtra("aspectY", 1);
            // outputX outputY 是裁剪图片宽高
            intent.putExtra("outputX", 400);
            intent.putExtra("outputY", 400);
            // return-data is false and the output URI is tempFile, so the CUT_IMAGE branch reads
            // the crop from tempFile rather than from the intent.
            intent.putExtra("return-data", false);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uriFromCut);
            intent.putExtra("scale", true);
            intent.putExtra("noFaceDetection", true);
            startActivityForResult(intent, CUT_IMAGE);// 打开系统自带的裁剪图片的intent
        } catch (ActivityNotFoundException anfe) {
            toast("图片异常,请重试", Toast.LENGTH_SHORT);
            if (tempFile != null && tempFile.exists()) {
                tempFile.delete();
            }
        }
    }


    private File getTempFile() {
        // Fixed name, so each crop overwrites the previous crop file.
        return new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/test_crop_image.jpg");
    }

    /**
     * This activity is set as the upload listener so the outcome arrives in onUploadDone; the file
     * is sent under the field name updatefile.
     */
    private void toUploadFile(String picPath, String requestURL) {
        String fileKey = "updatefile";
        UploadUtil uploadUtil = UploadUtil.getInstance();
        uploadUtil.setOnUploadProcessListener(this);
        uploadUtil.uploadFile(picPath, fileKey, requestURL, null);
    }

    @Override
    public void onUploadDone(int responseCode, String message) {

        if (responseCode == 1) {
            Logger.e("msg:" + message);
            // The text after "upload/" is kept as the file name; for example, "x/upload/a.jpg"
            // splits into ["x/", "a.jpg"] and ImageUrl becomes "a.jpg".
            String[] url = message.split("upload/");
            ImageUrl = url[1];
            handler.sendEmptyMessage(1);

        }
        if (responseCode == 2) {
            handler.sendEmptyMessage(2);
        }
        if (responseCode == 3) {
            handler.sendEmptyMessage(3);
        }


    }

    @Override
    public void updateAvatar(Uri avatar) {
        // These update methods skip null or empty values, so fields without server data keep their
        // existing content.
        if (avatar != null) {
            iv_user_head.setImageURI(avatar);
        }
    }

    @Override
    public void updateNickTextView(String nickName) {
        if (!TextUtils.isEmpty(nickName)) {
            etNickname.setText(nickName);
        }
    }

    @Override
    public void updateDescription(String description) {
        if (!TextUtils.isEmpty(description)) {
            et_Description.setText(description);
        }
    }

    @Override
    public void updateProvince(String province) {
        if (!TextUtils.isEmpty(province)) {
            tv_Provice.setText(province);
        }
    }

    @Override
    public void updateCity(String city) {
        if (!TextUtils.isEmpty(city)) {
            tv_City.setText(city);
        }
    }

    @Override
    public void updateFemale(float alpha) {
        iv_Sex_female.setAlpha(alpha);
    }

    @Override
    public void updateMale(float alpha) {
        iv_Sex_male.setAlpha(alpha);
    }

    @Override
    public void showCityDialog(String[] items, String title) {
        // Nothing is shown for null items. A tap passes only the row index to the presenter, so
        // items must be listed in the presenter's own order; Cancel just closes the dialog.
        if (items != null) {
            new AlertDialog.Builder(this).setItems(items, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    presenter.setCurrentCity(which);
                }
            }).setTitle(title).setNegativeButton("取消", null).show();
        }
    }

    @Override
    public void showProvinceDialog(String[] items, String title) {
        if (items != null) {
            new AlertDialog.Builder(this).setItems(items, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    presenter.setCurrentProvince(which);
                }
            }).setTitle(title).setNegativeButton("取消", null).show();
        }
    }

    @Override
    public void showToast(String message, int duration) {
        toast(message, duration);
    }

    @Override
    public void showLoading() {
        if (myDialog != null) {
            myDialog.show();
        }
    }

    @Override
    public void hideLoading() {
        if (myDialog != null) {
            myDialog.hide();
        }
    }

    @Override
    public void intentToHome() {
        //跳转到主页面
        Intent intent = new Intent(this, HomeActivity.class);
        // HomeActivity is started without finishing this screen, so it stays on the back stack.
        startActivity(intent);
    }
}
