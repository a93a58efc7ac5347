/*
 * Binds each entry of the right-hand channel list to a row that shows only its content text, with
 * no selection styling. A tap forwards the row id, the item and its position to
 * onItemClickListenerPosition when that listener has been set.
 */
package cn.lanvelio.minddoctor.business.appointment.patient.channel.right;

import android.content.Context;
import android.view.View;

import cn.lanvelio.minddoctor.R;
import cn.lanvelio.minddoctor.business.model.appointment.patient.PatientChannelItem;
import cn.lanvelio.minddoctor.framework.ui.listview.recyclerview.BaseRecyclerViewWithHeadAdapter;
import cn.lanvelio.minddoctor.framework.ui.listview.recyclerview.CommentViewHolder;

import java.util.List;

public class ChannelRightAdapter extends BaseRecyclerViewWithHeadAdapter<PatientChannelItem> {

    public ChannelRightAdapter(Context context, List<PatientChannelItem> items) {
        super(context, items, R.layout.channel_right_list_item_layout);
    }

    @Override
    public void onBindItemViewHolder(CommentViewHolder holder, final int position) {
        final PatientChannelItem item = items.get(position);

        holder.setViewText(R.id.channel_name, item.content);
        // The item and position are captured at bind time; with no listener registered, the tap is
        // ignored.
        holder.setViewOnClickListener(R.id.item_layout, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListenerPosition != null) {
                    onItemClickListenerPosition.onItemClickPosition(R.id.item_layout, item, position);
                }
            }
        });
    }

}
