/*
 * Fetches the user's membership card list and appends the cards to a list owned by the caller,
 * then tells the view to redraw. The caller's list is the only place results are stored, so the
 * view has to read from that same list.
 */
package com.miritor.nutriliteau.presenter;

import com.miritor.nutriliteau.bean.MemberCarListBean;
import com.miritor.nutriliteau.bean.Ret;
import com.miritor.nutriliteau.model.MemberCarListModel;
import com.miritor.nutriliteau.view.myself.interfaces.MemberCarListView;

import java.util.ArrayList;
import java.util.List;

import retrofit.Call;
import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;

public class MemberCarListPresenter {

  private MemberCarListView memberCarListView;
  private MemberCarListModel memberCarListModel;

  public MemberCarListPresenter(MemberCarListView view) {
    this.memberCarListView = view;
    memberCarListModel=new MemberCarListModel();
  }

  /**
   * 获取列表数据
   *
   * @param Cardlist  数据源
   * @param useID  用户id
   * @param token 访问令牌
   */
  public void refrshListData(ArrayList<MemberCarListBean.DataEntity.CardListEntity> Cardlist,
                             String useID, String token) {
    // The list passed in here is the one the callback fills, so the caller must keep the same
    // instance attached to its view.
    Call<Ret> knownListData = memberCarListModel.getMemberCarListData(useID, token);
    getMemberCarListData(knownListData, Cardlist);
  }

  /**
   * 获取列表数据
   * @param getKnownListData
   * @param cardlist
   */
  private void getMemberCarListData(Call<Ret> getKnownListData, final ArrayList<MemberCarListBean.DataEntity.CardListEntity> cardlist) {
    getKnownListData.enqueue(new Callback<Ret>() {
      @Override
      public void onResponse(Response<Ret> response, Retrofit retrofit) {
        Ret bean = response.body();
        memberCarListView.closeDialog(true);
        // A missing body and a non-200 code both show the same no-more-data toast.
        if (bean != null && bean.getRet() == 200) {
          MemberCarListBean.DataEntity data = (MemberCarListBean.DataEntity) bean.getData();
          List<MemberCarListBean.DataEntity.CardListEntity> lists = data.getCardList();
          // Cards are appended without clearing the list first, so calling again without clearing
          // adds the entries a second time.
          cardlist.addAll(lists);
          memberCarListView.refreshKnown();
        } else {
          memberCarListView.showToast("已无数据");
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
