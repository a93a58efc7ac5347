/*
 * Callbacks the presenter invokes on the screen: showTypeList with the loaded reasons and
 * onSubmitSuccess after a close or void request succeeds.
 */
package cn.lanvelio.minddoctor.business.home.affair.management.close;

import cn.lanvelio.minddoctor.business.model.mine.info.SelectableOption;
import cn.lanvelio.minddoctor.framework.RequestListener;

import java.util.List;

public interface CloseReasonView extends RequestListener {

    void showTypeList(List<SelectableOption> typeModels);

    void onSubmitSuccess();
}
