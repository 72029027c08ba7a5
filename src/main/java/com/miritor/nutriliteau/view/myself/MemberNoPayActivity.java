/*
 * Shows the user's unpaid membership-card order and opens it for payment. setListeer asks
 * MemberNoPayPresenter for the pending order, and the presenter answers through the
 * MemberCarListView callbacks. showNoPay fills the card row and stores the order number, and
 * closeDialog hides the progress bar. Tapping the card row starts MemberOrderActivity with that
 * order number, so the tap depends on showNoPay having run.
 */
package com.miritor.nutriliteau.view.myself;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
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
import com.miritor.nutriliteau.bean.MemberCarListBean;
import com.miritor.nutriliteau.presenter.MemberNoPayPresenter;
import com.miritor.nutriliteau.view.myself.interfaces.MemberCarListView;

/**
 * 未支付的会员卡订单
 */
public class MemberNoPayActivity extends BaseActivity implements View.OnClickListener, MemberCarListView {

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
    @InjectView(R.id.car_item_layout)
    RelativeLayout carLayout;
    @InjectView(R.id.pb_attentionD_loading)
    ProgressBar loadingDailog;
    @InjectView(R.id.order_id)
    TextView orderId;
    @InjectView(R.id.limit)
    TextView limit;
    @InjectView(R.id.desc)
    TextView desc;
    /**
     * The order number saved by showNoPay; it is null until then, so an earlier tap passes a null
     * extra.
     */
    private String mMemberOrder;
    private MemberNoPayPresenter memberNoPayPresenter;
    /**
     * Intent extra key for the order number passed to MemberOrderActivity.
     */
    public static final String MEMBER_ORDER_ID = "member_order_id";

    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        App app = (App) getApplicationContext();
        // Registers this activity with the App, as the other membership screens also do.
        app.pushActivity(this);
        setContentView(R.layout.activity_member_onpay);
        // Must come after setContentView, because the views are looked up in the inflated layout.
        ButterKnife.inject(this);
        setListeer();
    }

    private void setListeer() {
        incluedTitle.setText("订单");
        incluedBack.setOnClickListener(this);
        carLayout.setOnClickListener(this);
        memberNoPayPresenter = new MemberNoPayPresenter(this);
        // Loads the order with the user_id and auth_token fields from BaseActivity.
        memberNoPayPresenter.refrshListData(user_id,auth_token);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.inclued_back:
                finish();
                break;
            case R.id.car_item_layout:
                Intent intent = new Intent(this,MemberOrderActivity.class);
                intent.putExtra(MEMBER_ORDER_ID,mMemberOrder);
                startActivity(intent);
                break;
        }
    }

    @Override
    public void refreshKnown() {

    }

    @Override
    public void showToast(String msg) {
        Toast.makeText(MemberNoPayActivity.this, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void closeDialog(boolean flat) {
        loadingDailog.setVisibility(View.GONE);
    }

    @Override
    public void showNoPay(MemberCarListBean.DataEntity pay) {
        // Stored first so that the row click can forward this order number.
        mMemberOrder = pay.getOrderNo();
        memberType.setText(""+pay.getCardName());
        memberMomey.setText(pay.getMoney()+"元");
        // An order number such as 1001 is shown as "订单号:1001".
        orderId.setText("订单号:"+pay.getOrderNo());
        orderId.setVisibility(View.VISIBLE);
        limit.setVisibility(View.VISIBLE);
        desc.setVisibility(View.GONE);
        // Card types 1 and 2 each get their own logo and colour; every other value, including 0,
        // gets the third.
        if(pay.getCardType() == 1){
            logo.setImageResource(R.drawable.nianka_logo);
            memberType.setTextColor(0xfffdd31b);
            memberMomey.setTextColor(0xfffdd31b);
        }else if(pay.getCardType() == 2){
            logo.setImageResource(R.drawable.bannianka_logo);
            memberType.setTextColor(0xff2ce9a6);
            memberMomey.setTextColor(0xff2ce9a6);
        }else{
            logo.setImageResource(R.drawable.cika_logo);
            memberType.setTextColor(0xff4da8f5);
            memberMomey.setTextColor(0xff4da8f5);
        }
    }
}
