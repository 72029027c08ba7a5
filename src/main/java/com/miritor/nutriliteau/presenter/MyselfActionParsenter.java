/*
 * Loads a user's list of action entries page by page, using a time value as the cursor. A refresh
 * stores the token, sets the cursor to the current time and clears the list on success; a
 * load-more sends the time of the last entry received and appends. Both share getMyKnowMessage,
 * where mFlat, read when the response arrives, decides whether the list is cleared.
 */
package com.miritor.nutriliteau.presenter;

import com.miritor.nutriliteau.bean.MyselfActionBean;
import com.miritor.nutriliteau.bean.Ret;
import com.miritor.nutriliteau.model.MyselfActionModel;
import com.miritor.nutriliteau.view.myself.interfaces.MyselfActionView;

import java.util.ArrayList;
import java.util.List;

import retrofit.Call;
import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;

public class MyselfActionParsenter {
    private MyselfActionView myselfActionView;
    private MyselfActionModel myselfActionModel;
    private final int LOAD_REFRESH = 1;
    private final int LOAD_MORE=2;                 //上一次的loading是刷新还是加载
    private int mFlat=LOAD_REFRESH;                //当前的Loading
    private long mTime;
    private String mToken;

    public MyselfActionParsenter(MyselfActionView view) {
        myselfActionView = view;
        myselfActionModel = new MyselfActionModel();
    }
    public void toRefreshData(final ArrayList<MyselfActionBean.DataEntity> knowns, String usereID, String token){
        mFlat=LOAD_REFRESH;
        // Current time in seconds plus 300; for example, at 1,000 s the first request carries
        // 1,300.
        mTime=(System.currentTimeMillis()/1000)+300;
        // toLoadMoreData sends the token stored here and the cursor set by responses, so a refresh
        // must come first.
        mToken=token;
        Call<Ret> call= myselfActionModel.getMyKnowData(usereID,mTime,mToken);
        getMyKnowMessage(call,knowns);
    }

    public  void getMyKnowMessage(Call<Ret> call, final ArrayList<MyselfActionBean.DataEntity> knowns){
        call.enqueue(new Callback<Ret>() {
            @Override
            public void onResponse(Response<Ret> response, Retrofit retrofit) {
                myselfActionView.finishSwipe();
                Ret bean= response.body();
                if (bean != null && bean.getRet()==200) {
                    List<MyselfActionBean.DataEntity> lists = (List<MyselfActionBean.DataEntity>) bean.getData();
                    if (mFlat == LOAD_REFRESH) {
                        knowns.clear();
                    }
                    knowns.addAll(lists);
                    if (!knowns.isEmpty()) {
                        // The last entry's time becomes the next cursor; an empty list leaves it
                        // unchanged.
                        mTime=knowns.get(knowns.size()-1).getTime();
                    }
                    myselfActionView.refreshMyselfAction();
                }
                else {
                    // No body or a non-200 code shows a no-more-data toast without touching the
                    // list.
                    myselfActionView.showToast("已无数据");
                }
            }

            @Override
            public void onFailure(Throwable t) {
                myselfActionView.finishSwipe();
                myselfActionView.showToast("网络异常");
            }
        });
    }
    public void toLoadMoreData(final ArrayList<MyselfActionBean.DataEntity> knowns, String usereID, String token){
        mFlat=LOAD_MORE;
        Call<Ret> call= myselfActionModel.getMyKnowData(usereID,mTime,mToken);
        getMyKnowMessage(call,knowns);
    }
}
