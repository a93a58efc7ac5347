/*
 * Fills each row of the supervision list from a ListRecordModel: the task, patient and doctor
 * texts, and a status label whose text and colour depend on the status code. A tap anywhere on the
 * row goes to the listener set through setOnItemClickListener, so the screen that sets the
 * listener decides what a click does.
 */
package cn.lanvelio.minddoctor.business.mine.supervision.fragment

import android.content.Context
import android.view.View
import androidx.core.content.ContextCompat
import cn.lanvelio.minddoctor.R
import cn.lanvelio.minddoctor.framework.ui.listview.recyclerview.BaseRecyclerViewWithHeadAdapter
import cn.lanvelio.minddoctor.framework.ui.listview.recyclerview.CommentViewHolder
import supervision.ListRecordModel

class SupervisionAdapter(context: Context?, items: List<ListRecordModel>?) : BaseRecyclerViewWithHeadAdapter<ListRecordModel>(context, items, R.layout.supervision_item_layout) {

    override fun onBindItemViewHolder(holder: CommentViewHolder, position: Int) {
        super.onBindItemViewHolder(holder, position)
        val data = super.getItem(position)
        holder.setViewText(R.id.task_name, data.taskName)
        holder.setViewText(R.id.patient_info, data.patientInfo)
        holder.setViewText(R.id.doctor_info, data.doctorInfo)

        // Only codes -1, 0 and 1 set the label. A null status or any other code leaves the status
        // view as it was last bound.
        if (data.status != null) {
            when (data.status!!) {
                -1 -> {
                    holder.setViewText(R.id.supervision_status, "修改中")
                    holder.setViewTextColor(R.id.supervision_status, ContextCompat.getColor(mContext, R.color.color_39BC65))
                }
                0 -> {
                    holder.setViewText(R.id.supervision_status, "待审批")
                    holder.setViewTextColor(R.id.supervision_status, ContextCompat.getColor(mContext, R.color.color_F58843))
                }
                1 -> {
                    holder.setViewText(R.id.supervision_status, "已归档")
                    holder.setViewTextColor(R.id.supervision_status, ContextCompat.getColor(mContext, R.color.color_333333))
                }
            }
        }

        holder.setViewOnClickListener(R.id.supervision_item_layout) { view: View ->
            notifyItemClick(data, view) }

    }

    /**
     * Passes the clicked view's id, here the row layout's id, and the row's model to the listener
     * registered on the base adapter.
     */
    private fun notifyItemClick(data: ListRecordModel?, view: View) {
        onItemClickListener.onItemClick(view.id, data)
    }

}
