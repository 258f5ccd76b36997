/*
 * Lists mixed items from one list. DateHeaderItem entries become day rows, and anything else is
 * cast to PhoneRecordVo and becomes a call row. The two view types keep the list from handing a
 * day row's view to a call row, or the other way round.
 */
package com.belrebex.qoffice.biz.umeet.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belrebex.businesscall.R;
import com.belrebex.component.widget.adapter.BaseListAdapter;
import com.belrebex.component.utils.date.TimeFormatter;
import com.belrebex.qoffice.biz.umeet.item.DateHeaderItem;
import com.belrebex.qoffice.biz.umeet.model.PhoneRecordVo;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

/**
 * A record's calls: a day row above each day's calls, each call with its time and kind.
 */
public class RecordHistoryAdapter extends BaseListAdapter<Object> {

    public RecordHistoryAdapter(Context context, List items) {
        super(context, items);
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Returns 0 for day rows and 1 for calls. Both values must stay below getViewTypeCount.
        return getItem(position) instanceof DateHeaderItem ? 0 : 1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Object item = getItem(position);
        if (item instanceof DateHeaderItem) {
            // The day layout is itself a TextView, so the recycled or inflated view is cast
            // directly.
            TextView day = (TextView) (convertView != null ? convertView
                    : LayoutInflater.from(context).inflate(R.layout.item_history_day, parent, false));
            day.setText(TimeFormatter.formatDay(((DateHeaderItem) item).date.getTime()));
            return day;
        }
        View row = convertView != null ? convertView : LayoutInflater.from(context).inflate(R.layout.item_history_call, parent, false);
        // Any item that is not a DateHeaderItem must be a PhoneRecordVo, or this cast fails.
        PhoneRecordVo record = (PhoneRecordVo) item;
        ((TextView) row.findViewById(R.id.time)).setText(new SimpleDateFormat("HH:mm", Locale.CHINA).format(record.time));
        ((TextView) row.findViewById(R.id.desc)).setText(record.isGroupCall() ? R.string.multi_call
                : record.isSingleMeeting() ? R.string.phone_business_call_1 : R.string.phone_call_1);
        return row;
    }
}
