/*
 * Loads the user's own comments from the server one page at a time into a list that the view owns,
 * using a time cursor. toRefreshData sets the cursor to five minutes past the current Unix time
 * and stores the token. toLoadMoreData reuses the stored cursor and token. Both pass their call to
 * getMyKnowMessage, whose callback clears the list only on refresh, appends the page and moves the
 * cursor forward. A refresh has to run before any load-more, because only the refresh sets mToken
 * and the first cursor.
 */
package com.miritor.nutriliteau.presenter;

import com.miritor.nutriliteau.bean.MyCommetBean;
import com.miritor.nutriliteau.bean.Ret;
import com.miritor.nutriliteau.model.MyselfCommentModel;
import com.miritor.nutriliteau.view.myself.interfaces.MyselfCommentView;

import java.util.ArrayList;
import java.util.List;

import retrofit.Call;
import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;

public class MyselfCommentParsenter {

    private MyselfCommentView myselfCommentView;
    private MyselfCommentModel myselfCommentModel;

    private final int LOAD_REFRESH = 1;
    private final int LOAD_MORE = 2;
    /**
     * The response callback reads this mode to decide whether to clear the list. Each request sets
     * it just before sending, so a late response is handled under the mode of the most recent
     * call.
     */
    private int mFlat = LOAD_REFRESH;
    private long mTime;
    private String mToken;

    public MyselfCommentParsenter(MyselfCommentView view) {

        myselfCommentView = view;
        myselfCommentModel = new MyselfCommentModel();
    }

    public void toRefreshData(final ArrayList<MyCommetBean.DataEntity> knowns,
                              String usereID, String token) {

        mFlat = LOAD_REFRESH;
        // The cursor is in seconds, not milliseconds: 1,000,000,000 ms becomes 1,000,000 s, plus
        // 300, giving 1,000,300.
        mTime = System.currentTimeMillis() / 1000 + 300;
        mToken = token;
        Call<Ret> call = myselfCommentModel.getMyCommentData(usereID, mTime, mToken);
        getMyKnowMessage(call, usereID, knowns);
    }

    public void getMyKnowMessage(Call<Ret> call, String userID,
                                 final ArrayList<MyCommetBean.DataEntity> knowns) {

        call.enqueue(new Callback<Ret>() {
            @Override
            public void onResponse(Response<Ret> response, Retrofit retrofitInstance) {

                // The swipe indicator is stopped on every response, whether it succeeds or fails.
                myselfCommentView.finishSwipe();
                Ret bean = response.body();
                if (bean != null && bean.getRet() == 200) {

                    List<MyCommetBean.DataEntity> lists = (List<MyCommetBean.DataEntity>) bean.getData();
                    if (mFlat == LOAD_REFRESH) {
                        knowns.clear();
                    }
                    knowns.addAll(lists);
                    // The cursor becomes the time of the last entry now in the list, so the next
                    // load-more continues from there.
                    mTime = knowns.get(knowns.size() - 1).getTime();
                    myselfCommentView.refreshMyselfComment();
                } else {

                    // A missing body or any code other than 200 shows a toast and leaves the list
                    // and the cursor unchanged.
                    myselfCommentView.showToast("已无数据");
                }
            }

            @Override
            public void onFailure(Throwable t) {

                myselfCommentView.finishSwipe();
                myselfCommentView.showToast("网络异常");
            }
        });
    }

    public void toLoadMoreData(final ArrayList<MyCommetBean.DataEntity> knowns,
                               String usereID, String token) {

        mFlat = LOAD_MORE;
        // The token argument is not used here; the token stored by the last refresh is sent
        // instead.
        Call<Ret> call = myselfCommentModel.getMyCommentData(usereID, mTime, mToken);
        getMyKnowMessage(call, usereID, knowns);
    }
}
