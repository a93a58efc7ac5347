/*
 * Binds drug search results as rows of a RecyclerView list that has a header. Each row shows the
 * cover, the highlighted name, spec, maker and price. The row then picks its controls by level:
 * levels 1 and 2 get a badge and an outline-only notice. Other rows show either an add button or a
 * quantity box, and once num is positive they also show a sig summary of the dosage. Taps are not
 * handled here: each control forwards its view id, the item and the position to
 * onItemClickListenerPosition. searchText and selectedDrugs are supplied through setters.
 */
package cn.lanvelio.minddoctor.business.medicine.search;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.lanvelio.minddoctor.R;
import cn.lanvelio.minddoctor.business.model.medicine.pharmacy.category.MedicineDrugApplyModel;
import cn.lanvelio.minddoctor.business.model.medicine.pharmacy.category.MedicineDrugModel;
import cn.lanvelio.minddoctor.framework.media.image.ImageUtils;
import cn.lanvelio.minddoctor.framework.ui.listview.recyclerview.BaseRecyclerViewWithHeadAdapter;
import cn.lanvelio.minddoctor.framework.ui.listview.recyclerview.CommentViewHolder;

import app.util2.HighlightUtils;
import app.util2.StringUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

class MedicineDrugSearchAdapter extends BaseRecyclerViewWithHeadAdapter<MedicineDrugModel> {

    private List<MedicineDrugModel> drugList = new ArrayList<>();
    private LinkedHashMap<String, MedicineDrugModel> selectedDrugs = new LinkedHashMap<>();

    /**
     * Holds the text passed to HighlightUtils for each name. It stays null until setSearchText is
     * called.
     */
    private String searchText;


    MedicineDrugSearchAdapter(Context context, List<MedicineDrugModel> list) {
        super(context, list, R.layout.medicine_drug_list_item_search);
    }


    /**
     * Reads the item at position from items and sets every view that changes between rows. Views
     * are recycled, so a view left unset would keep the previous row's state.
     */
    @Override
    public void onBindItemViewHolder(CommentViewHolder holder, final int position) {
        super.onBindItemViewHolder(holder, position);
        final MedicineDrugModel item = items.get(position);

        final ImageView drugImg = (ImageView) holder.getView(R.id.drug_img);
        // The 1:1 default drawable is passed for both fallback image arguments, and -1 is passed
        // for both size arguments.
        ImageUtils.loadImageWithPlaceholders(mContext, drugImg, item.cover, -1,
                -1, R.drawable.global_default_image_1_1, R.drawable.global_default_image_1_1);
        final TextView drugName = (TextView) holder.getView(R.id.drug_name);
        HighlightUtils.highlight(mContext, drugName, searchText, R.color.color_39BC65, item.name);
        // Each bound item needs a non-null medicineDrugApplyModel, because it is dereferenced here
        // and below without a check.
        holder.setViewText(R.id.drug_specifications, item.medicineDrugApplyModel.unit);
        holder.setViewText(R.id.factory_name, item.producer);

        ImageView drugTypeImg = (ImageView) holder.getView(R.id.drug_type_img);
        // Levels 1 and 2 cannot be added from search. Any other level, and a null level, uses the
        // same quantity logic.
        if (item.level != null) {
            switch (item.level) {
                case 1:
                    // Each branch sets all four of these views, so a badge or a hidden control
                    // cannot carry over from a recycled row.
                    holder.setViewVisibility(R.id.number_delete_layout, View.GONE);
                    holder.setViewVisibility(R.id.increase_text, View.GONE);
                    holder.setViewVisibility(R.id.only_support_outline_text, View.VISIBLE);
                    holder.setViewVisibility(R.id.drug_type_img, View.VISIBLE);

                    Glide.with(mContext).load(mContext.getDrawable(R.drawable.pharmacy_type_1)).apply(new RequestOptions().centerCrop()).into(drugTypeImg);

                    break;
                case 2:
                    holder.setViewVisibility(R.id.number_delete_layout, View.GONE);
                    holder.setViewVisibility(R.id.increase_text, View.GONE);
                    holder.setViewVisibility(R.id.only_support_outline_text, View.VISIBLE);
                    holder.setViewVisibility(R.id.drug_type_img, View.VISIBLE);

                    Glide.with(mContext).load(mContext.getDrawable(R.drawable.pharmacy_type_2)).apply(new RequestOptions().centerCrop()).into(drugTypeImg);

                    break;
                default:
                    // A positive num hides the plus button and shows the quantity box, so num 3
                    // shows "数量：3". A null or zero num shows only the plus button.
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
            // This is the same quantity logic as the default level branch, applied to items whose
            // level is null.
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


        // A null price blanks both texts, so a recycled row never shows an old price.
        if (item.price != null) {
            holder.setViewText(R.id.price_text, "¥" + StringUtils.formatMoneyPlain(item.price));
            holder.setViewText(R.id.price_text_unit, "/" + item.saleUnit);
        } else {
            holder.setViewText(R.id.price_text, "");
            holder.setViewText(R.id.price_text_unit, "");
        }
        // The sig line appears only when num is positive. isDosageComplete checks num again, so
        // "sig：-" here means one of the required dosage fields is empty.
        if (item.medicineDrugApplyModel.num != null && item.medicineDrugApplyModel.num > 0) {
            MedicineDrugApplyModel apply = item.medicineDrugApplyModel;
            holder.setViewVisibility(R.id.usage_dosage_layout, View.VISIBLE);
            if (!isDosageComplete(apply)) {
                holder.setViewText(R.id.usage_dosage_text, "sig：-");
            } else {
                String consumeString;
                // 非必传字段 校验
                if (!StringUtils.isEmpty(apply.takingTime)) {
                    // 服药时间
                    String takingTimeText = apply.takingTime.replace(",", "/");
                    // Example: singleDose 2, singleDoseUnit mg, drugConsume tid, takingTime "a,b",
                    // takingDays 7 and takingMethod po give "sig：2mg tid（a/b）*7天 po". The commas
                    // in takingTime become slashes.
                    consumeString = "sig："
                            + apply.singleDose + apply.singleDoseUnit + " "
                            + apply.drugConsume + "（" + takingTimeText + "）*"
                            + apply.takingDays + "天 "
                            + apply.takingMethod;
                } else {
                    // Without takingTime the bracketed part is dropped, so the same values give
                    // "sig：2mg tid*7天 po".
                    consumeString = "sig："
                            + apply.singleDose + apply.singleDoseUnit + " "
                            + apply.drugConsume + "*"
                            + apply.takingDays + "天 "
                            + apply.takingMethod;
                }
                // A non-empty remark is added on a new line after the "其他备注：" label.
                consumeString += (!StringUtils.isEmpty(apply.remark) ? "\n其他备注： " + apply.remark : "");
                holder.setViewText(R.id.usage_dosage_text, consumeString);
            }
        } else {
            holder.setViewVisibility(R.id.usage_dosage_layout, View.GONE);
        }

        // The plus, delete and change controls and the whole row each report their own view id, so
        // one listener can tell them apart. The first three do nothing when no listener is set.
        holder.setViewOnClickListener(R.id.increase_text, new View.OnClickListener() {// 加号
            @Override
            public void onClick(View v) {
                if (onItemClickListenerPosition != null) {
                    onItemClickListenerPosition.onItemClickPosition(R.id.increase_text, item, position);
                }
            }
        });

        holder.setViewOnClickListener(R.id.number_delete_layout, new View.OnClickListener() {// 删号
            @Override
            public void onClick(View v) {
                if (onItemClickListenerPosition != null) {
                    onItemClickListenerPosition.onItemClickPosition(R.id.number_delete_layout, item, position);
                }
            }
        });

        holder.setViewOnClickListener(R.id.change_button, new View.OnClickListener() {// 换药
            @Override
            public void onClick(View v) {
                if (onItemClickListenerPosition != null) {
                    onItemClickListenerPosition.onItemClickPosition(R.id.change_button, item, position);
                }
            }
        });
        holder.setViewOnClickListener(R.id.item_layout, new View.OnClickListener() {// 点击整个item
            @Override
            public void onClick(View v) {
                onItemClickListenerPosition.onItemClickPosition(R.id.item_layout, item, position);
            }
        });
    }

    /**
     * 是否配置完成，数量、用法用量都不为空
     *
     * @param data 数据
     * @return 是否
     */
    private boolean isDosageComplete(MedicineDrugApplyModel data) {
        // Only singleDose, drugConsume, takingDays and a positive num are required.
        // singleDoseUnit, takingTime, takingMethod and remark are not checked.
        return data != null
                && !StringUtils.isEmpty(data.singleDose)
                && !StringUtils.isEmpty(data.drugConsume)
                && !StringUtils.isEmpty(data.takingDays)
                && data.num != null && data.num > 0;
    }

    /**
     * Stores the caller's map itself instead of a copy, so later changes the caller makes to it
     * are seen through this field.
     */
    public void setSelectedDrugs(LinkedHashMap<String, MedicineDrugModel> selectedDrugs) {
        this.selectedDrugs = selectedDrugs;
    }

    /**
     * Call this before the rows are rebound. Rows already on screen keep the old highlight until
     * they are bound again.
     */
    public void setSearchText(String searchText) {
        this.searchText = searchText;
    }
}
