/*
 * Renders each alarm as one row showing its time as HH:mm and reports row taps through an optional
 * listener. convert stores each row's position on its view, and one shared debounced click
 * listener reads that tag back to fetch the item; with no listener set, taps do nothing.
 */
package com.kk.thermometer.ui.alarm.adapter;

import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.kk.android.thermometer.R;
import com.kk.thermometer.data.entity.AlarmEntity;

import app.context.DateUtil;
import app.ui.click.DebounceClickListener;

public class AlarmListAdapter extends BaseQuickAdapter<AlarmEntity, BaseViewHolder> {

    public interface ItemClickListener{
        void onItemClick(AlarmEntity item, int position);
    }

    public ItemClickListener listener;

    /**
     * Set on every row in convert, which also stores the row's position under tag_key_position.
     */
    public final DebounceClickListener itemClickListener;

    public AlarmListAdapter() {
        super(R.layout.item_alarm);
        itemClickListener = new DebounceClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                if (listener != null) {
                    int position = (int) v.getTag(R.id.tag_key_position);
                    listener.onItemClick(getItem(position), position);
                }
            }
        };
    }

    @Override
    public void convert(BaseViewHolder helper, AlarmEntity item) {
        TextView timeTv = helper.getView(R.id.date_tv);
        timeTv.setText(DateUtil.formatMillis(item.getAlarmTime(), "HH:mm"));
        // The position is looked up from the item at bind time, so a click reports the index the
        // row had when it was last bound.
        helper.itemView.setTag(R.id.tag_key_position, getItemPosition(item));
        helper.itemView.setOnClickListener(itemClickListener);
    }
}
