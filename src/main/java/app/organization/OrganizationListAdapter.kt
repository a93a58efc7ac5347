/*
 * Binds organization entries into a recycler list whose rows use the organization item layout,
 * showing each name and forwarding row taps to the base adapter's position click listener.
 */
package app.organization

import android.content.Context
import cn.lanvelio.minddoctor.R
import cn.lanvelio.minddoctor.business.model.mine.other.organization.OrganizationListItem
import cn.lanvelio.minddoctor.framework.ui.listview.recyclerview.BaseRecyclerViewWithHeadFootAdapter
import cn.lanvelio.minddoctor.framework.ui.listview.recyclerview.CommentViewHolder

class OrganizationListAdapter(context: Context?, organizations: List<OrganizationListItem?>?): BaseRecyclerViewWithHeadFootAdapter<OrganizationListItem?>(context, organizations, R.layout.organization_list_item_layout) {
    override fun onBindItemViewHolder(holder: CommentViewHolder, position: Int) {
        // The non-null assertion throws if the list holds a null entry at this position.
        val item = items[position]!!

        // A null name sets empty text, so a recycled row never keeps the previous organization's
        // name.
        item.name?.let { holder.setViewText(R.id.org_name, it) } ?: holder.setViewText(R.id.org_name, "")

        holder.setViewOnClickListener(R.id.item_layout, {
            // The listener is read when the row is tapped, not at bind time, so one set after
            // binding still receives clicks.
            if (itemClickPositionListener != null) {
                itemClickPositionListener!!.onItemClickPosition(R.id.item_layout, item, position)
            }})
    }
}
