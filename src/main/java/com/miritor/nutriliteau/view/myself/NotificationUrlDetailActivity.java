/*
 * Shows a web page whose address comes from the "url" intent extra, inside a ProgressWebView that
 * offers pull-to-refresh but not load-more. Clicked links load in the same view. Back, from either
 * the header button or the hardware key, first steps back through the page history. Once that
 * history is empty, it opens SecretaryActivity with a slide animation when app.IS_HOME_SHOW is
 * false, and otherwise just finishes.
 */
package com.miritor.nutriliteau.view.myself;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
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
import com.miritor.nutriliteau.app.App;
import com.miritor.nutriliteau.widget.ProgressWebView;

public class NotificationUrlDetailActivity extends AppCompatActivity implements View.OnClickListener,OnRefreshListener {
    private SwipeToLoadLayout swipeToLoadLayout;
    private ProgressWebView scu_webview;
    private String mUrl;
    private App app;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_square_content_url);
        app=(App)getApplicationContext();
        initalWidget();
        // getData must run before setWebView, which loads mUrl. If the order were reversed, the
        // view would be asked to load null.
        getData();
        setWebView();
    }


    private void initalWidget(){
        swipeToLoadLayout = (SwipeToLoadLayout) findViewById(R.id.swipeToLoadLayout);
        swipeToLoadLayout.setOnRefreshListener(this);
        // Only refresh is used here, so load-more is switched off to keep the layout from offering
        // it.
        swipeToLoadLayout.setLoadMoreEnabled(false);
        ImageView include_iv_back =(ImageView)findViewById(R.id.include_iv_back);
        Button include_send = (Button)findViewById(R.id.include_send);
        scu_webview = (ProgressWebView)findViewById(R.id.swipe_target);
        include_send.setVisibility(View.GONE);
        include_iv_back.setOnClickListener(this);
    }

    //读取传入的url
    private void getData() {
        Intent intent=getIntent();
        if(intent!=null){
            mUrl=getIntent().getExtras().getString("url");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.include_iv_back:
                if(scu_webview.canGoBack()){
                    scu_webview.goBack();
                }else{
                    if (!app.IS_HOME_SHOW){
                        Intent intent=new Intent(this, SecretaryActivity.class);
                        startActivity(intent);
                        finish();
                        overridePendingTransition(R.anim.translate_in,R.anim.translate_out);
                    }else {
                        finish();
                    }
                }
                break;
            default:
                break;
        }
    }

    private void setWebView() {
        scu_webview.getSettings().setJavaScriptEnabled(true);

        //android 开启文件或数据库缓存
        scu_webview.getSettings().setDomStorageEnabled(true);
        // LOAD_CACHE_ELSE_NETWORK uses a cached copy whenever one exists, even if it has expired,
        // and goes to the network only when there is none.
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
        // Back is always consumed by returning true. Every other key goes to the default handling.
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return super.onKeyDown(keyCode, event);
        }
        if (scu_webview.canGoBack()){
            scu_webview.goBack();   //后退
        } else {
            // With no web history left, the back key follows the same home-or-secretary rule as
            // the header button.
            onBackPressed();
        }
        return true;
    }

    @Override
    protected void onDestroy() {
//        销毁webview
        if (scu_webview != null){
            // Destroys the WebView so it stops loading and frees its resources when the screen
            // goes away.
            scu_webview.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        if (!app.IS_HOME_SHOW){
            Intent intent=new Intent(this, SecretaryActivity.class);
            startActivity(intent);
            finish();
            overridePendingTransition(R.anim.translate_in,R.anim.translate_out);
        }else {
            finish();
        }
    }

    @Override
    public void onRefresh() {
        // The spinner is cleared at once, without waiting for the reloaded page to finish.
        scu_webview.reload();
        swipeToLoadLayout.setRefreshing(false);
    }
}
