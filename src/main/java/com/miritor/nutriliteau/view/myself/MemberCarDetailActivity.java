/*
 * Shows one membership card's details and lets the user order it. onCreate reads the card type
 * from the member_type extra, which defaults to 1, and asks MemberCarDetailParsenter for that
 * card. The presenter answers through the MemberDetailView callbacks: refreshKnown fills the
 * views, closeDialog hides the progress bar and showToast shows messages. The pay button asks the
 * presenter to create an order; getOrder then closes the registered activities and opens
 * MemberOrderActivity with the returned order. MemberCarType picks both the requested card and the
 * logo and colours.
 */
package com.miritor.nutriliteau.view.myself;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.miritor.nutriliteau.R;
import com.miritor.nutriliteau.app.App;
import com.miritor.nutriliteau.base.BaseActivity;
import com.miritor.nutriliteau.bean.MemberCarDetailBean;
import com.miritor.nutriliteau.bean.MemberOrderBean;
import com.miritor.nutriliteau.presenter.MemberCarDetailParsenter;
import com.miritor.nutriliteau.view.myself.interfaces.MemberDetailView;

/**
 * 会员卡详情
 */
public class MemberCarDetailActivity extends BaseActivity implements View.OnClickListener, MemberDetailView {

    /**
     * The card type sent to the presenter and used by showData; 1 and 2 each select their own logo
     * and colour, and any other value gets the third style.
     */
    private int MemberCarType = 1;
    @InjectView(R.id.inclued_back)
    ImageView incluedBack;
    @InjectView(R.id.inclued_title)
    TextView incluedTitle;
    @InjectView(R.id.logo)
    ImageView logo;
    @InjectView(R.id.member_type)
    TextView memberType;
    @InjectView(R.id.member_momey)
    TextView memberMomey;
    @InjectView(R.id.car_layout)
    RelativeLayout car;
    @InjectView(R.id.member_address)
    TextView memberAddress;
    @InjectView(R.id.member_text)
    TextView memberText;
    @InjectView(R.id.member_time)
    TextView memberTime;
    @InjectView(R.id.member_car_text)
    TextView memberCarText;
    @InjectView(R.id.member_pay)
    Button memberPay;
    @InjectView(R.id.pb_attentionD_loading)
    ProgressBar loadingDailog;
    /**
     * The last order returned by the presenter; it is only set in getOrder.
     */
    private MemberOrderBean.DataEntity orderBean;
    @InjectView(R.id.memberCarID)
    TextView memberTitle;
    private MemberCarDetailParsenter memberCarDetailParsenter;
    /**
     * Intent extra key under which the order is handed to MemberOrderActivity.
     */
    public static final String MEMBER_ORDER = "member_order";
    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        // Registers this activity with the App so that a later closeAllActivity call can reach it.
        App app = (App) getApplicationContext();
        app.pushActivity(this);
        setContentView(R.layout.activity_member_detail);
        // Injection must come after setContentView, because it finds the views in the inflated
        // layout, and before setListener, which uses the fields.
        ButterKnife.inject(this);
        setListener();
    }

    private void setListener() {
        incluedTitle.setText("会员卡详情");
        // Reads the key that MemberCardListActivity writes under its MemberType constant; without
        // the extra the type is 1.
        MemberCarType = getIntent().getIntExtra("member_type", 1);
        incluedBack.setOnClickListener(this);
        memberPay.setOnClickListener(this);
        memberCarDetailParsenter = new MemberCarDetailParsenter(this);
        // Sends the user_id and auth_token fields from BaseActivity; the results arrive later
        // through refreshKnown and closeDialog.
        memberCarDetailParsenter.refreshData(user_id, auth_token, MemberCarType);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.inclued_back:
                finish();
                break;
            case R.id.member_pay:
                // Each tap sends a new create-order request for the current card type.
                memberCarDetailParsenter.createOrder(user_id, auth_token, MemberCarType);
                break;
        }
    }

    @Override
    public void refreshKnown(MemberCarDetailBean.DataEntity data) {
        showData(data);
    }

    @Override
    public void showToast(String msg) {
        Toast.makeText(MemberCarDetailActivity.this, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void closeDialog(boolean flat) {
        loadingDailog.setVisibility(View.GONE);
    }

    @Override
    public void getOrder(MemberOrderBean.DataEntity memberOrderBean) {
        // A null order leaves the screen as it is.
        this.orderBean = memberOrderBean;
            if(orderBean!=null){
                App app = (App) getApplicationContext();
                // Closes the activities registered through pushActivity before the order screen is
                // started.
                app.closeAllActivity();
                Intent intent=new Intent(this,MemberOrderActivity.class);
                intent.putExtra(MEMBER_ORDER,orderBean);
                startActivity(intent);
            }
    }

    private void showData(MemberCarDetailBean.DataEntity data) {
        // Concatenating with an empty string turns a null getter result into the text "null"
        // instead of throwing.
        memberTitle.setText(""+data.getTitle());
        memberType.setText(""+data.getCardName());
        // A money value of 99 shows as "99元".
        memberMomey.setText(data.getMoney() + "元");
        memberAddress.setText(""+data.getLimit());
        // memberText is hidden here but is still recoloured below along with the others.
        memberText.setVisibility(View.GONE);
        memberTime.setText(""+data.getExpire());
        memberCarText.setText(""+data.getDescription());
        if(MemberCarType == 1){
            logo.setImageResource(R.drawable.nianka_logo);
            memberType.setTextColor(0xfffdd31b);
            memberMomey.setTextColor(0xfffdd31b);
            memberAddress.setTextColor(0xfffdd31b);
            memberText.setTextColor(0xfffdd31b);
            memberTime.setTextColor(0xfffdd31b);
        }else if(MemberCarType == 2){
            logo.setImageResource(R.drawable.bannianka_logo);
            memberType.setTextColor(0xff2ce9a6);
            memberMomey.setTextColor(0xff2ce9a6);
            memberAddress.setTextColor(0xff2ce9a6);
            memberText.setTextColor(0xff2ce9a6);
            memberTime.setTextColor(0xff2ce9a6);
        }else{
            logo.setImageResource(R.drawable.cika_logo);
            memberType.setTextColor(0xff4da8f5);
            memberMomey.setTextColor(0xff4da8f5);
            memberAddress.setTextColor(0xff4da8f5);
            memberText.setTextColor(0xff4da8f5);
            memberTime.setTextColor(0xff4da8f5);
        }
    }
}
