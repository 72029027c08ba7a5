/*
 * Shows the vactivity_ideo layout and nothing else: no views, listeners or data are wired up.
 */
package com.miritor.nutriliteau.activity;

import android.os.Bundle;

import com.miritor.nutriliteau.R;
import com.miritor.nutriliteau.base.BaseActivity;

public class VideoActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vactivity_ideo);
    }
}
