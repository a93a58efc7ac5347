/*
 * Binds each coupon check record to a row of coupon_history_item_layout: the name, the check time
 * joined to the patient name, and a value whose format depends on the record type.
 */
package cn.lanvelio.minddoctor.business.mine.other.coupon

import android.content.Context
import app.coupon.Coupon
import app.util2.StringUtils
import cn.lanvelio.minddoctor.R
import cn.lanvelio.minddoctor.framework.ui.listview.recyclerview.BaseRecyclerViewWithHeadFootAdapter
import cn.lanvelio.minddoctor.framework.ui.listview.recyclerview.CommentViewHolder

class CouponHistoryAdapter(context: Context?, list: List<Coupon?>?) : BaseRecyclerViewWithHeadFootAdapter<Coupon?>(context, list, R.layout.coupon_history_item_layout) {
    override fun onBindItemViewHolder(holder: CommentViewHolder, position: Int) {
        // List elements are typed nullable, so the !! asserts that each bound position holds a
        // record.
        val recordBean = items[position]!!
        if (recordBean.name?.let { holder.setViewText(R.id.tv_name, it) } == null)
            holder.setViewText(R.id.tv_name, "")

        holder.setViewText(R.id.tv_time, recordBean.checkTime + " | " + recordBean.patientUserName)

        holder.setViewText(R.id.tv_name, recordBean.name ?: "")
        // 0、1 按金额显示，2 按时长显示
        when (recordBean.type) {
            0, 1 -> {
                holder.setViewText(R.id.tv_money,  "¥" + StringUtils.formatMoneyPlain(recordBean.amount))
            }
            2 -> {
                // For example, a couponMinute of 30 shows as 30分钟.
                holder.setViewText(R.id.tv_money, recordBean.couponMinute.toString() + "分钟")
            }
            else -> {
                // Any other type blanks the value, so a recycled row does not keep text from an
                // earlier record.
                holder.setViewText(R.id.tv_money, "")
            }
        }
    }
}
