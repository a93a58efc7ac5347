/*
 * Binds one drug row per MedicineDrugModel in a list that can carry a header. Each bind loads the
 * cover image and fills in the name, unit, producer and price. It then sets the quantity controls,
 * the "sig" usage text and the sale-status notices from the model's status and its attached
 * MedicineDrugApplyModel, which must be non-null because it is read directly. Clicks on the add,
 * remove-all, change and row views go to onItemClickListenerPosition, which receives the clicked
 * view id, the model and the bound position, so the caller tells the actions apart by id.
 */
package cn.lanvelio.minddoctor.business.medicine.box;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import app.util2.StringUtils;
import cn.lanvelio.minddoctor.R;
import cn.lanvelio.minddoctor.business.model.medicine.pharmacy.category.MedicineDrugApplyModel;
import cn.lanvelio.minddoctor.business.model.medicine.pharmacy.category.MedicineDrugModel;
import cn.lanvelio.minddoctor.framework.media.image.ImageUtils;
import cn.lanvelio.minddoctor.framework.ui.listview.recyclerview.BaseRecyclerViewWithHeadAdapter;
import cn.lanvelio.minddoctor.framework.ui.listview.recyclerview.CommentViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * Items come from the base adapter's items list, and the row layout is fixed in the constructor.
 */
class MedicineDrugAdapter extends BaseRecyclerViewWithHeadAdapter<MedicineDrugModel> {

    private List<MedicineDrugModel> drugModels = new ArrayList<>();

    /**
     * @param context  context
     * @param models   data
     */
    MedicineDrugAdapter(Context context, List<MedicineDrugModel> models) {
        // The base adapter receives the data list and the single row layout used for every
        // position.
        super(context, models, R.layout.medicine_drug_box_list_item);
    }

    @Override
    public void onBindItemViewHolder(CommentViewHolder holder, int position) {
        super.onBindItemViewHolder(holder, position);
        final MedicineDrugModel model = items.get(position);
        final MedicineDrugApplyModel medicineDrugApplyModel = model.medicineDrugApplyModel;
        ImageView imageView = (ImageView) holder.getView(R.id.drug_img);

        // The same default drawable is passed for both drawable arguments, so a row with no
        // loadable cover shows one fallback image.
        ImageUtils.loadImageWithPlaceholders(mContext, imageView, model.cover, -1,
                -1, R.drawable.global_default_image_1_1, R.drawable.global_default_image_1_1);

        // 药品名
        holder.setViewText(R.id.drug_name, model.name);

        // 规格
        holder.setViewText(R.id.drug_specifications, medicineDrugApplyModel.unit);

        // 厂家
        holder.setViewText(R.id.factory_name, model.producer);

        // 选了几瓶
        Integer num = medicineDrugApplyModel.num;
        // A null or non-positive count counts as not selected and shows only the add view. For
        // example, num = 2 hides the add view and shows "数量：2" with the remove-all layout.
        if (num != null && num > 0) {
            holder.setViewVisibility(R.id.increase_text, View.GONE);
            holder.setViewVisibility(R.id.number_delete_layout, View.VISIBLE);
            holder.setViewText(R.id.number_text, "数量：" + medicineDrugApplyModel.num);
        } else {
            holder.setViewVisibility(R.id.increase_text, View.VISIBLE);
            holder.setViewVisibility(R.id.number_delete_layout, View.GONE);
        }

        // The drug-type icon is hidden on every bind.
        holder.setViewVisibility(R.id.drug_type_img, View.GONE);

        // 价格
        if (model.price != null) {
            // The price is formatted by formatMoneyPlain with a "¥" prefix, and the sale unit
            // follows as "/unit". A null price clears both texts so a reused row keeps no earlier
            // price.
            holder.setViewText(R.id.price_text, "¥" + StringUtils.formatMoneyPlain(model.price));
            holder.setViewText(R.id.price_text_unit, "/" + model.saleUnit);
        } else {
            holder.setViewText(R.id.price_text, "");
            holder.setViewText(R.id.price_text_unit, "");
        }

        // 用法用量
        if (medicineDrugApplyModel.num != null && medicineDrugApplyModel.num > 0) {
            holder.setViewVisibility(R.id.usage_dosage_layout, View.VISIBLE);

            // When single dose, frequency or days is empty, the row shows the placeholder "sig：-"
            // instead.
            if (isUsageComplete(medicineDrugApplyModel)) {
                if (!StringUtils.isEmpty(medicineDrugApplyModel.takingTime)) {
                    // Comma-separated taking times are joined with slashes. For example, dose "1",
                    // unit "mg", consume "X", time "a,b", days "7" and method "M" give "sig：1mg
                    // X（a/b）*7天 M", and a non-empty remark goes on a new line.
                    String takingTime = medicineDrugApplyModel.takingTime.replace(",", "/");

                    holder.setViewText(R.id.usage_dosage_text,
                            "sig：" + medicineDrugApplyModel.singleDose + medicineDrugApplyModel.singleDoseUnit + " "
                                    + medicineDrugApplyModel.drugConsume + "（" + takingTime + "）"
                                    + "*" + medicineDrugApplyModel.takingDays + "天" + " " + medicineDrugApplyModel.takingMethod
                                    + (!StringUtils.isEmpty(medicineDrugApplyModel.remark) ? "\n其他备注： " + medicineDrugApplyModel.remark : ""));

                } else {
                    // This is the same text with no bracketed time section, used when takingTime
                    // is empty.
                    holder.setViewText(R.id.usage_dosage_text,
                            "sig：" + medicineDrugApplyModel.singleDose + medicineDrugApplyModel.singleDoseUnit + " "
                                    + medicineDrugApplyModel.drugConsume
                                    + "*" + medicineDrugApplyModel.takingDays + "天" + " " + medicineDrugApplyModel.takingMethod
                                    + (!StringUtils.isEmpty(medicineDrugApplyModel.remark) ? "\n其他备注： " + medicineDrugApplyModel.remark : ""));
                }
            } else {
                holder.setViewText(R.id.usage_dosage_text, "sig：-");
            }
        } else {
            holder.setViewVisibility(R.id.usage_dosage_layout, View.GONE);
        }


        // Both notices are reset on every bind, so a reused row drops them when the status is null
        // or 0.
        if (model.status == null || model.status == 0) {
            holder.setViewVisibility(R.id.off_the_shelf_text, View.GONE);
            holder.setViewVisibility(R.id.only_support_outline_text, View.GONE);

        } else {
            // 暂不销售
            if (model.status == -1) {
                // Status -1 shows the off-shelf marker, reuses the outline text view for "暂不销售",
                // and hides both quantity controls. This branch overrides the quantity block
                // earlier in the method, so it must stay after it.
                holder.setViewVisibility(R.id.off_the_shelf_text, View.VISIBLE);
                holder.setViewText(R.id.only_support_outline_text, "暂不销售");
                holder.setViewVisibility(R.id.only_support_outline_text, View.VISIBLE);
                holder.setViewVisibility(R.id.number_delete_layout, View.GONE);
                holder.setViewVisibility(R.id.increase_text, View.GONE);
            }
        }

        // 加一瓶
        holder.setViewOnClickListener(R.id.increase_text, new View.OnClickListener() {
            // The listener keeps the model and position captured at bind time, and the null check
            // lets the adapter work with no listener set.
            @Override
            public void onClick(View v) {
                if (onItemClickListenerPosition != null) {
                    onItemClickListenerPosition.onItemClickPosition(R.id.increase_text, model, position);
                }
            }
        });

        // 全部减掉
        holder.setViewOnClickListener(R.id.number_delete_layout, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListenerPosition != null) {
                    onItemClickListenerPosition.onItemClickPosition(R.id.number_delete_layout, model, position);
                }
            }
        });

        // 换一个
        holder.setViewOnClickListener(R.id.change_button, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListenerPosition != null) {
                    onItemClickListenerPosition.onItemClickPosition(R.id.change_button, model, position);
                }
            }
        });

        // A tap on the whole row is reported with the item_layout id.
        holder.setViewOnClickListener(R.id.item_layout, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClickListenerPosition.onItemClickPosition(R.id.item_layout, model, position);
            }
        });

    }

    /**
     * 用法用量数据是否全
     */
    private boolean isUsageComplete(MedicineDrugApplyModel data) {
        // Usage counts as complete only when the apply model exists and its single dose, frequency
        // and days are all non-empty. The count must also be positive.
        if (data == null) {
            return false;
        }

        return !(StringUtils.isEmpty(data.singleDose) || StringUtils.isEmpty(data.drugConsume)
                || StringUtils.isEmpty(data.takingDays)) && data.num != null && data.num > 0;
    }
}
