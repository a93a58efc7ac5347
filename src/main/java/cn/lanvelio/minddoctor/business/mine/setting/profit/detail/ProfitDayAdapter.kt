/*
 * Binds each profit order row of a day-grouped list. It compares the row's dayInt with the rows
 * before and after it to decide whether the row starts a day group, which shows a month/day
 * header, or sits inside or closes one. It then fills in the name, type, refund label and amount,
 * and passes clicks to the position listener.
 */
package cn.lanvelio.minddoctor.business.mine.setting.profit.detail

import android.content.Context
import android.view.View
import androidx.core.content.ContextCompat
import cn.lanvelio.minddoctor.R
import cn.lanvelio.minddoctor.business.model.mine.profit.ProfitSummary
import cn.lanvelio.minddoctor.framework.ui.listview.recyclerview.BaseRecyclerViewWithHeadAdapter
import cn.lanvelio.minddoctor.framework.ui.listview.recyclerview.CommentViewHolder
import app.util2.StringUtils

class ProfitDayAdapter(context: Context?, list: List<ProfitSummary.ProfitOrder>?) : BaseRecyclerViewWithHeadAdapter<ProfitSummary.ProfitOrder?>(context, list, R.layout.profit_list_item_month) {

    override fun onBindItemViewHolder(holder: CommentViewHolder, position: Int) {
        super.onBindItemViewHolder(holder, position)


        // At the first position a new ProfitOrder is compared in place of a neighbour, and a null
        // dayInt becomes -1, so the row starts a group.
        val prevBean = if (position - 1 >= 0) items[position - 1]!! else ProfitSummary.ProfitOrder()
        val prevDay = prevBean.dayInt?.toInt() ?: -1

        val bean = items[position]!!
        val day = bean.dayInt!!.toInt()

        // Past the end the fallback is -2 rather than -1, so a missing previous row and a missing
        // next row never count as the same day.
        val nextBean = if (position + 1 < items.size) items[position + 1]!! else ProfitSummary.ProfitOrder()
        val nextDay = nextBean.dayInt?.toInt() ?: -2


        // 默认设置为不显示日期和不显示item底部花瓣
        holder.setViewVisibility(R.id.profit_day_head_layout, View.GONE)
        holder.setViewVisibility(R.id.bottom_view, View.GONE)

        // The row has the same day as the previous one, so it gets no header. It closes the group
        // with the bottom background and bottom view only when the next day differs.
        if (prevDay != -1 && day == prevDay) {
            if (day == nextDay) {
                holder.setViewBackgroundColor(R.id.profit_day_layout, ContextCompat.getColor(mContext, R.color.white))
                holder.setViewVisibility(R.id.bottom_view, View.GONE)
            } else {
                holder.setViewBackgroundResId(R.id.profit_day_layout, R.drawable.profit_list_month_bg_bottom)
                holder.setViewVisibility(R.id.bottom_view, View.VISIBLE)
            }
        } else {
            // 当前item需要显示日期
            holder.setViewVisibility(R.id.profit_day_head_layout, View.VISIBLE)
            // This row is the first of its day. It stays white if the next row continues the day,
            // and a day with one row gets the closed style at once.
            if (day == prevDay || day == nextDay) {
                holder.setViewBackgroundColor(R.id.profit_day_layout, ContextCompat.getColor(mContext, R.color.white))
                holder.setViewVisibility(R.id.bottom_view, View.GONE)
            } else {
                holder.setViewBackgroundResId(R.id.profit_day_layout, R.drawable.profit_list_month_bg_bottom)
                holder.setViewVisibility(R.id.bottom_view, View.VISIBLE)
            }

            // The header shows month/day from dayInt. For example, 12340517 gives 123405 % 100 = 5
            // and substring(6) = "17", so the text is "5/17".
            holder.setViewText(R.id.profit_day_head_text,
                    bean.dayInt?.toInt()?.let { dayInt ->
                        "${(dayInt / 100) % 100}/${(dayInt.toString()).substring(6)}"
                    } ?: "")
        }


        holder.setViewText(R.id.user_name, bean.name ?: "")
        holder.setViewText(R.id.service_type, bean.typeName ?: "")
        holder.setViewText(R.id.total_profit, "")
        // Status 8 shows a refund label, partial when amount exceeds refundAmount and full
        // otherwise. Both fields must be non-null here.
        if (bean.status == 8) {
            if (bean.amount!!.toInt() > bean.refundAmount!!.toInt()) {
                holder.setViewVisibility(R.id.profit_refunded_text, View.VISIBLE)
                holder.setViewText(R.id.profit_refunded_text, "部分退款")
            } else {
                holder.setViewVisibility(R.id.profit_refunded_text, View.VISIBLE)
                holder.setViewText(R.id.profit_refunded_text, "全额退款")
            }
        } else {
            holder.setViewVisibility(R.id.profit_refunded_text, View.GONE)
        }
        // The amount is shown as ¥ plus formatMoneyPlain of its Int value, and a null amount
        // leaves the text blank.
        bean.amount?.let {
            holder.setViewText(R.id.total_profit, "¥${StringUtils.formatMoneyPlain(it.toInt())}")
        } ?: holder.setViewText(R.id.total_profit, "")


        // 绑定点击事件
        holder.setViewOnClickListener(R.id.main_profit_layout) {
            onItemClickListenerPosition?.onItemClickPosition(R.id.main_profit_layout, bean, position)
        }

    }
}
