package com.miritor.nutriliteau.view.myself;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.miritor.nutriliteau.R;
import com.miritor.nutriliteau.activity.MyActionActivity;
import com.miritor.nutriliteau.activity.MyAttentionActivity;
import com.miritor.nutriliteau.activity.MyMassageActivity;
import com.miritor.nutriliteau.activity.MyPublishActivity;
import com.miritor.nutriliteau.activity.MyStuentActivity;
import com.miritor.nutriliteau.activity.MyTeacherActivity;
import com.miritor.nutriliteau.app.App;
import com.miritor.nutriliteau.base.BaseFragment;
import com.miritor.nutriliteau.bean.UpdataUserinfoBean;
import com.miritor.nutriliteau.eventbus.TrainData;
import com.miritor.nutriliteau.utils.DialogUtil;
import com.miritor.nutriliteau.utils.ImageLoadUtils;
import com.miritor.nutriliteau.view.CircleImageView;
import com.miritor.nutriliteau.view.myself.interfaces.MyView;
import com.miritor.nutriliteau.presenter.MyPresenter;
import com.miritor.nutriliteau.widget.MyDialog;

import de.greenrobot.event.EventBus;


public class MyFragment extends BaseFragment implements View.OnClickListener, OnRefreshListener, MyView {
	public static final String TAG = MyFragment.class.getSimpleName();
	private MyPresenter myPresenter;
	private RelativeLayout btnMyMessage,btnAction,btnCar, probarLayout,btnPublish;
	private RelativeLayout rlCare,rlFance,rlTeacher;
	private TextView tvGoldt,tvMyText,tvCareNumber,tvFanceNumber;
	private TextView tvCoach,tvTeacherNumber,tvLever,tvExperience,tvAddress;
	private TextView tvUserName;
	private ImageView ivSetting,ivVip,ivUnread;
	private CircleImageView ivHead;
	private ImageView ivSex;
	private SharedPreferences sharedPreferences;
	private int mType;
	private View headView;
	private ProgressBar progressBar;
	private RelativeLayout rlTopBar;

	private ListView listView;
	private Adapter adapter;
	private SwipeToLoadLayout swipeToLoadLayout;
	
	private MyDialog myDialog;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		sharedPreferences=getActivity().getSharedPreferences("UserInfo", Context.MODE_PRIVATE);
		EventBus.getDefault().registerSticky(this);
		registerNewMessage();
		myPresenter = new MyPresenter(this, sharedPreferences.getString("ID", ""));
	}
	
	private void registerNewMessage() {
		IntentFilter intentFilter = new IntentFilter("de.meisterfuu.smackdemo." + "newmessage");
		getActivity().registerReceiver(mReceiver, intentFilter);
	}
	

	private void unregisterNewMessager() {
		getActivity().unregisterReceiver(mReceiver);
	}

	private BroadcastReceiver mReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (ivUnread != null) {
				ivUnread.setVisibility(View.VISIBLE);
			}
		}

	};


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_my_user, container, false);
		initView(view);
		initListener();
		myDialog=DialogUtil.createMyDialog(getActivity(), myDialog, "请稍后...");
		getUserInfo();
		return view;
	}

	private void initView(View view) {

		swipeToLoadLayout = (SwipeToLoadLayout)view.findViewById(R.id.swipeToLoadLayout);
		swipeToLoadLayout.setOnRefreshListener(this);
		swipeToLoadLayout.setLoadMoreEnabled(false);

		rlTopBar=(RelativeLayout ) view.findViewById(R.id.top_bar_bg);
		tvUserName=(TextView) view.findViewById(R.id.inclued_my_title);
		ivSetting=(ImageView) view.findViewById(R.id.inclued_setting);
		listView=(ListView) view.findViewById(R.id.swipe_target);

		getActivity().getLayoutInflater();

		headView=LayoutInflater.from(getActivity()).inflate(R.layout.header_myself_list_head, null);
		listView.addHeaderView(headView);
		adapter=new Adapter();
		listView.setAdapter(adapter);

		progressBar=(ProgressBar) headView.findViewById(R.id.progress);
		probarLayout=(RelativeLayout) headView.findViewById(R.id.rl_progress);
		ivHead=(CircleImageView) headView.findViewById(R.id.inMyHeadPortrait);
		ivSex=(ImageView) headView.findViewById(R.id.ivSexFemale);
		ivVip=(ImageView) headView.findViewById(R.id.my_vip);
		tvGoldt=(TextView) headView.findViewById(R.id.gold_number);
		tvAddress=(TextView) headView.findViewById(R.id.tvProvice);
		tvMyText=(TextView) headView.findViewById(R.id.my_text);
		tvCareNumber=(TextView) headView.findViewById(R.id.my_acction_number);
		tvFanceNumber=   (TextView) headView.findViewById(R.id.my_acction_fance);
		tvCoach=(TextView) headView.findViewById(R.id.my_coach);
		tvTeacherNumber=(TextView) headView.findViewById(R.id.my_coach_number);
		tvLever=(TextView) headView.findViewById(R.id.my_coach_lever);
		tvExperience=(TextView) headView.findViewById(R.id.my_lever_number);
		btnMyMessage=(RelativeLayout) headView.findViewById(R.id.btnMyMessage);
		btnPublish=(RelativeLayout)headView.findViewById(R.id.btnPublish);
		btnAction=(RelativeLayout) headView.findViewById(R.id.btnAction);
		rlCare=(RelativeLayout) headView.findViewById(R.id.my_rl_care);
		rlFance=(RelativeLayout) headView.findViewById(R.id.my_rl_fance);
		rlTeacher=(RelativeLayout) headView.findViewById(R.id.my_rl_techer);
		btnCar=(RelativeLayout) headView.findViewById(R.id.btnCar);
		ivUnread = (ImageView) headView.findViewById(R.id.ivUnread);
		if(App.NEW_MESSAGE) {
			ivUnread.setVisibility(View.VISIBLE);
		}
		mType=sharedPreferences.getInt("IdentityType", 0);
		if(mType==2){
			probarLayout.setVisibility(View.VISIBLE);
			ivVip.setVisibility(View.VISIBLE);
			tvCoach.setText("学员");
		}else{
			tvCoach.setText("私教");
			probarLayout.setVisibility(View.GONE);
			ivVip.setVisibility(View.GONE);
		}
	}
	
	private void initListener() {
		ivSetting.setOnClickListener(this);

		btnMyMessage.setOnClickListener(this);

		btnPublish.setOnClickListener(this);
		
		btnAction.setOnClickListener(this);
		
		rlCare.setOnClickListener(this);
		rlFance.setOnClickListener(this);
		rlTeacher.setOnClickListener(this);
		btnCar.setOnClickListener(this);
	}

	
	@Override
	public void onClick(View v) {
		String mID= sharedPreferences.getString("ID",	"");
		
		switch (v.getId()) {
		case R.id.btnMyMessage:
			setUnreadToRead();
			Intent toMyMassageActivity=new Intent(getActivity(),MyMassageActivity.class);
			startActivity(toMyMassageActivity);
			break;
		case R.id.btnPublish:
			Intent intent=new Intent(getActivity(),MyPublishActivity.class);
			startActivity(intent);
			break;
		case R.id.btnAction:
			Intent intent1=new Intent(getActivity(),MyActionActivity.class);
			startActivity(intent1);
			break;
		case R.id.btnCar:
			Intent intentMyCar = new Intent(getActivity(), MyTicketListActivity.class);
			startActivity(intentMyCar);
			break;
		case R.id.inclued_setting:
			Intent toMySettingActivity=new Intent(getActivity(),MySettingActivity.class);
			startActivity(toMySettingActivity);
			break;
			case R.id.my_rl_care:
				Intent toMyAttentionActivity=new Intent(getActivity(),MyAttentionActivity.class);
				toMyAttentionActivity.putExtra("id", mID);
				startActivity(toMyAttentionActivity);
				break;
			case R.id.my_rl_fance:
				Intent toMyFanceActivity=new Intent(getActivity(),MyFanceActivity.class);
				toMyFanceActivity.putExtra("id", mID);
				startActivity(toMyFanceActivity);
				break;
			case R.id.my_rl_techer:
				if(1==mType){
					Intent toMyTeacherActivity=new Intent(getActivity(),MyTeacherActivity.class);
					toMyTeacherActivity.putExtra("id", mID);
					startActivity(toMyTeacherActivity);
				}else{
					Intent toMyStuentActivity=new Intent(getActivity(),MyStuentActivity.class);
					toMyStuentActivity.putExtra("id", mID);
					startActivity(toMyStuentActivity);
					
				}
				break;
		}
	}
	
	private void setUnreadToRead() {
		App.NEW_MESSAGE = false;
		ivUnread.setVisibility(View.GONE);

	}
	
	
	/***获取个人中心            头像....等信息 */
	private void getUserInfo() {
		myPresenter.swipeToRefresh();
	}

	@Override
	public void finishSwipe() {
		finishSwipeToLoadLayout();
	}

	@Override
	public void refreshMyData(UpdataUserinfoBean bean) {
				try {
					UpdataUserinfoBean.DataEntity data=bean.getData();
				if(bean.getRet()==200){
					String image_url="http://203.0.113.10:8088/upload/"+data.getImageUrl();
					String name=data.getNickname();
					tvUserName.setText(name);

					ImageLoadUtils.display(getActivity(), image_url, R.drawable.upload2, ivHead);
					if("1".equals(""+data.getSex())){
						ivSex.setImageResource(R.drawable.man);
					}else{
						ivSex.setImageResource(R.drawable.female);
					}
					tvGoldt.setText(""+data.getCoin());
					tvAddress.setText(data.getProvice()+","+data.getCity());
					String desc=data.getDescription()==null?"":""+data.getDescription();
					if("".equals(desc)||desc==null){
						tvMyText.setText("这家伙很懒，什么也没留下!");
					}else{
						tvMyText.setText(desc);
					}
					tvCareNumber.setText(""+data.getFollowNum());
					tvFanceNumber.setText(""+data.getFollowerNum());
					tvTeacherNumber.setText(""+data.getTrainerNum());
					if("1".equals(data.getIdentityType())){
						//普通学员
						tvLever.setVisibility(View.GONE);
						tvExperience.setVisibility(View.GONE);
						progressBar.setVisibility(View.GONE);
					}else{
						tvLever.setVisibility(View.VISIBLE);
						tvExperience.setVisibility(View.VISIBLE);
						progressBar.setVisibility(View.VISIBLE);
						tvLever.setText("lv: "+data.getLevel());
						tvExperience.setText(data.getCurrentExp()+"/"+data.getMaxExp());
						progressBar.setMax(data.getMaxExp());
						progressBar.setProgress(data.getCurrentExp());
					}
					
				}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

	private void finishSwipeToLoadLayout() {
		if(myDialog != null && myDialog.isShowing()){
			myDialog.dismiss();
		}
		swipeToLoadLayout.setRefreshing(false);
	}

	@Override
	public View initViews() {
		return null;
	}

	@Override
	public void onRefresh() {
		getUserInfo();
	}

	private class Adapter extends BaseAdapter{

		@Override
		public int getCount() {
			return 0;
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			return convertView;
		}
	}

	@Override
	public void onDestroy() {
		unregisterNewMessager();
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	public void onEventMainThread(TrainData event) {
		getUserInfo();
	}
}
