/*
 * Binds patient records into list rows and tells the caller whether a row starts a new month of
 * service, so a month header can be drawn above it. Each row chooses an avatar placeholder and
 * gender icon from the sex code and shows the name, age, an invited mark and the last service
 * time. Tapping a row opens the patient detail screen for that patient's openId. Rows are read
 * from the base adapter's items.
 */
package cn.lanvelio.minddoctor.business.patient;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import cn.lanvelio.minddoctor.R;
import cn.lanvelio.minddoctor.assistant.start.sex.SexListCache;
import cn.lanvelio.minddoctor.business.model.patient.PagedPatientList;
import cn.lanvelio.minddoctor.business.model.mine.info.SelectableOption;
import cn.lanvelio.minddoctor.business.patient.detail.PatientDetailActivity;
import cn.lanvelio.minddoctor.framework.media.image.ImageUtils;
import cn.lanvelio.minddoctor.framework.ui.listview.recyclerview.BaseRecyclerViewWithHeadAdapter;
import cn.lanvelio.minddoctor.framework.ui.listview.recyclerview.CommentViewHolder;
import cn.lanvelio.minddoctor.framework.util.InputValidator;

import com.makeramen.roundedimageview.RoundedImageView;

import java.util.Calendar;
import java.util.List;

class PatientAdapter extends BaseRecyclerViewWithHeadAdapter<PagedPatientList.PatientCandidate> {
    /**
     * Read once, when the adapter is created. The year is dropped from the service label only when
     * the first four characters of the time equal this value.
     */
    private int currentYear = Calendar.getInstance().get(Calendar.YEAR);
    private List<SelectableOption> typeModels = SexListCache.getInstance().getSexList();

    PatientAdapter(Context context, List<PagedPatientList.PatientCandidate> data) {
        super(context, data, R.layout.item_patient_layout);
    }

    /**
     * A null or empty time returns "". A non-empty time shorter than seven characters makes
     * substring throw, so this method needs times at least that long.
     */
    public String getServiceMonth(int position) {
        String serviceTime = items.get(position).serviceTime;
        if (!TextUtils.isEmpty(serviceTime)) {
            return serviceTime.substring(0, 7);
        }
        return "";
    }

    /**
     * Position 0 always starts a section. Any other row starts one when its first seven characters
     * differ from those of the row above it.
     */
    public boolean isMonthHeader(int position) {
        if (position == 0) {
            return true;
        } else {
            try {
                String month = items.get(position - 1).serviceTime.substring(0, 7);
                String previousMonth = items.get(position).serviceTime.substring(0, 7);
                return !month.equals(previousMonth);
            } catch (Exception e) {
                return true;
            }
        }
    }

    @Override
    public void onBindItemViewHolder(CommentViewHolder holder, int position) {
        super.onBindItemViewHolder(holder, position);

        final PagedPatientList.PatientCandidate patient = items.get(position);
        RoundedImageView headImg = (RoundedImageView) holder.getView(R.id.head_img);
        holder.getView(R.id.content_layout);

        // Sex codes 1 and 2 pick the male and female images. Any other value, 0 included, falls
        // through to the unknown-gender images.
        if (patient.sex == 1) {
            ImageUtils.loadImageWithPlaceholders(mContext, headImg, patient.head, -1, -1, R.drawable.patient_man, R.drawable.patient_man);
            holder.setViewImageResource(R.id.sex, R.drawable.man_icon);
        } else if (patient.sex == 2) {
            ImageUtils.loadImageWithPlaceholders(mContext, headImg, patient.head, -1, -1, R.drawable.patient_woman, R.drawable.patient_woman);
            holder.setViewImageResource(R.id.sex, R.drawable.women_icon);
        } else {
            ImageUtils.loadImageWithPlaceholders(mContext, headImg, patient.head, -1, -1, R.drawable.patient_head_unknown, R.drawable.patient_head_unknown);
            holder.setViewImageResource(R.id.sex, R.drawable.common_gender_unknown);
        }

        holder.setViewText(R.id.name, patient.name);
        holder.setViewText(R.id.age, patient.ageStr);
        holder.setViewVisibility(R.id.patient_invited_icon, patient.invited ? View.VISIBLE : View.GONE);
        // For a ten-character time whose first four characters match currentYear, substring(5)
        // keeps only the last five characters. A time from another year is shown in full.
        if (!TextUtils.isEmpty(patient.serviceTime)) {
            if (patient.serviceTime.substring(0, 4).equals(String.valueOf(currentYear))) {
                holder.setViewText(R.id.desc, "最近一次服务：" + patient.serviceTime.substring(5));
            } else {
                holder.setViewText(R.id.desc, "最近一次服务：" + patient.serviceTime);
            }
        } else {
            holder.setViewText(R.id.desc, "未服务过");
        }
        holder.setViewOnClickListener(R.id.item_layout, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps that come too soon after the previous one are ignored, so a double tap does
                // not open the detail screen twice.
                if (InputValidator.isRapidClick()) {
                    return;
                }
                Intent intent = new Intent(mContext, PatientDetailActivity.class);
                intent.putExtra("data", patient.openId);
                mContext.startActivity(intent);
            }
        });
    }
}
