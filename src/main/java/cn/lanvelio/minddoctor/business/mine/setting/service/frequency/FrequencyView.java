/*
 * The callback contract for the option-list request; onListLoaded receives the parsed options on
 * success.
 */
package cn.lanvelio.minddoctor.business.mine.setting.service.frequency;

import cn.lanvelio.minddoctor.business.model.mine.info.SelectableOption;
import cn.lanvelio.minddoctor.framework.RequestListener;

import java.util.List;

interface FrequencyView extends RequestListener {
    void onListLoaded(List<SelectableOption> modelList);
}
