/*
 * Shows one membership card order and lets the user cancel it or pay for it. onCreate sets the
 * layout and injects the views, then initalData either renders an order passed in the intent or
 * asks MemberOrderPresenter to fetch one by order id. The activity hands itself to the presenter
 * as its MemberOrderView, so the loading state, toasts, a fetched order (showNoPay) and the exit
 * after cancel or payment all come back through the callback methods here. The order number, card
 * name, description and amount are cached in fields because the cancel button and the payment
 * popup read them later instead of reading the views.
 */
package com.miritor.nutriliteau.view.myself;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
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
import com.miritor.nutriliteau.bean.MemberOrderBean;
import com.miritor.nutriliteau.presenter.MemberOrderPresenter;
import com.miritor.nutriliteau.view.myself.interfaces.MemberOrderView;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class MemberOrderActivity extends BaseActivity implements View.OnClickListener ,MemberOrderView{
    @InjectView(R.id.inclued_back)
    ImageView incluedBack;
    @InjectView(R.id.inclued_title)
    TextView incluedTitle;
    @InjectView(R.id.memberCarID)
    TextView memberCarID;//卡订单ID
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
    @InjectView(R.id.member_bottom)
    RelativeLayout memberBottom;
    @InjectView(R.id.member_cancle)
    Button memberCancle;
    @InjectView(R.id.member_pay2)
    Button memberPay2;
    @InjectView(R.id.member_bottom2)
    LinearLayout memberBottom2;
    @InjectView(R.id.pb_attentionD_loading)
    ProgressBar loadingDailog;
    @InjectView(R.id.desc_title)
    TextView descTitle;
    /**
     * Order passed as a serializable intent extra. It is null when the activity was opened with
     * only an order id.
     */
    private MemberOrderBean.DataEntity data;
    /**
     * Order number used by cancel and by both payment methods. showOrderData sets it from the
     * passed order. On the fetch route it keeps the "member_order_id" extra, because showNoPay
     * does not overwrite it.
     */
    private String mOrderID;
    /**
     * A new popup is built on every press of the pay button, and its listeners dismiss whichever
     * popup is current.
     */
    private PopupWindow pop = null;
    private LinearLayout ll_popup;
    private MemberOrderPresenter memberOrderPresenter;
    /**
     * Card name, description and amount as text, cached from whichever method rendered the order
     * and passed to beforePay.
     */
    private String mShopName;
    private String mDesc;
    private String mMomey;
    /**
     * Application object, used for pushActivity at start and for closeAllActivity on exit.
     */
    private App app;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_member_order);
        // Must follow setContentView, because the injector looks the ids up in the layout just
        // set.
        ButterKnife.inject(this);
        // Data setup runs before the listeners, so the presenter exists before any button can call
        // it.
        initalData();
        setListenr();
    }


    private void initalData() {
        descTitle.setText(" ");
        app=(App)getApplicationContext();
        // Registering this activity with the application lets closeAllActivity in closeActivity
        // finish it together with the rest of the stack.
        app.pushActivity(MemberOrderActivity.this);
        // The SDK handle is created, registered with an app id and handed to the presenter along
        // with the view, so the presenter's payment work can use it.
        IWXAPI api=WXAPIFactory.createWXAPI(this,null);
        api.registerApp("YOUR_WECHAT_APP_ID") ;
        ButterKnife.inject(this);
        Intent intent=getIntent();
        memberOrderPresenter=new MemberOrderPresenter(MemberOrderActivity.this,this,api);
        data= (MemberOrderBean.DataEntity) intent.getSerializableExtra("member_order");
        // There are two entry routes. A full order object is rendered at once. Otherwise the id
        // extra is sent with the inherited user_id and auth_token, and the screen fills in when
        // the presenter calls back.
        if (data!=null) {
            showOrderData(data);
        }else {
            mOrderID =intent.getStringExtra("member_order_id");
            memberOrderPresenter.showMemberNoPayData(user_id,auth_token,mOrderID);     //传递订单ID获取数据
        }

    }

    private void setListenr() {
        incluedBack.setOnClickListener(this);
        memberCancle.setOnClickListener(this);
        memberPay2.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.inclued_back:
                finish();
                break;
            case R.id.member_cancle:
                 // Cancels by the cached order number, so this works on either entry route once
                 // mOrderID is set.
                 memberOrderPresenter.cancleOrder(user_id,auth_token,mOrderID);
                break;
            case R.id.member_pay2:
                 // Opens the payment-choice popup. Falling through to default has no further
                 // effect.
                 showPayChange();
            default:
                break;
        }
    }
    //显示数据
    private void showOrderData(MemberOrderBean.DataEntity data) {
        // Renders an order that came in the intent. It hides the spinner itself because no request
        // was made for it.
        mOrderID=data.getOrderNo();
        mShopName=data.getCardName();
        mDesc=data.getDescription();
        // Amount kept as the string form of getMoney() for beforePay. The view shows the same
        // value followed by "元".
        mMomey=data.getMoney()+"";
        loadingDailog.setVisibility(View.GONE);
        incluedTitle.setText("订单详情");
        memberBottom.setVisibility(View.GONE);
        memberBottom2.setVisibility(View.VISIBLE);
        memberCarID.setText("订单号:"+data.getOrderNo());
        memberType.setText(""+data.getCardName());
        memberMomey.setText(data.getMoney()+"元");
        memberAddress.setText(""+data.getLimit());
        memberText.setVisibility(View.GONE);
        memberTime.setText(""+data.getExpire());
        memberCarText.setText(data.getDescription());
        // Card type picks the logo and one opaque text color for five fields: 1 gives nianka_logo,
        // 2 gives bannianka_logo, and any other value falls to cika_logo.
        if (data.getCardType()==1){
            logo.setImageResource(R.drawable.nianka_logo);
            memberType.setTextColor(0xFFFDD31B);
            memberMomey.setTextColor(0xFFFDD31B);
            memberAddress.setTextColor(0xFFFDD31B);
            memberText.setTextColor(0xFFFDD31B);
            memberTime.setTextColor(0xFFFDD31B);
        }
        else if (data.getCardType()==2){
            logo.setImageResource(R.drawable.bannianka_logo);
            memberType.setTextColor(0xFF2CE9A6);
            memberMomey.setTextColor(0xFF2CE9A6);
            memberAddress.setTextColor(0xFF2CE9A6);
            memberText.setTextColor(0xFF2CE9A6);
            memberTime.setTextColor(0xFF2CE9A6);
        }else {
            logo.setImageResource(R.drawable.cika_logo);
            memberType.setTextColor(0xFF4DA8F5);
            memberMomey.setTextColor(0xFF4DA8F5);
            memberAddress.setTextColor(0xFF4DA8F5);
            memberText.setTextColor(0xFF4DA8F5);
            memberTime.setTextColor(0xFF4DA8F5);
        }
    }


    @Override
    public void showToast(String msg) {
        Toast.makeText(this,msg,Toast.LENGTH_SHORT).show();
    }

    @Override
    public void closeDialog(boolean flat) {
        // true hides the loading spinner and false shows it.
        if (flat){
            loadingDailog.setVisibility(View.GONE);
        }else {
            loadingDailog.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void closeActivity(int flat) {
        // 1 clears the application's activity stack and opens MemberCardListActivity. 2 clears it
        // and opens MyMemberCarActivity. Any other value leaves the screen as it is. Both routes
        // use the translate_in/translate_out transition.
        if (1==flat){
            app.closeAllActivity();
            Intent intent=new Intent(MemberOrderActivity.this,MemberCardListActivity.class);
            startActivity(intent);
            overridePendingTransition(R.anim.translate_in,R.anim.translate_out);
        }
        if (2==flat){
            app.closeAllActivity();
            Intent intent=new Intent(MemberOrderActivity.this,MyMemberCarActivity.class);
            overridePendingTransition(R.anim.translate_in,R.anim.translate_out);
            startActivity(intent);

        }
    }

    @Override
    public void showNoPay(MemberCarListBean.DataEntity pay) {
        // Renders an order fetched by id from a card-list entry, with the same layout and
        // card-type color rules as showOrderData. It leaves mOrderID and the spinner alone, so the
        // intent's id stays in use and closeDialog controls loading. Joining with "" turns a null
        // card name, limit, expiry or description into the text "null".
        mShopName=pay.getCardName();
        mDesc=pay.getDescription();
        mMomey=pay.getMoney()+"";
        incluedTitle.setText("订单详情");
        memberBottom.setVisibility(View.GONE);
        memberBottom2.setVisibility(View.VISIBLE);
        memberCarID.setText("订单号:"+pay.getOrderNo());
        memberType.setText(""+pay.getCardName());
        memberMomey.setText(pay.getMoney()+"元");
        memberAddress.setText(""+pay.getLimit());
        memberText.setVisibility(View.GONE);
        memberTime.setText(""+pay.getExpire());
        memberCarText.setText(""+pay.getDescription());
        if (pay.getCardType()==1){
            logo.setImageResource(R.drawable.nianka_logo);
            memberType.setTextColor(0xFFFDD31B);
            memberMomey.setTextColor(0xFFFDD31B);
            memberAddress.setTextColor(0xFFFDD31B);
            memberText.setTextColor(0xFFFDD31B);
            memberTime.setTextColor(0xFFFDD31B);
        }
        else if (pay.getCardType()==2){
            logo.setImageResource(R.drawable.bannianka_logo);
            memberType.setTextColor(0xFF2CE9A6);
            memberMomey.setTextColor(0xFF2CE9A6);
            memberAddress.setTextColor(0xFF2CE9A6);
            memberText.setTextColor(0xFF2CE9A6);
            memberTime.setTextColor(0xFF2CE9A6);
        }else {
            logo.setImageResource(R.drawable.cika_logo);
            memberType.setTextColor(0xFF4DA8F5);
            memberMomey.setTextColor(0xFF4DA8F5);
            memberAddress.setTextColor(0xFF4DA8F5);
            memberText.setTextColor(0xFF4DA8F5);
            memberTime.setTextColor(0xFF4DA8F5);
        }
    }

    /**
     * Builds a full-width popup from the album-item popup layout and relabels its first two
     * buttons as the two payment choices. It wires all four touch targets, then shows the popup
     * with a slide-in animation on the inner panel.
     */
    private void showPayChange() {
        pop = new PopupWindow(this);
        View view = getLayoutInflater().inflate(R.layout.activity_albumitem_popupwindows, null);
        ll_popup = (LinearLayout) view.findViewById(R.id.ll_popup);
        pop.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        pop.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // A background drawable is set so that, together with focusable and outside-touchable, a
        // touch outside closes the popup. On older platform versions, PopupWindow ignores outside
        // touches when it has no background.
        pop.setBackgroundDrawable(new BitmapDrawable());
        pop.setFocusable(true);
        pop.setOutsideTouchable(true);
        pop.setContentView(view);

        RelativeLayout parent = (RelativeLayout) view.findViewById(R.id.parent);
        Button weiChat = (Button) view.findViewById(R.id.item_popupwindows_camera);
         weiChat.setText("微信支付");
        Button aliPay = (Button) view.findViewById(R.id.item_popupwindows_Photo);
        aliPay.setText("支付宝支付");
        Button cancle = (Button) view.findViewById(R.id.item_popupwindows_cancel);


        // Tapping the outer area closes the popup the same way cancel does. Every close also
        // clears the panel's slide-in animation.
        parent.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                pop.dismiss();
                ll_popup.clearAnimation();
            }
        });

        //第一个 微信选择
        weiChat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop.dismiss();
                ll_popup.clearAnimation();
                // Payment method 1 shows the spinner before the request, while method 2 does not.
                // Both send the cached order number, name, amount and description.
                loadingDailog.setVisibility(View.VISIBLE);
                memberOrderPresenter.beforePay(1,user_id,mOrderID,auth_token,mShopName,mMomey,mDesc);
            }
        });
           // 第二个 支付宝
        aliPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop.dismiss();
                ll_popup.clearAnimation();
                memberOrderPresenter.beforePay(2,user_id,mOrderID,auth_token,mShopName,mMomey,mDesc);
            }
        });
        //第三个 取消
        cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop.dismiss();
                ll_popup.clearAnimation();
            }
        });
        // The animation starts on the panel just before showAtLocation, so it plays as the popup
        // appears. The 0,0 offsets with FILL_HORIZONTAL place the popup in memberBottom2's window.
        ll_popup.startAnimation(AnimationUtils.loadAnimation(this, R.anim.activity_translate_in));
        pop.showAtLocation(memberBottom2, Gravity.FILL_HORIZONTAL, 0, 0);
}}
