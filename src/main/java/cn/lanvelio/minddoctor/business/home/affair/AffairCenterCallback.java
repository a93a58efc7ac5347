/*
 * Listener that receives the doctor statistics parsed from the affairs response.
 */
package cn.lanvelio.minddoctor.business.home.affair;

import cn.lanvelio.minddoctor.framework.RequestListener;
import data.recipe.DoctorStats;

public interface AffairCenterCallback extends RequestListener {
    void showAffairCenter(DoctorStats affairCenterModel);
}
