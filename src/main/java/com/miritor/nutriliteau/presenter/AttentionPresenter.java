/*
 * Loads a list of followed or nearby items into a list owned by the caller, first from a local
 * cache and then from the server through Retrofit, and tells the view to redraw after each change.
 * The type passed to the constructor picks the cache key and the server call for the whole life of
 * the presenter. The normal type pages by a time cursor in `time`, and the nearby type pages by a
 * page number in `index`. Call swipeToRefresh before swipeToLoadMore, because refresh is where
 * `time` and `index` are first set.
 */
package com.miritor.nutriliteau.presenter;

import com.miritor.nutriliteau.app.App;
import com.miritor.nutriliteau.bean.AttentionBean;
import com.miritor.nutriliteau.bean.Ret;
import com.miritor.nutriliteau.model.AttentionModel;
import com.miritor.nutriliteau.view.AttentionView;

import java.util.ArrayList;

import retrofit.Call;
import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;

public class AttentionPresenter{

    public static final int ATTENTION_TYPE_NORMAL = 0;
    public static final int ATTENTION_TYPE_NEAR_BY = 1;
    private final int LOAD_REFRESH = 1;
    private final int LOAD_MORE = 2;
    private AttentionView attentionView ;
    private AttentionModel attentionModel ;
    /**
     * Time cursor in seconds, sent only by the normal-type request. Refresh sets it, and each
     * successful non-empty response moves it to the time of the last item received.
     */
    private long time;
    /**
     * Page number sent only by the nearby request. Refresh resets it to 0 and load-more increases
     * it by 1.
     */
    private int index;
    private int attentionType;

    public AttentionPresenter(AttentionView attentionView ,int attentionType){
        this.attentionView = attentionView;
        this.attentionModel = new AttentionModel();
        this.attentionType = attentionType;
    }

    /**
     *  1. 进入页面，先查询数据库，如果之前有缓存，则更新显示
     */
    public void queryAttentionFromDB(App app , ArrayList<AttentionBean> attentions){
        // The key follows attentionType, and saveAttentionToDB picks the same keys, so each type
        // reads back only what it saved.
        String fileCashKey = "";
        if(attentionType == ATTENTION_TYPE_NORMAL){
            fileCashKey = "cache_attention_read";
        }else  if(attentionType == ATTENTION_TYPE_NEAR_BY){
            fileCashKey = "cache_nearyby_read";
        }
        ArrayList<AttentionBean> attentionsFromDB = attentionModel.queryAttentionFromDB(app , fileCashKey);
        // Cached items are appended to the list, not swapped in, and the view is redrawn only when
        // the model returns a list.
        if(attentionsFromDB != null){
           attentions.addAll(attentionsFromDB);
           attentionView.refreshAttention();
        }
    }

    public void saveAttentionToDB(App app, ArrayList<AttentionBean> attentions){
        String fileKey = "";
        if(attentionType == ATTENTION_TYPE_NORMAL){
            fileKey =  "cache_attention_read";
        }else  if(attentionType == ATTENTION_TYPE_NEAR_BY){
            fileKey =  "cache_nearyby_read";
        }
        attentionModel.saveAttentionToDB(app,attentions,fileKey);
    }


    /**
     * 2. 查询结束后，再从服务查询数据进行下拉刷新
     */
    public void swipeToRefresh(ArrayList<AttentionBean> attentions, String id, String token){
        // Starts 300 seconds past the current time. For example, 5,000,000 ms gives 5,000 s plus
        // 300, which is 5,300.
        time = System.currentTimeMillis() / 1000 +300;
        index = 0 ;
        requestAttention(attentions, id, token, LOAD_REFRESH);
    }

    public void swipeToLoadMore( ArrayList<AttentionBean> attentions, String id, String token){
        // Increased before the request so the nearby call asks for the next page.
        index++;
        requestAttention(attentions, id, token, LOAD_MORE);
    }

    private void requestAttention( final ArrayList<AttentionBean> attentions, final String id, final String token, final int loadType) {
        Call<Ret> call ;
        if(this.attentionType == ATTENTION_TYPE_NORMAL){
            call = attentionModel.requestAttention(id,token,time);
        }else{
            call = attentionModel.requestAttentionOfNearby(id,token,index);
        }
        // Holds the page this request used. On failure, index is rolled back only if no later
        // refresh or load-more has changed it since.
        final int requestIndex = index;
        call.enqueue(new Callback<Ret>() {
            @Override
            public void onResponse(Response<Ret> response, Retrofit retrofit) {
                // Stops the swipe spinner before the body is checked, so it also stops when the
                // reply is not 200.
                attentionView.finishSwipe();
                Ret bean = response.body();
                if(bean != null && bean.getRet() == 200) {
                    ArrayList<AttentionBean> list = (ArrayList<AttentionBean>) bean.getData();
                    if (list != null) {
                        if (!list.isEmpty()) {
                            // Moves the cursor to the last item. For example, if the last item's
                            // time is 4,800, the next normal load-more sends 4,800.
                            time = list.get(list.size() - 1).getTime();
                        }
                        // Refresh replaces the contents, while load-more appends to them.
                        if (loadType == LOAD_REFRESH) {
                            attentions.clear();
                        }
                        attentions.addAll(list);
                        attentionView.refreshAttention();
                    }
                }
            }

            @Override
            public void onFailure(Throwable t) {
                // Example: a load-more moves index from 1 to 2 and then fails, so index goes back
                // to 1 and the next load-more asks for page 2 again.
                if (loadType == LOAD_MORE && index == requestIndex) {
                    index--;
                }
                attentionView.finishSwipe();
            }
        });
    }

}
