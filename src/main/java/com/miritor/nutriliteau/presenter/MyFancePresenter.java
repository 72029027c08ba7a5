package com.miritor.nutriliteau.presenter;

import com.miritor.nutriliteau.bean.MyFanceBean;
import com.miritor.nutriliteau.bean.Ret;
import com.miritor.nutriliteau.model.MyFanceModel;
import com.miritor.nutriliteau.view.myself.interfaces.MyFanceView;

import java.util.ArrayList;
import java.util.List;

import retrofit.Call;
import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;

/**
 * Paged list. Refresh restarts at index 0 and replaces the list, and load-more requests the next
 * index and appends.
 */
public class MyFancePresenter {
    private MyFanceView myFanceView;
    private MyFanceModel myFanceModel;
    private final int LOAD_REFRESH = 1;
    private final int LOAD_MORE=2;                 //上一次的loading是刷新还是加载
    /**
     * Copied when a request is sent, so the callback chooses between clearing and appending by the
     * mode of the request being answered. It holds the most recent request's mode.
     */
    private int mFlat=LOAD_REFRESH;                //当前的Loading
    private int mIndex=0;

    public MyFancePresenter(MyFanceView view) {
        myFanceView = view;
        myFanceModel = new MyFanceModel();
    }
    public void toRefreshData(String userID,final ArrayList<MyFanceBean.DataEntity> knowns){
        mIndex=0;
        mFlat=LOAD_REFRESH;
        Call<Ret> call=myFanceModel.getMyKnowData(userID,mIndex);
        getMyKnowMessage(call,knowns);
    }

    public  void getMyKnowMessage(Call<Ret> call, final ArrayList<MyFanceBean.DataEntity> knowns){
        final int flat = mFlat;
        final int index = mIndex;
        call.enqueue(new Callback<Ret>() {
            @Override
            public void onResponse(Response<Ret> response, Retrofit retrofit) {
                myFanceView.finishSwipe();
                Ret bean= response.body();
                if (bean != null && bean.getRet()==200) {
                    List<MyFanceBean.DataEntity> lists = (List<MyFanceBean.DataEntity>) bean.getData();
                    if (flat == LOAD_REFRESH) {            //如果是刷新加载的话就把已有的清理
                        knowns.clear();
                    }
                    knowns.addAll(lists);
                    myFanceView.refreshKnown();
                }
                else {
                    // Any code other than 200 is reported as "no more data".
                    myFanceView.showToast("已无数据");
                }
            }

            @Override
            public void onFailure(Throwable t) {
                myFanceView.finishSwipe();
                if (flat == LOAD_MORE && mIndex == index) {
                    mIndex = index - 1;
                }
                myFanceView.showToast("网络异常");
            }
        });
    }
    public void toLoadMoreData(String userID, final ArrayList<MyFanceBean.DataEntity> knowns){
        // The index goes up before the request and is rolled back if that load fails. After a refresh
        // (0), the first load-more asks for 1.
        mIndex=mIndex+1;
        mFlat=LOAD_MORE;
        Call<Ret> call=myFanceModel.getMyKnowData(userID,mIndex);
        getMyKnowMessage(call,knowns);
    }
}
