/*
 * Lists the user's activities, either the published ones or the joined ones depending on the type
 * argument, with pull-to-refresh and load-more paging. onCreate builds a URL template with a %s
 * slot for an end time, and getAction fills the slot, sends a GET, and parses the reply with Gson
 * into mMyActionList, which backs MyActionAdapter. Paging is keyed by time: a refresh starts at
 * the current seconds plus 1000, and load-more passes the time of the last loaded item, kept in
 * mKnowTime. mFlat records which kind of request is running, which decides whether the list is
 * cleared and which indicator stops. Only items with status 3 open a detail screen when tapped.
 */
package com.miritor.nutriliteau.fragmets;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.miritor.nutriliteau.R;
import com.miritor.nutriliteau.activity.ActionDetailActivity;
import com.miritor.nutriliteau.bean.ListMyActionBean;
import com.miritor.nutriliteau.utils.JsonUtil;
import com.miritor.nutriliteau.utils.VolleyUtil;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 个人中心我的活动Fragment
 */
public class MineActionFragment extends Fragment implements OnRefreshListener, OnLoadMoreListener,AdapterView.OnItemClickListener{

    /**
     * Argument keys written by newInstance and read in onCreate.
     */
    private static final String ARG_USER_ID = "user_id";
    private static final String ARG_AUTH_TOKEN = "auth_token";
    private static final String ARG_TYPE = "type";
    private String userId;
    private String authToken;
    private ListView listView;
    private ListMyActionBean mKnowBean;
    /**
     * Backing list for the adapter: a refresh replaces it and load-more appends to it.
     */
    private List<ListMyActionBean.DataEntity> mMyActionList = new ArrayList<>();
    private SwipeToLoadLayout swipeToLoadLayout;
    private String url;
    /**
     * Paging cursor in seconds, sent as endtime.
     */
    private long mKnowTime;
    /**
     * Type values accepted from the arguments; each selects a different endpoint in onCreate.
     */
    private final int TYPE_PUBLISH = 1;
    private final int TYPE_JOIN = 2;
    private int mType = TYPE_PUBLISH;
    private MyActionAdapter actionAdapter;

    /**
     * Values of mFlat, telling a refresh apart from a load-more request.
     */
    private final int LOAD_REFRESH = 1;
    private final int LOAD_MORE = 2;
    private int mFlat = LOAD_REFRESH;

    public MineActionFragment() {
        // Required empty public constructor
    }

    public static MineActionFragment newInstance(String userId, String authToken, int type) {
        MineActionFragment fragment = new MineActionFragment();
        Bundle args = new Bundle();
        args.putString(ARG_USER_ID, userId);
        args.putString(ARG_AUTH_TOKEN, authToken);
        args.putInt(ARG_TYPE, type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            userId = getArguments().getString(ARG_USER_ID);
            authToken = getArguments().getString(ARG_AUTH_TOKEN);
            mType = getArguments().getInt(ARG_TYPE);
            if (mType == TYPE_PUBLISH) {
                // The %s is left for String.format in getAction. Only types 1 and 2 assign url.
                url = "http://203.0.113.10:8080/v1/person/getpublicactivity?id=" + userId + "&token=" + authToken + "&endtime=%s";
            }else if (mType == TYPE_JOIN) {
                url = "http://203.0.113.10:8080/v1/person/getenrollactivity?id=" + userId + "&token=" + authToken + "&endtime=%s";
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_mine_action, container, false);
        swipeToLoadLayout = (SwipeToLoadLayout) view.findViewById(R.id.swipeToLoadLayout);
        swipeToLoadLayout.setOnRefreshListener(this);
        swipeToLoadLayout.setOnLoadMoreListener(this);
        listView = (ListView) view.findViewById(R.id.swipe_target);
        actionAdapter = new MyActionAdapter();
        listView.setAdapter(actionAdapter);
        listView.setOnItemClickListener(this);

        // Current time in whole seconds.
        mKnowTime = System.currentTimeMillis() / 1000;
        // Posted to the layout's queue, so the refresh indicator is turned on after the view is
        // attached.
        swipeToLoadLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeToLoadLayout.setRefreshing(true);
            }
        });
        // The first request asks with the cursor plus 1000, for example cursor 5000 gives endtime
        // 6000.
        getAction(mKnowTime + 1000);
        return view;
    }

    private void getAction(long time) {
        // Fills the endtime slot, so time 6000 yields a URL ending in "&endtime=6000".
        String url = String.format(this.url, time);
        // Logs only the part before "&token=", which keeps the token out of the log.
        Logger.d(url.substring(0, url.indexOf("&token=")));
        VolleyUtil.requestJSONObjectExt(getActivity(), url, null, Request.Method.GET, new VolleyUtil.IData() {
            @Override
            public void success(JSONObject json) {
                try {
                    // Stops the indicator first, whatever the reply says.
                    finishSwipeToLoadLayout();
                    String ret = JsonUtil.getJsonValueByKey(json.toString(), "Ret");
                    JsonUtil.getJsonValueByKey(json.toString(), "Message");
                    if ("200".equals(ret)) {
                        Gson gson = new Gson();
                        mKnowBean = gson.fromJson(json.toString(), ListMyActionBean.class);
                        List<ListMyActionBean.DataEntity> list = mKnowBean.getData();
                        // An empty page leaves the current list untouched, even on refresh.
                        if (list != null && list.size() > 0) {
                            if (mFlat == LOAD_REFRESH) {
                                mMyActionList.clear();
                            }
                            mMyActionList.addAll(list);
                            actionAdapter.notifyDataSetChanged();
                            // Moves the cursor to the last item's time, which the next load-more
                            // sends as endtime.
                            mKnowTime = mMyActionList.get(mMyActionList.size() - 1).getTime();
                        }
                    } else if (mFlat == LOAD_REFRESH) {
                        mMyActionList.clear();
                        actionAdapter.notifyDataSetChanged();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void fail(String msg) {
                finishSwipeToLoadLayout();
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), "获取失败", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void noData() {
                finishSwipeToLoadLayout();
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), "当前没有数据", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void finishSwipeToLoadLayout() {
        // Stops whichever indicator matches the request kind recorded in mFlat.
        if (mFlat == LOAD_REFRESH) {
            swipeToLoadLayout.setRefreshing(false);
        } else {
            swipeToLoadLayout.setLoadingMore(false);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Only status 3 items open the detail screen, passing their id as "ActivityId".
        if (3 == mMyActionList.get(position).getStatus()) {
            Intent intent = new Intent(getActivity(), ActionDetailActivity.class);
            intent.putExtra("ActivityId",mMyActionList.get(position).getId());
            startActivity(intent);
        }
    }

    @Override
    public void onRefresh() {
        // A refresh resets the cursor to now and asks 1000 seconds ahead, the same way as the
        // first load.
        mFlat = LOAD_REFRESH;
        mKnowTime = System.currentTimeMillis() / 1000;
        getAction(mKnowTime + 1000);
    }

    @Override
    public void onLoadMore() {
        // Load-more sends the cursor unchanged, without the 1000 added on refresh.
        mFlat = LOAD_MORE;
        getAction(mKnowTime);
    }

    /**
     * Adapter over mMyActionList. Each row caches its ViewHolder in the view tag so recycled rows
     * skip findViewById.
     */
    private class MyActionAdapter extends BaseAdapter {

        @Override
        public View getView(int position, View contail, ViewGroup parent) {
            ViewHolder vh;
            View views = contail;
            // views为空时新建，否则复用
            if (views == null) {
                // 初始化views
                vh = new ViewHolder();
                // 将xml布局转换为view对象
                views = LayoutInflater.from(MineActionFragment.this.getActivity()).inflate(
                        R.layout.list_item_my_publish, null);
                vh.tvTitle = (TextView) views.findViewById(R.id.my_pub_title);
                vh.tvDeac = (TextView) views.findViewById(R.id.my_deas);
                vh.tvCheck = (TextView) views.findViewById(R.id.my_pubss_check);
                vh.ivImage = (SimpleDraweeView) views.findViewById(R.id.my_pub_iv);
                vh.ivJiantou = (ImageView) views.findViewById(R.id.my_jiantou);
                //保存ViewHolder
                views.setTag(vh);
            } else {
                vh = (ViewHolder) views.getTag();
            }
            try {
                // Status 1 and 2 show the description, arrow and check label with the matching
                // text, and status 3 hides those three. Other status values change no visibility,
                // so a recycled row keeps whatever it showed before.
                if (1 == mMyActionList.get(position).getStatus()) {
                    vh.tvTitle.setVisibility(View.VISIBLE);
                    vh.tvDeac.setVisibility(View.VISIBLE);
                    vh.ivJiantou.setVisibility(View.VISIBLE);
                    vh.tvCheck.setVisibility(View.VISIBLE);
                    vh.tvCheck.setText("审核中");
                }
                if (2 == mMyActionList.get(position).getStatus()) {
                    vh.tvTitle.setVisibility(View.VISIBLE);
                    vh.tvDeac.setVisibility(View.VISIBLE);
                    vh.ivJiantou.setVisibility(View.VISIBLE);
                    vh.tvCheck.setVisibility(View.VISIBLE);
                    vh.tvCheck.setText("未通过审核");
                }
                if (3 == mMyActionList.get(position).getStatus()) {
                    vh.tvTitle.setVisibility(View.VISIBLE);
                    vh.tvDeac.setVisibility(View.GONE);
                    vh.ivJiantou.setVisibility(View.GONE);
                    vh.tvCheck.setVisibility(View.GONE);
                }
                vh.tvTitle.setText("" + mMyActionList.get(position).getName());
                // The item's image name is appended to the upload base path.
                vh.ivImage.setImageURI(Uri.parse("http://203.0.113.10:8088/upload/" + mMyActionList.get(position).getImageUrl()));
            } catch (Exception e) {
                e.printStackTrace();
            }
            return views;
        }

        @Override
        public int getCount() {
            return mMyActionList.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position itself rather than the list entry.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Row views looked up once, when the row is inflated.
         */
        private class ViewHolder {
            private SimpleDraweeView ivImage;
            private TextView tvTitle;
            private TextView tvDeac;
            private ImageView ivJiantou;
            private TextView tvCheck;
        }
    }
}
