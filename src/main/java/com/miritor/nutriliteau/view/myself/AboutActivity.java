/*
 * Shows a fixed About screen: it sets the layout, writes the title into the shared header's title
 * view and finishes when the header's back icon is tapped.
 */
package com.miritor.nutriliteau.view.myself;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.miritor.nutriliteau.R;
import com.miritor.nutriliteau.base.BaseActivity;

/**
 * 关于
 */
public class AboutActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        // The title and back views come from the header inside activity_about, so setContentView
        // must run before these lookups.
        TextView tvTitle = (TextView) findViewById(R.id.inclued_title);
        tvTitle.setText("关于");
        ImageView ivBack = (ImageView) findViewById(R.id.inclued_back);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
