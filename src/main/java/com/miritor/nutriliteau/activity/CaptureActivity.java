/*
 * Photographs a QR code with the system camera app and returns the decoded text to the caller
 * under "result". onCreate launches the camera on first creation, and the camera writes its photo
 * to the fixed tempFile. onActivityResult then decodes that file. A cancelled capture cancels this
 * screen as well, while a photo with no readable code keeps the screen open with a toast so the
 * user can press the take button again. decode downsamples the photo first and then passes its
 * pixels to the ZXing QR reader.
 */
package com.miritor.nutriliteau.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.miritor.nutriliteau.R;
import com.miritor.nutriliteau.base.BaseActivity;
import com.miritor.nutriliteau.utils.FileUtils;

import java.io.File;
import java.util.EnumMap;
import java.util.Map;

/*
 * 扫一扫: 用系统相机拍下二维码, 识别后把文本放在 "result" 里返回
 */
public class CaptureActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Request code checked in onActivityResult so results from any other request are ignored.
     */
    private static final int TAKE_PICTURE = 1;
    /** 识别前把照片缩到长边不超过这个像素 */
    private static final int MAX_SIDE = 1024;

    /**
     * Every shot goes to this one path, so each new photo overwrites the previous one.
     */
    private File tempFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_capture);
        tempFile = new File(FileUtils.JIAN_MENG_BASE_PATH + "capture.jpeg");
        ImageView ivBack = (ImageView) findViewById(R.id.include_iv_back);
        Button btnTake = (Button) findViewById(R.id.capture_take);
        ivBack.setOnClickListener(this);
        btnTake.setOnClickListener(this);
        // Only on first creation: after recreation the earlier camera result is still delivered to
        // onActivityResult, so launching again would start a second capture.
        if (savedInstanceState == null) {
            takePicture();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.include_iv_back:
                setResult(RESULT_CANCELED);
                finish();
                break;
            case R.id.capture_take:
                takePicture();
                break;
            default:
                break;
        }
    }

    // 启动相机, 照片写到 tempFile
    private void takePicture() {
        Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // With EXTRA_OUTPUT the camera writes the full photo to tempFile instead of returning it
        // in the result Intent, which is why onActivityResult never reads data.
        openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempFile));
        startActivityForResult(openCameraIntent, TAKE_PICTURE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != TAKE_PICTURE) {
            return;
        }
        if (resultCode != RESULT_OK) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        String text = decode(tempFile);
        if (text == null) {
            Toast.makeText(this, "未识别到二维码", Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = new Intent();
        intent.putExtra("result", text);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * 识别图片中的二维码, 没有时返回 null
     */
    private String decode(File file) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // A bounds-only decode fills outWidth and outHeight without allocating pixels, so the
        // sample size can be chosen before the real decode.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        int sample = 1;
        // The sample doubles until the long side divided by it is at most 1024. For a 4000x3000
        // photo, 4000 and 2000 are too big, and 4000/4 = 1000 fits, so sample is 4 and the decode
        // is about 1000x750.
        while (Math.max(options.outWidth, options.outHeight) / sample > MAX_SIDE) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        // A missing or unreadable file gives a null bitmap here, which is reported the same way as
        // an image without a code.
        if (bitmap == null) {
            return null;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        // The pixels are already copied into the array, so the bitmap can be freed before the
        // slower decoding step.
        bitmap.recycle();
        Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
        // TRY_HARDER makes the reader search more thoroughly at some cost in speed, and
        // CHARACTER_SET tells it how to turn the code's bytes into text.
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
        try {
            BinaryBitmap binaryBitmap = new BinaryBitmap(new HybridBinarizer(
                    new RGBLuminanceSource(width, height, pixels)));
            return new QRCodeReader().decode(binaryBitmap, hints).getText();
        } catch (Exception e) {
            // NotFoundException / ChecksumException / FormatException
            return null;
        }
    }
}
