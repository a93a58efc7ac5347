/*
 * Adds to RequestListener a callback for a loaded question record and its message page.
 */
package cn.lanvelio.minddoctor.business.question.detail;

import cn.lanvelio.minddoctor.framework.RequestListener;
import model.ConsultingDetailRecord;
import model.ConsultingTalkPage;

public interface QuestionDetailCallback extends RequestListener {
    void onDetailLoaded(ConsultingDetailRecord questionDetailModel, ConsultingTalkPage talkListModel);
}
