/*
 * Requests the same card list data as MemberCarListPresenter, but hands the whole result to the
 * view's showNoPay instead of appending cards to a list. The dialog is closed on every completion,
 * and errors are shown as toasts.
 */
package com.miritor.nutriliteau.presenter;

import com.miritor.nutriliteau.bean.MemberCarListBean;
import com.miritor.nutriliteau.bean.Ret;
import com.miritor.nutriliteau.model.MemberCarListModel;
import com.miritor.nutriliteau.view.myself.interfaces.MemberCarListView;

import retrofit.Call;
import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;

public class MemberNoPayPresenter {

  private MemberCarListView memberCarListView;
  private MemberCarListModel memberCarListModel;

  public MemberNoPayPresenter(MemberCarListView view) {
    this.memberCarListView = view;
    memberCarListModel=new MemberCarListModel();
  }


  /**
   * 获取未支付订单
   * @param useID
   * @param token
   */
  public void refrshListData(String useID, String token) {
    Call<Ret> knownListData = memberCarListModel.getMemberCarListData(useID, token);
    // getMemberCarListData is public, so a caller can also pass in its own prepared Call.
    getMemberCarListData(knownListData);
  }

  /**
   * 获取未支付订单
   * @param getKnownListData
   */
  public void getMemberCarListData(Call<Ret> getKnownListData) {
    getKnownListData.enqueue(new Callback<Ret>() {
      @Override
      public void onResponse(Response<Ret> response, Retrofit retrofit) {
        Ret bean = response.body();
        // The dialog is closed before the body is checked, so a missing body also closes it and
        // shows the network error toast.
        memberCarListView.closeDialog(true);
        if (bean == null) {
          memberCarListView.showToast("网络异常");
          return;
        }
        if (bean.getRet() == 200) {
          MemberCarListBean.DataEntity data = (MemberCarListBean.DataEntity) bean.getData();
          // A 200 reply is assumed to carry a MemberCarListBean.DataEntity, and the view receives
          // it unchanged.
          memberCarListView.showNoPay(data);
        } else {
          memberCarListView.showToast(bean.getMessage() + "");
        }
      }

      @Override
      public void onFailure(Throwable t) {
        memberCarListView.closeDialog(true);
        memberCarListView.showToast("网络异常");
      }
    });
  }
}
