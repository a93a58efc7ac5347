/*
 * Lists gender options in a recycler view, with at most one row marked by a check image and green
 * text. A tap moves the mark to that row and reports the option and its position to the adapter's
 * position click listener.
 */
package cn.lanvelio.minddoctor.business.appointment.patient;

import android.content.Context;
import android.view.View;

import androidx.core.content.ContextCompat;

import cn.lanvelio.minddoctor.R;
import cn.lanvelio.minddoctor.business.model.mine.info.SelectableOption;
import cn.lanvelio.minddoctor.framework.ui.listview.recyclerview.BaseRecyclerViewWithHeadAdapter;
import cn.lanvelio.minddoctor.framework.ui.listview.recyclerview.CommentViewHolder;

import java.util.List;

public class GenderAdapter extends BaseRecyclerViewWithHeadAdapter<SelectableOption> {
    /**
     * -1000 matches no row position, so no row is marked until setSelectedPosition or a tap sets
     * one.
     */
    private int selectedPosition = -1 * 1000;

    public GenderAdapter(Context context, List<SelectableOption> data) {
        super(context, data, R.layout.filll_gender_item_layout);
    }

    @Override
    public void onBindItemViewHolder(final CommentViewHolder holder, final int position) {
        super.onBindItemViewHolder(holder, position);

        final SelectableOption item = items.get(position);
        holder.setViewText(R.id.gender_text, item.label);

        if (selectedPosition == position) {
            holder.setViewVisibility(R.id.img_right, View.VISIBLE);
            holder.setViewTextColor(R.id.gender_text, ContextCompat.getColor(mContext, R.color.color_39BC65));
        } else {
            holder.setViewVisibility(R.id.img_right, View.INVISIBLE);
            holder.setViewTextColor(R.id.gender_text, ContextCompat.getColor(mContext, R.color.color_333333));
        }
        holder.setViewOnClickListener(R.id.item_layout, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Refreshes the previously marked row and then the new one, so the old mark clears
                // and the tapped row is rebound with it.
                notifyItemChanged(selectedPosition);
                selectedPosition = position;
                notifyItemChanged(selectedPosition);
                if (null != onItemClickListenerPosition) {
                    onItemClickListenerPosition.onItemClickPosition(R.id.item_layout, item, position);
                }
            }
        });
    }

    /**
     * Only stores the index; the caller must refresh the list for the change to show.
     */
    public void setSelectedPosition(int selectedPosition){
        this.selectedPosition = selectedPosition;
    }
}
