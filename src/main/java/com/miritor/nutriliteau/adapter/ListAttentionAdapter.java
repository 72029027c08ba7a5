/*
 * Shows a feed of posts of five message kinds in a list, each kind with its own row layout, and
 * sends a like request when a row's like area is tapped. The item's message type minus one picks
 * the view type, which picks the layout to inflate and the ViewHolder that caches its views;
 * recycled rows get their holder back from the view tag. Binding fills user info, time, counts and
 * kind-specific content, then attaches fresh click listeners bound to the row position. A like tap
 * disables the like area, and the matching GoSupport method posts the item id with the stored user
 * id and token, then re-enables the area in every callback.
 */
package com.miritor.nutriliteau.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.miritor.nutriliteau.R;
import com.miritor.nutriliteau.activity.Attention01ToDetailActivity;
import com.miritor.nutriliteau.activity.Attention02ToDetailActivity;
import com.miritor.nutriliteau.activity.Attention05ToDetailActivity;
import com.miritor.nutriliteau.activity.Attention06ToDetailActivity;
import com.miritor.nutriliteau.activity.KnowDetailActivity;
import com.miritor.nutriliteau.activity.SearchUserToDetailActivity;
import com.miritor.nutriliteau.bean.AttentionBean;
import com.miritor.nutriliteau.utils.CustomFormatTimeUtil;
import com.miritor.nutriliteau.utils.DpAndPx;
import com.miritor.nutriliteau.utils.JsonUtil;
import com.miritor.nutriliteau.utils.ReadJsonText;
import com.miritor.nutriliteau.utils.TextStringUtils;
import com.miritor.nutriliteau.utils.VolleyUtil;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class ListAttentionAdapter extends BaseAdapter{
	
	/**
	 * Used to inflate rows, start activities and show toasts; the content tap on a message type 5
	 * row casts it to Activity, so it must be an Activity when such rows exist.
	 */
	private Context context;
	/**
	 * Shared scratch value: getItemViewType writes it and getView reads it right after, so it only
	 * holds the type of the row most recently asked about.
	 */
	private int type;
	/**
	 * The caller's list instance is kept, not copied, and setList clears and appends to it in
	 * place, so the caller sees the same changes.
	 */
	private List<AttentionBean> lists;
	/**
	 * Read on each like tap for the stored token and user id, with an empty string when a key is
	 * missing.
	 */
	SharedPreferences preferences;
	/**
	 * Used only as the target width when decoding the message type 2 background image.
	 */
	private int screenWidth;
	
	/**
	 * The width is passed in by the caller, since the adapter reads no display metrics itself.
	 */
	public ListAttentionAdapter(Context context, List<AttentionBean> lists, int width){
		this.context = context;
		this.lists = lists;
		preferences = context.getSharedPreferences("UserInfo", Context.MODE_PRIVATE);
		screenWidth = width;
	}

	/**
	 * With loadMore false the old rows are dropped first, so this both replaces the page and
	 * appends the next one.
	 */
	public void setList(List<AttentionBean> li, boolean loadMore) {
		if(!loadMore){
			lists.clear();
		}if (li != null) {
			lists.addAll(li);
		}
		// Needed so the list asks again for counts, types and views after the change.
		this.notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return lists.size();
	}

	@Override
	public Object getItem(int position) {
		return lists.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row index doubles as the id, so ids are not stable across setList calls.
		return position;
	}

	@Override
	public int getItemViewType(int position) {//与lists数据集和position都有关系
		// Message types 1 to 5 map to view types 0 to 4; for example messageType 3 gives type 2,
		// which inflates list_item_attention03 and uses ViewHolder03.
		AttentionBean dataEntity = lists.get(position);
		type = dataEntity.getMessageType()-1;
		return type;
	}
	
	@Override
	public int getViewTypeCount() {
		// Must equal the number of view types returned above, 0 to 4, so the list keeps one pool
		// of recycled rows per layout.
		return 5;
	}

	@SuppressLint("InflateParams") @Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder01 holder01 = null;
		ViewHolder02 holder02 = null;
		ViewHolder03 holder03 = null;
		ViewHolder04 holder04 = null;
		ViewHolder05 holder05 = null;
		// The type is worked out before the null check because both the inflate path and the reuse
		// path branch on it.
		type = getItemViewType(position);
		// No recycled row: inflate the layout for this type and look up every child view once,
		// storing them in a new holder.
		if (convertView == null) {
			switch (type) {
			case 0:
				holder01 = new ViewHolder01();
				convertView = LayoutInflater.from(context).inflate(R.layout.list_item_attention01, null);
				// The user-info block is an included sub-layout, so its text views are found
				// inside it rather than in the row root.
				holder01.in_att_userinfo01 = convertView.findViewById(R.id.in_att_userinfo01);
				holder01.tv_City = (TextView) holder01.in_att_userinfo01.findViewById(R.id.tv_City);
				holder01.tv_Nickname = (TextView) holder01.in_att_userinfo01.findViewById(R.id.tv_Nickname);
				holder01.tv_Time = (TextView) holder01.in_att_userinfo01.findViewById(R.id.tv_Time);
				// The avatar, sex icon and vip badge live in a further nested head layout inside
				// the user-info block.
				holder01.in_head01 = holder01.in_att_userinfo01.findViewById(R.id.in_head);
				holder01.iv_UserImage = (SimpleDraweeView) holder01.in_head01.findViewById(R.id.ivHeadPortrait);
				holder01.iv_sex_female = (ImageView) holder01.in_head01.findViewById(R.id.ivSexFemale);
				holder01.iv_vip = (ImageView) holder01.in_head01.findViewById(R.id.iv_vip);
				holder01.in_att_discuss01 = convertView.findViewById(R.id.in_att_discuss01);
				// The discussion bar holds the like and answer areas that get MyOnClickListener
				// below.
				holder01.in_att_discuss01.setClickable(true);
				holder01.tv_AnswerNum = (TextView) holder01.in_att_discuss01.findViewById(R.id.tv_AnswerNum);
				holder01.tv_Support = (TextView) holder01.in_att_discuss01.findViewById(R.id.tv_Support);
				holder01.ll_Support = (LinearLayout) holder01.in_att_discuss01.findViewById(R.id.ll_Support);
				holder01.ll_AnswerNum = (LinearLayout) holder01.in_att_discuss01.findViewById(R.id.ll_AnswerNum);
				holder01.tv_Content = (TextView) convertView.findViewById(R.id.tv_Content);
				// The tag lets the reuse branch skip all the lookups above the next time this row
				// is recycled.
				convertView.setTag(holder01);
				break;
			case 1:
				holder02 = new ViewHolder02();
				convertView = LayoutInflater.from(context).inflate(R.layout.list_item_attention02, null);
				holder02.in_att_userinfo02 = convertView.findViewById(R.id.in_att_userinfo02);
				holder02.tv_City = (TextView) holder02.in_att_userinfo02.findViewById(R.id.tv_City);
				holder02.tv_Nickname = (TextView) holder02.in_att_userinfo02.findViewById(R.id.tv_Nickname);
				holder02.tv_Time = (TextView) holder02.in_att_userinfo02.findViewById(R.id.tv_Time);
				holder02.in_head02 = holder02.in_att_userinfo02.findViewById(R.id.in_head);
				holder02.iv_UserImage = (SimpleDraweeView) holder02.in_head02.findViewById(R.id.ivHeadPortrait);
				holder02.iv_sex_female = (ImageView) holder02.in_head02.findViewById(R.id.ivSexFemale);
				holder02.iv_vip = (ImageView) holder02.in_head02.findViewById(R.id.iv_vip);
				holder02.in_att_discuss02 = convertView.findViewById(R.id.in_att_discuss02);
				holder02.in_att_discuss02.setClickable(true);
				holder02.tv_AnswerNum = (TextView) holder02.in_att_discuss02.findViewById(R.id.tv_AnswerNum);
				holder02.tv_Support = (TextView) holder02.in_att_discuss02.findViewById(R.id.tv_Support);
				holder02.ll_Support = (LinearLayout) holder02.in_att_discuss02.findViewById(R.id.ll_Support);
				holder02.ll_AnswerNum = (LinearLayout) holder02.in_att_discuss02.findViewById(R.id.ll_AnswerNum);
				holder02.tv_Content = (TextView) convertView.findViewById(R.id.tv_Content);
				holder02.iv_attention02_bg = (SimpleDraweeView) convertView.findViewById(R.id.iv_attention02_bg);
				convertView.setTag(holder02);
				break;
			case 2:
				holder03 = new ViewHolder03();
				convertView = LayoutInflater.from(context).inflate(R.layout.list_item_attention03, null);
				holder03.in_att_userinfo03 = convertView.findViewById(R.id.in_att_userinfo03);
				holder03.tv_City = (TextView) holder03.in_att_userinfo03.findViewById(R.id.tv_City);
				holder03.tv_Nickname = (TextView) holder03.in_att_userinfo03.findViewById(R.id.tv_Nickname);
				holder03.tv_Time = (TextView) holder03.in_att_userinfo03.findViewById(R.id.tv_Time);
				holder03.in_head03 = holder03.in_att_userinfo03.findViewById(R.id.in_head);
				holder03.iv_UserImage = (SimpleDraweeView) holder03.in_head03.findViewById(R.id.ivHeadPortrait);
				holder03.iv_sex_female = (ImageView) holder03.in_head03.findViewById(R.id.ivSexFemale);
				holder03.iv_vip = (ImageView) holder03.in_head03.findViewById(R.id.iv_vip);
				holder03.in_att_discuss03 = convertView.findViewById(R.id.in_att_discuss03);
				holder03.in_att_discuss03.setClickable(true);
				holder03.tv_AnswerNum = (TextView) holder03.in_att_discuss03.findViewById(R.id.tv_AnswerNum);
				holder03.tv_Support = (TextView) holder03.in_att_discuss03.findViewById(R.id.tv_Support);
				holder03.ll_Support = (LinearLayout) holder03.in_att_discuss03.findViewById(R.id.ll_Support);
				holder03.ll_AnswerNum = (LinearLayout) holder03.in_att_discuss03.findViewById(R.id.ll_AnswerNum);
				holder03.tv_Content = (TextView) convertView.findViewById(R.id.tv_Content);
				holder03.tv_AnswerContent = (TextView) convertView.findViewById(R.id.tv_AnswerContent);
				holder03.tv_RewardNum = (TextView) convertView.findViewById(R.id.tv_RewardNum);
				holder03.tv_KnowType = (TextView) convertView.findViewById(R.id.tv_KnowType);
				convertView.setTag(holder03);
				break;
			case 3:
				holder04 = new ViewHolder04();
				convertView = LayoutInflater.from(context).inflate(R.layout.list_item_attention04, null);
				holder04.in_att_userinfo04 = convertView.findViewById(R.id.in_att_userinfo04);
				holder04.tv_City = (TextView) holder04.in_att_userinfo04.findViewById(R.id.tv_City);
				holder04.tv_Nickname = (TextView) holder04.in_att_userinfo04.findViewById(R.id.tv_Nickname);
				holder04.tv_Time = (TextView) holder04.in_att_userinfo04.findViewById(R.id.tv_Time);
				holder04.in_head04 = holder04.in_att_userinfo04.findViewById(R.id.in_head);
				holder04.iv_UserImage = (SimpleDraweeView) holder04.in_head04.findViewById(R.id.ivHeadPortrait);
				holder04.iv_sex_female = (ImageView) holder04.in_head04.findViewById(R.id.ivSexFemale);
				holder04.iv_vip = (ImageView) holder04.in_head04.findViewById(R.id.iv_vip);
				holder04.in_att_discuss04 = convertView.findViewById(R.id.in_att_discuss04);
				holder04.in_att_discuss04.setClickable(true);
				holder04.tv_AnswerNum = (TextView) holder04.in_att_discuss04.findViewById(R.id.tv_AnswerNum);
				holder04.tv_Support = (TextView) holder04.in_att_discuss04.findViewById(R.id.tv_Support);
				holder04.ll_Support = (LinearLayout) holder04.in_att_discuss04.findViewById(R.id.ll_Support);
				holder04.ll_AnswerNum = (LinearLayout) holder04.in_att_discuss04.findViewById(R.id.ll_AnswerNum);
				holder04.tv_AnswerContent = (TextView) convertView.findViewById(R.id.tv_AnswerContent);
				holder04.tv_RewardNum = (TextView) convertView.findViewById(R.id.tv_RewardNum);
				holder04.tv_KnowType = (TextView) convertView.findViewById(R.id.tv_KnowType);
				holder04.tv_Content = (TextView) convertView.findViewById(R.id.tv_Content);
				convertView.setTag(holder04);
				break;
			case 4:
				holder05 = new ViewHolder05();
				convertView = LayoutInflater.from(context).inflate(R.layout.list_item_attention05, null);
				holder05.in_att_userinfo05 = convertView.findViewById(R.id.in_att_userinfo05);
				holder05.tv_City = (TextView) holder05.in_att_userinfo05.findViewById(R.id.tv_City);
				holder05.tv_Nickname = (TextView) holder05.in_att_userinfo05.findViewById(R.id.tv_Nickname);
				holder05.tv_Time = (TextView) holder05.in_att_userinfo05.findViewById(R.id.tv_Time);
				holder05.in_head05 = holder05.in_att_userinfo05.findViewById(R.id.in_head);
				holder05.iv_UserImage = (SimpleDraweeView) holder05.in_head05.findViewById(R.id.ivHeadPortrait);
				holder05.iv_sex_female = (ImageView) holder05.in_head05.findViewById(R.id.ivSexFemale);
				holder05.iv_vip = (ImageView) holder05.in_head05.findViewById(R.id.iv_vip);
				holder05.in_att_discuss05 = convertView.findViewById(R.id.in_att_discuss05);
				holder05.in_att_discuss05.setClickable(true);
				holder05.tv_AnswerNum = (TextView) holder05.in_att_discuss05.findViewById(R.id.tv_AnswerNum);
				holder05.ll_Support = (LinearLayout) holder05.in_att_discuss05.findViewById(R.id.ll_Support);
				holder05.ll_AnswerNum = (LinearLayout) holder05.in_att_discuss05.findViewById(R.id.ll_AnswerNum);
				holder05.tv_Support = (TextView) holder05.in_att_discuss05.findViewById(R.id.tv_Support);
				holder05.tv_TrainTime = (TextView) convertView.findViewById(R.id.tv_TrainTime);
				holder05.tv_Train_record = (TextView) convertView.findViewById(R.id.tv_Train_record);
				holder05.tv_Content = (TextView) convertView.findViewById(R.id.tv_Content);
				convertView.setTag(holder05);
				break;
			}
		}else {
			// The list hands back only rows of the same view type, so the tag can be cast to the
			// holder class this type created.
			switch (type) {
			case 0:
				holder01 = (ViewHolder01) convertView.getTag();
				break;
			case 1:
				holder02 = (ViewHolder02) convertView.getTag();
				break;
			case 2:
				holder03 = (ViewHolder03) convertView.getTag();
				break;
			case 3:
				holder04 = (ViewHolder04) convertView.getTag();
				break;
			case 4:
				holder05 = (ViewHolder05) convertView.getTag();
				break;
			}
		}
		
		// Each branch below reads only the holder that matches this type; the other four holder
		// variables stay null.
		final AttentionBean data = lists.get(position);
		
		switch (type) {
		case 0:
			//按键监听
			holder01.ll_Support.setOnClickListener(new MyOnClickListener(position,holder01));
			holder01.ll_AnswerNum.setOnClickListener(new MyOnClickListener(position,holder01));
			
			holder01.tv_AnswerNum.setText(""+data.getAnswerNum());
			// Shown as province and city joined by a dash.
			holder01.tv_City.setText(data.getProvice()+"-"+data.getCity());
			holder01.tv_Content.setText(data.getQuestionContent());
			holder01.tv_Nickname.setText(data.getNickname());
			holder01.tv_Support.setText(""+data.getSupportNum());
			
			// 时间处理
			Date forDate = CustomFormatTimeUtil.ForDate(data.getTime());
			SimpleDateFormat sdf = new SimpleDateFormat("MM-dd HH:mm");
			String format = sdf.format(forDate);
			holder01.tv_Time.setText(format);
			
			// Only the value 1 picks the man icon; any other value, including 0, shows the female
			// icon.
			int sex01 = data.getSex();
			if (sex01 == 1) {
				holder01.iv_sex_female.setImageResource(R.drawable.man);
			}else {
				holder01.iv_sex_female.setImageResource(R.drawable.female);
			}
			
			// Both branches set the visibility, so a recycled row never keeps the badge of the
			// item it showed before.
			int identityType01 = data.getIdentityType();
			if (identityType01 == 2) {
				holder01.iv_vip.setVisibility(View.VISIBLE);
			}else {
				holder01.iv_vip.setVisibility(View.GONE);
			}
			
			String UserImage01 = data.getUserImage();
			// The avatar address is the upload base path with the stored image file name appended.
			holder01.iv_UserImage.setImageURI(Uri.parse("http://203.0.113.1:8088/upload/" + UserImage01));
			
			holder01.tv_Content.setText(data.getQuestionContent());
			
			// Reads the item at the bound position when tapped and opens the user detail screen
			// with that user id.
			holder01.iv_UserImage.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context,SearchUserToDetailActivity.class);
					intent.putExtra("id",lists.get(position).getUserId());
					context.startActivity(intent);
				}
			});
			
			
			break;
		case 1:
			//按键监听
			holder02.ll_Support.setOnClickListener(new MyOnClickListener(position,holder02));
			holder02.ll_AnswerNum.setOnClickListener(new MyOnClickListener(position,holder02));
			holder02.tv_AnswerNum.setText(""+data.getAnswerNum());
			holder02.tv_City.setText(data.getProvice()+"-"+data.getCity());
			holder02.tv_Content.setText(data.getQuestionContent());
			holder02.tv_Nickname.setText(data.getNickname());
			holder02.tv_Support.setText(""+data.getSupportNum());
			
			SimpleDateFormat sdf02 = new SimpleDateFormat("MM-dd  HH:mm");
			// The time is in seconds; for example 1500000000 becomes 1500000000000 milliseconds
			// before formatting as month-day hour:minute in the device time zone.
			String date02 = sdf02.format(new Date(data.getTime()*1000L));
			holder02.tv_Time.setText(date02);
			
			int sex02 = data.getSex();
			if (sex02 == 1) {
				holder02.iv_sex_female.setImageResource(R.drawable.man);
			}else {
				holder02.iv_sex_female.setImageResource(R.drawable.female);
			}
			
			int identityType02 = data.getIdentityType();
			if (identityType02 == 2) {
				holder02.iv_vip.setVisibility(View.VISIBLE);
			}else {
				holder02.iv_vip.setVisibility(View.GONE);
			}
			
			String UserImage02 = data.getUserImage();
			holder02.iv_UserImage.setImageURI(Uri.parse("http://203.0.113.1:8088/upload/" + UserImage02));

			String imageUrl = data.getImageUrl();
			// The image field is a comma-separated list and only the first entry is shown; for
			// example "a.jpg,b.jpg" shows a.jpg.
			String[] strs = imageUrl.split(",");
			holder02.iv_attention02_bg.setTag(strs[0]);

			if (strs[0].equals(holder02.iv_attention02_bg.getTag())) {
				// An empty first entry loads nothing, so the view keeps whatever it already holds.
				if (!TextStringUtils.isEmpty(strs[0])) {
					// Decoding is resized to the screen width by 300 dp converted to pixels, which
					// limits bitmap memory for large uploads.
					ImageRequest request = ImageRequestBuilder.newBuilderWithSource(Uri.parse("http://203.0.113.1:8088/upload/" + strs[0]))
							.setResizeOptions(
									new ResizeOptions(screenWidth, DpAndPx.dip2px(context, 300)))
							.build();
					// Passing the old controller lets Fresco reuse it when the recycled view gets
					// a new image.
					PipelineDraweeController controller = (PipelineDraweeController) Fresco.newDraweeControllerBuilder()
							.setOldController(holder02.iv_attention02_bg.getController()).setImageRequest(request)
							.build();
					holder02.iv_attention02_bg.setController(controller);
				}
			}
			
			holder02.iv_UserImage.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context,SearchUserToDetailActivity.class);
					intent.putExtra("id",lists.get(position).getUserId());
					context.startActivity(intent);
				}
			});
			break;
		case 2:
			//按键监听
			holder03.ll_Support.setOnClickListener(new MyOnClickListener(position,holder03));
			holder03.ll_AnswerNum.setOnClickListener(new MyOnClickListener(position,holder03));
			
			// Kinds 3 and 4 also show an answer text and a reward count on top of the shared
			// fields.
			holder03.tv_AnswerContent.setText(data.getAnswerContent());
			holder03.tv_RewardNum.setText(""+data.getRewardNum());
			
			// Values 1, 2 and 3 each set a fixed label; any other value leaves the label as it
			// was.
			int knowType = data.getKnowType();
			if (knowType == 1) {
				holder03.tv_KnowType.setText("减脂");
			}else if (knowType == 2) {
				holder03.tv_KnowType.setText("增肌");
			}else if (knowType == 3) {
				holder03.tv_KnowType.setText("塑性");
			}
			
			int identityType03 = data.getIdentityType();
			if (identityType03 == 2) {
				holder03.iv_vip.setVisibility(View.VISIBLE);
			}else {
				holder03.iv_vip.setVisibility(View.GONE);
			}
			
			holder03.tv_AnswerNum.setText(""+data.getAnswerNum());
			holder03.tv_City.setText(data.getProvice()+"-"+data.getCity());
			holder03.tv_Content.setText(data.getQuestionContent());
			holder03.tv_Nickname.setText(data.getNickname());
			holder03.tv_Support.setText(""+data.getSupportNum());
			
			SimpleDateFormat sdf03 = new SimpleDateFormat("MM-dd  HH:mm");
			String date03 = sdf03.format(new Date(data.getTime()*1000L));
			holder03.tv_Time.setText(date03);
			
			int sex03 = data.getSex();
			if (sex03 == 1) {
				holder03.iv_sex_female.setImageResource(R.drawable.man);
			}else {
				holder03.iv_sex_female.setImageResource(R.drawable.female);
			}
			
			String imgUrl03 = data.getUserImage();
			holder03.iv_UserImage.setImageURI(Uri.parse("http://203.0.113.1:8088/upload/" + imgUrl03));
			
			holder03.iv_UserImage.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context,SearchUserToDetailActivity.class);
					intent.putExtra("id",lists.get(position).getUserId());
					context.startActivity(intent);
				}
			});
			break;
		case 3:
			//按键监听
			holder04.ll_Support.setOnClickListener(new MyOnClickListener(position,holder04));
			holder04.ll_AnswerNum.setOnClickListener(new MyOnClickListener(position,holder04));
			
			holder04.tv_AnswerContent.setText(data.getAnswerContent());
			holder04.tv_RewardNum.setText(""+data.getRewardNum());
			
			int knowType04 = data.getKnowType();
			if (knowType04 == 1) {
				holder04.tv_KnowType.setText("减脂");
			}else if (knowType04 == 2) {
				holder04.tv_KnowType.setText("增肌");
			}else if (knowType04 == 3) {
				holder04.tv_KnowType.setText("塑性");
			}
			
			int identityType04 = data.getIdentityType();
			if (identityType04 == 2) {
				holder04.iv_vip.setVisibility(View.VISIBLE);
			}else {
				holder04.iv_vip.setVisibility(View.GONE);
			}
			
			holder04.tv_AnswerNum.setText(""+data.getAnswerNum());
			holder04.tv_City.setText(data.getProvice()+"-"+data.getCity());
			holder04.tv_Content.setText(data.getQuestionContent());
			holder04.tv_Nickname.setText(data.getNickname());
			holder04.tv_Support.setText(""+data.getSupportNum());
			
			SimpleDateFormat sdf04 = new SimpleDateFormat("MM-dd  HH:mm");
			String date04 = sdf04.format(new Date(data.getTime()*1000L));
			holder04.tv_Time.setText(date04);
			
			int sex04 = data.getSex();
			if (sex04 == 1){
				holder04.iv_sex_female.setImageResource(R.drawable.man);
			}else{
				holder04.iv_sex_female.setImageResource(R.drawable.female);
			}
			
			String imgUrl04 = data.getUserImage();
			holder04.iv_UserImage.setImageURI(Uri.parse("http://203.0.113.1:8088/upload/" + imgUrl04));	
			
			holder04.iv_UserImage.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context,SearchUserToDetailActivity.class);
					intent.putExtra("id",lists.get(position).getUserId());
					context.startActivity(intent);
				}
			});
			break;
		case 4:
			//按键监听
			holder05.ll_Support.setOnClickListener(new MyOnClickListener(position,holder05));
			holder05.ll_AnswerNum.setOnClickListener(new MyOnClickListener(position,holder05));
			// Only message type 5 rows make the content text tappable; MyOnClickListener handles
			// that id for type 5 only.
			holder05.tv_Content.setOnClickListener(new MyOnClickListener(position,holder05));
			// Numbers are turned into strings because the JSON lookups below take the key as a
			// string.
			String position_TrainR = ""+data.getPosition();
			String actionId_TrainR = ""+data.getActionId();
			String trainTime_TrainR = data.getTrainTime()+"分钟";
			// Comparing as strings makes this match whether the train type is held as a number or
			// as text.
			if ("1".equals(""+data.getTrainType())) {
				String trainType = "有氧";
				// The aerobic branch looks up the position name in its own asset map and ends the
				// record with the train time plus a unit suffix.
				position_TrainR = ReadJsonText.SearchJsonContent(context,"map_train_air_content.json",position_TrainR);
				holder05.tv_Train_record.setText(trainType+"-"+position_TrainR+"-"+trainTime_TrainR);
			}else{
				String trainType = "无氧";
				// The other branch uses separate maps for the position and the action, and shows
				// the action instead of the time.
				position_TrainR = ReadJsonText.SearchJsonContent(context,"map_train_no_air_content.json",position_TrainR);
				actionId_TrainR = ReadJsonText.SearchJsonContent(context,"map_train_action.json",actionId_TrainR);
				holder05.tv_Train_record.setText(trainType+"-"+position_TrainR+"-"+actionId_TrainR);
			}
			
			
			int identityType05 = data.getIdentityType();
			if (identityType05 == 2) {
				holder05.iv_vip.setVisibility(View.VISIBLE);
			}else {
				holder05.iv_vip.setVisibility(View.GONE);
			}
			
			holder05.tv_AnswerNum.setText(""+data.getAnswerNum());
			holder05.tv_City.setText(data.getProvice()+"-"+data.getCity());
			holder05.tv_Nickname.setText(data.getNickname());
			holder05.tv_Support.setText(""+data.getSupportNum());
			
			
			Calendar calendar = Calendar.getInstance();
			int YEAR = calendar.get(Calendar.YEAR);
			int MONTH = calendar.get(Calendar.MONTH)+1;//calendar调用月份需要+1，程序是从0计数的
			int DAY = calendar.get(Calendar.DAY_OF_MONTH);
			int HOUR = calendar.get(Calendar.HOUR_OF_DAY);
			int MINUTE = calendar.get(Calendar.MINUTE);
			int SECOND =calendar.get(Calendar.SECOND);
			
			// The same timestamp is shown twice: month-day hour:minute in the header and
			// year-month-day in the training time line.
			SimpleDateFormat sdf05 = new SimpleDateFormat("MM-dd  HH:mm");
			String date05 = sdf05.format(new Date(data.getTime()*1000L));
			holder05.tv_Time.setText(date05 + "");
			
			SimpleDateFormat sd05 = new SimpleDateFormat("yyyy-MM-dd");
			String dateTrain05 = sd05.format(new Date(data.getTime()*1000L));
			holder05.tv_TrainTime.setText("Time:" + dateTrain05);
			
			int sex05 = data.getSex();
			if (sex05 == 1) {
				holder05.iv_sex_female.setImageResource(R.drawable.man);
			}else{
				holder05.iv_sex_female.setImageResource(R.drawable.female);
			}
			
			String imgUrl05 = data.getUserImage();
			holder05.iv_UserImage.setImageURI(Uri.parse("http://203.0.113.1:8088/upload/" + imgUrl05));
			
			holder05.iv_UserImage.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context,SearchUserToDetailActivity.class);
					intent.putExtra("id",lists.get(position).getUserId());
					context.startActivity(intent);
				}
			});
			
			break;
		}
		
		return convertView;
	}
	
	/**
	 * Views of the message type 5 row, which adds the training record and training time lines.
	 */
	public static class ViewHolder05{
		View in_att_userinfo05;
		TextView tv_City;
		TextView tv_Provice;
		TextView tv_Nickname;
		TextView tv_Time;
		View in_head05; 
		SimpleDraweeView iv_UserImage;
		ImageView iv_sex_female;
		ImageView iv_vip;
		View in_att_discuss05;
		TextView tv_AnswerNum;
		LinearLayout ll_Support;
		LinearLayout ll_AnswerNum;
		TextView tv_Support;
		TextView tv_Content;
		TextView tv_Train_record;
		TextView tv_TrainTime;
	}
	/**
	 * Views of the message type 4 row, with answer, reward and kind label lines.
	 */
	public static class ViewHolder04{
		View in_att_userinfo04;
		TextView tv_City;
		TextView tv_Provice;
		TextView tv_Nickname;
		TextView tv_Time;
		View in_head04; 
		SimpleDraweeView iv_UserImage;
		ImageView iv_sex_female;
		ImageView iv_vip;
		View in_att_discuss04;
		TextView tv_AnswerNum;
		LinearLayout ll_Support;
		LinearLayout ll_AnswerNum;
		TextView tv_Support;
		TextView tv_Content;
		TextView tv_AnswerContent;
		TextView tv_RewardNum;
		TextView tv_KnowType;
		ImageView iv_BaImageurl;
	}
	/**
	 * Views of the message type 3 row, filled the same way as type 4.
	 */
	public static class ViewHolder03{
		View in_att_userinfo03;
		TextView tv_City;
		TextView tv_Nickname;
		TextView tv_Time;
		View in_head03;
		ImageView iv_vip;
		SimpleDraweeView iv_UserImage;
		ImageView iv_sex_female;
		View in_att_discuss03;
		TextView tv_AnswerNum;
		LinearLayout ll_Support;
		LinearLayout ll_AnswerNum;
		TextView tv_Support;
		TextView tv_Content;
		TextView tv_AnswerContent;
		TextView tv_RewardNum;
		TextView tv_KnowType;
		
	}
	/**
	 * Views of the message type 2 row, which adds the resized background image.
	 */
	public static class ViewHolder02{
		View in_att_userinfo02;
		TextView tv_City;
		TextView tv_Nickname;
		TextView tv_Time;
		View in_head02;
		SimpleDraweeView iv_UserImage;
		ImageView iv_sex_female;
		ImageView iv_vip;
		
		View in_att_discuss02;
		TextView tv_AnswerNum;
		LinearLayout ll_Support;
		LinearLayout ll_AnswerNum;
		TextView tv_Support;
		TextView tv_Content;
		
		SimpleDraweeView iv_attention02_bg;
	}
	/**
	 * Views of the message type 1 row, holding only the shared fields.
	 */
	public static class ViewHolder01{
		View in_att_userinfo01;
		TextView tv_City;
		TextView tv_Nickname;
		TextView tv_Time;
		View in_head01;
		SimpleDraweeView iv_UserImage;
		ImageView iv_sex_female;
		ImageView iv_vip;
		View in_att_discuss01;
		TextView tv_AnswerNum;
		LinearLayout ll_Support;
		LinearLayout ll_AnswerNum;
		TextView tv_Support;
		TextView tv_Content;
	}
	
	/**
	 * One instance serves the like area, the answer area and, for type 5, the content text of a
	 * row; it holds the position and the single holder passed in.
	 */
	private class MyOnClickListener implements View.OnClickListener{
		private int position;
		private ViewHolder01 holder01;
		private ViewHolder02 holder02;
		private ViewHolder03 holder03;
		private ViewHolder04 holder04;
		private ViewHolder05 holder05;
		
		/**
		 * The overload picked by the holder's class sets just that holder field, so onClick must
		 * only use the field that matches the item's message type.
		 */
		public MyOnClickListener(int position, ViewHolder01 holder) {
			this.position = position;
			this.holder01 = holder;
		}
		public MyOnClickListener(int position, ViewHolder02 holder) {
			this.position = position;
			this.holder02 = holder;
		}
		public MyOnClickListener(int position, ViewHolder03 holder) {
			this.position = position;
			this.holder03 = holder;
		}
		public MyOnClickListener(int position, ViewHolder04 holder) {
			this.position = position;
			this.holder04 = holder;
		}
		public MyOnClickListener(int position, ViewHolder05 holder) {
			this.position = position;
			this.holder05 = holder;
		}
		
		
		@Override
		public void onClick(View v) {
			// The item is read again at tap time from the position captured when the row was
			// bound.
			AttentionBean data = lists.get(position);
			String id = data.getId();
			long time = data.getTime();
			
			// Every layout reuses the same child ids, so one switch on the view id covers all five
			// kinds.
			switch (v.getId()) {
			case R.id.ll_Support:
				// The like area is made unclickable before the request so repeat taps do not send
				// duplicate likes; every GoSupport callback makes it clickable again.
				if (data.getMessageType() == 1) {
					holder01.ll_Support.setClickable(false);
					GoSupport01(position,holder01);
				}else if (data.getMessageType() == 2) {
					holder02.ll_Support.setClickable(false);
					GoSupport02(position,holder02);
				}else if (data.getMessageType() == 3) {
					holder03.ll_Support.setClickable(false);
					GoSupport03(position,holder03);
				}else if (data.getMessageType() == 4) {
					holder04.ll_Support.setClickable(false);
					GoSupport04(position,holder04);
				}else if (data.getMessageType() == 5) {
					holder05.ll_Support.setClickable(false);
					GoSupport05(position,holder05);
				}
				break;
			// Types 3 and 4 open the same detail screen, and type 5 sends the user id and time
			// instead of the item id.
			case R.id.ll_AnswerNum:
				if (data.getMessageType() == 1) {
					Intent intent = new Intent(context, Attention01ToDetailActivity.class);
					intent.putExtra("id",id);
					context.startActivity(intent);
				}else if (data.getMessageType() == 2) {
					Intent intent = new Intent(context, Attention02ToDetailActivity.class);
					intent.putExtra("id",id);
					context.startActivity(intent);
				}else if (data.getMessageType() == 3) {
					Intent intent = new Intent(context, KnowDetailActivity.class);
					intent.putExtra("id",id);
					context.startActivity(intent);
				}else if (data.getMessageType() == 4) {
					Intent intent = new Intent(context, KnowDetailActivity.class);
					intent.putExtra("id",id);
					context.startActivity(intent);
				}else if (data.getMessageType() == 5) {
					Intent intent = new Intent(context, Attention05ToDetailActivity.class);
					intent.putExtra("id",data.getUserId());
					intent.putExtra("time",time);
					context.startActivity(intent);
				}
				break;
			case R.id.tv_Content:
				if (data.getMessageType() == 5) {
					// Started for a result with request code 200, so the hosting activity receives
					// the outcome in its result callback.
					Intent intent = new Intent(context, Attention06ToDetailActivity.class);
					intent.putExtra("id",id);
					intent.putExtra("time",time);
					((Activity)context).startActivityForResult(intent, 200);
				}
				break;
			}
		}
	}
	
	/**
	 * 点赞
	 * @param position:列表位置
	 * @param holder01:该条目的控件
	 */
	private void GoSupport01(int position,final ViewHolder01 holder01){
		// Token and user id come from the UserInfo preferences; both become empty strings when not
		// stored.
		String AuthToken = preferences.getString("AuthToken", "");
		String UserId = preferences.getString("ID", "");
		// The request body carries the item id, the user id and the token.
		HashMap<String, Object> map = new HashMap<>();
		map.put("Id", lists.get(position).getId());
		map.put("UserId", UserId);
		map.put("AuthToken", AuthToken);
		
		// The holder is captured by the callbacks, so the reply updates whatever row that holder
		// shows when the reply arrives.
		VolleyUtil.requestJSONObject(context,"http://203.0.113.1:8080/v1/publish/supportpc", map, 1, new VolleyUtil.IData() {
			@Override
			public void success(JSONObject json) {
				// Each field is pulled from the reply text by key; Ret decides the branch, Data is
				// the new like count, Message is shown on failure.
				String ret = JsonUtil.getJsonValueByKey(json.toString(), "Ret");
				String message = JsonUtil.getJsonValueByKey(json.toString(), "Message");
				String data = JsonUtil.getJsonValueByKey(json.toString(), "Data");
				// Only a Ret of exactly "200" counts as success; any other code shows the server's
				// message.
				if ("200".equals(ret)) {
					holder01.ll_Support.setClickable(true);
					holder01.tv_Support.setText(data);
				}else{
					holder01.ll_Support.setClickable(true);
					Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
				}
			}
			@Override
			public void noData() {
				// Reached when the reply carries no data; the area is re-enabled so the user can
				// try again.
				holder01.ll_Support.setClickable(true);
				Toast.makeText(context,"无数据", Toast.LENGTH_SHORT).show();
			}
			@Override
			public void fail(String msg) {
				// On a network failure the area is re-enabled and a fixed notice is shown instead
				// of the error text.
				holder01.ll_Support.setClickable(true);
				Toast.makeText(context,"网络异常", Toast.LENGTH_SHORT).show();
			}
		});
	}
	
	/**
	 * Same request and reply handling as GoSupport01, writing to the message type 2 holder.
	 */
	private void GoSupport02(int position,final ViewHolder02 holder02){
		String AuthToken = preferences.getString("AuthToken", "");
		String UserId = preferences.getString("ID", "");
		HashMap<String, Object> map = new HashMap<>();
		map.put("Id", lists.get(position).getId());
		map.put("UserId", UserId);
		map.put("AuthToken", AuthToken);
		
		VolleyUtil.requestJSONObject(context,"http://203.0.113.1:8080/v1/publish/supportpc", map, 1, new VolleyUtil.IData() {
			@Override
			public void success(JSONObject json) {
				String ret = JsonUtil.getJsonValueByKey(json.toString(), "Ret");
				String message = JsonUtil.getJsonValueByKey(json.toString(), "Message");
				String data = JsonUtil.getJsonValueByKey(json.toString(), "Data");
				if ("200".equals(ret)) {
					holder02.ll_Support.setClickable(true);
					holder02.tv_Support.setText(data);
				}else{
					holder02.ll_Support.setClickable(true);
					Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
				}
			}
			@Override
			public void noData() {
				holder02.ll_Support.setClickable(true);
				Toast.makeText(context,"无数据", Toast.LENGTH_SHORT).show();
			}
			@Override
			public void fail(String msg) {
				holder02.ll_Support.setClickable(true);
				Toast.makeText(context,"网络异常", Toast.LENGTH_SHORT).show();
			}
		});
	}
	/**
	 * Same flow as the other like requests, but posted to the question-like endpoint shared with
	 * GoSupport04.
	 */
	private void GoSupport03(int position,final ViewHolder03 holder03){
		String AuthToken = preferences.getString("AuthToken", "");
		String UserId = preferences.getString("ID", "");
		HashMap<String, Object> map = new HashMap<>();
		map.put("Id", lists.get(position).getId());
		map.put("UserId", UserId);
		map.put("AuthToken", AuthToken);
		
		VolleyUtil.requestJSONObject(context,"http://203.0.113.1:8080/v1/know/supportques", map, 1, new VolleyUtil.IData() {
			@Override
			public void success(JSONObject json) {
				String ret = JsonUtil.getJsonValueByKey(json.toString(), "Ret");
				String message = JsonUtil.getJsonValueByKey(json.toString(), "Message");
				String data = JsonUtil.getJsonValueByKey(json.toString(), "Data");
				if ("200".equals(ret)) {
					holder03.ll_Support.setClickable(true);
					holder03.tv_Support.setText(data);
				}else{
					holder03.ll_Support.setClickable(true);
					Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
				}
			}
			@Override
			public void noData() {
				holder03.ll_Support.setClickable(true);
				Toast.makeText(context,"无数据", Toast.LENGTH_SHORT).show();
			}
			@Override
			public void fail(String msg) {
				holder03.ll_Support.setClickable(true);
				Toast.makeText(context,"网络异常", Toast.LENGTH_SHORT).show();
			}
		});
	}
	/**
	 * Identical to GoSupport03 apart from updating the message type 4 holder.
	 */
	private void GoSupport04(int position,final ViewHolder04 holder04){
		String AuthToken = preferences.getString("AuthToken", "");
		String UserId = preferences.getString("ID", "");
		HashMap<String, Object> map = new HashMap<>();
		map.put("Id", lists.get(position).getId());
		map.put("UserId", UserId);
		map.put("AuthToken", AuthToken);
		
		VolleyUtil.requestJSONObject(context,"http://203.0.113.1:8080/v1/know/supportques", map, 1, new VolleyUtil.IData() {
			@Override
			public void success(JSONObject json) {
				String ret = JsonUtil.getJsonValueByKey(json.toString(), "Ret");
				String message = JsonUtil.getJsonValueByKey(json.toString(), "Message");
				String data = JsonUtil.getJsonValueByKey(json.toString(), "Data");
				if ("200".equals(ret)) {
					holder04.ll_Support.setClickable(true);
					holder04.tv_Support.setText(data);
				}else{
					holder04.ll_Support.setClickable(true);
					Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
				}
			}
			@Override
			public void noData() {
				holder04.ll_Support.setClickable(true);
				Toast.makeText(context,"无数据", Toast.LENGTH_SHORT).show();
			}
			@Override
			public void fail(String msg) {
				holder04.ll_Support.setClickable(true);
				Toast.makeText(context,"网络异常", Toast.LENGTH_SHORT).show();
			}
		});
	}
	
	/**
	 * Same flow again, posted to the endpoint used only for message type 5 training records.
	 */
	private void GoSupport05(int position,final ViewHolder05 holder05){
		String AuthToken = preferences.getString("AuthToken", "");
		String UserId = preferences.getString("ID", "");
		HashMap<String, Object> map = new HashMap<>();
		map.put("Id", lists.get(position).getId());
		map.put("UserId", UserId);
		map.put("AuthToken", AuthToken);
		
		VolleyUtil.requestJSONObject(context,"http://203.0.113.1:8080/v1/publish/supportr", map, 1, new VolleyUtil.IData() {
			@Override
			public void success(JSONObject json) {
				// A 200 Ret puts the returned count in the like text, and every branch re-enables
				// the like area.
				String ret = JsonUtil.getJsonValueByKey(json.toString(), "Ret");
				String message = JsonUtil.getJsonValueByKey(json.toString(), "Message");
				String data = JsonUtil.getJsonValueByKey(json.toString(), "Data");
				if ("200".equals(ret)) {
					holder05.ll_Support.setClickable(true);
					holder05.tv_Support.setText(data);
				}else{
					holder05.ll_Support.setClickable(true);
					Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
				}
			}
			@Override
			public void noData() {
				holder05.ll_Support.setClickable(true);
				Toast.makeText(context,"无数据", Toast.LENGTH_SHORT).show();
			}
			@Override
			public void fail(String msg) {
				holder05.ll_Support.setClickable(true);
				Toast.makeText(context,"网络异常", Toast.LENGTH_SHORT).show();
			}
		});
	}
}
