/*
 * Binds each option of the up-to-two list to a row showing its label and a check icon chosen from
 * isSelected. Row taps are passed on to the listener the activity registers, and the adapter never
 * changes the selection itself.
 */
package cn.lanvelio.minddoctor.business.mine.certificate.consultor.orientation;

import android.content.Context;
import android.view.View;

import cn.lanvelio.minddoctor.R;
import cn.lanvelio.minddoctor.business.model.mine.info.SelectableOption;
import cn.lanvelio.minddoctor.framework.ui.listview.recyclerview.BaseRecyclerViewWithHeadAdapter;
import cn.lanvelio.minddoctor.framework.ui.listview.recyclerview.CommentViewHolder;

import java.util.List;

class MultipleOrientationAdapter extends BaseRecyclerViewWithHeadAdapter<SelectableOption> {
    MultipleOrientationAdapter(Context context, List<SelectableOption> data) {
        super(context, data, R.layout.item_orientation_layout);
    }

    @Override public void onBindItemViewHolder(final CommentViewHolder holdern, final int index) {
        super.onBindItemViewHolder(holdern, index);
        final SelectableOption item = items.get(index);
        holdern.setViewText(R.id.title, item.label);
        // The icon only reflects isSelected, so it changes once the activity flips the flag and
        // calls notifyDataSetChanged.
        holdern.setViewImageResource(R.id.check_icon, item.isSelected ? R.drawable.common_checked : R.drawable.common_uncheck);

        holdern.setViewOnClickListener(R.id.item_layout, new View.OnClickListener() {
            @Override public void onClick(View v) {
                // With no listener set, taps do nothing.
                if (onItemClickListenerPosition != null) {
                    onItemClickListenerPosition.onItemClickPosition(R.id.item_layout, item, index);
                }
            }
        });
    }

}
