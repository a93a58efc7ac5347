/*
 * Fills each row of a service price list from a DoctorServiceItem and hands row taps to the
 * adapter's shared item click listener.
 */
package cn.lanvelio.minddoctor.business.mine.setting.service.price

import android.content.Context
import android.view.View
import cn.lanvelio.minddoctor.R
import cn.lanvelio.minddoctor.framework.ui.listview.recyclerview.BaseRecyclerViewWithHeadAdapter
import cn.lanvelio.minddoctor.framework.ui.listview.recyclerview.CommentViewHolder
import cn.lanvelio.minddoctor.business.model.mine.info.DoctorInfo2.DoctorServiceItem

/**
 * 我的收费-adapter
 */
class ServicePriceAdapter(context: Context, mData: List<DoctorServiceItem>) :
    BaseRecyclerViewWithHeadAdapter<DoctorServiceItem>(context, mData, R.layout.service_setting_item_layout) {

    override fun onBindItemViewHolder(holder: CommentViewHolder, position: Int) {
        super.onBindItemViewHolder(holder, position)
        val tempItem = items[position]
        holder.setViewText(R.id.item_one_title, tempItem.title)
        holder.setViewText(R.id.item_one_content, tempItem.remark)
        holder.setViewText(
            R.id.item_one_price,
            if (tempItem.status == 1) tempItem.priceDesc else "立即开通"
        )
        // Only the last row hides its divider, so a list with a single item shows no divider at
        // all.
        holder.setViewVisibility(R.id.divider, if (position == items.size - 1) View.GONE else View.VISIBLE)
        holder.setViewOnClickListener(R.id.item_layout) {
            // it.id is the id of the tapped item_layout view, so the listener receives that view
            // id, not the row position.
            onItemClickListener.onItemClick(it.id, tempItem)
        }
    }
}
