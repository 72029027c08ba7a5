/*
 * Binds MemberCardListActivity's back icon, title, list and progress bar to its fields, failing
 * through findRequiredView when an id is missing, and nulls the same four fields in reset.
 */
package com.miritor.nutriliteau.view.myself;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.miritor.nutriliteau.R;

public class MemberCardListActivity$$ViewInjector<T extends MemberCardListActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.inclued_back, "field 'incluedBack'");
    target.incluedBack = finder.castView(view, R.id.inclued_back, "field 'incluedBack'");
    view = finder.findRequiredView(source, R.id.inclued_title, "field 'incluedTitle'");
    target.incluedTitle = finder.castView(view, R.id.inclued_title, "field 'incluedTitle'");
    // The list view must be bound before the activity sets its adapter, which getMemberCarData
    // does right after injection.
    view = finder.findRequiredView(source, R.id.member_listview, "field 'memberListview'");
    target.memberListview = finder.castView(view, R.id.member_listview, "field 'memberListview'");
    view = finder.findRequiredView(source, R.id.pb_attentionD_loading, "field 'loadingDailog'");
    target.loadingDailog = finder.castView(view, R.id.pb_attentionD_loading, "field 'loadingDailog'");
  }

  /**
   * Clears all four view references the activity held.
   */
  @Override public void reset(T target) {
    target.incluedBack = null;
    target.incluedTitle = null;
    target.memberListview = null;
    target.loadingDailog = null;
  }
}
