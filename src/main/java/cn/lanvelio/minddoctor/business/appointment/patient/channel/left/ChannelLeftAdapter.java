/*
 * Binds each entry of the left-hand channel list to a row that shows its content text, styled by
 * the item's isSelected flag. A tap forwards the row id, the item and its position to the base
 * adapter's onItemClickListenerPosition, if one is set. Which selection changes follow is left to
 * that listener.
 */
package cn.lanvelio.minddoctor.business.appointment.patient.channel.left;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import cn.lanvelio.minddoctor.R;
import cn.lanvelio.minddoctor.business.model.appointment.patient.PatientChannelModel;
import cn.lanvelio.minddoctor.framework.ui.listview.recyclerview.BaseRecyclerViewWithHeadAdapter;
import cn.lanvelio.minddoctor.framework.ui.listview.recyclerview.CommentViewHolder;

import java.util.List;

public class ChannelLeftAdapter extends BaseRecyclerViewWithHeadAdapter<PatientChannelModel> {

    public ChannelLeftAdapter(Context context, List<PatientChannelModel> items) {
        super(context, items, R.layout.channel_left_list_item_layout);
    }

    @Override
    public void onBindItemViewHolder(CommentViewHolder holder, final int position) {
        final PatientChannelModel item = items.get(position);

        holder.setViewText(R.id.channel_name, item.content);
        // Both branches set the background, text colour and typeface because rows are recycled.
        // Without this, a row last bound as selected would keep its highlight and bold text.
        if (item.isSelected) {
            holder.setViewBackgroundColor(R.id.item_layout, ContextCompat.getColor(mContext, R.color.color_f4faea));
            holder.setViewTextColor(R.id.channel_name, ContextCompat.getColor(mContext, R.color.color_39BC65));
            ((TextView) holder.getView(R.id.channel_name)).setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        } else {
            holder.setViewBackgroundColor(R.id.item_layout, ContextCompat.getColor(mContext, R.color.color_fafafa));
            holder.setViewTextColor(R.id.channel_name, ContextCompat.getColor(mContext, R.color.color_333333));
            ((TextView) holder.getView(R.id.channel_name)).setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        }

        // The listener captures the item and position of this bind; while no listener is
        // registered, a tap does nothing.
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
