package pelvodex;

import cn.lanvelio.minddoctor.framework.RequestListener;

/**
 * Notified by PelvoDexPresenter when the reopen request succeeds.
 */
public interface PelvoDexCallback extends RequestListener {
    void reOpenDeseaseSuccess();
}
