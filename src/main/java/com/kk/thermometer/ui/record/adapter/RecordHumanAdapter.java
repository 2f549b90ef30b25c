/*
 * Binds each TemperatureHumanEntity to a row of the record list. The row shows the temperature, in
 * Celsius or the other unit per the flag set at construction, and the creation time. Text colours
 * depend on whether TemperatureUtil counts the reading as a normal body temperature. The row at
 * selectedPosition gets the selected background.
 */
package com.kk.thermometer.ui.record.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.kk.android.thermometer.R;
import com.kk.thermometer.data.entity.TemperatureHumanEntity;

import app.context.DateUtil;
import app.util.TemperatureUtil;

public class RecordHumanAdapter extends BaseQuickAdapter<TemperatureHumanEntity, BaseViewHolder> {
    /**
     * -1 matches no row, so nothing is highlighted until a caller sets a position.
     */
    public int selectedPosition = -1;
    public Context context;
    public boolean useCelsius;

    public RecordHumanAdapter(Context context, boolean useCelsius) {
        super(R.layout.item_record_human);
        this.context = context;
        this.useCelsius = useCelsius;
    }

    @Override
    public void convert(BaseViewHolder helper, TemperatureHumanEntity item) {
        View rootView = helper.getView(R.id.root_view);
        // Compared against the layout position at bind time; rows already on screen keep their old
        // background until they are bound again.
        if (helper.getLayoutPosition() == selectedPosition) {
            int backgroundColor = context.getColor(R.color.record_human_background_color_selected);
            rootView.setBackgroundColor(backgroundColor);
        } else {
            int backgroundColor = context.getColor(R.color.record_human_background_color_normal);
            rootView.setBackgroundColor(backgroundColor);
        }

        TextView temperatureTv = helper.getView(R.id.temperature_tv);
        // The unit is fixed for the adapter's lifetime, because useCelsius is only set in the
        // constructor.
        temperatureTv.setText(TemperatureUtil.formatTemperature(item.getTemperature(), useCelsius));

        TextView dateTv = helper.getView(R.id.date_tv);
        dateTv.setText(DateUtil.formatMillis(item.getCreateTime(), "MM/dd HH:mm"));

        // The temperature and date texts switch colour together: both use the normal pair or both
        // use the abnormal pair.
        if (TemperatureUtil.isNormalBodyTemp(item.getTemperature())) {
            int temperatureNormalColor = context.getColor(R.color.record_human_temperature_color_normal);
            temperatureTv.setTextColor(temperatureNormalColor);
            int dateNormalColor = context.getColor(R.color.record_human_date_color_normal);
            dateTv.setTextColor(dateNormalColor);
        } else {
            int temperatureColor = context.getColor(R.color.record_human_temperature_color_abnormal);
            temperatureTv.setTextColor(temperatureColor);
            int dateColor = context.getColor(R.color.record_human_date_color_abnormal);
            dateTv.setTextColor(dateColor);
        }
    }

    /**
     * Only stores the position; the caller must refresh the list for the change to show.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }
}
