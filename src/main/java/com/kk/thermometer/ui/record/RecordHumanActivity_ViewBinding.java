package com.kk.thermometer.ui.record;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Unbinder;

import com.kk.android.thermometer.R;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import d.b.a;

/**
 * Binds the three views by id; a missing view or wrong type fails when binding, not later on use.
 */
public class RecordHumanActivity_ViewBinding implements Unbinder {
  public RecordHumanActivity_ViewBinding(RecordHumanActivity target, View source) {
    target.mRecyclerView = a.b(source, R.id.recycler_view, "field 'mRecyclerView'", SwipeRecyclerView.class);
    target.mDataEmptyTv = a.b(source, R.id.data_empty_tv, "field 'mDataEmptyTv'", TextView.class);
    target.mGuideContainer = a.b(source, R.id.guide_container, "field 'mGuideContainer'", ViewGroup.class);
  }
}
