/*
 * Binds one prescription row per PrescriptionItem in a list with head and foot support. Numeric
 * level and status codes become fixed Chinese labels and status colors, and the count, amount,
 * date and doctor text are formatted. Rows are read from the items list given to the base
 * constructor, while a separate data copy filled by setData is read only to choose which row gets
 * the rounded bottom background. Row taps go to the inherited itemClickPositionListener with the
 * item and its position.
 */
package cn.lanvelio.minddoctor.business.medicine.apply.detail;

import android.content.Context;
import android.view.View;

import androidx.core.content.ContextCompat;

import cn.lanvelio.minddoctor.R;
import cn.lanvelio.minddoctor.framework.ui.listview.recyclerview.BaseRecyclerViewWithHeadFootAdapter;
import cn.lanvelio.minddoctor.framework.ui.listview.recyclerview.CommentViewHolder;
import app.prescription.PrescriptionItem;
import app.util2.StringUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class MedicineApplyDetailAdapter extends BaseRecyclerViewWithHeadFootAdapter<PrescriptionItem> {

    /**
     * Kept apart from the inherited items and filled only by setData; it is read only for the
     * last-row check, so until setData runs its size is 0, the check compares against -1 and no
     * row matches.
     */
    private List<PrescriptionItem> data = new ArrayList<>();

    /**
     * Held for color and drawable lookups while binding.
     */
    private Context context2;

    /**
     * @param items   数据列表
     */
    MedicineApplyDetailAdapter(Context context, List<PrescriptionItem> items) {
        super(context, items, R.layout.medicine_apply_detail_item_layout);
        context2 = context;
    }

    @Override
    public void onBindItemViewHolder(CommentViewHolder holder, final int position) {
        super.onBindItemViewHolder(holder, position);
        // When the entry is null every field update below is skipped and only the click listener
        // is attached.
        final PrescriptionItem item = items.get(position);
        if (item != null) {
            // 处方分类
            if (item.level != null) {
                switch (item.level) {
                case 0:
                    holder.setViewText(R.id.prescription_type, "普通");
                    break;
                case 1:
                    holder.setViewText(R.id.prescription_type, "精一类");
                    break;
                case 2:
                    holder.setViewText(R.id.prescription_type, "精二类");
                    break;
                default:
                    holder.setViewText(R.id.prescription_type, "");
                    break;
                }
            } else {
                holder.setViewText(R.id.prescription_type, "");
            }
            // 处方号
            if (!StringUtils.isEmpty(item.openId)) {
                holder.setViewVisibility(R.id.prescription_divider, View.VISIBLE);
                holder.setViewText(R.id.prescription_number, "处方号：" + item.openId);
            } else {
                holder.setViewVisibility(R.id.prescription_divider, View.GONE);
                holder.setViewText(R.id.prescription_number, "");
            }
            // 处方状态
            if (item.status != null) {
                switch (item.status) {
                    case -4:
                        holder.setViewTextColor(R.id.prescription_status, ContextCompat.getColor(context2, R.color.color_898a8f));
                        holder.setViewText(R.id.prescription_status, "已失效");
                        break;
                    case -3:
                        holder.setViewTextColor(R.id.prescription_status, ContextCompat.getColor(context2, R.color.color_898a8f));
                        holder.setViewText(R.id.prescription_status, "已关闭");
                        break;
                    case -2:
                        holder.setViewTextColor(R.id.prescription_status, ContextCompat.getColor(context2, R.color.color_f58843));
                        holder.setViewText(R.id.prescription_status, "已退回");
                        break;
                    case -1:
                        holder.setViewTextColor(R.id.prescription_status, ContextCompat.getColor(context2, R.color.color_898a8f));
                        holder.setViewText(R.id.prescription_status, "已作废");
                        break;
                    case 0:
                        holder.setViewTextColor(R.id.prescription_status, ContextCompat.getColor(context2, R.color.color_f58843));
                        holder.setViewText(R.id.prescription_status, "待签署");
                        break;
                    case 1:
                        holder.setViewTextColor(R.id.prescription_status, ContextCompat.getColor(context2, R.color.color_f58843));
                        holder.setViewText(R.id.prescription_status, "待审核");
                        break;
                    case 2:
                        holder.setViewTextColor(R.id.prescription_status, ContextCompat.getColor(context2, R.color.color_39bc65));
                        holder.setViewText(R.id.prescription_status, "已完成");
                        break;
                    default:
                        holder.setViewText(R.id.prescription_status, "");
                        break;
                }
            } else {
                holder.setViewText(R.id.prescription_status, "");
            }
            // 处方金额
            if (item.num != null && item.amount != null) {
                holder.setViewText(R.id.medicine_total_price, item.num + "种药品，共计" + StringUtils.formatMoneyRounded(item.amount) + "元");
            } else {
                holder.setViewText(R.id.medicine_total_price, "");
            }
            // 处方时间
            if (!StringUtils.isEmpty(item.created)) {
                // Parsing and formatting with the same pattern keeps only the date part, since
                // DateFormat.parse(String) need not consume the whole string, so trailing text
                // after the date is dropped. A value that does not start in yyyy/MM/dd form
                // throws, and the raw string is shown instead.
                try {
                    SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd");
                    holder.setViewText(R.id.prescription_date, format.format(format.parse(item.created)));
                } catch (Exception e) {
                    holder.setViewText(R.id.prescription_date, item.created);
                }
            } else {
                holder.setViewText(R.id.prescription_date, "");
            }
            // 开方医生
            if (!StringUtils.isEmpty(item.docName)) {
                holder.setViewText(R.id.prescription_doctor, item.docName + "开方");
            } else {
                holder.setViewText(R.id.prescription_doctor, "");
            }
            // 最后一个item使用底部圆角背景
            if (position == data.size() - 1) {
                holder.setViewBackground(R.id.item_layout, context2.getResources().getDrawable(R.drawable.cornor_solid_ffffff_bottom_radius_16));
            } else {
                holder.setViewBackgroundColor(R.id.item_layout, ContextCompat.getColor(context2, R.color.white));
            }
        }

        // item and position are final so this listener can capture them; the click reports
        // R.id.item_layout as the view id.
        holder.setViewOnClickListener(R.id.item_layout, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itemClickPositionListener.onItemClickPosition(R.id.item_layout, item, position);
            }
        });
    }

    /**
     * Replaces the contents of data in place; it neither touches items nor notifies the adapter,
     * so it only affects the last-row check on later binds.
     */
    public void setData(List<PrescriptionItem> data) {
        this.data.clear();
        this.data.addAll(data);
    }

}
