/*
 * Single-choice list of shifts that shows each shift's name with a checked or unchecked box and a
 * green or dark label. A click moves the selection, redraws the old and new rows, and reports the
 * shift and its position to the position listener; SchedulingActivity uses that report to rebuild
 * its time lists.
 */
package cn.lanvelio.minddoctor.business.appointment.add.scheduling;

import android.content.Context;
import android.view.View;

import androidx.core.content.ContextCompat;

import cn.lanvelio.minddoctor.R;
import cn.lanvelio.minddoctor.business.model.appointment.add.AppointmentSchedulingModel;
import cn.lanvelio.minddoctor.framework.ui.listview.recyclerview.BaseRecyclerViewWithHeadAdapter;
import cn.lanvelio.minddoctor.framework.ui.listview.recyclerview.CommentViewHolder;

import java.util.List;

public class SchedulingAdapter extends BaseRecyclerViewWithHeadAdapter<AppointmentSchedulingModel> {
  /**
   * -1000 matches no position, so nothing is checked until a click or setSelectedPosition.
   * SchedulingActivity sets it to -1 at start.
   */
  private int selectedPosition = -1000;

  public SchedulingAdapter(Context context, List<AppointmentSchedulingModel> data) {
    super(context, data, R.layout.appointment_scheduling_item_layout);
  }

  @Override
  public void onBindItemViewHolder(final CommentViewHolder viewHolder, final int position) {
    super.onBindItemViewHolder(viewHolder, position);
    final AppointmentSchedulingModel model = items.get(position);
    viewHolder.setViewText(R.id.description, model.name);

    if (selectedPosition == position) {
      viewHolder.setViewImageDrawable(R.id.img_left, ContextCompat.getDrawable(mContext, R.drawable.checkbox_checked));
      viewHolder.setViewTextColor(R.id.description, ContextCompat.getColor(mContext, R.color.color_39BC65));
    } else {
      viewHolder.setViewImageDrawable(R.id.img_left, ContextCompat.getDrawable(mContext, R.drawable.checkbox_unchecked));
      viewHolder.setViewTextColor(R.id.description, ContextCompat.getColor(mContext, R.color.color_333333));
    }

    viewHolder.setViewOnClickListener(R.id.item_layout, new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // The old row is redrawn as unchecked before the index moves, then the new row is redrawn
        // as checked. The adapter stores the position before the listener runs, so the listener
        // may override it.
        notifyItemChanged(selectedPosition);
        selectedPosition = position;
        notifyItemChanged(selectedPosition);
        if (onItemClickListenerPosition != null) {
          onItemClickListenerPosition.onItemClickPosition(R.id.item_layout, model, position);
        }
      }
    });

  }

  /**
   * Only stores the index; the caller must notify the adapter to redraw.
   */
  public void setSelectedPosition(int selectedPosition) {
    this.selectedPosition = selectedPosition;
  }
}
