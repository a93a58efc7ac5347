/*
 * Binds each drug record to one list row, showing its cover, combined name, unit, producer, price
 * and a usage line. It also chooses which controls the row shows from the drug's level and
 * selected quantity. Rows with level 1 or 2 show a type icon and the only_support_outline_text
 * view instead of the add and quantity controls. Other rows show an add button when the quantity
 * is null or zero, and a quantity-and-delete area otherwise. Clicks on these controls go to the
 * listener registered on the base adapter, with the view id, the item and the position, so the
 * adapter itself keeps no selection state. Every item must carry a non-null
 * medicineDrugApplyModel, because binding dereferences it without a check.
 */
package cn.lanvelio.minddoctor.business.medicine.pharmacy.drug;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import cn.lanvelio.minddoctor.R;
import cn.lanvelio.minddoctor.business.model.medicine.pharmacy.category.MedicineDrugApplyModel;
import cn.lanvelio.minddoctor.business.model.medicine.pharmacy.category.MedicineDrugModel;
import cn.lanvelio.minddoctor.framework.media.image.ImageUtils;
import cn.lanvelio.minddoctor.framework.ui.listview.recyclerview.BaseRecyclerViewWithHeadAdapter;
import cn.lanvelio.minddoctor.framework.ui.listview.recyclerview.CommentViewHolder;

import app.util2.StringUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;
import java.util.List;

class DrugListAdapter extends BaseRecyclerViewWithHeadAdapter<MedicineDrugModel> {

    private List<MedicineDrugModel> dataList;
    private int page;
    private Long classificationId;//分类id

    DrugListAdapter(Context context, List<MedicineDrugModel> data, Long cId) {
        super(context, data, R.layout.medicine_drug_list_item);
        dataList = new ArrayList<>();
        // Keeps the caller's list object itself, not a copy, so in-place changes the caller makes
        // show up after notifyDataSetChanged.
        dataList = data;
        classificationId = cId;
    }

    @Override
    public void onBindItemViewHolder(CommentViewHolder holder, final int position) {
        super.onBindItemViewHolder(holder, position);
        // items is the base adapter's list, and position is used directly as the index into it.
        final MedicineDrugModel item = items.get(position);
        ImageView drugImg = holder.getView(R.id.drug_img);

        // The same default drawable serves as both placeholder and error image, so a missing or
        // failing cover still fills the slot.
        ImageUtils.loadImageWithPlaceholders(mContext, drugImg,item.cover,-1,-1,R.drawable.global_default_image_1_1,R.drawable.global_default_image_1_1);

        //药品名
        StringBuilder showName = new StringBuilder();
        // The name and the bracketed product name are each added only when non-empty: name "A"
        // with productName "B" gives "A（B）", a missing name gives "（B）", and both missing give an
        // empty string.
        if (!StringUtils.isEmpty(item.name)) {
            showName.append(item.name);
        }
        if (!StringUtils.isEmpty(item.productName)) {
            showName.append("（").append(item.productName).append("）");
        }
        holder.setViewText(R.id.drug_name, showName.toString());

        //规格
        holder.setViewText(R.id.drug_specifications, item.medicineDrugApplyModel.unit);

        //生产商
        holder.setViewText(R.id.factory_name, item.producer);

        //level 为 1 或 2 时显示类型图标，否则按数量决定显示内容
        ImageView flagImage = holder.getView(R.id.drug_type_img);
        // A null level takes the same path as the default case, so only level 1 or 2 shows the
        // type icon.
        if (item.level != null) {
            switch (item.level) {
                // Rows are recycled, so each branch sets the visibility of all four controls
                // rather than only the ones it shows; otherwise a row could keep controls left
                // over from the previous drug.
                case 1:
                    holder.setViewVisibility(R.id.number_delete_layout, View.GONE);
                    holder.setViewVisibility(R.id.increase_text, View.GONE);
                    holder.setViewVisibility(R.id.only_support_outline_text, View.VISIBLE);
                    holder.setViewVisibility(R.id.drug_type_img, View.VISIBLE);
                    RequestOptions options = new RequestOptions().centerCrop();
                    // Glide loads the local drawable into the icon view, center-cropped.
                    Glide.with(mContext).load(mContext.getDrawable(R.drawable.pharmacy_type_1)).apply(options).into(flagImage);
                    break;
                case 2:
                    holder.setViewVisibility(R.id.number_delete_layout, View.GONE);
                    holder.setViewVisibility(R.id.increase_text, View.GONE);
                    holder.setViewVisibility(R.id.only_support_outline_text, View.VISIBLE);
                    holder.setViewVisibility(R.id.drug_type_img, View.VISIBLE);
                    RequestOptions options2 = new RequestOptions().centerCrop();
                    Glide.with(mContext).load(mContext.getDrawable(R.drawable.pharmacy_type_2)).apply(options2).into(flagImage);
                    break;
                default:
                    // A positive quantity shows the quantity area: for example num 3 gives "数量：3".
                    // A null or zero quantity shows the add button instead.
                    if (item.medicineDrugApplyModel.num != null && item.medicineDrugApplyModel.num > 0) {
                        holder.setViewVisibility(R.id.increase_text, View.GONE);
                        holder.setViewVisibility(R.id.number_delete_layout, View.VISIBLE);
                        holder.setViewText(R.id.number_text, "数量：" + item.medicineDrugApplyModel.num);
                    } else {
                        holder.setViewVisibility(R.id.increase_text, View.VISIBLE);
                        holder.setViewVisibility(R.id.number_delete_layout, View.GONE);
                    }
                    holder.setViewVisibility(R.id.drug_type_img, View.GONE);
                    holder.setViewVisibility(R.id.only_support_outline_text, View.GONE);
                    break;
            }
        } else {
            if (item.medicineDrugApplyModel.num != null && item.medicineDrugApplyModel.num > 0) {
                holder.setViewVisibility(R.id.increase_text, View.GONE);
                holder.setViewVisibility(R.id.number_delete_layout, View.VISIBLE);
                holder.setViewText(R.id.number_text, "数量：" + item.medicineDrugApplyModel.num);
            } else {
                holder.setViewVisibility(R.id.increase_text, View.VISIBLE);
                holder.setViewVisibility(R.id.number_delete_layout, View.GONE);
            }
            holder.setViewVisibility(R.id.drug_type_img, View.GONE);
            holder.setViewVisibility(R.id.only_support_outline_text, View.GONE);
        }
        // The price is formatted by formatMoneyPlain with a "¥" prefix and a "/saleUnit" suffix.
        // Both texts are blanked when the price is null so a recycled row does not keep an old
        // price.
        if (item.price != null) {
            holder.setViewText(R.id.price_text, "¥" + StringUtils.formatMoneyPlain(item.price));
            holder.setViewText(R.id.price_text_unit, "/" + item.saleUnit);
        } else {
            holder.setViewText(R.id.price_text, "");
            holder.setViewText(R.id.price_text_unit, "");
        }

        //药品使用方法 数量\剂量\用药方法
        if (item.medicineDrugApplyModel.num != null && item.medicineDrugApplyModel.num > 0) {
            MedicineDrugApplyModel data = item.medicineDrugApplyModel;
            holder.setViewVisibility(R.id.usage_dosage_layout, View.VISIBLE);

            // A complete usage record is rendered on one line. For example, singleDose "2", unit
            // "mg", drugConsume "X", takingTime "8:00,20:00", takingDays "7" and takingMethod "Y"
            // give "sig：2mg X（8:00/20:00）*7天 Y". Without a takingTime, the bracketed part is left
            // out.
            if (isUsageComplete(data)) {
                StringBuilder sb = new StringBuilder();
                if (!StringUtils.isEmpty(data.takingTime)) {
                    String timeStr;
                    // Comma-separated times are shown joined by slashes.
                    if (data.takingTime.contains(",")) {
                        timeStr = data.takingTime.replace(",", "/");
                    } else {
                        timeStr = data.takingTime;
                    }
                    sb.append("sig").append("：")
                            .append(data.singleDose).append(data.singleDoseUnit).append(" ")
                            .append(data.drugConsume).append("（")
                            .append(timeStr).append("）")
                            .append("*").append(data.takingDays).append("天").append(" ")
                            .append(data.takingMethod);
                } else {
                    sb.append("sig").append("：")
                            .append(data.singleDose).append(data.singleDoseUnit).append(" ")
                            .append(data.drugConsume).append("*")
                            .append(data.takingDays).append("天").append(" ")
                            .append(data.takingMethod);
                }

                // 添加用药备注
                if (!StringUtils.isEmpty(data.remark)) {
                    // A non-empty remark goes on a second line of the same text view.
                    sb.append("\n其他备注：").append(" ").append(data.remark);
                }
                holder.setViewText(R.id.usage_dosage_text, sb.toString());
            } else {
                // An incomplete usage record still shows the area, with a dash as the placeholder.
                holder.setViewText(R.id.usage_dosage_text, "sig：-");
            }
        } else {
            holder.setViewVisibility(R.id.usage_dosage_layout, View.GONE);
        }

        // Listeners are set again on every bind, so the captured item and position always belong
        // to the row currently shown in this recycled holder.
        holder.setViewOnClickListener(R.id.increase_text, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListenerPosition != null) {
                    onItemClickListenerPosition.onItemClickPosition(R.id.increase_text,item,position);
                }
            }
        });

        holder.setViewOnClickListener(R.id.number_delete_layout, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListenerPosition != null) {
                    onItemClickListenerPosition.onItemClickPosition(R.id.number_delete_layout,item,position);
                }
            }
        });
        holder.setViewOnClickListener(R.id.change_button, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListenerPosition != null) {
                    onItemClickListenerPosition.onItemClickPosition(R.id.change_button,item,position);
                }
            }
        });
        holder.setViewOnClickListener(R.id.item_layout, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClickListenerPosition.onItemClickPosition(R.id.item_layout,item,position);
            }
        });

    }

    public void setPage(int page) {
        this.page = page;
    }


    /**
     * Returns true only when data is non-null, singleDose, drugConsume and takingDays are all
     * non-empty, and num is positive. The unit, takingTime, takingMethod and remark are not
     * required.
     */
    private boolean isUsageComplete(MedicineDrugApplyModel data) {
        if (data != null
                && !StringUtils.isEmpty(data.singleDose)
                && !StringUtils.isEmpty(data.drugConsume)
                && !StringUtils.isEmpty(data.takingDays)
                && (data.num != null && data.num > 0)
        ) {
            return true;
        } else {
            return false;
        }
    }

}
