/*
 * Shows the saved human temperature records in a swipeable list, kept in step with the view
 * model's record stream. Each successful load goes through setRecords, which fills the adapter and
 * rebuilds dateIndexMap, the day-to-first-row index that scrollToDate later reads when the toolbar
 * date button picks a day. Swiping a row reveals a right-side delete item whose click calls
 * deleteRecord, and the list returned after the delete goes through the same setRecords path.
 * One-time guides, a swipe-delete dialog and a timed search hint, are shown after records load,
 * gated by AppPrefs flags.
 */
package com.kk.thermometer.ui.record;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;

import com.kk.android.thermometer.R;
import com.kk.thermometer.data.entity.TemperatureHumanEntity;
import com.kk.thermometer.ui.record.adapter.RecordHumanAdapter;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import app.context.DateUtil;
import app.repository.Resource;
import app.ui.widget.PageStateHelper;
import app.ui.base.ToolbarActivity;
import app.ui.dialog.AppDialogs;
import app.ui.dialog.DateTimePickers;
import app.ui.dialog.ToastHelper;
import app.ui.divider.DividerDecoration;
import app.util.AppPrefs;
import app.viewmodel.HistoryViewModel;

import com.yanzhenjie.recyclerview.SwipeMenuItem;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RecordHumanActivity extends ToolbarActivity {
    /**
     * Intent extra read in onCreate; a missing extra or intent leaves useCelsius at true.
     */
    private static final String KEY_USE_CELSIUS = "KEY_USE_CELSIUS";

    @BindView(R.id.recycler_view)
    public SwipeRecyclerView mRecyclerView;

    @BindView(R.id.data_empty_tv)
    public TextView mDataEmptyTv;

    @BindView(R.id.guide_container)
    public ViewGroup mGuideContainer;

    public HistoryViewModel viewModel;

    public LinearLayoutManager layoutManager;
    public RecordHumanAdapter adapter;
    /**
     * Bound to the main looper so the delayed guide hide runs on the UI thread; its pending
     * callbacks are dropped in onDestroy.
     */
    public Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Maps a day string to the lowest list index with that day; rebuilt by setRecords and read
     * only by scrollToDate.
     */
    public Map<String, Integer> dateIndexMap = new HashMap<>();
    public boolean useCelsius = true;
    /**
     * Highlighted row for the adapter, or -1 for none.
     */
    public int selectedPosition = -1;

    public static void start(Activity activity, boolean useCelsius) {
        Intent intent = new Intent(activity, RecordHumanActivity.class);
        intent.putExtra(KEY_USE_CELSIUS, useCelsius);
        activity.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_record_human);
        getToolbar().setSubmitButtonIcon(R.mipmap.ic_date);

        // initData
        Intent intent = getIntent();
        if (intent != null) {
            useCelsius = intent.getBooleanExtra(KEY_USE_CELSIUS, true);
        }

        // The view model is fetched before the list is set up and observed, since both the delete
        // path and observeRecords use it.
        viewModel = getViewModel(this, HistoryViewModel.class);

        // The adapter must exist before observeRecords, because a delivered result goes straight
        // into setRecords, which calls adapter methods.
        setupRecyclerView();

        observeRecords();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onSubmitClicked() {
        // The picked date's millisecond time is matched by day, so the time of day chosen has no
        // effect.
        DateTimePickers.showDatePicker(this, date -> scrollToDate(date.getTime()));
    }

    public final void observeRecords() {
        Observer<Resource<List<TemperatureHumanEntity>>> observer = resource -> {
            // The method passes itself as the retry action, so a retry from the page state starts
            // the observation again.
            PageStateHelper.updateState(resource, contentContainer, this::observeRecords);

            if (resource.isSuccess()) {
                setRecords(resource.getData());
            }
        };
        viewModel.getRecords().observe(this, observer);
    }

    /**
     * Deletes a record by its id and shows the list loaded again.
     */
    public final void deleteRecord(long id) {
        Observer<Resource<List<TemperatureHumanEntity>>> observer = resource -> {
            PageStateHelper.updateState(resource, contentContainer);

            if (resource.isSuccess()) {
                setRecords(resource.getData());
            }

            // The date button stays disabled only while the delete is loading and comes back on
            // success or failure.
            if (resource.isLoading()) {
                getToolbar().setSubmitButtonEnabled(false);
            } else {
                getToolbar().setSubmitButtonEnabled(true);
            }
        };
        viewModel.deleteRecord(id).observe(this, observer);
    }

    public final void setupRecyclerView() {
        // set menu creator
        mRecyclerView.setSwipeMenuCreator((leftMenu, rightMenu, position) -> {
            SwipeMenuItem deleteItem = new SwipeMenuItem(RecordHumanActivity.this);
            deleteItem.setWidth(getResources().getDimensionPixelSize(R.dimen.record_human_delete_view_size));
            deleteItem.setHeight(LinearLayout.LayoutParams.MATCH_PARENT);
            deleteItem.setBackgroundColor(getColor(R.color.record_human_delete_view_background_color));
            deleteItem.setImage(R.mipmap.ic_delete_white);
            rightMenu.addMenuItem(deleteItem); // add menu items on the right
        });

        // handle the menu click event
        mRecyclerView.setOnItemMenuClickListener((menuBridge, adapterPosition) -> {
            // The menu is closed first so no row stays swiped open while the list is replaced.
            menuBridge.closeMenu();
            int direction = menuBridge.getDirection();

            // Only direction -1 with menu index 0, the single right-side item, leads to the record
            // delete.
            if (SwipeRecyclerView.RIGHT_DIRECTION == direction) { // delete
                if (menuBridge.getPosition() == 0) {
                    // delete record
                    TemperatureHumanEntity item = adapter.getItem(adapterPosition);
                    // The swiped record is deleted by its id, and the list loaded after the
                    // delete replaces the shown one.
                    deleteRecord(item.getId());
                }
            }
        });

        DividerDecoration dividerDecoration = new DividerDecoration(
                this,
                LinearLayoutManager.VERTICAL,
                R.drawable.divider_background_margin_horizontal_15);
        mRecyclerView.addItemDecoration(dividerDecoration);

        adapter = new RecordHumanAdapter(this, useCelsius);
        layoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(adapter);
    }

    public final void showGuideIfNeeded() {
        if (AppPrefs.isRecordSearchGuide(this)) {
            // The flag is cleared before showing, so the hint appears at most once even if the
            // method runs again.
            AppPrefs.setRecordSearchGuide(this, false);
            mGuideContainer.setVisibility(View.VISIBLE);
            // Hidden again after 3000 ms, unless onDestroy has removed the callback first.
            handler.postDelayed(() -> mGuideContainer.setVisibility(View.GONE), 3000);
        }
    }

    public final void updateGuide(boolean hasData) {
        if (hasData) {
            if (AppPrefs.isRecordPageSwipeDeleteGuide(this)) {
                AppDialogs.showGuideSwipeDelete(this, getSupportFragmentManager(), () -> {
                    AppPrefs.setRecordPageSwipeDeleteGuide(this, false);
                    showGuideIfNeeded();
                });
            }
        } else {
            showGuideIfNeeded();
        }
    }

    public final void setRecords(List<TemperatureHumanEntity> list) {
        if (list.isEmpty()) {
            mDataEmptyTv.setVisibility(View.VISIBLE);
            mRecyclerView.setVisibility(View.GONE);
        } else {
            mDataEmptyTv.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.VISIBLE);

            // Entries from the previous list are dropped so no day points at a stale position.
            dateIndexMap.clear();
            for (int i = 0; i < list.size(); i++) {
                TemperatureHumanEntity record = list.get(i);
                String dateStr = record.getTimeString();
                // Only the first index per day is stored; for days A, A, B the map becomes A to 0
                // and B to 2. Lookups in scrollToDate only hit when getTimeString gives the same
                // yyyy-MM-dd form that it formats.
                if (null == dateIndexMap.get(dateStr)) {
                    dateIndexMap.put(dateStr, i);
                }
            }

            // Row positions may shift with the new list, so the open menu and the highlight are
            // cleared before the list is set.
            mRecyclerView.smoothCloseMenu();
            selectedPosition = -1;
            adapter.setSelectedPosition(selectedPosition);

            adapter.setList(list);
        }

        // With records, only the swipe-delete dialog can appear, and the search hint follows its
        // dismissal; with none, only the search hint can appear.
        updateGuide(!list.isEmpty());
    }

    public final void scrollToDate(long millis) {
        // The picked time is reduced to its day string, the same key form used when dateIndexMap
        // is built.
        String daytime = DateUtil.formatMillis(millis, "yyyy-MM-dd");

        Integer index = dateIndexMap.get(daytime);
        if (null == index) {
            selectedPosition = -1;
            ToastHelper.showToast(R.string.record_human_no_data);
        } else {
            selectedPosition = index;
            // An offset of 0 puts the matched row at the top of the list.
            layoutManager.scrollToPositionWithOffset(selectedPosition, 0);
        }

        mRecyclerView.smoothCloseMenu();
        adapter.setSelectedPosition(selectedPosition);
        // Every row is rebound so the old highlight is cleared and the new one drawn, because
        // setSelectedPosition itself does not refresh.
        adapter.notifyDataSetChanged();
    }
}
