/*
 * Callbacks the examine presenter uses to deliver results, the loaded reason options and the id
 * returned after an update, on top of the RequestListener contract it extends.
 */
package cn.lanvelio.minddoctor.business.medicine.apply.examine;

import cn.lanvelio.minddoctor.business.model.mine.info.SelectableOption;
import cn.lanvelio.minddoctor.framework.RequestListener;

import java.util.List;

public interface MedicineApplyExamineView extends RequestListener{
    void showTypes(List<SelectableOption> typeModels);

    void onCommitSuccess(String openId);
}
