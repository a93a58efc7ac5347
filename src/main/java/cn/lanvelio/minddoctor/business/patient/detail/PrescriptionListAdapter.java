/*
 * Binds each prescription of a medical record into one list row: level label, number, status text
 * with its color, medicine count with total amount, creation time and prescribing doctor. A tap
 * anywhere on the row is forwarded, together with the bean, to the item click listener inherited
 * from the base adapter, which PrescriptionListFragment sets.
 */
package cn.lanvelio.minddoctor.business.patient.detail;

import android.content.Context;
import android.view.View;

import androidx.core.content.ContextCompat;

import cn.lanvelio.minddoctor.R;
import cn.lanvelio.minddoctor.business.model.patient.DiseaseMedicalModel;
import cn.lanvelio.minddoctor.framework.ui.listview.recyclerview.BaseRecyclerViewWithHeadFootAdapter;
import cn.lanvelio.minddoctor.framework.ui.listview.recyclerview.CommentViewHolder;

import java.text.DecimalFormat;
import java.util.List;

public class PrescriptionListAdapter extends BaseRecyclerViewWithHeadFootAdapter<DiseaseMedicalModel.PrescriptionListBean> {
    /**
     * The pattern "0.00" always prints two decimals, so 5 becomes "5.00"; one instance is built
     * per adapter and reused for every row.
     */
    DecimalFormat amountFormat;

    public PrescriptionListAdapter(Context context,
                                   List<DiseaseMedicalModel.PrescriptionListBean> items) {
        super(context, items, R.layout.item_medical_list2_layout);
        amountFormat = new DecimalFormat("0.00");
    }

    @Override
    public void onBindItemViewHolder(CommentViewHolder holder, int position) {
        final DiseaseMedicalModel.PrescriptionListBean prescription = items.get(position);
        // Levels 0, 1 and 2 map to 普通, 精一类 and 精二类; any other level sets no text on this row.
        switch (prescription.level){
            case 0:
                holder.setViewText(R.id.type,"普通");
                break;
            case 1:
                holder.setViewText(R.id.type,"精一类");
                break;
            case 2:
                holder.setViewText(R.id.type,"精二类");
                break;
        }
        holder.setViewText(R.id.number,"处方号："+prescription.openId);
        // Visibility is reset before the switch because the default branch hides the status view
        // and rows are recycled; without the reset, a row reused after an unknown status would
        // keep its status hidden.
        holder.setViewVisibility(R.id.status, View.VISIBLE);
        // Statuses 2 and 3 both show 已完成 with color_39BC65; 1, 0 and -2 share color_f58843, and
        // -1, -3 and -4 share color_898a8f.
        switch (prescription.status) {
            case 1:
                holder.setViewText(R.id.status, "待审核");
                holder.setViewTextColor(R.id.status, ContextCompat.getColor(context, R.color.color_f58843));
                break;
            case -1:
                holder.setViewText(R.id.status, "已作废");
                holder.setViewTextColor(R.id.status, ContextCompat.getColor(context, R.color.color_898a8f));
                break;
            case 0:
                holder.setViewText(R.id.status, "待签署");
                holder.setViewTextColor(R.id.status, ContextCompat.getColor(context, R.color.color_f58843));
                break;
            case 2:
                holder.setViewText(R.id.status, "已完成");
                holder.setViewTextColor(R.id.status, ContextCompat.getColor(context, R.color.color_39BC65));
                break;
            case -2:
                holder.setViewText(R.id.status, "已退回");
                holder.setViewTextColor(R.id.status, ContextCompat.getColor(context, R.color.color_f58843));
                break;
            case -3:
                holder.setViewText(R.id.status, "已关闭");
                holder.setViewTextColor(R.id.status, ContextCompat.getColor(context, R.color.color_898a8f));
                break;
            case -4:
                holder.setViewText(R.id.status, "已失效");
                holder.setViewTextColor(R.id.status, ContextCompat.getColor(context, R.color.color_898a8f));
                break;
            case 3:
                holder.setViewText(R.id.status, "已完成");
                holder.setViewTextColor(R.id.status, ContextCompat.getColor(context, R.color.color_39BC65));
                break;
            default:
                holder.setViewVisibility(R.id.status, View.GONE);
                break;
        }
        // The amount is divided by 100.0 before formatting so the fraction is kept: num 3 with
        // amount 12345 shows "3种药品，共计123.45元".
        holder.setViewText(R.id.amount_num, prescription.num + "种药品，共计" + amountFormat.format(prescription.amount / 100.0) + "元");
        holder.setViewText(R.id.time, prescription.created);
        holder.setViewText(R.id.who,prescription.docName + "开方");

        // The listener captures this row's bean and checks itemClickListener only at tap time, so
        // a listener set after binding still receives the click; the id passed on is that of
        // item_layout.
        holder.setViewOnClickListener(R.id.item_layout, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null){
                    itemClickListener.onItemClick(v.getId(), prescription);
                }
            }
        });
    }
}
