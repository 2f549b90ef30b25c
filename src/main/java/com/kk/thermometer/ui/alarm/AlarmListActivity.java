/*
 * Shows the user's alarms in a list and lets them add one through a time picker or delete one by
 * swiping a row to a delete button. The initial load, an add and a delete each feed their
 * successful result into showAlarms. showAlarms switches between the list and the empty text, then
 * decides which one-time guide to show. Add and delete observe their own view-model calls and keep
 * the toolbar's add button disabled while loading. A main-thread handler hides the create guide
 * after a delay and is cleared in onDestroy.
 */
package com.kk.thermometer.ui.alarm;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;

import com.kk.android.thermometer.R;
import com.kk.thermometer.data.entity.AlarmEntity;
import com.kk.thermometer.ui.alarm.adapter.AlarmListAdapter;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import app.context.DateUtil;
import app.ui.base.ToolbarActivity;
import app.ui.dialog.AppDialogs;
import app.ui.dialog.DateTimePickers;
import app.ui.dialog.ToastHelper;
import app.ui.divider.DividerDecoration;
import app.ui.widget.PageStateHelper;
import app.util.AppPrefs;
import app.viewmodel.AlarmViewModel;
import com.yanzhenjie.recyclerview.SwipeMenuItem;

import java.util.List;

public class AlarmListActivity extends ToolbarActivity {

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, AlarmListActivity.class));
    }

    @BindView(R.id.recycler_view)
    public SwipeRecyclerView mRecyclerView;
    @BindView(R.id.data_empty_tv)
    public TextView mDataEmptyTv;

    public AlarmListAdapter adapter;
    public AlarmViewModel viewModel;

    @BindView(R.id.guide_container)
    public ViewGroup mGuideContainer;

    public Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_alarm_list);
        getToolbar().setSubmitButtonIcon(R.mipmap.ic_add);
        // Fetched before setupRecyclerView and observeAlarms because observeAlarms reads it;
        // setupRecyclerView must run before observeAlarms too, since showAlarms uses the adapter
        // created there.
        viewModel = this.getViewModel(this, AlarmViewModel.class);

        setupRecyclerView();

        observeAlarms();
    }

    public final void showGuideIfNeeded() {
        // The flag is cleared before the guide is shown, so later calls skip this branch while the
        // preference stays false; the guide hides itself 3000 ms later.
        if (AppPrefs.isAlarmCreateGuide(this)) {
            AppPrefs.setAlarmCreateGuide(this, false);

            mGuideContainer.setVisibility(View.VISIBLE);

            handler.postDelayed(() -> mGuideContainer.setVisibility(View.GONE), 3000L);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Drops the pending hide posted by showGuideIfNeeded so it cannot run against this
        // destroyed activity's views.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onSubmitClicked() {
        DateTimePickers.showTimePicker(this, date -> addAlarm(date.getTime()));
    }

    public final void observeAlarms() {
        viewModel.getAlarms().observe(this, resource -> {
            // observeAlarms itself is the retry action, so a retry registers another observer on
            // getAlarms(); showAlarms only runs for a successful result.
            PageStateHelper.showState(resource, contentContainer, this::observeAlarms);
            if (resource.isSuccess()) {
                List<AlarmEntity> data = resource.getData();
                showAlarms(data);
            }
        });
    }

    public final void setupRecyclerView() {
        // Every row gets the same right-side menu holding a single delete item, which is why the
        // click listener treats menu index 0 as delete.
        mRecyclerView.setSwipeMenuCreator((leftMenu, rightMenu, position) -> {
            SwipeMenuItem deleteItem = new SwipeMenuItem(this);
            deleteItem.setWidth(this.getResources().getDimensionPixelSize(R.dimen.record_human_delete_view_size));
            deleteItem.setHeight(LinearLayout.LayoutParams.MATCH_PARENT);
            deleteItem.setBackgroundColor(this.getColor(R.color.record_human_delete_view_background_color));
            deleteItem.setImage(R.mipmap.ic_delete_white);
            rightMenu.addMenuItem(deleteItem);
        });

        mRecyclerView.setOnItemMenuClickListener((menuBridge, position) -> {
            menuBridge.closeMenu();
            if (SwipeRecyclerView.RIGHT_DIRECTION == menuBridge.getDirection()) {
                if (menuBridge.getPosition() == 0) {
                    deleteAlarm(adapter.getItem(position));
                }
            }
        });

        DividerDecoration dividerDecoration = new DividerDecoration(this, LinearLayoutManager.VERTICAL,
                R.drawable.divider_background_margin_horizontal_15);
        mRecyclerView.addItemDecoration(dividerDecoration);
        adapter = new AlarmListAdapter();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(adapter);
    }

    public final void handleGuide(boolean hasData) {
        if (hasData) {
            if (AppPrefs.isAlarmPageSwipeDeleteGuide(this)) {
                // With rows shown and the swipe-delete guide pending, this clears the create-guide
                // preference, hides the create guide and opens the swipe guide dialog; the swipe
                // preference is cleared only from that dialog's callback.
                AppPrefs.setAlarmCreateGuide(this, false);

                mGuideContainer.setVisibility(View.GONE);

                AppDialogs.showGuideSwipeDelete(this, getSupportFragmentManager(), () -> AppPrefs.setAlarmPageSwipeDeleteGuide(this, false));
            }
        } else {
            showGuideIfNeeded();
        }
    }

    public final void showAlarms(List<AlarmEntity> data) {
        // data must be non-null. On an empty list the adapter keeps its previous rows, just
        // hidden; for example deleting the last alarm shows the empty text and calls
        // handleGuide(false).
        boolean showList = false;
        if (data.isEmpty()) {
            mDataEmptyTv.setVisibility(View.VISIBLE);
            mRecyclerView.setVisibility(View.GONE);
        } else {
            showList = true;
            mDataEmptyTv.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.VISIBLE);
            mRecyclerView.smoothCloseMenu();
            adapter.setList(data);
        }

        handleGuide(showList);
    }

    public final void addAlarm(long time) {
        // Disabling the add button while loading blocks a second add until this call leaves the
        // loading state.
        viewModel.addAlarm(time)
                .observe(this, resource -> {
                    PageStateHelper.updateState(resource, contentContainer);
                    if (resource.isSuccess()) {
                        List<AlarmEntity> data = resource.getData();
                        showAlarms(data);

                        // Example: a picked time of 7:05 pm appears as 19:05 in the toast.
                        ToastHelper.showToastText(getString(R.string.alarm_show_alarm_at, DateUtil.formatMillis(time, "HH:mm")));
                    }
                    if (resource.isLoading()) {
                        getToolbar().setSubmitButtonEnabled(false);
                    } else {
                        getToolbar().setSubmitButtonEnabled(true);
                    }
                });
    }

    public final void deleteAlarm(AlarmEntity item) {
        viewModel.deleteAlarm(item.getAlarmId())
                .observe(this, resource -> {
                    PageStateHelper.updateState(resource, contentContainer);
                    if (resource.isSuccess()) {
                        List<AlarmEntity> data = resource.getData();
                        showAlarms(data);
                    }
                    if (resource.isLoading()) {
                        getToolbar().setSubmitButtonEnabled(false);
                    } else {
                        getToolbar().setSubmitButtonEnabled(true);
                    }
                });
    }
}
