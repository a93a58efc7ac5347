/*
 * Binds each option of the single-choice list to a row showing its label and a check icon chosen
 * from isSelected. Row taps are forwarded to the activity's listener, which keeps at most one
 * option chosen.
 */
package cn.lanvelio.minddoctor.business.mine.certificate.consultor.orientation;

import android.content.Context;
import android.view.View;

import cn.lanvelio.minddoctor.R;
import cn.lanvelio.minddoctor.business.model.mine.info.SelectableOption;
import cn.lanvelio.minddoctor.framework.ui.listview.recyclerview.BaseRecyclerViewWithHeadAdapter;
import cn.lanvelio.minddoctor.framework.ui.listview.recyclerview.CommentViewHolder;

import java.util.List;

class SingleOrientationAdapter extends BaseRecyclerViewWithHeadAdapter<SelectableOption> {
    SingleOrientationAdapter(Context context, List<SelectableOption> data) {
        super(context, data, R.layout.item_orientation_layout);
    }

    @Override public void onBindItemViewHolder(final CommentViewHolder holdern, final int index) {
        super.onBindItemViewHolder(holdern, index);
        final SelectableOption item = items.get(index);
        holdern.setViewText(R.id.title, item.label);
        // This uses common_single_checked for the chosen row, while the up-to-two list uses
        // common_checked.
        holdern.setViewImageResource(R.id.check_icon, item.isSelected ? R.drawable.common_single_checked : R.drawable.common_uncheck);

        holdern.setViewOnClickListener(R.id.item_layout, new View.OnClickListener() {
            @Override public void onClick(View v) {
                // With no listener set, taps do nothing; index is the bind-time position of this
                // row.
                if (onItemClickListenerPosition != null) {
                    onItemClickListenerPosition.onItemClickPosition(R.id.item_layout, item, index);
                }
            }
        });
    }

}
