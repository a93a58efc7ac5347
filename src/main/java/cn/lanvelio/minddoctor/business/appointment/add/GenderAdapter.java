/*
 * Single-choice list of gender strings that marks the chosen row with a visible right-hand image
 * and a green label. Other rows get an invisible image and dark text. A click moves the selection,
 * redraws the old and new rows, and reports the string and position to the position listener.
 */
package cn.lanvelio.minddoctor.business.appointment.add;

import android.content.Context;
import android.view.View;

import androidx.core.content.ContextCompat;

import cn.lanvelio.minddoctor.R;
import cn.lanvelio.minddoctor.framework.ui.listview.recyclerview.BaseRecyclerViewWithHeadAdapter;
import cn.lanvelio.minddoctor.framework.ui.listview.recyclerview.CommentViewHolder;

import java.util.List;

public class GenderAdapter extends BaseRecyclerViewWithHeadAdapter<String> {
  /**
   * Starts at -1000, which matches no adapter position, so no row is drawn as selected until a
   * click or setSelectedPosition.
   */
  private int selectedPosition = -1000;
  public GenderAdapter(Context context, List<String> data) {
    super(context, data, R.layout.filll_gender_item_layout);
  }

  @Override
  public void onBindItemViewHolder(final CommentViewHolder viewHolder, final int position) {
    super.onBindItemViewHolder(viewHolder, position);
    final String gender = items.get(position);
    viewHolder.setViewText(R.id.description, gender);

    if (selectedPosition == position) {
      viewHolder.setViewVisibility(R.id.img_right, View.VISIBLE);
      viewHolder.setViewTextColor(R.id.description, ContextCompat.getColor(mContext, R.color.color_39BC65));
    } else {
      viewHolder.setViewVisibility(R.id.img_right, View.INVISIBLE);
      viewHolder.setViewTextColor(R.id.description, ContextCompat.getColor(mContext, R.color.color_333333));
    }

    viewHolder.setViewOnClickListener(R.id.item_layout, new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // The old row is notified before the index changes, so it rebinds as unselected; the new
        // row then rebinds as selected.
        notifyItemChanged(selectedPosition);
        selectedPosition = position;
        notifyItemChanged(selectedPosition);
        if (onItemClickListenerPosition != null) {
          onItemClickListenerPosition.onItemClickPosition(R.id.item_layout, gender, position);
        }
      }
    });

  }

  /**
   * Only stores the index and does not redraw anything, so callers must notify the adapter
   * afterwards.
   */
  public void setSelectedPosition(int selectedPosition) {
    this.selectedPosition = selectedPosition;
  }
}
