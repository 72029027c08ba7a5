/*
 * Binds each @InjectView field of MyMemberCarActivity to its view by resource id: inject looks
 * every view up in source and casts it to the field's type, and reset sets the same fields back to
 * null. inject has to run after the layout is set, which MyMemberCarActivity does by calling
 * ButterKnife.inject right after setContentView.
 */
package com.miritor.nutriliteau.view.myself;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.miritor.nutriliteau.R;

public class MyMemberCarActivity$$ViewInjector<T extends com.miritor.nutriliteau.view.myself.MyMemberCarActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error naming the quoted field when the id is absent from
    // source, so a layout lacking any of these views stops injection instead of leaving a null
    // field.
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
    // The field name loadingDailog differs from its id; the quoted text names the field so an
    // error points at the Java side.
    view = (View) finder.findRequiredView(source, R.id.pb_attentionD_loading, "field 'loadingDailog'");
    target.loadingDailog = (ProgressBar) finder.castView(view, R.id.pb_attentionD_loading, "field 'loadingDailog'");
  }

  /**
   * Clears the same thirteen fields inject assigns, dropping the references to their views.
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
    target.loadingDailog = null;
  }
}
