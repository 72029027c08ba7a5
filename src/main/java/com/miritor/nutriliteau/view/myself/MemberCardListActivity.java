/*
 * Lists the kinds of membership card and opens the detail screen for the chosen one.
 * getMemberCarData creates an empty list and hands the same list to both MemberCarAdapter and
 * MemberCarListPresenter, and the presenter fills it. refreshKnown then tells the adapter to
 * redraw from that shared list. The row position becomes the card type passed to
 * MemberCarDetailActivity.
 */
package com.miritor.nutriliteau.view.myself;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.miritor.nutriliteau.R;
import com.miritor.nutriliteau.adapter.MemberCarAdapter;
import com.miritor.nutriliteau.app.App;
import com.miritor.nutriliteau.base.BaseActivity;
import com.miritor.nutriliteau.bean.MemberCarListBean;
import com.miritor.nutriliteau.presenter.MemberCarListPresenter;
import com.miritor.nutriliteau.view.myself.interfaces.MemberCarListView;

import java.util.ArrayList;

/**
 * 会员卡类别列表
 */
public class MemberCardListActivity extends BaseActivity implements MemberCarListView {

    @InjectView(R.id.inclued_back)
    ImageView incluedBack;
    @InjectView(R.id.inclued_title)
    TextView incluedTitle;
    @InjectView(R.id.member_listview)
    ListView memberListview;
    private MemberCarAdapter mAdapter;
    private ArrayList<MemberCarListBean.DataEntity.CardListEntity> list;
    private MemberCarListPresenter memberCarListPresenter;
    /**
     * Intent extra key that holds the card type; MemberCarDetailActivity reads the same key.
     */
    public static final String MemberType = "member_type";
    @InjectView(R.id.pb_attentionD_loading)
    ProgressBar loadingDailog;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_member_card);
        App app = (App) getApplicationContext();
        app.pushActivity(this);
        ButterKnife.inject(this);
        incluedTitle.setText("会员卡");
        incluedBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        memberListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(MemberCardListActivity.this,MemberCarDetailActivity.class);
                // The card type is the position plus one: the first row sends 1, the second 2 and
                // the third 3.
                intent.putExtra(MemberType, (position+1));
                startActivity(intent);
            }
        });
        memberCarListPresenter = new MemberCarListPresenter(this);
        getMemberCarData();
    }

    public void getMemberCarData() {
        // Each call makes a fresh list and adapter, so a repeated load starts from an empty list.
        list = new ArrayList<>();
        mAdapter = new MemberCarAdapter(this, list);
        memberListview.setAdapter(mAdapter);
        // The presenter adds entries to this same list object, which is why refreshKnown only
        // needs notifyDataSetChanged.
        memberCarListPresenter.refrshListData(list, user_id, auth_token);
    }

    @Override
    public void refreshKnown() {
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void showToast(String msg) {
        Toast.makeText(MemberCardListActivity.this, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void closeDialog(boolean flat) {
        // Hides the progress bar whatever the flag value.
        loadingDailog.setVisibility(View.GONE);
    }

    @Override
    public void showNoPay(MemberCarListBean.DataEntity pay) {

    }
}
