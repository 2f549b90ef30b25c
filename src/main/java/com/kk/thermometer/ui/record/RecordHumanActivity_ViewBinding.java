/*
 * Binds the activity's three layout views to its fields through Butter Knife's required-view
 * lookups and sets them back to null on unbind. The lookup fails when an id is missing from the
 * view or has the wrong type. unbind may run only once.
 */
package com.kk.thermometer.ui.record;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Unbinder;

import com.kk.android.thermometer.R;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import butterknife.internal.Utils;

public class RecordHumanActivity_ViewBinding implements Unbinder {
  public RecordHumanActivity target;

  public RecordHumanActivity_ViewBinding(RecordHumanActivity target, View source) {
    this.target = target;
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", SwipeRecyclerView.class);
    target.mDataEmptyTv = Utils.findRequiredViewAsType(source, R.id.data_empty_tv, "field 'mDataEmptyTv'", TextView.class);
    target.mGuideContainer = Utils.findRequiredViewAsType(source, R.id.guide_container, "field 'mGuideContainer'", ViewGroup.class);
  }

  @Override
  public void unbind() {
    RecordHumanActivity target = this.target;
    // A second unbind throws, because the target is set to null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mDataEmptyTv = null;
    target.mGuideContainer = null;
  }
}
