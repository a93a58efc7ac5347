/*
 * Shows a list of minute options as rows with a check mark, each row toggling its own selected
 * flag when tapped. Selection is not exclusive, so any number of items can be selected at once.
 * Each tap redraws the whole list to update the colors and icons.
 */
package cn.lanvelio.minddoctor.business.mine.setting.service.online;

import android.content.Context;
import android.view.View;

import androidx.core.content.ContextCompat;

import cn.lanvelio.minddoctor.R;
import cn.lanvelio.minddoctor.framework.ui.listview.recyclerview.BaseRecyclerViewWithHeadAdapter;
import cn.lanvelio.minddoctor.framework.ui.listview.recyclerview.CommentViewHolder;

import java.util.List;

public class TimeAdapter extends BaseRecyclerViewWithHeadAdapter<TimeItem> {

    @Override
    public void onBindItemViewHolder(CommentViewHolder holder, int position) {
        final TimeItem item = items.get(position);

        // The option text is shown with a minutes suffix, e.g. "30" followed by that suffix.
        holder.setViewText(R.id.title, item.minutes + "分钟");
        if (item.selected) {
            holder.setViewTextColor(R.id.title, ContextCompat.getColor(mContext, R.color.color_39BC65));
            holder.setViewImageResource(R.id.check_icon, R.drawable.common_checked);
        } else {
            holder.setViewTextColor(R.id.title, ContextCompat.getColor(mContext, R.color.color_333333));
            holder.setViewImageResource(R.id.check_icon, R.drawable.common_uncheck);
        }
        holder.setViewOnClickListener(R.id.item_layout, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag lives on the item itself, so the choice survives rebinding and
                // scrolling.
                item.selected = (!item.selected);
                notifyDataSetChanged();
            }
        });
    }

    public TimeAdapter(Context context, List<TimeItem> itemList) {
        super(context, itemList, R.layout.service_time_item_layout);
    }
}
