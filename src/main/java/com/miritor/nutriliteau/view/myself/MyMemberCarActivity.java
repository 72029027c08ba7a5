/*
 * Shows the user's membership card from a MemberNoPayPresenter request. onCreate sets the layout,
 * injects the annotated views, then setListen posts a MyFragmentEvent, creates a WeChat API
 * handle, wires the back button and title, and asks the presenter for data with user_id and
 * auth_token. The presenter answers through showNoPay, closeDialog and showToast. showNoPay fills
 * every card field and uses the card type to choose between an expiry date and a remaining count,
 * along with a logo and text color.
 */
package com.miritor.nutriliteau.view.myself;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.miritor.nutriliteau.R;
import com.miritor.nutriliteau.base.BaseActivity;
import com.miritor.nutriliteau.bean.MemberCarListBean;
import com.miritor.nutriliteau.eventbus.MyFragmentEvent;
import com.miritor.nutriliteau.presenter.MemberNoPayPresenter;
import com.miritor.nutriliteau.view.myself.interfaces.MemberCarListView;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.Date;

public class MyMemberCarActivity extends BaseActivity implements View.OnClickListener,MemberCarListView {

    @InjectView(R.id.inclued_back)
    ImageView incluedBack;
    @InjectView(R.id.inclued_title)
    TextView incluedTitle;
    @InjectView(R.id.memberCarID)
    TextView memberCarID;
    @InjectView(R.id.logo)
    ImageView logo;
    @InjectView(R.id.member_type)
    TextView memberType;
    @InjectView(R.id.member_momey)
    TextView memberMomey;
    @InjectView(R.id.member_address)
    TextView memberAddress;
    @InjectView(R.id.member_text)
    TextView memberText;
    @InjectView(R.id.member_time)
    TextView memberTime;
    @InjectView(R.id.car_layout)
    RelativeLayout carLayout;
    @InjectView(R.id.member_car_text)
    TextView memberCarText;
    private MemberNoPayPresenter memberNoPayPresenter;
    @InjectView(R.id.member_bottom)
    RelativeLayout memberBottom;
    @InjectView(R.id.pb_attentionD_loading)
    ProgressBar loadingDailog;
    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_member_car);
        // Must come after setContentView so the injected views exist; setListen then relies on
        // incluedBack and incluedTitle being set.
        ButterKnife.inject(this);
        setListen();

    }

    /**
     * 设置监听
     */
    private void setListen() {
        MyFragmentEvent trainData = new MyFragmentEvent("myedit");
        EventBus.getDefault().post(trainData);
        //微信
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        incluedBack.setOnClickListener(this);
        incluedTitle.setText("我的会员卡");
        memberNoPayPresenter = new MemberNoPayPresenter(this);
        // user_id and auth_token are inherited from BaseActivity.
        memberNoPayPresenter.refrshListData(user_id, auth_token);


    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Storing the new intent makes later getIntent calls return it instead of the one that
        // first started the activity.
        setIntent(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.inclued_back:
                MyMemberCarActivity.this.finish();
                break;
        }
    }

    /**
     * Required by MemberCarListView; this screen has no list to redraw, so it does nothing.
     */
    @Override
    public void refreshKnown() {

    }

    @Override
    public void showToast(String msg) {
        Toast.makeText(MyMemberCarActivity.this, msg, Toast.LENGTH_SHORT).show();

    }

    @Override
    public void closeDialog(boolean flat) {
        loadingDailog.setVisibility(View.GONE);
    }

    @Override
    public void showNoPay(MemberCarListBean.DataEntity pay) {

                memberBottom.setVisibility(View.GONE);
                memberType.setText("" + pay.getCardName());
                memberMomey.setText(pay.getMoney() + "元");
                memberAddress.setVisibility(View.VISIBLE);
                // The card number is shown twice, in memberCarID and memberText, both with the 卡号:
                // prefix.
                memberCarID.setText("卡号:" + pay.getMemberId());
                memberCarID.setVisibility(View.VISIBLE);
                memberText.setText("卡号:" + pay.getMemberId());
                memberAddress.setText(pay.getLimit());
                // Concatenation keeps a null description from reaching fromHtml; it is rendered as
                // the text null instead.
                CharSequence description = Html.fromHtml(pay.getDescription() + "");
                memberCarText.setText(description);
                memberCarText.setVisibility(View.VISIBLE);
                // Card types 1 and 2 treat expireTime as seconds since the epoch, while any other
                // type treats it as a remaining count shown as-is.
                if (pay.getCardType() == 1) {//年卡
                    // Seconds are scaled to milliseconds: an expireTime of 86400 becomes 86400000
                    // ms, formatted as 1970/01/02 in UTC.
                    String date = new SimpleDateFormat("yyyy/MM/dd").format(new Date(pay.getExpireTime() * 1000L));
                    memberTime.setText(date + "过期");
                    logo.setImageResource(R.drawable.nianka_logo);
                    // Each branch applies one color to all the card's text fields alongside its
                    // own logo.
                    memberType.setTextColor(0xfffdd31b);
                    memberMomey.setTextColor(0xfffdd31b);
                    memberAddress.setTextColor(0xfffdd31b);
                    memberTime.setTextColor(0xfffdd31b);
                    memberCarID.setTextColor(0xfffdd31b);
                    memberText.setTextColor(0xfffdd31b);
                    memberCarID.setTextColor(0xfffdd31b);

                } else if (pay.getCardType() == 2) {//半年卡
                    String date = new SimpleDateFormat("yyyy/MM/dd").format(new Date(pay.getExpireTime() * 1000L));
                    memberTime.setText(date + "过期");
                    logo.setImageResource(R.drawable.bannianka_logo);
                    memberType.setTextColor(0xff2ce9a6);
                    memberMomey.setTextColor(0xff2ce9a6);
                    memberAddress.setTextColor(0xff2ce9a6);
                    memberCarID.setTextColor(0xff2ce9a6);
                    memberTime.setTextColor(0xff2ce9a6);
                    memberText.setTextColor(0xff2ce9a6);
                    memberCarID.setTextColor(0xff2ce9a6);

                } else {
                    memberTime.setText("剩余次数:" + pay.getExpireTime());//次卡
                    logo.setImageResource(R.drawable.cika_logo);
                    memberType.setTextColor(0xff4da8f5);
                    memberMomey.setTextColor(0xff4da8f5);
                    memberAddress.setTextColor(0xff4da8f5);
                    memberCarID.setTextColor(0xff4da8f5);
                    memberTime.setTextColor(0xff4da8f5);
                    memberText.setTextColor(0xff4da8f5);
                    memberCarID.setTextColor(0xff4da8f5);

                }

    }
}
