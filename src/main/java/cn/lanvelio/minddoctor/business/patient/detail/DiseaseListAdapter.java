/*
 * Binds DiseaseOrderItem rows for a disease-record list: background by selection state, the date
 * and doctor name, a year divider, and an icon chosen from docItemType and started. The year
 * divider comes from comparing each row's year with the row above it through lastYear, which is
 * recomputed from the list on every bind after the first row, so the result depends only on the
 * items and not on bind order. Clicks go to the inherited onItemClickListener with the clicked
 * view id and the bound item.
 */
package cn.lanvelio.minddoctor.business.patient.detail;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.core.content.ContextCompat;

import cn.lanvelio.minddoctor.R;
import cn.lanvelio.minddoctor.business.model.patient.DiseaseOrderItem;
import cn.lanvelio.minddoctor.framework.ui.listview.recyclerview.BaseRecyclerViewWithHeadAdapter;
import cn.lanvelio.minddoctor.framework.ui.listview.recyclerview.CommentViewHolder;

import java.util.List;

/**
 * 就诊记录列表
 */
public class DiseaseListAdapter extends BaseRecyclerViewWithHeadAdapter<DiseaseOrderItem> {

    /**
     * Year of the row before the one being bound, taken from the list while binding.
     */
    private String lastYear = "";

    public DiseaseListAdapter(Context context, List<DiseaseOrderItem> items) {
        super(context, items, R.layout.item_disease_list_layout);
    }

    @Override
    public void onBindItemViewHolder(CommentViewHolder holder, int position) {
        final DiseaseOrderItem item = items.get(position);
        // Selected rows get white; every other row gets color_f5f5f5.
        if(item.isSelected) {
            holder.setViewColorBackground(R.id.item_layout, ContextCompat.getColor(mContext, R.color.white));
        } else {
            holder.setViewColorBackground(R.id.item_layout, ContextCompat.getColor(mContext, R.color.color_f5f5f5));
        }
        // Items with an empty diseaseTime clear the time and hide the year and icon.
        if(!TextUtils.isEmpty(item.diseaseTime)) {
            // diseaseTime is read as a fixed-width string shaped like yyyy-MM-dd: characters 0 to
            // 3 give the year and 5 to 9 the month and day, so a non-empty value shorter than 10
            // characters makes substring throw.
            String year = item.diseaseTime.substring(0, 4);
            String time = item.diseaseTime.substring(5, 10);
            holder.setViewText(R.id.time, time);
            holder.setViewText(R.id.name, item.docName);
            //当前年份与上一个条目的年份是否相同
            holder.setViewText(R.id.year, year);
            if(position > 0) {
                String prevTime = items.get(position - 1).diseaseTime;
                // The previous row's year is taken straight from the list; an empty previous time
                // becomes "" and hides the divider.
                lastYear = TextUtils.isEmpty(prevTime) ? "" : prevTime.substring(0, 4);
                // The divider shows only on a row whose year differs from a non-empty previous
                // year, so a list spanning two years shows it once, above the first row of the
                // later year; row 0 never shows it.
                if(year.equals(lastYear)) {
                    holder.setViewVisibility(R.id.year_layout, View.GONE);
                } else {
                    //不符合条件的可能是第一项
                    if(lastYear.isEmpty()) {
                        holder.setViewVisibility(R.id.year_layout, View.GONE);
                    } else {
                        holder.setViewVisibility(R.id.year_layout, View.VISIBLE);
                    }
                }
            } else {
                holder.setViewVisibility(R.id.year_layout, View.GONE);
            }
            holder.setViewVisibility(R.id.type_img, View.VISIBLE);
            // The medicine-apply type is checked before started, so it gets its icon whether or
            // not the record has started.
            if("buy_medicine_apply".equals(item.docItemType)) {
                holder.setViewImageResource(R.id.type_img, R.drawable.yao);
            } else if(item.started) {
                if("outline_medical".equals(item.docItemType)
                        || "online_medical".equals(item.docItemType)) {
                    holder.setViewImageResource(R.id.type_img, R.drawable.zhen);
                } else if("outline_consultation".equals(item.docItemType)
                        || "online_consultation".equals(item.docItemType)) {
                    holder.setViewImageResource(R.id.type_img, R.drawable.zi);
                } else {
                    // Started records of any other type get no icon.
                    holder.setViewVisibility(R.id.type_img, View.GONE);
                }
            } else {
                holder.setViewImageResource(R.id.type_img, R.drawable.yu);
            }
        } else {
            holder.setViewText(R.id.time, "");
            holder.setViewText(R.id.name, item.docName);
            holder.setViewVisibility(R.id.year_layout, View.GONE);
            holder.setViewVisibility(R.id.type_img, View.GONE);
        }
        // onItemClickListener is read at click time, so a listener set after binding still
        // receives clicks.
        holder.setViewOnClickListener(R.id.item_layout, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(onItemClickListener != null) {
                    onItemClickListener.onItemClick(v.getId(), item);
                }
            }
        });
    }
}
