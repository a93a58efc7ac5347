/*
 * Lets the view learn that the server accepted closing a group-chat consultation.
 */
package cn.rongcloud.im.ui.presenter.close.meeting;

import cn.lanvelio.minddoctor.framework.RequestListener;

public interface MeetingCloseViewListener extends RequestListener {
    void closeConsult();
}
