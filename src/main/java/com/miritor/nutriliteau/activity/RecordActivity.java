/*
 * Shows the user's contact list in pages, with a header row for the user, and switches to a
 * server-side nickname search while the filter box has text. getUserList and getSearchStudent both
 * fetch the page at index and, when Ret is 200, add the decoded SortModel list to mSourceDateList,
 * the list given to RecordAdapter. Text changes go through filterData, which resets paging, clears
 * the list and bumps mRequestSeq so late replies to older requests are dropped. Pull-to-refresh
 * restarts at page 0 and replaces the list, while load-more asks for the next page and appends it.
 * Tapping the header or a row opens CreateRecordActivity with a user id.
 */
package com.miritor.nutriliteau.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.facebook.drawee.view.SimpleDraweeView;
import com.miritor.nutriliteau.R;
import com.miritor.nutriliteau.adapter.RecordAdapter;
import com.miritor.nutriliteau.base.BaseActivity;
import com.miritor.nutriliteau.bean.SortModel;
import com.miritor.nutriliteau.utils.DialogUtil;
import com.miritor.nutriliteau.utils.JsonUtil;
import com.miritor.nutriliteau.utils.TextStringUtils;
import com.miritor.nutriliteau.utils.VolleyUtil;
import com.miritor.nutriliteau.widget.ClearEditText;
import com.miritor.nutriliteau.widget.MyDialog;
import com.miritor.nutriliteau.widget.ResizeLayout;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class RecordActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, OnRefreshListener, OnLoadMoreListener {
    private ImageView ivBack;
    private ClearEditText mClearEditText;
    /**
     * Header row added to the list, so list positions are one ahead of mSourceDateList indexes.
     */
    private View view;
    private SimpleDraweeView ivHead, ivSex;
    private ListView sortListView;
    private SwipeToLoadLayout swipeToLoadLayout;
    /**
     * List handed to RecordAdapter; each successful fetch adds to it and then notifies the
     * adapter.
     */
    private List<SortModel> mSourceDateList = new ArrayList<>();
    private RecordAdapter adapter;
    private SortModel mContactPersonBean;
    private LinearLayout list_head_layout;//head布局被点击，跳转进录入单独的人的通讯录
    private ResizeLayout rlLayout;
    private MyDialog myDialog;
    /**
     * Page number sent to the server: 0 after each text change or refresh, plus one for each
     * load-more.
     */
    private int index = 0;
    /**
     * True while the filter has text; decides whether refresh and load-more call the search or the
     * contact request.
     */
    private boolean SearchFlat = false;
    private String searchName;    //搜索的name
    /**
     * 1 makes the next successful reply replace the list, 2 makes it append; 0 until the first
     * swipe. It is not reset after use, so later text-change fetches see its last value.
     */
    private int mFlat = 0; //刷新状态
    /**
     * Refresh and load-more do not change it, so they share the number of the last text change.
     */
    private int mRequestSeq = 0; //输入变化时递增，丢弃旧请求的返回
    /**
     * Intent extra key under which CreateRecordActivity receives the user id.
     */
    public static final String USER_ID = "user_id";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_record);
        initViews();
        // The dialog opened here stays up until a callback of the first getUserList dismisses it.
        myDialog = DialogUtil.createMyDialog(this, myDialog, "请稍后...");
        getUserList();
    }

    private void initViews() {
        rlLayout = (ResizeLayout) findViewById(R.id.record_layout);
        ivBack = (ImageView) findViewById(R.id.inclued_back);
        mClearEditText = (ClearEditText) findViewById(R.id.filter_edit);

        view = LayoutInflater.from(this).inflate(R.layout.view_record_head_view, null);
        ivHead = (SimpleDraweeView) view.findViewById(R.id.myrecord_head);
        // The image comes from the server's upload path plus the head_url saved in
        // sharedPreferences.
        ivHead.setImageURI(Uri.parse("http://203.0.113.10:8088/upload/" + sharedPreferences.getString("head_url", "")));

        ivSex = (SimpleDraweeView) view.findViewById(R.id.user_sex);
        // Only a stored Sex of 1 shows the man icon; any other value, including the missing-key
        // default 0, shows the female icon.
        if (1 == sharedPreferences.getInt("Sex", 0)) {
            ivSex.setImageResource(R.drawable.man);
        } else {
            ivSex.setImageResource(R.drawable.female);
        }

        list_head_layout = (LinearLayout) view.findViewById(R.id.record_list_head);
        sortListView = (ListView) findViewById(R.id.swipe_target);
        // Adding the header makes it list position 0, which onItemClick skips.
        sortListView.addHeaderView(view);
        adapter = new RecordAdapter(this, mSourceDateList);
        sortListView.setAdapter(adapter);
        swipeToLoadLayout = (SwipeToLoadLayout) findViewById(R.id.swipeToLoadLayout);
        swipeToLoadLayout.setOnRefreshListener(this);
        swipeToLoadLayout.setOnLoadMoreListener(this);
        setListen();
    }

    private void setListen() {
        ivBack.setOnClickListener(this);
        sortListView.setOnItemClickListener(this);
        list_head_layout.setOnClickListener(this);
        // Every edit hides the header; filterData shows it again when the trimmed text is empty.
        mClearEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Logger.e("ss" + s.toString() + "ss");
                list_head_layout.setVisibility(View.GONE);
                // Trimmed, so text of only spaces counts as empty and brings back the full contact
                // list.
                searchName = s.toString().trim();
                filterData(searchName);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.inclued_back:
                finish();
                break;
            case R.id.record_list_head:
                Intent intent = new Intent(RecordActivity.this, CreateRecordActivity.class);
                String user = user_id;
                intent.putExtra(USER_ID, user);
                startActivity(intent);
                break;
        }
    }


    /**
     * Requests one page of contacts for the current user and index, capturing the current
     * mRequestSeq so that a reply arriving after a newer text change is ignored.
     */
    private void getUserList() {
        String userID = user_id;
        String token = auth_token;
        String url = "http://203.0.113.10:8080/v1/user/getcontactlist?id=" + userID + "&token=" + token + "&index=" + index;
        final int seq = mRequestSeq;
        VolleyUtil.requestJSONObjectExt(this, url, null, 0, new VolleyUtil.IData() {
            @Override
            public void success(JSONObject json) {
                // Only success checks the sequence; fail and noData dismiss the dialog and stop
                // the indicators whatever request they belong to.
                if (seq != mRequestSeq) {
                    return;
                }
                myDialog.dismiss();
                finishSwipeToLoadLayout();
                String ret = JsonUtil.getJsonValueByKey(json.toString(), "Ret");
                String mess = JsonUtil.getJsonValueByKey(json.toString(), "Message");
                String data = JsonUtil.getJsonValueByKey(json.toString(), "Data");
                if ("200".equals(ret)) {
                    List<SortModel> list = JsonUtil.toObjectList(data, SortModel.class);
                    // On refresh the old rows are removed only once the new page has arrived; with
                    // mFlat 2 the page is appended, e.g. after two load-mores index is 2 and the
                    // third page goes below the first two.
                    if (1 == mFlat) {
                        mSourceDateList.clear();
                        Logger.e("正常通讯录 有清空了");
                    }
                    mSourceDateList.addAll(list);
                    adapter.notifyDataSetChanged();
                }

                // 201 means no contacts and 403 means no further pages; both leave the list as it
                // is.
                if ("201".equals(ret)) {
                    Toast.makeText(RecordActivity.this, "当前没有联系人", Toast.LENGTH_SHORT).show();
                }

                if ("403".equals(ret)) {
                    Toast.makeText(RecordActivity.this, "已显示全部联系人", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void fail(String msg) {
                myDialog.dismiss();
                finishSwipeToLoadLayout();
                Toast.makeText(RecordActivity.this, "网络状态不好", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void noData() {
                myDialog.dismiss();
                finishSwipeToLoadLayout();
                Toast.makeText(RecordActivity.this, "当前没有数据", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Same flow as getUserList against the search request, with the nickname passed through
     * TextStringUtils.encodeString before it goes into the query.
     */
    private void getSearchStudent(String nickName) {
        //针对学生的搜索
        String userID = user_id;
        String token = auth_token;
        String name = TextStringUtils.encodeString(nickName);
        String url = "http://203.0.113.10:8080/v1/person/studentsearch?id=" + userID + "&nickname=" + name + "&token=" + token + "&index=" + index;
        final int seq = mRequestSeq;
        VolleyUtil.requestJSONObjectExt(this, url, null, 0, new VolleyUtil.IData() {
            @Override
            public void success(JSONObject json) {
                if (seq != mRequestSeq) {
                    return;
                }
                myDialog.dismiss();
                finishSwipeToLoadLayout();
                String ret = JsonUtil.getJsonValueByKey(json.toString(), "Ret");
                String mess = JsonUtil.getJsonValueByKey(json.toString(), "Message");
                String data = JsonUtil.getJsonValueByKey(json.toString(), "Data");
                if ("200".equals(ret)) {
                    List<SortModel> list = JsonUtil.toObjectList(data, SortModel.class);
                    if (1 == mFlat) {
                        mSourceDateList.clear();
                        Logger.e("搜索方法 有清空了");
                    }
                    mSourceDateList.addAll(list);
                    adapter.notifyDataSetChanged();
                }

                // Here 201 and 403 show nothing, so an empty or finished search gives no message.
                if ("201".equals(ret)) {
                }

                if ("403".equals(ret)) {
                }
            }

            @Override
            public void fail(String msg) {
                myDialog.dismiss();
                finishSwipeToLoadLayout();
                Toast.makeText(RecordActivity.this, "网络状态不好", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void noData() {
                myDialog.dismiss();
                finishSwipeToLoadLayout();
                Toast.makeText(RecordActivity.this, "当前没有数据", Toast.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * 根据输入框中的值来过滤数据并更新ListView
     *
     * @param filterStr
     */
    private void filterData(String filterStr) {
        // Bumped first so any reply still pending for older text fails the seq check in success.
        mRequestSeq++;
        // Both branches restart at page 0 and clear the rows before fetching, so rows for old and
        // new text are not mixed.
        if (TextUtils.isEmpty(filterStr)) {
            //初始化index
            index = 0;
            SearchFlat = false;
            list_head_layout.setVisibility(View.VISIBLE);
            //数据源清空
            mSourceDateList.clear();
            //输入框为空时从服务器获取联系人列表
            getUserList();
        } else {
            //初始化index
            index = 0;
            SearchFlat = true;
            //数据源清空
            mSourceDateList.clear();
            //调用从服务器中获取数据
            getSearchStudent(filterStr);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        //位置0是头部布局，不对应列表数据
        if (position < 1) {
            return;
        }
        Intent intent = new Intent(RecordActivity.this, CreateRecordActivity.class);
        // Row n maps to adapter item n - 1; e.g. list position 3 opens the student of item 2.
        String user = ((SortModel) adapter.getItem(position - 1)).getStudentId();
        intent.putExtra(USER_ID, user);
        startActivity(intent);
    }

    @Override
    public void onRefresh() {
        // Refetches page 0 for whichever mode is active; the 1 makes the reply replace the list.
        mFlat = 1;
        index = 0;
        if (SearchFlat) {
            getSearchStudent(searchName);
        } else {
            getUserList();
        }
    }

    @Override
    public void onLoadMore() {
        // Moves to the next page and appends its rows to the current ones.
        mFlat = 2;
        index++;
        if (SearchFlat) {
            getSearchStudent(searchName);
        } else {
            getUserList();
        }
    }

    /**
     * Stops whichever swipe indicator is active; every callback that handles a reply calls it so
     * the indicator does not stay on.
     */
    private void finishSwipeToLoadLayout() {
        if (swipeToLoadLayout.isRefreshing()) {
            swipeToLoadLayout.setRefreshing(false);
        }
        if (swipeToLoadLayout.isLoadingMore()) {
            swipeToLoadLayout.setLoadingMore(false);
        }
    }
}
