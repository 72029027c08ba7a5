package com.miritor.nutriliteau.presenter;

import android.content.Context;

import com.google.gson.JsonObject;
import com.miritor.nutriliteau.bean.MemberCarListBean;
import com.miritor.nutriliteau.bean.Ret;
import com.miritor.nutriliteau.model.MemberCarListModel;
import com.miritor.nutriliteau.model.MemberOrderModel;
import com.miritor.nutriliteau.view.myself.interfaces.MemberOrderView;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;

import java.util.HashMap;
import java.util.Map;

import retrofit.Call;
import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;

/**
 * Loads one unpaid member-card order, cancels it, or asks the server for a prepay order, hands it
 * to WeChat and then asks the server (paycbbywx / paycbbyalipay) whether the order was paid. Only
 * the server's answer opens the bought card; the order stays unpaid until the server learns
 * otherwise.
 */
public class MemberOrderPresenter {

  private MemberOrderView memberOrderView;
  private MemberCarListModel memberCarListModel;
  private MemberOrderModel memberOrderModel;
  private IWXAPI api;

  public MemberOrderPresenter(Context context, MemberOrderView view, IWXAPI api) {
    this.memberOrderView = view;
    this.api = api;
    memberCarListModel = new MemberCarListModel();
    memberOrderModel = new MemberOrderModel();
  }

  /**
   * 获取未支付订单详情
   * @param useID
   * @param token
   * @param orderNo 订单号
   */
  public void showMemberNoPayData(String useID, String token, String orderNo) {
    Call<Ret> call = memberCarListModel.getMemberNoPayData(useID, token, orderNo);
    call.enqueue(new Reply() {
      @Override
      void ok(Ret bean) {
        memberOrderView.showNoPay((MemberCarListBean.DataEntity) bean.getData());
      }
    });
  }

  /**
   * 取消订单, 成功后回到会员卡列表
   * @param useID
   * @param token
   * @param orderNo 订单号
   */
  public void cancleOrder(String useID, String token, String orderNo) {
    memberOrderView.closeDialog(false);
    Call<Ret> call = memberOrderModel.cancleOrder(orderMap(useID, token, orderNo));
    call.enqueue(closeOn(1));
  }

  /**
   * 支付前: 向服务器取预付单, 微信支付时调起微信, 然后向服务器确认支付结果
   * @param payType 1 微信, 2 支付宝
   * @param useID
   * @param orderNo 订单号
   * @param token
   * @param cardName 卡名
   * @param money 金额
   * @param desc 描述
   */
  public void beforePay(final int payType, final String useID, final String orderNo, final String token,
                        String cardName, String money, String desc) {
    Map<String, Object> map = orderMap(useID, token, orderNo);
    map.put("PayType", payType + "");
    map.put("CardName", cardName);
    map.put("Money", money);
    map.put("Description", desc);
    Call<Ret> call = memberOrderModel.beforePay(map);
    call.enqueue(new Reply() {
      @Override
      void ok(Ret bean) {
        // No Alipay SDK is in the app, so only WeChat is handed the prepay order; for either
        // way the server alone says whether the order was paid.
        if (payType == 1 && !sendWechat((JsonObject) bean.getData())) {
          return;
        }
        Map<String, Object> check = orderMap(useID, token, orderNo);
        Call<Ret> confirm = payType == 1 ? memberOrderModel.checkWechat(check) : memberOrderModel.checkAlipay(check);
        confirm.enqueue(closeOn(2));
      }
    });
  }

  /**
   * 调起微信支付
   * @return false when WeChat was not reached
   */
  private boolean sendWechat(JsonObject data) {
    try {
      PayReq req = new PayReq();
      req.appId = data.get("AppId").getAsString();
      req.partnerId = data.get("PartnerId").getAsString();
      req.prepayId = data.get("PrepayId").getAsString();
      req.nonceStr = data.get("NonceStr").getAsString();
      req.timeStamp = data.get("Timestamp").getAsString();
      req.packageValue = data.get("Package").getAsString();
      req.sign = data.get("Sign").getAsString();
      req.extData = "app data";
      if (api.sendReq(req)) {
        return true;
      }
      memberOrderView.showToast("无法调起微信支付");
    } catch (Exception e) {
      memberOrderView.showToast("返回错误");
    }
    return false;
  }

  /**
   * 成功时关闭订单页: 1 回到会员卡列表, 2 (支付回调确认已支付) 打开我的会员卡
   */
  private Callback<Ret> closeOn(final int flat) {
    return new Reply() {
      @Override
      void ok(Ret bean) {
        memberOrderView.closeActivity(flat);
      }
    };
  }

  private static Map<String, Object> orderMap(String useID, String token, String orderNo) {
    Map<String, Object> map = new HashMap<>();
    map.put("UserId", useID);
    map.put("AuthToken", token);
    map.put("OrderNo", orderNo);
    return map;
  }

  /**
   * Hides the spinner, then hands a 200 reply to ok; any other reply shows the server's message,
   * a reply without a body or a failure "网络异常".
   */
  private abstract class Reply implements Callback<Ret> {
    abstract void ok(Ret bean);

    @Override
    public void onResponse(Response<Ret> response, Retrofit retrofit) {
      Ret bean = response.body();
      memberOrderView.closeDialog(true);
      if (bean == null) {
        memberOrderView.showToast("网络异常");
      } else if (bean.getRet() == 200) {
        ok(bean);
      } else {
        memberOrderView.showToast(bean.getMessage() + "");
      }
    }

    @Override
    public void onFailure(Throwable t) {
      memberOrderView.closeDialog(true);
      memberOrderView.showToast("网络异常");
    }
  }
}
