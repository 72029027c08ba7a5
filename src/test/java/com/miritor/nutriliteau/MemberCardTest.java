package com.miritor.nutriliteau;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.miritor.nutriliteau.view.myself.MemberCarDetailActivity;
import com.miritor.nutriliteau.view.myself.MemberCardListActivity;
import com.miritor.nutriliteau.view.myself.MemberNoPayActivity;
import com.miritor.nutriliteau.view.myself.MemberOrderActivity;
import com.miritor.nutriliteau.view.myself.MyMemberCarActivity;
import com.pay.wetchat.WechatPayActivity;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.Proxy;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Member cards and payment (J70-J73, J83), started as the host starts these screens. */
public class MemberCardTest extends AppTest {

    /**
     * WeChat as a test sets it to paid (only here: the stand-in answers not installed). A pay request is
     * paid at once, and WeChat's server tells the backend stand-in so, naming the prepay id.
     */
    @Implements(WXAPIFactory.class)
    public static class PaidWeChat {
        @Implementation
        protected static IWXAPI createWXAPI(Context context, String appId) {
            return new IWXAPI() {
                public boolean registerApp(String id) {
                    return true;
                }

                public int getWXAppSupportAPI() {
                    return 570425345;
                }

                public boolean sendReq(BaseReq req) {
                    try {
                        URL notice = new URL("http://127.0.0.1:" + System.getProperty("http.proxyPort")
                                + "/v1/common/wxpaynotify?PrepayId=" + ((PayReq) req).prepayId);
                        InputStream in = notice.openConnection(Proxy.NO_PROXY).getInputStream();
                        in.close();
                        return true;
                    } catch (Exception e) {
                        throw new AssertionError(e);
                    }
                }
            };
        }
    }

    /** J71's screens: the card list, the row of the type, its detail and "buy"; returns the order screen. */
    private static Activity order(int type, String name) {
        Activity list = open(MemberCardListActivity.class);
        final ListView rows = (ListView) list.findViewById(R.id.member_listview);
        waitSettled("the cards", () -> rows.getAdapter().getCount() >= type);
        rows.performItemClick(rows.getAdapter().getView(type - 1, null, rows), type - 1, type - 1);
        final Activity detail = follow(list);
        waitText(detail, R.id.member_type, name);
        detail.findViewById(R.id.member_pay).performClick();
        waitSettled("the order", () -> shadowOf(detail).peekNextStartedActivity() != null);
        return follow(detail);
    }

    /** Opens the pay popup and presses the way (微信支付 or 支付宝支付). */
    private static void pay(Activity order, int way) {
        ShadowToast.reset();
        order.findViewById(R.id.member_pay2).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(way).performClick();
    }

    private static Activity byNumber(String no) {
        Intent i = new Intent(app(), MemberOrderActivity.class).putExtra(MemberNoPayActivity.MEMBER_ORDER_ID, no);
        return open(MemberOrderActivity.class, i);
    }

    /** The screen once its reply is in (the spinner gone). */
    private static Activity loaded(final Activity a) {
        waitSettled("the reply", () -> a.findViewById(R.id.pb_attentionD_loading).getVisibility() == View.GONE);
        return a;
    }

    // J71: choose a card in the list, see its detail and create the order.
    @Test
    public void chooseCardAndCreateOrder() {
        newUser("选卡");
        Activity o = order(3, "次卡");
        assertEquals("订单详情", text(o, R.id.inclued_title));
        assertTrue(text(o, R.id.memberCarID).matches("订单号:\\d+"));
        assertEquals("399元", text(o, R.id.member_momey));
        assertEquals("20次", text(o, R.id.member_address));
        assertEquals("无期限", text(o, R.id.member_time));
    }

    // J72: paying with no WeChat installed, or by Alipay, leaves the order unpaid; cancel returns to the
    // card list and the card screen (J70) shows no card; a cancelled order can be neither paid nor cancelled.
    @Test
    public void payStaysUnpaidAndCancel() {
        newUser("取消");
        Activity o = order(1, "年卡");
        String no = text(o, R.id.memberCarID).substring(4);
        pay(o, R.id.item_popupwindows_camera);
        waitToast("无法调起微信支付");
        pay(o, R.id.item_popupwindows_Photo);
        waitToast("订单未支付");
        o.findViewById(R.id.member_cancle).performClick();
        waitSettled("the card list", () -> shadowOf(o).peekNextStartedActivity() != null);
        assertEquals(MemberCardListActivity.class.getName(), follow(o).getComponentName().getClassName());
        assertTrue(o.isFinishing());
        Activity card = loaded(open(MyMemberCarActivity.class));
        assertEquals("", text(card, R.id.member_type));
        assertEquals("卡号:", text(card, R.id.memberCarID));

        Activity again = byNumber(no);
        waitText(again, R.id.memberCarID, "订单号:" + no);
        pay(again, R.id.item_popupwindows_camera);
        waitToast("订单已取消");
        ShadowToast.reset();
        again.findViewById(R.id.member_cancle).performClick();
        waitToast("订单已取消");
        assertEquals(null, shadowOf(again).peekNextStartedActivity());
    }

    // J73: the unpaid order shows in the unpaid-order screen and opens again; paying there stays unpaid.
    @Test
    public void resumeUnpaidOrder() {
        newUser("续付");
        String no = text(order(2, "半年卡"), R.id.memberCarID).substring(4);
        final Activity noPay = open(MemberNoPayActivity.class);
        waitText(noPay, R.id.order_id, "订单号:" + no);
        assertEquals("半年卡", text(noPay, R.id.member_type));
        assertEquals("1099元", text(noPay, R.id.member_momey));
        noPay.findViewById(R.id.car_item_layout).performClick();
        Activity o = follow(noPay);
        waitText(o, R.id.memberCarID, "订单号:" + no);
        assertEquals("180天", text(o, R.id.member_time));
        pay(o, R.id.item_popupwindows_camera);
        waitToast("无法调起微信支付");
        waitText(open(MemberNoPayActivity.class), R.id.order_id, "订单号:" + no);
    }

    // J70 (with J72's confirmation): WeChat set to paid among the tests; the server confirms the payment
    // and the app opens the bought card.
    @Test
    @Config(shadows = PaidWeChat.class, instrumentedPackages = "com.tencent.mm.sdk")
    public void paidOrderShowsTheCard() {
        newUser("买卡");
        final Activity o = order(1, "年卡");
        pay(o, R.id.item_popupwindows_camera);
        waitSettled("my card", () -> shadowOf(o).peekNextStartedActivity() != null);
        final Activity card = follow(o);
        assertEquals(MyMemberCarActivity.class, card.getClass());
        waitText(card, R.id.member_type, "年卡");
        assertTrue(text(card, R.id.memberCarID).matches("卡号:M\\d+"));
        assertEquals("1999元", text(card, R.id.member_momey));
        String end = new SimpleDateFormat("yyyy/MM/dd").format(new Date(System.currentTimeMillis() + 365 * 86400000L));
        assertEquals(end + "过期", text(card, R.id.member_time));
        assertEquals("订单号:", text(loaded(open(MemberNoPayActivity.class)), R.id.order_id));
    }

    // J83: the WeChat pay screen stops at the support check: no prepay request is made.
    @Test
    public void wechatPayScreenNeedsWeChat() {
        Activity a = open(WechatPayActivity.class);
        a.findViewById(R.id.wechat_pay).performClick();
        assertEquals("当前微信版本过低", lastToast());
        assertTrue(a.findViewById(R.id.wechat_pay).isEnabled());
    }

    // Checks: an unknown card kind, an unknown order number.
    @Test
    public void unknownCardAndOrder() {
        newUser("查无");
        Activity detail = open(MemberCarDetailActivity.class,
                new Intent(app(), MemberCarDetailActivity.class).putExtra(MemberCardListActivity.MemberType, 9));
        waitToast("没有该会员卡");
        assertEquals("会员卡", text(detail, R.id.member_type));
        Activity o = loaded(byNumber("20000101000000"));
        assertEquals("订单不存在", lastToast());
        assertFalse(text(o, R.id.memberCarID).startsWith("订单号"));
    }
}
