/*
 * Lists notification entries and, when one is tapped, opens a screen that matches its type.
 * NArrayList is shared between the inner adapter, which reads the field on every call, and the
 * presenter, which is handed the list to fill and reports back through refreshData. The activity
 * registers with EventBus, and each NotificationEvent rebuilds the list and the adapter and
 * requests the data again. Back leads to MyMassageActivity when app.IS_HOME_SHOW is false and
 * otherwise simply finishes.
 */
package com.miritor.nutriliteau.view.myself;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.miritor.nutriliteau.R;
import com.miritor.nutriliteau.activity.ActionDetailActivity;
import com.miritor.nutriliteau.activity.MyMassageActivity;
import com.miritor.nutriliteau.activity.NoticeDeailActivity;
import com.miritor.nutriliteau.app.App;
import com.miritor.nutriliteau.bean.NotificationBean;
import com.miritor.nutriliteau.eventbus.NotificationEvent;
import com.miritor.nutriliteau.presenter.SecretaryPresenter;
import com.miritor.nutriliteau.view.myself.interfaces.SecretaryView;

import java.util.ArrayList;

import de.greenrobot.event.EventBus;

/**
 * 小秘书界面
 */
public class SecretaryActivity extends AppCompatActivity implements View.OnClickListener,AdapterView.OnItemClickListener,SecretaryView{


    private TextView tvTitle;
    private ImageView ivBack;
    private ListView listView;
    private SecretartAdapter adapter;
    private App app;
    private ArrayList<NotificationBean> NArrayList;
//    presenter的定义
    private  SecretaryPresenter secretaryPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_secretary);
        // The presenter must exist before initalWidget runs, because initalWidget calls localData,
        // which asks the presenter for data straight away.
        secretaryPresenter = new SecretaryPresenter(this);
        initalWidget();
        setListen();
        // Pairs with the unregister in onDestroy. While the activity is registered, posted
        // NotificationEvents reach onEventMainThread.
        EventBus.getDefault().register(this);

    }

    private void initalWidget() {
        app=(App)getApplicationContext();
        ivBack = (ImageView)findViewById(R.id.inclued_back);
        tvTitle = (TextView)findViewById(R.id.inclued_title);
        tvTitle.setText("小秘书");
        listView = (ListView)findViewById(R.id.swipe_target);
        localData();
    }

    private void setListen(){
        ivBack.setOnClickListener(this);
        listView.setOnItemClickListener(this);

    }


    /**
     * Each call replaces both the list and the adapter, so entries from an earlier load are
     * dropped rather than merged. Only the new list is given to the presenter.
     */
    private void localData(){
        NArrayList=new ArrayList<NotificationBean>();
        adapter=new SecretartAdapter();
        listView.setAdapter(adapter);
        secretaryPresenter.getNotificationData(NArrayList);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.inclued_back:
                App app=(App)getApplicationContext();
                if (!app.IS_HOME_SHOW){
                    Intent intent=new Intent(this,MyMassageActivity.class);
                    startActivity(intent);
                    finish();
                    overridePendingTransition(R.anim.translate_in,R.anim.translate_out);
                }else {
                    finish();
                }
                break;
            default:
                break;
        }

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The type string selects the target. "1" opens NoticeDeailActivity with the title and
        // detail under JPush's notification-title and alert keys. "2" opens
        // NotificationUrlDetailActivity with the entry's ID as its "url" extra. "3" opens
        // ActionDetailActivity with the ID as "ActivityId". "4" and any other value do nothing.
        NotificationBean bean=NArrayList.get(position);
        String type=NArrayList.get(position).getType();
        switch (type) {
            case "1":
                Intent i = new Intent(this, NoticeDeailActivity.class);
                // Concatenating with "" makes each extra a non-null String, so a null title or
                // detail arrives as the text "null".
                i.putExtra(JPushInterface.EXTRA_NOTIFICATION_TITLE, ""+bean.getTitle());
                i.putExtra(JPushInterface.EXTRA_ALERT, "" + bean.getDetail());
                startActivity(i);
                break;
            case "2":
                Intent in = new Intent(this, NotificationUrlDetailActivity.class);
                in.putExtra("url", bean.getID());
                startActivity(in);
                break;
            case "3":
                Intent intent = new Intent(this, ActionDetailActivity.class);
                String activityID = bean.getID();
                intent.putExtra("ActivityId", activityID);
                startActivity(intent);
                break;
            case "4":
                break;
            default:
                break;
        }
    }

    @Override
    public void refreshData() {
        adapter.notifyDataSetChanged();
    }

    /**
     * EventBus delivers events to a method with this name on the main thread. That is needed here
     * because localData replaces the list view's adapter.
     */
    public void onEventMainThread(NotificationEvent event){

        localData();

    }

    @Override
    protected void onDestroy() {
        // Unregistering stops EventBus from keeping a reference to a destroyed activity and
        // delivering events to it.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * The adapter reads NArrayList through the outer field on every call, so it always reflects
     * whichever list localData created last.
     */
    private class SecretartAdapter extends BaseAdapter{
        @Override
        public int getCount() {
            return NArrayList.size();
        }

        @Override
        public Object getItem(int position) {
            return NArrayList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder vh;
            // Rows are recycled. A new row is inflated and its child views cached in a ViewHolder
            // tag only when convertView is null; a reused row takes its holder from the tag.
            if(convertView==null){
                vh=new ViewHolder();
                convertView=getLayoutInflater().inflate(R.layout.list_secretary_item,null);
                vh.ivHead=(ImageView)convertView.findViewById(R.id.xiaomishu);
                vh.tvMishu=(TextView)convertView.findViewById(R.id.mishu_text);
                vh.tvTime=(TextView)convertView.findViewById(R.id.secretary_time);
                vh.tvTitle=(TextView)convertView.findViewById(R.id.secretary_title);
                vh.tvDesc=(TextView)convertView.findViewById(R.id.secretary_desc);
                convertView.setTag(vh);

            }else{
                vh = (ViewHolder) convertView.getTag();

            }
            // Every row, recycled or new, is given the current entry's time, title and detail, so
            // no text from a previous entry remains in those fields.
            vh.tvTime.setText(NArrayList.get(position).getTime());
            vh.tvTitle.setText(NArrayList.get(position).getTitle());
            vh.tvDesc.setText(NArrayList.get(position).getDetail());
            return convertView;
        }

        private class ViewHolder{
            private ImageView ivHead;
            private TextView tvMishu,tvTitle, tvDesc,tvTime;
        }
    }

    @Override
    public void onBackPressed() {
        // Uses the same rule as the header back button: open MyMassageActivity with a slide
        // animation when the home screen is not showing, otherwise just finish.
        App app=(App)getApplicationContext();
        if (!app.IS_HOME_SHOW){
            Intent intent=new Intent(this, MyMassageActivity.class);
            startActivity(intent);
            finish();
            overridePendingTransition(R.anim.translate_in,R.anim.translate_out);
        }else {
            finish();
        }
    }
}
