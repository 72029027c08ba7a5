/*
 * Copies the ContentUrl of the SquareBean passed as "square" into the "url" extra of its own
 * Intent, and does this before super.onCreate so the parent web-detail screen already finds the
 * extra when it starts.
 */
package com.miritor.nutriliteau.activity;

import android.os.Bundle;

import com.miritor.nutriliteau.bean.SquareBean;
import com.miritor.nutriliteau.view.myself.NotificationUrlDetailActivity;

/*
 * 广场文章/广告详情: 在网页中显示传入的 SquareBean("square") 的 ContentUrl
 */
public class SquareContentUrlActivity extends NotificationUrlDetailActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        SquareBean square = (SquareBean) getIntent().getSerializableExtra("square");
        getIntent().putExtra("url", square.getContentUrl());
        super.onCreate(savedInstanceState);
    }
}
