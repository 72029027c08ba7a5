/*
 * Builds the square screen: a pull-to-refresh ListView whose header holds a page banner, a
 * horizontal recommend list, a grid and two buttons, while the list rows show ActionList. The four
 * lists are created here and handed both to their adapters and to SquarePresenter, which fills
 * them and then calls back through the SquareView methods. Each refresh callback redraws one
 * adapter and saves that list to the app's cache under its own key. On start, cached data is shown
 * first and a network refresh follows. Taps open detail activities and scrolling posts HideBottom
 * events to show or hide the bottom bar.
 */
package com.miritor.nutriliteau.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.bigkoo.convenientbanner.CBPageAdapter;
import com.bigkoo.convenientbanner.CBViewHolderCreator;
import com.bigkoo.convenientbanner.ConvenientBanner;
import com.facebook.drawee.view.SimpleDraweeView;
import com.miritor.nutriliteau.R;
import com.miritor.nutriliteau.activity.ActionDetailActivity;
import com.miritor.nutriliteau.activity.Attention02ToDetailActivity;
import com.miritor.nutriliteau.activity.CourseActivity;
import com.miritor.nutriliteau.activity.KnowDetailActivity;
import com.miritor.nutriliteau.activity.Myactivity;
import com.miritor.nutriliteau.activity.SearchUserToDetailActivity;
import com.miritor.nutriliteau.activity.SquareContentUrlActivity;
import com.miritor.nutriliteau.adapter.SquareAdapter;
import com.miritor.nutriliteau.adapter.SquareRecommendAdapter;
import com.miritor.nutriliteau.adapter.Square_listtwo_Adapter;
import com.miritor.nutriliteau.app.App;
import com.miritor.nutriliteau.base.BaseFragment;
import com.miritor.nutriliteau.bean.SquareBean;
import com.miritor.nutriliteau.eventbus.HideBottom;
import com.miritor.nutriliteau.presenter.SquarePresenter;
import com.miritor.nutriliteau.utils.HorizontalListView;
import com.miritor.nutriliteau.widget.ligthlistview.MyGridView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class SquareFragment extends BaseFragment implements View.OnClickListener, CBViewHolderCreator, AdapterView.OnItemClickListener, AbsListView.OnScrollListener, OnRefreshListener, OnLoadMoreListener, SquareView {

    private View view;
    private Button course_button;
    private Button square_button_activity;
    private HorizontalListView recommendListView;
    private MyGridView square_grid;
    private LinearLayout inflate;
    private Square_listtwo_Adapter square_listtwo_Adapter;
    private ConvenientBanner<SquareBean> bvSquare;
    private ListView listView;
    private SquareRecommendAdapter adapterRecommend;
    private SquareAdapter adapterGridview;
    private SwipeToLoadLayout swipeToLoadLayout;
    private ProgressBar loading;
    private App app;
    private SquarePresenter presenter;

    /**
     * Values of SquareBean.getContentType(); the banner click handler uses them to choose which
     * screen to open.
     */
    public static final int CONTENT_TYPE_SHARED_TICKET = 4;     //分享卷
    public static final int CONTENT_TYPE_SHARED = 5;            //分享资讯
    private final int CONTENT_TYPE_SIZE_NORMAL = 1;            //普通资讯列表item
    private final int CONTENT_TYPE_SIZE_70 = 2;                  //百分七十维度资讯列表item
    private final int CONTENT_TYPE_ACTIVE_DETAIL = 3;            //进入活动详情页
    private final int CONTENT_TYPE_PLAY_CARD_DETAIL = 6;            //进入玩儿卡详情页
    private final int CONTENT_TYPE_KNOWN_DETAIL = 7;            //进入知道详情页


    /**
     * These instances go to the adapters in initView and to every presenter call, so they are the
     * lists the presenter fills.
     */
    private ArrayList<SquareBean> bannerList = new ArrayList<>();
    private ArrayList<SquareBean> recommendList = new ArrayList<>();
    private ArrayList<SquareBean> gvList = new ArrayList<>();
    private ArrayList<SquareBean> ActionList = new ArrayList<>();

    /**
     * Last first-visible row index and the screen y of the top child, used by onScroll to tell
     * scroll direction.
     */
    private int mListViewFirstItem = 0;
    private int mScreenY = 0;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Assumes the host application class is App; the app is passed on to the presenter's cache
        // reads and writes.
        app = (App) getActivity().getApplication();
        presenter = new SquarePresenter(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_square, container, false);
        // initView must run before SquareListener, which attaches listeners to the views it finds.
        initView(view);
        SquareListener();

        //从数据库中显示数据
        presenter.queryDataFromDB(app, bannerList, recommendList, gvList, ActionList);
        //刷新数据
        presenter.swipeToRefresh(bannerList, recommendList, gvList, ActionList);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void refreshBanner() {
        bvSquare.notifyDataSetChanged();
        // Redraws the banner and stores the current bannerList under its cache key.
        presenter.saveDataToDB(app, bannerList, "cache_square_banner");
    }


    @Override
    public void refreshRecommend() {
        adapterRecommend.notifyDataSetChanged();
        presenter.saveDataToDB(app, recommendList, "cache_square_recommed");
    }


    @Override
    public void refreshGrid() {
        adapterGridview.notifyDataSetChanged();
        presenter.saveDataToDB(app, gvList, "cache_square_night");
    }


    @Override
    public void refreshAction() {
        square_listtwo_Adapter.notifyDataSetChanged();
        presenter.saveDataToDB(app, ActionList, "cache_square_read");
    }

    @Override
    public void finishSwipe() {
        // The progress bar is only for the first load; setting the field to null makes later calls
        // skip this block.
        if (loading != null) {
            loading.setVisibility(View.GONE);
            loading = null;
        }
        // Both the refresh and load-more indicators are cleared, since this one callback ends
        // either kind of request.
        if (swipeToLoadLayout.isRefreshing()) {
            swipeToLoadLayout.setRefreshing(false);
        }
        if (swipeToLoadLayout.isLoadingMore()) {
            swipeToLoadLayout.setLoadingMore(false);
        }
    }


    /*** 初期化VIEW的一些参数*/
    @SuppressLint("InflateParams")
    private void initView(View view) {
        //获取控件
        swipeToLoadLayout = (SwipeToLoadLayout) view.findViewById(R.id.swipeToLoadLayout);
        swipeToLoadLayout.setOnRefreshListener(this);
        swipeToLoadLayout.setOnLoadMoreListener(this);
        loading = (ProgressBar) view.findViewById(R.id.pb_attentionD_loading);
        listView = (ListView) view.findViewById(R.id.swipe_target);
        // The header is inflated with no parent because ListView adds it itself.
        inflate = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.square_headerview, null);
        bvSquare = (ConvenientBanner<SquareBean>) inflate.findViewById(R.id.convenientBanner);
        bvSquare.setPageIndicator(new int[]{R.drawable.white_point, R.drawable.blue_point});
        course_button = (Button) inflate.findViewById(R.id.course_button);
        square_button_activity = (Button) inflate.findViewById(R.id.square_button_activity);
        square_grid = (MyGridView) inflate.findViewById(R.id.square_grid);
        square_grid.setHorizontalSpacing(10); // 设置GridView控件的水平间距
        square_grid.setVerticalSpacing(10); // 设置GridView控件的垂直间距
        recommendListView = (HorizontalListView) inflate.findViewById(R.id.square_listview);
        // The header goes in before setAdapter, which older Android versions require for
        // addHeaderView.
        listView.addHeaderView(inflate);

        //设置banner的数据，与适配器
        bvSquare.setPages(SquareFragment.this, bannerList);
        // The banner is left still after setup; onRefresh and onLoadMore also stop it.
        bvSquare.stopTurning();

        //设置推荐列表的数据与适配器
        adapterRecommend = new SquareRecommendAdapter(getActivity(), recommendList);
        recommendListView.setAdapter(adapterRecommend);

        //设置九宫格的数据与适配器
        adapterGridview = new SquareAdapter(getActivity(), gvList);
        square_grid.setAdapter(adapterGridview);

        //设置listview的数据与适配器
        square_listtwo_Adapter = new Square_listtwo_Adapter(getActivity(), ActionList);
        listView.setAdapter(square_listtwo_Adapter);
    }

/***ListView与GridView的点击事件*/

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = null;
        // One listener serves three views, so the parent's id picks which list the position
        // indexes.
        switch (parent.getId()) {
            case R.id.square_listview:
                SquareBean squareBeanR = recommendList.get(position);
                // Entries without an id open nothing.
                if (squareBeanR == null || TextUtils.isEmpty(squareBeanR.getId())) {
                    return;
                }
                intent = new Intent(getActivity(), SearchUserToDetailActivity.class);
                intent.putExtra("id", squareBeanR.getId());
                break;

            case R.id.swipe_target:
                // 位置0是头部视图
                if (position < 1) {
                    return;
                }
                SquareBean squareBeanS = ActionList.get(position - 1);
                // List rows are only opened when they have a content URL.
                if (squareBeanS == null || TextUtils.isEmpty(squareBeanS.getContentUrl())) {
                    return;
                }
                intent = new Intent(getActivity(), SquareContentUrlActivity.class);
                intent.putExtra("square", squareBeanS);
                break;
            case R.id.square_grid:
                SquareBean squareBeanQ = gvList.get(position);
                if (squareBeanQ == null || TextUtils.isEmpty(squareBeanQ.getId())) {
                    return;
                }
                intent = new Intent(getActivity(), Attention02ToDetailActivity.class);
                intent.putExtra("id", squareBeanQ.getId());
                break;
        }
        // Intent stays null when the parent id matches none of the cases.
        if (intent != null) {
            startActivity(intent);
        }
    }

    //CBViewHolderCreator创建holder
    @Override
    public Object createHolder() {
        return new MyCBPage();
    }

    /**
     * Holder that makes and fills one banner page for ConvenientBanner; createView runs before
     * UpdateUI sets iv.
     */
    class MyCBPage implements CBPageAdapter.Holder<SquareBean> {

        private SimpleDraweeView iv;

        public MyCBPage() {
        }

        @Override
        public View createView(Context context) {
            iv = (SimpleDraweeView) LayoutInflater.from(context).inflate(R.layout.item_squre_banner, null);
            return iv;
        }

        @Override
        public void UpdateUI(Context context, int position, final SquareBean data) {
            // The image address is the fixed upload path followed by the bean's image path.
            iv.setImageURI(Uri.parse("http://203.0.113.20:8088/upload/" + data.getImageUrl()));
            iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = null;
                    // Types 1, 2, 4 and 5 open the content page with the whole bean, 3 opens
                    // activity detail, 6 and 7 open their detail pages by id; any other type does
                    // nothing.
                    int type = data.getContentType();
                    if (type == CONTENT_TYPE_SIZE_NORMAL || type == CONTENT_TYPE_SIZE_70
                            || type == CONTENT_TYPE_SHARED_TICKET || type == CONTENT_TYPE_SHARED) {       //判断文本类型
                        intent = new Intent(getActivity(), SquareContentUrlActivity.class);
                        intent.putExtra("square", data);
                    } else if (type == CONTENT_TYPE_ACTIVE_DETAIL) {      //判断活动类型，跳转到活动详情页
                        intent = new Intent(getActivity(), ActionDetailActivity.class);
                        intent.putExtra("ActivityId", data.getId());
                    } else if (type == CONTENT_TYPE_PLAY_CARD_DETAIL) {        //判断玩儿卡，跳转到详情页
                        intent = new Intent(getActivity(), Attention02ToDetailActivity.class);
                        intent.putExtra("id", data.getId());
                    } else if (type == CONTENT_TYPE_KNOWN_DETAIL) {         //判断知道卡，跳转到详情页
                        intent = new Intent(getActivity(), KnowDetailActivity.class);
                        intent.putExtra("id", data.getId());
                    }
                    if (intent != null) {
                        startActivity(intent);
                    }
                }
            });
        }
    }

    private void SquareListener() {
        course_button.setOnClickListener(this);
        square_button_activity.setOnClickListener(this);
        listView.setOnScrollListener(this);
        recommendListView.setOnItemClickListener(this);
        listView.setOnItemClickListener(this);
        square_grid.setOnItemClickListener(this);
    }

    @Override
    public View initViews() {
        // Returns null; the layout is built in onCreateView.
        return null;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // 课程按钮的点击事件
            case R.id.course_button:
                Intent intent = new Intent(getActivity(), CourseActivity.class);
                startActivity(intent);
                break;
            // 活动按钮点击事件
            case R.id.square_button_activity:
                Intent activity = new Intent(getActivity(), Myactivity.class);
                startActivity(activity);
                break;
        }
    }

    /****
     *下拉刷新，停止轮播器轮播，并刷新各控件的数据
     */
    @Override
    public void onRefresh() {
        bvSquare.stopTurning();
        // Refreshes all four lists; the presenter is expected to end with finishSwipe.
        presenter.swipeToRefresh(bannerList, recommendList, gvList, ActionList);
    }


    /****
     * 加载更多，停止轮播器轮播，加载更多gridview的数据
     */
    @Override
    public void onLoadMore() {
        bvSquare.stopTurning();
        // Load more only extends the grid list, not the banner, recommend or row lists.
        presenter.swipeToLoadMore(gvList);
    }

    /***
     * ListView的滚动事件
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        switch (scrollState) {
            case SCROLL_STATE_FLING:
                break;
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // With no children there is no top view to measure, so nothing is posted.
        if (listView.getChildCount() > 0) {
            int[] location = new int[2];
            // location[1] is the top child's y position on screen.
            listView.getChildAt(0).getLocationOnScreen(location);
            // When the first visible row changes, a higher index means the user scrolled down, so
            // the bottom bar is hidden.
            if (firstVisibleItem != mListViewFirstItem) {
                if (firstVisibleItem > mListViewFirstItem) {
                    EventBus.getDefault().post(new HideBottom("Hide"));
                } else {
                    EventBus.getDefault().post(new HideBottom("Show"));
                }
                mListViewFirstItem = firstVisibleItem;
                mScreenY = location[1];
            } else {
                // Same first row: compare its y with the last one, e.g. 300 then 280 means the
                // content moved up, so Hide; equal values post nothing.
                if (mScreenY > location[1]) {
                    EventBus.getDefault().post(new HideBottom("Hide"));
                } else if (mScreenY < location[1]) {
                    EventBus.getDefault().post(new HideBottom("Show"));
                }
                mScreenY = location[1];
            }
        }
    }
}
