/*
 * Profile-completion screen: the user picks an avatar from camera or gallery, crops it, picks sex,
 * province and city, and saves nickname, description and location through a Register2Presenter.
 * The avatar flow runs onClick, then the camera or gallery activity, then onActivityResult, which
 * sends the image URI to cutImage; the crop result written to tempFile is handed to the presenter
 * by path, then tempFile and the camera file are deleted. onCreate builds views before the
 * presenter and then asks it to read the intent, fill the views and parse cities. updateAvatar
 * loads a URI into the head view and writes the decoded bitmap under fileName, which is also sent
 * on save.
 */
package com.miritor.nutriliteau.view;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.common.executors.CallerThreadExecutor;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeController;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.miritor.nutriliteau.R;
import com.miritor.nutriliteau.base.BaseActivity;
import com.miritor.nutriliteau.presenter.Register2Presenter;
import com.miritor.nutriliteau.utils.FileUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 完善个人资料界面
 */

public class RegisterActivity02 extends BaseActivity implements View.OnClickListener, Register2View {

    /**
     * Request codes that route results in onActivityResult; they must stay distinct from each
     * other.
     */
    private static final int PICK_IMAGE = 100; //相册
    private static final int CUT_IMAGE = 200; //裁剪
    private static final int PHOTO_IMAGE = 300;//拍照
    private EditText etNickname;
    private ImageView iv_Sex_male;
    private ImageView iv_Sex_female;
    private EditText et_Description;
    private TextView tv_Provice;
    private TextView tv_City;
    private Button btn_save;
    private Register2Presenter presenter;
    private SimpleDraweeView iv_user_head;
    /**
     * These initializers run once when the activity object is built, so tempFile starts as a
     * timestamped IMG_ path under external storage; cutImage replaces it with the fixed crop path
     * before any crop starts.
     */
    private String sdCardPath = Environment.getExternalStorageDirectory().getAbsolutePath();
    private long time = System.currentTimeMillis();
    private String photoTime = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date(time));
    private File tempFile = new File(sdCardPath + "/IMG_" + photoTime + ".jpg");
    /**
     * Output URI handed to the crop activity; the cropped image is written to tempFile through it.
     */
    private Uri uriFromCut;
    /**
     * Set just before the camera starts and read back in onActivityResult, because the camera
     * writes to this file rather than returning the image in the result intent.
     */
    private Uri uriFromCamera;
    /**
     * Millisecond timestamp set in initView; used both as the name the avatar bitmap is saved
     * under and as the file name sent with the profile on save.
     */
    private String fileName;
    private File fileFromCamera;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_activity02);
        initView();
        presenter = new Register2Presenter(this);
        // Order matters: the intent data is read before iniViews fills the fields, and city
        // parsing comes after the views exist.
        presenter.getIntentData(getIntent());
        presenter.iniViews();
        presenter.parseCityFromLocal(this);
    }


    /**
     * 初始化View
     */
    protected void initView() {
        etNickname = (EditText) findViewById(R.id.etNickname);
        iv_Sex_male = (ImageView) findViewById(R.id.iv_sex_male);
        iv_Sex_female = (ImageView) findViewById(R.id.iv_sex_female);
        et_Description = (EditText) findViewById(R.id.et_Description);
        tv_Provice = (TextView) findViewById(R.id.tv_Provice);
        tv_City = (TextView) findViewById(R.id.tv_City);
        btn_save = (Button) findViewById(R.id.btn_save);
        iv_user_head = (SimpleDraweeView) findViewById(R.id.iv_user_head);
        findViewById(R.id.back).setOnClickListener(this);
        btn_save.setOnClickListener(this);
        iv_Sex_male.setOnClickListener(this);
        iv_Sex_female.setOnClickListener(this);
        iv_user_head.setOnClickListener(this);
        tv_Provice.setOnClickListener(this);
        tv_City.setOnClickListener(this);
        fileName = String.valueOf(System.currentTimeMillis());

    }

    /**
     * Shows uri in the head view, reusing the old controller; once the final image is set, it
     * fetches the decoded image again through the pipeline and saves the bitmap as fileName at
     * quality 100.
     */
    private void saveUriToLocal(Uri uri) {
        final ImageRequest request = ImageRequestBuilder
                .newBuilderWithSource(uri)
                .setAutoRotateEnabled(true)
                .build();
        PipelineDraweeController draweeController = (PipelineDraweeController) Fresco.newDraweeControllerBuilder()
                .setOldController(iv_user_head.getController())
                .setImageRequest(request)
                .setControllerListener(new BaseControllerListener<ImageInfo>() {
                    @Override
                    public void onFinalImageSet(
                            String id,
                            @Nullable ImageInfo imageInfo,
                            @Nullable Animatable anim) {
                        ImagePipeline imagePipeline = Fresco.getImagePipeline();
                        // The listener itself is passed as the caller context for this fetch.
                        DataSource<CloseableReference<CloseableImage>> dataSource = imagePipeline.fetchDecodedImage(request, this);
                        try {
                            // CallerThreadExecutor runs the subscriber callbacks on whichever
                            // thread delivers the result, without switching threads.
                            dataSource.subscribe(new BaseBitmapDataSubscriber() {
                                @Override
                                public void onNewResultImpl(@Nullable Bitmap bitmap) {
                                    // A null bitmap is skipped, so nothing is written for it.
                                    if (bitmap != null) {
                                        FileUtils.saveBitmap(bitmap, fileName, 100);
                                    }
                                }

                                @Override
                                public void onFailureImpl(DataSource dataSource) {
                                }
                            }, CallerThreadExecutor.getInstance());
                        } finally {
                            // The data source is closed in finally, whether or not subscribe
                            // throws.
                            dataSource.close();
                        }
                    }
                    @Override
                    public void onFailure(String id, Throwable throwable) {

                    }
                }).build();
        iv_user_head.setController(draweeController);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                backToSomePage();
                break;
            case R.id.iv_user_head:
                // Index 0 is camera and 1 is gallery, matching the which checks below.
                String[] items = {"相机", "相册"};
                new AlertDialog.Builder(RegisterActivity02.this)
                        .setItems(items, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (which == 0) {
                                    // The camera is used only when external storage is mounted,
                                    // since its output goes to a file on that storage.
                                    if (Environment.getExternalStorageState().equals(
                                            Environment.MEDIA_MOUNTED)) {
                                        takePhotoByCamera();
                                    } else {
                                        toast("没有SD卡", Toast.LENGTH_SHORT);
                                    }
                                } else if (which == 1) {
                                    takePhotoByGallery();
                                }
                            }
                        })
                        .show();
                break;
            case R.id.iv_sex_male:
                // The chosen sex is drawn at full alpha and the other dimmed to 0.4; the presenter
                // gets 1 for male and 2 for female.
                updateFemale(0.4f);
                updateMale(1.0f);
                presenter.setSex(1);
                break;
            case R.id.iv_sex_female:
                updateFemale(1.0f);
                updateMale(0.4f);
                presenter.setSex(2);
                break;
            case R.id.tv_Provice:
                presenter.chooseProvince();
                break;
            case R.id.tv_City:
                presenter.chooseCity();
                break;
            case R.id.btn_save:
                // Province and city are read from the TextViews, so if nothing was picked they
                // pass whatever text the views currently show.
                String nickname = etNickname.getText().toString();
                String description = et_Description.getText().toString();
                String provice = tv_Provice.getText().toString();
                String city = tv_City.getText().toString();
                presenter.getUpdateUser(this, nickname, description, provice, city, fileName);
                break;
        }
    }


    @Override
    public void onBackPressed() {
        // Back goes through the same path as the back button: open HomeActivity and finish this
        // screen.
        backToSomePage();
    }

    private void backToSomePage() {
        Intent intent = new Intent(this, HomeActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * 从相册选择头像
     */
    private void takePhotoByGallery() {
        // The pick result arrives with request code PICK_IMAGE and carries the chosen image URI in
        // its data.
        Intent intent = new Intent(Intent.ACTION_PICK, null);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        startActivityForResult(intent, PICK_IMAGE);
    }

    /**
     * 拍照
     */
    public void takePhotoByCamera() {
        Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // A fixed file name, so each capture overwrites the previous one.
        fileFromCamera = new File(FileUtils.JIAN_MENG_BASE_PATH + "zhucetemp.jpeg");
        uriFromCamera = Uri.fromFile(fileFromCamera);
        // With EXTRA_OUTPUT set, the camera writes the photo to this URI, which is why the result
        // is handled through uriFromCamera and not through the returned intent.
        openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, uriFromCamera);
        startActivityForResult(openCameraIntent, PHOTO_IMAGE);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Uri uri;
        // Results that are cancelled or carry an unknown request code fall through every branch
        // and do nothing.
        if (requestCode == PHOTO_IMAGE && resultCode == RESULT_OK) {
            if (uriFromCamera != null) {
                cutImage(uriFromCamera);
            }
        } else if (requestCode == PICK_IMAGE && resultCode == RESULT_OK) {
            if (data != null) {
                uri = data.getData();
                cutImage(uri);
            }
        } else if (requestCode == CUT_IMAGE && resultCode == RESULT_OK) {
            // The crop wrote its output to tempFile, so the path is taken from that file; the
            // returned intent only has to be non-null.
            if (data != null) {
                String path = tempFile.getAbsolutePath();
                // The presenter is given the path before either file is deleted; both deletions
                // must come after this call.
                presenter.compressAndSaveBitmapByPath(path);
                //删除裁剪之后的图片
                if (tempFile != null && tempFile.exists()) {
                    tempFile.delete();
                }
                //删除相机拍的图片
                if (fileFromCamera != null && fileFromCamera.exists()) {
                    fileFromCamera.delete();
                }
            }
        }
    }


    /**
     * 将Uri裁剪成指定大小
     *
     * @param uri 要裁剪的图片
     */
    private void cutImage(Uri uri) {
        if (uri != null) {

            try {
                // Replaces the timestamped initial tempFile with the fixed crop path, so the
                // CUT_IMAGE branch reads the same file that the crop writes.
                tempFile = getTempFile();
                uriFromCut = Uri.fromFile(tempFile);
                Intent intent = new Intent("com.android.camera.action.CROP");
                intent.setDataAndType(uri, "image/*");
                intent.putExtra("crop", "true");
                // Requests a square 1:1 crop scaled to 400 by 400; return-data false means the
                // image goes to uriFromCut instead of into the result extras.
                intent.putExtra("aspectX", 1);
                intent.putExtra("aspectY", 1);
                intent.putExtra("outputX", 400);
                intent.putExtra("outputY", 400);
                intent.putExtra("return-data", false);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, uriFromCut);
                intent.putExtra("scale", true);
                intent.putExtra("noFaceDetection", true);

                startActivityForResult(intent, CUT_IMAGE);

            } catch (ActivityNotFoundException e) {
                toast("图片异常,请重试", Toast.LENGTH_SHORT);
                //删除裁剪之后的图片
                if (tempFile != null && tempFile.exists()) {
                    tempFile.delete();
                }
            }
        }
    }

    // 裁剪结果输出的临时文件
    private File getTempFile() {
        File file = new File(Environment.getExternalStorageDirectory()
                .getAbsolutePath()
                + "/test_crop_image.jpg");
        return file;
    }

    @Override
    public void updateAvatar(Uri avatar) {
        saveUriToLocal(avatar);
    }

    @Override
    public void updateNickTextView(String nickName) {
        // TextUtils.isEmpty is true for both null and "", so an empty value leaves the field as it
        // is.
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
    public void showCityDialog(String[] provinces, String title) {
        // A null list shows no dialog; the tapped index is passed to the presenter, which maps it
        // to a city.
        if (provinces != null) {
            new AlertDialog.Builder(this)
                    .setItems(provinces, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            presenter.setCurrentCity(which);
                        }
                    }).setTitle(title)
                    .setNegativeButton("取消", null)
                    .show();
        }
    }

    @Override
    public void showProvinceDialog(String[] provinces, String title) {
        if (provinces != null) {
            new AlertDialog.Builder(this)
                    .setItems(provinces, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Only the index is sent back; the presenter resolves it against its
                            // own province list.
                            presenter.setCurrentProvince(which);
                        }
                    }).setTitle(title)
                    .setNegativeButton("取消", null)
                    .show();
        }
    }

    @Override
    public void showToast(String message, int duration) {
        toast(message, duration);
    }

    Bitmap bitmap;
}
