/*
 * Shows a user's training profile in a list header and, below it, a paged list chosen by the
 * stored identity type: the user's own training records, or, for type "2", a searchable list of
 * students headed by the current user. The id, identity type and profile fields come from the
 * "UserInfo" shared preferences, and each request builds its query from mId and mIndex and handles
 * the JSON reply in a VolleyUtil callback. Pull-to-refresh sets mIndex to 0 and mFlat to
 * LOAD_REFRESH so the next reply replaces the list, while load-more sets LOAD_MORE and advances
 * mIndex so replies append. Non-blank text in the search box sets mSearchFlat, which routes paging
 * to the search request, and a TrainData event reloads the profile header.
 */
package com.miritor.nutriliteau.fragmets;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.miritor.nutriliteau.R;
import com.miritor.nutriliteau.activity.TrainDataActivity;
import com.miritor.nutriliteau.activity.TrainRecordDetail;
import com.miritor.nutriliteau.activity.TrainToStudentActivity;
import com.miritor.nutriliteau.adapter.ListTrainStudentAdapter;
import com.miritor.nutriliteau.adapter.TrainStudentRecordAdapter;
import com.miritor.nutriliteau.base.BaseFragment;
import com.miritor.nutriliteau.bean.ListStudentBean;
import com.miritor.nutriliteau.bean.TrainInfoBean;
import com.miritor.nutriliteau.bean.TrainStudentRecordInfoBean;
import com.miritor.nutriliteau.eventbus.HideBottom;
import com.miritor.nutriliteau.eventbus.TrainData;
import com.miritor.nutriliteau.utils.JsonUtil;
import com.miritor.nutriliteau.utils.TextStringUtils;
import com.miritor.nutriliteau.utils.VolleyUtil;
import com.miritor.nutriliteau.widget.ClearEditText;
import com.miritor.nutriliteau.widget.ligthlistview.LigthListView;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONObject;

/**
 * Acts as its own listener for clicks, list taps, text edits, swipe refresh/load-more and
 * scrolling, so all of these callbacks share the paging state held in the fields below.
 */
public class TrainFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener, LigthListView.ILigthListViewListener, TextWatcher, OnRefreshListener, OnLoadMoreListener, AbsListView.OnScrollListener {
    public static final String TAG = TrainFragment.class.getSimpleName();

    private View view;
    private SwipeToLoadLayout swipeToLoadLayout;
    private ListView listView;
    private ProgressBar loading;
    private LinearLayout lv_train_header_view;

    private TextView tvEditData;
    private TextView tvDays;
    private TextView tvHeight;
    private TextView tvWeight;
    private TextView tvShape;
    private TextView tvType;
    private RelativeLayout rlTraimTime;
    private RelativeLayout rlSearch;
    private TextView tvUpDataTime;
    private ClearEditText clearText;

    TrainInfoBean trainInfoBean;
    private ListTrainStudentAdapter studentAdapter;
    private TrainStudentRecordAdapter recordAdapter;
    /**
     * Backs studentAdapter: refresh replies clear it and put mTeacher first, a first-page search
     * reply clears it without the teacher, and other replies append to it.
     */
    private List<ListStudentBean.DataEntity> mArrayStudentBean = new ArrayList<ListStudentBean.DataEntity>();
    /**
     * Backs recordAdapter; refresh replies clear it and load-more replies append.
     */
    private List<TrainStudentRecordInfoBean.DataEntity> mArrayRecordList = new ArrayList<TrainStudentRecordInfoBean.DataEntity>();
    private ListStudentBean studentListBean;
    private TrainStudentRecordInfoBean studentRecordInfoBean;

    /**
     * Page number sent as the index query parameter; reset to 0 by refresh and by every text edit,
     * and incremented by each load-more.
     */
    private int mIndex = 0;
    /**
     * True while the search box holds non-blank text; it decides which request load-more sends and
     * whether a tapped row is identified by getId or getStudentId.
     */
    private boolean mSearchFlat = false;

    private SharedPreferences sharedPreferences;
    private String mId, mType;

    private int mListViewFirstItem = 0;
    private int mScreenY = 0;
    private boolean mIsScrollToUp = false;
    /**
     * Starts true and flips only on a scroll-state transition, so at most one HideBottom event is
     * posted per change between idle and moving.
     */
    private boolean isShow = true;


    /**
     * One shared entry for the current user, refilled from preferences on each student-list reply
     * and placed at position 0 on refresh.
     */
    private ListStudentBean.DataEntity mTeacher = new ListStudentBean.DataEntity();


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sticky registration also delivers a TrainData event that was posted before this fragment
        // existed; onDestroy unregisters it.
        EventBus.getDefault().registerSticky(this);
        sharedPreferences = getActivity().getSharedPreferences("UserInfo", Context.MODE_PRIVATE);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_train, container, false);
        initView(view);
        initListener();
        // initView has already started the list request, so the profile request runs alongside it.
        getData();
        return view;
    }

    @Override
    public View initViews() {
        // Returns null because the layout is inflated and wired in onCreateView.
        return null;
    }

    private void initView(View view) {
        swipeToLoadLayout = (SwipeToLoadLayout) view.findViewById(R.id.swipeToLoadLayout);
        swipeToLoadLayout.setOnRefreshListener(this);
        swipeToLoadLayout.setOnLoadMoreListener(this);
        loading = (ProgressBar) view.findViewById(R.id.pb_attentionD_loading);
        listView = (ListView) view.findViewById(R.id.swipe_target);
        listView.setOnScrollListener(this);

        lv_train_header_view = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.header_train_student_header, null);
        // The header is not selectable and takes list position 0, which is why onItemClick
        // subtracts one from the position.
        listView.addHeaderView(lv_train_header_view, null, false);

        recordAdapter = new TrainStudentRecordAdapter(getActivity(), mArrayRecordList);
        // The record adapter is installed for both roles; for identity type "2" the first
        // successful student reply replaces it with studentAdapter.
        listView.setAdapter(recordAdapter);

        tvEditData = (TextView) lv_train_header_view.findViewById(R.id.tvEditData);
        tvDays = (TextView) lv_train_header_view.findViewById(R.id.tvDays);
        tvHeight = (TextView) lv_train_header_view.findViewById(R.id.tvHeight);
        tvWeight = (TextView) lv_train_header_view.findViewById(R.id.tvWeight);
        tvShape = (TextView) lv_train_header_view.findViewById(R.id.tvShape);
        tvType = (TextView) lv_train_header_view.findViewById(R.id.tvType);

        rlTraimTime = (RelativeLayout) lv_train_header_view.findViewById(R.id.rl_train_time);
        tvUpDataTime = (TextView) lv_train_header_view.findViewById(R.id.train_updata_time);

        rlSearch = (RelativeLayout) lv_train_header_view.findViewById(R.id.rl_teacher_search);
        clearText = (ClearEditText) lv_train_header_view.findViewById(R.id.train_teacher_search);


        mId = sharedPreferences.getString("ID", "");
        // The int preference becomes a string; when it is missing the value is "0", which falls
        // into the record branch below.
        mType = "" + sharedPreferences.getInt("IdentityType", 0);

        // Only "2" shows the search row and loads students; every other value hides search and
        // loads the user's own records.
        if ("2".equals(mType)) {
            rlSearch.setVisibility(View.VISIBLE);
            getStudentList();
        } else {
            rlSearch.setVisibility(View.GONE);
            getRecordList();
        }
    }

    private void initListener() {
        tvEditData.setOnClickListener(this);
        listView.setOnItemClickListener(this);
        // Every edit in the search box reaches onTextChanged, which restarts the search.
        clearText.addTextChangedListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvEditData:
                Intent toTrainDataActivity = new Intent(getActivity(), TrainDataActivity.class);
                // trainInfoBean stays null until getData succeeds, so the NPE branch opens the
                // editor with defaults: height "160", weight "55", type 1 and shape 1.
                try {
                    TrainInfoBean.DataEntity data = trainInfoBean.getData();
                    toTrainDataActivity.putExtra("height", data.getHeight() + "");
                    toTrainDataActivity.putExtra("weight", data.getWeight() + "");
                    toTrainDataActivity.putExtra("type", data.getType());
                    toTrainDataActivity.putExtra("shape", data.getShape());
                    startActivityForResult(toTrainDataActivity, 0);
                } catch (NullPointerException e) {
                    toTrainDataActivity.putExtra("height", 160 + "");
                    toTrainDataActivity.putExtra("weight", 55 + "");
                    toTrainDataActivity.putExtra("type", 1);
                    toTrainDataActivity.putExtra("shape", 1);
                    startActivityForResult(toTrainDataActivity, 0);
                }
                break;
            default:
                break;
        }
    }

    private void getData() {

        String url = "http://203.0.113.10:8080/v1/publish/gettraininfo?id=" + mId;
        VolleyUtil.requestJSONObject(getActivity(), url, null, 0, new VolleyUtil.IData() {
            private TrainInfoBean.DataEntity data;

            @Override
            public void success(JSONObject json) {
                // Stops the spinner and the swipe indicator that mFlat selects before parsing, so
                // the indicator ends whatever the reply holds.
                finishSwipeToLoadLayout();
                Gson gson = new Gson();
                trainInfoBean = gson.fromJson(json.toString(), TrainInfoBean.class);

                // Only a Ret of 200 updates the header; any other code leaves the previous text on
                // screen.
                if (trainInfoBean.getRet() == 200) {
                    data = trainInfoBean.getData();

                    tvDays.setText(data.getDays() + "");
                    tvHeight.setText(data.getHeight() + "cm");
                    tvWeight.setText(data.getWeight() + "kg");

                    int type = data.getType();
                    // Type codes 1 to 3 each map to a fixed label; any other value leaves tvType
                    // unchanged.
                    if (type == 1) {
                        tvType.setText("减脂");
                    } else if (type == 2) {
                        tvType.setText("增肌");
                    } else if (type == 3) {
                        tvType.setText("塑身");
                    }

                    // Shape codes 1 to 6 each map to a fixed label; any other value leaves tvShape
                    // unchanged.
                    int shape = data.getShape();
                    if (shape == 1) {
                        tvShape.setText("肌肉健壮");
                    } else if (shape == 2) {
                        tvShape.setText("均匀苗条");
                    } else if (shape == 3) {
                        tvShape.setText("轻度丰满");
                    } else if (shape == 4) {
                        tvShape.setText("瘦弱纤细");
                    } else if (shape == 5) {
                        tvShape.setText("中度肥胖");
                    } else if (shape == 6) {
                        tvShape.setText("重度肥胖");
                    }
                }
            }

            @Override
            public void noData() {
                finishSwipeToLoadLayout();
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), "网络异常", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void fail(String msg) {
                finishSwipeToLoadLayout();
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), "网络异常", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * 请求学生记录
     */
    private void getRecordList() {
        String url = "http://203.0.113.10:8080/v1/publish/getlistbyid?id=" + mId + "&index=" + mIndex;
        VolleyUtil.requestJSONObject(getActivity(), url, null, 0, new VolleyUtil.IData() {
            @Override
            public void success(JSONObject json) {
                finishSwipeToLoadLayout();
                // Values are pulled out as strings; Data is a nested object holding LastTime and
                // an inner Data array of records.
                String ret = JsonUtil.getJsonValueByKey(json.toString(), "Ret");
                JsonUtil.getJsonValueByKey(json.toString(), "Message");
                String data = JsonUtil.getJsonValueByKey(json.toString(), "Data");
                String lastTime = JsonUtil.getJsonValueByKey(data, "LastTime");
                // The update-time row is shown once LastTime is non-empty and is not hidden again
                // here.
                if (!"".equals(lastTime)) {
                    rlTraimTime.setVisibility(View.VISIBLE);
                }

                String datas = JsonUtil.getJsonValueByKey(data, "Data");
                try {
                    if ("200".equals(ret) && data != null) {
                        Gson gson = new Gson();
                        Type listType = new TypeToken<LinkedList<TrainStudentRecordInfoBean.DataEntity>>() {
                        }.getType();
                        LinkedList<TrainStudentRecordInfoBean.DataEntity> users = gson.fromJson(datas, listType);
                        // 1 equals LOAD_REFRESH, so a refresh reply replaces the records and a
                        // load-more reply appends them.
                        if (mFlat == 1) {
                            mArrayRecordList.clear();
                        }
                        mArrayRecordList.addAll(users);
                        if (recordAdapter == null) {
                            recordAdapter = new TrainStudentRecordAdapter(getActivity(), mArrayRecordList);
                            listView.setAdapter(recordAdapter);
                        }
                        recordAdapter.notifyDataSetChanged();

                        // LastTime is read as Unix seconds and l is its age in seconds; for
                        // example an age of 1000 s is at most 86400, so only HH:mm is shown, while
                        // an age of 172800 s (two days) adds the month and day.
                        long l = (System.currentTimeMillis() / 1000) - Long.parseLong(lastTime);
                        if (l > 24 * 60 * 60) {
                            String date = new SimpleDateFormat("MM-dd HH:mm").format(new Date(Long.parseLong(lastTime) * 1000));
                            tvUpDataTime.setText("更新时间: " + date);
                        } else {
                            String date = new SimpleDateFormat("HH:mm").format(new Date(Long.parseLong(lastTime) * 1000));
                            tvUpDataTime.setText("更新时间: " + date);
                        }

                        recordAdapter.notifyDataSetChanged();

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }


            }

            @Override
            public void noData() {
                finishSwipeToLoadLayout();
            }

            @Override
            public void fail(String msg) {
                finishSwipeToLoadLayout();
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), "网络异常", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }


    /**
     * 请求老师之下所有学生
     */
    private void getStudentList() {
        String url = "http://203.0.113.10:8080/v1/user/gethadsblist?id=" + mId + "&index=" + mIndex;
        VolleyUtil.requestJSONObject(getActivity(), url, null, 0, new VolleyUtil.IData() {
            @Override
            public void success(JSONObject json) {
                finishSwipeToLoadLayout();

                // The teacher entry is rebuilt from preferences on each reply, so changed profile
                // values appear on the next load.
                mTeacher.setImageUrl(sharedPreferences.getString("head_url", ""));
                mTeacher.setNickname(sharedPreferences.getString("Nickname", ""));
                mTeacher.setLevel(sharedPreferences.getInt("lv", 0));
                mTeacher.setSex(sharedPreferences.getInt("Sex", 0));
                mTeacher.setStudentId(sharedPreferences.getString("ID", ""));
                mTeacher.setProvice(sharedPreferences.getString("Provice", ""));
                mTeacher.setCity(sharedPreferences.getString("City", ""));

                String ret = JsonUtil.getJsonValueByKey(json.toString(), "Ret");
                JsonUtil.getJsonValueByKey(json.toString(), "Message");
                String data = JsonUtil.getJsonValueByKey(json.toString(), "Data");
                if ("200".equals(ret) && data != null) {
                    Gson gson = new Gson();
                    // The whole reply is parsed again with Gson, and its Data list holds the
                    // students for this page.
                    studentListBean = gson.fromJson(json.toString(), ListStudentBean.class);
                    List<ListStudentBean.DataEntity> list = studentListBean.getData();
                    // A refresh clears the list and puts the teacher at index 0, so the user is
                    // always the first row after a refresh; load-more appends after existing rows.
                    if (mFlat == LOAD_REFRESH) {
                        mArrayStudentBean.clear();
                        mArrayStudentBean.add(mTeacher);
                    }
                    for (int i = 0; i < list.size(); i++) {
                        ListStudentBean.DataEntity student = list.get(i);
                        mArrayStudentBean.add(student);
                    }

                    // The first successful reply swaps the list from recordAdapter to
                    // studentAdapter; later replies only notify it.
                    if (studentAdapter == null) {
                        studentAdapter = new ListTrainStudentAdapter(getActivity(),
                                mArrayStudentBean, R.layout.list_item_train_coach);
                        listView.setAdapter(studentAdapter);
                    } else {
                        studentAdapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void noData() {
                finishSwipeToLoadLayout();
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), "无数据", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void fail(String msg) {
                finishSwipeToLoadLayout();
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), "网络错误", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * 按昵称搜索学生
     */
    private void searchStudent(final String search) {
        // The page index is captured when the request is sent, so the reply is applied to the page
        // it asked for even if mIndex has changed since.
        final int index = mIndex;
        String token = sharedPreferences.getString("AuthToken", "");
        // The nickname is encoded with TextStringUtils before it is put into the query string.
        String name = TextStringUtils.encodeString(search);
        String url = "http://203.0.113.10:8080/v1/person/studentsearch?id=" + mId + "&nickname=" + name + "&token=" + token + "&index=" + mIndex;
        VolleyUtil.requestJSONObject(getActivity(), url, null, 0, new VolleyUtil.IData() {
            @Override
            public void success(JSONObject json) {
                finishSwipeToLoadLayout();
                String ret = JsonUtil.getJsonValueByKey(json.toString(), "Ret");
                JsonUtil.getJsonValueByKey(json.toString(), "Message");
                String data = JsonUtil.getJsonValueByKey(json.toString(), "Data");
                if ("200".equals(ret) && data != null) {
                    Gson gson = new Gson();
                    // Replies that arrive after search mode ended or after the text changed are
                    // dropped; for example a reply for "ab" that arrives while the box reads "abc"
                    // is ignored.
                    if (!mSearchFlat || !search.equals(clearText.getText().toString().trim())) {
                        return;
                    }
                    studentListBean = gson.fromJson(json.toString(), ListStudentBean.class);
                    List<ListStudentBean.DataEntity> list = studentListBean.getData();
                    // The first search page replaces the list and adds no teacher row; later pages
                    // append.
                    if (index == 0) {
                        mArrayStudentBean.clear();
                    }
                    for (int i = 0; i < list.size(); i++) {
                        ListStudentBean.DataEntity student = list.get(i);
                        mArrayStudentBean.add(student);
                    }

                    if (studentAdapter == null) {
                        studentAdapter = new ListTrainStudentAdapter(getActivity(),
                                mArrayStudentBean, R.layout.list_item_train_coach);
                        listView.setAdapter(studentAdapter);
                    } else {
                        studentAdapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void noData() {
                finishSwipeToLoadLayout();
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), "无数据", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void fail(String msg) {
                finishSwipeToLoadLayout();
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), "网络错误", Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    /**
     * EventBus calls this on the main thread for each TrainData event, including a sticky one, and
     * it reloads only the profile header.
     */
    public void onEventMainThread(TrainData event) {
        getData();
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            // Identity type "1" opens the record detail for the tapped record's time; every other
            // type opens the student screen for the tapped entry.
            if ("1".equals(mType)) {
                Intent intent = new Intent(getActivity(), TrainRecordDetail.class);
                intent.putExtra("id", mId);
                intent.putExtra("record_time", mArrayRecordList.get(position - 1).getRecordTime());
                startActivity(intent);
            } else {
                String ID;
                // Search results are identified by getId, while rows from the normal student list
                // use getStudentId.
                if (mSearchFlat) {
                    ID = mArrayStudentBean.get(position - 1).getId();
                } else {
                    ID = mArrayStudentBean.get(position - 1).getStudentId();
                }

                Intent intent = new Intent(getActivity(), TrainToStudentActivity.class);
                intent.putExtra("id", ID);
                startActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onRefresh() {
        // Refresh always reloads the profile and the unfiltered list for the current role,
        // starting again from page 0.
        mSearchFlat = false;
        mFlat = 1;
        mIndex = 0;
        getData();
        if ("2".equals(mType)) {
            getStudentList();
        } else {
            getRecordList();
        }
    }

    private final int CODE = 0000;
    /**
     * mFlat records whether the request in flight is a refresh or a load-more; reply handlers read
     * it to clear or append, and finishSwipeToLoadLayout reads it to stop the matching indicator.
     */
    private final int LOAD_REFRESH = 1;
    private final int LOAD_MORE = 2;
    private int mFlat = LOAD_REFRESH;


    @Override
    public void onLoadMore() {
        mFlat = LOAD_MORE;
        // mIndex is advanced before the request, so after the first page (index 0) the first
        // load-more asks for index 1.
        mIndex++;
        if (mSearchFlat) {
            searchStudent(clearText.getText().toString().trim());
        } else if ("2".equals(mType)) {
            getStudentList();
        } else {
            getRecordList();
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Every edit restarts paging from page 0.
        mIndex = 0;
        // Blank text leaves search mode and reloads the full student list as a refresh, which puts
        // the teacher row back at the top.
        if (s.toString().trim().length() == 0) {
            mSearchFlat = false;
            mFlat = LOAD_REFRESH;
            getStudentList();
            return;
        }
        mSearchFlat = true;
        // The current rows are dropped before the search is sent, and the search reply then fills
        // the emptied list.
        if (mArrayStudentBean.size() != 0) {
            mArrayStudentBean.clear();
        }
        searchStudent(s.toString().trim());
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int scrollState) {
        // SCROLL_STATE_IDLE posts "Show"; any other state (touch scrolling or fling) posts "Hide",
        // and isShow limits this to actual transitions.
        if (scrollState == SCROLL_STATE_IDLE) {
            if (!isShow) {
                isShow = true;
                EventBus.getDefault().post(new HideBottom("Show"));
            }
        } else {
            if (isShow) {
                isShow = false;
                EventBus.getDefault().post(new HideBottom("Hide"));
            }
        }
    }

    @Override
    public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }

    /**
     * The spinner is hidden and the field nulled on the first reply, so it appears only during the
     * first load.
     */
    private void finishSwipeToLoadLayout() {
        if (loading != null) {
            loading.setVisibility(View.GONE);
            loading = null;
        }
        // Only one indicator is stopped, chosen by mFlat: the refresh indicator for LOAD_REFRESH,
        // otherwise the load-more indicator.
        if (mFlat == LOAD_REFRESH) {
            swipeToLoadLayout.setRefreshing(false);
        } else {
            swipeToLoadLayout.setLoadingMore(false);
        }
    }
}
