/*
 * Loads a user's list of MyKnowBean entries page by page, using a time value as the cursor. A
 * refresh starts from the current time and clears the list on success; a load-more reuses the time
 * of the last entry received and appends. Both paths share getMyKnowMessage, which reads mFlat
 * when the response arrives.
 */
package com.miritor.nutriliteau.presenter;

import com.miritor.nutriliteau.bean.MyKnowBean;
import com.miritor.nutriliteau.bean.Ret;
import com.miritor.nutriliteau.model.MyKnowModle;
import com.miritor.nutriliteau.view.myself.interfaces.MyKnowView;

import java.util.ArrayList;
import java.util.List;

import retrofit.Call;
import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;

public class MyKnowPresenter {
    private MyKnowView myKnowView;
    private MyKnowModle myKnowModle;
    private final int LOAD_REFRESH = 1;
    private final int LOAD_MORE=2;                 //上一次的loading是刷新还是加载
    private int mFlat=LOAD_REFRESH;                //当前的Loading
    private long mTime;
    private String mToken;

    public MyKnowPresenter(MyKnowView view,String token) {
        myKnowView = view;
        myKnowModle = new MyKnowModle();
        mToken=token;
    }
    public void toRefreshData(String userID,final ArrayList<MyKnowBean.DataEntity> knowns){
        mFlat=LOAD_REFRESH;
        // Current time in seconds plus 300; for example, at 1,000 s the request carries 1,300.
        mTime=(System.currentTimeMillis()/1000)+300;
        Call<Ret> call=myKnowModle.getMyKnowData(userID,mTime,mToken);
        getMyKnowMessage(call,knowns);
    }

    public  void getMyKnowMessage(Call<Ret> call, final ArrayList<MyKnowBean.DataEntity> knowns){
        call.enqueue(new Callback<Ret>() {
            @Override
            public void onResponse(Response<Ret> response, Retrofit retrofit) {
                myKnowView.finishSwipe();
                Ret bean= response.body();
                if (bean != null && bean.getRet()==200) {
                    List<MyKnowBean.DataEntity> lists = (List<MyKnowBean.DataEntity>) bean.getData();
                    // mFlat is read when the response arrives: a refresh clears the caller's list
                    // and a load-more keeps it.
                    if (mFlat == LOAD_REFRESH) {            //如果是刷新加载的话就把已有的清理
                        knowns.clear();
                    }
                    knowns.addAll(lists);
                    if (!knowns.isEmpty()) {
                        // The last entry's time becomes the cursor for the next toLoadMoreData;
                        // when the list ends up empty the cursor is left as it was.
                        mTime=knowns.get(knowns.size()-1).getTime();
                    }
                    myKnowView.refreshKnown();
                }
                else {
                    // A missing body or any code other than 200 is reported as no more data, and
                    // the list is left untouched.
                    myKnowView.showToast("已无数据");
                }
            }

            @Override
            public void onFailure(Throwable t) {
                myKnowView.finishSwipe();
                myKnowView.showToast("网络异常");
            }
        });
    }
    public void toLoadMoreData(String userID, final ArrayList<MyKnowBean.DataEntity> knowns){
        // Sends the cursor left by the last successful response, so it depends on an earlier
        // refresh having set mTime.
        mFlat=LOAD_MORE;
        Call<Ret> call=myKnowModle.getMyKnowData(userID,mTime,mToken);
        getMyKnowMessage(call,knowns);
    }
}
