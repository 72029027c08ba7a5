/*
 * Starts a WeChat payment from a single button. onCreate registers the app with the WeChat API,
 * injects the button, and then attaches the click listener. A click first checks the API level
 * that the installed WeChat reports. It then fetches prepay data over HTTP, and the nested Data
 * object fills a PayReq that is handed to WeChat. The button is disabled while the request runs
 * and re-enabled on the error paths and after sending.
 */
package com.pay.wetchat;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.miritor.nutriliteau.R;
import com.miritor.nutriliteau.utils.JsonUtil;
import com.miritor.nutriliteau.utils.VolleyUtil;
import com.orhanobut.logger.Logger;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.json.JSONObject;

public class WechatPayActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Created and registered in onCreate, and used by both checkPay and pay.
     */
    private IWXAPI api;

    /**
     * Set by ButterKnife.inject in onCreate and cleared by the injector's reset, so it is null
     * before injection.
     */
    @InjectView(R.id.wechat_pay)
    Button wechatPay;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wechat_pay);

        // 通过WXAPIFactory工厂，获取IWXAPI的实例
        api = WXAPIFactory.createWXAPI(this, null);
        api.registerApp("YOUR_WECHAT_APP_ID");

        // Must come after setContentView so the button exists, and before setListen, which
        // dereferences wechatPay.
        ButterKnife.inject(this);

        setListen();
    }

    /**
     * 注册控件监听器
     */
    private void setListen() {
        wechatPay.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.wechat_pay:
                // The payment flow starts only when the version check passes; otherwise a toast
                // says WeChat is too old.
                if(checkPay()) {
                    pay();
                }else {
                    Toast.makeText(this, "当前微信版本过低", Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                break;
        }
    }

    /**
     * 判断微信版本是否支持微信支付
     * @return
     */
    private boolean checkPay() {
        // Compares the reported API level against a fixed minimum, and an equal value passes.
        return api.getWXAppSupportAPI() >= 570425345;
    }

    /**
     * 提交预付单，并调起微信
     */
    private void pay() {
        // 获取订单信息
        String url = "http://192.168.0.110:8080/v1/common/getprepayinfo";
        final Button payBtn = (Button)findViewById(R.id.wechat_pay);
        // Blocks repeat clicks while the prepay request is pending.
        payBtn.setEnabled(false);
        Toast.makeText(this, "获取订单中...", Toast.LENGTH_SHORT).show();

        // payBtn is final so these anonymous callbacks can capture it.
        VolleyUtil.requestJSONObject(this, url, null, 0,
                new VolleyUtil.IData() {
                    @Override
                    public void success(JSONObject json) {
                        try {
                            // Ret must be exactly the string "200" to build a payment; for
                            // example, a Ret of "500" shows Message instead.
                            String ret = JsonUtil.getJsonValueByKey(json.toString(), "Ret");
                            String mess = JsonUtil.getJsonValueByKey(json.toString(), "Message");
                            if("200".equals(ret)){
                                // Data holds a JSON document as a string, so it is parsed a second
                                // time to reach the payment fields.
                                String content=JsonUtil.getJsonValueByKey(json.toString(),"Data");
                                JSONObject jsons = new JSONObject(content);
                                Logger.e(jsons.getString("AppId"));
                                if(json != null && !json.has("retcode") ){
                                    PayReq req = new PayReq();
                                    // Each field is read by its exact key, and a missing key makes
                                    // getString throw, which leads to the error toast.
                                    req.appId			= jsons.getString("AppId");
                                    req.partnerId		= jsons.getString("PartnerId");
                                    req.prepayId		= jsons.getString("PrepayId");
                                    req.nonceStr		= jsons.getString("NonceStr");
                                    req.timeStamp		= jsons.getString("Timestamp");
                                    req.packageValue	= jsons.getString("Package");
                                    req.sign			= jsons.getString("Sign");
                                    // A fixed value, not taken from the server response.
                                    req.extData			= "app data";
                                // 在支付之前，如果应用没有注册到微信，应该先调用IWXMsg.registerApp将应用注册到微信
                                    api.sendReq(req);
                                    // Re-enabled once the request is handed to WeChat, not when
                                    // the payment completes.
                                    payBtn.setEnabled(true);
                                    Toast.makeText(WechatPayActivity.this, "正常调起支付", Toast.LENGTH_SHORT).show();
                               }
                            }
                            else {
                                payBtn.setEnabled(true);
                                Toast.makeText(WechatPayActivity.this,mess, Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            // Catches any parse or missing-key failure above, restoring the button
                            // so the user can retry.
                            payBtn.setEnabled(true);
                            Toast.makeText(WechatPayActivity.this, "返回错误", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void noData() {
                        // noData and fail both restore the button and differ only in their toast
                        // text.
                        payBtn.setEnabled(true);
                        Toast.makeText(WechatPayActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void fail(String msg) {
                        payBtn.setEnabled(true);
                        Toast.makeText(WechatPayActivity.this, "失败，网络异常", Toast.LENGTH_SHORT).show();
                    }
                }
        );
    }
}
