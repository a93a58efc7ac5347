/*
 * Binds each question item to the consulting row layout: a gender icon, name, age label, content,
 * creation time, an expiry marker and a colored status label. A tap on the row forwards the item
 * to the adapter's item click listener. Rows are filled by position from the item list given to
 * the constructor.
 */
package cn.lanvelio.minddoctor.business.home.affair.consulting;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.core.content.ContextCompat;

import cn.lanvelio.minddoctor.R;
import cn.lanvelio.minddoctor.framework.ui.listview.recyclerview.BaseRecyclerViewWithHeadFootAdapter;
import cn.lanvelio.minddoctor.framework.ui.listview.recyclerview.CommentViewHolder;
import data.recipe.QuestionPage;

import java.util.List;

public class ConsultingAdapter extends BaseRecyclerViewWithHeadFootAdapter<QuestionPage.QuestionItem> {
    public ConsultingAdapter(Context context, List<QuestionPage.QuestionItem> items) {
        super(context, items, R.layout.item_consulting_layout);
    }

    @Override
    public void onBindItemViewHolder(CommentViewHolder holder, final int position) {
        final QuestionPage.QuestionItem item = items.get(position);
        Integer sex = item.patientSex;
        // A null sex, or any value other than 1 or 2, shows the unknown-gender icon.
        if (sex != null) {
            if (sex == 1) {
                holder.setViewImageResource(R.id.sex, R.drawable.man_icon);
            } else if (item.patientSex == 2) {
                holder.setViewImageResource(R.id.sex, R.drawable.women_icon);
            } else {
                holder.setViewImageResource(R.id.sex, R.drawable.common_gender_unknown);
            }
        } else {
            holder.setViewImageResource(R.id.sex, R.drawable.common_gender_unknown);
        }
        holder.setViewText(R.id.name, item.patientName);
        holder.setViewText(R.id.age, item.patientAgeName);

        // A null or empty content shows an empty string. Otherwise each full-width backslash
        // followed by n is turned into a real line break.
        holder.setViewText(R.id.desc, TextUtils.isEmpty(item.content) ? "" : item.content.replace("＼n", "\n"));
        holder.setViewText(R.id.time, item.created);
        // The label is made visible before the switch. A row last bound with an unknown status,
        // which hides it, therefore shows it again when reused.
        holder.setViewVisibility(R.id.status, View.VISIBLE);
        // The close marker shows only when expriseFlag is 1. INVISIBLE keeps its space in the
        // layout otherwise.
        holder.setViewVisibility(R.id.close, item.expriseFlag == 1? View.VISIBLE: View.INVISIBLE);

        // Status -3 is labeled refunded, 0 pending and 1 handled, each in its own color. Any other
        // value hides the label.
        switch (item.status) {
            case -3:
                holder.setViewText(R.id.status, "已退款");
                holder.setViewTextColor(R.id.status, ContextCompat.getColor(context, R.color.color_898a8f));
                break;
            case 0:
                holder.setViewText(R.id.status, "待处理");
                holder.setViewTextColor(R.id.status, ContextCompat.getColor(context, R.color.color_f58843));
                break;
            case 1:
                holder.setViewText(R.id.status, "已处理");
                holder.setViewTextColor(R.id.status, ContextCompat.getColor(context, R.color.color_333333));
                break;
            default:
                holder.setViewVisibility(R.id.status, View.GONE);
                break;
        }

        // The listener field is read at click time, so a listener set after binding still gets
        // clicks. Without one, a tap does nothing.
        holder.setViewOnClickListener(R.id.item_layout, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(v.getId(), item);
                }
            }
        });
    }
}
