/*
 * Lists the user's tickets and opens MyTicketDetailActivity for the tapped one. onCreate binds
 * CarAdapter to the ListView and hands arrayList to a MyTicketPresenter built with user_id and
 * auth_token. The adapter reads arrayList directly, so rows appear only once the list is filled
 * and the refreshListData callback calls notifyDataSetChanged. closeDialog hides the loading
 * ProgressBar, and refreshData is left empty because this screen shows no single ticket.
 */
package com.miritor.nutriliteau.view.myself;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.miritor.nutriliteau.R;
import com.miritor.nutriliteau.base.BaseActivity;
import com.miritor.nutriliteau.bean.MyTicketDetailBean;
import com.miritor.nutriliteau.presenter.MyTicketPresenter;
import com.miritor.nutriliteau.view.myself.interfaces.MyTicketView;

import java.util.ArrayList;

public class MyTicketListActivity extends BaseActivity implements AdapterView
        .OnItemClickListener, View.OnClickListener, MyTicketView {

    private ListView listView;
    /**
     * Created with the field so it already exists when onCreate sets it on the list.
     */
    private CarAdapter adapter = new CarAdapter();
    private TextView tvTitle;
    private ImageView btnBack;
    private MyTicketPresenter myTicketPresenter;
    /**
     * Shared by the presenter, the adapter and onItemClick; a ListView position indexes straight
     * into it.
     */
    private ArrayList<MyTicketDetailBean> arrayList = new ArrayList<MyTicketDetailBean>();
    private ProgressBar progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myt_tcket_list);
        initalWidget();
        setLisTen();
        listView.setAdapter(adapter);
        myTicketPresenter = new MyTicketPresenter(this, user_id, auth_token);
        myTicketPresenter.refreshListData(arrayList);
    }

    private void initalWidget() {
        btnBack = (ImageView) findViewById(R.id.inclued_back);
        listView = (ListView) findViewById(R.id.swipe_target);
        tvTitle = (TextView) findViewById(R.id.inclued_title);
        tvTitle.setText("我的票券");
        progressDialog = (ProgressBar) findViewById(R.id.pb_attentionD_loading);
    }

    private void setLisTen() {
        btnBack.setOnClickListener(this);
        listView.setOnItemClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.inclued_back:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long
            id) {
        Intent intent = new Intent(this, MyTicketDetailActivity.class);
        // The id goes under "card_id", the key MyTicketDetailActivity reads in its onCreate.
        intent.putExtra("card_id", arrayList.get(position).getTicketId());
        startActivity(intent);
    }

    @Override
    public void refreshListData() {
        // This only redraws from arrayList; the new entries must already be in it when this runs.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void refreshData(MyTicketDetailBean data) {

    }

    @Override
    public void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void closeDialog(boolean flat) {
        // The flat argument is ignored, so the progress bar is hidden whatever the outcome of the
        // load.
        progressDialog.setVisibility(View.GONE);

    }

    private class CarAdapter extends BaseAdapter {


        @Override
        public View getView(int i, View convertView, ViewGroup viewGroup) {
            // A recycled row is reused when one is given, and its ViewHolder tag spares repeating
            // the findViewById lookups.
            View view = convertView;
            ViewHolder vh;
            if (view == null) {
                vh = new ViewHolder();
                view = getLayoutInflater().inflate(R.layout.list_item_my_car,
                        null);
                vh.ivImage = (SimpleDraweeView) view.findViewById(R.id
                        .my_car_iv);
                vh.tvTitle = (TextView) view.findViewById(R.id.my_car_title);
                vh.tvTime = (TextView) view.findViewById(R.id.my_car_time);
                view.setTag(vh);
            } else {
                vh = (ViewHolder) view.getTag();
            }
            vh.tvTitle.setText("" + arrayList.get(i).getTittle());
            vh.tvTime.setText("" + arrayList.get(i).getActivityTime());
            // The image name is appended to a fixed server upload path, so getImageUrl is expected
            // to hold a file name relative to that folder.
            vh.ivImage.setImageURI(Uri.parse("http://203.0.113.10:8088/upload/" + arrayList.get(i).getImageUrl()));
            return view;
        }

        @Override
        public int getCount() {
            return arrayList.size();
        }

        @Override
        public Object getItem(int i) {
            return arrayList.get(i);
        }

        @Override
        public long getItemId(int i) {
            // The row id is simply the position in arrayList.
            return i;
        }

        class ViewHolder {
            private SimpleDraweeView ivImage;
            private TextView tvTitle;
            private TextView tvTime;

        }
    }

}
