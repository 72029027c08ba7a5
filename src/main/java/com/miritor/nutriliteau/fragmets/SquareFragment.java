/*
 * Builds the square tab: a list view whose header holds an auto-turning banner, a horizontal strip
 * and a grid, above a pageable list of activity entries. On view creation it first shows any four
 * cached lists saved by the app, then requests the square list and, only after that succeeds, the
 * article list, splitting the entries by image type into the four lists and saving them back to
 * the cache. Pull-to-refresh repeats this request chain and clears the lists first, while
 * load-more asks only for older articles, using the publish time of the last article received as
 * its cursor. Scrolling the list posts HideBottom events so the host can hide or show its bottom
 * bar.
 */
package com.miritor.nutriliteau.fragmets;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.bigkoo.convenientbanner.CBPageAdapter.Holder;
import com.bigkoo.convenientbanner.CBViewHolderCreator;
import com.bigkoo.convenientbanner.ConvenientBanner;
import com.google.gson.Gson;
import com.miritor.nutriliteau.R;
import com.miritor.nutriliteau.activity.AendoulistitemActivity;
import com.miritor.nutriliteau.activity.Attention02ToDetailActivity;
import com.miritor.nutriliteau.activity.HomeActivity;
import com.miritor.nutriliteau.activity.Myactivity;
import com.miritor.nutriliteau.activity.SearchUserToDetailActivity;
import com.miritor.nutriliteau.activity.SquareContentUrlActivity;
import com.miritor.nutriliteau.adapter.SquareAdapter;
import com.miritor.nutriliteau.adapter.Square_listtwo_Adapter;
import com.miritor.nutriliteau.adapter.Square_listview_Adapter;
import com.miritor.nutriliteau.app.App;
import com.miritor.nutriliteau.base.BaseFragment;
import com.miritor.nutriliteau.bean.SquareBean;
import com.miritor.nutriliteau.bean.SquareBean.DataEntity;
import com.miritor.nutriliteau.eventbus.HideBottom;
import com.miritor.nutriliteau.utils.HorizontalListView;
import com.miritor.nutriliteau.utils.ImageLoadUtils;
import com.miritor.nutriliteau.utils.JsonUtil;
import com.miritor.nutriliteau.utils.VolleyUtil;
import com.miritor.nutriliteau.utils.VolleyUtil.IData;
import com.miritor.nutriliteau.view.MyDialog;
import com.miritor.nutriliteau.widget.ligthlistview.MyGridView;
import com.orhanobut.logger.Logger;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

/**
 * 功能：广场
 */
public class SquareFragment extends BaseFragment implements OnClickListener, CBViewHolderCreator,
        OnScrollListener, OnRefreshListener, OnLoadMoreListener {
    private View view;
    private ListView listView;
    private Button course_button;
    private HomeActivity mHomeActivity;
    private LinearLayout inflate;
    private Button square_button_activity;
    private HorizontalListView square_listview;
    private MyGridView square_grid;
    private SwipeToLoadLayout swipeToLoadLayout;
    private Square_listtwo_Adapter square_listtwo_Adapter;
    private Square_listview_Adapter adapter;
    private SquareAdapter adapterGridview;
    /**
     * Banner pages are bound to bannerList and drawn by MyCBPage holders created through
     * createHolder.
     */
    private ConvenientBanner<SquareBean.DataEntity> bvSquare;
    /**
     * Each of these four lists is passed to one adapter in localData and afterwards is only
     * cleared and appended to, never reassigned, so notifyDataSetChanged on the adapter refers to
     * the list that was filled.
     */
    private List<SquareBean.DataEntity> bannerList = new ArrayList<>();
    private List<SquareBean.DataEntity> llList = new ArrayList<>();
    private List<SquareBean.DataEntity> gvList = new ArrayList<>();
    private List<SquareBean.DataEntity> ActionList = new ArrayList<>();
    private MyDialog mMdialog;
    private App app;
    private final int LOAD_REFRESH = 1;
    private final int LOAD_MORE = 2;
    /**
     * Records whether the request in flight came from a refresh or a load-more, so that
     * finishSwipeToLoadLayout stops the matching indicator and a refresh clears the lists before
     * filling them.
     */
    private int mFlat = LOAD_REFRESH;
    /**
     * Last first-visible position and the screen Y of the top child, kept between onScroll calls
     * to tell the scroll direction.
     */
    private int mListViewFirstItem = 0;
    private int mScreenY = 0;
    /**
     * Publish time of the last article in the most recent article response; stays null until one
     * non-empty response arrives, and more() then does nothing but stop the indicator.
     */
    private Long publishTime;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host must be a HomeActivity, or this cast throws a ClassCastException.
        mHomeActivity = (HomeActivity) activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        app = (App) getActivity().getApplication();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_square, container, false);
        // initview also runs localData, which starts the network load, so listeners are attached
        // only after the first request is queued.
        initview(view);
        SquareListener();
        return view;
    }

    @SuppressLint("InflateParams")
    private void initview(View view) {
        swipeToLoadLayout = (SwipeToLoadLayout) view.findViewById(R.id.swipeToLoadLayout);
        swipeToLoadLayout.setOnRefreshListener(this);
        swipeToLoadLayout.setOnLoadMoreListener(this);
        listView = (ListView) view.findViewById(R.id.swipe_target);
        // The header is inflated with no parent and added to the list, which shifts every list
        // position by one; the item click handler depends on this offset.
        inflate = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.square_headerview, null);
        bvSquare = (ConvenientBanner<SquareBean.DataEntity>) inflate.findViewById(R.id.convenientBanner);
        bvSquare.setPageIndicator(new int[]{R.drawable.white_point, R.drawable.blue_point});
        course_button = (Button) inflate.findViewById(R.id.course_button);
        square_button_activity = (Button) inflate.findViewById(R.id.square_button_activity);
        square_grid = (MyGridView) inflate.findViewById(R.id.square_grid);
        square_grid.setHorizontalSpacing(10);
        square_grid.setVerticalSpacing(10);
        square_listview = (HorizontalListView) inflate.findViewById(R.id.square_listview);
        listView.addHeaderView(inflate);
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
        String format = sdf.format(new Date(System.currentTimeMillis()));
        localData();
    }

    private void localData() {
        // Cached lists are used only when all four keys return a value; if any one is missing, the
        // fields keep their empty lists and the banner is not started.
        if (app.readObject("cache_square_banner") != null && app.readObject("cache_square_recommed") != null
                && app.readObject("cache_square_night") != null && app.readObject("cache_square_read") != null) {
            bannerList = (List<DataEntity>) app.readObject("cache_square_banner");
            llList = (List<DataEntity>) app.readObject("cache_square_recommed");
            gvList = (List<DataEntity>) app.readObject("cache_square_night");
            ActionList = (List<DataEntity>) app.readObject("cache_square_read");

            //刷新广告轮播
            bvSquare.setPages(this, bannerList);
            // The banner turns every 4000 ms and is stopped again by onRefresh and onLoadMore
            // before a new request.
            bvSquare.startTurning(4000);
        }

        //设置带适配器
        adapter = new Square_listview_Adapter(getActivity(), llList);
        // The adapters are created after the cache check, so they receive the cached lists when
        // present and the empty ones otherwise.
        square_listview.setAdapter(adapter);
        //设置网格适配器
        adapterGridview = new SquareAdapter(getActivity(), gvList);
        square_grid.setAdapter(adapterGridview);
        //设置活动列表适配器
        square_listtwo_Adapter = new Square_listtwo_Adapter(getActivity(), ActionList);
        listView.setAdapter(square_listtwo_Adapter);
        // The network load always follows, so cached content is shown only until the request chain
        // completes.
        getMySquareData();
    }

    @Override
    public Object createHolder() {
        // A new holder is returned on each call, so each banner page gets its own ImageView.
        return new MyCBPage();
    }

    //从网络拿到数据
    private void getMySquareData() {
        Logger.e("http://203.0.113.20:8080/v1/square/getlist");
        VolleyUtil.requestJSONObject(getActivity(), "http://203.0.113.20:8080/v1/square/getlist", null, 0, new IData() {
            private SquareBean squareBean;
            private SquareBean actBean;
            // The end time is taken in seconds, 300 seconds past the moment this callback object
            // is created; for a clock at 1,000,000,000 s the article request asks for entries up
            // to 1,000,000,300.
            private long time = new Date().getTime() / 1000 + 300;

            @Override
            public void success(final JSONObject json) {
                Logger.e(json.toString());
                // The article request is sent only after the square list succeeds, so both
                // responses are available in the inner callback, and any failure of either request
                // just stops the indicator.
                VolleyUtil.requestJSONObject(getActivity(), "http://203.0.113.20:8080/v1/square/getartclelist?endtime=" + time, null, 0, new IData() {

                    @Override
                    public void success(JSONObject js) {
                        // The indicator is stopped before parsing, so a parse error caught below
                        // cannot leave it spinning.
                        finishSwipeToLoadLayout();
                        try {
                            Gson gson = new Gson();
                            actBean = gson.fromJson(js.toString(), SquareBean.class);
                            List<DataEntity> al = actBean.getData();
                            squareBean = gson.fromJson(json.toString(), SquareBean.class);
                            List<DataEntity> lists = squareBean.getData();
                            // Nothing is changed or cached unless both responses report Ret 200.
                            if (actBean.getRet() == 200 && squareBean.getRet() == 200) {
                                // Only a refresh clears the lists; otherwise the new entries are
                                // appended to what is already shown.
                                if (mFlat == LOAD_REFRESH) {
                                    bannerList.clear();
                                    llList.clear();
                                    gvList.clear();
                                    ActionList.clear();
                                }
                                //转换类型
                                bannerList.addAll(listTypeSize(lists, 1));
                                // Image type 2 fills the horizontal strip and type 3 the grid,
                                // while the activity list takes only type 4 entries from the
                                // article response.
                                llList.addAll(listTypeSize(lists, 2));
                                gvList.addAll(listTypeSize(lists, 3));
                                ActionList.addAll(listTypeSize(al, 4));
                                // With no banner entries the banner keeps its previous pages and
                                // stays stopped.
                                if (bannerList.size() > 0) {
                                    //刷新界面
                                    bvSquare.setPages(SquareFragment.this, bannerList);
                                    bvSquare.startTurning(4000);
                                }
                                // All three adapters are notified because all four lists may have
                                // changed; the banner is refreshed separately through setPages.
                                adapter.notifyDataSetChanged();
                                adapterGridview.notifyDataSetChanged();
                                square_listtwo_Adapter.notifyDataSetChanged();
                                //获取活动最后一条的发布时间
                                if (al.size() > 0) {
                                    // The cursor comes from the last raw article before type
                                    // filtering, so even a page with no type 4 entries still moves
                                    // load-more further back.
                                    publishTime = al.get(al.size() - 1).getPublishTime();
                                }
                                //保存缓存
                                app.saveObject((Serializable) bannerList, "cache_square_banner");
                                // Together with the banner save above, these are the same four
                                // keys localData requires, so the next view creation can show this
                                // content before the network answers.
                                app.saveObject((Serializable) llList, "cache_square_recommed");
                                app.saveObject((Serializable) gvList, "cache_square_night");
                                app.saveObject((Serializable) ActionList, "cache_square_read");
                            }
                        } catch (Exception e) {
                            // On any exception the adapters are still notified, because the lists
                            // may already have been cleared or partly filled.
                            Logger.e(e.toString());
                            adapter.notifyDataSetChanged();
                            adapterGridview.notifyDataSetChanged();
                            square_listtwo_Adapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void noData() {
                        finishSwipeToLoadLayout();
                    }

                    @Override
                    public void fail(String msg) {
                        finishSwipeToLoadLayout();
                    }
                });
            }

            @Override
            public void noData() {
                finishSwipeToLoadLayout();
            }

            @Override
            public void fail(String msg) {
                finishSwipeToLoadLayout();
            }
        });
    }

    /**
     * Only the indicator that matches mFlat is stopped, and only if it is active, so calling this
     * again after a request has finished has no effect.
     */
    private void finishSwipeToLoadLayout() {
        if (mFlat == LOAD_REFRESH) {
            if (swipeToLoadLayout.isRefreshing()) {
                swipeToLoadLayout.setRefreshing(false);
            }
        } else {
            if (swipeToLoadLayout.isLoadingMore()) {
                swipeToLoadLayout.setLoadingMore(false);
            }
        }
    }

    /**
     * Returns a new list with the entries whose image type equals type, in their original order;
     * an empty input gives an empty list. For example, types 1, 4, 1, 2 filtered with 1 give the
     * first and third entries.
     */
    private List<SquareBean.DataEntity> listTypeSize(List<SquareBean.DataEntity> lists, int type) {
        List<SquareBean.DataEntity> convertTypeList = new ArrayList<>();
        for (int i = 0; i < lists.size(); i++) {
            if (lists.get(i).getImageType() == type) {
                convertTypeList.add(lists.get(i));
            }
        }
        return convertTypeList;
    }

    /**
     * 功能：给各列表设置点击事件
     */

    private void SquareListener() {
        course_button.setOnClickListener(this);// 课程小视频
        square_button_activity.setOnClickListener(this);// 全部活动
        listView.setOnScrollListener(this);
        //跳转到用户详情
        square_listview.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                // Entries with a null or empty id are ignored; otherwise the id is passed to the
                // user detail screen.
                if (llList.get(arg2).getId() == null || "".equals(llList.get(arg2).getId())) {
                    return;
                }
                Intent ii = new Intent(getActivity(), SearchUserToDetailActivity.class);
                ii.putExtra("id", llList.get(arg2).getId());
                startActivity(ii);
            }
        });
        //跳到活动详情
        listView.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                // position 0 is the header view
                if (arg2 < 1 || ActionList.get(arg2 - 1).getContentUrl() == null || "".equals(ActionList.get(arg2 - 1).getContentUrl())) {
                    return;
                }
                // A tap at list position 3 opens ActionList index 2, and the whole entry is passed
                // as the square extra.
                Intent ii = new Intent(getActivity(), SquareContentUrlActivity.class);
                ii.putExtra("square", ActionList.get(arg2 - 1));
                startActivity(ii);
            }
        });
        square_grid.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                // Grid entries follow the same rule as the strip: without an id the tap does
                // nothing.
                if (gvList.get(arg2).getId() == null || "".equals(gvList.get(arg2).getId())) {
                    return;
                }
                Intent ii = new Intent(getActivity(), Attention02ToDetailActivity.class);
                ii.putExtra("id", gvList.get(arg2).getId());
                startActivity(ii);
            }
        });
    }

    @Override
    public View initViews() {
        return null;
    }

    @Override
    public void onClick(View v) {
        // The course button only shows a toast, while the activity button opens Myactivity.
        switch (v.getId()) {
            case R.id.course_button:
                Toast.makeText(getActivity(), "敬请期待...", Toast.LENGTH_SHORT).show();
                break;
            case R.id.square_button_activity:
                startActivity(new Intent(getActivity(), Myactivity.class));
                break;
            default:
                break;
        }
    }

    @Override
    public void onRefresh() {
        // The mode is set before the request so that the callbacks clear the lists and stop the
        // refresh indicator.
        mFlat = LOAD_REFRESH;
        bvSquare.stopTurning();
        getMySquareData();
    }

    @Override
    public void onLoadMore() {
        bvSquare.stopTurning();
        // Load-more appends to ActionList only and leaves the banner, strip and grid unchanged.
        mFlat = LOAD_MORE;
        System.out.println("publishTime:" + publishTime);
        more();
    }

    /**
     * Binds banner pages: createView makes the ImageView that UpdateUI later fills, so createView
     * must run first for each holder.
     */
    class MyCBPage implements Holder<SquareBean.DataEntity> {
        private ImageView iv;

        @Override
        public View createView(Context context) {
            iv = new ImageView(context);
            iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
            return iv;
        }

        @Override
        public void UpdateUI(Context context, final int position, final DataEntity data) {
            // The image path is appended to the fixed upload base, with upload1 drawn as the
            // placeholder.
            ImageLoadUtils.displayImage(getActivity(), "http://203.0.113.20:8088/upload/" + data.getImageUrl(),
                    R.drawable.upload1, iv);
            //横幅详情
            iv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A banner without a content URL does nothing, even when its content type
                    // would open the activity screen.
                    if (data.getContentUrl()==null||"".equals(data.getContentUrl())) {
                        return;
                    }
                    Intent ii;
                    int a = data.getContentType();
                    // Content type 3 opens the activity item screen with only the id; any other
                    // type opens the content page with the whole entry.
                    if (3==a) {
                        ii = new Intent(getActivity(), AendoulistitemActivity.class);
                        ii.putExtra("ActivityId", data.getId());
                        startActivity(ii);
                    } else {
                        ii = new Intent(getActivity(), SquareContentUrlActivity.class);
                        ii.putExtra("square", data);
                        startActivity(ii);
                    }

                }
            });
        }
    }

    //加载更多
    public void more() {
        // Without a cursor there is no older page to ask for, so the load-more indicator is
        // stopped and nothing is sent.
        if (publishTime == null) {
            finishSwipeToLoadLayout();
            return;
        }
        // Older articles are requested with the previous page's last publish time as the end time.
        VolleyUtil.requestJSONObject(getActivity(), "http://203.0.113.20:8080/v1/square/getartclelist?endtime=" + publishTime, null, 0, new IData() {
            private SquareBean actBean;

            @Override
            public void success(JSONObject json) {
                finishSwipeToLoadLayout();
                // Ret is read as a string, and the page is added only when it equals 200; the
                // Message value is read but not used.
                String ret = JsonUtil.getJsonValueByKey(json.toString(), "Ret");
                String message = JsonUtil.getJsonValueByKey(json.toString(), "Message");
                if (ret.equals("200")) {
                    Gson gson2 = new Gson();
                    actBean = gson2.fromJson(json.toString(), SquareBean.class);
                    List<DataEntity> al = actBean.getData();
                    // The new type 4 entries are appended after the existing ones, so older
                    // articles appear at the bottom.
                    ActionList.addAll(listTypeSize(al, 4));
                    //获取活动最后一条的发布时间
                    if (al.size() > 0) {
                        // The cursor moves to this page's last article; an empty page leaves it
                        // unchanged, so the next load-more repeats the same request.
                        publishTime = al.get(al.size() - 1).getPublishTime();
                    }
                    square_listtwo_Adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void fail(String msg) {
                finishSwipeToLoadLayout();
            }

            @Override
            public void noData() {
                finishSwipeToLoadLayout();
            }
        });
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // With no child views there is nothing to measure, so no event is posted.
        if (listView.getChildCount() > 0) {
            int[] location = new int[2];
            // The on-screen Y of the top visible child is compared with the value saved on the
            // previous call to detect small scrolls within one item.
            listView.getChildAt(0).getLocationOnScreen(location);
            // When the first visible position grows the bar is hidden, and when it shrinks the bar
            // is shown; for example, going from 2 to 3 posts Hide.
            if (firstVisibleItem != mListViewFirstItem) {
                if (firstVisibleItem > mListViewFirstItem) {
                    EventBus.getDefault().post(new HideBottom("Hide"));
                } else {
                    EventBus.getDefault().post(new HideBottom("Show"));
                }
                mListViewFirstItem = firstVisibleItem;
                mScreenY = location[1];
            } else {
                // Within the same item, a smaller Y means the content moved up: going from 300 to
                // 250 posts Hide, going from 250 to 300 posts Show, and no change posts nothing.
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
