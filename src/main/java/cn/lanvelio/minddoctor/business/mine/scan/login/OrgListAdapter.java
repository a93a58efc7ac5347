/*
 * Drives the organization list on the scanned-code login screen. Each row shows an organization
 * name, and the selected row gets a colored name and a visible check mark. A row tap is passed to
 * the listener set on the base adapter, together with that row's item. The adapter only reads each
 * item's isSelected flag, so the click handler must change the flags and call
 * notifyDataSetChanged.
 */
package cn.lanvelio.minddoctor.business.mine.scan.login;

import android.content.Context;
import android.view.View;

import androidx.core.content.ContextCompat;

import cn.lanvelio.minddoctor.R;
import cn.lanvelio.minddoctor.framework.ui.listview.recyclerview.BaseRecyclerViewWithHeadAdapter;
import cn.lanvelio.minddoctor.framework.ui.listview.recyclerview.CommentViewHolder;
import selectable.SelectableItem;

import java.util.List;

public class OrgListAdapter extends BaseRecyclerViewWithHeadAdapter<SelectableItem> {

    public OrgListAdapter(Context context, List<SelectableItem> items) {
        super(context, items, R.layout.scan_login_org_list_item_layout);
    }


    @Override
    public void onBindItemViewHolder(CommentViewHolder holder, int position) {
        // The item is final so the click listener below reports the object bound to this row, not
        // one looked up later by position.
        final SelectableItem item = items.get(position);
        holder.setViewText(R.id.name, item.name);
        // The last row hides its divider. The else branch is needed because holders are recycled,
        // and a holder that once held the last row can be reused for a middle row.
        if (position == items.size() - 1) {
            holder.setViewVisibility(R.id.line, View.GONE);
        }else{
            holder.setViewVisibility(R.id.line, View.VISIBLE);
        }

        if(item.isSelected){
            holder.setViewTextColor(R.id.name, ContextCompat.getColor(mContext, R.color.color_39BC65));
            holder.setViewVisibility(R.id.select_check, View.VISIBLE);
        }else{
            holder.setViewTextColor(R.id.name, ContextCompat.getColor(mContext, R.color.color_333333));
            holder.setViewVisibility(R.id.select_check, View.GONE);
        }
        // The listener is checked when the tap happens, not at bind time, so it can be set on the
        // adapter after the rows are bound.
        holder.setViewOnClickListener(R.id.item_layout, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != onItemClickListener) {
                    onItemClickListener.onItemClick(v.getId(), item);
                }
            }
        });
    }
}
