/*
 * Receives parsed review pages: a first or refreshed page through one method, and an appended page
 * through the other.
 */
package cn.lanvelio.minddoctor.business.home.affair.prescription;

import cn.lanvelio.minddoctor.framework.RequestListener;

import data.recipe.ReviewPage;

public interface PrescriptionListCallback extends RequestListener {

    void onPrescriptionsLoaded(ReviewPage prescription);

    void onMorePrescriptionsLoaded(ReviewPage prescription);

}
