package renterex;

import cn.lanvelio.minddoctor.framework.RequestListener;

/**
 * Notified by RenteRexPresenter when the finish request succeeds.
 */
public interface RenteRexCallback extends RequestListener {
    void onTreatmentEnded();
}
