/*
 * Binds each chosen drug row. It writes a title line with the name, product name, unit and
 * quantity, and a sig line built from the dosage fields when they are complete. Header and footer
 * binding is left to the base adapter, which the activity configures.
 */
package cn.lanvelio.minddoctor.business.medicine.caseinfo;

import android.content.Context;

import cn.lanvelio.minddoctor.R;
import cn.lanvelio.minddoctor.business.model.medicine.pharmacy.category.MedicineDrugApplyModel;
import cn.lanvelio.minddoctor.business.model.medicine.pharmacy.category.MedicineDrugModel;
import cn.lanvelio.minddoctor.framework.ui.listview.recyclerview.BaseRecyclerViewWithHeadFootAdapter;
import cn.lanvelio.minddoctor.framework.ui.listview.recyclerview.CommentViewHolder;

import java.util.List;

import app.util2.StringUtils;

class CaseInfoDrugAdapter extends BaseRecyclerViewWithHeadFootAdapter<MedicineDrugModel> {

    CaseInfoDrugAdapter(Context context, List<MedicineDrugModel> data) {
        super(context, data, R.layout.caseinfo_drug_list_new_item);
    }

    @Override
    public void onBindItemViewHolder(CommentViewHolder holder, int position) {
        super.onBindItemViewHolder(holder, position);

        MedicineDrugModel data = items.get(position);
        MedicineDrugApplyModel applyModel = data.medicineDrugApplyModel;
        // For example, name A, product B, unit 10mg, num 2 and sale unit box give
        // "A（B）[10mg]*2box".
        holder.setViewText(R.id.title, data.name + "（" + data.productName + "）" + "[" + applyModel.unit
                + "]" + "*" + applyModel.num + data.saleUnit);
        // Only rows with a positive quantity get a sig line; rows with a null or zero num are left
        // unset.
        if (data.medicineDrugApplyModel.num != null && data.medicineDrugApplyModel.num > 0) {
            if (isDosageComplete(applyModel)) {
                String content = "";
                String takingTime = applyModel.takingTime;
                if (!StringUtils.isEmpty(takingTime)) {
                    // Comma-separated times become slash-separated, so "0.5,1.5" shows as
                    // "（0.5/1.5）" before the days.
                    takingTime = takingTime.replace(",", "/");
                    //sig ：0.5片/1.5/2.5 口服 * 10天 饭前
                    content = "sig：" + applyModel.singleDose + applyModel.singleDoseUnit + " " + applyModel.drugConsume +
                            "（" + takingTime + "）" + "*" + applyModel.takingDays + "天 " + applyModel.takingMethod;
                } else {
                    //sig ：0.5片 2次/天 口服 * 10天 饭前
                    content = "sig：" + applyModel.singleDose + applyModel.singleDoseUnit + " " + applyModel.drugConsume +
                            "*" + applyModel.takingDays + "天 " + applyModel.takingMethod;
                }

                // A non-empty remark is appended on its own line after the sig text.
                content = content + (!StringUtils.isEmpty(applyModel.remark) ? "\n备注：" + applyModel.remark : "");
                holder.setViewText(R.id.content, content);
            } else {
                // Rows with incomplete dosage show a dash instead of a partial sig.
                String content = "sig：-";
                holder.setViewText(R.id.content, content);
            }
        }
    }

    /**
     * Needs a non-null model with singleDose, drugConsume and takingDays non-empty and num
     * positive. singleDoseUnit, takingTime and takingMethod are not checked.
     */
    private boolean isDosageComplete(MedicineDrugApplyModel medicineDrugApplyModel) {
        //用药剂量的完整性校验
        if (medicineDrugApplyModel != null && !StringUtils.isEmpty(medicineDrugApplyModel.singleDose) && !StringUtils.isEmpty(medicineDrugApplyModel.drugConsume) &&
                !StringUtils.isEmpty(medicineDrugApplyModel.takingDays) && medicineDrugApplyModel.num != null && medicineDrugApplyModel.num > 0) {
            return true;
        }
        return false;
    }
}
