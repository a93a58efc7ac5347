/*
 * Binds each patient search result to a row. The name is shown with the search text highlighted,
 * and one info line is built from sex, birth date, age and a masked mobile number. The activity
 * sets the search text before each request, so the highlighting matches the current results.
 */
package cn.lanvelio.minddoctor.business.appointment.search

import android.content.Context
import android.widget.TextView

import cn.lanvelio.minddoctor.R
import cn.lanvelio.minddoctor.business.model.appointment.main.PatientSearchItem
import cn.lanvelio.minddoctor.framework.ui.listview.recyclerview.BaseRecyclerViewWithHeadFootAdapter
import cn.lanvelio.minddoctor.framework.ui.listview.recyclerview.CommentViewHolder
import app.util2.HighlightUtils

import java.text.ParseException
import java.text.SimpleDateFormat

/**
 * 搜索病人列表适配器.
 */
class PatientSearchAdapter(context: Context?, items: List<PatientSearchItem>?) :
    BaseRecyclerViewWithHeadFootAdapter<PatientSearchItem>(context, items, R.layout
        .patient_search_items) {

    private var searchText = ""
    override fun onBindItemViewHolder(holder: CommentViewHolder, position: Int) {
        super.onBindItemViewHolder(holder, position)
        val patient = getItem(position)

        HighlightUtils.highlight(context, (holder.getView(R.id.patient_name) as TextView), searchText, R.color.color_39BC65, patient.name)
        var patientSex = ""
        // Sex codes 1, 2 and 0 map to male, female and unknown. Any other value leaves the text
        // empty, so the line then starts with the separator.
        when (patient.sex) {
            1 -> {
                patientSex += "男"
            }
            2 -> {
                patientSex += "女"
            }
            0 ->{
                patientSex += "未知"
            }
        }
        var keywordMark = ""
        if (patient.birth.isNotEmpty()) {
            // Strict parse: birth must match yyyy/MM/dd, e.g. "1990/03/05" becomes "1990年3月5日".
            // Out-of-range parts such as month 13 are rejected instead of rolling over, and the date is not shown.
            val format = SimpleDateFormat("yyyy/MM/dd")
            format.isLenient = false
            val date = try { format.parse(patient.birth) } catch (e: ParseException) { null }

            if (date != null) keywordMark = " | " + SimpleDateFormat("yyyy年M月d日").format(date)
        }

        // Age is shown only when above zero, and the birth date only together with it. For
        // example, sex 2, birth "1990/03/05" and age 34 give "女 | 1990年3月5日(34岁)", while age 0
        // drops the date too.
        if (keywordMark.isEmpty()) {
            if (patient.age.toInt() > 0) {
                patientSex += (" | " + "(" + patient.age.toInt() + "岁)")
            }
        } else {
            if (patient.age.toInt() > 0) {
                patientSex += (keywordMark + "(" + patient.age.toInt() + "岁)")
            }
        }
        if (patient.mobile.isNotEmpty()) {
            var phoneNum = ""
            if (patient.mobile.length >= 11) {
                // Keeps the first three digits and everything from index 7, so "13812345678"
                // becomes "138****5678". Numbers shorter than 11 characters are shown unmasked.
                phoneNum = patient.mobile.substring(0, 3) + "****" + patient.mobile.substring(7)
            }
            if (phoneNum.isNotEmpty()) {
                patientSex += (" | $phoneNum")
            } else {
                patientSex += (" | " + patient.mobile)
            }
        }

        holder.setViewText(R.id.patient_info, patientSex)

        holder.setViewOnClickListener(R.id.patient_search_items) { itemClickListener.onItemClick(it.id, patient) }
    }

    fun setSearchText(txt: String) {
        searchText = txt
    }
}
