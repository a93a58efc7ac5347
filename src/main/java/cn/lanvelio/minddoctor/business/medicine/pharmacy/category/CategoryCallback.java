/*
 * Defines the listener a screen implements to receive the parsed list of category tabs after a
 * successful load.
 */
package cn.lanvelio.minddoctor.business.medicine.pharmacy.category;

import cn.lanvelio.minddoctor.business.model.medicine.pharmacy.category.MedicineTabItem;
import cn.lanvelio.minddoctor.framework.RequestListener;

import java.util.List;

/**
 * 类别回调
 */
public interface CategoryCallback extends RequestListener {
    void showCategories(List<MedicineTabItem> categories);
}
