/*
 * Binds each drug of a prescription into a list row: image, name, specification, producer, an
 * optional level badge, quantity, unit price and a one-line dosage summary. onBindItemViewHolder
 * reads the drug at the given position from the inherited items list and fills the row's views
 * through the holder. isDosageComplete decides whether a dosage summary can be built or the
 * placeholder "sig：-" is shown instead. When the nested dosage model is null, the text fields that
 * read from it get empty strings.
 */
package cn.lanvelio.minddoctor.business.home.affair.management.detail;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import cn.lanvelio.minddoctor.R;
import cn.lanvelio.minddoctor.framework.media.image.ImageUtils;
import cn.lanvelio.minddoctor.framework.ui.listview.recyclerview.BaseRecyclerViewWithHeadAdapter;
import cn.lanvelio.minddoctor.framework.ui.listview.recyclerview.CommentViewHolder;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import data.recipe.Prescription;

import java.util.List;

import app.util2.StringUtils;

public class DrugListAdapter extends BaseRecyclerViewWithHeadAdapter<Prescription.PrescriptionDrug> {

    public DrugListAdapter(Context context, List<Prescription.PrescriptionDrug> list) {
        // Every row is inflated from the caseinfo_drug_list_item layout.
        super(context, list, R.layout.caseinfo_drug_list_item);
    }

    @Override
    public void onBindItemViewHolder(CommentViewHolder holder, int position) {
        Prescription.PrescriptionDrug drugModel = items.get(position);
        ImageView drugImg = (ImageView) holder.getView(R.id.drug_img);
        // The cover URL is loaded with the 1:1 default image passed in both placeholder slots.
        ImageUtils.loadImageWithPlaceholders(mContext, drugImg, drugModel.cover, -1, -1, R.drawable.global_default_image_1_1,
                R.drawable.global_default_image_1_1);
        holder.setViewText(R.id.drug_name, drugModel.name);
        // The specification shows the dosage model's unit, or an empty string when the drug has no
        // dosage model.
        holder.setViewText(R.id.drug_specifications, drugModel.medicineDrugApplyModel == null ? "" : drugModel.medicineDrugApplyModel.unit);
        holder.setViewText(R.id.factory_name, drugModel.producer);

        // 类型
        ImageView drugTypeImg = (ImageView) holder.getView(R.id.drug_type_img);
        // The badge is hidden first because rows are recycled, so a null level or any level other
        // than 1 or 2 cannot keep the previous row's badge.
        holder.setViewVisibility(R.id.drug_type_img, View.GONE);
        if(drugModel.level != null) {
            switch (drugModel.level) {
                case 1:
                    holder.setViewVisibility(R.id.drug_type_img, View.VISIBLE);
                    Glide.with(mContext).load(mContext.getDrawable(R.drawable.pharmacy_type_1)).apply(new RequestOptions().centerCrop()).into(drugTypeImg);
                    break;
                case 2:
                    holder.setViewVisibility(R.id.drug_type_img, View.VISIBLE);
                    Glide.with(mContext).load(mContext.getDrawable(R.drawable.pharmacy_type_2)).apply(new RequestOptions().centerCrop()).into(drugTypeImg);
                    break;
            }
        }

        // 数量
        holder.setViewText(R.id.number_text, "数量：" + (drugModel.medicineDrugApplyModel == null ? "" : drugModel.medicineDrugApplyModel.num) + drugModel.saleUnit);
        // 价格
        if(drugModel.price != null) {
            // The price text and its per-sale-unit suffix are set together, and both are cleared
            // when price is null, so a recycled row never shows a stale price.
            holder.setViewText(R.id.price_text, "¥" + StringUtils.formatMoneyPlain(drugModel.price));
            holder.setViewText(R.id.price_text_unit, "/" + drugModel.saleUnit);
        } else {
            holder.setViewText(R.id.price_text, "");
            holder.setViewText(R.id.price_text_unit, "");
        }

        // 服药信息
        if(isDosageComplete(drugModel.medicineDrugApplyModel)) {
            String str = "";
            if(!StringUtils.isEmpty(drugModel.medicineDrugApplyModel.takingTime)) {
                // Comma-separated taking times are shown slash-separated. For example, takingTime
                // "8:00,20:00" with singleDose 2, unit "mg" and takingDays "7" yields "sig：2mg
                // <drugConsume>（8:00/20:00）*7天 <takingMethod>".
                String time = drugModel.medicineDrugApplyModel.takingTime.replace(",", "/");
                str = "sig：" + drugModel.medicineDrugApplyModel.singleDose + drugModel.medicineDrugApplyModel.singleDoseUnit
                        + " " + drugModel.medicineDrugApplyModel.drugConsume + "（" + time + "）*" + drugModel.medicineDrugApplyModel.takingDays
                        + "天 " + drugModel.medicineDrugApplyModel.takingMethod;
            } else {
                // Without a taking time the bracketed times are left out, giving for the same drug
                // "sig：2mg <drugConsume>*7天 <takingMethod>".
                str = "sig：" + drugModel.medicineDrugApplyModel.singleDose + drugModel.medicineDrugApplyModel.singleDoseUnit
                        + " " + drugModel.medicineDrugApplyModel.drugConsume + "*" + drugModel.medicineDrugApplyModel.takingDays
                        + "天 " + drugModel.medicineDrugApplyModel.takingMethod;
            }
            // A non-empty remark is appended on a new line; otherwise nothing is added.
            String remark = StringUtils.isEmpty(drugModel.remark) ? "" : "\n其他备注： " + drugModel.remark;
            holder.setViewText(R.id.usage_dosage_text, str + remark);
        } else {
            holder.setViewText(R.id.usage_dosage_text, "sig：-");
        }
    }

    /**
     * True only when the dosage model exists, singleDose is non-null, drugConsume and takingDays
     * are non-empty, and num is non-null and above zero. takingTime and takingMethod are not
     * checked. For example, num 0 makes it false even when every other field is filled.
     */
    private boolean isDosageComplete(Prescription.PrescriptionDrug.DrugDosage medicine) {
        boolean complete = false;
        if (medicine != null && medicine.singleDose != null
                && !StringUtils.isEmpty(medicine.drugConsume)
                && !StringUtils.isEmpty(medicine.takingDays)
                && medicine.num != null && medicine.num > 0) {
            complete = true;
        }
        return complete;
    }

}
