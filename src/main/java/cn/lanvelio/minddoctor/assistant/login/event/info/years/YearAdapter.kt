/*
 * Binds a list of year options to rows. Each row shows the year number followed by "年". Selected
 * options get a green colour and a check icon. A tap on the row is forwarded to the position click
 * listener together with the item and its position.
 */
package cn.lanvelio.minddoctor.assistant.login.event.info.years

import android.content.Context
import android.view.View
import androidx.core.content.ContextCompat
import cn.lanvelio.minddoctor.R
import cn.lanvelio.minddoctor.business.model.home.finddoctor.FindDoctorYearOption
import cn.lanvelio.minddoctor.framework.ui.listview.recyclerview.BaseRecyclerViewWithHeadAdapter
import cn.lanvelio.minddoctor.framework.ui.listview.recyclerview.CommentViewHolder

class YearAdapter(context: Context?, list: List<FindDoctorYearOption>?)
    : BaseRecyclerViewWithHeadAdapter<FindDoctorYearOption>(context, list, R.layout.filll_years_item_layout) {
    override fun onBindItemViewHolder(holder: CommentViewHolder, position: Int) {
        super.onBindItemViewHolder(holder, position)
        // The !! throws if there is no item at this position.
        val t = getItem(position)!!
        holder.setViewText(R.id.year_text, t.yearNumber.toString() + "年")
        // Both branches set the colour and the icon state, so a recycled row never keeps the
        // styling of a previously selected year.
        if (t.isSelected) {
            holder.setViewTextColor(R.id.year_text, ContextCompat.getColor(mContext, R.color.color_39BC65))
            holder.setViewVisibility(R.id.img_right, View.VISIBLE)
            holder.setViewImageDrawable(R.id.img_right, ContextCompat.getDrawable(mContext, R.drawable.common_checked))
        } else {
            holder.setViewTextColor(R.id.year_text, ContextCompat.getColor(mContext, R.color.color_333333))
            // INVISIBLE keeps the icon's space, so row layout is the same whether or not the year
            // is selected.
            holder.setViewVisibility(R.id.img_right, View.INVISIBLE)
        }

        // The listener is read when the click happens, not when the row is bound. A listener set
        // after binding is still called, and a click does nothing while none is set.
        holder.setViewOnClickListener(R.id.llItem) { v ->
            //判断是否设置了监听器
            if (null != onItemClickListenerPosition) {
                //回调响应方法
                onItemClickListenerPosition!!.onItemClickPosition(R.id.llItem, t, position)
            }
        }
    }

}
