/*
 * Extends RequestListener with a callback that receives the id of the submitted feedback.
 */
package cn.lanvelio.minddoctor.business.mine.feedback;

import cn.lanvelio.minddoctor.framework.RequestListener;

public interface FeedbackView extends RequestListener {

    public void onSubmitSuccess(String id);
}
