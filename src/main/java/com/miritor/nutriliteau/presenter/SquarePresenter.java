/*
 * Fills four caller-owned lists of SquareBean (banners, recommends, grids, actions), either from
 * the local store through SquareModel or from asynchronous network calls, and tells SquareView
 * which section to redraw after each list changes. A refresh resets the grid page to zero and
 * starts three independent requests, and each of their callbacks ends the swipe indicator.
 * Load-more advances the page first and lets loadGrid undo that step when the page yields nothing.
 * The lists are changed in place, so the caller must keep handing in the same list objects that
 * its views display.
 */
package com.miritor.nutriliteau.presenter;

import com.miritor.nutriliteau.app.App;
import com.miritor.nutriliteau.bean.Ret;
import com.miritor.nutriliteau.bean.SquareBean;
import com.miritor.nutriliteau.model.SquareModel;
import com.miritor.nutriliteau.view.SquareView;

import java.util.ArrayList;
import java.util.List;

import retrofit.Call;
import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;

public class SquarePresenter {

    /**
     * Load-type flags for loadGrid: refresh replaces the grid list, while load-more appends to it
     * and may roll the page back.
     */
    private final int LOAD_REFRESH = 0x01;
    private final int LOAD_MORE = 0x02;
    /**
     * Current grid page, shared by refresh and load-more; a refresh sets it to 0 and only
     * rollbackPage ever decrements it.
     */
    private int pageIndex = 0;

    private final SquareView squareView;
    private SquareModel squareModel;
    public SquarePresenter(SquareView squareView){
        this.squareView = squareView;
        this.squareModel = new SquareModel();
    }

    /**
     * 查询本地数据库
     */
    public void queryDataFromDB(App app, final ArrayList<SquareBean> banners, final ArrayList<SquareBean> recommends, final ArrayList<SquareBean> grids, final ArrayList<SquareBean> actions){
        // Each section is handled on its own: a null result leaves that list and its view
        // untouched, and any rows found are appended to whatever the list already holds rather
        // than replacing it.
        final ArrayList<SquareBean> bannersFromDB = squareModel.queryBannerFromDB(app);
        if (bannersFromDB != null){
            banners.addAll(bannersFromDB);
            squareView.refreshBanner();
        }
        final ArrayList<SquareBean> recommendFromDB = squareModel.queryRecommendFromDB(app);
        if (recommendFromDB != null){
            recommends.addAll(recommendFromDB);
            squareView.refreshRecommend();
        }
        final ArrayList<SquareBean> gridFromDB = squareModel.queryGridFromDB(app);
        if (gridFromDB != null){
            grids.addAll(gridFromDB);
            squareView.refreshGrid();
        }
        ArrayList<SquareBean> actionsFromDB = squareModel.queryActionFromDB(app);
        if (actionsFromDB != null){
            actions.addAll(actionsFromDB);
            squareView.refreshAction();
        }
    }

    /**
     * 存储数据库
     * @param datas
     */
    public void saveDataToDB(App app, ArrayList<SquareBean> datas, final String fileKey){
        // Storage is delegated to the model under fileKey; no view refresh follows.
        squareModel.saveSquareToDB(app, datas, fileKey);
    }

    /**
     * 刷新轮播图
     */
    public void swipeToRefresh(final ArrayList<SquareBean> banners, final ArrayList<SquareBean> recommends, final ArrayList<SquareBean> grids, ArrayList<SquareBean> actions) {
        // Resetting here makes a refresh always reload grid page 0, discarding the pages reached
        // by load-more.
        pageIndex = 0;
        final int load_type = LOAD_REFRESH;
        Call<Ret> call = squareModel.requestBannerAndRecommend();
        call.enqueue(new Callback<Ret>() {
            @Override
            public void onResponse(Response<Ret> response, Retrofit retrofit) {
                squareView.finishSwipe();
                Ret bean = response.body();
                // A non-200 code, a null body or an empty list keeps the old banners and
                // recommends on screen.
                if (bean != null && bean.getRet() == 200){
                    List<SquareBean> bannerLists = (List<SquareBean>) bean.getData();
                    if (bannerLists != null && bannerLists.size() > 0){
                        banners.clear();
                        recommends.clear();
                        for (SquareBean data : bannerLists){
                            // One response feeds two sections: imageType 1 goes to banners, 2 goes
                            // to recommends, and any other type is dropped.
                            if (data.getImageType() == 1){
                                banners.add(data);
                            }else if (data.getImageType() == 2){
                                recommends.add(data);
                            }
                        }
                        squareView.refreshBanner();
                        squareView.refreshRecommend();
                    }
                }
            }

            @Override
            public void onFailure(Throwable t) {
                squareView.finishSwipe();
            }
        });
        // The grid and action requests start right after the banner call is queued, so the three
        // responses can arrive in any order.
        loadGrid(grids, load_type);
        loadAction(actions);
    }

    /**
     * 请求文章(类型4), 截至现在之后300秒
     * @param actions
     */
    private void loadAction(final ArrayList<SquareBean> actions) {
        // The cutoff is the current Unix time in seconds plus 300; for example, currentTimeMillis
        // 5,000,000 gives 5000 + 300, sent as "5300".
        Call<Ret> actionCall = squareModel.requestAction(String.valueOf(System.currentTimeMillis() / 1000 + 300));
        actionCall.enqueue(new Callback<Ret>() {
            @Override
            public void onResponse(Response<Ret> response, Retrofit retrofit) {
                squareView.finishSwipe();
                Ret bean = response.body();
                // Unlike the banner handler, an empty but non-null list still clears actions and
                // redraws, leaving the section empty; only type-4 items are kept.
                if (bean != null && bean.getRet() == 200 && bean.getData() != null){
                    actions.clear();
                    for (SquareBean data : (List<SquareBean>) bean.getData()){
                        if (data.getImageType() == 4){
                            actions.add(data);
                        }
                    }
                    squareView.refreshAction();
                }
            }

            @Override
            public void onFailure(Throwable t) {
                squareView.finishSwipe();
            }
        });
    }

    /**
     * 请求Grid数据
     * @param grids
     * @param load_type
     */
    private void loadGrid(final ArrayList<SquareBean> grids, final int load_type) {
        // The page is copied now because pageIndex can change before the response arrives;
        // rollbackPage compares against this copy.
        final int page = pageIndex;
        Call<Ret> gridCall = squareModel.requestGrid(String.valueOf(page));
        gridCall.enqueue(new Callback<Ret>() {
            @Override
            public void onResponse(Response<Ret> response, Retrofit retrofit) {
                squareView.finishSwipe();
                Ret bean = response.body();
                if (bean != null && bean.getRet() == 200){
                    ArrayList<SquareBean> gridsData = (ArrayList<SquareBean>) bean.getData();
                    if (gridsData != null && gridsData.size() > 0){
                        // The grid is cleared only after data has arrived, so a failed refresh
                        // keeps the old grid visible.
                        if (load_type == LOAD_REFRESH){
                            grids.clear();
                        }
                        grids.addAll(gridsData);
                        squareView.refreshGrid();
                        return;
                    }
                }
                // Reached on a non-200 code, a null body or empty data, so for paging an empty
                // page counts the same as a failure.
                rollbackPage(load_type, page);
            }

            @Override
            public void onFailure(Throwable t) {
                squareView.finishSwipe();
                rollbackPage(load_type, page);
            }
        });
    }

    private void rollbackPage(int load_type, int page) {
        // A step is undone only for load-more, and only if nothing has moved the page since. For
        // example, if page 3 fails while pageIndex is still 3, it drops to 2; if a later load-more
        // already moved it to 4, or a refresh reset it to 0, it stays.
        if (load_type == LOAD_MORE && pageIndex == page) {
            pageIndex--;
        }
    }

    /**
     * 加载更多
     * @param grids
     */
    public void swipeToLoadMore(final ArrayList<SquareBean> grids) {
        // The page advances before its request; loadGrid moves it back after a failure or an
        // empty page.
        pageIndex++;
        final int load_type = LOAD_MORE;
        loadGrid(grids, load_type);
    }
}
