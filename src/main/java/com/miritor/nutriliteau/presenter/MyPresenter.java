/*
 * Refreshes the summary data of the user whose ID is given at construction for MyView.
 * swipeToRefresh requests that data, and getMyData hands any non-null body to the view. The swipe
 * indicator is finished on success and failure alike, and a failure or empty body leaves the shown
 * data unchanged.
 */
package com.miritor.nutriliteau.presenter;

import com.miritor.nutriliteau.bean.UpdataUserinfoBean;
import com.miritor.nutriliteau.model.MyModel;
import com.miritor.nutriliteau.view.myself.interfaces.MyView;

import retrofit.Call;
import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;

public class MyPresenter {
    private MyView mMyView;
    private MyModel myModel;
    private String mUserID;
    public MyPresenter(MyView myView,  String userID){
        mMyView = myView;
        mUserID=userID;
        myModel = new MyModel();
    }
    public void swipeToRefresh(){
        Call<UpdataUserinfoBean> call =myModel.requestMyData(mUserID);
        getMyData(call);
    }
    private void getMyData(Call<UpdataUserinfoBean> call){
        call.enqueue(new Callback<UpdataUserinfoBean>() {
            @Override
            public void onResponse(Response<UpdataUserinfoBean> response, Retrofit retrofit) {
                mMyView.finishSwipe();
                if (response != null) {
                    UpdataUserinfoBean data = response.body();
                    if (data != null) {
                        mMyView.refreshMyData(data);
                    }
                }
            }

            @Override
            public void onFailure(Throwable t) {
                mMyView.finishSwipe();
            }
        });
    }

}
