/*
 * Binds one AppointmentRecord to a recycled appoint_main_item row. It assembles a patient line and
 * a doctor line, and chooses between a single time text and a start/end pair. It sets the status
 * text and colours it by status code. It forwards taps on the row, with the record, to the
 * adapter's item click listener.
 */
package cn.lanvelio.minddoctor.business.appointment.main;

import android.content.Context;
import android.view.View;

import androidx.core.content.ContextCompat;

import cn.lanvelio.minddoctor.R;
import cn.lanvelio.minddoctor.business.model.appointment.main.AppointmentRecord;
import cn.lanvelio.minddoctor.framework.ui.listview.recyclerview.BaseRecyclerViewWithHeadAdapter;
import cn.lanvelio.minddoctor.framework.ui.listview.recyclerview.CommentViewHolder;

import java.util.List;

class AppointmentListAdapter extends BaseRecyclerViewWithHeadAdapter<AppointmentRecord> {

    @Override
    public void onBindItemViewHolder(CommentViewHolder holder, final int position) {

        AppointmentRecord appointmentRecord = getItem(position);


        // Patient line example: name "X", sex 1, age 30 gives "X | 男 | 30岁". With an empty name
        // the leading separator is skipped, giving "男 | 30岁".
        String patientInfos = "";
        if (!appointmentRecord.patientName.isEmpty()) {
            patientInfos += appointmentRecord.patientName;
        }
        if (!patientInfos.isEmpty()) {
            patientInfos += " | ";
        }
        // Sex 0 shows 未知 and 1 shows 男; any other value falls through to 女.
        if (appointmentRecord.patientSex == 0) {
            patientInfos += "未知";
        } else if (appointmentRecord.patientSex == 1) {
            patientInfos += "男";
        } else {
            patientInfos += "女";
        }
        // Age is appended only when positive, so 0 leaves the line ending at the sex label.
        if (appointmentRecord.patientAge > 0) {
            patientInfos += " | " + appointmentRecord.patientAge + "岁";
        }
        holder.setViewText(R.id.patient_info, patientInfos);
        String doctorInfos = "";
        if (!appointmentRecord.docName.isEmpty()) {
            doctorInfos += appointmentRecord.docName;
        }
        // Both outline_* item types append the offline label and both online_* types append the
        // online label. Any other type leaves the doctor line as the name alone.
        if ("outline_medical".equals(appointmentRecord.docItemType) || "outline_consultation".equals(appointmentRecord.docItemType)) {// 线下门诊
            doctorInfos += " | 线下";
        } else if ("online_medical".equals(appointmentRecord.docItemType) || "online_consultation".equals(appointmentRecord.docItemType)) {// 线上门诊
            doctorInfos += " | 线上";
        }
        holder.setViewText(R.id.doctor_name, doctorInfos);
        // Each branch sets both views' visibility, because a reused row may still show whichever
        // layout its previous record needed.
        if (!appointmentRecord.noTime.isEmpty()) {
            holder.setViewText(R.id.time_text, appointmentRecord.noTime);
            holder.setViewVisibility(R.id.time_text, View.VISIBLE);
            holder.setViewVisibility(R.id.start_end_time, View.GONE);
        } else {
            holder.setViewText(R.id.time_start, appointmentRecord.startTime);
            holder.setViewText(R.id.time_end, appointmentRecord.endTime);
            holder.setViewVisibility(R.id.start_end_time, View.VISIBLE);
            holder.setViewVisibility(R.id.time_text, View.GONE);
        }

        // The separator is added only when both the specialty text and statusName are non-empty.
        // statusName itself goes into the right-hand view, not into this string.
        String appointmentStatusText = "" + appointmentRecord.specialtyDesc;
        if (!appointmentRecord.statusName.isEmpty()) {
            if (!appointmentStatusText.isEmpty()) {
                appointmentStatusText += " | ";
            }
        }
        holder.setViewText(R.id.appointment_status_text, appointmentStatusText);
        holder.setViewText(R.id.appointment_status_text_right, appointmentRecord.statusName);
        // Colour by status: -10 and 40 use color_666666; -20, 10 and 20 use color_f58843; 25 uses
        // color_39BC65; 30 uses color_3CB9C7. Any other code sets no colour here.
        switch (appointmentRecord.status) {
            case -10: {
                holder.setViewTextColor(R.id.appointment_status_text_right, ContextCompat.getColor(mContext,
                    R.color.color_666666));
                break;
            }
            case -20: {
                holder.setViewTextColor(R.id.appointment_status_text_right, ContextCompat.getColor(mContext,
                    R.color.color_f58843));
                break;
            }
            case 10: {
                holder.setViewTextColor(R.id.appointment_status_text_right, ContextCompat.getColor(mContext,
                    R.color.color_f58843));
                break;
            }
            case 20: {
                holder.setViewTextColor(R.id.appointment_status_text_right, ContextCompat.getColor(mContext,
                    R.color.color_f58843));
                break;
            }
            case 25: {
                holder.setViewTextColor(R.id.appointment_status_text_right, ContextCompat.getColor(mContext,
                    R.color.color_39BC65));
                break;
            }
            case 30: {
                holder.setViewTextColor(R.id.appointment_status_text_right, ContextCompat.getColor(mContext,
                    R.color.color_3CB9C7));
                break;
            }
            case 40: {
                holder.setViewTextColor(R.id.appointment_status_text_right, ContextCompat.getColor(mContext,
                    R.color.color_666666));
                break;
            }
        }

        // The listener is read at click time, so one assigned after binding still gets the tap.
        // The record passed is the one captured by this binding.
        holder.setViewOnClickListener(R.id.appoint_main_item, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(R.id.appoint_main_item, appointmentRecord);
                }
            }
        });

    }

    /**
     * The base adapter receives the item layout, so every item row inflates appoint_main_item.
     */
    AppointmentListAdapter(Context context, List<AppointmentRecord> data) {
        super(context, data, R.layout.appoint_main_item);
    }
}
