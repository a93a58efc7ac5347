/*
 * Binds each row of the stickiness-award member list, showing the member's name and a sex label
 * followed by the birth string. It also hides the divider on the final row and passes taps on the
 * item layout, with that row's bean, to the base adapter's onItemClickListener.
 */
package cn.lanvelio.minddoctor.business.mine.setting.profit.award.stickiness

import android.content.Context
import android.view.View

import cn.lanvelio.minddoctor.R
import cn.lanvelio.minddoctor.business.model.mine.profit.StickinessAwardBean
import cn.lanvelio.minddoctor.framework.ui.listview.recyclerview.BaseRecyclerViewWithHeadAdapter
import cn.lanvelio.minddoctor.framework.ui.listview.recyclerview.CommentViewHolder

import java.text.DecimalFormat

/**
 * Description: 我的，设置，收益，额外奖励，黏性会员
 */
class StickinessAwardAdapter(
        context: Context,
        items: List<StickinessAwardBean>
) : BaseRecyclerViewWithHeadAdapter<StickinessAwardBean>(
        context, items, R.layout.stickiness_award_item_layout
) {
    var format = DecimalFormat("0.00")

    override fun onBindItemViewHolder(holder: CommentViewHolder, position: Int) {
        val bean = items[position]
        holder.setViewText(R.id.name, bean.name)
        // Sex codes 1 and 2 map to fixed labels, and any other value shows the unknown label, so
        // the row never stays blank.
        holder.setViewText(R.id.sex_age, when (bean.sex) {
            1 -> "男"
            2 -> "女"
            else -> "未知"
        } + " " + "${bean.birthStr}")
        // Only the last index drops its divider, so a list of three rows shows dividers under rows
        // 0 and 1.
        holder.setViewVisibility(R.id.line, if (position == items.size - 1) View.GONE else View.VISIBLE)
        holder.setViewOnClickListener(R.id.item_layout) { v ->
            onItemClickListener.onItemClick(v.id, bean)
        }
    }
}
