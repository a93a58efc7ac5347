/*
 * Listener through which consulting results reach the view: ConsultingFragment replaces its list,
 * appends a page, or updates the opened question's status.
 */
package cn.lanvelio.minddoctor.business.home.affair.consulting;

import cn.lanvelio.minddoctor.framework.RequestListener;
import data.recipe.QuestionPage;
import model.ConsultingDetailRecord;

public interface ConsultingCallback extends RequestListener {
    void showMoreConsulting(QuestionPage moreConsultingModel);

    void updateQuestionStatus(ConsultingDetailRecord questionDetailModel);

    void showConsultingList(QuestionPage consultingModel);
}
