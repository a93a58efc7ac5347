package cn.lanvelio.minddoctor.business.medicine.caseinfo.diagnose;

import cn.lanvelio.minddoctor.business.model.medicine.pharmacy.category.MedicineCategoryItem;
import cn.lanvelio.minddoctor.framework.RequestListener;

import java.util.List;

/**
 * 诊断编辑页面回调
 */

public interface DiagnoseCallback extends RequestListener{
    /**
     * 提交诊断成功
     */
    void onCommitSuccess();

    /**
     * 展示搜索的诊断结果
     */
    void showSearchResults(List<MedicineCategoryItem> listBeans);
}
