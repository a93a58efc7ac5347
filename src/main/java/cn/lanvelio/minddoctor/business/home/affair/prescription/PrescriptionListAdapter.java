/*
 * Binds each review record into a row showing a gender icon, name, age, creation time,
 * prescription count, a coloured status label and a strip of thumbnails from the record's file
 * URLs. The row and each thumbnail both report taps to the inherited itemClickListener, passing
 * the tapped view's id and the record.
 */
package cn.lanvelio.minddoctor.business.home.affair.prescription;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import cn.lanvelio.minddoctor.R;
import cn.lanvelio.minddoctor.framework.media.image.ImageUtils;
import cn.lanvelio.minddoctor.framework.ui.base.BaseActivity;
import cn.lanvelio.minddoctor.framework.ui.listview.recyclerview.BaseRecyclerViewWithHeadFootAdapter;
import cn.lanvelio.minddoctor.framework.ui.listview.recyclerview.CommentViewHolder;

import com.makeramen.roundedimageview.RoundedImageView;

import data.recipe.ReviewPage;

import java.util.List;

public class PrescriptionListAdapter extends BaseRecyclerViewWithHeadFootAdapter<ReviewPage.ReviewItem> {

    public PrescriptionListAdapter(Context context, List<ReviewPage.ReviewItem> list) {
        super(context, list, R.layout.item_prescription_layout);
    }

    @Override
    public void onBindItemViewHolder(CommentViewHolder holder, int position) {
        final ReviewPage.ReviewItem record = items.get(position);
        //设置性别
        if (record.patientSex != null) {
            // Sex 1 shows the male icon and 2 the female icon; any other value, or null, shows the
            // unknown-gender icon.
            if (record.patientSex == 1) {
                holder.setViewImageResource(R.id.sex, R.drawable.man_icon);
            } else if (record.patientSex == 2) {
                holder.setViewImageResource(R.id.sex, R.drawable.women_icon);
            } else {
                holder.setViewImageResource(R.id.sex, R.drawable.common_gender_unknown);
            }
        } else {
            holder.setViewImageResource(R.id.sex, R.drawable.common_gender_unknown);
        }
        //设置姓名
        holder.setViewText(R.id.name, record.patientName);
        //设置年龄
        holder.setViewText(R.id.age, record.patientAgeStr);
        //设置时间
        holder.setViewText(R.id.time, record.created);
        // The count text is shown only for a positive count, so 3 gives "已开具3个处方" and 0 gives an
        // empty string.
        holder.setViewText(R.id.num_prescription, (record.prescriptionNum > 0) ? "已开具" + record.prescriptionNum + "个处方" : "");
        // Made visible first because rows are recycled and the default case hides it.
        holder.setViewVisibility(R.id.status, View.VISIBLE);
        switch (record.status) {
            // Status -2 is labelled returned and 1 or 2 pending, both in orange; 3 is labelled
            // completed in green; any other value hides the label.
            case -2:
                //退回
                holder.setViewText(R.id.status, "已退回");
                holder.setViewTextColor(R.id.status, ContextCompat.getColor(context, R.color.color_f58843));
                break;
            case 1:
            case 2:
                //待处理
                holder.setViewText(R.id.status, "待处理");
                holder.setViewTextColor(R.id.status, ContextCompat.getColor(context, R.color.color_f58843));
                break;
            case 3:
                //已完成
                holder.setViewText(R.id.status, "已完成");
                holder.setViewTextColor(R.id.status, ContextCompat.getColor(context, R.color.color_39BC65));
                break;
            default:
                holder.setViewVisibility(R.id.status, View.GONE);
                break;
        }

        List<String> files = record.files;
        LinearLayout layout = (LinearLayout) holder.getView(R.id.drug_img_list);

        // Cleared on every bind so a recycled row does not keep a previous record's thumbnails.
        layout.removeAllViews();

        if (files != null && files.size() > 0) {

            for (int i = 0; i < files.size(); i++) {
                // The adapter's context is cast to BaseActivity to get its layout inflater, so the
                // adapter must be built with a BaseActivity context; the fragment passes
                // getActivity().
                View view = ((BaseActivity) context).getLayoutInflater().inflate(R.layout.drug_tag_layout, layout, false);
                RoundedImageView imageView = view.findViewById(R.id.drug_img);
                // A thumbnail tap reaches the same listener as the row tap, but with the image
                // view's id.
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (itemClickListener != null)
                            itemClickListener.onItemClick(v.getId(), record);
                    }
                });
                ImageUtils.loadImageSimple(context, imageView, files.get(i));
                layout.addView(view);
            }
        }
        //设置条目点击
        holder.setViewOnClickListener(R.id.item_layout, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null)
                    itemClickListener.onItemClick(v.getId(), record);
            }
        });
    }
}
