/*
 * Receives the parsed options for the single-choice list and for the up-to-two list.
 */
package cn.lanvelio.minddoctor.business.mine.certificate.consultor.orientation;

import cn.lanvelio.minddoctor.business.model.mine.info.SelectableOption;
import cn.lanvelio.minddoctor.framework.RequestListener;

import java.util.List;

public interface OrientationView extends RequestListener {
    void showSingleOrientations(List<SelectableOption> items);
    void showMultipleOrientations(List<SelectableOption> items);
}
