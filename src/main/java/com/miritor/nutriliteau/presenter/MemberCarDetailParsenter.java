/*
 * Presenter for the membership card detail screen, with two jobs: loading one card's details and
 * creating an order for a card type. Both requests run asynchronously, and their callbacks report
 * back through MemberDetailView. Each completion path calls closeDialog(true), and errors are
 * shown as toasts. A successful order also posts an event on the default EventBus.
 */
package com.miritor.nutriliteau.presenter;

import com.miritor.nutriliteau.bean.MemberCarDetailBean;
import com.miritor.nutriliteau.bean.MemberOrderBean;
import com.miritor.nutriliteau.bean.Ret;
import com.miritor.nutriliteau.eventbus.MyFragmentEvent;
import com.miritor.nutriliteau.model.CreateMemberCarOrderModel;
import com.miritor.nutriliteau.model.MemberCarDetailModel;
import com.miritor.nutriliteau.view.myself.interfaces.MemberDetailView;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

import retrofit.Call;
import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;

public class MemberCarDetailParsenter {

  private MemberDetailView memberDetailView;
  private MemberCarDetailModel memberCarDetailModel;
  private CreateMemberCarOrderModel createMemberCarOrderModel;

  public MemberCarDetailParsenter(MemberDetailView view) {
    this.memberDetailView = view;
    memberCarDetailModel=new MemberCarDetailModel();
    createMemberCarOrderModel=new CreateMemberCarOrderModel();
  }

  /**
   * 刷新会员卡详情数据
   *
   * @param userID    用户id
   * @param authToken token
   * @param type      类型
   */
  public void refreshData(String userID, String authToken, int type) {
    // Builds the detail request and hands it to the shared callback handler below.
    Call<Ret> getKnownDetailData = memberCarDetailModel.getMemberCarDetail(userID, authToken, type);
    getMemberCarDetailData(getKnownDetailData);
  }

  /**
   * 请求会员卡详情数据
   * @param call
   */
  private void getMemberCarDetailData(Call<Ret> call) {
    call.enqueue(new Callback<Ret>() {
      @Override
      public void onResponse(Response<Ret> response, Retrofit retrofit) {
        Ret bean = response.body();
        // The dialog is closed before the body is checked, so every response closes it.
        memberDetailView.closeDialog(true);
        if (bean == null) {
          memberDetailView.showToast("网络异常");
          return;
        }
        if (bean.getRet() == 200) {
          // A 200 reply is assumed to carry a MemberCarDetailBean.DataEntity, and the view
          // receives it as is.
          MemberCarDetailBean.DataEntity data = (MemberCarDetailBean.DataEntity) bean.getData();
          memberDetailView.refreshKnown(data);
        } else {
          // Appending "" turns a null message into the text "null" rather than passing null to the
          // toast.
          memberDetailView.showToast(bean.getMessage() + "");
        }
      }

      @Override
      public void onFailure(Throwable t) {
        memberDetailView.closeDialog(true);
        memberDetailView.showToast("网络异常");
      }
    });
  }

  /**
   * 创建订单
   * @param useId
   * @param token
   * @param carType
   */
  public void createOrder(String useId, String token, int carType) {
    // Calls closeDialog with false before sending, whereas every completion path passes true.
    memberDetailView.closeDialog(false);
    // Sends the request as string fields, so the card type is written in decimal, for example 3
    // becomes "3".
    Map<String,String> map=new HashMap<>();
    map.put("UserId",useId);
    map.put("AuthToken",token);
    map.put("CardType",carType+"");
    Call<Ret> retCall = createMemberCarOrderModel.createOrder(map);
    retCall.enqueue(new Callback<Ret>() {
      @Override
      public void onResponse(retrofit.Response<Ret> response, Retrofit retrofit) {
        // The event is posted for every HTTP response, including error codes and a missing body,
        // before the result is checked. It is not posted in onFailure.
        MyFragmentEvent trainData = new MyFragmentEvent("myedit");
        EventBus.getDefault().post(trainData);
        memberDetailView.closeDialog(true);
        Ret bean = response.body();
        if (bean == null) {
          memberDetailView.showToast("网络异常");
          return;
        }
        if(200==response.body().getRet()){
          MemberOrderBean.DataEntity entity= (MemberOrderBean.DataEntity) bean.getData();
          memberDetailView.getOrder(entity);
        }else {
          memberDetailView.showToast(response.body().getMessage()+"");
        }
      }

      @Override
      public void onFailure(Throwable t) {
        memberDetailView.closeDialog(true);
        memberDetailView.showToast("网络异常");
      }
    });
  }
}
