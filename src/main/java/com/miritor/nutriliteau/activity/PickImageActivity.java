/*
 * Shows a swipeable gallery of server images and can save the image on screen to the photo folder.
 * onCreate records the screen width and the height left under a 60dp top bar. It then reads a
 * comma-separated list of file names and a start index from the intent, turns each name into a
 * full upload URL, and passes the list and sizes to a PhotoPickerAdapter in the ViewPager. The
 * page listener keeps currentIndex and the "n/total" counter in step. The save button downloads
 * imgPath at currentIndex through the shared Volley queue and then writes the bitmap out.
 */
package com.miritor.nutriliteau.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageRequest;
import com.miritor.nutriliteau.R;
import com.miritor.nutriliteau.adapter.PhotoPickerAdapter;
import com.miritor.nutriliteau.base.BaseActivity;
import com.miritor.nutriliteau.http.RequestQueueSingleton;
import com.miritor.nutriliteau.utils.DpAndPx;
import com.miritor.nutriliteau.utils.FileUtils;
import com.miritor.nutriliteau.utils.ImageUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class PickImageActivity extends BaseActivity implements View.OnClickListener {
    private View in_pick_image_topbar;
    private ImageView topLeftBackZSZ; //返回按钮
    private TextView tv_image_number;

    private TextView tvSave;//模拟顶部导航兰，保存按钮

    /**
     * Display width in pixels, passed to the adapter to size each page.
     */
    private int screenWidth;

    private int screenHeight;

    private ViewPager vp_pick_image;//图片显示面板
    private ArrayList<String> imgPath = new ArrayList<>(); //图片路径
    private String[] images; //图片链接
    /**
     * Index into imgPath of the visible page. It starts from the intent's "index" extra and
     * follows page selection, so the save button acts on the image being viewed.
     */
    private int currentIndex = 0; //当前选中图片

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pick_image);

        WindowManager wm = getWindowManager();

        screenWidth = wm.getDefaultDisplay().getWidth();
        // The 60dp bar height is converted to pixels by DpAndPx before it is subtracted, so the
        // pages get only the space below the bar.
        screenHeight = wm.getDefaultDisplay().getHeight()- DpAndPx.dip2px(this, 60);//去掉标题栏的高度
        // initView must run first: initListener needs the buttons it finds, and initViewPager
        // needs imgPath, images and currentIndex filled.
        this.initView();
        this.initListener();
        this.initViewPager();
    }
    private void initView(){
        vp_pick_image = (ViewPager)findViewById(R.id.vp_pick_image);
        tv_image_number = (TextView)findViewById(R.id.tv_image_number);
        in_pick_image_topbar=findViewById(R.id.in_pick_image_topbar);
        topLeftBackZSZ=(ImageView)in_pick_image_topbar.findViewById(R.id.topLeftBackZSZ);
        tvSave = (TextView)in_pick_image_topbar.findViewById(R.id.topRightSendZSZ);
        tvSave.setVisibility(View.VISIBLE);
        tvSave.setText("保存");

        //读取传递过来图片地址
        Intent intent = getIntent();
        String myImage = intent.getExtras().getString("myImage");
        currentIndex = intent.getExtras().getInt("index", 0);
        // String.split drops trailing empty items, so "a.jpg,b.jpg," gives two entries, while an
        // empty middle item such as "a.jpg,,b.jpg" is kept. For example, "a.jpg,b.jpg" with index
        // 1 gives two URLs, opens on the second and shows "2/2".
        images=myImage.split(",");
        for(int i=0; i<images.length; i++){
            // Every name is appended to the same upload base, so imgPath and images keep the same
            // length and order, and one index serves both.
            imgPath.add("http://203.0.113.20:8088/upload/" + images[i]);
        }
    }

    private void initListener(){
        topLeftBackZSZ.setOnClickListener(this);
        tvSave.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.topLeftBackZSZ://顶部导航兰，返回按钮
                onBackPressed();
                break;
            case R.id.topRightSendZSZ: //保存图片
                saveBitmapFromInternet(imgPath.get(currentIndex));
                break;
        }
    }

    public void saveBitmapFromInternet(String imageUrl) { //保存图片
        // Width and height limits of 0 make Volley decode the image at full size, and the null
        // decode config leaves Volley's default bitmap format.
        ImageRequest ir = new ImageRequest(imageUrl, new Response.Listener<Bitmap>() {
            @Override
            public void onResponse(Bitmap response) {
                try {
                    Date date = new Date();
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
                    // The name is the current time to the second, 14 digits plus ".jpg". Only the
                    // toast text uses it, while saveToFile receives the folder path, a true flag
                    // and the bitmap.
                    String filename = sdf.format(date) + ".jpg";
                    ImageUtils.saveToFile(FileUtils.getInst().getSystemPhotoPath(), true,response);
                    Toast.makeText(PickImageActivity.this, "保存在" + FileUtils.getInst().getSystemPhotoPath() + " / " + filename, Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    Toast.makeText(PickImageActivity.this, "保存失败", Toast.LENGTH_SHORT).show();
                }
            }
        }, 0, 0, null, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Toast.makeText(PickImageActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
            }
        });
        // The request runs asynchronously and its listeners fire later, so the toast may appear
        // after the user has swiped to another page.
        RequestQueueSingleton.getInstance(this).addToRequestQueue(ir);
    }

    private void initViewPager(){//初始化图片显示面板
        vp_pick_image.setAdapter(new PhotoPickerAdapter(getSupportFragmentManager(), imgPath, screenWidth, screenHeight));
        // setCurrentItem has to follow setAdapter, since the pager has no pages before it. The
        // listener is attached afterwards, so the first counter text is written directly on the
        // next line.
        vp_pick_image.setCurrentItem(currentIndex);
        tv_image_number.setText((currentIndex + 1) + "/" + images.length);
        vp_pick_image.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Saving currentIndex here is what ties the save button to the page now on screen.
                currentIndex = position;
                tv_image_number.setText((position + 1) + "/" + images.length);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }
}
