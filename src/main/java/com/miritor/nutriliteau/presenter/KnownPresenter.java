/*
 * Loads pages of knowledge items by a time cursor into a list owned by the caller, and tells the
 * view to redraw. Refresh resets the cursor to the current time in seconds, and load-more reuses
 * it. After each success the cursor moves to the last item in the merged list. Type 0 asks for all
 * items, and any other type asks for that category.
 */
package com.miritor.nutriliteau.presenter;

import com.miritor.nutriliteau.bean.ListKnowBean;
import com.miritor.nutriliteau.bean.Ret;
import com.miritor.nutriliteau.model.KnownModel;
import com.miritor.nutriliteau.view.KnowChildView;

import java.util.ArrayList;
import java.util.List;

import retrofit.Call;
import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;

public class KnownPresenter {
    private final int LOAD_REFRESH = 1;
    private final int LOAD_MORE = 2;
    private KnowChildView knowChildView ;
    private KnownModel knownModel ;
    private long mTime;
    /**
     * Load mode of the latest call: 1 for refresh, 2 for load-more.
     */
    private int mFlat = 1;
    public KnownPresenter(KnowChildView knowChildView){
        this.knowChildView = knowChildView ;
        this.knownModel = new KnownModel();
    }

    public void swipeToRefresh( int type , ArrayList<ListKnowBean.DataEntity> knowns){
        mFlat = 1;
        mTime = System.currentTimeMillis()/1000;
        Call<Ret> call ;
        if (type == 0){
            call = knownModel.requestAllKnown(mTime);
        }else{
            call = knownModel.requestKnownByType(mTime,type);
        }
        requestKnown(call , knowns);
    }

    public void swipeToLoadMore(int type , ArrayList<ListKnowBean.DataEntity> knowns){
        mFlat = 2;
        Call<Ret> call ;
        if (type == 0){
            // Runs without setting mTime, so it depends on an earlier refresh or response to have
            // set the cursor.
            call = knownModel.requestAllKnown(mTime);
        }else{
            call = knownModel.requestKnownByType(mTime,type);
        }
        requestKnown(call , knowns);
    }

    private void requestKnown(Call<Ret> call , final ArrayList<ListKnowBean.DataEntity> knowns){
        // Holds the mode at send time, so a later call that changes mFlat does not change how this
        // response is merged.
        final int flat = mFlat;
        call.enqueue(new Callback<Ret>() {
            @Override
            public void onResponse(Response<Ret> response, Retrofit retrofit) {
                knowChildView.finishSwipe();
                Ret bean = response.body();
                if (bean != null && bean.getRet() == 200){
                    List<ListKnowBean.DataEntity> lists = (List<ListKnowBean.DataEntity>) bean.getData();
                    if (flat == LOAD_REFRESH){
                        knowns.clear();
                    }
                    knowns.addAll(lists);
                    if (!knowns.isEmpty()) {
                        // The cursor comes from the merged list. For example, if the last item's
                        // time is 900, the next load-more requests from 900.
                        mTime = knowns.get(knowns.size()-1).getTime();
                    }
                    knowChildView.refreshKnown();
                }
            }

            @Override
            public void onFailure(Throwable t) {
                knowChildView.finishSwipe();
            }
        });
    }

}
