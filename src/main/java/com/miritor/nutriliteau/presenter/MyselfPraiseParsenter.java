/*
 * Loads the user's praise entries one page at a time into a list that the view owns, using a
 * seconds-based time cursor. A refresh starts the cursor five minutes past now and clears the list
 * when its response arrives. A load-more sends the cursor left by the previous page and appends.
 * getPraiseMessage is the shared callback path: it stops the swipe, merges the page, advances
 * mTime to the last entry's time and tells the view to redraw.
 */
package com.miritor.nutriliteau.presenter;

import com.miritor.nutriliteau.bean.MyPraiseBean;
import com.miritor.nutriliteau.bean.Ret;
import com.miritor.nutriliteau.model.MyselfPraiseModel;
import com.miritor.nutriliteau.view.myself.interfaces.MyselfPraiseView;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.List;

import retrofit.Call;
import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;

public class MyselfPraiseParsenter {

    private MyselfPraiseView myselfPraiseView;
    private MyselfPraiseModel myselfPraiseModel;

    private final int LOAD_REFRESH = 1;
    private final int LOAD_MORE = 2;
    /**
     * Set just before each request and read in the callback. With two requests in flight, both
     * responses are handled under the mode of the later one.
     */
    private int mFlat = LOAD_REFRESH;

    private long mTime;
    private String mToken;

    public MyselfPraiseParsenter(MyselfPraiseView view) {

        myselfPraiseView = view;
        myselfPraiseModel = new MyselfPraiseModel();
    }

    public void toRefreshData(final ArrayList<MyPraiseBean.DataEntity> knowns,
                              String usereID, String token) {

        mFlat = LOAD_REFRESH;
        // For example, 2,000,000,000 ms becomes 2,000,000 s, plus 300, giving 2,000,300.
        mTime = System.currentTimeMillis() / 1000 + 300;
        mToken = token;
        Call<Ret> call = myselfPraiseModel.getMyPraiseData(usereID, mTime, mToken);
        getPraiseMessage(call, knowns);
    }

    public void toLoadMoreData(final ArrayList<MyPraiseBean.DataEntity> knowns,
                               String usereID, String token) {

        // Unlike a refresh, this keeps the cursor from the last page but still replaces the stored
        // token with the one passed in.
        mToken = token;
        mFlat = LOAD_MORE;
        Call<Ret> call = myselfPraiseModel.getMyPraiseData(usereID, mTime, mToken);
        getPraiseMessage(call, knowns);
    }

    public void getPraiseMessage(Call<Ret> call, final ArrayList<MyPraiseBean.DataEntity> knowns) {

        call.enqueue(new Callback<Ret>() {
            @Override
            public void onResponse(Response<Ret> response, Retrofit retrofitInstance) {

                myselfPraiseView.finishSwipe();
                Ret bean = response.body();
                // Only ret 200 changes the list. Any other code shows the toast and keeps the
                // current cursor.
                if (bean.getRet() == 200) {

                    List<MyPraiseBean.DataEntity> lists = (List<MyPraiseBean.DataEntity>) bean.getData();
                    if (mFlat == LOAD_REFRESH) {
                        knowns.clear();
                    }
                    knowns.addAll(lists);
                    Logger.d("" + knowns.get(knowns.size() - 1).getTime());
                    // The cursor becomes the time of the last entry after the merge; the line
                    // above logs that same value.
                    mTime = knowns.get(knowns.size() - 1).getTime();
                    myselfPraiseView.refreshMyselfPraise();
                } else {

                    myselfPraiseView.showToast("已无数据");
                }
            }

            @Override
            public void onFailure(Throwable t) {

                myselfPraiseView.finishSwipe();
                myselfPraiseView.showToast("网络异常");
            }
        });
    }
}
