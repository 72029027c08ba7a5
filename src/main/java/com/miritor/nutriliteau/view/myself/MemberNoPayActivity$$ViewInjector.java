/*
 * Binds MemberNoPayActivity's ten layout views to its fields and clears them in reset. Each view
 * is looked up with findRequiredView, so a missing id fails binding with the quoted field name,
 * and castView then casts it to the field type. The activity's click handling and showNoPay rely
 * on these fields being set before setListeer runs.
 */
package com.miritor.nutriliteau.view.myself;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.miritor.nutriliteau.R;

public class MemberNoPayActivity$$ViewInjector<T extends MemberNoPayActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.inclued_back, "field 'incluedBack'");
    target.incluedBack = finder.castView(view, R.id.inclued_back, "field 'incluedBack'");
    view = finder.findRequiredView(source, R.id.inclued_title, "field 'incluedTitle'");
    target.incluedTitle = finder.castView(view, R.id.inclued_title, "field 'incluedTitle'");
    view = finder.findRequiredView(source, R.id.logo, "field 'logo'");
    target.logo = finder.castView(view, R.id.logo, "field 'logo'");
    view = finder.findRequiredView(source, R.id.member_type, "field 'memberType'");
    target.memberType = finder.castView(view, R.id.member_type, "field 'memberType'");
    view = finder.findRequiredView(source, R.id.member_momey, "field 'memberMomey'");
    target.memberMomey = finder.castView(view, R.id.member_momey, "field 'memberMomey'");
    // carLayout is bound to car_item_layout; the activity switches on that id in onClick to open
    // the order screen.
    view = finder.findRequiredView(source, R.id.car_item_layout, "field 'carLayout'");
    target.carLayout = finder.castView(view, R.id.car_item_layout, "field 'carLayout'");
    view = finder.findRequiredView(source, R.id.pb_attentionD_loading, "field 'loadingDailog'");
    target.loadingDailog = finder.castView(view, R.id.pb_attentionD_loading, "field 'loadingDailog'");
    // orderId receives the order number text in showNoPay.
    view = finder.findRequiredView(source, R.id.order_id, "field 'orderId'");
    target.orderId = finder.castView(view, R.id.order_id, "field 'orderId'");
    // showNoPay only makes limit and desc visible or gone; it never gives them text.
    view = finder.findRequiredView(source, R.id.limit, "field 'limit'");
    target.limit = finder.castView(view, R.id.limit, "field 'limit'");
    view = finder.findRequiredView(source, R.id.desc, "field 'desc'");
    target.desc = finder.castView(view, R.id.desc, "field 'desc'");
  }

  /**
   * Sets the ten view fields back to null.
   */
  @Override public void reset(T target) {
    target.incluedBack = null;
    target.incluedTitle = null;
    target.logo = null;
    target.memberType = null;
    target.memberMomey = null;
    target.carLayout = null;
    target.loadingDailog = null;
    target.orderId = null;
    target.limit = null;
    target.desc = null;
  }
}
