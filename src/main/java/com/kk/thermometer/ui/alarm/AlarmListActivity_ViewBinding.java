package com.kk.thermometer.ui.alarm;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Unbinder;

import com.kk.android.thermometer.R;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import d.b.a;

public class AlarmListActivity_ViewBinding implements Unbinder {
  public AlarmListActivity_ViewBinding(AlarmListActivity target, View source) {
    // The string names the field so a lookup failure can report which binding failed.
    target.mRecyclerView = a.b(source, R.id.recycler_view, "field 'mRecyclerView'", SwipeRecyclerView.class);
    target.mDataEmptyTv = a.b(source, R.id.data_empty_tv, "field 'mDataEmptyTv'", TextView.class);
    target.mGuideContainer = a.b(source, R.id.guide_container, "field \'mGuideContainer\'", ViewGroup.class);
  }
}
