/*
 * Binds each practice-location row. It shows the row's name, gives the first row a top-rounded
 * background and later rows plain white, and labels the row by its open id. An id of "-1" gets the
 * online prefix, grey text and no delete button. Any other id gets the offline prefix, dark text
 * and a visible delete button. A tap on delete goes to the item-click listener with the delete
 * view id, the item and its position.
 */
package cn.lanvelio.minddoctor.assistant.login.event.info.organization;

import android.content.Context;
import android.view.View;

import androidx.core.content.ContextCompat;

import cn.lanvelio.minddoctor.R;
import cn.lanvelio.minddoctor.business.model.mine.info.HospitalListBean;
import cn.lanvelio.minddoctor.framework.ui.listview.recyclerview.BaseRecyclerViewWithHeadFootAdapter;
import cn.lanvelio.minddoctor.framework.ui.listview.recyclerview.CommentViewHolder;

import java.util.List;

class HospitalAdapter extends BaseRecyclerViewWithHeadFootAdapter<HospitalListBean> {

    @Override
    public void onBindItemViewHolder(CommentViewHolder holder, final int position) {
        super.onBindItemViewHolder(holder, position);
        final HospitalListBean item = items.get(position);
        // Both branches below overwrite this with a prefixed label.
        holder.setViewText(R.id.hospital_text, item.fullName);
        // The listener is checked when the tap happens, so a row bound before a listener was set
        // still reports later taps.
        holder.setViewOnClickListener(R.id.delete_text, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (itemClickPositionListener != null) {
                    itemClickPositionListener.onItemClickPosition(R.id.delete_text, item, position);
                }
            }
        });

        // Each branch sets the background explicitly because holders are reused, so a recycled
        // first-row holder would otherwise keep its rounded top on a later row.
        if (position == 0) {
            holder.setViewBackgroundResId(R.id.organization_item_layout, R.drawable.cornor_top_radius_20_ffffff);
        } else {
            holder.setViewColorBackground(R.id.organization_item_layout, ContextCompat.getColor(context, R.color
                    .white));
        }

        // Text colour and delete visibility are set in both branches for the same reuse reason, so
        // a recycled online row cannot leave an offline row without its delete button.
        if ("-1".equals(item.hosOpenId)) {
            holder.setViewText(R.id.hospital_text, "线上 | " + item.fullName);
            holder.setViewTextColor(R.id.hospital_text, ContextCompat.getColor(context, R.color.color_6F6F6F));
            holder.setViewVisibility(R.id.delete_text, View.GONE);
        } else {
            holder.setViewText(R.id.hospital_text, "线下 | " + item.fullName);
            holder.setViewTextColor(R.id.hospital_text, ContextCompat.getColor(context, R.color.color_333333));
            holder.setViewVisibility(R.id.delete_text, View.VISIBLE);
        }
    }

    HospitalAdapter(Context context, List<HospitalListBean> items) {
        super(context, items, R.layout.fill_work_hosptital_item_layout_list);
    }

}
