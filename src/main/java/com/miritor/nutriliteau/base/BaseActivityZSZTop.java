/*
 * Template activity for screens with a top back button. onCreate sets the layout from setRootView,
 * wires the back button, then calls initView, setViewDisplay, initListener and initData in that
 * order.
 */
package com.miritor.nutriliteau.base;

import android.os.Bundle;
import android.view.View;

import com.miritor.nutriliteau.R;

/**
 * 带顶部标题栏的Activity基类
 */
public abstract class BaseActivityZSZTop extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before findView can locate views. It must contain topLeftBackZSZ,
        // or the next line throws.
        setContentView(setRootView());
        findView(R.id.topLeftBackZSZ).setOnClickListener(this);
        initView();
        setViewDisplay();
        initListener();
        initData();
    }

    protected abstract int setRootView();

    protected abstract void initView();

    protected abstract void setViewDisplay();

    protected abstract void initListener();

    protected abstract void initData();

    protected View findView(int id) {
        return findViewById(id);
    }

    /**
     * Subclasses that override onClick should call super to keep the back button working.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.topLeftBackZSZ) {
            finish();
        }
    }
}
