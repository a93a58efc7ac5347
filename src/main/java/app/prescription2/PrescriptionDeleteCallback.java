/*
 * Listener that adds onDeleted, called after a prescription delete request succeeds.
 */
package app.prescription2;

import cn.lanvelio.minddoctor.framework.RequestListener;

public interface PrescriptionDeleteCallback extends RequestListener {
    void onDeleted();
}
