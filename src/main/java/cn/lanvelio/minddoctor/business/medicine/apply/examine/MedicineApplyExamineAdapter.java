/*
 * Binds each SelectableOption as a row showing its label and a checked or unchecked icon chosen
 * from isSelected, and reports row taps to the inherited itemClickListener. Selection is not
 * changed here; the listener must update the flags and refresh the list.
 */
package cn.lanvelio.minddoctor.business.medicine.apply.examine;

import android.content.Context;
import android.view.View;

import cn.lanvelio.minddoctor.R;
import cn.lanvelio.minddoctor.business.model.mine.info.SelectableOption;
import cn.lanvelio.minddoctor.framework.ui.listview.recyclerview.BaseRecyclerViewWithHeadFootAdapter;
import cn.lanvelio.minddoctor.framework.ui.listview.recyclerview.CommentViewHolder;

import java.util.List;

public class MedicineApplyExamineAdapter extends BaseRecyclerViewWithHeadFootAdapter<SelectableOption> {

    public MedicineApplyExamineAdapter(Context context, List<SelectableOption> items) {
        super(context, items, R.layout.medicine_apply_examine_item_layout);
    }

    @Override
    public void onBindItemViewHolder(CommentViewHolder holder, int position) {
        // Final so the click listener passes back exactly this option.
        final SelectableOption a = items.get(position);
        holder.setViewText(R.id.title, a.label);
        // The icon only mirrors isSelected, so it changes only after the caller updates the flag
        // and rebinds.
        if (a.isSelected) {
            holder.setViewImageResource(R.id.img_right, R.drawable.common_checked);
        } else {
            holder.setViewImageResource(R.id.img_right, R.drawable.common_uncheck);
        }

        holder.setViewOnClickListener(R.id.item_layout, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is optional and taps do nothing without it; the id passed is that
                // of the tapped item_layout view.
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(v.getId(), a);
                }
            }
        });

    }
}
