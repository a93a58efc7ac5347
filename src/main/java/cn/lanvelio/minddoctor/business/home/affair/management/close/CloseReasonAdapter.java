/*
 * Renders each SelectableOption as a row showing its label and a checked or unchecked icon based
 * on isSelected. Tapping a row passes the clicked view's id and that option to the item click
 * listener, if one is set, leaving selection handling to the listener.
 */
package cn.lanvelio.minddoctor.business.home.affair.management.close;

import android.content.Context;
import android.view.View;

import cn.lanvelio.minddoctor.R;
import cn.lanvelio.minddoctor.business.model.mine.info.SelectableOption;
import cn.lanvelio.minddoctor.framework.ui.listview.recyclerview.BaseRecyclerViewWithHeadFootAdapter;
import cn.lanvelio.minddoctor.framework.ui.listview.recyclerview.CommentViewHolder;

import java.util.List;

/**
 * 待选原因列表的Adapter
 */
public class CloseReasonAdapter extends BaseRecyclerViewWithHeadFootAdapter<SelectableOption> {

    @Override
    public void onBindItemViewHolder(CommentViewHolder viewHolder, int position) {

        // items is the list held by the base adapter, here the activity's shared typeList.
        final SelectableOption model = items.get(position);
        viewHolder.setViewText(R.id.item_name, model.label);
        if (model.isSelected) {
            viewHolder.setViewImageResource(R.id.img_right, R.drawable.common_checked);
        } else {
            viewHolder.setViewImageResource(R.id.img_right, R.drawable.common_uncheck);
        }

        // A new listener is attached on every bind and captures the option for this position, so
        // recycled rows report the right item.
        viewHolder.setViewOnClickListener(R.id.item_layout, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(view.getId(), model);
                }
            }
        });
    }

    public CloseReasonAdapter(Context context, List<SelectableOption> items) {
        super(context, items, R.layout.item_close_prescription_layout);
    }
}
