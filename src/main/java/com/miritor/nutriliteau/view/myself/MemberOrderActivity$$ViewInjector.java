/*
 * Binds the views of MemberOrderActivity's layout to its annotated fields and unbinds them again.
 * inject runs one find-then-cast pair per field: findRequiredView looks the id up in source, and
 * castView converts the view to the field's declared widget type. Both take a description naming
 * the field, so a failed lookup or cast can report which field it was. reset sets the same
 * seventeen fields back to null. inject only finds these ids once the layout holding them has been
 * set on the target, which is why the activity calls it after setContentView.
 */
package com.miritor.nutriliteau.view.myself;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.miritor.nutriliteau.R;

/**
 * The type parameter lets this injector serve MemberOrderActivity or a subclass, writing straight
 * into its package-visible fields.
 */
public class  MemberOrderActivity$$ViewInjector<T extends MemberOrderActivity> implements ButterKnife.Injector<T>{
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.inclued_back, "field 'incluedBack'");
    target.incluedBack = (ImageView) finder.castView(view, R.id.inclued_back, "field 'incluedBack'");
    view = (View) finder.findRequiredView(source, R.id.inclued_title, "field 'incluedTitle'");
    target.incluedTitle = (TextView) finder.castView(view, R.id.inclued_title, "field 'incluedTitle'");
    view = (View) finder.findRequiredView(source, R.id.memberCarID, "field 'memberCarID'");
    target.memberCarID = (TextView) finder.castView(view, R.id.memberCarID, "field 'memberCarID'");
    view = (View) finder.findRequiredView(source, R.id.logo, "field 'logo'");
    target.logo = (ImageView) finder.castView(view, R.id.logo, "field 'logo'");
    view = (View) finder.findRequiredView(source, R.id.member_type, "field 'memberType'");
    target.memberType = (TextView) finder.castView(view, R.id.member_type, "field 'memberType'");
    view = (View) finder.findRequiredView(source, R.id.member_momey, "field 'memberMomey'");
    target.memberMomey = (TextView) finder.castView(view, R.id.member_momey, "field 'memberMomey'");
    view = (View) finder.findRequiredView(source, R.id.member_address, "field 'memberAddress'");
    target.memberAddress = (TextView) finder.castView(view, R.id.member_address, "field 'memberAddress'");
    view = (View) finder.findRequiredView(source, R.id.member_text, "field 'memberText'");
    target.memberText = (TextView) finder.castView(view, R.id.member_text, "field 'memberText'");
    view = (View) finder.findRequiredView(source, R.id.member_time, "field 'memberTime'");
    target.memberTime = (TextView) finder.castView(view, R.id.member_time, "field 'memberTime'");
    view = (View) finder.findRequiredView(source, R.id.car_layout, "field 'carLayout'");
    target.carLayout = (RelativeLayout) finder.castView(view, R.id.car_layout, "field 'carLayout'");
    view = (View) finder.findRequiredView(source, R.id.member_car_text, "field 'memberCarText'");
    target.memberCarText = (TextView) finder.castView(view, R.id.member_car_text, "field 'memberCarText'");
    view = (View) finder.findRequiredView(source, R.id.member_bottom, "field 'memberBottom'");
    target.memberBottom = (RelativeLayout) finder.castView(view, R.id.member_bottom, "field 'memberBottom'");
    view = (View) finder.findRequiredView(source, R.id.member_cancle, "field 'memberCancle'");
    target.memberCancle = (Button) finder.castView(view, R.id.member_cancle, "field 'memberCancle'");
    view = (View) finder.findRequiredView(source, R.id.member_pay2, "field 'memberPay2'");
    target.memberPay2 = (Button) finder.castView(view, R.id.member_pay2, "field 'memberPay2'");
    view = (View) finder.findRequiredView(source, R.id.member_bottom2, "field 'memberBottom2'");
    target.memberBottom2 = (LinearLayout) finder.castView(view, R.id.member_bottom2, "field 'memberBottom2'");
    // The id and the field name differ here: R.id.pb_attentionD_loading feeds loadingDailog, and
    // the description string follows the field, not the id.
    view = (View) finder.findRequiredView(source, R.id.pb_attentionD_loading, "field 'loadingDailog'");
    target.loadingDailog = (ProgressBar) finder.castView(view, R.id.pb_attentionD_loading, "field 'loadingDailog'");
    view = (View) finder.findRequiredView(source, R.id.desc_title, "field 'descTitle'");
    target.descTitle = (TextView) finder.castView(view, R.id.desc_title, "field 'descTitle'");
  }

  /**
   * Clears every reference inject set, so the target no longer holds the view tree; any of these
   * fields read afterwards is null.
   */
  @Override public void reset(T target) {
    target.incluedBack = null;
    target.incluedTitle = null;
    target.memberCarID = null;
    target.logo = null;
    target.memberType = null;
    target.memberMomey = null;
    target.memberAddress = null;
    target.memberText = null;
    target.memberTime = null;
    target.carLayout = null;
    target.memberCarText = null;
    target.memberBottom = null;
    target.memberCancle = null;
    target.memberPay2 = null;
    target.memberBottom2 = null;
    target.loadingDailog = null;
    target.descTitle = null;
  }
}
