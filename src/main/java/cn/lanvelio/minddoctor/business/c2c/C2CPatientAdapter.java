/*
 * Binds each patient conversation to a card row in the doctor's chat list. The card shows the
 * avatar and gender icon, name, age, last message and appointment time, plus an unread dot. It
 * also shows a status label whose wording depends on whether the entry is a medical or a consult
 * record. Base binding runs first, then every view is set from the PatientListItem at that
 * position. Taps on the card go to onItemClickListenerPosition with the item and its position.
 */
package cn.lanvelio.minddoctor.business.c2c;

import android.content.Context;
import android.view.View;

import androidx.core.content.ContextCompat;

import cn.lanvelio.minddoctor.R;
import cn.lanvelio.minddoctor.business.model.patient.PatientListItem;
import cn.lanvelio.minddoctor.framework.media.image.ImageUtils;
import cn.lanvelio.minddoctor.framework.ui.listview.recyclerview.BaseRecyclerViewWithHeadAdapter;
import cn.lanvelio.minddoctor.framework.ui.listview.recyclerview.CommentViewHolder;
import cn.lanvelio.minddoctor.framework.ui.widget.DrawableUtil;
import cn.lanvelio.minddoctor.framework.util.device.DeviceUtils;

import com.makeramen.roundedimageview.RoundedImageView;

import java.util.List;

public class C2CPatientAdapter extends BaseRecyclerViewWithHeadAdapter<PatientListItem> {

    public C2CPatientAdapter(Context context, List<PatientListItem> items) {
        super(context, items, R.layout.item_c2c_layout);
    }

    @Override
    public void onBindItemViewHolder(CommentViewHolder holder, final int position) {
        super.onBindItemViewHolder(holder, position);
        final PatientListItem item = items.get(position);

        RoundedImageView headImg = (RoundedImageView) holder.getView(R.id.head_img);
        // The card background is rebuilt on every bind as a rounded rectangle with a 12dp radius,
        // converted to pixels for the screen density, and white for both colour arguments.
        holder.getView(R.id.item_layout).setBackground(DrawableUtil.createRoundRectDrawable(DeviceUtils.dp2px(
                mContext, 12.0F),
                ContextCompat.getColor(mContext, R.color.white),
                ContextCompat.getColor(mContext, R.color.white)));
        // A patientSex of 1 picks the male icon and avatar, 2 picks the female pair, and any other
        // value, 0 included, picks the unknown-gender pair. The chosen default avatar drawable is
        // passed twice to loadImageWithPlaceholders along with patientHead.
        switch (item.patientSex) {
            case 1:
                holder.setViewImageResource(R.id.sex, R.drawable.man_icon);
                ImageUtils.loadImageWithPlaceholders(mContext, headImg, item.patientHead, -1, -1, R.drawable.patient_man, R.drawable.patient_man);
                break;
            case 2:
                holder.setViewImageResource(R.id.sex, R.drawable.women_icon);
                ImageUtils.loadImageWithPlaceholders(mContext, headImg, item.patientHead, -1, -1, R.drawable.patient_woman, R.drawable.patient_woman);
                break;
            default:
                holder.setViewImageResource(R.id.sex, R.drawable.common_gender_unknown);
                ImageUtils.loadImageWithPlaceholders(mContext, headImg, item.patientHead, -1, -1, R.drawable.patient_head_unknown, R.drawable.patient_head_unknown);
                break;
        }

        holder.setViewText(R.id.name, item.patientName);
        holder.setViewText(R.id.age, item.patientAgeStr);

        holder.setViewText(R.id.content, item.lastMsgContent);

        // The prefix is the Chinese label for appointment time. The appointmentTime value is
        // concatenated as received, so a null value shows as the text null.
        holder.setViewText(R.id.appointment_time_text, "预约时间：" + item.appointmentTime);
        // Only a hasRead value of 0 shows the unread dot; any other value hides it with GONE,
        // which also frees the space it took.
        holder.setViewVisibility(R.id.unread_flag, item.hasRead == 0 ? View.VISIBLE: View.GONE);

        // Medical entries use visit wording: status 0 is pending in pink, 1 is in progress in
        // green and 2 is done in grey.
        if (item.moduleType.equals("medical")) {
            switch (item.status) {
                case 0:
                    holder.setViewText(R.id.appointment_status_text, "待诊");
                    holder.setViewTextColor(R.id.appointment_status_text, ContextCompat.getColor(mContext, R.color.color_ff748e));
                    break;
                case 1:
                    holder.setViewText(R.id.appointment_status_text, "诊中");
                    holder.setViewTextColor(R.id.appointment_status_text, ContextCompat.getColor(mContext, R.color.color_39bc65));
                    break;
                case 2:
                    holder.setViewText(R.id.appointment_status_text, "已诊");
                    holder.setViewTextColor(R.id.appointment_status_text, ContextCompat.getColor(mContext, R.color.color_999999));
                    break;
            }
        } else if (item.moduleType.equals("consult")) {
            switch (item.status) {
                case 0:
                    holder.setViewText(R.id.appointment_status_text, "待咨询");
                    holder.setViewTextColor(R.id.appointment_status_text, ContextCompat.getColor(mContext, R.color.color_ff748e));
                    break;
                case 1:
                    holder.setViewText(R.id.appointment_status_text, "咨询中");
                    holder.setViewTextColor(R.id.appointment_status_text, ContextCompat.getColor(mContext, R.color.color_39bc65));
                    break;
                case 2:
                    holder.setViewText(R.id.appointment_status_text, "已结束");
                    holder.setViewTextColor(R.id.appointment_status_text, ContextCompat.getColor(mContext, R.color.color_999999));
                    break;
                case 3:
                    holder.setViewText(R.id.appointment_status_text, "记录维护中");
                    holder.setViewTextColor(R.id.appointment_status_text, ContextCompat.getColor(mContext, R.color.color_999999));
                    break;
            }
        }

        // The tap reports the card id, the bound item and its bind-time position; nothing happens
        // while no listener is set.
        holder.setViewOnClickListener(R.id.item_layout, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListenerPosition != null) {
                    onItemClickListenerPosition.onItemClickPosition(R.id.item_layout, item, position);
                }
            }
        });
    }

}
