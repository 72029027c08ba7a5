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
 * Loads one unpaid member-card order, cancels it, or asks the server for a prepay order and hands
 * it to WeChat. The payment result is not handled here: the order stays unpaid until the server
 * learns otherwise.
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
    call.enqueue(new Callback<Ret>() {
      @Override
      public void onResponse(Response<Ret> response, Retrofit retrofit) {
        Ret bean = response.body();
        memberOrderView.closeDialog(true);
        if (bean.getRet() == 200) {
          MemberCarListBean.DataEntity data = (MemberCarListBean.DataEntity) bean.getData();
          memberOrderView.showNoPay(data);
        } else {
          memberOrderView.showToast(bean.getMessage() + "");
        }
      }

      @Override
      public void onFailure(Throwable t) {
        memberOrderView.closeDialog(true);
        memberOrderView.showToast("网络异常");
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
    Map<String, Object> map = new HashMap<>();
    map.put("UserId", useID);
    map.put("AuthToken", token);
    map.put("OrderNo", orderNo);
    Call<Ret> call = memberOrderModel.cancleOrder(map);
    call.enqueue(new Callback<Ret>() {
      @Override
      public void onResponse(Response<Ret> response, Retrofit retrofit) {
        Ret bean = response.body();
        memberOrderView.closeDialog(true);
        if (bean.getRet() == 200) {
          memberOrderView.closeActivity(1);
        } else {
          memberOrderView.showToast(bean.getMessage() + "");
        }
      }

      @Override
      public void onFailure(Throwable t) {
        memberOrderView.closeDialog(true);
        memberOrderView.showToast("网络异常");
      }
    });
  }

  /**
   * 支付前: 向服务器取预付单, 微信支付时调起微信
   * @param payType 1 微信, 2 支付宝
   * @param useID
   * @param orderNo 订单号
   * @param token
   * @param cardName 卡名
   * @param money 金额
   * @param desc 描述
   */
  public void beforePay(int payType, String useID, String orderNo, String token, String cardName,
                        String money, String desc) {
    // No Alipay SDK is in the app, so only WeChat can be handed a prepay order.
    if (payType != 1) {
      memberOrderView.closeDialog(true);
      memberOrderView.showToast("暂不支持支付宝支付");
      return;
    }
    Map<String, Object> map = new HashMap<>();
    map.put("UserId", useID);
    map.put("AuthToken", token);
    map.put("OrderNo", orderNo);
    map.put("PayType", payType + "");
    map.put("CardName", cardName);
    map.put("Money", money);
    map.put("Description", desc);
    Call<Ret> call = memberOrderModel.beforePay(map);
    call.enqueue(new Callback<Ret>() {
      @Override
      public void onResponse(Response<Ret> response, Retrofit retrofit) {
        Ret bean = response.body();
        memberOrderView.closeDialog(true);
        if (bean.getRet() != 200) {
          memberOrderView.showToast(bean.getMessage() + "");
          return;
        }
        try {
          JsonObject data = (JsonObject) bean.getData();
          PayReq req = new PayReq();
          req.appId = data.get("AppId").getAsString();
          req.partnerId = data.get("PartnerId").getAsString();
          req.prepayId = data.get("PrepayId").getAsString();
          req.nonceStr = data.get("NonceStr").getAsString();
          req.timeStamp = data.get("Timestamp").getAsString();
          req.packageValue = data.get("Package").getAsString();
          req.sign = data.get("Sign").getAsString();
          req.extData = "app data";
          if (!api.sendReq(req)) {
            memberOrderView.showToast("无法调起微信支付");
          }
        } catch (Exception e) {
          memberOrderView.showToast("返回错误");
        }
      }

      @Override
      public void onFailure(Throwable t) {
        memberOrderView.closeDialog(true);
        memberOrderView.showToast("网络异常");
      }
    });
  }
}
