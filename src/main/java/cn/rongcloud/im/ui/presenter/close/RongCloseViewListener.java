/*
 * Lets the view learn that the server accepted closing a one-to-one consultation.
 */
package cn.rongcloud.im.ui.presenter.close;

import cn.lanvelio.minddoctor.framework.RequestListener;

public interface RongCloseViewListener extends RequestListener {
    void closeConsult();
}
