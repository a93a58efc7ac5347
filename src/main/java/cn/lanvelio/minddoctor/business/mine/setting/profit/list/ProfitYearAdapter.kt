/*
 * Binds monthly credit records into a list grouped by year, where monthInt encodes year times 100
 * plus month. For each row, the years of the previous and next items decide whether a year header
 * shows and whether the row closes its group with the bottom background and spacer. The row's
 * month label, period and amount are then filled. Row clicks go to the inherited position
 * listener.
 */
package cn.lanvelio.minddoctor.business.mine.setting.profit.list

import android.content.Context
import android.view.View
import androidx.core.content.ContextCompat
import cn.lanvelio.minddoctor.R
import cn.lanvelio.minddoctor.business.model.mine.profit.MonthlyCreditRecord
import cn.lanvelio.minddoctor.framework.ui.listview.recyclerview.BaseRecyclerViewWithHeadAdapter
import cn.lanvelio.minddoctor.framework.ui.listview.recyclerview.CommentViewHolder
import app.util2.StringUtils

/**
 * 描述:收益年列表适配器
 */
class ProfitYearAdapter(context: Context?, list: List<MonthlyCreditRecord>?) :
        BaseRecyclerViewWithHeadAdapter<MonthlyCreditRecord>(context, list, R.layout.profit_list_item_year) {
    private fun onProfitItemClick(profitMonth: MonthlyCreditRecord, position: Int) {
        // Passes the row layout id, the record and its position to the listener. Nothing happens
        // when no listener is set.
        onItemClickListenerPosition?.onItemClickPosition(R.id.main_profit_layout, profitMonth, position)
    }

    override fun onBindItemViewHolder(holder: CommentViewHolder, position: Int) {
        super.onBindItemViewHolder(holder, position)
        //当前数据的年份
        val thisYear = items[position].monthInt?.toInt()?.div(100)
        // With no previous item, this empty record's null monthInt yields the -1 marker below.
        var next = MonthlyCreditRecord()
        if (position - 1 >= 0) {//上一条数据
            next = items[position - 1]
        }
        //上一条数据的年份
        val nextYear = next.monthInt?.toInt()?.div(100) ?: -1//-1代表第一条数据
        //下一条数据的年份
        var last = MonthlyCreditRecord()
        if (position + 1 < items.size) {
            last = items[position + 1]
        }
        val lastYear = last.monthInt?.toInt()?.div(100) ?: -2//-2代表最后一条数据
        // Both views are hidden first because holders are reused, and an earlier bind may have
        // shown them.
        holder.setViewVisibility(R.id.profit_month_head_layout, View.GONE)
        holder.setViewVisibility(R.id.bottom_view, View.GONE)
        //与上一条同年，不显示年份头部
        if (nextYear != -1 && thisYear == nextYear) {
            // A row whose year matches both neighbours is a middle row and stays white. Otherwise
            // it is the last row of its year and gets the bottom background and spacer.
            if (thisYear == lastYear) {
                holder.setViewBackgroundColor(R.id.profit_month_layout, ContextCompat.getColor(mContext, R.color.white))
                holder.setViewVisibility(R.id.bottom_view, View.GONE)
            } else {
                holder.setViewBackgroundResId(R.id.profit_month_layout, R.drawable.profit_list_month_bg_bottom)
                holder.setViewVisibility(R.id.bottom_view, View.VISIBLE)
            }
        } else {//每年的第一条，显示年份头部
            holder.setViewVisibility(R.id.profit_month_head_layout, View.VISIBLE)
            // A year with only one record is both first and last, so it gets the header plus the
            // bottom background. If the next item shares the year, the row stays white.
            if (thisYear != nextYear && thisYear != lastYear) {
                holder.setViewBackgroundResId(R.id.profit_month_layout, R.drawable.profit_list_month_bg_bottom)
                holder.setViewVisibility(R.id.bottom_view, View.VISIBLE)
            } else {
                holder.setViewBackgroundColor(R.id.profit_month_layout, ContextCompat.getColor(mContext, R.color.white))
                holder.setViewVisibility(R.id.bottom_view, View.GONE)
            }
            val year = items[position]
            //年
            if (year.monthInt != null) {
                // thisYear comes from the same monthInt, so it is not null here.
                holder.setViewText(R.id.profit_month_head_text, thisYear.toString() + "年")
            } else {
                holder.setViewText(R.id.profit_month_head_text, "")
            }
        }

        //月份+创收
        val profit = items[position]
        //月份
        if (profit.creditCycle == null || profit.monthInt == null) {
            holder.setViewText(R.id.month_of_profit, "")
        } else {
            // The month is the last two digits. For example, 202403 % 100 gives 3, shown as
            // "3月总收入".
            holder.setViewText(R.id.month_of_profit, (profit.monthInt!!.toInt() % 100).toString() + "月总收入")
        }
        //创收时间
        when (profit.creditCycle) {
            null -> holder.setViewText(R.id.month_of_duration, "")
            else -> holder.setViewText(R.id.month_of_duration, profit.creditCycle)
        }

        //创收总额
        holder.setViewText(R.id.total_month_of_profit, "")
        // Status 0 shows the unbilled label. Status 1 or 2 shows the amount with a yuan sign. Any
        // other status leaves the text cleared by the line above.
        when (profit.status) {
            0 -> holder.setViewText(R.id.total_month_of_profit, "账单未出")
            1, 2 -> {
                when (profit.amount) {
                    null -> holder.setViewText(R.id.total_month_of_profit, "")
                    else -> holder.setViewText(R.id.total_month_of_profit, "¥" + StringUtils.formatMoneyPlain(profit.amount.toInt()))
                }
            }
        }
        holder.setViewOnClickListener(R.id.main_profit_layout, object : View.OnClickListener {
            override fun onClick(itemView: View?) {
                // The position captured at bind time is passed along with the record.
                onProfitItemClick(profit, position)
            }

        })
    }
}
