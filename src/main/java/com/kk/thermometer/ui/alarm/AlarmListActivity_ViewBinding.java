/*
 * Looks up AlarmListActivity's three bound views by id in source and stores them in its fields,
 * throwing if one is missing or has the wrong type. unbind nulls those fields and clears target,
 * so a second unbind throws instead of running twice.
 */
package com.kk.thermometer.ui.alarm;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Unbinder;

import com.kk.android.thermometer.R;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import butterknife.internal.Utils;

public class AlarmListActivity_ViewBinding implements Unbinder {
  public AlarmListActivity target;

  public AlarmListActivity_ViewBinding(AlarmListActivity target, View source) {
    this.target = target;
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", SwipeRecyclerView.class);
    target.mDataEmptyTv = Utils.findRequiredViewAsType(source, R.id.data_empty_tv, "field 'mDataEmptyTv'", TextView.class);
    target.mGuideContainer = Utils.findRequiredViewAsType(source, R.id.guide_container, "field 'mGuideContainer'", ViewGroup.class);
  }

  @Override
  public void unbind() {
    AlarmListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mDataEmptyTv = null;
    target.mGuideContainer = null;
  }
}
