/*
 * Binds each GaugeRecord's title and evaluation time into the gauge history row, and forwards taps
 * on a row to the adapter's item click listener together with that record.
 */
package cn.rongcloud.im.ui.activity.meeting.guage.history;

import android.content.Context;
import android.view.View;

import cn.lanvelio.minddoctor.R;
import cn.lanvelio.minddoctor.framework.ui.listview.recyclerview.BaseRecyclerViewWithHeadAdapter;
import cn.lanvelio.minddoctor.framework.ui.listview.recyclerview.CommentViewHolder;

import evaluation.GaugeRecord;

import java.util.List;

public class GaugeHistoryAdapter extends BaseRecyclerViewWithHeadAdapter<GaugeRecord> {
    public GaugeHistoryAdapter(Context mContext, List<GaugeRecord> items) {
        super(mContext,items, R.layout.gauge_history_items);
        this.mContext = mContext;
    }

    @Override
    public void onBindViewHolder(CommentViewHolder holder, int position) {
        final GaugeRecord data = items.get(position);

        holder.setViewText(R.id.gauge_name, data.title);
        holder.setViewText(R.id.gauge_time,data.evaluationTime);

        super.onBindViewHolder(holder, position);
        // The listener captures the record for this position, so a click reports the data that was
        // bound here without looking it up again.
        holder.setViewOnClickListener(R.id.gauge_history_items, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(R.id.gauge_history_items, data);
                }
            }
        });
    }
}
