/*
 * Loads a user's ticket list and single-ticket details from MyTicketModel into MyTicketView. List
 * loads share getTicketListData, which clears the caller's list for a refresh or appends for a
 * load-more, according to mFlat as read when the response arrives. Detail loads set the model's
 * parse type first, so the response data arrives as one MyTicketDetailBean. The view's dialog is
 * closed on every response and failure.
 */
package com.miritor.nutriliteau.presenter;

import com.google.gson.reflect.TypeToken;
import com.miritor.nutriliteau.bean.MyTicketDetailBean;
import com.miritor.nutriliteau.bean.Ret;
import com.miritor.nutriliteau.model.MyTicketModel;
import com.miritor.nutriliteau.view.myself.interfaces.MyTicketView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import retrofit.Call;
import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;

public class MyTicketPresenter {
    private MyTicketView myTicketView;
    private MyTicketModel myTicketModel;
    private final int LOAD_REFRESH = 1;
    private final int LOAD_MORE = 2;                 //上一次的loading是刷新还是加载
    private int mFlat = LOAD_REFRESH;                //当前的Loading
    private String mToken;
    private String mUserID;

    /**
     * The user ID and token given here are used by refreshListData and refreshData.
     */
    public MyTicketPresenter(MyTicketView view, String usereID,String token) {
        mToken = token;
        mUserID =usereID;
        myTicketView = view;
        myTicketModel = new MyTicketModel();
    }

    public void refreshListData(final ArrayList<MyTicketDetailBean> knowns) {
        mFlat = LOAD_REFRESH;
        Call<Ret> call = myTicketModel.getTicketListData(mUserID,mToken);
        getTicketListData(call, knowns);
    }

    public void toLoadMoreData(final ArrayList<MyTicketDetailBean> knowns, String usereID,String token) {
        // Replaces the stored token, so later refresh and detail requests use it; the user ID
        // passed here is used for this request only and is not stored.
        mToken=token;
        mFlat = LOAD_MORE;
        Call<Ret> call = myTicketModel.getTicketListData(usereID, mToken);
        getTicketListData(call, knowns);
    }

    public void getTicketListData(Call<Ret> call, final ArrayList<MyTicketDetailBean> knowns) {
        call.enqueue(new Callback<Ret>() {
            @Override
            public void onResponse(Response<Ret> response, Retrofit retrofit) {
                Ret bean = response.body();
                myTicketView.closeDialog(true);
                // A missing body or a code other than 200 is reported as no more data, and the
                // list is left as it was.
                if (bean != null && bean.getRet() == 200) {
                    List<MyTicketDetailBean> lists = (List<MyTicketDetailBean>) bean.getData();
                    if (mFlat == LOAD_REFRESH) {            //如果是刷新加载的话就把已有的清理
                        knowns.clear();
                    }
                    knowns.addAll(lists);
                    myTicketView.refreshListData();
                } else {
                    myTicketView.showToast("已无数据");
                }
            }

            @Override
            public void onFailure(Throwable t) {
                myTicketView.closeDialog(true);
                myTicketView.showToast("网络异常");
            }
        });
    }

    public void refreshData(final MyTicketDetailBean knowns, String ticketID) {
        // The type is set on the model before the call is built, so the data field is parsed as a
        // MyTicketDetailBean and the cast in getTicketDetailData holds.
        Type type = new TypeToken<Ret<MyTicketDetailBean>>() {
        }.getType();
        myTicketModel.setType(type);
        Call<Ret> call = myTicketModel.getTicketDetailData(mUserID, mToken, ticketID);
        getTicketDetailData(call, knowns);
    }

    public void getTicketDetailData(Call<Ret> call, final MyTicketDetailBean knowns) {
        call.enqueue(new Callback<Ret>() {
            @Override
            public void onResponse(Response<Ret> response, Retrofit retrofit) {
                myTicketView.closeDialog(true);
                Ret bean = response.body();
                // data is null when there is no body; the view receives it only for code 200.
                MyTicketDetailBean data = bean == null ? null : (MyTicketDetailBean) bean.getData();
                myTicketView.closeDialog(true);
                if (bean != null && bean.getRet() == 200) {
                    myTicketView.refreshData(data);
                } else {
                    myTicketView.showToast("已无数据");
                }
            }

            @Override
            public void onFailure(Throwable t) {
                myTicketView.closeDialog(true);
                myTicketView.showToast("网络异常");
            }
        });
    }
}
