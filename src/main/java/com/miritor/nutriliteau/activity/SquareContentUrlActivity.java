package com.miritor.nutriliteau.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;

import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.miritor.nutriliteau.R;
import com.miritor.nutriliteau.base.BaseActivity;
import com.miritor.nutriliteau.bean.SquareBean;
import com.miritor.nutriliteau.widget.ProgressWebView;

/*
 * 广场文章/广告详情: 显示传入的 SquareBean("square") 的 ContentUrl
 */
public class SquareContentUrlActivity extends BaseActivity implements View.OnClickListener, OnRefreshListener {
    private SwipeToLoadLayout swipeToLoadLayout;
    private ProgressWebView scu_webview;
    private String mUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_square_content_url);
        SquareBean square = (SquareBean) getIntent().getSerializableExtra("square");
        mUrl = square.getContentUrl();
        initalWidget();
        setWebView();
    }

    private void initalWidget() {
        swipeToLoadLayout = (SwipeToLoadLayout) findViewById(R.id.swipeToLoadLayout);
        swipeToLoadLayout.setOnRefreshListener(this);
        swipeToLoadLayout.setLoadMoreEnabled(false);
        ImageView include_iv_back = (ImageView) findViewById(R.id.include_iv_back);
        Button include_send = (Button) findViewById(R.id.include_send);
        scu_webview = (ProgressWebView) findViewById(R.id.swipe_target);
        include_send.setVisibility(View.GONE);
        include_iv_back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.include_iv_back:
                if (scu_webview.canGoBack()) {
                    scu_webview.goBack();
                } else {
                    finish();
                }
                break;
            default:
                break;
        }
    }

    private void setWebView() {
        scu_webview.getSettings().setJavaScriptEnabled(true);
        scu_webview.getSettings().setDomStorageEnabled(true);
        scu_webview.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        scu_webview.requestFocus();

        scu_webview.loadUrl(mUrl);
        scu_webview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return super.onKeyDown(keyCode, event);
        }
        if (scu_webview.canGoBack()) {
            scu_webview.goBack();   //后退
        } else {
            finish();
        }
        return true;
    }

    @Override
    protected void onDestroy() {
        // 销毁webview
        if (scu_webview != null) {
            scu_webview.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onRefresh() {
        scu_webview.reload();
        swipeToLoadLayout.setRefreshing(false);
    }
}
