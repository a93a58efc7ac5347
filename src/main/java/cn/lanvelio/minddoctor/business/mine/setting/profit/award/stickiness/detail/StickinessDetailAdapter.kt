/*
 * Binds each order row of a stickiness award, showing the service type, the amount, the order and
 * completion times, and an icon that appears only when status equals 1.
 */
package cn.lanvelio.minddoctor.business.mine.setting.profit.award.stickiness.detail

import android.content.Context
import android.view.View

import cn.lanvelio.minddoctor.R
import cn.lanvelio.minddoctor.business.model.mine.profit.StickinessAwardBean
import cn.lanvelio.minddoctor.framework.ui.listview.recyclerview.BaseRecyclerViewWithHeadAdapter
import cn.lanvelio.minddoctor.framework.ui.listview.recyclerview.CommentViewHolder

import java.text.DecimalFormat

/**
 * Description: 我的，设置，收益，额外奖励，黏性会员，详情
 */
class StickinessDetailAdapter(
        context: Context,
        items: List<StickinessAwardBean.ListBean>
) : BaseRecyclerViewWithHeadAdapter<StickinessAwardBean.ListBean>(
        context, items, R.layout.stickiness_detail_item_layout
) {

    var format = DecimalFormat("0.00")

    override fun onBindItemViewHolder(holder: CommentViewHolder, position: Int) {
        val bean = items[position]
        holder.setViewText(R.id.service_type, bean.typeName)
        // The amount is divided by 100 and formatted to two decimals, so an amount of 12345 shows
        // as "123.45元" and 5 shows as "0.05元".
        holder.setViewText(R.id.amount, "${format.format(bean.amount.toDouble() / 100)}元")
        holder.setViewText(R.id.create_time, "下单时间：${bean.orderCreated}")
        holder.setViewText(R.id.service_time, "服务完成时间：${bean.finishDate}")
        holder.setViewVisibility(R.id.award_order_icon, if (bean.status == 1) View.VISIBLE else View.GONE)
    }
}
