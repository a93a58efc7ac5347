/*
 * Binds each AwardItem into the first-order award row layout: each bind reads the item at position
 * i, writes its name, sex and birth text, service type, amount in yuan, and order and finish
 * times, and shows the award icon only when status is 1.
 */
package cn.lanvelio.minddoctor.business.mine.setting.profit.award.first

import android.content.Context
import android.view.View
import cn.lanvelio.minddoctor.R
import cn.lanvelio.minddoctor.business.model.mine.profit.AwardItem
import cn.lanvelio.minddoctor.framework.ui.listview.recyclerview.BaseRecyclerViewWithHeadAdapter
import cn.lanvelio.minddoctor.framework.ui.listview.recyclerview.CommentViewHolder
import java.text.DecimalFormat

class FirstOrderAwardAdapter(context: Context, items: List<AwardItem>) : BaseRecyclerViewWithHeadAdapter<AwardItem>(context, items, R.layout.first_order_award_item_layout) {

    /**
     * Always prints two decimals, so 3 becomes 3.00.
     */
    var format = DecimalFormat("0.00")

    override fun onBindItemViewHolder(holder: CommentViewHolder, i: Int) {

        val item = items[i]
        holder.setViewText(R.id.name, item.name)
        // Sex 1 maps to 男 and 2 to 女, and any other value falls to 未知; a space and birthStr
        // follow.
        holder.setViewText(R.id.sex_age, StringBuilder()
                .append(when (item.sex) {
                    1 -> "男"
                    2 -> "女"
                    else -> "未知"
                })
                .append(' ').append(item.birthStr).toString())
        holder.setViewText(R.id.service_type, item.typeName)
        // The amount is divided by 100 before display, so 1250 shows as 12.50元; a null amount
        // throws at the !! operator.
        holder.setViewText(R.id.amount, format.format((item.amount!! / 100.0)) + "元")
        holder.setViewText(R.id.create_time, "下单时间：" + item.orderCreated.toString())
        holder.setViewText(R.id.service_time, "服务完成时间：" + item.finishDate.toString())

        holder.setViewVisibility(R.id.award_order_icon, if (item.status == 1) View.VISIBLE else View.GONE)

    }
}
