/*
 * Binds the views of MemberCarDetailActivity's layout to its annotated fields, and clears them
 * again. inject looks up each id in the source through the ButterKnife finder, casts the view to
 * the field's type and stores it on the target. reset sets the same thirteen fields back to null.
 * The list here must match the @InjectView fields of MemberCarDetailActivity, which reads them
 * right after ButterKnife.inject.
 */
package com.miritor.nutriliteau.view.myself;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.miritor.nutriliteau.R;

public class MemberCarDetailActivity$$ViewInjector<T extends MemberCarDetailActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails, naming the quoted field, when the id is not in the layout, so a
    // renamed id breaks binding at this point.
    view = finder.findRequiredView(source, R.id.inclued_back, "field 'incluedBack'");
    // castView casts the found view to the declared field type, ImageView here; a view of another
    // type makes the cast fail.
    target.incluedBack = finder.castView(view, R.id.inclued_back, "field 'incluedBack'");
    view = finder.findRequiredView(source, R.id.inclued_title, "field 'incluedTitle'");
    target.incluedTitle = finder.castView(view, R.id.inclued_title, "field 'incluedTitle'");
    view = finder.findRequiredView(source, R.id.logo, "field 'logo'");
    target.logo = finder.castView(view, R.id.logo, "field 'logo'");
    view = finder.findRequiredView(source, R.id.member_type, "field 'memberType'");
    target.memberType = finder.castView(view, R.id.member_type, "field 'memberType'");
    view = finder.findRequiredView(source, R.id.member_momey, "field 'memberMomey'");
    target.memberMomey = finder.castView(view, R.id.member_momey, "field 'memberMomey'");
    // The car field is bound to the car_layout id, not to an id of the same name.
    view = finder.findRequiredView(source, R.id.car_layout, "field 'car'");
    target.car = finder.castView(view, R.id.car_layout, "field 'car'");
    view = finder.findRequiredView(source, R.id.member_address, "field 'memberAddress'");
    target.memberAddress = finder.castView(view, R.id.member_address, "field 'memberAddress'");
    view = finder.findRequiredView(source, R.id.member_text, "field 'memberText'");
    target.memberText = finder.castView(view, R.id.member_text, "field 'memberText'");
    view = finder.findRequiredView(source, R.id.member_time, "field 'memberTime'");
    target.memberTime = finder.castView(view, R.id.member_time, "field 'memberTime'");
    view = finder.findRequiredView(source, R.id.member_car_text, "field 'memberCarText'");
    target.memberCarText = finder.castView(view, R.id.member_car_text, "field 'memberCarText'");
    view = finder.findRequiredView(source, R.id.member_pay, "field 'memberPay'");
    target.memberPay = finder.castView(view, R.id.member_pay, "field 'memberPay'");
    view = finder.findRequiredView(source, R.id.pb_attentionD_loading, "field 'loadingDailog'");
    target.loadingDailog = finder.castView(view, R.id.pb_attentionD_loading, "field 'loadingDailog'");
    // memberTitle is bound to the memberCarID id; the activity writes the card title into it.
    view = finder.findRequiredView(source, R.id.memberCarID, "field 'memberTitle'");
    target.memberTitle = finder.castView(view, R.id.memberCarID, "field 'memberTitle'");
  }

  /**
   * Drops every view reference the activity held; after this the fields are null and must not be
   * used.
   */
  @Override public void reset(T target) {
    target.incluedBack = null;
    target.incluedTitle = null;
    target.logo = null;
    target.memberType = null;
    target.memberMomey = null;
    target.car = null;
    target.memberAddress = null;
    target.memberText = null;
    target.memberTime = null;
    target.memberCarText = null;
    target.memberPay = null;
    target.loadingDailog = null;
    target.memberTitle = null;
  }
}
