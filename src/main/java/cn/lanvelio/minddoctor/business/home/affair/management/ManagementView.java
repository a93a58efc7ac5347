/*
 * Receives parsed prescription replies: a page that replaces the list, a page that is appended,
 * and one refreshed prescription.
 */
package cn.lanvelio.minddoctor.business.home.affair.management;

import cn.lanvelio.minddoctor.framework.RequestListener;

import data.recipe.OrderPage;
import data.recipe.Prescription;

public interface ManagementView extends RequestListener {
    void showRecords(OrderPage data);

    void showMoreRecords(OrderPage records);

    void showDetail(Prescription data);


}
